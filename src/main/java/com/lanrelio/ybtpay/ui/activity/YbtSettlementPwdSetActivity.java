/*
 * Lets the user set a six-character payment password, using the identity details and verification
 * code passed in by the previous screen. A click on the set button checks both inputs, encrypts
 * them with the intent values through PayRequestEncoder, and sends them with ResetPayPwdTask; the
 * reply comes back in onResult. On code 1000 the screen moves on to YbtPayInfoActivity and closes
 * itself, while other outcomes only show a toast so the user can retry. The back icon cancels the
 * payment with result 1002 and finishes every activity in the stack.
 */
package com.lanrelio.ybtpay.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrelio.ybtpay.YBTPayClient;
import com.lanrelio.ybtpay.task.ResetPayPwdTask;
import com.lanrelio.ybtpay.util.ActivityStack;
import com.lanrelio.ybtpay.util.PayRequestEncoder;
import com.lanrelio.ybtpay.util.ResponseParser2;
import com.lanrelio.ybtpay.util.ResourceUtil;
import com.lanrelio.ybtpay.util.StringUtil2;
import com.lanrelio.ybtpay.po.BaseResult;
import com.lanrelio.ybtpay.po.YbtPayResult;

/**
 * 结算密码设置
 */
public class YbtSettlementPwdSetActivity extends BaseActivity implements View.OnClickListener {
    private EditText newPwdEt;
    private EditText againPwdEt;
    private Button setPwdBtn;
    private ImageView backBtn;
    private TextView titleTv;

    /**
     * These values are filled from the intent in onCreate and only read when building the
     * encrypted request.
     */
    private String userName;// 用户姓名
    private String idCard;// 身份证
    private String payPwdFlag;// 移动支付密码
    private String verifyCode;// 验证码
    private String newPwd; // 新密码
    private String againPwd;// 确认密码

    private void initViews() {

        newPwdEt = (EditText) findViewById(ResourceUtil.getResourceId(baseContext, "edit_new_pwd", "id"));
        againPwdEt = (EditText) findViewById(ResourceUtil.getResourceId(baseContext, "edit__pwd_again", "id"));
        setPwdBtn = (Button) findViewById(ResourceUtil.getResourceId(baseContext, "btn_set_pwd", "id"));
        backBtn = (ImageView) findViewById(ResourceUtil.getResourceId(baseContext, "img_to_back", "id"));
        titleTv = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_title", "id"));
        titleTv.setText("设置移动支付密码");

        setPwdBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);

    }

    @Override
    public void onResult(int requestCode, String result) {
        super.onResult(requestCode, result);

        dismissLoading();

        if (StringUtil2.isNotBlank(result)) {
            BaseResult baseResult = ResponseParser2.parseBaseResult(result);

            // A null parse result falls into the failure branch and shows a generic failure toast
            // instead of a server message.
            if (baseResult != null && "1000".equals(baseResult.getCode())) {
                // 成功拿到结果 进入结算信息
                showToast("密码设置成功");
                
                // Both branches start YbtPayInfoActivity and finish this screen, so the pay type
                // does not change the next step here.
                if(YBTPayClient.getInstance().getPayType()==1){
                	startActivity(new Intent(getBaseContext(), YbtPayInfoActivity.class));
                	finish();
                }else{
                	startActivity(new Intent(getBaseContext(), YbtPayInfoActivity.class));
                	finish();
                }
            } else {
                showToast(baseResult == null ? "密码设置失败" : baseResult.getMsg());
            }
        } else {
            showToast("网络连接异常,请稍后再试");
        }
    }

    @Override
    public void onClick(View v) {

        // The back branch reports cancellation to the client and closes every activity in the
        // stack.
        int id = v.getId();

        // 关闭
        if (v.getId() == ResourceUtil.getResourceId(baseContext, "img_to_back", "id")) {
        	 
        	 YBTPayClient.getOnResponse().onResponse(new YbtPayResult("1002", "取消支付", null));
            ActivityStack.getInstance().finishAll();
        }

        // 设置密码
        if (id == ResourceUtil.getResourceId(baseContext, "btn_set_pwd", "id")) {

            newPwd = newPwdEt.getText().toString();
            againPwd = againPwdEt.getText().toString();

            // Checks run in order: blank, then length, then equality; the first failure shows its
            // toast and returns, so no request is sent. For example "12345" and "123456" stop at
            // the length check before the mismatch check.
            if (StringUtil2.isBlank(newPwd) || StringUtil2.isBlank(againPwd)) {

                showToast("密码不能为空");
                return;
            }

            if (newPwd.length() != 6 || againPwd.length() != 6) {

                showToast("密码需为6位数字");
                return;
            }

            if (!newPwd.equals(againPwd)) {
                showToast("俩次输入的密码不一致");
                return;
            }

            // Combines the intent values with the new password into one encrypted string, which is
            // the only argument the task receives.
            String passwordEncryptValue = PayRequestEncoder.encryptPayPwdChange(userName,
                    "resetPassword", payPwdFlag, verifyCode, idCard, newPwd);

            /*
             * 登记密码设置
             */
            showLoading("密码设置中...");

            // The task reports to onResult through setCallback, where dismissLoading closes the
            // dialog opened just above.
            ResetPayPwdTask resetPwdTask = new ResetPayPwdTask(this);
            resetPwdTask.setCallback(this);
            resetPwdTask.execute(passwordEncryptValue);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getResourceId(baseContext, "activity_ybt_settlement_pwd_set", "layout"));

        // The launching screen must use the keys "isPaypwd" and "veryCode"; a missing extra leaves
        // the field null.
        userName = getIntent().getStringExtra("userName");
        idCard = getIntent().getStringExtra("idCard");
        payPwdFlag = getIntent().getStringExtra("isPaypwd");
        verifyCode = getIntent().getStringExtra("veryCode");

        initViews();
    }
}
