/*
 * Returns one fixed message text for PermissionUtil's denied-permission callback, and holds a
 * reference to a $33 listener.
 */
package com.sellevik.p2pscomp.adapter;

import com.sellevik.p2psbase.utils.PermissionUtil;

class ExecuteVisitAdapter$33$1 implements PermissionUtil.PermissionDeniedMsg {
    final ExecuteVisitAdapter$33 listener;

    ExecuteVisitAdapter$33$1(ExecuteVisitAdapter$33 listener) {
        this.listener = listener;
    }

    @Override // com.sellevik.p2psbase.utils.PermissionUtil.PermissionDeniedMsg
    public String setDenieDialog() {
        return "拒绝这个权限后你将不能使用完整功能的软件";
    }
}
