/*
 * Extends PersonAdviseActivity and binds its views, click handlers and text handler through the
 * OnViewChangedNotifier of AndroidAnnotations. onCreate registers this activity as a listener and
 * then sets the layout. Every setContentView override notifies the listener, which runs
 * onViewChanged. onViewChanged looks up the views by id, attaches click handlers for back, submit
 * and the photo view, and adds a text watcher on the content field. It calls initData last, so
 * that method sees bound views.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonAdviseActivity_
        extends PersonAdviseActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's notifier is current only while init_ and the base onCreate run, so the
        // registration in init_ lands on it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged, which runs onViewChanged and all view
        // binding.
        setContentView(R.layout.activity_personadvise);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDK levels below 5 does the first, non-repeated back press call onBackPressed
        // here. The key still passes on to the base handler.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        photoView = ((ImageView) hasViews.findViewById(R.id.id_image_add));
        submitButton = ((Button) hasViews.findViewById(R.id.btn_advise_submit));
        contentEdit = ((EditText) hasViews.findViewById(R.id.editAdviseContent));
        View view_back = hasViews.findViewById(R.id.btn_back);
        // Each handler is attached only when its view exists in the layout.
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonAdviseActivity_.this.goBack();
                }
            });
        }
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonAdviseActivity_.this.submitAdvice();
                }
            });
        }
        if (photoView != null) {
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonAdviseActivity_.this.showPhotoPopup();
                }
            });
        }
        // The content field is looked up again as a TextView, so its watcher passes that view to
        // onAdviceTextChanged after every edit.
        TextView textview = ((TextView) hasViews.findViewById(R.id.editAdviseContent));
        if (textview != null) {
            textview.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    PersonAdviseActivity_.this.onAdviceTextChanged(textview, editable);
                }
            });
        }
        // Called after all fields are set, since initData writes to titleView and submitButton.
        initData();
    }

    public View findViewById(int id) { return super.findViewById(id); }

}
