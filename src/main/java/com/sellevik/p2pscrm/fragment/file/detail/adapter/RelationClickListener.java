/*
 * Opens the related-clients screen for a relation row when it is tapped. onClick sends the tap
 * through RepeatClickAspect.throttleClick inside a RelationClickClosure. onClickBody then builds
 * the Bundle from the adapter's current field list, mCls and mClientId, so setData must be called
 * before any tap.
 */
package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RelationClickListener implements View.OnClickListener {
    final String type;
    final int childPosition;
    final FileDetailItemListAdapter adapter;
    RelationClickListener( FileDetailItemListAdapter adapter, String type, int childPosition) {
        this.adapter = adapter;
        this.type = type;
        this.childPosition = childPosition;
    }

    static final void onClickBody( RelationClickListener listener,View view, JoinPoint point) {
        Bundle bundle = new Bundle();
        // Only type "20" rows carry client ids. The row's value is parsed as JSON and its vals
        // entry passed on, so a value of {"vals":"12"} gives client_ids "12"; relation_count rows
        // send no client_ids.
        if("20".equals(listener.type)) {
            Map<String, Object> option_text = JsonUtils.jsonToMap(""+ listener.adapter.fieldList2.get(listener.childPosition).get("value"));
            bundle.putString("client_ids", JsonUtils.getMapStr(option_text,"vals"));
        }
        bundle.putString("type",listener.type);
        bundle.putString("cls",listener.adapter.mCls);
        // A missing title is sent as the text "null" because of the string concatenation.
        bundle.putString("title",listener.adapter.fieldList2.get(listener.childPosition).get("title")+"");
        bundle.putString("client_id", listener.adapter.mClientId);
        listener.adapter.activity.navigateTo("/p2pscrm/activity/file/detail/relationclient", bundle);
    }

    // 点击经 RepeatClickAspect 防重复处理后再执行 onClickBody
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            aspect.throttleClick(new RelationClickClosure(args).linkClosureAndJoinPoint(69648));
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
     * Must come before the static block, since static initialisers run in textual order and this
     * null would otherwise overwrite the join point set by initJoinPoints.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;



    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FileDetailItemListAdapter.java", RelationClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.fragment.file.detail.adapter.FileDetailItemListAdapter$3", "android.view.View", "view", "", "void"), 244);
    }


}
