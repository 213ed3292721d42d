/*
 * Collects one missing flow record for an appeal (two customer names, a purchase quantity, a day,
 * a product and a remark), posts it as a map on the event bus and closes. The date and product
 * rows reach dateSelector and the product selection screen through DateClickListener and
 * GoodsClickListener. A SELECT_GOODS event fills the three selection lists. The toolbar's
 * right-hand action reads those lists with the inputs, checks the required fields and sends
 * ADD_MISSING_FLOW.
 */
package com.sellevik.p2pscrm.activity.flowAppeal.create;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 缺失流向申诉 添加缺失流向
 */
@Route(path = "/p2pscrm/activity/flowAppeal/create/AddMissingFlow")
public class AddMissingFlowActivity extends BaseActivity {

    // uI
    private EditText et_supplier_client_name;// 上级客户
    private EditText et_client_name;// 二级客户
    private EditText et_purchase_num;// 采购量
    private TextView tv_date;// 流向时间
    private TextView tv_remark;// 备注
    /**
     * Set in prepareActivity; dateSelector uses it to close the keyboard before the picker opens.
     */
    private InputMethodManager imm;// 输入法管理类
    // 数据
    ArrayList<String> selectGoodIdList = new ArrayList<>();//选择的商品id
    /**
     * These lists are replaced on each SELECT_GOODS event. Confirming reads only index 0 of each,
     * so just the first chosen product reaches the result.
     */
    ArrayList<String> selectGoodname = new ArrayList<>();
    /**
     * Never null: receiveEvent swaps a missing payload for an empty list, so the size check when
     * confirming needs no null test.
     */
    ArrayList<Map<String, Object>> selectGoods = new ArrayList<>();//list里装的都是map

    @Override
    public void prepareActivity() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setImmersiveStatusBar(this, true);
        findView();
    }

    private void findView() {
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 0), "添加缺失流向", "确认",
                "", (LinearLayout) f(R.id.ll_base_top_bg));
        LinearLayout ll_item_date = (LinearLayout) f(R.id.ll_item_date);
        LinearLayout ll_item_goods = (LinearLayout) f(R.id.ll_item_goods);
        et_supplier_client_name = (EditText) f(R.id.et_supplier_client_name);
        et_client_name = (EditText) f(R.id.et_client_name);
        et_purchase_num = (EditText) f(R.id.et_purchase_num);
        tv_date = (TextView) f(R.id.tv_date);
        tv_remark = (TextView) f(R.id.tv_remark);
        // Both rows pass clicks through RepeatClickAspect's throttle before acting.
        ll_item_date.setOnClickListener(new DateClickListener(this));
        ll_item_goods.setOnClickListener(new GoodsClickListener(this));
    }

    final void dateSelector() {
        // Closes the keyboard so it does not cover the picker; a failure is only logged and the
        // picker still opens.
        try {//收起软键盘
            imm.hideSoftInputFromWindow(et_purchase_num.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar selectedDate = Calendar.getInstance();//选中的时间
        Calendar startDate = ViewUtils.getDateStartCalendar();//开始时间
        Calendar endDate = ViewUtils.getDateEndCalendar();//结束时间
        // Shows year, month and day columns only, starting on today and bounded by ViewUtils'
        // start and end calendars. The chosen day goes to tv_date as yyyy-MM-dd, which confirming
        // reads as flow_date.
        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM-dd");
                tv_date.setText(monthFormat.format(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setTextColorCenter(ResUtils.getColor(R.color.base_text_color))
                .setBgColor(ResUtils.getColor(R.color.white))
                .setDate(selectedDate)// 传入当前时间，默认选中
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setSubmitColor(ResUtils.getColor(R.color.base_text_black_color))
                .setCancelColor(ResUtils.getColor(R.color.base_text_grey_color))
                .build();
        pvTime.show();
    }


    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        int code = event.getCode();
        // Ids come as the event data; the Bundle object holds the display names under
        // "selectGoodname" and the product maps under "selectGoods".
        if (code == EC.CRM.SELECT_GOODS) {
            //event.object(Bundle)   event.data(selectGoodIdList)
            Bundle bundle;
            bundle = (Bundle) event.getObject();//事件携带Bundle对象
            selectGoodIdList = (ArrayList<String>) event.getData();//事件携带List<String>对象
            selectGoodname = bundle.getStringArrayList("selectGoodname");
            selectGoods = (ArrayList<Map<String, Object>>) bundle.getSerializable("selectGoods");
            if (selectGoods == null) {
                selectGoods = new ArrayList<>();
            }
            // Only the first name is shown; with no names the previous text stays.
            if (selectGoodname != null && selectGoodname.size() > 0) {
                TextView tv_goods = (TextView) f(R.id.tv_goods);
                tv_goods.setText(selectGoodname.get(0));
            }
        }
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // Inputs are trimmed, so a field of only spaces counts as empty in the check below.
        String superior_client_name = et_supplier_client_name.getText() + "";//上级客户
        superior_client_name = (superior_client_name + "").trim();
        String client_name = et_client_name.getText() + "";//二级客户
        client_name = (client_name + "").trim();
        String purchase = et_purchase_num.getText() + "";//采购量
        purchase = (purchase + "").trim();
        String flow_date = tv_date.getText() + "";//流向时间
        flow_date = (flow_date + "").trim();
        String goods_name;
        String goods_id = "";
        String goods_spec = "";
        String remarks = (tv_remark.getText() + "").trim();
        if (selectGoodIdList != null && selectGoodIdList.size() > 0) {
            goods_id = selectGoodIdList.get(0);
        }

        // The name is the text before the first space, and the spec is the rest with the name and
        // all spaces removed. For example, "Widget 5 ml" gives name "Widget" and spec "5ml".
        if (selectGoodname != null && selectGoodname.size() > 0) {//商品名称+商品规格
            String goodName_Spec = selectGoodname.get(0);
            goods_name = goodName_Spec.substring(0, goodName_Spec.indexOf(" "));
            goods_spec = goodName_Spec.replace(goods_name, "");//商品规格
            goods_spec = goods_spec.replace(" ", "");
        } else {
            goods_name = "";
        }
        String unit = ""; //单位
        if (selectGoods.size() > 0) {
            unit = JsonUtils.getMapStr(selectGoods.get(0), "unit");
        }

        // Customers, date, quantity and product id are required; name, spec, unit and remarks may
        // be empty. A missing field shows a toast and keeps the screen open.
        if (StringUtil.isEmpty(superior_client_name) || StringUtil.isEmpty(client_name) || StringUtil.isEmpty(flow_date) ||
                StringUtil.isEmpty(purchase) || StringUtil.isEmpty(goods_id)) {
            ToastUtils.normal("必填项不能为空");
            return;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("superior_client_name", superior_client_name);
        map.put("client_name", client_name);
        map.put("purchase", purchase);
        map.put("flow_date", flow_date);
        map.put("goods_name", goods_name);
        map.put("goods_id", goods_id);
        map.put("goods_spec", goods_spec);
        map.put("unit", unit);
        map.put("select", BaseConstants.SELECT);
        map.put("remarks", remarks);
        EventBusUtil.sendEvent(new Event<>(EC.CRM.ADD_MISSING_FLOW, map));
        finish();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_add_missing_flow;
    }
}
