/*
 * Fetches payment details for one order number in the background, logs the returned text, and
 * passes it raw to the callback with code 1. Nothing is parsed here, so the listener receives null
 * when the request failed. setListener must precede completion.
 */
package com.lanrelio.ybtpay.task;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrelio.ybtpay.http.ServiceClient;
import com.lanrelio.ybtpay.util.Logger;
import com.lanrelio.ybtpay.util.ResultCallback;

import java.io.IOException;

import org.json.JSONObject;

public class GetPayInfoTask extends AsyncTask {

	ResultCallback listener;

	JSONObject params = null;

	private Context context;

	public GetPayInfoTask(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Only par[0], the order number, is sent. An IOException is swallowed and gives null.
	 */
	protected String request(String... par) {
		ServiceClient.RequestMethod method = ServiceClient.RequestMethod.POST;
		ServiceClient client = new ServiceClient("https://www.medpay.example/pay/pay/getPayInfo", method);
		client.addParameter("orderNo", par[0]);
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
		// Runs on the UI thread before the callback; a failed request logs the text "null".
		Logger.logError("返回的json：" + str);
		listener.onResult(1, str);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Copies the Object varargs into a String[]; non-String elements raise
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
