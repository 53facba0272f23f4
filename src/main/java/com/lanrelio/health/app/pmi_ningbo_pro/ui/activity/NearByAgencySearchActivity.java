/*
 * Lets the user search agencies near a given location by keyword, with a strip of past keywords
 * that can be tapped to search again. A search can start from the keyboard's search action, a
 * history tap or a pull-down. Each of these resets pageNo and loadedPages to 1 and clears
 * agencyList before searchAgency sends the request. A pull-up raises both counters and fetches the
 * next page, and handleSearchResult appends what comes back. Failed requests go through
 * endFailedPull, which rolls the counters back after a pull-up so the same page is asked for
 * again.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.lanrelio.health.app.pmi_ningbo_pro.po.NearByAgencyData;
import com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh.PullToRefreshBase;
import com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh.PullToRefreshListView;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.PublicQueryApi;
import com.lanrelio.health.app.pmi_ningbo_pro.util.AgencyHistorySearchResult;
import com.lanrelio.health.app.pmi_ningbo_pro.util.LogUtils;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.NearByAgencyDTO;
import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.NearBySearchDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Search screen for nearby agencies. Views are bound by NearByAgencySearchActivity_, which calls
 * initViews once they exist. Every page fetched since the last new search or pull-down is kept in
 * agencyList and copied into classifyList for the adapter.
 */
public class NearByAgencySearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * View fields are assigned by NearByAgencySearchActivity_.onViewChanged before initViews runs,
     * and they are null until then.
     */
    TextView searchEditText;
    LinearLayout historyContainer;
    PullToRefreshListView refreshListView;
    ViewGroup emptyContainer;
    ImageView clearButton;
    TextView titleView;
    ListView listView;
    List<NearBySearchDTO> searchHistoryList;
    /**
     * Persisted keyword history: it is read in initViews, extended by new searches and written out
     * in onDestroy.
     */
    AgencyHistorySearchResult searchHistory;
    /**
     * pageNo is the page number sent to the server. loadedPages counts pages requested in the
     * current search and decides between first-page handling (1) and appending (above 1) in
     * handleSearchResult.
     */
    private int pageNo = 1, pageSize = 20, loadedPages = 1;
    /**
     * Count reported by the latest successful response; onPullUpToRefresh stops paging once pageNo
     * reaches it.
     */
    private int totalCount;
    List<NearByAgencyDTO> agencyList = new ArrayList<>();
    /**
     * Keyword reused by pull-down and pull-up, so paging continues the search that was started
     * last.
     */
    private String searchKeyWord;
    private int resultType = 2;

    /**
     * Filled from intent extras by loadIntentExtras; of these four, only longitude and latitude go
     * into the request.
     */
    String keyWord;
    String distance;
    String longitude;
    String latitude;

    public void goBack() {
        onBackPressed();
    }

    ClassifyAdapter<ItemViewCreator> classifyAdapter;
    List<ItemViewCreator> classifyList;

    /**
     * Must run after the view fields are bound; the null checks keep an existing list and adapter
     * if it runs again. Stored keywords are turned into tappable rows in historyContainer in
     * stored order, skipping null or empty strings.
     */
    public void initViews() {
        titleView.setText("附近机构查询");
        if (classifyList == null)
            classifyList = new ArrayList<>();
        if (classifyAdapter == null) {
            classifyAdapter = new ClassifyAdapter<>(this, classifyList);
        }
        refreshListView.setOnRefreshListener(this);
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);
        // The wrapper's inner ListView is what gets the divider and the adapter.
        listView = refreshListView.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_color)));
        listView.setDividerHeight(1);
        listView.setAdapter(classifyAdapter);
        StringUtil.setPullFormartRefreshTime(refreshListView);
        searchHistoryList = new ArrayList<>();
        searchHistory = new AgencyHistorySearchResult(this);
        String[] values = searchHistory.getValue();
        if (values != null) {
            for (String value : values) {
                if (value != null && !value.isEmpty()) {
                    NearBySearchDTO bySearchDTO = new NearBySearchDTO(value);
                    bySearchDTO.setListener(view -> onHistoryClick(bySearchDTO, view));
                    // Drop the oldest entry so the history stays short
                    if (historyContainer.getChildCount() > 5) {
                        historyContainer.removeViewAt(0);
                    }
                    historyContainer.addView(bySearchDTO.getView(this, null, this.emptyContainer));
                }
            }

        }
    }

    /**
     * Re-runs a stored keyword. The field is cleared and then refilled so the text watcher updates
     * the clear button, and paging restarts at page 1.
     */
    final void onHistoryClick(NearBySearchDTO searchDTO, View rawView) {
        searchKeyWord = searchDTO.getSearchStr();
        searchEditText.setText("");
        searchEditText.setText(searchDTO.getSearchStr());
        agencyList.clear();
        pageNo = 1;
        loadedPages = 1;
        searchAgency(searchDTO.getSearchStr());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // History is saved once here and the reference dropped, so nothing writes to it after
        // destruction.
        if (searchHistory != null) {
            searchHistory.saveValue();
        }
        searchHistory = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored flag of 1 means the lock screen is due. When locking is enabled it is shown and
        // the flag is reset to 0, so the next resume does not show it again.
        if (sdMemoryManage.getInteger("home_power_press") == 1) {
            if (lockAvailable) {
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), LockPatternActivity_.class);
                startActivity(intent);
                overridePendingTransition(R.anim.roll_up, R.anim.roll);
                sdMemoryManage.Put("home_power_press", 0);
            }
        }
    }

    /**
     * Acts only on the search action with non-empty text. A keyword not yet in history is appended
     * to the strip, and once six rows exist the first is removed before the add, so the strip
     * stays at six (entries A to F, search G: A goes, G is added at the end).
     */
    public void onSearchEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH && textView.getText().length() != 0) {
            searchKeyWord = textView.getText().toString();
            if (!searchHistory.isHasValue(searchKeyWord)) {
                NearBySearchDTO searchHis = new NearBySearchDTO(searchKeyWord);
                searchHis.setListener(view -> onHistoryClick(searchHis, view));
                if (historyContainer.getChildCount() > 5) {
                    historyContainer.removeViewAt(0);
                }
                historyContainer.addView(searchHis.getView(this, null, emptyContainer));
                searchHistory.addValue(searchKeyWord);
            }
            // A new keyword starts at page 1 with an empty list.
            agencyList.clear();
            pageNo = 1;
            loadedPages = 1;
            searchAgency(searchKeyWord);
        }
    }

    /**
     * Runs after each text change and hides the clear icon when the text is empty; the click
     * listener is rebound each time to the current field.
     */
    public void updateClearButton(Editable s, TextView textView) {
        clearButton.setOnClickListener(view -> resetSearch(textView, view));
        clearButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Clears the text and shows the empty view in place of the list; agencyList and the paging
     * counters are left as they are.
     */
    void resetSearch(TextView clearSearchText, View clearSearchResult) {
        clearSearchText.setText("");
        listView.setVisibility(View.INVISIBLE);
        emptyContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Distance is always sent as 2, whatever the distance extra holds. The loading dialog stays
     * until handleSearchResult or handleError dismisses it. The request runs on the io scheduler
     * and is delivered on the main thread because both handlers touch views.
     */
    public void searchAgency(String keyWord) {
        showLoading("数据加载中...");
        HashMap<String, String> param = new HashMap<>();
        param.put("longitude", "" + longitude);
        param.put("latitude", "" + latitude);
        param.put("distance", "2");
        param.put("keyWord", keyWord);
        param.put("pageNo", "" + pageNo);
        param.put("pageSize", "" + pageSize);
        ApiClient.createService("http://www.api-host.example", PublicQueryApi.class)
                .getNearByAgencies(PublicQueryApi.serviceName, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<NearByAgencyData>bindToLifecycle())
                .subscribe(data -> handleSearchResult(keyWord, data), this::handleError);

    }

    /**
     * On success both pull indicators are closed, since either gesture may have started the call.
     * For page 1 with rows, the list is shown and the keyboard hidden; with no rows, a toast names
     * the keyword and the empty view appears. A later page with rows is appended, and an empty
     * later page changes nothing on screen.
     */
    void handleSearchResult(String keyWord, NearByAgencyData nearByAgencyData) {
        dismissLoading();
        if (nearByAgencyData != null && nearByAgencyData.isSuccess()) {
            refreshListView.setVisibility(View.VISIBLE);
            refreshListView.onPullDownRefreshComplete();
            refreshListView.onPullUpRefreshComplete();
            totalCount = nearByAgencyData.getCount();
            List<NearByAgencyDTO> data = nearByAgencyData.getResult();
            if (loadedPages == 1) {
                if (data != null && data.size() != 0) {
                    for (NearByAgencyDTO bean : data) {
                        agencyList.add(bean);
                    }
                    NearBySearchDTO search = new NearBySearchDTO(keyWord);
                    search.setListener(view -> searchFromHistory(search, view));
                    listView.setVisibility(View.VISIBLE);
                    emptyContainer.setVisibility(View.INVISIBLE);
                    // classifyList is rebuilt from the whole agencyList, so the adapter holds
                    // every page loaded in this search.
                    classifyList.clear();
                    classifyList.addAll(agencyList);
                    classifyAdapter.refreshList(classifyList);
                    classifyAdapter.notifyDataSetChanged();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(NearByAgencySearchActivity.this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    Toast.makeText(this, "根据搜索条件\"" + keyWord + "\"无数据", Toast.LENGTH_SHORT).show();
                    listView.setVisibility(View.INVISIBLE);
                    emptyContainer.setVisibility(View.VISIBLE);
                }
            } else {
                if (data != null && data.size() != 0) {
                    for (NearByAgencyDTO bean : data) {
                        agencyList.add(bean);
                    }
                    classifyList.clear();
                    classifyList.addAll(agencyList);
                    classifyAdapter.refreshList(classifyList);
                    classifyAdapter.notifyDataSetChanged();
                }

            }
        } else {
            // An unsuccessful response is treated like a network failure for the paging counters
            // and pull indicators.
            endFailedPull();
        }

    }

    /**
     * Same reset as onHistoryClick, for the rows built in handleSearchResult.
     */
    void searchFromHistory(NearBySearchDTO search, View view) {
        searchEditText.setText("");
        searchEditText.setText(search.getSearchStr());
        searchKeyWord = search.getSearchStr();
        agencyList.clear();
        pageNo = 1;
        loadedPages = 1;
        searchAgency(search.getSearchStr());
    }

    /**
     * Shows the error, rolls back the page of a pull-up, ends the pull and then closes the dialog.
     */
    void handleError(Throwable throwable) {
        showNetworkError(throwable);
        throwable.printStackTrace();
        endFailedPull();
        dismissLoading();
    }

    /**
     * Ends the pull of a failed request. A pull-up's page was not loaded, so the counters step back
     * and the next pull-up asks for it again.
     */
    private void endFailedPull() {
        // Example: pages 1 and 2 are loaded and a pull-up raises both counters to 3, but the
        // request fails. Both return to 2, so the next pull-up asks for page 3 again. When
        // loadedPages is 1, nothing is rolled back.
        if (loadedPages > 1) {
            pageNo--;
            loadedPages--;
        }
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        //  执行下拉刷新的操作
        pageNo = 1;
        loadedPages = 1;
        agencyList.clear();
        searchAgency(searchKeyWord);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 执行上拉加载更多的操作
        if (pageNo >= totalCount) {
            refreshListView.setHasMoreData(false);
            showToast("已全部加载完毕");
        } else {
            pageNo++;
            loadedPages++;
            searchAgency(searchKeyWord);
        }
        LogUtils.e("pageNo:" + pageNo);
    }
}
