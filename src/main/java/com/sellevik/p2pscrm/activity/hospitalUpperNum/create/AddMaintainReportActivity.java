/*
 * Screen for entering monthly growth measures for one hospital product over the last three months.
 * initData reads ids from the intent and calls varietiesList, whose result fills the product
 * dropdown and selects the first entry. That first selection triggers scheduleList, which builds
 * three month entries keyed by date and drops any month the server already has a measure for.
 * Picking another product reruns scheduleList, and measures edited on another screen come back as
 * an event bus event and are written into listMap. The toolbar save button posts the filled months
 * and closes the screen on success.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.create;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.hospitalUpperNum.create.adapter.AddMaintainReportAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.ListPopup;
import com.sellevik.p2pswidget.popwindow.model.ListPopWindowModel;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/p2pscrm/activity/hospitalUpperNum/create/AddMaintainReport")
public class AddMaintainReportActivity extends BaseActivity {
    private LinearLayout mLl_base_top_bg;
    private View mEmpty_view;
    private LinearLayout mLl_screen_view;
    private P2PSRecyclerView mPrcl_crm_add_report;

    /**
     * Month entries keyed by their yyyy-MM-dd date string. LinkedTreeMap keeps insertion order, so
     * months are listed oldest first.
     */
    private Map<String, Object> listMap = new LinkedTreeMap<>();
    private AddMaintainReportAdapter mAdapter;
    private ImageView mIv_arrow;
    private String agent_id = "";
    private String client_id = "";
    private String goods_id;
    private String hospital_measure_id;
    private ListPopup mGoodsListPopup;
    private ArrayList<ListPopWindowModel> goodsModel = new ArrayList<>();
    TextView mTv_selected;
    /**
     * Product id used by scheduleList and for preselecting a row in the popup. It is set from the
     * first loaded product, then by each popup pick.
     */
    private String select_goods_id = "";
    /**
     * 传递逗号的规格id
     */
    private String select_goods_id_dot = "";

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // Views must be found first, because initData already uses the toolbar background, the
        // list and the empty view.
        findView();
        initData();
        initEvent();
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        mTv_selected = f(R.id.tv_selected);
        mIv_arrow = f(R.id.iv_arrow);
        mLl_screen_view = f(R.id.ll_screen_view);
        mPrcl_crm_add_report = f(R.id.prcl_crm_add_report);
    }

    private void initData() {
        Bundle data = getIntentData();
        // Without intent extras, goods_id stays null, the other ids stay empty and no toolbar is
        // set up, but the product request is still sent.
        if (data != null) {
            String title = data.getString("title", "");
            goods_id = data.getString("goods_id", "");
            agent_id = data.getString("agent_id", "");
            client_id = data.getString("client_id", "");
            hospital_measure_id = data.getString("hospital_measure_id", "");
            // The right-hand toolbar text is the save action, which onToolbarRightClickListener
            // handles.
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, "保存", "", mLl_base_top_bg);
        }
        varietiesList();
    }

    private void initEvent() {
        mAdapter = new AddMaintainReportAdapter(this);
        mPrcl_crm_add_report.setAdapter(mAdapter);
        // Tapping a month opens the measure list screen with that month's date and current
        // measure. The edited values return through receiveEvent, matched by the same date.
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object datum) {
                Map data = (Map) datum;
                Bundle bundle = new Bundle();
                bundle.putString("date", JsonUtils.getMapStr(data, "date"));
                bundle.putString("measure", JsonUtils.getMapStr(data, "measure"));
                navigateTo("/p2pscrm/activity/hospitalUpperNum/create/MeasureList", bundle);
            }
        });
    }

    /**
     * 计划任务列表
     */
    private void scheduleList() {
        mPrcl_crm_add_report.setEmptyView(mEmpty_view, getOtherViewModel(R.drawable.img_popup_score, R.string.report_finish, R.string.empty));
        HashMap map = new HashMap();
        map.put("hospital_measure_id", hospital_measure_id);
        map.put("goods_id", select_goods_id);

        // The request is filtered by the current measure id and the selected product, so switching
        // products changes which months count as already filled.
        baseAPiFactory(createObservable(CrmRetrofitService.class).scheduleList(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    ArrayList<Map<String, Object>> measureList = JsonUtils.jsonToList(data);
                    // i takes the values 3, 2 and 1, which give month offsets of -2, -1 and 0. The
                    // entries therefore run from two months back to the current month.
                    for (int i = 3; i > 0; i--) {
                        Map map = new LinkedTreeMap();
                        String currDate = DayUtils.getCurrDate_01();
                        String addMonth = DayUtils.getAddMonth(currDate, -i + 1, "yyyy-MM-dd");
                        map.put("title", TimeUtils.YMDtoM2(addMonth) + "月上量举措");
                        map.put("measure_title", "");
                        map.put("date", addMonth);
                        map.put("measure", "");
                        // Putting an existing date replaces that month's entry, so each reload
                        // resets its title and any measure already typed for it.
                        listMap.put(addMonth, map);
                    }
                    for (Map measure : measureList) {
                        String date_time = JsonUtils.getMapStr(measure, "date_time");
                        String measures = JsonUtils.getMapStr(measure, "measures");
                        // A month is removed only when the server returns a non-empty measure for
                        // the same date. Server dates outside the three months are ignored.
                        if (listMap.containsKey(date_time)) {
                            if (StringUtil.isNotEmpty(measures)) {
                                JsonUtils.delMapElement(listMap, date_time);
                            }
                        }
                    }
                    mAdapter.bindData(listMap);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }

    /**
     * 获取医院养护商品规格列表
     */
    private void varietiesList() {
        mPrcl_crm_add_report.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap map = new HashMap();
        map.put("goods_id", goods_id);
        map.put("client_id", client_id);
        map.put("agent_id", agent_id);

        baseAPiFactory(createObservable(CrmRetrofitService.class).varietiesList(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    ArrayList<Map<String, Object>> result = JsonUtils.jsonToList(data);
                    // The parsed product list drives the header text, the first selection and the
                    // dropdown contents.
                    configToobarGoodsList(result);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }

    /**
     * The first product becomes the selection and starts scheduleList. Every goods_id is collected
     * into select_goods_id_dot for saving. An empty result leaves the selection unchanged and
     * loads no months.
     */
    private void configToobarGoodsList(ArrayList<Map<String, Object>> result) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < result.size(); i++) {
            if (i == 0) {
                select_goods_id = JsonUtils.getMapStr(result.get(i), "goods_id");
                String goods_name = JsonUtils.getMapStr(result.get(i), "name");
                String specif_model = JsonUtils.getMapStr(result.get(i), "spec");
                mTv_selected.setText(goods_name + " " + specif_model);
                scheduleList();
            }
            // Each goods_id is added through StringUtil.append with a comma separator. The joined
            // string is later sent as goods_id on save.
            StringUtil.append(stringBuffer, JsonUtils.getMapStr(result.get(i), "goods_id"), ",");
        }
        select_goods_id_dot = stringBuffer.toString();
        // A new listener is attached on each load, so the dropdown always opens with the latest
        // result.
        mLl_screen_view.setOnClickListener(new AddMaintainReportActivity$4(this, result));
    }

    /**
     * Handles a pick in the goods popup. It stores the id, shows the label, closes the popup and
     * reloads the months for the new product.
     */
    OnItemClickListener2 mTitleItemClickListener = new OnItemClickListener2() {
        @Override
        public void onItemClick(View v, int position, Object data) {
            ListPopWindowModel eventModel = (ListPopWindowModel) data;
            select_goods_id = eventModel.getId();
            String spec = eventModel.getContent();
            mTv_selected.setText(spec);
            mGoodsListPopup.dismiss();
            scheduleList();
        }
    };
    /**
     * Builds a new popup on each opening, anchored under the filter bar. While it is open, the
     * label turns blue with an up arrow; on dismiss, both are restored.
     */
    final void showGoodsPop(TextView tv_selected, ArrayList<Map<String, Object>> result) {
        mGoodsListPopup = null;
        mGoodsListPopup = (ListPopup) new XPopup.Builder(this).atView(mLl_screen_view)
                .autoOpenSoftInput(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow() {
                        super.onShow();
                        tv_selected.setTextColor(ResUtils.getColor(R.color.blue_base));
                        mIv_arrow.setBackgroundResource(R.drawable.icon_arrow_upward);
                    }

                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        tv_selected.setTextColor(getResources().getColor(R.color.black));
                        mIv_arrow.setBackgroundResource(R.drawable.icon_drop_down);
                    }
                }).asCustom(new ListPopup(this));
        // goodsModel is a shared field, so it is cleared to drop rows from an earlier opening.
        goodsModel.clear();
        for (int i = 0; i < result.size(); i++) {
            String goods_name = JsonUtils.getMapStr(result.get(i), "name");
            String specif_model = JsonUtils.getMapStr(result.get(i), "spec");
            String specif_modelId = JsonUtils.getMapStr(result.get(i), "goods_id");
            // The row whose goods_id equals select_goods_id is marked as selected, and the raw
            // product map travels with the row.
            goodsModel.add(new ListPopWindowModel(goods_name + " " + specif_model, specif_modelId.equals(select_goods_id), specif_modelId, result.get(i)));
        }
        mGoodsListPopup.setOnItemClickListener2(mTitleItemClickListener);
        mGoodsListPopup.bindData(goodsModel);
        mGoodsListPopup.show();
    }

    /**
     * 提交计划任务
     */
    private void addSchedule() {
        // Only months with a non-empty measure are sent, in listMap order, serialized together as
        // custom_json.
        ArrayList<Map> measureList = new ArrayList<>();
        for (String date : listMap.keySet()) {
            Map data = JsonUtils.getMap(listMap, date);
            if (StringUtil.isNotEmpty(JsonUtils.getMapStr(data, "measure"))) {
                measureList.add(data);
            }
        }
        String custom_json = JsonUtils.gsonString(measureList);

        HashMap map = new HashMap();
        map.put("goods_parent_id", goods_id);
        map.put("client_id", client_id);
        map.put("agent_id", agent_id);
        map.put("hospital_measure_id", hospital_measure_id);
        map.put("custom_json", custom_json);
        // goods_id carries all product ids joined by commas, while goods_parent_id carries the
        // goods_id from the intent.
        map.put("goods_id", select_goods_id_dot);
        LogUtils.normal(JsonUtils.gsonString(map));
        // The check runs after the map is built and logged. No request is sent when nothing is
        // filled. One message appears when no months remain at all, and a different one when
        // months exist but have no measure.
        if (measureList.isEmpty()) {
            if (listMap.size() == 0) {
                ToastUtils.normal("没有可提交的报告");
            } else {
                ToastUtils.normal("您还未填写举措");
            }
            return;
        }

        baseAPiFactory(createObservable(CrmRetrofitService.class).hospital_measure_addSchedule(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    // The screen closes only on a zero response code; any other code leaves it
                    // open with the entries intact.
                    finish();
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Writes the returned title and measure into the month entry with the same date, then
        // rebinds the whole listMap so the list shows the change.
        if (event.getCode() == EC.CRM.UPPER_NUM_MEASURE_LIST) {
            Map data = (Map) event.getData();
            String date = JsonUtils.getMapStr(data, "date");
            String measure_title = JsonUtils.getMapStr(data, "measure_title");
            String measure = JsonUtils.getMapStr(data, "measure");
            Map map = JsonUtils.getMap(listMap, date);
            map.put("measure_title", measure_title);
            map.put("measure", measure);
            mAdapter.bindData(listMap);
        }
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // The toolbar's right button submits the report through addSchedule.
        addSchedule();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_add_maintain_report;
    }
}
