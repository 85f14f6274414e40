/*
 * Robolectric tests that drive PhotoEditorActivity as a user would. They start it with the intent
 * extras its callers send, click its buttons and dispatch touches to its render surface at scene
 * coordinates. Then they check the AndEngine entities and the intents it starts. Photos are real
 * JPEG or PNG files written into the app's files folder, and server assets come from TestServer,
 * whose address AppConst.SERVER_URL must hold. Results arrive later on the looper or engine
 * thread, so every check polls with waitFor.
 */
package com.selravik.picture.grid.art.frame;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.SeekBar;

import com.google.gson.Gson;

import base.libs.andengine.ConfigScreen;

import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.activity.SavedPhotoActivity;
import com.selravik.picture.grid.art.frame.ui.activity.StickerActivity;
import com.selravik.picture.grid.art.frame.ui.components.FakeImageSimpleImageLoadingListener;
import com.selravik.picture.grid.art.frame.ui.components.MyImageLoader;
import com.selravik.picture.grid.art.frame.ui.components.RectangleFrame;
import com.selravik.picture.grid.art.frame.ui.components.RectanglePhoto;
import com.selravik.picture.grid.art.frame.ui.components.RectangleTextAndSticker;
import com.selravik.picture.grid.art.frame.ui.components.TYPE_PHOTO_EDITOR;
import com.selravik.picture.grid.art.frame.ui.dialog.DialogInputText;
import com.selravik.picture.grid.art.frame.ui.model.PhotoFrames;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo editor's tools, each driven through the editor's own views and scene. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    @Before
    public void setUp() {
        // Fails fast when AppConst.SERVER_URL differs from the address TestServer.start returns,
        // since every download in these tests goes to that URL.
        assertEquals("AppConst.SERVER_URL was fixed by an earlier test", TestServer.start(), AppConst.SERVER_URL);
        TestServer.freshGlide();
        // Granted up front so the editor's storage writes in the save and share tests find the
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void editorLoadsPhotoAndSavesJpeg() throws Exception {
        final PhotoEditorActivity editor = openEditor();
        // The picked photo was written 400 x 300, so a width of 400 shows the selected cell holds
        // it at full size with no turn.
        assertEquals(400, editor.managerRectanglePhoto.getRectanglePhotoSelected().getBitmap().getWidth());
        // The screen height minus the photo area's height must equal the tools bar's height,
        // within half a pixel of rounding.
        assertEquals("the photo area ends at the bottom tools", editor.findViewById(R.id.layoutToolsMaster).getHeight(),
                ConfigScreen.SCREENHEIGHT - editor.getRectangleMain().getHeight(), 0.5f);

        editor.findViewById(R.id.btnSave).performClick();
        // Polled because the saved screen is started only after the save completes, later than the
        // click returns.
        Intent saved = waitFor("saved screen started", () -> shadowOf(editor).getNextStartedActivity());
        assertEquals(SavedPhotoActivity.class.getName(), saved.getComponent().getClassName());
        File file = new File(saved.getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH"));
        // Canonical files resolve relative parts and links, so the comparison checks the real
        // folder.
        assertEquals(new File(AppConst.PATH_FILE_SAVE_PHOTO).getCanonicalFile(), file.getParentFile().getCanonicalFile());
        try (FileInputStream in = new FileInputStream(file)) {
            // A JPEG starts with the bytes FF D8; the two reads are combined big-endian into one
            // int for the comparison.
            assertEquals("JPEG signature", 0xFFD8, in.read() << 8 | in.read());
        }
    }

    @Test
    public void shareSendsTheCapturedPhotoThroughAChooser() throws Exception {
        final PhotoEditorActivity editor = openEditor();
        editor.findViewById(R.id.btnShare).performClick();
        // Polled like the save: the chooser starts only after the capture is written.
        Intent chooser = waitFor("chooser started", () -> shadowOf(editor).getNextStartedActivity());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI must name the share capture file, whose name ends in .share.png.jpg.
        assertTrue(String.valueOf(image), image.getLastPathSegment().endsWith(".share.png.jpg"));
        // The shadow's started-activity queue is read again: after the chooser was taken it must
        // be empty, so sharing did not also start the saved screen.
        assertNull("no saved-photo screen", shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void collageChangesLayoutKeepingItsThreeCells() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        // Three photos whose red parts are 0, 80 and 160, so each cell shows a distinct image.
        for (int i = 0; i < 3; i++) paths.add(photo("c" + i + ".jpg", 300, 200, Color.rgb(80 * i, 100, 200)));
        // Grid style 3 with three picked paths opens a collage; index 0 is the first photo.
        final PhotoEditorActivity editor = open(editorIntent(TYPE_PHOTO_EDITOR.PHOTO_COLLAGE).putExtra("BUNDLE_KEY_GRID_STYLE", 3)
                .putExtra("BUNDLE_KEY_IMAGE_INDEX", 0).putStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK", paths));
        // all walks the whole scene tree under the photo area, so cells nested in other entities
        // are found too.
        final List<RectanglePhoto> cells = all(editor.getRectangleMain(), RectanglePhoto.class);
        assertEquals(3, cells.size());
        // Waits on the first and last cells as the sign that the photos have loaded.
        waitFor("photos loaded", () -> cells.get(2).getPhoto() != null && cells.get(0).getPhoto() != null);
        editor.findViewById(R.id.btnColor).performClick();
        waitFor("colour panel shown", () -> editor.findViewById(R.id.layoutListColor).isShown());
        // Back is pressed while a panel is open, to check it acts on the panel first and not on
        // the editor itself.
        editor.onBackPressed();
        waitFor("Back closes the colour panel", () -> editor.findViewById(R.id.layoutListColor).getVisibility() == View.GONE);
        assertFalse("no save-confirm dialog", ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // Cell 1's position and width before the switch, used to detect that the new layout moved
        // and resized it.
        final float x1 = cells.get(1).getX(), y1 = cells.get(1).getY(), w1 = cells.get(1).getWidth();

        editor.findViewById(R.id.btnLayout).performClick();
        waitFor("layout panel shown", () -> editor.findViewById(R.id.layoutListLayout).isShown());
        // Picks the layout at index 1 of the panel's row.
        item(editor, R.id.listLayout, 1).performClick();
        waitFor("cells moved", () -> cells.get(1).getX() != x1 || cells.get(1).getY() != y1);
        // The same three cell objects, in the same order, remain after the switch: the layout
        // change moves the existing cells rather than creating new ones.
        assertEquals(cells, all(editor.getRectangleMain(), RectanglePhoto.class));
        assertTrue(cells.get(1).getWidth() != w1);
    }

    @Test
    public void stickerFromStickerScreenIsAddedThenDeletedByItsButton() throws Exception {
        final PhotoEditorActivity editor = openEditor();
        final RectangleTextAndSticker layer = editor.rectangleTextAndSticker;
        // Counting from the starting child count keeps the check independent of how many items the
        // layer already holds.
        final int before = layer.getChildCount();
        Sprite sticker = addTattooSticker(editor);
        assertEquals(before + 1, layer.getChildCount());
        // The selected sticker's alpha reads 50 while the new sticker is selected, and -1 once no
        // sticker is selected, as the end of this test checks.
        assertEquals(50, layer.getAlphaItemStickerSelected());

        // Scene point of the sticker's top-right corner, local (width, 0), where the tap is
        // expected to hit its delete button.
        float[] corner = sticker.convertLocalToSceneCoordinates(sticker.getWidth(), 0);
        // A down then an up at the same point act as one tap.
        touch(editor, MotionEvent.ACTION_DOWN, corner);
        touch(editor, MotionEvent.ACTION_UP, corner);
        waitFor("sticker removed", () -> layer.getChildCount() == before);
        assertEquals(-1, layer.getAlphaItemStickerSelected());
    }

    @Test
    public void rotateButtonTurnsTheStickerWhileHeldOnly() throws Exception {
        final PhotoEditorActivity editor = openEditor();
        Sprite sticker = addTattooSticker(editor);
        float[] centre = sticker.convertLocalToSceneCoordinates(sticker.getWidth() / 2, sticker.getHeight() / 2);
        touch(editor, MotionEvent.ACTION_DOWN, centre); // a tap on the sticker shows its tools
        touch(editor, MotionEvent.ACTION_UP, centre);
        final View rotate = editor.findViewById(R.id.btnRotateR);
        waitFor("sticker tools shown", () -> rotate.isShown());
        // Holds the button for 200 ms of looper time between down and up.
        press(rotate, MotionEvent.ACTION_DOWN);
        TestServer.idle(200);
        press(rotate, MotionEvent.ACTION_UP);
        float held = sticker.getRotation();
        // Requires at least 5 degrees of turn from that 200 ms hold.
        assertTrue("turned while held: " + held, held >= 5);
        TestServer.idle(200);
        // Another 200 ms with zero tolerance: any turn after ACTION_UP fails the test.
        assertEquals("stopped on release", held, sticker.getRotation(), 0f);
    }

    @Test
    public void filterFromServerOverlaysPhotoAndCancelRemovesIt() throws Exception {
        final PhotoEditorActivity editor = openEditor();
        editor.findViewById(R.id.btnFilter).performClick();
        waitFor("filter panel shown", () -> editor.findViewById(R.id.layoutListFilter).isShown());
        // Chooses the first filter in the panel's row.
        item(editor, R.id.listFilter, 0).performClick();
        // Returns the overlay sprite once it exists, so later checks still hold it after it is
        // removed.
        final Sprite overlay = waitFor("filter overlay", () -> editor.rectangleFilter.getPhotoCurrent());
        assertSame(editor.rectangleFilter, overlay.getParent());
        // A height to width ratio of 1 within 0.01 shows the overlay kept the downloaded image's
        // proportions.
        assertEquals("the server's filter1.jpg is square", 1f, overlay.getHeight() / overlay.getWidth(), 0.01f);

        editor.findViewById(R.id.filterCancel).performClick();
        // Cancel clears the current overlay at once, while detaching it from the scene happens
        // later and is polled.
        assertNull(editor.rectangleFilter.getPhotoCurrent());
        waitFor("overlay detached", () -> overlay.getParent() == null);
        waitFor("panel closed", () -> editor.findViewById(R.id.layoutListFilter).getVisibility() == View.GONE);
    }

    @Test
    public void frameModeSwapsItsFrameForOneFromTheServer() throws Exception {
        // One range: frames 1 to 4 all use layout 1.
        final PhotoEditorActivity editor = openFrameEditor("[{\"start\":1,\"end\":4,\"result\":1}]");
        final RectangleFrame frameLayer = all(editor.getRectangleMain(), RectangleFrame.class).get(0);
        // Keeps the starting frame sprite; a different sprite object marks the swap.
        final Sprite first = frameLayer.getFrame();

        editor.findViewById(R.id.btnFrame).performClick();
        final RecyclerView list = editor.findViewById(R.id.horizontal_recycler_view);
        // Returns the first thumbnail's image view only once the list is visible and has bound at
        // least one child.
        View thumb = waitFor("frame thumbs", () -> list.isShown() && list.getChildCount() > 0 ? list.getChildAt(0).findViewById(R.id.image_thumb_frame) : null);
        thumb.performClick();
        Sprite frame = waitFor("frame from server", () -> frameLayer.getFrame() != first ? frameLayer.getFrame() : null);
        assertSame(frameLayer, frame.getParent());
        // A ratio of 400 / 300, about 1.333, is expected for the server frame, and its width must
        // match the photo area's.
        assertEquals(400f / 300f, frame.getHeight() / frame.getWidth(), 0.01f);
        assertEquals(frame.getWidth(), editor.getRectangleMain().getWidth(), 0.5f);
    }

    @Test
    public void textFromInputDialogIsAddedAsItem() throws Exception {
        final PhotoEditorActivity editor = openEditor();
        int before = editor.rectangleTextAndSticker.getChildCount();
        editor.findViewById(R.id.btnText).performClick();
        // The text button shows the dialog during the click, so the latest dialog can be read
        // right away.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogInputText && dialog.isShowing());
        final EditText input = dialog.findViewById(R.id.edtInput);
        input.setText("Hello");
        // Applying turns the typed text into a bitmap (see IBitmap), so the test waits until the
        // input view has a measured size.
        waitFor("input laid out", () -> input.getWidth() > 0 && input.getHeight() > 0);
        dialog.findViewById(R.id.inputTextApply).performClick();
        assertFalse(dialog.isShowing());
        // Apply adds the item before the click returns, so no polling is needed.
        assertEquals(before + 1, editor.rectangleTextAndSticker.getChildCount());
    }

    @Test
    public void cancelAfterChangingTheAppliedFilterOpacityShowsTheAppliedOpacity() throws Exception {
        final PhotoEditorActivity editor = openEditor();
        editor.findViewById(R.id.btnFilter).performClick();
        item(editor, R.id.listFilter, 0).performClick();
        // The overlay fades in to 20 % alpha; the sprite is taken once its alpha is within 0.001
        // of 0.2.
        final Sprite overlay = waitFor("filter faded in at 20 %", () -> editor.rectangleFilter.getPhotoCurrent() != null
                && Math.abs(editor.rectangleFilter.getPhotoCurrent().getAlpha() - 0.2f) < 0.001f ? editor.rectangleFilter.getPhotoCurrent() : null);
        // Applying records 20 as the applied opacity that the later cancel must return to.
        editor.findViewById(R.id.filterApply).performClick();
        waitFor("panel closed", () -> editor.findViewById(R.id.layoutListFilter).getVisibility() == View.GONE);

        editor.findViewById(R.id.btnFilter).performClick();
        waitFor("filter panel shown", () -> editor.findViewById(R.id.layoutListFilter).isShown());
        ((SeekBar) editor.findViewById(R.id.seekBarAlphaFilter)).setProgress(70);
        // Moving the seek bar to 70 previews an alpha of 0.7 right away, before any apply.
        assertEquals(0.7f, overlay.getAlpha(), 0.001f);
        editor.findViewById(R.id.filterCancel).performClick();
        // Cancel must restore the applied 20 in both the stored value and the sprite's alpha, not
        // keep the previewed 70.
        assertEquals(20, editor.rectangleFilter.getAlphaCurrent());
        assertEquals(0.2f, overlay.getAlpha(), 0.001f);
    }

    @Test
    public void pickedPhotoIsTurnedByItsExifClosesItsStreamsAndIsSwappedBetweenEngineSteps() throws Exception {
        final PhotoEditorActivity editor = openEditor();
        final RectanglePhoto cell = editor.managerRectanglePhoto.getRectanglePhotoSelected();
        final Sprite before = cell.getPhoto();
        final String path = photo("picked photo.jpg", 400, 300, Color.GREEN); // its file URI escapes the space
        ExifInterface exif = new ExifInterface(path);
        // Orientation 90 on a 400 x 300 photo means the shown bitmap should be 300 wide once it is
        // turned.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Counts the photo's open streams, adding one on each open and removing one on close, so 0
        // at the end means every stream was closed.
        final AtomicInteger open = new AtomicInteger();
        // Registers the file URI with the content resolver shadow, so the editor's reads of it go
        // through this counting stream.
        shadowOf(editor.getContentResolver()).registerInputStreamSupplier(Uri.fromFile(new File(path)), () -> {
            try {
                open.incrementAndGet();
                return new FileInputStream(path) {
                    @Override
                    public void close() throws IOException {
                        open.decrementAndGet();
                        super.close();
                    }
                };
            } catch (IOException e) {
                // The supplier cannot throw checked exceptions, so the IOException is wrapped.
                throw new UncheckedIOException(e);
            }
        });

        editor.pickImage(1); // as a tap on the cell does
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The engine thread takes this lock for each step, so while the test holds it the photo
        // swap has to wait.
        Engine.EngineLock step = editor.getEngine().getEngineLock();
        step.lock(); // as while the engine steps the scene
        try {
            shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("KEY_PATH_IMAGE_RESULT", path));
            // One second gives the decode time to finish, yet the cell must still show the old
            // sprite because the swap needs the lock.
            Thread.sleep(1000);
            assertSame("no sprite swapped during a step", before, cell.getPhoto());
        } finally {
            // Unlocking in finally releases the engine even when the assertion fails, so later
            // waits are not blocked.
            step.unlock();
        }
        waitFor("picked photo shown", () -> cell.getPhoto() != null && cell.getPhoto() != before);
        assertEquals("turned a quarter", 300, cell.getBitmap().getWidth());
        assertEquals("streams closed", 0, open.get());
    }

    @Test
    public void aFrameWithFewerCellsHandsTheRemovedCellsSelectionToACellLeft() throws Exception {
        // Frame 1 maps to layout 2, and frames 2 to 4 map to layout 1: two cells now and one after
        // the switch.
        final PhotoEditorActivity editor = openFrameEditor("[{\"start\":1,\"end\":1,\"result\":2},{\"start\":2,\"end\":4,\"result\":1}]");
        final RectangleFrame frameLayer = all(editor.getRectangleMain(), RectangleFrame.class).get(0);
        final Sprite first = frameLayer.getFrame();
        List<RectanglePhoto> cells = all(editor.getRectangleMain(), RectanglePhoto.class);
        assertEquals(2, cells.size());
        RectanglePhoto second = cells.get(1);
        // A tap at the centre of cell 1 selects that cell.
        float[] centre = second.convertLocalToSceneCoordinates(second.getWidth() / 2, second.getHeight() / 2);
        touch(editor, MotionEvent.ACTION_DOWN, centre);
        touch(editor, MotionEvent.ACTION_UP, centre);
        assertSame(second, editor.managerRectanglePhoto.getRectanglePhotoSelected());

        editor.findViewById(R.id.btnFrame).performClick(); // the picker was left; frame 2 has one cell
        final RecyclerView list = editor.findViewById(R.id.horizontal_recycler_view);
        // Waits for at least two thumbnails and takes the second one, which is frame 2.
        View thumb = waitFor("frame thumbs", () -> list.isShown() && list.getChildCount() > 1 ? list.getChildAt(1).findViewById(R.id.image_thumb_frame) : null);
        thumb.performClick();
        waitFor("one cell left", () -> frameLayer.getFrame() != first && all(editor.getRectangleMain(), RectanglePhoto.class).size() == 1);
        // The remaining first cell takes over the selection that belonged to the removed second
        // cell.
        assertSame(cells.get(0), editor.managerRectanglePhoto.getRectanglePhotoSelected());
    }

    @Test
    public void twoDownloadsStartedTogetherBothComplete() throws Exception {
        PhotoEditorActivity editor = openEditor();
        final List<String> completed = new ArrayList<>();
        // filter1.jpg and filter2.jpg are started back to back without waiting, so the two
        // downloads overlap.
        for (int i = 1; i <= 2; i++) {
            MyImageLoader.download(editor, AppConst.SERVER_URL + "APP_DG/APP/PhotoEditor/Filter/filter" + i + ".jpg",
                    new FakeImageSimpleImageLoadingListener(MyImageLoader.getSingleFakeImage(editor, "")) {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            completed.add(imageUri);
                        }
                    }, null);
        }
        // Both URIs must arrive; a lost completion makes waitFor time out after 10 s.
        waitFor("both downloads completed", () -> completed.size() == 2);
    }

    // ---- helpers ----

    /** The editor as MenuActivity opens it for one picked photo (400 x 300), once that photo is loaded. */
    private static PhotoEditorActivity openEditor() throws Exception {
        // Photo mode with a single 400 x 300 blue JPEG, the size the save test checks.
        final PhotoEditorActivity editor = open(editorIntent(TYPE_PHOTO_EDITOR.PHOTO_EDITOR)
                .putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", photo("one.jpg", 400, 300, Color.BLUE)));
        // Returns only after the selected cell has a photo sprite, so each test starts on a loaded
        // editor.
        waitFor("photo loaded", () -> editor.managerRectanglePhoto.getRectanglePhotoSelected().getPhoto() != null);
        return editor;
    }

    /** The editor in frame mode as the frame picker opens it ("love", frame 1 from a file), once that frame shows. */
    private static PhotoEditorActivity openFrameEditor(String defineFrame) throws Exception {
        // Category JSON built around the given defineFrame ranges, with four frames in folder
        // love.
        PhotoFrames category = new Gson().fromJson("{\"nameFolder\":\"love\",\"totalFrame\":4,\"defineFrame\":" + defineFrame + "}", PhotoFrames.class);
        // Frame 1 is the chosen one, so its range sets the starting layout.
        category.setPositionClick(1);
        // The starting frame comes from a transparent 200 x 200 PNG file passed by path, with
        // frame type 0.
        final PhotoEditorActivity editor = open(editorIntent(TYPE_PHOTO_EDITOR.PHOTO_FRAME).putExtra("BUNDLE_KEY_FRAME_SELECTED", category)
                .putExtra("BUNDLE_KEY_PATH_FILE_FRAME", photo("frame.png", 200, 200, Color.TRANSPARENT)).putExtra("BUNDLE_KEY_PHOTO_FRAME_TYPE", 0));
        waitFor("frame from file", () -> all(editor.getRectangleMain(), RectangleFrame.class).get(0).getFrame());
        return editor;
    }

    /** A sticker of the "Tattoo" category as the sticker screen returns it (added at alpha 50, selected). */
    private static Sprite addTattooSticker(PhotoEditorActivity editor) throws Exception {
        // Writes a 120 x 120 red image at the path the format gives for category Tattoo and number
        // 1.
        String path = photo(new File(String.format(Locale.US, AppConst.SAVE_STICKER_PATH, "Tattoo", 1)), 120, 120, Color.RED);
        editor.findViewById(R.id.btnSticker).performClick();
        // The sticker button starts StickerActivity for a result, and the test answers that
        // request directly with the file path.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(StickerActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("BUNDLE_KEY_STICKER_PATH", path));
        RectangleTextAndSticker layer = editor.rectangleTextAndSticker;
        // The layer's last child is taken to be the newly added sticker.
        return (Sprite) layer.getChildByIndex(layer.getChildCount() - 1);
    }

    private static void press(View button, int action) {
        long now = SystemClock.uptimeMillis();
        // One event at the button's centre, so the button's touch handling sees a raw down or up.
        MotionEvent event = MotionEvent.obtain(now, now, action, button.getWidth() / 2f, button.getHeight() / 2f, 0);
        button.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Every entity of the class under root (depth first). */
    private static <T> List<T> all(IEntity root, Class<T> type) {
        // Each match is added before its own children are searched, so parents come before their
        // descendants and matches nested inside matches are found too.
        List<T> found = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            IEntity child = root.getChildByIndex(i);
            if (type.isInstance(child)) found.add(type.cast(child));
            found.addAll(all(child, type));
        }
        return found;
    }

    /** A touch on the editor's surface at a scene point (the camera spans the surface). */
    private static void touch(PhotoEditorActivity editor, int action, float[] scene) {
        View surface = editor.getRenderSurfaceView();
        Camera camera = editor.getEngine().getCamera();
        long now = SystemClock.uptimeMillis();
        // Scales scene coordinates to surface pixels: with a camera 720 wide on a 360 px surface,
        // scene x 100 maps to 50.
        MotionEvent event = MotionEvent.obtain(now, now, action, scene[0] * surface.getWidth() / camera.getWidth(),
                scene[1] * surface.getHeight() / camera.getHeight(), 0);
        // The surface must consume the event; otherwise the scene ignored the touch.
        assertTrue(surface.dispatchTouchEvent(event));
        event.recycle();
    }

    /** Item index of a panel's list (the panel adds one row of items to the list view once built). */
    private static View item(final Activity activity, final int listId, final int index) {
        // Polls until the list's first child, the row, exists and has more than index children.
        return waitFor("panel items", () -> {
            ViewGroup list = activity.findViewById(listId);
            ViewGroup row = list.getChildCount() > 0 ? (ViewGroup) list.getChildAt(0) : null;
            return row != null && row.getChildCount() > index ? row.getChildAt(index) : null;
        });
    }

    private static Intent editorIntent(TYPE_PHOTO_EDITOR type) {
        return new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", type).putExtra("IS_SORT_TAB", false);
    }

    /** A real JPEG (PNG for *.png) of one colour in the app's files folder. */
    private static String photo(String name, int w, int h, int color) throws Exception {
        return photo(new File(RuntimeEnvironment.getApplication().getFilesDir(), name), w, h, color);
    }

    private static String photo(File file, int w, int h, int color) throws Exception {
        // ARGB_8888 keeps the alpha, so a Color.TRANSPARENT PNG stays transparent, while JPEG
        // drops it.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Creates any missing folders, such as the category folder in the sticker path.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 only affects JPEG; PNG is lossless and ignores the value.
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private static PhotoEditorActivity open(Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible.
        final PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        // The scene and the filter layer are not ready when setup returns, so the helper waits for
        // both.
        waitFor("scene built", () -> editor.rectangleFilter != null && editor.getMainScene() != null);
        return editor;
    }

    /** Runs the main looper until the value is non-null and not false (10 s at most). */
    private static <T> T waitFor(String what, Callable<T> value) {
        try {
            // 500 rounds of 20 ms give the 10 s limit; time is counted in idle steps, not wall
            // clock, so slow value calls stretch it.
            for (int t = 0; t < 10000; t += 20) {
                T v = value.call();
                // Accepts any non-null value except Boolean.FALSE, so a Callable can return either
                // a condition or the object being waited for.
                if (v != null && !Boolean.FALSE.equals(v)) return v;
                TestServer.idle(20);
            }
        } catch (Exception e) {
            // An exception from the value is not retried: it fails at once, with the description,
            // even when views are not built yet.
            throw new AssertionError(what, e);
        }
        throw new AssertionError("timed out: " + what);
    }
}
