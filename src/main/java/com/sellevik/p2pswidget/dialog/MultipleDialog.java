/*
 * Shows a list of SelectorModel items in a RecyclerView whose adapter tracks which items are
 * selected, with Cancel and OK buttons below. onCreate sets the layout and then runs findView,
 * configView and initClick in that order. Because of this, the setters for the title, button names
 * and tips text must be called before the dialog is first created. Both buttons go through
 * throttled click listeners into itemData, which reports the selected positions and ids to the
 * OnDialogItemListener: true for OK, false for Cancel.
 */
package com.sellevik.p2pswidget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.dialog.adapter.MultipleDialogAdapter;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.textview.P2PSTextView;

import java.util.ArrayList;

public class MultipleDialog extends AppCompatDialog {
    private Context mContext;
    /**
     * Set only by the four-argument constructor. The other constructors leave it null, and
     * configView binds whatever is here.
     */
    private ArrayList<SelectorModel> mModelArrayList;//list数据源
    private MultipleDialogAdapter mAdapter;//MultipleDialog的适配器
    private RecyclerView mRclDialogList;//RecyclerView
    private P2PSTextView mTvCancel, mTvSubmit;//底部的确定和取消
    private TextView mDialogTitle;//标题
    private LinearLayout mBottomView;//底部的两个按钮
    private String tipsText;
    private TextView tv_tips;
    private LinearLayout ll_tips;

    private String mTitle, mPositiveName, mNegativename;

    /**
     * Also set only by the four-argument constructor, and there is no setter for it. A dialog
     * built any other way never reports clicks.
     */
    private OnDialogItemListener mOnDialogItemListener;//dialog点击事件的监听

    public MultipleDialog(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    public MultipleDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    protected MultipleDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public MultipleDialog(Context context, int theme, ArrayList<SelectorModel> list, OnDialogItemListener listener) {
        super(context, theme);
        this.mContext = context;
        this.mModelArrayList = list;
        this.mOnDialogItemListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_dialog_list);
        findView();
        configView();
        // Click listeners are attached only after configView has created mAdapter, which itemData
        // reads.
        initClick();
    }

    private void findView() {
        mDialogTitle = (TextView) findViewById(R.id.tv_widget_dialog_title);
        mRclDialogList = (RecyclerView) findViewById(R.id.rcl_widget_dialog_list);
        mBottomView = (LinearLayout) findViewById(R.id.ll_widget_bottom_view);
        ll_tips = (LinearLayout) findViewById(R.id.ll_tips);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        mTvCancel = (P2PSTextView) findViewById(R.id.tv_widget_dialog_txt_cancel);
        mTvSubmit = (P2PSTextView) findViewById(R.id.tv_widget_dialog_txt_ok);

    }

    private void configView() {
        this.mBottomView.setVisibility(View.VISIBLE);
        this.mAdapter = new MultipleDialogAdapter(mContext);
        this.mRclDialogList.setLayoutManager(new LinearLayoutManager(mContext));
        this.mRclDialogList.setAdapter(mAdapter);
        this.mAdapter.bindData(this.mModelArrayList);
        if (!TextUtils.isEmpty(mTitle)) {
            this.mDialogTitle.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mPositiveName)) {
            this.mTvSubmit.setText(mPositiveName);
        }
        if (!TextUtils.isEmpty(mNegativename)) {
            this.mTvCancel.setText(mNegativename);
        }
        // The tips row is shown only when tips text was set. Otherwise its visibility is left as
        // the layout defines it.
        if (!TextUtils.isEmpty(tipsText)) {
            tv_tips.setText(tipsText);
            ll_tips.setVisibility(View.VISIBLE);
        }

    }

    private void initClick() {
        // Each button gets its own listener class: MultipleDialog$1 reports false through itemData
        // and MultipleDialog$2 reports true.
        this.mTvCancel.setOnClickListener(new MultipleDialog$1(this));

        this.mTvSubmit.setOnClickListener(new MultipleDialog$2(this));
    }

    /**
     * 收集选中项的下标和id并回调给监听器
     *
     * @param opeartion 是否点击的确定
     */
    final void itemData(boolean opeartion) {
        // Without a listener, nothing is collected or reported.
        if (mOnDialogItemListener != null) {
            // Reads the selection state from the adapter, which holds what the user toggled.
            ArrayList<SelectorModel> modelArrayList = mAdapter.getData();
            ArrayList<Integer> intArray = new ArrayList<>();
            ArrayList<String> idArray = new ArrayList<>();
            // The index list and the id list grow together, so entry k in one matches entry k in
            // the other. Example: with four items where items 1 and 3 are selected, index_list is
            // [1, 3] and id holds the ids of those two items.
            for (int i = 0; i < modelArrayList.size(); i++) {
                if (modelArrayList.get(i).isSelect()) {
                    intArray.add(i);
                    idArray.add(modelArrayList.get(i).getId());
                }
            }
            Bundle bundle = new Bundle();
            bundle.putIntegerArrayList("index_list", intArray);
            bundle.putStringArrayList("id", idArray);
            // Neither button path dismisses the dialog here.
            mOnDialogItemListener.onClick(this, opeartion, bundle);
        }
    }

    /**
     * 设置是否点击外部和按返回的时候能否关闭dialog
     *
     * @param cancelable
     */
    public MultipleDialog setDialogCancelable(boolean cancelable) {
        // One flag controls both cancelling with the back key and closing on an outside touch.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * 设置标题的名称
     *
     * @param title
     * @return MultipleDialog
     */
    public MultipleDialog setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    /**
     * 设置确定按钮的名称
     *
     * @param positiveName
     * @return MultipleDialog
     */
    public MultipleDialog setPositiveButton(String positiveName) {
        this.mPositiveName = positiveName;
        return this;
    }

    /**
     * 设置取消按钮的名称
     *
     * @param negativename
     * @return MultipleDialog
     */
    public MultipleDialog setNegativeButton(String negativename) {
        this.mNegativename = negativename;
        return this;
    }

    public MultipleDialog setTipsText(String tipsText) {
        // Non-empty text makes configView fill in the tips row and show it.
        this.tipsText = tipsText;
        return this;
    }
}
