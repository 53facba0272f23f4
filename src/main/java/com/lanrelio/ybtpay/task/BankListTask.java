/*
 * Loads the list of banks with a POST that sends no parameters. The reply goes to a ResultCallback
 * in the same order as in BankCardListTask: onPreExecute, then request on the worker thread, then
 * handleResult on the main thread. The caller's arguments are copied into a String array but are
 * never read.
 */
package com.lanrelio.ybtpay.task;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrelio.ybtpay.http.ServiceClient;
import com.lanrelio.ybtpay.util.ResponseParser;
import com.lanrelio.ybtpay.util.ResultCallback;
import com.lanrelio.ybtpay.util.StringUtil2;

import java.io.IOException;

public class BankListTask extends AsyncTask {

    private Context context;

    ResultCallback callback;

    public BankListTask(Context context) {
        this.context = context;
    }


    /**
     * param goes unused and no form field is added. A failed call prints its IOException and
     * returns null.
     */
    protected String request(String... param) {
        String url="https://www.nbybt.cn/pay/bankCard/getBankList";
        ServiceClient sc = new ServiceClient(url, ServiceClient.RequestMethod.POST);
        String result = null;
        try {
            result = sc.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Passes 2 as the first callback argument. A result that is not blank is decoded by
     * decodeCode200Response. Otherwise the raw value, which may be null, is sent undecoded. The
     * callback must already be set.
     */
    protected void handleResult(String result) {
        super.onPostExecute(result);

        if (StringUtil2.isNotBlank(result)) {

            String content = ResponseParser.decodeCode200Response(result);
            callback.onResult(2, content);
        } else {

            callback.onResult(2, result);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return request(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((String) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }
}
