/*
 * Shows one sticker set in a three-column grid on a chosen background and passes taps to the host
 * activity. The factory supplies the set and a background resource id. The default constructor
 * sets the common sticker background, so an instance made without the factory still has one.
 * onAttach takes the host as the OnStickerClickListener. Each onCreateView inflates the layout,
 * applies the background, binds the views and builds a fresh adapter.
 */
package com.selravik.picture.grid.art.frame.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.adapter.StickerPhotoAdapter;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnStickerClickListener;
import com.selravik.picture.grid.art.frame.ui.model.ListSticker;

public class ListStickerFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    private static final String TAG = "ListStickerFragment";

    @BindView(R.id.grid_sticker)
    GridView mGridStickers;

    @BindView(R.id.layoutAdmob)
    LinearLayout mLayoutAdmob;

    private View mRootView;

    private ListSticker mListSticker;
    private int mBkgColor;

    private OnStickerClickListener mListener;

    public ListStickerFragment() {
        mBkgColor = R.color.bg_sticker_common;
    }

    public static ListStickerFragment newInstance(final ListSticker _listSticker, int _bkg) {
        ListStickerFragment _fragment = new ListStickerFragment();
        _fragment.mListSticker = _listSticker;
        // _bkg is applied with setBackgroundResource, so it must be a resource id, not a raw color
        // value.
        _fragment.mBkgColor = _bkg;
        return _fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (OnStickerClickListener) context;
        } catch (ClassCastException e) {
            // A host that does not implement the interface fails at attach time instead of at the
            // first tap.
            throw new RuntimeException("Host activity must be implement OnStickerClickListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_list_sticker, container, false);
        mRootView.setBackgroundResource(mBkgColor);
        ButterKnife.bind(this, mRootView);
        mGridStickers.setOnItemClickListener(this);
        mGridStickers.setNumColumns(3);
        // The adapter is rebuilt every time the view is created. A null mListSticker leaves the grid
        // empty.
        fillGridViewStickers();
        return mRootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StickerPhotoAdapter adapter = (StickerPhotoAdapter) parent.getAdapter();
        if (mListener != null) {
            // The sticker and its zero-based position go to the listener.
            mListener.onStickerClick(adapter.getItem(position), position);
        }
    }

    private void fillGridViewStickers(){
        if(mListSticker != null){
           StickerPhotoAdapter _adapter = new StickerPhotoAdapter(getActivity(), mListSticker);
            mGridStickers.setAdapter(_adapter);
        }

    }
}
