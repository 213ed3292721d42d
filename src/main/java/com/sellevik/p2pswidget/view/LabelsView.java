/*
 * Lays out one TextView per data item from left to right, wrapping to a new line when the next
 * label would pass the right padding edge. wordMargin separates labels on a line and lineMargin
 * separates lines. setLabels rebuilds the children and clears the selection, and each label's
 * click first updates the selection through toggleSelect, then calls the click listener.
 * mSelectPositions mirrors which children are marked selected. Every change goes through
 * setLabelSelected or clearSelect so the list and the views' selected flags stay in step,
 * following rules set by mSelectType and mMaxSelect.
 */
package com.sellevik.p2pswidget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.p2pswidget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签流式布局：每个数据一个 TextView 标签，一行放不下时换行。点击标签按选择类型切换选中
 * （选中的标签 isSelected 为 true，可用选择器背景显示），然后回调点击监听。
 */
public class LabelsView extends ViewGroup {

    /**
     * Ordinals matter: the selectType attribute's integer is used as an index into values().
     */
    public enum SelectType {
        /** 不可选中 */
        NONE,
        /** 单选，再点一次取消 */
        SINGLE,
        /** 单选，选中后不能取消 */
        SINGLE_IRREVOCABLY,
        /** 多选 */
        MULTI
    }

    private final ColorStateList mTextColor;
    private final float mTextSize;
    private final int mLabelBackground;
    private final int mPaddingH;
    private final int mPaddingV;
    private final int mWordMargin;
    private final int mLineMargin;
    /**
     * Zero or less means MULTI has no selection limit.
     */
    private final int mMaxSelect;
    private SelectType mSelectType;

    /**
     * Positions in the order they were selected, each present at most once.
     */
    private final List<Integer> mSelectPositions = new ArrayList<>();
    private OnLabelClickListener mOnLabelClickListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelsView);
        ColorStateList textColor = a.getColorStateList(R.styleable.LabelsView_labelTextColor);
        mTextColor = textColor != null ? textColor : ColorStateList.valueOf(Color.parseColor("#333333"));
        mTextSize = a.getDimension(R.styleable.LabelsView_labelTextSize, sp(14));
        mLabelBackground = a.getResourceId(R.styleable.LabelsView_labelBackground, 0);
        mPaddingH = a.getDimensionPixelSize(R.styleable.LabelsView_labelTextPaddingH, dp(10));
        mPaddingV = a.getDimensionPixelSize(R.styleable.LabelsView_labelTextPaddingV, dp(5));
        mWordMargin = a.getDimensionPixelSize(R.styleable.LabelsView_wordMargin, dp(8));
        mLineMargin = a.getDimensionPixelSize(R.styleable.LabelsView_lineMargin, dp(8));
        mMaxSelect = a.getInt(R.styleable.LabelsView_maxSelect, 0);
        // Attribute values 0 to 3 map in declaration order, and the default 0 is NONE.
        mSelectType = SelectType.values()[a.getInt(R.styleable.LabelsView_selectType, 0)];
        a.recycle();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The space inside the padding that one line of labels may fill.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an unspecified width there is no limit, so all labels stay on one line.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A label that starts a line never wraps, even if it is wider than maxWidth, so it
            // sits alone on its line. Example: with maxWidth 200, margin 8 and labels of 90, 90
            // and 50, the first two fit (90+8+90=188), but 188+8+50=246 does not, so the third
            // label opens line two.
            if (lineWidth > 0 && !unbounded && lineWidth + mWordMargin + w > maxWidth) {
                contentWidth = Math.max(contentWidth, lineWidth);
                contentHeight += lineHeight + mLineMargin;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (lineWidth > 0 ? mWordMargin : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        // The last line is never closed inside the loop, so its width and height are added here.
        // With no children, both stay 0 and only the padding is measured.
        contentWidth = Math.max(contentWidth, lineWidth);
        contentHeight += lineHeight;
        // resolveSize honours an exact or at-most size given by the parent.
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same wrap rule as onMeasure. x already includes the previous label's trailing word
            // margin, so x + w > maxRight matches the test lineWidth + margin + w > maxWidth used
            // there.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mLineMargin;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            // A word margin is added after every label, including the last one on a line; it is
            // dropped when the next label wraps.
            x += w + mWordMargin;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    /**
     * 用数据建标签，标签文字由 provider 给出；原有标签和选中都清掉
     */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        // Old labels and the old selection are dropped first, so a null list leaves the view
        // empty.
        removeAllViews();
        mSelectPositions.clear();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            final T data = labels.get(i);
            // Captured so each click handler knows its own index. It matches the child index
            // because labels are added in list order.
            final int position = i;
            final TextView label = new TextView(getContext());
            label.setPadding(mPaddingH, mPaddingV, mPaddingH, mPaddingV);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            label.setTextColor(mTextColor);
            if (mLabelBackground != 0) {
                label.setBackgroundResource(mLabelBackground);
            }
            // The provider is called once per label and receives the label itself, so it may style
            // it as well.
            label.setText(provider.getLabelText(label, i, data));
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is updated before the listener runs, so the listener sees the
                    // new isSelected state.
                    toggleSelect(position);
                    if (mOnLabelClickListener != null) {
                        mOnLabelClickListener.onLabelClick(label, data, position);
                    }
                }
            });
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void toggleSelect(int position) {
        // SINGLE: tapping the selected label clears it, and tapping another moves the selection.
        // SINGLE_IRREVOCABLY: tapping the selected label does nothing. MULTI: tapping toggles, but
        // a new selection is refused once mMaxSelect labels are selected; with a max of 2, a third
        // tap is ignored. NONE changes nothing.
        boolean selected = mSelectPositions.contains(position);
        switch (mSelectType) {
            case SINGLE:
                clearSelect();
                if (!selected) {
                    setLabelSelected(position, true);
                }
                break;
            case SINGLE_IRREVOCABLY:
                if (!selected) {
                    clearSelect();
                    setLabelSelected(position, true);
                }
                break;
            case MULTI:
                if (selected) {
                    setLabelSelected(position, false);
                } else if (mMaxSelect <= 0 || mSelectPositions.size() < mMaxSelect) {
                    setLabelSelected(position, true);
                }
                break;
            default:
                break;
        }
    }

    private void clearSelect() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
        mSelectPositions.clear();
    }

    private void setLabelSelected(int position, boolean selected) {
        // position must be a current child index. Callers either check the range or pass a label's
        // own position.
        getChildAt(position).setSelected(selected);
        if (selected) {
            mSelectPositions.add(position);
        } else {
            // Integer.valueOf makes this remove the value rather than the element at that index.
            mSelectPositions.remove(Integer.valueOf(position));
        }
    }

    /**
     * 只选中给出的位置（单选时只取第一个），越界的位置忽略
     */
    public void setSelects(int... positions) {
        if (mSelectType == SelectType.NONE) {
            return;
        }
        clearSelect();
        for (int position : positions) {
            // Out-of-range and repeated positions are skipped and do not count toward the limit.
            if (position < 0 || position >= getChildCount() || mSelectPositions.contains(position)) {
                continue;
            }
            setLabelSelected(position, true);
            // Non-MULTI types stop after the first valid position, and MULTI stops once the limit
            // is reached.
            if (mSelectType != SelectType.MULTI
                    || (mMaxSelect > 0 && mSelectPositions.size() >= mMaxSelect)) {
                break;
            }
        }
    }

    public void setSelectType(SelectType selectType) {
        mSelectType = selectType;
        // Clears the selection so it always obeys the new type.
        clearSelect();
    }

    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        mOnLabelClickListener = onLabelClickListener;
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }
}
