/*
 * Shows a client's reading activity in three tabs: articles read, articles collected and
 * questionnaires joined. Each tab maps to a loader that posts the client id, then fills one shared
 * adapter and the count label from the reply. The id is sent as outside_account_id when class is
 * "1" and as doctor_id otherwise. findView must create the adapter before initData builds the
 * tabs, because building the tabs starts the first load.
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.fragment.file.detail.detail.adapter.YltReadAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/p2pscrm/fragment/file/detail/detail/YltRead")
public class YltReadActivity extends BaseActivity {
    private LinearLayout ll_base_top_bg;
    private TabLayout tb_crm_ylt_read;
    private P2PSRecyclerView prcl_ylt_read;
    /**
     * Both values come from the launching bundle; cls decides which parameter name every request
     * uses for client_id.
     */
    private String client_id = "", cls = "";
    private View empty_view;
    private TextView tv_top_tips;

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
    }

    private void findView() {
        ll_base_top_bg = f(R.id.ll_base_top_bg);
        tb_crm_ylt_read = f(R.id.tb_crm_ylt_read);
        prcl_ylt_read = f(R.id.prcl_ylt_read);
        empty_view = f(R.id.empty_view);
        tv_top_tips = f(R.id.tv_top_tips);
        //初始化
        adapter = new YltReadAdapter(this);
        prcl_ylt_read.setAdapter(adapter);      //设置recyclerview
    }

    /**
     * One adapter serves all three tabs, and each load rebinds it with the new list.
     */
    YltReadAdapter adapter;

    private void initData() {
        Bundle intentData = getIntentData();
        if (intentData != null) {
            client_id = intentData.getString("client_id");
            cls = intentData.getString("class");
        }
        initGeneralToolbar(IconUtils.getTopBgForCls(5, 2), "阅读动态", ll_base_top_bg);
        ArrayList<String> tabLy = new ArrayList<>();
        tabLy.add("阅读文章");
        tabLy.add("收藏文章");
        tabLy.add("参与问卷");
        confitTabLayout(tabLy);
    }


    /**
     * Adds one tab per label in the given order, so tab positions 0, 1 and 2 match the switch in
     * the listener. More than four labels make the bar scrollable; the three used here keep it
     * fixed.
     */
    protected void confitTabLayout(ArrayList<String> lables) {

        for (int i = 0; i < lables.size(); i++) {
            TabLayout.Tab tab = tb_crm_ylt_read.newTab();
            tab.setText(lables.get(i));
            tb_crm_ylt_read.addTab(tab);
        }
        if (lables.size() > 4) {
            tb_crm_ylt_read.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        int color_tab_text = ResUtils.getColor(R.color.base_text_grey_color2);
        int color_tab_line = ResUtils.getColor(R.color.icon_base_color);
        // Unselected tabs use the grey text color, and the selected tab uses the icon color, which
        // also colors the indicator.
        tb_crm_ylt_read.setTabTextColors(color_tab_text, color_tab_line);
        tb_crm_ylt_read.setSelectedTabIndicatorColor(ResUtils.getColor(R.color.icon_base_color));
        tb_crm_ylt_read.setTabIndicatorFullWidth(false);
        tb_crm_ylt_read.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Positions outside 0 to 2 load nothing. Reselecting the current tab is ignored,
                // so tapping it again does not refresh it.
                switch (position) {
                    case 0: {
                        readArticleList();
                    }
                    break;
                    case 1:
                        collectArticleList();
                        break;
                    case 2:
                        questionnaireList();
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
        // The listener is added after the tabs, so it does not fire for the first tab that
        // TabLayout selects on its own; this call loads that tab's data instead.
        readArticleList();  //默认阅读文章
    }


    private void readArticleList() {
        prcl_ylt_read.setEmptyView(empty_view, getEmptyViewModel());
        Map<String, Object> params = new HashMap<>();
        // Example: class "1" sends outside_account_id set to client_id; any other value, including
        // null, sends doctor_id instead.
        if ("1".equals(cls)) {
            params.put("outside_account_id", client_id);
        } else {
            params.put("doctor_id", client_id);
        }
        baseAPiFactory(createObservable(CrmRetrofitService.class).readArticleList(BodyUtils.formAesBody(params)), true, false, new IHttpCallback() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(int count, String msg, String data) {
                // Only a count of 0 updates the label and the list; on any other count or on an
                // error, the previous tab's data stays on screen.
                if (count == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    ArrayList<Map<String, Object>> list = JsonUtils.getArray(map, "articleList");
                    tv_top_tips.setText("共" + list.size() + "篇");
                    // true is passed only for read articles; the collected articles and
                    // questionnaires both pass false.
                    adapter.bindData(list, true);        //刷新列表
                }
            }
        });
    }

    private void collectArticleList() {
        prcl_ylt_read.setEmptyView(empty_view, getEmptyViewModel());    //收藏文章
        Map<String, Object> params = new HashMap<>();
        if ("1".equals(cls)) {
            params.put("outside_account_id", client_id);
        } else {
            params.put("doctor_id", client_id);
        }
        // Same request and reply handling as readArticleList, but sent to the collected-articles
        // endpoint.
        baseAPiFactory(createObservable(CrmRetrofitService.class).collectArticleList(BodyUtils.formAesBody(params)), true, false, new IHttpCallback() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(int count, String msg, String data) {
                if (count == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    ArrayList<Map<String, Object>> list = JsonUtils.getArray(map, "articleList");
                    tv_top_tips.setText("共" + list.size() + "篇");
                    adapter.bindData(list, false);        //刷新列表
                }
            }
        });
    }

    private void questionnaireList() {
        prcl_ylt_read.setEmptyView(empty_view, getEmptyViewModel());
        Map<String, Object> params = new HashMap<>(); //参与问卷
        if ("1".equals(cls)) {
            params.put("outside_account_id", client_id);
        } else {
            params.put("doctor_id", client_id);
        }
        baseAPiFactory(createObservable(CrmRetrofitService.class).questionnaireList(BodyUtils.formAesBody(params)), true, false, new IHttpCallback() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(int count, String msg, String data) {
                if (count == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    // Questionnaires are read from questionnaireList instead of articleList, and
                    // the label counts them with 次 instead of 篇.
                    ArrayList<Map<String, Object>> list = JsonUtils.getArray(map, "questionnaireList");
                    tv_top_tips.setText("共" + list.size() + "次");
                    adapter.bindData(list, false);        //刷新列表
                }
            }
        });
    }

    /**
     * 绑定布局 id
     */
    @Override
    public int bindLayoutID() {
        return R.layout.acitivity_ylt_read;
    }
}
