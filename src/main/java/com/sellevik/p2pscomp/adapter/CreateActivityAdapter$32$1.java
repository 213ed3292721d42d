/*
 * Supplies the fixed text for a denied permission dialog. The text warns that refusing the
 * permission means the app cannot be used with full functionality.
 */
package com.sellevik.p2pscomp.adapter;

import com.sellevik.p2psbase.utils.PermissionUtil;

class CreateActivityAdapter$32$1 implements PermissionUtil.PermissionDeniedMsg {
   final CreateActivityAdapter$32 listener;

   CreateActivityAdapter$32$1(CreateActivityAdapter$32 listener) {
      this.listener = listener;
   }

   public String setDenieDialog() {
      return "拒绝这个权限后你将不能使用完整功能的软件";
   }
}
