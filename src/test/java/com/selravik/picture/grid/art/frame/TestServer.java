/*
 * Test helper that keeps per-JVM test setup in system properties. start() launches one StubServer
 * over stubs/server/data and stores its address under test.stub.server. It then points
 * photo.server.url and photo.country.url at that address. unreachable() calls start() and reads
 * AppConst.SERVER_URL before moving the setting to a closed local port, so those steps must stay
 * in that order. freshGlide() clears Glide's singleton by reflection, and idle/idleUntil step
 * Robolectric's main looper in 20 ms slices while real threads do their work.
 */
package com.selravik.picture.grid.art.frame;

import com.bumptech.glide.Glide;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test helper: one stub server per JVM, the app's server setting pointed at it, and a main looper runner. */
public final class TestServer {

    /**
     * The stub RestClient reads the same property for its base address, so changing it here also
     * changes where API calls go.
     */
    public static final String SETTING = "photo.server.url";

    private TestServer() {
    }

    /** Starts the stub server once per JVM (Robolectric sandboxes share it) and points the setting at it. */
    public static synchronized String start() {
        // The address is kept in a JVM-wide system property rather than a static field, so a later
        // call from another Robolectric sandbox (its own class loader, hence fresh statics) still
        // finds the running server.
        String url = System.getProperty("test.stub.server");
        if (url == null) {
            url = StubServer.start(0, new File("stubs/server/data")).url();
            System.setProperty("test.stub.server", url);
        }
        // This is set on every call, not only the first, because unreachable() may have pointed
        // the setting elsewhere.
        System.setProperty(SETTING, url);
        System.setProperty("photo.country.url", url + "APP_DG/API/country");
        return url;
    }

    /**
     * Points the setting at a local port where nothing listens. AppConst is first made to read the
     * stub server, since classes stay loaded across the tests of one JVM.
     */
    public static void unreachable() throws IOException {
        start();
        String stubServer = AppConst.SERVER_URL;
        int port;
        // Binding port 0 lets the OS choose a free port, and closing the socket at once leaves
        // that port with nothing listening, so requests to it fail quickly.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(SETTING, "http://127.0.0.1:" + port + "/");
    }

    /**
     * Drops Glide's singleton, which outlives each test. A load that ends after a test's last looper
     * run has its answer dropped with that looper's queue, and later loads of the same URL would join
     * that job and never finish.
     */
    public static void freshGlide() {
        try {
            // tearDown is not public, hence getDeclaredMethod and setAccessible; it is static, so
            // invoke takes a null target.
            Method tearDown = Glide.class.getDeclaredMethod("tearDown");
            tearDown.setAccessible(true);
            tearDown.invoke(null);
        } catch (ReflectiveOperationException e) {
            // An unchecked wrapper spares tests from declaring reflection exceptions; a renamed or
            // absent method fails the calling test at once.
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for the given time, letting worker and network threads post back. */
    public static void idle(long millis) {
        idleUntil(() -> false, millis);
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        // Checks the condition before each slice; e.g. millis 100 gives at most 5 slices of 20 ms,
        // and millis 0 runs none and only reports the condition.
        for (long t = 0; t < millis && !condition.getAsBoolean(); t += 20) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps looping; later sleeps then throw at once,
                // so the loop still ends when its time count runs out.
                Thread.currentThread().interrupt();
            }
            // Runs main-looper tasks due within the next 20 ms, including ones that worker threads
            // posted during the sleep.
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        return condition.getAsBoolean();
    }
}
