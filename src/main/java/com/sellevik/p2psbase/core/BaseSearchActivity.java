/*
 * A search screen base: prepareActivity binds the views, reads the intent extras, draws the saved
 * history chips and wires refresh, load-more, the search button and the keyboard action, then
 * hands off to the subclass through configView. Every query path sets page and mSearchText and
 * ends in initData, which calls the subclass's search. History is one stored list of maps shared
 * by all screens; each entry maps historyText to an inner map from AppConfig.getQuarterId() to the
 * typed text, so each screen only sees and edits entries under its own historyText key.
 */
package com.sellevik.p2psbase.core;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.view.AutoLinefeedLayout;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SaveUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseSearchActivity extends BaseActivity {

    protected View mEmpty_view;
    protected LinearLayout mLl_base_top_bg;
    protected ClearEditText mCletBaseSearch;
    protected LinearLayout llAuto;
    protected AutoLinefeedLayout lflAuto;
    protected P2PSRecyclerView mPrclVisitList;
    protected SmartRefreshLayout srlCollection;
    protected int page = 1;//跳转页数
    /**
     * Used when no intent bundle arrives; otherwise replaced by the "class" extra.
     */
    protected String cls = "2";
    protected String mSearchText = "";//搜索输入的文本
    protected int mEventCode;
    protected String historyText;
    private boolean isback;
    /**
     * Created lazily in showHistory, and only when historyText is non-empty; while it is null,
     * saveHistory stores nothing.
     */
    SaveUtils saveUtils;

    /**
     * Entries for this screen's historyText and the current quarter id, rebuilt on every
     * showHistory call.
     */
    private ArrayList<HashMap<String, Object>> showHistoryList = new ArrayList<>();
    /**
     * The full stored list as last loaded by showHistory; the delete dialog edits and saves this
     * copy.
     */
    ArrayList<HashMap<String, Object>> historyList;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_file_search;
    }


    /**
     * Subclasses run the query; initData passes historyText as the first argument and may pass a
     * null layout when the call does not come from a pull gesture.
     */
    protected abstract void search(String cls, RefreshLayout mRefreshLayout);

    protected abstract void configView();


    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(BaseSearchActivity.this, true);

        mLl_base_top_bg = f(R.id.ll_base_top_bg);

        mCletBaseSearch = f(R.id.clet_base_search);
        P2PSTextView mPtvCrmSearchClient = f(R.id.ptv_crm_search_client);
        llAuto = (LinearLayout) findViewById(R.id.ll_auto);
        llAuto.setVisibility(View.VISIBLE);

        lflAuto = (AutoLinefeedLayout) findViewById(R.id.lfl_auto);

        mPrclVisitList = f(R.id.prcl_crm_visit_list);
        mEmpty_view = f(R.id.empty_view);
        // The empty view is bound here and again in every initData, before each query.
        mPrclVisitList.setEmptyView(mEmpty_view, getEmptyViewModel());

        srlCollection = (SmartRefreshLayout) findViewById(R.id.srl_collection);
        srlCollection.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout mRefreshLayout) {
                page = 1;
                initData(mRefreshLayout);
            }
        });
        srlCollection.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout mRefreshLayout) {
                // Load-more moves to the next page, so a query after three load-mores from a
                // refresh uses page 4.
                page++;
                initData(mRefreshLayout);
            }
        });
        mPrclVisitList.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // The empty-view button restarts from the first page, with no refresh layout to
                // finish.
                page = 1;
                initData(null);
            }
        });
        Bundle bundle = getIntentData();
        if (bundle != null) {
            // The extra may be stored as a String or an int; when it is absent, getInt returns 0
            // and cls becomes "0".
            if (bundle.get("class") instanceof String) {
                cls = bundle.getString("class");
            } else {
                cls = bundle.getInt("class") + "";
            }
            historyText = bundle.getString("historyText");
            // With no "event_code" extra, mEventCode defaults to 99.
            mEventCode = bundle.getInt("event_code", 99);
            isback = bundle.getBoolean("needBack", false);
            String title = bundle.getString("title", "");
            initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 2), ResUtils.formatString(R.string.search_format, title), "", "", mLl_base_top_bg);
        }
        // Runs after historyText is read from the bundle, since the chips are filtered by that
        // key.
        showHistory();

        findViewById(R.id.img_del).setOnClickListener(this);

        mPtvCrmSearchClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        mCletBaseSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search();
                // Returning true consumes every editor action, so any IME action or Enter key
                // triggers one search.
                return true;
            }
        });
        configView();
    }

    /**
     * 初始化数据
     */
    final void initData(RefreshLayout refreshLayout) {
        // The empty view is bound again before each query.
        mPrclVisitList.setEmptyView(mEmpty_view, getEmptyViewModel());
        search(historyText, refreshLayout);
    }

    final void showHistory() {
        if (StringUtil.isNotEmpty(historyText)) {
            // Cleared first so repeated calls do not duplicate chips.
            showHistoryList.clear();

            if (saveUtils == null)
                saveUtils = new SaveUtils(this);
            historyList = saveUtils.getHistoryList();

            for (int i = 0; i < historyList.size(); i++) {
                HashMap<String, Object> map = historyList.get(i);
                // An entry is shown only if its value under historyText is a map that holds the
                // current quarter id, so history saved under another quarter stays hidden.
                if (map.containsKey(historyText) && map.get(historyText) instanceof HashMap) {
                    HashMap<String, Object> searchMap = (HashMap<String, Object>) map.get(historyText);
                    if (searchMap != null && searchMap.containsKey(AppConfig.getQuarterId())) {
                        showHistoryList.add(map);
                    }
                }
            }
            // All old chips are removed before inflating one item_history view per matching entry.
            lflAuto.removeAllViews();
            for (int i = 0; i < showHistoryList.size(); i++) {
                HashMap<String, Object> map = showHistoryList.get(i);
                View view = View.inflate(mContext, R.layout.item_history, null);
                final TextView textView = (TextView) view.findViewById(R.id.tv_text);

                HashMap<String, Object> searchMap = (HashMap<String, Object>) map.get(historyText);
                if (searchMap != null) {
                    textView.setText(searchMap.get(AppConfig.getQuarterId()) + "");
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a chip reruns the query with the chip's text; the edit box and
                        // stored history stay unchanged.
                        mSearchText = textView.getText() + "";
                        initData(null);
                    }
                });
                lflAuto.addView(view);
            }
        }
    }

    final void search() {
        // History is saved before mSearchText changes; the shown chips are not redrawn here.
        saveHistory(mCletBaseSearch.getText() + "");
        mSearchText = mCletBaseSearch.getText() + "";
        page = 1;
        initData(null);
    }

    private void saveHistory(String searchText) {
        // Empty input is never stored.
        if (saveUtils == null || StringUtil.isEmpty(searchText)) {
            return;
        }
        ArrayList<HashMap<String, Object>> history = saveUtils.getHistoryList();

        // Local list that shadows the field; it collects every entry with this historyText key,
        // whatever its quarter.
        ArrayList<HashMap<String, Object>> showHistoryList = new ArrayList<>();
        for (int i = 0; i < history.size(); i++) {
            HashMap<String, Object> map = history.get(i);
            if (map.containsKey(historyText)) {
                showHistoryList.add(map);
            }
        }

        // k counts stored entries whose text under the current quarter equals the input; any match
        // skips the save, so duplicates are never added.
        int k = 0;
        for (int i = 0; i < showHistoryList.size(); i++) {
            HashMap<String, Object> map = showHistoryList.get(i);
            if (map.get(historyText) instanceof HashMap) {
                String txt = "" + ((HashMap<String, Object>) map.get(historyText)).get(AppConfig.getQuarterId());
                if (searchText.equals(txt)) {
                    k++;
                }
            }
        }
        // Example: the stored list holds five entries and "abc" is new, so the entry at index 4 is
        // dropped and the new one is put at index 0, leaving five. The cap of five covers the
        // whole list, across all historyText keys.
        if (k == 0) {
            HashMap<String, Object> map = new HashMap<>();

            HashMap<String, Object> searchText_path = new HashMap<>();

            searchText_path.put(AppConfig.getQuarterId(), searchText);

            map.put(historyText, searchText_path);

            // keep at most five entries, newest first
            if (history.size() == 5)
                history.remove(4);

            history.add(0, map);

            saveUtils.setHistoryList(history);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.img_del) {
            new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
                @Override
                public void onClick(AppCompatDialog dialog, boolean confirm) {
                    // historyList is null when showHistory never loaded it (empty historyText), so
                    // a confirm then removes nothing.
                    if (confirm && historyList != null) {
                        for (int i = 0; i < historyList.size(); i++) {
                            HashMap<String, Object> historyEntry = historyList.get(i);
                            if (historyEntry.containsKey(historyText)) {
                                historyList.remove(i);
                                // Stepping i back after a removal keeps the next entry, which has
                                // shifted into index i, from being skipped.
                                i--;
                            }
                        }
                        saveUtils.setHistoryList(historyList);
                        // Redraws the chips from the saved list, which now has no entries for this
                        // key.
                        showHistory();
                    }
                    // The dialog is closed whether the user confirmed or cancelled.
                    dialog.dismiss();
                }
            }).setDialogContent(getString(R.string.clear_history_reccord)).setCancelText(getString(R.string.cancel)).setOkText(getString(R.string.ok)).setDialogImg(R.drawable.img_popup_clearrecord).show();
        }
    }

}
