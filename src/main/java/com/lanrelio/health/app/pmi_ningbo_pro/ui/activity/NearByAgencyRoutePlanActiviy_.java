/*
 * Subclass that does the activity's setup. onCreate reads the intent extras first, then sets the
 * layout, which triggers onViewChanged to bind the widgets and back button and finally call
 * initView. That order matters because initView needs both the views and the DTOs. setIntent reads
 * the extras again but does not rerun initView.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.NearByAgencyDTO;
import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.NearByHospitalDTO;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NearByAgencyRoutePlanActiviy_
    extends NearByAgencyRoutePlanActiviy
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the listener registered in initFromBundle lands on
        // viewInjector; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // Setting the layout fires notifyViewChanged, which calls onViewChanged and through it
        // initView.
        setContentView(R.layout.activity_nearby_agency_routeplan);
    }

    private void initFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // On SDK levels below 5 a first, non-repeated back press calls onBackPressed here; the
        // event is still passed on to the superclass.
        if ((SdkVersionHelper.getSdkInt() <(5)) && ((keyCode == KeyEvent.KEYCODE_BACK)&&(keyEvent.getRepeatCount() == 0))) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Widgets are looked up by id in the inflated layout; an id missing from the layout leaves
        // its field null.
        transitButton = ((RadioButton) hasViews.findViewById(R.id.btn_transit));
        bikeButton = ((RadioButton) hasViews.findViewById(R.id.btn_bike));
        driveButton = ((RadioButton) hasViews.findViewById(R.id.btn_drive));
        walkButton = ((RadioButton) hasViews.findViewById(R.id.btn_walk));
        radioGroup = ((RadioGroup) hasViews.findViewById(R.id.group));
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        {
            // The back button is optional: without it no click listener is set.
            View view = hasViews.findViewById(R.id.btn_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NearByAgencyRoutePlanActiviy_.this.onClick(view);
                    }

                });
            }
        }
        // Runs last, after every field above is bound, because initView uses titleView and
        // radioGroup.
        initView();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // A missing key leaves its field unchanged, so the DTOs stay null and type stays 0, which
        // makes initView skip the agency branch.
        if (extras_!= null) {
            if (extras_.containsKey("nearByHospitalDTO")) {
                hospitalDTO = (NearByHospitalDTO) extras_.getSerializable("nearByHospitalDTO");
            }
            if (extras_.containsKey("nearByAgencyDTO")) {
                agencyDTO = (NearByAgencyDTO) extras_.getSerializable("nearByAgencyDTO");
            }
            if (extras_.containsKey("type")) {
                type = (extras_.getInt("type"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes the DTOs and type only; the target coordinates initView already set are not
        // recomputed.
        readIntentExtras();
    }

    public View findViewById(int id) { return super.findViewById(id); }
}
