package com.sellevik.p2psbase.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.annotation.DrawableRes;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 运行时权限申请。权限被永久拒绝时，BaseActivity.onPermissionsDenied 用
 * {@link #mPermissionDeniedMsg} 的文字提示用户去设置里打开。
 */
public class PermissionUtil {

    /*
     * 权限组。值同时作为申请权限的请求码。
     */
    public static final int LOCATION = 1;
    public static final int STORAGE = 2;
    public static final int CAMERA_STORAGE = 3;
    public static final int LOCATION_STORAGE = 4;
    public static final int LOCATION_STORAGE_CAMERA = 5;
    public static final int READ_CONTACTS = 6;
    public static final int USE_FINGERPRINT = 7;

    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 最近一次申请时传入的拒绝提示
     */
    public static PermissionDeniedMsg mPermissionDeniedMsg;

    private PermissionUtil() {
    }

    /**
     * 权限组 permissionType 的权限已全部授予时返回 true；否则发起申请并返回 false，结果回到
     * activity 的 onRequestPermissionsResult。用户曾拒绝过时先弹出说明（图标 iconRes、文字 rationale）。
     *
     * @param requestCode 申请的请求码，为 0 时用权限组的值
     */
    public static boolean checkPermissions(final Activity activity, int requestCode, @DrawableRes int iconRes,
                                           String rationale, PermissionDeniedMsg deniedMsg, int permissionType) {
        final String[] permissions = permissionsOf(permissionType);
        final int code = requestCode != 0 ? requestCode : permissionType;
        if (EasyPermissions.hasPermissions(activity, permissions)) {
            return true;
        }
        mPermissionDeniedMsg = deniedMsg;
        boolean showRationale = false;
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                showRationale = true;
                break;
            }
        }
        if (showRationale) {
            new AlertDialog.Builder(activity)
                    .setIcon(iconRes)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, permissions, code);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, code);
        }
        return false;
    }

    /**
     * 权限组包含的系统权限
     */
    private static String[] permissionsOf(int permissionType) {
        List<String> list = new ArrayList<>();
        switch (permissionType) {
            case LOCATION:
                list.addAll(Arrays.asList(LOCATION_PERMISSIONS));
                break;
            case STORAGE:
                list.addAll(Arrays.asList(STORAGE_PERMISSIONS));
                break;
            case CAMERA_STORAGE:
                list.add(Manifest.permission.CAMERA);
                list.addAll(Arrays.asList(STORAGE_PERMISSIONS));
                break;
            case LOCATION_STORAGE:
                list.addAll(Arrays.asList(LOCATION_PERMISSIONS));
                list.addAll(Arrays.asList(STORAGE_PERMISSIONS));
                break;
            case LOCATION_STORAGE_CAMERA:
                list.addAll(Arrays.asList(LOCATION_PERMISSIONS));
                list.addAll(Arrays.asList(STORAGE_PERMISSIONS));
                list.add(Manifest.permission.CAMERA);
                break;
            case READ_CONTACTS:
                list.add(Manifest.permission.READ_CONTACTS);
                break;
            case USE_FINGERPRINT:
                list.add(Manifest.permission.USE_FINGERPRINT);
                break;
            default:
                break;
        }
        return list.toArray(new String[0]);
    }

    /**
     * 提供权限被永久拒绝后的提示文字
     */
    public interface PermissionDeniedMsg {
        String setDenieDialog();
    }
}
