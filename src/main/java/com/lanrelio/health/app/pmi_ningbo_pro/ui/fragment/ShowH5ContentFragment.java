/*
 * Binds the views of the embedded web page screen for MedicalH5Fragment. Once the view exists, the
 * title, network-error tip, swipe-refresh container, progress bar and bridge web view are looked
 * up, and then setupWebView is called. As in the other view-binding fragments, the listener
 * registers with a notifier that is installed only during onCreate and is fired from
 * onViewCreated. fragment_show_h5_content is inflated only when super returns no view.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.BridgeWebView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShowH5ContentFragment extends MedicalH5Fragment implements HasViews,
        OnViewChangedListener {

    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 创建期间替换通知器，以便注册控件绑定监听
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // Registration lands on this fragment's notifier because it is the current one at this
        // point; the previous notifier is restored after super.onCreate.
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_show_h5_content, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so that no lookup reaches the destroyed hierarchy.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = (TextView) hasViews.findViewById(R.id.tv_title);
        errorView = (ViewGroup) hasViews.findViewById(R.id.id_netErrorTipView);
        refreshLayout = (SwipeRefreshLayout) hasViews.findViewById(R.id.id_swipe_container);
        progressBar = (ProgressBar) hasViews.findViewById(R.id.id_progress_bar);
        webView = (BridgeWebView) hasViews.findViewById(R.id.id_web_view);

        // 触发重新加载
        if (errorView != null) {
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShowH5ContentFragment.this.showContentAndReload();
                }
            });
        }

        // Called only after all five view fields are assigned.
        setupWebView();

    }


}
