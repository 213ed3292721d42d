/*
 * Browses the company organisation as a drill-down list with a breadcrumb of departments. initData
 * posts the search text and the selected department id, merges the returned positions and
 * sub-departments into AllLists, which the adapter shows, caches a copy per department id in
 * saveMap, and rebuilds the breadcrumb from departmentMap through addView. Tapping a department in
 * the list appends it to departmentMap and reloads; tapping a breadcrumb item restores its cached
 * list and drops every later breadcrumb entry. Each edit of the search box sends a new request.
 */
package com.sellevik.s2p.activity.book;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.guideView.GuideBuilder;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.R;
import com.sellevik.s2p.activity.book.component.SimpleComponent;
import com.sellevik.s2p.adapter.BookAcitivtyAdapter;
import com.sellevik.s2p.net.AppRetrofitService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 公司组织结构
 */
@Route(path = "/p2psapp/activity/book/book")
public class BookActivity extends BaseActivity {
    EditText ed_search;
    BookAcitivtyAdapter adapter;//部门adapter
    private LinearLayout mLlBaseTopBg;
    private ImageView img_close;
    private String searchText = "";//搜索的内容
    private String targetDepartmentId = "";//点击的科室
    private LinearLayout ll_add_department;
    private P2PSRecyclerView recycle_book;
    private SmartRefreshLayout srl_book;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place and followed by
     * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    ArrayList<Map<String, Object>> AllLists = new ArrayList<>();//关联contents与user
    /**
     * Department id to a copy of the list loaded for it, used to restore a breadcrumb level
     * without a new request.
     */
    LinkedTreeMap<String, Object> saveMap = new LinkedTreeMap<>();//保存数据
    /**
     * Department id to name; Gson's LinkedTreeMap iterates in insertion order, so the key order is
     * the breadcrumb path. It starts with the empty id mapped to the user's own department name.
     */
    LinkedTreeMap<String, String> departmentMap = new LinkedTreeMap<>();//头标题布局
    /**
     * Snapshot of the departmentMap keys in breadcrumb order, rebuilt by each addView and read by
     * the breadcrumb click handlers to find positions.
     */
    ArrayList<String> departIdList = new ArrayList<>();
    private RelativeLayout rl_no_data;
    private TextView tv_no_data;

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        initView();
        initData();
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "公司组织结构", "", "", mLlBaseTopBg);
    }

    /**
     * 包括科室
     */
    final void initData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("search_text", searchText);
        params.put("target_department_id", targetDepartmentId);
        // The parameters go out as an AES form body, and the reply is decoded by JsonUtils before
        // its status is read.
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> observable = ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).bookDepartmentScreen(body);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            // Failures do nothing, so the list and breadcrumb stay as they were.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String result) {
                String unDecodeJson = JsonUtils.getDecodeString(result);
                int status = JsonUtils.getJsonStatus(unDecodeJson);
                if (status == 0) {
                    Map<String, Object> data = JsonUtils.jsonToMap(unDecodeJson);
                    ArrayList user = (ArrayList) data.get("departmentList");
                    ArrayList contents = (ArrayList) data.get("quarterList");
                    // quarterList entries go first, then departmentList; a missing key adds
                    // nothing.
                    AllLists.clear();
                    if (contents != null) {
                        AllLists.addAll(contents);
                    }
                    if (user != null) {
                        AllLists.addAll(user);
                    }
                    //联系人和科室数据都请求出来，一起填充到AllLists
                    ArrayList<Map<String, Object>> saveList = new ArrayList<>();
                    // A separate copy is cached because AllLists is cleared and refilled on later
                    // loads; caching AllLists itself would make every cached level change with it.
                    saveList.addAll(AllLists);
                    saveMap.put(targetDepartmentId, saveList);
                    adapter.notifyDataSetChanged();
                    addView();
                    rl_no_data.setVisibility(View.GONE);
                    // An empty result for a non-empty search shows the no-data panel, empties the
                    // cache and resets the breadcrumb to the user's own department from AppConfig.
                    if (!StringUtil.isEmpty(searchText) && AllLists.size() == 0) {
                        rl_no_data.setVisibility(View.VISIBLE);
                        saveMap.clear();
                        departmentMap.clear();
                        targetDepartmentId = AppConfig.getDepartmentId();
                        departmentMap.put(targetDepartmentId, AppConfig.getDepartmentName());
                        tv_no_data.setText("找不到关于 \"" + searchText + "\"的联系人");
                    }
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    private void initView() {
        img_close = (ImageView) findViewById(R.id.img_close);
        ed_search = (EditText) findViewById(R.id.ed_search);
        ll_add_department = (LinearLayout) findViewById(R.id.ll_add_department);
        // targetDepartmentId is still the empty string here, so the root breadcrumb entry is keyed
        // by "" and the first load sends an empty department id.
        departmentMap.put(targetDepartmentId, AppConfig.getDepartmentName());
        mLlBaseTopBg = (LinearLayout) findViewById(R.id.ll_base_top_bg);
        recycle_book = (P2PSRecyclerView) findViewById(R.id.recycle_book);
        srl_book = (SmartRefreshLayout) findViewById(R.id.srl_book);
        srl_book.setEnableRefresh(false);
        srl_book.setEnableLoadMore(false);
        rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        adapter = new BookAcitivtyAdapter(mContext, AllLists);
        adapter.setActivity(this);
        adapter.setClick(new BookAcitivtyAdapter.ClickGorupLister() {
            @Override
            public void onClick(Map<String, Object> group) {
                // String concatenation turns a missing department_id into the text null. Putting
                // an id already present keeps its breadcrumb position and only replaces the name.
                targetDepartmentId = "" + group.get("department_id");
                departmentMap.put(targetDepartmentId, "" + group.get("department_name"));
                initData();
            }
        });
        recycle_book.setAdapter(adapter);
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchText = s.toString();
                // The close icon shows only for non-empty text; every change, clearing included,
                // triggers a request.
                if (searchText.length() > 0) {
                    img_close.setVisibility(View.VISIBLE);
                } else {
                    img_close.setVisibility(View.GONE);
                }
                initData();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text runs afterTextChanged, which resets searchText to empty before
                // this initData.
                ed_search.setText("");
                initData();
            }
        });
    }

    private void setGuideMaskView(final View targetView) {
        // A new Timer per call delays the guide by 500 ms; the work is posted back with
        // runOnUiThread because the TimerTask runs on the timer's thread and views may only be
        // touched on the main thread.
        Timer timer = new Timer();
        TimerTask action = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GuideBuilder builder = new GuideBuilder();
                        SimpleComponent component = new SimpleComponent();
                        builder.setTargetView(targetView)
                                .setAlpha(150)
                                .showOnce(true)
                                .setHighTargetGraphStyle(2)
                                .addComponent(component)
                                .createGuide()
                                .show(BookActivity.this);
                    }
                });

            }
        };
        timer.schedule(action, 500);
    }

    /**
     * 加入科室头
     */
    final void addView() {
        //部门头
        ll_add_department.removeAllViews();
        departIdList.clear();
        for (final String s : departmentMap.keySet()) {
            departIdList.add(s);
            View departmentView = View.inflate(mContext, R.layout.item_department_hospital, null);
            TextView tv_department_name = (TextView) departmentView.findViewById(R.id.tv_department_name);
            // Only the last key, the current level, is drawn black without a slash; earlier ones
            // get a trailing slash, the accent colour and a delayed guide mask inviting a tap.
            if (departIdList.size() == departmentMap.size()) {
                tv_department_name.setText(departmentMap.get(s));
                tv_department_name.setTextColor(getResources().getColor(R.color.black));
            } else {
                tv_department_name.setText(departmentMap.get(s) + "/");
                tv_department_name.setTextColor(getResources().getColor(R.color.icon_base_color));
                setGuideMaskView(tv_department_name);//提示点击
            }
            //给部门头添加点击切换科室指向
            tv_department_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A level with no cached list, e.g. after the cache was cleared, shows an
                    // empty list.
                    ArrayList<Map<String, Object>> findList = (ArrayList<Map<String, Object>>) saveMap.get(s);
                    if (findList == null) {
                        findList = new ArrayList<>();
                    }
                    AllLists.clear();
                    AllLists.addAll(findList);
                    adapter.notifyDataSetChanged();
                    // position starts far above any index, so nothing is removed until s is found;
                    // after that every later entry is dropped from both maps. Example:
                    // departIdList ["", "12", "34"] and a tap on "12" sets position to 1 at i = 1
                    // and removes "34" at i = 2.
                    int position = 10000000;
                    for (int i = 0; i < departIdList.size(); i++) {
                        if (departIdList.get(i).equals(s)) {
                            position = i;
                        }
                        if (i > position) {
                            departmentMap.remove(departIdList.get(i));
                            saveMap.remove(departIdList.get(i));
                        }
                    }
                    // Rebuilding makes the tapped level the last, black item.
                    addView();
                }
            });
            ll_add_department.addView(departmentView);
        }
        // An empty departmentMap leaves no children, and the row is hidden.
        if (ll_add_department.getChildCount() > 0) {
            ll_add_department.setVisibility(View.VISIBLE);
        } else {
            ll_add_department.setVisibility(View.GONE);
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_book;
    }
}
