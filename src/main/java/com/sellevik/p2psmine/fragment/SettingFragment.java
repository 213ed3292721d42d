/*
 * Settings screen that shows a three-row list (security settings, electronic signature, clear
 * cache), asks the server whether a signature is set, and handles logout and cache clearing.
 * prepareFragment wires views, builds the list through configList, which binds row clicks in
 * configEvent, and starts getUserInfo, whose reply may rebuild the list. A scan_login row opens a
 * QR scanner, and initData posts the scanned text to the server. On status 0 that opens a confirm
 * page, and on any other status it shows a dialog whose button (SettingFragment$3) dismisses it.
 * Both this fragment's clicks and that button's clicks pass through RepeatClickAspect before their
 * bodies run.
 */
package com.sellevik.p2psmine.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.assistantdb.db.DBHelper;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.db.config.DbConfig;
import com.sellevik.p2psbase.db.config.DbInitialize;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.FileUtil;
import com.sellevik.p2psbase.utils.PathUtils;
import com.sellevik.p2psmine.R;
import com.sellevik.p2psmine.activity.MineChildPageContainerActivity;
import com.sellevik.p2psmine.adapter.SettingAdapter;
import com.sellevik.p2psmine.model.UserInfoListModel;
import com.sellevik.p2psmine.net.MineRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.popwindow.BottomImgTextPopup;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

public class SettingFragment extends BaseFragment {
    /**
     * Static description of this fragment's onClick, set once in ajc$preClinit when the class
     * loads; each onClick call pairs it with the tapped view.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Set in prepareFragment by a cast, so this fragment must be hosted by
     * MineChildPageContainerActivity.
     */
    private MineChildPageContainerActivity mActivity;
    private TextView mTvLoginOut;
    private RecyclerView mRclMineSetting;
    private SettingAdapter mSettingAdapter;
    /**
     * Right-hand text of the signature row; getUserInfo sets it before rebuilding, so configList
     * reads the latest value.
     */
    private String signDesc = "未设置";
    /**
     * Created in prepareFragment and used when clearing cache to delete the current account's
     * rows.
     */
    DBHelper helper;
    private DbConfig mDbConfig;

    static {
        ajc$preClinit();
    }

    // Join point for onClick, used by RepeatClickAspect to throttle repeated clicks
    private static void ajc$preClinit() {
        Factory factory = new Factory("SettingFragment.java", SettingFragment.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.sellevik.p2psmine.fragment.SettingFragment", "android.view.View", "view", "", "void"), 341);
    }

    /**
     * Order matters: mActivity must be set before the helper and cache size read it, and findView
     * must fill mRclMineSetting before configList gives it an adapter. getUserInfo runs last and
     * may rebuild the list when its reply arrives.
     */
    @Override
    public void prepareFragment() {
        mActivity = (MineChildPageContainerActivity) getActivity();
        helper = new DBHelper(mActivity);
        mDbConfig = DbInitialize.getDatabaseConfig();
        initNormalToolbar(true, R.string.setting, 0);
        findView();
        long cacheSize = PathUtils.getCacheSize(mActivity);
        configList(FileUtil.formatFileSize(cacheSize));
        getUserInfo();
    }

    private void findView() {
        mRclMineSetting = f(mView, R.id.rcl_mine_setting);
        mTvLoginOut = f(mView, R.id.tv_mine_about_login_out);

        LinearLayout llBaseTopBg = f(R.id.ll_base_top_bg);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), R.string.setting, llBaseTopBg);
        // Makes this fragment the logout text's listener, so taps reach onClick and, through the
        // aspect, onClick_aroundBody0.
        setClickListener(this, mTvLoginOut);
    }

    /**
     * Builds a new adapter on every call, so each call replaces the whole list. It is called from
     * prepareFragment, after user info loads and after clearing cache. The signature row shows
     * signDesc and the cache row shows the given text, e.g. "0 MB" right after clearing.
     */
    private void configList(String cacheSize) {
        List<UserInfoListModel> mSettingModels = new ArrayList<>();
        mSettingModels.add(new UserInfoListModel(R.string.security_setting, "", true));
        mSettingModels.add(new UserInfoListModel(R.string.electronic_signature, signDesc, true));
        mSettingModels.add(new UserInfoListModel(R.string.clear_cache, cacheSize, true));
        mSettingAdapter = new SettingAdapter(mActivity);
        mSettingAdapter.bindData(mSettingModels);
        mRclMineSetting.setLayoutManager(new LinearLayoutManager(mActivity));
        mRclMineSetting.setAdapter(mSettingAdapter);
        // The item listener must be bound again because the previous adapter and its listener are
        // dropped.
        configEvent();
    }

    private void configEvent() {
        mSettingAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int p, Bundle itemData) {
                // Rows are told apart by the string resource id stored under "title". The checks
                // are separate ifs, but each compares against a different resource id, so at most
                // one branch runs.
                int title = itemData.getInt("title");
                if (title == R.string.security_setting) {
                    // The same Bundle is passed on, with an index telling the container activity
                    // which page to show.
                    itemData.putInt("index", MineChildPageContainerActivity.SECURITY_SETTING);
                    navigateTo("/p2psmine/activity/minechildpagecontainer", itemData);
                }
                if (title == R.string.msg_notification) {
                }
                if (title == R.string.electronic_signature) {
                    // Replaces the int under "title" with the display string under the same key
                    // before the signature page opens.
                    itemData.putString("title", getString(R.string.electronic_signature));
                    navigateTo("/p2psmine/activity/signature/SignPaint", itemData);
                }
                if (title == R.string.clear_cache) {
                    showConfrimClearCacehPop();
                }
                if (title == R.string.scan_login) {
                    QrConfig options = new QrConfig.Builder()
                            //描述文字
                            .setDesText("对准登录二维码即可自动扫码")
                            //是否显示描述文字
                            .setShowDes(true)
                            //是否显示灯光按钮
                            .setShowLight(true)
                            //是否显示标题
                            .setShowTitle(true)
                            //是否显示相册
                            .setShowAlbum(true)
                            //是否裁剪
                            .setNeedCrop(true)
                            //设置扫描框颜色
                            .setCornerColor(Color.parseColor("#4E80F5"))
                            //设置激光线颜色
                            .setLineColor(Color.parseColor("#4E80F5"))
                            //设置激光线速度
                            .setLineSpeed(2000)
                            //设置扫描方式
                            .setScanType(3)
                            //设置扫描框样式
                            .setScanViewType(1)
                            //设置条码格式
                            .setCustombarcodeformat(57)
                            //是否开启声音
                            .setPlaySound(true)
                            //设置声音文件
                            .setDingPath(R.raw.qrcode)
                            //是否识别框内照片
                            .setIsOnlyCenter(true)
                            //标题的文字
                            .setTitleText("")
                            //标题的背景颜色
                            .setTitleBackgroudColor(Color.parseColor("#212121"))
                            //标题的文字颜色
                            .setTitleTextColor(Color.WHITE)
                            //是否显示缩放控件
                            .setShowZoom(true)
                            //识别自动缩放
                            .setAutoZoom(true)
                            //手指缩放
                            .setFingerZoom(true)
                            //双引擎识别
                            .setDoubleEngine(true)
                            //屏幕方向
                            .setScreenOrientation(1)
                            //打开相册的文字
                            .setOpenAlbumText("选择要识别的图片")
                            //扫描多码
                            .setLooperScan(true)
                            //扫描多码的间隔
                            .setLooperWaitTime(1000)
                            //设置扫描线样式
                            .setScanLineStyle(3)
                            //设置自动打开灯光
                            .setAutoLight(true)
                            //设置震动
                            .setShowVibrator(true)
                            //创建配置信息
                            .create();

                    // The callback receives the scanner's own activity, and that activity, not the
                    // host, is what initData finishes or shows the dialog over. Prefixing the
                    // content with "" turns a null content into the text "null".
                    QrManager.getInstance().init(options).startScan(
                            mActivity, new QrManager.OnScanResultCallback() {
                                @Override
                                public void onScanSuccess(ScanResult result, Activity mActivity1) {
                                    initData(mActivity1, "" + result.getContent());
                                }
                            });
                }
            }
        });
    }

    /**
     * Posts the scanned text with type 0 as an AES form body to scanQrLogin. The mActivity
     * parameter shadows the field, so finish and the dialog below act on the scanner screen passed
     * in.
     */
    private void initData(Activity mActivity,String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("type",0);
        params.put("qr_data",content);
        okhttp3.RequestBody requestBody = BodyUtils.formAesBody(params);
        Observable<String> download = ApiFactory.getInstance().createApi(MineRetrofitService.class, BaseConstants.TYPE_STRING).scanQrLogin(requestBody);
        // The request runs against getActivity(), the host. Completion and errors are ignored, so
        // a failed request shows nothing.
        ApiFactory.getInstance().setObservable(getActivity(), download, true, false, new RxCallback<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(String s) {
                // The reply is decoded before its status is read. Status 0 opens the confirm page
                // with the same qr_data and closes the scanner, and any other status keeps the
                // scanner open and shows the dialog over it.
                if (JsonUtils.getJsonStatus(JsonUtils.getDecodeString(s)) == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("qr_data",content);
                    navigateTo("/p2psapp/activity/login/ScanQrLogin",bundle);
                    mActivity.finish();
                }else{
                    //弹出
                    showSaveDiaLog(mActivity);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Shared with SettingFragment$3, whose click dismisses it; kept between calls so repeated
     * failures on one activity reuse a single Dialog.
     */
    Dialog dialog;

    private void showSaveDiaLog(Activity mActivity) {
        // The Dialog is created for the activity passed in and reused while that activity stays
        // the same. A different activity gets a new Dialog.
        if (dialog == null || dialog.getOwnerActivity() != mActivity) {
            dialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
            dialog.setOwnerActivity(mActivity);
        }
        // A new view is inflated and set as content on each call, so the button gets a fresh
        // listener even when the Dialog is reused.
        View root = LayoutInflater.from(mActivity).inflate(
                R.layout.item_old_time, null);
        dialog.setCancelable(false);
        TextView tvSure = (TextView) root.findViewById(R.id.tv_sure);

        tvSure.setOnClickListener(new SettingFragment$3(this));
        dialog.setContentView(root);
        Window dialogWindow = dialog.getWindow();
        // The window attributes are read and written back unchanged.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        // The guard skips show when the dialog is already visible from an earlier failed scan.
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Requests the user record for the current quarter id. A non-empty autograph sets the
     * signature text to the has-setting string and rebuilds the list with a freshly measured cache
     * size. Otherwise only signDesc is reset, and the rows on screen stay as they were until
     * configList runs again.
     */
    private void getUserInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("target_quarter_id", AppConfig.getQuarterId());
        okhttp3.RequestBody requestBody = BodyUtils.formAesBody(map);
        Observable<String> download = ApiFactory.getInstance().createApi(MineRetrofitService.class, BaseConstants.TYPE_STRING).getUserInfo(requestBody);
        baseAPiFactory(mActivity, download, false, false, new IHttpCallback() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(int what, String message, String json) {
                        Map<String, Object> stringObjectMap = JsonUtils.jsonToMap(json);
                        Object quarterRow = stringObjectMap.get("quarterRow");
                        // This assumes "quarterRow" is always a map; if it is missing, the cast
                        // throws. A missing autograph becomes the text "null", which
                        // StringUtil.isNotEmpty treats as empty.
                        String autograph = "" + ((Map) quarterRow).get("autograph");
                        if (StringUtil.isNotEmpty(autograph)) {
                            signDesc = getString(R.string.has_setting);
                            long cacheSize = PathUtils.getCacheSize(mActivity);
                            configList(FileUtil.formatFileSize(cacheSize));
                        } else {
                            signDesc = "未设置";
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    @Override
    public void refreshFragment() {
    }

    @Override
    public void refreshFragment(Map<String, Object> params) {
    }

    /**
     * findView expects this layout to contain rcl_mine_setting and tv_mine_about_login_out.
     */
    @Override
    public int bindLayoutID() {
        return R.layout.fragment_setting;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Turns on receiveEvent, so a REFRESH_USERINFO event fetches the user info again and can
        // update the signature row.
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.MINE.REFRESH_USERINFO) {
            getUserInfo();
        }
    }

    /**
     * Shows a bottom popup with one action plus a cancel button. Choosing the action clears the
     * stored cache, deletes the account's rows through helper, and sends an ASSISTANT_REFRESH
     * event. It then rebuilds the list with a fixed "0 MB" instead of measuring the cache again.
     */
    private void showConfrimClearCacehPop() {
        BottomImgTextPopup pop = BottomImgTextPopup.getInstance(mActivity);

        ArrayList<Map<String, Object>> buttons = new ArrayList<>();
        Map<String, Object> logoutBtn = new LinkedTreeMap<>();
        logoutBtn.put("name", "清空缓存数据");
        buttons.add(logoutBtn);

        pop.setListType(2)
                .setTitle("将清空销讯通本地的缓存记录")
                .setTitleColor(R.color.base_text_grey_color2)
                .isShowCancelBtn(true) //是否显示取消按钮
                .bindData(buttons)
                .setOnPopupItemClickListener(new OnItemClickListener2() {
                    @Override
                    public void onItemClick(View view, int p, Object itemData) {
                        Map<String, Object> item = (Map<String, Object>) itemData;
                        String name = JsonUtils.getMapStr(item, "name");
                        // The case label must stay identical to the name put into the single
                        // button above, or the tap does nothing.
                        switch (name) {
                            case "清空缓存数据":
                                PathUtils.clearCache(mActivity);
                                helper.deleteall(AppConfig.getAccountId());
                                Event e = new Event<>(EC.CRM.ASSISTANT_REFRESH);
                                EventBusUtil.sendEvent(e);
                                configList("0 MB");
                                break;
                        }
                    }
                });
        pop.show();
    }

    /**
     * Runs the base class click handling first and logs out only when the tapped view is the
     * logout text. Logging out sends a usage statistic, records the time, clears the "user"
     * preferences, opens the login page and finishes the host activity.
     */
    static final void onClick_aroundBody0(SettingFragment fragment, View v, JoinPoint point) {
        fragment.super$onClick(v);
        if (v == fragment.mTvLoginOut) {
            BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_LOGINOUT, "", null);
            // Milliseconds become whole seconds by integer division, e.g. 12345678 ms gives 12345.
            int time = (int) (System.currentTimeMillis() / 1000);
            BaseActivity.accountAnalysis(time);

            SharePreUtil.clear("user", fragment.mActivity);
            fragment.navigateTo("/p2psapp/activity/login/login");
            fragment.mActivity.finish();
        }
    }

    // Routed through RepeatClickAspect so that repeated clicks are throttled
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = new Object[] {this, v, joinPoint};
            // The click body runs only when the aspect runs this closure, so calling
            // onClick_aroundBody0 directly would bypass the repeat-click throttling.
            aspect.throttleClick(new SettingFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows whatever the aspect throws, checked exceptions included, without wrapping
            // it.
            throw rethrow$(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static click body reach BaseFragment's onClick, which a static method cannot call
     * through super.
     */
    private void super$onClick(View view) {
        super.onClick(view);
    }

}
