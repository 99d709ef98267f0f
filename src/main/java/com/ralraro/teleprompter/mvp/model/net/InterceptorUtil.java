/*
 * Builds an OkHttp interceptor that writes one log line per call with the method, URL and response
 * code.
 */
package com.ralraro.teleprompter.mvp.model.net;

import com.ralraro.teleprompter.utils.LogUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class InterceptorUtil {

    /**
     * 日志拦截器：只记录请求方式、地址和返回码
     */
    public static Interceptor LogInterceptor() {
        return chain -> {
            Request request = chain.request();
            // The line is logged only after proceed returns, so a call that throws there is never
            // logged.
            Response response = chain.proceed(request);
            LogUtils.i("Http", request.method() + " " + request.url() + " -> " + response.code());
            return response;
        };
    }
}
