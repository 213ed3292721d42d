/*
 * Answers PermissionUtil's PermissionDeniedMsg callback with one fixed message string for the
 * denial dialog.
 */
package com.sellevik.p2pscrm.activity.visit.execute;

import com.sellevik.p2psbase.utils.PermissionUtil;

class ExecuteVisitPermissionDenied implements PermissionUtil.PermissionDeniedMsg {
    final ExecuteVisitActivity activity;

    ExecuteVisitPermissionDenied(ExecuteVisitActivity activity) {
        this.activity = activity;
    }

    @Override
    public String setDenieDialog() {
        return "拒绝这个权限后你将不能使用完整功能的软件";
    }
}
