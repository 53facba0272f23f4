/*
 * Pages through a fixed list of prebuilt views. instantiateItem attaches the view at a position
 * and returns that same view as the page key, destroyItem detaches it, and isViewFromObject
 * matches the two by identity.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ServiceMenuViewPagerAdapter extends PagerAdapter {
    private List<View> mViewList;

    public ServiceMenuViewPagerAdapter(List<View> mViewList) {
        this.mViewList = mViewList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields no pages.
        return mViewList==null?0:mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
}
