/*
 * Shows a searchable list of standard departments and returns the chosen one to the caller through
 * an event bus. prepareActivity runs in a fixed order: findView also draws saved history tags, and
 * initData reads title, index and prefilled search text from the intent. configList then creates
 * mAdapter, initEvent attaches listeners (including one on mAdapter, so it must follow
 * configList), and getListdata loads the list from the server. Picking a row or a history tag
 * finishes the activity and posts STANDARD_DEPARTMENT with id, name and mCompIndex. Row picks are
 * also saved to a per-quarter history, newest first.
 */
package com.sellevik.p2pscrm.activity.file.department;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.department.adapter.StandardDepartmentAdapter;
import com.sellevik.p2pscrm.activity.file.department.model.StandardDepartmentModel;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.LetterNavView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.PinYin;
import com.sellevik.p2pswidget.utils.SaveUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.ToolsUtils;
import com.sellevik.p2pswidget.view.SlideHolderScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 标杆部门
 */

@Route(path = "/p2pscrm/activity/file/department/standarddepartment")
public class StandardDepartmentActivity extends BaseActivity {
    /**
     * Package-visible so the history-tag listener can read it. It is taken from the intent's index
     * and echoed unchanged in every STANDARD_DEPARTMENT event.
     */
    int mCompIndex;
    private LetterNavView mLetterNavView;
    private P2PSRecyclerView mPrclStandarDepartment;
    private StandardDepartmentAdapter mAdapter;
    private LinearLayout mLlBaseTopBg;
    private String mTitle;
    private String mSubTilte;
    /**
     * Package-visible because the search-button listener reads its text.
     */
    ClearEditText mCletBaseSearch;
    private P2PSTextView mPtvSearchClient;
    private LinearLayout llAddHistory;
    private SlideHolderScrollView scroll;
    /**
     * The whole saved history, covering every category and quarter, reloaded by showHistory.
     */
    private ArrayList<HashMap<String, Object>> historyList;
    private SaveUtils saveUtils;
    /**
     * 当前类别的历史标签
     */
    private String historyClass = "departmentName";
    /**
     * 当前类别的分季度历史记录
     */
    private ArrayList<HashMap<String, Object>> showHistoryList = new ArrayList<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_standar_department;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        configList();
        initEvent();
        // The first load uses an empty search even when initData has put a subtitle in the search
        // box. The box text is used only once the user searches.
        getListdata("");
    }

    private void initData() {
        Bundle mBundle = getIntentData();
        // Without intent data the toolbar is not set up and mCompIndex stays 0.
        if (mBundle != null) {
            mTitle = mBundle.getString("title");
            mCompIndex = mBundle.getInt("index");
            mSubTilte = mBundle.getString("subtitle");
            int resID = IconUtils.getTopBgForCls(0, 1);
            initGeneralToolbar(resID, mTitle, "", "", mLlBaseTopBg);
            mCletBaseSearch.setText(mSubTilte);
        }
    }


    private void findView() {
        mLetterNavView = f(R.id.letternav_standar_deparment);
        mPrclStandarDepartment = f(R.id.rcl_standar_department);
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mCletBaseSearch = f(R.id.clet_base_search);
        mPtvSearchClient = f(R.id.ptv_crm_search_client);
        llAddHistory = findViewById(R.id.ll_add_history);
        scroll = findViewById(R.id.scroll);
        showHistory();
    }

    /**
     * 显示历史数据标签
     */
    private void showHistory() {
        if (StringUtil.isNotEmpty(historyClass)) {
            showHistoryList.clear();
            if (saveUtils == null) {
                saveUtils = new SaveUtils(this);
            }
            // Each saved entry is a map from a category name to a map from quarter id to {id,
            // name}. For example: {departmentName: {<current quarter>: {id: 7, name: "Sales"}}}.
            historyList = saveUtils.getHistoryList();
            for (int i = 0; i < historyList.size(); i++) {
                HashMap<String, Object> item = historyList.get(i);
                // Only entries of this category that hold the current quarter are shown. Other
                // categories and quarters stay saved but hidden.
                if (item.containsKey(historyClass) && item.get(historyClass) instanceof HashMap) {
                    HashMap<String, Object> data = (HashMap<String, Object>) item.get(historyClass);
                    if (data != null && data.containsKey(AppConfig.getQuarterId())) {
                        showHistoryList.add(item);
                    }
                }

            }
            // Old tags are cleared first, so a repeated call does not stack duplicates.
            llAddHistory.removeAllViews();
            for (int i = 0; i < showHistoryList.size(); i++) {
                HashMap<String, Object> map = showHistoryList.get(i);
                View historyView = View.inflate(mContext, R.layout.item_history_text, null);
                TextView tv_name = (TextView) historyView
                        .findViewById(R.id.tv_text);
                // These casts rely on the filter above: every shown entry holds a map under
                // historyClass with the current quarter's item.
                HashMap<String, Object> historyItem = (HashMap<String, Object>) (((HashMap<String, Object>) map
                        .get(historyClass)).get(AppConfig.getQuarterId()));
                tv_name.setText(historyItem.get("name") + "");
                final String name = historyItem.get("name") + "";
                // The saved id must come back as an Integer for this cast to succeed.
                final int id = (int) historyItem.get("id");
                tv_name.setOnClickListener(new StandardDepartmentActivity$1(this, name, id));
                llAddHistory.addView(historyView);
            }
        }

    }

    private void initEvent() {
        mLetterNavView.setLetterChangeListener(new LetterNavView.LetterChangeListener() {
            @Override
            public void onTouchingLetterChanged(int position, String str) {
                int postion = mAdapter.getPositionForLetter(str);
                LogUtils.debug("postion=" + postion);
                // Scrolls 40 dp per row. For example, position 3 scrolls to dp2px(120).
                scroll.scrollTo(0, ToolsUtils.dp2px(mContext, postion * 40));
            }
        });
        /**
         *输入法内搜索按钮
         */
        mCletBaseSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action triggers a load.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ToastUtils.normal(mCletBaseSearch.getText() + "");
                    getListdata(mCletBaseSearch.getText() + "");
                }
                // Returning true consumes every editor action, so the default handling for it is
                // skipped.
                return true;
            }
        });
        mPtvSearchClient.setOnClickListener(new StandardDepartmentActivity$4(this));

        // mAdapter must already exist here, which is why configList runs before initEvent.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle mBundle) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("id",mBundle.getInt("id"));
                map.put("name",mBundle.getString("name"));
                // The row's id and name are saved under the current quarter before the activity
                // closes.
                saveHistory(map);
                finish();
                // Adding index gives the event the same id, name and index keys as the history-tag
                // path.
                mBundle.putInt("index", mCompIndex);
                EventBusUtil.sendEvent(
                        new Event<Bundle>(EC.CRM.STANDARD_DEPARTMENT, mBundle));
            }
        });
    }

    /**
     * 保存历史数据
     */
    private void saveHistory(HashMap<String, Object> data) {
        // Does nothing when saveUtils is null. showHistory, called from findView, creates it
        // whenever historyClass is non-empty.
        if (saveUtils != null) {
            ArrayList<HashMap<String, Object>> histories = new ArrayList<>();
            // This local list shadows the field, and this fresh copy is what gets written back.
            ArrayList<HashMap<String, Object>> historyList = saveUtils.getHistoryList();
            //获取需要的部门数据
            for (int j = 0; j < historyList.size(); j++) {
                HashMap<String, Object> history = historyList.get(j);
                if (history.containsKey(historyClass)) {
                    histories.add(history);
                }
            }
            //判断是否重复
            int dataId = (int) data.get("id");
            int repeat = 0;
            for (int i = 0; i < histories.size(); i++) {
                HashMap<String, Object> item = histories.get(i);
                if (item.get(historyClass) instanceof HashMap) {
                    HashMap<String, Object> infoMap = (HashMap<String, Object>) item.get(historyClass);
                    HashMap<String, Object> tagMap = (HashMap<String, Object>) infoMap.get(AppConfig.getQuarterId());
                    if(tagMap!=null) {
                        int contid = (int) tagMap.get("id");
                        if (dataId == contid) {
                            repeat++;
                        }
                    }
                }
            }
            if (repeat == 0) {
                HashMap<String, Object> map = new HashMap<>();
                HashMap<String, Object> dataMap = new HashMap<>();
                dataMap.put(AppConfig.getQuarterId(), data);
                map.put(historyClass, dataMap);
                // A full list of five drops its last (oldest) entry before the new one is inserted
                // at the front, so it stays at five. The count covers every category, so another
                // category's entries can be pushed out.
                if (historyList.size() == 5) {
                    historyList.remove(4);
                }
                historyList.add(0, map);
                // Only storage is updated; the tags already on screen are not redrawn.
                saveUtils.setHistoryList(historyList);
            }

        }
    }

    private void configList() {
        mAdapter = new StandardDepartmentAdapter(this);
        mPrclStandarDepartment.setLayoutManager(new LinearLayoutManager(this));
        mPrclStandarDepartment.setAdapter(mAdapter);
    }

    /**
     * 标杆部门列表
     */
    final void getListdata(String data) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("search_text", data);
        // The search text is wrapped by BodyUtils.formAesBody into the request body for
        // standardDepartmentlist.
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).standardDepartmentlist(body);
        ApiFactory.getInstance().setObservable(this, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                // The response is decoded first, then status and message are read from the decoded
                // JSON. Status 0 means the list is present.
                String decodeString = JsonUtils.getDecodeString(s);
                int status = JsonUtils.getJsonStatus(decodeString);
                String jsonMsg = JsonUtils.getJsonMsg(decodeString);
                if (status == 0) {
                    StandardDepartmentModel standardDepartmentModel = JsonUtils.gsonToBean(decodeString, StandardDepartmentModel.class);
                    List<StandardDepartmentModel.DataBean.StandardDepartmentListBean> clientList = standardDepartmentModel.getData().getStandardDepartmentList();
                    List<List<StandardDepartmentModel.DataBean.StandardDepartmentListBean>> dataLists = new ArrayList<>();
                    // Each bean gets the pinyin of its name, and the sort below compares those
                    // strings.
                    for (int i = 0; i < clientList.size(); i++) {
                        String pingYin = PinYin.getPinYin(clientList.get(i).getStandard_department_name());
                        clientList.get(i).setStandard_department_name_pinyin(pingYin);
                    }
                    //由小到大排序
                    Collections.sort(clientList, new Comparator<StandardDepartmentModel.DataBean.StandardDepartmentListBean>() {
                        @Override
                        public int compare(StandardDepartmentModel.DataBean.StandardDepartmentListBean o1, StandardDepartmentModel.DataBean.StandardDepartmentListBean o2) {
                            return o1.getStandard_department_name_pinyin().compareTo(o2.getStandard_department_name_pinyin());
                        }
                    });
                    // The adapter takes a list of sections, and all departments go into one
                    // section.
                    dataLists.add(clientList);
                    mAdapter.bindData(dataLists);
                } else {
                    // On a non-zero status the adapter receives null instead of data.
                    mAdapter.bindData(null);
                }
                // The server's message is shown as a toast on both success and failure.
                ToastUtils.normal(jsonMsg);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });

    }

}
