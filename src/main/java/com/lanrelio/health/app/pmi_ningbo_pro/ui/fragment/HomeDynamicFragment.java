/*
 * Supplies the view wiring for the home list screen: during onCreate it swaps in its own
 * OnViewChangedNotifier so that it can register itself as listener, and after onViewCreated it
 * fires that notifier. The notifier then calls back onViewChanged, which looks up the
 * pull-to-refresh list and the title and runs initData. Lookups go through contentView, which
 * exists only between onCreateView and onDestroyView.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh.PullToRefreshListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds views for HomeFragment. The view super supplies is used if there is one, otherwise
 * fragment_home_dynamic is inflated; views are looked up after onViewCreated and passed to
 * initData.
 */
public final class HomeDynamicFragment extends HomeFragment implements HasViews, OnViewChangedListener {

    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 创建期间替换通知器，以便注册控件绑定监听
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // init must run while this instance's notifier is current, because
        // registerOnViewChangedListener adds to whichever notifier replaceNotifier last installed.
        // Restoring the previous notifier afterwards keeps later registrations from landing here.
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before the view exists or after it is destroyed, so lookups must wait until
        // onViewCreated.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_home_dynamic, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference releases the old view hierarchy and makes findViewById return
        // null until the view is recreated.
        contentView = null;
        super.onDestroyView();
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged((HasViews) this);
    }

    // 绑定控件后初始化界面
    @Override
    public void onViewChanged(HasViews hasViews) {
        pullToRefreshListView = (PullToRefreshListView) hasViews.findViewById(R.id.pull_refresh_list);
        titleView = (TextView) hasViews.findViewById(R.id.tv_title);
        initData();
    }
}
