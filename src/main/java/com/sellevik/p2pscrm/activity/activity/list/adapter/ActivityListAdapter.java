/*
 * Binds a list of activity records, each a string-keyed map, into a grouped list with an optional
 * total-count header and one card per record. For each card it flattens the record into TextModel
 * rows (date, form, participants, visible custom fields, expiry reason) and hands them to a new
 * nested ActivityListItemAdapter. Taps on the card or on any of its rows report the card's
 * position and record map to mListener2. Long presses on either report the same values to the
 * long-click listener.
 */
package com.sellevik.p2pscrm.activity.activity.list.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.TextModel;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class ActivityListAdapter extends BaseAdapter2 {

    private ArrayList<Map<String, Object>> mListBeans = new ArrayList<>();
    /**
     * Package-visible so ActivityItemClickListener can read it when a card click runs.
     */
    OnItemClickListener2 mListener2;
    private String totalCount;  // 总数
    private OnItemClickListener2 onLongClick;

    public ActivityListAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener2) {
        mListener2 = listener2;
    }

    public void setOnItemLongClickListener(OnItemClickListener2 listener2) {
        onLongClick = listener2;
    }

    @Override
    public <T> T bindData(T datas) {
        // The list is replaced, not copied, and the view is refreshed; a null list is allowed and
        // gives zero cards.
        mListBeans = (ArrayList<Map<String, Object>>) datas;
        notifyDataChanged();
        return null;
    }


    @Override
    public boolean hasHeader(int section) {
        // A header shows unless the count is exactly "0"; before setHeadCount is called totalCount
        // is null, so a header is shown.
        return !"0".equals(totalCount);
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.layout_file_head2;
    }

    public void setHeadCount(String count) {
        totalCount = count;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int section) {
        super.onBindHeaderViewHolder(holder, section);
        ((TextView) holder.get(R.id.tv_crm_total_file_num)).setText(ResUtils.formatString(R.string.total_activity_format, StringUtil.checkVal(totalCount)));

    }

    @Override
    public int getChildrenCount(int section) {
        return mListBeans == null ? 0 : mListBeans.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_crm_activity_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int section, int position) {
        final int childPosition = position;
        //当前对象
        final Map listBean = mListBeans.get(position);
        ImageView status = (ImageView) holder.get(R.id.iv_item_file_approval_status);
        holder.setText(R.id.rv_crm_activity_list_title, StringUtil.checkVal(listBean.get("activity_title") + ""));
        // Assumes every record has a "progress" map; a missing one throws a NullPointerException
        // here. This state string also decides the expiry row further down.
        String state = ((Map) listBean.get("progress")).get("progress_type") + "";
        IconUtils.setActivityProgressType(status, state);
        P2PSRecyclerView rv = (P2PSRecyclerView) holder.get(R.id.prcl_crm_activity_list);
        ArrayList<TextModel> models = new ArrayList<>();


        models.add(new TextModel(ResUtils.getString(R.string.activity_time), listBean.get("activity_date") + ""));
        models.add(new TextModel(ResUtils.getString(R.string.activity_form), StringUtil.checkVal(listBean.get("template_title") + "")));

        // Participants list the person in charge first, then each member, joined with "、". For
        // example, charge A with members B and C gives "A、B、C"; with no charge the first member
        // gets no leading separator.
        StringBuilder memberSb = new StringBuilder();
        // 参与人
        ArrayList<Map<String, Object>> members = (ArrayList<Map<String, Object>>) listBean.get("member");
        final Map master = (Map) listBean.get("charge");
        if (master != null) {
            memberSb.append(master.get("realname") + "");
        }
        if (members != null) {
            for (int i = 0; i < members.size(); i++) {
                if (memberSb.length() == 0) {
                    memberSb.append(members.get(i).get("realname"));
                } else {
                    memberSb.append("、").append(members.get(i).get("realname"));
                }
            }
        }

        models.add(new TextModel(ResUtils.getString(R.string.activity_member), memberSb.toString()));

        // 扩展字段
        ArrayList<Map<String, Object>> custorm = (ArrayList<Map<String, Object>>) listBean.get("custorm");
        if (custorm != null && custorm.size() > 0) {
            for (int i = 0; i < custorm.size(); i++) {
                String type = (custorm.get(i).get("type") + "");
                // Numeric values may arrive as doubles, so "11.0" becomes "11" and matches the
                // switch below; is_show is normalized the same way.
                if (type.contains(".")) {
                    type = type.replace(".0", "");
                }
                //标题
                String title = custorm.get(i).get("title") + "";
                //值
                String value = custorm.get(i).get("custom_value") + "";

                String isShow = custorm.get(i).get("is_show") + "";

                if (isShow.contains(".")) {
                    isShow = isShow.replace(".0", "");
                }
                // Only fields whose normalized is_show is "1" are listed.
                if (!"1".equals(isShow)) {
                    continue;
                }
                //添加文字和输入字段
                switch (type) {
                    case "1":
                    case "2":
                    case "3":
                    case "4":
                    case "5":
                    case "6":
                    case "7":
                    case "8":
                    case "11":
                        models.add(new TextModel(title, value));
                        break;
                    case "9":
                        // 图片
                        ArrayList<Map<String, Object>> pic = new ArrayList<>();
                        ArrayList<Map<String, Object>> file_information = (ArrayList<Map<String, Object>>) custorm.get(i).get("file_information");
                        TextModel textModel = null;
                        // A picture field without a file_information list is skipped. Otherwise
                        // the row text is the picture count, e.g. 3 files give "3张", and the files
                        // go to the row's picture grid.
                        if (file_information != null) {
                            textModel = new TextModel(title, file_information.size() + "张");
                        } else {
                            continue;
                        }
                        if (file_information != null) {
                            pic.addAll((ArrayList) file_information);
                        }
                        textModel.setPic(pic);
                        models.add(textModel);
                        break;
                }
            }
        }
        // State "4" adds a row with the expiry reason.
        if ("4".equals(state)) {

            models.add(new TextModel(ResUtils.getString(R.string.expired), StringUtil.checkVal(listBean.get("reason_expiry") + "")));
        }
        // The inner adapter is bound before it is attached because its bindData does not refresh.
        // Its row clicks ignore their own position and report this card's position and map
        // instead.
        ActivityListItemAdapter adapter = new ActivityListItemAdapter(mContext);
        adapter.bindData(models);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                if (mListener2 != null) {
                    mListener2.onItemClick(view, childPosition, listBean);
                }
            }

        });
        adapter.setOnItemLongClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                if (onLongClick != null) {
                    onLongClick.onItemClick(view, childPosition, listBean);
                }
            }
        });
        // Card clicks go through ActivityItemClickListener and the repeat-click aspect before
        // reaching the same mListener2 call as the row clicks.
        holder.get(R.id.ll_crm_item_activity_list).setOnClickListener(new ActivityItemClickListener(this, childPosition, listBean));
        holder.get(R.id.ll_crm_item_activity_list).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongClick != null) {
                    // Returning true consumes the long press, so no click follows it.
                    onLongClick.onItemClick(v, childPosition, listBean);
                    return true;
                }
                // Returns false when no long-click listener is set, so the long press is not
                // consumed and a normal click can still follow.
                return false;
            }
        });
    }
}
