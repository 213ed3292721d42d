/*
 * Copies a text summary of a business-licence chat message to the clipboard. It reads the
 * words_result map from the entity's other-info JSON and takes the words value of ten fields. It
 * joins them as labelled lines, adds the entity's photo URL, then shows a success toast and closes
 * the adapter's popup. As in the sibling listeners, onClick only wraps the body in a
 * ChatMsgViewAdapter$7$AjcClosure1 and hands it to RepeatClickAspect.throttleClick. The body runs
 * when the aspect proceeds through that closure.
 */
package com.sellevik.s2p.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import com.sellevik.p2psbase.assistantdb.db.ChatMsgEntity;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChatMsgViewAdapter$7 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;
    final ChatMsgViewAdapter adapter;
    final ChatMsgEntity entity;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ChatMsgViewAdapter.java", ChatMsgViewAdapter$7.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.adapter.ChatMsgViewAdapter$7",
                        "android.view.View", "view", "", "void"), 473);
    }

    ChatMsgViewAdapter$7(ChatMsgViewAdapter adapter, ChatMsgEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    static final void onClick_aroundBody0(ChatMsgViewAdapter$7 listener, View view, JoinPoint joinPoint) {
        // The literal "clipboard" is the value of Context.CLIPBOARD_SERVICE, so this is the same
        // service ChatMsgViewAdapter$4 looks up.
        ClipboardManager clipboard = (ClipboardManager) listener.adapter.mBaseActivity.getSystemService("clipboard");
        if (clipboard != null) {
            // Each field is the words entry of a nested map keyed by a Chinese field name under
            // words_result. All lookups go through JsonUtils, so what a missing field prints
            // depends on that helper.
            Map wordsMap = JsonUtils.getMap(listener.entity.getOtherInfo(), "words_result");
            StringBuilder sbBuilder = new StringBuilder();
            // Output is one line per field in fixed order, for example 社会信用代码：<value> followed by
            // \n公司名称：<value>. The company-name line is filled from the 单位名称 key. The final line is
            // the photo URL taken from the entity, not from the JSON.
            sbBuilder.append("社会信用代码：").append(JsonUtils.getMapStr(JsonUtils.getMap(wordsMap, "社会信用代码"), "words")).append("\n公司名称：").append(JsonUtils.getMapStr(JsonUtils.getMap(wordsMap, "单位名称"), "words")).append("\n地址：").append(JsonUtils.getMapStr(JsonUtils.getMap(wordsMap, "地址"), "words")).append("\n注册资本：").append(JsonUtils.getMapStr(JsonUtils.getMap(wordsMap, "注册资本"), "words")).append("\n证件编号：").append(JsonUtils.getMapStr(JsonUtils.getMap(wordsMap, "证件编号"), "words")).append("\n组成形式：").append(JsonUtils.getMapStr(JsonUtils.getMap(wordsMap, "组成形式"), "words")).append("\n成立日期：").append(JsonUtils.getMapStr(JsonUtils.getMap(wordsMap, "成立日期"), "words")).append("\n类型：").append(JsonUtils.getMapStr(JsonUtils.getMap(wordsMap, "类型"), "words")).append("\n有效期：").append(JsonUtils.getMapStr(JsonUtils.getMap(wordsMap, "有效期"), "words")).append("\n经营范围：").append(JsonUtils.getMapStr(JsonUtils.getMap(wordsMap, "经营范围"), "words")).append("\n营业执照照片：").append(listener.entity.getPhotoUrl());
            ClipData clipData = ClipData.newPlainText((CharSequence) null, sbBuilder.toString());
            clipboard.setPrimaryClip(clipData);
            if (clipboard.hasPrimaryClip()) {
                clipboard.getPrimaryClip().getItemAt(0).getText();
            }
        }
        // Toast and dismissal run even when no clipboard service is returned, so the popup closes
        // after any click that reaches this body without an exception.
        ToastUtils.normal("复制成功");
        listener.adapter.popWindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        try {
            // Array order must match ChatMsgViewAdapter$7$AjcClosure1.run, which casts slot 0 to
            // this listener, slot 1 to the view and slot 2 to the join point.
            ChatMsgViewAdapter$7$AjcClosure1 closure = new ChatMsgViewAdapter$7$AjcClosure1(new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)});
            RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
            aspectOf.throttleClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
