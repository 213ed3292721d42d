/*
 * Shows one approval step as one row: a role title, a count line, and a row of head-and-name
 * tiles. Preset people from quarterInfoList come first. Then, in mode "1" for the step matching
 * approval_step_id, the people picked in selectQuarterMap follow. Scene "4" steps also get an add
 * tile whose listener opens the selection screen. The parent adapter creates one instance per bind
 * and calls setRefresh before the four-argument bindData.
 */
package com.sellevik.p2pscrm.activity.oa.create.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CreateOAFlowApprovalItemAdapter extends BaseAdapter2 {


    /**
     * Intentionally empty. The add tile has its own listener.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {

    }

    BaseActivity mBaseActivity;

    public CreateOAFlowApprovalItemAdapter(Context context) {
        super(context);

        // The context must be a BaseActivity, or this cast throws. The click listener uses it to
        // navigate.
        mBaseActivity = (BaseActivity) context;

    }

    /**
     * realStep, selectQuarterMap and position are package-visible because the click listener reads
     * them.
     */
    Map<String, Object> realStep = new HashMap<>();

    @Override
    public <T> T bindData(T dataList) {
        realStep = (Map<String, Object>) dataList;

        notifyDataChanged();
        return null;
    }

    private String refresh = "1";

    public void setRefresh(String refresh) {
        this.refresh = refresh;
    }

    Map<String, Object> selectQuarterMap = new HashMap<>();
    private String approval_step_id = "";
    String position = "";

    /**
     * selectQuarterMap is the parent's per-step map from quarter_id to person. position is the
     * step's child position as a string, which the click listener puts into its bundle.
     */
    public <T> T bindData(T dataList, Map<String, Object> selectQuarterMap, String approval_step_id, String position) {
        realStep = (Map<String, Object>) dataList;
        this.selectQuarterMap = selectQuarterMap;
        this.approval_step_id = approval_step_id;
        this.position = position;

        notifyDataChanged();
        return null;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // Shows one row when a step is bound, otherwise none.
        return realStep == null ? 0 : 1;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_item_create_oa_flow_approval;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        LinearLayout mLl_item_approval_member;

        ArrayList<Map<String, Object>> quarterInfoList = JsonUtils.getArray(realStep, "quarterInfoList");


        String relation = StringUtil.checkVal(realStep.get("relation") + "");

        String type = StringUtil.checkVal(realStep.get("type") + "");


        String numStr = "";
        // Relation "1" and "2" count preset people only. For any other relation in mode "1", picks
        // are added: for example, 2 preset plus 1 picked gives "3人审批". Mode "2" counts only
        // quarterInfoList.
        switch (relation) {
            case "1":
                //会签
                numStr = quarterInfoList.size() + "人会签";
                break;
            case "2":
                //或签
                numStr = quarterInfoList.size() + "人或签";

                break;
            default:
                String bb = ("2".equals(refresh) ? quarterInfoList.size() : quarterInfoList.size() + selectQuarterMap.size()) + "";
                numStr = bb + "人审批";
                break;
        }


        String titleStr;
        switch (type) {
            case "approver":
                titleStr = "审批人";
                break;
            case "notifier":
                // Replaces the count from the relation switch. For example, 1 preset plus 2 picked
                // in mode "1" gives "抄送3人".
                String cc = ("2".equals(refresh) ? quarterInfoList.size() : quarterInfoList.size() + selectQuarterMap.size()) + "";

                numStr = "抄送" + cc + "人";

                titleStr = "抄送人";
                break;
            default:
                titleStr = "审批人";
                break;
        }

        holder.setText(R.id.ictv_item_approval_title, titleStr);
        holder.setText(R.id.tv_item_approval_num, numStr);
        mLl_item_approval_member = holder.get(R.id.ll_item_approval_member);
        // The holder can be reused, so old tiles are removed before new ones are added.
        mLl_item_approval_member.removeAllViews();


        String stepId = realStep.get("approval_step_id") + "";

        //审批人
        String approval_scene = StringUtil.checkVal(realStep.get("approval_scene") + "");
        View mHeadimgname;

        QMUIRadiusImageView mIv_item_user_head_img;
        TextView mTv_item_username;

        for (int i = 0; i < quarterInfoList.size(); i++) {

            Map<String, Object> item = quarterInfoList.get(i);
            mHeadimgname = View.inflate(mContext, R.layout.head_img_name, null);
            mIv_item_user_head_img = mHeadimgname.findViewById(R.id.iv_item_user_head_img);
            mTv_item_username = mHeadimgname.findViewById(R.id.tv_item_username);
            String head_pic = item.get("head_pic") + "";
            // When head_pic is not a URL, the tile falls back to the gender icon. Glide uses that
            // same icon as its placeholder and error image.
            if (StringUtil.isUrl(head_pic)) {
                Glide.with(mContext).load(head_pic).placeholder(IconUtils.getGenderIcon(item.get("gender") + "")).error(IconUtils.getGenderIcon(item.get("gender") + "")).into(mIv_item_user_head_img);

            } else {
                mIv_item_user_head_img.setImageResource(IconUtils.getGenderIcon(item.get("gender") + ""));
            }

            mTv_item_username.setText(item.get("realname") + "");

            mLl_item_approval_member.addView(mHeadimgname);
        }

        // Picks are drawn only for the step whose id matches approval_step_id, and only in mode
        // "1".
        if (selectQuarterMap != null && stepId.equals(approval_step_id + "") && "1".equals(refresh)) {

            for (String key : selectQuarterMap.keySet()) {
                Map<String, Object> map = (Map<String, Object>) selectQuarterMap.get(key);

                mHeadimgname = View.inflate(mContext, R.layout.head_img_name, null);
                mIv_item_user_head_img = mHeadimgname.findViewById(R.id.iv_item_user_head_img);
                mTv_item_username = mHeadimgname.findViewById(R.id.tv_item_username);

                String head_pic = map.get("head_pic") + "";
                String gender = map.get("gender") + "";
                // gender may arrive as a number string such as "1.0". Removing ".0" turns it into
                // "1" before the comparison.
                if (gender.contains(".0")) {
                    gender = gender.replace(".0", "");
                }
                if (StringUtil.isUrl(head_pic)) {
                    // Gender "1" selects one drawable, and any other value selects the other.
                    Glide.with(mContext).load(head_pic).placeholder(gender.equals("1") ? R.drawable.img_head_woman_big : R.drawable.img_head_woman_big_79).error(gender.equals("1") ? R.drawable.img_head_woman_big : R.drawable.img_head_woman_big_79).into(mIv_item_user_head_img);
                } else {
                    mIv_item_user_head_img.setImageResource(gender.equals("1") ? R.drawable.img_head_woman_big : R.drawable.img_head_woman_big_79);
                }


                mTv_item_username.setText(map.get("realname") + "");
                mLl_item_approval_member.addView(mHeadimgname);
            }

        }


        // Only scene "4" steps get the trailing add tile.
        if ("4".equals(approval_scene)) {

            View mHeadimgname2 = View.inflate(mContext, R.layout.head_img_name, null);
            QMUIRadiusImageView mIv_item_user_head_img2 = mHeadimgname2.findViewById(R.id.iv_item_user_head_img);

            mIv_item_user_head_img2.setImageResource(R.drawable.button_add_to);

            // The listener captures the title and step id as they are at bind time.
            mHeadimgname2.setOnClickListener(new CreateOAFlowApprovalItemAdapter$1(this, titleStr, stepId));

            mLl_item_approval_member.addView(mHeadimgname2);
            //选择人大于3人

            if (selectQuarterMap != null && (selectQuarterMap.size() + quarterInfoList.size()) > 3) {

                View mHeadimgname3 = View.inflate(mContext, R.layout.head_img_name, null);

                mLl_item_approval_member.addView(mHeadimgname3);
            }
        }

    }
}
