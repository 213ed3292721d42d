/*
 * Searches learning materials page by page and shows the results in a list, with a panel of saved
 * search-history chips in place of the list before the first search. A search by keyboard action,
 * the search button, the empty-view button or a history chip starts at page 1, while load-more
 * asks for the next page. Each request goes through getData, which hides the history panel, shows
 * the results list and then appends rows to or replaces materialPageList. pageNum is shared by all
 * these paths and is rolled back when a request fails. showHistory reads the stored history list
 * and the delete dialog writes it back.
 */
package com.sellevik.p2pslearn.activity.material;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.view.AutoLinefeedLayout;
import com.sellevik.p2pslearn.R;
import com.sellevik.p2pslearn.activity.material.adapter.MaterialListAdapter;
import com.sellevik.p2pslearn.net.LearnRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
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

/**
 * Registered with ARouter under this path, so other modules open the screen by route string rather
 * than by class.
 */
@Route(path = "/p2pslearn/activity/material/MaterialSearch")
public class MaterialSearchActivity extends BaseActivity {

    private LinearLayout mLl_base_top_bg;
    private P2PSRecyclerView mPrcl_learn_material_list;
    private LinearLayout mLl_auto;
    private View mEmpty_view;
    private AutoLinefeedLayout mLflAuto;
    private ImageView mImgDel;
    private P2PSTextView mPtvSearchClient;
    ClearEditText mClet_base_search;
    /**
     * Only history entries holding this key belong to this screen; both showHistory and the delete
     * dialog filter by it.
     */
    String historyKey = "learn_material";
    private SmartRefreshLayout mSmr_learn_material;
    /**
     * Passed to the adapter on every bind; initData replaces the empty default with the bundle
     * value, which is null when the key is absent.
     */
    private String is_outside = "";
    /**
     * One-based page to request next: new searches set it to 1, load-more adds one and failed
     * requests take that one back.
     */
    private int pageNum = 1;
    /**
     * Rows of all pages loaded so far for the current search; page 1 replaces it, later pages
     * append.
     */
    private ArrayList<Map<String, Object>> materialPageList = new ArrayList<>();
    private MaterialListAdapter mMaterialFragmentAdapter;


    @Override
    public int bindLayoutID() {
        return R.layout.activity_material_list;
    }

    @Override
    public void prepareActivity() {
        // findView must run first, because the other three steps use the views it assigns.
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
        showHistory();
    }


    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mSmr_learn_material = (SmartRefreshLayout) f(R.id.smr_learn_material);
        mClet_base_search = (ClearEditText) f(R.id.clet_base_search);
        mPtvSearchClient = (P2PSTextView) f(R.id.ptv_crm_search_client);
        mPrcl_learn_material_list = (P2PSRecyclerView) f(R.id.prcl_learn_material_list);
        mEmpty_view = f(R.id.empty_view);
        mLl_auto = (LinearLayout) f(R.id.ll_auto);
        mLflAuto = (AutoLinefeedLayout) f(R.id.lfl_auto);
        mImgDel = (ImageView) f(R.id.img_del);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        // Without a bundle the toolbar is not set up and is_outside keeps its empty default.
        if (bundle != null) {
            is_outside = bundle.getString("is_outside");
            String title = bundle.getString("title", "");
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, getString(R.string.icon_screen_white),
                    getString(R.string.icon_search_white), mLl_base_top_bg);
        }
    }

    private void initEvent() {
        mMaterialFragmentAdapter = new MaterialListAdapter(MaterialSearchActivity.this);
        mPrcl_learn_material_list.setAdapter(mMaterialFragmentAdapter);
        mClet_base_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for every action, so the editor consumes them all, but only the
                // search action sends a request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageNum = 1;
                    String text = (mClet_base_search.getText() + "").trim();
                    getData("", text, null);
                }
                return true;
            }
        });
        // The empty view's button retries the current text from page 1.
        mPrcl_learn_material_list.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bean) {
                pageNum = 1;
                String text = (mClet_base_search.getText() + "").trim();
                getData("", text, null);
            }
        });
        mSmr_learn_material.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; getData's callbacks decrement it again if the
                // request fails.
                pageNum++;
                String text = (mClet_base_search.getText() + "").trim();
                getData("", text, refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                String text = (mClet_base_search.getText() + "").trim();
                getData("", text, refreshLayout);
            }
        });
        setClickListener(this, mPtvSearchClient, mImgDel);
    }


    /**
     * Resets the empty view model on each call, so a timeout view left by an earlier failure is
     * replaced. A null refreshLayout marks a request not started by a pull gesture, and that flag
     * goes to baseAPiFactory as its second argument.
     */
    protected void getData(String type, String searchText, RefreshLayout refreshLayout) {
        mPrcl_learn_material_list.setEmptyView(mEmpty_view, getEmptyViewModel());
        mLl_auto.setVisibility(View.GONE);
        mSmr_learn_material.setVisibility(View.VISIBLE);
        HashMap<String, Object> map = new HashMap<>();
        // Every caller in this screen passes an empty type, and the classify and goods ids are
        // always empty, so only the page and search_text vary.
        map.put("type", type);
        map.put("page", pageNum); //第几页
        map.put("study_material_classify_id", "");  //分类 id
        map.put("goods_id", "");//产品id
        map.put("search_text", searchText);//搜索文字
        baseAPiFactory(createObservable(LearnRetrofitService.class).materialPage(BodyUtils.formAesBody(map)),
                refreshLayout == null, false, new IHttpCallback() {
                    @Override
                    public void onNext(int code, String msg, String data) {
                        // A non-zero code leaves the list as it was. pageNum is rolled back, so
                        // the next load-more asks for the failed page again.
                        if (code == 0) {
                            Map<String, Object> map = JsonUtils.jsonToMap(data);
                            ArrayList<Map<String, Object>> list = JsonUtils.getArray(map, "materialPage");
                            // Example: page 1 with 20 rows replaces the list, and page 2 with 20
                            // more appends, giving 40 rows.
                            if (pageNum == 1) {
                                materialPageList.clear();
                            }
                            materialPageList.addAll(list);
                            // The whole accumulated list is bound again each time, not only the
                            // new page.
                            mMaterialFragmentAdapter.bindData(materialPageList, is_outside);
                        } else if (pageNum > 1) {
                            pageNum--;
                        }
                        // The same callback serves refresh and load-more, so both are finished and
                        // whichever is running stops.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Only timeouts switch to the timeout empty view; other errors keep the
                        // normal empty view set at the start of getData.
                        if (t instanceof TimeoutException || t instanceof SocketTimeoutException) {
                            mPrcl_learn_material_list.setEmptyView(mEmpty_view, getTimeOutViewModel());
                        }
                        // Example: load-more raised pageNum to 3 and the request failed, so it
                        // returns to 2 and the next load-more asks for page 3 again. Page 1 is
                        // never lowered.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }

                    }

                    @Override
                    public void onCompleted() {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }


    /**
     * saveUtils is created on first use; historyList holds every stored entry, including other
     * screens' keys, and the delete dialog reuses it; showHistoryList keeps only the entries shown
     * here.
     */
    SaveUtils saveUtils;
    ArrayList<HashMap<String, Object>> historyList;
    private ArrayList<HashMap<String, Object>> showHistoryList = new ArrayList<>();

    /**
     * Keeps the entries whose value under historyKey is a map containing AppConfig.getQuarterId(),
     * then shows the history panel in place of the results and builds one chip per kept entry.
     */
    final void showHistory() {
        if (StringUtil.isNotEmpty(historyKey)) {
            showHistoryList.clear();
            if (saveUtils == null) {
                saveUtils = new SaveUtils(this);
            }
            historyList = saveUtils.getHistoryList();
            for (int i = 0; i < historyList.size(); i++) {
                HashMap<String, Object> maplist = historyList.get(i);
                if (!maplist.containsKey(historyKey)) {
                    continue;
                }
                Object obj = maplist.get(historyKey);
                if (obj instanceof HashMap) {
                    HashMap<String, Object> smap = (HashMap<String, Object>) obj;

                    // Entries stored under other quarter ids stay in storage but are not shown.
                    if (smap != null && smap.containsKey(AppConfig.getQuarterId())) {
                        showHistoryList.add(maplist);
                    }
                }

            }

            mSmr_learn_material.setVisibility(View.GONE);
            mLl_auto.setVisibility(View.VISIBLE);
            // Old chips are removed first, so calling this again after a delete does not duplicate
            // them.
            mLflAuto.removeAllViews();
            for (int i = 0; i < showHistoryList.size(); i++) {
                HashMap<String, Object> object = showHistoryList.get(i);
                View itemView = View.inflate(mContext, R.layout.item_history, null);
                TextView textView = itemView.findViewById(R.id.tv_text);
                HashMap<String, Object> obj = (HashMap<String, Object>) object.get(historyKey);
                if (obj != null) {
                    textView.setText(obj.get(AppConfig.getQuarterId()) + "");
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Putting the chip text into the search box makes later refresh and
                        // load-more read the same query.
                        mClet_base_search.setText(textView.getText() + "");

                        // A history search starts a new search, so pageNum is reset to 1.
                        pageNum = 1;
                        getData("", textView.getText() + "", null);
                    }
                });
                mLflAuto.addView(itemView);
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The search button behaves like the keyboard search action.
        if (view == mPtvSearchClient) {
            pageNum = 1;
            String text = (mClet_base_search.getText() + "").trim();
            getData("", text, null);
        }
        if (view == mImgDel) {
            new ImgTxtDialog(this, R.style.dialog, new OnCloseListener() {
                @Override
                public void onClick(AppCompatDialog dialog, boolean confirm) {
                    if (confirm) {
                        // historyList is filled by showHistory, which prepareActivity calls before
                        // any click can arrive.
                        if (historyList != null) {
                            for (int i = 0; i < historyList.size(); i++) {
                                HashMap<String, Object> maplist = historyList.get(i);
                                // Removes this screen's entries for all quarters, not only the
                                // shown one. i-- offsets the shift after each removal: with
                                // matches at 0 and 1, removing 0 moves the second match to 0,
                                // which is checked again.
                                if (maplist.containsKey(historyKey)) {
                                    historyList.remove(i);
                                    i--;
                                }
                            }
                            // The shortened list is stored, then showHistory reads storage again
                            // and rebuilds the chip panel.
                            saveUtils.setHistoryList(historyList);
                            showHistory();
                        }
                    }
                    // The dialog closes whether the user confirmed or cancelled.
                    dialog.dismiss();
                }
            }).setDialogContent(getString(R.string.clear_history_reccord)).
                    setCancelText(getString(R.string.cancel)).
                    setOkText(getString(R.string.ok)).
                    setDialogImg(R.drawable.img_popup_clearrecord).show();
        }
    }
}
