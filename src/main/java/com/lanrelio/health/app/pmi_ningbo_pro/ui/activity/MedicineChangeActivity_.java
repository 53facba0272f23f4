/*
 * Binds activity_medicine_change to the parent's fields, routes the save button to onSaveClick and
 * the back button to onBackClick, then calls fillUserInfo. onCreate makes this instance's notifier
 * current during init and the parent's onCreate, and then restores it. Each setContentView
 * override triggers onViewChanged, so binding happens once the layout is set at the end of
 * onCreate.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MedicineChangeActivity_ extends MedicineChangeActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be current before init, because registration attaches to whichever
        // notifier is current at that moment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so the parent's onCreate sees unbound, null view fields.
        this.setContentView(R.layout.activity_medicine_change);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Below ECLAIR only, the first back press calls onBackPressed; the event still reaches the
        // superclass.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout leaves its field null; fillUserInfo later calls setText on
        // titleText without a check.
        this.defaultStub = hasViews.findViewById(R.id.id_view_stub_medicine_default);
        this.realNameEdit = (EditText) hasViews.findViewById(R.id.edit_realname);
        this.realNameText = (TextView) hasViews.findViewById(R.id.tv_realname);
        this.changeStub = hasViews.findViewById(R.id.id_view_stub_medicine_change);
        this.medicareNoText = (TextView) hasViews.findViewById(R.id.tv_socialcard);
        this.saveButton = (Button) hasViews.findViewById(R.id.btn_info_save);
        this.titleText = (TextView) hasViews.findViewById(R.id.tv_title);
        this.medicareNoEdit = (EditText) hasViews.findViewById(R.id.edit_socialcard);
        // The save button's listener is attached only when the button exists.
        if (this.saveButton != null) {
            this.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MedicineChangeActivity_.this.onSaveClick();
                }
            });
        }
        {
            View view = hasViews.findViewById(R.id.btn_back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MedicineChangeActivity_.this.onBackClick();
                    }
                });
            }
        }
        // Called last, so the title and text views are already bound when user info is shown.
        this.fillUserInfo();
    }

    public View findViewById(int id) { return super.findViewById(id); }

}
