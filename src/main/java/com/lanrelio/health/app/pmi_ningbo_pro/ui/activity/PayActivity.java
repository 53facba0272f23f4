/*
 * Shows the payment parameters passed in by intent, and on request returns RESULT_OK with a result
 * extra and closes.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.widget.TextView;

public class PayActivity extends BaseActivity {
	String param;

	TextView resultView;

	public void showPayParams() {
		resultView.setText("调起支付所需参数：" + param);
	}

	public void finishWithResult() {
		Intent intent=new Intent();
		intent.putExtra("result","");
		setResult(RESULT_OK,intent);
		finish();
	}
}
