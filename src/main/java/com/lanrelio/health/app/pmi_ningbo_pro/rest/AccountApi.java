/*
 * Declares Retrofit endpoints for account, user-info, payment-setting, complaint, advice and photo
 * calls, each returning an RxJava Observable that performs the request when subscribed. Each path
 * begins with a {service} segment, normally filled with serviceName, and the account paths also
 * take a {className} segment, normally filled with accountClassName. Both constants are computed
 * once, when the interface is initialized, from AppConfig.envIndex, so that value must be set
 * before this interface is first used. Most calls carry their payload as a single paramList
 * string.
 */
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

import rx.Observable;

public interface AccountApi {

    /**
     * Runs only once, to initialize accountClassName, and returns basicAccount for any
     * AppConfig.envIndex.
     */
    static String buildAccountClassName() {
        if (AppConfig.envIndex == 0) {
        }
        return "basicAccount";
    }

    String accountClassName = buildAccountClassName();

    /**
     * Index 0 maps to nb-account-2.0 and every other index to nb-account, so in environment 0
     * login posts to /nb-account-2.0/basicAccount/login.
     */
    String serviceName = AppConfig.envIndex == 0 ? "nb-account-2.0" : "nb-account";

    @POST("/{service}/{className}/login")
    Observable<LoginResult> login(@Path("service") String service,
                           @Path("className") String accountClassName, @Query("paramList") String paramList);

    @POST("/{service}/{className}/register")
    Observable<BaseResult> register(@Path("service") String service,
                             @Path("className") String accountClassName, @Query("paramList") String userName);

    @POST("/{service}/{className}/forgetPassword")
    Observable<ForgetPasswordVerifyCodeResult> forgetPassword(@Path("service") String service,
                                                       @Path("className") String accountClassName, @Query("paramList") String userName);

    @POST("/{service}/{className}/resetPassword")
    Observable<BaseResult> resetPassword(@Path("service") String service,
                                  @Path("className") String accountClassName, @Query("paramList") String paramList);

    /**
     * The only GET among these calls, and it sends nothing beyond the two path segments.
     */
    @GET("/{service}/{className}/resetToken")
    Observable<UserTokenResult> getResetToken(@Path("service") String service,
                                       @Path("className") String accountClassName);

    @POST("/{service}/{className}/exit")
    Observable<BaseResult> exit(@Path("service") String service,
                         @Path("className") String accountClassName, @Query("paramList") String token);

    @POST("/{service}/{className}/changePhone")
    Observable<BaseResult> changePhone(@Path("service") String service,
                                @Path("className") String accountClassName, @Query("paramList") String paramList);

    @Multipart
    @POST("/{service}/{className}/auth")
    Observable<BaseResult> uploadAuthPhotos(@Path("service") String service,
                                     @Path("className") String accountClassName, @Query("paramList") String authData,
                                     @Part("photos\"; filename=\"file1.JPEG") RequestBody file1,
                                     @Part("photos\"; filename=\"file2.JPEG") RequestBody file2,
                                     @Part("photos\"; filename=\"file3.JPEG") RequestBody file3);

    /**
     * This path and several below use a fixed second segment instead of {className}, so only the
     * service name varies.
     */
    @POST("/{service}/userinfo/getUserinfo")
    Observable<UserResult> getUserInfo(@Path("service") String service, @Query("paramList") String userId);

    @POST("/{service}/service/updateService")
    Observable<BaseResult> updateService(@Path("service") String service, @Query("paramList") String paramList);

    @POST("/{service}/pay/updatePaypwd")
    Observable<BaseResult> updatePayPassword(@Path("service") String service, @Query("paramList") String paramList);

    @POST("/{service}/pay/updateOpenPay")
    Observable<BaseResult> updateOpenPay(@Path("service") String service, @Query("paramList") String paramList);

    /**
     * Sends one file as a part named photo with filename file1.JPEG, using the same quoted-name
     * technique as uploadAuthPhotos.
     */
    @Multipart
    @POST("/{service}/complainUser/saveUser")
    Observable<BaseResult> saveUser(@Path("service") String service, @Query("paramList") String token,
                           @Part("photo\"; filename=\"file1.JPEG") RequestBody file1);

    @POST("/{service}/complainUser/complain")
    Observable<BaseResult> complain(@Path("service") String service, @Query("paramList") String content);

    @POST("/{service}/advice/giveAdvice")
    Observable<BaseResult> giveAdvice(@Path("service") String service, @Query("paramList") String content);

    @Multipart
    @POST("/{service}/advice/giveAdviceWithPhoto")
    Observable<BaseResult> giveAdviceWithPhoto(@Path("service") String service, @Query("paramList") String paramList,
                                        @Part("photo\"; filename=\"file1.JPEG") RequestBody file1);

    /**
     * Each map entry becomes its own part named by its key, so the caller decides how many photos
     * are sent and what their part and file names are.
     */
    @Multipart
    @POST("/{service}/info/saveUserPhoto")
    Observable<UserPhotoResult> saveUserPhotos(@Path("service") String service, @Query("paramList") String paramList,
                                     @PartMap Map<String, RequestBody> params);

    @FormUrlEncoded
    @POST("/{service}/{className}/lvDetection")
    Observable<BaseResult> lvDetection(@Path("service") String service, @Path("className") String accountClassName,
                                @Field("paramList") String realName);

    /**
     * Each map entry becomes one query parameter, and Retrofit rejects a null key or value when
     * the request is built.
     */
    @POST("/{service}/service/upgradeServiceList")
    Observable<H5ServiceResultBean> getUpgradeServiceList(@Path("service") String service, @QueryMap Map<String, String> requestMap);

    @POST("/{service}/{className}/changeMedicareNo")
    Observable<BaseResult> changeMedicareNo(@Path("service") String service,
                                     @Path("className") String accountClassName, @Query("paramList") String paramList);
}
