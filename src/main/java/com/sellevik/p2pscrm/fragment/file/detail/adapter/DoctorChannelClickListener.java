/*
 * Opens the doctor-channel selection screen for a row when it is tapped. onClick packs the
 * listener, view and a join point into a DoctorChannelClickClosure for
 * RepeatClickAspect.throttleClick. Running the closure reaches onClickBody, which passes the row's
 * title, the adapter's mCls, model "2" and the row's map as data.
 */
package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.core.SerializableMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DoctorChannelClickListener implements View.OnClickListener {
    final String title;
    final int childPosition;
    final FileDetailItemListAdapter adapter;
    DoctorChannelClickListener( FileDetailItemListAdapter adapter, String title, int childPosition) {
        this.adapter = adapter;
        this.title = title;
        this.childPosition = childPosition;
    }

    /**
     * The row map is fetched by childPosition when tapped, not when bound, so it comes from
     * whatever list bindData holds at that moment. It is wrapped in SerializableMap because
     * Bundle.putSerializable takes only a Serializable.
     */
    static final void onClickBody( DoctorChannelClickListener listener,View view, JoinPoint point) {
            Bundle bundle = new Bundle();
            bundle.putString("title",listener.title);
            bundle.putString("class", listener.adapter.mCls);
            bundle.putString("model","2");
            bundle.putSerializable("data",new SerializableMap(listener.adapter.fieldList2.get(listener.childPosition)));
            listener.adapter.activity.navigateTo("/p2pscrm/activity/file/select/DoctorChannel",bundle);
    }

    // 点击经 RepeatClickAspect 防重复处理后再执行 onClickBody
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            aspect.throttleClick(new DoctorChannelClickClosure(args).linkClosureAndJoinPoint(69648));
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
     * Keep this declaration above the static block: initialisers run in textual order, and this
     * null would otherwise replace the value that initJoinPoints assigns.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FileDetailItemListAdapter.java", DoctorChannelClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.fragment.file.detail.adapter.FileDetailItemListAdapter$4", "android.view.View", "view", "", "void"), 280);
    }

}
