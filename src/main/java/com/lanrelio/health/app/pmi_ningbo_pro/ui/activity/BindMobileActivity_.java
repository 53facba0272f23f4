/*
 * Wires the rebind screen. onCreate registers this activity with its own view-change notifier,
 * runs the parent's onCreate, then sets the layout, which fires onViewChanged. onViewChanged binds
 * the code input, title, phone label, submit button and send button. It then attaches back, submit
 * and send-code click handlers and a text watcher on the code field, and finally calls initViews.
 * The layout comes after the parent's onCreate, so app is set when initViews reads user info.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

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

public final class BindMobileActivity_
    extends BindMobileActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to the current notifier, so this activity's notifier
        // is made current around init_ and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_bind_mobile);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant fires the notifier, so views are rebound whichever form is
        // used.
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
        // Below SDK level 5 the back key is mapped to onBackPressed here; later levels leave it to
        // the platform.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All five fields are assigned before any listener is attached and before initViews, which
        // reads codeInput and reBindButton.
        codeInput = ((EditText) hasViews.findViewById(R.id.identify_code));
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        phoneView = ((TextView) hasViews.findViewById(R.id.bind_mobile));
        reBindButton = ((Button) hasViews.findViewById(R.id.reBindMobile));
        sendCodeButton = ((TextView) hasViews.findViewById(R.id.getSms));
        {
            View view = hasViews.findViewById(R.id.btn_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BindMobileActivity_.this.onBackClick();
                    }

                }
                );
            }
        }
        {
            // This view is the one held in reBindButton, so refreshSubmitState's enabling also
            // decides whether a tap reaches submitCode.
            View view = hasViews.findViewById(R.id.reBindMobile);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BindMobileActivity_.this.submitCode();
                    }

                }
                );
            }
        }
        {
            // This view is the one held in sendCodeButton, so while the countdown keeps it
            // disabled, taps do not reach requestCode.
            View view = hasViews.findViewById(R.id.getSms);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BindMobileActivity_.this.requestCode();
                    }

                }
                );
            }
        }
        {
            // The code field is looked up again as a TextView to attach the watcher. Only
            // afterTextChanged acts, rechecking after each edit whether submit should be enabled.
            TextView textView = ((TextView) hasViews.findViewById(R.id.identify_code));
            if (textView!= null) {
                textView.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Nothing to do
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Nothing to do
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        BindMobileActivity_.this.onCodeChanged();
                    }

                }
                );
            }
        }
        // Runs after binding, since it sets text on the bound views and calls refreshSubmitState.
        initViews();
    }

    /**
     * Delegates to the activity, so HasViews lookups search this screen's layout.
     */
    public View findViewById(int id) { return super.findViewById(id); }
}
