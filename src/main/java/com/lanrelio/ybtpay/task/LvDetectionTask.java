/*
 * Posts a prepared paramList string to the account detection service while a progress dialog is
 * shown. It then closes the dialog and reports to the callback with code 2. A non-blank response
 * is decoded with ResponseParser.decodeCode1000Response, and a blank or null one is passed on
 * unchanged. onPreExecute and handleResult bracket the request with the dialog, both on the UI
 * thread.
 */
package com.lanrelio.ybtpay.task;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrelio.ybtpay.http.ServiceClient;
import com.lanrelio.ybtpay.util.Dialogs;
import com.lanrelio.ybtpay.util.ResponseParser;
import com.lanrelio.ybtpay.util.ResultCallback;
import com.lanrelio.ybtpay.util.StringUtil2;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 认证检测任务
 *
 */
public class LvDetectionTask extends AsyncTask {

	ResultCallback listener;

	JSONObject params = null;

	private Context context;

	public LvDetectionTask(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Sends only the first argument. A network IOException is swallowed and returns null.
	 */
	protected String request(String... par) {
		ServiceClient.RequestMethod method = ServiceClient.RequestMethod.POST;
		ServiceClient client = new ServiceClient("https://www.medpay.example/account-sdk/sdk/account/lvDetection", method);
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
		// Closed before the listener runs and on both branches, so a failed request does not leave
		// the dialog open.
		Dialogs.dismissCurrent();
		// The null from a failed request skips decodeCode1000Response.
		if (StringUtil2.isNotBlank(str)) {
			String msg = ResponseParser.decodeCode1000Response(str);
			listener.onResult(2, msg);

		} else {
			listener.onResult(2, str);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return request(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		params = new JSONObject();
		// Shown on the UI thread before the background request begins, using the constructor's
		// context.
		Dialogs.showProgress(context, "正在认证中...");
	}

}
