/*
 * Shows one article's title, abstract, periodical and keywords plus its author list, fetched by
 * article_id. prepareActivity must call initView before initData, because initView reads
 * article_id and doctor_id from the intent and binds the views that the response callback later
 * fills. addArticleView rebuilds the author rows. Each row whose doctor_id differs from the one
 * passed in gets a visible arrow and a click listener that opens that doctor's detail page. The
 * current doctor's own row is shown without either.
 */
package com.sellevik.p2pscrm.activity.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

@Route(path = "/p2pscrm/activity/platform/activity/articleDetail")
public class ArticleDetailActivity extends BaseActivity {

    private LinearLayout mLlBaseTopBg;
    private String article_id;

    private TextView tvTitle, tvContent, tvDesc1, tvDesc2;
    private LinearLayout llAddDoctor;
    private String doctor_id;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_article_detail;
    }

    @Override
    public void prepareActivity() {
        initView();
        initData();
    }

    private void initData() {
        HashMap<String, Object> mapBody = new HashMap<>();
        mapBody.put("article_id", article_id);
        RequestBody requestBody = BodyUtils.formBody(mapBody);
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).articleDetail(requestBody);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String json) {
                int jsonStatus = JsonUtils.getJsonStatus(json);
                // Status 0 is treated as success; any other status only shows the server message
                // as a toast and leaves the views unchanged.
                if (jsonStatus == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(json);
                    Map<String, Object> articleRow = JsonUtils.getMap(map, "articleRow");
                    ArrayList<Map<String, Object>> authorList = JsonUtils.getArray(map, "authorList");

                    tvTitle.setText("" + JsonUtils.getMapStr(articleRow, "title"));
                    tvContent.setText("" + JsonUtils.getMapStr(articleRow, "abstract"));
                    tvDesc1.setText("发布于 : " + JsonUtils.getMapStr(articleRow, "periodical"));
                    tvDesc2.setText("关键字 : " + JsonUtils.getMapStr(articleRow, "keyword"));
                    addArticleView(authorList);
                } else {
                    ToastUtils.normal(JsonUtils.getJsonMsg(json));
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

    private void addArticleView(ArrayList<Map<String, Object>> list) {

        // Clearing first keeps rows from piling up if the list is rebuilt; each author then gets a
        // freshly inflated row view.
        llAddDoctor.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final Map map = list.get(i);
            View inflate = View.inflate(mContext, R.layout.item_article_detail, null);
            TextView tv_name = inflate.findViewById(R.id.tv_name);
            TextView tv_hospital = inflate.findViewById(R.id.tv_hospital);
            ImageView img_right = inflate.findViewById(R.id.img_right);

            // Both fields are read straight from the raw map, so a missing key shows as the text
            // "null".
            tv_name.setText("" + map.get("doctor_name"));
            tv_hospital.setText("" + map.get("hospital_name"));

            String mapStr = JsonUtils.getMapStr(map, "doctor_id");
            // Compares the screen's doctor_id with the row's. Example: opened for doctor 12, the
            // row for 12 hides its arrow and gets no listener, while a row for 15 shows the arrow
            // and navigates with doctor_id 15.
            if (doctor_id.equals(mapStr)) {
                img_right.setVisibility(View.GONE);
            } else {
                img_right.setVisibility(View.VISIBLE);
                // The listener keeps this activity for navigation and the row map for the id, so
                // each row opens its own doctor.
                inflate.findViewById(R.id.ll_click_doctor).setOnClickListener(new ArticleDetailActivity$2(this, map));
            }
            llAddDoctor.addView(inflate);
        }
    }

    private void initView() {
        mLlBaseTopBg = findViewById(R.id.ll_base_top_bg);
        initGeneralToolbar(IconUtils.getTopBgForCls2("5", 2), "发表文章", "", "", mLlBaseTopBg);
        setImmersiveStatusBar(this, true);

        // Both ids come from the launching bundle; ArticleListActivity fills them as article_id
        // and doctor_id.
        Bundle intentData = getIntentData();
        article_id = intentData.getString("article_id");
        doctor_id = intentData.getString("doctor_id");

        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvDesc1 = findViewById(R.id.tv_desc1);
        tvDesc2 = findViewById(R.id.tv_desc2);
        llAddDoctor = findViewById(R.id.ll_add_doctor);
    }
}
