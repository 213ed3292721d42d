/*
 * Renders one form row for picking goods varieties. prepareComponent binds the views, then
 * initData reads the field definition and the "operate", "client_id" and "from" arguments, styles
 * the title, and seeds selectGoods from the comma-separated ids in the field's stored value.
 * Tapping the row opens a picker route and passes it the current selection; setVal later replaces
 * selectGoods, rebuilds the comma-joined id string goodLists and shows the chosen names.
 * isRequired, getType23Data and getType23NameVal all read this shared state when the form is
 * collected.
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
import java.util.Set;

public class Type23Comp extends BaseComponent {
	private LinearLayout mItemView;
	private IconTextView mIctvNext;
	private IconTextView mIctvTitle;
	private IconTextView mIctvContent;

	/**
	 * Field definition taken from the "data" argument. It starts empty so the getMapStr reads in
	 * initData still run when that argument is absent.
	 */
	private Map<String, Object> mData = new LinkedTreeMap<String, Object>();

	String mTitle;
	private String mField;
	/**
	 * Parsed from "is_required"; 1 adds a "*" before the title and lets isRequired report an empty
	 * selection.
	 */
	private int mIs_required;
	private int mIs_custom;
	String mClient_custom_id;
	private String from;
	private String is_keypoint;
	/**
	 * "0" together with operate "2" makes the row read-only, both in initData and in the click
	 * handler.
	 */
	String isClick;
	String mOperate;
	String mClientId;
	/**
	 * "99" or "1" makes setVal show each name followed by its spec; it is also sent to the picker
	 * and included in the custom payload.
	 */
	String goods_level;
	//由规格品种信息组成的Map
	Map<String, Object> selectGoods = new LinkedTreeMap<String, Object>();
	//规格品种id
	private StringBuilder goodLists = new StringBuilder();


	/**
	 * findView must run before initData, which writes into the views it binds.
	 */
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
		// Without arguments nothing is read, so the fields keep null or 0 and the views keep their
		// layout defaults.
		if (bundle != null) {
			SerializableMap sbjt = (SerializableMap) bundle.getSerializable("data");
			mOperate = bundle.getString("operate");
			if (sbjt != null) {
				mData = sbjt.getMap();
			}
			mTitle = JsonUtils.getMapStr(mData, "title");
			mField = JsonUtils.getMapStr(mData, "field");
			isClick = JsonUtils.getMapStr(mData, "is_click");
			is_keypoint = JsonUtils.getMapStr(mData, "is_keypoint");
			goods_level = JsonUtils.getMapStr(mData, "goods_level");
			mClientId = bundle.getString("client_id");
			// Prefixing an empty string turns a null return into the text "null", so parseInt
			// never receives null.
			mIs_required = StringUtil.parseInt("" + JsonUtils.getMapStr(mData, "is_required"));
			mIs_custom = StringUtil.parseInt("" + JsonUtils.getMapStr(mData, "is_custom"));
			mClient_custom_id = JsonUtils.getMapStr(mData, "client_custom_id");
			from = bundle.getString("from", "");

			// When "from" is "hospital_dev", the row is always clickable and never highlighted,
			// whatever the definition says.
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
			// Seeds only selectGoods and goodLists; the text shown stays option_text until setVal
			// runs.
			initEditData();
			mIctvNext.setVisibility(View.INVISIBLE);
			// Edit mode with "is_click" set to "0" disables the text and clears the hint so an
			// empty value shows no prompt.
			if ("2".equals(mOperate) && "0".equals(isClick)) {
				mIctvContent.setEnabled(false);
				mIctvContent.setHint("");
			}
		}
	}

	/**
	 * 进入编辑初始化集合数据
	 */
	private void initEditData() {
		// "value" holds a JSON string whose "vals" entry lists ids. For example, "12,,34" splits
		// into "12", "" and "34".
		String value = JsonUtils.getMapStr(mData, "value");
		Map<String, Object> vMap = JsonUtils.jsonToMap(value);
		String vals = JsonUtils.getMapStr(vMap, "vals");
		String[] strId = vals.split(",");
		//初始化规格品种字段：id-规格品种ID，name-规格品种名称，spec-规格品种规格
		selectGoods = new LinkedTreeMap<String, Object>();
		for (int i = 0; i < strId.length; i++) {
			// Empty pieces from doubled or trailing commas are skipped, and a repeated id
			// collapses into one key.
			if (StringUtil.isNotEmpty(strId[i])) {
				// Empty maps act as placeholders, so names and specs are unknown here but
				// isRequired already sees a non-empty selection.
				selectGoods.put(strId[i], new LinkedTreeMap<String, Object>());
			}
		}
		//规格品种ID 组成的字符串
		goodLists = new StringBuilder();
		Set<String> set = selectGoods.keySet();
		// LinkedTreeMap keeps insertion order, so the ids are joined in the order they appeared in
		// "vals".
		for (String tmpClientId : set) {
			StringUtil.append(goodLists, tmpClientId, ",");
		}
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
				info.putString("client_custom_id", mClient_custom_id);
				info.putString("goods_level", goods_level);
				info.putString("client_id", mClientId);
				// The picker receives the current selection so it can start from it.
				info.putSerializable("map", new SerializableMap(selectGoods));
				navigateTo("/p2pscrm/activity/file/select/SelectGoodsVarieties", info);

			}
		});
	}

	public void setVal(Map<String, Object> goods, String client_custom_id) {
		// Calls that carry another row's client_custom_id are ignored.
		if (mClient_custom_id.equals(client_custom_id)) {
			if (goods == null) {
				// A null result clears the selection and leaves the content text empty.
				goods = new LinkedTreeMap<String, Object>();
			}
			selectGoods = goods;
			//规格品种名称
			StringBuilder mString = new StringBuilder();
			//规格品种ID 组成的字符串
			goodLists = new StringBuilder();
			Set<String> set = goods.keySet();
			for (String tmpClientId : set) {
				// Each value must be a map holding at least "name", and "spec" when goods_level
				// asks for it.
				Map<String, Object> tmpGoods = (Map<String, Object>) goods.get(tmpClientId);
				if ("99".equals(goods_level) || "1".equals(goods_level)) {
					// For example, name "X" with spec "10mg" appends the line "X 10mg".
					StringUtil.append(mString, JsonUtils.getMapStr(tmpGoods, "name") + " " + JsonUtils.getMapStr(tmpGoods, "spec"), "\n");
				} else {
					StringUtil.append(mString, JsonUtils.getMapStr(tmpGoods, "name"), "\n");
				}
				StringUtil.append(goodLists, tmpClientId, ",");
			}
			mIctvContent.setText("" + mString);
		}
	}

	public boolean isRequired() {
		// Returns true when the check fails, meaning the row is required but nothing is selected,
		// and shows a toast naming the title.
		if (selectGoods.size() == 0 && mIs_required == 1) {
			ToastUtils.normal(ResUtils.formatString(R.string.type_tips, mTitle));
			return true;
		}
		return false;
	}

	/**
	 * Builds the submit bundle. When is_custom is 1, "data" is JSON that combines the definition
	 * fields with vals set to goodLists; otherwise it is the bare id string, such as "12,34".
	 */
	public Bundle getType23Data() {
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
			data.put("vals", goodLists);
			data.put("goods_level", goods_level);
			dataString = JsonUtils.gsonString(data);
		} else {
			dataString = goodLists + "";
		}
		bundle.putString("data", dataString);
		return bundle;
	}

	/**
	 * 得到总的字段
	 */
	public Map<String, Object> getType23NameVal() {
		Map<String, Object> data = new LinkedTreeMap<String, Object>();
		// Uses the displayed text, which is either option_text or the names joined by line breaks.
		data.put(mField, (mIctvContent.getText() + "").trim());
		return data;
	}

	@Override
	public int bindLayoutID() {
		return R.layout.item_create_file_type_0;
	}

	/**
	 * This row ignores refresh requests.
	 */
	@Override
	public void refreshComponent(Map<String, Object> refresh, Boolean hax) {

	}

}
