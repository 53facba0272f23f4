/*
 * Binds the appeal screen's layout to the parent activity's fields and click handling, and copies
 * the "phone" intent extra into phoneNo. onCreate makes this instance's notifier current while
 * init registers this object as its listener and the parent's onCreate runs, then restores the
 * previous notifier and sets the layout. Every setContentView variant fires notifyViewChanged,
 * which calls onViewChanged: it looks up the views, routes four views' clicks to btnClick, and
 * ends with initViews. setIntent re-reads the extra, so a replacement intent updates phoneNo.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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

public final class MedicareNoAppealNextActivity_ extends MedicareNoAppealNextActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before init, because the static register call in init attaches this
        // listener to whichever notifier is current at that moment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate returns, so the view fields are still null
        // while the parent's onCreate runs.
        this.setContentView(R.layout.activity_medicare_no_appeal_next);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Only on SDK levels below ECLAIR, the first back key press (repeat count 0) is sent to
        // onBackPressed; the event still goes on to the superclass.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null; the views below are checked and get
        // no listener in that case.
        this.cardImageView = (ImageView) hasViews.findViewById(R.id.img_sscard_positive4BindSSCardActivity);
        this.titleView = (TextView) hasViews.findViewById(R.id.tv_title);
        this.medicareNoInput = (EditText) hasViews.findViewById(R.id.edit_text_medicine_no);
        {
            View view = hasViews.findViewById(R.id.btn_back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MedicareNoAppealNextActivity_.this.btnClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_confirm_update);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MedicareNoAppealNextActivity_.this.btnClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv_view_sscard_positive4BindSSCardActivity);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MedicareNoAppealNextActivity_.this.btnClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.id_container_ss_card_positive);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MedicareNoAppealNextActivity_.this.btnClick(view);
                    }
                });
            }
        }
        // initViews runs last, after every field and listener above has been set.
        this.initViews();
    }

    private void injectExtras() {
        // If there are no extras, or no "phone" key, phoneNo keeps its previous value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("phone")) {
                this.phoneNo = extras_.getString("phone");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-runs injection so phoneNo follows the newest intent rather than the one the activity
        // was created with.
        injectExtras();
    }

    public View findViewById(int id) { return super.findViewById(id); }

}
