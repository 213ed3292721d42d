/*
 * Shows a paged list of questionnaires under two tabs and sends taps on entries either to a web
 * page for filling in or to a detail screen. Each tab sets the questionnaire_scene sent with every
 * request. Every load goes through the inherited getDataList with an empty keyword. pageNum is the
 * page cursor for these loads: refresh, the empty-view button, a tab change and the completion
 * event set it to 1, load-more moves it forward and onPageFailed moves it back. The toolbar's
 * right icon opens the search screen.
 */
package com.sellevik.p2psoffice.activity.questionnaire;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.activity.questionnaire.adapter.QuestionnaireListAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Route(path = "/p2psoffice/activity/questionnaire/QuestionnaireList")
public class QuestionnaireListActivity extends BaseQuestionnaireActivity {
    private String mTitle;
    /**
     * Page cursor for the next request: starts at 1, is only reset to 1, raised by one on
     * load-more, or rolled back by onPageFailed.
     */
    private int pageNum = 1;

    @Override
    protected void initData() {
        mSearch_box.setVisibility(View.GONE);

        ll_tab.setVisibility(View.VISIBLE);

        // The first page is requested before the intent extras are read and before any tab is
        // picked, so it uses whatever questionnaire_scene and is_outside hold at this point.
        getDataList(null, pageNum, "");

        Bundle data = getIntentData();
        if (data != null) {
            mTitle = data.getString("title");
            // The right-hand slot gets the white search icon, and its tap is handled in
            // onToolbarRightClickListener.
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), mTitle, getString(R.string.icon_search_white), "", mLl_base_top_bg);
        }

        configTab();


        // Retry from the empty view restarts at page 1 and passes no refresh layout.
        mPrcl_office_question_list.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle data) {
                pageNum = 1;
                getDataList(null, pageNum, "");
            }
        });

        mSmr_office_question_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; a failed load steps it back in onPageFailed.
                pageNum += 1;
                getDataList(refreshLayout, pageNum, "");
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getDataList(refreshLayout, pageNum, "");
            }
        });


        mQuestionnaireListAdapter = new QuestionnaireListAdapter(this);
        mPrcl_office_question_list.setAdapter(mQuestionnaireListAdapter);
        mQuestionnaireListAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object object) {
                Map map = (Map) object;

                // String concatenation turns a missing value into "null", so only the string "1"
                // or the integer 1 opens the fill-in page; anything else, including a missing key,
                // goes to the detail screen.
                if ("1".equals("" + map.get("questionnaire_object"))) {
                    //填写问卷
                    String url = "" + map.get("url");
                    LogUtils.normal(url);
                    Bundle data = new Bundle();
                    data.putString("title", "填写问卷");
                    data.putString("url", url);
                    // Hands over the same code that receiveEvent reacts to by reloading page 1.
                    data.putInt("event_code", EC.OFFICE.QUESTIONNAIRE_LIST_FILTER);
                    navigateTo("/p2psbase/webview/p2pswebview", data);
                } else {
                    Bundle data = new Bundle();
                    data.putString("title", mTitle + "详情");
                    data.putString("is_outside", is_outside);
                    data.putString("questionnaire_scene", questionnaire_scene);

                    data.putString("class", JsonUtils.getMapStr(map, "cls"));
                    data.putString("questionnaire_id", JsonUtils.getMapStr(map, "questionnaire_id"));
                    // From this list the detail screen always gets questionnaire_type "1",
                    // together with is_outside and the current tab's questionnaire_scene.
                    data.putString("questionnaire_type", "1");
                    data.putString("id", "" + map.get("id"));
                    navigateTo("/p2psoffice/activity/questionnaire/QuestionnaireDetail", data);
                }
            }
        });

    }

    private void configTab() {
        // Tabs are built with their custom views first and are added only after the layout has
        // been cleared and styled.
        List<TabLayout.Tab> mTabList = new ArrayList<>();

        String[] typeArray = {"调查问卷", "考核问卷"};
        for (int i = 0; i < typeArray.length; i++) {
            TabLayout.Tab tab = tb_base_list.newTab();
            View tabView = View.inflate(this, R.layout.tab_item_layout, null);
            TextView textView = tabView.findViewById(R.id.tv_app_home_tab);
            TextView tv_app_home_tab_unread = tabView.findViewById(R.id.tv_app_home_tab_unread);
            // The first tab starts blue because TabLayout selects the first tab added; the other
            // tab starts black.
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.blue_base));
            } else {
                textView.setTextColor(getResources().getColor(R.color.base_text_black_color));
            }
            textView.setTextSize(15);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            textView.setText(typeArray[i]);

            tab.setCustomView(tabView);
            mTabList.add(tab);
        }


        // setTabTextColors takes the normal colour first and the selected colour second, so
        // unselected text here is black and selected text is blue.
        int textColor = getResources().getColor(R.color.base_text_black_color);  /*未选中字体颜色*/
        int unTextColor = getResources().getColor(R.color.blue_base); /*选中字体颜色*/

        tb_base_list.removeAllTabs();

        tb_base_list.setTabTextColors(textColor, unTextColor);
        tb_base_list.setTabMode(TabLayout.MODE_SCROLLABLE);
        tb_base_list.setUnboundedRipple(true);
        tb_base_list.setTabIndicatorFullWidth(false);

        int mIndicatorRid = R.drawable.indicator_tab;
        tb_base_list.setSelectedTabIndicator(mIndicatorRid);

        tb_base_list.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue_base));
        for (int i = 0; i < mTabList.size(); i++) {
            tb_base_list.addTab(mTabList.get(i));
        }

        // The listener is attached after the tabs are added, so the automatic selection of the
        // first tab during addTab does not reach it and does not trigger a second page-1 load.
        tb_base_list.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View tabViewCurrent = tab.getCustomView();
                TextView textView = tabViewCurrent.findViewById(R.id.tv_app_home_tab);
                textView.setTextColor(ResUtils.getColor(R.color.blue_base));

                String text = "" + textView.getText();
                // The scene is picked by matching the label text, so this string must stay
                // identical to the second entry in typeArray. Tapping 考核问卷 sends scene "2";
                // tapping 调查问卷 sends "1".
                if ("考核问卷".equals(text)) {
                    questionnaire_scene = "2";
                } else {
                    questionnaire_scene = "1";
                }

                // A tab switch always reloads from page 1 and drops the previous tab's page
                // position.
                pageNum = 1;
                getDataList(null, pageNum, "");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //未选中tab的字体颜色
                View tabView = tab.getCustomView();
                TextView textView = tabView.findViewById(R.id.tv_app_home_tab);
                textView.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // This overrides the earlier VISIBLE: the tab row stays only when is_outside is exactly
        // "1". When it is hidden, the scene cannot be changed from this screen.
        if (!"1".equals(is_outside)) {
            ll_tab.setVisibility(View.GONE);
        }

    }


    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }


    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);

        // On a finished questionnaire, resets pageNum and reloads page 1, so a later load-more
        // continues from page 2.
        if (event.getCode() == EC.OFFICE.QUESTIONNAIRE_LIST_FILTER) {
            //完成问卷 刷新
            pageNum = 1;
            getDataList(null, pageNum, "");
        }

    }


    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        Bundle data = new Bundle();
        data.putString("title", "搜索");
        data.putString("is_outside", is_outside);
        // Only is_outside is forwarded. The search screen starts with its own page 1 and an empty
        // keyword.
        navigateTo("/p2psoffice/activity/questionnaire/SearchQuestionnaireList", data);
    }

    @Override
    protected void onPageFailed(int failedPage) {
        // Rolls the cursor back to the page before the failed one. For example, a failed page 3
        // leaves pageNum at 2, so the next load-more asks for page 3 again. A failed page 1 leaves
        // pageNum at 1.
        if (failedPage > 1) {
            pageNum = failedPage - 1;
        }
    }
}
