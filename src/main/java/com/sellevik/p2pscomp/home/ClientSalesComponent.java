/*
 * Runs the dashboard card for terminal sales of one product: it picks a product, requests that
 * product's warning and sales figures, and lets the user switch products or open two detail pages.
 * prepareComponent calls initView, then initBundle, then either reuses the product list cached in
 * BaseApplication or fetches it with initGoodList; both paths show the first product and call
 * initData. initData stores the chosen goods id, which onClick_aroundBody0 later adds to the map
 * it passes when navigating. Clicks go through onClick, which hands a closure to
 * RepeatClickAspect, and picking a product in the showpop popup calls initData again.
 */
package com.sellevik.p2pscomp.home;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.home.adapter.GoodsClientSalesAdapter;
import com.sellevik.p2pscomp.net.CompRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ToolsUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

/**
 * 仪表盘终端销售组件
 */
public class ClientSalesComponent extends BaseComponent{
    /**
     * Static join-point descriptor for onClick, filled once by ajc$preClinit from the static
     * initializer and read on every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private TextView tvGoodsName, tvClientWarningNum, tvRate, tvNormal, tvClientSale, tvUnit, tvMonth, tvYear,tvMormal;
    private TextView tv_buy_in_num;

    private LinearLayout mLl_goods_title, mLl_client_sale, mLl_analysis;
    private ProgressBar progressCoverage;
    private Activity mContent;
    private ImageView imgJt;
    private P2PSRecyclerView recyclerview;
    private PopupWindow pop2;
    private GoodsClientSalesAdapter adapter;
    private ImageView imgMonth,imgYear;
    /**
     * Dashboard entry read from the intent in initView; onClick_aroundBody0 copies it into each
     * navigation bundle, and it may be null.
     */
    private Map<String,Object> map;
    private TextView mTv_normal;
    /**
     * Set from the intent bundle in initBundle; they decide whether the client sale row (with its
     * normal label) and the analysis row are shown, and both default to hidden.
     */
    boolean isShowing11=false;
    boolean isShowing13=false;

    /**
     * Products for the popup, filled from the BaseApplication cache or from the goods list
     * response; index 0 is the product shown at start.
     */
    ArrayList<Map<String,Object>> goodsLists=new ArrayList<>();
    /**
     * Goods id last passed to initData, added as goods_id when a detail page opens; empty until
     * the first initData call.
     */
    private String goodsId="";

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ClientSalesComponent.java", ClientSalesComponent.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.home.ClientSalesComponent",
                        "android.view.View", "view", "", "void"), 229);
    }

    @Override
    public void prepareComponent() {
        mContent = getComponentActivity();

        // initView must run first: initBundle sets visibility on views that initView looks up, and
        // initView reads the dashboard entry before initBundle clears the intent bundle.
        initView();

        initBundle();

        // A null or empty cache triggers a network fetch; otherwise the cached list is copied into
        // goodsLists, its first item is shown as name, a space and spec, and that item's goods_id
        // loads the figures.
        if(BaseApplication.getInstance().goodsLists == null || BaseApplication.getInstance().goodsLists.size() == 0){
            initGoodList();
        }else{
            Map<String, Object> map = BaseApplication.getInstance().goodsLists.get(0);
            goodsLists.addAll(BaseApplication.getInstance().goodsLists);
            tvGoodsName.setText(map.get("name") + " " + map.get("spec"));
            initData(map.get("goods_id") + "");
        }
    }

    private void initBundle() {

        Bundle bundle =getIntentData();
        if(bundle!=null){
            isShowing11=bundle.getBoolean("isShowing11",false);
            isShowing13=bundle.getBoolean("isShowing13",false);
            // Clearing the bundle after reading removes both flags from it.
            bundle.clear();
        }
        if(isShowing11){
            mLl_client_sale.setVisibility(View.VISIBLE);
            mTv_normal.setVisibility(View.VISIBLE);
        }else{
            mLl_client_sale.setVisibility(View.GONE);
            mTv_normal.setVisibility(View.GONE);
        }
        if(isShowing13){
            mLl_analysis.setVisibility(View.VISIBLE);
        }else{
            mLl_analysis.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the product list with an empty parameter map, sent as a form body built by
     * BodyUtils.formAesBody. With status 0 and a non-empty goodsList it replaces both the local
     * list and the BaseApplication cache, then shows the first item and loads its figures; a
     * non-zero status shows msg as a toast, and an empty list or an error changes nothing.
     */
    private void initGoodList() {
        Map<String, Object> params = new HashMap<>();

        RequestBody formBody = BodyUtils.formAesBody(params);
        Observable<String> observable;
        CompRetrofitService apiService = ApiFactory.getInstance().createApi(CompRetrofitService.class, BaseConstants.TYPE_STRING);
        observable = apiService.getGoodsList(formBody);


        ApiFactory.getInstance().setObservable(mContent, observable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String response) {
                String decodeJson = JsonUtils.getDecodeString(response);
                int status = JsonUtils.getJsonStatus(decodeJson);
                String msg = JsonUtils.getJsonMsg(decodeJson);
                if (status == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(decodeJson);
                    // This local variable shadows the field, hence the qualified
                    // ClientSalesComponent.this.goodsLists below.
                    ArrayList<Map<String, Object>> goodsLists = (ArrayList<Map<String, Object>>) map.get("goodsList");

                    if (goodsLists != null && goodsLists.size() > 0) {
                        ClientSalesComponent.this.goodsLists.clear();
                        ClientSalesComponent.this.goodsLists.addAll(goodsLists);
                        BaseApplication.getInstance().goodsLists.clear();
                        BaseApplication.getInstance().goodsLists.addAll(goodsLists);
                        Map<String, Object> firstGoods = goodsLists.get(0);
                        tvGoodsName.setText(firstGoods.get("name") + " " + firstGoods.get("spec"));
                        initData(firstGoods.get("goods_id") + "");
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
     * Requests warning analysis for one product with type and scene fixed to "1". It records
     * goodsId before the request, so navigation uses the product just chosen even before the reply
     * arrives. On status 0 it fills the warning count, the rate and coverage bar, the buy-in
     * count, the current purchase, and the rate_hb and rate_tb values in the month and year
     * fields.
     */
    private void initData(String goodsId) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "1");
        params.put("scene", "1");
        params.put("goods_id", goodsId);
        this.goodsId=goodsId;

        RequestBody formBody = BodyUtils.formAesBody(params);
        Observable<String> observable;
        CompRetrofitService apiService = ApiFactory.getInstance().createApi(CompRetrofitService.class, BaseConstants.TYPE_STRING);
        observable = apiService.warningAnalysis(formBody);


        ApiFactory.getInstance().setObservable(mContent, observable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String response) {
                String decodeJson = JsonUtils.getDecodeString(response);
                int status = JsonUtils.getJsonStatus(decodeJson);
                String msg = JsonUtils.getJsonMsg(decodeJson);
                if (status == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(decodeJson);

                    // Values are concatenated with an empty string, so a missing key shows as
                    // "null" rather than throwing.
                    tvClientWarningNum.setText(""+map.get("client_warning_num"));
                    tvRate.setText(ToolsUtils.getDouble(""+map.get("rate"), 2)+"%");
                    progressCoverage.setProgress((int) Float.parseFloat("" + map.get("rate"))*100);

                    tv_buy_in_num.setText(JsonUtils.getMapStr(map,"client_buy_in_num"));



                    tvClientSale.setText(""+map.get("purchase_current"));
                    tvMonth.setText(map.get("rate_hb")+"%");
                    tvYear.setText(map.get("rate_tb")+"%");

                    // The arrow follows the sign in the text: "-3.5" contains a minus and gets the
                    // green decline arrow, while "0" or "2.1" gets the red increase arrow.
                    if((""+map.get("rate_hb")).contains("-")){
                        imgMonth.setImageResource(R.drawable.icon_arrow_decline_green);
                    }else{
                        imgMonth.setImageResource(R.drawable.icon_arrow_increase_red);
                    }

                    if((""+map.get("rate_tb")).contains("-")){
                        imgYear.setImageResource(R.drawable.icon_arrow_decline_green);
                    }else{
                        imgYear.setImageResource(R.drawable.icon_arrow_increase_red);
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
     * Looks up views from mView and registers this component as click listener for the goods
     * title, client sale and analysis rows, the three views onClick_aroundBody0 reacts to.
     */
    private void initView() {
        tv_buy_in_num=f(R.id.tv_buy_in_num);

        Bundle bundle=getIntentData();
        // This read happens before initBundle clears the bundle; the map is later copied for
        // navigation.
        map= (Map<String, Object>) bundle.getSerializable("dashboard");

        tvGoodsName = mView.findViewById(R.id.tv_goods_name);
        imgJt = mView.findViewById(R.id.img_jt);
        tvClientWarningNum = mView.findViewById(R.id.tv_client_warning_num);
        tvRate = mView.findViewById(R.id.tv_rate);
        // tvNormal, tvMormal and mTv_normal all refer to the view with id tv_normal.
        tvNormal = mView.findViewById(R.id.tv_normal);
        progressCoverage = mView.findViewById(R.id.progress_coverage);

        tvClientSale = mView.findViewById(R.id.tv_client_sale);
        tvUnit = mView.findViewById(R.id.tv_unit);

        tvMonth = mView.findViewById(R.id.tv_month);
        tvYear = mView.findViewById(R.id.tv_year);
        tvMormal = mView.findViewById(R.id.tv_normal);

        imgMonth = mView.findViewById(R.id.img_month);
        imgYear = mView.findViewById(R.id.img_year);

        mLl_goods_title = f(R.id.ll_goods_title);
        mLl_client_sale = f(R.id.ll_client_sale);
        mLl_analysis = f(R.id.ll_analysis);

        mTv_normal=f(R.id.tv_normal);

        setClickListener(this, mLl_goods_title, mLl_client_sale, mLl_analysis);
    }

    /**
     * Does nothing; figures reload only through initData.
     */
    @Override
    public void refreshComponent(Map<String, Object> playLoad, Boolean repeat) {


    }

    /**
     * Click body, run by the RepeatClickAspect closure. It first calls the base onClick, then
     * refuses every click while dashboard_isloading is set. The goods title opens the product
     * popup and points its arrow up. The two rows each send a usage statistics event and open a
     * detail page with a copy of the dashboard map plus home_module_id (11 for client sales, 13
     * for analysis) and the current goodsId.
     */
    static final void onClick_aroundBody0(ClientSalesComponent component, View v, JoinPoint point) {
        component.super$onClick(v);
        if (dashboard_isloading) {
            ToastUtils.normal("请等待数据加载完成");
            return;
        }

        // The title is matched by reference, the two rows by view id.
        if (v == component.mLl_goods_title) {
            component.showpop();
            component.imgJt.setImageResource(R.drawable.icon_arrow_upward);
        }
        if (v.getId() == R.id.ll_client_sale) {
            Bundle bundle = new Bundle();
            // When map is null the page still opens, with a bundle that has no map entry.
            if (component.map != null) {
                // Copying keeps the added keys out of the component's own map, so repeated clicks
                // start from the same entries.
                Map<String, Object> dashboardMap = new HashMap<>();
                for (String s : component.map.keySet()) {
                    dashboardMap.put(s, component.map.get(s));
                }
                dashboardMap.put("home_module_id", 11);
                dashboardMap.put("goods_id",component.goodsId);
                bundle.putSerializable("map", (Serializable) dashboardMap);
            }
            BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "5000", "首页", "仪表盘", "终端销售数量");
            component.navigateTo("/p2psapp/activity/dashboard/sleepclient", bundle);
        }
        if (v.getId() == R.id.ll_analysis) {
            Bundle bundle = new Bundle();
            if (component.map != null) {
                Map<String, Object> dashboardMap = new HashMap<>();
                for (String s : component.map.keySet()) {
                    dashboardMap.put(s, component.map.get(s));
                }
                dashboardMap.put("home_module_id", 13);
                dashboardMap.put("goods_id",component.goodsId);
                bundle.putSerializable("map", (Serializable) dashboardMap);
            }
            BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "5100", "首页", "仪表盘", "流失客户分析");
            component.navigateTo("/p2psapp/activity/dashboard/warninganalysis", bundle);
        }
    }

    // 点击先交给 RepeatClickAspect 防重复点击，再执行 onClick_aroundBody0
    @Override
    public void onClick(View view) {
        // Builds the join point for this click and gives a closure over {this, view, point} to
        // RepeatClickAspect.throttleClick, which decides whether onClick_aroundBody0 runs. Any
        // Throwable, checked ones included, is rethrown unchanged through rethrow$.
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, point};
            aspect.throttleClick(new ClientSalesComponent$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Builds the product popup. A new list view is inflated on every call, but the adapter and the
     * PopupWindow are created only once and reused. If goodsLists is empty when the adapter is
     * first made, initGoodList is started, but its reply arrives asynchronously, after the adapter
     * already exists.
     */
    private void showpop() {
        View view = View.inflate(mContent, R.layout.just_recyclervie, null);
        recyclerview = (P2PSRecyclerView) view.findViewById(R.id.recyclerview);
        if (adapter == null) {
            if(goodsLists == null || goodsLists.size() == 0){
                initGoodList();
            }
            adapter = new GoodsClientSalesAdapter(mContent, goodsLists);
        }
        // The item listener is set again on each call. Picking an item closes the popup, shows
        // that product's name and spec, stores its position on the adapter and reloads figures for
        // its goods_id.
        adapter.setItemClick(new GoodsClientSalesAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> map, int position) {
                pop2.dismiss();
                tvGoodsName.setText(map.get("name") + " " + map.get("spec"));

                adapter.position = position;

                initData(map.get("goods_id") + "");
            }
        });
        recyclerview.setAdapter(adapter);
        if (pop2 == null) {
            pop2 = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            // Any dismissal, by item pick or by a tap outside, resets the title arrow to the
            // drop-down icon.
            pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    imgJt.setImageResource(R.drawable.icon_drop_down);
                }
            });
        }

        // The view inflated in this call replaces the popup's content, so the window shows the
        // recyclerview that just got the adapter.
        pop2.setContentView(view);
        pop2.setFocusable(true);
        // 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
        pop2.setBackgroundDrawable(new BitmapDrawable());
        pop2.showAsDropDown(tvGoodsName);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.component_client_sales;
    }

    /**
     * The cast to T is erased at run time, so the original throwable is thrown unchanged while the
     * method declares no checked exception; the RuntimeException return type only lets callers
     * write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static onClick_aroundBody0 invoke BaseComponent.onClick on the instance, which a
     * static method cannot do with super.
     */
    private void super$onClick(View view) {
        super.onClick(view);
    }
}
