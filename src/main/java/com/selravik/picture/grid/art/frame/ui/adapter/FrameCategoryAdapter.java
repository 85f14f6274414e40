/*
 * Binds frame categories to rows that show a cover image loaded from its URL and a name chosen by
 * the current locale, and places one shared ad container in the second row. The container is
 * inflated once in the constructor. The first bind of position 1 while a network connection exists
 * starts a single ad request, and every later bind of that position moves the same container into
 * the row being bound through moveAdInto. Rows keep a ViewHolder in the view tag, so the sizes
 * computed from the screen height are set once per inflated row.
 */
package com.selravik.picture.grid.art.frame.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.picture.grid.art.frame.AppUtils;
import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoFrameActivity;
import com.selravik.picture.grid.art.frame.ui.model.PhotoFrames;

import java.util.List;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

public class FrameCategoryAdapter extends BaseAdapter {
    private PhotoFrameActivity photoFrameActivity;
    private List<PhotoFrames> arrData;
    private static final String TAG = "FrameCategoryAdapter";
    /**
     * A snapshot of the list size taken at construction; the ad rule below uses it, while getCount
     * reads the live list.
     */
    private int sizeData = 0;
    /**
     * Prevents more than one ad request; once true, it stays true for the life of the adapter.
     */
    private boolean isStartLoadAdvanced = false;
    /**
     * The single ad view shared across rows, which can be attached to only one row at a time.
     */
    private LinearLayout layout_ad_advanced;
    private View adView;

    public FrameCategoryAdapter(PhotoFrameActivity context, List<PhotoFrames> data) {
        this.photoFrameActivity = context;
        this.arrData = data;
        sizeData = arrData.size();
        layout_ad_advanced = (LinearLayout) View.inflate(context, R.layout.layout_ad_advanced, null);

    }

    @Override
    public int getCount() {
        return arrData.size();
    }

    @Override
    public PhotoFrames getItem(int position) {
        return arrData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(photoFrameActivity).inflate(R.layout.item_frame_category, parent, false);

            ViewHolder newHolder = new ViewHolder();
            newHolder.imageCover = (ImageView) convertView.findViewById(R.id.image_frame_cover);
            // Scales a height of 316 against a 1280-pixel reference screen, multiplying before
            // dividing to keep integer precision; for example, a 1920-pixel-high screen gives
            // 316*1920/1280 = 474.
            int coverHeight = (316 * ExtraUtils.getDisplayInfo(photoFrameActivity).heightPixels / 1280);
            newHolder.imageCover.getLayoutParams().height = coverHeight;

            newHolder.tvCateName = (TextView) convertView.findViewById(R.id.text_category_name);
            newHolder.layoutAds = (LinearLayout) convertView.findViewById(R.id.layout_ads_category);

            // The title strip is a third of the cover height, which is 158 px in the example
            // above.
            int titleHeight = coverHeight / 3;
            newHolder.layoutTitle = (LinearLayout) convertView.findViewById(R.id.layout_title);
            newHolder.layoutTitle.getLayoutParams().height = titleHeight;

            convertView.setTag(newHolder);
        }

        PhotoFrames photoFrame = arrData.get(position);
        final ViewHolder holder = (ViewHolder) convertView.getTag();

        String url = photoFrame.getUrlCover();
        L.e("url URL_TO_CATEGORY_COVER = " + url);

        displayFrame(url, holder.imageCover);
        // Any locale other than "EN" (compared after upper-casing) falls back to getNameVi.
        if (AppUtils.getCurrentLocale().toUpperCase().equals("EN")) {
            holder.tvCateName.setText(photoFrame.getNameEn());
        } else {
            holder.tvCateName.setText(photoFrame.getNameVi());
        }

        // the advanced ad is shown in the second item only
        if (sizeData > 2) {
            if (position == 1) {
                if (UtilLib.getInstance().haveNetworkConnection(photoFrameActivity)) {
                    if (!isStartLoadAdvanced) {

                        AdManager.getInstance().createAdvancedAndAddView(photoFrameActivity, layout_ad_advanced, AdSizeAdvanced.HEIGHT_100DP, new OnAdsListener() {
                            @Override
                            public void OnLoadFail() {
                                L.d(TAG, "Load ad advanced fail");
                            }

                            @Override
                            public void OnLoaded() {
                                L.d(TAG, "Load ad advanced done");
                                // The container goes into the holder captured when the request was
                                // made, leaving the row that a later bind attached it to.
                                moveAdInto(holder.layoutAds);

                                // Once the ad has loaded, sets the container height to the 100dp
                                // ad size in pixels; the params are cast to LinearLayout's because
                                // the container sits inside the LinearLayout layoutAds.
                                int pixelHeightBanner = (int) ExtraUtils.convertDpToPixel(AdSizeAdvanced.HEIGHT_100DP.getValue(), photoFrameActivity);
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout_ad_advanced.getLayoutParams();
                                layoutParams.height = pixelHeightBanner;
                                layout_ad_advanced.setLayoutParams(layoutParams);
                            }

                            @Override
                            public void OnCloseAds() {

                            }
                        }, photoFrameActivity.keyManagerAdCategoryFrame);


                        // Set right after the request is issued rather than in OnLoaded, so
                        // rebinding position 1 before the ad arrives does not issue a second
                        // request.
                        isStartLoadAdvanced = true;
                    } else {
                        // The request has already been issued, so this only reattaches the
                        // existing container to the row now showing position 1.
                        moveAdInto(holder.layoutAds);

                    }
                    holder.layoutAds.setVisibility(View.VISIBLE);

                }
            } else {
                // Hides the ad area of recycled rows, but the container itself leaves an old row
                // only when moveAdInto runs for another row.
                holder.layoutAds.setVisibility(View.GONE);
            }

        } else {
            holder.layoutAds.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * A View can have only one parent. addView throws IllegalStateException if the container is
     * still attached to a previously bound row, so it leaves that row first.
     */
    private void moveAdInto(LinearLayout layoutAds) {
        ViewGroup parent = (ViewGroup) layout_ad_advanced.getParent();
        if (parent != null) {
            parent.removeView(layout_ad_advanced);
        }
        layoutAds.addView(layout_ad_advanced);
    }

    /**
     * Delegates to ExtraUtils.displayImage, using the activity as context.
     */
    private void displayFrame(String url, ImageView imgCover) {
        ExtraUtils.displayImage(photoFrameActivity, imgCover, url);
    }

    private static class ViewHolder {
        private TextView tvCateName;
        private ImageView imageCover;
        private LinearLayout layoutTitle;
        private LinearLayout layoutAds;
    }
}
