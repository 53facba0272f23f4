/*
 * Binds the search screen's views and listeners once its layout is set, and reads its intent
 * extras. onCreate loads the extras before the parent's onCreate runs. Setting the layout then
 * fires the notifier, which calls onViewChanged; that looks up each view, wires the back,
 * search-action and text-change listeners, and finishes with initViews. Because of this order, the
 * fields initViews uses are assigned before it runs. A later setIntent refreshes the extras
 * without touching the views.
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
import com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh.PullToRefreshListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NearByAgencySearchActivity_
        extends NearByAgencySearchActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-activity notifier; init_ registers this activity on it, and every setContentView
     * overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only while init_ and the parent onCreate run, so the
        // registration goes to this activity's own notifier. The previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout is what triggers onViewChanged and, through it, initViews.
        setContentView(R.layout.activity_near_by_search);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadIntentExtras();
    }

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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5 the back key is routed to onBackPressed here; the event is still
        // passed to the parent.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null if the layout lacks the id, which is why the listeners below
        // are wired behind null checks.
        searchEditText = (TextView) hasViews.findViewById(R.id.id_edit_text_near_by_search);
        clearButton = (ImageView) hasViews.findViewById(R.id.id_btn_cancel_all);
        titleView = (TextView) hasViews.findViewById(R.id.tv_title);
        historyContainer = (LinearLayout) hasViews.findViewById(R.id.id_container_history_address);
        refreshListView = (PullToRefreshListView) hasViews.findViewById(R.id.refresh_view);
        emptyContainer = (ViewGroup) hasViews.findViewById(R.id.id_container_empty_search);
        View view_btn_back = hasViews.findViewById(R.id.btn_back);
        if (view_btn_back != null) {
            view_btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NearByAgencySearchActivity_.this.goBack();
                }
            });
        }
        if (searchEditText != null) {
            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView_, int actionId_, android.view.KeyEvent keyEvent_) {
                    NearByAgencySearchActivity_.this.onSearchEditorAction(textView_, actionId_, keyEvent_);
                    // Returns true for every editor action, consuming it whether or not
                    // onSearchEditorAction started a search.
                    return true;
                }
            });
        }
        // The same view is looked up again and held final so the watcher can pass it to
        // updateClearButton.
        final TextView editText = (TextView) hasViews.findViewById(R.id.id_edit_text_near_by_search);
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    NearByAgencySearchActivity_.this.updateClearButton(s, editText);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
        // Runs last, after every field above has been assigned.
        initViews();
    }

    /**
     * Each field is set only when its key is present, so a missing key leaves the earlier value in
     * place.
     */
    private void loadIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("keyWord")) {
                keyWord = extras_.getString("keyWord");
            }
            if (extras_.containsKey("distance")) {
                distance = extras_.getString("distance");
            }
            if (extras_.containsKey("latitude")) {
                latitude = extras_.getString("latitude");
            }
            if (extras_.containsKey("longitude")) {
                longitude = extras_.getString("longitude");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reloads the extras so the fields follow a replaced intent.
        loadIntentExtras();
    }

    /**
     * Public lookup that onViewChanged uses through HasViews.
     */
    public View findViewById(int id) { return super.findViewById(id); }
}
