/*
 * Wires SettlementPwdActivity's views. On view change it looks up the title and reset views and
 * routes the back, reset and set-password entries to btnClick, which switches on the view id. It
 * then calls setupViews. The notifier is swapped in around super.onCreate so init_ registers with
 * this instance, and each setContentView overload fires it.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettlementPwdActivity_ extends SettlementPwdActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Swaps in this instance's notifier so init_ registers here, and restores the old one
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds the fields and then runs
        // setupViews.
        setContentView(com.lanrelio.health.app.pmi_ningbo_pro.R.layout.activity_settlement_pwd);
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        // Below SDK level 5, the first back-key press maps to onBackPressed; every key then also
        // goes to the parent.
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
        // resetPwdView must be assigned before setupViews, which may make it visible.
        resetPwdView = ((TextView) hasViews.findViewById(com.lanrelio.health.app.pmi_ningbo_pro.R.id.tv_resetPwd));
        titleView = ((TextView) hasViews.findViewById(com.lanrelio.health.app.pmi_ningbo_pro.R.id.tv_title));
        View view_btn_back = hasViews.findViewById(com.lanrelio.health.app.pmi_ningbo_pro.R.id.btn_back);
        if (view_btn_back != null) {
            view_btn_back.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SettlementPwdActivity_.this.btnClick(view);
                }

            }
            );
        }
        // Each click is wired only when its view exists, and all three share btnClick so routing
        // by id lives in one place.
        if (resetPwdView!= null) {
            resetPwdView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SettlementPwdActivity_.this.btnClick(view);
                }

            }
            );
        }
        // The set-password entry has no field, so a local reference is used only to attach the
        // click.
        View tv_setPwd = hasViews.findViewById(com.lanrelio.health.app.pmi_ningbo_pro.R.id.tv_setPwd);
        if (tv_setPwd != null) {
            tv_setPwd.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SettlementPwdActivity_.this.btnClick(view);
                }

            }
            );
        }
        // setupViews runs last, once both fields and all clicks are in place.
        setupViews();
    }

    public View findViewById(int id) { return super.findViewById(id); }

}
