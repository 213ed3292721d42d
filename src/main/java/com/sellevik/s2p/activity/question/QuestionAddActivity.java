/*
 * Screen for composing a question: the user picks a category from a list fetched at startup, types
 * a description, attaches photos and submits. Photos come from the camera, the gallery or an
 * ASSISTANT event. Each photo is compressed with Luban and uploaded alone, and each successful
 * upload response is appended to photoList, whose index 0 is the add-button placeholder. Camera
 * and assistant photos are rotated first when a non-zero degree is reported. Clicks pass through
 * RepeatClickAspect.throttleClick before onClick_aroundBody0 routes them, and submit validates
 * category and description before saveQuestion posts the form with photos serialized as JSON.
 * mOutFile and imageUri carry the camera target from jumpCamera to onActivityResult.
 */
package com.sellevik.s2p.activity.question;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.assistantdb.db.ChatMsgEntity;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.FileUtil;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.PathUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.dialog.SingleDialog;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.utils.DialogUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.SystemUtils;
import com.sellevik.p2pswidget.utils.UriTopath;
import com.sellevik.s2p.R;
import com.sellevik.s2p.adapter.QuestionPhotoAdapter;
import com.sellevik.s2p.net.AppRetrofitService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Name:  新建提问
 */
@Route(path = "/p2psapp/activity/question/QuestionAdd")
public class QuestionAddActivity extends BaseActivity {

    /**
     * Static descriptor of the onClick method-execution join point, built once in ajc$preClinit
     * and passed to Factory.makeJP on every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private TextView tvCategory;
    private TextView tvCount;
    private TextView tvSubmit;
    private EditText edHint;
    private P2PSRecyclerView recycleAdd;
    private QuestionPhotoAdapter adapter;
    private LinearLayout mLlBaseTopBg;

    /**
     * Category options from the server; each map's "str" is the label shown in the dialog and its
     * "val" becomes category.
     */
    private ArrayList<Map<String, Object>> categoryList = new ArrayList<>();
    /**
     * Grid data: index 0 is an empty map used as the add button, and later entries are uploaded
     * photos carrying thumbnail_url, file_url and description.
     */
    private ArrayList<Map<String, Object>> photoList = new ArrayList<>();
    /**
     * Index into categoryList of the last confirmed choice, -1 until one is made; singleDialog
     * uses it to pre-check that row.
     */
    private int singleSelectPosition = -1;

    /**
     * Server value of the chosen category; null until the dialog is confirmed, and submit stops
     * with a toast while it is empty.
     */
    private String category;

    static {
        // Runs at class load, so ajc$tjp_0 exists before any onClick can build a join point from
        // it.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("QuestionAddActivity.java", QuestionAddActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.activity.question.QuestionAddActivity",
                        "android.view.View", "view", "", "void"), 453);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_question_add;
    }

    @Override
    public void prepareActivity() {
        initView();
        getCategory();
    }

    /**
     * Posts an empty form to categoryList and, on status 0, appends the response's categoryList
     * array. Errors and non-zero status are ignored, which leaves the dialog with no options.
     */
    private void getCategory() {
        HashMap<String, Object> map = new HashMap<>();
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).categoryList(body);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                int status = JsonUtils.getJsonStatus(s);
                JsonUtils.getJsonMsg(s);
                if (status == 0) {
                    Map<String, Object> response = JsonUtils.jsonToMap(s);
                    ArrayList<Map<String, Object>> categoryListData = (ArrayList<Map<String, Object>>) response.get("categoryList");
                    categoryList.addAll(categoryListData);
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

    private void initView() {

        mLlBaseTopBg = findViewById(R.id.ll_base_top_bg);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "提出问题", "客服电话", "", mLlBaseTopBg);
        setImmersiveStatusBar(this, true);
        tvCategory = findViewById(R.id.tv_category);
        tvCount = findViewById(R.id.tv_count);
        tvSubmit = findViewById(R.id.tv_submit);
        edHint = findViewById(R.id.ed_hint);
        edHint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the typed length against 500, e.g. 12 characters gives "12/500"; this
                // watcher only updates the label.
                tvCount.setText(s.toString().length() + "/500");
            }
        });
        recycleAdd = findViewById(R.id.recycle_add);
        // Both views use this activity as listener, so their clicks go through onClick and the
        // throttle aspect.
        tvCategory.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        // The empty map becomes the add-photo cell; lacking thumbnail_url is how the item click
        // tells it apart from a photo.
        Map<String, Object> map = new HashMap<>();
        photoList.add(map);

        recycleAdd.setLayoutManager(new GridLayoutManager(mContext, 5));
        adapter = new QuestionPhotoAdapter(mContext, photoList);
        adapter.setItemClick(new MyBaseAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> map) {

                // A photo tap previews every photo except the placeholder. The map's position
                // value minus 1 indexes thirdImgList, so a position of 2 opens the second photo.
                if (map.containsKey("thumbnail_url")) {
                    //预览
                    ArrayList<Map<String, Object>> thirdImgList = new ArrayList<>();
                    for (int i = 0; i < photoList.size(); i++) {
                        if (i != 0) {
                            thirdImgList.add(photoList.get(i));
                        }
                    }
                    PictureUtils.previewBigImg(mContext, StringUtil.parseInt("" + map.get("position")) - 1, thirdImgList);

                } else {
                    // The placeholder opens the photo-source dialog only when checkPermissions
                    // returns true for camera and storage.
                    if (PermissionUtil.checkPermissions(mContext, 0, R.drawable.del_dialog, getString(R.string.permission_camera_storage), new PermissionUtil.PermissionDeniedMsg() {
                        @Override
                        public String setDenieDialog() {
                            return "拒绝这个权限后你将不能使用完整功能的软件";
                        }
                    }, PermissionUtil.CAMERA_STORAGE)) {
                        imageAndTextDialog();
                    }

                }

            }
        });
        recycleAdd.setAdapter(adapter);

        // A "url" extra is uploaded at once, so the screen can open with one photo already
        // attached.
        Bundle bundle = getIntentData();
        if (bundle != null) {
            String photoUrl = bundle.getString("url");
            if (StringUtil.isNotEmpty(photoUrl)) {
                updatePhoto(photoUrl);
            }

        }

    }

    /**
     * Option 0 launches the camera (result code 909), option 1 the gallery (result code 1202), and
     * option 2 navigates to the assistant route. A photo later delivered as an ASSISTANT event is
     * handled in receiveEvent.
     */
    private void imageAndTextDialog() {

        DialogUtils dialogUtils = new DialogUtils();
        dialogUtils.isShowAssistant = true;
        dialogUtils.showPhotoDiaLog(this).setOnClickLister(new DialogUtils.OnClickLister() {
            @Override
            public void onClick(int position) {
                if (position == 0) {
                    /** 启动系统相机 */
                    jumpCamera();
                } else if (position == 1) {
                    //从相册选择
                    Intent intent = null;
                    // 选择照片的时候也一样，我们也要判断API等级
                    if (Build.VERSION.SDK_INT < 19) {
                        intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                    } else {
                        intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    }
                    BaseApplication.getInstance().isPhoto = true;
                    startActivityForResult(intent, 1202);

                }else if(position == 2){
                    navigateTo("/p2psapp/activity/assistant/assistant");
                }
            }
        });

    }

    private void jumpCamera() {
        PackageManager packageManager = getPackageManager();
        // The capture intent is pinned to com.android.camera only when that package has a launch
        // intent; otherwise the system chooses the capture app.
        Intent cameraLaunchIntent = packageManager.getLaunchIntentForPackage("com.android.camera");

        // 调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraLaunchIntent != null) {
            // 设置相机应用包名
            intent.setPackage("com.android.camera");
        }

        // The file name uses the time to the second, so two captures within the same second share
        // a name.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String timeStamp = simpleDateFormat.format(date);

        // 需要判断存储卡是否可用，存储照片文件
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            BaseApplication.getInstance().isPhoto = true;
            mOutFile = new File(PathUtils.getPhotoPath(), "p2ps_" + timeStamp + ".png");

            /** Android 10 */
            if (SystemUtils.isAndroidQ) {
                imageUri = SystemUtils.createImageUri(mContext);
            } else {
                imageUri = Uri.fromFile(mOutFile);
                /** Android 7.0 - Android 10 */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(mContext, getPackageName() + ".fileprovider", mOutFile);
                }
            }

            // The camera writes to imageUri, and case 909 reads it back through mOutFile, or
            // through imageUri on Android Q.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, 909);
        } else {
            ToastUtils.normal(getString(R.string.device_no_sd_card));
        }
    }

    /**
     * Camera target file set in jumpCamera and read in onActivityResult; receiveEvent overwrites
     * it with the assistant photo.
     */
    File mOutFile;
    /**
     * URI handed to the camera; it is read back only on Android Q, to resolve the saved file's
     * path.
     */
    Uri imageUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果码不是 RESULT_OK 时直接返回
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 909:
                try {

                    /** Android 10 */
                    if (SystemUtils.isAndroidQ) {
                        String filePath = UriTopath.getFileFromUri(this, imageUri);
                        LogUtils.error("filePath" + filePath);
                        if (TextUtils.isEmpty(filePath)) {
                            filePath = FileUtil.getFileAbsolutePath(this, imageUri);
                            if (TextUtils.isEmpty(filePath)) {
                                ToastUtils.normal("获取照片失败");
                                return;
                            }

                        }
                        mOutFile = new File(filePath);
                    }

                    // When PictureUtils reports a non-zero degree, the file is overwritten with
                    // the rotated bitmap before compression; a null bitmap skips the rotation.
                    int paintDegree = PictureUtils.getPictureDegree(mOutFile.getAbsolutePath());
                    if (paintDegree != 0) {
                        Bitmap bitmap = PictureUtils.fileToBitmap(mContext, mOutFile);
                        if (bitmap != null)
                            PictureUtils.saveBitmap(PictureUtils.rotaingBitmap(paintDegree, bitmap), mOutFile.getAbsolutePath());
                    }
                    // Luban writes to the photo directory and leaves files under 80 KB as they
                    // are; onSuccess uploads the result, and compression errors are silently
                    // dropped.
                    Luban.with(mContext).load(mOutFile).ignoreBy(80).setTargetDir(PathUtils.getPhotoPath()).setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {

                            updatePhoto(file.getAbsolutePath());
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    }).launch();

                } catch (Exception e) {
                    // Any failure is only printed, so no photo is added.
                    e.printStackTrace();
                }

                break;
            case 1202:
                // The gallery result is resolved through the DATA column of the content resolver;
                // without a cursor, the URI's own path is used.
                Uri uri = data.getData();
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                Cursor c = this.getContentResolver().query(uri, filePathColumns, null, null, null);
                String imagePath = null;
                if (c != null) {
                    // Reads the first row for the DATA column; the path stays null when there is
                    // no row or no such column, and the cursor is not closed.
                    boolean hasRow = c.moveToFirst();
                    int columnIndex;

                    columnIndex = c.getColumnIndex(filePathColumns[0]);
                    if (hasRow && columnIndex >= 0) {
                        imagePath = c.getString(columnIndex);
                    }
                } else {

                    imagePath = uri.getPath();
                }
                // An empty path falls back to FileUtil; if that is still empty, a toast is shown
                // and break skips the upload.
                if (TextUtils.isEmpty(imagePath)) {
                    imagePath = FileUtil.getFileAbsolutePath(this, uri);
                    if (TextUtils.isEmpty(imagePath)) {
                        ToastUtils.normal("获取照片失败");
                        break;
                    }
                }

                File file = new File(imagePath);
                try {

                    // Unlike the camera path, gallery images are compressed without any rotation
                    // step.
                    Luban.with(mContext).load(file).ignoreBy(80).setTargetDir(PathUtils.getPhotoPath()).setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {

                            updatePhoto(file.getAbsolutePath());
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    }).launch();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);

        // An ASSISTANT event's ChatMsgEntity photo URL is treated as a local file path and gets
        // the same rotate, compress and upload steps as a camera capture.
        if (event.getCode() == FilterContants.ASSISTANT) {
            String photoUrl = ((ChatMsgEntity) (event.getData())).getPhotoUrl();
            mOutFile = new File(photoUrl);
            int paintDegree = PictureUtils.getPictureDegree(mOutFile.getAbsolutePath());
            if (paintDegree != 0) {
                Bitmap bitmap = PictureUtils.fileToBitmap(mContext, mOutFile);
                if (bitmap != null)
                    PictureUtils.saveBitmap(PictureUtils.rotaingBitmap(paintDegree, bitmap), mOutFile.getAbsolutePath());
            }
            try {
                Luban.with(mContext).load(mOutFile).ignoreBy(80).setTargetDir(PathUtils.getPhotoPath()).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        updatePhoto(file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * desc：上传图片
     */
    private void updatePhoto(String path) {

        // Uploads one file as multipart part "file" with params from getAesMapParams(null). On
        // status 0 it appends thumbnail_url, file_url and description to photoList and refreshes
        // the grid; otherwise it toasts the server message. Each value is concatenated with "", so
        // a missing key is stored as the string "null".
        List<File> files = new ArrayList<>();
        files.add(new File(path));
        List<MultipartBody.Part> parts = BodyUtils.filesToMultipartBodyParts(files, "file");
        Map<String, RequestBody> params = BodyUtils.getAesMapParams(null);
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).questionUploadFile(params, parts);
        ApiFactory.getInstance().setObservable(this, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                int status = JsonUtils.getJsonStatus(s);
                String message = JsonUtils.getJsonMsg(s);
                if (status == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(s);
                    Map<String, Object> photo = new HashMap<>();
                    photo.put("thumbnail_url", map.get("thumbnail_url") + "");
                    photo.put("file_url", map.get("file_url") + "");
                    photo.put("description", map.get("description") + "");
                    // With several uploads in flight, photos are appended in response order, not
                    // in selection order.
                    photoList.add(photo);
                    adapter.notifyDataChanged();
                } else {
                    ToastUtils.normal(message);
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
     * Click body reached only through the closure's run: base onClick first, then routing by view
     * id.
     */
    static final void onClick_aroundBody0(QuestionAddActivity activity, View v, JoinPoint point) {
        activity.super$onClick(v);
        switch (v.getId()) {
            case R.id.tv_category:
                activity.singleDialog();
                break;
            case R.id.tv_submit:
                // Submit checks run in order: category, then a non-empty description, then at
                // least 10 characters; a 9-character description stops at the third check.
                if (StringUtil.isEmpty(activity.category)) {
                    ToastUtils.normal("请选择问题分类");
                    return;
                } else if (StringUtil.isEmpty(activity.edHint.getText() + "")) {
                    ToastUtils.normal("请输入问题描述");
                    return;
                } else if ((activity.edHint.getText() + "").length() < 10) {
                    ToastUtils.normal("问题描述至少输入10个字");
                    return;
                }

                activity.saveQuestion();
                break;
        }
    }

    /**
     * 点击经 RepeatClickAspect 防重复点击处理后再执行
     */
    @Override
    public void onClick(View v) {
        try {
            // State is packed as activity, view, join point, the order the closure's run unpacks
            // it. The body runs only if RepeatClickAspect.throttleClick invokes the closure.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, v, point};
            aspect.throttleClick(new QuestionAddActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow$ lets a checked Throwable escape unchanged from a method that declares none.
            throw rethrow$(throwable);
        }
    }

    /**
     * Posts user fields from AppConfig, the description and category, with photo_json built from
     * photoList.
     */
    private void saveQuestion() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("realname", AppConfig.getRealname());
        map.put("mobile", AppConfig.getUserName());
        map.put("quarter_name", AppConfig.getQuarterName());
        map.put("description", edHint.getText() + "");
        map.put("category", category);

        JSONArray jsonArray = new JSONArray();

        // 第 0 项是添加按钮占位，跳过
        for (int i = 1; i < photoList.size(); i++) {
            Map<String, Object> photo = photoList.get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("thumbnail_url", photo.get("thumbnail_url") + "");
                jsonObject.put("file_url", photo.get("file_url") + "");
                jsonObject.put("description", photo.get("description") + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        map.put("photo_json", jsonArray.toString());

        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).questionFeedback(body);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                int status = JsonUtils.getJsonStatus(s);
                String message = JsonUtils.getJsonMsg(s);
                // On status 0 a QUESTION event is posted and the screen finishes; other statuses
                // only show the server message, and onError is empty.
                if (status == 0) {
                    ToastUtils.normal(message);
                    EventBusUtil.sendEvent(new Event<String>(FilterContants.QUESTION));
                    finish();
                }
                ToastUtils.normal(message);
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
     * desc：单选弹框
     */
    private void singleDialog() {

        // Builds one SelectorModel per category, checked where the index equals
        // singleSelectPosition; with an empty categoryList the dialog has no rows.
        ArrayList<SelectorModel> sourceSelectorList = new ArrayList<>();

        for (int i = 0; i < categoryList.size(); i++) {
            sourceSelectorList.add(new SelectorModel("" + categoryList.get(i).get("str"), (singleSelectPosition == i)
                    , "" + categoryList.get(i).get("val")));
        }

        SingleDialog bottomSheetDialog = new SingleDialog(
                mContext, R.style.dialog, sourceSelectorList, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isOk, Bundle bundle) {
                // The dialog returns title, id and index_list in the bundle; cancelling keeps the
                // previous choice, and the dialog is dismissed either way.
                if (isOk) {
                    String key = bundle.getString("title");
                    String code = bundle.getString("id");
                    int index = bundle.getInt("index_list");
                    singleSelectPosition = index;
                    category = code;
                    tvCategory.setText(key);
                }
                dialog.dismiss();

            }
        });
        bottomSheetDialog.setTitle(ResUtils.getString(R.string.please_choose))
                .setDialogCancelable(true).show();

    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);

        // The toolbar's right action asks for confirmation, and on OK ACTION_DIAL opens the dialer
        // with the number filled in rather than placing the call.
        ImgTxtDialog dialog = new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(final AppCompatDialog cdlg, boolean isOk) {
                if (isOk) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + "4001234567"));
                    startActivity(intent);
                    BaseApplication.getInstance().isPhoto = true;
                }
                cdlg.dismiss();
            }
        });
        dialog.setDialogContent("是否拨打客服电话 4001234567")
                .setCancelText(getString(R.string.cancel)).setOkText("拨打")
                .setDialogImg(R.drawable.img_customer_service)
                .show();

    }

    /**
     * The unchecked cast to T is erased, so the Throwable is thrown as it is without being
     * wrapped. The RuntimeException return type lets callers write throw rethrow$(t), although it
     * never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static around-body a way to call BaseActivity.onClick, which a static method
     * cannot reach with super.
     */
    private void super$onClick(View v) {
        super.onClick(v);
    }
}
