/*
 * Shows one visit task's details, loaded by the id passed in the intent, and lets users read and
 * post supervisor suggestions, reply to them, convert the task type, join as an assisting visitor,
 * open the map or the edit page. prepareActivity loads the minimum suggestion length and binds
 * views, then initData calls getvisitDetail. Its success callback replaces mVisitDetailMap and
 * then starts the suggestion list, the two template requests, header binding (conigView, which
 * also wires the listeners in initEvent) and bottom-bar visibility. Nearly every handler reads the
 * shared mVisitDetailMap, and the field, field2 and size values are filled by asynchronous
 * callbacks. Event-bus refresh events re-run the detail or suggestion requests.
 */
package com.sellevik.p2pscrm.activity.visit.detail;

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
import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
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
import com.sellevik.p2psbase.utils.SystemUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.detail.adapter.VisitPlanAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnDoubleClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnPopupListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.dialog.SingleDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.FileItemListModel;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.popwindow.BottomInputPopup;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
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

import static com.sellevik.p2pswidget.constant.BaseConstants.TYPE_STRING;
import static com.sellevik.p2pswidget.constant.BaseConstants.USRVAL;
import static com.sellevik.p2pswidget.constant.BaseConstants.USRVAL_ID;

//拜访详情（包含版式）
@Route(path = "/p2pscrm/activity/visit/detail/VisitPlan")
public class VisitPlanActivity extends BaseActivity {
    /**
     * Starts as an empty string and is reset from the detail map's client_id every time conigView
     * runs. The single tap on the name uses it as the archive id unless cls is "5".
     */
    private String client_id = "";
    protected P2PSTextView mStvBaseClsIcon;
    protected ExpandableLayout mExpandableLayout;
    private P2PSRecyclerView mPrclVisitSuggest;
    private P2PSRecyclerView mPrclVisitPlan;
    private ImageView mIvBaseMapIcon, mIv_record;
    private TextView mTv_visit_agent_from, mTvVisitDetailDate, mTvBaseDetailName, mTv_visit_client_address, mTvVisitId, mTv_visit_hospital_level,
            mTv_visit_hospital_tel, mTvLeaderTitle;
    /**
     * mTitle and mVisit_id come from the intent extras. pid, account_id and reply_quarter_id are
     * set only when a suggestion's reply button is tapped, and are read later when the keyboard's
     * send action fires.
     */
    private String mTitle, pid, account_id, mVisit_id, reply_quarter_id;
    private IconTextView mIctvVisitDetailExpand, mIctv_crm_visit_outside;
    private LinearLayout mLlSuggest, mLlVisitBottomView, mLlSuggestReply, mLlBaseTopBg, ll_create_module;
    private VisitPlanAdapter mAdapter;
    private ProposalListAdapter mProposalListAdapter;
    private ArrayList<Map<String, Object>> mProposalListModel;
    private AppCompatEditText mEtSuggestReply;
    private InputMethodManager imm;
    /**
     * field receives the template fields from createVisitModule and drives the detail list. field2
     * receives the fields from createVisitModule2 and decides what the follow button does. Both
     * start as empty lists, so the size checks work before any response arrives.
     */
    ArrayList<Map<String, Object>> field = new ArrayList<>(), field2 = new ArrayList<>();
    /**
     * Replaced as a whole on each successful detail response. Until then it is an empty map, so
     * every get returns null and string concatenation on it yields the text "null".
     */
    protected Map<String, Object> mVisitDetailMap = new HashMap<>();

    /**
     * Keyboard visibility callbacks. Only hiding does work: it closes the reply bar and re-applies
     * the bottom bar's leader-only visibility, which the reply click had set to GONE.
     */
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener mBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

        @Override
        public void keyBoardShow(int height) {
            LogUtils.debug("显示");
        }

        @Override
        public void keyBoardHide(int height) {
            LogUtils.debug("隐藏");
            // imm is assigned in prepareActivity before findView registers this listener, so it is
            // normally set by the time a callback arrives. The try keeps a failure here from
            // crashing the activity.
            if (imm != null) {
                try {
                    imm.hideSoftInputFromWindow(mEtSuggestReply.getWindowToken(), 0);
                    mLlSuggestReply.setVisibility(View.GONE);
                    checkUserPermission();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    @Override
    public void prepareActivity() {
        // Order matters: imm must exist before the keyboard listener can fire, and findView must
        // bind the views before initData touches mPrclVisitSuggest and starts the network load.
        setImmersiveStatusBar(this, true);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requests the suggestion minimum-length config first; its answer lands in size
        // asynchronously.
        globalSetting();
        findView();
        initData();
    }

    private void findView() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mPrclVisitPlan = (P2PSRecyclerView) f(R.id.prcl_crm_activity_approval);
        mTvVisitDetailDate = (TextView) f(R.id.tv_crm_visit_detail_date);
        mTvBaseDetailName = (TextView) f(R.id.tv_base_detail_name);
        mTv_visit_client_address = (TextView) f(R.id.tv_visit_client_address);
        mTvVisitId = (TextView) f(R.id.tv_visit_id);
        mTv_visit_hospital_level = (TextView) f(R.id.tv_visit_hospital_level);
        mTv_visit_hospital_tel = (TextView) f(R.id.tv_visit_hospital_tel);
        mIctvVisitDetailExpand = (IconTextView) f(R.id.ictv_crm_visit_detail_expand);
        mExpandableLayout = (ExpandableLayout) f(R.id.expandable_layout);
        mPrclVisitSuggest = (P2PSRecyclerView) f(R.id.prcl_crm_visit_suggest);
        mStvBaseClsIcon = (P2PSTextView) f(R.id.stv_base_cls_icon);
        mLlSuggest = (LinearLayout) f(R.id.ll_crm_visit_detail_suggest);
        mTvLeaderTitle = (TextView) f(R.id.tv_crm_leader_title);
        mLlVisitBottomView = (LinearLayout) f(R.id.ll_crm_visit_bottom_view);
        mLlSuggestReply = (LinearLayout) f(R.id.ll_crm_suggest_reply);
        mEtSuggestReply = (AppCompatEditText) f(R.id.et_crm_suggest_reply);
        mIvBaseMapIcon = (ImageView) f(R.id.iv_dev_complete_icon);
        mTv_visit_agent_from = (TextView) f(R.id.tv_visit_agent_from);
        mIctv_crm_visit_outside = (IconTextView) f(R.id.ictv_crm_visit_outside);
        mIv_record = (ImageView) f(R.id.iv_record);
        ll_create_module = (LinearLayout) f(R.id.ll_create_module);
        // Passes this activity as the click handler for the expand icon and the suggestion row;
        // onClick below tells them apart by reference.
        setClickListener(this, mIctvVisitDetailExpand, mLlSuggest);
        SoftKeyBoardListener.setListener(this, mBoardChangeListener);
        // The follow button is not kept in a field, so onClick recognises it by view id instead of
        // by reference.
        findViewById(R.id.tv_follow).setOnClickListener(this);
    }

    private void initData() {
        // The title and visit id come from the intent bundle. mVisit_id becomes the visit_id or
        // task_id in the detail, suggestion and follow requests.
        Bundle mBundle = getIntentData();
        if (mBundle != null) {
            mTitle = mBundle.getString("title");
            mVisit_id = mBundle.getString("id");
        }
        // A title containing "拜访" reports usage code "2200"; any other title reports "2300".
        if (mTitle.contains("拜访")) {
            sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "2200", null);
        } else {
            sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "2300", null);
        }

        // The suggestion adapter must exist before getvisitDetail, because the proposalList
        // callback started from there calls updateData on it.
        mProposalListAdapter = new ProposalListAdapter(this);
        mPrclVisitSuggest.setAdapter(mProposalListAdapter);
        getvisitDetail();
    }

    private void initList(ArrayList<Map<String, Object>> field) {
        // Each call builds a new adapter around the current mVisitDetailMap, so a reload shows
        // rows tied to the freshly parsed map rather than the old one.
        mAdapter = new VisitPlanAdapter(this, mVisitDetailMap);
        mPrclVisitPlan.setAdapter(mAdapter);

        // getVistListData fills the field maps with saved values and appends the people rows
        // before the adapter receives them.
        ArrayList<FileItemListModel> listData = getVistListData(field);
        mAdapter.updateData(listData);
        mAdapter.notifyDataChanged();
    }


    private void initEvent() {
        // Tapping reply on a suggestion stores who is being answered, swaps the bottom bar for the
        // reply bar, and puts the person's name in the hint.
        mProposalListAdapter.setOnReplyClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                String name = bundle.getString("name");
                pid = bundle.getString("pid");
                //记录回复人的id
                account_id = bundle.getString("account_id");

                // Defaults to "0" when the bundle lacks the key. At send time "0" means the
                // visit's own quarter_id is used instead.
                reply_quarter_id = bundle.getString("reply_quarter_id", "0");
                mLlSuggestReply.setVisibility(View.VISIBLE);
                mLlVisitBottomView.setVisibility(View.GONE);
                mEtSuggestReply.setHint(ResUtils.formatString(R.string.reply_format, name));
                // The keyboard is shown after a 200 ms delay, so the reply bar just made visible
                // can take focus first.
                showKeyBoard();
            }
        });

        mEtSuggestReply.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action posts a reply. Returning true for every action consumes the
                // event, and blank input only shows a toast and leaves the keyboard open.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = (v.getText() + "").trim();
                    if (StringUtil.isEmpty(content)) {
                        ToastUtils.normal(R.string.not_empty);
                        return true;
                    }
                    // Example: with reply_quarter_id "0" and a visit quarter_id of "88", the
                    // request gets "88". With reply_quarter_id "12", it gets "12".
                    leavingProposal(content + "", pid + "",
                            account_id + "",
                            "0".equals(reply_quarter_id) ? mVisitDetailMap.get("quarter_id") + "" : reply_quarter_id + "");
                    imm.hideSoftInputFromWindow(mEtSuggestReply.getWindowToken(), 0);
                }
                return true;
            }
        });
        // One touch listener separates the double tap (convert task type) from the single tap
        // (open the client or department archive).
        mTvBaseDetailName.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick() {
                String cls = JsonUtils.getMapStr(mVisitDetailMap, "cls");
                String type = JsonUtils.getMapStr(mVisitDetailMap, "type");
                // Conversion is offered only for cls "2" or "5". It also requires that the visit's
                // quarter_id match the current user's quarter and that taskTypeList holds at least
                // one entry.
                if ("2".equals(cls) || "5".equals(cls)) {
                    String quarterId = JsonUtils.getMapStr(mVisitDetailMap, "quarter_id");
                    ArrayList<Map<String, Object>> taskTypeList = JsonUtils.getArray(mVisitDetailMap, "taskTypeList");
                    if (!AppConfig.getQuarterId().equals(quarterId) || taskTypeList.size() <= 0) {
                        return;
                    }
                    ArrayList<SelectorModel> datas = new ArrayList<>();
                    // Each option shows type_name and carries type as its value. Only the first
                    // option, i == 0, starts selected.
                    for (int i = 0; i < taskTypeList.size(); i++) {
                        datas.add(new SelectorModel(JsonUtils.getMapStr(taskTypeList.get(i), "type_name"), i == 0, JsonUtils.getMapStr(taskTypeList.get(i), "type")));
                    }

                    SingleDialog createSignDialog = new SingleDialog(mContext, R.style.dialog, datas, new OnDialogItemListener() {
                        @Override
                        public void onClick(AppCompatDialog dialog, boolean isOk, Bundle bundle) {
                            // On confirm, the bundle's "id" holds the value of the chosen option,
                            // the task type sent to switchHospitalVisit. The dialog is dismissed
                            // on both buttons.
                            if (isOk) {
                                String id = bundle.getString("id");
                                switchHospitalVisit(id);
                            }
                            dialog.dismiss();
                        }
                    });
                    // The dialog title depends on the visit's type: "1" gives the visit-task
                    // wording, and anything else gives the assist-task wording.
                    createSignDialog.setStyle(SingleDialog.style.RADIO_BUTTON).setShowOk_CancelBtn(true).setTitle("1".equals(type) ? "将该拜访任务转换为" : "将该协访任务转换为").setDialogCancelable(true).show();
                }
            }

            @Override
            public void onClick() {
                String cls = JsonUtils.getMapStr(mVisitDetailMap, "cls");
                String doctor_id = JsonUtils.getMapStr(mVisitDetailMap, "doctor_id");
                // For cls "5" the archive opened is the department's doctor_id. For every other
                // cls it is the client_id stored by conigView.
                doctor_id = "5".equals(cls) ? doctor_id : client_id;
                if (StringUtil.isNotEmpty(doctor_id)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", doctor_id);
                    navigateTo("/p2pscrm/activity/file/detail/hospitalfiledetail", bundle);
                }
            }
        }));

        // A long press copies the visit id row's full text, which includes the label prefix added
        // by setHeadTextView. Returning false leaves the long press unconsumed.
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (StringUtil.copy(mTvVisitId.getText() + "")) {
                    ToastUtils.normal("复制成功");
                }
                return false;
            }
        };
        mTvVisitId.setOnLongClickListener(longClickListener);
    }

    /**
     * Binds the header from mVisitDetailMap and wires the listeners. It runs after every
     * successful detail load, so all texts and visibilities are rewritten each time.
     */
    private void conigView() {
        client_id = JsonUtils.getMapStr(mVisitDetailMap, "client_id");
        final String is_hospital_visit = JsonUtils.getMapStr(mVisitDetailMap, "is_hospital_visit");
        final String is_home_visit = JsonUtils.getMapStr(mVisitDetailMap, "is_home_visit");
        final String date = mVisitDetailMap.get("real_visit_date") + "";
        final String cls = mVisitDetailMap.get("cls") + "";
        String type = mVisitDetailMap.get("type") + "";


        // The date line ends with the visit label by default, and type "2" then replaces it with
        // the assist-visit label.
        mTvVisitDetailDate.setText(date + " " + getString(R.string.visit));
        if ("2".equals(type)) {
            mTvVisitDetailDate.setText(date + " " + getString(R.string.assist_visit));
        }

        // The record icon is visible only when is_record is "1"; a missing key gives "null", which
        // hides it.
        if ("1".equals(mVisitDetailMap.get("is_record") + "")) {
            mIv_record.setVisibility(View.VISIBLE);
        } else {
            mIv_record.setVisibility(View.GONE);
        }


        String form = mVisitDetailMap.get("form") + "";
        // Maps form to the cooperation label: "0" gives an empty label, "1" gives 正式, "2" gives
        // 流失. Any other value, including a missing key read as "null", gives 潜在.
        String agent_from = "0".equals(form) ? "" : ("1".equals(form) ? "正式" : ("2".equals(form) ? "流失" : "潜在"));

        // The cooperation line is shown only for cls "6".
        if ("6".equals(cls)) {
            mTv_visit_agent_from.setText("合作形态:" + agent_from);
            mTv_visit_agent_from.setVisibility(View.VISIBLE);
        } else {
            mTv_visit_agent_from.setVisibility(View.GONE);
        }


        IconUtils.setVisitTopIcon(mStvBaseClsIcon, type, cls);
        IconUtils.getMapImgForCls(mIvBaseMapIcon, cls);

        // For clients that AppConfig.isQZCustomer accepts, the map icon that getMapImgForCls just
        // set is hidden again.
        if (AppConfig.isQZCustomer(cls)) {
            mIvBaseMapIcon.setVisibility(View.GONE);
        }
        ArrayList<Map<String, Object>> doctor_list = (ArrayList<Map<String, Object>>) mVisitDetailMap.get("doctor_list");
        // A doctor_id of "0", or a missing or empty doctor_list, means there is no department, so
        // the header shows the client. Otherwise it shows the department or doctor together with
        // its hospital.
        if ("0".equals(JsonUtils.getMapStr(mVisitDetailMap, "doctor_id") + "") || doctor_list == null || doctor_list.size() == 0) {//没有科室id
            // cls "-1" takes its name from qz_client_name; every other cls uses client_name.
            if ("-1".equals(cls)) {// 棋子来源数据
                mTvBaseDetailName.setText(JsonUtils.getMapStr(mVisitDetailMap, "qz_client_name") + "");
            } else {
                mTvBaseDetailName.setText(JsonUtils.getMapStr(mVisitDetailMap, "client_name") + "");
            }
            String addressStr = getString(R.string.address_dot);
            String location = JsonUtils.getMapStr(mVisitDetailMap, "location") + "";
            String address = JsonUtils.getMapStr(mVisitDetailMap, "address") + "";
            // location and address are joined with one space before checkVal2. Example: "Beijing"
            // and "No. 5" give "Beijing No. 5" after the address label.
            String clientAddress = StringUtil.checkVal2(location + " " + address);
            mTv_visit_client_address.setText(addressStr + clientAddress);
        } else {//科室名称
            String doctor_title = JsonUtils.getMapStr(mVisitDetailMap, "doctor_title") + "";
            String standard_name = JsonUtils.getMapStr(mVisitDetailMap, "standard_name") + "";
            String doctor_name = JsonUtils.getMapStr(mVisitDetailMap, "doctor_name") + "";
            // Name, title and standard name are joined with two spaces each. Example: "Wang",
            // "Chief", "Cardiology" become "Wang  Chief  Cardiology".
            doctor_name = doctor_name + "  " + doctor_title + "  " + standard_name;
            mTvBaseDetailName.setText(doctor_name);
            //所属医院
            mTv_visit_client_address.setText(getString(R.string.belong_hospital1) + JsonUtils.getMapStr(mVisitDetailMap, "client_name") + "");
        }

        // For custom-file classes the visit id row is hidden, and the level and phone rows are
        // reused to show the task code and the template name.
        if (AppConfig.isCustomFile(cls)) {
            mTvVisitId.setVisibility(View.GONE);

            String task_code = JsonUtils.getMapStr(mVisitDetailMap, "task_code") + "";
            setHeadTextView(mTv_visit_hospital_level, getString(R.string.visit_id_dot), task_code);

            String template_name = JsonUtils.getMapStr(mVisitDetailMap, "template_name") + "";
            setHeadTextView(mTv_visit_hospital_tel, getString(R.string.visit_template_dot), template_name);

        } else {

            String task_code = JsonUtils.getMapStr(mVisitDetailMap, "task_code") + "";
            setHeadTextView(mTvVisitId, getString(R.string.visit_id_dot), task_code);

            String client_text = mVisitDetailMap.get("client_text") + "";
            // cls "5" forces the label to 医院 whatever client_text holds. The label is then
            // followed by "等级:" and the checked level.
            client_text = "5".equals(cls) ? "医院" : client_text;
            client_text = client_text + "等级:";
            String level = JsonUtils.getMapStr(mVisitDetailMap, "level") + "";
            level = StringUtil.checkVal2(level);
            client_text = client_text + level;
            setHeadTextView(mTv_visit_hospital_level, getString(R.string.empty), client_text);

            String tel_code = JsonUtils.getMapStr(mVisitDetailMap, "tel_code") + "";
            String tel = JsonUtils.getMapStr(mVisitDetailMap, "tel") + "";
            // Area code and number are joined with "-". When the joined text equals "无-无", the
            // phone rows below show "无" alone.
            tel = StringUtil.checkVal2(tel_code) + "-" + StringUtil.checkVal2(tel);
            switch (cls) {
                case "5":
                    setHeadTextView(mTv_visit_hospital_tel, "医院总机:", "无-无".equals(tel) ? "无" : tel);
                    break;
                case "6":
                    String mobile = mVisitDetailMap.get("mobile") + "";
                    setHeadTextView(mTv_visit_hospital_tel, "代理商手机:", StringUtil.checkVal2(mobile));
                    break;
                // For cls "9" the level row shows the nature text and the phone row shows the
                // level. setHeadTextView hides the call icon for that "服务商等级:" head.
                case "9":
                    String nature_text = mVisitDetailMap.get("nature_text") + "";
                    setHeadTextView(mTv_visit_hospital_level, "服务商性质:", StringUtil.checkVal2(nature_text));
                    String level2 = mVisitDetailMap.get("level") + "";
                    setHeadTextView(mTv_visit_hospital_tel, "服务商等级:", StringUtil.checkVal2(level2));
                    break;
                default:
                    String text = JsonUtils.getMapStr(mVisitDetailMap, "client_text") + "";
                    setHeadTextView(mTv_visit_hospital_tel, text + "总机:", "无-无".equals(tel) ? "无" : tel);
                    break;
            }
        }

        // The map icon opens the client address map with coordinates, name, address and the
        // optional address and plant lists taken from the detail response.
        findViewById(R.id.iv_dev_complete_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                String visitName = getString(R.string.map);
                bundle.putString("title", visitName);
                bundle.putString("class", mVisitDetailMap.get("cls") + "");

                //直接将经纬度传过去 使用详情返回值里的经纬度
                if (StringUtil.isNotEmpty(mVisitDetailMap.get("lat") + "")) {
                    bundle.putDouble("lat", Double.parseDouble(mVisitDetailMap.get("lat") + ""));
                }
                if (StringUtil.isNotEmpty(mVisitDetailMap.get("lng") + "")) {
                    bundle.putDouble("lng", Double.parseDouble(mVisitDetailMap.get("lng") + ""));
                }
                String address = JsonUtils.getMapStr(mVisitDetailMap, "address") + "";
                bundle.putString("address", address);
                // Home visits show the doctor's name on the map; all other visits show the client
                // name.
                String name = "1".equals(JsonUtils.getMapStr(mVisitDetailMap, "is_home_visit")) ? JsonUtils.getMapStr(mVisitDetailMap, "doctor_name") : JsonUtils.getMapStr(mVisitDetailMap, "client_name");
                bundle.putString("name", name);
                bundle.putString("location", JsonUtils.getMapStr(mVisitDetailMap, "location") + "");
                if (mVisitDetailMap.containsKey("clientAddressList")) {
                    bundle.putSerializable("clientAddressList", (ArrayList<Map<String, Object>>) mVisitDetailMap.get("clientAddressList"));
                }
                // plantList is always put in the bundle, as an empty list when the response has no
                // such key.
                ArrayList<Map<String, Object>> plantList = new ArrayList<>();
                if (mVisitDetailMap.containsKey("plantList")) {
                    plantList = JsonUtils.getArray(mVisitDetailMap, "plantList");
                }
                bundle.putSerializable("plantList", plantList);
                navigateTo("/p2pscrm/activity/file/map/clientaddress", bundle);
            }
        });

        // Listeners are wired only after the detail has loaded, because their handlers read
        // mVisitDetailMap. Each reload wires them again.
        initEvent();

        // The badge appears when either flag is "1". is_home_visit takes priority for the icon
        // when both are set.
        if ("1".equals(is_hospital_visit) || "1".equals(is_home_visit)) {
            if ("1".equals(is_home_visit)) {
                mIctv_crm_visit_outside.setBackgroundResource(R.drawable.icon_label_home_visit);
            } else {
                mIctv_crm_visit_outside.setBackgroundResource(R.drawable.icon_external_control);
            }
            mIctv_crm_visit_outside.setVisibility(View.VISIBLE);
        } else {
            mIctv_crm_visit_outside.setVisibility(View.GONE);
        }
    }

    /**
     * Writes head plus the checked content. For the phone row it also hides the call icon when
     * content is empty or the head is the service-provider level, and otherwise binds a call to
     * content.
     */
    private void setHeadTextView(TextView mTvTextView, String head, String content) {
        mTvTextView.setText(head + StringUtil.checkVal2(content));
        if (mTvTextView == mTv_visit_hospital_tel) {
            ImageView imgTel = (ImageView) f(R.id.img_tel);
            if (StringUtil.isEmpty(content) || "服务商等级:".equals(head)) {
                imgTel.setVisibility(View.GONE);
            } else {
                SystemUtil.callPhone(imgTel, content);
            }
        }
    }


    /**
     * Starts the createVisitModule2 request first, then requests this visit's template fields. The
     * two responses are independent and may arrive in either order.
     */
    private void createVisitModule(String id, String template_id) {

        createVisitModule2(id, template_id);

        HashMap<String, Object> params = new HashMap<>();
        params.put("template_id", template_id);
        params.put("id", id);
        baseAPiFactory(createObservable(CrmRetrofitService.class).createVisitModule(BodyUtils.formAesBody(params)),
                true, false,
                new IHttpCallback() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(int code, String msg, String data) {
                        // On code 0, field is replaced by the response's field array. On any other
                        // code, field keeps its earlier value and the list is still rebuilt from
                        // it.
                        if (code == 0) {
                            Map<String, Object> map = JsonUtils.jsonToMap(data);
                            field = JsonUtils.getArray(map, "field");
                        }
                        int progress_type = JsonUtils.getMapInt(JsonUtils.getMap(mVisitDetailMap, "progress"), "progress_type");
                        initList(field);
                        // progress_type 1 is displayed by getVistListData as one template item.
                        // Any other value lists each field as a plain "title: value" text line.
                        if (progress_type != 1) {
                            ArrayList<Map<String, Object>> create_custom = JsonUtils.getArray(mVisitDetailMap, "create_custom");
                            // Clearing first keeps a reload from appending a second copy of the
                            // lines.
                            ll_create_module.removeAllViews();
                            // Example: field id 7 titled "目的" and a create_custom entry with
                            // crm_template_field_id 7 and custom_value "复查" give "目的: 复查". Several
                            // matching entries are appended without a separator.
                            for (int i = 0; i < field.size(); i++) {
                                int mFieldId = JsonUtils.getMapInt(field.get(i), "id");
                                StringBuffer value = new StringBuffer();
                                value.append(JsonUtils.getMapStr(field.get(i), "title") + ": ");

                                for (int j = 0; j < create_custom.size(); j++) {

                                    int mCreateCustomId = JsonUtils.getMapInt(create_custom.get(j), "crm_template_field_id");

                                    int type = JsonUtils.getMapInt(create_custom.get(j), "type");
                                    if (mFieldId == mCreateCustomId) {
                                        // Type 18 entries show goods_name; every other type shows
                                        // custom_value.
                                        if (type == 18) {
                                            value.append(JsonUtils.getMapStr(create_custom.get(j), "goods_name"));
                                        } else {
                                            value.append(JsonUtils.getMapStr(create_custom.get(j), "custom_value"));
                                        }
                                    }
                                }
                                TextView textView = new TextView(mContext);
                                textView.setTextColor(ResUtils.getColor(R.color.base_text_dark_grey_color));
                                textView.setText(value.toString());
                                textView.setPadding(0,3,0,0);
                                ll_create_module.addView(textView);
                            }
                        }
                    }
                });
    }

    /**
     * Asks for the type "2" template for the visit's cls. A non-empty result in field2 makes the
     * follow button open the plan-content page instead of the confirm dialog.
     */
    private void createVisitModule2(String id, String template_id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "2");
        params.put("cls", mVisitDetailMap.get("cls") + "");
        baseAPiFactory(createObservable(CrmRetrofitService.class).createVisitModule(BodyUtils.formAesBody(params)),
                true, false,
                new IHttpCallback() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(int code, String msg, String data) {
                        if (code == 0) {
                            Map<String, Object> map = JsonUtils.jsonToMap(data);
                            field2 = JsonUtils.getArray(map, "field");
                        }
                    }
                });
    }

    //数值处理
    private ArrayList<FileItemListModel> getVistListData(ArrayList<Map<String, Object>> field) {
        ArrayList<FileItemListModel> data = new ArrayList<>();

        int mProgressType = JsonUtils.getMapInt(JsonUtils.getMap(mVisitDetailMap, "progress"), "progress_type");
        // Only progress_type 1 merges the saved values into the field maps. These maps are the
        // same objects held in field, so they are changed in place.
        if (mProgressType == 1) {
            ArrayList<Map<String, Object>> create_custom = JsonUtils.getArray(mVisitDetailMap, "create_custom");
            // Pairs each field with the create_custom entries whose crm_template_field_id equals
            // the field id, comparing both as strings, so 7 and "7" match as "7".
            for (int i = 0; i < field.size(); i++) {
                String id = field.get(i).get("id") + "";
                for (int j = 0; j < create_custom.size(); j++) {
                    String custom_id = create_custom.get(j).get("crm_template_field_id") + "";
                    String type = create_custom.get(j).get("type") + "";
                    String sign_type = create_custom.get(j).get("sign_type") + "";
                    if (id.equals(custom_id)) {
                        // A type 17 entry with sign_type "1" is a signature: the value and sign
                        // type go in a small map under USRVAL_ID.
                        if ("17".equals(type) && "1".equals(sign_type)) {//签字处理
                            Map<String, Object> tempMap = new HashMap<>();
                            tempMap.put("custom_value", create_custom.get(j).get("custom_value") + "");
                            tempMap.put("sign_type", create_custom.get(j).get("sign_type") + "");
                            field.get(i).put(USRVAL_ID, tempMap);
                        } else if ("13".equals(type) || "14".equals(type)) {
                            field.get(i).put(USRVAL_ID, create_custom.get(j).get("custom_value") + "");
                        } else if ("15".equals(type) || "19".equals(type)) {//客户
                            Object mClientName = create_custom.get(j).get("client_name");
                            field.get(i).put(USRVAL_ID, create_custom.get(j).get("client_ids"));
                            field.get(i).put(USRVAL, mClientName);
                            field.get(i).put("fieldMap", create_custom.get(j));
                        } else if ("16".equals(type)) {//联系人
                            field.get(i).put(USRVAL_ID, create_custom.get(j).get("contacts_ids"));
                            field.get(i).put(USRVAL, create_custom.get(j).get("custom_value") + "");
                            field.get(i).put("contacts", create_custom.get(j).get("contacts") + "");
                        } else if ("10".equals(type)) {//附件
                            // Type 10 parses custom_value as a JSON list of files and stores the
                            // list under USRVAL_ID.
                            ArrayList<Map<String, Object>> fileList = JsonUtils.jsonToList2(JsonUtils.getMapStr(create_custom.get(j), "custom_value"));
                            field.get(i).put(USRVAL_ID, fileList);
                        } else if ("18".equals(type)) {
                            Object mGoodsName = create_custom.get(j).get("goods_name");
                            field.get(i).put(USRVAL, mGoodsName);
                            field.get(i).put(USRVAL_ID, create_custom.get(j).get("goods_ids"));
                            field.get(i).put("fieldMap", create_custom.get(j));
                        } else {
                            field.get(i).put(USRVAL, create_custom.get(j).get("custom_value") + "");
                            field.get(i).put("fieldMap", create_custom.get(j));
                        }
                    }
                }
            }
            // All template fields go into one item with id -22, placed first, and carrying the
            // whole field list in otherInfo.
            if (field.size() > 0) {
                FileItemListModel subItemModel = new FileItemListModel();
                Map<String, Object> otherInfo = new LinkedHashMap<>();
                otherInfo.put("mTemplateFieldMap", field);
                subItemModel.setOtherInfo(otherInfo);
                subItemModel.setId(-22);
                data.add(subItemModel);
            }
        }

        // The username in the extra map goes with the visitor row. The visible text joins name,
        // quarter name and department name with single spaces.
        Map mUserMap = new LinkedTreeMap();
        mUserMap.put("username", JsonUtils.getMapStr(mVisitDetailMap, "username"));
        data.add(new FileItemListModel(ResUtils.getString(R.string.visit_people_dot), JsonUtils.getMapStr(mVisitDetailMap, "visit_name") + " "
                + JsonUtils.getMapStr(mVisitDetailMap, "visit_quarter_name") + " "
                + JsonUtils.getMapStr(mVisitDetailMap, "visit_department_name"),"","", mUserMap));

        ArrayList<Map<String, Object>> assist_info = JsonUtils.getArray(mVisitDetailMap, "assist_info");
        Map mUserMap1 = new LinkedTreeMap();
        // The assistant row has no text of its own; its data is the assist_info list handed over
        // in the extra map.
        mUserMap1.put("assistlist", assist_info);
        data.add(new FileItemListModel(ResUtils.getString(R.string.assist_visit_people), "","","", mUserMap1));

        Map mUserMap2 = new LinkedTreeMap();
        mUserMap2.put("username", JsonUtils.getMapStr(mVisitDetailMap, "create_username"));
        data.add(new FileItemListModel(ResUtils.getString(R.string.create_people), JsonUtils.getMapStr(mVisitDetailMap, "create_name") + " "
                + JsonUtils.getMapStr(mVisitDetailMap, "create_quarter_name") + " "
                + JsonUtils.getMapStr(mVisitDetailMap, "create_department_name"),"","", mUserMap2));
        return data;
    }

    //显示键盘
    private void showKeyBoard() {
        // Wraps the delayed keyboard request so that an exception is logged rather than thrown to
        // the caller.
        try {
            showKeyException();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("showKeyBoard:" + e.getMessage());
        }
    }

    //延迟显示键盘
    private void showKeyException() throws Exception {
        // The 200 ms delay lets the reply bar, made visible in the same click, lay out before the
        // edit text takes focus and the keyboard opens.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imm != null) {
                        mEtSuggestReply.requestFocus();
                        imm.showSoftInput(mEtSuggestReply, 0);
                    }
                } catch (Exception e) {
                    LogUtils.error("showKeyException:" + e.getMessage());
                }

            }
        }, 200L);
    }

    //拜访详情
    protected void getvisitDetail() {
        // Loads the visit by mVisit_id. Every refresh path (events, conversion, follow) comes back
        // here and rebuilds the whole screen.
        HashMap<String, Object> params = new HashMap<>();
        params.put("visit_id", mVisit_id);
        LogUtils.normal(JsonUtils.gsonString(params));
        RequestBody body = BodyUtils.formAesBody(params);
        CrmRetrofitService service = ApiFactory.getInstance().createApi(CrmRetrofitService.class, TYPE_STRING);
        baseAPiFactory(service.visitDetail(body),
                false, false,
                new IHttpCallback() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(int code, String msg, String data) {
                        if (code == 0) {
                            // Only code 0 replaces the map and runs the dependent steps; any other
                            // code leaves the screen as it was.
                            mVisitDetailMap = JsonUtils.jsonToMap(data);
                            // The edit label appears only when the visit's quarter_id equals the
                            // current user's quarter and type is "1".
                            String editStr = AppConfig.getQuarterId().equals(mVisitDetailMap.get("quarter_id") + "") && "1".equals(JsonUtils.getMapStr(mVisitDetailMap, "type")) ? getString(R.string.edit) : "";
                            initGeneralToolbar(IconUtils.getTopBgForCls2(mVisitDetailMap.get("cls") + "", 1), mTitle, editStr, "", mLlBaseTopBg);
                            // The suggestion and template requests are started before conigView,
                            // but their callbacks run later. conigView and checkUserPermission run
                            // synchronously here.
                            proposalList();
                            createVisitModule(JsonUtils.getMapStr(mVisitDetailMap, "id"), JsonUtils.getMapStr(mVisitDetailMap, "create_template_id"));
                            conigView();
                            checkUserPermission();
                            // The follow row is visible only when is_follow_visit is "1".
                            if ("1".equals(mVisitDetailMap.get("is_follow_visit") + "")) {
                                //可协访
                                findViewById(R.id.ll_follow).setVisibility(View.VISIBLE);
                            } else {
                                //不可协访
                                findViewById(R.id.ll_follow).setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /* 转换协访任务请求接口调用
     *  type	1 常规拜访 2 协防
     */
    private void switchHospitalVisit(String type) {
        // Uses the detail's own visit_id value, not mVisit_id, and sends the type chosen in the
        // conversion dialog.
        HashMap<String, Object> params = new HashMap<>();
        params.put("visit_id", JsonUtils.getMapStr(mVisitDetailMap, "visit_id"));
        params.put("type", type);

        baseAPiFactory(createObservable(CrmRetrofitService.class).changeTaskType(BodyUtils.formAesBody(params)),
                true, false, new IHttpCallback() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(int code, String msg, String data) {
                        // On success the detail is reloaded and the visit list is told to refresh.
                        // The server message is shown as a toast whatever the result.
                        if (code == 0) {
                            getvisitDetail();
                            EventBusUtil.sendEvent(new Event<Object>(EC.CRM.VISIT_LIST_REFRESH));
                        }
                        ToastUtils.normal(msg);

                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /* 提交建议
     */
    protected void leavingProposal(String content, String pid, String account_id, String reply_quarter_id) {
        // A top-level suggestion passes empty pid, account and quarter values, while a reply
        // passes the values stored by the reply click. type 2 is sent as a number.
        HashMap<String, Object> params = new HashMap<>();
        params.put("task_id", mVisit_id);
        params.put("content", content);
        params.put("pid", pid);
        params.put("type", 2);
        params.put("reply_account_id", account_id);
        params.put("reply_quarter_id", reply_quarter_id); //对谁回复的季度id
        LogUtils.normal(JsonUtils.gsonString(params));
        RequestBody body = BodyUtils.formAesBody(params);
        BaseRetrofitService service = ApiFactory.getInstance().createApi(BaseRetrofitService.class, TYPE_STRING);
        baseAPiFactory(service.leavingProposal(body),
                false, false,
                new IHttpCallback() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(int code, String msg, String data) {
                        // Code 0 reloads the suggestion list, code 1 shows the message, and any
                        // other code is silently ignored.
                        if (code == 0) {
                            proposalList();
                        }
                        if (code == 1) {
                            ToastUtils.normal(msg);
                        }
                    }
                });
    }


    //上级建议
    protected void proposalList() {
        // Fetches the suggestions for this visit. The adapter also gets the visit's quarter_id,
        // read from mVisitDetailMap at response time.
        HashMap<String, Object> params = new HashMap<>();
        params.put("task_id", mVisit_id);
        params.put("type", 2);
        LogUtils.normal(JsonUtils.gsonString(params));
        RequestBody body = BodyUtils.formAesBody(params);
        BaseRetrofitService service = ApiFactory.getInstance().createApi(BaseRetrofitService.class, TYPE_STRING);
        baseAPiFactory(service.proposalList(body),
                false, false,
                new IHttpCallback() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(int code, String msg, String data) {
                        if (code == 0) {
                            mProposalListModel = JsonUtils.jsonToList(data);
                            mProposalListAdapter.updateData(mProposalListModel, mVisitDetailMap.get("quarter_id") + "");

                            // The leader title is shown once there is at least one suggestion. It
                            // is never hidden again in this method.
                            if (mProposalListModel.size() > 0) {
                                mTvLeaderTitle.setVisibility(View.VISIBLE);
                            }
                        }
                        if (code == 1) {
                            ToastUtils.normal(msg);
                        }
                    }
                });
    }

    /**
     * Minimum suggestion length. It stays -1 until the config answers, and the length check runs
     * only while it is above 0.
     */
    int size = -1; //value值


    //获取建议最少字数配置
    private void globalSetting() {
        // Loads the config under key "75". On success it keeps the value in size and also stores
        // it in DataHolder under "suggest_size".
        globalSetting("75", new IHttpCallback() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    size = JsonUtils.getMapInt(map, "config");
                    DataHolder.getInstance().setData("suggest_size", size);
                }
            }
        });
    }

    //弹出框 输入
    private void showSuggestPop() {
        ((BottomInputPopup) new XPopup.Builder(this)
                .asCustom(new BottomInputPopup(this)))
                .setHint(R.string.please_enter_suggestion)
                .setMaxEms(150)
                .setOnPopupDismissListener(new OnPopupListener() {
                    @Override
                    public void onPopup(BasePopupView popupView, boolean isOk, Object data) {
                        // Checks run in order: empty text, then shorter than size when size is
                        // above 0, then over 150 characters. Example: with size 10, a 6-character
                        // suggestion shows the minimum-length toast.
                        if (isOk) {
                            if (StringUtil.isEmpty(data + "")) {
                                ToastUtils.normal(R.string.suggestion_no_empty);
                                return;
                            }
                            if (size > 0 && (data + "").length() < size) {
                                ToastUtils.normal("建议不能少于" + size + "字");
                                return;
                            }
                            if ((data + "").length() > 150) {
                                ToastUtils.normal(ResUtils.formatString(R.string.tips_enter_up_words_format, 150));
                                return;
                            }
                            // A new top-level suggestion. A rejected input returns before dismiss,
                            // so the popup stays open with its text. Drafts are kept per visit id
                            // and quarter.
                            leavingProposal(data + "", "", "", "");
                        }
                        popupView.dismiss();
                    }
                }).setSharePreOnOff(true)
                .setSharePre("suggest_save_path", "suggest_save_path" + mVisit_id + AppConfig.getQuarterId())
                .show();
    }

    /**
     * The bottom action bar is visible only when is_leader is "1"; a missing key gives "null" and
     * hides it.
     */
    private void checkUserPermission() {
        String mCollect = mVisitDetailMap.get("is_score") + "";
        String isLeader = mVisitDetailMap.get("is_leader") + "";
        if ("1".equals(isLeader)) {
            mLlVisitBottomView.setVisibility(View.VISIBLE);
        } else {
            mLlVisitBottomView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        // super.onClick runs first and still receives a null view; only the checks below are
        // skipped.
        if (v == null) {
            return;
        }
        // Toggles the collapsible section and switches the arrow icon to match the new state.
        if (v == mIctvVisitDetailExpand) {
            if (mExpandableLayout.isExpanded()) {
                mExpandableLayout.collapse();
                mIctvVisitDetailExpand.setText(R.string.icon_calendar_arrow);
            } else {
                mExpandableLayout.expand();
                mIctvVisitDetailExpand.setText(R.string.icon_calendar_arrow_up);
            }
        }
        if (v == mLlSuggest) {
            showSuggestPop();
        }
        // When the type "2" template fields have arrived, the follow button opens plan content
        // with the first field's template_id and the whole list. Otherwise it asks for
        // confirmation and then calls followVisit.
        if (v.getId() == R.id.tv_follow) {
            if (field2 != null && field2.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("cls", JsonUtils.getMapStr(mVisitDetailMap, "cls"));
                bundle.putString("id", JsonUtils.getMapStr(mVisitDetailMap, "id"));
                bundle.putString("create_template_id", JsonUtils.getMapStr(field2.get(0), "template_id"));
                bundle.putSerializable("field", field2);
                navigateTo("/p2pscrm/activity/visit/detail/child/plancontent", bundle);
            } else {
                new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
                    @Override
                    public void onClick(AppCompatDialog dialog, boolean shareFile) {
                        if (shareFile) {
                            followVisit();
                        }
                        dialog.dismiss();
                    }
                }).setDialogContent("确认协访本次任务?").setCancelText("否").setOkText("是").setDialogImg(R.drawable.img_popup_implement).show();

            }
        }
    }

    /* 添加协访
     */
    final void followVisit() {
        // Joins the current user to this visit as an assistant. On success it shows a toast and
        // reloads the detail; otherwise it shows the server message.
        HashMap<String, Object> params = new HashMap<>();
        params.put("visit_id", mVisit_id);
        LogUtils.normal(JsonUtils.gsonString(params));
        RequestBody body = BodyUtils.formAesBody(params);
        CrmRetrofitService service = ApiFactory.getInstance().createApi(CrmRetrofitService.class, TYPE_STRING);
        baseAPiFactory(service.followVisit(body),
                true, false,
                new IHttpCallback() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(int code, String msg, String data) {
                        if (code == 0) {
                            ToastUtils.normal("操作成功！请至协访列表中查看本次拜访");
                            getvisitDetail();
                        } else {
                            ToastUtils.normal(msg);
                        }
                    }
                });

    }

    //跳转到编辑拜访页面
    @Override
    protected void onToolbarRightClickListener(View view) {
        // Opens the edit page with the whole detail map serialized to JSON. The title is the
        // edit-visit text when type is "1" and the edit-assist text otherwise.
        super.onToolbarRightClickListener(view);
        if (mVisitDetailMap == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", getString("1".equals(mVisitDetailMap.get("type") + "") ? R.string.edit_visit : R.string.edit_assist));
        bundle.putString("model", JsonUtils.gsonString(mVisitDetailMap));
        navigateTo("/p2pscrm/activity/visit/edit/EditVisit", bundle);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_visit_plan;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true subscribes this screen to event-bus events, which arrive in receiveEvent.
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        // The three checks are independent: REFRESH reloads the detail, CREATE_VISIT closes the
        // screen, and REFRESH_PROPOSAL_LIST reloads only the suggestions.
        super.receiveEvent(event);
        if (event.getCode() == EC.REFRESH) {
            getvisitDetail();
        }

        if (event.getCode() == EC.CRM.CREATE_VISIT) {
            finish();
        }

        if (event.getCode() == EC.CRM.REFRESH_PROPOSAL_LIST) {//重新请求列表
            proposalList();
        }
    }
}
