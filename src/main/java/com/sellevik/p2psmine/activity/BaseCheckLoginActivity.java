/*
 * Lets a logged-in user settle on one of their quarters and asks the server to confirm it before
 * the home page opens. A subclass fills mQuarterListBeans, sets selectIndex and calls jumpHome.
 * jumpHome saves the chosen quarter's fields to the "user" preferences and calls confirmQuarter.
 * On a success status, confirmQuarter stores the returned home data in BaseApplication, copies
 * config values into preferences, may navigate home, and finishes the given activity. errorCount
 * reports gesture or face/fingerprint attempts to the server, shows its hint, warns on the last
 * try and logs the user out once the hint says the account is locked.
 */
package com.sellevik.p2psmine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.NetworkUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psmine.R;
import com.sellevik.p2psmine.net.MineRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.model.User;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 登录成功后，选择所要进入的岗位
 */
public abstract class BaseCheckLoginActivity extends BaseActivity {
    /**
     * Quarters offered to the user. A subclass must fill this before jumpHome, which indexes into
     * it and throws on null.
     */
    protected List<User.DataBean.QuarterListBean> mQuarterListBeans;
    /**
     * Position of the chosen quarter in mQuarterListBeans. The value -1 means nothing is chosen
     * yet, and jumpHome rejects it with a toast.
     */
    public int selectIndex = -1;
    /**
     * Decides whether a successful confirmQuarter navigates to the home page; the activity is
     * finished either way.
     */
    private boolean isgoHome = true;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 选择完岗位后，进入首页
     * @param activity
     */
    public void jumpHome(BaseCheckLoginActivity activity, String from) {
        // Coming from the mine page, a logout statistic is sent before the new quarter is applied.
        if ("mine".equals(from)){
            sendUseStatistics(BaseConstants.TJ.TYPE_LOGINOUT, "", null);
        }
        // For the third path the stored index is reused, and navigation home is forced back on,
        // overriding any earlier setIsGoHome(false).
        if ("third".equals(from)) {
            setIsGoHome(true);
            selectIndex = SharePreUtil.getInt("User", mContext, "selectIndex");
        }


        if (selectIndex == -1) {
            ToastUtils.normal(R.string.tips_select_quarter);
            return;
        }
        // The index is saved before the range check below, so an out-of-range value stays in
        // preferences even though quarter 0 is used. For example, selectIndex 5 with three
        // quarters stores 5 but applies the first quarter.
        SharePreUtil.putInt("User", mContext, "selectIndex", selectIndex);

        // Falls back to the first quarter instead of stopping. An empty list still throws
        // IndexOutOfBoundsException at the get below.
        if (mQuarterListBeans.size() <= selectIndex){
            LogUtils.error("mQuarterListBeans.size() <= selectIndex");
            selectIndex = 0;
        }
        //保存选择岗位信息
        String quarter_name = mQuarterListBeans.get(selectIndex).getQuarter_name();
        // Concatenation with "" turns numeric ids into text and a null getter result into the text
        // "null"; the quarter name is kept as returned.
        String quarter_id = "" + mQuarterListBeans.get(selectIndex).getQuarter_id();
        String department_id = "" + mQuarterListBeans.get(selectIndex).getDepartment_id();
        String department_name = "" + mQuarterListBeans.get(selectIndex).getDepartment_name();
        String is_admin = "" + mQuarterListBeans.get(selectIndex).getIs_admin();
        String is_maket = "" + mQuarterListBeans.get(selectIndex).getIs_maket();
        String is_record = "" + mQuarterListBeans.get(selectIndex).getIs_record();
        String job_id = "" + mQuarterListBeans.get(selectIndex).getJob_id();
        // These keys go to the lower-case "user" store, which errorCount clears on lock;
        // selectIndex lives in the separate "User" store.
        SharePreUtil.putString("user", BaseApplication.getGlobalContext(), "is_maket", is_maket);
        SharePreUtil.putString("user", BaseApplication.getGlobalContext(), "user_is_admin", is_admin);
        SharePreUtil.putString("user", BaseApplication.getGlobalContext(), "user_is_record", is_record);
        SharePreUtil.putString("user", BaseApplication.getGlobalContext(), "user_job_id", job_id);
        SharePreUtil.putString("user", BaseApplication.getGlobalContext(), "user_quarter_name", quarter_name);
        SharePreUtil.putString("user", BaseApplication.getGlobalContext(), "user_quarter_id", quarter_id);
        SharePreUtil.putString("user", BaseApplication.getGlobalContext(), "user_department_id", department_id);
        SharePreUtil.putString("user", BaseApplication.getGlobalContext(), "user_department_name", department_name);
        // The whole quarter bean is stored alongside the separate string keys.
        SharePreUtil.putObject("user", BaseApplication.getGlobalContext(), "user_quarter_info", User.DataBean.QuarterListBean.class, mQuarterListBeans.get(selectIndex));

        // Preferences are already written at this point, so they hold the new quarter even if the
        // server confirmation does not succeed.
        confirmQuarter(activity, from);
    }

    /**
     * Lets a subclass stop confirmQuarter from opening the home page. jumpHome with from "third"
     * resets this to true.
     */
    protected void setIsGoHome(boolean b) {
        isgoHome = b;
    }

    /**
     * 选择岗位后确认岗位
     *
     * @param activity
     */
    protected void confirmQuarter(BaseCheckLoginActivity activity, String from) {
        // The request body carries only the local time, formatted by TimeUtils.millis2String;
        // nothing about the chosen quarter is sent.
        Map<String, Object> params = new HashMap<>();
        params.put("local_time", TimeUtils.millis2String(System.currentTimeMillis()));
        RequestBody body = BodyUtils.formAesBody(params);
        // The string-typed API hands back the raw response, which the callback parses with
        // JsonUtils.
        Observable<String> observable = ApiFactory.getInstance().createApi(MineRetrofitService.class, BaseConstants.TYPE_STRING).quarterSelect(body);
        ApiFactory.getInstance().setObservable(this, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String response) {
                // Status 0 is handled as success and status 1 shows the server's hint. Any other
                // status only reaches the third-path flag reset below.
                int requestStatus = JsonUtils.getAesJsonStatus(response);
                String requestHint = JsonUtils.getAesJsonMsg(response);
                if (requestStatus == 0) {
                    // Writes the is_second marker into its own preferences store after a
                    // successful confirmation.
                    SharePreUtil.putString("is_second", BaseCheckLoginActivity.this, "is_second", "is_second");
                    String homeData = JsonUtils.getDecodeString(response);
                    Bundle bundle = new Bundle();
                    bundle.putString("homeData", homeData);

                    // The decoded home data is kept globally in BaseApplication.homeMap, and the
                    // config values below are read from it.
                    BaseApplication.getInstance().homeMap = JsonUtils.jsonToMap(homeData);

                    AppConfig.setDataReportModuleInt();
                    // A missing key gives null, so these values become the text "null" rather than
                    // empty.
                    String offset_time = "" + BaseApplication.getInstance().homeMap.get("offset_time");
                    String agreementUrl = "" + BaseApplication.getInstance().homeMap.get("agreement_url");
                    String pc_web_url = "" + BaseApplication.getInstance().homeMap.get("pc_web_url");
                    String xfs_web_url = "" + BaseApplication.getInstance().homeMap.get("xfs_web_url");
                    // The appeal job ids are read from the nested flow_appeal_row object.
                    Map<String, Object> flow_appeal_row = JsonUtils.getMap(BaseApplication.getInstance().homeMap, "flow_appeal_row");
                    BaseApplication.getInstance().flow_appeal_globalSetting = JsonUtils.getMapStr(flow_appeal_row, "job_id");//申诉相关岗位
                    BaseApplication.getInstance().patient_cls = JsonUtils.getMapStr(BaseApplication.getInstance().homeMap, "patient_cls");//要展示的病人分类
                    BaseApplication.getInstance().substrate_cls = JsonUtils.getMapStr(BaseApplication.getInstance().homeMap, "substrate_cls");//要展示的底物分类
                    // saveConfig later writes each entry into a preferences store named after that
                    // entry's key.
                    Map<String, String> mapConfig = new HashMap<>();
                    mapConfig.put("offset_time", offset_time);
                    mapConfig.put("agreement_url", agreementUrl);
                    mapConfig.put("pc_web_url", pc_web_url);
                    mapConfig.put("xfs_web_url", xfs_web_url);
                    mapConfig.put("patient_cls", BaseApplication.getInstance().patient_cls);
                    mapConfig.put("substrate_cls", BaseApplication.getInstance().substrate_cls);
                    mapConfig.put("flow_appeal_globalSetting", BaseApplication.getInstance().flow_appeal_globalSetting);
                    saveConfig(mapConfig);
                    // Statistics, finishing the passed activity and setting the crash-report user
                    // id still happen when navigation is turned off.
                    if (isgoHome) {
                        navigateTo("/p2psapp/homepage", bundle);
                    }

                    sendUseStatistics(BaseConstants.TJ.TYPE_LOGIN, "", null);
                    // Finishes the activity passed in, which need not be this one.
                    activity.finish();

                    CrashReport.setUserId(AppConfig.getUserName());
                }
                if (requestStatus == 1) {
                    ToastUtils.normal(requestHint);
                }

                // The is_third_file flag is cleared for the third path whatever status came back.
                if ("third".equals(from)){
                    is_third_file = false;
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
     * Shows a one-button notice with the given title and a warning that five wrong entries lock
     * the account; the button only dismisses it.
     */
    public void showLastTips(String title) {
        new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                dialog.dismiss();
            }
        }).hideDialogImg()
                .setOkText("知道了")
                .setDialogContent(title)
                .setDialogContent2("连续输错5次，账号将会被锁定")
                .setDialogContent2TextStyle(15, R.color.base_text_dark_grey_color)
                .show();
    }


    /**
     * Reports a gesture or face/fingerprint check to the server and reacts to its verdict. ABCD
     * picks the message prefix, and when mTvGestureTips is null, messages go to a toast instead.
     */
    public void errorCount(TextView mTvGestureTips, String title, int ABCD, int isRight) {
        // Without a connection only a toast is shown and no request is made.
        if (!NetworkUtil.isConnected(BaseCheckLoginActivity.this)) {
            ToastUtils.info("网络中断，请检查您的网络状态");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // is_right is sent only when the local check passed; otherwise the form body is empty.
        if (isRight == 1) {//本地密码校验正确的情况
            map.put("is_right", 1);
        }
        RequestBody params = BodyUtils.formAesBody(map);
        Observable observable = createObservable(BaseRetrofitService.class).errorCount(params);
        baseAPiFactory(observable, true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String hint, String data) {
                // Status 1 carries a hint to show, and status 6 is shown as one attempt left.
                // Other statuses change nothing here.
                if (status == 1) {
                    if (mTvGestureTips != null) {
                        mTvGestureTips.setText(getMsgForType(ABCD,hint));
                        mTvGestureTips.setTextColor(Color.RED);
                    } else {
                        ToastUtils.normal(getMsgForType(ABCD,hint));
                    }

                    // A hint mentioning a lock logs the user out. It sends statistics, calls
                    // accountAnalysis with the current Unix time in seconds, clears the "user"
                    // preferences, opens the login page and finishes this screen.
                    if (hint.contains("锁定")) {
                        sendUseStatistics(BaseConstants.TJ.TYPE_LOGINOUT, "", null);
                        accountAnalysis((int) (System.currentTimeMillis() / 1000L));
                        SharePreUtil.clear("user", mContext);
                        navigateTo("/p2psapp/activity/login/login");
                        finish();
                        ToastUtils.normal(getMsgForType(ABCD,hint));
                    }


                } else if (status == 6) {
                    // This branch uses fixed gesture text whatever ABCD is, and then shows the
                    // last-try dialog.
                    if (mTvGestureTips != null){
                        mTvGestureTips.setText("手势密码输入错误，您还可以尝试1次");
                        mTvGestureTips.setTextColor(Color.RED);
                    }
                    showLastTips(title);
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
     * Prefixes the hint by credential type: ABCD 1 with hint X gives "手势X" and 2 gives "面容/指纹X".
     * Any other value returns the hint unchanged.
     */
    private String getMsgForType(int ABCD, String hint) {
        switch (ABCD) {
            case 1:
                hint = "手势" + hint;
                break;
            case 2:
                hint = "面容/指纹" + hint;
                break;
        }
        return hint;
    }

    /**
     * Writes each value under its key into a preferences store of the same name; for example,
     * offset_time goes to store offset_time, key offset_time.
     */
    private void saveConfig(Map<String, String> map) {
        for (String key : map.keySet()) {
            SharePreUtil.putString(key, this, key, map.get(key));
        }
    }


}
