/*
 * Subclass of NewMyAccountActivity that binds the account layout through AndroidAnnotations'
 * view-change notifier. onCreate registers this activity on its own notifier while the parent's
 * onCreate runs, then inflates the layout. Each setContentView override fires onViewChanged, which
 * assigns the four view fields, sends the photo row and the back button to btnClick, and then
 * calls refreshUserInfo, which needs those fields set.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.util.CircularImage;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewMyAccountActivity_ extends NewMyAccountActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // The notifier is current only during the parent's onCreate, so registerListener adds this
        // activity to viewHelper and not to another notifier.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        // Inflation here is what triggers onViewChanged and, through it, refreshUserInfo.
        setContentView(R.layout.activity_new_my_account);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewHelper.notifyViewChanged((HasViews) this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewHelper.notifyViewChanged((HasViews) this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        this.viewHelper.notifyViewChanged((HasViews) this);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the back key (code 4) is not sent to onBackPressed automatically, so
        // the first press is routed there and the event still goes to the parent.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == 4 && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.medicareNoView = (TextView) finder.findViewById(R.id.id_text_user_medicare_no);
        this.userPhotoView = (CircularImage) finder.findViewById(R.id.id_image_user_photo);
        this.userMobileView = (TextView) finder.findViewById(R.id.id_text_user_mobile);
        this.titleView = (TextView) finder.findViewById(R.id.tv_title);
        // The photo row and the back button both go to btnClick, which switches on the view id; a
        // null lookup leaves that view without a listener.
        View view = finder.findViewById(R.id.id_include_set_user_photo);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    NewMyAccountActivity_.this.btnClick(view);
                }
            });
        }
        View secView = finder.findViewById(R.id.btn_back);
        if (secView != null) {
            secView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    NewMyAccountActivity_.this.btnClick(view);
                }
            });
        }
        // Called last because it writes to the fields assigned above.
        refreshUserInfo();
    }

    public View findViewById(int id) { return super.findViewById(id); }

}
