/*
 * Shows the client addresses and the sign-in and sign-out points from the sign-detail request for
 * one target on a Baidu map, with a card giving the stay time of a tapped sign record.
 * prepareActivity binds and styles the views, reads type and target_id from the intent, then posts
 * them. A reply with status 0 goes to configMap, which builds every marker and installs the map
 * listeners. A markerInfo_type value in each marker's extra bundle separates two marker kinds: "1"
 * for client addresses, which open an info window, and "2" for sign records, which switch to a big
 * icon and fill the card. currentMarker, isfirst and sign_time_map are the state that configMap
 * shares with those listeners.
 */
package com.sellevik.p2pscrm.activity.visit.map;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2psmap.activity.BaseBaiduMapActivity;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/p2pscrm/activity/visit/map/VisitSignMap")
public class VisitSignMapActivity extends BaseBaiduMapActivity {
    /**
     * These are the request parameters for the sign-detail call; they stay empty strings when the
     * intent carries no bundle.
     */
    private String type = "";
    private String target_id = "";
    private MapView mMapView;
    private MaterialCardView mMv_crm_sign_info;
    private LinearLayout mLl_base_top_bg;
    private TextView mTvStartTime;
    private TextView mTvEndTime;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_visit_sign_map;
    }

    @Override
    protected void onReceiveLocationSuccess(BDLocation location) {

    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // findView must run first: initData passes mLl_base_top_bg to the toolbar, and the reply
        // handled after getData draws into mMapView.
        findView();
        initData();
        getData();
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mMapView = f(R.id.map_visit_sign_view);
        mMv_crm_sign_info = f(R.id.mv_crm_sign_info);
        mIctv_crm_sign_user = f(R.id.ictv_crm_sign_user);
        mTvStartTime = f(R.id.tv_item_crm_visit_sign_start_time);
        mTvEndTime = f(R.id.tv_item_crm_visit_sign_end_time);
        mTv_sign_time = f(R.id.tv_item_crm_sign_time);
        mTv_sign_time2 = f(R.id.tv_item_crm_sign_time2);
        ImageView iv_crm_sign_time_bg = f(R.id.iv_crm_sign_time_bg);
        P2PSTextView ptvCrmVisitSign = f(R.id.ptv_crm_visit_sign);
        TextView tv_crm_sign_stay_time = f(R.id.tv_crm_sign_stay_time);
        ImageView iv_crm_sign_stay_time = f(R.id.iv_crm_sign_stay_time);
        FrameLayout flWave = f(R.id.fl_wave);
        FrameLayout fl_crm_sign_bg = f(R.id.fl_crm_sign_bg);

        // Reuses the sign layout as a read-only card: the wave and the sign button are hidden, and
        // the stay-time views are shown.
        flWave.setVisibility(View.GONE);
        ptvCrmVisitSign.setVisibility(View.GONE);
        fl_crm_sign_bg.setVisibility(View.VISIBLE);

        tv_crm_sign_stay_time.setVisibility(View.VISIBLE);
        iv_crm_sign_stay_time.setVisibility(View.VISIBLE);

        // This call needs mTv_sign_time and mTv_sign_time2, which are looked up above; calling it
        // any earlier would dereference null fields.
        stayTimeStyle();

        mTvEndTime.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
        mTvEndTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTvStartTime.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
        mTvStartTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        iv_crm_sign_time_bg.setBackgroundResource(R.drawable.img_circle_blue2);
    }

    /** The stay time's own style: bold, blue, 11sp hours over 22sp minutes. */
    private void stayTimeStyle() {
        mTv_sign_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTv_sign_time2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTv_sign_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mTv_sign_time2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        mTv_sign_time2.setTextColor(ResUtils.getColor(R.color.icon_blue_dark));
        mTv_sign_time.setTextColor(ResUtils.getColor(R.color.icon_blue_dark));
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            // Bundle.getString returns null for a missing key, so an absent key replaces the empty
            // default with null.
            type = bundle.getString("type");
            target_id = bundle.getString("target_id");
        }

        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "签到签离", mLl_base_top_bg);
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("target_id", target_id);
        // Only a reply with status 0 reaches configMap; other statuses, errors and completion
        // leave the map without markers and show no message.
        baseAPiFactory(createObservable(CrmRetrofitService.class).signDetail(BodyUtils.formAesBody(params)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String result, String json) {
                if (status == 0) {
                    Map<String, Object> returnMap = JsonUtils.jsonToMap(json);
                    configMap(returnMap);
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
     * Holds the marker tapped last. setSmallIcon uses it to shrink the previous sign marker before
     * a new one is selected, and a map click clears it.
     */
    private Marker currentMarker;
    private IconTextView mIctv_crm_sign_user;
    private TextView mTv_sign_time;
    private TextView mTv_sign_time2;
    /**
     * Maps each activity_id to a map with optional sign_in_time and sign_out_time keys. configMap
     * rebuilds it, and the marker-click listener reads it.
     */
    private Map<String, Object> sign_time_map = new LinkedTreeMap<>();
    /**
     * Stays true until the first touch or map click; while it is true, each finished render fits
     * the camera to every marker.
     */
    private boolean isfirst = true;

    /**
     * Builds both marker sets from the reply, collects their positions for camera fitting, adds
     * them with one addOverlays call, and installs the render, click, touch and marker-click
     * listeners.
     */
    private void configMap(Map<String, Object> map) {
        final BaiduMap baiduMap = mMapView.getMap();
        final ArrayList<LatLng> allLatLng = new ArrayList<>();
        List<OverlayOptions> overlayOptions = new ArrayList<>();

        ArrayList<Map<String, Object>> client_address_list = JsonUtils.getArray(map, "client_address_list");
        for (int i = 0; i < client_address_list.size(); i++) {
            LinkedTreeMap<String, Object> item = (LinkedTreeMap<String, Object>) client_address_list.get(i);
            double lat = StringUtil.parseDouble("" + JsonUtils.getMapStr(item, "lat"));
            double lng = StringUtil.parseDouble("" + JsonUtils.getMapStr(item, "lng"));
            // A coordinate that parses to 0 counts as missing. An item with lat "31.2" and lng "0"
            // gets no marker, and neither does any point on the equator or the prime meridian.
            if (lat != 0 && lng != 0) {
                LatLng location = new LatLng(lat, lng);
                View view = View.inflate(mContext, R.layout.marker_client_info_map_point2, null);
                Bundle bundle = new Bundle();
                LinkedTreeMap<String, Object> extraInfo = new LinkedTreeMap<>();
                // Type "1" marks a client address; the bundle stores only this new map, not the
                // reply item.
                extraInfo.put("markerInfo_type", "1");
                bundle.putSerializable("markerInfo", extraInfo);
                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromView(view);
                MarkerOptions option = new MarkerOptions()
                        .position(location)
                        .icon(bitmap)
                        .extraInfo(bundle);

                View viewInfo = View.inflate(mContext, R.layout.marker_visit_sign_point_pop, null);
                // The info window is attached to the options but not shown; the marker-click
                // listener opens it for type "1" markers.
                InfoWindow mInfoWindow = new InfoWindow(viewInfo, location, -47);
                option.infoWindow(mInfoWindow);

                overlayOptions.add(option);
                allLatLng.add(location);
            }
        }

        ArrayList sign_list = JsonUtils.getArray(map, "sign_list");
        // Group sign-in and sign-out times by activity_id
        sign_time_map = new LinkedTreeMap<>();
        // sign_list is a list of lists, and each inner entry is one sign record.
        for (int i = 0; i < sign_list.size(); i++) {
            ArrayList<LinkedTreeMap<String, Object>> item = (ArrayList<LinkedTreeMap<String, Object>>) sign_list.get(i);
            for (int j = 0; j < item.size(); j++) {
                LinkedTreeMap<String, Object> item2 = item.get(j);
                String sign_type = JsonUtils.getMapStr(item2, "sign_type");
                String activity_id = JsonUtils.getMapStr(item2, "activity_id");
                String sign_time = JsonUtils.getMapStr(item2, "sign_time");

                // Records that share an activity_id merge into one entry. A later record of the
                // same sign_type overwrites the earlier time, and any other sign_type still
                // creates an empty entry. Example: {activity_id 7, sign_type 1, time A} followed
                // by {7, 2, B} gives "7" -> {sign_in_time A, sign_out_time B}.
                if (sign_time_map.containsKey(activity_id)) {
                    LinkedTreeMap<String, Object> linkedTreeMap = (LinkedTreeMap<String, Object>) sign_time_map.get(activity_id);
                    if ("1".equals(sign_type)) {
                        linkedTreeMap.put("sign_in_time", sign_time);
                    }
                    if ("2".equals(sign_type)) {
                        linkedTreeMap.put("sign_out_time", sign_time);
                    }
                } else {
                    LinkedTreeMap<String, Object> linkedTreeMap = new LinkedTreeMap<>();
                    if ("1".equals(sign_type)) {
                        linkedTreeMap.put("sign_in_time", sign_time);
                    }
                    if ("2".equals(sign_type)) {
                        linkedTreeMap.put("sign_out_time", sign_time);
                    }
                    sign_time_map.put(activity_id, linkedTreeMap);
                }
            }
        }
        // This second pass over the same records draws their markers. Records with a zero
        // coordinate still gave their times above but get no marker.
        for (int i = 0; i < sign_list.size(); i++) {
            ArrayList<LinkedTreeMap<String, Object>> item1 = (ArrayList<LinkedTreeMap<String, Object>>) sign_list.get(i);
            for (int j = 0; j < item1.size(); j++) {
                LinkedTreeMap<String, Object> item = item1.get(j);
                double lat = StringUtil.parseDouble("" + JsonUtils.getMapStr(item, "lat"));
                double lng = StringUtil.parseDouble("" + JsonUtils.getMapStr(item, "lng"));
                if (lat != 0 && lng != 0) {
                    LatLng location = new LatLng(lat, lng);
                    View view = View.inflate(mContext, R.layout.marker_visit_sign_info_small, null);
                    TextView item_crm_user_name = view.findViewById(R.id.tv_crm_user_name);
                    TextView item_crm_sign_type = view.findViewById(R.id.tv_crm_sign_type);
                    item_crm_user_name.setText(JsonUtils.getMapStr(item, "realname"));
                    item_crm_sign_type.setText("1".equals(JsonUtils.getMapStr(item, "sign_type")) ? "签到" : "签离");
                    Bundle bundle = new Bundle();
                    // Type "2" is written into the reply record itself, so the whole record rides
                    // in the marker bundle for the click handler, including realname, region_name,
                    // quarter_name and activity_id.
                    item.put("markerInfo_type", "2");
                    bundle.putSerializable("markerInfo", item);
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
                    OverlayOptions option = new MarkerOptions()
                            .position(location)
                            .icon(bitmap)
                            .extraInfo(bundle);
                    overlayOptions.add(option);
                    allLatLng.add(location);
                }
            }
        }

        // The callback fires after every render, not just the first, so the fit repeats until
        // isfirst turns false.
        baiduMap.setOnMapRenderCallbadk(new BaiduMap.OnMapRenderCallback() {
            @Override
            public void onMapRenderFinished() {
                // Fit all points until the user interacts with the map
                if (isfirst) {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (LatLng latLng : allLatLng) {
                        builder.include(latLng);
                    }
                    // The bounds cover both client and sign points and are fitted to the map
                    // view's current pixel width and height.
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build(), mMapView.getWidth(), mMapView.getHeight());
                    baiduMap.setMapStatus(mapStatusUpdate);
                }
            }
        });

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Any map click ends auto-fitting and clears the selection. The card and the info
                // window hide, and a previously selected sign marker goes back to its small icon.
                isfirst = false;
                mMv_crm_sign_info.setVisibility(View.GONE);
                baiduMap.hideInfoWindow();
                if (currentMarker != null) {
                    Bundle extraInfo = currentMarker.getExtraInfo();
                    Map<String, Object> markerInfo = (Map<String, Object>) extraInfo.getSerializable("markerInfo");
                    String info_type = JsonUtils.getMapStr(markerInfo, "markerInfo_type");
                    if (!"1".equals(info_type)) {
                        setSmallIcon();
                    }
                }
                currentMarker = null;
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // A touch alone is enough to stop the render callback from moving the camera
                // again.
                isfirst = false;
            }
        });

        baiduMap.addOverlays(overlayOptions);
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                final Bundle extraInfo = marker.getExtraInfo();
                if (extraInfo != null) {
                    final Map<String, Object> markerInfo = (Map<String, Object>) extraInfo.getSerializable("markerInfo");
                    String markerInfo_type = JsonUtils.getMapStr(markerInfo, "markerInfo_type");
                    mMv_crm_sign_info.setVisibility(View.GONE);
                    baiduMap.hideInfoWindow();
                    // This runs while currentMarker is still the previous selection, so the old
                    // sign marker shrinks before the new one grows; currentMarker is updated only
                    // at the end of the handler.
                    setSmallIcon();
                    if ("1".equals(markerInfo_type)) {
                        InfoWindow mInfoWindow = marker.getInfoWindow();
                        baiduMap.showInfoWindow(mInfoWindow);
                    } else {
                        View view = View.inflate(mContext, R.layout.marker_visit_sign_info_big, null);
                        TextView item_crm_user_name = view.findViewById(R.id.tv_crm_user_name);
                        TextView item_crm_sign_type = view.findViewById(R.id.tv_crm_sign_type);
                        item_crm_sign_type.setText("1".equals(JsonUtils.getMapStr(markerInfo, "sign_type")) ? "签到" : "签离");
                        item_crm_user_name.setText(JsonUtils.getMapStr(markerInfo, "realname"));
                        // Render the big marker view into a bitmap for the marker icon
                        view.setDrawingCacheEnabled(true);
                        // UNSPECIFIED specs let the detached view take its natural size, and
                        // layout gives it bounds for the drawing cache. If the cache bitmap is
                        // still null, the null check keeps the small icon.
                        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                        view.buildDrawingCache();
                        Bitmap bitmap = view.getDrawingCache();
                        if (bitmap != null) {
                            marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                            mMapView.refreshDrawableState();
                        }

                        mMv_crm_sign_info.setVisibility(View.VISIBLE);
                        mIctv_crm_sign_user.setTextLeft(JsonUtils.getMapStr(markerInfo, "realname"));
                        mIctv_crm_sign_user.setTextRight("   " + JsonUtils.getMapStr(markerInfo, "region_name") + "  " + JsonUtils.getMapStr(markerInfo, "quarter_name"));
                        String activity_id = JsonUtils.getMapStr(markerInfo, "activity_id");
                        // Times come from the grouped map, so a tapped sign-out marker still shows
                        // the sign-in time of the same activity_id.
                        Map<String, Object> timeMap = JsonUtils.getMap(sign_time_map, activity_id);
                        final String sign_in_time = JsonUtils.getMapStr(timeMap, "sign_in_time");
                        final String sign_out_time = JsonUtils.getMapStr(timeMap, "sign_out_time");
                        mTvStartTime.setText(TimeUtils.stringToHHMM(mContext, sign_in_time));
                        mTvEndTime.setText(TimeUtils.stringToHHMM(mContext, sign_out_time));
                        String day = "", hour = "", min = "";
                        // Stay time is computed only when both times exist; otherwise hour and min
                        // stay empty.
                        if (!StringUtil.isEmpty(sign_out_time) && !StringUtil.isEmpty(sign_in_time)) {
                            day = TimeUtils.timeSpanString(mContext, sign_in_time, sign_out_time, 4);
                            // A span that contains "-" is split into hour and minute parts. Java's
                            // split drops trailing empty strings, so a span ending in "-" gives
                            // one part and min becomes "0分1秒". A span without "-" is used whole as
                            // minutes.
                            if (day.contains("-")) {
                                String[] split = day.split("-");
                                if (split.length == 1) {
                                    hour = split[0];
                                    min = "0分1秒";
                                } else if (split.length == 2) {
                                    hour = split[0];
                                    min = split[1];
                                } else {
                                    hour = "0 小时";
                                    min = "0分1秒";
                                }
                            } else {
                                min = day;
                            }
                        }
                        stayTimeStyle();
                        // A span of exactly "0秒" with no hour part is shown as 0小时 and 0分1秒.
                        if (StringUtil.isEmpty(hour) && "0秒".equals(min)) {
                            mTv_sign_time.setText(StringUtil.isEmpty(hour) ? "0小时" : hour);
                            mTv_sign_time2.setText("0分1秒");
                        } else if (!StringUtil.isEmpty(min)) {
                            mTv_sign_time.setText(StringUtil.isEmpty(hour) ? "0小时" : hour);
                            mTv_sign_time2.setText(min);
                        } else {
                            // This branch changes font size, weight and colour away from
                            // stayTimeStyle, which each tap sets again before these branches.
                            mTv_sign_time.setText(hour);
                            // This branch runs only when min is empty, that is, when a time is
                            // missing or the span string is empty. hour is then empty too, because
                            // each path that sets hour also sets a non-empty min, so both texts
                            // are cleared.
                            mTv_sign_time2.setText(min);
                            mTv_sign_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            mTv_sign_time2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            mTv_sign_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                            mTv_sign_time2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

                            mTv_sign_time2.setTextColor(ResUtils.getColor(R.color.base_text_dark_grey_color));
                            mTv_sign_time.setTextColor(ResUtils.getColor(R.color.base_text_dark_grey_color));
                        }
                    }
                }
                // This is stored even for a marker without extra info, and setSmallIcon later
                // reads this marker's bundle.
                currentMarker = marker;
                return false;
            }
        });
    }

    /**
     * Redraws currentMarker with the small sign layout when it is a type "2" marker, undoing the
     * enlargement done on tap, and leaves client markers as they are. It must run before
     * currentMarker is replaced.
     */
    private void setSmallIcon() {
        if (currentMarker != null) {
            Bundle extraInfo = currentMarker.getExtraInfo();
            Map<String, Object> markerInfo = (Map<String, Object>) extraInfo.getSerializable("markerInfo");
            String type = JsonUtils.getMapStr(markerInfo, "markerInfo_type");
            if ("2".equals(type)) {
                View view = View.inflate(mContext, R.layout.marker_visit_sign_info_small, null);
                TextView item_crm_user_name = view.findViewById(R.id.tv_crm_user_name);
                TextView item_crm_sign_type = view.findViewById(R.id.tv_crm_sign_type);
                item_crm_sign_type.setText("1".equals(JsonUtils.getMapStr(markerInfo, "sign_type")) ? "签到" : "签离");
                item_crm_user_name.setText(JsonUtils.getMapStr(markerInfo, "realname"));
                // These are the same detached measure, layout and drawing-cache steps as for the
                // big icon, and a null bitmap again leaves the icon unchanged.
                view.setDrawingCacheEnabled(true);
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                view.buildDrawingCache();
                Bitmap bitmap = view.getDrawingCache();
                if (bitmap != null) {
                    currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                    mMapView.refreshDrawableState();
                }
            }
        }
    }

}
