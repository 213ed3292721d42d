/*
 * Supplies the fixed message that PermissionUtil shows when the user refuses the camera, storage
 * and location permissions requested by the activity's photo button.
 */
package com.sellevik.p2pscrm.activity.activity.detail;

import com.sellevik.p2psbase.utils.PermissionUtil;

class ExecuteActivityActivity$15 implements PermissionUtil.PermissionDeniedMsg {
	final ExecuteActivityActivity activity;

	ExecuteActivityActivity$15(ExecuteActivityActivity activity) {
		this.activity = activity;
	}

	@Override
	public String setDenieDialog() {
		return "拒绝这个权限后你将不能使用完整功能的软件";
	}
}
