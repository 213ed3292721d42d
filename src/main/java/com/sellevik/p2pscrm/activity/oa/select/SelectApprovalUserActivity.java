/*
 * Shows a searchable list of approval candidates for one approval step and returns the chosen ones
 * through an event. On start it reads the step settings and any earlier selection from the launch
 * bundle. It then builds the toolbar and requests the list, filtered by the search box text. While
 * the user taps, the adapter edits the selection and hands its map back, and this screen keeps
 * that map in selectQuarterMap. The toolbar's right button wraps that map under the step position
 * and posts it with the step identifiers before closing.
 */
package com.sellevik.p2pscrm.activity.oa.select;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.oa.select.adapter.SelectApprovalUserAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

/**
 * 选择审批人
 */
@Route(path = "/p2pscrm/activity/oa/select/SelectApprovalUser")
public class SelectApprovalUserActivity extends BaseActivity {

    private LinearLayout mLlBaseTopBg;
    private View mEmpty_view;
    private ClearEditText mCletBaseSearch;
    private SmartRefreshLayout mSmrOaSelectApprovalUsr;
    private P2PSRecyclerView mPrclOaSelectApprovalUsr;

    private SelectApprovalUserAdapter mApprovalUserAdapter;

    /**
     * Sent unchanged as the "properties" parameter of every list request; only initData assigns
     * it.
     */
    private String properties;
    private String optional_type;//选择类型 1单选 否则多选
    private String approval_step_id;//审批步骤ID
    /**
     * Becomes the single key of the result map and is echoed in the event params, so the receiver
     * can tell which step the selection belongs to; it defaults to an empty string.
     */
    private String childPosition;
    private String mTitle;

    /**
     * Keys are quarter_id strings and values are the row maps. The map is replaced by the parsed
     * bundle JSON when one is given, and by the adapter's map after each tap.
     */
    private Map<String, Object> selectQuarterMap = new HashMap<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_select_approval_user;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);

        // findView must run before initData, because initData calls getListData, which reads the
        // search field and sets the empty view.
        findView();
        initData();
        initEvent();
    }


    private void findView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        mCletBaseSearch = f(R.id.clet_base_search);

        mSmrOaSelectApprovalUsr = f(R.id.smr_crm_oa_select_approval_usr);
        mPrclOaSelectApprovalUsr = f(R.id.prcl_crm_oa_select_approval_usr);
    }

    private void initData() {
        Bundle intentData = getIntentData();
        if (intentData != null) {
            mTitle = intentData.getString("title");
            properties = intentData.getString("properties");//审批类型
            optional_type = intentData.getString("optional_type");//选择类型 1单选 否则多选
            childPosition = intentData.getString("childPosition", "");//审批流程及抄送人第几步
            approval_step_id = intentData.getString("approval_step_id", "");//审批步骤ID
            String selectQuarterJson = intentData.getString("selectQuarterMap");//已选中的
            if (StringUtil.isNotEmpty(selectQuarterJson)) {
                LogUtils.normal(selectQuarterJson);
                // Replaces the default empty map, so rows whose quarter_id is a key here are drawn
                // as already selected.
                selectQuarterMap = JsonUtils.gsonToMap(selectQuarterJson);
            }
        }
        //头部View
        initGeneralToolbar(
                IconUtils.getTopBgForCls(0, 2),
                mTitle, getString(R.string.ok), getString(R.string.empty), mLlBaseTopBg);

        // The first load happens here. Later loads come from the keyboard search action and from
        // the empty-view button.
        getListData();//请求列表
    }


    private void initEvent() {
        //列表
        mApprovalUserAdapter = new SelectApprovalUserAdapter(this);
        mPrclOaSelectApprovalUsr.setAdapter(mApprovalUserAdapter);
        //空布局按钮点击
        mPrclOaSelectApprovalUsr.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // A retry from the empty or timeout view reuses whatever text is currently in the
                // search box.
                getListData();
            }
        });
        //键盘搜索
        mCletBaseSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getListData();//请求列表
                }
                // Returns true for every editor action, not just search, so all of them are
                // treated as handled here.
                return true;
            }
        });
        //选中项变化
        mApprovalUserAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // The adapter passes its own map instance, so from here on this field and the
                // adapter share one map.
                selectQuarterMap = (Map<String, Object>) data;
            }
        });
    }

    private void getListData() {
        // Concatenating with "" yields the text without calling toString on a null Editable.
        // Surrounding spaces are dropped, so "  Li " is sent as "Li".
        String search_text = ("" + mCletBaseSearch.getText()).trim();
        // Resets the empty view to the normal model before each request, so an earlier timeout
        // view does not stay after a new search.
        mPrclOaSelectApprovalUsr.setEmptyView(mEmpty_view, getEmptyViewModel());
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("properties", properties);
        paramsMap.put("search_text", search_text);

        // Both parameters are packed into a single request body by BodyUtils.formAesBody before
        // the call is built.
        RequestBody requestBody = BodyUtils.formAesBody(paramsMap);
        int type = BaseConstants.TYPE_STRING;
        baseAPiFactory(ApiFactory.getInstance()
                .createApi(CrmRetrofitService.class, type)
                .oaQuarterList(requestBody), true, false, new IHttpCallback() {
            @Override
            public void onNext(int cmd, String msg, String data) {
                // Only cmd 0 updates the list; other codes leave the previously bound rows in
                // place.
                if (cmd == 0) {
                    // The "quarterList" value is cast unchecked to a list of row maps. The
                    // selection is handed over before bindData so that its refresh already draws
                    // the checked state.
                    ArrayList<Map<String, Object>> outerList = (ArrayList) JsonUtils.jsonToMap(data).get("quarterList");
                    mApprovalUserAdapter.setSelectQuarter(selectQuarterMap);
                    mApprovalUserAdapter.bindData(outerList, optional_type);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only timeouts switch to the timeout view; other errors keep the normal empty
                // view set before the request.
                if (e instanceof SocketTimeoutException || e instanceof TimeoutException) {
                    mPrclOaSelectApprovalUsr.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }


    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // Holds a single entry keyed by the step position, for example {"2": {quarter_id: row,
        // ...}}.
        Map selectQuarterMaps = new LinkedHashMap();
        selectQuarterMaps.put(childPosition, selectQuarterMap);

        Map params = new HashMap();
        params.put("childPosition", childPosition);
        params.put("approval_step_id", approval_step_id);

        // finish is called first, but the event is still built and sent afterwards with both maps.
        finish();
        EventBusUtil.sendEvent(new Event<>(EC.CRM.SELECT_APPROVAL_USR, selectQuarterMaps, params));
    }

}
