package com.sellevik.p2psbase.utils;

/**
 * @deprecated 由p2pswidget中的StringUtil代替
 */
@Deprecated
public class StringUtil extends com.sellevik.p2pswidget.utils.StringUtil {
}
