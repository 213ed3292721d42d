/*
 * Shows the user's account details and lets them pick one of the account's quarters before going
 * to the home screen. On start it reads the cached user from AppConfig, fills the header (name,
 * username, avatar, record button) and builds a single-choice quarter list. The quarter whose id
 * matches AppConfig.getQuarterId() is preselected. Each resume calls the quarterList endpoint to
 * re-cache the user and set the version banner. The chosen position is kept in selectIndex, which
 * is set before every jumpHome call here: the toolbar button, a one-quarter login, the password
 * dialog and the login-verify event.
 */
package com.sellevik.s2p.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.DialogUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.selector.adapter.SimpleSelectorAdapter;
import com.sellevik.p2pscomp.selector.model.SimpleSelectorModel;
import com.sellevik.p2psmine.activity.BaseCheckLoginActivity;
import com.sellevik.p2psmine.net.HttpRequest;
import com.sellevik.p2pswidget.callback.OnDialogCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.InputDialog;
import com.sellevik.p2pswidget.model.User;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.R;
import com.sellevik.s2p.net.AppRetrofitService;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Registered with ARouter under this path, so callers can open the screen by route string.
 */
@Route(path = "/p2psapp/activity/login/quarterswitch")
public class QuarterSwitchActivity extends BaseCheckLoginActivity {

    private RecyclerView mRclQuarterSwitch;
    /**
     * These two views belong to this activity instance and show the account's name and username.
     */
    private TextView mTv_app_auth_username, mTv_app_auth_userphone;
    private QMUIRadiusImageView mIv_app_auth_headimg, mQmIv_company_version;
    /**
     * Created in prepareActivity before initView and initData; used only by the password dialog to
     * call login.
     */
    private HttpRequest mHttpRequest;
    /**
     * Snapshot of the cached user; getUserInfo re-reads it from AppConfig after saving a fresh
     * copy.
     */
    private User mUser;
    /**
     * Starts as "" but may become null from the bundle; the "login".equals(from) style comparison
     * keeps null from throwing.
     */
    private String from = "";
    /**
     * Passed unchanged to every jumpHome call.
     */
    private String statistics_from;
    private LinearLayout mLlBaseTopBg;
    private ImageView mIv_record;
    @Autowired //自动注入
    User data;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_quarter_switch;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        mHttpRequest = new HttpRequest(QuarterSwitchActivity.this);
        initView();
        initData();
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            from = bundle.getString("from");
            statistics_from = bundle.getString(BaseConstants.TJ.FROM);
            // The flag is set after configSelectorList has run, so the one-quarter jump inside
            // that call depends on the value isLogin held before this line.
            if ("login".equals(from) || "mine".equals(from)) { //如果直接跳转页面
                mUser = AppConfig.getUserInfo();
                if (mUser != null) {
                    configUserInfo();
                    configSelectorList();
                    isLogin = true;
                }
            } else {  //是否需要弹框
                mUser = AppConfig.getUserInfo();
                if (mUser != null) {
                    mQuarterListBeans = mUser.getData().getQuarterList();
                    // The quarter list is loaded before verify so mQuarterListBeans is filled
                    // before verify and the code after it run.
                    verify(false, "quarter");
                    if (mUser != null) {
                        configUserInfo();
                        configSelectorList();
                    }
                }
            }
        }
    }

    private void getUserInfo() {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestBody requestBody = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).quarterList(requestBody);
        ApiFactory.getInstance().setObservable(mContext, observable, false, false, new RxCallback<String>() {

            @Override
            public void onNext(String s) {
                s = JsonUtils.getDecodeString(s);
                int jsonStatus = JsonUtils.getJsonStatus(s);
                // Status 0 and 2 are both handled as success; any other status, and every onError,
                // leaves the screen unchanged.
                if (jsonStatus == 0 || jsonStatus == 2) {
                    User user = JsonUtils.gsonToBean(s, User.class);

                    // The full user goes under key "user" and the username separately under
                    // "account"; the next line reads the user back through AppConfig.
                    SharePreUtil.putObject("user", mContext, "user", User.class, user);
                    SharePreUtil.putString("account", mContext, "account", user.getData().getAccountRow().getUsername());

                    mUser = AppConfig.getUserInfo();

                    // Type 1 shows the pro banner, type 2 the ult banner, and any other value
                    // hides the view. Nothing here makes it visible again.
                    int versionType = user.getData().getVersionRow().getVersion_type();
                    if (versionType == 1){
                        mQmIv_company_version.setImageResource(R.drawable.img_banner_pro);
                    } else if (versionType == 2){
                        mQmIv_company_version.setImageResource(R.drawable.img_banner_ult);
                    } else {
                        mQmIv_company_version.setVisibility(View.GONE);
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

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the banner and cached user are refreshed each
        // time, not only on first open.
        getUserInfo();
    }

    private void initView() {
        mQmIv_company_version = (QMUIRadiusImageView) f(R.id.qmIv_mine_user_company_version);
        mTv_app_auth_username = (TextView) f(R.id.tv_app_auth_username);
        mTv_app_auth_userphone = (TextView) f(R.id.tv_app_auth_userphone);
        mIv_app_auth_headimg = (QMUIRadiusImageView) f(R.id.qmiv_app_auth_headimg);
        mRclQuarterSwitch = (RecyclerView) f(R.id.rcl_app_quarter_switch);
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mIv_record = (ImageView) f(R.id.iv_record);

        // The right-hand toolbar text is the OK label; tapping it lands in
        // onToolbarRightClickListener.
        initGeneralToolbar(IconUtils.getTopBgForCls2("0", 2), getString(R.string.title_switch_quarter), getString(R.string.ok), "", mLlBaseTopBg);
    }

    OnDialogCloseListener mOnDialogCloseListener = new OnDialogCloseListener(){

        @Override
        public void onClick(AppCompatDialog dialog, boolean isConfirmBtn, String editString) {
            if (isConfirmBtn) {
                // An empty password shows a toast and returns before dismiss, so the dialog stays
                // open for another try.
                if (StringUtil.isEmpty(editString)) {
                    ToastUtils.normal(R.string.tips_pwd_empty);
                    return;
                }
                //dialog上的确认
                mHttpRequest.login(editString, dialog);
                // With a single quarter it jumps home right after calling login, without waiting
                // for a login result.
                if (mQuarterListBeans.size() == 1) {
                    selectIndex = 0;
                    jumpHome(QuarterSwitchActivity.this, statistics_from);
                }
            } else {
                //dialog上的取消
                onBackPressed();
            }
            dialog.dismiss();
        }
    };

    /**
     * 显示输入密码弹框
     */
    @Deprecated
    private void showInputPwdDialog() {
        new InputDialog(QuarterSwitchActivity.this, false, R.style.dialog, mOnDialogCloseListener)
                .setInputHint(getString(R.string.please_input_pwd))
                .setDialogImg(R.drawable.img_popup_fingerprintface)
                .show();
    }

    private void configUserInfo() {
        // Guards the view calls below.
        if (mTv_app_auth_userphone != null) {
            // The first text view gets the real name and the second gets the username.
            mTv_app_auth_username.setText(mUser.getData().getAccountRow().getRealname());
            mTv_app_auth_userphone.setText(mUser.getData().getAccountRow().getUsername());
            String headPic = mUser.getData().getAccountRow().getHead_pic();
            LogUtils.debug(headPic);
            int gender = mUser.getData().getAccountRow().getGender();
            String isRecord = AppConfig.getIsRecord();
            // Loaded with the application context. Gender 1 uses img_head_woman_big for both
            // placeholder and error; any other value uses the _79 drawable for both.
            Glide.with(BaseApplication.getGlobalContext()).load(headPic)
                    .placeholder(gender == 1 ? R.drawable.img_head_woman_big : R.drawable.img_head_woman_big_79)
                    .error(gender != 1 ? R.drawable.img_head_woman_big_79 : R.drawable.img_head_woman_big)
                    .into(mIv_app_auth_headimg);

            //判断角色是否能录音
            if ("1".equals(isRecord)) {
                mIv_record.setVisibility(View.VISIBLE);
                mIv_record.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showRecordDialog(QuarterSwitchActivity.this, AppConfig.getAccountId());
                    }
                });
            } else {
                mIv_record.setVisibility(View.GONE);
            }
        }
    }

    private void configSelectorList() {
        // Each call creates a new adapter and model list, replacing whatever the list showed
        // before.
        mRclQuarterSwitch.setLayoutManager(new LinearLayoutManager(this));
        SimpleSelectorAdapter simpleSelectorAdapter = new SimpleSelectorAdapter(this);
        mRclQuarterSwitch.setAdapter(simpleSelectorAdapter);
        Map<String, String> map = new HashMap<>();
        mQuarterListBeans = mUser.getData().getQuarterList();
        List<SimpleSelectorModel> simpleSelectorModels = new ArrayList<>();
        simpleSelectorModels.clear();

        for (int i = 0; i < mQuarterListBeans.size(); i++) {
            SimpleSelectorModel simpleSelectorModel = new SimpleSelectorModel();
            simpleSelectorModel.setTitle(mQuarterListBeans.get(i).getQuarter_name());
            simpleSelectorModel.setSubTitle(mQuarterListBeans.get(i).getRegion_name());
            // The numeric id is turned into a string before comparing. For example, ids 5 and 7
            // with a saved quarter id of "7" select index 1. If several ids match, the last one
            // keeps selectIndex.
            if (("" + mQuarterListBeans.get(i).getQuarter_id()).equals(AppConfig.getQuarterId())) {
                simpleSelectorModel.setSelect(true);
                selectIndex = i;
            } else {
                simpleSelectorModel.setSelect(false);
            }
            simpleSelectorModels.add(simpleSelectorModel);
        }


        // selectIndex is not reset in this method, so the first item is chosen only while it still
        // holds -1. An empty list leaves nothing selected and selectIndex at -1.
        if(selectIndex == -1){     //之前没选中任何岗位时
            if(simpleSelectorModels.size() > 0){
                simpleSelectorModels.get(0).setSelect(true);
                selectIndex = 0;
            }
        }

        simpleSelectorAdapter.bindData(simpleSelectorModels);
        simpleSelectorAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // Only the index is stored here. The choice takes effect when the toolbar button
                // calls jumpHome.
                selectIndex = position;
            }
        });

        //如果当前账号只有一个岗位，登录以后直接跳转主页
		if (isLogin && mQuarterListBeans.size() == 1) {
			selectIndex = 0;
			jumpHome(QuarterSwitchActivity.this, statistics_from);
		}

    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // The toolbar confirm goes home with whatever selectIndex holds at that moment.
        jumpHome(QuarterSwitchActivity.this, statistics_from);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // A login-verify event only acts when there is exactly one quarter; with more, the user
        // still has to choose one and confirm.
        if (event.getCode() == EC.LOGIN.LOGIN_VERIFY && mQuarterListBeans.size() == 1) { //只有一个岗位时，跳转首页
            selectIndex = 0;
			jumpHome(QuarterSwitchActivity.this, statistics_from);
        }
    }

}
