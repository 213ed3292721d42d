/*
 * Sets up a path label and a list, checks storage permission, then lists the start folder. Tapping
 * a folder re-lists the screen, and tapping a file records it and finishes with it. mFiles and the
 * adapter rows are rebuilt together in showDir, so a row's position indexes its File. The start
 * folder is listed straight away when permission is already held, or from onPermissionsGranted
 * otherwise, and Back climbs parent folders until it reaches the start folder.
 */
package com.sellevik.p2psbase.filepicker.file;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.utils.FileUtil;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2pswidget.utils.IconUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 公共文件选择：浏览手机存储，点文件夹进入，点文件选中。选中的文件和从其他应用分享进来的文件
 * 一样记为待上传附件（BaseApplication.file_upload_path / file_upload_map），并以 file_path 返回。
 * 参数 path 可指定起始目录，默认为外部存储根目录。
 */
@Route(path = "/p2psbase/filepicker/file/p2psfilepicker")
public class P2PSFilePickerActivity extends BaseActivity {

    /**
     * 超过这个大小（字节）的文件在待上传信息里带上提示标记
     */
    private static final long SIZE_TIPS_LIMIT = 1024 * 1024 * 10;

    private TextView mTvPath;
    private ArrayAdapter<String> mAdapter;
    /**
     * Start folder; Back stops here instead of climbing further.
     */
    private File mRootDir;
    /**
     * The folder now listed; Back compares it with mRootDir.
     */
    private File mCurrentDir;
    /**
     * Sorted children of mCurrentDir, in the same order as the adapter rows, so a click position
     * indexes straight into it.
     */
    private final List<File> mFiles = new ArrayList<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_p2ps_file_picker;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        LinearLayout topBg = f(R.id.ll_base_top_bg);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), getString(R.string.base_ui_select_file), topBg);
        mTvPath = f(R.id.tv_file_picker_path);
        ListView listView = f(R.id.lv_file_picker);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = mFiles.get(position);
                // A folder re-lists in place; anything else is taken as the chosen file.
                if (file.isDirectory()) {
                    showDir(file);
                } else {
                    selectFile(file);
                }
            }
        });

        Bundle data = getIntentData();
        String path = data == null ? null : data.getString("path");
        // Without a path extra, or without any extras, the listing starts at external storage.
        mRootDir = path != null ? new File(path) : Environment.getExternalStorageDirectory();
        // When permission is missing, the folder is not listed here; onPermissionsGranted lists it
        // once the user allows access.
        if (PermissionUtil.checkPermissions(this, 0, R.drawable.img_preview_failed,
                getString(R.string.base_ui_storage_rationale), null, PermissionUtil.STORAGE)) {
            showDir(mRootDir);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        showDir(mRootDir);
    }

    /**
     * 列出目录内容：文件夹在前，名称排序，隐藏文件不列出
     */
    private void showDir(File dir) {
        mCurrentDir = dir;
        mTvPath.setText(dir.getAbsolutePath());
        mFiles.clear();
        // listFiles returns null for an unreadable folder or a non-folder, which leaves an empty
        // list rather than failing.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!child.isHidden()) {
                    mFiles.add(child);
                }
            }
        }
        File[] sorted = mFiles.toArray(new File[0]);
        // Folders sort before files, then by name ignoring case: a folder z and files B.txt and
        // a.txt come out as z, a.txt, B.txt.
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        mFiles.clear();
        mFiles.addAll(Arrays.asList(sorted));
        mAdapter.clear();
        for (File file : mFiles) {
            // Folders get a trailing slash and files their formatted size in brackets, so rows
            // read as name/ or name  (size).
            mAdapter.add(file.isDirectory() ? file.getName() + "/" : file.getName() + "  (" + FileUtil.formatFileSize(file.length()) + ")");
        }
        mAdapter.notifyDataSetChanged();
    }

    private void selectFile(File file) {
        String filePath = file.getAbsolutePath();
        Map<String, Object> fileUploadMap = new LinkedHashMap<>();
        fileUploadMap.put("file_name_ext", file.getName());
        fileUploadMap.put("file_path", filePath);
        // The limit is 10,485,760 bytes, so a file of 10,485,761 bytes or more sets the flag and a
        // file of exactly that size does not.
        fileUploadMap.put("show_size_tips", file.length() > SIZE_TIPS_LIMIT);
        fileUploadMap.put("file_size", FileUtil.getAutoFileOrFilesSize(filePath));
        // Each pick overwrites the previous application-wide path and map.
        BaseApplication.getInstance().file_upload_path = filePath;
        BaseApplication.getInstance().file_upload_map = fileUploadMap;

        Intent result = new Intent();
        result.putExtra("file_path", filePath);
        // The caller receives the same absolute path in the file_path extra, with RESULT_OK.
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back walks up to the starting folder before it leaves the screen.
        if (mCurrentDir != null && !mCurrentDir.equals(mRootDir) && mCurrentDir.getParentFile() != null) {
            showDir(mCurrentDir.getParentFile());
        } else {
            // Reached at the start folder, at a folder with no parent, or before any folder has
            // been shown.
            super.onBackPressed();
        }
    }
}
