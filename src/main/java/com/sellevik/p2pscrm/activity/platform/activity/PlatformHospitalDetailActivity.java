/*
 * Shows the detail page of a platform hospital identified by the third_platform_id passed in the
 * intent. prepareActivity binds views and reads the intent first, then requests the hospital info.
 * On success, setData fills the header, contact and intro texts, attaches up to three click
 * listeners, and loads departments and photos. Picking a department requests that department's
 * doctors, and the first department is loaded right after the info arrives. Tapping a doctor opens
 * the doctor detail page. tvIntro, imgUp and isShow are package-visible so
 * IntroToggleClickListener can change them.
 */
package com.sellevik.p2pscrm.activity.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import cc.shinichi.library.ImagePreview;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.platform.adapter.DepartmentAdapter;
import com.sellevik.p2pscrm.activity.platform.adapter.DoctorAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

@Route(path = "/p2pscrm/activity/platform/activity/platformHospitalDetail")
public class PlatformHospitalDetailActivity extends BaseActivity {

    private LinearLayout mLlBaseTopBg;
    protected P2PSTextView mStvFileDetailClsIcon;
    protected TextView mTvFileDetailName;
    protected TextView mTvFileDetailLocation;
    protected ImageView mIvFileDetailMap;
    private ListPhotoAdapter adapter1;
    /**
     * Holds the photos shown in the grid; the same list instance is bound to adapter1 and read by
     * the preview click, so setData clears and refills it rather than replacing it.
     */
    private ArrayList<Map<String, Object>> imageLists = new ArrayList<>();
    private TextView tvHospital;
    private TextView tvLevel;
    private TextView tvCount;
    private TextView tvTel;
    TextView tvIntro;
    ImageView imgUp;
    private TextView tvDepartmentCount;
    private P2PSRecyclerView recycleLeft;
    private P2PSRecyclerView recycleRight;
    private ArrayList<Map<String, Object>> departmentList;
    private LinearLayout llAddHosp;

    /**
     * Taken from the intent in initView and sent with every hospital and doctor request.
     */
    private String thirdPlatformId;
    /**
     * Only the text 1 keeps the link section visible; see initView.
     */
    private String isLink;


    @Override
    public void prepareActivity() {
        // initView must run first: it reads thirdPlatformId, which initData sends, and binds the
        // views the response callback writes to.
        initView();
        initData();
    }

    private void initData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("third_platform_id", thirdPlatformId);
        RequestBody body = BodyUtils.formBody(params);

        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).hospitalInfo(body);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false,
                new RxCallback<String>() {
                    @Override
                    public void onNext(String responseBody) {
                        // A status of 0 is treated as success; any other status shows the
                        // response's message as a toast and leaves the page unfilled.
                        if (JsonUtils.getJsonStatus(responseBody) == 0) {
                            Map<String, Object> stringObjectMap = JsonUtils.jsonToMap(responseBody);
                            // hospitalRow and linkInfo are cast unchecked to Map; hospitalRow must
                            // be present, since setData reads it without a null check.
                            Map map = (Map) stringObjectMap.get("hospitalRow");
                            Map linkInfo = (Map) stringObjectMap.get("linkInfo");

                            setData(map, linkInfo);

                        } else {
                            ToastUtils.normal(JsonUtils.getJsonMsg(responseBody));
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable t) {

                    }
                });

    }

    /**
     * Fills the page from one hospital row. Each value is turned into text with + "" before
     * StringUtil.checkVal, so a missing key reaches checkVal as the text null. Listeners are
     * attached anew on each call.
     */
    private void setData(Map<String, Object> map, Map<String, Object> linkInfo) {
        mTvFileDetailName.setText(StringUtil.checkVal(map.get("name") + ""));
        mTvFileDetailLocation.setText(StringUtil.checkVal(map.get("address") + ""));

        tvLevel.setText(StringUtil.checkVal(map.get("level") + ""));
        tvCount.setText(StringUtil.checkVal(map.get("doctor_count") + ""));
        tvTel.setText(StringUtil.checkVal(map.get("tel") + ""));
        tvIntro.setText(StringUtil.checkVal(map.get("intro") + ""));
        //关联机构
        if (linkInfo != null && linkInfo.size() > 0) {
            // A non-empty linkInfo makes the row tappable; the text shown is this hospital's own
            // name, and HospitalLinkClickListener opens the client from linkInfo.
            tvHospital.setText(StringUtil.checkVal(map.get("name") + ""));
            tvHospital.setOnClickListener(new HospitalLinkClickListener(this, linkInfo));
        } else {
            tvHospital.setText("无");
            // INVISIBLE rather than GONE hides the arrow while keeping its space in the row.
            findViewById(R.id.img_right).setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.ll_up).setOnClickListener(new IntroToggleClickListener(this));
        // The listener keeps this same row map, so the address page gets the lat, lng, name and
        // address of the loaded hospital.
        mIvFileDetailMap.setOnClickListener(new MapClickListener(this, map));

        //科室
        departmentList = (ArrayList<Map<String, Object>>) map.get("departmentList");
        // Zero counts are the default; they are replaced only when the department list has at
        // least one entry.
        tvDepartmentCount.setText("科室(0) 医生(0)");
        if (departmentList == null || departmentList.size() <= 0) {

        } else {
            tvDepartmentCount.setText("科室(" + map.get("department_count") + ") 医生(" + map.get("doctor_count") + ")");
            DepartmentAdapter lAdapter = new DepartmentAdapter(mContext, departmentList);
            recycleLeft.setAdapter(lAdapter);

            // The first department is loaded at once so the doctor list is filled on arrival; for
            // example, with departments A and B, A's doctors are requested before any tap.
            String departmentId = departmentList.get(0).get("department_id") + "";
            getDoctor(departmentId);

            lAdapter.setItemClick(new MyBaseAdapter.OnItemClickLister() {
                @Override
                public void setClick(Map<String, Object> map) {
                    String departmentId = map.get("department_id") + "";
                    // Each tap sends a new request; the doctor list is replaced when its response
                    // arrives.
                    getDoctor(departmentId);
                }
            });
        }

        /**图片**/
        ArrayList imageList = (ArrayList) map.get("imageList");
        // A null imageList leaves the grid as it was; an empty one hides the photo section but
        // still binds the empty list.
        if (null != imageList) {
            imageLists.clear();
            imageLists.addAll(imageList);
            if (imageLists.size() == 0) {
                findViewById(R.id.ll_pic).setVisibility(View.GONE);
            }
            adapter1.bindData(imageLists);
        }

    }

    /**
     * Requests the doctors of one department of this hospital and replaces the right-hand list
     * with a new DoctorAdapter on success; on a non-zero status only a toast is shown and the
     * previous list stays.
     */
    private void getDoctor(String departmentId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("third_platform_id", thirdPlatformId);
        params.put("target_department_id", departmentId);
        RequestBody body = BodyUtils.formBody(params);

        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).hospitalDoctorList(body);
        ApiFactory.getInstance().setObservable(mContext, observable, false, false,
                new RxCallback<String>() {
                    @Override
                    public void onNext(String responseBody) {
                        if (JsonUtils.getJsonStatus(responseBody) == 0) {
                            Map<String, Object> stringObjectMap = JsonUtils.jsonToMap(responseBody);

                            ArrayList doctorList = (ArrayList) stringObjectMap.get("doctorList");

                            DoctorAdapter rAdapter = new DoctorAdapter(mContext, doctorList);
                            recycleRight.setAdapter(rAdapter);
                            rAdapter.setItemClick(new MyBaseAdapter.OnItemClickLister() {
                                @Override
                                public void setClick(Map<String, Object> map) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("doctor_id", map.get("doctor_id") + "");
                                    // The doctor page receives thirdPlatformId as hospital_id, the
                                    // same id this page was opened with.
                                    bundle.putString("hospital_id", thirdPlatformId);
                                    navigateTo("/p2pscrm/activity/platform/activity/platformDoctorDetail", bundle);
                                }
                            });

                        } else {
                            ToastUtils.normal(JsonUtils.getJsonMsg(responseBody));
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable t) {

                    }
                });

    }


    /**
     * Reads the intent, binds the views that setData and the listeners use, and sets up the photo
     * grid; must run before initData.
     */
    private void initView() {
        mLlBaseTopBg = (LinearLayout) findViewById(R.id.ll_base_top_bg);
        initGeneralToolbar(IconUtils.getTopBgForCls2("2", 1), "平台医院详情", "", "", mLlBaseTopBg);
        Bundle bundle = getIntentData();
        // Both values come from the intent bundle; a missing key leaves the field null.
        thirdPlatformId = bundle.getString("third_platform_id");
        isLink = bundle.getString("is_link");

        setImmersiveStatusBar(PlatformHospitalDetailActivity.this, true);
        mStvFileDetailClsIcon = (P2PSTextView) f(R.id.stv_crm_file_detail_cls_icon);
        mTvFileDetailName = (TextView) f(R.id.tv_crm_base_file_detail_name);
        mTvFileDetailLocation = (TextView) f(R.id.tv_crm_base_file_detail_location);
        mIvFileDetailMap = (ImageView) f(R.id.iv_crm_file_detail_map);
        IconUtils.getMapImgForCls(mIvFileDetailMap, "2");
        IconUtils.setClassIcon(mStvFileDetailClsIcon, "2", 0);

        tvLevel = (TextView) findViewById(R.id.tv_level);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvTel = (TextView) findViewById(R.id.tv_tel);
        tvHospital = (TextView) findViewById(R.id.tv_hospital);
        tvIntro = (TextView) findViewById(R.id.tv_intro);
        imgUp = (ImageView) findViewById(R.id.img_up);
        tvDepartmentCount = (TextView) findViewById(R.id.tv_department_count);


        P2PSRecyclerView recyclePic = (P2PSRecyclerView) findViewById(R.id.recycle_pic);
        recycleLeft = (P2PSRecyclerView) findViewById(R.id.recycle_left);
        recycleRight = (P2PSRecyclerView) findViewById(R.id.recycle_right);

        adapter1 = new ListPhotoAdapter(mContext, 2);
        // Photos are laid out three per row.
        recyclePic.setLayoutManager(new GridLayoutManager(this, 3));
        recyclePic.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle extraData) {
                // position indexes imageLists, the list bound to adapter1, so the preview opens on
                // the tapped photo.
                previewBigImg(position, imageLists);
            }
        });

        IconUtils.getMapImgForCls(mIvFileDetailMap, "2");

        // "1".equals also handles a null isLink, which hides the link views like any other value.
        if (!"1".equals(isLink)) {
            findViewById(R.id.ll_link).setVisibility(View.GONE);
            findViewById(R.id.tv_link).setVisibility(View.GONE);
        }

    }

    /**
     * true while the intro is expanded; starts false and is flipped only by
     * IntroToggleClickListener.
     */
    boolean isShow = false;


    /**
     * Builds the list of file_path strings in the same order as fileList, so position points to
     * the tapped image. It then opens the full-screen viewer with downloading hidden and
     * load_failed shown for images that fail.
     */
    private void previewBigImg(int position, ArrayList<Map<String, Object>> fileList) {
        List<String> list = new ArrayList();
        for (int i = 0; i < fileList.size(); i++) {
            list.add(fileList.get(i).get("file_path") + "");
        }

        ImagePreview
                .getInstance()
                .setContext(mContext)
                .setIndex(position)
                .setImageList(list)
                .setShowDownButton(false)
                .setErrorPlaceHolder(R.drawable.load_failed)
                .start();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_platform_hospital_detail;
    }
}
