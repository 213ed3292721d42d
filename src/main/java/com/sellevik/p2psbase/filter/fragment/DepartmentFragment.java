/*
 * Shows a drill-down department picker for a filter screen: a clickable breadcrumb row above a
 * list of the current level's quarters and child departments. A click in the adapter appends that
 * department to the breadcrumb and requests its children. A click on a breadcrumb entry shows that
 * level's cached list again and drops the deeper entries. departmentMap (id to name, in insertion
 * order) drives the breadcrumb and is saved to preferences under "departmentMap" so putData can
 * rebuild it later, while saveMap caches each level's list by id. prepareFragment must run before
 * getData, because getData reads the adapter's selection into screenValue.
 */
package com.sellevik.p2psbase.filter.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.adapter.FilterDepartmentAdapter;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class DepartmentFragment extends    BaseFilterFragment {

    /**
     * Shared filter bundle from putData; getData writes screenValue back into it and returns it.
     */
    private HashMap<String, Object> allData = new HashMap<>();
    private HashMap<String,String> screenValue = new HashMap<>();
    /**
     * When false, the response's quarterList is left out of the list and only departmentList is
     * shown.
     */
    private boolean isNeedDepartment = true;
    private String scene_type = "";
    /**
     * Set through initFragmentData and passed to the adapter; when true, the 全部 entry is added
     * only if isHaveAll is also true.
     */
    private boolean  unClickDepartment=false;
    private  BaseActivity mContext;
    private boolean isClear = false;

    /**
     * @param isNeedDepartment  为 false 时不显示季度列表
     * @param scene_type  不为空时随请求传给接口
     */
    public DepartmentFragment(boolean isNeedDepartment, String scene_type) {
        this.isNeedDepartment = isNeedDepartment;
        this.scene_type = scene_type;
    }

    //是否有全部
    private boolean isHaveAll=false;


    public DepartmentFragment() {

    }

    FilterDepartmentAdapter adapter;//部门列表
    P2PSRecyclerView recycle_book;//部门列表
    private SmartRefreshLayout srl_book;
    private LinearLayout ll_add_department;//公司集合

    @Override
    public int bindLayoutID() {
        return R.layout.filter_fragment_department;
    }

    @Override
    public void putData(HashMap<String, Object> allData) {
        // Rebuilds the breadcrumb saved by getData. Each stored id gets its name back in
        // departmentMap and an empty cached list in saveMap, and the empty list makes a later
        // breadcrumb click refetch that level. With more than one level restored, isFirst is
        // cleared so 全部 is not prepended to a child level's list. Any exception, such as nothing
        // parsable being stored, is printed and ends the restore.
        if (allData != null) {
            this.allData = allData;
            if (this.allData.containsKey("screenValue")) {
                screenValue = (HashMap<String, String>) this.allData.get("screenValue");

                try {

                    String s = SharePreUtil.getString("departmentMap", mContext, "departmentMap");
                    Map<String, Object> map = JsonUtils.jsonToMap(s);
                    departmentMap.clear();
                    Object[] key = map.keySet().toArray();
                    for (int i = 0; i < map.size(); i++) {
                        departmentMap.put(key[i]+"", JsonUtils.getMapStr(map, key[i]+""));
                        saveMap.put(key[i]+"",new ArrayList<>());
                        // Keys come back in stored order, so the final key is the deepest level
                        // and becomes the one to load.
                        if (i==key.length-1) {
                            targetDepartmentId=key[i]+"";
                        }
                    }
                    if (map.size()>1) {
                        isFirst=false;
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void initFragmentData(HashMap<String, Object> oo) {
        // Only the two boolean flags are read; absent keys keep their default of false.
        if (oo!=null){
            if (oo.get("unClickDepartment")!=null){
                unClickDepartment= (boolean) oo.get("unClickDepartment");
            }
            if (oo.get("isHaveAll")!=null){
                isHaveAll= (boolean) oo.get("isHaveAll");
            }
        }
    }

    @Override
    public HashMap<String, Object> getData() {
        // Turns the adapter's selection map into screenValue. A "scene" entry is copied as it is,
        // and any other key is the chosen target id. When that id's value is a map, it supplies
        // account_id plus department_name and realname if present; any other value gives an empty
        // account_id. department_id is set to the level being browsed, not to the chosen item.
        if (adapter.departmentMap != null) {
            for (String  key :adapter.departmentMap.keySet()){
                if ("scene".equals(key)){
                    String scene = adapter.departmentMap.get(key)+"";
                    screenValue.put("scene",scene);
                }else {
                    screenValue.put("target_id",key);
                    if (adapter.departmentMap.get(key) instanceof Map){
                        Map<String, Object> data=  ((Map<String, Object>) adapter.departmentMap.get(key));
                        screenValue.put("account_id",data.get("account_id")+"");
                        if (data.containsKey("department_name")){
                            screenValue.put("department_name", JsonUtils.getMapStr(data,"department_name"));
                        }
                        if (data.containsKey("realname")){
                            screenValue.put("realname", JsonUtils.getMapStr(data,"realname"));
                        }
                    }else{
                        screenValue.put("account_id","");
                    }
                }
                screenValue.put("department_id",targetDepartmentId);
            }
            // Saves the breadcrumb so that putData can restore the same path next time.
            SharePreUtil.putString("departmentMap", mContext, "departmentMap", JsonUtils.gsonString(departmentMap));


        }
        allData.put("screenValue", screenValue);
        return allData;
    }

    @Override
    public void setClear() {
        // Wipes the saved breadcrumb first; setClearMap then writes back only the root part it
        // keeps.
        SharePreUtil.putString("departmentMap", mContext, "departmentMap", "");
        // The adapter is only created in initView, so before the view is built only the time
        // fields below are reset.
        if (adapter!=null) {
            adapter.departmentMap.clear();
            // Resetting isFirst and the target id makes the following initData reload the root
            // level and prepend 全部 again if the flags allow it.
            isFirst = true;
            targetDepartmentId = "";
            setClearMap();
            initData();
        }
        if (allData.containsKey("timeTitle")){
            String timeTitle = allData.get("timeTitle") + "";

            if (StringUtil.isNotEmpty(timeTitle)) {
                screenValue.put("timeTitle",timeTitle);
                // A title containing 年 selects the current year and month. Calendar.MONTH counts
                // from 0, so in March it returns 2 and "3" is stored; any other title blanks both
                // fields.
                if (timeTitle.contains("年")) {
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    int month = Calendar.getInstance().get(Calendar.MONTH) + 1;

                    screenValue.put("year",year+"");
                    screenValue.put("month",month+"");
                }else {
                    screenValue.put("year","");
                    screenValue.put("month","");
                }

            }
        }
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> params) {

    }

    @Override
    public void prepareFragment() {
        // Order matters: initView needs mContext to build the adapter, and initData's response
        // handler uses the adapter and views that initView sets up.
        mContext = (BaseActivity) getActivity();
        initView();
        initData();
    }


    /**
     * Id of the level whose children are requested and shown; the empty string is the root, and
     * the root list is cached under it.
     */
    String targetDepartmentId="";
    /**
     * Backing list shared with the adapter, so it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    ArrayList<Map<String, Object>> AllLists = new ArrayList<>();

    /**
     * Per-level cache of fetched lists, keyed by level id, so going back through the breadcrumb
     * needs no request.
     */
    LinkedTreeMap<String,Object> saveMap = new LinkedTreeMap<>();
    LinkedTreeMap<String, String> departmentMap = new LinkedTreeMap<>();
    /**
     * True while the next successful load should get the 全部 entry prepended.
     */
    boolean isFirst = true;
    final void initData() {
        // Requests the children of targetDepartmentId as an AES form body, sending scene_type only
        // when it is non-empty. onError and onCompleted do nothing, so a failed request leaves the
        // list unchanged.
        HashMap<String, Object> params = new HashMap<>();
        params.put("target_department_id", targetDepartmentId);
        if (StringUtil.isNotEmpty(scene_type)){
            params.put("scene_type", scene_type);
        }
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> listObservable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).bookDepartmentScreen(body);
        ApiFactory.getInstance().setObservable(mContext, listObservable, true, false,new RxCallback<String>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {

            }
            @Override
            public void onNext(String o) {
                String result = JsonUtils.getDecodeString(o);
                int code = JsonUtils.getJsonStatus(result);
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(result);

                    ArrayList<Map<String, Object>> listSection = (ArrayList<Map<String, Object>>) map.get("departmentList");
                    ArrayList<Map<String, Object>> listClass = (ArrayList<Map<String, Object>>) map.get("quarterList");
                    AllLists.clear();
                    // Quarters come first, then departments.
                    if (listClass != null&&isNeedDepartment) {
                        AllLists.addAll(listClass);
                    }
                    if (listSection != null) {
                        AllLists.addAll(listSection);
                    }

                    if (AllLists.size() == 0) {
                        mView.findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
                        recycle_book.setVisibility(View.GONE);
                    } else {
                        mView.findViewById(R.id.ll_nodata).setVisibility(View.GONE);
                        recycle_book.setVisibility(View.VISIBLE);
                    }

                    // The 全部 item has an empty department_id, the same as the root id. It is added
                    // once, because isFirst is cleared here.
                    if ((!unClickDepartment&&isFirst)||(isHaveAll&&isFirst)){
                        Map<String,Object> allDepartment = new HashMap<>();
                        allDepartment.put("department_id", "");
                        allDepartment.put("department_name", "全部");
                        AllLists.add(0,allDepartment);
                        isFirst=false;
                    }

                    // A copy is cached because AllLists is cleared and refilled by later loads and
                    // clicks; caching AllLists itself would overwrite this level's entry.
                    ArrayList<Map<String, Object>> departmentsCopy = new ArrayList<>();
                    departmentsCopy.addAll(AllLists);
                    saveMap.put(targetDepartmentId,departmentsCopy);
                    adapter.isNeedDepartment=isNeedDepartment;
                    adapter.notifyDataSetChanged();

                    // Redraws the breadcrumb so that a level appended by a click appears.
                    addView();

                }
            }
        });
    }

    private void initView() {
        ll_add_department = (LinearLayout) mView.findViewById(R.id.ll_add_department);
        // Seeds the breadcrumb with the current level, named by AppConfig.getDepartmentName(). If
        // the key already exists, LinkedTreeMap keeps it in its place and only replaces the name.
        departmentMap.put(targetDepartmentId, AppConfig.getDepartmentName());
        recycle_book = (P2PSRecyclerView) mView.findViewById(R.id.recycle_book);
        srl_book = (SmartRefreshLayout) mView.findViewById(R.id.srl_book);
        srl_book.setEnableRefresh(false);
        srl_book.setEnableLoadMore(false);
        adapter = new FilterDepartmentAdapter(mContext, AllLists);//左部门
        // Restores an earlier selection only when both scene and target_id were saved. The id is
        // stored as its own String value, so getData then writes an empty account_id for it.
        if (screenValue.containsKey("scene")&&screenValue.containsKey("target_id")){
            adapter.departmentMap.put(screenValue.get("target_id"),screenValue.get("target_id"));
            adapter.departmentMap.put("scene",screenValue.get("scene"));
        }
        adapter.setClick(new FilterDepartmentAdapter.ClickGorupLister() {

            @Override
            public void onClick(Map<String, Object> map) {
                // Drilling down: the clicked department becomes the level, is appended to the
                // breadcrumb, and its children are fetched.
                targetDepartmentId = map.get("department_id") + "";
                departmentMap.put(targetDepartmentId, map.get("department_name") + "");
                initData();
            }
        });
        adapter.setUnDepartment(unClickDepartment);
        recycle_book.setAdapter(adapter);
    }

    ArrayList<String> departIdList = new ArrayList<>();

    final void addView() {
        // departIdList is rebuilt alongside the row as the index-to-id list that the click
        // handler's trim relies on.
        ll_add_department.removeAllViews();
        departIdList.clear();
        for (String key : departmentMap.keySet()) {

            departIdList.add(key);

            View view = View.inflate(mContext, R.layout.item_department, null);
            TextView tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);

            // The last entry is the current level and is shown in black with no separator; earlier
            // entries end in "/". For example, root A and then child B render as "A/" and "B".
            if (departIdList.size()==departmentMap.size()){
                tv_company_name.setText(departmentMap.get(key));
                tv_company_name.setTextColor(getResources().getColor(R.color.black));
            }else{
                tv_company_name.setText(departmentMap.get(key) + "/");
                tv_company_name.setTextColor(getResources().getColor(R.color.icon_base_color));
            }

            tv_company_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going back to this level shows the cached list at once. A missing or empty
                    // cache, as after putData restores only ids, triggers a fetch instead, and
                    // isFirst is set for the root so 全部 is added again.
                    ArrayList<Map<String, Object>> cachedList = (ArrayList<Map<String, Object>>)  saveMap.get(key);
                    if (cachedList==null){
                        cachedList=new ArrayList<>();
                    }

                    targetDepartmentId = key;
                    if (cachedList.size() == 0) {
                        if (StringUtil.isEmpty(targetDepartmentId)){
                            isFirst=true;
                        }
                        initData();
                    }
                    AllLists.clear();
                    AllLists.addAll(cachedList);
                    adapter.notifyDataSetChanged();
                    // The large starting value means nothing is removed until the clicked id is
                    // found; every later id is then dropped from both maps. For ids ["", "12",
                    // "34"] and a click on "12", clearIndex becomes 1 and "34" is removed.
                    // departIdList itself does not change during the loop, so its indexes stay
                    // valid.
                    int clearIndex=10000000;
                    for (int i = 0; i < departIdList.size(); i++) {
                        if (departIdList.get(i).equals(key)){
                            clearIndex=i;
                        }
                        if (i>clearIndex) {
                            departmentMap.remove(departIdList.get(i));
                            saveMap.remove(departIdList.get(i));
                        }
                    }
                    addView();
                    String name ="";
                    if (AllLists.size() == 1) {
                        Map<String, Object> data = AllLists.get(0);
                        name = JsonUtils.getMapStr(data, "department_name");

                    }
                    // A list holding only the 全部 item has no real entries, so the empty view is
                    // shown instead.
                    if (AllLists.size() == 1 && name.equals("全部")) {
                            mView.findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
                            recycle_book.setVisibility(View.GONE);
                    } else {
                        mView.findViewById(R.id.ll_nodata).setVisibility(View.GONE);
                        recycle_book.setVisibility(View.VISIBLE);
                    }
                }
            });

            ll_add_department.addView(view);
        }
    }

    private void setClearMap() {
        // Returns to the root: shows the list cached under the empty id, drops every breadcrumb
        // entry after the root with the same scan as the click handler, and redraws. Exceptions
        // are swallowed, and the finally block saves whatever breadcrumb remains, replacing the
        // empty string that setClear wrote.
        try {
            ArrayList<Map<String, Object>> rootList = JsonUtils.getArray(saveMap, "");
            AllLists.clear();
            AllLists.addAll(rootList);
            adapter.notifyDataSetChanged();

            int clearIndex=10000000;
            for (int i = 0; i < departIdList.size(); i++) {
                if (departIdList.get(i).equals("")){
                    clearIndex=i;
                }
                if (i>clearIndex) {
                    departmentMap.remove(departIdList.get(i));
                    saveMap.remove(departIdList.get(i));
                }
            }
            addView();
            mView.findViewById(R.id.ll_nodata).setVisibility(View.GONE);
            recycle_book.setVisibility(View.VISIBLE);
        }catch (Exception e){

        }finally {
            SharePreUtil.putString("departmentMap", mContext, "departmentMap", JsonUtils.gsonString(departmentMap));
        }
    }
}
