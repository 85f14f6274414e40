/*
 * Shows the stickers of one category in a grid, building each image URL from the server root, the
 * category folder and a 1-based image number. The category is fixed in the constructor, which
 * reads the image count and the folder from it once. Rows reuse a ViewHolder whose height is based
 * on a third of the screen width. Backgrounds alternate between two colors by position, and each
 * sticker fades in when its bitmap is ready.
 */
package com.selravik.picture.grid.art.frame.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.model.ListSticker;

import java.util.Locale;

import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;

public class StickerPhotoAdapter extends BaseAdapter {

    private static final String TAG = "StickerPhotoAdapter";
    private Activity context;
    private ListSticker mData = null;
    private LayoutInflater inflater;
    private int mSizeData = 0;
    private String mCategory;

    public StickerPhotoAdapter(Activity context, ListSticker mData) {
        this.context = context;
        this.mData = mData;
        inflater = LayoutInflater.from(context);
        // The count and folder are captured here, so later changes to the ListSticker object do
        // not reach getCount or the URLs.
        mSizeData = mData.getTotalImage();
        mCategory = mData.getFolder();
    }

    @Override
    public int getCount() {
        return mSizeData;
    }

    @Override
    public ListSticker getItem(int position) {
        // Returns the same ListSticker for every position; individual stickers exist only as
        // numbered URLs.
        return mData;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_sticker_photo, parent, false);
            ViewHolder newHolder = new ViewHolder();

            newHolder.imgSticker = (ImageView) convertView.findViewById(R.id.image_sticker);

            resizeImage(newHolder.imgSticker);
            convertView.setTag(newHolder);
        }

        // Position 0 requests image_1.png, and Locale.US keeps the number in ASCII digits on any
        // device locale.
        String url = String.format(Locale.US,
                AppConst.SERVER_URL + "APP_DG/APP/PhotoEditor/Sticker/%s/image_%d.png", mCategory, position + 1);
        L.d(TAG, "STICKERS_URL: " + url);
        final ViewHolder holder = (ViewHolder) convertView.getTag();

        // alternate background colors between items
        if (AppConst.COLOR_ITEMS != null) {
            // Even positions use COLOR_ITEMS[0] and odd positions COLOR_ITEMS[1], so the array
            // needs at least two entries.
            String colorString = (position % 2 == 0) ? AppConst.COLOR_ITEMS[0] : AppConst.COLOR_ITEMS[1];
            holder.imgSticker.setBackgroundColor(Color.parseColor(colorString));
        }

        ExtraUtils.displayImage(context, holder.imgSticker, url, new IOnResourceReady() {
            @Override
            public void OnResourceReady(Bitmap bitmap) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                // The holder is captured, so a row recycled before loading ends animates its new
                // content.
                holder.imgSticker.startAnimation(animation);
            }

            @Override
            public void onLoadFailed() {

            }
        });
        return convertView;
    }

    private static class ViewHolder {
        private ImageView imgSticker;
    }

    private void resizeImage(ImageView imgToResize) {
        int padding = (int) ExtraUtils.convertDpToPixel(4, context);
        imgToResize.setPadding(padding, padding, padding, padding);

        DisplayMetrics displayMetrics = ExtraUtils.getDisplayInfo(context);
        // The height is a third of the width minus four paddings; for example, 1080 px wide with
        // 12 px padding gives 360 - 48 = 312 px.
        int distanceBetweenImage = displayMetrics.widthPixels / 3 - padding * 4;
        imgToResize.getLayoutParams().height = distanceBetweenImage;
    }
}
