/*
 * Drives the bottom tool bar shown while an item is being edited. It wires the transform buttons
 * (change photo, flips, zooms, rotations) and the cancel and apply icons to one touch handler.
 * That handler turns each press into a view id plus a touch action, which onClick forwards to the
 * OnLayoutTools listener; findID sets that listener to the activity. setVisibleLayoutTools shows
 * or hides the bar through UtilLib's handlerDoWork, chooses the button set with setTypeShow and,
 * on show, syncs the alpha slider with the selected sticker. Slider changes go back to the
 * RectangleTextAndSticker cached at that show.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import base.libs.andengine.ConfigScreen;

import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnLayoutTools;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.UtilLib;

public class ToolsBottom implements SeekBar.OnSeekBarChangeListener {

    /**
     * Supplies the editor type, the blur and crop return flags and the sort-tab flag, and also
     * acts as the OnLayoutTools listener.
     */
    private PhotoEditorActivity photoEditorActivity;
    private OnLayoutTools onLayoutTools;
    /**
     * Refreshed on every VISIBLE request in setVisibleLayoutTools. Until the first such request it
     * stays null, so slider moves are ignored.
     */
    private RectangleTextAndSticker rectangleTextAndSticker;

    private RelativeLayout layoutTools;
    private LinearLayout layoutAlphaSticker;
    private SeekBar seekBarAlphaSticker;

    private ImageView toolsCancel;
    private ImageView toolsApply;


    /**
     * Change Photo , Rotate 360
     */
    private LinearLayout btnChangePhoto;
    private ImageView iconChangePhoto;
    private LinearLayout btnRotate360;

    /**
     * Flip
     */
    private LinearLayout btnFlipV;
    private ImageView iconFlipV;
    private LinearLayout btnFlipH;
    private ImageView iconFlipH;

    /**
     * Zoom In & Out
     */
    private LinearLayout btnZoomIn;
    private ImageView iconZoomIn;
    private LinearLayout btnZoomOut;
    private ImageView iconZoomOut;

    /**
     * Rotate
     */
    private LinearLayout btnRotateL;
    private ImageView iconRotateL;
    private LinearLayout btnRotateR;
    private ImageView iconRotateR;

    /**
     * Size and state
     */
    private int widthButtonToolsBottom = 0;
    private boolean isSortTab = false;
    /**
     * Type last applied by setVisibleLayoutTools; -1 matches no real type, so the first request
     * always applies its type.
     */
    private int typeOld = -1;
    /**
     * While false, the next setVisibleLayoutTools call only sets it to true and does nothing else.
     */
    private boolean isFirstShow = false;

    @SuppressLint("ClickableViewAccessibility")
    public ToolsBottom(PhotoEditorActivity photoEditorActivity, View view) {
        this.photoEditorActivity = photoEditorActivity;
        // Read from the activity before findID runs, so the activity must already know its tab
        // mode when this is built.
        isSortTab = photoEditorActivity.isSortTab();
        findID(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void findID(View view) {
        layoutTools = (RelativeLayout) view.findViewById(R.id.layoutTools);
        LinearLayout layoutToolsClick = (LinearLayout) view.findViewById(R.id.layoutToolsClick);
        // An empty click listener makes the container clickable, so taps on the bar's background
        // are consumed instead of reaching views beneath it.
        layoutToolsClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Do Nothing
            }
        });

        btnChangePhoto = (LinearLayout) view.findViewById(R.id.btnChangePhoto);

        btnFlipV = (LinearLayout) view.findViewById(R.id.btnFlipV);
        btnFlipH = (LinearLayout) view.findViewById(R.id.btnFlipH);

        btnZoomIn = (LinearLayout) view.findViewById(R.id.btnZoomIn);
        btnZoomOut = (LinearLayout) view.findViewById(R.id.btnZoomOut);

        btnRotateL = (LinearLayout) view.findViewById(R.id.btnRotateL);
        btnRotateR = (LinearLayout) view.findViewById(R.id.btnRotateR);

        btnRotate360 = (LinearLayout) view.findViewById(R.id.btnRotate360);

        iconChangePhoto = (ImageView) view.findViewById(R.id.iconChangePhoto);
        iconFlipV = (ImageView) view.findViewById(R.id.iconFlipV);
        iconFlipH = (ImageView) view.findViewById(R.id.iconFlipH);
        iconZoomIn = (ImageView) view.findViewById(R.id.iconZoomIn);
        iconZoomOut = (ImageView) view.findViewById(R.id.iconZoomOut);
        iconRotateL = (ImageView) view.findViewById(R.id.iconRotateL);
        iconRotateR = (ImageView) view.findViewById(R.id.iconRotateR);


        toolsCancel = (ImageView) view.findViewById(R.id.toolsCancel);
        toolsApply = (ImageView) view.findViewById(R.id.toolsApply);

        layoutAlphaSticker = (LinearLayout) view.findViewById(R.id.layoutAlphaSticker);
        seekBarAlphaSticker = (SeekBar) view.findViewById(R.id.seekBarAlphaSticker);
        seekBarAlphaSticker.setOnSeekBarChangeListener(this);

        setOnClickListenerForButton();
        // The activity becomes the listener; onClick calls it without a null check.
        setOnLayoutTools(photoEditorActivity);

    }

    /**
     * Only the button containers and the two cancel/apply ImageViews get the handler; the icon
     * ImageViews inside the containers do not.
     */
    void setOnClickListenerForButton() {
        handlerButtonTools(btnChangePhoto);

        handlerButtonTools(btnFlipV);

        handlerButtonTools(btnZoomIn);
        handlerButtonTools(btnZoomOut);

        handlerButtonTools(btnRotateL);
        handlerButtonTools(btnFlipH);
        handlerButtonTools(btnRotateR);

        handlerButtonTools(btnRotate360);

        handlerButtonTools(toolsCancel);
        handlerButtonTools(toolsApply);


    }

    @SuppressLint("ClickableViewAccessibility")
    public void handlerButtonTools(final View view) {
        // Press feedback shrinks the button to 90% on down and restores it on release, when the
        // finger slides out or when the touch is cancelled. isDown/isUp let at most one ACTION_UP
        // reach onClick per press, whichever comes first; a cancel is forwarded as ACTION_CANCEL.
        view.setOnTouchListener(new View.OnTouchListener() {
            private float touchDown = 0.9f;
            private float touchUp = 1f;
            private boolean isUp = false;
            private boolean isDown = false;
            // Button bounds in parent coordinates, captured on ACTION_DOWN. The move test adds the
            // view's left and top to the event's local x and y so both are in the same space. For
            // example, with bounds left 100, top 20, right 200, bottom 80, a local x of 120 gives
            // 220, which is outside, so the press is released.
            private Rect rect;

            private void setScale(float scale) {
                view.setScaleX(scale);
                view.setScaleY(scale);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int idView = view.getId();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isDown = true;
                    isUp = false;
                    setScale(touchDown);
                    rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    // DOWN is forwarded as well, so the zoom and rotate buttons, which receive
                    // every action, can start their effect on press.
                    onClick(idView, event.getAction());
                } else if (event.getAction() == MotionEvent.ACTION_MOVE
                        && rect != null
                        && !rect.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {

                    // Finger left the button: treat as release
                    setScale(touchUp);
                    // isUp stays true after a slide-out, so a later ACTION_UP for the same press
                    // does not send a second UP.
                    if (!isUp && isDown) {
                        isDown = false;
                        isUp = true;
                        onClick(idView, MotionEvent.ACTION_UP);
                    }
                    // Moves that stay inside the bounds, or any move before a DOWN, fall through
                    // to return true instead.
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    setScale(touchUp);
                    if (!isUp && isDown) {
                        isDown = false;
                        isUp = true;
                        onClick(idView, MotionEvent.ACTION_UP);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setScale(touchUp);
                    // A cancel is forwarded without touching isDown or isUp, so a press that
                    // already slid out reports UP and then CANCEL. The next DOWN resets both
                    // flags.
                    onClick(idView, MotionEvent.ACTION_CANCEL);
                }
                return true;
            }
        });

    }


    /**
     * Single-shot buttons act only on ACTION_UP. Zoom in/out and rotate L/R receive every
     * forwarded action (DOWN, UP, CANCEL), leaving it to the listener to act from press to
     * release.
     */
    public void onClick(int idview, final int eventAction) {
        switch (idview) {

            case R.id.btnChangePhoto:
                if (eventAction == MotionEvent.ACTION_UP) {
                    onLayoutTools.OnChangePhoto();
                }
                break;
            case R.id.btnFlipV:
                if (eventAction == MotionEvent.ACTION_UP) {
                    onLayoutTools.OnFlipV();
                }
                break;
            case R.id.btnRotate360:
                // In PHOTO_EDITOR mode the 360 rotation fires once on UP. In PHOTO_COLLAGE it
                // receives every action. In any other editor type the press does nothing.
                if (photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
                    if (eventAction == MotionEvent.ACTION_UP) {
                        onLayoutTools.OnRotate360(eventAction);
                    }
                } else if (photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
                    onLayoutTools.OnRotate360(eventAction);
                }
                break;
            case R.id.btnFlipH:
                if (eventAction == MotionEvent.ACTION_UP) {
                    onLayoutTools.OnFlipH();
                }
                break;
            case R.id.btnZoomIn:
                onLayoutTools.OnZoomIn(eventAction);
                break;
            case R.id.btnZoomOut:
                onLayoutTools.OnZoomOut(eventAction);
                break;
            case R.id.btnRotateL:
                onLayoutTools.OnRotateL(eventAction);
                break;

            case R.id.btnRotateR:
                onLayoutTools.OnRotateR(eventAction);

                break;

            case R.id.toolsCancel:
                if (eventAction == MotionEvent.ACTION_UP) {
                    // Cancel and apply both just hide the bar with type 1; the listener hears of
                    // it only through OnShowHideLayoutToolsBottom, and only if the hide is not
                    // swallowed.
                    setVisibleLayoutTools(View.GONE, true, 1);
                }
                break;
            case R.id.toolsApply:
                if (eventAction == MotionEvent.ACTION_UP) {
                    setVisibleLayoutTools(View.GONE, true, 1);
                }


                break;

            default:
                break;
        }

    }

    /**
     * The checks before the handler block run at call time. A call consumed by the first-show flag
     * or by a pending blur or crop return is dropped whatever visibility was requested.
     */
    public void setVisibleLayoutTools(final int visible, final boolean isAnimation/*unused*/, final int type) {
        if (isFirstShow == false) {
            isFirstShow = true;
            return;
        }

        if (photoEditorActivity.isActivityBlurReturn()) {
            photoEditorActivity.setActivityBlurReturn(false);
            return;
        } else if (photoEditorActivity.isActivityCropReturn()) {
            photoEditorActivity.setActivityCropReturn(false);
            return;
        }

        // The work runs through UtilLib's handlerDoWork, so the visibility comparisons below use
        // the layout's state when the work runs, not when the request was made.
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {

                // The alpha is re-synced on every VISIBLE request, even when the bar is already
                // shown with the same type. An alpha of -1 means no sticker is selected, so the
                // slider is hidden.
                if (visible == View.VISIBLE) {
                    rectangleTextAndSticker = photoEditorActivity.getRectangleTextAndSticker();

                    if (rectangleTextAndSticker != null) {
                        int alpha = rectangleTextAndSticker.getAlphaItemStickerSelected();
                        if (alpha != -1) {
                            layoutAlphaSticker.setVisibility(View.VISIBLE);
                            // If the progress changes, SeekBar reports it to onProgressChanged,
                            // which writes the same alpha back to the sticker.
                            seekBarAlphaSticker.setProgress(alpha);
                        } else {
                            layoutAlphaSticker.setVisibility(View.GONE);
                        }
                    }
                }

                // With an unchanged visibility, an unchanged type does nothing, while a new type
                // relays the buttons without notifying the listener. For example, a bar shown with
                // type 1 that is asked for VISIBLE type 2 only switches to the type 2 buttons.
                if (visible == layoutTools.getVisibility() && typeOld == type) {
                    return;
                } else if (visible == layoutTools.getVisibility() && typeOld != type) {
                    setTypeShow(type);
                    typeOld = type;
                    return;
                }

                // Hiding keeps the last button set, so the next show with the same type finds it
                // ready.
                if (visible == View.VISIBLE) {
                    setTypeShow(type);
                }

                layoutTools.setVisibility(visible);
                // The listener is told only when the bar's visibility actually flips.
                onLayoutTools.OnShowHideLayoutToolsBottom(visible);
                typeOld = type;
            }
        });
    }

    /**
     * Type 1 shows change photo plus 360 rotation, flips and zooms. In collage or frame mode, 360
     * rotation gives way to rotate L/R. Any other type shows flips, zooms and rotate L/R. The
     * width divisor follows the visible count: on a 1080 px screen, six buttons get 180 px each
     * and seven get 154 px.
     */
    private void setTypeShow(int type) {

        if (type == 1) {
            widthButtonToolsBottom = ConfigScreen.SCREENWIDTH / 6;
            btnChangePhoto.setVisibility(View.VISIBLE);
            btnRotate360.setVisibility(View.VISIBLE);

            btnFlipH.setVisibility(View.VISIBLE);
            btnFlipV.setVisibility(View.VISIBLE);

            btnZoomIn.setVisibility(View.VISIBLE);
            btnZoomOut.setVisibility(View.VISIBLE);

            btnRotateL.setVisibility(View.GONE);
            btnRotateR.setVisibility(View.GONE);

            if (photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE ||
                    photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {

                btnRotateL.setVisibility(View.VISIBLE);
                btnRotateR.setVisibility(View.VISIBLE);

                btnRotate360.setVisibility(View.GONE);

                // Float division then truncation: 1080 / 7.0 = 154.28, which becomes 154.
                widthButtonToolsBottom = (int) (ConfigScreen.SCREENWIDTH / 7.0f);
            }

        } else {

            /**
             * Type2
             */

            widthButtonToolsBottom = ConfigScreen.SCREENWIDTH / 6;
            btnChangePhoto.setVisibility(View.GONE);
            btnRotate360.setVisibility(View.GONE);

            btnFlipH.setVisibility(View.VISIBLE);
            btnFlipV.setVisibility(View.VISIBLE);

            btnZoomIn.setVisibility(View.VISIBLE);
            btnZoomOut.setVisibility(View.VISIBLE);

            btnRotateL.setVisibility(View.VISIBLE);
            btnRotateR.setVisibility(View.VISIBLE);
        }

        // Widths are written to all eight containers, hidden ones included, so a later type switch
        // finds them already sized.
        btnChangePhoto.getLayoutParams().width = widthButtonToolsBottom;
        btnRotate360.getLayoutParams().width = widthButtonToolsBottom;

        btnFlipH.getLayoutParams().width = widthButtonToolsBottom;
        btnFlipV.getLayoutParams().width = widthButtonToolsBottom;

        btnZoomIn.getLayoutParams().width = widthButtonToolsBottom;
        btnZoomOut.getLayoutParams().width = widthButtonToolsBottom;

        btnRotateL.getLayoutParams().width = widthButtonToolsBottom;
        btnRotateR.getLayoutParams().width = widthButtonToolsBottom;
    }

    /**
     * Writes into the view's existing layout params, which must already be set, for example from
     * inflation.
     */
    void setWHButton(ImageView view, int w, int h) {
        view.getLayoutParams().height = h;
        view.getLayoutParams().width = w;
    }

    void setWHButton(ImageView view, int heightAndWidth) {
        view.getLayoutParams().height = heightAndWidth;
        view.getLayoutParams().width = heightAndWidth;
    }

    public void iniSizeLayout() {
    }


    /**
     * onBackPress: hides the tools layout if it is visible.
     *
     * @return true if the back press was handled
     */
    public boolean onBackPressed() {
        if (layoutTools.getVisibility() == View.VISIBLE) {
            // Returns true even when the hide itself is swallowed by the first-show flag or by a
            // blur or crop return flag.
            setVisibleLayoutTools(View.GONE, true, 1);
            return true;
        } else
            return false;

    }

    public OnLayoutTools getOnLayoutTools() {
        return onLayoutTools;
    }

    public void setOnLayoutTools(OnLayoutTools onLayoutTools) {
        this.onLayoutTools = onLayoutTools;
    }

    public boolean isFirstShow() {
        return isFirstShow;
    }

    /**
     * Passing false re-arms the flag, so the next setVisibleLayoutTools call is dropped.
     */
    public void setFirstShow(boolean firstShow) {
        isFirstShow = firstShow;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every change is applied, whether from the user or from setProgress, to the sticker
        // cached at the last show.
        if (rectangleTextAndSticker != null) {
            rectangleTextAndSticker.setAlphaItemStickerSelected(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
