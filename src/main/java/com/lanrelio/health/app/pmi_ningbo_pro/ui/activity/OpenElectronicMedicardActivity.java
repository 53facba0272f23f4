/*
 * Asks an insurance query service to open an electronic card for the logged-in user and shows the
 * issued card details. initView encrypts the saved user info and sends it with the location and
 * device values held in fields. handleOpenResult fills the text views and shows the preview and
 * success layouts; any failure shows a message and closes the screen. The opened flag links the
 * reply to navigation: back reports RESULT_OK only after a successful open, while the confirm
 * button always reports it.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserElectMedicardData;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserElectMedicardInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.YbQueryApi;
import com.lanrelio.health.app.pmi_ningbo_pro.util.LogUtils;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

public  class OpenElectronicMedicardActivity extends BaseActivity{

    TextView titleView;

    TextView socialCardView;

    TextView medicalCardView;

    TextView financialAccountView;

    TextView headerTitleView;

    TextView bankNameView;

    LinearLayout successLayout;

    ViewGroup previewLayout;

    String uniqueDeviceId;//设备id

    String deviceInfo;

    String latitude;

    String longitude;

    private String encryptedUserInfo;//已加密用户信息

    /**
     * Set only after a successful reply; decides whether leaving by back returns RESULT_OK.
     */
    private boolean opened = false;

    public void initView(){
        headerTitleView.setText("电子社保卡");
        UserInfo userInfo=app.loadUserInfo();
        // Without saved user info no request is sent, and the screen stays as laid out.
        if(userInfo!=null) {
            encryptedUserInfo = StringUtil.getAESEncryptionString(userInfo);
            requestOpen(encryptedUserInfo,longitude,latitude,uniqueDeviceId,deviceInfo);
        }
    }

    private void requestOpen(String encryptedUserInfo,String longitude,String latitude,String uniqueDeviceId,String deviceInfo){
        // Logs the location and device values at error level before each request.
        LogUtils.e("longitude:" + longitude + " latitude:" + latitude +
                "  uniqueDeviceId:" + uniqueDeviceId+" deviceInfo:"+deviceInfo);

        showLoading("正在开通...");
        // Runs on the io scheduler, delivers on the main thread, and is tied to the activity
        // lifecycle through bindToLifecycle.
        ApiClient.createService("http://www.health-portal.example", YbQueryApi.class)
                .openElectronCard(YbQueryApi.serviceName, encryptedUserInfo, longitude, latitude, uniqueDeviceId,deviceInfo)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::handleOpenResult, this::handleError);
    }

    void handleOpenResult(UserElectMedicardData data) {
        dismissLoading();
        if (data == null || !data.isSuccess()) {
            // A null reply shows the app's network error string, and a failed reply shows the
            // server's message. Either way the screen closes.
            showToast(data == null ? getResources().getString(R.string.str_net_error) : data.getMsg());
            finish();
            return;
        }

        opened = true;
        UserElectMedicardInfo info = data.getInfo();
        // A reply without card info still counts as opened; the layouts are shown with the text
        // views unchanged.
        if (info != null) {
            titleView.setText(info.getName());
            socialCardView.setText(info.getIdCard());
            medicalCardView.setText(info.getMedicareNo());
            financialAccountView.setText(info.getFinancialAccount());
            bankNameView.setText(info.getBank());
        }

        previewLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.VISIBLE);
    }

    void handleError(Throwable e) {
        dismissLoading();
        showNetworkError(e);
        e.printStackTrace();
        // Network errors also close the screen, before any OK result is set.
        finish();
    }

    public void btnClick(View view){
        switch (view.getId()){
            case R.id.btn_back:
                // Back sets RESULT_OK only when opened is true; otherwise no result is set here.
                if (opened) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
                break;
            case R.id.btn_check_i_know:
                // The confirm button reports RESULT_OK whether or not opened is set.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lock pattern screen opens once each time the stored "home_power_press" flag is 1 and
        // lockAvailable is set; the flag is then reset to 0.
        if(sdMemoryManage.getInteger("home_power_press") == 1 && lockAvailable){
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), LockPatternActivity_.class);
            startActivity(intent);
            overridePendingTransition(R.anim.roll_up, R.anim.roll);
            sdMemoryManage.Put("home_power_press", 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and mirrors the back button, setting RESULT_OK only after a
        // successful open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (opened) {
                setResult(Activity.RESULT_OK);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
