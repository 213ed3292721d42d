/*
 * Shows one business-guidance entry loaded from the server by its id, and lets the poster edit it
 * while it is still unanswered. prepareActivity calls findView, initData and getData in that
 * order, so the views and crm_direct_id are ready before the request body is built. A successful
 * response is parsed into mData and passed to configView, which fills the text, the status badge,
 * the photo grid and the reply. The same mData is later handed to the edit screen, and each back
 * navigation posts a list-refresh event.
 */
package com.sellevik.p2psoffice.activity.businessGuidance.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *  @description_desc：业务指导详情界面
 */
@Route(path = "/p2psoffice/activity/businessGuidance/detail/BusinessGuidanceDetail")
public class BusinessGuidanceDetailActivity extends BaseActivity {
    private LinearLayout mLl_base_top_bg;
    private TextView mTv_guidance_detail_title;
    private ImageView mIv_item_guidance_detail_status;
    private TextView mTv_guidance_detail_content;
    private P2PSRecyclerView mPrcl_office_guidance_pic;
    private TextView mTv_guidance_number;
    private IconTextView mIctv_guidance_detail_username;
    private TextView mTv_guidance_detail_date;
    private TextView mTv_guidance_detail_department_name;
    private TextView mTv_guidance_detail_reply;
    /**
     * Starts as "" so the request has a value when no bundle arrives; initData replaces it with
     * the "id" extra, which Bundle.getString returns as null if the key is absent.
     */
    private String crm_direct_id = "";
    private LinearLayout mLl_edit_bottom_view;
    private LinearLayout mLl_edit;
    /**
     * Set only after a successful load; onClick serializes it for the edit screen so that screen
     * starts from the data shown here.
     */
    private Map<String, Object> mData;

    /* 准备工作 */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        getData();
    }

    //查找 控件
    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mTv_guidance_detail_title = (TextView) f(R.id.tv_guidance_detail_title);
        mIv_item_guidance_detail_status = (ImageView) f(R.id.iv_item_guidance_detail_status);
        mTv_guidance_detail_content = (TextView) f(R.id.tv_guidance_detail_content);
        mPrcl_office_guidance_pic = (P2PSRecyclerView) f(R.id.prcl_office_guidance_pic);
        mTv_guidance_number = (TextView) f(R.id.tv_guidance_number);
        mIctv_guidance_detail_username = (IconTextView) f(R.id.ictv_guidance_detail_username);
        mTv_guidance_detail_date = (TextView) f(R.id.tv_guidance_detail_date);
        mTv_guidance_detail_department_name = (TextView) f(R.id.tv_guidance_detail_department_name);
        mTv_guidance_detail_reply = (TextView) f(R.id.tv_guidance_detail_reply);
        mLl_edit_bottom_view = (LinearLayout) f(R.id.ll_edit_bottom_view);
        mLl_edit = (LinearLayout) f(R.id.ll_edit);
        setClickListener(this, mLl_edit);
    }

    //初始化 数据
    private void initData() {
        Bundle data = getIntentData();
        if (data != null) {
            crm_direct_id = data.getString("id");
            // Used as the title when the caller passes none; the toolbar is set up only when an
            // intent bundle exists.
            String title = data.getString("title", "业务提问详情");
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2),
                    title, mLl_base_top_bg);
        }
    }

    /**
     * @Title: getData
     * @Description: 获取数据
     */
    private void getData() {
        HashMap<String, Object> m = new HashMap<>();
        m.put("crm_direct_id", crm_direct_id);
        // The id map is turned into the request body by BodyUtils.formAesBody. onCompleted and
        // onError do nothing, so after a failed load the views keep their layout defaults.
        baseAPiFactory(createObservable(OfficeRetrofitService.class).directDetail(BodyUtils.formAesBody(m)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int what, String msg, String data) {
                if (what == 0) { //代表成功返回正确数据
                    // mData is stored before configView runs, so the edit button always works on
                    // the same map that filled the page.
                    mData = JsonUtils.jsonToMap(data);
                    //设置 页面初始化 数据
                    configView(mData);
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


    //设置页面数据
    private void configView(Map<String, Object> data) {
        mTv_guidance_detail_title.setText(JsonUtils.getMapStr(data, "title"));
        // Only "1", "2" and "3" get a badge; any other value, including an empty one, falls to the
        // empty drawable.
        String status = JsonUtils.getMapStr(data, "status");
        //1未回复 2已回复 3已反馈
        switch (status) {
            case "1":
                mIv_item_guidance_detail_status.setBackgroundResource(R.drawable.icon_label_guidance);
                break;
            case "2":
                mIv_item_guidance_detail_status.setBackgroundResource(R.drawable.icon_label_acceptance);
                break;
            case "3":
                mIv_item_guidance_detail_status.setBackgroundResource(R.drawable.icon_label_directed);
                break;
            default:
                mIv_item_guidance_detail_status.setBackgroundResource(R.drawable.empty);
                break;
        }
        // The edit bar appears only when the current user's quarter id equals the entry's
        // quarter_id and the status is "1". For example, a matching quarter with status "2" hides
        // it.
        if (AppConfig.getQuarterId().equals(JsonUtils.getMapStr(data, "quarter_id")) && "1".equals(status)) { //判断是否有编辑的权限
            mLl_edit_bottom_view.setVisibility(View.VISIBLE);
        } else {
            mLl_edit_bottom_view.setVisibility(View.GONE);
        }
        mTv_guidance_detail_content.setText(JsonUtils.getMapStr(data, "content"));
        final ListPhotoAdapter adapter = new ListPhotoAdapter(this);
        // Each file entry becomes a new map with the single key file_url. When an entry has no
        // file_url, its thumbnail_path is stored under that key, so the adapter and the preview
        // read one field.
        ArrayList<Map<String, Object>> listPicData = JsonUtils.getArray(data, "file_list");
        final ArrayList<Map<String, Object>> photoModels = new ArrayList<>();
        for (int i = 0; i < listPicData.size(); i++) {
            HashMap<String, Object> photoModel = new HashMap<>();
            if (listPicData.get(i).containsKey("file_url")) {
                photoModel.put("file_url", JsonUtils.getMapStr(listPicData.get(i), "file_url"));
            } else {
                photoModel.put("file_url", JsonUtils.getMapStr(listPicData.get(i), "thumbnail_path"));
            }
            photoModels.add(photoModel);
        }
        mPrcl_office_guidance_pic.setAdapter(adapter);
        // Lays the thumbnails out five per row.
        final GridLayoutManager manager = new GridLayoutManager(mContext, 5);
        mPrcl_office_guidance_pic.setLayoutManager(manager);
        adapter.bindData(photoModels, 2);
        //点击图片查看大图
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int postion, @NonNull Bundle data) {
                // Passes the tapped position and the full list, so the preview opens on the tapped
                // picture and can reach the others.
                PictureUtils.previewBigImg(mContext, postion, photoModels);
            }
        });
        mTv_guidance_number.setText(JsonUtils.getMapStr(data, "number"));
        String account_realname = JsonUtils.getMapStr(data, "account_realname");
        String quarter_name = JsonUtils.getMapStr(data, "quarter_name");
        mIctv_guidance_detail_username.setTextLeft(account_realname);
        // The leading spaces keep the quarter name apart from the real name in the same view.
        mIctv_guidance_detail_username.setTextRight("   " + quarter_name);
        mTv_guidance_detail_date.setText(JsonUtils.getMapStr(data, "create_time"));
        mTv_guidance_detail_department_name.setText("@" + JsonUtils.getMapStr(data, "dep_title"));
        // The reply text lives in the nested replyRow map, not at the top level of the response.
        Map<String, Object> replyRow = JsonUtils.getMap(data, "replyRow");
        mTv_guidance_detail_reply.setText(JsonUtils.getMapStr(replyRow, "content"));


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mLl_edit) {
            //编辑
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEdit", true);
            // isEdit tells the create screen to open in edit mode, and SerializableMap lets the
            // response map travel in the bundle.
            bundle.putSerializable("data", new SerializableMap(mData));
            navigateTo("/p2psoffice/activity/businessGuidance/create/CreateBusinessGuidance", bundle);
        }
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // On BUS_GUID_DETAIL_REFRESH the page closes through onBackPressed, which also sends the
        // list-refresh event.
        if (event.getCode() == EC.OFFICE.BUS_GUID_DETAIL_REFRESH) {
            //编辑成功后关闭详情页
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sent after the page is popped, on every back navigation. The list screen answers it by
        // reloading from page 1.
        EventBusUtil.sendEvent(new Event<>(EC.OFFICE.BUS_GUID_LIST_REFRESH));
    }

    //获取 base 界面布局id 交由子类去实现
    public int bindLayoutID() {
        return R.layout.activity_business_guidance_detail;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Without registration, receiveEvent would never get the detail-refresh event.
        return true;
    }
}
