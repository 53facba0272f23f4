/*
 * Checks a payment password with the server and, on the main thread, reacts to the outcome.
 * onPreExecute shows a progress dialog. request posts the encoded parameters and keeps the later
 * arguments in fields. handleResult dismisses the dialog and then either opens YbtPayInfoActivity,
 * reopens the password dialog, or reports a 1001 failure through YBTPayClient's response listener.
 */
package com.lanrelio.ybtpay.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanrelio.ybtpay.YBTPayClient;
import com.lanrelio.ybtpay.http.ServiceClient;
import com.lanrelio.ybtpay.po.BaseResult;
import com.lanrelio.ybtpay.po.YBTPayArgument;
import com.lanrelio.ybtpay.po.YbtPayResult;
import com.lanrelio.ybtpay.ui.activity.YbtPayInfoActivity;
import com.lanrelio.ybtpay.util.Dialogs;
import com.lanrelio.ybtpay.util.ResponseParser;
import com.lanrelio.ybtpay.util.ResponseParser2;
import com.lanrelio.ybtpay.util.StringUtil2;

import java.io.IOException;

import org.json.JSONObject;

public class PayPwdVerifyTask extends AsyncTask {

    private Context context;
    private String payMode;
    private String cardInfo;
    private String token;
    JSONObject json = null;
    private YBTPayArgument argument;

    /**
     * argument is kept only so that the password dialog can be shown again with it after a
     * rejected password.
     */
    public PayPwdVerifyTask(Context context,YBTPayArgument argument) {
        this.context = context;
        this.argument = argument;
    }



    /**
     * At least four arguments are needed, in the order paramList, cardInfo, token, payMode. The
     * fields are written on the worker thread and read later in onPostExecute, which AsyncTask
     * runs after doInBackground has completed.
     */
    protected String request(String... param) {
        String url = "https://www.nbybt.cn/account-sdk/pay/VerificationPayPwd";
        ServiceClient sc = new ServiceClient(url, ServiceClient.RequestMethod.POST);
        sc.addParameter("paramList", param[0]);
        cardInfo= param[1];
        token=param[2];
        payMode= param[3];
        String result = null;
        try {
            result = sc.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void handleResult(String result) {
        super.onPostExecute(result);
        // The progress dialog opened in onPreExecute is closed first, so it goes away on every
        // path below.
        Dialogs.dismissCurrent();
        if (StringUtil2.isNotBlank(result)) {
            try {
                String content = ResponseParser.decodeCode1000Response(result);
                //判断是否验证成功
                BaseResult baseResult = ResponseParser2.parseBaseResult(content);
                // Only the code "1000" counts as success. Both branches of the pay-type check
                // start the same activity.
                if (baseResult != null && "1000".equals(baseResult.getCode())) {
                    Toast.makeText(context, "验证成功", Toast.LENGTH_SHORT).show();
                    if(YBTPayClient.getInstance().getPayType() == 1){
                        Intent intent = new Intent(context, YbtPayInfoActivity.class);
                        context.startActivity(intent);
                    }else {
                        Intent intent = new Intent(context, YbtPayInfoActivity.class);
                        context.startActivity(intent);
                    }

                } else {
                    // A null parse result falls back to the built-in message. After the toast, the
                    // password dialog is shown again with the same payMode and argument so the
                    // user can retry.
                    String msg = baseResult == null ? "结算密码验证失败" :baseResult.getMsg();
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    // ask for the password again
                    Dialogs.showPasswordDialog(context,payMode,argument);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from decoding or parsing is reported to the client with the same
                // 1001 network-error result as an empty reply.
                YBTPayClient.getOnResponse().onResponse(new YbtPayResult("1001", "网络连接异常,请稍后再试", null));
            }

        } else {

            YBTPayClient.getOnResponse().onResponse(new YbtPayResult("1001", "网络连接异常,请稍后再试", null));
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
        Dialogs.showProgress(context,"正在验证...");
    }
}
