/*
 * Sets up the shared screen for adding or editing a sales self-report. It finds the form's views,
 * then reads the task, client, report and template ids from the intent. The toolbar title depends
 * on whether the screen is in edit mode and whether a report id exists. When the user leaves with
 * back, it deletes the report's pending photo rows and clears the cached data listed under the
 * activity_type_15_cache_key preference.
 */
package com.sellevik.p2pscrm.activity.salesSelfReport.add;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.db.entity.PhotoEntity;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class BaseAddSalesSelfReprotActivity extends BaseActivity {

    /**
     * These defaults to empty strings stay only when the intent has no data; missing keys read
     * through getString without a default become null.
     */
    protected String template_id = "", report_date_id = "", task_id = "", task_client_name = "", task_client_id = "", data_report_id = "", from = "";
    protected String have_goods_ids = "";
    protected LinearLayout ll_template, ll_base_top_bg;
    protected TextView tv_submit, tv_tips, tv_total;


    @Override
    public void prepareActivity() {
        // findView must run before initData, because initData passes ll_base_top_bg to the toolbar
        // setup.
        setImmersiveStatusBar(this, true);
        findView();
        initData();
    }

    private void findView() {
        ll_template = f(R.id.ll_template);
        ll_base_top_bg = f(R.id.ll_base_top_bg);
        tv_submit = f(R.id.tv_crm_create_report_submit);
        tv_tips = f(R.id.tv_tips);
        tv_total = f(R.id.tv_total);
    }

    /**
     * If photo bundles were cached under "reportPhoto", it deletes only the photo rows that match
     * each bundle's type, cls, taskid and fieldid. Otherwise it deletes every photo row of the
     * SELF_REPORT type.
     */
    protected void clearDb() {
        Object temp = DataHolder.getInstance().getData("reportPhoto");
        if (temp != null) {
            Map<String, Bundle> bundles = (Map<String, Bundle>) temp;
            for (String key : bundles.keySet()) {
                Bundle photoBundle = bundles.get(key);
                String type = photoBundle.getString("type");
                String taskid = photoBundle.getString("taskid");
                String fieldid = photoBundle.getString("fieldid");
                String cls = photoBundle.getString("cls");
                bundles.put(type + cls + taskid + fieldid, photoBundle);
                DataHolder.getInstance().setData("reportPhoto", bundles);
                mDbConfig.mPhotoDaoDao().delPhotoWhereType(type, cls, taskid, fieldid);
            }

            // Clearing the holder afterwards stops a later screen from seeing this report's photo
            // bundles.
            DataHolder.getInstance().clearData("reportPhoto");
        } else {
            mDbConfig.mPhotoDaoDao().delPhotoWherePhotoType(PhotoEntity.SELF_REPORT);
        }
    }

    private void initData() {
        Bundle data = getIntentData();
        if (data != null) {
            task_id = data.getString("task_id");
            task_client_name = data.getString("task_client_name");
            task_client_id = data.getString("task_client_id");
            data_report_id = data.getString("data_report_id");
            report_date_id = data.getString("report_date_id");
            template_id = data.getString("template_id");
            have_goods_ids = data.getString("have_goods_ids", "");
            from = data.getString("from", "");
        }

        // The "新增" (add) subtitle is shown only when no report id was passed in, meaning a new
        // report.
        String title = StringUtil.isEmpty(data_report_id) ? "新增" : "";
        initGeneralToolbar(IconUtils.getTopBgForCls2("2", 2),
                "edit".equals(from) ? "编辑数据" : "填报数据", title, "", ll_base_top_bg);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_add_sales_self_report;
    }

    @Override
    public void onBackPressed() {
        // The activity starts finishing first, and cleanup then runs in the same call.
        super.onBackPressed();
        clearDb();
        // The preference holds the DataHolder keys cached for this activity type; each key's data
        // is cleared, and then the list itself is removed.
        ArrayList<String> cacheKeys = SharePreUtil.getArrayList("activity_type_15_cache_key", this, "activity_type_15_cache_key");
        if (cacheKeys != null) {
            for (int i = 0; i < cacheKeys.size(); i++) {
                DataHolder.getInstance().clearData(cacheKeys.get(i));
            }
        }
        SharePreUtil.clear("activity_type_15_cache_key", this);
    }
}
