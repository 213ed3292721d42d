/*
 * Offers an app update and carries it out. showNoticeDialog shows the notice; its now listener
 * calls showDownloadDialog, which opens a progress dialog and starts downloadApkThread. The thread
 * writes the file into the download folder and posts progress and finish messages to mHandler.
 * When the download finishes, the handler either installs the full package or, for type "2",
 * starts BsPatchRunnable to rebuild the package from the patch and the installed package file.
 * Before either install, isOwnPackageArchive requires the same package name and signatures as the
 * running app. Download state lives in fields shared between the UI thread and the worker threads.
 */
package com.sellevik.p2psbase.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.SystemUtils;
import com.sellevik.p2pswidget.utils.ToolsUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

/**
 * 版本更新
 */
public class UpdateManager {
    /**
     * The progress dialog; set by either showDownloadDialog variant and dismissed by the download
     * thread when it ends.
     */
    private Dialog builder;

    // 最终下载的安装包存放到SD上的路径
    private String mSavePath;
    /**
     * Also read by the click listeners in this package, for package checks and installs.
     */
    Context mContext;
    // 安装包存放到本地路径
    private String mLocalApkPath;
    //查询包名
    private String mPackageName;
    private ProgressBar mProgress;
    private TextView percent;
    private TextView percent_count;
    /**
     * Message codes for mHandler. HEBING_APK_START and HEBING_APK_DONE are posted by
     * BsPatchRunnable but handled as no-ops.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    public static final int HEBING_APK_START = 3;
    public static final int HEBING_APK_DONE = 4;
    public static final int DOWNLOAD_ERROR = 5;
    /**
     * Fallback for the old package path; showDownloadDialog sets it equal to mLocalApkPath, so
     * BsPatchRunnable's second attempt uses the same path.
     */
    private String mLocalApkPath2;
    private String updatePatchFile;

    // 下载进度
    private int progress;
    /**
     * Tested at the end of each download loop pass; when true the loop stops without posting
     * DOWNLOAD_FINISH.
     */
    private boolean cancelUpdate = false;
    /**
     * Download URL: comes from the constructor and is replaced in showNoticeDialog for type "2".
     */
    String inser_url = "";
    /**
     * Bound to the looper of the thread that constructed the manager, so views touched here are
     * updated on that thread even though the download runs elsewhere.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // progress is read when the message is handled, so several queued DOWNLOAD
                    // messages all show the latest value.
                    percent.setText(progress + "%");
                    percent_count.setText(progress + "/100");
                    mProgress.setProgress(progress);
                    break;
                case HEBING_APK_START:

                    break;

                case HEBING_APK_DONE:

                    break;
                case DOWNLOAD_FINISH:
                    // For type "2" the downloaded file is a patch, so merging runs on a new
                    // thread; otherwise the file is already the full package.
                    if ("2".equals(isForce)) {
                        new Thread(new BsPatchRunnable()).start();
                    } else {
                        installApk();
                    }
                    break;
                case DOWNLOAD_ERROR:
                    ToastUtils.normal("安装包下载失败，您可至\"m.update.example/\"手动下载更新");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set by UpdateNowClickListener to a previously downloaded package it may install without a
     * new download.
     */
    protected File tempFile;


    /**
     * filePaths becomes the download URL unless showNoticeDialog replaces it.
     */
    public UpdateManager(Context context, String filePaths) {
        this.mContext = context;
        inser_url = filePaths;
    }

    /**
     * Update type: "1" makes the notice non-cancelable with an Exit button, "2" selects the patch
     * flow, and any other value means a full download with a Later button.
     */
    String isForce = "0";

    // 显示更新所需内容
    public void showNoticeDialog(final BaseActivity act, Map<String, Object> versionInfo, String type) {
        this.isForce = type;
        // Type "2" downloads the patch when versionInfo provides one, and falls back to the full
        // package URL otherwise.
        if ("2".equals(isForce)) {
            if (!StringUtil.isEmpty("" + versionInfo.get("patch"))) {
                inser_url = "" + versionInfo.get("patch");
            } else {
                inser_url = "" + versionInfo.get("url");
                // A full package is saved and installed directly, not merged as a patch.
                isForce = "0";
            }
        }
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        final WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        dialog.getWindow().getDecorView().setPadding(15, 0, 15, 0);
        // Dialog width is the screen width less 40dp; on a 1080px screen at density 3 that is 1080
        // − 120 = 960px.
        attributes.width = ToolsUtils.getsW(mContext) - ToolsUtils.dp2px(mContext, 40);
        dialog.getWindow().setAttributes(attributes);

        // Concatenating with "" turns a missing map value into the string "null" rather than a
        // null reference.
        final String pic = versionInfo.get("pic") + "";

        View view = LayoutInflater.from(mContext).inflate(R.layout.softupdate_check, null);
        TextView btn_later = (TextView) view.findViewById(R.id.btn_after_update);
        TextView btn_now = (TextView) view.findViewById(R.id.btn_now_update);
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_update_desc);
        final ImageView imgPic = (ImageView) view.findViewById(R.id.img_version);

        tv_desc.setText(versionInfo.get("description") + "");
        if (!StringUtil.isEmpty(pic)) {
            Glide.with(imgPic).load(pic).placeholder(R.drawable.img_version_update).addListener(new RequestListener<Drawable>() {

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                    // Keeps the image's aspect ratio at a width of screen minus 46dp. For example,
                    // a 600×300 bitmap gives scale 0.5, so a 1000px target width yields a height
                    // of 500px. Returning false lets Glide still hand the drawable to the target.
                    Bitmap bitmap = ToolsUtils.drawableToBitmap(resource);
                    float bitmapWidth = bitmap.getWidth() / 1.0f;
                    float scale = bitmap.getHeight() / (bitmapWidth * 1.0f);
                    int width = ToolsUtils.getsW(mContext) - ToolsUtils.dp2px(mContext, 46);
                    int newHeight = (int) (width * (scale * 1.0f));
                    imgPic.setLayoutParams(new LinearLayout.LayoutParams(width, newHeight));
                    imgPic.setImageBitmap(bitmap);
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }
            }).into(imgPic);
        }

        tv_desc.setMovementMethod(ScrollingMovementMethod.getInstance());


        // The now button is the same for every type; only the second button depends on type.
        btn_now.setOnClickListener(new UpdateNowClickListener(this, act, dialog));
        if ("1".equals(type)) {
            btn_later.setText("退出");
            // Type "1" ignores Back, leaving only the update button or Exit, which calls
            // FinishLister.
            dialog.setCancelable(false);
            btn_later.setOnClickListener(new ExitClickListener(this));
        } else {
            btn_later.setText("稍后更新");
            btn_later.setOnClickListener(new LaterClickListener(this, dialog));
        }
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Receives the Exit click; while it is null, Exit does nothing.
     */
    FinishLister finishlister;

    public void setFinish(FinishLister finishlister) {
        this.finishlister = finishlister;
    }


    public interface FinishLister {
        void finish();
    }


    /**
     * 显示下载进度条
     */
    final void showDownloadDialog() {
        // Opens a non-cancelable progress dialog and starts the download. An exception thrown
        // before downloadApk is only logged, and then no download starts.
        try {
            builder = new Dialog(mContext, R.style.dialog);

            final WindowManager.LayoutParams attributes = builder.getWindow().getAttributes();
            builder.getWindow().getDecorView().setPadding(15, 0, 15, 0);
            attributes.width = (ToolsUtils.getsW(mContext) - ToolsUtils.dp2px(mContext, 40));
            builder.getWindow().setAttributes(attributes);

            View view = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
            mProgress = (ProgressBar) view.findViewById(R.id.update_progress);
            percent = (TextView) view.findViewById(R.id.percent);
            percent_count = (TextView) view.findViewById(R.id.percent_count);


            builder.setContentView(view);
            if ("1".equals(isForce)) {
                builder.setCancelable(false);
            }
            builder.setCancelable(false);
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            builder.setCanceledOnTouchOutside(false);

            builder.show();
            if ("2".equals(isForce)) {
                // For type "2", the installed package's own file is the base the patch is applied
                // to; BsPatchRunnable reads it later.
                mLocalApkPath = mContext.getApplicationContext().getPackageResourcePath();
                mLocalApkPath2 = mLocalApkPath;
            }
            // 下载文件
            downloadApk();
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
    }

    // 显示正在下载对话框
    public void showDownloadDialog2() {
        // 构造软件下载对话框
        builder = new Dialog(mContext, R.style.dialog);
        // 给下载对话框增加进度条
        View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_progress, null);
        // This variant uses the dialog_progress layout, keeps the dialog's default cancel
        // behaviour and does not set mLocalApkPath.
        mProgress = (ProgressBar) mView.findViewById(R.id.update_progress);
        percent = (TextView) mView.findViewById(R.id.percent);
        percent_count = (TextView) mView.findViewById(R.id.percent_count);
        builder.setContentView(mView);
        builder.show();
        // 下载文件
        downloadApk();
    }


    //下载线程
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // 获得存储卡的路径
                File path = Environment.getExternalStorageDirectory();
                // Fixed folder under external storage. installApk and BsPatchRunnable look for
                // their files here.
                mSavePath = path + "/download/";
                // 获取新版下载路径
                URL url = new URL(inser_url);
                LogUtils.debug("安装包url=>>>>" + inser_url);
                // 创建连接
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // 获取文件大小
                int length = conn.getContentLength();
                // 创建输入流
                InputStream is = conn.getInputStream();

                File file = new File(mSavePath);
                // 判断文件目录是否存在
                if (!file.exists()) {
                    file.mkdir();
                }

                File apkFile = null;
                // 类型为2时下载增量补丁，否则下载完整安装包
                if ("2".equals(isForce)) {
                    // BsPatchRunnable expects exactly these names: the patch as updateP2ps.patch
                    // and the merged output as P2P.apk.
                    apkFile = new File(mSavePath, "updateP2ps.patch");
                } else {
                    apkFile = new File(mSavePath, "P2P.apk");
                }

                FileOutputStream fos = new FileOutputStream(apkFile);
                int count = 0;
                // 缓存
                byte buf[] = new byte[1024];
                // 写入到文件中
                do {
                    int numread = is.read(buf);
                    count += numread;
                    // 计算进度条位置
                    progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    mHandler.sendEmptyMessage(DOWNLOAD);
                    // The end check comes after the progress message, so the handler gets one last
                    // progress update before DOWNLOAD_FINISH.
                    if (numread <= 0) {
                        // 下载完成
                        mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                        break;
                    }
                    // 写入文件
                    fos.write(buf, 0, numread);
                } while (!cancelUpdate);// 取消更新时停止下载
                fos.close();


                is.close();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Network and file errors show the failure toast; a malformed URL is only printed.
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                e.printStackTrace();
            }
            // Reached after success, cancel, or a caught exception, so the dialog closes in each
            // of those cases.
            builder.dismiss();
        }
    }

    /**
     * Rebuilds the new package as P2P.apk from the downloaded patch, then installs it once
     * isOwnPackageArchive accepts it. Missing storage, an unreadable old package or a missing
     * patch return with console output only. A failed patch or a rejected result posts
     * DOWNLOAD_ERROR.
     */
    public class BsPatchRunnable implements Runnable {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(HEBING_APK_START);
            // Compares against the string value of Environment.MEDIA_MOUNTED.
            if (!"mounted".equals(Environment.getExternalStorageState())) {
                System.out.println("未检测到外部存储设备，无法导出文件");
                return;
            }

            // 旧APK文件

            File oldFile;
            oldFile = new File(mLocalApkPath);
            if (!oldFile.exists()) {
                oldFile = new File(mLocalApkPath2);
            }

            if (oldFile.exists() && oldFile.canRead()) {
                System.out.println("文件可以读取");
            } else {
                System.out.println("文件不存在或 文件无法读取");
                return;
            }

            File filePath = new File(mSavePath);
            if (!filePath.exists()) {
                filePath.mkdir();
            }
            File newFile = new File(mSavePath, "P2P.apk");
            String newFileStr = newFile.getAbsolutePath();
            // Makes sure the output file exists before its path is handed to applyPatchToOwn.
            if (!newFile.exists()) {
                try {
                    newFile.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            // 增量更新文件
            File updateFile = new File(mSavePath, "updateP2ps.patch");
            if (!updateFile.exists()) {
                System.out.println("增量更新文件不存在");
                return;
            }
            int result = 0;
            try {
                // A return of 0 means success; an IOException is folded into -1 so both failures
                // take the same branch.
                result = SystemUtils.applyPatchToOwn(mContext.getApplicationContext(), newFileStr,
                        updateFile.getAbsolutePath());
            } catch (IOException e) {
                result = -1;
                e.printStackTrace();
            }
            System.out.println("增量更新文件处理完成:" + result);

            if (result == 0) {
                System.out.println("补丁包处理完毕, 开始安装新版本");
            } else {
                System.out.println("补丁包处理失败");
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                return;
            }

            // Posted before verification; the handler treats it as a no-op.
            mHandler.sendEmptyMessage(HEBING_APK_DONE);
            if (!isOwnPackageArchive(newFile)) {
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                return;
            }
            // Reached only when the merged file has this app's package name and the installed
            // app's signatures.
            SystemUtils.install(mContext, newFile);
        }
    }


    /**
     * 下载apk文件
     */

    private void downloadApk() {
        // 启动新的线程下载软件
        new downloadApkThread().start();
    }

    /**
     * Runs a command with stderr merged into stdout and returns the text read. Exceptions are
     * printed, and whatever was read up to that point is returned.
     */
    private class ShellExecute {
        public String execute(String[] command, String directory) throws IOException {
            String output = "";
            try {
                ProcessBuilder builder = new ProcessBuilder(command);

                if (directory != null) {
                    builder.directory(new File(directory));
                }

                builder.redirectErrorStream(true);

                Process process = builder.start();

                InputStream in = process.getInputStream();
                byte[] re = new byte[1024];
                while (in.read(re) != -1) {
                    output = output + new String(re);
                }
                in.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return output;
        }
    }

    /**
     * Runs cmd and returns its stderr, then one fixed byte, then its stdout, each read to the end
     * in that order. Any exception yields an empty string. In every case the streams are closed
     * and the process destroyed in finally.
     */
    public static String exec(String[] cmd) {
        InputStream err = null;
        InputStream out = null;
        Process pro = null;
        try {
            ProcessBuilder builder = new ProcessBuilder(cmd);

            pro = builder.start();

            ByteArrayOutputStream errOutputStream = new ByteArrayOutputStream();
            err = pro.getErrorStream();


            // 合并输出流
            for (int c; (c = err.read()) != -1; ) {
                errOutputStream.write(c);
            }
            int c = 110;
            errOutputStream.write(c);

            out = pro.getInputStream();
            for (int b; (b = out.read()) != -1; ) {
                errOutputStream.write(b);
            }
            byte b[] = errOutputStream.toByteArray();
            return new String(b);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (err != null) {
                    err.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (pro != null) {
                pro.destroy();
            }
        }
        return "";
    }

    /**
     * Installs the full package from the download folder, and does nothing when that file is
     * absent.
     */
    private void installApk() {
        File apkfile = new File(mSavePath, "P2P.apk");
        if (!apkfile.exists()) {
            return;
        }
        //此apkfile就是APK文件路径
        try {
            // The chmod runs only when external storage is not mounted; its failures are ignored,
            // and the archive check follows either way.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                ShellExecute cmdexe = new ShellExecute();
                String chmod = "607";
                String[] command = {"chmod", chmod, apkfile.getAbsolutePath()};
                try {
                    cmdexe.execute(command, "/");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
        // A file from another package or another signer is refused with the failure toast instead
        // of being installed.
        if (!isOwnPackageArchive(apkfile)) {
            mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
            return;
        }
        SystemUtils.install(mContext, apkfile);
    }

    /**
     * Accepts a package file only if it parses, has signatures, carries this app's package name,
     * and its signature array equals the installed app's element by element and in the same order.
     */
    private boolean isOwnPackageArchive(File apkFile) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setPemiss() {
    }

}
