/*
 * Static access point for cached session data. Company and user objects and plain settings are
 * read through SharePreUtil using WidgetApplication's global context. Module switches are looked
 * up in that context's homeMap, whose "crmList" and "workList" entries hold menus with
 * "submenuList" children identified by "module_int". Missing data generally yields "", false or an
 * empty collection rather than null. The class also keeps a server-date map filled by setDate and
 * seven report module ints filled on a background thread.
 */
package com.sellevik.p2pswidget.core;

import com.sellevik.p2pswidget.constant.SPContants;
import com.sellevik.p2pswidget.model.CompanyLoginModel;
import com.sellevik.p2pswidget.model.User;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppConfig {

    /**
     * This map is replaced by setDate and read through getServerDate. LinkedHashMap keeps the
     * entry order produced by DayUtils.
     */
    private static Map<String, Integer> dateMap = new LinkedHashMap<>();

    /**
     * Each company getter calls getCompanyInfo twice, so the saved model is read and parsed twice
     * per call. The getter returns "" when no company has been saved.
     */
    public static String getCompanyCode() {
        return getCompanyInfo() != null ? getCompanyInfo().getData().getCompanyRow().getCompany_code() : "";
    }

    public static String getCompanyId() {
        // Appending "" turns the numeric id into text.
        return getCompanyInfo() != null ? getCompanyInfo().getData().getCompanyRow().getCompany_id() + "" : "";
    }

    public static String getCompanyUrl() {
        return getCompanyInfo() != null ? getCompanyInfo().getData().getCompanyRow().getDomain_address() : "";
    }


    /**
     * 公司名
     */
    public static String getCompanyName() {
        return getCompanyInfo() != null ? getCompanyInfo().getData().getCompanyRow().getCompany_name() : "";
    }

    /**
     * The model is stored in the preference file COMPANY_CODE under the key
     * CURRENT_COMPANY_CODE_MODEL. A missing model is logged and null is returned.
     */
    public static CompanyLoginModel getCompanyInfo() {
        CompanyLoginModel loginModel = null;
        loginModel = SharePreUtil.getObject(SPContants.COMPANY_CODE, WidgetApplication.getGlobalContext(), SPContants.CURRENT_COMPANY_CODE_MODEL, CompanyLoginModel.class);
        if (loginModel != null) {
            return loginModel;
        }
        LogUtils.error("getCompanyInfo() loginModel==null");
        return null;
    }

    public static String getPcWebUrl() {
        // Both the preference file and the key are named "pc_web_url".
        String result = SharePreUtil.getString("pc_web_url", WidgetApplication.getGlobalContext(),
                "pc_web_url");
        LogUtils.error("getPcWebUrl");
        return result;
    }

    public static String getXfsWebUrl() {
        String result = SharePreUtil.getString("xfs_web_url", WidgetApplication.getGlobalContext(),
                "xfs_web_url");
        // A trailing slash is guaranteed so relative paths can be appended; a stored value ending
        // in "web" comes back as "web/".
        if (!result.endsWith("/")) {//保证以/结尾，方便拼接URL
            return result + "/";
        }
        LogUtils.error("getXfsWebUrl");

        return result;
    }

    public static User getUserInfo() {
        // The user object lives in the file "user" under the key "user", which is SPContants.USER,
        // not BaseConstants.USER.
        User user = SharePreUtil.getObject(SPContants.USER, WidgetApplication.getGlobalContext(), SPContants.USER, User.class);
        if (user != null) {
            return user;
        }
        LogUtils.error("getUserInfo() user==null");
        return null;
    }

    /**
     * This reads the user again instead of calling getUserInfo. It returns "" when no user or user
     * data is saved; otherwise the username passes through StringUtil.checkVal.
     */
    public static String getUserName() {
        User user = SharePreUtil.getObject(SPContants.USER, WidgetApplication.getGlobalContext(), SPContants.USER, User.class);
        if (user != null && user.getData() != null) {
            return StringUtil.checkVal(user.getData().getAccountRow().getUsername());
        }
        LogUtils.error("getUserInfo() user==null");
        return "";
    }

    public static String getJobId() {
        // This getter and the quarter and department getters replace any value that
        // StringUtil.isNotEmpty rejects with "", so callers never have to handle that case
        // themselves.
        String result = SharePreUtil.getString(SPContants.USER, WidgetApplication.getGlobalContext(), SPContants.USER_JOB_ID);
        if (StringUtil.isNotEmpty(result)) {
            return result;
        } else {
            return "";
        }
    }

    public static String getQuarterId() {
        String result = SharePreUtil.getString(SPContants.USER, WidgetApplication.getGlobalContext(), SPContants.USER_QUARTER_ID);
        if (StringUtil.isNotEmpty(result)) {
            return result;
        } else {
            return "";
        }

    }

    /**
     * getUserInfo may be read twice here. When a user is present, appending "" turns the numeric
     * account id into text.
     */
    public static String getAccountId() {
        if (getUserInfo()==null){
            return "";
        }
        String result = getUserInfo().getData().getAccountRow().getAccount_id() + "";
        if (StringUtil.isNotEmpty(result)) {
            return result;
        } else {
            return "";
        }
    }

    public static String getUserHeadPic() {
        if (getUserInfo()==null){
            return "";
        }
        String result = getUserInfo().getData().getAccountRow().getHead_pic() + "";
        if (StringUtil.isNotEmpty(result)) {
            return result;
        } else {
            return "";
        }

    }

    public static String getQuarterName() {
        String result = SharePreUtil.getString(SPContants.USER, WidgetApplication.getGlobalContext(), SPContants.USER_QUARTER_NAME);
        if (StringUtil.isNotEmpty(result)) {
            return result;
        } else {
            return "";
        }

    }

    public static String getDepartmentId() {
        String departmentId = SharePreUtil.getString(SPContants.USER, WidgetApplication.getGlobalContext(), SPContants.USER_DEPARTMENT_ID);
        if (StringUtil.isNotEmpty(departmentId)) {
            return departmentId;
        } else {
            return "";
        }

    }

    public static String getDepartmentName() {
        String result = SharePreUtil.getString(SPContants.USER, WidgetApplication.getGlobalContext(), SPContants.USER_DEPARTMENT_NAME);
        if (StringUtil.isNotEmpty(result)) {
            return result;
        } else {
            return "";
        }

    }

    public static User.DataBean.QuarterListBean getQuarterInfo() {
        // Quarter info is a separate object stored in the user file under USER_QUARTER_INFO.
        // getRealname, getAccountCode, getQuarterCode and getRegionName all read it and return ""
        // when it is absent.
        return SharePreUtil.getObject(SPContants.USER, WidgetApplication.getGlobalContext(), SPContants.USER_QUARTER_INFO, User.DataBean.QuarterListBean.class);
    }

    public static String getRealname() {
        User.DataBean.QuarterListBean quarterInfo=getQuarterInfo();
        if (quarterInfo==null){
            return "";
        }
        return quarterInfo.getRealname();
    }

    public static int getGender() {
        // When no user is saved, the gender defaults to 1.
        if (getUserInfo()==null){
            return 1;
        }else
        return getUserInfo().getData().getAccountRow().getGender();
    }


    public static String getAccountCode() {
        User.DataBean.QuarterListBean quarterInfo=getQuarterInfo();
        if (quarterInfo==null){
            return "";
        }
        return quarterInfo.getAccount_code();
    }

    public static String getQuarterCode() {
        User.DataBean.QuarterListBean quarterInfo=getQuarterInfo();
        if (quarterInfo==null){
            return "";
        }
        return quarterInfo.getAccount_code();
    }

    public static String getRegionName() {
        User.DataBean.QuarterListBean quarterInfo=getQuarterInfo();
        if (quarterInfo==null){
            return "";
        }
        return quarterInfo.getRegion_name();
    }

    /**
     * This writes "", so a later getJobId returns "".
     */
    public static void clearJobId() {
        SharePreUtil.putString(SPContants.USER, WidgetApplication.getGlobalContext(), SPContants.USER_JOB_ID, "");

    }

    /**
     * Unlike the getters above, this returns the stored string directly with no "" fallback;
     * getIsRecord works the same way.
     */
    public static String getIsAdmin() {
        return SharePreUtil.getString(SPContants.USER, WidgetApplication.getGlobalContext(), SPContants.USER_IS_ADMIN);
    }

    /**
     * This reads the fixed key "is_maket" from the user file.
     */
    public static String getIsMaket(String module_int) {
        return SharePreUtil.getString(SPContants.USER, WidgetApplication.getGlobalContext(),
                "is_maket");
    }

    public static String getIsRecord() {
        return SharePreUtil.getString(SPContants.USER, WidgetApplication.getGlobalContext(), SPContants.USER_IS_RECORD);
    }

    /**
     * This reads a boolean flag from the user file under "is_create_visit".
     */
    public static boolean getIsCreateVisit() {
        return SharePreUtil.getBoolean(SPContants.USER, WidgetApplication.getGlobalContext(),
                "is_create_visit");
    }




    /**
     * When nothing is stored, the value falls back to "0", so callers can always parse a number
     * from it.
     */
    public static String getOffsetTime() {
        String offsetTime = SharePreUtil.getString("offset_time", WidgetApplication.getGlobalContext(), "offset_time");
        if (StringUtil.isEmpty(offsetTime)) {
            offsetTime = "0";
        }
        return offsetTime;

    }



    /**
     * 判断是否是自定义文件
     */
    public static boolean isCustomFile(String confd) {
        // A value is custom when it is not an integer or is an integer above 9. For example, "abc"
        // gives true, "12" gives true, "9" gives false and "-1" gives false.
        boolean result = false;
        if (!StringUtil.isInteger(confd)) {
            result = true;
        } else if (StringUtil.parseInt(confd) > 9) {
            result = true;
        }
        return result;
    }

    /**
     * 轻重程度使用自定义
     */
    public static boolean isQZCustomer(String custom) {
        // "-1", "0" and empty all mean no custom setting; any other value counts as custom, so "2"
        // gives true.
        boolean result = false;
        if (("-1".equals(custom)) ||
                (StringUtil.isEmpty(custom)) || "0".equals(custom)) {      //-1代表没有标签设置
            result = false;
        } else {
            result = true;
        }
        return result;
    }


    public static boolean isHrjz() {
        // When homeMap has no "statement" map, the result is false. Appending "" lets both an
        // Integer 1 and the text "1" match, while the sibling checks read the flag through
        // JsonUtils.getMapStr instead.
        Map<String, Object> statementMap = (Map) WidgetApplication.getGlobalContext().homeMap.get("statement");
        if (statementMap == null) return false;

        if ("1".equals(statementMap.get("is_hrjz") + "")) {

            return true;
        }
        return false;
    }

    public static boolean isKrrp() {
        Map<String, Object> statementMap = (Map) WidgetApplication.getGlobalContext().homeMap.get("statement");
        if (statementMap == null) return false;

        if ("1".equals(JsonUtils.getMapStr(statementMap, "is_krrp"))) {

            return true;
        }
        return false;
    }

    public static boolean isBorulin() {
        Map<String, Object> statementMap = (Map) WidgetApplication.getGlobalContext().homeMap.get("statement");
        if (statementMap == null) return false;

        if ("1".equals(JsonUtils.getMapStr(statementMap, "is_borulin"))) {

            return true;
        }
        return false;
    }
    public static boolean isQuike() {
        Map<String, Object> statementMap = (Map) WidgetApplication.getGlobalContext().homeMap.get("statement");
        if (statementMap == null) return false;

        if ("1".equals(JsonUtils.getMapStr(statementMap, "is_quike"))) {

            return true;
        }
        return false;
    }

    public static boolean isOpenDaily() {
        // This scans workList for the entry whose module_int, read as text, is "3030000", then
        // looks for a child with "3030100". The first hit returns true; otherwise the result is
        // false.
        ArrayList menuList = JsonUtils.getArray(WidgetApplication.getGlobalContext().homeMap, "workList");
        if (menuList == null) return false;
        for (int i = 0; i < menuList.size(); i++) {
            if ("3030000".equals(((Map) menuList.get(i)).get("module_int") + "")) {
                ArrayList<Map<String, Object>> submenuList =
                        JsonUtils.getArray((Map<String, Object>) menuList.get(i), "submenuList");
                for (Map<String, Object> map : submenuList) {
                    if ("3030100".equals(map.get("module_int") + "")) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Seven report slots, where 0 means not yet filled. They are assigned by
     * setDataReportModuleInt, and readers see 0 until that thread has run.
     */
    public static int data_report_module_int1;
    public static int data_report_module_int2;
    public static int data_report_module_int3;
    public static int data_report_module_int4;
    public static int data_report_module_int5;
    public static int data_report_module_int6;
    public static int data_report_module_int7;

    /**
     * This runs on a new thread. It finds the crmList entry "3210100" and copies each child's
     * module_int into the first slot still 0. For example, children 11 and 12 fill slot 1 and slot
     * 2. After seven slots are filled, further children are ignored, and a later call only fills
     * slots that are still 0.
     */
    public static void setDataReportModuleInt(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList menuList = JsonUtils.getArray(WidgetApplication.getGlobalContext().homeMap, "crmList");
                if (menuList == null) return;
                for (int i = 0; i < menuList.size(); i++) {
                    if ("3210100".equals(((Map) menuList.get(i)).get("module_int") + "")) {
                        ArrayList<Map<String, Object>> submenuList =
                                JsonUtils.getArray((Map<String, Object>) menuList.get(i), "submenuList");
                        for (Map<String, Object> map : submenuList) {
                            int moduleInt = JsonUtils.getMapInt(map, "module_int");
                            if (data_report_module_int1==0){
                                data_report_module_int1=moduleInt;
                            }else if (data_report_module_int2==0){
                                data_report_module_int2=moduleInt;
                            }else if (data_report_module_int3==0){
                                data_report_module_int3=moduleInt;
                            }else if (data_report_module_int4==0){
                                data_report_module_int4=moduleInt;
                            }else if (data_report_module_int5==0){
                                data_report_module_int5=moduleInt;
                            }else if (data_report_module_int6==0){
                                data_report_module_int6=moduleInt;
                            }else if (data_report_module_int7==0){
                                data_report_module_int7=moduleInt;
                            }
                        }

                    }
                }
            }
        }).start();
    }

    /**
     * 查詢對應模塊一下的小模塊有沒有開啓
     * @param parentId 父模块的module_int
     * @param childId 子模块的module_int
     * @return 子模块名称，未开启时返回空字符串
     */
    public static String isOpenCrm(String parentId, String childId) {
        // This returns the module_app_name of the first child matching childId under a parent
        // matching parentId. It returns "" when crmList is missing or nothing matches.
        ArrayList menuList = JsonUtils.getArray(WidgetApplication.getGlobalContext().homeMap, "crmList");
        if (menuList == null) return "";
        for (int i = 0; i < menuList.size(); i++) {
            if (parentId.equals(((Map) menuList.get(i)).get("module_int") + "")) {
                ArrayList<Map<String, Object>> submenuList = JsonUtils.getArray((Map<String, Object>) menuList.get(i), "submenuList");
                for (Map<String, Object> map : submenuList) {
                    String childIntModuleInt = map.get("module_int") + "";
                    String app_name = map.get("module_app_name") + "";
                    if (childId.equals(childIntModuleInt)) {
                        // The app name 市场活动 is shortened to 活动; every other name is returned
                        // unchanged.
                        if ("市场活动".equals(app_name)) {
                            return "活动";
                        } else {
                            return app_name;
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * 查詢對應模塊一下的小模塊有沒有開啓
     * @param parentId 父模块的module_int
     * @param childId 子模块的module_int
     * @return 子模块名称，未开启时返回空字符串
     */
    public static String isOpenWork(String parentId, String childId) {
        // This is the same lookup as isOpenCrm, but it scans workList instead of crmList.
        ArrayList menuList = JsonUtils.getArray(WidgetApplication.getGlobalContext().homeMap, "workList");
        if (menuList == null) return "";
        for (int i = 0; i < menuList.size(); i++) {
            if (parentId.equals(((Map) menuList.get(i)).get("module_int") + "")) {
                ArrayList<Map<String, Object>> submenuList = JsonUtils.getArray((Map<String, Object>) menuList.get(i), "submenuList");
                for (Map<String, Object> map : submenuList) {
                    String childIntModuleInt = map.get("module_int") + "";
                    String app_name = map.get("module_app_name") + "";
                    if (childId.equals(childIntModuleInt)) {
                        if ("市场活动".equals(app_name)) {
                            return "活动";
                        } else {
                            return app_name;
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * This collects, in menu order, the module_app_name of every child under "2010000" whose "cls"
     * value is in classes. Duplicates are kept, and the list is empty when crmList is missing or
     * nothing matches.
     */
    public static ArrayList<String> isOpenCls(ArrayList<String> classes){
        ArrayList menuList = JsonUtils.getArray(WidgetApplication.getGlobalContext().homeMap, "crmList");
        ArrayList<String> relaceNames=new ArrayList<>();
        if (menuList==null){
            return relaceNames;
        }
        for (int i=0 ;i<menuList.size();i++){
            if ("2010000".equals(((Map) menuList.get(i)).get("module_int")+"")){
                for (Map<String,Object> map:JsonUtils.getArray((Map<String,Object>)menuList.get(i),"submenuList")){
                    String cls = map.get("cls")+"";
                    String app_name = map.get("module_app_name")+"";
                    if (classes.contains(cls)){
                        relaceNames.add(app_name);
                    }
                }
            }
        }
        return relaceNames;
    }


    /**
     * 判断是否开通了 拜访模块
     *
     * @return 模块名称，未开通时返回空字符串
     */
    public static String isOpenVisit() {
        // isOpenVisit and the wrappers below it each pass a fixed parent and child module_int to
        // isOpenCrm or isOpenWork. A non-empty result means the module is open.
        return isOpenCrm("3010000", "3010100");
    }
    /**
     * 判断是否开通了 协访模块
     *
     * @return 模块名称，未开通时返回空字符串
     */
    public static String isOpenAssist() {
        return isOpenCrm("3010000", "3010200");
    }

    /**
     * 判断是否开通了 活动模块
     *
     * @return 模块名称，未开通时返回空字符串
     */
    public static String isOpenActivity() {
        return isOpenCrm("3010000", "3010300");
    }

    /**
     * 判断是否开通了 OA模块
     *
     * @return 模块名称，未开通时返回空字符串
     */
    public static String isOpenOa() {
        return isOpenWork("3080000", "3080100");
    }


    public static void updateAppLoginTime() {
        //已经登陆，更新开始时间
        int appNowTime = (int) (System.currentTimeMillis() / 1000);
        SharePreUtil.putInt("app_login_start_time", WidgetApplication.getGlobalContext(),
                "app_login_start_time", appNowTime);
    }

    public static void setDate(String time) {
        // The time must be a seconds timestamp of at least 10 characters. Appending "000" converts
        // it to milliseconds, so "1700000000" becomes 1700000000000. Shorter or empty input leaves
        // dateMap unchanged.
        if (StringUtil.isNotEmpty(time) && time.length() > 9) {
            dateMap = DayUtils.formatTOMap(StringUtil.parseLong(time + "000"));
        }
    }

    public static Map<String, Integer> getServerDate() {
        // If the map is null, it is replaced with a new empty map, so callers always get a map
        // back.
        if (dateMap == null) {
            dateMap = new LinkedHashMap<>();
        }
        return dateMap;
    }

}
