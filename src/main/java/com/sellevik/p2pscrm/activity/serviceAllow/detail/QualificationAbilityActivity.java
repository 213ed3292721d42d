/*
 * Fills in the qualification section of a service entry, either for a new entry or, when the extra
 * from is "2", for an existing one. Start-up reads detail and from from the intent and requests
 * the choice lists into data with entryRow. In edit mode it also prefills selectMap, the row
 * texts, the photos and the remark. Row clicks pass through RepeatClickAspect into
 * onClick_aroundBody0, which opens singleDialog to store a chosen id in selectMap. Photos from
 * camera, album or assistant reach mHandler, go to uploadPic and are appended to all_photo, with
 * photo_json kept equal to it. The save button runs saveNature, which checks the required fields,
 * posts them, broadcasts a refresh event and closes the screen.
 */
package com.sellevik.p2pscrm.activity.serviceAllow.detail;

import android.app.Activity;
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
import com.sellevik.p2psbase.utils.PathUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.PhotoUtils;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.ImageAndTextDialog;
import com.sellevik.p2pswidget.dialog.SingleDialog;
import com.sellevik.p2pswidget.edittext.SensitiveEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 资质能力
 */
@Route(path = "/p2pscrm/activity/serviceAllow/detail/QualificationAbility")
public class QualificationAbilityActivity extends BaseActivity {
    /**
     * Describes the onClick execution for the join point. The static initializer builds it once,
     * so it is set before any click arrives.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    private LinearLayout mLl_base_top_bg, mLl_crm_financial_capacity, mLl_crm_bad_record, mLl_crm_market_reputation, mLl_crm_is_meets;
    private TextView mTv_service_name, mTv_crm_financial_capacity, mTv_crm_bad_record, mTv_crm_market_reputation, mTv_crm_is_meets;
    private P2PSRecyclerView mPrcl_crm_qualification_photo;
    private SensitiveEditText mSet_crm_experience;

    private ListPhotoAdapter mListPhotoAdapter;

    /**
     * Taken from detail and sent with the save request. It stays empty when the activity is opened
     * without a bundle.
     */
    private String business_entry_id = "";
    /**
     * Overwritten by the intent extra. A missing extra leaves null, which every "2".equals check
     * treats as add.
     */
    private String from = "1";//1 添加  2 编辑
    /**
     * The entry passed in through the SerializableMap extra. It is read for client_name,
     * business_entry_id and, in edit mode, natureDetail.
     */
    private Map<String, Object> detail = new LinkedTreeMap<>();
    /**
     * Photos shown in the grid, in adapter order. Uploads add maps holding thumbnail_url,
     * description and file_url. Each change is followed by a rebind and a new photo_json.
     */
    private ArrayList<Map<String, Object>> all_photo = new ArrayList<>();
    /**
     * Gson text of all_photo, sent as the json field. saveNature requires both this and all_photo
     * to be non-empty.
     */
    private String photo_json = "";

    /**
     * Choice lists from entryRow, keyed list1 to list4, each holding a list of id/val maps. It is
     * empty until that request succeeds, and row clicks are refused until then.
     */
    private Map<String, Object> data = new LinkedTreeMap<>();
    /**
     * Selected id per row key: list1 is capital_ability, list2 bad_record, list3 market_reputation
     * and list4 is_match. setEditContent and singleDialog write it; saveNature reads it.
     */
    private Map<String, Object> selectMap = new LinkedTreeMap<>();

    static {
        initStaticParts();
    }

    // 点击切面所需的连接点信息
    private static void initStaticParts() {
        // Factory records the file name and class. makeSJP then builds the method-execution static
        // part for the public void onClick(View view) signature.
        Factory factory = new Factory("QualificationAbilityActivity.java", QualificationAbilityActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.serviceAllow.detail.QualificationAbilityActivity", "android.view.View",
                        "view", "", "void"), 317);
    }

    /**
     * Order matters. Views must be found before initData writes the service name. initEvent runs
     * last because it reads from and creates the adapter that setEditContent binds.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_qualification_ability;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registering with EventBus lets receiveEvent get the assistant's ASSISTANT events.
        return true;
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mTv_service_name = f(R.id.tv_service_name);
        mLl_crm_financial_capacity = f(R.id.ll_crm_financial_capacity);
        mTv_crm_financial_capacity = f(R.id.tv_crm_financial_capacity);
        mLl_crm_bad_record = f(R.id.ll_crm_bad_record);
        mTv_crm_bad_record = f(R.id.tv_crm_bad_record);
        mLl_crm_market_reputation = f(R.id.ll_crm_market_reputation);
        mTv_crm_market_reputation = f(R.id.tv_crm_market_reputation);
        mLl_crm_is_meets = f(R.id.ll_crm_is_meets);
        mTv_crm_is_meets = f(R.id.tv_crm_is_meets);
        mPrcl_crm_qualification_photo = f(R.id.prcl_crm_qualification_photo);
        mSet_crm_experience = f(R.id.set_crm_experience);


        // The four choice rows send clicks to this activity's onClick, which throttles them before
        // the real handling.
        setClickListener(this, mLl_crm_financial_capacity, mLl_crm_bad_record, mLl_crm_market_reputation, mLl_crm_is_meets);
    }

    private void initData() {
        /** --- ① 获取传递信息 */
        Bundle bundle = getIntentData();
        // Without a bundle, detail stays empty, from keeps "1" and no toolbar is set up, but
        // entryRow still runs.
        if (bundle != null) {
            String title = bundle.getString("title");
            from = bundle.getString("from");

            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("data");
            // A missing data extra keeps the empty detail map, so the lookups below run on it.
            if (serializableMap != null)
                detail = serializableMap.getMap();

            String client_name = JsonUtils.getMapStr(detail, "client_name");
            business_entry_id = JsonUtils.getMapStr(detail, "business_entry_id");
            mTv_service_name.setText(StringUtil.checkVal(client_name));

            /** --- ② 初始化顶部toolbar */
            initGeneralToolbar(IconUtils.getTopBgForCls(9, 2), title, getString(R.string.save), "", mLl_base_top_bg);
        }
        // Starts the asynchronous load of the choice lists; data stays empty until it answers.
        entryRow();
    }

    private void initEvent() {
        mSet_crm_experience.getInput().setHint("请填写");
        mSet_crm_experience.getInput().setSingleLine(false);
        // The adapter must exist before setEditContent, called at the end of this method, binds
        // photos to it.
        mListPhotoAdapter = new ListPhotoAdapter(mContext);
        mListPhotoAdapter.setIs_show_close(true);

        // Photos are laid out five per row.
        mPrcl_crm_qualification_photo.setLayoutManager(new GridLayoutManager(mContext, 5));
        mPrcl_crm_qualification_photo.setAdapter(mListPhotoAdapter);

        /**
         * 调用系统相机|相册
         */
        mListPhotoAdapter.setAddPhotoListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos, Bundle bundle) {
                // The chooser opens only when checkPermissions returns true for camera, storage
                // and location.
                boolean flag = PermissionUtil.checkPermissions(mContext, 0, R.mipmap.app_logo, getString(R.string.permission_camera_storage_localtion), new PermissionUtil.PermissionDeniedMsg() {
                    @Override
                    public String setDenieDialog() {
                        return "拒绝这个权限后你将不能使用完整功能的软件";
                    }

                }, PermissionUtil.LOCATION_STORAGE_CAMERA);
                if (flag) {
                    // Stored in a field so the dialog callback below uses this instance.
                    photoUtils = new PhotoUtils();
                    ArrayList<SelectorModel> selector_list = new ArrayList<>();
                    selector_list.add(new SelectorModel(R.drawable.icon_button_photograph, getString(R.string.camera), false));
                    selector_list.add(new SelectorModel(R.drawable.icon_gallery, getString(R.string.album), false));
                    selector_list.add(new SelectorModel(R.drawable.icon_button_assistant, getString(R.string.assistant), false));
                    // The dialog reports the picked item's title, which is matched against the
                    // same localized strings used to build the items. Camera and album results are
                    // handled in onActivityResult; assistant pictures arrive in receiveEvent.
                    new ImageAndTextDialog(mContext, R.style.dialog, selector_list, new OnDialogItemListener() {
                        @Override
                        public void onClick(AppCompatDialog dialog, boolean is_confirm, Bundle bundle) {
                            String title = bundle.getString("title");
                            if (is_confirm) {
                                if (getString(R.string.camera).equals(title)) {
                                    photoUtils.jumpCamera(mContext);
                                }
                                if (getString(R.string.album).equals(title)) {
                                    photoUtils.jumpAlbum(mContext);
                                }
                                if (getString(R.string.assistant).equals(title)) {
                                    navigateTo("/p2psapp/activity/assistant/assistant");
                                }
                            }
                            // The dialog is dismissed whether or not an item was confirmed.
                            dialog.dismiss();
                        }
                    }).show();
                }


            }
        });

        mListPhotoAdapter.setOnClosePhotoListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos, Bundle bundle) {
                // pos is used as an index into all_photo, so adapter positions must match list
                // order. For the rebind mode, 5 photos minus one leaves 4; since 4 >= 5 fails,
                // mode 1 is passed.
                all_photo.remove(pos);
                mListPhotoAdapter.bindData(all_photo, all_photo.size() >= 5 ? 2 : 1);
                // Recomputed so that a save after a deletion does not send the removed photo.
                photo_json = JsonUtils.gsonString(all_photo);
            }
        });


        mListPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos, Bundle bundle) {
                // URLs are gathered in all_photo order so that pos selects the tapped photo in the
                // preview.
                List<String> urls_list = new ArrayList<>();
                for (int i = 0; i < all_photo.size(); i++) {
                    Map<String, Object> data_map = all_photo.get(i);
                    String url = JsonUtils.getMapStr(data_map, "file_url");
                    urls_list.add(url);
                }
                PictureUtils.previewBigImg(mContext, urls_list, pos);
            }
        });


        // The remark is limited to 300 characters; the error text is set for the widget to show
        // when the limit is exceeded.
        mSet_crm_experience.setMax(300);
        mSet_crm_experience.setError("从业经验/案例超出最大300字符限制");
        // Edit mode only. It runs after the adapter is attached so that the saved photos can be
        // shown.
        if ("2".equals(from))
            setEditContent();
    }

    private void setEditContent() {
        // Reads the saved values from natureDetail of the passed-in entry.
        Map<String, Object> datas = JsonUtils.getMap(detail, "natureDetail");
        // Ids go to selectMap so that saving without touching a row resends the stored value, and
        // so that singleDialog can mark it.
        selectMap.put("list1", JsonUtils.getMapStr(datas, "capital_ability"));
        selectMap.put("list2", JsonUtils.getMapStr(datas, "bad_record"));
        selectMap.put("list3", JsonUtils.getMapStr(datas, "market_reputation"));
        selectMap.put("list4", JsonUtils.getMapStr(datas, "is_match"));
        mTv_crm_financial_capacity.setText(JsonUtils.getMapStr(datas, "capital_ability_text"));
        mTv_crm_bad_record.setText(JsonUtils.getMapStr(datas, "bad_record_text"));
        mTv_crm_market_reputation.setText(JsonUtils.getMapStr(datas, "market_reputation_text"));
        mTv_crm_is_meets.setText(JsonUtils.getMapStr(datas, "is_match_text"));

        // Replaces all_photo with the saved list, so later uploads and deletions edit that list.
        // photo_json is rebuilt to match before binding.
        all_photo = JsonUtils.getArray(datas, "photoList");
        photo_json = JsonUtils.gsonString(all_photo);
        mListPhotoAdapter.bindData(all_photo, all_photo.size() >= 5 ? 2 : 1);
        mSet_crm_experience.getInput().setText(JsonUtils.getMapStr(datas, "remark"));
    }


    /**
     * Click body that OnClickClosure runs once RepeatClickAspect lets the click through. It is
     * static, so it takes the activity as a parameter. Base click handling runs first, even when
     * the choice lists are not loaded yet.
     */
    static final void onClick_aroundBody0(QualificationAbilityActivity activity, View view, JoinPoint point) {
        activity.superOnClick(view);
        // Before entryRow succeeds, data is empty and singleDialog would have no options, so the
        // click only shows a wait message.
        if (activity.data == null || activity.data.isEmpty()) {
            ToastUtils.normal("请等待数据加载完成");
            return;
        }
        // Each row opens a dialog bound to its text view and to its key in data and selectMap.
        if (view == activity.mLl_crm_financial_capacity) {
            activity.singleDialog(activity.mTv_crm_financial_capacity, "list1");
        }
        if (view == activity.mLl_crm_bad_record) {
            activity.singleDialog(activity.mTv_crm_bad_record, "list2");
        }
        if (view == activity.mLl_crm_market_reputation) {
            activity.singleDialog(activity.mTv_crm_market_reputation, "list3");
        }
        if (view == activity.mLl_crm_is_meets) {
            activity.singleDialog(activity.mTv_crm_is_meets, "list4");
        }
    }

    // 点击交由 RepeatClickAspect 做防重复点击处理
    @Override
    public void onClick(View view) {
        try {
            // The join point names this activity as both this and target, with the clicked view as
            // its only argument.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must match the state indexes OnClickClosure.run reads: activity, view,
            // join point.
            Object[] args = {this, view, point};
            // throttleClick decides whether the closure runs, and so whether onClick_aroundBody0
            // is reached.
            aspect.throttleClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow itself throws, so nothing is returned; the throw keyword only ends this path
            // for Java's flow checking. Checked throwables leave unchanged, without wrapping.
            throw rethrow(throwable);
        }
    }

    /**
     * Builds one option per entry of data[key].list, using val as the label and id as the value,
     * and marks the option whose id equals the current selection. For example, selectMap list2 =
     * "3" with ids "1", "2", "3" leaves the third option checked. A confirmed pick stores the
     * returned id under key and shows its title in textView.
     */
    private void singleDialog(TextView textView, final String key) {
        final ArrayList<SelectorModel> selector_list = new ArrayList<>();
        String select_id = JsonUtils.getMapStr(selectMap, key);
        Map<String, Object> dialog_map = JsonUtils.getMap(data, key);
        ArrayList<Map<String, Object>> list = JsonUtils.getArray(dialog_map, "list");
        for (int i = 0; i < list.size(); i++) {
            String id = JsonUtils.getMapStr(list.get(i), "id");
            String cnd_name = JsonUtils.getMapStr(list.get(i), "val");
            boolean isCheck = select_id.equals(id);
            selector_list.add(new SelectorModel(cnd_name, isCheck, id));
        }
        new SingleDialog(mContext, R.style.dialog, selector_list, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm, Bundle bundle) {
                if (confirm) {
                    String title = bundle.getString("title");
                    String id = bundle.getString("id");
                    selectMap.put(key, id);
                    textView.setText(title);
                }
                dialog.dismiss();
            }
        }).setTitle("").setDialogCancelable(true).show();
    }


    /**
     * initData labels the right toolbar button as save, so tapping it submits the form.
     */
    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        saveNature();
    }

    /**
     * Checks the required fields in a fixed order and stops with a toast at the first gap: capital
     * ability, bad record, market reputation, photos, then match. Only fully filled forms reach
     * the request.
     */
    public void saveNature() {
        String capital_ability = JsonUtils.getMapStr(selectMap, "list1");
        String bad_record = JsonUtils.getMapStr(selectMap, "list2");
        String market_reputation = JsonUtils.getMapStr(selectMap, "list3");
        String is_match = JsonUtils.getMapStr(selectMap, "list4");

        if (StringUtil.isEmpty(capital_ability)) {
            ToastUtils.normal("资金能力为必填");
            return;
        }
        if (StringUtil.isEmpty(bad_record)) {
            ToastUtils.normal("不良记录为必填");
            return;
        }
        if (StringUtil.isEmpty(market_reputation)) {
            ToastUtils.normal("市场口碑为必填");
            return;
        }
        if (StringUtil.isEmpty(photo_json) || all_photo.isEmpty()) {
            ToastUtils.normal("资质照片为必填");
            return;
        }
        if (StringUtil.isEmpty(is_match)) {
            ToastUtils.normal("是否符合为必填");
            return;
        }


        Map<String, Object> maps = new HashMap<>();
        maps.put("business_entry_id", business_entry_id);
        maps.put("capital_ability", capital_ability);
        maps.put("bad_record", bad_record);
        maps.put("is_match", is_match);
        maps.put("market_reputation", market_reputation);
        // The remark is optional; surrounding whitespace is trimmed before sending.
        maps.put("remark", (mSet_crm_experience.getInput().getText() + "").trim());
        maps.put("json", photo_json);
        baseAPiFactory(createObservable(CrmRetrofitService.class).saveNature(BodyUtils.formAesBody(maps)), null, false, new IHttpCallback2() {
            @Override
            public void onTimeOut(Throwable e) {
                // Only a timeout gives feedback; onError and onCompleted do nothing, and the
                // screen stays open.
                ToastUtils.info(R.string.connection_time_out);
            }

            @Override
            public void onNext(int code, String message, String data) {
                // The edit and add screens listen for different refresh events, so from picks
                // which one is sent before the screen closes.
                if (code == 0) {
                    if ("2".equals(from))
                    {
                        EventBusUtil.sendEvent(new Event(EC.CRM.SERVICE_ALLOW_DETAIL_REFRESH));
                    }else{
                        EventBusUtil.sendEvent(new Event(EC.CRM.SERVICE_ALLOW_FILL_REFRESH));
                    }

                    finish();
                } else {
                    // Non-zero codes keep the screen open and show the server's message.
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
     * 上传文件
     *
     * @param filepath 本地文件路径
     */
    private void uploadPic(String filepath) {
        // Sends one file as the multipart part "file", with the parameters produced by
        // getAesMapParams(null). On code 0 it builds a photo map from the response's
        // thumbnail_url, description and file_url, appends it, rebinds and refreshes photo_json.
        // Other codes and errors leave the list unchanged without a message.
        List<File> files1 = new ArrayList<>();
        files1.add(new File(filepath));
        List<MultipartBody.Part> filesPart1 = BodyUtils.filesToMultipartBodyParts(files1, "file");
        Map<String, RequestBody> description_sub = BodyUtils.getAesMapParams(null);  // AES加密参数
        baseAPiFactory(createObservable(BaseRetrofitService.class).uploadFile(description_sub, filesPart1), true, false, new IHttpCallback() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(int code, String message, String data) {
                if (0 == code) {
                    Map<String, Object> all_map = JsonUtils.jsonToMap(data);
                    Map<String, Object> item = new LinkedTreeMap<String, Object>();
                    item.put("thumbnail_url", JsonUtils.getMapStr(all_map, "thumbnail_url"));
                    item.put("description", JsonUtils.getMapStr(all_map, "description"));
                    item.put("file_url", JsonUtils.getMapStr(all_map, "file_url"));
                    all_photo.add(item);
                    mListPhotoAdapter.bindData(all_photo, all_photo.size() >= 5 ? 2 : 1);
                    photo_json = JsonUtils.gsonString(all_photo);
                    LogUtils.normal(photo_json);
                }
            }
        });
    }

    /**
     * Requests the choice lists with an empty parameter map. Success stores the parsed response in
     * data, which unlocks the row dialogs. A non-zero code toasts the message; timeouts or errors
     * do nothing and leave data empty.
     */
    private void entryRow() {
        Map<String, Object> maps = new HashMap<String, Object>();
        baseAPiFactory(createObservable(CrmRetrofitService.class).entryRow(BodyUtils.formAesBody(maps)), null, false, new IHttpCallback2() {
            @Override
            public void onTimeOut(Throwable e) {
            }

            @Override
            public void onNext(int code, String message, String data) {
                if (code == 0) {
                    QualificationAbilityActivity.this.data = JsonUtils.jsonToMap(data);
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

    /*********************************** PhotoUtil ******************************************/
    private File upLoadFile;
    /**
     * Created when the add tile is tapped. The camera branch of onActivityResult reads the static
     * PhotoUtils.mOutFile instead.
     */
    private PhotoUtils photoUtils;

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither branch uploads here; each sends a file path to mHandler, which calls uploadPic.
        switch (requestCode) {
            case 188:// 相册
                // Created before compression starts and filled in by the success callback.
                final Message message = new Message();
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Only the first selected item's compress path is used, and it is passed through
                // Luban.
                if (selectList != null && selectList.size() > 0) {
                    String path = selectList.get(0).getCompressPath();
                    File file = new File(path);
                    try {
                        // Luban leaves files under 80 KB as they are and writes its output to
                        // PathUtils.getPhotoPath(). On success, the new path goes to mHandler as
                        // message 188. A compression error means no upload.
                        Luban.with(mContext)
                                .load(file)
                                .ignoreBy(80)
                                .setTargetDir(PathUtils.getPhotoPath())
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                        // 压缩开始前调用
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        // 压缩成功后调用，返回压缩后的图片文件
                                        message.what = 188;
                                        message.obj = file.getAbsolutePath();
                                        mHandler.sendMessage(message);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // 当压缩过程出现问题时调用
                                    }
                                }).launch();    //启动压缩
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 909:// 拍照
                // A cancelled camera run is skipped.
                if (resultCode != Activity.RESULT_OK)
                    break;
                // Called before reading PhotoUtils.mOutFile; a null file skips the upload.
                PhotoUtils.isAndroidQFile(mContext);
                File inputFile = PhotoUtils.mOutFile;
                if (inputFile == null)
                    break;
                String path = inputFile.getAbsolutePath();
                Message message1 = new Message();
                message1.what = 909;
                message1.obj = path;
                mHandler.sendMessage(message1);
                break;
            default:
                break;
        }
    }

    /**
     * ASSISTANT events carry a ChatMsgEntity. It is passed to mHandler as message 120 so the
     * picture is handled in handleMessage like the other photos.
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == FilterContants.ASSISTANT) {
            ChatMsgEntity data = (ChatMsgEntity) event.getData();
            Message message = new Message();
            message.what = 120;
            message.obj = data;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Created with no Looper argument, so it handles messages on the thread that builds the
     * activity. Messages 188 and 909 carry a file path, which is uploaded as it is. Message 120
     * carries an assistant chat entity whose photo is straightened, compressed and then uploaded.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 188:
                case 909:
                    String file_path = msg.obj + "";
                    uploadPic(file_path);
                    break;
                case 120:
                    // 助手传来的图片
                    ChatMsgEntity chat_model = (ChatMsgEntity) msg.obj;
                    String note_url = chat_model.getPhotoUrl();
                    upLoadFile = new File(note_url);
                    // A nonzero degree, such as 90, means the bitmap is rotated by that amount and
                    // written back over the same file before compression.
                    int degree = PictureUtils.getPictureDegree(upLoadFile.getAbsolutePath());
                    if (degree != 0) {
                        //需要转正
                        Bitmap correctBit = PictureUtils.fileToBitmap(mContext, upLoadFile);
                        // If decoding fails, the file is compressed without rotation.
                        if (correctBit != null) {
                            correctBit = PictureUtils.rotaingBitmap(degree, correctBit);
                            String absolutePath = upLoadFile.getAbsolutePath();
                            PictureUtils.saveBitmap(correctBit, absolutePath);
                        }
                    }
                    try {
                        Luban.with(mContext)
                                .load(upLoadFile)
                                .ignoreBy(80)
                                .setTargetDir(PathUtils.getPhotoPath())
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                        // 压缩开始前调用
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
                                }).launch();    //启动压缩
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable, checked or not, be thrown from a method that
        // declares none; the RuntimeException return type is never produced.
        throw (T) thrown;
    }

    /**
     * Gives the static click body a way to call BaseActivity.onClick, which it cannot reach with
     * super.
     */
    private void superOnClick(View view) {
        super.onClick(view);
    }

}
