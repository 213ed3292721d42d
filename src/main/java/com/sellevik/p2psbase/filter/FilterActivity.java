/*
 * Builds a filter screen whose tabs are chosen at runtime from the "functionMap" inside the
 * intent's "allData" map, where the presence of a key enables a filter fragment shown as a
 * ViewPager page. initView reads the intent, then creates and seeds each enabled fragment. It
 * registers the fragment in fragmentMaps and appends its tab label to nameList in the same order,
 * then wires the pager and tabs. On confirm, onClick collects each fragment's getData into allData
 * and merges their "screenValue" maps into one result. It stops with a toast if any fragment
 * returned "toast_tips", otherwise it posts the result on the event bus and finishes; cancel
 * clears every fragment.
 */
package com.sellevik.p2psbase.filter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.adapter.MainPagerAdapter;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.StackManager;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.filter.fragment.AbnormalFragment;
import com.sellevik.p2psbase.filter.fragment.AreaFragment;
import com.sellevik.p2psbase.filter.fragment.BaseFilterFragment;
import com.sellevik.p2psbase.filter.fragment.CategoryFragment;
import com.sellevik.p2psbase.filter.fragment.DepartmentFragment;
import com.sellevik.p2psbase.filter.fragment.DepartmentLabelFragment;
import com.sellevik.p2psbase.filter.fragment.ExamineTimeFragment;
import com.sellevik.p2psbase.filter.fragment.FilterGoodsCategoryFragment;
import com.sellevik.p2psbase.filter.fragment.GoodsCategoryFragment;
import com.sellevik.p2psbase.filter.fragment.GoodsFragment;
import com.sellevik.p2psbase.filter.fragment.KrrpGoodsCategoryFragment;
import com.sellevik.p2psbase.filter.fragment.OtherFragment;
import com.sellevik.p2psbase.filter.fragment.PeopleFragment;
import com.sellevik.p2psbase.filter.fragment.QuestionStatusFragment;
import com.sellevik.p2psbase.filter.fragment.SelfReportGoodsFragment;
import com.sellevik.p2psbase.filter.fragment.YearMonthFragment;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/p2psbase/filter/filter")
public class FilterActivity extends BaseActivity {
    /**
     * Container for the toolbar background; passed to both initGeneralToolbar calls.
     */
    private LinearLayout mLlBaseTopBg;
    private TabLayout ptbFilterTab;//tab
    /**
     * Custom-view tabs built by setTabs, kept so they can be re-added after removeAllTabs.
     */
    private ArrayList<TabLayout.Tab> mTabs = new ArrayList<>(); //tab
    private SmartRefreshLayout smrVpFilterRefresh;
    private ViewPager vpFilter;//显示的内容
    /**
     * Event code for the result event; 0 (the default when the intent lacks it) makes onClick fall
     * back to FilterContants.FILTER.
     */
    private int mEvent_code;
    /**
     * Keyed by the functionMap flag that enabled each fragment; Gson's LinkedTreeMap iterates in
     * insertion order, so this order sets both the pager page order and the order results are
     * collected in onClick.
     */
    private LinkedTreeMap<String, BaseFilterFragment> fragmentMaps = new LinkedTreeMap<>();   //fragment

    //返回的内容
    HashMap<String, String> screenValue = new HashMap<>();
    private HashMap<String, Object> allData; //所有返回的数据,在进来的时候由功能提供
    /**
     * Keys in this map only need to be present to enable a tab; values are read only for
     * "isNeedDepartment" and the area options.
     */
    private HashMap<String, Boolean> functionMap = new HashMap<>();//接口
    private Map<String, Object> functionData = new LinkedTreeMap<>();//数据

    //fragment
    private GoodsFragment goodsFragment = new GoodsFragment();//产品
    private FilterGoodsCategoryFragment goodsFragment2 = new FilterGoodsCategoryFragment();//产品
    private KrrpGoodsCategoryFragment mKrrpGoodsFragment = new KrrpGoodsCategoryFragment();//产品
    private GoodsCategoryFragment mGoodsCategoryFragment = new GoodsCategoryFragment(); //产品
    private SelfReportGoodsFragment mSelfReportGoodsFragment = new SelfReportGoodsFragment(); //产品
    private PeopleFragment peopleFragment = new PeopleFragment(); //人员
    private AreaFragment areaFragment = new AreaFragment();//地区
    private OtherFragment otherFragment = new OtherFragment();//其他
    private CategoryFragment mCategoryFragment = new CategoryFragment();//分类
    private YearMonthFragment mYearMonthFragment = new YearMonthFragment(this);//年月
    private QuestionStatusFragment mQuestionStatusFragment = new QuestionStatusFragment(this);//提问状态
    private AbnormalFragment abnormalFragment = new AbnormalFragment(this);//异常条件
    private DepartmentFragment departmentFragment = new DepartmentFragment(true, "");//部门人员
    /**
     * The second argument names the time variant; initView swaps it for "isNeedOrderTime" or
     * "isNeedQuestionTime" when those flags are present.
     */
    private ExamineTimeFragment mExamineTimeFragment = new ExamineTimeFragment(this, "isNeedExamineTime");
    //参数:考核时间、提问时间

    private ArrayList<String> nameList = new ArrayList<>(); //显示的tab名称

    /**
     * Layout resource inflated by BaseActivity for this screen.
     */
    @Override
    public int bindLayoutID() {
        return R.layout.activity_filter;
    }

    /**
     * BaseActivity setup hook; all view and fragment setup happens in initView.
     */
    @Override
    public void prepareActivity() {
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        this.mLlBaseTopBg = (LinearLayout) findViewById(R.id.ll_base_top_bg);
        // Sets a fixed default title first; it is replaced below when the intent carries a title.
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "筛选","","",this.mLlBaseTopBg);
        setImmersiveStatusBar(this, true);
        vpFilter = (ViewPager) findViewById(R.id.vp_filter);
        smrVpFilterRefresh = (SmartRefreshLayout) findViewById(R.id.smr_vp_filter_refresh);
        // Refresh layout is only a container here: both pull-to-refresh and load-more are turned
        // off.
        smrVpFilterRefresh.setEnableLoadMore(false);
        smrVpFilterRefresh.setEnableRefresh(false);
        ptbFilterTab = (TabLayout) findViewById(R.id.ptb_filter_tab);
        // Both buttons route to this activity's onClick, which switches on the view id.
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        // A missing intent bundle becomes an empty Bundle so every lookup below returns its
        // default instead of failing.
        Bundle intent = getIntentData();
        if (intent == null) {
            intent = new Bundle();
        }
        String title = intent.get("title") + "";
        mEvent_code = intent.getInt("event_code", 0);
        // Caller-supplied data; null is replaced with an empty map further down so later
        // containsKey calls are valid.
        allData = (HashMap<String, Object>) intent.getSerializable("allData");

        if (StringUtil.isNotEmpty(title)) {
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, "", "", this.mLlBaseTopBg);
        }


        // When true, the tab strip is hidden but the pages are still set on the pager.
        boolean isNoTab = intent.getBoolean("isNoTab", false);//是否显示tab

        //初始化fragment
        if (allData == null) {
            allData = new HashMap<>();
        }
        if (allData.containsKey("screenValue")) {
            this.screenValue = (HashMap<String, String>) allData.get("screenValue");

        }


        //筛选接口
        if (allData != null && allData.containsKey("functionMap")) {
            functionMap = (HashMap) allData.get("functionMap");
        }
        //筛选数据
        if (allData != null && allData.containsKey("functionData")) {
            functionData = (HashMap) allData.get("functionData");
        }
        //部门人员
        if (functionMap != null && (functionMap.containsKey("isNeedDepartment") || functionMap.containsKey("isNeedQuestionDepartment"))) {
            boolean isNeedDepartment = Boolean.TRUE.equals(functionMap.get("isNeedDepartment"));
            String departmentSceneType = "";
            if (allData.containsKey("department_scene_type")) {
                // Concatenating onto the empty string turns whatever value was supplied into its
                // text form.
                departmentSceneType = departmentSceneType + allData.get("department_scene_type");
            }
            departmentFragment = new DepartmentFragment(isNeedDepartment, departmentSceneType);
            if (allData.containsKey("departmentList")) {
                departmentFragment.initFragmentData((HashMap<String, Object>) allData.get("departmentList"));

            }
            // 上一个页面变化时清空保存的部门选择
            try {
                // Takes the activity just below this one in the stack and compares its toString
                // with the stored one; when they differ, the saved "departmentMap" selection is
                // reset so choices don't carry over from another caller.
                Activity activity = StackManager.getInstance().getAllActivityStacks().get(StackManager.getInstance().getActivitySize() - 2);
                String lastActivity = SharePreUtil.getString("departmentFragment", mContext, "departmentFragment");
                if (!StringUtil.checkVal(lastActivity).equals(StringUtil.checkVal(activity.toString()))) {
                    SharePreUtil.putString("departmentFragment", mContext, "departmentFragment", activity.toString());
                    SharePreUtil.putString("departmentMap", mContext, "departmentMap", "");
                }
            } catch (Exception e) {
                // Any failure also clears the saved selection, e.g. a stack with a single activity
                // makes the index -1 and the get throws.
                SharePreUtil.putString("departmentMap", mContext, "departmentMap", "");
            }
            // Each fragment receives the full caller data via putData, in addition to its own list
            // passed through initFragmentData.
            departmentFragment.putData(allData);
            // Stored under "isNeedDepartment" even for the question variant, so its result lands
            // in allData under that key.
            fragmentMaps.put("isNeedDepartment", departmentFragment);
            if (functionMap.containsKey("isNeedQuestionDepartment")) {
                nameList.add("提问人员");
            } else {
                nameList.add("部门人员");
            }

        }
        //人员
        if (functionMap != null && functionMap.containsKey("isNeedPeople")) {
            peopleFragment = new PeopleFragment();
            if (allData.containsKey("peopleList")) {
                peopleFragment.initFragmentData((HashMap<String, Object>) allData.get("peopleList"));

            }
            peopleFragment.putData(allData);
            fragmentMaps.put("isNeedPeople", peopleFragment);
            // Uses the same label as the plain department variant.
            nameList.add("部门人员");

        }

        //分类
        if (functionMap != null && functionMap.containsKey("isNeedCategory")) {
            mCategoryFragment = new CategoryFragment();
            if (allData.containsKey("categoryList")) {
                mCategoryFragment.initFragmentData((HashMap<String, Object>) allData.get("categoryList"));

            }
            mCategoryFragment.putData(allData);
            fragmentMaps.put("isNeedCategory", mCategoryFragment);
            nameList.add("所属分类");

        }

        //产品
        if (functionMap != null && functionMap.containsKey("isNeedGoods")) {
            // Each product variant below reads the same "goodsList" entry but is stored under its
            // own flag key, so several product tabs can exist side by side, each labelled the
            // same.
            goodsFragment = new GoodsFragment();
            if (allData.containsKey("goodsList")) {
                goodsFragment.initFragmentData((HashMap<String, Object>) allData.get("goodsList"));

            }
            goodsFragment.putData(allData);

            fragmentMaps.put("isNeedGoods", goodsFragment);
            nameList.add("涉及产品");

        }

        //产品
        if (functionMap != null && functionMap.containsKey("isNeedGoods2")) {
            goodsFragment2 = new FilterGoodsCategoryFragment();
            if (allData.containsKey("goodsList")) {
                goodsFragment2.initFragmentData((HashMap<String, Object>) allData.get("goodsList"));

            }
            goodsFragment2.putData(allData);

            fragmentMaps.put("isNeedGoods2", goodsFragment2);
            nameList.add("涉及产品");

        }

        //产品
        if (functionMap != null && functionMap.containsKey("krrpIsNeedGoods")) {
            mKrrpGoodsFragment = new KrrpGoodsCategoryFragment();
            if (allData.containsKey("goodsList")) {
                mKrrpGoodsFragment.initFragmentData((HashMap<String, Object>) allData.get("goodsList"));

            }
            mKrrpGoodsFragment.putData(allData);

            fragmentMaps.put("krrpIsNeedGoods", mKrrpGoodsFragment);
            nameList.add("涉及产品");

        }

        //产品分类
        if (functionMap != null && functionMap.containsKey("isNeedGoodsCategory")) {
            mGoodsCategoryFragment = new GoodsCategoryFragment();
            if (allData.containsKey("goodsList")) {
                mGoodsCategoryFragment.initFragmentData((HashMap<String, Object>) allData.get("goodsList"));

            }
            mGoodsCategoryFragment.putData(allData);

            fragmentMaps.put("isNeedGoodsCategory", mGoodsCategoryFragment);
            nameList.add("涉及产品");

        }

        //自报产品
        if (functionMap != null && functionMap.containsKey("selfReportIsNeedGoods")) {
            mSelfReportGoodsFragment = new SelfReportGoodsFragment();
            if (allData.containsKey("goodsList")) {
                mSelfReportGoodsFragment.initFragmentData((HashMap<String, Object>) allData.get("goodsList"));

            }
            mSelfReportGoodsFragment.putData(allData);

            fragmentMaps.put("selfReportIsNeedGoods", mSelfReportGoodsFragment);
            nameList.add("涉及产品");

        }

        //省市
        if (functionMap != null && functionMap.containsKey("isNeedArea")) {
            areaFragment = new AreaFragment();
            // The options map is built only when "areaList" or "only_province" is present;
            // "isAllProvince" and "isSingleProvince" are forwarded only inside this case, e.g.
            // "isAllProvince" alone is not passed on.
            if (allData.containsKey("areaList") || functionMap.containsKey("only_province")) {
                HashMap<String, Object> map = new HashMap<>();
                if (functionMap.containsKey("only_province")) {
                    map.put("only_province", functionMap.get("only_province"));
                }
                if (functionMap.containsKey("isAllProvince")) {
                    map.put("isAllProvince", functionMap.get("isAllProvince"));
                }
                if (functionMap.containsKey("isSingleProvince")) {
                    map.put("isSingleProvince", functionMap.get("isSingleProvince"));
                }
                if (allData.containsKey("areaList")) {
                    map.put("areaList", allData.get("areaList"));
                }
                areaFragment.initFragmentData(map);

            }
            areaFragment.putData(allData);

            fragmentMaps.put("isNeedArea", areaFragment);
            nameList.add("地区筛选");

        }

        //年月
        if (functionMap != null && functionMap.containsKey("isNeedYearMonth")) {
            // The year-month fragment gets no initFragmentData call, only the caller data through
            // putData.
            mYearMonthFragment = new YearMonthFragment(this);
            mYearMonthFragment.putData(allData);

            fragmentMaps.put("isNeedYearMonth", mYearMonthFragment);
            nameList.add("时间");

        }
        //时间
        if (functionMap != null && (functionMap.containsKey("isNeedExamineTime") || functionMap.containsKey("isNeedOrderTime") || functionMap.containsKey("isNeedQuestionTime"))) {
            if (functionMap.containsKey("isNeedOrderTime")) {  //订单时间
                nameList.add("订单时间");
                mExamineTimeFragment = new ExamineTimeFragment(this, "isNeedOrderTime");
            } else if (functionMap.containsKey("isNeedQuestionTime")) {    //提问时间
                nameList.add("提问时间");
                mExamineTimeFragment = new ExamineTimeFragment(this, "isNeedQuestionTime");
            } else {    //考核时间
                nameList.add("考核时间");
                mExamineTimeFragment = new ExamineTimeFragment(this, "isNeedExamineTime");
            }


            mExamineTimeFragment.putData(allData);

            fragmentMaps.put("isNeedExamineTime", mExamineTimeFragment);

        }
        //其他
        if (functionMap != null && functionMap.containsKey("isNeedOther")) {
            otherFragment = new OtherFragment();
            if (allData.containsKey("otherList")) {
                otherFragment.initFragmentData((HashMap<String, Object>) allData.get("otherList"));

            }
            otherFragment.putData(allData);

            fragmentMaps.put("isNeedOther", otherFragment);
            nameList.add("其他");
        }

        //提问状态
        if (functionMap != null && functionMap.containsKey("isNeedQuestionStatus")) {
            nameList.add("提问状态");

            mQuestionStatusFragment = new QuestionStatusFragment(this);
            mQuestionStatusFragment.putData(allData);
            fragmentMaps.put("isNeedQuestionStatus", mQuestionStatusFragment);

        }
        //异常条件
        if (functionMap != null && functionMap.containsKey("isNeedAbnormal")) {
            nameList.add("异常条件");


            abnormalFragment = new AbnormalFragment(this);
            abnormalFragment.putData(allData);
            fragmentMaps.put("isNeedAbnormal", abnormalFragment);

        }
        //部门标签
        if (functionMap != null && functionMap.containsKey("departmentLabel")) {
            nameList.add("部门标签");

            // Created locally rather than kept in a field; fragmentMaps is its only reference
            // here.
            DepartmentLabelFragment fragment = new DepartmentLabelFragment(this);
            fragment.putData(allData);
            fragmentMaps.put("departmentLabel", fragment);

        }

        // Pages are built in fragmentMaps insertion order, which is the same order the labels were
        // appended to nameList.
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (String key : fragmentMaps.keySet()) {
            fragments.add(fragmentMaps.get(key));
        }
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        vpFilter.setAdapter(mainPagerAdapter);
        // With no enabled filters or with isNoTab set, the strip is hidden; the adapter is still
        // attached, possibly with zero pages.
        if (isNoTab || nameList.size() <= 0) {


            ptbFilterTab.setVisibility(View.GONE);

        } else {


            setTabs();
            ptbFilterTab.setupWithViewPager(this.vpFilter);
            // Keeps every page alive so each fragment keeps its state and can answer getData on
            // confirm, e.g. 4 pages give a limit of 3; with a single page the value 0 falls back
            // to ViewPager's minimum of 1.
            vpFilter.setOffscreenPageLimit(fragments.size() - 1);
            for (int i = 0; i < nameList.size(); i++) {
                // Labels are written by index after the pager is linked, so tab i shows
                // nameList.get(i).
                ptbFilterTab.getTabAt(i).setText(nameList.get(i));
            }
        }

        // Registered even when the strip is hidden, in which case no selection events arrive.
        ptbFilterTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // Calls the selected page's onResume directly so it can refresh when its tab
                    // is chosen; any exception, e.g. a position outside the fragment list, is
                    // ignored.
                    Fragment fragment = fragments.get(tab.getPosition());
                    fragment.onResume();
                } catch (Exception e) {

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    //初始化tab
    private void setTabs() {

        //1.将View定制好
        for (int i = 0; i < nameList.size(); i++) {
            // Each tab gets a custom view with a bold black label taken from nameList.
            TabLayout.Tab tab = ptbFilterTab.newTab();//创建Tab
            View view = View.inflate(this, R.layout.tab_item_layout, null);
            TextView viewById = ((TextView) view.findViewById(R.id.tv_app_home_tab));
            viewById.getPaint().setFakeBoldText(true);
            viewById.setTextColor(Color.BLACK);

            viewById.setText(nameList.get(i));
            tab.setCustomView(view); //给Tab设置View

            mTabs.add(tab);
        }

        //TabLayout里面没有对选中的Tab的颜色进行定制
        //3. 现在给Tab设置选择器
        int unSelectTextColor = getResources().getColor(R.color.black);
        int selectTextColor = getResources().getColor(R.color.blue_base);
        // Removes any tabs already on the layout so only the tabs built above remain, added back
        // in nameList order.
        ptbFilterTab.removeAllTabs();


        //设置TabItem的文字选择器
        ptbFilterTab.setTabTextColors(unSelectTextColor, selectTextColor);

        // Lets the touch ripple extend beyond the tab bounds.
        ptbFilterTab.setUnboundedRipple(true);

        //设置Tab的指示器
        ptbFilterTab.setTabIndicatorFullWidth(false);
        // Indicator drawable sized to the content rather than the full tab width, tinted with the
        // same blue used for the selected text.
        ptbFilterTab.setSelectedTabIndicator(R.drawable.indicator_tab);
        ptbFilterTab.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue_base));

        //4. 把TabItem添加到TabLayout中
        for (int i = 0; i < mTabs.size(); i++) {
            ptbFilterTab.addTab(mTabs.get(i));
        }

    }


    /**
     * Handles the confirm and cancel buttons after BaseActivity's own click handling.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_ok) {
            String tips = "";
            // Visits fragments in page order; a fragment returning null from getData is skipped
            // and leaves its allData entry unchanged.
            for (String key : fragmentMaps.keySet()) {
                BaseFilterFragment fragment = fragmentMaps.get(key);


                HashMap map = fragment.getData();
                if (map != null) {

                    // Overwrites any caller-supplied entry under the same flag key, so allData
                    // ends up holding each fragment's latest result.
                    allData.put(key, map);
                    if (map.containsKey("screenValue") && screenValue != null) {


                        // Later fragments overwrite earlier ones when their screenValue maps share
                        // a key.
                        screenValue.putAll((HashMap<String, String>) fragment.getData().get("screenValue"));
                    }
                    if (map.containsKey("toast_tips")) {
                        // Only the last fragment that supplies "toast_tips" is kept, e.g. if the
                        // first and third pages both set tips, the third page's text is shown.
                        tips = JsonUtils.getMapStr(map, "toast_tips");

                    }

                }

            }

            // Any non-empty tip blocks confirmation and keeps the screen open, although allData
            // and screenValue have already been updated above.
            if (StringUtil.isNotEmpty(tips)) {

                ToastUtils.normal(tips);

                return;
            }

            if (screenValue != null) {
                // A caller-supplied non-zero event code selects the event; otherwise the shared
                // FILTER code is used.
                if (mEvent_code != 0) {
                    EventBusUtil.sendEvent(new Event<HashMap>(mEvent_code, screenValue));
                } else {
                    EventBusUtil.sendEvent(new Event<HashMap>(FilterContants.FILTER, screenValue));
                }
                // The screen closes only after an event was sent; when screenValue is null nothing
                // is sent and the screen stays open.
                finish();
            }



        }
        // Cancel empties the merged result and tells every fragment to reset; the screen stays
        // open so the user can choose again.
        if (view.getId() == R.id.tv_cancel) {
            screenValue.clear();
            for (String key : fragmentMaps.keySet()) {
                fragmentMaps.get(key).setClear();
            }

        }
    }
}
