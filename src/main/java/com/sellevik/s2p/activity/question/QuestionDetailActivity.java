/*
 * Shows one question's details and its reply thread. prepareActivity runs initView, which binds
 * the views and reads question_id from the intent, before initData, so the id is set when the form
 * request is built. On a response whose status is 0, initData fills the header fields and the
 * question's photo grid. It then hands the reply list to addview, which inflates one item_reply
 * row per reply, each with its own photo grid and, when the reply has a video, a play button. The
 * toolbar's right action opens a dialog that can start a phone dial.
 */
package com.sellevik.s2p.activity.question;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.R;
import com.sellevik.s2p.net.AppRetrofitService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

@Route(path = "/p2psapp/activity/question/QuestionDetail")
public class QuestionDetailActivity extends BaseActivity {

    private TextView tvCode;
    private TextView tvTime;
    private TextView tvCategory;
    private TextView tvSolveTime;
    private TextView tvDescription;
    private TextView tvPic;
    private P2PSRecyclerView recyclePic;
    /**
     * Read from the launching intent's extras in initView; it is null if the caller passed none,
     * and it is put into the question_id form field as it stands.
     */
    private String questionId;

    /**
     * Container that addview empties and then refills with one inflated row per reply.
     */
    private LinearLayout llAddReply;
    private LinearLayout mLlBaseTopBg;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_question_detail;
    }

    @Override
    public void prepareActivity() {
        initView();

        initData();
    }

    private void initData() {
        HashMap<String, Object> paramsMap = new HashMap<>();

        paramsMap.put("question_id", questionId);

        RequestBody requestBody = BodyUtils.formBody(paramsMap);

        Observable<String> observable = ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).questionDetail(requestBody);
        // Only a response with status 0 updates the screen; any other status, and onError, leave
        // the layout's default content in place.
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String jsonStr) {
                int status = JsonUtils.getJsonStatus(jsonStr);
                JsonUtils.getJsonMsg(jsonStr);
                if (status == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(jsonStr);

                    // Concatenating with "" turns a missing key into the text "null" rather than
                    // an empty view, e.g. a response without question_code shows null.
                    tvCode.setText("" + map.get("question_code"));
                    tvTime.setText("" + map.get("submit_time"));
                    tvSolveTime.setText(StringUtil.checkVal("" + map.get("solve_time")));
                    tvCategory.setText("" + map.get("categoryText"));
                    tvDescription.setText("" + map.get("description"));

                    // As in the reply loop, a missing "photoList" keeps the default picture-count
                    // text and an empty grid.
                    if (map.get("photoList") instanceof ArrayList) {
                        ArrayList<Map<String, Object>> photoList = (ArrayList<Map<String, Object>>) map.get("photoList");
                        // The count label is the list size, e.g. 共3张 for three photos.
                        tvPic.setText("共" + photoList.size() + "张");
                        ListPhotoAdapter adapter = new ListPhotoAdapter(mContext, 2);
                        // Five thumbnails per row, so a list of 7 photos fills one row and two
                        // cells of the next.
                        recyclePic.setLayoutManager(new GridLayoutManager(mContext, 5));
                        recyclePic.setAdapter(adapter);
                        adapter.bindData(photoList);

                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                                // The listener captures this question's photoList, so the preview
                                // opens at the tapped position within these photos only.
                                PictureUtils.previewBigImg(mContext, position, photoList);
                            }
                        });
                    }

                    // The reply list may be absent; addview returns early on null and keeps any
                    // rows already shown.
                    ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) map.get("list");

                    addview(list);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    private void addview(ArrayList<Map<String, Object>> list) {
        if (list == null) return;

        // Clearing first keeps rows from piling up if the details are loaded again.
        llAddReply.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> replyMap = list.get(i);

            View view = View.inflate(mContext, R.layout.item_reply, null);

            TextView tvItemTime = view.findViewById(R.id.tv_time);
            TextView tvItemDescription = view.findViewById(R.id.tv_description);
            TextView tvItemPic = view.findViewById(R.id.tv_pic);
            ImageView ivVideoPlay = view.findViewById(R.id.iv_video_play);
            // The play icon starts hidden and is shown below only for replies whose videoDetail
            // holds a file_path.
            ivVideoPlay.setVisibility(View.GONE);
            TextView tvVideoTitle = view.findViewById(R.id.tv_video_title);
            P2PSRecyclerView replyPicRecycle = view.findViewById(R.id.recycle_pic);

            tvItemTime.setText("" + replyMap.get("submit_time"));
            tvItemDescription.setText("" + replyMap.get("description"));

            if (replyMap.get("photoList") instanceof ArrayList) {
                ArrayList<Map<String, Object>> photoList = (ArrayList<Map<String, Object>>) replyMap.get("photoList");
                tvItemPic.setText("共" + photoList.size() + "张");
                ListPhotoAdapter replyPicAdapter = new ListPhotoAdapter(mContext, 2);
                replyPicRecycle.setLayoutManager(new GridLayoutManager(mContext, 5));
                replyPicRecycle.setAdapter(replyPicAdapter);
                replyPicAdapter.bindData(photoList);

                replyPicAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                        PictureUtils.previewBigImg(mContext, position, photoList);
                    }
                });
            }

            Map<String, Object> videoDetail = JsonUtils.getMap(replyMap, "videoDetail");
            if (videoDetail.containsKey("file_path")) {
                ivVideoPlay.setVisibility(View.VISIBLE);
                String title = JsonUtils.getMapStr(videoDetail, "title");
                String video_path = JsonUtils.getMapStr(videoDetail, "file_path");

                tvVideoTitle.setText(title);
                // Each reply row gets its own listener carrying that reply's title and path, so a
                // tap opens the matching video.
                ivVideoPlay.setOnClickListener(new VideoPlayClickListener(this, title, video_path));
            }

            llAddReply.addView(view);
        }
    }

    private void initView() {
        mLlBaseTopBg = (LinearLayout) findViewById(R.id.ll_base_top_bg);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "问题详情", "客服电话", "", mLlBaseTopBg);
        setImmersiveStatusBar(this, true);

        tvCode = findViewById(R.id.tv_code);
        tvTime = findViewById(R.id.tv_time);
        tvCategory = findViewById(R.id.tv_category);
        tvSolveTime = findViewById(R.id.tv_solve_time);
        tvDescription = findViewById(R.id.tv_description);
        tvPic = findViewById(R.id.tv_pic);
        recyclePic = findViewById(R.id.recycle_pic);

        // These two views are made visible here, so the solve-time row shows on this screen.
        findViewById(R.id.ll_solve).setVisibility(View.VISIBLE);
        findViewById(R.id.v_line).setVisibility(View.VISIBLE);

        // The id must be set here before initData builds the request; prepareActivity keeps that
        // order.
        questionId = getIntentData().getString("question_id");

        llAddReply = findViewById(R.id.ll_add_reply);
    }

    /**
     * Right toolbar action: opens a confirm dialog before any call is placed.
     */
    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                // Only a confirm starts the dial intent and sets isPhoto on the application; both
                // answers dismiss the dialog.
                if (confirm) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:4000000000"));
                    startActivity(intent);
                    BaseApplication.getInstance().isPhoto = true;
                }
                dialog.dismiss();
            }
        }).setDialogContent("是否拨打客服电话 4000000000").setCancelText(getString(R.string.cancel)).setOkText("拨打").setDialogImg(R.drawable.img_customer_service).show();
    }
}
