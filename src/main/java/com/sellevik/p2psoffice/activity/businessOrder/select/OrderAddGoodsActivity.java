/*
 * Collects one order line from the user: the product, its unit price, a piece count and a
 * smallest-unit count. It then computes the total and posts the line back on the event bus. The
 * product arrives as an event from the product list screen, and the price is picked in a dialog
 * built from the product's contract and special prices. Three text watchers keep the piece count,
 * the smallest-unit count and the total in step, and focus flags stop text set by code from
 * starting a recalculation in the other field. In edit mode the fields are prefilled from a passed
 * map. Order type "3" drops pricing and type "4" makes the discount mandatory.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.utils.SoftKeyboardUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.SingleDialog;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Route path that navigation callers use to open this screen.
 */
@Route(path = "/p2psoffice/activity/businessOrder/select/OrderAddGoods")
public class OrderAddGoodsActivity extends BaseActivity {
    /**
     * client_id and order_contract_id are only read from the intent and handed on to the product
     * list screen when the product row is tapped.
     */
    private String client_id = "";
    private String order_contract_id = "";//订单id

    /**
     * Read once in initData; when true, the fields are filled from the "write_map" extra.
     */
    private boolean isEdit = false;//是否修改

    /**
     * Compared only against "3" (no pricing needed) and "4" (discount required).
     */
    private String order_type = "";//订单类型

    //容器
    private LinearLayout mLl_base_top_bg;
    private LinearLayout mLl_item_purchase_goods;
    private LinearLayout mLl_item_purchase_money;

    private TextView mTv_purchase_goods;//采购产品
    TextView mTv_purchase_money;//采购单价
    TextView mTv_total_money;//总金额

    ClearEditText mClet_purchase_num;//采购数量，以件数录入
    /**
     * Count in the smallest unit, kept equal to piece count × packing_number by the two watchers.
     */
    ClearEditText mClet_purchase_num2;//最小单位

    ClearEditText mClet_discount_num;//折让金额

    private IconTextView mIctv_goods_name_next;
    private TextView mTv_goods_stock;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_order_add_goods;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // Views are found before initData writes into them, and initEvent runs last. If the
        // watchers were attached first, the edit-mode setText calls would fire them and blank the
        // restored total and discount.
        findView();
        initData();
        initEvent();
    }

    private void findView() {
        //标题
        mLl_base_top_bg = f(R.id.ll_base_top_bg);

        mLl_item_purchase_goods = f(R.id.ll_item_purchase_goods);
        mLl_item_purchase_money = f(R.id.ll_item_purchase_money);

        mTv_purchase_goods = f(R.id.tv_purchase_goods);
        mTv_purchase_money = f(R.id.tv_purchase_money);
        mTv_total_money = f(R.id.tv_total_money);

        mClet_purchase_num = f(R.id.clet_purchase_num);
        mClet_purchase_num2 = f(R.id.clet_purchase_num2);

        mClet_discount_num = f(R.id.clet_discount_num);//折让金额

        mIctv_goods_name_next = f(R.id.ictv_goods_name_next);
        mTv_goods_stock = f(R.id.tv_goods_stock);

        // Both rows are dispatched through onClick; for order type "3" the price row's listener is
        // removed again in initData.
        setClickListener(this, mLl_item_purchase_goods, mLl_item_purchase_money);
    }

    /**
     * Each flag mirrors whether its field has focus. A watcher recomputes only for the focused
     * field, so when it writes the other field by code that field's watcher returns early instead
     * of writing back.
     */
    private boolean is_clet_purchase_num = false;
    private boolean is_clet_purchase_num2 = false;
    private boolean is_discount_num = false;

    private void initData() {
        //数据
        Bundle bundle = getIntentData();
        if (bundle != null) {
            client_id = bundle.getString("client_id", "");
            order_contract_id = bundle.getString("order_contract_id", "");
            // Ids of products already on the order, forwarded unchanged to the product list
            // screen.
            select_good_id = bundle.getStringArrayList("select_good_id");
            order_type = bundle.getString("order_type", "");
            isEdit = bundle.getBoolean("is_edit", false);

            if (isEdit) {
                SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("write_map");
                if (serializableMap != null) {
                    Map<String, Object> map = serializableMap.getMap();
                    // The stored product map becomes the current selection, so the price dialog,
                    // the watchers and the save check see a chosen product.
                    selectGoodMap = JsonUtils.getMap(map, "select_good_map");

                    //初始化
                    mTv_purchase_goods.setText(JsonUtils.getMapStr(selectGoodMap, "name") + " " + JsonUtils.getMapStr(selectGoodMap, "spec"));//采购商品

                    mTv_purchase_money.setText(JsonUtils.getMapStr(map, "unit_price"));//采购单价
                    mClet_purchase_num.setText(JsonUtils.getMapStr(map, "unit_count"));//数量，以件数为单位
                    mClet_purchase_num2.setText(JsonUtils.getMapStr(map, "unit_count_small"));//数量，以最小为单位

                    mClet_discount_num.setText(JsonUtils.getMapStr(map, "money_discount"));//折让金额
                    // The stored total is shown formatted, and save strips its commas again.
                    mTv_total_money.setText(StringUtil.formatThousands(JsonUtils.getMapStr(map, "money_size"), ""));//金额合计

                    // Hides the row's arrow icon while editing an existing line.
                    mIctv_goods_name_next.setVisibility(View.INVISIBLE);

                    //库存量
                    String stock = JsonUtils.getMapStr(selectGoodMap, "stock");
                    mTv_goods_stock.setText(StringUtil.checkVal3(stock));

                    // Stock is shown in red when below 50 and in black otherwise; an empty stock
                    // keeps the layout's default colour.
                    if (StringUtil.isNotEmpty(stock)) {
                        if (StringUtil.parseInt(stock) < 50) {
                            mTv_goods_stock.setTextColor(ResUtils.getColor(R.color.color_base_red));
                        } else {
                            mTv_goods_stock.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
                        }
                    }
                }
            }

            TextView tv_purchase_money_title = f(R.id.tv_purchase_money_title);
            TextView tv_discount_num_title = f(R.id.tv_discount_num_title);
            TextView tv_total_money_title = f(R.id.tv_total_money_title);

            TextView tv_purchase_num_title = f(R.id.tv_purchase_num_title);
            TextView tv_purchase_num2_title = f(R.id.tv_purchase_num2_title);

            TextView tv_discount_num_need = f(R.id.tv_discount_num_need);
            TextView tv_price_unit_need = f(R.id.tv_price_unit_need);
            TextView tv_purchase_num2_need = f(R.id.tv_purchase_num2_need);

            // Type "3" needs no price: the required mark is hidden, the labels greyed, the price
            // row made unclickable, and the price, discount and total values hidden.
            if ("3".equals(order_type)) {
                tv_price_unit_need.setVisibility(View.INVISIBLE);
                tv_purchase_money_title.setTextColor(ResUtils.getColor(R.color.base_text_grey_color2));
                tv_discount_num_title.setTextColor(ResUtils.getColor(R.color.base_text_grey_color2));
                tv_total_money_title.setTextColor(ResUtils.getColor(R.color.base_text_grey_color2));
                mLl_item_purchase_money.setOnClickListener(null);

                mClet_discount_num.setVisibility(View.INVISIBLE);
                mTv_purchase_money.setVisibility(View.INVISIBLE);
                mTv_total_money.setVisibility(View.INVISIBLE);

            }

            // The required mark on the discount shows only for type "4", matching the save check.
            if ("4".equals(order_type)) {
                tv_discount_num_need.setVisibility(View.VISIBLE);
            } else {
                tv_discount_num_need.setVisibility(View.INVISIBLE);
            }

            // The toolbar is set up only inside this branch, so it is skipped when no intent data
            // arrives.
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "添加产品", getString(R.string.ok), "", mLl_base_top_bg);

        }
    }

    private void initEvent() {
        //采购-增-文字改变
        mClet_purchase_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // These are cleared before the focus check, so any change, typed or set by code,
                // blanks the total and discount. When this field is focused the total is written
                // again at the end.
                mTv_total_money.setText("");
                mClet_discount_num.setText("");

                //如果不是焦点，不生效
                if (!is_clet_purchase_num) {
                    return;
                }

                //除去一次-增的计算【防止循环】
                if (StringUtil.isEmpty("" + editable)) {
                    mClet_purchase_num2.setText("");
                    return;
                }

                //如果没有数据，返回
                if (selectGoodMap == null || selectGoodMap.size() == 0) {
                    ToastUtils.normal("请选择采购产品");
                    mClet_purchase_num.setText("");
                    return;
                }
                //如果单价是空
                String purchase_money = ("" + mTv_purchase_money.getText()).trim();

                // A price is required except for order type "3".
                if (StringUtil.isEmpty(purchase_money) && !"3".equals(order_type)) {
                    mClet_purchase_num.setText("");
                    ToastUtils.normal("请选择采购单价");
                    return;
                }

                //采购数量
                long purchase_num = StringUtil.parseLong(editable.toString());
                long items_per_box = StringUtil.parseLong(JsonUtils.getMapStr(selectGoodMap, "packing_number"));
                // Example: 3 pieces with packing_number 12 gives 36 smallest units. Writing this
                // into the other field fires its watcher, which clears the total and discount and
                // then returns on its focus check.
                mClet_purchase_num2.setText("" + StringUtil.parseLong((purchase_num * items_per_box) + ""));

                // A product of 0, whether from overflow or from a packing_number of 0, triggers
                // the size-limit toast and clears both counts.
                if (StringUtil.parseLong((purchase_num * items_per_box) + "") == 0) {
                    ToastUtils.normal("数据大小超出限制");
                    mClet_purchase_num.setText("");
                    mClet_purchase_num2.setText("");
                }

                // Total = smallest units × unit price; with 36 units at 2.5 it is 90.0 before
                // thousands formatting. This runs after the clear at the line above, so the total
                // stays set.
                String total = (purchase_num * items_per_box) * StringUtil.parseDouble(purchase_money) + "";
                String s = StringUtil.formatThousands(total, "");
                mTv_total_money.setText(s);
            }
        });

        //最小单位数量-文字改变
        mClet_purchase_num2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same clearing as in the piece-count watcher; the piece count is derived from
                // this field whenever this field has focus.
                mTv_total_money.setText("");
                mClet_discount_num.setText("");

                //如果不是焦点，不生效
                if (!is_clet_purchase_num2) {
                    return;
                }

                // Clearing the smallest-unit count also clears the piece count.
                if (StringUtil.isEmpty(editable + "")) {
                    mClet_purchase_num.setText("");
                    return;
                }

                //如果没有数据，返回
                if (selectGoodMap == null || selectGoodMap.size() == 0) {
                    ToastUtils.normal("请选择采购产品");
                    mClet_purchase_num2.setText("");
                    return;
                }
                //如果单价是空
                String purchase_money = ("" + mTv_purchase_money.getText()).trim();

                if (StringUtil.isEmpty(purchase_money) && !"3".equals(order_type)) {
                    mClet_purchase_num2.setText("");
                    ToastUtils.normal("请选择采购单价");
                    return;
                }

                //采购数量
                long purchase_num2 = StringUtil.parseLong(editable.toString());
                long items_per_box = StringUtil.parseLong(JsonUtils.getMapStr(selectGoodMap, "packing_number"));

                // Division is skipped when either value is 0. An entry longer than 10 characters
                // that parses to 0 is treated as too large and wiped.
                if (purchase_num2 == 0 || items_per_box == 0) {
                    mClet_purchase_num.setText("");
                    if (editable.toString().length() > 10 && StringUtil.parseLong(editable + "") == 0) {
                        ToastUtils.normal("数据大小超出限制");
                        mClet_purchase_num2.setText("");
                    }
                } else {
                    // Integer division rounds down: 30 units with packing_number 12 give 2 pieces,
                    // and 5 units give 0, which save later rejects.
                    mClet_purchase_num.setText("" + StringUtil.parseLong((purchase_num2 / items_per_box) + ""));
                }

                // The total uses the smallest-unit count itself, not the rounded pieces: 30 units
                // at 2.5 give 75.0.
                String total = purchase_num2 * StringUtil.parseDouble(purchase_money) + "";
                String s = StringUtil.formatThousands(total, "");
                mTv_total_money.setText(s);
            }
        });

        //折让金额-内容改变
        mClet_discount_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty value returns before the focus check, so the clears done by the other
                // watchers end here quietly.
                if (StringUtil.isEmpty(editable + "")) {
                    return;
                }

                //如果未获取焦点，返回
                if (!is_discount_num) {
                    return;
                }

                //如果没有数据，返回
                if (selectGoodMap == null || selectGoodMap.size() == 0) {
                    ToastUtils.normal("请选择采购产品");
                    mClet_discount_num.setText("");
                    return;
                }
                //如果单价是空
                String purchase_money = ("" + mTv_purchase_money.getText()).trim();

                if (StringUtil.isEmpty(purchase_money)) {
                    ToastUtils.normal("请选择采购单价");
                    mClet_purchase_num2.setText("");
                    return;
                }

                double discount_num = StringUtil.parseDouble(editable + "");
                // The limit is whatever the total field currently shows.
                double total_money = StringUtil.parseDouble(mTv_total_money.getText() + "");

                // A discount above the current total is refused and wiped; an equal discount is
                // allowed.
                if (discount_num > total_money) {
                    ToastUtils.normal("折让金额不能大于原金额");
                    mClet_discount_num.setText("");
                }

            }
        });

        //焦点变化
        mClet_discount_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The three focus listeners keep the flags above current and hide the soft
                // keyboard when their field loses focus.
                is_discount_num = b;
                if (!is_discount_num) {//失去焦点时隐藏软键盘
                    SoftKeyboardUtil.hideSoftKeyboard(OrderAddGoodsActivity.this, mClet_discount_num);
                }
            }
        });

        //焦点变化
        mClet_purchase_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                is_clet_purchase_num = b;
                if (!is_clet_purchase_num) {//失去焦点时隐藏软键盘
                    SoftKeyboardUtil.hideSoftKeyboard(OrderAddGoodsActivity.this, mClet_purchase_num);
                }
            }
        });

        //焦点变化
        mClet_purchase_num2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                is_clet_purchase_num2 = b;
                if (!is_clet_purchase_num2) {//失去焦点时隐藏软键盘
                    SoftKeyboardUtil.hideSoftKeyboard(OrderAddGoodsActivity.this, mClet_purchase_num2);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Opens the product list screen with the current selection. The chosen product comes back
        // as an event handled in receiveEvent.
        if (view == mLl_item_purchase_goods) {
            Bundle bundle = new Bundle();
            bundle.putString("client_id", client_id);
            bundle.putString("order_contract_id", order_contract_id);//订单id
            bundle.putStringArrayList("select_good_id", select_good_id);//已选产品id
            // The current map is wrapped so it can travel as a Serializable extra.
            bundle.putSerializable("selectGoodMap", new SerializableMap(selectGoodMap));
            navigateTo("/p2psoffice/activity/businessOrder/select/SelectPurchaseGoodsList", bundle);
        }

        // Builds the price dialog; it needs a selected product to read prices from.
        if (view == mLl_item_purchase_money) {
            if (selectGoodMap == null || selectGoodMap.size() == 0) {
                ToastUtils.normal("请选择采购产品");
                return;
            }

            ArrayList<SelectorModel> list = new ArrayList<>();

            String contract_price = JsonUtils.getMapStr(selectGoodMap, "contract_price");//合同价
            String special_a = JsonUtils.getMapStr(selectGoodMap, "special_a");//特殊价格a
            String special_b = JsonUtils.getMapStr(selectGoodMap, "special_b");//特殊价格b
            String special_c = JsonUtils.getMapStr(selectGoodMap, "special_c");//特殊价格c
            String special_d = JsonUtils.getMapStr(selectGoodMap, "special_d");//特殊价格d

            ArrayList<String> price_list = new ArrayList<>();

            // Candidates in fixed order: contract price, then special prices a to d. Empty ones
            // are left out, so indexes refer to this filtered list.
            addSpecial(price_list, contract_price);
            addSpecial(price_list, special_a);
            addSpecial(price_list, special_b);
            addSpecial(price_list, special_c);
            addSpecial(price_list, special_d);

            for (int i = 0; i < price_list.size(); i++) {
                boolean has_select = false;
                // The entry whose position equals price_index is shown as selected; with -1 none
                // is.
                if (price_index == i) {
                    has_select = true;
                }

                SelectorModel singleModel = new SelectorModel(price_list.get(i), has_select, price_list.get(i));
                list.add(singleModel);
            }

            // The dialog opens whenever there is at least one price, so a product with only a
            // special price can still have its price chosen.
            if (list.size() > 0) {
                new SingleDialog(mContext, R.style.dialog, list, new OnDialogItemListener() {
                    @Override
                    public void onClick(AppCompatDialog dialog, boolean isConfirm, Bundle bundle) {
                        if (isConfirm) {
                            String title = bundle.getString("title");//名称
                            // The dialog returns the chosen entry's id (here the same price text)
                            // and its position, which is stored so the dialog can mark it next
                            // time.
                            price_unit = bundle.getString("id");//Id
                            price_index = bundle.getInt("index_list");//位置

                            mTv_purchase_money.setText(title);//采购单价
                            mTv_total_money.setText("");//金额合计

                            // A new price makes the existing counts and discount stale, so they
                            // are all cleared.
                            mClet_purchase_num.setText("");
                            mClet_purchase_num2.setText("");
                            mClet_discount_num.setText("");

                        }
                        dialog.dismiss();
                    }
                }).setTitle("请选择").setDialogCancelable(true).show();
            }

        }
    }

    /**
     * Appends the price only when it is not empty, so blank special prices never appear as dialog
     * choices.
     */
    private void addSpecial(ArrayList<String> price_list, String price) {
        if (StringUtil.isNotEmpty(price)) {
            price_list.add(price);
        }
    }

    ArrayList<String> select_good_id = new ArrayList<>();

    /**
     * Position of the chosen price in the filtered price list; -1 means nothing chosen yet.
     */
    int price_index = -1;
    String price_unit = "";

    /**
     * Starts empty rather than null, so the size() == 0 checks catch the "no product yet" case.
     */
    private Map<String, Object> selectGoodMap = new HashMap<>();//选中的采购商品

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Reply from the product list screen carrying the chosen product's map.
        if (event.getCode() == EC.OFFICE.SELECT_PURCHASE_GOODS_LIST) {
            Map<String, Object> selectGoods = (Map<String, Object>) event.getData();
            selectGoodMap = selectGoods;

            //初始化
            mTv_purchase_goods.setText(JsonUtils.getMapStr(selectGoods, "name") + " " + JsonUtils.getMapStr(selectGoods, "spec"));//采购商品
            // The contract price becomes the default unit price for the new product.
            String money_purchase = JsonUtils.getMapStr(selectGoods, "contract_price");//采购单价
            String stock = JsonUtils.getMapStr(selectGoods, "stock");//库存量

            mTv_purchase_money.setText(money_purchase);//采购单价
            mTv_goods_stock.setText(StringUtil.checkVal3(stock));

            if (StringUtil.isNotEmpty(stock)) {
                if (StringUtil.parseInt(stock) < 50) {
                    mTv_goods_stock.setTextColor(ResUtils.getColor(R.color.color_base_red));
                } else {
                    mTv_goods_stock.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
                }
            }

            // Quantities, total and discount belong to the previous product, so they are reset.
            mTv_total_money.setText("");
            mClet_purchase_num.setText("");
            mClet_purchase_num2.setText("");
            mClet_discount_num.setText("");

        }
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);

        Map<String, Object> goodMap = new HashMap<>();

        //验证
        String good_id = JsonUtils.getMapStr(selectGoodMap, "goods_id");
        if (StringUtil.isEmpty(good_id)) {
            ToastUtils.normal("请选择采购产品");
            return;
        }

        String purchase_money = ("" + mTv_purchase_money.getText()).trim();
        String purchase_num = ("" + mClet_purchase_num.getText()).trim();
        String purchase_num2 = ("" + mClet_purchase_num2.getText()).trim();//总个数
        String total_money = ("" + mTv_total_money.getText()).trim();

        // The price is required for every type except "3".
        if (!"3".equals(order_type)) {
            if (StringUtil.isEmpty(purchase_money)) {
                ToastUtils.normal("请选择采购单价");
                return;
            }
        }

        // The smallest-unit count must be present; the piece count is then checked for 0 as well.
        // Example: 5 units with packing_number 12 give 0 pieces, so the line is refused.
        if (StringUtil.isEmpty(purchase_num2)) {
            ToastUtils.normal("请输入采购数量（最小单位）");
            return;
        }

        if (StringUtil.parseDouble(purchase_num) == 0) {
            ToastUtils.normal("采购数量（件数）不能为0");
            return;
        }

        if (StringUtil.parseDouble(purchase_num2) == 0) {
            ToastUtils.normal("采购数量（最小单位）不能为0");
            return;
        }

        String discount_num = ("" + mClet_discount_num.getText()).trim();
        // Only type "4" makes the discount mandatory; other types may leave it empty.
        if ("4".equals(order_type) && StringUtil.isEmpty(discount_num)) {
            ToastUtils.normal("请输入折让金额");
            return;
        }

        // The original product map is stored so edit mode can restore it through
        // "select_good_map".
        goodMap.put("select_good_map", selectGoodMap);//原始map
        goodMap.put("goods_id", good_id);//选择的产品
        // Commas are removed so thousands-formatted text such as a total of 1,250.0 is stored as
        // plain numbers.
        goodMap.put("unit_price", purchase_money.replace(",", ""));//计量单价
        goodMap.put("unit_count", purchase_num.replace(",", ""));//数量，以件数为单位
        goodMap.put("unit_count_small", purchase_num2.replace(",", ""));//数量，以最小为单位

        goodMap.put("money_discount", discount_num.replace(",", ""));//折让金额

        goodMap.put("money_size", total_money.replace(",", ""));//金额合计

        // Posts the finished line with event code 292 for whichever screen listens for that code.
        EventBusUtil.sendEvent(new Event<Map<String, Object>>(292, goodMap));
        // Closes the screen once the line has been sent.
        onBackPressed();
    }
}
