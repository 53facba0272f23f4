/*
 * Subclass of the hospital map screen that binds its intent extras, views and click handlers.
 * onCreate reads the "AES" and "CXRQ" extras before the parent's onCreate, then sets the layout.
 * Setting the layout triggers onViewChanged, which finds the title, list button and location
 * label, attaches the back and list clicks, and finally calls initView to start the permission and
 * location flow.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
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

public final class MedicalAppointmentHospitalActivity_ extends MedicalAppointmentHospitalActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this activity, told about views each time content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier around init_ and super.onCreate, so the listener
        // registered in init_ lands on it. The previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout goes through the override below and leads to onViewChanged.
        setContentView(R.layout.activity_medical_appointment_hospital);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Tells the listener the views exist, so onViewChanged runs after every content change.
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
        // On SDK levels below 5, a non-repeated back key press is routed to onBackPressed; newer
        // levels go straight to the parent.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        listButton = ((TextView) hasViews.findViewById(R.id.id_btn_show_map));
        currentLocationView = ((TextView) hasViews.findViewById(R.id.id_text_current_location));
        View view_btn_back = hasViews.findViewById(R.id.btn_back);
        // Listeners are attached only when the view exists in the layout.
        if (view_btn_back!=null) {
            view_btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackClick();
                }
            });
        }
        if (listButton!=null) {
            listButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onListButtonClick();
                }
            });
        }
        // Called last, because initView writes to titleView and listButton, which are assigned
        // above.
        initView();
    }

    /**
     * Only keys that are present overwrite the fields; a missing key keeps the previous value,
     * which starts as null.
     */
    private void readIntentExtras() {
        Bundle args = getIntent().getExtras();
        if (args!= null) {
            if (args.containsKey("AES")) {
                aesKey = args.getString("AES");
            }
            if (args.containsKey("CXRQ")) {
                queryDate = args.getString("CXRQ");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent updates aesKey and queryDate; a hospital request already sent keeps the old
        // values.
        readIntentExtras();
    }

    public View findViewById(int id) { return super.findViewById(id); }
}
