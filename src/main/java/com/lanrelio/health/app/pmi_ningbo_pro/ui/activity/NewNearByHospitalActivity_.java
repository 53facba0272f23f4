/*
 * Connects the activity to its layout: it reads the title extra, sets the layout, binds views and
 * click handlers, and then calls setupViews. onCreate swaps in its own notifier while
 * super.onCreate runs and restores the previous one before setting the layout. Each setContentView
 * override notifies the notifier, whose registered listener is this activity, so onViewChanged
 * runs after each content change.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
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

public final class NewNearByHospitalActivity_
        extends NewNearByHospitalActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Its listener is registered in initAnnotations and fired from setContentView.
     */
    private final OnViewChangedNotifier bindingHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in so that the registration in initAnnotations attaches to this activity's
        // notifier.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(bindingHelper);

        initAnnotations(savedInstanceState);

        super.onCreate(savedInstanceState);


        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Setting the layout fires onViewChanged, which binds the views and calls setupViews.
        setContentView(R.layout.activity_new_near_by_hospital);
    }

    private void initAnnotations(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        bindingHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindingHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindingHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Below SDK level 5, the first back press is routed to onBackPressed; the superclass still
        // handles every key.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing view leaves its field null, and click handlers are attached only to views that
        // exist.
        locationText = (TextView) hasViews.findViewById(R.id.id_text_current_location);
        titleView = (TextView) hasViews.findViewById(R.id.tv_title);
        viewPager = (ViewPager) hasViews.findViewById(R.id.id_view_pager);
        showMapButton = (TextView) hasViews.findViewById(R.id.id_btn_show_map);
        View view_ = hasViews.findViewById(R.id.id_btn_text);
        if (view_ != null) {
            view_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewNearByHospitalActivity_.this.openSearch();
                }
            });
        }
        if (showMapButton != null) {
            showMapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewNearByHospitalActivity_.this.openHospitalList();
                }
            });
        }
        View view_1 = hasViews.findViewById(R.id.btn_back);
        if (view_1 != null) {
            view_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewNearByHospitalActivity_.this.goBack();
                }
            });
        }
        // Called last so that every bound field is set.
        setupViews();
    }


    /**
     * Sets title only when the extra is present, so a missing key keeps the previous value.
     */
    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reads the extras again so that a replacing intent updates title; the views are not
        // refreshed here.
        super.setIntent(newIntent);
        injectExtras();
    }

    public View findViewById(int id) { return super.findViewById(id); }
}
