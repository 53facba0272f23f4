/*
 * Wires the crop screen of CustomPictureCutActivity to its intent extras, layout views and click
 * handler. onCreate copies the extras first, runs the superclass onCreate, then sets the layout.
 * The layout change makes helper_ call onViewChanged, which binds cropView and the four buttons
 * and ends with setupCropView. Every button shares btnClick, and setIntent copies the extras
 * again.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.isseiaoki.simplecropview.CropImageView;
import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomPictureCutActivity_ extends CustomPictureCutActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; views are bound only when a setContentView override calls
     * notifyViewChanged on it.
     */
    private final OnViewChangedNotifier helper_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Makes helper_ current so the registration in initInjections lands on this instance, then
        // restores the previous notifier once the superclass onCreate has run.
        OnViewChangedNotifier previousHelper_ = OnViewChangedNotifier.replaceNotifier(helper_);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper_);
        // Goes through the override below, so onViewChanged and setupCropView run only after this
        // call.
        setContentView(R.layout.activity_custom_picture_cut);
    }

    private void initInjections(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so the superclass already sees the sizes and URIs.
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        helper_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Platform versions below 5 do not send the back key to onBackPressed, so the first
        // non-repeated press is routed there by hand; the superclass still gets the event.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // cropView is assigned even when the id is missing and the lookup gives null; the buttons
        // below get a listener only when found.
        cropView = ((CropImageView) hasViews.findViewById(R.id.cropImageView));
        {
            View view = hasViews.findViewById(R.id.buttonDone);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomPictureCutActivity_.this.btnClick(view);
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
                        CustomPictureCutActivity_.this.btnClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.buttonRotateLeft);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomPictureCutActivity_.this.btnClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.buttonRotateRight);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomPictureCutActivity_.this.btnClick(view);
                    }
                });
            }
        }
        // Called last so cropView is already assigned.
        setupCropView();
    }

    /**
     * A field changes only when its key is present: an intent carrying just "uri" sets sourceUri
     * and leaves the sizes as they were, and no extras at all changes nothing. The "cutType" value
     * goes into cropWidth.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("width")) {
                outputWidth = extras_.getInt("width");
            }
            if (extras_.containsKey("height")) {
                outputHeight = extras_.getInt("height");
            }
            if (extras_.containsKey("cutType")) {
                cropWidth = extras_.getInt("cutType");
            }
            if (extras_.containsKey("mSaveUri")) {
                outputUri = (Uri) extras_.getParcelable("mSaveUri");
            }
            if (extras_.containsKey("uri")) {
                sourceUri = (Uri) extras_.getParcelable("uri");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Only the fields follow the new intent; views are not rebound.
        super.setIntent(newIntent);
        loadExtras();
    }

    public View findViewById(int id) { return super.findViewById(id); }

}
