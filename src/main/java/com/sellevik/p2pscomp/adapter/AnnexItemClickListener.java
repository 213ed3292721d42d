/*
 * Click handler for one annex row that opens the file according to its extension, with each click
 * first routed through RepeatClickAspect. onClick builds a join point from the static part
 * prepared in the static initializer. It packs this listener, the view and that join point into an
 * AnnexItemClickClosure and hands the closure to throttleClick, so the real work in onClickBody
 * runs only when the aspect proceeds through that closure. The adapter supplies the per-row
 * extension, URL and names at bind time.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import cc.shinichi.library.ImagePreview;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.utils.DownloadManager;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AnnexItemClickListener implements View.OnClickListener{
        /**
         * Method-execution static part describing onClick, built once and reused for every join
         * point.
         */
        private static JoinPoint.StaticPart clickStaticPart = null;
        /**
         * Text after the last dot of file_name_ext, as cut by the adapter; it alone picks the
         * branch in onClickBody.
         */
        final String ext;
        final String file_url;
        final String file_name;
        final String file_name_ext;
        final AnnexListAdapter adapter;

        static {
            // Must run before any onClick, because makeJP reads clickStaticPart.
            initStaticParts();
        }

        private static void initStaticParts() {
            Factory factory = new Factory("AnnexListAdapter.java", AnnexItemClickListener.class);
            clickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.AnnexItemClickListener",
                            "android.view.View", "view", "", "void"), 82);
        }

        AnnexItemClickListener(AnnexListAdapter adapter, String ext, String file_url, String file_name, String file_name_ext) {
            this.adapter = adapter;
            this.ext = ext;
            this.file_url = file_url;
            this.file_name = file_name;
            this.file_name_ext = file_name_ext;
        }

        /**
         * Picks the viewer by exact, case-sensitive match on ext, so "PNG" or "CSV" fall through
         * to the last branch. view and joinPoint are carried for the aspect but not read here.
         */
        static final void onClickBody(AnnexItemClickListener listener, View view, JoinPoint joinPoint) {
            if ("csv".equals(listener.ext) || "xlsm".equals(listener.ext)) {
                // csv and xlsm files are offered for download instead of being shown, and
                // afterwards the isPhoto flag on the BaseApplication instance is set true.
                new DownloadManager(listener.adapter.mContext, listener.file_url).showDownloadDialog();//下载弹窗
                BaseApplication.getInstance().isPhoto =true;
            } else if ("jpg".equals(listener.ext) || "jpeg".equals(listener.ext) || "png".equals(listener.ext)) {
                List<String> photos = new ArrayList<>();
                photos.add(listener.file_url);
                if (photos.size() > 0) {
                    // A one-item list starting at index 0 previews just this image, with the
                    // download button hidden and load_failed shown on errors.
                    ImagePreview.getInstance()
                            .setContext(listener.adapter.mContext)
                            .setIndex(0) //position开始滑动位置
                            .setImageList(photos) //url图片list
                            .setShowDownButton(false)
                            .setErrorPlaceHolder(R.drawable.load_failed)//异常图片
                            .start();
                }
            } else {
                //其他文件下载查看
                if (PermissionUtil.checkPermissions(listener.adapter.activity, 0, R.drawable.del_dialog, ResUtils.getString(R.string.permission_storage),
                        new AnnexPermissionDenied(listener), PermissionUtil.STORAGE)) {
                    // Runs only when checkPermissions returns true, so a click without the storage
                    // permission opens nothing; these bundle keys are what the X5Webview route
                    // receives.
                    Bundle bundle = new Bundle();
                    bundle.putString("file_name", listener.file_name);
                    bundle.putString("file_name_ext", listener.file_name_ext);
                    bundle.putString("file_url", listener.file_url);
                    listener.adapter.activity.navigateTo("/p2pscomp/annex/X5Webview", bundle);
                }
            }
        }

        @Override
        public void onClick(View view) {
            // Any Throwable, checked or not, from the aspect or the body is rethrown unchanged via
            // sneakyThrow, since onClick cannot declare checked exceptions.
            try {
                // route the click through the repeat-click throttling aspect
                JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
                RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
                Object[] state = {this, view, joinPoint};
                aspect.throttleClick(new AnnexItemClickClosure(state).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Rethrows its argument as-is; the unchecked cast to T lets a checked exception escape
         * without a throws clause, and the RuntimeException return type only lets callers write
         * throw.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
