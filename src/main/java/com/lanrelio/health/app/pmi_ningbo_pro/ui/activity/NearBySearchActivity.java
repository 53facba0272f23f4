/*
 * Lets the user search nearby pharmacies, hospitals or other institutions by keyword, with a
 * history of past keywords and a paged pull-to-refresh result list. A search starts from the
 * keyboard search action, a history entry or a pull gesture. Each of these resets or advances
 * pageNo and loadMoreIndex and then calls searchHospitals, whose response reaches onSearchResult
 * or onSearchError on the main thread. hospitalList gathers every page loaded since the last
 * reset, and each success copies it into resultItems for the adapter. initViews loads the stored
 * keywords from HistorySearchResult and onDestroy saves them back.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.adapter.ClassifyAdapter;
import com.lanrelio.health.app.pmi_ningbo_pro.listener.ItemViewCreator;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.NearByHospitalData;
import com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh.PullToRefreshBase;
import com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh.PullToRefreshListView;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.PublicQueryApi;
import com.lanrelio.health.app.pmi_ningbo_pro.util.HistorySearchResult;
import com.lanrelio.health.app.pmi_ningbo_pro.util.LogUtils;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.NearByHospitalDTO;
import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.NearBySearchDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NearBySearchActivity extends BaseActivity
  implements PullToRefreshBase.OnRefreshListener<ListView>
{
  String longitude;

  PullToRefreshListView refreshListView;

  /**
   * 0 selects the pharmacy title, 1 the hospital title and any other value the institution title;
   * it is also sent as the request's type.
   */
  int searchType;

  TextView titleView;

  String latitude;

  /**
   * Holds the results of every page since the last reset to page 1; on each success onSearchResult
   * copies all of it into resultItems.
   */
  List<NearByHospitalDTO> hospitalList = new ArrayList<>();
  String distance;

  ImageView cancelAllButton;

  LinearLayout historyContainer;
  String keyWord;

  ViewGroup emptySearchContainer;
  ListView listView;

  TextView searchEditText;
  ClassifyAdapter<ItemViewCreator> resultAdapter;
  List<ItemViewCreator> resultItems;
  /**
   * The keyword last searched; pull-down and pull-up both search with it again.
   */
  private String searchKeyword;
  /**
   * The count from the last successful response, which onPullUpToRefresh compares against pageNo.
   */
  private int totalCount;
  List<NearBySearchDTO> historyDtos;
  HistorySearchResult historyStore;
  private int pageNo = 1;
  private int pageSize = 20;
  /**
   * Stays at 1 for a fresh search and rises with pageNo on each pull-up; onSearchResult treats 1
   * as a new result set.
   */
  private int loadMoreIndex = 1;

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // historyStore is null until initViews runs, so the save is guarded, and the reference is
    // dropped afterwards.
    if (this.historyStore != null) {
      this.historyStore.saveValue();
    }
    this.historyStore = null;
  }

  public void initViews()
  {
    TextView localTextView = this.titleView;
    String str;
    if (this.searchType == 0)
      str = "搜索附近药店";
    else if (this.searchType == 1)
      str = "搜索附近医院";
    else {
      str = "搜索附近机构";
    }
    localTextView.setText(str);
    // The list and adapter are created only once, so a repeated call keeps the existing ones.
    if (this.resultItems == null)
      this.resultItems = new ArrayList();
    if (this.resultAdapter == null)
      this.resultAdapter = new ClassifyAdapter(this, this.resultItems);
    this.refreshListView.setOnRefreshListener(this);
    this.refreshListView.setPullLoadEnabled(true);
    this.refreshListView.setPullRefreshEnabled(true);
    this.listView = ((ListView)this.refreshListView.getRefreshableView());
    this.listView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_color)));
    this.listView.setDividerHeight(1);
    this.listView.setAdapter(this.resultAdapter);
    StringUtil.setPullFormartRefreshTime(this.refreshListView);
    this.historyDtos = new ArrayList();
    this.historyStore = new HistorySearchResult(this);
    // Stored keywords are added in order, and null or empty ones are skipped.
    String[] values = this.historyStore.getValue();
    if (values != null) {
      for (String i : values) {
        if ((i != null) && (!i.isEmpty())) {
          NearBySearchDTO localNearBySearchDTO = new NearBySearchDTO(i);
          localNearBySearchDTO.setListener(view -> onHistoryItemSelected(localNearBySearchDTO, view));
          // When the container has more than five children its first one is removed before the
          // add, so a container that starts with six or fewer children never holds more than six.
          if (this.historyContainer.getChildCount() > 5)
            this.historyContainer.removeViewAt(0);
          this.historyContainer.addView(localNearBySearchDTO.getView(this, null, this.emptySearchContainer));
        }
      }
    }
  }

  final void onHistoryItemSelected(NearBySearchDTO paramNearBySearchDTO, View paramView) {
    this.searchKeyword = paramNearBySearchDTO.getSearchStr();
    // The text is cleared and then set, so the text watcher sees both changes even when the same
    // keyword is already shown.
    this.searchEditText.setText("");
    this.searchEditText.setText(paramNearBySearchDTO.getSearchStr());
    this.hospitalList.clear();
    // Resetting to page 1 with an empty hospitalList makes the selection a fresh search.
    this.pageNo = 1;
    this.loadMoreIndex = 1;
    searchHospitals(paramNearBySearchDTO.getSearchStr());
  }

  @Override
  protected void onResume() {
    super.onResume();

    // When the flag is 1 and locking is available, the lock-pattern screen opens, and the flag is
    // set back to 0 so it opens only once for each press.
    if ((this.sdMemoryManage.getInteger("home_power_press") == 1) && (this.lockAvailable)) {
      Intent localIntent = new Intent();
      localIntent.setClass(getBaseContext(), LockPatternActivity_.class);
      startActivity(localIntent);
      overridePendingTransition(R.anim.roll_up, R.anim.roll);
      this.sdMemoryManage.Put("home_power_press", 0);
    }
  }

  public void onEditorAction2(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
    // 3 is the IME "search" action
    if (paramInt == 3) {
      // Empty input is ignored and no search runs.
      if (paramTextView.getText().length() == 0)
        return;
      this.searchKeyword = paramTextView.getText().toString();
      // Only a keyword that is not stored yet gets a history row and goes into the store; a
      // repeated keyword still searches.
      if (!this.historyStore.isHasValue(this.searchKeyword)) {
        NearBySearchDTO localNearBySearchDTO = new NearBySearchDTO(this.searchKeyword);
        localNearBySearchDTO.setListener(view -> onHistoryItemSelected(localNearBySearchDTO, view));
        if (this.historyContainer.getChildCount() > 5)
          this.historyContainer.removeViewAt(0);
        this.historyContainer.addView(localNearBySearchDTO.getView(this, null, this.emptySearchContainer));
        this.historyStore.addValue(this.searchKeyword);
      }
      this.hospitalList.clear();
      this.pageNo = 1;
      this.loadMoreIndex = 1;
      searchHospitals(this.searchKeyword);
    }
  }

  public void onSearchTextChanged(Editable s, TextView view) {
    // The listener is attached again on every change; the clear button is invisible (4) while the
    // text is empty and visible (0) otherwise.
    this.cancelAllButton.setOnClickListener(clicked -> resetSearch(clicked));
    this.cancelAllButton.setVisibility(s.length() == 0 ? 4 : 0);
  }

  /**
   * Hides the result list and shows the empty-search container with the history; the loaded
   * results stay in hospitalList.
   */
  void resetSearch(View paramView) {
    this.searchEditText.setText("");
    this.refreshListView.setVisibility(4);
    this.emptySearchContainer.setVisibility(0);
  }

  public void goBack() {
    onBackPressed();
  }

  public void searchHospitals(String searchKeyword) {
    showLoading("数据加载中...");
    HashMap<String, String> map = new HashMap<>();
    // Every value is sent as a string, and by concatenation a null longitude or latitude becomes
    // the text "null".
    map.put("keyWord", searchKeyword);
    map.put("type", this.searchType + "");
    map.put("pageNo", this.pageNo + "");
    map.put("pageSize", this.pageSize + "");
    map.put("longitude", this.longitude + "");
    map.put("latitude", this.latitude + "");

    // The call runs on the io scheduler and answers on the main thread, and bindToLifecycle ends
    // delivery when the activity's lifecycle ends.
    ApiClient.createService("http://www.medical-service.example", PublicQueryApi.class)
    .getNearbyPharmacies(PublicQueryApi.serviceName, map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    .compose(this.<NearByHospitalData>bindToLifecycle())
    .subscribe(data -> onSearchResult(searchKeyword, data), e -> onSearchError(e));
  }

  void onSearchResult(String searchKeyword, NearByHospitalData hospitalData) {
    dismissLoading();
    // A null or unsuccessful response goes to endFailedPull, which undoes a pull-up's page step.
    if ((hospitalData != null) && (hospitalData.isSuccess())) {
      this.refreshListView.setVisibility(0);
      this.refreshListView.onPullDownRefreshComplete();
      this.refreshListView.onPullUpRefreshComplete();
      this.totalCount = hospitalData.getCount();
      LogUtils.e("count:" + this.totalCount);
      List<NearByHospitalDTO> results = hospitalData.getResult();
      // For a fresh search an empty page shows a toast and the empty-search container and returns;
      // otherwise the results are appended to the cleared list, shown, and the soft keyboard is
      // hidden.
      if (this.loadMoreIndex == 1) {
        if ((results == null) || (results.size() == 0)) {
          Toast.makeText(this, "根据搜索条件\"" + searchKeyword + "\"无数据", 0).show();
          this.refreshListView.setVisibility(4);
          this.emptySearchContainer.setVisibility(0);
          return;
        }

        Iterator<NearByHospitalDTO> iterator = results.iterator();
        while (iterator.hasNext()) {
          NearByHospitalDTO vo = iterator.next();
          // Each result is tagged with searchType before it is stored.
          vo.setType(this.searchType);
          this.hospitalList.add(vo);
        }
        NearBySearchDTO vo2 = new NearBySearchDTO(searchKeyword);
        vo2.setListener(view -> onHistoryItemClicked(vo2, view));
        this.emptySearchContainer.setVisibility(4);
        this.resultItems.clear();
        // resultItems is rebuilt from hospitalList rather than appended to, so it matches every
        // page loaded so far.
        this.resultItems.addAll(this.hospitalList);
        this.resultAdapter.refreshList(this.resultItems);
        this.resultAdapter.notifyDataSetChanged();
        ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 2);
      } else if ((results != null) && (results.size() != 0)) {
        Iterator<NearByHospitalDTO> iterator = results.iterator();
        while (iterator.hasNext()) {
          NearByHospitalDTO vo = iterator.next();
          vo.setType(this.searchType);
          this.hospitalList.add(vo);
        }
        this.resultItems.clear();
        this.resultItems.addAll(this.hospitalList);
        this.resultAdapter.refreshList(this.resultItems);
        this.resultAdapter.notifyDataSetChanged();
      } else {
        // A later page with no results leaves the list as it is and only shows a toast.
        Toast.makeText(this, "根据搜索条件\"" + searchKeyword + "\"无数据", 0).show();
      }
    } else {
      endFailedPull();
    }
  }

  void onHistoryItemClicked(NearBySearchDTO paramNearBySearchDTO, View paramView) {
    this.searchKeyword = paramNearBySearchDTO.getSearchStr();
    this.searchEditText.setText("");
    this.searchEditText.setText(paramNearBySearchDTO.getSearchStr());
    this.hospitalList.clear();
    this.pageNo = 1;
    this.loadMoreIndex = 1;
    searchHospitals(paramNearBySearchDTO.getSearchStr());
  }

  void onSearchError(Throwable e) {
    dismissLoading();
    showNetworkError(e);
    e.printStackTrace();
    endFailedPull();
  }

  /**
   * Ends the pull of a failed request. A pull-up's page was not loaded, so the counters step back
   * and the next pull-up asks for it again.
   */
  private void endFailedPull() {
    // Example: a failed pull-up from page 2 to 3 sets pageNo and loadMoreIndex back to 2, while a
    // failed first page (index 1) changes nothing.
    if (this.loadMoreIndex > 1) {
      this.pageNo -= 1;
      this.loadMoreIndex -= 1;
    }
    this.refreshListView.onPullDownRefreshComplete();
    this.refreshListView.onPullUpRefreshComplete();
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
    // Pull-down starts again from page 1 with the last keyword and clears the gathered results
    // first.
    this.pageNo = 1;
    this.loadMoreIndex = 1;
    this.hospitalList.clear();
    searchHospitals(this.searchKeyword);
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
    // Example: with totalCount 3, pull-ups request pages 2 and 3; the next one stops, turns off
    // further loading and shows a toast.
    if (this.pageNo >= this.totalCount) {
      this.refreshListView.setHasMoreData(false);
      showToast("已全部加载完毕");
    } else {
      // Both counters step up together, and endFailedPull steps them back if the request fails.
      this.pageNo += 1;
      this.loadMoreIndex += 1;
      searchHospitals(this.searchKeyword);
    }
  }
}
