/*
 * Subclass of SystemSettingActivity that finds its views by id, attaches the click handlers, and
 * then calls initViews. onCreate temporarily installs its own notifier, so the listener registered
 * in init_ goes to this instance, then restores the previous notifier. Every setContentView
 * override calls the parent and then notifies. That leads to onViewChanged, which fills the view
 * fields, wires the clicks and runs initViews. So initViews runs after each content view is set,
 * starting with the layout set in onCreate.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SystemSettingActivity_ extends SystemSettingActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so notifiers registered outside
        // this creation are left as they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here is what triggers onViewChanged and, through it, initViews.
        setContentView(R.layout.activity_system_setting);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK level 5 does a first, non-repeated back press call onBackPressed
        // directly; the event still reaches super either way.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode== KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) onBackPressed();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.newVersionImage = ((ImageView) hasViews.findViewById(R.id.img_new_vesson));
        this.cacheSizeText = ((TextView) hasViews.findViewById(R.id.id_clear_cache_data));
        this.lockSwitch = ((ToggleButton) hasViews.findViewById(R.id.id_switch_lock_on_off));
        this.versionText = ((TextView) hasViews.findViewById(R.id.tv_curVersionName));
        this.gestureSwitchLayout = ((LinearLayout) hasViews.findViewById(R.id.linear_gesture_switch));
        this.changePasswordText = ((TextView) hasViews.findViewById(R.id.id_text_change_lock_password));
        this.checkVersionLayout = ((LinearLayout) hasViews.findViewById(R.id.lv_checkvession));
        this.titleText = ((TextView) hasViews.findViewById(R.id.tv_title));
        if (this.changePasswordText != null) {
            this.changePasswordText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        SystemSettingActivity_.this.onChangePasswordClicked();
                }
            });
        }
        View view_btn_back = hasViews.findViewById(R.id.btn_back);
        if (view_btn_back != null) {
            view_btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        SystemSettingActivity_.this.onBackClicked();
                }
            });
        }
        View view_linear_score = hasViews.findViewById(R.id.linear_score);
        if (view_linear_score != null) {
            view_linear_score.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        SystemSettingActivity_.this.onScoreClicked();
                }
            });
        }
        View view_id_container_clear_cache_data = hasViews.findViewById(R.id.id_container_clear_cache_data);
        if (view_id_container_clear_cache_data != null) {
            view_id_container_clear_cache_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        SystemSettingActivity_.this.onClearCacheClicked();
                }
            });
        }
        if (this.checkVersionLayout != null) {
            this.checkVersionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        SystemSettingActivity_.this.onCheckVersionClicked();
                }
            });
        }
        this.initViews();
    }

    /**
     * Delegates to the activity's own lookup, which lets this class serve as the HasViews passed
     * to the notifier.
     */
    public View findViewById(int id) { return super.findViewById(id); }

}
