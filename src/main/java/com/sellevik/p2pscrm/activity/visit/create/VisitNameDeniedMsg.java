/*
 * Supplies the fixed text PermissionUtil shows when the location permission is refused.
 */
package com.sellevik.p2pscrm.activity.visit.create;

import com.sellevik.p2psbase.utils.PermissionUtil;

public class VisitNameDeniedMsg implements PermissionUtil.PermissionDeniedMsg {
    @Override
    public String setDenieDialog() {
        return  "拒绝这个权限后你将不能使用完整功能的软件";
    }
}
