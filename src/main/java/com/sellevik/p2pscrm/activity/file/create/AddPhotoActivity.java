/*
 * Lets the user attach photos to the numbered slots of a form, and saves the result back to a
 * local cache row and to the calling screen. A slot tap opens a source dialog (camera, gallery or
 * assistant). The chosen image is compressed in onActivityResult and posted to mHandler by request
 * code. The handler checks or refines the current location fix and calls upLoading, which stores
 * the server reply under the slot's "photo" key. All slots live in successPhotoMap under keys "0",
 * "1", ..., each holding "photo" (upload result plus location) and/or "json_data" (per-field
 * inputs); the adapter renders this same map. The map is loaded from the photo table in
 * queryPhoto, validated by is_required, and written back by updatePhotoCache on confirm or back.
 */
package com.sellevik.p2pscrm.activity.file.create;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import cc.shinichi.library.ImagePreview;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.assistantdb.db.ChatMsgEntity;
import com.sellevik.p2psbase.assistantdb.db.DBHelper;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.db.config.DbInitialize;
import com.sellevik.p2psbase.db.config.DbSession;
import com.sellevik.p2psbase.db.entity.PhotoEntity;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.utils.DialogUtils;
import com.sellevik.p2psbase.utils.FileUtil;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.PathUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psbase.utils.SoftKeyboardUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.adapter.AddHospitalPhotoAdapter;
import com.sellevik.p2pscrm.core.BasePhotoActivity;
import com.sellevik.p2psmap.callback.GeoCoderResultBack;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.ImageAndTextDialog;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.FileUriUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.SystemUtils;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.sellevik.p2pswidget.utils.UriTopath;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Registers this screen with the router under this path, so other screens open it by path and pass
 * the bundle keys that initData reads.
 */
@Route(path = "/p2pscrm/activity/file/create/addhospitalphoto")
public class    AddPhotoActivity extends BasePhotoActivity {

    /**
     * Output file handed to the camera; on Android Q it is replaced after capture by the path
     * resolved from imageUri.
     */
    private File mOutFile;//相机拍照输出文件
    private AddHospitalPhotoAdapter mAdapter;
    /**
     * Slot that receives the next upload result or field edit; set by the add tap, the
     * field-widget callback and updatePhotoIndex.
     */
    private int photoIndex;
    private LocationClient mLocationClient;
    /**
     * mType, cls, mTaskid and template_field_id plus index_key together form the key of this
     * screen's row in the photo cache table; the type and id defaults stop them from being null in
     * lookups.
     */
    private String mFrom, mTaskid, template_field_id, cls, mType = "", doctorid = "", client_id = "", template_id;
    /**
     * Slot state shared with the adapter through bindData, keyed by slot index as a decimal
     * string; is_required reads keys "0" up to size-1, so keys must stay contiguous from zero.
     */
    private Map<String, Object> successPhotoMap = new HashMap<>();
    private PhotoLocationListenner mLocationListenner;
    private LocationClientOption option;
    /**
     * Latest accepted fix from PhotoLocationListenner; while it is null, a finished camera or
     * album pick only starts location and does not upload.
     */
    private BDLocation bdLocation;
    /**
     * Chat message from the assistant event; when upLoading gets a null location, it reads
     * address, capture time and "lng,lat" text from this object.
     */
    private ChatMsgEntity entity = null;
    private DBHelper helper;
    /**
     * Handles the image-ready messages on the thread that created the activity: 120 is an
     * assistant image, while 188 (gallery) and 909 (camera) are posted by the compression
     * callbacks with upLoadFile already set.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(@android.annotation.SuppressLint({"NewApi", "LocalSuppress"}) android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 120:
                    entity = (ChatMsgEntity) msg.obj;
                    filePath = entity.getPhotoUrl();
                    upLoadFile = new File(filePath);
                    // Reads the EXIF rotation; when it is nonzero, the rotated bitmap is written
                    // back over the same file so the uploaded image is upright.
                    int digree = PictureUtils.getPictureDegree(upLoadFile.getAbsolutePath());
                    if (digree != 0) {
                        Bitmap bm = PictureUtils.fileToBitmap(mContext, upLoadFile);
                        if (null != bm) {
                            PictureUtils.saveBitmap(PictureUtils.rotaingBitmap(digree, bm), upLoadFile.getAbsolutePath());
                        }
                    }
                    try {
                        // Deletes the stored chat row by guid and type and inserts it again, so
                        // the stored message points at the possibly rotated file.
                        entity.setPhotoUrl( upLoadFile.getAbsolutePath());
                        helper.DeleteMsg(entity.getGuid(), entity.getType());
                        helper.insertChat(entity);
                        // Passing null makes upLoading take its address and capture time from
                        // entity instead of a location fix.
                        upLoading(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Camera and gallery results share this path; upLoadFile is the compressed file
                // set by the callback that posted this message.
                case 909:
                case 188:  //拍照或选择图片完成
                    filePath = upLoadFile.getAbsolutePath();
                    Bitmap bm = PictureUtils.fileToBitmap(mContext, upLoadFile);
                    if (null != bm) {
                        // Decodes the compressed file and writes it back over itself with a
                        // zero-degree rotation.
                        PictureUtils.saveBitmap(PictureUtils.rotaingBitmap(0, bm), upLoadFile.getAbsolutePath());
                    }
                    if (bdLocation != null) {
                        String address = bdLocation.getAddrStr();
                        double latitude = bdLocation.getLatitude();
                        double longitude = bdLocation.getLongitude();
                        // Only fixes with positive latitude and longitude are checked for address
                        // quality; any other fix is uploaded as it is.
                        if (latitude > 0 && longitude > 0) {
                            // The fix's address is treated as too coarse when it is empty, ends in
                            // a province, city, district or county suffix, or disagrees with the
                            // cached start location; only then is it refined by reverse geocoding.
                            if (StringUtil.isEmpty(address) || address.endsWith("省") || address.endsWith("市") || address.endsWith("区") || address.endsWith("县") || checkAddressToSDKLocation(address)) {
                                LatLng startLatLng = new LatLng(latitude, longitude);
                                startGeoCoder(startLatLng, new GeoCoderResultBack() {
                                    @Override
                                    public void onResult(ReverseGeoCodeResult result) {
                                        if (result != null && (result.error == SearchResult.ERRORNO.NO_ERROR)) {
                                            //获取地理编码结果
                                            String country = result.getAddressDetail().province;
                                            String province = result.getAddressDetail().city;
                                            String city = result.getAddressDetail().town;
                                            String district = result.getAddressDetail().district;
                                            String town = result.getAddressDetail().street;
                                            String street = result.getAddressDetail().streetNumber;

                                            // If the province, city and district parts are all
                                            // empty, a toast is shown and nothing is uploaded, so
                                            // the slot stays unchanged.
                                            if (StringUtil.isEmpty(country + province + district)) {
                                                ToastUtils.normal("获取照片位置信息失败，请重新上传");
                                            } else {
                                                // The rebuilt address string reads province, city,
                                                // district, town, street, street number, and
                                                // replaces the fix's coarse address before upload.
                                                bdLocation.setAddrStr(country + province + district + city + town + street);
                                                Address.Builder builder = new Address.Builder();
                                                builder.province(country);
                                                builder.city(province);
                                                builder.town(city);
                                                builder.district(district);
                                                builder.street(town);
                                                builder.streetNumber(street);
                                                bdLocation.setAddr(builder.build());
                                                upLoading(bdLocation);
                                            }
                                        } else {
                                            // A geocoding error also ends without an upload; the
                                            // user has to add the photo again.
                                            ToastUtils.normal("获取照片位置信息失败，请重新上传");
                                            //没有找到检索结果
                                        }
                                    }
                                });
                            } else {
                                upLoading(bdLocation);
                            }
                        } else {
                            upLoading(bdLocation);
                        }
                    } else {
                        // With no fix yet, this pass ends after asking for location; the listener
                        // will only store the next fix in bdLocation.
                        startLocation();
                    }

                    break;
            }
        };


    };
    private String mUpload_type, real_visit_date;
    private int mEventCode;
    private String filePath, mResult, mFromType, showMeetType, isShowMeet, visit_type = "";
    private int mChildPosition;
    private ArrayList<Map<String, Object>> son = new ArrayList<>();
    private File upLoadFile;
    private String maximum_pic;
    private boolean isAlbum = false;
    private boolean isShowQd;
    /**
     * Sent with the upload as the source code; it is set in the source dialog just before the
     * picker opens.
     */
    private int file_source = 0;//文件来源：2-拍照 3-相册 4-助手
    private String sign_in_time, sign_out_time;
    private int groupPosition2;
    /**
     * Compression statistics (before, after, compress_num, compress_time), cleared for each new
     * pick and sent as JSON under file_length0.
     */
    Map<String, Object> fileSize = new LinkedTreeMap<>();
    /**
     * Returns true, after showing a toast, when saving must be blocked. For event code 534 at
     * least one slot is required. Then every json_data entry whose key matches a son field id is
     * checked: a required field must be non-empty, types 3 and 4 need at least min_character
     * characters, and filtered fields go through the sensitive-word check.
     */
    private boolean is_required() {
        if(mEventCode==534){
            if(successPhotoMap.size()==0){
                ToastUtils.normal("请先拍照打卡");
                return true;
            }
        }

        try {
            for (int i = 0; i < successPhotoMap.size(); i++) {
                // Looks slots up by "0", "1", ... in order, so it relies on the contiguous keys
                // that queryPhoto and the delete listener maintain.
                Map<String, Object> jsonDataMap = JsonUtils.getMap(JsonUtils.getMap(successPhotoMap, i + ""), "json_data");
                for (String key : jsonDataMap.keySet()) {
                    String json_data = JsonUtils.getMapStr(jsonDataMap, key);
                    for (int j = 0; j < son.size(); j++) {
                        String id = JsonUtils.getMapStr(son.get(j), "id");
                        String is_filter_words = JsonUtils.getMapStr(son.get(j), "is_filter_words");
                        String is_required  = JsonUtils.getMapStr(son.get(j), "is_required");
                        if (key.equals(id)) {
                            String title = JsonUtils.getMapStr(son.get(j), "title");

                            if ("1".equals(is_required)){
                                if (StringUtil.isEmpty(json_data)) {
                                    ToastUtils.normal(ResUtils.formatString(R.string.type_tips, title));
                                    return true;
                                }
                            }


                            // Example: with min_character 5 and type 3, the input "abc" (length 3)
                            // blocks saving; an empty input skips this check and is handled only
                            // by the required rule.
                            int word=JsonUtils.getMapInt(son.get(j), "min_character");
                            int type=JsonUtils.getMapInt(son.get(j), "type");
                            if ((type==3||type==4) && StringUtil.isNotEmpty(json_data)){
                                if (json_data.length()<word){
                                    ToastUtils.normal("\""+title + "\"输入字符长度需不少于"+word);
                                    return true;
                                }
                            }
                            if ("1".equals(is_filter_words)){
                                // A true result from the sensitive-word check blocks saving; that
                                // check shows its own message.
                                if (DialogUtils.judgeSensitiveWords(this, json_data, title))
                                    return true;
                            }

                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parsing failure is reported to crash reporting and blocks the save instead of
            // writing partial data.
            CrashReport.postCatchedException(new Throwable("保存照片失败，请重试" + "=====>" + e.getMessage()));
            return true;
        }

        return false;
    }

    /**
     * Number of accepted fixes; the first one triggers exactly one restart of mLocationClient.
     */
    private int count = 0;
    /**
     * A separate client from the base activity, distinct from mLocationClient; onDestroy stops it.
     */
    private LocationClient locationClient;

    @Override
    public void onCreateActivity() {
        setImmersiveStatusBar(this, true);
        // initData runs before helper is created; helper is only used in handler case 120, which
        // runs after an event arrives.
        initData();
        helper = new DBHelper(mContext);
        SoftKeyboardUtil.setListener(this);
        locationClient = initLocationOption(30000);
    }

    /**
     * Reads the launch bundle, seeds successPhotoMap from allData, then loads the cache, binds the
     * list, starts location and builds the toolbar, in that order.
     */
    private void initData() {
        Bundle bundle = getIntentData();
        String title = getString(R.string.photo);
        if (bundle != null) {
            title = bundle.getString("title");
            cls = bundle.getString("class", "");
            mEventCode = bundle.getInt("event_code", 0);
            mType = bundle.getString("type", "");
            doctorid = bundle.getString("doctorid");
            client_id = bundle.getString("client_id", "");
            mFromType = bundle.getString("fromType", "");
            mFrom = bundle.getString("from");
            template_id = bundle.getString("template_id", "");
            mTaskid = bundle.getString("taskid", "0");
            template_field_id = bundle.getString("fieldid", "0");
            index_key = bundle.getString("index_key", "");
            // Photo check-in switch read as a string, where "1" means on; upLoading compares it
            // with "1".
            isShowMeet = bundle.getString("is_show_meet", "0");//拍照打卡是否开启（0-否 1-是）
            showMeetType = bundle.getString("show_meet_type", "0");//拍照打卡形式
            sign_in_time = bundle.getString("sign_in_time");//拍照上班时间
            sign_out_time = bundle.getString("sign_out_time");//拍照下班时间
            real_visit_date = bundle.getString("real_visit_date");//拍照打卡日期
            isShowQd = bundle.getBoolean("isShowQd");//是否需要签到功能
            maximum_pic = bundle.getString("maximum_pic", "");
            visit_type = bundle.getString("visit_type", "");//拜访类型
            // getString's default applies only when a key is missing or null, so empty ids are
            // replaced with "0" here to keep the cache key stable.
            if (StringUtil.isEmpty(mTaskid)) mTaskid = "0";
            if (StringUtil.isEmpty(template_field_id)) template_field_id = "0";
            mChildPosition = bundle.getInt("childPosition");
            groupPosition2 = bundle.getInt("groupPosition2");
            mUpload_type = bundle.getString("upload_type");

            // Each list position i becomes slot key i with the item stored under "photo"; since
            // successPhotoMap is still empty here, each item gets a new map.
            ArrayList<Map<String, Object>> allData = (ArrayList<Map<String, Object>>) bundle.getSerializable("allData");
            if (allData != null) {
                for (int i = 0; i < allData.size(); i++) {
                    Map<String, Object> photoData = allData.get(i);
                    Map<String, Object> map = new HashMap<>();
                    if (successPhotoMap.containsKey(i + "")) {
                        map = JsonUtils.getMap(successPhotoMap, i + "");
                        map.put("photo", photoData);
                        LogUtils.debug("photo" + JsonUtils.gsonString(successPhotoMap));
                    } else {
                        map.put("photo", photoData);
                        LogUtils.debug("photo" + JsonUtils.gsonString(successPhotoMap));
                    }

                    if (map.size() > 0) {
                        successPhotoMap.put(i + "", map);
                    }
                }
            }
            // Field definitions for the per-photo inputs, shared with the adapter and checked in
            // is_required.
            son = (ArrayList<Map<String, Object>>) bundle.getSerializable("son");
        }

        // queryPhoto runs after the allData merge, so cached slots with the same index replace
        // those entries before the adapter binds the map.
        queryPhoto();
        configPhotoList();
        baiduLocation();
        // The right toolbar text is the confirm action handled in onToolbarRightClickListener.
        initGeneralToolbar(R.drawable.img_background_standard1, title, getString(R.string.ok), "", mLlTopBg);
    }

    private String index_key = "";

    /**
     * Creates the adapter on successPhotoMap and wires its callbacks: add, preview, delete, field
     * edits and slot tracking.
     */
    private void configPhotoList() {
        mAdapter = new AddHospitalPhotoAdapter(this);
        mAdapter.bindData(successPhotoMap, son, doctorid, client_id);
        mPrclBasePhoto.setLayoutManager(new LinearLayoutManager(this));
        mPrclBasePhoto.setAdapter(mAdapter);
        mAdapter.setAddPhotoListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // The body runs only when camera, storage and location permissions are granted;
                // otherwise nothing else happens on this tap.
                if (PermissionUtil.checkPermissions(AddPhotoActivity.this, 0, R.drawable.img_popup_submission, getString(R.string.permission_camera_storage_localtion), new PermissionUtil.PermissionDeniedMsg() {
                    @Override
                    public String setDenieDialog() {
                        return "拒绝这个权限后你将不能使用完整功能的软件";
                    }
                }, PermissionUtil.LOCATION_STORAGE_CAMERA)) {
                    // If no start location is held in memory, one is requested and its result is
                    // saved to preferences under startSdkLocation, which checkAddressToSDKLocation
                    // reads later.
                    Map<String, Object> initLocationData = (Map<String, Object>) DataHolder.getInstance().getData("startSdkLocation");
                    if (initLocationData == null || initLocationData.isEmpty()) {
                        initLocation(AddPhotoActivity.this, new OnItemClickListener2() {
                            @Override
                            public void onItemClick(View view, int position, Object object) {
                                Map<String, Object> location = (Map<String, Object>) object;
                                SharePreUtil.putObject("startSdkLocation", mContext, "startSdkLocation", Map.class, location);
                            }
                        });
                    }
                    photoIndex = position;
                    //如果达到限制数量，那么不再进行拍照或相册
                    if (StringUtil.isInteger(maximum_pic) && position >= StringUtil.parseInt(maximum_pic)){
                        ToastUtils.normal("最多上传" + maximum_pic + "张图片");
                        return;
                    }
                    // Hard cap of sixteen slots, positions 0 to 15.
                    if (position > 15) {
                        ToastUtils.normal("最多上传16张图片");
                        return;
                    }
                    LogUtils.debug("photoIndex=" + photoIndex);
                    imageAndTextDialog();
                }
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {

                previewBigImg(position);
            }
        });
        // Removes empty slots and the slot equal to position, then renumbers the remaining slots
        // from zero so the keys stay contiguous.
        mAdapter.setDelPhotoListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                for (Iterator<String> iterator = successPhotoMap.keySet().iterator(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    if (((Map) successPhotoMap.get(key)).size() == 0) {
                        iterator.remove();
                    }

                    if (("" + position).equals(key)) {
                        iterator.remove();
                    }
                }
                // Works on a copy because successPhotoMap is cleared and refilled. Example: keys
                // 0, 1, 2 with 1 deleted leave two slots, which are re-keyed 0 and 1 in the copy's
                // iteration order.
                Map<String, Object> temperature = new HashMap<String, Object>(successPhotoMap);
                successPhotoMap.clear();

                int index = 0;
                for (String key : temperature.keySet()) {
                    Map<String, Object> map = new LinkedTreeMap<>();
                    if (temperature.get(key) != null) {
                        map = JsonUtils.getMap(temperature, key);
                    }
                    if (map.size() > 0) {
                        successPhotoMap.put(index + "", map);
                    }
                    index++;
                }

                // Rebinds because the map's entries were rebuilt, not just edited.
                mAdapter.bindData(successPhotoMap);
                mAdapter.notifyDataChanged();
            }
        });

        // Stores a copy of the field inputs as json_data, replacing any earlier json_data, only on
        // a slot that already has a photo; for any other slot the map stays empty and nothing is
        // stored.
        mAdapter.setPhotoWidgetCallback(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                photoIndex = position;
                LogUtils.debug("photoIndex=" + photoIndex);
                Map<String, Object> json_data = (Map<String, Object>) object;
                Map<String, Object> map = new HashMap<>();
                Map<String, Object> cartjsonJsonMapMap = new HashMap<>(json_data);
                if (successPhotoMap.containsKey(photoIndex + "")) {
                    map = JsonUtils.getMap(successPhotoMap, photoIndex + "");
                    if (map.containsKey("photo")) {
                        map.put("json_data", cartjsonJsonMapMap);
                    }
                } else {
                    if (map.containsKey("photo")) {
                        map.put("json_data", cartjsonJsonMapMap);
                    }
                }
                if (map.size() > 0) {
                    successPhotoMap.put(photoIndex + "", map);
                    LogUtils.debug("json_data" + JsonUtils.gsonString(successPhotoMap));
                }
            }
        });

        // Keeps photoIndex on the slot currently being edited, so later events and uploads target
        // that slot.
        mAdapter.updatePhotoIndex(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                photoIndex = position;
            }
        });
    }

    /**
     * Loads this screen's cached row and re-keys its non-empty slots from "0" upward in the parsed
     * map's iteration order.
     */
    private void queryPhoto() {
        // mDbConfig comes from the base activity and is filled in on first use; updatePhotoCache
        // relies on it being set here.
        if (mDbConfig == null)
            mDbConfig = DbInitialize.getDatabaseConfig();
        PhotoEntity photoEntity = mDbConfig.mPhotoDaoDao().queryPhotoIsExist(mType, cls, mTaskid, template_field_id + index_key);
        if (photoEntity != null) {
            LogUtils.debug("receiveEvent==" + photoEntity.photo_json);
            Map<String, Object> photoMap = JsonUtils.jsonToMap(photoEntity.photo_json);
            int index = 0;
            for (String key : photoMap.keySet()) {
                Map<String, Object> map = JsonUtils.getMap(photoMap, key);
                if (map.size() > 0) {
                    successPhotoMap.put(index++ + "", map);
                }
            }
        }
    }

    /**
     * 图片放大预览
     */
    private void previewBigImg(int position) {
        List<String> imgList = new ArrayList<>();
        for (String key : successPhotoMap.keySet()) {
            Map<String, Object> photoData = JsonUtils.getMap(successPhotoMap, key);
            Map<String, Object> photoMap = JsonUtils.getMap(photoData, "photo");
            if (photoMap != null)
                imgList.add(photoMap.get("file_url") + "");
        }

        if (imgList.size() > 0) {
            ImagePreview.getInstance().setContext(this).setIndex(position)
                    .setImageList(imgList).setShowDownButton(false).setErrorPlaceHolder(R.drawable.load_failed).start();
        }
    }


    /**
     * 弹出底部图片与文本框
     */
    private void imageAndTextDialog() {
        ArrayList<SelectorModel> data = new ArrayList<SelectorModel>();
        // mUpload_type is a comma list of source codes: "1" camera, "2" gallery, "3" assistant;
        // unknown codes add nothing. For example "1,3" offers camera and assistant.
        if (mUpload_type.contains(",")) {
            String uploadTypes[] = mUpload_type.split(",");
            for (int i = 0; i < uploadTypes.length; i++) {
                data = getSelectorModel(data, uploadTypes[i]);
            }
        } else {
            data = getSelectorModel(data, mUpload_type);
        }
        // With no known source configured, only a hint toast is shown.
        if (data.size() == 0) {
            ToastUtils.normal(getString(R.string.please_configure_photo_upload_method));
        } else {
            new ImageAndTextDialog(this, R.style.dialog, data,
                    new OnDialogItemListener() {
                        @Override
                        public void onClick(AppCompatDialog dialog, boolean isConfirm,
                                            Bundle bundle) {
                            String text = bundle.getString("title");
                            if (isConfirm) {
                                // For event code 534 the dialog refuses a seventh photo: six slots
                                // already present block the choice.
                                if (mEventCode == 534 && successPhotoMap.size() >= 6) {
                                    ToastUtils.normal("最多六张照片");
                                    return;
                                }
                                // The choice is matched by its title text; isAlbum and file_source
                                // are set before launching, because upLoading reads them later for
                                // the source code and the sign-in rule.
                                if (getString(R.string.camera).equals(text)) {
                                    isAlbum = false;
                                    file_source = 2;
                                    jumpCamera();
                                }
                                if (getString(R.string.album).equals(text)) {
                                    isAlbum = true;
                                    file_source = 3;
                                    jumpAlbum();
                                }
                                if (getString(R.string.assistant).equals(text)) {
                                    isAlbum = false;
                                    file_source = 4;
                                    // The assistant's image comes back through the ASSISTANT event
                                    // in receiveEvent, which then goes through handler case 120.
                                    navigateTo("/p2psapp/activity/assistant/assistant");
                                }
                            }
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    @Override
    protected void receiveEvent(com.sellevik.p2psbase.eventbus.Event event) {

        super.receiveEvent(event);
        if (event.getCode() == FilterContants.ASSISTANT) {
            ChatMsgEntity entity = (ChatMsgEntity) event.getData();
            // Routes the assistant message through mHandler so it runs in case 120 alongside the
            // other image paths.
            android.os.Message msg = new android.os.Message();
            msg.obj = entity;
            msg.what = 120;
            mHandler.sendMessage(msg);
        }
        // Goods selection: data is stored under field_id, and the chosen names are joined by
        // newlines under both "goods"+field_id and "goods"; for example, names A and B become
        // "A\nB".
        if (event.getCode() == EC.CRM.SELECT_GOODS_PHOTO) {
            Bundle bundle = (Bundle) event.getObject();
            ArrayList<String> data = (ArrayList<String>) event.getData();
            int photoIndex = bundle.getInt("photoIndex");
            String field_id = bundle.getString("field_id");
            ArrayList<String> selectGoodname = bundle.getStringArrayList("selectGoodname");
            StringBuilder goodname = new StringBuilder();
            for (int k = 0; k < selectGoodname.size(); k++) {
                if (goodname.length() == 0) {
                    goodname.append(selectGoodname.get(k));
                } else {
                    goodname.append("\n" + selectGoodname.get(k));
                }
            }

            Map<String, Object> json_data = new HashMap<>();
            json_data.put(field_id, data);
            json_data.put("goods" + field_id, goodname.toString());
            json_data.put("goods", goodname.toString());

            LogUtils.debug("photoIndex=" + photoIndex);
            Map<String, Object> map = new HashMap<>();
            // An existing slot keeps its other field values because putAll merges into its
            // json_data; a missing slot is created holding only json_data.
            if (successPhotoMap.containsKey(photoIndex + "")) {
                map = JsonUtils.getMap(successPhotoMap, photoIndex + "");
                if (map.containsKey("json_data")) {

                    Map<String, Object> jsonData = JsonUtils.getMap(map, "json_data");
                    jsonData.putAll(json_data);

                } else {
                    map.put("json_data", json_data);
                }
                LogUtils.debug("json_data" + JsonUtils.gsonString(successPhotoMap));
            } else {
                map.put("json_data", json_data);
                LogUtils.debug("json_data" + JsonUtils.gsonString(successPhotoMap));
            }

            if (map.size() > 0) {
                successPhotoMap.put(photoIndex + "", map);
            }

            mAdapter.bindData(successPhotoMap);
            // Refreshes only the child at photoIndex in group 0 instead of the whole list.
            mAdapter.notifyChildChanged(0, photoIndex);
            LogUtils.debug("产品=" + JsonUtils.gsonString(successPhotoMap));
        }

        // Custom statement result: stores custom.content under field_id in slot fromIndex, merging
        // with any existing json_data the same way as the goods event.
        if (event.getCode() == EC.CRM.CUSTOM_STATEMENT_2) {
            Map<String, Object> map = (Map<String, Object>) event.getData();
            ((Integer) map.get("childPosition")).intValue();
            int fromIndex = (int) map.get("fromIndex");
            String field_id = JsonUtils.getMapStr(map, "field_id");
            String content = JsonUtils.getMapStr(JsonUtils.getMap(map, "custom"), "content");

            Map<String, Object> json_data = new HashMap<>();
            json_data.put(field_id, content);

            Map<String, Object> data = new HashMap<>();
            if (successPhotoMap.containsKey(fromIndex + "")) {
                data = (Map<String, Object>) successPhotoMap.get("" + fromIndex);
                if (data.containsKey("json_data")) {
                    ((Map<String, Object>) data.get("json_data")).putAll(json_data);
                } else {
                    data.put("json_data", json_data);
                }
                LogUtils.debug("json_data" + JsonUtils.gsonString(successPhotoMap));
            } else {
                data.put("json_data", json_data);
                LogUtils.debug("json_data" + JsonUtils.gsonString(successPhotoMap));
            }

            if (data.size() > 0) {
                successPhotoMap.put(fromIndex + "", data);
            }

            mAdapter.bindData(successPhotoMap);
            mAdapter.notifyChildChanged(0, fromIndex);
        }
    }

    /**
     * Description:获取图片底部弹窗数据
     */
    private ArrayList<SelectorModel> getSelectorModel(ArrayList<SelectorModel> data, String value) {
        switch (value) {
            case "1":
                data.add(new SelectorModel(R.drawable.icon_button_photograph, getString(R.string.camera), false));
                //相机
                break;
            case "2":
                data.add(new SelectorModel(R.drawable.icon_gallery, getString(R.string.album), false));
                //相册
                break;
            case "3":
                //助手
                data.add(new SelectorModel(R.drawable.icon_button_assistant, getString(R.string.assistant), false));
                break;
        }
        return data;
    }

    /**
     * Uri given to the camera as its output; on Android Q it is read back into a file path in
     * onActivityResult.
     */
    Uri imageUri;

    /**
     * Launches an image-capture intent that writes into a timestamped file under the photo path,
     * with request code 909.
     */
    private void jumpCamera() {
        PackageManager packageManager = getPackageManager();
        // Pins the intent to the package that this lookup finds; if none is found, it pins to
        // whichever activity resolves image capture.
        Intent intent = packageManager.getLaunchIntentForPackage("com.android.camera");//获得系统相机启动类
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (intent != null) {
            cameraintent.setPackage("com.android.camera");
        } else {
            cameraintent.setPackage(cameraintent.resolveActivity(getPackageManager()).getPackageName());//获取到系统自己默认的相机类名
        }

        // File names carry the capture time down to the second, giving names of the form
        // s2p_yyyyMMddHHmmss.png.
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss").
                format(new Date(System.currentTimeMillis()));

        //判断是否有SD卡
        String sdStatus = Environment.getExternalStorageState();
        // External storage must be mounted; otherwise only a toast is shown and no camera is
        // started.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.normal(getString(R.string.device_no_sd_card));
        } else {
            // Marks that the app is leaving for a picker, so onStop does not treat it as going to
            // the background.
            BaseApplication.getInstance().isPhoto = true;
            mOutFile = new File(PathUtils.getPhotoPath(), "s2p_" + fileName + ".png");
            // On Android Q a Uri is created separately for the camera; mOutFile only serves as a
            // non-null marker until the real path is resolved.
            if (SystemUtils.isAndroidQ) {
                imageUri = SystemUtils.createImageUri(this);
            } else {
                imageUri = Uri.fromFile(mOutFile);
                // From Android 7.0, file Uris cannot be shared with other apps, so a content Uri
                // is built; the authority must match the FileProvider declared for this package.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //android 7.0 及以上需通过FileProvider共享文件uri
                    imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mOutFile);

                }
            }

            String ROM = StringUtil.checkVal(android.os.Build.BRAND);
            // For this brand, the camera is also granted read access to the output Uri.
            if ("meizu".equals(ROM.toLowerCase())) {
                cameraintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(cameraintent, 909);
        }
    }

    /**
     * Opens an image picker with request code 188: the system picker for prescription photos of
     * one fixed user name, and the gallery library in single-image mode otherwise.
     */
    private void jumpAlbum() {
        BaseApplication.getInstance().isPhoto = true;
        String userName = AppConfig.getUserName();
        if (mType.equals(PhotoEntity.PRESCRIPTION) && "10000000000".equals(userName)) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 188);
        } else {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofAll())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.SINGLE)
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(false)//是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(false)// 是否显示拍照按钮
                    .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                    .setOutputCameraPath(PathUtils.getPhotoPath())// 自定义拍照保存路径
                    .enableCrop(false)//裁剪
                    .compress(false)//压缩
                    .glideOverride(100, 100)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(true)// 是否显示ucrop工具栏
                    .isGif(false)// 是否显示gif图片
                    .compressSavePath(PathUtils.getPhotoPath())//压缩图片保存地址
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                    .circleDimmedLayer(true)// 是否圆形裁剪
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .openClickSound(false)// 是否开启点击声音
                    .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                    .cropCompressQuality(90)// 裁剪压缩质量
                    .minimumCompressSize(90)// 小于90kb的图片不压缩
                    .synOrAsy(true)//同步true或异步false 压缩图片
                    .rotateEnabled(false) // 裁剪是否可旋转图片
                    .scaleEnabled(false)// 裁剪是否可放大缩小图片
                    .videoQuality(1)// 视频质量 0 or 1
                    .videoMaxSecond(15)//显示多少秒以内的视频or音频也可适用
                    .videoMinSecond(10)//显示多少秒以内的视频or音频也可适用
                    .recordVideoSecond(10)//视频秒数录制
                    .isDragFrame(false)
                    .forResult(188);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                    // For the system picker, the path is read from the returned Uri and added as a
                    // LocalMedia entry to the list from obtainMultipleResult.
                    if (mType.equals(PhotoEntity.PRESCRIPTION) && "10000000000".equals(AppConfig.getUserName())) {
                        Uri uri = data.getData();
                        LocalMedia local = new LocalMedia();
                        String selectedImage = FileUriUtils.getFilePathByUri(uri);
                        local.setCompressPath(selectedImage);
                        localMediaList.add(local);
                    } else {
                        localMediaList = PictureSelector.obtainMultipleResult(data);
                    }


                    if (localMediaList != null && localMediaList.size() > 0) {
                        // Prefers the compressed path and falls back to the original path.
                        String path = localMediaList.get(0).getCompressPath();
                        if (StringUtil.isEmpty(path)) path = localMediaList.get(0).getPath();
                        if (StringUtil.isNotEmpty(path)) {
                            upLoadFile = new File(path);

                            try {
                                fileSize.clear();
                                fileSize.put("before", FileUtil.formatFileSize(upLoadFile.length()));
                                // A one-element array holds the start time so the anonymous
                                // callback can read it.
                                long[] time = {System.currentTimeMillis()};
                                FileUtil.compressFile(upLoadFile, PathUtils.getPhotoPath(), 1024, 0, new OnItemClickListener2() {
                                    @Override
                                    public void onItemClick(View view, int compress_num, Object object) {
                                        android.os.Message msg = new android.os.Message();
                                        msg.what = 188;
                                        // upLoadFile now points at the compressed output, which
                                        // handler case 188 reads.
                                        upLoadFile = (File) object;
                                        fileSize.put("after", FileUtil.formatFileSize(upLoadFile.length()));
                                        fileSize.put("compress_num", compress_num);
                                        long l = System.currentTimeMillis() - time[0];
                                        fileSize.put("compress_time", l);
                                        mHandler.sendMessage(msg);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.normal("相片已损坏");
                        }
                    }
                    break;
                case 909:
                    // Null when jumpCamera set no output file in this activity instance.
                    if (mOutFile == null) {
                        ToastUtils.normal("相片获取失败，请重试");

                    } else {
                        try {
                            fileSize.clear();
                            long[] time = {System.currentTimeMillis()};
                            // On Android Q the photo went to imageUri, so a file path is resolved
                            // in two ways; if both fail, a toast is shown and the result is
                            // dropped.
                            if (SystemUtils.isAndroidQ) {
                                String photoPath = UriTopath.getFileFromUri(this, imageUri);
                                LogUtils.error("filePath" + photoPath);
                                if (TextUtils.isEmpty(photoPath)) {
                                    photoPath = FileUtil.getFileAbsolutePath(this, imageUri);
                                    if (TextUtils.isEmpty(photoPath)) {
                                        ToastUtils.normal("获取照片失败");
                                        return;
                                    }
                                }
                                mOutFile = new File(photoPath);
                            }
                            fileSize.put("before", FileUtil.formatFileSize(mOutFile.length()));
                            FileUtil.compressFile(mOutFile, PathUtils.getPhotoPath(), 1024, 0, new OnItemClickListener2() {
                                @Override
                                public void onItemClick(View view, int compress_num, Object object) {
                                    android.os.Message msg = new android.os.Message();
                                    msg.what = 909;
                                    upLoadFile = (File) object;
                                    fileSize.put("after", FileUtil.formatFileSize(upLoadFile.length()));
                                    fileSize.put("compress_num", compress_num);
                                    long l = System.currentTimeMillis() - time[0];
                                    fileSize.put("compress_time", l);
                                    mHandler.sendMessage(msg);
                                }
                            });
                        } catch (Exception e) {
                            ToastUtils.normal("照片处理异常，请重试");
                            CrashReport.postCatchedException(new Throwable("照片处理异常，请重试" + "=====>" + e.getMessage()));
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps mType to the module name sent with the upload; unlisted types fall back to "visit".
     */
    private String getType() {
        if (mType.equals(PhotoEntity.FILE_PHOTO) || mType.equals(PhotoEntity.FILE_FILE) || mType.equals(PhotoEntity.PRESCRIPTION)) {
            return "client";
        } else if (mType.equals(PhotoEntity.VISIT_FILE) || mType.equals(PhotoEntity.VISIT_PHOTO) || mType.equals(PhotoEntity.SELF_REPORT)) {
            return "visit";
        } else if (mType.equals(PhotoEntity.ACTIVITY_FILE) || mType.equals(PhotoEntity.ACTIVITY_PHOTO)) {
            return "activity";
        } else if (mType.equals(PhotoEntity.HOSPITAL_DEV)) {
            return "client_dev";
        }
        return "visit";
    }

    /**
     * Maps mType to the function code sent with the upload; for visit types, visit_type "2" gives
     * "3" and anything else gives "2".
     */
    private String getFunctionType() {
        if (mType.equals(PhotoEntity.FILE_PHOTO) || mType.equals(PhotoEntity.FILE_FILE)) {
            return "1";
        } else if (mType.equals(PhotoEntity.VISIT_FILE) || mType.equals(PhotoEntity.VISIT_PHOTO)) {
            return "2".equals(visit_type) ? "3" : "2";
        } else if (mType.equals(PhotoEntity.ACTIVITY_FILE) || mType.equals(PhotoEntity.ACTIVITY_PHOTO)) {
            return "4";
        } else if (mType.equals(PhotoEntity.FLOW_PHOTO)) {
            return "5";
        } else if (mType.equals(PhotoEntity.HOSPITAL_DEV)) {
            return "9";
        } else if (mType.equals(PhotoEntity.SELF_REPORT)) {
            return "8";
        } else if (mType.equals(PhotoEntity.PRESCRIPTION)) {
            return "10";
        } else {
            return "2";
        }
    }

    /**
     * Description:上传文件
     */
    private void upLoading(BDLocation location) {
        HashMap<String, Object> mUploadFileParams = new HashMap();
        //默认拍照打卡正常
        String visit_mark = "1";
        String address = "";
        String dateTime = "";
        // With a fix, the address comes from it and dateTime stays empty. Without one, the
        // assistant entity's address is used, then bdLocation's if that is empty, and dateTime is
        // the entity's capture time.
        if (location != null) {
            address = address + location.getAddrStr();
        } else {
            address = address + entity.getAddress();
            if (StringUtil.isEmpty(address) && bdLocation != null) {
                address = address + bdLocation.getAddress().address;
            }
            dateTime = entity.getDateTime();
        }
        //判断是否开启拍照打卡
        if ("1".equals(isShowMeet)) {
            // The current time is shifted by the server offset in seconds; for example, an offset
            // of 30 adds 30000 ms.
            String realSingTime = AppConfig.getOffsetTime();
            int time = StringUtil.parseInt(realSingTime);
            long l = System.currentTimeMillis() + time * 1000;

            // Mode 1 checks only the date: today and, if known, the capture date must both equal
            // real_visit_date in yyyy-MM-dd format, or the mark becomes "0".
            if ("1".equals(showMeetType)) {
                //当前日期与拍摄日期都须与打卡日期相同
                visit_mark = "1";
                String visitToString = new SimpleDateFormat("yyyy-MM-dd").format(new Date(l));
                boolean isError = !visitToString.equals(real_visit_date);
                if (StringUtil.isNotEmpty(dateTime)) {
                    String format = DayUtils.formatTOString(dateTime, "yyyy-MM-dd");
                    isError = isError || !format.equals(real_visit_date);
                }
                if (isError) visit_mark = "0";
            } else {
                if (StringUtil.isNotEmpty(dateTime)) {
                    // In time-window mode, the capture time replaces the adjusted current time
                    // when it is known.
                    l = TimeUtils.string2Millis(dateTime);
                }

                long toDay=0;

                if (StringUtil.isNotEmpty(sign_in_time)) {
                     toDay = TimeUtils.string2Millis(sign_in_time);
                }

                long asd = 0;
                if (StringUtil.isNotEmpty(sign_out_time)) {
                    asd = TimeUtils.string2Millis(sign_out_time);
                    //下班时间后两分钟内仍视为正常
                     asd=new Date(asd+120000).getTime();
                }

                // No times at all gives "0". Only sign-in gives "1" when l is not before it. Only
                // sign-out gives "1". Both give "1" only strictly between sign-in and sign-out
                // plus grace; for example, with sign-out 18:00, a photo at 18:01 is normal and one
                // at 18:02 is not.
                if (StringUtil.isEmpty(sign_in_time) && StringUtil.isEmpty(sign_out_time)) {
                    visit_mark = "0";
                }else {
                    if (StringUtil.isNotEmpty(sign_in_time)&&StringUtil.isEmpty(sign_out_time)){
                        if (l < toDay ) {
                            visit_mark = "0";
                        }else {
                            visit_mark = "1";
                        }
                    }else {
                        if (!(StringUtil.isNotEmpty(sign_in_time)&&StringUtil.isNotEmpty(sign_out_time))) {
                            visit_mark = "1";
                        }else {
                            if (l <= toDay || l>=asd) {
                                visit_mark = "0";
                            }else {
                                visit_mark = "1";
                            }

                        }
                    }
                }
            }

        }else {
            visit_mark = "1";
        }

        String functionType = getFunctionType();
        // Forces a normal mark when sign-in is not required or the photo came from the gallery,
        // overriding the rules above.
        if(!isShowQd||isAlbum){
            //如果不需要签到 或者相册上传
            visit_mark="1";
        }
        mUploadFileParams.put("file_length0", JsonUtils.gsonString(fileSize));
        // The base-class upload call gets the source, function and module codes, mark, template
        // and field ids, address, task, capture time and the current compressed file.
        upLoadFile(mUploadFileParams, file_source + "", functionType, getType(), visit_mark, template_id, template_field_id, address, mTaskid, dateTime, upLoadFile, new RxCallback<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String result) {
                Map<String, Object> map;
                int mStatus = JsonUtils.getJsonStatus(result);
                String info = JsonUtils.getJsonMsg(result);
                mResult = result;
                map = JsonUtils.jsonToMap(result);
                if (mStatus == 0) {
                    // Deletes the file whose path is saved in preferences under upLoadFile_cache,
                    // if it exists.
                    String orgiPath = SharePreUtil.getString("upLoadFile_cache", BaseApplication.getGlobalContext(), "upLoadFile_cache");
                    if (StringUtil.isNotEmpty(orgiPath)) {
                        File file = new File(orgiPath);
                        if (file.exists()) file.delete();
                    }

                    LogUtils.debug("photo" + JsonUtils.gsonString(successPhotoMap));
                    // With a fix, the reply is saved with longitude, latitude (stored as
                    // file_dimension), address, time and the local path; putting it under "photo"
                    // keeps any existing json_data.
                    if (location != null) {
                        map.put("file_longitude", location.getLongitude() + "");
                        map.put("file_dimension", location.getLatitude() + "");
                        map.put("file_address", location.getAddress().address + "");
                        map.put("file_time", TimeUtils.millis2String(System.currentTimeMillis()));
                        map.put("photo_path", upLoadFile.getAbsolutePath());

                        if (successPhotoMap.containsKey(photoIndex + "")) {
                            ((Map<String, Object>) successPhotoMap.get(photoIndex + "")).put("photo", map);
                            LogUtils.debug("photo1" + JsonUtils.gsonString(successPhotoMap));
                        } else {
                            Map<String, Object> stringMap = new HashMap<>();
                            stringMap.put("photo", map);
                            successPhotoMap.put(photoIndex + "", stringMap);
                            LogUtils.debug("photo2" + JsonUtils.gsonString(successPhotoMap));
                        }
                    } else {
                        // Assistant images carry "longitude,latitude" in their text; for example
                        // "121.5,31.2" gives file_longitude 121.5 and file_dimension 31.2.
                        if (!StringUtil.isEmpty(entity.getText()) && entity.getText().contains(",")) {
                            String[] strLocation = entity.getText().split(",");
                            map.put("file_longitude", strLocation[0] + "");
                            map.put("file_dimension", strLocation[1] + "");
                        }
                        map.put("file_address", entity.getAddress() + "");
                        map.put("file_time", TimeUtils.millis2String(System.currentTimeMillis()));
                        if (successPhotoMap.containsKey(photoIndex + "")) {
                            ((Map<String, Object>) successPhotoMap.get(photoIndex + "")).put("photo", map);
                        } else {
                            Map<String, Object> stringMap = new HashMap<>();
                            stringMap.put("photo", map);
                            successPhotoMap.put(photoIndex + "", stringMap);
                        }
                    }
                    LogUtils.debug("photo3" + JsonUtils.gsonString(successPhotoMap));
                    mAdapter.bindData(successPhotoMap);
                    // Only the updated slot is refreshed, in group 0.
                    mAdapter.notifyChildChanged(0, photoIndex);
                }

                if (mStatus == 1) {
                    ToastUtils.normal(info);
                }
            }
        });

    }


    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        if (SoftKeyboardUtil.isSoftShowing(this)) {
            SoftKeyboardUtil.hideShowKeyboard(this);
        } else {
            boolean isRequired = is_required();
            if (!isRequired)
                updatePhotoCache(false);
        }

    }

    @Override
    public void onBackPressed() {
        if (PhotoEntity.FLOW_PHOTO.equals(mType)) {
            super.onBackPressed();
        } else {
            updatePhotoCache(true);
        }
    }

    /**
     * Keeps only slots that have a photo, replaces the cache row with them (or deletes it when
     * none remain), notifies the caller unless leaving by back, and closes the screen. The kept
     * slots are not renumbered here.
     */
    private void updatePhotoCache(boolean isBack) {
        Bundle bundle = new Bundle();
        bundle.putInt("childPosition", mChildPosition);
        bundle.putInt("groupPosition2", groupPosition2);
        bundle.putString("type", mType);
        bundle.putString("taskid", mTaskid);
        bundle.putString("fieldid", template_field_id);
        bundle.putString("index_key", index_key);
        bundle.putString("cls", cls);
        bundle.putString("fromType", mFromType);
        // Uses mDbConfig set in queryPhoto during initData.
        PhotoEntity photoEntity = mDbConfig.mPhotoDaoDao().queryPhotoIsExist(mType, cls, mTaskid, template_field_id + index_key);

        Map<String, Object> data = new HashMap<>();
        for (String key : successPhotoMap.keySet()) {
            Map<String, Object> map = JsonUtils.getMap(successPhotoMap, key);
            if (map.containsKey("photo")) {
                data.put(key, map);
            }
        }
        successPhotoMap.clear();
        successPhotoMap.putAll(data);

        String photoJson = JsonUtils.gsonString(successPhotoMap);
        if (photoEntity != null) {
            // Replacement is delete then insert; when no slots remain, the row is only deleted.
            mDbConfig.mPhotoDaoDao().delPhotoWhereType(mType, cls, mTaskid, template_field_id + index_key);
            if (successPhotoMap.size() > 0) {
                PhotoEntity entity = DbSession.generatePhotoEntity(mType, photoJson, cls, "", mTaskid, template_field_id + index_key);
                mDbConfig.mPhotoDaoDao().insert(entity);
            } else {
                mDbConfig.mPhotoDaoDao().delPhotoWhereType(mType, cls, mTaskid, template_field_id + index_key);
            }
        } else {
            if (successPhotoMap.size() > 0) {
                PhotoEntity entity = DbSession.generatePhotoEntity(mType, photoJson, cls, "", mTaskid, template_field_id + index_key);
                mDbConfig.mPhotoDaoDao().insert(entity);
            } else {
                mDbConfig.mPhotoDaoDao().delPhotoWhereType(mType, cls, mTaskid, template_field_id + index_key);
            }
        }

        if (!isBack){
            // Uses the caller's event code when it is nonzero, so the caller's subscriber receives
            // the bundle above; otherwise it falls back to a fixed code.
            if (mEventCode != 0) {
                EventBusUtil.sendEvent(new com.sellevik.p2psbase.eventbus.Event<>(mEventCode, bundle));
            } else {
                EventBusUtil.sendEvent(new com.sellevik.p2psbase.eventbus.Event<>(33, bundle));
            }
        }
        finish();
    }

    /**
     * A running client is asked for a fresh fix and an offline fix; a stopped one is started,
     * which delivers a fix to the listener.
     */
    private void startLocation() {
        if (mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
            mLocationClient.requestOfflineLocation();
        } else {
            mLocationClient.start();
        }
    }

    /**
     * Returns true when a cached start location with a province exists and the address and any one
     * of its province, city or area names are not contained one in the other; with no cached
     * location it returns false.
     */
    public Boolean checkAddressToSDKLocation(String address) {
        Map<String, Object> gpsCurrent = (Map<String, Object>) SharePreUtil.getObject("startSdkLocation", mContext, "startSdkLocation", Map.class);
        if (gpsCurrent != null && gpsCurrent.containsKey("province")) {
            String province = JsonUtils.getMapStr(gpsCurrent, "province");
            String city = JsonUtils.getMapStr(gpsCurrent, "city");
            String area = JsonUtils.getMapStr(gpsCurrent, "area");

            Boolean isExistProvince = address.contains(province) || province.contains(address);
            Boolean isExistCity = address.contains(city) || city.contains(address);
            Boolean isExistArea = address.contains(area) || area.contains(address);

            if (!isExistProvince || !isExistCity || !isExistArea)
                return true;
            return false;
        }
        return false;
    }

    /**
     * Sets up a single high-accuracy fix (scan span 0) with address details, bd09ll coordinates
     * and no cache, registers the listener, and starts it.
     */
    private void baiduLocation() {
        mLocationListenner = new PhotoLocationListenner();
        option = new LocationClientOption();
        option.setNeedNewVersionRgc(true);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        option.setNeedDeviceDirect(true);
        option.disableCache(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setScanSpan(0);
        option.setCoorType("bd09ll");
        option.setAddrType("all");

        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(mLocationListenner);
        mLocationClient.setLocOption(option);
        startLocation();
    }

    @Override
    protected void onReceiveLocationSuccess(BDLocation location) {
        // Stores the base activity's successful fix, which the listener uses when it receives a
        // null location.
        DataHolder.getInstance().setData("addphotoLocation", location);
    }

    public class PhotoLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix falls back to the stored one; if that is null too, a toast is shown and
            // nothing changes.
            if (location == null) {
                location = (BDLocation) DataHolder.getInstance().getData("addphotoLocation");
                if (location == null) {
                    ToastUtils.normal("定位失败，请重试");
                    return;
                }
            }
            // Only GPS, network and offline fixes are accepted; any other type only shows its
            // code.
            if (!(location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation)) {
                ToastUtils.normal("定位失败：" + location.getLocType());
            } else {
                bdLocation = location;
                // Stops after each accepted fix. The first one restarts once to get a second fix:
                // count goes from 0 to 1 and triggers a restart, and later fixes only stop the
                // client.
                mLocationClient.stop();
                if (count == 0) startLocation();
                count++;
            }

        }

    }

    /**
     * Set in onStop when the app went to the background for a reason other than a picker; onResume
     * then runs the back path, which saves the slots and closes.
     */
    public boolean isBack = false;

    @Override
    protected void onStop() {
        super.onStop();
        // isPhoto is raised before the camera or gallery opens, so leaving for a picker does not
        // set isBack.
        if (!BaseApplication.getInstance().isInForeground() && !BaseApplication.getInstance().isPhoto) {
            isBack = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isBack) {
            isBack = false;
            onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the second location client and clears the stored fix used as the null fallback.
        super.onDestroy();
        locationClient.stop();
        DataHolder.getInstance().clearData("addphotoLocation");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A landscape configuration is rewritten to portrait on the passed object after the base
        // handling.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            newConfig.orientation = (Configuration.ORIENTATION_PORTRAIT);
            newConfig.setTo(newConfig);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
