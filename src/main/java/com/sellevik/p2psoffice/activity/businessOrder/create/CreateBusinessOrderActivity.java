/*
 * Builds a business order from a buying client, order type, optional contract, goods, photos, pay
 * type, receiving house and tax rate, then submits it as a new order or as an edit.
 * prepareActivity binds the views, wires the photo grid and rate spinner, prefills the form from
 * any intent data and loads the rate list. Choices made on the selector screens return as
 * event-bus events to receiveEvent, which rewrites the id and JSON string fields that addOrder
 * validates and sends; a new client or contract clears the goods and totals that depend on it.
 * Camera, album and assistant photos are funnelled through mHandler to uploadPic, the album and
 * assistant ones after compression, and each upload is appended to all_photo and reserialised into
 * photo_json. Taps pass through a click aspect in onClick before onClickBody acts on them.
 */
package com.sellevik.p2psoffice.activity.businessOrder.create;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.assistantdb.db.ChatMsgEntity;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.PathUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.PhotoUtils;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.ImageAndTextDialog;
import com.sellevik.p2pswidget.dialog.SingleDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.selector.spinner.P2PSSpinner;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.ObjectUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 创建商务订单
 */
@Route(path = "/p2psoffice/activity/businessOrder/create/CreateBusinessOrder")
public class CreateBusinessOrderActivity extends BaseActivity {
    /**
     * Describes the execution of onClick(View) for the click aspect; the static initializer builds
     * it once and reuses it, so each click only needs a new JoinPoint.
     */
    private static JoinPoint.StaticPart onClickJoinPointPart;
    private P2PSRecyclerView mPrcl_office_order_photo;
    private ListPhotoAdapter mListPhotoAdapter;
    private LinearLayout mLl_item_order_type, mLl_item_contract, mLl_item_purchase_goods, mLl_item_select_company;
    private LinearLayout mLl_item_hosue, mLl_item_pay_type;
    private TextView mTv_select_company, mTv_order_type, mTv_contract_content, mTv_purchase_goods;
    private TextView mTv_all_discount, mTv_discount_money, mTv_total_money, mTv_tax_money, mTv_total_price_tax;
    private TextView mTv_pay_type, mTv_select_house, mTv_house_detail;
    private TextView mTv_all_discount_title, mTv_total_money_title, mTv_rate_title, mTv_total_price_tax_title;
    private TextView mTv_order_photo_title_need;
    private LinearLayout mLl_base_top_bg;
    private IconTextView mIctv_office_item_company_next;
    /**
     * False unless the intent bundle says otherwise; in edit mode the client row is locked, the
     * pay type is not defaulted, the toolbar title changes and addOrder calls order_edit with
     * order_id.
     */
    private boolean is_edit = false;
    /**
     * Order map passed in as "data"; initEditView reads the form from it, and addOrder takes
     * order_id from it when editing.
     */
    private Map<String, Object> detailData = new LinkedTreeMap<>();
    /**
     * Selected ids, where an empty string means nothing has been chosen. addOrder refuses to
     * submit with an empty client_id or order_ware_house_id, while order_contract_id may be sent
     * empty.
     */
    private String client_id = "", order_contract_id = "", order_ware_house_id = "";
    /**
     * Sent as house_type with every submit; nothing in this class assigns it again.
     */
    private String house_type = "1";
    /**
     * Serialised copies of the current house, photos and goods, rewritten whenever their source
     * changes so that addOrder can send them as they stand; the validation checks goods_json and
     * photo_json for emptiness.
     */
    private String house_json = "", photo_json = "", goods_json = "";
    /**
     * rate is rewritten from the spinner text in addOrder; order_type and pay_type hold the ids
     * picked in the dialogs or read from the edit data.
     */
    private String rate = "", order_type = "", pay_type = "";
    /**
     * Filled together by getRateList, so spinner position i gives rateStrList entry i for display
     * and rateIdList entry i for its id.
     */
    private ArrayList<String> rateStrList = new ArrayList<>(), rateIdList = new ArrayList<>();
    /**
     * Cache of pay types; onClickBody fetches again only while this is null or empty.
     */
    private ArrayList<Map<String, Object>> payTypeList = new ArrayList<>();
    /**
     * Last client map received from the distributor screen, handed back to that screen so it can
     * show the current choice.
     */
    private Map<String, Object> client = new HashMap<>();
    /**
     * Last contract map received from the contract screen, passed back to it on the next visit.
     */
    private Map<String, Object> select_contractPage = new HashMap<>();
    /**
     * Goods in the form the goods screen sends and receives; replaced by the edit data, the
     * contract detail or the goods event, and cleared when the client or contract changes.
     */
    private ArrayList<Map<String, Object>> addGoodsList = new ArrayList<>();
    /**
     * Created when the photo source dialog opens; the camera and album launches go through it.
     */
    private PhotoUtils photoUtils;
    /**
     * 服务端返回的图片集合
     */
    private ArrayList<Map<String, Object>> all_photo = new ArrayList<>();
    private P2PSSpinner mSp_rate;
    /**
     * Photo file from the assistant, rotated in place if needed and then replaced by its
     * compressed copy before upload.
     */
    private File upLoadFile;

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // Views are bound first because both initEvent and initData use them.
        findView();
        // initEvent must run before initData, because initEditView binds photos into
        // mListPhotoAdapter, which initEvent creates.
        initEvent();
        initData();
        // Its success callback selects the rate already shown, or index 0, once the list arrives.
        getRateList();
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mLl_item_select_company = f(R.id.ll_item_select_company);
        mIctv_office_item_company_next = f(R.id.ictv_office_item_company_next);
        mTv_select_company = f(R.id.tv_select_company);

        mLl_item_order_type = f(R.id.ll_item_order_type);
        mTv_order_type = f(R.id.tv_order_type);

        mLl_item_contract = f(R.id.ll_item_contract);
        mTv_contract_content = f(R.id.tv_contract_content);

        mLl_item_purchase_goods = f(R.id.ll_item_purchase_goods);
        mTv_purchase_goods = f(R.id.tv_purchase_goods);
        mTv_all_discount = f(R.id.tv_all_discount);
        mTv_discount_money = f(R.id.tv_discount_money);
        mTv_total_money = f(R.id.tv_total_money);
        mSp_rate = f(R.id.sp_rate);
        mTv_tax_money = f(R.id.tv_tax_money);
        mTv_total_price_tax = f(R.id.tv_total_price_tax);

        mPrcl_office_order_photo = f(R.id.prcl_office_order_photo);

        mLl_item_pay_type = f(R.id.ll_item_pay_type);
        mTv_pay_type = f(R.id.tv_pay_type);

        mLl_item_hosue = f(R.id.ll_item_hosue);
        mTv_select_house = f(R.id.tv_select_house);
        mTv_house_detail = f(R.id.tv_house_detail);


        mTv_all_discount_title = f(R.id.tv_all_discount_title);
        mTv_total_money_title = f(R.id.tv_total_money_title);
        mTv_rate_title = f(R.id.tv_rate_title);
        mTv_total_price_tax_title = f(R.id.tv_total_price_tax_title);
        mTv_order_photo_title_need = f(R.id.tv_order_photo_title_need);
        // The photo marker starts visible, which makes addOrder require photos; picking a contract
        // hides it, and picking none shows it again.
        mTv_order_photo_title_need.setVisibility(View.VISIBLE);


        // onClickBody compares the clicked view with these six rows; any other view reaches only
        // super.onClick.
        setClickListener(this,
                mLl_item_hosue,
                mLl_item_pay_type,
                mLl_item_select_company,
                mLl_item_order_type,
                mLl_item_contract,
                mLl_item_purchase_goods);
    }

    private void initData() {
        // Without a bundle the screen stays in create mode and no pay type is fetched up front.
        Bundle intentData = getIntentData();
        if (intentData != null) {
            is_edit = intentData.getBoolean("is_edit", false);
            // Any launch that carries a "data" map is prefilled, whatever is_edit says.
            SerializableMap serializable = (SerializableMap) intentData.getSerializable("data");
            if (serializable != null) {
                detailData = serializable.getMap();
                initEditView();
            }
            if (is_edit) {
                // The arrow is hidden because onClickBody ignores taps on the client row while
                // editing.
                mIctv_office_item_company_next.setVisibility(View.INVISIBLE);
            } else {
                mIctv_office_item_company_next.setVisibility(View.VISIBLE);
                // Create mode preloads the pay types and selects the first one once they arrive;
                // if "data" was also supplied, this replaces the pay type read from it.
                payType(false);
            }
        }

        // The right toolbar button, labelled submit, leads to addOrder through
        // onToolbarRightClickListener.
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), is_edit ? "编辑商务订单" : "创建商务订单", getString(R.string.submit), "", mLl_base_top_bg);
    }

    /**
     * Rebuilds addGoodsList in the shape the goods screen uses and recomputes the totals from each
     * item's money_size and money_discount instead of reading them from the order. Here totalPrice
     * is the plain sum of money_size, while getContractDetail subtracts the discount from its sum.
     */
    private void initEditView() {
        /** 分销商 **/
        mTv_select_company.setText(JsonUtils.getMapStr(detailData, "name"));

        /** 分销商ID **/
        client_id = JsonUtils.getMapStr(detailData, "client_id");

        /** 订单类型 **/
        mTv_order_type.setText(JsonUtils.getMapStr(detailData, "order_text"));

        /** 订单类型 **/
        order_type = JsonUtils.getMapStr(detailData, "order_type");

        /** 合同 **/
        mTv_contract_content.setText(JsonUtils.getMapStr(detailData, "contract_number"));

        /** 合同ID **/
        order_contract_id = JsonUtils.getMapStr(detailData, "order_contract_id");


        /** 采购产品 **/
        /*** 总的优惠价格**/
        double totalDiscount = 0;
        /*** 销售总价**/
        double totalPrice = 0;
        /*** 获取产品**/
        ArrayList<Map<String, Object>> array = JsonUtils.getArray(detailData, "goodsList");
        // Cleared first so that the rebuilt list holds only this order's goods.
        addGoodsList.clear();
        for (int i = 0; i < array.size(); i++) {
            if (i == 0) {
                totalDiscount = 0;
                totalPrice = 0;
            }
            Map<String, Object> objectMap = new HashMap<>();
            /*** 产品ID**/
            objectMap.put("goods_id", JsonUtils.getMapStr(array.get(i), "goods_id"));
            /** 单价 **/
            objectMap.put("unit_price", JsonUtils.getMapStr(array.get(i), "unit_price"));
            /** 数量 **/
            objectMap.put("unit_count", JsonUtils.getMapStr(array.get(i), "unit_count"));
            /** 数量转换比例 **/
            objectMap.put("unit_count_small", JsonUtils.getMapStr(array.get(i), "unit_count_small"));
            /** 优惠金额 **/
            String moneyDiscount = JsonUtils.getMapStr(array.get(i), "money_discount");
            objectMap.put("money_discount", moneyDiscount);
            /** 销售价格 **/
            String moneySize = JsonUtils.getMapStr(array.get(i), "money_size");
            objectMap.put("money_size", moneySize);
            // Keeps the raw server item alongside the copied fields, as getContractDetail does
            // with its select_good_map clones.
            objectMap.put("select_good_map", array.get(i));

            // Example: goods with money_size 100 and 50 and money_discount 10 and 5 give
            // totalPrice 150 and totalDiscount 15.
            totalPrice += StringUtil.parseDouble(moneySize);
            totalDiscount += StringUtil.parseDouble(moneyDiscount);
            addGoodsList.add(objectMap);
        }
        Map<String, Object> objectMap = new HashMap<>();
        /** 优惠率 **/
        double v2 = totalDiscount / totalPrice;
        // A zero totalPrice shows "0%" in place of the division result, which would be NaN or
        // infinite for a double divided by zero.
        if (totalPrice == 0) {
            objectMap.put("all_discount", "0%");
        } else {
            objectMap.put("all_discount", StringUtil.formatThousands(v2 + "", "###0.00") + "%");
        }
        /** 优惠金额 **/
        objectMap.put("total_discount_money", totalDiscount);
        /** 销售总价 **/
        objectMap.put("total_money", totalPrice);
        /** 税率 **/
        rate = JsonUtils.getMapStr(detailData, "rate");
        objectMap.put("rate", rate);
        /** 税金 **/
        double tax_money = totalPrice * StringUtil.parseDouble(rate) / 100;
        objectMap.put("tax_money", tax_money + "");
        /** 含税总价 **/
        objectMap.put("total_price_tax", totalPrice + tax_money + "");
        /*** 所有的产品**/
        if (addGoodsList != null) {
            // An empty goods list leaves goods_json empty, which addOrder rejects.
            if (addGoodsList.size() == 0) {
                mTv_purchase_goods.setText("");
                goods_json = "";
            } else {
                goods_json = JsonUtils.gsonString(addGoodsList);
                mTv_purchase_goods.setText("已选择" + addGoodsList.size() + "个产品");
            }
        } else {
            mTv_purchase_goods.setText("");
            goods_json = "";
        }
        /*** 所有的优惠**/
        mTv_all_discount.setText(JsonUtils.getMapStr(objectMap, "all_discount"));
        /** 优惠金额 **/
        mTv_discount_money.setText(StringUtil.formatThousands(JsonUtils.getMapStr(objectMap, "total_discount_money"), ""));
        /** 销售总价 **/
        mTv_total_money.setText(StringUtil.formatThousands(JsonUtils.getMapStr(objectMap, "total_money"), ""));
        /**税率 **/
        mSp_rate.setText(JsonUtils.getMapStr(objectMap, "rate"));
        /**税金 **/
        mTv_tax_money.setText(StringUtil.formatThousands(JsonUtils.getMapStr(objectMap, "tax_money"), ""));
        /**含税总价 **/
        mTv_total_price_tax.setText(StringUtil.formatThousands(JsonUtils.getMapStr(objectMap, "total_price_tax"), ""));


        /** 获取自身照片集合 **/
        all_photo = JsonUtils.getArray(detailData, "photoList");
        /*** 绑定服务端返回的所有照片**/
        mListPhotoAdapter.bindData(all_photo, all_photo.size() >= 3 ? 2 : 1);
        // photo_json mirrors the server photo list, so an edit that leaves the photos alone
        // resubmits the same ones.
        photo_json = JsonUtils.gsonString(all_photo);


        /** 支付方式 **/
        mTv_pay_type.setText(JsonUtils.getMapStr(detailData, "pay_text"));
        /** 支付方式 **/
        pay_type = JsonUtils.getMapStr(detailData, "pay_type");


        // houseList is read as a single map; serialising it into house_json lets a resubmit send
        // the same house without reloading the list.
        Map<String, Object> houseListMap = JsonUtils.getMap(detailData, "houseList");
        /** 仓库ID **/
        order_ware_house_id = JsonUtils.getMapStr(detailData, "order_ware_house_id");
        /** 仓库json **/
        house_json = JsonUtils.gsonString(houseListMap);
        /** 仓库名字 **/
        mTv_select_house.setText(JsonUtils.getMapStr(houseListMap, "name"));
        /** 联系人 **/
        String contact_man = JsonUtils.getMapStr(houseListMap, "contact_man");
        /** 电话 **/
        String contact_mobile = JsonUtils.getMapStr(houseListMap, "contact_mobile");
        /** 地址 **/
        String province_text = JsonUtils.getMapStr(houseListMap, "province_text");
        String city_text = JsonUtils.getMapStr(houseListMap, "city_text");
        String area_text = JsonUtils.getMapStr(houseListMap, "area_text");
        String address = JsonUtils.getMapStr(houseListMap, "address");
        // Same layout as setSelectHouseInfo: contact and phone separated by four spaces, then a
        // new line with province, city, area and address run together.
        mTv_house_detail.setText(contact_man + "    " + contact_mobile + "\n" + province_text + city_text + area_text + address);
    }

    private void initEvent() {
        // The adapter shows close buttons on a four-column grid; the three listeners below add,
        // remove and preview photos.
        mListPhotoAdapter = new ListPhotoAdapter(mContext);
        mListPhotoAdapter.setIs_show_close(true);
        mPrcl_office_order_photo.setLayoutManager(new GridLayoutManager(mContext, 4));
        mPrcl_office_order_photo.setAdapter(mListPhotoAdapter);

        /** 照片添加 **/
        mListPhotoAdapter.setAddPhotoListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // The source dialog opens only when checkPermissions returns true; otherwise the
                // tap does nothing here.
                if (PermissionUtil.checkPermissions(mContext, 0, R.mipmap.app_logo, getString(R.string.permission_camera_storage_localtion), new PermissionUtil.PermissionDeniedMsg() {
                    @Override
                    public String setDenieDialog() {
                        return "拒绝这个权限后你将不能使用完整功能的软件";
                    }
                }, PermissionUtil.LOCATION_STORAGE_CAMERA)) {
                    // Three choices are offered: camera and album go through photoUtils, and the
                    // assistant screen returns its photo later as an ASSISTANT event.
                    photoUtils = new PhotoUtils();
                    ArrayList<SelectorModel> selectorModels = new ArrayList<>();
                    selectorModels.add(new SelectorModel(R.drawable.icon_button_photograph, getString(R.string.camera), false));
                    selectorModels.add(new SelectorModel(R.drawable.icon_gallery, getString(R.string.album), false));
                    selectorModels.add(new SelectorModel(R.drawable.icon_button_assistant, getString(R.string.assistant), false));
                    // The tapped item is identified by comparing its title with the same string
                    // resources used to build it, so the labels and these checks must stay in
                    // step.
                    ImageAndTextDialog dialog = new ImageAndTextDialog(mContext, R.style.dialog, selectorModels, new OnDialogItemListener() {
                        @Override
                        public void onClick(AppCompatDialog dialog, boolean isOK, Bundle data) {
                            String title = data.getString("title");
                            if (isOK) {
                                if (getString(R.string.camera).equals(title)) {
                                    photoUtils.jumpCamera(mContext);
                                }

                                if (getString(R.string.album).equals(title)) {
                                    photoUtils.jumpAlbum(mContext);
                                }
                                if (getString(R.string.assistant).equals(title)) {
                                    navigateTo("/p2psapp/activity/assistant/assistant");
                                }
                            }
                            // The dialog is dismissed whether or not a choice was confirmed.
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });

        /** 删除照片 **/
        mListPhotoAdapter.setOnClosePhotoListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // position indexes all_photo because the adapter was bound with that list; after
                // removal the list is rebound and photo_json rewritten, so a submit no longer
                // sends the photo.
                all_photo.remove(position);
                mListPhotoAdapter.bindData(all_photo, all_photo.size() >= 3 ? 2 : 1);
                photo_json = JsonUtils.gsonString(all_photo);
            }
        });

        /** 照片选中 **/
        mListPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // The preview list keeps all_photo's order, so the tapped position opens the same
                // photo.
                List<String> photos = new ArrayList<>();
                for (int i = 0; i < all_photo.size(); i++) {
                    photos.add(JsonUtils.getMapStr(all_photo.get(i), "file_url"));
                }
                PictureUtils.previewBigImg(mContext, photos, position);
            }
        });

        /** 服务端返回的发票税率 **/
        mSp_rate.setOnItemSelectedListener(new P2PSSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(P2PSSpinner view, int position, long id, Object item) {
                // Recomputes the tax from the displayed total rather than from the goods. Example:
                // item "6%" gives 6, and a total of 150 gives a tax of 9.0 and a tax-inclusive
                // total of 159.0.
                String rateStr = item + "";
                mSp_rate.setText(rateStr);
                /*** 获取选中id**/
                String s = rateIdList.get(position);
                /*** 获取销售总价**/
                String total_money = mTv_total_money.getText() + "";
                /** 税率计算 **/
                double rate_number = StringUtil.parseDouble((mSp_rate.getText() + "").replace("%", ""));
                double tax_money = rate_number * StringUtil.parseDouble(total_money) / 100;
                mTv_tax_money.setText(StringUtil.formatThousands(tax_money + "", ""));
                /**含税总价 **/
                double total_price_tax = StringUtil.parseDouble(total_money) + tax_money;
                mTv_total_price_tax.setText(StringUtil.formatThousands(total_price_tax + "", ""));
            }
        });
    }


    /**
     * 新增订单
     */
    private void addOrder() {
        // Checks stop at the first failure with a single toast, in this order: client, order type,
        // goods, photos (only while required), pay type, then house. Contract and rate are not
        // checked.
        if (StringUtil.isEmpty(client_id)) {
            ToastUtils.normal("请选择购货单位");
            return;
        }
        if (StringUtil.isEmpty(order_type)) {
            ToastUtils.normal("请选择订单类型");
            return;
        }
        if (StringUtil.isEmpty(goods_json)) {
            ToastUtils.normal("请选择采购产品");
            return;
        }
        // The marker is INVISIBLE once a contract is chosen, so photos are then optional.
        if (mTv_order_photo_title_need.getVisibility() == View.VISIBLE) {
            if (StringUtil.isEmpty(photo_json)) {
                ToastUtils.normal("请上传影印文件");
                return;
            }
        }
        if (StringUtil.isEmpty(pay_type)) {
            ToastUtils.normal("请选择付款方式");
            return;
        }
        if (StringUtil.isEmpty(order_ware_house_id)) {
            ToastUtils.normal("请选择收货地址");
            return;
        }
        // Read from the spinner at submit time, so "6%" is sent as "6" whatever the edit data
        // held.
        rate = (mSp_rate.getText() + "").replace("%", "");
        /*** 组装数据**/
        HashMap<String, Object> params = new HashMap<>();
        /**分销商id **/
        params.put("client_id", client_id);
        /**合同id **/
        params.put("order_contract_id", order_contract_id);
        /**订单类型 **/
        params.put("order_type", order_type);
        /**税率 **/
        params.put("rate", rate);
        /**支付方式 **/
        params.put("pay_type", pay_type);

        /** 收货地址id **/
        params.put("order_ware_house_id", order_ware_house_id);
        /** 收货地址状态 **/
        params.put("house_type", house_type);

        /**收货地址json **/
        params.put("house_json", house_json);
        /**影印文件json **/
        params.put("photo_json", photo_json);
        /**采购产品json **/
        params.put("goods_json", goods_json);

        Observable<String> observable;
        // Editing adds order_id from the edit data and calls order_edit; otherwise order_add gets
        // the same parameters.
        if (is_edit) {
            /**订单ID **/
            params.put("order_id", JsonUtils.getMapStr(detailData, "order_id"));
            observable = createObservable(OfficeRetrofitService.class).order_edit(BodyUtils.formAesBody(params));
        } else {
            observable = createObservable(OfficeRetrofitService.class).order_add(BodyUtils.formAesBody(params));
        }
        LogUtils.normal(JsonUtils.gsonString(params));
        baseAPiFactory(observable, true, false, new IHttpCallback() {
            @Override
            public void onNext(int what, String msg, String data) {
                // Only a what of 0 refreshes the order list through the event bus and closes the
                // screen; other results leave the form as it is.
                if (what == 0) {
                    EventBusUtil.sendEvent(new Event(EC.OFFICE.BUS_ORDER_LIST_REFRESH));
                    finish();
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


    /**
     * 订单-税率列表
     */
    private void getRateList() {
        /*** 组装数据**/
        HashMap<String, Object> params = new HashMap<>();
        // Runs on every launch. Each rate gets a "%" suffix for display, and its order_rate_id
        // goes to the same index in rateIdList.
        baseAPiFactory(createObservable(OfficeRetrofitService.class).order_rateList(BodyUtils.formAesBody(params)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int what, String msg, String data) {
                if (what == 0) {
                    ArrayList<Map<String, Object>> list = JsonUtils.getArray(JsonUtils.jsonToMap(data), "list");
                    rateIdList.clear();
                    rateStrList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        rateStrList.add(JsonUtils.getMapStr(list.get(i), "rate") + "%");
                        rateIdList.add(JsonUtils.getMapStr(list.get(i), "order_rate_id"));
                    }
                    // Reselects the rate already in the spinner text, which comes from the edit
                    // data or a goods event, else index 0; if two rates match, the later one wins.
                    // Example: text "6" with rates "3%" and "6%" selects index 1.
                    String currentRate = (mSp_rate.getText() + "").replace("%", "");
                    int selectedRate = 0;
                    for (int i = 0; i < rateStrList.size(); i++) {
                        if (rateStrList.get(i).replace("%", "").equals(currentRate)) {
                            selectedRate = i;
                        }
                    }
                    // Items are set before the index so that the index refers to the new list.
                    mSp_rate.setItems(rateStrList);
                    mSp_rate.setSelectedIndex(selectedRate);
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

    /**
     * 合同详情
     */
    private void getContractDetail() {
        /*** 组装数据**/
        HashMap<String, Object> params = new HashMap<>();
        /**合同id **/
        params.put("order_contract_id", order_contract_id);
        // Replaces the goods with the contract's goods, keeps a clone of each item as
        // select_good_map, fills a missing unit_count, money_size or money_discount with "", and
        // redraws the totals and tax.
        baseAPiFactory(createObservable(OfficeRetrofitService.class).order_contractDetail(BodyUtils.formAesBody(params)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int what, String msg, String data) {
                if (what == 0) {
                    Map<String, Object> objectMap = JsonUtils.jsonToMap(data);
                    addGoodsList = JsonUtils.getArray(objectMap, "goodsList");
                    if (addGoodsList != null) {
                        if (addGoodsList.size() == 0) {
                            mTv_purchase_goods.setText("");
                            goods_json = "";
                        } else {
                            goods_json = JsonUtils.gsonString(addGoodsList);
                            mTv_purchase_goods.setText("已选择" + addGoodsList.size() + "个产品");
                        }
                    } else {
                        mTv_purchase_goods.setText("");
                        goods_json = "";
                    }


                    /** 计算优惠 **/
                    double totalDiscount = 0, totalPrice = 0;
                    for (int i = 0; i < addGoodsList.size(); i++) {
                        if (i == 0) {
                            totalDiscount = 0;
                            totalPrice = 0;
                        }
                        Map<String, Object> goodsItem = addGoodsList.get(i);
                        // The clone is taken before the blanks are filled, so select_good_map
                        // keeps the item as the server sent it. goods_json was serialised above,
                        // before this loop, so it holds neither the clones nor the blanks.
                        goodsItem.put("select_good_map", ObjectUtils.cloneMap(goodsItem));
                        String money_size = JsonUtils.getMapStr(goodsItem, "money_size");
                        String money_discount = JsonUtils.getMapStr(goodsItem, "money_discount");
                        if (StringUtil.isEmpty(JsonUtils.getMapStr(goodsItem, "unit_count"))) {
                            // Missing fields become "" so that the goods screen sees a string
                            // instead of an absent key.
                            goodsItem.put("unit_count", "");
                        }
                        /** 如果为null就赋值"" **/
                        if (StringUtil.isEmpty(money_size)) {
                            goodsItem.put("money_size", "");
                        }
                        if (StringUtil.isEmpty(money_discount)) {
                            goodsItem.put("money_discount", "");
                        }


                        /** 销售总价 **/
                        totalPrice += StringUtil.parseDouble(money_size);
                        /** 优惠金额 **/
                        totalDiscount += StringUtil.parseDouble(money_discount);
                    }
                    // money_size is before discount; the total, ratio and tax below use the amount
                    // after it, as the goods screen does.
                    totalPrice = totalPrice - totalDiscount;
                    /** 优惠金额 **/
                    mTv_discount_money.setText(StringUtil.formatThousands(totalDiscount + "", ""));
                    /** 销售总价 **/
                    mTv_total_money.setText(StringUtil.formatThousands(totalPrice + "", ""));
                    /** 优惠比 **/
                    double discount = totalDiscount / (totalDiscount + totalPrice) * 100;

                    /** 所有优惠比 **/
                    if (totalPrice == 0) {
                        mTv_all_discount.setText("0%");
                    } else {
                        // Example: money_size summing to 150 with discounts of 15 gives a net
                        // total of 135 and a ratio of 15 / 150 * 100 = 10, shown as "10.0%"; a net
                        // total of 0 shows "0%".
                        mTv_all_discount.setText(StringUtil.formatThousands(discount + "", "###0.0") + "%");
                    }

                    /** 税率计算 **/
                    double rate_number = StringUtil.parseDouble((mSp_rate.getText() + "").replace("%", ""));
                    // Tax uses the net total, so 135 at rate 6 gives 8.1 and a tax-inclusive total
                    // of 143.1.
                    double tax_money = rate_number * totalPrice / 100;
                    mTv_tax_money.setText(StringUtil.formatThousands(tax_money + "", ""));

                    /**含税总价 **/
                    double total_price_tax = totalPrice + tax_money;
                    mTv_total_price_tax.setText(StringUtil.formatThousands(total_price_tax + "", ""));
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

    static {
        // Builds the onClick descriptor once, when the class loads.
        initJoinPointParts();
    }

    /**
     * 生成 onClick 的执行连接点描述, 供防重复点击切面使用
     */
    private static void initJoinPointParts() {
        // The static part records a method-execution of onClick(View) returning void, named
        // against this class and its source file.
        Factory factory = new Factory("CreateBusinessOrderActivity.java", CreateBusinessOrderActivity.class);
        onClickJoinPointPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2psoffice.activity.businessOrder.create.CreateBusinessOrderActivity", "android.view.View",
                        "view", "", "void"), 558);
    }

    /**
     * 点击事件经由防重复点击切面后执行 onClickBody
     */
    @Override
    public void onClick(View view) {
        try {
            // Each click gets a fresh JoinPoint carrying this activity as both this and target,
            // with the View as its argument.
            JoinPoint point = Factory.makeJP(onClickJoinPointPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order of this array matters, because ClickClosure.run reads the activity from
            // slot 0 and the View from slot 1.
            Object[] state = {this, view, point};
            // throttleClick receives the closure, and the click reaches onClickBody only when the
            // aspect proceeds with it.
            aspect.throttleClick(new ClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow always throws, so anything thrown inside, checked or not, leaves onClick
            // unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Package-private so that ClickClosure can call it. Each branch tests the clicked row by
     * identity, and the selector screens it opens report back through receiveEvent.
     */
    void onClickBody(View view) {
        super.onClick(view);
        if (view == mLl_item_select_company) {
            // The client is fixed while editing.
            if (is_edit) return;
            Bundle bundle = new Bundle();
            // The current client map is passed along so the selector can show it; before any
            // choice it is an empty map.
            bundle.putSerializable("select_client", new SerializableMap(client));
            navigateTo("/p2psoffice/activity/businessOrder/select/SelectDistributor", bundle);
        }
        if (view == mLl_item_order_type) {
            typeList();
        }
        if (view == mLl_item_contract) {
            // The contract, goods and house rows all need a client first.
            if (StringUtil.isEmpty(client_id)) {
                ToastUtils.normal("请选择购货单位");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("is_all", "1");
            bundle.putSerializable("select_contract", new SerializableMap(select_contractPage));
            bundle.putString("client_id", client_id);
            navigateTo("/p2psoffice/activity/businessOrder/select/SelectContract", bundle);

        }
        if (view == mLl_item_purchase_goods) {
            if (StringUtil.isEmpty(client_id)) {
                ToastUtils.normal("请选择购货单位");
                return;
            }
            if (StringUtil.isEmpty(order_type)) {
                ToastUtils.normal("请选择订单类型");
                return;
            }
            Bundle bundle = new Bundle();
            // The goods screen gets the current goods, client, contract, order type and rate text;
            // its result comes back as an ORDER_ADD_GOODS event.
            bundle.putSerializable("selectGoodMap", addGoodsList);

            bundle.putString("client_id", client_id);
            /**合同id **/
            bundle.putString("order_contract_id", order_contract_id);
            /**订单类型 **/
            bundle.putString("order_type", order_type);

            /**当前税率 **/
            bundle.putString("rate", mSp_rate.getText() + "");
            navigateTo("/p2psoffice/activity/businessOrder/select/SelectPurchaseGoods", bundle);
        }
        if (view == mLl_item_pay_type) {
            // The first tap that finds no cache fetches the pay types, and the dialog opens when
            // they arrive; later taps reuse payTypeList.
            if (payTypeList == null || payTypeList.size() == 0) {
                payType(true);
            } else {
                singleDialogPayType(payTypeList);
            }
        }

        if (view == mLl_item_hosue) {
            if (StringUtil.isEmpty(client_id)) {
                ToastUtils.normal("请选择购货单位");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("client_id", client_id);
            navigateTo("/p2psoffice/activity/businessOrder/select/SelectHouse", bundle);

        }
    }

    /**
     * 订单类型
     */
    private void typeList() {
        /*** 组装数据**/
        HashMap<String, Object> params = new HashMap<>();
        // The types are fetched on every tap with no cache; a non-zero result shows the server
        // message instead of the dialog.
        baseAPiFactory(createObservable(OfficeRetrofitService.class).order_typeList(BodyUtils.formAesBody(params)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int what, String msg, String data) {
                if (what == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    ArrayList<Map<String, Object>> array = JsonUtils.getArray(map, "orderTypeList");
                    singleDialog(array);
                } else {
                    ToastUtils.normal(msg);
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

    /**
     * 订单-支付方式列表
     */
    private void payType(boolean isShowDialog) {
        /*** 组装数据**/
        HashMap<String, Object> params = new HashMap<>();
        // With isShowDialog the list goes straight to the dialog; without it, as when called from
        // initData, the first entry becomes the default, and an empty list leaves pay_type
        // unchanged. The list is cached either way.
        baseAPiFactory(createObservable(OfficeRetrofitService.class).order_payType(BodyUtils.formAesBody(params)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int what, String msg, String data) {
                if (what == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    payTypeList = JsonUtils.getArray(map, "payTypeList");
                    if (isShowDialog) {
                        singleDialogPayType(payTypeList);
                    } else {
                        if (payTypeList.size() > 0) {
                            mTv_pay_type.setText(JsonUtils.getMapStr(payTypeList.get(0), "val"));
                            pay_type = JsonUtils.getMapStr(payTypeList.get(0), "id");
                        }
                    }
                } else {
                    ToastUtils.normal(msg);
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

    /**
     * 收货地址列表
     */
    private void getHouseList(String order_ware_house_id_edit) {
        /*** 组装数据**/
        HashMap<String, Object> params = new HashMap<>();
        /**客户ID **/
        params.put("client_id", client_id);
        // Selects the house whose id equals the given one, else the first, so an empty id, as
        // after a client change, picks the first house. A failed call or an empty list clears the
        // house, so addOrder will then ask for one.
        baseAPiFactory(createObservable(OfficeRetrofitService.class).order_houseList(BodyUtils.formAesBody(params)), false, false, new IHttpCallback() {
            @Override
            public void onNext(int what, String msg, String data) {
                ArrayList<Map<String, Object>> list = new ArrayList<>();
                if (what == 0) {
                    list = JsonUtils.jsonToList(data);
                    /** 找寻落点 **/
                    int selectIndex = -1;
                    for (int i = 0; i < list.size(); i++) {
                        // If ids repeat, the last match wins.
                        if (JsonUtils.getMapStr(list.get(i), "order_ware_house_id").equals(order_ware_house_id_edit)) {
                            selectIndex = i;
                        }
                    }

                    /*** 赋值**/
                    if (list.size() > 0) {
                        if (selectIndex != -1) {
                            setSelectHouseInfo(list.get(selectIndex));
                        } else {
                            setSelectHouseInfo(list.get(0));
                        }
                    }
                }
                if (list.size() == 0) {
                    /**仓库ID **/
                    order_ware_house_id = "";
                    /**仓库json **/
                    house_json = "";
                    /**仓库选择 **/
                    mTv_select_house.setText("");
                    mTv_house_detail.setText("");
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


    /**
     * 选择订单类型
     *
     * @param data
     */
    private void singleDialog(ArrayList<Map<String, Object>> data) {
        // Marks the entry whose id equals the current order_type so the dialog opens with it
        // checked.
        ArrayList<SelectorModel> list = new ArrayList<SelectorModel>();
        for (int i = 0; i < data.size(); i++) {
            String id = JsonUtils.getMapStr(data.get(i), "id");
            boolean isCheck = id.equals(order_type);
            list.add(new SelectorModel(JsonUtils.getMapStr(data.get(i), "val"), isCheck, id));
        }
        new SingleDialog(mContext, R.style.dialog, list, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isOK, Bundle data) {
                if (isOK) {
                    String title = data.getString("title");
                    /**订单类型 **/
                    order_type = data.getString("id");
                    // The type rule is applied after every confirmed choice, including picking the
                    // same type again.
                    mTv_order_type.setText(title);
                    setOrderType3TextColor();
                }
                dialog.dismiss();

            }
        }).setTitle("选择订单类型").setDialogCancelable(true).show();
    }

    /**
     * 订单类型为 3 时隐藏优惠率、优惠金额、销售总价、税率、税金和含税总价, 并将标题置灰; 否则恢复显示
     */
    private void setOrderType3TextColor() {
        if ("3".equals(order_type)) {
            mTv_all_discount.setVisibility(View.GONE);
            mTv_discount_money.setVisibility(View.GONE);
            mTv_total_money.setVisibility(View.GONE);

            mTv_tax_money.setVisibility(View.GONE);
            mSp_rate.setVisibility(View.GONE);
            mTv_total_price_tax.setVisibility(View.GONE);

            mTv_all_discount_title.setTextColor(ResUtils.getColor(R.color.base_text_grey_color2));
            mTv_total_money_title.setTextColor(ResUtils.getColor(R.color.base_text_grey_color2));
            mTv_rate_title.setTextColor(ResUtils.getColor(R.color.base_text_grey_color2));
            mTv_total_price_tax_title.setTextColor(ResUtils.getColor(R.color.base_text_grey_color2));
        } else {
            mTv_all_discount.setVisibility(View.VISIBLE);
            mTv_discount_money.setVisibility(View.VISIBLE);
            mTv_total_money.setVisibility(View.VISIBLE);

            mTv_tax_money.setVisibility(View.VISIBLE);
            mSp_rate.setVisibility(View.VISIBLE);
            mTv_total_price_tax.setVisibility(View.VISIBLE);
            mTv_all_discount_title.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
            mTv_total_money_title.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
            mTv_rate_title.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
            mTv_total_price_tax_title.setTextColor(ResUtils.getColor(R.color.base_text_black_color));

            /*** 赋值税率**/
            if (StringUtil.isEmpty(mSp_rate.getText() + "")) {
                // Only an empty spinner is refilled, starting at the first rate, so a rate chosen
                // before switching to type 3 and back is kept.
                mSp_rate.setItems(rateStrList);
                mSp_rate.setSelectedIndex(0);
            }

        }
    }


    /**
     * 选择付款方式
     *
     * @param data
     */
    private void singleDialogPayType(ArrayList<Map<String, Object>> data) {
        // Same pattern as singleDialog, keyed on pay_type; cancelling leaves the previous pay type
        // in place.
        ArrayList<SelectorModel> list = new ArrayList<SelectorModel>();
        for (int i = 0; i < data.size(); i++) {
            String id = JsonUtils.getMapStr(data.get(i), "id");
            boolean isCheck = id.equals(pay_type);
            list.add(new SelectorModel(JsonUtils.getMapStr(data.get(i), "val"), isCheck, id));
        }
        new SingleDialog(mContext, R.style.dialog, list, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isOK, Bundle data) {
                if (isOK) {
                    String title = data.getString("title");
                    /**支付方式 **/
                    pay_type = data.getString("id");
                    mTv_pay_type.setText(title);
                }
                dialog.dismiss();

            }
        }).setTitle("选择付款方式").setDialogCancelable(true).show();
    }


    /**
     * 事件监听
     *
     * @param event
     */
    @Override
    protected void receiveEvent(Event event) {
        // Codes are tested one after another without else, so each event is matched on its code
        // alone.
        super.receiveEvent(event);
        if (event.getCode() == FilterContants.ASSISTANT) {
            ChatMsgEntity msg = (ChatMsgEntity) event.getData();
            // The assistant photo is handed to mHandler as message 120, where it is straightened,
            // compressed and uploaded.
            Message message = new Message();
            message.what = 120;
            message.obj = msg;
            mHandler.sendMessage(message);
        }

        /** 选择分销商 **/
        if (event.getCode() == EC.OFFICE.SELECT_DISTRIBUTOR) {
            /**购货单位 **/
            client = (Map<String, Object>) event.getData();
            // A new client invalidates whatever depends on it: goods, totals, contract and order
            // type are cleared, while rate, pay type and photos stay.
            client_id = JsonUtils.getMapStr(client, "client_id");
            mTv_select_company.setText(JsonUtils.getMapStr(client, "name"));

            /*** 初始化界面**/
            addGoodsList.clear();
            mTv_purchase_goods.setText("");
            goods_json = "";
            mTv_all_discount.setText("");
            mTv_discount_money.setText("");
            mTv_total_money.setText("");

            mTv_tax_money.setText("");
            mTv_total_price_tax.setText("");

            order_contract_id = "";
            order_type = "";

            mTv_contract_content.setText("");
            mTv_order_type.setText("");
            // The house list is reloaded with an empty id, so its first house is selected.
            getHouseList("");

        }
        /** 选择合同 **/
        if (event.getCode() == EC.OFFICE.SELECT_CONTRACT) {
            // An empty order_contract_id means no contract: the field then shows "无" and photos
            // become required, while a contract makes them optional.
            select_contractPage = (Map<String, Object>) event.getData();
            order_contract_id = JsonUtils.getMapStr(select_contractPage, "order_contract_id");
            mTv_contract_content.setText(JsonUtils.getMapStr(select_contractPage, "number"));

            if (StringUtil.isEmpty(order_contract_id)) {
                mTv_contract_content.setText("无");
                mTv_order_photo_title_need.setVisibility(View.VISIBLE);
            } else {
                /*** 如果有合同, 就可以不需要照片**/
                mTv_order_photo_title_need.setVisibility(View.INVISIBLE);
            }


            /*** 初始化界面**/
            addGoodsList.clear();
            mTv_purchase_goods.setText("");
            goods_json = "";
            mTv_all_discount.setText("");
            mTv_discount_money.setText("");
            mTv_total_money.setText("");
            mTv_tax_money.setText("");
            mTv_total_price_tax.setText("");


            // Goods and totals were cleared above and are reloaded from the contract; this call is
            // made even when no contract id is set.
            getContractDetail();
        }

        /*** 选择采购产品**/
        if (event.getCode() == EC.OFFICE.ORDER_ADD_GOODS) {
            /** 获取产品列表 **/
            addGoodsList = (ArrayList<Map<String, Object>>) event.getData();
            /** 获取优惠金额等其他信息 **/
            Map<String, Object> map = (Map<String, Object>) event.getObject();

            /*** 所有的产品**/
            if (addGoodsList == null || addGoodsList.size() == 0) {
                mTv_purchase_goods.setText("");
                goods_json = "";
            } else {
                // getData holds the goods list and getObject a totals map with the same keys
                // initEditView builds: all_discount, total_discount_money, total_money, rate,
                // tax_money and total_price_tax.
                goods_json = JsonUtils.gsonString(addGoodsList);
                mTv_purchase_goods.setText("已选择" + addGoodsList.size() + "个产品");
            }

            /*** 所有的优惠**/
            mTv_all_discount.setText(JsonUtils.getMapStr(map, "all_discount"));
            /** 优惠金额 **/
            mTv_discount_money.setText(StringUtil.formatThousands(JsonUtils.getMapStr(map, "total_discount_money"), ""));
            /** 销售总价 **/
            mTv_total_money.setText(StringUtil.formatThousands(JsonUtils.getMapStr(map, "total_money"), ""));
            /**税率 **/
            mSp_rate.setText(JsonUtils.getMapStr(map, "rate"));
            /**税金 **/
            mTv_tax_money.setText(StringUtil.formatThousands(JsonUtils.getMapStr(map, "tax_money"), ""));
            /**含税总价 **/
            mTv_total_price_tax.setText(StringUtil.formatThousands(JsonUtils.getMapStr(map, "total_price_tax"), ""));
        }

        /** 选择地址结果 **/
        if (event.getCode() == EC.OFFICE.ORDER_SELECT_HOUSE) {
            // The picked house replaces the current one directly, without reloading the list.
            Map<String, Object> order_house_info = (Map<String, Object>) event.getData();
            /*** 设置选中地址**/
            setSelectHouseInfo(order_house_info);

        }
        /** 按指定地址ID刷新地址列表 **/
        if (event.getCode() == EC.OFFICE.BUS_ORDER_ADDRESS_REFRESH) {
            // The data is converted to a string, so a null id becomes "null" and matches no house,
            // which selects the first.
            String order_ware_house_id_edit = event.getData() + "";
            getHouseList(order_ware_house_id_edit);
        }


    }

    /**
     * 设置选中地址
     *
     * @param order_house_info
     */
    private void setSelectHouseInfo(Map<String, Object> order_house_info) {
        /**仓库ID **/
        order_ware_house_id = JsonUtils.getMapStr(order_house_info, "order_ware_house_id");
        /**仓库json **/
        house_json = JsonUtils.gsonString(order_house_info);
        /**仓库选择 **/
        mTv_select_house.setText(JsonUtils.getMapStr(order_house_info, "name"));

        /** 联系人 **/
        String contact_man = JsonUtils.getMapStr(order_house_info, "contact_man");
        /** 电话 **/
        String contact_mobile = JsonUtils.getMapStr(order_house_info, "contact_mobile");
        /** 地址 **/
        String province_text = JsonUtils.getMapStr(order_house_info, "province_text");
        String city_text = JsonUtils.getMapStr(order_house_info, "city_text");
        String area_text = JsonUtils.getMapStr(order_house_info, "area_text");
        String address = JsonUtils.getMapStr(order_house_info, "address");
        // Sets the id, house_json and both text views together, so the house shown and the house
        // submitted stay in step.
        mTv_house_detail.setText(contact_man + "    " + contact_mobile + "\n" + province_text + city_text + area_text + address);
    }

    /**
     * 上传图片服务器
     *
     * @param path 本地地址
     */
    private void uploadPic(String path) {
        // 多附件文件
        List<File> files = new ArrayList<>();
        // One file, sent as multipart part "file"; the extra request parameters are built from
        // null.
        files.add(new File(path));
        List<MultipartBody.Part> parts = BodyUtils.filesToMultipartBodyParts(files, "file");
        // 添加请求参数
        Map<String, RequestBody> params = BodyUtils.getAesMapParams(null);
        baseAPiFactory(createObservable(OfficeRetrofitService.class).order_upload(params, parts), true, false, new IHttpCallback() {
            @Override
            public void onNext(int what, String msg, String data) {
                // On success the entry keeps thumbnail_url, description and file_url in that
                // order, since LinkedTreeMap keeps insertion order; a failed upload adds nothing.
                if (what == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    Map<String, Object> objectMap = new LinkedTreeMap<String, Object>();
                    objectMap.put("thumbnail_url", JsonUtils.getMapStr(map, "thumbnail_url"));
                    objectMap.put("description", JsonUtils.getMapStr(map, "description"));
                    objectMap.put("file_url", JsonUtils.getMapStr(map, "file_url"));
                    all_photo.add(objectMap);
                    // Rebinding and reserialising keep the grid and photo_json in step with
                    // all_photo.
                    mListPhotoAdapter.bindData(all_photo, all_photo.size() >= 3 ? 2 : 1);
                    photo_json = JsonUtils.gsonString(all_photo);
                    LogUtils.normal(photo_json);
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


    /**
     * 拍照和选照片
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 188 is read through PictureSelector. Only the first item's compressed path is
        // used; it is compressed again into the photo directory, and the result is posted to
        // mHandler as 188 for upload.
        if (requestCode == 188) {
            Message message = new Message();
            List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(intent);

            // With no selection, as when the picker is cancelled, nothing is posted.
            if (localMediaList != null && localMediaList.size() > 0) {
                String compressPath = localMediaList.get(0).getCompressPath();
                File file = new File(compressPath);
                try {
                    Luban.with(mContext)
                            .load(file)
                            .ignoreBy(80)
                            .setTargetDir(PathUtils.getPhotoPath())
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file1) {
                                    message.what = 188;
                                    message.obj = file1.getAbsolutePath();
                                    mHandler.sendMessage(message);
                                }

                                @Override
                                public void onError(Throwable e) {
                                }
                            }).launch();
                } catch (Exception e) {
                    // A failure while setting up compression is only printed, and nothing is
                    // uploaded.
                    e.printStackTrace();
                }
            }
        }

        // For result 909, the camera output path is read from PhotoUtils.mOutFile after
        // isAndroidQFile runs. A cancelled camera uploads nothing.
        if (requestCode == 909 && resultCode == RESULT_OK) {
            PhotoUtils.isAndroidQFile(mContext);
            String picPath = PhotoUtils.mOutFile.getAbsolutePath();
            Message message = new Message();
            message.what = requestCode;
            message.obj = picPath;
            mHandler.sendMessage(message);
        }
    }

    /**
     * 图片的处理
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 120:
                    String path = ((ChatMsgEntity) msg.obj).getPhotoUrl();
                    upLoadFile = new File(path);
                    int photoCount2 = PictureUtils.getPictureDegree(upLoadFile.getAbsolutePath());
                    // A degree of 0 skips the rotate-and-save step; otherwise the rotated bitmap
                    // overwrites the original file before compression.
                    if (photoCount2 != 0) {
                        Bitmap bitmap = PictureUtils.fileToBitmap(mContext, upLoadFile);
                        if (bitmap != null) {
                            Bitmap p = PictureUtils.rotaingBitmap(photoCount2, bitmap);
                            PictureUtils.saveBitmap(p, upLoadFile.getAbsolutePath());
                        }
                    }
                    try {
                        Luban.with(mContext)
                                .load(upLoadFile)
                                .ignoreBy(80)
                                .setTargetDir(PathUtils.getPhotoPath())
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File file1) {
                                        // upLoadFile now points at the compressed copy, and that
                                        // copy is what gets uploaded.
                                        upLoadFile = file1;
                                        uploadPic(upLoadFile.getAbsolutePath());
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }
                                }).launch();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 188:
                // Paths under 188 were already compressed in onActivityResult, while 909 camera
                // paths are uploaded as they are.
                case 909: {
                    uploadPic("" + msg.obj);
                    break;
                }

            }
        }
    };


    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    protected void onToolbarRightClickListener(View v) {
        // The toolbar's right button is the submit action.
        super.onToolbarRightClickListener(v);
        addOrder();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_create_business_order;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returns true; the selector results and the assistant photo all arrive through
        // receiveEvent.
        return true;
    }

    /**
     * 不经声明地重新抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is unchecked, so the
        // original Throwable is thrown unchanged and onClick needs no throws clause.
        throw (T) thrown;
    }

}
