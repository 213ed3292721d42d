/*
 * Shows a list of people who can carry out a visit and returns the one picked to the screen that
 * opened it. prepareActivity binds views, reads the intent bundle, sets up the adapter and
 * listeners, then loads the list; a keyboard action in the search box or a result from the filter
 * screen reloads it with the current search text and department id. Each load marks the entry
 * whose quarter id equals the passed quarter_id as chosen, drops entries whose quarter id is in
 * the passed exclusion list, and sorts the rest by the pinyin of the real name. The toolbar's
 * right button posts the chosen entry as an EXECUTE_USR event and closes the screen.
 */
package com.sellevik.p2pscrm.activity.visit.create.select;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.create.adapter.ExecuteVisitUserListAdapter;
import com.sellevik.p2pscrm.activity.visit.create.model.ExecuteVisitUserListModel;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.PinYin;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

@Route(path = "/p2pscrm/activity/visit/create/select/executeVisitUserList")
public class ExecuteVisitUserListActivity extends BaseActivity {

    private LinearLayout mLlBaseTopBg;
    private ClearEditText mCletBaseSearch;
    /**
     * Opens the filter screen through FilterClickListener, whose result comes back to
     * receiveEvent.
     */
    private P2PSTextView mPtv_crm_search_filter;
    private SmartRefreshLayout mSmrAssistVisitUserList;
    private P2PSRecyclerView mPrlAssistVisitUserList;
    private View mEmptyView;
    private ExecuteVisitUserListAdapter mAdapter;
    private String mTitle;
    private String from;
    private String mQuarterId;
    /**
     * Picks the toolbar background through IconUtils.getTopBgForCls; Bundle.getInt gives 0 when
     * "class" is missing.
     */
    private int mCls;
    private String is_record;
    /**
     * The entry returned on confirm. Each load sets it to the entry matching mQuarterId, and a tap
     * replaces it; it stays null until one of these happens.
     */
    private ExecuteVisitUserListModel.DataBean mUserBean;
    // 接收选中的协助拜访人信息
    ArrayList<String> mSelectDataBeanList = new ArrayList<>();
    /**
     * Empty means no department filter; only a filter result with scene "2" sets it.
     */
    private String target_department_id ="";
    //传递给过滤界面展现的数据
    HashMap<String, Object> allData= new HashMap<>();
    //传递给过滤界面 是否展示相应的筛选条件
    HashMap<String, Boolean> functionMap = new HashMap<>();
    //传递给过滤界面保存已选筛选
    HashMap<String, String> screenValue = new HashMap<>();
    @Override
    public int bindLayoutID() {
        return R.layout.activity_assist_visit_user_list;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // The order matters: initData needs mLlBaseTopBg for the toolbar, configList needs the
        // list and empty view, and initEvent needs mAdapter from configList, so views are bound
        // first and the load runs last.
        findView();
        initData();
        configList();
        initEvent();
        getExecutorList();
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            mCls = bundle.getInt("class");
            mTitle = bundle.getString("title");
            from = bundle.getString("from");
            mQuarterId = bundle.getString("quarter_id");
            // Defaults to "", in which case the request leaves is_record out.
            is_record = bundle.getString("is_record", "");
            /*********************************上次已选择的数据*******************************************/
            ArrayList<String> mList = (ArrayList<String>) bundle.getSerializable("SelectDataBeanList");
            // The passed list holds quarter ids as strings; any entry with one of these ids is
            // removed from every load.
            if (mList != null) {
                mSelectDataBeanList.addAll(mList);
            }
           // The toolbar is only built when a bundle was passed; its right text is "ok", and
           // tapping it calls onToolbarRightClickListener.
           initGeneralToolbar(IconUtils.getTopBgForCls(mCls, 1), mTitle, getString(R.string.ok), "", mLlBaseTopBg);
        }
    }

    private void findView() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mCletBaseSearch = (ClearEditText) f(R.id.clet_base_search);
        mSmrAssistVisitUserList = (SmartRefreshLayout) f(R.id.smr_crm_assist_visit_user_list);
        mPrlAssistVisitUserList = (P2PSRecyclerView) f(R.id.prl_crm_assist_visit_user_list);
        mEmptyView = f(R.id.empty_view);
        mPtv_crm_search_filter = (P2PSTextView) f(R.id.ptv_crm_search_filter);
    }

    private void configList() {//配置一些基础信息
        mPrlAssistVisitUserList.setEmptyView(mEmptyView, getEmptyViewModel());
        mAdapter = new ExecuteVisitUserListAdapter(this);
        mPrlAssistVisitUserList.setAdapter(mAdapter);
    }

    private void initEvent() {
        //查询框搜索触发
        mCletBaseSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {//此方法用于处理键盘上某个按钮的点击事件
                // Any editor action from the keyboard reloads, not only a search key; returning
                // true consumes the action.
                getExecutorList();
                return true;
            }
        });
        //条目点击
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int adapterPosition, Object o) {
                // A tap only records the item as the one to return; the select flags set during
                // loading are not changed here.
                mUserBean = (ExecuteVisitUserListModel.DataBean) o;
            }
        });
        //过滤
        mPtv_crm_search_filter.setOnClickListener(new FilterClickListener(this));
    }

    /**
     * 获取执行人列表
     */
    private void getExecutorList() {//获取前端输入框中的数据
        String search_key = mCletBaseSearch.getText() + "".trim();
        HashMap<String, Object> map = new HashMap<>();
        map.put("search_text", search_key);
        map.put("target_department_id", target_department_id);
        if(StringUtil.isNotEmpty(is_record))
        {
            map.put("is_record", is_record);
        }
        LogUtils.debug(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).executorUserList(body), true, false
          , new IHttpCallback() {
              @Override
              public void onNext(int code, String msg, String data) {
                  // Only code 0 rebuilds the list; other codes and errors leave what is shown as
                  // it was.
                  if (code == 0) {
                      ExecuteVisitUserListModel model = JsonUtils.gsonToBean(data, ExecuteVisitUserListModel.class);
                      /****************************************去掉上次已经选择的协助拜访人*****************************************************/
                      List<ExecuteVisitUserListModel.DataBean> mList = model.getData();
                      for (int i = 0; i < mList.size(); i++) {
                          // The pinyin is stored on each item so the sort below can order by it.
                          String pinyin = PinYin.getPinYin(mList.get(i).getRealname());
                          mList.get(i).setRealname_pinyin(pinyin);
                          // Appending "" compares numeric or null ids as text, a null id becoming
                          // "null". If several entries match mQuarterId, the last one ends up in
                          // mUserBean.
                          if ((mList.get(i).getQuarter_id() + "").equals(mQuarterId)) {
                              mUserBean = mList.get(i);
                              mList.get(i).setSelect(true);
                          } else {
                              mList.get(i).setSelect(false);
                          }
                      }
                      // Decrementing i after a removal keeps the next item from being skipped.
                      // Example: ids [5, 7, 9] with exclusion ["7"]: index 1 is removed, i goes
                      // back to 0, and the loop continues at index 1, which now holds 9, leaving
                      // [5, 9].
                      for (int i = 0; i < mList.size(); i++) {
                          for (int j = 0; j < mSelectDataBeanList.size(); j++) {
                              if ((mList.get(i).getQuarter_id() + "").equals(mSelectDataBeanList.get(j))) {
                                  mList.remove(i);
                                  i--;
                                  break;
                              }
                          }
                      }
                      Collections.sort(mList, new Comparator<ExecuteVisitUserListModel.DataBean>() {
                          @Override
                          public int compare(ExecuteVisitUserListModel.DataBean o1, ExecuteVisitUserListModel.DataBean o2) {
                              // Plain String.compareTo, so the order is by the characters of the
                              // pinyin, case-sensitive.
                              return o1.getRealname_pinyin().compareTo(o2.getRealname_pinyin());
                          }
                      });
                      mAdapter.bindData(mList);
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
    protected boolean isRegisterEventBus() {
        // Turns on event delivery so receiveEvent gets the filter screen's result.
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Only the filter result is handled here; other events go just to the base class.
        if (event.getCode() == EC.CRM.ASSIST_LSIT_FILTER) {
            if(event.getData()!=null){
                HashMap<String, String> screenValueTemp= (HashMap<String, String>) event.getData();
                if(screenValueTemp!=null){
                    // The saved choice is replaced rather than merged, and the same map is handed
                    // back to the filter screen, so it reopens with the last choice.
                    screenValue.clear();
                    screenValue.putAll(screenValueTemp);
                    // Reset first so a filter result without a department clears the one chosen
                    // before.
                    target_department_id="";
                    if(screenValue.containsKey("scene")){
                        String scene= screenValue.get("scene");
                        if("2".equals(scene)){//代表选择的科室
                            target_department_id = screenValue.get("target_id");//得到选择的科室id
                        }
                    }
                    getExecutorList();
                }

            }



        }
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);

        // Set by the last load's preselection or by a tap.
        if (mUserBean != null) {
            // 通知列表刷新
            EventBusUtil.sendEvent(new Event<>(EC.CRM.EXECUTE_USR, mUserBean));
            onBackPressed();
        } else {
            // With nothing chosen, the screen only closes when the passed quarter_id is the
            // current user's own; otherwise a toast built from mTitle asks for a choice and the
            // screen stays open.
            if (!AppConfig.getQuarterId().equals(mQuarterId)) {
                ToastUtils.normal(ResUtils.formatString(R.string.please_choose_format, mTitle));
                return;
            }
            onBackPressed();
        }
    }

}
