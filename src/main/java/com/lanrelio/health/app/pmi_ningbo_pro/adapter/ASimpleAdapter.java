/*
 * Abstract list adapter that keeps its own copy of the items and answers count, item and id
 * queries from it. Subclasses only supply the row views.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *     通用 BaseAdapter
 * </p>
 */
public abstract class ASimpleAdapter<Param>
        extends BaseAdapter{

    protected List<Param> cacheList;

    public ASimpleAdapter(List<Param> list){
        refreshList(list);
    }

    /**
     * 刷新List，同时会拷贝一份新的List
     */
    public void refreshList(List<Param> list){
        // A null or empty list replaces the cache with a fresh empty list, so getCount then
        // returns 0.
        if(list == null || list.size()==0) {
            cacheList = new ArrayList<Param>();
        }else{
            if(cacheList == null){
                cacheList = new ArrayList<Param>();
            }
            // Clearing and then adding fills the cache with a copy of the given list's contents.
            cacheList.clear();
            cacheList.addAll(list);
        }
    }


    @Override
    public int getCount() {
        return (cacheList==null)?0:cacheList.size();
    }

    @Override
    public Object getItem(int position) {
        return (getCount()==0)?null:cacheList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
