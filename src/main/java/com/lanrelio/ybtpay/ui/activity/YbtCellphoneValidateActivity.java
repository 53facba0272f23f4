/*
 * Verifies the user by SMS code before opening the settlement password screen. Tapping the
 * get-code text sends an "isExist" request, built by PayRequestEncoder, through UpdatePaypwdTask,
 * and a type-1 success starts a 60-second resend lockout. Submitting a code sends a "codeTest"
 * request through UpdatePayPwdTask, and a type-2 success opens YbtSettlementPwdSetActivity with
 * the user name, id card, isPaypwd value and the entered code. Failures only show toasts, while
 * the back image reports code 1002 and closes every activity.
 */
package com.lanrelio.ybtpay.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrelio.ybtpay.YBTPayClient;
import com.lanrelio.ybtpay.task.UpdatePaypwdTask;
import com.lanrelio.ybtpay.task.UpdatePayPwdTask;
import com.lanrelio.ybtpay.util.ActivityStack;
import com.lanrelio.ybtpay.util.PayRequestEncoder;
import com.lanrelio.ybtpay.util.ResourceUtil;
import com.lanrelio.ybtpay.util.ResponseParser2;
import com.lanrelio.ybtpay.util.StringUtil2;
import com.lanrelio.ybtpay.po.BaseResult;
import com.lanrelio.ybtpay.po.YbtPayResult;

/*
 * 手机号验证
 */
public class YbtCellphoneValidateActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shows userName when it is not blank.
	 */
	private TextView tvBindMobile;
	private TextView tvGetSms;
	private TextView tvValidateTitle;
	private EditText editIdentifyCode;
	private Button btnValidateCode;
	private ImageView imgToBack;
	private String userName;
	private String idCard;
	/**
	 * userName, idCard and isPaypwd come from the intent in onCreate and are forwarded on
	 * successful validation.
	 */
	private String isPaypwd;
	/**
	 * Set from the input on each submit and forwarded to the next screen after success.
	 */
	private String veryCode;

	/**
	 * Created in initViews for 60000 ms at 1000 ms ticks, started only after a successful send,
	 * and cancelled in onDestroy.
	 */
	private SmsCountdownTimer countDownTimer;

	private void initViews() {
		tvBindMobile = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_bind_mobile", "id"));
		tvGetSms = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_getSms", "id"));
		tvValidateTitle = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_title", "id"));
		tvValidateTitle.setText("手机号验证");
		editIdentifyCode = (EditText) findViewById(ResourceUtil.getResourceId(baseContext, "edit_identify_code", "id"));
		btnValidateCode = (Button) findViewById(ResourceUtil.getResourceId(baseContext, "btn_validate_code", "id"));
		imgToBack = (ImageView) findViewById(ResourceUtil.getResourceId(baseContext, "img_to_back", "id"));

		btnValidateCode.setOnClickListener(this);
		tvGetSms.setOnClickListener(this);
		imgToBack.setOnClickListener(this);

		if (StringUtil2.isNotBlank(userName)) {
			tvBindMobile.setText(userName);
		}
		countDownTimer = new SmsCountdownTimer(60000, 1000);
	}

/* ===================================================结果回调========================================================= */

	@Override
	public void onResult(int actionType, String result) {
		super.onResult(actionType, result);
		// Loading is dismissed for every reply, including blank ones, before any parsing.
		dismissLoading();
		if (StringUtil2.isNotBlank(result)) {
			if (actionType == 1) {
				BaseResult reBaseresult = ResponseParser2.parseBaseResult(result);
				if (reBaseresult != null && "1000".equals(reBaseresult.getCode())) {
					showToast("验证码发送成功");
					// The get-code text stays disabled until the countdown's onFinish re-enables
					// it.
					tvGetSms.setEnabled(false);
					countDownTimer.start();
				} else {
					showToast(reBaseresult == null ? "验证码发送失败" : reBaseresult.getMsg());
				}
			}
			if (actionType == 2) {
				BaseResult reBaseresult = ResponseParser2.parseBaseResult(result);
				if (reBaseresult != null && "1000".equals(reBaseresult.getCode())) {
					showToast("验证成功");
					// This activity is not finished, so leaving the next screen returns here.
					Intent intent = new Intent(YbtCellphoneValidateActivity.this, YbtSettlementPwdSetActivity.class);
					intent.putExtra("userName", userName);
					intent.putExtra("idCard", idCard);
					intent.putExtra("isPaypwd", isPaypwd);
					intent.putExtra("veryCode", veryCode);
					startActivity(intent);
				} else {
					showToast(reBaseresult == null ? "验证失败" : reBaseresult.getMsg());
				}
			}
		} else {
			showToast("网络连接异常,请稍后再试");
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == ResourceUtil.getResourceId(baseContext, "img_to_back", "id")) {/* 返回 */
			YBTPayClient.getOnResponse().onResponse(new YbtPayResult("1002", "取消支付", null));
			ActivityStack.getInstance().finishAll();
		}
		if (id == ResourceUtil.getResourceId(baseContext, "tv_getSms", "id")) {
			// The "isExist" request carries only the user name and isPaypwd; the remaining fields
			// are empty strings.
			String params = PayRequestEncoder.encryptPayPwdChange(userName, "isExist", isPaypwd, "", "", "");
			showLoading("验证码发送中...");
			UpdatePaypwdTask updatePaypwdTask = new UpdatePaypwdTask(this);
			updatePaypwdTask.setListener(this);
			updatePaypwdTask.execute(params);
		}
		if (id == ResourceUtil.getResourceId(baseContext, "btn_validate_code", "id")) {
			// A blank code shows a toast and returns without sending anything.
			veryCode = editIdentifyCode.getText().toString();
			if (StringUtil2.isBlank(veryCode)) {
				showToast("验证码不能为空");
				return;
			} else {
				// The "codeTest" request adds the entered code to the user name and isPaypwd.
				String params = PayRequestEncoder.encryptPayPwdChange(userName, "codeTest", isPaypwd, veryCode, "", "");
				showLoading("处理中,请稍后...");
				UpdatePayPwdTask updatePayPwdTask = new UpdatePayPwdTask(this);
				updatePayPwdTask.setCallback(this);
				updatePayPwdTask.execute(params);
			}
		}
	}

/* ===================================================生命周期回调========================================================= */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceId(baseContext, "activity_ybt_phone_validate", "layout"));
		// These values must be read before initViews, which displays userName.
		userName = getIntent().getStringExtra("userName");
		idCard = getIntent().getStringExtra("idCard");
		isPaypwd = getIntent().getStringExtra("isPaypwd");
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	class SmsCountdownTimer extends CountDownTimer {

		public SmsCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Re-enables the get-code text and restores its label once the 60 seconds run out.
			tvGetSms.setEnabled(true);
			tvGetSms.setText("点击获取");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, for example 59400 ms shows 59s.
			String time = millisUntilFinished / 1000 + "s";
			tvGetSms.setText(time);
		}
	}
}
