/*
 * Supplies the denial-dialog text for the location permission request made by the click body of
 * ExecuteVisitAdapter$35.
 */
package com.sellevik.p2pscomp.adapter;

import com.sellevik.p2psbase.utils.PermissionUtil;

class ExecuteVisitAdapter$35$1 implements PermissionUtil.PermissionDeniedMsg {
    final ExecuteVisitAdapter$35 listener;

    ExecuteVisitAdapter$35$1(ExecuteVisitAdapter$35 listener) {
        this.listener = listener;
    }

    @Override
    public String setDenieDialog() {
        return "拒绝这个权限后你将不能使用完整功能的软件";
    }
}
