/*
 * Maps numeric function codes, customer class codes and short status strings to drawable ids,
 * colors and display names, and applies some of them straight to views or loads images through
 * Glide. getIcon and getCreateIcon pick an active or grey drawable by first writing the static
 * sActivationState and then calling the private icon(). getSettingIcon passes its flag straight to
 * iconSet and leaves that field alone. Several lookups compare against the patient class read from
 * the global application context at call time. getIcon, getSettingIcon and getHomeIcon send one
 * function class to the parallel eight-entry report icon lists. The view helpers set backgrounds,
 * visibility or text color per code, and unmatched input falls to a default chosen per method.
 */
package com.sellevik.p2pswidget.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.WidgetApplication;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 描述: 图标判断
 */

public class IconUtils {

    /**
     * Written at entry by getIcon and getCreateIcon and read only by the three-argument icon().
     * Because it is static, the value from the most recent of those calls stays in place until the
     * next one writes it. getSettingIcon does not use it and hands its flag to iconSet instead.
     */
    private static boolean sActivationState; //激活状态 true为激活, false为非激活

    /**
     * Returns the drawable for a function tile, coloured when activationState is true and grey
     * otherwise. Three checks run before the main switch, in a fixed order: the sub-module rewrite
     * for functionCls 3080010, then the patient check, then the report branch for functionCls
     * 3210100. The first of these that returns decides the result. Cases that return an R.drawable
     * id directly, including the default, give the same image whatever activationState is.
     */
    public static int getIcon(int functioncode, boolean activationState, int cls, int functionCls) {
        // This must run before any icon() call below, because icon() reads the static field and
        // not this parameter.
        sActivationState = activationState;

        // 综合指标下的子模块统一按父级模块处理，进度类除外
        if (functionCls == 3080010 && 3187000 != functioncode && 3188000 != functioncode)
            functioncode = functionCls;

        // The patient class is stored as a string in the global context and is parsed again on
        // every call, so a change to it shows up at once. Because this check runs before the
        // switch, a patient match under functionCls 2010000 returns the patient icon even when
        // functioncode has its own case. Example: if the patient class were "12", then cls 12 with
        // functionCls 2010000 gives icon_patient, or icon_patient_grey when inactive.
        if (functionCls == 2010000 && cls == StringUtil.parseInt(WidgetApplication.getGlobalContext().getPatient_cls())) {
            return icon(R.drawable.icon_patient, R.drawable.icon_patient_grey, "患者");
        }
        // The seven AppConfig module codes are compared in order, and the first match picks list
        // position 0 to 6. Any code that matches none of them takes position 7, so icon_ and
        // icon_grey_ must keep at least eight entries in the same order. Example: a functioncode
        // equal to data_report_module_int3 gives icon_.get(2) when active and icon_grey_.get(2)
        // otherwise. If two AppConfig codes held the same value, the earlier branch would always
        // win.
        if (functionCls == 3210100) {
            if (AppConfig.data_report_module_int1 == functioncode) {
                return icon(icon_.get(0), icon_grey_.get(0), "数据上报");
            } else if (AppConfig.data_report_module_int2 == functioncode) {
                return icon(icon_.get(1), icon_grey_.get(1), "数据上报");
            } else if (AppConfig.data_report_module_int3 == functioncode) {
                return icon(icon_.get(2), icon_grey_.get(2), "数据上报");
            } else if (AppConfig.data_report_module_int4 == functioncode) {
                return icon(icon_.get(3), icon_grey_.get(3), "数据上报");
            } else if (AppConfig.data_report_module_int5 == functioncode) {
                return icon(icon_.get(4), icon_grey_.get(4), "数据上报");
            } else if (AppConfig.data_report_module_int6 == functioncode) {
                return icon(icon_.get(5), icon_grey_.get(5), "数据上报");
            } else if (AppConfig.data_report_module_int7 == functioncode) {
                return icon(icon_.get(6), icon_grey_.get(6), "数据上报");
            } else {
                // This is the fallback slot for a code that equals none of the seven configured
                // module codes.
                return icon(icon_.get(7), icon_grey_.get(7), "数据上报");
            }
        }


        // Reached only when none of the checks above returned. After the 3080010 rewrite, every
        // sub-module of that class except the two progress codes arrives here as 3080010.
        switch (functioncode) {
            // Code 0 passes the same image for both states, so this tile never turns grey.
            case 0: //更多
                return icon(R.drawable.icon_more1, R.drawable.icon_more1, "更多");

            case 1410300: //云资料
                return icon(R.drawable.icon_cloud_data, R.drawable.icon_cloud_data_grey, "云资料");
            case 1410400://线上问卷
                return icon(R.drawable.icon_cloud_questionnaire, R.drawable.icon_cloud_questionnaire_grey, "线上问卷");
            case 1410700: //医生数据
                return icon(R.drawable.icon_doctor_data, R.drawable.icon_doctor_data_grey, "医生数据");
            case 1410800: //药店数据
                return icon(R.drawable.icon_pharmacy_data, R.drawable.icon_pharmacy_data_grey, "药店数据");

            // Each pair of labels here, a seven-digit code and a nine-digit code, shares one icon
            // pair. Changing the icon for one changes it for both.
            case 2010100: //医院
            case 201010001:
                return icon(R.drawable.icon_hospital, R.drawable.icon_hospital_grey, "医院");
            case 2010200: //药店
            case 201020001:
                return icon(R.drawable.icon_pharmacy, R.drawable.icon_pharmacy_grey, "药店");
            case 2010300: //连锁总部
            case 201030001:
                return icon(R.drawable.icon_chain, R.drawable.icon_chain_grey, "连锁总部");
            case 2010400: //配送商
            case 201040001:
                return icon(R.drawable.icon_delivery, R.drawable.icon_delivery_grey, "配送商");
            case 2010500://医生
                return icon(R.drawable.icon_doctor, R.drawable.icon_doctor_grey, "医生");
            case 2010600://代理商
                return icon(R.drawable.icon_service_provider2, R.drawable.icon_service_provider_gray, "代理商");
            case 2010900://服务商
                return icon(R.drawable.icon_facilitator, R.drawable.icon_facilitator_grey, "服务商");

            case 3010060: //老医院上量
                return icon(R.drawable.icon_hospital_number, R.drawable.icon_hospital_number_gray, "老医院上量");
            case 3010090: //附近客户
                return icon(R.drawable.icon_nearby_customers, R.drawable.icon_nearby_customers_grey, "附近客户");
            case 3010100: //拜访
            case 301010001: //拜访
                return icon(R.drawable.icon_visit, R.drawable.icon_visit_grey, "拜访");
            case 3010200: //协访
                return icon(R.drawable.icon_co_visit_65, R.drawable.icon_co_visit_grey, "协访");
            case 3010300: //市场活动
                return icon(R.drawable.icon_market_activities, R.drawable.icon_market_activities_grey, "市场活动");
            case 3010400: //行程助手
                return icon(R.drawable.icon_travel_assistant, R.drawable.icon_travel_assistant_grey, "行程助手");
            case 3010500: //医院开发
                return icon(R.drawable.icon_hospital_development, R.drawable.icon_hospital_development_gray, "医院开发");
            case 3010600: //服务商准入
                return icon(R.drawable.icon_service_allow, R.drawable.icon_service_allow_grey, "服务商准入");
            case 3010700: //拜访路线
                return icon(R.drawable.icon_route, R.drawable.icon_route_grey, "拜访路线");
            case 3010800: //处方单
                return icon(R.drawable.icon_prescription, R.drawable.icon_prescription_grey, "处方单");

            case 3020100://仪表盘
                return icon(R.drawable.icon_dashboard, R.drawable.icon_dashboard_grey, "仪表盘");
            case 3020200://报表
                return icon(R.drawable.icon_report_center, R.drawable.icon_report_center_grey, "报表");
            case 3020600: //销售数据
                return icon(R.drawable.icon_sales_data, R.drawable.icon_sales_data_grey, "销售数据");
            case 3020700: //考核榜
                return icon(R.drawable.icon_examination_list, R.drawable.icon_examination_list_grey, "招商考核榜");
            case 3021100: //勤奋榜
                return icon(R.drawable.icon_diligence_list, R.drawable.icon_diligence_list_grey, "勤奋榜");
            case 3021102: //流向查询
                return icon(R.drawable.icon_flow_direction, R.drawable.icon_flow_direction_grey, "流向查询");
            case 3021300: //业绩达成
                return icon(R.drawable.icon_reached_achievement, R.drawable.icon_reached_achievement_grey, "业绩达成");
            case 3021500: //商业流向
                return icon(R.drawable.icon_business_flow, R.drawable.icon_business_flow_grey, "商业流向");
            case 3021700: //能力分析
                return icon(R.drawable.icon_ability_analysis, R.drawable.icon_ability_analysis_grey, "能力分析");
            case 3022000://作战地图
                return icon(R.drawable.icon_index_map_colour, R.drawable.icon_index_map_gray, "作战地图");
            case 3022100: //自营考核榜
                return icon(R.drawable.icon_investment_evaluation_colour, R.drawable.icon_investment_evaluation_grey, "自营考核榜");
            case 3022400: //流向申诉
                return icon(R.drawable.icon_flow_appeal, R.drawable.icon_flow_appeal_grey, "流向申诉");
            case 3022600: //销售异常分析
                return icon(R.drawable.icon_abnormal_sales, R.drawable.icon_abnormal_sales_grey, "销售异常分析");
            case 3022700: //医生行为报表
                return icon(R.drawable.icon_hospital_report, R.drawable.icon_hospital_report_grey, "医生行为报表");
            case 3022800: //活动行为报表
                return icon(R.drawable.icon_doctor_report, R.drawable.icon_doctor_report_gery, "活动行为报表");

            case 3030100: //日报
                return icon(R.drawable.icon_daily, R.drawable.icon_daily_grey, "日报");
            case 3030200: //周报
                return icon(R.drawable.icon_weekly, R.drawable.icon_icon_weekly_grey, "周报");
            case 3030300: //月报
                return icon(R.drawable.icon_monthly_report, R.drawable.icon_monthly_report_grey, "月报");
            case 3030400: //周计划确认
                return icon(R.drawable.icon_weekly_plan, R.drawable.icon_weekly_plan_grey, "周计划确认");

            case 3040100://档案审批
                return icon(R.drawable.icon_archives_approval, R.drawable.icon_archives_approval_grey, "档案审批");
            case 3040200: //活动审批
                return icon(R.drawable.icon_activity_approval, R.drawable.icon_activity_approval_grey, "活动审批");

            case 3060100: //代理关系
                return icon(R.drawable.icon_agency_relationship, R.drawable.icon_agency_relationship_gray, "代理关系");
            case 3060300: //服务关系
                return icon(R.drawable.icon_service_relation, R.drawable.icon_service_relation_grey, "服务商关系");

            case 3070100: //平台配送商
                return icon(R.drawable.icon_delivery_platform, R.drawable.icon_delivery_platform_gray, "平台配送商");
            case 3070200://平台连锁
                return icon(R.drawable.icon_chain_platform, R.drawable.icon_chain_platform_gray, "平台连锁");
            case 3070300://平台药店
                return icon(R.drawable.icon_pharmacy_platform, R.drawable.icon_pharmacy_platform_gray, "平台药店");
            case 3070400: //平台医院
                return icon(R.drawable.icon_hospital_platform, R.drawable.icon_hospital_platform_gray, "平台医院");
            case 3070500: //平台医生
                return icon(R.drawable.icon_platform_doctor, R.drawable.icon_platform_doctor_gray, "平台医生");

            // Reached for code 3080010 itself and, through the rewrite at the top, for its
            // sub-modules. From here the icon depends on cls rather than functioncode. Example:
            // functionCls 3080010, functioncode 3080012 and cls 2 are rewritten to 3080010 and
            // give the hospital index icon. cls 7 and 94 share one pair, and any unlisted cls,
            // including a negative one, takes the record pair.
            case 3080010: //综合指标
                switch (cls) {
                    case 0: //综合指标
                        return icon(R.drawable.icon_index_synthesize_colour, R.drawable.icon_index_synthesize_gray, "综合指标");
                    case 1: //药店指标
                        return icon(R.drawable.icon_index_drugstore_colour, R.drawable.icon_index_drugstore_gray, "药店指标");
                    case 2: //医院指标
                        return icon(R.drawable.icon_index_hospital_colour, R.drawable.icon_index_hospital_gray, "医院指标");
                    case 3: //连锁总部指标
                        return icon(R.drawable.icon_index_chain_colour, R.drawable.icon_index_chain_gray, "连锁总部指标");
                    case 4: //配送商指标
                        return icon(R.drawable.icon_index_delivery_colour, R.drawable.icon_index_delivery_gray, "配送商指标");
                    case 7: //基层指标
                    case 94: //基层指标
                        return icon(R.drawable.icon_index_basic_colour, R.drawable.icon_index_basic_gray, "基层指标");
                    default: //其它档案指标
                        return icon(R.drawable.icon_index_record_colour, R.drawable.icon_index_record_gray, "其它档案指标");
                }

            case 3080100://OA办公
                return icon(R.drawable.icon_work, R.drawable.icon_work_gray, "OA办公");
            case 3080200: //合规报告
                return icon(R.drawable.icon_presentation, R.drawable.icon_presentation_grey, "合规报告");
            case 3080500: //市场调研报告
                return icon(R.drawable.icon_research_report, R.drawable.icon_research_report_grey, "市场调研报告");
            case 3080600: //商务订单
                return icon(R.drawable.icon_business_order, R.drawable.icon_business_order_grey, "商务订单");
            case 3080700: //日常考勤
                return icon(R.drawable.icon_check_work_attendance, R.drawable.icon_daily_attendance_gray, "日常考勤");
            case 3080800: //问卷调查
                return icon(R.drawable.icon_questionnaire, R.drawable.icon_questionnaire_gray, "问卷调查");
            case 3080900: //业务指导
                return icon(R.drawable.icon_guidance, R.drawable.icon_guidance_grey, "业务指导");
            case 3090500: //医生助手报告
                return icon(R.drawable.icon_doctor_assistant, R.drawable.icon_doctor_assistant_grey, "医生助手报告");

            case 3120100: //通知公告
                return icon(R.drawable.icon_notice_announcement, R.drawable.icon_notice_announcement_grey, "通知公告");

            case 3130100: //医院自报
                return icon(R.drawable.icon_report_hospital, R.drawable.icon_report_hospital_grey, "医院自报");
            case 3130200: //药店自报
                return icon(R.drawable.icon_report_pharmacy, R.drawable.icon_report_pharmacy_grey, "药店自报");
            case 3130300: //连锁自报
                return icon(R.drawable.icon_index_shop_colour, R.drawable.icon_index_shop_gray, "连锁自报");
            case 3130400: //配送商自报
                return icon(R.drawable.icon_index_delivery_colour2, R.drawable.icon_index_delivery_gray2, "配送商自报");
            case 3130500: //医生估量
                return icon(R.drawable.icon_doctors_estimate, R.drawable.icon_doctors_estimate_gray, "医生估量");
            case 3130600: //基层自报
                return icon(R.drawable.icon_grassroots_estimate, R.drawable.icon_grassroots_estimate_grey, "基层自报");

            case 3170100: //医疗覆盖率
                return icon(R.drawable.icon_medical_coverage, R.drawable.icon_medical_coverage_grey, "医疗覆盖率");
            case 3170200://零售覆盖率
                return icon(R.drawable.icon_retail_coverage, R.drawable.icon_retail_coverage_grey, "零售覆盖率");

            // These two progress codes are left out of the 3080010 rewrite, so they reach their
            // own cases even when functionCls is 3080010.
            case 3187000:  //岗位指标进度
                return icon(R.drawable.icon_archive_progress_colour, R.drawable.icon_archive_progress_grey, "岗位指标进度");
            case 3188000:  //档案指标进度
                return icon(R.drawable.icon_terminal_progress_colour, R.drawable.icon_terminal_progress_grey, "档案指标进度");

            case 12010100://知识考核
                return icon(R.drawable.icon_knowledge_assessment, R.drawable.icon_knowledge_assessment_grey, "知识考核");
            case 12010200://资料库
                return icon(R.drawable.icon_database, R.drawable.icon_database_grey, "资料库");

            case 201050001://医生
                return icon(R.drawable.icon_doctor, R.drawable.icon_doctor_grey, "医生");
            // These codes return a drawable directly instead of going through icon(), so the same
            // image appears whether or not the item is active.
            case 301020001:
                return R.drawable.icon_establish_co_visit;
            case 301020002:
                return R.drawable.icon_establish_immediate_visit;
            case 301030001:
                return R.drawable.icon_establish_activity;
            // Unknown codes get one default image that is never swapped for a grey variant.
            default:
                return R.drawable.iocn_default;
        }
    }

    // 根据codeStr 获取对应的自定义图标
    public static int getCreateIcon(int functioncode, int cls, boolean activationState) {
        // Writes the shared flag the same way getIcon does. Every icon() call in this method
        // passes the same drawable twice, though, so the id returned here never depends on
        // activationState.
        sActivationState = activationState;
        // Parsed on every call, but read only in the default branch of the 2010000 case.
        int patient = StringUtil.parseInt(WidgetApplication.getGlobalContext().getPatient_cls());
        // Unlike getIcon, the outer switch here uses cls, and functioncode is read only inside the
        // 2010000 case.
        switch (cls) {
            case 2010000: //建档
                // The fixed cases 1 to 6 and 9 are tried before the patient comparison in default.
                // A patient class equal to one of them would therefore never produce the patient
                // icon.
                switch (functioncode) {
                    case 1:
                        return icon(R.drawable.icon_establish_pharmacy, R.drawable.icon_establish_pharmacy, "药店");
                    case 2:
                        return icon(R.drawable.icon_establish_hospital, R.drawable.icon_establish_hospital, "医院");
                    case 3:
                        return icon(R.drawable.icon_establish_chain, R.drawable.icon_establish_chain, "连锁总部");
                    case 4:
                        return icon(R.drawable.icon_establish_delivery, R.drawable.icon_establish_delivery, "配送商");
                    case 5:
                        return icon(R.drawable.icon_establish_doctor, R.drawable.icon_establish_doctor, "自然人");
                    case 6:
                        return icon(R.drawable.icon_establish_agent, R.drawable.icon_establish_agent, "代理商");
                    case 9:
                        return icon(R.drawable.icon_establish_facilitator, R.drawable.icon_establish_facilitator, "服务商");
                    default:
                        // Reached only for codes outside 1 to 6 and 9. It compares them with the
                        // int patient class parsed at the top of the method.
                        if (functioncode == patient) {
                            return icon(R.drawable.icon_establish_patient, R.drawable.icon_establish_patient, "患者");
                        }
                        // Returned without icon(). An unknown functioncode under 2010000 gets the
                        // home default here, while an unknown cls gets the establish default at
                        // the end of the method.
                        return R.drawable.iocn_home_default;

                }

            // The seven-digit and nine-digit forms of each class return the same establish icon.
            case 2010100:
            case 201010001:
                return icon(R.drawable.icon_establish_pharmacy, R.drawable.icon_establish_pharmacy, "药店");
            case 2010200:
            case 201020001:
                return icon(R.drawable.icon_establish_hospital, R.drawable.icon_establish_hospital, "医院");
            case 2010300:
            case 201030001:
                return icon(R.drawable.icon_establish_chain, R.drawable.icon_establish_chain, "连锁总部");
            case 2010400:
            case 201040001:
                return icon(R.drawable.icon_establish_delivery, R.drawable.icon_establish_delivery, "配送商");
            case 2010500:
                return icon(R.drawable.icon_establish_doctor, R.drawable.icon_establish_doctor, "自然人");
            case 2010600://代理商
                return icon(R.drawable.icon_establish_agent, R.drawable.icon_establish_agent, "代理商");
            case 2010900://服务商
                return icon(R.drawable.icon_establish_facilitator, R.drawable.icon_establish_facilitator, "服务商");


            case 3010100: //拜访
            case 301010001:
                return icon(R.drawable.icon_establish_visit, R.drawable.icon_establish_visit, "拜访");
            case 3010200: //协访
                return icon(R.drawable.icon_establish_co_visit, R.drawable.icon_establish_co_visit, "协访");
            case 3010300: //市场活动
                return icon(R.drawable.icon_establish_activity, R.drawable.icon_establish_activity, "市场活动");
            case 3010700: //拜访路线
                return icon(R.drawable.icon_route_green, R.drawable.icon_route_green, "拜访路线");
            case 3022000: //作战地图
                return icon(R.drawable.icon_index_map_home, R.drawable.icon_index_map_home, "作战地图");
            case 3060100: //代理关系
                return icon(R.drawable.icon_establish_relationship, R.drawable.icon_establish_relationship, "代理关系");
            case 3060300: //服务关系
                return icon(R.drawable.icon_establish_service_relation, R.drawable.icon_establish_service_relation, "服务商关系");
            case 3170100: //医疗覆盖率
                return icon(R.drawable.icon_home_medical_coverage, R.drawable.icon_home_medical_coverage, "医疗覆盖率");
            case 3170200: //零售覆盖率
                return icon(R.drawable.icon_home_retail_coverage, R.drawable.icon_home_retail_coverage, "零售覆盖率");
            case 201050001: //医生
                return icon(R.drawable.icon_establish_doctor, R.drawable.icon_establish_doctor, "医生");
            // As in getIcon, these return drawables without icon(). 301020003 and 301020004 have
            // cases in this method alone.
            case 301020001:
                return R.drawable.icon_establish_co_visit;
            case 301020002:
                return R.drawable.icon_establish_immediate_visit;
            case 301020003:
                return R.drawable.icon_establish_outside_hospital;
            case 301020004:
                return R.drawable.icon_establish_home_visit;
            case 301030001:
                return R.drawable.icon_establish_activity;
            // Unmatched classes get the establish default, which is a different image from the
            // home default returned inside the 2010000 branch.
            default:
                return R.drawable.iocn_establish__default;
        }
    }

    /**
     * Returns the coloured or grey drawable for the settings screen. Note the parameter order: cls
     * comes first here but third in getIcon, so swapped int arguments still compile. The flag goes
     * to iconSet rather than the static field, so this method neither reads nor writes
     * sActivationState. Its default also turns grey when inactive.
     */
    public static int getSettingIcon(int cls, int functioncode, boolean activationState, int functionCls) { //设置界面
        // 综合指标下的子模块统一按父级模块处理，进度类除外
        if (functionCls == 3080010 && 3187000 != functioncode && 3188000 != functioncode)
            functioncode = functionCls;

        // The same ordered comparison as in getIcon: the first matching AppConfig code picks slot
        // 0 to 6, anything else picks slot 7, and iconSet chooses between the two lists.
        if (functionCls == 3210100) {
            if (AppConfig.data_report_module_int1 == functioncode) {
                return iconSet(icon_.get(0), icon_grey_.get(0), activationState);
            } else if (AppConfig.data_report_module_int2 == functioncode) {
                return iconSet(icon_.get(1), icon_grey_.get(1), activationState);
            } else if (AppConfig.data_report_module_int3 == functioncode) {
                return iconSet(icon_.get(2), icon_grey_.get(2), activationState);
            } else if (AppConfig.data_report_module_int4 == functioncode) {
                return iconSet(icon_.get(3), icon_grey_.get(3), activationState);
            } else if (AppConfig.data_report_module_int5 == functioncode) {
                return iconSet(icon_.get(4), icon_grey_.get(4), activationState);
            } else if (AppConfig.data_report_module_int6 == functioncode) {
                return iconSet(icon_.get(5), icon_grey_.get(5), activationState);
            } else if (AppConfig.data_report_module_int7 == functioncode) {
                return iconSet(icon_.get(6), icon_grey_.get(6), activationState);
            } else {
                return iconSet(icon_.get(7), icon_grey_.get(7), activationState);
            }
        }

        // Parsed only once the report branch has not returned. It is read only by the default
        // branch of the 2010000 case.
        int patient = StringUtil.parseInt(WidgetApplication.getGlobalContext().getPatient_cls());

        switch (functioncode) {
            case 1410300: //云资料
                return iconSet(R.drawable.icon_cloud_data, R.drawable.icon_cloud_data_grey, activationState);
            case 1410400://线上问卷
                return iconSet(R.drawable.icon_cloud_questionnaire, R.drawable.icon_cloud_questionnaire_grey, activationState);
            case 1410700: //医生数据
                return iconSet(R.drawable.icon_doctor_data, R.drawable.icon_doctor_data_grey, activationState);
            case 1410800: //药店数据
                return iconSet(R.drawable.icon_pharmacy_data, R.drawable.icon_pharmacy_data_grey, activationState);

            // For code 2010000 the icon follows cls. The fixed values 1 to 6 and 9 are tried
            // first, then the patient class, then the default pair. Example: functioncode 2010000,
            // cls 3 and inactive give icon_chain_grey.
            case 2010000: //建档
                switch (cls) {
                    case 1:
                        return iconSet(R.drawable.icon_pharmacy, R.drawable.icon_pharmacy_grey, activationState);
                    case 2:
                        return iconSet(R.drawable.icon_hospital, R.drawable.icon_hospital_grey, activationState);
                    case 3:
                        return iconSet(R.drawable.icon_chain, R.drawable.icon_chain_grey, activationState);
                    case 4:
                        return iconSet(R.drawable.icon_delivery, R.drawable.icon_delivery_grey, activationState);
                    case 5:
                        return iconSet(R.drawable.icon_doctor, R.drawable.icon_doctor_grey, activationState);
                    case 6:
                        return iconSet(R.drawable.icon_service_provider2, R.drawable.icon_service_provider_gray, activationState);
                    case 9:
                        return iconSet(R.drawable.icon_facilitator, R.drawable.icon_facilitator_grey, activationState);
                    default:
                        // The patient icon is reachable here only for cls values outside 1 to 6
                        // and 9. Any other cls gets the default pair, which still turns grey when
                        // inactive.
                        if (cls == patient) {
                            return iconSet(R.drawable.icon_patient, R.drawable.icon_patient_grey, activationState);
                        }
                        return iconSet(R.drawable.iocn_default, R.drawable.iocn_default_gray, activationState);
                }
            case 2010100: //医院
                return iconSet(R.drawable.icon_hospital, R.drawable.icon_hospital_grey, activationState);
            case 2010200: //药店
                return iconSet(R.drawable.icon_pharmacy, R.drawable.icon_pharmacy_grey, activationState);
            case 2010300: //连锁总部
                return iconSet(R.drawable.icon_chain, R.drawable.icon_chain_grey, activationState);
            case 2010400: //配送商
                return iconSet(R.drawable.icon_delivery, R.drawable.icon_delivery_grey, activationState);
            case 2010500://医生
                return iconSet(R.drawable.icon_doctor, R.drawable.icon_doctor_grey, activationState);
            case 2010600://代理商
                return iconSet(R.drawable.icon_service_provider2, R.drawable.icon_service_provider_gray, activationState);
            case 2010900://服务商
                return iconSet(R.drawable.icon_facilitator, R.drawable.icon_facilitator_grey, activationState);

            case 3010060: //老医院上量
                return iconSet(R.drawable.icon_hospital_number, R.drawable.icon_hospital_number_gray, activationState);
            case 3010090: //附近客户
                return iconSet(R.drawable.icon_nearby_customers, R.drawable.icon_nearby_customers_grey, activationState);
            case 3010100: //拜访
                return iconSet(R.drawable.icon_visit, R.drawable.icon_visit_grey, activationState);
            case 3010200: //协访
                return iconSet(R.drawable.icon_co_visit_65, R.drawable.icon_co_visit_grey, activationState);
            case 3010300: //市场活动
                return iconSet(R.drawable.icon_market_activities, R.drawable.icon_market_activities_grey, activationState);
            case 3010400: //行程助手
                return iconSet(R.drawable.icon_travel_assistant, R.drawable.icon_travel_assistant_grey, activationState);
            case 3010500: //医院开发
                return iconSet(R.drawable.icon_hospital_development, R.drawable.icon_hospital_development_gray, activationState);
            case 3010600: //服务商准入
                return iconSet(R.drawable.icon_service_allow, R.drawable.icon_service_allow_grey, activationState);
            case 3010700: //拜访路线
                return iconSet(R.drawable.icon_route, R.drawable.icon_route_grey, activationState);
            case 3010800: //处方单
                return iconSet(R.drawable.icon_prescription, R.drawable.icon_prescription_grey, activationState);

            case 3020100://仪表盘
                return iconSet(R.drawable.icon_dashboard, R.drawable.icon_dashboard_grey, activationState);
            case 3020200://报表
                return iconSet(R.drawable.icon_report_center, R.drawable.icon_report_center_grey, activationState);
            case 3020600: //销售数据
                return iconSet(R.drawable.icon_sales_data, R.drawable.icon_sales_data_grey, activationState);
            case 3020700: //考核榜
                return iconSet(R.drawable.icon_examination_list, R.drawable.icon_examination_list_grey, activationState);
            case 3021100: //勤奋榜
                return iconSet(R.drawable.icon_diligence_list, R.drawable.icon_diligence_list_grey, activationState);
            case 3021102: //流向查询
                return iconSet(R.drawable.icon_flow_direction, R.drawable.icon_flow_direction_grey, activationState);
            case 3021300: //业绩达成
                return iconSet(R.drawable.icon_reached_achievement, R.drawable.icon_reached_achievement_grey, activationState);
            case 3021500: //商业流向
                return iconSet(R.drawable.icon_business_flow, R.drawable.icon_business_flow_grey, activationState);
            case 3021700: //能力分析
                return iconSet(R.drawable.icon_ability_analysis, R.drawable.icon_ability_analysis_grey, activationState);
            case 3022000://作战地图
                return iconSet(R.drawable.icon_index_map_colour, R.drawable.icon_index_map_gray, activationState);
            case 3022100: //自营考核榜
                return iconSet(R.drawable.icon_investment_evaluation_colour, R.drawable.icon_investment_evaluation_grey, activationState);
            case 3022400://流向申诉
                return iconSet(R.drawable.icon_flow_appeal, R.drawable.icon_flow_appeal_grey, activationState);
            case 3022600: //销售异常分析
                return iconSet(R.drawable.icon_abnormal_sales, R.drawable.icon_abnormal_sales_grey, activationState);
            case 3022700:
                return iconSet(R.drawable.icon_doctor_report, R.drawable.icon_doctor_report_gery, activationState);
            case 3022800:
                return iconSet(R.drawable.icon_hospital_report, R.drawable.icon_hospital_report_grey, activationState);

            case 3030100: //日报
                return iconSet(R.drawable.icon_daily, R.drawable.icon_daily_grey, activationState);
            case 3030200: //周报
                return iconSet(R.drawable.icon_weekly, R.drawable.icon_icon_weekly_grey, activationState);
            case 3030300: //月报
                return iconSet(R.drawable.icon_monthly_report, R.drawable.icon_monthly_report_grey, activationState);
            case 3030400: //周计划确认
                return iconSet(R.drawable.icon_weekly_plan, R.drawable.icon_weekly_plan_grey, activationState);

            case 3040100://档案审批
                return iconSet(R.drawable.icon_archives_approval, R.drawable.icon_archives_approval_grey, activationState);
            case 3040200: //活动审批
                return iconSet(R.drawable.icon_activity_approval, R.drawable.icon_activity_approval_grey, activationState);


            case 3060100: //代理关系
                return iconSet(R.drawable.icon_agency_relationship, R.drawable.icon_agency_relationship_gray, activationState);
            case 3060300: //服务关系
                return iconSet(R.drawable.icon_service_relation, R.drawable.icon_service_relation_grey, activationState);

            case 3070100: //平台配送商
                return iconSet(R.drawable.icon_delivery_platform, R.drawable.icon_delivery_platform_gray, activationState);
            case 3070200://平台连锁
                return iconSet(R.drawable.icon_chain_platform, R.drawable.icon_chain_platform_gray, activationState);
            case 3070300://平台药店
                return iconSet(R.drawable.icon_pharmacy_platform, R.drawable.icon_pharmacy_platform_gray, activationState);
            case 3070400: //平台医院
                return iconSet(R.drawable.icon_hospital_platform, R.drawable.icon_hospital_platform_gray, activationState);
            case 3070500: //平台医生
                return iconSet(R.drawable.icon_platform_doctor, R.drawable.icon_platform_doctor_gray, activationState);

            // The rewrite at the top has already turned sub-module codes into 3080010, so cls
            // decides here. cls 7 and 94 share the basic pair, and any other unlisted value takes
            // the record pair.
            case 3080010: //综合指标
                switch (cls) {
                    case 0: //综合指标
                        return iconSet(R.drawable.icon_index_synthesize_colour, R.drawable.icon_index_synthesize_gray, activationState);
                    case 1: //药店指标
                        return iconSet(R.drawable.icon_index_drugstore_colour, R.drawable.icon_index_drugstore_gray, activationState);
                    case 2: //医院指标
                        return iconSet(R.drawable.icon_index_hospital_colour, R.drawable.icon_index_hospital_gray, activationState);
                    case 3: //连锁总部指标
                        return iconSet(R.drawable.icon_index_chain_colour, R.drawable.icon_index_chain_gray, activationState);
                    case 4: //配送商指标
                        return iconSet(R.drawable.icon_index_delivery_colour, R.drawable.icon_index_delivery_gray, activationState);
                    case 7: //基层指标
                    case 94:
                        return iconSet(R.drawable.icon_index_basic_colour, R.drawable.icon_index_basic_gray, activationState);
                    default: //其它档案指标
                        return iconSet(R.drawable.icon_index_record_colour, R.drawable.icon_index_record_gray, activationState);
                }

            case 3080100://OA办公
                return iconSet(R.drawable.icon_work, R.drawable.icon_work_gray, activationState);
            case 3080200: //合规报告
                return iconSet(R.drawable.icon_presentation, R.drawable.icon_presentation_grey, activationState);
            case 3080500: //市场调研报告
                return iconSet(R.drawable.icon_research_report, R.drawable.icon_research_report_grey, activationState);
            case 3080600: //商务订单
                return iconSet(R.drawable.icon_business_order, R.drawable.icon_business_order_grey, activationState);
            case 3080700: //日常考勤
                return iconSet(R.drawable.icon_check_work_attendance, R.drawable.icon_daily_attendance_gray, activationState);
            case 3080800: //问卷调查
                return iconSet(R.drawable.icon_questionnaire, R.drawable.icon_questionnaire_gray, activationState);
            case 3080900: //业务指导
                return iconSet(R.drawable.icon_guidance, R.drawable.icon_guidance_grey, activationState);
            case 3090500: //医生助手报告
                return iconSet(R.drawable.icon_doctor_assistant, R.drawable.icon_doctor_assistant_grey, activationState);
            case 3120100: //通知公告
                return iconSet(R.drawable.icon_notice_announcement, R.drawable.icon_notice_announcement_grey, activationState);

            case 3130100: //医院自报
                return iconSet(R.drawable.icon_report_hospital, R.drawable.icon_report_hospital_grey, activationState);
            case 3130200: //药店自报
                return iconSet(R.drawable.icon_report_pharmacy, R.drawable.icon_report_pharmacy_grey, activationState);
            case 3130300: //连锁自报
                return iconSet(R.drawable.icon_index_shop_colour, R.drawable.icon_index_shop_gray, activationState);
            case 3130400: //配送商自报
                return iconSet(R.drawable.icon_index_delivery_colour2, R.drawable.icon_index_delivery_gray2, activationState);
            case 3130500: //医生估量
                return iconSet(R.drawable.icon_doctors_estimate, R.drawable.icon_doctors_estimate_gray, activationState);
            case 3130600: //基层自报
                return iconSet(R.drawable.icon_grassroots_estimate, R.drawable.icon_grassroots_estimate_grey, activationState);

            case 3170100: //医疗覆盖率
                return iconSet(R.drawable.icon_medical_coverage, R.drawable.icon_medical_coverage_grey, activationState);
            case 3170200: //零售覆盖率
                return iconSet(R.drawable.icon_retail_coverage, R.drawable.icon_retail_coverage_grey, activationState);

            case 3187000: //岗位指标进度
                return iconSet(R.drawable.icon_archive_progress_colour, R.drawable.icon_archive_progress_grey, activationState);
            case 3188000: //档案指标进度
                return iconSet(R.drawable.icon_terminal_progress_colour, R.drawable.icon_terminal_progress_grey, activationState);

            case 12010100://知识考核
                return iconSet(R.drawable.icon_knowledge_assessment, R.drawable.icon_knowledge_assessment_grey, activationState);
            case 12010200://资料库
                return iconSet(R.drawable.icon_database, R.drawable.icon_database_grey, activationState);

        }

        // Reached when no case returned, including codes 0 and -1 and the nine-digit forms that
        // getIcon accepts, since this switch has no case for them. Unlike getIcon's default, this
        // one turns grey when inactive.
        return iconSet(R.drawable.iocn_default, R.drawable.iocn_default_gray, activationState);
    }

    /**
     * Returns the home-screen drawable. Its icon() calls pass the same id for both states, and it
     * never writes sActivationState, so the result depends only on the arguments, AppConfig and
     * the patient class. This method has no 3080010 rewrite. A caller must pass 3080010 itself as
     * functioncode to reach the cls-based index icons.
     */
    public static int getHomeIcon(int functioncode, int functionCls, int cls) { //首页
        // Logs each lookup before any branching, report-branch lookups included.
        LogUtils.normal("getHomeIcon>>>id==" + functioncode);


        // Parsed on every call, even when the report branch returns first.
        int patient = StringUtil.parseInt(WidgetApplication.getGlobalContext().getPatient_cls());

        // Passes icon_home for both arguments, so report tiles on the home screen have no grey
        // form. The slots follow the same rule as getIcon: positions 0 to 6 in order, then
        // fallback 7.
        if (functionCls == 3210100) {
            if (AppConfig.data_report_module_int1 == functioncode) {
                return icon(icon_home.get(0), icon_home.get(0), "数据上报");
            } else if (AppConfig.data_report_module_int2 == functioncode) {
                return icon(icon_home.get(1), icon_home.get(1), "数据上报");
            } else if (AppConfig.data_report_module_int3 == functioncode) {
                return icon(icon_home.get(2), icon_home.get(2), "数据上报");
            } else if (AppConfig.data_report_module_int4 == functioncode) {
                return icon(icon_home.get(3), icon_home.get(3), "数据上报");
            } else if (AppConfig.data_report_module_int5 == functioncode) {
                return icon(icon_home.get(4), icon_home.get(4), "数据上报");
            } else if (AppConfig.data_report_module_int6 == functioncode) {
                return icon(icon_home.get(5), icon_home.get(5), "数据上报");
            } else if (AppConfig.data_report_module_int7 == functioncode) {
                return icon(icon_home.get(6), icon_home.get(6), "数据上报");
            } else {
                return icon(icon_home.get(7), icon_home.get(7), "数据上报");
            }
        }


        switch (functioncode) {

            // Codes -1 and 0 drive the add and more tiles named in their labels. getSettingIcon
            // has no case for either.
            case -1://添加
                return icon(R.drawable.icon_add_function2, R.drawable.icon_add_function2, "添加");

            case 0: //更多
                return icon(R.drawable.icon_more1, R.drawable.icon_more1, "更多");

            case 1410300: //云资料
                return icon(R.drawable.icon_home_cloud_data, R.drawable.icon_home_cloud_data, "云资料");
            case 1410400://线上问卷
                return icon(R.drawable.icon_home_cloud_questionnaire, R.drawable.icon_home_cloud_questionnaire, "线上问卷");
            case 1410700: //医生数据
                return icon(R.drawable.icon_home_doctor_data, R.drawable.icon_home_doctor_data, "医生数据");
            case 1410800: //药店数据
                return icon(R.drawable.icon_home_pharmacy_data, R.drawable.icon_home_pharmacy_data, "药店数据");

            // For 2010000 the icon follows cls. A patient match is tried only after the fixed
            // values, and any other class returns iocn_home_default directly.
            case 2010000://建档
                switch (cls) {
                    case 1:
                        return icon(R.drawable.icon_home_pharmacy, R.drawable.icon_home_pharmacy, "药店");
                    case 2:
                        return icon(R.drawable.icon_home_hospital, R.drawable.icon_home_hospital, "医院");
                    case 3:
                        return icon(R.drawable.icon_home_chain, R.drawable.icon_home_chain, "连锁总部");
                    case 4:
                        return icon(R.drawable.icon_home_delivery, R.drawable.icon_home_delivery, "配送商");
                    case 5:
                        return icon(R.drawable.icon_home_doctor, R.drawable.icon_home_doctor, "医生");
                    case 6:
                        return icon(R.drawable.icon_home_service_provider2, R.drawable.icon_home_service_provider2, "代理商");
                    case 9:
                        return icon(R.drawable.icon_home_facilitator, R.drawable.icon_home_facilitator, "服务商");
                    default:
                        if (cls == patient) {
                            return icon(R.drawable.icon_home_patient, R.drawable.icon_home_patient, "患者");
                        }
                        return R.drawable.iocn_home_default;
                }
            case 2010100://医院
                return icon(R.drawable.icon_home_hospital, R.drawable.icon_home_hospital, "医院");
            case 2010200://药店
                return icon(R.drawable.icon_home_pharmacy, R.drawable.icon_home_pharmacy, "药店");
            case 2010300: //连锁总部
                return icon(R.drawable.icon_home_chain, R.drawable.icon_home_chain, "连锁总部");
            case 2010400: //配送商
                return icon(R.drawable.icon_home_delivery, R.drawable.icon_home_delivery, "配送商");
            case 2010500://医生
                return icon(R.drawable.icon_home_doctor, R.drawable.icon_home_doctor, "医生");
            case 2010600://代理商
                return icon(R.drawable.icon_home_service_provider2, R.drawable.icon_home_service_provider2, "代理商");
            case 2010900://服务商
                return icon(R.drawable.icon_home_facilitator, R.drawable.icon_home_facilitator, "服务商");

            case 3010060: //老医院上量
                return icon(R.drawable.icon_home_hospital_number, R.drawable.icon_home_hospital_number, "老医院上量");
            case 3010090: //附近客户
                return icon(R.drawable.icon_home_nearby_customers, R.drawable.icon_home_nearby_customers, "附近客户");
            case 3010100: //拜访
                return icon(R.drawable.icon_home_visit, R.drawable.icon_home_visit, "拜访");
            case 3010200: //协访
                return icon(R.drawable.icon_home_co_visit, R.drawable.icon_home_co_visit, "协访");
            case 3010300: //市场活动
                return icon(R.drawable.icon_home_market_activities, R.drawable.icon_home_market_activities, "市场活动");
            case 3010400: //行程助手
                return icon(R.drawable.icon_home_travel_assistant, R.drawable.icon_home_travel_assistant, "行程助手");
            case 3010500: //医院开发
                return icon(R.drawable.icon_home_hospital_development, R.drawable.icon_home_hospital_development, "医院开发");
            case 3010600: //服务商准入
                return icon(R.drawable.icon_home_service_allow, R.drawable.icon_home_service_allow, "服务商准入");
            case 3010700: //拜访路线
                return icon(R.drawable.icon_home_route, R.drawable.icon_home_route, "拜访路线");
            case 3010800: //处方单
                return icon(R.drawable.icon_home_prescription, R.drawable.icon_home_prescription, "处方单");

            case 3020100://仪表盘
                return icon(R.drawable.icon_home_dashboard, R.drawable.icon_home_dashboard, "仪表盘");
            case 3020200://报表中心
                return icon(R.drawable.icon_home_report_center, R.drawable.icon_home_report_center, "报表中心");
            case 3020600: //销售数据
                return icon(R.drawable.icon_home_sales_data, R.drawable.icon_home_sales_data, "销售数据");
            case 3020700: //考核榜
                return icon(R.drawable.icon_home_examination_list, R.drawable.icon_home_examination_list, "考核榜");
            case 3021100: //勤奋榜
                return icon(R.drawable.icon_home_diligence_list, R.drawable.icon_home_diligence_list, "勤奋榜");
            case 3021102: //流向查询
                return icon(R.drawable.icon_home_flow_direction, R.drawable.icon_home_flow_direction, "流向查询");
            case 3021300: //业绩达成
                return icon(R.drawable.icon_home_reached_achievement, R.drawable.icon_home_reached_achievement, "业绩达成");
            case 3021500: //商业流向
                return icon(R.drawable.icon_home_business_flow, R.drawable.icon_home_business_flow, "商业流向");
            case 3021700: //能力分析
                return icon(R.drawable.icon_home_ability_analysis, R.drawable.icon_home_ability_analysis, "能力分析");
            case 3022000://作战地图
                return icon(R.drawable.icon_index_map_home, R.drawable.icon_index_map_home, "作战地图");
            case 3022100: //自营考核榜
                return icon(R.drawable.icon_home_investment_evaluation, R.drawable.icon_home_investment_evaluation, "自营考核榜");
            case 3022400: //流向申诉
                return icon(R.drawable.icon_home_flow_appeal, R.drawable.icon_home_flow_appeal, "流向申诉");
            case 3022600: //销售异常分析
                return icon(R.drawable.icon_home_abnormal_sales, R.drawable.icon_home_abnormal_sales, "销售异常分析");
            case 3022700: //医生行为报表
                return icon(R.drawable.icon_home_hospital_report, R.drawable.icon_home_hospital_report, "医生行为报表");
            case 3022800: //活动行为报表
                return icon(R.drawable.icon_home_doctor_report, R.drawable.icon_home_doctor_report, "活动行为报表");

            case 3030100: //日报
                return icon(R.drawable.icon_home_daily, R.drawable.icon_home_daily, "日报");
            case 3030200: //周报
                return icon(R.drawable.icon_home_weekly, R.drawable.icon_home_weekly, "周报");
            case 3030300: //月报
                return icon(R.drawable.icon_home_monthly_report, R.drawable.icon_home_monthly_report, "月报");
            case 3030400: //周计划确认
                return icon(R.drawable.icon_home_weekly_plan, R.drawable.icon_home_weekly_plan, "周计划确认");

            case 3040100://档案审批
                return icon(R.drawable.icon_home_archives_approval, R.drawable.icon_home_archives_approval, "档案审批");
            case 3040200: //活动审批
                return icon(R.drawable.icon_home_activity_approval, R.drawable.icon_home_activity_approval, "活动审批");


            case 3060100: //代理关系
                return icon(R.drawable.icon_home_agency_relationship, R.drawable.icon_home_agency_relationship, "代理关系");
            case 3060300: //服务关系
                return icon(R.drawable.icon_home_service_relation, R.drawable.icon_home_service_relation, "服务商关系");

            // These four platform codes return ids directly rather than through icon(). Since the
            // other home cases pass identical pairs, the visible result is the same either way.
            case 3070100: //平台配送商
                return R.drawable.icon_home_distributor_platform;
            case 3070200://平台连锁
                return R.drawable.icon_home_chain_platform;
            case 3070300://平台药店
                return R.drawable.icon_home_pharmacy_platform;
            case 3070400: //平台医院
                return R.drawable.icon_home_hospital_platform;
            case 3070500: //平台医生
                return icon(R.drawable.icon_home_platform_doctor, R.drawable.icon_home_platform_doctor, "平台医生");

            // Here cls picks the index variant. 7 and 94 share one image, and any other value,
            // including a negative one, takes the record image.
            case 3080010: //综合指标
                switch (cls) {
                    case 0: //综合指标
                        return icon(R.drawable.icon_index_synthesize_home, R.drawable.icon_index_synthesize_home, "综合指标");
                    case 1: //药店指标
                        return icon(R.drawable.icon_index_drugstore_home, R.drawable.icon_index_drugstore_home, "药店指标");
                    case 2: //医院指标
                        return icon(R.drawable.icon_index_hospital_home, R.drawable.icon_index_hospital_home, "医院指标");
                    case 3: //连锁总部指标
                        return icon(R.drawable.icon_index_chain_home, R.drawable.icon_index_chain_home, "连锁总部指标");
                    case 4: //配送商指标
                        return icon(R.drawable.icon_index_delivery_home, R.drawable.icon_index_delivery_home, "配送商指标");
                    case 7: //基层指标
                    case 94:
                        return icon(R.drawable.icon_index_basic_home, R.drawable.icon_index_basic_home, "基层指标");
                    default: //其它档案指标
                        return icon(R.drawable.icon_index_record_home, R.drawable.icon_index_record_home, "其它档案指标");
                }

            case 3080100://OA办公
                return icon(R.drawable.icon_home_work, R.drawable.icon_home_work, "OA办公");
            case 3080200: //合规报告
                return icon(R.drawable.icon_home_presentation, R.drawable.icon_home_presentation, "合规报告");
            case 3080500: //市场调研报告
                return icon(R.drawable.icon_home_research_report, R.drawable.icon_home_research_report, "市场调研报告");
            case 3080600: //商务订单
                return icon(R.drawable.icon_home_business_order, R.drawable.icon_home_business_order, "商务订单");
            case 3080700: //日常考勤
                return icon(R.drawable.icon_home_check_work_attendance, R.drawable.icon_home_check_work_attendance, "日常考勤");
            case 3080800: //问卷调查
                return icon(R.drawable.icon_home_questionnaire, R.drawable.icon_home_questionnaire, "问卷调查");
            case 3080900: //业务指导
                return icon(R.drawable.icon_home_guidance, R.drawable.icon_home_guidance, "业务指导");
            case 3090500: //医生助手报告
                return icon(R.drawable.icon_home_doctor_assistant, R.drawable.icon_home_doctor_assistant, "医生助手报告");
            case 3120100: //通知公告
                return icon(R.drawable.icon_home_notice_announcement, R.drawable.icon_home_notice_announcement, "通知公告");

            case 3130100: //医院自报
                return icon(R.drawable.icon_home_report_hospital, R.drawable.icon_home_report_hospital, "医院自报");
            case 3130200: //药店自报
                return icon(R.drawable.icon_home_report_pharmacy, R.drawable.icon_home_report_pharmacy, "药店自报");
            case 3130300: //连锁自报
                return icon(R.drawable.icon_index_shop_home, R.drawable.icon_index_shop_home, "连锁自报");
            case 3130400: //配送商自报
                return icon(R.drawable.icon_index_delivery_home2, R.drawable.icon_index_delivery_home2, "配送商自报");
            case 3130500: //医生估量
                return icon(R.drawable.icon_index_doctors_estimate, R.drawable.icon_index_doctors_estimate, "医生估量");
            case 3130600: //基层自报
                return icon(R.drawable.icon_index_grassroots_estimate, R.drawable.icon_index_grassroots_estimate, "基层自报");

            case 3170100: //医疗覆盖率
                return icon(R.drawable.icon_home_medical_coverage, R.drawable.icon_home_medical_coverage, "医疗覆盖率");
            case 3170200: //零售覆盖率
                return icon(R.drawable.icon_home_retail_coverage, R.drawable.icon_home_retail_coverage, "零售覆盖率");

            case 3187000: //岗位指标进度
                return icon(R.drawable.icon_index_archive_progress, R.drawable.icon_index_archive_progress, "岗位指标进度");
            case 3188000: //档案指标进度
                return icon(R.drawable.icon_index_terminal_progress, R.drawable.icon_index_terminal_progress, "档案指标进度");

            case 12010100://知识考核
                return icon(R.drawable.icon_home_knowledge_assessment, R.drawable.icon_home_knowledge_assessment, "知识考核");
            case 12010200://资料库
                return icon(R.drawable.icon_home_database, R.drawable.icon_home_database, "资料库");

        }

        // Codes with no case end here, including the nine-digit forms that getIcon and
        // getCreateIcon accept.
        return R.drawable.iocn_home_default;
    }

    /**
     * Active report icons, indexed by the position of the matching data_report_module_int code:
     * int1 gives 0 through int7 gives 6, and slot 7 is the fallback. The three report lists must
     * keep the same length and order, with at least eight entries, because the report branches
     * read indexes 0 to 7 directly. The lists are public, static ArrayLists, so a change made by
     * any caller is seen by every later lookup.
     */
    public static ArrayList<Integer> icon_ = new ArrayList<>(
            Arrays.asList(
                    R.drawable.icon_data_report1,
                    R.drawable.icon_data_report2,
                    R.drawable.icon_data_report3,
                    R.drawable.icon_data_report4,
                    R.drawable.icon_data_report5,
                    R.drawable.icon_data_report6,
                    R.drawable.icon_data_report7,
                    R.drawable.icon_data_report8));

    /**
     * Grey counterparts of icon_, read at the same index when the item is inactive.
     */
    public static ArrayList<Integer> icon_grey_ = new ArrayList<>(
            Arrays.asList(
                    R.drawable.icon_data_report_grey1,
                    R.drawable.icon_data_report_grey2,
                    R.drawable.icon_data_report_grey3,
                    R.drawable.icon_data_report_grey4,
                    R.drawable.icon_data_report_grey5,
                    R.drawable.icon_data_report_grey6,
                    R.drawable.icon_data_report_grey7,
                    R.drawable.icon_data_report_grey8));

    /**
     * Home-screen report icons used by getHomeIcon for both states, with the same indexing as
     * icon_.
     */
    public static ArrayList<Integer> icon_home = new ArrayList<>(
            Arrays.asList(
                    R.drawable.icon_home_report1,
                    R.drawable.icon_home_report2,
                    R.drawable.icon_home_report3,
                    R.drawable.icon_home_report4,
                    R.drawable.icon_home_report5,
                    R.drawable.icon_home_report6,
                    R.drawable.icon_home_report7,
                    R.drawable.icon_home_report8));



    /**
     * 根据 code 获取图标
     */
    public static int getIcon(int code) {
        // Maps small numeric codes straight to drawables. Codes 1 and 36 share icon_schedule,
        // which is also what any code without a case, such as 14 or 35, returns after the switch.
        switch (code) {
            case 1:
                return R.drawable.icon_schedule;
            case 2:
                return R.drawable.icon_approval;
            case 3:
                return R.drawable.icon_notice;
            case 4:
                return R.drawable.icon_dashboard_work_today;
            case 5:
                return R.drawable.icon_dashboard_week_plan;
            case 6:
                return R.drawable.icon_dashboard_cover;
            case 7:
                return R.drawable.icon_dashboard_number;
            case 8:
                return R.drawable.icon_dashboard_dormancy;
            case 9:
                return R.drawable.icon_dashboard_planning_analysis;
            case 10:
                return R.drawable.icon_dashboard_visit;
            case 11:
                return R.drawable.icon_dashboard_sale;
            case 12:
                return R.drawable.icon_dashboard_stock_purchase;
            case 13:
                return R.drawable.icon_dashboard_loss;
            case 26:
                return R.drawable.icon_index_visit;
            case 27:
                return R.drawable.icon_index_co_visit;
            case 30:
                return R.drawable.icon_dashboard_visiting_rate;
            case 31:
                return R.drawable.icon_dashboard_file_maintenance;
            case 32:
                return R.drawable.icon_dashboard_hospital_development;
            case 33:
                return R.drawable.icon_dashboard_co_visit;
            case 34:
                return R.drawable.icon_assessment_fraction;
            case 36:
                return R.drawable.icon_schedule;
            case 37:
                return R.drawable.icon_development_statistics;
            case 38:
                return R.drawable.icon_work_report;
            case 45:
                return R.drawable.icon_visit_per_day;
            case 46:
                return R.drawable.icon_ab_customer_coverage;
            case 47:
                return R.drawable.icon_visit_eligibility;
            case 48:
                return R.drawable.icon_dormant_user_percentage;
            case 49:
                return R.drawable.icon_tutor_time_percentage;
            case 50:
                return R.drawable.icon_personal_product_score;
            case 51:
                return R.drawable.icon_group_product_score;
            case 99:
                return R.drawable.icon_lead_completion_rate;
            case 100:
                return R.drawable.icon_hospital_development_indicators;
            case 101:
                return R.drawable.icon_doctor_level_change;
            case 102:
                return R.drawable.icon_coaching_analysis;
            case 103:
                return R.drawable.icon_day_avg_task;
        }

        return R.drawable.icon_schedule;
    }

    /**
     * Chooses between the active and grey ids by the static sActivationState. A caller must
     * therefore set that field first, as getIcon and getCreateIcon do at entry.
     */
    private static int icon(int icon, int iconNo, String str) {
        if (sActivationState) {
            return icon;
        }
        return iconNo;
    }

    private static String icon(int res, String str) {
        return ResUtils.getString(res);
    }

    /**
     * Converts the int class to its decimal string and delegates, passing isPlan through. Example:
     * cls 2 becomes "2" and gets the hospital label.
     */
    public static void setClassIcon(View iconView, int cls, int isPlan) { // 判断来设置图标
        setClassIcon(iconView, cls + "", isPlan);
    }

    /**
     * Sets the class label as the background of iconView. The string form also accepts values
     * written with a decimal part.
     */
    public static void setClassIcon(View iconView, String cls, int isPlan) { // 判断来设置图标
        // Example: "2.0" contains a dot, becomes "2" after the replace, and gets the hospital
        // label.
        if (StringUtil.checkVal(cls).contains(".")) {
            cls = cls.replace(".0", "");
        }
        // An empty value becomes "", which reaches default in the switch below and is then
        // overridden by the final check.
        if (StringUtil.isEmpty(cls)) {
            cls = "";
        }
        switch (cls) {
            case "-1":
                iconView.setBackgroundResource(R.drawable.icon_potential);
                break;
            case "1":
                iconView.setBackgroundResource(R.drawable.icon_label_pharmacy);
                break;
            case "2":
                iconView.setBackgroundResource(R.drawable.icon_label_hospital);
                break;
            case "3":
                iconView.setBackgroundResource(R.drawable.icon_label_chain);
                break;
            case "4":
                iconView.setBackgroundResource(R.drawable.icon_label_delivery);
                break;
            case "5":
                iconView.setBackgroundResource(R.drawable.icon_label_other);
                break;
            case "6":
                iconView.setBackgroundResource(R.drawable.icon_label_agent);
                break;
            case "9":
                iconView.setBackgroundResource(R.drawable.icon_label_service_provider);
                break;
            // Classes outside the fixed set are compared with the patient class as strings,
            // without parsing. getIcon, by contrast, parses the patient class to an int.
            default:
                if (cls.equals(WidgetApplication.getGlobalContext().getPatient_cls())) {
                    iconView.setBackgroundResource(R.drawable.icon_label_prescription);
                } else {
                    iconView.setBackgroundResource(R.drawable.icon_label_custom_terminal);
                }
                break;
        }
        // Runs after the switch and overrides its result, so "-1", "0" and empty all end with
        // icon_potential. A "0" therefore never keeps the default or patient label, even if the
        // patient class were "0".
        if ("-1".equals(cls) || StringUtil.isEmpty(cls) || "0".equals(cls)) {
            iconView.setBackgroundResource(R.drawable.icon_potential);
        }
    }

    /**
     * Classes "1", "3" and "4" share one logo, and any other string, "2" and "" included, keeps
     * the platform-library image. cls must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    public static void setPlatformIcon(View iconView, String cls) {
        int resId = R.drawable.icon_platform_library;
        switch (cls) {
            case "1":
            case "3":
            case "4":
                resId = R.drawable.img_logo_business_circles;
                break;
        }
        iconView.setBackgroundResource(resId);
    }

    /**
     * Picks the map button for a class string. "5" has its own button, and unlisted classes such
     * as "6" fall back to btn_display_map_other.
     */
    public static void getMapImgForCls(View iconView, String cls) {
        int resID = R.drawable.btn_display_map_other;
        switch (cls) {
            case "1":
                resID = R.drawable.btn_display_map_pharmacy;
                break;
            case "2":
                resID = R.drawable.btn_display_map_hospital;
                break;
            case "3":
                resID = R.drawable.btn_display_map_chain;
                break;
            case "4":
                resID = R.drawable.btn_display_map_delivery;
                break;
            case "5":
                resID = R.drawable.btn_display_map;
                break;
            case "9":
                resID = R.drawable.btn_display_map_service;
                break;
        }
        iconView.setBackgroundResource(resID);
    }

    /**
     * Picks the marker frame for a class. The default, "2" and "5" all give the hospital frame, so
     * only "1", "3", "4" and "9" produce a different image.
     */
    public static void setMapMarkerBgForCls(View iconView, String code) { // 判断来设置背景
        int resID = R.drawable.frame_file_hospital_map;
        switch (code) {
            case "1":
                resID = R.drawable.frame_file_pharmacy_map;
                break;
            case "2":
                resID = R.drawable.frame_file_hospital_map;
                break;
            case "3":
                resID = R.drawable.frame_file_chain_map;
                break;
            case "4":
                resID = R.drawable.frame_file_delivery_map;
                break;
            case "5":
                resID = R.drawable.frame_file_hospital_map;
                break;
            case "9":
                resID = R.drawable.frame_file_service_map;
                break;
        }

        iconView.setBackgroundResource(resID);
    }

    /**
     * Mirrors setMapMarkerBgForCls case for case but uses the tv_frame drawables. The default, "2"
     * and "5" again share the hospital frame.
     */
    public static void setMapMarkerBg2ForCls(View iconView, String code) { // 判断来设置图标 集合模式的
        int resID = R.drawable.tv_frame_hospital;

        switch (code) {
            case "1":
                resID = R.drawable.tv_frame_pharmacy;
                break;
            case "2":
                resID = R.drawable.tv_frame_hospital;
                break;
            case "3":
                resID = R.drawable.tv_frame_chain;
                break;
            case "4":
                resID = R.drawable.tv_frame_delivery;
                break;
            case "5":
                resID = R.drawable.tv_frame_hospital;
                break;
            case "9":
                resID = R.drawable.tv_frame_service;
                break;
        }

        iconView.setBackgroundResource(resID);
    }

    /**
     * Turns a class string into its display name. Both global values are read fresh on every call.
     * The patient class is compared before the substrate class, so if the two were equal the
     * patient name would win. Any other class returns the generic terminal name.
     */
    public static String getClsForName(String cls) {
        String patient = WidgetApplication.getGlobalContext().getPatient_cls();//患者
        String substrate = WidgetApplication.getGlobalContext().getSubstrate_cls();//基层

        switch (cls) {
            case "1":
                return "药店";
            case "2":
                return "医院";
            case "3":
                return "连锁总部";
            case "4":
                return "配送商";
            case "5":
                return "医生";
            case "6":
                return "代理商";
            case "9":
                return "服务商";
            default:
                if (cls.equals(patient)) {
                    return "患者";
                }
                if (cls.equals(substrate)) {
                    return "基层";
                }
                return "终端";
        }
    }

    /**
     * Inverse of getClsForName for the fixed names and the patient name. Example:
     * getClsForName("4") returns the delivery name, and passing that name here returns "4". Names
     * this method has no case for, including the substrate and terminal names that getClsForName
     * can return, come back as "2".
     */
    public static String getNameForCls(String name) {
        String patient = WidgetApplication.getGlobalContext().getPatient_cls();//患者
        switch (name) {
            case "药店":
                return "1";
            case "医院":
                return "2";
            case "连锁总部":
                return "3";
            case "配送商":
                return "4";
            case "医生":
                return "5";
            case "代理商":
                return "6";
            case "服务商":
                return "9";
            default:
                if ("患者".equals(name)) {
                    return patient;
                }
                return "2";
        }
    }

    /**
     * The default branch sits before cases 9 and 6, but the order of labels does not affect
     * matching. 9 and 6 still give icon_purple, and 2, 5 and any other value give icon_blue.
     */
    public static int getColorForCls(int cls) {
        switch (cls) {
            case 1:
                return ResUtils.getColor(R.color.icon_green);
            case 3:
                return ResUtils.getColor(R.color.icon_dark_green);
            case 4:
                return ResUtils.getColor(R.color.icon_blue_purple);
            default:
                return ResUtils.getColor(R.color.icon_blue);
            case 9:
            case 6:
                return ResUtils.getColor(R.color.icon_purple);
        }
    }

    /**
     * default shares case 5, so unknown classes get the first background set. module picks the
     * variant through drawableId: 1 gives details, 2 gives standard, and anything else gives
     * standard_screen. Example: cls 3 with module 2 returns img_background_standard4.
     */
    public static int getTopBgForCls(int cls, int module) {
        switch (cls) {
            default:
            case 5:
                return drawableId(module, R.drawable.img_background_details1, R.drawable.img_background_standard1, R.drawable.img_background_standard_screen1);
            case 1:
                return drawableId(module, R.drawable.img_background_details3, R.drawable.img_background_standard3, R.drawable.img_background_standard_screen3);
            case 2:
                return drawableId(module, R.drawable.img_background_details2, R.drawable.img_background_standard2, R.drawable.img_background_standard_screen2);
            case 9:
                return drawableId(module, R.drawable.img_background_details6, R.drawable.img_background_standard6, R.drawable.img_background_standard_screen6);
            case 3:
                return drawableId(module, R.drawable.img_background_details4, R.drawable.img_background_standard4, R.drawable.img_background_standard_screen4);
            case 4:
                return drawableId(module, R.drawable.img_background_details5, R.drawable.img_background_standard5, R.drawable.img_background_standard_screen5);
        }
    }

    /**
     * An empty cls becomes "0", which reaches the default and 5 branch. Non-empty text goes
     * through StringUtil.parseInt before the lookup.
     */
    public static int getTopBgForCls2(String cls, int module) {
        if (StringUtil.isEmpty(cls))
            cls = "0";
        return getTopBgForCls(StringUtil.parseInt(cls), module);
    }

    /**
     * typeCode 1 clears the text and leaves background and color as they were. typeCode 2 sets the
     * co-visit background and a text color, using a fixed hex color when colorId is 0. Other codes
     * change nothing, so a reused view keeps whatever an earlier call set.
     */
    public static void setAssistOrVisitIcon(TextView visitingTypeTxt, int typeCode, int colorId) {
        switch (typeCode) {
            case 1:
                visitingTypeTxt.setText("");
                break;
            case 2:
                visitingTypeTxt.setBackgroundResource(R.drawable.icon_co_visit);
                if (colorId == 0)
                    visitingTypeTxt.setTextColor(ResUtils.getColor("#7488FF"));
                else
                    visitingTypeTxt.setTextColor(ResUtils.getColor(colorId));
                break;
        }
    }


    /**
     * Picks one of three ids by module index. Any index other than 1 or 2, including 0 and
     * negatives, returns the third.
     */
    private static int drawableId(int index, int one, int two, int three) {
        switch (index) {
            case 1:
                return one;
            case 2:
                return two;
            default:
                return three;
        }
    }

    /**
     * typeCode 1 and 2 set different backgrounds, and other codes leave the background unchanged.
     * The text color, however, is set on every call, falling back to R.color.icon_yellow when
     * colorId is 0.
     */
    public static void setTaskIcon(TextView visitingTypeTxt, int typeCode, int colorId) {
        switch (typeCode) {
            case 1:
                visitingTypeTxt.setBackgroundResource(R.drawable.icon_label_temporary_orange);
                break;
            case 2:
                visitingTypeTxt.setBackgroundResource(R.drawable.icon_label_plan);
                break;
        }

        if (colorId == 0)
            visitingTypeTxt.setTextColor(ResUtils.getColor(R.color.icon_yellow));
        else
            visitingTypeTxt.setTextColor(ResUtils.getColor(colorId));
    }


    /**
     * Converts state to its string form, for example 3 to "3", and reuses the list mapping, which
     * hides the view for "3".
     */
    public static void setTaskProgressType(ImageView taskProgressType, int state) {
        setActivityProgressType(taskProgressType, state + "");
    }

    /**
     * Same conversion, but delegates to the detail mapping, which shows a completed label for "3"
     * instead of hiding the view.
     */
    public static void setTaskProgressTypeDetail(ImageView taskProgressType, int state) {
        setActivityProgressTypeDetail(taskProgressType, state + "");
    }

    /**
     * Visibility is reset to VISIBLE first, so a view hidden by an earlier "3" shows again when
     * reused, and "3" then hides it. Strings other than "1" to "6" leave the view visible with its
     * previous background.
     */
    public static void setActivityProgressType(ImageView taskProgressType, String progressType) {
        taskProgressType.setVisibility(View.VISIBLE);
        switch (progressType) {
            case "1":
                taskProgressType.setBackgroundResource(R.drawable.icon_label_approval_planned);
                break;
            case "2":
                taskProgressType.setBackgroundResource(R.drawable.icon_label_in_progress);
                break;
            case "3":
                taskProgressType.setVisibility(View.GONE);
                break;
            case "4":
                taskProgressType.setBackgroundResource(R.drawable.icon_label_expired);
                break;
            case "5":
                taskProgressType.setBackgroundResource(R.drawable.icon_label_approval);
                break;
            case "6":
                taskProgressType.setBackgroundResource(R.drawable.icon_label_approval_return);
                break;
        }

    }

    /**
     * Only the background changes and visibility is not touched, so a view hidden elsewhere stays
     * hidden. Unlisted values keep the previous background.
     */
    public static void setActivityProgressTypeDetail(ImageView taskProgressType, String progressType) {
        switch (progressType) {
            case "1":
                taskProgressType.setBackgroundResource(R.drawable.icon_label_plan_orange);
                break;
            case "2":
                taskProgressType.setBackgroundResource(R.drawable.icon_label_execution_green);
                break;
            case "3":
                taskProgressType.setBackgroundResource(R.drawable.icon_label_complete_blue);
                break;
            case "4":
                taskProgressType.setBackgroundResource(R.drawable.icon_label_overdue_red);
                break;
            case "5":
                taskProgressType.setBackgroundResource(R.drawable.icon_approval_orange);
                break;
            case "6":
                taskProgressType.setBackgroundResource(R.drawable.icon_label_go_back);
                break;
        }
    }


    /**
     * Only the exact string "1" selects the first image. Null, empty and any other value select
     * the second.
     */
    public static void setUserDefaultHeadImg(ImageView image, String gender) {
        if ("1".equals(gender))
            image.setImageResource(R.drawable.img_head_woman);
        else
            image.setImageResource(R.drawable.img_head_woman_75);
    }

    /**
     * The image is shown and loaded when brId is empty or "0", or otherwise when cls is "1". In
     * every other case the image is hidden, className is shown instead, and no load starts.
     */
    public static void setUserHeadImg(ImageView image, TextView className, String gender, String url, String cls, String brId) {
        boolean isBr = StringUtil.isEmpty(brId) || "0".equals(brId);
        if (isBr) {
            image.setVisibility(View.VISIBLE);
            className.setVisibility(View.GONE);
            setUserHeadImg(image, gender, url);
        } else if ("1".equals(cls)) {
            image.setVisibility(View.VISIBLE);
            className.setVisibility(View.GONE);
            setUserHeadImg(image, gender, url);
        } else {
            image.setVisibility(View.GONE);
            className.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Delegates with isCache false, which leaves the memory cache enabled.
     */
    public static void setUserHeadImg(ImageView image, String gender, String url) {
        setUserHeadImg(image, gender, url, false);
    }

    /**
     * With no url the gender icon is set at once and Glide is not called. With a url, the gender
     * icon serves as both the placeholder and the error image. isCache goes to skipMemoryCache, so
     * true bypasses the memory cache. Disk caching is off in both cases, so any load not served
     * from memory fetches the url again.
     */
    public static void setUserHeadImg(ImageView image, String gender, String url, boolean isCache) {
        if (StringUtil.isEmpty(url))
            image.setImageResource(getGenderIcon(gender));
        else {
            RequestOptions myOptions = new RequestOptions()
                    .error(getGenderIcon(gender))
                    .placeholder(getGenderIcon(gender))
                    .skipMemoryCache(isCache)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);//禁止磁盘缓存
            // Loading through the application context ties the request to the application's
            // lifecycle rather than to the screen that holds the ImageView.
            Glide.with(WidgetApplication.getGlobalContext())
                    .load(url).error(getGenderIcon(gender))
                    .apply(myOptions)
                    .into(image);
        }
    }

    /**
     * Picks a tiered head image from maxLeave and gender, then shows it directly or uses it as the
     * Glide placeholder and error image.
     */
    public static void setCapabilityHeadImg(ImageView image, String url, String gender, String maxLeave) {
        if (StringUtil.isEmpty(maxLeave))
            maxLeave = "1";
        // Examples: empty maxLeave becomes "1", and 1 % 3 = 1 gives large2. "3" gives 0, which
        // falls to default and large1. "5" gives 2 and large3. A negative level such as -1 gives
        // -1 % 3 = -1 in Java and also falls to default.
        int leave = StringUtil.parseInt(maxLeave) % 3;

        int resID = 0;
        switch (leave) {
            case 1:
                resID = "1".equals(gender) ? R.drawable.img_head_male_large2 : R.drawable.img_head_woman_large2;
                break;
            case 2:
                resID = "1".equals(gender) ? R.drawable.img_head_male_large3 : R.drawable.img_head_woman_large3;
                break;
            default:
                resID = "1".equals(gender) ? R.drawable.img_head_male_large1 : R.drawable.img_head_woman_large1;
                break;
        }

        if (StringUtil.isEmpty(url))
            image.setImageResource(resID);
        else {
            // Unlike setUserHeadImg, memory caching stays on here, and DiskCacheStrategy.DATA
            // keeps the downloaded source on disk. Repeated loads of the same url can therefore be
            // served without refetching it.
            RequestOptions myOptions = new RequestOptions()
                    .error(resID)
                    .placeholder(resID)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);

            Glide.with(WidgetApplication.getGlobalContext())
                    .load(url).error(resID)
                    .apply(myOptions)
                    .into(image);
        }
    }


    /**
     * Matching is exact and case-sensitive, so "PNG" or ".pdf" fall to the unknown icon. Callers
     * must pass a lower-case extension without the dot, and ext must not be null, since the switch
     * is on a String.
     */
    public static int setAnnexIconForExt(ImageView annexIconIv, String ext) {
        int resId;
        switch (ext) {
            case "png":
            case "jpg":
            case "jepg":
                resId = R.drawable.icon_enclosure_picture;
                break;
            case "txt":
                resId = R.drawable.icon_enclosure_txt;
                break;
            case "pdf":
                resId = R.drawable.icon_enclosure_pdf;
                break;
            case "docx":
            case "doc":
                resId = R.drawable.icon_enclosure_word;
                break;
            case "xlsx":
            case "xls":
                resId = R.drawable.icon_enclosure_excel;
                break;
            case "pptx":
            case "ppt":
                resId = R.drawable.icon_enclosure_ppt;
                break;
            default:
                resId = R.drawable.icon_enclosure_unknow;
                break;
        }

        // A null view is allowed: the method then acts as a pure lookup and only returns the id.
        if (annexIconIv != null)
            annexIconIv.setBackgroundResource(resId);

        return resId;
    }

    /**
     * visitingType picks the class family: "1" to "4", with anything else giving other. typeCode
     * "2" then picks the collaborative variant within that family. Example: visitingType "4" with
     * typeCode "2" gives icon_collaborative_visit_delivery. With typeCode "1" or null it gives
     * icon_visit_delivery.
     */
    public static void setVisitTopIcon(TextView visitingTopTypeTxt, String typeCode, String visitingType) {
        switch (visitingType) {
            case "3":
                if ("2".equals(typeCode))
                    visitingTopTypeTxt.setBackgroundResource(R.drawable.icon_collaborative_visit_chain);
                else
                    visitingTopTypeTxt.setBackgroundResource(R.drawable.icon_visit_chain);
                break;
            case "4":
                if ("2".equals(typeCode))
                    visitingTopTypeTxt.setBackgroundResource(R.drawable.icon_collaborative_visit_delivery);
                else
                    visitingTopTypeTxt.setBackgroundResource(R.drawable.icon_visit_delivery);
                break;
            case "2":
                if ("2".equals(typeCode))
                    visitingTopTypeTxt.setBackgroundResource(R.drawable.icon_collaborative_visit_hospital);
                else
                    visitingTopTypeTxt.setBackgroundResource(R.drawable.icon_visit_hospital);
                break;
            case "1":
                if ("2".equals(typeCode))
                    visitingTopTypeTxt.setBackgroundResource(R.drawable.icon_collaborative_visit_pharmacy);
                else
                    visitingTopTypeTxt.setBackgroundResource(R.drawable.icon_visit_pharmacy);
                break;
            default:
                if ("2".equals(typeCode))
                    visitingTopTypeTxt.setBackgroundResource(R.drawable.icon_collaborative_visit_other);
                else
                    visitingTopTypeTxt.setBackgroundResource(R.drawable.icon_visit_other);
                break;
        }

    }

    /**
     * Returns red, green and blue components in the range 0 to 255 for a class string. "-1", "0",
     * "2" and "5" share one blue, and unlisted classes get the default. A new array is built on
     * each call, so a caller may modify the result.
     */
    public static int[] getClsRGBColor(String cls) {
        int[] rgbColor = null;
        switch (cls) {
            case "-1":
            case "0":
            case "2":
            case "5":
                rgbColor = new int[]{40, 180, 255};
                break;
            case "1":
                rgbColor = new int[]{99, 197, 69};
                break;
            case "3":
                rgbColor = new int[]{0, 197, 143};
                break;
            case "4":
                rgbColor = new int[]{160, 120, 255};
                break;
            default:
                rgbColor = new int[]{78, 140, 255};

        }
        return rgbColor;
    }

    /**
     * 性别对应加载头像图
     */
    public static int getGenderIcon(String gender) {
        // Only "1" selects the first image; empty, null and any other gender select the second.
        return "1".equals(gender) ? R.drawable.img_head_woman_big : R.drawable.img_head_woman_big_79;
    }

    /**
     * Reduces a weather description to one icon in two steps. First the text is matched to an
     * index in a fixed list, then indexes are grouped onto shared icons. For a transition such as
     * "多云转晴", only the part before 转 is used: "多云" gives index 1 and then icon_weather1. Empty
     * input and unknown text both give -1, which falls to icon_weather6, the same icon as index 0.
     */
    public static int getWeatherIcon(String weather) {
        ResUtils.getArrayRes(R.array.weather_array);
        int index;
        if (StringUtil.isNotEmpty(weather)) {
            // Only the first segment counts. If the text starts with 转, the first element is ""
            // and ends up as index -1.
            if (weather.contains("转"))
                weather = weather.split("转")[0];

            // Matching is exact, so surrounding spaces or extra wording produce the default index
            // -1.
            switch (weather) {
                case "晴":
                    index = 0;
                    break;
                case "多云":
                    index = 1;
                    break;
                case "阴":
                    index = 2;
                    break;
                case "阵雨":
                    index = 3;
                    break;
                case "雷阵雨":
                    index = 4;
                    break;
                case "雷阵雨伴有冰雹":
                    index = 5;
                    break;
                case "雨夹雪":
                    index = 6;
                    break;
                case "小雨":
                    index = 7;
                    break;
                case "中雨":
                    index = 8;
                    break;
                case "大雨":
                    index = 9;
                    break;
                case "暴雨":
                    index = 10;
                    break;
                case "大暴雨":
                    index = 11;
                    break;
                case "特大暴雨":
                    index = 12;
                    break;
                case "阵雪":
                    index = 13;
                    break;
                case "小雪":
                    index = 14;
                    break;
                case "中雪":
                    index = 15;
                    break;
                case "大雪":
                    index = 16;
                    break;
                case "暴雪":
                    index = 17;
                    break;
                case "雾":
                    index = 18;
                    break;
                case "冻雨":
                    index = 19;
                    break;
                case "沙尘暴":
                    index = 20;
                    break;
                case "浮尘":
                    index = 21;
                    break;
                case "扬沙":
                    index = 22;
                    break;
                case "强沙尘暴":
                    index = 23;
                    break;
                case "霾":
                    index = 24;
                    break;
                default:
                    index = -1;
                    break;
            }

        } else {
            index = -1;
        }

        // Several indexes share an icon: 8 and 19 use icon_weather4, 18 and 24 use icon_weather11,
        // and 20 to 23 use icon_weather7.
        switch (index) {
            case 0:
                return R.drawable.icon_weather6;
            case 1:
            case 2:
                return R.drawable.icon_weather1;
            case 3:
            case 4:
            case 5:
            case 13:
                return R.drawable.icon_weather2;
            case 14:
                return R.drawable.icon_weather10;
            case 6:
            case 7:
                return R.drawable.icon_weather3;
            case 8:
                return R.drawable.icon_weather4;
            case 15:
                return R.drawable.icon_weather9;
            case 19:
                return R.drawable.icon_weather4;
            case 9:
            case 10:
            case 11:
            case 12:
                return R.drawable.icon_weather5;
            case 17:
            case 16:
                return R.drawable.icon_weather8;
            case 18:
                return R.drawable.icon_weather11;
            case 21:
            case 22:
            case 23:
            case 20:
                return R.drawable.icon_weather7;
            case 24:
                return R.drawable.icon_weather11;
            default:
                return R.drawable.icon_weather6;
        }
    }

    /**
     * Only "1" yields the formal label, and any other value returns R.drawable.empty. from must
     * not be null, because equals is called on it.
     */
    public static int getFromIcon(String from) {
        if (from.equals("1")) { // 正式
            return R.drawable.icon_label_formal;
        }
        return R.drawable.empty;
    }


    /**
     * Loads url with Glide's default caching strategies and shows error_load_fail if the load
     * fails.
     */
    public static void setPic(ImageView imageView, String url) {
        RequestOptions options = new RequestOptions();
        options.error(R.drawable.error_load_fail);
        Glide.with(WidgetApplication.getGlobalContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }


    /**
     * Same as setPic, except that DiskCacheStrategy.DATA stores the fetched source bytes on disk
     * for later loads of the same url.
     */
    public static void setPic2(ImageView imageView, String url) {
        RequestOptions options = new RequestOptions();
        options.error(R.drawable.error_load_fail);
        options.diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(WidgetApplication.getGlobalContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * Bypasses both the memory cache and the disk cache, so each call fetches the url again and
     * never reuses an earlier result.
     */
    public static void setPicNoCache(ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .error(R.drawable.error_load_fail)
                .skipMemoryCache(true)//跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE);//禁止磁盘缓存

        Glide.with(WidgetApplication.getGlobalContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * Stateless counterpart of icon(). It chooses by its flag argument, so the result is the same
     * however other lookups have set sActivationState.
     */
    private static int iconSet(int icon, int iconNo, boolean activationState) {
        if (activationState) {
            return icon;
        }
        return iconNo;
    }


}
