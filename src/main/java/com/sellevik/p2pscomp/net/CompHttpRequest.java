package com.sellevik.p2pscomp.net;

/**
 * 公共interface请求类
 */

public class CompHttpRequest {

}
