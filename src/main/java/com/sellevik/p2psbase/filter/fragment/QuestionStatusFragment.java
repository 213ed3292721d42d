/*
 * Offers a single choice of question status from four rows built in code, where the first row,
 * with an empty status code, means "全部". The current choice lives in selectMap, which is passed to
 * the adapter together with the rows. Item clicks and setClear write "status" and "status_title"
 * into screenValue and put it into allData straight away. putData seeds selectMap from the
 * caller's screenValue, so it should run before prepareFragment binds the adapter.
 */
package com.sellevik.p2psbase.filter.fragment;

import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.filter.FilterActivity;
import com.sellevik.p2psbase.filter.fragment.adapter.QuestionStatusAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 筛选 页面
 */
public class QuestionStatusFragment extends BaseFilterFragment {
    private QuestionStatusAdapter mAdapter;
    private FilterActivity mActivity;
    private ArrayList<Map<String, String>> statusList = new ArrayList<>();
    private HashMap<String, Object> allData = new HashMap<>();
    private HashMap<String, String> screenValue = new HashMap<>();
    /**
     * Holds the status code and title of the current choice. The same object is passed to the
     * adapter on every bindData call.
     */
    private Map<String, String> selectMap = new HashMap<>();

    public QuestionStatusFragment(FilterActivity activity) {
        mActivity = activity;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.recyclerview;
    }

    @Override
    public void initFragmentData(HashMap<String, Object> objectMap) {

    }

    @Override
    public void putData(HashMap<String, Object> data) {
        if (data == null) return;
        this.allData = data;
        if (allData.containsKey("screenValue")) {
            screenValue = (HashMap<String, String>) allData.get("screenValue");
            // If either key is missing, get returns null, and null is stored, since HashMap
            // accepts null values.
            selectMap.put("status", screenValue.get("status"));
            selectMap.put("status_title", screenValue.get("status_title"));
        }
    }

    @Override
    public HashMap<String, Object> getData() {
        // Returned as it is. The screenValue entry is kept up to date at click and clear time.
        return allData;
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> data) {

    }

    @Override
    public void setClear() {
        // Resets to the values of the "全部" row, whose status code is empty. The method needs
        // mAdapter, so it must not run before prepareFragment.
        selectMap.put("status","");
        selectMap.put("status_title", "全部");
        screenValue.put("status", selectMap.get("status"));
        screenValue.put("status_title", selectMap.get("status_title"));
        allData.put("screenValue", screenValue);
        mAdapter.bindData(statusList, selectMap);
    }

    @Override
    public void prepareFragment() {
        Map<String, String> map;

        // LinkedTreeMap keeps insertion order. The rows appear in the order they are added here.
        map = new LinkedTreeMap<>();
        map.put("status", "");
        map.put("status_title", "全部");
        statusList.add(map);

        map = new LinkedTreeMap<>();
        map.put("status", "1");
        map.put("status_title", "未指导");
        statusList.add(map);

        map = new LinkedTreeMap<>();
        map.put("status", "2");
        map.put("status_title", "已受理");
        statusList.add(map);

        map = new LinkedTreeMap<>();
        map.put("status", "3");
        map.put("status_title", "已指导");
        statusList.add(map);

        // Called after the rows are added so that the adapter binds a filled list.
        findView();
    }

    private void findView() {
        P2PSRecyclerView prclList = (P2PSRecyclerView) f(R.id.prcl_list);
        mAdapter = new QuestionStatusAdapter(mActivity);
        mAdapter.bindData(statusList, selectMap);
        prclList.setAdapter(mAdapter);


        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int pos, Object obj) {
                // The clicked row's values are copied into selectMap. The choice is written to allData
                // immediately, so getData needs no extra work.
                Map<String, String> clicked = (Map<String, String>) obj;
                selectMap.put("status", clicked.get("status"));
                selectMap.put("status_title", clicked.get("status_title"));
                screenValue.put("status", selectMap.get("status"));
                screenValue.put("status_title", selectMap.get("status_title"));
                allData.put("screenValue", screenValue);

            }
        });

    }
}
