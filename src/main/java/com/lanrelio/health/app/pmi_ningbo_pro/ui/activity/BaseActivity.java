/*
 * Base for the app's screens. It records lifecycle events into an Rx subject used to end
 * subscriptions, keeps app-wide helpers (application, storage, user name) in fields, and drives
 * the gesture-lock timer. When the screen turns off, or the app leaves the foreground while the
 * lock is enabled, a shared runnable is posted to run after lockDelayMillis; it sets the stored
 * home_power_press flag to 1. Returning to any screen first cancels it. Subclasses check that flag
 * in their own onResume after calling super, which has refreshed lockAvailable.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.receiver.ScreenOffMonitor;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.view.LoadingDialog;
import com.lanrelio.health.app.pmi_ningbo_pro.util.ActivityManagers;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SDMemoryManage;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SystemBarTintManager;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;

/**
 * Activity基类
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Static so the static lockRunnable can reach storage without holding an activity.
     */
    private static Context appContext;
    /**
     * One handler is shared by every screen, so removing lockRunnable in any screen also cancels a
     * timer posted by another.
     */
    public static Handler uiHandler = new Handler();
    
    public HealthCareApplication app;
    protected boolean statusBarTintEnabled = true;
    
	/**
	 * A BehaviorSubject hands new subscribers the most recent lifecycle event; RxLifecycle uses
	 * that event to pick the one that ends a subscription.
	 */
	public final rx.subjects.BehaviorSubject<ActivityEvent> lifecycleSubject = rx.subjects.BehaviorSubject.create();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must turn tinting off before this runs, for example through
		// setStatusBarTintEnabled before super.onCreate, or the tint is applied.
		if (statusBarTintEnabled) {
			setStatusBarColor(R.color.title_bar_color2);
		}
		lifecycleSubject.onNext(ActivityEvent.CREATE);
		app = (HealthCareApplication) getApplication();
		// Pairs with finishActivity in onDestroy.
		ActivityManagers.getInstance().addActivity(this);
		baseContext = getBaseContext();
		appContext = getApplicationContext();
		sdMemoryManage = SDMemoryManage.getInstance(getApplicationContext()); //存储工具。
		userInfo = app.loadUserInfo();
		if (userInfo != null) {
			userName = userInfo.getUserName();
		}
		homeKeyReceiver = new ScreenOffMonitor(this);
		homeKeyReceiver.setListener(new ScreenOffMonitor.ScreenOffListener() {

			@Override
			public void onScreenOff() {
				// The lock setting is stored per user, under the user name plus a fixed suffix,
				// and is reread at each screen-off.
				lockAvailable = sdMemoryManage.getBoolean(userName + "lock_isavalable");
				if (lockAvailable)
					uiHandler.postDelayed(lockRunnable, lockDelayMillis);
			}
		});
		homeKeyReceiver.register();
	}

	@Override
	protected void onResume() {
		super.onResume();
		lifecycleSubject.onNext(ActivityEvent.RESUME);
		// Coming back before the delay ends cancels the pending lock, so the flag is set only
		// after a full 180 s away.
		uiHandler.removeCallbacks(lockRunnable);

		// 手势锁监听
		homePowerPress = sdMemoryManage.getInteger("home_power_press");
		lockAvailable = sdMemoryManage.getBoolean(userName + "lock_isavalable");

		// Opens the force-offline dialog with the application's cached title and content whenever
		// the app reports itself initialized and a user name is known.
		if (app.isInitialized && StringUtil.isNotEmpty(userName)) {
			Intent intentChild = new Intent(baseContext, ForceOfflineDialog_.class);
			intentChild.putExtra("title", app.cachedString1);
			intentChild.putExtra("content", app.cachedString2);
			startActivity(intentChild);
		}

		// Notification 1000 is cancelled once and the flag cleared, so later resumes leave
		// notifications alone.
		if (sdMemoryManage.getBoolean("notification_cancel")) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(1000);
			sdMemoryManage.Put("notification_cancel", false);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		lifecycleSubject.onNext(ActivityEvent.START);
	}

	@Override
	protected void onPause() {
		super.onPause();
		lifecycleSubject.onNext(ActivityEvent.PAUSE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		lifecycleSubject.onNext(ActivityEvent.DESTROY);
		if (homeKeyReceiver != null)
			homeKeyReceiver.unregister();
		uiHandler.removeCallbacks(lockRunnable);
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		ActivityManagers.getInstance().finishActivity(this);
	}

    /**
     * 网络请求出错，Toast提示
     */
    public void showNetworkError(Throwable error) {
        // Connection failures, timeouts and any unknown error share one message; only HTTP error
        // responses get the second.
        if (error instanceof ConnectException) {
            showToast(getResources().getString(R.string.str_net_error));
        } else if (error instanceof SocketTimeoutException) {
            showToast(getResources().getString(R.string.str_net_error));
        } else if (error instanceof HttpException) {
            showToast(getResources().getString(R.string.str_net_error2));
        } else {
            showToast(getResources().getString(R.string.str_net_error));
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Each call overwrites the resources' configuration with a default Configuration, whose
        // font scale is 1, before returning them.
        Configuration newConfig = new Configuration();
        newConfig.setToDefaults();
        res.updateConfiguration(newConfig, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onStop() {
        super.onStop();
		lifecycleSubject.onNext(ActivityEvent.STOP);
        // The lock timer starts on stop only when no process of this package is at foreground
        // importance, meaning the whole app left, not just this screen.
        if (!isAppInForeground()) {
            inBackground = false;
            if (lockAvailable) {
                uiHandler.postDelayed(lockRunnable, lockDelayMillis);
            }
        }
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor(int colorId) {
        // The translucent status flag exists only from KitKat on; earlier versions get only the
        // tint calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatusFlag(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(colorId);
        tintManager.setStatusBarDarkMode(true, this);
    }

    private void setTranslucentStatusFlag(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void setStatusBarTintEnabled(boolean isEnable) {
        this.statusBarTintEnabled = isEnable;
    }

    /**
     * Scans running processes for one named like the package with foreground importance. A null
     * process list counts as background.
     */
    public boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                return true;
        }
        return false;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts as connected.
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * 生命周期管理器，在指定事件时结束订阅
     */
    public <T> Observable.Transformer<T, T> bindUntilEvent(ActivityEvent stopEvent) {
        return RxLifecycle.bindUntilActivityEvent(lifecycleSubject, stopEvent);
    }

    public <T> Observable.Transformer<T, T> bindToLifecycle() {
        // Ends the subscription at the event matching the latest one seen: a request started while
        // resumed ends at pause, one started after create ends at destroy.
        return RxLifecycle.bindActivity(lifecycleSubject);
    }

    public String userName;
    private UserInfo userInfo = new UserInfo();
    public Context baseContext;
    public SDMemoryManage sdMemoryManage;
    public boolean inBackground;
    public boolean lockAvailable;
    /**
     * Loading
     */
    private LoadingDialog loadingDialog = null;
    /**
     * 180s
     */
    public long lockDelayMillis = 180 * 1000;
    /**
     * 对话框
     */
    private ProgressDialog progressDialog = null;

    private int homePowerPress = 0;
    private ScreenOffMonitor homeKeyReceiver;
    /**
     * Only sets the flag. The lock screen itself is opened by a subclass's onResume when it sees
     * 1.
     */
    static Runnable lockRunnable = new Runnable() {
        @Override
        public void run() {
            SDMemoryManage.getInstance(appContext).Put("home_power_press", 1);
        }
    };

	public void showLoading(String msg) {
    	// msg is used only when the dialog is first created; a dialog already held is shown again
    	// without its text being changed.
    	if(!isFinishing()) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this, msg);
        }
        LoadingDialog.showLoading(loadingDialog);
    }
	}


	public void dismissLoading() {
    	if(!isFinishing()) {
        // Nulling the field makes the next showLoading build a new dialog with its own message.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
	}

	public void showToast(String message) {
		Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
	}

}
