package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import com.sellevik.p2psbase.utils.PermissionUtil;

/**
 * Text shown when the user denies location permission during a double tap.
 */
class VisitMemberAdapter$1$1$1 implements PermissionUtil.PermissionDeniedMsg {
    final /* synthetic */ VisitMemberAdapter$1$1 this$2;

    VisitMemberAdapter$1$1$1(VisitMemberAdapter$1$1 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public String setDenieDialog() {
        return "拒绝这个权限后你将不能使用完整功能的软件";
    }
}
