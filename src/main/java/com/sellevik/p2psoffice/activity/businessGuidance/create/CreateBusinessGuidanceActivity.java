/*
 * Lets a user create or edit a business question with a title, content, one or more guidance
 * departments and up to nine uploaded pictures, then submits it to the office service.
 * prepareActivity wires the views and listeners, fills the form from an intent-supplied map in
 * edit mode, and fetches the department list. Pictures come from the gallery or camera through
 * onActivityResult, or from the assistant through an event; each is compressed, uploaded and
 * appended to allPhoto, and updatePic keeps the grid, the count label and file_json in step with
 * that list. Clicks go through RepeatClickAspect before reaching onClick_aroundBody0, and
 * submission checks the text that submitEnable caches.
 */
package com.sellevik.p2psoffice.activity.businessGuidance.create;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.PathUtils;
import com.sellevik.p2psbase.utils.PhotoUtils;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnPopupListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.DepListPop;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

@Route(path = "/p2psoffice/activity/businessGuidance/create/CreateBusinessGuidance")
public class CreateBusinessGuidanceActivity extends BaseActivity {

    // join point used by RepeatClickAspect to throttle onClick
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    /**
     * Builds the static part that describes onClick's method-execution signature; onClick reuses
     * it on every click to create a JoinPoint, so it must be set before the first click.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("CreateBusinessGuidanceActivity.java", CreateBusinessGuidanceActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2psoffice.activity.businessGuidance.create.CreateBusinessGuidanceActivity",
                        "android.view.View", "view", "", "void"), 251);
    }

    /**
     * Opens the album or camera for picture picking; the results come back through
     * onActivityResult.
     */
    private PhotoUtils photoUtils;

    /**
     * The add-picture row toggles mLl_select_pic_view, the panel that holds the gallery, camera
     * and assistant buttons.
     */
    private LinearLayout mLl_base_top_bg, mLl_select_pic_view, mLl_clear_input, mLl_add_pic, mLl_office_add_department;
    private TextView mTv_office_add_pic, mTv_office_add_dep, mTv_submit;
    private Button mBtn_gallery, mBtn_camera, mBtn_assistant;
    private ClearEditText mClet_guidance_tilte, mClet_guidance_content;
    private P2PSRecyclerView mPrcl_guidance_pic;
    private ListPhotoAdapter mPhotoAdapter;
    //是否是编辑
    private boolean isEdit = false;
    //编辑时的原数据
    private Map<String, Object> mDataDetail = new LinkedTreeMap<>();
    /**
     * Display list bound to the photo grid, holding only a file_url per picture; updatePic
     * rebuilds it from allPhoto, so it should not be edited on its own.
     */
    final ArrayList<Map<String, Object>> mPhotoModels2 = new ArrayList<>();
    /**
     * Keys are department ids picked in the popup or parsed from the edit data; only the key count
     * is shown in the department label.
     */
    private Map<String, Object> selectDep = new LinkedHashMap<>();
    private boolean submit_is_enable = false;
    /**
     * dep_ids is the comma-separated id list sent on submit, file_json is allPhoto serialized by
     * updatePic, and title and content are trimmed copies of the inputs refreshed by submitEnable.
     */
    private String dep_ids = "", file_json = "", title = "", content = "";

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        photoUtils = new PhotoUtils();
        findView();
        initEvent();
        initData();
        getDepList();
    }


    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mLl_select_pic_view = f(R.id.ll_select_pic_view);
        mLl_clear_input = f(R.id.ll_clear_input);
        mLl_add_pic = f(R.id.ll_office_add_pic);
        mTv_office_add_pic = f(R.id.tv_office_add_pic);
        mTv_office_add_dep = f(R.id.tv_office_add_dep);
        mTv_submit = f(R.id.tv_office_guidance_submit);
        mLl_office_add_department = f(R.id.ll_office_add_department);
        mClet_guidance_tilte = f(R.id.clet_guidance_tilte);
        mClet_guidance_content = f(R.id.clet_guidance_content);
        mPrcl_guidance_pic = f(R.id.prcl_guidance_pic);
        mBtn_gallery = f(R.id.btn_gallery);
        mBtn_camera = f(R.id.btn_camera);
        mBtn_assistant = f(R.id.btn_assistant);

        // Every view registered here is routed to this activity's onClick, and from there to
        // onClick_aroundBody0.
        setClickListener(this, mLl_select_pic_view, mBtn_gallery, mBtn_camera, mBtn_assistant, mLl_add_pic, mLl_office_add_department, mLl_clear_input, mTv_submit);

    }

    /**
     * Toolbar title, switched to the edit wording in initData before initGeneralToolbar reads it.
     */
    private String title1 = "业务提问";

    /**
     * In edit mode without a "data" map, mDataDetail stays an empty map and initEditView fills the
     * form with whatever JsonUtils returns for missing keys.
     */
    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            isEdit = bundle.getBoolean("isEdit", false);
            if (isEdit) {
                title1 = "编辑业务提问";
                SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("data");
                if (serializableMap != null) {
                    mDataDetail = serializableMap.getMap();
                }
                initEditView();
            }
        }
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title1, mLl_base_top_bg);
    }


    private void initEvent() {

        // Rechecking on each text change keeps the submit button colour and the cached title and
        // content current.
        mClet_guidance_tilte.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                submitEnable();
            }
        });

        mClet_guidance_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                submitEnable();
            }
        });

        mPhotoAdapter = new ListPhotoAdapter(this);
        mPrcl_guidance_pic.setAdapter(mPhotoAdapter);//本地照片
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
        mPrcl_guidance_pic.setLayoutManager(gridLayoutManager);
        // The adapter is bound to mPhotoModels2 itself, so updatePic can clear and refill that
        // list and rebind it.
        mPhotoAdapter.bindData(mPhotoModels2, 2);
        mPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos, @NonNull Bundle argument) {
                ArrayList<Map<String, Object>> arr = new ArrayList<>();
                for (int j = 0; j < allPhoto.size(); j++) {
                    Map<String, Object> mm = new HashMap<>();
                    mm.put("file_url", JsonUtils.getMapStr(allPhoto.get(j), "file_url"));
                    arr.add(mm);
                }
                argument.putSerializable("data", arr);
                argument.putBoolean("isShowDel", true);
                argument.putInt("index", pos);
                navigateTo("/p2psbase/activity/ImgPreView", argument);
            }
        });
    }


    /**
     * Fills the form from mDataDetail; this also runs when the user confirms clearing in edit
     * mode, which restores the original values rather than blanking the form.
     */
    private void initEditView() {
        mClet_guidance_tilte.setText(JsonUtils.getMapStr(mDataDetail, "title"));
        mClet_guidance_content.setText(JsonUtils.getMapStr(mDataDetail, "content"));

        dep_ids = JsonUtils.getMapStr(mDataDetail, "dep_ids");
        if (StringUtil.isNotEmpty(dep_ids)) {
            // Braces are stripped and the rest is split on commas, so "{3,7}" becomes the keys "3"
            // and "7" and the label shows a count of 2, while "5" alone gives one key.
            dep_ids = dep_ids.replace("{", "");
            dep_ids = dep_ids.replace("}", "");
            if (dep_ids.contains(",")) {
                String[] split = dep_ids.split(",");
                for (int i = 0; i < split.length; i++) {
                    selectDep.put(split[i], new HashMap<String, Object>());
                }
            } else {
                selectDep.put(dep_ids, new HashMap<String, Object>());
            }
            mTv_office_add_dep.setText("指导部门(" + selectDep.size() + ")");
        } else {
            mTv_office_add_dep.setText("指导部门(必填)");
        }

        // Replaces allPhoto with the saved file list, so the grid, the count and file_json all
        // come from the edit data.
        allPhoto = JsonUtils.getArray(mDataDetail, "file_list");

        updatePic();

        submitEnable();
    }


    /**
     * Real click handler, reached only through the closure's run. The checks are separate ifs, not
     * else-ifs, but each compares against a different view, so at most one branch acts.
     */
    static final void onClick_aroundBody0(CreateBusinessGuidanceActivity activity, View view, JoinPoint point) {
        // Lets the base activity handle the click first, through the super$onClick bridge, since a
        // static method cannot call super directly.
        activity.super$onClick(view);

        if (view == activity.mBtn_gallery) {
            activity.photoUtils.jumpAlbum(activity);
        }

        if (view == activity.mBtn_camera) {
            activity.photoUtils.jumpCamera(activity);
        }

        if (view == activity.mBtn_assistant) {
            activity.navigateTo("/p2psapp/activity/assistant/assistant");
        }

        if (view == activity.mLl_add_pic) {
            // At nine pictures the limit dialog is shown instead of opening the picker panel;
            // uploadPic applies the same check again.
            if (activity.allPhoto.size() >= 9) {
                activity.picDialog();
                return;
            }
            //点击添加或删除选择图片的view
            if (activity.mLl_select_pic_view.getVisibility() == View.GONE) {
                activity.mLl_select_pic_view.setVisibility(View.VISIBLE);
            } else {
                activity.mLl_select_pic_view.setVisibility(View.GONE);
            }
        }

        if (view == activity.mLl_office_add_department) {
            activity.mLl_select_pic_view.setVisibility(View.GONE);
            // When the list has not arrived yet, this click only refetches it and no popup opens;
            // a later click shows the popup once depList is filled.
            if (activity.depList == null || activity.depList.size() == 0) {
                activity.getDepList();
            } else {
                activity.depPop();
            }
        }
        if (view == activity.mLl_clear_input) {
            activity.mLl_select_pic_view.setVisibility(View.GONE);
            activity.showCloseEditDialog("2");
        }

        if (view == activity.mTv_submit) {
            activity.mLl_select_pic_view.setVisibility(View.GONE);
            activity.directAdd();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Packs this activity, the view and the join point into the closure's state and hands
            // it to RepeatClickAspect.throttleClick, which decides whether the body runs.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            aspect.throttleClick(new CreateBusinessGuidanceActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // rethrow$ lets any Throwable from the aspect pass through unchanged without onClick
            // declaring a checked exception.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Shown whenever a new picture would go past nine; closing it only dismisses it.
     */
    private void picDialog() {
        ImgTxtDialog imgTxtDialog = new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                dialog.dismiss();
            }
        });
        imgTxtDialog
                .setDialogContent("您最多只能选择9张图片").setCancelText("我知道了").hideDialogImg()
                .show();
    }

    private void depPop() {
        DepListPop pop = new DepListPop(mContext);
        // The XPopup builder wraps the same DepListPop instance, so dismissing dialog closes the
        // popup bound below.
        DepListPop dialog = (DepListPop) new XPopup.Builder(mContext).asCustom(pop);
        pop.bindData(depList, selectDep).setOnPopupDismissListener(new OnPopupListener() {
            @Override
            public void onPopup(BasePopupView popupView, boolean isTrue, Object data) {

                if (isTrue) {
                    // On confirm the popup's map replaces selectDep, and dep_ids is rebuilt from
                    // its keys with StringUtil.append and a "," separator; on cancel both stay as
                    // they were.
                    selectDep = (Map<String, Object>) data;
                    StringBuffer s = new StringBuffer();
                    Set<String> keyValues = selectDep.keySet();
                    for (String key : keyValues) {
                        StringUtil.append(s, key, ",");
                    }
                    dep_ids = s.toString();
                    submitEnable();
                    if (selectDep == null || selectDep.size() == 0) {
                        mTv_office_add_dep.setText("指导部门(必填)");
                    } else {
                        mTv_office_add_dep.setText("指导部门(" + selectDep.size() + ")");
                    }
                }
                // Dismisses on both confirm and cancel.
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * Recomputes the cached title and content that directAdd later checks, and only recolours the
     * button; directAdd runs its own checks whether or not this marks the form as complete.
     */
    private void submitEnable() {
        title = (mClet_guidance_tilte.getText() + "").trim();
        content = (mClet_guidance_content.getText() + "").trim();

        if (StringUtil.isNotEmpty(title) && StringUtil.isNotEmpty(content) && StringUtil.isNotEmpty(dep_ids)) {
            mTv_submit.setBackgroundResource(R.drawable.shape_round_blue_25);
            submit_is_enable = true;
        } else {
            submit_is_enable = false;
            mTv_submit.setBackgroundResource(R.drawable.shape_round_grey_25);
        }
    }


    private void directAdd() {
        // Checks run in order: title present, title at most 30 chars, content present, content at
        // most 500, then departments. Only the first failure is shown. Lengths are String.length,
        // so they count UTF-16 units.
        if (StringUtil.isEmpty(title)) {
            ToastUtils.normal("请输入提问标题");
            return;
        }
        if (title.length() > 30) {
            ToastUtils.normal("提问标题最多30字");
            return;
        }
        if (StringUtil.isEmpty(content)) {
            ToastUtils.normal("请输入提问内容");
            return;
        }
        if (content.length() > 500) {
            ToastUtils.normal("提问内容最多500字");
            return;
        }
        if (StringUtil.isEmpty(dep_ids)) {
            ToastUtils.normal("请选择指导部门");
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("title", title);
        map.put("content", content);
        map.put("dep_ids", dep_ids);
        // file_json is the serialized allPhoto, with each entry's sort field set by updatePic.
        map.put("file_json", file_json);

        Observable<String> observable;

        if (isEdit) {
            // Editing sends the existing record id and calls directEdit; creating calls directAdd
            // with the same fields.
            map.put("crm_direct_id", JsonUtils.getMapStr(mDataDetail, "crm_direct_id"));
            observable = createObservable(OfficeRetrofitService.class).directEdit(BodyUtils.formAesBody(map));
        } else {
            observable = createObservable(OfficeRetrofitService.class).directAdd(BodyUtils.formAesBody(map));
        }

        baseAPiFactory(observable, true, false, "提交中", new IHttpCallback() {

            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    // On code 0 the screen closes. An edit tells the detail screen to refresh; a
                    // new question tells the list to refresh, then opens the detail screen with
                    // the "data" value of the response as the id.
                    finish();
                    if (isEdit) {
                        EventBusUtil.sendEvent(new Event(EC.OFFICE.BUS_GUID_DETAIL_REFRESH));
                    } else {
                        EventBusUtil.sendEvent(new Event(EC.OFFICE.BUS_GUID_LIST_REFRESH));
                        String id = JsonUtils.getJsonElement(JsonUtils.init(data), "data");
                        Bundle bundle = new Bundle();
                        bundle.putString("id", id);
                        bundle.putString("title", "业务提问详情");
                        navigateTo("/p2psoffice/activity/businessGuidance/detail/BusinessGuidanceDetail",bundle);
                    }
                } else {
                    // Any nonzero code shows the server's msg in a failure dialog and leaves the
                    // form as it is, so the user can resubmit.
                    ImgTxtDialog imgTxtDialog = new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
                        @Override
                        public void onClick(AppCompatDialog dialog, boolean confirm) {
                            dialog.dismiss();
                        }
                    });
                    imgTxtDialog
                            .setDialogContent(msg).hideDialogImg().setDialogTitle("提交失败！")
                            .setCancelText("确定").show();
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
     * Built without a Looper, so it binds to the thread that creates the activity; messages from
     * the background thread in onActivityResult are handled there, and uploadPic runs on that
     * thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Both request codes carry a local file path in obj and go through the same
                // upload.
                case 188:
                case 909:
                    String msg2 = (String) msg.obj;
                    uploadPic(msg2);
                    break;

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked file is handled off the calling thread, and the result goes back through
        // mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                switch (requestCode) {
                    case 188:
                        Message msg = new Message();
                        // For code 188 only the first selected item is used, by its compressed
                        // path; resultCode is not checked here, and an empty or null selection
                        // sends no message.
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        if (selectList != null && selectList.size() > 0) {
                            String filePath = selectList.get(0).getCompressPath();
                            File f = new File(filePath);
                            try {
                                //压缩照片
                                Luban.with(mContext).load(f).ignoreBy(80).setTargetDir(PathUtils.getPhotoPath()).setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        // The Message is created before compression and filled
                                        // only when compression succeeds; if it fails, nothing is
                                        // uploaded.
                                        msg.what = requestCode;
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
                    case 909:
                        // For code 909 a non-OK result is skipped; otherwise the path comes from
                        // PhotoUtils.mOutFile after PhotoUtils.isAndroidQFile runs.
                        if (resultCode != RESULT_OK) {
                            break;
                        }
                        PhotoUtils.isAndroidQFile(mContext);
                        String path = PhotoUtils.mOutFile.getAbsolutePath();
                        Message msg2 = new Message();
                        msg2.what = requestCode;
                        msg2.obj = path;
                        mHandler.sendMessage(msg2);

                        break;
                }
            }
        }).start();
    }

    /**
     * Uploads one file as a multipart "file" part. On status 0 the response map gets a
     * thumbnail_path taken from its file_url and is appended to allPhoto, and updatePic refreshes
     * everything that depends on it; any other status only shows a toast.
     */
    private void uploadPic(String fileDir) {
        // The limit is checked before the upload, so a tenth picture is refused with the dialog
        // and never sent.
        if (allPhoto.size() >= 9) {
            picDialog();
            return;
        }

        List<File> files = new ArrayList<>();
        File file = new File(fileDir);
        files.add(file);

        List<MultipartBody.Part> parts = BodyUtils.filesToMultipartBodyParts(files, "file");
        Map<String, RequestBody> params = BodyUtils.getAesMapParams(null);

        Observable<String> obj = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).uploadFile(params, parts);
        ApiFactory.getInstance().setObservable(mContext, obj, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                String data = JsonUtils.getDecodeString(s);
                int statusCode = JsonUtils.getJsonStatus(data);
                String msg = JsonUtils.getJsonMsg(data);

                if (statusCode == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    map.put("thumbnail_path", JsonUtils.getMap(map, "file_url"));
                    allPhoto.add(map);
                    updatePic();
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
        });
    }


    /**
     * Source list of picture records, from the edit data or from upload responses; its order
     * drives the grid, the preview index, the sort values and file_json.
     */
    ArrayList<Map<String, Object>> allPhoto = new ArrayList<>();

    /**
     * Mirrors allPhoto into mPhotoModels2, using file_url or else thumbnail_path, then numbers
     * each record's sort field by position and serializes the list. For example, after the middle
     * of three pictures is removed, the other two get sort 0 and 1, and the label shows 2.
     */
    private void updatePic() {
        mPhotoModels2.clear();
        for (int i = 0; i < allPhoto.size(); i++) {
            Map<String, Object> mm = new HashMap<>();
            if (allPhoto.get(i).containsKey("file_url")) {
                mm.put("file_url", JsonUtils.getMapStr(allPhoto.get(i), "file_url"));
            } else {
                mm.put("file_url", JsonUtils.getMapStr(allPhoto.get(i), "thumbnail_path"));
            }
            mPhotoModels2.add(mm);
        }
        for (int i = 0; i < allPhoto.size(); i++) {
            allPhoto.get(i).put("sort", i);
        }

        file_json = JsonUtils.gsonString(allPhoto);
        mPhotoAdapter.bindData(mPhotoModels2, 2);
        if (allPhoto == null || allPhoto.size() == 0) {
            mTv_office_add_pic.setText("添加图片(选填)");
        } else {
            mTv_office_add_pic.setText("添加图片(" + allPhoto.size() + ")");
        }
    }

    ArrayList<Map<String, Object>> depList = new ArrayList<>();

    /**
     * Runs once at start and again on a department click while depList is empty; on a nonzero code
     * depList keeps its last value.
     */
    private void getDepList() {
        HashMap<String, Object> map = new HashMap<>();
        Observable<String> observable = createObservable(OfficeRetrofitService.class).depList(BodyUtils.formAesBody(map));
        baseAPiFactory(observable, false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    Map<String, Object> resultMap = JsonUtils.jsonToMap(data);
                    depList = JsonUtils.getArray(resultMap, "depList");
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

    File mOutFile_Assistant;

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == FilterContants.ASSISTANT) {
            ChatMsgEntity entity = (ChatMsgEntity) event.getData();
            String path = entity.getPhotoUrl();

            mOutFile_Assistant = new File(path);
            int degree = PictureUtils.getPictureDegree(mOutFile_Assistant.getAbsolutePath());
            // When PictureUtils reports a nonzero degree, the bitmap is rotated by that amount and
            // saved over the same file before compression; if decoding returns null, the file is
            // compressed as it is.
            if (degree != 0) {
                Bitmap bm = PictureUtils.fileToBitmap(mContext, mOutFile_Assistant);
                if (bm != null) {
                    Bitmap bm2 = PictureUtils.rotaingBitmap(degree, bm);
                    PictureUtils.saveBitmap(bm2, mOutFile_Assistant.getAbsolutePath());
                }
            }
            try {
                //压缩照片
                Luban.with(mContext).load(mOutFile_Assistant).ignoreBy(80).setTargetDir(PathUtils.getPhotoPath()).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Called from the compression callback, so the nine-picture check in
                        // uploadPic runs only after compression.
                        uploadPic(file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (event.getCode() == EC.BIG_PIC_DEL) {
            // The index comes from the preview screen, which was built from allPhoto in order (see
            // onItemClick), so it points at the matching record.
            int index = (int) event.getData();
            allPhoto.remove(index);
            updatePic();
        }
    }

    //关闭编辑弹窗
    private void showCloseEditDialog(final String activity_type) {
        ImgTxtDialog imgTxtDialog = new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                if (confirm) {
                    if ("1".equals(activity_type)) {//退出当前页面
                        finish();
                    }

                    if ("2".equals(activity_type)) {//清空已输入内容
                        if (isEdit) {
                            initEditView();
                        } else {
                            // A new question is fully blanked: the inputs, the department and
                            // photo state, and both labels. submitEnable then greys out the button
                            // and clears the cached text.
                            mClet_guidance_tilte.setText("");
                            mClet_guidance_content.setText("");
                            dep_ids = "";
                            file_json = "";
                            selectDep.clear();
                            allPhoto.clear();
                            mPhotoModels2.clear();
                            mPhotoAdapter.bindData(mPhotoModels2, 2);
                            mTv_office_add_dep.setText("指导部门(必填)");
                            mTv_office_add_pic.setText("添加图片(选填)");
                            submitEnable();
                        }
                    }
                }
                dialog.dismiss();
            }
        });
        imgTxtDialog
                .setDialogContent("退出编辑将不会保存已输入内容,请确认是否继续？")
                .setCancelText(getString(R.string.cancel)).setOkText("退出编辑")
                .setDialogImg(R.drawable.img_popup_clear_template)
                .show();
    }

    @Override
    public void onBackPressed() {
        showCloseEditDialog("1");
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_create_business_guidance;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * The unchecked cast to T is erased at runtime, so the original Throwable is thrown as it is
     * while callers see a RuntimeException return type.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Bridge that lets the static onClick_aroundBody0 reach BaseActivity.onClick on an instance.
     */
    private void super$onClick(View view) {
        super.onClick(view);
    }
}
