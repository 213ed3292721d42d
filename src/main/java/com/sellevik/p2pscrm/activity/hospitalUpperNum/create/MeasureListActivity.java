/*
 * Lets the user pick measures from a list loaded from the server and returns the choice to the
 * caller through EventBus. The launch bundle supplies a date and the current measure value. The
 * list is fetched once with an empty request body and bound to MeasureListAdapter together with
 * that measure. When the OK button on the toolbar is tapped, the adapter's selection map, with the
 * date added, is posted as UPPER_NUM_MEASURE_LIST and the screen closes.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.create;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.hospitalUpperNum.create.adapter.MeasureListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/p2pscrm/activity/hospitalUpperNum/create/MeasureList")
public class MeasureListActivity extends BaseActivity {

	private LinearLayout mLl_base_top_bg;
	private View mEmpty_view;
	private P2PSRecyclerView mPrcl_measure_list;
	private MeasureListAdapter mAdapter;
	/**
	 * Not sent with the request; it is only copied into the posted result map under the key date.
	 */
	private String date = "";
	private String measure = "";
	/**
	 * Replaced as a whole each time the adapter callback reports a selection; getSelectMap joins
	 * this list and measureTitleArr.
	 */
	private ArrayList<String> measureArr = new ArrayList<>();
	private ArrayList<String> measureTitleArr = new ArrayList<>();

	private Map<String,Object> selectMap = new HashMap<>();

	@Override
	public void prepareActivity() {
		setImmersiveStatusBar(this, true);
		// findView must come before initData, which attaches the adapter and the empty view to the
		// list found there; measureList runs last because its response is bound to that adapter.
		findView();
		initData();
		measureList();
	}

	private void findView() {
		mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
		mEmpty_view = f(R.id.empty_view);
		mPrcl_measure_list = (P2PSRecyclerView) f(R.id.prcl_measure_list);
	}

	private void initData() {
		Bundle bundle = getIntentData();
		if (bundle != null) {
			date = bundle.getString("date", "");
			measure = bundle.getString("measure", "");
		}
		initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "请选择", getString(R.string.ok), "", mLl_base_top_bg);
		mAdapter = new MeasureListAdapter(this);
		mPrcl_measure_list.setAdapter(mAdapter);
		mPrcl_measure_list.setEmptyView(mEmpty_view, getEmptyViewModel());
		mAdapter.setOnSelectCallBackListener(new OnItemClickListener2(){
			@Override
			public void onItemClick(View view,int position,Object data){
				Map<String, Object> map = (Map<String, Object>)data;
				// The callback data must be a map holding both lists under measureArr and
				// measureTitleArr; the casts are unchecked, so other value types fail only later,
				// when the lists are read.
				measureArr = (ArrayList<String>)map.get("measureArr");
				measureTitleArr = (ArrayList<String>)map.get("measureTitleArr");
			}
		});
	}

	@Override
	public int bindLayoutID() {
		return R.layout.activity_measure_list;
	}

	private void measureList(){
		// No parameters are put in the map, so the request body carries no filter.
		HashMap<String, Object> map = new HashMap<>();
		baseAPiFactory(createObservable(CrmRetrofitService.class).measureList(BodyUtils.formAesBody(map)), true, false, new IHttpCallback(){
			@Override
			public void onCompleted(){

			}

			@Override
			public void onError(Throwable e){

			}

			@Override
			public void onNext(int code,String info,String data){
				if(code == 0){
					Map<String, Object> map = JsonUtils.jsonToMap(data);
					// The measure string from the bundle is handed to the adapter along with the
					// parsed response.
					mAdapter.bindData(map,measure);
				}
			}
		});
	}

	/**
	 * Joins each list into one string through StringUtil.append with a comma separator;
	 * LinkedTreeMap keeps insertion order, so measure_title comes before measure, and empty lists
	 * give two empty strings.
	 */
	public Map<String,Object> getSelectMap(){
		Map<String,Object> map = new LinkedTreeMap<>();
		StringBuffer str = new StringBuffer();
		StringBuffer strTitle = new StringBuffer();
		for(int i = 0;i < measureArr.size();i++){
			StringUtil.append(str,measureArr.get(i),",");
		}
		for(int i = 0;i < measureTitleArr.size();i++){
			StringUtil.append(strTitle,measureTitleArr.get(i),",");
		}
		map.put("measure_title",strTitle.toString());
		map.put("measure",str.toString());
		return map;
	}

	@Override
	protected void onToolbarRightClickListener(View v){
		super.onToolbarRightClickListener(v);
		// The map sent comes from the adapter; date is put into it in place before it is posted.
		selectMap = mAdapter.getSelectMap();
		selectMap.put("date",date);
		EventBusUtil.sendEvent(new Event<>(EC.CRM.UPPER_NUM_MEASURE_LIST,selectMap));
		finish();
	}
}
