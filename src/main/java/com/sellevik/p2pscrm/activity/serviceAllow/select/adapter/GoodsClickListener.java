/*
 * Handles a tap on a goods row of SelectServiceGoodsAdapter and toggles that item in the adapter's
 * shared selectGoods map. Each click packs the listener, the view and a fresh join point into
 * GoodsClickListenerAjcClosure1 and passes it to RepeatClickAspect.throttleClick. The closure's
 * run invokes onClick_aroundBody0. That body rejects locked rows with a toast. Otherwise it adds
 * or removes the item under goods_id, gives the adapter's listener the whole map, and asks the
 * adapter to redraw the row, whose checkbox is then set from the map.
 */
package com.sellevik.p2pscrm.activity.serviceAllow.select.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GoodsClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("SelectServiceGoodsAdapter.java", GoodsClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.serviceAllow.select.adapter.SelectServiceGoodsAdapter$1",
                        "android.view.View", "view", "", "void"), 103);
    }

    /**
     * goods is the same map object the adapter holds in its list, so changes made to it on click
     * also change the adapter's data.
     */
    GoodsClickListener(SelectServiceGoodsAdapter adapter, String is_lock, AppCompatCheckBox checkBox, String goods_id, String goods_name, String goods_spec, Map goods, int childPosition, int groupPosition) {
        this.adapter = adapter;
        this.is_lock = is_lock;
        this.checkBox = checkBox;
        this.goods_id = goods_id;
        this.goods_name = goods_name;
        this.goods_spec = goods_spec;
        this.goods = goods;
        this.childPosition = childPosition;
        this.groupPosition = groupPosition;
    }

    final SelectServiceGoodsAdapter adapter;
    final String is_lock;
    final AppCompatCheckBox checkBox;
    final String goods_id;
    final String goods_name;
    final String goods_spec;
    final Map goods;
    final int childPosition;
    final int groupPosition;

    static final void onClick_aroundBody0(GoodsClickListener listener, View view, JoinPoint point) {
        // is_lock is built by string concatenation, so a missing key becomes the text "null" and
        // the row counts as unlocked.
        if ("1".equals(listener.is_lock)) {
            ToastUtils.normal("不能选择此产品");
        } else {
            // A checked box is taken to mean the item is already selected, so it is removed. An
            // unchecked box means the item is added.
            if (listener.checkBox.isChecked()) {
                JsonUtils.delMapElement(listener.adapter.selectGoods, listener.goods_id);
            } else {
                // Example: name "Saline" and spec "500ml" give "Saline  500ml", with two spaces.
                // The value is written into the row's own map before that map joins the selection.
                String goods_name_show = listener.goods_name + "  " + listener.goods_spec;
                listener.goods.put("goods_name_show", goods_name_show);
                listener.adapter.selectGoods.put(listener.goods_id, listener.goods);
            }

            if (listener.adapter.mOnItemClickListener != null) {
                listener.adapter.mOnItemClickListener.onItemClick(listener.checkBox, listener.childPosition, listener.adapter.selectGoods);
            }
            // Rebinding the row sets the checkbox from selectGoods, which is what makes the tick
            // follow the map after the change.
            listener.adapter.notifyChildChanged(listener.groupPosition, listener.childPosition);
        }
    }

    //点击经 RepeatClickAspect 过滤重复点击
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, point};
            aspect.throttleClick(new GoodsClickListenerAjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
