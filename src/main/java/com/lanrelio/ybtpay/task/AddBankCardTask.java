/*
 * Sends an already prepared paramList string to the add-card service on a worker thread and
 * reports to the callback with code 2. A non-blank response is run through
 * ResponseParser.decodeCode200Response and the decoded message is delivered. A blank or null
 * response is delivered as it is.
 */
package com.lanrelio.ybtpay.task;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrelio.ybtpay.http.ServiceClient;
import com.lanrelio.ybtpay.util.ResponseParser;
import com.lanrelio.ybtpay.util.ResultCallback;
import com.lanrelio.ybtpay.util.StringUtil2;

import java.io.IOException;

public class AddBankCardTask extends AsyncTask {

	ResultCallback listener;

	private Context context;

	public AddBankCardTask(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Only par[0] is read. An IOException is printed and turns into a null result.
	 */
	protected String request(String... par) {
		ServiceClient.RequestMethod method = ServiceClient.RequestMethod.POST;
		ServiceClient client = new ServiceClient("https://www.medpay.example/pay/bankCard/addBankCard", method);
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

		// Blank text, including the null from a failed request, skips the decoder, so the parser
		// only sees real response bodies.
		if (StringUtil2.isNotBlank(str)) {
			String msg = ResponseParser.decodeCode200Response(str);
			listener.onResult(2, msg);

		} else {
			listener.onResult(2, str);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The Object varargs are copied into a String[]; any non-String argument throws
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
