/*
 * Builds Retrofit service proxies that all share one lazily created OkHttpClient. Each create
 * method picks a converter (plain Gson, the account converter or the home-page converter) and
 * passes its base URL through baseUrl, so AppConfig.serverAddress overrides it. On every call,
 * ServerAddressInterceptor may redirect the request to that address. LoggingInterceptor then times
 * the call and logs the URL, headers and body, and Stetho sees the traffic at the network level.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.net;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanrelio.health.app.pmi_ningbo_pro.config.AppConfig;
import com.lanrelio.health.app.pmi_ningbo_pro.util.LogUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static OkHttpClient httpClient;

    /**
     * Used by the plain Gson converter and handed to both encrypted converter factories, so all
     * three share this date pattern.
     */
    private static Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            .create();

    /**
     * Each builder is static and reused; every create call sets the base URL and client on it
     * again before building.
     */
    private static Retrofit.Builder gsonRetrofitBuilder = new Retrofit.Builder()
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson));

    private static Retrofit.Builder textRetrofitBuilder = new Retrofit.Builder()
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(new PlainTextConverterFactory());

    private static Retrofit.Builder accountRetrofitBuilder = new Retrofit.Builder()
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(AccountConverterFactory.create(gson));

    private static Retrofit.Builder homePageRetrofitBuilder = new Retrofit.Builder()
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(HomePageConverterFactory.create(gson));

    // The shared client carries the server-address, logging and Stetho interceptors
    private static synchronized OkHttpClient sharedClient() {
        // Because the method is synchronized, concurrent first calls build only one client.
        if (httpClient == null) {
            // Application interceptors run in the order they are added, so the address rewrite
            // happens before the logging interceptor proceeds, and the log shows the rewritten
            // URL.
            httpClient = new OkHttpClient.Builder().addInterceptor(new ServerAddressInterceptor()).addInterceptor(new LoggingInterceptor()).addNetworkInterceptor(new StethoInterceptor()).build();
        }
        return httpClient;
    }

    /**
     * The base URL given at the call site; when AppConfig.serverAddress is set, that address
     * (requests are sent there anyway, see ServerAddressInterceptor).
     */
    private static String baseUrl(String baseUrl) {
        return AppConfig.serverAddress != null ? AppConfig.serverAddress : baseUrl;
    }

    public static <S> S createService(String baseUrl, Class<S> serviceClass) {
        return gsonRetrofitBuilder.baseUrl(baseUrl(baseUrl)).client(sharedClient()).build().create(serviceClass);
    }

    public static <S> S createAccountService(String baseUrl, Class<S> serviceClass) {
        return accountRetrofitBuilder.baseUrl(baseUrl(baseUrl)).client(sharedClient()).build().create(serviceClass);
    }

    public static <S> S createHomePageService(String baseUrl, Class<S> serviceClass) {
        return homePageRetrofitBuilder.baseUrl(baseUrl(baseUrl)).client(sharedClient()).build().create(serviceClass);
    }
    /**
     * Decodes responses with the account converter, over a copy of the shared client that does
     * not retry on connection failure and allows 20 s to connect. The shared client itself keeps
     * its settings.
     */
    public static <S> S createLongTimeoutService(String baseUrl, Class<S> serviceClass) {
        // newBuilder starts from the shared client's settings, so the copy keeps the same
        // interceptors and connection pool.
        OkHttpClient longTimeoutClient = sharedClient().newBuilder().retryOnConnectionFailure(false).connectTimeout(20L, TimeUnit.SECONDS).build();
        return accountRetrofitBuilder.baseUrl(baseUrl(baseUrl)).client(longTimeoutClient).build().create(serviceClass);
    }


    /**
     * When AppConfig.serverAddress is set, sends the request to its scheme, host and port; the
     * path and query stay as they are.
     */
    static class ServerAddressInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            String serverAddress = AppConfig.serverAddress;
            // HttpUrl.parse yields null for an unparsable address; the request then goes out
            // unchanged.
            HttpUrl target = serverAddress == null ? null : HttpUrl.parse(serverAddress);
            if (target != null) {
                HttpUrl url = request.url().newBuilder()
                        .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    }

    static class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();

            long t1 = System.nanoTime();
            Response response = chain.proceed(request);
            long t2 = System.nanoTime();
            // Elapsed time is converted from nanoseconds to milliseconds, e.g. 12,345,678 ns
            // prints as 12.3ms.
            LogUtils.i(String.format("请求url %s 耗时 %.1fms%n%s ",
                    response.request().url(), (t2 - t1) / 1e6d, response.headers()));
            // The content type is kept so that the replacement body carries the same media type.
            MediaType mediaType = response.body().contentType();
            String responseBody = response.body().string();

            LogUtils.i("返回json：" + responseBody);
            // The body can only be read once, so a fresh copy is put back
            return response.newBuilder().body(ResponseBody.create(mediaType, responseBody)).build();
        }
    }
}
