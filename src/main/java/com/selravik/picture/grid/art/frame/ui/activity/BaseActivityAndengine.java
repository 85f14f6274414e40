/*
 * Shared behaviour for AndEngine screens: they reach the API through the network library, store
 * the more-apps JSON and open store pages. They also show fragment dialogs even after state is
 * saved. They compare the server's AppInfo with the installed version to offer one update dialog
 * per activity instance.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import base.libs.andengine.BaseGame;

import com.bazooka.networklibs.core.ApiService;
import com.bazooka.networklibs.core.model.AppInfo;
import com.bazooka.networklibs.core.network.RestClient;
import com.selravik.picture.grid.art.frame.R;

import java.util.Locale;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.SharePrefUtils;

/**
 * Base of the AndEngine screens that talk to the server: the network library's API, the caching
 * of the more-apps answer, the offer to update the app, the store page and dialogs.
 */
public abstract class BaseActivityAndengine extends BaseGame {
    /**
     * Per instance, so each screen offers the update at most once.
     */
    private boolean isUpdateDialogShown = false;

    public ApiService getWebService() {
        return RestClient.getInstance().getService();
    }

    public String getLocale() {
        return Locale.getDefault().getLanguage();
    }

    /** Keeps the server's more-apps answer for the next starts (read back under "MORE_APP"). */
    public void cacheData(String json) {
        SharePrefUtils.putString("MORE_APP", json);
    }

    /** Opens the store page of a package. */
    public void openDownloadApp(String packageName) {
        ExtraUtils.openMarket(this, packageName);
    }

    public void showDialog(DialogFragment dialog) {
        if (dialog == null || isFinishing()) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        String tag = dialog.getClass().getSimpleName();
        // After onSaveInstanceState, DialogFragment.show would throw IllegalStateException;
        // committing with state loss still shows the dialog, though it is not restored if the
        // activity is recreated.
        if (manager.isStateSaved()) {
            manager.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
        } else {
            dialog.show(manager, tag);
        }
    }

    /**
     * The server's information on this app: when it names another package (the app moved) or a
     * newer version, the user is offered its download page, once per screen.
     */
    public void updateApp(Activity activity, final AppInfo appInfo) {
        if (appInfo == null || isUpdateDialogShown || activity.isFinishing()) {
            return;
        }
        final String packageName = appInfo.getPackageName();
        // A non-blank package name different from this app's means the app moved; that offer is
        // made whatever the version.
        boolean moved = !ExtraUtils.isBlank(packageName) && !packageName.equals(getPackageName());
        // For example a server version code of 12 against an installed 11 offers the update, while
        // 11 does not. When the installed version cannot be read it counts as Integer.MAX_VALUE,
        // so only a move triggers the dialog.
        if (!moved && appInfo.getVersionCode() <= getInstalledVersionCode()) {
            return;
        }
        // Set before building the dialog, so a second call while it is shown returns early.
        isUpdateDialogShown = true;
        final String target = moved ? packageName : getPackageName();
        String message = ExtraUtils.isBlank(appInfo.getMessage())
                ? getString(R.string.message_update_app) : appInfo.getMessage();
        new AlertDialog.Builder(activity)
                .setTitle(appInfo.getName())
                .setMessage(message)
                .setPositiveButton(R.string.text_button_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A given target URL wins over the store page of the target package.
                        if (ExtraUtils.isBlank(appInfo.getUrlTarget())) {
                            openDownloadApp(target);
                        } else {
                            ExtraUtils.openBrowser(BaseActivityAndengine.this, appInfo.getUrlTarget());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The installed version code; when it cannot be read no update is offered. */
    @SuppressWarnings("deprecation")
    private int getInstalledVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Integer.MAX_VALUE makes every server version look older.
            return Integer.MAX_VALUE;
        }
    }
}
