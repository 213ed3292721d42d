/*
 * Permission-denied message supplier for the double-click location check. setDenieDialog always
 * returns one fixed text, and the captured runnable is never read.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import com.sellevik.p2psbase.utils.PermissionUtil;

class VisitMemberAdapter$1$1$1 implements PermissionUtil.PermissionDeniedMsg {
    final VisitMemberAdapter$1$1 runnable;

    VisitMemberAdapter$1$1$1(VisitMemberAdapter$1$1 runnable) {
        this.runnable = runnable;
    }

    @Override
    public String setDenieDialog() {
        return "拒绝这个权限后你将不能使用完整功能的软件";
    }
}
