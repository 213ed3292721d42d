/*
 * Android screen for picking a product entry from a server-loaded list and handing the choice back
 * over the event bus. prepareActivity binds the views, then initData reads the intent extras,
 * builds the adapter and calls setData, which chooses one of four loaders from goods_level,
 * select_range and from. Each loader decodes the JSON reply and calls mAdapter.bindData with the
 * list, the current selectGoods map and a mode of 1 or 2. An item click replaces selectGoods, and
 * the toolbar's right button posts it with client_custom_id and closes the screen; the
 * goods-varieties path also reads and refills list caches held on BaseApplication.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.select.adapter.SelectGoodsVarietiesAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 选择产品
 */
@Route(path = "/p2pscrm/activity/file/select/SelectGoodsVarieties")
public class SelectGoodsVarietiesActivity extends BaseActivity {
	/**
	 * Compared against from: on a match, range "2" loads the client's goods, competitor binding
	 * follows is_single_select, and confirming uses code 359 instead of 344.
	 */
	private static String TYPE24 = "type24";
	private SelectGoodsVarietiesAdapter mAdapter;
	private String mClientId;

	private LinearLayout mLl_base_top_bg;
	private P2PSRecyclerView mPrcl_crm_select_breed;
	private View mEmpty_view;
	private ArrayList<Map<String, Object>> hospitalGoodsList = new ArrayList<>();
	/**
	 * The current selection, passed into every bindData call; it is replaced by the intent's "map"
	 * extra, then wholesale by each item click, and is the payload sent on confirm.
	 */
	private Map<String, Object> selectGoods = new LinkedTreeMap<>();

	/**
	 * The defaults hold only without an intent bundle; with one, bundle.getString sets any missing
	 * extra to null. Here "1" gives bind mode 1 and any other value gives mode 2.
	 */
	private String is_single_select = "1";
	private String select_range = "1";// 1产品层级 2渠道层级
	private String from = "";// 当前页面对应的功能 “type24”回款
	private String hospital_id = "";
	/**
	 * "5" makes getClientGoods send hospital_id as client_id; any other value sends mClientId.
	 */
	private String cls = "2";
	private Map<String, Object> channel_select_goods_num = new LinkedTreeMap<>();
	/**
	 * Chooses the loader in setData; a null value is turned into the string "null" there and falls
	 * to the default branch.
	 */
	private String goods_level;
	private ArrayList<Map<String, Object>> goodsList = new ArrayList<>();
	private String client_custom_id;
	private String is_client = "1";
	private String isDoctor = "0";
	private String is_doctor_visit = "0";

	@Override
	public void prepareActivity() {
		setImmersiveStatusBar(this, true);

		// Must run before initData, which hands mLl_base_top_bg to the toolbar and the recycler
		// view to the adapter.
		findView();
		initData();
	}

	private void findView() {
		mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
		mPrcl_crm_select_breed = (P2PSRecyclerView) f(R.id.prcl_crm_select_breed);
		mEmpty_view = f(R.id.empty_view);
	}

	private void initData() {
		Bundle bundle = getIntentData();
		if (bundle != null) {
			String title = bundle.getString("title");
			goods_level = bundle.getString("goods_level");
			mClientId = bundle.getString("client_id", "");
			client_custom_id = bundle.getString("client_custom_id");
			SerializableMap serializableMap = (SerializableMap) bundle
					.getSerializable("map");
			if (serializableMap != null) {
				selectGoods = serializableMap.getMap();
			}
			select_range = bundle.getString("select_range");
			is_single_select = bundle.getString("is_single_select");
			from = bundle.getString("from");
			hospital_id = bundle.getString("hospital_id", "");
			cls = bundle.getString("class");
			SerializableMap valnum = (SerializableMap) bundle
					.getSerializable("channel_select_goods_num");
			if (valnum != null) {
				channel_select_goods_num = valnum.getMap();
			}
			// Only set up when extras exist; its right-hand button leads to
			// onToolbarRightClickListener.
			initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title,
					getString(R.string.ok), "", mLl_base_top_bg);
		}
		mAdapter = new SelectGoodsVarietiesAdapter(this);
		// Passed in before setData, so the counts are present even for the cached branch, which
		// binds synchronously.
		mAdapter.setChannel_select_goods_num(channel_select_goods_num);
		mPrcl_crm_select_breed.setAdapter(mAdapter);
		mPrcl_crm_select_breed.setEmptyView(mEmpty_view, getEmptyViewModel());
		setData();
		mAdapter.setOnItemClickListener(new OnItemClickListener2() {
			@Override
			public void onItemClick(View view, int position, Object item) {
				// Assumes the adapter hands back a Map; one click replaces the selection rather
				// than adding to it.
				selectGoods = (Map<String, Object>) item;
			}
		});
	}

	private void setData() {
		// Example: "1" goes to product-level loading, "99" to competitors, and "2", null or any
		// other value to the default branch.
		switch (goods_level + "") {
			case "1"://产品层级
				if ("2".equals(select_range) && TYPE24.equals(from)) {
					getClientGoods();
				} else {
					getGoodsList();
				}
				break;
			case "99":
				getGoodsCompetitor();// 获取竞品信息
				break;
			case "2":
			default:
				if ("2".equals(select_range) && TYPE24.equals(from)) {
					getClientGoods();
				} else {
					// 优先使用全局缓存，缓存为空时再请求
					this.hospitalGoodsList=BaseApplication.getInstance().hospitalGoodsListNoAll;
					if(hospitalGoodsList==null||hospitalGoodsList.size()==0){
						getGoodsVarietiesList(mContext);
					}else{
						mAdapter.bindData(hospitalGoodsList,selectGoods,2);
					}
				}
				break;
		}
	}

	/**
	 * 获取可选产品种类列表
	 *
	 */
	public void getGoodsVarietiesList(Context context) {
		// No parameters are sent; the empty map is still wrapped into an encrypted form body.
		Map<String, Object> params = new HashMap<>();
		RequestBody body = BodyUtils.formAesBody(params);
		Observable<String> oservable = ApiFactory.getInstance()
				.createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).chooseGoodsList(body);
		ApiFactory.getInstance().setObservable(this ,oservable, false, false, new RxCallback<String>() {
			@Override
			public void onNext(String json) {
				String jsonDecode = JsonUtils.getDecodeString(json);
				final int status = JsonUtils.getJsonStatus(jsonDecode);
				final String msg = JsonUtils.getJsonMsg(jsonDecode);
				// Status 0 means success; otherwise only the message is toasted and the cache is
				// left as it was.
				if (status == 0) {
					ArrayList<Map<String, Object>> list = JsonUtils
							.jsonToList(jsonDecode);
					if (null != list && list.size() > 0) {
						// Two caches are kept. For a reply [A, B], hospitalGoodsListNoAll gets [A,
						// B] and hospitalGoodsList gets ["全部" with goods_id 0, A, B]; the leading
						// entry is inserted only after the first copy, so it never reaches the
						// NoAll list.
						BaseApplication.getInstance().hospitalGoodsListNoAll
								.clear();
						BaseApplication.getInstance().hospitalGoodsListNoAll
								.addAll(list);
						Map<String, Object> map = new HashMap<>();
						map.put("name", "全部");
						map.put("goods_id", 0);
						list.add(0, map);
						BaseApplication.getInstance().hospitalGoodsList.clear();
						BaseApplication.getInstance().hospitalGoodsList
								.addAll(list);
					} else {
						// An empty or missing list leaves both caches as fresh empty lists.
						BaseApplication.getInstance().hospitalGoodsListNoAll
								.clear();
						BaseApplication.getInstance().hospitalGoodsListNoAll = new ArrayList<Map<String, Object>>();
						BaseApplication.getInstance().hospitalGoodsList.clear();
						BaseApplication.getInstance().hospitalGoodsList = new ArrayList<Map<String, Object>>();
					}
				} else {
					ToastUtils.normal(msg);
				}
				// Runs on every reply, so after a failed status the adapter shows whatever the
				// cache last held.
				mAdapter.bindData(BaseApplication.getInstance().hospitalGoodsListNoAll, selectGoods, 2);
			}

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

		});


	}

	/**
	 * Loads product-level goods; the reply's goodsList may arrive either as an object or as an
	 * array, and both shapes end in goodsList.
	 */
	private void getGoodsList() {
		Map<String, Object> params = new HashMap<>();
		LogUtils.debug(JsonUtils.gsonString(params));
		RequestBody body = BodyUtils.formAesBody(params);
		Observable<String> oservable = ApiFactory.getInstance()
				.createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getGoodsList(body);
		ApiFactory.getInstance().setObservable(this ,oservable, true, false, new RxCallback<String>() {
			@Override
			public void onNext(String json) {
				String jsonDecode = JsonUtils.getDecodeString(json);
				final int status = JsonUtils.getJsonStatus(jsonDecode);
				final String msg = JsonUtils.getJsonMsg(jsonDecode);
				if (status == 0) {
					// Cleared first so a repeat load does not append to the earlier result.
					goodsList.clear();
					Map<String, Object> map = JsonUtils.jsonToMap(jsonDecode);
					// Object form: each value under each key becomes one list entry, in the map's
					// key order.
					if (map.get("goodsList") instanceof Map) {
						Map<String, Object> categoryTmp = JsonUtils
								.getMap(map, "goodsList");
						if (categoryTmp != null) {
							for (String k : categoryTmp.keySet()) {
								Map<String, Object> mapp = JsonUtils.getMap(
										categoryTmp, k);
								goodsList.add(mapp);
							}
						}
					} else {
						// Array form: the parsed list replaces the field, and a missing key leaves
						// null, which is swapped for an empty list.
						goodsList = (ArrayList<Map<String, Object>>) map
								.get("goodsList");
						if (SelectGoodsVarietiesActivity.this.goodsList == null) {
							SelectGoodsVarietiesActivity.this.goodsList = new ArrayList<Map<String, Object>>();
						}
					}
					mAdapter.bindData(goodsList, selectGoods, 2);
				}
				// Only status 1 shows a message; any other non-zero status neither binds nor
				// toasts.
				if (status == 1) {
					ToastUtils.normal(msg);
				}
			}

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

		});

	}

	/**
	 * Loads competitor products from the reply's "list" array.
	 */
	private void getGoodsCompetitor() {
		Map<String, Object> params = new HashMap<>();
		RequestBody body = BodyUtils.formAesBody(params);
		Observable<String> call = createObservable(CrmRetrofitService.class)
				.departmentVieGoods(body);
		baseAPiFactory(call, true, false, new IHttpCallback() {

			@Override
			public void onNext(int status, String msg, String decodeJson) {
				if (status == 0) {
					Map<String, Object> mapDetail = JsonUtils
							.jsonToMap(decodeJson);
					ArrayList<Map<String, Object>> bdList = JsonUtils.getArray(
							mapDetail, "list");
					// Only the type24 flow honours single selection; every other origin binds in
					// mode 2.
					if (TYPE24.equals(from)) {
						mAdapter.bindData(bdList, selectGoods,
								"1".equals(is_single_select) ? 1 : 2);
					} else {
						mAdapter.bindData(bdList, selectGoods, 2);
					}
				} else {
					ToastUtils.normal(msg);
				}
			}

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}
		});
	}

	/**
	 * Loads the goods tied to one client at the current goods_level.
	 */
	private void getClientGoods() {
		Map<String, Object> params = new HashMap<>();
		// Example: with cls "5" and hospital_id "12", the request carries client_id "12"; with any
		// other cls it carries mClientId.
		if ("5".equals(cls)) {
			params.put("client_id", StringUtil.checkVal(hospital_id));
		} else {
			params.put("client_id", StringUtil.checkVal(mClientId));
		}
		params.put("level", goods_level);
		Observable<String> call = createObservable(CrmRetrofitService.class)
				.getClientGoods(BodyUtils.formAesBody(params));
		baseAPiFactory(call, true, false, new IHttpCallback() {

			@Override
			public void onNext(int status, String msg, String decodeJson) {
				if (status == 0) {
					ArrayList<Map<String, Object>> bdList = JsonUtils
							.jsonToList(decodeJson);
					mAdapter.bindData(bdList, selectGoods, "1".equals(is_single_select) ? 1 : 2);
				} else {
					ToastUtils.normal(msg);
				}
			}

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}
		});
	}

	@Override
	protected void onToolbarRightClickListener(View v) {
		super.onToolbarRightClickListener(v);
		// Listeners tell the two flows apart by this code: 344 normally, 359 when opened from
		// type24.
		int requestCode = 344;
		if (TYPE24.equals(from)) {
			requestCode = 359;
		}
		EventBusUtil.sendEvent(new Event<>(requestCode, selectGoods, client_custom_id));
		// Closes only after the event is posted, so the result has already been sent when the
		// screen goes away.
		finish();
	}

	@Override
	public int bindLayoutID() {
		// Supplies the layout that holds the ids looked up in findView.
		return R.layout.activity_select_breed;
	}



}
