/*
 * Renders a flat list of people, each a map of string keys, as rows with an avatar, name, position
 * text, an index letter and a lock icon. setClientCharge_quarter_id stores the position that
 * already owns the record. Binding and the row click read that stored value, so the lock icon and
 * the click block follow whatever value was set last. Clicking a row hands its map to
 * onItemClickLister unless that row's quarter_id matches the stored id. In that case it shows a
 * toast instead.
 */
package com.sellevik.p2pscrm.activity.file.distribution.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;
import java.util.Map;

public class DistributionPeopleAdapter extends MyBaseAdapter<Map<String, Object>> {

    String                    mClientCharge_quarter_id = "";

    public DistributionPeopleAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data);
    }

    /**
     * Values that StringUtil.isEmpty reports as empty are stored as "". This keeps the field
     * non-null for the equals calls in binding and clicking.
     */
    public void setClientCharge_quarter_id(String clientCharge_quarter_id) {
        mClientCharge_quarter_id = clientCharge_quarter_id;
        if (StringUtil.isEmpty(mClientCharge_quarter_id)) {
            mClientCharge_quarter_id = "";
        }
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_distribution_people;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder helper, int groupPosition, int childPosition) {
        // Only childPosition indexes data, and groupPosition plays no part in which map is shown.
        Map map = data.get(childPosition);


        TextView     txt_number  = (TextView) helper.get(R.id.tv_number);
        TextView     txt_name    = (TextView) helper.get(R.id.tv_name);
        TextView     txt_desc    = (TextView) helper.get(R.id.tv_desc);
        ImageView    iv_lock     = (ImageView) helper.get(R.id.iv_lock);
        ImageView    img_top     = (QMUIRadiusImageView) helper.get(R.id.img_top);
        LinearLayout ll_view     = helper.get(R.id.ll_click_phone);
        // Prefixing with "" turns a missing key into the text "null", so the comparisons with "1"
        // below fail instead of throwing.
        String       gender      = "" + map.get("gender");
        if ("1".equals(("" + map.get("is_lock")))) {
            iv_lock.setVisibility(View.VISIBLE);
        } else {
            // An unlocked row still shows the lock when its quarter_id equals the stored id. This
            // is the same condition that blocks the click below.
            if (mClientCharge_quarter_id.equals(("" + map.get("quarter_id")))) {
                iv_lock.setVisibility(View.VISIBLE);
            } else {
                iv_lock.setVisibility(View.GONE);
            }
        }

        // Gender "1" selects one default avatar for both placeholder and error, and any other
        // value selects the other.
        Glide.with(mContext).load("" + map.get("head_pic")).placeholder("1".equals(gender) ? R.drawable.img_head_woman_big : R.drawable.img_head_woman_big_79).error("1".equals(gender) ? R.drawable.img_head_woman_big : R.drawable.img_head_woman_big_79).into(img_top);

        ll_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickLister != null) {
                    // A matching position never reaches the listener. The toast shows lock_text,
                    // or the fixed message when lock_text is empty.
                    if (mClientCharge_quarter_id.equals(("" + map.get("quarter_id")))) {
                        String lock_text = ("" + map.get("lock_text"));
                        ToastUtils.normal(StringUtil.isEmpty(lock_text) ? "该岗位已负责该档案" : lock_text);
                        return;
                    }
                    onItemClickLister.setClick(map);
                }
            }
        });
        String     pinyin = JsonUtils.getMapStr(map, "name_py");
        // The first character of name_py, or '0' when it is empty. For example, "zhang" gives "Z".
        String     py     = "" + (StringUtil.isNotEmpty(pinyin) ? pinyin.charAt(0) : '0');
        String     name   = py.toUpperCase();
        // The initial letter is shown only when it differs from the previous item's
        if (childPosition == 0) {
            txt_number.setVisibility(View.VISIBLE);
            txt_number.setText(name);
        } else {
            // The previous row's letter is derived the same way. With rows "li" then "liu", both
            // give "L", so the second row's letter is hidden. INVISIBLE keeps its space so names
            // stay aligned.
            String prePy   = JsonUtils.getMapStr(data.get(childPosition - 1), "name_py");
            String preName = "" + (StringUtil.isNotEmpty(prePy) ? prePy.charAt(0) : '0');
            preName = preName.toUpperCase();
            if (name.equals(preName)) {
                txt_number.setVisibility(View.INVISIBLE);
            } else {
                txt_number.setVisibility(View.VISIBLE);
                txt_number.setText(name);
            }
        }
        txt_name.setText("" + map.get("realname"));
        // quarter_name and quarter_code are joined by a space, and a missing value appears as
        // "null".
        txt_desc.setText(map.get("quarter_name") + " " + map.get("quarter_code"));
    }


}
