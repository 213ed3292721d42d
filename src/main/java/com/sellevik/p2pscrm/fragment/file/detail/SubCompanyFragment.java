/*
 * Lists a client's subsidiary companies as a table, with a total count above the rows. Unlike a
 * lazily loaded tab, prepareFragment looks up the views, configures the empty view and requests
 * the data from the getubsidiaryRow endpoint at once. The response is parsed into a list of maps.
 * An empty or null list shows the empty view and hides the content. Otherwise configTable rebuilds
 * the table with one inflated row per entry.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class SubCompanyFragment extends BaseFragment {

    private View mEmpty_view;
    private LinearLayout mLl_sub_company_content;
    private LinearLayout mLl_sub_company_table;
    private TextView mTv_total;

    /**
     * Defaults to "", not null, when the no-argument constructor is used.
     */
    String client_id = "";
    /**
     * Used both as the owner of the request and as the context for inflating table rows, so it
     * must be set through the two-argument constructor before rows are built.
     */
    BaseActivity mBaseActivity;


    public SubCompanyFragment() {
    }

    public SubCompanyFragment(BaseActivity baseActivity, String id) {
        mBaseActivity = baseActivity;
        client_id = id;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_sub_company;
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void prepareFragment() {
        // The views must be found before getData, because the response callback writes to them
        // directly.
        findview();
        initEvent();
        getData();
    }

    @Override
    public void refreshFragment(Map<String, Object> map) {

    }

    private void findview() {
        mTv_total = (TextView) f(R.id.tv_total);
        mEmpty_view = f(R.id.empty_view);
        mLl_sub_company_content = (LinearLayout) f(R.id.ll_sub_company_content);
        mLl_sub_company_table = (LinearLayout) f(R.id.ll_sub_company_table);


    }

    private void initEvent() {
        ViewUtils.setEmptyView(mEmpty_view);
    }

    private void getData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("client_id", client_id);
        Observable<String> observable = createObservable(CrmRetrofitService.class).getubsidiaryRow(BodyUtils.formAesBody(map));
        baseAPiFactory(mBaseActivity, observable, true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                // Starts empty so that an error code takes the empty-view branch below instead of
                // reusing old data.
                ArrayList<Map<String, Object>> datalist = new ArrayList<>();
                if (code == 0) {
                    datalist = JsonUtils.jsonToList(data);
                } else {
                    ToastUtils.normal(msg);
                }
                // The null check covers JsonUtils.jsonToList returning null, which the code treats
                // like an empty list.
                if (datalist == null || datalist.size() == 0) {
                    mEmpty_view.setVisibility(View.VISIBLE);
                    mLl_sub_company_content.setVisibility(View.GONE);
                } else {
                    mEmpty_view.setVisibility(View.GONE);
                    mLl_sub_company_content.setVisibility(View.VISIBLE);
                    configTable(datalist);
                }
            }

            @Override
            public void onCompleted() {

            }


            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void configTable(ArrayList<Map<String, Object>> datalist) {
        // The count label uses the list size, so three entries show 共3条结果.
        mTv_total.setText("共" + datalist.size() + "条结果");
        // Clearing first makes each load replace the rows rather than add to the ones already
        // shown.
        mLl_sub_company_table.removeAllViews();
        Map<String, Object> map;

        for (int i = 0; i < datalist.size(); i++) {
            map = datalist.get(i);
            // Each row inflates the shared item layout, hides its title part and shows its table
            // part. The fields cls_name, client_code, name, level and region_name then fill its
            // five columns.
            View view = View.inflate(mBaseActivity, R.layout.item_item_sub_company, null);
            LinearLayout ll_title = (LinearLayout) view.findViewById(R.id.ll_item_sub_company_title);
            ll_title.setVisibility(View.GONE);
            LinearLayout ll_item = (LinearLayout) view.findViewById(R.id.ll_item_table);
            ll_item.setVisibility(View.VISIBLE);
            TextView tv_type = (TextView) view.findViewById(R.id.tv_item_file_type);
            TextView tv_custom_item = (TextView) view.findViewById(R.id.tv_item_custom_code);
            TextView tv_file_name = (TextView) view.findViewById(R.id.tv_item_file_name);
            TextView tv_level = (TextView) view.findViewById(R.id.tv_item_level);
            TextView tv_province = (TextView) view.findViewById(R.id.tv_item_province);
            tv_type.setText(JsonUtils.getMapStr(map, "cls_name"));
            tv_custom_item.setText(JsonUtils.getMapStr(map, "client_code"));
            tv_file_name.setText(JsonUtils.getMapStr(map, "name"));
            tv_level.setText(JsonUtils.getMapStr(map, "level"));
            tv_province.setText(JsonUtils.getMapStr(map, "region_name"));
            mLl_sub_company_table.addView(view);
        }

    }
}
