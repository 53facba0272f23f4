/*
 * Wires the web page screen of CustomYbtWebViewActivity to its intent extras, layout views and
 * back handler. onCreate copies the extras before the superclass onCreate and then sets the
 * layout. helper_ then calls onViewChanged, which binds the web view, progress bar, title and
 * error pane, attaches backBtnClick to three views and ends with setupWebView. setIntent copies
 * the extras again.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.BridgeWebView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomYbtWebViewActivity_ extends CustomYbtWebViewActivity
    implements HasViews, OnViewChangedListener
{
    public View findViewById(int id) { return super.findViewById(id); }

    /**
     * Per-instance notifier; views are bound only when a setContentView override calls
     * notifyViewChanged on it.
     */
    private final OnViewChangedNotifier helper_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Makes helper_ current so initInjections registers this instance on it, then restores the
        // previous notifier after the superclass onCreate.
        OnViewChangedNotifier previousHelper_ = OnViewChangedNotifier.replaceNotifier(helper_);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper_);
        setContentView(R.layout.activity_custom_ybt_webview);
    }

    private void initInjections(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Copies the extras into fields before super.onCreate, so the superclass sees url and
        // title already set.
        buildUserInfoJson();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        helper_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Platform versions below 5 do not send the back key to onBackPressed, so the first
        // non-repeated press is routed there; the superclass still gets the event.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Each field is assigned even when its id is missing; such a field is null, and listeners
        // below are attached only to views that were found.
        webView = ((BridgeWebView) hasViews.findViewById(R.id.wv4ShowH5ContentActivity));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.id_progress_bar));
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        containerLayout = ((LinearLayout) hasViews.findViewById(R.id.lv_show_error_pager));
        rightButton = ((TextView) hasViews.findViewById(R.id.id_web_back));
        // The right title button, the back button and the error pane all call backBtnClick, each
        // passing the clicked view.
        if (rightButton!= null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomYbtWebViewActivity_.this.backBtnClick(view);
                }
            });
        }
        {
            View view = hasViews.findViewById(R.id.btn_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomYbtWebViewActivity_.this.backBtnClick(view);
                    }
                });
            }
        }
        if (containerLayout!= null) {
            containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomYbtWebViewActivity_.this.backBtnClick(view);
                }
            });
        }
        // Runs after every field above is assigned.
        setupWebView();
    }

    /**
     * Keys map as spelled: "status" to loadMode as an int, "ulr" to url, "tittle" to title and
     * "newsId" to cardNo. A missing key leaves its field as it was, and no extras changes nothing.
     */
    private void buildUserInfoJson() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("status")) {
                loadMode = extras_.getInt("status");
            }
            if (extras_.containsKey("ulr")) {
                url = extras_.getString("ulr");
            }
            if (extras_.containsKey("tittle")) {
                title = extras_.getString("tittle");
            }
            if (extras_.containsKey("newsId")) {
                cardNo = extras_.getString("newsId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Refreshes fields only; the web view is not set up again.
        super.setIntent(newIntent);
        buildUserInfoJson();
    }

}
