/*
 * Binds a list of items to rows that all use one layout. getView gets a holder for the given or
 * new row view, and the subclass's setViewContent fills it from the item at that position. The
 * constructor and both setters turn null into an empty list, so getCount is then 0.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of one row layout; subclasses fill a row through {@link CommonViewHolder}.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> mDatas;
    protected final int layoutId;

    public CommonAdapter(Context context, List<T> mDatas, int layoutId) {
        this.context = context;
        this.mDatas = mDatas == null ? new ArrayList<T>() : mDatas;
        this.layoutId = layoutId;
    }

    public abstract void setViewContent(CommonViewHolder holder, T item);

    /** Shows the given list itself. */
    public void setDataList(List<T> list) {
        // Keeps the caller's list itself, so later edits to it show at the next
        // notifyDataSetChanged; replaceAll copies the rows instead.
        mDatas = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    /** Shows a copy of the given list's rows in place of the current ones. */
    public void replaceAll(List<T> list) {
        List<T> rows = new ArrayList<T>();
        if (list != null) {
            rows.addAll(list);
        }
        mDatas = rows;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id follows the position, not the item, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, layoutId, position);
        setViewContent(holder, getItem(position));
        return holder.getConvertView();
    }
}
