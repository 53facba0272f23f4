/*
 * Application subclass that sets up crash handling, leak watching, the map SDK, logging, package
 * info, screen metrics and crash reporting at startup, then exposes the results as public fields
 * for the rest of the app. It also builds location options and keeps the logged-in user's profile
 * in the "userInfos" preferences file. saveUserInfo wipes that file and rewrites it, and
 * loadUserInfo reads each key with an empty-string default. clearUserInfo removes those keys and
 * also empties the preferences file named after the package.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.lanrelio.health.app.pmi_ningbo_pro.crash.CrashHandler;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.util.AppUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.LogUtils;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

public class HealthCareApplication extends Application {
    /**
     * Starts as an empty string, so readers get "" rather than null if the package lookup fails.
     */
    public String versionName = "";
    public int versionCode;
    public String packageName;
    public String appName;
    public Drawable appIcon = null;
    public int screenWidth;
    public int screenHeight;
    public String cachedString1;//缓存信息1
    public String cachedString2;//缓存信息2
    public String cachedString3;//缓存信息3
    public boolean exitFlag = false; // 是否正在退出
    public int imageSize; // 图片压缩与裁剪的边长（像素），按屏幕短边取
    // 人脸采集界面的标记点：{是否显示, x, y}
    public int[] leftMarker = new int[3];
    public int[] rightMarker = new int[3];
    public int[] middleMarker = new int[3];
    public boolean showProgressArc = false;


    private LocationClient
            locationClient = null; // 定位框架
    public boolean isInitialized = false; // 是否已经初始化模块

    private RefWatcher refWatcher;// 内存检测

    /**
     * Works from any Context because it goes through getApplicationContext, which must be this
     * class for the cast to succeed; the result is null until onCreate has assigned refWatcher.
     */
    public static RefWatcher getRefWatcher(Context context) {
        HealthCareApplication application = (HealthCareApplication) context
                .getApplicationContext();
        return application.refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 捕获异常处理
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());

        //内存检测
        refWatcher = LeakCanary.install(this);

        // 百度地图
        SDKInitializer.initialize(this);


        // 日志配置
        LogUtils.customTagPrefix = "tag";
        // Only the info and error switches are set here; any other LogUtils switches keep their
        // defaults.
        LogUtils.allowI = true;
        LogUtils.allowE = true;

        // 加载配置信息
        loadPackageInfo();

        // 初始化屏幕尺寸
        initScreenSize();

        //初始化异常上报
        initCrashReport();
    }

    /**
     * 异常上报
     */
    private void initCrashReport() {
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        String processName = AppUtil.getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Reports upload only from the process whose name equals the package name, the main
        // process; a null process name also counts as main, so a failed lookup does not turn
        // uploads off.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        CrashReport.setAppChannel(context, "tencent");
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    /**
     * 获取配置信息
     */
    private void loadPackageInfo() {
        try {
            // Flags 0 ask for no optional data; only the basic fields read below are needed.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
            packageName = packageInfo.packageName;
            appName = packageInfo.applicationInfo
                    .loadLabel(getPackageManager()).toString();
            appIcon = packageInfo.applicationInfo
                    .loadIcon(getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the fields keep their defaults: versionName "", versionCode 0, and
            // packageName, appName and appIcon null.
            e.printStackTrace(System.err);
        }
    }

    /**
     * 初始化屏幕尺寸
     */
    public void initScreenSize() {
        // The fresh DisplayMetrics is replaced on the next line by the resources' own metrics
        // object.
        DisplayMetrics dm = new DisplayMetrics();
        dm = getApplicationContext().getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        // Takes the shorter screen edge, so a 1080x1920 display gives 1080 in either orientation.
        this.imageSize = Math.min(screenWidth, screenHeight);
    }

    /**
     * 百度定位
     */
    public LocationClientOption createLocationOption() {
        // Each call builds a new option with GPS on; the caller applies it to its own location
        // client.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll"); // 坐标类型
        option.setServiceName(getPackageName());
        return option;
    }

    // 保存用户信息
    public void saveUserInfo(UserInfo userInfo) {
        // A null userInfo leaves the stored profile as it was.
        if(userInfo!=null){
            String channelId=userInfo.getChannelId();
            String userPhoto=userInfo.getUserPhoto();
            String userId=userInfo.getUserId();
            String isRealname=userInfo.getIsRealName();
            String token=userInfo.getToken();
            String userName=userInfo.getUserName();
            String realname=userInfo.getUserRealName();
            String realnameStatus=userInfo.getRealNameStatus();
            String medicareAccount=userInfo.getMedicareAccount();
            String financialAccount=userInfo.getFinancialAccount();
            String personID=userInfo.getPersonID();
            String medicareNo=userInfo.getMedicareNo();
            String ryxslb=userInfo.getRyxslb();
            String isMatching=userInfo.getIsMatching();
            String denyReason=userInfo.getDenyReason();
            String isPaypwd=userInfo.getIsPaypwd();
            String isOpenpay=userInfo.getIsOpenpay();
            String jbryStatus=userInfo.getJbryStatus();
            SharedPreferences preferences = getSharedPreferences("userInfos", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Wiping everything first means a field that is empty in the new userInfo does not
            // keep an older value; loadUserInfo then returns "" for it.
            editor.clear().commit();
            // Only non-empty values are written, and each put is committed at once as its own
            // synchronous write.
            if(StringUtil.isNotEmpty(channelId)){
                editor.putString("channelId", channelId).commit();
            }
            if(StringUtil.isNotEmpty(userPhoto)){
                editor.putString("userPhoto",userPhoto).commit();
            }
            if(StringUtil.isNotEmpty(userId)){
                editor.putString("userId",userId).commit();
            }
            if(StringUtil.isNotEmpty(isRealname)){
                editor.putString("isRealname", isRealname).commit();
            }
            if(StringUtil.isNotEmpty(token)){
                editor.putString("token", token).commit();
            }
            if(StringUtil.isNotEmpty(userName)){
                editor.putString("userName", userName).commit();
            }
            if(StringUtil.isNotEmpty(realname)){
                // Stored under "userRealName", the key loadUserInfo reads, not under the local
                // variable's name.
                editor.putString("userRealName", realname).commit();
            }
            if(StringUtil.isNotEmpty(realnameStatus)){
                editor.putString("realNameStatus", realnameStatus).commit();
            }
            if(StringUtil.isNotEmpty(medicareAccount)){
                editor.putString("medicareAccount",medicareAccount).commit();
            }
            if(StringUtil.isNotEmpty(financialAccount)){
                editor.putString("financialAccount",financialAccount).commit();
            }
            if(StringUtil.isNotEmpty(personID)){
                editor.putString("personID",personID).commit();
            }
            if(StringUtil.isNotEmpty(medicareNo)){
                editor.putString("medicareNo",medicareNo).commit();
            }
            if(StringUtil.isNotEmpty(ryxslb)){
                editor.putString("ryxslb",ryxslb).commit();
            }
            if(StringUtil.isNotEmpty(isMatching)){
                editor.putString("isMatching",isMatching).commit();
            }
            if(StringUtil.isNotEmpty(denyReason)){
                editor.putString("denyReason",denyReason).commit();
            }
            if(StringUtil.isNotEmpty(isPaypwd)){
                editor.putString("isPaypwd",isPaypwd).commit();
            }
            if(StringUtil.isNotEmpty(isOpenpay)){
                editor.putString("isOpenpay",isOpenpay).commit();
            }
            if(StringUtil.isNotEmpty(jbryStatus)){
                editor.putString("jbryStatus",jbryStatus).commit();
            }
        }
    }

    // 加载用户信息
    public UserInfo loadUserInfo() {
        UserInfo userInfo = new UserInfo();
        SharedPreferences preferences = getSharedPreferences("userInfos", MODE_PRIVATE);
        // Missing keys come back as "" and never null, so callers can compare fields without null
        // checks.
        userInfo.setChannelId(preferences.getString("channelId", ""));
        userInfo.setUserPhoto(preferences.getString("userPhoto", ""));
        userInfo.setUserId(preferences.getString("userId", ""));
        userInfo.setIsRealname(preferences.getString("isRealname", ""));
        userInfo.setToken(preferences.getString("token", ""));
        userInfo.setUserName(preferences.getString("userName", ""));
        userInfo.setUserRealName(preferences.getString("userRealName", ""));
        userInfo.setRealNameStatus(preferences.getString("realNameStatus", ""));
        userInfo.setMedicareNo(preferences.getString("medicareNo", ""));
        userInfo.setMedicareAccount(preferences.getString("medicareAccount", ""));
        userInfo.setFinancialAccount(preferences.getString("financialAccount", ""));
        userInfo.setPersonID(preferences.getString("personID", ""));
        userInfo.setRyxslb(preferences.getString("ryxslb", ""));
        userInfo.setIsMatching(preferences.getString("isMatching", ""));
        userInfo.setDenyReason(preferences.getString("denyReason", ""));
        userInfo.setIsPaypwd(preferences.getString("isPaypwd", ""));
        userInfo.setIsOpenpay(preferences.getString("isOpenpay", ""));
        userInfo.setJbryStatus(preferences.getString("jbryStatus", ""));
        return userInfo;
    }

    // 登出，清空登录相关信息
    @SuppressLint("NewApi")
    public void clearUserInfo() {
        SharedPreferences preferences = getSharedPreferences("userInfos", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Putting null for a key removes it from SharedPreferences, and each removal is committed
        // on its own; afterwards loadUserInfo returns "" for every field.
        editor.putString("channelId", null).commit();
        editor.putString("userPhoto", null).commit();
        editor.putString("userId", null).commit();
        editor.putString("isRealname", null).commit();
        editor.putString("token", null).commit();
        editor.putString("userName", null).commit();
        editor.putString("userRealName", null).commit();
        editor.putString("realNameStatus", null).commit();
        editor.putString("medicareAccount", null).commit();
        editor.putString("financialAccount", null).commit();
        editor.putString("personID", null).commit();
        editor.putString("medicareNo", null).commit();
        editor.putString("ryxslb", null).commit();
        editor.putString("isMatching", null).commit();
        editor.putString("denyReason", null).commit();
        editor.putString("isPaypwd", null).commit();
        editor.putString("isOpenpay", null).commit();
        editor.putString("jbryStatus", null).commit();
        // The second file, named after the package, is cleared with apply, which writes in the
        // background, unlike the synchronous commits above.
        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().clear().apply();// 清空App自身的SharedPreferences
    }
}
