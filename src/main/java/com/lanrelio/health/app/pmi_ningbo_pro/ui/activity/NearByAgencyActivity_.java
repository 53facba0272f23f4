/*
 * Launchable subclass of NearByAgencyActivity that binds the layout's views and clicks to the
 * parent's fields and btnClick. onCreate installs its own OnViewChangedNotifier while
 * super.onCreate runs, registers itself and reads the "title" extra, then sets the layout. Each
 * setContentView overload notifies that notifier, which calls onViewChanged to look up views,
 * attach listeners and finally run setupViews, so the parent's setup always runs after its fields
 * are bound.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NearByAgencyActivity_
        extends NearByAgencyActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * replaceNotifier swaps the current static notifier, so the registration in init_ attaches
     * this activity to its own notifier; the previous notifier is restored after super.onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the previous notifier is restored; the overridden setContentView then
        // triggers onViewChanged.
        setContentView(R.layout.activity_new_near_by_hospital);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadIntentExtras();
    }

    /**
     * All three setContentView overloads notify the notifier, so views are rebound however the
     * content is set.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before Eclair (API 5) the platform has no onBackPressed dispatch of its own, so a first,
        // non-repeated back key press is routed to it here.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // currentLocationText and titleText are assigned without a null check, while the click
        // targets are checked before listeners are attached.
        viewPager = ((ViewPager) hasViews.findViewById(R.id.id_view_pager));
        currentLocationText = ((TextView) hasViews.findViewById(R.id.id_text_current_location));
        showMapButton = ((TextView) hasViews.findViewById(R.id.id_btn_show_map));
        titleText = ((TextView) hasViews.findViewById(R.id.tv_title));
        if (showMapButton!= null) {
            showMapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NearByAgencyActivity_.this.btnClick(view);
                }
            });
        }
        {
            View view = hasViews.findViewById(R.id.btn_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NearByAgencyActivity_.this.btnClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.id_btn_text);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NearByAgencyActivity_.this.btnClick(view);
                    }
                });
            }
        }
        // Runs last because setupViews uses titleText, showMapButton and viewPager.
        setupViews();
    }

    /**
     * If the "title" extra is absent, title keeps its current value.
     */
    private void loadIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Extras are read again so title follows a replaced intent.
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    /**
     * Public so the activity satisfies HasViews, which onViewChanged uses for lookups.
     */
    public View findViewById(int id) { return super.findViewById(id); }
}
