/*
 * Centered dialog with an optional title, a text field and two buttons that reports the entered
 * text through an OnPopupListener. The caller configures it through chained setters that return
 * this. initView reads the title once when the popup is created, while the empty flag and length
 * limit are read on each right-button click. The left button reports false with the raw text. The
 * right button reports true with the space-stripped text, and it stays open when validation fails.
 */
package com.sellevik.p2pswidget.popwindow;

import android.view.View.OnClickListener;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnPopupListener;
import com.sellevik.p2pswidget.core.WidgetApplication;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 输入弹窗
 */
public class InputPopup extends CenterPopupView {

    OnPopupListener mOnPopupListener;
    String title;
    /**
     * This defaults to 0 when setInputLength is never called, and then any non-empty text fails
     * the length check.
     */
    int inputLength;
    boolean is_can_input_empty;

    public InputPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.widget_popup_input;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {

        TextView tvTitle = findViewById(R.id.tv_pop_title);
        final AppCompatEditText etPopContent = findViewById(R.id.et_pop_content);
        P2PSTextView ptvLeft = findViewById(R.id.ptv_popup_left);
        P2PSTextView ptvRight = findViewById(R.id.ptv_popup_right);

        // The title is hidden by default and shown only when a non-empty title was set before
        // creation.
        tvTitle.setVisibility(GONE);
        if (StringUtil.isNotEmpty(title)) {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(title);
        }

        ptvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPopupListener != null) {
                    // Concatenating with an empty string turns the editable text into a String,
                    // with spaces kept.
                    mOnPopupListener.onPopup(InputPopup.this, false, etPopContent.getText() + "");
                }
                dismiss();
            }
        });

        ptvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPopupListener != null) {
                    // Only space characters are removed, wherever they occur: "ab cd" becomes
                    // "abcd" with length 4, which passes a limit of 4 or more.
                    String content = (etPopContent.getText() + "").replace(" ", "");
                    // Each failed check shows a toast and returns without dismissing, so the user
                    // can correct the text.
                    if (!is_can_input_empty && StringUtil.isEmpty(content)) {
                        Toast.makeText(WidgetApplication.getGlobalContext(), title + "不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (content.length() > inputLength) {
                        Toast.makeText(WidgetApplication.getGlobalContext(), title + "最多" + inputLength +"个汉字", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mOnPopupListener.onPopup(InputPopup.this, true, content);
                }
                // With no listener set, both checks are skipped and the popup simply closes.
                dismiss();
            }
        });


    }

    public InputPopup setTitle(String title) {
        this.title = title;
        return this;
    }

    public InputPopup isCanInputEmpty(boolean is_can_input_empty) {
        this.is_can_input_empty = is_can_input_empty;
        return this;
    }

    public InputPopup setInputLength(int inputLength) {
        this.inputLength = inputLength;
        return this;
    }

    public InputPopup setOnPopupDismissListener(OnPopupListener onPopupListener) {
        this.mOnPopupListener = onPopupListener;
        return this;
    }

}
