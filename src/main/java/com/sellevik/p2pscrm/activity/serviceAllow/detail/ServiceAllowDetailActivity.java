/*
 * Detail screen for one admitted service provider: it loads the record by business_entry_id, fills
 * the header texts and lists one of three sections (nature, strength, filing), chosen by tabs.
 * show_index is shared by the tab listener, showItemContent and the toolbar's edit button, so the
 * selected tab decides both what is listed and which edit screen opens. getDetail runs at start
 * and again on a refresh event; its response replaces detail, the three section maps and isHave
 * before configView redraws. The edit button stays hidden until configView finds the record
 * editable.
 */
package com.sellevik.p2pscrm.activity.serviceAllow.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.DslTabLayoutConfig;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.serviceAllow.detail.adapter.ServiceAllowDetailAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
* 类描述：  服务商流转 详情页面
 */
@Route(path = "/p2pscrm/activity/serviceAllow/detail/ServiceAllowDetail")
public class ServiceAllowDetailActivity extends BaseActivity {
    private LinearLayout mLl_base_top_bg;
    private TextView mTv_service_name,mTv_service_code,mTv_service_people,mTv_service_region,mTv_service_goods,mTv_service_create_time,
        mTv_tb1,mTv_tb2,mTv_tb3;
    private P2PSRecyclerView mPrcl_crm_service_detail;
    private DslTabLayout mTb_service_detail_list;
    private View mEmpty_view;

    private ServiceAllowDetailAdapter detailAdapter;

    /**
     * Key sent with the detail request; it starts empty and is set from the intent before
     * getDetail runs.
     */
    private String business_entry_id = "";
    /**
     * Selected section: 0 nature, 1 strength, 2 filing. It comes from the intent's "index" and is
     * updated by tab selection; any other value binds nothing.
     */
    private int show_index = 0;
    /**
     * Whole record from the last successful detail response. It stays empty until the response
     * arrives, which both the tab listener and the edit button check.
     */
    private Map<String,Object> detail = new LinkedTreeMap<>();
    private Map<String,Object> natureDetail = new LinkedTreeMap<>();
    private Map<String,Object> strengthDetail = new LinkedTreeMap<>();
    private Map<String,Object> filingDetail = new LinkedTreeMap<>();
    /**
     * Server flag used, together with the quarter and label checks, to decide whether editing is
     * offered; only "1" counts.
     */
    private String isHave = "0";


    /*****************初始化页面*******************/
    @Override
    public void prepareActivity() {
        this.setImmersiveStatusBar(this,true);
        findView();
        // initData starts the request before initEvent creates detailAdapter, and configView,
        // which runs from the response, uses that adapter.
        initData();
        initEvent();
    }

    private void findView(){
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mTv_service_name = f(R.id.tv_service_name);
        mTv_service_code = f(R.id.tv_service_code);
        mTv_service_people = f(R.id.tv_service_people);
        mTv_service_region = f(R.id.tv_service_region);
        mTv_service_goods = f(R.id.tv_service_goods);
        mTv_service_create_time = f(R.id.tv_service_create_time);
        mTv_tb1 = f(R.id.tv_tb1);
        mTv_tb2 = f(R.id.tv_tb2);
        mTv_tb3 = f(R.id.tv_tb3);
        mTb_service_detail_list = f(R.id.tb_service_detail_list);
        mPrcl_crm_service_detail = f(R.id.prcl_crm_service_detail);
        mEmpty_view = f(R.id.empty_view);
    }

    private void initData(){
        Bundle bundle = getIntentData();
        if(bundle!=null){
            String title = bundle.getString("title");
            // Bundle.getInt gives 0 when "index" is missing, so the first tab is the default.
            show_index = bundle.getInt("index");
            business_entry_id = bundle.getString("business_entry_id");
            initGeneralToolbar(IconUtils.getTopBgForCls(9,1),title,getString(R.string.edit),"",mLl_base_top_bg);
        }
        // The right button is labelled edit but hidden at once; only configView can show it again.
        mTvRightButton.setVisibility(View.GONE);

        getDetail();
    }

    private void initEvent(){
        detailAdapter = new ServiceAllowDetailAdapter(this);
        mTb_service_detail_list.configTabLayoutConfig(new Function1<DslTabLayoutConfig, Unit>() {
            @Override
            public Unit invoke(DslTabLayoutConfig dslTabLayoutConfig) {
                dslTabLayoutConfig.setOnSelectIndexChange(new Function4<Integer, List<Integer>, Boolean, Boolean, Unit>() {
                    @Override
                    public Unit invoke(Integer position, List<Integer> positionList, Boolean reselect, Boolean fromUser) {
                        // Reselecting the current tab does nothing, and the first selected
                        // position drives the list. While detail is still empty the change is
                        // ignored, and show_index keeps its value.
                        if(!reselect){
                            if(positionList.size()>=1){
                                if(detail!=null){
                                    if(detail.isEmpty()){
                                        return null;
                                    }else {
                                        int index = positionList.get(0);
                                        show_index = index;
                                        LogUtils.debug("show_index=="+show_index);

                                        // Reattaches the empty view before each rebind.
                                        mPrcl_crm_service_detail.setEmptyView(mEmpty_view,ServiceAllowDetailActivity.this.getEmptyViewModel());
                                        // Uses the same index-to-section mapping as
                                        // showItemContent; the second argument tells the adapter
                                        // which section it receives.
                                        switch (index){
                                            case 0:
                                                detailAdapter.bindData(natureDetail,"0");
                                                break;
                                            case 1:
                                                detailAdapter.bindData(strengthDetail,"1");
                                                break;
                                            case 2:
                                                detailAdapter.bindData(filingDetail,"2");
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                        return null;
                    }
                });
                return null;
            }
        });
    }




    /*******
     * 详情接口
     */
    private void getDetail(){
        mPrcl_crm_service_detail.setEmptyView(mEmpty_view,this.getEmptyViewModel());
        HashMap<String,Object> params = new HashMap<>();
        params.put("business_entry_id",business_entry_id);

        // Sends business_entry_id through the same encoded body as the other CRM requests.
        baseAPiFactory(createObservable(CrmRetrofitService.class).business_entry_detail(BodyUtils.formAesBody(params)), null, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String brief, String data) {
                if(code==0){
                    // The record sits under "detail", and the three sections are nested inside it.
                    // A missing section becomes whatever JsonUtils.getMap returns for an absent
                    // key.
                    Map<String,Object> rootMap = JsonUtils.jsonToMap(data);
                    detail = JsonUtils.getMap(rootMap,"detail");
                    isHave = JsonUtils.getMapStr(rootMap,"isHave");

                    natureDetail = JsonUtils.getMap(detail,"natureDetail");
                    strengthDetail = JsonUtils.getMap(detail,"strengthDetail");
                    filingDetail = JsonUtils.getMap(detail,"filingDetail");
                    configView();
                }else {
                    ToastUtils.normal(brief);
                }
            }

            @Override
            public void onTimeOut(Throwable e) {
                // A timeout only shows a toast, and the screen keeps its previous data.
                ToastUtils.info(R.string.connection_time_out);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }


    private void configView(){
        mTv_service_name.setText(JsonUtils.getMapStr(detail,"client_name"));
        mTv_service_code.setText("系统编码:"+JsonUtils.getMapStr(detail,"client_code"));
        mTv_service_people.setText("负责人:"+JsonUtils.getMapStr(detail,"realname"));
        mTv_service_region.setText("意向服务区域:"+JsonUtils.getMapStr(detail,"region"));
        mTv_service_goods.setText("意向品种:"+JsonUtils.getMapStr(detail,"name_dot"));
        mTv_service_create_time.setText("准入时间:"+JsonUtils.getMapStr(detail,"create_time"));
        String quarter_id_detail = JsonUtils.getMapStr(detail,"quarter_id");
        String label = JsonUtils.getMapStr(detail,"label");
        // Editing needs all three: the record's quarter_id equals AppConfig's current quarter,
        // label is "1" or "2", and isHave is "1". For example, label "3" hides the button even in
        // the current quarter.
        boolean labelAllowed = "1".equals(label)||"2".equals(label);

        if(quarter_id_detail.equals(AppConfig.getQuarterId()) && labelAllowed && "1".equals(isHave)){
            mTvRightButton.setVisibility(View.VISIBLE);
        }else {
            mTvRightButton.setVisibility(View.GONE);
        }

        // The adapter is attached only once data exists, then showItemContent binds the section
        // for show_index.
        mPrcl_crm_service_detail.setAdapter(detailAdapter);

        showItemContent();

        // Moves the tab strip to show_index so it matches the section just bound.
        mTb_service_detail_list.setCurrentItem(show_index,true,true);
    }
    private void showItemContent(){
        // An index outside 0..2 leaves the adapter's data as it was.
        switch (show_index){
            case 0:
                detailAdapter.bindData(natureDetail,"0");
                break;
            case 1:
                detailAdapter.bindData(strengthDetail,"1");
                break;
            case 2:
                detailAdapter.bindData(filingDetail,"2");
                break;
        }
    }

    /***************************************************************************
     *****************界面点击事件处理*******************************************************************/
    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // Editing needs a loaded record; otherwise a toast asks the user to wait.
        if(detail!=null && detail.size()!=0){
            // stages and label decide which section may be edited. Each edit screen gets from "2",
            // the full record and a title, and show_index picks the route.
            String stages = JsonUtils.getMapStr(detail,"stages");
            String label = JsonUtils.getMapStr(detail,"label");

            Bundle bundle = new Bundle();
            bundle.putString("from","2");
            bundle.putSerializable("data",new SerializableMap(detail));
            if(show_index==0){
                bundle.putString("title","资质能力");
                navigateTo("/p2pscrm/activity/serviceAllow/detail/QualificationAbility",bundle);
            }
            if(show_index==1){
                // Strength needs stages past "0" unless label is "3". For example, stages "0" with
                // label "1" shows the finish-the-previous-step toast and opens nothing.
                if("0".equals(stages) && !"3".equals(label)){
                    ToastUtils.normal("请先完善上一阶段内容");
                    return;
                }
                bundle.putString("title","实力评估");
                navigateTo("/p2pscrm/activity/serviceAllow/detail/StrengthAssessment",bundle);
            }
            if(show_index==2){
                // Filing needs stages past both "0" and "1"; label "3" skips this check too.
                if(("0".equals(stages) || "1".equals(stages))&& !"3".equals(label)) {
                    ToastUtils.normal("请先完善上一阶段内容");
                    return;
                }
                bundle.putString("title","签约建档");
                navigateTo("/p2pscrm/activity/serviceAllow/detail/SignAndFile",bundle);
            }

        }else {
            ToastUtils.normal("请待详情加载完成");
        }
    }


    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        //收到 340 后重新加载详情
        if(event.getCode()==EC.CRM.SERVICE_ALLOW_DETAIL_REFRESH){
            // Reloading replaces all maps and reruns configView, which also re-evaluates the edit
            // button and reselects the tab at show_index.
            getDetail();
        }
    }






    /***************************************************************************
     *****************重写父类方法*******************************************************************/
    @Override
    protected boolean isRegisterEventBus() {
        // Event bus registration is required for the refresh event to reach receiveEvent.
        return true;
    }


    @Override
    public int bindLayoutID() {
        return R.layout.activity_service_arrow_detail;
    }

}
