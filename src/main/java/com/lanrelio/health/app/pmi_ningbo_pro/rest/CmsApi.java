/*
 * Declares two Retrofit calls to the CMS service and builds page addresses by joining a fixed host
 * with serviceName, which is cms-2.0 when AppConfig.envIndex is 0 and cms otherwise.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.rest;

import com.lanrelio.health.app.pmi_ningbo_pro.config.AppConfig;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BannerBean;
import com.lanrelio.health.app.pmi_ningbo_pro.po.ImageBannerBean;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface CmsApi {

    String serviceName = AppConfig.envIndex == 0 ? "cms-2.0" : "cms";

    @GET("/{service}/cmsInfo/api/articles")
    Observable<BannerBean> getArticles(@Path("service") String service,
                                @QueryMap Map<String, String> params);

    /**
     * Ends with id=, so the value of an id query parameter is expected to be appended before the
     * page is opened.
     */
    String newsUrl = "https://www.health-portal.example/" + serviceName + "/pages/view/news.html?id=";

    String policyUrl = "https://www.health-portal.example/" + serviceName + "/pages/view/policy.html";

    String medicareNewsUrl = "https://www.health-portal.example/" + serviceName + "/pages/view/medicareNews.html";

    String comQuestionUrl = "https://www.health-portal.example/" + serviceName + "/pages/view/com_question.html";

    @POST("/{service}/f/imageList")
    Observable<ImageBannerBean> getImageList(@Path("service") String service);
}
