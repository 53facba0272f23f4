package com.lanrelio.health.app.pmi_ningbo_pro.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Fragment pager whose pages are a list of tab keys: each page's fragment is made from its key by
 * {@link #initFragment}, and {@link #getRelation} maps a fragment back to its key.
 */
public abstract class AFragmentStatePagerAdapter<T> extends FragmentStatePagerAdapter {

    private T[] cacheTabs;

    public AFragmentStatePagerAdapter(FragmentManager fm, T[] cacheTabs) {
        super(fm);
        this.cacheTabs = cacheTabs;
    }

    public T[] getCacheTabs() {
        return cacheTabs;
    }

    /** Replaces the tab keys; pages whose fragment no longer fits their position are rebuilt. */
    public void setCacheTabs(T[] cacheTabs) {
        this.cacheTabs = cacheTabs;
        notifyDataSetChanged();
    }

    abstract T getRelation(Fragment fragment);

    abstract Fragment initFragment(T type);

    @Override
    public Fragment getItem(int position) {
        return initFragment(cacheTabs[position]);
    }

    @Override
    public int getCount() {
        return cacheTabs == null ? 0 : cacheTabs.length;
    }

    @Override
    public int getItemPosition(Object object) {
        T tab = getRelation((Fragment) object);
        for (int i = 0; tab != null && i < getCount(); i++) {
            if (tab.equals(cacheTabs[i])) {
                return i;
            }
        }
        return POSITION_NONE;
    }
}
