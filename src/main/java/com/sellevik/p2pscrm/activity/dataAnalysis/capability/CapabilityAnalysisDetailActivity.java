/*
 * Shows the capability analysis detail for one quarter_id: a pager of three radar-chart fragments,
 * a user header, a paged warning-content list, and a chain of warning dialogs. initData must run
 * first, because analyseTable, contentPage, dialogList and clickDialog all send quarter_id. The
 * radar response fills the pager and the date label. The content response fills the header and the
 * list, sharing a page counter with pull-to-refresh and load-more. showWarningDialog and
 * clickDialog alternate, so each confirmed dialog is reported to the server before the next one is
 * shown.
 */
package com.sellevik.p2pscrm.activity.dataAnalysis.capability;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.sellevik.p2psbase.adapter.MainPagerAdapter;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.model.ToolBarOptions;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.dataAnalysis.capability.adapter.CapabilityAnalysisDetailAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.dialog.ImageTxtTipsDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.view.HorizontalDotNavigation;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 类描述： 能力分析详情
 */
@Route(path = "/p2pscrm/activity/dataAnalysis/capability/CapabilityAnalysisDetail")
public class CapabilityAnalysisDetailActivity extends BaseActivity {

    private ViewPager mVp_analysis_chart;
    private TextView mTv_data_time;
    private HorizontalDotNavigation mDot_radar_chart;
    private QMUIRadiusImageView mQmiv_app_auth_headimg;
    private IconTextView mIctv_analysis_username;
    private IconTextView mIctv_analysis_user_dep;
    private TextView mTv_warning;
    private P2PSRecyclerView mPrcl_warning;
    private SmartRefreshLayout mSmr_waining_detail;
    private View mEmpty_view, mRadar_empty_view;

    private CapabilityAnalysisDetailAdapter mDetailAdapter;
    /**
     * List page sent to contentPage: reset to 1 by refresh and by the empty-view button, and
     * incremented by load-more.
     */
    private int page = 1;
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    /**
     * Read from the intent extras in initData; it stays null when no bundle was passed and is then
     * sent as-is.
     */
    private String quarter_id;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_capability_analysis_detail;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
        // These requests run after initData so that quarter_id is already set.
        getRadarData();
        getContentData(null);
        //获取弹框数据
        getDialogData();
    }

    private void findView() {
        mVp_analysis_chart = (ViewPager) f(R.id.vp_analysis_chart);
        mTv_data_time = (TextView) f(R.id.tv_data_time);
        mDot_radar_chart = (HorizontalDotNavigation) f(R.id.dot_radar_chart);
        mQmiv_app_auth_headimg = (QMUIRadiusImageView) f(R.id.qmiv_app_auth_headimg);
        mIctv_analysis_username = (IconTextView) f(R.id.ictv_analysis_username);
        mIctv_analysis_user_dep = (IconTextView) f(R.id.ictv_analysis_user_dep);
        mTv_warning = (TextView) f(R.id.tv_warning);
        mPrcl_warning = (P2PSRecyclerView) f(R.id.prcl_warning);
        mSmr_waining_detail = (SmartRefreshLayout) f(R.id.smr_waining_detail);
        mEmpty_view = f(R.id.empty_view);
        mRadar_empty_view = f(R.id.radar_empty_view);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if(bundle != null){
            String title = bundle.getString("title");
            quarter_id = bundle.getString("quarter_id");
            configToobar(title);
        }
        // Runs whether or not a bundle was passed, so the radar empty view is always prepared.
        initEmptyView();
    }

    private void initEmptyView() {
        // The radar empty view reuses the widget library's empty layout ids; its image and text
        // are set once here.
        ImageView iv_comp_empty = (ImageView)mRadar_empty_view.findViewById(com.sellevik.p2pswidget.R.id.iv_comp_empty);
        TextView tv_comp_empty_tips = (TextView)mRadar_empty_view.findViewById(com.sellevik.p2pswidget.R.id.tv_comp_empty_tips) ;
        Glide.with(mContext).load(R.drawable.img_default_noassessment).into(iv_comp_empty);//设置默认页面的图片
        tv_comp_empty_tips.setText("暂无数据");
    }

    private void initEvent() {
        mDetailAdapter = new CapabilityAnalysisDetailAdapter(this);
        mPrcl_warning.setAdapter(mDetailAdapter);
        mSmr_waining_detail.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getContentData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull refresh reloads the radar too and restarts the list at page 1, while
                // load-more only fetches the next list page.
                getRadarData();
                page = 1;
                getContentData(refreshLayout);
            }
        });
        mPrcl_warning.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int event, @NonNull Bundle bundle) {
                // The empty-view button retries from page 1 without a refresh layout.
                page = 1;
                getContentData(null);
            }
        });
    }

    private void configToobar(String title) {
        ToolBarOptions mToolBarOptions = new ToolBarOptions();
        mToolBarOptions.toolbarBgId = R.color.transparent;
        mToolBarOptions.toolbarTextColorId = R.color.base_text_black_color;
        mToolBarOptions.titleString = title;
        mToolBarOptions.isNeedBack = true;
        // The right button text is empty, and onToolbarRightClickListener here only calls super.
        mToolBarOptions.rightButtonString = "";
        setToolbar(R.id.toolbar, mToolBarOptions);
    }


    //获取雷达图数据
    private void getRadarData() {
        HashMap<String, Object> map = new HashMap<>();
        // Year and month are sent empty; the response's dateRow supplies the three year/month
        // pairs used for the chart pages.
        map.put("year", "");
        map.put("month", "");
        map.put("target_quarter_id", quarter_id);
        // false is passed in place of a refresh layout, unlike getContentData.
        baseAPiFactory(createObservable(CrmRetrofitService.class).analyseTable(BodyUtils.formAesBody(map)), false, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String message, String data) {
                // The response is parsed before the status is checked, so even on a non-zero
                // status the empty view and date label are updated from whatever data holds.
                Map<String, Object> map = JsonUtils.jsonToMap(data);
                Map<String, Object> dateRow = JsonUtils.getMap(map, "dateRow");
                ArrayList<Map<String, Object>> optionItemList = JsonUtils.getArray(map, "optionItemList");
                if (status != 0) {
                    ToastUtils.normal(message);
                }
                // With no option items, the radar empty view is shown and the pager is not
                // configured.
                if(optionItemList.size() == 0){
                    mRadar_empty_view.setVisibility(View.VISIBLE);
                }else{
                    configRadarChart(dateRow);
                    mRadar_empty_view.setVisibility(View.GONE);
                }
                // The label starts on the newest period, formatted as "<one_year>-<one_month>月",
                // matching page 2, which configRadarChart selects first.
                mTv_data_time.setText( JsonUtils.getMapStr(dateRow, "one_year") + "-" + JsonUtils.getMapStr(dateRow, "one_month") + "月");
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    //获取预警内容数据
    private void getContentData(RefreshLayout refreshLayout) {
        mPrcl_warning.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("target_quarter_id", quarter_id);
        baseAPiFactory(createObservable(CrmRetrofitService.class).contentPage(BodyUtils.formAesBody(map)), refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onNext(int status, String message, String data) {
                if (page == 1) {
                    dataList.clear();
                }
                // totalCount stays 0 on a failed status, so the header then reads 0 items.
                int totalCount = 0;
                if (status == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    // Response shape: "row" feeds the user header, and "list" is an object holding
                    // the "list" array and "totalCount".
                    Map<String, Object> row = JsonUtils.getMap(map, "row");
                    Map<String, Object> list = JsonUtils.getMap(map, "list");
                    ArrayList<Map<String, Object>> listList = JsonUtils.getArray(list, "list");
                    totalCount = JsonUtils.getMapInt(list, "totalCount");
                    dataList.addAll(listList);
                    configUserInfo(row);
                }
                mTv_warning.setText("预警内容(" + totalCount + "条)");
                mDetailAdapter.bindData(dataList);
            }

            @Override
            public void onTimeOut(Throwable throwable) {
                // A timeout swaps in the timeout model; the next getContentData call restores the
                // default empty model.
                mPrcl_warning.setEmptyView(mEmpty_view, getTimeOutViewModel());
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private void configUserInfo(Map<String, Object> row) {
        String realname = JsonUtils.getMapStr(row, "realname");
        String head_pic = JsonUtils.getMapStr(row, "head_pic");
        String department_name = JsonUtils.getMapStr(row, "department_name");
        String quarter_name = JsonUtils.getMapStr(row, "quarter_name");
        int gender = JsonUtils.getMapInt(row, "gender");

        // Gender is passed as a string, together with quarter_id, to IconUtils for the head image.
        IconUtils.setCapabilityHeadImg(mQmiv_app_auth_headimg, head_pic, gender + "", quarter_id);
        mIctv_analysis_username.setText(realname);
        mIctv_analysis_user_dep.setText(department_name + "/" + quarter_name);
    }

    private void configRadarChart(Map<String, Object> dateRow) {
        // Three dots for three pages; initDotNavigation selects dot 2 to match setCurrentItem(2)
        // below.
        initDotNavigation(3);
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        //最新一年
        RadarChartFragment oneFragment = new RadarChartFragment(this, mTv_data_time, quarter_id, JsonUtils.getMapStr(dateRow, "one_year"), JsonUtils.getMapStr(dateRow, "one_month"));
        //往前推一年
        RadarChartFragment twoFragment = new RadarChartFragment(this, mTv_data_time, quarter_id, JsonUtils.getMapStr(dateRow, "two_year"), JsonUtils.getMapStr(dateRow, "two_month"));
        //往前推两年
        RadarChartFragment threeFragment = new RadarChartFragment(this, mTv_data_time, quarter_id, JsonUtils.getMapStr(dateRow, "three_year"), JsonUtils.getMapStr(dateRow, "three_month"));
        //添加到集合里
        fragments.add(threeFragment);
        // Pages are added oldest first, so index 0 is the "three" period and index 2 the newest
        // "one" period, and swiping back goes back in time.
        fragments.add(twoFragment);
        fragments.add(oneFragment);
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        mVp_analysis_chart.setAdapter(adapter);
        //默认显示最新的一年
        mVp_analysis_chart.setCurrentItem(2);

        mVp_analysis_chart.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dot and the label in step with the page: position 0 uses the three_
                // keys, 1 the two_ keys and 2 the one_ keys of dateRow.
                setDotNavigation(position);
                switch (position) {
                    case 0:
                        mTv_data_time.setText(JsonUtils.getMapStr(dateRow, "three_year") + "-" + JsonUtils.getMapStr(dateRow, "three_month") + "月");
                        break;
                    case 1:
                        mTv_data_time.setText(JsonUtils.getMapStr(dateRow, "two_year") + "-" + JsonUtils.getMapStr(dateRow, "two_month") + "月");
                        break;
                    case 2:
                        mTv_data_time.setText(JsonUtils.getMapStr(dateRow, "one_year") + "-" + JsonUtils.getMapStr(dateRow, "one_month") + "月");
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void getDialogData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("target_quarter_id", quarter_id);
        baseAPiFactory(createObservable(CrmRetrofitService.class).dialogList(BodyUtils.formAesBody(map)), false, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String message, String data) {
                if (status == 0) {
                    // The data is a JSON array of dialog entries; the chain starts at index 0.
                    ArrayList<Map<String, Object>> warningDialogData = JsonUtils.jsonToList(data);
                    showWarningDialog(warningDialogData, 0);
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
     * The argument sets the number of dots, but the selection always starts at dot 2.
     */
    public void initDotNavigation(int index) {
        mDot_radar_chart.setLenght(index);
        mDot_radar_chart.setSelected(2);
    }

    public void setDotNavigation(int position) {
        mDot_radar_chart.setSelected(position);
    }


    /**
     * 预警信息弹框
     * @param dialogData 多条弹框数据
     * @param index 每页显示的弹框
     */
    private void showWarningDialog( final ArrayList<Map<String, Object>> dialogData, final int index){
        // Stays an empty map when index is past the end of dialogData.
        Map<String,Object> dialogData1 = new LinkedHashMap<>();

        if(dialogData.size() > 0){
            if(dialogData.size() > index){
                dialogData1 = dialogData.get(index);
            }
            final String warnString = JsonUtils.getMapStr(dialogData1, "content");
            int warningId = JsonUtils.getMapInt(dialogData1, "crm_warning_content_id");
            final int nature = JsonUtils.getMapInt(dialogData1, "nature");

            // A dialog is shown only when the id read is not -1.
            if(warningId != -1){

                // Rebuilt for each dialog; it is a field because the close listener reads it at
                // click time.
                warin_id = new StringBuilder();
                // From index 2 on, the ids of every entry at position 2 or later are joined with
                // commas, while only the entry's own content is shown. For example, with five
                // entries, dialog 0 reports id 0, dialog 1 reports id 1, and dialog 2 reports ids
                // 2, 3 and 4 together.
                if(index >= 2){
                    for (int i = 0; i < dialogData.size(); i++) {
                        if(i >= 2){
                            //根据每条数据里的warning_id去点击事件
                            int warning_id = JsonUtils.getMapInt(dialogData.get(i), "crm_warning_content_id");
                            StringUtil.append(warin_id, warning_id + "", ",");
                        }
                    }
                }else{
                    StringUtil.append(warin_id, warningId + "", ",");
                }

                // Confirm reports the id(s) and may chain to the next dialog; either choice
                // dismisses. Cancelling ends the chain because nothing else calls
                // showWarningDialog.
                ImageTxtTipsDialog imageTxtTipsDialog = new ImageTxtTipsDialog(this, R.style.dialog, new OnCloseListener() {
                    @Override
                    public void onClick(AppCompatDialog dialog, boolean confirm) {
                        if (confirm) {
                            //判断弹框点击事件
                            clickDialog( warin_id.toString(), index, dialogData);
                        }
                        dialog.dismiss();
                    }
                }).setDialogContent(warnString)
                        .setDialogImg(nature == 1 ? R.drawable.img_early_warning : R.drawable.img_praise);
                // Touches outside the dialog do not dismiss it, so the user must choose a button.
                imageTxtTipsDialog.setCanceledOnTouchOutside(false);
                imageTxtTipsDialog.show();
            }
        }
    }

    private void clickDialog(final String warin_id, final int index, final ArrayList<Map<String, Object>> dialogData){
        // i is the next dialog index; the chain continues only while i < 3, so at most three
        // dialogs appear, indexes 0, 1 and 2.
        int i = index + 1;
        HashMap<String, Object> map = new HashMap<>();
        // The value may be a single id or a comma-joined list of ids, as built in
        // showWarningDialog.
        map.put("crm_warning_content_id", warin_id + "");
        baseAPiFactory(createObservable(CrmRetrofitService.class).clickDialog(BodyUtils.formAesBody(map)), false, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String message, String data) {
                // A non-zero status stops the chain.
                if(status == 0){
                    //如果全部点击处理循环退出
                    if(i < 3){
                        //获取下一个的数据
                        showWarningDialog(dialogData, i);
                    }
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
    protected void onToolbarRightClickListener(View toolbarRightButton) {
        super.onToolbarRightClickListener(toolbarRightButton);
    }

    /**
     * Id string for the dialog currently on screen: written in showWarningDialog and read in its
     * close listener.
     */
    private StringBuilder warin_id;

}
