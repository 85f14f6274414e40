/*
 * Full-screen text editor that lets the user type text, style it, and hand a rendered bitmap of it
 * to an IBitmap callback. A bottom bar switches among four tabs (keyboard, adjustment, font,
 * color). A layout listener on the activity's content view measures the soft keyboard and sizes
 * the tab area to fill the keyboard's space. When the keyboard closes while the keyboard tab is
 * active, the listener switches to the adjustment tab. Style buttons rebuild the EditText content
 * with spans, and color choices set its text and hint color. onApply draws the EditText into a
 * bitmap. The tab field is the shared state that both the click handler and the layout listener
 * read and write.
 */
package com.selravik.picture.grid.art.frame.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import base.libs.andengine.ConfigScreen;

import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.adapter.ColorAdapter;
import com.selravik.picture.grid.art.frame.ui.adapter.FontAdapter;
import com.selravik.picture.grid.art.frame.ui.interfaces.IBitmap;

import java.util.List;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.UtilLib;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

public class DialogInputText extends Dialog implements
        OnCustomClickListener {

    private static final String TAG = DialogInputText.class
            .getSimpleName();

    /**
     * Current text color; it also seeds the color picker the first time the picker is created.
     */
    private int color = Color.WHITE;
    /**
     * Used both as the seek bar progress and as the text size, which setTextSize(float) reads in
     * scaled pixels.
     */
    private int size = 24;

    private int colorTab = Color.parseColor("#8a8686");
    private int colorTabSelect = Color.parseColor("#f9487a");

    /**
     * Font panel height is 35% of the screen height, computed in float: a 1920 px screen gives
     * 1920 / 100 * 35 = 672 px.
     */
    private final int heightLayoutFont = (int) ((float) ConfigScreen.SCREENHEIGHT
            / 100 * 35);

    private IBitmap mIBitmap;
    private PhotoEditorActivity photoEditorActivity;
    private Spannable wordToSpan;
    private ColorPickerDialog mColorPickerDialog;
    private int heightKeyBoard;

    private int totalColumnGridColor = 9;
    private int totalRowGridColor = 4;

    /**
     * Instance fields initialize in textual order, so totalColumnGridColor (9) must stay declared
     * above this line. If it were moved below, it would still be 0 here, and this integer division
     * would throw. Example: a 1080 px width gives 120 px cells.
     */
    private final int wItemColor = ConfigScreen.SCREENWIDTH
            / totalColumnGridColor;
    /**
     * Keeps each color cell at a 60:80 height-to-width ratio: 120 px wide gives 120 * 60 / 80 = 90
     * px high.
     */
    private final int hItemColor = wItemColor * 60 / 80;

    public enum TAB {
        KEYBOARD, ADJUSTMENT, FONT, COLOR;
    }

    /**
     * Which tab is active. The click handler and the keyboard layout listener both read and write
     * it.
     */
    private TAB tab = TAB.KEYBOARD;

    public DialogInputText(final PhotoEditorActivity photoEditorActivity,
            IBitmap mIBitmap) {
        super(photoEditorActivity,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.photoEditorActivity = photoEditorActivity;
        this.mIBitmap = mIBitmap;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.mylibsutil_bg_null);
        setContentView(R.layout.dialog_input_text);

        inputTextApply = (ImageView) findViewById(R.id.inputTextApply);
        inputTextCancel = (ImageView) findViewById(R.id.inputTextCancel);
        UtilLib.getInstance().setOnCustomTouchViewScale(inputTextApply, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(inputTextCancel, this);

        layoutBottomDialogInputText = (RelativeLayout) findViewById(R.id.layoutBottomDialogInputText);

        iconTabKeyBoard = (ImageView) findViewById(R.id.iconTabKeyBoard);
        iconTabAdjustment = (ImageView) findViewById(R.id.iconTabAdjustment);
        iconTabFont = (ImageView) findViewById(R.id.iconTabFont);
        iconTabColor = (ImageView) findViewById(R.id.iconTabColor);
        setColorForTab(iconTabKeyBoard, colorTabSelect);

        btnTabKeyBoard = (LinearLayout) findViewById(R.id.btnTabKeyBoard);
        btnTabAdjustment = (LinearLayout) findViewById(R.id.btnTabAdjustment);
        btnTabFont = (LinearLayout) findViewById(R.id.btnTabFont);
        btnTabColor = (LinearLayout) findViewById(R.id.btnTabColor);
        layoutAllTab = (LinearLayout) findViewById(R.id.layoutAllTab);
        UtilLib.getInstance().setOnCustomTouchViewScale(btnTabKeyBoard, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(btnTabAdjustment, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(btnTabFont, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(btnTabColor, this);

        layoutAdjustment = (LinearLayout) findViewById(R.id.layoutAdjustment);
        layoutFont = (LinearLayout) findViewById(R.id.layoutFont);
        layoutColor = (FrameLayout) findViewById(R.id.layoutColor);
        layoutTabKeyBoard = (LinearLayout) findViewById(R.id.layoutTabKeyBoard);

        // Fixes the font panel's height before the first layout pass, so the grid inside it gets a
        // bounded area.
        layoutFont.getLayoutParams().height = heightLayoutFont;

        initTabAdjustment();

        final Window mRootWindow = photoEditorActivity.getWindow();
        View mRootView = mRootWindow.getDecorView().findViewById(
                android.R.id.content);
        // The listener sits on the activity's content view, not on this dialog. It fires on every
        // global layout of the activity, whether or not this dialog is showing.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        mRootWindow
                                .getDecorView()
                                .getWindowVisibleDisplayFrame(r);
                        // Keyboard height is the screen height minus the visible frame height.
                        // Example: 1920 - 1100 = 820 px. A result of 0, meaning the visible frame
                        // spans the full screen height, is treated as the keyboard being closed.
                        heightKeyBoard = ConfigScreen.SCREENHEIGHT
                                - r.height();
                        if (heightKeyBoard == 0) {
                            // key board close
                            if (tab == TAB.KEYBOARD) {
                                layoutAllTab.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                clearColorSelectTab();
                                clickTabAdjustment();
                            }
                        } else {
                            // key board show
                            tab = TAB.KEYBOARD;
                            // Sizes the tab area so the bottom bar fills the space the keyboard
                            // covers. Example: keyboard 820, bottom layout 300, tab row 120 gives
                            // 820 - 300 + 120 = 640 px.
                            int h = heightKeyBoard
                                    - layoutBottomDialogInputText
                                            .getLayoutParams().height
                                    + layoutTabKeyBoard.getLayoutParams().height;
                            layoutAllTab.getLayoutParams().height = h;
                            clearColorSelectTab();
                            setColorForTab(iconTabKeyBoard, colorTabSelect);
                        }
                        // Changing a layout param's height does not itself request a layout.
                        // Toggling visibility forces the new height to be measured and drawn.
                        layoutAllTab.setVisibility(View.GONE);
                        layoutAllTab.setVisibility(View.VISIBLE);
                    }
                });

        edtInput = (EditText) findViewById(R.id.edtInput);
        gridViewFont = (GridView) findViewById(R.id.gridViewFont);
        gridViewFont.setAdapter(new FontAdapter(photoEditorActivity, edtInput));

        gridViewColor = (GridView) findViewById(R.id.gridViewColor);
        // Cells are sized from the screen width computed above. A preset color goes straight to
        // the EditText, and the custom entry opens the picker.
        gridViewColor.setAdapter(new ColorAdapter(photoEditorActivity,
                wItemColor, hItemColor, new ColorAdapter.OnItemColor() {

                    @Override
                    public void OnItemColorClick(int color) {
                        setColorForEditText(color);
                    }

                    @Override
                    public void OnItemColorCustomClick() {
                        showDialogSelectColor();
                    }
                }));

        // The dialog starts with every panel hidden and every tab icon grey, which also clears the
        // keyboard highlight set earlier in the constructor. A tap or the layout listener selects
        // a tab later.
        hideAllTab();
    }

    private LinearLayout btnTabKeyBoard, btnTabAdjustment, btnTabFont,
            btnTabColor;
    private ImageView iconTabKeyBoard, iconTabAdjustment, iconTabFont,
            iconTabColor;
    private LinearLayout layoutTabKeyBoard, layoutAdjustment, layoutFont,
            layoutAllTab;
    private FrameLayout layoutColor;
    private GridView gridViewFont;
    private GridView gridViewColor;
    private EditText edtInput;
    private SeekBar seekBarTextSize;
    private LinearLayout btnNormal, btnBold, btnItalic, btnUnderline,
            btnStrike;
    private LinearLayout btnAlignmentLeft, btnAlignmentCenter,
            btnAlignmentRight;
    private RelativeLayout layoutBottomDialogInputText;
    private Drawable backgroundDefaultEditText;

    private void initTabAdjustment() {
        seekBarTextSize = (SeekBar) findViewById(R.id.seekBarTextSize);
        // The listener is attached after this call, so the initial 24 is not pushed to the
        // EditText by the listener.
        seekBarTextSize.setProgress(size);
        seekBarTextSize
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar v, int progress,
                            boolean fromUser) {
                        // Runs for every progress change, whether from the user or from code,
                        // because fromUser is not checked.
                        size = progress;
                        edtInput.setTextSize(size);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

        btnNormal = (LinearLayout) findViewById(R.id.btnNormal);
        btnBold = (LinearLayout) findViewById(R.id.btnBold);
        btnItalic = (LinearLayout) findViewById(R.id.btnItalic);
        btnUnderline = (LinearLayout) findViewById(R.id.btnUnderline);
        btnStrike = (LinearLayout) findViewById(R.id.btnStrike);
        // Each style button is routed to OnCustomClick through UtilLib's touch-scale listener, the
        // same way as the tab buttons.
        UtilLib.getInstance().setOnCustomTouchViewScale(btnNormal, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(btnBold, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(btnItalic, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(btnUnderline, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(btnStrike, this);

        btnAlignmentLeft = (LinearLayout) findViewById(R.id.btnAlignmentLeft);
        btnAlignmentCenter = (LinearLayout) findViewById(R.id.btnAlignmentCenter);
        btnAlignmentRight = (LinearLayout) findViewById(R.id.btnAlignmentRight);
        UtilLib.getInstance().setOnCustomTouchViewScale(btnAlignmentLeft, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(btnAlignmentCenter,
                this);
        UtilLib.getInstance().setOnCustomTouchViewScale(btnAlignmentRight, this);
    }

    /**
     * Hides only the three panels and resets the icon tints. It does not touch the keyboard or the
     * tab area height, so callers handle those.
     */
    private void hideAllTab() {
        layoutAdjustment.setVisibility(View.GONE);
        layoutFont.setVisibility(View.GONE);
        layoutColor.setVisibility(View.GONE);
        setColorForTab(iconTabKeyBoard, colorTab);
        setColorForTab(iconTabAdjustment, colorTab);
        setColorForTab(iconTabFont, colorTab);
        setColorForTab(iconTabColor, colorTab);
    }

    /**
     * SRC_ATOP paints the color only over the icon's opaque pixels, so the icon shape is kept
     * while its color changes.
     */
    private void setColorForTab(ImageView view, int color) {
        Drawable drawable = view.getDrawable();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        view.setImageDrawable(drawable);
    }

    private ImageView inputTextApply, inputTextCancel;

    public void showDialog() {
        // Resetting to KEYBOARD before showing means the next keyboard close will move to the
        // adjustment tab.
        tab = TAB.KEYBOARD;
        show();
        // Restores the background that onApply removed. View.setBackground needs API 16, so the
        // call is guarded by the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && backgroundDefaultEditText != null) {
            edtInput.setBackground(backgroundDefaultEditText);
        }
        edtInput.setCursorVisible(true);
        edtInput.requestFocus();
        // Toggling visibility forces a redraw, so the restored background and cursor appear.
        edtInput.setVisibility(View.GONE);
        edtInput.setVisibility(View.VISIBLE);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) edtInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtInput.getWindowToken(), 0);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) edtInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtInput, 0);
    }

    /**
     * Shared by the adjustment button and by the layout listener's keyboard-closed branch.
     */
    private void clickTabAdjustment() {
        tab = TAB.ADJUSTMENT;
        hideAllTab();
        hideKeyboard();
        layoutAdjustment.setVisibility(View.VISIBLE);
        setColorForTab(iconTabAdjustment, colorTabSelect);
        // WRAP_CONTENT undoes the keyboard-height sizing, so the tab area shrinks to the
        // adjustment panel.
        layoutAllTab.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Unlike hideAllTab, this resets only the icon tints and leaves the panels' visibility alone.
     */
    private void clearColorSelectTab() {
        setColorForTab(iconTabAdjustment, colorTab);
        setColorForTab(iconTabColor, colorTab);
        setColorForTab(iconTabFont, colorTab);
        setColorForTab(iconTabKeyBoard, colorTab);
    }

    @Override
    public void OnCustomClick(View view, MotionEvent event) {
        // Every registered button reaches this switch by its view id. Ids not listed here fall
        // through to default and do nothing.
        switch (view.getId()) {
        case R.id.inputTextCancel:
            dismiss();
            break;

        case R.id.inputTextApply:
            onApply();
            break;
        // The tab area height is not set here. The layout listener resizes it once the keyboard
        // actually appears.
        case R.id.btnTabKeyBoard:
            tab = TAB.KEYBOARD;
            hideAllTab();
            setColorForTab(iconTabKeyBoard, colorTabSelect);
            showKeyboard();
            break;
        case R.id.btnTabAdjustment:
            clickTabAdjustment();

            break;
        case R.id.btnTabFont:
            tab = TAB.FONT;
            hideAllTab();
            hideKeyboard();
            layoutFont.setVisibility(View.VISIBLE);
            setColorForTab(iconTabFont, colorTabSelect);
            layoutAllTab.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            break;
        case R.id.btnTabColor:
            tab = TAB.COLOR;
            hideAllTab();
            hideKeyboard();
            layoutColor.setVisibility(View.VISIBLE);
            setColorForTab(iconTabColor, colorTabSelect);
            layoutAllTab.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            break;
        case R.id.btnNormal:
            // Copies the current text into a new spannable, strips bold, italic, underline and
            // strike spans, then replaces the EditText content with the result.
            wordToSpan = new SpannableString(edtInput.getText());
            clearTextStyles(wordToSpan);
            edtInput.setText(wordToSpan);
            refreshInputText();
            break;
        case R.id.btnBold:
            // The span covers the whole current text: for "Hi", that is 0 to 2.
            // Exclusive-exclusive means characters typed later at either end are not bold. Bold
            // followed by italic stacks two StyleSpans, which renders as bold italic until Normal
            // clears them.
            wordToSpan = new SpannableString(edtInput.getText());
            wordToSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, edtInput
                    .getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            edtInput.setText(wordToSpan);
            refreshInputText();
            break;
        case R.id.btnItalic:
            wordToSpan = new SpannableString(edtInput.getText());
            wordToSpan.setSpan(new StyleSpan(Typeface.ITALIC), 0, edtInput
                    .getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            edtInput.setText(wordToSpan);
            refreshInputText();

            break;
        case R.id.btnUnderline:
            wordToSpan = new SpannableString(edtInput.getText());
            wordToSpan.setSpan(new UnderlineSpan(), 0, edtInput.getText()
                    .length(), 0);
            edtInput.setText(wordToSpan);
            refreshInputText();

            break;
        case R.id.btnStrike:
            wordToSpan = new SpannableString(edtInput.getText());
            wordToSpan.setSpan(new StrikethroughSpan(), 0, edtInput.getText()
                    .length(), 0);
            edtInput.setText(wordToSpan);
            refreshInputText();

            break;
        case R.id.btnAlignmentLeft:
            // Alignment changes the gravity of the whole EditText, not of a span, so it survives
            // the Normal reset.
            edtInput.setGravity(Gravity.LEFT);
            refreshInputText();
            break;
        case R.id.btnAlignmentCenter:
            edtInput.setGravity(Gravity.CENTER);
            refreshInputText();

            break;
        case R.id.btnAlignmentRight:
            edtInput.setGravity(Gravity.RIGHT);
            refreshInputText();

            break;

        // The custom color button opens the same picker as the adapter's custom entry.
        case R.id.btnCustomColor:
            showDialogSelectColor();

            break;

        default:
            break;
        }
    }

    /**
     * Toggling visibility from GONE to VISIBLE forces a remeasure and redraw after a span or
     * gravity change.
     */
    private void refreshInputText() {
        edtInput.setVisibility(View.GONE);
        edtInput.setVisibility(View.VISIBLE);
    }

    /**
     * Works in place on the given spannable and removes only the style, strikethrough and
     * underline spans; text color and typeface are left as they are.
     */
    public void clearTextStyles(Spannable tmp) {
        StyleSpan[] styleSpans = tmp.getSpans(0, tmp.length(),
                StyleSpan.class);
        for (StyleSpan span : styleSpans) {
            tmp.removeSpan(span);
        }
        StrikethroughSpan[] strikethroughSpans = tmp.getSpans(0, tmp.length(),
                StrikethroughSpan.class);
        for (StrikethroughSpan span : strikethroughSpans) {
            tmp.removeSpan(span);
        }
        UnderlineSpan[] underlineSpans = tmp.getSpans(0, tmp.length(),
                UnderlineSpan.class);
        for (UnderlineSpan span : underlineSpans) {
            tmp.removeSpan(span);
        }
    }

    public void onApply() {
        // Empty text shows a toast and keeps the dialog open, so no bitmap is produced.
        if (edtInput.getText().toString().length() != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The background is saved so showDialog can restore it, and removed so the bitmap
                // holds only the text.
                backgroundDefaultEditText = edtInput.getBackground();
                edtInput.setBackground(null);
            }
            // Hides the cursor, selection and composing underline so none of them is drawn into
            // the bitmap.
            edtInput.setCursorVisible(false);
            edtInput.setSelectAllOnFocus(false);
            edtInput.setSelected(false);
            edtInput.clearComposingText();
            // The bitmap matches the EditText's current size. ARGB_8888 keeps the areas where the
            // background was removed transparent.
            Bitmap bitmap = Bitmap.createBitmap(edtInput.getWidth(),
                    edtInput.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Lays the view out at the origin so draw() places its content at (0, 0) of the
            // canvas.
            edtInput.layout(0, 0, edtInput.getWidth(), edtInput.getHeight());
            edtInput.draw(canvas);
            // The bitmap is handed to the callback before the dialog is dismissed.
            mIBitmap.onCompleted(bitmap);
            dismiss();
        } else {
            Toast.makeText(
                    photoEditorActivity,
                    photoEditorActivity.getResources().getString(
                            R.string.message_not_input_text),
                    Toast.LENGTH_SHORT).show();
        }

    }

    public void showDialogSelectColor() {
        // The picker is created once, seeded with the color current at that moment. Later calls
        // reuse it without resetting its starting color. The alpha slider allows semi-transparent
        // text.
        if (mColorPickerDialog == null) {
            mColorPickerDialog = new ColorPickerDialog(photoEditorActivity,
                    color);
            mColorPickerDialog.setAlphaSliderVisible(true);
            mColorPickerDialog
                    .setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                        @Override
                        public void onColorChanged(int mcolor) {
                            setColorForEditText(mcolor);
                        }
                    });

        }
        mColorPickerDialog.show();

    }

    /**
     * Stores the color for the picker and applies it to both the text and the hint, so even a
     * placeholder shows the chosen color.
     */
    private void setColorForEditText(int color) {
        this.color = color;
        edtInput.setTextColor(color);
        edtInput.setHintTextColor(color);
    }

    /**
     * An empty body adds no shortcut groups, so this dialog reports no keyboard shortcuts.
     */
    @Override
    public void onProvideKeyboardShortcuts(
            List<KeyboardShortcutGroup> data, @Nullable Menu menu,
            int deviceId) {
    }
}
