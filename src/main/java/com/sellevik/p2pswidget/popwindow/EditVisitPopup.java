/*
 * Bottom sheet that shows a caller-supplied list of client maps and lets the user remove entries
 * one at a time or clear them all. The caller hands in the list with bindData, and optionally
 * calls visitType, before the popup is created. onCreate wires the views, adapter and click
 * handlers, and doAfterShow rebinds the adapter and refreshes the count. Removals act directly on
 * that same list. Each dismiss, whichever button triggered it, passes the list in its current
 * state to the registered OnPopupDismissListener.
 */
package com.sellevik.p2pswidget.popwindow;

import android.view.View.OnClickListener;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnPopupDismissListener;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.EmptyCompModel;
import com.sellevik.p2pswidget.popwindow.adapter.VisitEditPopupAdapter;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 客户多选
 */
public class EditVisitPopup extends BottomPopupView {

    private LinearLayout ll_clear_all;
    private P2PSTextView mPtvSelectBtn;
    private P2PSRecyclerView mPrclVisitCustomer;
    private VisitEditPopupAdapter mCustomerPopupAdapter;
    private View mEmptyView;

    /**
     * After bindData this holds the caller's own list reference, so the remove and clear calls
     * below change the caller's list too.
     */
    ArrayList<Map<String, Object>> mClientPageBeans = new ArrayList<>();

    private Context mContext;
    private OnPopupDismissListener mOnPopupDismissListener;

    // 为 "1" 时列表显示协访图标
    String visit_type = "1";

    public EditVisitPopup(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findView();
        configList();
        initEvent();
    }

    private TextView mTvSelectNum;

    private void findView() {
        mPrclVisitCustomer = findViewById(R.id.prcl_widget_visit_customer);
        mEmptyView = findViewById(R.id.empty_view);
        ll_clear_all = findViewById(R.id.ll_clear_all);
        mTvSelectNum = findViewById(R.id.tv_select);
        mPtvSelectBtn = findViewById(R.id.ptv_widget_visit_customer_ok);
    }

    private void configList() {
        mCustomerPopupAdapter = new VisitEditPopupAdapter(getContext()); //设置适配器
        if (mPrclVisitCustomer != null) {
            mPrclVisitCustomer.setAdapter(mCustomerPopupAdapter);
            // visit_type is read only here, during onCreate, so visitType has to be called before
            // the popup is first created for the assist-icon setting to reach the adapter.
            mCustomerPopupAdapter.setShowAssistIcon("1".equals(visit_type));
            mCustomerPopupAdapter.bindData(mClientPageBeans);
            mPrclVisitCustomer.setEmptyView(mEmptyView, new EmptyCompModel(R.drawable.img_default_no_data, R.string.no_data, R.string.empty));
            showSelectBadgeNum();
        }
    }

    private void initEvent() {

        ll_clear_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is emptied before dismiss, so the dismiss listener receives an empty
                // list.
                mClientPageBeans.clear();
                dismiss();
            }
        });

        // 点击列表中Item
        mCustomerPopupAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // A position at or past the end is ignored, but the count and adapter are still
                // refreshed from the list as it stands. For example, with 3 entries a click at
                // position 1 leaves 2, and the badge is formatted with "2".
                if (mClientPageBeans.size() > position) {
                    mClientPageBeans.remove(position);
                }
                showSelectBadgeNum();
                mCustomerPopupAdapter.bindData(mClientPageBeans);
            }
        });

        // 弹框消除按钮
        mPtvSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //弹窗确定按钮
        findViewById(R.id.ll_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        // Rebinding here picks up a list passed to bindData after onCreate, because configList
        // bound only the list present at creation.
        mCustomerPopupAdapter.bindData(mClientPageBeans);
        showSelectBadgeNum();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Log.d("p2ps", "onDismiss  mClientPageBeans.size=" + mClientPageBeans.size());
        // This runs after super.dismiss(), so the listener sees every removal made while the popup
        // was open.
        if (mOnPopupDismissListener != null) {
            mOnPopupDismissListener.onPopupDismiss(mClientPageBeans);
        }
    }

    public void setOnPopupDismissListener(OnPopupDismissListener onPopupDismissListener) {
        this.mOnPopupDismissListener = onPopupDismissListener;
    }

    public void bindData(ArrayList<Map<String, Object>> clientPageBeans) {
        // The reference is stored without copying; the adapter picks it up at the next onCreate or
        // doAfterShow.
        mClientPageBeans = clientPageBeans;
    }

    public void visitType(String type) {
        visit_type = type;
    }

    private void showSelectBadgeNum() {
        int size = mClientPageBeans.size();
        // The count is passed into the format resource as a string; for 4 entries the argument is
        // "4".
        mTvSelectNum.setText(ResUtils.formatString(R.string.selected_home_num_format, "" + size));
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at 85% of the window height, e.g. 1700 px for a 2000 px window.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.widget_popup_visit_customer;
    }

}
