/*
 * Shows a three-level category picker for a filter panel, fetching the category tree from the
 * server and showing each level in its own list. Clicking a level-1 item fills the level-2 list
 * from that item's sonList and empties level 3, and clicking a level-2 item fills level 3 the same
 * way. Each click writes the chosen id and title into screenValue, which getData hands back inside
 * allData. prepareFragment must run before setClear, because it creates the adapters that setClear
 * rebinds.
 */
package com.sellevik.p2psbase.filter.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.filter.fragment.adapter.Category1Adapter;
import com.sellevik.p2psbase.filter.fragment.adapter.Category2Adapter;
import com.sellevik.p2psbase.filter.fragment.adapter.Category3Adapter;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ObjectUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 分类筛选框
 */

public class CategoryFragment extends BaseFilterFragment {
	/**
	 * Replaced by the map given to putData, so getData writes screenValue back into the caller's
	 * own map.
	 */
	private HashMap<String, Object> allData = new HashMap<String, Object>();
	/**
	 * Keys: study_material_classify_id_1 is the level-1 id, study_material_classify_id and
	 * study_material_classify_title are the deepest selection with a non-empty id.
	 */
	private HashMap<String, String> screenValue = new HashMap<String, String>(); // 筛选数据

	private LinearLayout llAddOther;

	private P2PSRecyclerView mPrcl_filter_category1;
	private P2PSRecyclerView mPrcl_filter_category2;
	private P2PSRecyclerView mPrcl_filter_category3;

	/**
	 * Read only when the category response arrives, so initFragmentData must set it before
	 * getCategoryData gets its reply.
	 */
	private boolean isHaveAll = false; // 是否包含全部（增加项默认第一个）


	private Category1Adapter mCategory1Adapter;
	private Category2Adapter mCategory2Adapter;
	private Category3Adapter mCategory3Adapter;


	/**
	 * Passed to the adapters as the current selection; putData fills only the id key of each.
	 */
	private Map<String, Object> selectMap1 = new HashMap<String, Object>(); // 一级分类选择对象
	private Map<String, Object> selectMap2 = new HashMap<String, Object>(); // 二级分类选择对象
	private Map<String, Object> selectMap3 = new HashMap<String, Object>(); // 三级分类选择对象

	private BaseActivity mContext;
	/**
	 * Kept after loading so setClear can rebind level 1 without a new request.
	 */
	private ArrayList<Map<String, Object>> data = new ArrayList<>();
	private ArrayList<Map<String, Object>> screenList;



	/**
	 * Must run before initEvent, which sets adapters on these three lists.
	 */
	private void initView() {
		mPrcl_filter_category1 = (P2PSRecyclerView) f(R.id.prcl_filter_category1);
		mPrcl_filter_category2 = (P2PSRecyclerView) f(R.id.prcl_filter_category2);
		mPrcl_filter_category3 = (P2PSRecyclerView) f(R.id.prcl_filter_category3);
	}

	private void initEvent() {
		mCategory1Adapter = new Category1Adapter(mContext);
		mCategory2Adapter = new Category2Adapter(mContext);
		mCategory3Adapter = new Category3Adapter(mContext);
		mPrcl_filter_category1.setAdapter(mCategory1Adapter);
		mPrcl_filter_category2.setAdapter(mCategory2Adapter);
		mPrcl_filter_category3.setAdapter(mCategory3Adapter);
		mCategory1Adapter.setOnItemClickListener(new OnItemClickListener2() {
			@Override
			public void onItemClick(View v, int position, Object item) {
				// Level 1 writes its id under both keys, so the filter targets level 1 until a
				// deeper, non-empty choice overwrites study_material_classify_id.
				selectMap1 = ObjectUtils.cloneMap((Map<String, Object>) item);
				screenValue.put("study_material_classify_id_1",
						JsonUtils.getMapStr(selectMap1, "study_material_classify_id"));
				screenValue.put("study_material_classify_id",
						JsonUtils.getMapStr(selectMap1, "study_material_classify_id"));
				screenValue.put("study_material_classify_title",
						JsonUtils.getMapStr(selectMap1, "title"));
				ArrayList<Map<String, Object>> sonList = JsonUtils.getArray(selectMap1, "sonList");
				if (sonList.size() > 0) {
					// An empty selectMap2, as after setClear, defaults to the first child; a
					// non-empty one is passed on unchanged, even if it came from another parent.
					if (selectMap2.size() == 0) {
						selectMap2 = ObjectUtils.cloneMap(sonList.get(0));
					}
					mCategory2Adapter.bindData(sonList, selectMap2);
				} else {
					mCategory2Adapter.bindData(null, null);
				}
				// Level 3 depends on the level-2 choice, so every level-1 click empties it.
				mCategory3Adapter.bindData(null, null);
			}
		});
		mCategory2Adapter.setOnItemClickListener(new OnItemClickListener2() {
			@Override
			public void onItemClick(View v, int position, Object item) {
				// The clicked item is cloned, so later edits to selectMap2 leave the adapter's
				// list untouched; the selectMap2 default above is cloned as well.
				selectMap2 = ObjectUtils.cloneMap((Map<String, Object>) item);
				String id = JsonUtils.getMapStr(
						selectMap2, "study_material_classify_id");
				// An empty id, such as the "全部" entry, puts the level-1 id and title back in
				// screenValue, so the filter stays at the parent level.
				if (StringUtil.isNotEmpty(id)) {
					screenValue.put("study_material_classify_id", id);
					screenValue.put("study_material_classify_title",
							JsonUtils.getMapStr(selectMap2, "title"));
				} else {
					screenValue.put("study_material_classify_id",
							JsonUtils.getMapStr(selectMap1, "study_material_classify_id"));
					screenValue.put("study_material_classify_title",
							JsonUtils.getMapStr(selectMap1, "title"));
				}
				ArrayList<Map<String, Object>> sonList = JsonUtils.getArray(selectMap2, "sonList");
				if (sonList.size() > 0) {
					if (selectMap3.size() == 0) {
						selectMap3 = ObjectUtils.cloneMap(sonList.get(0));
					}
					mCategory3Adapter.bindData(sonList, selectMap3);
				} else {
					mCategory3Adapter.bindData(null, null);
				}
			}
		});
		mCategory3Adapter.setOnItemClickListener(new OnItemClickListener2() {
			@Override
			public void onItemClick(View v, int position, Object item) {
				// Same as the level-2 handler one level down; if selectMap2 is itself a "全部"
				// entry, the fallback writes an empty id and title "全部".
				selectMap3 = ObjectUtils.cloneMap((Map<String, Object>) item);
				String id = JsonUtils.getMapStr(
						selectMap3, "study_material_classify_id");
				if (StringUtil.isNotEmpty(id)) {
					screenValue.put("study_material_classify_id", id);
					screenValue.put("study_material_classify_title",
							JsonUtils.getMapStr(selectMap3, "title"));
				} else {
					screenValue.put("study_material_classify_id",
							JsonUtils.getMapStr(selectMap2, "study_material_classify_id"));
					screenValue.put("study_material_classify_title",
							JsonUtils.getMapStr(selectMap2, "title"));
				}
			}
		});
	}

	@Override
	public void prepareFragment() {
		// Order matters: views first, then adapters on those views, then the request whose reply
		// binds level 1.
		mContext = (BaseActivity) getActivity();
		initView();
		initEvent();
		getCategoryData();
	}

    /**
     * 获取分类信息
     */
	private void getCategoryData() {
		// 空数据 添加加密后的空数据
		RequestBody body = BodyUtils.formAesBody(new HashMap<>());
		// BaseConstants.TYPE_STRING yields the raw response string, decoded in onNext.
		Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING)
				.getClassifyList(body);
		ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
			@Override
			public void onNext(final String dateStr) {
				// Only status 0 with a non-empty list binds anything; any other status, an empty
				// list or an error leaves all lists unbound.
				String dataStr = JsonUtils.getDecodeString(dateStr);
				if (0 == JsonUtils.getJsonStatus(dataStr)) {
					data = JsonUtils.jsonToList(dataStr);
					if (data != null && data.size() > 0) {
						// One shared map instance is inserted at every level. Example: 2 top
						// entries with 3 children each gives 6 level-3 inserts, 2 level-2 inserts
						// and one at the top, so data grows from 2 to 3.
						Map<String, Object> all = new HashMap<>();
						all.put("title", "全部");
						all.put("study_material_classify_id", "");
						// 需要在第一位加一个全部
						if (isHaveAll) {
							for (int i = 0; i < data.size(); i++) {
								ArrayList<Map<String, Object>> sonList = JsonUtils.getArray(data.get(i), "sonList");
								for (int j = 0; j < sonList.size(); j++) {
									JsonUtils.getArray(sonList.get(j), "sonList").add(0, all);
								}
								sonList.add(0, all);
							}
							data.add(0, all);
						}

						// selectMap1 may already hold an id seeded by putData.
						mCategory1Adapter.bindData(data, selectMap1);
					}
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
	public int bindLayoutID() {
		return R.layout.filter_fragment_category;
	}

	@Override
	public void initFragmentData(HashMap<String, Object> DataObject) {
		if (DataObject != null) {
			if (DataObject.containsKey("isHaveAll")) {
				// Must be called before the category reply arrives for the "全部" entries to be
				// added.
				isHaveAll = (Boolean) DataObject.get("isHaveAll");
			}
		}
	}

	@Override
	public void refreshFragment() {

	}

	@Override

	public void refreshFragment(Map<String, Object> filterDataMap) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void putData(HashMap<String, Object> allData) {
		if (allData != null) {
			this.allData = allData;
			if (this.allData.containsKey("screenValue")) {
				// The caller's map is used directly, so later clicks write straight into it.
				screenValue = (HashMap<String, String>) this.allData.get("screenValue");
				if (screenValue != null) {
					selectMap1.put("study_material_classify_id", screenValue.get("study_material_classify_id_1"));
					// Only the level-1 id and the deepest id are stored, so levels 2 and 3 are
					// both seeded with the deepest id.
					selectMap2.put("study_material_classify_id", screenValue.get("study_material_classify_id"));
					selectMap3.put("study_material_classify_id", screenValue.get("study_material_classify_id"));
				}
			}
		}
	}

	@Override
	public HashMap<String, Object> getData() {
		// Puts the current screenValue back each time, since putData may have swapped allData for
		// another map.
		allData.put("screenValue", screenValue);
		return allData;
	}

	@Override
	public void setClear() {
		selectMap1.clear();
		selectMap2.clear();
		selectMap3.clear();
		// The keys stay in screenValue with empty strings instead of being removed; level 1 is
		// rebound with the cached data and an empty selection, and levels 2 and 3 are emptied.
		screenValue.put("study_material_classify_id_1", "");
		screenValue.put("study_material_classify_id", "");
		screenValue.put("study_material_classify_title", "");
		mCategory1Adapter.bindData(data, selectMap1);
		mCategory2Adapter.bindData(null, null);
		mCategory3Adapter.bindData(null, null);
	}
}
