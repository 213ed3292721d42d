/*
 * Lets the user pick one or more products from a server-fetched list and sends the choice back
 * over the event bus. prepareActivity reads the intent extras into fields, attaches either a
 * single-choice or a multi-choice adapter, and loads the full list; a search action on the
 * keyboard reloads it filtered by the typed text. One of three loaders is used: a doctor product
 * list for patient classes, a report product list for module 11, or the general goods list, whose
 * parameters depend on from, is_can_add, is_charge and doctor_id. Each loader marks rows whose
 * goods_id is already in selectGoodIdList and keeps an unfiltered copy in allGoodsList. The
 * toolbar's right button runs ProcessData, which turns the selected ids into names and item maps
 * taken from that copy, posts them in an event and finishes.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.filter.goods.SelectGoodsAdapter;
import com.sellevik.p2psbase.filter.goods.SelectGoodsSingleAdapter;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.dialog.SimpleTipsDialog;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.EmptyCompModel;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ObjectUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 选择商品列表
 */
@Route(path = "/p2pscrm/activity/file/select/selectgoods")
public class SelectGoodsActivity extends BaseActivity {

    private ClearEditText mClet_base_search;
    private LinearLayout mLlBaseTopBg;
    private P2PSRecyclerView mRclSelectGoods;
    private View mEmptyView;
    private SelectGoodsAdapter mAdapter;
    /**
     * List positions from the intent, passed back unchanged in the result bundle so the caller can
     * tell which row opened this screen.
     */
    private int mChildPosition;
    private int groupPosition2;
    private String mCls;
    private String mFromType;
    /**
     * Sent as client_id by the general goods query, or as an empty string when it is null or
     * empty.
     */
    private String mClientId = "";
    private String is_set_flow_appeal = ""; //1 - 流向申诉
    private boolean is_need_goods_alias = false;
    private boolean is_user_click = false;

    /**
     * Live selection of goods ids: the multi-choice listener toggles ids in it, the single-choice
     * listener replaces its contents, and ProcessData reads it to build the result.
     */
    private ArrayList<String> selectGoodIdList = new ArrayList<>();
    /**
     * Copy of the selection as it was on entry, kept so that onBackPressed and the toolbar handler
     * can compare it with the current selection.
     */
    private ArrayList<String> selectGoodIdListSave = new ArrayList<>();
    private String goods_choose_range; //选择产品值范围
    private String is_doctor_visit;
    private String field_id;
    /**
     * Only sent back when from is "2", together with the photo event.
     */
    private int photoIndex;
    /**
     * "file_detail", "2" and other values choose the query parameters in getGoodsList and the
     * event sent by ProcessData; the default is "1".
     */
    private String from = "1";
    private String is_charge = "";
    private String is_can_add = "";
    private String doctor_id = "";
    private String doctor_ids = "";
    private String is_required;//是否必填 1 - 必填
    /**
     * 11 routes loading to getReportGoodsList, shows goods_dot as the display name and picks event
     * 529 instead of 48.
     */
    private int module_int; //模块标识
    private int template_id = 0;//模板id

    private String isDoctor;
    private String is_client;
    private String multi_select;
    private String operate;

    /**
     * Filled only by ProcessData, and parallel to selectGoods: one display name for each matched
     * item map.
     */
    private ArrayList<String> selectGoodNameList = new ArrayList<>();
    private ArrayList<Map<String, Object>> selectGoods = new ArrayList<>();
    private ArrayList<Map<String, Object>> goodsList = new ArrayList<>();

    private SelectGoodsSingleAdapter mSingleAdapter;
    /**
     * Snapshot of the last list loaded with an empty search, so ProcessData can still resolve
     * selected ids that a later filtered search no longer shows.
     */
    private ArrayList<Map<String, Object>> allGoodsList = new ArrayList<>();


    /**
     * The order matters: findView supplies the toolbar background used by initData, initData sets
     * multi_select and the alias flag that initList reads, and initEvent adds listeners to the
     * adapters that initList creates. The first load runs with no search text, so it also fills
     * allGoodsList.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initList();
        initEvent();
        getGoodsList("");
    }

    private void findView() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mRclSelectGoods = (P2PSRecyclerView) f(R.id.rcl_crm_select_goods);
        mEmptyView = f(R.id.empty_view);
        mClet_base_search = (ClearEditText) f(R.id.clet_base_search);
    }

    /**
     * With no extras, the fields keep their initial values: multi_select stays null, so the
     * multi-choice adapter is used, and the toolbar is not set up.
     */
    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            bundle.getString("data");
            mCls = bundle.getString("class", "");
            String title = bundle.getString("title");
            mClientId = bundle.getString("client_id");
            is_set_flow_appeal = bundle.getString("is_set_flow_appeal");
            is_required = bundle.getString("is_required");
            isDoctor = bundle.getString("is_doctor");
            doctor_ids = bundle.getString("doctor_ids");
            operate = bundle.getString("operate");
            is_client = bundle.getString("is_client", "0"); //本院客户
            is_need_goods_alias = bundle.getBoolean("is_need_goods_alias", false);
            is_user_click = bundle.getBoolean("is_user_click", false);
            goods_choose_range = bundle.getString("goods_choose_range");
            is_doctor_visit = bundle.getString("is_doctor_visit");
            doctor_id = bundle.getString("doctor_id");
            is_charge = bundle.getString("is_charge");
            is_can_add = bundle.getString("is_can_add", "");
            // getStringArrayList returns null when the caller sent no preselection, so an empty
            // list is used instead so that the click handlers and loaders can iterate it.
            selectGoodIdList = bundle.getStringArrayList("selectGoodIdList");
            if (selectGoodIdList == null) {
                selectGoodIdList = new ArrayList<>();
            }
            selectGoodIdListSave = ObjectUtils.clone(selectGoodIdList); //拷贝一份
            field_id = bundle.getString("field_id", ""); //字段id
            multi_select = bundle.getString("multi_select", "2"); //1单选 2多选
            mChildPosition = bundle.getInt("childPosition");
            module_int = bundle.getInt("module_int");
            groupPosition2 = bundle.getInt("groupPosition2");
            template_id = bundle.getInt("template_id");
            photoIndex = bundle.getInt("photoIndex");
            from = bundle.getString("from", "1");
            mFromType = bundle.getString("fromType", "0");
            // The toolbar's right button text is the OK string; pressing it triggers
            // onToolbarRightClickListener.
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title,
                    getString(R.string.ok), getString(R.string.empty), mLlBaseTopBg);
        }
    }

    private void initEvent() {
        // Multi-choice toggle: arrayListContainRepeatChar gives the index of a matching id or -1,
        // so a second click on the same row removes the id it added. The row's own "select" flag
        // is left to the adapter.
        mAdapter.setOnItemClickListener2(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                Bundle bundle = (Bundle) object;
                String id = bundle.getString("goods_id");
                int findFlag1 = StringUtil.arrayListContainRepeatChar(selectGoodIdList, id);
                if (findFlag1 != -1) {
                    selectGoodIdList.remove(findFlag1);
                } else {
                    selectGoodIdList.add(id);
                }
                LogUtils.debug(id);
            }
        });

        mSingleAdapter.setOnItemClickListener2(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                // The single adapter passes the row's item map rather than a Bundle, so the id is
                // read straight from the map and turned into a string.
                String id = "" + ((Map<String, Object>) object).get("goods_id");
                selectGoodIdList.clear(); //关键 该行代码实现单选
                selectGoodIdList.add(id);
                LogUtils.debug(id);
            }
        });

        mClet_base_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query; the trimmed text is sent as
                // the name filter. Returning false leaves the action unconsumed, so the editor's
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String nimp_name = ("" + v.getText()).trim();
                    getGoodsList(nimp_name);
                }
                return false;
            }
        });
    }

    /**
     * Both adapters are always created and get listeners, but only the one that matches
     * multi_select is attached: "1" means single choice, anything else means multiple choice.
     */
    private void initList() {
        mAdapter = new SelectGoodsAdapter(this);
        mSingleAdapter = new SelectGoodsSingleAdapter(this);
        mAdapter.setIs_need_goods_alias(is_need_goods_alias);
        mSingleAdapter.setIs_need_goods_alias(is_need_goods_alias);
        if ("1".equals(multi_select)) {
            mRclSelectGoods.setAdapter(mSingleAdapter);
        } else {
            mRclSelectGoods.setAdapter(mAdapter);
        }
        EmptyCompModel emptyCompModel = new EmptyCompModel(R.drawable.img_default_no_data, R.string.no_data, R.string.empty);
        mRclSelectGoods.setEmptyView(mEmptyView, emptyCompModel);
    }

    /**
     * The patient check comes before the module check, so a patient class uses doctorGoodsList
     * even when module_int is 11.
     */
    private void getGoodsList(final String search_text) {
        if (BaseApplication.getInstance().is_patient(mCls)) {
            doctorGoodsList(search_text);
            return;
        }
        //数据上报的产品
        if (module_int == 11) {
            getReportGoodsList(search_text);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        String is_doctor = StringUtil.isEmpty(isDoctor) ? "0" : isDoctor;
        String is_client = StringUtil.isEmpty(this.is_client) ? "0" : this.is_client;
        // A doctor request always sends is_client "0", whatever value was passed in.
        params.put("is_client", "1".equals(is_doctor) ? "0" : is_client);
        params.put("name", search_text);
        params.put("goods_choose_range", StringUtil.isEmpty(goods_choose_range) ? "" : goods_choose_range);
        params.put("is_doctor_visit", StringUtil.isEmpty(is_doctor_visit) ? "" : is_doctor_visit);
        // Example: from "file_detail", is_can_add "", is_charge "" and mCls "1" make this
        // condition true while the inner one is false, so doctor_id is cleared. The later branch
        // then sends client_id and is_doctor, plus an empty doctor_id.
        if (("file_detail".equals(from) || is_can_add.contains("."))
                && (StringUtil.isEmpty(is_charge) || "1".equals(is_charge))) {
            // Only a class "5" caller with operate "2" from a page other than file_detail keeps
            // doctor_id here and sends the client fields now.
            if ("5".equals(mCls) && "2".equals(this.operate) && !"file_detail".equals(from)) {
                params.put("client_id", StringUtil.isEmpty(mClientId) ? "" : mClientId);
                params.put("is_doctor", is_doctor);
            } else {
                doctor_id = "";
            }
        }
        if (is_can_add.contains(".")) {
            if ("1".equals(is_charge) && StringUtil.isEmpty(doctor_id)) {
                params.put("client_id", StringUtil.isEmpty(mClientId) ? "" : mClientId);
                params.put("is_doctor", is_doctor);
            }
        }
        // When is_can_add has no dot, a request from outside file_detail sends only client_id and
        // is_doctor. Example: from "1" and is_can_add "" send client_id and is_doctor, with no
        // doctor_id key.
        if (!is_can_add.contains(".")) {
            if ("file_detail".equals(from)) {
                if (StringUtil.isEmpty(doctor_id)) {
                    params.put("client_id", StringUtil.isEmpty(mClientId) ? "" : mClientId);
                    params.put("is_doctor", is_doctor);
                }
                params.put("doctor_id", doctor_id);
            } else {
                params.put("client_id", StringUtil.isEmpty(mClientId) ? "" : mClientId);
                params.put("is_doctor", is_doctor);
            }
        } else {
            // A dot in is_can_add always sends doctor_id, which the first block may have emptied.
            params.put("doctor_id", doctor_id);
        }
        if ("1".equals(is_set_flow_appeal)) { //1 - 流向申诉
            params.put("is_set_flow_appeal", "1");
        }
        LogUtils.debug(JsonUtils.gsonString(params));
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getGoodsList(body);
        baseAPiFactory(observable, null, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String msg, String data) {
                // Two switches handle the two codes: 0 rebuilds the list and 1 shows the server
                // message as a toast. Any other code changes nothing.
                switch (code) {
                    case 0:
                        goodsList.clear();
                        Map<String, Object> map = JsonUtils.jsonToMap(data);
                        // goodsList comes back in one of two shapes: an object whose values are
                        // single item maps under their own keys, or a plain array of item maps.
                        // The loop below flattens the object form into goodsList.
                        if (map.get("goodsList") instanceof Map) {
                            Map<String, Object> goodsMap = (Map<String, Object>) map.get("goodsList");
                            if (goodsMap != null) {
                                Set<String> setList = goodsMap.keySet();
                                for (String charCode : setList) {
                                    Map<String, Object> mapItem = (Map<String, Object>) goodsMap.get(charCode);
                                    for (int i = 0; i < selectGoodIdList.size(); i++) {
                                        // A row is flagged with BaseConstants.SELECT when
                                        // containRepeatChar is true for any selected id, so rows
                                        // chosen earlier show as checked after a reload or a
                                        // search.
                                        boolean flag1 = StringUtil.containRepeatChar(selectGoodIdList.get(i), "" + mapItem.get("goods_id"));
                                        if (flag1) {
                                            mapItem.put("select", BaseConstants.SELECT);
                                        }
                                    }
                                    goodsList.add(mapItem);
                                }
                            }
                        } else {
                            // In the array shape, the parsed list takes the place of the field
                            // instead of being copied into it, and null becomes an empty list.
                            goodsList = (ArrayList<Map<String, Object>>) map.get("goodsList");
                            if (goodsList == null) {
                                goodsList = new ArrayList<Map<String, Object>>();
                            }
                            for (int i = 0; i < goodsList.size(); i++) {
                                Map<String, Object> mapItem = goodsList.get(i);
                                for (int j = 0; j < selectGoodIdList.size(); j++) {
                                    boolean flag1 = StringUtil.containRepeatChar(selectGoodIdList.get(j), "" + mapItem.get("goods_id"));
                                    if (flag1) {
                                        mapItem.put("select", BaseConstants.SELECT);
                                    }
                                }
                            }
                        }
                        if ("1".equals(multi_select)) {
                            mSingleAdapter.bindData(goodsList);
                        } else {
                            mAdapter.bindData(goodsList);
                        }
                        // Only a search with no text refreshes the snapshot, so filtered results
                        // never shrink the set that ProcessData can resolve.
                        if (StringUtil.isEmpty(search_text)) {
                            allGoodsList = ObjectUtils.clone(goodsList);
                        }
                        break;
                }
                switch (code) {
                    case 1:
                        ToastUtils.normal(msg);
                        break;
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onTimeOut(Throwable throwable) {

            }
        });
    }

    /**
     * Report products for module 11 are queried by search text and template_id; the data payload
     * is parsed as a list, and setGoodsCode(true) switches the adapter to its goods-code display.
     */
    private void getReportGoodsList(final String search_text) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("search_text", search_text);
        params.put("template_id", template_id);
        LogUtils.debug(JsonUtils.gsonString(params));
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).data_report_goodsList(body);
        baseAPiFactory(observable, null, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String msg, String data) {
                switch (code) {
                    case 0:
                        goodsList.clear();
                        goodsList = JsonUtils.jsonToList(data);
                        if (goodsList == null) {
                            goodsList = new ArrayList<>();
                        }
                        for (int i = 0; i < goodsList.size(); i++) {
                            Map<String, Object> mapItem = goodsList.get(i);
                            for (int j = 0; j < selectGoodIdList.size(); j++) {
                                boolean flag1 = StringUtil.containRepeatChar(selectGoodIdList.get(j), "" + mapItem.get("goods_id"));
                                if (flag1) {
                                    mapItem.put("select", BaseConstants.SELECT);
                                }
                            }
                        }
                        if ("1".equals(multi_select)) {
                            mSingleAdapter.setGoodsCode(module_int == 11);
                            mSingleAdapter.bindData(goodsList);
                        } else {
                            mAdapter.setGoodsCode(module_int == 11);
                            mAdapter.bindData(goodsList);
                        }
                        if (StringUtil.isEmpty(search_text)) {
                            allGoodsList = ObjectUtils.clone(goodsList);
                        }
                        break;
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onTimeOut(Throwable throwable) {

            }
        });
    }

    /**
     * Patient classes query by doctor_ids. This path uses a raw RxCallback, so it decodes the
     * response, reads status and msg itself, and shows a toast on status 1.
     */
    private void doctorGoodsList(final String search_text) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("search_text", search_text);
        params.put("doctor_ids", doctor_ids);
        LogUtils.debug(JsonUtils.gsonString(params));
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).doctorGoodsList(body);
        ApiFactory.getInstance().setObservable(this, observable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                String decodeStr = JsonUtils.getDecodeString(s);
                int status = JsonUtils.getJsonStatus(decodeStr);
                String msg = JsonUtils.getJsonMsg(decodeStr);
                if (status == 0) {
                    goodsList.clear();
                    // The whole decoded response is handed to jsonToList, which reads its data
                    // payload, as the other loaders do.
                    goodsList = JsonUtils.jsonToList(decodeStr);
                    if (goodsList == null) {
                        goodsList = new ArrayList<>();
                    }
                    for (int i = 0; i < goodsList.size(); i++) {
                        Map<String, Object> mapItem = goodsList.get(i);
                        for (int j = 0; j < selectGoodIdList.size(); j++) {
                            boolean flag1 = StringUtil.containRepeatChar(selectGoodIdList.get(j), "" + mapItem.get("goods_id"));
                            if (flag1) {
                                mapItem.put("select", BaseConstants.SELECT);
                            }
                        }
                    }
                    if ("1".equals(multi_select)) {
                        mSingleAdapter.bindData(goodsList);
                    } else {
                        mAdapter.bindData(goodsList);
                    }
                    if (StringUtil.isEmpty(search_text)) {
                        allGoodsList = ObjectUtils.clone(goodsList);
                    }
                }
                if (status == 1) {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_select_goods;
    }

    /**
     * super runs first, so the screen is already closing. In module 11, when nothing was selected
     * on entry and nothing is selected now, an EC.FINISH event is also posted for other listeners
     * to close.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (module_int == 11 && selectGoodIdListSave.size() == 0 && selectGoodIdList.size() == 0) {
            EventBusUtil.sendEvent(new Event<>(EC.FINISH));
        }
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // With is_user_click set, removing any id that was selected on entry (containsAll is
        // false) opens a dialog asking the user to confirm, since the text warns that report data
        // filled for that product will be cleared. ProcessData runs only when the user confirms.
        // Adding ids alone skips the dialog.
        if (is_user_click) {
            if (!selectGoodIdList.containsAll(selectGoodIdListSave)) {
                SimpleTipsDialog dialog = new SimpleTipsDialog(this, com.sellevik.p2psbase.R.style.dialog, new OnCloseListener() {
                    @Override
                    public void onClick(AppCompatDialog dialog, boolean confirm) {
                        dialog.dismiss();
                        if (confirm) {
                            ProcessData();
                        }
                    }
                });
                dialog.setDialogContent("该产品已填写上报数据，取消后将清空数据，是否确认取消？").setOkText(getString(R.string.confirm)).setCancelText(getString(R.string.cancel)).show();
            } else {
                ProcessData();
            }
        } else {
            ProcessData();
        }
    }

    /**
     * Cross-joins allGoodsList with selectGoodIdList: each pair for which containRepeatChar is
     * true appends one display name and the item map. Ids missing from the unfiltered snapshot
     * produce no name but are still sent in the event's id list.
     */
    private void ProcessData() {
        Bundle bundle = new Bundle();
        bundle.putInt("childPosition", mChildPosition);
        bundle.putInt("groupPosition2", groupPosition2);
        for (int i = 0; i < allGoodsList.size(); i++) {
            String id = "" + allGoodsList.get(i).get("goods_id");
            String name;
            String spec;
            // Rows from the general list carry name and spec, while the other lists use goods_name
            // and goods_spec.
            if (allGoodsList.get(i).containsKey("name")) { //通用
                name = "" + allGoodsList.get(i).get("name");
                spec = "" + allGoodsList.get(i).get("spec");
            } else {
                name = "" + allGoodsList.get(i).get("goods_name");
                spec = "" + allGoodsList.get(i).get("goods_spec");
            }

            // Example: name "Foo Bar" and spec "10mg" give "FooBar  10mg". With an alias "X" and
            // is_need_goods_alias set, this becomes "【X】FooBar  10mg". In module 11, goods_dot
            // replaces the whole name.
            String nimp_name = name.replace(" ", "") + "  " + spec;
            if (is_need_goods_alias) { //产品别名
                String goods_alias = JsonUtils.getMapStr(allGoodsList.get(i), "goods_alias");
                if (StringUtil.isNotEmpty(goods_alias)) {
                    nimp_name = "【" + goods_alias + "】" + nimp_name;
                }
            }
            if (module_int == 11) {
                nimp_name = "" + allGoodsList.get(i).get("goods_dot");
            }
            for (int j = 0; j < selectGoodIdList.size(); j++) {
                boolean flag = StringUtil.containRepeatChar(id, selectGoodIdList.get(j));
                if (flag) {
                    selectGoodNameList.add(nimp_name);
                    selectGoods.add(allGoodsList.get(i));
                }
            }
        }
        bundle.putString("fromType", mFromType);
        bundle.putString("field_id", field_id);
        bundle.putStringArrayList("selectGoodname", selectGoodNameList);
        bundle.putSerializable("selectGoods", selectGoods);
        // The required check runs after the bundle is built, so with no matches the screen stays
        // open and nothing is posted.
        if ("1".equals(is_required) && selectGoodNameList.size() == 0) {
            ToastUtils.normal("请先选择产品");
            return;
        }
        // from "2" posts the photo-specific event with photoIndex. Any other value posts event 529
        // for module 11 or 48 otherwise, and every event carries the live id list and this bundle.
        if ("2".equals(from)) {
            bundle.putInt("photoIndex", photoIndex);
            EventBusUtil.sendEvent(new Event<ArrayList<String>>(EC.CRM.SELECT_GOODS_PHOTO, selectGoodIdList, bundle));
        } else {
            EventBusUtil.sendEvent(new Event<ArrayList<String>>(module_int == 11 ? 529 : 48, selectGoodIdList, bundle));
        }
        finish();
    }

}
