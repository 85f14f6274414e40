/*
 * Binds a list of MoreApp entries to menu rows that show each app's icon, loaded from its image
 * URL, and its name. A ViewHolder built on first inflation is kept in the row's tag and read back
 * on every bind, so the findViewById lookups run once per inflated row.
 */
package com.selravik.picture.grid.art.frame.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selravik.picture.grid.art.frame.AppUtils;
import com.selravik.picture.grid.art.frame.R;
import com.bazooka.networklibs.core.model.MoreApp;

import java.util.List;

public class ListAppMenuAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<MoreApp> mAppInfo;
    private static final String TAG = "ListAppMenuAdapter";
    private int sizeData = 0;

    public ListAppMenuAdapter(Context mContext, List<MoreApp> mData) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mAppInfo = mData;
        // Set only at construction; getCount reads the live list size instead.
        sizeData = mAppInfo.size();
    }

    @Override
    public int getCount() {
        return mAppInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mAppInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_menu_list_app, parent, false);

            // The constructor runs ButterKnife.bind first, and the three fields are then assigned
            // by findViewById, which overwrites any value the binding put in them.
            ViewHolder holder = new ViewHolder(convertView);
            holder.linearRootItem = (LinearLayout) convertView.findViewById(R.id.linear_root_item_left_menu);
            holder.textViewTitle = (TextView) convertView.findViewById(R.id.title_app);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon_app);

            convertView.setTag(holder);
        }

        MoreApp moreApp = mAppInfo.get(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Icons load through AppUtils.displayImage, using the context given to the constructor.
        AppUtils.displayImage(mContext, holder.icon, moreApp.getUrlImage());
        holder.textViewTitle.setText(moreApp.getName());

        return convertView;
    }


    static class ViewHolder {
        private LinearLayout linearRootItem;
        private TextView textViewTitle;
        private ImageView icon;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
