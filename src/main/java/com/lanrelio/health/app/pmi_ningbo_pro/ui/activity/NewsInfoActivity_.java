/*
 * Subclass that binds NewsInfoActivity's views, click handling and intent extras before its
 * initView runs. onCreate registers this object with a temporary view notifier and reads the
 * extras. setContentView then fires the notifier, which calls onViewChanged; that method looks up
 * the list, title and back button and calls initView last. So views and extras are in place before
 * the first load starts.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh.PullToRefreshListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsInfoActivity_
    extends NewsInfoActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Public override so this activity can serve as the view finder passed to onViewChanged.
     */
    public View findViewById(int id) { return super.findViewById(id); }

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around super.onCreate and the previous one is restored
        // afterward, so the listener registration lands on this activity's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        bindInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which starts the first news load.
        setContentView(R.layout.activity_newsinfo);
    }

    private void bindInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK versions below 5, a first back press calls onBackPressed; the key is still passed
        // to the superclass.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        refreshListView = ((PullToRefreshListView) finder.findViewById(R.id.refresh_view));
        titleView = ((TextView) finder.findViewById(R.id.tv_title));
        View view_Back = finder.findViewById(R.id.btn_back);
        // Layouts without a back button skip the listener.
        if (view_Back!= null) {
            view_Back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    goBack();
                }

            }
            );
        }
        initView();
    }

    /**
     * Only keys present in the extras overwrite fields; with no extras, userName, title and
     * messageTypeId stay null.
     */
    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey("userName")) {
                userName = ((String) extras.getString("userName"));
            }
            if (extras.containsKey("title")) {
                title = ((String) extras.getString("title"));
            }
            if (extras.containsKey("messageTypeId")) {
                messageTypeId = ((String) extras.getString("messageTypeId"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Extras are reread from the new intent, but initView is not called again, so new values
        // take effect only on the next load.
        super.setIntent(newIntent);
        loadExtras();
    }

}
