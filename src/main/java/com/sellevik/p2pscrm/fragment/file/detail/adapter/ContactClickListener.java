/*
 * Opens the contact screen for a contact-field row when it is tapped. onClick packs the listener,
 * the view and a join point built from ajc$tjp_0 into a ContactClickClosure and hands it to
 * RepeatClickAspect.throttleClick. When the aspect runs the closure, onClickBody builds the Bundle
 * and navigates through the adapter's activity.
 */
package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ContactClickListener implements View.OnClickListener {
    final ArrayList contacts;
    final FileDetailItemListAdapter adapter;
    final String field;
    final String title;

    ContactClickListener( FileDetailItemListAdapter adapter, ArrayList contacts, String field, String title) {
        this.adapter = adapter;
        this.contacts= contacts;
        this.field = field;
        this.title = title;
    }

    /**
     * Returns early when the row has no contacts, so tapping an empty row does nothing; contacts
     * must not be null because size() is called on it. The adapter's mCls is read at tap time, not
     * at bind time, so setData must have run before.
     */
    static final void onClickBody( ContactClickListener listener,View view, JoinPoint point) {
        if(listener.contacts.size()==0){
            return;
        }
            Bundle bundle = new Bundle();
            bundle.putString("class", listener.adapter.mCls);
            bundle.putString("field",listener.field);
            bundle.putString("title",listener.title);
            bundle.putString("model","2");
            // The whole contacts list goes to the next screen as one JSON string under
            // selectContact.
            bundle.putString("selectContact", JsonUtils.gsonString(listener.contacts));
            listener.adapter.activity.navigateTo("/p2pscrm/activity/file/create/contact", bundle);
    }

    // 点击经 RepeatClickAspect 防重复处理后再执行 onClickBody
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            aspect.throttleClick(new ContactClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不经包装直接抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Must stay above the static block: static initialisers run in textual order, so this explicit
     * null would otherwise overwrite the value that initJoinPoints sets.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FileDetailItemListAdapter.java", ContactClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.fragment.file.detail.adapter.FileDetailItemListAdapter$2", "android.view.View", "view", "", "void"), 153);
    }

}
