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
    /**
     * Static join-point description for onClick, created once when the class is initialised.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final PhotoSelectWidgetAdapter this$0;
    final String val$id;
    final Map val$map;
    final ImageView val$select;
    final int val$childPosition;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PhotoSelectWidgetAdapter.java", PhotoSelectWidgetAdapter$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.adapter.PhotoSelectWidgetAdapter$2",
                        "android.view.View", "view", "", "void"), 178);
    }

    PhotoSelectWidgetAdapter$2(PhotoSelectWidgetAdapter photoSelectWidgetAdapter, String str,
            Map map, ImageView imageView, int i) {
        this.this$0 = photoSelectWidgetAdapter;
        this.val$id = str;
        this.val$map = map;
        this.val$select = imageView;
        this.val$childPosition = i;
    }

    /**
     * Sets isClick first so that a rebind no longer restores "fieldMap" defaults.
     */
    static final void onClick_aroundBody0(PhotoSelectWidgetAdapter$2 listener, View view, JoinPoint point) {
        listener.this$0.isClick = true;
        // Single choice replaces the selection and redraws every row. The listener and USRVAL are
        // then updated when the last row rebinds, not here.
        if ("24".equals(listener.this$0.type)) {
            listener.this$0.singleSelect.clear();
            listener.this$0.singleSelect.put(listener.val$id, listener.val$map);
            listener.this$0.notifyDataChanged();
            return;
        }
        // Multiple choice toggles this id and updates only this row's icon, without redrawing the
        // list.
        if (listener.this$0.multipleSelect.containsKey(listener.val$id)) {
            listener.this$0.imageviewSelect(listener.this$0.type, listener.val$select, false);
            JsonUtils.delMapElement(listener.this$0.multipleSelect, listener.val$id);
        } else {
            listener.this$0.imageviewSelect(listener.this$0.type, listener.val$select, true);
            listener.this$0.multipleSelect.put(listener.val$id, listener.val$map);
        }
        // USRVAL is refreshed only when a listener is set. Without one, the field keeps its
        // previous value even though the selection has changed.
        if (listener.this$0.mClickListener2 != null) {
            listener.this$0.mClickListener2.onItemClick(view, listener.val$childPosition, listener.this$0.multipleSelect);
            listener.this$0.field.put(BaseConstants.USRVAL, JsonUtils.gsonString(listener.this$0.multipleSelect));
        }
    }

    @Override
    public void onClick(View view) {
        // Same throttling path as the image click. The args order must match AjcClosure1.run.
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            aspect.throttleClick(new PhotoSelectWidgetAdapter$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rethrows any Throwable without declaring it, so checked exceptions from the aspect reach the
     * caller unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
