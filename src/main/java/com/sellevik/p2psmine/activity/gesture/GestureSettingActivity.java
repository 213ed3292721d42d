/*
 * Lets the user set a gesture pattern. Each completed drawing is validated by a PatternHelper in
 * setting mode, and the result is mirrored on the locker, the indicator and the tip text's wording
 * and colour. When the helper reports finished, gesture login verification is switched on and the
 * screen closes. Opened with "modify_gesture" true, it first asks for the account password in an
 * InputDialog and passes it to HttpRequest.login. Leaving through back always posts an EventBus
 * event.
 */
package com.sellevik.p2psmine.activity.gesture;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.github.ihsg.patternlocker.PatternIndicatorView;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.utils.LoginVerifyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psmine.R;
import com.sellevik.p2psmine.net.HttpRequest;
import com.sellevik.p2pswidget.callback.OnDialogCloseListener;
import com.sellevik.p2pswidget.dialog.InputDialog;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 设置手势密码界面
 *
 */
@Route(path = "/p2psmine/activity/gesture/gesturesetting")
public class GestureSettingActivity extends BaseActivity {

    /**
     * Static description of onClick's execution, reused by every click to build its join point for
     * RepeatClickAspect.
     */
    private static JoinPoint.StaticPart sClickJoinPoint;

    private PatternIndicatorView mPatternIndicatorView;
    private PatternLockerView mPatternLockView;
    private PatternHelper mPatternHelper;
    private TextView mTvGestureTips; //手势密码提示
    private TextView mTvResetGesture; // 重置手势密码
    private LoginVerifyUtils mLoginVerifyUtils;
    private HttpRequest mHttpRequest;
    //判断是否从修改手势密码跳转过来的，是的话显示 验证身份 并且需要登录验证
    private boolean isModify_gesture = false;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GestureSettingActivity.java", GestureSettingActivity.class);
        sClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2psmine.activity.gesture.GestureSettingActivity",
                        "android.view.View", "view", "", "void"), 147);
    }

    @Override
    public void prepareActivity() {
        mLoginVerifyUtils = new LoginVerifyUtils();
        mHttpRequest = new HttpRequest(this);

        setImmersiveStatusBar(this, true);

        // initData comes first so the flag and helper exist before configView may show the dialog
        // and configEvent registers the listener.
        initData();
        findView();
        configView();
        configEvent();
    }

    private void initData() {
        final Bundle bundle = getIntentData();
        if (bundle != null) {
            isModify_gesture = bundle.getBoolean("modify_gesture", false);
        }
        mPatternHelper = new PatternHelper();
    }

    private void findView() {
        mPatternIndicatorView = f(R.id.pattern_indicator_view);
        mPatternLockView = f(R.id.pattern_lock_view);
        mTvGestureTips = f(R.id.tv_mine_gesture_tips);
        mTvResetGesture = f(R.id.tv_mine_reset_gesture);

        LinearLayout llTopBgContainer = f(R.id.ll_base_top_bg);
        String title = getString(R.string.set_gesture_pwd);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, llTopBgContainer);

        setClickListener(this, mTvResetGesture);
    }

    private void configView() {
        if (isModify_gesture) showInputPwdDialog();
    }

    private void configEvent() {
        mPatternLockView.setOnPatternChangedListener(mOnPatternChangeListener);
    }

    /**
     * onComplete validates and updates the display, while onClear decides whether the screen can
     * close.
     */
    private OnPatternChangeListener mOnPatternChangeListener = new OnPatternChangeListener() {

        @Override
        public void onStart(PatternLockerView view) {

        }

        @Override
        public void onChange(PatternLockerView view, List<Integer> hitList) {

        }

        @Override
        public void onComplete(PatternLockerView view, List<Integer> hitList) {
            boolean ok = isPatternOk(hitList);
            view.updateStatus(!ok);
            // The indicator gets the same hit list and error flag, so the preview matches the
            // locker.
            mPatternIndicatorView.updateState(hitList, !ok);
            updateMsg();
        }

        @Override
        public void onClear(PatternLockerView view) {
            finishIfNeeded();
        }

    };

    private boolean isPatternOk(List<Integer> hitList) {
        mPatternHelper.validateForSetting(hitList);
        return mPatternHelper.isOk();
    }

    private void updateMsg() {
        mTvGestureTips.setText(mPatternHelper.getMessage());
        // Tip colour follows isOk: icon_base_color on success, color_base_red on failure.
        mTvGestureTips.setTextColor(mPatternHelper.isOk() ? getResources().getColor(R.color.icon_base_color) : getResources().getColor(R.color.color_base_red));
    }

    private void finishIfNeeded() {
        // Closing depends on the helper's isFinish, not isOk.
        if (mPatternHelper.isFinish()) {
            mLoginVerifyUtils.setGestureLoginVerify(true);
            // Goes through onBackPressed, so the success path also posts the event.
            onBackPressed();
        }
    }

    /**
     * Reset clears the indicator with an empty list, clears the locker's hits, empties the tip and
     * drops the helper's temporary pattern.
     */
    static void onClickBody(GestureSettingActivity activity, View view, JoinPoint point) {
        activity.superOnClick(view);
        if (view == activity.mTvResetGesture) {
            // 重置手势
            List<Integer> list = new ArrayList<Integer>();
            activity.mPatternIndicatorView.updateState(list, false);
            activity.mPatternLockView.clearHitState();
            activity.mTvGestureTips.setText("");
            activity.mPatternHelper.clearTmpPwd();
        }
    }

    @Override
    public void onClick(View view) {
        // 点击经 RepeatClickAspect 防重复处理后再执行 onClickBody
        try {
            // The join point carries the static part, this as both caller and target, and the
            // clicked view.
            JoinPoint point = Factory.makeJP(sClickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, point};
            // Running the closure is the only way onClickBody gets called, so the aspect decides
            // whether this click is handled.
            aspect.throttleClick(new GestureSettingOnClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any Throwable unchanged, since onClick cannot declare checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    private void showInputPwdDialog() {
        InputDialog inputDialog = new InputDialog(this, false, R.style.dialog, mOnDialogCloseListener);
        inputDialog.setDialogImg(R.drawable.img_popup_fingerprintface).setInputHint(getString(R.string.please_input_pwd)).show();
    }

    OnDialogCloseListener mOnDialogCloseListener = new OnDialogCloseListener() {
        @Override
        public void onClick(AppCompatDialog dialog, boolean isConfirm, String str) {
            // Confirming with empty text shows a toast and returns before dismiss, so the dialog
            // stays open for another try. Non-empty text is sent to login with the dialog.
            // Cancelling leaves the screen, then dismisses.
            if (isConfirm) {
                if (StringUtil.isEmpty(str)) {
                    ToastUtils.normal(R.string.tips_pwd_empty);
                    return;
                }
                mHttpRequest.login(str, dialog);
            } else {
                onBackPressed();
            }
            dialog.dismiss();
        }
    };


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBusUtil.sendEvent(new Event<>(8));
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_gesture_setting;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static onClickBody access to the base class's onClick.
     */
    private void superOnClick(View view) {
        super.onClick(view);
    }
}
