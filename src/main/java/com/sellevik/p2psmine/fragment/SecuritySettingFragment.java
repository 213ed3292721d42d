/*
 * Builds the security settings list and routes taps on its rows. configList reads the fingerprint,
 * gesture and no-verify flags to show each row's activated or not-activated status, and
 * configEvent picks an action by the title string id in the clicked row's bundle. Password change
 * goes to the verify-code route; the fingerprint row first runs checkFingerprint and maps its
 * status code to a page or a toast; the gesture and no-verify rows open their pages inside
 * MineChildPageContainerActivity. refreshFragment reruns the whole setup so the statuses follow
 * changes.
 */
package com.sellevik.p2psmine.fragment;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.utils.LoginVerifyUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psmine.R;
import com.sellevik.p2psmine.activity.MineChildPageContainerActivity;
import com.sellevik.p2psmine.adapter.SecuritySettingAdapter;
import com.sellevik.p2psmine.model.UserInfoListModel;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.Map;

public class SecuritySettingFragment extends BaseFragment {

    private MineChildPageContainerActivity mActivity;

    // 安全设置列表
    private RecyclerView mRclSecuritySetting;
    private SecuritySettingAdapter mAdapter;

    private LoginVerifyUtils mLoginVerifyUtils;

    @Override
    public void prepareFragment() {
        mActivity = (MineChildPageContainerActivity) getActivity();
        mLoginVerifyUtils = new LoginVerifyUtils();

        findView();
        // configList must run before configEvent, which registers the listener on the adapter
        // created there.
        configList();
        configEvent();
    }

    private void findView() {
        mRclSecuritySetting = f(mView, R.id.rcl_mine_security_setting);

        // 初始化标题
        LinearLayout topBgLayout = f(R.id.ll_base_top_bg);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), R.string.security_setting, topBgLayout);
    }

    private void configList() {
        // configEvent matches the bundle's title int against these same string ids, so the ids
        // here and there must agree.
        ArrayList list = new ArrayList<>();
        list.add(new UserInfoListModel(R.string.modify_login_pwd, "", true));// 修改登录密码
        // Statuses are read only here, so they change on screen only when refreshFragment rebuilds
        // the list.
        list.add(new UserInfoListModel(R.string.fingerprint_login, getActivatedStatus(mLoginVerifyUtils.getFingerprintLoginVerify()), true));// 指纹登录
        list.add(new UserInfoListModel(R.string.gesture_login, getActivatedStatus(mLoginVerifyUtils.getGestureLoginVerify()), true));// 手势登录
        list.add(new UserInfoListModel(R.string.free_verification_login, getActivatedStatus(mLoginVerifyUtils.getLoginNOVerify()), true));// 免验证登录
        mAdapter = new SecuritySettingAdapter(mActivity);
        mAdapter.bindData(list);
        mRclSecuritySetting.setLayoutManager(new LinearLayoutManager(mActivity));
        mRclSecuritySetting.setAdapter(mAdapter);
    }


    /**
     * Returns 0 when fingerprints can be used, 1 with no sensor, 2 with none enrolled, 4 when the
     * system service is missing, and 3 below Android M or when checkPermissions returns false.
     */
    public int checkFingerprint() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtil.checkPermissions(mActivity,
                    0,R.mipmap.app_logo,
                    ResUtils.getString(R.string.permission_localtion),
                    new PermissionUtil.PermissionDeniedMsg() {
                        @Override
                        public String setDenieDialog() {
                            return "拒绝这个权限后你将不能使用完整功能的软件";
                        }
                    },
                    PermissionUtil.USE_FINGERPRINT)) {
                // Reached only on M or later with checkPermissions returning true.
                FingerprintManager mFingerprintManager = (FingerprintManager)mActivity.getSystemService(Context.FINGERPRINT_SERVICE);

                if (mFingerprintManager == null){
                    return 4;
                }else{
                    // 检查当前手机是否有指纹模块
                    if (!mFingerprintManager.isHardwareDetected()) {
                        return 1;
                    }
                    // Hardware is checked first, so a device with no sensor reports 1 even though
                    // it also has nothing enrolled.
                    if (!mFingerprintManager.hasEnrolledFingerprints()) {
                        return 2;
                    }
                    return 0;
                }
            }
            return 3;

        }
        return 3;
    }

    private void configEvent() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position, Bundle bundle) {
                // A null bundle ignores the click; the title checks are independent ifs, and a row
                // matches at most one of them.
                if (bundle != null) {
                    int title = bundle.getInt("title");
                    if (title == R.string.modify_login_pwd) {
                        // The incoming bundle is reused: the title key is overwritten from its int
                        // to the resolved string, and phone is sent empty.
                        bundle.putString("phone", "");
                        bundle.putString("title", getString(title));
                        bundle.putString("scene", "3");// 修改密码场景
                        navigateTo("/p2psapp/activity/login/verifycode", bundle);
                    }

                    if (title == R.string.fingerprint_login) {
                        int status = checkFingerprint();
                        // Statuses 1, 3 and 4 all show the no-support toast; only 2 asks the user
                        // to enroll a fingerprint, and only 0 opens the fingerprint page.
                        switch (status){
                            case 0:
                                navigateTo("/p2psmine/activity/fingerprint/fingerprint");
                                break;
                            case 1:
                                ToastUtils.normal(R.string.tips_fingerprint_no_support);
                                break;
                            case 2:
                                ToastUtils.normal("请先注册指纹");
                                break;
                            case 3:
                            case 4:
                                ToastUtils.normal(R.string.tips_fingerprint_no_support);
                                break;
                        }
                    }

                    if (title == R.string.gesture_login) {
                        // The gesture and no-verify rows reuse the container activity route, and
                        // the constant tells it which child page to show.
                        navigateTo(MineChildPageContainerActivity.GESTURE_SWITCH, "/p2psmine/activity/minechildpagecontainer");
                    }

                    if (title == R.string.free_verification_login) {
                        navigateTo(MineChildPageContainerActivity.FREE_LOGIN, "/p2psmine/activity/minechildpagecontainer");
                    }

                }
            }
        });
    }

    private String getActivatedStatus(boolean isActivated) {
        // Maps a stored flag to the activated or not-activated label shown in the row.
        return isActivated ? getString(R.string.activated) : getString(R.string.not_activated);
    }

    @Override
    public void refreshFragment() {
        // Reruns the whole setup, including a new adapter and listener, so every row status
        // reflects the current flags.
        prepareFragment();
    }

    @Override
    public void refreshFragment(Map<String, Object> map) {

    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_security_setting;
    }
}
