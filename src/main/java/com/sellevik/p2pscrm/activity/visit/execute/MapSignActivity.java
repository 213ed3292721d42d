/*
 * Shows a visit target on a map, takes one high-accuracy location fix and turns it into a sign-in
 * or sign-out for a CRM visit or activity. prepareActivity reads the intent bundle into fields,
 * draws address markers, starts the location client and sets which controls show.
 * onReceiveLocation then measures the distance to the target, the nearest fence centroid or the
 * nearest of several addresses, writes the distance label and hands the fix to
 * SignUtils.signLogic, whose callback posts MAP_SIGN_BACK and closes the screen. The feedback icon
 * starts a screen-capture, upload and text-feedback chain, and the new-address button opens
 * ModifyLatlngActivity.
 */
package com.sellevik.p2pscrm.activity.visit.execute;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseMapActvity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.FileUtil;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.PathUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.net.CompRetrofitService;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnDialogItemListener2;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.callback.OnPopupListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.MulAddressDialog;
import com.sellevik.p2pswidget.popwindow.BottomInputPopup;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.ClickUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.sellevik.p2pswidget.utils.ToolsUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * <p>
 * 地图签到
 */
@Route(path = "/p2pscrm/activity/visit/execute/MapSign")
public class MapSignActivity extends BaseMapActvity {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Set up for a single fix in initLocationOption and stopped after a usable fix or when the
     * sign result asks for it.
     */
    private LocationClient mLocationClient;

    /**
     * Only client_address_id starts as an empty string; the other two start null. For home visits
     * client_id and client_name hold the doctor's values, and client_address_id is filled from the
     * multi-address dialog choice and sent by quickEdit.
     */
    private String client_name, client_id, client_address_id = "";
    /**
     * Mostly copied from the visit detail map or the bundle in initData. The *_key fields hold map
     * keys chosen by visit_activity_type, so later lookups read client or activity values through
     * them.
     */
    private String clientLat, clientLng, limit_distance, is_limit_location, is_mult_address, first_visit, cls, mData_id, title, detail_id, mSignType, client_id_key, client_name_key, is_client_head, is_repair, company_code_key;
    /**
     * Only is_home_visit starts as "0"; nowLat, nowLng, address, area_id, city_id and district
     * stay null until a usable fix arrives, which is why quickEdit refuses to run with an empty
     * address.
     */
    private String area_id, city_id, district, nowLng, nowLat, address, template_id, template_field_id, is_home_visit = "0";
    /**
     * A visit_count of 5 or more hides the sign card; is_lock_address 1 blocks the new-address
     * button.
     */
    private int visit_count, is_lock_address;
    private TextView mTvCrmFileClientAddress, mTvCrmFileClientAddress2, tv_tips_text;
    private ImageView mIvSignFeedback, mIvSignPlant;
    private P2PSTextView mPtvCrmNewAddrSign;
    /**
     * Stays null when isclientnull is set until the first usable fix, which then becomes the
     * client point.
     */
    private LatLng clientLatLng = null;
    private boolean isclientnull;
    /**
     * Request code for the screen-capture consent intent, matched in onActivityResult.
     */
    public static final int EVENT_SCREENSHOT = 22;
    /**
     * Distance in metres sent as error_distance; 0 means nothing was measured and is sent as an
     * empty string.
     */
    private double distance = 0;
    /**
     * Distance in metres shown in the label; lowered together with distance by the fence and
     * multi-address checks.
     */
    public double mm;
    public String positionAddress;
    /**
     * Only client_address_list starts non-null, and initData replaces it with the bundle value;
     * plantList stays null unless the detail map has plantList and the visit is not a home visit.
     */
    private ArrayList<Map<String, Object>> plantList, client_address_list = new ArrayList<>();
    private MediaProjectionManager mediaProjectionManager;
    private Polygon polygon;
    private MediaProjection mediaProjection;
    private Image image;

    private LinearLayout mLlBaseTopBg;
    private MaterialCardView mCardCrmSign;

    /**
     * Replaced by the bundle's maps when present; both are passed to SignUtils.signLogic and field
     * is also attached to the result event.
     */
    Map<String, Object> mVisitDetailMap = new LinkedTreeMap<String, Object>();
    Map<String, Object> field = new LinkedTreeMap<String, Object>();

    private String sign_type = "";
    /**
     * 1 selects client keys; any other value selects activity keys, and 2 also hides the sign card
     * and skips SignUtils.signLogic.
     */
    int visit_activity_type = 1;
    /**
     * While true, every finished render refits the camera to allLatLng; the first tap or touch
     * clears it so the user's own pan or zoom is not undone by the next render.
     */
    private boolean isfirst = true;
    /**
     * Points the automatic camera fit must include: each multi-address location plus, from
     * navigateTo, the client point and the fix.
     */
    private ArrayList<LatLng> allLatLng = new ArrayList<>();
    public String deviation_radius;

    /**
     * Distance label text; it stays at the unknown text when the client has no coordinates,
     * because only the measuring branch rewrites it.
     */
    String sb = "未知";
    private ArrayList<HashMap<String, Object>> sign_range_list = new ArrayList<>();

    LatLng point;
    /**
     * Makes navigateTo draw fences, center the camera and add the own-location marker for the
     * first fix only.
     */
    boolean isFirstLocate = true;

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true); // 设置状态栏颜色
        // Views must be bound first, because initData goes on to use mMapView and the text views
        // through initMap, showClientAddress and configView.
        findView();
        initData();
    }

    private void findView() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mIvSignFeedback = (ImageView) f(R.id.iv_crm_sign_feedback);
        mIvSignPlant = (ImageView) f(R.id.iv_crm_plant);
        mCardCrmSign = (MaterialCardView) f(R.id.card_crm_sign);
        mPtvCrmNewAddrSign = (P2PSTextView) f(R.id.ptv_crm_new_addr_sign);

        mTvCrmFileClientAddress = (TextView) f(R.id.tv_crm_file_client_address);
        mTvCrmFileClientAddress2 = (TextView) f(R.id.tv_crm_file_client_address2);
        mMapView = (MapView) f(R.id.mv_client_address_map);
        tv_tips_text = (TextView) f(R.id.tv_tips_text);

        // Only these two views use the activity as click listener; their clicks reach onClickBody
        // after throttling.
        setClickListener(this, mIvSignFeedback, mPtvCrmNewAddrSign);
    }

    private void initData() {

        // Cleared so a repeated setup does not keep bounds points from an earlier one.
        allLatLng.clear();

        Bundle bundle = getIntentData();
        if (bundle != null) {
            SerializableMap visit_detail_map = (SerializableMap) bundle.getSerializable("visit_detail_map");
            if (visit_detail_map != null) {
                mVisitDetailMap = visit_detail_map.getMap();
            }
            SerializableMap sign_field = (SerializableMap) bundle.getSerializable("sign_field");
            if (sign_field != null) {
                field = sign_field.getMap();
            }

            sign_type = bundle.getString("sign_type", "");
            visit_activity_type = bundle.getInt("visit_activity_type");
            // Example: type 1 reads id, client_name, client_id and company_code; a missing extra
            // gives getInt's default 0 and therefore the activity keys.
            if (visit_activity_type == 1) {
                detail_id = "id";
                client_name_key = "client_name";
                client_id_key = "client_id";
                company_code_key = "company_code";
            } else {
                detail_id = "activity_id";
                client_name_key = "activity_title";
                client_id_key = "activity_id";
                company_code_key = "activity_code";
            }
            String client_id_local = JsonUtils.getMapStr(mVisitDetailMap, client_id_key);
            String client_name_local = JsonUtils.getMapStr(mVisitDetailMap, client_name_key);
            String doctor_id = "" + JsonUtils.getMapStr(mVisitDetailMap, "doctor_id");
            String doctor_name = "" + JsonUtils.getMapStr(mVisitDetailMap, "doctor_name");
            is_home_visit = "" + JsonUtils.getMapStr(mVisitDetailMap, "is_home_visit");
            // For a home visit (is_home_visit "1") the doctor's id and name are used as the
            // client's; otherwise the values under the chosen client keys are used.
            client_id = "1".equals(is_home_visit) ? doctor_id : client_id_local;
            client_name = "1".equals(is_home_visit) ? doctor_name : client_name_local;
            cls = JsonUtils.getMapStr(mVisitDetailMap, "cls");
            title = bundle.getString("title");
            mData_id = JsonUtils.getMapStr(mVisitDetailMap, detail_id);
            clientLng = JsonUtils.getMapStr(mVisitDetailMap, "lng");
            clientLat = JsonUtils.getMapStr(mVisitDetailMap, "lat");
            first_visit = JsonUtils.getMapStr(mVisitDetailMap, "is_first_task"); // 是否是第一次录入拜访档案 1:是第一次 0:不是第一次
            is_mult_address = JsonUtils.getMapStr(mVisitDetailMap, "is_mult_address"); // 判断是否多地址
            visit_count = JsonUtils.getMapInt(mVisitDetailMap, "visit_count");
            is_lock_address = JsonUtils.getMapInt(mVisitDetailMap, "is_lock_address"); // 判断该地址是否被锁定
            mSignType = bundle.getString("sign_type");

            isclientnull = bundle.getBoolean("isclientnull");
            // When isclientnull is false the lat and lng strings must parse as numbers, since
            // Double.parseDouble throws on null or non-numeric text.
            if (!isclientnull) {
                clientLatLng = new LatLng(Double.parseDouble(clientLat), Double.parseDouble(clientLng));
            }
            is_limit_location = bundle.getString("is_limit_location");
            limit_distance = bundle.getString("limit_distance");
            // The bundle list is cast without checks; showClientAddress and onClickBody read it
            // directly.
            client_address_list = (ArrayList<Map<String, Object>>) bundle.getSerializable("mult_address_client");
            if (mVisitDetailMap.containsKey("plantList")) {
                // Fences are loaded only for non-home visits, so a home visit never draws fences
                // or uses fence distances.
                if (!"1".equals(is_home_visit)) {
                    plantList = JsonUtils.getArray(mVisitDetailMap, "plantList");
                }
            }
            template_id = bundle.getString("template_id");
            template_field_id = bundle.getString("template_field_id");
            is_client_head = JsonUtils.getMapStr(mVisitDetailMap, "is_client_head");
            is_repair = JsonUtils.getMapStr(mVisitDetailMap, "is_repair");
        }

        // initMap must run before configView, which registers callbacks on mBaiduMap; the location
        // client is started in between, and its results also draw on mBaiduMap.
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, mLlBaseTopBg);
        initMap();
        initLocationOption();
        configView();
    }

    /**
     * <p>
     * 控制view的显示隐藏
     */
    private void configView() {

        // 判断是否是总客户
        if (!"0".equals(is_client_head)) {
            // 有围栏或活动拜访时隐藏
            if (plantList != null && plantList.size() > 0 || visit_activity_type == 2) {
                // Reached when is_client_head is anything but "0", null included, and fences exist
                // or the visit is an activity visit.
                mCardCrmSign.setVisibility(View.GONE);
            } else {
                //判断签到次数
                if (visit_count >= 5) {
                    // Five or more earlier sign-ins hide the card.
                    mCardCrmSign.setVisibility(View.GONE);
                } else {
                    mCardCrmSign.setVisibility(View.VISIBLE);
                    mPtvCrmNewAddrSign.setVisibility(View.VISIBLE);

                    // Sign type 2 hides the new-address button and shows a tip about signing out
                    // only in range, worded by is_repair.
                    if ("2".equals(sign_type)) {
                        mPtvCrmNewAddrSign.setVisibility(View.GONE);
                        String note = "1".equals(is_repair) ? "不在签到范围内无法进行签离，可在执行下个任务时进行补签" : "不在签到范围内无法进行签离，请前往坐标点进行签离，或在执行下个任务时使该任务过期";
                        tv_tips_text.setText(note);
                    }
                }
            }
        } else {
            // is_client_head "0" always hides the sign card.
            mCardCrmSign.setVisibility(View.GONE);
        }


        // Runs after each render; fitting bounds here instead of in initMap lets it use the
        // laid-out view size and points added by later fixes.
        mBaiduMap.setOnMapRenderCallbadk(new BaiduMap.OnMapRenderCallback() {
            @Override
            public void onMapRenderFinished() {
                if (isfirst) {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (LatLng pos : allLatLng) {
                        builder.include(pos);
                    }

                    LatLngBounds bounds = builder.build();
                    // newLatLngBounds needs the MapView's pixel width and height, which are only
                    // meaningful once the view has been measured.
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds, mMapView.getWidth(), mMapView.getHeight());

                    mBaiduMap.setMapStatus(mapStatusUpdate);
                }
            }
        });

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            /**
             * 地图单击事件回调函数
             *
             * @param point
             *            点击的地理坐标
             */
            public void onMapClick(LatLng point) {
                // Any tap stops further automatic fits.
                isfirst = false;
            }

            /**
             * 地图内 Poi 单击事件回调函数
             *
             * @param poi
             *            点击的 poi 信息
             */
            public void onMapPoiClick(MapPoi poi) {
            }
        });

        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Any touch, such as a pan or pinch, also stops further automatic fits.
                isfirst = false;
            }
        });

    }

    private void initMap() {
        mBaiduMap = mMapView.getMap();
        // Markers are drawn before any fix arrives; multi-address points are added to allLatLng
        // here.
        showClientAddress();
    }

    private void initLocationOption() {
        // The listener is registered before start so the first result is delivered to it.
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setNeedNewVersionRgc(true); // 设置是否需要最新版本的地址信息
        MyLocationListener mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式为高精度
        option.setIsNeedAddress(true); // 需要地址信息
        option.setOpenGps(true); // 使用gps
        option.setLocationNotify(true); // GPS有效时输出GPS结果
        option.setIsNeedLocationDescribe(true); // 需要位置语义化结果
        option.setIsNeedLocationPoiList(true); // 需要POI结果
        option.setIgnoreKillProcess(false); // stop的时候杀死定位进程
        option.SetIgnoreCacheException(false); // 收集CRASH信息
        option.setEnableSimulateGps(false); // 过滤GPS仿真结果

        option.setNeedDeviceDirect(true); // 需要设备方向结果
        option.disableCache(true); // 禁止启用缓存定位
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        // 0代表单次定位
        option.setScanSpan(0);

        option.setCoorType("bd09ll"); // 返回百度经纬度坐标

        option.setAddrType("all"); // 返回全部地址信息

        // Options only take effect once set on the client, so this must come before start.
        mLocationClient.setLocOption(option);

        // Results arrive in MyLocationListener.onReceiveLocation.
        mLocationClient.start();

    }

    /**
     * 显示定位点
     *
     * @param location
     */
    public void navigateTo(BDLocation location) {
        // Called once per usable fix, before onReceiveLocation fills clientLatLng for a client
        // without coordinates, so in that case only the fix is added to allLatLng.
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (isFirstLocate) {
            if (plantList != null) {
                for (int i = 0; i < plantList.size(); i++) {
                    Map<String, Object> m = plantList.get(i);
                    ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) m.get("list");
                    if (list != null && list.size() > 2) { // 少于3个点没法画围栏
                        mIvSignPlant.setVisibility(View.VISIBLE);
                        // Each fence with at least three vertices is drawn, and mIvSignPlant is
                        // shown if any is.
                        drawElectricFence(list);
                    }
                }
            }

            // Centers the camera on the fix; the render callback may later refit to allLatLng.
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
            mBaiduMap.animateMapStatus(update);
            update = MapStatusUpdateFactory.newLatLng(latLng);
            mBaiduMap.animateMapStatus(update);
            isFirstLocate = false;


            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location);
            // The own-location layer uses the same icon as the marker added below.
            MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker, Color.BLUE, Color.BLACK);
            mBaiduMap.setMyLocationConfiguration(config);
            //构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions()
                    .position(latLng)
                    .icon(mCurrentMarker);
            //在地图上添加Marker，并显示
            mBaiduMap.addOverlay(option);
        }


        if (clientLatLng != null) {
            // Appended on every call, so allLatLng can hold the client point more than once;
            // repeats do not change the fitted bounds.
            allLatLng.add(clientLatLng);
        }

        allLatLng.add(latLng);
    }

    /**
     * 根据围栏坐标点集合，绘制围栏多边形
     *
     * @param listmap
     */
    private void drawElectricFence(ArrayList<Map<String, Object>> listmap) {

        // Vertex coordinates come from the string form of each map value, parsed by
        // StringUtil.parseDouble.
        List<LatLng> pts = new ArrayList<LatLng>();
        LatLng p = null;
        for (int i = 0; i < listmap.size(); i++) {
            Map<String, Object> m = listmap.get(i);

            String lng = "" + m.get("lng");
            String lat = "" + m.get("lat");
            p = new LatLng(StringUtil.parseDouble(lat), StringUtil.parseDouble(lng));
            pts.add(p);
        }
        // p holds the last vertex, which becomes the camera center; callers pass at least three
        // vertices, so it is set here.
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(p);
        mBaiduMap.setMapStatus(msu);

        PolygonOptions polygonOption = new PolygonOptions().points(pts).stroke(new Stroke(5, 0xAAF01E1E)).fillColor(0x20FF0064);
        // polygon keeps only the most recently drawn fence.
        polygon = (Polygon) mBaiduMap.addOverlay(polygonOption);
    }

    /**
     * 显示客户地址标记
     */
    private void showClientAddress() {

        // Multi-address customers get one named marker per address, each added to allLatLng;
        // single-address customers get one marker with the client name, or none when isclientnull.
        if ("1".equals(is_mult_address)) {
            for (int i = 0; i < client_address_list.size(); i++) {
                String title = JsonUtils.getMapStr(client_address_list.get(i), "name");
                String lat = JsonUtils.getMapStr(client_address_list.get(i), "lat");
                String lng = JsonUtils.getMapStr(client_address_list.get(i), "lng");


                LatLng llClient = new LatLng(StringUtil.parseDouble(lat), StringUtil.parseDouble(lng));
                drawClientAdress(llClient, title);
                allLatLng.add(llClient);
            }
        } else {
            if (isclientnull) {
                return;
            }
            drawClientAdress(clientLatLng, client_name);
        }
    }

    /*
     * 实现绘制地址
     */
    private void drawClientAdress(LatLng latLng, String title) {

        // The marker icon is a bitmap rendered from an inflated layout showing the title.
        View markerImg = View.inflate(this, R.layout.marker_client_info_map_point, null);
        TextView tv = markerImg.findViewById(R.id.tv_crm_client_name);
        tv.setText(title);
        OverlayOptions options2 = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(markerImg)).position(latLng);
        mBaiduMap.addOverlay(options2);
    }

    /**
     * 问题反馈
     *
     * @param description
     * @param photo_json
     */
    private void questionFeedback(final String description, String photo_json) {

        HashMap<String, Object> mapParams = new HashMap<>();

        // Last successfully submitted feedback text, read for the duplicate check below.
        String question_map = SharePreUtil.getString("User", this, "question_map");

        // A second submission within 10 seconds with the same text as the last successful one is
        // rejected; the stored text is only updated in onNext.
        if (ClickUtils.isFastClick(10 * 1000) && question_map.equals(description)) {
            ToastUtils.normal("您的内容我们已收到，无需重复提交");
            return;
        }

        mapParams.put("realname", AppConfig.getRealname());
        mapParams.put("mobile", AppConfig.getUserName());
        mapParams.put("quarter_name", AppConfig.getQuarterName());
        mapParams.put("description", description);
        mapParams.put("data_id", mData_id);
        mapParams.put("submit_lat", nowLat);
        mapParams.put("submit_lng", nowLng);
        mapParams.put("position", address);
        mapParams.put("category", 1);
        mapParams.put("is_map", 1);
        mapParams.put("photo_json", photo_json);
        // Sends the label text, e.g. "152米", or the unknown text if no distance was measured.
        mapParams.put("distance", sb);

        // Read through the keys chosen in initData, so activity visits send the activity id, title
        // and code under the company_client names.
        mapParams.put("company_client_id", JsonUtils.getMapStr(mVisitDetailMap, client_id_key));
        mapParams.put("company_client_name", JsonUtils.getMapStr(mVisitDetailMap, client_name_key));
        mapParams.put("company_company_code", JsonUtils.getMapStr(mVisitDetailMap, company_code_key));

        LogUtils.normal(JsonUtils.gsonString(mapParams));

        RequestBody body = BodyUtils.formBody(mapParams);
        Observable<String> ob = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).questionFeedback(body);
        ApiFactory.getInstance().setObservable(this, ob, true, false, new RxCallback<String>() {

            @Override
            public void onNext(String obj) {
                // Whatever status comes back, the server message is toasted and the description
                // stored as the last submission.
                JsonUtils.getJsonStatus(obj);
                String msg = JsonUtils.getJsonMsg(obj);

                SharePreUtil.putString("User", MapSignActivity.this, "question_map", description);
                ToastUtils.normal(msg);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    // 定位监听
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result shows a retry toast and leaves the client running.
            if (location == null) {
                ToastUtils.normal("定位失败，请重试");
                return;
            }

            // Offline results that carry a position count as usable fixes here; a failed offline
            // attempt does not, and falls to the branch below with the other failures.
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation || location.getLocType() == BDLocation.TypeOffLineLocationNetworkFail) {
                // The values stored below are what savevisitExecuteField, quickEdit and
                // questionFeedback send, so those carry nulls until this branch has run.
                point = new LatLng(location.getLatitude(), location.getLongitude());
                navigateTo(location);
                nowLat = location.getLatitude() + "";
                nowLng = location.getLongitude() + "";
                address = location.getAddress().address;
                area_id = location.getAdCode();
                city_id = location.getCityCode();
                district = location.getDistrict();
                String address_tip = client_name;
                // Without client coordinates the fix itself becomes the client point, so no
                // distance is measured and sb keeps its unknown text.
                if (isclientnull) {
                    clientLatLng = new LatLng(location.getLatitude(),
                            location.getLongitude());
                } else {

                    // mm and distance come from GetLongDistance on the same points, distance
                    // re-parsing the original strings; both are in metres.
                    mm = GetLongDistance(location.getLatitude(), location.getLongitude(), clientLatLng.latitude, clientLatLng.longitude);

                    DistanceUtil.getDistance(new LatLng(location.getLatitude(), location.getLongitude()), clientLatLng);


                    LogUtils.debug("--mmm" + mm + "---->DistanceUtil--" + DistanceUtil.getDistance(new LatLng(location.getLatitude(), location.getLongitude()), clientLatLng));

                    LogUtils.debug("clientLat=" + clientLat + " clientLng="
                            + clientLng + " nowlat=" + nowLat + " nowlng="
                            + nowLng);

                    distance = GetLongDistance(location.getLatitude(), location.getLongitude(), Double.parseDouble(clientLat), Double.parseDouble(clientLng));
                    positionAddress = location.getAddrStr();
                    // Accuracy radius of the fix, stored as text.
                    deviation_radius = location.getRadius() + "";

                    // 电子围栏重新定位距离
                    if (plantList != null && plantList.size() > 0) {
                        // Each fence's centroid is the plain average of its vertices, e.g.
                        // (30,120), (30,121), (31,120) gives 30.333, 120.333; the nearest centroid
                        // replaces distance and mm only when closer.
                        ArrayList<Double> rfid = new ArrayList<>();
                        for (int i = 0; i < plantList.size(); i++) {
                            ArrayList<Map<String, Object>> plant_list = JsonUtils.getArray(plantList.get(i), "list");
                            List<LatLng> pts = new ArrayList<LatLng>();
                            for (int j = 0; j < plant_list.size(); j++) {
                                Map<String, Object> m = plant_list.get(j);

                                String lng = "" + m.get("lng");
                                String lat = "" + m.get("lat");
                                LatLng p = new LatLng(StringUtil.parseDouble(lat), StringUtil.parseDouble(lng));
                                pts.add(p);
                            }
                            double xxx = 0;
                            double yyy = 0;
                            for (int k = 0; k < pts.size(); k++) {
                                xxx = xxx + pts.get(k).longitude;
                            }
                            for (int k = 0; k < pts.size(); k++) {
                                yyy = yyy + pts.get(k).latitude;
                            }
                            // An empty vertex list gives 0/0, which is NaN; Double.compareTo sorts
                            // NaN after every number, and distance > NaN is false, so an empty
                            // fence never lowers the distance.
                            double centerlat = yyy / pts.size();
                            double centerlng = xxx / pts.size();
                            LatLng p = new LatLng(centerlat, centerlng);

                            double rf = GetLongDistance(location.getLatitude(), location.getLongitude(), p.latitude, p.longitude);
                            rfid.add(rf);

                        }
                        // Ascending order puts the nearest centroid at index 0.
                        Collections.sort(rfid, new Comparator<Double>() {
                            @Override
                            public int compare(Double o1, Double o2) {
                                // 0表示相等;大于0表示o1大于o2,否则小于
                                return o1.compareTo(o2);
                            }
                        });
                        double rfl = rfid.get(0);
                        if (distance > rfl) {
                            distance = rfl;
                            mm = rfl;
                        }
                    }

                    // 多拜访地址
                    if ("1".equals(is_mult_address)) {
                        // Each address's name is keyed by its whole-metre distance, e.g. 123.7 m
                        // becomes "123"; equal whole-metre values keep the later address's name.
                        // The nearest address can lower distance and mm and names the label.
                        ArrayList<Double> multf = new ArrayList<>();
                        Map<String, Object> lls = new LinkedTreeMap<String, Object>();
                        for (int i = 0; i < client_address_list.size(); i++) {
                            // lat goes through Double.parseDouble, which throws on missing or
                            // non-numeric text, while lng uses StringUtil.parseDouble.
                            double mulf = GetLongDistance(location.getLatitude(), location.getLongitude(), Double.parseDouble("" + client_address_list.get(i).get("lat")),
                                    StringUtil.parseDouble("" + client_address_list.get(i).get("lng")));

                            String title = JsonUtils.getMapStr(client_address_list.get(i), "name");

                            lls.put("" + (int) mulf, title);
                            multf.add(mulf);
                        }
                        Collections.sort(multf, new Comparator<Double>() {
                            @Override
                            public int compare(Double o1, Double o2) {
                                // 0表示相等;大于0表示o1大于o2,否则小于
                                return o1.compareTo(o2);
                            }
                        });
                        double mulfl = multf.get(0);
                        if (distance > mulfl) {
                            distance = mulfl;
                            mm = mulfl;
                        }

                        String multpuladdress = JsonUtils.getMapStr(mVisitDetailMap, client_name_key);
                        // Looks up the nearest address's name by the same truncated key.
                        address_tip = JsonUtils.getMapStr(lls, (int) mulfl + "");

                        // Example: client A nearest to address B shows "A-B"; when the names match
                        // only the name is shown.
                        if (!multpuladdress.equals(address_tip)) {
                            address_tip = multpuladdress + "-" + address_tip;
                        }
                    }

                    if (sign_range_list != null) {
                        sign_range_list.size();
                    }

                    // The cast truncates: 152.8 becomes "152米".
                    sb = (int) mm + "米";
                }


                // Activity visits (type 2) skip the sign logic and only get the distance label.
                if (visit_activity_type != 2) {
                    // SignUtils decides from the detail map, field, fix and sign_type whether to
                    // sign; its result map carries stop_locationClient and sign_type.
                    SignUtils.signLogic(mVisitDetailMap, field, location, visit_activity_type, sign_type, new OnItemClickListener2() {
                        @Override
                        public void onItemClick(View v, int position, Object obj) {
                            Map<String, Object> map = (Map<String, Object>) obj;

                            int stop_locationClient = JsonUtils.getMapInt(map, "stop_locationClient");
                            // This local sign_type shadows the field of the same name.
                            int sign_type = JsonUtils.getMapInt(map, "sign_type");

                            if (stop_locationClient == 1 && mLocationClient != null && mLocationClient.isStarted()) mLocationClient.stop();

                            // Only result types 1 and 2 attach the fix and field and return them
                            // to the caller through MAP_SIGN_BACK before finishing; any other
                            // value leaves the screen open.
                            if (sign_type == 1 || sign_type == 2) {
                                map.put("BDLocation", location);
                                map.put("field", field);
                            } else {
                                return;
                            }
                            EventBusUtil.sendEvent(new Event<Object>(EC.CRM.MAP_SIGN_BACK, map));

                            finish();
                        }
                    });
                }

                if (StringUtil.isEmpty(address_tip)) {
                    // An empty client name falls back to the generic visit-address text.
                    mTvCrmFileClientAddress.setText(ResUtils.formatString(R.string.distance_format, sb, getString(R.string.visit_address)));
                } else {
                    mTvCrmFileClientAddress.setText(ResUtils.formatString(R.string.distance_format,sb, address_tip));
                }


                // Stopping after a usable fix makes this a one-shot lookup; failures leave the
                // client started.
                if (mLocationClient != null && mLocationClient.isStarted()) {
                    mLocationClient.stop();
                }
            } else {
                // Three failure types get toasts; any other failure type shows nothing.
                if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    ToastUtils.normal("应用未获取到定位权限，请开启应用定位权限后重试");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    ToastUtils.normal("当前网络有波动，请稍候重试");
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    ToastUtils.normal("应用未获取到定位权限，请开启应用定位权限后重试");
                }
            }
        }

        public void onReceivePoi(BDLocation location) {
        }
    }

    /**
     * 签到
     */
    protected void savevisitExecuteField(String type) {
        // Sign fields are gathered into custom_json, which travels inside the outer parameter map;
        // the time is taken when the request is built, not when the fix was taken.
        long sign_time = System.currentTimeMillis();
        HashMap<String, Object> mapparams = new HashMap<>();
        mapparams.put("sign_type", mSignType); // 签到方式 根据传过来的类型判断
        mapparams.put("sign_time", TimeUtils.millis2String(sign_time));
        mapparams.put("sign_address", address);
        mapparams.put("lng", nowLng);
        mapparams.put("lat", nowLat);
        mapparams.put("area_id", area_id);
        mapparams.put("city_id", city_id);
        mapparams.put("district", district);

        // isConnectWifi and getWifiInfo belong to the base activity; Wi-Fi details are only added
        // when connected.
        if (isConnectWifi) {
            mapparams.put("is_wifi", "1");
            mapparams.put("wifi_json", getWifiInfo());
        } else {
            mapparams.put("is_wifi", "0");
        }

        // Zero sends an empty string; otherwise the distance, possibly lowered by the fence or
        // address checks.
        mapparams.put("error_distance", distance == 0 ? "" : distance);

        String custom_json = JsonUtils.gsonString(mapparams);

        LogUtils.debug("error_distance==" + distance);

        HashMap<String, Object> mapParams = new HashMap<>();
        mapParams.put("cls", cls);
        mapParams.put("visit_id", mData_id);
        mapParams.put("template_id", template_id);
        mapParams.put("template_field_id", template_field_id);
        mapParams.put("is_fill_sign", "0");
        mapParams.put("custom_json", custom_json);


        // Types "3" and "4" send even with empty custom_json; any other type, including "17" from
        // quickEdit and a null type that becomes "null", returns early if it is empty.
        switch (type + "") {
            case "3":
            case "4":
                break;
            default:
                if (StringUtil.isEmpty(custom_json))
                    return;
                break;
        }
        LogUtils.normal(JsonUtils.gsonString(mapParams));

        // The body is built by formAesBody, and the reply goes through JsonUtils.getDecodeString
        // before status and message are read.
        RequestBody body = BodyUtils.formAesBody(mapParams);
        Observable<String> ob = ApiFactory.getInstance().createApi(CompRetrofitService.class, BaseConstants.TYPE_STRING).savevisitExecuteField(body);
        ApiFactory.getInstance().setObservable(mContext, ob, false, false, new RxCallback<String>() {

            @Override
            public void onNext(String obj) {
                String decodeString = JsonUtils.getDecodeString(obj);
                int status = JsonUtils.getJsonStatus(decodeString);
                String msg = JsonUtils.getJsonMsg(decodeString);
                // Both outcomes post EC.CRM.SIGN and finish: success sends an empty payload,
                // anything else sends the decoded reply; status 1 also toasts the message.
                if (status == 0) {
                    EventBusUtil.sendEvent(new Event<Object>(EC.CRM.SIGN, ""));
                    finish();
                } else {
                    EventBusUtil.sendEvent(new Event<Object>(EC.CRM.SIGN, decodeString));
                    finish();
                }
                if (status == 1) {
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

    /**
     * 快速修改
     */
    private void quickEdit() {
        // An empty address means no usable fix yet, because address is only set in
        // onReceiveLocation.
        if (StringUtil.isEmpty(address)) {
            ToastUtils.normal("请等待定位成功");
            return;
        }
        HashMap<String, Object> mapParams = new HashMap<>();
        mapParams.put("address", address);
        mapParams.put("lng", nowLng);
        mapParams.put("lat", nowLat);
        mapParams.put("area_id", area_id);
        mapParams.put("client_id", StringUtil.checkVal(client_id));
        mapParams.put("client_address_id", StringUtil.checkVal(client_address_id));

        LogUtils.normal(JsonUtils.gsonString(mapParams));

        RequestBody body = BodyUtils.formAesBody(mapParams);
        Observable<String> ob = ApiFactory.getInstance().createApi(CompRetrofitService.class, BaseConstants.TYPE_STRING).quickEdit(body);
        ApiFactory.getInstance().setObservable(mContext, ob, false, false, new RxCallback<String>() {

            @Override
            public void onNext(String obj) {
                String decodeString = JsonUtils.getDecodeString(obj);
                int status = JsonUtils.getJsonStatus(decodeString);
                String msg = JsonUtils.getJsonMsg(decodeString);
                // On success a first visit goes on to sign with type "17"; otherwise VISITDETAIL
                // is posted, which receiveEvent here also answers by finishing.
                if (status == 0) {
                    if ("1".equals(first_visit)) {
                        savevisitExecuteField("17");
                    } else {
                        //刷新详情界面
                        EventBusUtil.sendEvent(new Event<Object>(FilterContants.VISITDETAIL));
                        finish();
                    }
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

    /**
     * map is the photo JSON array string from updatePhoto, passed on as photo_json.
     */
    private void showBottomPop(final String map) {
        BottomInputPopup bottomInputPopup = new BottomInputPopup(this);
        ((BottomInputPopup) new XPopup.Builder(this).asCustom(bottomInputPopup)).setHint(R.string.please_enter_feedback).setOnPopupDismissListener(new OnPopupListener() {

            @Override
            public void onPopup(BasePopupView basePopupView, boolean isConfirm, Object obj) {
                if (isConfirm) {
                    // Empty input returns before dismiss, so the popup stays open; a null result
                    // becomes the text "null" and is not treated as empty.
                    if (StringUtil.isEmpty("" + obj)) {
                        ToastUtils.normal(R.string.not_empty);
                        return;
                    }

                    questionFeedback("" + obj, map);
                }
                basePopupView.dismiss();
            }
        }).show();
    }

    private void showMulAddressDialog() {
        MulAddressDialog dialog2 = new MulAddressDialog(this, R.style.dialog, client_address_list).setDialogImg(R.drawable.img_popup_confirmposition)
                .setCancelText(getString(R.string.cancel)).setOkText(getString(R.string.ok)).setDialogClickListener(new OnDialogItemListener2() {

                    @Override
                    public void onClick(AppCompatDialog dialog, boolean isOk, Object obj) {
                        // OK with no selection returns before dismiss and keeps the dialog open;
                        // with a selection its client_address_id, when present, is stored and sent
                        // to ModifyLatlngActivity with the address name.
                        if (isOk) {
                            Map<String, Object> map = (Map<String, Object>) obj;
                            if (map == null) {
                                ToastUtils.normal("请选择您当前要签到的地址");
                                return;
                            }
                            if (map.containsKey("client_address_id")) {
                                client_address_id = "" + map.get("client_address_id");
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("client_id", client_id);
                            bundle.putString("client_address_id", client_address_id);
                            bundle.putString("class", cls);
                            bundle.putString("first_visit", first_visit);
                            bundle.putString("client_name", JsonUtils.getMapStr(map, "name"));
                            navigateTo("/p2pscrm/activity/visit/execute/ModifyLatlngActivity", bundle);
                        }
                        dialog.dismiss();
                    }
                }).setTitle(getString(R.string.mul_address_title));

        // A non-first visit adds the approval text to the dialog.
        if (!"1".equals(first_visit)) {
            dialog2.setDialogContent2(getString(R.string.config_location_approval));
        }

        dialog2.show();
    }

    private void showApprovalDialog() {
        if (!"1".equals(first_visit)) {
            getString(R.string.config_location_approval);
        }

        // Single-address path: opens ModifyLatlngActivity directly with the client name and no
        // client_address_id.
        Bundle bundle = new Bundle();
        bundle.putString("client_id", client_id);
        bundle.putString("class", cls);
        bundle.putString("first_visit", first_visit);
        bundle.putString("client_name", client_name);
        navigateTo("/p2pscrm/activity/visit/execute/ModifyLatlngActivity", bundle);

    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_map_sign;
    }

    // 点击经 RepeatClickAspect 节流后再执行 onClickBody
    @Override
    public void onClick(View v) {
        try {
            // Wraps the click in a join point and closure so RepeatClickAspect.throttleClick
            // decides whether onClickBody runs; the args order (activity, view, join point) must
            // match OnClickClosure.run.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.throttleClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any throwable unchanged, checked ones included, without declaring it.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 截屏
     */
    public void takeScreenShot() {
        // Only asks for capture consent; the capture itself happens in onActivityResult, which
        // relies on mediaProjectionManager being set here.
        mediaProjectionManager = (MediaProjectionManager) getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent intent = mediaProjectionManager.createScreenCaptureIntent();
        startActivityForResult(intent, EVENT_SCREENSHOT);
    }

    /**
     * 保存截屏图片
     *
     * @param bitmap
     */
    private void screenSaveQuestion(Bitmap bitmap) {
        // 获取当前时间,进一步转化为字符串
        String photoName = System.currentTimeMillis() + AppConfig.getAccountId() + ".png";

        // Unmounted external storage ends the chain with a toast.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ToastUtils.normal("无法获取到你的外部存储空间");
            return;
        }
        String path = ToolsUtils.getCachePath("assist", "imgCache");
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = path + "/" + photoName;
        FileOutputStream fOut = null;
        // A null bitmap writes nothing, but compressFile is still called with the file name.
        if (bitmap != null) {
            try {
                fOut = new FileOutputStream(fileName);
                // Full-quality PNG; the write finishes before returning, so the caller may recycle
                // the bitmap afterwards.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut); // 把位图输出到指定的文件中
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 图片上传压缩
         */
        FileUtil.compressFile(new File(fileName), PathUtils.getPhotoPath(), 1024, 5, new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object obj) {
                File file = (File) obj;

                // 照片上传
                updatePhoto(file);
            }
        });
    }

    private void updatePhoto(File file) {
        List<File> files = new ArrayList<>();
        files.add(file);
        // Uploads one file as the "file" part.
        List<MultipartBody.Part> parts = BodyUtils.filesToMultipartBodyParts(files, "file");
        Map<String, RequestBody> map = BodyUtils.getAesMapParams(null);
        Observable<String> ob = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).questionUploadFile(map, parts);
        ApiFactory.getInstance().setObservable(mContext, ob, true, false, new RxCallback<String>() {

            @Override
            public void onNext(String obj) {
                int status = JsonUtils.getJsonStatus(obj);
                String msg = JsonUtils.getJsonMsg(obj);

                if (status == 0) {
                    // On status 0 the reply's thumbnail_url, file_url and description become a
                    // one-element JSON array used as photo_json for the feedback text.
                    Map<String, Object> uploadResult = JsonUtils.jsonToMap(obj);

                    JSONArray jsonArr = new JSONArray();
                    JSONObject jsonObj = new JSONObject();

                    try {
                        // A missing key becomes the text "null" through string concatenation.
                        jsonObj.put("thumbnail_url", "" + uploadResult.get("thumbnail_url"));
                        jsonObj.put("file_url", "" + uploadResult.get("file_url"));
                        jsonObj.put("description", "" + uploadResult.get("description"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArr.put(jsonObj);

                    showBottomPop(jsonArr.toString());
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
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // VISITDETAIL, also posted by quickEdit, closes this screen.
        if (event.getCode() == FilterContants.VISITDETAIL) {
            finish();
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Needed for receiveEvent to get events.
        return true;
    }

    //截屏时候要回调这个方法，做出相应处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("onActivityResult...requestCode=" + requestCode + ",resultCode=" + resultCode);

        // Starts the capture for the consent result; other request codes only get the base
        // handling.
        if (requestCode == EVENT_SCREENSHOT) {
            super.onActivityResult(requestCode, resultCode, data);
            LogUtils.debug("captureScreen...");
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            display.getMetrics(metrics);
            //得到当前屏幕的像素尺寸
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            LogUtils.debug("displayMetrics width=" + screenWidth + ", height=" + screenHeight);
            // ImageReader 使用 RGBA_8888 像素格式
            final ImageReader mImageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2);
            //获取MediaProjection
            mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
            // A refused or cancelled consent yields no projection, ending the flow with a toast.
            if (mediaProjection == null) {
                ToastUtils.normal("销讯通需要您的允许才能获取到当前屏幕的信息");
                return;
            }

            // The virtual display mirrors the screen into the reader's surface at full screen
            // size; the reader holds up to two RGBA frames.
            final VirtualDisplay virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror", screenWidth, screenHeight,
                    metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
            // 延时等待屏幕内容绘制到ImageReader上
            new Handler().postDelayed(new Runnable() {
                // Runs 500 ms later so a frame has been drawn into the reader.
                public void run() {
                    try {
                        Bitmap bitmap = null;
                        image = mImageReader.acquireLatestImage();
                        if (image != null) {
                            Image.Plane[] planes = image.getPlanes();
                            ByteBuffer buffer = planes[0].getBuffer();
                            int width = image.getWidth();
                            int height = image.getHeight();
                            LogUtils.debug("image width=" + width + ", height=" + height);
                            int pixelStride = planes[0].getPixelStride();
                            int rowStrides = planes[0].getRowStride();
                            // Rows may be wider than the image, e.g. width 1080, pixelStride 4,
                            // rowStride 4352 gives 32 bytes of padding, so the bitmap is 1080 +
                            // 32/4 = 1088 pixels wide to match the buffer.
                            int rowPadding = rowStrides - pixelStride * width;

                            // Create bitmap
                            bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                            bitmap.copyPixelsFromBuffer(buffer);
                            Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
                            if (resizeBitmap != null) {
                                LogUtils.debug("屏幕截图成功!");
                                screenSaveQuestion(resizeBitmap);
                                // Safe to recycle here because screenSaveQuestion has already
                                // written the PNG.
                                resizeBitmap.recycle();
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.debug("截图出现异常：" + e.toString());
                        // On any exception the map view's own snapshot goes through the same save
                        // and upload chain instead.
                        mMapView.getMap().snapshot(new BaiduMap.SnapshotReadyCallback() {
                            @Override
                            public void onSnapshotReady(Bitmap bitmap) {
                                screenSaveQuestion(bitmap);
                            }
                        });
                    } finally {
                        // Everything the capture opened is released on both paths, and the
                        // projection is stopped so each consent serves one capture.
                        if (image != null) {
                            image.close();
                        }
                        if (mImageReader != null) {
                            mImageReader.close();
                        }
                        if (virtualDisplay != null) {
                            virtualDisplay.release();
                        }
                        mImageReader.setOnImageAvailableListener(null, null);
                        mediaProjection.stop();
                    }
                }
            }, 500);
        }
    }

    /**
     * Static description of onClick used to build each click's join point; filled in by the static
     * block.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MapSignActivity.java", MapSignActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.execute.MapSignActivity", "android.view.View", "view", "", "void"), 1039);
    }

    static final void onClickBody(MapSignActivity activity, View v, JoinPoint point) {
        activity.callSuperOnClick(v);
        // Runs the base click handling first, then the two buttons' actions.
        if (v == activity.mIvSignFeedback) {

            // Storage permission is required because the screenshot is written to a file; if not
            // granted, no capture starts on this click.
            boolean isAllow = PermissionUtil.checkPermissions(activity, 0,
                    R.mipmap.empty, activity.getString(R.string.permission_all),
                    new PermissionUtil.PermissionDeniedMsg() {
                        @Override
                        public String setDenieDialog() {
                            // 可以再次提示用户这么做的坏处
                            return "拒绝这个权限后你将不能使用完整功能的软件";
                        }
                    }, PermissionUtil.STORAGE);
            if (isAllow) {
                activity.takeScreenShot();
            }
        }
        if (v == activity.mPtvCrmNewAddrSign) {
            // 判断该地址是否被锁定
            if (activity.is_lock_address == 1) {
                ToastUtils.normal("该档案已被锁定无法修改");
                return;
            }
            // 如果是多拜访地址的客户
            if (activity.client_address_list.size() > 1) {
                activity.showMulAddressDialog();
            } else {
                activity.showApprovalDialog();
            }
        }
    }

    /**
     * Lets the static onClickBody reach the base class's onClick.
     */
    private void callSuperOnClick(View v) {
        super.onClick(v);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast is erased at runtime, so the throwable is thrown as is; the RuntimeException
        // return type only lets callers write throw.
        throw (T) throwable;
    }
}
