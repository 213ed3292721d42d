/*
 * Supplies the fixed text that PermissionUtil shows when the location permission asked for by the
 * address field is denied.
 */
package com.sellevik.p2pscomp.type;

import com.sellevik.p2psbase.utils.PermissionUtil;

class FieldPermissionMsg implements PermissionUtil.PermissionDeniedMsg {
    final FieldClickListener listener;

    FieldPermissionMsg(FieldClickListener listener) {
        this.listener=listener;
    }

    @Override
    public String setDenieDialog() {
        String argument = "拒绝这个权限后你将不能使用完整功能的软件";
        return argument;
    }
}
