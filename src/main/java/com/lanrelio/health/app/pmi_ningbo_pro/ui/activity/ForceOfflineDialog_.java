/*
 * Binds the offline notice's views and intent extras for its parent activity. Extras are copied
 * into title, content and messageValue before super.onCreate, so they are set by the time the
 * layout is applied. Applying the layout triggers onViewChanged, which binds the two text views,
 * hooks the confirm button to goToLogin and calls initViews.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForceOfflineDialog_
  extends ForceOfflineDialog
  implements HasViews,
  OnViewChangedListener
{

  public View findViewById(int id) { return super.findViewById(id); }

  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This instance's notifier is current only during super.onCreate, so the listener registered
    // in initAnnotations goes into viewHelper; the previous notifier is restored afterwards.
    OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
    initAnnotations(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    setContentView(R.layout.activity_force_offline_dialog);
  }

  private void initAnnotations(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
    parseIntentExtras();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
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
    // Below API level 5 the back key is mapped to onBackPressed by hand; result stays false, so
    // the key still reaches the superclass, where ForceOfflineDialog consumes it.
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
    titleView = ((TextView) hasViews.findViewById(R.id.title));
    tipView = ((TextView) hasViews.findViewById(R.id.tip_msg));
    {
      View view = hasViews.findViewById(R.id.tv_confirm);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {


          public void onClick(View view) {
            goToLogin();
          }

        }
        );
      }
    }
    // initViews runs last because it writes to titleView and tipView.
    initViews();
  }

  /**
   * A missing bundle or key leaves the field null, and initViews then keeps the layout's own text.
   */
  private void parseIntentExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ == null) {
      return ;
    }
    if (extras_.containsKey("content")) {
      content = ((String) extras_.getString("content"));
    }
    if (extras_.containsKey("messageValue")) {
      messageValue = ((String) extras_.getString("messageValue"));
    }
    if (extras_.containsKey("title")) {
      title = ((String) extras_.getString("title"));
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reading the extras keeps the fields in step with a replaced intent.
    parseIntentExtras();
  }

}
