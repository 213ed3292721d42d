/*
 * Stand-in for Umeng U-Share (com.umeng.socialize.ShareAction). There is no WeChat SDK here. share()
 * does what the SDK does on a device: the listener hears onStart, then, when the platform's app is
 * not installed (the usual case here), onError with a "not installed" Throwable. When the app is
 * installed (e.g. a test added it to the package manager) the app is opened, and the outcome would
 * come back from that app, which never answers here, so no further callback comes. Callbacks arrive
 * on the main looper.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
    private UMShareListener listener;
    private BaseMediaObject media;
    private String text;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public BaseMediaObject getMedia() {
        return media;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    /**
     * The media and text given to withMedia and withText are never sent anywhere; the SDK passes
     * them to the platform's app for sharing.
     */
    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener l = listener;
        final String pkg = target.getPackageName();
        final boolean installed = pkg == null || isInstalled(pkg);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onStart(target);
                }
                if (!installed) {
                    if (l != null) {
                        l.onError(target, new Throwable(target + ": the app " + pkg + " is not installed"));
                    }
                    return;
                }
                Intent launch = pkg == null ? null : activity.getPackageManager().getLaunchIntentForPackage(pkg);
                if (launch != null) {
                    activity.startActivity(launch);
                }
            }
        });
    }

    private boolean isInstalled(String pkg) {
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
