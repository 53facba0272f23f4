/*
 * Wires the face-recognition screen to its layout through the AndroidAnnotations view notifier.
 * onCreate registers this activity as listener, and setting the content view then triggers
 * onViewChanged. That method binds the views, hooks the back button to finishActivity2 and calls
 * initData. Because initData runs there, every view it uses is bound before onResume starts camera
 * and detector setup.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FaceRecognitionActivity_
        extends FaceRecognitionActivity
        implements HasViews,
        OnViewChangedListener
{

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's during super.onCreate, so the
        // registration in initAnnotations lands in viewHelper; the previous notifier is then
        // restored.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        // Setting the layout here, after super.onCreate, fires onViewChanged and so runs initData.
        setContentView(R.layout.activity_face_recognition);
    }

    private void initAnnotations(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so the views are bound again whenever the content
        // is replaced.
        viewHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view,params);
        viewHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {
        boolean result = false;
        // Below API level 5 the back key is turned into onBackPressed by hand; result stays false,
        // so the key is always passed on to the superclass as well.
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
                default :
            }
        }
        if (!result) {
            result = super.onKeyDown(keyCode,event);
        }
        return result;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        previewView = ((ImageView) hasViews.findViewById(R.id.previewView));
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        headMaskView = ((ImageView) hasViews.findViewById(R.id.headMaskImageView));
        surfaceView = ((SurfaceView) hasViews.findViewById(R.id.suefaceView));
        {
            View view = hasViews.findViewById(R.id.btn_back);
            // A layout without btn_back simply gets no listener.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        finishActivity2();
                    }

                }
                );
            }
        }
        // Called last because initData reads titleView and surfaceView.
        initData();
    }

    public View findViewById(int id) { return super.findViewById(id); }

}
