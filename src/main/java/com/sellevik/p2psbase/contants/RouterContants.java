/*
 * Collects the route path strings for the app's screens as public static final String constants,
 * so callers can name a destination by constant instead of retyping the path. Each value is a
 * slash-separated path. Its first segment is a group such as p2psapp, p2pscrm, p2psoffice,
 * p2psmine, p2pslearn, p2pshome, p2psbase, p2pscomp or p2psfilepicker, and folder-like segments
 * and a final page name follow. The class has no methods and no mutable state, and every
 * initializer is a string literal. That makes each field a compile-time constant that Java copies
 * into every class that reads it, so changing a value means recompiling those readers as well.
 */
package com.sellevik.p2psbase.contants;

import com.sellevik.p2pswidget.constant.BaseConstants;

/**
 * Declares only static constants, with no methods or constructor of its own, so its fields are
 * read through the class name. It extends BaseConstants, whose members are not repeated here. The
 * order of fields and the comment headings group pages by feature. The first path segment is what
 * separates modules, not where a field sits in this class.
 */
public class RouterContants extends BaseConstants {


    /**
     * The only FRAGMENT_ constant in this class. It differs from ACTIVITY_HOMEPAGE just by the
     * extra fragment segment (/p2psapp/fragment/homepage versus /p2psapp/homepage), so swapping
     * the two constants still compiles but points at a different destination.
     */
    public final static String FRAGMENT_HOME_PAGE = "/p2psapp/fragment/homepage";
    /**
     * One of the shortest paths here: the group followed directly by the page name, with no
     * activity folder in between, the same shape as ACTIVITY_HOMEPAGE.
     */
    public static final String ACTIVITY_GUIDE = "/p2psapp/guide";
    public static final String ACTIVITY_HOMEPAGE = "/p2psapp/homepage"; //  首页
    /**
     * The login screens share the /p2psapp/activity/login/ prefix with the verify-code,
     * reset-password and quarter-switch paths below. Only the last segment, which mixes lowercase
     * and CamelCase, tells them apart.
     */
    public static final String ACTIVITY_LOGIN = "/p2psapp/activity/login/login";  //登陆
    public static final String ACTIVITY_LOGIN_SCANQRLOGIN = "/p2psapp/activity/login/ScanQrLogin";  // 扫码登录
    /**
     * This and ACTIVITY_FILTER use the p2psbase group and the filter folder, even though they sit
     * next to app pages. Their first segment is what places them apart from the p2psapp entries
     * around them.
     */
    public static final String ACTIVITY_BASE_SEARCH = "/p2psbase/filter/search";  // 搜索

    public static final String ACTIVITY_FILTER = "/p2psbase/filter/filter";  // 筛选
    /**
     * The personal-info, setting, fingerprint and gesture paths all start with
     * /p2psmine/activity/, and so does ACTIVITY_VIDEO further down.
     */
    public static final String ACTIVITY_USERINFO = "/p2psmine/activity/userinfo";// 个人信息
    public static final String ACTIVITY_SETTING = "/p2psmine/activity/setting";// 设置
    /**
     * The fingerprint pair lives in its own fingerprint folder. The value repeats that word as the
     * page name, and the check page differs only in its last segment, fingerprintcheck.
     */
    public static final String ACTIVITY_FINGERPRINT = "/p2psmine/activity/fingerprint/fingerprint";// 指纹设置
    public static final String ACTIVITY_FINGERPRINT_CHECK = "/p2psmine/activity/fingerprint/fingerprintcheck";// 指纹检测
    /**
     * The gesture pair mirrors the fingerprint pair: same /p2psmine/activity/gesture/ folder,
     * different last segment.
     */
    public static final String ACTIVITY_GESTURE_SETTING = "/p2psmine/activity/gesture/gesturesetting";// 手势设置
    public static final String ACTIVITY_GESTURE_CHECKING = "/p2psmine/activity/gesture/gesturechecking";// 手势检测

    /*app*/
    public static final String ACTIVITY_VERIFY_CODE = "/p2psapp/activity/login/verifycode";// 登录->输入验证码
    /**
     * It differs from ACTIVITY_VERIFY_CODE only by the last segment, verifylogincode versus
     * verifycode, so these two values are easy to mix up when copied by hand.
     */
    public static final String ACTIVITY_VERIFY_LOGIN_CODE = "/p2psapp/activity/login/verifylogincode";// 登录->输入登录验证码
    public static final String ACTIVITY_RESET_PWD = "/p2psapp/activity/login/resetpwd";// 登录-> 密码修改
    /**
     * It sits in the login folder although its name does not mention login. The folder in the
     * value, not the field name, places it with the login pages.
     */
    public static final String ACTIVITY_QUARTER_SWITCH = "/p2psapp/activity/login/quarterswitch"; // 季度切换

    /**
     * The first of many dashboard pages under /p2psapp/activity/dashboard/. Later entries add
     * child and detail subfolders below that prefix.
     */
    public static final String ACTIVITY_CLIENT_NUMBER = "/p2psapp/activity/dashboard/clientnumber"; // 客户数量
    /**
     * Although declared among the dashboard paths, this value is in the p2pscrm group under
     * file/map. That is the folder also used by ACTIVITY_FILE_MAP, ACTIVITY_HOSPITAL_FILE_MAP,
     * ACTIVITY_CLIENT_SELECT_ADDRESS and ACTIVITY_ADDRESS.
     */
    public static final String ACTIVITY_CLIENT_ADDRESS = "/p2pscrm/activity/file/map/clientaddress";  // 客户地址
    public static final String ACTIVITY_SLEEP_CLIENT = "/p2psapp/activity/dashboard/sleepclient"; // 沉睡客户
    /**
     * It carries the same trailing comment as ACTIVITY_SLEEP_CLIENT but is a separate path: it
     * adds a detail folder and uses the CamelCase name SleepClientDetail.
     */
    public static final String ACTIVITY_SLEEP_CLIENT_DETAIL = "/p2psapp/activity/dashboard/detail/SleepClientDetail"; // 沉睡客户

    /**
     * Warning analysis and task plan are plain dashboard pages directly under the dashboard
     * folder, with lowercase page names.
     */
    public static final String ACTIVITY_WARNING_ANALYSIS = "/p2psapp/activity/dashboard/warninganalysis"; // 预警分析
    public static final String ACTIVITY_TASK_PLAN = "/p2psapp/activity/dashboard/taskplan"; // 任务计划
    /**
     * Like the sleeping-client detail page, this uses the dashboard/detail subfolder with a
     * CamelCase page name.
     */
    public static final String ACTIVITY_SON_VISIT_NUM = "/p2psapp/activity/dashboard/detail/SonVisitNum";
    /**
     * Unlike its lowercase neighbours, this and ACTIVITY_JXDASHBOARD end in CamelCase names
     * directly under dashboard.
     */
    public static final String ACTIVITY_HOSPITAL_DEV_FINISH = "/p2psapp/activity/dashboard/HospitalDevFinish"; // 开发任务
    public static final String ACTIVITY_PURCHASE_TASK = "/p2psapp/activity/dashboard/purchasetask"; // 采购
    public static final String ACTIVITY_JXDASHBOARD = "/p2psapp/activity/dashboard/JXDashboard";

    /**
     * The work map and hot-region pages are both dashboard pages. The hot-region path is wrapped
     * onto the next line, but wrapping after the equals sign does not change the literal.
     */
    public static final String ACTIVITY_WORK_MAP = "/p2psapp/activity/dashboard/todayworkmap"; // 地图
    public static final String ACTIVITY_WORK_HOT_REGION =
            "/p2psapp/activity/dashboard/workhotregion";  // 热点区域

    /**
     * The only entry that uses the dashboard/child subfolder.
     */
    public static final String ACTIVITY_TASK_RANG_SETTING =
            "/p2psapp/activity/dashboard/child/TaskRangSetting";//任务范围设置

    /**
     * The group segment here is /p2papp. Among these constants only ACTIVITY_DOCTOR_VISIT_ALERT
     * uses that same first segment.
     */
    public static final String ACTIVITY_PASSWORD_CHECK = "/p2papp/activity/passwordcheck";
    /**
     * A dashboard page with a lowercase name, in the same folder as ACTIVITY_WORK_MAP.
     */
    public static final String ACTIVITY_NO_WORK_TODAY = "/p2psapp/activity/dashboard/todaynowork";
    /**
     * This, ACTIVITY_SYS_ANNEX and ACTIVITY_X5_ANNEX share the /p2pscomp/annex/ folder and differ
     * only in the last segment.
     */
    public static final String ACTIVITY_ANNEX = "/p2pscomp/annex/AnnexWebview";  // 附件

    /**
     * This and ACTIVITY_COLLECTION_LIST share the visit/list folder and the same trailing comment.
     * Only the page name, CamelCase CollectionTask versus lowercase collectionlist, separates
     * them.
     */
    public static final String ACTIVITY_COLLECTION_TASK = "/p2pscrm/activity/visit/list/CollectionTask";  // 收款任务
    public static final String ACTIVITY_COLLECTION_LIST = "/p2pscrm/activity/visit/list/collectionlist";  // 收款任务
    /**
     * The page name keeps an Activity suffix. Paths in this class do not follow one naming
     * pattern, so copy each constant rather than building paths from a rule.
     */
    public static final String ACTIVITY_MODIFY_LATLNG = "/p2pscrm/activity/visit/execute/ModifyLatlngActivity";  // 修改经纬度

    /**
     * The two work-statistics pages share the dashboard folder and differ only in the List versus
     * Info suffix.
     */
    public static final String ACTIVITY_WORK_STATISTICS_LIST = "/p2psapp/activity/dashboard/WorkStatisticsList";  // 综合排名 选择战区界面
    public static final String ACTIVITY_WORK_STATISTICS_INFO = "/p2psapp/activity/dashboard/WorkStatisticsInfo";  // 综合排名

    /*主页跳转别的包*/
    public static final String ACTIVITY_TRAVEL_ASSISTANT =
            "/p2pshome/activity/travelassistant";
    /**
     * The path is wrapped onto the next line after the equals sign, which leaves the string
     * unchanged.
     */
    public static final String ACTIVITY_MINE_CHILDPAGE_CONTAINER =
            "/p2psmine/activity/minechildpagecontainer";//  我的
    /**
     * The p2pshome group holds this container, the home-setting page, ACTIVITY_HOME_MORE and
     * ACTIVITY_TRAVEL_ASSISTANT.
     */
    public static final String ACTIVITY_HOMECONTAINER =
            "/p2pshome/activity/homecontaniner";//  首页fragment
    public static final String ACTIVITY_HOMESETTING =
            "/p2pshome/activity/homesetting";//  首页设置


    /**
     * A dashboard page in p2psapp, apart from the many doctor-related paths in the p2pscrm group.
     */
    public static final String ACTIVITY_DOCTOR = "/p2psapp/activity/dashboard/doctor";  //  医生访问量
    /**
     * This and ACTIVITY_IMG_PREVIEW are the two image pages in /p2psbase/activity/. They differ
     * only by page name.
     */
    public static final String ACTIVITY_BIG_PIC = "/p2psbase/activity/bigpicassisit";  // 大图查看
    public static final String ACTIVITY_HOME_MORE = "/p2pshome/activity/HomeMore";// 首页更多
    /**
     * The assistant page and its map, location and search pages share
     * /p2psapp/activity/assistant/. The main page repeats the folder name as its page name.
     */
    public static final String ACTIVITY_ASSISTANT = "/p2psapp/activity/assistant/assistant"; // 行程助手
    public static final String ACTIVITY_ASSISTANT_MAP = "/p2psapp/activity/assistant/assistantmap";
    public static final String ACTIVITY_ASSISTANT_LOCATION = "/p2psapp/activity/assistant/location";  // 定位
    public static final String ACTIVITY_ASSISTANT_SEARCH = "/p2psapp/activity/assistant/assistantsearch";// 搜索
    /**
     * The daily, weekly and monthly report pages below use the /p2psoffice/activity/report/
     * folder. The weekly-plan and week-template pages add their own subfolders.
     */
    public static final String ACTIVITY_WEEK_SELF = "/p2psoffice/activity/report/weekself";// 个人增加周报
    /**
     * The book page has its own book folder in p2psapp. ACTIVITY_SELECT_QUARTER_BOOK, further
     * down, lives under /p2psapp/fragment/message/ instead.
     */
    public static final String ACTIVITY_BOOK = "/p2psapp/activity/book/book";  //  每周预计
    /**
     * The day list, day self and day content pages are siblings in the report folder. The content
     * page uses the short page name content.
     */
    public static final String ACTIVITY_DAY_LIST = "/p2psoffice/activity/report/daylist";
    public static final String ACTIVITY_DAY_SELF = "/p2psoffice/activity/report/dayself";// 个人增加日报
    public static final String ACTIVITY_DAY_CONTENT = "/p2psoffice/activity/report/content";// 日报详情
    /**
     * The daily visit map uses the /p2psoffice/activity/map/ folder rather than the report folder
     * of the other daily pages.
     */
    public static final String ACTIVITY_DAY_WORK_MAP = "/p2psoffice/activity/map/DayWorkMap";  // 日拜访地图选择拜访记录
    /**
     * The report sub-pages from here to task score all sit directly under
     * /p2psoffice/activity/report/ with lowercase page names.
     */
    public static final String ACTIVITY_REPORT_INSIDE_OUTSIDE =
            "/p2psoffice/activity/report/insideoutside";  // 日报医院内外
    public static final String ACTIVITY_REPORT_CLIENT_VISIT =
            "/p2psoffice/activity/report/clientvisit";
    public static final String ACTIVITY_REPORT_DEPARTMENT_VISIT =
            "/p2psoffice/activity/report/departmentvisit";
    /**
     * Post visit and post no visit differ only by the "no" inside the last segment.
     */
    public static final String ACTIVITY_REPORT_POST_VISIT = "/p2psoffice/activity/report/postvisit";
    public static final String ACTIVITY_REPORT_POST_NO_VISIT =
            "/p2psoffice/activity/report/postnovisit";
    public static final String ACTIVITY_REPORT_TASK_CONCERN =
            "/p2psoffice/activity/report/taskconcern";  // 任务关注情况
    public static final String ACTIVITY_REPORT_TASK_SCORE =
            "/p2psoffice/activity/report/taskscore";  // 任务执行评分情况


    /**
     * The month pages use CamelCase page names (monthSelf, monthFill, monthList), while the day
     * and week pages beside them are lowercase.
     */
    public static final String ACTIVITY_MONTH_SELF = "/p2psoffice/activity/report/monthSelf";// 个人月报
    public static final String ACTIVITY_MONTH_FILL = "/p2psoffice/activity/report/monthFill";// 填写月报
    public static final String ACTIVITY_MONTH_LIST = "/p2psoffice/activity/report/monthList";// 月报列表
    /**
     * A report-folder page, declared among the month pages but named for the week.
     */
    public static final String ACTIVITY_WEEK_WEBVIEW = "/p2psoffice/activity/report/weekwebview";// 显示周报

    /**
     * The report detail page goes one level deeper, into report/detail/, and keeps the Activity
     * suffix in its page name.
     */
    public static final String ACTIVITY_REPORT_LIST = "/p2psoffice/activity/report/reportlist";// 总结
    public static final String ACTIVITY_REPORT_DETAIL =
            "/p2psoffice/activity/report/detail/ReportDetailActivity";
    /**
     * The weekly-plan list and self pages share /p2psoffice/activity/report/weekplan/.
     */
    public static final String ACTIVITY_WEEK_PLAN_SELF =
            "/p2psoffice/activity/report/weekplan/weekplanself";// 周计划
    /**
     * This one belongs to the p2pscrm group, in file/department, although it sits among office
     * report paths.
     */
    public static final String ACTIVITY_STANDARD_DEPARTMENT =
            "/p2pscrm/activity/file/department/standarddepartment"; //科室

    public static final String ACTIVITY_WEEK_PLAN_LIST =
            "/p2psoffice/activity/report/weekplan/weekplanlist";// 周计划


    /**
     * The week list sits directly in the report folder. The week template, next, uses the
     * report/week/ subfolder.
     */
    public static final String ACTIVITY_WEEK_LIST = "/p2psoffice/activity/report/weeklist";// 周报列表

    public static final String ACTIVITY_WEEK_TEMPLATE =
            "/p2psoffice/activity/report/week/WeekTemplate";// 周报模板


    /**
     * The three attendance pages share /p2psoffice/activity/attendance/ and differ only in the
     * suffix after Attendance.
     */
    public static final String ACTIVITY_ATTENDANCE_DETAIL =
            "/p2psoffice/activity/attendance/AttendanceDetail";// 考勤详情

    public static final String ACTIVITY_ATTENDANCE_MAP =
            "/p2psoffice/activity/attendance/AttendanceMap";// 考勤地图

    public static final String ACTIVITY_ATTENDANCE_STATISTICAL =
            "/p2psoffice/activity/attendance/AttendanceStatistical";// 考勤统计


    /**
     * The demo page is in p2psbase under its own demo folder, and the video page is in p2psmine.
     */
    public static final String ACTIVITY_DEMO = "/p2psbase/demo/demo";  //Demo测试页面
    public static final String ACTIVITY_VIDEO = "/p2psmine/activity/Video";  //测试视频

    public static final String ACTIVITY_IMG_PREVIEW = "/p2psbase/activity/ImgPreView";


    /**
     * The visit-line pages split into list, detail and create subfolders under
     * /p2pscrm/activity/visitLine/.
     */
    public static final String ACTIVITY_VISIT_LINE = "/p2pscrm/activity/visitLine/list/VisitLine";// 拜访线路
    public static final String ACTIVITY_VISIT_LINE_DETAIL =
            "/p2pscrm/activity/visitLine/detail/VisitLineDetail";// 拜访线路详情
    public static final String ACTIVITY_CREATE_VISIT_LINE =
            "/p2pscrm/activity/visitLine/create/CreateVisitLine";// 创建拜访线路


    /**
     * The prescription pages use select, list, create and detail subfolders under
     * /p2pscrm/activity/prescription/, and every page name ends in Activity.
     */
    public static final String ACTIVITY_SELECT_DOCTOR_OR_PATIENT =
            "/p2pscrm/activity/prescription/select/SelectDoctorORPatientActivity";// 选择医生或者患者

    public static final String ACTIVITY_PRESCRIPTION_LIST =
            "/p2pscrm/activity/prescription/list/PrescriptionListActivity";// 处方列表

    public static final String ACTIVITY_CREATE_PRESCRIPTION =
            "/p2pscrm/activity/prescription/create/CreatePrescriptionActivity";// 创建处方

    /**
     * Channel selection shares the prescription/select folder with the doctor-or-patient picker.
     */
    public static final String ACTIVITY_SELECT_CHANNEL =
            "/p2pscrm/activity/prescription/select/SelectChannelActivity";// 选择渠道

    public static final String ACTIVITY_PRESCRIPTION_DETAIL =
            "/p2pscrm/activity/prescription/detail/PrescriptionDetailActivity"; // 处方详情


    /**
     * The flow-appeal pages use create, detail and list subfolders. Selecting, creating and adding
     * a missing flow all go to create.
     */
    public static final String ACTIVITY_SELECT_FLOW_APPEAL =
            "/p2pscrm/activity/flowAppeal/create/SelectFlowAppealActivity";// 选择申诉单

    public static final String ACTIVITY_CREATE_FLOW_APPEAL =
            "/p2pscrm/activity/flowAppeal/create/createflowAppeal";// 创建申诉单

    public static final String ACTIVITY_ADD_MISSING_FLOW =
            "/p2pscrm/activity/flowAppeal/create/AddMissingFlow";


    /**
     * Flow query has its own flowQuery folder, outside the flowAppeal tree.
     */
    public static final String ACTIVITY_FLOW_QUERY = "/p2pscrm/activity/flowQuery/FlowQuery";// 流向查询

    public static final String ACTIVITY_FLOW_APPEAL_DETAIL =
            "/p2pscrm/activity/flowAppeal/detail/FlowAppealDetail";// 申诉单详情

    public static final String ACTIVITY_FLOW_APPEAL_COUNT =
            "/p2pscrm/activity/flowAppeal/detail/FlowAppealCount";

    /**
     * The list page repeats flowAppeal as its page name inside flowAppeal/list/.
     */
    public static final String ACTIVITY_FLOW_APPEALLIST =
            "/p2pscrm/activity/flowAppeal/list/flowAppeal"; //查流向列表


    /**
     * The activity-plan pages have activity twice in a row, /p2pscrm/activity/activity/, then a
     * detail folder.
     */
    public static final String ACTIVITY_EXECUTE_ACTIVITY =
            "/p2pscrm/activity/activity/detail/ExecuteActivity";// 执行区域经理的活动计划

    public static final String ACTIVITY_ACTIVITY_PLAN =
            "/p2pscrm/activity/activity/detail/ActivityPlan";// 调查非调查 图片文字

    public static final String ACTIVITY_ACTIVITY_APPROVAL =
            "/p2pscrm/activity/activity/detail/ActivityApproval";// 审批人 详情

    /**
     * The achievement pages share /p2pscrm/activity/achievement/. This detail page uses the detail
     * folder, and the four list pages below use list.
     */
    public static final String ACTIVITY_ACHIEVEMENT_DEP =
            "/p2pscrm/activity/achievement/detail/AchievementDepartmentActivity";// 业务员科室的实绩

    /**
     * Agent search and agent client share the file/relationship folder with the relationship list,
     * edit, detail and history pages.
     */
    public static final String ACTIVITY_SEARCH_AGENT =
            "/p2pscrm/activity/file/relationship/SearchAgent";// 选择取代商

    public static final String ACTIVITY_AGENT_CLIENT =
            "/p2pscrm/activity/file/relationship/AgentClient";

    /**
     * This uses the file/select folder, the same one as ACTIVITY_BELONG_HOSPITAL and
     * ACTIVITY_SELECT_CLIENT.
     */
    public static final String ACTIVITY_BELONG_HISPITAL_SELECT_CLIENT =
            "/p2pscrm/activity/file/select/BelongHospitalSelectClient";// 医院选择委托商

    public static final String ACTIVITY_ACHIEVEMENT_PROD_LIST =
            "/p2pscrm/activity/achievement/list/AchievementProductListActivity";// 产品实绩

    public static final String ACTIVITY_ACHIEVEMENT_TERM_LIST =
            "/p2pscrm/activity/achievement/list/AchievementTerminalListActivity";// 终端实绩列表

    public static final String ACTIVITY_ACHIEVEMENT_DEP_LIST =
            "/p2pscrm/activity/achievement/list/AchievementDepartmentListActivity";// 科室列表

    public static final String ACTIVITY_ACHIEVEMENT_LIST =
            "/p2pscrm/activity/achievement/list/AchievementListActivity";// 实绩列表

    /**
     * Diligence is the only page in its folder.
     */
    public static final String ACTIVITY_DILIGENCE_LIST =
            "/p2pscrm/activity/diligence/DiligenceList";// 勤勉度列表

    /**
     * The sales data pages sit directly in salesData, except the detail page and the index and
     * progress subfolders.
     */
    public static final String ACTIVITY_SALES_DATA =
            "/p2pscrm/activity/salesData/SalesData";// 下一级销售计划

    public static final String ACTIVITY_SALES_ABNORMAL =
            "/p2pscrm/activity/salesAbnormal/list/SalesAbnormal";// 销售异常

    public static final String ACTIVITY_SALES_DATA_DEPARTMENT_LIST =
            "/p2pscrm/activity/salesData/SalesDataDepartmentList";// 销售数据计划 医院

    public static final String ACTIVITY_SALES_DATA_GOODS_LIST =
            "/p2pscrm/activity/salesData/SalesDataGoodsList";// 销售数据计划

    public static final String ACTIVITY_SALES_DATA_TERMINAL_LIST =
            "/p2pscrm/activity/salesData/SalesDataTerminalList";// 销售数据计划

    public static final String ACTIVITY_SALES_DATA_DETAIL =
            "/p2pscrm/activity/salesData/detail/SalesDataDetail";// 销售数据计划 详情

    /**
     * The four index pages (department, file type, goods, quarter) share salesData/index/ and
     * differ only in page name.
     */
    public static final String ACTIVITY_DEPARTMENT_INDEX =
            "/p2pscrm/activity/salesData/index/DepartmentIndex";

    public static final String ACTIVITY_FILE_TYPE_INDEX =
            "/p2pscrm/activity/salesData/index/FileTypeIndex";

    public static final String ACTIVITY_GOODS_INDEX =
            "/p2pscrm/activity/salesData/index/GoodsIndex";

    public static final String ACTIVITY_QUARTER_INDEX =
            "/p2pscrm/activity/salesData/index/QuarterIndex";


    /**
     * This and ACTIVITY_OTHER_FILE share file/list, as does ACTIVITY_FILE_CAMERA.
     */
    public static final String ACTIVITY_SEARCH_FILE_LIST =
            "/p2pscrm/activity/file/list/SearchFileList";

    public static final String ACTIVITY_OTHER_FILE =
            "/p2pscrm/activity/file/list/otherfile";

    /**
     * New client and select client are lowercase pages in file/select.
     */
    public static final String ACTIVITY_NEW_CLIENT = "/p2pscrm/activity/file/select/newclient";// 客户

    public static final String ACTIVITY_SELECT_CLIENT = "/p2pscrm/activity/file/select/selectclient";

    /**
     * The folder segment here is the single piece create.select. ACTIVITY_SELECT_SUPER_CHAIN and
     * ACTIVITY_SELECT_ASSOCIATE_FILE use the same piece, unlike the file/select pages around them.
     */
    public static final String ACTIVITY_SEARCH_SELECT_SUPER_CHAIN =
            "/p2pscrm/activity/file/create.select/SearchSelectSuperiorChain";// 上级链选择

    /**
     * The chain-brand, category, goods, varieties and headquarters pickers all sit under
     * file/select/. Their page names mix lowercase and CamelCase.
     */
    public static final String ACTIVITY_SELECT_CHAIN_BRAND =
            "/p2pscrm/activity/file/select/selectchainbrand";// 选择连锁品牌

    public static final String ACTIVITY_SELECT_CATEGORY_GOODS =
            "/p2pscrm/activity/file/select/SelectCategoryGoods";// 选择品类

    public static final String ACTIVITY_SELECT_GOODS =
            "/p2pscrm/activity/file/select/selectgoods";// 选择品牌

    public static final String ACTIVITY_SELECT_GOODS_VARIETIES =
            "/p2pscrm/activity/file/select/SelectGoodsVarieties";// 品类

    public static final String ACTIVITY_SELECT_CHAIN_HEAD_QUARTERS =
            "/p2pscrm/activity/file/select/selectchainheadquarters";// 选择的链总部

    public static final String ACTIVITY_SELECT_SUPER_CHAIN =
            "/p2pscrm/activity/file/create.select/SelectSuperiorChain";// 上级链

    /**
     * The company-province and business-province pickers are CamelCase siblings in file/select.
     */
    public static final String ACTIVITY_COMPANY_PROVINCE_LIST =
            "/p2pscrm/activity/file/select/CompanyProvinceList";// 客户省份

    public static final String ACTIVITY_BUSINESS_PROVINCE =
            "/p2pscrm/activity/file/select/BusinessProvince";// 业务员省份

    public static final String ACTIVITY_BELONG_HOSPITAL =
            "/p2pscrm/activity/file/select/belonghospital";// 所属医院

    /**
     * The last file/select entry before the visit pages begin.
     */
    public static final String ACTIVITY_DOCTOR_CHANNEL =
            "/p2pscrm/activity/file/select/DoctorChannel";// 医生渠道

    /**
     * The visit-creation pages share /p2pscrm/activity/visit/create/. The pickers below go one
     * level deeper, into create/select/.
     */
    public static final String ACTIVITY_VISIT_CUSTOMER =
            "/p2pscrm/activity/visit/create/visitcustomer";// 选择拜访客户

    public static final String ACTIVITY_VISIT_DATE =
            "/p2pscrm/activity/visit/create/visitdate";// 选择拜访日期

    public static final String ACTIVITY_VISIT_DATE_CONFIRM =
            "/p2pscrm/activity/visit/create/visitdateconfirm";// 确认拜访日期

    public static final String ACTIVITY_VISIT_LIST =
            "/p2pscrm/activity/visit/list/visitlist";// 拜访计划列表

    /**
     * The field is named for a visit activity, but the value ends in doctorlist inside
     * visit/create.
     */
    public static final String ACTIVITY_VISIT_ACTIVITY =
            "/p2pscrm/activity/visit/create/doctorlist";// 医生拜访

    public static final String ACTIVITY_SELECT_FILE =
            "/p2pscrm/activity/visit/create/select/SelectFile";// 选择档案

    /**
     * The assist and execute user lists both live in visit/create/select. One page name is
     * lowercase and the other CamelCase.
     */
    public static final String ACTIVITY_ASSIST_VISTI_USER_LIST =
            "/p2pscrm/activity/visit/create/select/assistvisituserlist";// 行政销售助理选择

    public static final String ACTIVITY_EXECUTE_VISTI_USER_LIST =
            "/p2pscrm/activity/visit/create/select/executeVisitUserList";// 拜访计划 个人列表

    /**
     * The three doctor pickers differ only by the trailing digit on the page name: none, 2 or 3.
     */
    public static final String ACTIVITY_SELECT_DOCTOR =
            "/p2pscrm/activity/visit/create/select/SelectDoctor";// 选择拜访医生

    public static final String ACTIVITY_SELECT_DOCTOR2 =
            "/p2pscrm/activity/visit/create/select/SelectDoctor2";// 选择拜访医生

    public static final String ACTIVITY_SELECT_DOCTOR3 =
            "/p2pscrm/activity/visit/create/select/SelectDoctor3";// 选择拜访医生

    /**
     * Creating a visit is in visit/create. Editing one, below, moves to visit/edit.
     */
    public static final String ACTIVITY_CREATE_VISIT =
            "/p2pscrm/activity/visit/create/createvisit";// 创建拜访计划


    public static final String ACTIVITY_EDIT_VISIT =
            "/p2pscrm/activity/visit/edit/EditVisit";// 修改拜访计划

    /**
     * Batch edit shares visit/edit with single edit. Batch score gets its own score folder.
     */
    public static final String ACTIVITY_BATCH_EDIT_VISIT =
            "/p2pscrm/activity/visit/edit/BatchEditVisit";// 修改拜访计划

    public static final String ACTIVITY_BATCH_SCORE =
            "/p2pscrm/activity/visit/score/BatchScore";// 批量评分

    /**
     * The file map shares file/map with the hospital file map, client address, client select
     * address and ACTIVITY_ADDRESS.
     */
    public static final String ACTIVITY_FILE_MAP =
            "/p2pscrm/activity/file/map/filemap";// 地图上面显示所有的点

    /**
     * The sign-in map is in visit/map, while ACTIVITY_MAP_SIGN is in visit/execute.
     */
    public static final String ACTIVITY_VISIT_SIGN_MAP =
            "/p2pscrm/activity/visit/map/VisitSignMap";// 签到  距离自己的 距离

    public static final String ACTIVITY_MAP_SIGN =
            "/p2pscrm/activity/visit/execute/MapSign";// 签到

    /**
     * Although grouped with the sign-in paths, this value is in the serviceAllow/detail folder
     * with the other service-allow detail pages.
     */
    public static final String ACTIVITY_SIGN_AND_FILE =
            "/p2pscrm/activity/serviceAllow/detail/SignAndFile";// 签章和附件

    /**
     * This jurisdiction page is the only entry in file/jurisdiction.
     */
    public static final String ACTIVITY_DISTRIBUTION_JURISDICTION =
            "/p2pscrm/activity/file/jurisdiction/DistributionJurisdiction";// 分销人员

    public static final String ACTIVITY_HOSPITAL_FILE_MAP =
            "/p2pscrm/activity/file/map/hospitalfilemap";// 地图上显示医院

    /**
     * Another create.select entry. Its page name begins electAssociateFile.
     */
    public static final String ACTIVITY_SELECT_ASSOCIATE_FILE =
            "/p2pscrm/activity/file/create.select/electAssociateFile";// 关联档案

    public static final String ACTIVITY_CLIENT_SELECT_ADDRESS =
            "/p2pscrm/activity/file/map/clientselectaddress"; //选择客户地址


    /**
     * The statement page has its own statement folder in p2pscrm.
     */
    public static final String ACTIVITY_CUSTOM_STATEMENT =
            "/p2pscrm/activity/statement/CustomStatement"; //自定义报单

    public static final String ACTIVITY_ADD_NEW_ADDRESS =
            "/p2pscrm/activity/file/select/addnewaddress"; //新地址增加


    /**
     * The hospital file filter and ACTIVITY_FILE_SEARCH both live in file/filter.
     */
    public static final String ACTIVITY_HOSPITAL_FILE_FILTER =
            "/p2pscrm/activity/file/filter/hospitalfilefilter";

    /**
     * This detail page is in the p2pslearn group, beside ACTIVITY_MATERIAL_LIST and
     * ACTIVITY_MATERIAL_SEARCH.
     */
    public static final String ACTIVITY_MATERIAL_DETAIL =
            "/p2pslearn/activity/material/MaterialDetail";// 资料夹详情

    /**
     * The distribution pages share file/distribution/. The relationship list, next, is in
     * file/relationship.
     */
    public static final String ACTIVITY_DISTRIBUTION_PEOPLE =
            "/p2pscrm/activity/file/distribution/DistributionPeople"; //分销详情用户关联

    public static final String ACTIVITY_RELATIONSHIP_LIST =
            "/p2pscrm/activity/file/relationship/RelationshipList"; //分销关系列表


    /**
     * It has the same trailing comment as ACTIVITY_RELATIONSHIP_LIST but lives in
     * file/distribution with a lowercase page name.
     */
    public static final String ACTIVITY_DISTRIBUTION_BATCH_FILE_LIST =
            "/p2pscrm/activity/file/distribution/distributionbatchfilelist"; //分销关系列表


    /**
     * Single and batch file approval share file/approval. Their page names differ by "batch".
     */
    public static final String ACTIVITY_FILE_APPROVAL =
            "/p2pscrm/activity/file/approval/fileapproval"; //档案审批


    public static final String ACTIVITY_FILE_BATCH_APPROVAL =
            "/p2pscrm/activity/file/approval/filebatchapproval"; //档案审批


    public static final String ACTIVITY_FILE_SEARCH =
            "/p2pscrm/activity/file/filter/FileSearch"; //档案筛选搜索


    /**
     * The distribution file, quarter, goods, product and batch-file pages all start with
     * /p2pscrm/activity/file/distribution/.
     */
    public static final String ACTIVITY_DISTRIBUTION_FILE =
            "/p2pscrm/activity/file/distribution/distributionfile"; //分销档案

    public static final String ACTIVITY_HOSPITAL_MULTIPLE_ADDRESS =
            "/p2pscrm/activity/file/select/hospitalmultipleaddress"; //多个地址


    public static final String ACTIVITY_EDIT_RELATIONSHIP =
            "/p2pscrm/activity/file/relationship/EditRelationShip"; //关系修改

    public static final String ACTIVITY_RELATIONSHIP_DETAIL =
            "/p2pscrm/activity/file/relationship/RelationshipDetail"; //关系详情


    /**
     * The declaration spans three lines, with the field name on its own line. Java reads it as one
     * declaration, so the value is unaffected.
     */
    public static final String
            ACTIVITY_DISTRIBUTION_FILE_QUARTER =
            "/p2pscrm/activity/file/distribution/distributionfilequarter"; //分销档案季度列表


    public static final String
            ACTIVITY_DISTRIBUTION_FILE_GOODS =
            "/p2pscrm/activity/file/distribution/distributiongoods"; //分销档案商品列表

    public static final String
            ACTIVITY_DISTRIBUTION_FILE_PRODUCT =
            "/p2pscrm/activity/file/distribution/distributionfileproduct"; //分销档案产品列表

    public static final String
            ACTIVITY_HISTORY_RELATIONSHIP =
            "/p2pscrm/activity/file/relationship/HistoryRelationshipList"; //历史关系


    public static final String
            ACTIVITY_DISTRIBUTION_BATCH_FILE =
            "/p2pscrm/activity/file/distribution/distributionbatchfile"; //添加批量分销档案


    /**
     * Add-schedule and new-add-agent are in hospitalDev/create with the create-hospital-dev page.
     */
    public static final String
            ACTIVITY_HOSPITAL_ADD_SCHEDULE =
            "/p2pscrm/activity/hospitalDev/create/AddSchedule"; //新增品种

    public static final String
            ACTIVITY_NEW_ADD_AGENT =
            "/p2pscrm/activity/hospitalDev/create/NewAddAgent"; //新增复诊人


    /**
     * The file detail page has a lowercase name in file/detail. ACTIVITY_FILE_RELATION_CLIENT
     * shares that folder.
     */
    public static final String ACTIVITY_FILE_DETAIL =
            "/p2pscrm/activity/file/detail/hospitalfiledetail"; //档案详情


    /**
     * The hospital photo, contact and create-file pages are in file/create. The former-name page
     * adds its own formerName subfolder.
     */
    public static final String ACTIVITY_ADD_HOSPITAL_PHOTO =
            "/p2pscrm/activity/file/create/addhospitalphoto"; //医院照片


    public static final String ACTIVITY_FORMER_NAME =
            "/p2pscrm/activity/file/create/formerName/FormerName"; //档案曾用名


    public static final String ACTIVITY_FILE_CAMERA =
            "/p2pscrm/activity/file/list/fileCamera"; //扫描本院


    public static final String ACTIVITY_ADD_CONTACT =
            "/p2pscrm/activity/file/create/addcontact"; //联系人添加


    public static final String ACTIVITY_CREATE_FILE =
            "/p2pscrm/activity/file/create/Createfile";


    /**
     * The hospital picker used while creating a doctor is in file/create/doctor.
     * ACTIVITY_HOSPITAL_DEPARTMENT shares that folder.
     */
    public static final String
            ACTIVITY_CREATE_DOCTOR_SELECT_HOSPITAL =
            "/p2pscrm/activity/file/create/doctor/CreateDoctorSelectHospital";


    /**
     * Breed selection is in hospitalDev/select with the hospital and agent pickers.
     */
    public static final String
            ACTIVITY_SELECT_BREED =
            "/p2pscrm/activity/hospitalDev/select/SelectBreed"; //品种选择


    public static final String ACTIVITY_DOCTOR_LEVEL =
            "/p2pscrm/activity/file/create/DoctorLevel"; //创建档案新增医生级别


    /**
     * Chain architecture has its own chainArchitecture folder and keeps the Activity suffix.
     */
    public static final String ACTIVITY_CHAIN_ARCH =
            "/p2pscrm/activity/file/chainArchitecture/ChainArchitectureActivity"; // 连锁架构

    /**
     * The contact page ends in contact, while ACTIVITY_ADD_CONTACT ends in addcontact, in the same
     * file/create folder.
     */
    public static final String ACTIVITY_CONTACT =
            "/p2pscrm/activity/file/create/contact"; // 联系人

    /**
     * The hospital-dev lists use hospitalDev/list/. This list and the search and visit variants
     * differ only by the page-name prefix.
     */
    public static final String ACTIVITY_HOSPITAL_DEV_LIST =
            "/p2pscrm/activity/hospitalDev/list/HospitalDevList"; // 所有的开发单

    public static final String ACTIVITY_SEARCH_HOSPITAL_DEV_LIST =
            "/p2pscrm/activity/hospitalDev/list/SearchHospitalDevList"; // 搜索开发单

    public static final String ACTIVITY_CREATE_HOSPITAL_DEV =
            "/p2pscrm/activity/hospitalDev/create/CreateHospitalDev"; // 新增开发单

    public static final String ACTIVITY_VISIT_HOSPITAL_DEV_LIST =
            "/p2pscrm/activity/hospitalDev/list/VisitHospitalDevList"; // 拜访开发单

    public static final String ACTIVITY_HOSPITAL_DEV_DETAIL =
            "/p2pscrm/activity/hospitalDev/detail/HospitalDevDetail"; // 开发单详情

    /**
     * The hospital picker and its search page share hospitalDev/select.
     */
    public static final String ACTIVITY_SELECT_HOSPITAL =
            "/p2pscrm/activity/hospitalDev/select/SelectHospital"; // 选择经销商

    public static final String ACTIVITY_SEARCH_SELECT_HOSPITAL_LIST =
            "/p2pscrm/activity/hospitalDev/select/SearchSelectHospital"; // 搜索选择经销商

    public static final String ACTIVITY_SELECT_AGENT =
            "/p2pscrm/activity/hospitalDev/select/SelectAgent";  // 选择代理商

    /**
     * The segment after the group is activity.businessFlow as one piece. The detail page splits it
     * as /activity/businessFlow/, so the two values have different prefixes.
     */
    public static final String ACTIVITY_BUSINESS_FLOW =
            "/p2pscrm/activity.businessFlow/BusinessFlowActivity";  // 业务流程

    public static final String ACTIVITY_BUSINESS_FLOW_DETAIL =
            "/p2pscrm/activity/businessFlow/BusinessFlowDetailActivity";  // 业务流程详情

    /**
     * The nearby pages split into list and map subfolders. Delegate and Customer variants run in
     * parallel.
     */
    public static final String ACTIVITY_SEARCH_NEARBY_DELEGATE_LIST =
            "/p2pscrm/activity/nearbyCustomer/list/SearchNearbyDelegateList";  // 搜索附近客户

    public static final String ACTIVITY_NEARBY_DELEGATE_MAP =
            "/p2pscrm/activity/nearbyCustomer/map/NearbyDelegateMap";  // 附近客户地图

    public static final String ACTIVITY_NEARBY_DELEGATE_LIST =
            "/p2pscrm/activity/nearbyCustomer/list/NearbyDelegateList";  // 附近客户

    public static final String ACTIVITY_SEARCH_NEARBY_CUSTOMER_LIST =
            "/p2pscrm/activity/nearbyCustomer/list/SearchNearbyCustomerList";  // 搜索附近客户

    public static final String ACTIVITY_NEARBY_CUSTOMER_MAP =
            "/p2pscrm/activity/nearbyCustomer/map/NearbyCustomerMap";  // 附近客户地图

    public static final String ACTIVITY_NEARBY_CUSTOMER_LIST =
            "/p2pscrm/activity/nearbyCustomer/list/NearbyCustomerList";  // 附近客户

    /**
     * The business guidance pages belong to p2psoffice, split into list, detail and create
     * subfolders.
     */
    public static final String ACTIVITY_BUSINESS_GUIDANCE_LIST =
            "/p2psoffice/activity/businessGuidance/list/BusinessGuidanceList";  // 业务指导

    public static final String ACTIVITY_BUSINESS_GUIDANCE_DETAIL =
            "/p2psoffice/activity/businessGuidance/detail/BusinessGuidanceDetail";  // 业务指导 详情

    public static final String ACTIVITY_SEARCH_BUSINESS_GUIDANCE_LIST =
            "/p2psoffice/activity/businessGuidance/list/SearchBusinessGuidanceList";  //搜索业务指导

    public static final String ACTIVITY_CREATE_BUSINESS_GUIDANCE =
            "/p2psoffice/activity/businessGuidance/create/CreateBusinessGuidance";  // 创建 业务指导

    /**
     * The business order pages follow the same list, detail, create and select layout in
     * p2psoffice.
     */
    public static final String ACTIVITY_BUSINESS_ORDER_LIST =
            "/p2psoffice/activity/businessOrder/list/BusinessOrderList";  // 订单

    public static final String ACTIVITY_BUSINESS_ORDER_DETAIL =
            "/p2psoffice/activity/businessOrder/detail/BusinessOrderDetail";  // 订单详情

    public static final String ACTIVITY_CREATE_BUSINESS_ORDER =
            "/p2psoffice/activity/businessOrder/create/CreateBusinessOrder";  // 创建订单

    /**
     * From here through the purchase goods pickers, every page sits in businessOrder/select/.
     */
    public static final String ACTIVITY_SELECT_CONTRACT =
            "/p2psoffice/activity/businessOrder/select/SelectContract";  // 选择合同

    public static final String ACTIVITY_SEARCH_SELECT_CONTRACT =
            "/p2psoffice/activity/businessOrder/select/SearchSelectContract";  // 搜索选择合同

    public static final String ACTIVITY_SELECT_DISTRIBUTOR =
            "/p2psoffice/activity/businessOrder/select/SelectDistributor";

    public static final String ACTIVITY_SEARCH_SELECT_DISTRIBUTOR =
            "/p2psoffice/activity/businessOrder/select/SearchSelectDistributor";

    public static final String ACTIVITY_ORDER_ADD_HOUSE =
            "/p2psoffice/activity/businessOrder/select/OrderAddHouse";

    public static final String ACTIVITY_SELECT_HOUSE =
            "/p2psoffice/activity/businessOrder/select/SelectHouse";

    public static final String ACTIVITY_ORDER_ADD_GOODS =
            "/p2psoffice/activity/businessOrder/select/OrderAddGoods";//添加订单产品

    /**
     * The purchase goods list and single picker have the same trailing comment and differ by the
     * List suffix.
     */
    public static final String ACTIVITY_SELECT_PURCHASE_GOODS_LIST =
            "/p2psoffice/activity/businessOrder/select/SelectPurchaseGoodsList";//选择货款

    public static final String ACTIVITY_SELECT_PURCHASE_GOODS =
            "/p2psoffice/activity/businessOrder/select/SelectPurchaseGoods";//选择货款

    /**
     * The hospital upper-num pages use create, list, detail and select subfolders of
     * hospitalUpperNum.
     */
    public static final String ACTIVITY_CREATE_HOSPITAL_UPPER_NUM =
            "/p2pscrm/activity/hospitalUpperNum/create/CreateHospitalUpperNum";//上报

    public static final String ACTIVITY_HOSPITAL_UPPER_NUM_LIST =
            "/p2pscrm/activity/hospitalUpperNum/list/HospitalUpperNumList";//上报列表

    public static final String ACTIVITY_SEARCH_HOSPITAL_UPPER_NUM_LIST =
            "/p2pscrm/activity/hospitalUpperNum/list/SearchHospitalUpperNumList";//搜索上报列表

    /**
     * Address selection sits between upper-num entries, but its value is in file/map.
     */
    public static final String ACTIVITY_ADDRESS =
            "/p2pscrm/activity/file/map/Address";  // 地址选择

    public static final String ACTIVITY_HOSPITAL_UPPER_NUM_DETAIL =
            "/p2pscrm/activity/hospitalUpperNum/detail/HospitalUpperNumDetail";//上报详情

    public static final String ACTIVITY_VISIT_HOSPITAL_UPPER_NUM_LIST =
            "/p2pscrm/activity/hospitalUpperNum/list/VisitHospitalUpperNumList";//拜访医院选择上报

    /**
     * The search variant of the visit-hospital list shares its list subfolder.
     */
    public static final String ACTIVITY_SEARCH_VISIT_HOSPITAL_UPPER_NUM_LIST =
            "/p2pscrm/activity/hospitalUpperNum/list/SearchVisitHospitalUpperNumList";//上报列表

    /**
     * The service-allow list pages are in serviceAllow/list. Add, detail and select pages use
     * their own subfolders.
     */
    public static final String ACTIVITY_SERVICE_ALLOW_LIST =
            "/p2pscrm/activity/serviceAllow/list/ServiceAllowList";

    public static final String ACTIVITY_SEARCH_SERVICE_ALLOW_LIST =
            "/p2pscrm/activity/serviceAllow/list/SearchServiceAllowList";

    public static final String ACTIVITY_ADD_SERVICE_ALLOW =
            "/p2pscrm/activity/serviceAllow/add/AddServiceAllow";//添加服务许可

    public static final String ACTIVITY_SERVICE_ALLOW_DETAIL =
            "/p2pscrm/activity/serviceAllow/detail/ServiceAllowDetail";//服务许可详情

    /**
     * The fill, strength-assessment and qualification pages all sit in serviceAllow/detail.
     */
    public static final String ACTIVITY_SERVICE_ALLOW_FILL =
            "/p2pscrm/activity/serviceAllow/detail/ServiceAllowFill";//填写服务许可

    public static final String ACTIVITY_STRENGTH_ASSESSMENT =
            "/p2pscrm/activity/serviceAllow/detail/StrengthAssessment";//实力评估

    public static final String ACTIVITY_QUALIFICATION_ABILITY =
            "/p2pscrm/activity/serviceAllow/detail/QualificationAbility";//资质能力

    public static final String ACTIVITY_SEARCH_SELECT_SERVICE_ALLOW =
            "/p2pscrm/activity/serviceAllow/select/SearchSelectServiceAllow";//选择服务许可

    /**
     * The search and plain service-allow pickers share serviceAllow/select with the region and
     * goods pickers.
     */
    public static final String ACTIVITY_SELECT_SERVICE_ALLOW =
            "/p2pscrm/activity/serviceAllow/select/SelectServiceAllow";//选择服务许可

    public static final String ACTIVITY_SELECT_SERVICE_REGION =
            "/p2pscrm/activity/serviceAllow/select/SelectServiceRegion";//选择服务片区

    public static final String ACTIVITY_SELECT_SERVICE_GOODS =
            "/p2pscrm/activity/serviceAllow/select/SelectServiceGoods";//选择服务品种

    /**
     * The signature page is in p2psmine under signature.
     */
    public static final String ACTIVITY_SIGN_PAINT =
            "/p2psmine/activity/signature/SignPaint";//电子签名

    /**
     * This page is in selfReport/write/doctor, one level below the other write pages.
     */
    public static final String ACTIVITY_DOCTOR_REPORT =
            "/p2pscrm/activity/selfReport/write/doctor/WriteDoctorReportActivity";//医生自定义标签

    /**
     * The notice and questionnaire pages are p2psoffice siblings in their own notice and
     * questionnaire folders.
     */
    public static final String ACTIVITY_SEARCH_NOTICE_LIST =
            "/p2psoffice/activity/notice/SearchNoticeList";//公告搜索

    public static final String ACTIVITY_SEARCH_QUESTIONNAIRE_LIST =
            "/p2psoffice/activity/questionnaire/SearchQuestionnaireList";


    public static final String ACTIVITY_QUESTIONNAIRE_DETAIL =
            "/p2psoffice/activity/questionnaire/QuestionnaireDetail";//问卷调查详情

    public static final String ACTIVITY_NOTICE_DETAIL =
            "/p2psoffice/activity/notice/NoticeDetail";

    public static final String ACTIVITY_QUESTIONNAIRE_LIST =
            "/p2psoffice/activity/questionnaire/QuestionnaireList";//问卷调查列表

    public static final String ACTIVITY_NOTICE_LIST =
            "/p2psoffice/activity/notice/NoticeList";//公告列表

    /**
     * The material and examine pages make up the p2pslearn group with ACTIVITY_MATERIAL_DETAIL.
     */
    public static final String ACTIVITY_MATERIAL_LIST =
            "/p2pslearn/activity/material/MaterialList";//资料夹列表

    public static final String ACTIVITY_MATERIAL_SEARCH =
            "/p2pslearn/activity/material/MaterialSearch";//资料夹搜索

    public static final String ACTIVITY_EXAMINE_LIST =
            "/p2pslearn/activity/examine/ExamineList";//考试列表

    public static final String ACTIVITY_EXAMINE_DETAIL =
            "/p2pslearn/activity/examine/ExamineDetail";//考试详情

    public static final String ACTIVITY_EXAMINE_DATA_DETAIL =
            "/p2pslearn/activity/examine/ExamineDataDetail";//考试详情明细

    /**
     * The capability and combat-map pages share /p2pscrm/activity/dataAnalysis/.
     */
    public static final String ACTIVITY_CAPABILITY_ANALYSIS =
            "/p2pscrm/activity/dataAnalysis/capability/CapabilityAnalysis";//能力分析

    public static final String ACTIVITY_CAPABILITY_ANALYSIS_DETAIL =
            "/p2pscrm/activity/dataAnalysis/capability/CapabilityAnalysisDetail";//能力分析

    public static final String ACTIVITY_COMBAT_MAP_LIST =
            "/p2pscrm/activity/dataAnalysis/combatMap/CombatMapList";//作战地图列表

    /**
     * Declared among the combat-map pages, but its value is in doctorData/detail.
     */
    public static final String ACTIVITY_ARTICLE_DETAIL =
            "/p2pscrm/activity/doctorData/detail/ArticleDetailActivity";//文章详情

    public static final String ACTIVITY_COMBAT_MAP_DETAIL =
            "/p2pscrm/activity/dataAnalysis/combatMap/CombatMapDetail";//作战地图详情

    /**
     * It differs from ACTIVITY_COMBAT_MAP_DETAIL only by the trailing 2 and has the same trailing
     * comment.
     */
    public static final String ACTIVITY_COMBAT_MAP_DETAIL2 =
            "/p2pscrm/activity/dataAnalysis/combatMap/CombatMapDetail2";//作战地图详情

    /**
     * The compliance and market-research pages sit directly in /p2pscrm/activity/report/.
     */
    public static final String ACTIVITY_COMPLIANCE_REPORT_LIST =
            "/p2pscrm/activity/report/ComplianceReportList";//合规报告列表

    public static final String ACTIVITY_COMPLIANCE_REPORT_DETAIL =
            "/p2pscrm/activity/report/ComplianceReportDetail";//合规报告详情

    public static final String ACTIVITY_MARKET_RESEARCH_REPORT_LIST =
            "/p2pscrm/activity/report/MarketResearchReportList";//市场调研报告列表

    public static final String ACTIVITY_MARKET_RESEARCH_REPORT_DETAIL =
            "/p2pscrm/activity/report/MarketResearchReportDetail";//市场调研报告详情

    /**
     * The self-report pages use list, detail and write subfolders of selfReport. The search
     * variants share list.
     */
    public static final String ACTIVITY_SELF_REPORT_LIST =
            "/p2pscrm/activity/selfReport/list/SelfReportList";//自定义列表

    public static final String ACTIVITY_SEARCH_SELF_REPORT_LIST =
            "/p2pscrm/activity/selfReport/list/SearchSelfReportList";//自定义列表

    public static final String ACTIVITY_SELF_REPORT_RECORD_LIST =
            "/p2pscrm/activity/selfReport/list/SelfReportRecordList";

    public static final String ACTIVITY_SELF_REPORT_DETAIL =
            "/p2pscrm/activity/selfReport/detail/SelfReportDetail";//自定义详情

    public static final String ACTIVITY_SELF_REPORT_DOCTOR_LIST =
            "/p2pscrm/activity/selfReport/list/SelfReportDoctorList";//医生自定义标签列表

    /**
     * Behavioral reports have their own behavioral folder and keep the Activity suffix.
     */
    public static final String ACTIVITY_BEHAVIORAL_REPORT =
            "/p2pscrm/activity/behavioral/BehavioralReportsActivity";

    public static final String ACTIVITY_SEARCH_SELF_REPORT_DOCTOR_LIST =
            "/p2pscrm/activity/selfReport/list/SearchSelfReportDoctorList";//搜索医生自定义标签

    public static final String ACTIVITY_SELF_REPORT_DOCTOR_DETAIL =
            "/p2pscrm/activity/selfReport/detail/SelfReportDoctorDetail";//医生自定义标签详情

    /**
     * The doctor and hospital pickers for self reports are in selfReport/write. Only the doctor
     * picker keeps the Activity suffix.
     */
    public static final String ACTIVITY_SELF_REPORT_SELECT_DOCTOR =
            "/p2pscrm/activity/selfReport/write/SelfReportSelectDoctorActivity";

    public static final String ACTIVITY_SELF_REPORT_SELECT_HOSPITAL =
            "/p2pscrm/activity/selfReport/write/SelfReportSelectHospital";

    /**
     * The index progress pages are in salesData/progress and keep the Activity suffix.
     */
    public static final String ACTIVITY_INDEX_PROGRESS =
            "/p2pscrm/activity/salesData/progress/IndexProgressActivity";//index进度条

    public static final String ACTIVITY_INDEX_PROGRESS_DETAIL =
            "/p2pscrm/activity/salesData/progress/IndexProgressDetailActivity";//index进度条详情

    public static final String ACTIVITY_INDUSTRY_DATA_COVERAGE =
            "/p2pscrm/activity/industryData/IndustryDataCoverageActivity";

    /**
     * The platform pages sit under /p2pscrm/activity/platform/activity/, with activity repeated
     * around platform.
     */
    public static final String ACTIVITY_PLATFORM_DETAIL =
            "/p2pscrm/activity/platform/activity/platformDetail";

    public static final String ACTIVITY_PLATFORM_DOCTOR_LIST =
            "/p2pscrm/activity/platform/activity/platformDoctorList";

    public static final String ACTIVITY_PLATFORM_DOCTOR_DETAIL =
            "/p2pscrm/activity/platform/activity/platformDoctorDetail";

    public static final String ACTIVITY_PLATFORM_HOSPITAL_DETAIL =
            "/p2pscrm/activity/platform/activity/platformHospitalDetail";

    public static final String ACTIVITY_PLATFORM_LIST =
            "/p2pscrm/activity/platform/activity/platformList";

    /**
     * Its value ends in articleChainList, in the same folder as the other platform pages.
     */
    public static final String ACTIVITY_PLATFORM_CHAIN_LIST =
            "/p2pscrm/activity/platform/activity/articleChainList";

    public static final String ACTIVITY_PLATFORM_ARTICAL_DETAIL =
            "/p2pscrm/activity/platform/activity/articleDetail";

    public static final String ACTIVITY_PLATFORM_ARTICAL_LIST =
            "/p2pscrm/activity/platform/activity/articleList";

    /**
     * The same-city doctor page is the last platform-folder entry, with a CamelCase page name.
     */
    public static final String ACTIVITY_SAME_CITY_DOCTOR =
            "/p2pscrm/activity/platform/activity/SameCityDoctor"; // 同城医生

    /**
     * The doctor data list pages share doctorData/list. The two "more" lists differ by the
     * trailing 2.
     */
    public static final String ACTIVITY_DOCTOR_DATA_LIST =
            "/p2pscrm/activity/doctorData/list/DoctorDataList"; // 医生数据

    public static final String ACTIVITY_DOCTOR_DATA_MORELIST =
            "/p2pscrm/activity/doctorData/list/DoctorDataMoreList"; // 医生数据

    public static final String ACTIVITY_DOCTOR_DATA_MORELIST2 =
            "/p2pscrm/activity/doctorData/list/DoctorDataMoreList2"; // 医生数据

    /**
     * The new-list pages use selfReport/newList.
     */
    public static final String ACTIVITY_SELF_REPORT_NEW_LIST =
            "/p2pscrm/activity/selfReport/newList/SelfReportNewList"; //自定义新列表

    public static final String ACTIVITY_SELF_REPORT_NO_FILL_LIST =
            "/p2pscrm/activity/selfReport/newList/SelfReportNoFillListActivity"; //自定义未填写列表


    /**
     * Shares /p2pscomp/annex/ with ACTIVITY_ANNEX and ACTIVITY_X5_ANNEX. The three differ only in
     * the last segment.
     */
    public static final String ACTIVITY_SYS_ANNEX =
            "/p2pscomp/annex/X5Webview";

    public static final String ACTIVITY_X5_ANNEX =
            "/p2pscomp/annex/SysWebview";

    /**
     * The folder piece salesSelfReport.add.child is one segment. The other sales self-report pages
     * split it with slashes.
     */
    public static final String ACTIVITY_TYPE_105_CLIENT_LIST =
            "/p2pscrm/activity/salesSelfReport.add.child/Type105ClientListActivity"; //提报选择top

    /**
     * The add, add2 and detail pages share salesSelfReport/add. The list page uses
     * salesSelfReport/list.
     */
    public static final String ACTIVITY_ADD_DATA_REPORT =
            "/p2pscrm/activity/salesSelfReport/add/AddSalesSelfReport";

    public static final String ACTIVITY_ADD_DATA_REPORT2 =
            "/p2pscrm/activity/salesSelfReport/add/AddSalesSelfReport2";

    public static final String ACTIVITY_DATA_REPORT_DETAIL =
            "/p2pscrm/activity/salesSelfReport/add/SalesSelfReportDetail";

    public static final String ACTIVITY_DATA_REPORT_LIST =
            "/p2pscrm/activity/salesSelfReport/list/SalesSelfReportList";

    /**
     * A dashboard page in p2psapp, declared among p2pscrm entries.
     */
    public static final String ACTIVITY_DOCTOR_LEVEL_CHANGE =
            "/p2psapp/activity/dashboard/DoctorLevelChange";

    /**
     * Uses the /p2papp group, like ACTIVITY_PASSWORD_CHECK, with message/list folders.
     */
    public static final String ACTIVITY_DOCTOR_VISIT_ALERT =
            "/p2papp/activity/message/list/DoctorVisitAlert";

    /**
     * The question pages and the platform push detail share /p2psapp/activity/question/.
     */
    public static final String ACTIVITY_QUESTION_QUESTION_PAGE =
            "/p2psapp/activity/question/QuestionPage";

    public static final String ACTIVITY_QUESTION_QUESTION_ADD =
            "/p2psapp/activity/question/QuestionAdd";

    public static final String ACTIVITY_QUESTION_QUESTION_DETAIL =
            "/p2psapp/activity/question/QuestionDetail";

    public static final String ACTIVITY_PLATFORM_PUSH_DETAIL =
            "/p2psapp/activity/question/PlatformPushDetail";

    /**
     * Writing a self report uses selfReport/write. The product data report, next, is in
     * visit/execute/selfReport.
     */
    public static final String ACTIVITY_WRITE_SELF_REPORT =
            "/p2pscrm/activity/selfReport/write/WriteSelfReport";

    public static final String ACTIVITY_PRODUCT_DATA_REPORT =
            "/p2pscrm/activity/visit/execute/selfReport/ProductDataReport";

    /**
     * The upper-num hospital and varieties pickers are in hospitalUpperNum/select. Measure list
     * and maintain report use hospitalUpperNum/create.
     */
    public static final String ACTIVITY_SELECT_HOSPITAL_UPPER_NUM =
            "/p2pscrm/activity/hospitalUpperNum/select/SelectHospitalForUpperNum";

    public static final String ACTIVITY_SEARCH_HOSPITAL_UPPER_NUM =
            "/p2pscrm/activity/hospitalUpperNum/select/SearchSelectHospitalUpperNum";

    public static final String ACTIVITY_SELECT_VARIETIES =
            "/p2pscrm/activity/hospitalUpperNum/select/SelectVarieties";

    public static final String ACTIVITY_MEASURE_LIST =
            "/p2pscrm/activity/hospitalUpperNum/create/MeasureList";

    public static final String ACTIVITY_ADD_MAINTAIN_REPORT =
            "/p2pscrm/activity/hospitalUpperNum/create/AddMaintainReport";

    /**
     * Visit purpose has its own visitPurpose subfolder inside visit/execute.
     */
    public static final String ACTIVITY_VISIT_PURPOSE =
            "/p2pscrm/activity/visit/execute/visitPurpose/VisitPurpose";

    /**
     * The visit detail and visit plan pages are in visit/detail. Plan content goes one level
     * deeper, into detail/child.
     */
    public static final String ACTIVITY_VISIT_DETAIL =
            "/p2pscrm/activity/visit/detail/VisitDetail"; //拜访详情

    public static final String ACTIVITY_PLAN_CONTENT =
            "/p2pscrm/activity/visit/detail/child/plancontent"; //计划内容

    /**
     * The activity pages use create, detail, list and select subfolders of
     * /p2pscrm/activity/activity/.
     */
    public static final String ACTIVITY_CREATE_ACTIVITY =
            "/p2pscrm/activity/activity/create/CreateActivity";

    public static final String ACTIVITY_VISIT_PLAN =
            "/p2pscrm/activity/visit/detail/VisitPlan"; //拜访计划

    public static final String ACTIVITY_ACTIVITY_DETAIL =
            "/p2pscrm/activity/activity/detail/ActivityDetail"; //活动

    public static final String ACTIVITY_ACTIVITY_LIST =
            "/p2pscrm/activity/activity/list/ActivityList"; //活动

    public static final String ACTIVITY_SELECT_CLIENT_DOCTOR =
            "/p2pscrm/activity/activity/select/SelectClientForDoctor"; //活动

    public static final String ACTIVITY_ACTIVITY_MEMBER =
            "/p2pscrm/activity/activity/select/ActivityMember"; //活动选择客户

    /**
     * Clock-in records sit in activity/detail/child.
     */
    public static final String ACTIVITY_CLOCK_IN_RECORDS =
            "/p2pscrm/activity/activity/detail/child/clockinrecords"; //打卡记录

    /**
     * Visit object, goods template and material are pages directly in visit/execute.
     */
    public static final String ACTIVITY_VISIT_OBJECT =
            "/p2pscrm/activity/visit/execute/VisitObject"; //拜访对象

    public static final String ACTIVITY_GOODS_TEMPLATE =
            "/p2pscrm/activity/visit/execute/goodsTemplate"; //上报产品

    public static final String ACTIVITY_EXECUTE_MATERIAL =
            "/p2pscrm/activity/visit/execute/material";

    /**
     * The cost and secondary-form pages go into visit/execute/widget.
     */
    public static final String ACTIVITY_COST_WEIGET =
            "/p2pscrm/activity/visit/execute/widget/CostWeiget"; //自定义控件

    public static final String ACTIVITY_SECONDARY_FROM =
            "/p2pscrm/activity/visit/execute/widget/SecondaryForm"; //二级表单

    /**
     * Self-report goods shares visit/execute/selfReport with the product data report.
     */
    public static final String ACTIVITY_SELF_REPORT_GOODS =
            "/p2pscrm/activity/visit/execute/selfReport/SelfReportGoods"; //上报产品选择

    /**
     * Upload file has its own uploadFile folder.
     */
    public static final String ACTIVITY_UPLOAD_FILE =
            "/p2pscrm/activity/uploadFile/UploadFile";

    /**
     * Shares file/create/doctor with ACTIVITY_CREATE_DOCTOR_SELECT_HOSPITAL.
     */
    public static final String ACTIVITY_HOSPITAL_DEPARTMENT =
            "/p2pscrm/activity/file/create/doctor/HospitalDepartmentList";

    /**
     * Despite the ACTIVITY_ prefix, the value is under /p2pscrm/fragment/file/detail/detail/, with
     * detail repeated.
     */
    public static final String ACTIVITY_PHOTOSHOW =
            "/p2pscrm/fragment/file/detail/detail/PhotoShow"; //图片点击放大

    /**
     * Relation client shares file/detail with ACTIVITY_FILE_DETAIL.
     */
    public static final String ACTIVITY_FILE_RELATION_CLIENT =
            "/p2pscrm/activity/file/detail/relationclient"; //相关客户


    /**
     * The execute-visit page is in visit/execute. Its page name begins executv.
     */
    public static final String ACTIVITY_EXECUTE_VISIT =
            "/p2pscrm/activity/visit/execute/executvVisit"; //开始拜访 （医生）


    /**
     * This and the annual agreement detail use the same fragment/file/detail/detail folder as
     * ACTIVITY_PHOTOSHOW.
     */
    public static final String ACTIVITY_FILE_DETAIL_HOSPITAL =
            "/p2pscrm/fragment/file/detail/detail/FileDetailHospitalDepartment"; //医院 档案

    public static final String ACTIVITY_FILE_ANNUAL_AGREEMENT_DETAIL =
            "/p2pscrm/fragment/file/detail/detail/FileAnnualAgreementDetail"; //年度协议详情


    /**
     * A p2psapp path under fragment/message, linked by name to ACTIVITY_BOOK.
     */
    public static final String ACTIVITY_SELECT_QUARTER_BOOK =
            "/p2psapp/fragment/message/SelectQuarterForBook"; //选择季度


    /**
     * Select contact sits in visit/execute with the other execute pages.
     */
    public static final String ACTIVITY_SELECT_CONTACT =
            "/p2pscrm/activity/visit/execute/SelectContact"; //选择联系人

    /**
     * Another fragment/file/detail/detail entry.
     */
    public static final String ACTIVITY_YLT_READ =
            "/p2pscrm/fragment/file/detail/detail/YltRead"; //阅读记录 一米通

    /**
     * The scan and browser pickers are in the p2psfilepicker group, while the shared picker, next,
     * lives in p2psbase/filepicker.
     */
    public static final String ACTIVITY_SELECT_FILE_SCAN =
            "/p2psfilepicker/filepicker/activity/SelectFileByScan"; //二维码


    public static final String ACTIVITY_P2PS_FILE_PICKER =
            "/p2psbase/filepicker/file/p2psfilepicker";  //公共文件选择

    public static final String ACTIVITY_SELECT_FILE_BROWSER =
            "/p2psfilepicker/filepicker/activity/SelectFileByBrowser"; //文件选择

    /**
     * The shared webview is in p2psbase/webview, apart from the p2pscomp annex pages.
     */
    public static final String ACTIVITY_P2PS_WEBVIEW =
            "/p2psbase/webview/p2pswebview"; //p2ps公共webview


    /**
     * The OA pages use create, list, detail and select subfolders of /p2pscrm/activity/oa/.
     */
    public static final String ACTIVITY_CREATE_OA_FLOW =
            "/p2pscrm/activity/oa/create/CreateOAFlow";  // 创建OA流程

    public static final String ACTIVITY_DOCTOR_INFO_FEEDBACK =
            "/p2pscrm/fragment/file/detail/detail/DoctorInfoFeedBackActivity"; // 医生信息反馈


    /**
     * Flow list and ACTIVITY_OA_LIST share oa/list and have the same trailing comment. Only the
     * page names, FlowList and OAList, differ.
     */
    public static final String ACTIVITY_FLOW_LIST =
            "/p2pscrm/activity/oa/list/FlowList";  // 流程列表

    public static final String ACTIVITY_ASSOCIATED_OA_LIST =
            "/p2pscrm/activity/oa/list/AssociatedOaList";  // 搜索 关联的模板 或者流程都要显示


    public static final String ACTIVITY_OA_DETAIL =
            "/p2pscrm/activity/oa/detail/OADetail";  // 流程详情

    public static final String ACTIVITY_OA_LIST =
            "/p2pscrm/activity/oa/list/OAList";  // 流程列表

    /**
     * The approver picker is the only entry in oa/select.
     */
    public static final String ACTIVITY_SELECT_APPROVAL_USER =
            "/p2pscrm/activity/oa/select/SelectApprovalUser";  // 选择审批人


    /*通用页面***********************/

    public static final String ACTIVITY_DEFAULT_ERROR = "/p2psbase/crash/defaulterror"; // app默认异常页面

    /**
     * The last constant, in its own businessLicense folder of the p2psapp group, with a CamelCase
     * page name.
     */
    public static final String ACTIVITY_BUSINESS_LICENSE_DETAIL =
            "/p2psapp/activity/businessLicense/BusinessLicenseDetail";
}
