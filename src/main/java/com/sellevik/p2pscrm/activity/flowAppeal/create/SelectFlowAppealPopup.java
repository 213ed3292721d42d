/*
 * Bottom popup that lists map entries and lets the user remove them. Tapping a row moves it to the
 * removed list, and clear-all moves every entry there. The caller passes the list in through
 * bindData before showing. onShow resets the removed list. doAfterShow rebinds the adapter and
 * refreshes the count label. dismiss passes both lists to the registered listener.
 */
package com.sellevik.p2pscrm.activity.flowAppeal.create;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sellevik.p2pscrm.activity.flowAppeal.create.adapter.SelectFlowAppealAdapter;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.callback.OnPopupDismissListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.EmptyCompModel;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.Map;

public class SelectFlowAppealPopup extends BottomPopupView {

    private SelectFlowAppealAdapter mCustomerPopupAdapter;
    private View mEmptyView;
    private P2PSTextView mPtvSelectBtn;
    private OnPopupDismissListener2 mOnPopupDismissListener;
    /**
     * Held by reference: bindData replaces it with the caller's list, which this popup then
     * mutates.
     */
    ArrayList<Map<String, Object>> mClientPageBeans = new ArrayList<>();
    /**
     * Collects entries removed during the current showing; it is emptied in onShow.
     */
    ArrayList<Map<String, Object>> mDelClientPageBeans = new ArrayList<>();
    private P2PSRecyclerView mPrclVisitCustomer;
    private LinearLayout ll_clear_all;
    private TextView mTvSelectNum;
    private Context mContext;

    public SelectFlowAppealPopup(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate() {
        // findView must run first because configList and initEvent use its views; configList must
        // precede initEvent, which registers on the adapter it creates.
        super.onCreate();
        findView();
        configList();
        initEvent();
    }

    private void findView() {
        mPrclVisitCustomer = (P2PSRecyclerView) findViewById(R.id.prcl_widget_visit_customer);
        mEmptyView = findViewById(R.id.empty_view);
        ll_clear_all=findViewById(R.id.ll_clear_all);
        mTvSelectNum = findViewById(R.id.tv_select);
        mPtvSelectBtn=findViewById(R.id.ptv_widget_visit_customer_ok);
    }
    private void configList() {
        mCustomerPopupAdapter = new SelectFlowAppealAdapter(getContext());
        // Without the recycler the adapter exists but is never attached, and the count label is
        // not set here.
        if (mPrclVisitCustomer != null) {
            mPrclVisitCustomer.setAdapter(mCustomerPopupAdapter);

            mCustomerPopupAdapter.bindData(mClientPageBeans);
            mPrclVisitCustomer.setEmptyView(mEmptyView, new EmptyCompModel(R.drawable.img_default_no_data, R.string.no_data, R.string.empty));
            showSelectBadgeNum();
        }
    }
    private void initEvent() {
        //清空所有
        ll_clear_all.setOnClickListener(new SelectFlowAppealPopup$1(this));
        mCustomerPopupAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                // A stale position is ignored. For example, with 3 entries a tap at position 3
                // removes nothing, but the label and adapter are still refreshed.
                if (mClientPageBeans.size() > position) {
                    Map<String, Object> pageBean = mClientPageBeans.get(position);
                    mDelClientPageBeans.add(pageBean);
                    // remove(Object) drops the first entry equal to pageBean, which can be an
                    // earlier equal map rather than the one at position.
                    mClientPageBeans.remove(pageBean);
                }
                showSelectBadgeNum();
                mCustomerPopupAdapter.bindData(mClientPageBeans);
            }
        });

        mPtvSelectBtn.setOnClickListener(new SelectFlowAppealPopup$3(this));

        findViewById(R.id.ll_confirm).setOnClickListener(new SelectFlowAppealPopup$4(this));
    }

    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        // configList bound the list that existed at creation; rebinding here shows any list set by
        // bindData since then.
        mCustomerPopupAdapter.bindData(mClientPageBeans);
        showSelectBadgeNum();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Log.d("p2ps", "onDismiss  mClientPageBeans.size=" + mDelClientPageBeans.size());
        // The listener receives the popup's own list objects, not copies.
        if (mOnPopupDismissListener != null)
            mOnPopupDismissListener.onPopupDismiss(mClientPageBeans,mDelClientPageBeans,null);
    }

    public void setOnPopupDismissListener(OnPopupDismissListener2 onPopupDismissListener) {
        mOnPopupDismissListener = onPopupDismissListener;
    }

    /**
     * Call this before showing; the list is stored without copying.
     */
    public void bindData(ArrayList<Map<String, Object>> clientPageBeans) {
        mClientPageBeans = clientPageBeans;
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Only removals from this showing reach the dismiss listener.
        mDelClientPageBeans.clear();
    }

    private void showSelectBadgeNum() {
        int size = mClientPageBeans.size();
        // For a list of 3 entries, the label shows 3 between the fixed text pieces.
        mTvSelectNum.setText("已选" + size + "条流向");
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.widget_popup_visit_customer;
    }

    @Override
    protected int getMaxHeight() {
        // The height is capped at 85% of the window; for a 2000 px window that is 1700, and the
        // cast truncates any fraction.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }
}
