/*
 * Shows one platform push. The push id and toolbar title come from the intent, and a form request
 * fetches the push's title, time and optional video file. The body is rendered by loading a web
 * page for the same id into a container. The bottom video bar is shown only when the response
 * names a file; tapping it opens the video screen through PlatformPushDetailClickListener, which
 * reads file_title and file_path from this activity. prepareActivity must call findView, initData
 * and getData in that order, since initData uses the found views and getData sends the push_id
 * that initData reads.
 */
package com.sellevik.s2p.activity.question;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.core.BaseAgentWebViewActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.R;
import com.sellevik.s2p.net.AppRetrofitService;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Description:平台推送详情
**/
@Route(path = "/p2psapp/activity/question/PlatformPushDetail")
public class PlatformPushDetailActivity extends BaseAgentWebViewActivity {

    private TextView mTv_push_title, mTv_push_time;
    private LinearLayout mLl_push_detail, mLl_bottom_video;
    private TextView mTv_video_title;
    private String video_title;
    private LinearLayout mLl_base_top_bg;
    private int push_id;
    /**
     * Package-private so the click listener can read them. They are set only by a response with
     * status 0.
     */
    String file_path;
    String file_title;

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this,true);
        findView();
        initData();
        getData();

    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mTv_video_title = f(R.id.tv_video_title);
        mLl_bottom_video = f(R.id.ll_bottom_video);
        mLl_push_detail = f(R.id.ll_push_detail);
        mTv_push_title = f(R.id.tv_push_title);
        mTv_push_time = f(R.id.tv_push_time);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            // Falls back to the default title when the key is missing. push_id becomes 0 if
            // data_id is absent.
            String title = bundle.getString("title","平台推送详情");
            push_id = bundle.getInt("data_id");
            initGeneralToolbar(IconUtils.getTopBgForCls(2, 2), title, mLl_base_top_bg);
        }
        // Hidden until a response arrives, so the video screen cannot be opened before file_path
        // is known.
        mLl_bottom_video.setVisibility(View.GONE);
        mLl_bottom_video.setOnClickListener(new PlatformPushDetailClickListener(this));
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("push_id", push_id);
        Observable<String> observable = createObservable(AppRetrofitService.class).pushDetail(BodyUtils.formBody(map));
        ApiFactory.getInstance().setObservable(mContext, observable, true, false,
                new RxCallback<String>() {
                    @Override
                    public void onNext(String response) {
                            // Status and message are read from the raw JSON before the body is
                            // parsed. A non-zero status only shows the message as a toast.
                            int result = JsonUtils.getJsonStatus(response);
                            String msg = JsonUtils.getJsonMsg(response);
                            if (result == 0) {
                                Map<String, Object> row = JsonUtils.jsonToMap(response);
                                file_title = JsonUtils.getMapStr(row, "file_title");
                                file_path = JsonUtils.getMapStr(row, "file_path");
                                video_title = JsonUtils.getMapStr(row, "video_title");
                                String createTime = JsonUtils.getMapStr(row, "create_time");
                                String title = JsonUtils.getMapStr(row, "title");
                                mTv_push_title.setText(title);
                                mTv_push_time.setText(createTime);
                                // For example, push_id 42 loads the configured web base URL
                                // followed by "#/wap/content-push/index/42".
                                initWebView(mLl_push_detail, AppConfig.getPcWebUrl() + "#/wap/content-push/index/" + push_id);//h5路径拼接传参方式
                                //是否展示底部视频
                                mLl_bottom_video.setVisibility(StringUtil.isEmpty(file_path) ? View.GONE : View.VISIBLE);

                                mTv_video_title.setText(video_title);

                            } else {
                                ToastUtils.normal(msg);
                            }

                    }
                    @Override
                    public void onCompleted() {

                    }

                    // Failures are silent because onError and onCompleted do nothing, so the
                    // header stays blank and the video bar stays hidden.
                    @Override
                    public void onError(Throwable throwable) {

                    }

                });
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_platform_push_detail;
    }

}
