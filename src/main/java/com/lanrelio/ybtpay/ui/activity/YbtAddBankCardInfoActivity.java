/*
 * Collects a bank card for the user named in the intent and starts signing it. The bank is picked
 * in YbtBankInfoActivity (request 19), the card number is typed, and submit sends the encoded
 * details through AddBankCardTask. On code 200, onResult opens YbtSignOfPayActivity (request 20)
 * with the returned html. A successful sign result sets RESULT_OK and finishes; cardAdded makes
 * both back paths report RESULT_OK once the card was added, even if signing was not completed.
 */
package com.lanrelio.ybtpay.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrelio.ybtpay.po.BaseResult;
import com.lanrelio.ybtpay.task.AddBankCardTask;
import com.lanrelio.ybtpay.ui.view.BandCardEditText;
import com.lanrelio.ybtpay.util.PayRequestEncoder;
import com.lanrelio.ybtpay.util.ResourceUtil;
import com.lanrelio.ybtpay.util.ResponseParser2;
import com.lanrelio.ybtpay.util.StringUtil2;

import java.util.HashMap;

public class YbtAddBankCardInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private TextView userNameView;
    private BandCardEditText cardNumberEdit;
    private TextView bankNameView;
    private Button submitButton;
    private String userName;
    private String medicalCard;
    private String bankName;
    private String cardNumber;
    private AddBankCardTask addBankTask;
    /**
     * Set when the server accepts the card; both back paths read it to choose the result code.
     */
    private boolean cardAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(baseContext, "activity_ybt_add_bankcard", "layout"));
        userName = getIntent().getStringExtra("name");
        medicalCard = getIntent().getStringExtra("medicalCard");
        initViews(); //初始化view
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the loading dialog from outliving the activity if the task is
        // still running.
        dismissLoading();
        if (addBankTask != null && addBankTask.getStatus() != AsyncTask.Status.FINISHED) {
            addBankTask.cancel(true);
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(ResourceUtil.getResourceId(baseContext, "img_to_back", "id"));
        titleView = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_title", "id"));
        titleView.setText("添加银行卡账户信息");
        backButton.setOnClickListener(this);
        userNameView = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_userName", "id"));
        bankNameView = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_bankName", "id"));
        bankNameView.setOnClickListener(this);
        submitButton = (Button) findViewById(ResourceUtil.getResourceId(baseContext, "btn_submit_bankcardinfo", "id"));
        submitButton.setOnClickListener(this);
        cardNumberEdit = (BandCardEditText) findViewById(ResourceUtil.getResourceId(baseContext, "edit_cardNum", "id"));
        userNameView.setText(userName);
    }

    private void startSignActivity(String html) {
        Intent signIntent = new Intent(this, YbtSignOfPayActivity.class);
        signIntent.putExtra("html", html);
        // Request 20 is matched in onActivityResult.
        startActivityForResult(signIntent, 20);
    }

    //添加银行卡信息
    @Override
    public void onResult(int code, String result) {
        super.onResult(code, result);
        // The dialog shown on submit is closed first, whatever the outcome.
        dismissLoading();
        if (StringUtil2.isNotBlank(result)) {
            HashMap htmlHashMap = ResponseParser2.parseHtmlResponse(result);
            BaseResult baseResult = (BaseResult) htmlHashMap.get("result");
            if (baseResult != null && "200".equals(baseResult.getCode())) {
                String tempHtml = (String) htmlHashMap.get("html");
                cardAdded = true;
                startSignActivity(tempHtml);
            } else {
                // A missing BaseResult falls back to a generic failure message.
                showToast(baseResult == null ? "添加失败" : baseResult.getMsg());
            }

        } else {
            showToast("网络连接异常,请稍后再试");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //选择银行名字得到返回值
        if (requestCode == 19 && resultCode == RESULT_OK && data != null) {
            bankName = data.getStringExtra("bankName");
            // A blank bank name is ignored, so the previous choice stays.
            if (StringUtil2.isNotBlank(bankName)) {
                bankNameView.setText(bankName);
            }
        }

        //签约
        if (requestCode == 20 && resultCode == RESULT_OK) {
            //签约成功
            setResult(RESULT_OK);
            finish();
        }
        //签约失败
        if (requestCode == 20 && resultCode == 100) {
            showToast("签约失败");
        }
    }

    @Override
    public void onBackPressed() {
        // Matches the back button in onClick and does not call super.
        if (cardAdded) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch compares the view id against an id looked up by name through ResourceUtil.
        if (id == ResourceUtil.getResourceId(baseContext, "img_to_back", "id")) {
            if (cardAdded) {
                setResult(RESULT_OK);
            }
            finish();
        }
        //点击选择银行
        if (id == ResourceUtil.getResourceId(baseContext, "tv_bankName", "id")) {

            Intent intent = new Intent(this, YbtBankInfoActivity.class);
            intent.putExtra("medicalCard", medicalCard);
            startActivityForResult(intent, 19);

        }
        //绑定签约
        if (id == ResourceUtil.getResourceId(baseContext, "btn_submit_bankcardinfo", "id")) {
            cardNumber = cardNumberEdit.getBankCardText();
            // The card number is checked before the bank, so only the first missing field is
            // reported.
            if (StringUtil2.isBlank(cardNumber)) {
                showToast("请输入银行卡账号");
            } else if (StringUtil2.isBlank(bankName)) {
                showToast("请选择开户行");
            } else {
                // The dialog stays up until onResult or onDestroy dismisses it.
                showLoading("正在添加...");
                String encoderJson = PayRequestEncoder.encryptBankCardInfo(userName, medicalCard, bankName, cardNumber);
                addBankTask = new AddBankCardTask(this);
                addBankTask.setListener(this);
                addBankTask.execute(encoderJson);
            }
        }
    }
}
