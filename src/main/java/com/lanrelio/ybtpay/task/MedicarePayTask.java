/*
 * Posts an order number to the medicare payment endpoint and hands the server's reply to the
 * callback unchanged. The task has no decoding step and no constructor.
 */
package com.lanrelio.ybtpay.task;

import android.os.AsyncTask;

import com.lanrelio.ybtpay.http.ServiceClient;
import com.lanrelio.ybtpay.util.ResultCallback;

import java.io.IOException;

import org.json.JSONObject;

public class MedicarePayTask extends AsyncTask {


    ResultCallback callback;
    JSONObject json;


    /**
     * param[0] is sent as orderNo, so execute needs at least one argument.
     */
    protected String request(String... param) {
        String url="https://www.nbybt.cn/pay/pay/medicare";
        ServiceClient sc = new ServiceClient(url, ServiceClient.RequestMethod.POST);
        sc.addParameter("orderNo", param[0]);
        String result = null;
        try {
            result = sc.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Nothing here checks for blank or null. A reply lost to an IOException reaches the callback
     * as null with code 2, and callback must be assigned before the task finishes.
     */
    protected void handleResult(String result) {
        super.onPostExecute(result);

            callback.onResult(2, result);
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
        json = new JSONObject();
    }
}
