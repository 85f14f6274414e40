/*
 * Shows a single frame image as a sprite on a transparent clipping rectangle. Bitmaps arrive from
 * a content Uri, from a URL download, or directly, and every path ends in
 * loadFrameFromPathFile(Bitmap). That method unloads the previous atlas, removes the previous
 * sprite, builds a new texture and sprite, and fades the sprite in. The heightLayoutBottom value
 * caps the sprite height outside collage mode, so it should be set before a load. Each successful
 * load clears PhotoEditorActivity.isSave.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import base.libs.andengine.ConfigScreen;
import base.libs.myinterface.IClose;

import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.dialog.CommonDialog;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnLoadImageFromURL;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.InputStream;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.util.UtilLib;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class RectangleFrame extends RectangleBaseClipping {
    private static final String TAG = "RectangleFrame";

    /**
     * Holds the current frame texture; the old atlas is unloaded before a new one replaces it on
     * each load.
     */
    private BitmapTextureAtlas mBitmapTextureAtlasn;
    private ITextureRegion mITextureRegion;
    private Sprite frame;
    /**
     * Pixels reserved below the frame; while it is zero the fit-to-screen shrink in
     * loadFrameFromPathFile is skipped.
     */
    private int heightLayoutBottom = 0;



    public RectangleFrame(PhotoEditorActivity photoEditorActivity, float pX, float pY, float pWidth, float pHeight,
                          VertexBufferObjectManager vbom) {
        super(photoEditorActivity, pX, pY, pWidth, pHeight, vbom);
        // Transparent so only the frame sprite is visible.
        setColor(Color.TRANSPARENT);

    }

    @Override
    void onAttach() {

    }

    @Override
    void onLoadResource() {

    }



    /**
     * Builds an RGBA_8888 atlas exactly the bitmap's size and fills it from getAtlasBitmap, then
     * sizes the sprite from the region's aspect ratio.
     */
    public void loadFrameFromPathFile(Bitmap bitmap) {

        if (mBitmapTextureAtlasn != null) {
            mBitmapTextureAtlasn.unload();


        }
        if (frame != null) {
            // The old sprite's touch area is unregistered before removal so it stops receiving
            // scene touches.
            photoEditorActivity.getMainScene().unregisterTouchArea(frame);
            photoEditorActivity.removeEntity(frame);
        }

        // Bilinear filtering is used everywhere except collage mode, which takes the default
        // texture options.
        TextureOptions textureOptions = TextureOptions.BILINEAR;
        if (photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
            textureOptions = TextureOptions.DEFAULT;

        }
        mBitmapTextureAtlasn = new BitmapTextureAtlas(photoEditorActivity.getTextureManager(), bitmap.getWidth(), bitmap.getHeight(), BitmapTextureFormat.RGBA_8888, textureOptions);
        mITextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromSource(mBitmapTextureAtlasn, getAtlasBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap), 0, 0);

        // Loading after the region is created uploads the texture so the sprite can draw it.
        mBitmapTextureAtlasn.load();


        // Height follows the bitmap's aspect ratio at this rectangle's width, e.g. a 600x900
        // region at width 400 gives height = 900 * 400 / 600 = 600.
        float height = mITextureRegion.getHeight() * getWidth() / mITextureRegion.getWidth();
        float width = getWidth();

        if (photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
            // Collage mode ignores the aspect ratio and takes the main rectangle's height, keeping
            // this rectangle's width.
            height = photoEditorActivity.getRectangleMain().getHeight();
        } else {
            float totalHeightSpace = ConfigScreen.SCREENHEIGHT - heightLayoutBottom;

            // Shrink the frame to fit the space above the bottom layout
            if (height > totalHeightSpace && heightLayoutBottom != 0) {
                // Width is cut by the same ratio so the frame keeps its aspect, e.g. 500 px of
                // space and a 600x900 region give width = 500 * 600 / 900 ≈ 333 and height = 500.
                width = totalHeightSpace * mITextureRegion.getWidth() / mITextureRegion.getHeight();
                height = totalHeightSpace;
            }
        }


        frame = new Sprite(0, 0, width, height, mITextureRegion, photoEditorActivity.mVertexBufferObjectManager);
        // Starts invisible so animationShow can fade it in from zero.
        frame.setAlpha(0);
        attachChild(frame);
        animationShow(frame);


        PhotoEditorActivity.isSave = false;

    }

    /**
     * With showLoading the decode and load run through UtilLib.doBackGround, and the loading
     * indicator is hidden in onCompleted. Otherwise everything runs on the calling thread.
     * loadCompleted is called only when a bitmap was decoded, so a failed decode reports nothing.
     */
    public void loadFrameFromPathFile(final Uri mImageCaptureUri, final IClose loadCompleted, boolean showLoading) {
        if (showLoading) {
            UtilLib.getInstance().showLoading(photoEditorActivity);
            UtilLib.getInstance().doBackGround(new IDoBackGround() {
                public void onCompleted() {
                    UtilLib.getInstance().hideLoading();

                }

                public void onDoBackGround(boolean content) {
                    Bitmap bitmapResult = getBitmapFromUri(mImageCaptureUri);
                    if (bitmapResult != null) {
                        PhotoEditorActivity.isSave = false;
                        loadFrameFromPathFile(bitmapResult);

                        if (loadCompleted != null)
                            loadCompleted.onClose();

                    }
                }
            });
        } else {
            Bitmap bitmapResult = getBitmapFromUri(mImageCaptureUri);
            if (bitmapResult != null) {
                PhotoEditorActivity.isSave = false;
                loadFrameFromPathFile(bitmapResult);
                if (loadCompleted != null)
                    loadCompleted.onClose();

            }
        }
    }

    /**
     * Opens the Uri twice: first to read only the bounds, then to decode the pixels. Any exception
     * is logged and null is returned.
     */
    public Bitmap getBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();

            // Read only the image dimensions first
            options.inJustDecodeBounds = true;
            InputStream in = photoEditorActivity.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            int h = options.outHeight;
            int w = options.outWidth;

            options.inJustDecodeBounds = false;

            in = photoEditorActivity.getContentResolver().openInputStream(uri);
            // Large images decode at half size in each dimension. For example, on a 720x1280
            // screen the limits are 1080 and 1920, so a 2000x1500 image decodes as 1000x750.
            if (w > (ConfigScreen.SCREENWIDTH * 1.5f) || h > (ConfigScreen.SCREENHEIGHT * 1.5f)) {
                options.inSampleSize = 2;
                bitmap = BitmapFactory.decodeStream(in, null, options);
            } else {
                // Images within the limits decode at full resolution with default options.
                bitmap = BitmapFactory.decodeStream(in);
            }
            in.close();

            // A null decode result makes scaleBitmap throw, and the catch turns that into a null
            // return.
            bitmap = scaleBitmap(bitmap);

        } catch (Exception e) {
            mylibsutil.util.L.e("getBitmapFromUri = " + e.toString());
            return null;
        }
        return bitmap;
    }

    /**
     * Downscales only when the width exceeds 1.5 times the screen width, bringing the width to
     * exactly the screen width. For example, on a 720-wide screen a 1200x1600 bitmap gets scale
     * 0.6 and becomes 720x960.
     */
    public Bitmap scaleBitmap(Bitmap bitmap) {
        if (bitmap.getWidth() > (ConfigScreen.SCREENWIDTH * 1.5f)) {
            int newWidth = ConfigScreen.SCREENWIDTH;
            float scale = ((float) newWidth / bitmap.getWidth());
            int newHeight = (int) (bitmap.getHeight() * scale);
            if (bitmap.getWidth() > newWidth) {
                bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            } else if (bitmap.getWidth() < (ConfigScreen.SCREENWIDTH / 8)) {

                newWidth = ConfigScreen.SCREENWIDTH / 8;
                scale = ((float) newWidth / bitmap.getWidth());
                newHeight = (int) (bitmap.getHeight() * scale);
                bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            }
        }
        return bitmap;
    }

    /**
     * Starts a download through MyImageLoader using a placeholder ImageView. Completion hands the
     * bitmap to onLoad, failure calls onLoad.onFail, and cancellation restarts the whole download
     * through downloadFrameFromURL.
     */
    void downloadFrame(String url, final OnLoadImageFromURL onLoad) {
        ImageView temp = MyImageLoader.getSingleFakeImage(photoEditorActivity,url);
        FakeImageSimpleImageLoadingListener fakeImageSimpleImageLoadingListener = new FakeImageSimpleImageLoadingListener(temp) {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingCancelled(String url, View view) {

                downloadFrameFromURL(url, onLoad);

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                onLoad.onFail();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                onLoad.onCompleted(loadedImage);
            }


        };
        MyImageLoader.download(photoEditorActivity, url, fakeImageSimpleImageLoadingListener, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                // Converts progress to a percentage; for example, 512 of 2048 gives 0.25, which
                // becomes 25.
                float dProgress = ((float) current / total);
                int progress = (int) (dProgress * 100);
                UtilLib.getInstance().updateDialogProgress(progress);

            }
        });
    }

    /**
     * Shows the progress dialog, then downloads. On success the bitmap becomes the frame before
     * the caller's callback runs and the dialog is hidden. On failure the caller is told, the
     * dialog is hidden, and a network-error dialog is posted.
     */
    public void downloadFrameFromURL(String url, final OnLoadImageFromURL onLoadSuccessFail) {
        OnLoadImageFromURL onSuccess = new OnLoadImageFromURL() {
            @Override
            public void onCompleted(Bitmap bitmap) {
                loadFrameFromPathFile(bitmap);

                if (onLoadSuccessFail != null)
                    onLoadSuccessFail.onCompleted(bitmap);

                UtilLib.getInstance().hideLoadingDownload();

            }

            @Override
            public void onFail() {
                if (onLoadSuccessFail != null)
                    onLoadSuccessFail.onFail();
                UtilLib.getInstance().hideLoadingDownload();
                // The network dialog is shown through UtilLib.handlerDoWork rather than called
                // directly from the listener.
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        CommonDialog.netWorkNotConnect(photoEditorActivity);
                    }
                });
            }
        };

        UtilLib.getInstance().showLoadingProgress(photoEditorActivity);
        downloadFrame(url, onSuccess);


    }



    void animationShow(Sprite entity) {

        // Fades alpha from 0 to 1 over 0.3 seconds, matching the zero alpha set when the sprite is
        // created.
        AlphaModifier alphaModifier = new AlphaModifier(0.3f, 0.0f, 1.0f);
        entity.registerEntityModifier(alphaModifier);

    }

    public Sprite getFrame() {
        return frame;
    }

    /**
     * Only replaces the reference without attaching or registering the sprite; the next load will
     * unregister and remove whatever sprite is stored here.
     */
    public void setFrame(Sprite frame) {
        this.frame = frame;
    }



    public int getHeightLayoutBottom() {
        return heightLayoutBottom;
    }

    /**
     * Read only inside loadFrameFromPathFile, so a new value affects the next load, not the sprite
     * already shown.
     */
    public void setHeightLayoutBottom(int heightLayoutBottom) {
        this.heightLayoutBottom = heightLayoutBottom;
    }
}
