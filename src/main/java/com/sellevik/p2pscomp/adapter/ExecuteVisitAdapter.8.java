package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2psmap.activity.BaseBaiduMapActivity;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExecuteVisitAdapter extends BaseAdapter {
	private ArrayList<Map<String, Object>> templateFieldMap;
	private Map<String, Object> goodsTemplateMap;
	BaseBaiduMapActivity mExecuteVisitActivity;
	public HashMap<String, Object> materialAllMap; //已选摘资料
	Map<String, Object> allTemplateFieldIdMap;
	OnItemClickListener mOnItemClickListener;

	/**
	 * Product field: shows the chosen product name, optional material count and one row per
	 * product template, and passes clicks to the activity.
	 */
	private void childViewHolderForType18(BaseViewHolder holder, int p1, final int position) { //商品
		LogUtils.debug("childViewHolderForType18");
		IconTextView ictv_title = holder.get(R.id.ictv_crm_item_create_file_type0_title);//标题
		IconTextView ictv_val = holder.get(R.id.ictv_crm_item_create_file_type0_val);
		// The map is shared with the adapter's data list, so every put below changes the field's
		// stored state and not just what is displayed.
		Map<String, Object> map = templateFieldMap.get(position);
		hideWidget(holder, map);
		String is_required = "" + map.get("is_required");
		String is_product_alias = "" + map.get("is_product_alias"); //商品别名
		String templateFieldId = JsonUtils.getMapStr(map, "id");
		String is_choose_categories = JsonUtils.getMapStr(map, "is_choose_categories");
		LinearLayout ll_goods_template = holder.get(R.id.ll_goods_template);
		ll_goods_template.removeAllViews();
		if ("1".equals(is_required)) {
			ictv_title.setTextLeft("*");
		} else {
			ictv_title.setTextLeft(" ");
		}
		ictv_title.setTextRight("" + map.get("title"));
		//提示
		if (StringUtil.isNotEmpty("" + map.get("tip_words"))) {
			ictv_val.setHint("" + map.get("tip_words"));
		}
		holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
		holder.get(R.id.ll_crm_goods).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View p1) {
				mExecuteVisitActivity
						.chooseGoods(map, position, is_product_alias, templateFieldId, is_choose_categories);
			}
		});
		//选择摘资料
		if ("1".equals("" + map.get("is_choose_material"))) {
			holder.get(R.id.ll_material).setVisibility(View.VISIBLE);
			IconTextView tv_goods_material_size = holder.get(R.id.tv_goods_material_size);
			holder.get(R.id.ll_material).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View p1) {
					mExecuteVisitActivity.chooseMaterial(map, position);
				}
			});
			// fieldMap2 holds saved material ids; they are copied into materialAllMap under the
			// row position as a set of ids with empty values.
			if (map.containsKey("fieldMap2")) {
				Map<String, Object> fieldMap2 = JsonUtils.getMap(map, "fieldMap2");
				if (fieldMap2.get("material_id") instanceof ArrayList) {
					ArrayList<String> material_id = (ArrayList<String>) fieldMap2.get("material_id");
					if (material_id != null) {
						if (material_id.size() != 0) {
							// Stored under the USRVAL+"material" key, so the text is still there
							// on rebind after fieldMap2 has no effect.
							map.put(BaseConstants.USRVAL + "material", "已选择" + material_id.size() + "个");
						} else {
							map.put(BaseConstants.USRVAL + "material", "");
						}
						HashMap<String, String> material_temp = new HashMap<>();
						for (int i = 0; i < material_id.size(); i++) {
							material_temp.put("" + material_id.get(i), "");
						}
						materialAllMap.put("" + position, material_temp);
					}
				}
			} else {
				tv_goods_material_size.setText("");
			}
			// "已选择0个" and an empty value both leave the count label blank.
			if ("已选择0个".equals("" + map.get(BaseConstants.USRVAL + "material")) || StringUtil
					.isEmpty("" + map.get(BaseConstants.USRVAL + "material"))) {
				tv_goods_material_size.setText("" + "");
			} else {
				tv_goods_material_size.setText("" + map.get(BaseConstants.USRVAL + "material"));
			}
		} else {
			holder.get(R.id.ll_material).setVisibility(View.GONE);
		}
		//选择商品模板
		if ("1".equals(JsonUtils.getMapStr(map, "is_choose_template"))) {
			if (map.containsKey("fieldMap")) {
				Map<String, Object> fieldMap = JsonUtils.getMap(map, "fieldMap");
				// Marks each template option whose id is among the field's custom_options_id as
				// selected, and counts the fields with a non-empty custom_value as selectCount.
				if (fieldMap.containsKey("template_list") && fieldMap.get("template_list") instanceof ArrayList) {
					ArrayList<Map<String, Object>> goods_template_list = JsonUtils.getArray(fieldMap, "template_list");
					for (int i = 0; i < goods_template_list.size(); i++) {
						ArrayList<Map<String, Object>> field = JsonUtils
								.getArray(goods_template_list.get(i), "field");
						int selectCount = 0;
						for (int fi = 0; fi < field.size(); fi++) {
							Map<String, Object> fiel = field.get(fi);
							if (fiel.containsKey("custom_options_id") && fiel
									.get("custom_options_id") instanceof ArrayList) {
								ArrayList<String> custom_options_id = (ArrayList<String>) fiel
										.get("custom_options_id");
								ArrayList<Map<String, Object>> options = JsonUtils.getArray(fiel, "options");
								if (custom_options_id == null) {
									custom_options_id = new ArrayList<>();
								}
								if (options == null) {
									options = new ArrayList<>();
								}
								for (int j = 0; j < custom_options_id.size(); j++) {
									for (int os = 0; os < options.size(); os++) {
										Map<String, Object> mapOptions = options.get(os);
										if (("" + custom_options_id.get(j))
												.equals("" + mapOptions.get("id"))) {
											mapOptions.put("is_select", "1");
										}
										// custom_value is copied onto every option of the field,
										// whether or not that option is selected.
										mapOptions.put("custom_value", fiel.get("custom_value"));
									}
								}
							}
							if (StringUtil.isNotEmpty("" + fiel.get("custom_value"))) {
								selectCount++;
							}
						}
						goods_template_list.get(i).put("selectCount", selectCount);
					}
					// Parsed template lists are cached per position in goodsTemplateMap, so rows
					// can still be drawn after fieldMap has been removed below.
					goodsTemplateMap.put("" + position, goods_template_list);
				}

			}
			ArrayList<Map<String, Object>> goods_template_list = JsonUtils.getArray(goodsTemplateMap, "" + position);
			// One template row is inflated for each template, and its click passes the whole list
			// together with the tapped index.
			if (goods_template_list.size() > 0) {
				for (int i = 0; i < goods_template_list.size(); i++) {
					final int index = i;
					Map<String, Object> mapGood = goods_template_list.get(i);
					View goods_layout = View.inflate(mContext, R.layout.item_goods_template, null);
					IconTextView tv_goods_template = (IconTextView) goods_layout
							.findViewById(R.id.tv_goods_template);
					IconTextView tv_goods_template_name = (IconTextView) goods_layout
							.findViewById(R.id.tv_goods_template_name);
					tv_goods_template_name.setTextRight(mapGood.get("name") + "关键信息传达");
					//是否必填
					if ("1".equals("" + mapGood.get("is_required"))) {
						tv_goods_template_name.setTextLeft("*");
					} else {
						tv_goods_template_name.setTextLeft(" ");
					}
					if (StringUtil.isNotEmpty("" + mapGood.get("selectCount")) && !"0".equals(
							"" + mapGood.get("selectCount"))) {
						tv_goods_template.setTextLeft("填写" + mapGood.get("selectCount") + "项");
					} else {
						tv_goods_template.setTextLeft("");
					}
					goods_layout.findViewById(R.id.ll_click_goods_template)
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View p1) {
									mExecuteVisitActivity
											.choosedGoodsTemplate(goods_template_list, index, map);
								}
							});
					ll_goods_template.addView(goods_layout);
				}
			}
			if (map.containsKey("fieldMap")) {
				Map<String, Object> fieldMap = JsonUtils.getMap(map, "fieldMap");
				String good_name = JsonUtils.getMapStr(fieldMap, "goods_name");
				String good_alias = JsonUtils.getMapStr(fieldMap, "goods_alias");
				String goodName = good_name;
				// With aliases enabled and an alias present, the name becomes "【alias】name", for
				// example "【A】Aspirin".
				if (StringUtil.isNotEmpty(good_alias) && "1".equals(is_product_alias)) {
					goodName = "【" + good_alias + "】" + good_name;
				}
				map.put(BaseConstants.USRVAL, goodName);
				ArrayList<String> goods_ids = null;
				ArrayList<String> gdIdsTemp = new ArrayList<>();
				if (fieldMap.get("goods_ids") instanceof ArrayList) {
					goods_ids = (ArrayList<String>) fieldMap.get("goods_ids");
				}
				if (goods_ids == null) {
					goods_ids = new ArrayList<>();
				}
				for (int i = 0; i < goods_ids.size(); i++) {
					gdIdsTemp.add("" + goods_ids.get(i));
				}
				map.put(BaseConstants.USRVAL_ID, gdIdsTemp);
				// fieldMap is removed once it has been copied into USRVAL and USRVAL_ID, so saved
				// data is applied only on the first bind and later user edits are not overwritten.
				map.remove("fieldMap");
			}
		}
		// Hidden widgets depend on the string form of the chosen product id list.
		clickHideWidget(holder, map, "" + JsonUtils
				.getMapStr(map, BaseConstants.USRVAL_ID), JsonUtils
				.getMapBool(allTemplateFieldIdMap, templateFieldId));
		ictv_val.setText(StringUtil.checkVal(getUSRVAL(map)));
	}

	private void childViewHolderForType19(BaseViewHolder holder, int p1, final int position) {
		LogUtils.debug("childViewHolderForType19");
		IconTextView ictv_title = holder.get(R.id.ictv_crm_item_create_file_type0_title);//标题
		IconTextView ictv_val = holder.get(R.id.ictv_crm_item_create_file_type0_val);
		LinearLayout mLayout = holder.get(R.id.ll_crm_type19_add_val);
		final Map<String, Object> map = templateFieldMap.get(position);
		hideWidget(holder, map);
		String is_required = "" + map.get("is_required");
		holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
		mLayout.setVisibility(View.GONE);
		ictv_val.setVisibility(View.VISIBLE);
		if ("1".equals(is_required)) {
			ictv_title.setTextLeft("*");
		} else {
			ictv_title.setTextLeft(" ");
		}
		ictv_title.setTextRight("" + map.get("title"));
		//提示
		if (StringUtil.isNotEmpty("" + map.get("tip_words"))) {
			ictv_val.setHint("" + map.get("tip_words"));
		}
		// Doctors picked in this session (USRVAL2) take priority over the saved doctor_list in
		// fieldMap.
		Object doctors = map.get(BaseConstants.USRVAL2);
		ArrayList<Map<String, Object>> doctorList = new ArrayList<>();
		if (doctors != null && doctors instanceof ArrayList) {
			doctorList = (ArrayList<Map<String, Object>>) doctors;
		} else if (map.containsKey("fieldMap")) {
			Map<String, Object> fieldMap = JsonUtils.getMap(map, "fieldMap");
			doctorList = JsonUtils.getArray(fieldMap, "doctor_list");
		}
		mLayout.removeAllViews();
		// Once doctors are selected, the plain value text and the arrow give way to one row per
		// doctor; only the first row shows the arrow and the count, and the last row has no
		// divider.
		if (doctorList.size() > 0) { //已选择医生
			ictv_val.setVisibility(View.GONE);
			holder.setVisible(R.id.ictv_crm_item_create_file_next, View.GONE);
			mLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < doctorList.size(); i++) {
				View view = View
						.inflate(mExecuteVisitActivity, R.layout.item_select_doctor_widget, null);
				IconTextView ictv_item_doctor_name = (IconTextView) view
						.findViewById(R.id.ictv_item_doctor_name);
				TextView tv_client_name = (TextView) view.findViewById(R.id.tv_client_name);
				View line_view = view.findViewById(R.id.line_view);
				TextView tv_select_doctor_num = (TextView) view
						.findViewById(R.id.tv_select_doctor_num);
				LinearLayout ll_select_doctor_num = (LinearLayout) view
						.findViewById(R.id.ll_select_doctor_num);
				IconTextView ictv_crm_item_create_file_next = (IconTextView) view
						.findViewById(R.id.ictv_crm_item_create_file_next);
				ictv_crm_item_create_file_next.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
				line_view.setVisibility(doctorList.size() - 1 == i ? View.GONE : View.VISIBLE);
				if (i == 0) {
					ll_select_doctor_num.setVisibility(View.VISIBLE);
					tv_select_doctor_num.setText(
							ResUtils.formatString(R.string.select_doctor_format, "" + doctorList.size()));
				} else {
					ll_select_doctor_num.setVisibility(View.GONE);
				}
				ictv_item_doctor_name.setTextLeft(JsonUtils.getMapStr(doctorList.get(i), "doctor_name"));
				ictv_item_doctor_name.setTextRight(
						"  " + JsonUtils.getMapStr(doctorList.get(i), "doctor_position") + "  " + JsonUtils
								.getMapStr(doctorList.get(i), "doctor_title") + "【" + JsonUtils
								.getMapStr(doctorList.get(i), "standard_name") + "】");
				tv_client_name.setText(JsonUtils.getMapStr(doctorList.get(i), "client_name"));
				mLayout.addView(view);
			}
		} else {
			ictv_val.setText(getUSRVAL(map));
		}
		// A final copy is needed so the anonymous listener can capture the list.
		final ArrayList<Map<String, Object>> selectedDoctors = doctorList;
		holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View p1) {
				mExecuteVisitActivity.choseCustomer(map, position, selectedDoctors);
			}
		});
	}

	private void childViewHolderForType20(BaseViewHolder holder, int p1, final int position) {
		LogUtils.debug("childViewHolderForType20");
	}

	private void childViewHolderForType22(BaseViewHolder holder, int p1, final int position) { //选择
		LinearLayout optionLayout = holder.get(R.id.ll_container);
		final Map<String, Object> map = templateFieldMap.get(position);
		hideWidget(holder, map);
		LinearLayout container = optionLayout;
		container.removeAllViews();
		// "type" decides the rendering below: "22" draws single-choice options, any other value
		// draws multi-select checkboxes.
		String type = "" + map.get("type");
		addType(R.layout.item_create_file_type_22, container, map, type, holder, false);
	}

	final void addType(int itemLayout, LinearLayout container, final Map<String, Object> map,
	                   String type, BaseViewHolder holder, boolean isRequired) {
		View llView = View.inflate(mContext, itemLayout, null);
		View base_layout = llView;
		IconTextView ictv_title = base_layout
				.findViewById(R.id.ictv_crm_item_create_file_type0_title);//标题
		LinearLayout optionLayout = base_layout.findViewById(R.id.ll_option);

		TextView tv_position = base_layout.findViewById(R.id.tv_position); //定位显示
		TextView tv_red_need = base_layout.findViewById(R.id.tv_red_need);
		IconTextView tv_tips = base_layout.findViewById(R.id.tv_tips);
		String is_required = "" + map.get("is_required");
		if ("1".equals(is_required)) {
			tv_red_need.setText("*");
		} else {
			tv_red_need.setText(" ");
		}
		String id = JsonUtils.getMapStr(map, "id");
		final boolean include = JsonUtils.getMapBool(allTemplateFieldIdMap, id);

		ictv_title.setTextLeft("" + map.get("title"));
		//提示
		if (!StringUtil.isEmpty("" + map.get("tip_words"))) {
			String tips = JsonUtils.getMapStr(map, "tip_words");
			ictv_title.setTextRight(StringUtil.isEmpty(tips) ? "" : "(" + tips + ")");
		}

		Object fileList = map.get("file_list");
		// Attached images are shown in a three-column grid; tapping one opens a large preview
		// starting at that image.
		if (fileList instanceof ArrayList) {
			optionLayout.removeAllViews();
			final ArrayList<Map<String, Object>> mPhotoModels2 = new ArrayList<>();
			ArrayList<String> fileListS = (ArrayList<String>) fileList;
			for (int i = 0; i < fileListS.size(); i++) {
				Map<String, Object> map1 = new HashMap<>();
				map1.put("file_url", fileListS.get(i));
				mPhotoModels2.add(map1);

			}
			View roomRecyclerView = View.inflate(mContext, R.layout.recyclerview_margin, null);
			P2PSRecyclerView listphoto0 = (P2PSRecyclerView) roomRecyclerView
					.findViewById(R.id.prcl_margin);
			listphoto0.setLayoutManager(new GridLayoutManager(mContext, 3));
			ListPhotoAdapter listPhotoAdapter0 = new ListPhotoAdapter(mContext);
			listphoto0.setAdapter(listPhotoAdapter0);
			listPhotoAdapter0.bindData(mPhotoModels2, 2);
			listPhotoAdapter0.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(View itemView, int position, @NonNull Bundle bundle) {
					previewBigImg(position, mPhotoModels2, null);
				}
			});
			optionLayout.addView(roomRecyclerView);
		}
		ArrayList<Map<String, Object>> options = JsonUtils.getArray(map, "options");
		if (map.containsKey("fieldMap")) { //已选择的
			Map<String, Object> fieldMap = JsonUtils.getMap(map, "fieldMap");
			ArrayList<String> positionIdS = new ArrayList<>();
			// Saved option ids are turned into strings so that contains() matches the string form
			// of each option id, whatever type the JSON parser produced.
			for (int i = 0; i < JsonUtils.getArray(fieldMap, "crm_template_field_option_id").size(); i++) {
				positionIdS.add("" + JsonUtils
						.getArray(fieldMap, "crm_template_field_option_id").get(i));
			}
			for (int f = 0; f < options.size(); f++) { //判断已选择
				Map<String, Object> map1 = options.get(f);
				String optionId = JsonUtils.getMapStr(map1, "id");
				if ("22".equals(type)) {
					if (positionIdS.contains(optionId)) {
						options.get(f).put("is_select", "1");
					}
				} else {
					if (positionIdS.contains(optionId)) {
						options.get(f).put("is_select", "1");
					}
				}

			}
		}
		boolean isAllSingle_select = true;
		// Any option already marked is_select (from fieldMap or an earlier click) turns off the
		// is_default preselection, so a redraw never overrides what the user picked.
		for (int s = 0; s < options.size(); s++) { //判断是否已有选中项
			if ("1".equals("" + options.get(s).get("is_select"))) {
				isAllSingle_select = false;
			}
		}

		//添加选项
		for (int i = 0; i < options.size(); i++) {
			final int index = i;
			final Map<String, Object> statusItemMap = options.get(i);
			View llItemView = View.inflate(mContext, R.layout.item_more_select, null);

			TextView tv_code = llItemView.findViewById(R.id.tv_code);
			IconTextView tv_title = llItemView.findViewById(R.id.tv_title);
			final ImageView img_select = llItemView.findViewById(R.id.img_select);
			tv_code.setText((i + 1) + ".");
			tv_code.setVisibility(View.INVISIBLE);
			tv_title.setTextRight("" + statusItemMap.get("option_val"));
			if ("22".equals(type)) {
				//单选默认选中
				if (isAllSingle_select) { //只有当没有已经选择的时候才用
					if ("1".equals("" + statusItemMap.get("is_default"))) {
						// is_default is cleared once it is applied, so after the first draw the
						// option behaves like any other; deselecting it later stays deselected on
						// redraw.
						statusItemMap.put("is_default", "0");
						statusItemMap.put("is_select", "1");
						img_select.setImageResource(R.drawable.icon_single_ok);
					} else {
						if ("1".equals("" + statusItemMap.get("is_select"))) {
							img_select.setImageResource(R.drawable.icon_single_ok);
						} else {
							img_select.setImageResource(R.drawable.icon_single_cancel);
						}
					}

				} else {
					if ("1".equals("" + statusItemMap.get("is_select"))) {
						img_select.setImageResource(R.drawable.icon_single_ok);
					} else {
						img_select.setImageResource(R.drawable.icon_single_cancel);
					}
				}
				if ("1".equals("" + statusItemMap.get("is_select"))) {
					saveVal(map, "" + statusItemMap.get("option_val"), "" + statusItemMap.get("id"));
					if (mOnItemClickListener != null) {
						Bundle mBundle = new Bundle();
						mBundle.putString("custom_json", "" + statusItemMap.get("id"));
						mBundle.putString("template_id", "" + map.get("template_id"));
						mBundle.putString("template_field_id", "" + map.get("id"));
						mBundle.putInt("is_fill_sign", getIs_fill_sign("" + map.get("status")));
						mOnItemClickListener.onItemClick(llView, 0, mBundle);
					}
					//单选选择后的操作
					clickHideWidget(holder, map, "" + statusItemMap.get("id"), include);
				}
				llItemView.findViewById(R.id.ll_click_option).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View p1) {
						// Single choice: exactly the tapped option becomes "1" and every other
						// becomes "0", then the whole block is rebuilt so icons, the saved value
						// and hidden widgets all follow the new selection.
						for (int j = 0; j < options.size(); j++) {
							if (j == index) {
								options.get(index).put("is_select", "1");
							} else {
								options.get(j).put("is_select", "0");
							}
						}
						// 重新绘制选项
						container.removeAllViews();
						// The recursion calls addType again with the same container and map; the
						// options list lives in the map, so the new is_select flags survive the
						// rebuild.
						addType(itemLayout, container, map, type, holder, false);
					}
				});
			} else {
				// In multi-select, defaults only apply when nothing is selected yet and no saved
				// fieldMap exists, so a saved empty selection does not get defaults added back.
				if (isAllSingle_select && !map.containsKey("fieldMap")) { //是否允许默认勾选
					if ("1".equals("" + statusItemMap.get("is_default"))) { //默认
						statusItemMap.put("is_default", "0");
						statusItemMap.put("is_select", "1");
						img_select.setImageResource(R.drawable.icon_button_selection);
					} else {
						if ("1".equals("" + statusItemMap.get("is_select"))) {
							img_select.setImageResource(R.drawable.icon_button_selection);
						} else {
							img_select.setImageResource(R.drawable.icon_button_unchecked);
						}
					}
				} else {
					if ("1".equals("" + statusItemMap.get("is_select"))) {
						img_select.setImageResource(R.drawable.icon_button_selection);
					} else {
						img_select.setImageResource(R.drawable.icon_button_unchecked);
					}
				}
				// The options list, with its is_select flags, is written back into the field map
				// so that later binds and the click listener see the same state.
				map.put("options", options);
				//可多选
				StringBuffer stringBuffer = new StringBuffer();
				StringBuffer idStrS = new StringBuffer();
				// Selected values and ids are joined with "," in list order; for example, with
				// options 2 and 5 selected, this gives "val2,val5" and "id2,id5".
				for (int j = 0; j < options.size(); j++) {
					Map<String, Object> map1 = options.get(j);
					if ("1".equals("" + map1.get("is_select"))) {
						StringUtil.append(stringBuffer, "" + map1.get("option_val"), ",");
						StringUtil.append(idStrS, "" + map1.get("id"), ",");
					}
				}
				saveVal(map, stringBuffer.toString(), idStrS.toString());
				clickHideWidget(holder, map, "" + idStrS.toString(), include);
				// The listener is only told about multi-select values when at least one option is
				// selected; an empty selection still reaches saveVal and clickHideWidget above.
				if (idStrS.length() > 0) {
					Bundle mBundle = new Bundle();
					if (mOnItemClickListener != null) {
						saveVal(map, stringBuffer.toString(), idStrS.toString());
						mBundle.putString("custom_json", "" + idStrS.toString());
						mBundle.putString("template_id", "" + map.get("template_id"));
						mBundle.putString("template_field_id", "" + map.get("id"));
						mBundle.putInt("is_fill_sign", getIs_fill_sign("" + map.get("status")));
						mOnItemClickListener.onItemClick(llView, 0, mBundle);
					}
				}

				llItemView.findViewById(R.id.ll_click_option).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View p1) {
						// Tapping toggles only this option and its icon in place, without
						// rebuilding the block, then recomputes the joined values from all
						// options.
						if ("1".equals("" + statusItemMap.get("is_select"))) {
							statusItemMap.put("is_select", "0");
							img_select.setImageResource(R.drawable.icon_button_unchecked);
						} else {
							statusItemMap.put("is_select", "1");
							img_select.setImageResource(R.drawable.icon_button_selection);
						}
						//可多选
						StringBuffer stringBuffer = new StringBuffer();
						StringBuffer idStrS = new StringBuffer();
						for (int j = 0; j < options.size(); j++) {
							Map<String, Object> map1 = options.get(j);
							if ("1".equals("" + map1.get("is_select"))) {
								StringUtil.append(stringBuffer, "" + map1.get("option_val"), ",");
								StringUtil.append(idStrS, "" + map1.get("id"), ",");
							}
						}
						saveVal(map, stringBuffer.toString(), idStrS.toString());
						clickHideWidget(holder, map, "" + idStrS.toString(), JsonUtils
								.getMapBool(allTemplateFieldIdMap, id));
					}
				});
			}
			optionLayout.addView(llItemView);
		}
		container.addView(llView);
	}
}
