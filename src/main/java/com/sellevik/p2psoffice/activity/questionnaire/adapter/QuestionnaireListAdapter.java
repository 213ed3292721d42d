/*
 * Renders a flat list of questionnaire rows, each a Map of server fields, into a grouped-adapter
 * child layout, and handles each row's share and open clicks. bindData(data, is_outside) replaces
 * the list and the outside flag, then refreshes. onBindChildViewHolder reads name, status,
 * questionnaire_object and count from each map to fill the text and icons. The outside flag is
 * shared by every row; it picks the label icon and decides how the share link is built. The share
 * popup opens on the hosting activity captured at construction.
 */
package com.sellevik.p2psoffice.activity.questionnaire.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.click.AvoidRepeatClick;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.activity.questionnaire.BaseQuestionnaireActivity;
import com.sellevik.p2pscomp.utils.PopWindowUtils;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class QuestionnaireListAdapter extends BaseAdapter2 {
    private ArrayList<Map<String, Object>> templatePages = new ArrayList<>();
    OnItemClickListener2 listener;
    String is_outside = "0";
    BaseQuestionnaireActivity mActivity ;

    public QuestionnaireListAdapter(Context context) {
        super(context);
        // The cast requires the adapter to be built with a BaseQuestionnaireActivity as context,
        // otherwise construction throws ClassCastException; this activity is later handed to the
        // share popup.
        mActivity=(BaseQuestionnaireActivity) context;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        this.listener = onItemClickListener;
    }

    /**
     * Expects data to be an ArrayList of Maps; any other type fails at the cast. A null list is
     * accepted, because getChildrenCount then reports zero. Always returns null.
     */
    public <T> T bindData(T data, String is_outside) {

        templatePages = (ArrayList<Map<String, Object>>) data;
        this.is_outside = is_outside;
        notifyDataChanged();
        return null;
    }

    @Override
    public <T> T bindData(T data) {
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group reports the same count, the whole list size, and child positions index
        // straight into templatePages.
        return templatePages == null ? 0 : templatePages.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_questionnaire_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        final Map map = templatePages.get(childPosition);

        LinearLayout llItem = holder.get(R.id.ll_office_item_list);
        final IconTextView icon = holder.get(R.id.ictv_office_item_question_icon);
        IconTextView ictvTitle = holder.get(R.id.ictv_office_item_question_title);
        IconTextView ictvQuestion1 = holder.get(R.id.ictv_office_item_question);
        IconTextView ictvQuestion2 = holder.get(R.id.ictv_office_item_question1);
        ImageView iv_status = holder.get(R.id.iv_file_status);
        ImageView iv_share = holder.get(R.id.iv_share);

        // Concatenating with an empty string turns a missing key into the text "null" instead of
        // throwing, so the comparisons below fall through to their else branches.
        String name = map.get("name") + "";
        String status = map.get("status") + "";
        String questionnaire_object = map.get("questionnaire_object") + "";
        ictvQuestion2.setVisibility(View.VISIBLE);

        if ("1".equals(is_outside)) {
            icon.setBackgroundResource(R.drawable.icon_label_cloud_visit);
        } else {
            icon.setBackgroundResource(R.drawable.icon_label_questionnaire);
        }

        ictvTitle.setTextLeft(StringUtil.checkVal(name + ""));

        // Only questionnaire_object "2" is labelled external; any other value, including a missing
        // key, reads as internal.
        ictvQuestion1.setTextLeft(("2".equals(questionnaire_object) ? "问卷对象：外部人员" : "问卷对象：内部人员"));
        ictvQuestion2.setTextLeft("问卷收集数：" + StringUtil.checkVal(map.get("count") + ""));

        //状态：1-正常，2-已截止
        iv_status.setBackgroundResource(("1".equals(status) ? R.drawable.icon_label_collect : R.drawable.icon_label_stop_it));


        // Sharing is hidden for closed questionnaires and internal ones; for example, status "1"
        // with object "2" shows the button. INVISIBLE, unlike GONE, keeps the button's space in
        // the row.
        if (("2".equals(status)) || ("1".equals(questionnaire_object))) {  //2-已截止  1-内部问卷
            iv_share.setVisibility(View.INVISIBLE);
        } else {
            iv_share.setVisibility(View.VISIBLE);
        }


        iv_share.setOnClickListener(new View.OnClickListener() {

            @Override
            @AvoidRepeatClick
            public void onClick(View view) {

                String url = "";
                String pic_url = "";
                String subject = "";
                String description = "";

                // Outside questionnaires share a link built from the company base URL, the company
                // id and the row's questionnaire_id and cls, with the row name as subject. Other
                // questionnaires share the row's qr_code value, with preview_url as the picture
                // and an empty subject.
                if ("1".equals(is_outside)) {
                    subject = JsonUtils.getMapStr(map, "name");
                    description = JsonUtils.getMapStr(map, "url");
                    url = AppConfig.getCompanyUrl() + "/api/website/yht/getQuestionnaire?company_id=" + AppConfig.getCompanyId() + "&" +
                            "questionnaire_id=" + JsonUtils.getMapStr(map, "questionnaire_id") + "&cls=" + JsonUtils.getMapStr(map, "cls");
                } else {
                    pic_url = JsonUtils.getMapStr(map, "preview_url");
                    description = JsonUtils.getMapStr(map, "url");
                    url = map.get("qr_code") + "";
                }

                // 分享
                PopWindowUtils.showShare(mActivity,url, pic_url, description, "1", is_outside, subject);

            }
        });


        llItem.setOnClickListener(new View.OnClickListener() {

            @Override
            @AvoidRepeatClick
            public void onClick(View view) {
                // Forwards the bound position and its map to the listener; clicks made before a
                // listener is set are dropped.
                if (listener != null) listener.onItemClick(view, childPosition, map);

            }
        });


    }
}
