/*
 * Wires ElectronicMedicardActivity to its layout and click handler. onCreate registers this
 * instance on helper_, runs the superclass onCreate and then sets the layout, which makes helper_
 * call onViewChanged. That callback assigns every view field the superclass reads and attaches
 * btnClick to four views. It ends with setupViews, which goes on to request permissions. Unlike
 * the other screens here, no intent extras are read.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ElectronicMedicardActivity_ extends ElectronicMedicardActivity
    implements HasViews, OnViewChangedListener
{
    public View findViewById(int id) { return super.findViewById(id); }

    /**
     * Per-instance notifier; view binding happens only when a setContentView override calls
     * notifyViewChanged on it.
     */
    private final OnViewChangedNotifier helper_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Makes helper_ current so the registration in initInjections lands on it, then restores
        // the previous notifier after the superclass onCreate.
        OnViewChangedNotifier previousHelper_ = OnViewChangedNotifier.replaceNotifier(helper_);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper_);
        // Goes through the override below, so views are bound and setupViews runs only after this
        // call.
        setContentView(R.layout.activity_elect_medicard);
    }

    private void initInjections(Bundle savedInstanceState)
    {
        // Only registers the listener; there are no extras to copy for this screen.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        helper_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Platform versions below 5 do not send the back key to onBackPressed, so the first
        // non-repeated press is routed there; the superclass still gets the event.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Each field is assigned even if its id is missing from the layout; such a field is then
        // null when the superclass uses it.
        medicalCardView = ((TextView) hasViews.findViewById(R.id.tv_medicalCard));
        qrCodeImage = ((ImageView) hasViews.findViewById(R.id.img_qrcode));
        openCardLayout = ((ViewGroup) hasViews.findViewById(R.id.id_open_elect_medicard));
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        insuredLandView = ((TextView) hasViews.findViewById(R.id.tv_insured_land));
        idCardView = ((TextView) hasViews.findViewById(R.id.tv_idcard));
        cardNumberView = ((TextView) hasViews.findViewById(R.id.tv_card));
        scanQrcodeLayout = ((LinearLayout) hasViews.findViewById(R.id.id_scan_qrcode));
        displayCardLayout = ((ViewGroup) hasViews.findViewById(R.id.id_display_elect_medicard));
        // Kept as a plain View because the superclass only enables it and reads its id.
        openButton = hasViews.findViewById(R.id.btn_open);
        bankNameView = ((TextView) hasViews.findViewById(R.id.tv_bankName));
        realNameView = ((TextView) hasViews.findViewById(R.id.tv_userRealName));
        financialAccountView = ((TextView) hasViews.findViewById(R.id.tv_jinrongAcount));
        socialCardView = ((TextView) hasViews.findViewById(R.id.tv_socialcard));
        userNameView = ((TextView) hasViews.findViewById(R.id.tv_userName));
        agreeCheckBox = ((ImageView) hasViews.findViewById(R.id.img_check_agree));
        {
            // The back button has no field; the view is found just to attach the listener.
            View view = hasViews.findViewById(R.id.btn_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ElectronicMedicardActivity_.this.btnClick(view);
                    }
                });
            }
        }
        // All four listeners call the same btnClick, which tells them apart by view id.
        if (agreeCheckBox!= null) {
            agreeCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ElectronicMedicardActivity_.this.btnClick(view);
                }
            });
        }
        // Skipped if the id is missing, though setupViews still calls setEnabled on the field.
        if (openButton!= null) {
            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ElectronicMedicardActivity_.this.btnClick(view);
                }
            });
        }
        {
            // Opens the service agreement through btnClick; no field holds this view.
            View view = hasViews.findViewById(R.id.id_text_service_agree);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ElectronicMedicardActivity_.this.btnClick(view);
                    }
                });
            }
        }
        // Runs last, because it uses titleView, agreeCheckBox and openButton and then starts the
        // permission request.
        setupViews();
    }
}
