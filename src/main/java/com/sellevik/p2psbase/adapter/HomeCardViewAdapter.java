/*
 * Binds a list of HomeCardViewModel to a single group of grid cells. bindData replaces the list
 * and refreshes, and getChildrenCount sizes the group from it. onBindChildViewHolder fills each
 * cell's icon, name and badge and installs a click handler. The handler copies the card's module
 * fields into a new Bundle and passes it, with the cell position, to the listener set by
 * setOnItemClickListener; with no listener a click does nothing.
 */
package com.sellevik.p2psbase.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.model.HomeCardViewModel;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页/更多页的应用卡片网格：图标、名称和红点数。点击时把 module_int、parent_module_int、
 * template_id、title、class 放进 Bundle 交给监听。
 */
public class HomeCardViewAdapter extends BaseAdapter {

    /**
     * Replaced as a whole by bindData; if null is bound, getChildrenCount reports zero cards.
     */
    private List<HomeCardViewModel> mCardViewModels = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public HomeCardViewAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // The argument must be a List of HomeCardViewModel; the same object is handed back to the
        // caller.
        this.mCardViewModels = (List<HomeCardViewModel>) data;
        notifyDataChanged();
        return data;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mCardViewModels == null ? 0 : mCardViewModels.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_home_card_view;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        final HomeCardViewModel model = mCardViewModels.get(childPosition);
        ImageView icon = (ImageView) holder.get(R.id.iv_home_card_view_icon);
        // A configured logo URL wins; otherwise the built-in icon of the module is used.
        if (StringUtil.isNotEmpty(model.getLogo())) {
            // A logo not starting with http is treated as relative to the company server; for
            // example, "/logo/a.png" becomes the company address followed by that path.
            String url = model.getLogo().startsWith("http") ? model.getLogo() : AppConfig.getCompanyUrl() + model.getLogo();
            Glide.with(mContext).load(url).into(icon);
        } else {
            Glide.with(mContext).load(IconUtils.getHomeIcon(model.getModule_int(), model.getParent_module_int(), model.getCls())).into(icon);
        }
        TextView name = (TextView) holder.get(R.id.tv_home_card_view_name);
        name.setText(model.getName());

        TextView tvCount = (TextView) holder.get(R.id.tv_home_card_view_count);
        int count = model.getDotNum();
        // Zero or a negative count hides the badge; for example, 7 shows " 7 ", 42 shows "42" and
        // 150 shows "99+".
        if (count > 0) {
            tvCount.setVisibility(View.VISIBLE);
            // Counts above 99 show "99+"; single digits are padded to keep the badge round.
            tvCount.setText(count > 99 ? "99+" : count < 10 ? " " + count + " " : String.valueOf(count));
        } else {
            tvCount.setVisibility(View.GONE);
        }

        // The handler captures this bind's model and childPosition, and setting it again on each
        // bind replaces the one left by the cell's previous item.
        holder.get(R.id.ll_home_card_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("module_int", model.getModule_int());
                    bundle.putInt("parent_module_int", model.getParent_module_int());
                    bundle.putInt("template_id", model.getTemplate_id());
                    bundle.putString("title", model.getName());
                    bundle.putInt("class", model.getCls());
                    mOnItemClickListener.onItemClick(view, childPosition, bundle);
                }
            }
        });
    }
}
