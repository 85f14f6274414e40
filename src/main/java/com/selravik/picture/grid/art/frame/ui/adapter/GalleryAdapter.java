/*
 * Shows a list of image files as thumbnails, each loaded from its absolute path and faded in once
 * its bitmap is ready. Row views are reused through a ViewHolder kept in the view tag. The
 * thumbnail height is set once per inflated row to a quarter of the screen width.
 */
package com.selravik.picture.grid.art.frame.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selravik.picture.grid.art.frame.R;

import java.io.File;
import java.util.List;

import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.util.ExtraUtils;

public class GalleryAdapter extends BaseAdapter {

    private static final String TAG = "GalleryAdapter";
    private List<File> data;
    private LayoutInflater inflater;
    private Activity mContext;
    /**
     * The size is captured at construction, so getCount ignores items added to or removed from the
     * list later.
     */
    private int mSizeData = 0;

    public GalleryAdapter(Activity context, List<File> data) {
        this.mContext = context;
        this.data = data;
        mSizeData = data.size();
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mSizeData;
    }

    @Override
    public File getItem(int position) {
        return data.get(position);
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
            newHolder.imgPhoto = (ImageView) convertView.findViewById(R.id.image_sticker);
            // Center crop fills the fixed-height cell by trimming the image edges rather than
            // letterboxing.
            newHolder.imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            resizeImage(newHolder.imgPhoto);

            convertView.setTag(newHolder);
        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();

        // The callback captures the holder, so if the row is recycled before loading ends, the
        // fade runs on the view that is now bound to another position.
        ExtraUtils.displayImage(mContext, holder.imgPhoto, data.get(position).getAbsolutePath(), new IOnResourceReady() {
            @Override
            public void OnResourceReady(Bitmap bitmap) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
                holder.imgPhoto.startAnimation(animation);
            }

            @Override
            public void onLoadFailed() {

            }
        });
        return convertView;
    }

    private void resizeImage(ImageView imgToResize) {
        DisplayMetrics displayMetrics = ExtraUtils.getDisplayInfo(mContext);
        // A quarter of the screen width, for example 270 px on a 1080-pixel-wide screen.
        int distanceBetweenImage = displayMetrics.widthPixels / 4;
        imgToResize.getLayoutParams().height = distanceBetweenImage;
    }

    private static class ViewHolder {
        private ImageView imgPhoto;
    }
}
