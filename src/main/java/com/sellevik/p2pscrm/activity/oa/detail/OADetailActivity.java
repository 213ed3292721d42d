/*
 * Loads one OA flow by id, renders its header, custom fields and approval steps, and shows only
 * the action buttons that the reply's statement flags allow. prepareActivity reads the bundle,
 * then getDetail posts crm_oa_id and, on code 0, stores the reply in mData and calls showDetail.
 * Revoke, agree and reject go through a reason popup into operate; hand over opens the approver
 * picker and resumes in receiveEvent, which calls handOver. Every successful action broadcasts a
 * refresh event and reloads the detail, so the screen redraws from a fresh reply.
 */
package com.sellevik.p2pscrm.activity.oa.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.sellevik.p2psbase.adapter.ActivityApprovalAdapter;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnPopupListener;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.BottomInputPopup;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One submitted OA flow ("id" = crm_oa_id): its fields and approval steps. The submitter can revoke
 * it; an approver can agree, reject or hand the approval over to another post (statement flags of
 * the detail). The flow lists reload on event 101.
 */
@Route(path = "/p2pscrm/activity/oa/detail/OADetail")
public class OADetailActivity extends BaseActivity {
    /** operate of oa/revoke */
    private static final int OPERATE_REVOKE = 1;
    /**
     * Agree and reject go to the same endpoint as OPERATE_REVOKE; only this value tells the server
     * which action is meant.
     */
    private static final int OPERATE_AGREE = 3;
    private static final int OPERATE_REJECT = 4;
    /** childPosition key of the hand-over pick (event 100) */
    private static final String HAND_OVER = "hand_over";

    private LinearLayout mLlBaseTopBg;
    private ImageView mIvHeadImg, mIvStatus;
    private TextView mTvTitle, mTvTime, mTvCode;
    private LinearLayout mLlField, mLlBottom;
    private P2PSRecyclerView mPrclApproval;
    private TextView mTvRevoke, mTvHandOver, mTvReject, mTvAgree;
    private ActivityApprovalAdapter mApprovalAdapter;

    /**
     * Stays empty rather than null when the bundle is missing or lacks id, so the request still
     * carries a crm_oa_id key.
     */
    private String mOaId = "";
    private String mTitle;
    /**
     * Defaults to 1 and changes only from the bundle; any other value hides the status label.
     */
    private int is_open_approval = 1;
    /**
     * Replaced as a whole on each successful load; showDetail reads only this map.
     */
    private Map<String, Object> mData = new HashMap<>();

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        Bundle bundle = getIntentData();
        if (bundle != null) {
            mOaId = bundle.getString("id", "");
            mTitle = bundle.getString("title", "");
            is_open_approval = bundle.getInt("is_open_approval", 1);
        }
        // Falls back to the generic OA detail title when none was passed.
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 1), StringUtil.isEmpty(mTitle) ? getString(R.string.oa_detail) : mTitle, mLlBaseTopBg);
        // Runs after findView so that showDetail writes into views that are already assigned.
        getDetail();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_oa_detail;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    private void findView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mIvHeadImg = f(R.id.iv_crm_oa_detail_head_img);
        mIvStatus = f(R.id.iv_crm_oa_detail_status);
        mTvTitle = f(R.id.tv_crm_oa_detail_title);
        mTvTime = f(R.id.tv_crm_oa_detail_time);
        mTvCode = f(R.id.tv_crm_oa_detail_code);
        mLlField = f(R.id.ll_crm_oa_detail_field);
        mPrclApproval = f(R.id.prcl_crm_oa_detail_approval);
        mLlBottom = f(R.id.ll_crm_oa_detail_bottom);
        mTvRevoke = f(R.id.tv_crm_oa_revoke);
        mTvHandOver = f(R.id.tv_crm_oa_hand_over);
        mTvReject = f(R.id.tv_crm_oa_reject);
        mTvAgree = f(R.id.tv_crm_oa_agree);
        // onClick below tells the four action buttons apart by comparing view references.
        setClickListener(this, mTvRevoke, mTvHandOver, mTvReject, mTvAgree);
        mApprovalAdapter = new ActivityApprovalAdapter(this);
        mPrclApproval.setAdapter(mApprovalAdapter);
    }

    private void getDetail() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("crm_oa_id", mOaId);
        // A non-zero code only shows the server message and leaves mData and the views as they
        // were; onError does nothing.
        baseAPiFactory(createObservable(CrmRetrofitService.class).flowDetail(BodyUtils.formAesBody(params)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    mData = JsonUtils.jsonToMap(data);
                    showDetail();
                } else {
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

    private void showDetail() {
        IconUtils.setUserHeadImg(mIvHeadImg, JsonUtils.getMapStr(mData, "gender"), JsonUtils.getMapStr(mData, "head_pic"));
        mTvTitle.setText(JsonUtils.getMapStr(mData, "title"));
        mTvTime.setText(JsonUtils.getMapStr(mData, "create_date"));
        mTvCode.setText(JsonUtils.getMapStr(mData, "oa_code"));

        // 1 passed, 2 in approval, 3 rejected, 4 revoked
        mIvStatus.setVisibility(View.VISIBLE);
        // Example: with is_open_approval 0 the switch gets an empty string and falls to default,
        // hiding the label even when approval_status is "1".
        switch (is_open_approval == 1 ? JsonUtils.getMapStr(mData, "approval_status") : "") {
            case "1":
                mIvStatus.setBackgroundResource(R.drawable.icon_label_passed);
                break;
            case "2":
                mIvStatus.setBackgroundResource(R.drawable.icon_label_approval);
                break;
            case "3":
                mIvStatus.setBackgroundResource(R.drawable.icon_label_rejected2);
                break;
            case "4":
                mIvStatus.setBackgroundResource(R.drawable.icon_label_rescinded);
                break;
            default:
                mIvStatus.setVisibility(View.GONE);
                break;
        }

        // Cleared first because showDetail runs again after every action; without this the field
        // rows would stack up.
        mLlField.removeAllViews();
        for (Map<String, Object> field : JsonUtils.getArray(mData, "custom")) {
            // Type "9" fields become photo rows; every other type is shown as title and text.
            if ("9".equals(JsonUtils.getMapStr(field, "type"))) {
                addPhotoRow(field);
            } else {
                View row = View.inflate(this, R.layout.item_text_grey_70_subtext, null);
                ((TextView) row.findViewById(R.id.tv_item_title)).setText(JsonUtils.getMapStr(field, "title"));
                ((TextView) row.findViewById(R.id.tv_item_crm_content)).setText(StringUtil.checkVal(JsonUtils.getMapStr(field, "custom_value")));
                mLlField.addView(row);
            }
        }

        // Steps come from approvalStepList in the same reply and are refreshed right after
        // binding.
        mApprovalAdapter.bindData(JsonUtils.getArray(mData, "approvalStepList"));
        mApprovalAdapter.notifyDataChanged();

        Map<String, Object> statement = JsonUtils.getMap(mData, "statement");
        // A flag counts only when its value is the string "1"; any other value leaves its button
        // hidden.
        boolean revoke = "1".equals(JsonUtils.getMapStr(statement, "is_revoke"));
        boolean approval = "1".equals(JsonUtils.getMapStr(statement, "is_approval"));
        boolean handOver = "1".equals(JsonUtils.getMapStr(statement, "is_hand_over"));
        mTvRevoke.setVisibility(revoke ? View.VISIBLE : View.GONE);
        mTvAgree.setVisibility(approval ? View.VISIBLE : View.GONE);
        // Agree and reject share is_approval, so they always show or hide together.
        mTvReject.setVisibility(approval ? View.VISIBLE : View.GONE);
        mTvHandOver.setVisibility(handOver ? View.VISIBLE : View.GONE);
        // The bar is hidden when no button shows, so an empty bottom area takes no space.
        mLlBottom.setVisibility(revoke || approval || handOver ? View.VISIBLE : View.GONE);
    }

    private void addPhotoRow(Map<String, Object> field) {
        // Photos come from file_information when that key exists, otherwise from custom_value
        // parsed as a JSON list.
        final ArrayList<Map<String, Object>> photos = field.containsKey("file_information")
                ? JsonUtils.getArray(field, "file_information")
                : JsonUtils.jsonToList2(JsonUtils.getMapStr(field, "custom_value"));
        View row = View.inflate(this, R.layout.item_file_detail_oa_type_9, null);
        ((IconTextView) row.findViewById(R.id.ictv_crm_item_create_file_type0_title)).setText(JsonUtils.getMapStr(field, "title"));
        P2PSRecyclerView photoList = row.findViewById(R.id.prcl_crm_create_file_photo);
        // Four photos per row.
        photoList.setLayoutManager(new GridLayoutManager(this, 4));
        ListPhotoAdapter photoAdapter = new ListPhotoAdapter(this);
        photoList.setAdapter(photoAdapter);
        photoAdapter.bindData(photos, 2);
        photoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                PictureUtils.previewBigImg(OADetailActivity.this, position, photos);
            }
        });
        mLlField.addView(row);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mTvRevoke) {
            showReasonPopup(OPERATE_REVOKE, false);
        } else if (v == mTvAgree) {
            showReasonPopup(OPERATE_AGREE, false);
        } else if (v == mTvReject) {
            // Only reject requires a reason; revoke and agree accept an empty one.
            showReasonPopup(OPERATE_REJECT, true);
        } else if (v == mTvHandOver) {
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.hand_over));
            // receiveEvent reads the pick under HAND_OVER, the same key sent here as
            // childPosition, so the two must stay equal.
            bundle.putString("optional_type", "1");
            bundle.putString("childPosition", HAND_OVER);
            navigateTo("/p2pscrm/activity/oa/select/SelectApprovalUser", bundle);
        }
    }

    /**
     * Reason input for an operate; a rejection needs one.
     */
    private void showReasonPopup(final int operate, final boolean needReason) {
        final BottomInputPopup popup = (BottomInputPopup) new XPopup.Builder(this).asCustom(new BottomInputPopup(this));
        // The hint follows the action: a return-reason hint for reject, a pass-reason hint
        // otherwise.
        popup.setHint(needReason ? R.string.hint_approval_return_reason : R.string.hint_approval_pass_reason)
                .setMaxEms(50)
                .setOnPopupDismissListener(new OnPopupListener() {
                    @Override
                    public void onPopup(BasePopupView popupView, boolean ok, Object result) {
                        if (ok) {
                            // The result is turned into a String and trimmed, so spaces alone
                            // count as empty; a null result becomes the text "null".
                            String reason = (result + "").trim();
                            if (needReason && StringUtil.isEmpty(reason)) {
                                ToastUtils.normal(R.string.hint_approval_return_reason);
                                // Returns before dismiss, so the popup stays open for a reason to
                                // be entered.
                                return;
                            }
                            operate(operate, reason);
                        }
                        // Cancelling skips the request but still closes the popup.
                        popupView.dismiss();
                    }
                });
        popup.show();
    }

    private void operate(int operate, String reason) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("crm_oa_id", mOaId);
        params.put("operate", operate);
        // Sent with every operate, empty when no reason was typed.
        params.put("reason", reason);
        baseAPiFactory(createObservable(CrmRetrofitService.class).oaRevoke(BodyUtils.formAesBody(params)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                // The message is shown whatever the code, so the server text reports both success
                // and failure.
                ToastUtils.normal(msg);
                if (code == 0) {
                    // Broadcast so listeners of this event can reload, then the detail is fetched
                    // again to redraw the buttons for the new state.
                    EventBusUtil.sendEvent(new Event(EC.CRM.OA_REFRESH));
                    getDetail();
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

    private void handOver(String quarterId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("crm_oa_id", mOaId);
        // Only the picked post's quarter_id is sent; a hand-over carries no reason.
        params.put("quarter_id", quarterId);
        baseAPiFactory(createObservable(CrmRetrofitService.class).oaHandOver(BodyUtils.formAesBody(params)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                ToastUtils.normal(msg);
                if (code == 0) {
                    EventBusUtil.sendEvent(new Event(EC.CRM.OA_REFRESH));
                    getDetail();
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

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // the post picked for the hand-over: {hand_over: {quarter_id: post}}
        if (event.getCode() == EC.CRM.SELECT_APPROVAL_USR) {
            // Only the entry under HAND_OVER is read, and the unchecked cast means the event data
            // must be a map.
            Map<String, Object> pick = JsonUtils.getMap((Map<String, Object>) event.getData(), HAND_OVER);
            // Takes the first key and stops, so at most one hand-over request is sent even if
            // several posts were picked; an empty pick sends none.
            for (String quarterId : pick.keySet()) {
                handOver(quarterId);
                break;
            }
        }
    }
}
