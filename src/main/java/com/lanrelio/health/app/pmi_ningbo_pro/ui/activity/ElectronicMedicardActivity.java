/*
 * Runs the electronic social security card screen: it asks for permissions, finds the phone, asks
 * the server for the user's card, and then shows either the card or an open-card form. setupViews
 * prepares the checkbox, QR size and encrypted user info, then requests permissions. A grant
 * collects device details and starts location, and a good fix calls fetchMedicardInfo. Its result
 * comes back on the main thread into showMedicardData or handleError, and both clear the loading
 * dialog. The open button requires camera permission, then starts phone validation for request
 * 4005, and a successful result closes this screen.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserElectMedicardData;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserElectMedicardInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.YbQueryApi;
import com.lanrelio.health.app.pmi_ningbo_pro.util.DeviceUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.QRCodeUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import rx.Observable;

/**
 * 开通电子社保卡界面
 */
public class ElectronicMedicardActivity extends BaseActivity {
    /**
     * Visible only when the server returns a non-empty electronic id to draw as a QR code.
     */
    LinearLayout scanQrcodeLayout;
    /**
     * Both stay 0.0 until a good fix arrives, and are sent as strings such as "0.0".
     */
    private double longitude;
    private double latitude;

    /**
     * Set in setupViews from app.loadUserInfo().
     */
    private String encryptedUserInfo;
    private String deviceId;//设备唯一码
    /**
     * Pixel width and height of the QR image, set to 60% of the screen width.
     */
    private int qrCodeSize;
    /**
     * Logged-in profile from setupViews; the "801" branch reads the name, id number and medicare
     * number from it.
     */
    private UserInfo userInfo3;
    /**
     * Mirrors the checkbox selection, and the open button is enabled only while it is true.
     */
    boolean agreeChecked;
    /**
     * Brand, a space, then model, built in loadDeviceInfo.
     */
    private String deviceInfo;
    private String phoneModel;//手机型号
    private String phoneBrand;//手机品牌

    ViewGroup openCardLayout;
    ViewGroup displayCardLayout;
    TextView insuredLandView;
    TextView userNameView;
    TextView idCardView;
    TextView cardNumberView;
    TextView titleView;
    TextView realNameView;
    TextView socialCardView;
    TextView medicalCardView;
    TextView financialAccountView;
    TextView bankNameView;
    View openButton;
    ImageView qrCodeImage;
    ImageView agreeCheckBox;

    /**
     * Created only after permissions are granted, so it is null otherwise; onDestroy checks for
     * that.
     */
    LocationClient locationClient;


    /**
     * Expects the views to be bound already, since it writes to titleView, agreeCheckBox and
     * openButton. With a screen width of 1080, qrCodeSize becomes 648.
     */
    public void setupViews() {
        titleView.setText("开通电子社保卡");
        //选中复选框
        agreeCheckBox.setSelected(true);
        agreeChecked = agreeCheckBox.isSelected();
        openButton.setEnabled(true);

        qrCodeSize = (int) (app.screenWidth * 0.6);
        // userInfo3 may be null, and then encryptedUserInfo stays null and is sent as is.
        userInfo3 = app.loadUserInfo();
        if (userInfo3 != null) {
            encryptedUserInfo = StringUtil.getAESEncryptionString(userInfo3);
        }

        // Goes last, because a grant starts work that uses the fields set above.
        requestPermissions();
    }

    /**
     * The space is always added, so a brand "A" with no model gives "A ", and neither value gives
     * " ".
     */
    private void loadDeviceInfo() {
        phoneModel = DeviceUtil.getPhoneModel();
        phoneBrand = DeviceUtil.getPhoneBrand();
        StringBuffer stringBuffer = new StringBuffer();
        if (StringUtil.isNotEmpty(phoneBrand)) {
            stringBuffer.append(phoneBrand);
        }
        stringBuffer.append(" ");
        if (StringUtil.isNotEmpty(phoneModel)) {
            stringBuffer.append(phoneModel);
        }
        deviceInfo = stringBuffer.toString();
        deviceId = DeviceUtil.getDeviceId(this);
    }

    //开启定位
    private void startLocation() {
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(new LocationReceiver());
        // The option object from app decides how often fixes arrive; the listener is registered
        // before start so no fix is missed.
        locationClient.setLocOption(app.createLocationOption());
        locationClient.start();
    }

    //请求获取定位和手机状态权限
    private void requestPermissions() {
        // RxPermissions emits a single Boolean for the whole set, true only when every listed
        // permission is granted. A denied storage or phone-state permission therefore also takes
        // the failure branch.
        RxPermissions.getInstance(baseContext)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
                .subscribe(this::handleLocationPermission);
    }

    /**
     * The loading dialog shown here stays up until a location error, a server result or
     * handleError dismisses it.
     */
    private void handleLocationPermission(Boolean aBoolean) {
        if (aBoolean) {
            showLoading("信息获取中...");
            loadDeviceInfo();
            startLocation();
        } else {
            showToast("定位失败，请在设置－应用程序开启位置权限");
        }
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * Branches on the clicked view's id; ids not listed are ignored.
     */
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_open:
                //打开相机权限
                RxPermissions.getInstance(this).request(new String[]{
                        Manifest.permission.CAMERA
                }).subscribe(this::handleCameraPermission);

                break;
            case R.id.img_check_agree:
                //复选框的逻辑
                view.setSelected(!view.isSelected());
                agreeChecked = view.isSelected();
                openButton.setEnabled(agreeChecked);
                break;
            case R.id.id_text_service_agree:
                //跳转到服务协议
                Intent protocolIntent = new Intent(this, ServiceAgreeActivity_.class);
                protocolIntent.putExtra("url", "file:///android_asset/dzsb_agreement.html");
                protocolIntent.putExtra("title", "服务协议");
                startActivity(protocolIntent);
                break;
        }
    }

    /**
     * Passes the last coordinates as strings, or "0.0" if no fix arrived. The 4005 request code
     * must match the one checked in onActivityResult.
     */
    void handleCameraPermission(Boolean aBoolean) {
        if (aBoolean) {
            //显示验证身份页面
            Intent intent = new Intent(this, CellphoneValidateActivity_.class);
            intent.putExtra("fromType", 3);
            intent.putExtra("uniqueDeviceId", deviceId);
            intent.putExtra("deviceInfo", deviceInfo);
            intent.putExtra("latitude", "" + latitude);
            intent.putExtra("longitude", "" + longitude);
            startActivityForResult(intent, 4005);
        } else {
            showToast("相机打开失败,请允许应用程序访问您的拍照权限");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4005:
                // Only a 4005 result of RESULT_OK closes the screen; a cancel leaves it open.
                if (resultCode == Activity.RESULT_OK) {
                    //结束开通电子社保卡页面
                    finish();
                }
                break;
        }
    }


    /**
     * Each good fix the client delivers starts a fresh server request; any other fix type only
     * ends with a toast.
     */
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                // GPS, network and offline fixes count as good; every other type goes to the error
                // toasts below.
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation
                        || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
                        || bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
                    //位置获取成功
                    longitude = bdLocation.getLongitude();
                    latitude = bdLocation.getLatitude();
                    //请求服务器
                    fetchMedicardInfo(encryptedUserInfo, "" + longitude, "" + latitude, deviceId, deviceInfo);
                } else {
                    if (bdLocation.getLocType() == BDLocation.TypeServerError) {
                        dismissLoading();
                        showToast("定位失败，请您检查是否禁用获取位置信息权限");
                    } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                        dismissLoading();
                        showToast("网络异常,请确认当前手机网络是否通畅");
                    } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                        dismissLoading();
                        showToast("定位失败，请检查运营商网络或者WiFi网络是否正常开启");
                    } else {
                        dismissLoading();
                        showToast("位置获取失败");
                    }
                }
            } else {
                //位置获取失败
                dismissLoading();
                showToast("位置信息获取失败");
            }
        }
    }

    /**
     * Uses its parameters, not the fields, for the query. Results come back on the main thread and
     * are dropped once the lifecycle binding ends the stream.
     */
    private void fetchMedicardInfo(String encryptedUserInfo, String longitude, String latitude, String deviceId2, String deviceInfo2) {
        //给订阅者指派一个线程
        String baseUrl = "https://www.insurance.example";
        ApiClient.createService(baseUrl, YbQueryApi.class)
                .queryElectronCard(YbQueryApi.serviceName, encryptedUserInfo, longitude, latitude, deviceId2, deviceInfo2)
                .subscribeOn(rx.schedulers.Schedulers.io())//指定异步线程执行网络请求
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())//指定事件显示到andoid main线程
                .compose(bindToLifecycle())//绑定生命周期
                .subscribe(this::showMedicardData,
                        this::handleError);
    }

    /**
     * Dismisses the loading dialog first, then picks a branch: null gives a generic network error,
     * success shows the card, code "801" shows the open-card form, and anything else shows the
     * server message.
     */
    void showMedicardData(UserElectMedicardData userElectMedicardData) {
        dismissLoading();
        if (userElectMedicardData == null) {
            showToast(getResources().getString(R.string.str_net_error));
        } else if (userElectMedicardData.isSuccess()) {
            //成功返回数据
            displayCardLayout.setVisibility(View.VISIBLE);
            UserElectMedicardInfo userElectMedicardInfo = userElectMedicardData.getInfo();
            if (userElectMedicardInfo != null) {
                realNameView.setText(userElectMedicardInfo.getName());
                socialCardView.setText(userElectMedicardInfo.getIdCard());
                medicalCardView.setText(userElectMedicardInfo.getMedicareNo());
                financialAccountView.setText(userElectMedicardInfo.getFinancialAccount());
                bankNameView.setText(userElectMedicardInfo.getBank());
                if (StringUtil.isNotEmpty(userElectMedicardInfo.getElectronId())
                        ) {
                    // The cast needs qrCodeImage to sit in a LinearLayout; the square size is set
                    // before the bitmap of the same size is drawn.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) qrCodeImage.getLayoutParams();
                    layoutParams.width = qrCodeSize;
                    layoutParams.height = qrCodeSize;
                    qrCodeImage.setLayoutParams(layoutParams);
                    scanQrcodeLayout.setVisibility(View.VISIBLE);
                    //显示二维码
                    Bitmap qrbitmap = QRCodeUtil.getQRImage(userElectMedicardInfo.getElectronId(), qrCodeSize, qrCodeSize, 0, null);
                    qrCodeImage.setImageBitmap(qrbitmap);
                } else {
                    // INVISIBLE rather than GONE keeps the QR area's space in the layout.
                    scanQrcodeLayout.setVisibility(View.INVISIBLE);
                }
            }
        } else if ("801".equals(userElectMedicardData.getCode())) {
            //显示本人信息和开通电子社保卡界面

            insuredLandView.setText("参保地      宁波市");
            userNameView.setText("真实姓名   " + userInfo3.getUserRealName());

            // Runs at once on the calling thread, so idCardView gets the masked id before the
            // layout below is shown.
            Observable.just(userInfo3.getPersonID())
                    .map(ElectronicMedicardActivity::formatIdCard)
                    .subscribe(idCardView::setText);
            cardNumberView.setText("卡号           " + userInfo3.getMedicareNo());

            openCardLayout.setVisibility(View.VISIBLE);
        } else {
            showToast(userElectMedicardData.getMsg());
        }

    }

    //身份证号脱敏显示，只保留首尾几位
    static String formatIdCard(String psersonId) {
        // Keeps indexes up to strIdx and after endIdx and masks the rest. For an 18-character id,
        // strIdx is 2 and endIdx is 13, so the first 3 and last 4 characters show and 11 become
        // '*'. For 5 characters, strIdx is 1 and endIdx is 4, giving two characters then "***". An
        // empty id returns only the label, and null throws.
        int idLenth = psersonId.length();
        int strIdx = idLenth <= 5 ? 1 : 2;
        int endIdx = idLenth - (idLenth <= 5 ? 1 : 5);
        StringBuilder resultBuilder = new StringBuilder();
        resultBuilder.append("身份证号   ");
        for (int i = 0; i < idLenth; i++) {
            resultBuilder.append(i <= strIdx || i > endIdx ? psersonId.charAt(i) : '*');
        }
        return resultBuilder.toString();
    }

    //异常情况下解析异常
    void handleError(Throwable throwable) {
        // Clears the loading dialog before the error is shown.
        dismissLoading();
        showNetworkError(throwable);
        throwable.printStackTrace();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored flag of 1 together with lockAvailable opens the lock pattern screen once;
        // writing 0 afterwards stops it reopening on the next resume.
        int pressTest = sdMemoryManage.getInteger("home_power_press");
        if (pressTest == 1 && lockAvailable) {
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), LockPatternActivity_.class);
            startActivity(intent);
            overridePendingTransition(R.anim.roll_up, R.anim.roll);
            sdMemoryManage.Put("home_power_press", 0);
        }
    }
}
