/*
 * EditText with a right-hand icon that clears the text or, in password mode, shows and hides the
 * password. The text watcher and the focus listener both call setDrawable, which shows imgAble
 * only while the field is focused and non-empty. setDrawable also passes real text changes on to
 * an InputCallBack. onTouchEvent treats a press in the rightmost clickArea pixels as an icon tap.
 * setInputType sets isPassword and swaps imgAble between the password icons; isPassword also
 * blocks paste.
 */
package com.sellevik.p2pswidget.edittext;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.sellevik.p2pswidget.R;

import java.lang.reflect.Field;

/**
 * 带有清除，显示密码
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    /**
     * Width in pixels of the touch zone that counts as an icon tap, measured leftward from the
     * view's right edge.
     */
    private int clickArea = 100;
    private Context mContext;
    private boolean isPassword = false;
    /**
     * True while the password is shown as plain text; each icon tap in password mode flips it.
     */
    private boolean isEyeOne = false;
    private Drawable imgAble;
    InputCallBack mInputCallBack;

    public ClearEditText(Context context) {
        super(context);

        this.mContext = context;

        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;

        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;

        init();
    }

    private void init() {
        setHintTextColor(getResources().getColor(R.color.color_cccccc));
        setTextColor(getResources().getColor(R.color.color_333333));
        setCursorColor();
        // The clear icon is the default; setInputType replaces it with a password icon once
        // password mode is entered.
        imgAble = mContext.getResources().getDrawable(R.drawable.icon_edit_delete);

        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setDrawable(s, true);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        this.setOnFocusChangeListener(this);
    }

    public void setDrawable(CharSequence s, boolean textChanged) {
        if (this.hasFocus()) {
            // Uses the view's current length rather than s, so calls that pass "" still show the
            // icon when the field already has text.
            if (this.length() < 1) {
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, imgAble, null);
            }
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // Focus and input-type refreshes pass textChanged as false, so only real text changes
        // reach the callback.
        if (null != mInputCallBack && textChanged) {
            mInputCallBack.Input(textChanged, s);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imgAble != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.hasFocus()) {
                // 获取点击的区域
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();

                Rect rect = new Rect();

                // 获取EditText在屏幕中的位置
                int[] loc = new int[2];
                this.getLocationOnScreen(loc);

                // 右侧 clickArea 宽度的区域为图标点击区域（屏幕坐标）
                rect.right = loc[0] + this.getWidth();
                // Example: a view at screen x 40 with width 600 gives a rect from 540 to 640, so a
                // press at raw x 600 within the view's height hits the icon.
                rect.left = rect.right - clickArea;
                rect.top = loc[1];
                rect.bottom = rect.top + this.getHeight();
                if (rect.contains(x, y)) {
                    if (isPassword) {
                        // Each tap goes through the overridden setInputType, which also swaps the
                        // eye icon.
                        if (isEyeOne) {
                            setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                            isEyeOne = false;
                        } else {
                            setInputType(InputType.TYPE_CLASS_TEXT);
                            isEyeOne = true;
                        }
                    } else {
                        this.setText("");
                        // The listener is installed rather than called, so onDrawableClick runs
                        // when the view later reports a click. It stays set afterwards, so later
                        // clicks anywhere on the field also reach it.
                        this.setOnClickListener(new ClearClickListener(ClearEditText.this));
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    DrawableClickLister onDrawableClick;

    public interface DrawableClickLister {
        void onClick();
    }

    public void setOnClick(DrawableClickLister onDrawableClick) {
        this.onDrawableClick = onDrawableClick;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setDrawable("", false);
            // The cast holds because init registers this view as its own focus listener.
            ClearEditText editText = ((ClearEditText) v);
            editText.setSelection(editText.getText().length());
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public int getClickArea() {
        return clickArea;
    }

    public void setClickArea(int clickArea) {
        this.clickArea = clickArea;
    }

    public void setCursorColor() {
        try {
            // Reflection on a private TextView field; any failure, such as the field being absent,
            // is swallowed and the default cursor stays.
            Field mCursorDrawableResField = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableResField.setAccessible(true);
            mCursorDrawableResField.set(this, R.drawable.shape_cursor_color);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void setInputType(int inputType) {
        super.setInputType(inputType);
        // Only the exact combination CLASS_TEXT | VARIATION_PASSWORD enters password mode.
        // isPassword is never set back to false, so later non-password types get the open-eye
        // icon.
        if (inputType == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
            isPassword = true;
            imgAble = mContext.getResources().getDrawable(R.drawable.icon_password_close);
        } else {
            if (isPassword) {
                imgAble = mContext.getResources().getDrawable(R.drawable.icon_password_open);
            }
        }
        // Refreshes the icon without firing InputCallBack.
        setDrawable("", false);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // In password mode, paste is refused by reporting the menu item as unhandled.
        if (isPassword && id == android.R.id.paste) {
            return false;
        } else {
            return super.onTextContextMenuItem(id);
        }
    }

    public interface InputCallBack {
        void Input(boolean textChanged, CharSequence charSequence);
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        this.mInputCallBack = inputCallBack;
    }
}
