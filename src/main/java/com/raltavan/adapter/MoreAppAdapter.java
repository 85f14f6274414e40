/*
 * Shows a list of promoted apps as fixed-width RecyclerView cells, each with an icon loaded from a
 * URL and a name. The host sets the column width, side spacing and click listener.
 * onBindViewHolder then applies them to each recycled cell and forwards taps with the cell's
 * current position and its MoreApp.
 */
package com.raltavan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bazooka.networklibs.core.model.MoreApp;
import com.raltavan.R;

import java.util.List;

import mylibsutil.myinterface.OnRecyclerClickListener;
import mylibsutil.util.ExtraUtils;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<MoreApp> mAppInfo;
    private Context mContext;
    private OnRecyclerClickListener mListener;
    /**
     * Starts at 0 and is written into each cell's layout width on bind, so setColumnWith is meant
     * to be called before items bind.
     */
    private int mColumnWith = 0;
    private int mColumnSpace = 0;
    /**
     * Opaque white doubles as "no color given". The title color is only overridden when this
     * differs from it, so passing 0xFFFFFFFF to the three-argument constructor keeps the layout's
     * text color.
     */
    private int color = 0xFFFFFFFF;

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView textViewTitle;
        private RelativeLayout container;


        public ViewHolder(View itemView) {
            super(itemView);

            container = (RelativeLayout) itemView.findViewById(R.id.container);
            icon = (ImageView) itemView.findViewById(R.id.image_app_icon);
            textViewTitle = (TextView) itemView.findViewById(R.id.text_app_name);

        }
    }

    public MoreAppAdapter(Context context, List<MoreApp> items) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mAppInfo = items;
    }

    public MoreAppAdapter(Context context, List<MoreApp> items, int scolor) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mAppInfo = items;
        this.color = scolor;
    }

    public void setColumnWith(int newWith) {
        mColumnWith = newWith;
    }

    public void setColumnSpace(int space) {
        this.mColumnSpace = space;
    }

    public void setOnItemClickListener(OnRecyclerClickListener listener) {
        mListener = listener;
    }

    @Override
    public MoreAppAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemview = mInflater.inflate(R.layout.raltavan_item_more_app_horizontal, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(itemview);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        ((RecyclerView.LayoutParams) holder.container.getLayoutParams()).width = mColumnWith;

        // The space goes on both sides, so two neighbouring cells are 2 × mColumnSpace apart; 8 px
        // each side gives a 16 px gap.
        holder.container.setPadding(mColumnSpace, 0, mColumnSpace, 0);

        // The item is captured at bind time, while the click reports getAdapterPosition() read at
        // tap time, which can differ once the list shifts.
        final MoreApp item = mAppInfo.get(holder.getAdapterPosition());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.onItemClicked(holder.getAdapterPosition(), holder.container, item);
            }
        });

        ExtraUtils.displayImage(mContext, holder.icon, item.getUrlImage());

        holder.textViewTitle.setText(item.getName());

        if (color != 0xFFFFFFFF)
            holder.textViewTitle.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return mAppInfo.size();
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

}
