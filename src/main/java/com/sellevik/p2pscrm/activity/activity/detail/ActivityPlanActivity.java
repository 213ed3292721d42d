/*
 * Shows one CRM activity's plan: it loads the activity by the intent's activity_id, then fills the
 * header, member rows, creator, approval steps and bottom bars from the response. A successful
 * detail response is stored in mData and starts two more requests: one for the template's field
 * definitions, whose custom values are merged in for the plan list, and one for the comment list.
 * The reply handlers, popup, toolbar edit and comment refresh all read mData, so they rely on that
 * first request having succeeded. Tapping reply on a comment stores the reply target and opens a
 * reply bar, and the keyboard's send action posts the reply. Event bus codes reload either the
 * whole page or only the comments.
 */
package com.sellevik.p2pscrm.activity.activity.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.adapter.ActivityApprovalAdapter;
import com.sellevik.p2psbase.adapter.ProposalListAdapter;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.SoftKeyBoardListener;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.SystemUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.activity.detail.adapter.ActivityPlanAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnPopupListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.BottomInputPopup;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 计划行动
 */
@Route(path = "/p2pscrm/activity/activity/detail/ActivityPlan")
public class ActivityPlanActivity extends BaseActivity {
    private LinearLayout mLlBaseTopBg;
    private TextView mTvActivityCode;
    private ImageView mImg_tel;
    private ImageView mIv_record;
    private TextView mTvActivityDetailName;
    private P2PSRecyclerView mPrclVisitPlan;
    private ActivityPlanAdapter mPlanAdapter;
    private TextView mTvTemplateTitle;
    private ImageView mIvActivityProgress;
    private NestedScrollView mSclActivityDetail;
    private LinearLayout mLlActivityMember;
    private TextView mTvActivityCreatePeople;
    private TextView mTvActivityCreateTime;
    private TextView mTvActivityTemplate;
    private LinearLayout mLlActivityBottomView;
    private LinearLayout mLlActivityDetailSuggest;
    private TextView mTvLeaderTitle;
    /**
     * Read from the intent bundle and stays null when there is none; sent as activity_id in the
     * detail request and passed on to the edit screen.
     */
    private String mActivityId;
    /**
     * Parsed detail response, assigned only when that request returns code 0 and replaced on each
     * REFRESH reload.
     */
    private Map<String, Object> mData;
    /**
     * Template field response; fieldData writes user values into the maps of its "field" list in
     * place before binding them.
     */
    private Map<String, Object> mFieldData = new HashMap<>();
    private P2PSRecyclerView mPrclActivitySuggest;
    private ArrayList<Map<String, Object>> mProposalListModel;
    private ProposalListAdapter mProposalListAdapter;
    private LinearLayout mLlSuggestReply;
    private ClearEditText mCletSuggestReply;
    private InputMethodManager imm;
    private P2PSRecyclerView prcl_crm_activity_approval_step;
    private ActivityApprovalAdapter mApprovalAdapter;
    /**
     * Reply target of the last tapped comment, set together with account_id and reply_quarter_id
     * in the reply click handler and read when the reply is sent; all three stay null until the
     * first reply tap.
     */
    private String pid;
    private String account_id;
    private String reply_quarter_id;

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // Kept for showing the keyboard after a reply tap and hiding it on send and in
        // keyBoardHide; both places check it for null.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initData();
        findView();
        initToolbar();
        configList();
        initEvent();
    }

    private void initData() {
        Bundle intentData = getIntentData();
        if (intentData != null) {
            mActivityId = intentData.getString("activity_id");
        }
        // 页面使用统计
        BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "2400", null);
        getActivityDetail();
    }

    private void findView() {
        mLlBaseTopBg =  f(R.id.ll_base_top_bg);
        mTvActivityCode =  f(R.id.tv_crm_activity_code);
        mImg_tel =  f(R.id.img_tel);
        mIv_record =  f(R.id.iv_record);
        mTvActivityDetailName =  f(R.id.tv_crm_activity_detail_name);
        mPrclVisitPlan =  f(R.id.prcl_crm_activity_approval);
        prcl_crm_activity_approval_step =  f(R.id.prcl_crm_activity_approval_step);
        mTvTemplateTitle =  f(R.id.tv_crm_template_title);
        mIvActivityProgress =  f(R.id.iv_crm_activity_progress);
        mSclActivityDetail =  f(R.id.scl_crm_activity_detail);
        mLlActivityMember =  f(R.id.ll_item_crm_activity_member);
        mTvActivityCreatePeople =  f(R.id.tv_item_crm_activity_create_people);
        mTvActivityCreateTime =  f(R.id.tv_item_crm_activity_create_time);
        mTvActivityTemplate =  f(R.id.tv_item_crm_activity_template);
        mLlActivityBottomView =  f(R.id.ll_crm_activity_bottom_view);
        mLlActivityDetailSuggest =  f(R.id.ll_crm_activity_detail_suggest);
        mLlSuggestReply = f(R.id.ll_crm_suggest_reply);
        mCletSuggestReply =  f(R.id.clet_crm_suggest_reply);
        mTvLeaderTitle =  f(R.id.tv_crm_leader_title);
        mPrclActivitySuggest =  f(R.id.prcl_crm_activity_suggest);
        // Routes taps on the suggestion area to onClick, and that area is the only view
        // onClickBody acts on.
        setClickListener(this, mLlActivityDetailSuggest);
        // The listener closes the reply bar when the keyboard hides; the field it uses is set in
        // its initializer, so it already exists at this point.
        SoftKeyBoardListener.setListener(this, mBoardChangeListener);
    }

    private void initToolbar() {
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 1), getString(R.string.activity_detail), mLlBaseTopBg);
    }

    private void configList() {
        // The plan list is filled by fieldData, the comment list by proposalList, and the approval
        // steps by processData.
        mPlanAdapter = new ActivityPlanAdapter(this);
        mPrclVisitPlan.setAdapter(mPlanAdapter);

        mProposalListAdapter = new ProposalListAdapter(this);
        mPrclActivitySuggest.setAdapter(mProposalListAdapter);

        mApprovalAdapter = new ActivityApprovalAdapter(this);
        prcl_crm_activity_approval_step.setAdapter(mApprovalAdapter);
    }

    private void initEvent() {
        mCletSuggestReply.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the send action posts a reply, but true is returned for every action, so
                // the editor always treats the action as handled.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String reply = (textView.getText() + "").trim();
                    // A blank reply only shows a toast; the keyboard and reply bar stay open.
                    if (StringUtil.isEmpty(reply)) {
                        ToastUtils.normal(R.string.not_empty);
                        return true;
                    }

                    // reply_quarter_id falls back to "0" when the tapped comment has none, and "0"
                    // is replaced by the activity's charge_quarter_id; for example, a comment
                    // without that key is answered with the quarter of the activity's person in
                    // charge.
                    leavingProposal(mData.get("activity_id") + "", reply + "", pid + "", account_id + "", "0".equals(reply_quarter_id) ? mData.get("charge_quarter_id") + "" : reply_quarter_id + "");

                    // Only the keyboard is closed here; the reply bar is hidden and the bottom bar
                    // restored in keyBoardHide.
                    imm.hideSoftInputFromWindow(mCletSuggestReply.getWindowToken(), 0); //强制隐藏键盘
                }
                return true;
            }
        });

        mProposalListAdapter.setOnReplyClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle data) {
                String realname = data.getString("name");
                // These three values become pid, reply_account_id and reply_quarter_id of the next
                // reply sent from the reply bar.
                pid = data.getString("pid");
                account_id = data.getString("account_id");
                reply_quarter_id = data.getString("reply_quarter_id", "0");
                mLlSuggestReply.setVisibility(View.VISIBLE);
                // The leader's bottom bar is hidden while replying; keyBoardHide shows it again
                // according to is_leader.
                mLlActivityBottomView.setVisibility(View.GONE);
                mCletSuggestReply.setHint(ResUtils.formatString(R.string.reply_format, realname));
                showKeyBoard();
            }
        });

        mSclActivityDetail.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });


        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The copied text is the whole displayed string built from
                // activity_code_dot_format, not the raw activity_code.
                String copyStr = mTvActivityCode.getText() + "";
                boolean copy = StringUtil.copy(copyStr);
                if (copy)
                    ToastUtils.normal("复制成功");
                // Returning false leaves the long press unconsumed.
                return false;
            }
        };
        mTvActivityCode.setOnLongClickListener(longClickListener);
    }

    private void showKeyBoard() {
        try {
            showKeyException();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("showKeyBoard:" + e.getMessage());
        }
    }

    //显示键盘异常
    private void showKeyException() throws Exception {
        // Focus and the keyboard request are posted 200 ms later on the decor view rather than run
        // at once, after the reply tap has made the reply bar visible.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imm != null) {
                        mCletSuggestReply.requestFocus();
                        imm.showSoftInput(mCletSuggestReply, 0);//显示键盘
                    }
                } catch (Exception e) {
                    LogUtils.error("showKeyException:" + e.getMessage());
                }
            }
        }, 200);
    }


    ///////////////////////////////////////////////// 网络请求 ////////////////////////////////////////////////////////

    /**
     * 拜访计划 计划行动
     */
    private void getActivityDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("activity_id", mActivityId);
        LogUtils.normal(JsonUtils.gsonString(map));
        // All four requests in this class send their parameter map through BodyUtils.formAesBody
        // the same way.
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .activityInfo(body), false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String jsonData) {
                // Only code 0 is handled; other codes and errors are ignored, so mData stays as it
                // was, which is null on the first load.
                if (code == 0) {
                    mData = JsonUtils.jsonToMap(jsonData);
                    // processData runs before the two follow-up requests, and both of their
                    // callbacks read mData again.
                    processData(mData);
                    getActivityTemplateField(mData.get("crm_template_id") + "");
                    proposalList(mData.get("activity_id") + "");
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * 留言提议
     *
     * @param task_id
     * @param content
     * @param pid
     * @param reply_account_id
     * @param reply_quarter_id
     */
    protected void leavingProposal(String task_id, String content, String pid, String reply_account_id, String reply_quarter_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("task_id", task_id);
        map.put("content", content);
        map.put("pid", pid);
        // Type 1 is also used by proposalList, so posted comments show up in that list.
        map.put("type", 1);
        map.put("reply_account_id", reply_account_id);
        map.put("reply_quarter_id", reply_quarter_id);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING)
                .leavingProposal(body), false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String jsonData) {
                if (code == 0) {
                    // A successful post reloads the whole comment list rather than appending the
                    // new entry.
                    proposalList(mData.get("activity_id") + "");
                }
                if (code == 1) {
                    // Code 1 shows the server's message; other non-zero codes are ignored.
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * 留言详情列表
     *
     * @param task_id
     */
    protected void proposalList(String task_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("task_id", task_id);
        map.put("type", 1);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING)
                .proposalList(body), false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String jsonData) {
                if (code == 0) {

                    // The adapter gets the full new list together with the activity's
                    // charge_quarter_id.
                    mProposalListModel = JsonUtils.jsonToList(jsonData);
                    mProposalListAdapter.updateData(mProposalListModel, mData.get("charge_quarter_id") + "");

                    if (mProposalListModel.size() > 0) {
                        // The leader title appears once at least one comment exists.
                        mTvLeaderTitle.setVisibility(View.VISIBLE);
                    }
                }
                if (code == 1) {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * 获取模板字段
     */
    private void getActivityTemplateField(String template_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("template_id", template_id);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .getActivityTemplateField(body), false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String jsonData) {
                if (code == 0) {
                    mFieldData = JsonUtils.jsonToMap(jsonData);

                    // The activity's "custorm" entries hold the values for the template's fields;
                    // type 2 makes fieldData bind the merged list to the plan adapter.
                    ArrayList<Map<String, Object>> fieldDataList = (ArrayList<Map<String, Object>>) mData.get("custorm");
                    fieldData(2, fieldDataList);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    ///////////////////////////////////////////////// 网络请求 ////////////////////////////////////////////////////////

    private void processData(Map<String, Object> mData) {

        LogUtils.debug("1");
        // 标题
        String activity_title = mData.get("activity_title") + "";
        mTvActivityDetailName.setText(activity_title);
        mTvActivityCode.setText(ResUtils.formatString(R.string.activity_code_dot_format, mData.get("activity_code") + ""));

        // 拜访日期
        String activity_date = mData.get("activity_date") + "";
        mTvTemplateTitle.setText(activity_date);
        LogUtils.debug("2");

        // 是否是记录 1==是 0==否
        String is_record = JsonUtils.getMapStr(mData, "is_record");
        // The record icon shows only for is_record "1"; any other value, including a missing key,
        // hides it.
        if ("1".equals(is_record + "")) {
            mIv_record.setVisibility(View.VISIBLE);
        } else {
            mIv_record.setVisibility(View.GONE);
        }

        // 进度
        String progress_type = ((Map) mData.get("progress")).get("progress_type") + "";
        // 进度状态图片
        IconUtils.setActivityProgressTypeDetail(mIvActivityProgress, progress_type);
        LogUtils.debug("progress_type=" + progress_type);

        Map create_quarter = (Map) mData.get("create_quarter");
        String quarter_id = create_quarter.get("quarter_id") + "";
        String quarterId = AppConfig.getQuarterId();
        // 当前岗位是创建人岗位 并且进度为1时， 可编辑
        if (quarterId.equals(quarter_id) && "1".equals(progress_type)) {
            // This right button opens the edit screen through onToolbarRightClickListener.
            mTvRightButton.setText("编辑");
            mTvRightButton.setVisibility(View.VISIBLE);
        } else {
            mTvRightButton.setVisibility(View.GONE);
        }

        // 模板
        String template_title = mData.get("template_title") + "";
        mTvActivityTemplate.setText(StringUtil.checkVal(template_title));

        // 人员
        Map charge = (Map) mData.get("charge");
        ArrayList<Map> membersList = new ArrayList<>();
        // The person in charge always comes first, so row 0 gets the duty label; member entries
        // follow in response order.
        membersList.add(charge);
        if (mData.get("member")!=null) {
            ArrayList<Map<String, Object>> memberArr = JsonUtils.getArray(mData, "member");
            membersList.addAll(memberArr);
        }
        // Old rows are cleared because processData runs again on every REFRESH event.
        mLlActivityMember.removeAllViews();
        for (int i = 0; i < membersList.size(); i++) {
            View memberView = View.inflate(mContext, R.layout.item_activity_plan_member, null);
            IconTextView ictv_item_crm_activity_member = memberView.findViewById(R.id.ictv_item_crm_activity_member);
            ImageView img_tel = memberView.findViewById(R.id.img_tel);

            // username is used as the phone number for that row's call icon.
            String mobile = JsonUtils.getMapStr(membersList.get(i), "username");
            ictv_item_crm_activity_member.setTextLeft(JsonUtils.getMapStr(membersList.get(i), "realname")
                    + " " + JsonUtils.getMapStr(membersList.get(i), "quarter_name")
                    + " " + JsonUtils.getMapStr(membersList.get(i), "department_name"));
            ictv_item_crm_activity_member.setTextLeftColor(ResUtils.getColor(R.color.base_text_dark_grey_color));

            if (i==0) {
                ictv_item_crm_activity_member.setTextRight(getString(R.string.icon_label_duty));
            }
            SystemUtil.callPhone(img_tel, mobile);
            mLlActivityMember.addView(memberView);
        }

        // 创建人
        String create_realname = JsonUtils.getMapStr(create_quarter, "realname");
        String create_quarter_name = JsonUtils.getMapStr(create_quarter, "quarter_name");
        String create_department_name = JsonUtils.getMapStr(create_quarter, "department_name");
        String create_username = JsonUtils.getMapStr(create_quarter, "username");
        String createorBuilder = create_realname +" " + create_quarter_name +" " + create_department_name;
        // A line break is inserted after the 19th character; for example, a 25 character creator
        // line is shown as 19 characters, a newline and the remaining 6.
        if (createorBuilder.length()>19){
            createorBuilder = new StringBuilder(createorBuilder).insert(19, "\n").toString();
        }
        SystemUtil.callPhone(mImg_tel, create_username);

        mTvActivityCreatePeople.setText(createorBuilder.toString());
        LogUtils.debug("createorBuilder=" + createorBuilder);
        // 创建时间
        mTvActivityCreateTime.setText(mData.get("create_time") + "");

        // 领导底部审批
        String is_leader = mData.get("is_leader") + "";
        // The approval bar at the bottom shows only when is_leader is "1".
        mLlActivityBottomView.setVisibility("1".equals(is_leader) ? View.VISIBLE : View.GONE);

        ArrayList<Map<String, Object>> approvalStepList = JsonUtils.getArray(mData, "approvalStepList");
        Map statement = JsonUtils.getMap(mData, "statement");
        String approval_id = statement.get("approval_id") + "";
        // The approval id is set before the steps are bound, so the adapter has it when it builds
        // the rows.
        mApprovalAdapter.setApproval_id(approval_id);
        mApprovalAdapter.bindData(approvalStepList);
    }


    /** 处理字段
     * @param type  为2时绑定到列表
     */
    private void fieldData(int type, ArrayList<Map<String, Object>> memberList) {
        ArrayList<Map<String, Object>> fieldList = (ArrayList<Map<String, Object>>) mFieldData.get("field");

        for (int i = 0; i < fieldList.size(); i++) {
            String crm_template_field_id = fieldList.get(i).get("id") + "";
            for (int j = 0; j < memberList.size(); j++) {
                String crm_template_field_id2 = memberList.get(j).get("crm_template_field_id") + "";
                String fieldStatus = memberList.get(j).get("sign_type") + "";
                String type2 = memberList.get(j).get("type") + "";
                if (crm_template_field_id.equals(crm_template_field_id2)) {

                    // A type 17 entry is stored as a map only when sign_type is "1"; otherwise it
                    // falls through to the default branch.
                    if ("17".equals(type2) && "1".equals(fieldStatus)) {
                        Map fieMap = new HashMap();
                        fieMap.put("custom_value", memberList.get(j).get("custom_value") + "");
                        fieMap.put("sign_type", memberList.get(j).get("sign_type") + "");
                        fieldList.get(i).put(BaseConstants.USRVAL_ID, fieMap);

                    } else if ("13".equals(type2) || "14".equals(type2)) {
                        fieldList.get(i).put(BaseConstants.USRVAL_ID, memberList.get(j).get("custom_value") + "");

                    } else if ("15".equals(type2) || "19".equals(type2)) {
                        Object customValue = memberList.get(j).get("client_name");
                        fieldList.get(i).put(BaseConstants.USRVAL_ID, memberList.get(j).get("client_ids"));
                        fieldList.get(i).put(BaseConstants.USRVAL, customValue);
                        fieldList.get(i).put("fieldMap", memberList.get(j));

                    } else if ("16".equals(type2)) {
                        fieldList.get(i).put(BaseConstants.USRVAL_ID, memberList.get(j).get("contacts_ids"));
                        fieldList.get(i).put(BaseConstants.USRVAL, memberList.get(j).get("custom_value") + "");
                        fieldList.get(i).put("contacts", memberList.get(j).get("contacts") + "");

                    } else if ("18".equals(type2)) {
                        Object customValue = memberList.get(j).get("goods_name");
                        fieldList.get(i).put(BaseConstants.USRVAL, customValue);
                        fieldList.get(i).put(BaseConstants.USRVAL_ID, memberList.get(j).get("goods_ids"));

                    } else {
                        Object customValue = memberList.get(j).get("custom_value");
                        fieldList.get(i).put(BaseConstants.USRVAL, customValue);
                        fieldList.get(i).put("fieldMap", memberList.get(j));

                        switch (type2) {
                            case "12": {
                                Object customValue2 = memberList.get(j).get("create_value");
                                fieldList.get(i).put(BaseConstants.USRVAL, customValue2);
                                fieldList.get(i).put("fieldMap", memberList.get(j));
                                String lat = memberList.get(j).get("lat") + "";
                                String lng = memberList.get(j).get("lng") + "";
                                fieldList.get(i).put("lat", lat);
                                fieldList.get(i).put("lng", lng);
                            }
                            break;
                        }
                    }
                }
            }

        }
        // Other type values only fill the field maps without binding them.
        if (type == 2) {
            mPlanAdapter.bindData(fieldList);
        }
    }

    /**
     * 显示评论弹框
     */
    private void showSuggestPop() {
        final BottomInputPopup bottomInputPopup = (BottomInputPopup) new XPopup.Builder(this)
                .asCustom(new BottomInputPopup(this));
        // The 150 limit is set on the popup and checked again on confirm, where an empty text or a
        // longer one shows a toast and returns before dismiss, so the popup stays open.
        bottomInputPopup.setHint(R.string.please_enter_suggestion)
                .setMaxEms(150)
                .setOnPopupDismissListener(new OnPopupListener() {
                    @Override
                    public void onPopup(BasePopupView popupView, boolean ok, final Object result) {
                        if (ok) {
                            String trim = result + "";
                            if (StringUtil.isEmpty(trim)) {
                                ToastUtils.normal(R.string.suggestion_no_empty);
                                return;
                            }
                            if (trim.length() > 150) {
                                ToastUtils.normal(ResUtils.formatString(R.string.tips_enter_up_words_format, 150));
                                return;
                            }
                            // Empty pid and reply ids post a top-level suggestion rather than a
                            // reply.
                            leavingProposal(mData.get("activity_id") + "", trim + "", "", "", "");
                        }
                        popupView.dismiss();
                    }
                }).show();

    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // REFRESH reloads the detail, which in turn reloads the fields and comments; the two codes
        // are checked independently.
        if (event.getCode() == EC.REFRESH) {
            getActivityDetail();
        }
        if (event.getCode() == EC.CRM.REFRESH_PROPOSAL_LIST) {
            // Needs mData from an earlier successful detail load for the activity_id.
            proposalList(mData.get("activity_id")+"");
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_activity_plan;
    }

    // onClick 的切点信息，供 RepeatClickAspect 防重复点击使用
    private static final JoinPoint.StaticPart ON_CLICK_STATIC_PART;

    static {
        Factory factory = new Factory("ActivityPlanActivity.java", ActivityPlanActivity.class);
        ON_CLICK_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.activity.detail.ActivityPlanActivity", "android.view.View", "view", "",
                        "void"), 645);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ON_CLICK_STATIC_PART, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.throttleClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 实际的点击处理，经防重复点击检查后调用
    static final void onClickBody(ActivityPlanActivity activity, View v, JoinPoint joinPoint) {
        // BaseActivity's click handling runs for every view before the suggestion check.
        activity.superOnClick(v);
        if (v == activity.mLlActivityDetailSuggest) {
            activity.showSuggestPop();
        }
    }

    /**
     * onClickBody is static and cannot call super.onClick itself, so this private method does it
     * for the given activity.
     */
    private void superOnClick(View v) {
        super.onClick(v);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // The edit screen gets the same activity_id plus the activity_form_id from mData and its
        // title.
        Bundle bundle = new Bundle();
        bundle.putString("activity_id", mActivityId);
        bundle.putString("activity_form_id", JsonUtils.getMapStr(mData, "activity_form_id"));
        bundle.putString("title", getString(R.string.edit_activity));
        navigateTo("/p2pscrm/activity/activity/create/CreateActivity", bundle);
    }

    /**
     * 软键盘监听
     */
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener mBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

        @Override
        public void keyBoardShow(int height) {
            LogUtils.debug("显示");
        }

        @Override
        public void keyBoardHide(int height) {
            LogUtils.debug("隐藏");
            // The reply bar is hidden here, and the bottom view hidden when a reply starts is
            // shown again when is_leader is "1".
            if (imm != null) {
                try {
                    imm.hideSoftInputFromWindow(mCletSuggestReply.getWindowToken(), 0); //强制隐藏键盘
                    mLlSuggestReply.setVisibility(View.GONE);
                    // mData is null until the detail request succeeds; until then the bottom bar
                    // is left as it is.
                    if (mData != null)
                        mLlActivityBottomView.setVisibility("1".equals(mData.get("is_leader") + "") ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
