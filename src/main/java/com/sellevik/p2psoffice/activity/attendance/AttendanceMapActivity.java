/*
 * Shows a map screen for daily attendance check-in: it gets one device location fix, measures its
 * distance to the office point loaded from the server, shows a weather forecast for the fix's
 * district, and submits a sign-in with a chosen tag and a remark. On start it begins locating and
 * requests both the attendance record and the tag list. The record response sets the scene, the
 * target point and the sign button, then restarts locating, because location callbacks are ignored
 * until the scene is known. The location listener writes the address line and stores the distance
 * in metres as that view's tag, which the sign button reads back. Scene "2" adds radius and time
 * checks and a limit of two sign-ins before the remark popup opens; other scenes open the remark
 * popup directly.
 */
package com.sellevik.p2psoffice.activity.attendance;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.cardview.widget.CardView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseMapActvity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.utils.PopWindowUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnPopupListener;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.popwindow.BottomInputPopup;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.sellevik.p2pswidget.view.LabelsView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;

import org.joda.time.LocalTime;

/**
 * 地图考勤打卡
 */

@Route(path = "/p2psoffice/activity/attendance/AttendanceMap")
public class AttendanceMapActivity extends BaseMapActvity {
    private MapView mBmapView;
    private FrameLayout mFl_attendance_sign;
    private LinearLayout mLl_base_top_bg;
    private P2PSTextView mPtv_date_pre;
    private P2PSTextView mPtv_date_next;
    TextView mTv_attendance_date;
    private TextView mTv_attendance_week;
    private TextView mTv_attendance_city;
    private TextView mTv_attendance_address;
    /**
     * Besides the address text, its tag holds the latest distance to the target in whole metres as
     * a string, written by both location listeners and read back in onClick as distance_int.
     */
    private TextView mTv_attendance_address2;
    private TextView mTv_attendance_temperature;
    private TextView mTv_attendance_weather;
    private TextView mTv_attendance_air;
    private CardView mCv_sign_address;
    private ImageView mIv_attendance_weather;
    private LinearLayout mLl_weather_info_no_data;
    private LinearLayout mLl_weather_info;
    private TextView mTv_office_weather_no_data;
    private TextView mTv_attendance_sign_status;
    private TextView mTv_attendance_sign_num;

    /**
     * Both check boxes are looked up and hidden in test() before any other view is bound.
     */
    CheckBox test_addr;
    CheckBox test_lat;

    /**
     * Order matters: the views must be bound before initData starts locating, and getRecordDetail
     * later calls initData again once the scene is known, so the first fix may be dropped.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        getRecordDetail();
        getTagList();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_attendance_map;
    }

    /**
     * Binds the views, sets up the toolbar whose right-hand text opens the menu, and wires the two
     * date arrows that step through the forecast list.
     */
    private void findView() {
        test();
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mPtv_date_pre = f(R.id.ptv_date_pre);
        mPtv_date_next = f(R.id.ptv_date_next);
        mTv_attendance_date = f(R.id.tv_attendance_date);
        mTv_attendance_week = f(R.id.tv_attendance_week);
        mTv_attendance_city = f(R.id.tv_attendance_city);
        mTv_attendance_address = f(R.id.tv_attendance_address);
        mTv_attendance_address2 = f(R.id.tv_attendance_address2);
        mTv_attendance_temperature = f(R.id.tv_attendance_temperature);
        mTv_attendance_weather = f(R.id.tv_attendance_weather);
        mTv_attendance_air = f(R.id.tv_attendance_air);
        mCv_sign_address = f(R.id.cv_sign_address);
        mIv_attendance_weather = f(R.id.iv_attendance_weather);
        mLl_weather_info_no_data = f(R.id.ll_weather_info_no_data);
        mLl_weather_info = f(R.id.ll_weather_info);
        mTv_office_weather_no_data = f(R.id.tv_office_weather_no_data);
        mFl_attendance_sign = f(R.id.fl_attendance_sign);
        mTv_attendance_sign_status = f(R.id.tv_attendance_sign_status);
        mTv_attendance_sign_num = f(R.id.tv_attendance_sign_num);
        mBmapView = f(R.id.bmapView);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "日常考勤", "更多", "", mLl_base_top_bg);
        setClickListener(this, mFl_attendance_sign);
        // Moves one day forward, but only while a forecast exists for the next index.
        mPtv_date_next.setOnClickListener(new View.OnClickListener() {
            @RepeatClick
            @Override
            public void onClick(View v) {
                if (weather_data == null) {
                    return;
                }
                if (weather_data.size() <= 0) {
                    return;
                }
                // With three forecasts the index stops at 2, so the shown date can never run past
                // the last forecast.
                if (weather_data_index >= weather_data.size() - 1) return;
                weather_data_index++;
                // The date label and weather_data_index move together, so the label must still
                // hold the date text that DayUtils.getAddDay expects.
                String date = DayUtils.getAddDay("" + mTv_attendance_date.getText(), 1);
                mTv_attendance_date.setText(date);
                setWeatherInfo();
            }
        });
        // Moves one day back, stopping at index 0, which is the current date set when the forecast
        // arrived.
        mPtv_date_pre.setOnClickListener(new View.OnClickListener() {
            @RepeatClick
            @Override
            public void onClick(View v) {
                if (weather_data == null) {
                    return;
                }
                if (weather_data.size() <= 0) {
                    return;
                }
                // Index 0 is the first forecast, so there is no earlier day to show.
                if (weather_data_index <= 0) return;
                String date = DayUtils.getAddDay("" + mTv_attendance_date.getText(), -1);
                mTv_attendance_date.setText(date);
                weather_data_index--;
                setWeatherInfo();
            }
        });
    }


    /**
     * Set from the record's lat and lng; while it stays null the distance computed in the location
     * listener stays 0.
     */
    private LatLng targetPoint = null;
    /**
     * Recreated on each initData call; its listener rebuilds the address line when a fix came
     * without an address string.
     */
    private GeoCoder search;
    private String cityName;

    /**
     * Safe to call more than once: the old GeoCoder is destroyed before a new one replaces it, and
     * initMap restarts the location client.
     */
    private void initData() {
        if (search != null) {
            search.destroy();
        }
        search = GeoCoder.newInstance();
        search.setOnGetGeoCodeResultListener(mGetGeoCoderResultListener);
        initMap();


    }

    private BaiduMap mBaiduMap;

    /**
     * Sets a close street-level zoom, hides the zoom buttons and turns on the my-location layer
     * before locating starts.
     */
    private void initMap() {
        mBaiduMap = mBmapView.getMap();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
        mBmapView.showZoomControls(false);
        mBaiduMap.setMyLocationEnabled(true);
        initLocationOption();
    }


    /**
     * Replaced on each initLocationOption call and released in onDestroy.
     */
    private LocationClient mLocationClient;

    /**
     * Configures a high-accuracy request that asks for address, location description and POI list,
     * in bd09ll coordinates, then starts the client.
     */
    private void initLocationOption() {
        //定位服务的客户端。宿主程序在客户端声明此类，并调用。
        if (mLocationClient != null) {
            // Detaching and stopping the previous client keeps two clients from feeding the same
            // listener after getRecordDetail calls initData again.
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stop();
        }
        // A scan span of 0 makes each client deliver a single fix, so every restart yields one
        // more call to onReceiveLocation.
        mLocationClient = new LocationClient(this);
        //声明LocationClient类实例并配置定位参数
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setNeedNewVersionRgc(true);
        MyLocationListenner myLocationListener = mLocationListener;
        //注册监听函数
        mLocationClient.registerLocationListener(myLocationListener);
        //可选，设置定位模式，默认高精度
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置是否需要地址信息，默认不需要
        locationOption.setIsNeedAddress(true);
        //可选，设置是否打开GPS开关获取定位结果
        locationOption.setOpenGps(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        locationOption.setLocationNotify(true);
        locationOption.setIsNeedLocationDescribe(true);
        locationOption.setIsNeedLocationPoiList(true);
        locationOption.setIgnoreKillProcess(false);
        locationOption.SetIgnoreCacheException(false);
        locationOption.setEnableSimulateGps(false);
        locationOption.setNeedDeviceDirect(true);
        locationOption.disableCache(true);
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //只定位一次
        locationOption.setScanSpan(0);
        //可选，设置返回经纬度坐标类型，默认gcj02 gcj02：国测局坐标；
        locationOption.setCoorType("bd09ll");
        locationOption.setAddrType("all");
        //设置locationClientOption
        mLocationClient.setLocOption(locationOption);
        //启动LocationClient就会调用onReceiveLocation()回调函数
        mLocationClient.start();
    }

    /**
     * 首次定位
     */

    boolean isFirstLocate = true;

    /**
     * On the first call it centres the map on the fix, sets a custom my-location icon and drops a
     * marker there; every call then pushes the fix as my-location data.
     */
    public void navigateTo(BDLocation location) {

        // isFirstLocate is cleared inside this block, so the centring, icon setup and marker run
        // once per activity instance.
        if (isFirstLocate) {

            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());

            //将地图移到到当前的位置MapStatusUpdateFactory.newLatLng（ll）这个方法就是更新地图新位置的.

            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);

            mBaiduMap.animateMapStatus(update);

            mBaiduMap.animateMapStatus(update);

            isFirstLocate = false;

            //定义图片
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.
                    fromResource(R.drawable.icon_my_location);
            MyLocationConfiguration config = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL, true, bitmapDescriptor,
                    Color.BLUE, Color.BLACK
            );
            // NORMAL mode keeps the map still as the location updates, showing the custom icon
            // with the given fill and stroke colours.
            mBaiduMap.setMyLocationConfiguration(config);


            /**
             * 构造marker的图标属性
             */
            MarkerOptions markerOptions = new MarkerOptions().position(ll).icon(bitmapDescriptor);

            mBaiduMap.addOverlay(markerOptions);


        }

        /**
         * 每次定位之后定位数据需要显示在地图上才可以,MyLocationData,这个情况因封装成一个对象
         */

        MyLocationData.Builder locationBuilder = new MyLocationData.Builder();

        locationBuilder.latitude(location.getLatitude());

        locationBuilder.longitude(location.getLongitude());

        MyLocationData locationData = locationBuilder.build();
        // This runs for every call, so the blue dot keeps following each new fix even after the
        // first-call setup.
        mBaiduMap.setMyLocationData(locationData);
    }


    /**
     * Turns the marker layout into a bitmap and adds it to the map at pont; color1 and color2 are
     * passed to setBackgroundResource, so they must be drawable resource ids, not colour values.
     */
    public void drawCoordinate(int color1, int color2, String title, LatLng pont, BaiduMap baiduMap, boolean isBold) {
        View view = View.inflate(mContext, R.layout.marker_client_info_map_address_point, null);
        TextView tv_crm_client_lat_lng = view.findViewById(R.id.tv_crm_client_lat_lng);
        ImageView img_gcoding = view.findViewById(R.id.img_gcoding);
        // color1 paints the label bubble behind the title and color2 paints the pin image below
        // it.
        tv_crm_client_lat_lng.setBackgroundResource(color1);
        img_gcoding.setBackgroundResource(color2);
        tv_crm_client_lat_lng.setText(title);
        if (isBold) {
            tv_crm_client_lat_lng.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        tv_crm_client_lat_lng.setTextColor(ResUtils.getColor(R.color.white));
        // The view is rendered to a bitmap here, so later changes to it do not affect the marker.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
        baiduMap.addOverlay(new MarkerOptions()
                .icon(bitmap).position(pont));
    }

    /**
     * @param city 城市名称
     * @param at   district_id 区县ID
     */
    public void getWeatherinfo(String city, String at) {
        String ak = "YOUR_BAIDU_AK";
        String mcode = "YOUR_MCODE";
        String apiKey = "data_type=all&ak=" + ak + "&mcode=" + mcode;
        // district_id comes from the fix's adcode; the city argument is not used in the request.
        String str_url = "http://api.map.baidu.com/weather/v1/?district_id=" + at + "&" + apiKey;
        OkHttpUtils
                .get()
                .url(str_url)
                .build()
                .execute(new StringCallback() {
                    // Nothing is reset here, so getweather stays true and the next accepted fix
                    // asks for the weather again.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.normal(response);
                        // Cleared on any response so later fixes, such as the one after
                        // getRecordDetail restarts locating, do not reload the weather.
                        getweather = false;
                        String currDate = DayUtils.getCurrDate();
                        try {
                            // Reads result.forecasts as the day list and result.location.city as
                            // the city label; a parse failure leaves an empty list.
                            Map<String, Object> weatherResult = JsonUtils.jsonToMap(response, "result");
                            weather_data = JsonUtils.getArray(weatherResult, "forecasts");
                            Map<String, Object> stringObjectMap = JsonUtils.getMap(weatherResult, "location");
                            String mapStr = JsonUtils.getMapStr(stringObjectMap, "city");
                            mTv_attendance_city.setText(StringUtil.checkVal2(mapStr));
                        } catch (Exception e) {
                            weather_data = new ArrayList<>();
                        }
                        // The date label always starts at today, matching index 0 below.
                        mTv_attendance_date.setText(currDate);
                        if (weather_data == null || weather_data.size() <= 0) {
                            mTv_office_weather_no_data.setText("天气加载失败");
                        } else {
                            pm2_5 = "20";
                            // Each new forecast resets the arrows to the first day.
                            weather_data_index = 0;
                            setWeatherInfo();
                            mLl_weather_info_no_data.setVisibility(View.GONE);
                            mLl_weather_info.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Maps an air index to a grade label with a leading space: 20 gives 1级 优, 120 gives 3级 轻度污染,
     * and anything above 300 gives 6级 严重污染. Ranges are ≤50, 51–100, 101–150, 151–200 and 201–300,
     * and values under 0 fall into the first.
     */
    public String pm25(int air) {
        String txt = "";
        if (air <= 50) {
            txt = txt + " 1级 优";
        } else if (air > 50 && air <= 100) {
            txt = txt + " 2级 良";
        } else if (air > 100 && air <= 150) {
            txt = txt + " 3级 轻度污染";
        } else if (air > 150 && air < 201) {
            txt = txt + " 4级 中度污染";
        } else if (air > 200 && air < 301) {
            txt = txt + " 5级 重度污染";
        } else {
            txt = txt + " 6级 严重污染";
        }
        return txt;
    }

    /**
     * Starts with the week name from TimeUtils; setWeatherInfo overwrites it with each shown
     * forecast's week field.
     */
    private String weekDate = TimeUtils.getWeek();
    /**
     * Position in weather_data of the day being shown; the arrows keep it between 0 and size−1.
     */
    int weather_data_index = 0;

    /**
     * Copies the fields of the forecast at weather_data_index into the weather views; it does
     * nothing when the list is null or empty.
     */
    final void setWeatherInfo() {
        if (weather_data == null) return;
        if (weather_data.size() <= 0) return;
        mTv_attendance_week.setText(weekDate);
        // Each value is concatenated with "", so a missing key shows as the text null instead of
        // throwing.
        String text_day = "" + weather_data.get(weather_data_index).get("text_day");
        String wd_day = "" + weather_data.get(weather_data_index).get("wd_day");
        String textLow = "" + weather_data.get(weather_data_index).get("low");
        String textHigh = "" + weather_data.get(weather_data_index).get("high");
        String date = "" + weather_data.get(weather_data_index).get("date");
        weekDate = "" + weather_data.get(weather_data_index).get("week");
        if (date.contains(weekDate)) {
            weekDate = weekDate;
        }
        // With low 12 and high 20 the label reads 12~20℃.
        mTv_attendance_temperature.setText(textLow + "~" + textHigh + "℃");
        mTv_attendance_weather.setText(text_day + " " + wd_day);
        mIv_attendance_weather.setBackgroundResource(IconUtils.getWeatherIcon(text_day));
        mTv_attendance_week.setText(weekDate);
        // The air line is only set when pm2_5 parses as an integer; otherwise it keeps its
        // previous text.
        if (StringUtil.isInteger(pm2_5)) {
            mTv_attendance_air.setText("空气质量:" + pm25(Integer.parseInt(pm2_5)));
        }
    }

    /**
     * 天气预报获取的日期信息
     */
    ArrayList<Map<String, Object>> weather_data = new ArrayList<>();

    /**
     * 空气质量 PM2.5 数值
     */

    private String pm2_5;
    /**
     * 当前经纬度
     */
    private String lat;
    /**
     * lat and lng hold the device position as strings from the last accepted fix;
     * showAttendancePop refuses to open while lat is empty.
     */
    private String lng;
    /**
     * （经度，纬度）
     */
    private LatLng currentPoint;
    /**
     * 当前位置
     */
    private String location_desc;
    /**
     * Filled from the fix's address string or, by the reverse-geocode listener, from address parts
     * or a POI name; sent as position with the sign-in.
     */
    private String position_desc;   // 具体位置
    /**
     * 距离
     */
    private int distance_int;
    /**
     * The last accepted fix, kept so the reverse-geocode listener can fall back to its POI list.
     */
    private BDLocation location;

    /**
     * 定位监听-只负责数据处理
     */
    private MyLocationListenner mLocationListener = new MyLocationListenner();

    /**
     * Turns each fix into map state, the address line and the stored distance; it also triggers
     * the weather request and, when needed, a reverse geocode.
     */
    public class MyLocationListenner extends BDAbstractLocationListener {
        /**
         * Runs once per client start because the scan span is 0.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            endDialog();
            // A null fix only shows a toast; no fields or views are changed.
            if (location == null) {
                ToastUtils.normal("定位失败，请重试");
                return;
            }
            // Fixes that arrive before the record detail has set scene are dropped;
            // getRecordDetail restarts locating afterwards, so a later fix is handled.
            if (StringUtil.isEmpty(scene)) return;  // 考勤详情未加载时不处理
            // A fix is accepted for GPS, network and offline results and for code 68; other codes
            // skip the map and field updates but still reach the distance and message steps below.
            boolean isValidFix = location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation
                    || location.getLocType() == 68;
            if (isValidFix) {
                currentPoint = new LatLng(location.getLatitude(),
                        location.getLongitude());// 设置当前定位坐标
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();// 构造定位数据
                mBaiduMap.setMyLocationData(locData);// 设置定位数据
                // This second configuration passes a null icon, so it uses the SDK default marker
                // instead of the custom one set in navigateTo.
                MyLocationConfiguration config = new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.NORMAL, true, null);
                mBaiduMap.setMyLocationConfigeration(config);
                // Stored as strings because they are sent unchanged in the sign-in request.
                lat = location.getLatitude() + "";
                lng = location.getLongitude() + "";
                // isFrist is never set back to true, so the map jumps to the user only on the
                // first accepted fix, not on fixes after a restart.
                if (isFrist) {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(
                            location.getLatitude(), location.getLongitude())));
                    isFrist = false;
                }
                cityName = location.getCity();
                String district = location.getDistrict();    // 	获取区县
                // City plus district, for example a city of 成都市 and a district of 武侯区 give 成都市武侯区;
                // an empty district adds nothing.
                location_desc = cityName + (StringUtil.isEmpty(district) ? "" : district);
                // 详细地址
                position_desc = location.getAddrStr();    // 	获取地址描述
                AttendanceMapActivity.this.location = location;
                // The weather request needs a non-empty city and runs only until a response has
                // cleared getweather.
                if (cityName != null && !cityName.equals("") && getweather) {
                    getWeatherinfo(cityName, location.getAdCode());
                }
            }
            // When there is no target yet, len stays 0, so the stored distance is 0 metres.
            double len = 0;
            if (targetPoint != null) {
                len = GetLongDistance(location.getLatitude(), location.getLongitude(),
                        targetPoint.latitude, targetPoint.longitude);//计算两点间距离
            }
            // The distance is cut to whole metres, so 123.7 becomes 123; it is shown on the
            // address line and stored in its tag.
            mile = (int) len;
            deviation_radius = location.getRadius();
            // This runs only for an accepted fix when the SDK returned no address string. The
            // reverse-geocode listener then builds position_desc itself and rewrites the address line.
            if (isValidFix && StringUtil.isEmpty(position_desc)) {
                search.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(currentPoint));
            }
            // location_desc is a field, so after any earlier accepted fix this branch still runs
            // and redraws the line with the current distance.
            if (!StringUtil.isEmpty(location_desc)) {
                // At 1000 metres or more the distance is shown in kilometres.
                if (mile >= 1000) {
                    Double km = new BigDecimal(mile / 1000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    mTv_attendance_address2.setText("当前位置：" + StringUtil.checkVal2(position_desc) + " 距离签到点 " + km + "千米");
                    mTv_attendance_address2.setTag(mile + "");
                } else {
                    mTv_attendance_address2.setTag(mile + "");
                    // Scene "1" shows only the position without the distance when under 1000
                    // metres; the tag still stores it.
                    if ("1".equals(scene)) {
                        mTv_attendance_address2.setText("当前位置：" + StringUtil.checkVal2(position_desc));
                    } else {
                        mTv_attendance_address2.setText("当前位置：" + StringUtil.checkVal2(position_desc) + " 距离签到点 " + mile + " 米");
                    }
                }
            } else {    // 未获取到位置描述
                // Without any location description, codes 62 and 167 give the permission message,
                // 63 gives the network message, and other codes show nothing.
                if (location.getLocType() == 62) {
                    ToastUtils.normal("应用未获取到定位权限，请开启应用定位权限后重试");
                } else if (location.getLocType() == 63) {
                    ToastUtils.normal("当前网络有波动，请稍候重试");
                } else if (location.getLocType() == 167) {
                    ToastUtils.normal("应用未获取到定位权限，请开启应用定位权限后重试");
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Only reverse geocoding is used; its result replaces position_desc and rewrites the address
     * line with the distance from the last fix.
     */
    private OnGetGeoCoderResultListener mGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // A null or failed result falls back to the first named POI in the last accepted fix's
            // list; if there is none, position_desc keeps its previous value.
            if (reverseGeoCodeResult == null
                    || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                //详细地址获取失败
                if (null != location) {
                    List<Poi> list = location.getPoiList();    // POI数据
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            if (!StringUtil.isEmpty(list.get(i).getName())) {
                                position_desc = list.get(i).getName();
                                break;
                            }
                        }
                    }
                }
                // Unlike the location callback, both branches here show the distance in scene "1"
                // as well.
                if (mile >= 1000) {
                    Double km = new BigDecimal(mile / 1000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    mTv_attendance_address2.setText("当前位置：" + position_desc + " 距离签到点 " + km + "千米");
                    mTv_attendance_address2.setTag(mile + "");
                } else {
                    mTv_attendance_address2.setTag(mile + "");
                    mTv_attendance_address2.setText("当前位置：" + position_desc + " 距离签到点 " + mile + " 米");
                }
            } else {
                String province = reverseGeoCodeResult.getAddressDetail().province;
                String city = reverseGeoCodeResult.getAddressDetail().city;
                String district = reverseGeoCodeResult.getAddressDetail().district;
                String street = reverseGeoCodeResult.getAddressDetail().street;
                String number = reverseGeoCodeResult.getAddressDetail().streetNumber;
                // With 四川省, 成都市, 武侯区, street 人民南路 and number 4号, the text is 四川省成都市武侯区人民南路4号, with
                // each part passed through StringUtil.checkVal.
                position_desc = StringUtil.checkVal(province) + StringUtil.checkVal(city) +
                        StringUtil.checkVal(district) + StringUtil.checkVal(street + number);
                // An empty province means no usable address, so the first named POI from the last
                // accepted fix replaces the text just built.
                if (StringUtil.isEmpty(province)) {
                    if (null != location) {
                        List<Poi> list = location.getPoiList();    // POI数据
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                if (!StringUtil.isEmpty(list.get(i).getName())) {
                                    position_desc = list.get(i).getName();
                                    break;
                                }
                            }
                        }
                    }
                }
                if (mile >= 1000) {
                    Double km = new BigDecimal(mile / 1000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    mTv_attendance_address2.setText("当前位置：" + position_desc + " 距离签到点 " + km + "千米");
                    mTv_attendance_address2.setTag(mile + "");
                } else {
                    mTv_attendance_address2.setTag(mile + "");
                    mTv_attendance_address2.setText("当前位置：" + position_desc + " 距离签到点 " + mile + " 米");
                }
            }
        }
    };

    /**
     * Receives the fix's accuracy radius in metres on every non-null fix.
     */
    private float deviation_radius = 0;// 定位精度半径

    /**
     * Guards the one-time map centring in the location listener; navigateTo uses its own
     * isFirstLocate.
     */
    private boolean isFrist = true;
    /**
     * True until a weather response arrives; a failed request leaves it set so a later fix can
     * retry.
     */
    private boolean getweather = true;

    /**
     * The toolbar menu entries; the titles must match the switch cases in initAddBtnPop exactly,
     * or a tap does nothing.
     */
    private String[] popList = {"考勤详情", "考勤统计",};
    /**
     * Sign-in count text from the record, shown on the button as 已打卡N次.
     */
    private String sign_count;
    /**
     * The attendance record from the server; null until getRecordDetail succeeds, and the sign
     * flow reads ids, radius and times from it.
     */
    private Map<String, Object> recordRow;
    /**
     * Tag maps from the server; showAttendancePop adds a content key to each before showing them
     * as labels.
     */
    ArrayList<Map<String, Object>> tagList = new ArrayList<>();
    /**
     * Record scene as text; "2" enables radius and time checks and the two sign-in limit, and an
     * empty value blocks both the location listener and the sign button.
     */
    private String scene;

    /**
     * Opens the toolbar menu and routes to the details or statistics screen with the user, quarter
     * and department ids added to the bundle.
     */
    private void initAddBtnPop(View v) {
        if (popList == null) {
            return;
        }
        PopWindowUtils.setAddPop(this, popList, v, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                String pop_title = bundle.getString("pop_title");
                bundle.putString("title", pop_title);
                // The account id is read through a chain of AppConfig getters, so that user info
                // must already be loaded when the menu is used.
                bundle.putString("account_id", "" + AppConfig.getUserInfo().getData().getAccountRow().getAccount_id());
                bundle.putString("quarter_id", AppConfig.getQuarterId());
                bundle.putString("department_id", AppConfig.getDepartmentId());
                switch (pop_title) {
                    case "考勤详情":
                        navigateTo("/p2psoffice/activity/attendance/AttendanceDetail", bundle);
                        break;
                    case "考勤统计":
                        navigateTo("/p2psoffice/activity/attendance/AttendanceStatistical", bundle);
                        break;
                }

            }
        });
    }

    /**
     * Copied from the record's sign_count in onClick before the checks and the request use it.
     */
    private int sign_count_int;
    /**
     * Whole-metre distance from the last fix, shared by both location listeners for the address
     * line and its tag.
     */
    private int mile = 0;
    /**
     * The label map picked in the remark popup; its tag id and content become
     * crm_attendance_tag_id and tag_title in the request.
     */
    private Map<String, Object> tag = new LinkedTreeMap<>();
    /**
     * Id of the picked label; cleared each time the popup opens, so a label must be picked again
     * before confirming.
     */
    String reference = "";

    /**
     * Builds the sign-in form from the record ids, the last accepted position, distance and count,
     * plus the remark and picked tag, and posts it encoded by BodyUtils.formAesBody.
     */
    private void attendanceSign(String content) {
        // Scene "2" allows at most two sign-ins, so a count of 2 or more sends nothing.
        if (sign_count_int >= 2 && "2".equals(scene)) {
            return;
        }
        String status_id = JsonUtils.getMapStr(tag, "crm_attendance_tag_id");
        String status_title = JsonUtils.getMapStr(tag, "content");
        Map<String, Object> map = new HashMap<>();
        // recordRow must be loaded here; the address and record ids come straight from it.
        map.put("crm_attendance_address_id", recordRow.get("crm_attendance_address_id") + "");
        map.put("crm_attendance_record_id", recordRow.get("crm_attendance_record_id") + "");
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("sign_count", sign_count_int + "");
        map.put("position", StringUtil.checkVal(position_desc) + "");
        // distance is the integer read back from the address line's tag in onClick, not the live
        // mile value.
        map.put("distance", distance_int);
        map.put("remark", content);
        map.put("scene", scene);
        map.put("crm_attendance_tag_id", status_id);
        map.put("tag_title", status_title);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance()
                        .createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING)
                        .attendanceSign(body),
                true, false, new IHttpCallback() {
                    @Override
                    public void onNext(int code, String msgFromServer, String dataFromServer) {
                        // On success the record is fetched again, which refreshes the button, the
                        // count and the target, and restarts locating; the server message is shown
                        // in every case.
                        if (code == 0) {
                            getRecordDetail();
                        }
                        ToastUtils.normal(msgFromServer);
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
     * 获取日常考勤详情
     */
    private void getRecordDetail() {
        // The request body is an empty encoded form, so the server picks the record for the
        // current session.
        RequestBody body = BodyUtils.formAesBody(new HashMap<>());
        baseAPiFactory(ApiFactory.getInstance()
                        .createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING)
                        .recordDetail(body),
                true, false, new IHttpCallback() {
                    @Override
                    public void onNext(int code, String msgFromServer, String dataFromServer) {
                        if (code == 0) {
                            Map<String, Object> stringObjectMap = JsonUtils.jsonToMap(dataFromServer);
                            // The record is taken from the recordRow key of the decoded data map;
                            // without it nothing else on the screen is set.
                            recordRow = (Map<String, Object>) stringObjectMap
                                    .get("recordRow");

                            if (recordRow == null) {
                                LogUtils.error("recordRow==null recordRow==null   recordRow==null");
                                return;
                            }
                            // These locals hold the target office point and shadow the fields that
                            // carry the device position.
                            String lat = JsonUtils.getMapStr(recordRow, "lat");
                            String lng = JsonUtils.getMapStr(recordRow, "lng");
                            String is_sign = JsonUtils.getMapStr(recordRow, "is_sign");
                            sign_count = JsonUtils.getMapStr(recordRow, "sign_count");
                            String office_name = JsonUtils.getMapStr(recordRow, "office_name");
                            // Concatenation turns a missing scene into the text null, which still
                            // counts as non-empty for the listener and button checks.
                            scene = recordRow.get("scene") + "";
                            // The target marker and distance use the record's coordinates only
                            // when lat is present; lng is parsed alongside without its own check.
                            if (StringUtil.isNotEmpty(lat)) {
                                targetPoint = new LatLng(StringUtil.parseDouble(lat), StringUtil.parseDouble(lng));
                                drawCoordinate(R.drawable.shape_round_blue_25, R.drawable.icon_sign_in_blue, "目标位置", targetPoint, mBaiduMap, false);
                            }
                            mTv_attendance_address.setText(office_name);
                            setSignButton(is_sign, sign_count);
                            // Restarting locating here gives a fix that arrives after scene is
                            // set, so the listener will no longer drop it.
                            initData();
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
     * 获取标签
     */
    private void getTagList() {
        // Loads the sign-in tags once at start; without a successful response the popup shows no
        // labels and no tag can be picked.
        baseAPiFactory(createObservable(OfficeRetrofitService.class).getTagList(BodyUtils.formAesBody(null)), false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msgFromServer, String dataFromServer) {
                if (code == 0) {
                    Map<String, Object> stringObjectMap = JsonUtils.jsonToMap(dataFromServer);
                    // Replaces the whole list, so labels added earlier by showAttendancePop are
                    // not kept.
                    tagList = JsonUtils.getArray(stringObjectMap, "tagList");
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
     * is_sign "1" makes the button active and clickable; any other value greys it out and blocks
     * taps.
     */
    private void setSignButton(String is_sign, String sign_count) {
        if ("1".equals(is_sign)) {
            mFl_attendance_sign.setBackgroundResource(R.drawable.icon_button_sign_in);
            mFl_attendance_sign.setClickable(true);
        } else {
            mFl_attendance_sign.setBackgroundResource(R.drawable.icon_button_sign_in_grew);
            mFl_attendance_sign.setClickable(false);
        }
        // In scene "2" a count of 2 or more marks attendance as done; the count text is shown
        // either way.
        if (StringUtil.parseInt(sign_count) >= 2 && "2".equals(scene)) {
            mTv_attendance_sign_status.setText("已完成");
        } else {
            mTv_attendance_sign_status.setText("考勤打卡");
        }
        mTv_attendance_sign_num.setText("已打卡" + sign_count + "次");
    }

    /**
     * sign_radius  签到半径（米）
     * sign_count  已签到次数
     * work_in_date / work_out_date  上班、下班打卡时间
     */

    private void checkSignStatus() {
        // Reads the radius and the HH:mm work times from recordRow; work_in_date and work_out_date
        // must be times that Joda's LocalTime.parse accepts, such as 09:00 and 18:00.
        String sign_radius = "" + JsonUtils.getMapStr(recordRow, "sign_radius");
        String work_in_time = "" + JsonUtils.getMapStr(recordRow, "work_in_time");
        String work_out_time = "" + JsonUtils.getMapStr(recordRow, "work_out_time");
        String work_in_time2 = "" + JsonUtils.getMapStr(recordRow, "work_in_date");
        String work_out_time2 = "" + JsonUtils.getMapStr(recordRow, "work_out_date");
        // Current time of day as HH:mm so it can be compared with the work times.
        String date = TimeUtils.millis2String(System.currentTimeMillis(), "HH:mm");
        int radius = StringUtil.parseInt(sign_radius);
        // Stops with a toast once two sign-ins are done, matching the guard in attendanceSign.
        if ((sign_count_int >= 2 && "2".equals(scene))) {
            ToastUtils.normal("已打卡2次");
            return;
        }
        // After the first sign-in, trying before the end-of-work time asks to confirm leaving
        // early; with work_out_date 18:00 a tap at 17:30 shows the dialog.
        if (sign_count_int == 1 && LocalTime.parse(date).isBefore(LocalTime.parse(work_out_time2))) {
            showSignDialog("", work_out_time2, R.drawable.img_popup_signoff);
            return;
        }
        String distance = "";
        if (distance_int >= 1000) {
            distance = (distance_int / 1000) + "千米";
        } else {
            distance = distance_int + "米";
        }
        // Within the radius, for example 80 metres with a radius of 100, the remark popup opens
        // directly; otherwise a dialog shows the distance first.
        if (distance_int <= radius) {
            showAttendancePop();
        } else {
            // After the start-of-work time the position-confirm image and plain distance text are
            // used; otherwise the sign-off image with the current address added.
            if (LocalTime.parse(date).isAfter(LocalTime.parse(work_in_time2))) {
                showSignDialog(distance, "打卡时间", R.drawable.img_popup_confirmposition);
            } else {
                showSignDialog(distance, "打卡时间", R.drawable.img_popup_signoff);
            }
        }
    }

    /**
     * Picks the dialog text from title and img; confirming opens the remark popup, and either
     * button closes the dialog.
     */
    private void showSignDialog(String distance, String title, int img) {
        String context = "";
        String text_off_duty = "下班打卡时间为<font color=\"#2668D9\">" + title + "</font>未到下班时间,是否继续签离";
        String text_1 = "您现在距离目的地<font color=\"#2668D9\">" + distance + "</font>是否继续签到？";
        // The title 打卡时间 marks the distance dialogs; any other title is the early-leave case,
        // where title holds the end-of-work time.
        if ("打卡时间".equals(title)) {  // 2种场景
            if (img == R.drawable.img_popup_signoff) {
                String address = "";
                address = "当前所在地：" + StringUtil.checkVal(position_desc) + "\n" + text_1;
                context = address;
            } else {
                context = text_1;
            }
        } else {
            context = text_off_duty;
        }
        // The content is HTML so the highlighted span is drawn in blue.
        new ImgTxtDialog(this, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                if (confirm) {
                    showAttendancePop();
                }
                dialog.dismiss();
            }
        }).setDialogContent(Html.fromHtml(context)).setCancelText("放弃").setOkText("继续").setDialogImg(img).show();
    }

    /**
     * Opens the bottom popup for a remark and one tag label; confirming with both filled sends the
     * sign-in.
     */
    private void showAttendancePop() {
        reference = "";
        // lat is only filled by an accepted fix, so without one the user gets an error dialog
        // instead of the popup.
        if (StringUtil.isEmpty(lat)) {
            new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
                @Override
                public void onClick(AppCompatDialog dialog, boolean confirm) {
                    dialog.dismiss();
                }
            }).setDialogContent("未获取到当前地址，不可进行考勤打卡操作,请检查手机网络和GPS设置").setOkText(getString(R.string.ok)).hideDialogImg().show();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Each tag's label text is its custom_title, or its title when custom_title is empty,
        // stored under content on the shared map.
        for (int i = 0; i < tagList.size(); i++) {
            Map<String, Object> stringObjectMap = tagList.get(i);
            String custom_title = JsonUtils.getMapStr(stringObjectMap, "custom_title");
            String title = JsonUtils.getMapStr(stringObjectMap, "title");
            if (!StringUtil.isNotEmpty(custom_title)) {
                custom_title = title;
            }
            stringObjectMap.put("content", custom_title);
        }
        // The popup reads its labels from the dataList key.
        map.put("dataList", tagList);


        BottomInputPopup bottomInputPopup = (BottomInputPopup) new XPopup.Builder(this)
                .asCustom(new BottomInputPopup(this));
        bottomInputPopup
                .setHint("请备注打卡原因")
                .setMaxEms(550)
                .setTitle("打卡原因")
                .setLabels(map)
                .setOnPopupDismissListener(new OnPopupListener() {
                    @Override
                    public void onPopup(BasePopupView popupView, boolean confirm, Object select1) {

                        // Confirm needs both a remark and a picked label; a missing one shows a
                        // toast and returns before dismiss, so the popup stays open.
                        if (confirm) {
                            if (StringUtil.isEmpty(select1 + "")) {
                                ToastUtils.normal("打卡原因不能为空");
                                return;
                            } else if (StringUtil.isEmpty(reference)) {
                                ToastUtils.normal("请选择标签");
                                return;
                            }
                            attendanceSign(select1 + "");
                        }
                        popupView.dismiss();
                    }
                }).show();

        // Once the label view exists, labels become single-select and a tap records the tag and
        // copies its text into the input.
        bottomInputPopup.setOnGetLabelViewCallBack(new BottomInputPopup.OnGetLabelViewCallBack() {
            @Override
            public void getLabelView(LabelsView labelsView) {
                labelsView.setSelectType(LabelsView.SelectType.SINGLE);
                labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                    @RepeatClick
                    @Override
                    public void onLabelClick(TextView label, Object data, int position) {
                        labelsView.setSelects(new int[]{position});
                        // The label data is one of the tagList maps, so it already carries
                        // crm_attendance_tag_id and content.
                        tag = (Map<String, Object>) data;
                        String id = JsonUtils.getMapStr(tag, "crm_attendance_tag_id");
                        reference = id;
                        bottomInputPopup.setInputReplaceContent(JsonUtils.getMapStr(tag, "content"));
                    }
                });
            }
        });

    }

    /**
     * Handles the sign button: it refreshes the distance and count from the address tag and
     * record, then chooses the flow by scene.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mFl_attendance_sign) {
            // The tag was written by the location listeners; before any fix has reached them it is
            // null and becomes the text null here.
            String tag = mTv_attendance_address2.getTag() + "";
            String sign_count = JsonUtils.getMapStr(recordRow, "sign_count");
            distance_int = StringUtil.parseInt(tag);
            sign_count_int = StringUtil.parseInt(sign_count);
            // Before the record has loaded there is no scene, so the tap does nothing.
            if (StringUtil.isEmpty(scene)) return;
            if ("2".equals(scene)) {
                checkSignStatus();
            } else {
                showAttendancePop();
            }
        }
    }

    /**
     * Detaches the listener, stops the location client and destroys the GeoCoder before the base
     * teardown.
     */
    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stop();
        }
        if (search != null) {
            search.destroy();
        }
        super.onDestroy();
    }

    /**
     * The toolbar's right-hand text opens the details and statistics menu anchored to the tapped
     * view.
     */
    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        initAddBtnPop(v);
    }

    /**
     * Binds the two check boxes and hides them right away.
     */
    private void test() {
        test_addr = f(R.id.test_addr);
        test_lat = f(R.id.test_lat);
        test_addr.setVisibility(View.GONE);
        test_lat.setVisibility(View.GONE);
    }
}
