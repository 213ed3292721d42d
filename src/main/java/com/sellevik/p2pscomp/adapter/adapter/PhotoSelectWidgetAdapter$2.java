/*
 * Toggles an option's selection when its row is tapped, routed through RepeatClickAspect the same
 * way as the image click. The body in onClick_aroundBody0 edits the adapter's shared selection
 * maps. In single mode (type "24") it replaces the selection and refreshes the list, and the bind
 * of the last row then reports it. In other modes it toggles one entry in place, swaps that row's
 * icon and reports the whole multi-selection to the adapter's listener.
 */
package com.sellevik.p2pscomp.adapter.adapter;

import android.view.View;
import android.widget.ImageView;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 选项点击：切换选中状态（经过防重复点击切面）
 */
class PhotoSelectWidgetAdapter$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final PhotoSelectWidgetAdapter adapter;
    /**
     * Option id from the row's map, used as the key in the selection maps.
     */
    final String id;
    final Map map;
    final ImageView select;
    final int childPosition;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PhotoSelectWidgetAdapter.java", PhotoSelectWidgetAdapter$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.adapter.PhotoSelectWidgetAdapter$2",
                        "android.view.View", "view", "", "void"), 178);
    }

    PhotoSelectWidgetAdapter$2(PhotoSelectWidgetAdapter adapter, String id,
            Map map, ImageView select, int childPosition) {
        this.adapter = adapter;
        this.id = id;
        this.map = map;
        this.select = select;
        this.childPosition = childPosition;
    }

    static final void onClick_aroundBody0(PhotoSelectWidgetAdapter$2 listener, View view, JoinPoint point) {
        // Marks that the user has chosen, so later binds stop restoring selections from fieldMap.
        listener.adapter.isClick = true;
        if ("24".equals(listener.adapter.type)) {
            // Clearing first keeps at most one entry; the refresh then redraws every row's icon
            // from singleSelect.
            listener.adapter.singleSelect.clear();
            listener.adapter.singleSelect.put(listener.id, listener.map);
            listener.adapter.notifyDataChanged();
            return;
        }
        // Example: with multipleSelect holding "3" and "8", tapping id "8" removes it and shows
        // the unchecked icon, while tapping "5" adds it with its option map as value.
        if (listener.adapter.multipleSelect.containsKey(listener.id)) {
            listener.adapter.imageviewSelect(listener.adapter.type, listener.select, false);
            JsonUtils.delMapElement(listener.adapter.multipleSelect, listener.id);
        } else {
            listener.adapter.imageviewSelect(listener.adapter.type, listener.select, true);
            listener.adapter.multipleSelect.put(listener.id, listener.map);
        }
        if (listener.adapter.mClickListener2 != null) {
            listener.adapter.mClickListener2.onItemClick(view, listener.childPosition, listener.adapter.multipleSelect);
            // USRVAL holds the multi-selection as a JSON string, and it is written only when a
            // listener is set.
            listener.adapter.field.put(BaseConstants.USRVAL, JsonUtils.gsonString(listener.adapter.multipleSelect));
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            aspect.throttleClick(new PhotoSelectWidgetAdapter$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
