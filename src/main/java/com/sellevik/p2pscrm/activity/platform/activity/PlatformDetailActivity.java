/*
 * Shows the detail screen for one third-party platform record, where the "cls" extra picks the
 * kind of record and which endpoint, row key, title, icons and labels are used. prepareActivity
 * runs initView first, which reads the extras, binds views and hides sections per cls, and then
 * initData, which posts third_platform_id to the chosen endpoint. On a success status, setData
 * fills the text fields from the selected row, fills the photo grid and starts a geocode of city
 * and address. The geocode listener stores the coordinates in searchLatlang, which the map icon's
 * click handler reads later. imageLists is shared by the photo adapter and the full-screen
 * preview, and mSearch lives from initView until onDestroy.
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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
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

@Route(path = "/p2pscrm/activity/platform/activity/platformDetail")
public class PlatformDetailActivity extends BaseActivity {

    protected P2PSTextView mStvFileDetailClsIcon;
    protected ImageView mIvFileDetailMap;
    protected TextView mTvFileDetailName;
    protected TextView mTvFileDetailLocation;
    private LinearLayout mLlBaseTopBg;
    private P2PSRecyclerView recycle_pic;
    private TextView tvName;
    private TextView tvChainName;
    private TextView tvPharmacyCountName;
    private TextView tvWebsite;
    private TextView tvTel;
    private TextView tvEmail;
    private TextView tvAddress;
    private TextView tvIntro;
    private TextView tvRegisteredCapital;
    private TextView tvActualCapital;
    private TextView tvOperatingState;
    private TextView tvEstablishmentDate;
    private TextView tvUscc;
    private TextView tvTaxpayerNumber;
    private TextView tvRegistrationNumber;
    private TextView tvOrganizationCode;
    private TextView tvType;
    private TextView tvIndustry;
    private TextView tvRegistrationAuthority;
    private TextView tvEnglishName;
    private TextView tvUsedName;
    private TextView tvInsurancerCount;
    private TextView tvStaffCount;
    private TextView tvOperationPeriod;
    private TextView tvOperationScope;
    private TextView tvLinkClient;
    /**
     * Kind code read from the "cls" extra. The code branches on "1", "2", "3" and "4"; string
     * comparisons are written as "1".equals(cls), so a null cls falls through every branch without
     * a NullPointerException.
     */
    String cls;
    private String isLink;
    private TextView tvLinkName;
    private TextView tv_name_text, tv_name_text2;
    /**
     * The same list instance is bound to adapter1 and passed to previewBigImg, so a tapped grid
     * position indexes the same entry in the preview.
     */
    private ArrayList<Map<String, Object>> imageLists = new ArrayList<>();
    private ListPhotoAdapter adapter1;
    /**
     * Stays null until the geocode listener receives a successful result; the map icon click
     * checks it before navigating.
     */
    LatLng searchLatlang;
    String thirdPlatformId;
    /**
     * Created in initView, used by setData and released in onDestroy.
     */
    private GeoCoder mSearch;

    /**
     * The order matters: initData reads cls and thirdPlatformId, and its callback writes into
     * views, adapter1 and mSearch, all of which are set up by initView.
     */
    @Override
    public void prepareActivity() {
        initView();
        initData();

    }

    private void initData() {
        Map<String, Object> params = new HashMap<>();
        params.put("third_platform_id", thirdPlatformId);
        RequestBody requestBody = BodyUtils.formBody(params);
        // hospitalPage is the default request. For example, cls "1" replaces it with pharmacyInfo,
        // "3" with investmentInfo and "4" with deliveryInfo, while "2", null or any other value
        // keeps hospitalPage.
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).hospitalPage(requestBody);
        if ("1".equals(cls)) {
            observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).pharmacyInfo(requestBody);
        } else if ("3".equals(cls)) {
            observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).investmentInfo(requestBody);
        } else if ("4".equals(cls)) {
            observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).deliveryInfo(requestBody);
        }
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                //获取信息失败
            }

            // The response is handled as a JSON string. Status 0 counts as success; any other
            // status shows the server message as a toast and leaves the screen unfilled.
            @Override
            public void onNext(String data) {
                if (JsonUtils.getJsonStatus(data) == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    // The row defaults to "companyInvestmentRow", which is also the key chosen for
                    // cls "3", so cls "2" or any unmatched value reads this key too. linkInfo is
                    // read under the same key for every kind.
                    Map<String, Object> row = (Map<String, Object>) map.get("companyInvestmentRow");
                    Map<String, Object> linkInfo = (Map<String, Object>) map.get("linkInfo");
                    if ("1".equals(cls)) {
                        row = (Map<String, Object>) map.get("pharmacyRow");
                    } else if ("3".equals(cls)) {
                        row = (Map<String, Object>) map.get("companyInvestmentRow");
                    } else if ("4".equals(cls)) {
                        row = (Map<String, Object>) map.get("deliveryRow");
                    }
                    setData(row, linkInfo);
                } else {
                    ToastUtils.normal(JsonUtils.getJsonMsg(data));
                }
            }
        });

    }

    /**
     * Both maps are captured as final because the click listeners created below read them after
     * this method has returned.
     */
    private void setData(final Map<String, Object> map, final Map<String, Object> linkInfo) {
        // Each value is turned into a string with + "", so a missing key reaches StringUtil as the
        // text "null". What is shown for it depends on checkVal or checkVal3.
        mTvFileDetailName.setText(StringUtil.checkVal(map.get("name") + ""));
        mTvFileDetailLocation.setText(StringUtil.checkVal(map.get("address") + ""));


        tvName.setText(StringUtil.checkVal(map.get("name") + ""));
        tvChainName.setText(StringUtil.checkVal(map.get("company_name") + ""));
        tvWebsite.setText(StringUtil.checkVal(map.get("website") + ""));
        tvTel.setText(StringUtil.checkVal(map.get("phone") + ""));
        tvEmail.setText(StringUtil.checkVal(map.get("email") + ""));
        tvAddress.setText(StringUtil.checkVal(map.get("address") + ""));
        tvIntro.setText(StringUtil.checkVal(map.get("intro") + ""));
        // Capital fields go through checkVal3 and then get a "万元" suffix. The staff and insured
        // counts below are handled the same way with "人".
        tvRegisteredCapital.setText(StringUtil.checkVal3(map.get("registered_capital") + "") + "万元");
        tvActualCapital.setText(StringUtil.checkVal3(map.get("actual_capital") + "") + "万元");
        tvOperatingState.setText(StringUtil.checkVal(map.get("operating_state") + ""));
        tvEstablishmentDate.setText(StringUtil.checkVal(map.get("establishment_date") + ""));
        tvUscc.setText(StringUtil.checkVal(map.get("uscc") + ""));
        tvTaxpayerNumber.setText(StringUtil.checkVal(map.get("taxpayer_number") + ""));
        tvRegistrationNumber.setText(StringUtil.checkVal(map.get("registration_number") + ""));
        tvOrganizationCode.setText(StringUtil.checkVal(map.get("organization_code") + ""));
        tvType.setText(StringUtil.checkVal(map.get("type") + ""));
        tvIndustry.setText(StringUtil.checkVal(map.get("industry") + ""));
        tvRegistrationAuthority.setText(StringUtil.checkVal(map.get("registration_authority") + ""));
        tvEnglishName.setText(StringUtil.checkVal(map.get("english_name") + ""));
        tvUsedName.setText(StringUtil.checkVal(map.get("used_name") + ""));
        tvInsurancerCount.setText(StringUtil.checkVal3(map.get("insurancer_count") + "") + "人");
        tvStaffCount.setText(StringUtil.checkVal3(map.get("staff_count") + "") + "人");
        tvOperationPeriod.setText(StringUtil.checkVal(map.get("operation_period") + ""));
        tvOperationScope.setText(StringUtil.checkVal(map.get("operation_scope") + ""));
        tvPharmacyCountName.setText(StringUtil.checkVal(map.get("pharmacy_count") + "家"));

        // A non-empty linkInfo turns the link row into a button that opens the hospital file
        // detail with linkInfo's client_id, while the row's text shows this record's own name.
        // Otherwise the row reads "无" and the right arrow is hidden but still takes up its space.
        if (linkInfo != null && linkInfo.size() > 0) {
            tvLinkClient.setText(StringUtil.checkVal(map.get("name") + ""));
            tvLinkClient.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", linkInfo.get("client_id") + "");
                    mContext.navigateTo("/p2pscrm/activity/file/detail/hospitalfiledetail", bundle);
                }
            });
        } else {
            tvLinkClient.setText("无");
            findViewById(R.id.img_right).setVisibility(View.INVISIBLE);
        }
        // Sets the label of the link row per kind; for any other cls the label from the layout
        // stays.
        if ("1".equals(cls)) {
            tvLinkName.setText("关联药店");
        } else if ("3".equals(cls)) {
            tvLinkName.setText("关联连锁");
        } else if ("4".equals(cls)) {
            tvLinkName.setText("关联配送商");
        }

        // The geocode runs only when both city and address pass isNotEmpty. Its result comes back
        // asynchronously through listener, so searchLatlang can still be null when the user taps
        // the map.
        if (StringUtil.isNotEmpty("" + map.get("city")) && StringUtil.isNotEmpty("" + map.get("address"))) {
            mSearch.geocode(new GeoCodeOption()
                    .city("" + map.get("city"))
                    .address("" + map.get("address")));
        }
        mIvFileDetailMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a tap that comes before a geocode succeeds or when no geocode was
                // started.
                if (searchLatlang == null) {
                    ToastUtils.normal("该终端无地址");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.address));
                // cls and the record name go to the map screen along with the coordinates found by
                // the geocode.
                bundle.putString("class", cls + "");
                bundle.putString("name", "" + map.get("name"));
                bundle.putDouble("lat", searchLatlang.latitude);
                bundle.putDouble("lng", searchLatlang.longitude);
                bundle.putString("address", "" + map.get("address"));
                bundle.putString("location", "");
                navigateTo("/p2pscrm/activity/file/map/clientaddress", bundle);
            }
        });

        // The photo section changes only when imageList is present. An empty list hides ll_pic,
        // and a missing list leaves both the section and the previous contents as they were.
        ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) map.get("imageList");
        if (list != null) {
            // Cleared and refilled in place instead of being replaced, so imageLists stays the
            // same object that the preview reads.
            imageLists.clear();
            imageLists.addAll(list);
            if (imageLists.size() == 0) {
                findViewById(R.id.ll_pic).setVisibility(View.GONE);
            }
            adapter1.bindData(imageLists);
        }

    }

    private void initView() {
        // Extras come from BaseActivity's getIntentData. cls, is_link and third_platform_id are
        // all read here, before initData uses them.
        Bundle bundle = getIntentData();
        mLlBaseTopBg = findViewById(R.id.ll_base_top_bg);
        cls = bundle.getString("cls");
        isLink = bundle.getString("is_link");
        String title = "";
        // Title per kind: "1", "3" and "4" get their own text, while "2" and unknown values leave
        // it empty.
        if ("1".equals(cls)) {
            title = "平台药店详情";
        } else if ("2".equals(cls)) {
            title = "";
        } else if ("3".equals(cls)) {
            title = "平台连锁详情";
        } else if ("4".equals(cls)) {
            title = "平台配送商详情";
        }
        // The top background is chosen from cls through IconUtils, and the title is applied to
        // mLlBaseTopBg.
        initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 1), title, "", "", mLlBaseTopBg);
        thirdPlatformId = bundle.getString("third_platform_id");//查看的id
        setImmersiveStatusBar(this, true);
        mStvFileDetailClsIcon = f(R.id.stv_crm_file_detail_cls_icon);
        mTvFileDetailName = f(R.id.tv_crm_base_file_detail_name);
        mTvFileDetailLocation = f(R.id.tv_crm_base_file_detail_location);
        mIvFileDetailMap = f(R.id.iv_crm_file_detail_map);
        // The map image and the class icon are both picked from cls.
        IconUtils.getMapImgForCls(mIvFileDetailMap, cls);
        IconUtils.setClassIcon(mStvFileDetailClsIcon, cls, 0);


        recycle_pic = findViewById(R.id.recycle_pic);
        // The grid has three columns.
        int itemWidth = 3;
        // 设置RecyclerView的布局管理器（LayoutManager）一共三列
        recycle_pic.setLayoutManager(new GridLayoutManager(this, itemWidth));
        adapter1 = new ListPhotoAdapter(mContext, 2);
        recycle_pic.setAdapter(adapter1);
        // A tap passes the adapter position to previewBigImg, which opens the full-screen viewer
        // at that index.
        adapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                previewBigImg(position, imageLists);
            }
        });

        tvName = findViewById(R.id.tv_name);
        tvChainName = findViewById(R.id.tv_chain_name);
        tvPharmacyCountName = findViewById(R.id.tv_pharmacy_count_name);
        tvWebsite = findViewById(R.id.tv_website);
        tvTel = findViewById(R.id.tv_tel);
        tvEmail = findViewById(R.id.tv_email);
        tvAddress = findViewById(R.id.tv_address);
        tvIntro = findViewById(R.id.tv_intro);
        tvRegisteredCapital = findViewById(R.id.tv_registered_capital);
        tvActualCapital = findViewById(R.id.tv_actual_capital);
        tvOperatingState = findViewById(R.id.tv_operating_state);
        tvEstablishmentDate = findViewById(R.id.tv_establishment_date);
        tvUscc = findViewById(R.id.tv_uscc);
        tvTaxpayerNumber = findViewById(R.id.tv_taxpayer_number);
        tvRegistrationNumber = findViewById(R.id.tv_registration_number);
        tvOrganizationCode = findViewById(R.id.tv_organization_code);
        tvType = findViewById(R.id.tv_type);
        tvIndustry = findViewById(R.id.tv_industry);
        tvRegistrationAuthority = findViewById(R.id.tv_registration_authority);
        tvEnglishName = findViewById(R.id.tv_english_name);
        tvUsedName = findViewById(R.id.tv_used_name);
        tv_name_text = findViewById(R.id.tv_name_text);
        tv_name_text2 = findViewById(R.id.tv_name_text2);
        tvInsurancerCount = findViewById(R.id.tv_insurancer_count);
        tvStaffCount = findViewById(R.id.tv_staff_count);
        tvOperationPeriod = findViewById(R.id.tv_operation_period);
        tvOperationScope = findViewById(R.id.tv_operation_scope);
        // The geocoder and its listener are set up here, before initData can deliver a row that
        // triggers geocode in setData.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(listener);
        tvLinkClient = findViewById(R.id.tv_link_client);
        tvLinkName = findViewById(R.id.tv_link_name);

        // Kind "1" hides the first divider and the pharmacy-count row. Kind "4" also hides the
        // chain row and the second divider. Other kinds keep every row.
        if ("1".equals(cls)) {//药店
            tv_name_text.setText("药店名称");
            findViewById(R.id.tv_line1).setVisibility(View.GONE);
            findViewById(R.id.ll_pharmacy_count).setVisibility(View.GONE);
        } else if ("4".equals(cls)) {//配送
            tv_name_text.setText("配送商名称");
            findViewById(R.id.ll_chain).setVisibility(View.GONE);
            findViewById(R.id.ll_pharmacy_count).setVisibility(View.GONE);
            findViewById(R.id.tv_line1).setVisibility(View.GONE);
            findViewById(R.id.tv_line2).setVisibility(View.GONE);
        }
        // The pharmacy-count row opens the chain list, filtered by this record's id sent as
        // investment_id. For kinds "1" and "4" the row is GONE, so it cannot be tapped.
        findViewById(R.id.ll_pharmacy_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("investment_id", thirdPlatformId);
                navigateTo("/p2pscrm/activity/platform/activity/articleChainList", bundle);
            }
        });
        // The link section shows only when is_link is exactly "1"; a missing extra hides it as
        // well.
        if (!"1".equals(isLink)) {
            findViewById(R.id.ll_link).setVisibility(View.GONE);
            findViewById(R.id.tv_link).setVisibility(View.GONE);
        }
    }


    /**
     * Builds a list of "file_path" strings in the same order as lists, so position maps to the
     * same image. The download button is turned off and a load-failure drawable is shown for
     * images that fail to load.
     */
    private void previewBigImg(final int position, ArrayList<Map<String, Object>> lists) {
        List<String> listImgs = new ArrayList<String>();
        for (int i = 0; i < lists.size(); i++) {
            listImgs.add(lists.get(i).get("file_path") + "");
        }
        ImagePreview.getInstance()
                .setContext(mContext)
                .setIndex(position)
                .setImageList(listImgs)
                .setShowDownButton(false)
                .setErrorPlaceHolder(com.sellevik.p2pscomp.R.drawable.load_failed)
                .start();
    }

    /**
     * Releases the geocoder that initView created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mSearch.destroy();
    }

    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // On a null result or any error, searchLatlang keeps its previous value, which is null
            // unless an earlier geocode succeeded.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                //获取地理编码失败
            } else {
                searchLatlang = result.getLocation();
            }
        }

        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            //获取反向地理编码结果
        }
    };

    @Override
    public int bindLayoutID() {
        return R.layout.activity_platform_detail;
    }

}
