/*
 * Lets the user build or edit a visit route, which is a name plus a list of clients shown in a
 * grouped list with a footer. prepareActivity runs findView before initData, so the adapter and
 * its listeners exist before the intent data is bound. Two parallel lists must stay aligned by
 * index: clients holds the row maps and mSelectClientId holds the ids. They are filled from the
 * intent when the screen is opened from VisitLineDetail. A SELECT_VISIT_CLIENT event replaces them
 * after the footer opens the client picker, and the row delete icon trims them. The toolbar's
 * right button checks the form and posts the route, then finishes and broadcasts
 * VISIT_LINE_REFRESH on success.
 */
package com.sellevik.p2pscrm.activity.visitLine.create;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visitLine.create.adapter.CreateVisitLineAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 拜访路线 创建
 */
@Route(path = "/p2pscrm/activity/visitLine/create/CreateVisitLine")
public class CreateVisitLineActivity extends BaseActivity {
    private LinearLayout ll_base_top_bg;
    private TextView tv_top_tips;
    private AppCompatEditText et_visit_line_name;
    private P2PSRecyclerView prcl_create_visit_line;

    private CreateVisitLineAdapter adapter;

    /**
     * Source screen taken from the intent; "VisitLineDetail" switches the screen to edit mode and
     * is passed to the adapter to show the delete icons.
     */
    String from = "";
    /**
     * Empty for a new route; in edit mode it holds the existing route's id, and it is sent as is
     * on submit.
     */
    private String line_id = "";
    /**
     * Row data, aligned by index with mSelectClientId; after refreshData the adapter holds this
     * same list object, not a copy.
     */
    private ArrayList<Map<String,Object>> clients = new ArrayList<>();
    /**
     * Selected client ids, one per entry in clients and in the same order, joined into client_ids
     * on submit.
     */
    public ArrayList<String> mSelectClientId = new ArrayList<>();

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);

        findView();
        initData();
    }

    private void findView() {
        ll_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        tv_top_tips = (TextView) f(R.id.tv_top_tips);
        et_visit_line_name = (AppCompatEditText) f(R.id.et_visit_line_name);
        prcl_create_visit_line = (P2PSRecyclerView) f(R.id.prcl_create_visit_line);

        adapter = new CreateVisitLineAdapter(this);
        prcl_create_visit_line.setAdapter(adapter);

        // Runs before initData, so the header shows a count of 0 until refreshData updates it.
        tv_top_tips.setText("共" + clients.size() + "家客户");

        adapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View it, int position, Object data) {
                // Removes the same index from both lists, which relies on them staying aligned,
                // then rebinds the list and recounts.
                clients.remove(position);
                mSelectClientId.remove(position);
                refreshData();
            }
        });
        adapter.setOnFooterClickListener(new GroupedRecyclerViewAdapter.OnFooterClickListener() {
            @Override
            public void onFooterClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "选择拜访客户");
                bundle.putInt("class", 2);
                bundle.putString("from", "create_visit_line");

                // The current selection goes to the picker so it can preselect it; the picker's
                // result comes back through receiveEvent, not through an activity result.
                bundle.putSerializable("mSelectClientId", mSelectClientId);
                bundle.putSerializable("mSelectClientPageBeans", clients);

                // Navigation happens only when checkPermissions returns true for the location
                // permission; otherwise the picker is not opened here.
                if (PermissionUtil.checkPermissions(mContext, 0, R.drawable.del_dialog, getString(R.string.permission_camera_storage),
                        new PermissionUtil.PermissionDeniedMsg() {

                            @Override
                            public String setDenieDialog() {
                                return "拒绝这个权限后你将不能使用完整功能的软件";
                            }
                        }, PermissionUtil.LOCATION)) {
                    navigateTo("/p2pscrm/activity/visit/create/visitcustomer",bundle);
                }
            }
        });
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            String title = bundle.getString("title");
            from = bundle.getString("from");
            // Edit mode: the rows come from "data", while the ids, line_id and the route name come
            // from the wrapped lineData map.
            if ("VisitLineDetail".equals(from)) {
                clients = (ArrayList<Map<String, Object>>) bundle.getSerializable("data");
                SerializableMap mapSerial = (SerializableMap) bundle.getSerializable("lineData");
                if (mapSerial != null) {
                    Map<String, Object> lineData = mapSerial.getMap();
                    line_id = JsonUtils.getMapStr(lineData,"line_id");
                    ArrayList clientList = JsonUtils.getArray(lineData,"clientList");
                    // Cleared so the ids are rebuilt only from clientList; each element is turned
                    // into a String by concatenation, so an Integer 12 becomes "12".
                    mSelectClientId.clear();
                    for (int i = 0; i < clientList.size(); i++) {
                        mSelectClientId.add(""+clientList.get(i));
                    }
                    et_visit_line_name.setText(JsonUtils.getMapStr(lineData,"title"));
                }
                refreshData();
            }

            // The toolbar is set up only when intent extras exist; its right-side text is the
            // confirm button handled by onToolbarRightClickListener.
            initGeneralToolbar(IconUtils.getTopBgForCls(2, 2), title, "确定", "", ll_base_top_bg);
        }
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        submitData();
    }

    private void submitData() {
        // Trimming means a name made only of spaces is rejected by the empty check below.
        String name = (("" + et_visit_line_name.getText()).trim());
        if (StringUtil.isEmpty(name)) {
            ToastUtils.normal("请填写名称");
            return;
        }

        if (clients.size() == 0) {
            ToastUtils.normal("请添加客户");
            return;
        }

        HashMap<String, Object> p = new HashMap<>();
        // cls is read from the first client only, e.g. clients [{cls:2},{cls:3}] send cls "2"; the
        // size check above guarantees that index 0 exists.
        p.put("cls", JsonUtils.getMapStr(clients.get(0),"cls"));
        p.put("title", name);
        p.put("line_id", line_id);
        // The ids are joined into one string by StringUtil.arrayListToStringDot, in selection
        // order.
        p.put("client_ids", StringUtil.arrayListToStringDot(mSelectClientId));
        // The map is wrapped by BodyUtils.formAesBody before visitLineAdd; onCompleted and onError
        // do nothing here, so only onNext decides the outcome.
        baseAPiFactory(createObservable(CrmRetrofitService.class).visitLineAdd(BodyUtils.formAesBody(p)), true, false, new IHttpCallback() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
            }
            @Override
            public void onNext(int code, String msg, String data) {
                // Code 0 means success: the screen closes and listeners of VISIT_LINE_REFRESH
                // reload; any other code shows the server message and keeps the form open.
                if (code == 0) {
                    finish();
                    EventBusUtil.sendEvent(new Event<>(EC.CRM.VISIT_LINE_REFRESH));
                } else {
                    ToastUtils.normal(msg);
                }
            }
        });
    }

    /**
     * Needed so that receiveEvent gets the picker's SELECT_VISIT_CLIENT result.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.CRM.SELECT_VISIT_CLIENT) {
            // Both references are replaced by the event's lists, with rows from getData and ids
            // from getObject, and then the view is rebound.
            clients = (ArrayList<Map<String, Object>>) event.getData();
            mSelectClientId  = (ArrayList<String>) event.getObject();
            refreshData();
        }
    }

    /**
     * Rebinds the adapter with the current list and from, and updates the count header; call this
     * after any change to clients.
     */
    private void refreshData() {
        adapter.bindData(clients,from);
        tv_top_tips.setText("共" + clients.size() + "家客户");
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_create_visit_line;
    }
}
