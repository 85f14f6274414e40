/*
 * Drives the app end to end under Robolectric against a local stub server. It points the app's two
 * server settings at the stub, builds the launcher activity, and follows each activity the current
 * one starts, up to five screens. It stops the server in the finally block whether the walk ends
 * normally or throws.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravik.picture.grid.art.frame.ui.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The host's start: starts the stub server, launches the launcher activity under Robolectric, lets it
 * move on, and prints each screen it reaches (activity name, visible texts and buttons).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/data"));
        // These properties must be set before AppConst is first loaded, because its static fields
        // read them only once. The country address is the stub's base URL plus the API path, which
        // relies on url() ending with "/".
        System.setProperty("photo.server.url", server.url());
        System.setProperty("photo.country.url", server.url() + "APP_DG/API/country");
        System.out.println("Stub server: " + server.url());
        try {
            Activity current = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            for (int screen = 0; screen < 5 && current != null; screen++) {
                print(current);
                Intent next = null;
                // Waits up to 150 rounds of 20 ms, about 3 s. The sleep lets background threads
                // progress, and idleMainLooper runs main-thread tasks due in the next 20 ms; after
                // that the next started intent, if any, is taken.
                for (int t = 0; t < 150 && next == null; t++) {
                    Thread.sleep(20);
                    ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                    next = Shadows.shadowOf(current).getNextStartedActivity();
                }
                // A null component, as with an implicit intent, cannot be built, so the walk ends
                // there.
                if (next == null || next.getComponent() == null) {
                    break;
                }
                Class<? extends Activity> type =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
            }
        } finally {
            server.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // Skipping a non-visible view also skips its whole subtree; children keep the same indent,
        // so the output is flat.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.isClickable() && view.getId() != View.NO_ID) {
            try {
                System.out.println(indent + "[button " + view.getResources().getResourceEntryName(view.getId()) + "]");
            } catch (android.content.res.Resources.NotFoundException e) {
                System.out.println(indent + "[button]");
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
