/*
 * Binds the nearby hospital list screen's views and intent extras onto the fields of
 * NearByHospitalListActivity. onCreate puts this instance's OnViewChangedNotifier in place while
 * init registers the listener and copies the extras, restores the previous notifier after
 * super.onCreate, then sets the layout. Each setContentView overload fires the notifier, and
 * onViewChanged then looks up the views, wires the click handlers and calls initView. The extras
 * are read again whenever setIntent replaces the intent.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.view.DropDownMenu;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NearByHospitalListActivity_ extends NearByHospitalListActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Receives the listener registered in init, and fires on every setContentView.
   */
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The swap has to come before init so that the registration goes to this instance's notifier
    // rather than to whichever one was current.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    init(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This runs after the restore but still reaches this.notifier through the override below,
    // which triggers onViewChanged.
    setContentView(R.layout.activity_nearby_hospital_list);
  }

  private void init(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadHospitals();
  }

  @Override
  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    this.notifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.notifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.notifier.notifyViewChanged(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // On API levels below 5, a non-repeated back key (code 4) is sent to onBackPressed by hand,
    // and the event is still passed to super.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    // A lookup gives null when the layout lacks that id; only hintView and the back view are
    // checked before listeners are attached.
    this.dropDownMenu = ((DropDownMenu)paramHasViews.findViewById(R.id.dropDownMenu));
    this.hintView = ((TextView)paramHasViews.findViewById(R.id.id_btn_show_map));
    this.titleView = ((TextView)paramHasViews.findViewById(R.id.tv_title));
    if (this.hintView != null) {
      this.hintView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          NearByHospitalListActivity_.this.closePage();
        }
      });
    }
    View localView = paramHasViews.findViewById(R.id.btn_back);
    if (localView != null) {
      localView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view) {
          NearByHospitalListActivity_.this.goBack();
        }
      });
    }
    // It is called last, so initView sees every field assigned above.
    initView();
  }

  private void loadHospitals()
  {
    // A key is copied only when present, so a missing extra leaves the field's earlier value; type
    // is read as an int and the rest as strings.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      if (bundle.containsKey("longitude")) {
        this.longitude = bundle.getString("longitude");
      }
      if (bundle.containsKey("keyWord")) {
        this.keyWord = bundle.getString("keyWord");
      }
      if (bundle.containsKey("distance")) {
        this.distance = bundle.getString("distance");
      }
      if (bundle.containsKey("latitude")) {
        this.latitude = bundle.getString("latitude");
      }
      if (bundle.containsKey("title")) {
        this.title = bundle.getString("title");
      }
      if (bundle.containsKey("type"))
        this.hospitalType = bundle.getInt("type");
    }
  }

  @Override
  public void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    // Re-reads the extras so the fields follow the replacement intent.
    loadHospitals();
  }

    public View findViewById(int id) { return super.findViewById(id); }
}
