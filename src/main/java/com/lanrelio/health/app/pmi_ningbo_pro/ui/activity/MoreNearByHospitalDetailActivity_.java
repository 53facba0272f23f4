/*
 * Subclass of MoreNearByHospitalDetailActivity that fills its view fields, click handlers and the
 * hospital extra. onCreate installs its own OnViewChangedNotifier while registering itself and
 * reading the extras, then restores the previous notifier and sets the layout. Every
 * setContentView override fires notifyViewChanged, which calls onViewChanged to bind views and
 * listeners and then showDetails.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.NearByHospitalDTO;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoreNearByHospitalDetailActivity_
        extends MoreNearByHospitalDetailActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener attaches to the notifier current at that moment, so this
        // notifier is swapped in around init_ and super.onCreate and then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Because the layout is set last, hospital is already loaded from the extras when
        // showDetails runs inside onViewChanged.
        setContentView(R.layout.activity_more_near_by_hospital_detail);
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
        // Below platform version 5, a first back press is sent to onBackPressed here. Otherwise
        // handling is left to super.
        if ((SdkVersionHelper.getSdkInt() <5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field used by showDetails is assigned here, before showDetails is called at the
        // end.
        this.addressLayout = ((LinearLayout)hasViews.findViewById(R.id.linear_address));
        this.noText = ((TextView)hasViews.findViewById(R.id.id_hospital_detail_no));
        this.addressTypeText = ((TextView)hasViews.findViewById(R.id.id_address_type));
        this.medicalText = ((TextView)hasViews.findViewById(R.id.id_hospital_detail_is_medical));
        this.titleText = ((TextView)hasViews.findViewById(R.id.tv_title));
        this.nameText = ((TextView)hasViews.findViewById(R.id.id_hospital_detail_name));
        this.levelText = ((TextView)hasViews.findViewById(R.id.id_hospital_detail_level));
        this.typeText = ((TextView)hasViews.findViewById(R.id.id_hospital_detail_type));
        this.introTitleText = ((TextView)hasViews.findViewById(R.id.id_title_near_detail_description));
        this.addressText = ((TextView)hasViews.findViewById(R.id.id_hospital_detail_address));
        this.hospitalImage = ((ImageView)hasViews.findViewById(R.id.id_image_hospital_detail));
        this.timeText = ((TextView)hasViews.findViewById(R.id.id_hospital_detail_time));
        this.switchView = ((TextView)hasViews.findViewById(R.id.id_btn_switch_view));
        this.descriptionText = ((TextView)hasViews.findViewById(R.id.id_text_item_description));
        // Tapping the address text opens the route plan. The listener is attached only if that
        // view exists in the layout.
        if (this.addressText != null) {
            this.addressText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoreNearByHospitalDetailActivity_.this.openRoutePlan();
                }
            });
        }
        View view_btn_back = hasViews.findViewById(R.id.btn_back);
        if (view_btn_back != null) {
            view_btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoreNearByHospitalDetailActivity_.this.goBack();
                }
            });
        }

        // This is called after every field is bound, so showDetails sees the views and the
        // hospital read in init_.
        this.showDetails();
    }

    /**
     * The "data" extra is read as a Serializable and cast to NearByHospitalDTO. If the extra is
     * absent, hospital stays as it was.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("data")) {
                this.hospital = ((NearByHospitalDTO) extras_.getSerializable("data"));
            }
        }
    }

    /**
     * A new intent refreshes hospital but does not redraw the screen, since showDetails is not
     * called again.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    public View findViewById(int id) { return super.findViewById(id); }
}
