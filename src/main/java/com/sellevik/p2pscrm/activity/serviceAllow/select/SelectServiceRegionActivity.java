/*
 * Shows a list of regions for choosing provinces and cities and returns the choice through the
 * event bus. initData reads the title and mode from the intent and the earlier selection from
 * DataHolder, and showSelectCity prints that selection in a summary row. getRegionList loads the
 * regions, puts a "全国" row first outside single mode, and binds the list with the current province
 * and city maps. In single mode ("1"), an item click posts SELECT_PROVIN_CITY and closes at once.
 * Otherwise the toolbar save button posts SELECT_SERVICE_REGION with both maps.
 */
package com.sellevik.p2pscrm.activity.serviceAllow.select;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.serviceAllow.select.adapter.SelectServiceRegionAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/p2pscrm/activity/serviceAllow/select/SelectServiceRegion")
public class SelectServiceRegionActivity extends BaseActivity {

    private P2PSRecyclerView mPrcl_crm_select_region;
    private SelectServiceRegionAdapter mAdapter;
    private View mEmpty_view;
    private LinearLayout mLl_base_top_bg;
    private LinearLayout mLl_select_region;
    private IconTextView mIctv_select_region;

    //传入的参数
    private String single = "2";//选择模式，"1"时选中即返回且不显示"全国"
    private String cls = "9";//单选模式下标题栏背景的类型
    //回传的参数
    Map<String, Object> select_region = new LinkedTreeMap<>();
    /**
     * Chosen cities; each value is a map whose region_name feeds the summary row, the same as
     * select_region.
     */
    private Map<String, Object> select_city = new LinkedTreeMap<>();

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
        getRegionList();
    }

    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        mPrcl_crm_select_region = (P2PSRecyclerView) f(R.id.prcl_crm_select_region);
        mLl_select_region = (LinearLayout) f(R.id.ll_select_region);
        mIctv_select_region = (IconTextView) f(R.id.ictv_select_region);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        String title = "意向负责区域";
        if (bundle != null) {
            title = bundle.getString("title", "意向负责区域");
            single = bundle.getString("single", "2");
            // Read from the key "class"; if a bundle is present but lacks that key, cls becomes
            // "2" rather than the field's "9".
            cls = bundle.getString("class", "2");
            // The earlier selection comes through DataHolder instead of the bundle and is shown in
            // the summary row straight away.
            select_region = (Map<String, Object>) DataHolder.getInstance().getData("select_region");
            select_city = (Map<String, Object>) DataHolder.getInstance().getData("select_city");
            showSelectCity();
        }
        // Single mode gets no right-hand text and so no save button, which leaves a row click as
        // the only way to return a result; its header background is chosen from cls.
        if ("1".equals(single))
            initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 2), title, "", "", mLl_base_top_bg);
        else
            initGeneralToolbar(IconUtils.getTopBgForCls(9, 2), title, getString(R.string.save), "", mLl_base_top_bg);
    }

    private void initEvent() {
        mAdapter = new SelectServiceRegionAdapter(this);
        mPrcl_crm_select_region.setAdapter(mAdapter);

        mPrcl_crm_select_region.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle bundle) {
                getRegionList();
            }
        });

        // Tapping the title clears only the province selection, then reloads so the adapter is
        // rebound without it.
        mTvToolbarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_region.clear();
                getRegionList();
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object data) {
                Map<String, Object> map = (Map<String, Object>) data;
                // The adapter reports the province and city maps together, so each click replaces
                // both selections at once.
                select_region = JsonUtils.getMap(map, "province");
                select_city = JsonUtils.getMap(map, "city");
                showSelectCity();
                // Single mode returns right after the first pick and never reaches the save button
                // path.
                if ("1".equals(single)) {
                    EventBusUtil.sendEvent(new Event<>(EC.CRM.SELECT_PROVIN_CITY, select_region, select_city));
                    finish();
                }
            }
        });
    }

    /**
     * Collects region_name from every selected province and then every city, separated by commas,
     * so one province plus one city gives two comma-separated names. The row is hidden when
     * nothing is collected.
     */
    private void showSelectCity() {
        StringBuffer stringBuffer = new StringBuffer();
        for (String key : select_region.keySet()) {
            Map<String, Object> map = JsonUtils.getMap(select_region, key);
            StringUtil.append(stringBuffer, JsonUtils.getMapStr(map, "region_name"), ",");
        }
        for (String key : select_city.keySet()) {
            Map<String, Object> map = JsonUtils.getMap(select_city, key);
            StringUtil.append(stringBuffer, JsonUtils.getMapStr(map, "region_name"), ",");
        }
        if (StringUtil.isEmpty(stringBuffer.toString()))
            mLl_select_region.setVisibility(View.GONE);
        else
            mLl_select_region.setVisibility(View.VISIBLE);
        mIctv_select_region.setTextRight(stringBuffer.toString());
    }

    final void getRegionList() {
        // Resets the placeholder to the normal empty model, so a timeout view does not stay after
        // a retry.
        mPrcl_crm_select_region.setEmptyView(mEmpty_view, getEmptyViewModel());

        HashMap<String, Object> params = new HashMap<>();
        // is_all is sent as "1" on every request.
        params.put("is_all", "1");

        IHttpCallback2 iHttpCallback = new IHttpCallback2() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(int code, String message, String data) {
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    ArrayList<Map<String, Object>> regionList = JsonUtils.getArray(map, "regionList");
                    // A synthetic first row for the whole country. Its region_id joins every
                    // returned region_id with commas, so regions 11 and 12 give a region_id
                    // holding 11 and 12, and the row stands for all listed regions.
                    Map<String, Object> allRegion = new LinkedTreeMap<>();
                    allRegion.put("level", "0");
                    allRegion.put("region_name", "全国");
                    allRegion.put("field", "all_region_id");
                    allRegion.put("depth", "0");
                    StringBuffer id = new StringBuffer();
                    for (int i = 0; i < regionList.size(); i++) {
                        Map<String, Object> region = regionList.get(i);
                        String ids = JsonUtils.getMapStr(region, "region_id");
                        StringUtil.append(id, ids, ",");
                    }
                    allRegion.put("region_id", id.toString());
                    // Single mode leaves out the country row, as the field comment describes. The
                    // list is bound either way, together with the selection maps and the mode.
                    if (!"1".equals(single))
                        regionList.add(0, allRegion);
                    //绑定数据
                    mAdapter.bindData(regionList, select_region, select_city, single);

                }
                // Code 1 shows the server message as a toast; any other nonzero code is silent.
                if (code == 1)
                    ToastUtils.normal(message);
            }

            @Override
            public void onTimeOut(Throwable e) {
                // Switches to the timeout placeholder, whose button calls getRegionList again
                // through the listener in initEvent.
                mPrcl_crm_select_region.setEmptyView(mEmpty_view, getTimeOutViewModel());
            }
        };

        // No refresh layout is passed because this activity sets up no pull-to-refresh.
        baseAPiFactory(createObservable(BaseRetrofitService.class).regionList(BodyUtils.formAesBody(params)),
                null, false, iHttpCallback);
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // Posts the current province and city maps together, then closes the screen.
        EventBusUtil.sendEvent(new Event<>(EC.CRM.SELECT_SERVICE_REGION, select_region, select_city));
        finish();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_select_service_region;
    }
}
