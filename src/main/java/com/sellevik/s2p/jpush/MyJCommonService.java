/*
 * Empty subclass of JPush's JCommonService that inherits all of its behaviour unchanged.
 */
package com.sellevik.s2p.jpush;

import cn.jpush.android.service.JCommonService;

public class MyJCommonService extends JCommonService {

}
