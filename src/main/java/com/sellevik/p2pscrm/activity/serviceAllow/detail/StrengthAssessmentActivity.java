/*
 * Screen for filling in or editing an evaluation for a client: method and result are picked from
 * option groups fetched at start, the date from a picker, the location from a map screen, and the
 * photos are uploaded one by one. prepareActivity fetches the options, binds the views, reads the
 * intent extras and wires the photo grid, and in edit mode it prefills everything from the passed
 * record. Row clicks go through RepeatClickAspect before onClick_aroundBody0 handles them. Camera,
 * album and assistant photos all end in mHandler, which calls uploadPic, and uploadPic keeps
 * all_photo and photo_json in step. The chosen address comes back as an event, and saveStrength
 * checks selectMap, select_address and the photos before posting.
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
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.FileUtil;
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
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.ImageAndTextDialog;
import com.sellevik.p2pswidget.dialog.SingleDialog;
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

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * <pre>
 *     desc   : 服务例单评估
 * </pre>
 */
@Route(path = "/p2pscrm/activity/serviceAllow/detail/StrengthAssessment")
public class StrengthAssessmentActivity extends BaseActivity {

    /**
     * Describes the onClick execution; it is built once in the static initializer and each click
     * uses it to make a fresh JoinPoint.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private LinearLayout mLl_base_top_bg;
    //客户名称
    private TextView mTv_service_name;
    // 评估方式
    private LinearLayout mLl_crm_evaluation_method;
    private TextView mTv_crm_evaluation_method;
    // 评估时间
    private LinearLayout mLl_crm_evaluation_time;
    private TextView mTv_crm_evaluation_time;
    //评估地点
    private LinearLayout mLl_crm_evaluation_location;
    private TextView mTv_crm_evaluation_location;
    //评估结果
    private LinearLayout mLl_crm_evaluation_result;
    private TextView mTv_crm_evaluation_result;
    //资质照片
    private P2PSRecyclerView mPrcl_crm_qualification_photo;
    private ListPhotoAdapter mListPhotoAdapter;
    /**
     * Sent as business_entry_id on save; initData reads it from the incoming detail map.
     */
    private String business_entry_id = "";
    /**
     * Mode flag from the intent: "2" prefills the form from detail and makes a successful save
     * post the detail refresh event instead of the fill refresh event. initData overwrites it,
     * possibly with null, which every ("2").equals(from) check treats as not "2".
     */
    private String from = "1";
    /**
     * Record passed in under "data"; in edit mode its "strengthDetail" sub-map supplies the
     * prefilled values.
     */
    private Map<String, Object> detail = new LinkedTreeMap<>();
    /**
     * Option groups returned by entryRow; empty until that request succeeds, and
     * onClick_aroundBody0 refuses every row click while it is empty.
     */
    private Map<String, Object> data = new LinkedTreeMap<>();
    /**
     * Chosen option ids keyed by group: "list5" for the evaluation method and "list6" for the
     * result, the same keys singleDialog and saveStrength use.
     */
    private Map<String, Object> selectMap = new LinkedTreeMap<>();
    /**
     * One map per uploaded photo with thumbnail_url, description and file_url; list order is grid
     * order, so adapter positions index straight into it.
     */
    private ArrayList<Map<String, Object>> all_photo = new ArrayList<>();
    /**
     * JSON copy of all_photo, serialized again after every add or remove so saveStrength can send
     * it as "json".
     */
    private String photo_json = "";
    private PhotoUtils photoUtils;
    /**
     * File being rotated and compressed in the 120 case; it is reassigned to the compressed copy
     * before upload.
     */
    private File upLoadFile;
    /**
     * Bound to the looper of the thread that creates the activity, so every upload is started from
     * there; what 120 carries a ChatMsgEntity, 188 a path String and 909 a File.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //处理语音助手信息
                case 120:
                    // Assistant photos are rotated and compressed here, unlike 188 and 909, whose
                    // files onActivityResult has already compressed.
                    ChatMsgEntity entity = (ChatMsgEntity) msg.obj;
                    //上传图片的时候先将图片旋转正以后在进行上传
                    String photoUrl = entity.getPhotoUrl();
                    upLoadFile = new File(photoUrl);
                    int degree = PictureUtils.getPictureDegree(upLoadFile.getAbsolutePath());
                    // Rotates only when the stored orientation is non-zero, and saveBitmap writes
                    // the rotated bitmap over the original file so the compression below reads the
                    // upright image. If decoding yields null, the file is compressed unrotated.
                    if (degree != 0) {
                        Bitmap bitmap = PictureUtils.fileToBitmap(mContext, upLoadFile);
                        if (bitmap != null) {
                            Bitmap nbitmap = PictureUtils.rotaingBitmap(degree, bitmap);
                            PictureUtils.saveBitmap(nbitmap, upLoadFile.getAbsolutePath());
                        }
                    }
                    try {
                        // The compressed file is reported through the callback and uploadPic runs
                        // only from there, so a thrown exception is printed and this photo is
                        // never uploaded.
                        FileUtil.compressFile(upLoadFile, PathUtils.getPhotoPath(), 1024d, 5, new OnItemClickListener2() {
                            @Override
                            public void onItemClick(View view, int position, Object bean) {
                                upLoadFile = (File) bean;
                                uploadPic(upLoadFile.getAbsolutePath());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 188:
                case 909:
                    // Concatenation turns either payload into a path: 188 already sends a String,
                    // and 909 sends a File whose toString is its path.
                    uploadPic("" + msg.obj);
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Seven address keys (location, address, lng, lat, province_id, city_id, area_id), filled by
     * setEditContent or by the address event and merged into the save body; saveStrength only
     * checks that the map is non-empty.
     */
    private HashMap<String, Object> select_address = new HashMap<>();

    static {
        ajc$preClinit();
    }

    /**
     * Runs once from the static initializer before any instance exists, so ajc$tjp_0 is ready for
     * the first click.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("StrengthAssessmentActivity.java", StrengthAssessmentActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.serviceAllow.detail.StrengthAssessmentActivity", "android.view.View",
                        "view", "", "void"), 285);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_strength_assessment;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // Order matters. entryRow starts the option request first. findView must come before
        // initData and initEvent, which write to the views. initData must come before initEvent,
        // whose edit-mode check reads from and detail.
        entryRow();
        findView();
        initData();
        initEvent();
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mTv_service_name = f(R.id.tv_service_name);
        mLl_crm_evaluation_method = f(R.id.ll_crm_evaluation_method);
        mTv_crm_evaluation_method = f(R.id.tv_crm_evaluation_method);
        mLl_crm_evaluation_time = f(R.id.ll_crm_evaluation_time);
        mTv_crm_evaluation_time = f(R.id.tv_crm_evaluation_time);
        mLl_crm_evaluation_location = f(R.id.ll_crm_evaluation_location);
        mTv_crm_evaluation_location = f(R.id.tv_crm_evaluation_location);
        mLl_crm_evaluation_result = f(R.id.ll_crm_evaluation_result);
        mTv_crm_evaluation_result = f(R.id.tv_crm_evaluation_result);
        mPrcl_crm_qualification_photo = f(R.id.prcl_crm_qualification_photo);

        // Only these four rows are routed to onClick; the photo grid uses its own adapter
        // listeners.
        setClickListener(this,
                mLl_crm_evaluation_method,
                mLl_crm_evaluation_time,
                mLl_crm_evaluation_location,
                mLl_crm_evaluation_result);
    }

    private void initData() {
        // With no bundle, from stays "1", detail stays empty and the toolbar with its save button
        // is not set up.
        Bundle bundle = getIntentData();
        if (bundle != null) {
            String title = bundle.getString("title");
            from = bundle.getString("from");
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("data");
            if (serializableMap != null) {
                // A missing "data" extra leaves detail as the empty map, so the client name and
                // business_entry_id are looked up in an empty map.
                detail = serializableMap.getMap();
            }
            String client_name = JsonUtils.getMapStr(detail, "client_name");
            business_entry_id = JsonUtils.getMapStr(detail, "business_entry_id");
            mTv_service_name.setText(StringUtil.checkVal(client_name));

            // 顶部颜色
            initGeneralToolbar(IconUtils.getTopBgForCls(9, 2), title, getString(R.string.save), "", mLl_base_top_bg);
        }
    }

    private void entryRow() {
        HashMap<String, Object> map = new HashMap<>();
        // Sends an empty request map; the reply fills data with the "list5"/"list6" option groups.
        // Errors and timeouts are ignored, which leaves data empty, so every row click keeps
        // showing the wait toast.
        baseAPiFactory(createObservable(CrmRetrofitService.class).entryRow(BodyUtils.formAesBody(map)), null, false, new IHttpCallback2() {
            @Override
            public void onNext(int status, String msg, String data) {
                if (status == 0) {
                    // Qualified with the outer class because the callback's own parameter is also
                    // named data.
                    StrengthAssessmentActivity.this.data = JsonUtils.jsonToMap(data);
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

            @Override
            public void onTimeOut(Throwable e) {
            }
        });
    }

    // 初始化一些事件
    private void initEvent() {
        mListPhotoAdapter = new ListPhotoAdapter(mContext);
        mListPhotoAdapter.setIs_show_close(true);
        mPrcl_crm_qualification_photo.setLayoutManager(new GridLayoutManager(mContext, 5));
        mPrcl_crm_qualification_photo.setAdapter(mListPhotoAdapter);
        // Adding a photo first needs camera, storage and location permissions; if checkPermissions
        // returns false, no source dialog is shown.
        mListPhotoAdapter.setAddPhotoListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bd) {
                if (PermissionUtil.checkPermissions(mContext, 0, R.mipmap.app_logo, getString(R.string.permission_camera_storage_localtion), new PermissionUtil.PermissionDeniedMsg() {
                    @Override
                    public String setDenieDialog() {
                        return "拒绝这个权限后你将不能使用完整功能的软件";
                    }
                }, PermissionUtil.LOCATION_STORAGE_CAMERA)) {
                    // 添加附件
                    photoUtils = new PhotoUtils();
                    ArrayList<SelectorModel> list = new ArrayList<>();
                    list.add(new SelectorModel(R.drawable.icon_button_photograph, getString(R.string.camera), false));
                    list.add(new SelectorModel(R.drawable.icon_gallery, getString(R.string.album), false));
                    list.add(new SelectorModel(R.drawable.icon_button_assistant, getString(R.string.assistant), false));

                    new ImageAndTextDialog(mContext, R.style.dialog, list, new OnDialogItemListener() {
                        @Override
                        public void onClick(AppCompatDialog dialog, boolean isConfirmButton, Bundle bundle) {
                            // The dialog reports the picked row by its title text, so each branch
                            // compares against the same string resources used to build the list;
                            // the dialog closes whether or not a choice was confirmed.
                            String title = bundle.getString("title");
                            if (isConfirmButton) {
                                // 识别图片类型图标并进行相应的操作
                                if ((getString(R.string.camera)).equals(title)) {
                                    // 1.照相机
                                    photoUtils.jumpCamera(mContext);
                                }
                                if ((getString(R.string.album)).equals(title)) {
                                    // 2.图库
                                    photoUtils.jumpAlbum(mContext);
                                }
                                // receiveEvent turns an ASSISTANT event into a what 120 message,
                                // which is how an assistant photo reaches the upload path.
                                if ((getString(R.string.assistant)).equals(title)) {
                                    // 3.语音秘书
                                    navigateTo("/p2psapp/activity/assistant/assistant");
                                }

                            }
                            dialog.dismiss();
                        }
                    }).show();
                }

            }
        });


        mListPhotoAdapter.setOnClosePhotoListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bd) {
                // Position is used as an index into all_photo. The rebind passes 2 while five or
                // more photos remain and 1 otherwise, so deleting one of five photos rebinds with
                // 1.
                all_photo.remove(position);
                mListPhotoAdapter.bindData(all_photo, all_photo.size() >= 5 ? 2 : 1);
                photo_json = JsonUtils.gsonString(all_photo);
            }
        });

        mListPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bd) {
                // The preview list is the file_url of each photo in list order, opened at the
                // tapped position.
                List<String> photoes = new ArrayList<>();
                for (int i = 0; i < all_photo.size(); i++) {
                    photoes.add(JsonUtils.getMapStr(all_photo.get(i), "file_url"));
                }
                PictureUtils.previewBigImg(mContext, photoes, position);
            }
        });

        // Edit mode is prefilled only after the adapter exists, because setEditContent binds
        // photos to it.
        if (("2").equals(from)) {
            setEditContent();
        }
    }

    // 编辑内容填充
    private void setEditContent() {
        // The ids go into selectMap so that saving without reopening the pickers still sends the
        // stored method and result.
        Map map = JsonUtils.getMap(detail, "strengthDetail");
        selectMap.put("list5", JsonUtils.getMapStr(map, "evaluate_style"));
        selectMap.put("list6", JsonUtils.getMapStr(map, "evaluate_result"));

        mTv_crm_evaluation_method.setText(JsonUtils.getMapStr(map, "evaluate_style_text"));
        mTv_crm_evaluation_result.setText(JsonUtils.getMapStr(map, "evaluate_result_text"));
        mTv_crm_evaluation_time.setText(JsonUtils.getMapStr(map, "evaluate_date"));

        //选择地址
        select_address.clear();
        // All seven keys are put in even when their values are blank, so the non-empty address
        // check in saveStrength passes in edit mode.
        select_address.put("location", JsonUtils.getMapStr(map, "location"));
        select_address.put("address", JsonUtils.getMapStr(map, "address"));
        select_address.put("lng", JsonUtils.getMapStr(map, "lng"));
        select_address.put("lat", JsonUtils.getMapStr(map, "lat"));
        select_address.put("province_id", JsonUtils.getMapStr(map, "province_id"));
        select_address.put("city_id", JsonUtils.getMapStr(map, "city_id"));
        select_address.put("area_id", JsonUtils.getMapStr(map, "area_id"));
        // Location text is region followed by street address, the same join the address event
        // uses.
        mTv_crm_evaluation_location.setText(JsonUtils.getMapStr(map, "location") + JsonUtils.getMapStr(map, "address"));

        // Replaces the list object rather than adding to it, and later uploads and removals act on
        // this new list.
        all_photo = JsonUtils.getArray(map, "photoList");
        photo_json = JsonUtils.gsonString(all_photo);
        mListPhotoAdapter.bindData(all_photo, all_photo.size() >= 5 ? 2 : 1);
    }

    /**
     * Reached through the closure's run. The inherited onClick runs first, then every row is
     * blocked until entryRow has filled data, including time and location, which do not read it.
     */
    static final void onClick_aroundBody0(StrengthAssessmentActivity activity, View view, JoinPoint joinPoint) {
        activity.super$onClick(view);
        if (activity.data == null || activity.data.isEmpty()) {
            ToastUtils.normal("请等待数据加载完成");
            return;
        }
        // 评估方式
        if (view == activity.mLl_crm_evaluation_method) {
            activity.singleDialog(activity.mTv_crm_evaluation_method, "list5");
        }

        //评估结果
        if (view == activity.mLl_crm_evaluation_result) {
            activity.singleDialog(activity.mTv_crm_evaluation_result, "list6");
        }
        //评估时间
        if (view == activity.mLl_crm_evaluation_time) {
            // Format "2" gives a year-month-day picker and text in the yyyy-MM-dd pattern.
            activity.dateSelector("2");
        }

        //评估地点
        if (view == activity.mLl_crm_evaluation_location) {
            if (PermissionUtil.checkPermissions(activity, 0, R.mipmap.empty, activity.getString(R.string.permission_localtion),
                    new PermissionUtil.PermissionDeniedMsg() {
                        @Override
                        public String setDenieDialog() {
                            return "拒绝这个权限后你将不能使用完整功能的软件";
                        }
                    }, PermissionUtil.LOCATION)) {
                // The address picker gets class "2", the current address map and a title; the
                // chosen address comes back as a FILE_CLIENT_ADDRESS event, not as an activity
                // result.
                Bundle bundle = new Bundle();
                bundle.putString("class", "2");
                if (activity.select_address != null) {
                    bundle.putSerializable("map", activity.select_address);
                }
                bundle.putString("title", "评估地点");
                activity.navigateTo("/p2pscrm/activity/file/map/clientselectaddress", bundle);
            }
        }
    }

    // 点击经 RepeatClickAspect 防重复处理后再执行 onClick_aroundBody0
    @Override
    public void onClick(View view) {
        try {
            // Each click gets its own JoinPoint; the closure's run unpacks the state as activity,
            // view, join point, so the array order must match.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            // throttleClick decides whether to proceed, and the click body runs only if it runs
            // the closure.
            aspect.throttleClick(new StrengthAssessmentActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow$ never returns; the throw lets the compiler accept the method's end, and any
            // Throwable, checked or not, leaves unchanged.
            throw rethrow$(throwable);
        }
    }

    private void singleDialog(final TextView textView, String key) {
        ArrayList<SelectorModel> list = new ArrayList<>();
        // The current id for this group marks the matching option as checked; for example, if
        // selectMap holds "3" under "list5", the option with id "3" is preselected.
        String select_id = JsonUtils.getMapStr(selectMap, key);
        Map group = JsonUtils.getMap(data, key);
        // Options come from the "list" array inside data's entry for this key, each item with an
        // "id" and a display "val".
        ArrayList<Map<String, Object>> trade = JsonUtils.getArray(group, "list");
        for (int i = 0; i < trade.size(); i++) {
            String id = JsonUtils.getMapStr(trade.get(i), "id");
            String val = JsonUtils.getMapStr(trade.get(i), "val");
            list.add(new SelectorModel(val, select_id.equals(id), id));
        }
        new SingleDialog(mContext, R.style.dialog, list, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isConfirmButton, Bundle bundle) {
                if (isConfirmButton) {
                    String payment_text = bundle.getString("title");
                    String payment_id = bundle.getString("id");
                    // On confirm, the picked id goes into selectMap under the same key and its
                    // text onto the row; cancelling changes neither.
                    selectMap.put(key, payment_id);
                    textView.setText(payment_text);
                }
                dialog.dismiss();
            }
        }).setTitle("").setDialogCancelable(true).show();
    }

    private void dateSelector(final String date_format) {
        // Two-step mapping: "1", "2" and "3" become 0, 1 and 2, and any other string stays -1 and
        // falls to the default year-month-day picker.
        int format = -1;
        switch (date_format) {
            case "1":
                format = 0;
                break;
            case "2":
                format = 1;
                break;
            case "3":
                format = 2;
                break;
        }
        boolean[] date_system;
        // The flags pick the shown columns in order year, month, day, hour, minute, second: "1"
        // shows year and month, "2" adds day, and "3" adds hour and minute.
        switch (format) {
            case 0:
                date_system = new boolean[]{true, true, false, false, false, false};
                break;
            case 1:
                date_system = new boolean[]{true, true, true, false, false, false};
                break;
            case 2:
                date_system = new boolean[]{true, true, true, true, true, false};
                break;
            default:
                date_system = new boolean[]{true, true, true, false, false, false};
                break;
        }

        //选中日期
        Calendar selectedDate = Calendar.getInstance();
        //开始日期
        Calendar startDate = ViewUtils.getDateStartCalendar();

        //结束日期
        Calendar endDate = ViewUtils.getDateEndCalendar();

        //时间选择器
        new TimePickerBuilder(StrengthAssessmentActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The text is formatted with the same format code as the picker, so the shown
                // columns and the text agree.
                mTv_crm_evaluation_time.setText(getTime(date, date_format));
            }
        }).setType(date_system)
                //内容文字颜色
                .setTextColorCenter(ResUtils.getColor(R.color.base_text_color))
                //背景颜色
                .setBgColor(ResUtils.getColor(com.sellevik.p2pscomp.R.color.white))
                //默认选中当前时间
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                //取消 确定 按钮颜色
                .setSubmitColor(ResUtils.getColor(R.color.base_text_black_color))
                .setCancelColor(ResUtils.getColor(R.color.base_text_grey_color))
                .build()
                .show();
    }

    /**
     * 按格式将日期转换为字符串
     */
    private String getTime(Date date, String date_format) {
        LogUtils.debug("choice date millis: " + date.getTime());
        // The default pattern covers unknown codes, matching the default picker in dateSelector.
        String type = "yyyy-MM-dd";
        int format = -1;
        switch (date_format) {
            case "1":
                format = 0;
                break;
            case "2":
                format = 1;
                break;
            case "3":
                format = 2;
                break;
            default:
                break;
        }
        switch (format) {
            case 0:
                type = "yyyy-MM";
                break;
            case 1:
                type = "yyyy-MM-dd";
                break;
            case 2:
                type = "yyyy-MM-dd HH:mm";
                break;
            default:
                break;
        }
        // Formats with the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(type);
        return sdf.format(date);
    }

    /**
     * 提交
     */
    @Override
    protected void onToolbarRightClickListener(View view) {
        // The toolbar's right button was given the save string in initData.
        super.onToolbarRightClickListener(view);
        saveStrength();
    }

    /**
     * 保存服务例单评估
     */
    public void saveStrength() {
        // The check order sets which message appears first: method, date, address, photos, result.
        String evaluate_style_id = JsonUtils.getMapStr(selectMap, "list5");
        // The date is read back from the text view, so in edit mode the stored evaluate_date is
        // sent unchanged unless a new date is picked.
        String evaluate_date = (mTv_crm_evaluation_time.getText() + "").trim();
        String result_style_id = JsonUtils.getMapStr(selectMap, "list6");
        String list4 = JsonUtils.getMapStr(selectMap, "list4");
        if (StringUtil.isEmpty(evaluate_style_id)) {
            ToastUtils.normal("评估方式为必填");
            return;
        }
        if (StringUtil.isEmpty(evaluate_date)) {
            ToastUtils.normal("评估时间为必填");
            return;
        }
        // Passes for any non-empty map; after an address event without a Bundle, the map was
        // cleared and this blocks saving.
        if (select_address.isEmpty()) {
            ToastUtils.normal("评估地点为必填");
            return;
        }
        // Saving is blocked if either the JSON string or the list is empty.
        if (StringUtil.isEmpty(photo_json) || all_photo.isEmpty()) {
            ToastUtils.normal("照片为必填");
            return;
        }
        if (StringUtil.isEmpty(result_style_id)) {
            ToastUtils.normal("评估结果为必填");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("business_entry_id", business_entry_id);
        map.put("evaluate_style", evaluate_style_id);
        map.put("evaluate_date", evaluate_date);
        map.put("evaluate_result", result_style_id);
        // The address keys sit at the top level of the body beside the other fields.
        map.putAll(select_address);
        map.put("json", photo_json);
        baseAPiFactory(createObservable(CrmRetrofitService.class).saveStrength(BodyUtils.formAesBody(map)), null, false, new IHttpCallback2() {
            @Override
            public void onNext(int status, String msg, String data_str) {
                if (status == 0) {
                    // On success, edit mode posts the detail refresh event and a new entry posts
                    // the fill refresh event, then the screen closes; a non-zero status keeps it
                    // open and shows the server message.
                    if (("2").equals(from)) {
                        EventBusUtil.sendEvent(new Event<>(EC.CRM.SERVICE_ALLOW_DETAIL_REFRESH));
                    } else {
                        EventBusUtil.sendEvent(new Event<>(EC.CRM.SERVICE_ALLOW_FILL_REFRESH));
                    }
                    finish();
                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onTimeOut(Throwable e) {
                // Only timeouts are reported; other errors pass silently.
                ToastUtils.info(R.string.connection_time_out);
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
     * Sends a single file as the multipart part "file", with params from getAesMapParams(null).
     */
    private void uploadPic(String path) {
        List<File> filess = new ArrayList<>();
        filess.add(new File(path));
        List<MultipartBody.Part> files = BodyUtils.filesToMultipartBodyParts(filess, "file");
        Map<String, RequestBody> params = BodyUtils.getAesMapParams(null);
        baseAPiFactory(createObservable(BaseRetrofitService.class).uploadFile(params, files), true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String data) {
                if (status == 0) {
                    // Copies the three fields from the reply into a new map and appends it, so the
                    // list grows by one per successful upload; a non-zero status leaves it
                    // unchanged with no message.
                    Map<String, Object> m = JsonUtils.jsonToMap(data);
                    Map map = new LinkedTreeMap<>();
                    //缩略图
                    map.put("thumbnail_url", JsonUtils.getMapStr(m, "thumbnail_url"));
                    map.put("description", JsonUtils.getMapStr(m, "description"));
                    //原图
                    map.put("file_url", JsonUtils.getMapStr(m, "file_url"));
                    all_photo.add(map);
                    // Same 2-or-1 rule as removal: the fifth successful upload switches the rebind
                    // to 2.
                    mListPhotoAdapter.bindData(all_photo, all_photo.size() >= 5 ? 2 : 1);
                    photo_json = JsonUtils.gsonString(all_photo);
                    com.sellevik.p2pswidget.utils.LogUtils.normal(photo_json);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 188:
                // Created before compression so the callback can fill and send it with what 188
                // and the compressed path as a String.
                Message pickMessage = new Message();
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                // Only the first selected item is used; a null or empty result posts nothing.
                if (result != null && result.size() > 0) {
                    // Starts from the selector's compressed path and compresses it again into the
                    // photo directory.
                    String compressPath = result.get(0).getCompressPath();
                    File file = new File(compressPath);
                    try {
                        FileUtil.compressFile(file, PathUtils.getPhotoPath(), 1024d, 5, new OnItemClickListener2() {
                            @Override
                            public void onItemClick(View view, int position, Object bean) {
                                File compressedFile = (File) bean;
                                pickMessage.what = 188;
                                pickMessage.obj = compressedFile.getAbsolutePath();
                                mHandler.sendMessage(pickMessage);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 909:
                // A camera result that is not RESULT_OK posts nothing.
                if (resultCode != RESULT_OK) {
                    break;
                }
                PhotoUtils.isAndroidQFile(mContext);
                // Compresses the camera output held in the static PhotoUtils.mOutFile and posts
                // the File itself, which the handler turns into a path.
                FileUtil.compressFile(PhotoUtils.mOutFile, PathUtils.getPhotoPath(), 1024d, 5, new OnItemClickListener2() {
                    @Override
                    public void onItemClick(View view, int position, Object bean) {
                        File mCurrentPhotoFile = (File) bean;
                        Message message = new Message();
                        message.what = 909;
                        message.obj = mCurrentPhotoFile.getAbsoluteFile();
                        mHandler.sendMessage(message);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Opts the screen in to event-bus delivery; assistant photos and the picked address reach
        // this screen only as events.
        return true;
    }

    /**
     * 接收事件返回
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // 收到语音助手信息
        if (event.getCode() == FilterContants.ASSISTANT) {
            // The assistant entity goes to the handler as what 120, where it is rotated,
            // compressed and uploaded.
            ChatMsgEntity msgEntity = (ChatMsgEntity) event.getData();
            Message message = new Message();
            message.what = 120;
            message.obj = msgEntity;
            mHandler.sendMessage(message);
        }
        // 选择地址返回
        if (event.getCode() == EC.CRM.FILE_CLIENT_ADDRESS) {
            // Cleared before the payload is checked, so a missing or wrong-typed payload leaves no
            // address and saving is refused until one is picked again.
            select_address.clear();
            Object objAddress = DataHolder.getInstance().getData("EC.CRM.FILE_CLIENT_ADDRESS");
            if (!(objAddress instanceof Bundle)) {
                return;
            }
            Bundle bundle = (Bundle) objAddress;
            // Overwrites the holder with an empty Bundle so a later event cannot reread this
            // address.
            DataHolder.getInstance().setData("EC.CRM.FILE_CLIENT_ADDRESS", new Bundle());
            String pid = bundle.getString("pid");
            String cid = bundle.getString("cid");
            String aid = bundle.getString("aid");
            String lat = bundle.getString("lat");
            String lng = bundle.getString("lng");
            String name = bundle.getString("name");
            String region = bundle.getString("region");
            String address = bundle.getString("address");
            // Key mapping: region becomes location, pid province_id, cid city_id and aid area_id,
            // the same keys setEditContent fills, so both paths feed saveStrength alike.
            select_address.put("location", region);
            select_address.put("address", address);
            select_address.put("lng", lng);
            select_address.put("lat", lat);
            select_address.put("province_id", pid);
            select_address.put("city_id", cid);
            select_address.put("area_id", aid);

            mTv_crm_evaluation_location.setText(region + address);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The generic cast is erased at run time, so the original Throwable is thrown as is and
        // callers need no checked throws clause.
        throw (T) thrown;
    }

    private void super$onClick(View view) {
        // Lets the static click body call the inherited onClick, which a static method cannot
        // reach through super.
        super.onClick(view);
    }
}
