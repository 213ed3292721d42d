/*
 * Declares the HTTP endpoints the app calls through Retrofit. Most methods POST a caller-built
 * RequestBody to a fixed relative path and return the raw response text as an RxJava 1
 * Observable<String>, leaving parsing to the subscriber. Two methods send multipart uploads
 * instead, and one streams a file from an absolute URL. Every POST carries a url_name header, set
 * from its annotation to company_url, admin_url or thirdform_url. No state is kept here: Retrofit
 * builds the implementation from these annotations, and each subscription to a returned Observable
 * issues its own request.
 */
package com.sellevik.p2psbase.http.callbacks;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL's path, which must
 * end in a slash; a leading slash would drop any path part of the base URL. Because results are
 * Observable<String>, the Retrofit instance needs a converter that yields String and an RxJava 1
 * call adapter.
 */
public interface BaseRetrofitService {


    /**
     * @param route 用户登录接口
     * @return
     */
    @Headers("url_name:company_url")
    @POST("jurisdiction/phone/login/login")
    Observable<String> login(@Body RequestBody route);


    /**
     * The body is sent exactly as given, and its media type comes from the RequestBody the caller
     * builds, so a JSON payload must be created with a JSON media type by the caller.
     */
    @Headers("url_name:company_url")
    @POST("flow/phone/flow/getCustomClientFlowSetting")
    Observable<String> getCustomClientFlowSetting(@Body RequestBody route);


    /**
     *
     * @param route 当前选中月份统计信息
     * @return
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/home/getCalendarStat")
    Observable<String> getCalendarStat(@Body RequestBody route);


    /**
     *
     * @param route 根据月份查某天所需的进度条
     * @return
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/activity/getTaskDate")
    Observable<String> getTaskDate(@Body RequestBody route);

    /**
     * 获取系统配置的人脸签到的考勤范围
     * @param route
     * @return
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/oa/getWorkDay")
    Observable<String> getWorkDay(@Body RequestBody route);

    /**
     * 获取筛选条件
     * @param route
     * @return
     */
    @Headers("url_name:company_url")
    @POST("masterdata/phone/client/getDoctorFilterOptions")
    Observable<String> getDoctorFilterOptions(@Body RequestBody route);


    /**
     *级联数据
     * @param route
     * @return
     */
    @Headers("url_name:company_url")
    @POST("jurisdiction/phone/common/departmentScreen")
    Observable<String> bookDepartmentScreen(@Body RequestBody route);

    /**
     *
     * @param route 筛选，级联三级联动
     * @return
     */
    @Headers("url_name:company_url")
    @POST("masterdata/phone/common/screenClient")
    Observable<String> screenClient(@Body RequestBody route);

    /**
     * A response outside the 2xx range reaches the subscriber's onError as an HttpException rather
     * than as a String, and a network failure arrives as an IOException; these are the cases
     * ApiErrorHelper.handleCommonError turns into toasts.
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/visit/collectionList")
    Observable<String> collectionList(@Body RequestBody route);

    /**
     *
     * @param route 查询周报月报年报的起止日期
     * @return
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report/checkDayReport")
    Observable<String> checkDayReport(@Body RequestBody route);

    /**
     * Nothing is sent until the returned Observable is subscribed, and each subscription sends the
     * edit again, so subscribe once per intended change.
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/proposal/editProposal")
    Observable<String> editProposal(@Body RequestBody route);

    /**
     *
     * @param route 失败多次后的文字提示
     * @return
     */
    @Headers("url_name:company_url")
    @POST("jurisdiction/phone/login/errorCount")
    Observable<String> errorCount(@Body RequestBody route);

    /**
     *
     * @param route 设置的一些参数
     * @return
     */
    @Headers("url_name:company_url")
    @POST("masterdata/phone/setting/globalSetting")
    Observable<String> globalSetting(@Body RequestBody route);

    /**
     *
     * @param route 获取分类筛选列表
     * @return
     */
    @Headers("url_name:company_url")
    @POST("study/phone/material/getClassifyList")
    Observable<String> getClassifyList(@Body RequestBody route);

    /**
     *
     * @param route 平台品牌字典
     * @return
     */
    @Headers("url_name:company_url")
    @POST("masterdata/phone/common/brandList")
    Observable<String> brandList(@Body RequestBody route);

    /**
     *
     * @param route 签到区域
     * @return
     */
    @Headers("url_name:company_url")
    @POST("masterdata/phone/client/signToRegion")
    Observable<String> signToRegion(@Body RequestBody route);

    /**
     *
     * @param route 上季度账户量数据的详情
     * @return
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report/topAccount")
    Observable<String> topAccount(@Body RequestBody route);

    /**
     *
     * @param route 账户量总额
     * @return
     */
    @Headers("url_name:company_url")
    @POST("jurisdiction/phone/account/analysis")
    Observable<String> accountAnalysis(@Body RequestBody route);

    /**
     *
     * @param route 账户量按月分布
     * @return
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/attendance/accountMonthRecord")
    Observable<String> accountMonthRecord(@Body RequestBody route);

    /**
     *
     * @param route 上季度异动账户的变更
     * @return
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report/getLowerQuarter")
    Observable<String> getLowerQuarter(@Body RequestBody route);

    /**
     *
     * @param route 上季度账户量操作记录详情
     * @return
     */
    @Headers("url_name:company_url")
    @POST("jurisdiction/phone/account/recordDetail")
    Observable<String> recordDetail(@Body RequestBody route);

    /**
     *
     * @param route 获取会诊类型列表
     * @return
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/Visit/getClientType")
    Observable<String> getClientType(@Body RequestBody route);


    /**
     * Shares the crm/phone/report prefix and company_url tag with topAccount and getLowerQuarter,
     * and only the last path segment selects the action, so a wrong segment comes back as an error
     * status in an HttpException.
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report/cancelTopAccount")
    Observable<String> cancelTopAccount(@Body RequestBody route);

    @Headers("url_name:company_url")
    @POST("crm/phone/activity/activityTemplateList")
    Observable<String> activityTemplateList(@Body RequestBody route);

    /**
     *
     * @param route 竞争品
     * @return
     */
    @Headers("url_name:company_url")
    @POST("masterdata/phone/common/getCategoriesList")
    Observable<String> getCategoriesList(@Body RequestBody route);

    /**
     * 配置列表
     * @param route
     * @return
     */
    @Headers("url_name:company_url")
    @POST("jurisdiction/phone/saleindex/getCategoriesList")
    Observable<String> getSaleindexCategoriesList(@Body RequestBody route);

    /**
     * 获取分析任务配置
     * @param route
     * @return
     */
    @Headers("url_name:company_url")
    @POST("jurisdiction/phone/saleindex/getSaleIndexJobConfig")
    Observable<String> getSaleIndexJobConfig(@Body RequestBody route);

    /**
     * 季度拜访人数
     * @param route
     * @return
     */
    @Headers("url_name:company_url")
    @POST("jurisdiction/phone/saleindex/getCategoriesListByQuarter")
    Observable<String> getCategoriesListByQuarter(@Body RequestBody route);

    /**
     *  三级科室
     * @param route
     * @return
     */
    @Headers("url_name:thirdform_url")
    @POST("third/third/zyDepartmentList")
    Observable<String> zyDepartmentList(@Body RequestBody route);

    /**
     *
     * @param route 部门类型科室
     * @return
     */
    @Headers("url_name:company_url")
    @POST("jurisdiction/phone/saleindex/departmentLabelList")
    Observable<String> departmentLabelList(@Body RequestBody route);

    /**
     *
     * @param route 综合统计信息
     * @return
     */
    @Headers("url_name:admin_url")
    @POST("admin/phone/company/adminStatistical")
    Observable<String> adminStatistical(@Body RequestBody route);




    /**
     *
     * @param route 管理后台企业编码查询公司名称
     * @return
     */
    @Headers("url_name:admin_url")
    @POST("admin/phone/company/detail")
    Observable<String> comfirCompanyCode(@Body RequestBody route);

    /**
     *
     * @param route 医生列表
     * @return
     */
    @Headers("url_name:company_url")
    @POST("masterdata/phone/client/page")
    Observable<String> getClientList(@Body RequestBody route);

    /**
     * 获取业务员的自定义的产品层次
     * @param route
     * @return
     */
    @Headers("url_name:company_url")
    @POST("jurisdiction/phone/saleindex/getGoodsCategories")
    Observable<String> getGoodsCategories(@Body RequestBody route);

    /**
     * 我的知识库
     * @param route
     * @return
     */
    @Headers("url_name:company_url")
    @POST("masterdata/phone/goods/getGoodsCategories")
    Observable<String> getGoodsCategories2(@Body RequestBody route);

    /**
     *
     * @param route 产品列表
     * @return
     */
    @Headers("url_name:company_url")
    @POST("masterdata/phone/goods/getGoodsList")
    Observable<String> getGoodsList(@Body RequestBody route);


    /**
     * 文件批量上传
     * @return
     */
    @Headers("url_name:company_url")
    @Multipart
    @POST("masterdata/phone/common/uploadFile")
    Observable<String> uploadFile(@PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> partList);


    /**
     *
     * @param route 会诊提案列表
     * @return
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/proposal/proposalList")
    Observable<String> proposalList(@Body RequestBody route);

    /**
     *
     * @param route 新建提案
     * @return
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/proposal/leavingProposal")
    Observable<String> leavingProposal(@Body RequestBody route);

    /**
     *
     * @param route 根据档案ID获取医院、科室、医生、负责人的名字
     * @return
     */
    @Headers("url_name:company_url")
    @POST("masterdata/phone/client/doctorClientName")
    Observable<String> doctorClientName(@Body RequestBody route);


    /**
     *
     * @param route 红点信息
     * @return
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/home/redTips")
    Observable<String> redTips(@Body RequestBody route);

    /**
     *
     * @param route 职务信息
     * @return
     */
    @Headers("url_name:company_url")
    @POST("jurisdiction/phone/job/jobList")
    Observable<String> jobList(@Body RequestBody route);

    /**
     *
     * @param route   业务员的产品 省市县
     * @return
     */
    @Headers("url_name:company_url")
    @POST("jurisdiction/phone/common/regionList")
    Observable<String> regionList(@Body RequestBody route);

    /**
     *
     * @param route   医院等级列表集合
     * @return
     */
    @Headers("url_name:company_url")
    @POST("masterdata/phone/Hospital/levelList")
    Observable<String> hospital_levelList(@Body RequestBody route);

    /**
     * 客户等级列表 (NetData.getLevel), by cls.
     */
    @Headers("url_name:company_url")
    @POST("masterdata/phone/common/clientLevelList")
    Observable<String> clientLevelList(@Body RequestBody route);

    /**
     *
     * @param route  医生等级列表
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/doctor_value/doctorLevelList")
    Observable<String> doctorLevelList(@Body RequestBody route);

    /**
     * （负责人，副负责人）对应的产品列表
     *
     * @param route
     */
    @Headers("url_name:company_url")
    @POST("masterdata/phone/hospital_measure/goodsList")
    Observable<String> hospitalMeasureGoodsList(@Body RequestBody route);

    @Headers("url_name:company_url")
    @POST("masterdata/phone/client/getHospitalDoctorListForCreate")
    Observable<String> getHospitalDoctorListForCreate(@Body RequestBody route);

    /**
     *
     * @param route  当月谁带过该医生
     */
    @Headers("url_name:company_url")
    @POST("masterdata/phone/client/getHistoryContrast")
    Observable<String> getHistoryContrast(@Body RequestBody route);

    /**
     * 医生业务列表选品
     *
     * @param route
     * @return
     */
    @Headers("url_name:company_url")
    @POST("masterdata/phone/goods/doctorGoodsList")
    Observable<String> doctorGoodsList(@Body RequestBody route);

    /**
     * 获取自己的产品
     *
     * @param route
     * @return
     */
    @Headers("url_name:company_url")
    @POST("masterdata/phone/goods/getGoodsListForSelect")
    Observable<String> getGoodsListForSelect(@Body RequestBody route);

    /**
     * 产品名称下拉
     *
     * @param route
     * @return
     */
    @Headers("url_name:company_url")
    @POST("masterdata/phone/goods/getGoodsNameList")
    Observable<String> getGoodsNameList(@Body RequestBody route);

    /**
     * 产品品种下拉
     *
     * @param route
     * @return
     */
    @Headers("url_name:company_url")
    @POST("masterdata/phone/goods/getGoodsVarietiesList")
    Observable<String> getGoodsVarietiesList(@Body RequestBody route);

    @Headers("url_name:company_url")
    @POST("study/phone/material/getGoodsLevelTwoList")
    Observable<String> getGoodsLevelTwoList(@Body RequestBody route);

    /**
     * A delete on the server; the Observable only carries the raw text, so any success or failure
     * code inside the body must be parsed by the caller before treating the delete as done.
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/visit/delActivityCustom")
    Observable<String> delActivityCustom(@Body RequestBody route);

    /**
     * Although its path starts with yht rather than crm or masterdata, it is tagged company_url
     * like those calls, because the header value is set per method and does not follow the path
     * prefix.
     */
    @Headers("url_name:company_url")
    @POST("yht/phone/outside/getQuestionnaire")
    Observable<String> getQuestionnaire(@Body RequestBody route);

    /**
     * The question endpoints packageList, packageSave and questionUploadFile all use admin_url and
     * the admin/phone/question prefix.
     */
    @Headers("url_name:admin_url")
    @POST("admin/phone/question/packageList")
    Observable<String> packageList(@Body RequestBody route);

    @Headers("url_name:admin_url")
    @POST("admin/phone/question/packageSave")
    Observable<String> packageSave(@Body RequestBody route);

    @Headers("url_name:admin_url")
    @Multipart
    @POST("admin/phone/question/upload")
    Observable<String> questionUploadFile(@PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> partList);

    @Headers("url_name:company_url")
    @POST("crm/phone/visit/ruleDetail")
    Observable<String> ruleDetail(@Body RequestBody route);

    @Headers("url_name:company_url")
    @POST("crm/phone/visit/filterWords")
    Observable<String> filterWords(@Body RequestBody route);

    /**
     * Java cannot hold two methods with the same name and parameter list, so endpoints whose paths
     * end alike get distinct method names, as here against hospitalMeasureGoodsList and with
     * getGoodsCategories against getGoodsCategories2.
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/self_report/goodsList")
    Observable<String> self_report_goodsList(@Body RequestBody route);

    /**
     * Creates data on the server, so a retry operator on this Observable would resubscribe and
     * submit the creation again.
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/home/speedCreate")
    Observable<String> speedCreate(@Body RequestBody route);

    @Headers("url_name:company_url")
    @POST("masterdata/phone/client/toRegionId")
    Observable<String> toRegionId(@Body RequestBody route);

    @GET
    @Streaming
    Observable<ResponseBody> download(@Url String url);
}
