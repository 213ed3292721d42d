/*
 * Shows the detail screen for one visit or assist-visit record, which it fetches from the server
 * by id. prepareActivity binds the views, reads the title and id from the intent, and sends the
 * detail request. That response fills mVisitDetailMap, which conigView, the template-field
 * request, updateContent, checkUserPermission and the click handlers all read afterwards, so none
 * of them can run before it has loaded. Template fields are merged with the saved custom values
 * and three people rows, then handed to VisitDetailAdapter. Bottom actions open popups that post
 * suggestions, scores or an expiration reason, and most successful posts reload the detail or the
 * proposal list.
 */
package com.sellevik.p2pscrm.activity.visit.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.card.MaterialCardView;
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
import com.sellevik.p2psbase.utils.SoftKeyboardUtil;
import com.sellevik.p2psbase.utils.SystemUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.detail.adapter.AssistMemberAdapter;
import com.sellevik.p2pscrm.activity.visit.detail.adapter.VisitDetailAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.callback.OnPopupListener;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.BottomInputPopup;
import com.sellevik.p2pswidget.popwindow.ScorePopup;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ObjectUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

import okhttp3.RequestBody;

/**
 * ARouter registers the screen under this path. getScoreId navigates to the same path to open the
 * next record, putting the title and id keys in the bundle, which initData reads back.
 */
@Route(path = "/p2pscrm/activity/visit/detail/VisitDetail")
public class VisitDetailActivity extends BaseActivity {

    protected LinearLayout mLlBaseTopBg;
    private ImageView iv_record;
    private TextView mTvVisitId, mTvVisitTemplate, mTv_agent_from;
    protected TextView mTvVisitDetailDate, mTvBaseDetailName, mTv_visit_client_address, mTv_visit_hospital_level, mTv_visit_hospital_tel, mTvVisitNetState;
    protected P2PSTextView mPtvVisitSubmit;
    protected IconTextView mIctvTemplateTitleArrow, mIctvVisitDetailExpand;
    private IconTextView mIctv_outside, mIctvWidgetScore;
    private TextView mTvLeaderTitle;
    private CardView mCvExpirationReason;
    private AppCompatRatingBar mRatingbar;
    protected P2PSTextView mStvBaseClsIcon;
    protected ExpandableLayout mExpandableLayout;
    protected P2PSRecyclerView mPrclVisitWidgetList;
    private P2PSRecyclerView mPrclVisitSuggest;
    private LinearLayout mLlSuggest, mLlScore, ll_create_module, mLlVisitBottomView, mLlVisitBottomView2;
    private View mViewSuggestLine;
    protected View mEmptyView;
    private TextView mTvExpirationReason;
    private LinearLayout mLlSuggestReply;
    private AppCompatEditText mEtSuggestReply;
    private ProposalListAdapter mProposalListAdapter;
    /**
     * Holds the last proposal list returned by proposalList and is replaced on each successful
     * response. Its contents are what the suggestion adapter receives.
     */
    private ArrayList<Map<String, Object>> mProposalListModel;
    /**
     * pid and reply_quarter_id identify the reply target. They are captured when a proposal's
     * reply action is tapped in initEvent and read when the editor's send action fires. They keep
     * the values from the previous tap until a new tap overwrites them.
     */
    private String pid, reply_quarter_id;
    /**
     * Fetched in prepareActivity before any view is bound. The keyboard callbacks null-check it,
     * while showSuggestPop and the editor's send action call it directly.
     */
    private InputMethodManager imm;

    private ImageView mIvBaseMapIcon;

    /**
     * The parsed detail response. It is null until the first detail request succeeds and is
     * replaced whenever getvisitDetail succeeds again, for example after scoring, after saving a
     * reason or after tapping an assist member.
     */
    protected Map<String, Object> mVisitDetailMap;

    /**
     * The title from the intent. conigView checks it for the visit keyword to choose the
     * statistics code and passes it to each toolbar setup.
     */
    private String mTitle;
    /**
     * Id of the record currently shown. getvisitDetail overwrites it, so the score, reason,
     * proposal, collection and draft-key requests always target the record that was requested
     * last.
     */
    private String mVisit_id;
    /**
     * Reply account id, captured together with pid when a proposal's reply action is tapped and
     * sent as reply_account_id.
     */
    private String account_id;

    private VisitDetailAdapter mAdapter;

    /**
     * Keyboard visibility listener, installed in findView. When the keyboard hides, it closes the
     * reply input row and runs checkUserPermission again. That brings back the bottom action bar,
     * which the reply tap had hidden, when the permission flags allow it.
     */
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener mBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int height) {
            LogUtils.debug("显示");
        }

        @Override
        public void keyBoardHide(int height) {
            LogUtils.debug("隐藏");
            if (imm != null) {
                try {
                    // The try block also covers checkUserPermission, which dereferences
                    // mVisitDetailMap and would throw if the keyboard hides before the detail has
                    // loaded.
                    imm.hideSoftInputFromWindow(mEtSuggestReply.getWindowToken(), 0);
                    mLlSuggestReply.setVisibility(View.GONE);
                    checkUserPermission();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Set from the detail map in conigView. onClick uses it as the file id when the name is tapped
     * for any cls other than 5. Its empty default makes that tap do nothing before the detail
     * loads.
     */
    private String client_id = "";

    @Override
    public int bindLayoutID() {
        return R.layout.activity_visit_detail;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        findView();
        initData();
        initView();
        globalSetting();
    }

    /**
     * Binds every view by id and registers this activity as the click handler for the six views
     * that onClick branches on. It also installs the keyboard listener.
     */
    private void findView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mEmptyView = f(R.id.empty_view);
        mStvBaseClsIcon = f(R.id.stv_base_cls_icon);
        mTvVisitDetailDate = f(R.id.tv_crm_visit_detail_date);
        mTvBaseDetailName = f(R.id.tv_base_detail_name);
        mIvBaseMapIcon = f(R.id.iv_dev_complete_icon);
        mTv_visit_client_address = f(R.id.tv_visit_client_address);
        mTv_visit_hospital_level = f(R.id.tv_visit_hospital_level);
        mTv_visit_hospital_tel = f(R.id.tv_visit_hospital_tel);
        mTvVisitId = f(R.id.tv_visit_id);
        mTvVisitTemplate = f(R.id.tv_visit_template);
        mIctvTemplateTitleArrow = f(R.id.ictv_crm_template_title_arrow);
        mTvVisitNetState = f(R.id.tv_crm_visit_net_state);

        mExpandableLayout = f(R.id.expandable_layout);
        mIctvVisitDetailExpand = f(R.id.ictv_crm_visit_detail_expand);
        mPrclVisitWidgetList = f(R.id.prcl_crm_visit_widget_list);
        mPrclVisitSuggest = f(R.id.prcl_crm_visit_suggest);
        mLlSuggest = f(R.id.ll_crm_visit_detail_suggest);
        mLlScore = f(R.id.ll_crm_visit_detail_score);
        mViewSuggestLine = f(R.id.view_suggest_line);

        mLlVisitBottomView = f(R.id.ll_crm_visit_bottom_view);
        mLlSuggestReply = f(R.id.ll_crm_suggest_reply);
        mEtSuggestReply = f(R.id.et_crm_suggest_reply);

        mTvLeaderTitle = f(R.id.tv_crm_leader_title);
        mRatingbar = f(R.id.ratingbar);
        mIctvWidgetScore = f(R.id.ictv_widget_score);

        mTv_agent_from = f(R.id.tv_visit_agent_from);

        mLlVisitBottomView2 = f(R.id.ll_crm_visit_bottom_view2);
        mPtvVisitSubmit = f(R.id.ptv_crm_visit_submit);
        mCvExpirationReason = f(R.id.cv_expiration_reason);
        mTvExpirationReason = f(R.id.tv_expiration_reason);


        // 协访信息
        cdAssist = findViewById(R.id.cd_assist);
        mPrcl_crm_visit_member = f(R.id.prcl_crm_visit_member);
        mLl_crm_visit_member_expand = f(R.id.ll_crm_visit_member_expand);
        mIctv_crm_visit_member_expand = f(R.id.ictv_crm_visit_member_expand);
        mTv_crm_visit_member_expand = f(R.id.tv_crm_visit_member_expand);
        iv_record = f(R.id.iv_record);
        ll_create_module = f(R.id.ll_create_module);
        mIctv_outside = findViewById(R.id.ictv_crm_visit_outside);

        setClickListener(this, mTvBaseDetailName, mIctvVisitDetailExpand, mPtvVisitSubmit, mLlSuggest, mLlScore, mIvBaseMapIcon);

        SoftKeyBoardListener.setListener(this, mBoardChangeListener);
    }

    private void initData() {
        // Reads the title and id from the intent bundle. The detail request is sent even when the
        // bundle is missing, and mVisit_id then stays null.
        Bundle intentData = getIntentData();
        if (intentData != null) {
            mTitle = intentData.getString("title");
            mVisit_id = intentData.getString("id");

        }
        getvisitDetail(mVisit_id);
    }

    private void initView() {
        // Sets the reply editor's IME action to send, so the editor listener in initEvent fires on
        // IME_ACTION_SEND. The assist-member grid below uses four columns.
        mEtSuggestReply.setImeOptions(EditorInfo.IME_ACTION_SEND);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mPrcl_crm_visit_member.setLayoutManager(gridLayoutManager);
        mAssistMemberAdapter = new AssistMemberAdapter(this);
        mPrcl_crm_visit_member.setAdapter(mAssistMemberAdapter);
        mLl_crm_visit_member_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            @RepeatClick
            public void onClick(View v) {
                // The icon's tag holds the current toggle state. When the tag is the view-all
                // label, the grid expands to every member (child count -1) and the tag flips to
                // the collapse label. Otherwise doctorHeadPicExpand folds the grid back to 8. The
                // tag is concatenated with an empty string, so an unset tag becomes the text null
                // and takes the fold branch.
                if ("查看全部".equals(mIctv_crm_visit_member_expand.getTag(R.id.tag_key_data) + "")) {
                    mTv_crm_visit_member_expand.setText("收起");
                    mIctv_crm_visit_member_expand.setText(R.string.icon_drop_up_white);
                    mIctv_crm_visit_member_expand.setTag(R.id.tag_key_data, "收起");
                    mAssistMemberAdapter.setChildCount(-1);
                } else {
                    doctorHeadPicExpand();
                }

            }
        });
    }

    /**
     * Minimum suggestion length from the global config. It stays -1 until the config request
     * succeeds, and showSuggestPop skips the minimum check while the value is not positive.
     */
    int size = -1;

    private void globalSetting() {
        // Requests config key 75 and stores its config integer both in size and in the DataHolder
        // singleton under suggest_size. A non-zero code or an error leaves size at -1.
        globalSetting("75", new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    size = JsonUtils.getMapInt(map, "config");
                    DataHolder.getInstance().setData("suggest_size", size);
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
     * Assist-member grid and its expand toggle. gettemplateField hides the card that holds them,
     * and updateContent shows it again only in the status case described there.
     */
    AssistMemberAdapter mAssistMemberAdapter;
    private P2PSRecyclerView mPrcl_crm_visit_member;
    private LinearLayout mLl_crm_visit_member_expand;
    IconTextView mIctv_crm_visit_member_expand;
    TextView mTv_crm_visit_member_expand;
    private MaterialCardView cdAssist;

    /**
     * 只显示前8条数据
     */
    final void doctorHeadPicExpand() {
        // Resets the toggle to its folded state. updateContent calls this before binding members,
        // so every reload starts with at most 8 members shown.
        mTv_crm_visit_member_expand.setText("查看全部");
        mIctv_crm_visit_member_expand.setText(R.string.icon_drop_down_white);
        mIctv_crm_visit_member_expand.setTag(R.id.tag_key_data, "查看全部");// 缓存当前状态，是“查看全部”或“收起”
        mAssistMemberAdapter.setChildCount(8);
    }

    private void conigView() {
        // Fills the header from mVisitDetailMap and may only run after the detail response has
        // been parsed. It ends by creating fresh list adapters and wiring their events, so each
        // successful detail reload rebuilds both adapters.
        client_id = JsonUtils.getMapStr(mVisitDetailMap, "client_id");
        String cls = mVisitDetailMap.get("cls") + "";
        // The toolbar is first set up with an empty right button. getvisitDetail may set it up
        // again with the collection icon afterwards.
        initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 1), mTitle, "", "", mLlBaseTopBg);
        if (AppConfig.isQZCustomer(cls)) {
            mIvBaseMapIcon.setVisibility(View.GONE);
        }

        // A title that contains the visit keyword sends feature code 2200, and any other title
        // sends 2300.
        if (mTitle.contains("拜访")) {// 拜访
            sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "2200", null);
        } else {// 协访
            sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "2300", null);
        }
        String form = mVisitDetailMap.get("form") + "";
        if ("6".equals(cls)) {
            // For cls 6, form 0 maps to a blank value and forms 1 and 2 map to fixed labels. Any
            // other value, a missing one included, maps to the third label.
            mTv_agent_from.setText("合作形态:" + ("0".equals(form) ? "" : ("1".equals(form) ? "正式" : ("2".equals(form) ? "流失" : "潜在"))));
            mTv_agent_from.setVisibility(View.VISIBLE);
        } else {
            mTv_agent_from.setVisibility(View.GONE);
        }

        String real_visit_date = mVisitDetailMap.get("real_visit_date") + "";
        String quarter_id = mVisitDetailMap.get("quarter_id") + "";
        // progress_type is read here for the expiration-reason block further down.
        String progress_type = ((Map) mVisitDetailMap.get("progress")).get("progress_type") + "";
        mTvVisitDetailDate.setText(real_visit_date + " " + getString(R.string.visit));

        String is_hospital_visit = JsonUtils.getMapStr(mVisitDetailMap, "is_hospital_visit");
        String is_home_visit = JsonUtils.getMapStr(mVisitDetailMap, "is_home_visit");
        // The outside badge appears when either flag is 1. If both flags are set, the home-visit
        // drawable is used.
        if ("1".equals(is_hospital_visit) || "1".equals(is_home_visit)) {
            if ("1".equals(is_home_visit)) {
                mIctv_outside.setBackgroundResource(R.drawable.icon_label_home_visit);
            } else {
                mIctv_outside.setBackgroundResource(R.drawable.icon_external_control);
            }
            mIctv_outside.setVisibility(View.VISIBLE);
        } else {
            mIctv_outside.setVisibility(View.GONE);
        }
        if ("1".equals(JsonUtils.getMapStr(mVisitDetailMap, "is_record"))) {
            iv_record.setVisibility(View.VISIBLE);
        } else {
            iv_record.setVisibility(View.GONE);
        }

        // A doctor_id other than 0 makes the name line show the doctor's name, title and standard
        // name, and the address line show the hospital name. Any other value shows the client's
        // name and its addresses instead.
        if (!"0".equals("" + JsonUtils.getMapStr(mVisitDetailMap, "doctor_id"))) {
            String doctor_title = "" + JsonUtils.getMapStr(mVisitDetailMap, "doctor_title");
            String standard_name = "" + JsonUtils.getMapStr(mVisitDetailMap, "standard_name");
            String doctor_name = "" + JsonUtils.getMapStr(mVisitDetailMap, "doctor_name");
            mTvBaseDetailName.setText(doctor_name + "  " + doctor_title + "  " + standard_name);
            mTv_visit_client_address.setText(getString(R.string.belong_hospital1) + JsonUtils.getMapStr(mVisitDetailMap, "client_name"));
        } else {
            // cls -1 takes its name from qz_client_name instead of client_name.
            if ("-1".equals(cls)) {
                mTvBaseDetailName.setText(JsonUtils.getMapStr(mVisitDetailMap, "qz_client_name") + "");
            } else {
                mTvBaseDetailName.setText(JsonUtils.getMapStr(mVisitDetailMap, "client_name") + "");
            }
            StringBuilder builder = new StringBuilder();
            builder.append(getString(R.string.address_dot));
            ArrayList<Map<String, Object>> addressList = JsonUtils.getArray(mVisitDetailMap, "client_address_list");

            // With an address list, each entry becomes location, a space and address, and
            // StringUtil.append joins the entries with newlines after the address prefix. With an
            // empty list, the single top-level location and address are merged by
            // addressDeduplication.
            if (addressList.size() > 0) {
                for (int i = 0; i < addressList.size(); i++) {
                    String address = JsonUtils.getMapStr(addressList.get(i), "address") + "";
                    String location = JsonUtils.getMapStr(addressList.get(i), "location") + "";
                    StringUtil.append(builder, location + " " + address, "\n");
                }
            } else {
                String location = JsonUtils.getMapStr(mVisitDetailMap, "location") + "";
                String address = JsonUtils.getMapStr(mVisitDetailMap, "address") + "";
                builder.append(StringUtil.addressDeduplication(location, address));
            }
            mTv_visit_client_address.setText(builder.toString());
        }

        String task_code = JsonUtils.getMapStr(mVisitDetailMap, "task_code") + "";
        setHeadTextView(mTvVisitId, R.string.visit_id_dot, task_code);
        String template_name = mVisitDetailMap.get("template_name") + "";
        setHeadTextView(mTvVisitTemplate, R.string.visit_template_dot, template_name);

        String level = mVisitDetailMap.get("level") + "";
        // Label of the level line: cls 5 uses a fixed hospital label, and other classes build it
        // from client_text. The cls 9 case in the switch below overwrites this line.
        setHeadTextView(mTv_visit_hospital_level, "5".equals(cls) ? "医院等级:" : (mVisitDetailMap.get("client_text") + "等级:"), level);
        String telCode = mVisitDetailMap.get("tel_code") + "";
        String tel = mVisitDetailMap.get("tel") + "";
        // telStr joins the area code and the number with a dash after checkVal2. When both parts
        // come back as the none placeholder, the switch shows one placeholder instead of the
        // joined pair.
        String telStr = StringUtil.checkVal2(telCode) + "-" + StringUtil.checkVal2(tel);

        switch (cls) {
            case "5"://医院
                setHeadTextView(mTv_visit_hospital_tel, "医院总机:", "无-无".equals(telStr) ? "无" : telStr);
                break;
            case "6"://代理商
                setHeadTextView(mTv_visit_hospital_tel, "代理商手机:", StringUtil.checkVal2(mVisitDetailMap.get("mobile") + ""));
                break;
            case "9"://服务商
                // For cls 9 both header lines get other content: the level line shows nature_text
                // and the tel line shows level. setHeadTextView recognises that tel line by its
                // label and hides the phone icon for it.
                setHeadTextView(mTv_visit_hospital_level, "服务商性质:", StringUtil.checkVal2(mVisitDetailMap.get("nature_text") + ""));
                setHeadTextView(mTv_visit_hospital_tel, "服务商等级:", StringUtil.checkVal2(mVisitDetailMap.get("level") + ""));
                break;
            default:
                setHeadTextView(mTv_visit_hospital_tel, mVisitDetailMap.get("client_text") + "总机:", "无-无".equals(telStr) ? "无" : telStr);
        }

        // Custom-file classes hide both lines, whatever values the switch wrote.
        if (AppConfig.isCustomFile(cls)) {
            mTv_visit_hospital_level.setVisibility(View.GONE);
            mTv_visit_hospital_tel.setVisibility(View.GONE);
        } else {
            mTv_visit_hospital_level.setVisibility(View.VISIBLE);
            mTv_visit_hospital_tel.setVisibility(View.VISIBLE);
        }


        // A score the isEmpty check accepts as empty becomes 0, so the division further down has a
        // number to parse.
        String score = mVisitDetailMap.get("score") + "";
        if (StringUtil.isEmpty(score)) {
            score = "0";
        }
        String type = mVisitDetailMap.get("type") + "";

        // The date line is written again here. Type 2 replaces the visit suffix with the
        // assist-visit suffix.
        mTvVisitDetailDate.setText(real_visit_date + " " + getString(R.string.visit));
        if ("2".equals(type)) {
            mTvVisitDetailDate.setText(real_visit_date + " " + getString(R.string.assist_visit));
        }
        IconUtils.setVisitTopIcon(mStvBaseClsIcon, type, cls);

        // progress_type 4 shows the expiration-reason card. The submit bar for entering a reason
        // appears only when no reason is saved yet and the record's quarter_id equals the current
        // user's.
        if ("4".equals(progress_type)) {
            String expiration_reason = mVisitDetailMap.get("expiration_reason") + "";
            mTvExpirationReason.setText(expiration_reason);
            mCvExpirationReason.setVisibility(View.VISIBLE);

            if (StringUtil.isEmpty(expiration_reason) && quarter_id.equals(AppConfig.getQuarterId())) {
                mLlVisitBottomView2.setVisibility(View.VISIBLE);
            } else {
                mLlVisitBottomView2.setVisibility(View.GONE);
            }

        } else {
            mCvExpirationReason.setVisibility(View.GONE);
        }

        // The score is divided by 20 for the rating bar, so 80 gives a rating of 4.0 and 50 gives
        // 2.5. A rate of exactly 0 hides the whole score card.
        float rate = Float.parseFloat(score) / 20;
        if (rate == 0) {
            findViewById(R.id.cd_score).setVisibility(View.GONE);
        } else {
            findViewById(R.id.cd_score).setVisibility(View.VISIBLE);
        }
        mRatingbar.setRating(rate);
        mIctvWidgetScore.setTextLeft(score);

        // initList must come first, because initEvent attaches the reply listener to the adapter
        // that initList creates.
        initList();
        initEvent();
    }

    private void setHeadTextView(TextView textView, int displayId, String tel) {
        // Prefixes the string-resource label. checkVal2 decides what is shown for an empty value.
        textView.setText(getString(displayId) + StringUtil.checkVal2(tel));
    }

    private void setHeadTextView(TextView textView, String display, String tel) {
        // Only for the tel line does this overload also handle the phone icon. The icon is hidden
        // when tel is empty or when the line carries the cls 9 level label. Otherwise
        // SystemUtil.callPhone binds it to the tel value that was passed in.
        textView.setText(display + StringUtil.checkVal2(tel));

        if (textView == mTv_visit_hospital_tel) {
            ImageView imgTel = f(R.id.img_tel);
            if (StringUtil.isEmpty(tel) || "服务商等级:".equals(display)) {
                imgTel.setVisibility(View.GONE);
            } else {
                SystemUtil.callPhone(imgTel, tel);
            }
        }
    }

    private void initList() {
        // Creates fresh adapters on every call. VisitDetailAdapter receives the detail map and the
        // flag 1, and the empty view is shown while the widget list has no rows.
        mPrclVisitWidgetList.setEmptyView(mEmptyView, getEmptyViewModel());
        mAdapter = new VisitDetailAdapter(this, mVisitDetailMap, 1);
        mPrclVisitWidgetList.setAdapter(mAdapter);
        mProposalListAdapter = new ProposalListAdapter(this);
        mPrclVisitSuggest.setAdapter(mProposalListAdapter);
    }

    private void initEvent() {
        // Tapping reply on a proposal stores the reply target and swaps the bottom action bar for
        // the reply input row. The hint names the proposal's author, and the keyboard then opens.
        // reply_quarter_id falls back to 0 when the bundle lacks quarter_id.
        mProposalListAdapter.setOnReplyClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                String name = bundle.getString("name");
                pid = bundle.getString("pid");
                account_id = bundle.getString("account_id");
                reply_quarter_id = bundle.getString("quarter_id", "0");

                mLlSuggestReply.setVisibility(View.VISIBLE);
                mLlVisitBottomView.setVisibility(View.GONE);

                mEtSuggestReply.setHint(ResUtils.formatString(R.string.reply_format, name));
                showKeyBoard();
            }
        });
        mEtSuggestReply.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the send action posts anything. Empty or whitespace-only input shows a
                // toast and sends nothing. Every action returns true, so the editor never runs its
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String inputStr = (textView.getText() + "").trim();

                    if (StringUtil.isEmpty(inputStr)) {
                        ToastUtils.normal(R.string.not_empty);
                        return true;
                    }

                    // On success, leavingProposal refreshes the list. Hiding the keyboard here
                    // fires the keyboard listener, which closes the reply row and restores the
                    // bottom bar.
                    leavingProposal(inputStr, pid + "", account_id + "", reply_quarter_id + "");
                    imm.hideSoftInputFromWindow(mEtSuggestReply.getWindowToken(), 0);

                }
                return true;
            }
        });

        // 拜访id长按复制
        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the whole text of the id line, which includes the label prefix that
                // setHeadTextView put before the task code. Returning false leaves the long press
                // unconsumed.
                if (StringUtil.copy(mTvVisitId.getText() + "")) {
                    ToastUtils.normal("复制成功");
                }
                return false;
            }
        };
        mTvVisitId.setOnLongClickListener(onLongClickListener);
    }

    //显示键盘
    private void showKeyBoard() {
        // Wraps the delayed focus request so that an exception only gets logged and does not reach
        // the reply tap handler.
        try {
            showKeyException();
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.error("showKeyBoard:" + ex.getMessage());
        }
    }

    private void showKeyException() throws Exception {
        // Posting with a 200 ms delay runs focus and showSoftInput after the reply row, which was
        // made visible just before, has had a chance to lay out.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imm != null) {
                        mEtSuggestReply.requestFocus();
                        imm.showSoftInput(mEtSuggestReply, 0);
                    }
                } catch (Exception ex) {
                    LogUtils.error("showKeyException:" + ex.getMessage());
                }
            }
        }, 200);
    }

    /**
     * 拜访协访详情
     */
    protected void getvisitDetail(String visit_id) {
        // The id is stored before the request is sent, so later actions target this record even if
        // the response fails.
        mVisit_id = visit_id;
        Map map = new HashMap();
        map.put("visit_id", visit_id);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);

        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).visitDetail(body), false, false, new IHttpCallback() {
            @Override
            public void onNext(int state, String msg, String response) {
                // On success the whole screen is rebuilt: header, proposal list, toolbar, template
                // fields and map icon. A non-zero state or an error changes nothing and leaves the
                // previous content in place.
                if (state == 0) {
                    mVisitDetailMap = JsonUtils.jsonToMap(response);
                    conigView();
                    proposalList();

                    // 0:无模板
                    String template_id = mVisitDetailMap.get("template_id") + "";
                    // progress_type 3 sets the toolbar up again with the outline collection icon
                    // as its right button, coloured red. Other progress types keep the empty right
                    // button from conigView.
                    if (mVisitDetailMap.containsKey("progress") && mVisitDetailMap.get("progress") instanceof Map) {// 进度
                        String progress_type = ((Map) mVisitDetailMap.get("progress")).get("progress_type") + "";
                        if ("3".equals(progress_type)) {
                            initGeneralToolbar(IconUtils.getTopBgForCls2(mVisitDetailMap.get("cls") + "", 1), mTitle, getString(R.string.icon_label_collection), "", mLlBaseTopBg);
                            mTvRightButton.setTextColor(ResUtils.getColor(R.color.icon_red2));
                        }
                    }
                    // The filled icon is used only when the record is already collected and the
                    // progress-3 branch has just set the outline icon. collectionSet later toggles
                    // between the two icons by comparing against the outline string.
                    if ("1".equals(mVisitDetailMap.get("is_collection") + "") && getString(R.string.icon_label_collection).equals(mTvRightButton.getText() + "")) {
                        mTvRightButton.setText(R.string.icon_label_collection2);
                        mTvRightButton.setTextColor(ResUtils.getColor(R.color.icon_red2));
                    }
                    // A template_id of 0 sends no field request. The widget list then stays on its
                    // empty view, and updateContent and checkUserPermission do not run for this
                    // load.
                    if (!"0".equals(template_id)) {
                        gettemplateField(template_id + "");
                    }

                    IconUtils.getMapImgForCls(mIvBaseMapIcon, mVisitDetailMap.get("cls") + "");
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
     * 自定义模板中的字段列表
     */
    protected ArrayList<Map<String, Object>> mTemplateFieldMap = new ArrayList<>();

    /**
     * 获取自定义模板中的字段列表
     */
    protected void gettemplateField(String template_id) {
        Map map = new HashMap();
        map.put("template_id", template_id);
        map.put("visit_id", mVisit_id);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);

        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).templateField(body), false, false, new IHttpCallback() {
            @Override
            public void onNext(int state, String msg, String response) {
                if (state == 0) {
                    mTemplateFieldMap = JsonUtils.jsonToList(response);
                    Map<String, Object> signMap = new HashMap<String, Object>();
                    // Moves the first type 17 field to the front. Its entries are copied into
                    // signMap, the original is removed, and signMap is inserted at index 0. For
                    // example, types [1, 17, 5] become [17, 1, 5]. The break makes only the first
                    // match move.
                    for (int i = 0; i < mTemplateFieldMap.size(); i++) {
                        Map fieldMap = mTemplateFieldMap.get(i);
                        if ("17".equals(fieldMap.get("type") + "")) {
                            signMap.putAll(fieldMap);
                            mTemplateFieldMap.remove(i);
                            break;
                        }
                    }
                    if (signMap.size() > 0) {
                        mTemplateFieldMap.add(0, signMap);
                    }
                    // Despite the name, this holds progress_type. For 4, every template field and
                    // signMap are cleared, so only the people rows that updateContent adds remain,
                    // and they are appended in natural order.
                    String template_id = ((Map) mVisitDetailMap.get("progress")).get("progress_type") + "";
                    if ("4".equals(template_id)) {
                        mTemplateFieldMap.clear();
                        signMap.clear();
                    }

                    // This request goes out at the same moment as the content update below. Its
                    // callback only fills the separate create-module container.
                    createVisitModule(JsonUtils.getMapStr(mVisitDetailMap, "id"), JsonUtils.getMapStr(mVisitDetailMap, "create_template_id"), signMap);


                    // The assist card is hidden before the merge. updateContent shows it again
                    // only when its status rule passes.
                    cdAssist.setVisibility(View.GONE);
                    updateContent(mTemplateFieldMap, JsonUtils.getArray(mVisitDetailMap, "custom"), signMap);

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

    private void createVisitModule(String id, String createTemplateId, Map<String, Object> signMap) {
        Map map = new HashMap();
        map.put("template_id", createTemplateId);
        map.put("id", id);
        RequestBody body = BodyUtils.formAesBody(map);

        baseAPiFactory(createObservable(CrmRetrofitService.class).createVisitModule(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String response) {
                // array stays empty on a non-zero code, so the container below is just cleared.
                ArrayList<Map<String, Object>> array = new ArrayList<>();
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(response);
                    array = JsonUtils.getArray(map, "field");
                }
                ArrayList<Map<String, Object>> createCustom = JsonUtils.getArray(mVisitDetailMap, "create_custom");
                ll_create_module.removeAllViews();
                // Builds one line per returned field: the field title, then the value of each
                // create_custom entry whose crm_template_field_id equals the field id. Type 18
                // entries contribute goods_name and others contribute custom_value. For example,
                // field 7 titled Product with one matching type 18 entry named A gives Product: A.
                // Several matches are appended back to back with no separator.
                for (int k = 0; k < array.size(); k++) {
                    int id = JsonUtils.getMapInt(array.get(k), "id");
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(JsonUtils.getMapStr(array.get(k), "title") + ": ");
                    for (int j = 0; j < createCustom.size(); j++) {
                        int createId = JsonUtils.getMapInt(createCustom.get(j), "crm_template_field_id");
                        int createType = JsonUtils.getMapInt(createCustom.get(j), "type");
                        if (id == createId) {
                            if (createType == 18) {
                                buffer.append(JsonUtils.getMapStr(createCustom.get(j), "goods_name") + "");
                            } else {
                                buffer.append(JsonUtils.getMapStr(createCustom.get(j), "custom_value") + "");
                            }

                        }

                    }
                    TextView textView = new TextView(mContext);
                    textView.setTextColor(ResUtils.getColor(R.color.base_text_dark_grey_color));
                    textView.setText(buffer.toString());
                    // Only the 3 pixel top padding separates these dynamically added lines from
                    // each other.
                    textView.setPadding(0, 3, 0, 0);
                    ll_create_module.addView(textView);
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
     * 评分
     *
     * @param score
     */
    protected void submitScore(BasePopupView popupView, String score, boolean isNext) {
        Map map = new HashMap();
        map.put("visit_id", mVisit_id);
        map.put("score", score);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);

        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).score(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int state, String msg, String response) {
                // A success tells the list screens to refresh. With isNext, the next scorable
                // record is looked up. Otherwise this record reloads so the rating and the score
                // button reflect the new score. State 1 shows the server message, and other states
                // are ignored.
                if (state == 0) {
                    EventBusUtil.sendEvent(new Event<>(EC.CRM.VISIT_LIST_REFRESH));
                    if (isNext) {
                        getScoreId(popupView);
                    } else {
                        getvisitDetail(mVisit_id);
                    }
                }
                if (state == 1) {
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
     * 根据日期获取评分id
     */
    protected void getScoreId(BasePopupView popupView) {
        Map map = new HashMap();
        // Asks for scorable records that share this record's visit_date. This depends on the
        // detail map being loaded.
        map.put("visit_date", mVisitDetailMap.get("visit_date") + "");
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);

        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).getScoreId(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int state, String msg, String response) {
                if (state == 0) {
                    ArrayList list = JsonUtils.jsonToList(response);
                    // If any ids come back, this screen finishes and the same route opens for the
                    // first id. The title is the visit-detail string for type 1 and the
                    // assist-detail string for anything else. An empty or missing list shows a
                    // centred toast and reloads the current record instead.
                    if (list != null && list.size() > 0) {
                        finish();
                        Bundle bundle = new Bundle();
                        // 1 拜访
                        bundle.putString("title", "1".equals(mVisitDetailMap.get("type") + "") ? getString(R.string.visit_detail) : getString(R.string.assist_detail));
                        bundle.putString("id", list.get(0) + "");
                        navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", bundle);
                    } else {
                        ToastUtils.normalPostion("暂无可评分任务", Gravity.CENTER);
                        getvisitDetail(mVisit_id);
                    }

                }
                if (state == 1) {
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
     * 保存到期原因
     *
     * @param reason
     */
    protected void saveReason(String reason) {
        Map map = new HashMap();
        map.put("visit_id", mVisit_id);
        map.put("reason", reason);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);

        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).saveReason(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int state, String msg, String response) {
                // A success shows the server message and reloads the record, so the expiration
                // card and the submit bar reflect the saved reason.
                if (state == 0) {
                    ToastUtils.normal(msg);
                    getvisitDetail(mVisit_id);
                }
                if (state == 1) {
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
     * 获取拜访评分/协访评分的建议列表
     */
    protected void proposalList() {
        Map map = new HashMap();
        // Requests proposals for this task with type 2. The record's quarter_id is passed on to
        // the adapter together with the list.
        map.put("task_id", mVisit_id);
        map.put("type", 2);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);

        baseAPiFactory(ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).proposalList(body), false, false, new IHttpCallback() {
            @Override
            public void onNext(int state, String msg, String response) {
                if (state == 0) {
                    mProposalListModel = JsonUtils.jsonToList(response);
                    mProposalListAdapter.updateData(mProposalListModel, mVisitDetailMap.get("quarter_id") + "");
                    // The leader title is made visible once at least one proposal is returned.
                    if (mProposalListModel.size() > 0) {
                        mTvLeaderTitle.setVisibility(View.VISIBLE);
                    }
                }
                if (state == 1) {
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
     * 保存拜访评分/协访评分建议
     */
    protected void leavingProposal(String content, String pid, String account_id, String quarter_id) {
        // Used both for top-level suggestions and for replies. showSuggestPop sends empty pid and
        // reply ids, while the reply editor passes the ids captured from the tapped proposal. A
        // success fetches the proposal list again.
        Map<String, Object> map = new HashMap();
        map.put("task_id", mVisit_id);
        map.put("content", content);
        map.put("pid", pid);
        map.put("type", 2);
        map.put("reply_account_id", account_id);
        map.put("reply_quarter_id", quarter_id);

        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);

        baseAPiFactory(ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).leavingProposal(body), false, false, new IHttpCallback() {
            @Override
            public void onNext(int state, String msg, String response) {
                if (state == 0) {
                    proposalList();
                }
                if (state == 1) {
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
     * @Description 收藏
     */
    protected void collectionSet() {
        Map map = new HashMap();
        map.put("visit_id", mVisit_id);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);

        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).collectionSet(body), false, false, new IHttpCallback() {
            @Override
            public void onNext(int state, String msg, String response) {
                // The server toggles collection. The toolbar icon then flips by comparing its
                // current text with the outline icon string, and the toast wording depends on
                // whether type is 1. Both branches apply the same colour.
                if (state == 0) {
                    if (getString(R.string.icon_label_collection).equals(mTvRightButton.getText() + "")) {
                        mTvRightButton.setText(R.string.icon_label_collection2);
                        mTvRightButton.setTextColor(ResUtils.getColor(R.color.icon_red2));
                        ToastUtils.normal("1".equals(mVisitDetailMap.get("type") + "") ? "拜访任务收藏成功！" : "协访任务收藏成功！");
                    } else {
                        mTvRightButton.setText(R.string.icon_label_collection);
                        mTvRightButton.setTextColor(ResUtils.getColor(R.color.icon_red2));
                        ToastUtils.normal("已取消收藏！");
                    }
                }
                if (state == 1) {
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
     * 更新内容
     *
     * @param templateMap 模板数据
     * @param customArray 返回的数据
     */
    private void updateContent(ArrayList<Map<String, Object>> templateMap, ArrayList<Map<String, Object>> customArray, Map<String, Object> signMap) {
        //自定义举报的内容
        ArrayList<Map<String, Object>> reportList = JsonUtils.getArray(mVisitDetailMap, "custom_report");
        // Keys are the string forms of the custom_report entries, each mapped to an empty string,
        // and the LinkedHashMap keeps them in report order. The same map instance is attached to
        // every type 32 or 33 template field.
        Map<String, Object> fieldMap = new LinkedHashMap<>();
        for (int i = 0; i < reportList.size(); i++) {
            fieldMap.put(reportList.get(i) + "", "");
        }

        for (int i = 0; i < templateMap.size(); i++) {
            String id = templateMap.get(i).get("id") + "";
            String reportType = JsonUtils.getMapStr(templateMap.get(i), "type");
            if ("32".equals(reportType) || "33".equals(reportType)) {
                templateMap.get(i).put("fieldMap", fieldMap);
            }
            // Each template field is matched to saved values where id equals
            // crm_template_field_id. The type branch decides what goes under USRVAL_ID, USRVAL and
            // fieldMap for the adapter. When several entries match one field, the last one
            // overwrites the keys it sets.
            for (int j = 0; j < customArray.size(); j++) {
                String crm_template_field_id = customArray.get(j).get("crm_template_field_id") + "";
                String type = customArray.get(j).get("type") + "";
                String sign_type = customArray.get(j).get("sign_type") + "";


                if (id.equals(crm_template_field_id)) {
                    // Type 17 with sign_type 1 stores a two-entry map of custom_value and
                    // sign_type. A type 17 entry with any other sign_type falls through to the
                    // generic branch at the end.
                    if ("17".equals(type) && "1".equals(sign_type)) {
                        Map<String, Object> signValue = new HashMap<>();
                        signValue.put("custom_value", customArray.get(j).get("custom_value")+ "");
                        signValue.put("sign_type", customArray.get(j).get("sign_type")+ "");

                        templateMap.get(i).put(BaseConstants.USRVAL_ID, signValue);
                    } else if ("13".equals(type) || "14".equals(type)) {
                        templateMap.get(i).put(BaseConstants.USRVAL_ID, customArray.get(j).get("custom_value") + "");
                    } else if ("15".equals(type) || "19".equals(type)) {
                        Object client_name = customArray.get(j).get("client_name");

                        // Types 15 and 19 keep client_ids as the id value, client_name as the
                        // display value, and the whole saved entry as fieldMap.
                        templateMap.get(i).put(BaseConstants.USRVAL_ID, customArray.get(j).get("client_ids"));
                        templateMap.get(i).put(BaseConstants.USRVAL, client_name);
                        templateMap.get(i).put("fieldMap", customArray.get(j));
                    } else if ("16".equals(type)) {
                        templateMap.get(i).put(BaseConstants.USRVAL_ID, customArray.get(j).get("contacts_ids"));
                        templateMap.get(i).put(BaseConstants.USRVAL, customArray.get(j).get("custom_value") + "");

                        templateMap.get(i).put("contacts", customArray.get(j).get("contacts") + "");
                    } else if ("10".equals(type)) {
                        // Type 10 parses custom_value as a JSON list and stores the resulting list
                        // itself as the id value.
                        ArrayList<Map<String, Object>> address_info = JsonUtils.jsonToList2(JsonUtils.getMapStr(customArray.get(j), "custom_value"));
                        templateMap.get(i).put(BaseConstants.USRVAL_ID, address_info);
                    } else if ("18".equals(type)) {
                        Object goods_name = customArray.get(j).get("goods_name");

                        templateMap.get(i).put(BaseConstants.USRVAL, goods_name);
                        templateMap.get(i).put(BaseConstants.USRVAL_ID, customArray.get(j).get("goods_ids"));
                        templateMap.get(i).put("fieldMap", customArray.get(j));
                    } else {
                        // Every other type stores custom_value as text for display, plus the raw
                        // entry for the adapter.
                        templateMap.get(i).put(BaseConstants.USRVAL, customArray.get(j).get("custom_value") + "");
                        templateMap.get(i).put("fieldMap", customArray.get(j));
                    }
                }

            }
        }

        //添加拜访的对象
        String template_id = ((Map) mVisitDetailMap.get("progress")).get("progress_type") + "";
        // The loop adds three people rows of type 3: creator, assist, executor. Outside progress 4
        // each one is inserted at the same index, 1 when a sign field exists and 0 otherwise. Each
        // insert pushes the previous one down, so the final order is executor, assist, creator,
        // after the sign field if there is one. Under progress 4 the rows are appended and stay in
        // creator, assist, executor order.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                Map<String, Object> creatorField = new HashMap<>();
                creatorField.put("title", "创建人");
                creatorField.put("type", "3");
                creatorField.put("username", JsonUtils.getMapStr(mVisitDetailMap, "create_username"));
                creatorField.put(BaseConstants.USRVAL, JsonUtils.getMapStr(mVisitDetailMap, "create_name")
                        + " " + JsonUtils.getMapStr(mVisitDetailMap, "create_quarter_name") + " " + JsonUtils.getMapStr(mVisitDetailMap, "create_department_name"));
                if ("4".equals(template_id)) {
                    templateMap.add(creatorField);
                } else {
                    if (signMap.size() > 0) {
                        templateMap.add(1, creatorField);
                    } else {
                        templateMap.add(0, creatorField);
                    }
                }

            }

            if (i == 1) {
                Map<String, Object> assistField = new HashMap<>();
                assistField.put("title", "协访人");
                assistField.put("type", "3");
                ArrayList<Map<String, Object>> assist_list = JsonUtils.getArray(mVisitDetailMap, "assist_list");

                // assist_info goes through checkArray before the adapter gets it.
                assistField.put("assist_info", ObjectUtils.checkArray(JsonUtils.getArray(mVisitDetailMap, "assist_info")));

                if (assist_list != null) {
                    // The assist card appears only when there are at least two assist entries and
                    // every one has status 3 or 4. Statuses [3, 4] show it, and [3, 1] keep it
                    // hidden. The expand toggle appears when there are more than 8 entries.
                    if (assist_list.size() > 1) {
                        boolean showAssistInfo = false;
                        for (Map<String, Object> assistMap : assist_list) {
                            String status = assistMap.get("status") + "";
                            if (!"3".equals(status) && !"4".equals(status)) {
                                showAssistInfo = true;
                            }
                        }

                        if (!showAssistInfo) {
                            cdAssist.setVisibility(View.VISIBLE);
                            if (assist_list.size() > 8) {
                                mLl_crm_visit_member_expand.setVisibility(View.VISIBLE);
                            } else {
                                mLl_crm_visit_member_expand.setVisibility(View.GONE);
                            }
                        }
                    }


                    // The grid is folded to 8 and bound again on every update, even while the card
                    // is hidden. Tapping a member reloads this screen with that member's visit_id,
                    // which replaces mVisitDetailMap and mVisit_id.
                    doctorHeadPicExpand();
                    mAssistMemberAdapter.bindData(assist_list, JsonUtils.getMapStr(mVisitDetailMap, "id"));
                    mAssistMemberAdapter.setSingleClickListener(new OnItemClickListener2() {
                        @Override
                        public void onItemClick(View view, int position, Object data) {
                            Map dataMap = (Map) data;
                            getvisitDetail(dataMap.get("visit_id") + "");
                        }
                    });
                }

                if ("4".equals(template_id)) {
                    templateMap.add(assistField);
                } else {
                    if (signMap.size() > 0) {
                        templateMap.add(1, assistField);
                    } else {
                        templateMap.add(0, assistField);
                    }
                }

            }

            if (i == 2) {
                Map<String, Object> executorField = new HashMap<>();
                executorField.put("title", getString(R.string.executive_people));
                executorField.put("type", "3");
                executorField.put("username", JsonUtils.getMapStr(mVisitDetailMap, "username"));
                executorField.put(BaseConstants.USRVAL, JsonUtils.getMapStr(mVisitDetailMap, "visit_name")
                        + " " + JsonUtils.getMapStr(mVisitDetailMap, "visit_quarter_name") + " " + JsonUtils.getMapStr(mVisitDetailMap, "visit_department_name"));
                if ("4".equals(template_id)) {
                    templateMap.add(executorField);
                } else {
                    if (signMap.size() > 0) {
                        templateMap.add(1, executorField);
                    } else {
                        templateMap.add(0, executorField);
                    }
                }
            }
        }
        // Hands the merged list to the adapter together with cls. Permissions are applied from
        // here, so the bottom bar only gets updated once the template fields have loaded.
        mAdapter.updateVisitDetail(templateMap);
        mAdapter.setCls(JsonUtils.getMapStr(mVisitDetailMap, "cls") + "");
        mAdapter.notifyDataChanged();
        checkUserPermission();
    }

    /**
     * 检查权限
     */
    private void checkUserPermission() {
        // The rules run in order, and later rules override earlier ones. is_leader 0 hides the
        // suggest button, is_score 0 hides the score button and divider, and a record quarter
        // equal to the current user's hides both buttons. is_scored 1 hides the score button. For
        // example, is_leader 1, is_score 1, is_scored 1 and another quarter show only the suggest
        // button.
        String is_score = mVisitDetailMap.get("is_score") + "";
        String is_leader = mVisitDetailMap.get("is_leader") + "";

        mLlSuggest.setVisibility(View.VISIBLE);
        mViewSuggestLine.setVisibility(View.VISIBLE);
        mLlScore.setVisibility(View.VISIBLE);

        if ("0".equals(is_leader)) {
            mLlSuggest.setVisibility(View.GONE);
            mViewSuggestLine.setVisibility(View.GONE);
        } else {
            mLlSuggest.setVisibility(View.VISIBLE);
            mViewSuggestLine.setVisibility(View.VISIBLE);
        }
        if ("0".equals(is_score)) {
            mViewSuggestLine.setVisibility(View.GONE);
            mLlScore.setVisibility(View.GONE);
        } else {
            mViewSuggestLine.setVisibility(View.VISIBLE);
            mLlScore.setVisibility(View.VISIBLE);
        }
        if (AppConfig.getQuarterId().equals(mVisitDetailMap.get("quarter_id") + "")) {
            mLlSuggest.setVisibility(View.GONE);
            mLlScore.setVisibility(View.GONE);
        }

        if ("1".equals(mVisitDetailMap.get("is_scored") + "")) {
            mLlScore.setVisibility(View.GONE);
        }

        // The bottom bar is hidden when both flags are 0 or when both buttons ended up hidden.
        // Otherwise it is shown, so a reply that closes restores it only in that case.
        if (("0".equals(is_leader) && "0".equals(is_score)) || (mLlSuggest.getVisibility() == View.GONE && mLlScore.getVisibility() == View.GONE)) {
            mLlVisitBottomView.setVisibility(View.GONE);
        } else {
            mLlVisitBottomView.setVisibility(View.VISIBLE);
        }
    }

    private void showSuggestPop(String isSuggest, @StringRes int tips, int max) {
        // isSuggest 1 posts a suggestion. Any other value, such as the 2 sent from the submit bar,
        // saves an expiration reason instead.
        BottomInputPopup bottomInputPopup = (BottomInputPopup) new XPopup.Builder(this).asCustom(new BottomInputPopup(this));
        bottomInputPopup.setHint(tips).setMaxEms(max).setOnPopupDismissListener(new OnPopupListener() {
            @Override
            public void onPopup(BasePopupView popupView, boolean isSure, Object obj) {
                if (isSure) {
                    if (StringUtil.isEmpty(obj + "")) {
                        ToastUtils.normal(tips);
                        return;
                    }
                    if ("1".equals(isSuggest) || "3".equals(isSuggest)) {
                        // Values 1 and 3 apply the configured minimum when it is positive: with
                        // size 10, a 6-character entry is rejected. The maximum is checked
                        // afterwards, so with max 151 the popup accepts up to 151 characters.
                        if(size>0&&(obj+"").length()<size){
                            ToastUtils.normal("建议不能少于"+size+"字");
                            return;
                        }
                    }
                    if ((obj + "").length() > max) {
                        ToastUtils.normal(ResUtils.formatString(R.string.tips_enter_up_words_format, max));
                        return;
                    }

                    if ("1".equals(isSuggest)) {
                        leavingProposal(obj + "", "", "", "");
                    } else {
                        saveReason(obj + "");
                    }

                }
                // Validation failures return early and keep the popup open. Cancelling or passing
                // validation hides the keyboard and dismisses the popup.
                imm.hideSoftInputFromWindow(mEtSuggestReply.getWindowToken(), 0);
                if (SoftKeyboardUtil.isSoftShowing(VisitDetailActivity.this)) {
                    SoftKeyboardUtil.hideShowKeyboard(VisitDetailActivity.this);
                }
                popupView.dismiss();
            }
        }).setSharePreOnOff("1".equals(isSuggest))
                .setSharePre("suggest_save_path", "suggest_save_path" + mVisit_id + AppConfig.getQuarterId())
                .show();
    }

    private void showScorePop() {
        ScorePopup scorePopup = (ScorePopup) new XPopup.Builder(this)
                .asCustom(new ScorePopup(this));
        scorePopup.setOnPopupDismissListener(new OnPopupListener() {
            @Override
            public void onPopup(BasePopupView popupView, boolean isSure, Object obj) {
                if (isSure) {
                    // The popup result is a map with action and obj. ACTION_NEXT submits and then
                    // jumps to the next scorable record, and ACTION_SUBMIT submits and reloads
                    // this record.
                    HashMap<String, Object> map = (HashMap<String, Object>) obj;
                    String action = JsonUtils.getMapStr(map, "action") + "";
                    String object = JsonUtils.getMapStr(map, "obj") + "";
                    if (action.equals(ScorePopup.ACTION_NEXT)) {
                        submitScore(popupView, object + "", true);
                    }
                    if (action.equals(ScorePopup.ACTION_SUBMIT)) {
                        submitScore(popupView, object + "", false);
                    }
                }
                // The popup is dismissed right away in every case, before the score request
                // finishes.
                popupView.dismiss();
            }
        }).show();
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        // Each tap sends one collection toggle to the server. The icon changes only after a
        // success response.
        super.onToolbarRightClickListener(v);
        collectionSet();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The expand arrow swaps its up and down glyphs to match the layout's state.
        if (view == mIctvVisitDetailExpand) {
            if (mExpandableLayout.isExpanded()) {
                mExpandableLayout.collapse();
                mIctvVisitDetailExpand.setText(R.string.icon_calendar_arrow);
            } else {
                mExpandableLayout.expand();
                mIctvVisitDetailExpand.setText(R.string.icon_calendar_arrow_up);
            }
        }
        if (view == mLlSuggest) {
            // Suggestions accept up to 151 characters and expiration reasons up to 101. Both go
            // through the same popup.
            showSuggestPop("1", R.string.please_enter_suggestion, 151);
        }
        if (view == mLlScore) {
            showScorePop();
        }
        if (view == mPtvVisitSubmit) {
            showSuggestPop("2", R.string.please_input_reason_expiration, 101);
        }

        if (view == mIvBaseMapIcon) {
            // Ignored until the detail has loaded. lat and lng are added only when non-empty and
            // are parsed with Double.parseDouble. Home visits use doctor_name as the name, and
            // plantList defaults to an empty list when the key is absent.
            if (mVisitDetailMap == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.map));
            bundle.putString("class", mVisitDetailMap.get("cls") + "");
            if (StringUtil.isNotEmpty(mVisitDetailMap.get("lat") + "")) {
                bundle.putDouble("lat", Double.parseDouble(mVisitDetailMap.get("lat") + ""));
            }
            if (StringUtil.isNotEmpty(mVisitDetailMap.get("lng") + "")) {
                bundle.putDouble("lng", Double.parseDouble(mVisitDetailMap.get("lng") + ""));
            }
            bundle.putString("address", mVisitDetailMap.get("address") + "");
            bundle.putString("name", "1".equals(JsonUtils.getMapStr(mVisitDetailMap, "is_home_visit")) ? JsonUtils.getMapStr(mVisitDetailMap, "doctor_name") : JsonUtils.getMapStr(mVisitDetailMap, "client_name"));
            bundle.putString("location", mVisitDetailMap.get("location") + "");
            if (mVisitDetailMap.containsKey("client_address_list")) {
                bundle.putSerializable("clientAddressList", JsonUtils.getArray(mVisitDetailMap, "client_address_list"));
            }
            ArrayList<Map<String, Object>> plantList = new ArrayList<>();
            if (mVisitDetailMap.containsKey("plantList")) {
                plantList = (ArrayList<Map<String, Object>>) mVisitDetailMap.get("plantList");
            }
            bundle.putSerializable("plantList", plantList);
            navigateTo("/p2pscrm/activity/file/map/clientaddress", bundle);
        }

        if (view == mTvBaseDetailName) {
            String cls = JsonUtils.getMapStr(mVisitDetailMap, "cls");
            String doctor_id = JsonUtils.getMapStr(mVisitDetailMap, "doctor_id");
            String client_name = client_id;
            String info_id;
            // cls 5 opens the file for doctor_id, and every other class opens the file for the
            // client_id stored by conigView. Nothing happens when the chosen id is empty.
            if ("5".equals(cls)) {//医院
                info_id = doctor_id;
            } else {
                info_id = client_name;
            }
            if (StringUtil.isNotEmpty(info_id)) {
                Bundle bundle = new Bundle();
                bundle.putString("data", info_id);
                navigateTo("/p2pscrm/activity/file/detail/hospitalfiledetail", bundle);
            }
        }

    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true registers this screen with the event bus, which is how receiveEvent gets
        // the refresh codes.
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Fetches the proposals again when REFRESH_PROPOSAL_LIST arrives. Other codes are handled
        // only by the base class.
        if (event.getCode() == EC.CRM.REFRESH_PROPOSAL_LIST) {
            proposalList();
        }
    }
}
