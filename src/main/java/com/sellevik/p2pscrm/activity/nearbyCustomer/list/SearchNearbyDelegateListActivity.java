/*
 * Lists nearby representatives that match the search text and lets the user join a
 * representative's visit task or phone them. configView reads the launch bundle and wires the
 * adapter's visit-now, row and phone listeners. A search call with the "nearby_delegate" tag runs
 * getListData, which posts the coordinates and search text through an IHttpCallback2 that has a
 * separate timeout hook. A confirmed visit-now click runs followVisit, which posts the row's task
 * id and reloads the list on success.
 */
package com.sellevik.p2pscrm.activity.nearbyCustomer.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.hospitalDev.list.BaseSearchActivity;
import com.sellevik.p2pscrm.activity.nearbyCustomer.adapter.NearbyDelegateListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 搜索 附近代表列表
 */
@Route(path = "/p2pscrm/activity/nearbyCustomer/list/SearchNearbyDelegateList")
public class SearchNearbyDelegateListActivity extends BaseSearchActivity {
    /**
     * Created in configView; every list response, including a failed one, rebinds it.
     */
    private NearbyDelegateListAdapter mAdapter;
    private boolean isForDoctor = false;
    private String cls = "";
    private String lat = "";
    private String lng = "";

    @Override
    protected void search(String search_text) {
        // The argument is only a tag; the query text is read from mSearchText inside getListData.
        if ("nearby_delegate".equals(search_text)) {
            getListData(null);
        }
    }

    @Override
    protected void configView() {
        // Values are read the same way as on the customer search screen; only lat and lng are sent
        // by getListData.
        Bundle intentData = getIntentData();
        if (intentData != null) {
            isForDoctor = intentData.getBoolean("isForDoctor", false);
            cls = intentData.getString("class", "");
            lng = intentData.getString("lng", "");
            lat = intentData.getString("lat", "");
        }
        mAdapter = new NearbyDelegateListAdapter(this);
        mPrclVisitList.setAdapter(mAdapter);
        // Refresh and load-more are off; reloads come from a new search, the empty view's button
        // or a successful followVisit.
        srlCollection.setEnableRefresh(false);
        srlCollection.setEnableLoadMore(false);
        mPrclVisitList.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos, @NonNull Bundle bundle) {
                // 重新刷新列表
                getListData(null);
            }
        });

        mAdapter.setVisitNowClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int pos, Object object) {
                // Declared final because the dialog listener below captures the row.
                final Map<String, Object> item = (Map<String, Object>) object;
                new ImgTxtDialog(SearchNearbyDelegateListActivity.this.mContext, R.style.dialog,
                        new OnCloseListener() {
                            @Override
                            public void onClick(AppCompatDialog dialog, boolean isConfirm) {
                                if (isConfirm) {
                                    followVisit(item);
                                }
                                dialog.dismiss();
                            }
                        }).setDialogContent("确认协访本次任务?").setCancelText("否").setOkText("是")
                        .setDialogImg(R.drawable.img_popup_implement).show();
            }
        });
        // Row clicks are deliberately given an empty handler, so tapping a row does nothing.
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int pos, Object object) {

            }
        });
        mAdapter.setCallPhoneClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int pos, Object object) {
                Map<String, Object> map = (Map<String, Object>) object;
                // The display name goes into the confirmation text and the number into the dial
                // intent.
                String name = JsonUtils.getMapStr(map, "visit_name");
                String phoneNum = JsonUtils.getMapStr(map, "phone");
                callPhone(phoneNum, name);
            }
        });
    }

    private void getListData(RefreshLayout refreshLayout) {
        // Resets the empty view before each request so an earlier timeout view is not kept.
        mPrclVisitList.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> map = new HashMap<>();
        // Unlike the customer search, no check on an empty latitude is made, so the request goes
        // out with whatever the bundle supplied.
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("search", mSearchText);
        RequestBody body = BodyUtils.formAesBody(map);
        // Passes refreshLayout itself, which is null for every call in this class.
        baseAPiFactory(createObservable(CrmRetrofitService.class).nearHeadList(body), refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onNext(int flag, String msg, String data) {
                // The list starts empty, so a non-zero flag binds an empty list and clears the
                // earlier results.
                ArrayList<Map<String, Object>> listData = new ArrayList<>();
                listData.clear();
                if (flag == 0) {
                    listData = JsonUtils.jsonToList(data);
                }
                mAdapter.bindData(listData);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onTimeOut(Throwable e) {
                // Only the timeout hook changes the empty view; onError leaves the normal empty
                // view in place.
                mPrclVisitList.setEmptyView(mEmpty_view, getTimeOutViewModel());
            }

        });
    }

    protected void callPhone(String phoneNum, String name) {
        // An empty number shows a toast and no dialog.
        if (StringUtil.isEmpty(phoneNum)) {
            ToastUtils.normal("代表的手机号为空");
        } else {
            new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
                @Override
                public void onClick(AppCompatDialog dialog, boolean confirm) {
                    if (confirm) {
                        // 启动拨打电话界面
                        Intent intent = new Intent();
                        // ACTION_DIAL opens the dialer with the number filled in; the user still
                        // has to place the call.
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + StringUtil.checkVal(phoneNum)));
                        mContext.startActivity(intent);
                    }
                    dialog.dismiss();
                }
            }).setDialogContent("是否拨打" + name + "的电话？").setCancelText(getString(R.string.cancel))
                    .setOkText(getString(R.string.ok)).setDialogImg(R.drawable.img_phone).show();
        }
    }

    private void followVisit(Map<String, Object> item) {
        HashMap<String, Object> map = new HashMap<>();
        // The row's task_id is sent under the key visit_id.
        map.put("visit_id", JsonUtils.getMapStr(item, "task_id"));
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        // The service here comes from ApiFactory with BaseConstants.TYPE_STRING rather than from
        // createObservable.
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).followVisit(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int flag, String msg, String data) {
                // On flag 0 the list is reloaded with the current search text; other flags show
                // nothing.
                if (flag == 0) {
                    ToastUtils.normal("操作成功！请至协访列表中查看本次拜访");
                    getListData(null);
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
