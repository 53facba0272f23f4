/*
 * Binds the security screen's views and sends their clicks to the shared handler. During onCreate
 * its notifier is current while init_ registers this activity and the base creation runs. The
 * previous notifier is then restored and activity_security_guard is set, which triggers
 * onViewChanged. There three text views are looked up, five views get click listeners that all
 * call btnClick, and refreshViews fills in the content.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.SdkVersionHelper;

public final class SecurityGuardActivity_ extends SecurityGuardActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in only for init_ and super.onCreate, so this activity's registration lands on
        // its own notifier; the previous one is restored right after.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call, not onCreate itself, reaches onViewChanged, so the view fields stay unset
        // until it returns.
        setContentView(R.layout.activity_security_guard);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies again, so a later setContentView re-binds views, re-adds
        // listeners and runs refreshViews again.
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
        // Only below ECLAIR does a first back press call onBackPressed; the key still goes to the
        // superclass afterwards.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        this.medicineChangeView = ((TextView) finder.findViewById(R.id.id_btn_medicine_no_change));
        this.balancePwdView = ((TextView) finder.findViewById(R.id.tv_balance_pwd));
        this.titleView = ((TextView) finder.findViewById(R.id.tv_title));
        {
            // Views without a field are looked up only to attach a listener; if the layout lacks
            // the id, that button gets no listener instead of failing.
            View view = finder.findViewById(R.id.btn_back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SecurityGuardActivity_.this.btnClick(view);
                    }
                });
            }
        }
        {
            View view = finder.findViewById(R.id.ll_modify_password4SecurityGuardActivity);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SecurityGuardActivity_.this.btnClick(view);
                    }
                });
            }
        }
        {
            View view = finder.findViewById(R.id.ll_bind_phone4SecurityGuardActivity);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SecurityGuardActivity_.this.btnClick(view);
                    }
                });
            }
        }
        // The medicine and balance entries reuse their bound fields; btnClick tells all five
        // sources apart by view id.
        if (this.medicineChangeView != null) {
            this.medicineChangeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SecurityGuardActivity_.this.btnClick(view);
                }
            });
        }
        if (this.balancePwdView != null) {
            this.balancePwdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SecurityGuardActivity_.this.btnClick(view);
                }
            });
        }
        // Runs last so that all three text fields are bound. refreshViews sets the title without a
        // null check, so tv_title must be in the layout.
        refreshViews();
    }

    /**
     * Exposes the plain lookup so this activity can serve as the finder passed to onViewChanged.
     */
    public View findViewById(int id) { return super.findViewById(id); }

}
