/*
 * Inflates the widget_sign layout into this LinearLayout and keeps references to its start, end,
 * sign, stay-time and interval-tip child views. No data is bound here. Any text or images those
 * children show come from the layout itself or from code that reaches them later.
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

/**
 * [类说明]: 签到签退
 */
public class P2PSSignView extends LinearLayout {

    /**
     * Context from the constructor; it is used to inflate the layout and to look up resources.
     */
    private Context mContext;
    private Resources mResources;
    private TextView mTvSignTimeHour, mTvSignTimeMine;
    private TextView mPtvVisitSign;
    private TextView mTvStayTime;
    private ImageView mIvStayTime;
    private TextView mTvEndTime;
    private TextView mTvIntervalTimeTips;
    private TextView mTvStartTime;

    public P2PSSignView(Context context) {
        this(context, null);
    }

    public P2PSSignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here with null attributes and default style 0,
     * so every way of building this view inflates the layout.
     */
    public P2PSSignView(Context context, AttributeSet attr, int defStyleRes) {
        super(context, attr, defStyleRes);
        this.mContext = context;
        this.mResources = mContext.getResources();
        initView();
    }

    private void initView() {
        //初始化 View 并且获取View
        View.inflate(mContext, R.layout.widget_sign, this);
        // These lookups must follow the inflate call, because the ids only exist once widget_sign
        // has been attached as children of this view.
        mTvStartTime = (TextView) findViewById(R.id.tv_item_crm_visit_sign_start_time);//time
        mTvSignTimeHour = (TextView) findViewById(R.id.tv_item_crm_sign_time);//time
        mTvSignTimeMine = (TextView) findViewById(R.id.tv_item_crm_sign_time2);//time
        mPtvVisitSign = (TextView) findViewById(R.id.ptv_crm_visit_sign);
        mTvStayTime = (TextView) findViewById(R.id.tv_crm_sign_stay_time);
        mIvStayTime = (ImageView) findViewById(R.id.iv_crm_sign_stay_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_item_crm_visit_sign_end_time);//time
        mTvIntervalTimeTips = (TextView) findViewById(R.id.tv_crm_sign_interval_time_tips);
    }

}
