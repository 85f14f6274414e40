/*
 * Static helpers that show plain message dialogs, each with a single OK button that only closes
 * it.
 */
package com.selravik.picture.grid.art.frame.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.selravik.picture.grid.art.frame.R;

/** Common message dialogs. */
public class CommonDialog {

    /** Tells the user that a download failed because the network is not connected. */
    public static void netWorkNotConnect(Context context) {
        // A dialog shown for a finishing activity can fail with a bad window token, so the message
        // is dropped in that case; a context that is not an activity is not checked.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(R.string.message_not_connect_network)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
