/*
 * Wraps LockPatternFixActivity to fill in its view fields, click handlers and lockType. onCreate
 * reads the "type" extra into lockType before the base onCreate runs. It then sets the layout, and
 * each setContentView call tells the notifier, which calls onViewChanged. onViewChanged binds the
 * six views, sends clicks on four of them to btnClick, and finally calls initViews, so lockType is
 * already set when the UI is built.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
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

public final class LockPatternFixActivity_
    extends LockPatternFixActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is installed only while the base onCreate runs; the previous one is
        // restored afterwards so nested activities are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_lock_pattern_fix);
    }

    private void restoreState(Bundle savedInstanceState) {
        // This activity registers as the listener that the notifier calls from setContentView.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload tells the notifier, so onViewChanged runs again whenever
        // the content is replaced.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5 the back key does not reach onBackPressed on its own, so the first
        // press (repeat count 0) calls it here.
        if ((SdkVersionHelper.getSdkInt() < 5)&&((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0))) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews notifier) {
        titleText = ((TextView) notifier.findViewById(R.id.tv_title));
        infoText = ((TextView) notifier.findViewById(R.id.id_text_lock_current_info));
        settingButton = ((TextView) notifier.findViewById(R.id.id_btn_pass_setting));
        repeatButton = ((TextView) notifier.findViewById(R.id.id_btn_repeat));
        patternView = ((LockPatternView) notifier.findViewById(R.id.id_lock_pattern_view));
        resetButton = ((TextView) notifier.findViewById(R.id.id_btn_reset));
        // Null checks let a layout leave out any of these buttons without crashing. The button is
        // then simply inactive.
        if (settingButton != null) {
            settingButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LockPatternFixActivity_.this.btnClick(view);
                }

            });
        }
        View view_btn_back = notifier.findViewById(R.id.btn_back);
        if (view_btn_back!= null) {
            view_btn_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LockPatternFixActivity_.this.btnClick(view);
                }

            });
        }
        if (resetButton!= null) {
            resetButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LockPatternFixActivity_.this.btnClick(view);
                }

            });
        }
        if (repeatButton!= null) {
            repeatButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LockPatternFixActivity_.this.btnClick(view);
                }

            });
        }
        // Called last, because initViews reads the fields bound just above.
        initViews();
    }

    private void injectExtras() {
        // If there is no "type" extra, lockType keeps its current value, which is 0 when the
        // activity is first created.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("type")) {
                lockType = extras_.getInt("type");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent updates lockType, but initViews does not run again, so the screen keeps its
        // current state.
        injectExtras();
    }

    public View findViewById(int id) { return super.findViewById(id); }

}
