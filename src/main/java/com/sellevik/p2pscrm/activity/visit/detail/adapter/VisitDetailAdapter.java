/*
 * Shows a visit's template fields read-only, one row per field map, in a single group, with an
 * optional header above them. The numeric "type" of each field map picks the row layout in
 * createViewByType and the binder in onBindChildViewHolder, so both switches must stay in step.
 * Binders read the display value from BaseConstants.USRVAL and structured data from
 * BaseConstants.USRVAL_ID or a nested "fieldMap". Visit-wide flags come from the shared visit map:
 * progress, sign and report data. updateVisitDetail must supply the list before rows are counted
 * or bound. Type 27 rows nest a second instance of this adapter.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.JsonObject;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psbase.utils.ScreenUtil;
import com.sellevik.p2psbase.utils.SystemUtil;
import com.sellevik.p2pscomp.adapter.CurrentFormAdapter;
import com.sellevik.p2pscomp.adapter.adapter.PhotoSelectWidgetAdapter;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.adapter.ListFileAdapter;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.edittext.SensitiveEditText;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 拜访详情模板字段的只读展示适配器，按字段类型选择布局并绑定数据。
 */
public class VisitDetailAdapter extends BaseAdapter {
    /**
     * Visit-wide detail map shared by the header and several binders, which read keys such as
     * "progress", "reportRow", "purpose_list" and "cls" from it. Type 27 rows also pass it to the
     * nested adapters they create.
     */
    protected Map<String, Object> mVisitDetailMap;
    /**
     * The constructor's Context cast to BaseActivity, so a context of any other class throws
     * ClassCastException there. It is used for navigation, permission checks, layout managers and
     * nested adapters.
     */
    BaseActivity mVisitDetailActivity;
    /**
     * Read by the type 28 binder, whose row stays visible only when this equals "1". It is null
     * until setCls is called.
     */
    String cls;
    /**
     * Screen mode passed to the constructor. Only 1 fills the header. Modes 2, 3 and 4 never show
     * a header, and mode 4 turns several field titles black.
     */
    int visit_activity_type = 1;

    /**
     * Also picks the key name kept in detail_id: modes 1 and 4 give "id" and every other mode
     * gives "activity_id". For example, mode 2 gives "activity_id".
     */
    public VisitDetailAdapter(Context context, Map<String, Object> visitDetailMap, int type) {
        super(context);
        mVisitDetailActivity = (BaseActivity) context;
        mVisitDetailMap = visitDetailMap;
        visit_activity_type = type;
        if (type == 1 || type == 4) {
            detail_id = "id";
        } else {
            detail_id = "activity_id";
        }
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * Keeps the listener in this class's own field rather than passing it to the base class
     * setter.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    String detail_id;

    /**
     * Row data: the field map at index childPosition backs child row childPosition, because there
     * is only one group. The list passed to updateVisitDetail is stored as is, so
     * getChildrenCount's appended purpose row also lands in the caller's list.
     */
    private ArrayList<Map<String, Object>> mTemplateFieldMap;

    /**
     * Only swaps the list and does not refresh, so callers must notify afterwards, as
     * custom_type27 does. It does not reset is_purpose_added, so a later list never gets the
     * purpose row appended.
     */
    public void updateVisitDetail(ArrayList<Map<String, Object>> fields) {
        mTemplateFieldMap = fields;
    }


    /**
     * Header title view from the most recent header bind. It is only set in mode 1.
     */
    private TextView mTemplate_title;


    /**
     * All fields sit in one group, so binders ignore groupPosition and index mTemplateFieldMap by
     * childPosition alone.
     */
    @Override
    public int getGroupCount() {
        return 1;
    }

    /**
     * Header switch checked by hasHeader. "0", the default, allows a header. Nested type 27
     * adapters set "27", so they never show one.
     */
    private String fromType = "0";

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    /**
     * -1 means keep the layout's own gravity. Any other value is applied to the value text views
     * in most binders.
     */
    private int gravity = -1;

    public void setValGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Mode 2, 3 or 4 always returns false. Otherwise the header shows only for fromType "0". For
     * example, a mode 1 adapter with fromType "27" has no header.
     */
    @Override
    public boolean hasHeader(int groupPositon) {
        if (visit_activity_type == 2 || visit_activity_type == 3 || visit_activity_type == 4) {
            return false;
        }
        if ("0".equals(fromType)) {
            return true;
        }
        return false;
    }


    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_crm_visit_header;
    }

    /**
     * Makes sure the purpose row is appended to mTemplateFieldMap at most once per adapter
     * instance, even though getChildrenCount runs on every layout pass.
     */
    boolean is_purpose_added = false;

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counting has a side effect. When the visit map's "has_task_purpose" is "1" and a list is
        // present, a synthetic field of type "10003" is appended once, valued with
        // "purpose_count_text". It goes through the detail_type_0 layout and
        // childViewHolderForType10003. For example, 5 fields give a count of 6.
        if ("1".equals(JsonUtils.getMapStr(mVisitDetailMap, "has_task_purpose"))
                && mTemplateFieldMap != null
                && !is_purpose_added) {
            // 追加“目的与达成”字段，只追加一次
            Map<String, Object> purposeField = new LinkedHashMap<>();
            purposeField.put("type", "10003");
            purposeField.put("title", "目的与达成");
            purposeField.put(BaseConstants.USRVAL, JsonUtils.getMapStr(mVisitDetailMap, "purpose_count_text"));
            mTemplateFieldMap.add(purposeField);
            is_purpose_added = true;
        }


        // A list that was never set yields zero rows, so no binder runs before updateVisitDetail.
        return mTemplateFieldMap == null ? 0 : mTemplateFieldMap.size();
    }


    @Override
    public void onBindHeaderViewHolder(BaseViewHolder baseViewHolder, int groupPosition) {
        // Only mode 1 fills the header below. Other modes keep whatever the inflated header layout
        // shows.
        super.onBindHeaderViewHolder(baseViewHolder, groupPosition);
        if (visit_activity_type == 1) {
            mTemplate_title = baseViewHolder.get(R.id.tv_crm_template_title);
            ImageView iv_crm_visit_progress = baseViewHolder.get(R.id.iv_crm_visit_progress);
            RelativeLayout rl_crm_visit_template_title = baseViewHolder.get(R.id.rl_crm_visit_template_title);
            // Hides the arrow, keeps the sign icon only when "is_fill_sign" is "1", and sets the
            // progress icon from progress.progress_type.
            baseViewHolder.setVisible(R.id.ictv_crm_template_title_arrow, View.GONE);
            Map progressMap = JsonUtils.getMap(mVisitDetailMap, "progress");
            String is_fill_sign = JsonUtils.getMapStr(mVisitDetailMap, "is_fill_sign");
            if ("1".equals(is_fill_sign)) {
                baseViewHolder.setVisible(R.id.icon_sign, View.VISIBLE);
            } else {
                baseViewHolder.setVisible(R.id.icon_sign, View.GONE);
            }
            IconUtils.setActivityProgressTypeDetail(iv_crm_visit_progress, ""
                    + JsonUtils.getMapStr(progressMap, "progress_type"));
            // String.valueOf on a missing "real_visit_date" gives the text "null", which is then
            // shown as the title.
            String txt = "" + String.valueOf(mVisitDetailMap.get("real_visit_date"));
            mTemplate_title.setText(txt);

        }

    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // The field's "type" is turned to text and parsed. The resulting number chooses both the
        // layout and the binder. Types missing from the two switches fall to the default layout
        // and the type 1 binder.
        return StringUtil.parseInt("" + mTemplateFieldMap.get(childPosition).get("type"));
    }

    @Override
    public int getChildLayout(int viewType) {
        return createViewByType(viewType);
    }

    /**
     * Maps a field type to a row layout. Most types share item_create_file_detail_type_0. Types 17
     * and 104 share the sign layout, 19 and 34 the expandable list layout, and 9 and 10 the
     * recycler layout. Types 22 and 23 use a bare container that addType fills. Unknown types get
     * detail_type_0.
     */
    private static int createViewByType(int type) {
        int layout;
        switch (type) {

            case 30:
                // 定制：业务审批的费用详情
                layout = R.layout.item_create_file_detail_type_0;
                break;
            case 19:// 选择医生
                layout = R.layout.item_create_file_type_19;
                break;
            case 17:// 关联签到
                layout = R.layout.item_create_file_type_17;
                break;
            case 18:// 商机产品
                layout = R.layout.item_create_file_detail_type_0;
                break;
            case 104:// 签到
                layout = R.layout.item_create_file_type_17;
                break;
            case 24:
            case 25:
            case 26:
                // Of the three grouped cases, 24 and 25 both get the type_25 layout and 26 gets
                // the type_26 layout.
                if (type == 24 || type == 25) {
                    layout = R.layout.item_create_file_type_25;
                } else {
                    layout = R.layout.item_create_file_type_26;
                }
                break;
            case 16:// 关联联系人
                layout = R.layout.item_create_file_detail_type_0;
                break;
            case 20:
                layout = R.layout.item_create_file_detail_type_0;
                break;
            case 10:// 文件
            case 9:// 图片
                layout = R.layout.item_create_file_type_9;
                break;
            case 37:   //   医代日总结
            case 36:   //   走访小结
                layout = R.layout.item_create_file_detail_type_0;
                break;
            case 3:// 多文本输入
            case 4:// 单文本输入
                layout = R.layout.item_create_file_detail_type_3;
                break;
            case 5:
                layout = R.layout.item_create_file_detail_type_0;
                break;
            case 6:// 时间选择
                layout = R.layout.item_create_file_detail_type_0;
                break;
            case 7:
            case 8:
                layout = R.layout.item_create_file_detail_type_0;
                break;
            case 11:
                layout = R.layout.item_create_file_detail_type_0;
                break;
            case 15:
                layout = R.layout.item_create_file_detail_type_0;
                break;
            case 14: // 详表
                layout = R.layout.item_create_file_detail_type_0;

                break;
            case 13: // 在用表格
                layout = R.layout.item_create_file_type_13;

                break;
            case 12:
                layout = R.layout.item_create_file_detail_type_0;
                break;
            case 2:
                layout = R.layout.item_create_file_detail_type_0;
                break;
            case 10003:
                layout = R.layout.item_create_file_detail_type_0;
                break;
            case 27://数表
                layout = R.layout.item_create_file_detail_type_0;
                break;
            case 22:// 单选
            case 23:// 多选
                layout = R.layout.linearlayout;
                break;
            case 28: // 日报周报详情
                layout = R.layout.item_create_file_detail_type_0;
                break;
            case 32: // 定制：采购登记表
            case 33: // 定制：面积占比详情
                layout = R.layout.item_create_file_detail_type_0;
                break;
            case 34: // 学习资料
                layout = R.layout.item_create_file_type_19;
                break;
            case 1:
            default:
                layout = R.layout.item_create_file_detail_type_0;
                break;
        }
        return layout;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // The binder for each type looks up view ids from its own layout, so every case here must
        // match createViewByType. 24 and 25 share one binder, as do 22 and 23, and unknown types
        // fall to childViewHolderForType1.
        int viewType = getChildViewType(groupPosition, childPosition);
        switch (viewType) {
            case 30:
                childViewHolderForType30(baseViewHolder, groupPosition, childPosition);
                break;
            case 37:   //   医代日总结
                childViewHolderForType37(baseViewHolder, groupPosition, childPosition);
                break;
            case 36:   //   走访小结
                childViewHolderForType36(baseViewHolder, groupPosition, childPosition);
                break;
            case 19:// 选择医生
                childViewHolderForType19(baseViewHolder, groupPosition, childPosition);
                break;
            case 17:// 关联签到
                childViewHolderForType17(baseViewHolder, groupPosition, childPosition);
                break;
            case 104:
                childViewHolderForType104(baseViewHolder, groupPosition, childPosition);
                break;
            case 18:// 商机产品
                childViewHolderForType18(baseViewHolder, groupPosition, childPosition);
                break;
            case 10003:  //目的与达成
                childViewHolderForType10003(baseViewHolder, groupPosition, childPosition);
                break;

            case 24:
            case 25:
                childViewHolderForType25(baseViewHolder, groupPosition, childPosition);
                break;
            case 26:
                childViewHolderForType26(baseViewHolder, groupPosition, childPosition);
                break;
            case 16:// 关联联系人
                childViewHolderForType16(baseViewHolder, groupPosition, childPosition);
                break;
            case 20:
                childViewHolderForType20(baseViewHolder, groupPosition, childPosition);
                break;
            case 10:// 文件
                childViewHolderForType10(baseViewHolder, groupPosition, childPosition);
                break;
            case 9:// 图片
                childViewHolderForType9(baseViewHolder, groupPosition, childPosition);
                break;
            case 3:// 多文本输入
                childViewHolderForType3(baseViewHolder, groupPosition, childPosition);
                break;
            case 4:// 单文本输入
                childViewHolderForType4(baseViewHolder, groupPosition, childPosition);
                break;
            case 5:
                childViewHolderForType5(baseViewHolder, groupPosition, childPosition);
                break;
            case 6:// 时间选择
                childViewHolderForType6(baseViewHolder, groupPosition, childPosition);
                break;
            case 7:
                childViewHolderForType7(baseViewHolder, groupPosition, childPosition);
                break;
            case 8:
                childViewHolderForType8(baseViewHolder, groupPosition, childPosition);
                break;
            case 11:
                childViewHolderForType11(baseViewHolder, groupPosition, childPosition);
                break;
            case 15:
                childViewHolderForType15(baseViewHolder, groupPosition, childPosition);
                break;
            case 14: // 详表
                childViewHolderForType14(baseViewHolder, groupPosition, childPosition);

                break;
            case 13: // 在用表格
                childViewHolderForType13(baseViewHolder, groupPosition, childPosition);

                break;
            case 12:
                childViewHolderForType12(baseViewHolder, groupPosition, childPosition);
                break;
            case 2:
                childViewHolderForType2(baseViewHolder, groupPosition, childPosition);
                break;
            case 27://数表
                childViewHolderForType27(baseViewHolder, groupPosition, childPosition);

                break;
            case 22:// 单选
            case 23:// 多选
                childViewHolderForType22(baseViewHolder, groupPosition, childPosition);
                break;
            case 28:
                childViewHolderForType28(baseViewHolder, groupPosition, childPosition);
                break;
            case 32:
                childViewHolderForType32(baseViewHolder, groupPosition, childPosition);
                break;
            case 33:
                childViewHolderForType33(baseViewHolder, groupPosition, childPosition);
                break;
            case 34:
                childViewHolderForType34(baseViewHolder, groupPosition, childPosition);
                break;
            case 1:
            default:
                childViewHolderForType1(baseViewHolder, groupPosition, childPosition);
                break;
        }

    }

    @NonNull
    private String getUSRVAL(Map<String, Object> map) {
        // Concatenating with "" turns a missing USRVAL into the text "null" before
        // StringUtil.checkVal cleans it, so a null value never reaches checkVal.
        return StringUtil.checkVal("" + map.get(BaseConstants.USRVAL));
    }


    /**
     * Writes both the display value and its id into the given field map, overwriting any earlier
     * pair.
     */
    private void saveVal(Map<String, Object> map, String usrVal, String usrVal_id) {
        map.put(BaseConstants.USRVAL, usrVal);
        map.put(BaseConstants.USRVAL_ID, usrVal_id);
    }

    private void childViewHolderForType1(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // Plain text row: title on the right part of the title view, value selectable with no
        // hint, optional gravity, and a black title in mode 4.
        LogUtils.debug("type1");
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);

        Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);
        ictv_crm_item_create_file_type0_title.setTextRight("" + fieldMap.get("title"));
        ictv_crm_item_create_file_type0_val.setHint("");
        ictv_crm_item_create_file_type0_val.setSelected(true);
        ictv_crm_item_create_file_type0_val.setTextIsSelectable(true);
        ictv_crm_item_create_file_type0_val.setText(getUSRVAL(fieldMap));
        if (gravity != -1) {
            ictv_crm_item_create_file_type0_val.setGravity(gravity);
        }
        if (visit_activity_type == 4) {
            ictv_crm_item_create_file_type0_title.setTextRightColor(ResUtils.getColor(R.color.base_text_black_color));
        }

    }


    private void childViewHolderForType2(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // Binds exactly like type 1.
        LogUtils.debug("type2");
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);

        Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);
        ictv_crm_item_create_file_type0_title.setTextRight("" + fieldMap.get("title"));
        ictv_crm_item_create_file_type0_val.setHint("");
        ictv_crm_item_create_file_type0_val.setSelected(true);
        ictv_crm_item_create_file_type0_val.setTextIsSelectable(true);
        ictv_crm_item_create_file_type0_val.setText(getUSRVAL(fieldMap));

        if (gravity != -1) {
            ictv_crm_item_create_file_type0_val.setGravity(gravity);
        }
        if (visit_activity_type == 4) {
            ictv_crm_item_create_file_type0_title.setTextRightColor(ResUtils.getColor(R.color.base_text_black_color));
        }

    }

    /**
     * 多文本输入
     */
    private void childViewHolderForType3(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // Multi-line text. The hidden sensitive editor is replaced by views built into
        // ll_item_type3_val. Titles naming the co-visitor, creator or visitor become member rows
        // with a phone icon. Any other title becomes one selectable text view.
        LogUtils.debug("type3");
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        SensitiveEditText sensitiveEdit = baseViewHolder.get(R.id.set_crm_item_create_file_type3_val);
        AppCompatEditText et_crm_item_create_file_type3_val = baseViewHolder.get(R.id.et_crm_item_create_file_type3_val);
        LinearLayout ll_crm_item_create_file = baseViewHolder.get(R.id.ll_crm_item_create_file);
        final LinearLayout ll_item_type3_val = baseViewHolder.get(R.id.ll_item_type3_val);

        Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);
        String title = JsonUtils.getMapStr(fieldMap, "title");
        ictv_crm_item_create_file_type0_title.setTextRight(title);

        sensitiveEdit.setVisibility(View.GONE);
        ll_item_type3_val.setVisibility(View.VISIBLE);
        // Holders are recycled, so children added by an earlier bind must be removed first or rows
        // would pile up.
        ll_item_type3_val.removeAllViews();
        if ("协访人".equals(title)
                || "创建人".equals(title)
                || "拜访人".equals(title)) {
            ArrayList<Map<String, Object>> list_assist_info = JsonUtils.getArray(fieldMap, "assist_info");
            // A co-visitor field with entries in "assist_info" gets one member row per entry. The
            // three person titles in every other case get a single row from the field's own value.
            if ("协访人".equals(title) && list_assist_info.size() > 0) {
                for (int i = 0; i < list_assist_info.size(); i++) {
                    final View view = View.inflate(mContext,
                            R.layout.item_activity_plan_member, null);
                    // 标题
                    final IconTextView ictv_item_crm_activity_member = (IconTextView) view
                            .findViewById(R.id.ictv_item_crm_activity_member);
                    // 图标
                    final ImageView iv = (ImageView) view.findViewById(R.id.img_tel);
                    // 手机号码
                    String tel = JsonUtils.getMapStr(list_assist_info.get(i), "username");
                    String realname = JsonUtils.getMapStr(list_assist_info.get(i), "realname");
                    // "account_name" wins whenever the key exists, even if empty. The row then
                    // reads name, quarter and department joined by spaces.
                    if (list_assist_info.get(i).containsKey("account_name")) {
                        realname = JsonUtils.getMapStr(list_assist_info.get(i), "account_name");
                    }
                    ictv_item_crm_activity_member
                            .setTextLeft("" + realname
                                    + " " + JsonUtils.getMapStr(list_assist_info.get(i), "quarter_name")
                                    + " " + JsonUtils.getMapStr(list_assist_info.get(i), "department_name"));
                    ictv_item_crm_activity_member
                            .setTextLeftColor(ResUtils.getColor(R.color.base_text_black_color));
                    // 监听事件
                    SystemUtil.callPhone(iv, tel);

                    // 添加布局
                    ll_item_type3_val.addView(view);
                }
            } else {
                final View view = View.inflate(mContext,
                        R.layout.item_activity_plan_member, null);
                final IconTextView ictv_item_crm_activity_member = (IconTextView) view
                        .findViewById(R.id.ictv_item_crm_activity_member);
                final ImageView iv = (ImageView) view.findViewById(R.id.img_tel);

                String tel = JsonUtils.getMapStr(fieldMap, "username");
                ictv_item_crm_activity_member
                        .setTextLeft(StringUtil.isEmpty(getUSRVAL(fieldMap)) ? "无" : getUSRVAL(fieldMap));
                ictv_item_crm_activity_member
                        .setTextLeftColor(ResUtils.getColor(R.color.base_text_black_color));

                // 添加布局
                ll_item_type3_val.addView(view);

                // 监听事件
                SystemUtil.callPhone(iv, tel);

            }
        } else  {

            // Non-person titles inflate a text view holding the value. Gravity is applied to both
            // the hidden edit text and this new text view.
            View view_input = View.inflate(mContext,
                    R.layout.widget_item_text_ver_center2, null);

            TextView tv_widget_list_ver_center_text = (TextView) view_input.findViewById(R.id.tv_widget_list_ver_center_text);
            tv_widget_list_ver_center_text.setText(getUSRVAL(fieldMap));
            tv_widget_list_ver_center_text.setTextIsSelectable(true);
            tv_widget_list_ver_center_text.setSelected(true);

            if (gravity != -1) {
                et_crm_item_create_file_type3_val.setGravity(gravity);
            }

            if (gravity != -1) {
                tv_widget_list_ver_center_text.setGravity(gravity);
            }

            ll_item_type3_val.addView(view_input);
        }
        if (visit_activity_type == 4) {
            ictv_crm_item_create_file_type0_title.setTextRightColor(ResUtils.getColor(R.color.base_text_black_color));
        }

    }


    /**
     * 单文本输入
     */
    private void childViewHolderForType4(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // Single-line text, built like the non-person path of type 3. The container is cleared and
        // refilled with one selectable text view, and the hidden sensitive editor stays gone.
        LogUtils.debug("type4");
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        AppCompatEditText et_crm_item_create_file_type3_val = baseViewHolder.get(R.id.et_crm_item_create_file_type3_val);
        LinearLayout ll_crm_item_create_file = baseViewHolder.get(R.id.ll_crm_item_create_file);//行
        SensitiveEditText sensitiveEdit = baseViewHolder.get(R.id.set_crm_item_create_file_type3_val);
        final LinearLayout ll_item_type3_val = baseViewHolder.get(R.id.ll_item_type3_val);
        ll_item_type3_val.removeAllViews();
        ll_item_type3_val.setVisibility(View.VISIBLE);

        Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);
        View view_input = View.inflate(mContext,
                R.layout.widget_item_text_ver_center2, null);

        TextView tv_widget_list_ver_center_text = (TextView) view_input.findViewById(R.id.tv_widget_list_ver_center_text);
        tv_widget_list_ver_center_text.setText(getUSRVAL(fieldMap));
        tv_widget_list_ver_center_text.setTextIsSelectable(true);
        tv_widget_list_ver_center_text.setSelected(true);
        sensitiveEdit.setVisibility(View.GONE);

        ictv_crm_item_create_file_type0_title.setTextRight("" + fieldMap.get("title"));
        et_crm_item_create_file_type3_val.setHint("");
        if (gravity != -1) {
            tv_widget_list_ver_center_text.setGravity(gravity);
        }

        ll_item_type3_val.addView(view_input);
        if (visit_activity_type == 4) {
            ictv_crm_item_create_file_type0_title.setTextRightColor(ResUtils.getColor(R.color.base_text_black_color));
        }

    }

    private void childViewHolderForType5(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // Like type 1, but the value is not made selectable.
        LogUtils.debug("type5");
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);

        Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);
        ictv_crm_item_create_file_type0_title.setTextRight("" + fieldMap.get("title"));
        ictv_crm_item_create_file_type0_val.setHint("");
        ictv_crm_item_create_file_type0_val.setText(getUSRVAL(fieldMap));
        if (gravity != -1) {
            ictv_crm_item_create_file_type0_val.setGravity(gravity);
        }
        if (visit_activity_type == 4) {
            ictv_crm_item_create_file_type0_title.setTextRightColor(ResUtils.getColor(R.color.base_text_black_color));
        }

    }

    /**
     * 时间选择
     */
    private void childViewHolderForType6(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        LogUtils.debug("type6");
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);

        Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);
        ictv_crm_item_create_file_type0_title.setTextRight("" + fieldMap.get("title"));
        ictv_crm_item_create_file_type0_val.setHint("");
        if (gravity != -1) {
            ictv_crm_item_create_file_type0_val.setGravity(gravity);
        }

        // A time range is stored as "start-end". Values that split into one or two parts are
        // rebuilt from the parts. A value with more dashes, such as a full date, is shown whole.
        if (getUSRVAL(fieldMap).contains("-")) {
            // Java's split drops trailing empty parts. For example, "09:00-" gives one part and
            // shows "09:00-", "-18:00" gives two parts, the first empty, and shows "-18:00", and
            // "09:00-18:00" shows unchanged.
            String[] ll = getUSRVAL(fieldMap).split("-");
            if (ll != null) {
                if (ll.length == 1) {
                    ictv_crm_item_create_file_type0_val.setText(ll[0] + "-");
                }
                if (ll.length == 2) {
                    ictv_crm_item_create_file_type0_val.setText(ll[0] + "-" + ll[1]);
                }
                if (ll.length > 2) {
                    ictv_crm_item_create_file_type0_val.setText(getUSRVAL(fieldMap));
                }

            }
        } else {
            ictv_crm_item_create_file_type0_val.setText(getUSRVAL(fieldMap));
        }
    }

    private void childViewHolderForType7(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // Plain value row. The arrow is made INVISIBLE rather than GONE, so it still takes its
        // space and values line up with rows that show one.
        LogUtils.debug("childViewHolderForType7");
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);

        Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);
        ictv_crm_item_create_file_type0_title.setTextRight("" + fieldMap.get("title"));
        ictv_crm_item_create_file_type0_val.setHint("");
        ictv_crm_item_create_file_type0_val.setText(getUSRVAL(fieldMap));
        if (gravity != -1) {
            ictv_crm_item_create_file_type0_val.setGravity(gravity);
        }


        baseViewHolder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);
    }

    private void childViewHolderForType8(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // Same as type 7.
        LogUtils.debug("childViewHolderForType8");
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);

        Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);
        ictv_crm_item_create_file_type0_title.setTextRight("" + fieldMap.get("title"));
        ictv_crm_item_create_file_type0_val.setHint("");
        ictv_crm_item_create_file_type0_val.setText(getUSRVAL(fieldMap));
        if (gravity != -1) {
            ictv_crm_item_create_file_type0_val.setGravity(gravity);
        }

        baseViewHolder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);

    }

    /**
     * 图片
     */
    private void childViewHolderForType9(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // Photo row. Images come from nested fieldMap.file_information when the field has a
        // "fieldMap" key, otherwise from the JSON list held as the value. They show in a 4-column
        // grid, and tapping one previews it at full size.
        LogUtils.debug("childViewHolderForType9");
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);
        ArrayList<Map<String, Object>> photoMaps = new ArrayList();
        P2PSRecyclerView prcl_crm_create_file_photo = baseViewHolder.get(R.id.prcl_crm_create_file_photo);
        Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);

        // Read but not used when binding below.
        String is_required = "" + fieldMap.get("is_required");
        ictv_crm_item_create_file_type0_title.setTextRight("" + fieldMap.get("title"));
        ictv_crm_item_create_file_type0_title.setTextRightColor(ResUtils.getColor(R.color.base_text_grey_color));
        ictv_crm_item_create_file_type0_val.setHint("");

        if (fieldMap.containsKey("fieldMap")) {
            Map<String, Object> fieldMap1 = (Map<String, Object>) fieldMap.get("fieldMap");
            if (fieldMap1.containsKey("file_information")) {
                photoMaps = (ArrayList<Map<String, Object>>) fieldMap1.get("file_information");
            }
        } else {
            photoMaps = JsonUtils.jsonToList2(getUSRVAL(fieldMap));
        }


        // photoMaps is reassigned above, so the anonymous listener needs this final alias to
        // capture the list it previews.
        final ArrayList<Map<String, Object>> mPhotoMaps = photoMaps;

        // 显示图片
        ListPhotoAdapter mAdapter = new ListPhotoAdapter(mContext);
        mAdapter.bindData(photoMaps, 2);
        GridLayoutManager layoutManager = new GridLayoutManager(mVisitDetailActivity, 4);
        prcl_crm_create_file_photo.setLayoutManager(layoutManager);
        prcl_crm_create_file_photo.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                PictureUtils.previewBigImg(mVisitDetailActivity, position, mPhotoMaps);
            }
        });

    }

    /**
     * 文件
     */
    private void childViewHolderForType10(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // File row. The list comes from USRVAL_ID when that is an ArrayList, otherwise from nested
        // fieldMap.file_information, otherwise it stays empty. The close buttons are hidden, and
        // the value text is blanked.
        LogUtils.debug("childViewHolderForType10");
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);

        P2PSRecyclerView prcl_crm_create_file_photo = baseViewHolder.get(R.id.prcl_crm_create_file_photo);

        Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);

        ictv_crm_item_create_file_type0_title.setTextRight("" + fieldMap.get("title"));
        ictv_crm_item_create_file_type0_val.setHint("");

        // 展示文件的列表
        ListFileAdapter mAdapter = new ListFileAdapter(mVisitDetailActivity, 2);
        mAdapter.setIs_show_close(false);
        prcl_crm_create_file_photo.setLayoutManager(new LinearLayoutManager(mVisitDetailActivity));
        prcl_crm_create_file_photo.setAdapter(mAdapter);

        ArrayList<Map<String, Object>> list = new ArrayList<>();
        if (fieldMap.get(BaseConstants.USRVAL_ID) instanceof ArrayList) {
            list = (ArrayList<Map<String, Object>>) fieldMap.get(BaseConstants.USRVAL_ID);
        }
        else if (fieldMap.containsKey("fieldMap")) {
            Map<String, Object> object = JsonUtils.getMap(fieldMap, "fieldMap");
            list = JsonUtils.getArray(object, "file_information");
        }
        mAdapter.bindData(list);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // Navigation to the file viewer route happens only when
                // PermissionUtil.checkPermissions returns true for storage. The tapped item's
                // bundle is passed on as given.
                if (PermissionUtil.checkPermissions(mVisitDetailActivity, 0,
                        com.sellevik.p2pscomp.R.drawable.del_dialog, ResUtils.getString(com.sellevik.p2pscomp.R.string.permission_storage),
                        new PermissionUtil.PermissionDeniedMsg() {
                            public String setDenieDialog() {
                                return "拒绝这个权限后你将不能使用完整功能的软件";
                            }
                        }, PermissionUtil.STORAGE)) {
                    mVisitDetailActivity.navigateTo("/p2pscomp/annex/X5Webview", bundle);
                }
            }
        });
        ictv_crm_item_create_file_type0_val.setText("");
        baseViewHolder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);
    }

    /**
     * 时长
     */
    private void childViewHolderForType11(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // Duration row. The value holds "start,end" or "start,end,length". The unit is hours when
        // "date_format" is "3" and days otherwise. Format "1", year and month, hides the length
        // line.
        LogUtils.debug("childViewHolderForType11");
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);
        IconTextView tv_goods_material = baseViewHolder.get(R.id.tv_goods_material);
        IconTextView tv_goods_material_size = baseViewHolder.get(R.id.tv_goods_material_size);
        IconTextView ictv_next = baseViewHolder.get(R.id.ictv_next);
        LinearLayout ll_material = baseViewHolder.get(R.id.ll_material);
        Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);

        String date_format_usr_val = "" + fieldMap.get("date_format");
        // A positive "sale_count" adds a suffix with that count in the same unit. For example, 2
        // with format "3" appends the already-cancelled note ending in "2小时)".
        int sale_num = JsonUtils.getMapInt(fieldMap, "sale_count");
        String sale_sum = "";
        if (sale_num > 0) {
            sale_sum = "（已销假"
                    + sale_num
                    + ("3".equals(date_format_usr_val) ? "小时)" : "天)");
        }
        ictv_crm_item_create_file_type0_title.setTextRight("" + fieldMap.get("title"));
        if ("1".equals(date_format_usr_val)) { //年月
            ll_material.setVisibility(View.GONE);
        } else {
            ll_material.setVisibility(View.VISIBLE);
        }
        ictv_crm_item_create_file_type0_val.setHint("");
        tv_goods_material.setText("时长");
        // A value without a comma sets neither the value nor the length here, so the row keeps
        // what the layout or an earlier bind left.
        if (getUSRVAL(fieldMap).contains(",")) {
            String[] ll = getUSRVAL(fieldMap).split(",");
            // A value with no end part is shown as stored, without a length.
            if (ll.length < 2) {
                ictv_crm_item_create_file_type0_val.setText(getUSRVAL(fieldMap));
                ictv_next.setVisibility(View.GONE);
                return;
            }
            // Only the first two parts are shown as the range. For example, "a,b,4" shows "a,b".
            ictv_crm_item_create_file_type0_val.setText(ll[0] + "," + ll[1]);
            ictv_next.setVisibility(View.GONE);
            // Exactly three parts uses the third as a ready-made length. For example, "a,b,4" with
            // format "3" shows "4小时" plus any suffix. Two parts, or four or more, compute the
            // length from the two ends.
            if (ll.length == 3) {
                tv_goods_material_size
                        .setText(ll[2] + ("3".equals(date_format_usr_val) ? "小时" : "天")
                                + sale_sum);
            } else {
                tv_goods_material_size.setText(gettimeInterval(ll[0], ll[1], date_format_usr_val) + sale_sum);
            }
        }
    }

    /**
     * Parses both ends in the pattern for the format: "1" uses yyyy-MM, "3" uses yyyy-MM-dd HH:mm,
     * and "2" or anything else uses yyyy-MM-dd. The span goes through DayUtils.millTOHour_Date in
     * mode 1 with an hour suffix for "3", and in mode 2 with a day suffix otherwise.
     */
    private String gettimeInterval(String ll0, String ll1, String date_format_usr_val) {
        long startTime = 0L;
        long endTime = 0L;
        // The caller builds the format with "" +, so it is never null and this String switch
        // cannot throw for a null key. Only an exact "3" reaches the last case, even though
        // default comes before it.
        switch (date_format_usr_val) {
            case "1": // 年月
                startTime = TimeUtils.string2Millis("" + ll0, "yyyy-MM");
                endTime = TimeUtils.string2Millis(ll1, "yyyy-MM");
                break;
            case "2": // 天
            default:
                startTime = TimeUtils.string2Millis("" + ll0, "yyyy-MM-dd");
                endTime = TimeUtils.string2Millis(ll1, "yyyy-MM-dd");
                break;
            case "3":
                startTime = TimeUtils.string2Millis("" + ll0, "yyyy-MM-dd HH:mm");
                endTime = TimeUtils.string2Millis(ll1, "yyyy-MM-dd HH:mm");
                break;
        }

        if ("3".equals(date_format_usr_val)) {
            return DayUtils.millTOHour_Date(startTime,
                    endTime, 1)
                    + ("小时");
        } else {
            return DayUtils.millTOHour_Date(startTime,
                    endTime, 2)
                    + ("天");
        }

    }


    private void childViewHolderForType12(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // Plain value row with the arrow kept invisible; gravity is not applied here.
        LogUtils.debug("childViewHolderForType12");
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);

        Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);
        ictv_crm_item_create_file_type0_title.setTextRight("" + fieldMap.get("title"));
        ictv_crm_item_create_file_type0_val.setHint("");
        baseViewHolder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);
        ictv_crm_item_create_file_type0_val.setText(getUSRVAL(fieldMap));
    }

    /**
     * 在用表单
     */
    private void childViewHolderForType13(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // Table row. "son" holds the column templates. A String USRVAL_ID is parsed as the list of
        // filled rows. Each row gets its own copy of the templates under its index as a string
        // key. CurrentFormAdapter receives rows, templates, title, mode 2 and this position.
        Map<String, Object> fatherMap = new HashMap<>();
        LogUtils.debug("childViewHolderForType13");
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        P2PSRecyclerView prcl_crm_type13 = baseViewHolder.get(R.id.prcl_crm_type13);
        Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);
        ArrayList<Map<String, Object>> mFormList = new ArrayList<>();
        ictv_crm_item_create_file_type0_title.setTextRight("" + fieldMap.get("title"));

        CurrentFormAdapter mFormAdatper = new CurrentFormAdapter(mVisitDetailActivity);
        ArrayList son = (ArrayList<Map<String, Object>>) fieldMap.get("son");
        Map<String, Object> insert_fieldmaps = new HashMap<String, Object>();

        String field_id = "" + fieldMap.get("id");

        ArrayList userList = new ArrayList();
        if (fieldMap.get(BaseConstants.USRVAL_ID) instanceof java.lang.String) {
            String usrValIds = "" + fieldMap.get(BaseConstants.USRVAL_ID);
            Map<String, Object> value = JsonUtils.jsonToMap(usrValIds);
            // The string is parsed by fastjson and its string form re-read as a list. Any
            // exception leaves an empty list, which then takes the single-template path. A
            // USRVAL_ID that is not a String also leaves the list empty.
            try {
                userList = JsonUtils.jsonToList2("" + JSONObject.parse(usrValIds));
                Object id = JSONObject.parse(usrValIds);
            } catch (Exception ex) {
                userList = new ArrayList();
            }
        } else {
            Map<String, Object> value = (Map<String, Object>) fieldMap.get(BaseConstants.USRVAL_ID);
        }

        if (userList != null && userList.size() > 0) {
            // 每一行数据复制一份字段模板
            for (int i = 0; i < userList.size(); i++) {
                ArrayList<Map<String, Object>> poplist = new ArrayList();

                // new HashMap(mm) gives each row its own top-level map, so rows don't share
                // entries; nested values are still shared. For example, 3 rows over 2 columns give
                // keys "0", "1" and "2", each holding 2 copied maps.
                for (int m = 0; m < son.size(); m++) {
                    Map<String, Object> mm = (Map<String, Object>) son.get(m);
                    poplist.add(new HashMap(mm));
                }
                insert_fieldmaps.put(i + "", poplist);
            }
        } else {
            // With no filled rows, key "0" holds the original column list itself, not copies.
            insert_fieldmaps.put("0", son);
        }


        mFormAdatper.bindData(userList, insert_fieldmaps, "" + fieldMap.get("title"), 2, childPosition);
        prcl_crm_type13.setAdapter(mFormAdatper);

    }

    /**
     * 详表
     */
    private void childViewHolderForType14(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // Detail-table row. A String USRVAL_ID is parsed as a JSON list, and any other value is
        // cast to a list. A non-empty list shows the filled label and an arrow and makes the row
        // clickable, with the field, position and list. An empty or null list hides the arrow.
        LogUtils.debug("childViewHolderForType14");
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);
        List<Map<String, Object>> mFieldMaps = new ArrayList<>();
        ictv_crm_item_create_file_type0_title.setTextRight("" + fieldMap.get("title"));
        ictv_crm_item_create_file_type0_val.setHint("");
        if (gravity != -1) {
            ictv_crm_item_create_file_type0_val.setGravity(gravity);
        }
        baseViewHolder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);

        ArrayList list;
        if (fieldMap.get(BaseConstants.USRVAL_ID) instanceof java.lang.String) {
            String usrValIds = "" + fieldMap.get(BaseConstants.USRVAL_ID);
            list = JsonUtils.jsonToList2(usrValIds);
        } else {
            list = (ArrayList) fieldMap.get(BaseConstants.USRVAL_ID);
        }

        if (list != null && list.size() > 0) {
            ictv_crm_item_create_file_type0_val.setText(R.string.fill_done);
            baseViewHolder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
            baseViewHolder.get(R.id.ll_crm_item_create_file)
                    .setOnClickListener(new VisitDetailAdapter$3(this, fieldMap, childPosition, list));

        } else {
            baseViewHolder.setVisible(R.id.ictv_crm_item_create_file_next, View.GONE);
        }

    }

    /**
     * Plain value row with optional gravity.
     */
    private void childViewHolderForType15(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType15");
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);

        Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);
        LinearLayout ll_crm_item_create_file = baseViewHolder.get(R.id.ll_crm_item_create_file);
        ictv_crm_item_create_file_type0_title.setTextRight("" + fieldMap.get("title"));
        ictv_crm_item_create_file_type0_val.setHint("");
        if (gravity != -1) {
            ictv_crm_item_create_file_type0_val.setGravity(gravity);
        }
        ictv_crm_item_create_file_type0_val.setText(getUSRVAL(fieldMap));
    }

    /**
     * 联系人
     */
    private void childViewHolderForType16(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // Contact row. The value is built from the "contacts" JSON: one line per contact, each
        // line ending with a newline. USRVAL_ID only decides whether any text is built. When it is
        // absent, the cast gives null and the value is blank.
        LogUtils.debug("childViewHolderForType16");
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);

        Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);
        LinearLayout ll_crm_item_create_file = baseViewHolder.get(R.id.ll_crm_item_create_file);
        ictv_crm_item_create_file_type0_title.setTextRight("" + fieldMap.get("title"));
        ictv_crm_item_create_file_type0_val.setHint("");
        if (gravity != -1) {
            ictv_crm_item_create_file_type0_val.setGravity(gravity);
        }
        baseViewHolder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);


        ArrayList contactsList = new ArrayList();
        try {
            contactsList = (ArrayList) fieldMap.get(BaseConstants.USRVAL_ID);
        } catch (Exception ex) {
            try {
                ArrayList contactsList2 = (ArrayList) fieldMap.get(BaseConstants.USRVAL_ID);
                if (contactsList2 != null) {
                    for (int i = 0; i < contactsList2.size(); i++) {
                        contactsList.add("" + contactsList2.get(i));
                    }
                }
            } catch (Exception ex2) {
                contactsList = null;
            }
            ex.printStackTrace();
        }

        StringBuilder sb = new StringBuilder();
        if (contactsList != null) {
            String jsonText = "" + fieldMap.get("contacts");
            ArrayList<Map<String, Object>> itemList = new ArrayList<>();
            if (StringUtil.isNotEmpty(jsonText)) {
                itemList = JsonUtils.jsonToList2(jsonText);
                for (int m = 0; m < itemList.size(); m++) {
                    ArrayList<Map<String, Object>> mapList = JsonUtils.getArray(itemList.get(m), "contact_json");
                    String contactText = "";
                    for (int i = 0; i < mapList.size(); i++) {
                        // Sub-field text prefers "option_text" and falls back to "vals" only when
                        // "option_text" is absent.
                        String subFieldText = "" + JsonUtils.getMapStr(mapList.get(i), "option_text");
                        String type = JsonUtils.getMapStr(mapList.get(i), "type");
                        if (mapList.get(i).containsKey("option_text")) {
                            subFieldText = "" + JsonUtils.getMapStr(mapList.get(i), "option_text");
                        } else if (mapList.get(i).containsKey("vals")) {
                            subFieldText = "" + JsonUtils.getMapStr(mapList.get(i), "vals");
                        }

                        // Phone sub-fields, type "6" or "6.0", hold JSON and are shown as telCode,
                        // a dash, then tel.
                        if (("6".equals(type) ||
                                "6.0".equals(type)
                        ) && StringUtil.isNotEmpty(subFieldText)) {
                            Map<String, Object> phone = JsonUtils.jsonToMap(subFieldText);
                            // 拼接电话号码
                            String tel = JsonUtils.getMapStr(phone, "tel");
                            String code = JsonUtils.getMapStr(phone, "telCode");
                            subFieldText = code + "-" + tel;
                        }

                        // 最多拼接前三项
                        if (i < 3) {
                            if (StringUtil.isEmpty(contactText)) {
                                contactText = subFieldText;
                            } else {
                                contactText += "/" + subFieldText;

                            }
                        }
                    }
                    if (StringUtil.isNotEmpty(contactText)) {
                        sb.append(contactText);
                        sb.append("\n");
                    }
                }
            }

        }
        ictv_crm_item_create_file_type0_val.setText(sb.toString());
    }

    /**
     * 签到
     */
    private void childViewHolderForType104(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // Sign row with store-stay clock-in records. The sign-in time comes from custom_value
        // inside the USRVAL_ID map, and the sign-out time from the JSON in USRVAL. Both are shown
        // as HH:MM with the span between them. Below them, one progress bar is drawn per clock-in
        // record, and a count line follows.
        LogUtils.debug("childViewHolderForType17");

        Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);
        LinearLayout ll_crm_item_create_file = baseViewHolder.get(R.id.ll_crm_item_create_file);//行

        P2PSTextView ptv_crm_visit_sign = baseViewHolder.get(R.id.ptv_crm_visit_sign);

        TextView tv_item_crm_visit_sign_start_time = baseViewHolder.get(R.id.tv_item_crm_visit_sign_start_time);
        TextView tv_item_crm_visit_sign_end_time = baseViewHolder.get(R.id.tv_item_crm_visit_sign_end_time);
        TextView tv_item_crm_sign_time = baseViewHolder.get(R.id.tv_item_crm_sign_time);
        TextView tv_item_crm_sign_time2 = baseViewHolder.get(R.id.tv_item_crm_sign_time2);
        TextView tv_crm_sign_stay_time = baseViewHolder.get(R.id.tv_crm_sign_stay_time);
        ImageView iv_crm_sign_stay_time = baseViewHolder.get(R.id.iv_crm_sign_stay_time);
        ImageView iv_crm_sign_time_bg = baseViewHolder.get(R.id.iv_crm_sign_time_bg);
        TextView tv_crm_sign_interval_time_tips = baseViewHolder.get(R.id.tv_crm_sign_interval_time_tips);
        FrameLayout fl_wave = baseViewHolder.get(R.id.fl_wave);
        FrameLayout fl_crm_sign_bg = baseViewHolder.get(R.id.fl_crm_sign_bg);
        fl_wave.setVisibility(View.GONE);
        ptv_crm_visit_sign.setVisibility(View.GONE);
        fl_crm_sign_bg.setVisibility(View.VISIBLE);
        tv_item_crm_sign_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_item_crm_sign_time2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_item_crm_sign_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_item_crm_sign_time2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        tv_item_crm_visit_sign_end_time.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
        tv_item_crm_visit_sign_end_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_item_crm_visit_sign_start_time.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
        tv_item_crm_visit_sign_start_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_item_crm_sign_time2.setTextColor(ResUtils.getColor(R.color.icon_blue_dark));
        tv_item_crm_sign_time.setTextColor(ResUtils.getColor(R.color.icon_blue_dark));

        ((LinearLayout) baseViewHolder.get(com.sellevik.p2pscomp.R.id.ll_otc_sign)).setVisibility(View.VISIBLE);
        LinearLayout ll_otc_sign_time = baseViewHolder.get(com.sellevik.p2pscomp.R.id.ll_otc_sign_time);
        LinearLayout ll_clock_in_records = baseViewHolder.get(com.sellevik.p2pscomp.R.id.ll_clock_in_records);
        TextView tv_otc_sign_count = baseViewHolder.get(com.sellevik.p2pscomp.R.id.tv_otc_sign_count);
        TextView tv_otc_time = baseViewHolder.get(com.sellevik.p2pscomp.R.id.tv_otc_time);
        Map<String, Object> progressMap = JsonUtils.getMap(mVisitDetailMap, "progress");

        String progress_type = JsonUtils.getMapStr(progressMap, "progress_type");

        progress_type = "" + progress_type;
        // Progress type "4" gets the red circle and every other type the blue one.
        if ("4".equals(progress_type)) {
            iv_crm_sign_time_bg.setBackgroundResource(R.drawable.img_circle_red2);
        } else {
            iv_crm_sign_time_bg.setBackgroundResource(R.drawable.img_circle_blue2);
        }

        ptv_crm_visit_sign.setVisibility(View.GONE);
        tv_crm_sign_stay_time.setVisibility(View.VISIBLE);
        iv_crm_sign_stay_time.setVisibility(View.VISIBLE);
        tv_crm_sign_stay_time.setText("驻店时长");
        Map<String, Object> usrValIdMap = new HashMap<>();
        try {
            // A USRVAL_ID that is not a Map makes the cast throw; the map then stays an empty
            // HashMap and custom_value reads as null. A missing USRVAL_ID gives null, which the
            // next line turns into "".
            usrValIdMap = (Map<String, Object>) fieldMap.get(BaseConstants.USRVAL_ID);
        } catch (Exception ex) {
            LogUtils.normal("" + ex.getMessage());
        }
        String custom_value_str = usrValIdMap == null ? "" : (String) usrValIdMap.get("custom_value");
        String usr_val_str = "" + fieldMap.get(BaseConstants.USRVAL);

        // 签到时间
        String unFinishSignTime = "";

        // 签离时间
        String finishSignTime = "";

        if (StringUtil.isNotEmpty(custom_value_str)) {
            JsonObject jsonObject = JsonUtils.init(custom_value_str);

            String signType = "" + JsonUtils.getJsonElement(jsonObject, "sign_type");
            unFinishSignTime = "" + JsonUtils.getJsonElement(jsonObject, "sign_time");
        }

        // The sign-out time is read only when a sign-in value exists, so a sign-out without a
        // sign-in shows nothing.
        if (StringUtil.isNotEmpty(custom_value_str) && StringUtil.isNotEmpty(usr_val_str)) {
            JsonObject jsonObject = JsonUtils.init(usr_val_str);

            String signType = "" + JsonUtils.getJsonElement(jsonObject, "sign_type");
            finishSignTime = "" + JsonUtils.getJsonElement(jsonObject, "sign_time");
        }


        if (StringUtil.isNotEmpty(unFinishSignTime)) {
            tv_item_crm_visit_sign_start_time.setText(TimeUtils.stringToHHMM(mContext, unFinishSignTime));
        } else {
            tv_item_crm_visit_sign_start_time.setText("");
        }
        if (StringUtil.isNotEmpty(finishSignTime)) {
            tv_item_crm_visit_sign_end_time.setText(TimeUtils.stringToHHMM(mContext, finishSignTime));
        } else {
            tv_item_crm_visit_sign_end_time.setHint("暂无");
            tv_item_crm_visit_sign_end_time.setText("");
        }

        String timePart = "";
        String timeWhole = "";

        // The span is split on "-" only when both times exist. "A-B" puts A in the first view and
        // B in the second. One part shows that part with "0分1秒". Three or more parts fall back to
        // zero hours with "0分1秒".
        if (StringUtil.isNotEmpty(finishSignTime) && StringUtil.isNotEmpty(unFinishSignTime)) {
            String timeSpan = TimeUtils.timeSpanString(mContext, unFinishSignTime, finishSignTime, 4);
            timeWhole = timeSpan;
            if (timeSpan.contains("-")) {
                String[] timeSpans = timeSpan.split("-");
                if (timeSpans.length == 1) {
                    timePart = timeSpans[0];
                    timeWhole = "0分1秒";
                } else if (timeSpans.length == 2) {
                    timePart = timeSpans[0];
                    timeWhole = timeSpans[1];
                } else {
                    timePart = "0 小时";
                    timeWhole = "0分1秒";
                }

            }
        }


        // A span of exactly "0秒" with no dash shows "0小时" and "0分1秒". Other non-empty spans show
        // the hour part, or "0小时" when none, with the rest. No span restyles both views grey
        // without setting text.
        if (StringUtil.isEmpty(timePart) && "0秒".equals(timeWhole)) {
            tv_item_crm_sign_time.setText(StringUtil.isEmpty(timePart) ? "0小时" : timePart);
            tv_item_crm_sign_time2.setText("0分1秒");
        } else if (StringUtil.isNotEmpty(timeWhole)) {
            tv_item_crm_sign_time.setText(StringUtil.isEmpty(timePart) ? "0小时" : timePart);
            tv_item_crm_sign_time2.setText(timeWhole);
        } else {
            tv_item_crm_sign_time
                    .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_item_crm_sign_time2
                    .setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_item_crm_sign_time
                    .setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tv_item_crm_sign_time2
                    .setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv_item_crm_sign_time2
                    .setTextColor(ResUtils
                            .getColor(R.color.base_text_dark_grey_color));
            tv_item_crm_sign_time
                    .setTextColor(ResUtils
                            .getColor(R.color.base_text_dark_grey_color));
        }

        // The row becomes clickable only for progress type "3" with both sign times present.
        // Otherwise no listener is set here, and one from a recycled holder stays attached.
        if ("3".equals(progress_type) && StringUtil.isNotEmpty(finishSignTime) && StringUtil.isNotEmpty(unFinishSignTime)) {
            ll_crm_item_create_file
                    .setOnClickListener(new VisitDetailAdapter$4(this));
        }
        String is_stay_long_text = JsonUtils.getMapStr(fieldMap, "clock_time");

        ArrayList<Map<String, Object>> signNumberlist = JsonUtils.getArray(fieldMap, "sign");
        // When "otc_sign" is present, the list read for "sign" is cleared and refilled with the
        // maps under otc_sign's keys, in the map's iteration order.
        if (fieldMap.containsKey("otc_sign")) {//OTC
            Map<String, Object> signMap = JsonUtils.getMap(fieldMap, "otc_sign");
            signNumberlist.clear();
            for (String key : signMap.keySet()) {
                signNumberlist.add(JsonUtils.getMap(signMap, key));

            }
        }
        int is_stay_long_num = JsonUtils.getMapInt(fieldMap, "clock_number");

        // Shows "clock_time*clock_number=duration" in minutes. For example, 30, 2 and 60 read
        // "30*2=60分钟".
        tv_otc_time.setText(is_stay_long_text + "*" + is_stay_long_num + "=" + JsonUtils.getMapInt(fieldMap, "duration") + "分钟");
        ll_otc_sign_time.removeAllViews();
        int finish_clock_in_num = 0;

        // 打卡记录进度条
        for (int i = 0; i < signNumberlist.size(); i++) {
            int clock_status = JsonUtils.getMapInt(signNumberlist.get(i), "clock_status");
            CardView bar = new CardView(mVisitDetailActivity);
            bar.setCardBackgroundColor(ResUtils.getResources().getColor(com.sellevik.p2pscomp.R.color.color_eee));
            bar.setRadius(10);
            bar.setElevation(0);
            int width = ScreenUtil.getScreenWidth(mVisitDetailActivity);
            // Bar width is screen width minus (3n+60) dp, divided by n records, at 15 px high. For
            // example, 4 records reserve 72 dp. If that converts to 216 px on a 1080 px screen,
            // each bar is 216 px wide.
            int widthUnit = ScreenUtil.dip2px(mVisitDetailActivity, signNumberlist.size() * 3 + 60);
            bar.setLayoutParams(new LinearLayout.LayoutParams((width - widthUnit) / signNumberlist.size(), 15));
            if (clock_status == 1) { // 已打卡
                finish_clock_in_num++;
                bar.setCardBackgroundColor(ResUtils.getResources().getColor(com.sellevik.p2pscomp.R.color.color_49C165));
            }
            if (clock_status == 2) {
                bar.setCardBackgroundColor(ResUtils.getResources().getColor(com.sellevik.p2pscomp.R.color.icon_red));
            }
            if (i > 0) {
                TextView tv_empty = new TextView(mVisitDetailActivity);
                tv_empty.setText(" ");
                ll_otc_sign_time.addView(tv_empty);
            }
            ll_otc_sign_time.addView(bar);
        }
        // With both sign times present the count line shows the completed text. Otherwise it shows
        // the planned clock_number and how many bars were green.
        if (StringUtil.isNotEmpty(finishSignTime) && StringUtil.isNotEmpty(unFinishSignTime)) {
            tv_otc_sign_count.setText("打卡完成");
        } else {
            tv_otc_sign_count.setText("共打卡" + is_stay_long_num + "次 已打卡" + finish_clock_in_num + "次");

        }

        // The records link gets the record list, the sign-out time and both counts.
        ll_clock_in_records.setOnClickListener(new VisitDetailAdapter$5(this, signNumberlist, finishSignTime, is_stay_long_num, finish_clock_in_num));
    }

    /**
     * 签到
     */
    private void childViewHolderForType17(BaseViewHolder baseViewHolder, int groupPosition, final int childPosition) {
        // Plain sign row, with the same steps as the type 104 binder but no clock-in records and
        // no stay-time label. When the visit's "cls" is "5" and "can_sign_one" is "1", a tip line
        // is shown.
        LogUtils.debug("childViewHolderForType17");

        final Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);
        LinearLayout ll_crm_item_create_file = baseViewHolder.get(R.id.ll_crm_item_create_file);//行

        P2PSTextView ptv_crm_visit_sign = baseViewHolder.get(R.id.ptv_crm_visit_sign);

        TextView tv_item_crm_visit_sign_start_time = baseViewHolder.get(R.id.tv_item_crm_visit_sign_start_time);
        TextView tv_item_crm_visit_sign_end_time = baseViewHolder.get(R.id.tv_item_crm_visit_sign_end_time);
        TextView tv_item_crm_sign_time = baseViewHolder.get(R.id.tv_item_crm_sign_time);
        TextView tv_item_crm_sign_time2 = baseViewHolder.get(R.id.tv_item_crm_sign_time2);
        TextView tv_crm_sign_stay_time = baseViewHolder.get(R.id.tv_crm_sign_stay_time);
        ImageView iv_crm_sign_stay_time = baseViewHolder.get(R.id.iv_crm_sign_stay_time);
        ImageView iv_crm_sign_time_bg = baseViewHolder.get(R.id.iv_crm_sign_time_bg);
        TextView tv_crm_sign_interval_time_tips = baseViewHolder.get(R.id.tv_crm_sign_interval_time_tips);
        FrameLayout fl_wave = baseViewHolder.get(R.id.fl_wave);
        FrameLayout fl_crm_sign_bg = baseViewHolder.get(R.id.fl_crm_sign_bg);
        fl_wave.setVisibility(View.GONE);
        ptv_crm_visit_sign.setVisibility(View.GONE);
        fl_crm_sign_bg.setVisibility(View.VISIBLE);
        tv_item_crm_sign_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_item_crm_sign_time2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_item_crm_sign_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_item_crm_sign_time2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        tv_item_crm_visit_sign_end_time.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
        tv_item_crm_visit_sign_end_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_item_crm_visit_sign_start_time.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
        tv_item_crm_visit_sign_start_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_item_crm_sign_time2.setTextColor(ResUtils.getColor(R.color.icon_blue_dark));
        tv_item_crm_sign_time.setTextColor(ResUtils.getColor(R.color.icon_blue_dark));

        String is_program_section_one = JsonUtils.getMapStr(mVisitDetailMap, "can_sign_one");
        is_program_section_one = "" + is_program_section_one;
        if ("5".equals("" + JsonUtils.getMapStr(mVisitDetailMap, "cls")) && "1".equals(is_program_section_one)) {
            tv_crm_sign_interval_time_tips.setText("以上是终端的签到签离时间");
            tv_crm_sign_interval_time_tips.setVisibility(View.VISIBLE);
        }
        Map<String, Object> progressMap = JsonUtils.getMap(mVisitDetailMap, "progress");

        String progress_type = JsonUtils.getMapStr(progressMap, "progress_type");


        progress_type = "" + progress_type;
        if ("4".equals(progress_type)) {
            iv_crm_sign_time_bg.setBackgroundResource(R.drawable.img_circle_red2);
        } else {
            iv_crm_sign_time_bg.setBackgroundResource(R.drawable.img_circle_blue2);
        }

        ptv_crm_visit_sign.setVisibility(View.GONE);
        tv_crm_sign_stay_time.setVisibility(View.VISIBLE);
        iv_crm_sign_stay_time.setVisibility(View.VISIBLE);
        Map<String, Object> usrValIdMap = new HashMap<>();
        try {
            usrValIdMap = (Map<String, Object>) fieldMap.get(BaseConstants.USRVAL_ID);
        } catch (Exception ex) {
            LogUtils.normal("" + ex.getMessage());
        }
        String custom_value_str = usrValIdMap == null ? "" : (String) usrValIdMap.get("custom_value");
        String usr_val_str = "" + fieldMap.get(BaseConstants.USRVAL);

        // 签到时间
        String unFinishSignTime = "";

        // 签离时间
        String finishSignTime = "";

        if (StringUtil.isNotEmpty(custom_value_str)) {
            JsonObject jsonObject = JsonUtils.init(custom_value_str);

            String signType = "" + JsonUtils.getJsonElement(jsonObject, "sign_type");
            unFinishSignTime = "" + JsonUtils.getJsonElement(jsonObject, "sign_time");
        }

        if (StringUtil.isNotEmpty(custom_value_str) && StringUtil.isNotEmpty(usr_val_str)) {
            JsonObject jsonObject = JsonUtils.init(usr_val_str);

            String signType = "" + JsonUtils.getJsonElement(jsonObject, "sign_type");
            finishSignTime = "" + JsonUtils.getJsonElement(jsonObject, "sign_time");
        }


        if (StringUtil.isNotEmpty(unFinishSignTime)) {
            tv_item_crm_visit_sign_start_time.setText(TimeUtils.stringToHHMM(mContext, unFinishSignTime));
        } else {
            tv_item_crm_visit_sign_start_time.setText("");
        }
        if (StringUtil.isNotEmpty(finishSignTime)) {
            tv_item_crm_visit_sign_end_time.setText(TimeUtils.stringToHHMM(mContext, finishSignTime));
        } else {
            tv_item_crm_visit_sign_end_time.setHint("暂无");
            tv_item_crm_visit_sign_end_time.setText("");
        }

        String timePart = "";
        String timeWhole = "";

        if (StringUtil.isNotEmpty(finishSignTime) && StringUtil.isNotEmpty(unFinishSignTime)) {
            String timeSpan = TimeUtils.timeSpanString(mContext, unFinishSignTime, finishSignTime, 4);
            timeWhole = timeSpan;
            if (timeSpan.contains("-")) {
                String[] timeSpans = timeSpan.split("-");
                if (timeSpans.length == 1) {
                    timePart = timeSpans[0];
                    timeWhole = "0分1秒";
                } else if (timeSpans.length == 2) {
                    timePart = timeSpans[0];
                    timeWhole = timeSpans[1];
                } else {
                    timePart = "0 小时";
                    timeWhole = "0分1秒";
                }

            }
        }


        if (StringUtil.isEmpty(timePart) && "0秒".equals(timeWhole)) {
            tv_item_crm_sign_time.setText(StringUtil.isEmpty(timePart) ? "0小时" : timePart);
            tv_item_crm_sign_time2.setText("0分1秒");
        } else if (StringUtil.isNotEmpty(timeWhole)) {
            tv_item_crm_sign_time.setText(StringUtil.isEmpty(timePart) ? "0小时" : timePart);
            tv_item_crm_sign_time2.setText(timeWhole);
        } else {
            tv_item_crm_sign_time
                    .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_item_crm_sign_time2
                    .setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_item_crm_sign_time
                    .setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tv_item_crm_sign_time2
                    .setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv_item_crm_sign_time2
                    .setTextColor(ResUtils
                            .getColor(R.color.base_text_dark_grey_color));
            tv_item_crm_sign_time
                    .setTextColor(ResUtils
                            .getColor(R.color.base_text_dark_grey_color));
        }

        if ("3".equals(progress_type) && StringUtil.isNotEmpty(finishSignTime) && StringUtil.isNotEmpty(unFinishSignTime)) {
            ll_crm_item_create_file
                    .setOnClickListener(new VisitDetailAdapter$6(this));
        }


    }

    /**
     * 商品table
     */
    private void childViewHolderForType18(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // Goods row. It shows the value text and, from nested "fieldMap", an optional material
        // count. When the field's "is_choose_template" is "1", it adds one row per template with
        // how many of that template's fields hold a value. The template rows are rebuilt from an
        // empty container on each bind.
        LogUtils.debug("childViewHolderForType18");
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);

        Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);
        LinearLayout line_layout = (LinearLayout) baseViewHolder.get(R.id.ll_goods_template);
        line_layout.removeAllViews();

        ictv_crm_item_create_file_type0_title.setTextRight("" + fieldMap.get("title"));
        ictv_crm_item_create_file_type0_val.setHint("");
        baseViewHolder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);

        if (fieldMap.containsKey("fieldMap")) {
            Map<String, Object> fieldMap_temp = JsonUtils.getMap(fieldMap, "fieldMap");
            ArrayList<Map<String, Object>> materialList = JsonUtils.getArray(fieldMap_temp, "material_list");
            IconTextView tv_goods_material_size = baseViewHolder.get(R.id.tv_goods_material_size);
            if ("1".equals("" + fieldMap_temp.get("is_choose_material"))) {//是否启用物料
                baseViewHolder.get(R.id.ll_material).setVisibility(View.VISIBLE);
                tv_goods_material_size.setText("无");
            }
            // The material label is written back into the field map under USRVAL plus "material",
            // so it persists across binds. For example, 3 materials give "已选择3个" and an empty list
            // gives "无".
            if (materialList != null) {
                if (materialList.size() != 0) {
                    fieldMap.put(BaseConstants.USRVAL + "material", "已选择" + materialList.size() + "个");
                } else {
                    fieldMap.put(BaseConstants.USRVAL + "material", "无");

                }
                baseViewHolder.get(R.id.ll_material)
                        .setOnClickListener(new VisitDetailAdapter$7(this, materialList));
                if ("已选择0个".equals("" + fieldMap.get(BaseConstants.USRVAL + "material"))) {
                    tv_goods_material_size.setText("无");
                } else {
                    tv_goods_material_size.setText("" + fieldMap.get(BaseConstants.USRVAL + "material"));

                }
            }


            // 判断商品 模板
            String is_choose_temolate = JsonUtils.getMapStr(fieldMap, "is_choose_template");
            // Templates are read only when "template_list" is really an ArrayList. The loops then
            // write "is_select", "custom_value" and "selectCount" into those shared maps.
            if ("1".equals(is_choose_temolate)
                    && fieldMap_temp.containsKey("template_list")
                    && fieldMap_temp.get("template_list") instanceof ArrayList) {// 启用模板
                ArrayList<Map<String, Object>> templateMaps = JsonUtils.getArray(fieldMap_temp, "template_list");
                for (int i = 0; i < templateMaps.size(); i++) {
                    ArrayList<Map<String, Object>> templateMaps_field = JsonUtils.getArray(templateMaps.get(i), "field");
                    int productSelectedCount = 0;
                    for (int j = 0; j < templateMaps_field.size(); j++) {
                        Map<String, Object> map = templateMaps_field.get(j);
                        if (map.containsKey("custom_options_id")
                                && map.get("custom_options_id")
                                instanceof ArrayList) {
                            ArrayList<String> custom_options_ids = (ArrayList<String>) map.get("custom_options_id");
                            ArrayList<Map<String, Object>> templateMaps_field_options = JsonUtils.getArray(map,
                                    "options");// 全部选项

                            // Option ids are compared as text. A matched option gets "is_select" =
                            // "1". Every option also gets the field's "custom_value", but only
                            // when the field's selected-id list is non-empty.
                            for (int k = 0; k < custom_options_ids.size(); k++) {
                                for (int l = 0; l < templateMaps_field_options.size(); l++) {
                                    if (("" + custom_options_ids.get(k)).equals(""
                                            + templateMaps_field_options.get(l).get("id"))) {
                                        // 选中
                                        templateMaps_field_options.get(l).put("is_select", "1");
                                    }
                                    templateMaps_field_options.get(l).put("custom_value", map.get("custom_value"));

                                }
                            }
                        }

                        String custom_value = "" + map.get("custom_value");
                        if (StringUtil.isNotEmpty(custom_value)) {
                            productSelectedCount++;
                        }
                    }
                    // For example, a template with 3 fields, 2 holding a value, stores selectCount
                    // 2 and later reads "填写2项". A count of 0 leaves that label blank.
                    templateMaps.get(i).put("selectCount", productSelectedCount);// 已填写数量放在模板上
                }

                if (templateMaps != null) {
                    for (int i = 0; i < templateMaps.size(); i++) {
                        final Map<String, Object> templateMap = templateMaps.get(i);

                        View view_goods = View.inflate(mContext, R.layout.item_goods_template, null);

                        IconTextView tv_goods_template = (IconTextView) view_goods.findViewById(R.id.tv_goods_template);
                        IconTextView tv_goods_template_name = (IconTextView) view_goods
                                .findViewById(R.id.tv_goods_template_name);// 模板名称

                        tv_goods_template_name.setTextRight(templateMap.get("name") + "关键信息传达");

                        tv_goods_template_name
                                .setTextRightColor(mContext.getResources().getColor(R.color.base_text_grey_color));

                        if ("1".equals("" + templateMap.get("is_required"))) {
                            tv_goods_template_name.setTextLeft(" ");
                        } else {
                            tv_goods_template_name.setTextLeft(" ");

                        }
                        if (StringUtil.isNotEmpty("" + templateMap.get("selectCount")) && !"0".equals("" + templateMap.get("selectCount"))) {
                            tv_goods_template.setTextLeft("填写" + templateMap.get("selectCount") + "项");
                        } else {
                            tv_goods_template.setTextLeft("");
                        }


                        // Each template row's listener gets the whole template list and its index.
                        view_goods.findViewById(R.id.ll_click_goods_template).setOnClickListener(new VisitDetailAdapter$8(this, templateMaps, i));


                        line_layout.addView(view_goods);
                    }
                }
            }
        }

        if (gravity != -1) {
            ictv_crm_item_create_file_type0_val.setGravity(gravity);
        }
        ictv_crm_item_create_file_type0_val.setText(getUSRVAL(fieldMap));
        if (visit_activity_type == 4) {
            ictv_crm_item_create_file_type0_title.setTextRightColor(ResUtils.getColor(R.color.base_text_black_color));
        }
    }

    /**
     * 选择医生
     */
    private void childViewHolderForType19(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // Doctor row. Doctors come from nested fieldMap.doctor_list. Each one becomes an inflated
        // row with name, position, title and standard name in brackets, plus the client name. The
        // first row alone shows the total through select_doctor_format, and the last row has no
        // divider. With no doctors, the plain value is shown.
        LogUtils.debug("childViewHolderForType19");
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);
        LinearLayout ll_crm_type19_add_val = baseViewHolder.get(R.id.ll_crm_type19_add_val);

        Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);


        ictv_crm_item_create_file_type0_title.setTextRight("" + fieldMap.get("title"));
        ictv_crm_item_create_file_type0_title
                .setTextRightColor(ResUtils.getColor(R.color.base_text_grey_color));
        ictv_crm_item_create_file_type0_val.setHint("");
        baseViewHolder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);
        // 获取医生
        ArrayList<Map<String, Object>> doctorList = new ArrayList<>();
        if (fieldMap.containsKey("fieldMap")) {
            Map<String, Object> fieldMap1 = JsonUtils.getMap(fieldMap, "fieldMap");
            doctorList = JsonUtils.getArray(fieldMap1, "doctor_list");
        }

        // 1清空
        ll_crm_type19_add_val.removeAllViews();
        // 2显示
        if (doctorList.size() > 0) {
            // 有医生

            ictv_crm_item_create_file_type0_val.setVisibility(View.GONE);
            baseViewHolder.setVisible(com.sellevik.p2pscomp.R.id.ictv_crm_item_create_file_next, View.GONE);
            ll_crm_type19_add_val.setVisibility(View.VISIBLE);
            for (int i = 0; i < doctorList.size(); i++) {
                final View viewd = View.inflate(mVisitDetailActivity, com.sellevik.p2pscomp.R.layout.item_select_doctor_widget, null);
                IconTextView ictv_item_doctor_name = (IconTextView) viewd.findViewById(com.sellevik.p2pscomp.R.id.ictv_item_doctor_name);
                TextView tv_client_name = (TextView) viewd.findViewById(com.sellevik.p2pscomp.R.id.tv_client_name);
                View line_view = viewd.findViewById(com.sellevik.p2pscomp.R.id.line_view);
                TextView tv_select_doctor_num = (TextView) viewd.findViewById(com.sellevik.p2pscomp.R.id.tv_select_doctor_num);
                LinearLayout ll_select_doctor_num = (LinearLayout) viewd.findViewById(com.sellevik.p2pscomp.R.id.ll_select_doctor_num);
                ictv_item_doctor_name.setTextLeft(JsonUtils.getMapStr(doctorList.get(i), "doctor_name"));
                ictv_item_doctor_name.setTextRight("  " + JsonUtils.getMapStr(doctorList.get(i), "doctor_position")
                        + "  " + JsonUtils.getMapStr(doctorList.get(i), "doctor_title")
                        + "【" + JsonUtils.getMapStr(doctorList.get(i), "standard_name") + "】");
                tv_client_name.setText(JsonUtils.getMapStr(doctorList.get(i), "client_name"));

                IconTextView ictv_crm_item_create_file_next = (IconTextView) viewd.findViewById(com.sellevik.p2pscomp.R.id.ictv_crm_item_create_file_next);
                ictv_crm_item_create_file_next.setVisibility(View.GONE);
                line_view.setVisibility(i == doctorList.size() - 1 ? View.GONE : View.VISIBLE);
                if (i == 0) {
                    ll_select_doctor_num.setVisibility(View.VISIBLE);
                    tv_select_doctor_num.setText(ResUtils.formatString(com.sellevik.p2pscomp.R.string.select_doctor_format, "" + doctorList.size()));
                } else {
                    ll_select_doctor_num.setVisibility(View.GONE);
                }

                if (i == doctorList.size() - 1) {
                    line_view.setVisibility(View.GONE);
                } else {
                    line_view.setVisibility(View.VISIBLE);
                }
                ll_crm_type19_add_val.addView(viewd);
            }
        } else {
            ictv_crm_item_create_file_type0_val.setText(getUSRVAL(fieldMap));
        }
        if (gravity != -1) {
            ictv_crm_item_create_file_type0_val.setGravity(gravity);
        }
    }

    private void childViewHolderForType20(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // Plain value row with the arrow kept invisible.
        LogUtils.debug("childViewHolderForType20");
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);

        Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);
        ictv_crm_item_create_file_type0_title.setTextRight("" + fieldMap.get("title"));
        ictv_crm_item_create_file_type0_val.setHint("");

        baseViewHolder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);
        ictv_crm_item_create_file_type0_val.setText(getUSRVAL(fieldMap));
        if (gravity != -1) {
            ictv_crm_item_create_file_type0_val.setGravity(gravity);
        }
    }

    /**
     * Read by the type 28 binder; custom_type27 sets it on nested adapters from the visit map's
     * "cls".
     */
    public void setCls(String cls) {
        this.cls = cls;
    }

    /**
     * 单选/多选选项
     */
    private void childViewHolderForType22(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // Single and multiple choice share one binder. The field's own type string, "22" or "23",
        // later picks radio or checkbox icons.
        LinearLayout ll_container = baseViewHolder.get(R.id.ll_container);
        Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);
        String type = "" + fieldMap.get("type");
        addType(R.layout.item_create_file_type_22, ll_container, fieldMap, type);
    }

    /**
     * Rebuilds the choice block in ll_container. It adds a required star, the title with tip words
     * in brackets, an optional 3-column image grid from "file_list" with full-size preview, and
     * one row per option. An option counts as selected when its id matches an id in nested
     * fieldMap.crm_template_field_option_id.
     */
    private void addType(int layoutId, LinearLayout ll_container, Map<String, Object> fieldMap, String type) {
        ll_container.removeAllViews();
        if (fieldMap == null) {
            fieldMap = new HashMap<>();
        }
        View view_goods = View.inflate(mContext, layoutId, null);
        // 标题
        IconTextView ictv_crm_item_create_file_type0_title = (IconTextView) view_goods
                .findViewById(R.id.ictv_crm_item_create_file_type0_title);
        LinearLayout ll_option = view_goods.findViewById(R.id.ll_option);// 选项
        TextView tv_position = view_goods.findViewById(R.id.tv_position);
        TextView tv_red_need = view_goods.findViewById(R.id.tv_red_need);// 必填标记
        IconTextView tv_tips = view_goods.findViewById(R.id.tv_tips);// 提示词


        if ("1".equals("" + fieldMap.get("is_required"))) {
            tv_red_need.setText("*");
        } else {
            tv_red_need.setText(" ");
        }
        Map<String, Object> fieldMap_temp = JsonUtils.getMap(fieldMap, "fieldMap");
        ArrayList<String> custom_options_ids = new ArrayList<String>();
        // Without a nested "fieldMap", or without a selected-id list, nothing is selected.
        if (fieldMap_temp != null) {
            custom_options_ids = (ArrayList<String>) fieldMap_temp.get("crm_template_field_option_id");
            if (custom_options_ids == null) {
                custom_options_ids = new ArrayList<>();
            }
        }

        ictv_crm_item_create_file_type0_title.setTextLeft("" + fieldMap.get("title"));

        if (!StringUtil.isEmpty("" + fieldMap.get("tip_words"))) {
            String tip_words = JsonUtils.getMapStr(fieldMap, "tip_words");
            ictv_crm_item_create_file_type0_title.setTextRight(StringUtil.isEmpty(tip_words) ? "" : ("(" + tip_words
                    + ")"));
        }

        if (fieldMap.get("file_list") instanceof ArrayList) {
            ArrayList<String> fileList = (ArrayList<String>) fieldMap.get("file_list");
            final ArrayList<Map<String, Object>> photoModels = new ArrayList();
            for (int j = 0; j < fileList.size(); j++) {
                Map<String, Object> map = new HashMap();
                map.put("file_url", fileList.get(j));
                photoModels.add(map);
            }

            View m_home_view = View.inflate(mContext, R.layout.recyclerview_margin2, null);
            P2PSRecyclerView mRclAllCount = m_home_view.findViewById(R.id.prcl_margin);
            mRclAllCount
                    .setLayoutManager(new GridLayoutManager(mContext, 3));
            ListPhotoAdapter mAdapter = new ListPhotoAdapter(mContext);
            mRclAllCount.setAdapter(mAdapter);


            mAdapter.bindData(photoModels, 2);
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, @androidx.annotation.NonNull Bundle
                        bundle) {
                    PictureUtils.previewBigImg(mVisitDetailActivity, position, photoModels);
                }
            });
            ll_option.addView(m_home_view);
        }

        ArrayList<Map<String, Object>> fieldOptions = (ArrayList<Map<String, Object>>) fieldMap.get("options");
        if (fieldOptions == null) {
            fieldOptions = new ArrayList<>();
        }


        for (int i = 0; i < fieldOptions.size(); i++) {
            Map<String, Object> map = fieldOptions.get(i);
            final View view_input = View.inflate(mContext,
                    R.layout.item_more_select, null);


            final TextView tv_code = (TextView) view_input.findViewById(R.id.tv_code);
            final IconTextView tv_title = (IconTextView) view_input
                    .findViewById(R.id.tv_title);
            final ImageView img_select = (ImageView) view_input.findViewById(R.id.img_select);

            // The number is set but kept INVISIBLE, so it still takes its width in each option
            // row.
            tv_code.setText((i + 1) + ".");
            tv_code.setVisibility(View.INVISIBLE);
            tv_title.setTextRightColor(ResUtils.getColor(R.color.base_text_dark_grey_color));
            tv_title.setTextRight("" + map.get("option_val"));
            // Type "22" starts every option with the empty radio icon, any other type with the
            // empty checkbox. A match switches it to the selected icon. Each selected id passes
            // through StringUtil.checkValDot before being compared. For example, options 5 and 7
            // with ids ["7"] mark only the second.
            if ("22".equals(type)) {
                // 判断是否选中了
                String option_val_id = "" + map.get("id");

                img_select.setImageResource(R.drawable.icon_single_cancel);
                for (int j = 0; j < custom_options_ids.size(); j++) {
                    if (option_val_id.equals(StringUtil.checkValDot("" + custom_options_ids.get(j)))) {
                        img_select.setImageResource(R.drawable.icon_single_ok);
                    }

                }
            } else {
                // 判断是否选中了
                String option_val_id = "" + map.get("id");
                img_select.setImageResource(R.drawable.icon_button_unchecked);
                for (int j = 0; j < custom_options_ids.size(); j++) {
                    if (option_val_id.equals(StringUtil.checkValDot("" + custom_options_ids.get(j)))) {
                        img_select.setImageResource(R.drawable.icon_button_selection);
                    }

                }
            }

            ll_option.addView(view_input);
        }


        ll_container.addView(view_goods);
    }

    /**
     * 单选多选
     */
    private void childViewHolderForType25(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // Photo choice row in a 2-column grid. Options come from nested
        // fieldMap.crm_template_field_option_id. Type "24" is single-select and any other type
        // multiple. PhotoSelectWidgetAdapter then gets the field, its type and mode "2".
        LinearLayout ll_crm_item_create_file = baseViewHolder.get(com.sellevik.p2pscomp.R.id.ll_crm_item_create_file);//行
        IconTextView ictv_crm_item_create_file_type25_title = baseViewHolder.get(com.sellevik.p2pscomp.R.id.ictv_crm_item_create_file_type25_title);
        IconTextView ictv_crm_item_create_file_type25_val = baseViewHolder.get(com.sellevik.p2pscomp.R.id.ictv_crm_item_create_file_type25_val);
        P2PSRecyclerView prcl_crm_type25 = baseViewHolder.get(com.sellevik.p2pscomp.R.id.prcl_crm_type25);

        Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);

        ictv_crm_item_create_file_type25_title.setTextLeft(" ");
        ictv_crm_item_create_file_type25_title.setTextRight("" + fieldMap.get("title"));
        if (StringUtil.isNotEmpty("" + fieldMap.get("tip_words"))) {
            ictv_crm_item_create_file_type25_val.setHint("" + fieldMap.get("tip_words"));
        }

        String type = "" + fieldMap.get("type");
        ArrayList<Map<String, Object>> options = JsonUtils.getArray(JsonUtils.getMap(fieldMap, "fieldMap"), "crm_template_field_option_id");

        PhotoSelectWidgetAdapter mPhotoSelectAdapter = new PhotoSelectWidgetAdapter(mVisitDetailActivity);


        if ("24".equals(type)) { // 24单选 25多选
            mPhotoSelectAdapter.setSingleSelect(options);
        } else {
            mPhotoSelectAdapter.setMultipleSelect(options);
        }
        mPhotoSelectAdapter.bindData(fieldMap, type, "2");
        prcl_crm_type25.setLayoutManager(new GridLayoutManager(mVisitDetailActivity, 2));
        prcl_crm_type25.setAdapter(mPhotoSelectAdapter);
    }

    /**
     * Questionnaire row. It shows a required star and the fixed blue link text. For progress types
     * "3" and "4", the title becomes the value when one is set, and the template id comes from
     * nested "fieldMap". Other types use the top-level title and id. Tapping passes "is_write" and
     * that id to the row's listener.
     */
    private void childViewHolderForType26(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        LinearLayout ll_crm_item_create_file = baseViewHolder.get(R.id.ll_crm_item_create_file);//行
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);

        Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);
        String is_required = "" + fieldMap.get("is_required");
        String isWrite = "" + fieldMap.get("is_write");
        if ("1".equals(is_required)) {
            ictv_crm_item_create_file_type0_title.setTextLeft("*");
        } else {
            ictv_crm_item_create_file_type0_title.setTextLeft(" ");
        }

        Map<String, Object> progressMap = JsonUtils.getMap(mVisitDetailMap, "progress");
        String progress_type = "" + progressMap.get("progress_type");
        String questionnaire_template_id_temp = "" + fieldMap.get("questionnaire_template_id");

        if ("3".equals(progress_type) || "4".equals(progress_type)) {
            if (StringUtil.isEmpty(getUSRVAL(fieldMap))) {
                ictv_crm_item_create_file_type0_title.setTextRight("" + fieldMap.get("title"));
            } else {
                ictv_crm_item_create_file_type0_title.setTextRight(getUSRVAL(fieldMap));

            }
            Map<String, Object> fieldMap_temp = JsonUtils.getMap(fieldMap, "fieldMap");

            questionnaire_template_id_temp = JsonUtils.getMapStr(fieldMap_temp, "questionnaire_template_id");
        } else {
            ictv_crm_item_create_file_type0_title.setTextRight("" + fieldMap.get("title"));
        }
        ictv_crm_item_create_file_type0_val.setText("查看问卷结果");
        ictv_crm_item_create_file_type0_val.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));

        ll_crm_item_create_file.setOnClickListener(new VisitDetailAdapter$10(this, isWrite, questionnaire_template_id_temp));

    }

    /**
     * Linked-option row. The selected option is the first id in nested
     * fieldMap.crm_template_field_option_id. The option in "son" with that id gets a nested
     * adapter of this class, showing its sub-fields with no header. For example, options "11" and
     * "12" with selection [12] show only option 12's fields.
     */
    private void childViewHolderForType27(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        LinearLayout ll_crm_item_create_file = baseViewHolder.get(R.id.ll_crm_item_create_file);//行
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);
        P2PSRecyclerView prcl_crm_type0 = baseViewHolder.get(R.id.prcl_crm_type0);
        Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);
        baseViewHolder.setVisible(R.id.line_view, View.VISIBLE);
        String is_required = "" + fieldMap.get("is_required");
        String is_write = "" + fieldMap.get("is_write");
        if ("1".equals(is_required)) {
            ictv_crm_item_create_file_type0_title.setTextLeft("*");
        } else {
            ictv_crm_item_create_file_type0_title.setTextLeft(" ");
        }


        ictv_crm_item_create_file_type0_title.setTextRight("" + fieldMap.get("title"));
        ictv_crm_item_create_file_type0_val.setHint("");
        baseViewHolder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);
        ictv_crm_item_create_file_type0_val.setText(getUSRVAL(fieldMap));

        Map<String, Object> fieldMap_temp = JsonUtils.getMap(fieldMap, "fieldMap");
        ArrayList<Map<String, Object>> options = JsonUtils.getArray(fieldMap_temp, "crm_template_field_option_id");

        ArrayList<Map<String, Object>> crm_template_field_option_id = JsonUtils.getArray(fieldMap, "son");
        for (int i = 0; i < crm_template_field_option_id.size(); i++) {
            String option_id = JsonUtils.getMapStr(crm_template_field_option_id.get(i), "id");
            if (options.size() > 0) {
                if (option_id.equals(options.get(0) + "")) {
                    // 选中项的子字段用子适配器展示
                    VisitDetailAdapter addapterSon = new VisitDetailAdapter(mVisitDetailActivity, mVisitDetailMap,
                            visit_activity_type);
                    addapterSon.setFromType("27");
                    prcl_crm_type0.setAdapter(addapterSon);

                    ArrayList<Map<String, Object>> child = new ArrayList();
                    // 获取已经填写的值
                    ArrayList usrVal = JsonUtils.getArray(fieldMap_temp, "son");
                    if (usrVal.size() > 0) {
                        try {
                            child = JsonUtils.getArray((Map<String, Object>) ((ArrayList) usrVal.get(0)).get(0), "son");
                        } catch (Exception ex) {
                            LogUtils.error(ex.getMessage());
                        }
                    }
                    // 组装数据源
                    custom_type27(JsonUtils.getArray(crm_template_field_option_id.get(i), "son"), child,
                            addapterSon);
                }
            }
        }

    }

    /**
     * 填写进度
     */
    private void childViewHolderForType28(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // Fill-progress row, visible only when reportRow.is_have is "1" and cls is "1". It
        // overwrites the value with fill_count over all_count. For example, 3 of 5 shows
        // "填写进度(3/5)". The listener gets the report map.
        LogUtils.debug("type28");
        LinearLayout ll_crm_item_create_file = baseViewHolder.get(R.id.ll_crm_item_create_file);//行
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);
        IconTextView ictv_crm_item_create_file_next = baseViewHolder.get(R.id.ictv_crm_item_create_file_next);//跳转
        Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);

        ictv_crm_item_create_file_next.setVisibility(View.VISIBLE);
        ictv_crm_item_create_file_type0_title.setTextRight("" + fieldMap.get("title"));
        ictv_crm_item_create_file_type0_val.setHint("");
        ictv_crm_item_create_file_type0_val.setText(getUSRVAL(fieldMap));
        final Map<String, Object> reportMap = JsonUtils.getMap(mVisitDetailMap, "reportRow");
        if ("1".equals(JsonUtils.getMapStr(reportMap, "is_have")) && "1".equals(cls)) {
            ll_crm_item_create_file.setVisibility(View.VISIBLE);
        } else {
            ll_crm_item_create_file.setVisibility(View.GONE);
        }

        String all_num = JsonUtils.getMapStr(reportMap, "all_count");

        String fill_num = JsonUtils.getMapStr(reportMap, "fill_count");
        ictv_crm_item_create_file_type0_val.setText("填写进度("
                + fill_num
                + "/" + all_num
                + ")");
        baseViewHolder.get(R.id.ll_crm_item_create_file).setOnClickListener(new VisitDetailAdapter$11(this, reportMap));

    }

    /**
     * Cost row. The value is parsed as JSON and its "sum_cost" shown with thousands separators
     * after the currency sign, or "-" when empty. The parsed map goes into USRVAL_ID only if that
     * key is absent, so the first stored map is kept on later binds.
     */
    private void childViewHolderForType30(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        LogUtils.debug("type30");
        LinearLayout ll_crm_item_create_file = baseViewHolder.get(R.id.ll_crm_item_create_file);//行
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);
        IconTextView ictv_crm_item_create_file_next = baseViewHolder.get(R.id.ictv_crm_item_create_file_next);//跳转
        final Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);

        ictv_crm_item_create_file_next.setVisibility(View.VISIBLE);
        String title = "" + JsonUtils.getMapStr(fieldMap, "title");
        ictv_crm_item_create_file_type0_title.setTextRight(title);
        ictv_crm_item_create_file_type0_val.setHint("");
        Map<String, Object> usrValMap = JsonUtils.jsonToMap(getUSRVAL(fieldMap));
        String sum_cost = JsonUtils.getMapStr(usrValMap, "sum_cost");

        ictv_crm_item_create_file_type0_val.setText(StringUtil.isEmpty(sum_cost) ? "合计: ￥-" : ("合计: ￥" + StringUtil.formatThousands(sum_cost, "")));

        if (!fieldMap.containsKey(BaseConstants.USRVAL_ID)) {
            fieldMap.put(BaseConstants.USRVAL_ID, usrValMap);
        }
        baseViewHolder.get(R.id.ll_crm_item_create_file).setOnClickListener(new VisitDetailAdapter$12(this, title, fieldMap));

    }

    /**
     * Shows filled or not-filled depending only on whether nested "fieldMap" has the key "32". The
     * listener gets title, position and field map.
     */
    private void childViewHolderForType32(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        LogUtils.debug("type30");
        LinearLayout ll_crm_item_create_file = baseViewHolder.get(R.id.ll_crm_item_create_file);//行
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);
        IconTextView ictv_crm_item_create_file_next = baseViewHolder.get(R.id.ictv_crm_item_create_file_next);//跳转
        final Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);

        ictv_crm_item_create_file_next.setVisibility(View.VISIBLE);
        String title = "" + JsonUtils.getMapStr(fieldMap, "title");
        ictv_crm_item_create_file_type0_title.setTextRight(title);
        ictv_crm_item_create_file_type0_val.setHint("");
        Map<String, Object> fieldMap2 = JsonUtils.getMap(fieldMap, "fieldMap");
        ictv_crm_item_create_file_type0_val.setText(fieldMap2.containsKey("32") ? "已填写" : "未填写");
        baseViewHolder.get(R.id.ll_crm_item_create_file).setOnClickListener(new VisitDetailAdapter$13(this, title, childPosition, fieldMap));

    }

    /**
     * 面积占比
     */
    private void childViewHolderForType33(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // Same as type 32, but checks the key "33".
        LogUtils.debug("type30");
        LinearLayout ll_crm_item_create_file = baseViewHolder.get(R.id.ll_crm_item_create_file);//行
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);
        IconTextView ictv_crm_item_create_file_next = baseViewHolder.get(R.id.ictv_crm_item_create_file_next);//跳转
        final Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);

        ictv_crm_item_create_file_next.setVisibility(View.VISIBLE);
        String title = "" + JsonUtils.getMapStr(fieldMap, "title");
        ictv_crm_item_create_file_type0_title.setTextRight(title);
        ictv_crm_item_create_file_type0_val.setHint("");
        Map<String, Object> fieldMap2 = JsonUtils.getMap(fieldMap, "fieldMap");
        ictv_crm_item_create_file_type0_val.setText(fieldMap2.containsKey("33") ? "已填写" : "未填写");
        baseViewHolder.get(R.id.ll_crm_item_create_file).setOnClickListener(new VisitDetailAdapter$14(this, title, childPosition, fieldMap));

    }

    /**
     * 学习资料
     */
    private void childViewHolderForType34(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // Study-material row. Each entry of nested fieldMap.study_material_list becomes a titled
        // row with an arrow. Tapping the title opens it through navigateTo34 with the field's
        // "study_material" flag. Nothing is added when the list is empty or the key is absent.
        LogUtils.debug("type34");
        LinearLayout ll_crm_item_create_file = baseViewHolder.get(R.id.ll_crm_item_create_file);//行
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);
        IconTextView ictv_crm_item_create_file_next = baseViewHolder.get(R.id.ictv_crm_item_create_file_next);//跳转
        final LinearLayout ll_crm_type19_add_val = baseViewHolder.get(com.sellevik.p2pscomp.R.id.ll_crm_type19_add_val);
        final Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);

        ictv_crm_item_create_file_next.setVisibility(View.VISIBLE);
        String title = "" + JsonUtils.getMapStr(fieldMap, "title");
        ictv_crm_item_create_file_type0_title.setTextRight(title);
        ictv_crm_item_create_file_type0_val.setHint("");
        Map<String, Object> fieldMap2 = JsonUtils.getMap(fieldMap, "fieldMap");
        if (fieldMap2.containsKey("study_material_list")) {
            ArrayList<Map<String, Object>> study_material_list = JsonUtils.getArray(fieldMap2, "study_material_list");
            String study_material = "" + JsonUtils.getMapStr(fieldMap, "study_material");
            ll_crm_type19_add_val.removeAllViews();
            if (study_material_list.size() > 0) {
                ictv_crm_item_create_file_type0_val.setVisibility(View.GONE);
                baseViewHolder.setVisible(R.id.ictv_crm_item_create_file_next, View.GONE);
                ll_crm_type19_add_val.setVisibility(View.VISIBLE);

                for (int i = 0; i < study_material_list.size(); i++) {
                    View view_goods = View.inflate(mContext, R.layout.widget_item_text_ver_center3_next, null);
                    // 标题
                    TextView tv_widget_list_ver_center_text = (TextView) view_goods
                            .findViewById(R.id.tv_widget_list_ver_center_text);
                    View v_widget_line = view_goods.findViewById(com.sellevik.p2pscomp.R.id.v_widget_line);
                    IconTextView ictv_crm_item_create_file_next1 = (IconTextView) view_goods
                            .findViewById(R.id.ictv_crm_item_create_file_next);
                    ictv_crm_item_create_file_next1.setVisibility(View.VISIBLE);
                    v_widget_line.setVisibility(View.VISIBLE);
                    final Map<String, Object> study_materialMap = study_material_list.get(i);
                    tv_widget_list_ver_center_text.setText(JsonUtils.getMapStr(study_materialMap, "title"));
                    tv_widget_list_ver_center_text.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            navigateTo34(new Bundle(), study_materialMap, study_material);
                        }
                    });


                    ll_crm_type19_add_val.addView(view_goods);
                }
            }

        }

    }

    /**
     * Fills the bundle with the material's url, outside type and article id, plus the flag. The
     * page title is "云资料" when the flag is "1" and "资料库" otherwise, and the material detail route
     * is opened.
     */
    final void navigateTo34(Bundle bundle, Map<String, Object> study_materialMap, String is_outside) {
        bundle.putString("url", JsonUtils.getMapStr(study_materialMap, "url"));
        bundle.putString("is_outside", is_outside);
        bundle.putString("outside_type", JsonUtils.getMapStr(study_materialMap, "outside_type"));
        bundle.putString("outside_article_id", JsonUtils.getMapStr(study_materialMap, "outside_article_id"));
        bundle.putString("title", "1".equals(is_outside) ? "云资料" : "资料库");
        mVisitDetailActivity.navigateTo("/p2pslearn/activity/material/MaterialDetail", bundle);
    }

    /**
     * 走访小结
     */
    private void childViewHolderForType36(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // Visit-summary row. The arrow reads "查看" in blue, the value text is shown, and the whole
        // row gets a listener holding the field map.
        LogUtils.debug("type36");
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);
        IconTextView ictv_crm_item_create_file_next = baseViewHolder.get(R.id.ictv_crm_item_create_file_next);//跳转
        final Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);

        ictv_crm_item_create_file_next.setVisibility(View.VISIBLE);
        ictv_crm_item_create_file_next.setTextLeft("查看");
        ictv_crm_item_create_file_next.setTextLeftColor(ResUtils.getColor(R.color.base_text_blue_color));
        ictv_crm_item_create_file_next.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
        ictv_crm_item_create_file_type0_title.setTextRight("" + fieldMap.get("title"));
        baseViewHolder.get(R.id.ll_crm_item_create_file).setOnClickListener(new VisitDetailAdapter$16(this, fieldMap));
        ictv_crm_item_create_file_type0_val.setHint("");
        ictv_crm_item_create_file_type0_val.setText(getUSRVAL(fieldMap));

    }

    /**
     * 医代日总结
     */
    private void childViewHolderForType37(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // Daily-summary row. When the visit's "is_data_report" is "1" it shows the filled label
        // and becomes clickable; otherwise the value is blank and no listener is set here.
        LogUtils.debug("type37");
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);
        IconTextView ictv_crm_item_create_file_next = baseViewHolder.get(R.id.ictv_crm_item_create_file_next);//跳转
        final Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);

        ictv_crm_item_create_file_next.setVisibility(View.VISIBLE);
        ictv_crm_item_create_file_type0_title.setTextRight("" + fieldMap.get("title"));
        ictv_crm_item_create_file_type0_val.setHint("");
        if ("1".equals(JsonUtils.getMapStr(mVisitDetailMap, "is_data_report"))) {
            ictv_crm_item_create_file_type0_val.setText("已填写");
            baseViewHolder.get(R.id.ll_crm_item_create_file).setOnClickListener(new VisitDetailAdapter$17(this, fieldMap));
        } else {
            ictv_crm_item_create_file_type0_val.setText("");
        }

    }

    /**
     * Row for the synthetic purpose field appended by getChildrenCount. Its value is
     * "purpose_count_text". The arrow and row listener appear only when the visit map's
     * "purpose_list" is non-empty.
     */
    private void childViewHolderForType10003(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        IconTextView ictv_crm_item_create_file_type0_title = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);
        LinearLayout ll_crm_item_create_file = baseViewHolder.get(R.id.ll_crm_item_create_file);
        IconTextView ictv_crm_item_create_file_next = baseViewHolder.get(R.id.ictv_crm_item_create_file_next);

        Map<String, Object> fieldMap = mTemplateFieldMap.get(childPosition);

        ictv_crm_item_create_file_type0_title.setTextRight("" + fieldMap.get("title"));
        ictv_crm_item_create_file_type0_val.setHint("");
        ictv_crm_item_create_file_type0_val.setText(getUSRVAL(fieldMap));

        ArrayList<Map<String, Object>> purpose_list = JsonUtils.getArray(mVisitDetailMap, "purpose_list");
        if (purpose_list.size() == 0) {
            ictv_crm_item_create_file_next.setVisibility(View.GONE);
        } else {
            ictv_crm_item_create_file_next.setVisibility(View.VISIBLE);
            ll_crm_item_create_file.setOnClickListener(new VisitDetailAdapter$18(this));

        }

    }


    /**
     * Returns null and ignores its argument; data arrives through the constructor and
     * updateVisitDetail instead.
     */
    @Override
    public <T> T bindData(T data) {
        return null;
    }

    /**
     * Copies filled values into the selected option's sub-fields, matching each value's
     * crm_template_field_id to a sub-field's id. The stored shape follows what each type's binder
     * reads. The nested adapter then gets the list and cls and is refreshed.
     */
    private void custom_type27(ArrayList<Map<String, Object>> fieldsList, ArrayList<Map<String, Object>> child, VisitDetailAdapter addapterSon) {
        for (int i = 0; i < fieldsList.size(); i++) {
            String option_id = "" + fieldsList.get(i).get("id");
            // 把已填写的值按字段id写回子字段
            for (int j = 0; j < child.size(); j++) {
                ArrayList<Map<String, Object>> values_temp = new ArrayList<>();
                // Handles two shapes of child: when element j is a Map, the whole child list is
                // scanned, otherwise element j is taken as a list itself. Writes are repeatable,
                // so scanning a flat list once per element gives the same result.
                ArrayList<Map<String, Object>> values = (child.get(j) instanceof Map) ? child : (ArrayList<Map<String,
                        Object>>) child.get(j);
                for (Map<String, Object> value : values) {
                    String clue_semi_field_id = "" + value.get("crm_template_field_id");
                    String type = "" + value.get("type");
                    String sign_type = "" + value.get("sign_type");

                    if (option_id.equals(clue_semi_field_id)) {
                        // A sign value with "sign_type" "1" becomes a map holding "custom_value"
                        // and "sign_type", the shape the type 17 binder reads. A sign value of any
                        // other kind falls to the generic branch.
                        if ("17".equals(type) && "1".equals(sign_type)) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("custom_value", "" + value.get("custom_value"));
                            map.put("sign_type", "" + value.get("sign_type"));
                            fieldsList.get(i).put(BaseConstants.USRVAL_ID, map);
                        } else if ("13".equals(type) || "14".equals(type)) {
                            fieldsList.get(i).put(BaseConstants.USRVAL_ID, "" + value.get("custom_value"));
                        } else if ("15".equals(type) || "19".equals(type)) {
                            Object usrVal = value.get("client_name");
                            fieldsList.get(i).put(BaseConstants.USRVAL_ID, value.get("client_ids"));
                            fieldsList.get(i).put(BaseConstants.USRVAL, usrVal);
                        } else if ("16".equals(type)) {
                            fieldsList.get(i).put(BaseConstants.USRVAL_ID, value.get("contacts_ids"));
                            fieldsList.get(i).put(BaseConstants.USRVAL, "" + value.get("custom_value"));
                            fieldsList.get(i).put("contacts", "" + value.get("contacts"));
                        } else if ("18".equals(type)) {
                            Object usrVal;
                            usrVal = value.get("goods_name");
                            fieldsList.get(i).put(BaseConstants.USRVAL, usrVal);
                            fieldsList.get(i).put(BaseConstants.USRVAL_ID, value.get("goods_ids"));

                            fieldsList.get(i).put("fieldMap", value);

                        } else {
                            fieldsList.get(i).put(BaseConstants.USRVAL,
                                    "" + value.get("custom_value"));
                            fieldsList.get(i).put("fieldMap", value);

                        }
                    }
                }


            }
        }
        addapterSon.updateVisitDetail(fieldsList);
        addapterSon.setCls("" + mVisitDetailMap.get("cls"));
        addapterSon.notifyDataChanged();
    }

    /**
     * Maps 2 to 1. Every other input, 1 included, maps to 0. For example, 3 gives 0.
     */
    public int getIs_fill_sign(int i) {
        switch (i) {
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                return 0;
        }
    }

}
