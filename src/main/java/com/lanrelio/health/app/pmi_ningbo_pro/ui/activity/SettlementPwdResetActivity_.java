/*
 * Prepares a SettlementPwdResetActivity before and after its own setup runs. In onCreate it makes
 * helper the current notifier and registers this activity as a view-changed listener. It also
 * copies the "veryCode" extra into verifyCode, runs the parent's onCreate, restores the earlier
 * notifier and then sets the layout. Each setContentView overload notifies helper, which calls
 * onViewChanged. That method binds the view fields, routes the submit and back clicks to btnClick,
 * forwards both password fields' edits to onPwdTextChanged, and ends with setupViews.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettlementPwdResetActivity_ extends SettlementPwdResetActivity
        implements HasViews, OnViewChangedListener {
    /**
     * Notifier owned by this activity; only listeners registered while it is the current notifier
     * get its view-changed callbacks.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping first makes the registration inside injectArgs land on helper; the old notifier
        // is restored after super.onCreate so later registrations go elsewhere.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(helper);
        // Extras are read before the parent's onCreate, so verifyCode is already set when parent
        // code runs.
        injectArgs(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Setting the layout fires onViewChanged, so the view fields stay unbound and setupViews
        // does not run until this line.
        setContentView(R.layout.activity_settlement_pwd_reset);
    }

    private void injectArgs(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every content change rebinds the fields to the views that are now shown.
        helper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged((HasViews) this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5, the first back key press (repeat count 0) calls onBackPressed; the
        // event still goes on to the superclass.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        newPwdEdit = ((EditText) hasViews.findViewById(R.id.edit_new_pwd));
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        confirmPwdEdit = ((EditText) hasViews
                .findViewById(R.id.edit__pwd_again));
        submitButton = hasViews.findViewById(R.id.btn_update_pwd);
        idCardView = ((TextView) hasViews.findViewById(R.id.tv_idcard));
        // A layout without this id gets no click listener, and the null check keeps that case from
        // throwing.
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettlementPwdResetActivity_.this.btnClick(view);
                }
            });
        }
        View view3 = hasViews.findViewById(R.id.btn_back);
        if (view3 != null) {
            view3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettlementPwdResetActivity_.this.btnClick(view);
                }
            });
        }
        // The new-password field is looked up again as a TextView; after every edit its full text
        // goes to onPwdTextChanged together with that view, so the handler can tell the fields
        // apart by id.
        TextView view1 = (TextView) hasViews.findViewById(R.id.edit_new_pwd);
        if (view1 != null) {
            view1.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    SettlementPwdResetActivity_.this.onPwdTextChanged(view1, s);
                }
            });
        }
        TextView view2 = (TextView) hasViews.findViewById(R.id.edit__pwd_again);
        if (view2 != null) {
            view2.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    SettlementPwdResetActivity_.this.onPwdTextChanged(view2, s);
                }
            });
        }
        // Runs last so every field and listener is bound before the parent's setup touches them.
        setupViews();
    }

    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        // If there are no extras or the key is absent, verifyCode keeps its previous value.
        if (extras_ != null && extras_.containsKey("veryCode")) {
            verifyCode = extras_.getString("veryCode");
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    /**
     * Gives HasViews callers such as onViewChanged the activity's own view lookup.
     */
    public View findViewById(int id) { return super.findViewById(id); }

}
