/*
 * Blur editor built on AndEngine. onSetContentView places the render surface under the tools
 * layout, and the blur rectangle is created once both the scene exists and ManagerToolsBlur has
 * reported its panel height, whichever comes last. Tool events (blur level, border, border size)
 * are forwarded to the rectangle. On apply, a background task locks the engine and redraws the
 * rectangle's sprite tree onto an Android Canvas. It re-decodes each region's pixels from the
 * recorded asset file or a registered bitmap source, writes a JPEG and finishes with the result.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import base.libs.andengine.BaseGame;
import base.libs.andengine.ConfigScreen;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.components.RectangleBaseClipping;
import com.selravik.picture.grid.art.frame.ui.components.blur.ManagerToolsBlur;
import com.selravik.picture.grid.art.frame.ui.components.blur.OnToolsPhoto;
import com.selravik.picture.grid.art.frame.ui.components.blur.RectangleBlur;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.util.UtilLib;

import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.view.RenderSurfaceView;

/**
 * Blur screen: the picture of the path extra over a blurred copy of itself (RectangleBlur, above the
 * tools panel), with five blur levels, borders, border size and colour (ManagerToolsBlur). Apply draws
 * the rectangle's content into a JPEG and returns its path in "BUNDLE_KEY_PATH_FILE_BLUR".
 */
public class BlurActivity extends BaseGame implements OnToolsPhoto {
    private static final String BUNDLE_KEY_PATH_FILE = "BUNDLE_KEY_PATH_FILE";

    /**
     * ManagerToolsBlur calls this with the tools panel height in view pixels once the panel has
     * been laid out.
     */
    public interface OnGlobalLayoutListener {
        void onGlobalLayout(int heightPx);
    }

    public static void startBlurActivityForResult(Activity activity, String pathFile, int requestCode) {
        Intent intent = new Intent(activity, BlurActivity.class);
        intent.putExtra(BUNDLE_KEY_PATH_FILE, pathFile);
        activity.startActivityForResult(intent, requestCode);
    }

    private String pathFile;
    private RectangleBlur rectangleBlur;
    private ManagerToolsBlur managerToolsBlur;
    /**
     * Minus one until the tools panel height is known; createRectangleBlur waits for a
     * non-negative value.
     */
    private int heightTools = -1;
    private boolean isSceneCreated = false;
    /**
     * Guards apply against a second tap while the save is in progress.
     */
    private boolean isApplying = false;
    /** Regions loaded from assets (borders, button) and the bitmap sources RectangleBlur made. */
    private final Map<ITextureRegion, String> assetRegions = Collections.synchronizedMap(new IdentityHashMap<ITextureRegion, String>());
    /**
     * Weak keys let sources that nothing else references be collected. The set is synchronized,
     * and bitmapOf iterates it while holding its lock, as synchronized collections need.
     */
    private final Set<IBitmapTextureAtlasSource> bitmapSources = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<IBitmapTextureAtlasSource, Boolean>()));

    @Override
    public void iniConfigScreen() {
        super.iniConfigScreen();
        // Set after the parent's defaults so portrait is fixed for this screen.
        ConfigScreen.mScreenOrientation = ScreenOrientation.PORTRAIT_FIXED;
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        setMultiTouch(true);
        super.onCreateEngineOptions();
        return mEngineOptions;
    }

    @Override
    protected void onSetContentView() {
        View view = View.inflate(this, R.layout.activity_blur, null);
        mainView = (FrameLayout) view.findViewById(R.id.layoutRenderBlur);
        mRenderSurfaceView = new RenderSurfaceView(this);
        mRenderSurfaceView.setRenderer(mEngine, this);
        // Index 0 puts the render surface below the frame's other children, so those views draw
        // over the scene.
        mainView.addView(mRenderSurfaceView, 0);
        setContentView(view);
        // Both this layout callback and onCreateScene call createRectangleBlur; the guards there
        // make the second of the two build it.
        managerToolsBlur = new ManagerToolsBlur(this, new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout(int heightPx) {
                heightTools = heightPx;
                createRectangleBlur();
            }
        });
        managerToolsBlur.findID(view);
        managerToolsBlur.setOnToolsPhoto(this);
    }

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        pathFile = getIntent().getStringExtra(BUNDLE_KEY_PATH_FILE);
        // Without a path the screen finishes; the path check in createRectangleBlur keeps the
        // scene from loading anything meanwhile.
        if (pathFile == null) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected Scene onCreateScene() {
        super.onCreateScene();
        mainScene.setTouchAreaBindingOnActionDownEnabled(true);
        // Touches go to the front-most entity first, and an area touched on down keeps receiving
        // that gesture's events.
        mainScene.setOnAreaTouchTraversalFrontToBack();
        isSceneCreated = true;
        createRectangleBlur();
        return mainScene;
    }

    /**
     * Once both the scene and the tools' height exist: the blur rectangle over the area above the
     * tools, loading the picture.
     */
    private void createRectangleBlur() {
        // Runs at most once: both inputs must be ready, and a built rectangle or a missing path
        // stops later calls.
        if (!isSceneCreated || heightTools < 0 || rectangleBlur != null || pathFile == null) {
            return;
        }
        int surfaceHeight = mEngine.getSurfaceHeight();
        // The tools height is in surface pixels and is converted to scene units. For example a
        // scene height of 1280 on a 1920 px surface with 300 px of tools gives 200, so the
        // rectangle is 1080 high. A surface height of 0 uses the pixel value unchanged.
        float tools = surfaceHeight > 0 ? heightTools * (float) ConfigScreen.SCREENHEIGHT / surfaceHeight : heightTools;
        rectangleBlur = new RectangleBlur(this, 0, 0, ConfigScreen.SCREENWIDTH, ConfigScreen.SCREENHEIGHT - tools,
                mVertexBufferObjectManager);
        mainScene.attachChild(rectangleBlur);
        rectangleBlur.reLoad(Uri.fromFile(new File(pathFile)), true);
    }

    public ManagerToolsBlur getManagerToolsBlur() {
        return managerToolsBlur;
    }

    @Override
    public ITextureRegion loadTextureRegion(String pFolder, String pFile, int pWidth, int pHeight, ArrayList<BitmapTextureAtlas> pList) {
        // Records which asset file backs each region, matched by identity, so saveResult can
        // decode the same file again.
        ITextureRegion region = super.loadTextureRegion(pFolder, pFile, pWidth, pHeight, pList);
        if (region != null) {
            assetRegions.put(region, pFolder + pFile);
        }
        return region;
    }

    public void registerBitmapSource(IBitmapTextureAtlasSource source) {
        bitmapSources.add(source);
    }

    @Override
    public void OnBlur(RectangleBlur.BLUR_LEVEL level) {
        // Tool events can arrive before the rectangle exists; they are ignored until then.
        if (rectangleBlur != null) {
            rectangleBlur.addPhotoBlur(level, true);
        }
    }

    @Override
    public void OnBorderClick(int value) {
        if (rectangleBlur != null) {
            rectangleBlur.OnBorderClick(value);
        }
    }

    @Override
    public void OnSeekBarChange(int progress) {
        if (rectangleBlur != null) {
            rectangleBlur.resizeBorder(progress);
        }
    }

    /**
     * Draws what the blur rectangle shows (blur, photo, borders) into a JPEG in the temp folder and
     * returns it with RESULT_OK.
     */
    public void apply() {
        if (rectangleBlur == null || isApplying) {
            return;
        }
        isApplying = true;
        // Output goes to getFilesDir()/temp with a millisecond timestamp in its name, the same
        // folder CropActivity uses.
        final File folder = new File(getFilesDir(), AppConst.PATH_FILE_SAVE_TEMP);
        final File file = new File(folder, "blur_" + System.currentTimeMillis() + ".jpg");
        UtilLib.getInstance().showLoading(this);
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            // Set on the background thread in onDoBackGround and read in onCompleted.
            boolean ok;

            @Override
            public void onDoBackGround(boolean alive) {
                ok = saveResult(folder, file);
            }

            @Override
            public void onCompleted() {
                UtilLib.getInstance().hideLoading();
                isApplying = false;
                if (ok) {
                    Intent data = new Intent();
                    data.putExtra("BUNDLE_KEY_PATH_FILE_BLUR", file.getAbsolutePath());
                    setResult(RESULT_OK, data);
                } else {
                    setResult(RESULT_CANCELED);
                }
                // The screen finishes on success and on failure; only the result code differs.
                finish();
            }
        });
    }

    private boolean saveResult(File folder, File file) {
        // The bitmap is the rectangle's size in scene units, rounded and at least 1, because
        // createBitmap rejects zero sizes.
        int width = Math.max(1, Math.round(rectangleBlur.getWidth()));
        int height = Math.max(1, Math.round(rectangleBlur.getHeight()));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // An opaque black base gives uncovered areas a fixed colour in the JPEG, which stores no
        // alpha.
        canvas.drawColor(0xff000000);
        // Decoded assets for this one save; each file is decoded at most once even when several
        // sprites use it.
        Map<String, Bitmap> assets = new java.util.HashMap<String, Bitmap>();
        // The engine lock keeps the update thread from changing the entity tree while it is read.
        // It is released before compressing so the slow file write does not hold the engine.
        mEngine.getEngineLock().lock();
        try {
            // Only the rectangle's children are drawn, in its local coordinates, so the bitmap's
            // origin is the rectangle's top left.
            drawChildren(canvas, rectangleBlur, assets);
        } finally {
            mEngine.getEngineLock().unlock();
        }
        try {
            // The result of mkdirs is not checked; if the folder is missing, opening the stream
            // throws and the save reports false.
            folder.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // compress returns false when encoding fails, which cancels the result.
            boolean ok = result.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
            return ok;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Draws the visible children in z order (stable), each moved to its position and rotated and
     * scaled about its centre, as the engine does.
     */
    private void drawChildren(Canvas canvas, IEntity parent, Map<String, Bitmap> assets) {
        // A copy is sorted so the entity's own child order is untouched.
        List<IEntity> children = new ArrayList<IEntity>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            children.add(parent.getChildByIndex(i));
        }
        // Collections.sort is stable, so children with equal z index keep their attach order.
        Collections.sort(children, new Comparator<IEntity>() {
            @Override
            public int compare(IEntity a, IEntity b) {
                return a.getZIndex() - b.getZIndex();
            }
        });
        for (IEntity child : children) {
            // A skipped child's own children are skipped too.
            if (!child.isVisible() || child.isDisposed() || !(child instanceof RectangularShape)) {
                continue;
            }
            RectangularShape shape = (RectangularShape) child;
            float w = shape.getWidth(), h = shape.getHeight();
            canvas.save();
            // Same order as the engine: move to the position, then rotate and scale about the
            // local centre. For example a 100 by 50 shape at (10, 20) rotated 90 degrees turns
            // about (60, 45) in parent coordinates.
            canvas.translate(shape.getX(), shape.getY());
            canvas.rotate(shape.getRotation(), w / 2, h / 2);
            canvas.scale(shape.getScaleX(), shape.getScaleY(), w / 2, h / 2);
            if (shape instanceof Sprite) {
                drawSprite(canvas, (Sprite) shape, assets);
            }
            // Children are drawn after the sprite, so they cover it, and they inherit its
            // transform.
            drawChildren(canvas, shape, assets);
            canvas.restore();
        }
    }

    private void drawSprite(Canvas canvas, Sprite sprite, Map<String, Bitmap> assets) {
        Bitmap bitmap = bitmapOf(sprite.getTextureRegion(), assets);
        if (bitmap == null || sprite.getAlpha() <= 0) {
            return;
        }
        float w = sprite.getWidth(), h = sprite.getHeight();
        ITextureRegion region = sprite.getTextureRegion();
        // The region's rectangle in texture coordinates selects the pixels taken from the bitmap.
        android.graphics.Rect src = new android.graphics.Rect(
                Math.round(region.getTextureX()), Math.round(region.getTextureY()),
                Math.round(region.getTextureX() + region.getWidth()), Math.round(region.getTextureY() + region.getHeight()));
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Alpha from 0 to 1 maps to 0 to 255; 0.5 gives 128 after rounding.
        paint.setAlpha(Math.round(255 * sprite.getAlpha()));
        int color = android.graphics.Color.rgb(Math.round(255 * sprite.getColor().getRed()),
                Math.round(255 * sprite.getColor().getGreen()), Math.round(255 * sprite.getColor().getBlue()));
        // Color.rgb yields an opaque colour, so white compares equal to 0xffffffff. Multiplying by
        // white changes nothing, so no filter is set.
        if (color != 0xffffffff) {
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        }
        canvas.save();
        // A factor of -1 about the centre mirrors a flipped sprite inside its own bounds.
        canvas.scale(sprite.isFlippedHorizontal() ? -1 : 1, sprite.isFlippedVertical() ? -1 : 1, w / 2, h / 2);
        canvas.drawBitmap(bitmap, src, new RectF(0, 0, w, h), paint);
        canvas.restore();
    }

    /**
     * The pixels behind a region: its asset file, or the bitmap of the source placed in its atlas.
     */
    private Bitmap bitmapOf(ITextureRegion region, Map<String, Bitmap> assets) {
        if (region == null) {
            return null;
        }
        // Asset-backed regions are looked up first; other regions may come from a bitmap source
        // registered by the rectangle.
        String asset = assetRegions.get(region);
        if (asset != null) {
            // containsKey is used because a failed decode is stored as null, so it is not retried
            // for each sprite.
            if (!assets.containsKey(asset)) {
                try {
                    InputStream in = getAssets().open(asset);
                    assets.put(asset, BitmapFactory.decodeStream(in));
                    in.close();
                } catch (Exception e) {
                    assets.put(asset, null);
                }
            }
            return assets.get(asset);
        }
        if (region.getTexture() instanceof BitmapTextureAtlas) {
            BitmapTextureAtlas atlas = (BitmapTextureAtlas) region.getTexture();
            synchronized (bitmapSources) {
                for (IBitmapTextureAtlasSource source : bitmapSources) {
                    // Returns the whole bitmap of the first RectangleBaseClipping source that the
                    // region's atlas has bounds for; other source types are passed over.
                    if (source instanceof RectangleBaseClipping.BitmapSource && atlas.getSourceBounds(source) != null) {
                        return ((RectangleBaseClipping.BitmapSource) source).bitmap;
                    }
                }
            }
        }
        return null;
    }
}
