/*
 * Binds RealNameInfoActivity to its layout. onCreate registers the activity with its own notifier
 * and then sets the layout, which fires onViewChanged. That method stores the title and the six
 * stubs in the parent's fields, wires the back button to goBack and calls initTitle, which starts
 * the user-info load.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RealNameInfoActivity_
  extends RealNameInfoActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

  public void onCreate(Bundle paramBundle)
  {
    // Registration in init_ reaches viewHelper only while it is the current notifier; the previous
    // notifier is restored before the layout is set.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
    init_(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout triggers onViewChanged and, through it, the network load.
    setContentView(R.layout.activity_real_name_info);
  }

  private void init_(Bundle paramBundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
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
    // Back key (code 4) on platform levels below 5 is forwarded to onBackPressed on its first
    // press.
    if ((SdkVersionHelper.getSdkInt() < 5) && (paramInt == 4) && (paramKeyEvent.getRepeatCount() == 0))
      onBackPressed();
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    this.needCheckStub = ((ViewStub)hasViews.findViewById(R.id.id_container_real_name_need_check));
    this.freezedStub = ((ViewStub)hasViews.findViewById(R.id.id_container_userinfo_freezed));
    this.afterCheckStub = ((ViewStub)hasViews.findViewById(R.id.id_container_real_name_after_check));
    this.titleView = ((TextView)hasViews.findViewById(R.id.tv_title));
    this.checkingStub = ((ViewStub)hasViews.findViewById(R.id.id_container_real_name_checking));
    this.checkFailedStub = ((ViewStub)hasViews.findViewById(R.id.id_container_real_name_check_failed));
    this.notMatchingStub = ((ViewStub)hasViews.findViewById(R.id.id_container_userinfo_is_notmatching));
    // The back button is wired only if the layout contains it.
    View localView = hasViews.findViewById(R.id.btn_back);
    if (localView != null)
      localView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramView)
        {
          RealNameInfoActivity_.this.goBack();
        }
      });
    // Runs after every stub field is assigned, because the load it starts ends in refreshStatus,
    // which inflates one of them.
    initTitle();
  }

    /**
     * Satisfies HasViews by delegating to the activity's own lookup.
     */
    public View findViewById(int id) { return super.findViewById(id); }
}
