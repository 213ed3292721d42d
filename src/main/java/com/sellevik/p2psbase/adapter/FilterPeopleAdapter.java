/*
 * Binds a list of people as selectable rows and records the chosen account_id values as keys of
 * peopleSaveMap, with the constant "account_id" as every value. A row whose account_id is empty
 * acts as the select-all row. Each click edits peopleSaveMap and calls notifyDataSetChanged.
 * Rebinding then draws the checked or unchecked icon depending on whether the row's key is
 * present.
 */
package com.sellevik.p2psbase.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.view.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 人员筛选
 */
public class FilterPeopleAdapter extends MyBaseAdapter<Map<String, Object>> {

	/**
	 * Keys are account_id strings, and "" stands for the select-all row. The size checks below
	 * compare against data.size(), so they rely on each row having a distinct account_id.
	 */
	public HashMap<String, Object> peopleSaveMap = new HashMap<>();


	public FilterPeopleAdapter(Context context, List<Map<String, Object>> data) {
		super(context, data);
	}

	@Override
	public int getChildLayout(int p_viewType) {
		return R.layout.item_filter_people;
	}

	@Override
	public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
		// Rows are taken by childPosition alone; groupPosition is not used.
		final Map<String, Object> map = data.get(childPosition);
		final P2PSTextView name = holder.get(R.id.tv_name);
		final ImageView select = holder.get(R.id.img_select);
		final CircleImageView circleImageView = holder.get(R.id.img_head);
		final String mapStr = JsonUtils.getMapStr(map, "account_id");

		if (peopleSaveMap.containsKey(mapStr)) {
			select.setImageResource(R.drawable.icon_button_selection);
		} else {
			select.setImageResource(R.drawable.icon_button_unchecked);
		}
		IconUtils.setUserHeadImg(circleImageView, JsonUtils.getMapStr(map, "gender"), JsonUtils.getMapStr(map, "head_pic"));
		//联系人存在空岗的名字没有
		String nameStr="";
		// A row shown with the placeholder never equals "全部" below, so its head image stays
		// visible.
		if (StringUtil.isEmpty(""+map.get("realname"))){
			nameStr="空岗 ";
		}else {
			nameStr = JsonUtils.getMapStr(map, "realname");
		}

		// The row labelled "全部" hides its avatar but keeps its space, since INVISIBLE still takes
		// up layout.
		if ("全部".equals(nameStr)){
			circleImageView.setVisibility(View.INVISIBLE);
		}else {
			circleImageView.setVisibility(View.VISIBLE);
		}
		name.setTextLeft(nameStr);
		name.setTextLeftColor(mContext.getResources().getColor(R.color.black));

		holder.get(R.id.ll_click_people).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtil.isEmpty(mapStr)) { // 全选的情况
					// With nothing chosen, the select-all row picks every row's account_id, its
					// own "" included. With anything chosen, it clears everything.
					if (peopleSaveMap.size() == 0) {
						peopleSaveMap.clear();
						for (int i = 0; i < data.size(); i++) {
							String accountid = JsonUtils.getMapStr(data.get(i), "account_id");
							peopleSaveMap.put(accountid, "account_id");
						}
					} else {
						peopleSaveMap.clear();
					}
				} else {
					if (peopleSaveMap.containsKey(mapStr)) {
						JsonUtils.delMapElement(peopleSaveMap, mapStr);
					} else {
						peopleSaveMap.put(mapStr, "account_id");
					}
					// Keeps the "" key in step with the rest. E.g. with 4 rows (select-all plus 3
					// people) and all 3 people picked, size 3 == 4 - 1, so "" is added. Unpicking
					// one then leaves size 3 with "" present, and 3 != 4, so "" is removed.
					if (peopleSaveMap.containsKey("")) {
						if (peopleSaveMap.size() != data.size()) {
							JsonUtils.delMapElement(peopleSaveMap, "");
						}
					} else {
						if (peopleSaveMap.size() == data.size() - 1) {// 其它都已选中时，全选项也选中
							peopleSaveMap.put("", "account_id");
						}
					}
				}
				// Redraws every row, since one click can change the icon of the select-all row as
				// well as the clicked one.
				notifyDataSetChanged();
			}
		});


	}
}
