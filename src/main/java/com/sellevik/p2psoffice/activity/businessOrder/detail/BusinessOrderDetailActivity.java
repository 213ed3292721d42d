/*
 * Loads one business order named by the "order_id" extra and fills a read-only screen with it.
 * prepareActivity binds the views, wires the goods adapter's totals callback and the attachment
 * grid, and then calls getData. getData posts an encrypted form body to order_detail, and on code
 * 0 showDetail fills the text fields and hands the goods and photos to their adapters. The fields
 * rate and all_photo are shared: showDetail writes them, the totals callback reads rate, and the
 * photo click reads all_photo.
 */
package com.sellevik.p2psoffice.activity.businessOrder.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.activity.businessOrder.detail.adapter.BusinessOrderDetailGoodsAdapter;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Read-only detail of one business order (extra "order_id"): distributor, order type, contract,
 * goods with their amounts, tax, payment, delivery address and attachments, as order/detail
 * answers them (the same fields the create screen reads when editing).
 */
@Route(path = "/p2psoffice/activity/businessOrder/detail/BusinessOrderDetail")
public class BusinessOrderDetailActivity extends BaseActivity {
    private TextView mTv_select_company, mTv_order_type, mTv_contract_content, mTv_discount_money,
            mTv_total_money, mTv_rate, mTv_tax_money, mTv_total_price_tax, mTv_pay_type, mTv_select_house,
            mTv_house_detail;
    private BusinessOrderDetailGoodsAdapter mGoodsAdapter;
    private ListPhotoAdapter mListPhotoAdapter;
    private ArrayList<Map<String, Object>> all_photo = new ArrayList<>();
    /**
     * Percentage string from the answer, such as "13"; stays empty until showDetail stores it.
     */
    private String rate = "";

    @Override
    public int bindLayoutID() {
        return R.layout.activity_business_order_detail;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "订单详情", (LinearLayout) f(R.id.ll_base_top_bg));
        mTv_select_company = f(R.id.tv_select_company);
        mTv_order_type = f(R.id.tv_order_type);
        mTv_contract_content = f(R.id.tv_contract_content);
        mTv_discount_money = f(R.id.tv_discount_money);
        mTv_total_money = f(R.id.tv_total_money);
        mTv_rate = f(R.id.tv_rate);
        mTv_tax_money = f(R.id.tv_tax_money);
        mTv_total_price_tax = f(R.id.tv_total_price_tax);
        mTv_pay_type = f(R.id.tv_pay_type);
        mTv_select_house = f(R.id.tv_select_house);
        mTv_house_detail = f(R.id.tv_house_detail);

        P2PSRecyclerView prclGoods = f(R.id.prcl_office_order_goods);
        mGoodsAdapter = new BusinessOrderDetailGoodsAdapter(mContext);
        // The adapter reports the goods total (net of discount) and the discount as rows bind.
        mGoodsAdapter.setTotalCallback(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // The callback's data must be a Map holding "total_money" and
                // "total_discount_money", or this cast fails.
                Map<String, Object> totals = (Map<String, Object>) data;
                double total = StringUtil.parseDouble(JsonUtils.getMapStr(totals, "total_money"));
                // Tax is the percentage of the discounted total: with total 1000 and rate "13",
                // tax is 1000 * 13 / 100 = 130 and the total with tax shown below is 1130.
                double tax = total * StringUtil.parseDouble(rate) / 100;
                mTv_total_money.setText(StringUtil.formatThousands(total, ""));
                mTv_discount_money.setText(StringUtil.formatThousands(StringUtil.parseDouble(JsonUtils.getMapStr(totals, "total_discount_money")), ""));
                mTv_tax_money.setText(StringUtil.formatThousands(tax, ""));
                mTv_total_price_tax.setText(StringUtil.formatThousands(total + tax, ""));
            }
        });
        prclGoods.setAdapter(mGoodsAdapter);

        P2PSRecyclerView prclPhoto = f(R.id.prcl_office_order_photo);
        mListPhotoAdapter = new ListPhotoAdapter(mContext, 2);
        // Attachments are laid out four per row.
        prclPhoto.setLayoutManager(new GridLayoutManager(mContext, 4));
        prclPhoto.setAdapter(mListPhotoAdapter);
        mListPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // The URL list keeps the order of all_photo, so the tapped position is also the
                // index of the picture the preview opens.
                List<String> photos = new ArrayList<>();
                for (int i = 0; i < all_photo.size(); i++) {
                    photos.add(JsonUtils.getMapStr(all_photo.get(i), "file_url"));
                }
                PictureUtils.previewBigImg(mContext, photos, position);
            }
        });
        getData();
    }

    private void getData() {
        Bundle bundle = getIntentData();
        HashMap<String, Object> param = new HashMap<>();
        // Without extras an empty order_id is sent.
        param.put("order_id", bundle == null ? "" : bundle.getString("order_id", ""));
        baseAPiFactory(createObservable(OfficeRetrofitService.class).order_detail(BodyUtils.formAesBody(param)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data_str) {
                // Only code 0 fills the screen; any other code shows the server's message, and
                // transport errors end silently in onError.
                if (code == 0) {
                    showDetail(JsonUtils.jsonToMap(data_str));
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

    private void showDetail(Map<String, Object> detail) {
        mTv_select_company.setText(JsonUtils.getMapStr(detail, "name"));
        mTv_order_type.setText(JsonUtils.getMapStr(detail, "order_text"));
        mTv_contract_content.setText(JsonUtils.getMapStr(detail, "contract_number"));
        // rate must be stored before bindData below, because the totals callback that the goods
        // binding triggers multiplies by it.
        rate = JsonUtils.getMapStr(detail, "rate");
        // The percent sign is added only when a rate came back, so an empty rate leaves the field
        // blank.
        mTv_rate.setText(StringUtil.isEmpty(rate) ? "" : rate + "%");
        mTv_pay_type.setText(JsonUtils.getMapStr(detail, "pay_text"));
        // houseList is read as one map, not a list; its fields make up the delivery block.
        Map<String, Object> house = JsonUtils.getMap(detail, "houseList");
        mTv_select_house.setText(JsonUtils.getMapStr(house, "name"));
        // Contact name and mobile share the first line with four spaces between them; province,
        // city, area and address follow on a second line with no separators.
        mTv_house_detail.setText(JsonUtils.getMapStr(house, "contact_man") + "    " + JsonUtils.getMapStr(house, "contact_mobile") + "\n"
                + JsonUtils.getMapStr(house, "province_text") + JsonUtils.getMapStr(house, "city_text")
                + JsonUtils.getMapStr(house, "area_text") + JsonUtils.getMapStr(house, "address"));
        // The order's type code goes to the goods adapter together with the rows.
        mGoodsAdapter.bindData(JsonUtils.getArray(detail, "goodsList"), JsonUtils.getMapStr(detail, "order_type"));
        // all_photo is replaced by the new list so the preview click builds its URLs from the
        // current answer.
        all_photo = JsonUtils.getArray(detail, "photoList");
        mListPhotoAdapter.bindData(all_photo, 2);
    }
}
