/*
 * Lets the user move the map to pick new coordinates for a client record and submit them. A
 * one-shot location fix centres the map and fills the submit fields. Each finished map move takes
 * the centre as the new coordinates and starts a reverse geocode, which fills address and area_id
 * when it succeeds. The toolbar's 提交 button opens a confirm dialog, and confirming calls
 * quickEdit, which posts the fields and, on success, sends a VISITDETAIL event and closes. Clicks
 * go through RepeatClickAspect via a join point built in the static initializer before the click
 * logic in onClickBody runs.
 */
package com.sellevik.p2pscrm.activity.visit.execute;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.net.CompRetrofitService;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2psmap.activity.BaseBaiduMapActivity;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

@Route(path = "/p2pscrm/activity/visit/execute/ModifyLatlngActivity")
public class ModifyLatlngActivity extends BaseBaiduMapActivity {

    /**
     * Built once in the static initializer and passed to Factory.makeJP on every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    private LinearLayout ll_base_top_bg;
    private MapView mapView;
    private QMUIRadiusImageView qiv_crm_client_map_localtion;
    private GeoCoder mGeoCoder;

    /**
     * Becomes true only after initData has registered the listeners; while it is true, the next
     * reverse-geocode result is discarded.
     */
    private boolean first_create=false;
    private String client_id="";
    private String client_address_id="";
    private String first_visit="";
    private String cls="";
    private String client_name="";
    /**
     * Latest picked position as strings, read by quickEdit and written by the location fix, by
     * each map move and by a successful reverse geocode. For example, a map centre at latitude
     * 39.9 stores nowLat as "39.9".
     */
    String address="",nowLng="",nowLat="",area_id="";
    private TextView tv_tips;
    private LocationClient locationClient;

    static {
        // Runs at class load, so onClickStaticPart is set before onClick can use it.
        initJoinPoints();
    }

    // Static join point describing onClick, used by RepeatClickAspect to throttle clicks
    private static void initJoinPoints() {
        Factory factory = new Factory("ModifyLatlngActivity.java", ModifyLatlngActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.execute.ModifyLatlngActivity",
                "android.view.View", "view", "", "void"), 252);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_modify_latlng;
    }


    @Override
    public void prepareActivity() {

        setImmersiveStatusBar(ModifyLatlngActivity.this, true);
        findView();
        initData();
        // Set after the listeners exist, so the first reverse-geocode result after setup is
        // ignored and the fields keep what the location fix or map move wrote.
        first_create=true;
    }

    private void findView() {
        ll_base_top_bg= (LinearLayout) f(R.id.ll_base_top_bg);
        mapView= (MapView) f(R.id.mv_client_address_map);
        qiv_crm_client_map_localtion= (QMUIRadiusImageView) f(R.id.qiv_crm_client_map_localtion);
        tv_tips= (TextView) f(R.id.tv_tips);

        // The activity itself is the listener, so taps go through the throttled onClick below.
        qiv_crm_client_map_localtion.setOnClickListener(this);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if(bundle!=null){
            client_id= bundle.getString("client_id", "");
            first_visit=bundle.getString("first_visit", "");
            client_address_id=bundle.getString("client_address_id", "");
            cls=bundle.getString("class", "");
            // Without a client_name extra the default comes from the class value; if there is no
            // bundle at all, client_name stays empty.
            client_name=bundle.getString("client_name", IconUtils.getClsForName(cls));
        }

        initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 2), "修改坐标", "提交", "", ll_base_top_bg);
        // Kept so a tap on the location button can restart it after onReceiveLocationSuccess stops
        // it.
        locationClient = initLocationOption(10);
        tv_tips.setText("移动坐标点到"+client_name+"的位置");

        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if(first_create){
                    // Cleared before returning, so only this one result is skipped and later ones
                    // are applied.
                    first_create=false;
                    return;
                }
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    // On failure only a toast is shown: address and area_id keep their old values,
                    // while nowLng and nowLat already hold the new map centre.
                    ToastUtils.normal(getString(R.string.tips_location_fail));
                } else {
                    address=reverseGeoCodeResult.getAddress();
                    nowLng=""+ reverseGeoCodeResult.getLocation().longitude;
                    nowLat=""+ reverseGeoCodeResult.getLocation().latitude;
                    area_id=""+reverseGeoCodeResult.getAdcode();
                }
            }
        });
        mapView.getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Coordinates come straight from the map centre before the reverse geocode
                // answers; that answer fills address and area_id asynchronously.
                nowLng=""+mapStatus.target.longitude;
                nowLat=""+mapStatus.target.latitude;
                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
            }
        });
    }

    private void quickEdit() {
        // address stays empty until a location fix or a successful reverse geocode, so this blocks
        // a submit before any position is known.
        if(StringUtil.isEmpty(address)){
            ToastUtils.normal("请等待定位成功");
            return;
        }
        HashMap<String, Object> fetion = new HashMap<>();
        fetion.put("address", address);
        fetion.put("lng", nowLng);
        fetion.put("lat", nowLat);
        fetion.put("area_id", area_id);
        fetion.put("client_id", StringUtil.checkVal(client_id));
        // Both ids are sent as given by the intent, or as the empty default when the extra was
        // missing.
        fetion.put("client_address_id",StringUtil.checkVal( client_address_id));

        LogUtils.normal(JsonUtils.gsonString(fetion));
        RequestBody body = BodyUtils.formAesBody(fetion);
        Observable<String> collect = ApiFactory.getInstance().createApi(CompRetrofitService.class, BaseConstants.TYPE_STRING).quickEdit(body);
        ApiFactory.getInstance().setObservable(mContext, collect, false, false, new RxCallback<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String responseInfo) {
                String json_decode = JsonUtils.getDecodeString(responseInfo);
                int status = JsonUtils.getJsonStatus(json_decode);
                String msg = JsonUtils.getJsonMsg(json_decode);
                // On success a VISITDETAIL event is posted and the screen closes; otherwise the
                // server's message is shown and the screen stays open for another try.
                if (status == 0) {
                    EventBusUtil.sendEvent(new Event<>(FilterContants.VISITDETAIL));
                    finish();
                } else {
                    ToastUtils.normal(msg);
                }
            }
        });
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        String msg="确定提交该档案坐标？提交后需要审批";
        // For a first visit ("1") the note that the change needs approval is left out.
        if("1".equals(first_visit)){//首次拜访
            msg="确定提交该档案坐标？";
        }
        new ImgTxtDialog(this, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                // Only confirm submits; the dialog is dismissed either way.
                if (confirm) {
                    quickEdit();
                }
                dialog.dismiss();
            }
        }).setDialogContent(msg).setCancelText(ResUtils.getString(R.string.cancel))
                .setOkText(ResUtils.getString(R.string.ok)).setDialogImg(R.drawable.img_popup_confirmposition).show();

    }

    @Override
    protected void onReceiveLocationSuccess(BDLocation bdLocation) {
        // Stopping here makes each start() yield one fix; the location button starts it again.
        locationClient.stop();
        navigateTo(mapView.getMap(),bdLocation);
// 设定中心点坐标
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()), 15);
        // Animates the map to the fix at zoom level 15.
        mapView.getMap().animateMapStatus(msu);

        // Fills the submit fields directly from the fix, so quickEdit can run without the map
        // being moved.
        address=bdLocation.getAddress().address;
        nowLng=""+bdLocation.getLongitude();
        nowLat=""+bdLocation.getLatitude();
        area_id=""+bdLocation.getAdCode();
    }

    /**
     * Holds the click logic: it calls the base onClick first, then starts location again when the
     * location button was tapped. It is static and takes the activity as a parameter, matching the
     * state array built in onClick.
     */
    static final void onClickBody(ModifyLatlngActivity activity, View view, JoinPoint point) {
        activity.superOnClick(view);
        if(view== activity.qiv_crm_client_map_localtion){
            activity.locationClient.start();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Wraps this call as a join point and hands it, with the activity and view, to
            // RepeatClickAspect.throttleClick.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, point};
            aspect.throttleClick(new ModifyLatlngActivityClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, is rethrown unchanged instead of being wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable be thrown without being declared or
     * wrapped; the RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The static onClickBody cannot call super directly, so this gives it access to the base
     * onClick.
     */
    private void superOnClick(View view) {
        super.onClick(view);
    }
}
