/*
 * Lists the articles of one doctor, whose id arrives in the launch bundle, and opens an article's
 * detail screen on tap. initView must run before initData: it reads doctor_id and creates the
 * adapter over articleLists, the list the response callback appends to. A tapped item forwards its
 * article_id together with this screen's doctor_id, so the detail screen can tell that doctor's
 * own author row apart from the co-authors.
 */
package com.sellevik.p2pscrm.activity.platform.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.platform.adapter.ArticalAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

@Route(path = "/p2pscrm/activity/platform/activity/articleList")
public class ArticleListActivity extends BaseActivity {

    private LinearLayout mLlBaseTopBg;
    private String doctor_id;

    private P2PSRecyclerView recycleList;
    /**
     * Shared by reference with the adapter, so rows change by mutating this list and then
     * notifying; the field itself is never reassigned.
     */
    private ArrayList<Map<String, Object>> articleLists = new ArrayList<>();
    private ArticalAdapter adapter;
    private TextView tv_top_tips;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_artical_list;
    }

    @Override
    public void prepareActivity() {
        initView();
        initData();
    }

    private void initData() {
        HashMap<String, Object> mapBody = new HashMap<>();
        mapBody.put("doctor_id", doctor_id);
        RequestBody requestBody = BodyUtils.formBody(mapBody);
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).articleList(requestBody);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String json) {
                int jsonStatus = JsonUtils.getJsonStatus(json);
                // Any non-zero status leaves the list as it was and only shows the server message.
                if (jsonStatus == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(json);
                    ArrayList<Map<String, Object>> array = JsonUtils.getArray(map, "articleList");
                    articleLists.addAll(array);
                    // The count is the size of this response's array, so a reply with 4 articles
                    // shows 共4篇.
                    tv_top_tips.setText("共" + array.size() + "篇");
                    adapter.notifyDataChanged();
                } else {
                    ToastUtils.normal(JsonUtils.getJsonMsg(json));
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
        mLlBaseTopBg = findViewById(R.id.ll_base_top_bg);
        tv_top_tips = findViewById(R.id.tv_top_tips);
        initGeneralToolbar(IconUtils.getTopBgForCls2("5", 2), "发布文章", "", "", mLlBaseTopBg);
        setImmersiveStatusBar(this, true);
        recycleList = findViewById(R.id.recycle_list);
        doctor_id = getIntentData().getString("doctor_id");
        // The adapter exists before initData can deliver rows, so the callback only has to notify
        // it.
        adapter = new ArticalAdapter(mContext, articleLists);
        adapter.setItemClick(new MyBaseAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> map) {
                Bundle bundle = new Bundle();
                bundle.putString("article_id", "" + map.get("article_id"));
                // The doctor_id passed on is this screen's own, not a value from the tapped row;
                // article_id becomes the text "null" if the row lacks it.
                bundle.putString("doctor_id", doctor_id);
                navigateTo("/p2pscrm/activity/platform/activity/articleDetail", bundle);
            }
        });
        recycleList.setAdapter(adapter);
    }
}
