/*
 * Binds article maps, keyed by title, abstract and periodical, into rows of one layout. It wires
 * each row's ll_click_article view to an ArticalAdapterClickListener, which hands the row map to
 * the base adapter's onItemClickLister.
 */
package com.sellevik.p2pscrm.activity.platform.adapter;

import android.content.Context;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;

import java.util.List;
import java.util.Map;

public class ArticalAdapter extends MyBaseAdapter<Map<String, Object>> {

	public ArticalAdapter(Context mContext, List<Map<String, Object>> data) {
		super(mContext, data);
	}

	@Override
	public int getChildLayout(int childType) {
		return R.layout.item_article;
	}

	@Override
	public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int position) {
		Map<String, Object> map = data.get(position);

		TextView tv_title = (TextView) holder.get(R.id.tv_title);
		TextView tv_desc = (TextView) holder.get(R.id.tv_desc);
		TextView tv_desc_from = (TextView) holder.get(R.id.tv_desc_from);

		// Concatenating with a string turns a missing value into the text "null" instead of
		// throwing.
		tv_title.setText(map.get("title") + "");
		tv_desc.setText(map.get("abstract") + "");
		// The periodical follows a fixed label; a missing one also shows as "null".
		tv_desc_from.setText("发布于 : " + map.get("periodical"));

		holder.get(R.id.ll_click_article).setOnClickListener(new ArticalAdapterClickListener(this, map));

	}
}
