/*
 * Abstract BaseActivity subclass that declares no members and adds no behaviour.
 */
package com.sellevik.p2psoffice.activity.report;

import com.sellevik.p2psbase.core.BaseActivity;

public abstract class BaseWeekDaySelfActivity extends BaseActivity {
}
