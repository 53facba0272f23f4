/*
 * Binds the views and intent extras of the phone validation screen and connects its events to the
 * parent's handlers. onCreate installs its own notifier, registers this activity as a listener and
 * reads the extras, all before super.onCreate. setContentView then notifies, so onViewChanged
 * looks up the views, attaches click and text listeners and calls initViews last. Because of this
 * order, fromType and the device fields are set before any tap, and initViews only runs once the
 * views are bound.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

public final class CellphoneValidateActivity_
        extends CellphoneValidateActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only around init_ and super.onCreate, so the
        // registration in init_ goes to this activity's notifier; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, and that is what runs onViewChanged and then
        // initViews.
        setContentView(R.layout.activity_bind_mobile);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView form notifies, so the views are bound again whichever form is used.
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
        // A first back key press goes to onBackPressed only when SdkVersionHelper.getSdkInt() is below 5. The event is
        // still passed to super either way.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks the id; the listeners below are attached
        // only to views that were found.
        this.codeInput = ((EditText) hasViews.findViewById(R.id.identify_code));
        this.reBindMobile = ((Button) hasViews.findViewById(R.id.reBindMobile));
        this.phoneLabel = ((TextView) hasViews.findViewById(R.id.tv_phone_txt));
        this.titleText = ((TextView) hasViews.findViewById(R.id.tv_title));
        this.userNameText = ((TextView) hasViews.findViewById(R.id.bind_mobile));
        this.getSms = ((TextView) hasViews.findViewById(R.id.getSms));
        View view_back = hasViews.findViewById(R.id.btn_back);
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CellphoneValidateActivity_.this.btnClick(view);
                }
            });
        }
        if (reBindMobile != null) {
            reBindMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CellphoneValidateActivity_.this.btnClick(view);
                }
            });
        }
        if (getSms != null) {
            getSms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CellphoneValidateActivity_.this.btnClick(view);
                }
            });
        }
        // The same identify_code view is looked up again as a TextView, into a local that hides
        // the field, only to attach the watcher.
        TextView codeInput = ((TextView) hasViews.findViewById(R.id.identify_code));
        if (codeInput != null) {
            codeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only afterTextChanged acts, so the submit button follows the text after each
                    // edit.
                    CellphoneValidateActivity_.this.updateButtonState();
                }
            });
        }
        // Called last, after every field above has been assigned.
        initViews();
    }

    /**
     * Only keys present in the extras overwrite fields, so a missing fromType leaves it at 0 and a
     * missing string leaves it null.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("uniqueDeviceId")) {
                uniqueDeviceId = extras_.getString("uniqueDeviceId");
            }
            if (extras_.containsKey("longitude")) {
                longitude = extras_.getString("longitude");
            }
            if (extras_.containsKey("latitude")) {
                latitude = extras_.getString("latitude");
            }
            if (extras_.containsKey("fromType")) {
                fromType = extras_.getInt("fromType");
            }
            if (extras_.containsKey("deviceInfo")) {
                deviceInfo = extras_.getString("deviceInfo");
            }
        }

    }


    /**
     * Extras are read again when a new intent is set, but the views are not rebound and initViews
     * does not run again.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    /**
     * Delegates to the activity, which is how the HasViews lookups in onViewChanged reach the
     * layout.
     */
    public View findViewById(int id) { return super.findViewById(id); }
}
