/*
 * Shows the mobile-payment agreement from a local asset in a WebView, beside an agree toggle that
 * enables the open button. Tapping that button sends the encoded user id through an
 * UpdateOpenPayTask that reports back to onResult. User details arrive as a serialized user-info
 * extra and are copied into fields in onCreate before initViews runs. On success code 200, the
 * user status picks the next step: status 0 goes on to payment (a check-type dialog when payType
 * is 1, otherwise the pay info screen), and any other status goes to the liveness check. Leaving
 * by the back key or the back button cancels the task, reports code 1002 and closes every activity
 * in ActivityStack.
 */
package com.lanrelio.ybtpay.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrelio.ybtpay.YBTPayClient;
import com.lanrelio.ybtpay.task.UpdateOpenPayTask;
import com.lanrelio.ybtpay.util.ActivityStack;
import com.lanrelio.ybtpay.util.Dialogs;
import com.lanrelio.ybtpay.util.PayRequestEncoder;
import com.lanrelio.ybtpay.util.ResourceUtil;
import com.lanrelio.ybtpay.util.ResponseParser2;
import com.lanrelio.ybtpay.util.StringUtil2;
import com.lanrelio.ybtpay.po.BaseResult;
import com.lanrelio.ybtpay.po.YBTPayArgument;
import com.lanrelio.ybtpay.po.YbtPayResult;
import com.lanrelio.ybtpay.po.YbtUserInfo;

/**
 * 开通移动支付页面
 */

public class YbtOpenMobilePayActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView backButton;
    private ImageView agreeCheck;
    private String agreementUrl = "file:///android_asset/zxcf_agreement.html";
    private Button openButton;
    private String payType;
    private String accessToken;

    private String medicalCard;
    private String idCard;

    private String userId;
    private String realName;
    private String userName;
    private String userStatus;

    private WebView webView;

    /**
     * Mirrors the toggle's selected state; it starts true because initViews preselects the toggle.
     */
    boolean agreed;
    private YbtUserInfo userInfo;
    /**
     * Copied from the user info's pay-password flag and handed, together with payArgument from the
     * intent, to the check-type dialog.
     */
    private String hasPayPassword;
    private YBTPayArgument payArgument;
    private UpdateOpenPayTask openTask;


    private void initViews() {
        backButton = (ImageView) findViewById(ResourceUtil.getResourceId(baseContext, "img_to_back", "id"));
        titleView = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_title", "id"));
        titleView.setText("开通移动支付");
        backButton.setOnClickListener(this);
        agreeCheck = (ImageView) findViewById(ResourceUtil.getResourceId(baseContext, "img_check_agree", "id"));
        agreeCheck.setOnClickListener(this);
        openButton = (Button) findViewById(ResourceUtil.getResourceId(baseContext, "btn_open_mobilePay", "id"));
        openButton.setOnClickListener(this);

        // The agreement starts accepted, so the open button works without touching the toggle.
        agreeCheck.setSelected(true);
        agreed = agreeCheck.isSelected();
        openButton.setEnabled(true);
        webView = (WebView) findViewById(ResourceUtil.getResourceId(baseContext, "webview", "id"));
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(agreementUrl);
    }


    @Override
    public void onResult(int result, String data) {
        super.onResult(result, data);
        dismissLoading();
        if (StringUtil2.isNotBlank(data)) {
            BaseResult baseResult = ResponseParser2.parseBaseResult(data);
            // This request treats 200 as success, while the other screens check for 1000.
            if (baseResult != null && "200".equals(baseResult.getCode())) {
                //已经开通移动支付
                if ("0".equals(userStatus)) {
                    if ("1".equals(payType)) {
                        Dialogs.showCheckTypeDialog(this, hasPayPassword, payArgument);
                    } else {
                        startActivity(new Intent(baseContext, YbtPayInfoActivity.class));
                    }
                } else {
                    // A status other than 0, including a null status, leads to the liveness check
                    // with the identity values from onCreate. This page is not finished, so it
                    // stays on the back stack.
                    Intent intent = new Intent(baseContext, LivingCheckActivity.class);
                    intent.putExtra("accessToken", accessToken);
                    intent.putExtra("medicalCard", medicalCard);
                    intent.putExtra("idCard", idCard);
                    intent.putExtra("realName", realName);
                    intent.putExtra("userId", userId);
                    startActivity(intent);
                }

            } else {
                // A failure only shows a toast and keeps the page open, so the user can tap the
                // open button again.
                showToast(baseResult == null ? "开通失败" : baseResult.getMsg());
            }
        } else {
            showToast("网络连接异常,请稍后再试");
        }
    }


    private void cancelOpenTask() {
        // Cancelling with interruption and then clearing the reference means any later call finds
        // null and does nothing.
        if (openTask != null) {
            openTask.cancel(true);
            openTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        cancelOpenTask();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        cancelOpenTask();
        YBTPayClient.getOnResponse().onResponse(new YbtPayResult("1002", "取消支付", null));
        ActivityStack.getInstance().finishAll();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        int id_back = ResourceUtil.getResourceId(baseContext, "img_to_back", "id");
        int id_checkAgree = ResourceUtil.getResourceId(baseContext, "img_check_agree", "id");
        int id_openMobilePay = ResourceUtil.getResourceId(baseContext, "btn_open_mobilePay", "id");
        if (id == id_back) {
            cancelOpenTask();
            YBTPayClient.getOnResponse().onResponse(new YbtPayResult("1002", "取消支付", null));
            ActivityStack.getInstance().finishAll();
        }
        if (id == id_checkAgree) {
            // The toggle flips its own selected state and the open button follows it, so unticking
            // the agreement disables opening.
            view.setSelected(!view.isSelected());
            agreed = view.isSelected();
            openButton.setEnabled(agreed);
        }
        if (id == id_openMobilePay) {
            showLoading("正在开通...");
            // A new task is created on every tap, since an AsyncTask instance runs only once.
            String parameters = PayRequestEncoder.encryptUserId(userId);
            openTask = new UpdateOpenPayTask(this);
            openTask.setListener(this);
            openTask.execute(parameters);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(baseContext, "activity_ybt_open_mobilepay", "layout"));
        medicalCard = getIntent().getStringExtra("medicalCard");
        idCard = getIntent().getStringExtra("idCard");
        payType = getIntent().getStringExtra("payType");
        // The user info supplies id, token, status, real name, pay-password flag and user name;
        // without it, all of those fields stay null.
        userInfo = (YbtUserInfo) getIntent().getSerializableExtra("info");//用户信息
        payArgument = (YBTPayArgument) getIntent().getSerializableExtra("tz");
        if (userInfo != null) {
            userId = userInfo.getUserId();
            accessToken = userInfo.getAccessToken();
            userStatus = userInfo.getUserStatus();
            realName = userInfo.getUserRealName();
            hasPayPassword = userInfo.getIsPaypwd();
            userName = userInfo.getUserName();
        }
        initViews();
    }
}
