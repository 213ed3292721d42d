/*
 * Handles a tap on a chat-message popup action. When the view captured at construction is a
 * TextView, its text goes to the system clipboard as plain text, a success toast ("复制成功") is
 * shown, and the adapter's popup window is closed. onClick does not run that body directly. It
 * wraps the listener, the clicked view and an AspectJ join point in a
 * ChatMsgViewAdapter$4$AjcClosure1 and passes that to RepeatClickAspect.throttleClick, so the body
 * runs only when the aspect proceeds through the closure.
 */
package com.sellevik.s2p.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChatMsgViewAdapter$4 implements View.OnClickListener {
    /**
     * Static description of the onClick execution join point, filled once when the class is
     * initialised and reused by every click to build the runtime join point.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    final ChatMsgViewAdapter adapter;
    final View view;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ChatMsgViewAdapter.java", ChatMsgViewAdapter$4.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.adapter.ChatMsgViewAdapter$4",
                        "android.view.View", "arg0", "", "void"), 431);
    }

    ChatMsgViewAdapter$4(ChatMsgViewAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    /**
     * Reads the view captured at construction, not arg0. If that view is not a TextView nothing
     * happens and the popup stays open. Otherwise the toast and the dismissal run even when no
     * clipboard service is returned.
     */
    static final void onClick_aroundBody0(ChatMsgViewAdapter$4 listener, View arg0, JoinPoint joinPoint) {
        if (listener.view instanceof TextView){
            ClipboardManager clipboard = (ClipboardManager) listener.adapter.mBaseActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                String label = null;
                ClipData clipData = ClipData.newPlainText(label, ((TextView) listener.view).getText());
                clipboard.setPrimaryClip(clipData);
                if (clipboard.hasPrimaryClip()) {
                    clipboard.getPrimaryClip().getItemAt(0).getText();
                }
            }
            ToastUtils.normal("复制成功");
            listener.adapter.popWindow.dismiss();
        }
    }

    @Override
    public void onClick(View arg0) {
        try {
            ChatMsgViewAdapter$4$AjcClosure1 closure = new ChatMsgViewAdapter$4$AjcClosure1(new Object[]{this, arg0, Factory.makeJP(joinPoint, this, this, arg0)});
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
