/*
 * Declares Retrofit calls to the push service for message types, marking messages, paging through
 * one type's messages and listing unread ones. Unlike the sibling service names, serviceName here
 * comes from buildServiceName and is push in every environment.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.rest;

import com.lanrelio.health.app.pmi_ningbo_pro.config.AppConfig;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.MessageTypeData;
import com.lanrelio.health.app.pmi_ningbo_pro.po.NewsInfoData;
import com.lanrelio.health.app.pmi_ningbo_pro.po.NewsInfoUnReadData;

import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface PushApi {

    /**
     * Runs once, to initialize serviceName, and returns push for any AppConfig.envIndex.
     */
    static String buildServiceName() {
        if (AppConfig.envIndex == 0) {
        }
        return "push";
    }

    String serviceName = buildServiceName();

    @POST("/{service}/push/queryNewsType")
    Observable<MessageTypeData> getNewsTypes(@Path("service") String service, @Query("userName") String userName);

    /**
     * The ids and newsRead arguments travel as the msgId and type query parameters.
     */
    @POST("/{service}/push/newsTagging")
    Observable<BaseResult> tagNews(@Path("service") String service, @Query("msgId") String ids, @Query("type") String newsRead);

    /**
     * pageNo and pageSize are strings and are passed into the query string exactly as given.
     */
    @POST("/{service}/push/queryNewsTypeList")
    Observable<NewsInfoData> getNewsList(@Path("service") String service, @Query("userName") String userName,
                                  @Query("contentType") String contentType, @Query("pageNo") String pageNo,
                                  @Query("pageSize") String pageSize);

    @POST("/{service}/push/queryNewsUnList")
    Observable<NewsInfoUnReadData> getUnreadNewsList(@Path("service") String service, @Query("userId") String userId);
}
