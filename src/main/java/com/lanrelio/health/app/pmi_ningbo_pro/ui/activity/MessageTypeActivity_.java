/*
 * Binds activity_message_type to the parent's list, title and empty-state views, routes the two
 * back buttons to onBackClick and onBackToMainClick, and then calls setupViews. onCreate makes
 * this instance's notifier current while init registers the listener and the parent's onCreate
 * runs, restores it, and sets the layout, whose override fires onViewChanged.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.view.SingleLayoutListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageTypeActivity_ extends MessageTypeActivity
        implements HasViews, OnViewChangedListener {
    /**
     * Satisfies HasViews, which lets the notifier hand this activity to onViewChanged for lookups.
     */
    public View findViewById(int id) { return super.findViewById(id); }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap comes before init so registration attaches to this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binding happens here, after super.onCreate, so the view fields are null during the
        // parent's onCreate.
        this.setContentView(R.layout.activity_message_type);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Below ECLAIR only, the first back press calls onBackPressed; the event still goes to the
        // superclass.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // setupViews uses listView and titleText without null checks, so these ids must exist in
        // the layout.
        this.listView = (SingleLayoutListView) hasViews.findViewById(R.id.id_refresh_view);
        this.titleText = (TextView) hasViews.findViewById(R.id.tv_title);
        this.noNewsLayout = (LinearLayout) hasViews.findViewById(R.id.linear_noNews);
        {
            View view = hasViews.findViewById(R.id.btn_back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MessageTypeActivity_.this.onBackClick();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_back_to_mainPage);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MessageTypeActivity_.this.onBackToMainClick();
                    }
                });
            }
        }
        // Runs last, after all views and listeners are bound, and starts the first load.
        this.setupViews();
    }

}
