/*
 * Collects the bank-reserved phone number and an SMS code, then submits a card payment for an
 * order described by extras from the previous screen. The SMS link runs SendMsgTask and, on
 * success, starts a 60-second countdown that keeps the link disabled; the pay button runs
 * UnionPayTask. Both tasks answer in onResult, which treats request code 1 as the SMS reply and
 * code 2 as the payment reply. A successful payment opens a result screen chosen by payType, and a
 * failed one reports the error to the client callback and finishes every activity in the stack.
 * onDestroy stops the timer and cancels unfinished tasks.
 */
package com.lanrelio.ybtpay.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrelio.ybtpay.YBTPayClient;
import com.lanrelio.ybtpay.task.SendMsgTask;
import com.lanrelio.ybtpay.task.UnionPayTask;
import com.lanrelio.ybtpay.util.ActivityStack;
import com.lanrelio.ybtpay.util.PayRequestEncoder;
import com.lanrelio.ybtpay.util.ResponseParser2;
import com.lanrelio.ybtpay.util.ResourceUtil;
import com.lanrelio.ybtpay.util.StringUtil2;
import com.lanrelio.ybtpay.po.BaseResult;
import com.lanrelio.ybtpay.po.YbtBankCardInfo;
import com.lanrelio.ybtpay.po.YbtOrderInfo;
import com.lanrelio.ybtpay.po.YbtPayResult;

/**
 * 银联支付
 */
public class YbtUpPayActivity extends BaseActivity implements View.OnClickListener {
    private TextView getSmsTv;// 获取验证码
    private TextView titleTv;
    private EditText bindPhoneEt;// 银行预留手机
    private EditText verifyCodeEt;// 需要上传的验证码
    private Button upPayBtn;// 支付按钮
    private ImageView backIv;

    // 由前序页面携带过来的必要信息
    private long payMoney;
    /**
     * bankCard and ybtOrderInfo are only read in onCreate to copy the card number and order fields
     * below; those strings stay null if an extra is missing.
     */
    private YbtBankCardInfo bankCard;
    private YbtOrderInfo ybtOrderInfo;
    private String payType;

    private String appId;
    private String merchantNo;
    private String cardNo;
    private String orderId;
    private String orderNoTy;
    private String goodsName;
    private String goodsDesc;
    private String orderDesc;
    
    private String phone;
    private String smsCode;

    /**
     * Created once in initViews and started after each successful SMS send.
     */
    private SmsCountDownTimer countDownTimer;
    private SendMsgTask sendMsgTask;
    private UnionPayTask unionPayTask;

    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends the link is enabled again so another code can be requested.
            getSmsTv.setEnabled(true);
            getSmsTv.setText("点击获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left come from integer division, e.g. 59400 ms remaining shows "59s".
            Long millisUntilFinishedLong = millisUntilFinished / 1000;

            String text = millisUntilFinishedLong + "s";

            getSmsTv.setText(text);
        }

    }

    private void initViews() {

        getSmsTv = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_uppay_getSms", "id"));
        titleTv = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_title", "id"));
        titleTv.setText("银联支付");
        bindPhoneEt = (EditText) findViewById(ResourceUtil.getResourceId(baseContext, "edit_bind_cellphone", "id"));
        verifyCodeEt = (EditText) findViewById(ResourceUtil.getResourceId(baseContext, "edit_uppay_code", "id"));
        upPayBtn = (Button) findViewById(ResourceUtil.getResourceId(baseContext, "btn_uppay", "id"));
        backIv = (ImageView) findViewById(ResourceUtil.getResourceId(baseContext, "img_to_back", "id"));

        upPayBtn.setOnClickListener(this);
        getSmsTv.setOnClickListener(this);
        backIv.setOnClickListener(this);

        // 60000 ms in total with a 1000 ms tick gives about one label update per second for a
        // minute.
        countDownTimer = new SmsCountDownTimer(60000, 1000);
    }

    @Override
    public void onResult(int requestCode, String result) {
        super.onResult(requestCode, result);

        dismissLoading();

        if (StringUtil2.isNotBlank(result)) {
            // Both request code checks run for every reply, and each parses the reply on its own.
            if (requestCode == 1) {
                BaseResult baseResult = ResponseParser2.parseBaseResult(result);

                if (baseResult != null && "1000".equals(baseResult.getCode())) {
                    showToast("验证码发送成功");
                    // Disabling the link before the countdown blocks repeat sends until onFinish
                    // enables it again.
                    getSmsTv.setEnabled(false);
                    countDownTimer.start();
                } else {
                    showToast(baseResult == null ? "验证码发送失败" : baseResult.getMsg());
                }
            }

            if (requestCode == 2) {

                BaseResult baseResult = ResponseParser2.parseBaseResult(result);

                if (baseResult != null && "1000".equals(baseResult.getCode())) {

                    // 线上支付成功 获取结果
                	
                	if("1".equals(payType)){
                		
                        // payType "1" leads to YbtPayResultActivity, which also gets the amount;
                        // any other value, null included, leads to YbtZfPayResultActivity with
                        // only the order id.
                        Intent intent = new Intent(this, YbtPayResultActivity.class);
                        // The amount goes in as a long extra, matching the getLongExtra read in
                        // the result screen.
                        intent.putExtra("payMoney", payMoney);
                        intent.putExtra("orderNo", orderId);
                        startActivity(intent);
                        finish();
                		
                	}else{
                		  Intent intent = new Intent(this, YbtZfPayResultActivity.class);
                		  intent.putExtra("orderNo", orderId);
                          startActivity(intent);
                          finish();
                	}
                } else {

                    String qrInfo = null;
                    // An unparseable reply is reported as 1005 with a generic failure message;
                    // unlike the SMS branch, a failed payment ends the whole flow instead of
                    // letting the user retry.
                    String qrCode = baseResult == null ? "1005" : baseResult.getCode();
                    String qrMessage = baseResult == null ? "支付失败" : baseResult.getMsg();

                    YBTPayClient.getOnResponse().onResponse(new YbtPayResult(qrCode, qrMessage, qrInfo));
                    ActivityStack.getInstance().finishAll();
                }
            }

        } else {
            // A blank reply to either request only shows a toast and leaves the screen open, so
            // the user can try again.
            showToast("网络连接异常,请稍后再试");
        }

    }

  
    @Override
    public void onClick(View v) {
    	
        int id = v.getId();
        
        // Both inputs are read before the id checks, on every click including the back icon.
        phone = bindPhoneEt.getText().toString();
        smsCode = verifyCodeEt.getText().toString();
    	
        // The back icon only closes this screen, returning to the previous step without calling
        // the client callback.
        if (id == ResourceUtil.getResourceId(baseContext, "img_to_back", "id")) {
            finish();
        }
        // 点击获取验证码
        if (id == ResourceUtil.getResourceId(baseContext, "tv_uppay_getSms", "id")) {
         
            if (StringUtil2.isBlank(phone)) {
                showToast("请输入银行预留手机号");
                return;
            }

            // 加密此次提交的数据
            String encryptData = PayRequestEncoder.encryptPayPhone(appId, merchantNo, cardNo, orderNoTy, payMoney + "",
                    phone);
            // 发起一次短信发送 如果成功 倒计时60秒
            showLoading("处理中,请稍后...");

            // The encrypted phone request is the only argument to the task; the reply arrives in
            // onResult, where the loading dialog is dismissed.
            sendMsgTask = new SendMsgTask(this);
            sendMsgTask.setListener(this);
            sendMsgTask.execute(encryptData);

        }
        // 发起支付
        if (id == ResourceUtil.getResourceId(baseContext, "btn_uppay", "id")) {
         
            // The pay button repeats the phone check and also requires the SMS code before any
            // request is sent.
            if (StringUtil2.isBlank(phone)) {
                showToast("请输入银行预留手机号");
                return;
            }
            if (StringUtil2.isBlank(smsCode)) {
                showToast("请输入收到的验证码");
                return;
            }

            showLoading("支付中,请稍后...");

           

            // The amount is passed as its decimal string, e.g. 12345 becomes "12345", alongside
            // the order fields and the code the user typed.
            String encryptData = PayRequestEncoder.encryptPaymentOrder(appId, merchantNo, cardNo, orderNoTy,
                    payMoney + "", goodsName, goodsDesc, orderDesc, smsCode);

            // The task is kept in a field so onDestroy can cancel it if the screen closes
            // mid-request.
            unionPayTask = new UnionPayTask(this);
            unionPayTask.setCallback(this);
            unionPayTask.execute(encryptData);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getResourceId(baseContext, "activity_ybt_uppay", "layout"));

        payMoney = getIntent().getLongExtra("payMoney", 0);
        payType = getIntent().getStringExtra("payType");
        bankCard = (YbtBankCardInfo) getIntent().getSerializableExtra("info");
        ybtOrderInfo = (YbtOrderInfo) getIntent().getSerializableExtra("ybtOrderInfo");

        // Without the "info" extra cardNo stays null and is still passed to the encoder.
        if (bankCard != null)
            this.cardNo = bankCard.getCardNo();
        if (ybtOrderInfo != null) {

            this.appId = ybtOrderInfo.getAppId();
            this.merchantNo = ybtOrderInfo.getMerchantNo();

            this.orderId = ybtOrderInfo.getOrderId();
            this.orderNoTy = ybtOrderInfo.getOrderNoTy();
            this.goodsName = ybtOrderInfo.getGoodsName();
            this.goodsDesc = ybtOrderInfo.getGoodsDesc();
            this.orderDesc = ybtOrderInfo.getOrderDesc();
        }

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling the timer stops onTick and onFinish from touching views of a destroyed
        // screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (sendMsgTask != null && sendMsgTask.getStatus() != AsyncTask.Status.FINISHED) {
            sendMsgTask.cancel(true);
        }

        if (unionPayTask != null && unionPayTask.getStatus() != AsyncTask.Status.FINISHED) {
            unionPayTask.cancel(true);
        }
    }

}
