/*
 * Subclass of NewForgetPasswordActivity that connects the forgot-password layout to the parent's
 * fields and handlers through AndroidAnnotations' view-change notifier. onCreate registers this
 * activity on its own OnViewChangedNotifier while the parent's onCreate runs, then inflates the
 * layout. Each setContentView variant fires the notifier, which calls onViewChanged to look up
 * views, attach click and text listeners, and finally call initViews. The parent's view fields are
 * therefore only set once a content view has been set.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewForgetPasswordActivity_ extends NewForgetPasswordActivity implements HasViews, OnViewChangedListener {
    /**
     * Per-instance notifier; listeners registered while it is the current notifier are called each
     * time setContentView runs.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // Makes viewHelper the static current notifier so registerListener adds this activity to
        // it; the previous notifier is restored right after the parent's onCreate, before the
        // layout is inflated.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        // Inflating here triggers onViewChanged through the overridden setContentView, so the
        // parent's view fields stay null until this line.
        setContentView(R.layout.activity_forget_password);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewHelper.notifyViewChanged((HasViews) this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewHelper.notifyViewChanged((HasViews) this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        this.viewHelper.notifyViewChanged((HasViews) this);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK; below API level 5 the platform does not route the back key
        // to onBackPressed, so it is called here for the first press only (repeat count 0), and
        // the event is still passed on to the parent.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == 4 && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Fields are assigned before listeners are attached; a view missing from the layout leaves
        // its field null and gets no listener.
        this.nextButton = finder.findViewById(R.id.ll_next4ForgetPasswordActivity);
        this.titleView = (TextView) finder.findViewById(R.id.tv_title);
        this.fetchCodeButton = finder.findViewById(R.id.tv_fetch_verifyCode4ForgetPasswordActivity);
        if (this.fetchCodeButton != null) {
            this.fetchCodeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The fetch-code and next buttons share btnClick, which tells them apart by
                    // the clicked view.
                    NewForgetPasswordActivity_.this.btnClick(view);
                }
            });
        }
        if (this.nextButton != null) {
            this.nextButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    NewForgetPasswordActivity_.this.btnClick(view);
                }
            });
        }
        View secView = finder.findViewById(R.id.btn_back);
        if (secView != null) {
            secView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    NewForgetPasswordActivity_.this.goBack();
                }
            });
        }
        final TextView phone = (TextView) finder.findViewById(R.id.et_mobile4ForgetPasswordActivity);
        if (phone != null) {
            phone.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                    // Only afterTextChanged forwards to the parent, passing the source field so
                    // one handler serves both inputs.
                    NewForgetPasswordActivity_.this.onInputChanged(phone, s);
                }
            });
        }
        final TextView verifyCode = (TextView) finder.findViewById(R.id.et_verifyCode4ForgetPasswordActivity);
        if (verifyCode != null) {
            verifyCode.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                    NewForgetPasswordActivity_.this.onInputChanged(verifyCode, s);
                }
            });
        }
        // Runs last, after every field and listener above is set.
        initViews();
    }

    /**
     * Satisfies HasViews by delegating to the activity's own lookup.
     */
    public View findViewById(int id) { return super.findViewById(id); }
}
