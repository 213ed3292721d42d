/*
 * Shows a ranked list of regions with their sign counts at province, city or district level,
 * picked through three tabs and a search box. prepareActivity reads the starting tab from the
 * intent, wires the search key and builds the tabs, and that sends the first request. Each tab
 * change or search goes through searchSign, which stores the level in region_level and posts the
 * query. configListView then rebuilds ll_list from the returned rows. Tapping a row posts an event
 * with that row and its level, then leaves the screen.
 */
package com.sellevik.s2p.activity.dashboard.today;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.s2p.R;
import com.sellevik.s2p.net.AppRetrofitService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/p2psapp/activity/dashboard/workhotregion")
public class WorkHotRegionActivity extends BaseActivity  {

    private LinearLayout ll_screen_view;
    private ClearEditText clet_base_search;
    private View empty_view;

    /**初始选中的选项卡位置*/
    int index = 0;

    private LinearLayout ll_list;
    /**
     * Tab position i stands for region_level i + 1, both in the switch in configTab and in the tab
     * listener, so this order must match those mappings.
     */
    private String tabName[] = {"按省查看", "按市查看", "按区县查看"};
    private ArrayList<TabLayout.Tab> mTabs = new ArrayList<>();
    /**
     * Holds the level of the last request ("1" province, "2" city, "3" district, as configListView
     * reads it), so a keyboard search reuses whichever tab was last loaded.
     */
    String region_level = "1";

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        configTab();
    }

    private void findView() {

        Bundle mBundle = getIntentData();
        // With no bundle the first tab is used; Bundle.getInt also gives 0 when the "index" key is
        // absent.
        if (mBundle != null) {
            index = mBundle.getInt("index");
        }
        LinearLayout ll_top_bg = f(R.id.ll_base_top_bg);
        ll_list = f(R.id.ll_list);
        ll_screen_view = f(R.id.ll_screen_view);
        clet_base_search = f(R.id.clet_base_search);
        empty_view = f(R.id.empty_view);
        initGeneralToolbar(IconUtils.getTopBgForCls(2, 2), "工作热区", ll_top_bg);

        clet_base_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search runs only for the IME search action, but returning true consumes every
                // editor action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search_text = clet_base_search.getText()+"";
                    searchSign(region_level, search_text);
                }
                return true;
            }
        });
    }

    /**
     * 选项卡录入
     */
    private void configTab() {
        // Clears the host container so only the TabLayout created here sits in it.
        ll_screen_view.removeAllViews();
        final TabLayout mTabLayout = new TabLayout(this);
        ll_screen_view.addView(mTabLayout);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mTabLayout.setLayoutParams(lp);


        for (int i = 0; i < tabName.length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            // Each tab uses an inflated custom view whose text is styled here, since the custom
            // view replaces the default tab label.
            View tabView = View.inflate(this, R.layout.tab_item_layout, null);
            TextView tv_app_home_tab = tabView.findViewById(R.id.tv_app_home_tab);
            tv_app_home_tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_app_home_tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv_app_home_tab.getPaint().setFakeBoldText(false);
            tv_app_home_tab.setTextColor(Color.BLACK);
            tv_app_home_tab.setText(tabName[i]);

            tab.setCustomView(tabView);
            mTabs.add(tab);
        }

        int normalColor = getResources().getColor(R.color.black);
        int pressColor = getResources().getColor(R.color.blue_base);
        // The new tabs are only in mTabs so far, so this empties the layout before the loop below
        // adds them back in tabName order.
        mTabLayout.removeAllTabs();
        mTabLayout.setTabTextColors(normalColor, pressColor);
        mTabLayout.setUnboundedRipple(true);
        mTabLayout.setTabIndicatorFullWidth(false);
        mTabLayout.setSelectedTabIndicator(R.drawable.indicator_tab);
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue_base));
        for (int i = 0; i < mTabs.size(); i++) {
            TabLayout.Tab tab = mTabs.get(i);
            mTabLayout.addTab(tab);
        }
        // Moves the indicator and selects the starting tab. The listener is not attached yet, so
        // onTabSelected does not fire for the starting index.
        mTabLayout.setScrollPosition(index, 0, true);
        TabLayout.Tab startTab = mTabLayout.getTabAt(index);
        // An index outside 0..2 gives no tab, so none is selected and the switch below leaves
        // region_level at "1".
        if (startTab != null) startTab.select();

        switch (index) {
            case 0:
                region_level = "1";
                break;
            case 1:
                region_level = "2";
                break;
            case 2:
                region_level = "3";
                break;
        }

        // First load for the starting level with no search text.
        searchSign(region_level, "");
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int p = tab.getPosition();

                switch (p) {
                    case 0:
                        // Every tab change sends an empty search text, even if the search box
                        // still holds text.
                        searchSign( "1", "");
                        break;
                    case 1:
                        searchSign("2", "");
                        break;
                    case 2:
                        searchSign("3", "");
                        break;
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


    /**
     * 获取工作热区
     */
    private void searchSign(final String region_level, String search_text) {
        // Saves the level before the request, so a search typed while this call is still pending
        // already uses the new level.
        this.region_level = region_level;
        Map map = new HashMap();
        map.put("region_level", region_level);
        map.put("target_department_id", "");
        map.put("search_text", search_text);
        map.put("is_default", "1");
        // Only a response of type 0 updates the list. Other types, onCompleted and onError do
        // nothing, so the previous rows stay on screen.
        baseAPiFactory(createObservable(AppRetrofitService.class).searchSign(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int type, String message, String results) {

                if (type == 0) {
                    final ArrayList<Map<String, Object>> listNoData = JsonUtils.jsonToList(results);
                    // Passes this request's own level, not the field, so labels and keys match the
                    // rows even if a later request has changed region_level.
                    configListView(listNoData, region_level);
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
     * Rebuilds ll_list from scratch. An empty list shows only the empty view; otherwise a "热区排名"
     * header comes first, then one row per entry. Rows after the tenth lose their rank and sit
     * under an extra "更多地区" header. The list must not be null.
     */
    private void configListView(final ArrayList<Map<String, Object>> list, final String region_level) {
        ll_list.removeAllViews();
        if (list.isEmpty()) {
            View mView = View.inflate(mContext, R.layout.component_empty, null);
            ViewUtils.setEmptyView(mView);
            ll_list.addView(mView);
        } else {
            View mView = View.inflate(this, R.layout.widget_item_text_ver_center3, null);
            TextView tv_widget_list_ver_center_text = mView.findViewById(R.id.tv_widget_list_ver_center_text);
            tv_widget_list_ver_center_text.setText("热区排名");

            mView.setBackgroundColor(ResUtils.getColor(R.color.base_bg_gray));
            tv_widget_list_ver_center_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            ll_list.addView(mView);

            for (int i = 0; i < list.size(); i++) {
                View interView = View.inflate(this, R.layout.item_hot_region, null);
                TextView tv_ranking = interView.findViewById(R.id.tv_ranking);
                TextView tv_region_name = interView.findViewById(R.id.tv_region_name);
                TextView tv_belong_region = interView.findViewById(R.id.tv_belong_region);
                TextView tv_sgin_count = interView.findViewById(R.id.tv_sgin_count);
                // Picks the name key by level: "2" gives city_name, "3" gives area_name, and any
                // other value, "1" included, gives province_name. For "3" the else branch first
                // sets province_name and the next check replaces it.
                String key="city_name";//region_level是2时显示城市的key
                if ("2".equals(region_level)) {
                    key="city_name";
                }else {
                    key="province_name";//region_level是1时显示省份的key
                }
                if ("3".equals(region_level)) {
                    key="area_name";//region_level是3时 显示区县的key
                }

                // Ranks start at 1: i = 0 shows "1".
                tv_ranking.setText(i + 1 + "");
                tv_region_name.setText(JsonUtils.getMapStr(list.get(i),key));
                String sign_count = JsonUtils.getMapStr(list.get(i), "sign_count");
                String belong_to_name = JsonUtils.getMapStr(list.get(i), "belong_to_name");
                // At province level there is no parent region to show, so the label is blanked.
                if ("1".equals(region_level)) {
                    tv_belong_region.setText("");
                }else {
                    tv_belong_region.setText(" 所属省市："+belong_to_name);
                }

                tv_sgin_count.setText(sign_count+"人");
                final int finalI = i;
                interView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event carries the whole row map and its level, and the screen closes
                        // right after sending it.
                        EventBusUtil.sendEvent(new Event(9, list.get(finalI),region_level));
                        onBackPressed();
                    }
                });
                // With 12 rows, rows 1 to 10 show ranks 1 to 10, and rows 11 and 12 show none.
                if (i > 9) {
                    tv_ranking.setVisibility(View.GONE);
                }
                // The header is added before interView, which is only added at the end of the
                // loop, so it appears above the eleventh row.
                if (i == 10) {
                    View view = View.inflate(this, R.layout.widget_item_text_ver_center3, null);
                    view.setBackgroundColor(ResUtils.getColor(R.color.base_bg_gray));
                    TextView tv_widget_list_ver_center_text2 = view.findViewById(R.id.tv_widget_list_ver_center_text);
                    tv_widget_list_ver_center_text2.setText("更多地区");
                    tv_widget_list_ver_center_text2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                    ll_list.addView(view);

                }
                ll_list.addView(interView);
            }
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_work_hot_region;
    }
}
