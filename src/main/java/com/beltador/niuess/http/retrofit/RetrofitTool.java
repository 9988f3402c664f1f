/*
 * Lazily creates one process-wide holder whose constructor builds a Retrofit instance on the
 * shared OkHttp client with Gson conversion and RxJava2 call adapters, then exposes the generated
 * ApiService.
 */
package com.beltador.niuess.http.retrofit;

import com.beltador.niuess.http.OkhttpUtil;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitTool {
    public volatile static RetrofitTool retrofitTool;

    public static RetrofitTool getInstance() {
        // Double-checked locking: the volatile field plus the second null check inside the lock
        // keep two threads from both constructing an instance.
        if (retrofitTool == null) {
            synchronized (RetrofitTool.class) {
                if (retrofitTool == null) {
                    retrofitTool = new RetrofitTool();
                }
            }
        }
        return retrofitTool;
    }


    private volatile ApiService apiService;

  private   RetrofitTool (){
        initRetrofit();
    }


    private void initRetrofit() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://backend.example")
                .client(OkhttpUtil.instance().client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);//用户的接口服务
    }

    /**
     * Set in the constructor, so it is non-null once getInstance has returned.
     */
    public ApiService getApiService() {
        return apiService;
    }


}
