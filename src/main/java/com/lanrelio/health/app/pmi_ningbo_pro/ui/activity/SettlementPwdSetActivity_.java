/*
 * Prepares a SettlementPwdSetActivity before and after its own setup. In onCreate it makes helper
 * the current notifier, registers this activity as a listener, copies the "veryCode" extra into
 * code, runs the parent's onCreate, restores the earlier notifier and sets the layout. Setting
 * content makes helper call onViewChanged. That binds the four view fields, sends submit and back
 * clicks to btnClick, and attaches watchers to the current, new and confirm fields that forward
 * each edit to onPwdTextChanged. It then calls initViews. setIntent rereads the extra so a
 * replacement intent updates code.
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

public final class SettlementPwdSetActivity_ extends SettlementPwdSetActivity
        implements HasViews, OnViewChangedListener {
    /**
     * Notifier owned by this activity; listeners registered while it is current receive its
     * callbacks.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes helper current for the registration in injectArgs; the earlier notifier is
        // restored once the parent's onCreate returns.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(helper);
        injectArgs(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // The layout comes after the parent's onCreate, so initViews runs here, not during the
        // parent's onCreate.
        setContentView(R.layout.activity_settlement_pwd_set);
    }

    private void injectArgs(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies helper so the fields are rebound to whatever content is now
        // shown.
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
        // Below SDK level 5, the first back press triggers onBackPressed; the event is still
        // passed to the superclass.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The field casts assume these ids are EditText and TextView views in the layout; an
        // absent id leaves the field null.
        currPwdInput = ((EditText) hasViews.findViewById(R.id.edit_curr_pwd));
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        confirmPwdInput = ((EditText) hasViews
                .findViewById(R.id.edit__pwd_again));
        newPwdInput = ((EditText) hasViews.findViewById(R.id.edit_new_pwd));
        submitButton = hasViews.findViewById(R.id.btn_update_pwd);
        // Both submit and back route to btnClick, which tells them apart by view id.
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettlementPwdSetActivity_.this.btnClick(view);
                }
            });
        }
        View view1 = hasViews.findViewById(R.id.btn_back);
        if (view1 != null) {
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettlementPwdSetActivity_.this.btnClick(view);
                }
            });
        }
        // Each watcher passes its own view, so onPwdTextChanged can pick the cached string by id;
        // only afterTextChanged does any work.
        TextView view = (TextView) hasViews.findViewById(R.id.edit_curr_pwd);
        if (view != null) {
            view.addTextChangedListener(new TextWatcher() {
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
                    SettlementPwdSetActivity_.this.onPwdTextChanged(view, s);
                }
            });
        }
        // Because the three watchers are attached separately, an edit in one field never
        // overwrites another field's cached text.
        final TextView view2 = (TextView) hasViews
                .findViewById(R.id.edit_new_pwd);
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
                    SettlementPwdSetActivity_.this.onPwdTextChanged(view2, s);
                }
            });
        }
        final TextView view3 = (TextView) hasViews
                .findViewById(R.id.edit__pwd_again);
        if (view3 != null) {
            view3.addTextChangedListener(new TextWatcher() {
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
                    SettlementPwdSetActivity_.this.onPwdTextChanged(view3, s);
                }
            });
        }
        // Runs after all fields and listeners are bound, because initViews uses titleView and
        // submitButton right away.
        initViews();
    }

    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Missing extras or a missing key leave code at its previous value.
        if (extras_ != null && extras_.containsKey("veryCode")) {
            code = extras_.getString("veryCode");
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Rereading extras here keeps code in step with the activity's current intent.
        super.setIntent(newIntent);
        injectExtras();
    }

    /**
     * Gives HasViews callers such as onViewChanged the activity's own view lookup.
     */
    public View findViewById(int id) { return super.findViewById(id); }

}
