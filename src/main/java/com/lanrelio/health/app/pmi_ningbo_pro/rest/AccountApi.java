package com.lanrelio.health.app.pmi_ningbo_pro.rest;

import com.lanrelio.health.app.pmi_ningbo_pro.config.AppConfig;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.ForgetPasswordVerifyCodeResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.H5ServiceResultBean;
import com.lanrelio.health.app.pmi_ningbo_pro.po.LoginResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserPhotoResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserTokenResult;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.b_2;

public interface AccountApi {

    static String buildAccountClassName() {
        if (AppConfig.envIndex == 0) {
        }
        return "basicAccount";
    }

    /**
     * Both names are fixed when the interface initialises. The {className} segment is filled from
     * the accountClassName argument, so passing this constant with envIndex 0 gives
     * ".../nb-account-2.0/basicAccount/login".
     */
    String accountClassName = buildAccountClassName();

    String serviceName = AppConfig.envIndex == 0 ? "nb-account-2.0" : "nb-account";

    /**
     * paramList travels in the URL query string even on POST, and Retrofit URL-encodes it there.
     */
    @POST("/{service}/{className}/login")
    b_2<LoginResult> login(@Path("service") String service,
                           @Path("className") String accountClassName, @Query("paramList") String paramList);

    @POST("/{service}/{className}/register")
    b_2<BaseResult> register(@Path("service") String service,
                             @Path("className") String accountClassName, @Query("paramList") String userName);

    @POST("/{service}/{className}/forgetPassword")
    b_2<ForgetPasswordVerifyCodeResult> forgetPassword(@Path("service") String service,
                                                       @Path("className") String accountClassName, @Query("paramList") String userName);

    @POST("/{service}/{className}/resetPassword")
    b_2<BaseResult> resetPassword(@Path("service") String service,
                                  @Path("className") String accountClassName, @Query("paramList") String paramList);

    @GET("/{service}/{className}/resetToken")
    b_2<UserTokenResult> getResetToken(@Path("service") String service,
                                       @Path("className") String accountClassName);

    @POST("/{service}/{className}/exit")
    b_2<BaseResult> exit(@Path("service") String service,
                         @Path("className") String accountClassName, @Query("paramList") String token);

    @POST("/{service}/{className}/changePhone")
    b_2<BaseResult> changePhone(@Path("service") String service,
                                @Path("className") String accountClassName, @Query("paramList") String paramList);

    /**
     * Each part name carries a filename into the Content-Disposition header, producing form-data;
     * name="photos"; filename="file1.JPEG". All three parts share the field name "photos", so they
     * go out as one repeated field.
     */
    @Multipart
    @POST("/{service}/{className}/auth")
    b_2<BaseResult> uploadAuthPhotos(@Path("service") String service,
                                     @Path("className") String accountClassName, @Query("paramList") String authData,
                                     @Part("photos\"; filename=\"file1.JPEG") RequestBody file1,
                                     @Part("photos\"; filename=\"file2.JPEG") RequestBody file2,
                                     @Part("photos\"; filename=\"file3.JPEG") RequestBody file3);

    @POST("/{service}/userinfo/getUserinfo")
    b_2<UserResult> getUserInfo(@Path("service") String service, @Query("paramList") String userId);

    @POST("/{service}/service/updateService")
    b_2<BaseResult> updateService(@Path("service") String service, @Query("paramList") String paramList);

    @POST("/{service}/pay/updatePaypwd")
    b_2<BaseResult> updatePayPassword(@Path("service") String service, @Query("paramList") String paramList);

    @POST("/{service}/pay/updateOpenPay")
    b_2<BaseResult> updateOpenPay(@Path("service") String service, @Query("paramList") String paramList);

    /**
     * The filename trick here names the single part "photo", not "photos".
     */
    @Multipart
    @POST("/{service}/complainUser/saveUser")
    b_2<BaseResult> saveUser(@Path("service") String service, @Query("paramList") String token,
                           @Part("photo\"; filename=\"file1.JPEG") RequestBody file1);

    @POST("/{service}/complainUser/complain")
    b_2<BaseResult> complain(@Path("service") String service, @Query("paramList") String content);

    @POST("/{service}/advice/giveAdvice")
    b_2<BaseResult> giveAdvice(@Path("service") String service, @Query("paramList") String content);

    @Multipart
    @POST("/{service}/advice/giveAdviceWithPhoto")
    b_2<BaseResult> giveAdviceWithPhoto(@Path("service") String service, @Query("paramList") String paramList,
                                        @Part("photo\"; filename=\"file1.JPEG") RequestBody file1);

    /**
     * Each map key becomes a part name, and each value's content type comes from its RequestBody.
     */
    @Multipart
    @POST("/{service}/info/saveUserPhoto")
    b_2<UserPhotoResult> saveUserPhotos(@Path("service") String service, @Query("paramList") String paramList,
                                     @PartMap Map<String, RequestBody> params);

    /**
     * Unlike the other account calls, paramList is sent form-encoded in the request body rather
     * than in the URL.
     */
    @FormUrlEncoded
    @POST("/{service}/{className}/lvDetection")
    b_2<BaseResult> lvDetection(@Path("service") String service, @Path("className") String accountClassName,
                                @Field("paramList") String realName);

    @POST("/{service}/service/upgradeServiceList")
    b_2<H5ServiceResultBean> getUpgradeServiceList(@Path("service") String service, @QueryMap Map<String, String> requestMap);

    @POST("/{service}/{className}/changeMedicareNo")
    b_2<BaseResult> changeMedicareNo(@Path("service") String service,
                                     @Path("className") String accountClassName, @Query("paramList") String paramList);
}
