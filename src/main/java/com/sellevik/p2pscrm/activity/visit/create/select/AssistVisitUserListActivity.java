/*
 * Screen for picking assist users. prepareActivity wires the views, reads the intent extras,
 * builds the adapter, attaches listeners and loads the first list. A keyboard search, the
 * clear-edit drawable click and a returned filter event all reload the list through getAssistList.
 * mSelectDataMap, keyed by quarter id as a string, is the shared selection state: item clicks
 * toggle entries, each load restores selections passed in through the intent, and the toolbar OK
 * button posts the map as ASSIST_USR before closing. The filter listener class reads functionMap,
 * allData, screenValue and mFrom directly, and receiveEvent writes the returned filter into
 * screenValue and target_department_id.
 */
package com.sellevik.p2pscrm.activity.visit.create.select;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.create.adapter.AssistVisitUserListAdapter;
import com.sellevik.p2pscrm.activity.visit.create.model.ExecuteVisitUserListModel;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.PinYin;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * @desc 选择协助人列表
 */
@Route(path = "/p2pscrm/activity/visit/create/select/assistvisituserlist")
public class AssistVisitUserListActivity extends BaseActivity {

    /**
     * The "class" extra, defaulting to 0, chooses the toolbar background through
     * IconUtils.getTopBgForCls.
     */
    private int mCls;
    private String mTitle;
    private LinearLayout mLlBaseTopBg;

    private String quarterId;
    private String accountId;
    /**
     * The request sends this only when mFrom is not "visit".
     */
    private String is_record;
    /**
     * This field is package-private so the filter listener class can read it. A value of "visit"
     * changes assist_type and the filter scene type, and it also stops the current account from
     * being excluded.
     */
    String mFrom;

    private SmartRefreshLayout mSmrAssistVisitUserList;
    private P2PSRecyclerView mPrlAssistVisitUserList;
    private View mEmptyView;
    private ClearEditText mCletBaseSearch;
    private P2PSTextView mPtv_crm_search_filter;
    /**
     * Keys are account ids as strings. Any person whose account id is a key is dropped from every
     * load. The map is null when the extra is absent, and the null check in getAssistList handles
     * that.
     */
    private HashMap<String, Object> exqMap;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_assist_visit_user_list;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(AssistVisitUserListActivity.this, true);

        // The order matters. findView comes before initData because initGeneralToolbar uses
        // mLlBaseTopBg, configList comes before initEvent because initEvent uses mAdapter, and
        // getAssistList runs last because it reads the search field and the extras.
        findView();
        initData();
        configList();
        initEvent();
        getAssistList();
    }

    private void initData() {
        Bundle mBundle = getIntentData();
        if (mBundle != null) {
            mCls = mBundle.getInt("class", 0);
            mTitle = mBundle.getString("title");
            quarterId = mBundle.getString("quarter_id");
            accountId = mBundle.getString("account_id");
            is_record = mBundle.getString("is_record");
            // The default "" keeps mFrom non-null for the "visit" comparisons.
            mFrom = mBundle.getString("from", "");
            exqMap = (HashMap<String, Object>) mBundle.getSerializable("exqMap");
            // Holds the quarter ids, as strings, of people selected earlier. After each load, any
            // listed id present in the list is put back into mSelectDataMap.
            selectDataBeanList = mBundle.getStringArrayList("selectDataBeanList");
            LogUtils.debug(JsonUtils.gsonString(selectDataBeanList));
            // getStringArrayList returns null for a missing key, which would replace the field's
            // initial empty list, so it is rebuilt here.
            if (selectDataBeanList == null) {
                selectDataBeanList = new ArrayList<>();
            }

            // The toolbar is set up only when the intent carries a bundle.
            initGeneralToolbar(IconUtils.getTopBgForCls(mCls, 1), mTitle, getString(R.string.ok), "", mLlBaseTopBg);
        }
    }

    private void findView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);

        mSmrAssistVisitUserList = f(R.id.smr_crm_assist_visit_user_list);
        mPrlAssistVisitUserList = f(R.id.prl_crm_assist_visit_user_list);
        mEmptyView = f(R.id.empty_view);
        mCletBaseSearch = f(R.id.clet_base_search);
        mPtv_crm_search_filter = f(R.id.ptv_crm_search_filter);
    }

    private void configList() {
        mAdapter = new AssistVisitUserListAdapter(AssistVisitUserListActivity.this);
        mPrlAssistVisitUserList.setAdapter(mAdapter);
        mPrlAssistVisitUserList.setEmptyView(mEmptyView, getEmptyViewModel());
    }

    private AssistVisitUserListAdapter mAdapter;

    private void initEvent() {

        mAdapter.setSelectList(mSelectDataMap);
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                ExecuteVisitUserListModel.DataBean mDataBean = (ExecuteVisitUserListModel.DataBean)data;
                // Selection is toggled by quarter id, so quarter id 12 becomes key "12". A present
                // key is removed and an absent one is stored with its DataBean.
                if(mSelectDataMap.containsKey(""+mDataBean.getQuarter_id())){
                    Iterator<String> iterator = mSelectDataMap.keySet().iterator();
                    while (iterator.hasNext()){
                        String key = iterator.next();
                        if((""+mDataBean.getQuarter_id()).equals(key)){
                            iterator.remove();
                        }
                    }
                    // This also has to leave selectDataBeanList, otherwise the next getAssistList
                    // would re-add it to the map from that list.
                    selectDataBeanList.remove(""+mDataBean.getQuarter_id());
                }else {
                    mSelectDataMap.put(""+mDataBean.getQuarter_id(), mDataBean);
                }
            }
        });

        // 软件盘点击监听
        mCletBaseSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action reloads, but true is returned for every action, so the
                // editor event is always consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getAssistList();
                }
                return true;
            }
        });

        mCletBaseSearch.setOnClick(new ClearEditText.DrawableClickLister() {
            @Override
            public void onClick() {
                getAssistList();
            }
        });

        mPtv_crm_search_filter.setOnClickListener(new AssistVisitUserListActivity$4(this));
    }

    private ArrayList<String> selectDataBeanList = new ArrayList<>();
    Map<String, Object> mSelectDataMap = new HashMap<>();
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    HashMap<String, String> screenValue = new HashMap<>();

    // 拜访执行.协助人列表
    private void getAssistList() {

        // The trimmed search text is sent as the name filter.
        String queryName = (mCletBaseSearch.getText() + "").trim();
        HashMap<String, Object> mPostBody = new HashMap<>();
        mPostBody.put("search_text", queryName);// 姓名
        // This is empty until a filter result with scene "2" supplies a target id.
        mPostBody.put("target_department_id", target_department_id);// 部门id
        mPostBody.put("assist_type", "visit".equals(mFrom)?"1":"2");//1:拜访执行协助人员；2：动销活动人员
        if(!"visit".equals(mFrom)){
            mPostBody.put("is_record", is_record);//录入数据权限
        }
        LogUtils.debug(JsonUtils.gsonString(mPostBody));

        RequestBody mRequestBody = BodyUtils.formAesBody(mPostBody);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).assistUserList(mRequestBody), true, false, new IHttpCallback() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(int state, String message, String data) {
                // A non-zero state leaves the adapter and the selection untouched.
                if (state == 0) {
                    ExecuteVisitUserListModel executeVisitUserListModel = JsonUtils.gsonToBean(data, ExecuteVisitUserListModel.class);
                    List<ExecuteVisitUserListModel.DataBean> assistUserListData = executeVisitUserListModel.getData();
                    for (int i = 0; i < assistUserListData.size(); i++) {
                        // The pinyin is stored on each row because the sort below compares it.
                        String pinyin = PinYin.getPinYin(assistUserListData.get(i).getRealname());
                        assistUserListData.get(i).setRealname_pinyin(pinyin);
                    }

                    /*从列表中移除exqMap中已有的人员，非拜访时再移除当前账号本人，
                        其余人员若在selectDataBeanList中则恢复为已选*/
                    for (int i = 0; i < assistUserListData.size(); i++) {
                        if (exqMap != null && exqMap.containsKey(assistUserListData.get(i).getAccount_id()+"")) {
                            // remove(i--) steps the index back so the element that shifts into
                            // slot i is checked next. With 5 rows, removing index 3 means index 3
                            // is checked again.
                            assistUserListData.remove(i--);
                        }
                        else if (!"visit".equals(mFrom) && (assistUserListData.get(i).getAccount_id()+"").equals(accountId)) {
                            assistUserListData.remove(i--);
                        } else {
                            String mKey = assistUserListData.get(i).getQuarter_id()+"";
                            // Only rows that survive the exclusions above are restored into the
                            // selection.
                            if(selectDataBeanList.contains(mKey)){
                                mSelectDataMap.put(mKey,assistUserListData.get(i));
                            }
                        }
                    }

                    //过滤掉与已选人员账号相同但岗位不同的条目
                    ArrayList<String> ids = new ArrayList<>();
                    Iterator<String> iterator = mSelectDataMap.keySet().iterator();
                    while (iterator.hasNext()){
                        String key =  iterator.next();
                        ExecuteVisitUserListModel.DataBean mDataBean = (ExecuteVisitUserListModel.DataBean)mSelectDataMap.get(key);
                        ids.add(mDataBean.getQuarter_id()+""+mDataBean.getAccount_id());
                    }
                    ArrayList<Integer> isRemoves = new ArrayList<>();
                    // A row is marked when any selected entry has the same account id but a
                    // different quarter id. If (quarter 5, account 9) is selected, the row
                    // (quarter 6, account 9) is marked and (quarter 5, account 9) is kept. Indices
                    // are added in ascending order, and the contains check stops duplicates when
                    // several selected entries match.
                    for (int i = 0; i < assistUserListData.size(); i++) {
                        int quarter_id = assistUserListData.get(i).getQuarter_id();
                        int account_id = assistUserListData.get(i).getAccount_id();
                        Iterator<String> iterator1 = mSelectDataMap.keySet().iterator();
                        while (iterator1.hasNext()){
                            String key =  iterator1.next();
                            ExecuteVisitUserListModel.DataBean mDataBean = (ExecuteVisitUserListModel.DataBean)mSelectDataMap.get(key);
                            int mDataBean_quarter_id = mDataBean.getQuarter_id();
                            if(account_id==mDataBean.getAccount_id()&&quarter_id!=mDataBean_quarter_id){
                                if (!isRemoves.contains(i)) {
                                    isRemoves.add(i);
                                }
                            }
                        }
                    }
                    // 从后往前删除，避免下标偏移
                    for (int i = isRemoves.size() - 1; i >= 0; i--) {
                        // intValue forces the remove(int) index overload rather than
                        // remove(Object), and removing from the back keeps the earlier marked
                        // indices valid.
                        assistUserListData.remove(isRemoves.get(i).intValue());
                    }

                    LogUtils.debug(JsonUtils.gsonString(mSelectDataMap));

                    // Sorts ascending by the pinyin string using String.compareTo, which is
                    // case-sensitive and lexicographic.
                    Collections.sort(assistUserListData, new Comparator<ExecuteVisitUserListModel.DataBean>() {
                        @Override
                        public int compare(ExecuteVisitUserListModel.DataBean dataBean, ExecuteVisitUserListModel.DataBean t1) {
                            return dataBean.getRealname_pinyin().compareTo(t1.getRealname_pinyin());
                        }
                    });
                    mAdapter.bindData(assistUserListData);
                    // The map is passed again after every load, because the restore step above can
                    // add entries.
                    mAdapter.setSelectList(mSelectDataMap);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });

    }

    /**
     * Starts empty, is reset for each filter result, and is sent with every request.
     */
    private String target_department_id = "";
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.CRM.ASSIST_LSIT_FILTER) {
            if (event.getData() != null) {
                // This is an unchecked cast. The filter screen is expected to return string keys
                // and string values.
                HashMap<String, String> data = (HashMap<String, String>)event.getData();
                if(data!=null){
                    // screenValue is replaced rather than merged, so the next opening of the
                    // filter passes back exactly the last returned values.
                    screenValue.clear();
                    screenValue.putAll(data);
                    target_department_id = "";
                    // Only scene "2" sets a department id. Any other scene clears it.
                    if(screenValue.containsKey("scene")&&"2".equals(screenValue.get("scene"))){
                        target_department_id = screenValue.get("target_id");
                    }
                    getAssistList();
                }
            }
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // The map itself is posted under ASSIST_USR and then the screen closes. An empty map is
        // posted too, which the existing comment treats as clearing the assist users.
        if (mSelectDataMap != null&&mSelectDataMap.size()>0) {
            EventBusUtil.sendEvent(new Event(EC.CRM.ASSIST_USR, mSelectDataMap));
            this.onBackPressed();
        } else {
            EventBusUtil.sendEvent(new Event(EC.CRM.ASSIST_USR, mSelectDataMap));//全不选表示删除操作
            this.onBackPressed();
        }
    }
}
