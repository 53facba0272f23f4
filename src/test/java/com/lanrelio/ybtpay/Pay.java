package com.lanrelio.ybtpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.po.ParameterFromHtmlInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.ybtpay.http.ServiceClient;
import com.lanrelio.ybtpay.po.YBTPayArgument;
import com.lanrelio.ybtpay.po.YbtPayResult;
import com.lanrelio.ybtpay.util.ActivityStack;
import com.lanrelio.ybtpay.util.Dialogs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.PayRoutes;

import static org.robolectric.Shadows.shadowOf;

/** The payment as the app's web page starts it, and what a person does on the pay screens. */
final class Pay {
    static final String APP_KEY = "HOSP-APPKEY-01";
    /** What the bridge handler ybtInsidePay handed to YBTPayClient, answer by answer. */
    static final List<YbtPayResult> answers = new ArrayList<>();
    static BackendServer server;

    private Pay() {
    }

    /** The stand-in with its pay data fresh, the module's server and key settings pointed at it, no pay screen left open. */
    static BackendServer setUp() {
        server = AppDriver.backend();
        ServiceClient.setServerAddress(server.address() + PayRoutes.PREFIX);
        ServiceClient.setRsaPublicKey(server.publicKey());
        PayRoutes.reset();
        answers.clear();
        ActivityStack.getInstance().finishAll();
        Dialogs.dismissCurrent();
        return server;
    }

    /** The JSON the hospital page passes to ybtInsidePay for an order of pay.json. */
    static String page(String orderNo, String sum, String yb, String zf, String payType) {
        return "{\"appKey\":\"" + APP_KEY + "\",\"orderNo\":\"" + orderNo + "\",\"orderNoTy\":\"" + orderNo.replace("ZY", "TY")
                + "\",\"feeType\":\"01\",\"sumMoney\":\"" + sum + "\",\"ybMoney\":\"" + yb + "\",\"zfMoney\":\"" + zf
                + "\",\"subject\":\"住院结算\",\"body\":\"住院费用\",\"description\":\"2026年12月住院\",\"payType\":\"" + payType + "\"}";
    }

    static UserInfo user(String realName, String medicareNo, String idCard) {
        UserInfo user = new UserInfo();
        user.setUserName("u" + medicareNo);
        user.setUserRealName(realName);
        user.setMedicareNo(medicareNo);
        user.setPersonID(idCard);
        return user;
    }

    /**
     * Starts the payment as the web screen's ybtInsidePay handler does once the camera and location are granted
     * (CustomYbtWebViewActivity.startYbtPay): the page's JSON read into ParameterFromHtmlInfo, the signed-in user's
     * name, medicare number and ID, YBTPayClient.reqPayAsync on the screen, the answer passed on as JSON.
     */
    static Activity start(String pageJson, UserInfo signedIn) {
        HealthCareApplication app = (HealthCareApplication) AppDriver.context();
        app.clearUserInfo();
        app.saveUserInfo(signedIn);
        Activity web = AppDriver.build(Activity.class, null).setup().get();
        Gson gson = new Gson();
        ParameterFromHtmlInfo info = gson.fromJson(pageJson, ParameterFromHtmlInfo.class);
        YBTPayArgument argument = new YBTPayArgument();
        argument.setAppKey(info.appKey);
        argument.setOrderNo(info.orderNo);
        argument.setOrderNoTy(info.orderNoTy);
        argument.setFeeType(info.feeType);
        argument.setSumMoney(info.sumMoney);
        argument.setZfMoney(info.zfMoney);
        argument.setYbMoney(info.ybMoney);
        argument.setSubject(info.subject);
        argument.setBody(info.body);
        argument.setDescription(info.description);
        argument.setPayType(info.payType);
        argument.setName(app.loadUserInfo().getUserRealName());
        argument.setMedicareNo(app.loadUserInfo().getMedicareNo());
        argument.setIdCard(app.loadUserInfo().getPersonID());
        YBTPayClient.getInstance().reqPayAsync(web, argument, result -> {
            if (result != null) answers.add(result);
        });
        AppDriver.settle();
        return web;
    }

    /** The order screen (支付订单) of 李四, who has an account with mobile pay and a settlement password, reached through the password check. */
    static Activity orderScreen(String orderNo, String sum, String yb, String zf) {
        start(page(orderNo, sum, yb, zf, "1"), user("李四", "B0000002", "330203198503150020"));
        tap(dialog(), "tv_settlement_pwd");
        enterPayPassword("135790");
        return AppDriver.next();
    }

    static YbtPayResult answer() {
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }

    static int id(String name) {
        return AppDriver.context().getResources().getIdentifier(name, "id", AppDriver.context().getPackageName());
    }

    static <T extends View> T view(View root, String name) {
        return root.findViewById(id(name));
    }

    static void type(Activity screen, String field, String text) {
        ((TextView) screen.findViewById(id(field))).setText(text);
    }

    /** A person can tap only an enabled view. */
    static void tap(View root, String name) {
        View view = root.findViewById(id(name));
        if (!view.isEnabled()) throw new AssertionError(name + " is disabled");
        view.performClick();
        AppDriver.settle();
    }

    static void tap(Activity screen, String name) {
        tap(screen.getWindow().getDecorView(), name);
    }

    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
    }

    /** Types the six digits into the password grid of the dialog shown last and confirms. */
    static void enterPayPassword(String digits) {
        View grid = view(dialog(), "edit_password");
        firstEditText(grid).setText(digits);
        tap(dialog(), "tv_confirm");
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next screen the app asked for, or null; not started. */
    static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
