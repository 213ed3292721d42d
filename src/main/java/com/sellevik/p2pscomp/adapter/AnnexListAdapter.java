/*
 * Adapter that lists annex files, each row a map with file_name, file_name_ext, file_url and
 * file_size. bindData swaps in the list, and getChildrenCount sizes the rows from it.
 * onBindChildViewHolder fills each row and attaches an AnnexItemClickListener that opens the file.
 * The hosting context doubles as the BaseActivity used for permission checks and navigation.
 */
package com.sellevik.p2pscomp.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class AnnexListAdapter extends BaseAdapter2 {

    ArrayList<Map<String, Object>> file_list = new ArrayList<>();
    BaseActivity activity;

    public AnnexListAdapter(Context mContext) {
        super(mContext);
        // The context must be a BaseActivity, otherwise the cast throws ClassCastException at
        // construction.
        activity = (BaseActivity) mContext;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return file_list == null ? 0 : file_list.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_create_file_type_10;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // groupPosition is ignored; childPosition indexes file_list directly.
        Map<String, Object> listMap = file_list.get(childPosition);
        ImageView ivAnnexIcon = holder.get(R.id.iv_annex_icon);

        // Concatenating with "" turns a missing key into the text "null" rather than failing.
        String file_name = listMap.get("file_name") + "";
        String file_name_ext = listMap.get("file_name_ext") + "";
        String file_url = listMap.get("file_url") + "";
        String file_size = listMap.get("file_size") + "";
        // Takes the text after the last dot, e.g. "plan.v2.pdf" gives "pdf"; with no dot
        // lastIndexOf is -1, so the whole name is kept.
        String ext = file_name_ext.substring(file_name_ext.lastIndexOf(".") + 1);
        IconUtils.setAnnexIconForExt(ivAnnexIcon, ext);

        holder.setText(R.id.tv_annex_name, StringUtil.checkVal(file_name));
        holder.setText(R.id.tv_annex_size, StringUtil.checkVal(file_size));

        //查看附件
        holder.get(R.id.ll_crm_item_create_file).setOnClickListener(
                new AnnexItemClickListener(this, ext, file_url, file_name, file_name_ext));

    }
    @Override
    public <T> T bindData(T data) {
        // Replaces the list through an unchecked cast: data that is not an ArrayList throws
        // ClassCastException, element types are only checked when rows bind, and null makes
        // getChildrenCount report zero.
        file_list = (ArrayList<Map<String, Object>>) data;
        return null;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClick) {

    }
}
