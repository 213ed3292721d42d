/*
 * Supplies the fixed text that PermissionUtil shows when the contacts permission asked for by
 * ContactPickClickListener is denied.
 */
package com.sellevik.p2pscomp.type;

import com.sellevik.p2psbase.utils.PermissionUtil;

class ContactPermissionMsg implements PermissionUtil.PermissionDeniedMsg {
    final  ContactPickClickListener listener;

    ContactPermissionMsg(ContactPickClickListener listener) {
        this.listener=listener;
    }

    @Override
    public String setDenieDialog() {
        String argument = "拒绝这个权限后你将不能使用完整功能的软件";
        return argument;
    }
}
