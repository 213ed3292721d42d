/*
 * Handles a tap on a headquarter row as single selection over the adapter's list of maps. The
 * tapped entry's "select" value flips between BaseConstants.SELECT and UNSELECT, and every other
 * entry is set to UNSELECT. The item click listener gets the entry or an empty map, and the list
 * refreshes. As in the other row listeners, onClick passes a closure to RepeatClickAspect, and the
 * logic runs only when that closure runs.
 */
package com.sellevik.p2pscrm.activity.file.select.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Toggles the clicked headquarter and clears all others; the click is routed through RepeatClickAspect to throttle repeated taps.
 */
class SelectChainHeadquarterAdapter$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final SelectChainHeadquarterAdapter adapter;
    final Map<String, Object> item;
    final int clientId;
    final int chilidPos;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("SelectChainHeadquarterAdapter.java", SelectChainHeadquarterAdapter$1.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.file.select.adapter.SelectChainHeadquarterAdapter$1", "android.view.View",
                        "view", "", "void"), 88);
    }

    SelectChainHeadquarterAdapter$1(SelectChainHeadquarterAdapter adapter, Map<String, Object> item, int clientId, int chilidPos) {
        this.adapter = adapter;
        this.item = item;
        this.clientId = clientId;
        this.chilidPos = chilidPos;
    }

    static final void onClick_aroundBody0(SelectChainHeadquarterAdapter$1 listener, View view, JoinPoint joinPoint) {
        SelectChainHeadquarterAdapter adapter = listener.adapter;
        // Without a listener the tap leaves every "select" value unchanged.
        if (adapter.mOnItemClickListener != null) {
            for (int i = 0; i < adapter.allList.size(); i++) {
                Map<String, Object> item = adapter.allList.get(i);
                final int client_id = JsonUtils.getMapInt(item, "client_id");
                // Read on every pass but used only when the ids match, so it is the tapped entry's
                // state at that point in the loop.
                final String select = JsonUtils.getMapStr(listener.item, "select");
                boolean isSelect = false;
                // Matches by client_id read through JsonUtils.getMapInt. Entries that share an id
                // are each flipped and reported.
                if (client_id == listener.clientId) {
                    // An entry whose select equals SELECT becomes unselected. Any other value,
                    // including a missing key, makes it selected.
                    isSelect = !BaseConstants.SELECT.equals(select);
                    // Deselection is reported as a new empty LinkedHashMap rather than null.
                    adapter.mOnItemClickListener.onItemClick(view, listener.chilidPos, isSelect ? listener.item : new LinkedHashMap<String, Object>());
                }
                // Writes into the maps shared with allList, which onBindChildViewHolder reads to
                // set the checkboxes.
                item.put("select", isSelect ? BaseConstants.SELECT : BaseConstants.UNSELECT);
            }
            // Runs once after the loop, so the rows are rebound with every entry already
            // rewritten.
            adapter.notifyDataChanged();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new SelectChainHeadquarterAdapter$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
