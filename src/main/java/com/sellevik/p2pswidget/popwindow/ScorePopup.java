/*
 * Bottom sheet that collects a score, set either by five check boxes (20 to 100) or by a rating
 * bar (rating times 20), and shows it as a number plus a minute unit in mIctv_widget_score. The
 * submit and next buttons read that number back, refuse "0" with a toast, and otherwise send an
 * action and the score to OnPopupListener, which also hears about dismissal. Every click passes
 * through RepeatClickAspect: onClick packs the popup, view and join point into a
 * ScorePopupOnClickClosure, whose run calls onClickAroundBody. The text setters return this for
 * chaining and must be called before creation, because configVal reads them in onCreate.
 */
package com.sellevik.p2pswidget.popwindow;

import android.view.View.OnClickListener;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.coorchice.library.utils.LogUtils;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnPopupListener;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.luck.picture.lib.tools.ToastManage;
import com.lxj.xpopup.core.BottomPopupView;
import com.valvalix.xlhratingbar.XLHRatingBar;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ScorePopup extends BottomPopupView implements View.OnClickListener {

    private static final JoinPoint.StaticPart ON_CLICK_STATIC_PART;

    private P2PSTextView mPtv_popup_submit, mPtv_popup_next;
    /**
     * Holds the five boxes in ascending order, so array position i stands for a score of (i + 1) *
     * 20 in setCheckTrue.
     */
    private AppCompatCheckBox[] checkBoxs;

    private int mHint = 0;//编辑框提示
    private String mHintStr;//编辑框提示
    private int mMaxEms = 0;//编辑框限制字数
    private String mContent;//编辑框默认内容
    private String mOkText;//确定文字
    private String mNextText;//下一步按钮文字
    /**
     * Values of the "action" key that the next and submit buttons send to OnPopupListener.
     */
    public static String ACTION_NEXT = "submit_next";
    public static String ACTION_SUBMIT = "submit";

    private OnPopupListener mOnPopupListener;

    private IconTextView mIctv_widget_score;
    private AppCompatCheckBox mCbWidgetScore20, mCbWidgetScore40, mCbWidgetScore60, mCbWidgetScore80, mCbWidgetScore100;

    // Join point describing onClick, handed to RepeatClickAspect
    static {
        Factory factory = new Factory("ScorePopup.java", ScorePopup.class);
        ON_CLICK_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.popwindow.ScorePopup",
                        "android.view.View", "view", "", "void"), 96);
    }

    public ScorePopup(@NonNull Context context) {
        super(context);

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // findView must run before configVal, which sets text on the buttons that findView looks
        // up.
        findView();
        initEvent();
        configVal();
    }

    private void findView() {
        mPtv_popup_submit = (P2PSTextView) findViewById(R.id.ptv_popup_submit);
        mPtv_popup_next = (P2PSTextView) findViewById(R.id.ptv_popup_next);
        mIctv_widget_score = (IconTextView) findViewById(R.id.ictv_widget_score);
        mCbWidgetScore20 = (AppCompatCheckBox) findViewById(R.id.cb_widget_score_20);
        mCbWidgetScore40 = (AppCompatCheckBox) findViewById(R.id.cb_widget_score_40);
        mCbWidgetScore60 = (AppCompatCheckBox) findViewById(R.id.cb_widget_score_60);
        mCbWidgetScore80 = (AppCompatCheckBox) findViewById(R.id.cb_widget_score_80);
        mCbWidgetScore100 = (AppCompatCheckBox) findViewById(R.id.cb_widget_score_100);
        checkBoxs = new AppCompatCheckBox[]{mCbWidgetScore20, mCbWidgetScore40, mCbWidgetScore60,
                mCbWidgetScore80, mCbWidgetScore100};
        setClickListener(this, mPtv_popup_submit, mPtv_popup_next,
                mCbWidgetScore20, mCbWidgetScore40, mCbWidgetScore60, mCbWidgetScore80, mCbWidgetScore100);

        XLHRatingBar rbar = (XLHRatingBar) findViewById(R.id.rbar);
        rbar.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(float oldRating, int numStars) {
                // Converts the rating to the score scale and truncates, e.g. 3.5 gives 70 and 4
                // gives 80.
                int val = (int) (oldRating * 20);
                mIctv_widget_score.setTextLeft(val + "");
                mIctv_widget_score.setTextRight( ResUtils.getString(R.string.minute));
            }
        });
    }


    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (mOnPopupListener != null) {
            // Dismissal is reported with false and no data, while button presses use true plus a
            // map.
            mOnPopupListener.onPopup(this, false, null);
        }
    }

    /**
     * Runs the actual click handling once the aspect lets the click through; at most one branch
     * matches, since each compares view with a different field.
     */
    static void onClickAroundBody(ScorePopup popup, View view, JoinPoint joinPoint) {
        if (view == popup.mPtv_popup_next) {
            // The score text is compared with "0", so a score of 0 blocks both buttons with a
            // toast asking for a rating.
            if ("0".equals(popup.mIctv_widget_score.gettextLeft() + "".trim())) {
                ToastManage.s(popup.getContext(), "请评分");
                return;
            }
            if (popup.mOnPopupListener != null) {
                HashMap<String, String> data = new HashMap<>();
                data.put("action", ACTION_NEXT);
                // The map carries the action and the score text, e.g. action "submit_next" and obj
                // "60".
                data.put("obj", popup.mIctv_widget_score.gettextLeft() + "".trim());
                popup.mOnPopupListener.onPopup(popup, true, data);
            }
        }
        if (view == popup.mPtv_popup_submit) {
            if ("0".equals(popup.mIctv_widget_score.gettextLeft() + "".trim())) {
                ToastManage.s(popup.getContext(), "请评分");
                return;
            }
            if (popup.mOnPopupListener != null) {
                HashMap<String, String> data = new HashMap<>();
                data.put("action", ACTION_SUBMIT);
                data.put("obj", popup.mIctv_widget_score.gettextLeft() + "".trim());
                popup.mOnPopupListener.onPopup(popup, true, data);
            }

        }
        // Each box selects its rank, e.g. tapping the third box checks boxes 1 to 3 and sets the
        // score to 60.
        if (view == popup.mCbWidgetScore20) {
            popup.setCheckTrue(1);
        }
        if (view == popup.mCbWidgetScore40) {
            popup.setCheckTrue(2);
        }
        if (view == popup.mCbWidgetScore60) {
            popup.setCheckTrue(3);
        }
        if (view == popup.mCbWidgetScore80) {
            popup.setCheckTrue(4);
        }
        if (view == popup.mCbWidgetScore100) {
            popup.setCheckTrue(5);
        }
    }

    // The click is run through RepeatClickAspect, which throttles repeated taps
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ON_CLICK_STATIC_PART, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order popup, view, join point must match the casts in
            // ScorePopupOnClickClosure.run.
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new ScorePopupOnClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow always throws; the throw keyword only tells the compiler that this path
            // ends here.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * @param index 1.2.3.4.5
     */
    private void setCheckTrue(int index) {
        // Boxes before index are checked and the rest are cleared, e.g. index 2 checks the first
        // two for a score of 40, and index 5 checks all five for 100.
        for (int i = 0; i < checkBoxs.length; i++) {
            if (i < index) {
                checkBoxs[i].setChecked(true);
            } else {
                checkBoxs[i].setChecked(false);
            }
        }
        mIctv_widget_score.setTextLeft((index * 20) + "");
        mIctv_widget_score.setTextRight( ResUtils.getString(R.string.minute));
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.widget_bottom_score_pop;
    }


    private void initEvent() {

    }

    /**
     * Replaces a button label only when a non-empty text was set; otherwise the layout's label
     * stays.
     */
    private void configVal() {
        if (StringUtil.isNotEmpty(mOkText)) {
            mPtv_popup_submit.setText(mOkText);
        }
        if (StringUtil.isNotEmpty(mNextText)) {
            mPtv_popup_next.setText(mNextText);
        }
    }

    /**
     * A view that findViewById did not find is logged with its position in the argument list and
     * skipped instead of throwing.
     */
    protected void setClickListener(OnClickListener listener, View... views) {
        for (int i = 0; i < views.length; i++) {
            if (views[i] == null)
                LogUtils.e("pop setClickListener view == null, i == " + i);
            else
                views[i].setOnClickListener(listener);
        }
    }

    /**
     * The same listener receives both the button results and the dismissal.
     */
    public ScorePopup setOnPopupDismissListener(OnPopupListener onPopupListener) {
        mOnPopupListener = onPopupListener;
        return this;
    }


    public ScorePopup setHint(String hint) {
        this.mHintStr = hint;
        return this;
    }

    public ScorePopup setHint(@StringRes int hint) {
        this.mHint = hint;
        return this;
    }

    public ScorePopup setMaxEms(int num) {
        this.mMaxEms = num;
        return this;
    }

    public ScorePopup setContent(String content) {
        this.mContent = content;
        return this;
    }

    public ScorePopup setOkText(String ok) {
        this.mOkText = ok;
        return this;
    }

    public ScorePopup setSubmitNextText(String next) {
        this.mNextText = next;
        return this;
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
