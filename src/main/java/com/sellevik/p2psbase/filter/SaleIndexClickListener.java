/*
 * Selects the first entry of a TypeScreenView's list when clicked, repeating the view's own
 * single-choice handling. It shows the entry's "str" label, writes its "int" id and label into
 * screenValue under the view's key, publishes the result through the listener, and marks the id in
 * the adapter.
 */
package com.sellevik.p2psbase.filter;

import android.view.View;

import com.sellevik.p2pswidget.utils.JsonUtils;

/**
 * 选中列表中的第一项
 */
class SaleIndexClickListener implements View.OnClickListener {
    final TypeScreenView screenView;


    SaleIndexClickListener(TypeScreenView type) {
        screenView = type;
    }

    @Override
    public void onClick(View view) {
        // A null or empty list makes the click do nothing.
        if (screenView.list != null && screenView.list.size() > 0) {
            screenView.setSeletedText("" + screenView.list.get(0).get("str"));
            String key = JsonUtils.getMapStr(screenView.data, "key");

            screenView.screenValue.put(key + "", "" + screenView.list.get(0).get("int"));
            screenView.screenValue.put(key + "_title", "" + screenView.list.get(0).get("str"));
            // money_unit_select is "2" only for the money_unit key and "1" for any other key, the
            // same rule as the adapter click handler in TypeScreenView.
            if ("money_unit".equals(key)) {
                screenView.screenValue.put("money_unit_select", "2");
            } else {
                screenView.screenValue.put("money_unit_select", "1");
            }

            screenView.allData.put("screenValue", screenView.screenValue);
            if (screenView.listener != null) {
                screenView.listener.selectItem(screenView.allData, screenView.screenValue);
            }

            // Marks the entry as selected in the adapter. This is skipped if the adapter is still
            // null, that is, if the view has never been opened.
            if (screenView.adapter != null) {
                screenView.adapter.filterMap.put(screenView.list.get(0).get("int") + "", "");
            }
        }
    }
}
