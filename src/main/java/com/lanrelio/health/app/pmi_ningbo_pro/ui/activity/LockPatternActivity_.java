/*
 * Subclass of LockPatternActivity that binds its views and starts pattern checking. onCreate
 * registers this instance for view changes, runs the base onCreate and sets the lock layout.
 * Setting the layout fires onViewChanged, which assigns the pattern view and info text and sends
 * taps on the forgot-password text to showReloginDialog. It then calls initPattern.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.view.LockPatternView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LockPatternActivity_
    extends LockPatternActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that each setContentView overload fires after attaching a layout.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier so the registration in init_ reaches it; the previous
        // notifier is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires onViewChanged through the override below, after the base onCreate has finished.
        setContentView(R.layout.activity_lock_pattern);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        // Below API level 5 the first back press is routed to onBackPressed here. The base
        // onKeyDown still consumes the back key.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Must be assigned before initPattern, which sets the pattern listener on this view.
        lockPatternView = ((LockPatternView) hasViews.findViewById(R.id.id_lock_pattern_view));
        infoText = ((TextView) hasViews.findViewById(R.id.id_text_lock_current_info));
        // Without this view in the layout, no relogin dialog can be opened from this screen.
        View view_id_text_forget_password = hasViews.findViewById(R.id.id_text_forget_password);
        if (view_id_text_forget_password!= null) {
            view_id_text_forget_password.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LockPatternActivity_.this.showReloginDialog();
                }

            }
            );
        }
        // Runs last, so lockPatternView and infoText are set before any pattern can be completed.
        initPattern();
    }

    /**
     * Public so the class satisfies HasViews; it only delegates to the activity's lookup.
     */
    public View findViewById(int id) { return super.findViewById(id); }

}
