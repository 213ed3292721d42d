/*
 * One tab of the visit-date picker. Each instance shows the clients for a single visit_date and
 * tracks which of them are selected. The constructor takes the shared dateVisitMap of date to
 * selected client ids and rebuilds mSelectClientPageBeans from it. configList hands the adapter
 * the same id list and selected-row list, and the adapter and click listener then update those
 * shared lists. After each change the ids are written back under visit_date, and
 * SELECT_VISIT_DATE_TAB is posted with the selected count and this tab's index.
 */
package com.sellevik.p2pscrm.fragment.create;

import android.view.View;

import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.adapter.VisitCustomerAdapter;
import com.sellevik.p2pscrm.activity.visit.create.VisitDateActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VisitDateFragment extends BaseFragment {
    private P2PSRecyclerView mPrcl_list;
    private View mEmptyView;
    private VisitCustomerAdapter mAdapter;
    private int fragmentIndex; //当前第几个fragment
    private VisitDateActivity mVisitDateActivity;
    private String visit_date;
    private ArrayList<Map<String, Object>> mClientPageBeans = new ArrayList<>();

    public VisitDateFragment() {
    }

    public VisitDateFragment(ArrayList<Map<String, Object>> clientPageBeans, int pager, String visit_date,
                             Map<String, Object> dateVisitMap) {
        this.fragmentIndex = pager;
        this.visit_date = visit_date;
        this.mClientPageBeans = clientPageBeans;
        this.selectMap = dateVisitMap;
        // Field initializers run before this body, so the list already exists and the clear acts
        // on a fresh list.
        mSelectClientPageBeans.clear();
        if (dateVisitMap.containsKey(visit_date)) {
            // Values in dateVisitMap are expected to be ArrayList<String>; another type fails at
            // the contains call below.
            ArrayList<String> cIds = (ArrayList<String>) dateVisitMap.get(visit_date);//列表中选中的客户ids

            for (int i = 0; i < mClientPageBeans.size(); i++) {
                Map map = mClientPageBeans.get(i);
                // Prefixing "" makes ids comparable as strings, so a numeric 1001 matches "1001",
                // and a missing id becomes "null".
                String client_id = "" + map.get("client_id");
                if (cIds.contains(client_id))
                    mSelectClientPageBeans.add(map);
            }
        }
    }

    @Override
    public void refreshFragment() {
    }

    @Override
    public void refreshFragment(Map<String, Object> requestParams) {

    }

    @Override
    public void prepareFragment() {
        // The cast requires the host activity to be VisitDateActivity.
        mVisitDateActivity = (VisitDateActivity) getActivity();
        findView();
        configList();

    }

    private void findView() {
        mPrcl_list = f(mView, R.id.prcl_list);
        mEmptyView = f(mView, R.id.empty_view);
    }

    ArrayList<String> mSelectClientId = new ArrayList<>();   //选中的客户id
    ArrayList<Map<String, Object>> mSelectClientPageBeans = new ArrayList<>();
    Map<String, Object> selectMap = new HashMap<>();

    private void configList() {
        mAdapter = new VisitCustomerAdapter(mVisitDateActivity);
        // The stored list itself is reused, so when the adapter edits it, the entry in selectMap
        // changes with it.
        if (selectMap.containsKey(visit_date))
            mSelectClientId = (ArrayList<String>) selectMap.get(visit_date);

        // The listener is registered before bindData so the adapter has it before any row is
        // shown.
        configEvent();
        mAdapter.bindData(mClientPageBeans, mSelectClientId, "", 0);
        // The adapter gets the same list object, so rows it selects or deselects appear in
        // getClientPageBeans.
        mAdapter.mSelectClientPageBeans = mSelectClientPageBeans;
        mPrcl_list.setAdapter(mAdapter);
        mPrcl_list.setEmptyView(mEmptyView, getEmptyViewModel());
    }

    private void configEvent() {
        mAdapter.setOnItemClickListener2(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // The adapter removes a deselected client's id from mSelectClientId, which it
                // shares; the selected ones are added here. Nothing is stored when the selection is
                // empty.
                for (int i = 0; i < mSelectClientPageBeans.size(); i++) {
                    Map map = mSelectClientPageBeans.get(i);
                    String client_id = "" + map.get("client_id");
                    if (!mSelectClientId.contains(client_id))
                        mSelectClientId.add(client_id);
                    selectMap.put(visit_date, mSelectClientId);
                }
                // The event carries the selected count and fragmentIndex so the activity can
                // update this tab.
                EventBusUtil.sendEvent(new Event<>(EC.CRM.SELECT_VISIT_DATE_TAB, mSelectClientPageBeans.size(), fragmentIndex));
            }
        });
    }

    @Override
    public int bindLayoutID() {
        return R.layout.recyclerview;
    }

    public ArrayList<Map<String, Object>> getClientPageBeans() {
        return mSelectClientPageBeans;
    }

    public Map<String, Object> getSelectMap() {
        return selectMap;
    }

    /**
     * Only the fragment's reference is replaced; an adapter set up in configList keeps the list it
     * was given.
     */
    public void setClientPageBeans(ArrayList<Map<String, Object>> clientPageBeans) {
        mSelectClientPageBeans = clientPageBeans;
    }
}
