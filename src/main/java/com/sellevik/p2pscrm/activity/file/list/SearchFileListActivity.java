/*
 * Implements a keyword search screen that runs one of four list searches: client files, visits,
 * platforms or platform doctors, chosen by the "historyType" extra. prepareActivity calls
 * findView, initData, initList and initEvent in that order. initData sets historyKey, which the
 * history store and the search dispatch both use, and initList then builds the adapter for that
 * mode. Every search trigger resets or advances the shared pageNum and then calls one request
 * method; each response hides the history chip panel and shows the result list. Past keywords are
 * kept through SaveUtils as one list of maps, keyed by historyKey and then by
 * AppConfig.getQuarterId().
 */
package com.sellevik.p2pscrm.activity.file.list;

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
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.view.AutoLinefeedLayout;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.adapter.FileListAdapter;
import com.sellevik.p2pscrm.activity.platform.adapter.DoctorListAdapter;
import com.sellevik.p2pscrm.activity.platform.adapter.PlatformListAdapter;
import com.sellevik.p2pscrm.activity.visit.list.adapter.VisitListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.BottomImgTextPopup;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SaveUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Registers the screen with the router under this path, the same kind of path string this class
 * passes to navigateTo.
 */
@Route(path = "/p2pscrm/activity/file/list/SearchFileList")
public class SearchFileListActivity extends BaseActivity {

    /**
     * Every request method reads this field's trimmed text as the keyword, and the history chips
     * write into it before they search.
     */
    ClearEditText mClet_base_search;

    private LinearLayout mLlBaseSearchBg;
    private AutoLinefeedLayout mLflAuto;
    private View mEmptyView;
    private LinearLayout mLl_auto;
    private ImageView mImgDel;
    private SmartRefreshLayout mSmrBaseFile;
    private P2PSRecyclerView mPrclBaseFile;
    private P2PSTextView mPtvSearchClient;

    private String mTitle;
    /**
     * Filters taken from the "map" extra; getListData merges them in last, so its keys override
     * the defaults set there.
     */
    private HashMap<String, String> mHashMap;
    /**
     * Class code from the "class" extra; it feeds the history key, the "cls" request field, the
     * toolbar background and the platform detail route.
     */
    private int mCls;
    /**
     * Parameters from the "searchMap" extra; getVisitList copies them into its request, and the
     * visit item click reads its "type" entry to pick titles.
     */
    private HashMap<String, Object> searchMap;
    private FileListAdapter mHospitalFileAdapter;

    /**
     * When equal to "my_assistant", a file item click asks to link the licence instead of opening
     * the detail, and the client search sends approval_status "1".
     */
    protected String from = "";
    /**
     * Sent with the client id by associateFiles.
     */
    protected String licence_id = "";
    /**
     * Sent as the "label" field by the doctor search.
     */
    protected String label = "";
    /**
     * Filled by getGlobalSetting from the "is_open" field and passed to the file adapter together
     * with config_top_open.
     */
    String config_is_open = "";
    String config_top_open = "";
    /**
     * Passed to the platform adapter when it is built; getPlatformListData clears and appends to
     * this list, then only calls notifyDataSetChanged. A local of the same name in getListData
     * shadows it.
     */
    private ArrayList<Map<String, Object>> hospitalPages = new ArrayList<>();
    // 历史记录
    String historyKey;
    /**
     * "1" selects visits, "2" platforms and "3" platform doctors; any other value, including null,
     * selects client files.
     */
    String historyType;
    /**
     * Last history list loaded in showHistory; the clear-history dialog edits and saves this same
     * list.
     */
    ArrayList<HashMap<String, Object>> historyList;
    /**
     * Stored entries that belong to this historyKey and the current quarter id, one chip each.
     */
    private ArrayList<HashMap<String, Object>> showHistoryList = new ArrayList<>();
    /**
     * Created in showHistory; until then saveHistory stores nothing.
     */
    SaveUtils saveUtils;
    /**
     * Page counter shared by all four modes. A new search or refresh sets it to 1 and load more
     * adds 1; a page-1 response replaces the list and later pages append to it.
     */
    private int pageNum = 1;
    /**
     * Client-file rows gathered across pages and rebound to mHospitalFileAdapter on each
     * successful response.
     */
    private ArrayList<Map<String, Object>> pageBeanList=new ArrayList<>();

    private PlatformListAdapter platformListAdapter;
    /**
     * Evaluated during field initialisation, before initData assigns mCls, so it uses mCls at its
     * default 0; an "is_maket" extra replaces the value.
     */
    private String is_maket=AppConfig.getIsMaket(mCls+"");

    /**
     * Doctor rows; getPlatformDoctorListData updates this list in place and then notifies
     * doctorListAdapter.
     */
    private ArrayList<Map<String, Object>> doctorPage = new ArrayList<>();
    private DoctorListAdapter doctorListAdapter;

    private VisitListAdapter mAdapter;
    /**
     * Visit rows gathered across pages and rebound to mAdapter after each successful response.
     */
    private ArrayList<Map<String, Object>> mVisitListBeans = new ArrayList<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_search_file_list;
    }

    @Override
    public void prepareActivity() {
        // The order of the four steps matters: the views must be found before use, initList
        // branches on the historyType that initData reads, and initEvent attaches a listener to
        // the mHospitalFileAdapter that initList creates.
        setImmersiveStatusBar(this, true);

        findView();
        initData();
        initList();
        initEvent();
    }

    private void findView() {
        mLlBaseSearchBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mClet_base_search = (ClearEditText) f(R.id.clet_base_search);
        mPtvSearchClient = (P2PSTextView) f(R.id.ptv_crm_search_client);
        mSmrBaseFile = (SmartRefreshLayout) f(R.id.smr_crm_base_file);
        mPrclBaseFile = (P2PSRecyclerView) f(R.id.prcl_crm_base_file);
        mEmptyView = f(R.id.empty_view);
        mLl_auto = (LinearLayout) f(R.id.ll_auto);
        mLflAuto = (AutoLinefeedLayout) f(R.id.lfl_auto);
        mImgDel = (ImageView) f(R.id.img_del);

        // Sends clicks on the search button and the delete icon to onClick.
        setClickListener(this, mPtvSearchClient, mImgDel);
    }

    private void initData() {
        // When there are no extras, historyKey stays null, so showHistory draws nothing and every
        // search takes the client-file branch.
        Bundle bundle = getIntentData();
        if (bundle != null) {
            if (null == bundle) {
                return;
            }
            mTitle = bundle.getString("title");
            mHashMap = (HashMap<String, String>) bundle.getSerializable("map");
            mCls = bundle.getInt("class");
            searchMap = (HashMap<String, Object>) bundle.getSerializable("searchMap");
            from = bundle.getString("from");
            licence_id = bundle.getString("licence_id");
            label = bundle.getString("label");
            if (bundle.containsKey("is_maket")) {
                is_maket = bundle.getString("is_maket");
            }
            // Default key, for example class 2 gives "2file"; historyType "2" with class 2 gives
            // "PlatformListSearch2" instead, and historyType "1" ignores the class.
            historyKey = mCls + "file";
            historyType = bundle.getString("historyType");
            if (bundle.getString("historyType") != null) {
                if ("1".equals(historyType)) {
                    historyKey = "visitSearch";
                } else if ("2".equals(historyType)) {
                    historyKey = "PlatformListSearch" + mCls;
                } else if ("3".equals(historyType)) {
                    historyKey = "PlatformDoctorListSearch" + mCls;
                }
            }
            // Toolbar background is chosen by class and the title is the search_format string
            // filled with mTitle.
            initGeneralToolbar(IconUtils.getTopBgForCls(mCls, 3),
                    ResUtils.formatString(R.string.search_format, mTitle), "", "",
                    mLlBaseSearchBg);
        }

        // Must run after historyKey is set, because chips are filtered by that key.
        showHistory();

        mClet_base_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            // Returns true for every action id, so the input consumes each editor action, but only
            // the search action starts a query.
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent KEvent) {
                // 键盘上的“搜索”键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageNum = 1;
                    // Visit mode is detected by historyKey; it equals "visitSearch" only when
                    // historyType is "1", so this matches the historyType checks used in the other
                    // branches.
                    if ("visitSearch".equals(historyKey)) {
                        getVisitList(null);
                    } else if ("2".equals(historyType)) {
                        // 查询平台
                        getPlatformListData();
                    } else if ("3".equals(historyType)) {
                        // 查询平台 医生
                        getPlatformDoctorListData();
                    } else {
                        // From the keyboard the client search calls getListData directly, while
                        // the button and the chips go through getGlobalSetting first.
                        getListData(null);
                    }
                }
                return true;
            }
        });
    }

    /**
     * 获取全局设置
     */
    final void getGlobalSetting() {
        // On code 0, is_open and top_open are stored and given to the file adapter. The client
        // search is started from onCompleted rather than onNext, so it runs after the settings are
        // applied.
        globalSetting("77", new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    config_is_open = JsonUtils.getMapStr(map, "is_open");
                    config_top_open = JsonUtils.getMapStr(map, "top_open");
                    mHospitalFileAdapter.setConfigOpen(config_is_open, config_top_open);
                }
            }

            @Override
            public void onCompleted() {
                getListData(null);
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    private void initList() {
        // Built in every mode, because initEvent and getGlobalSetting reference this adapter
        // whichever list is shown.
        mHospitalFileAdapter = new FileListAdapter(this);
        if ("1".equals(historyType)) {

            // 设置列表空数据视图
            mPrclBaseFile.setEmptyView(mEmptyView, getEmptyViewModel());
            mAdapter = new VisitListAdapter(this);
            mPrclBaseFile.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new OnItemClickListener2() {
                @Override
                public void onItemClick(View view, int position, Object Object) {
                    // Routes by progress_type: 1 opens the visit plan; 2 opens the execute screen
                    // when is_jump_execute is 1 and the plan otherwise; 3 and 4 open the detail;
                    // any other value opens nothing. The title uses the visit strings when type is
                    // "1", which is also the default, and the assist strings otherwise.
                    Map<String, Object> bean = (Map<String, Object>) Object;
                    Map<String, Object> progressMap = JsonUtils.getMap(bean, "progress");
                    int progress_type = JsonUtils.getMapInt(progressMap, "progress_type");
                    Bundle bundle = new Bundle();
                    bundle.putString("id", JsonUtils.getMapStr(bean, "id"));
                    String type = "1";
                    if (searchMap != null && searchMap.containsKey("type")) {
                        type = "" + searchMap.get("type");
                    }
                    if (progress_type == 1) {
                        bundle.putString("title", "1".equals(type) ? getString(R.string.executive_visit) : getString(R.string.executive_assist));
                        navigateTo("/p2pscrm/activity/visit/detail/VisitPlan", bundle);
                    } else if (progress_type == 2) {
                        if (JsonUtils.getMapInt(bean, "is_jump_execute") == 1) {
                            bundle.putString("title", "1".equals(type) ? getString(R.string.executive_visit) : getString(R.string.executive_assist));
                            navigateTo("/p2pscrm/activity/visit/execute/executvVisit", bundle);
                        } else {
                            bundle.putString("title", "1".equals(type) ? getString(R.string.executive_visit) : getString(R.string.executive_assist));
                            navigateTo("/p2pscrm/activity/visit/detail/VisitPlan", bundle);
                        }
                    } else if (progress_type == 3) {
                        bundle.putString("title", "1".equals(type) ? getString(R.string.visit_detail) : getString(R.string.assist_detail));
                        navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", bundle);
                    } else if (progress_type == 4) {
                        bundle.putString("title", "1".equals(type) ? getString(R.string.visit_detail) : getString(R.string.assist_detail));
                        navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", bundle);
                    }
                }
            });
        } else if ("2".equals(historyType)) {
            // Unlike the visit and file branches, no empty view is set here; getPlatformListData
            // sets it on every call.
            platformListAdapter = new PlatformListAdapter(mContext, hospitalPages);
            platformListAdapter.setCls(mCls + "");
            platformListAdapter.isNoHeader(true);
            mPrclBaseFile.setAdapter(platformListAdapter);
            platformListAdapter.setItemClick(new MyBaseAdapter.OnItemClickLister() {
                @Override
                public void setClick(Map<String, Object> map) {
                    Bundle bundle = new Bundle();
                    bundle.putString("third_platform_id", map.get("third_platform_id") + "");
                    bundle.putString("cls", mCls + "");

                    // Class 2 opens the platform hospital detail; any other class opens the
                    // general platform detail.
                    if ("2".equals(mCls + "")) {
                        navigateTo("/p2pscrm/activity/platform/activity/platformHospitalDetail", bundle);
                    } else {
                        navigateTo("/p2pscrm/activity/platform/activity/platformDetail", bundle);
                    }

                }
            });
        } else if ("3".equals(historyType)) {
            // getPlatformDoctorListData sets the empty view on each call, so this branch does not
            // set one.
            doctorListAdapter = new DoctorListAdapter(mContext, doctorPage);
            doctorListAdapter.setItemClick(new MyBaseAdapter.OnItemClickLister() {
                @Override
                public void setClick(Map<String, Object> map) {
                    Bundle bundle = new Bundle();
                    bundle.putString("doctor_id", map.get("doctor_id") + "");
                    bundle.putString("hospital_id", JsonUtils.getMapStr(map, "hospital_id"));
                    navigateTo("/p2pscrm/activity/platform/activity/platformDoctorDetail", bundle);
                }
            });
            doctorListAdapter.isNoHeader(true);
            mPrclBaseFile.setAdapter(doctorListAdapter);
        } else {
            // 设置列表空数据视图
            mPrclBaseFile.setEmptyView(mEmptyView, getEmptyViewModel());
            mPrclBaseFile.setAdapter(mHospitalFileAdapter);
            mHospitalFileAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position, @NonNull Bundle bundle) {
                    // Shows a confirm dialog naming the clicked file. Confirm links the licence
                    // through associateFiles, the dialog closes in both cases, and the return
                    // skips opening the detail.
                    if ("my_assistant".equals(from)) {
                        new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
                            @Override
                            public void onClick(AppCompatDialog dialog, boolean confirm) {
                                if (confirm) {
                                    associateFiles(bundle);
                                }
                                dialog.dismiss();
                            }
                        }).setDialogContent("是否确认将该营业执照资料关联至“" + StringUtil.checkVal(bundle.getString("name")) + "”档案")
                                .setCancelText("取消")
                                .setOkText("确认")
                                .setDialogImg(R.drawable.img_popup_implement).show();
                        return;
                    }
                    // The adapter supplies the bundle; title and class are added so the detail
                    // screen can render for the same class.
                    bundle.putString("title", mTitle);
                    bundle.putInt("class", mCls);
                    navigateTo("/p2pscrm/activity/file/detail/hospitalfiledetail", bundle);
                }
            });
        }
    }

    private void initEvent() {
        mSmrBaseFile.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Incremented before the request. The platform and doctor requests undo this in
                // onError so the next load more asks for the same page again.
                pageNum++; // 页数加1
                if ("visitSearch".equals(historyKey)) {
                    getVisitList(refreshlayout);
                } else if ("2".equals(historyType)) {
                    // 查询平台
                    getPlatformListData();
                } else if ("3".equals(historyType)) {
                    // 查询平台 医生
                    getPlatformDoctorListData();
                } else {
                    getListData(refreshlayout);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Finishes the pull indicator at once, then reloads page 1; visit mode passes
                // null, so its callbacks do not touch the layout.
                refreshlayout.finishRefresh();
                pageNum = 1; // 页数置1
                if ("visitSearch".equals(historyKey)) {
                    getVisitList(null);
                } else if ("2".equals(historyType)) {
                    // 查询平台
                    getPlatformListData();
                } else if ("3".equals(historyType)) {
                    // 查询平台 医生
                    getPlatformDoctorListData();
                } else {
                    getListData(refreshlayout);
                }
            }
        });
        mHospitalFileAdapter.setOnItemMoreClickLister(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object Object) {
                // The adapter's payload is a map holding the chosen row under "map" and the popup
                // options under "dataList".
                Map<String, Object> chooseMap = JsonUtils.getMap(((Map<String, Object>) Object), "map");
                ArrayList<Map<String, Object>> list = JsonUtils.getArray(((Map<String, Object>) Object), "dataList");
                showMorePop(chooseMap, list);
            }
        });
    }


    private void showMorePop(Map<String, Object> chooseMap, ArrayList<Map<String, Object>> popList) {
        // Shows the options as list type 2 with a cancel button; an option acts only by its "name"
        // text.
        BottomImgTextPopup popup = BottomImgTextPopup.getInstance(mContext);
        popup.setListType(2)
                .isShowCancelBtn(true)
                .bindData(popList)
                .setOnPopupItemClickListener(new OnItemClickListener2() {
                    @Override
                    public void onItemClick(View view, int position, Object Object) {
                        String text = JsonUtils.getMapStr(((Map<String, Object>) Object), "name");
                        String client_id = JsonUtils.getMapStr(chooseMap, "client_id");
                        switch (text) {
                            case "置顶":
                                // "置顶" pins the row's client_id, "取消置顶" unpins it, and any other
                                // option name does nothing.
                                topAccount(true, client_id);
                                break;
                            case "取消置顶":
                                topAccount(false, client_id);
                                break;
                        }
                    }
                });
        popup.show();
    }


    // 置顶 取消置顶
    private void topAccount(boolean top, String client_id) {
        // Both pin and unpin send type "3" and the client id; only the service method differs.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "3");
        map.put("choose_client_id", client_id);
        Observable observable;
        if (top) {
            observable = createObservable(BaseRetrofitService.class).topAccount(BodyUtils.formAesBody(map));
        } else {
            observable = createObservable(BaseRetrofitService.class).cancelTopAccount(BodyUtils.formAesBody(map));
        }

        baseAPiFactory(observable, true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String data) {
                // The server message is toasted for every status; on success the client list
                // reloads from page 1 so the new order shows.
                ToastUtils.normal(msg);
                if (status == 0) {
                    pageNum = 1;
                    getListData(null);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    final void showHistory() {
        // Nothing is drawn when historyKey is empty, so screens opened without extras show no
        // chips.
        if (StringUtil.isNotEmpty(historyKey)) {
            showHistoryList.clear();
            if (saveUtils == null) saveUtils = new SaveUtils(this);
            historyList = saveUtils.getHistoryList();
            for (int i = 0; i < historyList.size(); i++) {
                HashMap<String, Object> historyItem = historyList.get(i);
                // Keeps only entries whose value under historyKey is a map holding the current
                // quarter id. For example, with key "2file", an entry {"2file": {quarter id:
                // "clinic"}} yields a chip "clinic", while entries under "3file" or for another
                // quarter are skipped.
                if (historyItem.containsKey(historyKey) && historyItem.get(historyKey) instanceof HashMap) {
                    HashMap<String, Object> stringHashMap = (HashMap<String, Object>) historyItem.get(historyKey);
                    if (stringHashMap != null) {
                        if (stringHashMap.containsKey(AppConfig.getQuarterId())) {
                            showHistoryList.add(historyItem);
                        }
                    }
                }
            }
            // Showing history hides the result list; every response handler switches the two
            // panels back.
            mSmrBaseFile.setVisibility(View.GONE);
            mLl_auto.setVisibility(View.VISIBLE);
            mLflAuto.removeAllViews();
            for (int i = 0; i < showHistoryList.size(); i++) {
                HashMap<String, Object> textHashMap = showHistoryList.get(i);
                View inflate = View.inflate(mContext, R.layout.item_history, null);
                TextView textView = inflate.findViewById(R.id.tv_text);
                HashMap<String, Object> stringHashMap = (HashMap<String, Object>) textHashMap.get(historyKey);
                if (stringHashMap != null) {
                    textView.setText(stringHashMap.get(AppConfig.getQuarterId()) + "");
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the chip text into the input so the request method picks it up as
                        // the keyword; the client branch goes through getGlobalSetting like the
                        // search button.
                        mClet_base_search.setText(textView.getText() + "");
                        if ("visitSearch".equals(historyKey)) {
                            getVisitList(null);
                        } else if ("2".equals(historyType)) {
                            // 查询平台
                            getPlatformListData();
                        } else if ("3".equals(historyType)) {
                            // 查询平台 医生
                            getPlatformDoctorListData();
                        } else {
                            getGlobalSetting();
                        }
                    }
                });
                mLflAuto.addView(inflate);
            }
        }
    }

    private void getListData(RefreshLayout refreshLayout) {
        String search = (mClet_base_search.getText() + "").trim();
        // An empty keyword stops here with a toast, before anything is saved to history or sent.
        if (StringUtil.isEmpty(search)) {
            ToastUtils.normal("请输入关键字");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("goods_id", "");
        map.put("province_id", "");
        map.put("city_id", "");
        map.put("area_id", "");
        map.put("is_maket", is_maket);
        map.put("cls", mCls);
        // Assistant mode asks only for approval_status "1"; other callers send an empty status
        // plus is_privilege_filed "1".
        if ("my_assistant".equals(from)) {
            map.put("approval_status", "1");// 审核状态
        } else {
            map.put("approval_status", "");// 审核状态
            map.put("is_privilege_filed","1");
        }
        map.put("search_text", search);
        map.put("page", pageNum);
        // Runs last so the extra filters override the defaults; mHashMap must be non-null, since
        // HashMap.putAll throws NullPointerException on null.
        map.putAll(mHashMap);
        // The keyword is saved before the request, so it is kept in history even when the request
        // fails.
        saveHistory(search);
        LogUtils.debug(map.toString());
        RequestBody requestBody = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance()
                .createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getClientList(requestBody);
        ApiFactory.getInstance().setObservable(this, observable, refreshLayout == null, false, new RxCallback<String>() {
            @Override
            public void onNext(String response) {
                // The response is decoded before its status and fields are read; the message is
                // taken from the raw response through getAesJsonMsg.
                String result = JsonUtils.getDecodeString(response);
                String msg = JsonUtils.getAesJsonMsg(response);
                int status = JsonUtils.getJsonStatus(result);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                Map<String, Object> map = JsonUtils.jsonToMap(result);
                ArrayList<Map<String, Object>> hospitalPages = JsonUtils.getArray(map, "clientPage");
                ArrayList<Map<String, Object>> sort_list = JsonUtils.getArray(map, "sort_list");

                mSmrBaseFile.setVisibility(View.VISIBLE);
                mLl_auto.setVisibility(View.GONE);
                // Status 0 replaces or appends rows: 20 rows on page 1 and then 20 on page 2 leave
                // 40 in pageBeanList, and the header shows totalCount.
                if (status == 0) {
                    if (pageNum == 1) {
                        pageBeanList.clear();
                    }
                    pageBeanList.addAll(hospitalPages);
                    mHospitalFileAdapter.setHeadCount(map.get("totalCount") + "");
                    mHospitalFileAdapter.bindData(pageBeanList, sort_list);
                    LogUtils.debug("pageBeanList.size()==" + pageBeanList.size());
                } else if (status == 1) {
                    if (pageNum == 1) {
                        pageBeanList.clear();
                        mHospitalFileAdapter.setHeadCount("0");
                        mHospitalFileAdapter.bindData(pageBeanList, sort_list);
                    }
                    ToastUtils.normal(msg);
                } else {
                    ToastUtils.normal(msg);
                }
                if (pageNum > 1 && status == 1) {
                    LogUtils.debug("status == ApiCode.FAIL");
                }
            }

            @Override
            public void onError(Throwable error) {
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


    final void getPlatformDoctorListData() {
        // 设置列表空数据视图
        mPrclBaseFile.setEmptyView(mEmptyView, getEmptyViewModel());
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", pageNum);
        map.put("label", label);
        String search = (mClet_base_search.getText() + "").trim();
        if (StringUtil.isEmpty(search)) {
            ToastUtils.normal("请输入关键字");
            return;
        }
        map.put("search_text", search);
        saveHistory(search);
        // Built with formBody rather than formAesBody, like the platform search but unlike the
        // client and visit searches.
        RequestBody requestBody = BodyUtils.formBody(map);
        Observable<String> observable = ApiFactory.getInstance()
                .createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).doctorPage(requestBody);
        ApiFactory.getInstance().setObservable(mContext, observable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String result) {
                int status = JsonUtils.getJsonStatus(result);
                mSmrBaseFile.setVisibility(View.VISIBLE);
                mLl_auto.setVisibility(View.GONE);

                // Finishes the activity's own refresh layout in every response, since this method
                // takes no layout parameter.
                mSmrBaseFile.finishRefresh();
                mSmrBaseFile.finishLoadMore();

                if (status == 0) {
                    // Rows come from the "doctorPage" array; page 1 replaces the list and later
                    // pages append to it.
                    ArrayList<Map<String, Object>> dataPage = JsonUtils.getArray(JsonUtils.jsonToMap(result),
                            "doctorPage");
                    if (pageNum == 1) {
                        doctorPage.clear();
                    }
                    doctorPage.addAll(dataPage);
                    doctorListAdapter.notifyDataChanged();
                } else {
                    // A failure on page 1 clears the old rows so they do not stay under a new
                    // keyword; later pages keep them.
                    if (pageNum == 1) {
                        doctorPage.clear();
                        doctorListAdapter.notifyDataChanged();
                    }
                    ToastUtils.normal(JsonUtils.getJsonMsg(result));
                }
            }

            @Override
            public void onError(Throwable error) {
                // Rolls back the load-more increment so pageNum stays at the last page loaded; it
                // never goes below 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                mSmrBaseFile.finishRefresh();
                mSmrBaseFile.finishLoadMore();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    final void getPlatformListData() {
        // 设置列表空数据视图
        mPrclBaseFile.setEmptyView(mEmptyView, getEmptyViewModel());
        HashMap<String, Object> map = new HashMap<>();
        String search = (mClet_base_search.getText() + "").trim();
        if (StringUtil.isEmpty(search)) {
            ToastUtils.normal("请输入关键字");
            return;
        }
        // Sends the page, class and keyword; no other filters apply to the platform search.
        map.put("page", pageNum);
        map.put("cls", mCls);
        map.put("search_text", search);
        saveHistory(search);
        RequestBody requestBody = BodyUtils.formBody(map);
        Observable<String> observable = ApiFactory.getInstance()
                .createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).hospitalPage(requestBody);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String result) {
                mSmrBaseFile.setVisibility(View.VISIBLE);
                mLl_auto.setVisibility(View.GONE);
                int status = JsonUtils.getJsonStatus(result);
                mSmrBaseFile.finishRefresh();
                mSmrBaseFile.finishLoadMore();
                if (status == 0) {
                    // The "dataPage" value is cast straight to a list of row maps.
                    ArrayList<Map<String, Object>> dataPage = (ArrayList<Map<String, Object>>) JsonUtils.jsonToMap(result)
                            .get("dataPage");
                    if (pageNum == 1) {
                        hospitalPages.clear();
                    }
                    hospitalPages.addAll(dataPage);
                    platformListAdapter.notifyDataSetChanged();
                } else {
                    // A failure on page 1 empties the list; later pages keep their rows and the
                    // message is toasted.
                    if (pageNum == 1) {
                        hospitalPages.clear();
                        platformListAdapter.notifyDataSetChanged();
                    }
                    ToastUtils.normal(JsonUtils.getJsonMsg(result));
                }
            }

            @Override
            public void onError(Throwable error) {
                // Undoes the load-more increment, as the doctor search does.
                if (pageNum > 1) {
                    pageNum--;
                }
                mSmrBaseFile.finishRefresh();
                mSmrBaseFile.finishLoadMore();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    final void getVisitList(RefreshLayout refreshLayout) {
        HashMap<String, Object> pageMap = new HashMap<>();
        String searchString = (mClet_base_search.getText() + "").trim();
        if (StringUtil.isEmpty(searchString)) {
            ToastUtils.normal("请输入关键字");
            return;
        }
        //查询拜访
        if (searchMap != null) {
            // Each searchMap value is turned into a string, so an integer type 1 is sent as "1".
            for (String key : searchMap.keySet()) {
                pageMap.put(key, searchMap.get(key) + "");
            }
        }
        //搜索关键字
        pageMap.put("search", searchString);
        pageMap.put("page", pageNum);
        saveHistory(searchString);
        LogUtils.normal(JsonUtils.gsonString(pageMap));
        RequestBody body = BodyUtils.formAesBody(pageMap);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class,
                BaseConstants.TYPE_STRING).getVisitList(body), refreshLayout == null, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String jsonMsg, String jsonData) {
                mSmrBaseFile.setVisibility(View.VISIBLE);
                mLl_auto.setVisibility(View.GONE);
                // A non-zero code leaves the rows unchanged and shows no toast.
                if (code == 0) {
                    Map<String, Object> json = JsonUtils.jsonToMap(jsonData);
                    // An empty data object clears the rows only on page 1; on later pages nothing
                    // changes.
                    if (json.size() == 0) {
                        if (pageNum == 1) {
                            mVisitListBeans.clear();
                            mAdapter.bindData(mVisitListBeans);
                        }
                    } else {
                        if (pageNum == 1) {
                            mVisitListBeans.clear();
                        }
                        ArrayList<Map<String, Object>> pageBeans = JsonUtils.getArray(json, "list");
                        mVisitListBeans.addAll(pageBeans);
                        mAdapter.bindData(mVisitListBeans);
                    }
                }
                // Only the layout passed in is finished; searches started by a key, the button, a
                // chip or a refresh pass null.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable error) {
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

    private void saveHistory(String searchString) {
        // Does nothing until showHistory has created saveUtils.
        if (saveUtils != null) {
            if (!StringUtil.isEmpty(searchString)) {
                ArrayList<HashMap<String, Object>> checkList = new ArrayList<>();
                // A fresh copy from storage, which shadows the field; the chips on screen are
                // unchanged until showHistory runs again.
                ArrayList<HashMap<String, Object>> historyList = saveUtils.getHistoryList();
                for (int i = 0; i < historyList.size(); i++) {
                    HashMap<String, Object> historyItem = historyList.get(i);
                    if (historyItem.containsKey(historyKey)) {
                        checkList.add(historyItem);
                    }
                }
                int count = 0;
                for (int i = 0; i < checkList.size(); i++) {
                    HashMap<String, Object> historyItem = checkList.get(i);
                    if (historyItem.get(historyKey) instanceof HashMap) {
                        // Counts earlier entries of this key whose value for the current quarter
                        // id equals the keyword; any match stops the save, so duplicates are not
                        // stored.
                        if (searchString.equals("" + ((HashMap<String, String>) historyItem.get(historyKey)).get(AppConfig.getQuarterId()))) {
                            count++;
                        }
                    }
                }
                if (count == 0) {
                    HashMap<String, Object> historyItem = new HashMap<>();
                    HashMap<String, String> map = new HashMap<>();
                    map.put(AppConfig.getQuarterId(), searchString);
                    historyItem.put(historyKey, map);
                    // The stored list is shared by every key. When it holds exactly five entries
                    // the last is dropped before the new one goes to the front, so 5 entries
                    // become 4 and then 5 again.
                    if (historyList.size() == 5) {
                        historyList.remove(4);
                    }
                    historyList.add(0, historyItem);
                    saveUtils.setHistoryList(historyList);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; then only the search button and the delete
        // icon are checked.
        super.onClick(v);
        if (v == mPtvSearchClient) {
            // A button search always starts at page 1; in client mode the settings load first and
            // their completion starts the list request.
            pageNum = 1; // 页数置1
            if ("visitSearch".equals(historyKey)) {
                getVisitList(null);
            } else if ("2".equals(historyType)) {
                // 查询平台
                getPlatformListData();
            } else if ("3".equals(historyType)) {
                // 查询平台 医生
                getPlatformDoctorListData();
            } else {
                getGlobalSetting();
            }
        }
        if (v == mImgDel) {
            // Asks for confirmation before deleting this screen's history.
            new ImgTxtDialog(SearchFileListActivity.this, R.style.dialog, new OnCloseListener() {
                @Override
                public void onClick(AppCompatDialog dialog, boolean confirm) {
                    if (confirm) {
                        // historyList is null if showHistory never loaded it, and then a confirm
                        // does nothing.
                        if (historyList != null) {
                            for (int i = 0; i < historyList.size(); i++) {
                                HashMap<String, Object> historyItem = historyList.get(i);
                                if (historyItem.containsKey(historyKey)) {
                                    // Removes every entry under this key, for every quarter.
                                    // Stepping i back keeps the next entry from being skipped:
                                    // with [A, B, C] where A and B match, A goes at i 0, i returns
                                    // to 0, B goes, and only C remains.
                                    historyList.remove(i);
                                    i--;
                                }
                            }
                            saveUtils.setHistoryList(historyList);
                            // Redraws the chips from the saved list, so the panel shows empty for
                            // this key.
                            showHistory();
                        }
                    }
                    dialog.dismiss();
                }
            }).setDialogContent(getString(R.string.clear_history_reccord))
                    .setCancelText(getString(R.string.cancel))
                    .setOkText(getString(R.string.ok))
                    .setDialogImg(R.drawable.img_popup_clearrecord).show();
        }
    }

    private void associateFiles(Bundle bundle) {
        HashMap<String, Object> map = new HashMap<>();
        // The adapter's bundle holds the client id under "data"; it is paired with the licence id
        // from the extras.
        map.put("client_id", bundle.getString("data"));
        map.put("licence_id", licence_id);
        baseAPiFactory(createObservable(CrmRetrofitService.class).licenceConnection(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String data) {
                // On success this screen closes and posts FILE_LIST_CLOSE so listeners can close
                // too; on failure the server message is toasted and the screen stays open.
                if (status == 0) {
                    finish();
                    EventBusUtil.sendEvent(new Event<String>(EC.CRM.FILE_LIST_CLOSE));
                } else {
                    ToastUtils.normal(msg);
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


}
