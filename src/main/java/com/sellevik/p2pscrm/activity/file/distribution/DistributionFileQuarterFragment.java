/*
 * Loads the quarter list for the host activity's client and chosen goods, sorts it by the pinyin
 * of each person's name, and shows it in a searchable list. prepareFragment sets up the views and
 * adapter before the first request, because the response is bound straight into the adapter. Goods
 * chosen elsewhere arrive as an event, which replaces the local goods list and reloads the
 * quarters. Tapping an unlocked quarter records it with the current goods in the activity's shared
 * quarter-to-goods map. The app then either switches back to the activity's file fragment or opens
 * the batch file screen for the selected clients.
 */
package com.sellevik.p2pscrm.activity.file.distribution;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.distribution.adapter.DistributionFileQuarterAdapter;
import com.sellevik.p2pscrm.activity.file.distribution.model.DistributionFileProductModel;
import com.sellevik.p2pscrm.activity.file.distribution.model.DistributionFileQuarterModel;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.PinYin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 季度列表
 */
public class DistributionFileQuarterFragment extends BaseDistributionFileFragment {
    /**
     * Clients chosen for batch filing; null or empty means the single-file path is taken when a
     * quarter is tapped.
     */
    private ArrayList<Map<String, Object>> mSelectClientPageBeans;
    private DistributionFileActivity mActivity;
    private ClearEditText mCletBaseSearch;
    private P2PSRecyclerView mPrlDistributionFile;
    private DistributionFileQuarterAdapter mAdapter;
    private LinearLayout mLlBaseTopBg;
    private View mEmptyView;
    //产品信息
    private ArrayList<DistributionFileProductModel.DataBean.GoodsListBean> mSelectGoodList2 = new ArrayList<>();


    /**
     * The list is kept by reference, so changes the caller makes to it later are seen here.
     */
    public DistributionFileQuarterFragment(ArrayList<Map<String, Object>> selectClientPageBeans) {
        mSelectClientPageBeans = selectClientPageBeans;
    }

    @Override
    public void prepareFragment() {
        // The host must be a DistributionFileActivity, or this cast throws; its client id, goods
        // ids, class and title feed every request and the toolbar.
        mActivity = (DistributionFileActivity) getActivity();
        findView();
        initList();
        // An empty search text requests the quarters without filtering.
        getQuarterList("");
        initGeneralToolbar(IconUtils.getTopBgForCls(mActivity.mCls, 3), mActivity.mTitle, "", "", mLlBaseTopBg);
        initEvent();
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> dataMap) {

    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_distribution_file_quarter;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    private void findView() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mEmptyView = f(R.id.empty_view);
        mPrlDistributionFile = (P2PSRecyclerView) f(R.id.prl_crm_distribution_file);
        mCletBaseSearch = (ClearEditText) f(R.id.clet_base_search);
    }

    private void initList() {
        mPrlDistributionFile.setEmptyView(mEmptyView, getEmptyViewModel());
        mAdapter = new DistributionFileQuarterAdapter(mActivity);
        // A single file's flow has no selected clients, and the adapter keeps its empty list.
        if (mSelectClientPageBeans != null) {
            mAdapter.setClientPageBeans(mSelectClientPageBeans);
        }
        mPrlDistributionFile.setAdapter(mAdapter);
    }


    private void initEvent() {
        // The clicked data is cast to a quarter bean, so the adapter must pass QuarterListBean
        // items.
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object data) {
                DistributionFileQuarterModel.DataBean.QuarterListBean quarterListBean = (DistributionFileQuarterModel.DataBean.QuarterListBean) data;
                if (quarterListBean.getIs_lock() == 1) {//是锁定客户就显示锁定提示
                    ToastUtils.normal(quarterListBean.getLock_text());
                    return;
                }
                // The quarter is mapped to a copy of the goods list, so a later goods event that
                // clears and refills the list leaves what is stored here.
                mActivity.mQuarterAndGoodsMap.put(quarterListBean, new ArrayList<>(mSelectGoodList2));
                // With no selected clients, the quarter is passed on inside the same activity: the
                // file fragment is shown and an event tells it a quarter is ready.
                if (mSelectClientPageBeans == null || mSelectClientPageBeans.size() == 0) {
                    mActivity.showFragment(DistributionFileActivity.fileIndex);
                    EventBusUtil.sendEvent(new Event(EC.CRM.FILE_QUARTERBEAN));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("class", mActivity.mCls);
                bundle.putString("client_id", mActivity.mClientId);
                bundle.putString("title", mActivity.mTitle);
                // The quarter is turned into a JSON string so it can travel in the Bundle, with
                // the client list added as a Serializable.
                bundle.putString("quarterListBean", JsonUtils.gsonString(quarterListBean));
                bundle.putSerializable("data", mSelectClientPageBeans);
                navigateTo("/p2pscrm/activity/file/distribution/distributionbatchfile", bundle);
            }
        });

        mCletBaseSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String search_text = mCletBaseSearch.getText() + "";
                getQuarterList(search_text);
                // Returning true consumes every editor action, whatever its actionId, so any
                // action key on the search box runs a new request.
                return true;
            }
        });
    }

    @Override
    protected void onToolbarLeftClickListener(View v) {
        super.onToolbarLeftClickListener(v);
        mActivity.onBackPressed();
    }

    /**
     * 获取季度
     *
     * @param s
     */
    private void getQuarterList(String s) {
        // The request carries the client id, the search text and the goods id string taken from
        // the activity, sent as an AES form body.
        HashMap<String, Object> map = new HashMap<>();
        map.put("client_id", mActivity.mClientId);
        map.put("search_text", s);
        map.put("goods_id_dot", mActivity.mGoodsIdDot);
        LogUtils.debug("cls==" + mActivity.mCls+ " clientId="+mActivity.mClientId+"  goods_id_dot="+mActivity.mGoodsIdDot);
        RequestBody requestBody = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).distributionQuarterList(requestBody);
        baseAPiFactory(mActivity, observable, true, false, new IHttpCallback() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(int status, String data, String msg) {
                // On status 0 the whole response, passed in msg, is parsed. Status 1 shows the
                // server's data text as a toast, and any other status leaves the list unchanged.
                if (status == 0) {
                    DistributionFileQuarterModel distributionFileQuarterModel = JsonUtils.gsonToBean(msg, DistributionFileQuarterModel.class);
                    List<DistributionFileQuarterModel.DataBean.QuarterListBean> lists = distributionFileQuarterModel.getData().getQuarterList();
                    //集合排序
                    String name;
                    // Each pinyin key is computed once before sorting, so the comparator only
                    // compares stored strings. For example, keys "li" and "wang" put the "li"
                    // quarter first.
                    for (int i = 0; i < lists.size(); i++) {
                        name = lists.get(i).getRealname(); //获取用户姓名
                        name = PinYin.getPinYin(name);
                        lists.get(i).setRealname_pinyin(name);
                    }
                    Collections.sort(lists, new Comparator<DistributionFileQuarterModel.DataBean.QuarterListBean>() {
                        @Override
                        public int compare(DistributionFileQuarterModel.DataBean.QuarterListBean lhs, DistributionFileQuarterModel.DataBean.QuarterListBean rhs) {
                            // String.compareTo is case-sensitive and goes by character code, so
                            // the order depends on the case that PinYin returns.
                            return lhs.getRealname_pinyin().compareTo(rhs.getRealname_pinyin());
                        }
                    });
                    mAdapter.bindData(lists);
                }
                if (status == 1) {
                    ToastUtils.normal(data);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // A FINISH event closes the whole host activity, not only this fragment.
        if (event.getCode() == EC.FINISH) {
            mActivity.finish();
        }
        // Event 1048576 brings the chosen goods as a JSON array; the list is rebuilt in place, and
        // the quarters are reloaded with no search text.
        if (event.getCode() == EC.REFRESH) {
            mSelectGoodList2.clear();
            // The event data is turned into a string. Each array element is then serialized again
            // and parsed as a goods bean.
            for (JsonElement jsonElement : JsonUtils.getJsonArray(event.getData() + "")) {
                DistributionFileProductModel.DataBean.GoodsListBean goodsListBean = JsonUtils.gsonToBean(JsonUtils.gsonString(jsonElement), DistributionFileProductModel.DataBean.GoodsListBean.class);
                mSelectGoodList2.add(goodsListBean);
            }
            getQuarterList("");
        }
    }
}
