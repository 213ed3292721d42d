/*
 * Opens the goods selection screen for one group of one channel when that group's goods row is
 * tapped. onClick builds an AspectJ join point and passes a closure to
 * RepeatClickAspect.throttleClick. The closure's run is the only caller of onClickBody, which does
 * the actual work. All fields are captured when configList draws the row, so the bundle carries
 * that moment's channel id, group index and goods maps.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.core.SerializableMap;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DoctorChannelActivity$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final DoctorChannelActivity activity;
    final int isClickFlag;
    final String channelId;
    final int index;
    final String goodsLevel;
    final String isSingleSelect;
    final Map channelSelectGoodsNumSon;
    final Map selectGoods;

    DoctorChannelActivity$4(DoctorChannelActivity activity, int isClickFlag, String channelId, int index, String goodsLevel, String isSingleSelect, Map channelSelectGoodsNumSon, Map selectGoods) {
        this.activity = activity;
        this.isClickFlag = isClickFlag;
        this.channelId = channelId;
        this.index = index;
        this.goodsLevel = goodsLevel;
        this.isSingleSelect = isSingleSelect;
        this.channelSelectGoodsNumSon = channelSelectGoodsNumSon;
        this.selectGoods = selectGoods;
    }

    /**
     * Does nothing when the activity's isClick rejects the row's is_click flag, for example in
     * read-only model "2".
     */
    static final void onClickBody(DoctorChannelActivity$4 listener, View view, JoinPoint joinPoint) {
        if (listener.activity.isClick(listener.isClickFlag)) {
            Bundle bundle = new Bundle();
            bundle.putString("title", listener.activity.mTitle);
            bundle.putString("class", listener.activity.cls);
            // Sent as "channelId-index", e.g. "12-3"; when the result event comes back,
            // receiveEvent splits it on "-" to find the group to update.
            bundle.putString("client_custom_id", listener.channelId + "-" + listener.index);
            // Concatenating with "" turns a null value into the text "null" rather than a null
            // entry.
            bundle.putString("goods_level", "" + listener.goodsLevel);
            bundle.putString("is_single_select", "" + listener.isSingleSelect);
            bundle.putString("select_range", "" + listener.activity.select_range);
            bundle.putString("goods_level", "" + listener.goodsLevel);
            bundle.putString("from", "type24");
            bundle.putString("client_id", listener.activity.mClient_id);
            bundle.putString("hospital_id", listener.activity.hospital_id);
            // Both maps are wrapped as SerializableMap so they can travel in the bundle;
            // channelSelectGoodsNumSon is the channel's goods-id map that configList fills.
            bundle.putSerializable("channel_select_goods_num", new SerializableMap(listener.channelSelectGoodsNumSon));
            bundle.putSerializable("map", new SerializableMap(listener.selectGoods));
            listener.activity.navigateTo("/p2pscrm/activity/file/select/SelectGoodsVarieties", bundle);
        }

    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = new Object[]{this, view, joinPoint};
            aspect.throttleClick(new DoctorChannelActivity$4$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchecked: the cast to T is erased, so checked exceptions leave
     * onClick without a throws clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DoctorChannelActivity.java", DoctorChannelActivity$4.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.select.DoctorChannelActivity$4", "android.view.View", "view", "", "void"), 594);
    }
}
