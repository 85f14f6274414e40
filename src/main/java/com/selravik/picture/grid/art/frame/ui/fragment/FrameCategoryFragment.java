/*
 * Shows the list of frame categories handed in at creation, or an ad block in its place when that
 * list is null or empty. The static factory stores the data, the listener and the host activity in
 * fields. onCreateView binds the views and makes the fragment the list's click handler, and
 * onViewCreated then picks between the list and the ad. A tap on a row goes to the listener with
 * Redirect.FRAME_CATEGORY_CLICK, the tapped PhotoFrames and its zero-based position.
 */
package com.selravik.picture.grid.art.frame.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoFrameActivity;
import com.selravik.picture.grid.art.frame.ui.adapter.FrameCategoryAdapter;
import com.selravik.picture.grid.art.frame.ui.interfaces.ICommunicateActivity;
import com.selravik.picture.grid.art.frame.ui.interfaces.Redirect;
import com.selravik.picture.grid.art.frame.ui.model.PhotoFrames;

import java.util.List;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;

public class FrameCategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    @BindView(R.id.list_frame_category)
    ListView mListCate;
    @BindView(R.id.layout_ads_category_empty)
    LinearLayout layoutAds;

    private ICommunicateActivity mListener;
    private List<PhotoFrames> arrData;
    private PhotoFrameActivity photoFrameActivity;

    /**
     * The three values are kept in plain fields, not in a Bundle, and nothing else in the class
     * sets them.
     */
    public static FrameCategoryFragment newInstance(PhotoFrameActivity photoFrameActivity,  List<PhotoFrames> _data, ICommunicateActivity listener) {
        FrameCategoryFragment _fragment = new FrameCategoryFragment();
        _fragment.arrData = _data;
        _fragment.mListener = listener;
        _fragment.photoFrameActivity = photoFrameActivity;
        return _fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_frame_category, container, false);
        ButterKnife.bind(this, rootView);
        mListCate.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Example: a list of 4 categories hides the ad block and fills the list. Null or 0 items
        // hide the list and load a 100dp advanced ad into layoutAds, using the activity's
        // keyAdvanced key.
        if (arrData != null && arrData.size() > 0){
            layoutAds.setVisibility(View.GONE);
            fillListCategory();
        }
        else {
            mListCate.setVisibility(View.GONE);
            layoutAds.setVisibility(View.VISIBLE);
            AdManager.getInstance().createAdvancedAndAddView(photoFrameActivity, layoutAds, AdSizeAdvanced.HEIGHT_100DP, null, PhotoFrameActivity.keyAdvanced);
        }
    }

    private void fillListCategory() {
        FrameCategoryAdapter _adapter = new FrameCategoryAdapter(photoFrameActivity, arrData);
        mListCate.setAdapter(_adapter);
        mListCate.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast holds because fillListCategory is the only place that sets an adapter on this
        // list.
        FrameCategoryAdapter adapter = (FrameCategoryAdapter) parent.getAdapter();
        PhotoFrames photoFrames = adapter.getItem(position);
        // A null item or a missing listener makes the tap do nothing.
        if (photoFrames != null) {
            if (mListener != null) {
                mListener.onPassDataToActivity(Redirect.FRAME_CATEGORY_CLICK, photoFrames, position);
            }
        }
    }
}
