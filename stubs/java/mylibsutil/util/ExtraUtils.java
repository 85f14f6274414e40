// Stand-in for the maker's helper library (mylibsutil), written for this app's callers.
package mylibsutil.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.WeakHashMap;

import mylibsutil.myinterface.IOnResourceReady;

/** Static helpers: display, files, intents and image display through Glide. */
public class ExtraUtils {
    /** Latest source asked for each view, so a late result never lands on a recycled view. */
    private static final Map<ImageView, String> pending = new WeakHashMap<>();

    public static DisplayMetrics getDisplayInfo(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) wm.getDefaultDisplay().getMetrics(metrics);
        else metrics.setTo(context.getResources().getDisplayMetrics());
        return metrics;
    }

    public static float convertDpToPixel(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static void createFolder(String path) {
        if (path == null) return;
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) L.e("createFolder failed: " + path);
    }

    /** Writes the bitmap as PNG, creating the parent folders; false when nothing was written. */
    public static boolean saveBitmapToPNG(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) return false;
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            L.e("saveBitmapToPNG: " + e);
            return false;
        } finally {
            if (out != null) try {
                out.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void removeGlobalOnLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (view != null) view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /** Starts an intent; false when nothing can handle it. */
    static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** The store page of a package (market://, else the https page). */
    public static void openMarket(Context context, String packageName) {
        if (!start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))))
            openBrowser(context, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    public static void openBrowser(Context context, String url) {
        if (isBlank(url)) return;
        if (!start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)))) L.e("openBrowser: no browser for " + url);
    }

    public static void openAppSettings(Context context, String packageName) {
        start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName)));
    }

    public static void displayImage(Context context, ImageView imageView, String urlOrPath) {
        displayImage(context, imageView, urlOrPath, null);
    }

    /** Loads a URL or file path as a bitmap, sets it on the view, then reports it (main thread). */
    public static void displayImage(final Context context, final ImageView imageView, final String urlOrPath,
                                    final IOnResourceReady listener) {
        if (Looper.myLooper() != Looper.getMainLooper()) { // Glide starts loads on the main thread only
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    displayImage(context, imageView, urlOrPath, listener);
                }
            });
            return;
        }
        if (imageView != null) pending.put(imageView, urlOrPath);
        if (isBlank(urlOrPath)) {
            if (listener != null) listener.onLoadFailed();
            return;
        }
        try {
            Glide.with(context).load(urlOrPath).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (imageView != null) {
                        if (!urlOrPath.equals(pending.get(imageView))) return;
                        imageView.setImageBitmap(resource);
                    }
                    if (listener != null) listener.OnResourceReady(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    L.e("displayImage failed: " + urlOrPath + " " + e);
                    if (imageView != null && !urlOrPath.equals(pending.get(imageView))) return;
                    if (listener != null) listener.onLoadFailed();
                }
            });
        } catch (IllegalArgumentException e) { // e.g. a destroyed activity
            L.e("displayImage: " + e);
            if (listener != null) listener.onLoadFailed();
        }
    }
}
