/*
 * Shows one or several client locations on a Baidu map, each as a labelled marker, with optional
 * fence polygons drawn from the "plantList" extra. prepareActivity sets up views, intent data, map
 * drawing and then listeners, in that order. Drawing needs the map view, and the listeners need
 * mBaiduMap from initMap. The lat, lng and clientLatlang fields are shared: the intent sets them,
 * the picker for several addresses overwrites them, and both the locate button and the marker tap
 * read them. When requested, a location client is started and the map moves to the device position
 * once it reports.
 */
package com.sellevik.p2pscrm.activity.file.map;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2psmap.activity.BaseBaiduMapActivity;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.dialog.SingleDialog;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.MapUtil;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 客户地址Map
 */
@Route(path = "/p2pscrm/activity/file/map/clientaddress")
public class ClientAddressActivity extends BaseBaiduMapActivity {
	private LinearLayout mLlBaseTopBg;
	private MapView mMapView;
	private TextView mTvClientAddress, mTvClientAddress2;
	/**
	 * The point the locate button recenters on. It starts at the intent coordinates and changes
	 * when an entry is chosen in showMultipleAddress.
	 */
	LatLng clientLatlang = null;
	private QMUIRadiusImageView mQivMapLocaltion;
	/**
	 * Never null after initData. With more than one entry the map shows one marker per entry, and
	 * the locate button opens a picker instead of recentering.
	 */
	ArrayList<Map<String, Object>> clientAddressList = new ArrayList<>();
	/**
	 * Each entry holds a "list" of lat/lng maps that describe one fence. It may be null when the
	 * extra is absent.
	 */
	private ArrayList<Map<String, Object>> plantList = new ArrayList<>();
	/**
	 * Holds only the most recently drawn fence.
	 */
	private Polygon polygon;
	/**
	 * The value "execute_visit" keeps the map from jumping to the device location.
	 */
	private String from = "";

	@Override
	public int bindLayoutID() {
		return R.layout.activity_client_address_map;
	}

	@Override
	public void prepareActivity() {
		setImmersiveStatusBar(this, true);
		findView();
		initData();
		initMap();
		initEvent();
	}

	private void findView() {
		mLlBaseTopBg = f(R.id.ll_base_top_bg);
		mMapView = f(R.id.mv_client_address_map);
		mTvClientAddress = f(R.id.tv_crm_file_client_address);
		mTvClientAddress2 = f(R.id.tv_crm_file_client_address2);
		mQivMapLocaltion = f(R.id.qiv_crm_client_map_localtion);
	}

	private void initData() {
		Bundle mBundle = getIntentData();
		if (mBundle == null) {
			return;
		}
		String mTitle = mBundle.getString("title");
		String mCls = mBundle.getString("class");
		// getDouble gives 0.0 for missing keys, so absent coordinates put the single marker at
		// 0,0.
		lat = mBundle.getDouble("lat");
		lng = mBundle.getDouble("lng");
		address = mBundle.getString("address");
		location = mBundle.getString("location");
		name = mBundle.getString("name");
		from = mBundle.getString("from");
		is_show_my_location = mBundle.getBoolean("is_show_my_location", false);
		clientAddressList = (ArrayList<Map<String, Object>>) mBundle.getSerializable("clientAddressList");
		if (clientAddressList == null) {
			clientAddressList = new ArrayList<>();
		}
		plantList = (ArrayList<Map<String, Object>>) mBundle.getSerializable("plantList");

		// Replaced in initMap by the joined list text when more than one client address is given.
		mTvClientAddress.setText(location + address);
		initGeneralToolbar(IconUtils.getTopBgForCls2(mCls, 2), mTitle, getString(R.string.empty), "", mLlBaseTopBg);
		if (is_show_my_location) {
			// The client is created only on request, so mLocationClient stays null otherwise;
			// onDestroy checks for that.
			mLocationClient = initLocationOption(1000);
		}
	}

	private LocationClient mLocationClient = null;
	private double lat, lng;
	private String location, address;
	private boolean is_show_my_location;
	private String name;
	BaiduMap mBaiduMap;

	/**
	 * Fences are drawn first, and each one recenters the map on its last vertex. The recentering
	 * at the end of both client branches therefore decides the final view.
	 */
	private void initMap() {
		mBaiduMap = mMapView.getMap();
		if (plantList != null) {
			for (int i = 0; i < plantList.size(); i++) {
				ArrayList<Map<String, Object>> search_list = (ArrayList<Map<String, Object>>) plantList.get(i).get("list");
				// A polygon needs at least three vertices, so shorter lists are skipped.
				if (search_list != null && search_list.size() > 2) {
					drawElectricFence(search_list);
				}
			}
		}
		if (clientAddressList != null && clientAddressList.size() > 1) {
			StringBuffer address = new StringBuffer();
			for (int i = 0; i < clientAddressList.size(); i++) {
				Map<String, Object> map = clientAddressList.get(i);
				// These locals shadow the lat and lng fields and only place this entry's marker.
				double lat = StringUtil.parseDouble(map.get("lat") + "");
				double lng = StringUtil.parseDouble(map.get("lng") + "");
				LatLng mLatlang1 = new LatLng(lat, lng);
				View mView = View.inflate(ClientAddressActivity.this, R.layout.marker_client_address_map_point, null);
				TextView mTvMarkerClientAddress1 = mView.findViewById(R.id.tv_crm_client_address);
				mTvMarkerClientAddress1.setText(JsonUtils.getMapStr(map, "name"));
				MarkerOptions mMarkerOptions1 = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(mView)).position(mLatlang1);
				mBaiduMap.addOverlay(mMarkerOptions1);
				// Collects each entry's location and address into the local StringBuffer, passing
				// a newline as the separator argument. That local shadows the address field.
				StringUtil.append(address, JsonUtils.getMapStr(map, "location") + " " + JsonUtils.getMapStr(map, "address"), "\n");
			}
			mTvClientAddress.setText(address.toString());
			// Uses the lat and lng fields from the intent as the initial center, not any list
			// entry.
			clientLatlang = new LatLng(lat, lng);
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(clientLatlang));
		} else {
			// With zero or one list entry, a single marker labelled with the name extra sits at
			// the intent coordinates.
			clientLatlang = new LatLng(lat, lng);
			View mClientAddressView = View.inflate(ClientAddressActivity.this, R.layout.marker_client_address_map_point, null);
			TextView mTvMarkerClientAddress = mClientAddressView.findViewById(R.id.tv_crm_client_address);
			mTvMarkerClientAddress.setText(name);
			MarkerOptions mMarkerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(mClientAddressView)).position(clientLatlang);
			mBaiduMap.addOverlay(mMarkerOptions);
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(clientLatlang));
		}
	}


	@Override
	protected void onReceiveLocationSuccess(BDLocation bdLocation) {
		// Stopping on the first fix makes this a one-shot locate.
		mLocationClient.stop();
		if (!"execute_visit".equals(from)) {
			navigateTo(mBaiduMap, bdLocation);
		}
	}

	/**
	 * 电子围栏
	 */
	private void drawElectricFence(ArrayList<Map<String, Object>> list) {
		LatLng mLatLng = null;
		List<LatLng> pts = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> map = list.get(i);
			String lng = map.get("lng") + "";
			String lat = map.get("lat") + "";
			mLatLng = new LatLng(StringUtil.parseDouble(lat), StringUtil.parseDouble(lng));
			pts.add(mLatLng);
		}
		// mLatLng is the last vertex read, so the map centers there. An empty list would leave it
		// null, but initMap only passes lists of three or more points.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(mLatLng));
		PolygonOptions polygonOption = new PolygonOptions()
				.points(pts)
				.stroke(new Stroke(5, 0xAAF01E1E))
				.fillColor(0x20FF0064);
		polygon = (Polygon) mBaiduMap.addOverlay(polygonOption);
	}

	/**
	 * 事件
	 */
	private void initEvent() {
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Uses the shared lat, lng, location and address fields, not the tapped marker's
				// position. After a pick in showMultipleAddress, the coordinates follow that pick
				// while the text stays the intent's.
				MapUtil.showMapListPop(ClientAddressActivity.this, lat, lng, location + address);
				return false;
			}
		});
		mQivMapLocaltion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Zero or one address recenters directly, while more addresses open a picker.
				if (clientAddressList.size() <= 1) {
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(clientLatlang));
				} else {
					showMultipleAddress();
				}
			}
		});
	}

	/**
	 * 多个地点
	 */
	final void showMultipleAddress() {
		ArrayList<SelectorModel> modelList = new ArrayList<>();
		for (int i = 0; i < clientAddressList.size(); i++) {
			String name = JsonUtils.getMapStr(clientAddressList.get(i), "name");
			// The list index is stored as the id string, so the click handler can map the choice
			// back to clientAddressList.
			modelList.add(new SelectorModel(name, false, "" + i));
		}
		SingleDialog singleDialog = new SingleDialog(mContext, R.style.dialog, modelList, new OnDialogItemListener() {
			@Override
			public void onClick(AppCompatDialog dialog, boolean isPositive, Bundle mBundle) {
				if (isPositive) {
					String id = mBundle.getString("id");
					// Checks the parsed index against the list size before reading the entry. A
					// chosen entry updates the shared coordinates and recenters the map.
					if (clientAddressList.size() > StringUtil.parseInt(id)) {
						Map<String, Object> map = clientAddressList.get(StringUtil.parseInt(id));
						lat = StringUtil.parseDouble(map.get("lat") + "");
						lng = StringUtil.parseDouble(map.get("lng") + "");
						clientLatlang = new LatLng(lat, lng);
						mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(clientLatlang));
					}
				}
				// The dialog is closed for both confirm and cancel.
				dialog.dismiss();
			}
		});
		singleDialog.setTitle(ResUtils.getString(R.string.please_choose))
				.setDialogCancelable(true).show();
	}

	@Override
	public void onResume() {
		// The MapView lifecycle calls are forwarded along with the activity's own.
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		// Turns off the my-location layer before the MapView is destroyed and its reference
		// released.
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

}
