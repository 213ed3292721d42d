/*
 * Grouped list adapter that shows one row per file in successFile plus a trailing add row. Each
 * bind attaches an AddFileClickListener and a RemoveFileClickListener carrying the row position.
 * Those listeners read the adapter's listener fields and successFile directly, so these
 * package-private fields are state shared with them.
 */
package com.sellevik.p2pscomp.type.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.model.PhotoModel;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;

public class ListFileAdapter extends BaseAdapter {

    OnItemClickListener mListener;
    OnItemClickListener mAddFileListener;
    /**
     * Replaced wholesale by bindData; it becomes null if null is bound, which the count and bind
     * code treat as an empty list.
     */
    ArrayList<PhotoModel> successFile = new ArrayList<>();

    public ListFileAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T items) {
        successFile = (ArrayList<PhotoModel>) items;
        notifyDataChanged();
        return items;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setAddFileListener(OnItemClickListener listener) {
        mAddFileListener = listener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One extra child for the add row: 2 files give 3 children, and a null list gives only the
        // add row.
        return successFile != null ? successFile.size() + 1 : 1;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_base_file_list;
    }

    @Override
    public void onBindChildViewHolder(final BaseViewHolder holder, final int groupPosition, final int childPosition) {
        LinearLayout ll_item_base_file_content = (LinearLayout)holder.get(R.id.ll_item_base_file_content);
        QMUIRadiusImageView qriv_item_base_file_type = (QMUIRadiusImageView)holder.get(R.id.qriv_item_base_file_type);
        P2PSTextView ptv_item_base_file_list_name = (P2PSTextView)holder.get(R.id.ptv_item_base_file_list_name);
        P2PSTextView ptv_item_base_file_list_size = (P2PSTextView)holder.get(R.id.ptv_item_base_file_list_size);
        IconTextView ictv_base_item_file_close = (IconTextView)holder.get(R.id.ictv_base_item_file_close);
        P2PSTextView stv_item_base_file_add = (P2PSTextView)holder.get(R.id.stv_item_base_file_add);

        // The last child index equals the file count, so with 2 files positions 0 and 1 show file
        // content and position 2 shows only the add button.
        if (((successFile != null ? successFile.size() : 0) + 1 - 1) == childPosition) {
            stv_item_base_file_add.setVisibility(View.VISIBLE);
            ll_item_base_file_content.setVisibility(View.GONE);
        } else {
            stv_item_base_file_add.setVisibility(View.GONE);
            ll_item_base_file_content.setVisibility(View.VISIBLE);
        }

        // New listeners on every bind capture the current positions, so a recycled holder does not
        // keep the index of its previous row.
        stv_item_base_file_add.setOnClickListener(new AddFileClickListener(this,childPosition,groupPosition));

        ictv_base_item_file_close.setOnClickListener(new RemoveFileClickListener(this,childPosition));
    }

}
