/*
 * Shows and hides the soft keyboard through InputMethodManager and tracks its visibility in a
 * static flag. setListener registers a keyboard height listener that flips the flag, and
 * isSoftShowing reads it. hideSoftKeyboard(Activity) relies on the flag to decide whether a toggle
 * will hide the keyboard, while the other overloads hide or show directly without consulting it.
 */
package com.sellevik.p2psbase.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sellevik.p2psbase.callbacks.SoftKeyBoardListener;
import com.sellevik.p2psbase.core.BaseActivity;

import java.util.List;

/*
用于键盘的显示隐藏
 */
public class SoftKeyboardUtil {

    /**
     * Starts false and changes only through the listener from setListener, so without that call
     * the keyboard is never reported as shown.
     */
    private static boolean isShowSoftKeyBoard = false;

    /**
     * 设置键盘窗口高度变化监听器
     * @param context
     */
    public static void setListener(Activity context) {
        SoftKeyBoardListener.setListener(context, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                LogUtils.debug("显示");
                isShowSoftKeyBoard = true;
            }
            @Override
            public void keyBoardHide(int height) {
                LogUtils.debug("隐藏");
                isShowSoftKeyBoard = false;
            }
        });
    }

    /**
     * 判断键盘是否弹出
     * @param activity
     * @return
     */
    public static boolean isSoftShowing(Activity activity) {
        // The activity argument is not used; every caller gets the same shared flag.
        return isShowSoftKeyBoard;
    }

    /**
     * 输入框隐藏/显示键盘，控制软键盘（输入法的隐藏与显示）
     */
    public static void hideShowKeyboard(Context context) {
        //得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so this call can open the keyboard as well as
        // close it; isActive() skips the toggle when no view is active in the input method.
        if (imm != null && imm.isActive()) {
            //切换软键盘的显示状态
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 使用通用得到输入法管理器，隐藏软键盘
     * @param context 软键盘的拥有者
     */
    public static void hideSoftKeyboard(Activity context) {
        // A toggle acts as a hide only while the flag says the keyboard is up; otherwise it would
        // open the keyboard, so nothing is done.
        if(isSoftShowing(context)) {
            hideShowKeyboard(context);
        }
    }

    /**
     * 弹出键盘
     * 输入框获得焦点后主动调用方法
     * @param activity
     */
    public static void showSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                //主动获取焦点
                view.requestFocus();
                manager.showSoftInput(view, 0);
            }
        }
    }

    /***
     * 隐藏键盘
     */
    public static void hideSoftKeyboard(Context context, List<View> list)
    {
        // A null list returns at once; an empty list hides nothing.
        if(list == null) // 防止因为空指针对程序正常执行的影响
        {
            return;
        }
        InputMethodManager imm =(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for(View focusView: list)
        {
            if(imm != null)
            {
                // Each view's window token addresses the window that view belongs to, and
                // HIDE_NOT_ALWAYS leaves a keyboard opened with SHOW_FORCED in place.
                imm.hideSoftInputFromWindow(focusView.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 隐藏键盘
     * @param baseActivity
     * @param inputText
     */
    public static void hideSoftKeyboard(BaseActivity baseActivity, EditText inputText) {
        InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            try {
                // Flag 0 hides the keyboard however it was opened, unlike HIDE_NOT_ALWAYS in the
                // list overload; any exception is printed and swallowed.
                imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);// 强制隐藏
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
