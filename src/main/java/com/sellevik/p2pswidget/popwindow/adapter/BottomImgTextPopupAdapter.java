/*
 * Fills a bottom popup list from maps in one of two row styles chosen by listType: image plus
 * text, or centred text with the selected entry in blue. getChildLayout and onBindChildViewHolder
 * both read listType at call time, so it must not change between inflating a row and binding it.
 * Each bound row gets a click listener holding that row's map and position, and the listener
 * reports taps to mClickListener2.
 */
package com.sellevik.p2pswidget.popwindow.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.core.WidgetApplication;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.Map;

public class BottomImgTextPopupAdapter extends BaseAdapter2 {

    /**
     * For style 1, each map supplies image_url or image_int plus text; for style 2 it supplies
     * name.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
    OnItemClickListener2 mClickListener2;
    private String selectName = "";
    private int listType = 1;//1 图文列表，2 文字列表

    public BottomImgTextPopupAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.mClickListener2 = listener;
    }

    @Override
    public <T> T bindData(T data) {
        dataList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        // Returns null, not the data passed in; the cast throws ClassCastException for an argument
        // that is not an ArrayList.
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        if (listType == 1)
            return R.layout.item_widget_bottom_imgtext;
        else if (listType == 2)
            return R.layout.widget_item_text_center;
        // Any other listType inflates the image-text layout, but onBindChildViewHolder then
        // matches neither branch, so it binds nothing and sets no listener.
        return R.layout.item_widget_bottom_imgtext;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map<String, Object> map = dataList.get(childPosition);

        if (listType == 1) {
            LinearLayout mainLayout = holder.get(R.id.ll_widget_bottom_imgtext);
            QMUIRadiusImageView imageView = holder.get(R.id.qmiv_widget_img_text);
            IconTextView iconTextView = holder.get(R.id.ictv_widget_img_text);

            if (map.containsKey("image_url")) {
                IconUtils.setPic(imageView, JsonUtils.getMapStr(map, "image_url"));
            }
            // If both keys are present, both loads are started on the same view. The value must be
            // an Integer because the cast unboxes it, and a null value throws
            // NullPointerException.
            if (map.containsKey("image_int")) {
                int ressource = (int) map.get("image_int");
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.error(R.drawable.error_load_fail);
                Glide.with(WidgetApplication.getGlobalContext()).load(ressource).apply(requestOptions).into(imageView);
            }
            iconTextView.setTextLeft(JsonUtils.getMapStr(map, "text"));

            mainLayout.setOnClickListener(new BottomImgItemClickListener(this, childPosition, map));
        }
        if (listType == 2) {
            TextView textView = holder.get(R.id.tv_widget_list_center_text);
            String text = JsonUtils.getMapStr(map, "name");
            textView.setText(text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            // selectName must not be null, or equals throws; only an exact text match turns the
            // row blue.
            if (selectName.equals(text)) {
                textView.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
            } else {
                textView.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
            }
            // The listener keeps the map and position as bound, so a tap reports this row's map.
            textView.setOnClickListener(new BottomTextClickListener(this, childPosition, map));
        }
    }

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }
}
