/*
 * Lists every file in the app's "fonts" asset folder, shows each row's name label in that font,
 * and on tap applies the font to the EditText given to the constructor. A typeface is built from
 * its asset path the first time its row is shown and kept in an array parallel to the file-name
 * list, so each font file is loaded at most once per adapter.
 */
package com.selravik.picture.grid.art.frame.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.selravik.picture.grid.art.frame.R;

import java.io.IOException;

public class FontAdapter extends BaseAdapter {

	private Context mContext;
	private String[] mList;
	/**
	 * Has the same length and index order as mList, and a null slot means that font has not been
	 * loaded yet.
	 */
	private Typeface listTypeface[];
	private EditText mEditText;
	
	public FontAdapter(Context mContext, EditText mEditText) {
		this.mContext = mContext;
		this.mEditText = mEditText;
		
		try {
			// Holds file names only, without the "fonts/" prefix that getView adds back.
			mList = mContext.getAssets().list("fonts");
			listTypeface = new Typeface[mList.length];
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return mList.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		convertView = View.inflate(mContext, R.layout.row_typeface, null);

		// typefaces are loaded lazily and cached
		if (listTypeface[position] == null) {
			String fontPath = "fonts/" + mList[position];
			Typeface typeface = Typeface.createFromAsset(mContext.getAssets(),
					fontPath);
			listTypeface[position] = typeface;
		}

		// The click listener is set only when a typeface exists, so a row whose font came back
		// null does nothing on tap.
		if (listTypeface[position] != null) {
			TextView txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);

			txt_name.setTypeface(listTypeface[position]);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the cached slot at click time, which the branch above has already
					// filled.
					mEditText.setTypeface(listTypeface[position]);
				}
			});
		}
		return convertView;
	}
}
