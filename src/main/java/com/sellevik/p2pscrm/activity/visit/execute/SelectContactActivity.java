/*
 * Lets the user choose contacts of one client. initData reads settings from the intent bundle,
 * initList attaches a single-select or multi-select adapter, and getContactList loads the contacts
 * through chooseContact with the client class, client id, organization filter and search text. A
 * keyboard search or a chain architecture reply reloads the list with the current text and filter.
 * The toolbar's right button sends the chosen ids and names in a bundle over the event bus under
 * eventCode, records the client id in shared preferences and finishes.
 */
package com.sellevik.p2pscrm.activity.visit.execute;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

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
import com.sellevik.p2pscrm.activity.visit.execute.adapter.SelectContactAdapter;
import com.sellevik.p2pscrm.activity.visit.execute.adapter.SelectContactMultipleAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;

//选择联系人
@Route(path = "/p2pscrm/activity/visit/execute/SelectContact")
public class SelectContactActivity extends BaseActivity {
    private LinearLayout mLlBaseTopBg;
    private P2PSRecyclerView mPrlSelectContact;
    private P2PSTextView ptv_crm_search_filter;
    private AppCompatEditText clet_base_search;
    private SelectContactAdapter mAdapter;
    private SelectContactMultipleAdapter mMultipleAdapter;
    /**
     * multi_select "1" selects the single-select adapter; any other value attaches the
     * multi-select adapter, and an incoming "0" is turned into "1".
     */
    private String mCls, mTitle, multi_select;
    /**
     * These are package-private so ChainArchitectureClickListener can read them;
     * organization_structure_id is null until a chain architecture reply sets it to comma-joined
     * ids.
     */
    String mClientId,organization_structure_id;
    private String client_contact_source;
    private String mFromType;
    private String mTemplate_field_id;
    private LinearLayout ll_header_filter;

    /**
     * eventCode is the code the result is posted under, 0X41 unless the intent gives one;
     * childPosition is only echoed back in the result.
     */
    private int eventCode = 0X41, childPosition;
    private ArrayList<String> mSelectId = new ArrayList<>();
    private ArrayList<String> mSelectNameArr = new ArrayList<>();
    /**
     * Set only by single-select clicks, so it stays empty in multi-select mode.
     */
    private String mSelectName = "";
    private View mEmptyView;

    @Override
    public void prepareActivity() {
        // findView must run before initData, which sets the header filter visibility and attaches
        // adapters to the found views.
        setImmersiveStatusBar(SelectContactActivity.this, true);
        findView();
        initData();
    }

    private void findView() {
        mEmptyView = f(R.id.empty_view);
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        ll_header_filter = (LinearLayout) f(R.id.ll_header_filter);
        clet_base_search = (AppCompatEditText) f(R.id.clet_base_search);
        ptv_crm_search_filter = (P2PSTextView) f(R.id.ptv_crm_search_filter);
        mPrlSelectContact = (P2PSRecyclerView) f(R.id.prl_crm_select_contact);
    }

    private void initData() {
        Bundle mBun = getIntentData();
        // Without a bundle every field keeps its default: multi_select stays null, so the
        // multi-select adapter is used, and the header filter keeps its layout visibility.
        if (mBun != null) {
            mTitle = mBun.getString("title");
            mCls = mBun.getString("class", "");
            mClientId = mBun.getString("client_id", "");
            childPosition = mBun.getInt("childPosition");
            eventCode = mBun.getInt("eventCode", 0X41);
            client_contact_source = mBun.getString("client_contact_source");
            mFromType = mBun.getString("fromType", "0");
            mTemplate_field_id = mBun.getString("field_id", "0");
            // getStringArrayList returns null when the extra is absent; selectIds and
            // mSelectNameArr are reset to empty lists below.
            mSelectId = mBun.getStringArrayList("selectIds");
            mSelectNameArr = mBun.getStringArrayList("mSelectNameArr");
            if (mSelectId == null)
                mSelectId = new ArrayList<String>();
            if (mSelectNameArr == null)
                mSelectNameArr = new ArrayList<String>();
            multi_select = mBun.getString("multi_select", "1");
            if ("0".equals(multi_select))
                multi_select = "1";
            // The header filter, and with it the chain architecture filter, is shown only when
            // client_contact_source is "2".
            if ("2".equals(client_contact_source)) {
                ll_header_filter.setVisibility(View.VISIBLE);
            } else {
                ll_header_filter.setVisibility(View.GONE);
            }

        }
        // initList runs after multi_select is known, since it picks the adapter from it.
        initList();
        initGeneralToolbar(IconUtils.getTopBgForCls2(mCls, 2), mTitle, getString(R.string.ok), "", mLlBaseTopBg);
        // The first load has empty search text and no organization filter.
        getContactList("");
    }

    private void initList() {
        mPrlSelectContact.setEmptyView(mEmptyView, getEmptyViewModel());
        mAdapter = new SelectContactAdapter(this);
        // Both adapters are built but only one is attached; initEvent listens only on the
        // single-select one, and multi-select choices are read from mMultipleAdapter on confirm.
        mMultipleAdapter = new SelectContactMultipleAdapter(this);
        if ("1".equals(multi_select)) {
            mPrlSelectContact.setAdapter(mAdapter);
        } else
            mPrlSelectContact.setAdapter(mMultipleAdapter);
        clet_base_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getContactList("" + clet_base_search.getText());
                }
                // Returning true consumes every editor action, including ones that do not trigger
                // a search.
                return true;
            }
        });
        ptv_crm_search_filter.setOnClickListener(new ChainArchitectureClickListener(SelectContactActivity.this));
        initEvent();
    }

    /**
     * 获取联系人列表
     * cls 所属客户模块
     * client_id 所属客户id
     * search_text 搜索框输入值
     * organization_structure_id 客户组织架构id（按组织架构查找）
     */
    private void getContactList(String search_text) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cls", StringUtil.checkVal(mCls));
        map.put("client_id", StringUtil.checkVal(mClientId));
        // This value is not passed through StringUtil.checkVal, so it is sent as null before any
        // organization is chosen.
        map.put("organization_structure_id", organization_structure_id);
        map.put("search_text", search_text);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).chooseContact(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String info) {
                // Only status 0 rebinds the list; other statuses and errors leave what is shown
                // unchanged.
                if (status == 0) {
                    ArrayList<Map<String, Object>> dataList = JsonUtils.jsonToList(info);
                    if ("1".equals(multi_select))
                        mAdapter.bindData(dataList);
                    else
                        mMultipleAdapter.bindData(dataList, mSelectId, mSelectNameArr);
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

    private void initEvent() {
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                Map<String, Object> map = (Map<String, Object>) obj;
                // A missing id becomes the text "null" through concatenation.
                String id = "" + map.get("id");
                mSelectName = "" + JsonUtils.getMapStr(map, "name");
                // Each click replaces both lists with one entry, so in single-select mode at most
                // one id and one name are returned.
                mSelectNameArr.clear();
                mSelectNameArr.add(mSelectName);
                mSelectId.clear();
                mSelectId.add(id);
            }
        });
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);//右上角确认的点击事件
        // Multi-select takes the adapter's lists here; single-select sends the lists filled by
        // clicks, or the intent's preselection if nothing was clicked.
        if ("2".equals(multi_select)) {
            mSelectId = mMultipleAdapter.getData();
            mSelectNameArr = mMultipleAdapter.getNameData();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("childPosition", childPosition);
        // The result uses the key mSelectId, while the incoming preselection was read from
        // selectIds.
        bundle.putStringArrayList("mSelectId", mSelectId);
        bundle.putString("multi_select", multi_select);
        bundle.putString("mSelectName", mSelectName);
        bundle.putStringArrayList("mSelectNameArr", mSelectNameArr);
        bundle.putString("fromType", mFromType);
        bundle.putString("field_id", mTemplate_field_id);
        SharePreUtil.putString("type16_select_client_id", mContext, "type16_select_client_id", mClientId);//所属客户id记录
        // The result is posted before finish, under the event code the caller passed in.
        EventBusUtil.sendEvent(new Event(eventCode, bundle));
        finish();
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registration is what lets receiveEvent get the chain architecture reply.
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // CHAIN_ARCH is the event_code handed to the chain architecture screen, so this branch handles
        // its reply.
        if (event.getCode() == EC.CRM.CHAIN_ARCH) {
            Map<String, Object> map = (Map<String, Object>) event.getData();
            StringBuffer nameIds = new StringBuffer();
            StringBuffer ids = new StringBuffer();
            // Each value of the reply map is one chosen structure; their
            // client_organization_structure_id values are joined with commas and replace any
            // earlier filter, then the list reloads with the current search text.
            for (String key : map.keySet()) {
                Map<String, Object> structure = JsonUtils.getMap(map, key);
                StringUtil.append(nameIds, JsonUtils.getMapStr(structure, "structure_name_tree"), "\n");
                StringUtil.append(ids, JsonUtils.getMapStr(structure, "client_organization_structure_id"), ",");
            }
            organization_structure_id = ids.toString();
            getContactList("" + clet_base_search.getText());
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_select_contact;
    }
}
