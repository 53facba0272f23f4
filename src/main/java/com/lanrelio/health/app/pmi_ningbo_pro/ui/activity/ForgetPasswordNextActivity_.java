/*
 * Subclass of ForgetPasswordNextActivity that binds its views and fills its fields from the
 * launching intent before the base class runs. onCreate reads the extras, lets the base onCreate
 * run, then sets the layout. Setting the layout notifies onViewChanged, which looks up each view,
 * routes button clicks to the base onClick(View) and sends edits in the three input fields to
 * onInputChanged. It ends with updateViews once every field is set. A later setIntent reads the
 * extras again, so the copied fields follow the newest intent.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.view.ClearEditText;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the views of ForgetPasswordNextActivity and wires its click handlers and text watchers. It
 * also copies userName3, verifyCode and cardType from the launching intent.
 */
public final class ForgetPasswordNextActivity_
    extends ForgetPasswordNextActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; each setContentView overload fires it so onViewChanged runs after any
     * layout is attached.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier as the static current one, so the registration done in
        // init_ lands here rather than on another activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so userName3, verifyCode and cardType are already filled
        // when the base class's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so later registrations from other activities are not
        // routed to this one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the override below still notifies this instance's
        // notifier, which triggers onViewChanged.
        setContentView(R.layout.activity_forget_password_next);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier replaceNotifier just installed.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout is attached, so findViewById in onViewChanged can find
        // the views.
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
        // Below API level 5 the framework does not route the back key to onBackPressed, so it is
        // done here for the first, non-repeated press only.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout lacks that id; the listener blocks below check for
        // null before use.
        dropdownAnchor = ((ImageView) hasViews.findViewById(R.id.img_row));
        confirmToggle = ((ImageView) hasViews.findViewById(R.id.img_toggle_password4ForgetPasswordNextActivity2));
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        passwordInput = ((ClearEditText) hasViews.findViewById(R.id.et_password4ForgetPasswordNextActivity));
        idCardInput = ((ClearEditText) hasViews.findViewById(R.id.et_idcard_number4ForgetPasswordNextActivity));
        confirmButton = ((View) hasViews.findViewById(R.id.ll_confirm4ForgetPasswordNextActivity));
        confirmInput = ((ClearEditText) hasViews.findViewById(R.id.et_password4ForgetPasswordNextActivity2));
        cardTypeLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_idcard_number4ForgetPasswordNextActivity));
        cardTypeLabel = ((TextView) hasViews.findViewById(R.id.tv_type_select));
        passwordToggle = ((ImageView) hasViews.findViewById(R.id.img_toggle_password4ForgetPasswordNextActivity));
        View view_btn_back = hasViews.findViewById(R.id.btn_back);
        if (view_btn_back!= null) {
            view_btn_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Every clickable view goes to the same base onClick(View), which must tell
                    // them apart by the view passed in.
                    ForgetPasswordNextActivity_.this.onClick(view);
                }

            }
            );
        }
        if (confirmButton!= null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ForgetPasswordNextActivity_.this.onClick(view);
                }

            }
            );
        }
        if (passwordToggle!= null) {
            passwordToggle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ForgetPasswordNextActivity_.this.onClick(view);
                }

            }
            );
        }
        if (confirmToggle != null) {
            confirmToggle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ForgetPasswordNextActivity_.this.onClick(view);
                }

            }
            );
        }
        View view_id_dropdown_menu = hasViews.findViewById(R.id.id_dropdown_menu);
        if (view_id_dropdown_menu!= null) {
            view_id_dropdown_menu.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ForgetPasswordNextActivity_.this.onClick(view);
                }

            }
            );
        }
        // The same view as idCardInput, looked up again as a TextView just to attach a watcher.
        TextView view_et_idcard_number4ForgetPasswordNextActivity = ((TextView)(hasViews.findViewById(R.id.et_idcard_number4ForgetPasswordNextActivity)));
        if (view_et_idcard_number4ForgetPasswordNextActivity!= null) {
            view_et_idcard_number4ForgetPasswordNextActivity.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Fires after every change to the text, including text set by code, so
                    // onInputChanged can run many times while the user types.
                    ForgetPasswordNextActivity_.this.onInputChanged();
                }

            }
            );
        }
        TextView view_et_password4ForgetPasswordNextActivity = ((TextView)(hasViews.findViewById(R.id.et_password4ForgetPasswordNextActivity)));
        if (view_et_password4ForgetPasswordNextActivity!= null) {
            view_et_password4ForgetPasswordNextActivity.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    ForgetPasswordNextActivity_.this.onInputChanged();
                }

            }
            );
        }
        TextView view_et_password4ForgetPasswordNextActivity2 = ((TextView)(hasViews.findViewById(R.id.et_password4ForgetPasswordNextActivity2)));
        if (view_et_password4ForgetPasswordNextActivity2!= null) {
            view_et_password4ForgetPasswordNextActivity2.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    ForgetPasswordNextActivity_.this.onInputChanged();
                }

            }
            );
        }
        // Runs last, once all view fields are assigned and all listeners are attached.
        updateViews();
    }

    /**
     * Only keys present in the extras are copied, so a missing key leaves its field unchanged. The
     * "userName" extra is stored in userName3, "code" in verifyCode and "isRealName" in cardType.
     */
    private void readIntentExtras() {
        // getExtras returns null when the intent carries no extras; the fields then keep their
        // current values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("userName")) {
                this.userName3 = extras_.getString("userName");
            }
            if (extras_.containsKey("code")) {
                this.verifyCode = extras_.getString("code");
            }
            if (extras_.containsKey("isRealName")) {
                this.cardType = extras_.getString("isRealName");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Updates the stored intent first so getIntent in readIntentExtras returns the new one.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * Public so the class satisfies HasViews; it only delegates to the activity's lookup.
     */
    public View findViewById(int id) { return super.findViewById(id); }
}
