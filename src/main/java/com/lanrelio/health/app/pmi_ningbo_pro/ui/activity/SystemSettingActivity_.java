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

import org.androidannotations.api.a_2;

public final class SystemSettingActivity_ extends SystemSettingActivity implements org.androidannotations.api.a.a, org.androidannotations.api.a.b {
    private final org.androidannotations.api.a.c onViewChangedNotifier_ = new org.androidannotations.api.a.c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.a.c previousNotifier = org.androidannotations.api.a.c.a(this.onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.a.c.a(previousNotifier);
        setContentView(R.layout.activity_system_setting);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.a.c.a((org.androidannotations.api.a.b) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.a((org.androidannotations.api.a.a) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.a((org.androidannotations.api.a.a) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.a((org.androidannotations.api.a.a) this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (a_2.a() < 5 && keyCode== KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) onBackPressed();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void a(org.androidannotations.api.a.a hasViews) {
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
}
