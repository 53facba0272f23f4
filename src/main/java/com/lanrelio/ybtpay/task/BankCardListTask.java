/*
 * Loads the user's bank-card list on a background thread and hands the decoded reply to a
 * ResultCallback. Calling execute runs onPreExecute first. Then doInBackground copies the
 * arguments into a String array and calls request, and onPostExecute passes the reply to
 * handleResult on the main thread.
 */
package com.lanrelio.ybtpay.task;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrelio.ybtpay.http.ServiceClient;
import com.lanrelio.ybtpay.util.ResponseParser;
import com.lanrelio.ybtpay.util.ResultCallback;
import com.lanrelio.ybtpay.util.StringUtil2;

import java.io.IOException;

public class BankCardListTask extends AsyncTask {


    private Context context;

    ResultCallback callback;

    public BankCardListTask(Context context) {
        this.context = context;
    }


    /**
     * At least one argument is required, and param[0] is sent as the paramList form field. An
     * IOException is only printed, so request returns null and handleResult takes its else branch.
     */
    protected String request(String... param) {
        String url="https://www.nbybt.cn/pay/bankCard/getBankCardList";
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
     * The callback always gets 1 as its first argument, while BankListTask passes 2. setCallback
     * has to be called before the task finishes, because callback is used here without a null
     * check.
     */
    protected void handleResult(String result) {
        super.onPostExecute(result);

        if (StringUtil2.isNotBlank(result)) {

            String content = ResponseParser.decodeCode200Response(result);
            callback.onResult(1, content);
        } else {

            callback.onResult(1, result);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Arrays.copyOf with String[].class throws ArrayStoreException if any argument passed to
        // execute is not a String.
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
