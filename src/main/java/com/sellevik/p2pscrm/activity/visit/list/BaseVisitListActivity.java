package com.sellevik.p2pscrm.activity.visit.list;

import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseVisitListActivity extends BaseActivity {
    protected void commomConfig(){
        setImmersiveStatusBar(this, true);
    }

    /**
     * Only openCoord, carStatus (batch score allowed) and crmStatus affect the result; appType and
     * permissionType are not read.
     */
    public String[] getMenuPopList(String openCoord, int appType, int permissionType, String carStatus, int crmStatus) {

        List<String> list = new ArrayList();
        list.clear();

        //创建拜访路线需要拜访路线权限。
        if ("1".equals(openCoord)) {

            // crmStatus 0 offers creating a visit, and a route entry when that CRM module is
            // enabled; any other status offers creating an assisted visit instead.
            if (crmStatus == 0) {

                list.add("创 建 拜 访  ");

                if (StringUtil.isNotEmpty(AppConfig.isOpenCrm("3010000", "3010700")))
                    list.add("创建拜访路线");

            } else {
                list.add("创 建 协 访  ");


            }
        }

        // Batch time edit always appears after the create entries, batch score after it.
        if ("1".equals(openCoord) && crmStatus == 0) {
            list.add(getString(R.string.batch_modify_time));
        }

        if ("1".equals(carStatus)) {
            list.add(getString(R.string.batch_score));
        }

        String[] dataList = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            dataList[i] = list.get(i);
        }
        return dataList;

    }
}
