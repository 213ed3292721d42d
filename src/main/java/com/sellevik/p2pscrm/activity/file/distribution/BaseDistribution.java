/*
 * Abstract base activity for distribution screens; it adds nothing to BaseActivity.
 */
package com.sellevik.p2pscrm.activity.file.distribution;

import com.sellevik.p2psbase.core.BaseActivity;

public abstract class BaseDistribution extends BaseActivity {
}
