/*
 * Collects one block of report text (a daily summary, weekly summary, weekly plan or monthly
 * focus) chosen by the "type" extra, and then submits it or hands it back. initView reads the
 * extras, prefills the editor and sets the title and hint. onClick checks the text when the submit
 * row is tapped. Type 1 text is posted to the server by saveData, and the screen closes on a zero
 * status. Types 2 to 4 send the text as an event to whichever screen listens, and the screen
 * closes at once.
 */
package com.sellevik.p2psoffice.activity.report.week;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 填写日报总结、周总结、周计划、月工作重点的内容
 */

@Route(path = "/p2psoffice/activity/report/content")
public class ContentActivity extends BaseActivity {

    private EditText edHint;

    /**
     * Report kind from the extras: 1 is a daily summary, 2 a weekly summary, 3 a weekly plan and 4
     * a monthly focus. With any other value no toolbar is set, and a tap does nothing once the
     * text passes the empty check.
     */
    private int type;
    /**
     * Event code used to hand the text back for types 2 to 4. 0 means the default
     * WEEK_LIST_REFRESH event is used instead.
     */
    private int eventCode = 0;
    private String crmReportId;
    private LinearLayout mLlBaseTopBg;

    @Override
    public void prepareActivity() {
        initView();

        setImmersiveStatusBar(this, true);
    }

    private void initView() {
        edHint = findViewById(R.id.ed_hint);
        mLlBaseTopBg = findViewById(R.id.ll_base_top_bg);
        findViewById(R.id.ll_report_content).setOnClickListener(this);

        Bundle bundle = getIntentData();
        if (bundle != null) {
            // Defaults to 1 when the key is missing. If there is no bundle at all, type stays 0
            // and none of the switch cases below set a toolbar.
            type = bundle.getInt("type", 1);
            eventCode = bundle.getInt("event_code", 0);
            crmReportId = bundle.getString("crm_report_id");
            String content = bundle.getString("content");
            edHint.setText(content);
        }

        // Only types 2 to 4 replace the hint; type 1 keeps the hint from the layout.
        switch (type) {
            case 1:
                initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "填写日报总结", "", "", mLlBaseTopBg);
                break;
            case 2:
                initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "填写周总结", "", "", mLlBaseTopBg);
                edHint.setHint("请输入周总结内容，主要体现本周重点工作内容，最多500汉字！");
                break;
            case 3:
                initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "填写周计划", "", "", mLlBaseTopBg);
                edHint.setHint("请输入周计划内容，主要体现本周重点工作内容，最多500汉字！");
                break;
            case 4:
                initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "填写月工作重点", "", "", mLlBaseTopBg);
                edHint.setHint("请输入月工作重点，最多500汉字！");
                break;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_report_content) {
            // Appending "" turns the Editable into a String.
            String content = edHint.getText() + "";
            if (StringUtil.isEmpty(content + "")) {
                String title = "";
                switch (type) {
                    case 1:
                        title = "日总结内容";
                        break;
                    case 2:
                        title = "周总结内容";
                        break;
                    case 3:
                        title = "周计划内容";
                        break;
                    case 4:
                        title = "月工作重点";
                        break;
                }
                ToastUtils.normal(title + "不能为空");
                return;
            } else if (type == 1 && (edHint.getText() + "").length() < 10) {
                ToastUtils.normal("日报总结" + "不能低于10个字");
                return;
            }
            switch (type) {
                case 1:
                    saveData();
                    break;
                case 2:
                case 3:
                case 4:
                    if (eventCode != 0) {
                        // Types 2 to 4 send trimmed text, whereas saveData posts the text
                        // untrimmed.
                        EventBusUtil.sendEvent(new Event<>(eventCode, (edHint.getText() + "").trim()));
                    } else {
                        EventBusUtil.sendEvent(new Event<>(EC.OFFICE.WEEK_LIST_REFRESH, (edHint.getText() + "").trim()));
                    }
                    finish();
                    break;

            }
        }
    }

    /**
     * Posts the report id and text as a form body. On a zero status in the decoded reply it
     * broadcasts a list refresh, closes and shows the server message. A nonzero status only shows
     * the message and leaves the screen open so the text can be edited and sent again.
     */
    private void saveData() {

        Map<String, Object> map = new HashMap<>();
        map.put("crm_report_id", crmReportId);
        map.put("report_content", edHint.getText() + "");
        RequestBody body = BodyUtils.formAesBody(map);

        Observable<String> observable = ApiFactory.getInstance().createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING).saveReportContent(body);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String data) {

                String decryptStr = JsonUtils.getDecodeString(data);
                int status = JsonUtils.getJsonStatus(decryptStr);
                String msg = JsonUtils.getJsonMsg(decryptStr);
                if (status == 0) {

                    EventBusUtil.sendEvent(new Event<>(EC.OFFICE.WEEK_LIST_REFRESH));

                    finish();
                    ToastUtils.normal(msg);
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

    @Override
    public int bindLayoutID() {
        return R.layout.activity_content;
    }
}
