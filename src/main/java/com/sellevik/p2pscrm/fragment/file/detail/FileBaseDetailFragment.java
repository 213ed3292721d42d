/*
 * Shows one client's base profile as grouped label/value rows in a pull-to-refresh list. The
 * constructor stores the client row, licence row, extra map and ids; prepareFragment binds the
 * views and builds the adapter from mCls and mClientId, so those must be set before the fragment
 * is prepared. getData is run by the lazy onLoad hook, the empty view's button, pull-to-refresh
 * and the event-bus REFRESH code. It posts an encrypted form to getClientField and, on status 0,
 * rewrites the returned field groups. It then hands either the full group list or one reduced
 * address-and-phone group to the adapter.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.ILazyLoadCallBack;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity;
import com.sellevik.p2pscrm.fragment.file.detail.adapter.FileBaseDetailAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ObjectUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

import rx.Observable;

public class FileBaseDetailFragment extends BaseFragment implements ILazyLoadCallBack {
    // 营业执照信息
    private Map<String, Object> licenceRow = new LinkedTreeMap<>();
    // 客户信息
    private LinkedTreeMap<String, Object> clientRow = new LinkedTreeMap<>();
    private LinkedTreeMap<String, Object> otherMap = new LinkedTreeMap<>();
    protected String mCls;
    private String mClientId;
    private P2PSRecyclerView mPrclList;
    private View mEmptyView;
    private FileDetailActivity mFileDetailActivity;
    private SmartRefreshLayout mSmrCrmFileVisitList;
    private FileBaseDetailAdapter mAdapter;

    /**
     * Leaves every field at its initial value: empty maps, null cls and client id, and both flags
     * at 0.
     */
    public FileBaseDetailFragment() {

    }

    /**
     * Field initializers, including the zero defaults of is_lock_address and is_paint, run before
     * this body, so the values read here replace them.
     */
    public FileBaseDetailFragment(LinkedTreeMap<String, Object> clientInfoDataTvResultRow, String cls, String client_id,
                                  Map<String, Object> licenceRow, LinkedTreeMap<String, Object> otherMap) {
        this.mCls = cls;
        this.mClientId = client_id;
        this.licenceRow = licenceRow;
        this.clientRow = clientInfoDataTvResultRow;
        this.otherMap = otherMap;
        is_lock_address = JsonUtils.getMapInt(clientInfoDataTvResultRow, "is_lock_address");
        // is_paint is later checked together with otherMap's "from" entry to choose between the
        // full list and the reduced group.
        is_paint = JsonUtils.getMapInt(clientInfoDataTvResultRow, "is_paint");
    }

    @Override

    public void prepareFragment() {
        // The cast throws ClassCastException if the host activity is not a FileDetailActivity; the
        // activity is also used as the adapter context and request owner.
        mFileDetailActivity = (FileDetailActivity) getActivity();
        findView();
        configList();
    }


    @Override
    public int bindLayoutID() {
        return R.layout.fragment_file_base_detail;
    }

    @Override
    public void onLoad() {
        getData(null);
    }

    /**
     * Relies on mView already being inflated from bindLayoutID's layout.
     */
    private void findView() {
        mPrclList = (P2PSRecyclerView) f(mView, R.id.prcl_crm_file_detail);
        mEmptyView = f(mView, R.id.empty_view);
        mSmrCrmFileVisitList = (SmartRefreshLayout) f(mView, R.id.smr_crm_file_visit_list);

    }

    private void configList() {
        mAdapter = new FileBaseDetailAdapter(mFileDetailActivity);
        // The adapter receives the same cls and client id that getData sends with each request.
        mAdapter.setData(mCls, mClientId);
        mPrclList.setAdapter(mAdapter);
        // Tapping the empty view's button reloads with no refresh layout, so there is no pull
        // indicator to finish.
        mPrclList.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int action, @NonNull Bundle extras) {
                getData(null);
            }
        });
        //不要加载更多
        mSmrCrmFileVisitList.setEnableLoadMore(false);
        mSmrCrmFileVisitList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The callback's layout is passed through so the request's onError or onCompleted
                // can stop the spinner.
                getData(refreshLayout);
            }
        });
    }

    private int is_lock_address = 0;
    private int is_paint = 0;

    private void getData(RefreshLayout refreshLayout) {
        // Resets the empty view to the default model on every load, replacing a timeout model left
        // by an earlier failed request.
        mPrclList.setEmptyView(mEmptyView, getEmptyViewModel());
        HashMap<String, Object> map = new HashMap<>();
        map.put("client_id", mClientId);
        map.put("cls", mCls);
        map.put("operate", "3");
        map.put("third_platform_id", "0");
        LogUtils.debug("cls==" + mCls);
        // The parameters are wrapped by BodyUtils into an AES-encoded form body, and the reply is
        // decoded in onNext before any parsing.
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> o = ApiFactory.getInstance().
                createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).getClientField(body);
        ApiFactory.getInstance().setObservable(mFileDetailActivity, o, true, true, new RxCallback<String>() {
            @Override

            public void onNext(String s) {
                s = JsonUtils.getDecodeString(s);
                int status = JsonUtils.getJsonStatus(s);
                JsonUtils.getJsonMsg(s);

                // Any non-zero status changes nothing, so rows bound by an earlier load stay on
                // screen.
                if (status == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(s);
                    Map<String, Object> statement = JsonUtils.getMap(map, "statement");
                    ArrayList<Map<String, Object>> mapArrayList = JsonUtils.getArray(map, "fieldList");
                    Map<String, Object> businessRow = JsonUtils.getMap(map, "businessRow");
                    // A non-empty business registry row becomes its own group at index 0, so it
                    // appears above the server's groups.
                    if (businessRow.size() > 0) {
                        Map<String, Object> businessGroup = getBusinessFieldList(businessRow);
                        mapArrayList.add(0, businessGroup);
                    }
                    ArrayList<Map<String, Object>> address = new ArrayList<>();
                    String is_owner_company = "";
                    boolean is_tel_has = false;

                    // Each group's field maps are visited with an explicit iterator so
                    // owner-company rows can be removed during traversal without a
                    // ConcurrentModificationException.
                    for (int i = 0; i < mapArrayList.size(); i++) {
                        Map<String, Object> group = mapArrayList.get(i);
                        ArrayList<Map<String, Object>> fieldList = JsonUtils.getArray(group, "fieldList");
                        for (Iterator<Map<String, Object>> iterator = fieldList.iterator(); iterator.hasNext(); ) {
                            Map<String, Object> mapChild = iterator.next();
                            // String concatenation turns a missing "field" key into the text
                            // "null", which matches none of the names compared below.
                            String field = mapChild.get("field") + "";
                            String title = JsonUtils.getMapStr(mapChild, "title");
                            String option_text = JsonUtils.getMapStr(mapChild, "option_text");
                            // The collected maps are the same objects still held in their groups,
                            // so later edits such as the "--" placeholder show in both the full
                            // and the reduced list.
                            if ("address".equals(field)) {
                                address.add(mapChild);
                            }
                            ArrayList<String> tels = new ArrayList<>(Arrays.asList("手机号", "联系方式", "电话", "电话号码", "联系电话", "固定电话", "座机",
                                    "家庭电话", "总机", "固话"));
                            // Only the first phone-like field across all groups is taken, matched
                            // either by field name or by its title being one of the labels above;
                            // a blank value is shown as "--".
                            if (!is_tel_has &&
                                    ("tel".equals(field) || "mobile".equals(field) ||
                                            "phone".equals(field) || tels.contains(title))
                            ) {
                                if (StringUtil.isEmpty(option_text)) {
                                    mapChild.put("option_text", "--");
                                }
                                address.add(mapChild);
                                is_tel_has = true;
                            }
                            // The flag persists across groups and is only known once its field has
                            // been visited, so owner-company rows visited before it are kept.
                            if ("is_owner_company".equals(field)) {
                                is_owner_company = mapChild.get("value") + "";
                            }
                            // With is_owner_company "0", a later owner_company_name,
                            // owner_company_distribution or owner_company_province row is removed
                            // from its group.
                            if ("0".equals(is_owner_company) &&
                                    ("owner_company_name".equals(field) ||
                                            "owner_company_distribution".equals(field) ||
                                            "owner_company_province".equals(field))
                            ) {
                                iterator.remove();
                            }
                        }

                    }
                    // The reduced view needs both "助手" as otherMap's "from" and is_paint 0 from
                    // the constructor; otherwise every group is bound.
                    if ("助手".equals(JsonUtils.getMapStr(otherMap, "from")) && is_paint == 0) {
                        // 只展示地址和电话字段
                        Map<String, Object> sonMap = new LinkedTreeMap<>();
                        sonMap.put("desc", "基础资料");
                        // When no phone field was found, a placeholder row with "--" is appended
                        // so the reduced group still lists a phone line.
                        if (!is_tel_has) {
                            Map<String, Object> telMap = new LinkedTreeMap<>();
                            String cls = JsonUtils.getMapStr(clientRow, "cls");
                            // The title follows the client row's cls: "2" gives "医院总机", "1" gives
                            // "药店电话", any other value gives "电话".
                            String tel = "1".equals(cls) ? "药店电话" : "电话";
                            telMap.put("title", "2".equals(cls) ? "医院总机" : tel);
                            telMap.put("option_text", "--");
                            address.add(telMap);
                        }
                        sonMap.put("fieldList", address);
                        ArrayList<Map<String, Object>> sonList = new ArrayList<>();
                        sonList.add(sonMap);
                        mAdapter.bindData(sonList, licenceRow, clientRow, statement);
                    } else {
                        mAdapter.bindData(mapArrayList, licenceRow, clientRow, statement);
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                // Only timeouts switch to the activity's timeout model; other errors keep the
                // default empty model set at the start of getData.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrclList.setEmptyView(mEmptyView, mFileDetailActivity.getTimeOutViewModel());
                }
                // The spinner is stopped on failure too; without this a failed pull would never
                // finish refreshing.
                if (refreshLayout != null) refreshLayout.finishRefresh();
            }

            @Override
            public void onCompleted() {
                if (refreshLayout != null) refreshLayout.finishRefresh();
            }

        });


    }

    /**
     * Both refresh hooks are empty, so reloading here happens only through onLoad, the empty view,
     * pull-to-refresh or the REFRESH event.
     */
    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> map) {

    }


    /**
     * Builds a group titled "工商局信息" with nine rows in fixed order; the title array only sets the
     * loop count, since each case writes its own title and reads its own businessRow key.
     */
    private Map<String, Object> getBusinessFieldList(Map<String, Object> businessRow) {
        Map<String, Object> map = new LinkedTreeMap<>();
        map.put("desc", "工商局信息");
        ArrayList<Map<String, Object>> mapArrayList = new ArrayList<>();

        String[] title = ObjectUtils.of(new String[]{"统一社会信用代码", "类型", "法定代表人", "注册资本",
                "成立日期", "营业期限自", "营业期限至", "登记状态", "经营范围"});
        // The default branch is never reached for indexes 0 to 8, so every pass adds one filled
        // row.
        for (int i = 0; i < title.length; i++) {
            Map<String, Object> mapChild = new LinkedTreeMap<>();
            switch (i) {
                case 0:
                    mapChild.put("title", "统一社会信用代码");
                    mapChild.put("option_text", JsonUtils.getMapStr(businessRow, "CreditCode"));
                    break;
                case 1:
                    mapChild.put("title", "类型");
                    mapChild.put("option_text", JsonUtils.getMapStr(businessRow, "EconKind"));
                    break;
                case 2:
                    mapChild.put("title", "法定代表人");
                    mapChild.put("option_text", JsonUtils.getMapStr(businessRow, "OperName"));
                    break;
                case 3:
                    mapChild.put("title", "注册资本");
                    mapChild.put("option_text", JsonUtils.getMapStr(businessRow, "RegistCapi"));
                    break;
                case 4:
                    mapChild.put("title", "成立日期");
                    // Dates are reformatted by DayUtils into the "yyyy年MM月dd日" pattern; an empty
                    // source value stays an empty string rather than being formatted.
                    String StartDate = JsonUtils.getMapStr(businessRow, "StartDate");
                    if (StringUtil.isEmpty(StartDate)) {
                        mapChild.put("option_text", "");
                    } else {
                        mapChild.put("option_text", DayUtils.formatTOString(StartDate, "yyyy年MM月dd日"));
                    }
                    break;
                case 5:
                    mapChild.put("title", "营业期限自");
                    String TermStart = JsonUtils.getMapStr(businessRow, "TermStart");
                    if (StringUtil.isEmpty(TermStart)) {
                        mapChild.put("option_text", "");
                    } else {
                        mapChild.put("option_text", DayUtils.formatTOString(TermStart, "yyyy年MM月dd日"));
                    }
                    break;
                case 6:
                    mapChild.put("title", "营业期限至");
                    String TeamEnd = JsonUtils.getMapStr(businessRow, "TeamEnd");
                    if (StringUtil.isEmpty(TeamEnd)) {
                        mapChild.put("option_text", "");
                    } else {
                        mapChild.put("option_text", DayUtils.formatTOString(TeamEnd, "yyyy年MM月dd日"));
                    }
                    break;
                case 7:
                    mapChild.put("title", "登记状态");
                    mapChild.put("option_text", JsonUtils.getMapStr(businessRow, "Status"));
                    break;
                case 8:
                    mapChild.put("title", "经营范围");
                    mapChild.put("option_text", JsonUtils.getMapStr(businessRow, "Scope"));
                    break;
                default:
                    break;
            }
            mapArrayList.add(mapChild);
        }


        // The result matches the server's group shape ("desc" plus "fieldList"), so the loop in
        // getData and the adapter treat it like any other group.
        map.put("fieldList", mapArrayList);
        return map;
    }

    /**
     * Returning true registers the fragment with the event bus so receiveEvent is called.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // On a REFRESH code the data is reloaded with no refresh layout, so the pull indicator is
        // not involved.
        if (event != null && event.getCode() == EC.REFRESH) {
            getData(null);
        }
    }

}
