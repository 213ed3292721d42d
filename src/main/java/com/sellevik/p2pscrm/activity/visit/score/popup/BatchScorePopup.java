/*
 * A bottom sheet that lists the selected visit records held in a map, shows how many there are,
 * and passes the map to a listener when it closes. The caller hands in the map through bindData.
 * onCreate then finds the views, fills the adapter from the map's values and wires up the clicks.
 * An item click replaces the held map with the one the adapter passes back and refreshes the
 * count, while clear-all empties the map first. All three buttons close the sheet through dismiss,
 * which reports the current map.
 */
package com.sellevik.p2pscrm.activity.visit.score.popup;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sellevik.p2pscrm.activity.visit.score.adapter.BatchScoreAdapter;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.callback.OnPopupDismissListener;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.EmptyCompModel;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchScorePopup  extends BottomPopupView {

    private Context mContext;
    private P2PSRecyclerView mPrclVisitCustomer;
    private View mEmptyView;
    private LinearLayout ll_clear_all;
    private TextView  mTvSelectNum;
    private P2PSTextView mPtvSelectBtn;
    private BatchScoreAdapter mBatchScoreAdapter;

    /**
     * Selected visits keyed by string, with each value cast to a field map when rows are built;
     * the count label and the dismiss result are both read from this map.
     */
    Map<String, Object> selectVisit = new HashMap<>();

    private OnPopupDismissListener mOnPopupDismissListener;

    public BatchScorePopup(@NonNull Context context) {
        super(context);

        mContext = context;
    }

    /**
     * The order matters: configList needs the views found by findView, and initEvent attaches a
     * listener to the adapter that configList creates.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        findView();
        configList();
        initEvent();
    }

    private void findView() {
        mPrclVisitCustomer = (P2PSRecyclerView) findViewById(R.id.prcl_widget_visit_customer);
        mEmptyView = findViewById(R.id.empty_view);
        ll_clear_all = (LinearLayout) findViewById(R.id.ll_clear_all);

        mTvSelectNum = (TextView) findViewById(R.id.tv_select);
        mPtvSelectBtn = (P2PSTextView) findViewById(R.id.ptv_widget_visit_customer_ok);

    }

    private void configList() {

        mBatchScoreAdapter = new BatchScoreAdapter(getContext());
        // If the list view is absent, the adapter is still created but never attached or filled,
        // and the count label is left unset.
        if(mPrclVisitCustomer != null ) {
            mPrclVisitCustomer.setAdapter(mBatchScoreAdapter);

            List<Map<String,Object>> list = new ArrayList<>();
            // Only the map's values become rows and the keys are dropped, so row order follows
            // HashMap iteration; two entries give two rows.
            for(String key : selectVisit.keySet()){
                list.add((Map<String,Object>)selectVisit.get(key));
            }
            mBatchScoreAdapter.bindData(list);
            mBatchScoreAdapter.setSelectVisit(selectVisit);
            mPrclVisitCustomer.setEmptyView(mEmptyView, new EmptyCompModel(R.drawable.img_default_no_data,R.string.no_data,R.string.empty));

            // 设置角标
            showSelectBadgeNum();
        }
    }

    private void initEvent(){

        ll_clear_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing before dismiss means the listener receives an empty map.
                selectVisit.clear();
                dismiss();
            }
        });

        mBatchScoreAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {

                // The whole map is swapped for the adapter's object, so both the count and the
                // returned result follow the adapter's selection.
                selectVisit = (Map<String, Object>)object;

                // 设置角标
                showSelectBadgeNum();
            }
        });

        mPtvSelectBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        findViewById(R.id.ll_confirm).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected  void  doAfterShow(){
        super.doAfterShow();

        // Each time the sheet finishes showing, the adapter is rebound to the current map and the
        // count is refreshed, which picks up a map set through bindData after onCreate.
        mBatchScoreAdapter.bindData(selectVisit);

        // 设置角标
        showSelectBadgeNum();
    }

    @Override
    public void dismiss() {

        super.dismiss();

        // The listener is notified after super.dismiss, with whatever map is held at that moment.
        Log.d("p2ps", "onDismiss  mClientPageBeans.size="+selectVisit.size());

        // 将选择框结果返回给界面
        if(mOnPopupDismissListener != null){
            mOnPopupDismissListener.onPopupDismiss(selectVisit);
        }
    }

    public void setOnPopupDismissListener(OnPopupDismissListener listener){
        this.mOnPopupDismissListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.widget_popup_visit_customer;
    }

    @Override
    protected int getMaxHeight() {
        // Limits the sheet to 85% of the window height, so a 2000 px window gives 1700 px.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }

    public void bindData(Map<String, Object> selectVisitReport ){
        // Call this before the first show so that configList builds the rows from this map.
        this.selectVisit = selectVisitReport;
    }

    private void showSelectBadgeNum() {

        // The count is the number of map entries; for example, 3 entries puts "3" into the
        // selected-count string.
        int selectNum = selectVisit.size();
        mTvSelectNum.setText(ResUtils.formatString(R.string.selected_each_num,""+selectNum));
    }

}
