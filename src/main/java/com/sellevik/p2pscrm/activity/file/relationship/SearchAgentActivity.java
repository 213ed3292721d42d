/*
 * Runs a search screen for agent relationship assignment. It reads "class", "historyText" and
 * "title" from the intent bundle, shows chips of saved searches, and reacts to the search button,
 * the keyboard action or a chip tap. When historyText is "agent_list", a search runs two chained
 * requests: a global settings request, then a paged relationship list request that fills the
 * adapter. Any other historyText posts the text on the event bus and closes the screen. The shared
 * fields pageNum, mSearchText and flow_type carry state between refresh, load-more, retry and the
 * network callbacks.
 */
package com.sellevik.p2pscrm.activity.file.relationship;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.view.AutoLinefeedLayout;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.relationship.adapter.RelationshipListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SaveUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

/**
 * 页面描述：关系分配搜索页面
 */
@Route(path = "/p2pscrm/activity/file/relationship/SearchAgent")
public class SearchAgentActivity extends BaseActivity {
    private LinearLayout ll_base_top_bg;
    ClearEditText mCletBaseSearch;
    private P2PSTextView ptv_crm_search_client;
    private AutoLinefeedLayout lflAuto;
    private LinearLayout llAuto;
    /**
     * Subset of stored history entries whose historyText entry holds a value for the current
     * quarter id; each showHistory call rebuilds it.
     */
    private ArrayList<HashMap<String, Object>> showHistoryList = new ArrayList<>();

    private P2PSRecyclerView mPrclVisitList;
    private SmartRefreshLayout srlCollection;
    private RelationshipListAdapter mListAdapter;
    private View mEmpty_view;
    private SmartRefreshLayout mSrl_collection;
    /**
     * Stays "0" until a settings response arrives; each successful settings response overwrites
     * it, and it goes to the adapter along with the list rows.
     */
    private String flow_type = "0";
    /**
     * One-based page number sent with the list request. Refresh and empty-view retry set it back
     * to 1, load-more raises it by one, and a failed request lowers it by one when it is above 1.
     */
    private int pageNum = 1;
    /**
     * Read from the bundle's "class" value; it picks the toolbar background, the settings "type"
     * and the "cls" list parameter.
     */
    private int mCls;
    /**
     * Last submitted text. Refresh, load-more and retry reuse it so that every page belongs to the
     * same query.
     */
    private String mSearchText;

    @Override
    public void prepareActivity() {
        // initData must run before initEvent, because initEvent tests historyText and only
        // initData sets it; findView runs first because both use the views it looks up.
        findView();
        initData();
        initEvent();
    }

    private void findView() {
        setImmersiveStatusBar(this, true);
        ll_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mCletBaseSearch = f(R.id.clet_base_search);
        ptv_crm_search_client = f(R.id.ptv_crm_search_client);
        llAuto = findViewById(R.id.ll_auto);
        // The history area starts visible; getListData hides it once rows arrive and shows it
        // again when the first page comes back empty.
        llAuto.setVisibility(View.VISIBLE);
        lflAuto = findViewById(R.id.lfl_auto);
        mPrclVisitList = f(R.id.prcl_crm_visit_list);
        mEmpty_view = f(R.id.empty_view);
        mSrl_collection = f(R.id.srl_collection);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        // With no bundle, historyText stays null, so showHistory draws nothing, initEvent wires no
        // list, and every search takes the event-bus branch.
        if (bundle != null) {
            mCls = bundle.getInt("class");
            historyText = bundle.getString("historyText");
            String title = bundle.getString("title");
            initGeneralToolbar(IconUtils.getTopBgForCls(mCls, 2), ResUtils.formatString(R.string.search_format, title), "", "", ll_base_top_bg);
        }
        showHistory();
        // The delete icon is routed to this activity's onClick override, which asks before
        // clearing history.
        findViewById(R.id.img_del).setOnClickListener(this);

        ptv_crm_search_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Concatenating with "" turns the Editable into a String; a button tap also saves
                // the text to history.
                String search_text = mCletBaseSearch.getText() + "";
                search(true, search_text);
            }
        });
        mCletBaseSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String search_text = mCletBaseSearch.getText() + "";
                // Returns true for every action id, so any editor action, not only the search key,
                // runs a search and is consumed.
                search(true, search_text);
                return true;
            }
        });
    }

    private void initEvent() {
        // Only the "agent_list" mode gets an adapter and refresh listeners; in every other mode a
        // search closes the screen instead of listing results.
        if ("agent_list".equals(historyText)) {
            mListAdapter = new RelationshipListAdapter(this);
            mPrclVisitList.setAdapter(mListAdapter);

            mSrl_collection.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // The page is raised before the request goes out; the onError handlers lower
                    // it again so a failed page can be retried.
                    pageNum++;
                    getBackConfig(refreshLayout, mSearchText);
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    pageNum = 1;
                    getBackConfig(refreshLayout, mSearchText);
                }
            });
            mPrclVisitList.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                    pageNum = 1;
                    getBackConfig(null, mSearchText);
                }
            });
        }
    }

    SaveUtils saveUtils;
    ArrayList<HashMap<String, Object>> historyList;
    String historyText;

    /**
     * 页面描述：刷新历史记录UI
     */
    final void showHistory() {
        // Nothing is drawn when historyText is null or empty.
        if (!StringUtil.isNotEmpty(historyText)) return;
        showHistoryList.clear();
        // Created lazily here. saveHistory returns early while this is null, so history is saved
        // only after showHistory has gone past its empty check.
        if (saveUtils == null) {
            saveUtils = new SaveUtils(this);
        }
        // The delete dialog later edits and saves this cached list.
        historyList = saveUtils.getHistoryList();

        for (int i = 0; i < historyList.size(); i++) {
            HashMap<String, Object> historyItem = historyList.get(i);
            // An entry is kept only if its historyText value is a HashMap holding the current
            // quarter id. For example, with historyText "agent_list" and quarter id "q1", the
            // entry {"agent_list": {"q1": "abc"}} is shown, while {"agent_list": {"q2": "abc"}} is
            // skipped.
            if (historyItem.containsKey(historyText)) {
                if (!(historyItem.get(historyText) instanceof HashMap)) continue;
                HashMap<String, Object> item_history = (HashMap<String, Object>) historyItem.get(historyText);
                if (item_history != null && item_history.containsKey(AppConfig.getQuarterId()))
                    showHistoryList.add(historyItem);
            }
        }
        // Clearing the old chips first keeps repeated calls from stacking duplicates.
        lflAuto.removeAllViews();
        for (int i = 0; i < showHistoryList.size(); i++) {
            HashMap<String, Object> historyItem = showHistoryList.get(i);
            View inflate = View.inflate(mContext, R.layout.item_history, null);
            TextView tv_text = inflate.findViewById(R.id.tv_text);
            HashMap<String, Object> item_history = (HashMap<String, Object>) historyItem.get(historyText);
            if (item_history != null)
                tv_text.setText(item_history.get(AppConfig.getQuarterId()) + "");
            tv_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String search_text = tv_text.getText() + "";
                    // A chip tap searches again without saving, since the text is already in
                    // history.
                    search(false, search_text);
                }
            });
            lflAuto.addView(inflate);
        }
    }

    final void search(boolean saveHistory, String search_text) {
        if (saveHistory) {
            // The stored text comes from the edit field rather than from the argument; both
            // callers that save pass that same text.
            String text = mCletBaseSearch.getText() + "";
            saveHistory(text);
        }
        mSearchText = search_text;
        if ("agent_list".equals(historyText)) {
            getBackConfig(null, search_text);
        } else {
            // Outside list mode, the text goes to whichever screen listens for this event, and
            // this screen closes.
            EventBusUtil.sendEvent(new Event<String>(EC.CRM.AGENT_SEARCH, mSearchText));
            finish();
        }
    }

    /**
     * 页面描述：搜索记录
     */
    private void saveHistory(String search_text) {
        // Empty text is never stored.
        if (saveUtils == null || StringUtil.isEmpty(search_text)) return;
        ArrayList<HashMap<String, Object>> historyList_tmp = new ArrayList<>();
        // Reads the stored list fresh instead of using the cached historyList field.
        ArrayList<HashMap<String, Object>> historyList = saveUtils.getHistoryList();
        for (int i = 0; i < historyList.size(); i++) {
            HashMap<String, Object> historyItem = historyList.get(i);
            if (historyItem.containsKey(historyText)) historyList_tmp.add(historyItem);
        }

        int count = 0;
        for (int i = 0; i < historyList_tmp.size(); i++) {
            HashMap<String, Object> historyItem = historyList_tmp.get(i);
            if (!(historyItem.get(historyText) instanceof HashMap)) continue;
            String item_history = "" + ((HashMap<String, Object>) historyItem.get(historyText)).get(AppConfig.getQuarterId());
            // Counts stored entries for this historyText and current quarter whose text matches
            // exactly. The same text under another key or quarter does not block a new entry.
            if (search_text.equals(item_history)) count++;
        }
        if (count == 0) {
            HashMap<String, Object> historyMap = new HashMap<>();
            HashMap<String, String> tmpHashMap = new HashMap<>();
            tmpHashMap.put(AppConfig.getQuarterId(), search_text);
            historyMap.put(historyText, tmpHashMap);
            // The cap covers entries of all keys. When exactly 5 are stored, index 4 (the oldest)
            // is dropped before the new one goes to index 0, so the count stays at 5.
            if (historyList.size() == 5) {
                historyList.remove(4);
            }
            historyList.add(0, historyMap);
            saveUtils.setHistoryList(historyList);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; this override only handles the delete icon.
        super.onClick(v);
        if (v.getId() == R.id.img_del) {
            ImgTxtDialog imgTxtDialog = new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
                @Override
                public void onClick(AppCompatDialog dialog, boolean confirm) {
                    if (confirm) {
                        // historyList is still null if showHistory returned early, and then
                        // nothing is cleared.
                        if (historyList != null) {
                            for (int i = 0; i < historyList.size(); i++) {
                                HashMap<String, Object> historyItem = historyList.get(i);
                                if (historyItem.containsKey(historyText)) {
                                    // Removes every entry for this historyText, whatever its
                                    // quarter. The i-- makes the loop look at the same index again
                                    // after the list shifts: removing index 1 moves the old index
                                    // 2 to 1, and i-- followed by i++ checks index 1 once more.
                                    historyList.remove(i);
                                    i--;
                                }
                            }
                            saveUtils.setHistoryList(historyList);
                            // Redraws from storage so the cleared chips disappear.
                            showHistory();
                        }
                    }
                    // The dialog closes whether the user confirms or cancels.
                    dialog.dismiss();
                }
            });
            imgTxtDialog.setDialogContent(getString(R.string.clear_history_reccord)).setCancelText(getString(R.string.cancel)).setOkText(getString(R.string.ok)).setDialogImg(R.drawable.img_popup_clearrecord).show();
        }
    }

    /**
     * 获取配置后加载列表
     */
    private void getBackConfig(RefreshLayout refreshLayout, String search_text) {
        HashMap<String, Object> map = new HashMap<>();
        // mCls is compared as text: class 6 sends type "28", class 9 sends type "29", and any
        // other class sends an empty map.
        if ("6".equals("" + mCls)) {
            map.put("type", "28");
        }
        if ("9".equals("" + mCls)) {
            map.put("type", "29");
        }
        // The settings request is the first step; the list request starts only when it returns
        // code 0.
        baseAPiFactory(createObservable(BaseRetrofitService.class).globalSetting(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String message, String result) {
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(result);
                    flow_type = JsonUtils.getMapStr(map, "flow_type");
                    String flow_type_title = JsonUtils.getMapStr(map, "flow_type_title");
                    ArrayList<Map<String, Object>> flow_type_field = JsonUtils.getArray(map, "flow_type_field");
                    String one_agent_level = JsonUtils.getMapStr(map, "one_agent_level");
                    String one_agent = JsonUtils.getMapStr(map, "one_agent");
                    String two_agent = JsonUtils.getMapStr(map, "two_agent");
                    String three_agent = JsonUtils.getMapStr(map, "three_agent");
                    String operator = JsonUtils.getMapStr(map, "operator");
                    String remark = JsonUtils.getMapStr(map, "remark");

                    // flow_type_title is passed straight through to the adapter, while flow_type
                    // travels through the field.
                    getListData(refreshLayout, search_text, flow_type_title);
                }

                if (code == 1) {
                    // Code 1 shows the server message and does not load the list.
                    ToastUtils.normal(message);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The page is rolled back so the next load-more asks for the same page again: a
                // failed page 3 leaves pageNum at 2.
                if (pageNum > 1) pageNum--;
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    ArrayList<Map<String, Object>> dataList = new ArrayList<>();

    private void getListData(RefreshLayout refreshLayout, String search_text, String flow_type_title) {
        // Resets the normal empty view on every call, replacing a timeout view left by an earlier
        // failure.
        mPrclVisitList.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", pageNum);
        map.put("cls", mCls);
        map.put("search_text", StringUtil.checkVal(search_text));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).agencyRelationList(body), refreshLayout == null, true, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String result) {
                // The adapter gets the class as a string before any rows are bound.
                mListAdapter.setAgent_relation_cls(mCls + "");
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(result);
                    // Page 1 replaces the accumulated rows; later pages add to them, so page 2
                    // rows follow the page 1 rows.
                    if (pageNum == 1) {
                        dataList.clear();
                    }
                    ArrayList<Map<String, Object>> agencyRelationPage = JsonUtils.getArray(map, "agencyRelationPage");
                    // String concatenation turns a missing totalCount into the text "null".
                    String totalCount = map.get("totalCount") + "";
                    dataList.addAll(agencyRelationPage);
                    mListAdapter.bindData(dataList, totalCount, flow_type_title, flow_type);
                    // The history chips are hidden once at least one row is shown.
                    if (dataList.size() > 0) llAuto.setVisibility(View.GONE);
                }
                // Code 1 on the first page empties the list, binds a total of "0" and shows the
                // history again. Code 1 on a later page leaves the rows already loaded in place.
                if (code == 1 && pageNum == 1) {
                    dataList.clear();
                    mListAdapter.bindData(dataList, "0", flow_type_title, flow_type);
                    llAuto.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (pageNum > 1) pageNum--;
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
                // Only timeouts switch to the timeout empty view; other errors keep the normal
                // one.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrclVisitList.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
            }

            @Override
            public void onCompleted() {
                // Stops both the refresh and the load-more spinner when the request completes;
                // search and retry pass null, and then there is nothing to stop.
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_file_search;
    }
}
