/*
 * Keys for values cached in shared preferences. AppConfig uses USER both as the preference file
 * name and as the key of the saved user object, and it stores the user_* keys as entries in that
 * same file. Because this class extends BaseConstants, every base key is reachable through it too.
 */
package com.sellevik.p2pswidget.constant;

public class SPContants extends BaseConstants {
    /**
     * This hides BaseConstants.USER. SPContants.USER is "user" while BaseConstants.USER stays
     * "User", so the qualifier you choose changes the key.
     */
    public static final String USER="user";
    public static final String COMPANY_CODE = "company_code";//公司code
    public static final String CURRENT_COMPANY_CODE_MODEL = "current_company_code_model";//输入公司码的返回的数据


    public static final String AD_PIC_PATH = "ad_pic_path";//广告页图片的本地路径
    public static final String SUGGEST_SAVE_PATH = "suggest_save_path";//意见反馈图片本地路径
    public static final String IS_FIRST = "is_first";
    public static final String IS_SECOND = "is_second";
    public static final String SETTING_PASSWORK = "first_password";

    /**
     * These four values name the login verification modes.
     */
    public static final String LOGIN_VERIFY_NO = "no_verify_login";
    public static final String LOGIN_VERIFY_PWD = "pwd_login";
    public static final String LOGIN_VERIFY_GESTURE = "gesture_login";
    public static final String LOGIN_VERIFY_FINGERPRINT = "fingerprint_login";

    public static final String USER_JOB_ID = "user_job_id";//用户jobID
    public static final String USER_QUARTER_ID = "user_quarter_id";//用户岗位id
    public static final String USER_QUARTER_NAME = "user_quarter_name";//用户岗位名称
    public static final String USER_QUARTER_INFO = "user_quarter_info";//用户岗位信息
    public static final String USER_IS_ADMIN = "user_is_admin";//用户是否是系统管理员
    public static final String USER_IS_RECORD = "user_is_record";//用户是否有个个人拜访工作记录
    public static final String USER_DEPARTMENT_ID = "user_department_id";//用户部门id
    public static final String USER_DEPARTMENT_NAME = "user_department_name";//用户部门名称

}
