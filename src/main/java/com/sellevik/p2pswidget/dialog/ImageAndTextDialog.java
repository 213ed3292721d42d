/*
 * Dialog that shows SelectorModel items with image and text, an optional title bar with a close
 * icon, and a bottom tip line. The setters only store values, and configView reads them once
 * during onCreate, so they must be called before the first show. Item taps go to the
 * OnDialogItemListener with true and the item's Bundle. The close icon uses
 * ImageAndTextDialogCloseListener, which dismisses the dialog.
 */
package com.sellevik.p2pswidget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.adapter.P2PSGridLayoutManager;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.dialog.adapter.ImageAndTextDialogAdapter;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;

/**图文混排列表弹窗*/
public class ImageAndTextDialog  extends AppCompatDialog{

    private OnDialogItemListener mDialogItemListener;
    private RecyclerView mRclDialogImgTxt;
    private ArrayList<SelectorModel> mSelectorModels;
    private Context mContext;
    private FrameLayout fl_title;
    private TextView tv_title;
    private ImageView iv_close;
    String title = "";
    /**
     * When false, which is the default, the whole title bar, close icon included, is hidden.
     */
    boolean is_show_title = false;
    private TextView tv_tips;
    /**
     * The default tip is shown unless it is replaced with an empty value, which hides the tip
     * line.
     */
    private String bottom_tips = "任务提交前请勿清空手机缓存";

    public ImageAndTextDialog(Context context) {
        super(context);
        mContext = context;
    }

    public ImageAndTextDialog(Context context, int theme) {
        super(context, R.style.dialog);
        mContext = context;
    }

    /**
     * This is the only constructor that sets the model list and the listener; configView calls
     * size() on the list, so the list must be set before onCreate.
     */
    public ImageAndTextDialog(Context context, int theme, ArrayList<SelectorModel> mSelectorModels, OnDialogItemListener mDialogItemListener) {
        super(context, theme);
        mContext = context;
        this.mSelectorModels = mSelectorModels;
        this.mDialogItemListener=mDialogItemListener;
    }

    protected ImageAndTextDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_dialog_image_text);
        initView();
        configView();
    }

    private void initView() {
        mRclDialogImgTxt = findViewById(R.id.rcl_widget_dialog_img_txt);
        fl_title = findViewById(R.id.fl_title);
        tv_title = findViewById(R.id.tv_title);
        iv_close = findViewById(R.id.iv_close);
        tv_tips = findViewById(R.id.tv_tips);
    }

    /**
     * This String overload only stores text for tv_title and returns this for chaining; it does
     * not call Dialog.setTitle.
     */
    public ImageAndTextDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ImageAndTextDialog setIs_show_title(boolean is_show_title) {
        this.is_show_title = is_show_title;
        return this;
    }

    public ImageAndTextDialog setBottom_tips(String bottom_tips) {
        this.bottom_tips = bottom_tips;
        return this;
    }

    private void configView() {

        if (is_show_title) {
            fl_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
            // The close listener is attached only when the title bar is visible.
            iv_close.setOnClickListener(new ImageAndTextDialogCloseListener(this));
        } else fl_title.setVisibility(View.GONE);

        if (StringUtil.isEmpty(bottom_tips)) tv_tips.setVisibility(View.GONE);
        else {
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(bottom_tips);
        }
        // The layout manager is given the item count, for example 4 for four models.
        mRclDialogImgTxt.setLayoutManager(new P2PSGridLayoutManager(mContext, mSelectorModels.size()));
        ImageAndTextDialogAdapter imageAndTextDialogAdapter = new ImageAndTextDialogAdapter(mContext);
        mRclDialogImgTxt.setAdapter(imageAndTextDialogAdapter);
        // The adapter is attached first and fed afterwards, so the list draws once the data is
        // bound.
        imageAndTextDialogAdapter.bindData(mSelectorModels);
        imageAndTextDialogAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Bundle obj) {
                // With no listener, taps are ignored. The dialog does not dismiss itself on a tap
                // either way.
                if (mDialogItemListener != null)mDialogItemListener.onClick(ImageAndTextDialog.this, true,obj);
            }
        });
    }
}
