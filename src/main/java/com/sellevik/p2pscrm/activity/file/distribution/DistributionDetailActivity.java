/*
 * Shows one client's goods allocation rows and submits them to the server. prepareActivity
 * finishes any earlier instance tracked in BaseApplication.tempActivity and registers this one. It
 * then reads the goods, client and people maps plus any earlier rows from the intent, builds the
 * view, and has initData append one merged row per goods entry. The toolbar's right button posts
 * every row as JSON with the client id; on status 0 all tracked activities are finished and a
 * close event is sent. The next button hands the client map, title and rows to
 * DistributionGoodsActivity, with taps routed through RepeatClickAspect.
 */
package com.sellevik.p2pscrm.activity.file.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.distribution.adapter.DistributionDetailsAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * 分货界面
 */
public class DistributionDetailActivity extends BaseActivity {
    /**
     * Static description of the onClick execution, built once in the static initializer and reused
     * for every join point that onClick creates.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    /**
     * The adapter is given this same list, so rows added here appear after notifyDataChanged; rows
     * carried in from the intent come first, then those appended by initData.
     */
    private ArrayList<HashMap<String, Object>> detailsList = new ArrayList<>();
    /**
     * Each value is itself a goods map, cast in initData; only the values are used, never the
     * keys.
     */
    private HashMap<String, Object> goodsMap ;
    /**
     * Must hold cls, name, location and client_id; cls must parse as an int or initView throws.
     */
    private HashMap<String, Object> clientMap ;
    /**
     * Target person fields copied into every goods row; its keys overwrite goods keys with the
     * same name.
     */
    private HashMap<String, Object> peopleMap ;
    private DistributionDetailsAdapter adapter;
    private LinearLayout mLlBaseTopBg ;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DistributionDetailActivity.java", DistributionDetailActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.file.distribution.DistributionDetailActivity", "android.view.View", "view",
                        "", "void"), 107);
    }

    @Override
    public void prepareActivity() {
        // Keeps a single instance: the first earlier DistributionDetailActivity in the shared list
        // is finished, then this one is added so a later successful submit can finish it too.
        for (int i = 0; i < BaseApplication.getInstance().tempActivity.size(); i++) {
            if (BaseApplication.getInstance().tempActivity.get(i) instanceof com.sellevik.p2pscrm.activity.file.distribution.DistributionDetailActivity) {
                BaseApplication.getInstance().tempActivity.get(i).finish();
                break;
            }
        }
        BaseApplication.getInstance().tempActivity.add(this);

        // clientMap and goodsMap are required, and peopleMap too whenever goodsMap has entries,
        // because initView and initData use them without null checks.
        goodsMap = (HashMap<String, Object>) getIntent().getSerializableExtra("goodsMap");
        clientMap = (HashMap<String, Object>) getIntent().getSerializableExtra("clientMap");
        peopleMap = (HashMap<String, Object>) getIntent().getSerializableExtra("peopleMap");
        ArrayList<HashMap<String, Object>> temp = (ArrayList<HashMap<String, Object>>) getIntent().
                getSerializableExtra("detailsList");
        // Rows from an earlier pass stay ahead of the rows initData adds now.
        if (temp != null) {
            detailsList.addAll(temp);
        }
        // initView must run first because it creates the adapter that initData notifies.
        initView();
        initData();
        LogUtils.normal("");
    }

    private void initData() {
        // Each goods value is copied into a new row, so the maps from the intent are not changed.
        Object[] keys = goodsMap.keySet().toArray();
        for (Object k : keys) {
            HashMap<String, Object> map = (HashMap<String, Object>) goodsMap.get(k);
            HashMap<String, Object> tempMap = new HashMap<>();
            tempMap.putAll(map);
            // Example: a goods map {goods_id:7, old_realname:X} plus people {account_id:3,
            // realname:Y} gives one row with all four keys, which saveData reads as old and target
            // fields.
            tempMap.putAll(peopleMap);
            detailsList.add(tempMap);
        }
        adapter.notifyDataChanged();
    }

    private String mTitle ;

    private void initView() {
        mLlBaseTopBg = (LinearLayout) findViewById(R.id.ll_base_top_bg);
        Bundle bundle = getIntentData();
        if (bundle != null) {
            mTitle = bundle.getString("title");
            // The toolbar, with its submit button and a colour picked by the client's cls, is set
            // up only when intent data exists; otherwise mTitle stays null.
            initGeneralToolbar(IconUtils.getTopBgForCls(Integer.parseInt(clientMap.get("cls") + "") , 2), mTitle, "提交", "", mLlBaseTopBg);
        }
        setImmersiveStatusBar(this, true);
        IconTextView iv = (IconTextView) findViewById(R.id.ictv_crm_activity_list_icon);
        TextView tvName = (TextView) findViewById(R.id.tv_client_name);
        TextView tvAddress = (TextView) findViewById(R.id.tv_address);
        IconUtils.setClassIcon(iv, Integer.parseInt(clientMap.get("cls") + ""), 0);
        P2PSRecyclerView goodsRv = (P2PSRecyclerView) findViewById(R.id.recycle_goods);
        tvName.setText(clientMap.get("name") + "");
        tvAddress.setText(clientMap.get("location") + "");
        adapter = new DistributionDetailsAdapter(mContext, detailsList);
        goodsRv.setAdapter(adapter);
        // The activity itself is the listener, so taps go through onClick and its throttling.
        findViewById(R.id.ptv_crm_distribution_next).setOnClickListener(this);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_distribution_detail;
    }

    /**
     * Reached only through the closure's run. It calls the base handler first; for the next button
     * it passes the rows under the detailsList key, the same key prepareActivity reads.
     */
    void onClickBody(View view, JoinPoint point) {
        super.onClick(view);
        if (view.getId() == R.id.ptv_crm_distribution_next) {
            Intent intent = new Intent(mContext, DistributionGoodsActivity.class);
            intent.putExtra("map", clientMap);
            intent.putExtra("title", mTitle);
            intent.putExtra("detailsList", detailsList);
            startActivity(intent);
        }
    }

    // Clicks are passed through RepeatClickAspect, which throttles repeated taps
    @Override
    public void onClick(View view) {
        try {
            // Packs this, the view and the point in the order the closure's run unpacks them, so
            // onClickBody runs only if throttleClick invokes the closure.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, point};
            aspect.throttleClick(new DistributionDetailActivity$OnClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased, so the original Throwable is thrown unchanged; the method never
     * returns, and its return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // The right toolbar button, labelled as submit in initView, sends the rows.
        saveData();
    }

    private void saveData() {
        JSONArray jsonArray = new JSONArray();

        // Goods and old owner fields are copied under their own names, while quarter_id,
        // account_id, quarter_name, realname and quarter_code become target fields. Each value is
        // joined with an empty string, so a missing key is sent as the text null.
        for (int i = 0; i < detailsList.size(); i++) {
            HashMap<String, Object> map = detailsList.get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("old_account_id", map.get("old_account_id") + "");
                jsonObject.put("old_quarter_id", map.get("old_quarter_id") + "");
                jsonObject.put("old_quarter_name", map.get("old_quarter_name") + "");
                jsonObject.put("old_realname", map.get("old_realname") + "");
                jsonObject.put("old_quarter_code", map.get("old_quarter_code") + "");
                jsonObject.put("name_spec", map.get("name_spec") + "");
                jsonObject.put("goods_spec", map.get("goods_spec") + "");
                jsonObject.put("goods_name", map.get("goods_name") + "");
                jsonObject.put("goods_id", map.get("goods_id") + "");
                jsonObject.put("target_quarter_id", map.get("quarter_id") + "");
                jsonObject.put("target_account_id", map.get("account_id") + "");
                jsonObject.put("target_quarter_name", map.get("quarter_name") + "");
                jsonObject.put("target_realname", map.get("realname") + "");
                jsonObject.put("target_quarter_code", map.get("quarter_code") + "");
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        HashMap<String ,Object> map = new HashMap<>();
        map.put("client_id" , clientMap.get("client_id") + "");
        map.put("quarter_goods_json" , jsonArray.toString());
        // An empty row list still posts quarter_goods_json, as the text [].
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).distribution(body);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(String s) {
                // The response is decoded before its status is read; status 0 means success.
                String temp = JsonUtils.getDecodeString(s);
                if (JsonUtils.getJsonStatus(temp) == 0) {
                    // On success every tracked activity, this one included, is finished and
                    // FILE_DETAIL_CLOSE is sent; in both branches the server's message is shown as
                    // a toast.
                    for (int i = 0; i < BaseApplication.getInstance().tempActivity.size(); i++) {
                        BaseApplication.getInstance().tempActivity.get(i).finish();
                    }
                    EventBusUtil.sendEvent(new Event<>(EC.CRM.FILE_DETAIL_CLOSE));
                    ToastUtils.normal(JsonUtils.getJsonMsg(temp));
                } else {
                    ToastUtils.normal(JsonUtils.getJsonMsg(temp));
                }
            }
        });
    }
}
