/*
 * Lets the user edit a list of rows, each pairing a hospital with a standard department, and
 * returns them to the caller through the event bus. prepareActivity reads the intent bundle into
 * alldata and hands that list to the adapter. Choices made on other screens come back as events
 * that write into a row by its index. Saving from the toolbar checks every row, rejects repeated
 * hospital ids, builds a compact payload and a display subtitle, posts them as a BELONG_HOSPITAL
 * event and closes the screen. After initList runs, the adapter's list is re-read before each use.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.select.adapter.BelongHospitalAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Route(path = "/p2pscrm/activity/file/select/belonghospital")
public class BelongHospitalActivity extends BaseActivity {

    private LinearLayout mLlBaseTopBg;
    private String mCls;
    private P2PSRecyclerView mPrclBelongHospital;
    private BelongHospitalAdapter mBelongHospitalAdapter;
    private String mTitle;
    private TextView tv_belong_hospital_tips;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_belong_hoapital;
    }

    /**
     * Flag read from the intent (default 0) and passed unchanged to the adapter.
     */
    int is_have_hospitals = 0;
    /**
     * Row list, replaced by parsed JSON or given one blank row in initData.
     */
    private ArrayList<Map<String, Object>> alldata = new ArrayList<Map<String, Object>>();


    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);

        // Order matters: initData writes into tv_belong_hospital_tips, so views must be found
        // first, and initList needs alldata and mTitle already filled.
        findview();
        initData();
        addFragment();
        initList();

    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    private void initList() {
        mBelongHospitalAdapter = new BelongHospitalAdapter(this);
        mBelongHospitalAdapter.setIs_have_hospitals(is_have_hospitals);
        mBelongHospitalAdapter.setTitle(mTitle);

        mBelongHospitalAdapter.bindData(alldata);
        mBelongHospitalAdapter.updateChildCount();
        mPrclBelongHospital.setAdapter(mBelongHospitalAdapter);
    }

    private void addFragment() {

    }


    private void initData() {

        Bundle intentData = getIntentData();
        if (intentData != null) {
            String data =intentData.getString("data");
            // Defaults to "2"; it only selects the toolbar background through IconUtils.
            mCls = intentData.getString("class", "2");
            mTitle = intentData.getString("title");
            is_have_hospitals = intentData.getInt("is_have_hospitals",0);
            String adata = intentData.getString("alldata");
            // When there is no intent bundle at all, alldata stays empty with no blank row, so a
            // later save only shows the prompt toast.
            if (!StringUtil.isEmpty(adata))
                alldata = JsonUtils.parseJsonArray(adata);
            else {
                // start with one empty row to be filled in
                Map<String, Object> m = new HashMap<>();
                alldata.add(m);
            }
        }

        tv_belong_hospital_tips.setText(mTitle+"请谨慎修改，这将会影响到他人所看到的数据");

        // The right-hand toolbar action is the save button handled by onToolbarRightClickListener.
        initGeneralToolbar(IconUtils.getTopBgForCls2(mCls, 2), mTitle, getString(R.string.save), getString(R.string.empty),
                mLlBaseTopBg);
    }


    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        Map<String, Object> msp = new HashMap<>();
        // Takes the adapter's current list before changing it, so edits already made in the list
        // survive the rebind below.
        alldata = mBelongHospitalAdapter.getAlldata();
        if (event.getCode() == EC.CRM.SELECT_CLIENT_NAME) {
            Bundle b = (Bundle) event.getData();
            Map<String, Object> m = (Map<String, Object>) event.getObject();
            // The index in the Bundle identifies which row asked for the selection, so the reply
            // lands in that row.
            int index = b.getInt("index");
            String model = b.getString("model");
            // An index past the end of the list is ignored without any message.
            if (alldata.size() > index) {
                alldata.get(index).put("province_id", m.get("province_id") + "");
                alldata.get(index).put("city_id", m.get("city_id") + "");
                // The selected client's id is stored under hospital_id, which is the key the save
                // step checks.
                alldata.get(index).put("hospital_id", m.get("client_id") + "");
                alldata.get(index).put("client_name", m.get("name") + "");
            }

        }

        if (event.getCode() == EC.CRM.STANDARD_DEPARTMENT) {
            Bundle b = (Bundle) event.getData();
            String name = b.getString("name");
            int id = b.getInt("id");
            int index = b.getInt("index");
            if (alldata.size() > index) {
                alldata.get(index).put("standard_department_name", name);
                alldata.get(index).put("standard_department_id", id);
                // Choosing a standard department also overwrites actual_department with the same
                // name.
                alldata.get(index).put("actual_department", name);
            }
        }


        // Rebinds the list for both event codes and for any other event this activity receives.
        mBelongHospitalAdapter.bindData(alldata);
    }


    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        List<Map<String, Object>> listdata = new ArrayList<>();
        StringBuffer subtitle = new StringBuffer();
        alldata = mBelongHospitalAdapter.getAlldata();
        // Nothing is sent and the screen stays open when there are no rows.
        if (alldata==null||alldata.size()==0){
            ToastUtils.normal("请选择"+mTitle);
            return;
        }
        Set<String> idSet = new HashSet<String>();

        for (int i = 0; i < alldata.size(); i++) {
            Map<String, Object> thisItem = alldata.get(i);
            if (thisItem == null) {
                ToastUtils.normal("请选择"+mTitle);
                return;
            }

            // The check runs on the string form of the value, built by appending an empty string.
            if (StringUtil.isEmpty(thisItem.get("hospital_id") + "")) {
                ToastUtils.normal("请选择"+mTitle);
                return;
            }
            String standard_department_id = thisItem.get("standard_department_id") + "";
            if (StringUtil.isEmpty(standard_department_id)) {
                ToastUtils.normal(R.string.please_choose_standard_department);
                return;
            }

            String client_id = thisItem.get("hospital_id") + "";
            // Example: two rows with hospital_id 12 pass the first time, but the second finds 12
            // in the set, shows the toast and stops the save.
            if (idSet.contains(client_id)) {
                ToastUtils.normal(mTitle+"不能重复选择");
                return;
            }
            idSet.add(client_id);


            String client_name = thisItem.get("client_name") + "";
            String actual_department = StringUtil.checkVal(thisItem.get("actual_department") + "");
            String standard_department_name = StringUtil.checkVal(thisItem.get("standard_department_name") + "");


            // The payload keeps only these three fields; hospital and department names are used
            // only for the subtitle.
            Map<String, Object> data = new HashMap<>();
            data.put("hospital_id", client_id);
            data.put("standard_department_id", standard_department_id);
            data.put("actual_department", actual_department);

            listdata.add(data);


            // Example: rows (A, Cardio) and (B, Ortho) give the subtitle "A-Cardio,B-Ortho".
            if (subtitle.length() == 0) {
                subtitle.append(client_name);
                subtitle.append("-");
                subtitle.append(standard_department_name);
            } else {
                subtitle.append(",");
                subtitle.append(client_name);
                subtitle.append("-");
                subtitle.append(standard_department_name);
            }

        }


        Bundle mBundle = new Bundle();
        mBundle.putString("subtitle", subtitle.toString());
        mBundle.putString("data", JsonUtils.gsonString(listdata));
        // Full rows are sent as well, so a caller can pass them back as "alldata" on the next
        // launch and restore the list.
        mBundle.putString("alldata", JsonUtils.gsonString(alldata));

        EventBusUtil.sendEvent(new Event<Bundle>(EC.CRM.BELONG_HOSPITAL, mBundle));

        // Reached only after every row passes; any failed check returns earlier and leaves the
        // screen open.
        finish();
    }


    /**
     * Must run before initData, which sets the text of the tips view.
     */
    private void findview() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mPrclBelongHospital = (P2PSRecyclerView) f(R.id.prcl_belong_hospital);
        tv_belong_hospital_tips = (TextView) f(R.id.tv_belong_hospital_tips);
    }
}
