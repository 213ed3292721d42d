/*
 * Abstract base fragment for distribution file screens; it adds nothing to BaseFragment.
 */
package com.sellevik.p2pscrm.activity.file.distribution;

import com.sellevik.p2psbase.core.BaseFragment;

public abstract class BaseDistributionFileFragment extends BaseFragment {
}
