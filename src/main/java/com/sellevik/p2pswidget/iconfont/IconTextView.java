/*
 * Loads the icon font once per process into a static field and applies it to every instance,
 * keeping the style given in the layout. The left and right parts are stored as plain strings,
 * each with its own colour and style. Every setter rebuilds a spannable from both parts and passes
 * it to setText. A plain setText call replaces the shown text without touching the stored parts,
 * so the next part setter brings them back.
 */
package com.sellevik.p2pswidget.iconfont;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.sellevik.p2pswidget.R;

/**
 * 使用图标字体（assets/iconfont.ttf）的 TextView。除了普通的 setText，还可以分左右两段设置文字，
 * 每段有自己的颜色和样式（例如左边红色的 "*"，右边标题）；设置任一段后显示的文字就是左段加右段。
 */
public class IconTextView extends AppCompatTextView {

    private static final String ICON_FONT = "iconfont.ttf";
    /**
     * Shared by all instances; stays null while loading fails.
     */
    private static Typeface sIconTypeface;

    private String mTextLeft = "";
    private String mTextRight = "";
    private int mTextLeftColor;
    private int mTextRightColor;
    private int mTextLeftStyle = Typeface.NORMAL;
    private int mTextRightStyle = Typeface.NORMAL;

    public IconTextView(Context context) {
        this(context, null);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface typeface = getIconTypeface(context);
        if (typeface != null) {
            // Keeps a bold or italic textStyle from the layout.
            setTypeface(typeface, getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle());
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconTextView);
        String textLeft = a.getString(R.styleable.IconTextView_textLeft);
        String textRight = a.getString(R.styleable.IconTextView_textRight);
        // A missing colour attribute falls back to the text colour resolved from the layout, so
        // that part matches plain text.
        mTextLeftColor = a.getColor(R.styleable.IconTextView_textLeftColor, getCurrentTextColor());
        mTextRightColor = a.getColor(R.styleable.IconTextView_textRightColor, getCurrentTextColor());
        // Styles are read as ints and passed on to StyleSpan, matching Typeface's NORMAL 0, BOLD
        // 1, ITALIC 2 and BOLD_ITALIC 3.
        mTextLeftStyle = a.getInt(R.styleable.IconTextView_textLeftStyle, Typeface.NORMAL);
        mTextRightStyle = a.getInt(R.styleable.IconTextView_textRightStyle, Typeface.NORMAL);
        a.recycle();
        // The layout's plain text is replaced only when it sets textLeft or textRight; otherwise
        // it stays.
        if (textLeft != null || textRight != null) {
            mTextLeft = textLeft == null ? "" : textLeft;
            mTextRight = textRight == null ? "" : textRight;
            refreshText();
        }
    }

    /**
     * 图标字体只读一次；assets 里没有字体文件时用系统字体
     */
    private static Typeface getIconTypeface(Context context) {
        if (sIconTypeface == null) {
            try {
                sIconTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), ICON_FONT);
            } catch (RuntimeException e) {
                // Returns without caching, so the next view constructed tries the asset again.
                return null;
            }
        }
        return sIconTypeface;
    }

    /**
     * 用左右两段重建显示的文字
     */
    private void refreshText() {
        // Built fresh each time, so old spans never carry over. For example, a red "*" on the left
        // and a bold "Name" on the right give "*Name", with red over 0-1 and red plus bold over
        // 1-5.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendPart(builder, mTextLeft, mTextLeftColor, mTextLeftStyle);
        appendPart(builder, mTextRight, mTextRightColor, mTextRightStyle);
        setText(builder);
    }

    private static void appendPart(SpannableStringBuilder builder, String text, int color, int style) {
        // An empty part adds nothing, so with an empty left the right part starts at index 0.
        if (text.isEmpty()) {
            return;
        }
        int start = builder.length();
        builder.append(text);
        // EXCLUSIVE_EXCLUSIVE keeps a span from growing over text appended at its end, such as the
        // right part.
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // NORMAL needs no span, because the view's typeface already draws it.
        if (style != Typeface.NORMAL) {
            builder.setSpan(new StyleSpan(style), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void setTextLeft(CharSequence textLeft) {
        // null counts as empty, and the CharSequence is flattened to a String, so any spans in the
        // argument are dropped.
        mTextLeft = textLeft == null ? "" : textLeft.toString();
        refreshText();
    }

    public void setTextRight(CharSequence textRight) {
        mTextRight = textRight == null ? "" : textRight.toString();
        refreshText();
    }

    /**
     * Returns the stored part, not the shown text.
     */
    public String gettextLeft() {
        return mTextLeft;
    }

    public String gettextRight() {
        return mTextRight;
    }

    public void setTextLeftColor(int color) {
        mTextLeftColor = color;
        refreshText();
    }

    public void setTextRightColor(int color) {
        mTextRightColor = color;
        refreshText();
    }

    /**
     * @param style Typeface.NORMAL、BOLD、ITALIC 或 BOLD_ITALIC
     */
    public void setTextLeftStyle(int style) {
        mTextLeftStyle = style;
        refreshText();
    }

    /**
     * @param style Typeface.NORMAL、BOLD、ITALIC 或 BOLD_ITALIC
     */
    public void setTextRightStyle(int style) {
        mTextRightStyle = style;
        refreshText();
    }

    /**
     * Chainable form of setTextLeft; each call still rebuilds the whole text.
     */
    public IconTextView textLeft(CharSequence textLeft) {
        setTextLeft(textLeft);
        return this;
    }

    public IconTextView textRight(CharSequence textRight) {
        setTextRight(textRight);
        return this;
    }

    public IconTextView textLeftColor(int color) {
        setTextLeftColor(color);
        return this;
    }

    public IconTextView textRightColor(int color) {
        setTextRightColor(color);
        return this;
    }

    public IconTextView textRightStyle(int style) {
        setTextRightStyle(style);
        return this;
    }
}
