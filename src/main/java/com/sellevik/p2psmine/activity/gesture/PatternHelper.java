/*
 * One instance holds the state of one drawing session: tmpPwd between the two drawings of setting,
 * and times across checking attempts. The same instance must therefore be used for every drawing
 * in a session. After each validate call the caller reads getMessage, isOk and isFinish, which
 * describe only that last call. The pattern is kept as the string built by convert2String, under
 * the key gesture_pwd.
 */
package com.sellevik.p2psmine.activity.gesture;

import android.text.TextUtils;

import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.utils.SharePreUtil;

import java.util.List;

/**
 * 手势密码校验工具
 * <p>
 * Setting: a pattern of at least 4 cells is drawn twice; when both drawings match it is stored in
 * the current user's preference file (named after the user name, like the other login-verify
 * flags). Checking: the drawing is compared with the stored pattern, with a limited number of
 * wrong tries.
 */
public class PatternHelper {

    /** 最少连接点数 */
    public static final int MIN_SIZE = 4;
    /** 校验时最多可尝试次数 */
    public static final int MAX_TIMES = 5;

    /**
     * Key inside the current user's preference file.
     */
    private static final String KEY_GESTURE_PWD = "gesture_pwd";

    private static final String SIZE_ERROR_MSG = "至少链接" + MIN_SIZE + "个点，请重新输入";
    private static final String REDRAW_MSG = "请再次绘制手势密码";
    private static final String DIFF_PRE_ERROR_MSG = "与上次绘制不一致，请重新绘制";
    private static final String SET_SUCCESS_MSG = "手势密码设置成功";
    private static final String CHECK_SUCCESS_MSG = "手势密码正确";
    /**
     * %d is filled with the tries left.
     */
    private static final String PWD_ERROR_MSG = "手势密码错误，您还可以尝试%d次";
    private static final String TIMES_OUT_MSG = "手势密码错误次数过多，请使用其他方式登录";

    private String message;
    /** 设置时第一次绘制的图案 */
    private String tmpPwd;
    /** 校验时已错误的次数 */
    private int times;
    /**
     * Whether the last drawing was accepted: a first drawing stored for later, a setting saved, or
     * a correct check.
     */
    private boolean isOk;
    /**
     * Whether the session is over: the pattern was saved, checked as correct, or the tries ran
     * out.
     */
    private boolean isFinish;

    /**
     * 设置手势密码：第一次绘制暂存，第二次绘制一致时保存
     */
    public void validateForSetting(List<Integer> hitIndexList) {
        // Both flags are reset so they never carry over from the previous drawing.
        isOk = false;
        isFinish = false;

        // A drawing that is too short keeps tmpPwd, so a short second drawing does not lose the
        // first.
        if (hitIndexList == null || hitIndexList.size() < MIN_SIZE) {
            message = SIZE_ERROR_MSG;
            return;
        }

        String pwd = convert2String(hitIndexList);
        // 第一次绘制
        if (TextUtils.isEmpty(tmpPwd)) {
            // Example: cells 0, 1, 2, 5 are stored as "0125" until the second drawing.
            tmpPwd = pwd;
            message = REDRAW_MSG;
            isOk = true;
            return;
        }

        // 第二次绘制，与第一次一致才保存；不一致时保留第一次的图案，重置按钮会清掉它
        if (tmpPwd.equals(pwd)) {
            saveToStorage(tmpPwd);
            message = SET_SUCCESS_MSG;
            isOk = true;
            isFinish = true;
        } else {
            message = DIFF_PRE_ERROR_MSG;
        }
    }

    /**
     * 校验手势密码：过短的图案不计次数，错误达到上限后不再校验
     */
    public void validateForChecking(List<Integer> hitIndexList) {
        isOk = false;

        if (hitIndexList == null || hitIndexList.size() < MIN_SIZE) {
            message = SIZE_ERROR_MSG;
            return;
        }

        // Once the limit is reached even the right pattern is refused; times goes back to 0 only
        // after a correct check or with a new instance.
        if (times >= MAX_TIMES) {
            isFinish = true;
            message = TIMES_OUT_MSG;
            return;
        }

        String storagePwd = getFromStorage();
        // With no stored pattern every attempt counts as wrong.
        if (!TextUtils.isEmpty(storagePwd) && storagePwd.equals(convert2String(hitIndexList))) {
            times = 0;
            message = CHECK_SUCCESS_MSG;
            isOk = true;
            isFinish = true;
        } else {
            times++;
            isFinish = times >= MAX_TIMES;
            // Example: the third wrong try makes times 3 and the message says 2 tries are left;
            // the fifth makes times 5, sets isFinish and shows TIMES_OUT_MSG.
            message = isFinish ? TIMES_OUT_MSG : String.format(PWD_ERROR_MSG, MAX_TIMES - times);
        }
    }

    /**
     * 清除设置时暂存的第一次图案
     */
    public void clearTmpPwd() {
        // times is left as it is, so clearing does not reset the checking count.
        tmpPwd = null;
        isOk = false;
        isFinish = false;
    }

    public String getMessage() {
        return message;
    }

    public boolean isOk() {
        return isOk;
    }

    public boolean isFinish() {
        return isFinish;
    }

    /**
     * 点的序号（0..8）依次拼成字符串
     */
    private String convert2String(List<Integer> hitIndexList) {
        StringBuilder sb = new StringBuilder();
        for (Integer index : hitIndexList) {
            // Indexes are joined with no separator, e.g. [0, 4, 8, 5] gives "0485", which stays
            // unambiguous only while every index is a single digit.
            sb.append(index);
        }
        return sb.toString();
    }

    private void saveToStorage(String gesturePwd) {
        SharePreUtil.putString(AppConfig.getUserName(), BaseApplication.getGlobalContext(), KEY_GESTURE_PWD, gesturePwd);
    }

    private String getFromStorage() {
        // The caller treats an empty result as no stored pattern.
        return SharePreUtil.getString(AppConfig.getUserName(), BaseApplication.getGlobalContext(), KEY_GESTURE_PWD);
    }
}
