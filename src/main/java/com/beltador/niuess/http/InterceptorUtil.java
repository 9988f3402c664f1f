/*
 * Builds OkHttp interceptors: body-level logging, JSON content-type headers with or without an
 * Authorization token, and a pass-through that logs each outgoing request. Each factory returns a
 * new interceptor that callers add to their client.
 */
package com.beltador.niuess.http;

import com.beltador.niuess.util.LoggUtil;
import com.beltador.niuess.util.ShareUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class InterceptorUtil {

    //日志拦截器

    public static HttpLoggingInterceptor logInterceptor() {

        // BODY level writes request and response lines, headers and bodies through LoggUtil.d.
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(LoggUtil::d);
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        return logInterceptor;
    }

    // json
    public static Interceptor headNoAuthorizationInterceptor() {
        return chain -> {
            Request.Builder builder = chain.request().newBuilder();
            // addHeader appends, so a request that already has a content-type will carry two.
            builder.addHeader("content-type", "application/json;charset=UTF-8");

            Request request = builder.build();
            return chain.proceed(request);
        };
    }

    //加token
    public static Interceptor headInterceptor() {

        return chain -> {
            Request.Builder builder = chain.request().newBuilder();
            builder.addHeader("content-type", "application/json;charset=UTF-8");
            // The token is read from ShareUtils key "TOKEN" on every request. An empty string is
            // sent when none is stored.
            Request request = builder.addHeader("Authorization", ShareUtils.getString("TOKEN", "")).build();

            return chain.proceed(request);
        };
    }


    /**
     * Forwards each request and logs it before returning the response unchanged.
     */
    public static Interceptor TokenInterceptor() {

        return chain -> {
            Request.Builder builder = chain.request().newBuilder();
            Request request = builder.build();
            String path= chain.request().url().url().getPath();

            if(path.startsWith("/auth/")){
                request.newBuilder().url(path.replace("api","auth").replace("/auth/","/"));
            }

            Response response = chain.proceed(request);
            LoggUtil.e("AAASASSASAS=="+request.toString());
            response.code();

            return response;
        };
    }
}
