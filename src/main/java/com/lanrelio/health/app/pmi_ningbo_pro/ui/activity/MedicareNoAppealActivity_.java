/*
 * Binds MedicareNoAppealActivity's views and listeners around its layout. onCreate installs this
 * instance's notifier and registers the activity as its listener before super.onCreate, then
 * restores the previous notifier. setContentView then fires notifyViewChanged, which calls
 * onViewChanged. There the view fields are looked up, the back, fetch and submit views route
 * clicks to btnClick, and both inputs route edits to onInputChanged. resetViews runs last, after
 * the fields it uses are set.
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

public final class MedicareNoAppealActivity_ extends MedicareNoAppealActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance; every setContentView overload notifies it, so onViewChanged runs
     * again whenever the content view is replaced.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier makes the registration in initSavedState land on it rather
        // than on whichever notifier was current; the previous one is put back right after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        initSavedState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the previous notifier is restored, yet still reaches
        // onViewChanged because setContentView notifies this instance's own notifier directly.
        setContentView(R.layout.activity_medicare_no_appeal);
    }

    private void initSavedState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5, a first (non-repeated) back-key press calls onBackPressed explicitly;
        // the event is still passed on to super afterwards.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // resetViews later uses titleView, submitButton and fetchCodeButton without null checks,
        // so the layout must contain these three ids.
        fetchCodeButton = ((TextView) hasViews.findViewById(R.id.tv_fetch_verifyCode));
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        submitButton = hasViews.findViewById(R.id.btn_medicareNoAppeal);
        if (fetchCodeButton != null) {
            fetchCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MedicareNoAppealActivity_.this.btnClick(view);
                }
            });
        }
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MedicareNoAppealActivity_.this.btnClick(view);
                }
            });
        }
        {
            View view = hasViews.findViewById(R.id.btn_back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MedicareNoAppealActivity_.this.btnClick(view);
                    }
                });
            }
        }
        {
            // Each watcher forwards only afterTextChanged and passes its own view, so
            // onInputChanged can tell the two inputs apart by id.
            TextView view = ((TextView) hasViews.findViewById(R.id.et_mobileinput));
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        MedicareNoAppealActivity_.this.onInputChanged(view, s);
                    }
                });
            }
        }
        {
            TextView view = ((TextView) hasViews.findViewById(R.id.et_codeOfmedicardApeal));
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        MedicareNoAppealActivity_.this.onInputChanged(view, s);
                    }
                });
            }
        }
        // Runs only after every listener is attached, and it only changes the title text and the
        // enabled states, so no text watcher fires.
        resetViews();
    }

    /**
     * Delegates to Activity, giving onViewChanged the lookup it calls through HasViews.
     */
    public View findViewById(int id) { return super.findViewById(id); }

}
