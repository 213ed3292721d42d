/*
 * A compound LinearLayout that shows a title, a required-field marker and a single row of
 * selectable buttons built from XML attributes. The constructor reads the attributes first and
 * then calls initView, configView and initClick in that order. configView needs the views found by
 * initView, and initClick needs the adapter that configView creates. Item clicks come from
 * P2PSGroupButtonAdapter and are passed on to whatever listener was set with
 * setOnItemClickListener. setGroupBtnData can replace the item list after construction, through
 * the same updateList path.
 */
package com.sellevik.p2pswidget.selector.radio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.utils.LogUtils;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.adapter.P2PSGridLayoutManager;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.selector.radio.adapter.P2PSGroupButtonAdapter;

import java.util.ArrayList;

/**
 * 自定义的单选GroupButton
 */
public class P2PSGroupButton extends LinearLayout {
    private TextView mTvGroupBtnTitle;
    private TextView mTvIsNeed;
    private RecyclerView mRclGroupBtn;
    private P2PSGroupButtonAdapter mAdapter;
    private String mGroupBtnList;
    public int mGroupBtnListTextColor;
    /**
     * Defaults to -1, which matches no loop index, so no button starts selected unless the
     * attribute is given.
     */
    public int mGroupBtnDefaultIndex;
    private boolean mGroupBtnIsNeed;
    private Context mContext;
    private String mGroupbtntitle;
    public int mGroupBtnTitleTextColor;
    private ArrayList<SelectorModel> mGroupBtnData = new ArrayList<>();
    private boolean mGroupBtnIsNeedCallBack;
    public int mGroupBtnIsNeedTextColor;
    private OnItemClickListener mOnItemClickListener;
    private boolean isClick;
    private int titleStyle = Typeface.NORMAL;

    public P2PSGroupButton(Context context) {
        this(context, null);
    }

    public P2PSGroupButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public P2PSGroupButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The TypedArray is recycled as soon as all values are copied into fields. Nothing may
        // read from it after recycle().
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.P2PSGroupButton);
        mGroupBtnList = obtainStyledAttributes.getString(R.styleable.P2PSGroupButton_groupBtnList);
        mGroupBtnListTextColor = obtainStyledAttributes.getColor(R.styleable.P2PSGroupButton_groupBtnListTextColor, 0);
        mGroupBtnDefaultIndex = obtainStyledAttributes.getInt(R.styleable.P2PSGroupButton_groupBtnDefaultIndex, -1);
        mGroupbtntitle = obtainStyledAttributes.getString(R.styleable.P2PSGroupButton_groupBtnTitle);
        mGroupBtnTitleTextColor = obtainStyledAttributes.getColor(R.styleable.P2PSGroupButton_groupBtnTitleTextColor, 0);
        mGroupBtnIsNeed = obtainStyledAttributes.getBoolean(R.styleable.P2PSGroupButton_groupBtnIsNeed, false);
        mGroupBtnIsNeedCallBack = obtainStyledAttributes.getBoolean(R.styleable.P2PSGroupButton_groupBtnIsNeedCallBack, true);
        mGroupBtnIsNeedTextColor = obtainStyledAttributes.getColor(R.styleable.P2PSGroupButton_groupBtnIsNeedTextColor, 0);
        obtainStyledAttributes.recycle();
        initView();
        configView();
        initClick();
    }


    /**
     * 初始化view
     */
    private void initView() {
        // Passing this as the root attaches the inflated children to this layout, which is why the
        // findViewById calls on root work.
        View root = View.inflate(mContext, R.layout.widget_group_button_layout, this);
        mTvGroupBtnTitle = root.findViewById(R.id.ictv_crm_item_create_file_type0_title);
        mTvGroupBtnTitle.setSelected(true);
        mTvIsNeed = root.findViewById(R.id.tv_widget_is_need);
        mRclGroupBtn = root.findViewById(R.id.rcl_widget_group_btn);
    }

    /**
     * 初始化数据
     */
    private void configView() {
        //判断是否必填 true:必填  false:非必填

        if (mGroupBtnIsNeed) {
            mTvIsNeed.setText("*");
            int color = getResources().getColor(R.color.color_base_red);
            mTvIsNeed.setTextColor(color);
        } else {
            mTvIsNeed.setText(" ");
        }
        // A non-zero custom color overrides the red applied above. Because 0 stands for "unset", a
        // fully transparent color (0x00000000) cannot be chosen through this attribute.
        if (mGroupBtnIsNeedTextColor != 0) {
            mTvIsNeed.setTextColor(mGroupBtnIsNeedTextColor);
        }

        mTvGroupBtnTitle.setText(mGroupbtntitle);
        if (mGroupBtnTitleTextColor != 0) {
            mTvGroupBtnTitle.setTextColor(mGroupBtnTitleTextColor);
        }

        LinearLayout ll_widget_group_btn = findViewById(R.id.ll_widget_group_btn);

        String[] strings;
        // With no list attribute, the loop runs zero times and updateList returns early.
        if (mGroupBtnList == null) {
            strings = new String[0];
        } else {
            // Items are separated by #. For example, "A#B#C" gives three buttons, and "A#B#" gives
            // two, because String.split drops trailing empty strings.
            strings = mGroupBtnList.split("#");
        }

        for (int i = 0; i < strings.length; i++) {
            SelectorModel selectorModel = new SelectorModel();
            // Marks exactly the item at the default index. With "A#B#C" and index 1, only B starts
            // selected. An index past the end selects nothing.
            if (i == mGroupBtnDefaultIndex) {
                selectorModel.setSelect(true);
            } else {
                selectorModel.setSelect(false);
            }
            selectorModel.setTitle(strings[i]);
            mGroupBtnData.add(selectorModel);
        }

        LinearLayout.LayoutParams layoutParams = (LayoutParams) ll_widget_group_btn.getLayoutParams();
        // Three or more items give the button area a layout weight of 2. Fewer items keep the
        // weight set in the layout file.
        if (mGroupBtnData.size() >= 3) {
            layoutParams.weight = 2;
            ll_widget_group_btn.setLayoutParams(layoutParams);
        }
        // The adapter must exist before updateList binds data and before initClick attaches its
        // listener.
        mAdapter = new P2PSGroupButtonAdapter(mContext, mGroupBtnListTextColor);
        mRclGroupBtn.setAdapter(mAdapter);
        updateList(mGroupBtnData);
    }

    /**
     * 更新数据
     *
     * @param groupBtnData
     */
    private void updateList(ArrayList<SelectorModel> groupBtnData) {
        // Null or empty input returns at once, so no layout manager is set and the adapter keeps
        // whatever data it had before.
        if (groupBtnData == null || groupBtnData.size() == 0) {
            return;
        }
        // The span count equals the item count, so every item sits in one row. For example, three
        // items give three equal columns.
        P2PSGridLayoutManager gridLayoutManager = new P2PSGridLayoutManager(mContext, groupBtnData.size());
        gridLayoutManager.setScrollVerticallyEnabled(false);
        mRclGroupBtn.setLayoutManager(gridLayoutManager);
        // Binds the field, not the parameter. Both callers pass mGroupBtnData, so the two are the
        // same list.
        mAdapter.bindData(mGroupBtnData);
    }

    /**
     * item点击事件
     */
    private void initClick() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Bundle bundle) {

                // Clicks that arrive before a listener is set are dropped.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position, bundle);
                }

            }
        });
    }

    /**
     * 设置数据
     *
     * @param groupBtnData
     */
    public void setGroupBtnData(ArrayList<SelectorModel> groupBtnData) {
        // Keeps the caller's list reference. A null or empty list replaces the field but leaves
        // the previously bound buttons on screen.
        mGroupBtnData = groupBtnData;
        updateList(mGroupBtnData);
    }


    /**
     * item点击监听
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    /**
     * 设置标题文本
     *
     * @param text 文本
     */
    public void setTitleText(CharSequence text) {
        mTvGroupBtnTitle.setText(text);
        LogUtils.e("mTvGroupBtnTitle=====" + text);
    }

    /**
     * 设置标题文本颜色
     *
     * @param color 字体颜色
     */
    public void setTitleTextColor(@ColorInt int color) {
        mTvGroupBtnTitle.setTextColor(color);
    }

    /**
     * 设置标题文字大小
     * @param textSize
     */
    public void setTitleTextSize(float textSize){
        // The size is interpreted in sp.
        mTvGroupBtnTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * 设置选择按钮颜色
     *
     * @param firstColorRes  颜色 resId
     * @param secondColorRes 颜色 resId
     */
    public void setSelectIconColor(@ColorRes int firstColorRes, @ColorRes int secondColorRes) {
        // Both arguments are color resource ids, not color ints. The adapter receives them as
        // given.
        mAdapter.updateIconColor(firstColorRes, secondColorRes);
    }

    /**
     * 设置是否需要
     *
     * @param isNeed 是否需要
     */
    public void setIsNeed(boolean isNeed) {
        // Only visibility changes here. The marker's text and color stay as configView set them
        // from the attributes.
        this.mGroupBtnIsNeed = isNeed;
        if (mGroupBtnIsNeed) {
            mTvIsNeed.setVisibility(VISIBLE);
        } else {
            mTvIsNeed.setVisibility(GONE);
        }
    }


    /**
     * 设置是否可以点击
     *
     * @param isClick 是否可点
     */
    public void setClick(boolean isClick) {
        this.isClick = isClick;
        // The adapter is always created by the constructor, so this null check only matters if it
        // is ever cleared.
        if (mAdapter != null)
            mAdapter.setClick(isClick);
    }

    /**
     * 标题文字样式
     *
     * @param titleStyle
     */
    public void setTitleStyle(int titleStyle) {
        this.titleStyle = titleStyle;
        // Typeface.defaultFromStyle expects a style constant such as Typeface.BOLD and applies it
        // to the default font family.
        Typeface typeface = Typeface.defaultFromStyle(titleStyle);
        mTvGroupBtnTitle.setTypeface(typeface);
    }


}
