/*
 * Resets the payment password for the cached user. Text changes update newPwd and confirmPwd and
 * enable submit once both are non-empty. Submit checks the lengths and equality, then sends a
 * resetPassword request with the user name, id card, verifyCode and modePwd "1". On success it
 * sets isPaypwd to "1", saves the user, and finishes with RESULT_OK.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.ForgetPasswordVerifyCodeResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.AccountApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param.ForgetPSWRSARequest;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

/**
 * 重置支付密码
 */
public class SettlementPwdResetActivity extends BaseActivity{

		View submitButton;
		EditText newPwdEdit;
		EditText confirmPwdEdit;
		TextView titleView;
		TextView idCardView;
		/**
		 * Sent as the request's code field.
		 */
		String verifyCode;
		
		private String newPwd;
		private String confirmPwd;
		private String accountUserName;
		private String isPaypwdStatus;
		private String idCard;
		private UserInfo userInfo;

		public void setupViews(){

			titleView.setText("重置移动支付密码");
			// Submit stays disabled until onPwdTextChanged sees both fields non-empty.
			submitButton.setEnabled(false);
					
			userInfo = app.loadUserInfo();
			// With no cached user, the name, flag and id card stay null.
			if (userInfo != null) {
				accountUserName = userInfo.getUserName();
				isPaypwdStatus = userInfo.getIsPaypwd();
				idCard = userInfo.getPersonID();
				idCardView.setText(idCard);
			}
		}
		
		@Override
		protected void onResume() {
			
			super.onResume();
			int homePower = sdMemoryManage.getInteger("home_power_press");

			if (homePower == 1 && lockAvailable) {
				Intent intent = new Intent();
				intent.setClass(getBaseContext(), LockPatternActivity_.class);
				startActivity(intent);
				overridePendingTransition(R.anim.roll_up, R.anim.roll);
				sdMemoryManage.Put("home_power_press", 0);
			}
		}
		
		
		public void btnClick(View view) {
			
			switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
				
			case R.id.btn_update_pwd:
				resetPassword(newPwd,confirmPwd);
				break;
			}
		}

		private void resetPassword(String newPwd, String confirmPwd) {
			
			// Checks run in order: new password length 6, confirm length 6, then equality ignoring
			// case. For example, "123456" and "123457" pass both length checks and fail on
			// equality.
			if (newPwd.length()!=6) {
				showToast("新密码必须是6位");
			}else if (confirmPwd.length()!=6) {
				showToast("密码确认必须是6位");
			}else if (!newPwd.equalsIgnoreCase(confirmPwd)) {
				showToast("两次输入的新密码不同");
			}else{
				
				showLoading("密码重置中...");
				//设置新密码
				ForgetPSWRSARequest forgetPSWRSARequest = new ForgetPSWRSARequest();
				forgetPSWRSARequest.setAction("resetPassword");
				forgetPSWRSARequest.setPassword(newPwd);
				forgetPSWRSARequest.setCode(verifyCode);
				forgetPSWRSARequest.setUserName(accountUserName);
				forgetPSWRSARequest.setIdCard(idCard);
				forgetPSWRSARequest.setModePwd("1");
				
				ApiClient.createAccountService("https://www.health-portal.example",AccountApi.class)
				.forgetPassword(AccountApi.serviceName, AccountApi.accountClassName, forgetPSWRSARequest.toString())
						.subscribeOn(rx.schedulers.Schedulers.io())
						.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
						.compose(this.<ForgetPasswordVerifyCodeResult>bindToLifecycle())
						.subscribe(this::handleResetResult, this::handleError);
			}
		}
		
		void handleResetResult(ForgetPasswordVerifyCodeResult result) {
			
			dismissLoading();
			if (result != null && result.isSuccess()) {
				showToast("密码重置成功");
				// Saving "1" makes SettlementPwdActivity show the reset entry the next time it
				// reads the cached user.
				userInfo.setIsPaypwd("1");
				app.saveUserInfo(userInfo);
				// RESULT_OK goes back to whatever started this screen for a result.
				setResult(RESULT_OK);
				finish();
			}else{
				// A null result shows a fixed message; otherwise the server's message is shown.
				showToast(result == null?"密码设置失败":result.getMsg());
			}
		}
		
		void handleError(Throwable e) {

			dismissLoading();
			showNetworkError(e);
		}
	
		/**
		 * Stores the text of whichever field changed, by id, then re-evaluates whether submit is
		 * enabled.
		 */
		public void onPwdTextChanged(TextView view, Editable text){
			
			switch (view.getId()) {
			case R.id.edit_new_pwd:
				newPwd = text.toString();
				break;

			case R.id.edit__pwd_again:
				confirmPwd = text.toString();
				break;
			}
			submitButton.setEnabled(isFormFilled());
		}
		
		private boolean isFormFilled(){

			boolean formFilled = (StringUtil.isNotEmpty(newPwd) && StringUtil.isNotEmpty(confirmPwd));
			return formFilled;
		}
}
