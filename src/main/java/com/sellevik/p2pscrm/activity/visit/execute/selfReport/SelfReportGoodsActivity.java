/*
 * Screen that lists goods for a self-report and sends the picked item back by event bus.
 * prepareActivity finds the views, then initData reads the intent extras, styles the toolbar and
 * starts one of two loads, competitor goods or the regular list, chosen by is_competition. Both
 * loads hand the returned list and the two selection maps to mAdapter.bindData. Tapping an item
 * posts SELECT_SELF_REPORT_GOODS with key, is_competition and the goods map, then closes the
 * screen. The empty view's button repeats the same load choice.
 */
package com.sellevik.p2pscrm.activity.visit.execute.selfReport;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.execute.selfReport.adapter.SelfReportGoodsAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

@Route(path = "/p2pscrm/activity/visit/execute/selfReport/SelfReportGoods")
public class SelfReportGoodsActivity extends BaseActivity {

    private LinearLayout mLl_base_top_bg;
    private P2PSRecyclerView mPrcl_self_report_goods;
    private SelfReportGoodsAdapter mAdapter;
    private View mEmpty_view;

    /**
     * These defaults hold only when no bundle arrives; with a bundle, getString returns null for
     * any missing key except goods_choose_range, which has its own fallback.
     */
    String title = "",client_id="",task_id = "", cls = "",report_date_id="",key="",is_competition = "",goods_choose_range = "1";
    /**
     * Both maps start empty and keep insertion order; initData replaces them with maps from
     * SerializableMap extras when present, and every load passes them to bindData.
     */
    Map<String, Object> selectGoods = new LinkedHashMap<>();
    Map<String, Object> allSelectGoods = new LinkedHashMap<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_self_report_goods;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
    }

    private void findView() {

        // 顶部导航栏
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        // 商品列表
        mPrcl_self_report_goods = (P2PSRecyclerView) f(R.id.prcl_self_report_goods);
        // 空数据布局
        mEmpty_view = f(R.id.empty_view);

    }

    private void initData(){
        Bundle bundle = this.getIntentData();
        if(bundle != null){
            title = bundle.getString("title");
            client_id = bundle.getString("client_id");
            key = bundle.getString("key");
            task_id = bundle.getString("task_id");
            is_competition = bundle.getString("is_competition");
            cls = bundle.getString("class");
            report_date_id = bundle.getString("report_date_id");
            // Falls back to "1" when the extra is absent, matching the field default.
            goods_choose_range = bundle.getString("goods_choose_range","1"); // 商品可选范围
            SerializableMap selectGoodsMap = (SerializableMap) bundle.getSerializable("selectGoods");
            SerializableMap allSelectGoodsmap = (SerializableMap) bundle.getSerializable("allSelectGoods");
            // A missing extra leaves the empty default map in place rather than null.
            if(selectGoodsMap != null){
                selectGoods = selectGoodsMap.getMap();
            }
            if(allSelectGoodsmap != null){
                allSelectGoods = allSelectGoodsmap.getMap();
            }
        }
        // 设置顶部导航栏样式
        initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 2), title, mLl_base_top_bg);

        mAdapter = new SelfReportGoodsAdapter(this);
        // Only the exact string "1" selects competitor goods; null or any other value loads the
        // regular list.
        if("1".equals(is_competition)){ // 竞品商品
            getGoodsCompetitor();
        } else {
            getDataList();
        }
        mPrcl_self_report_goods.setAdapter(mAdapter);
        // 点击事件
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int i, Object o) {
                // The cast assumes the adapter reports each item as a Map.
                Map<String,Object> goods = (Map<String, Object>) o;
                // eventbus 同步数据
                Map<String,Object> map = new LinkedHashMap<>();
                map.put("key",key);
                map.put("is_competition",is_competition);
                map.put("goods",goods);
                // key and is_competition are echoed back so the receiver can match the chosen
                // goods to the request; the event goes out before finish closes the screen.
                EventBusUtil.sendEvent(new Event<>(EC.CRM.SELECT_SELF_REPORT_GOODS, map));
                finish();
            }
        });
        // Retry from the empty view reuses the same is_competition test as initData.
        mPrcl_self_report_goods.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int type, @NonNull Bundle bundle) {
                if("1".equals(is_competition)){ // 竞品商品
                    getGoodsCompetitor();
                } else {
                    getDataList();
                }
            }
        });
    }

    /**
     * 获取商品列表
     */
    private void getDataList(){
        // Sets the plain empty model first; a timeout in onError later swaps in the timeout model.
        mPrcl_self_report_goods.setEmptyView(mEmpty_view, getEmptyViewModel());

        HashMap<String, Object> model = new HashMap<>();
        model.put("client_id",client_id);
        model.put("cls",cls);
        // task_id goes through StringUtil.checkVal; the other values are sent as they stand, nulls
        // included.
        model.put("task_id",StringUtil.checkVal(task_id));
        model.put("report_date_id",report_date_id);
        model.put("goods_choose_range",goods_choose_range);

        baseAPiFactory(createObservable(CrmRetrofitService.class).fillList(BodyUtils.formAesBody(model)), true, false, new IHttpCallback() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(int code, String resultMsg, String result) {
                // A non-zero code is dropped silently here, leaving the list as it was.
                if(code == 0){
                    Map map = JsonUtils.jsonToMap(result);
                    // The rows are read from the "list" array of the result JSON.
                    ArrayList<Map<String, Object>> list = JsonUtils.getArray(map, "list");
                    mAdapter.bindData(list,selectGoods,allSelectGoods,is_competition);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only timeouts change the empty view; any other error keeps the model set at the
                // start of this load.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrcl_self_report_goods.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
            }
        });
    }

    /**
     * 获取竞品商品
     */
    private void getGoodsCompetitor(){
        // The request carries no parameters, so the competitor list does not depend on client,
        // class, task or range.
        HashMap<String, Object> model = new HashMap<>();
        baseAPiFactory(createObservable(CrmRetrofitService.class).departmentVieGoods(BodyUtils.formAesBody(model)), true, false, new IHttpCallback() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(int code, String resultMsg, String result) {
                if(code == 0){
                    Map map = JsonUtils.jsonToMap(result);
                    ArrayList<Map<String, Object>> list = JsonUtils.getArray(map, "list");
                    mAdapter.bindData(list,selectGoods,allSelectGoods,is_competition);
                } else {
                    // Unlike the regular load, a non-zero code here shows the server's message as
                    // a toast.
                    ToastUtils.normal(resultMsg);
                }
            }

            // Errors are ignored; the list and empty view stay unchanged.
            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
