/*
 * Callback for reporting a chosen item, passed as its key-value map through setClick.
 */
package com.sellevik.p2pswidget.adapter;

import java.util.Map;

public interface OnItemClickLister {

	public void setClick(Map<String, Object> item);
}
