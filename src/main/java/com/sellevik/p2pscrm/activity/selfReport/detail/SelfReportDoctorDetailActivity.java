/*
 * Shows one doctor's self-reported yearly figures for a chosen product and year, with a per-month
 * list below. prepareActivity finds the views and reads the doctor, hospital, product and year
 * from the launch bundle. It then requests the yearly record and the doctor's linked products;
 * once the products load, goods_id is resolved and the record is requested again. Picking a
 * product or a year in a popup updates goods_id or year and calls getData, and configView turns
 * each response into header rows plus the month adapter. Clicks go through RepeatClickAspect via
 * OnClickClosure, which calls back into _OnClick.
 */
package com.sellevik.p2pscrm.activity.selfReport.detail;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.selfReport.detail.adapter.SelfReportDoctorDetailAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.DatePop;
import com.sellevik.p2pswidget.popwindow.ListPopup;
import com.sellevik.p2pswidget.popwindow.model.ListPopWindowModel;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Route(path = "/p2pscrm/activity/selfReport/detail/SelfReportDoctorDetail")
public class SelfReportDoctorDetailActivity extends BaseActivity {
    /**
     * Describes the onClick execution; it is built once at class load and reused to create a join
     * point for every click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;
    private P2PSRecyclerView mPrcl_item_month;
    private LinearLayout mLl_base_top_bg;
    private ListPopup goodsPop;
    private DatePop mDatePop;
    private SelfReportDoctorDetailAdapter mAdapter;
    private IconTextView mIctv_crm_self_report_goods;
    private LinearLayout ll_item_add;
    private TextView tv_charge_name;
    private TextView mTv_client_name;
    private IconTextView ictv_crm_doctor_name;
    private LinearLayout mLl_content;
    IconTextView mIctv_crm_year;
    private View mEmpty_view;
    /**
     * Latest getData response; configView reads the row object, monthList and each setting's field
     * from it.
     */
    private Map<String, Object> mData;
    /**
     * Request parameters default to empty strings, so getData never sends null for them when the
     * bundle lacks them.
     */
    private String doctor_id = "";
    private String hospital_id = "";
    private String cls = "";
    private String goods_id = "";
    private String doctor_hospital_name = "";
    String year = TimeUtils.getCurrentYear()+"";
    /**
     * Doctor passed in by the caller; it is replaced by the bundle's map when one is present and
     * otherwise stays empty.
     */
    Map<String, Object> doctorData = new LinkedHashMap<>();
    /**
     * Column settings taken from DataHolder in configView; their count chooses the layout there.
     */
    ArrayList<Map<String, Object>> settingData =new ArrayList<>();
    /**
     * Products linked to the doctor, filled by getGoodList; empty until that request succeeds.
     */
    private ArrayList<Map<String, Object>> dataGoods=new ArrayList<>();
    /**
     * Index into dataGoods of the chosen product; -1 means none, so no popup row is marked
     * selected.
     */
    private int goodSelectIndex = -1;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SelfReportDoctorDetailActivity.java", SelfReportDoctorDetailActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.selfReport.detail.SelfReportDoctorDetailActivity", "android.view.View",
                        "view", "", "void"), 390);
    }

    @Override
    public void prepareActivity() {
        // Order matters: views must exist before initData builds the toolbar on mLl_base_top_bg,
        // and the ids and year from the bundle must be set before configToolbar and the two
        // requests read them.
        setImmersiveStatusBar(this,true);
        findView();
        initData();
        configToolbar();
        getData();
        getGoodList(false);
    }


    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mIctv_crm_year = f(R.id.ictv_crm_year);
        mIctv_crm_self_report_goods = f(R.id.ictv_crm_self_report_goods);
        ictv_crm_doctor_name = f(R.id.ictv_crm_doctor_name);
        mTv_client_name = f(R.id.tv_client_name);
        tv_charge_name = f(R.id.tv_charge_name);
        mPrcl_item_month = f(R.id.prcl_item_month);
        mLl_content = f(R.id.ll_content);
        mEmpty_view = f(R.id.empty_view);
        ll_item_add = f(R.id.ll_item_add);
        ViewUtils.setEmptyView(mEmpty_view);
        // Both views dispatch to onClick, which routes the tap through the click aspect.
        setClickListener(this, mIctv_crm_self_report_goods, mIctv_crm_year);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        // Without a bundle the ids stay empty and the toolbar is not set up.
        if (bundle != null) {
            doctor_hospital_name =bundle.getString("doctor_hospital_name" ,"所属医院");
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("data");
            if (serializableMap != null) {
                doctorData = serializableMap.getMap();
            }
            doctor_id =  JsonUtils.getMapStr(doctorData,"doctor_id");
            hospital_id =  JsonUtils.getMapStr(doctorData,"hospital_id");
            goods_id =  JsonUtils.getMapStr(doctorData,"goods_id");
            cls = bundle.getString("class");
            // Defaults to the current year when the caller passes none.
            year = bundle.getString("year",TimeUtils.getCurrentYear()+"");
            String titleStr = bundle.getString("title");
            initGeneralToolbar(IconUtils.getTopBgForCls2(cls,2), titleStr, "", "", mLl_base_top_bg);
        }
    }


    private void configToolbar() {
        // The year label starts from the bundle's year; getGoodList later writes the chosen
        // product's name and spec into the product chip.
        mIctv_crm_year.setText(year + "年");
        mIctv_crm_self_report_goods.setText("产品筛选");
    }


    @Override
    public int bindLayoutID() {
        return R.layout.activity_self_report_doctor_detail;
    }



    /**
     * 获取数据
     */
    final void getData() {
        // goods_id may still be empty on the first call; getGoodList calls this again once it has
        // picked one.
        Map<String, Object> params=new HashMap<>();
        params.put("doctor_id",doctor_id);
        params.put("hospital_id",hospital_id);
        params.put("goods_id",goods_id);
        params.put("year",year);

        baseAPiFactory(createObservable(CrmRetrofitService.class).
                yearValue(BodyUtils.
                        formAesBody(params)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int errcode, String msg, String data) {
                // Only a zero errcode updates the screen; other codes and failures leave it
                // unchanged.
                if (errcode==0){
                    mData = JsonUtils.jsonToMap(data);
                    configView();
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


    private void configView() {
        // row holds the person in charge and, in the single-column layout, the doctor's value.
        Map row =JsonUtils.getMap(mData,"row");
        ArrayList<Map<String, Object>> monthList =JsonUtils.getArray(mData,"monthList");

        // Content is shown and the empty view hidden on every successful response.
        mLl_content.setVisibility(View.VISIBLE);
        mEmpty_view.setVisibility(View.GONE);

        ictv_crm_doctor_name.setTextLeft(JsonUtils.getMapStr(doctorData,"doctor_name"));
        ictv_crm_doctor_name.setTextRight("    "+JsonUtils.getMapStr(doctorData,"standard_department_name"));
        mTv_client_name.setText(doctor_hospital_name+": "+ JsonUtils.getMapStr(doctorData,"hospital_name"));
        String charge =  "负责人："+JsonUtils.getMapStr(row,"realname")+
                "    "+JsonUtils.getMapStr(row,"quarter_name");
        tv_charge_name.setText(charge);

        // Settings are shared through DataHolder under the settingData key; a missing entry
        // becomes an empty list so the size checks below still work.
        settingData =  (ArrayList<Map<String, Object>>)DataHolder.getInstance().getData("settingData");
        if (settingData==null){
            settingData = new ArrayList<>();
        }
        // Cleared first because configView runs after every reload, and rows would otherwise pile
        // up.
        ll_item_add.removeAllViews();
        // Two or more settings give a titled year row plus one row per setting. Zero or one
        // setting falls back to the month view with a year row and a doctor-estimate row taken
        // from row.value.
        if (settingData.size()>1){
            ll_item_add.addView(getYearMonthView(1,"年份",year,true));
            for (int i=0;i<settingData.size();i++){
                Map<String, Object> item = settingData.get(i);
                View itemView = View.inflate(mContext, R.layout.item_item_self_report_doctor_setting_list, null);
                TextView tv_title = (TextView)itemView.findViewById(R.id.tv_title);
                TextView tv_title2 = (TextView)itemView.findViewById(R.id.tv_title2);
                TextView tv_val = (TextView)itemView.findViewById(R.id.tv_val);
                String title = JsonUtils.getMapStr(item,"title");
                String customTitle = JsonUtils.getMapStr(item,"custom_title");
                // A non-empty custom_title overrides title.
                if(StringUtil.isNotEmpty(customTitle)){
                    title = customTitle;
                }
                String field = JsonUtils.getMapStr(item,"field");

                tv_title.setText(title);
                tv_title2.setText(title);

                // Exactly two settings use the tv_title2 label, and three or more use tv_title;
                // for example, size 2 shows tv_title2 and size 4 shows tv_title.
                if (settingData.size()<3){
                    tv_title2.setVisibility(View.VISIBLE);
                    tv_title.setVisibility(View.GONE);
                }else {
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title2.setVisibility(View.GONE);
                }
                tv_title.setBackgroundColor(ResUtils.getColor(R.color.base_bg_blue));
                tv_title2.setBackgroundColor(ResUtils.getColor(R.color.base_bg_blue));
                tv_val.setBackgroundColor(ResUtils.getColor(R.color.white));

                // The setting's field names the key in the response that holds its value.
                String fieldValue = JsonUtils.getMapStr(mData,field);
                // Empty values go through checkVal3; others are formatted with the pattern #,##0,
                // which groups thousands and shows no decimals.
                if (StringUtil.isEmpty(fieldValue)){
                    tv_val.setText( StringUtil.checkVal3(fieldValue));
                }else {
                    tv_val.setText( StringUtil.formatThousands(fieldValue,"#,##0"));
                }



                ll_item_add.addView(itemView);

            }
        }else {
            f(R.id.month_view).setVisibility(View.VISIBLE);
            ll_item_add.addView(getYearMonthView(1,"年份",year,false));
            ll_item_add.addView(getYearMonthView(1,"医生估量",StringUtil.checkVal3(JsonUtils.getMapStr(row,"value")),false));
        }



        // A new adapter is made on each reload and given both the months and the settings, so its
        // columns line up with the rows above.
        mAdapter = new SelfReportDoctorDetailAdapter(this);
        mPrcl_item_month.setAdapter(mAdapter);

        mAdapter.bindData(monthList,settingData);

    }

    /**
     * Inflates one title/value row. When isShowTitle is true, the tv_title_year/tv_val_year pair
     * is shown. When false, tv_title/tv_val are shown instead, ll_item gets weight 1 in its
     * LinearLayout parent, and tv_val is stretched across it. Every caller here passes type 1,
     * which writes the same title and value to both pairs, so whichever pair is visible shows
     * them.
     */
    private View getYearMonthView(int type, String title, String value,boolean isShowTitle) {
        View itemView = View.inflate(mContext, R.layout.item_item_self_report_doctor_setting_list, null);
        TextView tv_title = (TextView)itemView.findViewById(R.id.tv_title);
        TextView tv_val = (TextView)itemView.findViewById(R.id.tv_val);

        TextView tv_title_year = (TextView)itemView.findViewById(R.id.tv_title_year);
        TextView tv_val_year = (TextView)itemView.findViewById(R.id.tv_val_year);
        LinearLayout ll_item = (LinearLayout)itemView.findViewById(R.id.ll_item);

        tv_title_year.setBackgroundColor(ResUtils.getColor(R.color.base_bg_blue));
        tv_val_year.setBackgroundColor(ResUtils.getColor(R.color.white));

        tv_title.setBackgroundColor(ResUtils.getColor(R.color.base_bg_blue));
        tv_val.setBackgroundColor(ResUtils.getColor(R.color.white));

        if (isShowTitle){
            tv_title_year.setVisibility(View.VISIBLE);
            tv_val_year.setVisibility(View.VISIBLE);

            tv_title.setVisibility(View.GONE);
            tv_val.setVisibility(View.GONE);
        }else {
            tv_title_year.setVisibility(View.GONE);
            tv_val_year.setVisibility(View.GONE);

            tv_title.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.weight=1;
            ll_item.setLayoutParams(layoutParams);
            tv_title.setGravity(Gravity.CENTER_VERTICAL);
            tv_val.setGravity(Gravity.CENTER_VERTICAL);

            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            tv_val.setLayoutParams(layoutParams1);

            tv_val.setVisibility(View.VISIBLE);

        }


        if (type == 1) {
            tv_title_year.setText(title);
            tv_val_year.setText(value);

            tv_title.setText(title);
            tv_val.setText(value);
        }else{
            if (isShowTitle){
                tv_title_year.setText(title);
            }else {
                tv_title_year.setVisibility(View.GONE);
            }

            tv_title_year.setText(value);
        }
        return itemView;
    }


    /**
     * 获取此客户的关联产品
     */
    private void getGoodList(final boolean isShow) {
        // With isShow true, the product popup opens after the list loads; this covers a tap that
        // arrives before the list is ready.
        Map<String, Object> params=new HashMap<>();
        params.put("cls", 5);//5医生
        params.put("client_id", doctor_id);
        baseAPiFactory(createObservable(CrmRetrofitService.class).
                relationClientGoods(BodyUtils.formAesBody(params)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int errcode, String msg, String data) {
                if (errcode==0){
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    dataGoods= JsonUtils.getArray(map,"clientGoodsList");
                    // When no goods_id came in, the first product is chosen. Otherwise the loop
                    // finds the matching index, and with duplicates the last match wins.
                    if (dataGoods.size()>0) {
                        if (StringUtil.isEmpty(goods_id)) {
                            goods_id = JsonUtils.getMapStr(dataGoods.get(0), "goods_id");
                            mIctv_crm_self_report_goods.setTextLeft(JsonUtils.getMapStr(dataGoods.get(0), "goods_name") + JsonUtils.getMapStr(dataGoods.get(0), "goods_spec"));
                        } else {
                            for (int d1 = 0; d1 < dataGoods.size(); d1++) {
                                Map<String, Object> goods = dataGoods.get(d1);
                                String goods_id_ = JsonUtils.getMapStr(goods, "goods_id");

                                if (goods_id.equals(goods_id_)) {
                                    goodSelectIndex = d1;
                                    mIctv_crm_self_report_goods.setTextLeft(JsonUtils.getMapStr(goods, "goods_name") + JsonUtils.getMapStr(goods, "goods_spec"));
                                }
                            }
                        }
                        // Refetches the yearly record with the resolved goods_id; an empty list
                        // skips this.
                        getData();
                    }
                    if (isShow){
                        showGoodsPop();
                    }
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



    private void showGoodsPop() {
        // Rows are rebuilt on each show so the selected mark follows goodSelectIndex.
        final ArrayList<ListPopWindowModel> dataList = new ArrayList<>();
        for (int i = 0; i < dataGoods.size(); i++) {
            Map<String, Object> data = dataGoods.get(i);
            // String concatenation turns a missing goods_id into the text null.
            String goods_id = data.get("goods_id")+"";
            String goods_name = JsonUtils.getMapStr(data, "goods_name") + JsonUtils.getMapStr(data, "goods_spec");
            dataList.add(new ListPopWindowModel(goods_name, goodSelectIndex == i,goods_id));
        }
        // The popup is built once, anchored at the top background, and reused afterwards.
        if (goodsPop == null) {
            goodsPop = (ListPopup) new XPopup.Builder(this)
                    .atView(mLl_base_top_bg)
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    })
                    .asCustom(new ListPopup(this));
        }
        // The listener is replaced on each show; the picked row's id and content come back in the
        // bundle.
        goodsPop.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                goodSelectIndex = position;
                goods_id = bundle.getString("id");
                String content = bundle.getString("content");
                mIctv_crm_self_report_goods.setText(content);
                goodsPop.dismiss();

                getData();
            }


        });
        goodsPop.bindData(dataList);
        goodsPop.show();
    }



    /**
     * Run by OnClickClosure when the aspect proceeds. Each action is chosen by comparing view
     * identity, so a view that matches neither target gets only the base handling.
     */
    static final void _OnClick(final SelfReportDoctorDetailActivity activity, View view, JoinPoint joinPoint) {
        // The base class handling runs first; this static method reaches it through superOnClick.
        activity.superOnClick(view);
        if (view == activity.mIctv_crm_self_report_goods) {
            //产品信息选择
            if (activity.dataGoods!=null&&activity.dataGoods.size()>0){
                activity.showGoodsPop();
            }else{
                activity.getGoodList(true);
            }
        }
        if (view == activity.mIctv_crm_year) {
            //年月的选择
            if (activity.mDatePop == null) {
                activity.mDatePop = (DatePop) new XPopup.Builder(activity)
                        .atView(activity.mLl_base_top_bg)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onDismiss() {

                            }
                        })
                        .asCustom(new DatePop(activity));
            }

            activity.mDatePop.setOnItemClickListener(new OnItemClickListener2() {
                @Override
                public void onItemClick(View view, int selectMode, Object object) {
                    // The popup hands back a map whose year entry becomes the new year, followed
                    // by a label update and a reload.
                    Map<String, Object> yearBind = (Map<String, Object>) object;
                    activity.year=(String) yearBind.get("year");
                    activity.mIctv_crm_year.setText(activity.year+"年");
                    activity.getData();
                }
            });

            // Preselects the current year before showing.
            activity.mDatePop.setSelectYearMonthData(activity.year,"","");
            activity.mDatePop.setShowType(1) ;
            activity.mDatePop.show();
        }
    }

    @Override
    public void onClick(View view) {
        // The closure's state order matches what OnClickClosure reads. Any throwable, checked or
        // not, is rethrown unchanged through rethrow.
        try {
            // clicks go through RepeatClickAspect, which throttles repeated taps
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new OnClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The cast to T is unchecked and erased, so the original throwable is thrown as is without a
     * throws clause. The RuntimeException return type only lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static _OnClick call the superclass onClick, which it cannot reach with super.
     */
    private void superOnClick(View view) {
        super.onClick(view);
    }
}
