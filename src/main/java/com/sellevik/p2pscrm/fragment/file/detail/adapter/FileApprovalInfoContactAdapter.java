package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;

import java.util.ArrayList;
import java.util.Map;

/**
 * @类名称: FileApprovalInfoContactAdapter
 * @类描述: 审批管理详情的联系人信息适配器
 */
public class FileApprovalInfoContactAdapter extends BaseAdapter {

    ArrayList<Map<String, Object>> valueList = new ArrayList<>();
    private String title;

    public FileApprovalInfoContactAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T object) {
        // The title is not touched here, so it keeps whatever the two-argument overload last set.
        // Callers get null back, not the list.
        this.valueList = (ArrayList<Map<String, Object>>) object;
        return null;
    }

    /**
     * 绑定数据
     *
     * @param listData 数据集合
     */
    public <T> T bindData(T listData, String title) {
        this.valueList = (ArrayList<Map<String, Object>>) listData;
        this.title = title;
        return null;
    }

    /**
     * 每组child的个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list shows no rows instead of throwing.
        return valueList == null ? 0 : valueList.size();
    }

    /**
     * 设置child布局
     *
     * @param groupPosition 组下标
     * @return 返回child布局的id
     */
    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_file_detail_type_7;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        IconTextView ictv_title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_val = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        // Each row is itself a list of field maps, read here through a copy. The cast fails if a
        // row is any other type.
        ArrayList<Map<String, Object>> list = new ArrayList<>((ArrayList<Map<String, Object>>) valueList.get(childPosition));
        // Defaults to "1", so a row with no entries shows the newly-added icon.
        String tag = "1";
        for (int i = 0; i < list.size(); i++) {
            String title = list.get(i).get("title") + "";
            String optionText = list.get(i).get("option_text") + "";
            // The "姓名" entry goes into the value view and is removed from the copy, so the nested
            // grid does not show it again, and a later bind of the row still finds it.
            if ("姓名".equals(title)) {
                ictv_val.setText(optionText);
                tag = list.remove(i--).get("tag") + "";
                continue;
            }
            // The tag comes from the entries read in the loop, and the last one read wins.
            tag = list.get(i).get("tag") + "";
        }
        ictv_title.setTextRight(title);
        ImageView iv_tag = holder.get(R.id.iv_crm_file_approval_info_contact_status);
        // Tags other than "1", "2" and "3" leave the image as it was.
        if ("1".equals(tag)) {
            iv_tag.setImageResource(R.drawable.icon_label_newly_added);
        } else if ("2".equals(tag)) {
            iv_tag.setImageResource(R.drawable.icon_label_delete);
        } else if ("3".equals(tag)) {
            iv_tag.setImageResource(R.drawable.icon_label_edit);
        }
        //设置适配器
        P2PSRecyclerView prcl_crm_create_file_contact = holder.get(R.id.prcl_crm_create_file_contact);
        // Two columns. A new inner adapter is built on every bind.
        prcl_crm_create_file_contact.setLayoutManager(new GridLayoutManager(mContext, 2));
        ShowContactdapter showContactdapter = new ShowContactdapter(mContext);
        showContactdapter.bindData(list);
        prcl_crm_create_file_contact.setAdapter(showContactdapter);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
    }

}
