/*
 * Shows a searchable, multi-select list of members loaded from the getLowerQuarter request, sorted
 * by the pinyin of each real name, and on the toolbar confirm button posts the chosen quarter ids
 * with their row maps through EventBus, then closes. prepareActivity fixes the order: views are
 * bound before initData uses the top bar, and the adapter exists before initEvent attaches
 * listeners to it. The selected-id list is handed by reference to the adapter in initEvent, so row
 * clicks inside the adapter change this list directly. The confirm step reads that same list back
 * from the adapter.
 */
package com.sellevik.p2pscrm.activity.activity.select;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.PinYin;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

@Route(path = "/p2pscrm/activity/activity/select/ActivityMember")
public class ActivityMemberActivity extends BaseActivity {
    private SmartRefreshLayout mSmrAssistVisitUserList;
    private P2PSRecyclerView mPrlAssistVisitUserList;
    private ActivityMemberAdapter mAdapter;
    private ClearEditText mCletBaseSearch;
    private LinearLayout mLlBaseTopBg;
    private View mEmptyView;
    /**
     * Toolbar style key from the "class" extra, 0 when absent; used only to pick the top
     * background.
     */
    private int mCls;
    private String mTitle;
    /**
     * Latest search result, already sorted; the confirm step matches selected ids against it, so
     * it is null until the first successful load.
     */
    private ArrayList<Map<String, Object>> list;
    /**
     * Selected quarter ids kept as strings; it is replaced by the caller's list when the intent
     * carries one.
     */
    private ArrayList<String> mSelectDataBeanList = new ArrayList<>();
    /**
     * Row maps paired with the selected ids, posted with the ids on confirm.
     */
    private ArrayList<Map<String, Object>> mMaps = new ArrayList<>();

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        configList();
        initEvent();
        getAssistList();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_activity_member;
    }

    private void initData() {
        // With no bundle the toolbar is not set up, and the selection stays the empty list from
        // the field.
        Bundle bundle = getIntentData();
        if (bundle != null) {
            mCls = bundle.getInt("class", 0);
            mTitle = bundle.getString("title");
            mSelectDataBeanList = bundle.getStringArrayList("selectDataBeanList");
            initGeneralToolbar(IconUtils.getTopBgForCls(mCls, 1), mTitle, getString(R.string.ok), "", mLlBaseTopBg);
        }
    }

    /**
     * 视图绑定
     */
    private void findView() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mSmrAssistVisitUserList = (SmartRefreshLayout) f(R.id.smr_crm_assist_visit_user_list);
        mPrlAssistVisitUserList = (P2PSRecyclerView) f(R.id.prl_crm_assist_visit_user_list);
        mEmptyView = f(R.id.empty_view);
        mCletBaseSearch = (ClearEditText) f(R.id.clet_base_search);
    }

    private void configList() {
        mAdapter = new ActivityMemberAdapter(this);
        mPrlAssistVisitUserList.setAdapter(mAdapter);
        mPrlAssistVisitUserList.setEmptyView(mEmptyView, getEmptyViewModel());
    }

    private void initEvent() {
        mAdapter.setSelectList(mSelectDataBeanList);
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object t) {
                Map map = ((Map) t);
                // Ids are compared as strings, so a row without quarter_id becomes "null".
                String quarterId = "" + map.get("quarter_id");
                // Toggling keeps the id list and mMaps in step: a second click on the same row
                // removes both entries.
                if (mSelectDataBeanList.contains(quarterId)) {
                    mSelectDataBeanList.remove(quarterId);
                    mMaps.remove(map);
                } else {
                    mSelectDataBeanList.add(quarterId);
                    mMaps.add(map);
                }
            }
        });
        mCletBaseSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty query from the keyboard only shows a hint, while the initial load
                    // and the clear icon both request with an empty keyword.
                    if (StringUtil.isEmpty((v.getText() + "").trim())) {
                        ToastUtils.normal(R.string.hint_search);
                        return true;
                    }
                    getAssistList();
                }
                // Returning true for every action keeps the keyboard from running its default
                // handling.
                return true;
            }
        });
        mCletBaseSearch.setOnClick(new ClearEditText.DrawableClickLister() {
            @Override
            public void onClick() {
                getAssistList();
            }
        });
    }

    private void getAssistList() {
        String mKeyword = (mCletBaseSearch.getText() + "").trim();
        HashMap<String, Object> params = new HashMap<>();
        params.put("search_text", mKeyword);
        LogUtils.debug(JsonUtils.gsonString(params));
        // The params map is sent as the body built by BodyUtils.formAesBody; search_text is the
        // only field.
        RequestBody body = BodyUtils.formAesBody(params);
        baseAPiFactory(ApiFactory.getInstance().
                createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).
                getLowerQuarter(body), true, false, new IHttpCallback() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(int request_code, String resultCode, String resultData) {
                // Only request_code 0 is handled; any other code leaves the current list on
                // screen.
                if (request_code == 0) {
                    Map<String, Object> resolver = JsonUtils.jsonToMap(resultData);
                    list = (ArrayList<Map<String, Object>>) resolver.get("list");
                    for (int i = 0; i < list.size(); i++) {
                        // Each row gets a realname_pinyin key, which the adapter later reads for
                        // the letter headers.
                        String pinyin = PinYin.getPinYin("" + list.get(i).get("realname"));
                        list.get(i).put("realname_pinyin", pinyin);
                    }
                    // The sort works in place on the result. String.compareTo orders by character
                    // codes, so "lisi" comes before "wangwu", and rows with equal initials end up
                    // next to each other for the header logic.
                    Collections.sort(list, new Comparator<Map<String, Object>>() {
                        @Override
                        public int compare(Map<String, Object> stringObjectMap, Map<String, Object> t1) {
                            String pinyin1 = "" + stringObjectMap.get("realname_pinyin");
                            String pinyin2 = "" + t1.get("realname_pinyin");
                            return pinyin1.compareTo(pinyin2);
                        }
                    });
                    mAdapter.bindData(list);
                }
            }
        });
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // This is the object passed to setSelectList, possibly changed by the adapter's row
        // clicks.
        mSelectDataBeanList = mAdapter.getSelectQuarterList();
        // An empty or missing selection blocks confirming and shows the title in the hint instead.
        if (mSelectDataBeanList != null && mSelectDataBeanList.size() > 0) {
            // When nothing was picked through the listener here, rows are rebuilt by matching ids
            // against the current search results only (none before the first load), so selected
            // ids not in the latest result have no map.
            if (mMaps.size() == 0 && list != null) {
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < mSelectDataBeanList.size(); j++) {
                        if (mSelectDataBeanList.get(j).equals("" + list.get(i).get("quarter_id"))) {
                            mMaps.add(list.get(i));
                        }
                    }
                }
            }
            // The event carries the ASSIST_USR key, the id list and the row maps; the maps may
            // hold fewer entries than the ids.
            EventBusUtil.sendEvent(new Event<>(EC.CRM.ASSIST_USR, mSelectDataBeanList, mMaps));
            // The list is closed only after the event has been sent.
            onBackPressed();
        } else {
            ToastUtils.normal(ResUtils.formatString(R.string.please_choose_format, mTitle));
        }
    }
}
