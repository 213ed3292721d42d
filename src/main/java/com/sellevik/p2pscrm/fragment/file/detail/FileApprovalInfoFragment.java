/*
 * Loads the approval details for one client's file and lets the current user pass or return it.
 * prepareFragment finds the views and picks which adapter drives the main list from the scene
 * given to the constructor. onLoad calls getData, which fills the field or goods list and the
 * approval-step list from one response, and shows the pass/return bar only when the statement
 * allows it. A click first records the last step's approval_real_step_id, then opens a reason
 * popup whose confirm calls fileApproval and, when the lock-address option was offered and the
 * action is a pass, lockAddress. The step list, approval_id and the lock-address flag are state
 * shared by these calls, and getData replaces them on every load.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import android.view.View;
import android.widget.LinearLayout;

import com.sellevik.p2psbase.adapter.ActivityApprovalAdapter;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.ILazyLoadCallBack;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity;
import com.sellevik.p2pscrm.fragment.file.detail.adapter.FileApprovalGoodAdapter;
import com.sellevik.p2pscrm.fragment.file.detail.adapter.FileApprovalInfoAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnPopupListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.BottomInputPopup;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 档案审批-》审批信息界面
 */
public class FileApprovalInfoFragment extends BaseFragment implements ILazyLoadCallBack {

    /**
     * Main list. configList picks its adapter, and getData gives it the timeout view on a timeout.
     */
    private P2PSRecyclerView mPrclList;
    /**
     * Shared empty view, attached to the step list when nothing loaded and to the main list on
     * timeout.
     */
    private View mEmptyView;
    /**
     * Host activity, cast in prepareFragment. It serves as context for adapters, requests and
     * popups, and is finished when an approval ends the flow.
     */
    private FileDetailActivity mFileDetailActivity;
    private P2PSRecyclerView mPrclFileApproval;
    private P2PSTextView mPtvApprovalPass;
    private P2PSTextView mPtvApprovalReturn;
    private IconTextView mTvFileModifyContent;
    /**
     * Bar holding the pass and return buttons; visible only when statement.is_approval is the
     * string "1".
     */
    private LinearLayout mLlBaseinfoApproval;
    private FileApprovalInfoAdapter mAdapter;
    private String mIsApproval;
    //判断审批流程
    private ArrayList<Map<String, Object>> mApprovalStepList = new ArrayList();
    private ActivityApprovalAdapter mApprovalAdapter;
    /**
     * Sent with each approval; set by the constructor, then replaced on each successful getData by
     * statement.approval_id.
     */
    public String approval_id;

    protected String mCls;
    /**
     * Goods adapter over goodsList. It is bound to the main list only in scene "3" and refreshed
     * in place, so goodsList is cleared and refilled rather than reassigned.
     */
    private FileApprovalGoodAdapter adapter;
    private BottomInputPopup bottomInputPopup;
    private String mClientId;
    /**
     * Starts from the constructor value and is passed to the popup as the initial lock setting.
     * lockAddress replaces it with the value the popup left in DataHolder, or 0 if none.
     */
    private int is_lock_address=0;

    /**
     * Backing list held by the goods adapter.
     */
    private ArrayList<Map<String, Object>> goodsList =new ArrayList<Map<String,Object>>();

    /**
     * Leaves client id, scene and cls null, so configList falls back to the field adapter and
     * getData puts a null client_id in its request map.
     */
    public FileApprovalInfoFragment() {
    }

    /**
     * Stores the cls for the field adapter, the client whose file is requested, the initial
     * approval id, the scene that selects the list layout, and the initial lock-address state.
     */
    public FileApprovalInfoFragment(String cls,String clientId,String approval_id ,String approvalScene,int is_lock_address) {
        this.mCls=cls;
        this.mClientId=clientId;
        this.approval_id=approval_id;
        this.approvalScene=approvalScene;
        this.is_lock_address=is_lock_address;
    }

    @Override
    public void prepareFragment() {
        // The cast requires the host to be a FileDetailActivity; any other host throws
        // ClassCastException here.
        mFileDetailActivity = (FileDetailActivity) getActivity();

        // Views must be found before configList sets adapters on them.
        findView();
        configList();
    }

    public int bindLayoutID() {
        return R.layout.fragment_file_approval_info;
    }

    @Override
    public void onLoad() {
        // Data is fetched here rather than in prepareFragment, so the views and adapters created
        // in configList already exist.
        getData();
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> map) {

    }

    private void findView() {
        mPrclList = f(mView, R.id.prcl_crm_file_detail);
        mEmptyView = f(mView, R.id.empty_view);
        mLlBaseinfoApproval = f(R.id.ll_crm_baseinfo_approval);
        mPtvApprovalReturn = f(R.id.ptv_crm_approval_return);
        mPtvApprovalPass = f(R.id.ptv_crm_approval_pass);
        mTvFileModifyContent = f(R.id.tv_crm_file_modify_content);
        mPrclFileApproval = f(R.id.prcl_crm_file_approval);
        // Only these two buttons are wired to onClick.
        setClickListener(this, mPtvApprovalPass, mPtvApprovalReturn);

    }
    //档案场景
    private String approvalScene;
    private void configList() {
        mAdapter = new FileApprovalInfoAdapter(mFileDetailActivity, mCls);
        adapter = new FileApprovalGoodAdapter(mFileDetailActivity, goodsList);
        //纠纷商品

        if("3".equals(approvalScene)) {

            // In scene "3" the main list shows goods from quarter_goods_json instead of file
            // fields; every other scene, including a null scene, uses the field adapter.
            mPrclList.setAdapter(adapter);
        }
        else {

            mPrclList.setAdapter(mAdapter);
        }

        if("4".equals(approvalScene))
        {
            //场景4：显示tv_doctor
            View tv = mView.findViewById(R.id.tv_doctor);
            tv.setVisibility(View.VISIBLE);

            //场景4：显示修改内容标题
            mTvFileModifyContent.setVisibility(View.VISIBLE);
        }

        // The step adapter is created for every scene.
        mApprovalAdapter = new ActivityApprovalAdapter(mFileDetailActivity);
        mPrclFileApproval.setAdapter(mApprovalAdapter);
    }


    private void getData() {
        // Only the client id is sent; one response carries fieldList, submit_attributes, statement
        // and approvalStepList.
        Map<String, Object> map = new HashMap<>();
        map.put("client_id", mClientId);
        LogUtils.debug("mClientId=="+mClientId);
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).fileApprovlInfo(body);
        baseAPiFactory(mFileDetailActivity, observable, true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String message, String json) {
                // A non-zero status leaves every view as it was.
                if (status == 0) {
                    Map<String, Object> eMap = JsonUtils.jsonToMap(json);
                    ArrayList<Map<String, Object>> fieldList = JsonUtils.getArray(eMap, "fieldList");
                    Map<String, Object> submit_attributes = JsonUtils.getMap(eMap, "submit_attributes");
                    Map<String, Object> statement = JsonUtils.getMap(eMap,"statement");
                    // A missing statement becomes an empty map so the later statement.get calls
                    // don't throw.
                    if (statement == null) {
                        statement = new HashMap<>();
                    }
                    mApprovalStepList = JsonUtils.getArray(eMap, "approvalStepList");

                    // Flipped to false as soon as any section has content; the empty view is shown
                    // only if it stays true.
                    boolean isEmpty = true;
                    ArrayList<Map<String, Object>> pendingList = new ArrayList<>();
                    pendingList.clear();
                    if (fieldList != null && fieldList.size() > 0&&!"3".equals(approvalScene)) {//纠纷档案没有档案基本信息
                        isEmpty = false;
                        pendingList.addAll(fieldList);
                    }
                    // The scene is kept as text, so it is compared as "6" below and handed to the
                    // field adapter in that form.
                    String scene = StringUtil.checkVal(statement.get("scene")+"");
                    if (submit_attributes != null && submit_attributes.containsKey("quarter_json")
                            && submit_attributes.get("quarter_json") instanceof ArrayList) {
                        // The whole quarter_json array becomes one extra row, a map of scene and
                        // quarter_json, appended after the field rows. For example, three fields
                        // plus quarter_json give the adapter four rows.
                        ArrayList<Map<String,Object>> quarterList = (ArrayList<Map<String, Object>>) submit_attributes.get("quarter_json");
                        if(quarterList!=null){
                            isEmpty = false;
                            ArrayList<Map<String, Object>> quarterArr = new ArrayList<>();
                            Map<String, Object> quarterMap = new HashMap<>();
                            quarterMap.put("scene",scene);
                            quarterMap.put("quarter_json",quarterList);
                            quarterArr.add(quarterMap);
                            pendingList.addAll(quarterArr);
                        }
                    }

                    // mAdapter gets the rows whenever there are any, even in scene "3", where it
                    // is not the list's adapter.
                    if(pendingList.size() > 0){
                        mTvFileModifyContent.setVisibility(View.VISIBLE);
                        mAdapter.bindData(pendingList,scene);
                        isEmpty = false;
                    }


                    //商品
                    if (submit_attributes != null && submit_attributes.containsKey("quarter_goods_json")
                            && submit_attributes.get("quarter_goods_json") instanceof ArrayList) {
                        // Scene "6" and every other scene each get their own fixed label to the
                        // right of the modify-content title.
                        if ("6".equals(scene)) {
                            mTvFileModifyContent.setTextRight("(\u5206\u914d\u8f96\u533a)");
                        } else {
                            mTvFileModifyContent.setTextRight("(\u4ea7\u54c1\u5206\u7ebf)");
                        }

                        mTvFileModifyContent.setVisibility(View.VISIBLE);
                        ArrayList<Map<String,Object>> quarterList = (ArrayList<Map<String, Object>>) submit_attributes.get("quarter_goods_json");

                        // Refilled in place because the goods adapter holds this same list.
                        goodsList.clear();
                        goodsList.addAll(quarterList);
                        adapter.notifyDataChanged();
                    }
                    //审批状态 是否审批
                    mIsApproval = statement.get("is_approval")+"";
                    // This value overrides the constructor's approval_id and is what fileApproval
                    // sends next.
                    approval_id = statement.get("approval_id")+"";
                    if (mApprovalStepList != null && mApprovalStepList.size() > 0) {
                        isEmpty = false;
                        mApprovalAdapter.showTel(true);
                        mApprovalAdapter.setApproval_id(approval_id);
                        mApprovalAdapter.bindData(mApprovalStepList);
                    }

                    // The empty view goes on the step list, not the main list.
                    if (isEmpty) {//没有档案信息
                        mPrclFileApproval.setEmptyView(mEmptyView, getEmptyViewModel());
                    }

                    if ("1".equals(mIsApproval)) {
                        mLlBaseinfoApproval.setVisibility(View.VISIBLE);
                    } else {
                        mLlBaseinfoApproval.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Only timeouts swap in the timeout view; other errors leave the screen unchanged.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrclList.setEmptyView(mEmptyView, mFileDetailActivity.getTimeOutViewModel());
                }
            }

        });

    }

    /**
     * Filled in onClick from the last approval step just before a popup opens, and sent by
     * fileApproval.
     */
    private String approval_real_step_id = "";

    /**
     * approval_operate is 1 for pass and 2 for return, as chosen in onClick; reason is the popup
     * text.
     */
    private void fileApproval(int approval_operate, final String reason) {
        LogUtils.debug("cls=="+mCls);
        Map<String, Object> map = new HashMap<>();
        map.put("reason", reason);
        map.put("approval_id", approval_id);
        map.put("approval_real_step_id", approval_real_step_id);
        map.put("approval_operate", approval_operate);

        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).approval(body);
        // Unlike getData, this uses RxCallback directly and reads the status and message from the
        // decoded string itself.
        ApiFactory.getInstance().setObservable(mFileDetailActivity, observable, true, false, new RxCallback<String>() {

            @Override
            public void onNext(String json) {
                String decodeString = JsonUtils.getDecodeString(json);
                int status = JsonUtils.getJsonStatus(decodeString);
                String msg = JsonUtils.getJsonMsg(decodeString);
                if (status == 0) {
                    // When data.is_end is "1" the flow is finished: other screens are told to
                    // refresh through FILE_APPROVAL_REFRESH and the activity closes. getData still
                    // runs afterwards.
                    if("1".equals(JsonUtils.getJsonElement(JsonUtils.init(decodeString),"data","is_end"))) {
                        EventBusUtil.sendEvent(new Event<>(EC.CRM.FILE_APPROVAL_REFRESH));
                        mFileDetailActivity.finish();
                    }

                    // Reloads so the step list and button bar reflect the new approval state.
                    getData();
                }
                // The server message is shown for any status that reaches onNext, success or not.
                ToastUtils.normal(msg);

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
    public void onClick(View v) {
        super.onClick(v);

        // The id comes from the last step, taken as the current one, and is refreshed on every
        // click before either popup opens.
        if(mApprovalStepList !=null && mApprovalStepList.size()>0) {
            approval_real_step_id = "" + mApprovalStepList.get(mApprovalStepList.size()-1).get("approval_real_step_id");
        }
        if (v == mPtvApprovalPass) {
            showInputPopup(1, R.string.hint_approval_pass_reason);
        }
        if (v == mPtvApprovalReturn) {
            showInputPopup(2, R.string.hint_approval_return_reason);
        }
    }

    /**
     * tips is a string resource used both as the popup hint and as the toast when a return is
     * confirmed without a reason.
     */
    private void showInputPopup(final int approval_operate, final int tips) {
        boolean showLockAddress = false;

        Map<String,Object> quarterMap=new LinkedHashMap<>();
        // The lock-address option is considered only in scenes "1" and "2" with at least one step;
        // otherwise showLockAddress stays false.
        if(mApprovalStepList.size()>0&&("1".equals(approvalScene)||"2".equals(approvalScene))){
            Map<String, Object> temp= mApprovalStepList.get(mApprovalStepList.size()-1);
            ArrayList<Map<String, Object>> quarterList= JsonUtils.getArray(temp,"quarterInfoList");
            quarterMap.clear();
            for (int i = 0; i <quarterList.size() ; i++) {
                Map<String, Object> map = quarterList.get(i);
                // relation belongs to the step, not the quarter, so every quarter in the loop
                // takes the same branch.
                String filed = "" + temp.get("relation");
                String relation_value = JsonUtils.getMapStr(map, "quarter_id");
                if ("1".equals(filed)
                    ) {
                    //获取上个流程是否审批
                    int status=JsonUtils.getMapInt(map,"approval_operate");
                   // With relation "1", quarters whose approval_operate is 0 or 2 are kept, one
                   // entry per quarter_id, with a later duplicate replacing the earlier one.
                   if (status==0||status==2){
                       //按quarter_id去重
                       quarterMap.put(relation_value,map);
                   }

                }else {
                    // With any other relation, the option appears when any quarter matches the
                    // user's quarter from AppConfig.
                    if(AppConfig.getQuarterId().equals(relation_value)){

                        showLockAddress=true;
                    }
                }
            }

            // With relation "1", the option appears only if exactly one quarter remains and it is
            // the user's. For example, quarters A(0), A(2) and B(1) leave only A, so a user in A
            // gets the option and a user in B does not; two distinct kept quarters give no option.
            if(quarterMap.size()==1){
                    showLockAddress=false;
                    Iterator<String> it = quarterMap.keySet().iterator();
                    while ((it.hasNext())) {
                        Map<String,Object> map=(Map<String, Object>) quarterMap.get(it.next());
                        String mapStr=JsonUtils.getMapStr(map,"quarter_id");
                        if(AppConfig.getQuarterId().equals(mapStr)){

                            showLockAddress=true;
                        }
                    }



            }
        }

        //是否显示锁定地址选项
        final boolean mGenerateFile=showLockAddress;
        // This copy of showLockAddress lets the anonymous listener read it, since a captured local must be
        // effectively final.
        final boolean finalBool = showLockAddress;
        bottomInputPopup = (BottomInputPopup) new XPopup.Builder(mFileDetailActivity).asCustom(new BottomInputPopup(mFileDetailActivity));
        // Input is capped at 50 ems; mGenerateFile decides whether the lock-address option
        // appears, starting from the current is_lock_address.
        bottomInputPopup.setHint(tips).setMaxEms(50).setShow_lock_address(mGenerateFile,is_lock_address)
                .setOnPopupDismissListener(new OnPopupListener() {
                    @Override
                    public void onPopup(BasePopupView popup, boolean bool, Object value) {
                        if (bool) {//确认，取消为false
                            // Only a return requires a non-empty reason of at most 50 characters.
                            // On failure the method returns before dismiss, so the popup stays
                            // open; a pass may be sent with an empty reason.
                            if (StringUtil.isEmpty(value + "") && approval_operate == 2) {
                                ToastUtils.normal(tips);
                                return;
                            }
                            if ((value + "").length() > 50 && approval_operate == 2) {
                                ToastUtils.normal(ResUtils.formatString(R.string.tips_enter_up_words_format, 50));
                                return;
                            }
                            fileApproval(approval_operate, value + "");

                            //通过状态下；如果锁定地址状态；刷新锁定地址
                            if(finalBool&&approval_operate==1){
                                lockAddress();
                            }

                        } else {
                            // On cancel, any lock choice the popup stored is dropped so a later
                            // confirm cannot reuse it.
                            if(finalBool){
                                DataHolder.getInstance().clearData("file_pop_lock_address");
                            }

                        }
                        popup.dismiss();

                    }
                }).show();


    }

    private void lockAddress(){
        Object obj = DataHolder.getInstance().getData("file_pop_lock_address");
        // A missing entry means 0; a stored value that is not an Integer makes this cast throw.
        is_lock_address=obj==null?0:(int) obj;
        Map<String, Object> map = new HashMap<>();
        map.put("client_id", mClientId);
        map.put("is_lock_address",is_lock_address);
        Observable<String> observable=createObservable(CrmRetrofitService.class).lockAddressSet(BodyUtils.formAesBody(map));
        baseAPiFactory(mFileDetailActivity, observable, true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String message, String data) {

                // The stored choice is cleared on any response, whatever its status; on error,
                // onError does nothing and the entry stays.
                DataHolder.getInstance().clearData("file_pop_lock_address");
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
     * Returns the constructor's value until a successful getData replaces it.
     */
    public String getApproval_id(){
        return approval_id;
    }

}
