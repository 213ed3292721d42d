/*
 * Shows a company's business registration details as one read-only section in a list. The host
 * lazily calls onLoad, which sends the platform id, class code and client id to the server as an
 * encrypted form body. On success, getBusinessFieldList turns the JSON object into one section of
 * labeled rows for FileBaseDetailAdapter. prepareFragment must run before the first load, because
 * getData uses the list view and the adapter that it creates. The fragment never triggers a reload
 * itself, so new data comes only from another onLoad call or a tap on the empty view's button.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.callbacks.ILazyLoadCallBack;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity;
import com.sellevik.p2pscrm.fragment.file.detail.adapter.FileBaseDetailAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ObjectUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Holds no fetched data itself; the adapter keeps what was last bound, and each successful load
 * replaces it.
 */
public class FileBusinessInfoFragment extends BaseFragment implements ILazyLoadCallBack {

    /**
     * Created in initEvent, so it stays null until prepareFragment has run; getData relies on that
     * order.
     */
    private FileBaseDetailAdapter mAdapter;
    private View mEmpty_view;
    private P2PSRecyclerView mPrcl_crm_business_info;
    private SmartRefreshLayout mSmrCrmFileVisitList;
    private FileDetailActivity mFileDetailActivity;
    //第三方
    private String third_platform_id = "";
    /**
     * Sent to the server as a number and passed to the adapter as a string, so both see the same
     * value.
     */
    private int cls;
    private String client_id;

    /**
     * Leaves the host activity and client id null and the platform id empty, so requests built
     * from this instance carry those defaults.
     */
    public FileBusinessInfoFragment() {
    }

    /**
     * Takes the host activity, which is both the adapter's context and the owner passed to the
     * request factory.
     */
    public FileBusinessInfoFragment(FileDetailActivity mFileDetailActivity, String third_platform_id, int cls, String client_id) {
        this.mFileDetailActivity = mFileDetailActivity;
        this.third_platform_id = third_platform_id;
        this.cls = cls;
        this.client_id = client_id;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_file_base_detail;
    }

    /**
     * findView must come before initEvent, because initEvent sets a listener and an adapter on the
     * list view that findView looks up.
     */
    @Override
    public void prepareFragment() {
        findView();
        initEvent();
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> args) {

    }

    /**
     * The lazy-load hook and the only load path apart from the empty-view button.
     */
    @Override
    public void onLoad() {
        getData();
    }

    private void findView() {
        mPrcl_crm_business_info = (P2PSRecyclerView) f(R.id.prcl_crm_file_detail);
        mEmpty_view = f(R.id.empty_view);
        mSmrCrmFileVisitList = (SmartRefreshLayout) f(mView,R.id.smr_crm_file_visit_list);
        // Pull-to-refresh and load-more are turned off because the details come from a single
        // request with no paging.
        mSmrCrmFileVisitList.setEnableLoadMore(false);
        mSmrCrmFileVisitList.setEnableRefresh(false);
    }


    private void initEvent() {
        mPrcl_crm_business_info.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                getData();
            }
        });
        mAdapter = new FileBaseDetailAdapter(mFileDetailActivity);
        // The class code is sent as text, so a cls of 3 reaches the adapter as "3".
        mAdapter.setData("" + cls, client_id);
        mPrcl_crm_business_info.setAdapter(mAdapter);
    }

    private void getData() {
        // Resets the empty view to its normal model before each request, so a timeout view left by
        // an earlier attempt goes away when the user retries.
        mPrcl_crm_business_info.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> map = new HashMap<>();
        map.put("third_platform_id", third_platform_id);
        map.put("cls", cls);
        map.put("client_id", client_id);
        // The three parameters travel in the encrypted body, not as query values.
        Observable<String> apiObject = createObservable(CrmRetrofitService.class).getBusinessDetail(BodyUtils.formAesBody(map));
        baseAPiFactory(mFileDetailActivity, apiObject, true, false, new IHttpCallback2() {

            @Override
            public void onNext(int status, String msg, String result) {
                // Only status 0 binds data; any other status shows the server's message and leaves
                // the current rows unchanged.
                if (status == 0) {
                    Map<String, Object> jsonMap = JsonUtils.jsonToMap(result);
                    mAdapter.bindData(getBusinessFieldList(jsonMap));
                } else {
                    ToastUtils.normal(msg);
                }

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onTimeOut(Throwable e) {
                // Switches to the timeout model so that the empty view's button, which calls
                // getData, serves as a retry.
                mPrcl_crm_business_info.setEmptyView(mEmpty_view, getTimeOutViewModel());
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Returns a list with exactly one section: a "desc" label and a "fieldList" of 23 rows, one
     * per title, in the array's order.
     */
    private ArrayList<Map<String, Object>> getBusinessFieldList(Map<String, Object> jsonMap) {
        // LinkedTreeMap keeps insertion order, so "desc" comes before "fieldList" when the map is
        // read back.
        Map<String, Object> sectionFieldListMap = new LinkedTreeMap<>();
        sectionFieldListMap.put("desc", "工商局信息");

        ArrayList<Map<String, Object>> fieldList = new ArrayList<>();
        // This array sets both the order of the rows and which JSON key each row reads, because
        // the switch below matches on these exact strings.
        String[] fieldTitleList = ObjectUtils.of(
                "企业名称",
                "电话",
                "官网",
                "邮箱",
                "地址",
                "简介",
                "注册资本",
                "实缴资本",
                "经营状态",
                "成立日期",
                "统一社会信用代码",
                "纳税人识别号",
                "注册号",
                "组织机构代码",
                "公司类型",
                "所属行业",
                "登记机关",
                "英文名",
                "曾用名",
                "参保人数",
                "人员规模",
                "营业期限",
                "经营范围"
        );
        // For example, a result of {"name":"X"} gives a first row with the company-name title and
        // option_text set to checkValToNoInfo("X"), and keys that are missing still yield rows.
        for (int i = 0; i < fieldTitleList.length; i++) {
            Map<String, Object> fieldListMap = new LinkedTreeMap<>();
            fieldListMap.put("title", fieldTitleList[i]);
            // Appending "" makes the switch value a string, so a title always selects its branch
            // by string equality.
            switch (fieldTitleList[i] + "") {
                case "企业名称":
                    fieldListMap.put("option_text", StringUtil.checkValToNoInfo(JsonUtils.getMapStr(jsonMap, "name")));
                    break;
                case "电话":
                    fieldListMap.put("option_text", StringUtil.checkValToNoInfo(JsonUtils.getMapStr(jsonMap, "phone")));
                    break;
                case "官网":
                    fieldListMap.put("option_text", StringUtil.checkValToNoInfo(JsonUtils.getMapStr(jsonMap, "website")));
                    break;
                case "邮箱":
                    fieldListMap.put("option_text", StringUtil.checkValToNoInfo(JsonUtils.getMapStr(jsonMap, "email")));
                    break;
                case "地址":
                    fieldListMap.put("option_text", StringUtil.checkValToNoInfo(JsonUtils.getMapStr(jsonMap, "address")));
                    break;
                case "简介":
                    fieldListMap.put("option_text", StringUtil.checkValToNoInfo(JsonUtils.getMapStr(jsonMap, "intro")));
                    break;
                case "注册资本":
                    fieldListMap.put("option_text", StringUtil.checkValToNoInfo(JsonUtils.getMapStr(jsonMap, "registered_capital")));
                    break;
                case "实缴资本":
                    fieldListMap.put("option_text", StringUtil.checkValToNoInfo(JsonUtils.getMapStr(jsonMap, "actual_capital")));
                    break;
                case "经营状态":
                    fieldListMap.put("option_text", StringUtil.checkValToNoInfo(JsonUtils.getMapStr(jsonMap, "operating_state")));
                    break;
                case "成立日期":
                    fieldListMap.put("option_text", StringUtil.checkValToNoInfo(JsonUtils.getMapStr(jsonMap, "establishment_date")));
                    break;
                case "统一社会信用代码":
                    fieldListMap.put("option_text", StringUtil.checkValToNoInfo(JsonUtils.getMapStr(jsonMap, "uscc")));
                    break;
                case "纳税人识别号":
                    fieldListMap.put("option_text", StringUtil.checkValToNoInfo(JsonUtils.getMapStr(jsonMap, "taxpayer_number")));
                    break;
                case "注册号":
                    fieldListMap.put("option_text", StringUtil.checkValToNoInfo(JsonUtils.getMapStr(jsonMap, "registration_number")));
                    break;
                case "组织机构代码":
                    fieldListMap.put("option_text", StringUtil.checkValToNoInfo(JsonUtils.getMapStr(jsonMap, "organization_code")));
                    break;
                case "公司类型":
                    fieldListMap.put("option_text", StringUtil.checkValToNoInfo(JsonUtils.getMapStr(jsonMap, "type")));
                    break;
                case "所属行业":
                    fieldListMap.put("option_text", StringUtil.checkValToNoInfo(JsonUtils.getMapStr(jsonMap, "industry")));
                    break;
                case "登记机关":
                    fieldListMap.put("option_text", StringUtil.checkValToNoInfo(JsonUtils.getMapStr(jsonMap, "registration_authority")));
                    break;
                case "英文名":
                    fieldListMap.put("option_text", StringUtil.checkValToNoInfo(JsonUtils.getMapStr(jsonMap, "english_name")));
                    break;
                case "曾用名":
                    fieldListMap.put("option_text", StringUtil.checkValToNoInfo(JsonUtils.getMapStr(jsonMap, "used_name")));
                    break;
                case "参保人数":
                    fieldListMap.put("option_text", StringUtil.checkValToNoInfo(JsonUtils.getMapStr(jsonMap, "insurancer_count")));
                    break;
                case "人员规模":
                    fieldListMap.put("option_text", StringUtil.checkValToNoInfo(JsonUtils.getMapStr(jsonMap, "staff_count")));
                    break;
                case "营业期限":
                    fieldListMap.put("option_text", StringUtil.checkValToNoInfo(JsonUtils.getMapStr(jsonMap, "operation_period")));
                    break;
                case "经营范围":
                    fieldListMap.put("option_text", StringUtil.checkValToNoInfo(JsonUtils.getMapStr(jsonMap, "operation_scope")));

                // A title with no matching case gets a row that has a title but no option_text.
                default:
                    break;
            }
            // Every title adds exactly one row, whatever the JSON contains, so the row count
            // always equals the array length.
            fieldList.add(fieldListMap);

        }
        // The adapter receives the rows nested under this key, inside a one-element section list.
        sectionFieldListMap.put("fieldList", fieldList);
        ArrayList<Map<String, Object>> sectionList = new ArrayList<>();
        sectionList.add(sectionFieldListMap);
        return sectionList;
    }
}
