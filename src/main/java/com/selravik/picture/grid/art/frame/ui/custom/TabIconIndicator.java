/*
 * Builds a horizontal strip of icon tabs kept in step with a ViewPager in both directions. A page
 * change heard by the pager listener and a tap on an icon both go through setSelectedTab, which
 * restyles every tab and scrolls the chosen one toward the centre. The shared state is the tab
 * row, the attached pager and the last selected index. Call setLayoutHeight before setFolderIcon:
 * tabs built while the height is 0 get MATCH_PARENT size and 0 padding, and a later
 * setLayoutHeight resizes them but leaves their padding at 0.
 */
package com.selravik.picture.grid.art.frame.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

/**
 * A scrolling row of icon tabs for a ViewPager: one icon per page, loaded from its address. The
 * current page's icon is highlighted and kept in view; tapping an icon opens its page.
 */
public class TabIconIndicator extends HorizontalScrollView {
    /**
     * Background of the selected tab; unselected tabs get a transparent background and 60 % alpha
     * instead.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#33000000");

    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private int mLayoutHeight;
    /**
     * -1 means no tab is selected yet, so the first onPageSelected for any page, including page 0,
     * restyles the strip.
     */
    private int mSelectedIndex = -1;
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Skips the restyle and scroll when a tap already selected this tab before the pager
            // reported the same page.
            if (position != mSelectedIndex) {
                setSelectedTab(position);
            }
        }
    };

    public TabIconIndicator(Context context) {
        this(context, null);
    }

    public TabIconIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row wraps its content in width so it can grow wider than the scroll view, which is
        // what lets the strip scroll; it fills the strip's height.
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Height of the strip in pixels; each icon tab is a square of that size. */
    public void setLayoutHeight(int height) {
        mLayoutHeight = height;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            // Replaces each tab's params, so a height set after setFolderIcon still resizes
            // existing tabs to height x height.
            mTabLayout.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(height, height));
        }
    }

    /** One tab per icon address, in page order. */
    public void setFolderIcon(String[] icons) {
        // Rebuilding drops every old tab and the old selection; the index is reset so the
        // setSelectedTab call at the end always applies.
        mTabLayout.removeAllViews();
        mSelectedIndex = -1;
        int size = mLayoutHeight > 0 ? mLayoutHeight : LinearLayout.LayoutParams.MATCH_PARENT;
        // An eighth of the strip height on each side: 96 px gives 12 px of padding and a 72 px
        // icon area. Without a height, tabs get MATCH_PARENT size and 0 padding.
        int padding = mLayoutHeight / 8;
        for (int i = 0; i < icons.length; i++) {
            // Copied to a final local so each click listener keeps its own tab's index.
            final int index = i;
            ImageView icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            icon.setPadding(padding, padding, padding, padding);
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        // The explicit selection below runs whether or not a pager is attached, so
                        // a tap always highlights its tab.
                        mViewPager.setCurrentItem(index);
                    }
                    setSelectedTab(index);
                }
            });
            mTabLayout.addView(icon, new LinearLayout.LayoutParams(size, size));
            // Glide loads each icon asynchronously into its ImageView, so a tab exists and can be
            // selected before its image arrives.
            Glide.with(getContext()).load(icons[i]).into(icon);
        }
        // Reselects the pager's current page among the new tabs, or the first tab when no pager is
        // attached yet.
        setSelectedTab(mViewPager != null ? mViewPager.getCurrentItem() : 0);
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            // Detaching from the old pager stops it from driving this strip after the switch.
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(mPageListener);
        // Syncs the highlight at once, because the listener only hears later page changes.
        setSelectedTab(mViewPager.getCurrentItem());
    }

    /**
     * Marks exactly one tab selected and restyles all the others as unselected, then centres the
     * selected one. An index outside the row leaves every tab unselected and does not scroll.
     */
    private void setSelectedTab(int index) {
        mSelectedIndex = index;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            View tab = mTabLayout.getChildAt(i);
            boolean selected = i == index;
            tab.setSelected(selected);
            tab.setBackgroundColor(selected ? COLOR_SELECTED : Color.TRANSPARENT);
            tab.setAlpha(selected ? 1f : 0.6f);
        }
        final View tab = mTabLayout.getChildAt(index);
        if (tab != null) {
            // Posted so the scroll uses the tab's position and width after the pending layout
            // pass; right after the tabs are added, both are still 0.
            post(new Runnable() {
                @Override
                public void run() {
                    // Offset that puts the tab's centre at the strip's centre. For a tab at left
                    // 400 and 100 wide in a 300 wide strip: 400 - (300 - 100) / 2 = 300.
                    // HorizontalScrollView keeps the target within its scroll range.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }
}
