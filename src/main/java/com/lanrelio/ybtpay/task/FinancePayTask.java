/*
 * Submits a payment on a worker thread while a progress dialog is shown, then closes the dialog
 * and passes the raw response, unparsed, to the callback with code 3. Arguments are order number,
 * fee type, medicare number, name and password at positions 0 to 4. onPreExecute opens the dialog
 * on the UI thread before the request starts and handleResult closes it, so the two bracket the
 * whole request.
 */
package com.lanrelio.ybtpay.task;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrelio.ybtpay.http.ServiceClient;
import com.lanrelio.ybtpay.util.Dialogs;
import com.lanrelio.ybtpay.util.ResultCallback;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 提交支付
 */
public class FinancePayTask extends AsyncTask {

	ResultCallback listener;

	JSONObject params = null;

	private Context context;

	public FinancePayTask(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Needs at least five strings. An IOException is printed and returns null instead of
	 * propagating.
	 */
	protected String request(String... par) {
		ServiceClient.RequestMethod method = ServiceClient.RequestMethod.POST;
		ServiceClient client = new ServiceClient("https://www.medpay.example/pay/pay/financePay", method);
		client.addParameter("orderNo", par[0]);
		client.addParameter("feeType", par[1]);
		client.addParameter("medicareNo", par[2]);
		client.addParameter("name", par[3]);
		client.addParameter("passWord", par[4]);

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
		// Dismissal happens on every completed request, including a null result, because request
		// never throws an IOException outward.
		Dialogs.dismissCurrent();
		listener.onResult(3, str);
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
		// Opened on the UI thread before doInBackground runs, using the context given to the
		// constructor.
		Dialogs.showProgress(context, "支付中...");
	}

}
