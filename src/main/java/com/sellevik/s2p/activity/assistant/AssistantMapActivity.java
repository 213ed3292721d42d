/*
 * Shows a Baidu map centred on the device's position and lets the user search place suggestions
 * and pick one, keeping the chosen coordinates in point. The toolbar's right button recentres on
 * point and starts a screen capture through MediaProjection. The captured frame, or a map-only
 * snapshot if reading the frame throws, is written as a PNG to a cache folder. A bottom dialog
 * then collects text, and SaveClickListener posts the result and closes the activity. Clicks on
 * this activity and on both dialog listeners are handed to RepeatClickAspect with a closure, and
 * the closure calls the static onClickBody.
 */
package com.sellevik.s2p.activity.assistant;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.ToolsUtils;
import com.sellevik.s2p.R;
import com.sellevik.s2p.adapter.AssistantMapAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Registered under this ARouter path so other screens can open it by path rather than by class.
 */
@Route(path = "/p2psapp/activity/assistant/assistantmap")
public class AssistantMapActivity extends BaseActivity {
    private MapView mMapView;
    private BaiduMap mMap;
    /**
     * Holds the last successful location fix or the last picked suggestion that had coordinates;
     * once set it is never cleared, and both the toolbar save path and SaveClickListener read it.
     */
    LatLng point;
    private LinearLayout mLlBaseTopBg;
    private ImageView imgClose, imgSearch;
    private EditText searchContent;
    private P2PSRecyclerView rvMap;
    private AssistantMapAdapter adapter;
    /**
     * Request code that links the capture-permission request in takeScreenShot to the branch in
     * onActivityResult that reads the screen.
     */
    public static final int EVENT_SCREENSHOT = 22;
    private MediaProjectionManager mediaProjectionManager;
    private MediaProjection mediaProjection;
    /**
     * Written inside the delayed capture task and closed in that task's finally block, so each
     * capture uses it only for one frame.
     */
    private Image image;


    /**
     * Created with the activity, so it exists before initMap registers it and onDestroy can
     * unregister the same instance.
     */
    private MyLocationListenner listenner = new MyLocationListenner();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_assistant_map;
    }

    @Override
    public void prepareActivity() {
        // initView must run first, because initMap reads mMapView, which is only assigned by
        // findViewById in initView.
        initView();
        initMap();
    }

    // 定位客户端
    private LocationClient mLocClient;

    /**
     * 初始化地图状态。
     */
    private void initMap() {
        // 初始化地图
        // 获取地图对象
        mMap = mMapView.getMap();
        // 地图状态更新
        MapStatusUpdate mapUpdate = MapStatusUpdateFactory.zoomTo(18);
        // Sets zoom level 18 at once, so the later location update only changes the centre and
        // keeps this zoom.
        mMap.setMapStatus(mapUpdate);


        // 隐藏缩放控件。
        mMapView.showZoomControls(false);

        // 显示自己的位置
        mMap.setMyLocationEnabled(true);

        // 定位初始化
        mLocClient = new LocationClient(this);
        // 注册定位监听
        mLocClient.registerLocationListener(listenner);

        LocationClientOption option = new LocationClientOption();
        // 表示返回地址信息
        option.setNeedNewVersionRgc(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 不使用缓存的定位结果。
        option.disableCache(true);
        // 只定位一次。
        option.setScanSpan(0);
        // 是否打开GPS。
        option.setOpenGps(true);
        // 返回地址信息。
        option.setAddrType("all");
        // 坐标类型：百度经纬度坐标
        option.setCoorType("bd09ll");
        // The options only take effect if set before start(); scan span 0 gives a single fix,
        // after which onReceiveLocation also stops the client.
        mLocClient.setLocOption(option);

        // 启动定位
        mLocClient.start();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against mMapView being unset when lifecycle callbacks arrive before
        // prepareActivity has assigned it.
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }

    }

    @Override
    public void onDestroy() {
        // Location and search are released before the map view is destroyed, so a late location
        // callback does not reach a destroyed map; super.onDestroy runs last.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(listenner);
            mLocClient.stop();
        }
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }

        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 创建mark点的图标View
     */
    public BitmapDescriptor getViewBitmap() {
        // Inflates the marker layout without a parent and turns it into a bitmap descriptor, which
        // the location listener uses as the my-location icon.
        View view = LayoutInflater.from(this).inflate(R.layout.item_location_mark, null);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
        return descriptor;
    }

    private void initView() {
        mMapView = findViewById(R.id.map_view);
        rvMap = (P2PSRecyclerView) findViewById(R.id.rv_map);
        mLlBaseTopBg = (LinearLayout) findViewById(R.id.ll_base_top_bg);
        imgClose = (ImageView) findViewById(R.id.img_close);
        imgSearch = (ImageView) findViewById(R.id.img_search);
        imgClose.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "位置", "收藏", "", mLlBaseTopBg);
        setImmersiveStatusBar(this, true);
        searchContent = (EditText) findViewById(R.id.search_content);
        searchContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter triggers a search, so one press sends one
                // suggestion request and not two.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Prefixing "" turns the Editable into a String, so blank input sends no
                    // request and the current list stays as it is.
                    if (!StringUtil.isEmpty("" + searchContent.getText())) {
                        // 获取建议
                        mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                                .keyword("" + searchContent.getText())
                                .city("上海").citylimit(false));
                    }
                    // Returning false in both branches leaves the key event unconsumed, so the
                    // EditText still gets its normal Enter handling.
                    return false;
                }
                return false;
            }
        });
        searchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box has text; this also runs when
                // onItemClick or the clear click sets the text from code.
                if (StringUtil.isEmpty("" + s)) {

                    imgClose.setVisibility(View.GONE);
                } else {
                    imgClose.setVisibility(View.VISIBLE);
                }
            }

        });

        // The field initializer that sets mSuggestionSearch to null runs during construction,
        // before prepareActivity, so this assignment is not overwritten and is in place before any
        // Enter press.
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        adapter = new AssistantMapAdapter(mContext, resls);
        adapter.setOnItemClickListener(new AssistantMapAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SuggestionResult.SuggestionInfo info, int position) {
                // Sets the address text first; if the suggestion has no coordinates, the method
                // stops here and the map, list and point are left as they were.
                searchContent.setText(info.city + info.district + info.key);
                if (info.pt == null) {
                    return;
                }
                point = new LatLng(info.pt.latitude, info.pt.longitude);
                // 地图状态更新
                MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newLatLng(point);
                mMap.setMapStatus(mapUpdate);
                // Clears the list and sets the height back to WRAP_CONTENT, so a list earlier
                // capped at 250dp shrinks to fit its now empty contents.
                resls.clear();
                adapter.notifyDataChanged();
                rvMap.measure(0, 0);
                ViewGroup.LayoutParams layoutParams = rvMap.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                rvMap.setLayoutParams(layoutParams);
                // Moves the my-location marker to the picked place, so the map shows the same spot
                // that point now holds.
                MyLocationData data = new MyLocationData.Builder().latitude(info.pt.latitude).longitude(info.pt.longitude).build();
                mMap.setMyLocationData(data);

            }
        });
        rvMap.setAdapter(adapter);
    }

    /**
     * 建议搜索结果
     */
    private List<SuggestionResult.SuggestionInfo> resls = new ArrayList<>();
    /**
     * 建议搜索
     */
    private SuggestionSearch mSuggestionSearch = null;
    /**
     * 建议搜索结果监听
     */
    private OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult suggestionResult) {
            // A null result or null suggestion list empties the list and shows a message instead
            // of leaving older results on screen.
            if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
                ToastUtils.success("未找到相关结果");
                resls.clear();
                adapter.notifyDataChanged();
                return;
            }
            //转化为集合数据
            List<SuggestionResult.SuggestionInfo> listSuggest = suggestionResult.getAllSuggestions();
            resls.clear();
            resls.addAll(listSuggest);
            // Resets the adapter's position field to -1 before the new rows are shown.
            adapter.position = -1;
            adapter.notifyDataChanged();
            rvMap.measure(0, 0);
            // Measures the list after filling it and caps its height: a list measured at 400dp is
            // fixed to 250dp and scrolls, while one at 120dp stays WRAP_CONTENT.
            if (rvMap.getMeasuredHeight() > ToolsUtils.dp2px(mContext, 250f)) {
                ViewGroup.LayoutParams layoutParams = rvMap.getLayoutParams();
                layoutParams.height = ToolsUtils.dp2px(mContext, 250f);
                rvMap.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = rvMap.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                rvMap.setLayoutParams(layoutParams);
            }
            // Hides the keyboard once results arrive, so it does not cover the list.
            InputMethodManager ims = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            ims.hideSoftInputFromWindow(searchContent.getWindowToken(), 0);
        }
    };

    /**
     * Built once in the static block and reused by every click to create that click's join point.
     */
    private static JoinPoint.StaticPart onClickPart;

    static {
        initJoinPoints();
    }

    /**
     * Describes onClick's signature (public, one View parameter, void return) for the join points
     * passed to RepeatClickAspect.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("AssistantMapActivity.java", AssistantMapActivity.class);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.activity.assistant.AssistantMapActivity",
                        "android.view.View", "view", "", "void"), 288);
    }

    /**
     * The real click handler, run only when RepeatClickAspect calls the closure; the base class
     * sees the click first, then the clear and search ids are checked independently.
     */
    static final void onClickBody(AssistantMapActivity activity, View v, JoinPoint joinPoint) {
        activity.superOnClick(v);
        if (v.getId() == R.id.img_close) {
            activity.searchContent.setText("");
            activity.resls.clear();
            activity.adapter.notifyDataChanged();
        }
        if (v.getId() == R.id.img_search) {
            // The client stops itself after a successful fix, so a stopped client is restarted; if
            // it is still running, only a new fix is requested.
            if (activity.mLocClient.isStarted()) {
                activity.mLocClient.requestLocation();
            } else {
                activity.mLocClient.start();
            }
        }

    }

    // 点击经 RepeatClickAspect 防重复处理后再执行 onClickBody
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.throttleClick(new AssistantMapActivityClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The generic rethrow lets any Throwable from the aspect, checked ones included, leave
            // onClick unwrapped, even though onClick declares none.
            throw rethrow(throwable);
        }
    }

    /**
     * Because of erasure, the cast to T has no effect at runtime, so the original throwable is
     * thrown as it is and the RuntimeException return type is never produced.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Static onClickBody cannot call super.onClick itself, so this instance method does it on the
     * activity's behalf.
     */
    private void superOnClick(View v) {
        super.onClick(v);
    }

    /**
     * Only asks the user for capture permission; the actual capture happens in onActivityResult
     * when the EVENT_SCREENSHOT result comes back.
     */
    public void takeScreenShot() {
        mediaProjectionManager = (MediaProjectionManager) getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), EVENT_SCREENSHOT);
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * GPS, network and both offline fix types count as success and update the map; the listed
         * failure types only show a message.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location == null) {
                ToastUtils.normal("定位失败，请重试");
                return;
            } else if (location.getLocType() == BDLocation.TypeGpsLocation ||
                    location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocationNetworkFail) {
                // Storing the fix here enables the toolbar save path, which refuses to capture
                // while point is null.
                point = new LatLng(location.getLatitude(), location.getLongitude());
                // 构造定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();

                mMap.setMyLocationData(locData);

                // NORMAL mode keeps the marker without moving the camera automatically, and true
                // enables the direction arrow; the icon is rebuilt from the layout on each fix.
                MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, getViewBitmap());
                mMap.setMyLocationConfigeration(configuration);

                // 地图状态更新
                MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                mMap.setMapStatus(mapUpdate);
                //关闭定位
                if (mLocClient != null) {
                    if (mLocClient.isStarted()) {
                        mLocClient.stop();
                    }
                }

            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                ToastUtils.normal("应用未获取到定位权限，请开启应用定位权限后重试");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                ToastUtils.normal("当前网络有波动，请稍候重试");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                ToastUtils.normal("应用未获取到定位权限，请开启应用定位权限后重试");
            }
        }

        /**
         * Not an override; nothing in this file calls it.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }


    /**
     * Recentres on point before requesting capture, so the saved image is centred on the
     * coordinates that SaveClickListener will send.
     */
    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        if (point != null) {
            mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
            takeScreenShot();
        } else {
            ToastUtils.normal("未获取到经纬度,请重新定位");
        }

    }

    /**
     * Runs on the main thread from the capture task or the snapshot callback, and writes the file
     * synchronously before opening the save dialog.
     */
    private void screenSaveQuestion(final Bitmap bitmap) {
        showDialog(true, "数据获取中...");
        // The name is the current time in milliseconds followed by the account id and ".png", so
        // two saves by one user at different milliseconds get different files.
        final String fName = System.currentTimeMillis() + AppConfig.getUserInfo().getData().getAccountRow().getAccount_id() + ".png";
        // Compares against the literal "mounted", the value of Environment.MEDIA_MOUNTED; if
        // storage is not mounted it closes the progress dialog and stops without opening the save
        // dialog.
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            endDialog();
            ToastUtils.normal("无法获取到你的外部存储空间");
            return;
        }
        String path = ToolsUtils.getCachePath("assist", "imgCache");
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        //图片路径
        final String filePath = path + "/" + fName;
        // With a null bitmap no file is written, and a failed write is only printed; either way
        // the dialog below still opens with this path.
        if (bitmap != null) {
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The progress dialog is closed before the save dialog opens, so only one of them is ever
        // on screen.
        endDialog();
        showSaveDiaLog(filePath);
    }

    /**
     * Builds a bottom sheet with a text box; cancel only closes it, while save hands the path, the
     * box and the dialog to SaveClickListener.
     */
    private void showSaveDiaLog(String path) {
        final Dialog dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_collect, null);
        // Not cancelable, so back or an outside tap cannot close it; only the two buttons can.
        dialog.setCancelable(false);
        EditText text = (EditText) view.findViewById(R.id.ed_hint);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new CancelClickListener(this, dialog));
        view.findViewById(R.id.tv_save).setOnClickListener(new SaveClickListener(this, path, text, dialog));
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Gravity and width are set after setContentView, so the sheet sits at the bottom across
        // the full screen width.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        dialog.show();
    }

    /**
     * Only EVENT_SCREENSHOT is handled; its data intent and resultCode are what getMediaProjection
     * needs to grant capture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("onActivityResult..." + "requestCode=" + requestCode + ",resultCode=" + resultCode);
        if (requestCode == EVENT_SCREENSHOT) {
            super.onActivityResult(requestCode, resultCode, data);
            LogUtils.debug("captureScreen...");
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            LogUtils.debug("displayMetrics width=" + width + ", height=" + height);

            // The reader matches the screen size in RGBA_8888 and holds at most 2 images, so
            // acquireLatestImage can drop an older frame for a newer one.
            final ImageReader mImageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
            mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
            // A null projection, for example after the user refuses permission, shows a message
            // and returns before any virtual display is created.
            if (mediaProjection == null) {
                ToastUtils.normal("销讯通需要您的允许才能获取到当前屏幕的信息");
                return;
            }
            // Mirrors the screen into the reader's surface; the reader, display and projection
            // exist only for this one capture and are released in the finally block.
            final VirtualDisplay virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror", width, height, metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
            // The 100 ms delay gives the virtual display time to deliver a frame; if none has
            // arrived, acquireLatestImage returns null and nothing is saved.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        image = mImageReader.acquireLatestImage();
                        if (image != null) {
                            Image.Plane[] planes = image.getPlanes();
                            ByteBuffer buffer = planes[0].getBuffer();
                            int width = image.getWidth();
                            int height = image.getHeight();
                            LogUtils.debug("image width=" + width + ", height=" + height);
                            int pixelStride = planes[0].getPixelStride();
                            int rowStride = planes[0].getRowStride();
                            // Rows can be wider than the image: with width 1080, pixel stride 4
                            // and row stride 4352, padding is 32 bytes, so the bitmap is 1088
                            // pixels wide and copyPixelsFromBuffer fits the buffer.
                            int rowPadding = rowStride - pixelStride * width;
                            Bitmap mBitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                            mBitmap.copyPixelsFromBuffer(buffer);
                            //根据需求对bitmap进行缩放，默认为图片原高宽，不进行缩放
                            Bitmap targetBmp = Bitmap.createScaledBitmap(mBitmap, mBitmap.getWidth(), mBitmap.getHeight(), false);
                            if (targetBmp != null) {
                                LogUtils.debug("屏幕截图成功!");
                                screenSaveQuestion(targetBmp);
                                // Recycling is possible here because screenSaveQuestion has
                                // already compressed the bitmap to disk before returning.
                                targetBmp.recycle();
                            }
                        }

                    } catch (Exception e) {
                        LogUtils.debug("截图出现异常：" + e.toString());
                        // On any exception, falls back to the map view's own snapshot, which
                        // covers only the map, and saves that instead.
                        mMapView.getMap().snapshot(new BaiduMap.SnapshotReadyCallback() {
                            @Override
                            public void onSnapshotReady(Bitmap bitmap) {
                                screenSaveQuestion(bitmap);
                            }
                        });
                    } finally {
                        // Releases the image, reader, virtual display and projection whether
                        // capture succeeded or failed, so each toolbar press starts from a new
                        // permission request.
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
            }, 100L);
        }
    }
}
