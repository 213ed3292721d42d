/*
 * Shows a bottom popup listing departments for single selection. bindData supplies the list and
 * the preselected map before showing. configList builds a new adapter from them at onCreate and
 * again at each onShow. Tapping an item records it in selectDepMap_temp, and the left and right
 * button listeners in DepListPop$1 and DepListPop$2 report cancel or confirm through
 * mOnPopupListener.
 */
package com.sellevik.p2pswidget.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.callback.OnPopupListener;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.adapter.DepListPopAdapter;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DepListPop extends BottomPopupView {
    private Context mContext;
    private P2PSRecyclerView mPrcl_widget_dep_list;
    private P2PSTextView mPtv_popup_cancel, mPtv_popup_right;
    private TextView mTv_popup_title;
    private ArrayList<Map<String, Object>> depList = new ArrayList<>();
    private Map<String, Object> selectDepMap = new LinkedHashMap<>();
    /**
     * Package-private so the confirm listener can read it. It is not reset when the popup is shown
     * again, so a previous choice carries over until another item is tapped.
     */
    Map<String, Object> selectDepMap_temp = new LinkedTreeMap<>();
    /**
     * Package-private for the two button listeners; when it is null, their clicks report nothing.
     */
    OnPopupListener mOnPopupListener;

    public DepListPop(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        findView();
        initEvent();
        configList();
    }


    private void findView() {
        mPtv_popup_cancel = findViewById(R.id.ptv_popup_left);
        mTv_popup_title = findViewById(R.id.tv_popup_title);
        mPtv_popup_right = findViewById(R.id.ptv_popup_right);
        mPrcl_widget_dep_list = findViewById(R.id.prcl_widget_dep_list);
    }


    // Click handlers are throttled through RepeatClickAspect
    private void initEvent() {
        mPtv_popup_cancel.setOnClickListener(new DepListPop$1(this));
        mPtv_popup_right.setOnClickListener(new DepListPop$2(this));
    }

    public DepListPop setOnPopupDismissListener(OnPopupListener listener) {
        this.mOnPopupListener = listener;
        return DepListPop.this;
    }

    /**
     * Stores the caller's list and map by reference. They reach the adapter at the next
     * configList, so binding between showings takes effect at the next onShow.
     */
    public DepListPop bindData(ArrayList<Map<String, Object>> mDepData, Map<String, Object> mSelectData) {
        this.depList = mDepData;
        this.selectDepMap = mSelectData;
        return DepListPop.this;
    }

    private void configList() {
        mTv_popup_title.setText("选择指导部门");
        DepListPopAdapter mAdapter = new DepListPopAdapter(mContext);
        mAdapter.bindData(depList, selectDepMap);
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object adapterData) {
                // Only records the tap; nothing is reported until the confirm button is clicked.
                selectDepMap_temp = (Map<String, Object>) adapterData;
            }
        });
        mPrcl_widget_dep_list.setAdapter(mAdapter);
    }

    @Override
    protected void onShow() {
        super.onShow();
        configList();
    }

    // Declared here so that the click listeners of this package can call it.
    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.widget_dep_list_pop;
    }
}
