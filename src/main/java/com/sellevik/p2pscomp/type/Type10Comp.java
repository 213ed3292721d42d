/*
 * Renders a file-attachment form field whose title, required mark and emphasis come from the
 * arguments bundle, and lets the user pick up to nine documents that are uploaded one request per
 * file. prepareComponent fixes the call order: views are bound, then filled from the bundle, then
 * the adapter is attached, and only then are its listeners set. The adapter's add-file callback
 * opens the picker, and receiveEvent takes a SELECT_FILE event's data as the chosen file list,
 * stores it in essFileList and starts the uploads. isRequired checks essFileList, and
 * getType10Data reports this row's field key.
 */
package com.sellevik.p2pscomp.type;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ess.filepicker.FilePicker;
import com.ess.filepicker.model.EssFile;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.db.config.DbConfig;
import com.sellevik.p2psbase.db.config.DbSession;
import com.sellevik.p2psbase.db.entity.PhotoEntity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.model.PhotoModel;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.type.adapter.ListFileAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * 类型10
 */
public class Type10Comp extends BaseComponent {
    /**
     * Database session, fetched lazily by updatePhotoCache on first use.
     */
    DbConfig mDbConfig;
    private IconTextView mIctvTitle;
    private IconTextView mIctvContent;
    private IconTextView mIctvNext;
    private LinearLayout mItemView;
    private P2PSRecyclerView mPrclType10File;
    private ListFileAdapter mAdapter;
    private BaseActivity mActivity;
    private int mIs_required;
    private String isClick;
    private String is_keypoint;
    private int mIs_custom;
    private String mField;
    private String mTitle;
    private String mCls;
    /**
     * Files from the latest SELECT_FILE event; each event replaces the list rather than adding to
     * it, and isRequired reads only this list.
     */
    private ArrayList<EssFile> essFileList = new ArrayList<>();

    /**
     * Serialised to JSON by updatePhotoCache as the cached file list stored under mCls.
     */
    ArrayList<PhotoModel> successFile = new ArrayList<>();


    @Override
    public void prepareComponent() {
        // The cast requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException here.
        mActivity = (BaseActivity) getComponentActivity();
        findView();
        initData();
        // configList must run before initEvent, because initEvent registers listeners on mAdapter,
        // which stays null until configList creates it.
        configList();
        initEvent();
    }


    private void findView() {

        mItemView = f(mView, R.id.ll_crm_item_create_file);
        mIctvNext = f(mView, R.id.ictv_crm_item_create_file_next);
        mIctvTitle = f(mView, R.id.ictv_crm_item_create_file_type0_title);
        mIctvContent = f(mView, R.id.ictv_crm_item_create_file_type0_val);

        mPrclType10File = f(mView, R.id.prcl_crm_create_file_photo);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {

            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("data");
            mCls = bundle.getString("class");
            // Starts as an empty map so the lookups below still work when no "data" entry was
            // passed; missing keys then read as null.
            Map<String, Object> mData = new LinkedTreeMap<>();
            if (null != serializableMap) {
                mData = serializableMap.getMap();
            }

            // Concatenating with "" turns a missing key into the text "null" rather than a null
            // reference, so the equals checks below never receive null.
            mTitle = "" + mData.get("title");
            mField = "" + mData.get("field");
            isClick = "" + mData.get("is_click");
            is_keypoint = "" + mData.get("is_keypoint");

            mIs_required = StringUtil.parseInt("" + mData.get("is_required"));

            String tips = "" + mData.get("tip_words");
            mIs_custom = StringUtil.parseInt("" + mData.get("is_custom"));

            // Required fields get a "*" prefix; all others get a single space, so the left slot of
            // the title still holds one character.
            if (mIs_required == 1) {
                mIctvTitle.setTextLeft("*");
            } else {
                mIctvTitle.setTextLeft(" ");
            }
            mItemView.setTag(mField);
            mIctvTitle.setTextRight(mTitle);
            // Key-point fields are drawn red and bold; anything other than the exact string "1",
            // including a missing key, gets the normal black style.
            if ("1".equals(is_keypoint)) {
                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.red));
                mIctvTitle.setTextRightStyle(Typeface.BOLD);
            } else {
                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.base_text_black_color));
                mIctvTitle.setTextRightStyle(Typeface.NORMAL);
            }

            // This field shows no value text or arrow; the file list in mPrclType10File is its
            // only content.
            mIctvNext.setVisibility(View.GONE);
            mIctvContent.setVisibility(View.GONE);


        }
    }

    private void configList() {
        mAdapter = new ListFileAdapter(mActivity);
        mPrclType10File.setAdapter(mAdapter);
    }

    private void initEvent() {

        mAdapter.setAddFileListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {

                //不可点击时不能选择文件
                if ("0".equals(isClick)) {
                    return;
                }

                selectFile();
            }
        });
        // Tapping an existing file entry does nothing.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
            }
        });
    }

    /**
     * 字段是否必填判断
     * 必填且没有填值就返回true
     *
     * @return 必填且未填值时为true
     */
    public boolean isRequired() {

        // A required field passes this check once files have been chosen for upload.
        if (essFileList.isEmpty() && mIs_required == 1) {
            ToastUtils.normal(ResUtils.formatString(R.string.type_tips, mTitle));
            return true;
        }


        return false;

    }

    /**
     * Reports the field key and is_custom as strings; the "data" entry is put as an empty string,
     * so no file information travels in this bundle.
     */
    public Bundle getType10Data() {

        Bundle bundle = new Bundle();
        bundle.putString("field", mField);
        bundle.putString("is_custom", mIs_custom + "");
        bundle.putString("data", "");
        return bundle;
    }

    @Override
    public void refreshComponent(Map<String, Object> data, Boolean isInit) {
    }

    @Override
    public int bindLayoutID() {
        return R.layout.item_create_file_type_9;
    }

    /**
     * 选择文件
     */
    private void selectFile() {
        // checkPermissions returns whether storage access is granted, and receives the drawable,
        // message and denial text for its dialogs; when it returns false, nothing opens from this
        // tap.
        boolean isGranted = PermissionUtil.checkPermissions(mActivity, 0, R.drawable.del_dialog, this.getString(R.string.permission_storage), new PermissionUtil.PermissionDeniedMsg() {
            @Override
            public String setDenieDialog() {
                return "拒绝这个权限后你将不能使用完整功能的软件";
            }
        }, PermissionUtil.STORAGE);
        if (isGranted) {
            // Opens the picker for at most nine files of the listed document types, under request
            // code 107.
            FilePicker.from(getActivity())
                    .chooseForBrowser()
                    .setMaxCount(9) // 设置最大选择数量
                    .setFileTypes("txt", "xls", "doc", "zip", "ppt", "pdf")
                    .requestCode(107)
                    .start();
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true opts this component into event delivery, which receiveEvent depends on.
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.CRM.SELECT_FILE) {
            // The event data replaces essFileList as a whole, so a later selection discards the
            // earlier one. Uploads start in list order without waiting for each other; for
            // example, three picked files fire three separate requests.
            essFileList = (ArrayList<EssFile>) event.getData();
            for (int i = 0; i < essFileList.size(); i++) {
                upLoadFile(essFileList.get(i));
            }
            LogUtils.normal("essFileList.size======" + essFileList.size());

        }

    }

    /**
     * 用于文件上传
     *
     * @param essFile 要上传的文件
     */
    protected void upLoadFile(EssFile essFile) {
        // Form fields sent with every upload, is_image "0" and type "client";
        // BodyUtils.getAesMapParams wraps them into request bodies.
        HashMap<String, Object> params = new HashMap<>();
        params.put("is_image", "0");
        params.put("type", "client");

        List<File> fileList = new ArrayList<>();
        // A one-element list is built because BodyUtils works on file lists; the part is sent
        // under the name "file".
        fileList.add(new File(essFile.getAbsolutePath()));
        List<MultipartBody.Part> files = BodyUtils.filesToMultipartBodyParts(fileList, "file");
        Map<String, RequestBody> data = BodyUtils.getAesMapParams(params);

        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).uploadFile(data, files);
        ApiFactory.getInstance().setObservable(mActivity, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String result) {
                // The reply is decoded before its status and message are read.
                result = JsonUtils.getDecodeString(result);
                int status = JsonUtils.getJsonStatus(result);
                String msg = JsonUtils.getJsonMsg(result);
                // Only status 1 shows the server's message; any other status is dropped silently,
                // and onError below only prints the stack trace, so the user sees nothing on
                // failure.
                if (status == 1) {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onCompleted() {
                LogUtils.debug("onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

            }
        });
    }


    /**
     * Stores successFile as JSON in the photo table under the FILE_FILE kind and mCls: an existing
     * matching row is updated, otherwise a new row is inserted.
     */
    private void updatePhotoCache() {
        if (mDbConfig == null)
            mDbConfig = DbSession.get();
        PhotoEntity photoEntity = mDbConfig.mPhotoDaoDao().queryPhotoIsExist(PhotoEntity.FILE_FILE, mCls, "0", "");
        String strImg = JsonUtils.gsonString(successFile);
        if (photoEntity != null) {
            mDbConfig.mPhotoDaoDao().updateMsgStatus(PhotoEntity.FILE_FILE, strImg, "", mCls, "0");
        } else {
            PhotoEntity entity = DbSession.generatePhotoEntity(PhotoEntity.FILE_FILE, strImg, mCls, "", "0", "");
            mDbConfig.mPhotoDaoDao().insert(entity);
        }
    }

}
