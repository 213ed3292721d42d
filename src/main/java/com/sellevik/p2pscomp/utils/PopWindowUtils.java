/*
 * Static helpers that build and show popups. One shows an animated full-width window centered on a
 * parent. One shows a string-list dropdown below an anchor. One shows a share dialog whose copy
 * and open callbacks copy the questionnaire url or open it in the in-app web view. Each call
 * creates a new window and shows it at once, and no state is kept between calls.
 */
package com.sellevik.p2pscomp.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnPopupDismissListener;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.QuestionnaireSharePop;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.lxj.xpopup.XPopup;

import java.util.Map;

public class PopWindowUtils {
    /**
     * 在 parent 中央弹出带动画的PopupWindow
     */
    public static void setLowToUp(View view, Activity acy, View parent) {
        // A null content view shows nothing and returns without error.
        if (view == null) {
            return;
        }

        PopupWindow mpop = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mpop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        mpop.setContentView(view);
        mpop.setFocusable(true);
        mpop.setAnimationStyle(R.style.mypopwindow_anim_style);
        mpop.setBackgroundDrawable(new BitmapDrawable());
        // Gravity.CENTER with zero offsets puts the window in the middle of the window that holds
        // parent.
        mpop.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * 设置新增下拉控件
     */
    public static void setAddPop(AppCompatActivity activity, String[] data, View anchor, OnItemClickListener onItemClickListener) {
        // An empty select is passed, so no row is highlighted unless a label is itself empty; the
        // width stays wrap-content.
        setAddPop2(activity, "", false, data, anchor, onItemClickListener);
    }

    public static void setAddPop2(AppCompatActivity activity, String select, boolean isWidthMatchParent, String[] data, View anchor, OnItemClickListener onItemClickListener) {
        View view = View.inflate(activity, R.layout.recyclerview_wrap, null);
        // The match-parent flag swaps in the full-width layout; both layouts must contain
        // prcl_list.
        if (isWidthMatchParent)
            view = View.inflate(activity, R.layout.recyclerview, null);
        P2PSRecyclerView recyclerView = view.findViewById(R.id.prcl_list);
        // The window is created before the adapter because each row's click listener dismisses it.
        PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        PopWindowListAdapter popListAdapter = new PopWindowListAdapter(activity, select, onItemClickListener, pop);
        // Data is bound before setAdapter, so the first layout already has the row count.
        popListAdapter.bindData(data);
        recyclerView.setAdapter(popListAdapter);
        popListAdapter.setOnItemClickListener(onItemClickListener);
        // Only the wrap-width dropdown uses the pop_add animation; the full-width one keeps the
        // default animation.
        if (isWidthMatchParent)
            pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        else {
            pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出框的宽度;
            pop.setAnimationStyle(R.style.pop_add);
        }
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new ColorDrawable(0)); //设置透明背景
        pop.setFocusable(true);
        pop.setTouchable(true); // 设置popupwindow可点击
        pop.setOutsideTouchable(true); // 设置popupwindow外部可点击
        // Shown directly under the anchor's bottom-left corner with no offset.
        pop.showAsDropDown(anchor, 0, 0);

    }

    public static void showShare(BaseActivity activity, String qr_code_url, String preview_url, String url,
                                 String is_write, String is_outside, String questionnaire_title) {
        final QuestionnaireSharePop pop;
        LogUtils.normal("qr_code_url==" + qr_code_url);
        LogUtils.normal("preview_url==" + preview_url);
        LogUtils.normal("url==" + url);
        // asCustom returns the same QuestionnaireSharePop instance it is given, so the cast holds.
        // pop is final so both callbacks can dismiss it.
        pop = (QuestionnaireSharePop) new XPopup.Builder(activity).asCustom(new QuestionnaireSharePop(activity));
        pop.setOnDialogCopyListener(new OnPopupDismissListener() {
            @Override
            public <T> T onPopupDismiss(T value) {
                // Only the "url" entry of the value is used. A missing entry becomes the text
                // "null" through the string concatenation.
                Map<String, String> map = (Map<String, String>) value;
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText(null, "" + map.get("url"));
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    // 剪贴板的字符串内容
                    if (cm.hasPrimaryClip()) {
                        cm.getPrimaryClip().getItemAt(0).getText();
                    }
                }
                // The toast shows and the popup closes even when no clipboard service is returned.
                ToastUtils.normal("复制成功");
                pop.dismiss();
                return null;
            }
        });

        pop.setOnDialogOpenListener(new OnPopupDismissListener() {
            @Override
            public <T> T onPopupDismiss(T value) {
                // Opens the web view route with a fixed page title and the url from the map, then
                // closes the dialog.
                Map<String, String> map = (Map<String, String>) value;
                Bundle bundle = new Bundle();
                bundle.putString("title", "填写问卷");
                bundle.putString("url", "" + map.get("url"));
                activity.navigateTo("/p2psbase/webview/p2pswebview", bundle);
                pop.dismiss();
                return null;
            }
        });
        // All fields are set through the chained setters before show, so they are in place when
        // the dialog first appears.
        pop.setIsWrite(is_write)
                .setQRCodeUrl(qr_code_url)
                .setPreViewUrl(preview_url)
                .setUrl(url)
                .setQuestionnaire_title(questionnaire_title)
                .setIs_outside(is_outside)
                .show();
    }
}
