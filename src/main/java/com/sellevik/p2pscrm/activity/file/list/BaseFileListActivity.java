/*
 * Shows a paged, filterable list of client files, with request filters coming from four tabs, a
 * compact screen bar and a full filter screen. Subclasses supply the list type, extra parameters
 * and the result callback through the protected getListData overload. prepareActivity wires views,
 * tabs and events before it builds the screen bar. The status, product and region popups are fed
 * by cached server lists and write the choice into the id fields, while the screen bar and the
 * filter-screen event write into screenValue. Every change resets the page to 1 and calls the
 * private getListData, which merges all of this into one form body and hands each response to the
 * subclass callback.
 */
package com.sellevik.p2pscrm.activity.file.list;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.callbacks.IBaseActivity;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.model.ToolBarOptions;
import com.sellevik.p2psbase.model.file.GoodsListModel;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ObjectUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.model.FileStatusModel;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.RegionSelectListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.ListPopup;
import com.sellevik.p2pswidget.popwindow.RegionListPopup;
import com.sellevik.p2pswidget.popwindow.model.ListPopWindowModel;
import com.sellevik.p2pswidget.popwindow.model.RegionListModel;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Implements ScreenSelected so the compact screen bar can report selections and open the full
 * filter screen through the two callbacks at the end.
 */
public abstract class BaseFileListActivity extends BaseActivity implements IBaseActivity, ScreenOutSideView.ScreenSelected {

    /**
     * Value of the "from" intent extra that switches the status screen item to its assistant
     * variant and makes an empty approval status default to "1".
     */
    protected static final String FROM_MY_ASSISTANT = "my_assistant";
    private ScreenOutSideView screenOutSideView;
    private LinearLayout ll_screen_view;
    private View screenView;
    /**
     * 院医代、我的助手
     */
    protected String from = "";
    protected String licence_id = "";

    /**
     * Items shown in the compact screen bar; initScreen rebuilds this list from scratch on every
     * call.
     */
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenThreeRegionList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenGoodsCategoriesList = new ArrayList<>();

    /**
     * Shared bag handed to the screen bar and to the full filter screen; entries are only added or
     * overwritten here, never removed.
     */
    HashMap<String, Object> allData = new HashMap<>();//最外层数据
    HashMap<String, Object> otherList = new HashMap<>();
    HashMap<String, Object> goodsList = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Current filter values by request key; each entry is copied into the list request and
     * overrides any same-named key set before it.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    protected ImageView mIv_crm_client_type;

    protected TextView mTvTotalFileNum;

    protected LinearLayout mLl_basefile_top_bg;
    protected TabLayout mTbCrmBaseFile;
    protected P2PSRecyclerView mRclCrmBaseFile;
    protected SmartRefreshLayout mSmrbaseFile;
    private ListPopup mListPopWindow;
    private RegionListPopup mRegionListPopWindow;
    protected View mEmptyView;

    /**
     * Popup positions of the chosen status and product, used to re-mark the selected row when a
     * cached list is shown again.
     */
    private int fielStatusSelectIndex = 0;
    private int goodsSelectIndex = 0;
    /**
     * Ids picked in the tab popups, sent as approval_status, goods_id, province_id, city_id and
     * area_id; an empty string means no filter of that kind.
     */
    private String file_status_id = "";
    private String g_id = "";
    private String p_id = "";
    private String c_id = "";
    private String a_id = "";
    protected String mSearchText = "";

    /**
     * Page most recently requested; every filter change sets it back to 1.
     */
    protected int mPageNum;
    protected String mCls;
    /**
     * Subclass result callback, assigned only in the protected getListData overload, so that
     * overload has to run before any list response arrives.
     */
    private RxCallback mRxCallback;
    private ArrayList<ListPopWindowModel> mFileStatusModels = new ArrayList<>();
    /**
     * Request key under which screenValue's cls is sent when mCls is "5"; doctorClientName may
     * switch it to "client_cls".
     */
    private String doctor_cls_key = "doctor_client_cls";

    /**
     * Order matters: views are found before data and tabs, tabs exist before listeners are added,
     * and mCls is read right after onCreateActivity, so the "5" branch depends on the subclass
     * having set it there. For "5" the screen bar waits for the doctor client request; for other
     * types it is built at once without a doctor list.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        configTablayout();
        initEvent();
        onCreateActivity();
        fileStatusData(true);
        if ("5".equals(mCls)) {
            doctorClientName();
        } else {
            initScreen(null);
        }
    }


    private void findView() {
        mLl_basefile_top_bg = f(R.id.ll_crm_base_file_top_bg);
        mTbCrmBaseFile = f(R.id.tb_crm_base_file);
        mRclCrmBaseFile = f(R.id.rcl_crm_base_file);
        mSmrbaseFile = f(R.id.smr_crm_base_file);
        mTvTotalFileNum = f(R.id.tv_crm_total_file_num);
        ll_screen_view = findViewById(R.id.ll_screen_view);
        mIv_crm_client_type = findViewById(R.id.iv_crm_client_type);
        mEmptyView = f(R.id.empty_view);
    }


    /**
     * Both values stay "" when the bundle or the key is missing.
     */
    private void initData() {
        Bundle data = getIntentData();
        if (data != null) {
            from = data.getString("from", "");
            licence_id = data.getString("licence_id", "");
        }

    }

    /**
     * Rebuilds the compact screen bar: the old view is removed and screenList is cleared, so
     * repeated calls don't stack items. The flags go into the static ScreenData.needMap and stay
     * there after this call. When the goodCategories preference is "1" the product item is part of
     * the bar; otherwise the categories list is passed through allData instead.
     */
    protected void initScreen(ArrayList<Map<String, Object>> doctorList) {
        ll_screen_view.removeAllViews();
        screenList.clear();
        ScreenData.needMap.put("isHaveGoodsAll", true);
        ScreenData.needMap.put("is_need_goods_alias", true);
        if ("1".equals(SharePreUtil.getString("User", this, "goodCategories"))) {
            screenList.add(ScreenData.getScreenData(2));
        } else {
            allData.put("is_need_goods_alias", true);
            allData.put("screenGoodsCategoriesList", screenGoodsCategoriesList);
        }
        if (FROM_MY_ASSISTANT.equals(from)) {
            screenList.add(ScreenData.getScreenData(26));// 我的助手状态
        } else {
            screenList.add(ScreenData.getScreenData(4));// 状态
        }

        // A new ScreenOutSideView is created on each call, and screenOutSideView points to the
        // latest one, which receives the later onRefresh calls.
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);


        allData.put("screenList", screenList);
        // For mCls "5" the first doctor entry supplies the default client name and
        // doctor_client_cls value; a null or empty list adds no doctor item. The region list is
        // handed over only for other types.
        if ("5".equals(mCls)) {
            if (doctorList != null && doctorList.size() > 0) {
                ScreenData.needMap.put("is_doctor_client", true);
                ScreenData.needMap.put("is_doctor_client_list", true);
                ScreenData.needMap.put("doctor_client_list", doctorList);
                String doctor_client_name = JsonUtils.getMapStr(doctorList.get(0), "client_name");
                String client_cls = JsonUtils.getMapStr(doctorList.get(0), "doctor_client_cls");
                ScreenData.needMap.put("doctor_client_name", doctor_client_name);
                screenValue.put("doctor_client_cls", client_cls);
                screenList.add(ScreenData.getScreenData(37));// 医代关联客户
                // onCreateActivity runs a second time here, after doctor_client_cls is in
                // screenValue, so any list request it makes carries that value.
                onCreateActivity();
            }
        } else {
            allData.put("screenThreeRegionList", screenThreeRegionList);
        }
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Sets up a transparent toolbar with a back button, the title and two right-hand icon buttons,
     * and puts resId as the header background behind it.
     */
    protected void initToolbar(@DrawableRes int resId, String toolText) {
        ToolBarOptions options = new ToolBarOptions();
        options.toolbarBgId = R.color.transparent;
        options.toolbarTextColorId = R.color.base_text_black_color;
        options.titleString = toolText;
        options.rightButtonStrId = R.string.icon_more_function;
        options.rightButton2StrId = R.string.icon_search_white;
        options.isNeedBack = true;

        setToolbar(R.id.toolbar, options);
        mLl_basefile_top_bg.setBackgroundResource(resId);
    }

    protected void initEvent() {
        // Pull-down and pull-up both pass the layout so the response handlers can close its
        // animation; the stored tab ids are reused unchanged.
        mSmrbaseFile.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is incremented before the request and stepped back if the
                // load-more fails, so the next load-more asks for the same page again.
                getListData(++mPageNum, file_status_id, g_id, p_id, c_id, a_id, refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 with the current filters.
                mPageNum = 1;
                getListData(mPageNum, file_status_id, g_id, p_id, c_id, a_id, refreshLayout);
            }
        });

        mTbCrmBaseFile.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab opens its popup; showPop reads the selected position to decide
                // which list to load.
                showPop(mTbCrmBaseFile);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting toggles: an open popup is closed, otherwise it is opened again.
                // Index 2 is the region tab, which has its own popup type.
                if (tab.getPosition() == 2) {
                    //重选Tab关闭或者打开地区弹框
                    if (mRegionListPopWindow != null && mRegionListPopWindow.isShow()) {
                        mRegionListPopWindow.dismiss();
                    } else {
                        getRegionList(true);
                    }
                } else {
                    //重选Tab关闭或者打开弹框
                    if (mListPopWindow != null && mListPopWindow.isShow()) {
                        mListPopWindow.dismiss();
                    } else {
                        showPop(mTbCrmBaseFile);
                    }
                }
            }
        });
    }

    /**
     * Adds four tabs in the order status, product, region, filter; their positions 0 to 3 are what
     * showPop, setPopEvent and the reselect handler switch on.
     */
    private void configTablayout() {
        Integer[] tabsTitle = ObjectUtils.of(R.string.file_status, R.string.product_involved, R.string.regional_screening, R.string.filter);
        for (int i = 0; i < tabsTitle.length; i++) {
            TabLayout.Tab tab = mTbCrmBaseFile.newTab();
            tab.setCustomView(R.layout.item_tab_horizontal);
            View tabView = tab.getCustomView();
            P2PSTextView stvLeft = tabView.findViewById(R.id.stv_item_tab_filter1);
            P2PSTextView stvRight = tabView.findViewById(R.id.stv_item_tab_filter2);
            // The filter tab shows an icon on the left and its label on the right; the other tabs
            // show their label on the left and a drop-down arrow on the right, which the popup
            // callbacks flip.
            if (tabsTitle[i] == R.string.filter) {
                stvRight.setText(tabsTitle[i]);
                stvRight.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                stvLeft.setText(R.string.icon_screen_white);
            } else {
                stvLeft.setText(tabsTitle[i]);
                stvLeft.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                stvRight.setText(R.string.icon_drop_down_white);
            }
            mTbCrmBaseFile.setTabMode(TabLayout.MODE_FIXED);
            // Added unselected, so building the tabs fires no listener and sends no request.
            mTbCrmBaseFile.addTab(tab, false);
        }
    }

    /**
     * Builds a fresh ListPopup anchored to the tabs on each call, replaces mListPopWindow with it
     * and then loads the list for the selected tab. For tabs 2 and 3 this popup is built but not
     * shown here.
     */
    private void showPop(TabLayout tbCrmBase) {

        P2PSTextView stvRight = tbCrmBase.getTabAt(tbCrmBase.getSelectedTabPosition()).getCustomView().findViewById(R.id.stv_item_tab_filter2);

        mListPopWindow = (ListPopup) new XPopup.Builder(this)
                .atView(tbCrmBase)
                .autoOpenSoftInput(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow() {
                        // The arrow is swapped only when the right text is not the filter label,
                        // so the filter tab keeps its label.
                        if (!getString(R.string.filter).equals(stvRight.getText().toString())) {
                            stvRight.setText(R.string.icon_drop_up_white);
                        }
                    }

                    @Override
                    public void onDismiss() {
                        if (!getString(R.string.filter).equals(stvRight.getText().toString())) {
                            stvRight.setText(R.string.icon_drop_down_white);
                        }
                    }
                })
                .asCustom(new ListPopup(this));

        switch (tbCrmBase.getSelectedTabPosition()) {
            case 0:
                //审核状态
                fileStatusData(false);
                break;
            case 1:
                //品项
                getGoodList(true);
                break;
            case 2:
                //地区
                getRegionList(false);
                break;

            case 3:
                //筛选
                Bundle bundle = new Bundle();
                // On the filter tab the right text is the tab's label, so it becomes the title of
                // the filter page.
                bundle.putString("title", stvRight.getText().toString());
                navigateTo("/p2pscrm/activity/file/filter/hospitalfilefilter", bundle);
                break;
            default:
                break;
        }

        // The item listener is attached before the user can pick a row, including when an async
        // list response shows the popup later.
        setPopEvent();
    }

    /**
     * A pick writes the label into the selected tab and, on tab 0 or 1, stores the row position
     * and id. It then closes the popup and reloads page 1 with no refresh layout. A missing id
     * becomes "", which drops that filter.
     */
    private void setPopEvent() {
        mListPopWindow.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, @NonNull Bundle data) {
                try {
                    mPageNum = 1;
                    String selectName = data.getString("content");
                    updateTabText(selectName);
                    switch (mTbCrmBaseFile.getSelectedTabPosition()) {
                        case 0:
                            //审核状态
                            fielStatusSelectIndex = position;
                            file_status_id = data.getString("id", "");
                            break;
                        case 1:
                            //品项
                            goodsSelectIndex = position;
                            g_id = data.getString("id", "");
                            break;
                    }

                    mListPopWindow.dismiss();
                    getListData(mPageNum, file_status_id, g_id, p_id, c_id, a_id, null);
                    LogUtils.debug("fielStatusSelectIndex=" + fielStatusSelectIndex + ",goodsSelectIndex=" + goodsSelectIndex);
                } catch (Exception e) {
                    LogUtils.error(e.getMessage());
                }
            }
        });
    }

    /**
     * Region tree cached after the first successful fetch; later opens of the region tab reuse it
     * without a request.
     */
    RegionListModel regionListModel = null;

    /**
     * Builds a new region popup on each call, seeded with the current province, city and area ids,
     * and shows it whatever isLoadData is.
     */
    private void showRegionPop(final RegionListModel regionListModel, final boolean isLoadData) {
        P2PSTextView stvRight = mTbCrmBaseFile.getTabAt(mTbCrmBaseFile.getSelectedTabPosition()).getCustomView().findViewById(R.id.stv_item_tab_filter2);

        mRegionListPopWindow = (RegionListPopup) new XPopup.Builder(this)
                .atView(mTbCrmBaseFile)
                .autoOpenSoftInput(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow() {
                        if (!getString(R.string.filter).equals(stvRight.getText().toString())) {
                            stvRight.setText(R.string.icon_drop_up_white);
                        }
                    }

                    @Override
                    public void onDismiss() {
                        if (!getString(R.string.filter).equals(stvRight.getText().toString())) {
                            stvRight.setText(R.string.icon_drop_down_white);
                        }
                    }
                })
                .asCustom(new RegionListPopup(this));
        mRegionListPopWindow.bindData(regionListModel, p_id, c_id, a_id);
        mRegionListPopWindow.show();

        mRegionListPopWindow.setRegionSelectListener(new RegionSelectListener() {
            @Override
            public void onRegion(String region, String provinceId, String cityId, String areaId) {
                LogUtils.debug("region=" + region + ",provinceId=" + provinceId + ",cityId=" + cityId + ",areaId=" + areaId);
                // Stores all three ids and reloads page 1. Every "," plus all-label part is then
                // stripped from the tab label, so "ProvinceA," followed by the all label shows as
                // "ProvinceA".
                mPageNum = 1;
                p_id = provinceId;
                c_id = cityId;
                a_id = areaId;
                mRegionListPopWindow.dismiss();
                getListData(mPageNum, file_status_id, g_id, p_id, c_id, a_id, null);

                String name = region.replace("," + getString(R.string.all), "");
                updateTabText(name);
            }
        });
    }

    /**
     * 获取数据
     *
     * @param pageNum
     */
    private void getListData(int pageNum, String approval_status, String g_id, String p_id, String c_id, String a_id, RefreshLayout refreshLayout) {
        // With the assistant source and no chosen status, "1" is sent and is also written into
        // screenValue, so the loop below sends it again and later requests keep it.
        if (FROM_MY_ASSISTANT.equals(from) && StringUtil.isEmpty(approval_status)) {
            screenValue.put("approval_status", "1");
            approval_status = "1";
        }

        // Fixed keys go in first and the subclass's mHashMap may override them. search_text and
        // page are set after mHashMap, and screenValue entries come last and override any key with
        // the same name.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("goods_id", g_id);
        map.put("province_id", p_id);
        map.put("city_id", c_id);
        map.put("area_id", a_id);
        map.put("cls", mCls);
        map.put("approval_status", approval_status);
        map.putAll(mHashMap);
        map.put("search_text", StringUtil.checkVal(mSearchText));
        map.put("page", pageNum);

        // For mCls "5" a screenValue cls never replaces the list type; it goes under
        // doctor_cls_key instead. For example a cls of "2" is sent as doctor_client_cls=2, or as
        // client_cls=2 after the fallback in doctorClientName.
        for (String key : screenValue.keySet()) {
            if ("cls".equals(key)) {
                if ("5".equals(mCls)) {
                    map.put(doctor_cls_key, screenValue.get("cls"));
                } else {
                    map.put(key, screenValue.get(key));
                }
            } else {
                map.put(key, screenValue.get(key));
            }

        }


        // When a scene is chosen, the four department and quarter keys are dropped and target_id
        // is sent under exactly one key. Scene "1" gives target_quarter_id and any other value
        // gives target_department_id, so scene "2" with target_id "9" sends only
        // target_department_id=9.
        if (screenValue.containsKey("scene")) {
            map.remove("target_department_id");
            map.remove("target_quarter_id");
            map.remove("quarter_id");
            map.remove("department_id");
            if ("1".equals(screenValue.get("scene"))) {
                map.put("target_quarter_id", screenValue.get("target_id"));
            } else {
                map.put("target_department_id", screenValue.get("target_id"));
            }
        }

        /**
         * 过滤客户信息是否可编辑权限
         */
        map.put("is_privilege_filed", "1");

        LogUtils.debug(map.toString());
        RequestBody body = BodyUtils.formAesBody(map);

        // Requests started without a refresh layout, such as filter changes, pass true as the
        // first-load flag of setObservable; pull gestures pass false.
        final boolean isFirstLoad = refreshLayout == null;

        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING)
                .getClientList(body);

        ApiFactory.getInstance().setObservable(this, observable, isFirstLoad, false, new RxCallback<String>() {

            @Override
            public void onNext(String response) {
                String dataModel = JsonUtils.getDecodeString(response);
                int status = JsonUtils.getJsonStatus(dataModel);
                // 关闭下拉/上拉刷新
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();

                }
                // On a later page, a status of 1 is not passed to the subclass, so the rows
                // already shown stay. The counter steps back only if no newer request has changed
                // it: a load-more from page 3 sets mPageNum to 4 and a failure returns it to 3,
                // but if a refresh set it to 1 meanwhile it stays 1. Page 1 responses reach the
                // subclass whatever their status.
                if (pageNum > 1 && status == 1) {
                    LogUtils.debug("status == ApiCode.FAIL");
                    if (mPageNum == pageNum) {
                        mPageNum--;
                    }
                } else {
                    mRxCallback.onNext(dataModel);
                }
            }

            @Override
            public void onCompleted() {
                mRxCallback.onCompleted();
                // 关闭下拉/上拉刷新
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();

                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors reach the subclass first; the same guarded step-back then undoes a failed
                // load-more.
                mRxCallback.onError(e);
                if (pageNum > 1 && mPageNum == pageNum) {
                    mPageNum--;
                }
                if (e instanceof TimeoutException) {

                } else if (e instanceof SocketTimeoutException) {

                }
                // 关闭下拉/上拉刷新
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();

                }
            }
        });

    }

    /**
     * Writes into the left text of whichever tab is selected at that moment and marks it bold and
     * selected, so it has to run while the intended tab is still selected.
     */
    protected void updateTabText(String tabLevel) {
        P2PSTextView stvLeft = mTbCrmBaseFile.getTabAt(mTbCrmBaseFile.getSelectedTabPosition()).getCustomView().findViewById(R.id.stv_item_tab_filter1);
        stvLeft.setText(tabLevel);
        stvLeft.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        stvLeft.setSelected(true);
    }

    /**
     * Status options are fetched from the server once and cached in mFileStatusModels; later calls
     * only re-mark the row at fielStatusSelectIndex and show the popup. The cache is first filled
     * by the call from prepareActivity, so the cached path is reached from showPop after it has
     * built mListPopWindow.
     */
    private void fileStatusData(final boolean isLoadData) {
        if (mFileStatusModels != null && mFileStatusModels.size() > 0) {
            for (int i = 0; i < mFileStatusModels.size(); i++) {
                mFileStatusModels.get(i).setSelect(fielStatusSelectIndex == i);
            }
            mListPopWindow.bindData(mFileStatusModels);
            mListPopWindow.show();
            return;
        }

        RequestBody body = BodyUtils.formAesBody(null);

        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .approvalStatus(body);

        ApiFactory.getInstance().setObservable(this, observable, false, false, new RxCallback<String>() {

            @Override
            public void onNext(String response) {
                String josnString = JsonUtils.getDecodeString(response);
                FileStatusModel mFileStatusData = JsonUtils.gsonToBean(josnString, FileStatusModel.class);
                // Only the first screen list entry is read. Each option's value becomes the row
                // text and its id the filter id, and the row at fielStatusSelectIndex is marked.
                List<FileStatusModel.DataBean.ScreenListBean.OptionsListBean> mFileStatus = mFileStatusData.getData().getScreenList().get(0).getOptionsList();
                for (int i = 0; i < mFileStatus.size(); i++) {
                    mFileStatusModels.add(new ListPopWindowModel(mFileStatus.get(i).getValue(), fielStatusSelectIndex == i, mFileStatus.get(i).getId()));
                }
                // The popup is shown only when the caller asks for it and a popup already exists;
                // otherwise the response just fills the cache.
                if (isLoadData && mListPopWindow != null) {
                    mListPopWindow.bindData(mFileStatusModels);
                    mListPopWindow.show();
                }
            }

            @Override
            public void onCompleted() {

            }

            // On failure nothing is cached, so the next open of the status tab asks the server
            // again.
            @Override
            public void onError(Throwable e) {

            }
        });

    }
    /**
     * Loads the doctor client list for mCls "5" and builds the screen bar from it. Only a response
     * code of 0 builds the bar; on other codes or errors initScreen is not called and the bar
     * stays empty. An empty doctor_client_list falls back to doctor_screen_client_list and
     * switches doctor_cls_key to "client_cls".
     */
    private void doctorClientName() {

        baseAPiFactory(createObservable(BaseRetrofitService.class).doctorClientName(BodyUtils.formAesBody(null)),
                true, false, new IHttpCallback() {
                    @Override
                    public void onNext(int code, String message, String data) {
                        if (code == 0) {
                            Map<String, Object> map = JsonUtils.jsonToMap(data);
                            ArrayList<Map<String, Object>> doctorList = JsonUtils.getArray(map, "doctor_client_list");
                            if(doctorList.size() == 0){
                                doctorList = JsonUtils.getArray(map, "doctor_screen_client_list");
                                doctor_cls_key = "client_cls";
                            }
                            initScreen(doctorList);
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

    /**
     * Cached product rows; each successful fetch replaces the whole list.
     */
    private ArrayList<ListPopWindowModel> mGoodsPopWindowModels = new ArrayList<>();

    /**
     * Follows the same cache-or-fetch pattern as the status list, keyed on goodsSelectIndex.
     */
    private void getGoodList(final boolean isLoadData) {
        if (mGoodsPopWindowModels != null && mGoodsPopWindowModels.size() > 0) {
            for (int i = 0; i < mGoodsPopWindowModels.size(); i++) {
                mGoodsPopWindowModels.get(i).setSelect(goodsSelectIndex == i);
            }
            mListPopWindow.bindData(mGoodsPopWindowModels);
            mListPopWindow.show();
            return;
        }

        RequestBody body = BodyUtils.formAesBody(null);
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING)
                .getGoodsList(body);
        ApiFactory.getInstance().setObservable(this, observable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String response) {
                String josnString = JsonUtils.getDecodeString(response);
                GoodsListModel goodsData = JsonUtils.gsonToBean(josnString, GoodsListModel.class);
                mGoodsPopWindowModels = new ArrayList<>();
                for (int i = 0; i < goodsData.getData().getGoodsList().size(); i++) {
                    mGoodsPopWindowModels.add(new ListPopWindowModel(goodsData.getData().getGoodsList().get(i).getName(), goodsSelectIndex == i, goodsData.getData().getGoodsList().get(i).getGoods_id() + ""));
                }

                // When the first row is not the all label, an all row with an empty id is put at
                // position 0 and becomes the only selected row. For example, server rows A and B
                // become All, A, B with All selected, so stored positions count All as 0 and
                // picking it sends an empty goods_id.
                try {
                    /**
                     * 兼容逻辑，如果首项不是全部则补充全部选项
                     */
                    if (mGoodsPopWindowModels != null && mGoodsPopWindowModels.size() > 0 && !mGoodsPopWindowModels.get(0).getContent().equals(getString(R.string.all))) {
                        for (int i = 0; i < mGoodsPopWindowModels.size(); i++) {
                            mGoodsPopWindowModels.get(i).setSelect(false);
                        }
                        ListPopWindowModel allGoods = new ListPopWindowModel(getString(R.string.all), true, "");
                        mGoodsPopWindowModels.add(0, allGoods);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (isLoadData) {
                    mListPopWindow.bindData(mGoodsPopWindowModels);
                    mListPopWindow.show();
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

    /**
     * Fetches the region tree once; from then on the cached model is shown directly.
     */
    private void getRegionList(final boolean isLoadData) {

        if (regionListModel != null) {
            showRegionPop(regionListModel, false);
            return;
        }

        RequestBody body = BodyUtils.formAesBody(null);

        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING)
                .regionList(body);

        ApiFactory.getInstance().setObservable(this, observable, false, false, new RxCallback<String>() {

            @Override
            public void onNext(String response) {
                String josnString = JsonUtils.getDecodeString(response);
                regionListModel = JsonUtils.gsonToBean(josnString, RegionListModel.class);
                showRegionPop(regionListModel, isLoadData);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Entry point for subclasses: it stores the callback, page, list type and extra parameters,
     * then requests that page with all five tab ids empty. This call therefore does not send the
     * stored status, product or region picks, though screenValue is still applied.
     */
    protected void getListData(int pageNum, String cls, HashMap<String, String> hp, RxCallback<String> cb) {
        mRxCallback = cb;
        mPageNum = pageNum;
        mCls = cls;
        mHashMap = hp;
        getListData(pageNum, "", "", "", "", "", null);
    }

    /**
     * Extra request parameters from the subclass, merged into every list request after the fixed
     * keys.
     */
    private HashMap<String, String> mHashMap = new HashMap<>();

    /**
     * Builds the labels of the more-functions menu from "1" flags. For example, isNeedNew "1", cls
     * "5", isHaveGoods "1", isNeedBatch "1" and doctorClient "0" give only the 创建 label and the
     * batch label: the cls "5" branch skips a second 创建, and cls "5" leaves out the map entry.
     * isNeedNew2 adds nothing.
     */
    protected String[] getMenuPopList(String isNeedNew, String isHaveGoods, String isNeedNew2, String isNeedBatch, String cls, String doctorClient) {
        ArrayList<String> popList = new ArrayList<String>();
        popList.clear();
        if ("1".equals(isNeedNew)) {
            popList.add("创建");
        }
        if ("5".equals(cls)) {
            //关联医代客户
            if ("1".equals(isHaveGoods) && !popList.contains("创建")) {
                //含有品项字段
                popList.add("创建");
            }
        }


        if ("1".equals(doctorClient)) {
            popList.add("创建潜在客户");
        }

        if ("1".equals(isNeedNew2)) {
        }
        if ("1".equals(isNeedBatch)) {
            popList.add(getString(R.string.batch_distribution));
        }

        // The map entry is left out for cls "5" and for the patient list type held by the
        // application.
        if (!("5".equals(cls) || BaseApplication.getInstance().getPatient_cls().equals(cls))) {
            popList.add(getString(R.string.map_display));
        }

        String[] popKeyArray = new String[popList.size()];
        for (int i = 0; i < popList.size(); i++) {
            popKeyArray[i] = popList.get(i);
        }
        return popKeyArray;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_base_file_list;
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> mAllData, HashMap<String, String> mScreenValue) {
        // The new values are merged, not replaced, so keys left out of the selection keep their
        // old values. The request keeps the stored status, product and region ids.
        if (mAllData != null) {
            allData.putAll(mAllData);
            screenValue.putAll(mScreenValue);
        }
        // The bar is refreshed with the values just reported, and the list reloads even when
        // mAllData is null.
        screenOutSideView.onRefresh(mAllData, mScreenValue);
        mPageNum = 1;
        getListData(mPageNum, file_status_id, g_id, p_id, c_id, a_id, null);
    }

    /**
     * Opens the full filter screen. functionMap turns on the department, product (the categories
     * variant when goodCategories is not "1") and other sections, plus the area section except for
     * mCls "5". allData carries these together with the current screenValue, and the result comes
     * back as a FILTER event handled in receiveEvent.
     */
    @Override
    public void onScreenInside() {
        String goodsCategories = SharePreUtil.getString("User", this, "goodCategories");
        functionMap.put("isNeedDepartment", true);
        if ("1".equals(goodsCategories)) {
            functionMap.put("isNeedGoods", true);
        } else {
            functionMap.put("isNeedGoods2", true);
        }
        functionMap.put("isNeedOther", true);

        otherList.put("cls", mCls);

        goodsList.put("isHaveGoodsAll", true);
        goodsList.put("isSingle", false);
        goodsList.put("is_need_goods_alias", true);
        if(!"5".equals(mCls)){
            functionMap.put("isNeedArea", true);
        }
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        allData.put("otherList", otherList);
        allData.put("goodsList", goodsList);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    /**
     * Must stay true so this activity receives the FILTER event sent back from the filter screen.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Unlike onScreenSelected, this replaces screenValue, so values missing from the event are
     * dropped. Events with other codes reach only the base handler.
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == FilterContants.FILTER) {
            if (event.getData() != null) {
                HashMap<String, String> mScreenValue = (HashMap<String, String>) event.getData();
                if (mScreenValue != null) {
                    screenValue.clear();
                    screenValue.putAll(mScreenValue);
                    screenOutSideView.onRefresh(allData, screenValue);
                    mPageNum = 1;
                    getListData(mPageNum, file_status_id, g_id, p_id, c_id, a_id, null);
                }
            }
        }
    }

}
