/*
 * Shows a profile record fetched from the server and lets the user change the avatar or add a
 * phone binding. prepareActivity reads the intent extras in findView, then getUserInfo loads a
 * QuarterRowBean into the shared bean field, and configList builds the account, quarter and
 * device-binding sections from it. Row clicks call the photo dialog, open the binding page or call
 * addBindNum, and each of these reads bean. An avatar comes from the camera, the gallery or an
 * ASSISTANT event; onActivityResult turns it into a file, compresses it with Luban and passes it
 * to modityUserHeadImg, which uploads it and then calls getUserInfo again. jumpCamera stores
 * mOutFile and imageUri so that onActivityResult can read them when the camera returns.
 */
package com.sellevik.p2psmine.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.assistantdb.db.ChatMsgEntity;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.FileUtil;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.PathUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psmine.R;
import com.sellevik.p2psmine.adapter.UserInfoAdapter;
import com.sellevik.p2psmine.model.UserInfoListModel;
import com.sellevik.p2psmine.model.UserInfoModel;
import com.sellevik.p2psmine.net.MineRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.model.User;
import com.sellevik.p2pswidget.utils.DialogUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.SystemUtils;
import com.sellevik.p2pswidget.utils.UriTopath;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 个人中心 -- 个人信息
 */
@Route(path = "/p2psmine/activity/userinfo")
public final class UserInfoActivity extends BaseActivity {

    /**
     * 账号信息
     */
    private RecyclerView mRclAccountInfo;
    /**
     * Holds the single device-binding-times row that configList builds; that row is the only one
     * here that can be turned non-clickable.
     */
    private RecyclerView mRclOtherInfo;
    /**账户下所有信息*/
    private UserInfoModel.DataBean.QuarterRowBean bean;

    /**
     * Filled with hand-inflated rows rather than through an adapter, and emptied before each fill
     * so that a refresh does not add the same quarter rows twice.
     */
    private LinearLayout mLl_mine_quarter_info;

    /**呼吸图标*/
    private ImageView mIv_record ;

    /**
     * findView must run before getUserInfo, because it reads quarterId from the intent and
     * getUserInfo uses quarterId to build its request; configList also needs the views that
     * findView binds.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
       getUserInfo();
    }

    /**
     * Left empty unless the intent supplies quarter_id; getUserInfo adds target_quarter_id to the
     * request only when this is non-empty.
     */
    private String quarterId="";
    /**
     * When true, configList skips the quarter rows, hides tv_gw and attaches no click listener to
     * the device-binding row.
     */
    private boolean isDismiss;
    //是否可以追加绑定
    private String is_can_add_bind="";
    private String bindNum="";
    /**
     * When the bundle lacks a key, quarterId stays "", isDismiss is false and is_can_add_bind is
     * "0"; configList adds the phone-binding row only for the exact value "1".
     */
    private void findView() {
        LinearLayout llTopBg = f(R.id.ll_base_top_bg);
        mRclAccountInfo = f(R.id.rcl_mine_account_info);
        mLl_mine_quarter_info = f(R.id.ll_mine_quarter_info);
        mRclOtherInfo = f(R.id.rcl_mine_other_info);
        mIv_record = f(R.id.iv_record);
        Bundle bundle = getIntentData();
        if(bundle!=null){
            quarterId=bundle.getString("quarter_id","");
            isDismiss=bundle.getBoolean("is_dismiss",false);
            is_can_add_bind=bundle.getString("is_can_add_bind","0");
        }
        initGeneralToolbar(IconUtils.getTopBgForCls(0
                , 2), getString(R.string.user_info), "", "",llTopBg);

    }


    /**
     * 点击事件函数
     */
    OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, Bundle bundle) {
            // Rows are told apart by the string resource id stored under "title", so each check
            // compares it with an R.string constant; the titles differ, so at most one branch runs
            // per click.
            int title = bundle.getInt("title");
            if (title == R.string.headerimg) {//头像
                // The photo dialog opens only when checkPermissions returns true for the camera
                // and storage group; the anonymous PermissionDeniedMsg supplies the text to show
                // if the user refuses.
                if (PermissionUtil.checkPermissions(UserInfoActivity.this, 0, R.drawable.del_dialog, getString(R.string.permission_camera_storage), new PermissionUtil.PermissionDeniedMsg() {
                    @Override
                    public String setDenieDialog() {
                        return "拒绝这个权限后你将不能使用完整功能的软件";
                    }
                }, PermissionUtil.CAMERA_STORAGE)) {
                    imageAndTextDialog();
                }
            }
            if (title == R.string.device_binding_times){
                //设备绑定次数

                bundle.putInt("index", MineChildPageContainerActivity.BIND_DEV);

                // Remaining binds are add + bind − used; for example add 2, bind 3, used 4 gives
                // 1, sent as "data". The clicked row's bundle is reused, so its "title" entry goes
                // along with index and data.
                int num=bean.getAdd_bind_num()+bean.getBind_num()-bean.getUsed_bind_num();
                bundle.putInt("data", num);
                navigateTo("/p2psmine/activity/minechildpagecontainer", bundle);
            }
            // This row exists only when is_can_add_bind is "1" and the username is non-empty, so
            // bean is already loaded when this click happens.
            if (title == R.string.phone_bind_num){
                //手机账号追加绑定
                addBindNum();
            }

        }
    };

    /**
     * Sends bean's account id as an AES form body. On status 0 it reads add_bind_num from the
     * decoded response, stores it in bean and calls configList, so the used/total row and the
     * device-binding text both show the new count. Any other status shows the server message.
     * onCompleted and onError are empty.
     */
    private void addBindNum() {
        Map<String, Object> paramsmap = new HashMap();
        paramsmap.put("target_account_id", bean.getAccount_id());
        Observable<String> submitObt = createObservable(MineRetrofitService.class).addBindNum(BodyUtils.formAesBody(paramsmap));
        baseAPiFactory(submitObt, true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String decodeString) {
                if(status==0){
                    ToastUtils.normal("追加成功");
                    Map<String,Object>map=JsonUtils.jsonToMap(decodeString);
                    int num=JsonUtils.getMapInt(map,"add_bind_num");
                    bean.setAdd_bind_num(num);
                    configList();
                }else {
                    ToastUtils.normal(msg);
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
     * Written by jumpCamera just before the camera starts and read back in onActivityResult for
     * request 909. On Android Q, imageUri is the source, and mOutFile is replaced by the path
     * resolved from it.
     */
    File mOutFile;
    Uri imageUri;

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // The body is an AES-encoded form with either no fields or only target_quarter_id,
        // depending on quarterId.
        Map<String, Object> paramsmap = new HashMap();
        if(!StringUtil.isEmpty(quarterId)){
            paramsmap.put("target_quarter_id", quarterId);
        }

        RequestBody requestBody = BodyUtils.formAesBody(paramsmap);
        Observable<String> submitObt = ApiFactory.getInstance()
                .createApi(MineRetrofitService.class, BaseConstants.TYPE_STRING).getUserInfo(requestBody);
         // The raw JSON is AES-wrapped: its status and message are read through JsonUtils, and the
         // decoded text is logged. Status 0 loads the model, status 1 shows the message, and any
         // other status does nothing here.
         ApiFactory.getInstance().setObservable(this, submitObt, true, true, new RxCallback<String>() {
            @Override
            public void onNext(String json) {
                int status = JsonUtils.getAesJsonStatus(json);
                String msg = JsonUtils.getAesJsonMsg(json);
                LogUtils.debug(JsonUtils.getDecodeString(json));
                if(status==0){
                     UserInfoModel infoModel= JsonUtils.gsonAesToBean(json,UserInfoModel.class);
                    String id = AppConfig.getQuarterId();
                    // The quarter id is compared as a string. Only when the loaded row is the
                    // logged-in user's own quarter is head_pic copied into the cached User, which
                    // is then saved under the "user" preference and announced with
                    // REFRESH_HEADIMG; viewing another quarter leaves the cache unchanged.
                    if(id.equals(infoModel.getData().getQuarterRow().getQuarter_id()+"")){
                        User user= AppConfig.getUserInfo();
                        if(user!=null){
                            user.getData().getAccountRow().setHead_pic(infoModel.getData().getQuarterRow().getHead_pic());
                            SharePreUtil.putObject("user",UserInfoActivity.this,"user",User.class,user);
                            EventBusUtil.sendEvent(new Event(EC.MINE.REFRESH_HEADIMG));
                        }

                    }
                    // bean is replaced only on success, so a failed refresh leaves the previous
                    // data and lists in place.
                    bean = infoModel.getData().getQuarterRow();
                    configList();
                }
                if (status == 1) {
                    ToastUtils.normal(msg);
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
     * 账户信息
     */
    private void configList() {

        // Rebuilds all three sections from bean on every call and creates new adapters rather than
        // updating the old ones; addBindNum and getUserInfo both depend on this full rebuild.
        int is_record=bean.getIs_record();

        ArrayList<UserInfoListModel> models = new ArrayList<>();
        // The last argument is true only when bean belongs to the logged-in quarter, using the
        // same string comparison as getUserInfo; the device-binding row uses the same test.
        models.add(new UserInfoListModel(R.string.headerimg, bean.getHead_pic(),bean.getGender(), AppConfig.getQuarterId().equals(bean.getQuarter_id()+"")));
        models.add(new UserInfoListModel(R.string.person_code, bean.getAccount_code(), false));
            // The record-code row and the breathing icon appear only when is_record is exactly 1;
            // any other value hides the icon and drops the row.
            if(is_record==1){
                mIv_record.setVisibility(View.VISIBLE);
                models.add(new UserInfoListModel(R.string.record_code, bean.getRecord_code(), false));
            }else {
                mIv_record.setVisibility(View.GONE);
            }

        models.add(new UserInfoListModel(R.string.realname, bean.getRealname(), false));
        // Only a gender of 1 shows 男; 0, 2 or any other number shows 女.
        models.add(new UserInfoListModel(R.string.gender, "1".equals(bean.getGender()+"") ? "男" : "女", false));
        models.add(new UserInfoListModel(R.string.phone_num, bean.getUsername(), false));


        // The text is "used/remaining", where remaining is add + bind − used; with used 4, bind 3
        // and add 2 it reads "4/1".
        if(is_can_add_bind.equals("1")){
            if(StringUtil.isNotEmpty(bean.getUsername())){
                int num = bean.getAdd_bind_num() + bean.getBind_num() - bean.getUsed_bind_num();
                models.add(new UserInfoListModel(R.string.phone_bind_num, bean.getUsed_bind_num()+"/"+num, false));
            }

        }



        models.add(new UserInfoListModel(R.string.birthday, bean.getBirthday(), false));
        models.add(new UserInfoListModel(R.string.email, bean.getEmail(), false));
        UserInfoAdapter adapter = new UserInfoAdapter(this);
        adapter.bindData(models);
        mRclAccountInfo.setLayoutManager(new LinearLayoutManager(this));
        mRclAccountInfo.setAdapter(adapter);

        // These four rows are drawn below into mLl_mine_quarter_info as plain title/description
        // pairs, and only while isDismiss is false.
        ArrayList<UserInfoListModel> quarterModels = new ArrayList<>();
        quarterModels.add(new UserInfoListModel(R.string.quarter_code, bean.getQuarter_code(), false));
        quarterModels.add(new UserInfoListModel(R.string.quarter_name, bean.getQuarter_name(), false));
        quarterModels.add(new UserInfoListModel(R.string.responsible_area, bean.getRegion_name(), false));
        quarterModels.add(new UserInfoListModel(R.string.own_department, bean.getDepartment_name(), false));
        UserInfoAdapter adapter2 = new UserInfoAdapter(this);
        if(!isDismiss){
            // Clearing first matters because configList runs again after every refresh and after
            // addBindNum.
            mLl_mine_quarter_info.removeAllViews();
            for (int i = 0; i < quarterModels.size(); i++) {
                View v = View.inflate(this, R.layout.item_mine_user_info2, null);
                TextView title= v.findViewById(R.id.tv_mine_item_user_info_title);
                TextView titledesc= v.findViewById(R.id.tv_mine_user_info_desc);
                UserInfoListModel model=quarterModels.get(i);
                title.setText(model.getTitle());
                titledesc.setText(model.getTitleDesc());
                mLl_mine_quarter_info.addView(v);
            }
        }


        // Uses the same remaining-binds formula as the click handler; the number is formatted as a
        // string into the device_binding_times_desc resource.
        ArrayList<UserInfoListModel> otherModels = new ArrayList<>();
        int num = bean.getAdd_bind_num() + bean.getBind_num() - bean.getUsed_bind_num();
        String desc = String.format(getString(R.string.device_binding_times_desc), num + "");
        otherModels.add(new UserInfoListModel(R.string.device_binding_times, desc, AppConfig.getQuarterId().equals(bean.getQuarter_id()+"")));
        UserInfoAdapter adapter3 = new UserInfoAdapter(this);
        adapter3.bindData(otherModels);
        mRclOtherInfo.setLayoutManager(new LinearLayoutManager(this));
        mRclOtherInfo.setAdapter(adapter3);

        // tv_gw is hidden only in dismiss mode, while tv_other is hidden every time.
        if(isDismiss){
            findViewById(R.id.tv_gw).setVisibility(View.GONE);
        }
        findViewById(R.id.tv_other).setVisibility(View.GONE);
        // All click routing goes through mOnItemClickListener, which branches on the row title.
        adapter.setOnItemClickListener(mOnItemClickListener);
        adapter2.setOnItemClickListener(mOnItemClickListener);
        // In dismiss mode the device-binding row is drawn but does not respond to clicks.
        if(!isDismiss){
            adapter3.setOnItemClickListener(mOnItemClickListener);
        }


    }

    /**
     * 选择照片的dialog
     */
    private void imageAndTextDialog() {
        DialogUtils mDialogUtils = new DialogUtils();
        mDialogUtils.showPhotoDiaLog(this).setOnClickLister(new DialogUtils.OnClickLister() {
            @Override
            public void onClick(int state) {
                if(state==0){
                    jumpCamera();

                }else if(state==1){
                    Intent intent;
                    if (Build.VERSION.SDK_INT < 19) {
                        intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                    } else {
                        intent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    }
                    // The application-wide isPhoto flag is set before leaving for the gallery, as
                    // jumpCamera does for the camera.
                    BaseApplication.getInstance().isPhoto = true;
                    startActivityForResult(intent, 1202);
                }

            }
        });
    }

    private void jumpAlbum() {

        //头像
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .theme(R.style.picture_default_style) // 主题样式设置  具体参考 values/styles
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(false)
                .imageFormat(".png")
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .setOutputCameraPath(PathUtils.getPhotoPath())// 自定义拍照保存路径,可不填
                .enableCrop(true)// 是否裁剪 true or false
                .compress(false)// 是否压缩 true or false
                .glideOverride(100, 100)// glide 加载宽高
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .compressSavePath(PathUtils.getPhotoPath())
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .cropCompressQuality(90)// 裁剪压缩质量 默认90 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .videoQuality(1)
                .videoMaxSecond(15)// 显示多少秒以内的视频or音频也可适用 int
                .videoMinSecond(10)// 显示多少秒以上的视频or音频也可适用 int
                .recordVideoSecond(60)//视频秒数录制 默认60s int
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 调取系统相机
     */
    private void jumpCamera() {
        // If the package com.android.camera has a launch intent, the capture is pinned to that
        // package; otherwise any app that handles ACTION_IMAGE_CAPTURE can answer.
        PackageManager packageManager = getPackageManager();
        Intent intentm = packageManager.getLaunchIntentForPackage("com.android.camera");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intentm != null) {
            //为拍照设置包名
            intent.setPackage("com.android.camera");
        }

        // A timestamp down to the second gives each capture its own name,
        // p2ps_<yyyyMMddHHmmss>.png, in the photo directory.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        Uri imgUri;
        // The camera starts only when external storage is mounted; otherwise a toast is shown and
        // neither mOutFile nor imageUri changes.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            BaseApplication.getInstance().isPhoto = true;
            mOutFile = new File(PathUtils.getPhotoPath(), "p2ps_" + time + ".png");
            if (SystemUtils.isAndroidQ) {
                imageUri = SystemUtils.createImageUri(this);
            } else {
                imgUri = Uri.fromFile(mOutFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //如果在Android7.0以上,使用FileProvider获取Uri
                    imgUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mOutFile);
                }
                imageUri = imgUri;
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Request 909 sends the result to the camera branch of onActivityResult, which reads
            // mOutFile or imageUri.
            startActivityForResult(intent, 909);
        } else {
            ToastUtils.normal(getString(R.string.device_no_sd_card));
        }
    }


    /**
     * 修改个人头像信息 PIC 接口
     */
    protected void modityUserHeadImg(File... mPictureFiles) {
        // Each varargs file becomes a multipart part under the form name "file", alongside an
        // empty AES-encoded parameter map. On status 0 it calls getUserInfo, so the new head_pic
        // is shown and, for the user's own quarter, saved to the cached User; status 1 shows the
        // message.
        Map<String, Object> paramsmap = new HashMap();
        List<File> files = new ArrayList<>();
        for (int i = 0; i < mPictureFiles.length; i++) {
            files.add(mPictureFiles[i]);
        }
        List<MultipartBody.Part> parts = BodyUtils.filesToMultipartBodyParts(files, "file");
        Map<String, RequestBody> pamars = BodyUtils.getAesMapParams(paramsmap);
        Observable<String> submitObt = ApiFactory.getInstance()
                .createApi(MineRetrofitService.class, BaseConstants.TYPE_STRING).modifyPic(pamars, parts);
        baseAPiFactory(submitObt, true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String decodeString) {
                if (status == 0) {
                    getUserInfo();
                }
                if (status == 1) {
                    ToastUtils.normal(msg);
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
    public int bindLayoutID() {
        return R.layout.activity_user_info;
    }
    @Override
    protected boolean isRegisterEventBus() {
        return  true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Only RESULT_OK is handled, so a cancelled camera or gallery leaves everything unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    PictureFileUtils.deleteCacheDirFile(this);
                    modityUserHeadImg(new File(selectList.get(0).getCutPath()));
                    break;
            }
            if (requestCode == 1202) {//相册
                // The gallery path is resolved in steps: the DATA column of the returned URI; the
                // URI's own path if the query gives no cursor; then FileUtil. If all of these give
                // nothing, a toast is shown and the method returns without uploading.
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(data.getData(), filePathColumns, null, null, null);
                String mImagePath="";
                if (c != null){
                    boolean hasRow = c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePathColumns[0]);
                    if (hasRow && columnIndex >= 0) {
                        mImagePath = c.getString(columnIndex);
                    }
                }else{
                    mImagePath=data.getData().getPath();
                }
                if (TextUtils.isEmpty(mImagePath)) {
                    mImagePath = FileUtil.getFileAbsolutePath(this, data.getData());
                    if (TextUtils.isEmpty(mImagePath)) {
                        ToastUtils.normal("获取照片失败");
                        return;
                    }
                }
                File file=new File(mImagePath);
                try {
                    // Luban leaves files under 80 KB as they are and writes its output to the
                    // photo directory; only onSuccess uploads, so a compression error produces no
                    // upload and no message.
                    Luban.with(mContext).load(file).ignoreBy(80)//压缩
                            .setTargetDir(PathUtils.getPhotoPath())
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    //上传头像
                                    modityUserHeadImg(file);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            }).launch();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                // 选择结果处理后同样继续执行拍照结果的压缩上传
                if (requestCode == 909 || requestCode == PictureConfig.CHOOSE_REQUEST) {
                    /**
                     * 头像修改
                     */
                    if (SystemUtils.isAndroidQ) {
                        // On Android Q the capture sits behind imageUri, so its path is resolved
                        // through UriTopath and then FileUtil. It replaces mOutFile, or ends with
                        // a toast if neither call gives a path.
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
                    // Compresses mOutFile, set either by jumpCamera or by the Android Q lookup
                    // above, and uploads the result from onSuccess.
                    try {
                        Luban.with(mContext).load(mOutFile).ignoreBy(80)//压缩
                                .setTargetDir(PathUtils.getPhotoPath())
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        //上传头像
                                        modityUserHeadImg(file);
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }
                                }).launch();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }else if (requestCode == 3) {    // 从返回数据中取位图
                    // Request 3 reads the bitmap from the "data" extra, saves it as a timestamped
                    // png in the photo directory, then compresses and uploads it the same way as
                    // the other branches.
                    if (data != null) {
                        Bitmap b = (Bitmap) data.getExtras().getParcelable("data");
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                        String time = simpleDateFormat.format(new Date(System.currentTimeMillis()));
                        File file = new File(PathUtils.getPhotoPath(), "p2ps_" + time + ".png");
                        String dest = file.getAbsolutePath();
                        PictureUtils.saveBitmap(b, dest);
                        try {
                            Luban.with(mContext).load(file).ignoreBy(80)//压缩
                                    .setTargetDir(PathUtils.getPhotoPath())
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onSuccess(File file) {
                                            //上传头像
                                            modityUserHeadImg(file);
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
            }
        }
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        String filePath="";
        if (event.getCode() == FilterContants.ASSISTANT) {
            ChatMsgEntity entity = (ChatMsgEntity) event.getData();
            filePath=entity.getPhotoUrl();
            modityUserHeadImg(new File(filePath));
        }

    }
}
