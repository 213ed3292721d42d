/*
 * Shows a bottom popup of share targets and, when one is tapped, sends a WeChat share through the
 * Umeng ShareAction API. Each public method takes a map whose values are themselves item maps and
 * flattens those values into the list the popup binds. It then installs a click listener that
 * reads the tapped item's "text" to pick the platform and checks that WeChat is installed. The
 * listener builds the media (a web link card, a bitmap image or a mini program card) and reports
 * the outcome through toasts. The popup is shown last, once its data and listener are in place.
 */
package com.sellevik.p2psbase.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.popwindow.BottomImgTextPopup;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class ShareUtils {

    /**
     * Toast text shown whenever a WeChat target is tapped while WeChat is not installed; the share
     * is then abandoned, and all three popups use it.
     */
    private static String wxUnInstallTips = "此功能需要安装微信才能使用";

    /**
     * 分享弹框
     * @param map
     * 每一项的格式：
     * map.put("text", "微信");//展示的文本
     * map.put("image", R.mipmap.ic_launcher);//展示的图片
     * map.put("share_url", "https://share.example/chat/4");//分享的url
     * map.put("share_title", "标题");//分享的标题
     * map.put("share_thumb", R.mipmap.ic_launcher);//分享标题的图片
     * map.put("share_description", "分享描述");//分享描述
     */
    public static void showSharePop(BaseActivity activity, Map<String, Object> map){
        BottomImgTextPopup bottomImgTextPopup = BottomImgTextPopup.getInstance(activity);
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        list.clear();
        // Only the map's values become popup items, and the list follows the map's iteration
        // order, so a LinkedHashMap keeps insertion order while a HashMap does not.
        Iterator keys = map.keySet().iterator(); //取出所以key集合Iterator对象，用于遍历；

        while(keys.hasNext()) {
            String key = (String)keys.next(); //key现在用于依次遍历每个的值；
            // Every key must be a String and every value a Map<String, Object> item, otherwise
            // these casts throw ClassCastException.
            Map<String, Object> val = (Map<String, Object>) map.get(key);
            list.add(val);
        }

        bottomImgTextPopup.bindData(list);
        //分享监听
        bottomImgTextPopup.setOnPopupItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                Map<String, Object> map = (Map<String, Object>) object;
                // The item's display text doubles as the platform key: "微信" shares to a WeChat
                // chat, "朋友圈" to WeChat Moments, and any other text matches no case, so nothing is
                // shared.
                String type = JsonUtils.getMapStr(map, "text");
                //网络图片是http，或者https开头效果，如果是URI文件路径则是file，或者/开头效果
                UMImage image;
                // share_thumb is loaded as a network image only when it equals this exact URL
                // string. Any other value goes to the else branch as a drawable resource id, so it
                // must then be an Integer or the cast throws, even for items whose text shares
                // nothing.
                if ("https://cdn.example/main/icon/share_logo.png".equals(JsonUtils.getMapStr(map, "share_thumb"))) {
                    String url = JsonUtils.getMapStr(map, "share_thumb");
                    image = new UMImage(activity, url);//网络图片
                }else{
                    image = new UMImage(activity, ((int)map.get("share_thumb")));//图片来源为res(源)
                }
                switch (type) {
                    case "微信":
                        // The install check runs before any media is built, so a missing WeChat
                        // yields only the toast and no ShareAction.
                        if(!SystemUtil.isWeixinAvilible(activity)){//使用微信分享，检测是否安装微信
                            ToastUtils.normal(wxUnInstallTips);
                            return;
                        }
                        // The share is a web link card: share_url is the link, and share_title and
                        // the thumbnail chosen above decorate it.
                        final UMWeb webImage = new UMWeb(JsonUtils.getMapStr(map, "share_url"));
                        webImage.setTitle(JsonUtils.getMapStr(map, "share_title"));// 标题
                        webImage.setThumb(image);// 缩略图
                        // A space is appended to the description, so "分享描述" is sent as "分享描述 ".
                        webImage.setDescription(JsonUtils.getMapStr(map, "share_description") + " ");// 描述
                        // share() starts the send; the listener only turns the result, error or
                        // cancel callback into a toast and ignores the start event.
                        new ShareAction(activity)
                                .withMedia(webImage)
                                .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                            }
                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                ToastUtils.normal("分享成功");
                            }
                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                ToastUtils.normal("分享失败");
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                ToastUtils.normal("分享取消");
                            }
                        }).share();
                        break;
                    case "朋友圈":
                        if(!SystemUtil.isWeixinAvilible(activity)){//使用微信分享，检测是否安装微信
                            ToastUtils.normal(wxUnInstallTips);
                            return;
                        }
                        // Same web link card as the chat branch, differing only in the
                        // WEIXIN_CIRCLE target and the same trailing space on the description.
                        final UMWeb webCircleImage = new UMWeb(JsonUtils.getMapStr(map, "share_url"));
                        webCircleImage.setTitle(JsonUtils.getMapStr(map, "share_title"));// 标题
                        webCircleImage.setThumb(image);// 缩略图
                        webCircleImage.setDescription(JsonUtils.getMapStr(map, "share_description") + " ");// 描述
                        new ShareAction(activity)
                                .withMedia(webCircleImage)
                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                            }
                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                ToastUtils.normal("分享成功");
                            }
                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                ToastUtils.normal("分享失败");
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                ToastUtils.normal("分享取消");
                            }
                        }).share();
                        break;
                }
            }
        });
        // Called after binding and listener setup, so the first tap already reaches the listener
        // with the bound items.
        bottomImgTextPopup.show();
    }

    /**
     * 分享弹框（分享图片，比如海报）
     * @param map
     */
    public static void showSharePicPop(BaseActivity activity, Map<String, Object> map, Bitmap bitmap){
        BottomImgTextPopup bottomImgTextPopup = BottomImgTextPopup.getInstance(activity);
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        list.clear();
        // Items are flattened exactly as in showSharePop, with the same requirements on keys and
        // values.
        Iterator keys = map.keySet().iterator(); //取出所以key集合Iterator对象，用于遍历；

        while(keys.hasNext()) {
            String key = (String)keys.next(); //key现在用于依次遍历每个的值；
            Map<String, Object> val = (Map<String, Object>) map.get(key);
            list.add(val);
        }

        bottomImgTextPopup.bindData(list);
        // The bitmap is wrapped once, outside the listener, so every tap, whichever target, shares
        // this same UMImage.
        final UMImage umimage = new UMImage(activity, bitmap);//bitmap

        //分享监听
        bottomImgTextPopup.setOnPopupItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                Map<String, Object> map = (Map<String, Object>) object;
                // As in showSharePop, "微信" and "朋友圈" are the only texts that share; any other text
                // does nothing.
                String type = JsonUtils.getMapStr(map, "text");

                switch (type) {
                    case "微信":
                        if(!SystemUtil.isWeixinAvilible(activity)){//使用微信分享，检测是否安装微信
                            ToastUtils.normal(wxUnInstallTips);
                            return;
                        }
                        // What is sent is the bitmap itself as a plain image share, not a link
                        // card, with the usual result, error and cancel toasts.
                        new ShareAction(activity)
                                .withMedia(umimage)
                                .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) { }
                            @Override
                            public void onResult(SHARE_MEDIA share_media) { ToastUtils.normal("分享成功"); }
                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) { ToastUtils.normal("分享失败"); }
                            @Override
                            public void onCancel(SHARE_MEDIA share_media) { ToastUtils.normal("分享取消"); }
                        }).share();


                        final UMWeb webImage = new UMWeb(JsonUtils.getMapStr(map, "share_url"));
                        webImage.setTitle(JsonUtils.getMapStr(map, "share_title"));// 标题
                        webImage.setThumb(umimage);// 缩略图
                        webImage.setDescription(JsonUtils.getMapStr(map, "share_description"));// 描述
                        break;
                    case "朋友圈":
                        if(!SystemUtil.isWeixinAvilible(activity)){//使用微信分享，检测是否安装微信
                            ToastUtils.normal(wxUnInstallTips);
                            return;
                        }
                        // Moments receives the same bitmap image through WEIXIN_CIRCLE after the
                        // same install check.
                        new ShareAction(activity)
                                .withMedia(umimage)
                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) { }
                            @Override
                            public void onResult(SHARE_MEDIA share_media) { ToastUtils.normal("分享成功"); }
                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) { ToastUtils.normal("分享失败"); }
                            @Override
                            public void onCancel(SHARE_MEDIA share_media) { ToastUtils.normal("分享取消"); }
                        }).share();
                        break;
                }
            }
        });
        // Shown only after data and listener are set, matching the order in showSharePop.
        bottomImgTextPopup.show();
    }

    /**
     * 分享弹框（微信小程序）
     * @param map
     * 每一项的格式：
     * map.put("text", "微信");//展示的文本
     * map.put("image", R.mipmap.ic_launcher);//展示的图片
     * map.put("share_url", "https://share.example/chat/4");//分享的url
     * map.put("share_title", "标题");//分享的标题
     * map.put("share_thumb", R.mipmap.ic_launcher);//分享标题的图片
     * map.put("share_description", "分享描述");//分享描述
     * map.put("wx_applets_id", "id");//小程序页面参数
     */
    public static void showShareWXApplets(BaseActivity activity, Map<String, Object> map){
        BottomImgTextPopup bottomImgTextPopup = BottomImgTextPopup.getInstance(activity);
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        list.clear();
        Iterator keys = map.keySet().iterator(); //取出所以key集合Iterator对象，用于遍历；

        while(keys.hasNext()) {
            String key = (String)keys.next(); //key现在用于依次遍历每个的值；
            Map<String, Object> val = (Map<String, Object>) map.get(key);
            list.add(val);
        }

        // Items are flattened as in the other two popups; each item additionally carries
        // wx_applets_id for the mini program page.
        bottomImgTextPopup.bindData(list);

        //分享监听
        bottomImgTextPopup.setOnPopupItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                Map<String, Object> map = (Map<String, Object>) object;
                // Only "微信" is handled here; a "朋友圈" item or any other text reaches no case and
                // nothing is shared.
                String type = JsonUtils.getMapStr(map, "text");
                // share_thumb must be an Integer resource id here, since there is no URL branch,
                // and the cast runs for every tapped item before the switch.
                UMImage image = new UMImage(activity, ((int)map.get("share_thumb")));//图片来源为res(源)
                switch (type) {
                    case "微信":
                        if(!SystemUtil.isWeixinAvilible(activity)){//使用微信分享，检测是否安装微信
                            ToastUtils.normal(wxUnInstallTips);
                            return;
                        }
                        // 小程序分享
                        UMMin umMin = new UMMin(JsonUtils.getMapStr(map, "share_url"));
                        // The card is a mini program share: share_url is passed to UMMin's
                        // constructor as its web URL, and the resource image above becomes its
                        // thumbnail.
                        umMin.setThumb(image);
                        umMin.setTitle(JsonUtils.getMapStr(map, "share_title"));       //标题
                        umMin.setDescription(JsonUtils.getMapStr(map, "share_description"));   //描述
                        // The target mini program is fixed by this user name string, not by
                        // anything in the item map.
                        umMin.setUserName("YOUR_MINI_PROGRAM_ID");  //小程序的原始id
                        // The page path carries wx_applets_id as the scene query value, e.g. an id
                        // of 42 gives "pages/welcome/welcome?scene=42".
                        umMin.setPath("pages/welcome/welcome?scene=" + JsonUtils.getMapStr(map, "wx_applets_id"));//小程序页面路径
                        // Sent to a WeChat chat only, with the same outcome toasts as the other
                        // popups.
                        new ShareAction(activity)
                                .withMedia(umMin)
                                .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                            }
                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                ToastUtils.normal("分享成功");
                            }
                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                ToastUtils.normal("分享失败");
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                ToastUtils.normal("分享取消");
                            }
                        }).share();
                        break;
                }
            }
        });
        bottomImgTextPopup.show();
    }
}
