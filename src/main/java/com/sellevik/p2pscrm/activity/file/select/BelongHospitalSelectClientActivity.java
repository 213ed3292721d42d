/*
 * Screen for picking a client from a paged server list, searched by keyword, with an optional
 * expert-name filter bar and keyword history chips. prepareActivity binds views, asks the server
 * for the expert list, reads the caller's Bundle, wires the adapter and listeners, then runs a
 * first search. The expert reply later builds the filter bar and searches again. The search box,
 * pageNum and screenValue form the state that every search reads, so keyboard search, refresh,
 * load-more, filters and chips all set them before calling searchClient. Picking a row posts
 * SELECT_CLIENT_NAME with the caller's index and closes the screen.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.view.AutoLinefeedLayout;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.select.adapter.BelongHospitalSelectClientAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SaveUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

/**
 * 选择所属医院客户
 */
@Route(path = "/p2pscrm/activity/file/select/BelongHospitalSelectClient")
public class BelongHospitalSelectClientActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {
    private static JoinPoint.StaticPart ajc$tjp_0;
    ClearEditText mEtBaseSearch;
    private LinearLayout mLlBaseTopBg;
    private P2PSRecyclerView mRclSelectClient;
    private BelongHospitalSelectClientAdapter mAdapter;
    private View mEmptyView;
    /**
     * Default cls sent with every search unless screenValue holds cls or doctor_client_cls. It
     * also picks the toolbar background.
     */
    private int mCls = 2;
    /**
     * Read from the Bundle's "index" and sent back in the selection event, so the receiver knows
     * which of its components asked.
     */
    private int mCompIndex;
    private SmartRefreshLayout mSmrNewClient;
    private AutoLinefeedLayout lflAuto;
    private LinearLayout llAuto;
    private LinearLayout llMain;

    private ScreenOutSideView screenOutSideView;
    private View screenView;
    /**
     * Filter definitions handed to ScreenOutSideView through allData. It holds only the
     * expert-name entry, and only when the expert list is non-empty.
     */
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenThreeRegionList = new ArrayList<>();
    /**
     * The map given to ScreenOutSideView.putData. onScreenSelected merges later selections into
     * it.
     */
    HashMap<String, Object> allData = new HashMap<>();
    /**
     * Current filter values. searchClient reads the keys cls, doctor_client_cls, province_id,
     * city_id and area_id from it.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    private LinearLayout ll_screen_view;
    /**
     * One-based page for the next request. New searches reset it to 1, load-more raises it, and
     * failed pages above 1 lower it again.
     */
    private int pageNum = 1;
    /**
     * Rows gathered across pages and rebound to the adapter after each success. They are cleared
     * only when the reply's currentPage is "1".
     */
    private ArrayList<Map<String, Object>> clientPages = new ArrayList<>();
    /**
     * 历史相关
     */
    String historyClass;
    SaveUtils saveUtils;
    /**
     * Last full history list read in showHistory. The delete dialog edits and saves this same
     * list.
     */
    ArrayList<HashMap<String, Object>> historyList;
    /**
     * History entries for historyClass that hold a value for the current quarter id, in stored
     * order, newest first.
     */
    private ArrayList<HashMap<String, Object>> showHistoryList = new ArrayList<>();

    static {
        ajc$preClinit();
    }

    /**
     * Builds the static part for this class's onClick join point once, when the class loads, so
     * each click only has to make a join point from it.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("BelongHospitalSelectClientActivity.java",
                BelongHospitalSelectClientActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.file.select.BelongHospitalSelectClientActivity", "android.view.View",
                        "view", "", "void"), 231);
    }


    @Override
    public int bindLayoutID() {
        return R.layout.activity_belong_hispital_select_client;
    }

    /**
     * The order matters. Views must be bound before use, and initList must run before initEvent,
     * which puts a listener on mAdapter. initData also fills the search box before the first
     * searchClient reads it. doctorClientName is asynchronous, so its reply can come after this
     * first search.
     */
    @Override
    public void prepareActivity() {
        //设置状态栏透明
        setImmersiveStatusBar(this, true);
        findView();
        doctorClientName();
        initData();
        initList();
        initEvent();
        searchClient(null);
    }

    private void findView() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mEtBaseSearch = (ClearEditText) f(R.id.clet_base_search);
        mRclSelectClient = (P2PSRecyclerView) f(R.id.rcl_crm_new_client);
        mEmptyView = f(R.id.empty_view);
        mSmrNewClient = (SmartRefreshLayout) f(R.id.smr_crm_new_client);
        llAuto = (LinearLayout) findViewById(R.id.ll_auto);
        llMain = (LinearLayout) findViewById(R.id.ll_main);
        lflAuto = (AutoLinefeedLayout) findViewById(R.id.lfl_auto);
        // The chip container is visible from the start. It stays empty until showHistory fills it.
        lflAuto.setVisibility(View.VISIBLE);
    }

    /**
     * With no Bundle, the keyword stays empty, mCompIndex stays 0, historyClass stays null (so
     * there is no history) and no toolbar is set up. The delete button and drawable listeners are
     * attached either way.
     */
    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            String keyWord = bundle.getString("subtitle");    //过滤字符串
            mCompIndex = bundle.getInt("index");    //组件标识
            String title = bundle.getString("title"); //titlebar名称
            //历史纪录相关
            historyClass = bundle.getString("historyClass");

            // The caller's "subtitle" becomes the first query, because searchClient reads the box.
            mEtBaseSearch.setText(keyWord);

            initGeneralToolbar(IconUtils.getTopBgForCls(mCls, 2)
                    , title, getString(R.string.empty), getString(R.string.empty), mLlBaseTopBg);
        }

        //删除历史
        findViewById(R.id.img_del).setOnClickListener(this);

        // Tapping the search box's drawable redraws the history chips.
        mEtBaseSearch.setOnClick(new ClearEditText.DrawableClickLister() {
            @Override
            public void onClick() {
                showHistory();
            }
        });

    }

    /**
     * Rebuilds the filter bar from the expert list. For a non-empty list it writes into the static
     * ScreenData.needMap, and the first expert becomes the default. Its client_name goes to
     * needMap, and its doctor_client_cls goes to screenValue, which then overrides cls in every
     * search. A null or empty list skips the expert filter and the extra search, but the bar is
     * still built with the region list.
     */
    protected void initScreen(ArrayList<Map<String, Object>> ddata) {
        ll_screen_view = (LinearLayout) f(R.id.ll_screen_view);
        ll_screen_view.removeAllViews();

        screenList.clear();
        if (ddata != null && ddata.size() > 0) {
            ScreenData.needMap.put("is_doctor_client", true);
            ScreenData.needMap.put("is_doctor_client_list", true); //专家名称过滤
            ScreenData.needMap.put("doctor_client_list", ddata);

            String defaultName = JsonUtils.getMapStr(ddata.get(0), "client_name");
            String default_doctor_client_cls = JsonUtils.getMapStr(ddata.get(0), "doctor_client_cls");
            ScreenData.needMap.put("doctor_client_name", defaultName);
            screenValue.put("doctor_client_cls", default_doctor_client_cls);

            screenList.add(ScreenData.getScreenData(37)); //专家名称
            // Searches again so the results use the default expert's cls instead of mCls.
            searchClient(null);
        }

        allData.put("screenThreeRegionList", screenThreeRegionList); //地区


        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);

        allData.put("screenList", screenList);
        screenOutSideView.isShowSx = false;
        screenOutSideView.putData(allData, screenValue);

        // The filter bar fills the width and takes weight 1 inside ll_screen_view.
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }


    private void initEvent() {
        mEtBaseSearch.setInputCallBack(new ClearEditText.InputCallBack() {
            @Override
            public void Input(boolean isSubmit, CharSequence text) {
            }
        });

        mEtBaseSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a page-one search. Returning true
                // consumes every editor action, including the ones ignored here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageNum = 1;
                    searchClient(null);
                }
                return true;
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // data is the row object from the adapter. The index goes with it so the receiver
                // can tell where to put the chosen client.
                Bundle bundle = new Bundle();
                bundle.putInt("index", mCompIndex);
                EventBusUtil.sendEvent(new Event(EC.CRM.SELECT_CLIENT_NAME, bundle, data));
                finish();
            }
        });

        mSmrNewClient.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; a failed page is rolled back, so the next
                // load-more asks for it again.
                pageNum++;
                searchClient(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1. The reply with currentPage "1" then clears
                // clientPages before the new rows are added.
                pageNum = 1;
                searchClient(refreshLayout);
            }
        });
    }


    /**
     * Body of onClick, run only when RepeatClickAspect lets the click through. The base handler
     * runs first. The delete button then opens a confirm dialog that removes every history entry
     * keyed by historyClass, whatever its quarter. If showHistory has never run, historyList is
     * null and confirming only closes the dialog.
     */
    static final void onClick_aroundBody0(BelongHospitalSelectClientActivity activity, View view, JoinPoint joinPoint) {
        activity.super$onClick(view);
        if (view.getId() == R.id.img_del) {
            new ImgTxtDialog(activity, R.style.dialog, new OnCloseListener() {
                @Override
                public void onClick(AppCompatDialog dialog, boolean confirm) {
                    if (confirm) { //是否清除历史纪录
                        if (activity.historyList != null) {
                            for (int i = 0; i < activity.historyList.size(); i++) {
                                if (activity.historyList.get(i).containsKey(activity.historyClass)) {
                                    // Stepping i back after a remove keeps the next entry from
                                    // being skipped. For example, with [A, B, C] where A and C
                                    // match, A is removed at i=0 and i returns to 0 for B. B is
                                    // kept, and C is removed at i=1.
                                    activity.historyList.remove(i);
                                    i--;
                                }
                            }
                            // Saves the shorter list, then redraws the chips from storage.
                            activity.saveUtils.setHistoryList(activity.historyList);
                            activity.showHistory();
                        }
                    }
                    dialog.dismiss();
                }
            })
                    .setDialogContent(activity.getString(R.string.clear_history_reccord))
                    .setCancelText(activity.getString(R.string.cancel))
                    .setOkText(activity.getString(R.string.ok))
                    .setDialogImg(R.drawable.img_popup_clearrecord)
                    .show();
        }
    }

    // 点击经 RepeatClickAspect 防重复处理
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            // The closure wraps this, the view and the join point. throttleClick decides whether
            // onClick_aroundBody0 runs for this click.
            aspect.throttleClick(new BelongHospitalSelectClientActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes on anything the aspect or the body throws, checked or not, without wrapping
            // it.
            throw rethrow$(throwable);
        }
    }


    private void initList() {
        mAdapter = new BelongHospitalSelectClientAdapter(this);
        mRclSelectClient.setAdapter(mAdapter);
        // The adapter decides when the empty view shows, using the model from getEmptyViewModel.
        mRclSelectClient.setEmptyView(mEmptyView, getEmptyViewModel());
    }

    /**
     * 专家名称
     */
    private void doctorClientName() {
        // The expert list request sends no parameters. Errors and non-zero codes are ignored, so
        // in those cases no filter bar is built.
        RequestBody body = BodyUtils.formAesBody(null);
        Observable<String> observable = createObservable(BaseRetrofitService.class).doctorClientName(body);
        baseAPiFactory(observable, true, false, new IHttpCallback() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(int code, String message, String data_string) {
                if (code == 0) {
                    Map root = JsonUtils.jsonToMap(data_string);
                    ArrayList<Map<String, Object>> ddata = JsonUtils.getArray(root, "doctor_screen_client_list");
                    if (ddata.size() > 0) {
                        // A leading entry named "全部" is dropped, so the first real expert becomes
                        // the default in initScreen.
                        if ("全部".equals(JsonUtils.getMapStr(ddata.get(0), "client_name"))) {
                            ddata.remove(0);
                        }
                    }
                    initScreen(ddata);
                }
            }
        });
    }

    /**
     * 客户搜索
     */
    final void searchClient(RefreshLayout refreshLayout) {
        // Builds the request from the box text, mCls and pageNum, and lets filters override cls in
        // this order: mCls, then screenValue cls, then doctor_client_cls. For example, with
        // mCls=2, cls "5" and doctor_client_cls "7", the request sends cls "7". A non-null
        // refreshLayout marks a pull gesture, and it must be finished on every outcome.
        String keyword = (mEtBaseSearch.getText() + "").trim();
        LogUtils.debug("cls==" + this.mCls);
        HashMap<String, Object> params = new HashMap<>();
        params.put("cls", this.mCls);
        params.put("search_text", keyword);
        params.put("page", pageNum);

        if (screenValue.containsKey("cls")) {
            params.put("cls", screenValue.get("cls"));
        }

        if (screenValue.containsKey("doctor_client_cls")) {
            params.put("cls", screenValue.get("doctor_client_cls"));
        }

        if (screenValue.containsKey("province_id")) {
            // A province_id also brings city_id and area_id, even when those keys hold no value.
            params.put("province_id", screenValue.get("province_id"));
            params.put("city_id", screenValue.get("city_id"));
            params.put("area_id", screenValue.get("area_id"));
        }

        LogUtils.debug(params.toString());
        // The keyword is saved before the request, so it goes into history whether or not the
        // search succeeds.
        saveHistory(keyword);
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> observable = ApiFactory.getInstance()
                .createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .getVisitClientList(body);
        // The flag passed here is true only for searches not started by a refresh or load-more
        // gesture.
        ApiFactory.getInstance().setObservable(this, observable, refreshLayout == null, false, new RxCallback<String>() {
            @Override
            public void onNext(String responseString) {
                String json = JsonUtils.getDecodeString(responseString);
                int status = JsonUtils.getJsonStatus(json);
                String msg = JsonUtils.getJsonMsg(json);
                // Redrawing on every reply shows the keyword that saveHistory just stored.
                showHistory();
                if (status == 0) {
                    Map root = JsonUtils.jsonToMap(json);
                    String currentPage = root.get("currentPage") + "";
                    // currentPage is compared as text. Only "1" restarts the list, so later pages
                    // add their rows to the end.
                    if ("1".equals(currentPage)) {
                        clientPages.clear();
                    }
                    ArrayList<HashMap<String, Object>> dClientpage = (ArrayList<HashMap<String, Object>>) root.get("clientPage");
                    clientPages.addAll(dClientpage);
                    mAdapter.bindData(clientPages);
                    LogUtils.debug("clientPages.size()==" + clientPages.size());
                }

                if(status == 1){
                    // Status 1 empties the list only for the first page; a failed load-more keeps the rows.
                    if (pageNum == 1) {
                        mAdapter.bindData(null);
                    }
                    ToastUtils.normal(msg);
                }

                // Both finish calls run, because either gesture may be the one in progress.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

                // A status-1 reply for a later page rolls the page back. For example, if page 3
                // fails, pageNum returns to 2, and the next load-more asks for 3 again.
                if (pageNum > 1) {
                    if (status == 1) {
                        LogUtils.debug("status == ApiCode.FAIL");
                        pageNum--;
                    }
                }
            }

            @Override
            public void onCompleted() {
                // Finishes the gesture again in case the stream completes without onNext having
                // finished it.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors roll back later pages just like status 1 does. Page 1 stays at 1, and the
                // list is not cleared.
                if (pageNum > 1) {
                    pageNum--;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * 显示历史搜索
     */
    final void showHistory() {
        // Reads stored history fresh from SaveUtils and keeps only the entries whose historyClass
        // value is a map holding the current quarter id. It then draws one chip per entry from
        // that value. This is also the only place saveUtils is created, which is what makes saving
        // possible.
        if (!StringUtil.isNotEmpty(historyClass)) {
            return;
        }
        showHistoryList.clear();
        if (saveUtils == null) {
            saveUtils = new SaveUtils(this);
        }
        historyList = saveUtils.getHistoryList();
        for (int i = 0; i < historyList.size(); i++) {
            HashMap<String, Object> map = historyList.get(i);
            // The instanceof check skips entries under another key, and entries whose value under
            // historyClass is not a map.
            if (map.get(historyClass) instanceof HashMap) {
                HashMap<String, Object> onemap = (HashMap<String, Object>) map.get(historyClass);
                if (onemap == null) {
                    continue;
                }
                if (onemap.containsKey(AppConfig.getQuarterId())) {
                    showHistoryList.add(map);
                }

            }
        }
        lflAuto.removeAllViews();
        for (int i = 0; i < showHistoryList.size(); i++) {
            HashMap<String, Object> map = showHistoryList.get(i);
            View v = View.inflate(mContext, R.layout.item_history, null);
            TextView tvText = (TextView) v.findViewById(R.id.tv_text);
            HashMap<String, Object> onemap = (HashMap<String, Object>) map.get(historyClass);
            if (onemap != null) {
                tvText.setText(onemap.get(AppConfig.getQuarterId()) + "");
            }
            // Each chip gets its own listener tied to its TextView, so a tap searches for that
            // chip's text.
            tvText.setOnClickListener(new BelongHospitalSelectClientActivity$9(this, tvText));
            lflAuto.addView(v);
        }

    }

    /**
     * 保存搜索
     */
    private void saveHistory(String keyword) {
        // Skips blank keywords. It also skips saving when showHistory has not yet created
        // saveUtils, which is the case for the first search of a screen.
        if (saveUtils == null || StringUtil.isEmpty(keyword)) {
            return;
        }
        ArrayList<HashMap<String, Object>> curHistoryList = new ArrayList<>();
        ArrayList<HashMap<String, Object>> allHistoryList = saveUtils.getHistoryList();
        for (int i = 0; i < allHistoryList.size(); i++) {
            HashMap<String, Object> map = allHistoryList.get(i);
            if (map.containsKey(historyClass)) {
                curHistoryList.add(map);
            }
        }
        int sameTimes = 0;//保存重复次数
        for (int i = 0; i < curHistoryList.size(); i++) {
            HashMap<String, Object> map = curHistoryList.get(i);
            if (map.get(historyClass) instanceof HashMap) {
                HashMap<String, Object> onemap = (HashMap<String, Object>) map.get(historyClass);
                // A keyword counts as a duplicate only when it matches this screen's entry for the
                // current quarter id. The same word stored under another quarter is saved again.
                if (keyword.equals("" + onemap.get(AppConfig.getQuarterId()))) {
                    sameTimes++;
                }
            }
        }
        if (sameTimes == 0) {
            HashMap<String, Object> map = new HashMap<>();
            HashMap<String, Object> onemap = new HashMap<>();
            onemap.put(AppConfig.getQuarterId(), keyword);
            map.put(historyClass, onemap);
            // The cap covers all screens' history together. At exactly 5 entries the last one is
            // dropped before the new one is inserted first. For example, [e0..e4] plus k becomes
            // [k, e0, e1, e2, e3].
            if (allHistoryList.size() == 5) {//只保存5个最大数量
                allHistoryList.remove(4);
            }
            allHistoryList.add(0, map);
            saveUtils.setHistoryList(allHistoryList);
        }
    }


    /**
     * ****************************************筛选************************************
     */

    /*筛选条件选中之后*/
    @Override
    public void onScreenSelected(HashMap<String, Object> screen, HashMap<String, String> screenValueSelectItem) {

        // A null screen leaves the filters as they are, but the search below still runs from page
        // 1.
        if (screen != null) {
            allData.putAll(screen);
            screenValue.putAll(screenValueSelectItem);
        }
        pageNum = 1;
        searchClient(null);

        // The bar is told to refresh after the search is started, using the same selection it
        // reported.
        screenOutSideView.onRefresh(screen, screenValueSelectItem);
    }


    /**
     * 筛选框内点击
     */
    @Override
    public void onScreenInside() {

    }

    /**
     * Rethrows any throwable unchecked, so onClick can pass on checked exceptions without
     * declaring them.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static click body reach BaseActivity's onClick, which it could not call directly
     * through super.
     */
    private void super$onClick(View view) {
        super.onClick(view);
    }
}
