/*
 * Shows the available approval flow templates in a four-column grid, fetched once when the page
 * opens. Extras from the caller decide two optional request flags. Tapping a template opens the
 * flow list for it, passing the template's fields plus the caller's module_int and from unchanged.
 */
package com.sellevik.p2pscrm.activity.oa.list;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.oa.list.adapter.OAListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

@Route(path = "/p2pscrm/activity/oa/list/OAList")
public class OAListActivity extends BaseActivity {
    private P2PSRecyclerView mPrclCrmOaList;
    private OAListAdapter mOAListAdapter;
    private LinearLayout mLlBaseTopBg;
    private String mTitle;
    private String mCls;
    private int module_int  = 0;
    /**
     * Replaced by the extra of the same name, which may be null; it is compared and forwarded
     * only.
     */
    private String from = "";

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        
        findView();
        // initData must follow findView because the toolbar is built into mLlBaseTopBg; it also
        // starts the only load this page makes.
        initData();
        initView();

    }

    private void findView() {
        mPrclCrmOaList = (P2PSRecyclerView) f(R.id.prcl_crm_oa_list);
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
    }

    /**
     * 读取上一个页面传入的参数
     */
    private void initData() {
        Bundle bundle = this.getIntentData();
        if (bundle != null) {
            this.mTitle = bundle.getString("title");
            this.mCls = bundle.getString("class","");
            module_int = bundle.getInt("module_int");
            from = bundle.getString("from");
            // Both right-hand toolbar icons are set to the empty string, so this page offers no
            // toolbar actions.
            this.initGeneralToolbar(IconUtils.getTopBgForCls2(mCls, 2), this.mTitle,
                    this.getString(R.string.empty), this.getString(R.string.empty), this.mLlBaseTopBg);
        }
        getListData();
    }


    private void initView() {
        mOAListAdapter = new OAListAdapter(this);
        // Four templates per row.
        mPrclCrmOaList.setLayoutManager(new GridLayoutManager(this, 4));
        mPrclCrmOaList.setHasFixedSize(true);
        mPrclCrmOaList.setNestedScrollingEnabled(false);
        mPrclCrmOaList.setAdapter(mOAListAdapter);

        //list点击监听
        mOAListAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                // Each map's name becomes the flow list title and its id the template id there; a
                // missing key turns into the text "null" through the string concatenation.
                Map<String, Object> map = (Map<String, Object>) item;

                Bundle bundle = new Bundle();
                bundle.putString("title", map.get("name") + "");
                bundle.putString("template_type", map.get("template_type") + "");
                bundle.putString("approval_flow_scene", map.get("approval_flow_scene") + "");
                bundle.putString("leaveId", map.get("leaveId") + "");
                bundle.putString("id", map.get("id") + "");
                // module_int and from are passed on unchanged so the flow list and the create page
                // downstream see the caller's values.
                bundle.putInt("module_int", module_int);
                bundle.putString("from", from);
                
                navigateTo("/p2pscrm/activity/oa/list/FlowList", bundle);
            }
        });
    }


    private void getListData() {

        HashMap<String, Object> map = new HashMap<>();
        // The request body stays empty unless one of these two conditions adds its flag.
        if(module_int == 3090500){
            map.put("is_doctor_report", "1");
        }
        if("uploadFile".equals(from)){
            map.put("is_attachment", "1");
        }
        RequestBody body = BodyUtils.formAesBody(map);
        
        CrmRetrofitService crmService = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING);
        baseAPiFactory(crmService.oaFlowList(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String responseInfo, String data) {
                // Only code 0 updates the grid, using the flowList array; other codes and errors
                // leave whatever is already shown.
                if (code == 0) {
                    Map<String, Object> oaMap = JsonUtils.jsonToMap(data);
                    ArrayList<Map<String, Object>> oaPage = (ArrayList<Map<String, Object>>) oaMap.get("flowList");
                    mOAListAdapter.bindData(oaPage);
                }
            }

            @Override
            public void onError(Throwable error) {
                
            }

            @Override
            public void onCompleted() {

            }
        });
    }


    @Override
    public int bindLayoutID() {
        return R.layout.activity_oa_list;
    }
}
