/*
 * Sends a prepared paramList string to the account registration service on a worker thread and
 * reports to the callback with code 2. Non-blank responses are decoded with
 * ResponseParser.decodeCode1000Response before delivery. Blank or null responses are delivered as
 * they are. The listener must be set before completion, because it is called without a null check.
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

import org.json.JSONObject;

/**
 * 开通一体通
 *
 */
public class RegisterTask extends AsyncTask {

	ResultCallback listener;

	JSONObject params = null;

	private Context context;

	public RegisterTask(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Logs the first argument, then posts it. An IOException is printed and the method returns
	 * null.
	 */
	protected String request(String... par) {
		ServiceClient.RequestMethod method = ServiceClient.RequestMethod.POST;
		ServiceClient client = new ServiceClient("https://www.medpay.example/account-sdk/sdk/account/register", method);

		Logger.logError("加密串参数：" + par[0]);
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
		// Blank or null text bypasses the decoder, so the parser only ever receives a response
		// body.
		if (StringUtil2.isNotBlank(str)) {
			String msg = ResponseParser.decodeCode1000Response(str);
			listener.onResult(2, msg);

		} else {
			listener.onResult(2, str);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Turns the Object varargs into a String[]; a non-String argument throws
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

		params = new JSONObject();

	}

}
