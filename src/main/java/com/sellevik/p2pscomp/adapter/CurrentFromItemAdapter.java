/*
 * Renders a flat list of TextModel rows, each with a required-field star, a title, a subtitle with
 * its hint, and an optional next arrow. A row with an empty title becomes an action row, whose
 * label and icon follow mLastItemStyle; updateLastItemStyle changes that style and redraws.
 * Clickable rows get a listener object that reads this adapter's package-private fields when
 * tapped, and for input rows it calls showInputPopup. getInputContent reads back the subtitle
 * stored under a given title.
 */
package com.sellevik.p2pscomp.adapter;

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

public class CurrentFromItemAdapter extends BaseAdapter {

    /**
     * Any value other than STYLE_NEW or STYLE_DEL leaves the action button's icon and text as the
     * recycled view last had them.
     */
    int mLastItemStyle;
    public static int STYLE_NEW = 1;
    public static int STYLE_DEL = 2;

    /**
     * Package-private so that the row click listener class can read these fields directly.
     */
    OnItemClickListener mOnItemClickListener;       //外部传递参数
    ArrayList<TextModel> mTextModels;

    public CurrentFromItemAdapter(Context context) {
        super(context);
        mLastItemStyle = STYLE_NEW;
    }

    @Override
    public <T> T bindData(T data) {
        mTextModels = (ArrayList<TextModel>) data;
        notifyDataChanged();
        return data;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getChildrenCount(int group) {
        return mTextModels == null ? 0 : mTextModels.size();
    }

    @Override
    public int getChildLayout(int group) {
        return R.layout.widget_item_textmodel_2;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int group, int child) {
        LinearLayout content = (LinearLayout) holder.get(R.id.ll_widget_item_textmodel);
        holder.setVisible(R.id.ictv_widget_textmodel_next, View.GONE);
        if (mTextModels.get(child).isNeed()) {
            holder.setText(R.id.ictv_widget_textmodel_need, "*");
            holder.setTextColor(R.id.ictv_widget_textmodel_need, ResUtils.getColor(R.color.red));
        } else {
            holder.setText(R.id.ictv_widget_textmodel_need, "");
        }
        holder.setText(R.id.ictv_widget_textmodel_title, mTextModels.get(child).getTitle());
        IconTextView subTitle = (IconTextView) holder.get(R.id.ictv_widget_textmodel_subtitle);
        subTitle.setText(mTextModels.get(child).getSubTitle());
        // The hint also matters at tap time, where it decides whether the input dialog opens.
        subTitle.setHint(mTextModels.get(child).getSubTitleHint());

        LinearLayout llContent = (LinearLayout) holder.get(R.id.ll_widget_item_textmodel_content);
        LinearLayout llNewClear = (LinearLayout) holder.get(R.id.ll_widget_item_new_clear);
        String title = mTextModels.get(child).getTitle();
        // Both branches set visibility, since a recycled holder may carry the previous row's state.
        if (StringUtil.isEmpty(title)) {
            llContent.setVisibility(View.GONE);
            llNewClear.setVisibility(View.VISIBLE);
        } else {
            llContent.setVisibility(View.VISIBLE);
            llNewClear.setVisibility(View.GONE);
        }
        // Only the action row is shown when the title is empty, so these button settings take
        // effect only on that row.
        if (mLastItemStyle == STYLE_NEW) {
            holder.setVisible(R.id.ictv_widget_textmodel_btn_icon, View.VISIBLE);
            holder.setText(R.id.ictv_widget_textmodel_btn_text, R.string.new_from);
        }
        if (mLastItemStyle == STYLE_DEL) {
            holder.setVisible(R.id.ictv_widget_textmodel_btn_icon, View.GONE);
            holder.setText(R.id.ictv_widget_textmodel_btn_text, R.string.del);
        }

        // The next arrow was hidden above and only comes back for clickable rows; non-clickable
        // rows drop any listener left by an earlier bind.
        if (mTextModels.get(child).isClickEnable()) {
            // A new listener is made on each bind, capturing this row's index, title and subtitle
            // view.
            content.setOnClickListener(new CurrentFromItemAdapter$1(this, child, title, subTitle));
            holder.setVisible(R.id.ictv_widget_textmodel_next, View.VISIBLE);
        } else {
            content.setOnClickListener(null);
        }
    }

    /**
     * 获取录入内容
     */
    public String getInputContent(String title) {
        // Null data and a title with no match both return an empty string. A null title throws a
        // NullPointerException. With duplicate titles the first match wins. For example, with rows
        // Name=Bob and Age=42, passing "Age" returns "42".
        if (mTextModels != null) {
            for (int i = 0; i < mTextModels.size(); i++) {
                if (title.equals(mTextModels.get(i).getTitle())) {
                    return mTextModels.get(i).getSubTitle();
                }
            }
        }
        return "";
    }

    public void updateLastItemStyle(int itemStyle) {
        mLastItemStyle = itemStyle;
        // Rebinds every row, so the action row's label and icon switch at once.
        notifyDataChanged();
    }

    /**
     * 输入弹框
     */
    final void showInputPopup(String value, final int child) {
        new InputDialog(mContext, true, R.style.dialog, new OnDialogCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean ok, String text) {
                if (ok) {
                    // Confirmed text is trimmed, so " 42 " is stored as "42". Cancelling leaves
                    // the model unchanged, but the dialog is dismissed either way.
                    mTextModels.get(child).setSubTitle(text.trim());
                    // Refreshes only this row, addressed as child child of group 0.
                    notifyChildChanged(0, child);
                }
                dialog.dismiss();
            }
        }).setInputHint(ResUtils.getString(R.string.click_write)).setInputText(value).setIntputType(InputType.TYPE_CLASS_NUMBER).setDialogImg(R.drawable.img_popup_edit).show();
    }
}
