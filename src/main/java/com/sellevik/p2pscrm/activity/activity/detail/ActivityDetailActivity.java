/*
 * Shows one CRM activity, loaded by its activity_id, with its header, members, template fields,
 * each member's execution data, attachments, approval steps and a suggestion list that takes
 * replies. getActivityDetail stores the response in mData and passes it to processData.
 * processData fills the header, starts getActivityTemplateField for the top list and starts
 * getTemplateField for the selected member. getTemplateField stores mFieldData and then calls
 * implementActivityInfo, and fieldData merges the two into the detail adapter. Tapping a member
 * repeats that request pair for the member's quarter id, and tapping reply on a suggestion sets
 * pid, account_id and reply_quarter_id for the next send from the reply box.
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
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.card.MaterialCardView;
import com.sellevik.p2psbase.adapter.ActivityApprovalAdapter;
import com.sellevik.p2psbase.adapter.ProposalListAdapter;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.SoftKeyBoardListener;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.SystemUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.adapter.AnnexListAdapter;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.activity.detail.adapter.ActivityMemberAdapter;
import com.sellevik.p2pscrm.activity.activity.detail.adapter.ExecuteActivityTopAdapter;
import com.sellevik.p2pscrm.activity.visit.detail.adapter.VisitDetailAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.callback.OnPopupListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.BottomInputPopup;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

import okhttp3.RequestBody;

@Route(path = "/p2pscrm/activity/activity/detail/ActivityDetail")
public class ActivityDetailActivity extends BaseActivity {
    private LinearLayout mLlBaseTopBg;
    private TextView mTvActivityDetailName,mTvActivityCode;
    private ImageView mImg_tel;
    private ImageView mIv_record;
    private P2PSRecyclerView mPrclActivityMember;
    private TextView mTvTemplateTitle;
    private ImageView mIvActivityProgress;
    private TextView mTvLeaderTitle;
    private TextView mTvActivityTemplate;
    private P2PSRecyclerView mPrclCrmActivityCustom;
    private TextView mTvActivityCreateTime;
    private TextView mTvActivityCreatePeople;
    private NestedScrollView mSclActivityDetail;
    private IconTextView mIctvActivityMember;
    private IconTextView mIctvVisitDetailExpand;
    private P2PSRecyclerView mPrclActivityField;
    private View mEmptyView2;
    private MaterialCardView mCvDetailFiled;
    private ExpandableLayout mExpandableLayout;
    private LinearLayout mLlActivityBottomView;
    private LinearLayout mLlActivityDetailSuggest;
    private P2PSRecyclerView mPrclActivitySuggest;
    private LinearLayout llSuggest;
    /**
     * 查看全部的文字控件
     */
    TextView mTvCrmActivityMemberExpand;
    /**
     * 切换收起的图标控件
     */
    IconTextView mIctvCrmActivityMemberExpand;
    private LinearLayout mLlCrmActivityMemberExpand;
    private P2PSTextView mPtvReasonExpirationSubmit;
    private CardView mCvExpirationReason,mCvEnclosure;
    private TextView mTvExpirationReason;
    private LinearLayout mLlActivityBottomView2,mLlSuggestReply;
    private P2PSRecyclerView mPrclCrmEnclosure;
    private P2PSRecyclerView prcl_crm_activity_approval_step;

    /**
     * Raw activity detail from the last successful activityInfo response. It is null until that
     * response arrives, and the send, reply, proposal and event handlers read it afterwards.
     */
    private Map<String, Object> mData;
    private String mActivityId;
    /**
     * Rebuilt around mData on every detail response. fieldData with type 1 pushes merged fields
     * into it, so that path needs the detail response to have arrived first.
     */
    private VisitDetailAdapter mActivityDetailAdapter;
    private ClearEditText mCletSuggestReply;
    /**
     * Reply target set by the reply tap handler and read when the reply box sends. pid, account_id
     * and reply_quarter_id are overwritten together on each reply tap and stay set until the next
     * one.
     */
    private String pid;
    private ProposalListAdapter mProposalListAdapter;
    private ArrayList<Map<String, Object>> mProposalListModel;
    private InputMethodManager imm;
    private ExecuteActivityTopAdapter mTopAdapter;
    /**
     * Package-private, like the two expand views above, because ActivityDetailMemberExpandListener
     * reads them directly.
     */
    ActivityMemberAdapter mMemberAdapter;
    private ActivityApprovalAdapter mApprovalAdapter;
    private String account_id;
    /**
     * Defaults to "0" when the reply data lacks the key. On send, "0" is replaced by the
     * activity's charge_quarter_id.
     */
    private String reply_quarter_id;
    /**
     * Field definitions from getTemplateField, kept so implementActivityInfo can read their
     * "field" list when the execution data arrives.
     */
    private Map<String, Object> mFieldData;
    private String activity_code="";


    /**
     * Order matters. imm must be set before any keyboard callback, and the detail request started
     * in initData delivers into views and adapters that findView and configList create.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this,true);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initData();
        findView();
        initToolbar();
        configList();
        initEvent();
    }

    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener mBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int height) {
            LogUtils.debug("显示");
        }

        // Hiding the keyboard closes the reply bar. The bottom bar comes back only for leaders,
        // which matches the is_leader check in processData.
        @Override
        public void keyBoardHide(int height) {
            LogUtils.debug("隐藏");
            // 键盘收起时隐藏回复输入栏
            if (imm != null) {
                try {
                    imm.hideSoftInputFromWindow(mCletSuggestReply.getWindowToken(),
                            0);

                    mLlSuggestReply.setVisibility(View.GONE);
                    // mData can still be null if the keyboard hides before the detail response
                    // arrives, so the leader check guards against that.
                    if (mData != null && "1".equals(JsonUtils.getMapStr(mData, "is_leader") + "")) {
                        mLlActivityBottomView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void initData() {
        Bundle bundle = getIntentData();
        // Without a bundle, mActivityId stays null and is put into the request body as null.
        if (bundle != null) {
            mActivityId = bundle.getString("activity_id");
        }

        getActivityDetail();
        sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "2400", null);
    }

    private void findView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mTvActivityCode = f(R.id.tv_crm_activity_code);
        mTvActivityCreatePeople = f(R.id.tv_activity_create_people);
        mTvActivityCreateTime = f(R.id.tv_activity_create_time);
        mImg_tel = f(R.id.img_tel);
        mIv_record = f(R.id.iv_record);
        mTvActivityDetailName = f(R.id.tv_crm_activity_detail_name);
        mPrclActivityMember = f(R.id.prcl_crm_activity_member);
        mTvTemplateTitle = f(R.id.tv_crm_template_title);
        mIvActivityProgress = f(R.id.iv_crm_activity_progress);
        mTvActivityTemplate = f(R.id.tv_item_crm_activity_template);
        mPrclCrmActivityCustom = f(R.id.prcl_crm_activity_custom);
        prcl_crm_activity_approval_step = f(R.id.prcl_crm_activity_approval_step);
        mSclActivityDetail = f(R.id.scl_crm_activity_detail);
        mIctvActivityMember = f(R.id.ictv_item_crm_activity_member);
        mIctvVisitDetailExpand = f(R.id.ictv_crm_visit_detail_expand);
        mPrclActivityField = f(R.id.prcl_crm_activity_field);
        mEmptyView2 = f(R.id.empty_view2);
        mCvDetailFiled = f(R.id.cv_detail_filed);
        mExpandableLayout = f(R.id.expandable_layout);
        mLlActivityBottomView = f(R.id.ll_crm_activity_bottom_view);
        mLlActivityDetailSuggest = f(R.id.ll_crm_activity_detail_suggest);
        mLlSuggestReply = f(R.id.ll_crm_suggest_reply);
        mCletSuggestReply = f(R.id.clet_crm_suggest_reply);
        mTvLeaderTitle = f(R.id.tv_crm_leader_title);
        mPrclActivitySuggest = f(R.id.prcl_crm_activity_suggest);
        llSuggest = findViewById(R.id.ll_suggest);
        mPtvReasonExpirationSubmit = f(R.id.ptv_crm_reason_expiration_submit);
        mCvExpirationReason = f(R.id.cv_expiration_reason);
        mTvExpirationReason = f(R.id.tv_expiration_reason);
        mLlActivityBottomView2 = f(R.id.ll_crm_activity_bottom_view2);
        mCvEnclosure = f(R.id.cv_enclosure);
        mPrclCrmEnclosure = f(R.id.prcl_crm_enclosure);
        mLlCrmActivityMemberExpand = f(R.id.ll_crm_activity_member_expand);
        mIctvCrmActivityMemberExpand = f(R.id.ictv_crm_activity_member_expand);
        mTvCrmActivityMemberExpand = f(R.id.tv_crm_activity_member_expand);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPrclActivityMember.setLayoutManager(linearLayoutManager);
        // One handler, onClick, serves the suggestion entry, the field section's expand arrow and
        // the expiration reason submit button.
        setClickListener(this, mLlActivityDetailSuggest, mIctvVisitDetailExpand,mPtvReasonExpirationSubmit);

        SoftKeyBoardListener.setListener(this, mBoardChangeListener);
    }

    private void initToolbar() {
        initGeneralToolbar(R.drawable.img_background_details_activity, getString(R.string.activity_detail), mLlBaseTopBg);
    }

    private void configList() {
        mTopAdapter = new ExecuteActivityTopAdapter(this);
        mPrclCrmActivityCustom.setAdapter(mTopAdapter);
        mMemberAdapter = new ActivityMemberAdapter(this);
        // Members appear in a four-column grid. doctorHeadPicExpand then puts the list in its
        // collapsed state by passing a child count of 8 to the adapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mPrclActivityMember.setLayoutManager(gridLayoutManager);
        mPrclActivityMember.setAdapter(mMemberAdapter);
        doctorHeadPicExpand();

        mProposalListAdapter = new ProposalListAdapter(this);
        mPrclActivitySuggest.setAdapter(mProposalListAdapter);
        //审批流
        mApprovalAdapter = new ActivityApprovalAdapter(this);
        prcl_crm_activity_approval_step.setAdapter(mApprovalAdapter);
    }

    private void initEvent() {
        mCletSuggestReply.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action does any work, but true is returned for every action so the
                // editor's default handling never runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String text = v.getText() + "";
                    text = text.trim();
                    if (StringUtil.isEmpty(text)) {
                        ToastUtils.normal(R.string.not_empty);
                        return true;
                    } else {
                        // String concatenation turns a missing value into "null" instead of
                        // failing, so pid and account_id are sent that way if no reply tap has set
                        // them.
                        String task_id = mData.get("activity_id") + "";
                        String pid = ActivityDetailActivity.this.pid + "";
                        String reply_account_id = account_id + "";
                        // Example: a reply tapped on an item with no reply_quarter_id leaves "0",
                        // so the reply goes to the activity's charge_quarter_id.
                        String reply_quarter_id = "0".equals(ActivityDetailActivity.this.reply_quarter_id) ?
                                mData.get("charge_quarter_id") + "" : ActivityDetailActivity.this.reply_quarter_id + "";
                        leavingProposal(task_id, text, pid, reply_account_id, reply_quarter_id);
                        imm.hideSoftInputFromWindow(mCletSuggestReply.getWindowToken(),
                                0);
                    }
                }

                return true;
            }
        });

        mProposalListAdapter.setOnReplyClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle data) {
                String name = data.getString("name");
                pid = data.getString("pid");
                account_id = data.getString("account_id");
                reply_quarter_id = data.getString("reply_quarter_id", "0");
                mLlSuggestReply.setVisibility(View.VISIBLE);
                // The bottom bar and the reply bar swap visibility here, and the keyboard-hide
                // listener swaps them back.
                mLlActivityBottomView.setVisibility(View.GONE);
                mCletSuggestReply.setHint(ResUtils.formatString(R.string.reply_format, name));
                showKeyBoard();
            }
        });
        mSclActivityDetail.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogUtils.debug("scrollY=" + scrollY + "  oldScrollY=" + oldScrollY);
            }
        });

        mMemberAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object o) {
                // The clicked item is a member map from processData's memberList. Its values are
                // turned into strings, so absent keys become "null".
                Map<String, Object> model = (Map<String, Object>) o;
                String quarter_id = model.get("quarter_id") + "";
                String is_refer = model.get("is_refer") + "";
                String reason_expiry = model.get("reason_expiry") + "";
                // Visibility is reset first and then adjusted by is_refer. "0" shows the empty
                // placeholder and sends no request, "2" shows the expiration reason, and any other
                // value hides the reason card.
                mCvDetailFiled.setVisibility(View.VISIBLE);
                mEmptyView2.setVisibility(View.GONE);
                mLlActivityBottomView2.setVisibility(View.GONE);
                if ("0".equals(is_refer)) {
                    ImageView iv_comp_empty = mEmptyView2.findViewById(R.id.iv_comp_empty);
                    TextView tv_comp_empty_tips = mEmptyView2.findViewById(R.id.tv_comp_empty_tips);
                    TextView tv_comp_empty_btn = mEmptyView2.findViewById(R.id.tv_comp_empty_btn);
                    iv_comp_empty.setBackgroundResource(R.drawable.img_submission_no);
                    tv_comp_empty_tips.setText(R.string.no_submit_activity);
                    tv_comp_empty_btn.setVisibility(View.GONE);
                    mEmptyView2.setVisibility(View.VISIBLE);
                    mCvDetailFiled.setVisibility(View.GONE);
                } else if ("2".equals(is_refer)) {
                    mCvExpirationReason.setVisibility(View.VISIBLE);
                    mTvExpirationReason.setText(checkExpirationReason(reason_expiry));
                    // The reason submit bar appears only when the tapped member is the signed-in
                    // quarter and no reason has been written yet.
                    if (quarter_id.equals(AppConfig.getQuarterId())) {
                        mLlActivityBottomView2.setVisibility(StringUtil.isEmpty(reason_expiry) ? View.VISIBLE : View.GONE);
                    } else {
                        mLlActivityBottomView2.setVisibility(View.GONE);

                    }
                } else {
                    mCvExpirationReason.setVisibility(View.GONE);
                }
                // Example: is_refer "1" for a quarter id Q requests fields and then execution data
                // for Q, with true passed on as baseAPiFactory's second argument.
                if (!"0".equals(is_refer)) {
                    getTemplateField(true, quarter_id, is_refer);
                }
            }
        });
        mLlCrmActivityMemberExpand.setOnClickListener(new ActivityDetailMemberExpandListener(this));
        // Returns false, so the long click is not consumed. The text copied is the whole formatted
        // label, not only activity_code.
        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (StringUtil.copy(mTvActivityCode.getText() + "")) {
                    ToastUtils.normal("复制成功");
                }
                return false;
            }
        };
        mTvActivityCode.setOnLongClickListener(onLongClickListener);
    }

    /**
     * Sets the member grid to its collapsed state. The expand icon's tag holds the state text that
     * ActivityDetailMemberExpandListener compares, and the limit of 8 matches processData's rule
     * that shows the toggle only above eight entries.
     */
    final void doctorHeadPicExpand() {
        mTvCrmActivityMemberExpand.setText("查看全部");
        mIctvCrmActivityMemberExpand.setText(R.string.icon_drop_down_white);
        mIctvCrmActivityMemberExpand.setTag(R.id.tag_key_data, "查看全部");
        mMemberAdapter.setChildCount(8);
    }

    /**
     * An empty or missing reason shows placeholder text instead of a blank.
     */
    private String checkExpirationReason(String reason_expiry) {
        return StringUtil.isEmpty(reason_expiry) ? "未填写" : reason_expiry;
    }

    private void showKeyBoard() {
        try {
            showKeyException();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("showKeyBoard:" + e.getMessage());
        }
    }

    /**
     * Runs 200 ms later on the decor view, after the caller has made the reply bar visible. Errors
     * inside the runnable are logged there, so the catch in showKeyBoard covers only the posting
     * itself.
     */
    private void showKeyException() throws Exception {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imm != null) {
                        //获取焦点
                        mCletSuggestReply.requestFocus();
                        imm.showSoftInput(mCletSuggestReply, 0);
                    }
                } catch (Exception e) {
                    LogUtils.error("showKeyException:" + e.getMessage());
                }
            }
        }, 200);
    }

    /**
     * 活动详情
     */
    private void getActivityDetail() {
        Map<String, Object> body = new HashMap<>();
        body.put("activity_id", mActivityId);
        LogUtils.normal(JsonUtils.gsonString(body));
        RequestBody requestBody = BodyUtils.formAesBody(body);
        CrmRetrofitService crmRetrofitService = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING);
        baseAPiFactory(crmRetrofitService.activityInfo(requestBody), false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                // Only code 0 is handled, so other codes and errors leave the screen unchanged.
                // Each success builds a new VisitDetailAdapter, so a reload after saveReason
                // replaces the old field list.
                if (code == 0) {
                    mData = JsonUtils.jsonToMap(data);
                    mActivityDetailAdapter = new VisitDetailAdapter(ActivityDetailActivity.this, mData, 2);
                    mPrclActivityField.setAdapter(mActivityDetailAdapter);
                    processData(mData);
                    // The suggestion list is keyed by the activity_id from the response, not by
                    // mActivityId.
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
     * 获取活动字段，再加载该成员的执行数据
     */
    private void getTemplateField(boolean isshowpro, String targe_quarter_id, String is_refer) {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("activity_id", mActivityId);
        // is_detail is fixed to "1" for this screen.
        body.put("target_quarter_id", targe_quarter_id);
        body.put("is_detail", "1");
        LogUtils.normal(JsonUtils.gsonString(body));
        RequestBody requestBody = BodyUtils.formAesBody(body);
        CrmRetrofitService crmRetrofitService = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING);
        baseAPiFactory(crmRetrofitService.getImplementActivityField(requestBody), false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    //模板字段
                    mFieldData = JsonUtils.jsonToMap(data);
                    // Execution data is fetched only after the field definitions are stored, so
                    // implementActivityInfo finds mFieldData already set from this response.
                    implementActivityInfo(isshowpro, targe_quarter_id, is_refer);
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

    private void implementActivityInfo(boolean isshowpro, String targe_quarter_id, String is_refer) {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("activity_id", mActivityId);
        body.put("target_quarter_id", targe_quarter_id);
        LogUtils.normal(JsonUtils.gsonString(body));
        RequestBody requestBody = BodyUtils.formAesBody(body);
        CrmRetrofitService crmRetrofitService = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING);
        baseAPiFactory(crmRetrofitService.implementActivityInfo(requestBody), isshowpro, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    ArrayList<Map<String, Object>> model = JsonUtils.jsonToList(data);
                    // A non-empty is_refer comes from a member tap: "1" shows the merged fields
                    // and any other value hides the card. The empty string comes from the first
                    // load, where progress_type "4" hides the card and every other value shows it.
                    if (StringUtil.isNotEmpty(is_refer)) {
                        if ("1".equals(is_refer)) {
                            fieldData(1, model, (ArrayList<Map<String, Object>>) mFieldData.get("field"));
                            mCvDetailFiled.setVisibility(View.VISIBLE);
                        } else {
                            mCvDetailFiled.setVisibility(View.GONE);
                        }
                    }
                    else {
                        String progress_type = "" + ((Map<String,Object>)mData.get("progress")).get("progress_type");
                        if ("4".equals(progress_type)){
                            mCvDetailFiled.setVisibility(View.GONE);
                        }else {
                            fieldData(1, model, (ArrayList<Map<String, Object>>) mFieldData.get("field"));
                            mCvDetailFiled.setVisibility(View.VISIBLE);
                        }
                    }

                    // The selected quarter id reaches the member adapter only after a successful
                    // response, so on failure the previous selection stays.
                    mMemberAdapter.setSelectQuarterId(targe_quarter_id);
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
     * 获取活动模板字段
     */
    private void getActivityTemplateField(ArrayList<Map<String, Object>> model, String template_id) {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("template_id", template_id);
        LogUtils.normal(JsonUtils.gsonString(body));
        RequestBody requestBody = BodyUtils.formAesBody(body);
        CrmRetrofitService crmRetrofitService = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING);
        baseAPiFactory(crmRetrofitService.getActivityTemplateField(requestBody), false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    //模板字段
                    Map<String, Object> data_map = JsonUtils.jsonToMap(data);
                    // The response's "field" list supplies the definitions and the activity's
                    // custorm list supplies the values. Type 2 sends the merged result to the top
                    // adapter.
                    ArrayList<Map<String, Object>> template_field_model = (ArrayList<Map<String, Object>>) data_map.get("field");
                    fieldData(2, model, template_field_model);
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
     * Serves both top-level suggestions, which are sent with empty pid and reply ids, and replies
     * from the reply box. Code 0 reloads the list, code 1 shows the server message, and other
     * codes are ignored.
     */
    protected void leavingProposal(String task_id, String content,
                                   String pid, String reply_account_id, String reply_quarter_id) {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("task_id", task_id);
        body.put("content", content);
        body.put("pid", pid);
        // proposalList uses the same type value 1 when it loads this task's list.
        body.put("type", 1);
        body.put("reply_account_id", reply_account_id);
        body.put("reply_quarter_id", reply_quarter_id);
        LogUtils.normal(JsonUtils.gsonString(body));
        RequestBody requestBody = BodyUtils.formAesBody(body);
        BaseRetrofitService baseRetrofitService = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING);
        baseAPiFactory(baseRetrofitService.leavingProposal(requestBody), false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    proposalList(mData.get("activity_id") + "");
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
     * Saves the expiration reason for this activity. On code 0 the whole detail reloads, which
     * reruns processData and refreshes the reason card and the submit bar.
     */
    protected void saveReason(String content) {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("activity_id", mActivityId);
        body.put("reason_expiry", content);
        LogUtils.normal(JsonUtils.gsonString(body));
        RequestBody requestBody = BodyUtils.formAesBody(body);
        CrmRetrofitService crmRetrofitService = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING);
        baseAPiFactory(crmRetrofitService.saveReasonExpiry(requestBody), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    ToastUtils.normal(msg);
                    getActivityDetail();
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
     * 批注列表
     */
    protected void proposalList(String task_id) {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("task_id", task_id);
        body.put("type", 1);
        LogUtils.normal(JsonUtils.gsonString(body));
        RequestBody requestBody = BodyUtils.formAesBody(body);
        BaseRetrofitService baseRetrofitService = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING);
        baseAPiFactory(baseRetrofitService.proposalList(requestBody), false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    mProposalListModel = JsonUtils.jsonToList(data);
                    // Needs mData to be loaded, because charge_quarter_id is read from it.
                    mProposalListAdapter.updateData(mProposalListModel, mData.get("charge_quarter_id") + "");
                    // An empty list leaves the title and the suggestion block as they were,
                    // whether hidden or shown, instead of hiding them.
                    if (mProposalListModel.size() > 0) {
                        mTvLeaderTitle.setVisibility(View.VISIBLE);
                        llSuggest.setVisibility(View.VISIBLE);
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
     * @param type                 1 更新详情字段列表，2 更新顶部模板列表
     * @param template_field_model 活动数据
     * @param field_model          活动字段
     */
    private void fieldData(int type, ArrayList<Map<String, Object>> template_field_model,
                           ArrayList<Map<String, Object>> field_model) {
        // Both lists are changed in place: field_model is reordered and its entries overwritten.
        // When it comes from mFieldData's "field" list, that stored list changes too.
        Map<String, Object> otc_signmodel = new HashMap<>();
        int i = 0;
        // Moves the first entry of type "17" to the front as a copy and leaves later ones where
        // they are. Example: types [5, 17, 3, 17] become [17, 5, 3, 17].
        while (i < field_model.size()) {
            Map<String, Object> map = field_model.get(i);
            if ("17".equals(map.get("type") + "")) {
                otc_signmodel.putAll(map);
                field_model.remove(i);
                break;
            }
            i++;
        }
        if (otc_signmodel.size() > 0) {
            field_model.add(0, otc_signmodel);
        }

        // Values left from an earlier merge are cleared before matching, so a field with no
        // matching data ends up empty instead of showing another member's values.
        for (int j = 0; j < field_model.size(); j++) {
            String id = field_model.get(j).get("id") + "";
            if (field_model.get(j).containsKey(BaseConstants.USRVAL_ID)) {
                field_model.get(j).put(BaseConstants.USRVAL_ID, "");
            }

            if (field_model.get(j).containsKey(BaseConstants.USRVAL)) {
                field_model.get(j).put(BaseConstants.USRVAL, "");
            }

            if (field_model.get(j).containsKey("fieldMap")) {
                field_model.get(j).put("fieldMap", new HashMap<>());
            }
            String maptype = JsonUtils.getMapStr(field_model.get(j), "type");
            // Every data entry is compared, so when two entries match the same field the later one
            // wins.
            for (int k = 0; k < template_field_model.size(); k++) {
                String template_field_id = template_field_model.get(k).get("crm_template_field_id") + "";
                String sign_type = template_field_model.get(k).get("sign_type") + "";
                String type_2 = template_field_model.get(k).get("type") + "";
                //是否为详情嵌套数据键值对
                if (template_field_model.get(k).containsKey("key_0")) {
                    template_field_id = JsonUtils.getMapStr(JsonUtils.getMap(template_field_model.get(k), "key_0"), "template_field_id");
                }
                // Ids are matched by their string form. An entry with key_0 is matched by its
                // nested template_field_id instead of crm_template_field_id.
                if (id.equals(template_field_id)) {
                    //签名数据单独处理
                    if ("104".equals(maptype) &&
                            template_field_model.get(k).containsKey("key_0")) {
                        field_model.get(j).put("otc_sign", template_field_model.get(k));
                    } else if (("17".equals(type_2) || "104".equals(type_2)) && "1".equals(sign_type)) {
                        // Otherwise, data of type 17 or 104 with sign_type "1" gets a small map of
                        // custom_value and sign_type as its id value.
                        Map<String, Object> sigmodel = new HashMap<>();
                        sigmodel.put("custom_value", template_field_model.get(k).get("custom_value") + "");
                        sigmodel.put("sign_type", template_field_model.get(k).get("sign_type") + "");
                        field_model.get(j).put(BaseConstants.USRVAL_ID, sigmodel);
                    } else if ("13".equals(type_2) || "14".equals(type_2)) {
                        // For 13 and 14, the custom_value string goes into the id slot, not the
                        // display slot.
                        field_model.get(j).put(BaseConstants.USRVAL_ID, template_field_model.get(k).get("custom_value") + "");
                    } else if ("15".equals(type_2) || "19".equals(type_2)) {
                        // For 15 and 19, the field keeps the client ids, the client name for
                        // display and the whole data entry as fieldMap.
                        Object client_name = template_field_model.get(k).get("client_name");
                        field_model.get(j).put(BaseConstants.USRVAL_ID, template_field_model.get(k).get("client_ids"));
                        field_model.get(j).put(BaseConstants.USRVAL, client_name);
                        field_model.get(j).put("fieldMap", template_field_model.get(k));
                    } else if ("16".equals(type_2)) {//联系人
                        field_model.get(j).put(BaseConstants.USRVAL_ID, template_field_model.get(k).get("contacts_ids"));
                        field_model.get(j).put(BaseConstants.USRVAL, template_field_model.get(k).get("custom_value") + "");
                        field_model.get(j).put("contacts", template_field_model.get(k).get("contacts") + "");
                    } else if ("10".equals(type_2)) {
                        String customValue = JsonUtils.getMapStr(template_field_model.get(k), "custom_value");
                        // Type 10 parses custom_value as a JSON list and stores that list as the
                        // id value.
                        ArrayList<Map<String, Object>> data = JsonUtils.jsonToList2(customValue);
                        field_model.get(j).put(BaseConstants.USRVAL_ID, data);
                    } else if ("18".equals(type_2)) {
                        Object name = template_field_model.get(k).get("goods_name");
                        field_model.get(j).put(BaseConstants.USRVAL, name);
                        field_model.get(j).put(BaseConstants.USRVAL_ID, template_field_model.get(k).get("goods_ids"));
                    } else {
                        // The default branch stores custom_value and the whole data entry. Type 12
                        // then overrides the value with address, or with create_value when type is
                        // 2, and adds lat and lng.
                        Object value = template_field_model.get(k).get("custom_value");
                        Map<String, Object> fieldMap = template_field_model.get(k);
                        field_model.get(j).put(BaseConstants.USRVAL, value);
                        field_model.get(j).put("fieldMap", fieldMap);

                        switch (type_2) {
                            case "12":
                                //地址单独处理
                                value = template_field_model.get(k).get("address");
                                if (type == 2) {//模板显示创建为准
                                    value = template_field_model.get(k).get("create_value");
                                }
                                field_model.get(j).put(BaseConstants.USRVAL, value);
                                field_model.get(j).put("fieldMap", template_field_model.get(k));
                                // lat and lng are stored as strings, so absent values become
                                // "null".
                                String lat = template_field_model.get(k).get("lat") + "";
                                String lng = template_field_model.get(k).get("lng") + "";
                                field_model.get(j).put("lat", lat);
                                field_model.get(j).put("lng", lng);
                                break;
                        }
                    }
                }
            }
        }

        // Type 1 needs mActivityDetailAdapter from the detail response, and type 2 goes to
        // mTopAdapter. Any other type merges the data but shows nothing.
        if (type == 1) {
            mActivityDetailAdapter.updateVisitDetail(field_model);
            mActivityDetailAdapter.notifyDataChanged();
        } else if (type == 2) {
            mTopAdapter.bindData(field_model);
        }
    }

    /**
     * 活动内容
     */
    private void processData(Map<String, Object> data) {
        mTvActivityDetailName.setText(data.get("activity_title") + "");
        activity_code = data.get("activity_code") + "";
        mTvActivityCode.setText(ResUtils.formatString(R.string.activity_code_dot_format, activity_code));
        //录音
        String is_record = JsonUtils.getMapStr(data, "is_record") + "";
        if ("1".equals(is_record)) {
            mIv_record.setVisibility(View.VISIBLE);
        } else {
            mIv_record.setVisibility(View.GONE);
        }

        Map<String, Object> create_quarter = JsonUtils.getMap(data, "create_quarter");
        String create_realname = JsonUtils.getMapStr(create_quarter, "realname");
        String create_quarter_name = JsonUtils.getMapStr(create_quarter, "quarter_name");
        String create_department_name = JsonUtils.getMapStr(create_quarter, "department_name");
        String create_username = JsonUtils.getMapStr(create_quarter, "username");
        String quarterStr = create_realname + " " + create_quarter_name + " " + create_department_name;
        // Example: a 25-character creator line becomes its first 19 characters, a newline, and
        // then the last 6.
        int textNum = 19;
        if (quarterStr.length() > textNum) {
            quarterStr = quarterStr.substring(0, textNum) + "\n" + quarterStr.substring(textNum);
        }
        mTvActivityCreatePeople.setText(ResUtils.formatString(R.string.create_people_dot_format, quarterStr));
        SystemUtil.callPhone(mImg_tel, create_username);
        mTvActivityCreateTime.setText(ResUtils.formatString(R.string.activity_create_time_dot_format, data.get("create_time") + ""));
        String is_leader = JsonUtils.getMapStr(data, "is_leader") + "";
        // Leaders get the bottom action bar. For everyone else it keeps the visibility it already
        // has.
        if ("1".equals(is_leader)) {
            mLlActivityBottomView.setVisibility(View.VISIBLE);
        }

        //获取模板表单数据
        ArrayList<Map<String, Object>> model_custorm = (ArrayList<Map<String, Object>>) data.get("custorm");
        // Builds the top template list by merging the activity's custorm values with the template
        // fields fetched by crm_template_id.
        getActivityTemplateField(model_custorm, mData.get("crm_template_id") + "");

        String activity_date = JsonUtils.getMapStr(data, "activity_date") + "";
        mTvTemplateTitle.setText(activity_date);
        Map<String, Object> progress_map = JsonUtils.getMap(data, "progress");
        String progress_type = progress_map.get("progress_type") + "";
        IconUtils.setActivityProgressTypeDetail(mIvActivityProgress, progress_type);

        StringBuilder memberBuilder = new StringBuilder();
        Map<String, Object> charge_map = JsonUtils.getMap(data, "charge");
        memberBuilder.append(charge_map.get("realname") + " ");
        memberBuilder.append(charge_map.get("quarter_name") + " ");
        memberBuilder.append(charge_map.get("department_name") + " ");
        memberBuilder.append(getString(R.string.icon_label_duty));
        LogUtils.debug("memberBuilder1=" + memberBuilder);
        String temp_quarter_id = charge_map.get("quarter_id") + "";

        // The charge entry always comes first, followed by any members, so index 0 is the charge.
        ArrayList<Map<String, Object>> memberList = new ArrayList<>();
        memberList.add(charge_map);
        String template_title = data.get("template_title") + "";
        mTvActivityTemplate.setText(getString(R.string.activity_form_dot)
                + StringUtil.checkVal(template_title));
        if (data.get("member") != null) {
            memberList.addAll((ArrayList<Map<String, Object>>) data.get("member"));
            LogUtils.debug("memberBuilder=" + memberBuilder.toString());
        }
        String member_quarter_id;
        // Only index 0 can pass this test. The loop therefore sets the expiration views from the
        // charge entry only, and only when the signed-in quarter is the charge or the user is a
        // leader; temp_quarter_id already holds that same quarter id.
        for (int i = 0; i < memberList.size(); i++) {
            member_quarter_id = memberList.get(i).get("quarter_id") + "";
            if (i == 0 && (member_quarter_id.equals(AppConfig.getQuarterId())
                    || "1".equals(is_leader))) {
                String is_refer = memberList.get(i).get("is_refer") + "";
                String reason_expiry = memberList.get(i).get("reason_expiry") + "";
                if ("2".equals(is_refer)) {
                    mCvExpirationReason.setVisibility(View.VISIBLE);
                    if (member_quarter_id.equals(AppConfig.getQuarterId())) {
                        mLlActivityBottomView2.setVisibility(StringUtil.isEmpty(reason_expiry) ? View.VISIBLE : View.GONE);
                    } else {
                        mLlActivityBottomView2.setVisibility(View.GONE);
                    }
                } else {
                    mLlActivityBottomView2.setVisibility(View.GONE);
                    mCvExpirationReason.setVisibility(View.GONE);
                }
                mTvExpirationReason.setText(checkExpirationReason(reason_expiry));

                temp_quarter_id = member_quarter_id;
            }
        }
        // Example: a charge plus 8 members makes 9 entries, which shows the expand row, while 8 or
        // fewer entries hide it.
        if (memberList.size() > 8) {
            mLlCrmActivityMemberExpand.setVisibility(View.VISIBLE);
        } else {
            mLlCrmActivityMemberExpand.setVisibility(View.GONE);
        }

        mMemberAdapter.bindData(memberList);
        mMemberAdapter.setSelectQuarterId(temp_quarter_id);
        // An empty is_refer marks the first load, which implementActivityInfo handles by
        // progress_type instead of by member state.
        getTemplateField(false, temp_quarter_id, "");

        //附件
        ArrayList<Map<String, Object>> oss_newdata = (ArrayList<Map<String, Object>>) mData.get("enclosure");
        String oss_url = data.get("oss_url") + "";
        // Each attachment is copied and given file_url and file_name_ext, for example oss_url
        // "base/" with file_path "a.pdf" gives "base/a.pdf". With no attachments, the card keeps
        // its existing visibility.
        if (oss_newdata != null && oss_newdata.size() > 0) {
            ArrayList<Map<String, Object>> annexList = new ArrayList<>();
            for (int i = 0; i < oss_newdata.size(); i++) {
                Map<String, Object> item = oss_newdata.get(i);
                String file_url = oss_url + item.get("file_path");
                String file_name_ext = item.get("file_name") + "";
                Map<String, Object> map = new HashMap<>();
                map.putAll(item);
                map.put("file_url", file_url);
                map.put("file_name_ext", file_name_ext);
                annexList.add(map);
            }
            mCvEnclosure.setVisibility(View.VISIBLE);
            AnnexListAdapter adapter = new AnnexListAdapter(this);
            adapter.bindData(annexList);
            mPrclCrmEnclosure.setAdapter(adapter);
        }
        //审批记录
        ArrayList<Map<String, Object>> approvalStepList = JsonUtils.getArray(data, "approvalStepList");
        Map<String, Object> statement = JsonUtils.getMap(data, "statement");
        String approval_id = statement.get("approval_id") + "";
        mApprovalAdapter.setApproval_id(approval_id);
        mApprovalAdapter.bindData(approvalStepList);
    }

    /**
     * is_suggest "1" posts a top-level suggestion, and any other value saves an expiration reason.
     * tips serves as both the hint and the empty-input message, and maxNumber as both the editor
     * limit and the length check.
     */
    private void showSuggestPop(String is_suggest, int tips, int maxNumber) {
        BottomInputPopup pop = new BottomInputPopup(this);
        new XPopup.Builder(this)
                .asCustom(pop);
        pop.setHint(tips)
                .setMaxEms(maxNumber)
                .setOnPopupDismissListener(new OnPopupListener() {
                    @Override
                    public void onPopup(BasePopupView popupView, boolean isConfirm, Object content) {
                        // Invalid input returns before dismiss, so the popup stays open for
                        // correction. Cancel dismisses without sending anything.
                        if (isConfirm) {
                            if (StringUtil.isEmpty(content + "")) {
                                ToastUtils.normal(tips);
                                return;
                            }
                            // Example: with maxNumber 100, a 101-character entry shows the limit
                            // message and nothing is sent.
                            if ((content + "").length() > maxNumber) {
                                ToastUtils.normal(ResUtils.formatString(R.string.tips_enter_up_words_format,
                                        maxNumber));
                                return;
                            }
                            if ("1".equals(is_suggest)) {
                                leavingProposal(mData.get("activity_id") + "", content + "", "", "", "");
                            } else {
                                saveReason(content + "");
                            }
                        }
                        popupView.dismiss();
                    }
                }).setSharePreOnOff("1".equals(is_suggest))
                .setSharePre("suggest_save_path", "suggest_save_path" +
                        mActivityId + AppConfig.getQuarterId())
                .show();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Suggestions allow up to 150 characters and expiration reasons up to 100.
        if (view == mLlActivityDetailSuggest) {
            showSuggestPop("1", R.string.please_enter_suggestion, 150);
        }
        if (view == mIctvVisitDetailExpand) {
            // The arrow icon is switched to match the layout's new state after the toggle.
            if (mExpandableLayout.isExpanded()) {
                mExpandableLayout.collapse();
                mIctvVisitDetailExpand.setText(R.string.icon_calendar_arrow);
            } else {
                mExpandableLayout.expand();
                mIctvVisitDetailExpand.setText(R.string.icon_calendar_arrow_up);
            }
        }

        if (view == mPtvReasonExpirationSubmit) {
            showSuggestPop("2", R.string.please_input_reason_expiration, 100);
        }
    }

    @Override
    protected void receiveEvent(Event o) {
        super.receiveEvent(o);
        // Reloads the suggestion list when a REFRESH_PROPOSAL_LIST event arrives, reading
        // activity_id from mData.
        if (o.getCode() == EC.CRM.REFRESH_PROPOSAL_LIST) {
            proposalList(mData.get("activity_id") + "");
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_activity_detail;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
