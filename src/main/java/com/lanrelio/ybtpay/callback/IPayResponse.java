/*
 * Callback that receives a YbtPayResult after a payment request.
 */
package com.lanrelio.ybtpay.callback;

import com.lanrelio.ybtpay.po.YbtPayResult;

/**
 * 处理发起支付后的返回信息
 */
public interface IPayResponse {

    void onResponse(YbtPayResult result);
}
