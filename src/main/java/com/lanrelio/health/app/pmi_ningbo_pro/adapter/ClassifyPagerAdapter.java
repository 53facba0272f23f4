/*
 * Pager adapter that builds all page views up front by asking each item to create its view, then
 * hands that list to the base adapter. The items are kept alongside, so getItem returns the item
 * behind a page.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.adapter;

import android.content.Context;
import android.view.View;

import com.lanrelio.health.app.pmi_ningbo_pro.listener.ItemViewCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 由 ItemViewCreator 元素生成页面 View 的 PagerAdapter
 */
public class ClassifyPagerAdapter<Target extends ItemViewCreator>
    extends ABasePagerAdapter
{

    protected List<Target> itemList;

    public ClassifyPagerAdapter(Context context, List<Target> list){
        super();
        // The caller's list is stored by reference, not copied.
        itemList = list;
        List<View> viewList = getViewList(context,list);
        listCopy(viewList);
    }

    public ClassifyPagerAdapter(Context context, AdapterLoadMode loadMode, List<Target> list){
        super(loadMode);
        itemList = list;
        List<View> viewList = getViewList(context,list);
        listCopy(viewList);
    }

    private List<View> getViewList(Context context, List<Target> list) {
        List<View> viewList;
        if(list == null || list.size()==0){
            viewList = new ArrayList<View>();
        }else{
            viewList = new ArrayList<View>();
            int len = list.size();
            for(int i = 0;i<len;i++){
                // A null convertView and parent make each item create a fresh view, built in list
                // order so page i matches item i.
                viewList.add(list.get(i).getView(context,null,null));
            }
        }
        return viewList;
    }

    /**
     * 提供全部刷新功能
     */
    public void refreshAll(Context context,List<Target> list){
        // The page views are rebuilt and itemList now refers to the given list.
        itemList = list;
        super.refreshAll(getViewList(context,list));
    }

    public Target getItem(int position){
        // Reads from the same list the pages were built from, so positions line up with the pages.
        return itemList.get(position);
    }
}
