/*
 * Does the view and extra wiring for ServiceMenuManagerActivity. It reads the serviceResultBean
 * extra before the parent's onCreate and then sets the layout. When the views change, it looks up
 * the five views, routes the back button to finishWithResult, and calls setupViews. The notifier
 * is swapped in around super.onCreate so the listener registered in init_ attaches to this
 * instance, and each setContentView overload fires it so fields are rebound whenever content is
 * set.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.po.H5ServiceResultBean;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServiceMenuManagerActivity_ extends ServiceMenuManagerActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The notifier is swapped in so registerOnViewChangedListener in init_ targets this
        // instance; the previous one is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, which triggers onViewChanged and therefore
        // setupViews, so resultBean must already have been read by init_.
        setContentView(com.lanrelio.health.app.pmi_ningbo_pro.R.layout.activity_servicemenu_manager);
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Below SDK level 5, the first back-key press (not repeats) is mapped to onBackPressed;
        // every key then also goes to the parent.
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        titleView = ((TextView) hasViews.findViewById(com.lanrelio.health.app.pmi_ningbo_pro.R.id.tv_title));
        allServiceGrid = ((GridView) hasViews.findViewById(com.lanrelio.health.app.pmi_ningbo_pro.R.id.all_service));
        mainServiceGrid = ((GridView) hasViews.findViewById(com.lanrelio.health.app.pmi_ningbo_pro.R.id.main_service));
        mainServiceMenu = ((LinearLayout) hasViews.findViewById(com.lanrelio.health.app.pmi_ningbo_pro.R.id.id_main_service_menu));
        serviceMenuLayout = ((LinearLayout) hasViews.findViewById(com.lanrelio.health.app.pmi_ningbo_pro.R.id.id_service_menu));
        View view_btn_back = hasViews.findViewById(com.lanrelio.health.app.pmi_ningbo_pro.R.id.btn_back);
        // The back button is wired only if the layout contains it; it calls finishWithResult so
        // the edited menu is returned.
        if (view_btn_back != null) {
            view_btn_back.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ServiceMenuManagerActivity_.this.finishWithResult();
                }

            }
            );
        }
        // setupViews runs last, after all five view fields have been assigned.
        setupViews();
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // The bean is read only when the extra is present; otherwise resultBean stays null and
            // bindServiceResult skips binding.
            if (extras_.containsKey("serviceResultBean")) {
                this.resultBean = (H5ServiceResultBean) extras_.getSerializable("serviceResultBean");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent re-reads extras and replaces resultBean, but the views are not rebound
        // here.
        super.setIntent(newIntent);
        readExtras();
    }

    public View findViewById(int id) { return super.findViewById(id); }

}
