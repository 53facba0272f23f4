/*
 * Builds a home screen from one pull-to-refresh list: an image carousel header, a service-menu
 * header (a grid plus "more" links), and article rows supplied by ArticleInfoAdapter. initData
 * sets up the views, then fills all three sections from local DAOs on the io scheduler and
 * delivers them on the main thread. A pull-down refresh then requests the same three data sets
 * from remote services and replaces the cached rows with the results. Bus messages and results
 * from the service-manager activity also re-fetch or re-submit the service list, and tapping a
 * service checks appState, login and real-name state before opening a web page.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.trello.rxlifecycle.FragmentEvent;
import com.lanrelio.health.app.pmi_ningbo_pro.adapter.ArticleInfoAdapter;
import com.lanrelio.health.app.pmi_ningbo_pro.adapter.MainServiceMenuAdapter;
import com.lanrelio.health.app.pmi_ningbo_pro.dao.BannerDao;
import com.lanrelio.health.app.pmi_ningbo_pro.dao.H5ServiceResultDao;
import com.lanrelio.health.app.pmi_ningbo_pro.dao.ImageBannerDao;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BannerBean;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BannerObject;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.H5ServiceResultBean;
import com.lanrelio.health.app.pmi_ningbo_pro.po.H5ServiceResultDTO;
import com.lanrelio.health.app.pmi_ningbo_pro.po.ImageBannerBean;
import com.lanrelio.health.app.pmi_ningbo_pro.po.ImageBannerObject;
import com.lanrelio.health.app.pmi_ningbo_pro.po.Message;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh.PullToRefreshBase;
import com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh.PullToRefreshListView;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.AccountApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.CmsApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param.ServiceManagerRSARequest;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.CustomYbtWebViewActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.RxMainActivity;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.ServiceMenuManagerActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.TransitionLoginActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.view.ImageCycleView;
import com.lanrelio.health.app.pmi_ningbo_pro.util.DatabaseHelper;
import com.lanrelio.health.app.pmi_ningbo_pro.util.DateUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.RxBus;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SdCardBindingDialog;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class HomeFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, ImageCycleView.ImageLoader {

	/**
	 * View fields are used by initViews, which inflates the two list headers and looks up their
	 * children; most stay null until initViews has run.
	 */
	PullToRefreshListView pullToRefreshListView;
	TextView titleView;

	View bannerHeaderView,serviceHeaderView;
	ListView listView;
	ImageCycleView imageCycleView;
	LinearLayout dynamicServiceView;
	//头条仪表盘
	private TextView moreNewsView;
	private TextView moreServiceView;
	private GridView serviceGridView;
	private ArticleInfoAdapter articleAdapter;
	private Subscription subscription;
	private DatabaseHelper databaseHelper;
    private H5ServiceResultDao serviceMenuDao;
	private BannerDao bannerDao;//图文banner dao
	private ImageBannerDao imageBannerDao;//普通banner dao
	private MainServiceMenuAdapter serviceMenuAdapter;

	private int pageSize=8;
	private int pageIndex=0;
	/**
	 * Current service menu, replaced by cache loads, server responses and saved edits; onClick
	 * hands it, together with dfServiceList, to the service manager screen.
	 */
	private List<H5ServiceResultDTO> serviceList=new ArrayList<>();
	/**
	 * Second service list taken from the server response's getDfList; it is set only in
	 * onServiceListLoaded and is passed along with serviceList.
	 */
	private List<H5ServiceResultDTO> dfServiceList=new ArrayList<>();

	private List<BannerObject> bannerList=new ArrayList<>();
	private List<ImageBannerObject> imageBannerList=new ArrayList<>();

	@Override
	public void onResume() {
		super.onResume();
		// imageCycleView is assigned in initViews, so the null check covers lifecycle calls that
		// arrive before the views are built.
		if(imageCycleView!=null){
			imageCycleView.startImageCycle();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if(imageCycleView!=null){
			imageCycleView.stopImageCycle();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Detaches the RxBus subscriber created in initData so that bus messages stop reaching a
		// destroyed fragment.
		if(!subscription.isUnsubscribed()){
			subscription.unsubscribe();
		}
	}


	public void initData() {
		databaseHelper=DatabaseHelper.getHelper(context);
		// initViews must run before loadDataFromDb because it creates the three DAOs and the
		// article adapter that the database loads use.
		initViews();
		loadDataFromDb();

		// Every Message posted on the bus arrives here, but only the "notify_update_service" type
		// acts; it passes 0, so the refresh indicator and saved update time are left alone.
		subscription = RxBus.getInstance().toObservable(Message.class).subscribe((new Subscriber() {
			@Override
			public void onCompleted() {

			}
			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
			}

			@Override
			public void onNext(Object obj) {
				handleMessage((Message) obj);
			}
			public void handleMessage(Message message) {
				if(message.getType().equals("notify_update_service")){
					requestServiceList(0);
				}
			}

        }));
	}

	private void initViews() {
		titleView.setText("");

		serviceMenuDao=new H5ServiceResultDao(context);
		bannerDao=new BannerDao(context);
		imageBannerDao=new ImageBannerDao(context);

		// Only pull-down refresh is enabled, which is why onPullUpToRefresh is left empty.
		pullToRefreshListView.setPullLoadEnabled(false);
		pullToRefreshListView.setPullRefreshEnabled(true);
		pullToRefreshListView.setOnRefreshListener(this);
		listView=pullToRefreshListView.getRefreshableView();

		//广告栏
		bannerHeaderView=View.inflate(getActivity(), com.lanrelio.health.app.pmi_ningbo_pro.R.layout.header_home_pagers, null);
		imageCycleView=(ImageCycleView) bannerHeaderView.findViewById(com.lanrelio.health.app.pmi_ningbo_pro.R.id.imageCycleView);

		serviceHeaderView=View.inflate(getActivity(), com.lanrelio.health.app.pmi_ningbo_pro.R.layout.header_service_menu, null);
		dynamicServiceView=(LinearLayout) serviceHeaderView.findViewById(com.lanrelio.health.app.pmi_ningbo_pro.R.id.id_dynamic_service_view);
        serviceGridView=(GridView) serviceHeaderView.findViewById(com.lanrelio.health.app.pmi_ningbo_pro.R.id.mGridview);
		moreNewsView=(TextView) serviceHeaderView.findViewById(com.lanrelio.health.app.pmi_ningbo_pro.R.id.rl_more_health_news4HomeFragment);
		moreNewsView.setOnClickListener(this);
		moreServiceView=(TextView) serviceHeaderView.findViewById(com.lanrelio.health.app.pmi_ningbo_pro.R.id.tv_more_service);
		moreServiceView.setOnClickListener(this);



		listView.setHeaderDividersEnabled(false);
		listView.setDivider(new ColorDrawable(getActivity().getResources().getColor(com.lanrelio.health.app.pmi_ningbo_pro.R.color.line_color)));// 设置颜色
		listView.setDividerHeight(1);// 设置高度
		// Headers appear in the order they are added: the carousel first, then the service menu,
		// and the article rows after both.
		listView.addHeaderView(bannerHeaderView);
		listView.addHeaderView(serviceHeaderView);

		// An existing adapter is reused, so a second initViews keeps the article data it already
		// holds.
		if(articleAdapter==null){
			articleAdapter=new ArticleInfoAdapter(context, this);
		}
		listView.setAdapter(articleAdapter);

		// A stored value of zero is treated as no earlier refresh, so no "last updated" label is
		// set.
		long updateTime=memoryManager.getLong("updateTime");
        if(updateTime!=0){
        	pullToRefreshListView.setLastUpdatedLabel(DateUtil.formatDate(new Date(updateTime), "yyyy-MM-dd HH:mm"));
        }
		// Starts a pull-down refresh through the listener registered above, so the cached content
		// loaded next is later replaced by fresh server data.
		pullToRefreshListView.doPullRefreshing(true, 200);
	}
	
	/**
	 * 从数据库中加载数据
	 */
	public void loadDataFromDb(){
		//加载服务列表
		Observable.create(new Observable.OnSubscribe<List<H5ServiceResultDTO>>() {

			@Override
			public void call(Subscriber<? super List<H5ServiceResultDTO>> subscriber) {
				// Runs on the io thread; the old list is cleared and the field then points at the
				// DAO's list, which is handed to the main thread for display.
				serviceList.clear();
				serviceList=serviceMenuDao.loadH5ServiceResults();
				subscriber.onNext(serviceList);
			}
		}).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onNext(Object obj) {
				handleServiceList((List<H5ServiceResultDTO>) obj);
			}

			public void handleServiceList(List<H5ServiceResultDTO> result) {
				// An empty cache leaves the menu view as it is instead of hiding it; only
				// showServiceMenu's own check hides it.
				if(result!=null && result.size()>0){
					showServiceMenu(result);
				}
			}
		});
		//从数据库加载图文banner
		Observable.create(new Observable.OnSubscribe<List<BannerObject>>() {

			@Override
			public void call(Subscriber<? super List<BannerObject>> subscriber) {
				bannerList=bannerDao.loadBanners();
				subscriber.onNext(bannerList);
			}
		}).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onNext(Object obj) {
				handleArticles((List<BannerObject>) obj);
			}

			public void handleArticles(List<BannerObject> list){
				// An empty banner cache keeps whatever articles the adapter already holds.
				if (list!=null && list.size()>0) {
					articleAdapter.setArticleListData(list);
				}
			}
		});

		//加载图片轮播图
		Observable.create(new Observable.OnSubscribe<List<ImageBannerObject>>() {

			@Override
			public void call(Subscriber<? super List<ImageBannerObject>> subscriber) {
				imageBannerList=imageBannerDao.loadImageBanners();
				subscriber.onNext(imageBannerList);
			}
		}).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {

			@Override
			public void onCompleted() {
			}
			@Override
			public void onError(Throwable e) {
			}
			@SuppressWarnings("unchecked")
			@Override
			public void onNext(Object obj) {
				handleImageBanners((List<ImageBannerObject>) obj);
			}
			public void handleImageBanners(List<ImageBannerObject> result){
				// The carousel is only filled when the cache has rows; otherwise it waits for
				// requestImageBanners.
				if (result!=null && result.size()>0) {
					showImageBanners(result);
				}
			}
		});
	}

	/**
	 * pullToRefresh is 1 when the call comes from a user pull-down and 0 when a bus message asks
	 * for it; only 1 closes the refresh indicator and records the update time.
	 */
	private void requestServiceList(final int pullToRefresh) {
		Map<String,String> map = new HashMap<String, String>();
		map.put("appStatus", "0");
		map.put("mobileType", "0,1");
		map.put("serviceParameter", "0");
		map.put("moduleType", "0");
		map.put("ambient", "3");
		// The user id comes from the stored user info and is sent along with the fixed filter
		// parameters above.
		map.put("userId", app.loadUserInfo().getUserId());
		AccountApi api = ApiClient.createHomePageService("https://www.health-portal.example", AccountApi.class);
		// bindUntilEvent(DESTROY) drops the response if the fragment is destroyed first, so the
		// callbacks never touch released views.
		api.getUpgradeServiceList(AccountApi.serviceName, map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe((H5ServiceResultBean result) -> onServiceListLoaded(pullToRefresh, result), (Throwable e) -> {
			onServiceListError(pullToRefresh, e);
		});
	}

	private void onServiceListLoaded(int pullToRefresh, H5ServiceResultBean result) {
		if (pullToRefresh == 1) {
			pullToRefreshListView.onPullDownRefreshComplete();
			pullToRefreshListView.onPullUpRefreshComplete();
			//保存最后更新时间
			long curTime=System.currentTimeMillis();
			pullToRefreshListView.setLastUpdatedLabel(DateUtil.formatDate(new Date(curTime), "yyyy-MM-dd HH:mm"));
			memoryManager.Put("updateTime", curTime);
		}

	    if(result!=null && result.isSuccess()){
	    	this.serviceList.clear();
			this.dfServiceList.clear();
			// Null lists from the server become empty lists, so later reads of serviceList and
			// dfServiceList do not meet null.
			serviceList=result.getData()!=null?result.getData():new ArrayList<H5ServiceResultDTO>();
			dfServiceList=result.getDfList()!=null?result.getDfList():new ArrayList<H5ServiceResultDTO>();
	    	// Uses the raw data, so a null or empty response hides the service section through
	    	// showServiceMenu.
	    	showServiceMenu(result.getData());//显示客户端服务 信息
	    	// Nothing is written when the server returns no services, so the database keeps the
	    	// previous menu for the next start.
	    	if (result.getData()!=null && result.getData().size()>0) {
				saveServiceList(result.getData());//保存到数据库
			}
	    }else {
	    	// The message toast is shown only when the host is RxMainActivity.
	    	if (activity!=null && activity instanceof RxMainActivity) {
				showToast(result==null?"":result.getMsg());
			}
		}
	}

	private void onServiceListError(int pullToRefresh, Throwable e) {
		e.printStackTrace();
		// The indicator is closed on failure too; otherwise a user-started refresh would keep
		// spinning.
		if(pullToRefresh == 1){
			pullToRefreshListView.onPullDownRefreshComplete();
			pullToRefreshListView.onPullUpRefreshComplete();
		}
		if (activity!=null && activity instanceof RxMainActivity) {
			showToast(activity.getResources().getString(com.lanrelio.health.app.pmi_ningbo_pro.R.string.str_net_error));
		}
	}

	/**
	 * 获取图片轮播
	 */
	public void requestImageBanners(){
		// Carousel images carry no refresh flag; failures are only logged and the cached images
		// stay on screen.
		ApiClient.createService("http://www.cms-portal.example", CmsApi.class).getImageList(CmsApi.serviceName).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe((ImageBannerBean result) -> onImageBannerLoaded(result), (Throwable e) -> {
			e.printStackTrace();
		});
	}

	private void onImageBannerLoaded(ImageBannerBean result) {
		if (result!=null && result.result!=null) {
			// The new images are shown first; then every cached image row is deleted and the
			// response is saved in its place.
			imageCycleView.setImageResources(result.result, this);
			//保存到数据库
			List<ImageBannerObject> oldList=imageBannerDao.loadImageBanners();
			if (oldList!=null && oldList.size()>0) {
				imageBannerDao.removeImageBanners(oldList);
			}
			imageBannerDao.saveImageBanners(result.result);
		}
	}

	/**
	 * 获取头条医疗新闻
	 */
	private void requestHealthNews(){
		Map<String,String> params=new HashMap<String, String>();
		params.put("type","medicareNews");
		params.put("action", "top");
		// Asks for the top 5 medicareNews articles; showArticles also cuts longer responses down
		// to five.
		params.put("recordnum", "5");
		ApiClient.createService("http://www.cms-portal.example", CmsApi.class).getArticles(CmsApi.serviceName, params).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe((BannerBean result) -> onHealthNewsLoaded(result), (Throwable e) -> {
			e.printStackTrace();
		});
	}

	private void onHealthNewsLoaded(BannerBean result) {
		// A null or empty response keeps the articles already shown and the cached rows.
		if (result!=null && result.result!=null && result.result.size()>0) {
			showArticles(result.result);
		}
	}

	/**
	 * 显示图片轮播
     */
	private void showImageBanners(List<ImageBannerObject> result) {
		imageCycleView.setImageResources(result, this);
	}

	private void showServiceMenu(final List<H5ServiceResultDTO>services) {
		// A null or empty list hides the whole dynamic service section and leaves the previous
		// grid adapter in place.
		if (services==null || services.size()==0) {
			dynamicServiceView.setVisibility(View.GONE);
			return;
		}
		dynamicServiceView.setVisibility(View.VISIBLE);
		// A new adapter is built on each call, and the click listener captures this same list, so
		// a grid position always maps to the list being shown.
		serviceMenuAdapter=new MainServiceMenuAdapter(getActivity(), services);
        serviceGridView.setAdapter(serviceMenuAdapter);
        serviceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position comes from the GridView, which has no headers, so it indexes
				// services directly.
				H5ServiceResultDTO item=(H5ServiceResultDTO)services.get(position);
				onServiceClicked(item);

			}
		});

	}

	/**
	 * 显示头条部分新闻列表
     */
	private void showArticles(List<BannerObject> orignalList) {
		List<BannerObject> articleList=new ArrayList<BannerObject>();
	    if(orignalList!=null && orignalList.size()>0) {
		    // Keeps at most five articles: 8 items give the first 5, and 3 items give all 3.
		    if (orignalList.size()<=5) {
				articleList.addAll(orignalList);
			}else {
				for (int i = 0; i < 5; i++) {
					articleList.add(orignalList.get(i));
				}
			}
		    articleAdapter.setArticleListData(articleList);
			//保存到数据库
			List<BannerObject> oldBannerList=bannerDao.loadBanners();
			if (oldBannerList!=null && oldBannerList.size()>0) {
				bannerDao.removeBanners(oldBannerList);
			}
			bannerDao.saveBanners(articleList);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Three independent requests go out; only the service list call gets 1, so its reply alone
		// closes the refresh indicator, whatever the other two do.
		requestServiceList(1);
		requestHealthNews();
		requestImageBanners();

		// User info is reloaded only while the fragment is attached to a host activity.
		if (activity!=null && isAdded()) {
			activity.loadUserInfo();//加载最新的用户信息
		}
		
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case com.lanrelio.health.app.pmi_ningbo_pro.R.id.tv_more_service:
			// Opening the service manager needs a non-empty user id; otherwise the login screen is
			// opened instead.
			if (StringUtil.isNotEmpty(app.loadUserInfo().getUserId())) {
				intent=new Intent(context, ServiceMenuManagerActivity_.class);
				H5ServiceResultBean resultBean = new H5ServiceResultBean();
				resultBean.setData(serviceList);
				resultBean.setDfList(dfServiceList);
				intent.putExtra("serviceResultBean",resultBean);

				// Request code 4006 is matched in onActivityResult, which acts on it only with
				// result code 4007.
				startActivityForResult(intent,4006);
			}else {
				openLogin();
			}

			break;
		case com.lanrelio.health.app.pmi_ningbo_pro.R.id.rl_more_health_news4HomeFragment://更多新闻
			// The news page URL gets the app version as a query parameter, like the service pages
			// in openWebPage.
			SdCardBindingDialog.switchNewsActivity(getActivity(),CmsApi.medicareNewsUrl+"?version="+ app.versionName);
            break;
		default:
			break;
		}
	}

	@Override
	public void loadImage(String imageURL, ImageView imageView) {
		Glide.with(getActivity()).load(imageURL)
		.placeholder(com.lanrelio.health.app.pmi_ningbo_pro.R.drawable.loading_for_ads)
		.error(com.lanrelio.health.app.pmi_ningbo_pro.R.drawable.loading_error_for_ads)
	    .into(imageView);
	}

	/**
	 * 保存已选择的服务列表，避免重复保存
	 */
	private void saveServiceList(final List<H5ServiceResultDTO> services){
		// Reads the currently cached services first so that saveThenLoad can delete them before
		// the new list is written.
		Observable.create(new Observable.OnSubscribe<List<H5ServiceResultDTO>>() {

			@Override
			public void call(Subscriber<? super List<H5ServiceResultDTO>> subscriber) {
				try {
					subscriber.onNext(serviceMenuDao.loadH5ServiceResults());
				} catch (Exception e) {
					e.printStackTrace();
					// On a read failure, null is emitted so saveThenLoad skips the delete and
					// still saves the new list.
					subscriber.onNext(null);
				}
			}
		}).flatMap((List<H5ServiceResultDTO> oldList) -> {
			return saveThenLoad(oldList, services);
		}).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
		.compose(bindToLifecycle())
		.subscribe(new Subscriber() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
			}
			@Override
			public void onNext(Object obj) {
				// The emitted value is always the 1 returned by saveThenLoad, and onSaveDone does
				// nothing with it.
				onSaveDone((Integer) obj);
			}
			public void onSaveDone(Integer obj) {
			}
		});
	}
	// 删除旧的服务列表后保存新的服务列表
	Observable<Integer> saveThenLoad(List<H5ServiceResultDTO> servicesList, List<H5ServiceResultDTO> services){
		if (servicesList!=null &&servicesList.size()>0) {
			serviceMenuDao.removeH5ServiceResults(servicesList);
		}
		serviceMenuDao.saveH5ServiceResults(services);
		return Observable.just(1);
	}
	/**
	 * 首页服务点击功能
	 */
	private void onServiceClicked(H5ServiceResultDTO itemService) {
		// An appState of "2" opens the page straight away without any login check; every other
		// value goes through the account checks below.
		final String appStatus=itemService.getAppState();

		final String serviceLink = itemService.getServiceLink();//服务链接、服务应用地址
		final String serviceName = itemService.getServiceName();//服务名称
		//判断是否登录
		UserInfo infoUtil=app.loadUserInfo();
		String userId=infoUtil.getUserId();
		String isRealname=infoUtil.getIsRealname();

		if ("2".equalsIgnoreCase(appStatus)) {//对于调用服务信息

			openWebPage(serviceName,serviceLink);

		}else {
			// For a logged-in user the checks run in a fixed order: an isRealname of "3" shows the
			// frozen dialog, then an isMatching of "1" shows the not-matching dialog, and only
			// then does isRealName decide between opening the page and the real-name tip.
			if (StringUtil.isNotEmpty(userId)) {//用户已经登录

				String isMatching=infoUtil.getIsMatching();
				if ("3".equalsIgnoreCase(isRealname)) {
					SdCardBindingDialog.showUserBeFreezedDialog(getActivity());
					return;
				}
				if (StringUtil.isNotEmpty(isMatching) && "1".equalsIgnoreCase(isMatching)) {
					SdCardBindingDialog.showNotMatchingDialog(getActivity());
					return;
				}
				if (infoUtil.isRealName()) {//已实名校验成功
					openWebPage(serviceName,serviceLink);
				}else {
					// The tip dialog receives the raw isRealname value, so it can tell apart the
					// states that failed the check.
					SdCardBindingDialog.showRealNameTipDialog(getActivity(), isRealname);
				}

			}else {//用户未登录，启动登录界面
				openLogin();
			}

		}
	}

	/**
	 * 启动webview显示H5网页
	 * @param link H5链接
	 */
	private void openWebPage(String title,String link){
		// The app version is appended as a "version" query parameter to every service link before
		// it is opened.
		String pageUrl=link + "?version=" + app.versionName;
		Intent intent = new Intent(context, CustomYbtWebViewActivity_.class);
		// The extra keys "tittle" and "ulr" must match exactly what CustomYbtWebViewActivity_
		// reads.
		intent.putExtra("tittle", title);
		intent.putExtra("ulr", pageUrl);
		startActivity(intent);

	}

	/**
	 * 启动登录界面
	 */
	private void openLogin(){
		Intent intent=new Intent(getActivity(),TransitionLoginActivity_.class);
		// Started from the host activity rather than the fragment, so request 5000 reaches the
		// activity's onActivityResult and not this fragment's.
		activity.startActivityForResult(intent,5000);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request 4004 refreshes the news whatever the result code is.
		if (requestCode==4004) {
			// 刷新健康资讯
			requestHealthNews();
		}
		if (requestCode== 4006 && resultCode==4007){//设置我的服务逻辑
			if (intent!=null) {

				// The manager screen returns the edited list both as a string, which is sent to
				// the server, and as a bean, which is shown and cached after the server accepts
				// it.
				String serListStr=intent.getStringExtra("serviceList");
				H5ServiceResultBean serviceResultBean = (H5ServiceResultBean) intent.getSerializableExtra("serviceResultBean");
				submitServiceList(serListStr,serviceResultBean);
			}
		}
	}



	/**
	 * 修改个人中心常用服务
     */
	private void submitServiceList(String serviceListString, H5ServiceResultBean serviceResultBean){
		ServiceManagerRSARequest managerRSARequest=new ServiceManagerRSARequest();
		// The request carries the stored user id and the service list string; its string form is
		// what updateService sends.
		managerRSARequest.setUserId(app.loadUserInfo().getUserId());
		managerRSARequest.setServiceList(serviceListString);
		ApiClient.createAccountService("https://www.health-portal.example", AccountApi.class).updateService(AccountApi.serviceName, managerRSARequest.toString()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe((BaseResult result) -> onServiceListSaved(serviceResultBean, result), (Throwable e) -> logError(e));
	}

	private void onServiceListSaved(H5ServiceResultBean serviceResultBean, BaseResult result) {
		// Only a successful reply updates the screen, replaces serviceList and rewrites the cache;
		// dfServiceList is left as it was.
		if (result!=null && result.isSuccess()) {
			showServiceMenu(serviceResultBean.getData());//显示客户端服务 信息
			this.serviceList.clear();
			serviceList=serviceResultBean.getData();
			// An empty edited list is shown, which hides the section, but it is not saved, so the
			// old cached menu returns on the next database load.
			if (serviceResultBean.getData()!=null && serviceResultBean.getData().size()>0) {
				saveServiceList(serviceResultBean.getData());//保存到数据库
			}
		}
	}

	private static void logError(Throwable e) {
		e.printStackTrace();
	}
}
