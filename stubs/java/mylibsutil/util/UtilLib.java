// Stand-in for the maker's helper library (mylibsutil), written for this app's callers.
package mylibsutil.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;

/** Threads, handlers, dialogs, touch feedback, permissions, intents and bitmaps. */
public class UtilLib {
    private static final float PRESS_SCALE = 0.9f;
    private static UtilLib instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "UtilLib-worker");
            t.setDaemon(true);
            return t;
        }
    });
    private ProgressDialog loadingDialog, progressDialog;
    /** The view holding the current press of setOnCustomTouchViewScale (one press at a time). */
    private View pressedView;

    public static synchronized UtilLib getInstance() {
        if (instance == null) instance = new UtilLib();
        return instance;
    }

    // ---- threads ----

    public void handlerDoWork(final IHandler handler) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.doWork();
            }
        });
    }

    public void handlerDelay(final IHandler handler, long delayMillis) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.doWork();
            }
        }, delayMillis);
    }

    /** onDoBackGround(true) on a worker thread, then onCompleted() on the main thread. */
    public void doBackGround(final IDoBackGround task) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.onDoBackGround(true);
                } catch (RuntimeException e) {
                    L.e("doBackGround: " + e);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onCompleted();
                    }
                });
            }
        });
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else mainHandler.post(r);
    }

    // ---- dialogs ----

    public void showLoading(Context context) {
        showLoading(context, null, null);
    }

    public void showLoading(final Context context, final String message, final DialogInterface.OnCancelListener onCancel) {
        onMain(new Runnable() {
            @Override
            public void run() {
                dismiss(loadingDialog);
                if (context instanceof Activity && ((Activity) context).isFinishing()) return;
                loadingDialog = new ProgressDialog(context);
                loadingDialog.setIndeterminate(true);
                loadingDialog.setMessage(message != null ? message : "Loading...");
                loadingDialog.setCancelable(onCancel != null);
                loadingDialog.setOnCancelListener(onCancel);
                loadingDialog.show();
            }
        });
    }

    public void hideLoading() {
        onMain(new Runnable() {
            @Override
            public void run() {
                dismiss(loadingDialog);
                loadingDialog = null;
            }
        });
    }

    /** A 0..100 % download dialog, updated by updateDialogProgress and closed by hideLoadingDownload. */
    public void showLoadingProgress(final Context context) {
        onMain(new Runnable() {
            @Override
            public void run() {
                dismiss(progressDialog);
                if (context instanceof Activity && ((Activity) context).isFinishing()) return;
                progressDialog = new ProgressDialog(context);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage("Downloading...");
                progressDialog.setMax(100);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        });
    }

    public void updateDialogProgress(final int percent) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) progressDialog.setProgress(Math.max(0, Math.min(100, percent)));
            }
        });
    }

    public void hideLoadingDownload() {
        onMain(new Runnable() {
            @Override
            public void run() {
                dismiss(progressDialog);
                progressDialog = null;
            }
        });
    }

    private static void dismiss(ProgressDialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        } catch (RuntimeException e) { // window already gone
            L.e("dismiss dialog: " + e);
        }
    }

    // ---- press-scale touch ----

    /** Scales the view down while pressed; OnCustomClick on release inside. Ignores a press while another view holds one. */
    public void setOnCustomTouchViewScale(View view, OnCustomClickListener listener) {
        setTouch(view, listener, true);
    }

    /** Same, without regard to other views' presses. */
    public void setOnCustomTouchViewScaleNotOther(View view, OnCustomClickListener listener) {
        setTouch(view, listener, false);
    }

    private void setTouch(View view, final OnCustomClickListener listener, final boolean exclusive) {
        if (view == null) return;
        view.setOnTouchListener(new View.OnTouchListener() {
            private boolean active; // this press is ours (not refused at DOWN)

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    active = !(exclusive && pressedView != null && pressedView != v
                            && pressedView.isAttachedToWindow() && pressedView.isPressed());
                    if (!active) return true;
                    if (exclusive) pressedView = v;
                    v.setPressed(true);
                    v.setScaleX(PRESS_SCALE);
                    v.setScaleY(PRESS_SCALE);
                } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && active) {
                    active = false;
                    release(v);
                    if (action == MotionEvent.ACTION_UP && listener != null
                            && event.getX() >= 0 && event.getY() >= 0
                            && event.getX() <= v.getWidth() && event.getY() <= v.getHeight())
                        listener.OnCustomClick(v, event);
                }
                return true;
            }
        });
        // performClick() (accessibility, tests) reports a click too.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                long now = android.os.SystemClock.uptimeMillis();
                MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0);
                listener.OnCustomClick(v, up);
                up.recycle();
            }
        });
    }

    private void release(View v) {
        v.setPressed(false);
        v.setScaleX(1f);
        v.setScaleY(1f);
        if (pressedView == v) pressedView = null;
    }

    // ---- permissions ----

    public boolean isPermissionAllow(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when granted; otherwise asks for it with requestCode and returns false. */
    public boolean isPermissionAllow(Activity activity, int requestCode, String permission) {
        if (isPermissionAllow(activity, permission)) return true;
        requestPermission(activity, permission, requestCode);
        return false;
    }

    public void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /** Asks for those of the permissions not granted yet. */
    public void requestAllPermission(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions)
            if (!isPermissionAllow(activity, p)) missing.add(p);
        if (!missing.isEmpty())
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1000);
    }

    // ---- device and intents ----

    public boolean haveNetworkConnection(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean appInstalledOrNot(String packageName, Context context) {
        if (packageName == null || packageName.isEmpty()) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Shares the image file with a subject and text through the system chooser. */
    public void shareImageAndText(Activity activity, String path, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (path != null) {
            File file = new File(path);
            Uri uri;
            try {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            } catch (RuntimeException e) { // no provider or path outside its roots
                uri = Uri.fromFile(file);
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        ExtraUtils.start(activity, Intent.createChooser(intent, subject));
    }

    public void showDetailApp(Activity activity, String packageName) {
        ExtraUtils.openMarket(activity, packageName);
    }

    /** The store's list of a publisher's apps. */
    public void nextMyListAppOnGooglePlay(Activity activity, String storeName) {
        String q = Uri.encode("pub:" + storeName);
        if (!ExtraUtils.start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + q))))
            ExtraUtils.openBrowser(activity, "https://play.google.com/store/search?q=" + q);
    }

    /** Opens the system preview of the given live wallpaper service (or the chooser). */
    public void nextChoseLiveWallpaper(Activity activity, Class<?> wallpaperService) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, wallpaperService));
        if (!ExtraUtils.start(activity, intent))
            ExtraUtils.start(activity, new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
    }

    // ---- numbers and bitmaps ----

    /** min..max inclusive; never throws (min > max gives a value between them too). */
    public int getRandomIndex(int min, int max) {
        return (int) (Math.random() * (max - min + 1)) + min;
    }

    public Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Note the order: height first, then width. */
    public Bitmap getResizedBitmap(Bitmap bitmap, int newHeight, int newWidth) {
        if (bitmap == null || newHeight <= 0 || newWidth <= 0) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
