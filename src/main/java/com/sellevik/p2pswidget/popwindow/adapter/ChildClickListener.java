/*
 * Handles a click on one region row of RegionPopWindowAdapter. onClick builds an AspectJ join
 * point and passes a ChildClickClosure to RepeatClickAspect.throttleClick. When the closure runs,
 * clickBody stores the clicked region's id as the adapter's selection, redraws, and reports the
 * click to the adapter's item listener with "select" set to "1". The static join-point description
 * is built once when the class loads and is shared by every instance.
 */
package com.sellevik.p2pswidget.popwindow.adapter;

import android.os.Bundle;
import android.view.View;

import com.coorchice.library.utils.LogUtils;
import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChildClickListener implements View.OnClickListener {
    final int childPosition;
    final RegionPopWindowAdapter adapter;
    /**
     * Set only by initJoinPoints from the static initializer, then reused by each onClick call to
     * build a per-click join point.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    private static void initJoinPoints() {
        Factory factory = new Factory("RegionPopWindowAdapter.java", ChildClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.popwindow.adapter.RegionPopWindowAdapter$1", "android.view.View", "view", "", "void"), 161);
    }

    static {
        initJoinPoints();
    }

    ChildClickListener(RegionPopWindowAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }


    /**
     * Writes the adapter's package-private fields directly. mLayers sets how deep the region tree
     * is walked: 1 indexes provinces by childPosition, 2 indexes cities under mProvinceIndex, and
     * 3 indexes counties under mProvinceIndex and mCityIndex. With any other layer value the
     * selection is left unchanged, but the listener is still told.
     */
    static final void clickBody(ChildClickListener listener, View view, JoinPoint point) {
        // Without an item listener, a click does nothing at all, not even a selection change.
        if (listener.adapter.mOnItemClickListener != null) {
            try {
                switch (listener.adapter.mLayers) {
                    case 1:
                        listener.adapter.selectId = listener.adapter.mList.getData().getRegionList().get(listener.childPosition).getRegion_id();
                        // Redrawing lets onBindChildViewHolder recompute each row's highlight from
                        // the new selectId.
                        listener.adapter.notifyDataChanged();
                        break;
                    case 2:
                        listener.adapter.selectId = listener.adapter.mList.getData().getRegionList().get(listener.adapter.mProvinceIndex).getChild().get(listener.childPosition).getRegion_id();
                        listener.adapter.notifyDataChanged();
                        break;
                    case 3:
                        listener.adapter.selectId = listener.adapter.mList.getData().getRegionList().get(listener.adapter.mProvinceIndex).getChild().get(listener.adapter.mCityIndex).getChild().get(listener.childPosition).getRegion_id();
                        listener.adapter.notifyDataChanged();
                        break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("select", "1");
                listener.adapter.mOnItemClickListener.onItemClick(view, listener.childPosition, bundle);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }

    // Routed through RepeatClickAspect to throttle repeated clicks
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The closure holds this listener, the view and the join point in that order, and
            // ChildClickClosure.run casts them back by position.
            aspect.throttleClick(new ChildClickClosure(new Object[]{this, view, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable unchecked, since onClick declares no exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
