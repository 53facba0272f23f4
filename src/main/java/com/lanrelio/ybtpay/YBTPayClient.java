/*
 * Single shared entry point that starts a payment, either through pay() with loose order fields or
 * through reqPayAsync() with a YBTPayArgument. Each path checks its fields one by one and reports
 * the first missing value to the callback as code 1009, changing nothing else. A request that
 * passes writes its order fields into PreferenceStore, keeps the callback in a static field and
 * the context in the instance, and hands the encrypted app key, medicare number, id card, name and
 * pay type to RealNameVerifyTask. Other classes read the callback, context and payType back
 * through the getters, and releasePayResource drops the callback and context afterwards.
 */
package com.lanrelio.ybtpay;

import android.content.Context;

import com.lanrelio.ybtpay.callback.IPayResponse;
import com.lanrelio.ybtpay.po.YBTPayArgument;
import com.lanrelio.ybtpay.po.YbtPayResult;
import com.lanrelio.ybtpay.task.RealNameVerifyTask;
import com.lanrelio.ybtpay.util.Logger;
import com.lanrelio.ybtpay.util.PayRequestEncoder;
import com.lanrelio.ybtpay.util.PreferenceStore;
import com.lanrelio.ybtpay.util.StringUtil2;

/**
 * ybt pay api class
 *
 */
public class YBTPayClient {
    /**
     * Created lazily by getInstance; the constructor is private, so this is the only instance.
     */
    private static YBTPayClient instance = null;
    /**
     * Static so other code can reach the callback through getOnResponse without the instance; each
     * accepted pay or reqPayAsync call replaces it.
     */
    private static IPayResponse onResponse;

    /**
     * Context of the latest accepted request, read back through getCtx; it stays referenced until
     * releasePayResource clears it.
     */
    private Context mContext = null;

    /**
     * Only reqPayAsync sets it to 1, and setPayType can set any value; pay() leaves it unchanged,
     * so a pay() call after reqPayAsync still reports 1.
     */
    private int payType = 0; //默认值为0

    private YBTPayClient() {
    }

    /**
     * The unsynchronized null check skips the lock once the instance exists, so only the first
     * calls go through sdInit.
     */
    public static YBTPayClient getInstance() {
        if (instance == null) {
            sdInit();
        }
        return instance;
    }

    public static IPayResponse getOnResponse() {
        return onResponse;
    }

    private static synchronized void sdInit() {
        // Rechecked under the class lock so that a caller who waited while another thread created
        // the instance returns without making a second one.
        if (instance != null) {
            return;
        } else {
            instance = new YBTPayClient();
        }
    }

    public Context getCtx() {
        return mContext;
    }

    /**
     * 判断发起支付的类型
     */
    public int getPayType() {
        return payType;
    }

    /**
     * 设置日志打印模式
     *
     * @param logDebug  true打印日志
     */
    public void setLogDebug(boolean logDebug) {
        // Logger.enabled is static, so this switches logging for every Logger caller, not just
        // this client.
        Logger.enabled = logDebug;
    }

    /**
     * 请求支付
     *
     * @param ctx        当前上下文
     * @param appKey     商户号
     * @param orderID    订单ID
     * @param sumMoney   订单总金额
     * @param feeType    费用类型
     * @param medicarNo  社保卡号
     * @param idCard     身份证号
     * @param name       姓名
     * @param onResponse 处理发起支付后的返回信息的实体类
     */
    public void pay(Context ctx, String appKey, String orderID,
                    String sumMoney, String feeType, String orderDetail,
                    String createTime, String idCard, String medicarNo,
                    String name, IPayResponse onResponse) {

        // Checks run in order and stop at the first failure: with both orderID and sumMoney blank,
        // only the order-number message is reported. orderDetail is not checked.
        if (ctx == null) {
            onResponse.onResponse(new YbtPayResult(
                    "1009", "Context对象不能为空", null));

            return;
        }


        if (StringUtil2.isBlank(appKey)) {
            onResponse.onResponse(new YbtPayResult(
                    "1009", "appKey不能为空", null));

            return;
        }

        if (StringUtil2.isBlank(orderID)) {
            onResponse.onResponse(new YbtPayResult(
                    "1009", "订单编号不能为空", null));

            return;
        }

        if (StringUtil2.isBlank(sumMoney)) {
            onResponse.onResponse(new YbtPayResult(
                    "1009", "金额不能为空", null));

            return;
        }

        if (StringUtil2.isBlank(feeType)) {
            onResponse.onResponse(new YbtPayResult(
                    "1009", "费用类型不能为空", null));

            return;
        }

        if (StringUtil2.isBlank(createTime)) {
            onResponse.onResponse(new YbtPayResult(
                    "1009", "订单提交时间不能为空", null));

            return;
        }

        if (StringUtil2.isBlank(idCard)) {
            onResponse.onResponse(new YbtPayResult(
                    "1009", "身份证号不能为空", null));

            return;
        }

        if (StringUtil2.isBlank(medicarNo)) {
            onResponse.onResponse(new YbtPayResult(
                    "1009", "社保卡号不能为空", null));

            return;
        }

        if (StringUtil2.isBlank(name)) {
            onResponse.onResponse(new YbtPayResult(
                    "1009", "姓名不能为空", null));

            return;
        }
        // Caching happens only after every check passes, so a rejected request leaves the stored
        // order, callback and context from the previous request in place.
        saveOrderInfoToCache(ctx, appKey, orderID, sumMoney, feeType,
                orderDetail, createTime, name, medicarNo);
        //[TODO]建议使用其他成员变量来接cb引用
        YBTPayClient.onResponse = onResponse;
        this.mContext = ctx;
        // The app key is encoded together with the medicare number, and the plain appKey is not
        // given to the task.
        String encryptedAppKey = PayRequestEncoder.encryptKeyAndMedicare(
                appKey, medicarNo);
        // A null argument tells the task this request came from pay(); its pay type is null.
        RealNameVerifyTask task = new RealNameVerifyTask(ctx, null);
        task.execute(encryptedAppKey, medicarNo, idCard, name, null);
    }

    /**
     * 请求支付
     *
     * @param ctx        当前上下文
     * @param argument   支付请求参数的实体类
     * @param onResponse 处理发起支付后的返回信息的实体类
     */
    public void reqPayAsync(Context ctx, YBTPayArgument argument,
                            IPayResponse onResponse) {
        // Without a callback there is nowhere to report errors, so this case is only logged.
        if (onResponse == null) {
            Logger.logError("请初始化IPayResponse");
            return;
        }
        if (ctx == null) {
            onResponse.onResponse(new YbtPayResult(
                    "1009", "Context对象不能为空", null));
            return ;
        }

        if (argument == null) {
            onResponse.onResponse(new YbtPayResult(
                    "1009", "YBTPayArgument对象未被初始化", null));

            return;
        }

        if (StringUtil2.isBlank(argument.getAppKey())) {
            onResponse.onResponse(new YbtPayResult(
                    "1009", "appKey不能为空", null));

            return;
        }
        if (StringUtil2.isBlank(argument.getOrderNo())) {
            onResponse.onResponse(new YbtPayResult(
                    "1009", "订单编号不能为空", null));

            return;
        }
        // Unlike pay(), this path requires the platform order number and the self-pay amount;
        // ybMoney, description, subject and body are not checked.
        if (StringUtil2.isBlank(argument.getOrderNoTy())) {
            onResponse.onResponse(new YbtPayResult(
                    "1009", "支付平台订单编号不能为空", null));

            return;
        }

        if (StringUtil2.isBlank(argument.getFeeType())) {
            onResponse.onResponse(new YbtPayResult(
                    "1009", "费用类型不能为空", null));

            return;
        }
        if (StringUtil2.isBlank(argument.getSumMoney())) {
            onResponse.onResponse(new YbtPayResult(
                    "1009", "总金额不能为空", null));

            return;
        }
        if (StringUtil2.isBlank(argument.getZfMoney())) {
            onResponse.onResponse(new YbtPayResult(
                    "1009", "自费金额不能为空", null));

            return;
        }
        if (StringUtil2.isBlank(argument.getMedicareNo())) {
            onResponse.onResponse(new YbtPayResult(
                    "1009", "社保卡号不能为空", null));

            return;
        }
        if (StringUtil2.isBlank(argument.getIdCard())) {
            onResponse.onResponse(new YbtPayResult(
                    "1009", "身份证号不能为空", null));

            return;
        }
        if (StringUtil2.isBlank(argument.getName())) {
            onResponse.onResponse(new YbtPayResult(
                    "1009", "姓名不能为空", null));

            return;
        }
        // This cache writes no orderDetail or createTime key, unlike saveOrderInfoToCache.
        savePayArgumentInfoToCache(ctx, argument);
        // Marks the request as coming from reqPayAsync for readers of getPayType.
        payType = 1;
        //[TODO]建议使用其他成员变量来接cb引用
        YBTPayClient.onResponse = onResponse;
        this.mContext = ctx;
        String encryptedAppKey = PayRequestEncoder.encryptKeyAndMedicare(
                argument.getAppKey(), argument.getMedicareNo());
        // The argument object goes to the task as well, and its pay type is the fifth execute
        // parameter where pay() passes null.
        RealNameVerifyTask task = new RealNameVerifyTask(ctx, argument);
        task.execute(encryptedAppKey, argument.getMedicareNo(),
                argument.getIdCard(), argument.getName(), argument.getPayType());
    }

    /**
     * 释放支付资源
     */
    public void releasePayResource() {
        // payType and the instance itself are kept; only the callback and context are dropped, so
        // getOnResponse and getCtx return null until the next accepted request.
        onResponse = null;
        mContext = null;
    }

    /**
     * 保存订单信息到缓存
     */
    private void saveOrderInfoToCache(Context ctx, String appKey,
                                      String orderID, String sumMoney, String feeType,
                                      String orderDetail, String createTime, String name, String medicarNo) {
        // Each field is written with its own put under a fixed string key; most keys match those
        // in savePayArgumentInfoToCache.
        PreferenceStore.getInstance(ctx).put("orderNo",
                orderID);
        PreferenceStore.getInstance(ctx).put(
                "sumMoney", sumMoney);
        PreferenceStore.getInstance(ctx).put(
                "feeType", feeType);
        PreferenceStore.getInstance(ctx).put(
                "orderDetail", orderDetail);
        PreferenceStore.getInstance(ctx).put(
                "createTime", createTime);
        PreferenceStore.getInstance(ctx).put("name",
                name);
        PreferenceStore.getInstance(ctx).put(
                "appKey", appKey);
        // The order screen and the payment read these too: the order has no medicare part and no
        // platform number of its own, and it is described by its detail.
        PreferenceStore.getInstance(ctx).put("orderNoTy", orderID);
        // For a sumMoney of "120.50" the cache holds zfMoney "120.50" and ybMoney "0", so the
        // whole sum is self-paid.
        PreferenceStore.getInstance(ctx).put("zfMoney", sumMoney);
        PreferenceStore.getInstance(ctx).put("ybMoney", "0");
        PreferenceStore.getInstance(ctx).put("subject", orderDetail);
        PreferenceStore.getInstance(ctx).put("body", orderDetail);
        PreferenceStore.getInstance(ctx).put("description", orderDetail);
        PreferenceStore.getInstance(ctx).put("payType", "");
        PreferenceStore.getInstance(ctx).put("medicalCard", medicarNo);
    }

    /**
     * 保存支付请求参数信息到缓存
     */
    private void savePayArgumentInfoToCache(Context ctx, YBTPayArgument argument) {
        // The medicare number is stored under "medicalCard".
        PreferenceStore.getInstance(ctx).put("appKey",
                argument.getAppKey());
        PreferenceStore.getInstance(ctx).put("orderNo",
                argument.getOrderNo());
        PreferenceStore.getInstance(ctx).put(
                "orderNoTy", argument.getOrderNoTy());
        PreferenceStore.getInstance(ctx).put(
                "sumMoney",
                argument.getSumMoney());
        PreferenceStore.getInstance(ctx).put(
                "zfMoney",
                argument.getZfMoney());
        PreferenceStore.getInstance(ctx).put(
                "ybMoney",
                argument.getYbMoney());
        PreferenceStore.getInstance(ctx).put(
                "feeType", argument.getFeeType());

        PreferenceStore.getInstance(ctx).put("description",
                argument.getDescription());

        PreferenceStore.getInstance(ctx).put("subject",
                argument.getSubject());
        PreferenceStore.getInstance(ctx).put("body",
                argument.getBody());

        // argument.getPayType() is cached here and is also passed as the fifth task parameter in
        // reqPayAsync.
        PreferenceStore.getInstance(ctx).put("payType",
                argument.getPayType());

        PreferenceStore.getInstance(ctx).put("medicalCard",
                argument.getMedicareNo());

        PreferenceStore.getInstance(ctx).put("name",
                argument.getName());

    }

    /**
     * 设置银医通的支付方式
     *
     * @param payType
     */
    public void setPayType(int payType) {
        // Overrides the value that reqPayAsync sets; pay() never resets it, so a value set here
        // persists across requests.
        this.payType = payType;
    }

}
