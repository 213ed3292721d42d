/*
 * Renders a home-screen section of icon shortcuts: a titled header plus a grid of up to four icons
 * per row, built from a JSON model passed in the "homeicon" argument. prepareComponent finds the
 * views, parses the model and fills the header and grid, then wires the adapter's clicks through.
 * configView drops one special entry depending on a global setting, lays the rest out row by row
 * with optional red badges, and on tap packs the item's ids and titles into a Bundle for the
 * listener set through setOnItemClickListener.
 */
package com.sellevik.p2pscomp.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ScreenUtil;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.adapter.HomeIconCompAdapter;
import com.sellevik.p2pscomp.model.HomeIconCompModel;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * # 首页内容
 */
public class HomeIconComponent extends BaseComponent {
    private LinearLayout mLlCompHomeIconTitle, mLl_comp_homeicon;
    public HomeIconCompAdapter mAdapter;
    private IconTextView mTv_comp_homeicon_title;
    public HomeIconCompModel homeIconCompModel;
    /**
     * Null until setOnItemClickListener is called; both the grid items and the adapter check it,
     * so taps before that are ignored apart from logging.
     */
    OnItemClickListener mOnItemClickListener;
    /**
     * Only setFitHeight sets this, to true.
     */
    boolean isOpen;
    /**
     * Replaced in initData by the "level_one" argument, which may be null if the key is absent.
     */
    String level_one="";

    @Override
    public int bindLayoutID() {
        return R.layout.component_homeicon;
    }

    @Override
    public void refreshComponent(Map<String, Object> map, Boolean isRefresh) {

    }

    @Override
    public void prepareComponent() {
        // initView must run first because initData writes the title into mTv_comp_homeicon_title,
        // and initData must precede configEvent because it creates mAdapter.
        initView();
        initData();
        configEvent();
    }

    private void initView() {
        mTv_comp_homeicon_title = f(mView, R.id.tv_comp_homeicon_title);
        mLlCompHomeIconTitle = f(mView, R.id.ll_comp_home_icon_title);
        mLl_comp_homeicon = f(mView, R.id.ll_comp_homeicon);
        View line_view3 = f(mView, R.id.line_view3);
        View line_view2 = f(mView, R.id.line_view2);
        View v=mView.findViewById(R.id.cv_view);
        v.setVisibility(View.VISIBLE);
        line_view2.setVisibility(View.GONE);
        line_view3.setVisibility(View.VISIBLE);
    }

    private void initData() {
        Bundle arg = getArguments();
        String hh = arg.getString("homeicon");
        level_one=arg.getString("level_one");
        // A missing or malformed "homeicon" argument leaves the model unusable, and the following
        // getter calls depend on it.
        homeIconCompModel = JsonUtils.gsonToBean(hh, new TypeToken<HomeIconCompModel>() {
        }.getType());

        String title = homeIconCompModel.getModule_app_name();

        // Only the section with this exact title gets the extra right-hand disclaimer text.
        if("平台大数据".equals(title)){
            mTv_comp_homeicon_title.setTextRight("(S2P免费为用户提供资讯，仅供参考)");
        }

        mTv_comp_homeicon_title.setTextLeft(title);

        final int module_int = homeIconCompModel.getModule_int();
        LogUtils.debug("Parent_module_in==" + homeIconCompModel.getParent_module_int());
        if (StringUtil.isNotEmpty(IconUtils.getIcon(module_int) + "")) {
            // The header click handler only logs the module id; it does not open anything.
            mLlCompHomeIconTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.error("module_int==" + module_int);
                }
            });
        }
        mAdapter = new HomeIconCompAdapter(getActivity());
        // configView may remove an entry from the model's own submenu list, so the model is
        // changed in place.
        configView(homeIconCompModel.getSubmenuList());

        LogUtils.debug("title==" + title);
    }

    public void configView(List<HomeIconCompModel.SubmenuListBean> homeIconList) {
        // 3022400 is only kept when the current job id is listed in the global flow-appeal setting
        String flow_appeal_globalSetting = BaseApplication.getInstance().flow_appeal_globalSetting;
        // isShow marks that the special entry was found, isHave that the current job id is allowed
        // to see it, and index is the position of the last match.
        boolean isShow = false;
        boolean isHave = false;
        int index = 0;
        for (int i = 0; i < homeIconList.size(); i++) {
            if (homeIconList.get(i).getModule_int() == 3022400) {
                // The global flag is reset to "0" whenever the entry appears and only raised to
                // "1" when the job id matches, so it reflects the latest render.
                BaseApplication.getInstance().flow_appeal_isContainer = "0";
                String[] appealSetting = flow_appeal_globalSetting.split(",");
                ArrayList<String> ar = new ArrayList<>(Arrays.asList(appealSetting));
                if (ar.contains(AppConfig.getJobId())) {
                    BaseApplication.getInstance().flow_appeal_isContainer = "1";
                    SharePreUtil.putString("User", BaseApplication.getGlobalContext(), "flow_appeal_Module_app_name", homeIconList.get(i).getModule_app_name());
                    isHave = true;
                }
                isShow = true;
                index = i;

            }
        }
        if (isShow) {
            if (!isHave) {
                // Only one entry is removed, at the last matching index; removal happens before
                // layout so positions captured below match the trimmed list.
                homeIconList.remove(index);
            }
        }


        int count = 4;
        mLl_comp_homeicon.removeAllViews();
        LinearLayout ll_all = null;
        for (int j = 0; j < homeIconList.size(); j++) {
            // A new row layout is started at items 0, 4, 8 and so on; for example 6 items give
            // rows holding 4 and 2 icons.
            if (j % count == 0) {
                ll_all = (LinearLayout) View.inflate(getComponentActivity(), R.layout.widget_linearlayout, null).findViewById(R.id.ll_widget);
            }
            View view = View.inflate(getComponentActivity(), R.layout.item_comp_home_icon, null);
            ImageView mIvItemCompHomeIconPic = view.findViewById(R.id.iv_item_comp_home_icon_pic);//图片
            TextView mTvItemCompHomeIconIconTitle = view.findViewById(R.id.tv_item_comp_homeicon_icon_title);//图片标题
            LinearLayout ll_item_comp_home_icon = view.findViewById(R.id.ll_item_comp_home_icon);//条目
            mIvItemCompHomeIconPic.setBackgroundResource(IconUtils.getIcon(homeIconList.get(j).getModule_int(), true, homeIconList.get(j).getCls(),homeIconList.get(j).getParent_module_int()));
            mTvItemCompHomeIconIconTitle.setText(homeIconList.get(j).getModule_app_name());
            // Each cell is a quarter of the screen width, so a short final row leaves empty space
            // rather than stretching.
            ll_item_comp_home_icon.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(getComponentActivity()) / 4, LinearLayout.LayoutParams.MATCH_PARENT));

            TextView msg_count = view.findViewById(R.id.msg_count_btm);
            String redCount = homeIconList.get(j).getRed_count();
            if (StringUtil.isNotEmpty(redCount) && !"0".equals(redCount)) {
                msg_count.setVisibility(View.VISIBLE);
                int oldNum = StringUtil.parseInt(redCount);
                String num = "" + oldNum;
                // Badge text examples: "150" shows "99+", "42" shows "42", and "5" is padded to "
                // 5 " so single digits keep a wider badge.
                if (oldNum > 99) {
                    num = "99+";
                }
                if (oldNum < 10) {
                    num =" "+num+" " ;
                }
                msg_count.setText(StringUtil.checkVal(num));
            } else {
                msg_count.setVisibility(View.GONE);
            }

            //绑定点击事件
            final int pos = j;
            ll_item_comp_home_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        Bundle arg = new Bundle();
                        int module_int = homeIconList.get(pos).getModule_int();
                        int parent_module_int = homeIconList.get(pos).getParent_module_int();
                        int template_id = homeIconList.get(pos).getTemplate_id();
                        // Items under parent 2010000 or 3080010 report the parent id as
                        // module_int, except the four listed module ids; for example module
                        // 3060100 under parent 2010000 keeps 3060100, while any other module there
                        // sends 2010000.
                        arg.putInt("module_int", (2010000 == parent_module_int || 3080010 == parent_module_int)
                                && !Arrays.asList("3060100", "3060300", "3187000", "3188000").contains((module_int + "")) ? parent_module_int : module_int);
                        arg.putInt("parent_module_int", parent_module_int);
                        arg.putInt("template_id", template_id);
                        arg.putString("parent_title", homeIconList.get(pos).getParent_module_app_name());
                        arg.putString("title", homeIconList.get(pos).getModule_app_name());
                        arg.putInt("class", homeIconList.get(pos).getCls());
                        mOnItemClickListener.onItemClick(v, pos, arg);
                    }
                    LogUtils.debug("module_int==" + homeIconList.get(pos).getModule_int());
                }
            });

            if (ll_all != null)
                ll_all.addView(view);
            // The row is attached to the container as soon as it is created; later items in the
            // same row are added to it afterwards and still appear in it.
            if (j % count == 0)
                mLl_comp_homeicon.addView(ll_all);
        }
    }

    /**
     * 设置view的高度适应
     */
    private boolean setFitHeight(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int count = adapter.getItemCount();
        int totalHeight = 0;
        if (count > 0) {
            // Only the first item is created, bound and measured at the RecyclerView's width, and
            // its height stands for every row.
            RecyclerView.ViewHolder vh = adapter.createViewHolder(recyclerView, adapter.getItemViewType(0));
            adapter.onBindViewHolder(vh, 0);
            vh.itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            vh.itemView.layout(0, 0, vh.itemView.getMeasuredWidth(), vh.itemView.getMeasuredHeight());
            vh.itemView.setDrawingCacheEnabled(true);
            vh.itemView.buildDrawingCache();
            totalHeight = vh.itemView.getMeasuredHeight();
        }

        // The height multiplier is (count % 4) + 1; for example 6 items give 6 % 4 = 2, so three
        // item heights, and 4 items give one item height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, totalHeight
                * (((count % 4) + 1) + 0));
        recyclerView.setLayoutParams(params);
        recyclerView.setNestedScrollingEnabled(false);
        isOpen = true;
        return true;
    }


    /**
     * 事件处理
     */
    private void configEvent() {
        // Adapter clicks are forwarded unchanged to the outer listener, so the same callback
        // serves both click paths.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Bundle arg) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position, arg);
                }
            }
        });
    }


    /**
     * 设置条目点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
