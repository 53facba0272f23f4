/*
 * Sets up the financial-account registration screen on top of FinancialAccountRegistActivity. It
 * reads the intent extras into inherited fields, inflates the layout, then binds views and
 * listeners once the content view exists. onCreate installs this activity's OnViewChangedNotifier
 * as the current one, so init_ can register the activity as its listener and load extras before
 * the superclass runs. Every setContentView overload then fires the notifier, which calls
 * onViewChanged. onViewChanged looks up the views, routes clicks and text changes to the inherited
 * onClick and onFieldChanged, and ends with populateViews, so extras are always in place before
 * the views are filled.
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
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FinancialAccountRegistActivity_ extends FinancialAccountRegistActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this activity; listeners registered while it is the current notifier
     * receive each content-view change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be restored after super.onCreate, leaving the
        // shared current-notifier slot as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here, after the superclass has run, triggers onViewChanged through the
        // overridden setContentView below.
        setContentView(R.layout.activity_financial_account_regist);
    }

    private void init_(Bundle savedInstanceState) {
        // Registration goes to whatever notifier is current, so this only reaches
        // onViewChangedNotifier_ while onCreate has it installed.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the view is set, so findViewById in onViewChanged sees the
        // new hierarchy.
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
        // Before API level 5 the framework does not dispatch onBackPressed, so the first back
        // press (repeat count 0) is routed to it by hand; the event still goes on to the
        // superclass.
        if ((SdkVersionHelper.getSdkInt() < 5)) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout lacks that id; the listener wiring below checks
        // for null, but the fields are assigned either way.
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        passwordEdit = ((EditText) hasViews.findViewById(R.id.edit_password));
        passwordAgainEdit = ((EditText) hasViews.findViewById(R.id.edit_password_again));
        accountNameView = ((TextView) hasViews.findViewById(R.id.tv_jinrong_acount_name));
        socialCardView = ((TextView) hasViews.findViewById(R.id.tv_jinrong_socailcard));
        submitButton = hasViews.findViewById(R.id.btn_jinrong_regist);
        verifyCodeEdit = ((EditText) hasViews.findViewById(R.id.edit_cellphone_code));
        idTypeView = ((TextView) hasViews.findViewById(R.id.tv_idtype));
        cellphoneView = ((TextView) hasViews.findViewById(R.id.tv_cellphone));
        sendCodeView = ((TextView) hasViews.findViewById(R.id.tv_send_code));
        idCardView = ((TextView) hasViews.findViewById(R.id.tv_jinrong_idcard));
        medicareCardView = ((TextView) hasViews.findViewById(R.id.tv_jinrong_yibao_card));
        View view_btn_back = hasViews.findViewById(R.id.btn_back);
        if (view_btn_back != null) {
            view_btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FinancialAccountRegistActivity_.this.onClick(view);
                }
            });
        }
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FinancialAccountRegistActivity_.this.onClick(view);
                }
            });
        }
        if (sendCodeView != null) {
            sendCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FinancialAccountRegistActivity_.this.onClick(view);
                }
            });
        }
        if (idTypeView != null) {
            idTypeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FinancialAccountRegistActivity_.this.onClick(view);
                }
            });
        }
        // This is the same view as verifyCodeEdit, looked up again; it and the two password fields
        // pass the view and its Editable to onFieldChanged after every change.
        final TextView editCellphoneCode = (TextView) hasViews.findViewById(R.id.edit_cellphone_code);
        if (editCellphoneCode != null) {
            editCellphoneCode.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    FinancialAccountRegistActivity_.this.onFieldChanged(editCellphoneCode, s);
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
        final TextView editPassword = (TextView) hasViews.findViewById(R.id.edit_password);
        if (editPassword != null) {
            editPassword.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    FinancialAccountRegistActivity_.this.onFieldChanged(editPassword, s);
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
        final TextView editPasswordAgain = (TextView) hasViews.findViewById(R.id.edit_password_again);
        if (editPasswordAgain != null) {
            editPasswordAgain.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    FinancialAccountRegistActivity_.this.onFieldChanged(editPasswordAgain, s);
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
        // Runs last so the handler sees the bound views and the extras already loaded in init_.
        populateViews();
    }

    private void loadExtras() {
        // A missing bundle or key leaves the field with its previous value rather than clearing
        // it.
        Bundle extras__ = getIntent().getExtras();
        if (extras__ != null) {
            if (extras__.containsKey("socailCardNum")) {
                socialCardNum = ((String) extras__.getString("socailCardNum"));
            }
            if (extras__.containsKey("account")) {
                // The "account" extra must hold a Serializable UserInfo; any other type fails the
                // cast with ClassCastException.
                userInfo = ((UserInfo) extras__.getSerializable("account"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Only the fields are refreshed from the new intent; nothing here repaints the views.
        super.setIntent(newIntent);
        loadExtras();
    }

    /**
     * Public so the activity satisfies HasViews, through which onViewChanged looks views up.
     */
    public View findViewById(int id) { return super.findViewById(id); }

}
