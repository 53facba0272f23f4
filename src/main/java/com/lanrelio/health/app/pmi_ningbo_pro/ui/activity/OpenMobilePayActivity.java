/*
 * Shows the mobile payment agreement in a web view and, on request, asks the account service to
 * enable mobile payment for the saved user. The agreement box starts checked, and btnClick keeps
 * the open button enabled only while it stays checked. A successful reply marks the saved user as
 * opened for payment, stores the user, moves on to SettlementPwdActivity_ and closes this screen.
 * Failures leave the user here with a message.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.AccountApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param.AuthRSARequest;
import com.lanrelio.health.app.pmi_ningbo_pro.util.MyWebChromeClient;

public class OpenMobilePayActivity extends BaseActivity {
    View openPayButton;

    WebView webView;

    TextView titleView;

    ImageView agreeCheckBox;

    //同意手机快捷支付服务协议
    boolean agreed;

    String userId;
    private UserInfo userInfo;
    /**
     * Local asset page shown in the web view.
     */
    private String agreementUrl = "file:///android_asset/pay_agreement.html";

    public void initView(){
        titleView.setText("开通移动支付");
        // Starts checked, so the open button is enabled without a tap.
        agreeCheckBox.setSelected(true);
        agreed = agreeCheckBox.isSelected();
        openPayButton.setEnabled(true);

        userInfo=app.loadUserInfo();
        if(userInfo!=null) {
            userId=userInfo.getUserId();
        }
        MyWebChromeClient chromeClient = new MyWebChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(agreementUrl);
    }

    public void btnClick(View view){
        switch (view.getId()){
            case R.id.img_check_agree:
                // Toggles the check state and mirrors it into agreed and the open button's enabled
                // state.
                view.setSelected(!view.isSelected());
                agreed = view.isSelected();
                openPayButton.setEnabled(agreed);
                break;
            case R.id.btn_open_payprocotol:
                openMobilePay();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void openMobilePay() {
        showLoading("正在开通...");
        // Only the user id is set on the request, which is sent as its toString() result.
        AuthRSARequest request = new AuthRSARequest();
        request.setUserId(userId);

        ApiClient.createAccountService("http://www.health-portal.example", AccountApi.class)
                .updateOpenPay(AccountApi.serviceName, request.toString())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::handleOpenResult, this::handleError);
    }


    void handleOpenResult(BaseResult result){
        dismissLoading();
        // A null reply shows a fixed failure text, and a failed reply shows the server's message;
        // the screen stays open.
        if (result == null || !result.isSuccess()) {
            showToast(result==null?"开通失败":result.getMsg());
            return;
        }

        showToast("开通成功");
        // "1" marks the saved user as opened for payment before moving to the settlement password
        // screen.
        userInfo.setIsOpenpay("1");
        app.saveUserInfo(userInfo);
        Intent intent=new Intent(this,SettlementPwdActivity_.class);
        startActivity(intent);
        finish();
    }

    void handleError(Throwable e) {
        dismissLoading();
        showNetworkError(e);
    }
}
