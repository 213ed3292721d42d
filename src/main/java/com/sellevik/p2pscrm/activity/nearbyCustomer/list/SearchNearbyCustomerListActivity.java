/*
 * Lists nearby customers that match the search text and lets the user open a customer's file or
 * start a visit with that customer. configView reads the location, class and doctor flag from the
 * launch bundle and wires the adapter's click listeners. A search call with the "nearby_customer"
 * tag then runs getListData, which posts the class, coordinates and search text and binds the
 * parsed rows. A visit-now click on a class "2" row in doctor mode opens the doctor list; every
 * other visit-now click goes through checkVisit. checkVisit either offers to execute the visit
 * already found or offers to create one through immediatelyVisit.
 */
package com.sellevik.p2pscrm.activity.nearbyCustomer.list;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.hospitalDev.list.BaseSearchActivity;
import com.sellevik.p2pscrm.activity.nearbyCustomer.adapter.NearbyCustomerListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

/**
 * 搜索 附近客户列表
 */
@Route(path = "/p2pscrm/activity/nearbyCustomer/list/SearchNearbyCustomerList")
public class SearchNearbyCustomerListActivity extends BaseSearchActivity {
    /**
     * Created in configView; each successful list response replaces its data through bindData.
     */
    private NearbyCustomerListAdapter mAdapter;
    /**
     * Copied from mSearchText when search runs, then sent as the "search" field of the list
     * request.
     */
    private String search_text;
    /**
     * When true, a visit-now click on a row whose cls is "2" opens the doctor list instead of
     * running checkVisit.
     */
    private boolean isForDoctor = false;
    /**
     * Class filter from the launch bundle's "class" key, sent as "cls"; stays empty if the bundle
     * lacks it.
     */
    private String cls = "";
    /**
     * An empty latitude makes getListData show a toast and stop, so the bundle must supply "lat"
     * before any list can load.
     */
    private String lat = "";
    private String lng = "";

    @Override
    protected void search(String search_text) {
        // The argument is only a tag: any value other than "nearby_customer" is ignored, and the
        // query text itself comes from mSearchText.
        if ("nearby_customer".equals(search_text)) {
            this.search_text = mSearchText;
            getListData(null);
        }

    }

    private void getListData(RefreshLayout refreshLayout) {
        // No request is sent without a latitude; a later search or empty-view button press retries
        // after the bundle has set it.
        if (StringUtil.isEmpty(lat)) {
            ToastUtils.normal("请等待定位成功");
            return;
        }
        // Resets the empty view to the normal model before each request, so a timeout view from an
        // earlier call does not stay.
        mPrclVisitList.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> map = new HashMap<>();
        map.put("cls", cls);
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("search", search_text);
        RequestBody body = BodyUtils.formAesBody(map);
        // The second argument is true whenever refreshLayout is null, which holds for every call
        // in this class.
        baseAPiFactory(createObservable(CrmRetrofitService.class).nearClientList(body), refreshLayout == null ? true : false, false, new IHttpCallback() {
            @Override
            public void onNext(int flag, String msg, String data) {
                // Only flag 0 rebinds the list; any other flag leaves the rows from the previous
                // search on screen.
                if (flag == 0) {
                    ArrayList<Map<String, Object>> listData = JsonUtils.jsonToList(data);
                    mAdapter.bindData(listData);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only timeouts switch to the timeout view; other errors keep the empty view set
                // before the request.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrclVisitList.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    protected void configView() {
        Bundle intentData = getIntentData();
        if (intentData != null) {
            isForDoctor = intentData.getBoolean("isForDoctor", false);
            cls = intentData.getString("class", "");
            lng = intentData.getString("lng", "");
            lat = intentData.getString("lat", "");
        }
        // Pull-to-refresh and load-more are off, so the list reloads only on a new search or the
        // empty view's button.
        srlCollection.setEnableRefresh(false);
        srlCollection.setEnableLoadMore(false);
        mAdapter = new NearbyCustomerListAdapter(this);
        mPrclVisitList.setAdapter(mAdapter);
        mPrclVisitList.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos, @NonNull Bundle bundle) {
                // 重新刷新列表
                getListData(null);
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int pos, Object object) {
                // Each row is a map parsed from the list response by JsonUtils.jsonToList.
                Map<String, Object> item = (Map<String, Object>) object;
                Bundle bundle = new Bundle();
                // The detail screen receives the class as an int, so a cls of "2" becomes 2.
                bundle.putInt("class", StringUtil.parseInt(JsonUtils.getMapStr(item, "cls")));
                bundle.putString("data", JsonUtils.getMapStr(item, "client_id"));
                navigateTo("/p2pscrm/activity/file/detail/hospitalfiledetail",bundle);
            }
        });

        mAdapter.setVisitNowClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int pos, Object object) {
                Map<String, Object> item = (Map<String, Object>) object;
                // For example, with isForDoctor true, a row with cls "2" goes to the doctor list,
                // while a row with cls "1" goes to checkVisit.
                if (isForDoctor && "2".equals(JsonUtils.getMapStr(item, "cls"))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("client_id", JsonUtils.getMapStr(item, "client_id"));
                    navigateTo("/p2pscrm/activity/visit/create/doctorlist",bundle);
                } else {
                    checkVisit(item);
                }
            }
        });
    }

    protected void checkVisit(Map<String, Object> item) {
        HashMap<String, Object> map=new HashMap<>();
        // Built with string concatenation, so a key missing from the row is sent as the text
        // "null".
        map.put("client_id", "" + item.get("client_id"));
        map.put("cls", "" + item.get("cls"));
        RequestBody body=BodyUtils. formAesBody(map);
        baseAPiFactory(createObservable(CrmRetrofitService.class).checkVisit(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int flag, String msg, String data) {
                // Flag 0 means a visit already exists; its id from the response opens the
                // execute-visit screen if the user confirms.
                if (flag == 0) {
                    // This response map shadows the request map of the same name; the dialog
                    // listener reads the response.
                    final Map<String, Object> map = JsonUtils.jsonToMap(data);
                    new ImgTxtDialog(SearchNearbyCustomerListActivity.this, R.style.dialog, new OnCloseListener() {
                        @Override
                        public void onClick(AppCompatDialog dialog, boolean confirm) {
                            if (confirm) {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", "" + map.get("id"));
                                bundle.putString("title", getString(R.string.executive_visit));
                                navigateTo("/p2pscrm/activity/visit/execute/executvVisit", bundle);
                            }
                            dialog.dismiss();
                        }
                    }).setDialogContent("已创建客户拜访是否执行?").setCancelText(getString(R.string.cancel)).setOkText(getString(R.string.ok)).hideDialogImg().show();
                } else {
                    // For any non-zero flag, the user is asked whether to create a visit, and
                    // confirming calls immediatelyVisit with the same row.
                    new ImgTxtDialog(SearchNearbyCustomerListActivity.this, R.style.dialog, new OnCloseListener() {
                        @Override
                        public void onClick(AppCompatDialog dialog, boolean confirm) {
                            if (confirm) {
                                immediatelyVisit(item);
                            }
                            dialog.dismiss();
                        }
                    }).setDialogContent("未创建客户拜访是否创建?").setCancelText(getString(R.string.cancel)).setOkText(getString(R.string.ok)).setDialogImg(R.drawable.img_popup_implement).show();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Creates a visit for the row from its client_id, cls and form fields, then opens it for
     * execution.
     */
    private void immediatelyVisit(Map<String, Object> item) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("client_id", JsonUtils.getMapStr(item, "client_id"));
        map.put("cls", JsonUtils.getMapStr(item, "cls"));
        map.put("form", JsonUtils.getMapStr(item, "form"));
        RequestBody body = BodyUtils.formAesBody(map);

        baseAPiFactory(createObservable(CrmRetrofitService.class).immediatelyVisit(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int flag, String msg, String data) {

                // Flag 0 opens the new visit by id, flag 2 shows the server message in a failure
                // dialog, and any other flag shows a toast with the message read from data.
                if (flag == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "" + map.get("id"));
                    bundle.putString("title", getString(R.string.executive_visit));
                    navigateTo("/p2pscrm/activity/visit/execute/executvVisit", bundle);
                } else if (flag == 2) {
                    new ImgTxtDialog(SearchNearbyCustomerListActivity.this.mContext, R.style.dialog, new OnCloseListener() {
                        @Override
                        public void onClick(AppCompatDialog dialog, boolean confirm) {
                            dialog.dismiss();
                        }
                    }).hideDialogImg().setOkText("知道了").setDialogContent("创建失败！").setDialogContent2(msg).setDialogContent2TextStyle(15, R.color.base_text_dark_grey_color).show();
                } else {
                    ToastUtils.normal(JsonUtils.getJsonMsg(data));
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

}
