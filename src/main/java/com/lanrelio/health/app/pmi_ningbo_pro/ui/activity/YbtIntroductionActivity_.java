/*
 * Binds the intro screen's views to YbtIntroductionActivity after its layout is set. onCreate
 * installs its own notifier while init_ registers this activity and the base onCreate runs, then
 * restores the old notifier and sets the layout; each setContentView override fires the notifier,
 * and onViewChanged fills the fields, wires the back button and calls setupViews.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class YbtIntroductionActivity_ extends YbtIntroductionActivity
    implements HasViews, OnViewChangedListener
{
    public View findViewById(int id) { return super.findViewById(id); }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes the registration in init_ land on
        // onViewChangedNotifier_ instead of the notifier that was current; the old one is restored
        // right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which fires notifyViewChanged and so runs onViewChanged
        // once the views exist.
        setContentView(R.layout.activity_ybt_introduction);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK version 5 a first back press (repeat count 0) is routed to onBackPressed; the
        // key still goes to super either way.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        aboutText = ((TextView) hasViews.findViewById(R.id.tv_about));
        appName = ((TextView) hasViews.findViewById(R.id.tv_appName));
        introTitle = ((TextView) hasViews.findViewById(R.id.tv_title));
        appDescription = ((TextView) hasViews.findViewById(R.id.tv_appVession));
        {
            View view = hasViews.findViewById(R.id.btn_back);
            // The back button may be absent from the layout; then no click listener is set.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onBackClick();
                    }

                }
                );
            }
            // Runs after all four fields are assigned, so setupViews can use them.
            setupViews();
        }
    }

}
