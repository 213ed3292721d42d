/*
 * Lists quarters with an index letter, avatar, name, quarter name and code, and a lock mark, and
 * forwards taps on open rows to a listener. bindData supplies the rows, and setClientPageBeans
 * supplies client maps whose quarter_ids are read on each bind. A row is blocked either by its own
 * is_lock flag or by appearing in any client's quarter_ids. The click handler tells these two
 * cases apart by checking is_lock first and then the lock icon's visibility.
 */
package com.sellevik.p2pscrm.activity.file.distribution.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.distribution.model.DistributionFileQuarterModel;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DistributionFileQuarterAdapter extends BaseAdapter2 {
    //职位列表数据
    List<DistributionFileQuarterModel.DataBean.QuarterListBean> mQuarterListBeans;
    private ArrayList<Map<String, Object>> clientPageBeans = new ArrayList<>();

    public DistributionFileQuarterAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the list without redrawing, so rows already shown keep their lock marks until they
     * are bound again; call it before bindData so the first bind uses it.
     */
    public void setClientPageBeans(ArrayList<Map<String, Object>> clientPageBeans) {
        this.clientPageBeans = clientPageBeans;
    }

    @Override
    public <T> T bindData(T data) {
        this.mQuarterListBeans = (List<DistributionFileQuarterModel.DataBean.QuarterListBean>) data;
        notifyDataChanged();

        return data;
    }
    OnItemClickListener2 mOnItemClickListener2;
    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        mOnItemClickListener2=onItemClickListener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mQuarterListBeans == null ? 0 : mQuarterListBeans.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_distribution_file_quarter;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int flatPosition) {
        final int position = flatPosition;
        ImageView iv_lock = holder.get(R.id.iv_lock);//锁
        // For pinyin "li", "liu", "wang" in that order the headers read L, blank, W; a letter that
        // comes back after a gap is shown again.
        char currentLetter = letterAt(position);
        // Compare with the row above so that the header does not depend on bind order.
        if (position > 0 && letterAt(position - 1) == currentLetter) {
            //如果此次的字母和上一个相同则不显示
            holder.setText(R.id.tv_crm_distribution_letter, "");
        } else {
            holder.setText(R.id.tv_crm_distribution_letter, currentLetter + "");
        }
        QMUIRadiusImageView qm_crm_distribution_headimg = holder.get(R.id.qmiv_crm_distribution_headimg);
        if (StringUtil.isNotEmpty(mQuarterListBeans.get(position).getHead_pic())) {
            Glide.with(mContext).load(mQuarterListBeans.get(position).getHead_pic()).into(qm_crm_distribution_headimg);
        }
        // Gender "1" picks img_head_woman_big, and anything else, including a null gender read as
        // "null", picks img_head_woman_big_79; the same choice sets the placeholder and error
        // images below.
        if (StringUtil.isEmpty(mQuarterListBeans.get(position).getHead_pic())) {
            if ("1".equals(mQuarterListBeans.get(position).getGender() + "")) {
                qm_crm_distribution_headimg.setImageResource(R.drawable.img_head_woman_big);
            } else {
                qm_crm_distribution_headimg.setImageResource(R.drawable.img_head_woman_big_79);
            }

        } else {
            String gender = "" + mQuarterListBeans.get(position).getGender();
            Glide.with(mContext)
                    .load(mQuarterListBeans.get(position).getHead_pic())
                    .placeholder("1".equals(gender) ? R.drawable.img_head_woman_big : R.drawable.img_head_woman_big_79)
                    .error("1".equals(gender) ? R.drawable.img_head_woman_big : R.drawable.img_head_woman_big_79)
                    .into(qm_crm_distribution_headimg);
        }
        holder.setText(R.id.qmiv_crm_distribution_username, mQuarterListBeans.get(position).getRealname());
        String quarter_code = mQuarterListBeans.get(position).getQuarter_code();
        // Three spaces separate name and code, e.g. name "Manager" and code "A01" show as "Manager
        // A01".
        String quarter_code_string = mQuarterListBeans.get(position).getQuarter_name() + "   " + quarter_code;
        holder.setText(R.id.qmiv_crm_distribution_quarter, quarter_code_string);
        // The icon's visibility also serves as row state that the click handler reads back, so
        // each bind must reset it here; the client loop below can only turn it on.
        if (mQuarterListBeans.get(position).getIs_lock() == 1) {
            iv_lock.setVisibility(View.VISIBLE);
        } else {
            iv_lock.setVisibility(View.GONE);
        }
        for (int i = 0; i < clientPageBeans.size(); i++) {
            // Strips braces and splits on commas, e.g. "{12,34}" becomes 12 and 34, so a quarter
            // whose id reads as "34" is marked.
            String quarter_ids = JsonUtils.getMapStr(clientPageBeans.get(i), "quarter_ids").replace("{", "").replace("}", "");
            List<String> strings = StringUtil.strArrayToList(quarter_ids.split(","));
            if (strings.contains(mQuarterListBeans.get(position).getQuarter_id() + "")) {
                iv_lock.setVisibility(View.VISIBLE);
            }
        }
        holder.get(R.id.ll_crm_item_distribution_quarter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is_lock is checked before the icon, so a locked quarter shows its own lock_text
                // rather than the fixed message below.
                if (mQuarterListBeans.get(position).getIs_lock() == 1) {
                    ToastUtils.normal(mQuarterListBeans.get(position).getLock_text());
                } else {
                    // Reached only when is_lock is not 1, so a visible icon here means some
                    // client's quarter_ids listed this quarter.
                    if (iv_lock.getVisibility() == View.VISIBLE) {
                        ToastUtils.normal("该岗位已负责该档案");
                    } else {
                        if (mOnItemClickListener2 != null) {
                            mOnItemClickListener2.onItemClick(v, position, mQuarterListBeans.get(position));
                        }
                    }
                }
            }
        });
    }

    /** The index letter (首字母) of a row; an empty pinyin value falls back to '0'. */
    private char letterAt(int position) {
        // Uppercasing makes "zhang" and "Zhang" both give 'Z', so case does not split a letter
        // group.
        String realname_pinyin = mQuarterListBeans.get(position).getRealname_pinyin();
        return StringUtil.isNotEmpty(realname_pinyin.toUpperCase()) ? realname_pinyin.toUpperCase().charAt(0) : '0';
    }
}
