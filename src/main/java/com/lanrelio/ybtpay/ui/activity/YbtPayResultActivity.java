/*
 * Shows the closing screen after an order is submitted, displays the amount passed in the
 * launching intent, and at once queries the order status in the background. The query answers
 * through onResult, which turns the parsed reply into a YbtPayResult for the client callback and
 * then finishes every activity in the stack. Back press and the back icon skip the wait and report
 * the 3017 in-progress result instead. onDestroy cancels any unfinished task so no callback
 * arrives after the screen is gone.
 */
package com.lanrelio.ybtpay.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrelio.ybtpay.YBTPayClient;
import com.lanrelio.ybtpay.task.GetPayInfoTask;
import com.lanrelio.ybtpay.task.MedicarePayTask;
import com.lanrelio.ybtpay.util.ActivityStack;
import com.lanrelio.ybtpay.util.ResponseParser2;
import com.lanrelio.ybtpay.util.ResourceUtil;
import com.lanrelio.ybtpay.util.StringUtil2;
import com.lanrelio.ybtpay.po.BaseResult;
import com.lanrelio.ybtpay.po.YbtPayResult;

public class YbtPayResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView backButton;
    private TextView tipView;

    private double payMoney;
    private String orderNo;

    private GetPayInfoTask queryTask;
    private MedicarePayTask pendingTask;

    private void initViews() {
        titleView = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_title", "id"));
        titleView.setText("支付成功");

        backButton = (ImageView) findViewById(ResourceUtil.getResourceId(baseContext, "img_to_back",
                "id"));
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        tipView = (TextView) findViewById(ResourceUtil.getResourceId(baseContext,
                "tv_paysuccess_tip", "id"));

        // The amount arrives in the smallest unit and is divided by 100 for display with two
        // decimals, e.g. 12345 becomes "123.45"; when it is zero or missing the tip keeps its
        // layout text.
        if (payMoney > 0) {

            String money = String.format("%.2f", payMoney / 100d);
            tipView.setText(Html.fromHtml(getString(ResourceUtil.getResourceId(baseContext, "pay_success_tip",
                    "string"), money + "元")));
        }


        // The loading dialog stays up until onResult or onBackPressed dismisses it.
        showLoading("医保代扣中...");

        // 发起一次线上单据查询 获取信息

        startQuery();

    }

    /**
     * 发起一次单据状态查询
     *
     */
    private void startQuery() {

        // GetPayInfoTask delivers its reply to this activity's onResult through the listener; the
        // task is kept in a field so onDestroy can cancel it.
        queryTask = new GetPayInfoTask(this);
        queryTask.setListener(this);
        queryTask.execute(orderNo);
    }

    @Override
    public void onResult(int requestCode, String result) {
        super.onResult(requestCode, result);

        dismissLoading();

        // Each branch below reports exactly one result to the client callback and closes the whole
        // activity stack, so the flow ends here whatever the reply.
        if (StringUtil2.isNotBlank(result)) {

            BaseResult br = ResponseParser2.parseBaseResult(result);

            if (br != null && "1000".equals(br.getCode())) {

                // 支付成功

                YBTPayClient.getOnResponse().onResponse(new YbtPayResult("1000", "支付成功", null));
                ActivityStack.getInstance().finishAll();

            } else {

                String qrInfo = null;
                // A reply that cannot be parsed falls back to 3017 with the in-progress message,
                // the same result used when the reply is blank.
                String qrCode = br == null ? "3017" : br.getCode();
                String qrMessage = br == null?"医保账户支付中，请稍后查询账单支付状态":br.getMsg();

                YBTPayClient.getOnResponse().onResponse(new YbtPayResult(qrCode, qrMessage, qrInfo));
                ActivityStack.getInstance().finishAll();
            }

        } else {
                // 认为医保待支付 支付中
                YBTPayClient.getOnResponse().onResponse(new YbtPayResult("3017", "医保账户支付中，请稍后查询账单支付状态", null));
            ActivityStack.getInstance().finishAll();

        }

    }

    @Override
    public void onBackPressed() {

        dismissLoading();
        YBTPayClient.getOnResponse().onResponse(new YbtPayResult("3017", "医保账户支付中，请稍后查询账单支付状态", null));
        ActivityStack.getInstance().finishAll();
    }

    @Override
    public void onClick(View arg0) {

        if (arg0.getId() == ResourceUtil.getResourceId(baseContext, "img_to_back", "id")) {

         	 YBTPayClient.getOnResponse().onResponse(new YbtPayResult("3017", "医保账户支付中，请稍后查询账单支付状态", null));
            ActivityStack.getInstance().finishAll();
         	
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getResourceId(baseContext, "activity_ybt_pay_result", "layout"));

        // getLongExtra is widened into the double field; a missing extra gives 0, which leaves the
        // amount tip unset.
        payMoney = getIntent().getLongExtra("payMoney", 0);
        orderNo = getIntent().getStringExtra("orderNo");

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        dismissLoading();
        // Only tasks still pending or running are cancelled; finished ones are left alone.
        if (queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
            queryTask.cancel(true);
        }

        if (pendingTask != null && pendingTask.getStatus() != AsyncTask.Status.FINISHED) {
            pendingTask.cancel(true);
        }
    }

}
