/*
 * Declares the Retrofit endpoints for the office module's reports, notices, statistics,
 * questionnaires, attendance, training and orders. Each method POSTs to a path and returns an
 * RxJava 1 Observable of the raw response body as a String. Because the Observable is cold, the
 * request is only sent on subscription, and each new subscription sends it again. Callers build
 * the request bodies themselves, and parsing of the returned text is left to them.
 */
package com.sellevik.p2psoffice.net;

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

/**
 * Every method carries the same fixed header, url_name: company_url, and its path has no leading
 * slash, so Retrofit appends it to the base URL's path. The String and Observable return types
 * need a String converter and an RxJava 1 call adapter on the Retrofit instance. order_upload is
 * the only multipart call: its PartMap entries become named parts, and its list adds prebuilt file
 * parts. Two methods use a path ending in recordList, one under questionnaire and one under
 * attendance.
 */
public interface OfficeRetrofitService {
    /**
     * 获取报告中心列表
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report_center/reportList")
    Observable<String> reportList(@Body RequestBody body);
    /**
     * 获取报表任务列表
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/dashboard/statementTaskList")
    Observable<String> statementTaskList(@Body RequestBody body);
    /**
     * 获取科室列表
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/direct/depList")
    Observable<String> depList(@Body RequestBody body);
    /**
     * 获取周计划列表
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report/weekPlanList")
    Observable<String> weekPlanList(@Body RequestBody body);
    /**
     * 获取月计划列表
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report/monthReportPlanList")
    Observable<String> monthReportPlanList(@Body RequestBody body);
    /**
     *周计划确认
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report/weekPlanConfirm")
    Observable<String> weekPlanConfirm(@Body RequestBody body);
    /**
     * 保存月计划
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report/saveMonthReportPlan")
    Observable<String> saveMonthReportPlan(@Body RequestBody body);
    /**
     * 删除月计划
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report/delMonthReportPlan")
    Observable<String> delMonthReportPlan(@Body RequestBody body);
    /**
     * 周报列表
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report/weekReportList")
    Observable<String> weekReportList(@Body RequestBody body);
    /**
     * 月报列表
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report/monthReoprtList")
    Observable<String> monthReoprtList(@Body RequestBody body);
    /**
     * 获取日报列表
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report/reportDayList")
    Observable<String> reportDayList(@Body RequestBody body);
    /**
     * 获取日报内容
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report/reportDayInfo")
    Observable<String> getReportDayInfo(@Body RequestBody body);
    /**
     * 添加日报
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report/saveReportContent")
    Observable<String> saveReportContent(@Body RequestBody body);
    /**
     * 获取周计划详情
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report/weekPlanInfo")
    Observable<String> weekPlanInfo(@Body RequestBody body);
    /**
     * 获取日计划详情
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report/dayReportSetting")
    Observable<String> dayReportSetting(@Body RequestBody body);
    /**
     *保存周计划详情
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report/weekReportProposalSetting")
    Observable<String> weekReportProposalSetting(@Body RequestBody body);
    /**
     *保存报告内容
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report/saveReportCustom")
    Observable<String> saveReportCustom(@Body RequestBody body);
    /**
     *保存周报详情
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report/saveWeekReportContent")
    Observable<String> saveWeekReportContent(@Body RequestBody body);
    /**
     *保存月度总结
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report/savelMonthReportContent")
    Observable<String> savelMonthReportContent(@Body RequestBody body);
    /**
     *获取周报详情
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report/weekReportInfo")
    Observable<String> weekReportInfo(@Body RequestBody body);
    /**
     *获取月度总结详情
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report/monthReportInfo")
    Observable<String> monthReportInfo(@Body RequestBody body);
    /**
     *获取月计划详情
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report/monthReportPlanInfo")
    Observable<String> monthReportPlanInfo(@Body RequestBody body);
    /**
     *分享日报
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report/shareReportDay")
    Observable<String> shareReportDay(@Body RequestBody body);
    /**
     *阅读日报
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report/readReprotDay")
    Observable<String> readReprotDay(@Body RequestBody body);
    /**
     *判断是否点评
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report/judge")
    Observable<String> judge(@Body RequestBody body);
    /***************************------------------------------------------公告-------------------------------------*********************************/
    /**
     * 公告列表
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/notice/page")
    Observable<String> noticePage(@Body RequestBody body);
    /**
     * 公告回执
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/notice/receipt")
    Observable<String> noticeReceipt(@Body RequestBody body);
    /**
     * 详情
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/notice/detail")
    Observable<String> noticeDetail(@Body RequestBody body);
//****************************----------------------------------------------评分统计-----------------------------------******************************
/**
 * 获取日期接口
 */
@Headers("url_name:company_url")
@POST("crm/phone/report_center/quarterStatistical")
Observable<String> quarterStatistical(@Body RequestBody body);

    /**
     * 获取评分统计
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report_center/scoreStatistical")
    Observable<String> scoreStatistical(@Body RequestBody body);

    /***************************------------------------------------------活动形式统计-------------------------------------*********************************/
    /**
     * 获取季度接口
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report_center/quarterActivityStatistical")
    Observable<String> quarterActivityStatistical(@Body RequestBody body);

    /**
     * 活动形式统计
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report_center/activityFormStatistical")
    Observable<String> activityFormStatistical(@Body RequestBody body);
    /***************************------------------------------------------科室评分统计-------------------------------------*********************************/
    /**
     * 获取季度接口
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report_center/quarterNoStatistical")
    Observable<String> quarterNoStatistical(@Body RequestBody body);

    /**
     * 科室评分统计
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report_center/departmentStatistical")
    Observable<String> departmentStatistical(@Body RequestBody body);
    /***************************------------------------------------------关于统计-------------------------------------*********************************/


    /**
     * 医院统计
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report_center/hospitalStatistical")
    Observable<String> hospitalStatistical(@Body RequestBody body);
    /**
     * 客户统计
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report_center/clientStatistical")
    Observable<String> clientStatistical(@Body RequestBody body);
    /**
     * 科室活动统计
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report_center/departmentActivityStatistical")
    Observable<String> departmentActivityStatistical(@Body RequestBody body);

    /**
     * 分组统计
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/report_center/adviceStatistical")
    Observable<String> adviceStatistical(@Body RequestBody body);
    /***************************------------------------------------------点赞-------------------------------------*********************************/
    /**
     * 点赞
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/proposal/createPraise")
    Observable<String> createPraise(@Body RequestBody body);
    /***************************------------------------------------------问卷列表-------------------------------------*********************************/
    /**
     * 问卷统计-分页
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/questionnaire/page")
    Observable<String> questionnaireList(@Body RequestBody body);
    /**
     * 问卷统计-结果
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/questionnaire/questionnaireResult")
    Observable<String> questionnaireResult(@Body RequestBody body);

    /***************************------------------------------------答卷-------------------------------------*********************************/
    /**
     * 获取答卷分页
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/questionnaire/answerPage")
    Observable<String> answerPage(@Body RequestBody body);
    /**
     * 答卷人统计-分页
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/questionnaire/recordList")
    Observable<String> recordList(@Body RequestBody body);
    /**
     * 获取问卷模板信息
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/questionnaire/getTemplateInfo")
    Observable<String> getTemplateInfo(@Body RequestBody body);

    /***************************------------------------------------打卡列表-------------------------------------*********************************/
    /**
     * 打卡记录列表
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/attendance/recordList")
    Observable<String> attendanceRecordList(@Body RequestBody body);

    /***************************------------------------------------标签列表-------------------------------------*********************************/
    /**
     * 获取标签列表
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/attendance/getTagList")
    Observable<String> getTagList(@Body RequestBody body);

    /***************************------------------------------------签到-------------------------------------*********************************/
    /**
     * 签到
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/attendance/sign")
    Observable<String> attendanceSign(@Body RequestBody body);
    /***************************------------------------------------------签到记录详情-------------------------------------*********************************/
    /**
     * 签到详情
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/attendance/recordDetail")
    Observable<String> recordDetail(@Body RequestBody body);
    /***************************------------------------------------------签到签到相关项统计-------------------------------------*********************************/
    /**
     * 账号签到记录
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/attendance/accountRecordDetail")
    Observable<String> accountRecordDetail(@Body RequestBody body);
    /***************************------------------------------------------企业培训-------------------------------------*********************************/
    /**
     * 企业培训列表
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/direct/directPage")
    Observable<String> directPage(@Body RequestBody body);
    /**
     * 企业培训新增
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/direct/directAdd")
    Observable<String> directAdd(@Body RequestBody body);
    /**
     * 企业培训详情
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/direct/directDetail")
    Observable<String> directDetail(@Body RequestBody body);

    /**
     * 企业培训编辑
     */
    @Headers("url_name:company_url")
    @POST("crm/phone/direct/directEdit")
    Observable<String> directEdit(@Body RequestBody body);

    /**********************************   订单--订单列表  ****************************************/
    /**
     * 订单列表
     */
    @Headers("url_name:company_url")
    @POST("order/phone/order/page")
    Observable<String> order_page(@Body RequestBody body);

    /**********************************   订单--电话接口  ****************************************/
    /**
     * 列表--客户下拉框
     */
    @Headers("url_name:company_url")
    @POST("order/phone/order/clientList")
    Observable<String> clientList(@Body RequestBody body);

    /**
     * 新增--订单分类
     */
    @Headers("url_name:company_url")
    @POST("order/phone/order/typeList")
    Observable<String> order_typeList(@Body RequestBody body);

    /**
     * 新增--货品列表下拉框
     */
    @Headers("url_name:company_url")
    @POST("order/phone/order/goodsList")
    Observable<String> order_goodsList(@Body RequestBody body);


    /**
     * 新增--提点系数
     */
    @Headers("url_name:company_url")
    @POST("order/phone/order/payType")
    Observable<String> order_payType(@Body RequestBody body);

    /**
     * 新增--复购缺货率
     */
    @Headers("url_name:company_url")
    @POST("order/phone/order/rateList")
    Observable<String> order_rateList(@Body RequestBody body);

    /**
     * 新增--订单添加
     */
    @Headers("url_name:company_url")
    @POST("order/phone/order/add")
    Observable<String> order_add(@Body RequestBody body);

    /**
     * 详情--信息详情
     */
    @Headers("url_name:company_url")
    @POST("order/phone/order/detail")
    Observable<String> order_detail(@Body RequestBody body);

    /**
     * 编辑
     */
    @Headers("url_name:company_url")
    @POST("order/phone/order/edit")
    Observable<String> order_edit(@Body RequestBody body);


    /**
     * 合同详情
     */
    @Headers("url_name:company_url")
    @POST("order/phone/order/contractDetail")
    Observable<String> order_contractDetail(@Body RequestBody body);

    /**
     * 合同图片转换
     */
    @Headers("url_name:company_url")
    @POST("order/phone/order/getPic")
    Observable<String> order_getPic(@Body RequestBody body);


    /**
     * 合同图片上传
     */
    @Headers("url_name:company_url")
    @Multipart
    @POST("order/phone/order/upload")
    Observable<String> order_upload(@PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> part);

    /**********************************   订单--合同  ****************************************/
    /**
     * 合同列表
     */
    @Headers("url_name:company_url")
    @POST("order/phone/order/contractPage")
    Observable<String> order_contractPage(@Body RequestBody body);


    /**********************************   订单--入库管理  ****************************************/
    /**
     * 详情添加入库
     */
    @Headers("url_name:company_url")
    @POST("order/phone/order/addHouse")
    Observable<String> order_addHouse(@Body RequestBody body);


    /**
     * 入库列表
     */
    @Headers("url_name:company_url")
    @POST("order/phone/order/houseList")
    Observable<String> order_houseList(@Body RequestBody body);


    /**
     * 入库编辑
     */
    @Headers("url_name:company_url")
    @POST("order/phone/order/editHouse")
    Observable<String> order_editHouse(@Body RequestBody body);


    /**
     * 入库删除
     */
    @Headers("url_name:company_url")
    @POST("order/phone/order/delHouse")
    Observable<String> order_delHouse(@Body RequestBody body);
}
