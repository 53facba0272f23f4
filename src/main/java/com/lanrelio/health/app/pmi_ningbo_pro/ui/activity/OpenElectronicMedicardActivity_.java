/*
 * Subclass that wires OpenElectronicMedicardActivity to its layout and intent extras. onCreate
 * registers this object with a temporary view notifier and reads the device and location extras.
 * setContentView then fires onViewChanged, which looks up the eight views, attaches the back and
 * confirm listeners and calls initView. Because of this order, the open request starts during
 * onCreate with the extras already in place.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OpenElectronicMedicardActivity_
    extends OpenElectronicMedicardActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Public override so this activity can act as the finder handed to onViewChanged.
     */
    public View findViewById(int id) { return super.findViewById(id); }

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is active only around super.onCreate; the previous one is restored right
        // after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        bindInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged and, through initView, the open request.
        setContentView(R.layout.activity_open_elect_medicard);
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
        // On SDK versions below 5, a first back press calls onBackPressed. The superclass's
        // onKeyDown then handles the same key, setting the result and finishing.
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
        socialCardView = ((TextView) finder.findViewById(R.id.tv_socialcard));
        bankNameView = ((TextView) finder.findViewById(R.id.tv_bankName));
        headerTitleView = ((TextView) finder.findViewById(R.id.tv_title));
        medicalCardView = ((TextView) finder.findViewById(R.id.tv_medicalCard));
        successLayout = ((LinearLayout) finder.findViewById(R.id.id_elect_medicard_open_succ));
        titleView = ((TextView) finder.findViewById(R.id.tv_userRealName));
        financialAccountView = ((TextView) finder.findViewById(R.id.tv_jinrongAcount));
        previewLayout = ((ViewGroup) finder.findViewById(R.id.layout_preview));
        // Both buttons route to btnClick, which tells them apart by view id.
        View view_Back = finder.findViewById(R.id.btn_back);
        if (view_Back!= null) {
            view_Back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    btnClick(view);
                }

            }
            );
        }
        View view2_btn_check_i_know = finder.findViewById(R.id.btn_check_i_know);
        if (view2_btn_check_i_know!= null) {
            view2_btn_check_i_know.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnClick(view);
                }

            }
            );
        }
        // initView runs last, so all views and extras are set before it reads them.
        initView();
    }

    /**
     * Reads deviceInfo, longitude, uniqueDeviceId and latitude. Absent keys or extras leave these
     * fields null, and they reach requestOpen that way.
     */
    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey("deviceInfo")) {
                deviceInfo = ((String) extras.getString("deviceInfo"));
            }
            if (extras.containsKey("longitude")) {
                longitude = ((String) extras.getString("longitude"));
            }
            if (extras.containsKey("uniqueDeviceId")) {
                uniqueDeviceId = ((String) extras.getString("uniqueDeviceId"));
            }
            if (extras.containsKey("latitude")) {
                latitude = ((String) extras.getString("latitude"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Rereads extras for the new intent; no new request is made here.
        super.setIntent(newIntent);
        loadExtras();
    }

}
