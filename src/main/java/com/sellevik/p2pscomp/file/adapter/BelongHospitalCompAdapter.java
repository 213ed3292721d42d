/*
 * Lists a list of TextModel rows as the children of a single group, each row showing a required
 * mark, a title and a subtitle. A row with an empty title shows an add/delete area instead, and
 * its label follows mLastItemStyle, which updateLastItemStyle sets. Each clickable row gets an
 * ItemClickListener, which reads mTextModels, mLastItemStyle and mOnItemClickListener straight
 * from this adapter. For rows whose hint is the click-to-write text, that listener calls
 * showInputPopup, which writes the trimmed input back into the row's subtitle and refreshes that
 * child.
 */
package com.sellevik.p2pscomp.file.adapter;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.callback.OnDialogCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.dialog.InputDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.TextModel;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;

public class BelongHospitalCompAdapter extends BaseAdapter {

    /**
     * Holds the rows set by bindData and stays null until then; getChildrenCount treats null as
     * zero rows, so no row binds before data arrives. ItemClickListener looks rows up here by the
     * position it captured.
     */
    ArrayList<TextModel> mTextModels;
    OnItemClickListener mOnItemClickListener;
    /**
     * Picks the label of the empty-title row: STYLE_NEW shows the icon and the new-entry text, and
     * STYLE_DEL hides the icon and shows the delete text. The click listener also sends this value
     * under "itemStyle".
     */
    int mLastItemStyle = STYLE_NEW;

    /**
     * These style codes are compared by value against mLastItemStyle. Any other value leaves the
     * button icon and label as the recycled view last had them.
     */
    public static int STYLE_NEW = 1;
    public static int STYLE_DEL = 2;

    public BelongHospitalCompAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // This is an unchecked cast, so data must be an ArrayList of TextModel or null. The list
        // is kept by reference, so the caller's later changes show at the next refresh.
        mTextModels = (ArrayList<TextModel>) data;
        notifyDataChanged();
        return data;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mTextModels == null ? 0 : mTextModels.size();
    }


    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.widget_item_textmodel_2;
    }


    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {

        LinearLayout ll_widget_item_textmodel = (LinearLayout) holder.get(R.id.ll_widget_item_textmodel);

        // The arrow is hidden first and shown again only for clickable rows further down, so a
        // recycled view does not keep an arrow from an earlier row.
        holder.setVisible(R.id.ictv_widget_textmodel_next, View.GONE);

        if (mTextModels.get(childPosition).isNeed()) {
            holder.setText(R.id.ictv_widget_textmodel_need, "*");
            holder.setTextColor(R.id.ictv_widget_textmodel_need, ResUtils.getColor(R.color.red));
        } else {
            // Clearing the mark on optional rows stops a recycled view from keeping a previous
            // row's asterisk.
            holder.setText(R.id.ictv_widget_textmodel_need, "");
        }

        holder.setText(R.id.ictv_widget_textmodel_title, mTextModels.get(childPosition).getTitle());
        IconTextView ictv_widget_textmodel_subtitle = (IconTextView) holder.get(R.id.ictv_widget_textmodel_subtitle);
        ictv_widget_textmodel_subtitle.setText(mTextModels.get(childPosition).getSubTitle());
        ictv_widget_textmodel_subtitle.setHint(mTextModels.get(childPosition).getSubTitleHint());

        LinearLayout ll_widget_item_textmodel_content = (LinearLayout) holder.get(R.id.ll_widget_item_textmodel_content);
        LinearLayout ll_widget_item_new_clear = (LinearLayout) holder.get(R.id.ll_widget_item_new_clear);

        String title = mTextModels.get(childPosition).getTitle();
        // Only a row with an empty title swaps its content for the add/delete area; other rows
        // show their content again.
        if (StringUtil.isEmpty(title)) {
            ll_widget_item_textmodel_content.setVisibility(View.GONE);
            ll_widget_item_new_clear.setVisibility(View.VISIBLE);
        } else {
            ll_widget_item_textmodel_content.setVisibility(View.VISIBLE);
            ll_widget_item_new_clear.setVisibility(View.GONE);
        }
        if (mLastItemStyle == STYLE_NEW) {
            holder.setVisible(R.id.ictv_widget_textmodel_btn_icon, View.VISIBLE);
            holder.setText(R.id.ictv_widget_textmodel_btn_text, R.string.new_belong_hospital);
        }
        if (mLastItemStyle == STYLE_DEL) {
            holder.setVisible(R.id.ictv_widget_textmodel_btn_icon, View.GONE);
            holder.setText(R.id.ictv_widget_textmodel_btn_text, R.string.del);
        }

        // The listener captures childPosition and the title at bind time; on click it looks the
        // row up again in mTextModels by that position.
        if (mTextModels.get(childPosition).isClickEnable()){
            ll_widget_item_textmodel.setOnClickListener(new ItemClickListener(this, childPosition, title, ictv_widget_textmodel_subtitle));
            holder.setVisible(R.id.ictv_widget_textmodel_next, View.VISIBLE);
        }

    }

    /**
     * Searches in order for the first row whose title equals the given one and returns its
     * subtitle. It returns "" when nothing matches or no list is bound. title must be non-null,
     * because equals is called on it.
     */
    public String getInputContent(String title) {
        if (mTextModels != null) {
            for (int i = 0; i < mTextModels.size(); i++) {
                if (title.equals(mTextModels.get(i).getTitle())) {
                    return mTextModels.get(i).getSubTitle();
                }
            }
        }
        return "";
    }

    /**
     * The style is applied inside onBindChildViewHolder, so every row is refreshed rather than
     * just the last one.
     */
    public void updateLastItemStyle(int style) {
        mLastItemStyle = style;
        notifyDataChanged();
    }

    /**
     * Opens an InputDialog prefilled with content. On confirm, the trimmed text becomes the
     * subtitle of the row at childPosition, for example "  A  " is stored as "A", and only child
     * (0, childPosition) is redrawn. The dialog is dismissed whether or not it was confirmed.
     */
    final void showInputPopup(String content, int childPosition) {
        new InputDialog(mContext, true, R.style.dialog, new OnDialogCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm, String msg) {
                if (confirm) {
                    mTextModels.get(childPosition).setSubTitle(msg.trim());
                    notifyChildChanged(0, childPosition);
                }
                dialog.dismiss();
            }
        }).setInputHint(ResUtils.getString(R.string.click_write)).setInputText(content).setIntputType(InputType.TYPE_CLASS_TEXT).setDialogImg(R.drawable.img_popup_edit).show();
    }
}
