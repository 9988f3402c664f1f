/*
 * Retrofit endpoint declarations that return RxJava Observables; RetrofitTool builds the
 * implementation. getResult sends name as a GET query parameter, while getUserInfo sends it as a
 * form-encoded POST field.
 */
package com.beltador.niuess.http.retrofit;

import com.beltador.niuess.base.BaseResponse;
import com.beltador.niuess.bean.UserInfo;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    @GET("AAAAA")
    Observable<BaseResponse> getResult(@Query("name") String name);

    @FormUrlEncoded
    @POST("AAAAA")
    Observable<BaseResponse<UserInfo>> getUserInfo(@Field("name") String name);


}
