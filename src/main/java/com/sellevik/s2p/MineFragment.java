/*
 * Shows the signed-in user's name, post, company and head picture from AppConfig, plus a fixed
 * five-item menu that routes to other screens. prepareFragment binds the views and builds the menu
 * once. refreshFragment rereads AppConfig on every resume, so values changed elsewhere show on
 * return.
 */
package com.sellevik.s2p;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.sellevik.p2psbase.adapter.MineItemAdapter;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.model.MineItemModel;
import com.sellevik.p2psmine.activity.MineChildPageContainerActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主页"我的"标签：当前用户、岗位、公司，以及进入 p2psmine 各页面（个人信息、设置、关于）、
 * 切换岗位和问题反馈的菜单。
 */
public class MineFragment extends BaseFragment {

    private QMUIRadiusImageView mIvHead;
    private TextView mTvName;
    private TextView mTvQuarter;
    private TextView mTvCompany;
    /**
     * Menu entries in display order; the click listener looks up the title here by adapter
     * position.
     */
    private final List<MineItemModel> mItems = new ArrayList<>();

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_home_mine;
    }

    @Override
    public void prepareFragment() {
        mIvHead = f(mView, R.id.qmiv_home_mine_head);
        mTvName = f(mView, R.id.tv_home_mine_name);
        mTvQuarter = f(mView, R.id.tv_home_mine_quarter);
        mTvCompany = f(mView, R.id.tv_home_mine_company);
        RecyclerView menu = f(mView, R.id.rcl_home_mine_menu);

        // The order here is the menu order. A new item also needs a branch in mOnItemClickListener
        // keyed on its title id.
        mItems.add(new MineItemModel(R.string.start_icon_user_info, R.string.start_mine_user_info, "", false, true));
        mItems.add(new MineItemModel(R.string.start_icon_switch_quarter, R.string.start_mine_switch_quarter, "", false, true));
        mItems.add(new MineItemModel(R.string.start_icon_question, R.string.start_mine_question, "", false, true));
        mItems.add(new MineItemModel(R.string.icon_setting, R.string.start_mine_setting, "", false, true));
        mItems.add(new MineItemModel(R.string.start_icon_about, R.string.start_mine_about, "", false, true));
        MineItemAdapter adapter = new MineItemAdapter(getActivity());
        adapter.bindData(mItems);
        // mOnItemClickListener is set by a field initializer, so it already exists here even
        // though it is declared later.
        adapter.setOnItemClickListener(mOnItemClickListener);
        menu.setLayoutManager(new LinearLayoutManager(getActivity()));
        menu.setAdapter(adapter);
    }

    /**
     * Items are told apart by their title string id.
     */
    private final OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, Bundle bundle) {
            // Matching on title ids rather than positions keeps the branches right if items are
            // reordered; an unmatched title does nothing.
            int title = mItems.get(position).getTitle();
            Bundle data = new Bundle();
            if (title == R.string.start_mine_user_info) {
                data.putString("quarter_id", AppConfig.getQuarterId());
                navigateTo("/p2psmine/activity/userinfo", data);
            } else if (title == R.string.start_mine_switch_quarter) {
                data.putString(BaseConstants.FROM, "mine");
                data.putString(BaseConstants.TJ.FROM, "mine");
                navigateTo("/p2psapp/activity/login/quarterswitch", data);
            } else if (title == R.string.start_mine_question) {
                navigateTo("/p2psapp/activity/question/QuestionPage");
            } else if (title == R.string.start_mine_setting) {
                // Settings and about open the same container activity; the index picks the child
                // page.
                data.putInt("index", MineChildPageContainerActivity.SETTING);
                navigateTo("/p2psmine/activity/minechildpagecontainer", data);
            } else if (title == R.string.start_mine_about) {
                data.putInt("index", MineChildPageContainerActivity.ABOUT);
                navigateTo("/p2psmine/activity/minechildpagecontainer", data);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        refreshFragment();
    }

    /**
     * Shows the stored user and post; they change after a post switch or a new head picture.
     */
    @Override
    public void refreshFragment() {
        // Until prepareFragment has bound the views there is nothing to fill, so an earlier call
        // from onResume or refreshFragment(Map) just returns.
        if (mTvName == null) {
            return;
        }
        mTvName.setText(AppConfig.getRealname());
        String department = AppConfig.getDepartmentName();
        String quarter = AppConfig.getQuarterName();
        // With department Sales and post Manager the line reads "Sales Manager"; with an empty
        // department it reads only "Manager".
        mTvQuarter.setText(StringUtil.isNotEmpty(department) ? department + " " + quarter : quarter);
        mTvCompany.setText(AppConfig.getCompanyName());
        int gender = AppConfig.getGender();
        // A gender of 1 picks one drawable for both placeholder and error, and any other value
        // picks the other.
        Glide.with(this).load(AppConfig.getUserHeadPic())
                .placeholder(gender == 1 ? R.drawable.img_head_woman_big : R.drawable.img_head_woman_big_79)
                .error(gender == 1 ? R.drawable.img_head_woman_big : R.drawable.img_head_woman_big_79)
                .into(mIvHead);
    }

    @Override
    public void refreshFragment(Map<String, Object> map) {
        // The map is ignored; every refresh rereads AppConfig.
        refreshFragment();
    }
}
