/*
 * Posts an insurance order to the server on a worker thread and passes the raw response text,
 * unparsed, to the callback on the UI thread with code 2. execute takes positional strings: order
 * number, create time, app key, fee type, sum, medicare number, name and face number. setListener
 * must be called before the task finishes, because handleResult calls the listener without a null
 * check.
 */
package com.lanrelio.ybtpay.task;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrelio.ybtpay.http.ServiceClient;
import com.lanrelio.ybtpay.util.Logger;
import com.lanrelio.ybtpay.util.ResultCallback;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 提交医保订单
 *
 */
public class AccessOrderTask extends AsyncTask {

	ResultCallback listener;

	JSONObject params = null;

	private Context context;

	public AccessOrderTask(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Runs on the worker thread. An IOException is printed and swallowed, so a failed request
	 * yields null rather than an exception.
	 */
	protected String request(String... par) {
		ServiceClient.RequestMethod method = ServiceClient.RequestMethod.POST;
		ServiceClient client = new ServiceClient("https://www.medpay.example/pay/order/access", method);
		// Reads indices 0, 1, 3 and 5, so a short argument array fails here, before any parameter
		// is added.
		Logger.logError("..." + par[0] + "..." + par[1] + "..." + par[3] + "..." + par[5]);
		client.addParameter("orderNo", par[0]);
		client.addParameter("createTime", par[1]);
		client.addParameter("appKey", par[2]);
		client.addParameter("feeType", par[3]);

		// Index 4 is skipped and the sum comes from index 5, so callers must pass at least nine
		// strings or an ArrayIndexOutOfBoundsException is thrown.
		client.addParameter("sumMoney", par[5]);
		client.addParameter("medicareNo", par[6]);
		client.addParameter("name", par[7]);
		client.addParameter("faceNo", par[8]);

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

		// The result goes through untouched, so the listener can receive null after a network
		// failure.
		listener.onResult(2, str);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// AsyncTask hands over raw Object varargs. They are copied into a String[] so request can
		// index them; a non-String argument makes Arrays.copyOf throw ArrayStoreException.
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
