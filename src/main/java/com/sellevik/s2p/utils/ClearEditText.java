/*
 * Adds a clear icon to an EditText, shown as the right compound drawable while it has text. A tap
 * released on the icon empties the field. The view listens to its own focus and text changes to
 * show or hide the icon. It reports clears, icon visibility, touches and focus through the
 * listener interfaces, and offers a horizontal shake animation.
 */
package com.sellevik.s2p.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.sellevik.s2p.R;

/**
 * 可以删除内容的EditText
 * Explain 可以有一个删除按钮，点击按钮，清除输入框内容
 */
public class ClearEditText extends EditText
        implements TextWatcher, View.OnFocusChangeListener {
    /**
     * Set just after a tap clears the field; reset by every text change and by afterTextChanged
     * when the text is empty.
     */
    private boolean isClear = false;
    private TextListener textListener;
    private ClearTextListener clearText;
    private Drawable mClearDrawable;// 显示的删除按钮图片
    private boolean hasFoucs;

    /**
     * 获取焦点及显示历史的回调
     */
    private OnFocusChangerLister onFocusChangerLister;


    public ClearTextListener getClearText() {
        return clearText;
    }

    public void setClearText(ClearTextListener clearText) {
        this.clearText = clearText;
    }

    public interface TextListener {
        public void textListener(boolean istext);
    }

    public void setTextListener(TextListener textListener) {
        this.textListener = textListener;
    }

    public TextListener getTextListener() {
        return textListener;
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right drawable; one set in XML is kept, otherwise icon_close is used.
        // Bounds must be set because setCompoundDrawables draws only drawables that have bounds.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources()
                    .getDrawable(R.drawable.icon_close);
        }
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        // Starts hidden; the focus and text listeners registered next decide visibility from then
        // on.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //判断点击删除按钮，则删除输入框内容
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only when the icon is showing; a hidden icon leaves index 2 null, so taps there do
            // nothing.
            if (getCompoundDrawables()[2] != null) {

                // The hit area is the strip between the start of the right padding plus drawable
                // and the inner right padding, which is roughly the icon's width.
                boolean touchable = event.getX() > (getWidth()
                        - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                // Clearing happens only when a ClearTextListener is registered; without one the
                // tap is treated as ordinary text input.
                if (touchable && clearText != null) {
                    this.setText("");
                    isClear = true;
                    clearText.clearText();

                }
            }
        }
        //判断点击获取焦点
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Every press reports onHaveFocus, whether or not the view already has focus.
            if (null != onFocusChangerLister) {
                onFocusChangerLister.onHaveFocus();
            }
        }
        // Always hands the event to EditText so cursor and keyboard handling still run.
        return super.onTouchEvent(event);
    }

    public interface ClearTextListener {
        /**
         * 当点击删除按钮，清除输入框内容
         */
        public void clearText();
    }


    /**
     * 监听焦点与失焦
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            // On focus the icon appears only if there is text; losing focus always hides it.
            setClearIconVisible(getText().length() > 0);
            if (null != onFocusChangerLister) {
                onFocusChangerLister.onShowHistory();
            }
        } else {
            setClearIconVisible(false);
        }
    }

    public void setOnFocusChangerLister(OnFocusChangerLister onFocusChangerLister) {
        this.onFocusChangerLister = onFocusChangerLister;
    }

    public interface OnFocusChangerLister {
        public void onHaveFocus();

        public void onShowHistory();
    }

    /**
     * 设置清除图标的显示与隐藏， 调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        // Replaces only the right slot, keeping the left, top and bottom drawables, then reports
        // the new visibility to textListener.
        Drawable rightDrawable = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], rightDrawable,
                getCompoundDrawables()[3]);
        if (textListener != null) {
            textListener.textListener(visible);
        }
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Icon visibility follows the text length here even when the view is not focused.
        setClearIconVisible(s.length() > 0);
        isClear = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // When text becomes empty by means other than a tap on the icon, the clear listener is
        // still notified unless isClear is set.
        if (s.length() == 0) {
            if (!isClear && clearText != null) {
                clearText.clearText();
            }
            isClear = false;
        }
    }
    public void setShakeAnimation(){
        this.setAnimation(shakeAnimation(5));
    }

    /**
     * 晃动动画
     * @param counts 1秒钟晃动多少下
     */
    public static Animation shakeAnimation(int counts){
        // Moves 10 px right and back; CycleInterpolator(counts) repeats the swing counts times
        // over the 1000 ms duration, so setShakeAnimation gives 5 shakes in one second.
        Animation translateAnimation = new TranslateAnimation(0,10,0,0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

}
