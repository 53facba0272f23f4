/*
 * Wires ManualCheckActivity to its layout. onCreate registers the activity for view-change
 * callbacks and reads the intent extras before super.onCreate, then sets the layout, whose
 * notification calls onViewChanged. onViewChanged binds the views and click handlers and finally
 * calls initView. The order matters because initView uses titleView, which is set only in
 * onViewChanged, and the upload reads the extras.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ManualCheckActivity_
        extends ManualCheckActivity
        implements HasViews,
        OnViewChangedListener {

    /**
     * Per-instance notifier. The setContentView overrides fire it, so each content change rebinds
     * the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is current only while init_ and super.onCreate run, so the
        // registration in init_ lands on it; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_manual_check);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifies only after the layout is set, so findViewById in onViewChanged finds the new
        // views.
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
        // Below SDK level 5, the first back-key press (repeat count 0) is routed to onBackPressed
        // by hand; the event is still passed to the superclass.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound by id from the layout. The hint texts open the sample dialog through
        // onDemoClick, and the confirm, slot and back views go through btnClick, which switches on
        // the view id. A view that is missing gets no listener.
        idCardNegativeView = ((ImageView) hasViews.findViewById(R.id.img_idcard_negative4BindSSCardActivity));
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        ssCardPositiveView = ((ImageView) hasViews.findViewById(R.id.img_sscard_positive4BindSSCardActivity));
        idCardPositiveView = ((ImageView) hasViews.findViewById(R.id.img_idcard_positive4BindSSCardActivity));
        {
            View view = hasViews.findViewById(R.id.tv_view_idcard_positive4BindSSCardActivity);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ManualCheckActivity_.this.onDemoClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv_view_idcard_negative4BindSSCardActivity);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ManualCheckActivity_.this.onDemoClick(view);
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
                        ManualCheckActivity_.this.onDemoClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.id_btn_confirm_update);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ManualCheckActivity_.this.btnClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.id_container_id_card_positive);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ManualCheckActivity_.this.btnClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.id_container_id_card_negative);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ManualCheckActivity_.this.btnClick(view);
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
                        ManualCheckActivity_.this.btnClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ManualCheckActivity_.this.btnClick(view);
                    }
                });
            }
        }
        // Runs last so that every view it uses is already bound.
        initView();
    }

    /**
     * Each field is overwritten only when its key is present. An absent key keeps the previous
     * value, which is null on first creation.
     */
    private void injectExtras_() {
        Bundle args;

        args = getIntent().getExtras();
        if (args != null) {
            if (args.containsKey("medicareNo")) {
                medicareNo = args.getString("medicareNo");
            }
            if (args.containsKey("realName")) {
                realName = args.getString("realName");
            }
            if (args.containsKey("idCard")) {
                idCard = args.getString("idCard");
            }
        }
    }

    /**
     * Replacing the intent re-reads the extras, so a later upload uses the new values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public View findViewById(int id) { return super.findViewById(id); }

}
