package com.sellevik.p2pslearn.net;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Learning-module endpoints (materials and exam cycles). Each request returns the raw response
 * string from company_url.
 */
public interface LearnRetrofitService {
    // 资料类型列表
    @Headers("url_name:company_url")
    @POST("study/phone/material/getTypeList")
    Observable<String> getTypeList(@Body RequestBody body);

    // 资料列表
    @Headers("url_name:company_url")
    @POST("study/phone/material/materialPage")
    Observable<String> materialPage(@Body RequestBody body);

    // 考核周期列表
    @Headers("url_name:company_url")
    @POST("study/phone/cycle/cyclePage")
    Observable<String> cyclePage(@Body RequestBody body);

    // 考核周期详情
    @Headers("url_name:company_url")
    @POST("study/phone/cycle/getCycleInfo")
    Observable<String> getCycleInfo(@Body RequestBody body);

    // 参与考核人员名单
    @Headers("url_name:company_url")
    @POST("study/phone/cycle/participantPage")
    Observable<String> participantPage(@Body RequestBody body);

    // 参与考核人统计
    @Headers("url_name:company_url")
    @POST("study/phone/cycle/getParticipantStatement")
    Observable<String> getParticipantStatement(@Body RequestBody body);
}
