/*
 * Menu for the mobile payment password. It shows the reset entry only when the cached isPaypwd is
 * "1". The same flag sends the set-password tap either to the change screen or to phone validation
 * with fromType 1. Any child started with request 16386 that returns OK also closes this screen.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

public class SettlementPwdActivity extends BaseActivity {

	TextView	titleView;
	TextView	resetPwdView;
	
	private String	isPaypwd;

	public void setupViews() {

		titleView.setText("移动支付密码");
		isPaypwd = app.loadUserInfo().getIsPaypwd();

		// Any value other than "1" leaves the reset entry's visibility as the layout declares it.
		if ("1".equals(isPaypwd)) {
			resetPwdView.setVisibility(View.VISIBLE);
		}
	}

	public void btnClick(View view) {

		Intent intent;
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.tv_resetPwd:
			intent = new Intent(this, CellphoneValidateActivity_.class);
			intent.putExtra("fromType", 2);
			// The reset entry always goes through phone validation, with fromType 2.
			startActivityForResult(intent, 16386);
			break;

		case R.id.tv_setPwd:
			intent = new Intent();
			if ("1".equals(isPaypwd)) {
				intent.setClass(getBaseContext(), SettlementPwdSetActivity_.class);
			} else { //设置支付密码
				intent.setClass(getBaseContext(), CellphoneValidateActivity_.class);
				intent.putExtra("fromType", 1);
			}
			startActivityForResult(intent, 16386);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 16386 && resultCode == RESULT_OK) {
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		int homePower = sdMemoryManage.getInteger("home_power_press");
		// The lock flag is read here per user, with the key userName + "lock_isavalable".
		boolean lockAvailable = sdMemoryManage.getBoolean(userName + "lock_isavalable");

		if (homePower == 1 && lockAvailable) {
			Intent intent = new Intent();
			intent.setClass(getBaseContext(), LockPatternActivity_.class);
			startActivity(intent);
			overridePendingTransition(R.anim.roll_up, R.anim.roll);
			sdMemoryManage.Put("home_power_press", 0);
		}
	}
}
