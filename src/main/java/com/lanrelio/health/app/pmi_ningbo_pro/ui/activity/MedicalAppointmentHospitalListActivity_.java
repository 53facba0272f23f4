/*
 * Subclass of the hospital list screen that binds its intent extra, views and click handlers.
 * onCreate reads the "data" extra before the parent's onCreate, then sets the layout.
 * onViewChanged finds the show-map button, title and refresh list, attaches the back and show-map
 * clicks, and calls initView. The extra must be read before initView, because initView copies its
 * hospital list.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.po.MedicalAppointHospitalData;
import com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh.PullToRefreshListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MedicalAppointmentHospitalListActivity_ extends MedicalAppointmentHospitalListActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this activity, told about views each time content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current while init_ registers the listener and the parent
        // runs onCreate. The previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout goes through the override below and leads to onViewChanged.
        setContentView(R.layout.activity_medical_appointment_hospital_list);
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
        // On SDK levels below 5, a non-repeated back key press goes to onBackPressed; other keys
        // and newer levels go straight to the parent.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        showMapButton = ((TextView) hasViews.findViewById(R.id.id_btn_show_map));
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        // initView calls refreshListView directly, so the layout must contain this id.
        refreshListView = ((PullToRefreshListView) hasViews.findViewById(R.id.refresh_list));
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
        if (showMapButton!=null) {
            showMapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onShowMapClick();
                }
            });
        }
        // Runs after every field above is set, because initView uses the title, button and list
        // view.
        initView();
    }

    /**
     * The map screen puts its last successful response under "data"; if the key is absent,
     * hospitalData stays as it was.
     */
    private void readIntentExtras() {
        Bundle args = getIntent().getExtras();
        if (args!= null) {
            if (args.containsKey("data")) {
                hospitalData = ((MedicalAppointHospitalData) args.getSerializable("data"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Rereads "data" for a new intent, but the shown list is taken only in initView, so it
        // does not change here.
        readIntentExtras();
    }

    public View findViewById(int id) { return super.findViewById(id); }
}
