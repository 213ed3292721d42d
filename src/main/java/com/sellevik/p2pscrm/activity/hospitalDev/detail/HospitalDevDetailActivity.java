/*
 * Shows one hospital development plan, fetched by the id passed in the intent, and lets the user
 * act on it. prepareActivity finds the views, reads the id and title, wires the adapters and the
 * reply box, and then requests the detail. The detail response fills mData, which configView turns
 * into badges, texts and section visibility. After that, getTopFieldData fetches the field list,
 * and configList renders it using mData's custom values. Leader suggestions, approval pass or
 * return, replies to suggestions, closing and deleting each post a request, then refresh the
 * suggestion list, reload the detail or finish the screen. mData, id_2 and the reply target fields
 * are shared by these handlers, and an EC.REFRESH event reloads the detail.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.detail;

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
import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.card.MaterialCardView;
import com.sellevik.p2psbase.adapter.ActivityApprovalAdapter;
import com.sellevik.p2psbase.adapter.ProposalListAdapter;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.SoftKeyBoardListener;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ScreenUtil;
import com.sellevik.p2psbase.utils.SoftKeyboardUtil;
import com.sellevik.p2psbase.utils.SystemUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.utils.PopWindowUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.hospitalDev.detail.adapter.HospitalDevProgressAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnPopupListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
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

/**
 * 计划详情
 */
@Route(path = "/p2pscrm/activity/hospitalDev/detail/HospitalDevDetail")
public class HospitalDevDetailActivity extends BaseActivity {

    /**
     * Header background handed to initGeneralToolbar in initData.
     */
    private LinearLayout mLl_base_top_bg;
    /**
     * Plan name on the left and level in brackets on the right, both set in configView.
     */
    private IconTextView micTv_base_detail_name;
    private TextView tv_crm_company_code;
    private TextView tv_crm_system_id;
    private TextView tv_crm_plan_breed;
    private TextView tv_crm_dev_model;
    private TextView tv_principal_people;
    private TextView tv_plan_date;
    private TextView tv_finish_date;
    /**
     * Clicking this opens the create screen with is_fill set to true.
     */
    private LinearLayout ll_fill_plan;
    /**
     * Handed to SystemUtil.callPhone together with the plan's username in configView.
     */
    private ImageView mImg_tel;
    /**
     * Used as the progress list's empty view only when the detail has neither schedule entries nor
     * approval steps.
     */
    private View mEmpty_view;
    /**
     * 开发进度
     */
    private P2PSRecyclerView mPrclHospitalProgress;
    /**
     * Gets scheduleList together with end_phase_id and status in configView.
     */
    private HospitalDevProgressAdapter mDevProgressAdapter;
    /**
     * 审批
     */
    private P2PSRecyclerView mPrclDevHospitalApproval;
    /**
     * Filled from approvalStepList with phone display turned on.
     */
    private ActivityApprovalAdapter mApprovalAdapter;
    /**
     * 领导建议
     */
    private P2PSRecyclerView mPrclDevHospitalSuggest;
    /**
     * Filled first from proposalList in the detail and later replaced by proposalList(); each
     * update also passes the plan's quarter_id.
     */
    private ProposalListAdapter mProposalListAdapter;
    /**
     * Entry that opens the suggestion popup. It is visible only when is_leader is "1", and it is
     * hidden while an inline reply is being typed.
     */
    private LinearLayout mLlCrmDetailSuggest;
    private LinearLayout mLl_crm_dev_hospital_approval;
    private TextView mTvLeaderTitle;
    private MaterialCardView mCv_suggest;
    /**
     * Inline reply box. A reply click on a suggestion shows it, and the keyboard hide callback
     * hides it again. Its send action posts the reply.
     */
    private ClearEditText mCletCrmSuggestReply;
    private MaterialCardView mCvDevProgress;
    private MaterialCardView mCv_crm_dev_progress;
    private MaterialCardView mCv_crm_approval_step;
    private P2PSTextView mPtvCrmApprovalReturn;
    private P2PSTextView mPtvCrmApprovalPass;
    /**
     * Status badge whose drawable is chosen by status in configView.
     */
    private ImageView mIv_dev_complete_icon;
    /**
     * Container for the rows built by configList; it is cleared and rebuilt on each field list
     * load.
     */
    private LinearLayout mLl_crm_top_field;
    private ExpandableLayout mExpandableLayout;
    private IconTextView mIctvDevHospitalDetailExpand;
    private LinearLayout mLl_dev_hospital_progress;
    private LinearLayout mLlCrmDevHospitalProgress;
    /**
     * Re-edit and delete row, shown only when the plan's quarter_id equals the current quarter and
     * status is "3".
     */
    private LinearLayout mLlHospitalReedit;
    private P2PSTextView mPtvCrmDevReedit;
    private P2PSTextView mPtvCrmDevDel;
    private LinearLayout mLl_fill_plan_view;
    /**
     * quarter_id of the suggestion being replied to. It becomes the reply target when
     * reply_quarter_id is "0".
     */
    private String leaving_reply_quarter_id;
    /**
     * Reply target account, set by the reply click listener together with pid and the two quarter
     * ids.
     */
    private String account_id;
    private String pid;
    /**
     * Kept in a field so the keyboard hide callback can restore the suggestion entry without
     * reading mData again.
     */
    private String is_leader;
    /**
     * Set to "0" when the reply bundle lacks it, which makes the send action fall back to
     * leaving_reply_quarter_id.
     */
    private String reply_quarter_id;
    /**
     * Parsed detail response. It is null until the first detail reply and replaced on every
     * reload; the fill and re-edit clicks toast and stop while it is null.
     */
    private Map<String, Object> mData;
    /**
     * Field list in which each element is a group that is itself a list of field maps; configList
     * walks both levels.
     */
    private ArrayList<Map<String, Object>> mFieldData;
    private ArrayList<Map<String, Object>> mProposalListModel;
    /**
     * Obtained in prepareActivity before any keyboard call can happen.
     */
    private InputMethodManager imm;
    /**
     * Plan id from the intent, or "" when there is no bundle. It is sent as id in the detail,
     * field, close and delete requests and passed on to the create and schedule screens.
     */
    private String id_2 = "";
    /**
     * Toolbar title from the intent; it stays null when there is no bundle.
     */
    private String mTitle;

    /**
     * Single option of the toolbar menu. closePlanPop opens the close dialog for whichever item is
     * picked.
     */
    private String[] popList = {"关闭"};


    @Override
    public int bindLayoutID() {
        return R.layout.activity_hospital_dev_detail;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Order matters. findVeiw sets the view fields that initData, initEvent and the detail
        // callbacks use, and initData sets id_2 before getDetailData sends it.
        findVeiw();
        initData();
        initEvent();
        getDetailData();
    }

    /**
     * Assigns every widget field once, so the ids used here must exist in
     * activity_hospital_dev_detail. It then registers the listed views for clicks and registers
     * mBoardChangeListener, which already exists because field initializers run at construction.
     */
    private void findVeiw() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        micTv_base_detail_name = (IconTextView) f(R.id.tv_base_detail_name);
        tv_crm_company_code = (TextView) f(R.id.tv_crm_company_code);
        tv_crm_system_id = (TextView) f(R.id.tv_crm_system_id);
        tv_crm_plan_breed = (TextView) f(R.id.tv_crm_plan_breed);
        tv_crm_dev_model = (TextView) f(R.id.tv_crm_dev_model);
        tv_principal_people = (TextView) f(R.id.tv_principal_people);
        tv_plan_date = (TextView) f(R.id.tv_plan_date);
        tv_finish_date = (TextView) f(R.id.tv_finish_date);
        ll_fill_plan = (LinearLayout) f(R.id.ll_fill_plan);
        mImg_tel = (ImageView) f(R.id.img_tel);

        mPrclDevHospitalApproval = (P2PSRecyclerView) f(R.id.prcl_crm_dev_hospital_approval);
        mPrclHospitalProgress = (P2PSRecyclerView) f(R.id.prcl_crm_dev_hospital_progress);

        mPrclDevHospitalSuggest = (P2PSRecyclerView) f(R.id.prcl_crm_dev_hospital_suggest);
        mLlCrmDetailSuggest = (LinearLayout) f(R.id.ll_crm_visit_detail_suggest);
        mLl_crm_dev_hospital_approval = (LinearLayout) f(R.id.ll_crm_dev_hospital_approval);
        mTvLeaderTitle = (TextView) f(R.id.tv_crm_leader_title);
        mCv_suggest = (MaterialCardView) f(R.id.cv_suggest);
        mCletCrmSuggestReply = (ClearEditText) f(R.id.clet_crm_suggest_reply);
        mCv_crm_dev_progress = (MaterialCardView) f(R.id.cv_crm_dev_progress);
        mCv_crm_approval_step = (MaterialCardView) f(R.id.cv_crm_approval_step);
        mPtvCrmApprovalReturn = (P2PSTextView) f(R.id.ptv_crm_approval_return);
        mPtvCrmApprovalPass = (P2PSTextView) f(R.id.ptv_crm_approval_pass);
        mIv_dev_complete_icon = (ImageView) f(R.id.iv_dev_complete_icon);
        mLl_crm_top_field = (LinearLayout) f(R.id.ll_crm_top_field);

        mExpandableLayout = (ExpandableLayout) f(R.id.expandable_layout);
        mIctvDevHospitalDetailExpand = (IconTextView) f(R.id.ictv_crm_dev_hospital_detail_expand);
        mLl_fill_plan_view = (LinearLayout) f(R.id.ll_fill_plan_view);

        mLl_dev_hospital_progress = (LinearLayout) f(R.id.ll_dev_hospital_progress);
        mLlCrmDevHospitalProgress = (LinearLayout) f(R.id.ll_crm_dev_hospital_progress);

        mLlHospitalReedit = (LinearLayout) f(R.id.ll_crm_dev_hospital_reedit);
        mPtvCrmDevReedit = (P2PSTextView) f(R.id.ptv_crm_dev_reedit);
        mPtvCrmDevDel = (P2PSTextView) f(R.id.ptv_crm_dev_del);

        mEmpty_view = f(R.id.empty_view);
        mCvDevProgress = (MaterialCardView) f(R.id.cv_crm_dev_progress);

        // The views listed here are the ones onClick handles; the toolbar right button goes
        // through onToolbarRightClickListener instead.
        setClickListener(this, mExpandableLayout, mPtvCrmDevReedit, mPtvCrmDevDel, ll_fill_plan,
                mLl_dev_hospital_progress, mIctvDevHospitalDetailExpand, mLlCrmDetailSuggest,
                mPtvCrmApprovalReturn, mPtvCrmApprovalPass);

        SoftKeyBoardListener.setListener(this, mBoardChangeListener);
    }

    private void initData() {
        // With no bundle, id_2 stays "" and mTitle stays null, and the detail request is still
        // sent.
        Bundle bundle = getIntentData();
        if (bundle != null) {
            id_2 = bundle.getString("id", "");
            mTitle = bundle.getString("title", "");

        }
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 1), mTitle, mLl_base_top_bg);
    }


    /**
     * Each case is checked with a separate if rather than else-if, and each view matches one
     * branch. The fill and re-edit branches both open CreateHospitalDev with is_fill true. Only
     * re-edit passes the whole detail as JSON under data, and only fill passes goods_id.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.ll_fill_plan) {
            if (mData == null) {
                ToastUtils.normal("终端不存在!");
                return;
            }
            Bundle b = new Bundle();
            b.putString("title", "填写开发计划");
            b.putString("client_name", "" + mData.get("name"));
            b.putString("goods_name", "" + mData.get("goods_name"));
            b.putString("goods_id", "" + mData.get("goods_id"));
            b.putBoolean("is_fill", true);
            b.putString("id", id_2);
            b.putString("template_id", JsonUtils.getMapStr(mData, "template_id"));
            b.putString("template_name", JsonUtils.getMapStr(mData, "template_name"));
            navigateTo("/p2pscrm/activity/hospitalDev/create/CreateHospitalDev", b);
        }
        // Leader suggestion: isSuggest "1" makes the popup post a proposal instead of an approval.
        if (view == mLlCrmDetailSuggest) {
            showSuggestPop("1", R.string.please_enter_suggestion, 50);
        }

        // Pass and return both use isSuggest "2". showSuggestPop tells them apart by the hint
        // resource, and that same hint lets a pass go through with an empty reason.
        if (view == mPtvCrmApprovalPass) {
            //同意
            showSuggestPop("2", R.string.hint_approval_pass_reason, 50);
        }

        if (view == mPtvCrmApprovalReturn) {
            //驳回
            showSuggestPop("2", R.string.hint_approval_return_reason, 50);
        }

        // Opens the schedule screen with the plan's id, name, goods, level, status and template.
        if (view.getId() == R.id.ll_dev_hospital_progress) {
            //跳转到我的工作安排
            String status = "" + mData.get("status");
            Bundle b = new Bundle();
            b.putString("id", id_2);
            b.putString("client_name", "" + mData.get("name"));
            b.putString("goods_name", "" + mData.get("goods_name"));
            b.putString("level", "" + mData.get("level"));
            b.putString("status", "" + status);
            b.putString("template_name", JsonUtils.getMapStr(mData, "template_name"));
            b.putString("template_id", JsonUtils.getMapStr(mData, "template_id"));
            navigateTo("/p2pscrm/activity/hospitalDev/create/AddSchedule", b);
        }

        // The top field container is made visible before toggling, and the arrow icon is switched
        // to match the new expanded state.
        if (view == mIctvDevHospitalDetailExpand || view == mExpandableLayout) {
            //展开顶部字段
            mLl_crm_top_field.setVisibility(View.VISIBLE);
            if (mExpandableLayout.isExpanded()) {
                mExpandableLayout.collapse();
                mIctvDevHospitalDetailExpand.setText(R.string.icon_calendar_arrow);
            } else {
                mExpandableLayout.expand();
                mIctvDevHospitalDetailExpand.setText(R.string.icon_calendar_arrow_up);
            }
        }

        if (view == mPtvCrmDevReedit) {
            if (mData == null) {
                ToastUtils.normal("终端不存在!");
                return;
            }
            Bundle b = new Bundle();
            b.putString("title", "编辑开发计划");
            b.putString("client_name", "" + mData.get("name"));
            b.putString("goods_name", "" + mData.get("goods_name"));
            b.putBoolean("is_fill", true);
            b.putString("id", id_2);
            b.putString("template_id", JsonUtils.getMapStr(mData, "template_id"));
            b.putString("template_name", JsonUtils.getMapStr(mData, "template_name"));
            b.putString("data", JsonUtils.gsonString(mData));
            navigateTo("/p2pscrm/activity/hospitalDev/create/CreateHospitalDev", b);
        }
        // Deletion is confirmed in a dialog first; delPlanDialog decides which button deletes.
        if (view == mPtvCrmDevDel) {
            delPlanDialog();
        }
    }


    /**
     * Attaches the three adapters to their lists and wires the reply flow. A reply click on a
     * suggestion stores the reply target, and the send key on the reply box posts the text to that
     * target.
     */
    private void initEvent() {
        mDevProgressAdapter = new HospitalDevProgressAdapter(this);
        mPrclHospitalProgress.setAdapter(mDevProgressAdapter);

        mApprovalAdapter = new ActivityApprovalAdapter(this);
        mPrclDevHospitalApproval.setAdapter(mApprovalAdapter);

        mProposalListAdapter = new ProposalListAdapter(this);
        mPrclDevHospitalSuggest.setAdapter(mProposalListAdapter);

        mCletCrmSuggestReply.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action posts anything. Every action returns true, so the
                // editor event is always consumed.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String mContent = v.getText() + "".trim();
                    if (StringUtil.isEmpty(mContent)) {
                        ToastUtils.normal(R.string.not_empty);
                        return true;
                    }
                    // Reply target: when the clicked suggestion had no reply_quarter_id (stored as
                    // "0"), leaving_reply_quarter_id is sent instead. For example,
                    // reply_quarter_id "0" with quarter_id "7" sends "7".
                    leavingProposal("" + mData.get("id"),
                            mContent,
                            "" + pid,
                            "" + account_id,
                            "0".equals(reply_quarter_id) ? leaving_reply_quarter_id : "" + reply_quarter_id
                    );
                    // The keyboard is hidden right after the request is started, whatever its
                    // later result.
                    imm.hideSoftInputFromWindow(mCletCrmSuggestReply.getWindowToken(), 0);
                }
                return true;
            }
        });

        mProposalListAdapter.setOnReplyClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // The bundle keys come from ProposalListAdapter. reply_quarter_id falls back to
                // "0", the value the send action treats as absent.
                String name = bundle.getString("name");
                pid = bundle.getString("pid");
                account_id = bundle.getString("account_id");
                leaving_reply_quarter_id = bundle.getString("quarter_id");
                reply_quarter_id = bundle.getString("reply_quarter_id", "0");
                // The suggestion entry and the reply box swap places here; keyBoardHide swaps them
                // back.
                mLlCrmDetailSuggest.setVisibility(View.GONE);
                mCletCrmSuggestReply.setVisibility(View.VISIBLE);
                mCletCrmSuggestReply.setHint(ResUtils.formatString(R.string.reply_format, name));
                // The keyboard opens after a delay, once the reply box has just been made visible.
                showKeyBoard();
            }
        });
    }


    /**
     * Posts id_2 and, on reply, replaces mData and rebuilds the view. configView runs before
     * getTopFieldData is requested, so configList always reads the new mData, including its custom
     * values. This is also called after a successful close and on each EC.REFRESH event.
     */
    private void getDetailData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id_2);
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(
                ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).hospitalDevDetail(body),
                true, false, new IHttpCallback() {
                    @Override
                    public void onNext(int code, String msg, String data) {
                        mData = JsonUtils.jsonToMap(data);
                        configView();
                        getTopFieldData();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                }
        );
    }

    /**
     * Fetches the top field list for the same plan. Only a reply with code 0 replaces mFieldData
     * and rebuilds the rows; any other code leaves the old rows in place.
     */
    private void getTopFieldData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id_2);
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(
                ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).hospitalGetFieldList(body),
                true, false, new IHttpCallback() {
                    @Override
                    public void onNext(int code, String msg, String data) {
                        if (code == 0) {
                            mFieldData = JsonUtils.jsonToList(data);
                            configList();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                }
        );
    }

    /**
     * Maps mData onto the header texts, badge, toolbar button and section visibility. Several
     * writes target the same views, so the last one that applies wins. For example,
     * mLl_dev_hospital_progress ends up set from status and is_schedule alone.
     */
    private void configView() {
        String status = "" + mData.get("status");
        String name = "" + mData.get("name");
        String level = "" + mData.get("level");
        String quarter_id = "" + mData.get("quarter_id");
        // Status "5", "20" and "4" each pick their own badge drawable; any other status hides the
        // badge.
        switch (status) {
            case "5": {
                mIv_dev_complete_icon.setBackgroundResource(R.drawable.lab_development_complete);
                mIv_dev_complete_icon.setVisibility(View.VISIBLE);
            }
            break;
            case "20": {
                mIv_dev_complete_icon.setBackgroundResource(R.drawable.label_not_finish);
                mIv_dev_complete_icon.setVisibility(View.VISIBLE);
            }
            break;
            case "4": {
                mIv_dev_complete_icon.setBackgroundResource(R.drawable.lab_close_seal);
                mIv_dev_complete_icon.setVisibility(View.VISIBLE);
            }
            break;
            default:
                mIv_dev_complete_icon.setVisibility(View.GONE);
                break;
        }
        micTv_base_detail_name.setTextLeft(name);
        // The level is bracketed only when non-empty, so level A shows (A) and an empty level
        // shows nothing.
        micTv_base_detail_name.setTextRight(StringUtil.isEmpty(level) ? "" : "(" + level + ")");
        tv_crm_company_code.setText("客户编码:" + JsonUtils.getMapStr(mData, "company_code"));
        tv_crm_system_id.setText(getString(R.string.system_id_dot) + JsonUtils.getMapStr(mData, "code"));

        String goodsName = "" + JsonUtils.getMapStr(mData, "goods_name");
        tv_crm_plan_breed.setText(getString(R.string.plan_dev_product_dot) + StringUtil.checkVal(goodsName));

        String templateName = "" + JsonUtils.getMapStr(mData, "template_name");
        tv_crm_dev_model.setText("开发模式:" + templateName);

        String head_name = "" + JsonUtils.getMapStr(mData, "head_name");
        String quarter_name = "" + JsonUtils.getMapStr(mData, "quarter_name");
        tv_principal_people.setText(getString(R.string.principal_people_dot) + head_name + " " + quarter_name);

        String username = JsonUtils.getMapStr(mData, "username");
        SystemUtil.callPhone(mImg_tel, username);

        // Everything from the last space on is dropped, so a value such as "day time" shows as
        // "day"; a value without a space is shown whole.
        String c_time = "" + JsonUtils.getMapStr(mData, "c_time");
        if (c_time.contains(" ")) {
            c_time = c_time.substring(0, c_time.lastIndexOf(" "));
        }
        tv_plan_date.setText(getString(R.string.plan_date_dot) + StringUtil.checkVal(c_time));

        // The finish date is filled only for status "5" when AppConfig.isKrrp() is true; otherwise
        // the view keeps whatever text it already had.
        if ("5".equals(status) && AppConfig.isKrrp()) {
            String u_time = "" + JsonUtils.getMapStr(mData, "u_time");
            if (u_time.contains(" ")) {
                u_time = u_time.substring(0, u_time.lastIndexOf(" "));
            }
            tv_finish_date.setText(getString(R.string.finish_date_dot) + StringUtil.checkVal(u_time));
        }
        /*
        "can_close": 1, // 计划是否可关闭 0不可关闭 1可关闭
         */
        String can_close = "" + JsonUtils.getMapStr(mData, "can_close");
        // can_close "1" shows the toolbar right button as a more icon. Its click leads through
        // closePlanPop to the close dialog.
        if ("1".equals(can_close)) {
            mTvRightButton.setVisibility(View.VISIBLE);
            mTvRightButton.setText(getString(R.string.icon_more_function));
        } else {
            mTvRightButton.setVisibility(View.GONE);
        }
        // These statuses hide the progress entry, but the schedule block and the final is_schedule
        // check below write the same view again.
        switch (status) {
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
            case "20":
                mLl_dev_hospital_progress.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Read before the try so the catch branch can still use it.
        String is_schedule = JsonUtils.getMapStr(mData, "is_schedule");
        Map<String, Object> mSchedule = null;
        try {
            // If reading scheduleList throws, mSchedule stays null. The catch then shows the
            // progress container only when is_schedule is "1", and the empty-state check below
            // treats the schedule as empty.
            mSchedule = JsonUtils.getMap(mData, "scheduleList");
            if (mSchedule != null && mSchedule.size() > 0) {
                mLl_dev_hospital_progress.setVisibility(View.VISIBLE);
                mCv_crm_dev_progress.setVisibility(View.VISIBLE);
                mLlCrmDevHospitalProgress.setVisibility(View.VISIBLE);
                String end_phase_id = "" + mData.get("end_phase_id");
                mDevProgressAdapter.bindData(mSchedule, end_phase_id, status);
            } else {
                mLl_dev_hospital_progress.setVisibility(View.GONE);
                mLlCrmDevHospitalProgress.setVisibility(View.GONE);
                mCv_crm_dev_progress.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLlCrmDevHospitalProgress.setVisibility("1".equals(is_schedule) ? View.VISIBLE : View.GONE);
            mLl_dev_hospital_progress.setVisibility(View.GONE);
            mCv_crm_dev_progress.setVisibility(View.GONE);
        }

        // Approval steps fill the approval card only when present. This method never hides the
        // card, so with no steps it keeps its previous visibility.
        ArrayList<Map<String, Object>> mApprovalStep = (ArrayList<Map<String, Object>>) mData.get("approvalStepList");
        if (mApprovalStep != null && mApprovalStep.size() > 0) {
            mCv_crm_approval_step.setVisibility(View.VISIBLE);
            //显示打电话
            mApprovalAdapter.showTel(true);
            mApprovalAdapter.setApproval_id(JsonUtils.getMapStr(mData, "approval_id"));
            mApprovalAdapter.setTitle("审批进度");
            mApprovalAdapter.bindData(mApprovalStep);
        }

        // With neither schedule entries nor approval steps, the progress card is still shown,
        // using mEmpty_view as the list's empty view on a gray background.
        if ((mSchedule == null || mSchedule.size() == 0)
                && (mApprovalStep == null || mApprovalStep.size() == 0)
        ) {
            mCv_crm_dev_progress.setVisibility(View.VISIBLE);
            mLlCrmDevHospitalProgress.setVisibility(View.VISIBLE);
            mPrclHospitalProgress.setEmptyView(mEmpty_view, getEmptyViewModel());
            mCvDevProgress.setBackgroundColor(ResUtils.getColor(R.color.base_bg_gray));
        }


        // Initial suggestion list. Later updates come from proposalList(), which passes the same
        // quarter_id to the adapter.
        ArrayList<Map<String, Object>> mProposalList = (ArrayList<Map<String, Object>>) mData.get("proposalList");
        if (mProposalList != null && mProposalList.size() > 0) {
            mTvLeaderTitle.setVisibility(View.VISIBLE);
            mCv_suggest.setVisibility(View.VISIBLE);
            mProposalListAdapter.updateData(mProposalList, "" + mData.get("quarter_id"));
        }

        String is_approval = "" + mData.get("is_approval");
        // Also stored in the field, because keyBoardHide needs it to restore the suggestion entry.
        is_leader = "" + mData.get("is_leader");

        String is_fill_development = "" + mData.get("is_fill_development");
        mLl_crm_dev_hospital_approval.setVisibility("1".equals(is_approval) ? View.VISIBLE : View.GONE);
        mLlCrmDetailSuggest.setVisibility("1".equals(is_leader) ? View.VISIBLE : View.GONE);


        // Final say on the progress entry: hidden for status "20", otherwise shown only when
        // is_schedule is "1". This overrides every earlier write to it.
        mLl_dev_hospital_progress.setVisibility("20".equals(status) ? View.GONE : ("1".equals(is_schedule) ? View.VISIBLE : View.GONE));
        // The fill plan view is shown unless is_fill_development is "1".
        mLl_fill_plan_view.setVisibility("1".equals(is_fill_development) ? View.GONE : View.VISIBLE);

        // AppConfig.getQuarterId() is the receiver of equals. A missing quarter_id arrives as the
        // string "null" and simply fails the match.
        mLlHospitalReedit.setVisibility(AppConfig.getQuarterId().equals(quarter_id)
                && "3".equals(status) ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the top field rows in two passes over mFieldData. The first pass copies each field's
     * saved value from mData's custom list into the field map as option_val, and the second
     * inflates one row per field. Types "51", "50" and "100" are skipped in both passes. The
     * container is cleared first so a reload does not duplicate rows, and creator and creation
     * time rows always end the list.
     */
    private void configList() {
        mLl_crm_top_field.setVisibility(View.VISIBLE);
        mLl_crm_top_field.removeAllViews();
        for (int i = 0; i < mFieldData.size(); i++) {
            // Each outer element is a group, itself a list of field maps.
            ArrayList<Map<String, Object>> mTopData = (ArrayList<Map<String, Object>>) mFieldData.get(i);
            for (int j = 0; j < mTopData.size(); j++) {
                Map<String, Object> map = mTopData.get(j);
                String is_default = "" + map.get("is_default");
                String title = "" + map.get("title");
                String id = "" + map.get("id");
                String type = "" + map.get("type");
                if (!"51".equals(type) && !"50".equals(type) && !"100".equals(type)) {
                    // The custom array is scanned for every field. A field matches entries whose
                    // field_id equals its id, and when several match, the last one sets
                    // option_val.
                    ArrayList<Map<String, Object>> mOld = JsonUtils.getArray(mData, "custom");
                    for (int k = 0; k < mOld.size(); k++) {
                        if (id.equals("" + mOld.get(k).get("field_id"))) {
                            String mOldType = "" + mOld.get(k).get("type");
                            String vals = "" + mOld.get(k).get("vals");
                            // Type "11" values are joined as a range: "a,b" becomes "a至b" and
                            // "a,b,c" becomes "a至b,c"; any other number of parts keeps the raw
                            // text.
                            if ("11".equals(mOldType)) {
                                if (vals.contains(",")) {
                                    String[] split = vals.split(",");
                                    if (split.length == 3) {
                                        vals = split[0] + "至" + split[1] + "," + split[2];
                                    }
                                    if (split.length == 2) {
                                        vals = split[0] + "至" + split[1];
                                    }
                                }
                            }
                            // Written into the field map itself, so the second pass reads it back
                            // with getMapStr. Fields without a matching custom entry get no
                            // option_val.
                            map.put("option_val",
                                    StringUtil.checkVal(vals)
                            );
                        }
                    }
                }
            }
        }

        for (int i = 0; i < mFieldData.size(); i++) {
            ArrayList<Map<String, Object>> mTopData = (ArrayList<Map<String, Object>>) mFieldData.get(i);
            for (int j = 0; j < mTopData.size(); j++) {
                Map<String, Object> map = mTopData.get(j);
                String title = "" + map.get("title");
                String type = "" + map.get("type");
                if (!"51".equals(type) && !"50".equals(type) && !"100".equals(type)) {
                    View view = configTopView(title, JsonUtils.getMapStr(map, "option_val"));
                    mLl_crm_top_field.addView(view);
                }

            }

        }
        // Appended after all field rows. Unlike the header date, c_time is shown here without
        // trimming.
        View creatorView = configTopView("创建人", JsonUtils.getMapStr(mData, "create_name") + " " + JsonUtils.getMapStr(mData, "create_quarter_name"));
        mLl_crm_top_field.addView(creatorView);
        View timeView = configTopView("创建时间", JsonUtils.getMapStr(mData, "c_time"));
        mLl_crm_top_field.addView(timeView);
    }

    /**
     * Inflates one row at full width with a 5 dp top margin and shows it as "title:content", with
     * content passed through StringUtil.checkVal first.
     */
    private View configTopView(String title, String content) {
        View view = View.inflate(mContext, R.layout.item_top_create_file_type_0, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ScreenUtil.dip2px(mContext, 5.0F);
        view.setLayoutParams(layoutParams);

        TextView mIctvTitle = view.findViewById(R.id.ictv_crm_item_create_file_type0_title);
        mIctvTitle.setText(title + ":" + StringUtil.checkVal(content));
        return view;
    }

    /**
     * Initialized at construction, so it is ready when findVeiw registers it. Its hide callback
     * ends an inline reply: it hides the reply box and restores the suggestion entry from
     * is_leader, and any exception is printed and ignored.
     */
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener mBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int height) {
            LogUtils.debug("显示");
        }

        @Override
        public void keyBoardHide(int height) {
            LogUtils.debug("隐藏");
            if (null != imm) {
                try {
                    imm.hideSoftInputFromWindow(mCletCrmSuggestReply.getWindowToken(), 0);
                    mCletCrmSuggestReply.setVisibility(View.GONE);
                    mLlCrmDetailSuggest.setVisibility("1".equals(is_leader) ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Opens a bottom input popup used both for leader suggestions (isSuggest "1") and for
     * approvals ("2"). On confirm the text is checked and sent; a failed check returns before
     * dismiss, so the popup stays open for editing. Shared preference saving is on only for
     * suggestions, under a key built from id_2 and the current quarter id.
     */
    private void showSuggestPop(String isSuggest, int tips, int maxEms) {


        ((BottomInputPopup) new XPopup.Builder(this)
                .asCustom(new BottomInputPopup(this)))
                .setHint(tips)
                .setMaxEms(maxEms)
                // 弹框关闭监听
                .setOnPopupDismissListener(new OnPopupListener() {
                    @Override
                    public void onPopup(BasePopupView popupView, boolean isConfirm, Object value) {
                        if (isConfirm) {
                            // Empty text is refused for every hint except the pass reason, so an
                            // approval can be passed without a reason.
                            if (tips != R.string.hint_approval_pass_reason
                                    && StringUtil.isEmpty("" + value)) {
                                ToastUtils.normal(tips);
                                return;
                            }
                            // Length is checked against maxEms: with 50, a 51 character text is
                            // refused with a toast and the popup stays open.
                            if (("" + value).length() > maxEms) {
                                ToastUtils.normal(ResUtils.formatString(R.string.tips_enter_up_words_format, maxEms));
                                return;
                            }
                            // Suggestions post a proposal with empty reply fields. Approvals send
                            // 2 for the return hint and 1 otherwise.
                            if ("1".equals(isSuggest)) {
                                leavingProposal("" + mData.get("id"), "" + value, "", "", "");
                            } else {
                                //驳回
                                if (tips == R.string.hint_approval_return_reason) {
                                    activityApproval(2, "" + value);
                                } else {
                                    //同意
                                    activityApproval(1, "" + value);
                                }

                            }
                        }
                        // Reached on cancel and after a valid confirm.
                        popupView.dismiss();
                    }
                })
                .setSharePreOnOff("1".equals(isSuggest))
                .setSharePre("suggest_save_path", "suggest_save_path" + id_2 + AppConfig.getQuarterId())
                .show();

    }

    /**
     * Sends approval_operate 1 or 2 with the reason, for the plan's approval_id and an empty
     * approval_real_step_id. On code 0 it broadcasts EC.REFRESH and closes this screen; the server
     * message is toasted for every reply code.
     */
    private void activityApproval(int pass, String content) {
        String approval_id = "" + mData.get("approval_id");
        HashMap<String, Object> map = new HashMap<>();
        map.put("reason", content);
        map.put("approval_id", approval_id);
        map.put("approval_real_step_id", "");
        map.put("approval_operate", pass);
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(
                ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).approval(body),
                true, false, new IHttpCallback() {
                    @Override
                    public void onNext(int code, String msg, String data) {
                        if (code == 0) {
                            EventBusUtil.sendEvent(new Event<>(EC.REFRESH));
                            finish();
                        }
                        ToastUtils.normal(msg);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                }
        );
    }

    /**
     * 发送留言
     */
    protected void leavingProposal(String task_id, String content, String pid, String reply_account_id
            , String reply_quarter_id) {
        // Used both for leader suggestions, with empty pid and reply fields, and for inline
        // replies. Type 4 is the same type that proposalList sends for the same task_id.
        HashMap<String, Object> map = new HashMap<>();
        map.put("task_id", task_id);
        map.put("content", content);
        map.put("pid", pid);
        map.put("type", 4);
        map.put("reply_account_id", reply_account_id);
        map.put("reply_quarter_id", reply_quarter_id);
        LogUtils.normal(JsonUtils.gsonString(map));


        RequestBody body = BodyUtils.formAesBody(map);

        baseAPiFactory(ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING)
                .leavingProposal(body), false, false, new IHttpCallback() {

            @Override
            public void onNext(int code, String msg, String data) {
                // On success the reply box is cleared and the list is reloaded for the plan's id.
                // Code 1 toasts the server message, and other codes are ignored.
                if (code == 0) {
                    mCletCrmSuggestReply.setText("");
                    proposalList("" + mData.get("id"));
                }
                if (code == 1) {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });

    }

    /**
     * 获取留言列表
     */
    protected void proposalList(String task_id) {
        // Replaces the adapter's data with the reply. The title and card are only made visible
        // here when the list is non-empty, and an empty list leaves them as they were.
        HashMap<String, Object> map = new HashMap<>();
        map.put("task_id", task_id);
        map.put("type", 4);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);

        baseAPiFactory(ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING)
                .proposalList(body), false, false, new IHttpCallback() {

            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    mProposalListModel = JsonUtils.jsonToList(data);
                    mProposalListAdapter.updateData(mProposalListModel,
                            "" + mData.get("quarter_id"));
                    if (mProposalListModel.size() > 0) {
                        mTvLeaderTitle.setVisibility(View.VISIBLE);
                        mCv_suggest.setVisibility(View.VISIBLE);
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
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * Shows the one-item popup anchored at the toolbar button; picking the item opens
     * closePlanDialog.
     */
    private void closePlanPop(View v) {
        if (popList == null) {
            return;
        }

        PopWindowUtils.setAddPop(this, popList, v, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                String pop_title = bundle.getString("pop_title");
                closePlanDialog();
            }
        });
    }

    /**
     * The dialog's cancel button carries the delete label and its ok button carries the cancel
     * label, so a false confirm means delete. Both paths dismiss the dialog.
     */
    private void delPlanDialog() {
        ImgTxtDialog dialog = new ImgTxtDialog(this, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                /*
                  “删除计划”按钮回调为 false
                 */
                if (!confirm) {
                    delPlan();
                }

                dialog.dismiss();
            }
        });
        dialog.setDialogContent("请确认是否要删除该新医院开发计划？")
                .setCancelText("删除计划")
                .setOkText(getString(R.string.cancel))
                .setDialogImg(R.drawable.img_popup_relation).show();
    }

    /**
     * Asks for a close reason, with maxEms set to 100000. An empty reason toasts and returns
     * before dismiss, keeping the popup open. Otherwise closePlan is sent, the soft keyboard is
     * hidden if showing, and the popup is dismissed.
     */
    private void closePlanDialog() {
        ((BottomInputPopup) new XPopup.Builder(this)
                .asCustom(new BottomInputPopup(this)))
                .setHint("请填写关闭原因，必填")
                .setMaxEms(100000)
                .setOnPopupDismissListener(new OnPopupListener() {
                    @Override
                    public void onPopup(BasePopupView popupView, boolean isConfirm, Object value) {
                        if (isConfirm) {
                            if (StringUtil.isEmpty("" + value)) {
                                ToastUtils.normal("请输入关闭原因");
                                return;
                            }

                            closePlan("" + value);
                        }
                        if (SoftKeyboardUtil.isSoftShowing(HospitalDevDetailActivity.this)) {
                            SoftKeyboardUtil.hideShowKeyboard(HospitalDevDetailActivity.this);
                        }
                        popupView.dismiss();
                    }
                })
                .setBottomTipsText("注意：关闭后不可再开启")
                .show();
    }

    /**
     * 关闭计划
     *
     * @param close_reason 关闭原因
     */
    private void closePlan(String close_reason) {
        // On code 0 the detail is reloaded here, so the badge and toolbar show the new state, and
        // EC.REFRESH is broadcast. Code 1 toasts the server message.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id_2);
        map.put("close_reason", close_reason);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(
                ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).closeDevelopment(body),
                false, false, new IHttpCallback() {
                    @Override
                    public void onNext(int code, String msg, String data) {
                        if (code == 0) {
                            getDetailData();
                            EventBusUtil.sendEvent(new Event<>(EC.REFRESH));
                        }
                        if (code == 1) {
                            ToastUtils.normal(msg);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                }
        );
    }

    /**
     * 删除计划
     */
    private void delPlan() {
        // On code 0 the screen finishes and EC.REFRESH is broadcast; code 1 toasts the server
        // message.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id_2);

        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(
                ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).delDevelopment(body),
                false, false, new IHttpCallback() {
                    @Override
                    public void onNext(int code, String msg, String data) {
                        if (code == 0) {
                            finish();
                            EventBusUtil.sendEvent(new Event<>(EC.REFRESH));
                        }
                        if (code == 1) {
                            ToastUtils.normal(msg);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                }
        );
    }


    /**
     * Wraps showKeyException so that a failure to schedule is logged instead of thrown.
     */
    private void showKeyBoard() {
        try {
            showKeyException();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("showKeyBoard:" + e.getMessage());
        }
    }

    /**
     * Waits 200 ms on the decor view before focusing the reply box and opening the keyboard, since
     * the reply click has only just made the box visible. Errors inside the delayed task are
     * logged.
     */
    private void showKeyException() throws Exception {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != imm) {
                        mCletCrmSuggestReply.requestFocus();
                        imm.showSoftInput(mCletCrmSuggestReply, 0);
                    }

                } catch (Exception e) {
                    LogUtils.error("showKeyException:" + e.getMessage());
                }
            }
        }, 200);
    }

    /**
     * The toolbar right button is shown only when can_close is "1" and opens the close menu.
     */
    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        closePlanPop(view);
    }

    /**
     * Registering lets receiveEvent get EC.REFRESH.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Any EC.REFRESH event reloads the detail and, through its reply, the top fields.
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.REFRESH) {
            getDetailData();
        }
    }
}
