/*
 * Shows the thumbnails of one frame category in a grid, building each image URL from the server
 * root, the category folder and a 1-based frame number. The category arrives through setData,
 * which sets both the item count and the folder; until it is called, the count is zero. Rows reuse
 * a ViewHolder whose height is based on a third of the screen width. Backgrounds alternate between
 * two colors by position, and each image fades in once it loads.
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
import com.selravik.picture.grid.art.frame.ui.model.PhotoFrames;

import java.util.Locale;

import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.util.ExtraUtils;

public class ListPhotoFramesAdapter extends BaseAdapter {

    private static final String TAG = "ListPhotoFramesAdapter";
    private Activity mContext;
    private PhotoFrames mData = null;
    private LayoutInflater inflater;
    private int mSizeData = 0;
    private String mCategory;

    public ListPhotoFramesAdapter(Activity context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Must run before the grid shows any items; it replaces the category and the count but sends
     * no change notification itself.
     */
    public void setData(PhotoFrames mArrData) {
        this.mData = mArrData;
        mSizeData = mData.getTotalFrame();
        mCategory = mData.getNameFolder();
    }

    @Override
    public int getCount() {
        return mSizeData;
    }

    /**
     * Every position returns the same category object, because the items are frames numbered
     * within it rather than separate objects.
     */
    @Override
    public PhotoFrames getItem(int position) {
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
            newHolder.imgPhotoFrame = (ImageView) convertView.findViewById(R.id.image_sticker);
            resizeImage(newHolder.imgPhotoFrame);
            convertView.setTag(newHolder);
        }


        // Position 0 maps to frame1.png, and Locale.US keeps %d in ASCII digits whatever the
        // device locale.
        String url = String.format(Locale.US,
                AppConst.SERVER_URL + "APP_DG/APP/PhotoEditor/Frames/%s/Thumb/frame%d.png", mCategory, position + 1);
        final ViewHolder holder = (ViewHolder) convertView.getTag();

        // alternate background colors between items
        if (AppConst.COLOR_ITEMS != null) {
            // Even positions take the first color and odd positions the second, so COLOR_ITEMS
            // needs at least two entries.
            String colorString = (position % 2 == 0) ? AppConst.COLOR_ITEMS[0] : AppConst.COLOR_ITEMS[1];
            holder.imgPhotoFrame.setBackgroundColor(Color.parseColor(colorString));
        }

        ExtraUtils.displayImage(mContext, holder.imgPhotoFrame, url, new IOnResourceReady() {
            @Override
            public void OnResourceReady(Bitmap bitmap) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
                holder.imgPhotoFrame.startAnimation(animation);
            }

            @Override
            public void onLoadFailed() {

            }
        });

        return convertView;
    }

    private void resizeImage(ImageView imgToResize) {
        // Adds 4dp of padding on every side, so the image sits inside its colored background.
        int padding = (int) ExtraUtils.convertDpToPixel(4, mContext);
        imgToResize.setPadding(padding, padding, padding, padding);

        DisplayMetrics displayMetrics = ExtraUtils.getDisplayInfo(mContext);
        // A third of the screen width minus four paddings; for example, with a width of 1080 and
        // 12 px padding, 360 - 48 = 312 px.
        int distanceBetweenImage = displayMetrics.widthPixels / 3 - padding * 4;

        imgToResize.getLayoutParams().height = distanceBetweenImage;
    }

    private static class ViewHolder {
        private ImageView imgPhotoFrame;
    }
}
