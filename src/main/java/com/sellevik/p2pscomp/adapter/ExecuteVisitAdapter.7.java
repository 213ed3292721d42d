package com.sellevik.p2pscomp.adapter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2psmap.activity.BaseBaiduMapActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.orbit.DiffuseWaveView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ExecuteVisitAdapter extends BaseAdapter {
    BaseBaiduMapActivity mExecuteVisitActivity;

    public String nowLng;
    public String nowLat;
    public String nowAddress;
    private OnItemClickListener2 onSignLeaveListener;
    private int visit_activity_type = 1;// 2 活动
    /** 总毫秒 */
    private long mill;

    // 总的 计数 剩 毫秒
    private int ms;
    // 剩 秒
    private int secs;
    // 剩 分钟
    private int minutes;
    // 剩 小时
    private int hours;
    // 剩 天
    private int day;

    /**
     * 签到类型 1 签到  2签离  3打卡
     */
    private int sign_type;
    private int filed_type;
    private String visit_id;
    private String groupVisitFlag;

    // 是否仍在可签离之前的间隔时间内
    boolean isIntervalTime;
    private DiffuseWaveView wave_view;
    private FrameLayout fl_wave;
    P2PSTextView ptv_sign;
    private FrameLayout fl_crm_sign_bg; // 用来切换变换背景的
    private ImageView iv_sign_time_bg;
    private TextView tv_sign_time, tv_sign_time2; // 签到时间
    private TextView tvStartTime, tvEndTime; // 底部线 签到时间 和签离时间
    private TextView tv_sign_stay_time; // 驻店 停留时长 字样
    private ImageView iv_sign_stay_time;
    private GeoCoder search;
    public double distance;
    private LocationClientOption option;

    private ExecuteVisitLocationListenner mLocationListenner;

    protected Map<String, Object> mVisitDetailMap;
    private Map<String, Object> goodsTemplateMap;
    LinearLayout llRecycler;
    private ArrayList<Map<String, Object>> templateFieldMap;
    /** 动画 */
    private AnimationSet animationSet;
    public Runnable runnable;
    public String sign_in_time;
    String sign_out_time;

    int clock_duration;// 驻店时长
    int need_clock_number;// 打卡次数
    int clock_number;// 最大打卡次数

    int clock_cache_time;// 打卡时间缓存（分钟）

    public Handler handler;

    ArrayList<HashMap<String, Object>> clock_file;

    int offset_time = 0;

    public HashMap<String, Object> materialAllMap;

    boolean isCacheTime;
    private boolean isCacheTime_api;

    OnGetGeoCoderResultListener mOnGetGeoCoderResultListener;

    /**
     * Starts the timer loop. runTimer must already have assigned runnable and handler, or this
     * throws.
     */
    public void onClickStart() {
        handler.post(runnable);


        tvStartTime.setText(TimeUtils.stringToHHMM(mContext, sign_in_time));
        tvStartTime.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
        tvStartTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 字体加粗
        iv_sign_time_bg.setBackgroundResource(R.drawable.icon_turn_around);
        ptv_sign.setSolid(ResUtils.getColor(R.color.color_bbbbbb));
        ptv_sign.setPressBgColor(ResUtils.getColor(R.color.color_bbbbbb));
        ptv_sign.setText("签离");

        // A stay visit starts with a clock-in rather than a sign-out, so the type and label are
        // overridden.
        if (filed_type == 104) { // 是驻店 开始时的第一次打卡
            sign_type = 3;
            ptv_sign.setText("打卡拍照");
        }

        isIntervalTime = true; // 间隔时间内不可签离
        fl_wave.setVisibility(View.GONE);
        fl_crm_sign_bg.setVisibility(View.VISIBLE);
        // 设置动画
        iv_sign_time_bg.startAnimation(animationSet);
        wave_view.stop();

        // The sign-in callback is sent only when the detail map reports not yet signed in ("0").
        // This stops a visit restored as already signed in from reporting a second time.
        String is_sign = JsonUtils.getMapStr(mVisitDetailMap, "is_sign");// 用来判断是否已签到过

        if (onSignLeaveListener != null && "0".equals(is_sign)) {
            Map<String, Object> clickMap = new HashMap<String, Object>();
            clickMap.put("type", "1");
            onSignLeaveListener.onItemClick(ptv_sign, 0, clickMap);
        }
    }

    /**
     * Freezes the display on the final stay length computed from the sign-in and sign-out times,
     * then hides the sign button.
     */
    public void onClickStop() {

        tv_sign_time.setTextSize(2, 11);
        tv_sign_time2.setTextSize(2, 22);

        tv_sign_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 字体加粗
        tv_sign_time2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 字体加粗

        // 停了计数器
        handler.removeCallbacksAndMessages(null);

        tvStartTime.setText(TimeUtils.stringToHHMM(mContext, sign_in_time));
        tvEndTime.setText(TimeUtils.stringToHHMM(mContext, sign_out_time));
        tvEndTime.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
        tvEndTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 字体加粗
        String hhmm = "-";
        LogUtils.debug("sign_in_time2=" + sign_in_time);
        LogUtils.debug("sign_out_time=" + sign_out_time);
        String stayTime = TimeUtils.timeSpanString(mContext, sign_in_time, sign_out_time, 4);
        LogUtils.debug("stayTime=" + stayTime);

        // stayTime is split on "-" into an hour part and a minute part. One part leaves the minute
        // text at its default, and a longer split leaves both defaults in place.
        if (stayTime.contains(hhmm)) {
            String hour = "0 小时";
            String minute = "0分1秒";
            String[] strings = stayTime.split(hhmm);
            if (strings.length == 1) {
                hour = strings[0];
            } else if (strings.length == 2) {
                hour = strings[0];
                minute = strings[1];
            }
            tv_sign_time.setText(hour);
            tv_sign_time2.setText(minute);
        } else {
            tv_sign_time.setText(ResUtils.formatString(R.string.hours_format, "0"));
            // A zero-second stay is shown as one second so the result never reads as empty.
            if ("0秒".equals(stayTime)) stayTime = "0分1秒";
            tv_sign_time2.setText(stayTime);
        }

        tv_sign_time2.setTextColor(ResUtils.getColor(R.color.icon_blue_dark));
        tv_sign_time.setTextColor(ResUtils.getColor(R.color.icon_blue_dark));
        iv_sign_time_bg.setBackgroundResource(R.drawable.img_circle_blue2);
        ptv_sign.setVisibility(View.GONE);

        tv_sign_stay_time.setVisibility(View.VISIBLE);
        if (filed_type == 104) {
            tv_sign_stay_time.setText("驻店时长");
        }
        iv_sign_stay_time.setVisibility(View.VISIBLE);

        fl_wave.setVisibility(View.GONE);
        fl_crm_sign_bg.setVisibility(View.VISIBLE);
        iv_sign_time_bg.clearAnimation(); // 设置动画暂停
        wave_view.stop();// 水波停止

        // 用来判断是否已签离过
        String is_sign_leave = JsonUtils.getMapStr(mVisitDetailMap, "is_sign_leave");
        // Reports sign-out only when the detail map says not yet signed out ("0").
        if (onSignLeaveListener != null && "0".equals(is_sign_leave)) {
            Map<String, Object> clickMap = new HashMap<String, Object>();
            clickMap.put("type", "2");
            onSignLeaveListener.onItemClick(ptv_sign, 0, clickMap);
        }
    }

    /**
     * Clears only mill. The next tick recomputes it from sign_in_time, so this has no effect while
     * the timer is running.
     */
    public void onClickReset() {
        mill = 0L;
    }

    /**
     * 自定义计时器
     *
     * @param ptv_sign
     * @param tv_sign_time
     * @param tv_sign_time2
     */
    private void runTimer(final P2PSTextView ptv_sign, final TextView tv_sign_time, final TextView tv_sign_time2, final String sign_spac_time, final String clock_in_time) {

        // The handler is created only once, so the removeCallbacksAndMessages(null) in onClickStop
        // still reaches any posted runnable even after runTimer is called again.
        if (handler == null) {
            handler = new Handler();
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                long nowTime = System.currentTimeMillis();
                long startTime = TimeUtils.string2Millis(sign_in_time);

                // Elapsed time since sign-in, in ms, shifted forward by offset_time seconds; e.g.
                // offset_time 30 with 10 s of real elapsed time gives 40000.
                long mRemain = nowTime - startTime + (offset_time * 1000);
                mill = mRemain;

                // Splits elapsed ms into display units: 3723450 ms gives ms 45 (hundredths), secs
                // 3, minutes 2, hours 1, day 0. Hours wrap at 24, and day also wraps at 24 because
                // of the trailing % 24.
                ms = (int) (mill % 1000) / 10;
                secs = (int) ((mill / 1000) % 60);
                minutes = (int) ((mill / 1000) / 60 % 60);
                hours = (int) ((mill / 1000) / 60 / 60 % 24);
                day = (int) ((mill / 1000) / 60 / 60 / 24 % 24);

                tv_sign_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 字体加粗
                tv_sign_time2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 字体加粗
                tv_sign_time.setTextColor(ResUtils.getColor(R.color.icon_yellow));
                tv_sign_time2.setTextColor(ResUtils.getColor(R.color.icon_yellow));
                tv_sign_time.setTextSize(2, 11);
                tv_sign_time2.setTextSize(2, 22);
                // sign_spac_time is a count of minutes, so "5" gives 300000 ms. The
                // sign-out/clock-in button stays inactive until mill passes this value.
                int sign_time = StringUtil.parseInt(sign_spac_time) * 60 * 1000; // 间隔时间（毫秒）

                // 显示 x天x小时
                String dayTime;
                if(day > 0){
                    dayTime = String.format(Locale.getDefault(), "%2d天%2d小时", day, hours);
                }else{
                    dayTime = String.format(Locale.getDefault(), "%2d小时", hours);
                }
                String sec_time = String.format(Locale.getDefault(), "%02d:%02d:%02d", minutes, secs, ms);
                tv_sign_time.setText(dayTime);
                tv_sign_time2.setText(sec_time);
                tv_sign_time.setFocusable(false);
                tv_sign_time2.setFocusable(false);
                tv_sign_time2.setEnabled(false);
                tv_sign_time.setEnabled(false);
                // Once the interval has passed, sign-out becomes available every tick. For
                // filed_type 104 the type is then switched to a clock-in (3), or back to sign-out
                // (2) once the stay time is reached or all clock-ins are used.
                if (mill > sign_time) {
                    isIntervalTime = false;
                    ptv_sign.setSolid(ResUtils.getColor(R.color.icon_yellow));
                    ptv_sign.setPressBgColor(ResUtils.getColor(R.color.color_press_white_bg));
                    ptv_sign.setText("签离");
                    ptv_sign.setEnabled(true);

                    sign_type = 2;
                    if (filed_type == 104) {

                        sign_type = 3;
                        // Clock-ins still remain, so the button offers another clock-in unless the
                        // stay time has already run out.
                        if (need_clock_number < clock_number) { // 打卡次数还没打满
                            // 打间间隔时间最后缓存 的时间
                            int clock_cache_time = ExecuteVisitAdapter.this.clock_cache_time * 60 * 1000;
                            // Inside the cache window of the current period: after period
                            // need_clock_number plus the cache minutes, and before the next period
                            // starts. The "3" callback fires only while isCacheTime_api is true,
                            // and the flag is cleared here, so it fires at most once until
                            // something sets it again.
                            if (mill > (sign_time * need_clock_number + clock_cache_time) && mill < (sign_time * (need_clock_number + 1)) && sign_type == 3) {
                                if (onSignLeaveListener != null && isCacheTime_api) {
                                    isCacheTime_api = false;
                                    Map<String, Object> clickMap = new HashMap<String, Object>();
                                    clickMap.put("type", "3");
                                    onSignLeaveListener.onItemClick(ptv_sign, 0, clickMap);
                                }
                            }
                            // The same window shifted one period back. While mill is in it the
                            // button is greyed and isCacheTime is set, so a clock-in in the cache
                            // part of the previous period can be told apart.
                            if (mill > (sign_time * (need_clock_number - 1) + clock_cache_time) && mill < (sign_time * need_clock_number) && sign_type == 3) {
                                isCacheTime = true;
                                ptv_sign.setSolid(ResUtils.getColor(R.color.color_bbbbbb));
                                ptv_sign.setPressBgColor(ResUtils.getColor(R.color.color_bbbbbb));
                            } else {
                                isCacheTime = false;
                            }
                            ptv_sign.setText("打卡拍照");
                            int clock_duration = ExecuteVisitAdapter.this.clock_duration * 60 * 1000; // 驻店时长
                            // When the stay time is exceeded this overrides the clock-in label, so
                            // the next action ends the stay (sign_type 2).
                            if (mill > clock_duration) {
                                ptv_sign.setText("结束驻店");
                                sign_type = 2;
                            }

                        } else {
                            ptv_sign.setText("结束驻店");
                            sign_type = 2;
                        }

                    }

                    iv_sign_time_bg.setBackgroundResource(R.drawable.icon_turn_around);

                }

                // Reschedules itself every 50 ms. Only handler.removeCallbacksAndMessages in
                // onClickStop ends the loop.
                handler.postDelayed(this, 50);
            }
        };
    }

    private LocationClient baiduLocation(final Map<String, Object> map, final int mPaper) {
        final LocationClient mLocationClient = new LocationClient(mExecuteVisitActivity);
        mLocationListenner = new ExecuteVisitLocationListenner(mLocationClient, map, mPaper);
        option = new LocationClientOption();

        // Address, description and POI results are requested here. saveSignIn reads the area code,
        // city code and district from the location.
        option.setNeedNewVersionRgc(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，是否需要地址信息，默认为不需要，即参数为false
        //如果开发者需要获得当前点的地址信息，此处必须为true
        option.setIsNeedAddress(true);
        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);//可选，是否需要位置描述信息，默认为不需要，即参数为false
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);//可选，定位SDK内部是一个SERVICE，并放到了独立进程
        option.SetIgnoreCacheException(false);//可选，设置是否收集Crash信息，默认收集，即参数为false
        option.setEnableSimulateGps(false);//可选，设置是否需要过滤手机定位结果中含有的模拟结果，默认需要，即参数为false
        option.setNeedDeviceDirect(true);
        // 设置定位参数
        option.disableCache(true);// 禁止启用缓存定位
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 可选，设置定位模式，默认高精度
        // A scan span of 0 requests a single fix rather than periodic updates.
        option.setScanSpan(0);// 可选，设置发起定位请求的间隔，int类型，单位ms
        // 如果设置为0，则代表单次定位，即仅定位一次，默认为0
        // 如果设置非0，需设置1000ms以上才有效
        option.setCoorType("bd09ll");// 可选，设置返回经纬度坐标类型，默认gcj02
        // gcj02：国测局坐标；
        // bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        // 海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setAddrType("all"); // 可选，设置反编译地址信息时，
        // 设置是否需要返回地址信息
        // 默认不需要 可选值：all 返回详情地址
        // city 只返回城市信息

        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(mLocationListenner);
        // A new GeoCoder replaces search on every call. The listener must already be assigned
        // before this call, or it is set to null.
        search = GeoCoder.newInstance();
        search.setOnGetGeoCodeResultListener(mOnGetGeoCoderResultListener);
        return mLocationClient;
    }

    public void upMaterialDate(int keyPosition, HashMap<String, Object> selectMap) {
        // Both maps use the position as a string key; templateFieldMap is indexed by the same
        // position, so it must contain that index.
        materialAllMap.put(keyPosition + "", selectMap);
        templateFieldMap.get(keyPosition).put(BaseConstants.USRVAL + "material", "已选择" + selectMap.size() + "个");
        notifyChildChanged(0, keyPosition);
    }

    public void setLinearLayout(LinearLayout llRecycler) {
        this.llRecycler = llRecycler;
    }

    public void updateGoodsTemplate(int keyPosition, ArrayList<Map<String, Object>> twolist) {
        goodsTemplateMap.put(keyPosition + "", twolist);
        notifyChildChanged(0, keyPosition);
    }

    private void jumpMapSign(LocationClient mLocationClient, Map<String, Object> map, ArrayList<Map<String, Object>> addressList,
                             boolean isclientnull) {
        // The location client is stopped before the map sign screen is opened.
        mLocationClient.stop();

        Bundle mybundle = new Bundle();
        // quarter_relevance_ids is removed from the shared detail map itself, not from a copy,
        // before the map is wrapped for the map sign screen.
        JsonUtils.delMapElement(mVisitDetailMap, "quarter_relevance_ids");
        mybundle.putSerializable("visit_detail_map", new SerializableMap(mVisitDetailMap));
        mybundle.putSerializable("sign_field", new SerializableMap(map));
        String titleName = visit_activity_type == 2 ? "执行活动" : ResUtils.getString(R.string.executive_visit);
        mybundle.putString("title", titleName);
        mybundle.putString("is_limit_location", map.get("is_limit_location") + "");
        mybundle.putString("template_id", map.get("template_id") + "");
        mybundle.putString("template_field_id", map.get("id") + "");
        mybundle.putString("sign_type", sign_type + "");
        mybundle.putInt("visit_activity_type", visit_activity_type);
        mybundle.putBoolean("isclientnull", isclientnull);
        mybundle.putString("limit_distance", map.get("limit_distance") + "");
        mybundle.putSerializable("mult_address_client", addressList);
        mExecuteVisitActivity.navigateTo("/p2pscrm/activity/visit/execute/MapSign", mybundle);
    }

    public void saveSignIn(final BDLocation location, final Map<String, Object> map, final int mPaper) {
        // A null field map makes this do nothing, so no sign-in is saved. location is dereferenced
        // without a check.
        if (map == null) {
            return;
        }
        long nowTime = System.currentTimeMillis();
        HashMap<String, Object> timeHashMap = new HashMap<>();
        timeHashMap.put("sign_time", TimeUtils.millis2String(nowTime));
        timeHashMap.put("sign_address", StringUtil.checkVal(nowAddress));
        timeHashMap.put("lng", nowLng);
        timeHashMap.put("lat", nowLat);

        timeHashMap.put("area_id", location.getAdCode());
        timeHashMap.put("city_id", location.getCityCode());
        timeHashMap.put("district", location.getDistrict());
        // A distance of exactly 0 is sent as an empty string rather than 0.
        timeHashMap.put("error_distance", distance == 0 ? "" : distance);
        LogUtils.debug("error_distance==" + distance);
        //是否连接了wifi
        if (mExecuteVisitActivity.isConnectWifi) {
            timeHashMap.put("is_wifi", "1");
            timeHashMap.put("wifi_json", mExecuteVisitActivity.getWifiInfo());
        } else {
            timeHashMap.put("is_wifi", "0");
        }

        // Clock photos are attached only for a clock-in (type 3) and only when there is at least
        // one.
        if (clock_file.size() > 0 && sign_type == 3) {
            timeHashMap.put("file", clock_file);
        }

        // Group visits submit the time map without sign_type. Single visits add sign_type and save
        // through the field endpoint.
        if (StringUtil.isNotEmpty(groupVisitFlag) && "groupVisit".equals(groupVisitFlag)) {
            submitGroupVisit(location, JsonUtils.gsonString(timeHashMap));
        } else {

            timeHashMap.put("sign_type", sign_type);
            savevisitExecuteField(location, true, false, mVisitDetailMap.get("cls") + "", visit_id, map.get("template_id") + "", map.get("id") + "", getIs_fill_sign(map.get("status") + "") + "", JsonUtils.gsonString(timeHashMap), "222", "签到中...");
        }

    }

}
