/*
 * Shows a client's inventory analysis for a chosen year and product, filtered by two spinners
 * above a recycler view. onLoad first fetches the client's goods list, which fills the product
 * spinner and the parallel goodsId list, then calls getData for the current year and all products.
 * Later, choosing a year or a product updates the year or goods_id field and calls getData again.
 * getData posts year, goods_id and client_id to fileInventoryList and binds the resulting map to
 * the adapter, so the two spinners share these fields as the request's parameters.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import android.view.Gravity;
import android.view.View;

import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.callbacks.ILazyLoadCallBack;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity;
import com.sellevik.p2pscrm.fragment.file.detail.adapter.PSIAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.selector.spinner.P2PSSpinner;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class PSIAnlysisFragment extends BaseFragment implements ILazyLoadCallBack {
    private P2PSSpinner spinner_year;
    private P2PSSpinner spinner_goods;
    private P2PSRecyclerView prcl_psi;
    private View empty_view;
    private PSIAdapter adapter;
    /**
     * Kept in step with the product spinner's items, so a selected position p reads its id as
     * goodsId.get(p); position 0 holds the all-products value.
     */
    private ArrayList<String> goodsId = new ArrayList<>();
    /**
     * Year sent to the server as plain digits, with no 年 suffix; it starts at the current year.
     */
    private String year = TimeUtils.getCurrentYear() + "";
    /**
     * An empty value is turned into "-1" by getData before it is sent.
     */
    private String goods_id = "";
    /**
     * Last inventory result; on a failed request the previous contents are bound again, and
     * initially it is empty.
     */
    private Map<String, Object> list = new LinkedHashMap<>();

    private String client_id;
    private FileDetailActivity activity;


    public PSIAnlysisFragment() {
    }

    /**
     * Both values are only set here; the no-argument constructor leaves client_id and activity
     * null.
     */
    public PSIAnlysisFragment(String client_id, FileDetailActivity activity) {
        this.client_id = client_id;
        this.activity = activity;
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void prepareFragment() {
        findView();
    }

    private void findView() {
        spinner_year = (P2PSSpinner) f(R.id.sp_file_detail_data_analysis_year);
        spinner_goods = (P2PSSpinner) f(R.id.sp_file_detail_data_analysis_goods);
        prcl_psi = (P2PSRecyclerView) f(R.id.prcl_psi);
        empty_view = f(R.id.empty_view);

        adapter = new PSIAdapter(activity);
        prcl_psi.setAdapter(adapter);
        configSpinner();
    }

    private void configSpinner() {
        ArrayList<String> years = new ArrayList<>();
        int currentYear = TimeUtils.getCurrentYear();
        // The loop is inclusive of the year after the current one. For a current year Y it gives
        // 2015 through Y+1, so Y−2015+2 entries, each with the 年 suffix.
        for (int i = 2015; i < currentYear + 2; i++) {
            years.add(i + "年");
        }
        spinner_year.setGravity(Gravity.CENTER);
        spinner_year.setItems(years);
        spinner_year.setText(TimeUtils.getCurrentYear() + "年");

        spinner_goods.setOnItemSelectedListener(new P2PSSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(P2PSSpinner p2PSSpinner, int position, long l, Object o) {
                // position indexes goodsId directly, which works only because getGoodsData inserts
                // the same leading entry into both lists.
                goods_id = goodsId.get(position);
                getData();
            }
        });

        spinner_year.setOnItemSelectedListener(new P2PSSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(P2PSSpinner p2PSSpinner, int position, long l, Object o) {
                // The item text is like "2020年"; stripping 年 leaves "2020" for the request, and
                // the full text is shown on the spinner.
                year = (o + "").replace("年", "");
                spinner_year.setText(o + "");
                getData();
            }
        });
    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_psi;
    }

    @Override
    public void refreshFragment(Map<String, Object> map) {

    }

    @Override
    public void onLoad() {
        // The goods list loads first because getData is called at the end of its success path, so
        // the first inventory request uses the goods ids it sets.
        getGoodsData();
    }

    private void getGoodsData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("client_id", client_id);
        map.put("goods_choose_range", "2");
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class,
                BaseConstants.TYPE_STRING).getGoodsList(body);
        baseAPiFactory(activity, observable, true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    // Cleared so that a repeated load does not append to earlier ids and misalign
                    // positions.
                    goodsId.clear();
                    Map<String, Object> datamap = JsonUtils.jsonToMap(data);
                    ArrayList<Map<String, Object>> goodsNames = JsonUtils.getArray(datamap, "goodsList");
                    // This local list holds the spinner labels and hides the inventory field of
                    // the same name inside this callback.
                    ArrayList<String> list = new ArrayList<>();
                    if (goodsNames != null) {
                        spinner_goods.setText("全部产品");
                        String id, name;
                        for (int i = 0; i < goodsNames.size(); i++) {
                            id = JsonUtils.getMapStr(goodsNames.get(i), "goods_id");
                            name = JsonUtils.getMapStr(goodsNames.get(i), "name_spec");
                            // If the key "name_spec" is missing, the label is built as name + " "
                            // + spec. For example, name "A" and spec "500g" give "A 500g".
                            if (!goodsNames.get(i).containsKey("name_spec")) {
                                name = JsonUtils.getMapStr(goodsNames.get(i), "name") + " " + JsonUtils.getMapStr(goodsNames.get(i), "spec");
                            }

                            goodsId.add(id);
                            list.add(name);
                        }
                        String save_goods_id = "";
                        // With no goods, a placeholder "" entry and label are added first, and
                        // index 0 is added below as well, so both lists still have matching
                        // lengths.
                        if (goodsId.size() == 0) {
                            goodsId.add("");
                            list.add("全部产品");
                        } else {
                            // With goods, the all-products entry carries every id joined by
                            // StringUtil.arrayListToStringDot. For ids x and y, goodsId becomes
                            // [joined, x, y] and the labels become [全部产品, name x, name y].
                            save_goods_id = StringUtil.arrayListToStringDot(goodsId);
                        }
                        goods_id = save_goods_id;
                        goodsId.add(0, save_goods_id);
                        list.add(0, "全部产品");

                        spinner_goods.setItems(list);
                    }
                    // Runs even when goodsList is absent; goods_id then keeps its previous value,
                    // which is "" on first load.
                    getData();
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

    private void getData() {
        // An empty product id, as left by an empty goods list, is sent as "-1".
        if (StringUtil.isEmpty(goods_id))
            goods_id = "-1";
        prcl_psi.setEmptyView(empty_view, getEmptyViewModel());
        HashMap<String, Object> map = new HashMap<>();
        map.put("year", year);
        map.put("goods_id", goods_id);
        map.put("client_id", client_id);

        Observable<String> observable = createObservable(CrmRetrofitService.class).fileInventoryList(BodyUtils.formAesBody(map));
        baseAPiFactory(activity, observable, true, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    list = JsonUtils.jsonToMap(data);
                } else {
                    ToastUtils.normal(msg);
                }
                // Binding happens on both branches, so after an error code the adapter shows the
                // last successful map again, or the initial empty map.
                adapter.bindData(list);

            }

            @Override
            public void onTimeOut(Throwable e) {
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
