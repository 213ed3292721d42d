/*
 * Shows the people a client's goods can be assigned to, loaded from the server and sorted by the
 * pinyin of each person's realname, and lets the user pick one. prepareActivity reads the intent
 * extras and joins ids taken from the GoodsMap keys into one comma-separated string. It then
 * builds the view before loading data, because the network callback refreshes the adapter that
 * initView creates. Pressing Enter in the search box stores its text and reloads the list with it.
 * Tapping an unlocked person either posts an event and closes the screen, when opened from
 * "DistributionJurisdiction", or opens DistributionDetailActivity with the goods, the client and
 * the chosen person.
 */
package com.sellevik.p2pscrm.activity.file.distribution;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.distribution.adapter.DistributionPeopleAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.PinYin;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

@Route(path = "/p2pscrm/activity/file/distribution/DistributionPeople")
public class DistributionPeopleActivity extends BaseActivity {

    private P2PSRecyclerView prlCrmDistributionFile;
    private LinearLayout mLlBaseTopBg;
    /**
     * Starts empty and is built in prepareActivity; if no GoodsMap key matches, it is sent as an
     * empty string.
     */
    private String mGoodsIdDot = "";
    private String mClientId;
    /**
     * Sent with every request; it is empty at first and replaced each time Enter is pressed in the
     * search box.
     */
    private String searchText       = "";
    private String mClientCharge_quarter_id;
    private EditText clet_base_search;
    /**
     * The adapter receives this same list instance in initView, so results are cleared and
     * refilled in place; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<Map<String, Object>> quarterLists = new ArrayList<>();
    private DistributionPeopleAdapter      adapter;
    /**
     * Holds a copy of the tapped row, and is both the event payload and the "peopleMap" extra. It
     * is cleared before each fill so that keys from an earlier pick do not linger.
     */
    private HashMap<String, Object>        savePeopleMap = new HashMap<>();
    private String      mTitle;
    private String      mIndex;
    private HashMap<String, Object>        goodsMap;
    private HashMap<String, Object>        clientMap;
    private String      mFrom;

    private ArrayList<HashMap<String, Object>> detailsList;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_distribution_people;
    }

    @Override
    public void prepareActivity() {
        // Only the first earlier instance found in the application's tempActivity list is
        // finished, then this one is added, so returning here replaces the old screen instead of
        // stacking it.
        for (int i = 0; i < BaseApplication.getInstance().tempActivity.size(); i++) {
            if (BaseApplication.getInstance().tempActivity.get(i) instanceof DistributionPeopleActivity) {
                BaseApplication.getInstance().tempActivity.get(i).finish();
                break;
            }
        }
        BaseApplication.getInstance().tempActivity.add(this);
        goodsMap            = (HashMap<String, Object>) getIntent().getSerializableExtra("GoodsMap");
        clientMap           = (HashMap<String, Object>) getIntent().getSerializableExtra("clientMap");
        mFrom               = getIntent().getStringExtra("from");
        mTitle              = getIntent().getStringExtra("title");
        mIndex              = getIntent().getStringExtra("index");
        // The "clientMap" and "GoodsMap" extras must be present, or these lookups throw
        // NullPointerException; a missing client_id becomes the string "null" through
        // concatenation.
        this.mClientId      = "" + clientMap.get("client_id");
        mClientCharge_quarter_id = StringUtil.checkVal("" + clientMap.get("quarter_id"));

        StringBuffer goodsIdStr = new StringBuffer();
        // Only keys that split into exactly two parts on "_" contribute their second part. For
        // example, keys "g_12" and "g_34" give "12,34," in HashMap iteration order, and a key
        // "a_b_c" is skipped.
        for (String s : goodsMap.keySet()) {
            String[] split = s.split("_");
            if (split.length == 2) {
                mGoodsIdDot = mGoodsIdDot + split[1] + ",";
            }
        }

        // Trims the trailing comma left by the loop, so "12,34," becomes "12,34".
        if (mGoodsIdDot.endsWith(",")) {
            mGoodsIdDot = mGoodsIdDot.substring(0, mGoodsIdDot.length() - 1);
        }



        // May be null; it is forwarded to the detail screen only when present.
        detailsList = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("detailsList");

        // Order matters: initData's callback calls adapter.notifyDataChanged, and the adapter only
        // exists after initView.
        initView();
        initData();
    }

    /**
     * Posts the client id, the goods id string and the current search text as a form body built by
     * BodyUtils.formAesBody, then replaces the list with the returned quarterList.
     */
    private void initData() {
        HashMap<String, Object> formBody = new HashMap<>();
        formBody.put("client_id", mClientId);
        formBody.put("goods_id_dot", mGoodsIdDot);
        formBody.put("search_text", searchText);
        RequestBody body = BodyUtils.formAesBody(formBody);

        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .distributionQuarterList(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String message, String result) {
                // Code 0 fills the list, code 1 shows the server message, and any other code or an
                // error leaves the current list unchanged.
                if (code == 0) {
                    Map<String, Object> stringObjectMap = JsonUtils.jsonToMap(result);

                    ArrayList<Map<String, Object>> subordinateList = (ArrayList) stringObjectMap.get("quarterList");
                    for (int i = 0; i < subordinateList.size(); i++) {
                        Map<String, Object> subordinateBean = subordinateList.get(i);
                        // Adds a pinyin key for sorting; a missing realname is converted as the
                        // text "null".
                        subordinateBean.put("name_py", PinYin.getPinYin(subordinateBean.get("realname") + ""));
                    }

                    // String.compareTo gives a case-sensitive ascending order, so "li" sorts
                    // before "wang".
                    Collections.sort(subordinateList, new Comparator<Map<String, Object>>() {
                        @Override
                        public int compare(Map<String, Object> o1, Map<String, Object> o2) {
                            return (o1.get("name_py") + "").compareTo(o2.get("name_py") + "");
                        }
                    });
                    quarterLists.clear();
                    quarterLists.addAll(subordinateList);

                    adapter.notifyDataChanged();
                }
                if (code == 1) {
                    ToastUtils.normal(message);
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

    private void initView() {
        prlCrmDistributionFile = findViewById(R.id.prl_crm_distribution_file);
        mLlBaseTopBg = findViewById(R.id.ll_base_top_bg);

        int colorForCls2 = IconUtils.getTopBgForCls2("" + clientMap.get("cls"), 3);
        initGeneralToolbar(colorForCls2, mTitle, "", "", mLlBaseTopBg);
        setImmersiveStatusBar(DistributionPeopleActivity.this, true, false);

        adapter = new DistributionPeopleAdapter(mContext, quarterLists);
        adapter.setClientCharge_quarter_id(mClientCharge_quarter_id);
        adapter.setItemClick(new MyBaseAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> bean) {
                // A row with is_lock "1" only shows its lock_text, and the tap goes no further.
                if ("1".equals("" + bean.get("is_lock"))){
                    ToastUtils.normal("" + bean.get("lock_text"));
                    return;
                }
                savePeopleMap.clear();
                savePeopleMap.putAll(bean);

                if ("DistributionJurisdiction".equals(mFrom)) {
                    // The event carries the chosen person and the "index" extra back to the screen
                    // that listens for JURISDICTION_DATA, then this screen closes.
                    Event<HashMap<String, Object>> event = new Event<>(EC.CRM.JURISDICTION_DATA, savePeopleMap,mIndex);
                    EventBusUtil.sendEvent(event);
                    finish();
                } else {
                    //详情界面
                    Intent intent = new Intent(mContext, DistributionDetailActivity.class);
                    intent.putExtra("goodsMap", goodsMap);
                    intent.putExtra( "clientMap", clientMap);
                    intent.putExtra("peopleMap", savePeopleMap);
                    intent.putExtra("title",mTitle);
                    // The extra is omitted rather than sent as null when no details list came in.
                    if (detailsList != null) {
                        intent.putExtra("detailsList", detailsList);
                    }
                    startActivity(intent);
                }
            }
        });
        prlCrmDistributionFile.setAdapter(adapter);

        //---------------------------搜索相关------------------------------------------------
        clet_base_search = findViewById(R.id.clet_base_search);
        clet_base_search.setOnKeyListener(new View.OnKeyListener() { // 设置搜索按钮提交
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // 搜索按钮
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Each Enter key-down sends a new request with the box's current text.
                    searchText =  clet_base_search.getText() + "";
                    initData();
                }
                // Returning false lets the EditText still handle the key itself.
                return false;
            }
        });
    }


}
