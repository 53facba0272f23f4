/*
 * Prepares FinancialAcountInfoUpdateActivity by loading the "account", "veryCode" and
 * "socailCardNum" extras into inherited fields, inflating the update layout and then binding its
 * views. onCreate makes this activity's notifier current while init_ registers the listener and
 * reads extras. It restores the previous notifier after super.onCreate, then calls setContentView.
 * Each setContentView overload fires the notifier, so onViewChanged runs after inflation.
 * onViewChanged assigns the view fields and sends clicks on the back button, submit button and
 * id-type view to the inherited onClick. It ends with populateViews, which therefore sees the
 * extras already loaded.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FinancialAcountInfoUpdateActivity_ extends FinancialAcountInfoUpdateActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Kept so the shared current-notifier slot is put back once this activity's registration
        // is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after super.onCreate is what triggers onViewChanged through the overrides
        // below.
        setContentView(R.layout.activity_financialacount_info_update);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the view is set lets onViewChanged find the new views.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the back key is routed to onBackPressed here; the event then also
        // reaches the superclass handler.
        if ((SdkVersionHelper.getSdkInt() < 5)) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        socialCardView = ((TextView) hasViews.findViewById(R.id.tv_jinrong_socailcard));
        idTypeView = ((TextView) hasViews.findViewById(R.id.tv_idtype));
        idCardView = ((TextView) hasViews.findViewById(R.id.tv_jinrong_idcard));
        cellphoneView = ((TextView) hasViews.findViewById(R.id.tv_cellphone));
        medicareCardView = ((TextView) hasViews.findViewById(R.id.tv_jinrong_yibao_card));
        accountNameView = ((TextView) hasViews.findViewById(R.id.tv_jinrong_acount_name));
        // Bound to btn_jinrong_info_update, the id the inherited onClick treats as submit.
        submitButton = hasViews.findViewById(R.id.btn_jinrong_info_update);
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        View view_btn_back = hasViews.findViewById(R.id.btn_back);
        if (view_btn_back != null) {
            view_btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FinancialAcountInfoUpdateActivity_.this.onClick(view);
                }
            });
        }
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FinancialAcountInfoUpdateActivity_.this.onClick(view);
                }
            });
        }
        if (idTypeView != null) {
            idTypeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FinancialAcountInfoUpdateActivity_.this.onClick(view);
                }
            });
        }
        // Runs last, after the view fields are assigned, because populateViews writes into them.
        populateViews();
    }

    private void loadExtras() {
        // A null bundle or an absent key leaves the existing field values untouched; veryCode is
        // read only here and passed unchanged on submit.
        Bundle extras__ = getIntent().getExtras();
        if (extras__ != null) {
            if (extras__.containsKey("account")) {
                userInfo = ((UserInfo) extras__.getSerializable("account"));
            }
            if (extras__.containsKey("veryCode")) {
                veryCode = ((String) extras__.getString("veryCode"));
            }
            if (extras__.containsKey("socailCardNum")) {
                socialCardNum = ((String) extras__.getString("socailCardNum"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Refreshes only the fields; the displayed text stays as it is until populateViews runs
        // again.
        super.setIntent(newIntent);
        loadExtras();
    }

    public View findViewById(int id) { return super.findViewById(id); }

}
