/*
 * Copies part of the editor's GL surface into an image file and reports the result through
 * OnCapture. set stores the rectangle that capture later uses. capture chooses the folder from
 * kind and creates it, then reuses one ScreenCapture entity, attaching it to the main scene
 * whenever it has no parent. Both of the engine's callbacks, and the early failure, go through
 * report, which posts to the main thread.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.os.Handler;
import android.os.Looper;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnCapture;

import java.io.File;

import org.andengine.entity.util.ScreenCapture;
import org.andengine.entity.util.ScreenCapture.IScreenCaptureCallback;

/**
 * Captures a rectangle of the editor's surface into a file: kind 0 the save folder, 1 the share
 * folder, any other a temporary file in the app's files. The rectangle's y is counted from the
 * bottom of the surface. OnCapture is answered on the main thread.
 */
public class MyScreenCapture {
    private int x;
    private int y;
    private int width;
    private int height;
    private ScreenCapture screenCapture;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Must be called before capture; until then all four values are 0, so capture fails at once.
     */
    public void set(int x, int yFromBottom, int width, int height) {
        this.x = x;
        this.y = yFromBottom;
        this.width = width;
        this.height = height;
    }

    public void capture(PhotoEditorActivity photoEditorActivity, String fileName, int kind, final OnCapture onCapture) {
        File folder;
        if (kind == 0) {
            folder = new File(AppConst.PATH_FILE_SAVE_PHOTO);
        } else if (kind == 1) {
            folder = new File(AppConst.PATH_FILE_SAVE_SHARE_PHOTO);
        } else {
            folder = new File(photoEditorActivity.getFilesDir(), AppConst.PATH_FILE_SAVE_TEMP);
        }
        // The result of mkdirs is not used; the isDirectory test below decides whether the folder
        // can be written to.
        folder.mkdirs();
        String pathFile = new File(folder, fileName).getAbsolutePath();
        // An empty rectangle or a missing folder is answered with onFail, still posted, so the
        // caller always gets its answer on the main thread and never inside this call.
        if (width <= 0 || height <= 0 || !folder.isDirectory()) {
            report(onCapture, null);
            return;
        }
        // The capture entity works from the scene it is attached to.
        if (screenCapture == null) {
            screenCapture = new ScreenCapture();
        }
        // Attaches only on the first capture or after the entity has been detached, so it is never
        // attached twice.
        if (screenCapture.getParent() == null) {
            photoEditorActivity.getMainScene().attachChild(screenCapture);
        }
        screenCapture.capture(x, y, width, height, pathFile, new IScreenCaptureCallback() {
            @Override
            public void onScreenCaptured(String pFilePath) {
                report(onCapture, pFilePath);
            }

            @Override
            public void onScreenCaptureFailed(String pFilePath, Exception pException) {
                report(onCapture, null);
            }
        });
    }

    /**
     * A null path stands for failure; any non-null path is passed on as the saved file.
     */
    private void report(final OnCapture onCapture, final String pathFile) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (pathFile != null) {
                    onCapture.onSuccess(pathFile);
                } else {
                    onCapture.onFail();
                }
            }
        });
    }
}
