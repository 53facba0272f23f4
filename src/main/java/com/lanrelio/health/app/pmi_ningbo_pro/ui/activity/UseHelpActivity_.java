package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.a_2;

public final class UseHelpActivity_ extends UseHelpActivity implements org.androidannotations.api.a.a, org.androidannotations.api.a.b {

    private final org.androidannotations.api.a.c holder = new org.androidannotations.api.a.c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.a.c previousHolder = org.androidannotations.api.a.c.a(holder);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.a.c.a(previousHolder);
        setContentView(R.layout.activity_use_help);
    }

    private void initInjection(Bundle savedInstanceState) {
        org.androidannotations.api.a.c.a((org.androidannotations.api.a.b) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        holder.a((org.androidannotations.api.a.a) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        holder.a((org.androidannotations.api.a.a) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        holder.a((org.androidannotations.api.a.a) this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((a_2.a() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void a(org.androidannotations.api.a.a hasViews) {
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        {
            View view = hasViews.findViewById(R.id.btn_back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UseHelpActivity_ .this.onBackClick();
                    }
                });
            }
        }
        setTitleText();
    }
}
