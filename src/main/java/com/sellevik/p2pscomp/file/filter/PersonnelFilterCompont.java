/*
 * Shows a personnel filter list of departments followed by quarters, with a select-all checkbox
 * and its row. prepareComponent resolves the views, builds the list with its adapter, then parses
 * an embedded JSON payload into mPersonnelFilterModel and binds it. That order matters because
 * binding needs mAdapter to exist. The model and adapter are package-visible so
 * PersonnelFilterCallback can replace the model and rebind. A tap on the checkbox or its row
 * copies the checkbox state onto every department and quarter entry and rebinds the whole list.
 */
package com.sellevik.p2pscomp.file.filter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.file.adapter.PersonnelFilterCompAdapter;
import com.sellevik.p2pscomp.file.model.PersonnelFilterModel;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

public class PersonnelFilterCompont extends BaseComponent {

    private LinearLayout mLlPersonnelFilterAll;
    private AppCompatCheckBox mCbPersonnelFilter;
    private P2PSRecyclerView mPrclPersonnelFilter;

    private Activity mActivity;
    /**
     * Null until data is parsed; onClick ignores select-all taps while it is null.
     */
    PersonnelFilterModel mPersonnelFilterModel;
    PersonnelFilterCompAdapter mAdapter;

    @Override
    public int bindLayoutID() {
        return R.layout.component_personnel_filter;
    }

    @Override
    public void prepareComponent() {
        mActivity = getComponentActivity();
        findView();
        configList();
        // Must run after configList, because it calls mAdapter.bindData.
        getDepartmentScreenData();
    }

    private void findView(){
        mCbPersonnelFilter = (AppCompatCheckBox) f(mView,R.id.cb_comp_personnel_filter);
        mLlPersonnelFilterAll = (LinearLayout) f(mView,R.id.ll_comp_personnel_filter_all);
        mPrclPersonnelFilter = (P2PSRecyclerView) f(mView,R.id.prcl_comp_personnel_filter);
        // Both the row and the checkbox route their taps to onClick below.
        setClickListener(this,mLlPersonnelFilterAll,mCbPersonnelFilter);
    }

    private void configList(){
        mPrclPersonnelFilter.setLayoutManager(new LinearLayoutManager(mActivity));

        mAdapter = new PersonnelFilterCompAdapter(mActivity);
        mPrclPersonnelFilter.setAdapter(mAdapter);
    }

    private void getDepartmentScreenData(){
        // The JSON has the same envelope as a response: status, msg, and data holding
        // departmentList and quarterList.
        String json = "{\n" +
                "    \"status\": 0,\n" +
                "    \"msg\": \"操作成功\",\n" +
                "    \"data\": {\n" +
                "        \"departmentList\": [\n" +
                "            {\n" +
                "                \"department_id\": 20,\n" +
                "                \"department_name\": \"石家庄分公司\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"department_id\": 25,\n" +
                "                \"department_name\": \"山东分公司\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"department_id\": 40,\n" +
                "                \"department_name\": \"OTC部\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"department_id\": 160,\n" +
                "                \"department_name\": \"示例大健康医疗板块\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"department_id\": 87,\n" +
                "                \"department_name\": \"测试卷12\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"department_id\": 1809,\n" +
                "                \"department_name\": \"法法法法\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"department_id\": 139,\n" +
                "                \"department_name\": \"测试部\"\n" +
                "            }\n" +
                "        ],\n" +
                "        \"quarterList\": [\n" +
                "            {\n" +
                "                \"quarter_id\": 50,\n" +
                "                \"quarter_name\": \"总经理助理\",\n" +
                "                \"is_top\": 0,\n" +
                "                \"quarter_code\": \"PT10121\",\n" +
                "                \"region_name\": \"全国\",\n" +
                "                \"account_id\": 188,\n" +
                "                \"is_stop\": 0,\n" +
                "                \"job_name\": \"商务代表\",\n" +
                "                \"phone\": \"13800000001\",\n" +
                "                \"realname\": \"瓜的看法就爱看舍\",\n" +
                "                \"account_code\": \"HR00377\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"quarter_id\": 68,\n" +
                "                \"quarter_name\": \"自定义岗位\",\n" +
                "                \"is_top\": 0,\n" +
                "                \"quarter_code\": \"WA111222\",\n" +
                "                \"region_name\": \"自定义\",\n" +
                "                \"account_id\": 100,\n" +
                "                \"is_stop\": 1,\n" +
                "                \"job_name\": \"部门经理（OTC）\",\n" +
                "                \"phone\": \"13800000002\",\n" +
                "                \"realname\": \"张三\",\n" +
                "                \"account_code\": \"!@#$%^\"\n" +
                "            }\n" +
                "        ]\n" +
                "    }\n" +
                "}";
        // Mapped into PersonnelFilterModel with the same Gson helper that PersonnelFilterCallback
        // uses, then rendered through the adapter.
        mPersonnelFilterModel = JsonUtils.gsonToBean(json,PersonnelFilterModel.class);
        mAdapter.bindData(mPersonnelFilterModel);
    }

    @Override
    public void onClick(View view) {
        // The base click handling runs first for every view, before the select-all check.
        super.onClick(view);
        if(view == mLlPersonnelFilterAll || view == mCbPersonnelFilter){
            // Before any data is bound, a select-all tap does nothing further.
            if (mPersonnelFilterModel == null)return;
            // A tap on the box has already toggled it; a tap on the row toggles it here.
            if (view == mLlPersonnelFilterAll) mCbPersonnelFilter.setChecked(!mCbPersonnelFilter.isChecked());
            int deptSize = mPersonnelFilterModel.getData().getDepartmentList().size();
            int jobSize = mPersonnelFilterModel.getData().getQuarterList().size();
            // One loop covers both lists. With the embedded data, 7 departments and 2 quarters
            // give 9 passes.
            int dataSize = deptSize + jobSize;

            // departments come first, followed by quarters
            for(int i = 0; i < dataSize; i++){
                if(i < deptSize){
                    // Every entry takes the checkbox's new state.
                    mPersonnelFilterModel.getData().getDepartmentList().get(i).setSelect(mCbPersonnelFilter.isChecked());
                }else {
                    // Offset into the quarter list. For example, with 7 departments, i = 7 gives
                    // quarter 0 and i = 8 gives quarter 1.
                    int index = i - deptSize;
                    mPersonnelFilterModel.getData().getQuarterList().get(index < 0 ? 0 : index).setSelect(mCbPersonnelFilter.isChecked());
                }
            }
            // Rebinds the whole model so every row shows its new selection.
            mAdapter.bindData(mPersonnelFilterModel);
        }
    }

    /**
     * Refresh requests are ignored; this class loads its data only in prepareComponent.
     */
    @Override
    public void refreshComponent(Map<String, Object> map, Boolean isPreLoad) {
    }

}
