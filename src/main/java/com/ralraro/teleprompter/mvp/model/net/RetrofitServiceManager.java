/*
 * Builds Retrofit instances that turn API interfaces into RxJava2 Observables, sending over an
 * OkHttp client with 20-second connect, write and read timeouts and an interceptor from
 * InterceptorUtil, and parsing JSON with Gson.
 */
package com.ralraro.teleprompter.mvp.model.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求引擎
 */
public class RetrofitServiceManager {

    //OKHttpClient相关属性
    private int connectTimeout = 20;
    /**
     * These fields must stay declared above okHttpClient, because instance fields are initialized
     * in source order; otherwise the builder would see 0, which OkHttp treats as no timeout.
     */
    private int writeTimeout = 20;
    private int readTimeout = 20;

    //响应请求超时参数（秒）
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
            .writeTimeout(writeTimeout, TimeUnit.SECONDS)
            .addInterceptor(InterceptorUtil.LogInterceptor())
            .readTimeout(readTimeout, TimeUnit.SECONDS).build();


    //Retrofit引擎构造参数
    private final Retrofit retrofit;

    /**
     * The base URL is read from the teleprompter.api.url system property each time a manager is
     * constructed, with a built-in fallback.
     */
    private RetrofitServiceManager() {
        //创建Retrofit
        retrofit = new Retrofit.Builder()
                // 设置OKHttpClient,如果不设置会提供一个默认的
                .client(okHttpClient)
                //设置baseUrl
                .baseUrl(System.getProperty("teleprompter.api.url", "http://www.teleprompter-api.example:8080/"))

                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Retrofit's builder throws if newUrl's path does not end in '/'.
     */
    private RetrofitServiceManager(String newUrl) {
        //创建Retrofit
        retrofit = new Retrofit.Builder()
                // 设置OKHttpClient
                .client(okHttpClient)
                //设置baseUrl
                .baseUrl(newUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Not a singleton: every call creates a new OkHttpClient and Retrofit, so callers should keep
     * the result, as HttpEngine does in static fields.
     */
    public static RetrofitServiceManager getInstance() {
        return new RetrofitServiceManager();
    }

    public static RetrofitServiceManager getInstance(String newUrl) {
        return new RetrofitServiceManager(newUrl);
    }

    /**
     * 创建各种请求方式的服务
     */
    public <T> T create(Class<T> service) {
        // Retrofit returns a proxy for the interface; with the RxJava2 adapter each method returns
        // an Observable that sends nothing until it is subscribed.
        return retrofit.create(service);
    }

}
