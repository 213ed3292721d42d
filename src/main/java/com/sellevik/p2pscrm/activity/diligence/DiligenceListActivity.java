/*
 * Runs a ranked score board with a tab choosing a monthly view (scene "1") or a daily view (any
 * other scene), a date bar with previous, current and next controls, a podium for the top three
 * and a list for the rest. Every reload goes through getListData, which sends scene, period and
 * filter target ids to rankList and hands the reply to configList. configList gives tied scores a
 * shared rank and splits the podium from the list. The previous and next targets come from the
 * server's dateRow, so date stepping relies on an earlier successful load. Filter choices return
 * through the event bus in receiveEvent, and toolbar buttons open the filter screen or share a
 * screenshot.
 */
package com.sellevik.p2pscrm.activity.diligence;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.DslTabLayoutConfig;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ScreenUtil;
import com.sellevik.p2psbase.utils.ShareUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2psbase.widget.popup.DiligenceDateSelectPopup;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.diligence.adapter.DiligenceListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.callback.onNavigateToCallBack;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.DatePop;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import okhttp3.RequestBody;

import org.joda.time.LocalDate;

/**
 * 勤奋榜界面
 */
@Route(path = "/p2pscrm/activity/diligence/DiligenceList")
public class DiligenceListActivity extends BaseActivity {

    private LinearLayout mLl_base_top_bg;
    private DslTabLayout mTb_base_list;
    private LinearLayout mLl_pre_month;
    private LinearLayout mLl_month;
    private LinearLayout mLl_next_month;
    private TextView mTv_pre_month;
    private TextView mTv_month;
    private TextView mTv_next_month;
    private IconTextView mIctv_month_arrow;
    private LinearLayout mLl_rank;
    private QMUIRadiusImageView mQmiv_first_headimg;
    private QMUIRadiusImageView mQmiv_second_headimg;
    private QMUIRadiusImageView mQmiv_third_headimg;
    private TextView mTv_diligence_first_name;
    private TextView mTv_diligence_second_name;
    private TextView mTv_diligence_third_name;
    private TextView mTv_diligence_first_quarter;
    private TextView mTv_diligence_second_quarter;
    private TextView mTv_diligence_third_quarter;
    private TextView mTv_diligence_first_score;
    private TextView mTv_diligence_second_score;
    private TextView mTv_diligence_third_score;
    private P2PSRecyclerView mPrcl_diligence_list;

    /**
     * Last decoded reply body; cleared on each reply and replaced only when cmd is 0, so
     * configList reads an empty map after a failed reply.
     */
    Map<String, Object> mData = new LinkedTreeMap<>();
    private DiligenceListAdapter mAdapter;
    private LinearLayout mLl_rank_first;
    private LinearLayout mLl_rank_second;
    private LinearLayout mLl_rank_third;
    private View mEmpty_view;
    /**
     * Set from the selected tab as index plus one; it starts empty, so the daily branch is used
     * until a tab selection arrives.
     */
    private String scene = "";
    private ImageView iv_first;
    private ImageView iv_second;
    private ImageView iv_third;

    /**
     * Filter targets are kept separately for the monthly and daily queries; receiveEvent always
     * sets both pairs together, with at most one of department or account non-empty in each pair.
     */
    private String month_target_department_id = "";
    private String month_target_account_id = "";
    private String day_target_department_id = "";
    private String day_target_account_id = "";

    /**
     * When true, configList hides the podium and passes every row to the adapter; getListData
     * overwrites it, and configList also sets it when there are too few rows for a podium.
     */
    private boolean isfiter = false;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_diligence_list;
    }

    @Override
    public void prepareActivity() {
        // findView runs before initData because the toolbar needs mLl_base_top_bg, and initEvent
        // creates mAdapter before getListData whose reply handler binds into it.
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
        getListData(false);
    }

    /**
     * Needed so receiveEvent gets the DILIGENCE_LIST_FILTER event posted by the filter screen.
     */
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * These start at the current year, month and day when the activity object is built, so the
     * first load asks for the present period.
     */
    private String year = "" + TimeUtils.getCurrentYear();
    private String month = "" + TimeUtils.getCurrentMonthStr();
    private String date = DayUtils.getCurrDate();

    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mTb_base_list = (DslTabLayout) f(R.id.tb_base_list);
        mLl_pre_month = (LinearLayout) f(R.id.ll_pre_month);
        mLl_month = (LinearLayout) f(R.id.ll_month);
        mLl_next_month = (LinearLayout) f(R.id.ll_next_month);
        mTv_pre_month = (TextView) f(R.id.tv_pre_month);
        mTv_month = (TextView) f(R.id.tv_month);
        mTv_next_month = (TextView) f(R.id.tv_next_month);
        mIctv_month_arrow = (IconTextView) f(R.id.ictv_month_arrow);
        mLl_rank = (LinearLayout) f(R.id.ll_rank);
        mQmiv_first_headimg = (QMUIRadiusImageView) f(R.id.qmiv_first_headimg);
        mQmiv_second_headimg = (QMUIRadiusImageView) f(R.id.qmiv_second_headimg);
        mQmiv_third_headimg = (QMUIRadiusImageView) f(R.id.qmiv_third_headimg);
        mTv_diligence_first_name = (TextView) f(R.id.tv_diligence_first_name);
        mTv_diligence_second_name = (TextView) f(R.id.tv_diligence_second_name);
        mTv_diligence_third_name = (TextView) f(R.id.tv_diligence_third_name);
        mTv_diligence_first_quarter = (TextView) f(R.id.tv_diligence_first_quarter);
        mTv_diligence_second_quarter = (TextView) f(R.id.tv_diligence_second_quarter);
        mTv_diligence_third_quarter = (TextView) f(R.id.tv_diligence_third_quarter);
        mTv_diligence_first_score = (TextView) f(R.id.tv_diligence_first_score);
        mTv_diligence_second_score = (TextView) f(R.id.tv_diligence_second_score);
        mTv_diligence_third_score = (TextView) f(R.id.tv_diligence_third_score);
        mPrcl_diligence_list = (P2PSRecyclerView) f(R.id.prcl_diligence_list);
        mLl_rank_first = (LinearLayout) f(R.id.ll_rank_first);
        mLl_rank_second = (LinearLayout) f(R.id.ll_rank_second);
        mLl_rank_third = (LinearLayout) f(R.id.ll_rank_third);

        iv_first = (ImageView) f(R.id.iv_first);
        iv_second = (ImageView) f(R.id.iv_second);
        iv_third = (ImageView) f(R.id.iv_third);

        mEmpty_view = f(R.id.empty_view);
        ViewUtils.setEmptyView(mEmpty_view);


        // onClick below tells these three controls apart by reference.
        setClickListener(this, mLl_pre_month, mLl_month, mLl_next_month);
        // Called here while scene is still empty, so the bar first shows the daily labels and
        // today's date.
        configNextView();
    }

    /**
     * Relabels the date bar for the current scene and shows the next control only when the shown
     * period is not the present one, as judged by DayUtils.isToday.
     */
    private void configNextView() {
        if ("1".equals(scene)) {
            mTv_month.setText(year + "-" + month);
            mTv_pre_month.setText("上一月");
            mTv_next_month.setText("下一月");
            // Adds TimeUtils.getCurrentDate() to the chosen year and month before the isToday
            // check, which is how the monthly view decides whether it is on the current month.
            if (DayUtils.isToday(year + "-" + month + "-" + TimeUtils.getCurrentDate())) {
                mLl_next_month.setVisibility(View.INVISIBLE);
            } else {
                mLl_next_month.setVisibility(View.VISIBLE);
            }
        } else {
            mTv_month.setText(date);
            mTv_pre_month.setText("前一天");
            mTv_next_month.setText("后一天");
            if (DayUtils.isToday(date)) {
                mLl_next_month.setVisibility(View.INVISIBLE);
            } else {
                mLl_next_month.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Builds the toolbar only when intent extras exist, with the filter icon and share icon as its
     * two right buttons and an info icon beside the title.
     */
    private void initData() {
        Bundle intentData = getIntentData();
        if (null != intentData) {
            String title = intentData.getString("title");
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title,
                    getString(R.string.icon_screen_white), getString(R.string.icon_label_share), mLl_base_top_bg);
            mTvToolbarTitle.setTextRight(getString(R.string.icon_about));
            mTvToolbarTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mDateRow is set only by a successful reply, so the help page can open only
                    // after one; before that a wait message is shown.
                    if (mData != null && mDateRow != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "积分说明");
                        // The help page address comes from the server reply, not from the app.
                        bundle.putString("url", JsonUtils.getMapStr(mDateRow, "url"));
                        navigateTo("/p2psbase/webview/p2pswebview", bundle);
                    } else {
                        ToastUtils.normal("请等待数据加载完成");
                    }

                }
            });

        }

    }

    private void initEvent() {
        // Wires the tab layout so that a selection change sets scene and reloads; the handler does
        // its work only when fromUser is false.
        mTb_base_list.configTabLayoutConfig(new Function1<DslTabLayoutConfig, Unit>() {
            @Override
            public Unit invoke(DslTabLayoutConfig dslTabLayoutConfig) {
                dslTabLayoutConfig.setOnSelectIndexChange(new Function4<Integer, List<Integer>, Boolean, Boolean, Unit>() {
                    @Override
                    public Unit invoke(Integer index, List<Integer> index1, Boolean fromUser, Boolean animate) {
                        if (!fromUser) {
                            if (index1.size() >= 1) {
                                // Tab index 0 gives scene "1" (monthly) and index 1 gives "2"; an
                                // empty selection list keeps the old scene but still reloads.
                                scene = "" + (index1.get(0) + 1);
                            }
                            configNextView();
                            getListData(false);
                        }
                        return null;
                    }
                });
                return null;
            }
        });
        mAdapter = new DiligenceListAdapter(this);
        mPrcl_diligence_list.setAdapter(mAdapter);
    }


    /**
     * 获取列表数据
     */
    private void getListData(boolean isfiter) {
        // Stores the flag on the field so configList, called from the async reply, can read it.
        this.isfiter = isfiter;
        HashMap<String, Object> params = new HashMap<>();
        params.put("scene", scene);
        // Monthly queries send year and month, daily ones send date; each sends the filter ids
        // matching that scene, run through StringUtil.checkVal.
        if ("1".equals(scene)) {
            params.put("year", year);
            params.put("month", month);
            params.put("target_department_id", StringUtil.checkVal(month_target_department_id));
            params.put("target_account_id", StringUtil.checkVal(month_target_account_id));
        } else {
            params.put("target_department_id", StringUtil.checkVal(day_target_department_id));
            params.put("target_account_id", StringUtil.checkVal(day_target_account_id));
            params.put("date", date);
        }
        // Parameters are sent as an AES-wrapped form body built by BodyUtils.
        RequestBody requestBody = BodyUtils.formAesBody(params);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class,
                BaseConstants.TYPE_STRING).rankList(requestBody), true, false, new IHttpCallback() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(int cmd, String msg, String data) {
                // Clearing first means a non-zero cmd leaves mData empty while mDateRow keeps the
                // previous period's links.
                mData.clear();
                if (cmd == 0) {
                    mData = JsonUtils.jsonToMap(data);
                    mDateRow = JsonUtils.getMap(mData, "dateRow");
                }
                // Runs on success and failure alike, so the screen is rebuilt even when no new
                // data arrived.
                configList();
            }
        });
    }

    /**
     * Turns the reply's diligenceList into podium and list rows, writing a shared rank into each
     * row as sort_int.
     */
    private void configList() {
        ArrayList<Map<String, Object>> diligenceList = JsonUtils.getArray(mData, "diligenceList");

        // 同分同名次
        int tempMapInt = -1;
        // Competition ranking over the list in server order: scores 90, 90, 80, 80, 70 get
        // sort_int 1, 1, 3, 3, 5, since a new score takes its position plus one and an equal
        // neighbour reuses the rank.
        int tempOrder = 0;
        for (int i = 0; i < diligenceList.size(); i++) {
            Map<String, Object> item = diligenceList.get(i);
            int mapInt = JsonUtils.getMapInt(item, "accountscore");
            if (mapInt != tempMapInt) {
                tempMapInt = mapInt;
                tempOrder = i + 1;
            }
            item.put("sort_int", tempOrder);
        }

        if (!isfiter) {
            // A podium is shown only with four or more rows, so the list below it is never empty;
            // with 1 to 3 rows the podium is hidden and isfiter is set so the adapter shows them
            // as a plain list.
            if (diligenceList.size() >= 4) {
                mLl_rank.setVisibility(View.VISIBLE);
                mLl_rank_first.setVisibility(View.INVISIBLE);
                mLl_rank_second.setVisibility(View.INVISIBLE);
                mLl_rank_third.setVisibility(View.INVISIBLE);
                if (diligenceList.size() > 0) {
                    mLl_rank_first.setVisibility(View.VISIBLE);
                    setRankUsrInfo(diligenceList.get(0), mQmiv_first_headimg, mTv_diligence_first_name, mTv_diligence_first_quarter, mTv_diligence_first_score);
                }
                if (diligenceList.size() > 1) {
                    mLl_rank_second.setVisibility(View.VISIBLE);
                    setRankUsrInfo(diligenceList.get(1), mQmiv_second_headimg, mTv_diligence_second_name, mTv_diligence_second_quarter, mTv_diligence_second_score);
                }
                if (diligenceList.size() > 2) {
                    mLl_rank_third.setVisibility(View.VISIBLE);
                    setRankUsrInfo(diligenceList.get(2), mQmiv_third_headimg, mTv_diligence_third_name, mTv_diligence_third_quarter, mTv_diligence_third_score);
                }
            } else {
                isfiter = true;
                mLl_rank.setVisibility(View.GONE);
            }
            // Removes the three podium rows from the front, so with 7 rows the adapter gets rows 4
            // to 7.
            if (diligenceList.size() >= 4) {
                diligenceList.remove(0);
                diligenceList.remove(0);
                diligenceList.remove(0);
            }
        } else {
            mLl_rank.setVisibility(View.GONE);
        }

        // The adapter receives the possibly shortened list and the possibly updated flag; the
        // sort_int values written above travel with the rows.
        mAdapter.bindData(diligenceList, isfiter);

        // The empty view appears only when neither podium nor list has anything to show.
        if (mLl_rank.getVisibility() == View.GONE && diligenceList.size() == 0) {
            mEmpty_view.setVisibility(View.VISIBLE);
        } else {
            mEmpty_view.setVisibility(View.GONE);
        }
    }

    /**
     * Fills one podium slot from a row; for the second and third slots it also picks the medal
     * image from the shared rank so ties show equal medals.
     */
    private void setRankUsrInfo(Map<String, Object> rankMap, QMUIRadiusImageView headImgView, TextView
            userNameView, TextView quarterView, TextView quarterMoneyView) {
        String gender = JsonUtils.getMapStr(rankMap, "gender");
        String head_pic = JsonUtils.getMapStr(rankMap, "head_pic");
        String accountscore = JsonUtils.getMapStr(rankMap, "accountscore");
        String quarter_desc = JsonUtils.getMapStr(rankMap, "quarter_desc");
        String realname = JsonUtils.getMapStr(rankMap, "realname");
        String sort_int = JsonUtils.getMapStr(rankMap, "sort_int");

        // If the second row tied with the first (sort_int "1") it gets the first medal; e.g.
        // scores 100, 100, 90 give ranks 1, 1, 3, so the second slot shows img_first and the third
        // keeps img_third.
        if (headImgView==mQmiv_second_headimg){
            iv_second.setImageResource(R.drawable.img_second);
            if ("1".equals(sort_int)){
                iv_second.setImageResource(R.drawable.img_first);
            }
        }

        // The third slot can show the first, second or third medal depending on how many rows
        // above it share its score.
        if (headImgView==mQmiv_third_headimg){
            iv_third.setImageResource(R.drawable.img_third);
            if ("1".equals(sort_int)){
                iv_third.setImageResource(R.drawable.img_first);
            }
            if ("2".equals(sort_int)){
                iv_third.setImageResource(R.drawable.img_second);
            }
        }

        IconUtils.setUserHeadImg(headImgView, gender, head_pic);
        userNameView.setText(realname);
        quarterView.setText(quarter_desc);
        // A missing score is shown as 0 through checkValTo0, followed by the points unit.
        quarterMoneyView.setText(StringUtil.checkValTo0(accountscore) + "分");
    }


    /****************************************************点击事件********************************************************/
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Previous step reads last_month (as year-month) or last_day from the last reply's
        // dateRow; a month value without a dash leaves year and month unchanged, yet the list
        // still reloads.
        if (v == mLl_pre_month) {
            if ("1".equals(scene)) {
                String last_month = JsonUtils.getMapStr(mDateRow, "last_month");
                if (last_month.contains("-")) {
                    year = last_month.split("-")[0];
                    month = last_month.split("-")[1];
                }
            } else {
                date = JsonUtils.getMapStr(mDateRow, "last_day");
            }
            // Relabel before reloading so the bar and the hidden or shown next control match the
            // new period right away.
            configNextView();
            getListData(false);
        }
        // The middle control opens a year-month picker in the monthly view and a day picker
        // otherwise.
        if (v == mLl_month) {
            if ("1".equals(scene)) {
                showYearMonthPop();
            } else {
                showYearMonthDatePop();
            }
        }
        // Next step mirrors the previous step using next_month or next_day from dateRow.
        if (v == mLl_next_month) {
            if ("1".equals(scene)) {
                String next_month = JsonUtils.getMapStr(mDateRow, "next_month");
                if (next_month.contains("-")) {
                    year = next_month.split("-")[0];
                    month = next_month.split("-")[1];
                }
            } else {
                date = JsonUtils.getMapStr(mDateRow, "next_day");
            }
            configNextView();
            getListData(false);
        }
    }

    private DatePop mDatePop;
    private DiligenceDateSelectPopup mDiligenceDateSelectPopup;
    Map<String, Object> mDateRow;

    /**
     * Builds a new picker each time, anchored under the date bar, flipping the arrow icon while it
     * is open.
     */
    private void showYearMonthPop() {
        //年月选择器弹窗
        mDatePop = (DatePop) new XPopup.Builder(this)
                .atView(mLl_month)
                .autoOpenSoftInput(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow() {
                        mIctv_month_arrow.setText(getString(R.string.icon_drop_up_white));
                    }

                    @Override
                    public void onDismiss() {
                        mIctv_month_arrow.setText(getString(R.string.icon_drop_down_white));
                    }
                }).asCustom(new DatePop(this));
        // Show type 3 together with the year-month setters below configures the picker for year
        // and month with the current choice preselected.
        mDatePop.setShowType(3);
        mDatePop.setSelectYearMonthData(year, month, "");
        mDatePop.setActivationYearMonth("" + TimeUtils.getCurrentYear(), "" + TimeUtils.getCurrentMonthStr());
        mDatePop.show();
        // 点击改完年月
        mDatePop.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                Map<String, String> dateMap = (Map<String, String>) obj;
                year = dateMap.get("year");
                month = dateMap.get("month");
                mTv_month.setText(year + "-" + month);
                getListData(false);
                configNextView();
            }
        });
    }

    /**
     * The day picker is built once and reused; its arguments are passed as "2", "2005-01-01",
     * today's date and "2".
     */
    private void showYearMonthDatePop() {
        //日期选择器弹窗
        if (mDiligenceDateSelectPopup == null) {
            mDiligenceDateSelectPopup = (DiligenceDateSelectPopup) new XPopup.Builder(this)
                    .asCustom(new DiligenceDateSelectPopup(this, "2", "2005-01-01", DayUtils.getCurrDate(), "2"));
        }
        mDiligenceDateSelectPopup.show();
        // The callback is attached again on every open; the picked value is cast to a Joda
        // LocalDate.
        mDiligenceDateSelectPopup.navigateToCallBack(new onNavigateToCallBack() {
            @Override
            public <T> T onNavigateTo(T o) {
                LocalDate localDate = (LocalDate) o;
                // Joda LocalDate.toString gives the ISO yyyy-MM-dd form, the same shape the daily
                // query and isToday receive.
                date = localDate.toString();
                getListData(false);
                configNextView();
                mDiligenceDateSelectPopup.dismiss();
                return null;
            }
        });
    }


    /**
     * These maps are reused across filter openings; the screenValue maps hold the last filter
     * result so the filter screen can show it again.
     */
    HashMap<String, Boolean> functionMap = new HashMap<>();
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, String> month_screenValue = new HashMap<>();
    HashMap<String, String> day_screenValue = new HashMap<>();

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Handles the filter screen's result; the posted data decides whether a department or
        // account filter applies, or whether filters are cleared.
        if (event.getCode() == EC.CRM.DILIGENCE_LIST_FILTER) {
            HashMap<String, String> backScreenData = (HashMap<String, String>) event.getData();
            if (null != backScreenData) {
                // A scene key marks an active filter; scene "2" carries a department in target_id
                // and "1" carries an account in account_id.
                if (backScreenData.containsKey("scene")) {
                    isfiter = true;
                    // This local scene comes from the event and leaves the screen's own scene
                    // field unchanged.
                    String scene = "" + backScreenData.get("scene");
                    if ("2".equals(scene)) {
                        month_screenValue.clear();
                        month_screenValue.putAll(backScreenData);
                        month_target_department_id = "" + month_screenValue.get("target_id");
                        month_target_account_id = "";

                        day_screenValue.clear();
                        day_screenValue.putAll(backScreenData);
                        day_target_department_id = "" + day_screenValue.get("target_id");
                        day_target_account_id = "";
                    }
                    if ("1".equals(scene)) {
                        month_screenValue.clear();
                        month_screenValue.putAll(backScreenData);
                        month_target_account_id = "" + month_screenValue.get("account_id");
                        month_target_department_id = "";

                        day_screenValue.clear();
                        day_screenValue.putAll(backScreenData);
                        day_target_account_id = "" + day_screenValue.get("account_id");
                        day_target_department_id = "";
                    }
                } else {
                    // A result without scene clears every filter value and returns to the podium
                    // layout.
                    isfiter = false;
                    month_screenValue.clear();
                    month_target_department_id = "";
                    month_target_account_id = "";

                    day_screenValue.clear();
                    day_target_department_id = "";
                    day_target_account_id = "";
                }
            }
            // Also runs when the event data is null, reloading with whatever isfiter currently
            // holds.
            getListData(isfiter);
        }
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        //筛选
        functionMap.put("isNeedDepartment", true);
        // The filter screen is asked to offer a department choice and is handed the saved values
        // for the current scene.
        allData.put("functionMap", functionMap);
        if ("1".equals(scene)) {
            allData.put("screenValue", month_screenValue);
        } else {
            allData.put("screenValue", day_screenValue);
        }
        Bundle bundle = new Bundle();
        // The filter screen posts its result back with this event code, which receiveEvent
        // matches.
        bundle.putInt("event_code", EC.CRM.DILIGENCE_LIST_FILTER);
        bundle.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", bundle);
    }


    @Override
    protected void onToolbarRight2ClickListener(View v) {
        super.onToolbarRight2ClickListener(v);
        // The share image is a screenshot of the whole window including the status bar.
        Bitmap bigView = ScreenUtil.getInstance().snapShotWithStatusBar(this);

        // LinkedTreeMap keeps insertion order, so the share sheet lists the WeChat target before
        // the Moments target.
        Map<String, Object> wx = new LinkedTreeMap<>();
        Map<String, Object> wx_friend = new LinkedTreeMap<>();
        Map<String, Object> sharesMap = new LinkedTreeMap<>();
        wx.put("text", "微信");
        wx.put("image_int", R.drawable.img_wechat);
        sharesMap.put("wx", wx);
        wx_friend.put("text", "朋友圈");
        wx_friend.put("image_int", R.drawable.img_wechat_moments);
        sharesMap.put("wx_friend", wx_friend);
        ShareUtils.showSharePicPop(this, sharesMap, bigView);
    }
}
