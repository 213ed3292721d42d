/*
 * Shared string keys and integer codes. The keys name values passed between screens or read from
 * JSON maps. The nested RequestCode and TJ classes group request codes and statistics values.
 * Several fields are static but not final, so any code can reassign them at run time. SPContants
 * inherits every field and hides USER with its own value.
 */
package com.sellevik.p2pswidget.constant;

public class BaseConstants {

    /**
     * USRVAL_ID through COUNT, SELECT, UNSELECT and TYPE_STRING are not final, so they are not
     * compile-time constants and a reassignment is seen by every later reader.
     */
    public static String USRVAL_ID = "userValId";
    public static String USRVAL = "userVal";
    public static String USRVAL2 = "userVal2";
    public static String COUNT = "count";

    public final static String SUBTITLE = "subtitle";

    public final static String URL = "url";

    public final static String TITLE = "title";
    public static final String REPEATLOGIN="RepeatLogin";
    /**
     * type
     */
    public static final String TYPE = "type";
    /**
     * class
     */
    public static final String CLS = "class";
    /**
     * class_dot
     */
    public static final String CLS_DOT = "class_dot";

    /**
     * cls_title
     */
    public static final String CLS_TITLE = "cls_title";
    /**
     * id
     */
    public static final String ACTIVITY_ID = "activity_id";

    /**
     * id
     */
    public static final String FIELD_ID = "field_id";

    /**
     * id
     */
    public static final String GOODS_ID = "goods_id";

    /**
     * scheme
     */
    public static final String PROTOCOL = "p2ps";

    /**
     * User
     */
    public static final String USER = "User";

    /**
     * 模块对应的的应用层级
     */
    public static final String MODULE_INT = "module_int";
    /**
     * 父模块对应的的应用层级
     */
    public static final String PARENT_MODULE_INT = "parent_module_int";

    /**
     * 是否是自定义系统类型
     */
    public static final String CUSTOM = "is_custom";
    /**
     * 是否是编辑状态
     */
    public static final String IS_EDIT = "isEdit";

    /**
     * 用于自定义醫生類型的標籤選項
     * json的key
     */
    public static String SELECT = "SELECT";
    public static String UNSELECT = "UNSELECT";

    /**
     * 是否需要返回
     */
    public static final String NEED_BACK = "needBack";


    public static final String CLIENT_ID = "client_id";
    public static final String CLIENT_NAME = "client_name";
    public static final String EVENT_CODE = "event_code";
    public static final String HISTORY_TEXT = "historyText";

    public static final String FROM = "from";
    public static final String ACTIVITY = "activity";
    public static final String FIELD = "field";
    public static final String FORGET_PWD = "forget_pwd";
    public static final String DATA = "data";
    public static final String INDEX = "index";
    public static final String VISIT = "visit";
    public static final String ASSIST = "assist";
    /**
     * The constant name is spelled DASHHOARD, but its value is "dashboard"; refer to it by the
     * name as it stands.
     */
    public static final String DASHHOARD = "dashboard";
    public static final String YEAR = "year";
    public static final String MONTH = "month";
    public static final String DAY = "day";
    /**
     * Unlike its neighbours, this is visible label text rather than a map key.
     */
    public static final String SHOU_TIME = "选择时间";
    /**
     * 数据选项的json key
     */
    public static final String DATA_OPTIONS = "data_options";

    public static final String MODEL = "model";

    /**
     * This is a string, so compare it with equals("1") and not as an int.
     */
    public static final String PLATFORM = "1";// 手机的platform

    public static int TYPE_STRING = 10;

    /**
     * Request codes identify which started screen a result belongs to, and the values here are all
     * distinct: 0x201 is 513, which is clear of 1, 22 and the run from 100 to 107.
     */
    public static final class RequestCode {

        public static final int REQ_UPLOAD_PIC = 1;
        public static final int REQ_UPLOAD_PIC_CAMERA = 0x201;

        public static final int REQ_CAMERA = 100;
        public static final int REQ_ALBUM = 101;
        public static final int REQ_CROP = 102;
        public static final int REQ_QRCODE = 103;
        public static final int LOCATION_CODE = 104;
        public static final int REQ_WEB = 105;
        public static final int REQ_GROUP_CHAT = 106;
        public static final int REQ_SELECT_DOC = 107;
        public static final int REQ_PASSENGER_SELECT = 22;


    }

    public static final class H5 {

    }

    /**
     * 统计用字段
     */
    public static final class TJ {
        /**
         * TJ.FROM hides the outer FROM, so inside TJ an unqualified FROM means "statistics" while
         * BaseConstants.FROM stays "from". The TYPE_* event kinds are the strings "1" to "3", not
         * ints.
         */
        public static String FROM = "statistics";

        public static String TYPE_LOGIN = "1";
        public static String TYPE_LOGINOUT = "2";
        public static String TYPE_FEATURE_CLICK = "3";
    }

}
