/*
 * Exercises each screen around the editor through Robolectric, the way the app reaches it. Each
 * test builds the activity with its intent extras, then clicks list items, buttons or touch
 * positions. It idles TestServer until asynchronous loads finish, then checks the result code, the
 * result intent or the next started intent. setUp starts the server, calls freshGlide, grants
 * storage and camera permissions and empties the save folder, so every test begins without photos
 * left by others. The helpers share one waiting pattern: shown polls a list until enough children
 * are laid out, and clickItem turns an adapter position into its child view. jpeg, savedPhoto and
 * bounds create images and read back their dimensions.
 */
package com.selravik.picture.grid.art.frame;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bazooka.networklibs.core.model.MoreApp;
import com.selravik.picture.grid.art.frame.ui.activity.BlurActivity;
import com.selravik.picture.grid.art.frame.ui.activity.CropActivity;
import com.selravik.picture.grid.art.frame.ui.activity.MenuActivity;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoFrameActivity;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoGalleryActivity;
import com.selravik.picture.grid.art.frame.ui.activity.SavedPhotoActivity;
import com.selravik.picture.grid.art.frame.ui.activity.StickerActivity;
import com.selravik.picture.grid.art.frame.ui.components.blur.RectangleBlur;
import com.selravik.picture.grid.art.frame.ui.livewallpaper.MainLiveWallpaperService;
import com.selravik.picture.grid.art.frame.ui.model.ListSticker;
import com.selravik.picture.grid.art.frame.ui.model.PhotoFrames;

import dg.baselivewallpaperandengine.ConfigLibsWallpaper;
import dg.baselivewallpaperandengine.MainBaseLiveWallpaperService;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;

import mylibsutil.util.SharePrefUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens around the editor, each driven the way the app starts and uses it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.freshGlide();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // listFiles gives null when the folder is missing or cannot be listed, which the loop's
        // null check covers.
        File[] saved = new File(AppConst.PATH_FILE_SAVE_PHOTO).listFiles(); // left by other tests
        for (int i = 0; saved != null && i < saved.length; i++) {
            saved[i].delete();
        }
    }

    @Test
    public void framePickerReturnsTheDownloadedFrame() throws IOException {
        PhotoFrameActivity activity = Robolectric.buildActivity(PhotoFrameActivity.class,
                new Intent(app(), PhotoFrameActivity.class)).setup().get();
        // shown waits until at least 2 category rows are laid out before position 1 is clicked.
        clickItem(shown(activity, R.id.list_frame_category, 2), 1); // "love"
        clickItem(shown(activity, R.id.grid_photo_Frames, 3), 2); // frame3
        // The screen finishes only after the chosen frame is written to a local file, so the test
        // polls for up to 10000 ms.
        assertTrue("finished", TestServer.idleUntil(activity::isFinishing, 10000));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        File frame = new File(result.getStringExtra("BUNDLE_KEY_FRAME_PATH"));
        // The returned file must match the server's frame3.png byte for byte.
        assertArrayEquals(Files.readAllBytes(serverFile("Frames/love/frame3.png").toPath()), Files.readAllBytes(frame.toPath()));
        assertEquals(1, result.getIntExtra("BUNDLE_KEY_PHOTO_FRAME_TYPE", -1));
        PhotoFrames selected = (PhotoFrames) result.getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");
        assertEquals("love", selected.getNameFolder());
        // Clicking grid position 2 gives positionClick 3 and file frame3, so the stored position
        // is one more than the adapter position.
        assertEquals(3, selected.getPositionClick());
    }

    @Test
    public void framePickerKeepsItsGridWhenItsViewOrScreenIsRebuilt() {
        ActivityController<PhotoFrameActivity> controller = Robolectric.buildActivity(PhotoFrameActivity.class,
                new Intent(app(), PhotoFrameActivity.class)).setup();
        PhotoFrameActivity activity = controller.get();
        clickItem(shown(activity, R.id.list_frame_category, 2), 1);
        shown(activity, R.id.grid_photo_Frames, 3);
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment frames = fm.findFragmentById(R.id.layoutContainerFrame);
        // Detaching and reattaching destroys and rebuilds the fragment's view; the grid must then
        // again show at least 3 items.
        fm.beginTransaction().detach(frames).commitNow();
        fm.beginTransaction().attach(frames).commitNow();
        shown(activity, R.id.grid_photo_Frames, 3);

        controller.recreate(); // the system rebuilds the fragment through its default constructor
        TestServer.idle(500);
        // At least one fragment must come back in the recreated activity.
        assertTrue(controller.get().getSupportFragmentManager().getFragments().size() > 0);
    }

    @Test
    public void stickersAndFramesLoadWithPersianDigits() throws IOException {
        Locale locale = Locale.getDefault();
        // A Persian default locale makes Java's locale-aware number formatting produce Persian
        // digits; the finally restores the old locale for other tests.
        Locale.setDefault(new Locale("fa"));
        try {
            StickerActivity stickers = Robolectric.buildActivity(StickerActivity.class, // no extras at all
                    new Intent(app(), StickerActivity.class)).setup().get();
            // The first item's image must hold a BitmapDrawable, a decoded thumbnail, under the
            // Persian locale.
            thumbnailShown(shown(stickers, R.id.grid_sticker, 2), R.id.image_sticker);
            clickItem(stickers.findViewById(R.id.grid_sticker), 0);
            // Clicking a sticker must still end the screen with RESULT_OK under this locale.
            assertTrue("finished", TestServer.idleUntil(stickers::isFinishing, 10000));
            assertEquals(Activity.RESULT_OK, shadowOf(stickers).getResultCode());

            PhotoFrameActivity frames = Robolectric.buildActivity(PhotoFrameActivity.class,
                    new Intent(app(), PhotoFrameActivity.class)).setup().get();
            clickItem(shown(frames, R.id.list_frame_category, 2), 1);
            thumbnailShown(shown(frames, R.id.grid_photo_Frames, 3), R.id.image_sticker);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void stickerScreenReturnsTheSavedSticker() throws IOException {
        // With IS_SORT_TAB set, the pager must hold 3 pages.
        Intent intent = new Intent(app(), StickerActivity.class).putExtra("IS_SORT_TAB", true);
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class, intent).setup().get();
        AdapterView<?> grid = shown(activity, R.id.grid_sticker, 2);
        ViewPager pager = activity.findViewById(R.id.pager_sticker);
        assertEquals(3, pager.getAdapter().getCount());
        // The folder of item 0 is read before the click because it becomes the saved file's name
        // prefix.
        String folder = ((ListSticker) grid.getAdapter().getItem(0)).getFolder();
        clickItem(grid, 1);
        assertTrue("finished", TestServer.idleUntil(activity::isFinishing, 10000));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File sticker = new File(shadowOf(activity).getResultIntent().getStringExtra("BUNDLE_KEY_STICKER_PATH"));
        // Clicking position 1 yields folder_image_2.png, so the image number is the position plus
        // one.
        assertEquals(folder + "_image_2.png", sticker.getName());
        assertEquals(0x89, Files.readAllBytes(sticker.toPath())[0] & 0xff); // PNG signature
        BitmapFactory.Options source = bounds(serverFile("Sticker/" + folder + "/image_2.png"));
        // The saved width equals the server's image_2.png width, so the sticker is kept at source
        // size.
        assertEquals(source.outWidth, bounds(sticker).outWidth);
    }

    @Test
    public void cropAppliesTheDraggedRectangleAndBackCancels() throws IOException {
        File source = jpeg(new File(app().getCacheDir(), "source.jpg"), 400, 300);
        Intent intent = new Intent(app(), CropActivity.class)
                .putExtra("BUNDLE_KEY_URI_CROP", Uri.fromFile(source));
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        TestServer.idle(100);
        View crop = ((ViewGroup) activity.findViewById(R.id.layoutCrop)).getChildAt(0);
        // The screen position of the 400x300 image's lower-right corner is computed as if the
        // bitmap is scaled to fit the view less 16 dp on each side and is centred. scale is the
        // smaller of the two fitting ratios.
        float pad = 16 * activity.getResources().getDisplayMetrics().density;
        float scale = Math.min((crop.getWidth() - 2 * pad) / 400, (crop.getHeight() - 2 * pad) / 300);
        float right = (crop.getWidth() + 400 * scale) / 2, bottom = (crop.getHeight() + 300 * scale) / 2;
        // Dragging that corner up and left by 100 image pixels on each axis shrinks the rectangle
        // from 400x300 to 300x200, which the size checks below expect.
        touch(crop, MotionEvent.ACTION_DOWN, right, bottom);
        touch(crop, MotionEvent.ACTION_MOVE, right - 100 * scale, bottom - 100 * scale);
        touch(crop, MotionEvent.ACTION_UP, right - 100 * scale, bottom - 100 * scale);
        activity.findViewById(R.id.image_crop_apply).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File cropped = new File(shadowOf(activity).getResultIntent().getStringExtra("BUNDLE_KEY_PATH_FILE_CROP"));
        // A JPEG file starts with bytes FF D8, so byte 1 must be 0xd8.
        assertEquals(0xd8, Files.readAllBytes(cropped.toPath())[1] & 0xff); // JPEG
        assertEquals(300, bounds(cropped).outWidth);
        assertEquals(200, bounds(cropped).outHeight);

        // A second instance with the same intent checks the back button: it must finish with
        // RESULT_CANCELED.
        CropActivity second = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        second.findViewById(R.id.image_back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
        assertTrue(second.isFinishing());
    }

    @Test
    public void blurAppliesTheChosenLevel() throws IOException {
        // A plain Activity is the caller, so the intent from startBlurActivityForResult can be
        // captured and used to build BlurActivity; 103 is the request code.
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        BlurActivity.startBlurActivityForResult(editor, jpeg(new File(app().getCacheDir(), "capture.jpg"), 320, 480).getPath(), 103);
        BlurActivity blur = Robolectric.buildActivity(BlurActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        // The idles give the screen time to load the capture and then to apply level 4 before
        // Apply is pressed.
        TestServer.idle(1500);
        blur.findViewById(R.id.blurLevel4).performClick();
        TestServer.idle(1500);
        blur.findViewById(R.id.blurApply).performClick();
        assertTrue("finished", TestServer.idleUntil(blur::isFinishing, 10000));

        assertEquals(Activity.RESULT_OK, shadowOf(blur).getResultCode());
        File result = new File(shadowOf(blur).getResultIntent().getStringExtra("BUNDLE_KEY_PATH_FILE_BLUR"));
        assertEquals(0xd8, Files.readAllBytes(result.toPath())[1] & 0xff);
        assertTrue(bounds(result).outWidth > 0);
    }

    @Test
    public void blurFrameTakesTouchesBeforeAPhotoAndUnloadsAReplacedBlur() throws IOException {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        // Deleting the file makes sure the path does not exist, so the blur screen gets no photo.
        File missing = new File(app().getCacheDir(), "missing.jpg"); // a capture that cannot be read
        missing.delete();
        BlurActivity.startBlurActivityForResult(editor, missing.getPath(), 103);
        BlurActivity grey = Robolectric.buildActivity(BlurActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        TestServer.idle(500);
        View surface = grey.getRenderSurfaceView();
        // Touches on the frame before any photo loads must not throw; surviving them is the whole
        // check for this part.
        touch(surface, MotionEvent.ACTION_DOWN, surface.getWidth() / 2f, surface.getHeight() / 4f); // on the grey frame
        touch(surface, MotionEvent.ACTION_UP, surface.getWidth() / 2f, surface.getHeight() / 4f);

        BlurActivity.startBlurActivityForResult(editor, jpeg(new File(app().getCacheDir(), "capture.jpg"), 320, 480).getPath(), 103);
        BlurActivity blur = Robolectric.buildActivity(BlurActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        // Keeps the last RectangleBlur among the scene's children; rectangle copies it because the
        // lambdas below need an effectively final variable.
        RectangleBlur frame = null;
        for (int i = 0; i < blur.getMainScene().getChildCount(); i++) {
            if (blur.getMainScene().getChildByIndex(i) instanceof RectangleBlur) frame = (RectangleBlur) blur.getMainScene().getChildByIndex(i);
        }
        RectangleBlur rectangle = frame;
        assertTrue("blur shown", TestServer.idleUntil(() -> blurSprite(rectangle) != null, 5000));
        Sprite first = blurSprite(rectangle);
        blur.findViewById(R.id.blurLevel4).performClick();
        assertTrue("blur replaced", TestServer.idleUntil(() -> blurSprite(rectangle) != null && blurSprite(rectangle) != first, 5000));
        // Picking another level replaces the blur sprite, and the old sprite's texture must no
        // longer be loaded to hardware.
        assertFalse(first.getTextureRegion().getTexture().isLoadedToHardware());
    }

    @Test
    public void galleryListsSavedPhotosAndOpensOne() throws IOException {
        // Ages of 1000 and 2000 seconds fix the order: newest first, so older sits at position 1
        // and clicking 0 opens newer.
        File older = savedPhoto("older.jpg", 1000);
        File newer = savedPhoto("newer.jpg", 2000);
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class,
                new Intent(app(), PhotoGalleryActivity.class)).setup().get();
        AdapterView<?> grid = gallery.findViewById(R.id.grid_gallery_photo);
        // The grid is only checked once its first thumbnail has decoded, up to 5000 ms.
        assertTrue("thumbnail shown", TestServer.idleUntil(() -> grid.getChildCount() > 0
                && ((ImageView) grid.getChildAt(0).findViewById(R.id.image_sticker)).getDrawable()
                instanceof BitmapDrawable, 5000));
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(older, grid.getAdapter().getItem(1));
        clickItem(grid, 0);

        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(SavedPhotoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), next.getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH"));
    }

    @Test
    public void savedPhotoSetsWallpaperAndShares() throws IOException {
        String path = savedPhoto("saved.jpg", 1000).getAbsolutePath();
        Intent intent = new Intent(app(), SavedPhotoActivity.class)
                .putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", path);
        SavedPhotoActivity activity = Robolectric.buildActivity(SavedPhotoActivity.class, intent).setup().get();
        TestServer.idle(200);

        // Setting the wallpaper stores the photo path in KEY_SAVE_PATH_PHOTO_BACKGROUND and opens
        // the live wallpaper chooser for MainLiveWallpaperService.
        activity.findViewById(R.id.image_set_wallpaper).performClick();
        assertEquals(path, SharePrefUtils.getString("KEY_SAVE_PATH_PHOTO_BACKGROUND", ""));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(activity, MainLiveWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // Sharing wraps an ACTION_SEND intent that carries the photo as EXTRA_STREAM inside a
        // chooser.
        activity.findViewById(R.id.image_share_photo).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void liveWallpaperShowsThePhotoAndStarsAndBurstsOnTouch() throws IOException {
        // The preference is set before the service is created, so its background has a photo to
        // show.
        SharePrefUtils.putString("KEY_SAVE_PATH_PHOTO_BACKGROUND", jpeg(new File(app().getCacheDir(), "wall.jpg"), 200, 100).getPath());
        MainLiveWallpaperService service = Robolectric.setupService(MainLiveWallpaperService.class);
        TestServer.idle(200);
        assertTrue(service.getEngine().isRunning());
        // Child 0 of the scene holds the background photo and child 1 holds the stars.
        IEntity background = service.mScene.getChildByIndex(0), top = service.mScene.getChildByIndex(1);
        assertEquals(1, background.getChildCount()); // the photo sprite
        assertTrue(background.getChildByIndex(0) instanceof Sprite);
        assertEquals(21, top.getChildCount()); // the pool of burst stars and 20 falling stars
        SpriteGroup pool = (SpriteGroup) top.getChildByIndex(0);
        Sprite first = (Sprite) pool.getChildByIndex(0);
        // Before any touch, the first pool star sits at x -100.
        assertEquals(-100f, first.getX(), 0f);

        // The touch goes through an engine from onCreateEngine; its effect is read from the
        // service's scene. At (400, 600) the first pool star must move away from -100 and fade
        // below alpha 1.
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 400, 600, 0));
        TestServer.idle(200);
        assertNotEquals(-100f, first.getX(), 1f);
        assertTrue(first.getAlpha() < 1f);
    }

    @Test
    public void wallpaperBaseCameraTakesTheDisplaySize() {
        ConfigLibsWallpaper.CAMERA_WIDTH_REAL = 720; // the stored defaults
        ConfigLibsWallpaper.CAMERA_HEIGHT_REAL = 1280;
        MainBaseLiveWallpaperService service = Robolectric.setupService(MainBaseLiveWallpaperService.class);
        Display display = ((WindowManager) app().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The camera must take the default display's width and height rather than the preset
        // 720x1280.
        assertEquals(display.getWidth(), service.mCamera.getWidth(), 0f);
        assertEquals(display.getHeight(), service.mCamera.getHeight(), 0f);
    }

    @Test
    public void menuButtonsStartTheirScreens() throws IOException {
        // One saved photo makes the gallery button open the gallery instead of the no-photo toast.
        savedPhoto("menu.jpg", 1000);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, new Intent(app(),
                MenuActivity.class).putExtra("IS_SHOW_FULL_DIALOG_MY_ADS", false)).setup().get();
        TestServer.idle(500);
        while (shadowOf(menu).getNextStartedActivity() != null) ;
        int[] buttons = {R.id.btnPhotoEditor, R.id.btnPhotoCollage, R.id.btnPhotoFrames, R.id.btnTattooPhoto,
                R.id.btnPhotoGallery, R.id.btnPhotoRate};
        // Each entry is the started class's simple name plus KEY_ACTION and the image limits, or
        // the data string when the intent has no component. Editor and tattoo start with action 1
        // and collage with action 0, all limited to 1 to 9 images.
        String[] expected = {"PickImageExtendsActivity 1 1-9", "PickImageExtendsActivity 0 1-9", "PhotoFrameActivity",
                "PickImageExtendsActivity 1 1-9", "PhotoGalleryActivity", "market://details?id=" + menu.getPackageName()};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            TestServer.idle(100);
            Intent next = shadowOf(menu).getNextStartedActivity();
            // The class name is cut to what follows its last dot; a null result means nothing
            // started and fails against every expected entry.
            String started = next == null ? null : next.getComponent() == null ? next.getDataString()
                    : next.getComponent().getShortClassName().replaceAll(".*\\.", "") + (next.hasExtra("KEY_ACTION")
                    ? " " + next.getIntExtra("KEY_ACTION", -1) + " " + next.getIntExtra("KEY_LIMIT_MIN_IMAGE", -1)
                    + "-" + next.getIntExtra("KEY_LIMIT_MAX_IMAGE", -1) : "");
            assertEquals(menu.getResources().getResourceEntryName(buttons[i]), expected[i], started);
        }
    }

    @Test
    public void menuBackShowsSuggestedAppsAndExitFinishes() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Back opens the MoreAppSuggestDialog fragment, whose pager must fill with the server's
        // suggested apps within 10000 ms.
        menu.onBackPressed();
        TestServer.idle(50);
        Fragment dialog = menu.getSupportFragmentManager().findFragmentByTag("MoreAppSuggestDialog");
        ViewPager pager = dialog.getView().findViewById(R.id.viewpager_more_app);
        assertTrue("suggested apps from the server", TestServer.idleUntil(() -> pager.getAdapter() != null
                && pager.getAdapter().getCount() > 0, 10000));
        // Exit in that dialog must finish the menu.
        dialog.getView().findViewById(R.id.text_view_exit).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void suggestedAppsDismissedBeforeTheServerAnswers() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.onBackPressed();
        // Running pending transactions makes the dialog findable at once, so it is dismissed
        // before any server answer arrives.
        menu.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("MoreAppSuggestDialog");
        dialog.dismiss();
        menu.getSupportFragmentManager().executePendingTransactions();
        // The answer is still cached under SUGGEST_APP after dismissal, and the menu must not be
        // finishing once it arrives.
        assertTrue("answer cached", TestServer.idleUntil(() -> !SharePrefUtils.getString("SUGGEST_APP", "").isEmpty(), 10000));
        TestServer.idle(100);
        assertFalse(menu.isFinishing());
    }

    @Test
    public void myPhotosWithAFolderThatCannotBeListedShowsNoPhotos() throws IOException {
        String folder = AppConst.PATH_FILE_SAVE_PHOTO;
        File notListable = new File(app().getCacheDir(), "photos");
        assertTrue(notListable.createNewFile()); // exists, but listFiles gives null
        // PATH_FILE_SAVE_PHOTO is a mutable static, so the finally must restore it or later tests
        // would use this plain file as their folder.
        AppConst.PATH_FILE_SAVE_PHOTO = notListable.getPath();
        try {
            MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
            while (shadowOf(menu).getNextStartedActivity() != null) ;
            menu.findViewById(R.id.btnPhotoGallery).performClick();
            TestServer.idle(100);
            // With no listable photos, no screen starts and the message_no_photo toast is shown.
            assertNull(shadowOf(menu).getNextStartedActivity());
            assertEquals(menu.getString(R.string.message_no_photo), ShadowToast.getTextOfLatestToast());
        } finally {
            AppConst.PATH_FILE_SAVE_PHOTO = folder;
        }
    }

    @Test
    public void drawerListsAppsNotInstalledAndOpensTheirPages() {
        // The installed package one must be left out, leaving 2 items with package two first.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.stubapps.one";
        shadowOf(app().getPackageManager()).installPackage(installed);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.toggleSlideMenu();
        AdapterView<?> drawer = shown(menu, R.id.list_slider_menu, 2);
        assertEquals("the installed app is left out", 2, drawer.getAdapter().getCount());
        assertEquals("com.example.stubapps.two", ((MoreApp) drawer.getAdapter().getItem(0)).getPackageName());
        while (shadowOf(menu).getNextStartedActivity() != null) ;
        clickItem(drawer, 0); // blank target: the store page
        assertEquals("market://details?id=com.example.stubapps.two", shadowOf(menu).getNextStartedActivity().getDataString());
        clickItem(drawer, 1);
        // Item 1 opens its own web page instead of a store page.
        assertEquals("https://example.com/", shadowOf(menu).getNextStartedActivity().getDataString());
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The list of the id once it shows at least the given number of items (loaded from the server). */
    private static AdapterView<?> shown(Activity activity, int id, int items) {
        // The id is looked up on every poll and null is tolerated, because the list may appear
        // only after loading; the wait lasts up to 10000 ms.
        assertTrue("list shown", TestServer.idleUntil(() -> activity.findViewById(id) != null
                && ((AdapterView<?>) activity.findViewById(id)).getChildCount() >= items, 10000));
        return activity.findViewById(id);
    }

    /** The blur sprite of the blur screen's frame (its child under the photo), or null. */
    private static Sprite blurSprite(RectangleBlur frame) {
        // Returns the first child that is a Sprite with z-index 0; later matches are ignored.
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildByIndex(i) instanceof Sprite && frame.getChildByIndex(i).getZIndex() == 0) return (Sprite) frame.getChildByIndex(i);
        }
        return null;
    }

    private static void thumbnailShown(AdapterView<?> grid, int imageId) {
        // Only the first child is checked, so the grid must already have children, as shown
        // ensures.
        assertTrue("thumbnail shown", TestServer.idleUntil(() -> ((ImageView) grid.getChildAt(0).findViewById(imageId))
                .getDrawable() instanceof BitmapDrawable, 10000));
    }

    private static void clickItem(AdapterView<?> list, int position) {
        assertNotNull(list);
        // getChildAt counts from the first visible row, so the position is offset by
        // getFirstVisiblePosition; an item out of view gives null and fails the assertion.
        View item = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("item " + position + " shown", item);
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
    }

    private static void touch(View view, int action, float x, float y) {
        // The event uses down time 0, the current uptime as event time and meta state 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static File serverFile(String path) {
        // The path is relative to the working directory of the test run.
        return new File("stubs/server/data/APP_DG/APP/PhotoEditor/" + path);
    }

    /**
     * Creates the parent folders, fills a width x height bitmap with one opaque colour and writes
     * it as a quality 90 JPEG, then returns the same file.
     */
    private static File jpeg(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A photo in the app's save folder, with the given age (seconds since 1970). */
    private static File savedPhoto(String name, long modified) throws IOException {
        File file = jpeg(new File(AppConst.PATH_FILE_SAVE_PHOTO, name), 64, 48);
        // setLastModified takes milliseconds, so 2000 seconds becomes 2000000.
        assertTrue(file.setLastModified(modified * 1000));
        return file;
    }

    private static BitmapFactory.Options bounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile fills only outWidth and outHeight and returns no
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options;
    }
}
