/*
 * Adapter for a grouped list that draws visit field rows, each with a label and value, a set of
 * status badges, click and long-press handlers and an optional photo grid. bindData swaps in the
 * row list, getChildrenCount sizes a group from it, and onBindChildViewHolder reads the model at
 * childPosition to fill one row. Clicks pass through VisitListFieldAdapter$1, which reads
 * mOnItemClickListener2 from the same package; long presses go to onLongClick. The type given to
 * the constructor only decides whether the score badge is updated.
 */
package com.sellevik.p2pscrm.activity.visit.list.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.VisitListFieldModel;
import com.sellevik.p2pswidget.utils.IconUtils;

import java.util.ArrayList;
import java.util.Map;

public class VisitListFieldAdapter extends BaseAdapter2 {
    OnItemClickListener2 mOnItemClickListener2;
    private OnItemClickListener2 onLongClick;
    /**
     * Starts empty so binds before bindData see zero rows; bindData can also set it to null, which
     * getChildrenCount counts as zero rows.
     */
    private ArrayList<VisitListFieldModel> listFieldModels = new ArrayList<>();
    /**
     * Only compared with "3": for any other value the score badge is never touched and keeps
     * whatever visibility the layout or a reused holder left.
     */
    private String progress_type;

    public VisitListFieldAdapter(Context context, String type) {
        super(context);
        progress_type = type;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        mOnItemClickListener2 = listener;
    }

    public void setOnItemLongClickListener(OnItemClickListener2 listener) {
        onLongClick = listener;
    }

    @Override
    public <T> T bindData(T ts) {
        // Unchecked cast, so the argument must be an ArrayList of VisitListFieldModel or a
        // ClassCastException is thrown here; the list is kept by reference and the method always
        // returns null.
        listFieldModels = (ArrayList<VisitListFieldModel>) ts;
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition is ignored, so the same list gives the row count for any group.
        return listFieldModels == null ? 0 : listFieldModels.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_crm_visit_list_field2;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int i, final int childPosition) {

        // The group index i is never used; every lookup indexes the single list by childPosition.
        holder.setText(R.id.tv_crm_visit_list_field, listFieldModels.get(childPosition).getField());
        holder.setText(R.id.tv_crm_visit_list_field_val, listFieldModels.get(childPosition).getValue());
        P2PSRecyclerView pic_recycler = holder.get(R.id.prcl_item_visit_list_item_photo);

        // 拜访/协访
        IconTextView icon = holder.get(R.id.ictv_crm_visit_list_icon);
        String is_record = listFieldModels.get(childPosition).getIs_record();
        // Type 1 takes priority: such a row shows the assist icon even when is_record is "1", the
        // record icon shows only for other types with is_record "1", and any other row hides the
        // icon.
        if (listFieldModels.get(childPosition).getType() == 1) {   // 协访
            IconUtils.setAssistOrVisitIcon(icon, 2, 0);
            icon.setVisibility(View.VISIBLE);
        } else if ("1".equals(is_record)) { // 拜访
            icon.setBackgroundResource(R.drawable.icon_person_visit_record);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }

        //  任务
        IconTextView iconTextView2 = holder.get(R.id.ictv_crm_visit_list_icon2);
        // No visibility branch here, so what this badge shows is decided entirely by setTaskIcon
        // from the temporary type.
        IconUtils.setTaskIcon(iconTextView2, listFieldModels.get(childPosition).getTemporary_type(), 0);

        //  体外拜访/体外管控
        IconTextView ictv_crm_visit_list_icon3 = holder.get(R.id.ictv_crm_visit_list_icon3);
        IconTextView ictv_crm_visit_list_icon6 = holder.get(R.id.ictv_crm_visit_list_icon6);
        // Home visit wins over hospital visit: when is_home_visit is "1" the hospital badge is
        // hidden whatever is_hospital_visit holds, so at most one of the two badges shows.
        if ("1".equals(listFieldModels.get(childPosition).getIs_home_visit())) {
            ictv_crm_visit_list_icon6.setBackgroundResource(R.drawable.icon_label_home_visit);
            ictv_crm_visit_list_icon6.setVisibility(View.VISIBLE);
            ictv_crm_visit_list_icon3.setVisibility(View.GONE);
        } else {
            ictv_crm_visit_list_icon6.setVisibility(View.GONE);
            if ("1".equals(listFieldModels.get(childPosition).getIs_hospital_visit())) {
                ictv_crm_visit_list_icon3.setBackgroundResource(R.drawable.icon_external_control);
                ictv_crm_visit_list_icon3.setVisibility(View.VISIBLE);
            } else {
                ictv_crm_visit_list_icon3.setVisibility(View.GONE);
            }
        }

        //  填写签名
        ImageView ictv_crm_visit_list_icon4 = holder.get(R.id.ictv_crm_visit_list_icon4);
        // Each badge sets its visibility on every branch because holders are reused; a badge left
        // visible by an earlier row would otherwise stay on this one.
        if ("1".equals(listFieldModels.get(childPosition).getIs_fill_sign())) {
            ictv_crm_visit_list_icon4.setVisibility(View.VISIBLE);
        } else {
            ictv_crm_visit_list_icon4.setVisibility(View.GONE);
        }
        // 得分
        IconTextView ictv_crm_visit_list_icon5 = holder.get(R.id.ictv_crm_visit_list_icon5);
        if ("3".equals(progress_type)) {
            // For example, is_scored "1" with a score of 85 shows "85分" on the blue frame; "0"
            // shows the no-score drawable with empty text; any other value, null included, hides
            // the badge.
            if ("1".equals(listFieldModels.get(childPosition).getIs_scored())) {
                ictv_crm_visit_list_icon5.setVisibility(View.VISIBLE);
                ictv_crm_visit_list_icon5.setBackgroundResource(R.drawable.frame_round_blue_4);
                ictv_crm_visit_list_icon5.setText(listFieldModels.get(childPosition).getScore() + "分");
            } else if ("0".equals(listFieldModels.get(childPosition).getIs_scored())) {
                ictv_crm_visit_list_icon5.setVisibility(View.VISIBLE);
                ictv_crm_visit_list_icon5.setBackgroundResource(R.drawable.icon_no_score);
                ictv_crm_visit_list_icon5.setText("");
            } else {
                ictv_crm_visit_list_icon5.setVisibility(View.GONE);
            }
        }

        ImageView ictv_crm_visit_list_icon7 = holder.get(R.id.ictv_crm_visit_list_icon7);
        String is_signed = listFieldModels.get(childPosition).getIs_signed();
        // "1" picks the signed-in drawable and "2" the checked-out one; null or any other value
        // hides the badge.
        if ("1".equals(is_signed) || "2".equals(is_signed)) {
            ictv_crm_visit_list_icon7.setVisibility(View.VISIBLE);
            if ("1".equals(is_signed)) {
                ictv_crm_visit_list_icon7.setBackgroundResource(R.drawable.icon_label_signed_in);
            } else {
                ictv_crm_visit_list_icon7.setBackgroundResource(R.drawable.icon_label_checked_out);
            }
        } else {
            ictv_crm_visit_list_icon7.setVisibility(View.GONE);
        }
        // New listeners are set on every bind and replace those from the holder's earlier row, so
        // each one captures this row's childPosition.
        holder.get(R.id.ll_widget_item_textmodel).setOnClickListener(new VisitListFieldAdapter$1(this, childPosition));
        holder.get(R.id.ll_widget_item_textmodel).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongClick != null) {
                    onLongClick.onItemClick(v, childPosition, "");
                }

                // A handled long press is consumed, so the row's click listener does not fire on
                // release.
                return onLongClick != null;
            }
        });

        final ArrayList<Map<String, Object>> picInfo = listFieldModels.get(childPosition).getPic();
        // A null or empty picture list hides the grid instead of leaving a reused holder's old
        // photos visible.
        if (picInfo != null && picInfo.size() > 0) {
//            那么就初始化一个展示图片的的列表
            ListPhotoAdapter mListPhotoAdapter = new ListPhotoAdapter(mContext, 2);
            pic_recycler.setVisibility(View.VISIBLE);
            pic_recycler.setLayoutManager(new GridLayoutManager(mContext, 5));
            pic_recycler.setAdapter(mListPhotoAdapter);
            mListPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                    // The picture list is read again from the model when tapped and the tapped
                    // index is passed, so the preview opens at that image; the bundle is not used.
                    PictureUtils.previewBigImg(mContext, position, listFieldModels.get(childPosition).getPic());

                }
            });
            mListPhotoAdapter.bindData(listFieldModels.get(childPosition).getPic());
        } else {
            pic_recycler.setVisibility(View.GONE);
        }

    }
}
