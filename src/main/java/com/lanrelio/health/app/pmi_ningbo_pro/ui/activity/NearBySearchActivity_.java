/*
 * Binds the nearby search screen's views and intent extras onto the fields of NearBySearchActivity
 * and sends its events there. onCreate puts this instance's OnViewChangedNotifier in place while
 * init registers the listener and reads the extras, restores the previous notifier after
 * super.onCreate, then sets the layout. Each setContentView overload fires the notifier, so
 * onViewChanged looks up the views, attaches the back, editor-action and text-change handlers, and
 * calls initViews last.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh.PullToRefreshListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NearBySearchActivity_ extends NearBySearchActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Receives the listener registered in init, and fires on every setContentView.
   */
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The swap comes before init so that the listener registers with this instance's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    init(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout goes through the override below, which notifies and so runs
    // onViewChanged.
    setContentView(R.layout.activity_near_by_search);
  }

  private void init(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadIntentExtras();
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
    // and super still gets the event.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    // initViews dereferences refreshListView, titleView, historyContainer and
    // emptySearchContainer, so the layout must contain those ids.
    this.refreshListView = ((PullToRefreshListView)paramHasViews.findViewById(R.id.refresh_view));
    this.emptySearchContainer = ((ViewGroup)paramHasViews.findViewById(R.id.id_container_empty_search));
    this.historyContainer = ((LinearLayout)paramHasViews.findViewById(R.id.id_container_history_address));
    this.searchEditText = ((TextView)paramHasViews.findViewById(R.id.id_edit_text_near_by_search));
    this.titleView = ((TextView)paramHasViews.findViewById(R.id.tv_title));
    this.cancelAllButton = ((ImageView)paramHasViews.findViewById(R.id.id_btn_cancel_all));
    View localView = paramHasViews.findViewById(R.id.btn_back);
    if (localView != null) {
      localView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view) {
          NearBySearchActivity_.this.goBack();
        }
      });
    }
    if (this.searchEditText != null) {
      this.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
      {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
          // Every editor action is reported as handled, whatever action id onEditorAction2 acts
          // on.
          NearBySearchActivity_.this.onEditorAction2(textView, i, keyEvent);
          return true;
        }
      });
    }
    // The edit text is looked up again for the watcher, and only afterTextChanged passes anything
    // on, namely the whole Editable.
    TextView localTextView = (TextView)paramHasViews.findViewById(R.id.id_edit_text_near_by_search);
    if (localTextView != null)
      localTextView.addTextChangedListener(new TextWatcher()
      {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void afterTextChanged(Editable s) {
          NearBySearchActivity_.this.onSearchTextChanged(s, localTextView);
        }
      });
    // initViews runs after every field and listener above is set.
    initViews();
  }

  private void loadIntentExtras()
  {
    // A key is copied only when present; type is read as an int and the rest as strings.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      if (bundle.containsKey("longitude")) {
        this.longitude = bundle.getString("longitude");
      }
      if (bundle.containsKey("type"))
        this.searchType = bundle.getInt("type");
      if (bundle.containsKey("latitude")) {
        this.latitude = bundle.getString("latitude");
      }
      if (bundle.containsKey("distance")) {
        this.distance = bundle.getString("distance");
      }
      if (bundle.containsKey("keyWord"))
        this.keyWord = bundle.getString("keyWord");
    }
  }

  @Override
  public void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    // Re-reads the extras so the fields follow the replacement intent.
    loadIntentExtras();
  }

    public View findViewById(int id) { return super.findViewById(id); }
}
