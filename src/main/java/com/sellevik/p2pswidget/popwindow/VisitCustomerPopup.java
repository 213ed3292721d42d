/*
 * Bottom sheet that lists the selected visit customers, shows their count, and lets the user
 * remove single entries or clear them all. bindData hands in the caller's selection list, which is
 * used directly, so removals here change that same list; each removed entry is also collected in
 * mDelClientPageBeans. onShow empties the removed list, and doAfterShow rebinds the adapter and
 * refreshes the count. Clear-all and both confirm controls close through dismiss, which reports
 * the remaining and removed lists to the dismiss listener.
 */
package com.sellevik.p2pswidget.popwindow;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sellevik.p2psbase.click.ClickFilter;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnPopupDismissListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.EmptyCompModel;
import com.sellevik.p2pswidget.popwindow.adapter.VisitCustomerPopupAdapter;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Description: 拜访客户
 */
public class VisitCustomerPopup extends BottomPopupView {

    private LinearLayout ll_clear_all;
    private TextView mTvSelectNum;
    private P2PSTextView mPtvSelectBtn;
    private P2PSRecyclerView mPrclVisitCustomer;
    private VisitCustomerPopupAdapter mCustomerPopupAdapter;
    private View mEmptyView;
    private Context mContext;

    public VisitCustomerPopup(@NonNull Context context) {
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

    /**
     * 获取控件
     */
    private void findView() {
        mPrclVisitCustomer = (P2PSRecyclerView) findViewById(R.id.prcl_widget_visit_customer);
        mEmptyView = findViewById(R.id.empty_view);

        ll_clear_all = (LinearLayout) findViewById(R.id.ll_clear_all);
        mTvSelectNum = (TextView) findViewById(R.id.tv_select);
        mPtvSelectBtn = (P2PSTextView) findViewById(R.id.ptv_widget_visit_customer_ok);
    }

    /**
     * 选中的拜访客户
     */
    ArrayList<Map<String, Object>> mClientPageBeans = new ArrayList<>();

    /**
     * 填充控件的列表的数据 --- 从选中的拜访客户集合里获取的数据
     */
    private void configList() {
        // Runs from onCreate with whatever list bindData set earlier; adapter binding, the empty
        // view and the count are only set up when the recycler view was found.
        mCustomerPopupAdapter = new VisitCustomerPopupAdapter(getContext());
        if (mPrclVisitCustomer != null) {
            mPrclVisitCustomer.setAdapter(mCustomerPopupAdapter);

            mCustomerPopupAdapter.bindData(mClientPageBeans);

            mPrclVisitCustomer.setEmptyView(mEmptyView, new EmptyCompModel(R.drawable.img_default_no_data, R.string.no_data, R.string.empty));

            showSelectBadgeNum();
        }

    }

    /** 被移除的拜访客户*/
    ArrayList<Map<String, Object>> mDelClientPageBeans = new ArrayList<>();
    private String from = "";
    /**
     * 初始化事件  -- 拜访客户:清空、确定、条目删除
     */
    private void initEvent() {

        ll_clear_all.setOnClickListener(new View.OnClickListener() {
            @ClickFilter
            @Override
            public void onClick(View view) {
                // Copies every selected customer into the removed list before clearing, so the
                // dismiss callback still receives what was dropped.
                mDelClientPageBeans.addAll(mClientPageBeans);
                mClientPageBeans.clear();
                dismiss();
            }
        });

        mCustomerPopupAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, @NonNull Bundle bundle) {
                // Skips the removal for a position beyond the list, but the count and list are
                // refreshed either way.
                if (mClientPageBeans.size() > position) {
                    Map<String, Object> clientBean = mClientPageBeans.get(position);
                    mDelClientPageBeans.add(clientBean);

                    // Map equality compares contents, so this removes the first entry whose
                    // contents match the tapped one.
                    mClientPageBeans.remove(clientBean);
                }
                showSelectBadgeNum();
                mCustomerPopupAdapter.bindData(mClientPageBeans);
            }
        });


        mPtvSelectBtn.setOnClickListener(new View.OnClickListener() {
            @ClickFilter
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.ll_confirm).setOnClickListener(new View.OnClickListener() {
            @ClickFilter
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        // Rebinds with the origin string from bindData each time showing finishes, so a reused
        // instance shows the current list and count.
        mCustomerPopupAdapter.bindData(mClientPageBeans, from);
        showSelectBadgeNum();
    }


    @Override
    public void dismiss() {
        // Calls super first, then passes the remaining selection and the removed entries to the
        // listener; the third argument is null.
        super.dismiss();
        Log.d("p2ps", "onDismiss  mClientPageBeans.size=" + mDelClientPageBeans.size());
        if (mOnPopupDismissListener != null) {
            mOnPopupDismissListener.onPopupDismiss(mClientPageBeans, mDelClientPageBeans, null);
        }

    }

    OnPopupDismissListener2 mOnPopupDismissListener;
    public void setOnPopupDismissListener(OnPopupDismissListener2 onPopupDismissListener) {
        this.mOnPopupDismissListener = onPopupDismissListener;

    }


    /**
     * Stores the caller's list by reference; call before showing, since configList and doAfterShow
     * read mClientPageBeans.
     */
    public void bindData(ArrayList<Map<String, Object>> clientPageBeans, String from) {
        this.mClientPageBeans = clientPageBeans;
        this.from = from;
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Resets the removed list at the start of each showing, so a dismiss reports only removals
        // made during that showing.
        mDelClientPageBeans.clear();
    }

    /**
     * 显示已选拜访客户的数量
     */
    private void showSelectBadgeNum() {
        int currentTaskSelectNum = mClientPageBeans.size();
        // The count goes into the format resource as a string, e.g. 3 selected customers become
        // the argument "3".
        mTvSelectNum.setText(ResUtils.formatString(R.string.selected_home_num_format, currentTaskSelectNum + ""));
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.widget_popup_visit_customer;
    }

    @Override
    protected int getMaxHeight() {
        // Same 85% cap as the window height allows, truncated to int.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }

}
