/*
 * Subclass that wires OpenMobilePayActivity to its layout. onCreate registers this object with a
 * temporary view notifier, restores the previous notifier after super.onCreate, and then calls
 * setContentView, which fires onViewChanged. That method looks up the open button, web view, title
 * and agreement box, routes the back button, agreement box and open button to btnClick, and calls
 * initView last. No intent extras are read.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OpenMobilePayActivity_
    extends OpenMobilePayActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Public override so this activity can act as the finder given to onViewChanged.
     */
    public View findViewById(int id) { return super.findViewById(id); }

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around super.onCreate, so this activity's registration
        // goes to its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        bindInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers view binding and then initView.
        setContentView(R.layout.activity_open_mobilepay);
    }

    private void bindInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
        // On SDK versions below 5, a first back press calls onBackPressed; the key still goes to
        // the superclass.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Kept as a plain View, since it is only enabled, disabled and clicked.
        openPayButton = finder.findViewById(R.id.btn_open_payprocotol);
        webView = ((WebView) finder.findViewById(R.id.webview));
        titleView = ((TextView) finder.findViewById(R.id.tv_title));
        agreeCheckBox = ((ImageView) finder.findViewById(R.id.img_check_agree));
        View view_Back = finder.findViewById(R.id.btn_back);
        if (view_Back!= null) {
            view_Back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnClick(view);
                }

            }
            );
        }
        // Each listener is attached only when its view exists in the layout. All three forward to
        // btnClick, which switches on the view id.
        if (agreeCheckBox!= null) {
            agreeCheckBox.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnClick(view);
                }

            }
            );
        }
        if (openPayButton!= null) {
            openPayButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnClick(view);
                }

            }
            );
        }
        // initView runs after every view field is set, since it writes to all four.
        initView();
    }

}
