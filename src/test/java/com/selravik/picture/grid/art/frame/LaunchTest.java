/*
 * Drives the app's startup under Robolectric. The loading activity must start the menu and finish
 * itself, and the menu must then show all six buttons. This must hold whether TestServer is
 * started or made unreachable, and each test sets that server state first because launchToMenu
 * works against whatever state is current. Two tests check the advertisement JSON cached in shared
 * preferences under CACHE_NAVIGATE_APP and the SHARF_SAVE_VALUE_NAVIGATE_AD counter. One calls
 * updateApp directly and checks that only version code 2, not 1, brings up the update dialog and
 * its store page.
 */
package com.selravik.picture.grid.art.frame;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.bazooka.networklibs.core.model.Advertisement;
import com.bazooka.networklibs.core.model.AppInfo;
import com.google.gson.Gson;
import com.selravik.picture.grid.art.frame.ui.activity.LoadingActivity;
import com.selravik.picture.grid.art.frame.ui.activity.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import lib.bazookastudio.admanager.AdManager;
import mylibsutil.util.SharePrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch: the loading screen moves on to the menu, which shows its six buttons. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Ids that launchToMenu requires to be shown; each id's resource entry name is used as the
     * assertion message, so a failure names the hidden button.
     */
    private static final int[] MENU_BUTTONS = {R.id.btnPhotoFrames, R.id.btnPhotoEditor, R.id.btnPhotoCollage,
            R.id.btnTattooPhoto, R.id.btnPhotoGallery, R.id.btnPhotoRate};

    @Test
    public void loadingOpensMenuWithItsSixButtons() {
        TestServer.start();
        launchToMenu();
    }

    @Test
    public void launchReachesMenuWithServerUnreachable() throws Exception {
        TestServer.unreachable();
        // The finally restores a started server so later tests in the same run never inherit an
        // unreachable one.
        try {
            launchToMenu();
        } finally {
            TestServer.start();
        }
    }

    @Test
    public void launchCachesTheServersAdWithTheCountryForTheNextLaunch() throws Exception {
        TestServer.start();
        launchToMenu();
        // The cache is written after the launch returns, so the test polls for up to 5000 ms
        // instead of reading it straight away.
        assertTrue("ad cached", TestServer.idleUntil(() -> !SharePrefUtils.getString("CACHE_NAVIGATE_APP", "").isEmpty(), 5000));
        Advertisement cached = new Gson().fromJson(SharePrefUtils.getString("CACHE_NAVIGATE_APP", ""), Advertisement.class);
        assertEquals("US", cached.getLocal());
        assertEquals("stub-admob-banner", cached.getAdmobBanner());

        // With the in-memory advertisement cleared and the server unreachable, the cached JSON is
        // the only source left, so local "US" on the second launch proves the cache is read back.
        AdManager.getInstance().setAdvertisement(null);
        TestServer.unreachable(); // asking navigate_ads again would fail and clear the advertisement
        try {
            launchToMenu();
            assertEquals("US", AdManager.getInstance().getAdvertisement().getLocal());
        } finally {
            TestServer.start();
        }
    }

    @Test
    public void aChangedRemoteValueAsksTheServerForTheAdAgain() {
        TestServer.start();
        // A cached ad with local "XX" and no banner is seeded, so a refetch is visible as the
        // banner value appearing in the cache.
        SharePrefUtils.putString("CACHE_NAVIGATE_APP", "{\"local\":\"XX\"}");
        SharePrefUtils.putInt("SHARF_SAVE_VALUE_NAVIGATE_AD", 2); // the remote value (default 1) has changed since
        launchToMenu();
        assertTrue("ad asked again", TestServer.idleUntil(() -> SharePrefUtils.getString("CACHE_NAVIGATE_APP", "").contains("stub-admob-banner"), 5000));
        // After the refetch the stored counter takes the remote value 1, which matches on the next
        // launch and so avoids another request.
        assertEquals(1, SharePrefUtils.getInt("SHARF_SAVE_VALUE_NAVIGATE_AD", 0));
    }

    @Test
    public void menuOffersAnUpdateOnlyForANewerVersion() {
        TestServer.start();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.updateApp(menu, appInfo(1));
        assertNull("same version: no offer", ShadowAlertDialog.getLatestAlertDialog());
        // Version code 2 is above the installed one, so a dialog must now exist and be showing.
        menu.updateApp(menu, appInfo(2));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        // Drains intents the menu queued during setup, so the next getNextStartedActivity returns
        // only the one started by the positive button.
        while (shadowOf(menu).getNextStartedActivity() != null) {
            // screens the menu opened before
        }
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.idle(50);
        assertEquals("market://details?id=" + menu.getPackageName(),
                shadowOf(menu).getNextStartedActivity().getData().toString());
    }

    /**
     * Builds an AppInfo for this package by parsing JSON with Gson; only versionCode differs
     * between calls.
     */
    private static AppInfo appInfo(int versionCode) {
        return new Gson().fromJson("{\"packageName\":\"com.selravik.picture.grid.art.frame\",\"name\":\"Photo Grid\","
                + "\"versionCode\":" + versionCode + "}", AppInfo.class);
    }

    /**
     * Builds and fully sets up LoadingActivity, then idles 1200 ms for it to move on. It asserts
     * that the started intent targets MenuActivity and that the loading screen is finishing. The
     * menu is then built from that same intent, so any extras the loading screen added reach it.
     * After a 300 ms idle, every id in MENU_BUTTONS must report isShown.
     */
    private static void launchToMenu() {
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        TestServer.idle(1200);
        Intent next = shadowOf(loading.get()).getNextStartedActivity();
        assertNotNull("the loading screen starts the next screen", next);
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.get().isFinishing());

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
        TestServer.idle(300);
        for (int id : MENU_BUTTONS) {
            View button = menu.findViewById(id);
            assertTrue(menu.getResources().getResourceEntryName(id), button.isShown());
        }
    }
}
