/*
 * Sends real-name details to the server and uses the user record it returns to choose the next
 * screen. request posts the encoded parameters and keeps the raw fields. handleResult saves the
 * returned identifiers in PreferenceStore and then branches on userStatus, isOpenpay and payType.
 * Failures go to YBTPayClient's response listener instead of a callback.
 */
package com.lanrelio.ybtpay.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.lanrelio.ybtpay.YBTPayClient;
import com.lanrelio.ybtpay.http.ServiceClient;
import com.lanrelio.ybtpay.po.BaseResult;
import com.lanrelio.ybtpay.po.YBTPayArgument;
import com.lanrelio.ybtpay.po.YbtPayResult;
import com.lanrelio.ybtpay.po.YbtUserInfo;
import com.lanrelio.ybtpay.ui.activity.LivingCheckActivity;
import com.lanrelio.ybtpay.ui.activity.YbtInformationInputActivity;
import com.lanrelio.ybtpay.ui.activity.YbtOpenMobilePayActivity;
import com.lanrelio.ybtpay.ui.activity.YbtPayInfoActivity;
import com.lanrelio.ybtpay.util.Dialogs;
import com.lanrelio.ybtpay.util.PreferenceStore;
import com.lanrelio.ybtpay.util.ResponseParser;
import com.lanrelio.ybtpay.util.ResponseParser2;
import com.lanrelio.ybtpay.util.StringUtil2;

import java.io.IOException;
import java.util.HashMap;

public class RealNameVerifyTask extends AsyncTask {

    private Context context;
    private String medicalCard;
    private String idCard;
    private String realName;
    private String payType;
    private String accessToken;
    private YBTPayArgument argument;


    public RealNameVerifyTask(Context context, YBTPayArgument argument) {
        this.context = context;
        this.argument = argument;
    }


    /**
     * At least five arguments are needed, in the order paramList, medicalCard, idCard, realName,
     * payType. The fields set here are read in handleResult once the request has finished.
     */
    protected String request(String... param) {
        String url="https://www.nbybt.cn/account-sdk/sdk/account/verifyRn";
        ServiceClient sc = new ServiceClient(url, ServiceClient.RequestMethod.POST);
        sc.addParameter("paramList", param[0]);
        medicalCard = param[1];
        idCard = param[2];
        realName = param[3];
        payType = param[4];
        String result = null;
        try {
            result = sc.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    protected void handleResult(String result) {
        super.onPostExecute(result);
        Dialogs.dismissCurrent();
        if (StringUtil2.isNotBlank(result)) {
            try {
                String content = ResponseParser.decodeCode1000Response(result);
                //判断是否实名认证
                HashMap<Object, Object> map1 = ResponseParser2.parseLoginResponse(content);
                // The parsed map is read by the keys "result" and "userInfo", and both values are
                // cast to their expected types.
                BaseResult baseResult = (BaseResult) map1.get("result");
                YbtUserInfo info = (YbtUserInfo) map1.get("userInfo");

                // A null baseResult skips this branch. In the else branch its getCode call then
                // throws, and the catch below reports the generic 1001 result instead of a server
                // message.
                if (baseResult != null && "1000".equals(baseResult.getCode())) {
                    if (info != null) {
                        String userStatus = info.getUserStatus();
                         accessToken = info.getAccessToken();
                         String userId = info.getUserId();
                        String userRealName = info.getUserRealName();
                         String isPaypwd = info.getIsPaypwd();
                         String isOpenpay = info.getIsOpenpay();
                        String userName = info.getUserName();
                        // These values are saved before any branching, so every path below,
                        // including the info-input screen, finds the new access token already
                        // stored.
                        PreferenceStore.getInstance(context).put("accessToken", accessToken);
                        PreferenceStore.getInstance(context).put("ybtRealName", userRealName);
                        PreferenceStore.getInstance(context).put("ybtuserId", userId);
                        PreferenceStore.getInstance(context).put("ybtuserName", userName);
                        //判断实人认证状态
                        if (StringUtil2.isNotBlank(userStatus)) {
                            // Status "2" is checked before isOpenpay, so it always leads to the
                            // info-input screen. That screen gets the name the caller typed, not
                            // the one returned by the server.
                            if ("2".equals(userStatus)) {
                                //跳转到信息录入界面
                                Intent intent = new Intent(context, YbtInformationInputActivity.class);
                                intent.putExtra("accessToken", accessToken);
                                intent.putExtra("medicalCard", medicalCard);
                                intent.putExtra("idCard", idCard);
                                intent.putExtra("name", realName);
                                context.startActivity(intent);
                            } else if("1".equals(isOpenpay)){
                                if ("0".equals(userStatus)) {
                                    if("1".equals(payType)) {

                                        PreferenceStore.getInstance(context).put("medicalCard", medicalCard);
                                            Dialogs.showCheckTypeDialog(context,isPaypwd,argument);

                                    }else {

                                        Intent intent = new Intent(context, YbtPayInfoActivity.class);
                                        context.startActivity(intent);

                                    }
                                } else {
                                    // Any status other than "0" or "2" leads to the live check.
                                    // Unlike the info-input screen, it receives the server's
                                    // userRealName and userId.
                                    Intent intent = new Intent(context, LivingCheckActivity.class);
                                    intent.putExtra("accessToken", accessToken);
                                    intent.putExtra("medicalCard", medicalCard);
                                    intent.putExtra("idCard", idCard);
                                    intent.putExtra("realName", userRealName);
                                    intent.putExtra("userId", userId);
                                    context.startActivity(intent);
                                }
                            }else {
                                // If isOpenpay is not "1", mobile payment has not been opened yet.
                                // The full user record and the original argument are passed on so
                                // the opening screen can continue the flow.
                                Intent intent = new Intent(context, YbtOpenMobilePayActivity.class);
                                intent.putExtra("payType",payType);
                                intent.putExtra("medicalCard",medicalCard);
                                intent.putExtra("idCard",idCard);
                                intent.putExtra("info",info);
                                intent.putExtra("tz",argument);
                                context.startActivity(intent);
                            }
                        }
                    } else {

                        // A success code without a user record is reported as the same network
                        // error used for an empty reply.
                        YBTPayClient.getOnResponse().onResponse(new YbtPayResult("1001", "网络连接异常,请稍后再试", null));
                    }

                } else {


                     String code = baseResult.getCode();
                     String msg = baseResult.getMsg();
                    // A non-success reply passes the server's own code and message through to the
                    // client unchanged.
                    YBTPayClient.getOnResponse().onResponse(new YbtPayResult(code, msg, null));

                }
            } catch (Exception e) {
                e.printStackTrace();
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
        Dialogs.showProgress(context,"正在加载...");
    }
}
