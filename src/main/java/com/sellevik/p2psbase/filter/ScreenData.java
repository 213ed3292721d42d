/*
 * Builds the configuration for one filter drop-down from an integer type code. The result is a map
 * with "title", "key" and "list", where list entries carry "str" as the display label and "int" as
 * the submitted value as a string. The map may also carry "filterMap" for a preselected entry,
 * plus pass-through flags. Callers tune a call in two ways: the static needMap, filled just before
 * the call and cleared at its end, and an optional map in contain. The product cases read cached
 * lists from BaseApplication and fire NetData requests when those caches are empty or a product
 * range is set.
 */
package com.sellevik.p2psbase.filter;

import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ScreenData {

	/**
	 * Shared per-call options read by several cases. It is cleared near the end of every call that
	 * returns normally, so keys must be put right before each getScreenData call, and keys set for
	 * one call never reach the next. Being static and unsynchronised, concurrent callers would see
	 * each other's keys.
	 */
	public static HashMap<String, Object> needMap = new HashMap<String, Object>();

	/**
	 * needMap 哪几类数据是需要的 （通过此key 进行判断得到哪类数据 ）
	 * @param type 筛选类型
	 * @param contain 可选的附加参数，只使用第一个
	 * @return 筛选配置，选项列表放在 "list" 下
	 */
	public static HashMap<String, Object> getScreenData(int type, Map<String, Object>... contain) {
		// The result starts empty and each case fills in title and key; array collects the option
		// maps and is attached as "list" after the switch. A type with no matching case yields
		// only "list" (empty) plus any is_mutile or toastStr.
		HashMap<String, Object> map = new HashMap<String, Object>();
		ArrayList array = new ArrayList();
		Map<String, Object> data = null;
		// Only contain[0] is read; any further maps passed are ignored. is_mutile and toastStr are
		// copied for every type before the switch, so individual cases need not handle them.
		if (null != contain && contain.length > 0) {
			data = contain[0];
			if(data.containsKey("is_mutile")){
				map.put("is_mutile", JsonUtils.getMapStr(data, "is_mutile"));
			}
			if (data.containsKey("toastStr")) {
				map.put("toastStr", JsonUtils.getMapStr(data, "toastStr"));
			}
		}

		switch (type) {
		// 标题筛选
		case 0:
			map.put("title", "筛选");
			map.put("key", "id");

			// The caller supplies both the option list and the key under which the chosen value is
			// sent; without a "list" entry the options stay empty.
			if (null != contain && contain.length > 0) {
				data = contain[0];
				if (data.containsKey("title"))
					map.put("title", JsonUtils.getMapStr(data, "title"));
				if (data.containsKey("key"))
					map.put("key", JsonUtils.getMapStr(data, "key"));
				if (data.containsKey("list"))
					array = JsonUtils.getArray(data, "list");
			}
			break;
		// 年份
		case 1:
			map.put("title", "时间");
			map.put("key", "year");

			// Every year in arrYear is offered, whatever the current year. The title and default
			// filterMap are rebuilt on every pass, but each pass writes the same values, so only
			// the last write matters.
			for (int i = 0; i < arrYear.length; i++) {
				HashMap<String, String> m = new HashMap<String, String>();
				m.put("str", arrYear[i] + "年");
				m.put("int", arrYear[i]);
				map.put("title", Calendar.getInstance().get(Calendar.YEAR) + "年");

				HashMap<String, Object> filterMap = new HashMap<String, Object>();
				// By default the current calendar year is preselected, for example "2024" with
				// title "2024年"; a "year" entry in contain replaces both.
				filterMap.put(Calendar.getInstance().get(Calendar.YEAR) + "", "");
				map.put("filterMap", filterMap);

				if (null != contain && contain.length > 0) {
					data = contain[0];
					if (data.containsKey("year")) {
						map.put("title", JsonUtils.getMapStr(data, "year") + "年");
						filterMap.clear();
						filterMap.put(JsonUtils.getMapStr(data, "year"), "");
						map.put("filterMap", filterMap);
					}
				}

				array.add(m);
			}
			break;
		// 涉及产品
		case 2:

			//检验是否有产品名称规格、产品分类 规格数据
			if (BaseApplication.getInstance().goodsNameHaveAllLists == null
					|| BaseApplication.getInstance().goodsNameHaveAllLists.size() == 0) {
				// The cached product-name lists are refreshed when missing or empty. The options
				// below are built from whatever BaseApplication holds when this method reaches
				// that point.
				new NetData().getGoodsVarietiesList(BaseApplication.getGlobalContext(), null);
			}
			//有选择产品范围，则按照该范围进行过滤
			if(needMap.containsKey("is_all")){
				new NetData().goodList(BaseApplication.getGlobalContext(), null,"",""+needMap.get("is_all"));
			}else if(needMap.containsKey("goods_choose_range")){
				new NetData().goodList(BaseApplication.getGlobalContext(), null,""+needMap.get("goods_choose_range"),"");
			}else{
				//默认 全部
				if (BaseApplication.getInstance().goodsLists == null) {
					new NetData().goodList(BaseApplication.getGlobalContext(), null,"","");
				}
			}

			map.put("title", "涉及产品");
			map.put("key", "goods_id");
			if (null != contain && contain.length > 0) {
				data = contain[0];
				if (data.containsKey("title")) {
					map.put("title", JsonUtils.getMapStr(data, "title"));
				}
			}
			if(needMap.containsKey("isSingle")){
				map.put("isSingle", needMap.get("isSingle"));
			}
			if (needMap.containsKey("isSingleForGoods")) {
				map.put("isSingleForGoods", needMap.get("isSingleForGoods"));
			}
			// When goodsLists is null, case 2 produces no options at all, even if the other cached
			// lists are filled.
			if (BaseApplication.getInstance().goodsLists != null) {//产品种类
				// An absent goods_type turns into the string "null", which StringUtil.isEmpty
				// treats as blank, so both an absent and a blank value fall back to "1".
				String goodsType = "" + needMap.get("goods_type");
				if (StringUtil.isEmpty(goodsType)) {
					goodsType = "1";
				}
				// goods_type selects the source list, and isHaveGoodsAll chooses the variants that
				// include an "all" entry. Any goods_type other than "1" or "2" leaves goodsList
				// empty and the options list empty.
				ArrayList<Map<String, Object>> goodsList = new ArrayList<Map<String, Object>>();

				// isHaveGoodsAll 是否有全部产品
				if (needMap.containsKey("isHaveGoodsAll")) {
					if ("1".equals(goodsType))
						goodsList.addAll(BaseApplication.getInstance().goodsHaveAllLists);
					if ("2".equals(goodsType))
						goodsList.addAll(BaseApplication.getInstance().goodsNameHaveAllLists);
				} else {
					if ("1".equals(goodsType))
						goodsList.addAll(BaseApplication.getInstance().goodsLists);
					if ("2".equals(goodsType))
						goodsList.addAll(BaseApplication.getInstance().goodsNameList);
				}

				for (int i = 0; i < goodsList.size(); i++) {
					Map<String, Object> g = goodsList.get(i);
					HashMap<String, String> m = new HashMap<String, String>();

					String spec = "", id = "";
					// Type "1" labels by name and spec (for example name "A", spec "10mg" gives "A
					// 10mg"); otherwise by name only. The value is always goods_id converted to a
					// string.
					if ("1".equals(goodsType)) {
						spec = g.get("name") + " " + g.get("spec");
						id = "" + g.get("goods_id");
					} else {
						spec = "" + g.get("name");
						id = "" + g.get("goods_id");
					}
					// With is_need_goods_alias set, a non-empty goods_alias is prefixed in
					// brackets, so alias "X" gives "【X】A 10mg".
					if (needMap.containsKey("is_need_goods_alias")) {
						String goods_alias = JsonUtils.getMapStr(g, "goods_alias");
						if(StringUtil.isNotEmpty(goods_alias)){
							spec = "【" + goods_alias + "】"+spec;
						}
					}
					m.put("str", spec);
					m.put("int", id);
					// Ids are compared as strings, so a numeric goods_id in needMap matches its
					// text form. A match sets the title to name plus spec even in name-only mode,
					// and preselects that product map in filterMap.
					if (needMap.containsKey("goods_id") && ("" + g.get("goods_id")).equals("" + needMap.get("goods_id"))) {
						map.put("title", g.get("name") + " " + g.get("spec"));
						HashMap<String, Object> filterMap = new HashMap<String, Object>();
						filterMap.put("" + g.get("goods_id"), g);
						map.put("filterMap", filterMap);
					}
					array.add(m);
				}
			}
			break;

		// 类别
		case 3:
			map.put("title", "时间");
			map.put("key", "type");

			// Values are the positions 1 to 3. The title is forced to the first label and "1" is
			// preselected on every pass, overriding the "时间" title set above.
			for (int i = 0; i < arrThree.length; i++) {
				HashMap<String, String> m = new HashMap<String, String>();
				m.put("str", arrThree[i] + "");
				m.put("int", (i + 1) + "");
				map.put("title", "三个月");

				HashMap<String, Object> filterMap = new HashMap<String, Object>();
				filterMap.put("1", "");
				map.put("filterMap", filterMap);

				array.add(m);
			}
			break;

		// 医院档案状态
		case 4:
			map.put("title", "档案状态");
			map.put("key", "approval_status");

			// Index 0 is the "all" entry with an empty value; the rest send their index, so the
			// statuses map to "1", "2" and "3".
			for (int i = 0; i < arrStatus.length; i++) {
				HashMap<String, String> m = new HashMap<String, String>();
				if (i == 0) {
					m.put("int", "");
				} else {
					m.put("int", "" + i);
				}
				m.put("str", arrStatus[i] + "");
				array.add(m);
			}
			break;

		// 业务代表
		case 5:
			map.put("title", "职位筛选");
			map.put("key", "target_job_id");

			//规划查询某职务下的同事
			if(needMap.containsKey("quarter_index_sales_cls")){
				map.put("quarter_index_sales_cls", ""+needMap.get("quarter_index_sales_cls"));
			}

			break;

		// 活动档案类型
		case 6:
			// Cases that set only title and key, like this one, leave "list" empty; the options
			// must come from elsewhere.
			map.put("title", "档案类型");
			map.put("key", "cls");

			break;
		// 活动档案状态
		case 7:
			map.put("title", "活动状态");
			map.put("key", "status");

			// Same scheme as case 4: "" for the first entry, then 1 to 6 in array order.
			for (int i = 0; i < arrActivityStatus.length; i++) {
				HashMap<String, String> m = new HashMap<String, String>();
				if (i == 0) {
					m.put("int", "");
				} else {
					m.put("int", "" + i);
				}
				m.put("str", arrActivityStatus[i] + "");
				array.add(m);
			}
			break;

		// 活动形式
		case 8:
			map.put("title", "活动形式");
			map.put("key", "template_id");

			break;

		// 员工档案 档案类型筛选 1
		case 9:
			map.put("title", "档案类型");
			map.put("key", "client_type");

			// The output flag is false whenever the key is present, whatever value needMap holds
			// for it.
			if(needMap.containsKey("isNeedDoctor")){
				map.put("isNeedDoctor", false);
			}

			//是否屏蔽 某类型筛选
			if(needMap.containsKey("isRemoveCls")){
				map.put("isRemoveCls", JsonUtils.getMapStr(needMap, "isRemoveCls"));
			}

			//查询某类型档案数据
			if(needMap.containsKey("is_create_visit")){
				map.put("is_create_visit", true);
			}
			
			//查询是否潜在档案数据
			if(needMap.containsKey("is_potential")){
				map.put("is_potential", true);
			}
			//查询档案回访点数
			if(needMap.containsKey("all_back_cls_dot")){
				map.put("all_back_cls_dot", true);
			}
			//查询档案达标情况
			if (needMap.containsKey("achievement")) {
				map.put("achievement", true);
			}
			//不显示全部
			if (needMap.containsKey("is_not_all")) {
				map.put("is_not_all", true);
			}
			//筛选第一项
			if (needMap.containsKey("is_show_first")) {
				map.put("is_show_first", true);
			}
			//查询业务员
			if (needMap.containsKey("is_show_cls")) {
				map.put("is_show_cls", "" + needMap.get("is_show_cls"));
			}
			//业务异动
			if(needMap.containsKey("is_abnormal_sales")){
				map.put("is_abnormal_sales", ""+needMap.get("is_abnormal_sales"));
			}
			// Preselects the entry whose value is the empty string, the "all" option if the
			// consumer follows that convention.
			HashMap<String, Object> clsFilterMap = new HashMap<String, Object>();
			clsFilterMap.put("", "");
			map.put("filterMap", clsFilterMap);
			break;

		// 全部拜访
		case 10:
			// visitType "2" switches the title and labels to the assisted-visit set; anything
			// else, including absence, uses the normal set. The cast expects a String value.
			String visit_type = (String) needMap.get("visitType");
			String[] visitTypeLabels;
			map.put("key", "visit_type");
			if ("2".equals(visit_type)) {
				map.put("title", "全部协访");
				visitTypeLabels = arrVisitType2;
			} else {
				map.put("title", "全部拜访");
				visitTypeLabels = arrVisitType;
			}
			// Values are "", "1" and "2" by position. filterMap is reassigned with the same
			// empty-key map on each pass, so the net effect is one preselection of the empty
			// value.
			for (int i = 0; i < visitTypeLabels.length; i++) {
				HashMap<String, String> m = new HashMap<String, String>();
				if (i == 0) {
					m.put("int", "");
				} else {
					m.put("int", "" + i);
				}
				m.put("str", visitTypeLabels[i] + "");

				HashMap<String, Object> d = new HashMap<String, Object>();
				d.put("", "");
				map.put("filterMap", d);

				array.add(m);
			}
			break;

		// 产品
		case 11:
			map.put("title", "产品筛选");
			map.put("key", "goods_id");

			// Options come straight from the cached hospital goods list, labelled by name only. A
			// null cache leaves the list empty.
			if (BaseApplication.getInstance().hospitalGoodsList != null) {
				ArrayList<Map<String, Object>> goodsList = BaseApplication.getInstance().hospitalGoodsList;

				for (int i = 0; i < goodsList.size(); i++) {
					HashMap<String, String> m = new HashMap<String, String>();
					m.put("str", "" + goodsList.get(i).get("name"));
					m.put("int", "" + goodsList.get(i).get("goods_id"));
					array.add(m);
				}
			}
			break;
		// 进场状态
		case 12:
			map.put("title", "开发状态");
			map.put("key", "status");
			if (BaseApplication.getInstance().hospitalStatusList != null) {
				// The cached status list is copied before iterating, and each entry's "id" is used
				// as the value rather than goods_id.
				ArrayList<Map<String, Object>> goodsList = new ArrayList<Map<String, Object>>();
				goodsList.addAll(BaseApplication.getInstance().hospitalStatusList);
				for (int i = 0; i < goodsList.size(); i++) {
					HashMap<String, String> m = new HashMap<String, String>();
					m.put("str", "" + goodsList.get(i).get("name"));
					m.put("int", "" + goodsList.get(i).get("id"));

					array.add(m);
				}
			}
			break;
		// 医院等级
		case 13:
			map.put("title", "医院等级");
			map.put("key", "level");
			break;
		// 是否连锁
		case 14:
			map.put("title", "是否连锁");
			map.put("key", "is_investment");

			// The three positions map to "", "1" and "0", so the second label sends 1 and the
			// third sends 0. Cases 15, 22 and 41 follow the same pattern.
			for (int i = 0; i < arrInvestment.length; i++) {
				HashMap<String, String> m = new HashMap<String, String>();
				if (i == 0) {
					m.put("int", "");
				} else if (i == 1) {
					m.put("int", "1");
				} else if (i == 2) {
					m.put("int", "0");
				}
				m.put("str", arrInvestment[i] + "");
				array.add(m);
			}
			break;
		// 是否开发
		case 15:
			map.put("title", "是否开发");
			map.put("key", "is_link");

			for (int i = 0; i < arrLink.length; i++) {
				HashMap<String, String> m = new HashMap<String, String>();
				if (i == 0) {
					m.put("int", "");
				} else if (i == 1) {
					m.put("int", "1");
				} else if (i == 2) {
					m.put("int", "0");
				}
				m.put("str", arrLink[i] + "");
				array.add(m);
			}
			break;

		// 档案事件 客户等级
		case 16:
			map.put("title", "医院等级");
			map.put("key", "client_level_id");

			if (null != contain && contain.length > 0) {
				data = contain[0];
				// class "4", "3" and "9" each pick a specific title; other values keep the
				// default. A non-empty title from contain wins over all of them, and cls is
				// forwarded as "cls".
				String cls = JsonUtils.getMapStr(data, "class");
				String title = JsonUtils.getMapStr(data, "title");

				map.put("cls", cls);

				if ("4".equals(cls)) {
					map.put("title", "档案等级");

				}
				if ("3".equals(cls)) {
					map.put("title", "连锁等级");
				}
				if ("9".equals(cls)) {
					map.put("title", "服务商等级");
				}
				//title优先
				if (StringUtil.isNotEmpty(title)) {
					map.put("title", title);
				}
			}

			break;
		// 档案列表 状态 筛选
		case 17:
			map.put("title", "状态筛选");
			map.put("key", "approval_status");

			// Values are shifted down by one after the "all" entry: positions 1 to 4 send "0" to
			// "3", so the second label sends 0.
			for (int i = 0; i < arrStatus2.length; i++) {
				HashMap<String, String> m = new HashMap<String, String>();
				if (i == 0) {
					m.put("int", "");
				} else {
					m.put("int", "" + (i - 1));
				}
				m.put("str", arrStatus2[i] + "");
				array.add(m);
			}
			break;

		// 档案列表 确认 筛选
		case 18:
			map.put("title", "是否确认");
			map.put("key", "is_confirm");

			// Unlike most cases, the first entry here also sends its index, giving "0", "1" and
			// "2".
			for (int i = 0; i < arrIsConfirm.length; i++) {
				HashMap<String, String> m = new HashMap<String, String>();
				m.put("int", "" + i);
				m.put("str", arrIsConfirm[i] + "");
				array.add(m);
			}
			break;

		// 按品规 / 品种查看
		case 19:
			map.put("title", "按品规查看");
			map.put("key", "goods_type");

			// Values start at 1, so the two view modes send "1" and "2".
			for (int i = 0; i < arrGoodsType.length; i++) {
				HashMap<String, String> m = new HashMap<String, String>();
				m.put("int", "" + (i + 1));
				m.put("str", arrGoodsType[i] + "");
				array.add(m);
			}
			break;

		// 报备产品
		case 20:
			map.put("title", "产品筛选");
			map.put("key", "upper_num_goods");
			break;
		// 上级机构其他等级筛选
		case 21:
			map.put("title", "医院等级");
			map.put("key", "client_level_id2");
			break;
		// 是否自然流
		case 22:
			map.put("title", "是否自然流");
			map.put("key", "is_natural");
			for (int i = 0; i < arrFlow.length; i++) {
				HashMap<String, String> m = new HashMap<String, String>();
				if (i == 0) {
					m.put("int", "");
				} else if (i == 1) {
					m.put("int", "1");
				} else if (i == 2) {
					m.put("int", "0");
				}
				m.put("str", arrFlow[i] + "");
				array.add(m);
			}
			break;
		case 23:// 活动管理 涉及产品
			//没有产品数据时先请求
			if (BaseApplication.getInstance().goodsHaveAllLists == null
					|| BaseApplication.getInstance().goodsHaveAllLists.size() == 0) {
				new NetData().goodList(BaseApplication.getGlobalContext(), null, "", "");
			}

			map.put("title", "涉及产品");
			map.put("key", "goods_id");

			if(needMap.containsKey("isSingle")){
				map.put("isSingle", needMap.get("isSingle"));
			}
			if (BaseApplication.getInstance().goodsLists != null) {//产品种类
				String goodsType = "" + needMap.get("goods_type");
				if (StringUtil.isEmpty(goodsType)) {
					goodsType = "1";
				}
				ArrayList<Map<String, Object>> goodsList = new ArrayList<Map<String, Object>>();

				// isHaveGoodsAll 是否有全部产品
				if (needMap.containsKey("isHaveGoodsAll")) {
					if ("1".equals(goodsType))
						goodsList.addAll(BaseApplication.getInstance().goodsHaveAllLists);
					if ("2".equals(goodsType))
						goodsList.addAll(BaseApplication.getInstance().goodsNameHaveAllLists);
				} else {
					if ("1".equals(goodsType))
						goodsList.addAll(BaseApplication.getInstance().goodsLists);
					if ("2".equals(goodsType))
						goodsList.addAll(BaseApplication.getInstance().goodsNameList);
				}

				for (int i = 0; i < goodsList.size(); i++) {
					Map<String, Object> g = goodsList.get(i);
					HashMap<String, String> m = new HashMap<String, String>();

					String spec = "", id = "";
					if ("1".equals(goodsType)) {
						spec = g.get("name") + " " + g.get("spec");
						id = "" + g.get("goods_id");
					} else {
						spec = "" + g.get("name");
						id = "" + g.get("goods_id");
					}
					m.put("str", spec);
					m.put("int", id);
					if (needMap.containsKey("goods_id") && ("" + g.get("goods_id")).equals("" + needMap.get("goods_id"))) {
						map.put("title", g.get("name") + " " + g.get("spec"));
						HashMap<String, Object> filterMap = new HashMap<String, Object>();
						filterMap.put("" + g.get("goods_id"), g);
						map.put("filterMap", filterMap);
					}
					array.add(m);
				}
			}
			break;
		//服务商 服务记录 费用报销单 服务状态
		case 25:

			map.put("title", "状态");
			map.put("key", "label");
			// "" for the first entry, then "1" to "3" by position.
			for (int i = 0; i < service_status.length; i++) {
				HashMap<String, String> m = new HashMap<String, String>();
				if (i == 0) {
					m.put("int", "");
				} else {
					m.put("int", "" + i);
				}
				m.put("str", service_status[i] + "");
				array.add(m);
			}
			break;
		//服务商 档案列表 （已通过）
		case 26:

			map.put("title", "档案状态");
			map.put("key", "approval_status");
			// The single label is sent as "1".
			for (int i = 0; i < arrStatus3.length; i++) {
				HashMap<String, String> m = new HashMap<String, String>();
				m.put("int", "1");
				m.put("str", arrStatus3[i] + "");
				array.add(m);
			}
			break;
		case 27://活动档案金额单位 筛选
			map.put("title", "元");
			map.put("key", "money_unit");

			// Values are "1" and "2". A filterMap in needMap is forwarded as is; otherwise the
			// first unit is preselected under key "0", which differs from its option value "1".
			for (int i = 0; i < yuan_status.length; i++) {
				HashMap<String, String> m = new HashMap<String, String>();
				m.put("int", "" + (i + 1));
				m.put("str", yuan_status[i] + "");
				if (needMap.containsKey("filterMap")) {
					map.put("filterMap", needMap.get("filterMap"));
				} else if (i == 0) {
					HashMap<String, String> defaultFilterMap = new HashMap<String, String>();
					defaultFilterMap.put(i + "", yuan_status[i] + "");
					map.put("filterMap", defaultFilterMap);
				}

				array.add(m);
			}
			break;
		case 28://活动档案地区筛选
			map.put("title", "地区筛选");
			map.put("key", "province_id");
			break;
		case 29://活动档案分配模式筛选
			map.put("title", "按档案分配");
			map.put("key", "distribution_mode");

			for (int i = 0; i < distribution_mode.length; i++) {
				HashMap<String, String> m = new HashMap<String, String>();

				// The value is chosen by label, not position: "按档案分配" sends 2 and every other
				// label sends 1. Preselection follows the same rule as case 27.
				String label = "" + distribution_mode[i];
				int value = 1;
				if ("按档案分配".equals(label)) {
					value = 2;
				}
				m.put("int", "" + value);
				m.put("str", label + "");
				if (needMap.containsKey("filterMap")) {
					map.put("filterMap", needMap.get("filterMap"));
				} else if (i == 0) {
					HashMap<String, String> defaultFilterMap = new HashMap<String, String>();
					defaultFilterMap.put(i + "", distribution_mode[i] + "");
					map.put("filterMap", defaultFilterMap);
				}

				array.add(m);
			}
			break;
		case 30://活动档案 费用分配 产品筛选
			map.put("title", "产品规格");
			map.put("key", "goods_mode");
			String goodMode = "";
			// quarter_goods_type "1" drops the first mode, so only values "2" and "3" are offered
			// and the title becomes the second label. The empty map from the skipped index is not
			// added.
			if (null != contain && contain.length > 0) {
				data = contain[0];
				goodMode = JsonUtils.getMapStr(data, "quarter_goods_type");
			}
			
			for (int i = 0; i < goods_mode.length; i++) {
				HashMap<String, String> m = new HashMap<String, String>();
				if("1".equals(goodMode)){
					if (i != 0) {
						m.put("int", "" + (i + 1));
						m.put("str", goods_mode[i] + "");
						map.put("title", "产品名称");
					}
					
				}else{
					m.put("int", "" + (i + 1));// 1按产品规格查看 2按产品名称查看 3按产品分类查看
					m.put("str", goods_mode[i] + "");
				}
				
				// Even when the first mode is dropped, the default filterMap is still built from
				// index 0 unless needMap supplies one.
				if (needMap.containsKey("filterMap")) {
					map.put("filterMap", needMap.get("filterMap"));
				} else if (i == 0) {
					HashMap<String, String> defaultFilterMap = new HashMap<String, String>();
					defaultFilterMap.put(i + "", goods_mode[i] + "");
					map.put("filterMap", defaultFilterMap);
				}
				if (m.size()>0) {
					array.add(m);
				}
			}
			break;

		case 31://活动档案 费用分配 部门标签 筛选
			map.put("title", "部门标签");
			map.put("key", "department_index");
			break;
		case 32://活动档案 费用分配 全部状态
			map.put("title", "全部状态");
			map.put("key", "status");
			break;
		case 33://活动档案 费用分配 查看方式
			map.put("title", "按部门查看");
			map.put("key", "dashboard_mode");

			// homeModuleId defaults to empty and is compared only in the index-2 branch below.
			String homeModuleId="";
			if (null != contain && contain.length > 0) {
				data = contain[0];
				if(data.containsKey("homeModuleId")){
					homeModuleId=JsonUtils.getMapStr(data, "homeModuleId");
				}
			}
			
			for (int i = 0; i < dashboard_mode.length; i++) {
				HashMap<String, String> m = new HashMap<String, String>();
				// Index 0 sends "1"; every later index sends "3".
				m.put("int", (i == 0 ? "1" : "3"));//1按部门查看 3按岗位查看
				m.put("str", dashboard_mode[i] + "");
				
				if (i == 2) {
					//只有指定模块才加入第三项
					if("6".equals(homeModuleId)||"26".equals(homeModuleId)||"27".equals(homeModuleId)){
						array.add(m);
					}
				}else{
					array.add(m);
				}
			}
			break;
		case 34:// 档案列表 医生等级
			map.put("title", "医生等级");
			map.put("key", "doctor_level_id");
			
			break;
		case 35:// 是否达标
			map.put("title", "达标情况");
			map.put("key", "is_over");
			
			// "" for the first entry, then "1" and "2".
			for (int i = 0; i < arr_is_over.length; i++) {
				HashMap<String, String> m = new HashMap<String, String>();
				if (i == 0) {
					m.put("int", "");
				} else {
					m.put("int", "" + i);
				}
				m.put("str", arr_is_over[i] + "");
				array.add(m);
			}
			break;
		case 36:// 档案列表 科室
			map.put("title", "科室");
			map.put("key", "zy_department_id");
			
			break;
		case 37:// 医生 档案类型
			map.put("title", "档案类型");
			map.put("key", "doctor_client_cls");

			// The three nested flags are forwarded only when is_doctor_client is present;
			// is_doctor_client_list also replaces the title with doctor_client_name, which becomes
			// "null" if absent.
			if(needMap.containsKey("is_doctor_client")){
				map.put("is_doctor_client", true);
				
				if(needMap.containsKey("doctor_client_list")){
					map.put("doctor_client_list", needMap.get("doctor_client_list"));
				}
				if(needMap.containsKey("is_doctor_client_list")){
					map.put("is_doctor_client_list", true);
					map.put("title", "" + needMap.get("doctor_client_name"));
				}
				if(needMap.containsKey("is_doctor_screen_client_list")){
					map.put("is_doctor_screen_client_list", true);
				}
			}
			
			break;
		case 38:// 连锁品牌
			map.put("title", "连锁品牌");
			map.put("key", "chain_brand_id");
			
			break;
			
		case 40:// 意向等级 档案流转记录筛选
	
			//初始化 当前月时间段
			String start_date = TimeUtils.getFirstDay();
			String end_date = DayUtils.getCurrDate();
			String rang_date_scene = "7";
			//由外部设置时间段
			if (needMap.containsKey("start_date")) {
				start_date = JsonUtils.getMapStr(needMap, "start_date");
			}
			if (needMap.containsKey("end_date")) {
				end_date = JsonUtils.getMapStr(needMap, "end_date");
			}
			if (needMap.containsKey("rang_date_scene")) {
				rang_date_scene = JsonUtils.getMapStr(needMap, "rang_date_scene");
			}
			map.put("title", start_date + "~" + end_date);
			map.put("key", "flow_appeal_date");
			map.put("rang_date_scene", rang_date_scene);
			break;
		case 41:// 是否外部档案
			map.put("title", "是否注册");
			map.put("key", "is_outside");
			
			for (int i = 0; i < arr_is_outside.length; i++) {
				HashMap<String, String> m = new HashMap<String, String>();
				if (i == 0) {
					m.put("int", "");
				}
				if (i == 1) {
					m.put("int", "1");
				}
				if (i == 2) {
					m.put("int", "0");
				}
				m.put("str", arr_is_outside[i] + "");
				array.add(m);
			}
			break;
		case 43:// 产品状态id 
			map.put("title", "全部状态");
			map.put("key", "status");
			// The value is set to the index, then blanked for index 0, giving "", "1", "2" and
			// "3".
			for (int i = 0; i < arr_is_qualified.length; i++) {
				HashMap<String, String> m = new HashMap<String, String>();
				m.put("int", "" + i);
				if (i == 0) {
					m.put("int", "");
				} 
				m.put("str", arr_is_qualified[i] + "");
				array.add(m);
			}
			break;
		case 44:// 产品类型
			map.put("title", "涉及产品");
			map.put("key", "goods_id");

			if(needMap.containsKey("isSingleForGoods")){
				map.put("isSingleForGoods", needMap.get("isSingleForGoods"));
			}
			
			if (null != contain && contain.length > 0) {
				data = contain[0];
				if (data.containsKey("title")) {
					map.put("title", JsonUtils.getMapStr(data, "title"));
				}
				if (data.containsKey("toastStr")) {
					map.put("toastStr", JsonUtils.getMapStr(data, "toastStr"));
				}
				// The products come from contain's "goodsList", not the cached lists. With
				// isHaveGoodsAll set and at least one product, a synthetic entry with empty
				// goods_id is inserted at the front of that list.
				ArrayList<Map<String, Object>> goodsList = JsonUtils.getArray(data, "goodsList");
				if (needMap.containsKey("isHaveGoodsAll")) {
					if(goodsList.size() > 0){
						Map<String, Object> m = new HashMap<String, Object>();
						m.put("name", "全部");
						m.put("spec", "");
						m.put("goods_id", "");
						m.put("goods_dot", "全部");
						goodsList.add(0, m);
					}
				} 
				String goodsType = "" + needMap.get("goods_type");
				if (StringUtil.isEmpty(goodsType)) {
					goodsType = "1";
				}
				for (int i = 0; i < goodsList.size(); i++) {
					Map<String, Object> g = goodsList.get(i);
					HashMap<String, String> m = new HashMap<String, String>();
					
					String spec = "", id = "";
					if ("1".equals(goodsType)) {
						spec = g.get("name") + " " + g.get("spec");
						id = "" + g.get("goods_id");
					} else {
						// In name mode goods_name is preferred over name when present. isGoodsCode
						// replaces the label with goods_dot, which the synthetic first entry sets
						// to its "all" text.
						spec = g.containsKey("goods_name")?""+g.get("goods_name"):"" + g.get("name");
						id = "" + g.get("goods_id");
					}
					m.put("str", needMap.containsKey("isGoodsCode") ? JsonUtils.getMapStr(g, "goods_dot") : spec);
					m.put("int", id);
					if (needMap.containsKey("goods_id") && ("" + g.get("goods_id")).equals("" + needMap.get("goods_id"))) {
						map.put("title", g.get("name") + " " + g.get("spec"));
						HashMap<String, Object> filterMap = new HashMap<String, Object>();
						filterMap.put("" + g.get("goods_id"), g);
						map.put("filterMap", filterMap);
					}
					array.add(m);
				}
			}
			
			break;
		case 45:// 产品标签ids
			map.put("title", "产品标签");
			map.put("key", "goods_label_ids");

			if (null != contain && contain.length > 0) {
				data = contain[0];
				// Each label entry supplies its own id and display name; without contain the list
				// stays empty.
				ArrayList<Map<String, Object>> allGoodsLabel = JsonUtils.getArray(data, "allGoodsLabelList");
				for (int i = 0; i < allGoodsLabel.size(); i++) {
					HashMap<String, String> m = new HashMap<String, String>();
					String goods_label_id = JsonUtils.getMapStr(allGoodsLabel.get(i), "goods_label_id");
					String show_name = JsonUtils.getMapStr(allGoodsLabel.get(i), "show_name");
					m.put("int", goods_label_id );
					m.put("str", show_name );
					array.add(m);
				}
			}
			
			break;
		case 46://金额指标筛选
			map.put("title", "金额指标");
			map.put("key", "index_type");
			
			for (int i = 0; i < money_index.length; i++) {
				HashMap<String, String> m = new HashMap<String, String>();
				// The value is picked by label: the amount label sends "2" and the quantity label
				// sends "1".
				if ("金额指标".equals(money_index[i])) {
					m.put("int", "2");
					m.put("str", "金额指标");
				}
				if ("数量指标".equals(money_index[i])) {
					m.put("int", "1");
					m.put("str", "数量指标");
				}
				array.add(m);
			}
			break;
		case 50:// 活动排序 按第几天排序
			map.put("title", "查看方式");
			map.put("key", "is_task_order");

			// Two fixed options: the default order with an empty value, and "1".
			for (int i = 0; i < 2; i++) {
				HashMap<String, String> m = new HashMap<String, String>();
				if (i == 0) {
					m.put("int", "");
					m.put("str", "默认排序");
				}
				if (i == 1) {
					m.put("int", "1");
					m.put("str", "未拜访档案置顶");
				}
				array.add(m);
			}
			break;
		case 51://活动档案 费用分配 查看方式2
			map.put("title", "查看方式");
			map.put("key", "look_method");

			// Two fixed options, "0" and "1", with "1" preselected in filterMap.
			for (int i = 0; i < 2; i++) {
				HashMap<String, String> m = new HashMap<String, String>();
				if (i == 0) {
					m.put("int", "0");
					m.put("str", "按填报内容");
				}
				if (i == 1) {
					m.put("int", "1");
					m.put("str", "按列表查看");
					HashMap<String, Object> filterMap= new HashMap<String, Object>();
					filterMap.put("1", "按列表查看");
					map.put("filterMap", filterMap);
				}
				array.add(m);
			}
			break;
			
		default:
			break;
		}
		// 清空本次检测内容
		needMap.clear();

		// "list" is attached for every type, empty when the case adds no options.
		map.put("list", array);
		return map;
	}

	private static String[] arrYear = { "2015", "2016", "2017", "2018", "2019", "2020", "2021", "2022", "2023", "2024", "2025", "2026" };
	private static String[] arrThree = { "三个月", "六个月", "十二个月" };
	private static String[] arrStatus = { "全部", "正常", "审批中", "退回" };
	private static String[] arrStatus3 = {  "正常" };
	private static String[] arrStatus2 = { "全部", "未匹配", "正常", "审批中", "退回" };
	private static String[] arrVisitType = { "全部拜访", "下属拜访 ", "我的拜访" };
	private static String[] arrVisitType2 = { "全部协访", "下属协访 ", "我的协访" };
	private static String[] arrLink = { "全部", "已开发 ", "未开发" };
	private static String[] arrInvestment = { "全部", "连锁 ", "非连锁" };
	private static String[] arrActivityStatus = { "全部", "计划中", "进行中", "已完成","已过期", "审批中", "退回" };
	private static String[] arrIsConfirm = { "全部", "是", "否" };

	private static String[] arrGoodsType = { "按品规查看", "按品种查看" };
	
	private static String[] arrFlow = { "全部", "自然流", "非自然流" };
	private static String[] service_status = {"全部","进行中", "已完成", "关闭" };
	private static String[] yuan_status = {"元", "万元" };
	
	private static String[] money_index = {"金额指标", "数量指标" };
	
	private static String[] distribution_mode = {"按档案分配", "按岗位分配" };
	private static String[] goods_mode = {"产品规格", "产品名称", "产品分类" };
	private static String[] dashboard_mode={"按部门查看", "按岗位查看" };
	private static String[] arr_is_over={"全部", "已达标", "未达标" };
	private static String[] arr_is_outside={"全部", "是", "否" };
	private static String[] arr_is_qualified={"全部", "审批中", "不合格", "合格" };
	
}
