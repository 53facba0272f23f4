/*
 * Lets the user pick which services appear on the home screen, starting from a bean that holds the
 * current home list and the full list. bindServiceResult marks each full-list entry whose service
 * id is on the home list with defaultDisplay "1", and it gives each grid its own adapter. A long
 * press on an unmarked entry appends it to the home list, and removeService takes an entry off the
 * home list and clears its mark; both set menuChanged. finishWithResult returns the edited list
 * only when something changed. A tap opens the service's web page after login and real-name
 * checks, and results from the login screen or a user-info request refresh cached state.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.trello.rxlifecycle.ActivityEvent;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.adapter.ServiceMenuAdapter;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.H5ServiceResultBean;
import com.lanrelio.health.app.pmi_ningbo_pro.po.H5ServiceResultDTO;
import com.lanrelio.health.app.pmi_ningbo_pro.po.Message;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserBean;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserResult;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.AccountApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param.UserInfoRSARequest;
import com.lanrelio.health.app.pmi_ningbo_pro.util.AppUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.RxBus;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SdCardBindingDialog;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceMenuManagerActivity extends BaseActivity{

	TextView titleView;
	GridView allServiceGrid;
	GridView mainServiceGrid;
	LinearLayout mainServiceMenu;
	LinearLayout serviceMenuLayout;
	
	H5ServiceResultBean resultBean;
	private ServiceMenuAdapter mainAdapter;
	private ServiceMenuAdapter allAdapter;
	/**
	 * Both lists are replaced by the bean's lists in bindServiceResult; they stay empty only when
	 * no bean was passed.
	 */
	private List<H5ServiceResultDTO> mainServices = new ArrayList<>();
	private List<H5ServiceResultDTO> allServices = new ArrayList<>();
	/**
	 * Any add or remove sets this to 1, and nothing here sets it back to 0, so finishWithResult
	 * sends a result as soon as one edit has been made.
	 */
	private int menuChanged = 0;//菜单是否改变，0未改变，1改变

	public void setupViews(){

		titleView.setText("我的服务");

		Drawable drawable = getResources().getDrawable(R.drawable.selector_gridview_item);
		allServiceGrid.setSelector(drawable);
		
		// By this point the views are bound; with a null bean this call does nothing.
		bindServiceResult(resultBean);
				
		//初始化事件监听
		allServiceGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				
				H5ServiceResultDTO serViceMenu = allServices.get(position);
				// Only entries not yet on the home screen can be added; an entry that is already
				// marked is ignored, but the press is still consumed.
				if (!"1".equals(serViceMenu.getDefaultDisplay())) {//不是首页的处理
					
					// Adding needs a logged-in user; without a user id the login screen opens and
					// both lists stay unchanged.
					if(StringUtil.isNotEmpty(app.loadUserInfo().getUserId())){//用户登录成功
						
						// This caps the home screen at eight entries: with seven, the entry is
						// added and the count becomes eight; with eight, only the toast appears.
						if (mainServices.size() < 8) {//首页可以放滴8个图标
							// The entry is marked before both adapters are refreshed, so the full
							// grid shows the same state as the home list.
							serViceMenu.setDefaultDisplay("1");
							mainServices.add(serViceMenu);
							mainAdapter.setDataList(mainServices);
							allAdapter.setDataList(allServices);
							menuChanged = 1;
						}else {
							showToast("首页最多只能添加八个服务");
						}
					}else{
						Intent intent = new Intent(ServiceMenuManagerActivity.this, TransitionLoginActivity_.class);
						startActivity(intent);
					}		
				}
				// Returning true consumes the long press, so the item click listener below does
				// not also open the service.
				return true;
			}
		});
		
		allServiceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					H5ServiceResultDTO serViceMenu = allServices.get(position);
					openService(serViceMenu);
				
			}
		});	
		
	}

	private void bindServiceResult(H5ServiceResultBean resultBean) {

		if (resultBean != null) {
			mainServices = resultBean.getData();
			allServices = resultBean.getDfList();
			// For each home service, the inner loop marks the first full-list entry with the same
			// id and stops; a home id missing from the full list is skipped.
			for (H5ServiceResultDTO mainService : mainServices) {
				String serviceid = mainService.getServiceid();
				
				for (H5ServiceResultDTO service : allServices) {
					if (service.getServiceid().equals(serviceid)) {
						service.setDefaultDisplay("1");
						break;
					}
				}
			}
			// Each adapter is built on the same list object that the listeners later pass to
			// setDataList.
			allAdapter = new ServiceMenuAdapter(this, allServices, 2);
			mainAdapter = new ServiceMenuAdapter(this, mainServices, 1);
			
			allServiceGrid.setAdapter(allAdapter);
			mainServiceGrid.setAdapter(mainAdapter);
			
			// Sets the full list's bottom margin to the home menu's measured height plus 25; for
			// example, a height of 200 gives a margin of 225.
			int mainHeight = AppUtil.getWidgetHeight(mainServiceMenu);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) serviceMenuLayout.getLayoutParams();
			params.bottomMargin = mainHeight + 25;
			serviceMenuLayout.setLayoutParams(params);
		}
	}
	
	/**
	 * Removes the home entry at position. This needs a login and keeps at least one entry: with a
	 * single entry the toast appears and nothing changes. After the removal, every full-list entry
	 * with the removed id gets "0", so duplicates are cleared as well.
	 */
	public void removeService(int position) {
		
		if(StringUtil.isNotEmpty(app.loadUserInfo().getUserId())){
			if (mainServices.size()>1) {
				H5ServiceResultDTO serViceMenu = mainServices.get(position);
				mainServices.remove(position);
				mainAdapter.setDataList(mainServices);
				menuChanged = 1;
				for (H5ServiceResultDTO h5ServiceResultDTO : allServices) {
					if (serViceMenu.getServiceid().equals(h5ServiceResultDTO.getServiceid())) {
						h5ServiceResultDTO.setDefaultDisplay("0");
					}
				}
				allAdapter.setDataList(allServices);	
			}else {
				showToast("首页至少需要添加一个服务");
			}
		}else{
			startActivity(new Intent(this, TransitionLoginActivity_.class));
		}
	}

	/**
	 * When the menu changed, the ids are joined with a trailing comma (ids A and B give "A,B,"),
	 * the list is stored back in the bean, and both go back under result code 4007; otherwise the
	 * screen finishes with no result set.
	 */
	public void finishWithResult() {
		
		if (menuChanged == 1) {
			StringBuffer serviceBuffer = new StringBuffer();
			
			for (H5ServiceResultDTO mainService : mainServices) {
				serviceBuffer.append(mainService.getServiceid());
				serviceBuffer.append(",");
			}
			resultBean.setData(mainServices);
			Intent intent = new Intent();
			intent.putExtra("serviceList", serviceBuffer.toString());
			intent.putExtra("serviceResultBean", resultBean);
			setResult(4007, intent);
			finish();
		}else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opens the lock pattern screen when the home-press flag is 1 and the lock is enabled,
		// then resets the flag to 0 so the screen appears only once per press.
		if (sdMemoryManage.getInteger("home_power_press") == 1 && lockAvailable) {
			Intent intent = new Intent();
			intent.setClass(getBaseContext(), LockPatternActivity_.class);
			startActivity(intent);
			overridePendingTransition(R.anim.roll_up, R.anim.roll);
			sdMemoryManage.Put("home_power_press", 0);
		}
	}
	
	/** 点击服务执行界面****/
	private void openService(H5ServiceResultDTO serviceMenu) {
		String appState = serviceMenu.getAppState();//是不是APP预留菜单
		String serviceLink = serviceMenu.getServiceLink();
		String serviceName = serviceMenu.getServiceName();
		UserInfo userInfo = app.loadUserInfo();
		String userId = userInfo.getUserId();
		String isRealname = userInfo.getIsRealname();
		
		// Entries with appState "2" open directly, skipping the login and identity checks.
		if ("2".equalsIgnoreCase(appState)) {//手机客户端预留菜单
			openWebView(serviceName, serviceLink);
		}else {//正常的服务跳转
			
			if (StringUtil.isNotEmpty(userId)) {
				String isMatching = userInfo.getIsMatching();
				// The order of checks decides which case wins: frozen status "3" first, then
				// matching flag "1", then real name. Only a real-name user reaches the web page;
				// every other case gets a dialog.
				if ("3".equalsIgnoreCase(isRealname)) {
					SdCardBindingDialog.showUserBeFreezedDialog(this);
				} else if (StringUtil.isNotEmpty(isMatching) && "1".equalsIgnoreCase(isMatching)) {
					SdCardBindingDialog.showNotMatchingDialog(this);
				} else if (userInfo.isRealName()) {
					openWebView(serviceName, serviceLink);
				}else {
					SdCardBindingDialog.showRealNameTipDialog(this, isRealname);
				}	
			}else {
				openLogin();
			}
		}
	}
	/**
	 * 打开App内置浏览器
	 * @param serviceName
	 * @param serviceLink
	 */
	private void openWebView(String serviceName, String serviceLink) {
		
		// Appends the app version name as a query parameter; for example, link L with version V
		// becomes L?version=V.
		serviceLink = serviceLink + "?version=" + app.versionName;
		Intent intent = new Intent(baseContext, CustomYbtWebViewActivity_.class);
		// The receiving activity reads these extras by the exact key strings "tittle" and "ulr",
		// so the spelling must stay as it is.
		intent.putExtra("tittle", serviceName);
		intent.putExtra("ulr", serviceLink);
		startActivity(intent);
	}
	
	private void openLogin() {
		Intent intent = new Intent(this, TransitionLoginActivity_.class);
		// onActivityResult matches request code 5000 and posts a refresh message after a
		// successful login.
		startActivityForResult(intent, 5000);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 5000
				&& resultCode == RESULT_OK) {//触发登录的activity成功登录刷新红点
			RxBus.getInstance().post(new Message("com.lanrelio.ybt.news", "通知主界面更新角标"));
		}
		// A successful result for request code 4000 reloads user info from the server.
		if (requestCode == 4000 
				&& resultCode == RESULT_OK){
			fetchUserInfo();
		}
	}
	
	/**
	 * 请求用户信息
	 */
	public void fetchUserInfo() {
		
		String userId = app.loadUserInfo().getUserId();
		UserInfoRSARequest request = new UserInfoRSARequest();
		request.setUserId(userId);
		
		// The request runs on the io scheduler and is delivered on the main thread, and the
		// subscription is dropped at DESTROY so callbacks never reach a destroyed activity.
		ApiClient.createAccountService("https://www.health-portal.example",AccountApi.class)
		.getUserInfo(AccountApi.serviceName, request.toString())
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.compose(this.<UserResult> bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(this::handleUserInfo, this::handleError);
	}
	
	/**
	 * 处理用户信息
	 * @param result
	 */
	void handleUserInfo(UserResult result) {
		
		dismissLoading();
		// Only a successful result updates the cached user. An empty matching flag from the server
		// keeps the stored one, and the result is saved back through app.
		if (result != null && result.isSuccess()) {
			//刷新本地userInfo
			UserBean user = result.getUserBean();
			UserInfo userInfo = app.loadUserInfo();
			userInfo.setRealNameStatus(user.getStatus());
			userInfo.setIsRealname(user.isRealname);
			userInfo.setUserRealName(user.realName);
			userInfo.setPersonID(user.idCard);
			userInfo.setMedicareNo(user.medicareNo);
			userInfo.setIsPaypwd(user.isPaypwd);
			if (StringUtil.isNotEmpty(user.isMatching)) {
				userInfo.setIsMatching(user.isMatching);
			}
			app.saveUserInfo(userInfo);
		}
	}

	/**
	 * On failure, only the loading indicator is closed; cached user info stays unchanged.
	 */
	void handleError(Throwable e) {
		dismissLoading();
	}

}
