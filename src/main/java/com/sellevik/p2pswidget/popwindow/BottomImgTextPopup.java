/*
 * Builds a bottom sheet with an optional title row, a list of map-backed items and an optional
 * cancel row. Callers get an instance from getInstance and chain the setters, which only store
 * values in fields. onCreate then reads those fields once, running findView and then configVal.
 * Values set after creation are therefore not applied to the views. Tapping an item forwards the
 * view, position and data to the item listener and dismisses the sheet.
 */
package com.sellevik.p2pswidget.popwindow;

import android.view.View.OnClickListener;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.callback.OnPopupListener;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.adapter.BottomImgTextPopupAdapter;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.luck.picture.lib.tools.ScreenUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.Map;

public class BottomImgTextPopup extends BottomPopupView {

    //list数据
    private LinearLayout mLl_list;
    private P2PSRecyclerView mPrcl_widget_imgtext_pop;
    private BottomImgTextPopupAdapter mAdapter;

    /**
     * 不可直接new
     * */
    public static BottomImgTextPopup getInstance(Context mContext) {
        // The cast relies on asCustom returning the same popup it was given, now set up by the
        // XPopup builder.
        BottomImgTextPopup popup = (BottomImgTextPopup) new XPopup.Builder(mContext)
                .asCustom(new BottomImgTextPopup(mContext));
        return popup;
    }

    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    /**
     * 1 is the default and selects a 4-column grid with 15dp margins; any other value skips that
     * setup and is only passed to the adapter.
     */
    private int listType = 1;
    private boolean isShowCancelBtn = false;
    private String title;
    /**
     * Holds a colour resource id, not a colour value; configVal resolves it through
     * ResUtils.getColor.
     */
    int titleColor = R.color.base_text_black_color;
    private String selectName = "";
    private OnPopupListener mOnPopupListener;
    private OnItemClickListener2 mOnDialogItemListener2;

    private Context mContext;

    public BottomImgTextPopup(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // findView must run before configVal, which dereferences every view it looks up.
        findView();
        initEvent();
        configVal();
    }


    private LinearLayout mLl_pop_title;
    private TextView mTv_pop_title;
    private LinearLayout mLl_pop_cancel;
    private TextView mTv_pop_cancel;

    private void findView() {
        mPrcl_widget_imgtext_pop = findViewById(R.id.prcl_widget_imgtext_pop);
        mTv_pop_title = findViewById(R.id.tv_pop_title);
        mLl_pop_title = findViewById(R.id.ll_pop_title);
        mLl_pop_cancel = findViewById(R.id.ll_pop_cancel);
        mTv_pop_cancel = findViewById(R.id.tv_pop_cancel);

        //list数据
        mLl_list = findViewById(R.id.ll_pop_list);
    }

    private void configVal() {

        mAdapter = new BottomImgTextPopupAdapter(mContext);

        // 网格
        if (listType == 1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 15dp is converted to pixels for the current screen density and applied to all four
            // sides of the list container.
            int mar = ScreenUtils.dip2px(mContext, 15);
            params.setMargins(mar, mar, mar, mar);
            mLl_list.setLayoutParams(params);
            // With 4 columns, for example, 6 items fill one full row of 4 and a second row of 2.
            mPrcl_widget_imgtext_pop.setLayoutManager(new GridLayoutManager(mContext, 4));
        }
        mPrcl_widget_imgtext_pop.setAdapter(mAdapter);
        mAdapter.setListType(listType);
        // selectName defaults to an empty string and is handed to the adapter before the data is
        // bound.
        mAdapter.setSelectName(selectName);
        mAdapter.bindData(dataList);
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // With no listener set, a tap does nothing and the sheet stays open; dismiss runs
                // only after the listener has been called.
                if (mOnDialogItemListener2 != null) {
                    mOnDialogItemListener2.onItemClick(view, position, data);
                    dismiss();
                }
            }
        });

        //cancel按钮
        mTv_pop_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A null or empty title hides the whole title row; otherwise the text and its resolved
        // colour are applied.
        if (StringUtil.isNotEmpty(title)) {
            mLl_pop_title.setVisibility(VISIBLE);
            mTv_pop_title.setText(title);
            mTv_pop_title.setTextColor(ResUtils.getColor(titleColor));
        } else {
            mLl_pop_title.setVisibility(GONE);
        }


        // The cancel row starts hidden because isShowCancelBtn defaults to false; its click
        // handler is attached either way.
        if (isShowCancelBtn) {
            mLl_pop_cancel.setVisibility(VISIBLE);
        } else {
            mLl_pop_cancel.setVisibility(GONE);
        }
    }


    private void initEvent() {

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.widget_bottom_img_text_pop;
    }

    /*----------对外属性设置方法开始----------*/
    public BottomImgTextPopup bindData(@NonNull ArrayList<Map<String, Object>> dataList) {
        // Keeps the caller's list reference; its contents are only read when configVal runs during
        // onCreate.
        this.dataList = dataList;
        // Each setter returns this popup so the calls can be chained after getInstance.
        return BottomImgTextPopup.this;
    }

    public BottomImgTextPopup setOnPopupDismissListener(OnPopupListener onPopupListener) {
        mOnPopupListener = onPopupListener;
        return BottomImgTextPopup.this;
    }

    public BottomImgTextPopup setListType(int listType) {
        this.listType = listType;
        return BottomImgTextPopup.this;
    }

    public BottomImgTextPopup isShowCancelBtn(boolean isShowCancelBtn) {
        this.isShowCancelBtn = isShowCancelBtn;
        return BottomImgTextPopup.this;
    }

    public BottomImgTextPopup setTitle(String title) {
        this.title = title;
        return BottomImgTextPopup.this;
    }

    public BottomImgTextPopup setTitleColor(int titleColor) {
        // Expects a colour resource id such as R.color.base_text_black_color, the default.
        this.titleColor = titleColor;
        return BottomImgTextPopup.this;
    }

    public BottomImgTextPopup setSelectName(String selectName) {
        this.selectName = selectName;
        return BottomImgTextPopup.this;
    }

    public BottomImgTextPopup setOnPopupItemClickListener(OnItemClickListener2 onDialogItemListener2) {
        mOnDialogItemListener2 = onDialogItemListener2;
        return BottomImgTextPopup.this;
    }

}
