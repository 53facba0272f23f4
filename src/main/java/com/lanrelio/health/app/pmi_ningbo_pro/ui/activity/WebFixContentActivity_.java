/*
 * Wires up WebFixContentActivity. onCreate copies the intent extras into url, title, newsId and
 * status before the base onCreate runs. setContentView then notifies onViewChanged, which binds
 * the views, attaches the click handlers and calls loadPage. Because loadPage reads those fields,
 * the extras must be injected before the content view is set.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("JavascriptInterface")
public final class WebFixContentActivity_
        extends WebFixContentActivity
        implements HasViews, OnViewChangedListener {
    public View findViewById(int id) { return super.findViewById(id); }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in initState goes to this activity's own notifier, which is the
        // current one only until the base onCreate returns and the previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so views are bound and the page starts loading
        // here.
        setContentView(R.layout.activity_show_h5_content);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views not found in the layout stay null, and click handlers go only to those found.
        // loadPage expects webView, tvTitle and id_web_back to exist.
        webView = ((WebView) hasViews.findViewById(R.id.wv4ShowH5ContentActivity));
        tvTitle = ((TextView) hasViews.findViewById(R.id.tv_title4ShowH5ContentActivity));
        id_web_back = ((TextView) hasViews.findViewById(R.id.id_web_back));
        errorPager = ((LinearLayout) hasViews.findViewById(R.id.lv_show_error_pager));
        id_progress_bar = ((ProgressBar) hasViews.findViewById(R.id.id_progress_bar));
        if (id_web_back != null) {
            id_web_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    WebFixContentActivity_.this.backBtnClick(view);
                }
            });
        }
        View view_backView = hasViews.findViewById(R.id.img_back4ShowH5ContentActivity);
        if (view_backView != null) {
            view_backView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    WebFixContentActivity_.this.backBtnClick(view);
                }
            });
        }
        if (errorPager != null) {
            // Tapping the error pager reruns loadPage as a retry.
            errorPager.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    WebFixContentActivity_.this.loadPage();
                }
            });
        }
        loadPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK version 5 is the first back press turned into onBackPressed here; newer
        // versions get it from the base class.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent refreshes the fields, but the page is not reloaded here.
        injectExtras();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void initState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    /**
     * Each field is overwritten only if its key is present, so keys missing from a new intent
     * leave earlier values in place. The URL and the title are read from the keys "ulr" and
     * "tittle".
     */
    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("newsId")) {
                newsId = extras_.getString("newsId");
            }
            if (extras_.containsKey("ulr")) {
                url = extras_.getString("ulr");
            }
            if (extras_.containsKey("tittle")) {
                title = extras_.getString("tittle");
            }
            if (extras_.containsKey("status")) {
                status = extras_.getInt("status");
            }

        }
    }

}
