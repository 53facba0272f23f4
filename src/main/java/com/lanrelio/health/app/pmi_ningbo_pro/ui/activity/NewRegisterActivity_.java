/*
 * Subclass of NewRegisterActivity that binds its views and handlers through the androidannotations
 * view-notifier API. onCreate registers this activity as a listener on its own notifier. Each
 * setContentView override fires that notifier, so inflating the layout calls onViewChanged.
 * onViewChanged assigns the eight view fields, attaches click listeners and text watchers that
 * forward to the parent's handlers, and ends with setupUi. The parent's handlers depend on the
 * fields bound there.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewRegisterActivity_
    extends NewRegisterActivity
    implements HasViews, OnViewChangedListener {

    /**
     * One notifier per instance; onViewChanged is reached only through this object.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so that init_ registers onto it, and restores the
        // previous one after super.onCreate, leaving any other instance's notifier untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This works even though the previous notifier was restored, because setContentView fires
        // the instance's own notifier directly; this call is what triggers onViewChanged and
        // setupUi.
        setContentView(R.layout.activity_register);
    }

    private void init_(Bundle savedInstanceState) {
        // The static registration lands on whichever notifier is current, which onCreate has just
        // set to this instance's.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    /**
     * Each overload notifies after the content is set, so replacing the content again rebinds the
     * fields and listeners and runs setupUi again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
        // Activity.onBackPressed exists only from API level 5, so on older platforms the back key
        // is routed here to onBackPressed, which sets RESULT_CANCELED. Key repeats from a held
        // button are ignored, and the event still reaches super in every case.
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        registerLayout = hasViews.findViewById(R.id.ll_register4RegisterActivity);
        passwordView = ((EditText) hasViews.findViewById(R.id.et_password4RegisterActivity));
        mobileView = ((EditText) hasViews.findViewById(R.id.et_mobile4RegisterActivity));
        readCheckBox = ((ImageView) hasViews.findViewById(R.id.img_check_read4RegisterActivity));
        passwordConfirmView = ((EditText) hasViews.findViewById(R.id.et_password4RegisterActivity2));
        fetchCodeView = ((TextView) hasViews.findViewById(R.id.tv_fetch_verifyCode4RegisterActivity));
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        verifyCodeView = ((EditText) hasViews.findViewById(R.id.et_verifyCode4RegisterActivity));
        {
            // The verification-code and phone clear icons reach clearBtnClick's default case,
            // which empties the field; its watcher then hides the icon and updates the form state.
            View view = hasViews.findViewById(R.id.img_clear_verifyCode4RegisterActivity);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewRegisterActivity_.this.clearBtnClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.img_clear_mobile4RegisterActivity);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewRegisterActivity_.this.clearBtnClick(view);
                    }
                });
            }
        }
        {
            // The two eye icons reach the input-type branch of clearBtnClick, which finds the
            // password field as child 1 of the icon's parent.
            View view = hasViews.findViewById(R.id.img_toggle_password4RegisterActivity);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewRegisterActivity_.this.clearBtnClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.img_toggle_password4RegisterActivity2);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewRegisterActivity_.this.clearBtnClick(view);
                    }
                });
            }
        }
        {
            // These icons are handled like clear icons: clearBtnClick's default case empties the
            // medicare-number or real-name field.
            View view = hasViews.findViewById(R.id.img_toggle_medcine_no);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewRegisterActivity_.this.clearBtnClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.img_toggle_realname);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewRegisterActivity_.this.clearBtnClick(view);
                    }
                });
            }
        }
        {
            // Toggling the checkbox goes through btnClick, which flips agreed and re-gates the
            // register control.
            View view = hasViews.findViewById(R.id.img_check_read4RegisterActivity);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewRegisterActivity_.this.btnClick(view);
                    }
                });
            }
        }
        // These two reuse fields assigned above, so this block must stay after the assignments;
        // both clicks go to btnClick, which switches on the view id.
        if (fetchCodeView != null) {
            fetchCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewRegisterActivity_.this.btnClick(view);
                }
            });
        }
        if (registerLayout != null) {
            registerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewRegisterActivity_.this.btnClick(view);
                }
            });
        }
        {
            // Opens the agreement page through the parent's method.
            View view = hasViews.findViewById(R.id.id_text_service_agree);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewRegisterActivity_.this.id_text_service_agree();
                    }
                });
            }
        }
        {
            // goBack calls onBackPressed, so the back button also returns RESULT_CANCELED.
            View view = hasViews.findViewById(R.id.btn_back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewRegisterActivity_.this.goBack();
                    }
                });
            }
        }
        {
            // Only afterTextChanged does work, once per edit, whether from typing or from the
            // empty text set by clearBtnClick. The watched view is captured from this block and
            // passed along so onFieldTextChanged can switch on its id.
            View view = hasViews.findViewById(R.id.et_mobile4RegisterActivity);
            if (view != null) {
                ((TextView) view).addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable s) {
                        NewRegisterActivity_.this.onFieldTextChanged(((TextView) view), s);
                    }

                });
            }
        }
        {
            // Each following watcher repeats this pattern for one more field, each forwarding its
            // own view to onFieldTextChanged.
            View view = hasViews.findViewById(R.id.et_verifyCode4RegisterActivity);
            if (view != null) {
                ((TextView) view).addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable s) {
                        NewRegisterActivity_.this.onFieldTextChanged(((TextView) view), s);
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.et_password4RegisterActivity);
            if (view != null) {
                ((TextView) view).addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable s) {
                        NewRegisterActivity_.this.onFieldTextChanged(((TextView) view), s);
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.et_password4RegisterActivity2);
            if (view != null) {
                ((TextView) view).addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable s) {
                        NewRegisterActivity_.this.onFieldTextChanged(((TextView) view), s);
                    }

                });
            }
        }
        {
            // The medicare-number and real-name watchers feed the same handler; their stored
            // values go into the setPassword request.
            View view = hasViews.findViewById(R.id.id_edit_text_medicine_no);
            if (view != null) {
                ((TextView) view).addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable s) {
                        NewRegisterActivity_.this.onFieldTextChanged(((TextView) view), s);
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.id_edit_text_realname);
            if (view != null) {
                ((TextView) view).addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable s) {
                        NewRegisterActivity_.this.onFieldTextChanged(((TextView) view), s);
                    }

                });
            }
        }
        // Runs last, so the views it touches are already bound; it changes no watched text, so
        // none of the watchers fire.
        setupUi();
    }

    /**
     * Delegates to the Activity lookup, giving the HasViews interface the method that
     * onViewChanged calls.
     */
    public View findViewById(int id) { return super.findViewById(id); }
}
