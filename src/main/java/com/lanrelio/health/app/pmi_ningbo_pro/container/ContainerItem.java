package com.lanrelio.health.app.pmi_ningbo_pro.container;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A header or footer row of a {@code RecyclerContainerBaseAdapter}: it names its view type and
 * makes and fills its own view holder.
 */
public interface ContainerItem {

    int getViewType();

    RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent);

    void onBindViewHolder(Context context, RecyclerView.ViewHolder holder);
}
