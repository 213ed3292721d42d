/*
 * Declares Retrofit POST endpoints, each returning the raw reply as an Observable of String for
 * the caller to decode. Every call carries a fixed url_name header set to either company_url or
 * admin_url, the only thing separating the two groups here. All but modifyPic send one prebuilt
 * RequestBody. modifyPic sends a multipart request built from a map of named parts plus a list of
 * further parts.
 */
package com.sellevik.p2psmine.net;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import rx.Observable;

public interface MineRetrofitService {
    // 账号详情
    @Headers("url_name:company_url")
    @POST("jurisdiction/phone/account/detail")
    Observable<String> getUserInfo(@Body RequestBody body);


    // 扫码登录
    @Headers("url_name:company_url")
    @POST("jurisdiction/phone/login/scanQrLogin")
    Observable<String> scanQrLogin(@Body RequestBody body);


    // 切换岗位
    @Headers("url_name:company_url")
    @POST("jurisdiction/phone/login/quarterSelect")
    Observable<String> quarterSelect(@Body RequestBody body);

    // 签名
    @Headers("url_name:company_url")
    @POST("jurisdiction/phone/account/autograph")
    Observable<String> autograph(@Body RequestBody body);

    // 修改头像
    @Headers("url_name:company_url")
    @Multipart
    @POST("jurisdiction/phone/account/modifyPic")
    Observable<String> modifyPic(@PartMap Map<String, RequestBody> maps,
                                 @Part List<MultipartBody.Part> list);

    // 增加绑定数
    @Headers("url_name:company_url")
    @POST("jurisdiction/phone/account/addBindNum")
    Observable<String> addBindNum(@Body RequestBody body);

    // 检查版本
    @Headers("url_name:admin_url")
    @POST("admin/phone/version/checkVersion")
    Observable<String> checkVersion(@Body RequestBody body);

    // 反馈红点
    @Headers("url_name:admin_url")
    @POST("admin/phone/question/haveRed")
    Observable<String> haveRed(@Body RequestBody body);

}
