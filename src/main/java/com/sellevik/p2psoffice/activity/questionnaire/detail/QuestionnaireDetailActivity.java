/*
 * Shows one questionnaire's detail as a tab strip over a view pager, choosing which pages appear
 * from the launch extras. prepareActivity first finds the views. It then reads the extras into
 * fields, sets the toolbar, and builds the tab titles and the matching page fragments. Every
 * candidate fragment receives the same parameters from getRefreshData, though only some are placed
 * in the pager. The toolbar's right-hand action, labelled only for outside questionnaires, is
 * forwarded to the basic-info fragment.
 */
package com.sellevik.p2psoffice.activity.questionnaire.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.adapter.LazyFragmentPagerAdapter;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.widget.InitViewPager;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.fragment.onlineQuestion.detail.OnlineQuestionDetailDataFragment;
import com.sellevik.p2psoffice.fragment.onlineQuestion.detail.OnlineQuestionDetailStatisticsFragment;
import com.sellevik.p2psoffice.fragment.questionnaire.detail.QuestionnaireDetailBaseFragment;
import com.sellevik.p2psoffice.fragment.questionnaire.detail.QuestionnaireDetailDataFragment;
import com.sellevik.p2psoffice.fragment.questionnaire.detail.QuestionnaireDetailStatisticsFragment;
import com.sellevik.p2psoffice.fragment.questionnaire.detail.QuestionnaireSignDetailFragment;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;

@Route(path = "/p2psoffice/activity/questionnaire/QuestionnaireDetail")
public class QuestionnaireDetailActivity extends BaseActivity {
    private InitViewPager mVp_office_questionnaire;

    private TabLayout mTb_detail;
    private View mEmpty_view;
    private ImageView mIvEmpty;
    private TextView mTvEmptyTips;
    private TextView mTvEmptyBtn;
    private String questionnaire_type;
    private String activity_id;
    private String is_write;
    private String is_outside = "0";
    private String cls = "";
    private String questionnaire_id = "";
    private String questionnaire_scene = "";
    private String template_id;

    private LinearLayout mLl_base_top_bg;
    private QuestionnaireDetailBaseFragment detailBaseFragment;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_questionnaire_detail;
    }


    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true, false);
        // findView must run first, because initData puts the toolbar into mLl_base_top_bg and
        // configView fills mTb_detail and mVp_office_questionnaire, all of which are looked up
        // here.
        findView();
        initData();
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);

        mTb_detail = f(R.id.tb_office_question_detail);
        mVp_office_questionnaire = f(R.id.vp_office_questionnaire);
        mEmpty_view = f(R.id.empty_view);
        initEmptyView();

    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            String title = bundle.getString("title");
            questionnaire_type = bundle.getString("questionnaire_type", "");

            activity_id = bundle.getString("activity_id", "");
            // is_write defaults to "1", so the sign-detail tab appears only when the caller passes
            // "0" explicitly.
            is_write = bundle.getString("is_write", "1");
            is_outside = bundle.getString("is_outside", "0");
            // These one-argument reads return null when the key is absent, which replaces the
            // field's empty-string default. The extra is read from the key "class", while the
            // field and the fragment parameter are named cls.
            cls = bundle.getString("class");
            questionnaire_id = bundle.getString("questionnaire_id");

            questionnaire_scene = bundle.getString("questionnaire_scene");
            // The template id arrives under the key "id" and is passed on to the fragments under
            // that same key.
            template_id = bundle.getString("id", "");


            // The right-hand toolbar label is "分享" only when is_outside is "1"; otherwise it is
            // empty.
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, "1".equals(is_outside) ? "分享" : "", "", mLl_base_top_bg);
        }

        // configView runs even when there are no extras; questionnaire_type is then null, so the
        // three-tab else branch is used.
        configView();
    }


    private void initEmptyView() {
        mIvEmpty = f(R.id.iv_comp_empty);
        mTvEmptyTips = f(R.id.tv_comp_empty_tips);
        mTvEmptyBtn = f(R.id.tv_comp_empty_btn);
        Glide.with(mContext).load(R.drawable.img_default_no_data).into(mIvEmpty);
        //没数据不显示按钮
        mTvEmptyBtn.setVisibility(View.GONE);
        //修改文本
        mTvEmptyTips.setText(R.string.no_data);
    }


    /**
     * questionnaire_type 为 2 时不显示基本信息，is_write 为 0 时追加签到明细；
     * 其它类型显示基本信息、统计结果、数据收集
     */
    private void configView() {


        // This title list and the fragment list in configViewpager are built from the same
        // conditions. They must stay the same length and order, since title i labels fragment i.
        ArrayList<Integer> tabIndicatorList = new ArrayList<>();


        if("2".equals(questionnaire_type)){
            tabIndicatorList.add(R.string.data_statistics);
            tabIndicatorList.add(R.string.data_collection);

            if ("0".equals(is_write)){
                tabIndicatorList.add(R.string.sign_detail);
            }
        }else {
            tabIndicatorList.add(R.string.base_info);
            tabIndicatorList.add(R.string.data_statistics);
            tabIndicatorList.add(R.string.data_collection);
        }
        configTabLayout(tabIndicatorList);
        configViewpager(tabIndicatorList);
    }


    private void configViewpager(ArrayList<Integer> tabIndicatorList) {

        final ArrayList<Fragment> fragmentList = new ArrayList<Fragment>(); // 将要分页显示的页面装入数组中
        detailBaseFragment = new QuestionnaireDetailBaseFragment();
        // Each fragment gets its own new map from getRefreshData. detailBaseFragment is created
        // even when it is left out of the pager, so the toolbar handler always has an instance to
        // call.
        detailBaseFragment.refreshFragment(getRefreshData());

        final QuestionnaireDetailStatisticsFragment statisticsFragment = new QuestionnaireDetailStatisticsFragment();
        statisticsFragment.refreshFragment(getRefreshData());

        final OnlineQuestionDetailStatisticsFragment onlineQuestionDetailStatisticsFragment = new OnlineQuestionDetailStatisticsFragment();
        onlineQuestionDetailStatisticsFragment.refreshFragment(getRefreshData());

        final QuestionnaireDetailDataFragment questionnaireDetailDataFragment = new QuestionnaireDetailDataFragment();
        questionnaireDetailDataFragment.refreshFragment(getRefreshData());

        final OnlineQuestionDetailDataFragment onlineQuestionDetailDataFragment = new OnlineQuestionDetailDataFragment();
        onlineQuestionDetailDataFragment.refreshFragment(getRefreshData());

        final QuestionnaireSignDetailFragment questionnaireSignDetailFragment = new QuestionnaireSignDetailFragment();
        questionnaireSignDetailFragment.refreshFragment(getRefreshData());



        // Example: type "1" with is_outside "1" yields basic info, online statistics and online
        // data. Type "2" with is_write "0" yields statistics, data collection and sign detail.
        // Only the non-"2" branch switches to the online fragments by is_outside, and the tab
        // titles stay the same either way.
        if("2".equals(questionnaire_type)){
            fragmentList.add(statisticsFragment);//统计结果
            fragmentList.add(questionnaireDetailDataFragment);//数据收集
            if ("0".equals(is_write)){
                fragmentList.add(questionnaireSignDetailFragment);//签到明细
            }
        }else {
            fragmentList.add(detailBaseFragment);//基本信息
            if ("1".equals(is_outside)) {
                fragmentList.add(onlineQuestionDetailStatisticsFragment);//统计结果
                fragmentList.add(onlineQuestionDetailDataFragment);//数据收集
            } else {
                fragmentList.add(statisticsFragment);//统计结果
                fragmentList.add(questionnaireDetailDataFragment);//数据收集
            }

        }


        // 将标题列表转换成数组
        Integer[] tabTitles = new Integer[tabIndicatorList.size()];
        // Copies the titles in order into the array form the pager adapter takes.
        for (int i = 0, j = tabIndicatorList.size(); i < j; i++) {
            tabTitles[i] = tabIndicatorList.get(i);
        }
        // The adapter pairs fragmentList and tabTitles by index, so a mismatch in their order
        // mislabels the pages.
        LazyFragmentPagerAdapter mFgAdapter = new LazyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles);
        mVp_office_questionnaire.setAdapter(mFgAdapter);

    }

    /**
     * Builds a new map from the values read in initData. A field that was never set, as when there
     * is no bundle, appears here as a null value. Fields with defaults keep them: is_outside is
     * "0", and questionnaire_scene is "".
     */
    private HashMap<String, Object> getRefreshData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("questionnaire_type", questionnaire_type);
        params.put("id", template_id);
        params.put("activity_id", activity_id);
        params.put("is_write", is_write);
        params.put("is_outside", is_outside);
        params.put("cls", cls);
        params.put("questionnaire_scene", questionnaire_scene);
        params.put("questionnaire_id", questionnaire_id);
        return params;
    }


    /**
     * 设置Tablayout
     */
    protected void configTabLayout(ArrayList<Integer> tabIndicatorList) {
        for (int i = 0; i < tabIndicatorList.size(); i++) {
            mTb_detail.addTab(mTb_detail.newTab().setText(getString(tabIndicatorList.get(i))));
        }
        // Scrollable mode applies only past four tabs. The lists built in configView hold two or
        // three titles, so they use the tab strip's default mode.
        if (tabIndicatorList.size() > 4) {
            mTb_detail.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        int textColorNormal = ResUtils.getColor(R.color.base_text_dark_grey_color);
        int textColorSelected = ResUtils.getColor(R.color.icon_base_color);

        mTb_detail.setTabTextColors(textColorNormal, textColorSelected);
        mTb_detail.setSelectedTabIndicatorColor(ResUtils.getColor(R.color.icon_base_color));
        // Links the tab strip to the pager so that tapping a tab and swiping pages stay in step.
        mTb_detail.setupWithViewPager(mVp_office_questionnaire);
        mTb_detail.setTabIndicatorFullWidth(false);
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // detailBaseFragment is assigned in configViewpager, which prepareActivity runs during
        // setup, so it is non-null here. When questionnaire_type is "2", it is not one of the
        // pager's pages.
        detailBaseFragment.onToolbarRightClickListener();
    }


}
