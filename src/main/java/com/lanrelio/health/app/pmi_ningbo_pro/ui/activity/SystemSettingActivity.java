/*
 * Runs a settings screen that shows the app cache size and can clear it, turns a per-user gesture
 * lock on or off, and asks a server whether a newer version exists so the user can download it.
 * initViews runs once the views are bound. It reads the stored lock flag into the switch, then
 * starts the cache-size job and the version check, both asynchronously. Cache work runs on the io
 * scheduler and its results come back on the main thread. Lock changes go to
 * LockPatternFixActivity_ under request code 1793, and onActivityResult re-reads the stored flag
 * so the switch shows what that screen saved. The version response fills latestVersion, which the
 * check-version click reads later to offer the update dialog.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.flyco.dialog.widget.NormalDialog;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.dao.BannerDao;
import com.lanrelio.health.app.pmi_ningbo_pro.dao.H5ServiceResultDao;
import com.lanrelio.health.app.pmi_ningbo_pro.dao.ImageBannerDao;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BannerObject;
import com.lanrelio.health.app.pmi_ningbo_pro.po.H5ServiceResultDTO;
import com.lanrelio.health.app.pmi_ningbo_pro.po.ImageBannerObject;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.po.VersionBeen;
import com.lanrelio.health.app.pmi_ningbo_pro.po.VersionData;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.PublicQueryApi;
import com.lanrelio.health.app.pmi_ningbo_pro.util.ApkUpdateUtils;
import com.lanrelio.health.app.pmi_ningbo_pro.util.FileDownloadManager;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

@EActivity(R.layout.activity_system_setting)
public class SystemSettingActivity extends BaseActivity {

	@ViewById(R.id.img_new_vesson)
	ImageView newVersionImage;
	@ViewById(R.id.id_clear_cache_data)
	TextView cacheSizeText;
	@ViewById(R.id.id_switch_lock_on_off)
	ToggleButton lockSwitch;
	@ViewById(R.id.tv_curVersionName)
	TextView versionText;
	@ViewById(R.id.linear_gesture_switch)
	LinearLayout gestureSwitchLayout;
	@ViewById(R.id.id_text_change_lock_password)
	TextView changePasswordText;
	@ViewById(R.id.lv_checkvession)
	LinearLayout checkVersionLayout;
	@ViewById(R.id.tv_title)
	TextView titleText;
	public String versionName = "";
	public int versionCode;
	/**
	 * Set only by handleVersionResponse when the server returns data; while it is null,
	 * onCheckVersionClicked treats the row as having no update.
	 */
	VersionBeen latestVersion;
	/**
	 * Null when no user info is loaded; otherwise it prefixes the preference keys for the lock
	 * flag and the lock key, so each user has separate lock settings.
	 */
	String userName11;
	private H5ServiceResultDao h5ServiceStore;
	private BannerDao bannerStore;
	private ImageBannerDao imageBannerStore;
	/**
	 * Formatted size text, shared by the label and the clear-cache dialog; clearCache resets it to
	 * "0k".
	 */
	private String cacheSize;
	/**
	 * Created lazily on the first update prompt and reused; each showing inflates and sets a new
	 * content view.
	 */
	private Dialog updateDialog;
	private UserInfo userInfo12=new UserInfo();
	/**
	 * Holds the "type" extra last returned by the lock screen; it stays unchanged when the result
	 * carries no data.
	 */
	private int lockType=0;
	/**
	 * These three lists are reassigned inside clearCache from their stores, so the initial empty
	 * lists only matter before the first clear.
	 */
	private List<H5ServiceResultDTO> h5ServiceResults=new ArrayList<H5ServiceResultDTO>();
	private List<BannerObject> bannerObjects=new ArrayList<BannerObject>();
	private List<ImageBannerObject> imageBannerObjects=new ArrayList<ImageBannerObject>();

	/**
	 * Without a user name, the gesture row and the change-password link are hidden and no switch
	 * listener is attached, so the lock settings cannot be reached.
	 */
	@AfterViews
	public void initViews() {
		titleText.setText("设置");
		userInfo12 =app.loadUserInfo();
		if(userInfo12!=null){
		 userName11 = userInfo12.getUserName();
		}
		h5ServiceStore = new H5ServiceResultDao(baseContext);
		bannerStore = new BannerDao(baseContext);
		imageBannerStore = new ImageBannerDao(baseContext);
		if (StringUtil.isNotEmpty(userName11)) {
			// The key is the user name plus "lock_isavalable", e.g. user "bob" reads
			// "boblock_isavalable".
			Boolean lock_isavalable = sdMemoryManage.getBoolean(userName11+"lock_isavalable");
			// The checked state is set before the listener is attached, so restoring the stored
			// value does not open the lock screen.
			lockSwitch.setChecked(lock_isavalable);
			lockSwitch.setOnCheckedChangeListener(this::onLockSwitchChanged);
			if(lock_isavalable){
				changePasswordText.setVisibility(View.VISIBLE);
			}else{
				changePasswordText.setVisibility(View.GONE);
			}
		} else {
			gestureSwitchLayout.setVisibility(View.GONE);
			changePasswordText.setVisibility(View.GONE);
		}
		// Version code and name come from the application object and are sent in the version check
		// request.
		versionName = app.versionName;
		versionCode = app.versionCode;
		calculateCacheSize(this);
		checkVersion();
	}

	/**
	 * Because it compares against the stored flag, the setChecked call in onActivityResult also
	 * fires this listener but changes nothing. A real toggle opens the lock screen with type 2
	 * when switched on and type 3 when switched off. The link's visibility changes at once, and
	 * onActivityResult later corrects it to match whatever the lock screen stored.
	 */
	void onLockSwitchChanged(CompoundButton compoundButton, boolean b) {
		// Only react when the switch differs from the stored lock state
		if(b!= sdMemoryManage.getBoolean(userName11+"lock_isavalable")){
			if(b){
				changePasswordText.setVisibility(View.VISIBLE);
				Intent intent = new Intent(this,LockPatternFixActivity_.class);
				intent.putExtra("type", 2);
				intent.putExtra("trigle", "TransitionLoginActivity");
				startActivityForResult(intent,1793);
			}else{
				changePasswordText.setVisibility(View.GONE);
				Intent intent = new Intent(this,LockPatternFixActivity_.class);
				intent.putExtra("type", 3);
				intent.putExtra("trigle", "TransitionLoginActivity");
				startActivityForResult(intent,1793);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the lock pattern screen only when the stored "home_power_press" value is 1 and the
		// base class reports the lock available; resetting it to 0 makes the prompt appear once
		// per such event.
		if(sdMemoryManage.getInteger("home_power_press") == 1&&lockAvailable){
			Intent intent = new Intent();
			intent.setClass(getBaseContext(), LockPatternActivity_.class);
			startActivity(intent);
			overridePendingTransition(R.anim.roll_up,R.anim.roll);
			sdMemoryManage.Put("home_power_press",0);
		}
	}

	@Click(R.id.id_container_clear_cache_data)
	public void onClearCacheClicked(){
		showClearCacheDialog(cacheSize);
	}

	@Click(R.id.linear_score)
	public void onScoreClicked(){
		showToast("正在建设,敬请期待");
	}

	@Click(R.id.lv_checkvession)
	public void onCheckVersionClicked(){
		// The dialog opens only for isUpdate "1" or "2". A null latestVersion or empty isUpdate
		// disables the row instead, so later taps do nothing.
		if (latestVersion!=null&&StringUtil.isNotEmpty(latestVersion.getIsUpdate())) {
			if ("1".equals(latestVersion.getIsUpdate())||"2".equals(latestVersion.getIsUpdate())){
				showUpdateDialog(latestVersion);
			}
		} else {
			checkVersionLayout.setEnabled(false);
		}
	}


	@Click(R.id.id_text_change_lock_password)
	public void onChangePasswordClicked(){
		// Opens the lock screen with type 1 only when a non-empty "lock_key" is stored for this
		// user; otherwise it just shows a toast.
		String localLockPassword = sdMemoryManage.getString(userName11 + "lock_key");
		if (localLockPassword!=null&&!localLockPassword.isEmpty()){
			Intent intent = new Intent(this,LockPatternFixActivity_.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 1793);
		}else {
			Toast.makeText(this,"亲，系统内部未发现存有手势密码~",Toast.LENGTH_SHORT).show();
		}
	}

	@Click(R.id.btn_back)
	public void onBackClicked(){
		onBackPressed();
	}

	/**
	 * Adds the internal cache size to the external cache size, counting the external part only
	 * when external storage is mounted. An exception while sizing the internal cache emits 0
	 * instead; one on the external side keeps the internal total. For example, 2048 bytes internal
	 * plus 1024 external gives 3072, shown as "3.00KB".
	 */
	public void calculateCacheSize(final Context context) {
		Observable.create(new Observable.OnSubscribe<Long>() {
			public void call(Subscriber<? super Long> subscriber) {
				try {
					subscriber.onNext(getFolderSize(context.getCacheDir()));
				} catch ( Exception e ) {
					e.printStackTrace();
					subscriber.onNext(0L);
				}
			}
		}).flatMap(new rx.functions.Func1<Long, Observable<Long>>() {
			@Override
			public Observable<Long> call(Long size ) {
				long fullSize = size;
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					try {
						fullSize += getFolderSize(context.getExternalCacheDir());
					} catch ( Exception e ) {
						e.printStackTrace();
					}
				}
				return Observable.just(fullSize);
			}
		}).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new Subscriber<Long>() {
			@Override
			public void onNext( Long size ) {
				cacheSize = formatSize(size);
				cacheSizeText.setText((cacheSize != null && !cacheSize.isEmpty()) ? cacheSize : "");

			}

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError( Throwable e ) {
				e.printStackTrace();
			}
		});
	}
	/**
	 * Deletes the internal cache directory, then the external one if storage is mounted, then
	 * removes every row from the three local stores. The flatMap always emits true whatever the
	 * internal delete returned, so onClearSuccess runs unless something throws.
	 */
	public void clearCache(final Context context) {
		Observable.create(new Observable.OnSubscribe<Boolean>() {
			public void call(Subscriber<? super Boolean> subscriber) {
				try {
					subscriber.onNext(deleteRecursively(context.getCacheDir()));
				} catch ( Exception e ) {
					e.printStackTrace();
					subscriber.onNext(false);
				}
			}
		}).flatMap(new rx.functions.Func1<Boolean, Observable<Boolean>>() {
			@Override
			public Observable<Boolean> call(Boolean result ) {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					try {
						deleteRecursively(context.getExternalCacheDir());
					} catch ( Exception e ) {
						e.printStackTrace();
					}
				}
				// Each store is loaded first and removal is called only for a non-empty result.
				h5ServiceResults=h5ServiceStore.loadH5ServiceResults();
				if(h5ServiceResults!=null && h5ServiceResults.size()>0){
					h5ServiceStore.removeH5ServiceResults(h5ServiceResults);
				}
				imageBannerObjects = imageBannerStore.loadImageBanners();
				if(imageBannerObjects!=null && imageBannerObjects.size()>0){
					imageBannerStore.removeImageBanners(imageBannerObjects);
				}
				bannerObjects = bannerStore.loadBanners();
				if(bannerObjects!=null && bannerObjects.size()>0){
					bannerStore.removeBanners(bannerObjects);
				}
				return Observable.just(true);
			}
		}).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
			@Override

			public void onNext(Boolean result ) {
				onClearSuccess(result);
			}

			@Override
			public void onStart() {
				super.onStart();
				showLoading("正在清除...");
			}

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError( Throwable e ) {
				e.printStackTrace();
				dismissLoading();
				cacheSize = "0k";
				cacheSizeText.setText("" + cacheSize);
			}
			public void onClearSuccess(Boolean result ) {
				dismissLoading();
				showToast("清除成功");
				cacheSize = "0k";
				cacheSizeText.setText("" + cacheSize);
			}
		});
	}


	/**
	 * Depth-first delete: children go first, because File.delete fails on a non-empty directory.
	 * The first child that fails stops the walk and makes it return false, leaving the remaining
	 * entries. The directory passed in is deleted too, not only emptied. A null argument returns
	 * false.
	 */
	private boolean deleteRecursively( File file ) {
		boolean result = false;
		if (file != null && file.isDirectory()) {
			String[] children = file.list();
			for ( String child : children ) {
				boolean success = deleteRecursively(new File(file, child));
				if (!success) {
					return result;
				}
			}
		}
		if (file != null && file.delete()) {
			result = true;
		}
		return result;
	}

	// Sums file sizes recursively; on failure returns the size counted so far
	public long getFolderSize( File folder ) throws Exception {
		// A directory adds nothing itself, only the lengths of files inside it. For example, a.txt
		// of 100 bytes plus sub/b of 50 bytes totals 150.
		long totalSize = 0;
		try {
			File[] fileList = folder.listFiles();
			for ( File file : fileList ) {
				if (file.isDirectory()) {
					totalSize += getFolderSize(file);
				} else {
					totalSize += file.length();
				}
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		return totalSize;
	}

	/**
	 * Divides by 1024 one unit at a time and stops at the first unit where the value is at least
	 * 1, rounding half-up to two decimals. For example, 1536 bytes gives 1.5 KB, shown as
	 * "1.50KB", and 3145728 bytes gives "3.00MB". Anything under 1024 bytes returns "0K".
	 */
	public String formatSize( double size ) {
		double kiloByte = size / 1024.0;
		String cacheSize = "0K";
		if (kiloByte < 1) {
			return cacheSize;
		}
		double megaByte = kiloByte / 1024.0;
		if (megaByte < 1) {
			// Going through Double.toString makes BigDecimal round the printed decimal value
			// rather than the exact binary expansion of the double.
			BigDecimal result = new BigDecimal(Double.toString(kiloByte));
			return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024.0;
		if (gigaByte < 1) {
			BigDecimal result = new BigDecimal(Double.toString(megaByte));
			return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		double teraBytes = gigaByte / 1024.0;
		if (teraBytes < 1) {
			BigDecimal result = new BigDecimal(Double.toString(gigaByte));
			return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
		}
		BigDecimal result = new BigDecimal(teraBytes);
		return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
	}


	private void showClearCacheDialog(String cacheSize ) {
		NormalDialog dialog_clear_cache = new NormalDialog(this);
		dialog_clear_cache.content("缓存大小为" + cacheSize+" ,确定要清除缓存吗？").btnText("取消", "确定")
				.show();
		// The handlers follow the button order: the first ("取消") dismisses the dialog, the second
		// ("确定") confirms.
		dialog_clear_cache.setOnBtnClickL(() -> dismissDialog(dialog_clear_cache), () -> onClearConfirmed(dialog_clear_cache));
	}


	static void dismissDialog( NormalDialog dialog_clear_cache ) {
		dialog_clear_cache.dismiss();
	}

	/**
	 * The dialog is dismissed before clearing starts, so only the loading indicator stays on
	 * screen.
	 */
	private void onClearConfirmed( NormalDialog dialog_clear_cache ) {
		dialog_clear_cache.dismiss();
		clearCache(this);

	}
	private void checkVersion() {
		// The version code is sent as a string along with the version name. The reply is handled
		// on the main thread and is tied to the activity through bindToLifecycle.
		ApiClient.createService("http://www.medical-service.example", PublicQueryApi.class).checkVersion(PublicQueryApi.serviceName, versionCode + "", versionName, "0").subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(this::handleVersionResponse, this::handleVersionError);
	}

	/**
	 * isUpdate "1" or "2" shows the new-version badge and hides the version label. Any other value
	 * shows "已更新" and disables the row. A failed response or null data also shows "已更新" but leaves
	 * latestVersion null, so the row is disabled only on the next tap.
	 */
	void handleVersionResponse(VersionData versionBeenData) {
		if (versionBeenData != null && versionBeenData.isSuccess()) {
			if (versionBeenData.getData() != null) {
				latestVersion = versionBeenData.getData();
				String update = latestVersion.getIsUpdate();
				if ("1".equals(update) || "2".equals(update)) {
					newVersionImage.setVisibility(View.VISIBLE);
					versionText.setVisibility(View.GONE);
				} else {
					versionText.setText("已更新");
					checkVersionLayout.setEnabled(false);
				}
			} else {
				versionText.setText("已更新");
			}
		} else {
			versionText.setText("已更新");
		}
	}

	/**
	 * A request failure shows the same "已更新" label as an up-to-date reply.
	 */
	void handleVersionError(Throwable throwable) {
		versionText.setText("已更新");
		throwable.printStackTrace();
	}

	/**
	 * The dialog object is reused, but the view is inflated fresh each time, so the listeners
	 * always capture the current latestVersion. The width is 90% of the app's screen width, e.g.
	 * 1080 px gives 972 px. An empty update log falls back to a default message.
	 */
	private void showUpdateDialog(VersionBeen latestVersion ) {
		if (updateDialog == null) {
			updateDialog = new Dialog(this, R.style.myDialogTheme);
		}
		View view = getLayoutInflater().inflate(R.layout.activity_vession_update_tipview, null);
		ImageView btn_vession_close = (ImageView) view.findViewById(R.id.btn_vession_close);
		TextView tv_update_msg = (TextView) view.findViewById(R.id.tv_update_msg);
		Button btn_update = (Button) view.findViewById(R.id.btn_update);
		btn_vession_close.setOnClickListener(this::dismissUpdateDialog);
		btn_update.setOnClickListener(v -> onUpdateClicked(latestVersion, v));
		if (StringUtil.isNotEmpty(latestVersion.getUpdateLog())) {
			tv_update_msg.setText(latestVersion.getUpdateLog());
		} else {
			tv_update_msg.setText("新版来啦～");
		}
		updateDialog.setCanceledOnTouchOutside(true);
		updateDialog.setContentView(view);
		Window dialogWindow = updateDialog.getWindow();
		WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		attributes.width = (int) (app.screenWidth * 0.9);
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		updateDialog.onWindowAttributesChanged(attributes);
		updateDialog.show();
	}
	void dismissUpdateDialog( View v2 ) {
		updateDialog.dismiss();
	}
	/**
	 * Closes the prompt, then asks for external-storage write permission; the download starts only
	 * after the grant result arrives in onStoragePermissionResult.
	 */
	void onUpdateClicked(VersionBeen latestVersion, View v2) {
		updateDialog.dismiss();
		com.tbruyelle.rxpermissions.RxPermissions.getInstance(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe((Boolean granted) -> onStoragePermissionResult(latestVersion, granted));
	}
	void onStoragePermissionResult(VersionBeen latestVersion, Boolean granted ) {
		if (granted) {
			downloadApk(this, latestVersion.getDownloadUrl());
		} else {
			showToast("下载失败，请先确认已开启文件写入sd卡权限");
		}
	}




	/**
	 * There are three outcomes. A disabled download service gets a toast and the download
	 * settings. Mounted storage starts a download named after the app label. Missing storage gets
	 * a toast. A SecurityException during the download falls back to opening the download page in
	 * a browser.
	 */
	private void downloadApk( Context context, String downloadUrl ) {

		if (!FileDownloadManager.getInstance(context).canDownloadState(context) ) {
			showToast("下载服务不用,请您启用");
			FileDownloadManager.getInstance(context).showDownloadSetting(context);
		} else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String filename = getString(getApplicationInfo().labelRes);
			try {
				ApkUpdateUtils.download(context, downloadUrl, filename);
				showToast("正在下载，您可以在任务栏下查看下载进度");
			} catch (SecurityException e ) {
				e.printStackTrace();
				openDownloadPage();
			}
		} else {
			showToast("没有可用的存储卡");
		}
	}

	/**
	 * It stores "first_pref" as false before opening the fixed download address with ACTION_VIEW.
	 */
	public void openDownloadPage(){
		String downloadUrl = "http://www.medical-service.example";
		sdMemoryManage.Put("first_pref",false);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(downloadUrl));
		startActivity(intent);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Result of the gesture lock setup screen
			case 1793:
				// The stored flag, not the result code, decides the switch and link state, so
				// cancelling the lock screen leaves the previous setting in place.
				Boolean status =sdMemoryManage.getBoolean(userName11 + "lock_isavalable");
				lockSwitch.setChecked(status);
				if(data!=null){
					lockType =data.getIntExtra("type",0);
				}
				if(status){
					changePasswordText.setVisibility(View.VISIBLE);
				}else{
					changePasswordText.setVisibility(View.GONE);
				}
				break;
			default:
				// Any other request code is passed to the base class.
				super.onActivityResult(requestCode,resultCode,data);
				break;
		}
	}
}
