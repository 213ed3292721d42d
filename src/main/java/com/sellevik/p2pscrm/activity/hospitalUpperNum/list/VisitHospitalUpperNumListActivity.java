/*
 * Shows the hospital upper-number list for one client, filtered by a goods chosen from a
 * drop-down, with paging by pull-to-refresh and load-more. On start it fetches the goods map, puts
 * an all entry with an empty id first, selects it and only then loads page one. So the first list
 * request waits on the goods request succeeding. The popup is rebuilt from that map on each open;
 * picking an item resets to page one and reloads. select_goods_id, pageNum and dataList are shared
 * by the goods, popup, list and search-navigation paths.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.list;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.hospitalUpperNum.list.adapter.VisitHospitalUpperNumListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.ListPopup;
import com.sellevik.p2pswidget.popwindow.model.ListPopWindowModel;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

@Route(path = "/p2pscrm/activity/hospitalUpperNum/list/VisitHospitalUpperNumList")
public class VisitHospitalUpperNumListActivity extends BaseActivity {

    private LinearLayout mLl_base_top_bg;

    private LinearLayout mEmpty_view;
    private LinearLayout mLl_screen_view;
    private TextView mTv_selected;

    private ImageView mIv_arrow;


    private SmartRefreshLayout mSmr_crm_visit_hospital_dev_list;

    private P2PSRecyclerView mPrcl_crm_hospital_dev_list;

    private VisitHospitalUpperNumListAdapter mAdapter;


    private String agent_id = "";


    /**
     * One-based page index; page 1 replaces dataList, higher pages append to it.
     */
    private int pageNum = 1;

    private ArrayList<Map<String,Object>> dataList = new ArrayList<>();



    //PopUp
    private ListPopup mGoodsListPopup;

    /**
     * An empty id selects the all entry; sent as goods_id with every list request and passed on to
     * the search screen.
     */
    private String select_goods_id = "";

    //Goods id -> goods name
    private Map<String,Object> data = new LinkedTreeMap<>();
    /**
     * Popup rows, rebuilt from data on every open and cleared first so entries do not repeat.
     */
    private ArrayList<ListPopWindowModel> goodsModel = new ArrayList<>();




    @Override
    public int bindLayoutID() {
        return R.layout.activity_visit_upper_num_list;
    }


    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this,true);
        findView();
        // initData runs before initEvent and goodsList so agent_id is set before any request is
        // built.
        initData();
        initEvent();

        // No list load is started here directly; goodsList starts the first one once the goods map
        // arrives.
        goodsList();

    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        mTv_selected = f(R.id.tv_selected);
        mIv_arrow = f(R.id.iv_arrow);

        mLl_screen_view = f(R.id.ll_screen_view);
        mSmr_crm_visit_hospital_dev_list = f(R.id.smr_crm_visit_hospital_dev_list);
        mPrcl_crm_hospital_dev_list = f(R.id.prcl_crm_hospital_dev_list);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            agent_id = bundle.getString("client_id");
        }
        initGeneralToolbar(IconUtils.getTopBgForCls(0,1), "医院上量",getString(R.string.icon_search_white),"",mLl_base_top_bg);
    }

    private void initEvent() {
        mSmr_crm_visit_hospital_dev_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request; both a rejected onNext and onError step it back.
                pageNum++;
                getListData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getListData(refreshLayout);
            }
        });
        mAdapter = new VisitHospitalUpperNumListAdapter(this);
        mPrcl_crm_hospital_dev_list.setAdapter(mAdapter);

        mPrcl_crm_hospital_dev_list.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, @NonNull Bundle bundle) {
                pageNum = 1;
                getListData(null);
            }
        });

        mLl_screen_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGoodsPop();
            }
        });

    }

    private void getListData(RefreshLayout refreshLayout) {
        // Restores the normal empty view on each request so an earlier timeout view does not
        // persist.
        mPrcl_crm_hospital_dev_list.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> params = new HashMap<>();
        params.put("client_id", agent_id);
        params.put("goods_id", select_goods_id);
        params.put("page", pageNum);
        RequestBody body = BodyUtils.formAesBody(params);
        // The third argument is true only for calls not started by a pull gesture, such as the
        // first load, a goods change or the empty-view retry.
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).getClientMeasure(body), refreshLayout == null, true, new IHttpCallback() {
            @Override
            public void onNext(int what, String message, String response) {
                if (0 == what) {
                    Map<String,Object> datas = JsonUtils.jsonToMap(response);
                    ArrayList<Map<String,Object>> models = JsonUtils.getArray(datas, "list");
                    if (pageNum == 1) {
                        dataList.clear();
                    }
                    // With 20 rows per page, after pages 1 and 2 dataList holds 40 rows; a goods
                    // change resets to page 1, which clears it first.
                    dataList.addAll(models);
                    mAdapter.setHeadCount(JsonUtils.getMapStr(datas,"totalCount"));
                    mAdapter.bindData(dataList,agent_id,select_goods_id);
                }
                // A what of 1 on page one empties the list and sets the header count to 0, so rows
                // for the previous goods are not left showing.
                if (1 == what && pageNum == 1) {
                    dataList.clear();
                    mAdapter.setHeadCount("0");
                    mAdapter.bindData(dataList);
                }
                // Any non-zero what past page one undoes the load-more increment: a rejected page
                // 3 request leaves pageNum at 2, so the next load-more asks for page 3 again.
                if (0 != what && pageNum > 1) {
                    pageNum--;
                }
            }

            @Override
            public void onError(Throwable e) {
                if (pageNum > 1) {
                    pageNum--;
                }
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrcl_crm_hospital_dev_list.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
            }

            @Override
            public void onCompleted() {
                // Only gesture-started loads have a layout to stop; both finish calls are made
                // because one path serves refresh and load-more.
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }


    /**
     *  获取产品列表，并默认选中第一项（全部）
     */
    private void goodsList() {

        // The goods request sends an empty parameter map, still wrapped in the AES form body.
        HashMap<String,Object> params = new HashMap<>();
        RequestBody body = BodyUtils.formAesBody(params);
        baseAPiFactory(createObservable(CrmRetrofitService.class).goodsList(body),false,false,new IHttpCallback(){

            @Override
            public void onNext(int what, String message, String response) {
                if (0 == what) {
                    Map<String,Object> datas = JsonUtils.jsonToMap(response);
                    // The empty-id entry is put first, and LinkedTreeMap keeps insertion order, so
                    // it stays the first key and is listed at the top of the popup.
                    data.clear();
                    data.put("","全部");
                    for (String key:datas.keySet()){
                        String goodsName = JsonUtils.getMapStr(datas, key);
                        data.put(key,goodsName);
                    }
                    if (data!=null && data.size()>0){
                        int i = 0;
                        // Only the first key, the empty-id all entry, is selected and starts the
                        // initial list load; later iterations only count.
                        for (String key:data.keySet()){
                            if (i == 0) {
                                select_goods_id = key;
                                String selected_text = JsonUtils.getMapStr(data, key);
                                mTv_selected.setText(selected_text);
                                getListData(null);
                            }
                            i++;
                        }
                    }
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


    final void showGoodsPop() {
        // A new popup is built on every open, anchored to the filter bar so it follows the current
        // goods map and selection.
        mGoodsListPopup = null;
        mGoodsListPopup = (ListPopup)new XPopup.Builder(this)
                .atView(mLl_screen_view)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                .autoOpenSoftInput(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow() {
                        super.onShow();
                        // While the popup is open the label and arrow take the highlighted look;
                        // onDismiss puts them back.
                        mTv_selected.setTextColor(ResUtils.getColor(R.color.blue_base));
                        mIv_arrow.setBackgroundResource(R.drawable.icon_arrow_upward);
                    }

                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        mTv_selected.setTextColor(getResources().getColor(R.color.black));
                        mIv_arrow.setBackgroundResource(R.drawable.icon_drop_down);
                    }
                })
                .asCustom(new ListPopup(this));

        goodsModel.clear();
        for (String goodsId:data.keySet()){
            String type_text = JsonUtils.getMapStr(data, goodsId);
            HashMap<String,Object> obj = new HashMap<>();
            // The row whose id equals select_goods_id is marked as chosen, so the popup reflects
            // the current filter.
            goodsModel.add(new ListPopWindowModel(type_text,goodsId.equals(select_goods_id),goodsId,obj));
        }


        mGoodsListPopup.setOnItemClickListener2(mTitleItemClickListener);
        // 设置数据
        mGoodsListPopup.bindData(goodsModel);



        mGoodsListPopup.show();
    }


    OnItemClickListener2 mTitleItemClickListener = new OnItemClickListener2() {

        @Override
        public void onItemClick(View view, int pos, Object obj) {
            ListPopWindowModel mod = (ListPopWindowModel) obj;
            // The new goods id replaces the filter, and paging restarts at page one before the
            // reload so the new first page replaces the old rows.
            select_goods_id = mod.getId();
            mTv_selected.setText(mod.getContent());
            pageNum = 1;
            getListData(null);
            mGoodsListPopup.dismiss();

        }


    };


    /**
    *右边点击事件，跳转到医院上量搜索界面
    */
    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // The extras carry the current client and goods filter so the search screen queries the
        // same subset; historyText holds the tag that screen's search method checks.
        Bundle bundle = new Bundle();
        bundle.putInt("class", 2);
        bundle.putString("select_goods_id", select_goods_id);
        bundle.putString("client_id", agent_id);
        bundle.putString("title","医院上量");
        bundle.putString("historyText","hospital_upper_num");
        navigateTo("/p2pscrm/activity/hospitalUpperNum/list/SearchVisitHospitalUpperNumList", bundle);
    }


}
