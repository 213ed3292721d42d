/*
 * Shows the receiving addresses of one client for picking, and lets the user add, edit or delete
 * them. getData posts the client id and binds the returned rows. It runs at start-up, on
 * pull-to-refresh, after a successful delete and when an ORDER_ADD_HOUSE event arrives. A row tap
 * posts ORDER_SELECT_HOUSE and leaves through onBackPressed. The edit action opens the add-address
 * route with the row and is_edit, delete asks for confirmation before delHouse, and the toolbar's
 * right text opens the same route with only the client id.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.activity.businessOrder.select.adapter.SelectHouseAdapter;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/p2psoffice/activity/businessOrder/select/SelectHouse")
public class SelectHouseActivity extends BaseActivity {
    private View mEmpty_view;
    private SelectHouseAdapter mAdapter;
    private LinearLayout mLl_base_top_bg;
    private SmartRefreshLayout mSmr_office_select_house;
    private P2PSRecyclerView mPrcl_office_select_house;
    
    /**
     * Empty when the intent has no value; sent in every list request and to the add-address route.
     */
    private String client_id = "";//客户id
    
    @Override
    public int bindLayoutID() {
        return R.layout.activity_select_house;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
        // Views, the adapter and the listeners must exist before this first load binds into the
        // adapter.
        getData(null);
    }

    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mSmr_office_select_house = (SmartRefreshLayout) f(R.id.smr_office_select_house);
        mPrcl_office_select_house = (P2PSRecyclerView) f(R.id.prcl_office_select_house);
        mEmpty_view=f(R.id.empty_view);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            // The "" default keeps client_id non-null when the key is missing.
            client_id = bundle.getString("client_id","");
        }
        // The right toolbar slot holds text rather than an icon, and taps on it go to
        // onToolbarRightClickListener.
        initGeneralToolbar(IconUtils.getTopBgForCls(0,2),"选择收货地址", "添加地址", "",mLl_base_top_bg);
    }


    private void initEvent() {
        // Only refresh is wired and there is no load-more, so the whole list comes back in one
        // response.
        mSmr_office_select_house.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(refreshLayout);
            }
        });
         
        mAdapter = new SelectHouseAdapter(this);
        mPrcl_office_select_house.setAdapter(mAdapter);
    
        mAdapter.setOnDelHouseAddressListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                // Declared final so the dialog callback can reach the row map.
                final Map<String,Object> house = (Map<String, Object>) obj;
                new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
                    @Override
                    public void onClick(AppCompatDialog dialog, boolean confirm) {
                        if (confirm){
                            delHouse(house);
                        }
                        // The dialog is dismissed whether confirmed or cancelled; only a confirm
                        // sends the delete request.
                        dialog.dismiss();
                    }
                }).setDialogContent("是否确认删除该地址 ？").setCancelText("取消").setOkText("确认").setDialogImg(R.drawable.img_popup_clearrecord).show();
            }
        });
        mAdapter.setOnEditHouseAddressListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                Bundle bundle = new Bundle();
                bundle.putString("client_id", client_id);
                // is_edit true plus the wrapped row marks edit mode; the toolbar path passes
                // neither.
                bundle.putBoolean("is_edit",true);
                bundle.putSerializable("house",new SerializableMap((Map<String, Object>) obj));
                navigateTo("/p2psoffice/activity/businessOrder/select/OrderAddHouse", bundle);
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                EventBusUtil.sendEvent(new Event(EC.OFFICE.ORDER_SELECT_HOUSE,obj));
                // Leaves through onBackPressed rather than finish, so the normal back handling
                // runs.
                onBackPressed();
            }
        });
    }

    private void getData(final RefreshLayout refreshLayout) {
        // Resets the normal empty model before each request, replacing any earlier timeout model.
        mPrcl_office_select_house.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> formBody = new HashMap<>();
        formBody.put("client_id", client_id);
        baseAPiFactory(createObservable(OfficeRetrofitService.class).order_houseList(BodyUtils.formAesBody(formBody)), refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String message, String data) {
                // A non-zero code leaves the adapter holding its previous rows.
                if (code == 0) {
                    ArrayList<Map<String, Object>> listBase = JsonUtils.jsonToList(data);
                    mAdapter.bindData(listBase);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onTimeOut(Throwable throwable) {
                mPrcl_office_select_house.setEmptyView(mEmpty_view,  getTimeOutViewModel());
            }
        });
    }


    private void delHouse(final Map<String,Object> house) {
        HashMap<String, Object> formBody = new HashMap<>();
        // Only the row's order_ware_house_id is sent, read from the map as a string.
        formBody.put("order_ware_house_id", JsonUtils.getMapStr(house,"order_ware_house_id"));
        baseAPiFactory(createObservable(OfficeRetrofitService.class).order_delHouse(BodyUtils.formAesBody(formBody)), null, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String message, String data) {
                // Only code 0 broadcasts the removed id and reloads; any other code, an error or a
                // timeout leaves the list as it is.
                if (code == 0) {
                    EventBusUtil.sendEvent(new Event(EC.OFFICE.BUS_ORDER_ADDRESS_REFRESH, JsonUtils.getMapStr(house,"order_ware_house_id")));
                    getData(null);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onTimeOut(Throwable throwable) {
            }
        });
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        int code = event.getCode();
        // ORDER_ADD_HOUSE is the only event code handled here, and it triggers a full reload.
        if (code == EC.OFFICE.ORDER_ADD_HOUSE) {
            getData(null);
        }
    }

    @Override
    protected void onToolbarRightClickListener(View tv) {
        super.onToolbarRightClickListener(tv);
        Bundle bundle = new Bundle();
        bundle.putString("client_id", client_id);
        // Same route as edit, but carrying only client_id, with no is_edit flag or house map.
        navigateTo("/p2psoffice/activity/businessOrder/select/OrderAddHouse", bundle);
    }
}
