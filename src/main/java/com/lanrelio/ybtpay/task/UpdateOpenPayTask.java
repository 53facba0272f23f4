/*
 * Sends a prepared paramList string to the open-pay update service on a worker thread and reports
 * to the callback with code 1. Non-blank responses go through
 * ResponseParser.decodeCode200Response. Blank or null responses are passed on untouched. The
 * listener is called without a null check, so it must be set before the task completes.
 */
package com.lanrelio.ybtpay.task;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrelio.ybtpay.http.ServiceClient;
import com.lanrelio.ybtpay.util.Logger;
import com.lanrelio.ybtpay.util.ResponseParser;
import com.lanrelio.ybtpay.util.ResultCallback;
import com.lanrelio.ybtpay.util.StringUtil2;

import java.io.IOException;

/**
 * 更新开通支付
 */
public class UpdateOpenPayTask extends AsyncTask {

	ResultCallback listener;

	private Context context;

	public UpdateOpenPayTask(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Logs the first argument, then posts it as paramList. An IOException is swallowed and yields
	 * null.
	 */
	protected String request(String... par) {
		ServiceClient.RequestMethod method = ServiceClient.RequestMethod.POST;
		ServiceClient client = new ServiceClient("https://www.medpay.example/nb-account/pay/updateOpenPay", method);
		Logger.logError("paramList:" + par[0]);
		client.addParameter("paramList", par[0]);
		String json = null;
		try {
			json = client.execute();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return json;
	}

	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	protected void handleResult(String str) {
		super.onPostExecute(str);

		// Only real response text reaches decodeCode200Response; the null from a failed request is
		// forwarded directly.
		if (StringUtil2.isNotBlank(str)) {
			String msg = ResponseParser.decodeCode200Response(str);
			listener.onResult(1, msg);

		} else {
			listener.onResult(1, str);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Object varargs are copied into a String[]; a non-String argument raises
		// ArrayStoreException.
		return request(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

}
