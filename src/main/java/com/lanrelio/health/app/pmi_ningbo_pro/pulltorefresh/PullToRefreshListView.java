/*
 * Supplies a plain ListView as the refreshable content and answers the base class's two readiness
 * checks from the list's scroll position. A list with no adapter or an empty adapter counts as
 * ready at both ends, so either pull works on it.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView: ready to pull down when the first row is fully shown, ready
 * to pull up when the last row is.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // A cache colour hint of 0 is transparent, so the list paints no solid colour behind
        // itself while scrolling.
        listView.setCacheColorHint(0);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        final Adapter adapter = refreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // The first row must be at position 0 with its top not above the list's top edge; a null
        // child, as before any layout, counts as ready.
        if (refreshableView.getFirstVisiblePosition() == 0) {
            final View first = refreshableView.getChildAt(0);
            return first == null || first.getTop() >= 0;
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        final Adapter adapter = refreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        final int lastItem = adapter.getCount() - 1;
        final int lastVisible = refreshableView.getLastVisiblePosition();
        // The child index is the adapter position minus the first visible position: rows 10 to 15
        // visible out of 16 gives child 5, which must end within the list's height.
        if (lastVisible >= lastItem) {
            final View last = refreshableView.getChildAt(lastVisible - refreshableView.getFirstVisiblePosition());
            return last == null || last.getBottom() <= refreshableView.getHeight();
        }
        return false;
    }
}
