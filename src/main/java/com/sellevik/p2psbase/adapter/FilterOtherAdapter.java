/*
 * Backs a list of filter options and tracks the chosen ones in tempMap, keyed by the string form
 * of each item's id. The header filter's type picks the mode. With "1" or "5", each click replaces
 * the selection. With any other value, clicks toggle items in and out. setData swaps the list and
 * can reset the selection to the empty-id entry alone. getView reads tempMap to style each option,
 * and its click handler updates tempMap and redraws.
 */
package com.sellevik.p2psbase.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellevik.p2psbase.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterOtherAdapter extends BaseAdapter {

	private Activity mContent;
	private List<Map<String, Object>> data;
	// 类型 1、5单选 其它多选
	String type = "", field = "";


	public FilterOtherAdapter(Activity mContext, List<Map<String, Object>> data, Map<String, Object> headFilter) {
		this.data = data;
		mContent = mContext;

		// 类型 1、5单选 其它多选
		type = "" + JsonUtils.getMapStr(headFilter, "type");
		field = "" + JsonUtils.getMapStr(headFilter, "field");
	}

	/**
	 * Scene "22" makes getView fall back to an item's name when its value is empty.
	 */
	private  String scene="";
	/**
	 * Selected items keyed by "" + id, so an item without an id is stored under "null". The "" key
	 * marks the empty-id option. It is public, so code outside the adapter can read or change the
	 * selection.
	 */
	public Map<String, Object> tempMap = new HashMap<>();
	private boolean isTime = false;

	//替换数据源
	//is_cleart判断是否清除缓存数据
	public void setData(List<Map<String, Object>> data,String p_scene,boolean is_cleart) {
		this.data = data;
		this.scene=p_scene;
		// Clearing leaves one entry under the empty key, so after a reset the empty-id option
		// shows as selected until a real id is added in multi mode.
		if (is_cleart){
			Map<String, Object> map = new HashMap<>();
			map.put("", new HashMap<String, Object>());
			tempMap.clear();
			tempMap.putAll(map);
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    final Map<String, Object> map = data.get(position);
		if (convertView == null) {
			convertView = View.inflate(mContent, R.layout.item_select, null);
			// Runs only when a new row is inflated, so an item map gets a reference to the shared
			// selection only if its row was created fresh, not when a recycled view is reused.
			map.put("tempMap", tempMap);
		}
		final TextView tv = convertView.findViewById(R.id.tv_select);
		String p2pstextcontent=JsonUtils.getMapStr(map, "value");
		if ("22".equals(scene)&&StringUtil.isEmpty(p2pstextcontent)){
			p2pstextcontent=JsonUtils.getMapStr(map, "name");
		}
        tv.setSelected(true);
        tv.setText(p2pstextcontent);

		// Example: right after setData(list, s, true), only the item whose id is "" matches here
		// and gets the selected background and blue text.
		if (tempMap.containsKey("" + map.get("id"))) {
			tv.setBackgroundResource(R.drawable.action_radio_btn_screen_select);
			tv.setTextColor(mContent.getResources().getColor(R.color.blue_base));
		} else {
			tv.setBackgroundResource(R.drawable.action_radio_btn_screen_un_select);
			tv.setTextColor(mContent.getResources().getColor(R.color.black));
		}
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Types 1 and 5 keep at most one selection, and only they notify the listener,
				// with a clickData map holding field and the item map.
				if ("1".equals(type) || "5".equals(type)) {
					tempMap.clear();
					tempMap.put("" + map.get("id"), map);
					if (mClickListener2 != null) {
						Map<String, Object> clickData = new HashMap<>();
						clickData.put("field", field);
						clickData.put("map", map);
						mClickListener2.onItemClick(view, position, clickData);
					}
					notifyDataSetChanged();
				} else {// 多选
					// Clicking the option with an empty id wipes every other choice so it stands
					// alone.
					if (StringUtil.isEmpty("" + map.get("id"))) {
						tempMap.clear();
						tempMap.put("" + map.get("id"), map);
						notifyDataSetChanged();
					} else {
						// Clicking a selected id again removes it. Removing the last one leaves
						// tempMap empty, with no fallback to the empty-id entry.
						if (tempMap.containsKey("" + map.get("id"))) {
							tempMap.remove("" + map.get("id"));
						} else {
							tempMap.put("" + map.get("id"), map);
							// Adding any real id drops the empty-id entry; e.g. {"": m} plus a
							// click on id 7 gives {"7": m7}.
							if (tempMap.containsKey("")) {
								tempMap.remove("");
							}
						}
						notifyDataSetChanged();
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Set only through setonItemClickListener. If it is left null, single-select clicks still
	 * update the selection, just without a callback.
	 */
	OnItemClickListener2 mClickListener2;

	public void setonItemClickListener(OnItemClickListener2 clickListener2) {
		this.mClickListener2 = clickListener2;
	}
}
