/*
 * Declares the app's HTTP POST calls for Retrofit to implement. Each method maps to one fixed
 * relative path, sends the caller's prebuilt okhttp RequestBody unchanged, and returns an RxJava 1
 * Observable that emits the raw response body as a String for the caller to parse. Every method
 * carries one static header named url_name, with the value company_url, admin_url or
 * thirdform_url. Each path is resolved against the base URL of whichever Retrofit instance created
 * the service. The interface holds no state, and no call depends on another, so any order of calls
 * is kept by the calling code.
 */
package com.sellevik.p2pscrm.net;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface CrmRetrofitService {
    //获取稽查信息列表
    @Headers({"url_name:company_url"})
    @POST("flow/phone/flow/getFlowPage")
    Observable<String> getFlowPage(@Body okhttp3.RequestBody body);

    //填补漏单
    @Headers({"url_name:company_url"})
    @POST("flow/phone/flow/abnormalPurchase")
    Observable<String> abnormalPurchase(@Body RequestBody body);


    //稽查详情
    @Headers({"url_name:company_url"})
    @POST("flow/phone/flow/getDetail")
    Observable<String> getDetail(@Body RequestBody body);


    //获取通道列表
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/getChannelList")
    Observable<String> getChannelList(@Body RequestBody body);

    //客户编码规则
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/setting/clientNameRule")
    Observable<String> clientNameRule(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/client/lockAddressSet with the company_url tag. No converter
     * touches the request, so the content type and bytes the caller put into the RequestBody go
     * out exactly as built. Passing a null body makes Retrofit throw IllegalArgumentException
     * before any request is sent.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/lockAddressSet")
    Observable<String> lockAddressSet(@Body RequestBody body);

    //保存客户
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/save")
    Observable<String> saveClient(@Body RequestBody body);

    //上下线客户
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/del")
    Observable<String> del(@Body RequestBody body);

    /**
     * This method sets url_name to admin_url rather than company_url. The path is still relative,
     * so the host it reaches depends on how the url_name header and the base URL are handled
     * outside this interface. Changing the tag alone changes nothing unless that outside code
     * reads it.
     */
    @Headers({"url_name:admin_url"})
    @POST("admin/phone/question/add")
    Observable<String> questionFeedback(@Body RequestBody body);

    /**
     * The second of the two admin_url methods. Like questionFeedback it posts under admin/phone/,
     * a prefix that no company_url method here uses.
     */
    @Headers({"url_name:admin_url"})
    @POST("admin/phone/company/setDoctor")
    Observable<String> setDoctor(@Body RequestBody body);

    //统计
    @Headers({"url_name:company_url"})
    @POST("flow/phone/flow/getDayTotal")
    Observable<String> getDayTotal(@Body RequestBody body);

    //回访计划下的客户列表
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/visitPage")
    Observable<String> getVisitList(@Body RequestBody body);



    //所有客户列表
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/getClientList")
    Observable<String> getVisitClientList(@Body RequestBody body);


    //其他：添加回访客户
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/createVisitModule")
    Observable<String> createVisitModule(@Body RequestBody body);

    //回访页面列表的客户头信息
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/contentList")
    Observable<String> contentList(@Body RequestBody body);

    //回访列表
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/templateField")
    Observable<String> templateField(@Body RequestBody body);

    //执行人
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/executorList")
    Observable<String> executorUserList(@Body RequestBody body);

    /**
     * Posts to crm/phone/visit/assistList. It has the same shape as executorUserList just above,
     * differing only in path. Both emit the raw String and leave parsing of their user lists to
     * the caller.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/assistList")
    Observable<String> assistUserList(@Body RequestBody body);

    //选择联系人
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/chooseContact")
    Observable<String> chooseContact(@Body RequestBody body);

    //保存
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/saveReason")
    Observable<String> saveReason(@Body RequestBody body);

    //回访详情
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/visitDetail")
    Observable<String> visitDetail(@Body RequestBody body);

    //关闭回访任务
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/cancel")
    Observable<String> visit_cancel(@Body RequestBody body);

    //选择医生
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/doctorGroupList")
    Observable<String> doctorGroupList(@Body RequestBody body);

    //选择医生
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/doctorList")
    Observable<String> doctorList(@Body RequestBody body);

    //校验客户
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/checkVisit")
    Observable<String> checkVisit(@Body RequestBody body);

    //删除医生
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/delContent")
    Observable<String> delContent(@Body RequestBody body);

    //编辑回访客户列表
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/editContent")
    Observable<String> editContent(@Body RequestBody body);

    //签到详情
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/signDetail")
    Observable<String> signDetail(@Body RequestBody body);

    //提交
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/submitVisit")
    Observable<String> submitVisit(@Body RequestBody body);

    //通知主管回访内容送审
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/immediatelyVisit")
    Observable<String> immediatelyVisit(@Body RequestBody body);

    //回访评分
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/score")
    Observable<String> score(@Body RequestBody body);

    //待打分的列表
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/scoreGroup")
    Observable<String> scoreGroup(@Body RequestBody body);

    //作业回访广告
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/getTemplatePage")
    Observable<String> getTemplatePage(@Body RequestBody body);

    //作业回访广告
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/visitSave")
    Observable<String>  visitSave(@Body RequestBody body);

    //学术列表
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/getMaterialPage")
    Observable<String>  getMaterialPage(@Body RequestBody body);

    //提交（销售回访拜访目的提交）
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/submitVisitPurpose")
    Observable<String>  submitVisitPurpose(@Body RequestBody body);

    //提交（经理回访、直接生成回访记录、提交）
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/submitVisitGroup")
    Observable<String>  submitVisitGroup(@Body RequestBody body);

    //创建拜访目的
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/create")
    Observable<String>  createVisit(@Body RequestBody body);

    //查看门店合规性申报列表
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/complianceReportPage")
    Observable<String>  complianceReportPage(@Body RequestBody body);

    //查看采购申报列表
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/purchaseReportPage")
    Observable<String>  purchaseReportPage(@Body RequestBody body);

    //查看合规性申报詳情
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/complianceReportInfo")
    Observable<String>  complianceReportInfo(@Body RequestBody body);

    //查看采购申报
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/purchaseReportInfo")
    Observable<String>  purchaseReportInfo(@Body RequestBody body);

    /**
     * Posts to crm/phone/visit/followVisit. Under Retrofit's standard RxJava adapter the
     * Observable is cold: nothing is sent until something subscribes, and each further
     * subscription sends the POST again. Callers that subscribe twice, for example for a retry or
     * a second observer, cause two server calls.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/followVisit")
    Observable<String>  followVisit(@Body RequestBody body);

    //查看合规申报
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/confirmComplianceReport")
    Observable<String>  confirmComplianceReport(@Body RequestBody body);

    //查看合规申报
    @Headers({"url_name:company_url"})
    @POST("crm/phone/self_report/page")
    Observable<String>  self_report_page(@Body RequestBody body);


    //新增科室
    @Headers({"url_name:company_url"})
    @POST("crm/phone/self_report/save")
    Observable<String>  self_report_save(@Body RequestBody body);


    //申报明细
    @Headers({"url_name:company_url"})
    @POST("crm/phone/self_report/fillList")
    Observable<String>  fillList(@Body RequestBody body);

    //理货申报//选择区域
    @Headers({"url_name:company_url"})
    @POST("crm/phone/data_report/page")
    Observable<String>  data_report_page(@Body RequestBody body);


    //理货申报//选择区域
    @Headers({"url_name:company_url"})
    @POST("crm/phone/data_report/detail")
    Observable<String>  data_report_detail(@Body RequestBody body);


    //理货申报//数据填报
    @Headers({"url_name:company_url"})
    @POST("crm/phone/data_report/add")
    Observable<String>  data_report_add(@Body RequestBody body);

    //合规性申报
    @Headers({"url_name:company_url"})
    @POST("crm/phone/self_report/selectPage")
    Observable<String>  self_report_selectPage(@Body RequestBody body);

    //合规申报记录
    @Headers({"url_name:company_url"})
    @POST("crm/phone/self_report/recordPage")
    Observable<String>  self_report_recordPage(@Body RequestBody body);

    //填报客户医院信息接口
    @Headers({"url_name:company_url"})
    @POST("crm/phone/self_report/reportClientList")
    Observable<String>  reportClientList(@Body RequestBody body);


    //填报客户产品信息接口
    @Headers({"url_name:company_url"})
    @POST("crm/phone/self_report/reportGoodsList")
    Observable<String>  reportGoodsList(@Body RequestBody body);


    //填报回款，处方完成率接口
    @Headers({"url_name:company_url"})
    @POST("crm/phone/self_report/reportData")
    Observable<String>  reportData(@Body RequestBody body);


    //是否可以新建客户
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/checkServerClient")
    Observable<String>  checkServerClient(@Body RequestBody body);
    //所属客户归属
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/clientRelationList")
    Observable<String>  clientRelationList(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/goods/departmentVieGoods. It is the only path in this interface
     * under masterdata/phone/goods/; goods_label_getList uses the separate goods_label segment.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/goods/departmentVieGoods")
    Observable<String>  departmentVieGoods(@Body RequestBody body);

    //保存客户专管科室信息
    @Headers({"url_name:company_url"})
    @POST("crm/phone/self_report/fillCustom")
    Observable<String>  fillCustom(@Body RequestBody body);


    //合规申报内容自定义填充接口
    @Headers({"url_name:company_url"})
    @POST("crm/phone/self_report/templateData")
    Observable<String>  templateData(@Body RequestBody body);
    //合规申报内容自定义填充接口
    @Headers({"url_name:company_url"})
    @POST("crm/phone/self_report/noFillPage")
    Observable<String>  noFillPage(@Body RequestBody body);

    //客户商机添加接口
    @Headers({"url_name:company_url"})
    @POST("crm/phone/business_entry/add")
    Observable<String>  business_entry_add(@Body RequestBody body);

    //客户商机页面列表
    @Headers({"url_name:company_url"})
    @POST("crm/phone/business_entry/page")
    Observable<String>  business_entry_page(@Body RequestBody body);
    //产品新建撤回
    @Headers({"url_name:company_url"})
    @POST("crm/phone/business_entry/closeEntry")
    Observable<String>  closeEntry(@Body RequestBody body);

    //进入进度
    @Headers({"url_name:company_url"})
    @POST("crm/phone/business_entry/entryRow")
    Observable<String>  entryRow(@Body RequestBody body);

    //保存商机详情
    @Headers({"url_name:company_url"})
    @POST("crm/phone/business_entry/strengthDetail")
    Observable<String>  strengthDetail(@Body RequestBody body);

    //商机详情页
    @Headers({"url_name:company_url"})
    @POST("crm/phone/business_entry/natureDetail")
    Observable<String>  natureDetail(@Body RequestBody body);
    //添加新商机
    @Headers({"url_name:company_url"})
    @POST("crm/phone/business_entry/saveNature")
    Observable<String>  saveNature(@Body RequestBody body);

    //进度切换前跟改详情
    @Headers({"url_name:company_url"})
    @POST("crm/phone/business_entry/saveStrength")
    Observable<String>  saveStrength(@Body RequestBody body);

    //归档详情
    @Headers({"url_name:company_url"})
    @POST("crm/phone/business_entry/filingDetail")
    Observable<String>  filingDetail(@Body RequestBody body);

    //归档详情页保存
    @Headers({"url_name:company_url"})
    @POST("crm/phone/business_entry/saveFiling")
    Observable<String>  saveFiling(@Body RequestBody body);


    //报备申报
    @Headers({"url_name:company_url"})
    @POST("order/phone/order/qualificationPage")
    Observable<String>  qualificationPage(@Body RequestBody body);

    //报备申报
    @Headers({"url_name:company_url"})
    @POST("flow/phone/flow/getNowAppealDateConfig")
    Observable<String>  getNowAppealDateConfig(@Body RequestBody body);

    //客户关系
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/relationClientPage")
    Observable<String>  relationClientPage(@Body RequestBody body);

    //客户关系
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/relationClientGoods")
    Observable<String>  relationClientGoods(@Body RequestBody body);

    //客户关系
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/relationDoctor")
    Observable<String>  relationDoctor(@Body RequestBody body);

    //    报备流向列表
    @Headers({"url_name:company_url"})
    @POST("flow/phone/flow/flowAppealPage")
    Observable<String>  flowAppealPage(@Body RequestBody body);

    //    在盘库存列表
    @Headers({"url_name:company_url"})
    @POST("flow/phone/Inventory/getList")
    Observable<String>  fileInventoryList(@Body RequestBody body);

    //    获取新增在盘客户的备案信息（新增和历史采购）
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/getContrast")
    Observable<String>  fileApprovlInfo(@Body RequestBody body);

    //参照流向列表
    @Headers({"url_name:company_url"})
    @POST("flow/phone/flow/flowAppealRow")
    Observable<String>  flowAppealRow(@Body RequestBody body);

    //统计流向列表
    @Headers({"url_name:company_url"})
    @POST("flow/phone/flow/setFlowAppeal")
    Observable<String>  setFlowAppeal(@Body RequestBody body);

    //判断药品是否还得报备
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/haveClientShare")
    Observable<String>  haveClientShare(@Body RequestBody body);

    //判断客户是否有地址
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/checkVerification")
    Observable<String>  checkVerification(@Body RequestBody body);

    //批量选择客户
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/clientSearch")
    Observable<String>  clientSearch(@Body RequestBody body);

    //批量变更负责人
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/batchClientCharge")
    Observable<String>  batchClientCharge(@Body RequestBody body);

    //获取字段
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/getClientField")
    Observable<String>  getClientField(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/doctor_question_level/getField and shares that prefix with
     * getLevel further down. It is distinct from getClientField above, which posts to
     * masterdata/phone/client/getClientField.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/doctor_question_level/getField")
    Observable<String>  getField(@Body RequestBody body);

    //用户管理-关系管理
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/agency_relation/page")
    Observable<String>  agencyRelationList(@Body RequestBody body);

    //变更历史记录
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/agency_relation/historyRelationList")
    Observable<String>  historyRelationList(@Body RequestBody body);
    //用户管理-关系管理详情
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/agency_relation/detail")
    Observable<String>  agencyRelationDetail(@Body RequestBody body);

    //关系管理-变更记录列表
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/agency_relation/agencyPage")
    Observable<String>  agencyPage(@Body RequestBody body);

    //关系管理-详情
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/agency_relation/edit")
    Observable<String>  agencyEdit(@Body RequestBody body);

    //关系管理-撤销编辑
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/agency_relation/cancelEdit")
    Observable<String>  cancelAgencyEdit(@Body RequestBody body);

    //商务合同列表
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/agreementPage")
    Observable<String>  agreementPage(@Body RequestBody body);

    //商务合同详情
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/agreementDetail")
    Observable<String>  agreementDetail(@Body RequestBody body);

    //商务合同列表
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/distribution")
    Observable<String>  distribution(@Body RequestBody body);

    //商务合同列表--执行重新分配
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/batchClient")
    Observable<String>  batchClient(@Body RequestBody body);

    //完成率、回款率
    @Headers({"url_name:company_url"})
    @POST("jurisdiction/phone/sale_quarter_index/getList")
    Observable<String>  sale_quarter_index_getList(@Body RequestBody body);


    //完成率、回款率
    @Headers({"url_name:company_url"})
    @POST("jurisdiction/phone/sale_quarter_index/getYearDetail")
    Observable<String>  sale_quarter_index_getYearDetail(@Body RequestBody body);

    //完成率、回款率部门分析
    @Headers({"url_name:company_url"})
    @POST("jurisdiction/phone/sale_client_index/getList")
    Observable<String>  sale_client_index_getList(@Body RequestBody body);

    //完成率、回款率部门分析
    @Headers({"url_name:company_url"})
    @POST("jurisdiction/phone/sale_client_index/getYearDetail")
    Observable<String>  sale_client_index_getYearDetail(@Body RequestBody body);

    //采购
    @Headers({"url_name:company_url"})
    @POST("jurisdiction/phone/saleindex/salesIndexByQuarterList")
    Observable<String>  salesIndexByQuarterList(@Body RequestBody body);

    //客户
    @Headers({"url_name:company_url"})
    @POST("jurisdiction/phone/saleindex/salesIndexByDepartmentList")
    Observable<String>  salesIndexByDepartmentList(@Body RequestBody body);

    //客户
    @Headers({"url_name:company_url"})
    @POST("jurisdiction/phone/saleindex/getSaleIndexConfig")
    Observable<String>  getSaleIndexConfig(@Body RequestBody body);

    //    稽查
    @Headers({"url_name:company_url"})
    @POST("jurisdiction/phone/common/provinceList")
    Observable<String>  provinceList(@Body RequestBody body);


    //点击通知详情
    @Headers({"url_name:company_url"})
    @POST("crm/phone/crm_warning_template/contentPage")
    Observable<String>  contentPage(@Body RequestBody body);


    //点击通知详情
    @Headers({"url_name:company_url"})
    @POST("crm/phone/crm_warning_template/analyseTable")
    Observable<String>  analyseTable(@Body RequestBody body);

    //echart
    @Headers({"url_name:company_url"})
    @POST("crm/phone/crm_warning_template/quarterPage")
    Observable<String>  quarterPage(@Body RequestBody body);

    //点击通知提示弹窗
    @Headers({"url_name:company_url"})
    @POST("crm/phone/crm_warning_template/clickDialog")
    Observable<String>  clickDialog(@Body RequestBody body);

    //点击通知提示弹窗
    @Headers({"url_name:company_url"})
    @POST("crm/phone/crm_warning_template/dialogList")
    Observable<String>  dialogList(@Body RequestBody body);

    //报备流向列表
    @Headers({"url_name:company_url"})
    @POST("crm/phone/approval/page")
    Observable<String>  approvalPage(@Body RequestBody body);

    //报备流向搜索状态
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/common/approvalStatus")
    Observable<String>  approvalStatus(@Body RequestBody body);

    //报备流向搜索状态
    @Headers({"url_name:company_url"})
    @POST("crm/phone/approval/approval")
    Observable<String>  approval(@Body RequestBody body);

    //产品列表选择部门
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/departmentList")
    Observable<String>  departmentList(@Body RequestBody body);

    //报备流向获取省份
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/map")
    Observable<String>  getClientMapList(@Body RequestBody body);


    //小助手
    @Headers({"url_name:company_url"})
    @POST("yht/phone/outside/assistantPage")
    Observable<String>  assistantPage(@Body RequestBody body);

    //医院拓展部门信息
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/Hospital/developmentList")
    Observable<String>  developmentList(@Body RequestBody body);
    //医院拓展添加科室
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/Hospital/developmentFieldList")
    Observable<String>  developmentFieldList(@Body RequestBody body);

    //获取对应医院下的 创建拓展选择医院
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/prescription_order/add")
    Observable<String>  addPrescription(@Body RequestBody body);

    //添加考察途径
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/Hospital/addDevelopment")
    Observable<String>  addDevelopment(@Body RequestBody body);

    //主管
    @Headers({"url_name:company_url"})
    @POST("crm/phone/oa/flowDetailPage")
    Observable<String>  flowDetailPage(@Body RequestBody body);

    //医院拓展搜索 前检验数据
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/Hospital/canDevelop")
    Observable<String>  canDevelop(@Body RequestBody body);

    //医院拓展查询成功医院展示数据
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/Hospital/getClientList")
    Observable<String>  devGetClientList(@Body RequestBody body);

    //医院拓展查询医院详情页
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/Hospital/detail")
    Observable<String>  hospitalDevDetail(@Body RequestBody body);

    //修改拓展信息
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/Hospital/editor")
    Observable<String>  hospitalEditor(@Body RequestBody body);

    //修改拓展信息
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/Hospital/getScheduleCustomDetail")
    Observable<String>  getScheduleCustomDetail(@Body RequestBody body);


    //关闭拓展任务
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/Hospital/closeDevelopment")
    Observable<String>  closeDevelopment(@Body RequestBody body);

    //拜访比例
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/common/standardDepartmentlist")
    Observable<String>  standardDepartmentlist(@Body RequestBody body);

//供应商列表、正全部管理
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/supplierClientList")
    Observable<String>  supplierClientList(@Body RequestBody body);


    //客户合同分发以及 添加计划，与合同分发合并
    @Headers({"url_name:company_url"})
    @POST("order/phone/order/housePage")
    Observable<String>  housePage(@Body RequestBody body);

    //    客户分组
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/brandChainList")
    Observable<String>  brandChainList(@Body RequestBody body);

    //    关联客户
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/agencyRelation")
    Observable<String>  agencyRelation(@Body RequestBody body);


    //获取资质信息
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/getBusinessDetail")
    Observable<String>  getBusinessDetail(@Body RequestBody body);


    //获取购进资质信息
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/getubsidiaryRow")
    Observable<String>  getubsidiaryRow(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/hospital_measure/page. The other endpoints of this
     * hospital_measure group, such as close, detail, create, del and getClientMeasure, are spread
     * through the rest of the interface, each identified only by its own path string.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/hospital_measure/page")
    Observable<String>  hospitalMeasurePage(@Body RequestBody body);

    //通知集合
    @Headers({"url_name:company_url"})
    @POST("jurisdiction/phone/saleindex/saleDepartmentPage")
    Observable<String>  saleDepartmentPage(@Body RequestBody body);

    //进度明细
    @Headers({"url_name:company_url"})
    @POST("jurisdiction/phone/saleindex/saleClientPage")
    Observable<String>  saleClientPage(@Body RequestBody body);

    //公司新闻
    @Headers({"url_name:company_url"})
    @POST("yht/phone/outside/indexArticlePage")
    Observable<String>  indexArticlePage(@Body RequestBody body);

    //医生小助手
    @Headers({"url_name:company_url"})
    @POST("yht/phone/outside/indexDoctorPage")
    Observable<String>  indexDoctorPage(@Body RequestBody body);

    //采购实际 明细点击接口
    @Headers({"url_name:company_url"})
    @POST("jurisdiction/phone/saleindex/saleDepartmentInfo")
    Observable<String>  saleDepartmentInfo(@Body RequestBody body);

    //指标完成率 采购指标
    @Headers({"url_name:company_url"})
    @POST("jurisdiction/phone/saleindex/saleIndexByDepartmentPage")
    Observable<String>  saleIndexByDepartmentPage(@Body RequestBody body);


    //指标完成率 客户指标
    @Headers({"url_name:company_url"})
    @POST("jurisdiction/phone/saleindex/saleIndexByClientPage")
    Observable<String>  saleIndexByClientPage(@Body RequestBody body);

    //指标完成率 两个 客户指标 部门指标 明细接口
    @Headers({"url_name:company_url"})
    @POST("jurisdiction/phone/saleindex/saleIndexByDepartmentInfo")
    Observable<String>  saleIndexByDepartmentInfo(@Body RequestBody body);

    //完成率客户列表接口
    @Headers({"url_name:company_url"})
    @POST("jurisdiction/phone/saleindex/saleIndexByClientList")
    Observable<String>  saleIndexByClientList(@Body RequestBody body);

    //    指标小助手饼状图接口
    @Headers({"url_name:company_url"})
    @POST("jurisdiction/phone/saleindex/saleIndexByClientInfo")
    Observable<String>  saleIndexByClientInfo(@Body RequestBody body);

    //    指标统计条状图
    @Headers({"url_name:company_url"})
    @POST("jurisdiction/phone/saleindex/saleIndexByClientTotal")
    Observable<String>  saleIndexByClientTotal(@Body RequestBody body);


    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/getStandardScriptByCrmTaskId")
    Observable<String>  getStandardScriptByCrmTaskId(@Body RequestBody body);


//采购详情
    @Headers({"url_name:company_url"})
    @POST("crm/phone/self_report/goodsList")
    Observable<String>  self_report_goodsList(@Body RequestBody body);


    //回款采购提示框
    @Headers({"url_name:company_url"})
    @POST("jurisdiction/phone/saleindex/saleIndexByGoodsPage")
    Observable<String>  saleIndexByGoodsPage(@Body RequestBody body);

    //采购提示框
    @Headers({"url_name:company_url"})
    @POST("jurisdiction/phone/saleindex/saleIndexByGoodsList")
    Observable<String>  saleIndexByGoodsList(@Body RequestBody body);


    //科室重新分配
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/distributionQuarterList")
    Observable<String>  distributionQuarterList(@Body RequestBody body);

    //科室重新分配
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/distributionGoodsList")
    Observable<String>  distributionGoodsList(@Body RequestBody body);

    //查看是否有二级科室
    @Headers({"url_name:company_url"})
    @POST("crm/phone/self_report/isHaveSonDepartment")
    Observable<String>  isHaveSonDepartment(@Body RequestBody body);

    //季度指标
    @Headers({"url_name:company_url"})
    @POST("crm/phone/self_report/reportQuarterList")
    Observable<String>  reportQuarterList(@Body RequestBody body);

    //季度目标
    @Headers({"url_name:company_url"})
    @POST("crm/phone/self_report/reportQuarterYear")
    Observable<String>  reportQuarterYear(@Body RequestBody body);

    //转医院
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/Hospital/chooseGoodsList")
    Observable<String>  chooseGoodsList(@Body RequestBody body);

    //转医院
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/Hospital/create")
    Observable<String>  hospitalCreate(@Body RequestBody body);

    //商机列表
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/goods_label/getList")
    Observable<String>  goods_label_getList(@Body RequestBody body);

    //科室列表
    @Headers({"url_name:company_url"})
    @POST("crm/phone/self_report/reportDepartmentList")
    Observable<String>  reportDepartmentList(@Body RequestBody body);

    //季度目标
    @Headers({"url_name:company_url"})
    @POST("crm/phone/self_report/stageList")
    Observable<String>  stageList(@Body RequestBody body);


    //添加行程
    @Headers({"url_name:company_url"})
    @POST("crm/phone/line/add")
    Observable<String> visitLineAdd(@Body RequestBody body);


    //添加行程
    @Headers({"url_name:company_url"})
    @POST("crm/phone/line/detail")
    Observable<String>  visitLineDetail(@Body RequestBody body);

    //添加行程
    @Headers({"url_name:company_url"})
    @POST("crm/phone/line/page")
    Observable<String>  visitLinePage(@Body RequestBody body);

    //添加行程
    @Headers({"url_name:company_url"})
    @POST("crm/phone/line/del")
    Observable<String>  visitLineDel(@Body RequestBody body);

    //科室信息
    @Headers({"url_name:company_url"})
    @POST("crm/phone/self_report/reportDepartmentYear")
    Observable<String>  reportDepartmentYear(@Body RequestBody body);

    //商机列表
    @Headers({"url_name:company_url"})
    @POST("crm/phone/self_report/reportGoodsYear")
    Observable<String>  reportGoodsYear(@Body RequestBody body);

    //获取小助手
    @Headers({"url_name:company_url"})
    @POST("crm/phone/home/approvalAssistant")
    Observable<String>  approvalAssistant(@Body RequestBody body);

    //客户拜访列表客户信息
    @Headers({"url_name:company_url"})
    @POST("crm/phone/activity/activityInfo")
    Observable<String>  activityInfo(@Body RequestBody body);

    //保存客户拜访记录
    @Headers({"url_name:company_url"})
    @POST("crm/phone/activity_doctor_visit_report/doctorReport")
    Observable<String>  doctorReport(@Body RequestBody body);
    //保存客户拜访记录（所有客户）
    @Headers({"url_name:company_url"})
    @POST("crm/phone/activity/createActivity")
    Observable<String>  createActivity(@Body RequestBody body);

    /**
     * Posts to crm/phone/activity/checkCreateActivity, next to createActivity. Nothing in this
     * interface ties the two together. If a check must come before a create, the calling code has
     * to chain the Observables itself, for example by subscribing to createActivity only after
     * this one emits.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/activity/checkCreateActivity")
    Observable<String>  checkCreateActivity(@Body RequestBody body);

    //客户拜访列表
    @Headers({"url_name:company_url"})
    @POST("crm/phone/activity/activityList")
    Observable<String>  activityList(@Body RequestBody body);

    //    问卷列表
    @Headers({"url_name:company_url"})
    @POST("yht/phone/outside/questionnaireList")
    Observable<String>  questionnaireList(@Body RequestBody body);

    //收藏列表
    @Headers({"url_name:company_url"})
    @POST("yht/phone/outside/collectArticleList")
    Observable<String>  collectArticleList(@Body RequestBody body);

    /**
     * Posts to crm/phone/activity/getTemplateField. It differs from templateField and
     * getTemplateFieldList, which use crm/phone/visit paths; only the path prefix separates these
     * template-field calls.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/activity/getTemplateField")
    Observable<String>  getActivityTemplateField(@Body RequestBody body);

    //    医生的科室
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/hospitalDepartmentList")
    Observable<String>  hospitalDepartmentList(@Body RequestBody body);

//    敬职奖惩、客户列表
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/diligence/rankList")
    Observable<String>  rankList(@Body RequestBody body);

//    获取用户的阅读统计信息
    @Headers({"url_name:company_url"})
    @POST("yht/phone/outside/readDetail")
    Observable<String>  readDetail(@Body RequestBody body);

 //       获取用户的阅读文章列表
    @Headers({"url_name:company_url"})
    @POST("yht/phone/outside/readArticleList")
    Observable<String>  readArticleList(@Body RequestBody body);

//    oa流程模板
    @Headers({"url_name:company_url"})
    @POST("crm/phone/oa/templateDetail")
    Observable<String>  flowTemplateDetail(@Body RequestBody body);
//    oa流程
    @Headers({"url_name:company_url"})
    @POST("crm/phone/oa/detail")
    Observable<String>  flowDetail(@Body RequestBody body);

//oa流程提交
    @Headers({"url_name:company_url"})
    @POST("crm/phone/oa/add")
    Observable<String>  oaFlowAdd(@Body RequestBody body);

//    crm/phone/oa/refreshStepList刷新区域流程
    @Headers({"url_name:company_url"})
    @POST("crm/phone/oa/refreshStepList")
    Observable<String>  refreshStepList(@Body RequestBody body);

    //    crm/phone/oa/flowList 流程列表
    @Headers({"url_name:company_url"})
    @POST("crm/phone/oa/flowList")
    Observable<String>  oaFlowList(@Body RequestBody body);

//crm/phone/oa/handOver交接界面
    @Headers({"url_name:company_url"})
    @POST("crm/phone/oa/handOver")
    Observable<String>  oaHandOver(@Body RequestBody body);

//    撤回、关闭、同意、拒绝接口
    @Headers({"url_name:company_url"})
    @POST("crm/phone/oa/revoke")
    Observable<String>  oaRevoke(@Body RequestBody body);


//流程列表
    @Headers({"url_name:company_url"})
    @POST("crm/phone/oa/realStepList")
    Observable<String>  realStepList(@Body RequestBody body);


//    下拉季度
    @Headers({"url_name:company_url"})
    @POST("crm/phone/oa/quarterList")
    Observable<String>  oaQuarterList(@Body RequestBody body);
//    获取默认选中月份
    @Headers({"url_name:company_url"})
    @POST("crm/phone/oa/getCalanderDate")
    Observable<String>  getCalanderDate(@Body RequestBody body);


    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/recognitionLicence")
    Observable<String>  recognitionLicence(@Body RequestBody body);

//关闭
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/hospital_measure/close")
    Observable<String>  hospital_close(@Body RequestBody body);
//医院详情
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/hospital_measure/detail")
    Observable<String>  hospital_measure_detail(@Body RequestBody body);

//     关联客户列表
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/hospital_measure/getClientList")
    Observable<String>  hospital_measure_getClientList(@Body RequestBody body);

//     服务类型选择接口
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/hospital_measure/measureList")
    Observable<String>  measureList(@Body RequestBody body);

//     添加计划
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/hospital_measure/scheduleList")
    Observable<String>  scheduleList(@Body RequestBody body);
//   计划请求
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/hospital_measure/addSchedule")
    Observable<String>  hospital_measure_addSchedule(@Body RequestBody body);

//     添加限价数据
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/hospital_measure/editor")
    Observable<String>  editor(@Body RequestBody body);

//   添加商品内容接口
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/hospital_measure/getClientGoodsList")
    Observable<String>  getClientGoodsList(@Body RequestBody body);

// 选择商品品种
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/hospital_measure/varietiesList")
    Observable<String>  varietiesList(@Body RequestBody body);


//     商品列表
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/hospital_measure/goodsList")
    Observable<String>  goodsList(@Body RequestBody body);


//     选择服务商品接口
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/hospital_measure/chooseGoodsList")
    Observable<String>  hospital_measure_chooseGoodsList(@Body RequestBody body);

//量价显示
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/getClientGoods")
    Observable<String>  getClientGoods(@Body RequestBody body);

//     新增拜访
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/hospital/getCreateTemplateList")
    Observable<String>  getCreateTemplateList(@Body RequestBody body);


    //获取投资详情信息
    @Headers({"url_name:thirdform_url"})
    @POST("third/third/investmentInfo")
    Observable<String>  investmentInfo(@Body RequestBody body);
    //获取出货信息
    @Headers({"url_name:thirdform_url"})
    @POST("third/third/deliveryInfo")
    Observable<String>  deliveryInfo(@Body RequestBody body);
    //获取医院信息
    @Headers({"url_name:thirdform_url"})
    @POST("third/third/hospitalInfo")
    Observable<String>  hospitalInfo(@Body RequestBody body);
    //获取药房信息
    @Headers({"url_name:thirdform_url"})
    @POST("third/third/pharmacyInfo")
    Observable<String>  pharmacyInfo(@Body RequestBody body);
    //获取第三方文章列表
    @Headers({"url_name:thirdform_url"})
    @POST("third/third/articleList")
    Observable<String>  articleList(@Body RequestBody body);
    //获取第三方文章列表详情
    @Headers({"url_name:thirdform_url"})
    @POST("third/third/articleDetail")
    Observable<String>  articleDetail(@Body RequestBody body);


    //第三方表单
    @Headers({"url_name:thirdform_url"})
    @POST("third/third/page")
    Observable<String>  hospitalPage(@Body RequestBody body);
    /**
     * Posts to third/third/doctorPage with url_name set to thirdform_url. This method keeps the
     * plain name doctorPage, so the company_url call to crm/phone/doctor_value/doctorPage has to
     * be declared as doctorPage2.
     */
    @Headers({"url_name:thirdform_url"})
    @POST("third/third/doctorPage")
    Observable<String>  doctorPage(@Body RequestBody body);
    /**
     * Posts to third/third/doctorInfo, also tagged thirdform_url. Every thirdform_url method in
     * this interface posts under third/third/, and none of them uses company_url or admin_url.
     */
    @Headers({"url_name:thirdform_url"})
    @POST("third/third/doctorInfo")
    Observable<String>  doctorInfo(@Body RequestBody body);
    //类似的医生
    @Headers({"url_name:thirdform_url"})
    @POST("third/third/sameDoctorList")
    Observable<String>  sameDoctorList(@Body RequestBody body);
    //医院的医生列表
    @Headers({"url_name:thirdform_url"})
    @POST("third/third/hospitalDoctorList")
    Observable<String>  hospitalDoctorList(@Body RequestBody body);


    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/taskAndFlow")
    Observable<String>  taskAndFlow(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/client/getDevelopSetting. Under the standard RxJava adapter, a
     * non-2xx HTTP status reaches subscribers as an HttpException through onError, not as a String
     * through onNext. Callers that handle only onNext never see server failures.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/getDevelopSetting")
    Observable<String>  getDevelopSetting(@Body RequestBody body);

    /**
     * Posts to crm/phone/activity_doctor_visit_report/activityReport, the second method on that
     * prefix after doctorReport.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/activity_doctor_visit_report/activityReport")
    Observable<String>  activityReport(@Body RequestBody body);

    /**
     * Posts to crm/phone/activity/activityTemplateList. It is separate from getTemplateList, which
     * posts to crm/phone/visit, and from templateList, which posts to
     * masterdata/phone/battle_map_template; only their paths tell them apart.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/activity/activityTemplateList")
    Observable<String>  activityTemplateList(@Body RequestBody body);

    /**
     * Posts to crm/phone/activity/cancel. The activity_ prefix matches visit_cancel, which posts
     * to crm/phone/visit/cancel. Both take the same body type, so only the name and path differ.
     * Unsubscribing from the Observable cancels the underlying OkHttp call under the standard
     * adapter, but a request already received by the server may still take effect.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/activity/cancel")
    Observable<String>  activity_cancel(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/Hospital/addSchedule. This is a different endpoint from
     * hospital_measure_addSchedule, which posts to masterdata/phone/hospital_measure/addSchedule.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/Hospital/addSchedule")
    Observable<String>  addSchedule(@Body RequestBody body);

    /**
     * Posts to crm/phone/visit/assistantTaskStatus. Each subscription sends a fresh POST, and
     * OkHttp's response cache does not store POST responses, so repeated reads always reach the
     * server.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/assistantTaskStatus")
    Observable<String>  assistantTaskStatus(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/battle_map_template/contentPage. The battle_map_ prefix keeps it
     * apart from contentPage, which posts to crm/phone/crm_warning_template/contentPage with the
     * same parameter type.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/battle_map_template/contentPage")
    Observable<String>  battle_map_contentPage(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/battle_map_template/detail. It is prefixed like its neighbour
     * because several groups in this interface have their own detail endpoint.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/battle_map_template/detail")
    Observable<String>  battle_map_detail(@Body RequestBody body);

    /**
     * Posts to crm/phone/business_entry/detail, alongside natureDetail, strengthDetail and
     * filingDetail on the same prefix.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/business_entry/detail")
    Observable<String>  business_entry_detail(@Body RequestBody body);

    /**
     * Posts to crm/phone/visit/changeTaskType. With the default RxJava adapter the request runs on
     * whichever thread subscribes. On Android, callers need subscribeOn with a background
     * scheduler unless the adapter was built with one; otherwise the platform rejects network work
     * on the main thread.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/changeTaskType")
    Observable<String>  changeTaskType(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/prescription_order/channelList. It is a different endpoint from
     * getChannelList, which posts to masterdata/phone/client/getChannelList.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/prescription_order/channelList")
    Observable<String>  channelList(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/client/clientChargeList; batchClientCharge and distributionCharge
     * sit on the same prefix.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/clientChargeList")
    Observable<String>  clientChargeList(@Body RequestBody body);

    /**
     * Posts to crm/phone/self_report/clientYearReport, one of the self_report calls that take all
     * their parameters from the body.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/self_report/clientYearReport")
    Observable<String>  clientYearReport(@Body RequestBody body);

    /**
     * Posts to crm/phone/visit/collectionSet.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/collectionSet")
    Observable<String>  collectionSet(@Body RequestBody body);

    /**
     * Posts to crm/phone/data_report/goodsList. The data_report_ prefix keeps it apart from
     * goodsList (hospital_measure) and self_report_goodsList, which post to other goodsList paths.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/data_report/goodsList")
    Observable<String>  data_report_goodsList(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/Hospital/del under the name delDevelopment. hospital_measure_del
     * posts instead to masterdata/phone/hospital_measure/del.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/Hospital/del")
    Observable<String>  delDevelopment(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/client/delDoctorRelation.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/delDoctorRelation")
    Observable<String>  delDoctorRelation(@Body RequestBody body);

    /**
     * Posts to flow/phone/flow/delFlowAppeal, one of the flow/phone/flow calls together with
     * flowAppealPage, flowAppealRow and setFlowAppeal.
     */
    @Headers({"url_name:company_url"})
    @POST("flow/phone/flow/delFlowAppeal")
    Observable<String>  delFlowAppeal(@Body RequestBody body);

    /**
     * Posts to crm/phone/self_report/delGoods.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/self_report/delGoods")
    Observable<String>  delGoods(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/client/distributionCharge, on the same prefix as distribution and
     * batchClient.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/distributionCharge")
    Observable<String>  distributionCharge(@Body RequestBody body);

    /**
     * Posts to crm/phone/doctor_value/doctorPage. The 2 suffix is needed because doctorPage
     * already exists for third/third/doctorPage with the same RequestBody parameter, and Java does
     * not allow two methods with one signature.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/doctor_value/doctorPage")
    Observable<String>  doctorPage2(@Body RequestBody body);

    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/editMaketRelation")
    Observable<String>  editMaketRelation(@Body RequestBody body);

    /**
     * Posts to crm/phone/activity/editorActivity, beside createActivity and submitActivity on the
     * same prefix.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/activity/editorActivity")
    Observable<String>  editorActivity(@Body RequestBody body);

    /**
     * Posts to crm/phone/doctor_value/fillPage.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/doctor_value/fillPage")
    Observable<String>  fillPage(@Body RequestBody body);

    /**
     * Posts to crm/phone/self_report/findReportByGoodsId. As the name suggests, the goods id has
     * to be in the body, because the path is a fixed string with no placeholders.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/self_report/findReportByGoodsId")
    Observable<String>  findReportByGoodsId(@Body RequestBody body);

    /**
     * Posts to crm/phone/doctor_value/findValue, with saveValue and yearValue on the same prefix.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/doctor_value/findValue")
    Observable<String>  findValue(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/Hospital/getAgentInfo.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/Hospital/getAgentInfo")
    Observable<String>  getAgentInfo(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/client/baseInfo. The method name getClientBaseInfo does not match
     * the last path segment, so searching by name will not find the endpoint string.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/baseInfo")
    Observable<String>  getClientBaseInfo(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/Hospital/getClientDevelopment.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/Hospital/getClientDevelopment")
    Observable<String>  getClientDevelopment(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/hospital_measure/getClientMeasure.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/hospital_measure/getClientMeasure")
    Observable<String>  getClientMeasure(@Body RequestBody body);

    /**
     * Posts to crm/phone/Visit/getClientType. Retrofit sends the capitalised Visit segment exactly
     * as written, unlike the lowercase visit used by the other crm/phone paths.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/Visit/getClientType")
    Observable<String>  getClientType(@Body RequestBody body);

    /**
     * Posts to jurisdiction/phone/sale_client_index/getClsConfig, next to the getList and
     * getYearDetail calls on that prefix.
     */
    @Headers({"url_name:company_url"})
    @POST("jurisdiction/phone/sale_client_index/getClsConfig")
    Observable<String>  getClsConfig(@Body RequestBody body);

    /**
     * Posts to crm/phone/activity/getImplementActivityField; implementActivityInfo uses the same
     * prefix.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/activity/getImplementActivityField")
    Observable<String>  getImplementActivityField(@Body RequestBody body);

    /**
     * Posts to crm/phone/visit/getLastInfo.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/getLastInfo")
    Observable<String>  getLastInfo(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/doctor_question_level/getLevel, the companion of getField on that
     * prefix.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/doctor_question_level/getLevel")
    Observable<String>  getLevel(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/client/getLicenceMore.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/getLicenceMore")
    Observable<String>  getLicenceMore(@Body RequestBody body);

    /**
     * Posts to crm/phone/report/getLowerQuarter, the only path in this interface directly under
     * crm/phone/report/.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/report/getLowerQuarter")
    Observable<String>  getLowerQuarter(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/client_organization_structure/getOrganizationStructureTree. The
     * whole response arrives as one String, so any nested structure must be parsed by the caller.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client_organization_structure/getOrganizationStructureTree")
    Observable<String>  getOrganizationStructureTree(@Body RequestBody body);

    /**
     * Posts to flow/phone/flow/getPage. It is a separate endpoint from getFlowPage at the top of
     * the interface, which posts to flow/phone/flow/getFlowPage.
     */
    @Headers({"url_name:company_url"})
    @POST("flow/phone/flow/getPage")
    Observable<String>  getPage(@Body RequestBody body);

    /**
     * Posts to crm/phone/self_report/getReportShow.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/self_report/getReportShow")
    Observable<String>  getReportShow(@Body RequestBody body);

    /**
     * Posts to crm/phone/visit/getScoreId, on the same prefix as score and scoreGroup.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/getScoreId")
    Observable<String>  getScoreId(@Body RequestBody body);

    /**
     * Posts to crm/phone/visit/getTemplateFieldList. The similar templateField posts to
     * crm/phone/visit/templateField.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/getTemplateFieldList")
    Observable<String>  getTemplateFieldList(@Body RequestBody body);

    /**
     * Posts to crm/phone/visit/getTemplateList.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/getTemplateList")
    Observable<String>  getTemplateList(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/Hospital/getFieldList. The hospital prefix keeps it apart from
     * getField, which posts to the doctor_question_level path.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/Hospital/getFieldList")
    Observable<String>  hospitalGetFieldList(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/Hospital/goodsList, while goodsList posts to
     * masterdata/phone/hospital_measure/goodsList.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/Hospital/goodsList")
    Observable<String>  hospitalGoodsList(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/hospital_measure/create. hospitalCreate instead posts to
     * masterdata/phone/Hospital/create.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/hospital_measure/create")
    Observable<String>  hospitalMeasureCreate(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/Hospital/page. It carries the 2 suffix because hospitalPage is
     * already declared for third/third/page with the same parameter type.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/Hospital/page")
    Observable<String>  hospitalPage2(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/Hospital/statusList.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/Hospital/statusList")
    Observable<String>  hospitalStatusList(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/hospital_measure/del; delDevelopment covers
     * masterdata/phone/Hospital/del.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/hospital_measure/del")
    Observable<String>  hospital_measure_del(@Body RequestBody body);

    /**
     * Posts to crm/phone/activity/implementActivityInfo.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/activity/implementActivityInfo")
    Observable<String>  implementActivityInfo(@Body RequestBody body);

    /**
     * Posts to crm/phone/visit/isShowDoctor. The answer arrives as an unparsed String, so turning
     * it into a flag is the caller's job.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/isShowDoctor")
    Observable<String>  isShowDoctor(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/licence/connection, the only path in this interface under
     * masterdata/phone/licence/.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/licence/connection")
    Observable<String>  licenceConnection(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/client/nearClientList. Any position or range must be placed in the
     * body by the caller, as no query parameters are declared.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/nearClientList")
    Observable<String>  nearClientList(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/client/nearHeadList, beside nearClientList on the same prefix.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/client/nearHeadList")
    Observable<String>  nearHeadList(@Body RequestBody body);

    /**
     * Posts to yht/phone/outside/outsideBaseInfo. Every yht/phone/outside method in this interface
     * is tagged company_url, not thirdform_url.
     */
    @Headers({"url_name:company_url"})
    @POST("yht/phone/outside/outsideBaseInfo")
    Observable<String>  outsideBaseInfo(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/prescription_order/detail; addPrescription and prescriptionList
     * use the same prefix.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/prescription_order/detail")
    Observable<String>  prescriptionDetail(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/prescription_order/page under the name prescriptionList.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/prescription_order/page")
    Observable<String>  prescriptionList(@Body RequestBody body);

    /**
     * Posts to jurisdiction/phone/saleindex/saleIndexByGoodsInfo, alongside saleIndexByGoodsPage
     * and saleIndexByGoodsList.
     */
    @Headers({"url_name:company_url"})
    @POST("jurisdiction/phone/saleindex/saleIndexByGoodsInfo")
    Observable<String>  saleIndexByGoodsInfo(@Body RequestBody body);

    /**
     * Posts to crm/phone/activity/saveReasonExpiry. It is separate from saveReason, which posts to
     * crm/phone/visit/saveReason.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/activity/saveReasonExpiry")
    Observable<String>  saveReasonExpiry(@Body RequestBody body);

    /**
     * Posts to crm/phone/doctor_value/saveSelectDoctorPage, the save side of selectDoctorPage
     * below.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/doctor_value/saveSelectDoctorPage")
    Observable<String>  saveSelectDoctorPage(@Body RequestBody body);

    /**
     * Posts to crm/phone/doctor_value/saveValue.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/doctor_value/saveValue")
    Observable<String>  saveValue(@Body RequestBody body);

    /**
     * Posts to crm/phone/doctor_value/selectDoctorPage.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/doctor_value/selectDoctorPage")
    Observable<String>  selectDoctorPage(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/battle_map_template/setFollowType.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/battle_map_template/setFollowType")
    Observable<String>  setFollowType(@Body RequestBody body);

    /**
     * Posts to crm/phone/data_report/setLastGoods, on the data_report prefix with data_report_add
     * and data_report_goodsList.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/data_report/setLastGoods")
    Observable<String>  setLastGoods(@Body RequestBody body);

    /**
     * Posts to crm/phone/doctor_value/settingList.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/doctor_value/settingList")
    Observable<String>  settingList(@Body RequestBody body);

    /**
     * Posts to crm/phone/activity/submitActivity. Because the Observable is cold, a submit is sent
     * once per subscription, so callers should subscribe once per intended submission.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/activity/submitActivity")
    Observable<String>  submitActivity(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/battle_map_template/templateList.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/battle_map_template/templateList")
    Observable<String>  templateList(@Body RequestBody body);

    /**
     * Posts to masterdata/phone/battle_map_template/twoDetail, next to the plain detail call on
     * that prefix.
     */
    @Headers({"url_name:company_url"})
    @POST("masterdata/phone/battle_map_template/twoDetail")
    Observable<String>  twoDetail(@Body RequestBody body);

    /**
     * Posts to crm/phone/visit/visitEditor.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/visitEditor")
    Observable<String>  visitEditor(@Body RequestBody body);

    /**
     * Posts to crm/phone/visit/visitTemplateSave. visitSave posts to crm/phone/visit/visitSave, a
     * different endpoint.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/visit/visitTemplateSave")
    Observable<String>  visitTemplateSave(@Body RequestBody body);

    /**
     * Posts to crm/phone/doctor_value/yearValue. Like every method here, it is a POST with one
     * RequestBody, a url_name header and a String result, so a new endpoint added here needs only
     * the same three annotations and a unique method name.
     */
    @Headers({"url_name:company_url"})
    @POST("crm/phone/doctor_value/yearValue")
    Observable<String>  yearValue(@Body RequestBody body);
}
