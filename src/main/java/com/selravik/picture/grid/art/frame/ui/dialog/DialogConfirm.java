/*
 * Builds one confirmation alert that asks the photo editor whether to save the edit, keep editing
 * or discard it, and sends each choice back to the editor activity. The dialog is assembled once,
 * in the constructor, so show() only redisplays that same instance. The save and discard buttons
 * dismiss the dialog before calling into the activity; the cancel button only dismisses.
 */
package com.selravik.picture.grid.art.frame.ui.dialog;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Window;

import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;

public class DialogConfirm {

    private AlertDialog mDialog;
    /**
     * -1 means no explicit theme: the builder then uses its default, while any other value is
     * passed through as a theme resource id.
     */
    private int styleDialog = -1;
    private PhotoEditorActivity photoEditorActivity;

    public DialogConfirm(PhotoEditorActivity photoEditorActivity) {
        this.photoEditorActivity = photoEditorActivity;
        this.styleDialog = -1;
        setUpDialog();
    }

    public DialogConfirm(PhotoEditorActivity photoEditorActivity, int styleDialog) {
        this.photoEditorActivity = photoEditorActivity;
        this.styleDialog = styleDialog;
        setUpDialog();
    }

    private void setUpDialog() {
        AlertDialog.Builder builder;
        if (styleDialog != -1) {
            builder = new AlertDialog.Builder(photoEditorActivity, styleDialog);
        } else {
            builder = new AlertDialog.Builder(photoEditorActivity);
        }
        // Cancelable, so back or an outside touch closes the dialog without calling either editor
        // action.
        builder.setCancelable(true);

        builder.setMessage(R.string.message_confirm_save);

        builder.setPositiveButton(R.string.text_button_save,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dismissing first keeps the dialog from staying on screen while the activity
                    // saves; the null check skips the callback if no activity was given.
                    dialog.dismiss();
                    if (photoEditorActivity != null)
                        photoEditorActivity.OnSaveClick();
                }
            });

        builder.setNeutralButton(R.string.text_button_cancel_dialog_confirm,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

        builder.setNegativeButton(R.string.text_button_discard_photo,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Discard leaves through the activity's menu navigation without saving.
                    dialog.dismiss();
                    if (photoEditorActivity != null)
                        photoEditorActivity.gotoMenuScreen();
                }
            });
        mDialog = builder.create();
        // Window features must be requested before the dialog installs its content, which happens
        // on first show, so this has to run right after create() and before show().
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Show dialog.
     */
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public AlertDialog getDialog() {
        return mDialog;
    }
}
