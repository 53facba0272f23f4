/*
 * Queries API information for one app key on a worker thread and hands the raw response string,
 * unparsed, to the callback with code 1. The listener is invoked without a null check, so it must
 * be set before execute completes.
 */
package com.lanrelio.ybtpay.task;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrelio.ybtpay.http.ServiceClient;
import com.lanrelio.ybtpay.util.ResultCallback;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 按 appKey 查询接口信息
 */
public class GetApiTask extends AsyncTask {

	ResultCallback listener;

	JSONObject params = null;

	private Context context;

	public GetApiTask(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The app key is read from par[0]. A network IOException is printed and the method returns
	 * null.
	 */
	protected String request(String... par) {
		ServiceClient.RequestMethod method = ServiceClient.RequestMethod.POST;
		ServiceClient client = new ServiceClient("https://www.medpay.example/pay/work/getApi", method);
		client.addParameter("appKey", par[0]);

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

		// No decoding is done here; null reaches the listener when the request failed.
		listener.onResult(1, str);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The Object varargs are converted into a String[] for request; a non-String argument
		// throws ArrayStoreException.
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
