/*
 * Shows the chosen item's text as a TextView and, on tap, opens a modal ListPopupWindow anchored
 * under itself that lists the other items. setItems must come first: it wraps the list in the
 * adapter that both the popup and the text read from, and it selects index 0. A tap in the popup
 * turns the list position back into a full-list index, stores that index in the adapter, updates
 * the text, closes the popup and only then tells the listener.
 */
package com.sellevik.p2pswidget.selector.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ListPopupWindow;

import java.util.List;

/**
 * 下拉选择框：显示选中项的文字，点击弹出其余各项的列表，选中后更新文字并回调监听
 * （位置为在 setItems 数据中的位置）
 */
public class P2PSSpinner extends AppCompatTextView {

    private P2PSSpinnerBaseAdapter mAdapter;
    private final ListPopupWindow mPopupWindow;
    private OnItemSelectedListener mOnItemSelectedListener;

    public P2PSSpinner(Context context) {
        this(context, null);
    }

    public P2PSSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public P2PSSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPopupWindow = new ListPopupWindow(context);
        mPopupWindow.setAnchorView(this);
        // A modal popup takes input focus while it is shown.
        mPopupWindow.setModal(true);
        mPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list leaves out the selected item, so later positions shift up by one.
                int index = position >= mAdapter.getSelectedIndex() ? position + 1 : position;
                // Example with item 2 selected: position 1 stays 1 and position 2 becomes 3. That
                // full-list index is the one that is stored, shown and reported.
                setSelectedIndex(index);
                mPopupWindow.dismiss();
                if (mOnItemSelectedListener != null) {
                    // The index is passed as both position and id, and the item is read from the
                    // full list, not from the popup rows.
                    mOnItemSelectedListener.onItemSelected(P2PSSpinner.this, index, index, mAdapter.get(index));
                }
            }
        });
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the spinner while the popup is open closes it instead of reopening it.
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    expand();
                }
            }
        });
    }

    /**
     * 设置数据，选中第一项并显示它
     */
    public <T> void setItems(List<T> items) {
        mAdapter = new P2PSSpinnerAdapterWrapper(getContext(), new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        mPopupWindow.setAdapter(mAdapter);
        // An empty list installs the adapter but leaves the previous text on screen.
        if (!items.isEmpty()) {
            setSelectedIndex(0);
        }
    }

    /**
     * 选中 position 项并显示它的文字，不回调监听
     */
    public void setSelectedIndex(int position) {
        // Calls made before setItems, or with a negative index, are ignored.
        if (mAdapter == null || position < 0 || position > mAdapter.getCount()) {
            return;
        }
        mAdapter.setSelectedIndex(position);
        // String.valueOf shows a null item as "null" instead of throwing.
        setText(String.valueOf(mAdapter.get(position)));
    }

    /**
     * 弹出选择列表；没有可选的其它项时不弹出
     */
    public void expand() {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        mPopupWindow.show();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(P2PSSpinner view, int position, long id, Object item);
    }
}
