/*
 * Supplies PermissionUtil the fixed text returned by setDenieDialog for the storage check in
 * AnnexItemClickListener; it keeps the listener it was created for.
 */
package com.sellevik.p2pscomp.adapter;

import com.sellevik.p2psbase.utils.PermissionUtil;

class AnnexPermissionDenied implements PermissionUtil.PermissionDeniedMsg {
        final AnnexItemClickListener outer;

        AnnexPermissionDenied(AnnexItemClickListener listener) {
            outer = listener;
        }

        @Override
        public String setDenieDialog() {
            return "拒绝这个权限后你将不能使用完整功能的软件";
        }
    }
