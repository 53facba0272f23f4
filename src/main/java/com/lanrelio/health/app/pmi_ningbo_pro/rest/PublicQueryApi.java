/*
 * Declares Retrofit calls to the public-query service for dictionary data, version checks, nearby
 * pharmacies, appointment hospitals and nearby agencies. It also builds three page addresses from
 * the same serviceName. serviceName is publicquery-2.0 when AppConfig.envIndex is 0 and
 * publicquery otherwise, and callers pass it as the {service} segment of each call.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.rest;

import com.lanrelio.health.app.pmi_ningbo_pro.config.AppConfig;
import com.lanrelio.health.app.pmi_ningbo_pro.po.DictionaryListData;
import com.lanrelio.health.app.pmi_ningbo_pro.po.MedicalAppointHospitalData;
import com.lanrelio.health.app.pmi_ningbo_pro.po.NearByAgencyData;
import com.lanrelio.health.app.pmi_ningbo_pro.po.NearByHospitalData;
import com.lanrelio.health.app.pmi_ningbo_pro.po.VersionData;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface PublicQueryApi {

    String serviceName = AppConfig.envIndex == 0 ? "publicquery-2.0" : "publicquery";

    @POST("/{service}/dict/list")
    Observable<DictionaryListData> getDictionaryList(@Path("service") String service);

    /**
     * Sent as a GET with all three values in the query string; Retrofit leaves a null argument out
     * of the URL.
     */
    @GET("/{service}/version/versionIn")
    Observable<VersionData> checkVersion(@Path("service") String service,
                               @Query("curVersionCode") String curVersionCode, @Query("curVersionName") String curVersionName, @Query("type") String type);

    /**
     * The map supplies every query parameter, so the caller chooses the parameter names the server
     * receives; none are declared here.
     */
    @POST("/{service}/pharmacy/distance")
    Observable<NearByHospitalData> getNearbyPharmacies(@Path("service") String service,
                                             @QueryMap Map<String, String> requestMap);

    @POST("/{service}/retired/getTJ1002")
    Observable<MedicalAppointHospitalData> getMedicalAppointHospitals(@Path("service") String service,
                                                               @QueryMap Map<String, String> requestMap);

    /**
     * Three page addresses that differ only in the final page name; each embeds serviceName, so
     * they change with the environment as well.
     */
    String drugsListUrl = "https://www.health-portal.example/" + serviceName + "/pages/view/drugsList.html";

    String clinicsListUrl = "https://www.health-portal.example/" + serviceName + "/pages/view/clinicsList.html";

    String stuffListUrl = "https://www.health-portal.example/" + serviceName + "/pages/view/stuffList.html";

    @POST("/{service}/unit/getUnitList")
    Observable<NearByAgencyData> getNearByAgencies(@Path("service") String service,
                                    @QueryMap Map<String, String> requestMap);
}
