/*
 * Subclass that wires BindRealNameAuthActivity to its layout through the AndroidAnnotations
 * notifier. It looks up every view field by id, attaches click and text listeners that call the
 * parent's handlers, and then calls initContent. onCreate installs this instance's notifier while
 * registration runs, and each setContentView variant fires it, so onViewChanged runs only after
 * the views exist.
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindRealNameAuthActivity_
    extends BindRealNameAuthActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered during onCreate; this activity is that listener, so each
     * setContentView call leads to onViewChanged here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier first makes the registration in init_ and any
        // registration during the parent's onCreate land on it. The previous notifier is restored
        // afterwards, so other components keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The setContentView override fires onViewChangedNotifier_ here, so view binding and
        // initContent happen at this point, after the parent's onCreate.
        setContentView(R.layout.acitivity_bind_real_name_auth);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each override fires the notifier after the content is in place, so findViewById can find the
     * new views.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    /**
     * Before SDK 5 the back key is not routed to onBackPressed, so it is called here on the first,
     * non-repeated press; the event still goes on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        liveCheckRadio = ((RadioButton) hasViews.findViewById(R.id.radio_live_check));
        idCardEdit = ((EditText) hasViews.findViewById(R.id.et_idcard_number4BindSSCardActivity));
        nextButton = ((Button) hasViews.findViewById(R.id.id_btn_auth_next));
        manualCheckButton = ((Button) hasViews.findViewById(R.id.id_btn_manual_check));
        socialCheckRadio = ((RadioButton) hasViews.findViewById(R.id.radio_socal_bind));
        typeSelectText = ((TextView) hasViews.findViewById(R.id.tv_type_select));
        successContainer = ((ViewGroup) hasViews.findViewById(R.id.id_container_bind_check_success));
        socialCardText = ((TextView) hasViews.findViewById(R.id.et_social_security_card_number4RegisterActivity));
        nameEdit = ((EditText) hasViews.findViewById(R.id.et_name4BindSSCardActivity));
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        typeRadioGroup = ((RadioGroup) hasViews.findViewById(R.id.real_name_radioGroup));
        arrowImage = ((ImageView) hasViews.findViewById(R.id.img_row));
        failedContainer = ((ViewGroup) hasViews.findViewById(R.id.id_container_bind_check_failed));
        editContainer = ((ViewGroup) hasViews.findViewById(R.id.id_container_edit_real_name));
        if (manualCheckButton!= null) {
            manualCheckButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openManualCheck();
                }

            });

        }
        // This button, the dropdown and the back button have no fields; they are looked up only to
        // attach their click handlers.
        View view_check_know = hasViews.findViewById(R.id.id_btn_check_i_know);
        if (view_check_know!= null) {
            view_check_know.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    finishWithResult();
                }

            });

        }
        View view_dropdown = hasViews.findViewById(R.id.id_dropdown_menu);
        if (view_dropdown!= null) {
            view_dropdown.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    showDropdownMenu();
                }

            });

        }
        View view_btn_back = hasViews.findViewById(R.id.btn_back);
        if (view_btn_back!= null) {
            view_btn_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    goBack();
                }

            });

        }
        if (nextButton!= null) {
            nextButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onNextClick();
                }

            });

        }
        {
            // Both the name and number fields call onInputChanged after every edit, which keeps
            // the next button's enabled state in step with them.
            TextView aTextView = (TextView) hasViews.findViewById(R.id.et_name4BindSSCardActivity);
            if (aTextView!= null) {
                aTextView.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable s) {
                        onInputChanged();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                });
            }
        }
        {
            TextView aTextView = (TextView) hasViews.findViewById(R.id.et_idcard_number4BindSSCardActivity);
            if (aTextView!= null) {
                aTextView.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable s) {
                        onInputChanged();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                });
            }
        }
        // Must stay after binding and listener setup, because initContent reads the bound views
        // and installs the radio listener.
        initContent();
    }

    /**
     * Exposes Activity.findViewById as the HasViews lookup that onViewChanged uses.
     */
    public View findViewById(int id) { return super.findViewById(id); }
}
