/*
 * Subclass of MoreNearByAgencyActivity that fills its view fields, click handlers and extras.
 * onCreate installs its own OnViewChangedNotifier while registering itself and reading the extras,
 * then restores the previous notifier and sets the layout. Each setContentView override fires
 * notifyViewChanged, which calls onViewChanged to look up views, attach listeners and start
 * loadAgencies.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoreNearByAgencyActivity_
        extends MoreNearByAgencyActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so this notifier
        // must be installed before init_ and swapped back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so BaseActivity's onCreate runs before any view
        // exists and before loadAgencies fires.
        setContentView(R.layout.activity_more_near_by_agency);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On platform versions below 5 the back key is routed to onBackPressed here. On later
        // versions it falls straight through to super.
        if ((SdkVersionHelper.getSdkInt() <5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each listener is attached only if its view exists. Both the back arrow and the map
        // button call goBack.
        this.mapButton = ((TextView)hasViews.findViewById(R.id.id_btn_show_map));
        this.titleView = ((TextView)hasViews.findViewById(R.id.tv_title));
        this.listView = ((ListView)hasViews.findViewById(R.id.id_list_view));
        View view_btn_back = hasViews.findViewById(R.id.btn_back);
        if (view_btn_back != null) {
            view_btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoreNearByAgencyActivity_.this.goBack();
                }
            });
        }

        if (this.mapButton != null) {
            this.mapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoreNearByAgencyActivity_.this.goBack();
                }
            });
        }
        // This runs last, so listView, titleView and mapButton are already assigned when
        // loadAgencies uses them.
        this.loadAgencies();
    }

    /**
     * Only keys present in the extras overwrite fields. A missing bundle leaves distance, latitude
     * and longitude null.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("distance")) {
                this.distance = extras_.getString("distance");
            }
            if (extras_.containsKey("latitude")) {
                this.latitude = extras_.getString("latitude");
            }
            if (extras_.containsKey("longitude")) {
                this.longitude = extras_.getString("longitude");
            }
        }
    }

    /**
     * Re-reads the extras for a new intent but does not reload the list.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    public View findViewById(int id) { return super.findViewById(id); }
}
