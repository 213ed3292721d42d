/*
 * Receives the file detail response and applies it to FileDetailActivity. It stores clientRow,
 * statement, licenceRow, is_charge and, when present, doctorHospitalList, then fills the header
 * and refreshes the menu, buttons and tabs in that order, because those steps read the stored
 * fields. mCls is reset from the response before the tabs are built. Errors and completion are
 * ignored, so a failed request leaves the screen as it was.
 */
package com.sellevik.p2pscrm.activity.file.detail;

import androidx.fragment.app.Fragment;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

class FileDetailDataCallback implements RxCallback<String> {
    final FileDetailActivity activity;

    FileDetailDataCallback(FileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(String s) {
        Map<String, Object> data = JsonUtils.jsonToMap(s);
        // The response's clientRow is stored as tempMap and then shared as clientRow, so the
        // client_id put here is seen through both.
        activity.tempMap = (LinkedTreeMap<String, Object>) data.get("clientRow");
        activity.statement = (LinkedTreeMap<String, Object>) data.get("statement");
        activity.licenceRow = JsonUtils.getMap(data,"licenceRow");
        activity.is_charge = JsonUtils.getMapStr(data,"is_charge");
        activity.tempMap.put("client_id",activity.mClientId);
        activity.clientRow = activity.tempMap;
        activity.mTvFileDetailName.setText("" + JsonUtils.getMapStr(activity.clientRow, "name"));
        String location = JsonUtils.getMapStr(activity.clientRow, "location");

        String address = JsonUtils.getMapStr(activity.clientRow, "address");
        // The area is prefixed only when the address lacks it, e.g. location "Haidian" and address
        // "No.1 Road" show "Haidian No.1 Road". An empty location is contained in every address,
        // so nothing is added.
        if (!address.contains(location)) {
            //地址中不含区域时把区域拼在前面
            address = location + " " + address;
        }
        activity.mTvFileDetailLocation.setText(address);

        // Only a real list replaces doctorHospitalList; otherwise the previous value, empty at
        // first, stays.
        if (data.containsKey("doctorHospitalList") && (data.get("doctorHospitalList") instanceof ArrayList)) {
            activity.doctorHospitalList = JsonUtils.getArray(data, "doctorHospitalList");
            StringBuffer sb = new StringBuffer();
            Map<String, Object> firstRowMap = new LinkedHashMap<>();
            for (int i = 0; i < activity.doctorHospitalList.size(); i++) {
                if (i == 0) {
                    firstRowMap = activity.doctorHospitalList.get(0);
                }
                // Each hospital becomes "client_name-standard_department_name", joined by commas,
                // e.g. "A-Cardiology,B-Surgery". When the result is non-empty it replaces the
                // address line, and tapping the line starts adding a patient.
                String temp = JsonUtils.getMapStr(activity.doctorHospitalList.get(i), "client_name") + "-" + JsonUtils.getMapStr(activity.doctorHospitalList.get(i), "standard_department_name");
                if (sb.length() == 0) {
                    sb.append(temp);
                } else {
                    sb.append(",");
                    sb.append(temp);
                }
            }
            if (StringUtil.isNotEmpty(sb.toString())) {
                activity.mTvFileDetailLocation.setText(sb.toString());
                activity.mTvFileDetailLocation.setOnClickListener(new DoctorHospitalClickListener(this));
            }

            // Job title and position come from the first hospital row; with an empty list,
            // firstRowMap stays an empty map.
            String title = JsonUtils.getMapStr(firstRowMap, "title");
            String position = JsonUtils.getMapStr(firstRowMap, "position");
            activity.tv_crm_base_file_detail_job.setText(title + "  " + position);
        }


        // The server class replaces the intent class here, so the header icon, menu checks and
        // tabs all use it.
        activity.mCls = StringUtil.parseInt("" + activity.clientRow.get("cls"));
        activity.mLlBaseFileDetailTopBg.setBackgroundResource(IconUtils.getTopBgForCls(activity.mCls,1));
        IconUtils.setClassIcon(activity.mStvFileDetailClsIcon, activity.mCls, 0);
        activity.isShowAdd();
        activity.isShowMapBtn();

        activity.isYueLaiBtn();

        Map map = activity.getTabInfo();
        ArrayList<Fragment> fragments = (ArrayList<Fragment>) map.get("fragments");
        ArrayList<Integer> tabStr = (ArrayList<Integer>) map.get("tabStr");
        if (tabStr != null) {
            activity.confitTabLayout(tabStr);
            activity.configViewPager(fragments, tabStr);
        }

        String third_platform_id = JsonUtils.getMapStr(activity.clientRow, "third_platform_id");
        boolean b = StringUtil.isEmpty(third_platform_id) || "0".equals(third_platform_id);

        if (activity.mCls == 5 && !b) {//有平台 id 的医生档案才拉取医生信息
            activity.doctorInfo();
        }

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }
}
