/*
 * Supplies PermissionUtil with the fixed text shown when the contacts permission needed by
 * ContactPickClickListener is denied.
 */
package com.sellevik.p2pscrm.activity.file.create;

import com.sellevik.p2psbase.utils.PermissionUtil;

class ContactPickPermissionDenied implements PermissionUtil.PermissionDeniedMsg {

    final ContactPickClickListener listener;

    ContactPickPermissionDenied(ContactPickClickListener listener) {
        this.listener = listener;
    }


    @Override
    public String setDenieDialog() {
        return "拒绝这个权限后你将不能使用完整功能的软件";
    }
}
