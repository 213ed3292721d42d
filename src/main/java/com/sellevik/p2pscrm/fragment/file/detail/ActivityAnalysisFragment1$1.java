/*
 * Receives the response to the fragment's base-info request and rebuilds its list of rows. On
 * success (type 0) it clears ll_item. For each map in the response's "list" array it then inflates
 * a row layout, fills in the counts, name, activity, phone and last-login labels, and wires the
 * row's "more" view to a listener holding that map. The completion, error and timeout callbacks do
 * nothing, so a failed request leaves the earlier rows as they were. The callback reads the
 * fragment's activity and ll_item, so prepareFragment must have bound ll_item before a response
 * arrives.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import android.view.View;
import android.widget.TextView;

import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

class ActivityAnalysisFragment1$1 implements IHttpCallback2 {
	final ActivityAnalysisFragment1 fragment;

	ActivityAnalysisFragment1$1(
			ActivityAnalysisFragment1 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
	}

	@Override
	public void onTimeOut(Throwable e) {
	}

	@Override
	public void onNext(int type, String msg, String response) {
		// Any other type value is ignored, and the existing rows stay on screen.
		if (type == 0) {
			ArrayList list = JsonUtils.getArray(JsonUtils.jsonToMap(response), "list");
			// The list is cleared before rows are added, so a repeated load replaces the rows
			// instead of appending to them; an empty list leaves ll_item empty.
			this.fragment.ll_item.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				Map map = (Map) list.get(i);
				View itemView = View.inflate(this.fragment.activity,
						R.layout.ll_ylt_useing_info, null);
				IconTextView readArticleTv = (IconTextView) itemView
						.findViewById(R.id.ictv_read_article);
				IconTextView questionnaireTv = (IconTextView) itemView
						.findViewById(R.id.ictv_questionnaire);
				IconTextView favoriteArticlesTv = (IconTextView) itemView
						.findViewById(R.id.ictv_favorite_articles);
				IconTextView uploadRecordTv = (IconTextView) itemView
						.findViewById(R.id.ictv_upload_record);
				IconTextView scoreTv = (IconTextView) itemView
						.findViewById(R.id.ictv_score);
				TextView titleNameTv = (TextView) itemView
						.findViewById(R.id.tv_title_name);
				TextView yltDateTv = (TextView) itemView
						.findViewById(R.id.tv_ylt_date);
				TextView yltActivityTv = (TextView) itemView
						.findViewById(R.id.tv_ylt_activity);
				TextView yltPhoneTv = (TextView) itemView
						.findViewById(R.id.tv_ylt_phone);
				titleNameTv.setVisibility(View.VISIBLE);
				readArticleTv.setTextLeft(JsonUtils.getMapStr(map, "read_article_count"));
				questionnaireTv.setTextLeft(JsonUtils.getMapStr(map, "questionnaire_count"));
				favoriteArticlesTv.setTextLeft(JsonUtils.getMapStr(map, "relevance_article_count"));
				uploadRecordTv.setTextLeft(JsonUtils.getMapStr(map, "medical_count"));
				scoreTv.setTextLeft(JsonUtils.getMapStr(map, "score"));
				titleNameTv.setText(JsonUtils.getMapStr(map, "realname"));
				String frequency = JsonUtils.getMapStr(map, "frequency");
				StringBuilder sb = new StringBuilder();
				sb.append("活跃度：");
				// If frequency is "5", the label reads "活跃度：5次". If frequency is empty, only the
				// "活跃度：" prefix is shown, with no count and no unit.
				if (StringUtil.isEmpty(frequency)) {
					frequency = "";
				} else {
					StringBuilder countSb = new StringBuilder();
					countSb.append(frequency);
					countSb.append("次");
					frequency = countSb.toString();
				}
				sb.append(frequency);
				yltActivityTv.setText(sb.toString());
				StringBuilder phoneSb = new StringBuilder();
				phoneSb.append("注册手机号：");
				phoneSb.append(JsonUtils.getMapStr(map, "mobile"));
				yltPhoneTv.setText(phoneSb.toString());
				StringBuilder dateSb = new StringBuilder();
				dateSb.append("最近一次登录：");
				dateSb.append(JsonUtils.getMapStr(map, "near_date"));
				yltDateTv.setText(dateSb.toString());
				itemView.findViewById(R.id.tv_ylt_more)
						.setOnClickListener(new ActivityAnalysisFragment1$1$1(this, map));
				this.fragment.ll_item.addView(itemView);
			}
		}
	}
}
