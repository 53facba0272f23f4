/*
 * Collects a phone number and password, checks them locally, and sends them in one encoded request
 * through a RegisterTask whose listener is this activity. The request also carries the identity
 * values gathered in onCreate: an access token from preferences plus id card, medical card and
 * real name from the launching intent. onCreate must set these before initViews runs, because
 * initViews displays two of them. The reply arrives in onResult, which either moves on to the
 * liveness screen or reports a result through YBTPayClient's response callback and closes every
 * activity in ActivityStack. The back key and the back button report code 1002 the same way.
 */
package com.lanrelio.ybtpay.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrelio.ybtpay.YBTPayClient;
import com.lanrelio.ybtpay.task.RegisterTask;
import com.lanrelio.ybtpay.util.ActivityStack;
import com.lanrelio.ybtpay.util.Dialogs;
import com.lanrelio.ybtpay.util.InputValidator;
import com.lanrelio.ybtpay.util.PayRequestEncoder;
import com.lanrelio.ybtpay.util.ResourceUtil;
import com.lanrelio.ybtpay.util.ResponseParser2;
import com.lanrelio.ybtpay.util.StringUtil2;
import com.lanrelio.ybtpay.po.BaseResult;
import com.lanrelio.ybtpay.po.YbtPayResult;
import com.lanrelio.ybtpay.po.YbtUserInfo;

import java.util.HashMap;

/**
 * 信息录入页面。提交手机号和密码，成功后跳转到活体验证页面
 *
 */
public class YbtInformationInputActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView backButton;
    private EditText phoneEdit;
    private EditText passwordEdit;

    private TextView nextButton;
    private TextView realNameView;
    private TextView medicalCardView;
    private RegisterTask registerTask;
    private String phone;
    private String password;
    /**
     * Filled once in onCreate and never changed afterwards; all four identity values are both
     * encoded into the request and forwarded to LivingCheckActivity.
     */
    private String accessToken;
    private String medicalCard;
    private String idCard;
    private String realName;

    private void initViews() {
        titleView = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_title", "id"));
        titleView.setText("信息录入");
        backButton = (ImageView) findViewById(ResourceUtil.getResourceId(baseContext, "img_to_back", "id"));
        nextButton = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_info_next", "id"));
        phoneEdit = (EditText) findViewById(ResourceUtil.getResourceId(baseContext, "edit_cellphone", "id"));
        passwordEdit = (EditText) findViewById(ResourceUtil.getResourceId(baseContext, "edit_password", "id"));

        realNameView = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_realname", "id"));
        medicalCardView = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_medicalCard", "id"));

        // Blank or null values are skipped, so the layout's own text stays in place when an extra
        // is missing.
        if (StringUtil2.isNotBlank(medicalCard)) {
            medicalCardView.setText(medicalCard);
        }

        if (StringUtil2.isNotBlank(realName)) {
            realNameView.setText(realName);
        }
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void submit() {
        // The checks run in a fixed order, and the first failure shows its message and returns.
        // For example, an empty phone field is reported before any password rule is looked at.
        if (StringUtil2.isBlank(phoneEdit.getText().toString())) {
            showToast("请输入用户名");
            return;
        }
        if (!InputValidator.isValidPhone(phoneEdit.getText().toString())) {
            showToast("手机号码格式不正确");
            return;
        }
        if (StringUtil2.isBlank(passwordEdit.getText().toString())) {
            showToast("请输入密码");
            return;
        }
        if (!InputValidator.isValidPasswordLength(passwordEdit.getText().toString())) {
            showToast("密码至少为6位,不能超过16位");
            return;
        }
        if (!InputValidator.isValidPasswordFormat(passwordEdit.getText().toString())) {
            showToast("密码必须包含字母和数字");
            return;
        }
        // The fields are set only after every check passes, so they hold the last input that was
        // actually sent.
        phone = phoneEdit.getText().toString();
        password = passwordEdit.getText().toString();
        showLoading("正在加载...");
        // A new task is created on each submit because an AsyncTask instance can execute only
        // once; keeping the reference lets onDestroy cancel it.
        registerTask = new RegisterTask(this);
        registerTask.setListener(this);
        String parameters = PayRequestEncoder.encryptUserProfile(phone, password, accessToken, medicalCard, realName, idCard);
        registerTask.execute(parameters);
    }


    @Override
    public void onResult(int result, String data) {
        super.onResult(result, data);
        dismissLoading();
        if (StringUtil2.isNotBlank(data)) {
            HashMap<Object, Object> map = ResponseParser2.parseUserInfoResponse(data);
            BaseResult baseResult = (BaseResult) map.get("result");
            YbtUserInfo userInfo = (YbtUserInfo) map.get("userInfo");
            // Only code 1000 counts as success. If the parsed user info is missing in that case,
            // nothing further happens and the form stays open for another try.
            if (baseResult != null && "1000".equals(baseResult.getCode())) {
                if (userInfo != null) {
                    String userId = userInfo.getUserId();
                    Intent intent = new Intent(baseContext, LivingCheckActivity.class);
                    intent.putExtra("accessToken", accessToken);
                    intent.putExtra("medicalCard", medicalCard);
                    intent.putExtra("idCard", idCard);
                    intent.putExtra("realName", realName);
                    // userId comes from the server reply; the other extras are passed through
                    // exactly as this page received them.
                    intent.putExtra("userId", userId);
                    startActivity(intent);//跳转到活体验证
                    finish();
                }
            } else {
                // With no parsed result, code 1001 and the network-error message are reported;
                // otherwise the server's own code and message are passed to the callback before
                // every activity closes.
                String code = baseResult == null ? "1001" : baseResult.getCode();
                String message = baseResult == null ? "网络连接异常,请稍后再试" : baseResult.getMsg();
                YBTPayClient.getOnResponse().onResponse(new YbtPayResult(code, message, null));
                ActivityStack.getInstance().finishAll();
            }
        } else {
            // An empty reply is treated as a network failure and ends the whole flow with code
            // 1001.
            YBTPayClient.getOnResponse().onResponse(new YbtPayResult("1001", "网络连接异常,请稍后再试", null));
            ActivityStack.getInstance().finishAll();
        }

    }

    @Override
    public void onBackPressed() {
        YBTPayClient.getOnResponse().onResponse(new YbtPayResult("1002", "取消支付", null));
        ActivityStack.getInstance().finishAll();
        // Any dialog still showing is dismissed so it does not outlive the closed activities.
        Dialogs.dismissCurrent();

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids are looked up by resource name on every click, so the comparison never relies on
        // compile-time id constants.
        int id_back = ResourceUtil.getResourceId(baseContext, "img_to_back", "id");
        int id_next = ResourceUtil.getResourceId(baseContext, "tv_info_next", "id");
        if (id == id_back) {
            YBTPayClient.getOnResponse().onResponse(new YbtPayResult("1002", "取消支付", null));
            ActivityStack.getInstance().finishAll();
        }
        if (id == id_next) {
            submit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(baseContext, "activity_ybt_information_input", "layout"));
        accessToken = preferenceHelper.getString("accessToken");
        idCard = getIntent().getStringExtra("idCard");
        medicalCard = getIntent().getStringExtra("medicalCard");
        realName = getIntent().getStringExtra("name");

        initViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a task that has not finished is cancelled, with interruption allowed. The current
        // dialog is closed along with the page.
        if (registerTask != null && registerTask.getStatus() != AsyncTask.Status.FINISHED) {
            registerTask.cancel(true);
        }
        Dialogs.dismissCurrent();
    }

}
