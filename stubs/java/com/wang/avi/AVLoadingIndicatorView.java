// Stand-in for the AVLoadingIndicatorView library view (com.wang.avi), written for this app's callers.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** A small spinner drawn in code: a rotating arc, redrawn while shown. */
public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private String indicatorName;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
    }

    /** The name of the indicator style; this stand-in draws one spinner for every name. */
    public void setIndicator(String indicatorName) {
        this.indicatorName = indicatorName;
        invalidate();
    }

    public void smoothToShow() {
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(300).start();
    }

    /**
     * Shows at once in this stub; the library's show() first waits a short delay before the view
     * becomes visible, so a load that finishes quickly never shows the spinner.
     */
    public void show() {
        setAlpha(1f);
        setVisibility(VISIBLE);
    }

    /**
     * Hides at once in this stub; the library's hide() keeps a spinner that has only just appeared
     * on screen for a minimum time before hiding it.
     */
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float d = Math.min(w, h);
        if (d <= 0) return;
        float stroke = d / 10f;
        paint.setStrokeWidth(stroke);
        float left = getPaddingLeft() + (w - d) / 2f + stroke, top = getPaddingTop() + (h - d) / 2f + stroke;
        oval.set(left, top, left + d - 2 * stroke, top + d - 2 * stroke);
        float start = (SystemClock.uptimeMillis() % 1000) * 0.36f;
        canvas.drawArc(oval, start, 270f, false, paint);
        if (isShown()) postInvalidateOnAnimation(); // keeps turning while visible
    }
}
