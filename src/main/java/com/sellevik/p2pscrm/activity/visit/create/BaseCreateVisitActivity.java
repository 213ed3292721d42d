package com.sellevik.p2pscrm.activity.visit.create;

import com.sellevik.p2psbase.core.BaseActivity;

/**
 * 创建拜访
 */
public abstract class BaseCreateVisitActivity extends BaseActivity {

}
