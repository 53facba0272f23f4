/*
 * Shows an order's amounts read from preferences, asks the server which pay channels apply, and
 * then starts payment on the chosen channel. onCreate runs readArguments, then initViews, then a
 * GetApiTask with the app key. onResult handles result 1 as that channel reply: it adds app id,
 * merchant number and secret to orderInfo before showFunds builds the radio buttons. It handles
 * result 2 as the reply to the LockOrderTask started by lockOrder. The pay button acts only on
 * channel 1, where startPay uses the self-pay amount in fen and payType to lock the order, open
 * the bank card page or report success. Each failure or cancel reports through YBTPayClient's
 * callback and closes all activities in ActivityStack.
 */
package com.lanrelio.ybtpay.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanrelio.ybtpay.YBTPayClient;
import com.lanrelio.ybtpay.task.GetApiTask;
import com.lanrelio.ybtpay.task.LockOrderTask;
import com.lanrelio.ybtpay.util.ActivityStack;
import com.lanrelio.ybtpay.util.MoneyUtil;
import com.lanrelio.ybtpay.util.ResourceUtil;
import com.lanrelio.ybtpay.util.ResponseParser2;
import com.lanrelio.ybtpay.util.StringUtil2;
import com.lanrelio.ybtpay.po.BaseResult;
import com.lanrelio.ybtpay.po.YbtOrderInfo;
import com.lanrelio.ybtpay.po.YbtPayResult;

import java.util.HashMap;

/**
 * 支付信息查询页面
 */
public class YbtPayInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private ImageView backButton;
    private LinearLayout channelLayout;
    private RadioGroup channelGroup;
    private RadioButton yongyiButton;
    private RadioButton zhifubaoButton;
    private RadioButton jinrongButton;
    private TextView orderIdView;
    private TextView goodNameView;
    private TextView sumMoneyView;
    private TextView ybMoneyView;
    private TextView zfMoneyView;
    private TextView countDownView;
    private Button payButton;
    private LinearLayout resultLayout;
    private LinearLayout moneyLayout;
    private ImageView lineImage;
    private LockOrderTask lockTask;

    private String appKey;
    private String orderNo;
    private String orderNoType;
    private String feeType;
    private String sumMoney;
    private String zfMoney;
    private String ybMoney;
    private String subject;
    private String body;
    private String description;
    private String userName;
    private String medicalCard;
    /**
     * These flags are set by showFunds when the matching token appears in the channel list, and
     * they decide which button starts checked.
     */
    private boolean yongtPayEnabled;
    private boolean sbaccEnabled;
    private boolean alipayEnabled;
    /**
     * The self-pay amount in fen, derived from zfMoney in initViews. It picks the branch in
     * startPay and after a successful lock, and it is sent to the bank card page.
     */
    private long payMoneyFen;
    private GetApiTask getApiTask;
    private String[] fundArray = null;
    /**
     * The values 1, 2 and 3 stand for the sbacc, yongtpay and alipay buttons. It starts at 1, so
     * the pay button acts even before any selection is made.
     */
    private int payChannel = 1;
    private String appSecret;
    private String appId;
    private String merchantNo;
    private String fundList;
    private String payType;
    /**
     * readArguments fills in the descriptive order fields, and the channel reply later adds app
     * id, merchant number and secret. The whole object then goes to the bank card page.
     */
    private YbtOrderInfo orderInfo = new YbtOrderInfo();

    private long getApiTime = 0;
    private long hasPayPswTime = 0;
    private long hasPayPswOpenApiTime = 0;
    private long noPayPswTime = 0;
    private long noPayPswLTime = 0;

    /**
     * Each checked button sets its channel number; an id that matches none of the three leaves
     * payChannel unchanged.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            if (checkedId == jinrongButton.getId()) {
                payChannel = 1;
            }
            if (checkedId == yongyiButton.getId()) {
                payChannel = 2;
            }
            if (checkedId == zhifubaoButton.getId()) {
                payChannel = 3;
            }
        }
    };

    /**
     * Some traced cases: 1250 with payType "1" locks the order, and 1250 with any other payType,
     * including null, opens the bank card page directly. 0 with "1" still locks the order, while 0
     * with another payType reports code 1000 and closes everything. A negative amount also falls
     * into that last branch.
     */
    private void startPay(long amount) {
        //依据自付金额和payType决定锁定订单、打开银行卡页面或直接返回支付成功
        if (amount > 0 && "1".equals(payType)) {
            lockOrder(orderNo);
        } else if (amount > 0 && !"1".equals(payType)) {
            openBankCardPage();
        } else if (amount == 0 && "1".equals(payType)) {
            lockOrder(orderNo);
        } else {
            YBTPayClient.getOnResponse().onResponse(new YbtPayResult("1000", "支付成功", null));
            ActivityStack.getInstance().finishAll();
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_title", "id"));
        titleView.setText("支付订单");
        payButton = (Button) findViewById(ResourceUtil.getResourceId(baseContext, "btn_to_pay", "id"));
        backButton = (ImageView) findViewById(ResourceUtil.getResourceId(baseContext, "img_to_back", "id"));
        channelLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(baseContext, "linear_payChannel", "id"));
        resultLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(baseContext, "linear_result", "id"));
        moneyLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(baseContext, "lv_yibao_money", "id"));
        lineImage = (ImageView) findViewById(ResourceUtil.getResourceId(baseContext, "img_line", "id"));

        // The result area and pay button stay hidden until the channel reply arrives, so payment
        // cannot start before orderInfo holds the merchant data.
        resultLayout.setVisibility(View.GONE);
        payButton.setVisibility(View.GONE);// 获取支付方式回来后才显示

        // A blank or null payType only hides this row; the insurance amount is still parsed below.
        if (StringUtil2.isBlank(payType)){
            moneyLayout.setVisibility(View.GONE);// 医保金额展示
        }

        orderIdView = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_orderId", "id"));
        goodNameView = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_goodName", "id"));
        sumMoneyView = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_sumMoney", "id"));
        ybMoneyView = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_ybMoney", "id"));
        zfMoneyView = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_zfMoney", "id"));
        countDownView = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_countDown", "id"));

        channelGroup = (RadioGroup) findViewById(ResourceUtil.getResourceId(baseContext, "group", "id"));
        jinrongButton = (RadioButton) findViewById(ResourceUtil.getResourceId(baseContext, "btn_pay_jinrong", "id"));
        zhifubaoButton = (RadioButton) findViewById(ResourceUtil.getResourceId(baseContext, "btn_pay_zhifubao", "id"));
        yongyiButton = (RadioButton) findViewById(ResourceUtil.getResourceId(baseContext, "btn_pay_yongyi", "id"));
        channelGroup.setOnCheckedChangeListener(checkedChangeListener);

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        orderIdView.setText(orderNo);
        goodNameView.setText(subject);
        // parseDouble throws on a null or non-numeric stored amount, so all three amounts must
        // already be stored as numbers when this page opens.
        sumMoneyView.setText("¥" + com.lanrelio.ybtpay.util.MoneyUtil.roundToTwoDecimals(Double.parseDouble(sumMoney)));
        ybMoneyView.setText("¥" + com.lanrelio.ybtpay.util.MoneyUtil.roundToTwoDecimals(Double.parseDouble(ybMoney)));// 医保金额展示
        zfMoneyView.setText("¥" + MoneyUtil.roundToTwoDecimals(Double.parseDouble(zfMoney)));// 自付金额展示
        // The self-pay amount is rounded to two decimals, multiplied by 100 and rounded to a whole
        // number. For example, "12.5" gives 1250 fen; Math.round absorbs floating-point error in
        // the product instead of truncating it.
        payMoneyFen = (int) Math.round(MoneyUtil.roundToTwoDecimals(Double.parseDouble(zfMoney))*100);
    }

    /**
     * This must run before initViews, which displays these values and parses the amounts. The
     * order type is stored under the key orderNoTy and the user name under name.
     */
    private void readArguments() {//读取该类的几个重要参数，便于跳转到其他的Activity和Task中
        appKey = preferenceHelper.getString("appKey");
        orderNo = preferenceHelper.getString("orderNo");
        orderNoType = preferenceHelper.getString("orderNoTy");
        feeType = preferenceHelper.getString("feeType");
        sumMoney = preferenceHelper.getString("sumMoney");
        zfMoney = preferenceHelper.getString("zfMoney");
        ybMoney = preferenceHelper.getString("ybMoney");
        subject = preferenceHelper.getString("subject");
        body = preferenceHelper.getString("body");
        description = preferenceHelper.getString("description");
        payType = preferenceHelper.getString("payType");
        userName = preferenceHelper.getString("name");//用户姓名
        medicalCard = preferenceHelper.getString("medicalCard");//医疗id

        orderInfo.setOrderNoTy(orderNoType);
        orderInfo.setGoodsName(subject);
        orderInfo.setGoodsDesc(body);
        orderInfo.setOrderDesc(description);
        orderInfo.setOrderId(orderNo);
    }

    private void showFunds(String result) {
        resultLayout.setVisibility(View.VISIBLE);//显示出结果包装布局
        // A blank channel list hides the whole channel section and leaves the pay button hidden,
        // so only the back action remains.
        if (StringUtil2.isNotBlank(result)) {
            payButton.setVisibility(View.VISIBLE);// 获取支付方式回来后才显示
            // Tokens are compared exactly, so "alipay,sbacc" shows two buttons, while an unknown
            // token or one with surrounding spaces, such as " sbacc", is ignored.
            fundArray = result.split(",");// 展示的支付配置方式
            if (fundArray != null && fundArray.length > 0) {//设置RadioButton状态
                for (int i = 0; i < fundArray.length; i++) {
                    if ("alipay".equals(fundArray[i])) {
                        zhifubaoButton.setVisibility(View.VISIBLE);
                        alipayEnabled = true;
                    } else if ("yongtpay".equals(fundArray[i])) {
                        yongyiButton.setVisibility(View.VISIBLE);
                        yongtPayEnabled = true;
                    } else if ("sbacc".equals(fundArray[i])) {
                        jinrongButton.setVisibility(View.VISIBLE);
                        sbaccEnabled = true;
                    }
                }
                // With "alipay,sbacc", the sbacc button wins and payChannel becomes 1. If no known
                // token matched, the last branch still selects channel 3.
                if (sbaccEnabled) {//默认选中的是金融工付
                    payChannel = 1;//有金融工付就选中金融工付，否则有yongyiPay就选中yongyiPay，否则选中就是支付宝
                    jinrongButton.setChecked(true);
                } else if (yongtPayEnabled) {
                    payChannel = 2;
                    yongyiButton.setChecked(true);
                } else {
                    payChannel = 3;
                    zhifubaoButton.setChecked(true);
                }
            }
        } else {
            channelLayout.setVisibility(View.GONE);
        }
    }

    private void openBankCardPage() {//打开银行卡信息页面
        Intent intent = new Intent(this, YbtBankCardInfoActivity.class);
        intent.putExtra("name", userName);
        intent.putExtra("medicalCard", medicalCard);
        // The amount is sent as a long number of fen, not the yuan text shown on screen.
        intent.putExtra("payMoney", payMoneyFen);
        intent.putExtra("ybtOrderInfo", orderInfo);
        intent.putExtra("fromType", 1);// 从支付信息页面跳转到银行卡信息录入页面
        intent.putExtra("payType", payType);
        startActivity(intent);

    }

    /**
     * 锁定订单
     *
     * @param orderNo 订单号
     */
    private void lockOrder(String orderNo) {
        // Each call creates a new LockOrderTask, since an AsyncTask runs only once; the reference
        // lets onDestroy cancel it.
        showLoading("加载中...");
        lockTask = new LockOrderTask(this);
        lockTask.setListener(this);
        lockTask.execute(orderNo);
    }

    @Override
    public void onResult(int result, String data) {
        super.onResult(result, data);
        dismissLoading();
        // Success here needs code 1000 and a parsed order object; any other outcome reports a
        // failure and closes the flow.
        if (result == 1) {
            if (StringUtil2.isNotBlank(data)) {
                HashMap<Object, Object> map = ResponseParser2.parseOrderInfoResponse(data);
                BaseResult baseResult = (BaseResult) map.get("result");
                YbtOrderInfo order = (YbtOrderInfo) map.get("orderInfo");
                if (baseResult != null && "1000".equals(baseResult.getCode())) {
                    resultLayout.setVisibility(View.VISIBLE);
                    if (order != null) {
                        appId = order.getAppId();
                        appSecret = order.getAppSecret();
                        merchantNo = order.getMerchantNo();
                        fundList = order.getFundList();
                        fundList = "sbacc";
                        orderInfo.setAppId(appId);
                        orderInfo.setMerchantNo(merchantNo);
                        orderInfo.setAppSecret(appSecret);
                        showFunds(fundList);
                    } else {
                        YBTPayClient.getOnResponse().onResponse(new YbtPayResult("1001", "网络连接异常,请稍后再试", null));
                        ActivityStack.getInstance().finishAll();
                    }
                } else {
                    // With no parsed result, code 1001 and the network message are reported;
                    // otherwise the server's code and message are passed on.
                    String code = baseResult == null ? "1001" : baseResult.getCode();
                    String message = baseResult == null ? "网络连接异常,请稍后再试" : baseResult.getMsg();
                    YBTPayClient.getOnResponse().onResponse(new YbtPayResult(code, message, null));
                    ActivityStack.getInstance().finishAll();
                }
            } else {
                YBTPayClient.getOnResponse().onResponse(new YbtPayResult("1001", "网络连接异常,请稍后再试", null));
                ActivityStack.getInstance().finishAll();
            }
        }
        // Unlike result 1, an empty lock reply only shows a toast and leaves the page open.
        if (result == 2) {
            if (StringUtil2.isNotBlank(data)) {
                BaseResult baseResult = ResponseParser2.parseBaseResult(data);
                if (baseResult != null && "1000".equals(baseResult.getCode())) {
                    if (payMoneyFen > 0){//锁号成功，依据自付费用金额如果大于0，则跳转到银行卡信息录入
                        openBankCardPage();
                    }else {//锁号成功，依据自付费用金额如果等于0，则跳转到支付结果展示页面
                        Intent intent = new Intent(this, YbtPayResultActivity.class);
                        intent.putExtra("orderNo", orderNo);
                        startActivity(intent);
                        finish();//从锁号成功跳转到支付结果，因此需要finish当前activity
                    }

                } else {
                    // When nothing was parsed, a failed lock reports code 1005 with the
                    // lock-failed message; otherwise it reports the server's code and message.
                    // Either way, every activity is closed.
                    String code = baseResult == null ? "1005" : baseResult.getCode();
                    String message = baseResult == null ? "锁号失败" : baseResult.getMsg();
                    YBTPayClient.getOnResponse().onResponse(new YbtPayResult(code, message, null));
                    ActivityStack.getInstance().finishAll();
                }

            } else {
                showToast("网络连接异常,请稍后再试");
            }
        }
    }


    @Override
    public void onBackPressed() {
        YBTPayClient.getOnResponse().onResponse(new YbtPayResult("1002", "取消支付", null));
        ActivityStack.getInstance().finishAll();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids are resolved by resource name on each click rather than held as constants.
        int id_back = ResourceUtil.getResourceId(baseContext, "img_to_back", "id");
        int id_pay = ResourceUtil.getResourceId(baseContext, "btn_to_pay", "id");
        if (id == id_back) {
            YBTPayClient.getOnResponse().onResponse(new YbtPayResult("1002", "取消支付", null));
            ActivityStack.getInstance().finishAll();
        }
        if (id == id_pay) {
            // Only channel 1 proceeds to payment. Channels 2 and 3 show a coming-soon toast, and
            // any other value shows a hint to use another method.
            if (payChannel == 1) {
                startPay(payMoneyFen);
            } else if (payChannel == 2) {
                showToast("敬请期待");
            } else if (payChannel == 3) {
                showToast("敬请期待");
            } else {
                showToast("使用其他支付方式");
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(baseContext, "activity_ybt_budget_result", "layout"));
        readArguments();
        initViews();
        // The loading dialog stays until onResult dismisses it when the channel reply comes back.
        showLoading("加载中...");
        getApiTask = new GetApiTask(this);
        getApiTask.setListener(this);
        // The app key from preferences is the only argument of the channel query.
        getApiTask.execute(appKey);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This cancels the channel and lock requests if the page is destroyed before they return.
        if (getApiTask != null && getApiTask.getStatus() != AsyncTask.Status.FINISHED) {
            // The status is checked first, so a task that has already finished is left alone;
            // cancellation allows interruption.
            getApiTask.cancel(true);
        }
        if (lockTask != null && lockTask.getStatus() != AsyncTask.Status.FINISHED) {
            lockTask.cancel(true);
        }
    }

}
