/*
 * Shows a hospital's doctors and department tree, and lets the user drill into departments using a
 * breadcrumb bar. getData posts client_id and the current department_level_id, then hands the
 * reply to the adapter. Item clicks either open a doctor's detail screen, or set
 * department_level_id, replace levelName and reload. show_hide_nav rebuilds the bar from
 * levelName, and each of its entries except the last gets a $4 listener that trims levelName and
 * reloads that ancestor. department_level_id and levelName are the state shared by all these
 * paths.
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.fragment.file.detail.detail.adapter.FileDetailHospitalDepartmentAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@Route(path = "/p2pscrm/fragment/file/detail/detail/FileDetailHospitalDepartment")
public class FileDetailHospitalDepartmentActivity extends BaseActivity {
    private LinearLayout ll_base_top_bg;
    private P2PSRecyclerView prcl_list;
    private LinearLayout ll_department_header_nav;

    /**
     * Both fields are filled from the launching bundle and sent with every request;
     * department_level_id changes as the user moves between levels.
     */
    String mClientId = "";
    String department_level_id = "";

    private FileDetailHospitalDepartmentAdapter mAdapter;
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        // The first load passes tag 1, so the top department is labeled 1 and each nested level
        // one more.
        getData(1);
    }

    private void findView() {
        ll_base_top_bg = f(R.id.ll_base_top_bg);
        ll_department_header_nav = f(R.id.ll_department_header_nav);
        prcl_list = f(R.id.prcl_list);
    }

    private void initData() {
        Bundle bd = getIntentData();
        if (bd != null) {
            mClientId = bd.getString("client_id");
            department_level_id = bd.getString("department_level_id");
        }
        initGeneralToolbar(IconUtils.getTopBgForCls2("",2), "医院科室架构", ll_base_top_bg);
        mAdapter = new FileDetailHospitalDepartmentAdapter(FileDetailHospitalDepartmentActivity.this);
        prcl_list.setAdapter(mAdapter);

        //医生详情点进去
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object obj) {
                // The value read here is the doctor_id; it goes to the detail screen as data,
                // together with class 5 and a title.
                String name= JsonUtils.getMapStr((Map<String, Object>) obj,"doctor_id");
                Bundle bundle = new Bundle();
                bundle.putString("title", "医生");
                bundle.putInt("class", 5);
                bundle.putString("data",name);
                navigateTo("/p2pscrm/activity/file/detail/hospitalfiledetail", bundle);
            }
        });

        //具体某个科室进入
        mAdapter.setOnItemClickListener2(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object obj) {
                Map<String,Object> map= (Map<String, Object>) obj;
                // The clicked item carries its own breadcrumb map, which replaces levelName as a
                // whole; its tag tells getData which depth the new root sits at.
                levelName=JsonUtils.getMap(map,"levelName");
                department_level_id=JsonUtils.getMapStr(map,"department_level_id");
                getData(JsonUtils.getMapInt(map,"tag"));

                show_hide_nav();

            }
        });
    }


    /**
     * tag only labels the returned tree with depths; the request itself sends just client_id and
     * department_level_id, and the reply arrives in onNext.
     */
    final void getData(int tag) {
        Map<String, Object> map = new HashMap<>();
        map.put("client_id", mClientId);
        map.put("department_level_id", department_level_id);

        baseAPiFactory(createObservable(CrmRetrofitService.class).departmentList(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(int count, String msg, String data) {
                // Only a count of 0 rebinds the adapter; any other count, and any error, leaves
                // the current list in place.
                if (count == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    //只是简单的按照data里面的返回展示

                    ArrayList<Map<String, Object>> data1 = JsonUtils.getArray(map, "doctorList");

                    Map<String, Object> departmentMap= JsonUtils.getMap(map,"department");
                    //给每一层科室加上层级tag，点击时按tag继续请求
                    for(int x=0;x<departmentMap.size();x++){
                        // Tags are stored as strings and go five levels deep. Example: with tag 2,
                        // the root gets "2", its children "3", and so on down to "6" for the fifth
                        // level. Children below the fifth level get no tag.
                        departmentMap.put("tag",tag+"");
                        ArrayList<Map<String, Object>> data2 = JsonUtils.getArray(departmentMap, "child");
                        for(int y=0;y<data2.size();y++){
                            data2.get(y).put("tag",(tag+1)+"");
                            ArrayList<Map<String, Object>> data3 = JsonUtils.getArray(data2.get(y), "child");
                            for(int z=0;z<data3.size();z++){
                                data3.get(z).put("tag",(tag+2)+"");
                                ArrayList<Map<String, Object>> data4 = JsonUtils.getArray(data3.get(z), "child");
                                for(int u=0;u<data4.size();u++){
                                    data4.get(u).put("tag",(tag+3)+"");
                                    ArrayList<Map<String, Object>> data5 = JsonUtils.getArray(data4.get(u), "child");
                                    for(int j=0;j<data5.size();j++){
                                        data5.get(j).put("tag",(tag+4)+"");

                                    }
                                }
                            }
                        }
                    }

                    mAdapter.bindData(data1,departmentMap);
                }
            }
        });
    }

    /**
     * Breadcrumb labels in insertion order, root first. The LinkedHashMap keeps both the order the
     * bar is drawn in and the order $4 trims from. Each value is the map that $4 reads
     * department_level_id and tag from.
     */
    Map<String,Object> levelName=new LinkedHashMap<>();
    final void show_hide_nav(){
        // A single level needs no breadcrumb, so the bar is hidden unless there are at least two
        // entries; a null map also hides it.
        if(levelName!=null&&levelName.size()>1){
            ll_department_header_nav.removeAllViews();
            int i=0;
            for(String key:levelName.keySet()){
                TextView department_nav=new TextView(mContext);
                department_nav.setSingleLine();

                // The last entry is the current level: it is black, has no slash and is not
                // clickable. Example: keys Hospital, Surgery, Ortho are shown as Hospital/
                // Surgery/ Ortho, and only the first two can be tapped.
                if(i==levelName.size()-1){
                    department_nav.setText(key);
                    department_nav.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
                }else{
                    department_nav.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
                    department_nav.setText(key+"/");
                    department_nav.setOnClickListener(new FileDetailHospitalDepartmentActivity$4(this, key));
                }

                i++;
                ll_department_header_nav.addView(department_nav);
            }

            ll_department_header_nav.setVisibility(View.VISIBLE);

        }else{
            ll_department_header_nav.setVisibility(View.GONE);
        }
    }



    /**
     * 绑定布局 id
     */
    @Override
    public int bindLayoutID() {
        return R.layout.activity_file_detail_department;
    }
}
