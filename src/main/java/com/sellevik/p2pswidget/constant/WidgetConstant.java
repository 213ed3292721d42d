/*
 * Integer codes that tell form widgets apart, plus map keys shared by the widget screens. The
 * codes are compared as plain ints, so two widgets sharing a value could not be told apart. Values
 * run 0 to 37 with gaps at 21 and 31, then 100, 104, 105 and 10003.
 */
package com.sellevik.p2pswidget.constant;

public class WidgetConstant {


    /**
     * Values are not declared in numeric order: 35 sits between 19 and 20, and 100 sits between 26
     * and 27. Check the whole list before picking a new code.
     */
    public static class Type{
        public static final int TYPE_JUMP_FIELD = 0; //跳转到下一级 表单
        public static final int TYPE_RADIO_SELECT = 1; //单选
        public static final int TYPE_MULTIPLE_SELECT = 2; //多选
        public static final int TYPE_SINGLE_TEXT = 3;  //单行 写字表单
        public static final int TYPE_MULTIPLE_TEXT = 4;  //多行 写字表单
        public static final int TYPE_RADIO_BTN = 5;

        public static final int TYPE_TEL = 6;
        public static final int TYPE_CONTACT = 7;

        public static final int TYPE_DATE = 8;
        public static final int TYPE_IMAGE = 9;
        public static final int TYPE_FILE= 10;

        //时间区间
        public static final int TYPE_DATE_INGERVAL = 11;

        public final static int TYPE_LOCATION = 12;

        public static final int TYPE_CURRENT_PAGE_FORM = 13;    //当前页面 表单
        public static final int TYPE_SECOND_PAGE_FORM = 14;
        public static final int TYPE_SELECT_FILE = 15; //选择文件

        public static final int TYPE_SELECT_CONTACT = 16;   //选择联系人
        public static final int TYPE_SIGN_IN = 17;  //签到
        public static final int TYPE_GOODS = 18;  //产品

        public static final int TYPE_SELECT_DOCTOR = 19;

        public static final int TYPE_DOCTOR_REPORT = 35; //医生报告

        public static final int TYPE_RELATION_FILE = 20;  //关联文件

        public final static int TYPE_EXPAND_RADIO_SELECT = 22;


        public final static int TYPE_EXPAND_MULTIPLE = 23;
        public final static int TYPE_IMAGE_RADIO_SELECT = 24;

        public final static int TYPE_IMAGE_MULTIPLE = 25;

        public final static int TYPE_ACTIVITY_LINK_QUESTIONNAIRE = 26;

        public final static int TYPE_DEV_MODEL = 100;


        public final static int TYPE_AB_WIDGET = 27;


        public final static int TYPE_SELF_REPORT = 28;



        public final static int TYPE_NUMBER_TEXT = 29;
        public final static int TYPE_COST = 30;

        public final static int TYPE_PRODUCT_REPORT = 32;
        public final static int TYPE_COMPETITOR_REPORT = 33;
        public final static int TYPE_ASSOCIATED_DATABASE = 34;

        public final static int TYPE_ASSOCIATED_OA_APPROVAL = 36;


        public final static int TYPE_DATE_REPORT = 37;

        public final static int TYPE_OTC_SIGN = 104;

        public final static int TYPE_DATE_REPORT_FILE = 105;


        public final static int TYPE_VISIT_PURPOSE = 10003;




    }
    /**
     * DATA, SUBTITLE and TITLE repeat strings also defined in BaseConstants. This class does not
     * extend it, so changing one copy leaves the other unchanged.
     */
    public final static String INDEX_LIST= "index_list";


    public final static String ID= "id";

    public final static String DATA = "data";
    public final static String ID2= "id2";
    public static final String POP_TITLE = "pop_title";
    public static final String SUBTITLE = "subtitle";
    public static final String TITLE = "title";


    
}
