/*
 * Binds views for the lock pattern screen and starts it. onCreate swaps in its own notifier,
 * registers this activity as a listener through init_, runs the parent onCreate, and then restores
 * the previous notifier. After that it sets the activity_lock_pattern_change layout. Each
 * setContentView override notifies the activity's notifier, which calls onViewChanged. That method
 * looks up the pattern view and the info text and then runs initialize.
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

public final class LockPatternChangeActivity_
    extends LockPatternChangeActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ attaches to whichever notifier is current, so this
        // activity's notifier is swapped in first and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored, and it still reaches onViewChanged
        // because setContentView notifies this activity's own notifier.
        setContentView(R.layout.activity_lock_pattern_change);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView call leads to onViewChanged, so each call binds the views again and
        // calls initialize again.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        lockPatternView = ((LockPatternView) hasViews.findViewById(R.id.id_lock_pattern_view));
        infoText = ((TextView) hasViews.findViewById(R.id.id_text_lock_current_info));
        // initialize runs only after both views are bound, because it uses both of them.
        initialize();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // On SDK levels below 5, the first back key press calls onBackPressed. Default key
                // handling still runs afterwards in every case.
                if ((SdkVersionHelper.getSdkInt() <(5))&&(event.getRepeatCount() == 0)) {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This public findViewById is the method that onViewChanged calls to look up views.
     */
    public View findViewById(int id) { return super.findViewById(id); }

}
