/*
 * Shows a batch self-report form for one client and class. It reads the ids from the launching
 * bundle, loads the goods rows from fillList and hands them to WriteSelfReportAdapter, which also
 * reports column titles back to fill four header views. The save button checks each row's four
 * stock figures, packs complete edited rows into a JSON array for self_report_save, and on success
 * broadcasts refresh events and closes. Each click passes through RepeatClickAspect and
 * WriteSelfReportOnClickClosure before onClickAroundBody handles it.
 */
package com.sellevik.p2pscrm.activity.selfReport.write;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.selfReport.write.adapter.WriteSelfReportAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 类描述：自报--批量填报
 */
@Route(path = "/p2pscrm/activity/selfReport/write/WriteSelfReport")
public class WriteSelfReportActivity extends BaseActivity {

    //onClick 的连接点，交给 RepeatClickAspect 做防重复点击
    private static final JoinPoint.StaticPart ON_CLICK_JOIN_POINT;

    static {
        // Built once at class load; onClick combines this static description with the current
        // activity and view on every click.
        Factory factory = new Factory("WriteSelfReportActivity.java", WriteSelfReportActivity.class);
        ON_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.selfReport.write.WriteSelfReportActivity", "android.view.View", "view", "",
                        "void"), 341);
    }

    private LinearLayout mLl_base_top_bg;
    private P2PSTextView mStv_crm_cls_icon;
    private TextView mTv_crm_self_report_detail_name;
    private TextView mTv_crm_self_report_detail_location;
    private TextView mTv_crm_top_tips, mTv_title1, mTv_title2, mTv_title3, mTv_title4;
    private View mEmpty_view;
    private P2PSRecyclerView mPrcl_crm_write_self_report;
    private LinearLayout mLl_crm_write_self_report;
    private TextView mTv_crm_save_self_report;
    /**
     * Shared by the load request, the save request and the toolbar navigation, so both requests
     * always send the same client, class, task and report-date ids.
     */
    private String cls, task_id, client_id, from, report_date_id;
    private WriteSelfReportAdapter mAdapter;

    {
        // Starts every id as an empty string; initData may later replace cls, client_id and
        // report_date_id with null, because Bundle.getString without a default returns null for a
        // missing key.
        report_date_id = "";
        cls = "";
        task_id = "";
        client_id = "";
        from = "";
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_write_selfreport;
    }

    @Override
    public void prepareActivity() {
        // Order matters: views must exist before initData builds the toolbar, and the ids and
        // mAdapter must be set before getDataList sends the request and binds its rows.
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
        getDataList();
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mStv_crm_cls_icon = f(R.id.stv_crm_cls_icon);
        mTv_crm_self_report_detail_name = f(R.id.tv_crm_self_report_detail_name);
        mTv_crm_self_report_detail_location = f(R.id.tv_crm_self_report_detail_location);
        mTv_crm_top_tips = f(R.id.tv_crm_top_tips);
        mEmpty_view = f(R.id.empty_view);
        mPrcl_crm_write_self_report = f(R.id.prcl_crm_write_self_report);
        mTv_crm_save_self_report = f(R.id.tv_crm_save_self_report);
        mLl_crm_write_self_report = f(R.id.ll_crm_write_self_report);
        mTv_title1 = f(R.id.tv_title1);
        mTv_title2 = f(R.id.tv_title2);
        mTv_title3 = f(R.id.tv_title3);
        mTv_title4 = f(R.id.tv_title4);
        mTv_title1.setSelected(true);
        mTv_title2.setSelected(true);
        mTv_title3.setSelected(true);
        mTv_title4.setSelected(true);
        // The save button is the only view registered here, so onClickAroundBody only has to test
        // for that one view.
        setClickListener(this, mTv_crm_save_self_report);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        // Without a bundle the ids stay empty and no toolbar is built, but the list request is
        // still sent.
        if (bundle != null) {
            cls = bundle.getString("class");
            // Only task_id and from get an empty-string default; the later equals check on from
            // depends on that default.
            task_id = bundle.getString("task_id", "");
            client_id = bundle.getString("client_id");
            report_date_id = bundle.getString("report_date_id");
            from = bundle.getString("from", "");

            // The right-hand toolbar text "自报记录" opens the record list through
            // onToolbarRightClickListener.
            initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 1), "批量填报", "自报记录", "", mLl_base_top_bg);
        }
    }

    private void initEvent() {
        mAdapter = new WriteSelfReportAdapter(this);
        mPrcl_crm_write_self_report.setAdapter(mAdapter);
        // The empty view's button reruns the same load with the current ids.
        mPrcl_crm_write_self_report.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle data) {
                getDataList();
            }
        });

        mAdapter.setTitleCallBack(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                // Only the first four titles are used. Given three titles, headers 1 to 3 change
                // and header 4 keeps its previous text; extra titles are ignored.
                ArrayList titles = (ArrayList) o;
                for (int i = 0; i < titles.size(); i++) {
                    if (i == 0) {
                        mTv_title1.setText((CharSequence) titles.get(i));
                    }
                    if (i == 1) {
                        mTv_title2.setText((CharSequence) titles.get(i));
                    }
                    if (i == 2) {
                        mTv_title3.setText((CharSequence) titles.get(i));
                    }
                    if (i == 3) {
                        mTv_title4.setText((CharSequence) titles.get(i));
                    }
                }
            }
        });
    }

    private void getDataList() {
        // Resets the empty view to the normal model before each request, replacing any timeout
        // view left by an earlier failure.
        mPrcl_crm_write_self_report.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("client_id", client_id);
        paramMap.put("cls", cls);
        paramMap.put("task_id", StringUtil.checkVal(task_id));
        paramMap.put("report_date_id", report_date_id);

        baseAPiFactory(createObservable(CrmRetrofitService.class).fillList(BodyUtils.formAesBody(paramMap)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int result, String msg, String data) {
                // Only result 0 changes the screen; any other result leaves the previous list and
                // header in place.
                if (result == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    Map<String, Object> statement = JsonUtils.getMap(map, "statement");

                    mTv_crm_top_tips.setText(JsonUtils.getMapStr(statement, "text"));

                    ArrayList<Map<String, Object>> dataLists = JsonUtils.getArray(map, "list");
                    // The client header comes from the first row only; location and address are
                    // joined with no separator, and an empty list leaves the header unchanged.
                    if (dataLists.size() > 0) {
                        IconUtils.setClassIcon(mStv_crm_cls_icon, cls, 0);
                        mTv_crm_self_report_detail_name.setText(JsonUtils.getMapStr(dataLists.get(0), "client_name"));
                        mTv_crm_self_report_detail_location.setText(JsonUtils.getMapStr(dataLists.get(0), "location") + JsonUtils.getMapStr(dataLists.get(0), "address"));
                    }

                    // Opening from "is_detail" sends state 2 to the adapter and hides the save
                    // bar; any other origin sends 1 and shows it.
                    int state = 1;
                    if (from.equals("is_detail")) {
                        state = 2;
                        mLl_crm_write_self_report.setVisibility(View.GONE);
                    } else {
                        mLl_crm_write_self_report.setVisibility(View.VISIBLE);
                    }
                    mAdapter.bindData(dataLists, state);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only timeouts swap in the timeout view; other errors keep the normal empty view
                // set before the request.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrcl_crm_write_self_report.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    //判断是否需要填写：un_fill 为 "0" 时需要填写
    private boolean isFillWrite(Map<String, Object> map) {
        // True only when un_fill is exactly "0"; any other value marks the field as not needing
        // input.
        return "0".equals(JsonUtils.getMapStr(map, "un_fill"));
    }

    //保存数据
    private void saveData() {

        ArrayList<Map<String, String>> list = new ArrayList<>();
        ArrayList<Map<String, Object>> dataList = mAdapter.getDataList();
        // Reads the adapter's current rows, which is where the user's typed values are held.
        for (int i = 0; i < dataList.size(); i++) {
            Map<String, Object> map = dataList.get(i);
            Map<String, Object> earlyStockData = JsonUtils.getMap(map, "earlyStockData");
            Map<String, Object> currentReplenishData = JsonUtils.getMap(map, "currentReplenishData");
            Map<String, Object> currentSalesData = JsonUtils.getMap(map, "currentSalesData");
            Map<String, Object> currentStockData = JsonUtils.getMap(map, "currentStockData");

            //是否需要填写
            boolean isEarlyStockData = isFillWrite(earlyStockData);
            boolean isCurrentReplenishData = isFillWrite(currentReplenishData);
            boolean isCurrentSalesData = isFillWrite(currentSalesData);
            boolean isCurrentStockData = isFillWrite(currentStockData);

            //期初库存
            String earlyStockVal = checkVal(JsonUtils.getMapStr(earlyStockData, "val"));
            //本期进货
            String replenishVal = checkVal(JsonUtils.getMapStr(currentReplenishData, "val"));
            //本期销货
            String salesVal = checkVal(JsonUtils.getMapStr(currentSalesData, "val"));
            //本期库存
            String stockVal = checkVal(JsonUtils.getMapStr(currentStockData, "val"));

            // isHasVal is true when any field that needs input already has a value, meaning the
            // row has been started.
            boolean isHasVal = false;
            if (isEarlyStockData && StringUtil.isNotEmpty(earlyStockVal)) {
                isHasVal = true;
            }
            if (isCurrentReplenishData && StringUtil.isNotEmpty(replenishVal)) {
                isHasVal = true;
            }
            if (isCurrentSalesData && StringUtil.isNotEmpty(salesVal)) {
                isHasVal = true;
            }
            if (isCurrentStockData && StringUtil.isNotEmpty(stockVal)) {
                isHasVal = true;
            }

            String goods_info = JsonUtils.getMapStr(map, "goods_name") + " " + JsonUtils.getMapStr(map, "goods_spec");

            // A started row must have every required field filled. For example, early stock "5"
            // with an empty required sales value shows that product's "本期销货量不能为空" and returns, so
            // nothing is sent for any row.
            if (isHasVal) {
                if (isEarlyStockData) {
                    if (StringUtil.isEmpty(earlyStockVal)) {
                        ToastUtils.normal(goods_info + "期初库存量不能为空");
                        return;
                    }
                }

                if (isCurrentReplenishData) {
                    if (StringUtil.isEmpty(replenishVal)) {
                        ToastUtils.normal(goods_info + "本期进货量不能为空");
                        return;
                    }
                }

                if (isCurrentSalesData) {
                    if (StringUtil.isEmpty(salesVal)) {
                        ToastUtils.normal(goods_info + "本期销货量不能为空");
                        return;
                    }
                }

                if (isCurrentStockData) {
                    if (StringUtil.isEmpty(stockVal)) {
                        ToastUtils.normal(goods_info + "本期库存量不能为空");
                        return;
                    }
                }
            }

            //不填写、填写为空，都不提交
            if (StringUtil.isNotEmpty(earlyStockVal) && StringUtil.isNotEmpty(replenishVal) && StringUtil.isNotEmpty(salesVal) && StringUtil.isNotEmpty(stockVal)) {
                // A missing is_edit_flag counts as false, so rows the adapter never marked as
                // edited are left out even when complete.
                boolean is_edit_flag = map.containsKey("is_edit_flag") ? (boolean) map.get("is_edit_flag") : false;
                if (!is_edit_flag) {
                    continue;
                }
                //提交数组
                Map<String, String> paramsMap = new HashMap<>();
                //期初库存
                paramsMap.put("early_stock_data", earlyStockVal);
                //当期进货
                paramsMap.put("current_replenish_data", replenishVal);
                //当前销货
                paramsMap.put("current_sales_data", salesVal);
                //当期库存
                paramsMap.put("current_stock_data", stockVal);
                //产品id
                paramsMap.put("goods_id", JsonUtils.getMapStr(map, "goods_id"));

                list.add(paramsMap);
            }
        }

        // When no row qualifies, the user sees "无更新数据" and no request is made.
        if (list.size() == 0) {
            ToastUtils.normal("无更新数据");
            return;
        }
        // Rows go to the server as one JSON array string under json_goods, sent together with the
        // same ids used for loading.
        String json_goods = JsonUtils.gsonString(list);

        // Resets the empty view so a timeout during saving can replace it.
        mPrcl_crm_write_self_report.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("client_id", client_id);
        paramMap.put("cls", cls);
        paramMap.put("task_id", StringUtil.checkVal(task_id));
        paramMap.put("report_date_id", report_date_id);

        //json字符串
        paramMap.put("json_goods", json_goods);

        LogUtils.normal(JsonUtils.gsonString(paramMap));
        baseAPiFactory(createObservable(CrmRetrofitService.class).self_report_save(BodyUtils.formAesBody(paramMap)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int result, String msg, String data) {
                // On success, the record list and the visit detail are told to refresh before this
                // screen closes; a non-zero result keeps the form open.
                if (result == 0) {
                    EventBusUtil.sendEvent(new Event<>(EC.CRM.SELF__LIST_REFRESH));
                    EventBusUtil.sendEvent(new Event<>(FilterContants.VISITDETAIL));
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Like the load request, only a timeout changes the empty view; the entered data
                // stays in the adapter.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrcl_crm_write_self_report.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    //判断文本录入框是否为-0
    private String checkVal(String val) {
        // Maps "-0" to "0" and returns every other input unchanged, null included.
        return "-0".equals(val) ? "0" : val;
    }

    //点击的实际处理，由 WriteSelfReportOnClickClosure 调用
    static void onClickAroundBody(WriteSelfReportActivity activity, View v, JoinPoint joinPoint) {
        // The base class handling runs first for every click that gets through the aspect; saving
        // happens only for the save button.
        activity.superOnClick(v);
        if (v == activity.mTv_crm_save_self_report) {
            activity.saveData();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point names this activity as both caller and target and the view as
            // argument. The closure holds the activity, view and join point, and throttleClick
            // decides whether to run it, which then calls onClickAroundBody.
            JoinPoint joinPoint = Factory.makeJP(ON_CLICK_JOIN_POINT, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.throttleClick(new WriteSelfReportOnClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // Any Throwable from the aspect, checked ones included, is rethrown unchanged;
            // sneakyThrow never returns, and the throw keyword only gives the catch block an
            // ending.
            throw sneakyThrow(t);
        }
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // The record list receives client_id, class and its title; task and report-date ids are
        // not passed on.
        Bundle bundle = new Bundle();
        bundle.putString("client_id", client_id);
        bundle.putString("class", cls);
        bundle.putString("title", "自报记录");
        navigateTo("/p2pscrm/activity/selfReport/list/SelfReportRecordList", bundle);
    }

    //原样抛出任意异常，无需声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T does nothing at runtime, so any Throwable is thrown as is, without onClick
        // having to declare it.
        throw (T) thrown;
    }

    private void superOnClick(View v) {
        // Exists because the static onClickAroundBody cannot call super.onClick itself.
        super.onClick(v);
    }
}
