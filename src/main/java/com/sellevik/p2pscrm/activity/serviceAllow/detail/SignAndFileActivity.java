/*
 * Collects a signing-and-filing record for one business entry (sign date, sign location, service
 * regions, service products and qualification photos) and submits it in one save request. initData
 * reads the intent bundle into detail and from; initEvent wires the photo grid and, when from is
 * "2", prefills every field from detail via setEditContent. Picker screens report back through
 * EventBus, and receiveEvent replaces the matching select_* fields. Photos from the camera, the
 * album or the assistant pass through onActivityResult or receiveEvent, then mHandler, then
 * uploadPic, which appends each server result to all_photo and photo_json. saveFiling validates
 * the state, flattens it into one form, posts it, and on success sends a refresh event and
 * finishes.
 */
package com.sellevik.p2pscrm.activity.serviceAllow.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.assistantdb.db.ChatMsgEntity;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.PathUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.PhotoUtils;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.ImageAndTextDialog;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * SignAndFileActivity.class
 * 签约和建档
 */
@Route(path = "/p2pscrm/activity/serviceAllow/detail/SignAndFile")
public class SignAndFileActivity extends BaseActivity {

    /**
     * View fields are bound in findView, which must run before initData and initEvent because both
     * write to these views.
     */
    private LinearLayout mLl_base_top_bg;
    private TextView mTv_service_name;
    private LinearLayout mLl_crm_sign_time;
    private TextView mTv_crm_sign_time;
    private LinearLayout mLl_crm_sign_location;
    private TextView mTv_crm_sign_location;
    private LinearLayout mLl_crm_service_area;
    private TextView mTv_crm_service_area;
    private LinearLayout mLl_crm_service_product;
    private TextView mTv_crm_service_product;
    private P2PSRecyclerView mPrcl_crm_qualification_photo;

    /**
     * Read from detail in initData and sent unchanged as business_entry_id in saveFiling.
     */
    private String business_entry_id = "";
    /**
     * initData overwrites this with the bundle's "from" value, which can be null. Only "2" is
     * treated as editing, both in initEvent (prefill) and in saveFiling (which refresh event to
     * send). Null or any other value behaves like a new filing.
     */
    private String from = "1"; //1=签约建档 2=修改建档

    /**
     * Replaced by the map inside the intent's SerializableMap "data"; setEditContent reads its
     * nested "filingDetail".
     */
    private Map<String, Object> detail = new LinkedTreeMap<>();

    private ListPhotoAdapter mListPhotoAdapter;
    private PhotoUtils photoUtils;
    private File upLoadFile;
    /**
     * Each entry holds thumbnail_url, description and file_url, in grid order, so the close and
     * preview listeners use the adapter position as the index here. photo_json is regenerated
     * after every change to this list, and saveFiling sends photo_json, not the list.
     */
    private ArrayList<Map<String, Object>> all_photo = new ArrayList<>();
    private String photo_json = "";

    /**
     * Uses the message code to choose a route. For 909 and 188, obj is already a file path and is
     * uploaded as is. For 120, obj is a ChatMsgEntity, and the photo is rotated and compressed
     * before upload. The no-argument Handler binds to the looper of the thread that builds the
     * activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 909:
                case 188:
                    // Concatenating with an empty string turns the path object into the String
                    // that uploadPic expects.
                    uploadPic(msg.obj + "");
                    break;
                case 120:
                    ChatMsgEntity chatMsgEntity = (ChatMsgEntity) msg.obj;
                    String photoUrl = chatMsgEntity.getPhotoUrl();
                    // 加载图片
                    upLoadFile = new File(photoUrl);
                    // 修复一些手机的照片的 旋转问题
                    int degree = PictureUtils.getPictureDegree(upLoadFile.getAbsolutePath());
                    // A non-zero rotation overwrites the original file with an upright bitmap
                    // before compression, so the compressed copy is upright too. If decoding
                    // returns null, the file is compressed without rotation.
                    if (degree != 0) {
                        Bitmap bitmap = PictureUtils.fileToBitmap(mContext, upLoadFile);
                        if (bitmap != null) {
                            bitmap = PictureUtils.rotaingBitmap(degree, bitmap);
                            PictureUtils.saveBitmap(bitmap, upLoadFile.getAbsolutePath());
                        }
                    }
                    try {
                        // Luban runs asynchronously: files under the 80 KB ignoreBy threshold are
                        // not shrunk, and output goes to the app photo directory. Only onSuccess
                        // leads to an upload; onError uploads nothing.
                        Luban.with(mContext).load(upLoadFile).ignoreBy(80).setTargetDir(PathUtils.getPhotoPath())
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        // 压缩成功后调用，返回压缩后的图片文件
                                        upLoadFile = file;
                                        uploadPic(upLoadFile.getAbsolutePath());
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // 当压缩过程出现问题时调用
                                    }
                                }).launch();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    // 地点
    private HashMap<String, Object> select_address = new HashMap<>();
    // 服务区域 省
    private Map<String, Object> select_region = new LinkedTreeMap<>();
    // 服务区域 市
    private Map<String, Object> select_city = new LinkedTreeMap<>();
    // 服务 产品
    private Map<String, Object> select_goods = new LinkedTreeMap<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_sign_and_file;
    }

    /**
     * Returning true opts this screen into event delivery, which receiveEvent relies on for every
     * picker result.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void prepareActivity() {
        // Order matters: findView binds the views, initData sets from and the title, and initEvent
        // needs both the views and from to decide whether to prefill.
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
    }


    /**
     * 根据ID 查找 赋值
     */
    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mTv_service_name = (TextView) f(R.id.tv_service_name);
        mLl_crm_sign_time = (LinearLayout) f(R.id.ll_crm_sign_time);
        mTv_crm_sign_time = (TextView) f(R.id.tv_crm_sign_time);
        mLl_crm_sign_location = (LinearLayout) f(R.id.ll_crm_sign_location);
        mTv_crm_sign_location = (TextView) f(R.id.tv_crm_sign_location);
        mLl_crm_service_area = (LinearLayout) f(R.id.ll_crm_service_area);
        mTv_crm_service_area = (TextView) f(R.id.tv_crm_service_area);
        mLl_crm_service_product = (LinearLayout) f(R.id.ll_crm_service_product);
        mTv_crm_service_product = (TextView) f(R.id.tv_crm_service_product);
        mPrcl_crm_qualification_photo = (P2PSRecyclerView) f(R.id.prcl_crm_qualification_photo);
        // All four selector rows share this activity as their click listener, and onClick tells
        // them apart by identity.
        setClickListener(this, mLl_crm_sign_time, mLl_crm_sign_location, mLl_crm_service_area, mLl_crm_service_product);
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // If no bundle arrives, the defaults stay: from is "1", detail is empty, and no toolbar is
        // set up here.
        Bundle bundle = getIntentData();
        if (null != bundle) {
            String title = bundle.getString("title");
            from = bundle.getString("from");
            SerializableMap serializable = (SerializableMap) bundle.getSerializable("data");
            if (null != serializable) {
                detail = serializable.getMap();
            }
            // client_name is shown as the service name, checked by StringUtil.checkVal before
            // display.
            String mapStr = JsonUtils.getMapStr(detail, "client_name");
            business_entry_id = JsonUtils.getMapStr(detail, "business_entry_id");

            mTv_service_name.setText(StringUtil.checkVal(mapStr));

            // The toolbar's right-hand text is the save label; tapping it reaches
            // onToolbarRightClickListener and then saveFiling.
            initGeneralToolbar(IconUtils.getTopBgForCls(9, 2), title, getString(R.string.save), "", mLl_base_top_bg);

        }
    }


    /**
     * 初始化事件
     */
    private void initEvent() {

        mListPhotoAdapter = new ListPhotoAdapter(mContext);
        mListPhotoAdapter.setIs_show_close(true);
        // The photo grid shows five cells per row.
        mPrcl_crm_qualification_photo.setLayoutManager(new GridLayoutManager(mContext, 5));
        mPrcl_crm_qualification_photo.setAdapter(mListPhotoAdapter);
        // The chooser dialog opens only when the camera, storage and location permissions check
        // passes; otherwise nothing is shown.
        mListPhotoAdapter.setAddPhotoListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle bundle) {
                if (PermissionUtil.checkPermissions(mContext, 0, R.mipmap.app_logo, getString(R.string.permission_camera_storage_localtion), new PermissionUtil.PermissionDeniedMsg() {
                    @Override
                    public String setDenieDialog() {
                        return "拒绝这个权限后你将不能使用完整功能的软件";
                    }
                }, PermissionUtil.LOCATION_STORAGE_CAMERA)) {
                    photoUtils = new PhotoUtils();
                    ArrayList<SelectorModel> items = new ArrayList<>();
                    items.add(new SelectorModel(R.drawable.icon_button_photograph, getString(R.string.camera), false));
                    items.add(new SelectorModel(R.drawable.icon_gallery, getString(R.string.album), false));
                    items.add(new SelectorModel(R.drawable.icon_button_assistant, getString(R.string.assistant), false));
                    ImageAndTextDialog dataDialog = new ImageAndTextDialog(mContext, R.style.dialog, items, new OnDialogItemListener() {
                        @Override
                        public void onClick(AppCompatDialog dialog, boolean isCancel, Bundle bundle) {
                            String title = bundle.getString("title");
                            // An option acts only when the dialog reports isCancel as true, and
                            // the tapped title is matched against the same string resources used
                            // to build the items. The dialog is dismissed either way.
                            if (isCancel) {
                                if (getString(R.string.camera).equals(title)) {
                                    // onActivityResult later reads photoUtils.mOutFile for the
                                    // camera result, so this PhotoUtils instance must still be the
                                    // current one when that result arrives.
                                    photoUtils.jumpCamera(mContext);
                                }
                                if (getString(R.string.album).equals(title)) {
                                    photoUtils.jumpAlbum(mContext);
                                }
                                if (getString(R.string.assistant).equals(title)) {
                                    // Assistant photos come back as a FilterContants.ASSISTANT
                                    // event, not through onActivityResult.
                                    navigateTo("/p2psapp/activity/assistant/assistant");
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                    dataDialog.show();
                }
            }
        });

        mListPhotoAdapter.setOnClosePhotoListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle bundle) {
                // Removes by grid position, then rebinds and rebuilds photo_json so that a later
                // save sends only the remaining photos.
                all_photo.remove(position);
                // The adapter mode is 2 at five or more photos and 1 below that. For example,
                // removing one of five photos leaves four and switches the mode from 2 to 1.
                mListPhotoAdapter.bindData(all_photo, all_photo.size() >= 5 ? 2 : 1);
                photo_json = JsonUtils.gsonString(all_photo);
            }
        });

        mListPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle bundle) {
                // Builds the URL list in all_photo order, so the tapped position opens the same
                // photo in the large preview.
                List<String> photos = new ArrayList<>();
                for (int i = 0; i < all_photo.size(); i++) {
                    photos.add(JsonUtils.getMapStr(all_photo.get(i), "file_url"));
                }
                PictureUtils.previewBigImg(mContext, photos, position);
            }
        });

        // Only editing prefills the form; a new filing starts with every field empty.
        if ("2".equals(from)) { //修改建档需要 初始化 数据
            setEditContent();
        }

    }

    /**
     * 修改建档 内容
     */
    private void setEditContent() {
        // All prefill values come from the nested filingDetail map inside detail.
        Map<String, Object> filingDetail = JsonUtils.getMap(detail, "filingDetail");
        mTv_crm_sign_time.setText(JsonUtils.getMapStr(filingDetail, "filing_date"));
        // Rebuilt with the same seven keys that the location event handler writes, so saveFiling's
        // putAll sends the same fields whichever path filled them.
        select_address.clear();
        select_address.put("location", JsonUtils.getMapStr(filingDetail, "location"));
        select_address.put("address", JsonUtils.getMapStr(filingDetail, "address"));
        select_address.put("lng", JsonUtils.getMapStr(filingDetail, "lng"));
        select_address.put("lat", JsonUtils.getMapStr(filingDetail, "lat"));
        select_address.put("province_id", JsonUtils.getMapStr(filingDetail, "province_id"));
        select_address.put("city_id", JsonUtils.getMapStr(filingDetail, "city_id"));
        select_address.put("area_id", JsonUtils.getMapStr(filingDetail, "area_id"));
        mTv_crm_sign_location.setText(JsonUtils.getMapStr(filingDetail, "location") + JsonUtils.getMapStr(filingDetail, "address"));

        String region = JsonUtils.getMapStr(filingDetail, "region");
        String province_ids = JsonUtils.getMapStr(filingDetail, "province_ids");
        String city_ids = JsonUtils.getMapStr(filingDetail, "city_ids");
        // Strips braces so that, for example, "{11,12}" becomes "11,12" and splits into the keys
        // "11" and "12".
        province_ids = province_ids.replace("{", "").replace("}", "");
        city_ids = city_ids.replace("{", "").replace("}", "");

        if (StringUtil.isNotEmpty(province_ids)) {
            // The nationwide case is stored as a single "全国" key whose region_id holds the whole
            // id string; saveFiling looks for this key and sends region_id back as province_ids.
            if ("全国".equals(region)) {
                Map<String, Object> ids = new HashMap<>();
                ids.put("region", "全国");
                ids.put("region_id", province_ids);
                select_region.put("全国", ids);
            } else {
                String[] split = province_ids.split(",");
                for (int i = 0; i < split.length; i++) {
                    // Each province id becomes a key with an empty map, so these entries carry no
                    // region_name.
                    select_region.put(split[i], new HashMap<>());
                }
            }

        }

        if (StringUtil.isNotEmpty(city_ids)) {
            String[] split = city_ids.split(",");
            for (int i = 0; i < split.length; i++) {
                select_city.put(split[i], new HashMap<>());
            }
        }

        // The area label shows "已选择" when either the province map or the city map is non-empty.
        String select_region_ing = select_region.size() > 0 || select_city.size() > 0 ? "已选择" : "";
        mTv_crm_service_area.setText(select_region_ing);


        // Goods are keyed by goods_id, so entries with the same id collapse to the last one.
        ArrayList<Map<String, Object>> goods = JsonUtils.getArray(filingDetail, "goodsList");
        select_goods.clear();
        for (int i = 0; i < goods.size(); i++) {
            String goods_id = JsonUtils.getMapStr(goods.get(i), "goods_id");
            select_goods.put(goods_id, goods.get(i));
        }
        mTv_crm_service_product.setText(select_goods.isEmpty() ? "" : "已选择");

        // The server photo list replaces all_photo; its entries need file_url for preview and are
        // resent as photo_json when saving.
        all_photo = JsonUtils.getArray(filingDetail, "photoList");
        photo_json = JsonUtils.gsonString(all_photo);
        mListPhotoAdapter.bindData(all_photo, all_photo.size() >= 5 ? 2 : 1);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mLl_crm_sign_time) {
            // Format "2" gives a year-month-day picker and yyyy-MM-dd text.
            dateSelector("2");
        }
        if (v == mLl_crm_sign_location) {
            // The location picker opens only after the location permission check passes. The
            // current select_address is passed in, and the result returns as an
            // EC.CRM.FILE_CLIENT_ADDRESS event.
            if (PermissionUtil.checkPermissions(this, 0, R.mipmap.empty, getString(R.string.permission_localtion), new PermissionUtil.PermissionDeniedMsg() {
                @Override
                public String setDenieDialog() {
                    return "拒绝这个权限后你将不能使用完整功能的软件";
                }
            }, PermissionUtil.LOCATION)) {
                Bundle bundle = new Bundle();
                bundle.putString("class", "2");
                bundle.putString("title", "签约地点");
                if (null != select_address) {
                    bundle.putSerializable("map", select_address);
                }
                navigateTo("/p2pscrm/activity/file/map/clientselectaddress", bundle);
            }
        }

        if (v == mLl_crm_service_area) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "服务区域");
            // The region maps are handed over through the DataHolder singleton rather than the
            // bundle; the picker's choice returns as an EC.CRM.SELECT_SERVICE_REGION event.
            DataHolder.getInstance().setData("select_region", select_region);
            DataHolder.getInstance().setData("select_city", select_city);
            navigateTo("/p2pscrm/activity/serviceAllow/select/SelectServiceRegion", bundle);
        }
        if (v == mLl_crm_service_product) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "服务产品");
            // Goods are passed wrapped in a SerializableMap; the result returns as an
            // EC.CRM.SELECT_SERVICE_GOODS event.
            SerializableMap serializableMap = new SerializableMap(select_goods);
            bundle.putSerializable("select_goods", serializableMap);
            navigateTo("/p2pscrm/activity/serviceAllow/select/SelectServiceGoods", bundle);
        }
    }


    /***
     *  时间 选择
     *
     * @param date_format 1=yyyy-MM 2=yyyy-MM-dd 3=yyyy-MM-dd HH:mm
     */
    private void dateSelector(String date_format) {
        // Flags for year, month, day, hour, minute and second in the picker's order. An unknown
        // format keeps this year-month-day default.
        boolean checkedItems[] = {true, true, true, false, false, false};
        switch (date_format) {
            case "1":
                //年月
                checkedItems = new boolean[]{true, true, false, false, false, false};
                break;
            case "2":
                //年月日
                checkedItems = new boolean[]{true, true, true, false, false, false};
                break;
            case "3":
                //年月日时分
                checkedItems = new boolean[]{true, true, true, true, true, false};
                break;
        }
        // The picker opens on the current time and is limited to the range from ViewUtils.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = ViewUtils.getDateStartCalendar();
        Calendar endDate = ViewUtils.getDateEndCalendar();
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // date_format is captured here, so the label text uses the same granularity as the
                // picker columns.
                mTv_crm_sign_time.setText(getTime(date, date_format));
            }
        });

        timePickerBuilder.setType(checkedItems)
                .setTextColorCenter(ResUtils.getColor(com.sellevik.p2pscomp.R.color.base_text_color))
                .setBgColor(ResUtils.getColor(com.sellevik.p2pscomp.R.color.white))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setSubmitColor(ResUtils.getColor(com.sellevik.p2pscomp.R.color.base_text_black_color))
                .setCancelColor(ResUtils.getColor(com.sellevik.p2pscomp.R.color.base_text_grey_color))
                .build().show();
    }


    /**
     * 时间格式化
     *
     * @param date_format 1=yyyy-MM 2=yyyy-MM-dd 3=yyyy-MM-dd HH:mm
     */
    private String getTime(Date date, String date_format) {
        LogUtils.debug("choice date millis: " + date.getTime());
        // Any format code other than "1", "2" or "3" falls back to yyyy-MM-dd.
        String pattern = "yyyy-MM-dd";
        switch (date_format) {
            case "1":
                //年月
                pattern = "yyyy-MM";
                break;
            case "2":
                //年月日
                pattern = "yyyy-MM-dd";
                break;
            case "3":
                //年月日时分
                pattern = "yyyy-MM-dd HH:mm";
                break;
        }

        // A new formatter is built on each call and uses the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * 上传图片
     */
    private void uploadPic(String mPath) {
        // Uploads a single file as the multipart part named "file".
        List<File> list = new ArrayList<>();
        list.add(new File(mPath));

        List<MultipartBody.Part> files = BodyUtils.filesToMultipartBodyParts(list, "file");

        Map<String, RequestBody> params2 = BodyUtils.getAesMapParams(null);

        baseAPiFactory(createObservable(BaseRetrofitService.class).uploadFile(params2, files), true, false, new IHttpCallback() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(int code, String msg, String json) {
                // Only code 0 adds a photo. Entries are appended in the order responses arrive,
                // and any other code adds nothing and shows nothing.
                if (0 == code) {
                    Map<String, Object> jsonmap = JsonUtils.jsonToMap(json);
                    Map<String, Object> map = new LinkedTreeMap<>();
                    map.put("thumbnail_url", JsonUtils.getMapStr(jsonmap, "thumbnail_url"));
                    map.put("description", JsonUtils.getMapStr(jsonmap, "description"));
                    map.put("file_url", JsonUtils.getMapStr(jsonmap, "file_url"));
                    all_photo.add(map);
                    // Rebinds with the same five-photo mode rule as removal and keeps photo_json
                    // in step with the list.
                    mListPhotoAdapter.bindData(all_photo, all_photo.size() >= 5 ? 2 : 1);
                    photo_json = JsonUtils.gsonString(all_photo);
                    com.sellevik.p2pswidget.utils.LogUtils.normal(photo_json);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // The assistant's message is routed to mHandler with code 120, so rotation and compression
        // start from the handler rather than inside this callback.
        if (event.getCode() == FilterContants.ASSISTANT) {
            ChatMsgEntity chatMsgEntity = (ChatMsgEntity) event.getData();
            Message message = new Message();
            message.what = 120;
            message.obj = chatMsgEntity;
            mHandler.sendMessage(message);
        }

        // 地点更新
        if (event.getCode() == EC.CRM.FILE_CLIENT_ADDRESS) {
            // 刷新界面
            select_address.clear();
            // The location picker's result is passed through DataHolder under this key, not in the
            // event itself, and a value that is not a Bundle ends handling here.
            Object data = DataHolder.getInstance().getData("EC.CRM.FILE_CLIENT_ADDRESS");
            if (!(data instanceof Bundle)) {
                return;
            }
            Bundle bundle = (Bundle) data;
            // The stored Bundle is replaced with an empty one once read.
            DataHolder.getInstance().setData("EC.CRM.FILE_CLIENT_ADDRESS", new Bundle());

            // The picker's keys pid, cid, aid, lat, lng, region and address map onto the same
            // seven fields that setEditContent fills.
            String pid = bundle.getString("pid");
            String cid = bundle.getString("cid");
            String aid = bundle.getString("aid");
            String latitude_y = bundle.getString("lat");
            String longitude_x = bundle.getString("lng");
            String search_label = bundle.getString("name");
            String region_name = bundle.getString("region");
            String detail_address = bundle.getString("address");

            select_address.put("location", region_name);
            select_address.put("address", detail_address);
            select_address.put("lng", longitude_x);
            select_address.put("lat", latitude_y);
            select_address.put("province_id", pid);
            select_address.put("city_id", cid);
            select_address.put("area_id", aid);

            mTv_crm_sign_location.setText(region_name + detail_address);
        }

        // 区域
        if (event.getCode() == EC.CRM.SELECT_SERVICE_REGION) {
            // Both maps are replaced wholesale by the picker's instances: getData holds provinces
            // and getObject holds cities.
            select_region = (Map<String, Object>) event.getData();
            select_city = (Map<String, Object>) event.getObject();
            String select_region_ing = select_region.size() == 0 && select_city.size() == 0 ? "" : "已选择";
            mTv_crm_service_area.setText(select_region_ing);
        }

        // 产品
        if (event.getCode() == EC.CRM.SELECT_SERVICE_GOODS) {
            // The goods map is replaced by the picker's map, and the label follows its size.
            select_goods = (Map<String, Object>) event.getData();
            mTv_crm_service_product.setText(select_goods.size() == 0 ? "" : "已选择");
        }
    }


    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);

        // Saving is the only action of the toolbar's right button.
        saveFiling();
    }

    /**
     * 保存签约建档
     */
    public void saveFiling() {
        // Checks run in the order sign time, region, goods, photos; the first failure shows a
        // toast and stops. Location is not checked.
        String signTime = mTv_crm_sign_time.getText() + "";
        if (StringUtil.isEmpty(signTime)) {
            ToastUtils.normal("签约时间为必填");
            return;
        }
        // Only the province map is required here; the city map may be empty.
        if (select_region.isEmpty()) {
            ToastUtils.normal("服务区域为必填");
            return;
        }

        if (select_goods.isEmpty()) {
            ToastUtils.normal("服务产品为必填");
            return;
        }

        if (StringUtil.isEmpty(photo_json) || all_photo.isEmpty()) {
            ToastUtils.normal("照片为必填");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("business_entry_id", business_entry_id);
        params.put("filing_date", signTime);

        // Nationwide sends the stored region_id as province_ids, an empty city_ids and "全国" as
        // region.
        if (select_region.containsKey("全国")) {
            Map<String, Object> deafultv = JsonUtils.getMap(select_region, "全国");
            params.put("province_ids", JsonUtils.getMapStr(deafultv, "region_id"));
            params.put("city_ids", "");
            params.put("region", "全国");
        } else {

            // Keys are joined with ",". For example, provinces 11 and 12 with city 1101 give
            // province_ids "11,12" and city_ids "1101". region lists province names first, then
            // city names.
            StringBuilder province_ids = new StringBuilder();
            StringBuilder city_ids = new StringBuilder();
            StringBuilder region = new StringBuilder();
            for (String key : select_region.keySet()) {
                StringUtil.append(province_ids, key, ",");
                Map<String, Object> v = JsonUtils.getMap(select_region, key);
                StringUtil.append(region, JsonUtils.getMapStr(v, "region_name"), ",");
            }

            for (String key : select_city.keySet()) {
                StringUtil.append(city_ids, key, ",");
                Map<String, Object> v = JsonUtils.getMap(select_city, key);
                StringUtil.append(region, JsonUtils.getMapStr(v, "region_name"), ",");
            }

            params.put("province_ids", province_ids.toString());
            params.put("city_ids", city_ids.toString());
            params.put("region", region.toString());

        }

        // Selected goods ids are joined with "," in the map's key order.
        StringBuffer goods_id_dot = new StringBuffer();
        for (String key : select_goods.keySet()) {
            StringUtil.append(goods_id_dot, key, ",");
        }
        params.put("goods_id_dot", goods_id_dot.toString());

        // Address keys are singular, such as province_id and city_id, so they add to the plural
        // region fields instead of overwriting them.
        params.putAll(select_address);
        // The photo list is sent as a JSON string under "json".
        params.put("json", photo_json);

        // The whole form is wrapped by BodyUtils.formAesBody before being posted to saveFiling.
        baseAPiFactory(createObservable(CrmRetrofitService.class).saveFiling(BodyUtils.formAesBody(params)), null, false, new IHttpCallback2() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(int code, String msg, String json) {
                if (0 == code) {
                    // Editing sends the detail-refresh event, while a new filing sends the
                    // fill-refresh event. The screen then closes.
                    if ("2".equals(from)) {
                        //推送修改
                        EventBusUtil.sendEvent(new Event<>(EC.CRM.SERVICE_ALLOW_DETAIL_REFRESH));
                    } else {
                        //推送建档
                        EventBusUtil.sendEvent(new Event<>(EC.CRM.SERVICE_ALLOW_FILL_REFRESH));
                    }
                    finish();
                } else {
                    // Any non-zero code shows the server message and keeps the form open for
                    // correction.
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onTimeOut(Throwable e) {
                // Timeouts show a fixed connection message, while other errors show nothing.
                ToastUtils.info(R.string.connection_time_out);
            }
        });
    }


    /**
     * 拍照选择回调
     * 相机和相册的 回调方法
     *
     * @param resultCode  结果码，相机未确认时不上传
     * @param data        选择回来的 文件
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 909:
                // The camera result is used only with RESULT_OK; otherwise nothing is uploaded.
                if (resultCode != RESULT_OK) {
                    break;
                }
                String true_image_path;
                // Both branches read the PhotoUtils output file.
                if (PhotoUtils.isAndroidQFile(mContext)) {//相机 拍照
                    true_image_path = photoUtils.mOutFile.getAbsolutePath();
                } else {
                    true_image_path = photoUtils.mOutFile.getAbsolutePath();
                }
                // Camera photos go to mHandler with code 909 and are uploaded without the rotation
                // and Luban steps used for assistant photos.
                Message message2 = new Message();
                message2.what = requestCode;
                message2.obj = true_image_path;
                mHandler.sendMessage(message2);
                break;

            case 188: //相册选择
                // 结果回调
                final Message msg = new Message();
                // Only the first selected item is used. Its compressed path is passed through
                // Luban again and then posted with code 188 for upload.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (null != selectList && selectList.size() > 0) {
                    LocalMedia media = selectList.get(0);
                    String compressPath = media.getCompressPath();
                    File file = new File(compressPath);
                    try {
                        Luban.with(mContext).load(file).ignoreBy(80).setTargetDir(PathUtils.getPhotoPath()).setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                // msg is created before compression and only filled and sent when
                                // compression succeeds.
                                msg.what = 188;
                                msg.obj = file.getAbsolutePath();
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        }).launch();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
    }
}
