/*
 * Holds ready-made page views for a ViewPager and uses each view as both the page and its key.
 * refreshAll copies in a new list and notifies the pager. The pager then asks getItemPosition for
 * each shown page, and the load mode decides whether a page still in the list keeps its place.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager whose pages are views built ahead of time; each view is its own page key.
 */
public abstract class ABasePagerAdapter extends PagerAdapter {

    protected List<View> viewList = new ArrayList<View>();
    protected final AdapterLoadMode loadMode;

    public ABasePagerAdapter() {
        // With no mode given, every page is rebuilt on each refresh.
        this(AdapterLoadMode.RELOAD_ALL);
    }

    public ABasePagerAdapter(AdapterLoadMode loadMode) {
        this.loadMode = loadMode;
    }

    /** Copies the views into the adapter's own list. */
    protected void listCopy(List<View> list) {
        // Cleared first so a null or shorter list leaves no old pages behind; refreshAll(null)
        // empties the pager.
        viewList.clear();
        if (list != null) {
            viewList.addAll(list);
        }
    }

    /** Replaces all page views and tells the pager. */
    public void refreshAll(List<View> list) {
        listCopy(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        if (loadMode == AdapterLoadMode.KEEP_LOADED) {
            // Under KEEP_LOADED a view still in the list reports its new index: a view moved from
            // 0 to 2 returns 2. A view no longer listed (-1), and every view under RELOAD_ALL,
            // gets POSITION_NONE, so the pager removes it.
            int index = viewList.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }
        return POSITION_NONE;
    }
}
