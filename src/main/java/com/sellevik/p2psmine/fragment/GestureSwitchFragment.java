/*
 * Shows the gesture-login switch screen. prepareFragment finds the views and mirrors the stored
 * gesture flag into the switch and the modify row, and clicks pass through RepeatClickAspect to
 * handleClick. Tapping the gesture row while the switch is on asks for confirmation before turning
 * the flag off; otherwise it opens the gesture setting route, with modify_gesture set to false
 * there and to true from the modify row. refreshFragment re-reads the flag, so the switch follows
 * changes made elsewhere.
 */
package com.sellevik.p2psmine.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.utils.LoginVerifyUtils;
import com.sellevik.p2psmine.R;
import com.sellevik.p2psmine.activity.MineChildPageContainerActivity;
import com.sellevik.p2pswidget.button.SwitchButton;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class GestureSwitchFragment extends BaseFragment {

    /**
     * Describes the execution of onClick for the join point built on each click; the static
     * initializer sets it, so it is non-null before any instance exists.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;

    private MineChildPageContainerActivity mActivity;

    // 手势登录验证
    private SwitchButton mSwbtnGesture;
    private View mVGesture;
    private LinearLayout mLlModifyGesture;

    private LoginVerifyUtils mLoginVerifyUtils;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GestureSwitchFragment.java", GestureSwitchFragment.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2psmine.fragment.GestureSwitchFragment",
                        "android.view.View", "view", "", "void"), 63);
    }

    @Override
    public void prepareFragment() {
        // The cast assumes the host is MineChildPageContainerActivity; showDialog later uses it as
        // the dialog context.
        mActivity = (MineChildPageContainerActivity) getActivity();
        mLoginVerifyUtils = new LoginVerifyUtils();

        // findView must run before configView, which reads the switch and modify row that findView
        // assigns.
        findView();
        configView();
    }

    private void findView() {
        mSwbtnGesture = f(mView, R.id.swbtn_mine_gesture);
        mVGesture = f(mView, R.id.v_mine_gesture);
        mLlModifyGesture = f(mView, R.id.ll_mine_modify_gesture);

        // 初始化标题
        LinearLayout topBgLayout = f(R.id.ll_base_top_bg);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), R.string.set_gesture_login, topBgLayout);

        // Only the gesture row and the modify row get this fragment as listener; the switch itself
        // gets no listener here.
        setClickListener(this, mVGesture, mLlModifyGesture);
    }

    private void configView() {
        boolean checked = mLoginVerifyUtils.getGestureLoginVerify();
        mSwbtnGesture.setChecked(checked);
        // The modify row is visible only while the stored flag is true.
        mLlModifyGesture.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshFragment() {
        configView();
    }

    @Override
    public void refreshFragment(Map<String, Object> map) {

    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_gesture_switch;
    }

    // Clicks go through RepeatClickAspect, which throttles repeated clicks before running handleClick
    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(clickStaticPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // Order matters: GestureSwitchClickClosure.run reads index 0 as the fragment, 1 as the
            // view and 2 as the join point.
            Object[] state = {this, v, point};
            aspect.throttleClick(new GestureSwitchClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any throwable from the aspect or from handleClick is rethrown unchanged rather than
            // wrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Static, so the closure can call it with the fragment passed in; a view that is neither
     * registered row falls through with no effect.
     */
    static final void handleClick(GestureSwitchFragment fragment, View v, JoinPoint point) {
        Bundle bundle = new Bundle();
        if (v == fragment.mLlModifyGesture) {
            bundle.putBoolean("modify_gesture", true);
            fragment.navigateTo("/p2psmine/activity/gesture/gesturesetting", bundle);
        } else if (v == fragment.mVGesture) {
            if (fragment.mSwbtnGesture.isChecked()) {// 关闭手势登录
                fragment.showDialog();
            } else {// 打开手势验证
                bundle.putBoolean("modify_gesture", false);
                fragment.navigateTo("/p2psmine/activity/gesture/gesturesetting", bundle);
            }
        }
    }

    public void showDialog() {
        // Only a confirmed dialog changes anything: the stored flag, the modify row and the switch
        // are updated together, so the screen matches what configView would show next.
        ImgTxtDialog dialog = new ImgTxtDialog(mActivity, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                if (confirm) {
                    // 关闭手势登录，禁用手势验证
                    mLoginVerifyUtils.setGestureLoginVerify(false);
                    mLlModifyGesture.setVisibility(View.GONE);
                    mSwbtnGesture.setChecked(false);
                }
                // The dialog is dismissed on both confirm and cancel.
                dialog.dismiss();
            }
        });
        dialog.setDialogContent(ResUtils.getString(R.string.close_gesture_dialog_content))
                .setOkText(getString(R.string.ok))
                .setCancelText(getString(R.string.cancel))
                .setDialogImg(R.drawable.img_popup_binding)
                .show();
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Never returns normally; the RuntimeException return type only lets callers write throw
        // rethrow(...), with T inferred as an unchecked type.
        throw (T) thrown;
    }
}
