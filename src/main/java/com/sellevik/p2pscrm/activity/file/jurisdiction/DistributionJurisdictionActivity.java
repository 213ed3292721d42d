/*
 * Reassigns a client's responsible people to other staff. On start it posts the client id, gets
 * the current responsible people, and shows one row per person. Tapping a row opens the people
 * picker with that row's index. The chosen person comes back as a JURISDICTION_DATA event and is
 * stored under "savePeopleMap" in that row's map, then the rows are redrawn. The toolbar's "提交"
 * button then submits each row that has a chosen person, paired with its old values. On success it
 * shows a toast, broadcasts FILE_DETAIL_CLOSE and finishes. Event handling and submit both walk
 * mClientChargeList, so the list must have loaded first.
 */
package com.sellevik.p2pscrm.activity.file.jurisdiction;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

@Route(path = "/p2pscrm/activity/file/jurisdiction/DistributionJurisdiction")
public class DistributionJurisdictionActivity extends BaseActivity {
    /**
     * Class code from the intent, used only to pick the toolbar background through
     * IconUtils.getTopBgForCls(mCls, 2).
     */
    private int mCls;

    /**
     * Rows from the server, shared by rendering, event handling and submit; each row map gains a
     * "savePeopleMap" entry once a replacement has been picked.
     */
    private ArrayList<Map<String, Object>> mClientChargeList;
    String mClientId;
    String mTitle;

    private LinearLayout mLl_base_top_bg;
    private LinearLayout mLl_crm_charge_item;
    private View mEmpty_view;
    /**
     * Set to true once any row gets a picked person; the submit button does nothing without it.
     */
    private boolean isSelectPeople = false;

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        initView();
        initData();
    }

    private void initView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mLl_crm_charge_item = f(R.id.ll_crm_charge_item);
        mEmpty_view = f(R.id.empty_view);
        ViewUtils.setEmptyView(mEmpty_view);
    }

    private void initData() {
        Bundle bd = getIntentData();
        if (bd != null) {
            // A missing "class" reads as 0, and missing strings fall back to "".
            mCls = bd.getInt("class");
            mClientId = bd.getString("client_id", "");
            mTitle = bd.getString("title", "");
        }
        // The request is asynchronous, so the toolbar below is set up before the rows arrive.
        getData();
        // "提交" is the right-hand toolbar text, and tapping it calls onToolbarRightClickListener.
        initGeneralToolbar(IconUtils.getTopBgForCls(mCls, 2), mTitle, "提交", "", mLl_base_top_bg);
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("client_id", mClientId);
        RequestBody body = BodyUtils.formAesBody(params);
        IHttpCallback callback = new IHttpCallback() {
            @Override
            public void onNext(int tag, String uri, String s) {
                // Only tag 0 is handled; errors and completion are ignored, so a failed load
                // leaves the list null.
                if (tag == 0) {
                    Map<String, Object> dataMap = JsonUtils.jsonToMap(s);
                    // The cast relies on the parsed JSON holding list entries that are Gson
                    // LinkedTreeMaps, which addClientChargeView also casts to.
                    mClientChargeList = (ArrayList<Map<String, Object>>) dataMap.get("clientChargeList");
                    // 添加 客户负责人 列表
                    addClientChargeView();
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        };
        baseAPiFactory(createObservable(CrmRetrofitService.class).clientChargeList(body), true, false, callback);
    }

    /**
     * 添加 客户负责人 列表
     */
    private void addClientChargeView() {
        // Old rows are cleared first, so redrawing after each event does not duplicate them.
        mLl_crm_charge_item.removeAllViews();
        if (mClientChargeList == null || mClientChargeList.size() == 0) {
            mEmpty_view.setVisibility(View.VISIBLE);
            mLl_crm_charge_item.setVisibility(View.GONE);
        } else {
            mEmpty_view.setVisibility(View.GONE);
            mLl_crm_charge_item.setVisibility(View.VISIBLE);
        }
        // A null list is replaced with an empty one so the loop below, and later loops, can run
        // over it.
        if (mClientChargeList == null) {
            mClientChargeList = new ArrayList<>();
        }
        for (int i = 0; i < mClientChargeList.size(); i++) {
            // Declared final so the click listener can read this row's quarter_id.
            final LinkedTreeMap map = (LinkedTreeMap) mClientChargeList.get(i);

            // This index goes to the picker as the string "index" and comes back as the event
            // object, which is how the result finds its row.
            final int index = i;
            View view = View.inflate(DistributionJurisdictionActivity.this, R.layout.item_jurisdiction_charge, null);
            LinearLayout mLl_crm_item_charge = view.findViewById(R.id.ll_crm_item_charge);
            IconTextView mIctv_item_charge_title = view.findViewById(R.id.ictv_item_charge_title);
            TextView mTv_desc = view.findViewById(R.id.tv_item_desc);
            LinearLayout mLl_crm_item_charge_change = view.findViewById(R.id.ll_crm_item_charge_change);
            IconTextView mIctv_charge_change = view.findViewById(R.id.ictv_item_charge_change);

            // Concatenating with "" turns a missing value into the text "null" before
            // StringUtil.checkVal2 sees it.
            mIctv_item_charge_title.setTextLeft(StringUtil.checkVal2("" + map.get("realname")));
            mIctv_item_charge_title.setTextRight("   " + StringUtil.checkVal2("" + map.get("quarter_name")));

            // A row with a picked person shows a second line with that person's name and position;
            // other rows hide that line.
            if (map.containsKey("savePeopleMap")) {
                HashMap peopleMap = (HashMap) map.get("savePeopleMap");
                mLl_crm_item_charge_change.setVisibility(View.VISIBLE);
                mIctv_charge_change.setTextLeft(StringUtil.checkVal2("" + peopleMap.get("realname")));
                mIctv_charge_change.setTextRight("   " + StringUtil.checkVal2("" + peopleMap.get("quarter_name")));
            } else {
                mLl_crm_item_charge_change.setVisibility(View.GONE);
            }
            mLl_crm_item_charge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 选择 负责人 GoodsMap clientMap
                    HashMap<String, Object> clientMap = new HashMap<>();
                    clientMap.put("client_id", mClientId);
                    clientMap.put("quarter_id", map.get("quarter_id"));

                    Bundle bd = new Bundle();
                    // An empty GoodsMap is passed; only clientMap carries this client's id and the
                    // row's quarter_id.
                    bd.putSerializable("GoodsMap", new HashMap<>());
                    bd.putSerializable("clientMap", clientMap);
                    bd.putString("from", "DistributionJurisdiction");
                    bd.putString("index", index + "");
                    bd.putString("title", mTitle);
                    navigateTo("/p2pscrm/activity/file/distribution/DistributionPeople", bd);
                }
            });
            mLl_crm_charge_item.addView(view);
        }
    }

    /**
     * 分配客户给其他人
     */
    private void submitDistributionCharge() {
        // Only rows with "savePeopleMap" are sent. For example, with three rows and one picked
        // person, quarter_json holds one entry.
        ArrayList<Map<String, Object>> lis = new ArrayList<>();
        for (int i = 0; i < mClientChargeList.size(); i++) {
            Map map = mClientChargeList.get(i);
            if (map.containsKey("savePeopleMap")) {
                HashMap peopleMap = (HashMap) map.get("savePeopleMap");
                // This holds the picked person's realname and is sent as target_realname, not as
                // target_quarter_name.
                String target_quarter_name = "" + peopleMap.get("realname");
                // The target quarter_id is made into a String, while old_quarter_id is passed as
                // the raw parsed value.
                String target_quarter_id = "" + peopleMap.get("quarter_id");

                Map<String, Object> params = new HashMap<>();
                params.put("old_quarter_id", map.get("quarter_id"));
                params.put("old_account_id", map.get("account_id"));
                params.put("old_quarter_name", map.get("quarter_name"));
                params.put("old_realname", map.get("realname"));
                params.put("old_quarter_code", map.get("quarter_code"));

                params.put("target_quarter_id", target_quarter_id);
                params.put("target_account_id", peopleMap.get("account_id"));
                params.put("target_quarter_name", peopleMap.get("quarter_name"));
                params.put("target_realname", target_quarter_name);
                params.put("target_quarter_code", peopleMap.get("quarter_code"));

                lis.add(params);
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("client_id", mClientId);
        params.put("quarter_json", lis);
        RequestBody body = BodyUtils.formAesBody(params);
        IHttpCallback callback = new IHttpCallback() {
            @Override
            public void onNext(int tag, String uri, String s) {
                if (tag == 0) {
                    // On success the response text itself is shown as the toast.
                    ToastUtils.normal(s);
                    // Other screens listening for FILE_DETAIL_CLOSE are told to close before this
                    // screen finishes.
                    EventBusUtil.sendEvent(new Event<>(EC.CRM.FILE_DETAIL_CLOSE));
                    finish();
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        };
        baseAPiFactory(createObservable(CrmRetrofitService.class).distributionCharge(body), true, false, callback);
    }


    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.CRM.JURISDICTION_DATA) {
            // 查看负责人信息
            Map<String, Object> peopleMap = (HashMap) event.getData();
            String index = event.getObject() + "";
            for (int i = 0; i < mClientChargeList.size(); i++) {
                // The index is matched by text. For example, an object "1" matches only i = 1; if
                // no row matches, nothing is stored and isSelectPeople stays unchanged.
                if (("" + i).equals(index)) {
                    isSelectPeople = true;
                    LinkedTreeMap map = (LinkedTreeMap) mClientChargeList.get(i);
                    // Picking again for the same row replaces the earlier choice.
                    map.put("savePeopleMap", peopleMap);
                }
            }
            addClientChargeView();
        }
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // At least one person must have been picked since the screen opened; otherwise a hint is
        // shown and nothing is sent.
        if (isSelectPeople == false) {
            ToastUtils.normal("请先选择岗位");
            return;
        }
        submitDistributionCharge();  // 提交接口
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_distribution_jurisdiction;
    }
}
