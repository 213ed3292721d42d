/*
 * Dashboard component that fetches purchase-task home statistics and shows one card per entry.
 * prepareComponent must run initView before initData, because the response callback writes into
 * llAddCoverager. initData posts an empty AES form body and decodes the reply. On status 0 it
 * replaces statLists with the returned statList and rebuilds the cards through addView; any other
 * status shows the server message as a toast. Each card's click listener keeps a reference to its
 * own stat map for navigation.
 */
package com.sellevik.p2pscomp.home;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.net.CompRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class PurchaseTaskComponent extends BaseComponent {

    private Activity mContext;
    private LinearLayout llAddCoverager;
    /**
     * Holds the last successful statList. It is cleared and refilled on each status-0 response,
     * and addView is given this list rather than the raw response.
     */
    private  ArrayList<Map<String,Object>> statLists = new ArrayList();
    @Override
    public void prepareComponent() {
        // Both the request and View.inflate need this activity, so it is set before the other
        // steps.
        mContext = getComponentActivity();
        initView();
        initData();
    }
    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        RequestBody aesBody = BodyUtils.formAesBody(params);
        Observable observable = ApiFactory.getInstance().createApi(
                CompRetrofitService.class, BaseConstants.TYPE_STRING).purchaseTaskHomeStat(aesBody);
        ApiFactory.getInstance().setObservable(mContext, observable, false, false,
                new RxCallback<String>() {
                    @Override
                    public void onNext(String result) {
                        result = JsonUtils.getDecodeString(result);
                        int status = JsonUtils.getJsonStatus(result);
                        String msg = JsonUtils.getJsonMsg(result);
                        // Only status 0 is treated as success. A non-zero status shows msg, and
                        // network errors reach onError, which does nothing.
                        if (0 == status) {
                            Map<String, Object> data = JsonUtils.jsonToMap(result);
                            // If the response has no statList, this is null and addAll throws
                            // NullPointerException.
                            ArrayList<Map<String, Object>> statList = (ArrayList<Map<String, Object>>) data.get("statList");
                            statLists.clear();
                            statLists.addAll(statList);
                            addView(statLists);
                        } else {
                            ToastUtils.normal(msg);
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

    private void addView(ArrayList<Map<String, Object>> statList) {
        // Clearing first means a repeated response replaces the cards instead of appending to
        // them.
        llAddCoverager.removeAllViews();
        for (int i = 0; i < statList.size(); i++) {
            final Map<String,Object> statMap = statList.get(i);
            View view = View.inflate(mContext, R.layout.item_coverage, null);

            TextView tvName = (TextView) view.findViewById(R.id.tv_today_name);
            TextView tvClientCount= (TextView) view.findViewById(R.id.tv_client_count);
            TextView tvHaveTaskAndHavePurchase= (TextView) view.findViewById(R.id.tv_task_purchase);
            TextView tvHaveTaskAndHavePurchaseRate= (TextView) view.findViewById(R.id.tv_task_purchase_rate);
            TextView tvNoTaskAndHavePurchase= (TextView) view.findViewById(R.id.tv_no_task_purchase);
            TextView tvNoTaskAndHavePurchaseRate= (TextView) view.findViewById(R.id.tv_no_task_purchase_rate);
            TextView tvHaveTaskAndNoPurchase= (TextView) view.findViewById(R.id.tv_task_no_purchase);
            TextView tvHaveTaskAndNoPurchaseRate= (TextView) view.findViewById(R.id.tv_task_no_purchase_rate);
            TextView tvNoTaskAndNoPurchase= (TextView) view.findViewById(R.id.tv_no_task_no_purchase);
            TextView tvNoTaskAndNoPurchaseRate= (TextView) view.findViewById(R.id.tv_no_task_no_purchase_rate);

            // Map values are joined by string concatenation, so a missing key shows as the text
            // null. For example, a client_count of 12 shows as "12家".
            tvName.setText(statMap.get("cls_text")+"总数");
            tvClientCount.setText(statMap.get("client_count")+"家");

            tvHaveTaskAndHavePurchase.setText(""+statMap.get("haveTaskAndHavePurchase"));
            // Each rate is turned into a string and passed through ToolsUtils.getDoubleOne, then
            // wrapped as "(x%)". The counts are shown as-is.
            tvHaveTaskAndHavePurchaseRate.setText("("+ ToolsUtils.getDoubleOne(""+statMap.get("haveTaskAndHavePurchaseRate")) +"%)");
            tvNoTaskAndHavePurchase.setText(""+statMap.get("noTaskAndHavePurchase"));
            tvNoTaskAndHavePurchaseRate.setText("("+ToolsUtils.getDoubleOne(""+statMap.get("noTaskAndHavePurchaseRate")) +"%)");
            tvHaveTaskAndNoPurchase.setText(""+statMap.get("haveTaskAndNoPurchase"));
            tvHaveTaskAndNoPurchaseRate.setText("("+ToolsUtils.getDoubleOne(""+statMap.get("haveTaskAndNoPurchaseRate")) +"%)");
            tvNoTaskAndNoPurchase.setText(""+statMap.get("noTaskAndNoPurchase"));
            tvNoTaskAndNoPurchaseRate.setText("("+ToolsUtils.getDoubleOne(""+statMap.get("noTaskAndNoPurchaseRate")) +"%)");

            // The listener captures this card's own statMap, so each card opens the detail page
            // with its own data.
            view.findViewById(R.id.cv_click).setOnClickListener(new PurchaseTaskComponent$2(this, statMap));
            llAddCoverager.addView(view);
        }
    }

    private void initView() {
        // The container is looked up in mView; addView depends on this running first.
        llAddCoverager=mView.findViewById(R.id.ll_add_coverager);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.component_purchase;
    }

    @Override
    public void refreshComponent(Map<String, Object> object, Boolean isRefresh) {

    }
}
