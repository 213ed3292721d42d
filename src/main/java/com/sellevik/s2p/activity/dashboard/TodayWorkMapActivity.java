/*
 * Shows today's sign-in records on a Baidu map and in a list, fetching both from the todayWorkMap
 * endpoint with the chosen department. The map zoom picks a region level from "1" to "4". A
 * finished map move may refetch markers, and levels above "1" also send the visible rectangle.
 * Each map response goes to MapThread, which starts DoThread to build marker options under lock
 * and waits until they are ready; DoThread then messages MyHandler, which swaps the overlays on
 * the main thread. Tapping a region marker zooms one level deeper, while tapping a person marker
 * at level "4" fills a detail panel whose click opens a detail screen.
 */
package com.sellevik.s2p.activity.dashboard;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.mapapi.animation.AlphaAnimation;
import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.ToolsUtils;
import com.sellevik.s2p.R;
import com.sellevik.s2p.adapter.TodayWorkAdapter;
import com.sellevik.s2p.net.AppRetrofitService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.opengles.GL10;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

//今日工作地图
public class TodayWorkMapActivity extends BaseActivity implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapDrawFrameCallback, ScreenOutSideView.ScreenSelected {

    /**
     * Static join point describing onClick(View); it is built once in ajc$preClinit and passed to
     * Factory.makeJP on every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    /**
     * Runs from the static initializer, so ajc$tjp_0 exists before the first click can reach
     * onClick.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("TodayWorkMapActivity.java", TodayWorkMapActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.activity.dashboard.TodayWorkMapActivity",
                        "android.view.View", "view", "", "void"), 630);
    }

    /**
     * Assigned in initView. Besides showing the map, it supplies the pixel bounds that
     * getClientMap projects into coordinates.
     */
    private TextureMapView mMapView;
    /**
     * Set in initMap. MyHandler clears its overlays and refills them from markerOptions.
     */
    protected BaiduMap bMap = null;
    private LinearLayout mLlBaseTopBg;
    /**
     * Detail panel shown for a tapped level "4" marker and hidden by any tap on the bare map; its
     * click opens the matching detail screen.
     */
    private LinearLayout llRoleDetail;
    private CircleImageView imgTop;
    private TextView tvTop;
    private TextView tvNameDesc;
    private TextView tvSignTime;
    private TextView tvSignAddress;
    private ImageView mIv_app_view_daily;
    private P2PSRecyclerView recycleMap;
    private SmartRefreshLayout srlMap;

    private TodayWorkAdapter adapter;

    /**
     * Extra info of the last tapped marker. The detail panel click and the daily-report click both
     * read from it, so both rely on an earlier marker tap.
     */
    private LinkedTreeMap itemData;
    /**
     * Single inflated person-marker layout, refilled by getView for every item before its bitmap
     * descriptor is made; DoThread calls it under lock, so only one builder uses it at a time.
     */
    private View view;
    /**
     * Single inflated area-marker layout, refilled the same way by getViewArea.
     */
    private View viewArea;

    private String regionLevel = "1"; //区域层级，随地图缩放级别变化

    @Override
    public int bindLayoutID() {
        return R.layout.activity_today_work_map;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void prepareActivity() {

        // initView must run first, because initMap reads mMapView and the list adapter is created
        // there.
        initView();
        initMap();
        // The list request runs on its own, while the first map request waits for the map-loaded
        // callback.
        getMapList();
    }

    /**
     * Backing list handed to TodayWorkAdapter by reference, so getMapList changes it in place and
     * then only notifies the adapter.
     */
    ArrayList<Map<String, Object>> signLists = new ArrayList<>();

    private void initMap() {

        bMap = mMapView.getMap();
        mMapView.showZoomControls(true);
        bMap.setOnMapStatusChangeListener(this);
        // Zoom 6 falls in the 3–7 band, which matches the initial region level "1".
        bMap.setMapStatus(MapStatusUpdateFactory.zoomTo(6.0f));
        bMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The first map fetch waits for this callback, because getClientMap needs a
                // projection of the laid-out map.
                getClientMap("onMapLoaded");
            }
        });
        bMap.setOnMapDrawFrameCallback(this);

        bMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            /**
             * 地图 Marker 覆盖物点击事件监听函数
             * @param marker 被点击的 marker
             */
            public boolean onMarkerClick(final Marker marker) {
                // Exceptions from a missing bundle, a bad cast or unparsable lat/lng are
                // swallowed, which ends the tap handling without an error.
                try {
                    Bundle extraInfo = marker.getExtraInfo();
                    // DoThread filled this bundle with the raw list item under the key clientInfo.
                    itemData = (LinkedTreeMap) extraInfo.getSerializable("clientInfo");

                    // Levels "1" to "3" zoom onto the tapped region at zoom 8, 11 or 15. These
                    // land in the bands 7–10, 10–12 and above 12, so onMapStatusChangeFinish moves
                    // to the next level and refetches.
                    if ("1".equals(regionLevel)) {
                        // Old overlays are cleared before the animation, so markers of the
                        // outgoing level do not stay while the next level loads.
                        bMap.clear();

                        MapStatusUpdate u = MapStatusUpdateFactory
                                .newLatLngZoom(new LatLng(
                                        Double.parseDouble("" + itemData.get("lat")),
                                        Double.parseDouble("" + itemData.get("lng"))), 8);
                        bMap.animateMapStatus(u);      //以动画方式更新地图状态

                    } else if ("2".equals(regionLevel)) {
                        bMap.clear();
                        MapStatusUpdate u = MapStatusUpdateFactory
                                .newLatLngZoom(new LatLng(
                                        Double.parseDouble("" + itemData.get("lat")),
                                        Double.parseDouble("" + itemData.get("lng"))), 11);
                        bMap.animateMapStatus(u);      //以动画方式更新地图状态

                    } else if ("3".equals(regionLevel)) {
                        bMap.clear();
                        MapStatusUpdate u = MapStatusUpdateFactory
                                .newLatLngZoom(new LatLng(
                                        Double.parseDouble("" + itemData.get("lat")),
                                        Double.parseDouble("" + itemData.get("lng"))), 15);
                        bMap.animateMapStatus(u);      //以动画方式更新地图状态

                    } else if ("4".equals(regionLevel)) {

                        // Level "4" markers are people, so a tap fills the panel instead of
                        // zooming.
                        llRoleDetail.setVisibility(View.VISIBLE);
                        if (AppConfig.isOpenDaily()) {
                            mIv_app_view_daily.setVisibility(View.VISIBLE);
                        } else {
                            mIv_app_view_daily.setVisibility(View.GONE);
                        }
                        // With no head_pic, the panel shows ToolsUtils.getChatName of realname on
                        // a blue circle when gender is "1" and a red one otherwise.
                        if (StringUtil.isEmpty(itemData.get("head_pic") + "")) {
                            tvTop.setVisibility(View.VISIBLE);
                            imgTop.setVisibility(View.GONE);
                            String realname = "" + JsonUtils.getMapStr(itemData, "realname");
                            tvTop.setText(ToolsUtils.getChatName(realname));

                            if ("1".equals(itemData.get("gender") + "")) {
                                tvTop.setBackgroundResource(R.drawable.shape_light_blue_circle);
                            } else {
                                tvTop.setBackgroundResource(R.drawable.shape_light_red_circle);
                            }
                        } else {
                            tvTop.setVisibility(View.GONE);
                            imgTop.setVisibility(View.VISIBLE);
                            ToolsUtils.setHeadPic(itemData, imgTop, mContext);

                        }
                        tvNameDesc.setText(" " + JsonUtils.getMapStr(itemData, "realname") + " " + JsonUtils.getMapStr(itemData, "quarter_name"));

                        String sign_time = itemData.get("sign_time") + "";
                        tvSignTime.setText("【" + JsonUtils.getMapStr(itemData, "text") + "】最近签到: " + sign_time);
                        tvSignAddress.setText("签到地点:" + StringUtil.checkVal2(itemData.get("sign_address_dot") + ""));
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });

    }

    /**
     * Department chosen on the filter screen. It stays empty until receiveEvent sets it, and both
     * requests send it.
     */
    private String target_department_id = "";

    //获取地图数据
    private void getClientMap(String from) {
        final HashMap<String, Object> map = new HashMap<>();

        // At level "1" only the level and department are sent; deeper levels add the visible
        // rectangle below.
        map.put("region_level", regionLevel);

        Projection projection = bMap.getProjection();
        // No request is made while the map has no projection yet.
        if (projection == null) return;

        LogUtils.debug("from===" + from);
        // The view's left/top and right/bottom pixel corners are turned into coordinates. At level
        // "2", for example, the four values go out as the strings lat1, lng1, lat2 and lng2.
        LatLng southwest = projection.fromScreenLocation(new Point(mMapView.getLeft(), mMapView.getTop()));
        LatLng northeast = projection.fromScreenLocation(new Point(mMapView.getRight(), mMapView.getBottom()));

        if (!"1".equals(regionLevel)) {
            map.put("lat1", "" + southwest.latitude);
            map.put("lng1", "" + southwest.longitude);
            map.put("lat2", "" + northeast.latitude);
            map.put("lng2", "" + northeast.longitude);
        }

        map.put("target_department_id", StringUtil.checkVal(target_department_id));
        RequestBody body = BodyUtils.formAesBody(map);
        Observable ob = ApiFactory.getInstance()
                .createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).todayWorkMap(body);
        ApiFactory.getInstance().setObservable(mContext, ob, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String data) {
                // The reply is decoded before status and msg are read from it.
                String json = JsonUtils.getDecodeString(data);
                int status = JsonUtils.getJsonStatus(json);
                String msg = JsonUtils.getJsonMsg(json);
                LogUtils.debug(json);
                // Status 0 is success. The level current when the reply arrives is added, so
                // DoThread knows which marker layout to use.
                if (status == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(json);
                    map.put("regionLevel", regionLevel);
                    initMapData(map);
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
    private void getMapList() {
        final HashMap<String, Object> map = new HashMap<>();
        // The list request sends is_list "1" and the department, with no level or bounds.
        map.put("is_list", "1");

        map.put("target_department_id", StringUtil.checkVal(target_department_id));
        RequestBody body = BodyUtils.formAesBody(map);
        Observable ob = ApiFactory.getInstance()
                .createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).todayWorkMap(body);
        ApiFactory.getInstance().setObservable(mContext, ob, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String data) {
                String json = JsonUtils.getDecodeString(data);
                int status = JsonUtils.getJsonStatus(json);
                String msg = JsonUtils.getJsonMsg(json);
                if (status == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(json);
                    // A missing signList counts as empty, so the list then holds only the leading
                    // blank entry.
                    ArrayList<Map<String, Object>> array = (ArrayList<Map<String, Object>>) map.get("signList");
                    if (array == null) {
                        array = new ArrayList<>();
                    }
                    signLists.clear();
                    // On success an empty map goes in position 0 ahead of the server rows, so two
                    // server rows give a list of three.
                    signLists.add(new HashMap<String, Object>());
                    signLists.addAll(array);
                    adapter.notifyDataChanged();

                } else {
                    // On failure the list is emptied with no leading entry, and the server message
                    // is shown.
                    signLists.clear();
                    adapter.notifyDataChanged();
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

    private void initMapData(Map<String, Object> data) {

        // One MapThread is reused. Each response replaces its data and runs it on a new thread.
        if (mMapThread == null) {
            mMapThread = new MapThread();
        }
        mMapThread.setData(data);
        new Thread(mMapThread).start();

        // Tapping the bare map hides the detail panel. The listener is set again on every
        // response.
        bMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                llRoleDetail.setVisibility(View.GONE);
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });


    }


    private void setAlphaAnimation(Marker marker) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0, 1);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(1);
        alphaAnimation.setRepeatMode(Animation.RepeatMode.RESTART);
        marker.setAnimation(alphaAnimation);
        marker.startAnimation();
    }

    /**
     * 获取按省或者地市或者区县
     *
     * @param itemMap
     * @return
     */
    private View getViewArea(LinkedTreeMap<String, Object> itemMap) {
        ViewHolder holder;
        // The area layout is inflated once and its holder cached in the tag; later calls only
        // rewrite the realname and sign_count texts.
        if (viewArea == null) {
            viewArea = View.inflate(mContext, R.layout.marker_client_map_point_today, null);
            holder = new ViewHolder();
            holder.mTvName = viewArea.findViewById(R.id.tv_client_area);
            holder.llPopBg = viewArea.findViewById(R.id.ll_pop_bg);
            holder.mTvCount = viewArea.findViewById(R.id.tv_client_count);
            holder.tv_client_unit = viewArea.findViewById(R.id.tv_client_unit);
            viewArea.setTag(holder);
        } else {
            holder = (ViewHolder) viewArea.getTag();
        }
        holder.mTvName.setText(JsonUtils.getMapStr(itemMap, "realname"));
        holder.mTvCount.setText(JsonUtils.getMapStr(itemMap, "sign_count"));


        return viewArea;

    }


    private View getView(LinkedTreeMap<String, Object> itemMap) {

        ViewHolder holder;
        // The person layout is inflated once and its holder cached in the tag; later calls only
        // refill the avatar part.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_top_remark, null);
            holder = new ViewHolder();
            holder.tv_top = view.findViewById(R.id.tv_top);
            holder.img_top = view.findViewById(R.id.img_top);
            holder.rl_top = view.findViewById(R.id.rl_top);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Without head_pic it shows getChatName of realname on a blue circle for gender "1" and a
        // red one otherwise, as the detail panel does.
        if (StringUtil.isEmpty(itemMap.get("head_pic") + "")) {
            holder.tv_top.setVisibility(View.VISIBLE);
            holder.img_top.setVisibility(View.GONE);
            String realname = JsonUtils.getMapStr(itemMap, "realname");
            holder.tv_top.setText(ToolsUtils.getChatName(realname));

            if ("1".equals(itemMap.get("gender") + "")) {
                holder.tv_top.setBackgroundResource(R.drawable.shape_light_blue_circle);
            } else {
                holder.tv_top.setBackgroundResource(R.drawable.shape_light_red_circle);
            }
        } else {
            holder.tv_top.setVisibility(View.GONE);
            holder.img_top.setVisibility(View.VISIBLE);

            // Runs on the DoThread worker, since DoThread builds markers through this method. A
            // null bitmap keeps whatever image the reused view held before.
            Bitmap mAnimMapHead = ToolsUtils.getHttpBitmap(JsonUtils.getMapStr(itemMap, "head_pic"));
            if (mAnimMapHead != null) holder.img_top.setImageBitmap(mAnimMapHead);
        }

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The map view follows the activity lifecycle through these forwarded calls.
        if (mMapView != null) mMapView.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) mMapView.onPause();
        // When finishing, the map is torn down already at pause; the flag in destroy_2 stops
        // onDestroy from doing it a second time.
        if (isFinishing()) {
            destroy_2();

        }

    }

    /**
     * Guards destroy_2 so mMapView.onDestroy runs at most once.
     */
    private boolean isDestroyed = false;

    private void destroy_2() {
        if (isDestroyed) return;//地图只销毁一次
        isDestroyed = true;
        if (mMapView != null) mMapView.onDestroy();
    }

    @Override
    public void onDestroy() {
        destroy_2();
        super.onDestroy();

    }


    private void initView() {
        mMapView = findViewById(R.id.map_today);

        mLlBaseTopBg = findViewById(R.id.ll_base_top_bg);
        llRoleDetail = findViewById(R.id.ll_role_detail);
        // Clicks on the panel go through onClick and the repeat-click aspect, like the views
        // registered below.
        llRoleDetail.setOnClickListener(this);
        imgTop = findViewById(R.id.img_top);
        tvTop = findViewById(R.id.tv_top);
        tvNameDesc = findViewById(R.id.tv_name_desc);
        tvSignTime = findViewById(R.id.tv_sign_time);
        tvSignAddress = findViewById(R.id.tv_sign_address);
        mIv_app_view_daily = findViewById(R.id.iv_app_view_daily);

        ImageView imgLiat = findViewById(R.id.img_list);
        ImageView imgMap = findViewById(R.id.img_map);
        recycleMap = findViewById(R.id.recycle_map);
        srlMap = findViewById(R.id.srl_map);

        adapter = new TodayWorkAdapter(mContext, signLists);
        recycleMap.setAdapter(adapter);
        // Pull-to-refresh and load-more are both off, so the list changes only through getMapList.
        srlMap.setEnableRefresh(false);
        srlMap.setEnableLoadMore(false);


        // onToolbarRightClickListener and onToolbarRight2ClickListener handle the two right-hand
        // toolbar buttons set up here.
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "今日工作",
                getString(R.string.icon_screen_white), getString(R.string.icon_label_no_work),
                mLlBaseTopBg);
        mTvRightButton2.setTextColor(ResUtils.getColor(R.color.icon_base_color));
        setImmersiveStatusBar(this, true);
        setClickListener(this, mIv_app_view_daily, imgLiat, imgMap);
    }

    /**
     * Body of onClick, reached only through the closure once RepeatClickAspect.throttleClick lets
     * the click through. Base handling runs first, then each id check below is tested on its own.
     */
    static final void onClick_aroundBody0(TodayWorkMapActivity activity, View view, JoinPoint point) {
        activity.super$onClick(view);

        // The list button shows the list layer and the map button; the map button hides both
        // again.
        if (view.getId() == R.id.img_list) {
            activity.srlMap.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.img_map).setVisibility(View.VISIBLE);

        }
        if (view.getId() == R.id.img_map) {
            activity.srlMap.setVisibility(View.GONE);
            activity.findViewById(R.id.img_map).setVisibility(View.GONE);

        }
        // Routes on the last tapped marker: custom_type "2" goes by progress_type and is_refer,
        // and "3" by progress_type and is_jump_execute. For example, custom_type "2" with
        // progress_type "2" and is_refer "0" opens ExecuteActivity. Values outside these cases
        // navigate nowhere.
        if (view.getId() == R.id.ll_role_detail) {
            Bundle bundle = new Bundle();
            // itemData is set only by a marker tap, and the panel becomes visible only after one.
            String custom_type = activity.itemData.get("custom_type") + "";
            if ("2".equals(custom_type)) {//活动
                String is_jump_execute = activity.itemData.get("is_jump_execute") + "";
                bundle.putString("activity_id", activity.itemData.get("data_id") + "");
                String is_refer = activity.itemData.get("is_refer") + "";
                String progress_type = activity.itemData.get("progress_type") + "";//类型
                switch (progress_type) {
                    case "1":
                        activity.navigateTo("/p2pscrm/activity/activity/detail/ActivityPlan", bundle);
                        break;
                    case "2":
                        if ("0".equals(is_refer)) {
                            activity.navigateTo("/p2pscrm/activity/activity/detail/ExecuteActivity", bundle);
                        } else if ("1".equals(is_refer)) {
                            activity.navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                        } else if ("2".equals(is_refer)) {
                            activity.navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                        } else if ("3".equals(is_refer)) {
                            activity.navigateTo("/p2pscrm/activity/activity/detail/ActivityPlan", bundle);
                        }
                        break;
                    case "3":
                    case "4":
                        if ("0".equals(is_refer)) {
                            activity.navigateTo("/p2pscrm/activity/activity/detail/ExecuteActivity", bundle);
                        } else if ("1".equals(is_refer)) {
                            activity.navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                        } else if ("2".equals(is_refer)) {
                            activity.navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                        } else if ("3".equals(is_refer)) {
                            activity.navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                        }
                        break;
                    case "5":
                        activity.navigateTo("/p2pscrm/activity/activity/detail/ActivityApproval", bundle);
                        break;
                    case "6":
                        activity.navigateTo("/p2pscrm/activity/activity/detail/ActivityApproval", bundle);
                        break;
                }

            } else if ("3".equals(custom_type)) {//拜访
                String progress_type = activity.itemData.get("progress_type") + "";//类型
                // Visit screens take the key id and a title string, while activity screens take
                // activity_id.
                bundle.putString("id", activity.itemData.get("data_id") + "");
                String is_jump_execute = activity.itemData.get("is_jump_execute") + "";//是否跳拜访执行
                if (progress_type.equals("1")) {//拜访计划
                    bundle.putString("title", activity.getString(R.string.visit_detail));
                    activity.navigateTo("/p2pscrm/activity/visit/detail/VisitPlan", bundle);

                } else if (progress_type.equals("2")) {//执行拜访
                    if ("1".equals(is_jump_execute)) {//跳执行拜访
                        bundle.putString("title", activity.getString(R.string.executive_visit));
                        activity.navigateTo("/p2pscrm/activity/visit/execute/executvVisit", bundle);
                    } else {//跳拜访计划
                        bundle.putString("title", activity.getString(R.string.visit_detail));
                        activity.navigateTo("/p2pscrm/activity/visit/detail/VisitPlan", bundle);
                    }
                } else if (progress_type.equals("3")) {//待拜访总结
                    bundle.putString("title", activity.getString(R.string.visit_detail));
                    activity.navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", bundle);

                } else if (progress_type.equals("4")) {//拜访总结
                    bundle.putString("title", activity.getString(R.string.visit_detail));
                    activity.navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", bundle);
                }

            }
        }

        // Opens the daily report for the tapped person's account_id, and only when the daily
        // feature is on.
        if (view == activity.mIv_app_view_daily) {//查看日报
            if (!AppConfig.isOpenDaily()) return;
            Bundle bundle = new Bundle();
            bundle.putString("account_id", activity.itemData.get("account_id") + "");
            activity.navigateTo("/p2psoffice/activity/report/dayself", bundle);
        }
    }

    //点击经防重复点击切面处理
    @Override
    public void onClick(View view) {
        try {
            // Packs this activity, the view and a join point into the closure, so the aspect can
            // decide whether to invoke onClick_aroundBody0.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] os = {this, view, point};
            aspect.throttleClick(new TodayWorkMapActivity$AjcClosure1(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Checked throwables from the aspect are rethrown unchanged through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to T is erased, so any Throwable, checked or not, is thrown as it is without
     * wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static onClick_aroundBody0 reach BaseActivity's onClick for this instance.
     */
    private void super$onClick(View p0) {
        super.onClick(p0);
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);

        // Tells the filter screen not to require a department. allData and functionMap are fields,
        // so they persist between openings.
        functionMap.put("isNeedDepartment", false);
        allData.put("functionMap", functionMap);

        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        // The filter screen reports back through the event bus with this code, which receiveEvent
        // handles.
        bundle.putInt("event_code", EC.HOMEPAGE.TODAY_WORK_FILTER);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();

    @Override
    protected void onToolbarRight2ClickListener(View view) {
        super.onToolbarRight2ClickListener(view);

        navigateTo("/p2psapp/activity/dashboard/todaynowork");
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // On a filter result, target_id becomes the department and both the list and the map
        // reload. A missing target_id turns into the text "null" through string concatenation.
        if (event.getCode() == EC.HOMEPAGE.TODAY_WORK_FILTER) {
            Map<String, String> map = (Map) event.getData();
            target_department_id = map.get("target_id") + "";
            getMapList();
            getClientMap("receiveEvent");
        }
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> map) {

    }

    @Override
    public void onScreenInside() {

    }


    @Override
    public void onMapDrawFrame(MapStatus mapStatus) {

    }

    @Override
    public void onMapDrawFrame(GL10 gl, MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    private String lastRegionLevel = "";

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * 根据缩放级别确定区域层级，层级变化时重新获取地图数据
     *
     * @param mapStatus
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // When the 400 gate reports true, the finished move is ignored and both regionLevel and
        // the markers stay unchanged.
        if (ToolsUtils.isFastDoubleClick(400)) {
            LogUtils.debug("onMapStatusChangeFinish 拦截");
            return;
        }

        float zoom = mapStatus.zoom;

        // Bands: 3–7 gives "1", above 7 up to 10 gives "2", and above 10 up to 12 gives "3".
        // Anything else, including zoom below 3, gives "4", so zoom 9.5 gives "2" and zoom 12.5
        // gives "4".
        if (3 <= zoom && zoom <= 7) {
            regionLevel = "1";
        } else if (7 < zoom && zoom <= 10) {
            regionLevel = "2";
        } else if (10 < zoom && zoom <= 12) {
            regionLevel = "3";
        } else {
            regionLevel = "4";
        }

        // At level "1" data is refetched only when the level changes. Deeper levels also refetch
        // on panning, since they ask only for the visible rectangle.
        if (lastRegionLevel.equals(regionLevel) && "1".equals(regionLevel)) return;
        // Records the level of this request for the check above.
        lastRegionLevel = regionLevel;
        getClientMap("onMapStatusChangeFinish");

    }


    /**
     * Monitor for the MapThread/DoThread handshake. It is used with synchronized, wait and notify,
     * not through the Lock methods.
     */
    private Lock lock = new ReentrantLock();
    /**
     * MapThread clears it before starting DoThread, and DoThread sets it under lock; MapThread
     * waits while it is false.
     */
    private boolean markersReady = false;//标记点是否准备好

    /**
     * Starts a DoThread and blocks its own thread until the markers are built. run is synchronized
     * on the one shared instance, so overlapping responses are processed one after another.
     */
    public class MapThread implements Runnable {
        Map<String, Object> data = new LinkedTreeMap<>();

        DoThread doThread = new DoThread();

        public void setData(Map<String, Object> data) {
            this.data = data;
        }

        public synchronized void run() {
            LogUtils.debug("线程： " + Thread.currentThread().getName() + "开始执行");

            //执行需要同步的方法
            doThread.setData(data);
            // Reset before the worker starts, so the wait below cannot see the true left by the
            // previous batch.
            markersReady = false;
            Thread thread = new Thread(doThread);
            thread.start();


            //同步
            synchronized (lock) {
                // The loop rechecks the flag after each wakeup. A notify sent before the wait is
                // harmless, because the flag is already true by then.
                while (!markersReady) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            LogUtils.debug("线程： " + Thread.currentThread().getName() + "执行完毕");

        }
    }

    /**
     * Turns the signList of one response into marker options while holding lock, then asks
     * MyHandler to draw them.
     */
    public class DoThread implements Runnable {
        Map<String, Object> data = new LinkedTreeMap<>();

        public void setData(Map<String, Object> data) {
            this.data = data;
        }

        @Override
        public void run() {

            synchronized (lock) {
                try {

                    // markerOptions is rebuilt from scratch, so only this response's markers get
                    // drawn.
                    markerOptions.clear();
                    ArrayList<Map<String, Object>> list = JsonUtils.getArray(data, "signList");
                    // The level stored by getClientMap's callback picks the layout here, not the
                    // current field.
                    String regionLevel = JsonUtils.getMapStr(data, "regionLevel");
                    for (int i = 0; i < list.size(); i++) {
                        // Level "4" makes one person marker per item through getView; other levels
                        // make area markers through getViewArea.
                        if ("4".equals(regionLevel)) {
                            try {
                                LinkedTreeMap<String, Object> item = (LinkedTreeMap<String, Object>) list.get(i);

                                String lat = item.get("lat") + "";
                                String lng = item.get("lng") + "";
                                // Items whose lat or lng text is empty are skipped without
                                // stopping the loop.
                                if (StringUtil.isEmpty(lat) || StringUtil.isEmpty(lng)) continue;
                                LatLng latLng = new LatLng(StringUtil.parseDouble(lat), StringUtil.parseDouble(lng));

                                Bundle bundle = new Bundle();
                                // The item is attached so onMarkerClick can read it back under
                                // clientInfo.
                                bundle.putSerializable("clientInfo", item);
                                BitmapDescriptor bitmap = BitmapDescriptorFactory
                                        .fromView(getView(item));
                                //在地图上标记
                                if (bitmap != null) {
                                    MarkerOptions option = new MarkerOptions()
                                            .icon(bitmap)
                                            .position(latLng)
                                            .animateType(MarkerOptions.MarkerAnimateType.grow)
                                            .extraInfo(bundle);

                                    markerOptions.add(option);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A failure on any item stops the loop, but markers built before
                                // it are still drawn.
                                break;
                            }
                        } else {
                            //按区域展示
                            try {
                                LinkedTreeMap<String, Object> item = (LinkedTreeMap<String, Object>) list.get(i);

                                String lat = item.get("lat") + "";
                                String lng = item.get("lng") + "";
                                if (StringUtil.isEmpty(lat) || StringUtil.isEmpty(lng)) continue;
                                LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));

                                Bundle bundle = new Bundle();
                                bundle.putSerializable("clientInfo", item);
                                BitmapDescriptor bitmap = BitmapDescriptorFactory
                                        .fromView(getViewArea(item));
                                //在地图上标记
                                if (bitmap != null) {
                                    MarkerOptions option = new MarkerOptions()
                                            .icon(bitmap)
                                            .position(latLng)
                                            .animateType(MarkerOptions.MarkerAnimateType.grow)
                                            .extraInfo(bundle);

                                    markerOptions.add(option);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    }

                    // The handler message hands the drawing to the main thread.
                    handler.sendEmptyMessage(0x01);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Set even when an exception was caught above, so the waiting MapThread is
                // released.
                markersReady = true;
                lock.notify();//唤醒线程，可以执行下面的 一段逻辑代码。
            }


        }
    }

    /**
     * Shared between DoThread, which fills it, and MyHandler, which adds it to the map.
     */
    private List<OverlayOptions> markerOptions = new ArrayList<>();

    private MapThread mMapThread;

    /**
     * One holder type serves both marker layouts; each layout fills only its own fields.
     */
    static class ViewHolder {
        public TextView mTvName, mTvCount, tv_client_unit;
        public LinearLayout llPopBg;
        public TextView tv_top;
        public CircleImageView img_top;
        public RelativeLayout rl_top;
    }


    /**
     * Created together with the activity, so its messages are handled on the main thread's looper.
     */
    private MyHandler handler = new MyHandler(this);

    public static class MyHandler extends Handler {

        /**
         * Weak reference, so a pending message does not keep a finished activity alive.
         */
        private WeakReference<TodayWorkMapActivity> mActivityWeakReference;

        public MyHandler(TodayWorkMapActivity activity) {
            this.mActivityWeakReference = new WeakReference<TodayWorkMapActivity>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            //UI操作
            try {
                TodayWorkMapActivity activity = mActivityWeakReference.get();
                // Replaces every overlay with the new batch. If the activity is gone, the
                // resulting exception is reported to Bugly instead of crashing.
                activity.bMap.clear();
                activity.bMap.addOverlays(activity.markerOptions);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }


    }

}
