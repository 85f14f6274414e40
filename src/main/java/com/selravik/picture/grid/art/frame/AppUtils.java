/*
 * Thin static wrappers used across screens: the device language, permission checks and requests,
 * two non-cancelable dialogs that share one builder, log lines for tracking and server errors, and
 * Glide image loading.
 */
package com.selravik.picture.grid.art.frame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bazooka.networklibs.core.network.NetworkError;
import com.bumptech.glide.Glide;

import java.util.Locale;

import mylibsutil.util.L;

/**
 * Small app-wide helpers: locale, runtime permissions and their dialogs, logging and images.
 */
public class AppUtils {

    public static String getCurrentLocale() {
        // Locale.getLanguage gives the lowercase language code of the default locale, for example
        // "vi" or "en".
        return Locale.getDefault().getLanguage();
    }

    public static boolean isLocaleVn() {
        return "vi".equalsIgnoreCase(getCurrentLocale());
    }

    public static boolean isPermissionAllow(Activity activity, String permission) {
        // True only when the permission is currently granted to the app.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // The answer arrives later in the activity's onRequestPermissionsResult with the same
        // requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /** Explains a refused permission; the positive button asks again. */
    public static void showDenyDialog(Activity activity, DialogInterface.OnClickListener retry,
                                      DialogInterface.OnClickListener cancel) {
        showDialog(activity, R.string.message_permission_deny, retry, cancel);
    }

    /** The permission was refused for good; the positive button opens the app's settings. */
    public static void showRememberDialog(Activity activity, DialogInterface.OnClickListener openSettings,
                                          DialogInterface.OnClickListener cancel) {
        showDialog(activity, R.string.message_permission_remember, openSettings, cancel);
    }

    private static void showDialog(Activity activity, int message, DialogInterface.OnClickListener ok,
                                   DialogInterface.OnClickListener cancel) {
        // Showing a dialog on a finishing activity can fail with a window token error, so it is
        // dropped.
        if (activity.isFinishing()) {
            return;
        }
        // Not cancelable, so back or an outside touch cannot close it; only the two buttons do,
        // and a null listener still closes it.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, ok)
                .setNegativeButton(android.R.string.cancel, cancel)
                .show();
    }

    /** No analytics service is part of this build: the screen view is written to the log. */
    public static void sendTracker(Application application) {
        L.d("Tracker", "screen view: " + application.getPackageName());
    }

    public static void printLogServerError(String tag, NetworkError error) {
        // A null error is logged as "unknown" instead of throwing.
        L.e(tag, "server error: " + (error == null ? "unknown" : error.getMessage()));
    }

    public static void displayImage(Context context, ImageView imageView, String url) {
        // Glide ties the request to the context's lifecycle and loads asynchronously into the
        // view.
        Glide.with(context).load(url).into(imageView);
    }
}
