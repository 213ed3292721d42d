/*
 * Retrofit declaration of the app's backend calls. Each method POSTs a caller-built RequestBody to
 * a relative path and returns an RxJava Observable<String> of the raw response text, leaving JSON
 * parsing to the caller. Nothing is sent until that Observable is subscribed. Each method also
 * carries a url_name header set to admin_url or company_url; Retrofit adds it as an ordinary
 * request header, and nothing in this interface maps it to a host. Admin calls use paths under
 * admin/, and company calls use paths under jurisdiction/, crm/, study/ and masterdata/.
 */
package com.sellevik.s2p.net;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface AppRetrofitService {

    /*admin*/
    //获取banner列表
    @POST("admin/phone/banner/bannerList")
    @Headers("url_name:admin_url")//这里是自定义的头部，取值为admin_url或company_url
    Observable<String> bannerList(@Body RequestBody requestBody);

    //题目分类列表
    @POST("admin/phone/question/categoryList")
    @Headers("url_name:admin_url")
    Observable<String> categoryList(@Body RequestBody requestBody);

    //题目列表
    @POST("admin/phone/question/page")
    @Headers("url_name:admin_url")
    Observable<String> questionPage(@Body RequestBody requestBody);

    //题目详情
    @POST("admin/phone/question/detail")
    @Headers("url_name:admin_url")
    Observable<String> questionDetail(@Body RequestBody requestBody);

    //题目推送详情
    @POST("admin/phone/question/pushDetail")
    @Headers("url_name:admin_url")
    Observable<String> pushDetail(@Body RequestBody requestBody);

    /*company*/
    //登录发送验证码
    @POST("jurisdiction/phone/login/sendCaptcha")
    @Headers("url_name:company_url")
    Observable<String> sendVerifyCode(@Body RequestBody requestBody);

    //验证码登录
    @POST("jurisdiction/phone/login/codeLogin")
    @Headers("url_name:company_url")
    Observable<String> verifyCodeLogin(@Body RequestBody requestBody);

    //提交验证码
    @POST("jurisdiction/phone/account/verificationCode")
    @Headers("url_name:company_url")
    Observable<String> submitVerifyCode(@Body RequestBody requestBody);

    //重置密码
    @POST("jurisdiction/phone/account/resetPwd")
    @Headers("url_name:company_url")
    Observable<String> submitNewPwd(@Body RequestBody requestBody);

    //绑定极光推送
    @POST("jurisdiction/phone/account/bindJpush")
    @Headers("url_name:company_url")
    Observable<String> bindJpush(@Body RequestBody requestBody);

    //绑定UUID
    @POST("jurisdiction/phone/login/bindDevice")
    @Headers("url_name:company_url")
    Observable<String> bindDevice(@Body RequestBody requestBody);

    //扫码登录
    @Headers("url_name:company_url")
    @POST("jurisdiction/phone/login/scanQrLogin")
    Observable<String> scanQrLogin(@Body RequestBody requestBody);

    //获取通讯录职能部门
    @POST("jurisdiction/phone/common/departmentScreen")
    @Headers("url_name:company_url")
    Observable<String> bookDepartmentScreen(@Body RequestBody requestBody);

    //获取通讯录列表
    @POST("jurisdiction/phone/quarter/getMailList")
    @Headers("url_name:company_url")
    Observable<String> bookMailList(@Body RequestBody requestBody);

    //获取小区分析数据
    @POST("jurisdiction/phone/login/quarterList")
    @Headers("url_name:company_url")
    Observable<String> quarterList(@Body RequestBody requestBody);

    //保存小区日均任务拜访量
    @POST("jurisdiction/phone/quarter_business_setting/setDayAvgTaskTypes")
    @Headers("url_name:company_url")
    Observable<String> setDayAvgTaskTypes(@Body RequestBody requestBody);

    //看板管理防控
    @POST("crm/phone/crm_statement_activity/dashboardManagerGuidanceAnalysis")
    @Headers("url_name:company_url")
    Observable<String> dashboardManagerGuidanceAnalysis(@Body RequestBody requestBody);

    //看板列表
    @POST("crm/phone/dashboard/dashboardList")
    @Headers("url_name:company_url")
    Observable<String> dashboardList(@Body RequestBody requestBody);

    //回访统计
    @POST("crm/phone/dashboard/developmentStat")
    @Headers("url_name:company_url")
    Observable<String> developmentStat(@Body RequestBody requestBody);

    //下属行动率
    @POST("crm/phone/dashboard/agentTaskStat")
    @Headers("url_name:company_url")
    Observable<String> agentTaskStat(@Body RequestBody requestBody);

    //下属维护率
    @POST("crm/phone/dashboard/agentMaintainStat")
    @Headers("url_name:company_url")
    Observable<String> agentMaintainStat(@Body RequestBody requestBody);

    //下属分配执行率
    @POST("crm/phone/dashboard/assistTaskStat")
    @Headers("url_name:company_url")
    Observable<String> assistTaskStat(@Body RequestBody requestBody);

    //采购运动率
    @POST("crm/phone/dashboard/purchaseTaskDetail")
    @Headers("url_name:company_url")
    Observable<String> purchaseTaskDetail(@Body RequestBody requestBody);


    //拜访运动数量
    @POST("crm/phone/dashboard/taskPlanStat")
    @Headers("url_name:company_url")
    Observable<String> taskPlanStat(@Body RequestBody requestBody);

    //拜访运动数量 新接口
    @POST("crm/phone/dashboard/taskPlanStatV1")
    @Headers("url_name:company_url")
    Observable<String> taskPlanStatV1(@Body RequestBody requestBody);

    //拜访运动数量 按季度
    @POST("crm/phone/dashboard/taskPlanStatByQuarter")
    @Headers("url_name:company_url")
    Observable<String> taskPlanStatByQuarter(@Body RequestBody requestBody);

    //拜访运动数量 按小区列表
    @POST("crm/phone/dashboard/taskPlanStatByDepartment")
    @Headers("url_name:company_url")
    Observable<String> taskPlanStatByDepartment(@Body RequestBody requestBody);

    //拜访运动完成数量
    @POST("crm/phone/dashboard/taskFinishStat")
    @Headers("url_name:company_url")
    Observable<String> taskFinishStat(@Body RequestBody requestBody);

    //拜访运动完成数量 按季度
    @POST("crm/phone/dashboard/taskFinishStatByQuarter")
    @Headers("url_name:company_url")
    Observable<String> taskFinishStatByQuarter(@Body RequestBody requestBody);

    //拜访运动完成数量 按小区列表
    @POST("crm/phone/dashboard/taskFinishStatByDepartment")
    @Headers("url_name:company_url")
    Observable<String> taskFinishStatByDepartment(@Body RequestBody requestBody);

    //集采完成数量
    @POST("crm/phone/dashboard/proposalStat")
    @Headers("url_name:company_url")
    Observable<String> proposalStat(@Body RequestBody requestBody);

    //日均到达任务量按季度列表
    @POST("crm/phone/dashboard/dayAvgTaskCountByQuarter")
    @Headers("url_name:company_url")
    Observable<String> dayAvgTaskCountByQuarter(@Body RequestBody requestBody);

    //已下环节
    @POST("crm/phone/dashboard/developFinishStat")
    @Headers("url_name:company_url")
    Observable<String> developFinishStat(@Body RequestBody requestBody);

    //睡眠客户数量
    @POST("crm/phone/dashboard/sleepClientStat")
    @Headers("url_name:company_url")
    Observable<String> sleepClientStat(@Body RequestBody requestBody);

    //我的客户数量 等级分布
    @POST("crm/phone/dashboard/clientStat")
    @Headers("url_name:company_url")
    Observable<String> clientStat(@Body RequestBody requestBody);

    //我的客户数量 按部门
    @POST("crm/phone/dashboard/clientStatByDepartment")
    @Headers("url_name:company_url")
    Observable<String> clientStatByDepartment(@Body RequestBody requestBody);

    //我的客户数量 定点分布
    @POST("crm/phone/dashboard/clientSales")
    @Headers("url_name:company_url")
    Observable<String> clientSales(@Body RequestBody requestBody);

    //小区分布图
    @POST("crm/phone/dashboard/visitCoverage")
    @Headers("url_name:company_url")
    Observable<String> visitCoverage(@Body RequestBody requestBody);

    /**
     * Belongs to the visitCoverage dashboard path family, split per quarter. Like its neighbours,
     * it sends the body unchanged to the company host header and returns the raw string.
     */
    @POST("crm/phone/dashboard/visitCoverageByQuarter")
    @Headers("url_name:company_url")
    Observable<String> visitCoverageByQuarter(@Body RequestBody requestBody);

    /**
     * Department-split counterpart of the coverage call above, with the same company header and
     * raw-string result.
     */
    @POST("crm/phone/dashboard/visitCoverageByDepartment")
    @Headers("url_name:company_url")
    Observable<String> visitCoverageByDepartment(@Body RequestBody requestBody);

    //预警分析
    @POST("crm/phone/dashboard/warningAnalysis")
    @Headers("url_name:company_url")
    Observable<String> warningAnalysis(@Body RequestBody requestBody);


    //小区-拜访覆盖率 指标分析列表
    @POST("crm/phone/crm_warning_template/judgementPeople")
    @Headers("url_name:company_url")
    Observable<String> judgementPeople(@Body RequestBody requestBody);

    /**
     * Paged list call that opens the visit taskIndex group; any page number or size the server
     * expects has to be placed in the request body.
     */
    @POST("crm/phone/visit/taskIndexPage")
    @Headers("url_name:company_url")
    Observable<String> taskIndexPage(@Body RequestBody requestBody);

    //小区-拜访覆盖率 指标详情
    @POST("crm/phone/visit/taskIndexInfo")
    @Headers("url_name:company_url")
    Observable<String> taskIndexInfo(@Body RequestBody requestBody);

    //小区-拜访覆盖率 指标图表
    @POST("crm/phone/visit/taskIndexByQuarter")
    @Headers("url_name:company_url")
    Observable<String> taskIndexByQuarter(@Body RequestBody requestBody);

    //小区-拜访覆盖率 环节图表
    @POST("crm/phone/visit/taskIndexClientDevelopmentByQuarter")
    @Headers("url_name:company_url")
    Observable<String> taskIndexClientDevelopmentByQuarter(@Body RequestBody requestBody);

    //小区-拜访覆盖率 指标 按部门
    @POST("crm/phone/visit/taskIndexInfoByDepartment")
    @Headers("url_name:company_url")
    Observable<String> taskIndexInfoByDepartment(@Body RequestBody requestBody);

    //考核结果
    @POST("crm/phone/hrjz_exam_score/trainScore")
    @Headers("url_name:company_url")
    Observable<String> trainScore(@Body RequestBody requestBody);

    //下级考核详情
    @POST("crm/phone/hrjz_exam_score/sonTrainScore")
    @Headers("url_name:company_url")
    Observable<String> sonTrainScore(@Body RequestBody requestBody);

    //统计考核结果
    @POST("crm/phone/hrjz_exam_score/assistRate")
    @Headers("url_name:company_url")
    Observable<String> assistRate(@Body RequestBody requestBody);

    //统计考核结果/维护量
    @POST("crm/phone/hrjz_exam_score/visitCustom")
    @Headers("url_name:company_url")
    Observable<String> visitCustom(@Body RequestBody requestBody);

    //团队绩效列表
    @POST("crm/phone/hrjz_exam_score/sleepLowerDoctorRate")
    @Headers("url_name:company_url")
    Observable<String> sleepLowerDoctorRate(@Body RequestBody requestBody);

    //个人绩效列表
    @POST("crm/phone/hrjz_exam_score/sleepDoctorRate")
    @Headers("url_name:company_url")
    Observable<String> sleepDoctorRate(@Body RequestBody requestBody);

    //个人绩效详情
    @POST("crm/phone/hrjz_exam_score/sleepDoctorRateDetail")
    @Headers("url_name:company_url")
    Observable<String> sleepDoctorRateDetail(@Body RequestBody requestBody);

    //统计考核结果/维护量/下级
    @POST("crm/phone/hrjz_exam_score/visitLowerCustom")
    @Headers("url_name:company_url")
    Observable<String> visitLowerCustom(@Body RequestBody requestBody);

    //统计考核结果/维护率
    @POST("crm/phone/hrjz_exam_score/visitAbRate")
    @Headers("url_name:company_url")
    Observable<String> visitAbRate(@Body RequestBody requestBody);

    //统计考核结果/维护率/详情
    @POST("crm/phone/hrjz_exam_score/visitAbRateDetail")
    @Headers("url_name:company_url")
    Observable<String> visitAbRateDetail(@Body RequestBody requestBody);

    //统计考核结果/维护率/季度
    @POST("crm/phone/hrjz_exam_score/visitAbRateByQuarter")
    @Headers("url_name:company_url")
    Observable<String> visitAbRateByQuarter(@Body RequestBody requestBody);

    //统计考核结果/维护率/部门
    @POST("crm/phone/hrjz_exam_score/visitAbRateByDepartment")
    @Headers("url_name:company_url")
    Observable<String> visitAbRateByDepartment(@Body RequestBody requestBody);

    //统计考核结果/维护率/下级
    @POST("crm/phone/hrjz_exam_score/visitLowerAbRate")
    @Headers("url_name:company_url")
    Observable<String> visitLowerAbRate(@Body RequestBody requestBody);

    //统计考核结果/维护指标率
    @POST("crm/phone/hrjz_exam_score/visitIndexAbRate")
    @Headers("url_name:company_url")
    Observable<String> visitIndexAbRate(@Body RequestBody requestBody);

    //统计考核结果/维护质量/季度
    @POST("crm/phone/hrjz_exam_score/visitIndexAbRateByQuarter")
    @Headers("url_name:company_url")
    Observable<String> visitIndexAbRateByQuarter(@Body RequestBody requestBody);

    //统计考核结果/维护质量/部门
    @POST("crm/phone/hrjz_exam_score/visitIndexAbRateByDepartment")
    @Headers("url_name:company_url")
    Observable<String> visitIndexAbRateByDepartment(@Body RequestBody requestBody);

    //统计考核结果/维护指标率/下级
    @POST("crm/phone/hrjz_exam_score/visitLowerIndexAbRate")
    @Headers("url_name:company_url")
    Observable<String> visitLowerIndexAbRate(@Body RequestBody requestBody);

     //获取周期关系
    @POST("study/phone/cycle/getCycleRelation")
    @Headers("url_name:company_url")
    Observable<String> getCycleRelation(@Body RequestBody requestBody);

    /*******************************门店接口*********************************/
    //获取当日工作列表
    @Headers("url_name:company_url")
    @POST("crm/phone/dashboard/todayWorkList")
    Observable<String> todayWorkList(@Body RequestBody requestBody);

    //获取当日工作地图
    @Headers("url_name:company_url")
    @POST("crm/phone/dashboard/todayWorkMap")
    Observable<String> todayWorkMap(@Body RequestBody requestBody);

    //搜索客户签到
    @Headers("url_name:company_url")
    @POST("crm/phone/dashboard/searchSign")
    Observable<String> searchSign(@Body RequestBody requestBody);

    //获取证件信息详情
    @Headers("url_name:company_url")
    @POST("masterdata/phone/licence/detail")
    Observable<String> getLicenceDetail(@Body RequestBody requestBody);

    //获取扫描的证件信息
    @Headers("url_name:company_url")
    @POST("masterdata/phone/licence/getMore")
    Observable<String> getScanInfo(@Body RequestBody requestBody);

    //是否已经创建客户
    @Headers("url_name:company_url")
    @POST("masterdata/phone/licence/isHaveCreate")
    Observable<String> isHaveCreate(@Body RequestBody requestBody);

    //消息列表
    @Headers("url_name:company_url")
    @POST("crm/phone/message/page")
    Observable<String> messagePage(@Body RequestBody requestBody);

    //删除消息
    @Headers("url_name:company_url")
    @POST("crm/phone/message/del")
    Observable<String> delMsg(@Body RequestBody requestBody);

    //阅读所有消息
    @Headers("url_name:company_url")
    @POST("crm/phone/message/readAll")
    Observable<String> readAll(@Body RequestBody requestBody);

    //阅读消息详情接口 获取医生待办信息
    @Headers("url_name:company_url")
    @POST("crm/phone/message/readDetail")
    Observable<String> readDetail(@Body RequestBody requestBody);

    //阅读活动消息详情接口
    @Headers("url_name:company_url")
    @POST("crm/phone/message/readActivityDetail")
    Observable<String> readActivityDetail(@Body RequestBody requestBody);

    //检查日报
    @Headers("url_name:company_url")
    @POST("crm/phone/report/checkDayReport")
    Observable<String> checkDayReport(@Body RequestBody requestBody);

    // 医生等级/比例调整分布接口
    @Headers("url_name:company_url")
    @POST("crm/phone/doctor_level_change/getChangeStatistics")
    Observable<String> getChangeStatistics(@Body RequestBody requestBody);

    // 获取商品项
    @Headers("url_name:company_url")
    @POST("crm/phone/doctor_level_change/getGoodsOptions")
    Observable<String> getGoodsOptions(@Body RequestBody requestBody);

}
