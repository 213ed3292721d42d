/*
 * A two-step sign-in and sign-off widget backed by a SignInModel. Callers pass a model and a mode
 * to setSignInData. EXECUTE shows the current state and installs click listeners that let the user
 * sign in and then sign off. SHOW only displays the recorded times and the span between them. The
 * click listener classes reach into the package-private views, model and callback here and call
 * updateSignModel, so the caller's model instance is changed in place.
 */
package com.sellevik.p2pswidget.orbit;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.model.SignInModel;
import com.sellevik.p2pswidget.utils.TimeUtils;

/**
 * [类说明]: 签到、签退操作
 */
public class SingInStepView extends LinearLayout {
    /**
     * Mode values for setSignInData. The annotation does not restrict the value: any other int
     * leaves the views unbound.
     */
    public @interface ViewStatus {
        int EXECUTE = 1;
        int SHOW = 2;
    }
    /**
     * Defaults to EXECUTE, but nothing is bound until setSignInData is called.
     */
    private int mViewStatus = ViewStatus.EXECUTE;
    private View mVSingInLine;
    Context mContext;
    private Resources mResources;
    /**
     * The checkboxes, labels and time texts are package-private so the click listener classes can
     * update them.
     */
    ImageView mIvSingIn;
    ImageView mIvSingOff;
    TextView mTvSingOff;
    TextView mTvSingIn;
    TextView mTvSingInTime;
    TextView mTvSingOffTime;
    private TextView mTvSingDesc;
    /**
     * Null until setSignInData is called. The config methods and the click handlers dereference it
     * without a check.
     */
    SignInModel mSignInModel;
    private ImageView mIvSingInArrow;

    public SingInStepView(Context context) {
        this(context, null);
    }

    public SingInStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingInStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.mResources = mContext.getResources();
        initView();
    }

    private void initView() {
        View.inflate(mContext, R.layout.widget_sing_in_step_layout, this);
        mIvSingIn = (ImageView) findViewById(R.id.iv_widget_sing_in);
        mTvSingIn = (TextView) findViewById(R.id.tv_widget_sing_in);
        mTvSingInTime = (TextView) findViewById(R.id.tv_widget_sing_in_time);
        mIvSingInArrow = (ImageView) findViewById(R.id.iv_widget_sing_in_arrow);
        mVSingInLine = findViewById(R.id.v_widget_sing_in_line);

        mTvSingDesc = (TextView) findViewById(R.id.tv_widget_sing_desc);

        mIvSingOff = (ImageView) findViewById(R.id.iv_widget_sing_off);
        mTvSingOff = (TextView) findViewById(R.id.tv_widget_sing_off);
        mTvSingOffTime = (TextView) findViewById(R.id.tv_widget_sing_off_time);
    }

    /**
     * Sets each step's checkbox and time from the model. Stored date-time strings are turned into
     * hours and minutes through stringToHHMM. New listeners are installed on every call, replacing
     * the previous ones.
     */
    private void configView() {
        initClick();
        mVSingInLine.setVisibility(View.VISIBLE);
        if (mSignInModel.isSignIn()) {
            mIvSingIn.setBackgroundResource(R.drawable.qmui_icon_checkbox_checked);
            mTvSingInTime.setVisibility(View.VISIBLE);
            mTvSingIn.setVisibility(View.GONE);
            String signInDateTime = mSignInModel.getSignInDateTime();
            String signInTime = TimeUtils.stringToHHMM(mContext, signInDateTime);
            mTvSingInTime.setText(signInTime);
        } else {
            mIvSingIn.setBackgroundResource(R.drawable.qmui_icon_checkbox_normal);
        }

        if (mSignInModel.isSignOff()) {
            mIvSingOff.setBackgroundResource(R.drawable.qmui_icon_checkbox_checked);
            mTvSingOffTime.setVisibility(View.VISIBLE);
            mTvSingOff.setVisibility(View.GONE);
            String signOffDateTime = mSignInModel.getSignOffDateTime();
            String signOffTime = TimeUtils.stringToHHMM(mContext, signOffDateTime);
            mTvSingOffTime.setText(signOffTime);
        } else {
            mIvSingOff.setBackgroundResource(R.drawable.qmui_icon_checkbox_normal);
        }
    }

    /**
     * SHOW mode replaces the labels with time captions, always shows both time texts and installs
     * no listeners. For example, with both flags true, both icons are checked, the sign-off text
     * shows the raw stored date-time, and the description shows the span between the two stored
     * date-times.
     */
    private void configShowView() {
        mTvSingOff.setText(R.string.sign_off_time);
        mTvSingIn.setText(R.string.sign_in_time);
        mIvSingInArrow.setVisibility(View.VISIBLE);
        mTvSingInTime.setVisibility(View.VISIBLE);
        mTvSingOffTime.setVisibility(View.VISIBLE);
        if (mSignInModel.isSignIn()) {
            mIvSingIn.setBackgroundResource(R.drawable.qmui_icon_checkbox_checked);
            String signInDateTime = mSignInModel.getSignInDateTime();
            String signInTime = TimeUtils.stringToHHMM(mContext, signInDateTime);
            mTvSingInTime.setText(signInTime);
        } else {
            mIvSingIn.setBackgroundResource(R.drawable.qmui_icon_checkbox_normal);
            String signInTime = TimeUtils.stringToHHMM(mContext, mResources.getString(R.string.un_sign_in));
            mTvSingInTime.setText(signInTime);
        }

        if (mSignInModel.isSignOff()) {
            mIvSingOff.setBackgroundResource(R.drawable.qmui_icon_checkbox_checked);
            String signOffDateTime = mSignInModel.getSignOffDateTime();
            mTvSingOffTime.setText(signOffDateTime);
            mTvSingDesc.setVisibility(View.VISIBLE);
            String time = TimeUtils.timeSpanString(mContext, mSignInModel.getSignInDateTime(), mSignInModel.getSignOffDateTime(), 1);
            // Fills the sign_in_off_time format string with the span text computed above.
            mTvSingDesc.setText(String.format(mContext.getResources().getString(R.string.sign_in_off_time), time));
        } else {
            mIvSingOff.setBackgroundResource(R.drawable.qmui_icon_checkbox_normal);
            mTvSingOffTime.setText(mResources.getString(R.string.un_sign_off));
        }
    }

    private void initClick() {
        // 签到操作
        mIvSingIn.setOnClickListener(new SignInClickListener(this));

        // 签退操作
        mIvSingOff.setOnClickListener(new SignOffClickListener(this));
    }

    /**
     * 签到、签退后更新数据模型
     *
     * @param isSignIn     是否签到
     * @param isSign       是否 签到||签退
     * @param dateTime     操作的日期
     * @param formatedTime 操作的时间
     */
    final void updateSignModel(boolean isSignIn, boolean isSign, String dateTime, String formatedTime) {
        // isSignIn chooses which half of the model is written. isSign is the flag value stored
        // there, and both listeners pass true.
        if (isSignIn) {
            mSignInModel.setSignIn(isSign);
            mSignInModel.setSignInDateTime(dateTime);
            mSignInModel.setSignInTime(formatedTime);
        } else {
            mSignInModel.setSignOff(isSign);
            mSignInModel.setSignOffDateTime(dateTime);
            mSignInModel.setSignOffTime(formatedTime);
        }
    }

    /**
     * The mode is stored first and the model is assigned before the config methods run, because
     * they read mSignInModel. With any mode other than 1 or 2, only the model is stored.
     */
    public void setSignInData(SignInModel inModel, @ViewStatus int viewStatus) {
        setViewStatus(viewStatus);
        this.mSignInModel = inModel;
        if (mViewStatus == ViewStatus.EXECUTE) {
            configView();// 执行签到、签退
        } else if (mViewStatus == ViewStatus.SHOW) {
            configShowView();
        }
    }

    private void setViewStatus(@ViewStatus int viewStatus) {
        this.mViewStatus = viewStatus;
    }

    /**
     * Optional callback. The listener classes check it for null before calling it.
     */
    OnSingInClickListener mOnSingInClickListener;

    public void setOnSingInClickListener(OnSingInClickListener singInClickListener) {
        this.mOnSingInClickListener = singInClickListener;
    }

    public interface OnSingInClickListener {
        /**
         * Receives the shared model instance, already updated by the click.
         */
        void onSingInClick(SignInModel singinModel);
    }
}
