/*
 * Sends a lock request for one order number on a worker thread and passes the raw response to the
 * callback with code 2. The flag parameter is fixed, so callers supply only the order number. The
 * listener must be set before the task completes.
 */
package com.lanrelio.ybtpay.task;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrelio.ybtpay.http.ServiceClient;
import com.lanrelio.ybtpay.util.ResultCallback;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 锁定订单
 */
public class LockOrderTask extends AsyncTask {

	ResultCallback listener;

	JSONObject params = null;

	private Context context;

	public LockOrderTask(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Reads par[0] only. A network IOException is printed and yields null.
	 */
	protected String request(String... par) {
		ServiceClient.RequestMethod method = ServiceClient.RequestMethod.POST;
		ServiceClient client = new ServiceClient("https://www.medpay.example/pay/medpay/lock", method);
		client.addParameter("orderNo", par[0]);
		// Hard-coded to "1"; no argument can change it.
		client.addParameter("flag", "1");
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

		// The response is forwarded without decoding, null included.
		listener.onResult(2, str);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Object varargs become a String[] through Arrays.copyOf; a non-String throws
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
