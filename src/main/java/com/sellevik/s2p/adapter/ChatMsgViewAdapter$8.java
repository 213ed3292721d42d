/*
 * Toggles a chat message in the adapter's multi-select map, keyed by the message time string. It
 * then redraws the list and, when multiSelectBack is set, reports the clicked view, the captured
 * position and the whole selection map to it. onClick is marked @RepeatClick and, like the other
 * listeners, wraps the body in a ChatMsgViewAdapter$8$AjcClosure1 passed to
 * RepeatClickAspect.throttleClick.
 */
package com.sellevik.s2p.adapter;

import android.view.View;

import com.sellevik.p2psbase.assistantdb.db.ChatMsgEntity;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.utils.JsonUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChatMsgViewAdapter$8 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;
    final ChatMsgViewAdapter adapter;
    /**
     * Key into multipleSelectMsg; two messages with the same time string share one selection slot.
     */
    final String time;
    final ChatMsgEntity entity;
    final int position;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ChatMsgViewAdapter.java", ChatMsgViewAdapter$8.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.adapter.ChatMsgViewAdapter$8",
                        "android.view.View", "v", "", "void"), 621);
    }

    ChatMsgViewAdapter$8(ChatMsgViewAdapter adapter, String time, ChatMsgEntity entity, int position) {
        this.adapter = adapter;
        this.time = time;
        this.entity = entity;
        this.position = position;
    }

    static final void onClick_aroundBody0(ChatMsgViewAdapter$8 listener, View view, JoinPoint joinPoint) {
        // A key already present is handed to JsonUtils.delMapElement; an absent key is stored with
        // the captured entity as its value.
        if (listener.adapter.multipleSelectMsg.containsKey(listener.time)) {
            JsonUtils.delMapElement(listener.adapter.multipleSelectMsg, listener.time);
        } else {
            listener.adapter.multipleSelectMsg.put(listener.time, listener.entity);
        }
        // The list is redrawn before the callback fires, and the callback receives the adapter's
        // live map object rather than a snapshot.
        listener.adapter.notifyDataSetChanged();
        if (listener.adapter.multiSelectBack != null) {
            listener.adapter.multiSelectBack.onItemClick(view, listener.position, listener.adapter.multipleSelectMsg);
        }
    }

    @Override
    @RepeatClick
    public void onClick(View v) {
        try {
            // Array order must match ChatMsgViewAdapter$8$AjcClosure1.run, which casts slot 0 to
            // this listener, slot 1 to the view and slot 2 to the join point.
            ChatMsgViewAdapter$8$AjcClosure1 closure = new ChatMsgViewAdapter$8$AjcClosure1(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)});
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
