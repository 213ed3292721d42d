/*
 * Shows a client file's agency or service-provider relationships as a list of rows plus a two-row
 * summary (count and name). The constructor fixes client_id, cls and tab_type, and prepareFragment
 * binds the views and sets column titles. When the lazy loader calls onLoad, agent-service files
 * (cls "6" or "9") first fetch a global setting that fills flow_type and agent_one_level, then
 * call getData. Other files call getData directly. getData's response feeds configView and
 * setTotalView, which read flow_type and agent_one_level to decide which columns show, so those
 * fields must be set before the list request returns.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.ILazyLoadCallBack;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class FileAgencyRelationshipFragment extends BaseFragment implements ILazyLoadCallBack {
	/**
	 * The no-argument constructor leaves client_id and cls null and tab_type "1"; tab_type "1"
	 * selects agents and any other value selects service providers.
	 */
	private String client_id, tab_type = "1", cls;
	private boolean is_agent_service = false;

	private LinearLayout mLl_crm_agency_relation, mLl_add_agent_view, mLl_crm_relation_add_view, mLl_crm_relation_total;
	private TextView mTv_item_file_title4, mTv_item_file_title1, mTv_item_file_title2,mTv_item_file_title6,mTv_item_file_title8;
	/**
	 * Both stay "0" unless getBackConfig succeeds, and "0" keeps column 4 and column 8 hidden in
	 * configView.
	 */
	private String flow_type = "0", agent_one_level = "0";

	private FileDetailActivity mFileDetailActivity;

	public FileAgencyRelationshipFragment() {
	}

	public FileAgencyRelationshipFragment(String client_id, String cls, String tab_type) {
		this.client_id = client_id;
		this.cls = cls;
		this.tab_type = tab_type;
		// Fixed at construction; it decides in onLoad whether the settings request runs before the
		// list request.
		is_agent_service = "6".equals(cls) || "9".equals(cls);
	}

	@Override
	public void prepareFragment() {
		mFileDetailActivity = (FileDetailActivity) getActivity();
		findView();
		initData();
		setTableTitle();
	}

	private void findView() {
		mLl_crm_agency_relation = f(R.id.ll_crm_agency_relation);
		mTv_item_file_title1 = f(R.id.tv_item_file_title1);
		mTv_item_file_title2 = f(R.id.tv_item_file_title2);
		mLl_add_agent_view = f(R.id.ll_add_agent_view);
		mTv_item_file_title4 = f(R.id.tv_item_file_title4);
		mTv_item_file_title6=f(R.id.tv_item_file_title6);
		mTv_item_file_title8=f(R.id.tv_item_file_title8);
		mLl_crm_relation_add_view = f(R.id.ll_crm_relation_add_view);
		mLl_crm_relation_total=f(R.id.ll_crm_relation_total);
		mLl_crm_relation_add_view.setVisibility(View.GONE);
	}

	private void initData() {
		if (is_agent_service) {
			mLl_add_agent_view.setVisibility(View.VISIBLE);
		} else
			mLl_add_agent_view.setVisibility(View.GONE);
	}

	private void getBackConfig() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Prefixing "" turns a null cls into "null", so the switch cannot throw; in practice only
		// cls "6" or "9" reach here, because onLoad calls this method only for agent-service
		// files.
		switch ("" + cls) {
			case "6":
				map.put("type", "28");
				break;
			case "9":
				map.put("type", "29");
				break;
			default:
				break;
		}
		Observable<String> observable = createObservable(BaseRetrofitService.class).globalSetting(
				BodyUtils.formAesBody(map));
		baseAPiFactory(
				mFileDetailActivity,
				observable,
				true,
				false,
				new IHttpCallback() {

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onCompleted() {
					}

					// On code 0 the settings are stored before getData is called, so the rows
					// built from its response already see the new flow_type and agent_one_level.
					// If the request fails, no relation list is requested at all.
					@Override
					public void onNext(int code, String msg, String body) {
						if (code == 0) {
							Map<String, Object> time_limit = JsonUtils
									.jsonToMap(body);

							flow_type = JsonUtils.getMapStr(time_limit,
									"flow_type");
							agent_one_level = JsonUtils.getMapStr(time_limit,
									"one_agent_level");
							String flow_type_title = JsonUtils.getMapStr(time_limit,
									"flow_type_title");
							mTv_item_file_title4.setText(flow_type_title);
							getData();

						}
						if (code == 1) {
							ToastUtils.normal(msg);
						}
					}
				});
	}

	@Override
	public int bindLayoutID() {
		return R.layout.fragment_file_agency_relationship;
	}

	@Override
	public void refreshFragment() {
	}

	@Override
	public void refreshFragment(Map<String, Object> map) {
	}

	/**
	 * Lazy-load entry point, not called from prepareFragment; it assumes prepareFragment has
	 * already bound the views that the callbacks write to.
	 */
	@Override
	public void onLoad() {
		if (is_agent_service) {
			getBackConfig();
		} else {
			getData();
		}
	}

	private void setTableTitle() {
		if ("1".equals(tab_type)) {
			mTv_item_file_title6.setText("上级代理商");
			mTv_item_file_title8.setText("代理商类型");
		} else {
			mTv_item_file_title6.setText("上级服务商");
			mTv_item_file_title8.setText("服务商类型");
		}
	}

	private void getData() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("client_id", client_id);
		map.put("cls", cls);
		// The relation type requested follows the tab, not the file's own cls: tab "1" asks for
		// "6", any other tab asks for "9".
		map.put("agency_cls", "1".equals(tab_type) ? "6" : "9");
		Observable<String> observable = ApiFactory.getInstance()
				.createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
				.agencyRelation(BodyUtils.formAesBody(map));
		baseAPiFactory(
				mFileDetailActivity,
				observable,
				true,
				false,
				new IHttpCallback() {

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onCompleted() {
					}

					@Override
					public void onNext(int code, String msg, String body) {
						if (code == 0) {
							Map<String, Object> data = JsonUtils.jsonToMap(body);
							// The cast is unchecked; a missing key yields null, which configView
							// replaces with an empty list.
							ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) data.get("agencyRelationList");
							configView(list);
							setTotalView(data);
						}
					}
				});
	}
	private void setTotalView(Map<String,Object> map){
		if ("6".equals(cls)&&"1".equals(tab_type)){

		}
		if ("9".equals(cls)&&"2".equals(tab_type)){

		}
		// The container is cleared first so a repeated load replaces the two summary rows instead
		// of appending more.
		mLl_crm_relation_total.removeAllViews();
		mLl_crm_relation_add_view.setVisibility(View.VISIBLE);
		// Exactly two rows are built: row 0 shows the "count" field and row 1 the "name" field.
		for (int i = 0; i < 2; i++) {
			View v = View.inflate(mFileDetailActivity,
					R.layout.item_crm_file_detail_list_item, null);
			TextView tv_crm_file_detail_title = (TextView) v
					.findViewById(R.id.tv_crm_file_detail_title);
			TextView tv_crm_file_detail_desc = (TextView) v
					.findViewById(R.id.tv_crm_file_detail_desc);
			if (i==0) {
				tv_crm_file_detail_title.setText("关联档案数：");
				tv_crm_file_detail_desc.setText(JsonUtils.getMapStr(map,"count"));
			}
			if (i==1) {
				tv_crm_file_detail_title.setText("档案名称：");
				tv_crm_file_detail_desc.setText(JsonUtils.getMapStr(map,"name"));
			}
			mLl_crm_relation_total.addView(v);
		}
	}

	private void configView(ArrayList<Map<String, Object>> list) {
		// A null list becomes empty so that the rows below are still cleared and no row is added.
		if (list==null) {
			list=new ArrayList<Map<String,Object>>();
		}
		if (is_agent_service) {
			mTv_item_file_title2.setText("操作产品");
			mTv_item_file_title1.setText("操作档案");
		} else {
			mTv_item_file_title2.setText("产品");
			if("1".equals(tab_type)) {
				mTv_item_file_title1.setText("操作代理商");
			}else {
				mTv_item_file_title1.setText("操作服务商");
			}
		}
		// Header cell 4 and each row's val4 use the same flow_type test, so the columns stay
		// aligned; the same holds for cell 8 and agent_one_level.
		if ("1".equals(flow_type)) {
			mTv_item_file_title4.setVisibility(View.VISIBLE);
		} else {
			mTv_item_file_title4.setVisibility(View.GONE);
		}
		mTv_item_file_title8.setVisibility("1".equals(agent_one_level)?View.VISIBLE:View.GONE);
		mLl_crm_agency_relation.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			View v = View.inflate(mFileDetailActivity,
					R.layout.item_file_agency_relationship, null);
			LinearLayout ll_item_title = (LinearLayout) v
					.findViewById(R.id.ll_item_title);
			LinearLayout ll_item_agency_relation = (LinearLayout) v
					.findViewById(R.id.ll_item_agency_relation);
			LinearLayout ll_add_agent_view_content=(LinearLayout)v.findViewById(R.id.ll_add_agent_view_content);
			TextView tv_item_file_val1 = (TextView) v
					.findViewById(R.id.tv_item_file_val1);
			TextView tv_item_file_val2 = (TextView) v
					.findViewById(R.id.tv_item_file_val2);
			TextView tv_item_file_val3 = (TextView) v
					.findViewById(R.id.tv_item_file_val3);
			TextView tv_item_file_val4 = (TextView) v
					.findViewById(R.id.tv_item_file_val4);
			TextView tv_item_file_val5=(TextView) v
					.findViewById(R.id.tv_item_file_val5);
			TextView tv_item_file_val6 = (TextView) v
					.findViewById(R.id.tv_item_file_val6);
			TextView tv_item_file_val7 = (TextView) v
					.findViewById(R.id.tv_item_file_val7);
			TextView tv_item_file_val8 = (TextView) v
					.findViewById(R.id.tv_item_file_val8);

			String client_name = "" + JsonUtils.getMapStr(list.get(i), "client_name");
			// Goods name and spec are joined with no separator, for example "Tea" and "500g" give
			// "Tea500g".
			String goods_name = JsonUtils.getMapStr(list.get(i),
					"goods_name")
					+ JsonUtils.getMapStr(list.get(i), "goods_spec");
			String start_date = "" + JsonUtils.getMapStr(list.get(i), "start_date");
			tv_item_file_val1.setText(client_name);
			tv_item_file_val2.setText(goods_name);
			// Only year and month of start_date are shown, using the "yyyy-MM" pattern.
			tv_item_file_val3.setText(DayUtils.formatTOString(start_date, "yyyy-MM"));
			tv_item_file_val1.setSelected(true);
			if ("1".equals(flow_type)) {
				tv_item_file_val4.setVisibility(View.VISIBLE);
			} else {
				tv_item_file_val4.setVisibility(View.GONE);
			}
			tv_item_file_val8.setVisibility("1".equals(agent_one_level)?View.VISIBLE:View.GONE);
			if (is_agent_service) {
				ll_add_agent_view_content.setVisibility(View.VISIBLE);
				String flow_relation = "" + JsonUtils.getMapStr(list.get(i),
						"flow_relation");
				String agency_level = "" + JsonUtils.getMapStr(list.get(i),
						"agency_level");
				String parent_client_name = "" + JsonUtils.getMapStr(list.get(i),
						"parent_client_name");
				String realname =  ""+JsonUtils.getMapStr(list.get(i), "realname");
				tv_item_file_val4.setText(flow_relation);
				tv_item_file_val5.setText(getAgentLevel(agency_level));
				tv_item_file_val6.setText(parent_client_name);
				tv_item_file_val7.setText(realname);
				// Column 8 shows the row's own agent_one_level only when agency_level maps to
				// level one ("1"). Levels "2", "3" and unmapped values all get the fixed
				// non-provincial label.
				if ("一级".equals(getAgentLevel(agency_level))){
					tv_item_file_val8.setText(JsonUtils.getMapStr(list.get(i), "agent_one_level"));
				}else{
					tv_item_file_val8.setText("非省代");
				}
			} else
				ll_add_agent_view_content.setVisibility(View.GONE);
			ll_item_title.setVisibility(View.GONE);
			ll_item_agency_relation.setVisibility(View.VISIBLE);
			mLl_crm_agency_relation.addView(v);
		}

	}

	/**
	 * Maps "1", "2" and "3" to level labels and any other code to "". Callers prefix "" to the
	 * value, so the switch never receives null.
	 */
	private String getAgentLevel(String res)
	{String level="";
		switch (res) {
			case "1":
				level="一级";
				break;
			case "2":
				level="二级";
				break;
			case "3":
				level="三级";
				break;
			default:
				break;
		}
		return level;
	}
}
