/*
 * Shows a multi-select list of self-assessed goods for one client, with a "全部" row at index 0
 * whose goods_id is empty. initFragmentData supplies client_id, and prepareFragment builds the
 * adapter and then requests the goods for that client, so the id must be set first. putData turns
 * the comma-joined "goods_id" into keys of selectMap, which are shown as selected when the list is
 * bound. getData takes the adapter's selection and writes it back as one comma-joined "goods_id",
 * so it needs prepareFragment to have run.
 */
package com.sellevik.p2psbase.filter.fragment;

import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.filter.fragment.adapter.SelfReportGoodsAdapter;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 筛选 自评商品页面
 */
public class SelfReportGoodsFragment extends BaseFilterFragment {
    private SelfReportGoodsAdapter mAdapter;
    private HashMap<String, Object> allData = new HashMap<>();
    private HashMap<String, String> screenValue = new HashMap<>();
    private BaseActivity mContext;
    private P2PSRecyclerView prcl_self_report_goods;
    /**
     * Stays empty until initFragmentData sets it. The request sends whatever value is set when
     * getCategoryData runs.
     */
    private String client_id = "";
    private boolean isHaveAll = true; //大分类列表 是否有全部选项;默认有
    /**
     * Keys are goods ids, and the values are not read here. getData replaces this with the
     * adapter's map.
     */
    private Map<String, Object> selectMap = new HashMap<>();
    private ArrayList<Map<String, Object>> goodsList = new ArrayList<>();

    @Override
    public int bindLayoutID() {
        return R.layout.filter_fragment_self_report_goods;
    }

    @Override
    public void initFragmentData(HashMap<String, Object> bundle) {
        if (bundle == null) return;
        //客户id,根据这个id 到相应的客户下获取自评商品列表
        if (bundle.containsKey("client_id")) {
            // Cast to String, so a value of another type throws ClassCastException.
            client_id = (String) bundle.get("client_id");
        }
    }


    @Override
    public void putData(HashMap<String, Object> data) {
        if (data == null) return;
        allData = data;
        if (allData.containsKey("screenValue")) {
            screenValue = (HashMap<String, String>) allData.get("screenValue");
            // The cast can yield null when the key maps to null, and that case is skipped.
            if (null != screenValue) {
                if (screenValue.containsKey("goods_id")) {
                    String values = screenValue.get("goods_id");
                    String[] arr_valueid;
                    if (StringUtil.isEmpty(values)) {
                        // "".split(",") yields one empty string, so an empty value selects the ""
                        // key, which is the goods_id of the "全部" row.
                        arr_valueid = "".split(",");
                    } else {
                        arr_valueid = values.split(",");
                    }
                    for (int i = 0; i < arr_valueid.length; i++) {
                        // Ids are added to whatever selectMap already holds. It is not cleared
                        // first, so repeated calls accumulate ids.
                        selectMap.put(arr_valueid[i], "");
                    }
                }
            }
        }
    }

    @Override
    public HashMap<String, Object> getData() {
        selectMap = mAdapter.getSelectMap();
        // The clear also drops every other entry, such as goods_id_title, in what may be the
        // caller's map object, leaving only goods_id.
        screenValue.clear();
        StringBuffer goodsids = new StringBuffer();
        for (String key : selectMap.keySet()) {
            // Every selected key is joined, in the order the adapter's map iterates.
            StringUtil.append(goodsids, key, ",");
        }
        screenValue.put("goods_id", goodsids.toString());
        allData.put("screenValue", screenValue);
        return allData;
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> data) {

    }

    @Override
    public void setClear() {
        selectMap.clear();
        // The list is rebound with the emptied map so that no row shows as selected.
        mAdapter.bindData(goodsList,selectMap);

        // The title is blanked together with the id so that the two stay consistent.
        screenValue.put("goods_id", "");
        screenValue.put("goods_id_title", "");

    }


    @Override
    public void prepareFragment() {
        mContext = (BaseActivity) getActivity();
        // The view and adapter must exist before the request, because the response callback binds
        // mAdapter.
        initView();
        initEvent();
        getCategoryData();
    }

    private void initView() {
        prcl_self_report_goods = (P2PSRecyclerView) f(R.id.prcl_self_report_goods);
    }

    private void initEvent() {

        mAdapter = new SelfReportGoodsAdapter(mContext);

        prcl_self_report_goods.setAdapter(mAdapter);

    }


    /**
     * 获取自评商品列表数据
     */
    private void getCategoryData() {
        HashMap<String, Object> objectMap = new HashMap<String, Object>();
        objectMap.put("client_id", client_id);
        RequestBody body = BodyUtils.formAesBody(objectMap);

        Observable<String> request = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).self_report_goodsList(body);
        ApiFactory.getInstance().setObservable(mContext, request, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String json) {
                String decode = JsonUtils.getDecodeString(json);
                // Only status 0 rebuilds the list. Other statuses and errors leave it unchanged.
                if (JsonUtils.getJsonStatus(decode) == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(decode);
                    goodsList.clear();
                    // The list is refilled in place with the rows under "goodsList".
                    goodsList.addAll(JsonUtils.getArray(map, "goodsList"));

                    Map<String, Object> allRow = new HashMap<>();
                    allRow.put("goods_name", "全部");
                    allRow.put("goods_spec", "");
                    allRow.put("goods_id", "");
                    // Added after the server rows are loaded so that the "全部" row always sits at
                    // index 0.
                    goodsList.add(0, allRow);

                    // Binding with the current selectMap makes ids restored by putData show as
                    // selected.
                    mAdapter.bindData(goodsList,selectMap);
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


}
