/*
 * Binds contact entries, each a map keyed by field name, into rows with avatar, name, quarter and
 * region, a phone icon and an optional notes icon. It also shows a letter header above the first
 * row of each initial group. The row, phone and notes clicks are wired to QuarterClickListener,
 * PhoneClickListener and RecordClickListener, which read this adapter's from, is_can_add_bind and
 * mBaseActivity fields. setActivity must be called before a notes icon is clicked, or a row is
 * clicked when from is not select_quarter, because those handlers use mBaseActivity.
 */
package com.sellevik.s2p.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.view.CircleImageView;
import com.sellevik.s2p.R;

import java.util.List;
import java.util.Map;

/**
 * 通讯录
 */
public class BookAccountAdapter extends MyBaseAdapter<Map<String, Object>> {

    BaseActivity mBaseActivity;
    /**
     * Checked on a row click: the value select_quarter makes the row send an event, and any other
     * value opens the user info page.
     */
    String from;

    public BookAccountAdapter(Context context, List<Map<String, Object>> data, String from) {
        super(context, data);
        this.from = from;
    }

    String is_can_add_bind = "0";

    // 传给用户信息页的 is_can_add_bind 参数
    public void setIs_can_add_bind(String is_can_add_bind) {
        this.is_can_add_bind = is_can_add_bind;
    }

    @Override
    public int getChildLayout(int viewType) {
        return setChildLayout(R.layout.item_book_people);
    }


    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int position) {

        Map<String, Object> map = data.get(position);

        TextView tv_number = (TextView) holder.get(R.id.tv_number);
        TextView tv_top = (TextView) holder.get(R.id.tv_top);
        TextView tv_name = (TextView) holder.get(R.id.tv_name);
        TextView tv_desc = (TextView) holder.get(R.id.tv_desc);
        CircleImageView img_top = (CircleImageView) holder.get(R.id.img_top);
        ImageView img_tel = (ImageView) holder.get(R.id.img_tel);
        ImageView iv_record = (ImageView) holder.get(R.id.iv_record);
        LinearLayout ll_click_phone = (LinearLayout) holder.get(R.id.ll_click_phone);

        String account_id = JsonUtils.getMapStr(map, "account_id");
        String is_activate = JsonUtils.getMapStr(map, "is_activate");
        String gender = JsonUtils.getMapStr(map, "gender");
        String head_pic = JsonUtils.getMapStr(map, "head_pic");

        // 有备注信息时显示备注按钮
        if ("1".equals(JsonUtils.getMapStr(map, "is_record"))) {
            iv_record.setVisibility(View.VISIBLE);
            iv_record.setOnClickListener(new RecordClickListener(this, account_id));
        } else {
            iv_record.setVisibility(View.GONE);
        }

        IconUtils.setUserHeadImg(img_top, tv_top, gender, head_pic, is_activate, account_id);

        ll_click_phone.setOnClickListener(new QuarterClickListener(this, map));

        String phone = String.valueOf(map.get("phone"));
        if (StringUtil.isEmpty("" + phone)) {
            img_tel.setVisibility(View.GONE);
        } else {
            img_tel.setVisibility(View.VISIBLE);
        }

        img_tel.setOnClickListener(new PhoneClickListener(this, map));

        String name_py = JsonUtils.getMapStr(map, "name_py");

        // Takes the first letter of the pinyin name, or "0" when it is empty, so that it lands in
        // the # group; e.g. "zhang" gives Z, and "3abc" gives #.
        String firstPY = "" + (StringUtil.isNotEmpty(name_py) ? name_py.charAt(0) : "0");

        firstPY = firstPY.toUpperCase();

        if ("0123456789".contains(firstPY)) {
            firstPY = "#";
        }

        // A header shows only where the initial differs from the previous row's, so each letter
        // appears once only if the data is already sorted by name_py. E.g. initials Z, Z, # show Z
        // on row 0, hide it on row 1 and show # on row 2. INVISIBLE rather than GONE keeps every
        // row the same height.
        if (position == 0) {
            tv_number.setVisibility(View.VISIBLE);
            tv_number.setText(firstPY);
        } else {
            String beforePY = JsonUtils.getMapStr(data.get(position - 1), "name_py");

            String beforeStr = "" + (StringUtil.isNotEmpty(beforePY) ? beforePY.charAt(0) : "0");
            beforeStr = beforeStr.toUpperCase();

            if ("0123456789".contains(beforeStr)) {
                beforeStr = "#";
            }
            if (firstPY.equals(beforeStr)) {
                tv_number.setVisibility(View.INVISIBLE);
            } else {
                tv_number.setVisibility(View.VISIBLE);
                tv_number.setText(firstPY);
            }
        }

        tv_name.setText(JsonUtils.getMapStr(map, "realname"));

        String quarter_name = JsonUtils.getMapStr(map, "quarter_name");
        String region_name = JsonUtils.getMapStr(map, "region_name");

        // E.g. quarter A with region B shows "A(B)", and with no region just "A".
        tv_desc.setText(quarter_name + (StringUtil.isNotEmpty(region_name) ? "(" + region_name + ")" : ""));
    }

    public void setActivity(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
    }
}
