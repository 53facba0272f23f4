/*
 * Holder for one inflated row that caches its child views by id and offers chained setters for
 * text, visibility and images. From getView an adapter calls get, which inflates and tags a new
 * row when no view is reused. Otherwise it takes the holder from the reused view's tag and updates
 * its position. getConvertView returns the row to give back to the list.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用 ViewHolder，缓存 convertView 中的子控件
 */
public class CommonViewHolder {

    /**
     * Maps each view id to its child under mConvertView, so each id costs only one findViewById
     * per row.
     */
    private SparseArray<View> mViews;
    private int mPosition;
    private View mConvertView;

    public CommonViewHolder(Context context, ViewGroup parent, int layoutId,
                     int position)
    {
        this.mPosition = position;
        this.mViews = new SparseArray < View>();
        // Passing the parent with attachToRoot false applies the parent's layout params without
        // adding the row to it.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * 拿到一个ViewHolder对象
     */
    public static CommonViewHolder get(Context context, View convertView,
                                ViewGroup parent, int layoutId, int position)
    {
        CommonViewHolder holder;
        if (convertView == null)
        {
            holder = new CommonViewHolder(context, parent, layoutId, position);
        } else
        {
            // The reused view's tag must be a CommonViewHolder, so it must have been created by
            // this class.
            holder = (CommonViewHolder) convertView.getTag();
            holder.mPosition = position;
        }
        return holder;
    }

    public View getConvertView()
    {
        return mConvertView;
    }

    /**
     * 通过控件的Id获取对于的控件，如果没有则加入views
     */
    public <T extends View> T getView(int viewId)
    {
        View view = mViews.get(viewId);
        // A null lookup is stored but reads back as null, so a missing id is searched again on the
        // next call.
        if (view == null)
        {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 为TextView设置字符串
     */
    public CommonViewHolder setText(int viewId, String text)
    {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 将控件设置为可见
     */
    public CommonViewHolder setWidgetVISIBLE(int viewId)
    {
        View view = getView(viewId);
        view.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 将控件设置为 GONE
     */
    public CommonViewHolder setWidgetGone(int viewId)
    {
        View view = getView(viewId);
        view.setVisibility(View.GONE);
        return this;
    }

    /**
     * 为ImageView设置图片
     */
    public CommonViewHolder setImageResource(int viewId, int drawableId)
    {
        ImageView view = (ImageView) getView(viewId);
        view.setImageResource(drawableId);

        return this;
    }

    public int getPosition()
    {
        return mPosition;
    }

}
