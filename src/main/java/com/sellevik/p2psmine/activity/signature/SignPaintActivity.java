/*
 * Lets the user draw a signature and reloads the last saved one. On save it writes JPG and SVG
 * copies to the public Pictures folder, uploads the JPG, and on success posts the returned server
 * path. Clicks on clear, save and the toolbar back button are wrapped in join points and closures
 * and handed to RepeatClickAspect, which must call the closure for handleClick or handleBackClick
 * to run. The upload's success callback starts the second request, whose success refreshes user
 * info and closes the screen.
 */
package com.sellevik.p2psmine.activity.signature;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity2;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psmine.R;
import com.sellevik.p2psmine.net.MineRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.SimpleTipsDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.williamww.silkysignature.views.SignaturePad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

/**
 * 电子签名画板
 */
@Route(path = "/p2psmine/activity/signature/SignPaint")
public class SignPaintActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Static descriptor of this class's onClick, built once at class load and joined with each
     * click's target and view in onClick.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    private P2PSTextView mPtvCrmSignatureClear;
    private P2PSTextView mPtvCrmSignatureSave;

    /**
     * Drawing surface; its isEmpty state decides both whether save proceeds and whether back asks
     * for confirmation.
     */
    private SignaturePad mSignaturePad;

    static {
        // Runs at class load, so clickJoinPoint is set before any onClick can read it.
        initJoinPoints();
    }

    // Join point describing onClick, used to route clicks through RepeatClickAspect
    private static void initJoinPoints() {
        Factory factory = new Factory("SignPaintActivity.java", SignPaintActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2psmine.activity.signature.SignPaintActivity",
                        "android.view.View", "v", "", "void"), 153);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_paint;
    }

    @Override
    public void prepareActivity() {
        initView();
        initData();
    }

    protected void initView() {
        setStatusColor(true, false, false);
        LinearLayout top = findViewById(R.id.ll_base_top_bg);
        IconTextView title = (IconTextView) findViewById(R.id.toolbar_title);
        P2PSTextView back = (P2PSTextView) findViewById(R.id.toolbar_leftbutton);
        mSignaturePad = (SignaturePad) findViewById(R.id.signature_pad);

        mPtvCrmSignatureClear = (P2PSTextView) findViewById(R.id.ptv_crm_signature_clear);
        mPtvCrmSignatureSave = (P2PSTextView) findViewById(R.id.ptv_crm_signature_save);

        // Title text, colours and toolbar background are set only when extras exist. With extras
        // but no title key, the default signature string is used; with no extras, the layout's own
        // values stay.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title.setTextLeft(bundle.getString("title", getString(R.string.electronic_signature)));
            title.textLeftColor(ResUtils.getColor(R.color.base_text_black_color));

            back.setTextLeft(getResources().getString(R.string.icon_back));
            back.textLeftColor(ResUtils.getColor(R.color.base_text_black_color));
            top.setBackgroundColor(ResUtils.getColor(R.color.base_bg_toolbar));
        }
        back.setVisibility(View.VISIBLE);

        // Clear and save share this activity's onClick, and handleClick tells them apart by
        // reference; back gets its own listener below.
        setClickListener(this, mPtvCrmSignatureClear, mPtvCrmSignatureSave);

        back.setOnClickListener(new BackClickListener(this));
    }

    protected void initData() {
        // The key is "signPath" plus AppConfig.getQuarterId(), so an id of 3 gives signPath3, the
        // same key addJpgSignatureToGallery writes after a save.
        String signPath = SharePreUtil.getString("signPath", BaseApplication.getGlobalContext(), "signPath" + AppConfig.getQuarterId());
        if (StringUtil.isNotEmpty(signPath)) {
            // A stored path whose file is gone or cannot be decoded yields null, and the pad is
            // left blank.
            Bitmap bitmap = fileToBitmap(BaseApplication.getGlobalContext(), new File(signPath));
            if (bitmap != null)
                mSignaturePad.setSignatureBitmap(bitmap);
        }

        // All three callbacks are empty; save and onBackPressed read emptiness from the pad when
        // they need it.
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {

            }

            @Override
            public void onSigned() {

            }

            @Override
            public void onClear() {

            }
        });
    }

    /**
     * 读取本地图片的方法
     *
     * @param picFile 实际的文件对象
     */

    public static Bitmap fileToBitmap(Context context, File picFile) {
        // Returns null when BitmapFactory cannot decode the file, and also when decoding throws,
        // since the exception is only printed.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(picFile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Reached through ClickClosure.run once the aspect proceeds. Both checks compare view
     * references, so a view that is neither button does nothing.
     */
    static final void handleClick(SignPaintActivity activity, View v, JoinPoint point) {
        if (v == activity.mPtvCrmSignatureClear) {
            activity.mSignaturePad.clear();
        }
        if (v == activity.mPtvCrmSignatureSave) {
            activity.save();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Each click gets a fresh join point, with this activity as both this and target and
            // the clicked view as its argument.
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // ClickClosure.run reads this array by position, so the order activity, view, join
            // point must match.
            Object[] state = {this, v, point};
            // handleClick runs only if the aspect's throttleClick advice calls the closure's run;
            // otherwise the click is dropped.
            aspect.throttleClick(new ClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow lets a checked Throwable from the advice escape onClick, which cannot
            // declare it.
            throw rethrow(thrown);
        }
    }

    private void save() {
        // With an empty pad, a toast asks for a signature, and nothing is written or uploaded.
        if (mSignaturePad.isEmpty()) {
            ToastUtils.normal("请录入电子签名");
            return;
        }

        // Files are written only when checkPermissions returns true for storage; on false, this
        // method does nothing more.
        if (PermissionUtil.checkPermissions(this, 0, R.mipmap.empty, getString(R.string.permission_storage), new PermissionUtil.PermissionDeniedMsg() {
            @Override
            public String setDenieDialog() {
                return "拒绝这个权限后你将不能使用完整功能的软件";
            }
        }, PermissionUtil.STORAGE)) {
            // The JPG is saved first and is the only copy uploaded; the SVG stays on the device.
            addJpgSignatureToGallery(mSignaturePad.getSignatureBitmap());
            addSvgSignatureToGallery(mSignaturePad.getSignatureSvg());
        }
    }

    /**
     * Saves a JPG image to the public gallery
     *
     * @param signature Signature bitmap
     * @return boolean - Returns true if successful
     */
    public boolean addJpgSignatureToGallery(Bitmap signature) {
        boolean result = false;
        File photo = null;
        try {
            // The name carries the current time in milliseconds, so a value of 123456 gives
            // S2P_Signature_123456.jpg, and saves at different times get distinct files.
            photo = new File(getAlbumStorageDir("S2P_Signature"), String.format("S2P_Signature_%d.jpg", System.currentTimeMillis()));
            saveBitmapToJPG(signature, photo);
            scanMediaFile(photo);
            // result becomes true once the file is written and scanned; the upload below reports
            // its outcome only through its own callbacks.
            result = true;

            upLoadRequest(photo);
            // Stores the local JPG path so initData can reload this signature the next time the
            // screen opens.
            SharePreUtil.putString("signPath", SignPaintActivity.this, "signPath" + AppConfig.getQuarterId(), photo.getPath());

        } catch (IOException e) {
            // An IOException while writing leaves result false and skips the scan, the upload and
            // the stored path.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Gets the directory for saving signatures
     *
     * @param albumName Album name
     * @return File - Returns file if successful
     */
    public File getAlbumStorageDir(String albumName) {
        // mkdirs returns false both on failure and when the folder already exists, so the log line
        // alone does not mean the folder is missing.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
        if (!file.mkdirs()) {
            Log.e("SignaturePad", "Directory not created");
        }
        return file;
    }

    /**
     * Saves a bitmap to a file in JPG format
     *
     * @param bitmap Bitmap to save
     * @param file   Output file location and name
     * @throws IOException
     */
    public void saveBitmapToJPG(Bitmap bitmap, File file) throws IOException {
        // JPEG has no alpha channel, so the strokes are drawn over an opaque white bitmap of the
        // same size to give the saved image a white background.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(file);
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
    }

    /**
     * Scan public file to update gallery
     *
     * @param file
     */
    private void scanMediaFile(File file) {
        // A media-scan broadcast for the file's URI asks the system to index it, so the file shows
        // in gallery apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        SignPaintActivity.this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Saves SVG signature to the public gallery
     *
     * @param svg Signature svg string
     * @return boolean - Returns true if successful
     */
    public boolean addSvgSignatureToGallery(String svg) {
        boolean result = false;
        try {
            // This file takes its own timestamp, so its name can differ from the JPG saved just
            // before it.
            File svgFile = new File(getAlbumStorageDir("S2P_Signature"), String.format("S2P_Signature_%d.svg", System.currentTimeMillis()));
            OutputStream stream = new FileOutputStream(svgFile);
            OutputStreamWriter writer = new OutputStreamWriter(stream);
            writer.write(svg);
            writer.close();
            stream.flush();
            stream.close();
            scanMediaFile(svgFile);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 图片上传接口
     *
     * @param files
     */
    protected void upLoadRequest(File... files) {
        // Both form fields go through BodyUtils.getAesMapParams and are sent as request-body parts
        // alongside the file parts.
        HashMap<String, Object> params = new HashMap<>();
        params.put("is_image", "1");
        params.put("type", "account");

        List<File> fileList = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            fileList.add(files[i]);
        }
        // Each file becomes a multipart part under the field name file; save passes a single JPG.
        List<MultipartBody.Part> images = BodyUtils.filesToMultipartBodyParts(fileList, "file");
        Map<String, RequestBody> body = BodyUtils.getAesMapParams(params);

        Observable<String> resultObservable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).uploadFile(body, images);
        ApiFactory.getInstance().setObservable(this, resultObservable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String json) {
                String result = JsonUtils.getDecodeString(json);
                int stats = JsonUtils.getJsonStatus(result);
                String msg = JsonUtils.getJsonMsg(result);

                if (stats == 0) {//抓取成功
                    Map<String, Object> map = JsonUtils.jsonToMap(result);
                    // Concatenating with an empty string turns a missing file_path into the text
                    // null instead of throwing, and that text is then sent on.
                    String picPath = "" + map.get("file_path");

                    // Status 0 chains into the second request, which sends this path as the
                    // autograph field.
                    saveSignPath(picPath);
                }

                // Status 1 shows the server message; any other status, and any error, gives no
                // feedback.
                if (stats == 1) {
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
     * 保存签名地址
     *
     * @param signPath
     */
    private void saveSignPath(String signPath) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("autograph", signPath);
        RequestBody body = BodyUtils.formAesBody(params);

        Observable<String> resultObservable = ApiFactory.getInstance().createApi(MineRetrofitService.class, BaseConstants.TYPE_STRING).autograph(body);
        ApiFactory.getInstance().setObservable(this, resultObservable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String json) {
                String result = JsonUtils.getDecodeString(json);
                int stats = JsonUtils.getJsonStatus(result);
                String msg = JsonUtils.getJsonMsg(result);

                // Only status 0 posts the user-info refresh event and closes the screen; the
                // server message is shown as a toast for every status.
                if (stats == 0) {//抓取成功
                    EventBusUtil.sendEvent(new Event<>(EC.MINE.REFRESH_USERINFO));

                    finish();
                }
                ToastUtils.normal(msg);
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
    public void onBackPressed() {
        // A non-empty pad goes through a confirmation dialog; an empty pad closes at once. The
        // toolbar back button also ends here, via handleBackClick.
        if (!mSignaturePad.isEmpty()) {
            showQuitTip();

        } else {
            finish();
        }
    }

    private void showQuitTip() {
        SimpleTipsDialog tipsDialog = new SimpleTipsDialog(this, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                // Confirming finishes the activity. The dialog is dismissed either way, so cancel
                // returns to the pad.
                if (confirm) {
                    finish();
                }
                dialog.dismiss();
            }
        });
        tipsDialog.setDialogContent("当前电子签名未保存，是否退出？")
                .setCancelText(ResUtils.getString(R.string.cancel))
                .setOkText(ResUtils.getString(R.string.ok))
                .show();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Toolbar back button; its clicks are also routed through RepeatClickAspect
     */
    static class BackClickListener implements View.OnClickListener {
        /**
         * This listener's own static descriptor, built in its own static initializer.
         */
        private static JoinPoint.StaticPart clickJoinPoint;
        final SignPaintActivity activity;

        static {
            initJoinPoints();
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("SignPaintActivity.java", BackClickListener.class);
            clickJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.sellevik.p2psmine.activity.signature.SignPaintActivity$1",
                            "android.view.View", "view", "", "void"), 107);
        }

        BackClickListener(SignPaintActivity activity) {
            this.activity = activity;
        }

        static final void handleBackClick(BackClickListener listener, View view, JoinPoint point) {
            // Delegating to onBackPressed gives the toolbar button the same unsaved-signature
            // check as the system back key.
            listener.activity.onBackPressed();
        }

        @Override
        public void onClick(View view) {
            try {
                JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
                RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
                Object[] state = {this, view, point};
                // As with the activity's onClick, back runs only if the aspect's advice calls the
                // closure's run.
                aspect.throttleClick(new BackClickClosure(state).linkClosureAndJoinPoint(69648));
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }
    }
}
