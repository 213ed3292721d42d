/*
 * Screen for adding an admitted service provider: the user picks a provider, intended service
 * regions and intended goods on separate selection screens, then saves. Clicks go through
 * RepeatClickAspect.throttleClick, which receives a closure that runs onClick_aroundBody0, and
 * that method opens the matching selection route. The current selection is handed over either in
 * the Bundle or through DataHolder. Results come back as event bus events in receiveEvent, which
 * replaces the stored maps and fills the summary text views. The toolbar's right button checks
 * that all three summary views hold text, and then saveService sends the form.
 */
package com.sellevik.p2pscrm.activity.serviceAllow.add;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
* 类描述：  crm 服务商列表 右上角 +的 添加页面
 */
@Route(path = "/p2pscrm/activity/serviceAllow/add/AddServiceAllow")
public class AddServiceAllowActivity extends BaseActivity {

    /**
     * Static join point for the execution of onClick(View), built once in ajc$preClinit and passed
     * to Factory.makeJP on each click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private LinearLayout mLl_base_top_bg,mLl_crm_service_allow,mLl_crm_service_goods,mLl_crm_service_region;
    private AppCompatEditText mEt_crm_service_remark;
    private TextView mTv_crm_item_service_val,mTv_crm_service_region_val,mTv_crm_service_goods_val;


    /**
     * Selection maps start empty and are replaced whole by receiveEvent. onClick_aroundBody0 reads
     * them to hand the current choice to each picker, and saveService reads them to build the
     * request.
     */
    private Map<String,Object> select_clientMap = new LinkedTreeMap<>();
    private Map<String,Object> select_region = new LinkedTreeMap<>();
    /**
     * Regions and cities are kept apart: saveService turns the keys of select_region into
     * province_ids and the keys of select_city into city_ids.
     */
    private Map<String,Object> select_city = new LinkedTreeMap<>();
    private Map<String,Object> select_goods = new LinkedTreeMap<>();

    static {
        // Builds the static join point when the class loads, before any instance can be clicked.
        ajc$preClinit();
    }

    private static void ajc$preClinit(){
        Factory factory = new Factory("AddServiceAllowActivity.java", AddServiceAllowActivity.class);
        // Describes the execution of the public onClick(View) method returning void, which is the
        // point RepeatClickAspect is applied to.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1","onClick","com.sellevik.p2pscrm.activity.serviceAllow.add.AddServiceAllowActivity","android.view.View","view","","void"),87);
    }



    /*****************初始化页面*******************/
    @Override
    public void prepareActivity() {
        this.setImmersiveStatusBar(this,true);
        // Views are looked up before initData runs, because initGeneralToolbar needs
        // mLl_base_top_bg.
        findView();
        initData();
    }

    private void findView(){
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mLl_crm_service_allow = f(R.id.ll_crm_service_allow);
        mTv_crm_item_service_val = f(R.id.tv_crm_item_service_val);
        mLl_crm_service_region = f(R.id.ll_crm_service_region);
        mTv_crm_service_region_val = f(R.id.tv_crm_service_region_val);
        mLl_crm_service_goods = f(R.id.ll_crm_service_goods);
        mTv_crm_service_goods_val = f(R.id.tv_crm_service_goods_val);
        mEt_crm_service_remark = f(R.id.et_crm_service_remark);

        // Passes this activity together with the three selection rows, so their clicks reach
        // onClick below.
        setClickListener(this,mLl_crm_service_allow,mLl_crm_service_region,mLl_crm_service_goods);
    }

    private void initData(){
        Bundle bundle = getIntentData();
        // The toolbar, including the save label on its right button, is only set up when the
        // intent carries data; the title comes from the "title" key.
        if(bundle!=null){
            String title = bundle.getString("title");
            initGeneralToolbar(IconUtils.getTopBgForCls(9,2),title,getString(R.string.save),"",mLl_base_top_bg);
        }
    }







    /***************************************************************************
     *****************界面点击事件处理*******************************************************************/
    static final void onClick_aroundBody0(AddServiceAllowActivity activity, View view, JoinPoint joinPoint) {
        // Runs the base class click handling first, then compares the view by identity with each
        // row; at most one branch matches per click.
        activity.super$onClick(view);

        /***** 选择  准入服务商 ******/
        if(view == activity.mLl_crm_service_allow){
            Bundle bundle = new Bundle();
            // The current provider selection travels in the Bundle under "select_clientMap",
            // wrapped in a SerializableMap.
            bundle.putSerializable("select_clientMap",new SerializableMap(activity.select_clientMap));
            activity.navigateTo("/p2pscrm/activity/serviceAllow/select/SelectServiceAllow",bundle);
        }
        /***** 选择 意向服务区域 ****/
        if(view == activity.mLl_crm_service_region){
            Bundle bundle = new Bundle();
            // Region and city selections go through the DataHolder singleton instead, so the
            // Bundle passed on stays empty.
            DataHolder.getInstance().setData("select_region",activity.select_region);
            DataHolder.getInstance().setData("select_city",activity.select_city);
            activity.navigateTo("/p2pscrm/activity/serviceAllow/select/SelectServiceRegion",bundle);
        }
        /**** 选择 意向品种 ****/
        if(view == activity.mLl_crm_service_goods){
            Bundle bundle = new Bundle();
            // The goods selection travels like the provider one, under "select_goods".
            bundle.putSerializable("select_goods",new SerializableMap(activity.select_goods));
            activity.navigateTo("/p2pscrm/activity/serviceAllow/select/SelectServiceGoods",bundle);
        }
    }

    /**
     * 点击经 RepeatClickAspect 防重复点击后再执行 onClick_aroundBody0
     */
    @Override
    public void onClick(View view) {
        try {
            // Builds the runtime join point from the static part, with this as both caller and
            // target and the clicked view as the argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0,this,this,view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this,view,joinPoint};
            // The closure carries this, view and joinPoint, so throttleClick can run
            // onClick_aroundBody0 through it when it lets the click pass.
            aspect.throttleClick(new AddServiceAllowActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, is rethrown unchanged through rethrow$ rather
            // than being wrapped.
            throw rethrow$(throwable);
        }
    }



    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        //328
        if(event.getCode()==EC.CRM.SELECT_SERVICE_ALLOW){
            // The event payload replaces the provider map, and its "name" entry is shown; this
            // text is what the save check tests.
            select_clientMap = (Map<String, Object>) event.getData();
            mTv_crm_item_service_val.setText(JsonUtils.getMapStr(select_clientMap,"name"));
        }

        if(event.getCode()==EC.CRM.SELECT_SERVICE_REGION){
            select_region = (Map<String, Object>) event.getData();
            // Regions arrive in the event's data field and cities in its object field.
            select_city = (Map<String, Object>) event.getObject();

            // The text view only holds a marker. It stays empty when neither regions nor cities
            // are chosen, so the save check fails; otherwise it shows the fixed "selected" label.
            String val = (select_region.size()==0 && select_city.size()==0)?"":"已选择";
            mTv_crm_service_region_val.setText(val);
        }

        //329
        if(event.getCode()==EC.CRM.SELECT_SERVICE_GOODS){
            // Goods follow the same pattern: an empty map clears the text, which blocks saving.
            select_goods = (Map<String, Object>) event.getData();
            String val = select_goods.size()==0?"":"已选择";
            mTv_crm_service_goods_val.setText(val);
        }
    }


    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);


        // Validation reads the displayed texts, not the maps. It checks provider, then region,
        // then goods, and the first empty one shows its toast and stops the save.
        if(StringUtil.isEmpty(mTv_crm_item_service_val.getText()+"")){
            ToastUtils.normal("准入服务商为必填");
            return;
        }
        if(StringUtil.isEmpty(mTv_crm_service_region_val.getText()+"")){
            ToastUtils.normal("意向服务区域为必填");
            return;
        }
        if(StringUtil.isEmpty(mTv_crm_service_goods_val.getText()+"")){
            ToastUtils.normal("意向品种为必填");
            return;
        }

        saveService();
    }



    /***************************************************************************
     *****************网络请求处理*******************************************************************/
    /**
     * 保存服务商
     */
    private void saveService(){
        HashMap<String,Object> params = new HashMap<>();
        // client_id is read from the map delivered by the provider picker.
        params.put("client_id",JsonUtils.getMapStr(select_clientMap,"client_id"));

        // A "全国" key means nationwide. Its region_id becomes the only province id, city_ids is
        // sent empty and region is the literal "全国", so any cities chosen alongside are dropped.
        if(select_region.containsKey("全国")){
            params.put("province_ids",JsonUtils.getMapStr(JsonUtils.getMap(select_region,"全国"),"region_id"));
            params.put("city_ids","");
            params.put("region","全国");
        }else {
            StringBuilder province = new StringBuilder();
            StringBuilder city = new StringBuilder();
            StringBuilder region = new StringBuilder();
            // Province ids are the keys of select_region. region collects the region_name of each
            // entry, provinces first and then cities, so two provinces and one city give two
            // province ids, one city id and three names.
            Iterator<String> ite = select_region.keySet().iterator();
            while (ite.hasNext()){
                String id = ite.next();
                StringUtil.append(province,id,",");
                StringUtil.append(region,JsonUtils.getMapStr(JsonUtils.getMap(select_region,id),"region_name"),",");
            }
            Iterator<String> ite1 = select_city.keySet().iterator();
            while (ite1.hasNext()){
                String id = ite1.next();
                StringUtil.append(city,id,",");
                StringUtil.append(region,JsonUtils.getMapStr(JsonUtils.getMap(select_city,id),"region_name"),",");
            }
            params.put("province_ids",province.toString());
            params.put("city_ids",city.toString());
            params.put("region",region.toString());
        }
        StringBuffer goods = new StringBuffer();
        // Goods ids are the keys of select_goods, appended with the same separator into
        // goods_id_dot.
        Iterator<String> ite3 = select_goods.keySet().iterator();
        while (ite3.hasNext()){
            String id = ite3.next();
            StringUtil.append(goods,id,",");
        }
        params.put("goods_id_dot",goods.toString());
        // The remark is trimmed and passed through StringUtil.checkVal before it is sent.
        params.put("remark",StringUtil.checkVal((mEt_crm_service_remark.getText()+"").trim()));

        // Params are encoded by BodyUtils.formAesBody and sent with business_entry_add.
        baseAPiFactory(createObservable(CrmRetrofitService.class).business_entry_add(BodyUtils.formAesBody(params)), null, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String brief, String data) {
                // Code 0 means saved: the list screen gets a refresh event and this screen closes.
                // Any other code shows the server's brief message and keeps the form open.
                if(code==0){
                    EventBusUtil.sendEvent(new Event<>(EC.CRM.SERVICE_ALLOW_LIST_REFRESH));
                    finish();
                }else {
                    ToastUtils.normal(brief);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onTimeOut(Throwable e) {

            }
        });
    }









    /***************************************************************************
     *****************重写父类方法*******************************************************************/
    @Override
    protected boolean isRegisterEventBus() {
        // Registering on the event bus is what lets receiveEvent get the picker results.
        return true;
    }


    @Override
    public int bindLayoutID() {
        return R.layout.activity_add_service_arrow;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$onClick(View view) {
        // Gives the static onClick_aroundBody0 a way to reach BaseActivity.onClick, which a static
        // method cannot call through super.
        super.onClick(view);
    }

}
