/*
 * Lets the user pick related client files from a paged list of the classes in class_dot, limited
 * to the region set up from the caller's default address. initData reads the caller's settings and
 * the earlier selection. getDataList loads a page, adds it to pageBeanList and rebinds the adapter
 * with the selection, and the adapter hands the updated selection back through its click listener.
 * Save sends the selection as an event, and for patients the hospital the chosen files share goes
 * with it. An event with the same code from the search screen also closes this screen.
 */
package com.sellevik.p2pscrm.activity.file.create.select;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.create.select.adapter.SelectAssociatedFileAdapter;
import com.sellevik.p2pswidget.callback.OnDialogItemListener2;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.HospitalSelectDialog;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 编辑档案-关联档案：picks the files of a related-file row (Type20Comp). The list holds the files of
 * the related classes (class_dot) inside the row's region range; the choice goes back as event 325
 * (for patients with the one hospital the chosen doctors share). The search icon opens
 * SearchSelectSuperiorChain in the same mode, which sends 325 itself.
 */
@Route(path = "/p2pscrm/activity/file/create.select/electAssociateFile")
public class SelectAssociateFileActivity extends BaseActivity {

    private LinearLayout mLl_base_top_bg;
    /**
     * Pull-to-refresh and load-more control for the list; each action changes pageNum and then
     * calls getDataList.
     */
    private SmartRefreshLayout mSmr_associate_file;
    private P2PSRecyclerView mPrcl_associate_file;
    private View mLl_empty_view;
    private SelectAssociatedFileAdapter mAdapter;

    private String cls = "";
    /**
     * The related classes, sent to the server unchanged as cls_dot.
     */
    private String cls_dot = "";
    private String client_id = "";
    /**
     * "2" is used whenever the caller gives no relation_choice_type; it is only passed to the
     * adapter and to the search screen.
     */
    private String relation_choice_type = "2";
    /**
     * Holds file ids mapped to file rows. It starts as the caller's selection and is then replaced
     * by whatever map the adapter hands back.
     */
    private Map<String, Object> select_map = new LinkedTreeMap<>();//选中关联档案
    /**
     * Region filter with up to three ids; keys left out here are sent to the server through
     * getMapStr2.
     */
    private HashMap<String, String> screenValue = new HashMap<>();//地区范围
    /**
     * All rows loaded so far; a page-1 reply clears it and later pages add to it.
     */
    private ArrayList<Map<String, Object>> pageBeanList = new ArrayList<>();
    /**
     * Page to request next; it goes up by one on load-more and back to 1 on refresh or retry.
     */
    private int pageNum = 1;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_select_associate_file;
    }

    @Override
    public void prepareActivity() {
        // The adapter is created in initEvent before getDataList runs, because the reply callback
        // binds data to it.
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
        getDataList(null);
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mLl_empty_view = f(R.id.empty_view);
        mSmr_associate_file = f(R.id.smr_crm_associate_file);
        mPrcl_associate_file = f(R.id.prcl_crm_associate_file);
    }

    private void initData() {
        // Used when the caller gives no bundle or an empty title.
        String title = "选择档案";
        Bundle bundle = getIntentData();
        if (bundle != null) {
            cls = bundle.getString("class", "");
            cls_dot = bundle.getString("class_dot", "");
            client_id = bundle.getString("client_id", "");
            relation_choice_type = bundle.getString("relation_choice_type", "2");
            if (StringUtil.isNotEmpty(bundle.getString("title"))) {
                title = bundle.getString("title");
            }
            SerializableMap selectMap = (SerializableMap) bundle.getSerializable("select_map");
            if (selectMap != null) {
                // Passing the earlier selection back in lets the list show those files as already
                // chosen.
                select_map = selectMap.getMap();
            }
            // 关联终端方式: 1 whole region, 3 the city of the (first) address, otherwise its area.
            int regionType = bundle.getInt("relation_client_region_type");
            ArrayList<Map<String, Object>> defaultSelectAddress = (ArrayList<Map<String, Object>>) bundle.getSerializable("defaultSelectAddress");
            // For example, an address with pid 11, cid 1101 and aid 110105 gives province and city
            // filters for type 3, and all three filters for other types. Type 1, or no address,
            // adds no filter.
            if (regionType != 1 && defaultSelectAddress != null && defaultSelectAddress.size() > 0) {
                Map<String, Object> address = defaultSelectAddress.get(0);
                screenValue.put("province_id", JsonUtils.getMapStr(address, "pid"));
                screenValue.put("city_id", JsonUtils.getMapStr(address, "cid"));
                if (regionType != 3) {
                    screenValue.put("area_id", JsonUtils.getMapStr(address, "aid"));
                }
            }
        }
        // The toolbar background follows the class; the right button saves and the second right
        // icon opens search.
        initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 2), title, "保存", getString(R.string.icon_search_white), mLl_base_top_bg);
    }

    private void initEvent() {
        mSmr_associate_file.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                // The layout passed in is closed by the request helper when the reply comes.
                getDataList(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getDataList(refreshLayout);
            }
        });
        mPrcl_associate_file.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                pageNum = 1;
                // Retry from the empty view starts again at page 1 without a refresh layout to
                // close.
                getDataList(null);
            }
        });
        mAdapter = new SelectAssociatedFileAdapter(this);
        mPrcl_associate_file.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int index, Object o) {
                // The adapter hands back its whole selection map.
                select_map = (Map<String, Object>) o;
            }
        });
    }

    private void getDataList(final RefreshLayout refreshLayout) {
        // The plain empty view is set again before each request, so a timeout view from an earlier
        // request does not stay.
        mPrcl_associate_file.setEmptyView(mLl_empty_view, getEmptyViewModel());
        Map<String, Object> map = new HashMap<>();
        // search_text is always empty here, because searching is done by the separate search
        // screen.
        map.put("page", pageNum);
        map.put("cls_dot", cls_dot);
        map.put("is_order", "1");
        map.put("province_id", JsonUtils.getMapStr2(screenValue, "province_id"));
        map.put("city_id", JsonUtils.getMapStr2(screenValue, "city_id"));
        map.put("area_id", JsonUtils.getMapStr2(screenValue, "area_id"));
        map.put("search_text", "");
        baseAPiFactory(createObservable(BaseRetrofitService.class).getClientList(BodyUtils.formAesBody(map)),
                refreshLayout, false, new IHttpCallback2() {
                    @Override
                    public void onNext(int status, String message, String data) {
                        if (pageNum == 1) {
                            // The list is cleared when the page-1 reply arrives, whatever its
                            // status, so a failed refresh shows an empty list.
                            pageBeanList.clear();
                        }
                        if (status == 0) {
                            pageBeanList.addAll(JsonUtils.getArray(JsonUtils.jsonToMap(data), "clientPage"));
                        }
                        // The whole list is bound again with the current selection after every
                        // page, so the choices made so far stay marked.
                        mAdapter.bindData(pageBeanList, select_map, client_id, cls, relation_choice_type);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onTimeOut(Throwable e) {
                        // Only a timeout changes the empty view; other errors keep the plain empty
                        // view.
                        mPrcl_associate_file.setEmptyView(mLl_empty_view, getTimeOutViewModel());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * 保存: the selection goes back as event 325.
     */
    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        JsonUtils.delMapElement(select_map, "");
        // Patient classes need a shared hospital before sending; other classes send the selection
        // with no hospital.
        if (BaseApplication.getInstance().is_patient(cls)) {
            patientSave();
        } else {
            EventBusUtil.sendEvent(new Event<Object>(EC.CRM.SELECT_ASSOCIATE_FILE, select_map));
            finish();
        }
    }

    /**
     * 搜索: the search screen works on the same selection and range.
     */
    @Override
    protected void onToolbarRight2ClickListener(View view) {
        super.onToolbarRight2ClickListener(view);
        Bundle bundle = new Bundle();
        bundle.putString("historyText", "SelectAssociateFileActivity");
        bundle.putString("class", cls);
        bundle.putString("class_dot", cls_dot);
        bundle.putString("client_id", client_id);
        bundle.putString("relation_choice_type", relation_choice_type);
        bundle.putSerializable("screenValue", screenValue);
        bundle.putSerializable("select_map", new SerializableMap(select_map));
        // The adapter's hospital choice goes along, so the search screen starts from the same
        // state.
        bundle.putSerializable("selectHospital", mAdapter.selectHospital);
        // The search screen sends its result with this code, and receiveEvent below closes this
        // screen when it arrives.
        bundle.putInt("event_code", EC.CRM.SELECT_ASSOCIATE_FILE);
        navigateTo("/p2pscrm/activity/file/create.select/SearchSelectSuperiorChain", bundle);
    }

    /**
     * The chosen doctors of a patient must share one hospital: the hospitals all of them have are
     * kept; more than one left is asked in a dialog.
     */
    private void patientSave() {
        String common = "";
        Map<String, Object> hospitals = new LinkedHashMap<>();
        // The first file's hospital list starts the common list; each later file narrows it down.
        int i = 0;
        for (String id : select_map.keySet()) {
            StringBuffer sb = new StringBuffer();
            for (Map<String, Object> hospital : JsonUtils.getArray(JsonUtils.getMap(select_map, id), "hospital_list")) {
                String hospitalId = JsonUtils.getMapStr(hospital, "hospital_id");
                StringUtil.append(sb, hospitalId, ",");
                // Every hospital seen is kept by id, so the common ids can be turned back into
                // hospital rows; if an id appears twice, the last row stays.
                hospitals.put(hospitalId, hospital);
            }
            // For example, a file with hospitals 1, 2 and 3 and a second file with 2, 3 and 4
            // leave 2 and 3 in common.
            common = i == 0 ? sb.toString() : StringUtil.containRepeatChar2(sb.toString(), common);
            i++;
        }
        final Map<String, Object> commonHospitals = new LinkedHashMap<>();
        // The common hospitals keep the order of the common id list.
        for (String id : StringUtil.split(common, ",")) {
            if (hospitals.containsKey(id)) {
                commonHospitals.put(id, hospitals.get(id));
            }
        }
        // Only a choice between two or more common hospitals needs the dialog. With none or one,
        // the map is sent as it is, so it can be empty, for example when no file was chosen.
        if (commonHospitals.size() > 1) {
            new HospitalSelectDialog(this, commonHospitals).setDialogCancelable(true)
                    .setDialogConfirmListener(new OnDialogItemListener2() {
                        @Override
                        public void onClick(AppCompatDialog dialog, boolean isOk, Object param) {
                            // A cancel only closes the dialog, and the user stays on this screen.
                            if (isOk) {
                                Map<String, Object> selectHospital = (Map<String, Object>) param;
                                Map<String, Object> map = new LinkedHashMap<>();
                                // Only the hospital picked in the dialog is sent, as a one-entry
                                // map keyed by its id.
                                map.put(JsonUtils.getMapStr(selectHospital, "hospital_id"), selectHospital);
                                EventBusUtil.sendEvent(new Event<Object>(EC.CRM.SELECT_ASSOCIATE_FILE, select_map, map));
                                finish();
                            }
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            EventBusUtil.sendEvent(new Event<Object>(EC.CRM.SELECT_ASSOCIATE_FILE, select_map, commonHospitals));
            finish();
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // The search screen saved the choice; this screen closes with it.
        if (event.getCode() == EC.CRM.SELECT_ASSOCIATE_FILE) {
            finish();
        }
    }
}
