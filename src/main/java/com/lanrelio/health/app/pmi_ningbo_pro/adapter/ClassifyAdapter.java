/*
 * List adapter whose items each build their own row view, so one list can mix row types without
 * the adapter knowing any layout.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanrelio.health.app.pmi_ningbo_pro.listener.ItemViewCreator;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * <p>
 *     多类型Adapter，由 List 中每个 {@link ItemViewCreator} 元素自行生成View。
 * </p>
 * @param <Target> 元素都应继承自 {@link ItemViewCreator}
 */
public class ClassifyAdapter<Target extends ItemViewCreator>
        extends ASimpleAdapter<Target>{

    /**
     * Held weakly, so the adapter alone does not keep the context reachable.
     */
    protected WeakReference<Context> mContext;

    public ClassifyAdapter(Context context, List<Target> list){
        super(list);
        mContext = new WeakReference<Context>(context);
    }

    /**
     * 由对应 position 的元素生成 View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item receives the reused view and the parent, so any reuse of convertView is left to
        // it.
        return ((ItemViewCreator) getItem(position)).getView(mContext.get(),convertView,parent);
    }
}
