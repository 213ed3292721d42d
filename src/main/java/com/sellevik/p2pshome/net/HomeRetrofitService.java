/*
 * Declares four Retrofit POST calls. Each one sends a RequestBody built by the caller and returns
 * the raw response text as an RxJava Observable. Every call carries the same url_name:company_url
 * header.
 */
package com.sellevik.p2pshome.net;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface HomeRetrofitService {


    @Headers("url_name:company_url")
    @POST("jurisdiction/phone/login/quarterSelect")
    Observable<String> quarterSelect(@Body RequestBody body);

    @Headers("url_name:company_url")
    @POST("crm/phone/module_setting/commonSetting")
    Observable<String> commonHomeSetting(@Body RequestBody body);

    @Headers("url_name:company_url")
    @POST("crm/phone/module_setting/homeModuleSetting")
    Observable<String> commonSetting(@Body RequestBody body);

    @Headers("url_name:company_url")
    @POST("crm/phone/home/speedCreate")
    Observable<String> speedCreate(@Body RequestBody body);
}
