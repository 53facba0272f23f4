/*
 * Combines a list of header items, a block of subclass content rows and a list of footer items
 * into one RecyclerView adapter. Positions run headers first, then getCount() content rows, then
 * footers. Each callback subtracts the sizes of the blocks before a position to find the owning
 * list. Header and footer items supply their own view type, holder and binding through
 * ContainerItem, while content rows go to the abstract onCreateView and onBindView. Adds and
 * removes change the lists and notify the computed adapter position.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lanrelio.health.app.pmi_ningbo_pro.container.ContainerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 带表头和表尾的适配器基类
 */
public abstract class RecyclerContainerBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context mContext;

    protected final List<ContainerItem> headers;
    protected final List<ContainerItem> footers;

    public RecyclerContainerBaseAdapter(Context context) {
        mContext = context;
        headers = new ArrayList<ContainerItem>();
        footers = new ArrayList<ContainerItem>();
    }


    /**
     * Number of content rows between the headers and the footers. Every position calculation calls
     * it again, so it must match the data the subclass will bind.
     */
    abstract protected int getCount();

    @Override
    public int getItemCount() {

        return headers.size() + getCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {

        // content items use their position as view type
        int type = position;

        // Example with 2 headers, 5 content rows and 1 footer: positions 0 and 1 take the header
        // types, 2 to 6 keep their position as type, and 7 takes the type of footers.get(7 - 2 -
        // 5), which is footer 0.
        if (position < headers.size()) {
            type = headers.get(position).getViewType();
        } else if (position >= headers.size() + getCount()) {
            type = footers.get(position - headers.size() - getCount()).getViewType();
        }

        return type;
    }

    abstract protected void onBindView(Context context, RecyclerView.ViewHolder holder, int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Content rows are bound with an index counted from the first content row, so position 2
        // in the example above arrives as 0.
        if (position >= headers.size() && position - headers.size() < getCount()) {
            onBindView(mContext, holder, position - headers.size());
        } else if (position < headers.size()) {
            headers.get(position).onBindViewHolder(mContext, holder);
        } else {

            footers.get(position - headers.size() - getCount()).onBindViewHolder(mContext, holder);
        }
    }

    abstract protected RecyclerView.ViewHolder onCreateView(Context context, ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Headers are searched first, then footers. Any view type equal to a header or footer
        // item's type is built by that item, and only unmatched types reach onCreateView.
        for (ContainerItem item : headers) {
            if (viewType == item.getViewType()) {
                return item.onCreateViewHolder(mContext, parent);
            }
        }

        for (ContainerItem item : footers) {
            if (viewType == item.getViewType()) {
                return item.onCreateViewHolder(mContext, parent);
            }
        }

        return onCreateView(mContext, parent, viewType);
    }

    public void addFooterView(ContainerItem view) {
        footers.add(view);
        notifyItemInserted(getItemCount() - 1);
    }

    public void addHeaderView(ContainerItem view) {
        headers.add(view);
        // The new header ends the header block, so after the add its adapter position is
        // headers.size() - 1.
        notifyItemInserted(headers.size() - 1);
    }


    public void removeFooterView(int type) {
        // Matches are collected first so the footer list is not changed while it is scanned. Each
        // removal then looks up the item's current index, so each notified position accounts for
        // the earlier removals.
        List<ContainerItem> footerList = new ArrayList();
        for (int i = 0; i < footers.size(); i++) {
            ContainerItem containerItem = footers.get(i);
            if (containerItem.getViewType() == type)
                footerList.add(containerItem);
        }
        for (ContainerItem containerItem : footerList) {
            int position = footers.indexOf(containerItem);
            footers.remove(containerItem);
            notifyItemRemoved(headers.size() + getCount() + position);
        }

    }

    /**
     * Does nothing when the item is not in the list, since indexOf then returns -1.
     */
    public void removeFooterView(ContainerItem view) {
        int position = this.footers.indexOf(view);
        if (position >= 0) {
            this.footers.remove(position);
            notifyItemRemoved(position + headers.size() + getCount());
        }
    }

    public void removeHeaderView(int type) {
        List<ContainerItem> headerList = new ArrayList();
        for (int i = 0; i < headers.size(); i++) {
            ContainerItem containerItem = headers.get(i);
            if (containerItem.getViewType() == type)
                headerList.add(containerItem);
        }
        for (ContainerItem containerItem : headerList) {
            int position = headers.indexOf(containerItem);
            headers.remove(containerItem);
            notifyItemRemoved(position);
        }
    }

    public void removeHeaderView(ContainerItem view) {
        int position = this.headers.indexOf(view);
        if (position >= 0) {
            this.headers.remove(position);
            notifyItemRemoved(position);
        }
    }
}
