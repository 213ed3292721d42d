/*
 * Shows a multi-select list of department labels and turns the selection into a comma-separated
 * department_label_ids filter value. putData reads the earlier ids from screenValue and then
 * fetches the label list, marking the items whose id was saved. getData joins the ids of items
 * whose select flag is 1 back into screenValue. Selection state lives in each item map under
 * BaseConstants.SELECT.
 */
package com.sellevik.p2psbase.filter.fragment;

import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.filter.FilterActivity;
import com.sellevik.p2psbase.filter.fragment.adapter.DepartmentLabelAdapter;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class DepartmentLabelFragment extends BaseFilterFragment {

    private DepartmentLabelAdapter adapter;
    private FilterActivity mActivity;
    private P2PSRecyclerView prcl_list;

    private HashMap<String, Object> allData = new HashMap<>();
    private HashMap<String,String> screenValue = new HashMap<>();
    /**
     * Comma-separated ids from the last saved filter, used only to pre-mark fetched items.
     */
    private String department_label_ids="";

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_department_label;
    }

    @Override
    public void putData(HashMap<String, Object> allData) {
        // A null bundle does nothing. Without a screenValue key the ids stay empty, but the list
        // is still fetched.
        if (allData != null) {
            this.allData = allData;
            if (this.allData.containsKey("screenValue")) {
                screenValue = (HashMap<String, String>) this.allData.get("screenValue");
                if (screenValue == null) {
                    screenValue = new HashMap<>();
                }
                department_label_ids = StringUtil.checkVal(screenValue.get("department_label_ids"));
            }
            getListData();
        }
    }

    @Override
    public HashMap<String, Object> getData() {
        // Returns null until prepareFragment has created the adapter. Otherwise every item with
        // select flag 1 adds its department_label_id, so selecting labels 3 and 7 gives "3,7".
        if (adapter != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < adapter.dataList.size(); i++) {
                Map<String, Object> map = adapter.dataList.get(i);
                String department_label_id = JsonUtils.getMapStr(map,"department_label_id");
                int isSelect = JsonUtils.getMapInt(map, BaseConstants.SELECT);
                if (isSelect == 1) {
                    StringUtil.append(sb,department_label_id,",");
                }
            }
            screenValue.put("department_label_ids", sb.toString());
            allData.put("screenValue",screenValue);
            return allData;
        } else {
            return null;
        }
    }

    @Override
    public void initFragmentData(HashMap<String, Object> hashMap) {

    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> map) {

    }

    @Override
    public void setClear() {

    }

    @Override
    public void prepareFragment() {
        initView();
    }

    private void initView() {
        prcl_list = (P2PSRecyclerView) f(R.id.prcl_list);

        // The adapter uses the activity passed to the constructor as its context.
        adapter = new DepartmentLabelAdapter(mActivity);
        prcl_list.setAdapter(adapter);
    }

    public DepartmentLabelFragment(FilterActivity mActivity) {
        this.mActivity = mActivity;
    }

    private void getListData() {
        // Posts an empty AES form body; only status 0 updates the list, and errors are ignored.
        HashMap<String, Object> params = new HashMap<>();

        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> api = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).departmentLabelList(body);
        baseAPiFactory(mActivity, api, true, false, new IHttpCallback() {

            @Override
            public void onNext(int status, String jsonData, String aesData) {

                if (status == 0) {
                    ArrayList<Map<String, Object>> list = JsonUtils.jsonToList(aesData);
                    // Items whose id is among the saved ids get the select flag set to 1 before
                    // binding, so the earlier choice shows as selected.
                    ArrayList<String> asList = StringUtil.strArrayToList(department_label_ids.split(","));
                    for (int i = 0; i < list.size(); i++) {
                        if (asList.contains(JsonUtils.getMapStr(list.get(i),"department_label_id"))){
                            list.get(i).put(BaseConstants.SELECT,1);
                        }
                    }
                    adapter.bindData(list);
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
}
