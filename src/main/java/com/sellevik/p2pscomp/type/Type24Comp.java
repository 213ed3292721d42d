/*
 * Renders one form row whose value is chosen on a separate screen reached by route. initData reads
 * the field definition and the arguments, including "class" and "hospital_id", and styles the
 * title, while the click handler sends the whole definition map mData to that screen. setVal
 * stores the returned "saveData" map as the selection and also puts it into mData under
 * "valueList", so the next navigation carries the current choice. isRequired and getType24Data
 * read saveData, and getType24NameVal reads the displayed text.
 */
package com.sellevik.p2pscomp.type;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class Type24Comp extends BaseComponent {
	private LinearLayout mItemView;
	private IconTextView mIctvNext;
	private IconTextView mIctvTitle;
	private IconTextView mIctvContent;

	/**
	 * Shared with the picker on each click and changed by setVal.
	 */
	Map<String, Object> mData = new LinkedTreeMap<String, Object>();

	String mTitle;
	private String mField;
	private int mIs_required;
	private int mIs_custom;
	private String mClient_custom_id;
	private String from;
	private String is_keypoint;
	String isClick;
	String mOperate;
	String mClientId;
	private String goods_level;
	String mCls;
	/**
	 * The current selection. It stays empty until setVal supplies one.
	 */
	private Map<String, Object> saveData = new LinkedTreeMap<String, Object>();
	String hospital_id;

	@Override
	public void prepareComponent() {
		findView();
		initData();
		initEvent();
	}

	private void findView() {
		mItemView = (LinearLayout) f(mView, R.id.ll_crm_item_create_file);
		mIctvNext = (IconTextView) f(mView, R.id.ictv_crm_item_create_file_next);
		mIctvTitle = (IconTextView) f(mView, R.id.ictv_crm_item_create_file_type0_title);
		mIctvContent = (IconTextView) f(mView, R.id.ictv_crm_item_create_file_type0_val);
	}

	private void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			SerializableMap sbjt = (SerializableMap) bundle.getSerializable("data");
			mOperate = bundle.getString("operate");
			mCls = bundle.getString("class");
			if (sbjt != null) {
				mData = sbjt.getMap();
			}
			mTitle = JsonUtils.getMapStr(mData, "title");
			mField = JsonUtils.getMapStr(mData, "field");
			isClick = JsonUtils.getMapStr(mData, "is_click");
			is_keypoint = JsonUtils.getMapStr(mData, "is_keypoint");
			goods_level = JsonUtils.getMapStr(mData, "goods_level");
			mClientId = bundle.getString("client_id");
			hospital_id = bundle.getString("hospital_id", "");
			mIs_required = StringUtil.parseInt("" + JsonUtils.getMapStr(mData, "is_required"));
			mIs_custom = StringUtil.parseInt("" + JsonUtils.getMapStr(mData, "is_custom"));
			mClient_custom_id = JsonUtils.getMapStr(mData, "client_custom_id");
			from = bundle.getString("from", "");

			// When "from" is "hospital_dev", the row is always clickable and never highlighted.
			if ("hospital_dev".equals(from)) {
				isClick = "1";
				is_keypoint = "0";
			}
			String tip_words = JsonUtils.getMapStr(mData, "tip_words");
			if (mIs_required == 1) {
				mIctvTitle.setTextLeft("*");
			} else {
				mIctvTitle.setTextLeft(" ");
			}
			String info = JsonUtils.getMapStr(mData, "option_text");
			// Each option goes on its own line, so "A,B" is shown as two lines.
			if (info.contains(",")) {
				info = info.replace(",", "\n");
			}
			mIctvContent.setText(info);
			if (StringUtil.isNotEmpty(tip_words)) {
				mIctvContent.setHint(tip_words);
			} else {
				mIctvContent.setHint(R.string.please_choose);
			}

			mIctvTitle.setTextRight(mTitle);
			if ("1".equals(is_keypoint)) {
				mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.red));
				mIctvTitle.setTextRightStyle(Typeface.BOLD);
			} else {
				mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.base_text_black_color));
				mIctvTitle.setTextRightStyle(Typeface.NORMAL);
			}
			// saveData is not filled from the field's value here, so a required row reports
			// missing until setVal runs.
			initEditData();
			mIctvNext.setVisibility(View.VISIBLE);
			// Edit mode with "is_click" set to "0" disables the text and clears the hint.
			if ("2".equals(mOperate) && "0".equals(isClick)) {
				mIctvContent.setEnabled(false);
				mIctvContent.setHint("");
			}
		}

	}

	private void initEditData() {

		JsonUtils.getMapStr(mData, "value");

	}

	private void initEvent() {
		mItemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same read-only condition as in initData, so a disabled row never navigates.
				if ("2".equals(mOperate) && "0".equals(isClick)) {
					return;
				}
				Bundle info = new Bundle();
				info.putString("title", mTitle);
				info.putString("class", mCls);
				info.putString("client_id", mClientId);
				info.putString("hospital_id", hospital_id);
				info.putString("mOperate", mOperate);
				// mData includes any "valueList" stored by an earlier setVal.
				info.putSerializable("data", new SerializableMap(mData));
				navigateTo("/p2pscrm/activity/file/select/DoctorChannel", info);

			}
		});
	}

	public void setVal(Map<String, Object> sData, String client_custom_id) {
		// Calls that carry another row's client_custom_id are ignored.
		if (mClient_custom_id.equals(client_custom_id)) {
			// The result map carries the selection under "saveData" and the display text under
			// "show_name"; a missing selection becomes an empty map.
			Map<String, Object> valueList = JsonUtils.getMap(sData, "saveData");
			String info = JsonUtils.getMapStr(sData, "show_name");
			if (valueList == null) {
				valueList = new LinkedTreeMap<String, Object>();
			}
			saveData = valueList;
			mData.put("valueList", valueList);
			mIctvContent.setText(info);
		}
	}

	public boolean isRequired() {
		// Returns true when the check fails and shows a toast naming the title.
		if (saveData.size() == 0 && mIs_required == 1) {
			ToastUtils.normal(ResUtils.formatString(R.string.type_tips, mTitle));
			return true;
		}
		return false;
	}

	/**
	 * When is_custom is 1, "data" is JSON with the definition fields, the displayed text as
	 * option_text and saveData as vals; otherwise saveData is serialized on its own.
	 */
	public Bundle getType24Data() {
		Bundle bundle = new Bundle();
		bundle.putString("field", mField);
		bundle.putString("is_custom", StringUtil.checkVal(mIs_custom + ""));
		String dataString = "";
		if ("1".equals(mIs_custom + "")) {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("client_custom_id", JsonUtils.getMapStr(this.mData, "client_custom_id"));
			data.put("title", "" + JsonUtils.getMapStr(this.mData, "title"));
			data.put("is_required", JsonUtils.getMapStr(this.mData, "is_required"));
			data.put("type", JsonUtils.getMapStr(this.mData, "type"));
			data.put("client_custom_options_id", "");
			data.put("option_text", (mIctvContent.getText() + "").trim());
			data.put("vals", saveData);
			dataString = JsonUtils.gsonString(data);
		} else {
			dataString = JsonUtils.gsonString(saveData);
		}
		bundle.putString("data", dataString);
		return bundle;
	}

	/**
	 * 得到总的字段
	 */
	public Map<String, Object> getType24NameVal() {
		Map<String, Object> data = new LinkedTreeMap<String, Object>();
		// Uses the displayed text, which is either option_text or the "show_name" given to setVal.
		data.put(mField, (mIctvContent.getText() + "").trim());
		return data;
	}

	@Override
	public int bindLayoutID() {
		return R.layout.item_create_file_type_0;
	}

	@Override
	public void refreshComponent(Map<String, Object> refresh, Boolean hax) {
	}

}
