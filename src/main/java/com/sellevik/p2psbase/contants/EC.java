/*
 * Declares int constants that identify events, sorted by feature area into nested static classes,
 * with a few top-level codes beside them. Only the number travels with an event: the nested class
 * is a naming aid at compile time, so two names holding the same value, even in different groups,
 * match each other. Because each is a static final primitive with a constant initialiser, Java
 * inlines the value into the code that uses it, so a changed value only reaches callers once they
 * are recompiled.
 */
package com.sellevik.p2psbase.contants;

import com.sellevik.p2pswidget.constant.BaseConstants;

/**
 * eventbus的事件
 */

public class EC extends BaseConstants {
    //软件刷新接口
    public static final int MAX_NUM = 552;
    /**
     * REFRESH, FINISH and FROM run consecutively from 1048576, which is 2 to the 20th, far above
     * nearly every nested-class code; MAX_NUM above, 552, is one more than the largest code under
     * 1000, HOMEPAGE.DATA_REPORT_FILE at 551.
     */
    public static final int REFRESH = 1048576;

    //软件关闭接口
    public static final int FINISH = 1048577;

    /**
     * Ends the block at 1048578; CRM.SELF_REPORT_GOODS_LIST_SEARCH at 1048967 is the only nested
     * code in this same high range, 389 above it.
     */
    public static final int FROM = 1048578;

    //软件大图删除图片
    public static final int BIG_PIC_DEL = 305;

    /**
     * INDEX at 17 and DATA_BACK at 18 start a run of values that the DATA_TYPE codes continue.
     */
    public static final class COMP {
        //信息公告
        public static final int INDEX = 17;
        // 详情
        public static final int DATA_BACK = 18;
        /**
         * DATA_TYPE1 to DATA_TYPE7 take the consecutive values 19 to 25, so for these seven the
         * code is the type number plus 18, e.g. DATA_TYPE4 is 4 + 18 = 22.
         */
        public static final int DATA_TYPE1 = 19;
        public static final int DATA_TYPE2 = 20;
        public static final int DATA_TYPE3 = 21;
        public static final int DATA_TYPE4 = 22;
        public static final int DATA_TYPE5 = 23;
        public static final int DATA_TYPE6 = 24;
        public static final int DATA_TYPE7 = 25;
        /**
         * The sequence resumes at 32 rather than 26, so the plus-18 pattern stops here: DATA_TYPE8
         * is 32, DATA_TYPE9 is 33 and DATA_TYPE10 is 34.
         */
        public static final int DATA_TYPE8 = 32;
        public static final int DATA_TYPE9 = 33;
        /**
         * Holds 32, the same value as DATA_TYPE8, so a receiver comparing a code against either
         * name also matches events posted under the other.
         */
        public static final int DATA_TYPE9_1 = 32;
        public static final int DATA_TYPE10 = 34;
        //制度
        public static final int BOOK = 520;
    }

    /**
     * Values here are not kept in numeric order, so check the whole class, not just nearby lines,
     * before choosing a number for a new code.
     */
    public static final class CRM {
        //CRM首页
        public static final int INDEX = 9;
        //CRM文件列表医院
        public static final int FILE_HOSPITAL = 16;
        //CRM文件列表医院科室
        public static final int STANDARD_DEPARTMENT = 54;
        //CRM文件列表医院地位
        public static final int HOSPITAL_ADDRESS = 56;
        //CRM文件列表医院定位
        public static final int BELONG_HOSPITAL = 55;
        //CRM文件列表事业部
        public static final int FILE_QUARTERBEAN = 57;
        //选择医院科室
        public static final int SELECT_CLIENT_NAME = 53;
        //连锁品牌
        public static final int CHAIN_BRAND = 51;
        //连锁总部
        public static final int CHAIN_HEAD_QUARTERS = 52;
        //CRM文件列表客户地址
        public static final int FILE_CLIENT_ADDRESS = 35;
        //新增代理商选择医院或者门店科室
        public static final int NEW_SELECT_CLIENT_NAME = 49;
        //新增代理商添加医院或门店
        public static final int NEW_CLIENT_NAME = 50;
        //新增代理商选择商品
        public static final int SELECT_GOODS = 48;
        //创建拜访选择客户
        public static final int SELECT_VISIT_CLIENT = 36;
        //创建拜访选择时间
        public static final int SELECT_VISIT_DATE = 37;
        //创建拜访选择拜访类型
        public static final int SELECT_VISIT_DATE_TAB = 38;
        //创建拜访完成
        public static final int SELECT_VISIT_DATE_CONFIRM = 39;
        //新增拜访
        public static final int CREATE_VISIT = 40;
        //CRM文件创建选择附属文件
        public static final int SELECT_FILE = 41;
        //CRM中心列表右上角创建文件完成
        public static final int CLOSE_CREATE_FILE = 120;
        //CRM HOS关闭 MODEL6刷新
        public static final int HOS_FINISH = 112;
        //CRM REPORT 关闭 MODEL6刷新
        public static final int REPORT_REFRESH = 113;
        /**
         * At 129 this stays a separate event from REPORT_REFRESH at 113.
         */
        public static final int REPORT_REFRESH2 = 129;
        //CRM OA 关闭 MODEL6刷新
        public static final int OA_REFRESH = 101;
        // 医院关闭 医院刷新
        public static final int FILE_APPROVAL_REFRESH = 114;
        //拜访CRM文件
        public static final int FILE_LIST_REFRESH = 115;
        //患者
        public static final int FILE_DOCTOR_LIST_REFRESH = 118;
        //供应商
        public static final int FILE_LIST_REFRESH2 = 119;
        //供应商
        public static final int FILE_LIST_REFRESH3 = 153;
        //拜访CRM文件关闭返回
        public static final int FILE_LIST_CLOSE = 280;
        public static final int FILE_DETAIL_CLOSE = 147;
        public static final int FILE_GOODS_LEVEL = 327;
        public static final int ATTENDANCE_REFRESH = 146;
        //拜访账号添加
        public static final int SELECT_APPROVAL_USR = 100;
        //拜访客户的筛选
        public static final int FILTER_COMBAT_LIST = 372;
        public static final int FILTER_SYNCH_QUARTER = 373;

        //我的医院列表
        public static final int SELF_RECORD_LIST_FILTER = 276;
        //我的医院列表左侧筛选
        public static final int SELF_LIST_FILTER = 279;
        /**
         * 278 sits between SELF_RECORD_LIST_FILTER (276) and SELF_LIST_FILTER (279); SIGN_FIRST
         * further down takes 277 and FILE_LIST_CLOSE takes 280.
         */
        public static final int SELF__LIST_REFRESH = 278;
        //选择代理商
        public static final int SELECT_AGENT = 96;
        //选择培育期
        public static final int SELECT_BREED = 97;
        //新增代理商选择代理商
        public static final int NEW_ADD_AGENT = 98;
        /**
         * With SELECT_AGENT, SELECT_BREED and NEW_ADD_AGENT this fills 96 to 99 in order.
         */
        public static final int SEARCH_AGENT = 99;
        //CRM代理商的选择 由代理商完成
        public static final int AGENT_FINISH = 86;
        /**
         * AGENT_SEARCH is 87 while SEARCH_AGENT is 99; the names differ only in word order, so
         * check which one a receiver expects.
         */
        public static final int AGENT_SEARCH = 87;
        //选择关联人的医院
        public static final int SELECT_HOSPITAL = 89;
        //选择关联人
        public static final int RELATION_SEARCH = 88;
        //重新刷新其他列表
        public static final int SIGN_FIRST = 277;
        //签到
        public static final int SIGN = 72;
        //选择拜访客户
        public static final int SELECT_VISIT_DOCTOR = 73;
        //选择商品小图
        public static final int SELECT_GOODS_PHOTO = 81;
        //首页最牛客户
        public static final int ONE_CLIENT = 83;
        /**
         * TWO_CLIENT follows ONE_CLIENT at 84, but COMPANY_PROVINCE_LIST below reuses 83,
         * ONE_CLIENT's value, so a check against either of those two names matches both.
         */
        public static final int TWO_CLIENT = 84;
        //二级客户
        public static final int SECONDARY_FROM = 80;
        //三级客户
        public static final int THREE_CLIENT = 85;
        //分公司，省份
        public static final int COMPANY_PROVINCE_LIST = 83;
        //添加代理商,重新刷新
        public static final int ASSISTANT_REFRESH = 515;
        //选择过个VISIT_OBJ
        public static final int VISIT_OBJ = 69;
        //选择拜访总客
        public static final int ASSIST_USR = 68;
        //执行人账号添
        public static final int EXECUTE_USR = 67;
        public static final int SEARCH_ACTIVITY_LSIT = 345;
        //文件查询添加
        public static final int FILE_SEARCH = 66;
        //新增客户
        public static final int ADD_CONTACT = 65;
        //新增客户目的
        public static final int ADD_CONTACT_VISIT_PURPOSE = 531;
        public static final int NEARBYCUSTOMER = 64;
        public static final int SELECT_ASSOCIATE_FILE_FILTER = 341;
        //关联档案
        public static final int SELECT_ASSOCIATE_FILE = 325;
        public static final int SELECT_SERVICE_ALLOW = 328;
        //服务津贴发送账号筛选
        public static final int SERVICE_ALLOW_FILTER = 337;
        //服务津贴列表刷新
        public static final int SERVICE_ALLOW_LIST_REFRESH = 338;
        //服务津贴填报完成刷新列表
        public static final int SERVICE_ALLOW_FILL_REFRESH = 339;
        //服务津贴详情页刷新列表页
        public static final int SERVICE_ALLOW_DETAIL_REFRESH = 340;
        //服务商品
        public static final int SELECT_SERVICE_GOODS = 329;
        //选择商品类别
        public static final int SELECT_GOODS_VARITEIES = 344;
        //医院事业部列表刷新
        public static final int FILE_TYPE_INDEX_FILTER = 360;
        /**
         * The numbered variants skip from 360 to 368, 369 and 370; 361 is taken by SEARCH_INDEX.
         */
        public static final int FILE_TYPE_INDEX_FILTER2 = 368;
        public static final int FILE_TYPE_INDEX_FILTER3 = 369;
        public static final int FILE_TYPE_INDEX_FILTER4 = 370;

        /**
         * SELECT_DOCTOR_WIDGET to SELECT_SUPER_CHAIN_SEARCH take 321 to 324 in order, with
         * CUSTOM_STATEMENT_2 at 320 below and SELECT_ASSOCIATE_FILE at 325 above.
         */
        public static final int SELECT_DOCTOR_WIDGET = 321;
        //勾选过个VISIT_OBJ
        public static final int SELECT_CONTACT_WIDGET = 322;
        public static final int SELECT_SUPER_CHAIN = 323;
        //选择班级及班级审核流程
        public static final int JURISDICTION_DATA = 121;
        //拜访列表刷新
        public static final int VISIT_LIST_REFRESH = 128;
        public static final int SELECT_SUPER_CHAIN_SEARCH = 324;
        public static final int FORMER_NAME = 514;
        public static final int SELECT_SERVICE_REGION = 336;
        public static final int CUSTOM_STATEMENT = 313;
        public static final int FLOW_QUERY_LIST = 312;
        //选择疾病
        public static final int SELECT_VARIETIES = 261;

        //新增上级客户tab页
        public static final int UPPER_NUM_LIST_REFRESH = 262;
        //新增上级客户筛选
        public static final int UPPER_NUM_LIST_FILTER = 263;
        /**
         * The four UPPER_NUM codes run 262 to 265 without gaps, straight after SELECT_VARIETIES at
         * 261.
         */
        public static final int UPPER_NUM_LIST_SEARCH = 264;
        //新增上级客户类型
        public static final int UPPER_NUM_MEASURE_LIST = 265;
        //清退客户筛选
        public static final int SEARCH_NEARBY_CUSTOMER = 259;
        //清退代表筛选
        public static final int SEARCH_NEARBY_DELEGATE = 274;
        //关联OA
        public static final int ASSOCIATEED_OA = 386;
        //关联OA search
        public static final int ASSOCIATEED_OA_SEARCH = 387;
        /**
         * These three continue upward from ASSOCIATEED_OA_SEARCH at 387, taking 388, 389 and 390.
         */
        public static final int SEARCH_DOCTOR = 388;
        public static final int SELECT_PROVIN_CITY = 389;
        public static final int CHAIN_HEAD_SEARCH = 390;
        /**
         * MATERIAL_LIST and SELECT_SELF_REPORT_GOODS_CATEGORY below both hold 385, so any receiver
         * treats them as one code.
         */
        public static final int MATERIAL_LIST = 385;
        //选择自报商品类别
        public static final int SELECT_SELF_REPORT_GOODS_CATEGORY = 385;
        public static final int SELECT_FILE_TYPE10 = 393;
        public static final int FILTER_YEAR_MONTH_CLICK = 516;
        //我的产品列表查询
        public static final int SELF_REPORT_GOODS_LIST_SEARCH = 1048967;

        public static final int VISIT_OBJ_REPORT = 384;

        public static final int COLLECTION_SHARE_WEB = 309;
        public static final int SELF_SELECT_CLIENT_FILTER = 308;
        public static final int TYPE_COST = 357;
        //添加疾病状态
        public static final int SELECT_GOODS_VARITEIES_TYPE24 = 359;
        /**
         * These five step down one at a time from 356 to 352; together with TYPE_COST (357),
         * DOCTOR_CHANNEL (358) and SELECT_GOODS_VARITEIES_TYPE24 (359), CRM uses every value from
         * 352 to 359.
         */
        public static final int TASK_COLLECTION_FILTER = 356;
        public static final int CAPABILITY_LIST_FILTER = 355;
        public static final int BUSINESS_FLOW_QUERY_LIST = 354;
        public static final int INDUSTRY_DATA_COVERAGE_FILTER = 353;
        public static final int ASSIST_LSIT_FILTER = 352;
        //自定义报表结果页搜索
        public static final int CUSTOM_STATEMENT_CURRENT = 326;
        //自定义报表结果页搜索
        public static final int CUSTOM_STATEMENT_2 = 320;
        /**
         * The codes below run 529 to 533 in order, but CHAIN_ARCH_CONTACT at 531 equals
         * ADD_CONTACT_VISIT_PURPOSE above, so those two match each other.
         */
        public static final int SEARCH_INDEX = 361;
        //选产品
        public static final int SELECT_GOODS_REPORT = 529;
        //电子名片工作经历
        public static final int CHAIN_ARCH = 530;
        //电子名片工作经历联系人
        public static final int CHAIN_ARCH_CONTACT = 531;
        //工作日报展示周计划列表
        public static final int WEEK_PLAN_LIST = 532;
        //工作日报展示客户列表
        public static final int DASHBOARD_MONTH = 533;
        //拜访任务关闭刷新
        public static final int SUBMIT_VISIT = 519;
        //地图选点返回
        public static final int MAP_SIGN_BACK = 518;
        //客户详情页刷新操作
        public static final int SELECT_PATIENT_DETAIL_REFRESH = 513;
        //列表页拜访数量筛选日期刷新列表
        public static final int SELECT_PATIENT_LIST_REFRESH = 512;
        //选择自报商品
        public static final int SELECT_SELF_REPORT_GOODS = 374;
        public static final int REPORT_LIST_REFRESH = 521;
        //返回列表页刷新列表页
        public static final int REPORT_DETAIL_REFRESH = 528;
        public static final int BUSINESS_PROVINCE = 105;
        /**
         * 534 is one past DASHBOARD_MONTH at 533, the top of the 529 to 533 run.
         */
        public static final int CLOCK_IN_PHOTO = 534;
        public static final int DOCTOR_CHANNEL = 358;
        //代表欠货
        public static final int ADD_MISSING_FLOW = 400;
        //代表解除欠货
        public static final int ADD_FLOW_APPEAL = 401;
        public static final int ADD_FLOW_APPEAL_FINISH = 402;
        public static final int REFRESH_PROPOSAL_LIST = 404;
        //选择流程审批地址
        public static final int SELECT_FLOW_APPEAL_FILTER = 403;
        public static final int SELECT_FLOW_APPEAL_LIST_REFRESH = 517;
        /**
         * SEARCH_VISIT_LINE to SELECT_PATIENT_CHANNEL take 405 to 409, so with the flow codes
         * above every value from 400 to 409 is used once.
         */
        public static final int SEARCH_VISIT_LINE = 405;
        public static final int VISIT_LINE_REFRESH = 406;
        public static final int VISIT_LINE_DATA = 407;
        public static final int SELECT_DOCTOR_OR_PATIENT = 408;
        public static final int SELECT_PATIENT_CHANNEL = 409;

        public static final int ACHIEVEMENT_DEP_FILTER = 342;

        public static final int ACHIEVEMENT_TERM_SEARCH = 343;

        /**
         * At 9437576 this is the largest code in the class; the two SELF_DOCTOR codes after it use
         * 4472 and 4473.
         */
        public static final int SELF_GOODS_LIST_FILTER = 9437576;
        //我坐标列表
        public static final int SELF_DOCTOR_LIST_REFRESH = 4472;
        //我坐标列表左侧筛选
        public static final int SELF_DOCTOR_LIST_FILTER = 4473;

        //我坐标列表
        public static final int DILIGENCE_LIST_FILTER = 272;
    }

    /**
     * Its one code, FILE_LIST at 117, falls inside the CRM span 112 to 121 without equalling any
     * CRM value.
     */
    public static final class FILTER {
        public static final int FILE_LIST = 117;
    }

    /**
     * URL is 1, the smallest code in the class.
     */
    public static final class WEB {
        //WEB刷新路径
        public static final int URL = 1;
    }

    /**
     * HOMEPAGE, LOGIN and MINE share the single-digit codes: HOMEPAGE.INDEX 2, LOGIN 3 to 5,
     * HOMEPAGE.MODEL 6, MINE 7 and 8, with CRM.INDEX at 9 continuing the run.
     */
    public static final class HOMEPAGE {
        //切换首页角标刷新入口
        public static final int INDEX = 2;
        //切换单据模块
        public static final int MODEL = 6;
        //首页季度选择
        public static final int SELECT_QUARTER = 102;
        //首页季度季度回调
        public static final int SELECT_QUARTER_CALLBACK = 103;
        //分类体验帮助刷新
        public static final int DASH_BOARD_DAY_AVG_TASK = 550;
        //分类体验数据上报刷新
        public static final int DATA_REPORT_FILE = 551;
        //新增潜在客户返回刷新
        public static final int ADD_NEW_CLIENT_CLOSE = 145;
        //切换单据 重新绑定数据
        public static final int SWITCH_BASHBOARD = 150;
        //医院工作统计
        public static final int WORK_STATISTICS_LIST_FILTER = 273;
        //今日无工作总客
        public static final int TODAY_NO_WORK_FILTER = 151;
        //今日工作总客
        public static final int TODAY_WORK_FILTER = 152;
    }

    /**
     * LOGIN's three codes are the consecutive values 3, 4 and 5.
     */
    public static final class LOGIN {
        //登陆的刷新入口
        public static final int INDEX = 3;
        //验证成功刷新 入口
        public static final int LOGIN_VERIFY = 4;
        //退出登录刷新入口
        public static final int AUTHORITY = 5;
    }

    public static final class MINE {
        //我的角标刷新入口
        public static final int INDEX = 7;
        public static final int NOTICE = 8;
        //更换头像刷新
        public static final int REFRESH_HEADIMG = 70;
        /**
         * 104 sits right after HOMEPAGE's quarter codes 102 and 103, in another class, so only the
         * value keeps them apart.
         */
        public static final int REFRESH_USERINFO = 104;
    }

    /**
     * OFFICE codes fall between 256 and 311, apart from WEEK_LIST_REFRESH at 144 and
     * WEEK_SELF_REFRESH at 149.
     */
    public static final class OFFICE {
        //周报刷新
        public static final int WEEK_LIST_REFRESH = 144;
        //选择经销商公司 审批客户合同
        public static final int SELECT_DISTRIBUTOR = 281;
        public static final int SELECT_DISTRIBUTOR_SEARCH = 288;
        public static final int SELECT_CONTRACT = 289;
        public static final int SELECT_CONTRACT_SEARCH = 290;
        /**
         * These three count down 258, 257, 256.
         */
        public static final int DAY_LIST_FILTER = 258;
        public static final int QUESTIONNAIRE_LIST_FILTER = 257;
        public static final int WEEK_LIST_FILTER = 256;
        //商务采购选择商品
        public static final int SELECT_PURCHASE_GOODS_LIST = 291;
        //商务采购选择商品
        public static final int SELECT_ORDER_ADD_GOODS = 292;
        //订单添加商品
        public static final int ORDER_ADD_GOODS = 293;
        public static final int ORDER_ADD_HOUSE = 294;
        public static final int ORDER_SELECT_HOUSE = 295;
        public static final int BUS_ORDER_LIST_FILTER = 296;

        /**
         * Follows BUS_ORDER_LIST_FILTER at 296; the BUS_GUID codes below resume at 304.
         */
        public static final int BUS_ORDER_LIST_REFRESH = 297;
        //协议listfilter
        public static final int BUS_GUID_LIST_REFRESH = 304;
        public static final int BUS_GUID_LIST_FILTER = 306;
        public static final int BUS_GUID_DETAIL_REFRESH = 307;

        public static final int BUS_ORDER_ADDRESS_REFRESH = 311;

        public static final int MONTH_SELF_REFRESH = 275;

        //日报周报月报刷新
        public static final int WEEK_SELF_REFRESH = 149;
    }

    /**
     * EXAMINE_LIST_FILTER's 259 equals CRM.SEARCH_NEARBY_CUSTOMER, and since the nested class is
     * not part of the value, a receiver cannot tell those two events apart.
     */
    public static final class LEARN {
        public static final int EXAMINE_LIST_FILTER = 259;
        public static final int MATERIAL_LIST_FILTER = 260;
    }
}
