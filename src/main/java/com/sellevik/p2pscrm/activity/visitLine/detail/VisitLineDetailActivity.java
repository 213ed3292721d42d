/*
 * Shows one visit line and its clients. The line map arrives in the intent bundle, and its line_id
 * is sent in the visitLineDetail request. The returned client list both fills the adapter and sets
 * the header card. The order in prepareActivity matters: findView creates the list and adapter
 * that getData binds to, and initData supplies the lineData whose line_id getData sends. The edit
 * button hands the same line map and client list to the create screen, and a VISIT_LINE_REFRESH
 * event repeats the request.
 */
package com.sellevik.p2pscrm.activity.visitLine.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visitLine.detail.adapter.VisitLineDetailAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 拜访路线详情
 */
@Route(path = "/p2pscrm/activity/visitLine/detail/VisitLineDetail")
public class VisitLineDetailActivity extends BaseActivity {

    String  title = "拜访路线" ;
    private P2PSRecyclerView prcl_visit_line_detail;
    /**
     * Line map taken from the intent's "data" entry; it stays an empty LinkedHashMap when the
     * bundle or that entry is absent.
     */
    private Map<String, Object> lineData =new LinkedHashMap<>();
    private VisitLineDetailAdapter adapter;
    private LinearLayout ll_base_top_bg;
    private View empty_view;
    /**
     * Client rows of the line, replaced by each successful detail response and passed unchanged to
     * the edit screen.
     */
    private ArrayList<Map<String, Object>> data = new ArrayList<>();

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this,true);
        findView();
        initData();
        getData();
    }

    private void findView(){
        prcl_visit_line_detail = (P2PSRecyclerView) f(R.id.prcl_visit_line_detail);
        ll_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        empty_view = f(R.id.empty_view);
        adapter = new VisitLineDetailAdapter(this);
        prcl_visit_line_detail.setAdapter(adapter);
    }

    private void initData() {
        Bundle transmit = getIntentData();
        if (transmit != null) {
        title = transmit.getString("title");
        SerializableMap serializableMap = (SerializableMap) transmit.getSerializable("data");
        if (serializableMap != null) {
            lineData = serializableMap.getMap();
        }
        }
        // The toolbar title appends 详情 to the bundle's title, and the right button is labelled 编辑.
        initGeneralToolbar(IconUtils.getTopBgForCls(2, 2), title + "详情", "编辑", "", ll_base_top_bg);
    }

    private void setViewContent() {
        IconTextView ictv_icon = (IconTextView) f(R.id.ictv_crm_visit_line_icon);
        IconTextView ictv_title = (IconTextView) f(R.id.ictv_crm_visit_line_title);
        TextView tv_subtitle = (TextView) f(R.id.tv_crm_visit_line_subtitle);
        LinearLayout ll_item = (LinearLayout) f(R.id.ll_item);
        ictv_title.setTextLeftStyle(1);
        ll_item.setBackgroundColor(ResUtils.getColor(R.color.base_bg_blue3));
        // The line's own title is kept only when the client list is empty; otherwise the branch
        // below replaces it with the first client's title.
        ictv_title.setTextLeft(JsonUtils.getMapStr(lineData, "title"));

        // With no clients, a fixed label drawable is used as the icon; otherwise the icon follows
        // the first client's cls value.
        if (data.size() == 0) {
            ictv_icon.setBackgroundResource(R.drawable.icon_label_leads);
        } else {
            ictv_title.setTextLeft(JsonUtils.getMapStr(data.get(0), "title"));
            IconUtils.setClassIcon(ictv_icon, JsonUtils.getMapStr(data.get(0), "cls"), 0);
        }
        // The count comes from the response list, e.g. three clients give 共3家客户.
        tv_subtitle.setText("共" + data.size() + "家客户");
        f(R.id.ictv_icon).setVisibility(View.GONE);
    }

    private void getData() {
        // The empty view is set again on every call, including reloads triggered by events.
        prcl_visit_line_detail.setEmptyView(empty_view, getEmptyViewModel());
        HashMap<String, Object> map = new HashMap<>();
        map.put("line_id", JsonUtils.getMapStr(lineData, "line_id"));
        baseAPiFactory(createObservable(CrmRetrofitService.class).visitLineDetail(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int index, String message, String response) {
                // Only an index of 0 replaces data and redraws the header; any other index keeps
                // the previous list, which is still rebound to the adapter below.
                if (index == 0) {
                    data = JsonUtils.jsonToList(response);
                    setViewContent();
                }
                adapter.bindData(data);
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
    protected void onToolbarRightClickListener(View btn) {
        super.onToolbarRightClickListener(btn);
        Bundle b = new Bundle();
        // The map is wrapped in SerializableMap so it can go into the Bundle; from is set to
        // VisitLineDetail and the title gets the 编辑 prefix, e.g. 编辑拜访路线.
        b.putSerializable("lineData", new SerializableMap(lineData));
        b.putSerializable("data", data);
        b.putString("from", "VisitLineDetail");
        b.putString("title", "编辑" + title);
        navigateTo("/p2pscrm/activity/visitLine/create/CreateVisitLine", b);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Any VISIT_LINE_REFRESH event reruns the request with the same line_id; receiving events
        // relies on isRegisterEventBus returning true.
        if (event.getCode() == EC.CRM.VISIT_LINE_REFRESH){
            getData();
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_visit_line_detail;
    }
}
