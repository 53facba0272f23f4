/*
 * Wires the mobile-rebinding screen onto ReBindMobileActivity. onCreate registers the activity
 * with its own OnViewChangedNotifier and then loads the layout, and every setContentView overload
 * fires that notifier so onViewChanged runs. onViewChanged stores the title, send-code, confirm,
 * phone and code views in the parent's fields and attaches click listeners that call
 * sendVerifyCode, goBack and verifyCode. It also adds text watchers to the two input fields and
 * calls initData last.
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
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReBindMobileActivity_
  extends ReBindMobileActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

  public void onCreate(Bundle paramBundle)
  {
    // viewHelper is the current notifier only around init_ and super.onCreate, so the registration
    // in init_ lands on this activity's notifier; the previous notifier is restored before the
    // layout is set.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
    init_(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout after registration is what triggers onViewChanged; without it no field is
    // bound and initData never runs.
    setContentView(R.layout.activity_re_bind_mobile);
  }

  private void init_(Bundle paramBundle)
  {
    // Registers with whichever notifier is current, which onCreate has just set to viewHelper.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Each overload notifies only after the content is in place, so onViewChanged can find the new
    // views.
    this.viewHelper.notifyViewChanged(this);
  }

  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.viewHelper.notifyViewChanged(this);
  }

  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.viewHelper.notifyViewChanged(this);
  }

  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Key code 4 is the back key; below platform level 5 the framework does not route it to
    // onBackPressed, so the first non-repeated press is forwarded here before the default
    // handling.
    if ((SdkVersionHelper.getSdkInt() < 5) && (paramInt == 4) && (paramKeyEvent.getRepeatCount() == 0))
      onBackPressed();
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    this.titleView = ((TextView)hasViews.findViewById(R.id.tv_title));
    this.sendCodeView = ((TextView)hasViews.findViewById(R.id.getSms));
    this.submitButton = ((Button)hasViews.findViewById(R.id.id_btn_re_bind_confirm));
    this.phoneEdit = ((EditText)hasViews.findViewById(R.id.phone));
    this.codeEdit = ((EditText)hasViews.findViewById(R.id.identify_code));
    // A lookup returns null when the layout lacks that id, so listeners are attached only to views
    // that exist.
    if (this.sendCodeView != null)
      this.sendCodeView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramView)
        {
          ReBindMobileActivity_.this.sendVerifyCode();
        }
      });
    View localView1 = hasViews.findViewById(R.id.btn_back);
    if (localView1 != null)
      localView1.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramView)
        {
          ReBindMobileActivity_.this.goBack();
        }
      });
    if (this.submitButton != null)
      this.submitButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramView)
        {
          ReBindMobileActivity_.this.verifyCode();
        }
      });
    final TextView localTextView1 = (TextView)hasViews.findViewById(R.id.phone);
    if (localTextView1 != null)
      localTextView1.addTextChangedListener(new TextWatcher()
      {
        public void afterTextChanged(Editable paramEditable)
        {
          ReBindMobileActivity_.this.onPhoneTextChanged(localTextView1, paramEditable);
        }

        public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
        {
        }

        public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
        {
        }
      });
    final TextView localTextView2 = (TextView)hasViews.findViewById(R.id.identify_code);
    if (localTextView2 != null)
      localTextView2.addTextChangedListener(new TextWatcher()
      {
        public void afterTextChanged(Editable paramEditable)
        {
          ReBindMobileActivity_.this.onPhoneTextChanged(localTextView2, paramEditable);
        }

        public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
        {
        }

        public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
        {
        }
      });
    // Runs last so that initData sees every field bound above.
    initData();
  }

    /**
     * Exposes the activity's own lookup through HasViews, which is what onViewChanged receives.
     */
    public View findViewById(int id) { return super.findViewById(id); }
}
