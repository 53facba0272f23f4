/*
 * Binds TransitionLoginActivity to its layout through AndroidAnnotations. It reads the
 * "sourceType" extra, inflates activity_transition_login, looks up every view field, and wires
 * clicks and text watchers to the parent's handlers. onCreate makes holder the current notifier
 * only while it registers this activity and runs the parent's onCreate, then restores the previous
 * notifier. setContentView then fires onViewChanged, which ends with setupViews once every field
 * is set. This order matters because setupViews and the listeners use the fields without null
 * checks.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.inputmethodservice.KeyboardView;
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

public final class TransitionLoginActivity_ extends TransitionLoginActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the view-changed listener registered during onCreate. Each setContentView overload
     * notifies it once the layout is in place.
     */
    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap is scoped: registrations made during initInjection and super.onCreate go to
        // holder, and the previous notifier is back in place before the layout is set.
        OnViewChangedNotifier previousHolder = OnViewChangedNotifier.replaceNotifier(holder);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHolder);
        // Setting the layout after super.onCreate means the base class setup runs before any view
        // is bound. This call is what triggers onViewChanged.
        setContentView(R.layout.activity_transition_login);
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // sourceType is read before super.onCreate, so it is already set when setupViews decides
        // whether to hide the back button.
        readExtras();
    }

    /**
     * All three overloads notify after the layout is set, so onViewChanged finds the views
     * whichever overload is called.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        holder.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        holder.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        holder.notifyViewChanged((HasViews) this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The platform calls onBackPressed by itself only from SDK 5. Below that, the first
        // non-repeated back key press is forwarded here.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the layout. The fields are assigned as
        // they come back, while the listener blocks below skip missing views.
        userNameInput = ((EditText) hasViews.findViewById(R.id.id_edit_login_user_name));
        loginButton = hasViews.findViewById(R.id.id_btn_login);
        passwordInput = ((EditText) hasViews.findViewById(R.id.id_edit_login_user_psw));
        titleText = ((TextView) hasViews.findViewById(R.id.tv_title));
        agreeCheck = ((ImageView) hasViews.findViewById(R.id.img_check_read4RegisterActivity));
        captchaImage = ((ImageView) hasViews.findViewById(R.id.img_code));
        backButton = ((ImageView) hasViews.findViewById(R.id.btn_back));
        keyboardView = ((KeyboardView) hasViews.findViewById(R.id.keyboard_view));
        {
            // Every click except login is routed to id_btn_delete, which picks its action by the
            // clicked view's id. A new button therefore needs both a listener here and a case
            // there.
            View view = hasViews.findViewById(R.id.id_btn_delete_user_name);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TransitionLoginActivity_ .this.id_btn_delete(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.id_btn_delete_user_psw);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TransitionLoginActivity_ .this.id_btn_delete(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.id_btn_forget_password);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TransitionLoginActivity_ .this.id_btn_delete(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.id_btn_register_account);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TransitionLoginActivity_ .this.id_btn_delete(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.id_btn_find_medicareNo);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TransitionLoginActivity_ .this.id_btn_delete(view);
                    }
                });
            }
        }
        if (captchaImage != null) {
            captchaImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TransitionLoginActivity_ .this.id_btn_delete(view);
                }
            });
        }
        if (agreeCheck != null) {
            agreeCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TransitionLoginActivity_ .this.id_btn_delete(view);
                }
            });
        }
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TransitionLoginActivity_ .this.id_btn_delete(view);
                }
            });
        }
        // Login is the one button routed elsewhere: validateAndLogin checks the fields before any
        // request is sent.
        if (loginButton != null) {
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TransitionLoginActivity_ .this.validateAndLogin();
                }
            });
        }
        {
            // The user name, password and code fields each call onInputChanged after every edit,
            // including setText calls made in code. This keeps the login button and clear buttons
            // in step with the text.
            TextView view = ((TextView) hasViews.findViewById(R.id.id_edit_login_user_name));
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        TransitionLoginActivity_ .this.onInputChanged();
                    }
                });
            }
        }
        {
            TextView view = ((TextView) hasViews.findViewById(R.id.id_edit_login_user_psw));
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        TransitionLoginActivity_ .this.onInputChanged();
                    }
                });
            }
        }
        {
            TextView view = ((TextView) hasViews.findViewById(R.id.id_edit_login_code));
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        TransitionLoginActivity_ .this.onInputChanged();
                    }
                });
            }
        }
        // Called last, so every field and listener above is in place before setupViews reads them.
        // Because onViewChanged runs on each content change, a second setContentView would repeat
        // the setup.
        setupViews();
    }

    /**
     * Only a present "sourceType" key overwrites the field. A missing key leaves the previous
     * value, which is null if it was never set.
     */
    private void readExtras() {
        Bundle args = this.getIntent().getExtras();
        if (args != null) {
            if (args.containsKey("sourceType")) {
                this.sourceType = args.getString("sourceType");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    /**
     * Makes findViewById public so this class satisfies HasViews, through which onViewChanged
     * looks up views.
     */
    public View findViewById(int id) { return super.findViewById(id); }
}
