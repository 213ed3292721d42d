/*
 * Lets the user build a list of visit dates, one tab and one VisitDateFragment per date, each
 * holding a list of client maps. Dates come from the launching bundle (processData) or from the
 * date popup (showDatePopup, then addDate, then addTab). addTab keeps tabs and mFragments aligned
 * by index, and onToolbarRightClickListener relies on that when it pairs tab i with fragment i.
 * Event-bus events update a tab's count badge, or close the screen once the confirm screen has
 * confirmed. The toolbar's right button turns every date that has clients into JSON and navigates
 * to the confirm route.
 */
package com.sellevik.p2pscrm.activity.visit.create;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.adapter.MainPagerAdapter;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.widget.InitViewPager;
import com.sellevik.p2psbase.widget.popup.VistiDateSelectPopup;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.fragment.create.VisitDateFragment;
import com.sellevik.p2pswidget.callback.onNavigateToCallBack;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.sellevik.p2pswidget.utils.ToolsUtils;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.LocalDate;

@Route(path = "/p2pscrm/activity/visit/create/visitdate")
public class VisitDateActivity extends BaseActivity {
    /**
     * processData leaves this holding the last bundled date's client list, and addDate hands this
     * same list object to every date added from the popup, so those tabs share one list. It stays
     * empty when the bundle has no dates.
     */
    ArrayList<Map<String, Object>> mSelectClientPageBeans = new ArrayList<>();
    /**
     * Kept in tab order: index i must be the fragment for tab i.
     */
    ArrayList<Fragment> mFragments = new ArrayList<>();
    private LinearLayout mLlBaseTopBg;
    private String mJump;
    private TabLayout mTbVisitDate;
    private IconTextView mIctvVisitDateAdd;
    private InitViewPager mVpVisitDate;
    private int mCls;
    private String mTitle;
    /**
     * Filter selections parsed from the bundle and given to every fragment; on submit each
     * fragment's getSelectMap() is merged into it.
     */
    private Map<String, Object> selectMap = new HashMap<>();
    private VistiDateSelectPopup mVistiDateSelectPopup;

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // findView must run before initData, because processData calls addTab, which uses
        // mTbVisitDate.
        findView();
        initData();
        initEvent();
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (null != bundle) {
            mCls = bundle.getInt("class");
            mTitle = bundle.getString("title");
            processData(bundle);
        }
        // Runs even without a bundle, in which case mCls is 0 and mTitle is null.
        initGeneralToolbar(IconUtils.getTopBgForCls(mCls, 3), mTitle, getString(R.string.ok), "", mLlBaseTopBg);
    }

    private void processData(Bundle bundle) {
        // The bundle carries dateNum plus sub-bundles "bundle0" to "bundle{dateNum-1}"; for
        // example, dateNum 2 reads "bundle0" and "bundle1".
        int dateNum = bundle.getInt("dateNum", 0);
        selectMap = JsonUtils.jsonToMap(bundle.getString("selectMap"));
        for (int i = 0; i < dateNum; i++) {
            Bundle dateBundle = bundle.getBundle("bundle" + i);
            String week = dateBundle.getString("week");
            String date = dateBundle.getString("date");
            // Read before addTab, so each bundled date's own jump value decides which tab
            // addVpFragment selects.
            mJump = dateBundle.getString("jump");
            String visit_date = dateBundle.getString("visit_date");
            // Each entry is a client JSON string, parsed into a map below.
            ArrayList selectClient = (ArrayList) dateBundle.getSerializable("selectClient");
            ArrayList<Map<String, Object>> dateClients = new ArrayList<>();
            for (int j = 0; j < selectClient.size(); j++) {
                Map<String, Object> selectClientMap = JsonUtils.jsonToMap((String) selectClient.get(j));
                dateClients.add(selectClientMap);
            }
            mSelectClientPageBeans = dateClients;
            addTab(week, date, visit_date, dateClients, false);
        }
    }

    private void findView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mTbVisitDate = f(R.id.tb_crm_visit_date);
        mIctvVisitDateAdd = f(R.id.ictv_crm_visit_date_add);
        mVpVisitDate = f(R.id.vp_crm_visit_date);
        setClickListener(this, mIctvVisitDateAdd);
    }

    private void addDate(LocalDate selectDate) {
        // The tab label is month and day only, while the hint keeps the full ISO date from
        // LocalDate.toString(); the duplicate check in addTab compares the label.
        addTab(TimeUtils.getWeekString(selectDate.getDayOfWeek()), selectDate.toString("MM月dd日"), selectDate.toString(), mSelectClientPageBeans, true);
    }

    /**
     * If a tab with the same label exists, it is selected and nothing is added. Otherwise the
     * client maps are reset to unselected when flag is true, a custom tab is built and appended,
     * and a matching fragment is added.
     */
    private void addTab(String week, String date, String visitDate, ArrayList<Map<String, Object>> mSelectClientPageBeans, boolean flag) {
        try {
            //先判断是否已经有这个日期
            for (int i = 0; i < mTbVisitDate.getTabCount(); i++) {
                View mView = mTbVisitDate.getTabAt(i).getCustomView();
                P2PSTextView stv1 = mView.findViewById(R.id.stv_item_tab_filter2);
                String curDate = stv1.getText() + "";
                // For example, picking a date whose label equals an existing tab's label just
                // jumps to that tab.
                if (date.equals(curDate)) {
                    mTbVisitDate.getTabAt(i).select();
                    mTbVisitDate.setScrollPosition(0, i, true);
                    return;
                }
            }
            //选择时间后  需要将选择的人员重置为未选中
            if (flag) {
                for (int i = 0; i < mSelectClientPageBeans.size(); i++) {
                    mSelectClientPageBeans.get(i).put("select", BaseConstants.UNSELECT);
                }
            }
            LogUtils.debug("mSelectClientPageBeans==" + JsonUtils.gsonString(mSelectClientPageBeans));
            TabLayout.Tab tab = mTbVisitDate.newTab();
            tab.setCustomView(R.layout.item_tab_vertical);
            View mView = tab.getCustomView();
            P2PSTextView stv = mView.findViewById(R.id.stv_item_tab_filter1);
            P2PSTextView stv0 = mView.findViewById(R.id.stv_item_tab_filter1_2);
            P2PSTextView stv1 = mView.findViewById(R.id.stv_item_tab_filter2);
            // Badge starts at zero; updateTabText replaces it when a fragment reports a count.
            stv0.setText("（+0）");
            int mTabTextUnSelectColor = getResources().getColor(R.color.base_text_grey_color);
            int mTabTextSelectColor = getResources().getColor(R.color.base_text_black_color);
            //设置tab的文字颜色
            mTbVisitDate.setTabTextColors(mTabTextUnSelectColor, mTabTextSelectColor);
            stv.setTextLeft(week);
            stv1.setText(date);
            // The hint stores the full visit date, which onToolbarRightClickListener reads back as
            // "visit_date".
            stv1.setHint(visitDate);
            mTbVisitDate.addTab(tab);
            // Called after addTab so that getTabAt in addVpFragment can find the new tab.
            addVpFragment(mSelectClientPageBeans, visitDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position is the tab index sent with the event; a count of 3 shows as "（+3）" and marks the
     * badge selected.
     */
    private void updateTabText(String title, int position) {
        try {
            P2PSTextView stv0 = mTbVisitDate.getTabAt(position).getCustomView().findViewById(R.id.stv_item_tab_filter1_2);
            stv0.setText("（+"+title+"）");
            stv0.setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addVpFragment(ArrayList<Map<String, Object>> mSelectClientPageBeans, String visitDate) {
        // The index given to the fragment is mFragments.size() before adding, which equals the new
        // tab's position.
        mFragments.add(new VisitDateFragment(mSelectClientPageBeans, mFragments.size(), visitDate, selectMap));
        // A new adapter is built on every add, over the whole fragment list.
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), mFragments);
        mVpVisitDate.setAdapter(mainPagerAdapter);
        // A limit of size minus one keeps every page retained, so all fragments stay available
        // when onToolbarRightClickListener reads them.
        mVpVisitDate.setOffscreenPageLimit(mFragments.size() - 1);
        // "1" selects the first tab; any other value, including the "2" set by the popup, selects
        // the newest tab.
        if ("1".equals(mJump)) {
            mTbVisitDate.getTabAt(0).select();
            mTbVisitDate.setScrollPosition(0, 0, true);
        } else {
            mTbVisitDate.getTabAt(mTbVisitDate.getTabCount() - 1).select();
            mTbVisitDate.setScrollPosition(0, mTbVisitDate.getTabCount() - 1, true);
        }
    }

    private void initEvent() {
        mTbVisitDate.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions map one-to-one to pager pages.
                mVpVisitDate.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mIctvVisitDateAdd) {
            showDatePopup();
        }
    }

    private void showDatePopup() {
        if (null != mVistiDateSelectPopup) mVistiDateSelectPopup = null;
        mVistiDateSelectPopup = (VistiDateSelectPopup) new XPopup.Builder(VisitDateActivity.this).asCustom(new VistiDateSelectPopup(VisitDateActivity.this, "5", "", ToolsUtils.getDay(30), "2"));
        mVistiDateSelectPopup.setPattern("yyyy-MM").show();
        mVistiDateSelectPopup.navigateToCallBack(new onNavigateToCallBack() {
            @Override
            public <T> T onNavigateTo(T data) {
                LocalDate selectDate = (LocalDate) data;
                // Forces addVpFragment to select the tab just added.
                mJump = "2";
                addDate(selectDate);
                mVistiDateSelectPopup.dismiss();
                return data;
            }
        });
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.CRM.SELECT_VISIT_DATE_TAB) {
            // The event carries the client count as data and the tab position as its object.
            int count = (int) event.getData();
            int position = (int) event.getObject();
            String title = count + "";
            updateTabText(title, position);
        }
        if (event.getCode() == EC.CRM.SELECT_VISIT_DATE_CONFIRM) {
            // Sent by the confirm screen after the user confirms there.
            finish();
        }
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // Builds one JSON entry per tab: date label, week, client count, full visit date and the
        // clients as JSON.
        Bundle bundle = new Bundle();
        ArrayList<String> mDataJson = new ArrayList<>();
        for (int i = 0; i < mTbVisitDate.getTabCount(); i++) {
            View mView = mTbVisitDate.getTabAt(i).getCustomView();
            P2PSTextView stv0 = mView.findViewById(R.id.stv_item_tab_filter1);
            P2PSTextView stv1 = mView.findViewById(R.id.stv_item_tab_filter1_2);
            P2PSTextView stv2 = mView.findViewById(R.id.stv_item_tab_filter2);
            String date = stv2.getText() + "";
            String week = stv0.getText() + "";
            // This cast relies on fragment i belonging to tab i.
            VisitDateFragment visitDateFragment = (VisitDateFragment) mFragments.get(i);
            Map<String, Object> filterMap = visitDateFragment.getSelectMap();
            // Filters from later tabs overwrite same-named keys from earlier ones.
            selectMap.putAll(filterMap);
            ArrayList<Map<String, Object>> clientPageBeans = visitDateFragment.getClientPageBeans();
            int num = clientPageBeans.size();
            Map<String, Object> selectDateMap = new HashMap<>();
            selectDateMap.put("date", date);
            selectDateMap.put("week", week);
            selectDateMap.put("num", num);
            selectDateMap.put("visit_date", stv2.getHint() + "");
            ArrayList<String> clientJsons = new ArrayList<>();
            // Dates with no clients are left out of dataJson, although their filters were still
            // merged above.
            if (clientPageBeans.size() > 0) {
                for (int j = 0; j < clientPageBeans.size(); j++) {
                    Map<String, Object> curMap = clientPageBeans.get(j);
                    String clientJson = JsonUtils.gsonString(curMap);
                    clientJsons.add(clientJson);
                }
                // clientJson is a JSON array of JSON strings, each client being encoded twice.
                selectDateMap.put("clientJson", JsonUtils.gsonString(clientJsons));
                String dataJson = JsonUtils.gsonString(selectDateMap);
                mDataJson.add(dataJson);
            }
        }
        LogUtils.normal("dataJson=" + mDataJson.size());
        bundle.putInt("class", mCls);
        bundle.putString("title", mTitle);
        bundle.putString("selectMap", JsonUtils.gsonString(selectMap));
        bundle.putStringArrayList("dataJson", mDataJson);
        navigateTo("/p2pscrm/activity/visit/create/visitdateconfirm", bundle);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_visit_date;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
