package com.sellevik.p2psbase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.assistantdb.db.ChatMsgEntity;
import com.sellevik.p2psbase.assistantdb.db.DBHelper;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SystemUtils;
import com.sellevik.p2pswidget.utils.UriTopath;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;

/**
 * 相机、相册公用工具：拍照（结果码 909）、相册选图（结果码 188）、上传照片，
 * 以及把任务照片记入助手聊天记录。
 */
public class PhotoUtils {

    /**
     * 相机拍照的请求码，onActivityResult 按它识别拍照结果
     */
    public static final int REQUEST_CAMERA = 909;

    /**
     * 最近一次拍照的输出文件；Android 10 上由 {@link #isAndroidQFile(Context)} 换成真实路径
     */
    public static File mOutFile;

    /**
     * 最近一次拍照交给相机的输出 Uri
     */
    private static Uri imageUri;

    /**
     * 打开系统相机拍照，照片写入 {@link #mOutFile}
     */
    public void jumpCamera(Activity activity) {
        jumpCamera(activity, "");
    }

    /**
     * @param source 拍照来源标记，写在文件名里（例如 "1" 为助手里拍的照片）
     */
    public void jumpCamera(Activity activity, String source) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = activity.getPackageManager();
        // The stock camera is pinned only when it is installed.
        if (packageManager.getLaunchIntentForPackage("com.android.camera") != null) {
            intent.setPackage("com.android.camera");
        }
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ToastUtils.normal(activity.getString(R.string.base_ui_no_sd_card));
            return;
        }
        BaseApplication.getInstance().isPhoto = true;
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        String prefix = TextUtils.isEmpty(source) ? "p2ps_" : "p2ps_" + source + "_";
        mOutFile = new File(PathUtils.getPhotoPath(), prefix + time + ".png");
        if (SystemUtils.isAndroidQ) {
            imageUri = SystemUtils.createImageUri(activity);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", mOutFile);
        } else {
            imageUri = Uri.fromFile(mOutFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 从相册选一张图片，结果以 PictureConfig.CHOOSE_REQUEST 返回
     */
    public void jumpAlbum(Activity activity) {
        BaseApplication.getInstance().isPhoto = true;
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofAll())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(false)
                .enableCrop(false)
                .compress(true)
                .compressSavePath(PathUtils.getPhotoPath())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 拍照返回后调用。Android 10 上照片在 MediaStore 的 Uri 后面，这里解析出真实路径并更新
     * {@link #mOutFile}。返回 true 表示拍照文件可用。
     */
    public static boolean isAndroidQFile(Context context) {
        if (SystemUtils.isAndroidQ && imageUri != null) {
            String path = UriTopath.getFileFromUri(context, imageUri);
            if (TextUtils.isEmpty(path)) {
                path = FileUtil.getFileAbsolutePath(context, imageUri);
            }
            if (TextUtils.isEmpty(path)) {
                ToastUtils.normal("获取照片失败");
                return false;
            }
            mOutFile = new File(path);
        }
        return mOutFile != null && mOutFile.exists();
    }

    /**
     * 上传一张照片；回调得到解密后的返回内容（data 里有 file_url）
     */
    public void updatePhoto(Activity activity, String path, final IHttpCallback callback) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            ToastUtils.normal("获取照片失败");
            return;
        }
        List<File> files = new ArrayList<>();
        files.add(new File(path));
        HashMap<String, Object> params = new HashMap<>();
        params.put("is_image", "1");
        List<MultipartBody.Part> parts = BodyUtils.filesToMultipartBodyParts(files, "file");
        Map<String, RequestBody> body = BodyUtils.getAesMapParams(params);
        Observable<String> observable = ApiFactory.getInstance()
                .createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).uploadFile(body, parts);
        ApiFactory.getInstance().setObservable(activity, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String result) {
                String data = JsonUtils.getDecodeString(result);
                callback.onNext(JsonUtils.getJsonStatus(data), JsonUtils.getJsonMsg(data), data);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }

            @Override
            public void onCompleted() {
                callback.onCompleted();
            }
        });
    }

    /**
     * 把一张任务照片记入助手聊天记录（消息类型 msgType，如 12 任务图片）。
     * json 里的 message_text、visit_id 存在 base64 字段，latLng 存在 text 字段。
     */
    public void insertHelpEntity(String photoPath, int msgType, Map<String, Object> json, String latLng, String address) {
        ChatMsgEntity entity = new ChatMsgEntity();
        entity.setMsgType(msgType);
        entity.setPhotoUrl(photoPath);
        entity.setBase64(JsonUtils.gsonString(json));
        entity.setText(latLng);
        entity.setAddress(address);
        entity.setSendSuccess("success");
        entity.setGuid(UUID.randomUUID().toString());
        entity.setLoginuserid(AppConfig.getAccountId() + "");
        entity.setUserhead(AppConfig.getUserHeadPic());
        entity.setDateTime(PictureUtils.formatDate1(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        new DBHelper(BaseApplication.getGlobalContext()).insertChat(entity);
    }

    /**
     * 删除助手里属于 visitId、照片为 photoPath 的任务图片记录
     */
    public void delHelpEntity(String visitId, String photoPath) {
        DBHelper helper = new DBHelper(BaseApplication.getGlobalContext());
        List<ChatMsgEntity> list = helper.queryChatMsgPostion("12", AppConfig.getAccountId() + "");
        for (ChatMsgEntity entity : list) {
            String entityVisitId = JsonUtils.getMapStr(JsonUtils.jsonToMap(entity.getBase64()), "visit_id");
            if (String.valueOf(photoPath).equals(entity.getPhotoUrl()) && String.valueOf(visitId).equals(entityVisitId)) {
                helper.DeleteMsg(entity.getGuid(), entity.getType());
            }
        }
    }
}
