/*
 * Click listener for a popup action on a chat message. It asks the adapter for licence details
 * using the message entity's other-info payload with the type code "2", then closes the adapter's
 * popup window. Clicks go to RepeatClickAspect.throttleClick wrapped in a
 * ChatMsgViewAdapter$6$AjcClosure1, and the body runs only when the aspect proceeds through that
 * closure.
 */
package com.sellevik.s2p.adapter;

import android.view.View;

import com.sellevik.p2psbase.assistantdb.db.ChatMsgEntity;
import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChatMsgViewAdapter$6 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;
    final ChatMsgViewAdapter adapter;
    final ChatMsgEntity entity;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ChatMsgViewAdapter.java", ChatMsgViewAdapter$6.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.adapter.ChatMsgViewAdapter$6",
                        "android.view.View", "view", "", "void"), 466);
    }

    ChatMsgViewAdapter$6(ChatMsgViewAdapter adapter, ChatMsgEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    /**
     * Uses the entity captured when the listener was built; the view and join point arguments are
     * not read.
     */
    static final void onClick_aroundBody0(ChatMsgViewAdapter$6 listener, View view, JoinPoint joinPoint) {
        listener.adapter.getLicenceDetail(listener.entity.getOtherInfo(), "2");
        listener.adapter.popWindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        try {
            // Array order must match ChatMsgViewAdapter$6$AjcClosure1.run, which casts slot 0 to
            // this listener, slot 1 to the view and slot 2 to the join point.
            ChatMsgViewAdapter$6$AjcClosure1 closure = new ChatMsgViewAdapter$6$AjcClosure1(new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)});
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
