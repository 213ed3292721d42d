/*
 * Shows a paged list of visit or assist-visit tasks for the date picked on a calendar, and marks
 * the calendar days in the shown month that have tasks. getVisitList and getCalendarRedDot share
 * mType, screenValue and the two target ids, so both requests stay on the same filters. Type
 * switches, filter results, bus events, calendar changes and pull gestures set pageNum back to 1
 * before reloading, and only load-more moves it forward. Taps on rows open a plan, execute or
 * detail screen depending on the row's progress_type. Long presses offer cancellation, and the
 * toolbar menu lists the actions the last list response allowed.
 */
package com.sellevik.p2pscrm.activity.visit.list;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.model.CalendarStatModel;
import com.sellevik.p2psbase.model.ToolBarOptions;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.utils.PopWindowUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.list.adapter.VisitListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.calendar.calendar.BaseCalendar;
import com.sellevik.p2pswidget.calendar.calendar.EmuiCalendar;
import com.sellevik.p2pswidget.calendar.enumeration.CalendarState;
import com.sellevik.p2pswidget.calendar.listener.OnCalendarChangedListener;
import com.sellevik.p2pswidget.calendar.listener.OnCalendarStateChangedListener;
import com.sellevik.p2pswidget.calendar.painter.InnerPainter;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.ListPopup;
import com.sellevik.p2pswidget.popwindow.model.ListPopWindowModel;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

import org.joda.time.LocalDate;

/**
 * 拜访 拜访列表页面
 */
@Route(path = "/p2pscrm/activity/visit/list/visitlist")
public class VisitListActivity extends BaseVisitListActivity implements ScreenOutSideView.ScreenSelected{
    private P2PSRecyclerView mPrclVisitList;
    private EmuiCalendar mCalendarVisitList;
    private IconTextView mIctvCalendarArrow;
    private IconTextView mIctvTaskTotal;
    private IconTextView mIctvTaskFinish;
    private SmartRefreshLayout mSmrCrmVisitList;
    private LinearLayout mLlVisitListTopBg;
    private View mEmpty_view;
    private VisitListAdapter mAdapter;
    /**
     * Class code read from the intent "class" extra; it picks the top background and is forwarded
     * to the batch and create screens.
     */
    private int mCls;
    private ImageView mIvHistoryData;
    private LinearLayout ll_screen_view;
    private ScreenOutSideView screenOutSideView;
    /**
     * Holds the three filter definitions (screen data 9, 10 and 32); initScreenView clears and
     * refills it on each rebuild.
     */
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    /**
     * Configuration map shared with ScreenOutSideView and with the filter screen; it holds
     * otherList, functionMap and screenList, and onScreenInside adds goodsList and screenValue.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Current filter selections; every key except "search" is copied into both the list request
     * and the calendar request. A FILTER event replaces it completely, and onScreenSelected merges
     * into it.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    private View screenView;

    /**
     * Date whose month is used for the calendar-dot request after filter changes; calendar changes
     * update it, while type switches and bus events use the current date instead.
     */
    private Date date = new Date();

    ListPopup titleListPopup;
    ArrayList<ListPopWindowModel> mTypePopModels = new ArrayList<>();

    /**
     * 0 for visits, 1 for assists; it checks the matching popup row and is passed to
     * getMenuPopList.
     */
    int typeSelectIndex = 0;

    /**
     * Handles a pick in the title popup: it reads the new type from the row bundle, sets the
     * filter title label, rebuilds the filter bar, reloads the list and the dots, and closes the
     * popup.
     */
    OnItemClickListener mTitleItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, @NonNull Bundle bundle) {
            mType = bundle.getString("id");
            mTitle = bundle.getString("content");
            typeSelectIndex = position;
            // Example: type "1" with visit_type "2" stores the "my visits" label; a visit_type
            // outside "", "1" and "2" leaves visit_type_title as it was.
            String visitType = screenValue.get("visit_type");
            if ("1".equals(mType)) {
                mVisit_type = "visit";
                switch (StringUtil.checkVal(visitType)) {
                    case "":
                        screenValue.put("visit_type_title", "全部拜访");
                        break;
                    case "1":
                        screenValue.put("visit_type_title", "下属拜访");
                        break;
                    case "2":
                        screenValue.put("visit_type_title", "我的拜访");
                        break;
                }
            }
            if ("2".equals(mType)) {
                mVisit_type = "assist";
                switch (StringUtil.checkVal(visitType)) {
                    case "":
                        screenValue.put("visit_type_title", "全部协访");
                        break;
                    case "1":
                        screenValue.put("visit_type_title", "下属协访");
                        break;
                    case "2":
                        screenValue.put("visit_type_title", "我的协访");
                        break;
                }
            }
            // Must run before onRefresh, because it builds a new screenOutSideView with the new
            // mType in ScreenData.needMap; it also resets pageNum to 1, so the reload below starts
            // from the first page.
            initScreenView();
            screenOutSideView.onRefresh(allData, screenValue);
            getVisitList(null);
            // Dots are asked for the current month here, not for the month in the date field.
            getCalendarRedDot(new Date());
            titleListPopup.dismiss();
        }
    };


    /**
     * Replaced by the stored "client_type" preference on each list request when that value is not
     * empty; otherwise it keeps its last value.
     */
    private String mClientType = "";
    private String mVisitType = "";

    /**
     * Sent as visit_date; each calendar change replaces it with the selected day in Joda's ISO
     * form, yyyy-MM-dd.
     */
    private String mVisitDate = "2019-10-13";
    /**
     * Task type code: "1" means visit and "2" means assist; it chooses the request type, the
     * dialog titles and the empty-list text.
     */
    private String mType = "1";
    /**
     * 1-based page index; page 1 clears the rows already loaded, and each load-more adds one
     * before requesting.
     */
    private int pageNum = 1;
    private int mFlag = 0;

    private CalendarStatModel mCalendarStatModel;

    private String mTitle;
    private String mVisit_type;

    /**
     * Rows from all pages loaded so far; the adapter is rebound to this same list after each
     * response.
     */
    private ArrayList<Map<String, Object>> mVisitListBeans = new ArrayList<>();

    /**
     * Base query handed to the search screen; getVisitList refills it with client_type, type,
     * search_text and flag only.
     */
    private HashMap<String, Object> searchMap = new HashMap<>();
    /**
     * Filled from a FILTER event according to its scene ("1" gives this quarter id, "2" gives the
     * department id) and sent in both requests.
     */
    private String target_quarter_id= "";
    private String target_department_id= "";


    @Override
    public int bindLayoutID() {
        return R.layout.activity_visit_list;
    }

    /**
     * Reacts to bus events: create, file-search and refresh events reload the list from page 1,
     * and filter events replace the filter state first.
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);

        if(event.getCode() == EC.CRM.CREATE_VISIT){
            pageNum = 1;
            getVisitList(null);
            getCalendarRedDot(new Date());
        }

        if (event.getCode() == EC.CRM.FILE_SEARCH || event.getCode() == EC.CRM.VISIT_LIST_REFRESH) {
            pageNum = 1;
            getVisitList(null);
            getCalendarRedDot(new Date());
        }

        if (event.getCode() == FilterContants.FILTER && event.getData() != null) {
            // The event payload is cast to a string map without a check; a payload of another map
            // type would only fail later, when values are read as strings.
            HashMap<String, String> map = (HashMap<String, String>) event.getData();

            if (map != null) {
                screenValue.clear();
                screenValue.putAll(map);
                // Both targets are cleared first, so a filter result without "scene" drops any
                // earlier target. Example: {scene:"2", target_id:"7"} sets the department id to
                // "7" and leaves the quarter id "".
                target_quarter_id = "";
                target_department_id = "";
                if(screenValue.containsKey("scene")){
                    String scene = screenValue.get("scene");
                    if("1".equals(scene)){
                        target_quarter_id = screenValue.get("target_id");
                    }
                    if("2".equals(scene)){
                        target_department_id = screenValue.get("target_id");
                    }
                }

                pageNum = 1;
                // The filter bar is refreshed with the new values before the reload, so the chips
                // and the request match.
                screenOutSideView.onRefresh(allData,screenValue);
                getVisitList(null);
                // Uses the last calendar-selected month, not the current date.
                getCalendarRedDot(date);
            }
        }

    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * The order matters: initData sets mType and mTitle, which findView's initScreenView needs,
     * and initList creates mAdapter before initEvent attaches listeners to it.
     */
    @Override
    public void prepareActivity() {
        commomConfig();
        initData();
        findView();
        initToolbar();
        initList();
        configView();
        initEvent();
        getCalendarRedDot(new Date());
    }

    /**
     * Maps the intent "type" extra to mType and typeSelectIndex; a value other than "visit" or
     * "assist" keeps the defaults "1" and 0.
     */
    private void initData() {
        Bundle intentData = getIntentData();
        if (intentData != null) {
            mTitle = intentData.getString("title");
            mCls = intentData.getInt("class");
            mVisit_type = intentData.getString("type");
            switch (mVisit_type) {
                case "visit":
                    mType = "1";
                    break;
                case "assist":
                    mType = "2";
                    typeSelectIndex = 1;
                    break;
            }
        }
    }

    private void findView() {
        mLlVisitListTopBg = f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        mCalendarVisitList = f(R.id.calendar_visit_list);
        mPrclVisitList = f(R.id.prcl_crm_visit_list);
        mIctvCalendarArrow = f(R.id.ictv_crm_visit_list_calendar_arrow);
        mIctvTaskTotal = f(R.id.ictv_crm_task_total);
        mIctvTaskFinish = f(R.id.ictv_crm_task_finish_num);
        mSmrCrmVisitList = f(R.id.smr_crm_visit_list);
        mIvHistoryData = f(R.id.iv_history_data);
        // ll_screen_view has to be found before initScreenView, which clears and fills it.
        ll_screen_view = findViewById(R.id.ll_screen_view);
        // The calendar arrow and the history icon route to onClick.
        setClickListener(this, mIctvCalendarArrow,mIvHistoryData);

        initScreenView();
    }

    /**
     * Shows the history icon only when the home map's "is_show_history" reads "1" once turned into
     * a string, so both the number 1 and the text "1" match.
     */
    private void configView() {
        if (BaseApplication.getInstance().homeMap != null) {
            if ("1".equals(BaseApplication.getInstance().homeMap.get("is_show_history") + "")) {
                mIvHistoryData.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds an empty adapter first so the list has an adapter before any response arrives.
     */
    private void initList() {
        mAdapter = new VisitListAdapter(this);
        mAdapter.bindData(null);
        mPrclVisitList.setAdapter(mAdapter);
        mCalendarVisitList.setWeekHoldEnable(true);
    }

    private void initToolbar() {
        ToolBarOptions options = new ToolBarOptions();
        options.rightButton2StrId = R.string.icon_search_white;
        options.isNeedBack = true;
        options.toolbarTextColorId = R.color.base_text_black_color;
        setToolbar(R.id.toolbar, options);
        // The top background is chosen from mCls.
        mLlVisitListTopBg.setBackgroundResource(IconUtils.getTopBgForCls(mCls, 3));
        mTvToolbarTitle.setTextLeft(mTitle);
        mTvToolbarTitle.setTextLeftStyle(1);
        mTvToolbarTitle.setTextRight(getString(R.string.icon_drop_down_white));
    }

    /**
     * Attaches every listener; it needs mAdapter and mTvToolbarTitle to exist already.
     */
    private void initEvent() {
        mTvToolbarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is built once and reused; its show and dismiss callbacks flip the
                // arrow icon on the title.
                if (titleListPopup == null) {
                    titleListPopup = (ListPopup) new XPopup.Builder(VisitListActivity.this)
                            .atView(toolbar)
                            .autoOpenSoftInput(true)
                            .setPopupCallback(new SimpleCallback() {

                                @Override
                                public void onShow() {
                                    mTvToolbarTitle.setTextRight(getString(R.string.icon_drop_up_white));
                                }

                                @Override
                                public void onDismiss() {
                                    mTvToolbarTitle.setTextRight(getString(R.string.icon_drop_down_white));
                                }
                            })
                            .asCustom(new ListPopup(VisitListActivity.this));
                }
                // The rows are rebuilt on each open so the checked row follows typeSelectIndex;
                // row ids "1" and "2" become mType in mTitleItemClickListener.
                mTypePopModels.clear();
                mTypePopModels.add(new ListPopWindowModel(getString(R.string.visit), typeSelectIndex == 0, "1"));
                mTypePopModels.add(new ListPopWindowModel(getString(R.string.assist_visit), typeSelectIndex == 1, "2"));
                titleListPopup.setOnItemClickListener(mTitleItemClickListener);
                titleListPopup.bindData(mTypePopModels);
                titleListPopup.show();
            }
        });
        mCalendarVisitList.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate) {
                // The selected day becomes the visit_date of the list request, and the page resets
                // to the first.
                mVisitDate = localDate.toString();
                pageNum = 1;
                getVisitList(null);
                // Stored so later filter reloads request dots for this month.
                date = localDate.toDate();
                getCalendarRedDot(date);
            }


        });
        // Routes by progress_type: 1 opens the plan screen, 2 opens the execute screen when
        // is_jump_execute is 1 and the plan screen otherwise, and 3 or 4 open the detail screen.
        // Any other value does nothing, and mType picks the visit or assist title.
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object objectData) {
                Map map = (Map) objectData;
                Map itemProgress = JsonUtils.getMap(map, "progress");
                int mapInt = JsonUtils.getMapInt(itemProgress, "progress_type");
                Bundle bundle = new Bundle();
                bundle.putString("id", JsonUtils.getMapStr(map, "id"));
                if (mapInt == 1) {
                    bundle.putString("title", "1".equals(mType) ? getString(R.string.visit_detail) : getString(R.string.assist_detail));
                    navigateTo("/p2pscrm/activity/visit/detail/VisitPlan", bundle);
                } else if (mapInt == 2) {
                    if (JsonUtils.getMapInt(map, "is_jump_execute") == 1) {
                        bundle.putString("title", "1".equals(mType) ? getString(R.string.executive_visit) : getString(R.string.executive_assist));
                        navigateTo("/p2pscrm/activity/visit/execute/executvVisit", bundle);
                    } else {
                        bundle.putString("title", "1".equals(mType) ? getString(R.string.visit_detail) : getString(R.string.assist_detail));
                        navigateTo("/p2pscrm/activity/visit/detail/VisitPlan", bundle);
                    }
                } else if (mapInt == 3) {
                    bundle.putString("title", "1".equals(mType) ? getString(R.string.visit_detail) : getString(R.string.assist_detail));
                    navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", bundle);
                } else if (mapInt == 4) {
                    bundle.putString("title", "1".equals(mType) ? getString(R.string.visit_detail) : getString(R.string.assist_detail));
                    navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", bundle);
                }
            }
        });
        // Rows with can_cancel 0 are ignored; any other value goes on to the dialog, where "1"
        // selects the visit wording.
        mAdapter.setOnItemLongClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object objectData) {
                Map map = (Map) objectData;
                int cancel = JsonUtils.getMapInt(map, "can_cancel");
                if (cancel == 0) return;
                // The row id is read as an int and passed as a string.
                showCancelDialog(JsonUtils.getMapInt(map, "can_cancel") + "", JsonUtils.getMapInt(map, "id") + "");
            }
        });
        // Pull-to-refresh restarts at page 1, and load-more requests the next page; both pass the
        // layout so its spinners can be stopped when the response arrives.
        mSmrCrmVisitList.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                getVisitList(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getVisitList(refreshLayout);
            }
        });
        // Keeps the arrow in step with state changes made by dragging the calendar.
        mCalendarVisitList.setOnCalendarStateChangedListener(new OnCalendarStateChangedListener() {
            @Override
            public void onCalendarStateChange(CalendarState calendarState) {
                if (calendarState == CalendarState.MONTH) {
                    mIctvCalendarArrow.setText(R.string.icon_calendar_arrow_up);
                } else {
                    mIctvCalendarArrow.setText(R.string.icon_calendar_arrow);
                }
            }
        });
        // The retry button on the empty view reloads from page 1.
        mPrclVisitList.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                pageNum = 1;
                getVisitList(null);
            }
        });
    }

    /**
     * Rebuilds the filter bar from scratch; it is called at startup and on each type switch.
     */
    private void initScreenView() {
        screenList.clear();
        ll_screen_view.removeAllViews();
        // needMap is a static map on ScreenData, so these flags are set before each getScreenData
        // call that reads them, and visitType is set before screen 10 so that entry follows the
        // current mType.
        ScreenData.needMap.put("is_potential", true);
        ScreenData.needMap.put("all_back_cls_dot",true);
        HashMap<String, Object> screenData = ScreenData.getScreenData(9);
        screenList.add(screenData);
        ScreenData.needMap.put("visitType", mType);
        HashMap<String, Object> screenData2 = ScreenData.getScreenData(10);
        screenList.add(screenData2);
        HashMap<String, Object> screenData3 = ScreenData.getScreenData(32);
        screenList.add(screenData3);

        // A new view replaces the previous one, whose view was removed from ll_screen_view above.
        screenOutSideView = new ScreenOutSideView(mContext);

        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);

        otherList.put("scene", "拜访列表其它筛选");
        functionMap.put("isNeedOther", true);
        allData.put("otherList",otherList);
        allData.put("functionMap", functionMap);
        allData.put("screenList", screenList);
        // screenValue is passed as it stands, so current selections survive a type switch.
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // Finds the toolbar and the title view again and sets their text from mTitle.
        LinearLayout toolbarView = f(R.id.toolbar);
        toolbar = (Toolbar) toolbarView.findViewById(R.id.base_toolbar);
        mTvToolbarTitle = (IconTextView) toolbarView.findViewById(R.id.toolbar_title);
        mTvToolbarTitle.setTextLeft(mTitle);

        // Every rebuild starts the next load from the first page.
        pageNum = 1;
    }

    /**
     * Menu titles for the right button; null until the first successful list response, so the
     * button does nothing before that.
     */
    private String[] popList;

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        initAddBtnPop(view);
    }


    /**
     * Matches the chosen entry by its title text: batch score, batch time change, visit route, and
     * any other title falls through to creating a visit or assist.
     */
    private void initAddBtnPop(View view) {
        if (popList == null) {
            return;
        }
        PopWindowUtils.setAddPop(this, popList, view, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                String pop_title = bundle.getString("pop_title");
                if (getString(R.string.batch_score).equals(pop_title)) {//批量评分
                    bundle.putInt("class", mCls);
                    bundle.putString("type", mType);
                    bundle.putString("visitDate", mVisitDate);
                    bundle.putString("visit_type", mVisitType);
                    bundle.putString("title", getString(R.string.batch_score));
                    navigateTo("/p2pscrm/activity/visit/score/BatchScore", bundle);
                } else if (getString(R.string.batch_modify_time).equals(pop_title)) {//批量修改时间
                    bundle.putInt("class", mCls);
                    bundle.putString("type", mType);
                    bundle.putString("visitDate", mVisitDate);
                    bundle.putString("title", getString(R.string.batch_modify_time));
                    navigateTo("/p2pscrm/activity/visit/edit/BatchEditVisit", bundle);
                    sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "6600", "CRM", "拜访活动", "拜访-批量修改时间");
                } else if ("创建拜访路线".equals(pop_title)) {
                    bundle.putString("title", "拜访路线");
                    bundle.putString("from", "VisitList");
                    navigateTo("/p2pscrm/activity/visitLine/list/VisitLine", bundle);
                    sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "1600", "CRM", "拜访活动", "拜访-生成拜访路线");
                } else {
                    // If mVisit_type is neither "visit" nor "assist", only the class is added
                    // before the create screen opens.
                    bundle.putInt("class", mCls);
                    switch (mVisit_type) {
                        case "visit":
                            bundle.putString("title", getString(R.string.create_visit));
                            bundle.putString("type", "visit");
                            sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "1400", "CRM", "拜访活动", "拜访-创建拜访");
                            break;
                        case "assist":
                            bundle.putString("title", getString(R.string.create_assist));
                            bundle.putString("type", "assist");
                            sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "1500", "CRM", "拜访活动", "协访-创建协访");
                            break;
                    }
                    navigateTo("/p2pscrm/activity/visit/create/createvisit", bundle);
                }
            }
        });
    }

    /**
     * Opens the search screen with the base query captured by the last getVisitList call.
     */
    @Override
    protected void onToolbarRight2ClickListener(View view) {
        super.onToolbarRight2ClickListener(view);
        Bundle bundle = new Bundle();
        bundle.putInt("class", mCls);
        bundle.putString("title", mTitle);
        bundle.putString("historyType", "1");
        bundle.putSerializable("searchMap", searchMap);
        navigateTo("/p2pscrm/activity/file/list/SearchFileList", bundle);
    }


    /**
     * Builds the list request from the base fields, the date, the page, the filters and the
     * targets, then fills or appends rows and updates the counters. A null refreshLayout means a
     * plain reload rather than a pull gesture.
     */
    private void getVisitList(RefreshLayout refreshLayout) {

        // Resets the empty view to the no-data image on each request, because a timeout may have
        // switched it to the timeout view.
        mPrclVisitList.setEmptyView(mEmpty_view, getOtherViewModel(R.drawable.img_default_novisits, "2".equals(mType) ? R.string.no_assist : R.string.no_visit, R.string.empty));

        String tempType = SharePreUtil.getString("client_type", this, "client_type");
        if (StringUtil.isNotEmpty(tempType)) {
            mClientType = tempType;
        }
        final HashMap<String, Object> sendMap = new HashMap<>();
        sendMap.put("client_type", mClientType);
        sendMap.put("type", mType);
        sendMap.put("search_text", "");
        sendMap.put("flag", mFlag);
        // The search snapshot is taken before visit_date, page and the filter keys are added.
        searchMap.clear();
        searchMap.putAll(sendMap);
        sendMap.put("visit_date", mVisitDate);
        sendMap.put("page", pageNum);

        // Filter keys are put after the base keys, so a filter key such as "type" overwrites the
        // base value; the two target ids are put last and overwrite any filter key of the same
        // name.
        for(String key : screenValue.keySet()){
            if (!"search".equals(key)) {
                sendMap.put(key, screenValue.get(key));
            }
        }
        sendMap.put("target_department_id", target_department_id);
        sendMap.put("target_quarter_id", target_quarter_id);
        LogUtils.normal(JsonUtils.gsonString(sendMap));
        RequestBody requestBody = BodyUtils.formAesBody(sendMap);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).getVisitList(requestBody), refreshLayout == null, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    Map<String, Object> resultMap = JsonUtils.jsonToMap(data);
                    Map<String, Object> statementMap = (Map<String, Object>) resultMap.get("statement");
                    // A missing statement gives "0"; a present statement with a missing key gives
                    // "null", which matches no "1" test.
                    String is_create = (statementMap != null ? statementMap.get("is_create") : "0") + "";//是否可创建
                    String finish_count = (statementMap != null ? statementMap.get("finish_count") : "0") + "";//已完成数
                    String is_batch_score = (statementMap != null ? statementMap.get("is_batch_score") : "0") + "";//是否可批量评分
                    // The menu entries depend on the create and batch-score permissions and on the
                    // selected type; the right button is shown only when at least one entry comes
                    // back.
                    popList = getMenuPopList(is_create, 1, 1, is_batch_score, typeSelectIndex);
                    if (popList.length > 0) {
                        mTvRightButton.setText(R.string.icon_more_function);
                        mTvRightButton.setVisibility(View.VISIBLE);
                    }
                    // An empty result clears the rows only on page 1; on later pages nothing
                    // changes, and the counters keep their old values.
                    if (resultMap.size() == 0) {
                        if (pageNum == 1) {
                            mVisitListBeans.clear();
                            mAdapter.bindData(mVisitListBeans);
                        }
                    } else {
                        // Page 1 replaces the rows, and later pages append to them.
                        if (pageNum == 1) {
                            mVisitListBeans.clear();
                        }
                        mIctvTaskTotal.setText(ResUtils.formatString(R.string.task_total_format_num, JsonUtils.getMapStr(resultMap, "totalCount")));
                        mIctvTaskFinish.setText(ResUtils.formatString(R.string.task_finish_total_format_num, finish_count));
                        ArrayList<Map<String, Object>> list = JsonUtils.getArray(resultMap, "list");
                        mVisitListBeans.addAll(list);
                        mAdapter.setShowAssistIcon("1".equals(mType));
                        mAdapter.bindData(mVisitListBeans);
                    }
                }
                // Both spinners are stopped on success, error and completion, so a pull gesture
                // always ends whatever the response.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only timeouts swap the empty view; other errors keep the no-data view.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrclVisitList.setEmptyView(mEmpty_view, getTimeOutViewModel());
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
     * Requests per-day stats for the whole month containing the given date, and marks each day
     * whose total_count is above 0.
     */
    private void getCalendarRedDot(Date date) {
        LogUtils.normal("本月的第一天" + TimeUtils.getFirstDay());
        LogUtils.normal("本月的最后一天" + TimeUtils.getLastDay());
        LogUtils.normal("某个月的第一和最后一天" + TimeUtils.getFirstday_Lastday_Month(date));
        Map<String, String> firstday_lastday_month = TimeUtils.getFirstday_Lastday_Month(date);
        String firstDay = firstday_lastday_month.get("first");
        String lastDay = firstday_lastday_month.get("last");
        HashMap<String, Object> map = new HashMap<>();
        map.put("end_date", lastDay);
        map.put("start_date", firstDay);
        map.put("scene", "2");
        map.put("type", mType);// 任务类型	string	拜访：1 协访：2;
        map.put("target_quarter_id", target_quarter_id);
        // Here the targets go in before the filter keys, so a filter key of the same name
        // overwrites them; getVisitList does the reverse.
        map.put("target_department_id", target_department_id);

        for(String key : screenValue.keySet()){
            if (!"search".equals(key)) {
                map.put(key, screenValue.get(key));
            }
        }

        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody requestBody = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getCalendarStat(requestBody)
                , false, false, new IHttpCallback() {
                    @Override
                    public void onNext(int code, String msg, String data) {
                        if (code == 0) {
                            // The model is read from data straight away, so the response has to
                            // contain data and dateList.
                            mCalendarStatModel = JsonUtils.gsonToBean(data, CalendarStatModel.class);
                            ArrayList<String> list = new ArrayList<>();
                            for (int i = 0; i < mCalendarStatModel.getData().getDateList().size(); i++) {
                                CalendarStatModel.DataBean.DateListBean dateListBean = mCalendarStatModel.getData().getDateList().get(i);
                                if (dateListBean.getTotal_count() > 0) {
                                    list.add(dateListBean.getDate());
                                }
                            }
                            // The marked days replace all earlier dots.
                            setPointList(list);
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
     * Hands the day strings to the calendar painter, which draws the dots.
     */
    public void setPointList(ArrayList<String> pointList) {
        InnerPainter innerPainter = mCalendarVisitList.getCalendarPainter();
        innerPainter.setPointList(pointList);
    }

    /**
     * A can_cancel of "1" shows the visit wording; any other value shows the assist wording.
     */
    private void showCancelDialog(String can_cancel, final String id) {
        String content;
        if ("1".equals(can_cancel)) {
            content = "拜访取消后，拜访列表中将不可见，是否确认？";
        } else {
            content = "协访取消后，各成员协访列表中对该任务均不可见";
        }
        // The dialog closes on either button, and the task is cancelled only on confirm.
        new ImgTxtDialog(this, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                if (confirm) {
                    cancelTask(id);
                }
                dialog.dismiss();
            }
        }).setDialogContent(content).setCancelText(getString(R.string.cancel)).setOkText(getString(R.string.ok)).setDialogImg(R.drawable.img_popup_binding).show();
    }

    /**
     * Cancels the task by id; on code 0 it reloads page 1 (the calendar dots are not asked for
     * again), and otherwise it shows the server message.
     */
    private void cancelTask(String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        baseAPiFactory(createObservable(CrmRetrofitService.class).visit_cancel(BodyUtils.formAesBody(params)), null, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    pageNum = 1;
                    getVisitList(null);
                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onTimeOut(Throwable e) {
                ToastUtils.info(R.string.connection_time_out);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * The arrow text is set here as well as in the state listener, so it changes at once when the
     * icon is tapped.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mIctvCalendarArrow) {
            if (mCalendarVisitList.getCalendarState() == CalendarState.MONTH) {
                mCalendarVisitList.toWeek();
                mIctvCalendarArrow.setText(R.string.icon_calendar_arrow);
            } else {
                mIctvCalendarArrow.setText(R.string.icon_calendar_arrow_up);
                mCalendarVisitList.toMonth();
            }
        }
        if(view == mIvHistoryData){
            // The page address is built from the configured web base, the company code and the
            // current quarter code, followed by a fixed path.
            String url = AppConfig.getPcWebUrl() + "#/wap/old-data-list/" + AppConfig.getCompanyCode() + "/" + AppConfig.getQuarterInfo().getQuarter_code() + "/-1/3";
            LogUtils.normal(url);
            Bundle bundle = new Bundle();
            bundle.putString("title", "行程备案");
            bundle.putString("url", url);
            navigateTo("/p2psbase/webview/p2pswebview", bundle);
        }
    }

    /**
     * Called from the filter bar; selections are merged only when data is non-null, but the list
     * and dots are reloaded in both cases.
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> data,HashMap<String, String> dataValue) {
        if (data != null) {
            allData.putAll(data);
            screenValue.putAll(dataValue);
        }
        pageNum = 1;
        getVisitList(null);
        getCalendarRedDot(date);
    }
    /**
     * Goods options for the filter screen: multi-select with an "all" entry.
     */
    Map<String, Object> goodsList = new HashMap<>();
    /**
     * Turns on department and goods filters and sends allData, current values included, to the
     * filter screen; its result comes back as the FILTER event handled in receiveEvent.
     */
    @Override
    public void onScreenInside() {
        functionMap.put("isNeedDepartment", true);
        functionMap.put("isNeedGoods", true);
        goodsList.put("isSingle", false);
        goodsList.put("isHaveGoodsAll", true);
        allData.put("goodsList", goodsList);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", bundle);
    }
}
