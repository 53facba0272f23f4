/*
 * Lets the user set a new payment password for a social card number after confirming a
 * verification code requested for that card. Both input fields feed onInputChanged, which stores
 * pwd and cellphoneCode and enables the reset button only when both are filled. The send-code
 * button requests a code and, on success, runs a 60-second countdown on that button. The reset
 * button encrypts pwd with AesCipher and sends it with the card number and code, and success
 * closes the screen. Both network calls run on the io scheduler, deliver on the main thread and
 * are dropped once the activity is destroyed.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.trello.rxlifecycle.ActivityEvent;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.FinancialService;
import com.lanrelio.ybtpay.util.AesCipher;
import com.lanrelio.health.app.pmi_ningbo_pro.util.LogUtils;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

/**
 * 金融服务支付密码修改界面
 */
public class FinancialPayPasswordUpdateActivity extends BaseActivity {
	/**
	 * The card number and phone are filled from the intent extras before the views are bound, and
	 * either stays null if its extra is absent.
	 */
	String socailCardNum;

	String phone;

	TextView titleView;

	TextView socailCardView;

	TextView cellphoneView;

	TextView sendCodeButton;

	View resetButton;

	/**
	 * 密码
	 */
	private String pwd;

	/**
	 * 验证码
	 */
	private String cellphoneCode;

	/**
	 * Runs once the views are bound, so the reset button starts disabled until both inputs are
	 * non-empty.
	 */
	public void showInitialState() {
		titleView.setText("");
		resetButton.setEnabled(false);
		socailCardView.setText(socailCardNum);
		cellphoneView.setText(phone);
	}

	/**
	 * Each watched field stores its latest text, then the button state is recomputed from both
	 * stored values, so clearing either field disables reset again.
	 */
	public void onInputChanged(TextView view, Editable editable) {
		switch (view.getId()) {
		case R.id.edit_pwd:
			pwd = editable.toString();
			break;
		case R.id.edit_cellphone_code:
			cellphoneCode = editable.toString();
			break;
		}
		boolean enabled = StringUtil.isNotEmpty(pwd) && StringUtil.isNotEmpty(cellphoneCode);
		resetButton.setEnabled(enabled);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_pwd_reset:
			// The password is encrypted with AesCipher, and line breaks are removed from the
			// returned string so it is sent as a single-line value.
			String fnewGuardianPwd = new AesCipher("".toCharArray()).encrypt(
					pwd.getBytes()).replaceAll("\r|\n", "");
			showLoading("处理中,请稍后...");
			LogUtils.e("socailCardNum:" + socailCardNum);
			requestPasswordUpdate(socailCardNum, fnewGuardianPwd, cellphoneCode);
			break;
		case R.id.tv_send_code:
			showLoading("处理中,请稍后...");
			requestVerifyCode(socailCardNum, "03");
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}

	private void requestVerifyCode(String socailCardNum, String type) {
		ApiClient.createService("http://www.health-portal.example", FinancialService.class).sendVerifyCode(socailCardNum, type)
				.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.compose(bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(this::onSendCodeResult, this::onSendCodeError);
	}

	private void onSendCodeResult(BaseResult baseResult) {
		dismissLoading();
		if (baseResult != null && baseResult.isSuccess()) {
			showToast("验证码发送成功");
			// 发送成功后按钮倒计时60秒
			Observable.interval(1, TimeUnit.SECONDS).take(60)
					.map(FinancialPayPasswordUpdateActivity::remainingSeconds)
					.observeOn(AndroidSchedulers.mainThread())
					.compose(bindUntilEvent(ActivityEvent.DESTROY))
					.subscribe(new Subscriber<Long>() {
						@Override
						public void onCompleted() {
						}

						@Override
						public void onError(Throwable e) {
							e.printStackTrace();
						}

						@Override
						public void onNext(Long second) {
							if (second == 0) {
								sendCodeButton.setEnabled(true);
								sendCodeButton.setText("");
							} else {
								sendCodeButton.setEnabled(false);
								sendCodeButton.setText(second + "");
							}
						}
					});
		} else {
			// A null result has no message, so a fixed failure text is shown instead.
			showToast(baseResult == null ? "验证码发送失败" : baseResult.getMsg());
		}
	}

	/**
	 * Maps a tick count to the seconds left: count 0 gives 59, and count 59 gives 0.
	 */
	private static Long remainingSeconds(Long count) {
		return 59l - count;
	}

	/**
	 * Closes the loading dialog opened in onClick before reporting the failure.
	 */
	final void onSendCodeError(Throwable e) {
		dismissLoading();
		showNetworkError(e);
		e.printStackTrace();
	}

	private void requestPasswordUpdate(String socailCardNum, String password,
			String code) {
		ApiClient.createService("http://www.health-portal.example", FinancialService.class)
				.updatePayPassword(socailCardNum,
						password, code).subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(this::onUpdateResult, this::onUpdateError);
	}

	/**
	 * Only a success result closes the screen, and otherwise it stays open with the inputs intact
	 * for another try.
	 */
	private void onUpdateResult(BaseResult baseResult) {
		dismissLoading();
		if (baseResult != null && baseResult.isSuccess()) {
			showToast("支付密码修改成功");
			finish();
		} else {
			showToast(baseResult == null ? "" : baseResult.getMsg());
		}
	}

	private void onUpdateError(Throwable e) {
		dismissLoading();
		showNetworkError(e);
		e.printStackTrace();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the stored flag equals 1 and lockAvailable holds, the lock pattern screen is shown
		// over this one. The flag is reset to 0 so the screen appears once until the flag is set
		// again.
		if (sdMemoryManage.getInteger("home_power_press") == 1 && lockAvailable) {
			Intent pwdIntent = new Intent();
			pwdIntent.setClass(getBaseContext(),
					LockPatternActivity_.class);
			startActivity(pwdIntent);
			overridePendingTransition(R.anim.roll_up,
					R.anim.roll);
			sdMemoryManage.Put("home_power_press", 0);
		}
	}

}
