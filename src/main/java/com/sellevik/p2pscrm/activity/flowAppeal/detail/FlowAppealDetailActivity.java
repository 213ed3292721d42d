/*
 * Shows one flow appeal in detail and lets an approver pass or refuse it. prepareActivity binds
 * the views and wires the two approval buttons, then reads a SerializableMap under "map" from the
 * intent and requests the appeal row by its flow_appeal_id. On success configView fills the status
 * badge, the header texts, the certificate photo grid, the merged flow list and the approval
 * steps, and stores approval_id. activityApproval later sends that id, so an approval is only
 * meaningful once the row has loaded. The toolbar right button re-requests the row in update mode
 * to reach the appeal selection screen, and an ADD_FLOW_APPEAL_FINISH event closes this screen.
 */
package com.sellevik.p2pscrm.activity.flowAppeal.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.adapter.ActivityApprovalAdapter;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.flowAppeal.detail.adapter.FlowAppealCountAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnPopupListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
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
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Other screens open this activity by this route path, and they must put a SerializableMap holding
 * flow_appeal_id under the key "map".
 */
@Route(path = "/p2pscrm/activity/flowAppeal/detail/FlowAppealDetail")
public class FlowAppealDetailActivity extends BaseActivity {

    /**
     * Status badge; setStatusImg picks its drawable, or hides it for an unknown status.
     */
    private ImageView iv_item_flow_status2;
    private P2PSRecyclerView prcl_crm_certificate;
    private LinearLayout ll_flow_count;
    private P2PSRecyclerView prcl_crm_file_approval;
    /**
     * Lists flow_list entries followed by custom_flow_list entries, as merged in configView.
     */
    private P2PSRecyclerView prcl_appeal_list;
    private P2PSTextView ptv_crm_approval_refuse;
    private P2PSTextView ptv_crm_approval_pass;
    /**
     * Holds the pass and refuse buttons; configView makes it visible only when the row's
     * is_approval is "1".
     */
    private LinearLayout ll_crm_oa_approval;
    private ActivityApprovalAdapter mApprovalAdapter;
    private LinearLayout ll_certificate;
    /**
     * The map passed in the intent, kept so the toolbar click can reuse its flow_appeal_id.
     */
    private Map<String, Object> hashmap;

    /**
     * Photo adapter, replaced by a new instance on each configView call.
     */
    ListPhotoAdapter mAdapter;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_flow_appeal_detail;
    }

    @Override
    public void prepareActivity() {
        //改变状态栏的字体颜色为黑色（默认为浅色，字体是白色）
        setImmersiveStatusBar(this, true);
        // Views and button listeners must be bound before initData starts the request whose
        // callback writes into them.
        findView();
        initData();
    }

    private void initData() {
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 0), "申诉详情", f(R.id.ll_base_top_bg));

        Bundle bundle = getIntentData();
        if (bundle != null) {
            SerializableMap map = (SerializableMap) bundle.getSerializable("map");
            if (map != null) {
                hashmap = map.getMap();
                // Display mode: on success configView fills the screen, and a failure response is
                // ignored without a message.
                flowAppealRow(JsonUtils.getMapStr(hashmap, "flow_appeal_id"), false);
            }
        }
    }


    private void findView() {
        iv_item_flow_status2 = f(R.id.iv_item_flow_status2);
        prcl_crm_certificate = f(R.id.prcl_crm_certificate);

        ll_flow_count = f(R.id.ll_flow_count);
        prcl_crm_file_approval = f(R.id.prcl_crm_file_approval);
        prcl_appeal_list = f(R.id.prcl_appeal_list);
        ptv_crm_approval_refuse = f(R.id.ptv_crm_approval_refuse);
        ptv_crm_approval_pass = f(R.id.ptv_crm_approval_pass);
        ll_crm_oa_approval = f(R.id.ll_crm_oa_approval);
        // Listeners are attached here because the buttons are only available after the f() lookups
        // above.
        initEvent();
    }

    private void initEvent() {
        ptv_crm_approval_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument becomes approval_operate: "2" for refuse and "1" for pass.
                showRetrunPopup("2", "请输入审批意见，最多50字", "");
            }
        });
        ptv_crm_approval_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRetrunPopup("1", "请输入审批意见，最多50字", "");
            }
        });
    }


    /**
     * Opens a bottom input popup and validates the text on confirm. Any origin other than "1"
     * rejects empty text by toasting the hint, and any text over 50 characters is rejected with a
     * formatted tip. In both cases the popup stays open. Origin "0" only closes it, and "1" or "2"
     * submit the approval. For example, refusing with an empty reason keeps the popup open, while
     * passing with an empty reason submits "".
     */
    final void showRetrunPopup(String from, String hint, String value) {
        ((BottomInputPopup) new XPopup.Builder(this).asCustom(new BottomInputPopup(this))).setHint(hint)
                .setMaxEms(50)
                .setOnPopupDismissListener(new OnPopupListener() {
                    @Override
                    public void onPopup(BasePopupView popupView, boolean isConfirm, Object content) {
                        if (isConfirm) {
                            if (!"1".equals(from)) {
                                // "" + content turns the popup's content object into a string
                                // before the checks.
                                if (StringUtil.isEmpty("" + content)) {
                                    ToastUtils.normal(hint);
                                    return;
                                }
                            }

                            // Length is checked here independently of setMaxEms, so a 51-character
                            // entry is rejected and the popup is not dismissed.
                            if (("" + content).length() > 50) {
                                ToastUtils.normal(ResUtils.formatString(R.string.tips_enter_up_words_format, 50));
                                return;
                            }

                            if (!"0".equals(from)) {
                                activityApproval(from, "" + content);
                            }
                        }
                        // Reached on cancel or after a request was sent; the validation returns
                        // above skip it, so the user can correct the text.
                        popupView.dismiss();
                    }
                })
                .show();
    }


    /**
     * Set by configView from the loaded row, and empty until the row arrives.
     */
    String approval_id = "";

    /**
     * Posts the decision as an AES form body with an empty approval_real_step_id. Code 0
     * broadcasts OA_REFRESH so listening screens reload, then closes this one. The server message
     * is toasted in every onNext case, and errors are ignored.
     */
    private void activityApproval(String approval_operate, String reason) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("reason", reason);
        map.put("approval_id", approval_id);
        map.put("approval_real_step_id", "");
        map.put("approval_operate", approval_operate);

        RequestBody body = BodyUtils.formAesBody(map);

        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).approval(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String message, String result) {
                if (code == 0) {
                    EventBusUtil.sendEvent(new Event(EC.CRM.OA_REFRESH));
                    finish();
                }
                ToastUtils.normal(message);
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
     * Loads one appeal row in one of two modes. Display mode (is_update false) renders it through
     * configView. Update mode sends is_update "1" and, on success, opens the appeal selection
     * screen with the row. A failure shows the server message in a tip dialog only in update mode.
     */
    private void flowAppealRow(String flow_appeal_id, boolean is_update) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("flow_appeal_id", flow_appeal_id);
        if (is_update) {
            // The flag is sent only in update mode; display requests omit the key.
            map.put("is_update", "1");
        }
        baseAPiFactory(createObservable(CrmRetrofitService.class).flowAppealRow(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String message, String result) {
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(result);
                    if (is_update) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", new SerializableMap(map));
                        // The whole row is passed as "data" so the selection screen can work from
                        // the existing appeal.
                        navigateTo("/p2pscrm/activity/flowAppeal/create/SelectFlowAppealActivity", bundle);
                    } else {
                        configView(map);
                    }
                } else {
                    // In display mode a failed load leaves the screen with its layout defaults.
                    if (is_update) {
                        showTipDialog(message);
                    }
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
     * Shows the server's refusal text with a single OK action; confirming navigates to the
     * selection screen without a data bundle, and the dialog is dismissed either way.
     */
    private void showTipDialog(String msg) {
        ImgTxtDialog dialog = new ImgTxtDialog(this, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                if (confirm) {
                    navigateTo("/p2pscrm/activity/flowAppeal/create/SelectFlowAppealActivity");
                }
                dialog.dismiss();
            }
        });
        dialog.setDialogContent(msg).setOkText("知道了").setDialogImg(R.drawable.img_popup_submission).show();
    }


    /**
     * Asks the server for the current appeal date configuration with an empty body. Config "1"
     * sets the right button's text, yet both branches leave the button GONE.
     */
    private void getNowAppealDateConfig() {
        HashMap<String, Object> map = new HashMap<String, Object>();

        baseAPiFactory(createObservable(CrmRetrofitService.class).getNowAppealDateConfig(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String message, String result) {
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(result);
                    String config = JsonUtils.getMapStr(map, "config");
                    if ("1".equals(config)) {
                        mTvRightButton.setText("重新发起申诉");
                        mTvRightButton.setVisibility(View.GONE);
                    } else {
                        mTvRightButton.setVisibility(View.GONE);
                    }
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
     * Renders a loaded row. It also records approval_id for activityApproval and, for a rejected
     * row of the current quarter, triggers getNowAppealDateConfig.
     */
    private void configView(Map<String, Object> data) {
        // Status drives both the badge and the re-appeal check at the end of this method.
        int status = JsonUtils.getMapInt(data, "status");
        setStatusImg(status);
        ((TextView) f(R.id.tv_code)).setText(JsonUtils.getMapStr(data, "appeal_code"));
        ((TextView) f(R.id.tv_time)).setText(JsonUtils.getMapStr(data, "create_time"));
        ((TextView) f(R.id.tv_realname)).setText(JsonUtils.getMapStr(data, "realname"));

        ArrayList<Map<String, Object>> img_list = JsonUtils.getArray(data, "img_list");
        ArrayList<Map<String, Object>> custom_flow_list = JsonUtils.getArray(data, "custom_flow_list");
        ArrayList<Map<String, Object>> flow_list = JsonUtils.getArray(data, "flow_list");
        ArrayList<Map<String, Object>> approvalStepList = JsonUtils.getArray(data, "approvalStepList");

        // Raw list so both typed lists can be merged; flow_list entries come first, and only the
        // first merged entry feeds the type and remark header.
        List flows = new ArrayList<>();
        flows.addAll(flow_list);
        flows.addAll(custom_flow_list);

        if (flows.size() > 0) {
            Map<String, Object> item = (Map<String, Object>) flows.get(0);

            String type = JsonUtils.getMapStr(item, "type");
            String flow_temp_id = JsonUtils.getMapStr(item, "flow_temp_id");
            String remarks = JsonUtils.getMapStr(item, "remarks");
            String season = JsonUtils.getMapStr(item, "season");

            ((TextView) f(R.id.tv_flow_count)).setText(getType(type));
            // Entries without a flow_temp_id show their "season" text, and the others show
            // "remarks".
            if (StringUtil.isEmpty(flow_temp_id)) {
                ((TextView) f(R.id.tv_remark)).setText(season);
            } else {
                ((TextView) f(R.id.tv_remark)).setText(remarks);
            }
        }

        // Built in the same order as img_list, so a tapped grid position indexes the matching
        // preview image.
        List<ImageInfo> imglist = new ArrayList<>();
        for (int i = 0; i < img_list.size(); i++) {
            Map<String, Object> item = img_list.get(i);
            // Adds file_url to each response map in place; the photo adapter is bound to these
            // same maps.
            item.put("file_url", item.get("url") + "");
            ImageInfo info = new ImageInfo();
            info.setOriginUrl(item.get("url") + "");
            info.setThumbnailUrl(item.get("url") + "");
            ArrayList<String> desc = new ArrayList<>();
            desc.add(JsonUtils.getMapStr(item, "name"));
            info.setDesc(desc);
            imglist.add(info);
        }

        ((TextView) f(R.id.tv_certificate)).setText(imglist.size() + "");
        mAdapter = new ListPhotoAdapter(this, 2);
        prcl_crm_certificate.setAdapter(mAdapter);
        mAdapter.bindData(img_list);
        // Four-column grid for the certificate thumbnails.
        prcl_crm_certificate.setLayoutManager(new GridLayoutManager(this, 4));
        prcl_crm_certificate.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle data) {
                // Starts the preview at the tapped position with the name as caption and
                // downloading disabled; failed loads show the base module's placeholder.
                ImagePreview.getInstance()
                        .setContext(mContext)
                        .setIndex(position)
                        .setImageInfoList(imglist)
                        .setShowPicDesc(true)
                        .setShowDownButton(false)
                        .setErrorPlaceHolder(com.sellevik.p2psbase.R.drawable.load_failed)
                        .start();
            }
        });

        FlowAppealCountAdapter mCountAdapter = new FlowAppealCountAdapter(mContext);
        mCountAdapter.bindData(flows);
        prcl_appeal_list.setAdapter(mCountAdapter);

        // Nothing here hides the approval bar, so any other value leaves it as the layout defines
        // it.
        String is_approval = JsonUtils.getMapStr(data, "is_approval");
        if ("1".equals(is_approval)) {
            ll_crm_oa_approval.setVisibility(View.VISIBLE);
        }
        mApprovalAdapter = new ActivityApprovalAdapter(this);
        prcl_crm_file_approval.setAdapter(mApprovalAdapter);
        mApprovalAdapter.showTel(true);
        // Saved in the field so a later pass or refuse sends the id of this row.
        approval_id = JsonUtils.getMapStr(data, "approval_id");
        mApprovalAdapter.setApproval_id(approval_id);
        mApprovalAdapter.bindData(approvalStepList);

        String quarter_id = JsonUtils.getMapStr(data, "quarter_id");
        // Only a rejected appeal (status 3) whose quarter_id equals AppConfig's current quarter
        // queries the config. For example, status 3 with a matching quarter makes the request,
        // while status 2 never does.
        if (status == 3 && AppConfig.getQuarterId().equals(quarter_id)) {
            getNowAppealDateConfig();
        }

    }

    /**
     * Maps type codes "1", "2" and "3" to their Chinese labels; any other code yields an empty
     * string.
     */
    private String getType(String type) {
        String typeName = "";
        switch (type) {
            case "1":
                typeName = "数量不对";
                break;
            case "2":
                typeName = "信息不对";
                break;
            case "3":
                typeName = "流向数据缺失";
                break;
        }
        return typeName;
    }


    /**
     * Status codes 1 and 4 share the under-review badge, and any code outside 1 to 4 hides the
     * badge.
     */
    private void setStatusImg(int status) {
        // 状态：1、4未处理，2已通过，3不通过
        iv_item_flow_status2.setVisibility(View.VISIBLE);
        switch (status) {
            case 1:
            case 4:
                iv_item_flow_status2.setBackgroundResource(R.drawable.label_under_review);
                break;
            case 2:
                iv_item_flow_status2.setBackgroundResource(R.drawable.labal_adopt);
                break;
            case 3:
                iv_item_flow_status2.setBackgroundResource(R.drawable.icon_rejected);
                break;
            default:
                iv_item_flow_status2.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Opting in makes BaseActivity deliver events to receiveEvent.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Closes this detail once an appeal creation flow reports that it finished.
        if (event.getCode() == EC.CRM.ADD_FLOW_APPEAL_FINISH) {
            finish();
        }
    }


    /**
     * Reloads the row in update mode; the server either allows re-appeal, which opens the
     * selection screen, or refuses with a message shown by showTipDialog.
     */
    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // 查下接口能不能进行申诉
        flowAppealRow(JsonUtils.getMapStr(hashmap, "flow_appeal_id"), true);
    }
}
