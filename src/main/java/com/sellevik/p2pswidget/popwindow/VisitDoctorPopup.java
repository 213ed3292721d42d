/*
 * Shows a bottom popup with a nested list of clients and their doctor entries, and reports the
 * selection map back when the popup closes. bindData stores the caller's map and extracts its
 * "data" list. onCreate finds the views, attaches the adapter and wires the clear-all, select and
 * confirm listeners, and doAfterShow rebinds the list on each show. showSelectBadgeNum prunes
 * unselected doctor entries and displays the remaining count, and every close passes through
 * dismiss.
 */
package com.sellevik.p2pswidget.popwindow;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnPopupDismissListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.EmptyCompModel;
import com.sellevik.p2pswidget.popwindow.adapter.VisitDoctorPopupAdapter;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VisitDoctorPopup extends BottomPopupView {
    
    
    
    private OnPopupDismissListener2 mOnPopupDismissListener;
    
    
    private Context mContext;
    //P2P组件
    private View mEmptyView;
    private LinearLayout ll_clear_all;
    private P2PSRecyclerView mPrclVisitCustomer;
    private VisitDoctorPopupAdapter mVisitDoctorPopupAdapter;
    private TextView mTvSelectNum;
    private P2PSTextView mPtvSelectBtn;
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    /**
     * Package-visible so ClearAllClickListener can clear it. bindData replaces the reference
     * without copying the map.
     */
    HashMap<String,Object> mSelectDoctorMap = new HashMap<>();
    
    

    public VisitDoctorPopup(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // The order matters: configList and initEvent use the views found here, and initEvent
        // needs the adapter that configList creates.
        findView();
        configList();
        initEvent();
        
    }
    
    
    private void findView() {
        mPrclVisitCustomer = (P2PSRecyclerView) findViewById(R.id.prcl_widget_visit_customer);
        mEmptyView = findViewById(R.id.empty_view);
        ll_clear_all = findViewById(R.id.ll_clear_all);
        mTvSelectNum = findViewById(R.id.tv_select);
        mPtvSelectBtn = findViewById(R.id.ptv_widget_visit_customer_ok);
       
    }
    

    private void configList() {
        mVisitDoctorPopupAdapter = new VisitDoctorPopupAdapter(getContext());
        // Without the recycler view nothing is bound, and the count text stays unset until
        // doAfterShow.
        if (mPrclVisitCustomer != null) {
            mPrclVisitCustomer.setAdapter(mVisitDoctorPopupAdapter);
            mVisitDoctorPopupAdapter.bindData(dataList);
            mPrclVisitCustomer.setEmptyView(mEmptyView, new EmptyCompModel(R.drawable.img_default_no_data, R.string.no_data, R.string.empty));
            showSelectBadgeNum();
        }
    }
    
    private void initEvent(){
        ll_clear_all.setOnClickListener(new ClearAllClickListener(this));
        
        mVisitDoctorPopupAdapter.setOnItemClickListener(new OnItemClickListener() {
            
            @Override
            public void onItemClick( View view, int position, @NonNull Bundle data) {
                // Recomputes the count after each item click, which also removes entries whose
                // is_select is no longer 1.
                showSelectBadgeNum();
            }
        });
        
        
        mPtvSelectBtn.setOnClickListener(new SelectButtonClickListener(this));
        
        
        findViewById(R.id.ll_confirm).setOnClickListener(new ConfirmClickListener(this));
        
    }
    
    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        
        // Rebinding on every show picks up a list set by bindData after onCreate has already run.
        mVisitDoctorPopupAdapter.bindData(dataList);
        showSelectBadgeNum();
        
    }
    
    
    @Override
    public void dismiss() {
        // The listener gets the selection map, with the other two arguments null. Each of the
        // three click listeners ends here, including clear-all after it has emptied the map.
        super.dismiss();
        if(mOnPopupDismissListener!=null) {
            //通知弹窗关闭，传回选中的数据
            mOnPopupDismissListener.onPopupDismiss(mSelectDoctorMap , null , null);
        }
    }
    
    
    
    
    /**
     * 设置弹窗消失的监听器
     */
    public void setOnPopupDismissListener(OnPopupDismissListener2 viewListener) {
        mOnPopupDismissListener = viewListener;
    }
    
    
    
    /**
    * @Description 功能描述: 绑定数据
    */
    public void bindData(HashMap<String, Object> selectDoctorMap) {
        mSelectDoctorMap = selectDoctorMap ;
        dataList = JsonUtils.getArray(mSelectDoctorMap, "data");
    }
    
    
    @Override
    protected void onShow() {
        super.onShow();
        
        
        
    }
    
    //显示选中人员数量，并移除未选中的人员
    private void showSelectBadgeNum() {
        int num = 0;
        // Walks data, then clientList, then doctor_info, whose values are user lists. Only clients
        // whose doctor_info is a Map are counted.
        for (int i = 0; i < dataList.size(); i++) {
            ArrayList<Map<String, Object>> client_list = JsonUtils.getArray(dataList.get(i), "clientList");

            for (int j = 0; j < client_list.size(); j++) {
                Map<String, Object> client = client_list.get(j);
                //判断是否有医生信息

                if (client.get("doctor_info") instanceof Map) {
                    Map<String, Object> doctor_info = JsonUtils.getMap(client, "doctor_info");

                    for (String item : doctor_info.keySet()) {
                        ArrayList<Map<String, Object>> user_list = JsonUtils.getArray(doctor_info, item);

                        for (int item2_index = 0; item2_index < user_list.size(); item2_index++) {
                            Map<String, Object> item2 = user_list.get(item2_index);
                            // The concatenation turns a missing flag into "null", so entries
                            // without is_select equal to "1" are removed as well.
                            String is_select = "" + item2.get("is_select");
                            if (!"1".equals(is_select)) {
                                // Removing an entry shifts later entries down, so the index steps
                                // back to revisit this slot. Example with flags 1, 0, 1: index 0
                                // is kept (num 1), index 1 is removed, and the loop returns to
                                // index 1, which now holds the old third entry; that entry is kept
                                // (num 2).
                                user_list.remove(item2_index);
                                item2_index--;
                                continue;
                            }

                            num++;
                        }

                    }
                }
                
               

            }
        }  
        
        // For the example above, this shows 已选2人.
        mTvSelectNum.setText("已选" + num + "人");
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.widget_popup_visit_customer;
    }


    @Override
    protected int getMaxHeight() {
        // Caps the height at 85% of the window, for example 1700 px for a 2000 px window. The int
        // cast drops any fraction.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }


}
