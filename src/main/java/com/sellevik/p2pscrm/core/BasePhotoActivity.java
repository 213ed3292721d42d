/*
 * Base for photo screens built on the Baidu map activity. prepareActivity looks up the photo list,
 * empty view and top bar, then hands over to the subclass's onCreateActivity. upLoadFile stores
 * the caller's callback in mRxCallback. upLoadRequest then builds form fields and multipart file
 * parts and posts them. The response is decoded, merged with local source, function, platform and
 * device fields, re-serialised and passed to that stored callback. Because mRxCallback is a single
 * field, a second upload started before the first answers sends the first's results to the newer
 * callback. initLocation takes one address fix and hands it to a listener.
 */
package com.sellevik.p2pscrm.core;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.callbacks.IBaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psmap.activity.BaseBaiduMapActivity;
import com.sellevik.p2psmap.listener.BaiduLocationListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.model.EmptyCompModel;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

public abstract class BasePhotoActivity extends BaseBaiduMapActivity implements IBaseActivity {

    protected RecyclerView mPrclBasePhoto;
    protected LinearLayout mLlTopBg;
    private View mEmptyView;

    @Override
    public void prepareActivity() {
        // Views are found before onCreateActivity so subclasses can use mPrclBasePhoto and
        // mLlTopBg there.
        findView();
        configList();
        onCreateActivity();
    }

    private void findView() {
        mPrclBasePhoto = f(R.id.prcl_base_photo);
        mEmptyView = f(R.id.empty_view);
        mLlTopBg = f(R.id.ll_base_top_bg);
    }

    //生成空页面的model
    private void configList() {
        new EmptyCompModel(R.drawable.img_default_no_data,
                R.string.no_data, R.string.empty);
    }

    /**
     * endParams is changed in place, so the caller's map keeps the added keys. mRxCallback must
     * already be set, which upLoadFile does, since every response path calls it.
     */
    protected void upLoadRequest(HashMap<String, Object> endParams, final String fileSource,
                                 final String functionType, String UpdataType, String isMeet,
                                 String tId, String tFieId, String ltPosition, String dataId,
                                 String shootDate, File... files) {
        endParams.put("is_image", "1");
        endParams.put("is_meet", isMeet);
        endParams.put("template_id", tId);
        // A template field id of "0" is sent as an empty string; "5" is sent as "5".
        String tFId = "0".equals(tFieId) ? "" : tFieId;
        endParams.put("template_field_id", tFId);
        endParams.put("data_id", dataId);
        if (StringUtil.isNotEmpty(shootDate)) {
            endParams.put("shoot_date", shootDate);
        } else {
            // The configured offset is treated as seconds: an offset of 30 adds 30000 ms to the
            // current time before formatting.
            int offsetTime = StringUtil.parseInt(AppConfig.getOffsetTime());
            long time = System.currentTimeMillis() + (offsetTime * 1000);
            shootDate = TimeUtils.millis2String(time);
            endParams.put("shoot_date", shootDate);
        }
        endParams.put("position", ltPosition);
        endParams.put("type", UpdataType);
        // These fields are not sent with the request; onNext merges them into the decoded
        // response.
        final Map<String, Object> tempMap = new LinkedHashMap<>();
        tempMap.put("file_source", fileSource);
        tempMap.put("function_type", functionType);
        tempMap.put("platform", "1");
        tempMap.put("mobile_brand", "品牌->" + Build.BRAND + " " +
                "型号->" + Build.MODEL + "  " +
                "系统版本号->" + Build.VERSION.RELEASE);
        List<File> fs = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            fs.add(files[i]);
        }
        // Every file goes into the request under the same part name, "file".
        List<MultipartBody.Part> filePart = BodyUtils.filesToMultipartBodyParts(fs, "file");
        Map<String, RequestBody> params = BodyUtils.getAesMapParams(endParams);
        Observable<String> observable = ApiFactory.getInstance()
                .createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING)
                .uploadFile(params, filePart);
        ApiFactory.getInstance().setObservable(this, observable, true,
                false, new RxCallback<String>() {

                    @Override
                    public void onNext(String datas) {
                        //上传图片的回调处理
                        Map<String, Object> upLoadMap = JsonUtils.jsonToMap(JsonUtils.getDecodeString(datas));
                        // putAll overwrites any keys of the same name from the server with these
                        // local values.
                        upLoadMap.putAll(tempMap);
                        String end = JsonUtils.gsonString(upLoadMap);
                        mRxCallback.onNext(end);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is passed on first; the toast only adds a notice for a missing
                        // local file.
                        mRxCallback.onError(e);
                        if (e instanceof FileNotFoundException) {
                            ToastUtils.normal("本地文件不存在");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        mRxCallback.onCompleted();
                    }
                });
    }

    private RxCallback<String> mRxCallback;

    protected void upLoadFile(HashMap<String, Object> endParams, String fileSource,
                              String functionType, String UpdataType, String isMeet,
                              String tId, String tFieId, String ltPosition, String dataId,
                              String shootDate, File file, RxCallback<String> rxCallback) {
        // Set before the request starts so its callbacks find the caller's handler.
        mRxCallback = rxCallback;
        upLoadRequest(endParams, fileSource, functionType, UpdataType, isMeet, tId, tFieId, ltPosition, dataId, shootDate, file);
    }

    /**
     * Takes one SDK location fix with its address and hands the listener a map with province,
     * city, area, address, lat and lng. A failed fix calls nothing.
     */
    public void initLocation(Context context, final OnItemClickListener2 listener) {
        // A new client is made on each call; a scan span of 0 asks for a single fix in bd09ll
        // coordinates with address details.
        final LocationClient client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Unregistering and stopping on the first callback, before the success check,
                // means a failed fix is not retried and the listener is never called.
                client.unRegisterLocationListener(this);
                client.stop();
                if (!BaiduLocationListener.isLocated(location)) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("province", location.getProvince());
                map.put("city", location.getCity());
                map.put("area", location.getDistrict());
                map.put("address", location.getAddrStr());
                map.put("lat", location.getLatitude());
                map.put("lng", location.getLongitude());
                // No view or position applies here, so null and 0 are passed and only the map
                // carries data.
                listener.onItemClick(null, 0, map);
            }
        });
        client.start();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_base_photo;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
