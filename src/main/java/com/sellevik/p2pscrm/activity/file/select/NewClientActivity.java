/*
 * Screen for picking or creating a CRM client by name. The user types a name and searches the
 * server, then either picks a result or uses the toolbar add action; the name then goes back over
 * EventBus or on to the create-file route. prepareActivity wires the views, intent extras, list
 * adapter and listeners in that order, because each step reads what the one before it set up.
 * Search terms are kept as a small local history and shown as clickable chips, filtered by the
 * historyClass extra and the current quarter id. Class "9" adds a server verification check, and
 * clicks pass through RepeatClickAspect before reaching handleClick.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.view.AutoLinefeedLayout;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.select.adapter.SingleSelectAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

/**
 * 新建客户
 *
 * bindLayoutID() 填写 activity_new_client2
 */
@SuppressLint("SetTextI18n")
@Route(path = "/p2pscrm/activity/file/select/newclient")
public class NewClientActivity extends BaseActivity {

    private LinearLayout mLlBaseTopBg;
    ClearEditText mEtBaseSearch;
    private P2PSRecyclerView mRclSelectClient;
    private P2PSTextView mPtvSearchClient;
    /**
     * mCls is the client class code from the intent, kept as a string; it is compared with "5" and
     * "9" and parsed to an int for the toolbar background and the create-file bundle.
     */
    private String mTitle, mCls, from;
    /**
     * is_can_add equal to "1" shows the toolbar add text and the newly-added empty image;
     * licence_id and licence_address default to empty and are passed on to create-file.
     */
    private String is_can_add, licence_id, licence_address;
    private TextView tvCount;
    /**
     * Key under which this screen's history entries are stored. It is package-private so
     * ClearHistoryCloseListener can match entries; when it is empty, no history is shown or saved.
     */
    String historyClass;
    private View mEmptyView;
    private SingleSelectAdapter mAdapter;

    /**
     * Full stored list for all history classes, reloaded in showHistory; ClearHistoryCloseListener
     * edits and saves it through saveUtils.
     */
    ArrayList<HashMap<String, Object>> historyList;
    SaveUtils saveUtils;
    private LinearLayout llMain, llAuto;
    private AutoLinefeedLayout lflAuto;

    /**
     * When false, as for class "5", a chosen or typed name goes back by event and the screen
     * closes instead of opening create-file; false also stops the left toolbar button from posting
     * CLOSE_CREATE_FILE.
     */
    private boolean isback = true;

    /**
     * 是否开启业务核验：默认不开启
     */
    private boolean is_open_business_verify = false;

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_new_client2;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // Order matters: findView runs before initData, which writes into the search box and
        // panels; initData sets is_can_add before initList reads it; initList creates mAdapter
        // before initEvent attaches its listener.
        findView();
        initData();
        initList();
        initEvent();
    }

    private void findView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mEtBaseSearch = f(R.id.clet_base_search);
        mRclSelectClient = f(R.id.rcl_crm_new_client);
        mPtvSearchClient = f(R.id.ptv_crm_search_client);
        tvCount = f(R.id.tv_count);
        mEmptyView = f(R.id.empty_view);

        SmartRefreshLayout smartRefreshLayout = f(R.id.smr_crm_new_client);
        // Refresh and load-more are both off, so results come only from explicit searches.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);
        llAuto = (LinearLayout) findViewById(R.id.ll_auto);
        llMain = (LinearLayout) findViewById(R.id.ll_main);
        lflAuto = (AutoLinefeedLayout) findViewById(R.id.lfl_auto);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            String mSearchText = bundle.getString("data");
            mCls = bundle.getString("class");
            historyClass = bundle.getString("historyClass");
            mTitle = bundle.getString("title");
            is_can_add = bundle.getString("is_can_add");
            from = bundle.getString("from");
            // isback defaults to true when the extra is absent.
            isback = bundle.getBoolean("isback", true);
            licence_id = bundle.getString("licence_id", "");
            licence_address = bundle.getString("licence_address", "");
            mEtBaseSearch.setText(mSearchText);

            String toolbar_right_txt = getString(R.string.new_add);
            // Only is_can_add "1" keeps the add label; any other value, or a missing extra, leaves
            // the right toolbar text empty.
            if (!"1".equals(is_can_add)) toolbar_right_txt = "";
            // Appends "名称" unless the title already contains "名": "客户" becomes "客户名称", while
            // "医生名称" stays unchanged.
            if (!mTitle.contains("名")) {
                mTitle = mTitle + "名称";
            }
            initGeneralToolbar(IconUtils.getTopBgForCls(StringUtil.parseInt(mCls), 2), mTitle, toolbar_right_txt, getString(R.string.empty), mLlBaseTopBg);
        }

        // 新增业务核验
        if ("9".equals(mCls)) {
            // Verification state is fetched up front, and only for class "9"; the toolbar add
            // action waits on api_callback_success from this call.
            checkVerification();
        }

        // History shows first; a search response later swaps llMain in and llAuto out.
        showHistory();
        llMain.setVisibility(View.GONE);
        llAuto.setVisibility(View.VISIBLE);
        // Tapping the search box's clear drawable brings the history panel back.
        mEtBaseSearch.setOnClick(new ClearEditText.DrawableClickLister() {
            @Override
            public void onClick() {
                showHistory();
            }
        });

        // Patient classes hide the search button and both panels and switch the keyboard action to
        // DONE, which the editor listener ignores, so neither the keyboard nor the button starts a
        // search.
        if (BaseApplication.getInstance().is_patient(mCls)) {
            mPtvSearchClient.setVisibility(View.GONE);
            mEtBaseSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
            llAuto.setVisibility(View.GONE);
            llMain.setVisibility(View.GONE);
        }

    }

    /**
     * Until this is set, the toolbar add action for class "9" only shows a wait toast.
     */
    private boolean api_callback_success = false;

    private void checkVerification() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cls", mCls);
        baseAPiFactory(createObservable(CrmRetrofitService.class).checkVerification(BodyUtils.formAesBody(map)), false, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String data) {
                // is_open_business_verify becomes true only when status is 0 and the data field
                // is_business equals "1"; any other response leaves it false.
                if (status == 0) {
                    Map<String, Object> dataMap = JsonUtils.jsonToMap(data);
                    is_open_business_verify = "1".equals(JsonUtils.getMapStr(dataMap, "is_business"));
                }
            }

            @Override
            public void onCompleted() {
                // Set here regardless of status, so the add action is unblocked even when
                // verification stays off.
                api_callback_success = true;
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Entries of historyList that match historyClass and the current quarter, rebuilt on every
     * showHistory call.
     */
    private ArrayList<HashMap<String, Object>> showHistoryList = new ArrayList<>();

    final void showHistory() {
        // Each stored entry has the shape {historyClass: {quarterId: text}}. For historyClass "c"
        // in quarter "q1", the entry {"c": {"q1": "abc"}} shows a chip "abc", while the same text
        // stored under another quarter is skipped.
        if (StringUtil.isNotEmpty(historyClass)) {
            showHistoryList.clear();
            if (saveUtils == null) {
                // SaveUtils is created lazily here, and saveHistory needs it non-null, so nothing
                // is saved until this method has run with a non-empty historyClass.
                saveUtils = new SaveUtils(this);
            }
            historyList = saveUtils.getHistoryList();
            for (int i = 0; i < historyList.size(); i++) {
                HashMap<String, Object> map = historyList.get(i);
                if (map.containsKey(historyClass)) {
                    // The instanceof check also skips null values and values of other shapes
                    // before the unchecked cast.
                    if (map.get(historyClass) instanceof HashMap) {
                        HashMap<String, Object> mapTemp = (HashMap<String, Object>) map.get(historyClass);
                        if (mapTemp != null) {
                            if (mapTemp.containsKey(AppConfig.getQuarterId())) {
                                showHistoryList.add(map);
                            }
                        }
                    }
                }
            }

            llMain.setVisibility(View.GONE);
            llAuto.setVisibility(View.VISIBLE);
            // Old chips are removed first, so repeated calls don't stack duplicates.
            lflAuto.removeAllViews();
            for (int i = 0; i < showHistoryList.size(); i++) {
                HashMap<String, Object> map = showHistoryList.get(i);
                @SuppressLint("InflateParams")
                View view = View.inflate(mContext, R.layout.item_history, null);
                TextView tvText = view.findViewById(R.id.tv_text);

                HashMap<String, Object> mapTemp = (HashMap<String, Object>) map.get(historyClass);
                if (mapTemp != null) {
                    tvText.setText(mapTemp.get(AppConfig.getQuarterId()) + "");
                }

                // Each chip gets its own HistoryItemClickListener, built with the activity and
                // that chip's TextView.
                tvText.setOnClickListener(new HistoryItemClickListener(this, tvText));
                lflAuto.addView(view);
            }
        }

    }

    private void initEvent() {
        mEtBaseSearch.setInputCallBack(new ClearEditText.InputCallBack() {
            @Override
            public void Input(boolean isNull, CharSequence charSeq) {
            }
        });

        // The search button delegates to SearchClickListener, which is given this activity.
        mPtvSearchClient.setOnClickListener(new SearchClickListener(this));

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                String client_name = bundle.getString("data");
                // For class "5", or when isback is false, the picked name goes back as
                // NEW_SELECT_CLIENT_NAME and the screen closes.
                if ("5".equals(mCls) || !isback) {
                    // class5 医生通讯录只需名称回传
                    EventBusUtil.sendEvent(new Event(EC.CRM.NEW_SELECT_CLIENT_NAME, client_name));
                    finish();
                } else {
                    // With class "9" and verification on, tapping a result does nothing. Otherwise
                    // the adapter's bundle gets the name under the literal key
                    // "EC.CRM.NEW_SELECT_CLIENT_NAME" and create-file opens.
                    if (!("9".equals(mCls) && is_open_business_verify)) {
                        bundle.putString("EC.CRM.NEW_SELECT_CLIENT_NAME", client_name);
                        navigateToCreateFile(bundle);
                    }
                }
            }
        });

        mEtBaseSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the SEARCH action starts a search, with the text trimmed; returning true
                // consumes every editor action, including the ones ignored here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchClient(("" + mEtBaseSearch.getText()).trim());
                }
                return true;
            }
        });

        // The delete icon goes to this activity's onClick, which handleClick turns into the
        // clear-history dialog.
        findViewById(R.id.img_del).setOnClickListener(this);
    }

    /**
     * 跳转到创建文件的页面
     *
     * @param bundle
     */
    private void navigateToCreateFile(Bundle bundle) {
        // class(类别) ； title(标题) ； operate(操作) ； from（来自）。
        bundle.putInt("class", StringUtil.parseInt(mCls));
        bundle.putString("title", mTitle);
        // The values are fixed: operate "1", an empty client_id and from "create". Any same-named
        // keys already in the bundle, such as ones from the adapter, are replaced.
        bundle.putString("operate", "1");
        bundle.putString("client_id", "");
        bundle.putString("from", "create");
        // The licence values pass through unchanged and are empty if the intent lacked them.
        bundle.putString("licence_id", licence_id);
        bundle.putString("licence_address", licence_address);
        navigateTo("/p2pscrm/activity/file/create/Createfile", bundle);
    }

    private void initList() {
/** 操作适配器 */
        mAdapter = new SingleSelectAdapter(this);
        mRclSelectClient.setAdapter(mAdapter);

        ((TextView) findViewById(R.id.tv_comp_empty_tips)).setText(getResources().getString(R.string.no_data_client));
        ((ImageView) findViewById(R.id.iv_comp_empty)).setImageResource(R.drawable.img_popup_binding);
        findViewById(R.id.tv_comp_empty_btn).setVisibility(View.GONE);

        // The defaults describe a plain empty list; is_can_add "1" switches to the newly-added
        // image and the client-specific text, which relies on initData having run first.
        int emptyImg = R.drawable.img_default_no_data;
        int goButtonTxt = R.string.empty;
        int nodata = R.string.no_data;
        if ("1".equals(is_can_add)) {
            emptyImg = R.drawable.img_default_newly_added;
            nodata = R.string.no_data_client;
        }

        // Registers mEmptyView with the chosen image, text and button label as the list's empty
        // state.
        mRclSelectClient.setEmptyView(mEmptyView, getOtherViewModel(emptyImg, nodata, goButtonTxt));
    }

    /**
     * Built once in the static initializer, so every click can create its JoinPoint through
     * Factory.makeJP.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    @Override
    public void onClick(View view) {
        // Clicks don't run directly. The aspect receives a ClickClosure holding this activity, the
        // view and a fresh join point, and handleClick runs only when the aspect proceeds through
        // the closure.
        try {
            // 69648: closure flags as generated by the AspectJ weaver
            RepeatClickAspect.aspectOf().throttleClick(new ClickClosure(new Object[]{this, view,
                    Factory.makeJP(onClickJoinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow throws the original Throwable itself, so the outer throw is never reached.
            throw rethrow(throwable);
        }
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // The typed name is used as is, without trimming, unlike in searchClient.
        String client_name = "" + mEtBaseSearch.getText();
        // Checks run in this order: empty name, pending class "9" verification, the
        // return-by-event case, then server verification or direct create-file.
        if (StringUtil.isEmpty(client_name)) {
            if ("5".equals(mCls)) {
                ToastUtils.normal("请输入医生名称");
            } else {
                ToastUtils.normal(getString(R.string.please_add_client_name));
            }
        } else if ("9".equals(mCls) && !api_callback_success) {
            ToastUtils.normal("请等待接口回调成功");
        } else {
            // Posts NEW_CLIENT_NAME, a different code from the one used when a search result is
            // picked.
            if ("5".equals(mCls) || !isback) {
                // class5 医生通讯录只需名称回传
                EventBusUtil.sendEvent(new Event(EC.CRM.NEW_CLIENT_NAME, client_name));
                finish();
            } else {
                /**新增业务核验时，先判断是否开启业务核验，如果开启业务核验，则进行第二个接口请求。否则不再请求*/
                if ("9".equals(mCls) && is_open_business_verify) {
                    // With verification on, create-file opens only after the server confirms the
                    // name.
                    checkServerClient(client_name);
                } else {
                    Bundle bundle = new Bundle();
                    // The bundle uses the literal key "EC.CRM.NEW_CLIENT_NAME", not the event
                    // constant.
                    bundle.putString("EC.CRM.NEW_CLIENT_NAME", client_name);
                    navigateToCreateFile(bundle);
                }
            }
        }
    }

    final void searchClient(String clientSearch) {
        // Empty text shows a hint toast and sends no request.
        if (StringUtil.isEmpty(clientSearch)) {
            ToastUtils.normal(R.string.hint_search);
            return;
        }
        // The dialog is closed in onNext on a response and in onError when the request fails.
        showDialog(false, "搜索中...");

        LogUtils.debug("cls==" + mCls);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("cls", mCls);
        map.put("search_text", clientSearch);
        // The term is saved to history before the request, so it is kept even if the search fails;
        // saveHistory does nothing while saveUtils is null.
        saveHistory(clientSearch);
        RequestBody body = BodyUtils.formAesBody(map);

        // The string response is decoded in onNext with JsonUtils.getDecodeString before its
        // status is read.
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).clientSearch(body);
        ApiFactory.getInstance().setObservable(this, observable, false, false, new RxCallback<String>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                endDialog();
                ToastUtils.normal("搜索失败");
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onNext(String json) {
                String key = JsonUtils.getDecodeString(json);
                int status = JsonUtils.getJsonStatus(key);
                JsonUtils.getJsonMsg(key);

                endDialog();

                // Any response, whatever its status, switches from the history panel to the result
                // list.
                llMain.setVisibility(View.VISIBLE);
                llAuto.setVisibility(View.GONE);

                // Status 0 binds clientList and shows its count, so three clients give "共3条数据".
                // Status 1 clears the list and hides the count, and other statuses leave the
                // previous results in place.
                if (status == 0) {

                    Map<String, Object> map = JsonUtils.jsonToMap(key);
                    ArrayList<HashMap<String, Object>> clientList = (ArrayList<HashMap<String, Object>>) map.get("clientList");
                    tvCount.setVisibility(View.VISIBLE);
                    tvCount.setText("共" + clientList.size() + "条数据");
                    mAdapter.bindData(clientList, mCls, is_can_add);

                }
                if (status == 1) {
                    mAdapter.bindData(null);
                    tvCount.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 储存历史搜索
     */
    private void saveHistory(String data) {
        // Entries have the shape {historyClass: {quarterId: term}}. A term already saved for this
        // class and quarter stays where it is; a new term goes to the front of the shared list.
        if (saveUtils != null && !StringUtil.isEmpty(data)) {
            ArrayList<HashMap<String, Object>> list = new ArrayList<>();
            ArrayList<HashMap<String, Object>> mapList = saveUtils.getHistoryList();
            for (int i = 0; i < mapList.size(); i++) {
                HashMap<String, Object> map = mapList.get(i);
                if (map.containsKey(historyClass)) {
                    list.add(map);
                }
            }
            int num = 0;
            // num counts matching entries; only zero versus non-zero matters.
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, Object> map = list.get(i);
                if (map.get(historyClass) instanceof HashMap) {
                    HashMap<String, Object> mapTemp = (HashMap<String, Object>) map.get(historyClass);
                    if (data.equals(mapTemp.get(AppConfig.getQuarterId()) + "")) {
                        num++;
                    }
                }

            }
            if (num == 0) {
                HashMap<String, Object> map = new HashMap<>();
                HashMap<String, Object> mapTemp = new HashMap<>();
                mapTemp.put(AppConfig.getQuarterId(), data);
                map.put(historyClass, mapTemp);
                // The list is shared by all history classes. At exactly five entries the last one,
                // index 4, is dropped before the insert, so a list that starts at five or fewer
                // never grows past five.
                if (mapList.size() == 5) {
                    mapList.remove(4);
                }
                mapList.add(0, map);
                saveUtils.setHistoryList(mapList);
            }
        }
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        switch (event.getCode()) {
            // Receiving ADD_NEW_CLIENT_CLOSE closes this screen; other codes are handled only by
            // the base class.
            case EC.HOMEPAGE.ADD_NEW_CLIENT_CLOSE:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 校验业务
     *
     * @param name
     */
    private void checkServerClient(String name) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", name);
        baseAPiFactory(createObservable(CrmRetrofitService.class).checkServerClient(BodyUtils.formAesBody(map)), true, false, "校验中", new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String data) {
                // On status 0 the create-file bundle uses the server's "Name" instead of the typed
                // text, plus server_client_id. Any other status only shows the not-found toast and
                // stays on this screen.
                if (status == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    String mapStr = JsonUtils.getMapStr(map, "Name");
                    Bundle bundle = new Bundle();
                    bundle.putString("EC.CRM.NEW_CLIENT_NAME", mapStr);//服务商名称
                    bundle.putString("server_client_id", JsonUtils.getMapStr(map, "server_client_id"));
                    navigateToCreateFile(bundle);
                } else {
                    ToastUtils.normal("未找到该服务商，请精确填写全名");
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    protected void onToolbarLeftClickListener(View v) {
        // CLOSE_CREATE_FILE is posted only when isback is true, before the base class handles the
        // left button.
        if (isback) {
            EventBusUtil.sendEvent(new Event(EC.CRM.CLOSE_CREATE_FILE));
        }
        super.onToolbarLeftClickListener(v);
    }

    private static void initJoinPoint() {
        // Builds the static join point that onClick passes to Factory.makeJP; it is called from
        // the static block, so it exists before any click.
        Factory factory = new Factory("NewClientActivity.java", NewClientActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.select.NewClientActivity", "android.view.View", "view", "", "void"),
                308);
    }

    void handleClick(View view, JoinPoint joinPoint) {
        // The base onClick runs first for every view. Only img_del then opens the confirm dialog,
        // whose ClearHistoryCloseListener does the actual clearing.
        super.onClick(view);
        if (view.getId() == R.id.img_del) {//删除
            // 选择了清空
            new ImgTxtDialog(this, R.style.dialog, new ClearHistoryCloseListener(this))
                    .setDialogContent(getString(R.string.clear_history_reccord))
                    .setCancelText(getString(R.string.cancel))
                    .setOkText(getString(R.string.ok))
                    .setDialogImg(R.drawable.img_popup_clearrecord)
                    .show();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs when the class loads, before any instance can receive a click.
        initJoinPoint();
    }
}
