/*
 * Updates the payment password by posting the caller's encoded parameters and passing the decoded
 * reply to a ResultCallback. It uses the same endpoint and flow as ResetPayPwdTask: request on a
 * worker thread, then handleResult on the main thread.
 */
package com.lanrelio.ybtpay.task;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrelio.ybtpay.http.ServiceClient;
import com.lanrelio.ybtpay.util.ResponseParser;
import com.lanrelio.ybtpay.util.ResultCallback;
import com.lanrelio.ybtpay.util.StringUtil2;

import java.io.IOException;

import org.json.JSONObject;

public class UpdatePayPwdTask extends AsyncTask {


    private Context context;

    ResultCallback callback;
    JSONObject json = null;

    public UpdatePayPwdTask(Context context) {
        this.context = context;
    }


    /**
     * The first argument is sent as paramList and any others are ignored. A network IOException is
     * printed and returns null, so the blank branch below handles it.
     */
    protected String request(String... param) {
        String url="https://www.nbybt.cn/account-sdk/pay/updatePaypwd";
        ServiceClient sc = new ServiceClient(url, ServiceClient.RequestMethod.POST);
        sc.addParameter("paramList", param[0]);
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
     * The callback always receives 2. The decoded content is sent for a reply that is not blank,
     * and the raw value, which may be null, otherwise. callback must be set before the task
     * completes.
     */
    protected void handleResult(String result) {
        super.onPostExecute(result);

        if (StringUtil2.isNotBlank(result)) {

            String content = ResponseParser.decodeCode1000Response(result);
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
        json = new JSONObject();
    }
}
