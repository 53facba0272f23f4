/*
 * Builds the web page screen. Title and url are read from intent extras in init_, before the base
 * creation. Setting activity_service_agreement then triggers onViewChanged, which binds the title,
 * web view and progress bar, hooks the back button to goBack and calls setupWebView. A notifier
 * owned by this activity is current only while init_ and super.onCreate run, so the listener
 * registration attaches to it. setIntent re-reads the extras.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.SdkVersionHelper;

public final class ServiceAgreeActivity_ extends ServiceAgreeActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // Extras are read here so that title and url are set before setupWebView runs from the
        // layout call below.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout call is what reaches onViewChanged and so starts the page load.
        setContentView(R.layout.activity_service_agreement);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR only, a first back press calls onBackPressed; the superclass still receives
        // the key.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        this.titleView = ((TextView) finder.findViewById(R.id.tv_title));
        this.webView = ((WebView) finder.findViewById(R.id.wv4ShowH5ContentActivity));
        // A layout without id_progress_bar leaves progressBar null, which onProgressChanged checks
        // for. setupWebView uses webView and titleView directly, so both ids must be present.
        this.progressBar = ((ProgressBar) finder.findViewById(R.id.id_progress_bar));
        {
            View view = finder.findViewById(R.id.btn_back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ServiceAgreeActivity_.this.goBack();
                    }
                });
            }
        }
        setupWebView();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Each value is replaced only when its key is present, so a new intent without "url"
            // keeps the earlier url.
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
            if (extras_.containsKey("url")) {
                url = extras_.getString("url");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * Plain delegation that lets this activity act as the finder handed to onViewChanged.
     */
    public View findViewById(int id) { return super.findViewById(id); }
}
