package com.selravik.picture.grid.art.frame;

import android.content.Intent;
import android.view.View;

import com.selravik.picture.grid.art.frame.ui.activity.LoadingActivity;
import com.selravik.picture.grid.art.frame.ui.activity.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch job: the loading screen moves on to the menu, which shows its six buttons. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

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
        try {
            launchToMenu();
        } finally {
            TestServer.start();
        }
    }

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
