// Stand-in for android-ColorPickerPreference's ColorPickerDialog (net.margaritov), written for this app's callers.
package net.margaritov.preference.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/** A colour dialog built in code: a preview, A/R/G/B sliders (A optional); OK reports the colour. */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private static final String[] NAMES = {"A", "R", "G", "B"};
    private static final int[] SHIFTS = {24, 16, 8, 0};
    private final SeekBar[] bars = new SeekBar[4];
    private final View alphaRow;
    private final View preview;
    private OnColorChangedListener listener;
    private boolean alphaVisible;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * dp);
        root.setPadding(pad, pad, pad, 0);
        preview = new View(context);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * dp)));
        View firstRow = null;
        // This stub picks the colour with one slider per channel, unlike the library's dialog,
        // which shows a saturation/value square with hue and alpha strips and panels for the old
        // and new colour.
        for (int i = 0; i < 4; i++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            TextView label = new TextView(context);
            label.setText(NAMES[i]);
            label.setMinWidth((int) (24 * dp));
            row.addView(label);
            bars[i] = new SeekBar(context);
            bars[i].setMax(255);
            row.addView(bars[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            root.addView(row);
            if (i == 0) firstRow = row;
        }
        alphaRow = firstRow;
        setView(root);
        setColor(initialColor);
        for (SeekBar bar : bars) bar.setOnSeekBarChangeListener(this);
        setAlphaSliderVisible(false);
        // This stub reports the colour through an OK button, unlike the library's dialog, which
        // has no OK or Cancel button and reports the colour when its new-colour panel is tapped,
        // then closes.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) listener.onColorChanged(getColor());
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    public void setAlphaSliderVisible(boolean visible) {
        alphaVisible = visible;
        alphaRow.setVisibility(visible ? View.VISIBLE : View.GONE);
        updatePreview();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /** The picked colour; fully opaque while the alpha slider is hidden. */
    public int getColor() {
        int color = 0;
        for (int i = 0; i < 4; i++) color |= bars[i].getProgress() << SHIFTS[i];
        return alphaVisible ? color : color | 0xFF000000;
    }

    public void setColor(int color) {
        for (int i = 0; i < 4; i++) bars[i].setProgress((color >>> SHIFTS[i]) & 0xFF);
        updatePreview();
    }

    private void updatePreview() {
        preview.setBackgroundColor(getColor());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updatePreview();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
