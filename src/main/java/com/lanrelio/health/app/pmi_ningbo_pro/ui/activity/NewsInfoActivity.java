/*
 * Shows a paged news list for one user and message type, loading pages from a push service into a
 * pull-to-refresh list and opening an item's link in a web view screen. initView wires the list
 * and adapter, subscribes to the event bus and fetches page 1. Pull-down resets to page 1; pull-up
 * advances the page until page times pageSize reaches the server's total count. The page,
 * totalCount and newsList fields are shared by the refresh callbacks and handleNewsData, which
 * clears the list only when page is 1. The bus subscription made in initView is released in
 * onDestroy.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.trello.rxlifecycle.ActivityEvent;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.adapter.NewsInfoAdapter;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.Message;
import com.lanrelio.health.app.pmi_ningbo_pro.po.NewsInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.po.NewsInfoData;
import com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh.PullToRefreshBase;
import com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh.PullToRefreshListView;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.PushApi;
import com.lanrelio.health.app.pmi_ningbo_pro.util.RxBus;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class NewsInfoActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>{
    PullToRefreshListView refreshListView;

    TextView titleView;

    String userName;

    String title;

    String messageTypeId;
    
    /**
     * Backing list shared with the adapter; handleNewsData appends each page here and clears it
     * only when the current page is 1.
     */
    private List<NewsInfo> newsList = new ArrayList<>();

    private NewsInfoAdapter adapter;
    ListView listView;
    
    /**
     * Current 1-based page number; handleNewsData reads it after the response arrives to decide
     * between replacing and appending.
     */
    private int page = 1;
    
    private int pageSize = 10;
    
    /**
     * Total item count from the last successful response, used by onPullUpToRefresh to stop
     * paging.
     */
    private int totalCount;
    
    private rx.Subscription subscription;

    public void initView(){
    	titleView.setText(title);
        // Keeps an existing adapter if initView runs again.
        if(adapter == null){
            adapter = new NewsInfoAdapter(baseContext, newsList);
        }
        refreshListView.setOnRefreshListener(this);
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);
        listView = refreshListView.getRefreshableView();
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        StringUtil.setPullFormartRefreshTime(refreshListView);

        listView.setOnItemClickListener(this::onNewsItemClick);

        // Reload the first page whenever a news message arrives on the bus
        subscription = RxBus.getInstance().toObservable(Message.class).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Object object) {
                onMessage((Message) object);
            }

            public void onMessage(Message message) {
                // Messages of any other type are ignored; a match also resets paging so the
                // reloaded first page replaces the list.
                if(message.getType().equals("com.lanrelio.ybt.news")){
                	page = 1;
                	loadNews(userName, messageTypeId, page, pageSize);
                }
            }
        });
        
        loadNews(userName, messageTypeId, page, pageSize);
    }

    /**
     * Items with an empty link do nothing. Otherwise the app version is added as a query
     * parameter, using "&" when the link already has a query string: "a/b?id=3" becomes
     * "a/b?id=3&version=" plus versionName, while "a/b" becomes "a/b?version=" plus versionName.
     */
    void onNewsItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewsInfo info = newsList.get(position);
        if(StringUtil.isNotEmpty(info.getLinkUrl())){
            String url;
            if(info.getLinkUrl().contains("?")){
                url = info.getLinkUrl() + "&version=" + app.versionName;
            }else{
                url = info.getLinkUrl() + "?version=" + app.versionName;
            }

            Intent intent = new Intent(this, CustomYbtWebViewActivity_.class);
            // The link is passed under the key "ulr", with the item's id and status alongside.
            intent.putExtra("ulr", url);
            intent.putExtra("newsId", info.getId());
            intent.putExtra("status", info.getStatus());
            startActivity(intent);
        }
    }
    
    /**
     * Page and size go to the service as strings. The call runs on the io scheduler and results
     * return on the main thread, so the handlers may touch views. The subscription ends when the
     * activity is destroyed.
     */
    private void loadNews(String userName, String messageTypeId, int page, int pageSize){
        showLoading("数据加载中...");
        ApiClient.createService("http://www.health-portal.example", PushApi.class)
                .getNewsList(PushApi.serviceName, userName, messageTypeId, ""+page, ""+pageSize)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::handleNewsData, this::handleError);
    }
    
    /**
     * Both refresh indicators are stopped whichever gesture started the load. On failure or an
     * empty page, the current list is kept and only a toast is shown.
     */
    void handleNewsData(NewsInfoData data){
    	dismissLoading();
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        if(data == null || !data.isSuccess()){
            showToast("数据加载失败");
            return;
        }
        // Stored before the empty check, so the pull-up limit follows the latest server count.
        totalCount = data.getResult().getCount();
        List<NewsInfo> list = data.getResult().getList();
        if(list != null && list.size() > 0){
        	if(page == 1){
        		newsList.clear();
        	}
        	newsList.addAll(list);
        	adapter.setDataList(newsList);
        	adapter.notifyDataSetChanged();
        }else{
        	showToast("暂无数据");
        }
    }
    
    void handleError(Throwable e){
    	dismissLoading();
        showNetworkError(e);
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the stored "home_power_press" flag is 1 and lockAvailable is set, the lock pattern
        // screen opens. The flag is then reset to 0, so the screen appears once each time the flag
        // is set.
        if(sdMemoryManage.getInteger("home_power_press") == 1 && lockAvailable){
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), LockPatternActivity_.class);
            startActivity(intent);
            overridePendingTransition(R.anim.roll_up, R.anim.roll);
            sdMemoryManage.Put("home_power_press", 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(!subscription.isUnsubscribed()) subscription.unsubscribe();
    }

    public void goBack(){
        onBackPressed();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clears the list before the request, so the first page rebuilds it from scratch.
        page = 1;
        newsList.clear();
        loadNews(userName, messageTypeId, page, pageSize);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With pageSize 10, page 2 and totalCount 20 give 20 >= 20, so loading stops. With
        // totalCount 25 the check passes and page becomes 3.
        if(page*pageSize >= totalCount){
            refreshListView.setHasMoreData(false);
            showToast("已全部加载完毕");
            return;
        }

        page = page+1;
        loadNews(userName, messageTypeId, page, pageSize);
    }
}
