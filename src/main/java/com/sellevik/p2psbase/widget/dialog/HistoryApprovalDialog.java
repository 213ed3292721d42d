/*
 * Shows a list of approval-history records in a dialog whose only control is a close icon. The
 * constructor stores the records and a type string, and onCreate inflates the layout, wires the
 * close icon and hands both values to an ActivityApprovalAdapter in history mode. A click enters
 * onClick, passes through onClickAdvice, which applies RepeatClickAspect's repeat-click
 * throttling, and reaches onClickBody, which dismisses the dialog. The static join-point part is
 * built in the static initializer, so it exists before onClick passes it to Factory.makeJP.
 */
package com.sellevik.p2psbase.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import com.sellevik.p2psbase.adapter.ActivityApprovalAdapter;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnDialogItemListener2;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.callback.RepeatToast;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * 审批历史弹窗
 */

public class HistoryApprovalDialog extends AppCompatDialog implements View.OnClickListener {
    /**
     * Starts as an empty list, so a null constructor argument still leaves the adapter a list to
     * bind.
     */
    private ArrayList<Map<String, Object>> data = new ArrayList<>();
    private Context mContext;
    private String from_type;

    private OnDialogItemListener2 mOnDialogItemListener;

    private ImageView mIv_widget_dialog_close;
    private P2PSRecyclerView mRcl_widget_dialog_list;

    /**
     * Returns this so the setter can be chained right after the constructor.
     */
    public HistoryApprovalDialog setDialogConfirmListener(OnDialogItemListener2 onDialogItemListener) {
        mOnDialogItemListener = onDialogItemListener;
        return this;
    }

    public HistoryApprovalDialog(Context context,String from_type, ArrayList<Map<String, Object>> data) {
        super(context);
        if (data != null) {
            this.data = data;
        }
        this.from_type = from_type;

        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before findView, because findViewById only finds views in it.
        setContentView(R.layout.widget_dialog_approval_history);
        findView();
        // Runs after findView because it needs the list view that findView assigns.
        configList();
    }

    private void findView() {
        mIv_widget_dialog_close = (ImageView) findViewById(R.id.iv_widget_dialog_close);
        mRcl_widget_dialog_list = (P2PSRecyclerView) findViewById(R.id.rcl_widget_dialog_list);

        mIv_widget_dialog_close.setOnClickListener(this);
    }

    private void configList() {
        ActivityApprovalAdapter activityApprovalAdapter = new ActivityApprovalAdapter(mContext);
        // History mode is switched on before the data is bound.
        activityApprovalAdapter.setIsHisTory();
        activityApprovalAdapter.bindData(data,from_type);
        mRcl_widget_dialog_list.setAdapter(activityApprovalAdapter);
    }

    /**
     * 控制弹窗是否可以点击或焦点移开时消失
     */
    public HistoryApprovalDialog setDialogCancelable(boolean dialogCancelable) {
        // Both flags take the same value: true lets the back key and an outside touch dismiss the
        // dialog, false blocks both.
        this.setCancelable(dialogCancelable);
        this.setCanceledOnTouchOutside(dialogCancelable);
        return this;
    }


    @Override
    public void onClick(View v) {
        // Builds a runtime join point with the dialog as both this and target and the clicked view
        // as the only argument. The same object is then passed both as a JoinPoint and as a
        // ProceedingJoinPoint.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        onClickAdvice(this, v, joinPoint, RepeatClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("HistoryApprovalDialog.java", HistoryApprovalDialog.class);
        // Describes onClick as a public method (modifier "1") taking one View named view and
        // returning void.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2psbase.widget.dialog.HistoryApprovalDialog", "android.view.View", "view", "", "void"), 84);
    }

    private static final void onClickBody(HistoryApprovalDialog dialog, View clickedView, JoinPoint joinPoint) {
        // Compares by identity, so only the close icon dismisses the dialog and any other view
        // does nothing.
        if (clickedView == dialog.mIv_widget_dialog_close) {
            dialog.dismiss();
        }
    }

    private static final void onClickAdvice(final HistoryApprovalDialog dialog, final View clickedView, final JoinPoint joinPoint, RepeatClickAspect aspect, final ProceedingJoinPoint proceedingJoinPoint) {
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            Method method = null;
            // Without a MethodSignature, method stays null and both annotation checks below are
            // skipped.
            if (signature instanceof MethodSignature) {
                method = ((MethodSignature) signature).getMethod();
            }
            // 标注了 @RepeatClick 的方法不做重复点击限制
            if (method != null && method.isAnnotationPresent(RepeatClick.class)) {
                LogUtils.debug("p2ps", "click方法除外，所以继续进行");
                onClickBody(dialog, clickedView, proceedingJoinPoint);

                return;
            }

            // Takes the View out of the join point's arguments. A null result means no View
            // argument was found, and the click then runs without throttling.
            final View view = RepeatClickAspect.ajc$inlineAccessMethod$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$getViewFromArgs(aspect, proceedingJoinPoint.getArgs());
            if (view == null) {
                LogUtils.debug("p2ps", "未知类型的方法，所以继续");
                onClickBody(dialog, clickedView, proceedingJoinPoint);

                return;
            }
            // The last accepted click time is kept as a tag on the clicked view itself, so each
            // view is throttled on its own.
            Long lastClickTimestamp = (Long) view.getTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY());
            if (lastClickTimestamp == null) {
                LogUtils.debug("p2ps", "click事件是第一次，所以继续");

                // SystemClock.elapsedRealtime counts from boot, so changes to the wall clock can't
                // shorten or stretch the interval.
                view.setTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY(), SystemClock.elapsedRealtime());
                onClickBody(dialog, clickedView, proceedingJoinPoint);

                return;
            }

            // canClick judges the stored time. On success the tag is reset, so the next interval
            // counts from this click.
            if (RepeatClickAspect.ajc$inlineAccessMethod$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$canClick(aspect, lastClickTimestamp)) {
                Log.d("p2ps", "点击事件时间间隔是合法的，所以继续");

                view.setTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY(), SystemClock.elapsedRealtime());
                onClickBody(dialog, clickedView, proceedingJoinPoint);
            } else {
                // A rejected click skips the body. A toast appears only if onClick carries
                // @RepeatToast with isShowToast true.
                if (method != null && method.isAnnotationPresent(RepeatToast.class)) {
                    LogUtils.debug("RepeatToast2");
                    RepeatToast annotation = method.getAnnotation(RepeatToast.class);
                    if (annotation != null) {
                        LogUtils.debug("RepeatToast3");
                        String toast = annotation.str();
                        boolean isShowToast = annotation.isShowToast();
                        LogUtils.debug("RepeatToast4" + isShowToast);
                        if (isShowToast) {
                            ToastUtils.normal(toast);
                        }
                    }
                }

                LogUtils.debug("限制click事件, view id = " + view.getId());
            }
        } catch (Throwable e) {
            // Any throwable in the throttling logic falls back to running the body, so a failure
            // here does not swallow the click.
            e.printStackTrace();
            String message = e.getMessage();
            LogUtils.error(message);
            onClickBody(dialog, clickedView, proceedingJoinPoint);
        }
    }

}
