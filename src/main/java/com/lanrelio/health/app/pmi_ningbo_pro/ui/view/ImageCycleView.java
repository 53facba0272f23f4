/*
 * Stacks a ViewPager with a row of dot indicators at the bottom. setImageResources copies the
 * banners, builds one dot per banner, refreshes the adapter, jumps to page 0 and starts cycling;
 * the page-change listener keeps the white dot on the current page. Cycling is a self-reposting
 * Runnable on a main-thread Handler, gated by the cycling flag. startImageCycle and stopImageCycle
 * switch it on and off, and detaching from the window stops it. The adapter reads the shared
 * banners list and imageLoader and builds a new ImageView for each page.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrelio.health.app.pmi_ningbo_pro.po.ImageBannerObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: one page per banner, a dot per page, and a turn to the next page every few
 * seconds while cycling is on. Images are loaded through the caller's ImageLoader.
 */
public class ImageCycleView extends FrameLayout {

    /**
     * Loads the image at url into the page's view.
     */
    public interface ImageLoader {
        /**
         * Called from instantiateItem each time the pager creates a page, with that page's new
         * ImageView.
         */
        void loadImage(String imageURL, ImageView imageView);
    }

    /**
     * Milliseconds between automatic page turns.
     */
    private static final long CYCLE_DELAY = 3000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorGroup;
    /**
     * The banners are copied into this list, so later changes to the caller's list do not alter
     * the pager.
     */
    private final List<ImageBannerObject> banners = new ArrayList<ImageBannerObject>();
    private final List<ImageView> indicators = new ArrayList<ImageView>();
    /**
     * Bound to the main looper so cycleTask runs on the UI thread, where the ViewPager may be
     * changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageLoader imageLoader;
    private boolean cycling = false;

    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            // With fewer than two banners, or cycling off, the task ends without reposting. The
            // modulo wraps the last page back to the first, e.g. with 3 banners page 2 goes to
            // page 0.
            if (cycling && banners.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % banners.size(), true);
                // Reposting itself keeps the loop going until stopImageCycle removes the pending
                // run.
                handler.postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorGroup = new LinearLayout(context);
        indicatorGroup.setOrientation(LinearLayout.HORIZONTAL);
        indicatorGroup.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        lp.bottomMargin = dp(8);
        addView(indicatorGroup, lp);
        viewPager.setAdapter(new CyclePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Shows the banners (a null list shows none) and starts cycling.
     */
    public void setImageResources(List<ImageBannerObject> imageBanners, ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        banners.clear();
        if (imageBanners != null) {
            banners.addAll(imageBanners);
        }
        indicatorGroup.removeAllViews();
        indicators.clear();
        for (int i = 0; i < banners.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            indicatorGroup.addView(dot, lp);
            indicators.add(dot);
        }
        // Because getItemPosition returns POSITION_NONE, every existing page is dropped and
        // rebuilt, so the new banner images are loaded.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        // Called directly because the pager may not report a page change when it is already on
        // page 0.
        selectIndicator(0);
        startImageCycle();
    }

    private void selectIndicator(int position) {
        for (int i = 0; i < indicators.size(); i++) {
            // A new oval per dot: white for the current page, half-transparent white for the
            // others; a position outside the list leaves every dot dim.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            indicators.get(i).setImageDrawable(dot);
        }
    }

    public void startImageCycle() {
        // Removing first keeps only one pending run, so repeated calls do not speed up the cycle.
        handler.removeCallbacks(cycleTask);
        cycling = true;
        handler.postDelayed(cycleTask, CYCLE_DELAY);
    }

    public void stopImageCycle() {
        cycling = false;
        handler.removeCallbacks(cycleTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending Runnable holds this view, so cycling stops once the view leaves the window.
        stopImageCycle();
        super.onDetachedFromWindow();
    }

    private class CyclePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone so notifyDataSetChanged rebuilds all of them.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.loadImage(banners.get(position).getImageSrc(), imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView returned by instantiateItem, matching the identity check
            // in isViewFromObject.
            container.removeView((View) object);
        }
    }
}
