/*
 * Runs the screen for login without verification and its timeout choice. prepareFragment mirrors
 * the stored no-verify flag into the switch and the saved timeout into its label, and registers a
 * login callback; clicks pass through RepeatClickAspect to handleClick. Tapping the switch row
 * asks for the password and sends it through HttpRequest.login, and only a success callback of
 * type 0 flips the flag and the switch. Tapping the time row opens a popup whose choice is saved
 * as seconds under free_verify_time.
 */
package com.sellevik.p2psmine.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.utils.LoginVerifyUtils;
import com.sellevik.p2psbase.utils.ObjectUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psmine.R;
import com.sellevik.p2psmine.activity.MineChildPageContainerActivity;
import com.sellevik.p2psmine.net.HttpRequest;
import com.sellevik.p2pswidget.button.SwitchButton;
import com.sellevik.p2pswidget.callback.OnDialogCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.InputDialog;
import com.sellevik.p2pswidget.popwindow.BottomImgTextPopup;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LoginFreeVerifyFragment extends BaseFragment {

    /**
     * The static initializer builds this static part for onClick, and makeJP uses it on every
     * click.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;

    private MineChildPageContainerActivity mActivity;

    // 免验证登录
    private SwitchButton mSwbtnFreeLogin;
    private View mVFreeLogin;

    private LoginVerifyUtils mLoginVerifyUtils;

    private HttpRequest mHttpRequest;

    private TextView tv_login_time;
    private LinearLayout ll_login_time;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LoginFreeVerifyFragment.java", LoginFreeVerifyFragment.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2psmine.fragment.LoginFreeVerifyFragment",
                        "android.view.View", "view", "", "void"), 97);
    }

    @Override
    public void prepareFragment() {
        mActivity = (MineChildPageContainerActivity) getActivity();
        mLoginVerifyUtils = new LoginVerifyUtils();
        // Created before configEvent, which registers its success callback.
        mHttpRequest = new HttpRequest(mActivity);

        // Order matters: configView and configEvent use the views and the request object set
        // before them.
        findView();
        configView();
        configEvent();
    }

    private void findView() {
        mSwbtnFreeLogin = f(mView, R.id.swbtn_mine_free_login);
        mVFreeLogin = f(mView, R.id.v_mine_free_login);

        // 初始化标题
        LinearLayout topBgLayout = f(R.id.ll_base_top_bg);

        ll_login_time = f(R.id.ll_login_time);
        tv_login_time = f(R.id.tv_login_time);

        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), R.string.free_verification_login, topBgLayout);

        // The switch row and the time row are the only click targets; handleClick compares against
        // these same references.
        setClickListener(this, mVFreeLogin, ll_login_time);
    }

    private void configView() {
        boolean on = mLoginVerifyUtils.getLoginNOVerify();
        mSwbtnFreeLogin.setChecked(on);

        // The label comes from the saved seconds; for example, a stored 120 shows the two-minute
        // label.
        tv_login_time.setText(getFreeVerifyTimeName());
    }

    private void configEvent() {
        mHttpRequest.setLoignSuccess(new HttpRequest.LoignSuccess() {
            @Override
            public void onSuccess(int type, String msg, String token) {
                // Only type 0 changes state. The flag is saved as the opposite of the switch
                // before the switch is toggled, so both end on the same new value; for example, on
                // becomes off both in storage and on screen.
                if(type == 0) {
                    mLoginVerifyUtils.setLoginNOVerify(!mSwbtnFreeLogin.isChecked());
                    mSwbtnFreeLogin.setChecked(!mSwbtnFreeLogin.isChecked());
                }

            }
        });
    }

    // Clicks go through RepeatClickAspect, which throttles repeated clicks before running handleClick
    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(clickStaticPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // Index order must match LoginFreeVerifyClickClosure.run: fragment, then view, then
            // join point.
            Object[] state = {this, v, point};
            aspect.throttleClick(new LoginFreeVerifyClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The two checks are separate ifs, but a view can match at most one field, so each click runs
     * one action.
     */
    static final void handleClick(LoginFreeVerifyFragment fragment, View v, JoinPoint point) {
        if (v == fragment.mVFreeLogin) {
            fragment.showInputPwdDialog();
        }

        if (v == fragment.ll_login_time) {
            fragment.selectFreeVerifyTime();
        }
    }

    private void selectFreeVerifyTime() {
        // Four options whose labels are mapped to seconds in the item listener and back again in
        // getFreeVerifyTimeName, so the two switch statements must stay in step.
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        list.add(ObjectUtils.ofMap("id", "1", "name", "永久"));
        list.add(ObjectUtils.ofMap("id", "2", "name", "5分钟"));
        list.add(ObjectUtils.ofMap("id", "3", "name", "2分钟"));
        list.add(ObjectUtils.ofMap("id", "4", "name", "30秒"));

        BottomImgTextPopup popup= BottomImgTextPopup.getInstance(mActivity);
        popup.setListType(2).isShowCancelBtn(true).bindData(list).setOnPopupItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object object) {
                String name = JsonUtils.getMapStr((Map<String, Object>) object, "name");
                // A label not listed in the switch keeps time at 0, the same value the first
                // option stores.
                int time = 0;
                switch (name){
                    case "永久": time = 0; break;
                    case "5分钟": time = 5 * 60; break;
                    case "2分钟": time = 2 * 60; break;
                    case "30秒": time = 30; break;
                }
                // The label and the stored seconds are updated together; the value is written
                // under free_verify_time along with AppConfig.getUserName().
                tv_login_time.setText(name);
                SharePreUtil.putInt(AppConfig.getUserName(), mActivity, "free_verify_time", time);
            }
        });
        // Marks the currently saved option as selected before showing the popup.
        popup.setSelectName(getFreeVerifyTimeName());
        popup.show();
    }

    private String getFreeVerifyTimeName() {
        // Reads with the same user name and key that the popup writes; any value other than 300,
        // 120 or 30, including 0, yields the first label.
        int time = SharePreUtil.getInt(AppConfig.getUserName(), mActivity, "free_verify_time");
        String name = "永久";
        switch (time){
            case 0: name = "永久"; break;
            case 5 * 60: name = "5分钟"; break;
            case 2 * 60: name = "2分钟"; break;
            case 30: name = "30秒"; break;
        }
        return name;
    }

    private void showInputPwdDialog() {
        InputDialog dialog = new InputDialog(mActivity, false, R.style.dialog, new OnDialogCloseListener() {

            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm, String inputTxt) {
                if (confirm) {
                    // Empty input shows a toast and returns without dismissing, so the dialog
                    // stays open for another try.
                    if(StringUtil.isEmpty(inputTxt)) {
                        ToastUtils.normal(R.string.tips_pwd_empty);
                        return;
                    }
                    // The dialog is handed to login; the switch changes only through the success
                    // callback registered in configEvent.
                    mHttpRequest.login(inputTxt, dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });

        dialog.setInputHint(getString(R.string.please_input_pwd))
                .setDialogImg(R.drawable.img_popup_fingerprintface)
                .show();
    }

    @Override
    public void refreshFragment() {
        // Re-reads the stored flag and the time label.
        configView();
    }

    @Override
    public void refreshFragment(Map<String, Object> map) {

    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_login_free;
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Never returns normally; the return type only lets onClick write throw rethrow(...).
        throw (T) thrown;
    }
}
