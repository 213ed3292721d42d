/*
 * Supplies the fixed message text that CurrentFromAdapter$20 passes to
 * PermissionUtil.checkPermissions as its denial-message callback.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import com.sellevik.p2psbase.utils.PermissionUtil;

class CurrentFromAdapter$20$1 implements PermissionUtil.PermissionDeniedMsg {
    final CurrentFromAdapter$20 listener;

    CurrentFromAdapter$20$1(CurrentFromAdapter$20 listener) {
        super();
        this.listener= listener;
    }

    @Override
    public String setDenieDialog() {
        return "拒绝这个权限后你将不能使用完整功能的软件";
    }
}
