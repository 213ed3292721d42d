/*
 * An adapter for the notice rows. bindData replaces the whole list and refreshes the display.
 * getChildrenCount gives each group the full list size. onBindChildViewHolder fills each row from
 * its map and attaches a NoticeListAdapter$1, which reports taps to the listener given through
 * setOnItemClickListener.
 */
package com.sellevik.p2psoffice.activity.notice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class NoticeListAdapter extends BaseAdapter2 {

    /**
     * Starts empty, so counts are 0 before the first bind.
     */
    private ArrayList<Map<String,Object>> noticePageList = new ArrayList<>();
    public NoticeListAdapter(Context context) {
        super(context);
    }

    /**
     * Package-private so NoticeListAdapter$1 can read it at click time; it stays null until set.
     */
    OnItemClickListener2 listener;
    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }


    @Override
    public <T> T bindData(T entity) {
        // Keeps the caller's list by reference. A null entity makes getChildrenCount return 0.
        noticePageList = (ArrayList<Map<String,Object>>) entity;
        notifyDataChanged();
        // The return value is always null.
        return null;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // 返回每组中子项的条数
        return noticePageList == null ? 0 : noticePageList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        // 返回条目布局ID
        return R.layout.item_notice_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {

        ImageView iv_notice_urgent = holder.get(R.id.iv_notice_urgent);
        IconTextView ictv_item_notice_list_item_title = holder.get(R.id.ictv_item_notice_list_item_title);
        ImageView iv_notice_unread = holder.get(R.id.iv_notice_unread);
        TextView tv_notice_publisher = holder.get(R.id.tv_notice_publisher);
        TextView tv_notice_time = holder.get(R.id.tv_notice_time);
        LinearLayout ll_notice_list = holder.get(R.id.ll_notice_list);
        // Rows are indexed by childPosition only; groupPosition is not used.
        Map<String, Object> noticePage = noticePageList.get(childPosition);
        // Appending "" makes every missing key read as the string "null".
        String  urgent= noticePage.get("urgent") + "";
        String title = noticePage.get("title") + "";
        String is_receipt = noticePage.get("is_receipt") + "";
        String create_realname = noticePage.get("create_realname") + "";
        String create_time = noticePage.get("create_time") + "";
        // The urgent badge shows only when urgent is "2"; any other value, including a missing
        // key, hides it.
        iv_notice_urgent.setVisibility("2".equals(urgent) ? View.VISIBLE : View.GONE);
        // The unread dot shows unless is_receipt is "1"; a missing key gives "null", so the dot
        // shows.
        iv_notice_unread.setVisibility("1".equals(is_receipt) ? View.GONE : View.VISIBLE);
        ictv_item_notice_list_item_title.setTextLeft(StringUtil.checkVal(title));
        tv_notice_publisher.setText("发布人："+StringUtil.checkVal(create_realname));
        tv_notice_time.setText(StringUtil.checkVal(create_time));

        // A new listener is made on each bind, capturing this row's current position and map.
        ll_notice_list.setOnClickListener(new NoticeListAdapter$1(this, childPosition, noticePage));
    }
}
