/*
 * Supplies a grid of color swatches from a fixed table of six-digit hex strings, and each string
 * becomes a color by adding "#" and parsing it. The row count is the table length, and the final
 * entry also acts as a button for picking a custom color. Tapping that row calls
 * OnItemColorCustomClick, while tapping any other row passes its parsed color to OnItemColorClick
 * on the listener given to the constructor. The width and height given to the constructor are
 * applied to both the swatch and the custom button of every row.
 */
package com.selravik.picture.grid.art.frame.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selravik.picture.grid.art.frame.R;

public class ColorAdapter extends BaseAdapter {

	private Context mContext;
	private String[] listColor;
	private int wItemColor, hItemColor;
	/**
	 * Receives taps; when it is null, taps on any row do nothing.
	 */
	private OnItemColor onItemColor;

	public interface OnItemColor {
		void OnItemColorClick(int selectedColor);

		void OnItemColorCustomClick();
	}

	/**
	 * Holds 45 entries, and index 44, the last one, is the row that acts as the custom-color
	 * button.
	 */
	public String[] colorTextArray = { "F5F5F5", "E0E0E0", "9E9E9E", "616161",
			"212121", "B39DDB", "7E57C2", "5E35B1", "311B92", "FFCCBC",
			"FF8A65", "FF5722", "E64A19", "BF360C", "F48FB1", "EC407A",
			"D81B60", "880E4F", "BBDEFB", "64B5F6", "2196F3", "1976D2",
			"0D47A1", "A5D6A7", "66BB6A", "43A047", "1B5E20", "FFECB3",
			"FFD54F", "FFC107", "FFA000", "FF6F00", "80DEEA", "26C6DA",
			"00ACC1", "006064", "F0F4C3", "DCE775", "CDDC39", "AFB42B",
			"827717", "C5E1A5", "9CCC65", "7CB342", "33691E" };

	public ColorAdapter(Context mContext, int w, int h, OnItemColor onItemColor) {
		this.mContext = mContext;
		this.wItemColor = w;
		this.hItemColor = h;
		this.onItemColor = onItemColor;
		// listColor points at this same array, so getCount and the last-index checks in getView
		// both follow this table.
		listColor = colorTextArray;
	}

	@Override
	public int getCount() {
		return listColor.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so the custom button is hidden explicitly below
		// and shown again only for the last position.
		convertView = View.inflate(mContext, R.layout.row_color, null);

		View bgColor = convertView.findViewById(R.id.bgColor);

		bgColor.getLayoutParams().width = wItemColor;
		bgColor.getLayoutParams().height = hItemColor;

		ImageView btnCustomColor = (ImageView) convertView
				.findViewById(R.id.btnCustomColor);
		btnCustomColor.setVisibility(View.GONE);

		btnCustomColor.getLayoutParams().width = wItemColor;
		btnCustomColor.getLayoutParams().height = hItemColor;

		// the last item opens the custom color picker
		if (position == listColor.length - 1) {
			btnCustomColor.setVisibility(View.VISIBLE);
		}
		// The last row also gets its table color as a background, drawn behind the custom button.
		final int color = Color.parseColor("#" + listColor[position]);
		bgColor.setBackgroundColor(color);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onItemColor != null) {
					// Uses the same last-index test as above, so the row that shows the custom
					// button opens the custom picker instead of reporting a color.
					if (position != listColor.length - 1) {
						onItemColor.OnItemColorClick(color);
					} else {
						onItemColor.OnItemColorCustomClick();
					}
				}
			}
		});

		return convertView;
	}
}
