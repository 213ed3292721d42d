/*
 * Maps a numeric module id to a router path opened on a BaseActivity, first adding the extras the
 * target screen reads to the caller's Bundle. to2 is the entry point: it handles a parent-id
 * match, a few exact ids, the ids starting with 3040 and id 0 itself, and passes everything else
 * to to. Both methods depend on the shared BaseApplication.dayType, where empty means not yet
 * fetched. In that case dayType() sends an asynchronous request and stores the response's "type",
 * but the tap is not replayed, so only a later call actually navigates.
 */
package com.sellevik.p2psbase.utils;

import android.os.Bundle;

import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 跳转的工具类
 */

public class NavigateUtils {


    /**
     * 跳转带参数
     *
     * @param activity
     * @param module_int
     * @param bundle
     * @param module_string
     */
    @Deprecated
    public static void to(final BaseActivity activity, int module_int, Bundle bundle, String module_string) {

        // Process-wide value written by dayType(); "1" selects the self variants of the report
        // screens below.
        String type = BaseApplication.getInstance().dayType;
        //如果type为空,说明没有请求或者请求失败
        if (StringUtil.isEmpty(type)) {
            // The request is asynchronous and this returns without navigating, so nothing opens
            // until the user triggers the module again after dayType is filled.
            dayType(activity);
            return;
        }
        // Stays empty except for 3022100, which appends "/1" to the score URL.
        String tempUrl = "";
        // The module id as text, e.g. 3010100 becomes "3010100".
        String log_name = "" + module_int;
        // Cases add keys straight into the caller's bundle, so it must be non-null and the caller
        // sees the added extras afterwards.
        switch (module_int) {
            case 1410300:
                // The same MaterialList route is opened by 12010200 with "is_outside" "0", so this
                // flag is what tells the two entries apart.
                bundle.putString("is_outside", "1");
                activity.navigateTo("/p2pslearn/activity/material/MaterialList", bundle);
                break;
            case 1410400://调查问卷
                bundle.putString("is_outside", "1");
                activity.navigateTo("/p2psoffice/activity/questionnaire/QuestionnaireList", bundle);
                break;
            case 1410700://推荐医生
                // DoctorDataList is shared with 1410800; "class" 5 versus 1 distinguishes them.
                bundle.putString("class", "5");
                activity.navigateTo("/p2pscrm/activity/doctorData/list/DoctorDataList", bundle);
                break;
            case 1410800://医生库
                bundle.putString("class", "1");
                activity.navigateTo("/p2pscrm/activity/doctorData/list/DoctorDataList", bundle);
                break;
            case 3010060:
                activity.navigateTo("/p2pscrm/activity/hospitalUpperNum/list/HospitalUpperNumList", bundle);
                break;
            case 3010090://附近客户
                // Navigates only when checkPermissions returns true; otherwise nothing is opened
                // here. The anonymous PermissionDeniedMsg supplies the text for the refusal
                // dialog.
                if (PermissionUtil.checkPermissions(activity, 0, R.mipmap.ic_launcher, activity.getString(R.string.permission_localtion),
                        new PermissionUtil.PermissionDeniedMsg() {
                            @Override
                            public String setDenieDialog() {
                                return activity.getString(R.string.permission_refuse_tips);
                            }
                        }, PermissionUtil.LOCATION)) {
                    activity.navigateTo("/p2pscrm/activity/nearbyCustomer/list/NearbyCustomerList", bundle);
                }
                break;
            case 3010100://走访
                bundle.putString("type", "visit");
                activity.navigateTo("/p2pscrm/activity/visit/list/visitlist", bundle);
                break;
            case 3010200://助访
                bundle.putString("type", "assist");
                activity.navigateTo("/p2pscrm/activity/visit/list/visitlist", bundle);
                break;
            case 3010400://行程助手
                bundle.putString("title", "行程助手");
                activity.navigateTo("/p2pshome/activity/travelassistant", bundle);
                break;
            case 3010500://医院开发
                activity.navigateTo("/p2pscrm/activity/hospitalDev/list/HospitalDevList", bundle);
                break;
            case 3010600:
                activity.navigateTo("/p2pscrm/activity/serviceAllow/list/ServiceAllowList", bundle);
                break;
            case 3010700://拜访路线
                activity.navigateTo("/p2pscrm/activity/visitLine/list/VisitLine", bundle);
                break;
            case 3010800://处方
                activity.navigateTo("/p2pscrm/activity/prescription/list/PrescriptionListActivity", bundle);
                break;
            case 3020200://报告
                activity.navigateTo("/p2psoffice/activity/report/reportlist", bundle);
                break;
            case 3020600:
                // Recognised but does nothing, which keeps this id out of the default upgrade
                // toast.
                break;
            case 3020700://绩效排行
            // Both ids run the same web-view code; only 3022100 sets tempUrl.
            case 3022100://区域绩效排行
                if (module_int == 3022100) {
                    tempUrl = "/1";
                }
                // Built as pcWebUrl + "#/wap/…-score-ranking/" + quarterId + "/" + companyId + "/"
                // + isAdmin, with "/1" added for 3022100. For example, quarter q, company c and
                // admin flag a give ".../q/c/a" or ".../q/c/a/1".
                String scoreUrl = AppConfig.getPcWebUrl() + "#/wap/jiuxin-score-ranking/" + AppConfig.getQuarterId() + "/"
                        + AppConfig.getCompanyId() + "/" + AppConfig.getIsAdmin() + tempUrl;
                LogUtils.normal(scoreUrl);
                bundle.putString("url", scoreUrl);
                // The generic web view takes the page address from the "url" extra.
                activity.navigateTo("/p2psbase/webview/p2pswebview", bundle);
                break;
            case 3021100://流向尽职
                activity.navigateTo("/p2pscrm/activity/diligence/DiligenceList", bundle);
                break;
            case 3021102://流向查询
                activity.navigateTo("/p2pscrm/activity/flowQuery/FlowQuery", bundle);
                break;
            case 3021300://业绩
                activity.navigateTo("/p2pscrm/activity/achievement/list/AchievementListActivity", bundle);
                break;
            case 3021500://业务流程
                activity.navigateTo("/p2pscrm/activity.businessFlow/BusinessFlowActivity", bundle);
                break;
            case 3021700://能力分析
                activity.navigateTo("/p2pscrm/activity/dataAnalysis/capability/CapabilityAnalysis", bundle);
                break;
            case 3022000://覆盖分析
                activity.navigateTo("/p2pscrm/activity/dataAnalysis/combatMap/CombatMapList", bundle);
                break;
            case 3022400://流向申诉
                activity.navigateTo("/p2pscrm/activity/flowAppeal/list/flowAppeal", bundle);
                break;
            case 3022600:
                activity.navigateTo("/p2pscrm/activity/salesAbnormal/list/SalesAbnormal", bundle);
                break;
            case 3022700://行为报告
            case 3022800:
                // The id is passed as a String so the shared BehavioralReportsActivity can tell
                // 3022700 from 3022800.
                bundle.putString("module_int", "" + module_int);
                activity.navigateTo("/p2pscrm/activity/behavioral/BehavioralReportsActivity", bundle);
                break;
            case 3030100://日报
                // "1" opens the self page; the break inside the if leaves the switch and skips the
                // list route. Any other non-empty value opens the list.
                if ("1".equals(type)) {
                    activity.navigateTo("/p2psoffice/activity/report/dayself", bundle);
                    break;
                }
                activity.navigateTo("/p2psoffice/activity/report/daylist", bundle);
                break;
            case 3030200://周报
                // Same self-or-list rule as the day report, read from the field directly; it holds
                // the same value as type here.
                if ("1".equals(BaseApplication.getInstance().dayType)) {
                    activity.navigateTo("/p2psoffice/activity/report/weekself", bundle);
                    break;
                }
                activity.navigateTo("/p2psoffice/activity/report/weeklist", bundle);
                break;
            case 3030300://月报
                if ("1".equals(BaseApplication.getInstance().dayType)) {
                    activity.navigateTo("/p2psoffice/activity/report/monthSelf", bundle);
                    break;
                }
                activity.navigateTo("/p2psoffice/activity/report/monthList", bundle);
                break;
            case 3030400://周计划
                if ("1".equals(BaseApplication.getInstance().dayType)) {
                    activity.navigateTo("/p2psoffice/activity/report/weekplan/weekplanself", bundle);
                    break;
                }
                activity.navigateTo("/p2psoffice/activity/report/weekplan/weekplanlist", bundle);
                break;
            case 3060100://关系人
                activity.navigateTo("/p2pscrm/activity/file/relationship/RelationshipList", bundle);
                break;
            case 3060300://关系人
                activity.navigateTo("/p2pscrm/activity/file/relationship/RelationshipList", bundle);
                break;
            case 3070100://平台讲座
                bundle.putString("cls", "4");
                activity.navigateTo("/p2pscrm/activity/platform/activity/platformList", bundle);
                break;
            case 3070200://平台拜访
                bundle.putString("cls", "3");
                activity.navigateTo("/p2pscrm/activity/platform/activity/platformList", bundle);
                break;
            case 3070300://全部平台
                bundle.putString("cls", "1");
                activity.navigateTo("/p2pscrm/activity/platform/activity/platformList", bundle);
                break;
            case 3070400://我的平台
                bundle.putString("cls", "2");
                activity.navigateTo("/p2pscrm/activity/platform/activity/platformList", bundle);
                break;
            case 3070500://平台医生
                activity.navigateTo("/p2pscrm/activity/platform/activity/platformDoctorList", bundle);
                break;
            case 3080100://OA
            case 3090500:
                // Unlike 3022700, the id goes in as an int, so the OA list must read it with
                // getInt.
                bundle.putInt("module_int", module_int);
                activity.navigateTo("/p2pscrm/activity/oa/list/OAList", bundle);
                break;
            case 3080200://合规报告
                activity.navigateTo("/p2pscrm/activity/report/ComplianceReportList", bundle);
                break;
            case 3080500://市场调研报告
                activity.navigateTo("/p2pscrm/activity/report/MarketResearchReportList", bundle);
                break;
            case 3080600://商业订单
                activity.navigateTo("/p2psoffice/activity/businessOrder/list/BusinessOrderList", bundle);
                break;
            case 3080700://考勤
                // Same location-permission gate as 3010090; a refusal means no navigation.
                if (PermissionUtil.checkPermissions(activity, 0, R.mipmap.ic_launcher, activity.getString(R.string.permission_localtion),
                        new PermissionUtil.PermissionDeniedMsg() {
                            @Override
                            public String setDenieDialog() {
                                return activity.getString(R.string.permission_refuse_tips);
                            }
                        }, PermissionUtil.LOCATION)) {
                    activity.navigateTo("/p2psoffice/activity/attendance/AttendanceMap", bundle);
                }
                break;
            case 3080800:
                bundle.putString("is_outside", "0");
                activity.navigateTo("/p2psoffice/activity/questionnaire/QuestionnaireList", bundle);
                break;
            case 3080900:
                activity.navigateTo("/p2psoffice/activity/businessGuidance/list/BusinessGuidanceList", bundle);
                break;
            case 3120100://通知公告
                activity.navigateTo("/p2psoffice/activity/notice/NoticeList", bundle);
                break;
            case 3130100:
            case 3130200:
            case 3130300:
            case 3130400:
            case 3130600:
                // These five ids share one route and no extra is added here to distinguish them.
                activity.navigateTo("/p2pscrm/activity/selfReport/newList/SelfReportNewList", bundle);
                break;
            case 3130500://医生绩效
                activity.navigateTo("/p2pscrm/activity/selfReport/list/SelfReportDoctorList", bundle);
                break;
            case 3170100://医生行业数据
                bundle.putString("class", "2");
                activity.navigateTo("/p2pscrm/activity/industryData/IndustryDataCoverageActivity", bundle);
                break;
            case 3170200://医院行业数据
                bundle.putString("class", "1");
                activity.navigateTo("/p2pscrm/activity/industryData/IndustryDataCoverageActivity", bundle);
                break;
            case 12010100://在线考试
                activity.navigateTo("/p2pslearn/activity/examine/ExamineList", bundle);
                break;
            case 12010200:
                bundle.putString("is_outside", "0");
                activity.navigateTo("/p2pslearn/activity/material/MaterialList", bundle);
                break;
            default:
                // Any id without a case lands here and shows a prompt to upgrade the app version.
                ToastUtils.normal("请升级版本后再使用");
                break;
        }
        StringUtil.isNotEmpty(log_name);
    }

    /**
     * 跳转
     *
     * @param activity
     * @param module_int
     * @param bundle
     */
    public static void to2(final BaseActivity activity, int module_int, Bundle bundle) {
        // Text form of the id, used as the feature name in usage statistics.
        String log_name = "" + module_int;
        // Checked before anything else: a bundle carrying parent id 3210100 always opens the sales
        // self-report list whatever module_int is. Bundle.getInt returns 0 for a missing key, so a
        // bundle without the key never matches.
        if (bundle.getInt("parent_module_int") == 3210100) {
            activity.navigateTo("/p2pscrm/activity/salesSelfReport/list/SalesSelfReportList", bundle);
            return;
        }
        // Ids are compared as decimal strings, which behaves the same as comparing the ints.
        if (("" + module_int).equals("2010000")) {
            activity.navigateTo("/p2pscrm/activity/file/list/otherfile", bundle);
            return;
        }
        if (("" + module_int).equals("3080010")) {
            activity.navigateTo("/p2pscrm/activity/salesData/SalesData", bundle);
            return;
        }
        //----------实时进展----------
        if (("" + module_int).equals("3187000")) {
            // 3187000 and 3188000 open the same progress screen, told apart by this String extra.
            bundle.putString("module_int", "3187000");
            activity.navigateTo("/p2pscrm/activity/salesData/progress/IndexProgressActivity", bundle);
            return;
        }

        //----------实时进展----------
        if (("" + module_int).equals("3188000")) {
            bundle.putString("module_int", "3188000");
            activity.navigateTo("/p2pscrm/activity/salesData/progress/IndexProgressActivity", bundle);
            return;
        }
        if (("" + module_int).equals("3010300")) {
            activity.navigateTo("/p2pscrm/activity/activity/list/ActivityList", bundle);
            // Only this branch, the 3040 block and id 0 send a click statistic from to2; ids
            // passed on to to are not logged here.
            BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, log_name, null);
            return;
        }
        //----------审批中心-----------------------
        if (("" + module_int).startsWith("3040")) {
            switch (module_int) {
                case 3040100://个人档案
                    // Both approval ids share one route; "scene" 1 or 2 selects the variant.
                    bundle.putInt("scene", 1);
                    activity.navigateTo("/p2pscrm/activity/file/approval/fileapproval", bundle);
                    break;
                case 3040200:
                    bundle.putInt("scene", 2);
                    activity.navigateTo("/p2pscrm/activity/file/approval/fileapproval", bundle);
                    break;
            }
            BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, log_name, null);
            return;
        }
        // Id 0 opens the "more" page and is logged under the fixed feature id "7400" with extra
        // labels instead of log_name.
        if (module_int == 0) {//更多
            activity.navigateTo("/p2pshome/activity/HomeMore", bundle);
            BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "7400", "首页", "日程", "更多");
        } else {
            // dayType must be known before to can choose between self and list report screens.
            // When it is empty, the fetch starts and this tap is dropped.
            if (StringUtil.isEmpty(BaseApplication.getInstance().dayType)) {
                dayType(activity);
            } else {
                // to checks dayType again on entry, but here it is already non-empty, so that
                // check passes.
                to(activity, module_int, bundle, log_name);
            }
        }

    }

    /**
     * 请求日报类型并保存到 BaseApplication 的 dayType 中,
     * type 为 "1" 时跳转到本人的报告页面
     *
     * @param activity
     */
    private static void dayType(final BaseActivity activity) {
        // Cleared before the request, so until a successful response arrives every navigation
        // keeps taking the fetch path. After a failure it stays empty and the next call retries.
        BaseApplication.getInstance().dayType = "";
        // The request carries no form parameters; the server works out the type from the session.
        RequestBody requestBody = BodyUtils.formAesBody(null);
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).checkDayReport(requestBody);
        RxCallback callback = new RxCallback<String>() {
            @Override
            public void onNext(String jsonString) {
                // The raw body is decoded first; status and data are read from the decoded string.
                jsonString = JsonUtils.getDecodeString(jsonString);
                int status = JsonUtils.getJsonStatus(jsonString);
                JsonUtils.getJsonMsg(jsonString);
                // Only status 0 stores a type. Other statuses, and onError, leave dayType empty.
                if (status == 0) {
                    Map data = JsonUtils.jsonToMap(jsonString);
                    // String concatenation turns a missing "type" into "null", which is non-empty
                    // and not "1", so later calls take the list branches.
                    BaseApplication.getInstance().dayType = "" + data.get("type");
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

        };
        // Subscribes the request through ApiFactory with the activity, and the callback above
        // receives the response.
        ApiFactory.getInstance().setObservable(activity, observable, false, false, callback);
    }


}
