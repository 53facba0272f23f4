/*
 * Declares Retrofit calls for fetching a merchants key, opening and querying an electronic card,
 * and sending and checking SMS codes, plus three page addresses. serviceName is ybquery-2.0 when
 * AppConfig.envIndex is 0 and ybquery otherwise.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.rest;

import com.lanrelio.health.app.pmi_ningbo_pro.config.AppConfig;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserElectMedicardData;

import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface YbQueryApi {

    String serviceName = AppConfig.envIndex == 0 ? "ybquery-2.0" : "ybquery";

    /**
     * The only call here with a fixed path; it takes no service argument and always posts to
     * /dashboard/merchantsKey/queryMerchantsKey.
     */
    @POST("/dashboard/merchantsKey/queryMerchantsKey")
    Observable<BaseResult> getMerchantsKey(@Query("appKey") String appKey);

    /**
     * The open and query calls take the same six arguments and differ only in the final path
     * segment. The AESBase64 argument is sent as the AES query parameter and deviceNo as
     * equipmentId.
     */
    @POST("/{service}/electron/open")
    Observable<UserElectMedicardData> openElectronCard(@Path("service") String service, @Query("AES") String AESBase64, @Query("longitude") String longitude, @Query("latitude") String latitude, @Query("equipmentId") String deviceNo, @Query("equipmentType") String equipmentType);

    @POST("/{service}/electron/query")
    Observable<UserElectMedicardData> queryElectronCard(@Path("service") String service, @Query("AES") String AESBase64, @Query("longitude") String longitude, @Query("latitude") String latitude, @Query("equipmentId") String deviceNo, @Query("equipmentType") String equipmentType);

    @POST("/{service}/sms/smsSendCodeMsg")
    Observable<BaseResult> sendSmsCode(@Path("service") String service, @Query("phone") String phone);

    @POST("/{service}/sms/smsVerify")
    Observable<BaseResult> verifySmsCode(@Path("service") String service, @Query("phone") String phone, @Query("code") String code);

    String orderIndexUrl = "https://www.health-portal.example/" + serviceName + "/order/index.html";

    String assessIndexUrl = "https://www.health-portal.example/" + serviceName + "/pages/view/assessIndex.html";

    String sbdkUrl = "https://www.health-portal.example/" + serviceName + "/sbdk/index.html";
}
