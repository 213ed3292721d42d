/*
 * Declares the HTTP endpoints these components call, as a Retrofit interface. Each method posts a
 * caller-built okhttp3 RequestBody to a path relative to the Retrofit base URL and returns an
 * RxJava 1 Observable<String> for the response body. Every method also carries the static header
 * url_name with value company_url, so any client code that acts on that header treats all of these
 * calls alike. The paths fall under the crm, masterdata and jurisdiction prefixes.
 */
package com.sellevik.p2pscomp.net;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Calls go through a Retrofit proxy built from this interface. With Retrofit's RxJava call
 * adapter, no request is sent until the returned Observable is subscribed to.
 */
public interface CompRetrofitService {


    /**
     * Written as "name:value", so Retrofit sends a header named url_name whose value is
     * company_url. Editing this text changes the header, not the path.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/activity/implementActivity")
    Observable<String> implementActivity(@Body RequestBody requestBody);

    @Headers({"url_name:company_url"})
    @POST("crm/phone/activity/setExpiry")
    Observable<String> setExpiry(@Body RequestBody requestBody);

    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/doExpiration")
    Observable<String> doExpiration(@Body RequestBody requestBody);


    /**
     * The method name differs from the endpoint it hits, crm/phone/visit/visitExecute, so trace
     * this call by its path rather than by its name.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/visitExecute")
    Observable<String> savevisitExecuteField(@Body RequestBody requestBody);

    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/quickEdit")
    Observable<String> quickEdit(@Body RequestBody requestBody);

    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/goods/getGoodsList")
    Observable<String> getGoodsList(@Body RequestBody requestBody);

    @Headers({"url_name:company_url"})
    @POST("crm/phone/data_report/getMapClient")
    Observable<String> getMapClient(@Body RequestBody requestBody);


    @Headers({"url_name:company_url"})
    @POST("crm/phone/dashboard/purchaseTaskHomeStat")
    Observable<String> purchaseTaskHomeStat(@Body RequestBody requestBody);

    @Headers({"url_name:company_url"})
    @POST("crm/phone/dashboard/sleepClientList")
    Observable<String> sleepClientList(@Body RequestBody requestBody);

    @Headers({"url_name:company_url"})
    @POST("crm/phone/dashboard/warningAnalysis")
    Observable<String> warningAnalysis(@Body RequestBody requestBody);

    @Headers({"url_name:company_url"})
    @POST("crm/phone/dashboard/weekPlanStat")
    Observable<String> weekPlanStat(@Body RequestBody requestBody);

    @Headers({"url_name:company_url"})
    @POST("crm/phone/dashboard/examScore")
    Observable<String> examScore(@Body RequestBody requestBody);

    @Headers({"url_name:company_url"})
    @POST("crm/phone/dashboard/scoreDetail")
    Observable<String> scoreDetail(@Body RequestBody requestBody);

    /**
     * Posts to crm/phone/hrjz_exam_score/dashboard, not under crm/phone/dashboard like its
     * neighbours, despite its short name.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/hrjz_exam_score/dashboard")
    Observable<String> dashboard(@Body RequestBody requestBody);

    @Headers({"url_name:company_url"})
    @POST("crm/phone/dashboard/todayWork")
    Observable<String> todayWork(@Body RequestBody requestBody);

    @Headers({"url_name:company_url"})
    @POST("crm/phone/dashboard/clientSales")
    Observable<String> clientSales(@Body RequestBody requestBody);

    /**
     * The only endpoint here under the jurisdiction prefix.
     */
    @Headers({"url_name:company_url"})
    @POST("jurisdiction/phone/common/departmentScreen")
    Observable<String> departmentScreen(@Body RequestBody requestBody);

    @Headers({"url_name:company_url"})
    @POST("crm/phone/home/travelAssistant")
    Observable<String> travelAssistant(@Body RequestBody requestBody);

    @Headers({"url_name:company_url"})
    @POST("crm/phone/home/approvalAssistant")
    Observable<String> approvalAssistant(@Body RequestBody requestBody);

    @Headers({"url_name:company_url"})
    @POST("crm/phone/statistics/workStatisticsList")
    Observable<String> workStatisticsList(@Body RequestBody requestBody);

    @Headers({"url_name:company_url"})
    @POST("crm/phone/statistics/workStatisticsInfo")
    Observable<String> workStatisticsInfo(@Body RequestBody requestBody);
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/groupVisit")
    Observable<String> groupVisit(@Body RequestBody requestBody);

    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/visitSignOne")
    Observable<String> visitSignOne(@Body RequestBody requestBody);

}
