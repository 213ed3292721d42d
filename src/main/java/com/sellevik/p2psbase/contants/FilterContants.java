/*
 * Holds int codes from 10066313 to 10066329, each field a different value.
 */
package com.sellevik.p2psbase.contants;

/**
 * The fields are not final, so they are read at run time, and any assignment changes the value for
 * every reader.
 */
public class FilterContants {
    //首页待办
    public static int QUESTION = 10066321;
    //拜访详情页
    public static int VISITDETAIL = 10066320;
    public static int MATERIAL = 10066322;
    //快速创建
    public static int QUICKCREATE = 10066323;
    //医院和代表
    public static int HOSPITALDOCTOR = 10066324;
    //首页周报日报
    public static int HOMECOMMONSETTING = 10066325;
    //首页个性设置
    public static int HOMESETTING = 10066326;
    //修图
    public static int FILTER = 10066328;
    public static int ASSISTANT = 10066327;
    //批量分享的文件列表
    public static int BATCH_FILE_LIST = 10066313;
    //搜索
    public static int SEARCH = 10066329;

}
