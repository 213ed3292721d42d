/*
 * Lets the user pick a province, city and area from a three-level region tree shown in three
 * columns, and reports the chosen ids through screenValue to the base class's listener. The
 * constructor reads options from the data map, then either reuses the tree cached on
 * BaseApplication or downloads it with initRegionList. The download inserts an "All" entry at each
 * level and then hands the tree to initAreaData. initAreaData restores preselected ids into
 * screenValue, schedules the label update through the handler, and tags nodes with the "int" and
 * "str" keys that the adapters and click handlers read. onClickView rebuilds the columns from
 * screenValue, and pClick, cClick and aClick chain the columns so each click either fills the next
 * column or finishes the selection.
 */
package com.sellevik.p2psbase.filter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import cc.shinichi.library.tool.common.HandlerUtils;

import com.sellevik.p2psbase.adapter.FilterTypeAdapter;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.RequestBody;

import rx.Observable;

/** 
 * 地区筛选
 */
public class AreaScreenView extends BaseScreenView implements Handler.Callback {
	
	/**
	 * Province-level nodes; each node's "child" list holds cities, whose "child" lists hold areas.
	 * When taken from BaseApplication this is the cached list itself, so tags written in
	 * initAreaData stay on the shared nodes.
	 */
	private ArrayList<Map<String,Object>> regionList;
	/**
	 * Column adapters for province, city and area; cAdapter and aAdapter are only created by
	 * onClickView or by clicks, so they can still be null.
	 */
	private FilterTypeAdapter pAdapter,cAdapter,aAdapter;
	/**
	 * Set only by the presence of the "isAll" key, whatever its value; when true the cache is
	 * bypassed and the request carries is_all=1.
	 */
	private boolean isAll = false;
	private Map<String, Object> data = new HashMap<>();
	private Activity mActivity;
	/**
	 * Allowed regions, one LinkedHashMap per entry keyed by region id with the level name as
	 * value; e.g. province_id "11", city_id "1101", area_id "" becomes "11"→"province_id",
	 * "1101"→"city_id". Passed to every column through setFilterMap.
	 */
	private ArrayList<Map<String, Object>> allFilterMap = new ArrayList<>();
	private boolean isAllFilterMap = false;
	/**
	 * Read from the data map and passed unchanged to every adapter; stays 0 when the key is
	 * absent.
	 */
	private int relation_client_region_type = 0;
	/**
	 * Preset selection taken from threeRegionListFilterMap, read for its province_id, city_id and
	 * area_id.
	 */
	private Map<String, Object> filterMap = new HashMap<>();

	/**
	 * Built with this view as its callback, so messages sent through it end up in handleMessage.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = new HandlerUtils.HandlerHolder(this);


	/**
	 * 地区筛选
	 * @param activity
	 * @param data  isAllRegionFilterMap --> 判断是否开放，开放将附带可以筛选的地区 threeRegionListMap-->可以筛选的地区
	 * relation_client_region_type --> 是否筛选：公司，还是地区（不传为公司，有地区即为地址）  threeRegionListFilterMap --> 要显示默认值  isAll --> 是否显示全部
	 */
	public AreaScreenView(Activity activity,Map<String, Object> data) {
		super(activity,data);
		mActivity =activity;
		this.data = data;
		// Each entry records a province key even when province_id is empty; city and area keys are
		// added only when non-empty, and insertion order keeps province before city before area.
		if (data!=null && data.containsKey("threeRegionListMap")){
			//三级地址存储
			Map<String, Object> threeRegionListMap = JsonUtils.getMap(data, "threeRegionListMap");
			for (String key : threeRegionListMap.keySet()) {
				//单个可筛选地区
				Map<String, Object> map = JsonUtils.getMap(threeRegionListMap, key);
				//一级地址id
				String pregion_id = JsonUtils.getMapStr(map, "province_id");
				//二级地址id
				String cregion_id = JsonUtils.getMapStr(map, "city_id");
				//三级地址id
				String aregion_id = JsonUtils.getMapStr(map, "area_id");

				Map<String,Object> region = new LinkedHashMap<>();
				region.put(pregion_id,"province_id");
				if (StringUtil.isNotEmpty(cregion_id)){
					region.put(cregion_id,"city_id");
				}
				if (StringUtil.isNotEmpty(aregion_id)){
					region.put(aregion_id,"area_id");
				}
				allFilterMap.add(region);
			}
		}
		if (data!=null && data.containsKey("isAllRegionFilterMap")){
			isAllFilterMap = true;
		}
		if (data!=null && data.containsKey("relation_client_region_type")){
			relation_client_region_type = JsonUtils.getMapInt(data, "relation_client_region_type");
		}
		if (data!=null && data.containsKey("isAll")){
			isAll = true;
		}
		
		// The cached tree serves only the default request; an isAll view always downloads, and
		// onNext never writes an isAll result to the cache, so the two variants never mix.
		if (BaseApplication.getInstance().regionList!=null &&!isAll){
			initAreaData(BaseApplication.getInstance().regionList);
		}else {
			initRegionList();
		}
		// Placeholder label, later replaced by the delayed default text, by putData's pcititle, or
		// by a click.
		setSeletedText("地区筛选");

	}

	/**
	 * 初始化地址数据
	 * @param regionList ：地址数据
	 */
	private void initAreaData(ArrayList<Map<String, Object>> regionList) {
		this.regionList = regionList;
		// An empty or null list falls to the else branch and starts a download; the download only
		// calls back here with a non-empty list, so this does not repeat.
		if (regionList != null && regionList.size() != 0) {
			//默认值---start
			if (data != null && data.containsKey("threeRegionListFilterMap")){
				Map<String, Object> threeRegionListFilterMap = JsonUtils.getMap(data, "threeRegionListFilterMap");
				// Each iteration overwrites filterMap, so when several entries are present only
				// the last one iterated becomes the default.
				for (String key : threeRegionListFilterMap.keySet()) {
					filterMap = JsonUtils.getMap(threeRegionListFilterMap, key);
				}
				StringBuilder filterRegion = new StringBuilder();
				for (int j = 0; j < regionList.size(); j++) {
					Map<String,Object> region1 = regionList.get(j);
					String region1_id = JsonUtils.getMapStr(region1, "region_id");
					String region1_name = JsonUtils.getMapStr(region1, "region_name");
					String f_region_id = JsonUtils.getMapStr(filterMap, "province_id");
					// Each level is matched by id on its own: the city and area loops below scan
					// the children of every province, not only the matched one. Example:
					// province_id "11" and city_id "1101" put both ids into screenValue and append
					// both names, with a space passed as separator.
					if (!"".equals(f_region_id) && f_region_id.equals(region1_id)){
						//一级选中
						StringUtil.append(filterRegion,region1_name," ");
						screenValue.put("province_id", f_region_id);
					}
					//二级地址，区域
					ArrayList<Map<String, Object>> listcity = JsonUtils.getArray(region1, "child");
					for (int i = 0; i < listcity.size(); i++) {
						Map<String, Object> regioncity = listcity.get(i);
						String regioncity_id = JsonUtils.getMapStr(regioncity, "region_id");
						String regioncity_name = JsonUtils.getMapStr(regioncity, "region_name");
						String f_regioncity_id = JsonUtils.getMapStr(filterMap, "city_id");
						if (!"".equals(f_regioncity_id) && f_regioncity_id.equals(regioncity_id)) {
							//二级选中
							StringUtil.append(filterRegion,regioncity_name," ");
							screenValue.put("city_id", f_regioncity_id);
						}

						//三级地址， 小区
						ArrayList<Map<String, Object>> listcommunity = JsonUtils.getArray(regioncity, "child");
						for (int k = 0; k < listcommunity.size(); k++) {
							Map<String, Object> regioncommunity = listcommunity.get(k);
							String regioncommunity_id = JsonUtils.getMapStr(regioncommunity, "region_id");
							String regioncommunity_name = JsonUtils.getMapStr(regioncommunity, "region_name");
							String f_regioncommunity_id = JsonUtils.getMapStr(filterMap, "area_id");
							if (!"".equals(f_regioncommunity_id) && f_regioncommunity_id.equals(regioncommunity_id)) {
								//三级选中
								StringUtil.append(filterRegion,regioncommunity_name," ");
								screenValue.put("area_id", f_regioncommunity_id);
							}
						}
					}
				}
				//延时修改text
				final StringBuilder finalFilterRegion = filterRegion;
				// The timer runs on its own background thread after 1000 ms, so the text is posted
				// as message what=1 through handlerHolder instead of being set here; this only
				// happens when a default was supplied.
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						Message message = new Message();
						message.what = 1;
						message.obj = finalFilterRegion.toString();
						handlerHolder.sendMessage(message);
					}
				},1000);
			}
			//默认值--end
			
			
			for (int j = 0; j < regionList.size(); j++) {
				Map<String,Object> region1 = regionList.get(j);
				// Tags each node with "int" (id) and "str" (name) as strings, the keys that
				// onClickView and the click handlers compare. Checking the province node skips
				// trees already tagged, such as a cached tree reused by a second view.
				if (!region1.containsKey("int") && !region1.containsKey("str")){
					region1.put("int", ""+region1.get("region_id"));
					region1.put("str", ""+region1.get("region_name"));
					ArrayList<Map<String, Object>> listcity = (ArrayList<Map<String, Object>>) region1.get("child");
					if(listcity!=null){
						for (int i = 0; i < listcity.size(); i++) {
							Map<String, Object> regioncity = listcity.get(i);
							regioncity.put("int", ""+regioncity.get("region_id"));
							regioncity.put("str", ""+regioncity.get("region_name"));
							ArrayList<Map<String, Object>> listcommunity = (ArrayList<Map<String, Object>>) regioncity.get("child");
									if(listcommunity!=null){
										for (int k = 0; k < listcommunity.size(); k++) {
											Map<String, Object> regioncommunity = listcommunity.get(k);
											regioncommunity.put("int", ""+regioncommunity.get("region_id"));
											regioncommunity.put("str", ""+regioncommunity.get("region_name"));
										}
									}
								}
							}
						}
					}
				}else {
					initRegionList();
				}
			}

	@Override
	public boolean handleMessage(@NonNull Message message) {
		// Only what=1 is handled, and an empty text leaves the current label in place; returning
		// false lets the Handler's own handleMessage run as well.
		if (message.what==1 && StringUtil.isNotEmpty(""+message.obj)){
			setSeletedText(""+message.obj);
		}
		return false;
	}

	private void initRegionList() {
		// This local map shadows the data field and holds only the optional is_all flag for the
		// regionList request.
		HashMap<String,Object> data = new HashMap<String,Object>();
		if(isAll){
			data.put("is_all", "1");
		}
		RequestBody body = BodyUtils.formAesBody(data);
		Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class,BaseConstants.TYPE_STRING).regionList(body);
		// onError and onCompleted do nothing, so a failed request leaves the columns empty and the
		// placeholder label shown.
		ApiFactory.getInstance().setObservable(mActivity,observable, false, false, new RxCallback<String>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onNext(String jsonStr) {
				String decodeStr = JsonUtils.getDecodeString(jsonStr);
				int status = JsonUtils.getJsonStatus(decodeStr);
				String msg = JsonUtils.getJsonMsg(decodeStr);
				// Status 0 means success; any other status shows the server message as a toast and
				// changes nothing else.
				if (status == 0) {
					Map<String, Object> map = JsonUtils.jsonToMap(decodeStr);
					ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) map.get("regionList");
					if (list != null && list.size() > 0) {
						// An "All" entry with empty region_id goes to the head of the province
						// list and of every city and area list that exists; the province "All" has
						// no child, so clicking it ends the selection with empty ids.
						Map<String,Object> all= new HashMap<String,Object>();
						all.put("region_name", "全部");
						all.put("region_id", "");
						all.put("field", "province_id");
						list.add(0, all);
						for (int j = 0; j < list.size(); j++) {
							Map<String, Object> region = list.get(j);
							ArrayList<Map<String, Object>> listcity= (ArrayList<Map<String, Object>>) region.get("child");
							if(listcity!=null){
								Map<String,Object> allcity= new HashMap<String,Object>();
								allcity.put("region_name", "全部");
								allcity.put("region_id", "");
								allcity.put("field", "city_id");
								listcity.add(0, allcity);
								for (int i = 0; i < listcity.size(); i++) {
									Map<String, Object> regioncity = listcity.get(i);
									ArrayList<Map<String, Object>> listcommunity= (ArrayList<Map<String, Object>>) regioncity.get("child");
									if(listcommunity!=null){
										Map<String,Object> allcommunity= new HashMap<String,Object>();
										allcommunity.put("region_name", "全部");
										allcommunity.put("region_id", "");
										allcommunity.put("field", "area_id");
										listcommunity.add(0, allcommunity);
									}
								}
							}
						}
						// Only the default tree is cached; the new list shares its node maps with
						// list, so the tagging in initAreaData also reaches the cached nodes.
						if(!isAll){
							BaseApplication.getInstance().regionList = new ArrayList<Map<String,Object>>();
							BaseApplication.getInstance().regionList.addAll(list);
						}
						initAreaData(list);
					}
				} else {
					ToastUtils.normal(msg);
				}

			}
		});
	}


	@Override
	public void onMutiClick(int position){

	}
	
	@Override
	public void onClickView() {
		// Rebuilds the columns from screenValue on every open; the province adapter falls back to
		// an empty list while the download is still pending.
		llTwo.setVisibility(View.VISIBLE);
		llThree.setVisibility(View.VISIBLE);
		pAdapter = new FilterTypeAdapter(mActivity, regionList != null ? regionList : new ArrayList<Map<String, Object>>());
		//如果有一级地址值
		if (screenValue!=null && screenValue.containsKey("province_id")) {
			pAdapter.filterMap.put( "" + screenValue.get("province_id"),"");
			listView.setAdapter(pAdapter);
			for (int i = 0; regionList != null && i < regionList.size(); i++) {
				if (("" + screenValue.get("province_id")).equals("" + regionList.get(i).get("int"))) {
					// The "All" province has an empty id, so both lower columns are emptied
					// instead of opened.
					if(StringUtil.isEmpty(""+regionList.get(i).get("int"))){
						//全部
						listView.setAdapter(pAdapter);
						listView_two.setAdapter(new FilterTypeAdapter(mActivity,new ArrayList<Map<String, Object>>()));
						listView_three.setAdapter(new FilterTypeAdapter(mActivity,new ArrayList<Map<String, Object>>()));
						break;
					}
					ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) regionList.get(i).get("child");
					if (list != null) {
						cAdapter = new FilterTypeAdapter(mActivity, list);
						if (screenValue!=null && screenValue.containsKey("city_id")) {
							cAdapter.filterMap.put( "" + screenValue.get("city_id"),"");
						}
						listView_two.setAdapter(cAdapter);
						cClick("" + regionList.get(i).get("str"));
						// Looks for the saved city; its area column is rebuilt only if that city
						// has a child list.
						for (int j = 0; j < list.size(); j++) {
							if (("" + screenValue.get("city_id")).equals("" + list.get(j).get("int"))) {
								ArrayList<Map<String, Object>> areaList = (ArrayList<Map<String, Object>>) list.get(j).get("child");
								if (areaList != null) {
									aAdapter = new FilterTypeAdapter(mActivity, areaList);
									if (screenValue!=null && screenValue.containsKey("area_id")) {
										aAdapter.filterMap.put( "" + screenValue.get("area_id"),"");
									}
									listView_three.setAdapter(aAdapter);
									aClick("" + list.get(j).get("str"),"" + regionList.get(i).get("str"));
								}
								break;
							}
						}
						// Stops at the first province whose id matches, once its children have
						// been handled.
						break;
					}
				}
			}
		}else {
			//如果没有了上级地址，要清空其余筛选器
			listView.setAdapter(pAdapter);
			// With no saved province, existing city and area adapters lose their marks when
			// screenValue lacks those keys, and are reattached so the lists redraw.
			if (cAdapter!=null && screenValue != null && !screenValue.containsKey("city_id")){
				cAdapter.filterMap.clear();
				listView_two.setAdapter(cAdapter);
			}
			if (aAdapter!=null && screenValue != null && !screenValue.containsKey("area_id")){
				aAdapter.filterMap.clear();
				listView_three.setAdapter(aAdapter);
			}
		}
		// Click handling for the province column is wired again on every open, after its adapter
		// is set.
		pClick();
	}

	private void pClick() {
		// The allowed regions, the isAllRegionFilterMap flag and relation_client_region_type go to
		// the adapter; the same three values are given to each column.
		pAdapter.setFilterMap(allFilterMap,isAllFilterMap,relation_client_region_type);

		pAdapter.setItemClick(new FilterTypeAdapter.OnItemClickLister() {
			@Override
			public void setClick(Map<String, Object> map) {
				String id = JsonUtils.getMapStr(map, "int");
				// Any province click empties the area column first, because the areas shown belong
				// to the previously opened city.
				aAdapter = new FilterTypeAdapter(mActivity, new ArrayList<Map<String, Object>>());
				listView_three.setAdapter(aAdapter);
				ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) map.get("child");
				screenValue.put("province_id", id);
				allData.put("screenValue", screenValue);

				String label =  "" +map.get("str");
				// A province with children opens the city column and waits; one without children,
				// such as "All", ends the selection, resetting city_id and area_id to empty before
				// the listener is told.
				if (list != null) {
					cAdapter = new FilterTypeAdapter(mActivity, list);
					listView_two.setAdapter(cAdapter);
					cClick(label);
				} else {
					setSeletedText(label);
					cAdapter = new FilterTypeAdapter(mActivity, new ArrayList<Map<String, Object>>());
					listView_two.setAdapter(cAdapter);
					if (listener != null) {
						screenValue.put("city_id","");
						screenValue.put("area_id","");
						listener.selectItem(allData, screenValue);
					}
					onDissmiss();
				}
			}
		});
	}

	private void cClick(final String pname) {
		// pname is the province label; labels are concatenated without a separator, so province
		// "A" and a childless city "B" show "AB".
		cAdapter.setFilterMap(allFilterMap,isAllFilterMap,relation_client_region_type);
		cAdapter.setItemClick(new FilterTypeAdapter.OnItemClickLister() {
			@Override
			public void setClick(Map<String, Object> map) {
				String id = JsonUtils.getMapStr(map, "int");
				String label =  "" +map.get("str");
				ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) map.get("child");
				screenValue.put("city_id", id);
				allData.put("screenValue", screenValue);

				if (list != null) {
					aAdapter = new FilterTypeAdapter(mActivity, list);
					listView_three.setAdapter(aAdapter);
					aClick(label,pname);
				} else {
					setSeletedText(pname + label);
					aAdapter = new FilterTypeAdapter(mActivity, new ArrayList<Map<String, Object>>());
					listView_three.setAdapter(aAdapter);
					if (listener != null) {
						screenValue.put("area_id","");
						listener.selectItem(allData, screenValue);
					}
					onDissmiss();
				}
			}
		});
	}

	/**
	 * Final level: every click reports and dismisses. Example: pname "A", cname "B", clicked label
	 * "C" shows "ABC" and sets area_id to C's id.
	 */
	private void aClick(final String cname,final String pname) {
		aAdapter.setFilterMap(allFilterMap,isAllFilterMap,relation_client_region_type);
		aAdapter.setItemClick(new FilterTypeAdapter.OnItemClickLister() {
			@Override
			public void setClick(Map<String, Object> map) {
				String id = JsonUtils.getMapStr(map, "int");
				String label =  "" +map.get("str");
				setSeletedText(pname + cname + label);
				screenValue.put("area_id", id);
				allData.put("screenValue", screenValue);

				if (listener != null) {
					listener.selectItem(allData, screenValue);
				}
				onDissmiss();
			}
		});
	}

	@Override
	public void putData(HashMap<String, Object> data,HashMap<String, String> screenValue) {
		// Takes over the caller's screenValue map by reference, so later clicks write into it; the
		// data argument is ignored and a null screenValue keeps the current map.
		if (screenValue != null) {
			this.screenValue = screenValue;
			// A non-empty pcititle is shown as the label instead of the placeholder.
			if(!StringUtil.isEmpty(screenValue.get("pcititle"))){
				setSeletedText(screenValue.get("pcititle"));
			}
		}
		
	}

	@Override
	protected boolean setIsDismiss() {
		return true;
	}
	@Override
	public HashMap<String, Object> getData() {
		// This view offers no data map, so callers always get null.
		return null;
	}

}
