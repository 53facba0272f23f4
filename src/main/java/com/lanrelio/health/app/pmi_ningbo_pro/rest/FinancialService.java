package com.lanrelio.health.app.pmi_ningbo_pro.rest;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.FinancialAccountRegistResult;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 金融账户服务（验证码、支付密码、手机号、账户信息）。Built with ApiClient.createService (plain JSON
 * responses); the paths are fixed under the ybquery service.
 */
public interface FinancialService {

    /**
     * Sends a verification code. type "01" sends it to the given phone number; type "03" (pay
     * password) to the phone bound to the given social card number.
     */
    @POST("/ybquery/financial/sendVerifyCode")
    Observable<BaseResult> sendVerifyCode(@Query("phone") String phoneOrSocialCardNum, @Query("type") String type);

    /** password is the new pay password, AES encrypted on one line. */
    @POST("/ybquery/financial/updatePayPassword")
    Observable<BaseResult> updatePayPassword(@Query("socialCardNum") String socialCardNum, @Query("password") String aesPassword, @Query("code") String code);

    @POST("/ybquery/financial/updateCellphone")
    Observable<BaseResult> updateCellphone(@Query("socialCardNum") String socialCardNum, @Query("cellphone") String cellphone, @Query("verifyCode") String verifyCode, @Query("payPassword") String payPassword);

    /**
     * Opens a financial account with the FinancialAccount field set (xm name, zjlx id type, zjhm id
     * number, sbk social card, shbzh social-security number, sj phone, szmm AES-encrypted pay
     * password) and the code sent to the phone; the result carries the customer code (khbm).
     */
    @POST("/ybquery/financial/regist")
    Observable<FinancialAccountRegistResult> regist(@Query("xm") String name, @Query("zjlx") String idType, @Query("zjhm") String idNumber, @Query("sbk") String socialCardNum, @Query("shbzh") String socialSecurityNo, @Query("sj") String cellphone, @Query("szmm") String aesPassword, @Query("verifyCode") String verifyCode);

    @POST("/ybquery/financial/updateAccountInfo")
    Observable<BaseResult> updateAccountInfo(@Query("socialCardNum") String socialCardNum, @Query("medicareNo") String medicareNo, @Query("realName") String realName, @Query("idType") String idType, @Query("personId") String personId, @Query("verifyCode") String verifyCode);
}
