/*
 * Sets up the main screen in two phases. onCreate reads two integer extras from the launching
 * intent and runs the base creation. It then inflates activity_rx_main, which fires onViewChanged
 * to bind the guide image, tab layout, root view and view pager and then calls setupViews. A
 * notifier owned by this activity links the phases: it is made current only around init_ and
 * super.onCreate so the listener registers with it, and each setContentView overload triggers it
 * later. Intents delivered through setIntent re-read the same extras.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.SdkVersionHelper;

public final class RxMainActivity_ extends RxMainActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Delegates to the activity's own lookup so the notifier can hand this activity to
     * onViewChanged as the view finder.
     */
    public View findViewById(int id) { return super.findViewById(id); }

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the previously current notifier so it can be restored once init_ has registered;
        // restoring it after super.onCreate stops later registrations from landing on this
        // instance.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here, after the restore, is what reaches onViewChanged; until this line every
        // bound view field is unset.
        setContentView(R.layout.activity_rx_main);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        checkVersion();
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
        // On platforms below ECLAIR only, the first back press (repeat count 0) is routed to
        // onBackPressed; the event still goes to the superclass in every case.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        this.guideImage = ((ImageView) finder.findViewById(R.id.img_function_guide));
        this.tabLayout = ((TabLayout) finder.findViewById(R.id.id_tab_layout));
        this.rootView = ((View) finder.findViewById(R.id.id_main_content));
        this.viewPager = ((ViewPager) finder.findViewById(R.id.id_view_pager));
        // A layout without img_function_guide leaves guideImage null, and then no click handler is
        // attached.
        if (this.guideImage != null) {
            this.guideImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RxMainActivity_.this.onGuideFinished();
                }
            });
        }
        setupViews();
    }

    private void checkVersion() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("messageType")) {
                this.pendingFlag = extras_.getInt("messageType");
            }
            // Each key is copied only when present, so a later intent lacking it keeps the earlier
            // value in pendingFlag or pendingCode.
            if (extras_.containsKey("chang_acount_for_lock")) {
                this.pendingCode = extras_.getInt("chang_acount_for_lock");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        checkVersion();
    }
}
