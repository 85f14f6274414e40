/*
 * Shows the frames of one category in a three-column grid with an ad block beneath, and reports
 * taps to the host activity. The category is not given at creation. Each time the fragment becomes
 * visible to the user, it asks the listener for data, and if that is a PhotoFrames for a different
 * folder than the one shown, it refills the grid. One adapter is created on the first fill and
 * kept across view rebuilds, and later fills swap its data in place. onAttach sets the activity
 * and listener from the context, so both also exist after the system recreates the fragment.
 */
package com.selravik.picture.grid.art.frame.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoFrameActivity;
import com.selravik.picture.grid.art.frame.ui.adapter.ListPhotoFramesAdapter;
import com.selravik.picture.grid.art.frame.ui.interfaces.ICommunicateActivity;
import com.selravik.picture.grid.art.frame.ui.interfaces.Redirect;
import com.selravik.picture.grid.art.frame.ui.model.PhotoFrames;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.util.L;

public class ListFrameFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "ListFrameFragment";

    @BindView(R.id.grid_photo_Frames)
    GridView mGridFrames;

    @BindView(R.id.layout_ads_photo_frames)
    LinearLayout mLayoutAdmob;

    private ListPhotoFramesAdapter mAdapter;
    private ICommunicateActivity mListener;
    PhotoFrameActivity photoFrameActivity;
    /**
     * Folder name of the category now shown. It is empty until the first fill, so the first
     * PhotoFrames seen while visible always loads.
     */
    private String mCurrentCategory;

    public ListFrameFragment() {
        mCurrentCategory = "";
    }

    public static ListFrameFragment newInstance(PhotoFrameActivity photoFrameActivity, ICommunicateActivity listener) {
        ListFrameFragment _fragment = new ListFrameFragment();
        _fragment.mListener = listener;
        _fragment.photoFrameActivity = photoFrameActivity;
        return _fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        L.d(TAG, "FRAGMENT VISIBLE: " + isVisibleToUser);
        PhotoFrames photoFrames;
        if (isVisibleToUser) {
            Object passed = mListener.getDataFromActivity();
            if (passed != null) {
                if (passed instanceof PhotoFrames) {
                    photoFrames = (PhotoFrames) passed;
                    String category = photoFrames.getNameFolder();
                    // Example: with "Love" shown, passing "Love" again changes nothing, while
                    // "Nature" replaces the grid's data. Passed objects of other types, or null,
                    // are ignored.
                    if (!TextUtils.isEmpty(mCurrentCategory)) {
                        if (!mCurrentCategory.equals(category)) {
                            mCurrentCategory = category;
                            fillGridViewFrames(photoFrames);
                        }
                    } else {
                        mCurrentCategory = category;
                        fillGridViewFrames(photoFrames);
                    }
                }
            }
        }
    }

    /**
     * A fragment rebuilt by the system through the default constructor takes its activity and
     * listener from the activity it is attached to.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a PhotoFrameActivity.
        photoFrameActivity = (PhotoFrameActivity) context;
        mListener = photoFrameActivity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_frames, container, false);
        ButterKnife.bind(this, rootView);
        mGridFrames.setOnItemClickListener(this);
        mGridFrames.setNumColumns(3);
        // A view rebuilt for the category already shown gets the adapter back.
        if (mAdapter != null) {
            mGridFrames.setAdapter(mAdapter);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ad uses keyManagerAd_1 from the activity, not the keyAdvanced key used by the
        // category list.
        AdManager.getInstance().createAdvancedAndAddView(photoFrameActivity, mLayoutAdmob, AdSizeAdvanced.HEIGHT_100DP, null, photoFrameActivity.keyManagerAd_1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListPhotoFramesAdapter adapter = (ListPhotoFramesAdapter) parent.getAdapter();
        if (mListener != null) {
            // Unlike the category tap, the position passed is one-based: the third cell reports 3.
            mListener.onPassDataToActivity(Redirect.PHOTO_FRAME_ITEM_CLICK, adapter.getItem(position), position + 1);
        }
    }

    private void fillGridViewFrames(PhotoFrames mImages) {
        if (mImages != null) {
            // The first fill creates and attaches the adapter. Later fills scroll to the top and
            // swap the data, so the grid keeps the same adapter.
            if (mAdapter == null) {
                mAdapter = new ListPhotoFramesAdapter(getActivity());
                mAdapter.setData(mImages);
                mGridFrames.setAdapter(mAdapter);
            } else {
                mGridFrames.smoothScrollToPosition(0);
                mAdapter.setData(mImages);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
