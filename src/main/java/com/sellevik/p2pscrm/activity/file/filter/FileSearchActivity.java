/*
 * Search screen that keeps a search history for each source and then either runs a paged
 * collection search itself or sends the text back on the event bus and closes. prepareActivity
 * wires the views and reads the intent extras: historyText names the source and event_code an
 * event to reply with. It then draws the history chips through showHistory. The editor action, the
 * search button and a history chip all end in initData; the first two go through search, which
 * first records the text with saveHistory. Clicks on the delete icon pass through
 * RepeatClickAspect before reaching onClick_aroundBody0.
 */
package com.sellevik.p2pscrm.activity.file.filter;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.view.AutoLinefeedLayout;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.list.adapter.VisitListAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Route(path = "/p2pscrm/activity/file/filter/FileSearch")
public class FileSearchActivity extends BaseActivity {
    /**
     * Join point for onClick, built once in the static initializer and reused for every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    protected LinearLayout llAuto;
    protected P2PSRecyclerView mPrclVisitList;
    protected View mEmpty_view;
    protected AutoLinefeedLayout lflAuto;
    private VisitListAdapter mAdapter;
    protected SmartRefreshLayout srlCollection;

    private ClearEditText mCletBaseSearch;

    //传过来的标志
    String historyText;
    /**
     * When nonzero, initData only posts an Event with this code and the search text, then
     * finishes. The default of 0, used when the extra is missing, selects routing by historyText.
     */
    private int mEvent_code;
    private String hint;  //输入框内容

    /**
     * One-based page sent to the server. search and pull-to-refresh reset it to 1, and load-more
     * increments it before the request.
     */
    int page = 1;
    protected String mSearchText = "";

    /**
     * Rows gathered across pages. Only a successful page-1 response clears it, and it is rebound
     * to the adapter after every successful response.
     */
    private ArrayList<Map<String, Object>> mVisitListBeans = new ArrayList<>();

    static {
        ajc$preClinit();
    }

    // 点击切面的连接点信息
    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("FileSearchActivity.java", FileSearchActivity.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.filter.FileSearchActivity",
                "android.view.View", "view", "", "void"), 255);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_file_search;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);

        // Toolbar container; it is only used when intent extras are present.
        LinearLayout linearLayout = (LinearLayout) f(R.id.ll_base_top_bg);

        mCletBaseSearch = (ClearEditText) f(R.id.clet_base_search);
        P2PSTextView tvSearch = (P2PSTextView) f(R.id.ptv_crm_search_client);


        llAuto = (LinearLayout) findViewById(R.id.ll_auto);
        // The history area shows first; the first successful list response hides it and shows the
        // refresh layout instead.
        llAuto.setVisibility(View.VISIBLE);

        lflAuto = (AutoLinefeedLayout) findViewById(R.id.lfl_auto);//自定义的lflAuto布局
        mPrclVisitList = (P2PSRecyclerView) f(R.id.prcl_crm_visit_list);
        mEmpty_view = f(R.id.empty_view);
        mPrclVisitList.setEmptyView(mEmpty_view, getEmptyViewModel());
        mAdapter = new VisitListAdapter(this);
        // The list starts empty and fills on the first successful response.
        mAdapter.bindData(null);
        mPrclVisitList.setAdapter(mAdapter);
        srlCollection = (SmartRefreshLayout) findViewById(R.id.srl_collection);
        srlCollection.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                initData(refreshLayout);
            }
        });
        srlCollection.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                initData(refreshLayout);
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                Map<String, Object> map = (Map<String, Object>) object;
                int progressType = JsonUtils.getMapInt(JsonUtils.getMap(map, "progress"), "progress_type");
                Bundle bundle = new Bundle();
                bundle.putString("id", JsonUtils.getMapStr(map, "id"));
                String type = JsonUtils.getMapStr(map, "type");

                if (progressType == 1) {
                    bundle.putString("title", "1".equals(type) ? getString(R.string.executive_visit) : getString(R.string.executive_assist));
                    FileSearchActivity.this.navigateTo("/p2pscrm/activity/visit/detail/VisitPlan", bundle);
                } else if (progressType == 2) {
                    bundle.putString("title", "1".equals(type) ? getString(R.string.executive_visit) : getString(R.string.executive_assist));
                    FileSearchActivity.this.navigateTo("/p2pscrm/activity/visit/execute/executvVisit", bundle);
                } else if (progressType == 3) {
                    bundle.putString("title", "1".equals(type) ? getString(R.string.visit_detail) : getString(R.string.assist_detail));
                    FileSearchActivity.this.navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", bundle);
                } else if (progressType == 4) {
                    bundle.putString("title", "1".equals(type) ? getString(R.string.visit_detail) : getString(R.string.assist_detail));
                    FileSearchActivity.this.navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", bundle);
                }
            }
        });
        Bundle extras = getIntentData();
        // Without extras, historyText stays null, mEvent_code stays 0 and the toolbar is not set
        // up.
        if (extras != null) {
            int topBg = extras.getInt("class");
            historyText = extras.getString("historyText");
            hint = extras.getString("hint");
            String title = extras.getString("title");
            mEvent_code = extras.getInt("event_code", 0);
            // The class extra chooses the toolbar background through IconUtils. The title is put
            // into the search_format string, with StringUtil.checkVal applied when it is missing.
            initGeneralToolbar(IconUtils.getTopBgForCls(topBg, 2), ResUtils.formatString(R.string.search_format, StringUtil.checkVal(title)), "", "", linearLayout);
        }

        // This must run after historyText is read, because showHistory filters by it and returns
        // early when it is empty.
        showHistory();

        // The activity is the delete icon's listener. Its onClick goes through the click aspect to
        // onClick_aroundBody0.
        findViewById(R.id.img_del).setOnClickListener(this);
        tvSearch.setOnClickListener(new FileSearchActivity$4(this));
        mCletBaseSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                // Every editor action triggers search, whatever the action id or key event, and
                // returning true consumes it.
                search();
                return true;
            }
        });

        if (StringUtil.isNotEmpty(hint)) {
            mCletBaseSearch.setHint(hint);
        }
        // The empty view starts hidden while the history area is showing.
        mEmpty_view.setVisibility(View.GONE);

    }

    static final void onClick_aroundBody0(FileSearchActivity activity, View view, JoinPoint point) {
        // Base class click handling runs first for every view. Only the delete icon then goes on
        // to open the confirm dialog.
        activity.super$onClick(view);
        if (view.getId() == R.id.img_del) {
            // FileSearchActivity$7 receives the dialog result and clears this source's history on
            // confirm.
            new ImgTxtDialog(activity.mContext, R.style.dialog, new FileSearchActivity$7(activity))
                    .setDialogContent(activity.getString(R.string.clear_history_reccord))
                    .setCancelText(activity.getString(R.string.cancel)).setOkText(activity.getString(R.string.ok))
                    .setDialogImg(R.drawable.img_popup_clearrecord).show();
        }
    }

    // 经过防重复点击切面再执行
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] os = {this, view, point};
            // The closure carries this, the view and the join point in the order
            // FileSearchActivity$AjcClosure1.run casts them.
            aspect.throttleClick(new FileSearchActivity$AjcClosure1(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Created lazily by showHistory. saveHistory does nothing while it is null, so history is only
     * written once showHistory has run with a non-empty historyText.
     */
    SaveUtils saveUtils;
    /**
     * The list last read by showHistory. FileSearchActivity$7 edits and saves this same list.
     */
    ArrayList<HashMap<String, Object>> historyList;

    /**
     * Entries of historyList that belong to this source and the current quarter id. They are
     * rebuilt on every showHistory call.
     */
    private ArrayList<HashMap<String, Object>> showHistoryList = new ArrayList<HashMap<String, Object>>();

    /**
     * 显示搜索历史(根据传过来的标识判断)
     */
    final void showHistory() {
        // A null or empty historyText means this source keeps no history, so no chips are drawn
        // and saveUtils stays null.
        if (!StringUtil.isNotEmpty(historyText)) {
            return;
        }
        // Cleared first so that a redraw after clearing history does not repeat old entries.
        showHistoryList.clear();
        View vce = null;//填充布局  vce为子View

        if (saveUtils == null) {
            saveUtils = new SaveUtils(this);//本地保存记录的工具类
        }

        // Each stored entry maps a source tag to a map from quarter id to search text, e.g.
        // {historyText: {quarterId: text}}.
        historyList = saveUtils.getHistoryList();

        for (int i = 0; i < historyList.size(); i++) {
            HashMap<String, Object> historyMap = historyList.get(i);
            // An entry is shown only if it belongs to this source and has text for the current
            // quarter id. Entries from other quarters stay stored but are hidden.
            if (historyMap.containsKey(historyText)) {//包含传递过来的历史记录标志
                Object mapKe = historyMap.get(historyText);
                if (mapKe instanceof HashMap) {
                    HashMap map = (HashMap) mapKe;
                    if (map != null && map.containsKey(AppConfig.getQuarterId()))
                        showHistoryList.add(historyMap);//所有历史记录都加进去了
                }
            }
        }

        // Old chips are removed before new ones are added, so the layout matches showHistoryList
        // exactly.
        lflAuto.removeAllViews();
        for (int i = 0; i < showHistoryList.size(); i++) {
            HashMap<String, Object> map = showHistoryList.get(i);
            vce = View.inflate(mContext, R.layout.item_history, null);
            TextView textView = (TextView) vce.findViewById(R.id.tv_text);
            HashMap ttthm = (HashMap) map.get(historyText);  //拿接口需要的key

            if (ttthm != null) {
                // Chips keep their stored order, newest first, as saveHistory inserts at index 0.
                textView.setText(ttthm.get(AppConfig.getQuarterId()) + "");
            }

            //历史记录上的监听
            textView.setOnClickListener(new FileSearchActivity$8(this, textView));
            lflAuto.addView(vce);//供点击
        }
    }

    /**
     * 搜索（展示）
     */
    final void search() {
        // The text is saved before searching. saveHistory skips empty text, but an empty search
        // still runs with mSearchText set to "".
        saveHistory(mCletBaseSearch.getText() + "");  //存储历史记录
        mSearchText = mCletBaseSearch.getText() + "";
        // A new search always starts from the first page.
        page = 1;

        initData(null);
    }

    /**
     * 存储历史记录
     *
     * @param search 搜索内容
     */
    private void saveHistory(String search) {
        // saveUtils only exists after showHistory has run with a non-empty historyText.
        if (saveUtils == null || StringUtil.isEmpty(search)) {
            return;
        }
        ArrayList<HashMap<String, Object>> historyListTemp = new ArrayList<>();//标识标注历史记录
        //判断是否有相同的历史记录
        ArrayList<HashMap<String, Object>> historyList = saveUtils.getHistoryList();                 //全部的历史记录

        for (int i = 0; i < historyList.size(); i++) {
            HashMap<String, Object> map = historyList.get(i);
            if (map.containsKey(historyText)) {//对应的标注
                historyListTemp.add(map);//放入历史记录
            }
        }

        // 判断之前是否有相同搜索记录(存的内容相等则+1)
        int isHave = 0;
        // Counts this source's entries whose text for the current quarter id equals the search.
        // Any match means nothing is saved.
        for (int i = 0; i < historyListTemp.size(); i++) {
            HashMap map = historyListTemp.get(i);
            if (map.get(historyText) instanceof HashMap) {
                if (search.equals(((HashMap) map.get(
                        historyText)).get(AppConfig.getQuarterId()) + ""
                )) {
                    isHave++;
                }
            }
        }
        //没有相同搜索记录
        if (isHave == 0) {
            HashMap<String, Object> map = new HashMap<>();//键值对
            HashMap map_ = new HashMap();
            map_.put(AppConfig.getQuarterId(), search);
            map.put(historyText, map_);
            // When the stored list holds exactly five entries, the last one is dropped before the
            // new entry goes in front. For example, [a,b,c,d,e] plus f gives [f,a,b,c,d].
            if (historyList.size() == 5) {
                historyList.remove(4);
            }

            historyList.add(0, map);
            // The chips are not redrawn here, so a new entry first shows the next time showHistory
            // runs.
            saveUtils.setHistoryList(historyList);
        }
    }

    /**
     * Dispatches a search by source. It either posts mSearchText on the event bus and finishes,
     * does nothing, or fetches a page of the collection list into the recycler view. refreshLayout
     * is null for user-started searches and is the refresh layout for pull-to-refresh and
     * load-more.
     */
    final void initData(RefreshLayout refreshLayout) {
        if (mEvent_code != 0) {
            //筛选时搜索
            EventBusUtil.sendEvent(new Event(mEvent_code, mSearchText));
            finish();
        } else {
            // These four sources, like select_hospital and learn_material below, hand the text
            // back under EC.CRM.FILE_SEARCH and close the screen.
            if ("SelectFlowAppealActivity".equals(historyText) || "FlowAppealListActivity".equals(historyText) || "visit_customer".equals(historyText) || "create_doctor".equals(historyText)) {
                EventBusUtil.sendEvent(new Event(EC.CRM.FILE_SEARCH, mSearchText));
                finish();
            } else if ("select_hospital".equals(historyText)) {
                EventBusUtil.sendEvent(new Event(EC.CRM.FILE_SEARCH, mSearchText));
                finish();
            } else if ("hospital_dev".equals(historyText)) {
                // 此来源不做处理
            } else if ("select_agent".equals(historyText)) {
                // select_agent is the only source that replies with EC.CRM.SEARCH_AGENT.
                EventBusUtil.sendEvent(new Event(EC.CRM.SEARCH_AGENT, mSearchText));
                finish();
            } else if ("learn_material".equals(historyText)) {
                EventBusUtil.sendEvent(new Event(EC.CRM.FILE_SEARCH, mSearchText));
                finish();
            } else {
                // Any other source, including a null historyText when no extras were given,
                // searches in place. The empty view model is reset here, since a timeout may have
                // swapped it.
                mPrclVisitList.setEmptyView(mEmpty_view, getEmptyViewModel());
                //搜索取数据填充到列表
                HashMap<String, Object> map = new HashMap<>();
                map.put("search", mSearchText);
                // The request holds only the search text and page. It is logged as JSON and then
                // built into a form body by BodyUtils.formAesBody.
                map.put("page", page);
                LogUtils.normal(JsonUtils.gsonString(map));
                RequestBody collectionBody = BodyUtils.formAesBody(map);
                // The first flag is true only for user-started searches, where refreshLayout is
                // null.
                baseAPiFactory(ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).collectionList(collectionBody), refreshLayout == null, false, new IHttpCallback() {
                    @Override
                    public void onNext(int stateCode, String msg, String data) {
                        // A stateCode of 0 means success; any other code just stops the refresh
                        // and load-more animations.
                        if (stateCode == 0) {
                            Map<String, Object> mapJson = JsonUtils.jsonToMap(data);
                            // Page 1 replaces the rows and later pages append. For example, after
                            // page 1 returns 10 rows and page 2 returns 10, the adapter shows 20.
                            if (page == 1) {
                                mVisitListBeans.clear();
                            }
                            // The first successful response swaps the history area for the result
                            // list.
                            llAuto.setVisibility(View.GONE);
                            srlCollection.setVisibility(View.VISIBLE);
                            srlCollection.finishRefresh();
                            srlCollection.finishLoadMore();
                            mVisitListBeans.addAll(JsonUtils.getArray(mapJson, "list"));
                            mAdapter.bindData(mVisitListBeans);
                        } else {
                            srlCollection.finishRefresh();
                            srlCollection.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only timeouts switch the empty view to the timeout model; other errors
                        // keep the current one.
                        if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                            mPrclVisitList.setEmptyView(mEmpty_view, getTimeOutViewModel());
                        }
                        // Every callback ends both refresh and load-more, so the layout never
                        // stays in a loading state, whichever one started.
                        srlCollection.finishRefresh();
                        srlCollection.finishLoadMore();
                    }

                    @Override
                    public void onCompleted() {
                        srlCollection.finishRefresh();
                        srlCollection.finishLoadMore();
                    }
                });
            }
        }
    }

    /**
     * Throws any Throwable without wrapping. T is inferred as an unchecked type at the call site,
     * so checked exceptions pass through onClick's signature. The return type only lets callers
     * write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static onClick_aroundBody0 reach BaseActivity.onClick, which it cannot call through
     * super.
     */
    private void super$onClick(View view) {
        super.onClick(view);
    }
}
