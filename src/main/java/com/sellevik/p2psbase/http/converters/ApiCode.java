package com.sellevik.p2psbase.http.converters;

/**
 * Result codes. Only SUCCESS and FAIL come from the server, while 9 and 10 are set by the client.
 */
public interface ApiCode {

    //后台返回的
    int SUCCESS = 0;
    /**
     * Any value apart from these is not named here.
     */
    int FAIL = 1;

    //主动添加的
    int FORCED_UPGRADE = 10;//需要强制升级
    /**
     * Client-assigned value, kept apart from the server's 0 and 1.
     */
    int QUARTER_CHANG = 9;//季度改变返回
}
