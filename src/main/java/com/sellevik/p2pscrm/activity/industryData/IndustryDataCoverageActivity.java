/*
 * Shows an industry coverage-rate web page inside an embedded web view, with a separate filter for
 * each tab. The intent's "class" value chooses the toolbar background, the tab labels and the tip
 * text, and it later becomes part of the page address. Two actions share one path: selecting a tab
 * and receiving a filter result. In both, screenData turns that tab's stored filter map into
 * province and product fields, getUrl builds the address from those fields, and loadUrl reloads
 * the page. tab_screenValue keeps each tab's own filter map, so switching tabs brings back that
 * tab's last choice.
 */
package com.sellevik.p2pscrm.activity.industryData;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.DslTabLayoutConfig;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2psbase.core.BaseAgentWebViewActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.just.agentweb.AgentWeb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

@Route(path = "/p2pscrm/activity/industryData/IndustryDataCoverageActivity")
public class IndustryDataCoverageActivity extends BaseAgentWebViewActivity {

    AgentWeb agentWeb;

    private LinearLayout mLl_base_top_bg;
    private DslTabLayout mTb_base_list;
    private LinearLayout mLlAgentWeb;

    private TextView mTv_tips;

    private TextView mTv_tab1;
    private TextView mTv_tab2;
    private TextView mTv_tab3;
    private TextView mTv_tab4;


    private String province_id = "";
    private String province = "";  //省份名称，
    /**
     * Defaults to "2", but initData replaces it with the intent's "class" value whenever intent
     * data is present.
     */
    private String cls = "2";
    /**
     * One-based tab number as a string ("1" to "4"); it is both the key into tab_screenValue and
     * the last path segment of the page address.
     */
    private String tab_index = "1";

    /**
     * Reused on every filter click: each click overwrites the same keys and hands the whole map to
     * the filter page.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();

    Map<String, Object> tab_screenValue = new HashMap<>();   //key为tab_index，每个key下是筛选的条件
    Map<String, Object> goodsList = new HashMap<>();


    private String goods_id = "";


    @Override
    public void prepareActivity() {
        // findView must run first because initData and initEvent write to the views it looks up;
        // initData sets cls before initEvent wires up tab changes, which build the address from
        // cls.
        setImmersiveStatusBar(IndustryDataCoverageActivity.this, true);
        findView();
        initData();
        initEvent();
    }


    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mTb_base_list = (DslTabLayout) f(R.id.tb_base_list);
        mLlAgentWeb = (LinearLayout) f(R.id.ll_agentweb_p2ps_industry);

        mTv_tips = (TextView) f(R.id.tv_tips);
        mTv_tab1 = (TextView) f(R.id.tv_tab1);
        mTv_tab2 = (TextView) f(R.id.tv_tab2);
        mTv_tab3 = (TextView) f(R.id.tv_tab3);
        mTv_tab4 = (TextView) f(R.id.tv_tab4);
        
        mTv_tips.setSelected(true);
    }


    private void initData() {
        Bundle data = getIntentData();
        if (data != null) {
            String title = data.getString("title");
            cls = data.getString("class");


            initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 3), title, getString(R.string.icon_screen_white), "", mLl_base_top_bg);
            // Class "1" has only two tabs, so the last two tab views are hidden and the remaining
            // two are stretched to equal width.
            if ("1".equals(cls)) {
                //终端覆盖
                mTv_tab1.setText("终端覆盖率");
                mTv_tab2.setText("流向覆盖率");

                mTv_tab3.setVisibility(View.GONE);
                mTv_tab4.setVisibility(View.GONE);

                mTb_base_list.setItemIsEquWidth(true);
                mTv_tips.setText("覆盖率指终端名称与平台大数据名称相同终端数的比对。数据来源于公开信息，仅供参考。");
            } else {
                mTv_tips.setText("覆盖率指终端名称与平台大数据名称相同终端数的比对。数据来源于统计年鉴，仅供参考。");
            }
        }


        // Seeds an empty filter map for each of the four tab keys; receiveEvent and
        // onToolbarRightClickListener both fetch the current tab's map, and receiveEvent calls
        // clear on it with no null check.
        tab_screenValue.clear();
        tab_screenValue.put("1", new HashMap<String, Object>());
        tab_screenValue.put("2", new HashMap<String, Object>());
        tab_screenValue.put("3", new HashMap<String, Object>());
        tab_screenValue.put("4", new HashMap<String, Object>());
    }



    private void initEvent() {

        //默认加载页面
        initWebView(mLlAgentWeb, "");

        mTb_base_list.configTabLayoutConfig(new Function1<DslTabLayoutConfig, Unit>() {
            @Override
            public Unit invoke(DslTabLayoutConfig dslTabLayoutConfig) {

                dslTabLayoutConfig.setOnSelectIndexChange(new Function4<Integer, List<Integer>, Boolean, Boolean, Unit>() {
                    @Override
                    public Unit invoke(Integer fromIndex, List<Integer> selectIndexList, Boolean reselect, Boolean fromUser) {

                        // Tapping the tab that is already selected does nothing, so the page is
                        // not reloaded.
                        if (!reselect) {
                            //加载url
                            String tag = "";
                            // Converts the zero-based selected index into the one-based key, e.g.
                            // index 2 gives "3".
                            if (selectIndexList.size() >= 1) {
                                tag = tag + (selectIndexList.get(0) + 1);
                            }
                            tab_index = tag;
                            HashMap<String, String> screenValue = (HashMap<String, String>) tab_screenValue.get(tab_index);
                            // The tab's saved filter is applied before the address is built, so
                            // the page opens with this tab's own province and product rather than
                            // those of the tab just left.
                            screenData(screenValue);
                            loadUrl(getUrl());
                        }


                        return null;


                    }
                });


                return null;
            }
        });

    }



    /**
     * 获取url
     *
     * @return
     */
    private String getUrl() {
        //空值以-1占位
        String region = "-1";

        // Empty values become "-1" so the path always has the same number of segments; with no
        // filter set, the province id, province and goods id segments are all "-1".
        String new_goods_id = StringUtil.isEmpty(goods_id) ? region : goods_id;
        String new_cls = cls;
        String new_tab_index = tab_index;
        String new_province_id = StringUtil.isEmpty(province_id) ? region : province_id;
        String new_province = StringUtil.isEmpty(province) ? region : province;

        // Segments follow a fixed order: company, quarter, province id, class, province name,
        // goods id, tab number.
        String url = AppConfig.getPcWebUrl() + "#/wap/industryAnalysis/coverageRate/" + AppConfig.getCompanyId() + "/" + AppConfig.getQuarterId() + "/" + new_province_id + "/" + new_cls +"/" + new_province + "/" + new_goods_id + "/" + new_tab_index;
        LogUtils.normal("行业数据覆盖url===》" + url);
        return url;
    }



    /**
     * 点击右边筛选
     * @param view
     */
    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        //不同的tab使用各自的筛选值
        HashMap<String, String> screenValue  = (HashMap<String, String>) tab_screenValue.get(tab_index);
        // The first time a tab's filter is opened its map is empty, so it is seeded with an empty
        // province id and the nationwide label, which screenData treats as no province.
        if (screenValue != null && screenValue.size() == 0) {
            screenValue.put("province_id", "");
            screenValue.put("pcititle", "全国");
        }


        //是否需要显示区域
        functionMap.put("isNeedArea", false);
        //是否显示品种
        functionMap.put("isNeedGoods", true);
        // Several products can be picked at once.
        goodsList.put("isSingle", false);
        allData.put("goodsList", goodsList);

        //只能选省
        functionMap.put("only_province", true);
        functionMap.put("isAllProvince", true);
        functionMap.put("isSingleProvince", false);

        allData.put("functionMap", functionMap);
        // Passes the current tab's own filter map, so the filter page opens with that tab's
        // previous choice.
        allData.put("screenValue", screenValue);


        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        bundle.putInt("event_code", EC.CRM.INDUSTRY_DATA_COVERAGE_FILTER);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Only handles results that carry the code passed to the filter page as event_code.
        if (event.getCode() == EC.CRM.INDUSTRY_DATA_COVERAGE_FILTER) {
            if (event.getData() != null) {

                HashMap<String, String> screen = (HashMap<String, String>) event.getData();
                if (screen != null) {
                    HashMap<String, String> selectTabScreen = (HashMap<String, String>) tab_screenValue.get(tab_index);
                    // The stored map is emptied and refilled in place rather than replaced, so the
                    // entry in tab_screenValue still holds the new filter when the user comes back
                    // to this tab.
                    selectTabScreen.clear();
                    selectTabScreen.putAll(screen);  //存储该tab下面的筛选值

                    screenData(screen);

                    loadUrl(getUrl());
                }
            }
        }
    }


    private void screenData(HashMap<String, String> screen) {

        // All three are reset on every call, so a tab without a province or product choice shows
        // none, not the previous tab's.
        province_id = "";
        province = "";
        goods_id = "";
        // A province counts only when the map has a province_id key, and a title containing the
        // nationwide label clears both fields; e.g. province_id "" with title "全国" leaves both
        // empty, and the address then uses "-1".
        if (screen.containsKey("province_id")) {
            province_id = province_id + screen.get("province_id");
            province = "" + screen.get("pcititle");
            if (province.contains("全国")) {
                province_id = "";
                province = "";
            }
            if (!province_id.contains(",") && StringUtil.isNotEmpty(province_id) && "2".equals(cls)) {  //只在cls为2时处理
                province_id = province_id + new Random().nextInt(10000);
            }
        }

        // Without a goods_id key the product stays empty.
        if (screen.containsKey("goods_id")) {
            goods_id = screen.get("goods_id");  //品种id,
        }
    }



    @Override
    public int bindLayoutID() {
        return R.layout.activity_industry_data_coverage;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
