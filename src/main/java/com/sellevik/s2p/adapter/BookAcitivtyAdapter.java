/*
 * RecyclerView adapter that shows a mixed list of maps as either contact rows or department rows.
 * getItemViewType picks the row kind from whether the map has a quarter_id key. onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills the views. Each bind attaches fresh
 * click listeners that capture the adapter and that row's data. The listeners reach back into the
 * adapter's package-private fields: mBaseActivity for the record dialog, bookActivity for
 * navigation, and clickGorupLister for department clicks.
 */
package com.sellevik.s2p.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.view.CircleImageView;
import com.sellevik.s2p.R;
import com.sellevik.s2p.activity.book.BookActivity;

import java.util.List;
import java.util.Map;

public class BookAcitivtyAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is kept by reference, not copied. Any change to it must be followed by a
     * notify call on the adapter.
     */
    private List<Map<String, Object>> data;
    private LayoutInflater mInflater;
    private int type;
    /**
     * This is null until setActivity is called, and BookAcitivtyAdapter$2 uses it when a contact
     * row's phone area is clicked.
     */
    BookActivity bookActivity;

    BaseActivity mBaseActivity;

    public void setActivity(BookActivity bookActivity) {
        this.bookActivity = bookActivity;
    }

    public BookAcitivtyAdapter(BaseActivity context, List<Map<String, Object>> data) {
        this.mBaseActivity = context;
        this.data = data;
        this.mInflater = LayoutInflater.from(mBaseActivity);
    }

    /**
     * Department-row clicks are delivered here. A null value makes those clicks do nothing.
     */
    public ClickGorupLister clickGorupLister;

    public interface ClickGorupLister {
        void onClick(Map<String, Object> map);
    }

    public void setClick(ClickGorupLister clickGorupLister) {
        this.clickGorupLister = clickGorupLister;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Only types 1 and 2 are produced by getItemViewType, so the final null return is never
        // reached.
        if (viewType == 1) {
            view = mInflater.inflate(R.layout.item_book_1, null);
            return new FirstViewHolder(view);
        } else if (viewType == 2) {
            view = mInflater.inflate(R.layout.item_book_2, parent, false);
            return new TwoViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position must be within the data list, or get throws.
        Map<String, Object> map = data.get(position);

        if (getItemViewType(position) == 1) {
            FirstViewHolder firstViewHolder = (FirstViewHolder) holder;

            String is_record = JsonUtils.getMapStr(map, "is_record");
            String userName = JsonUtils.getMapStr(map, "realname");
            String accountId = JsonUtils.getMapStr(map, "account_id");
            String isActivate = JsonUtils.getMapStr(map, "is_activate");
            String gender = JsonUtils.getMapStr(map, "gender");
            String headPic = JsonUtils.getMapStr(map, "head_pic");
            IconUtils.setUserHeadImg(firstViewHolder.img_top, firstViewHolder.tv_top, gender, headPic, isActivate, accountId);

            // The icon and its listener appear only when is_record is exactly "1". In the other
            // case the icon is hidden, so a stale listener left on a recycled holder cannot be
            // tapped.
            if ("1".equals(is_record)) {
                firstViewHolder.iv_record.setVisibility(View.VISIBLE);
                firstViewHolder.iv_record.setOnClickListener(new BookAcitivtyAdapter$1(this, accountId));
            } else {
                firstViewHolder.iv_record.setVisibility(View.GONE);
            }

            String quarter_name = JsonUtils.getMapStr(map, "quarter_name");
            String region_name = JsonUtils.getMapStr(map, "region_name");
            firstViewHolder.tv_name.setText(userName);
            // For example, quarter_name "Manager" with region_name "North" shows "Manager(North)".
            // An empty region_name shows only "Manager".
            firstViewHolder.tv_desc.setText(quarter_name + (StringUtil.isNotEmpty(region_name) ? "(" + region_name + ")" : ""));
            firstViewHolder.ll_click_phone.setOnClickListener(new BookAcitivtyAdapter$2(this, map));

        } else if (getItemViewType(position) == 2) {
            TwoViewHolder twoViewHolder = (TwoViewHolder) holder;
            // Concatenation shows missing values as text: a map without child_count displays
            // "(null)". With department_name "Sales" and child_count 3, the row shows "Sales" and
            // "(3)".
            twoViewHolder.tv_group_name.setText("" + map.get("department_name"));
            twoViewHolder.tv_group_count.setText("(" + map.get("child_count") + ")");
            twoViewHolder.ll_click_group.setOnClickListener(new GroupClickListener(this, map));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        Map<String, Object> map = data.get(position);
        // Only the key's presence matters. A map that holds quarter_id with a null value is still
        // type 1.
        if (map.containsKey("quarter_id")) {
            // The result is also stored in the type field, which is overwritten on every call and
            // read nowhere else in the adapter.
            type = 1;
        } else
            type = 2;
        return type;
    }

    class TwoViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_group_name, tv_group_count;
        private LinearLayout ll_click_group;

        public TwoViewHolder(View itemView) {
            super(itemView);
            tv_group_name = itemView.findViewById(R.id.tv_group_name);
            tv_group_count = itemView.findViewById(R.id.tv_group_count);
            ll_click_group = itemView.findViewById(R.id.ll_click_group);
        }
    }

    /**
     * This holder serves type-1 rows. It keeps the views that onBindViewHolder fills and attaches
     * listeners to.
     */
    class FirstViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name, tv_desc, tv_top;
        private CircleImageView img_top;
        private ImageView iv_record;
        private LinearLayout ll_click_phone;

        public FirstViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_top = itemView.findViewById(R.id.tv_top);
            img_top = itemView.findViewById(R.id.img_top);
            iv_record = itemView.findViewById(R.id.iv_record);
            ll_click_phone = itemView.findViewById(R.id.ll_click_phone);
        }
    }
}
