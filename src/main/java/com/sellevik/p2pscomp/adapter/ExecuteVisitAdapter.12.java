package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;
import androidx.appcompat.app.AppCompatDialog;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.net.CompRetrofitService;
import com.sellevik.p2pscomp.utils.MapObjUtils;
import com.sellevik.p2psmap.activity.BaseBaiduMapActivity;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

import rx.Observable;

public class ExecuteVisitAdapter extends BaseAdapter {

    protected Map<String,Object> mVisitDetailMap;
    private String visit_ids;
    private OnItemClickListener mGroupVisitCallback;
    OnItemClickListener mOnItemClickListener;
    private String area_id;
    private String city_id;
    public String nowLat;
    public String nowLng;
    private ArrayList<Map<String, Object>> templateFieldMap;
    public double distance;
    public String nowAddress;
    public String district;

    @Override
    public int getGroupCount() {
        // The adapter always exposes exactly one group.
        return 1;
    }

    BaseBaiduMapActivity mExecuteVisitActivity;

    /**
     * 分组拜访签到
     */
    public void groupVisit(String visit_ids, Map<String, Object> taskDetail, int visit_type) {
        this.visit_ids = visit_ids;
        // The "groupVisit" tag marks this sign flow as a group visit. The long-press path passes
        // "".
        startSign("groupVisit",taskDetail,visit_type);
    }

    /**
     * 提交群访
     * @param mLocation
     * @param groupVisitFlag
     */
    protected void submitGroupVisit(BDLocation mLocation,String groupVisitFlag) {
        // String concatenation turns a missing client_id into the text "null" instead of throwing.
        String client_id = mVisitDetailMap.get("client_id")+"";
        HashMap<String, Object> map = new HashMap<>();
        // Location info is sent only when a fix exists. The request still goes out without it.
        if (mLocation!=null)
            map.put("bdLocation_info", JsonUtils.gsonString(MapObjUtils.bdLocationForMap(mLocation,false)));
        map.put("client_id", client_id);
        map.put("visit_ids", visit_ids);
        map.put("custom_json", groupVisitFlag);
        // Here distance is sent as a raw number, even when it is 0. The sign maps below send ""
        // for 0.
        map.put("error_distance", distance);

        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(CompRetrofitService.class, BaseConstants.TYPE_STRING).groupVisit(body);
        mExecuteVisitActivity.baseAPiFactory(observable, false, false, new IHttpCallback() {
            @Override
            public void onNext(int mResultCode, String msg, String mResultData) {
                // On -1 the right button stays visible so the user can try the group visit again.
                // Any other result hides it.
                if (mResultCode!=-1)
                mExecuteVisitActivity.mTvRightButton.setVisibility(View.GONE);
                if (mResultCode == 0) {
                    // Code 0 is success. The group callback gets a throwaway View and an empty
                    // Bundle, because only the event itself matters.
                    if (mGroupVisitCallback!=null){
                        mGroupVisitCallback.onItemClick(new View(mContext),0,new Bundle());
                    }
                } else {
                    try {
                        Map map = JsonUtils.jsonToMap(mResultData);
                        // For -1 the message is read from the parsed response body. For 6 the msg
                        // argument is shown as is. Every other code goes to the task dialog.
                        if (mResultCode==-1){//-1 时读取返回数据中的 msg
                            ToastUtils.normal(""+map.get("msg"));
                        }else
                        if (mResultCode==6){//6 时直接提示 msg
                            ToastUtils.normal(msg);
                        }else
                            doTaskDialog(map);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the body can't be parsed, code 6 can still show its message, because
                        // it never needed the body.
                        if (mResultCode == 6)//6 时直接提示 msg
                            ToastUtils.normal(msg);
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                // Only timeouts get the sign-failure dialog. Other errors produce no message here.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    signFailDialog();
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    String is_long_press;
    public void longPressVisit(String visit_id, Map<String, Object> projectMap, int visit_type) {
        this.visit_id = visit_id;
        // A long press always signs with sign_type 1 and is flagged as a long press.
        this.is_long_press = "1";
        sign_type = 1;
        startSign("",projectMap,visit_type);
    }

    private String visit_id;
    private int sign_type;

    private void doTaskDialog(Map<String, Object> map) {
        String status = String.valueOf(map.get("status"));
        String tips2 = "";
        String data_status = status + "";
        String data_type = map.get("type") + "";
        String msg = map.get("msg") + "";
        Map<String, Object> data = JsonUtils.getMap(map,"data");
        String custom_type = data.get("custom_type") + "";
        String data_cls =data.get("cls") + "";
        String signType =data.get("sign_type") + "";
        String data_activity_id =data.get("activity_id") + "";
        String data_template_id =data.get("template_id") + "";
        String data_template_field_id =data.get("template_field_id") + "";


        String okText=ResUtils.getString(R.string.ok),cancelText=ResUtils.getString(R.string.cancel);
        // Status 104 only shows the message, and no dialog opens.
        if ("104".equals(data_status)) {
            ToastUtils.normal(msg);
            return;
        }
        // Statuses 1 and 5 relabel OK as "go sign out", and status 1 also relabels cancel. Status
        // 2 adds the fill-sign note. Statuses 3 and 4 keep the default labels.
        switch (data_status){
            case "1":
                cancelText = ResUtils.getString(R.string.do_expire_task);
                okText = ResUtils.getString(R.string.go_sign_out);
                break;
            case "2"://补签
                tips2 = "补签将使用当前时间，当前位置做为签离点，任务详情中会有“补签”标识";
                break;
            case "3"://签离提醒
                break;
            case "4"://签离提醒
                break;
            case "5":
                okText = ResUtils.getString(R.string.go_sign_out);
                break;
        }
        ImgTxtDialog dialog = new ImgTxtDialog(mExecuteVisitActivity, R.style.dialog,new OnCloseListener(){
            /**
             * @param dialog
             * @param confirm true 确定，false 取消
             */
            @Override
            public void onClick(final AppCompatDialog dialog, boolean confirm) {
                if (confirm) {//ok
                    switch (data_status){
                        case "2"://补签
                            // For status 2, only a task of type 2 signs out. For other types, OK
                            // just closes the dialog.
                            if ("2".equals(data_type)) {//拜访
                                long signOutTime = System.currentTimeMillis();
                                HashMap<String, Object> map1 = new HashMap<String, Object>();
                                map1.put("sign_type", "2");
                                map1.put("sign_time", TimeUtils.millis2String(signOutTime));
                                map1.put("sign_address", nowAddress);
                                map1.put("lng", nowLng);
                                map1.put("lat", nowLat);
                                map1.put("area_id", area_id);
                                map1.put("city_id", city_id);
                                map1.put("district", district);
                                // A distance of 0 is sent as an empty string instead of 0.
                                map1.put("error_distance", distance==0?"":distance);

                                LogUtils.debug("error_distance==" + distance);
                                String custom_json1 = JsonUtils.gsonString(map1);
                                // Status 2 always submits as a fill sign ("1"), using the current
                                // time and position.
                                savevisitExecuteField(null,true, true, data_cls, data_activity_id, data_template_id, data_template_field_id, "1", custom_json1, "", "签到中...");
                            }
                            break;
                        case "3"://签离提醒
                        case "4"://签离提醒
                            // Unlike the status 2 map, this one has no district.
                            long signOutTime = System.currentTimeMillis();
                            HashMap<String, Object> map1 = new HashMap<String, Object>();
                            map1.put("sign_type", "2");
                            map1.put("sign_time", TimeUtils.millis2String(signOutTime));
                            map1.put("sign_address", nowAddress);
                            map1.put("lng", nowLng);
                            map1.put("lat", nowLat);
                            map1.put("area_id", area_id);
                            map1.put("city_id", city_id);
                            map1.put("error_distance", distance==0?"":distance);

                            LogUtils.debug("error_distance==" + distance);
                            // Status 3 is a normal sign-out ("0"). Status 4 is recorded as a fill
                            // sign ("1").
                            String fillSign="0";//补签类型，状态 4 时为 1
                            if ("4".equals(data_status))
                                fillSign="1";
                            String custom_json1 = JsonUtils.gsonString(map1);
                            savevisitExecuteField(null,true, true, data_cls, data_activity_id, data_template_id, data_template_field_id, fillSign, custom_json1, "", "签到中...");
                            break;
                        case "1":
                        case "5":
                            // Type 1 opens the activity screen keyed by activity_id. Type 2 opens
                            // the visit screen with the same value passed as "id".
                            Bundle bundle = new Bundle();
                            if ("1".equals(data_type)) {
                                bundle.putString("activity_id", data_activity_id);
                                mExecuteVisitActivity.navigateTo("/p2pscrm/activity/activity/detail/ExecuteActivity", bundle);
                            }
                            if ("2".equals(data_type)) {
                                bundle.putString("id", data_activity_id);
                                bundle.putString("title", ResUtils.getString(R.string.executive_visit));
                                mExecuteVisitActivity.navigateTo("/p2pscrm/activity/visit/execute/executvVisit", bundle);
                            }
                            break;
                    }
                } else {//cancel
                    switch (data_status){
                        case "1":
                            // Cancel only has an effect for status 1, where it runs the expiry
                            // action.
                            doExpiration(data_activity_id,custom_type);
                            break;
                        case "2"://补签
                        case "3"://签离提醒
                        case "4"://签离提醒
                        case "5":
                            break;
                    }
                }
                // The dialog closes after every choice, including statuses that do nothing.
                dialog.dismiss();
            }
        });

        dialog.setDialogContent(msg)
                .setDialogContent2(tips2).setOkText(okText);
        // Statuses 1 and 2 show the sign-off image. All other statuses show the confirm-position
        // image.
        if ("1".equals(data_status)||"2".equals(data_status)){
            dialog.setDialogImg(R.drawable.img_popup_signoff);
        }else
            dialog.setDialogImg(R.drawable.img_popup_confirmposition);
        // Status 5 has no cancel button, so OK is the only choice.
        if (!"5".equals(data_status))
            dialog.setCancelText(cancelText);
        dialog.show();
    }

    /**
     * 补签确认弹窗
     * @param map
     */
    private void fillSignDialog(final Map<String, Object> map){
        // The template_field_id comes from the passed field map. The class, activity and template
        // ids come from the visit detail.
        final String template_field_id = JsonUtils.getMapStr(map,"id");
        final ImgTxtDialog dialog = new ImgTxtDialog(mExecuteVisitActivity, R.style.dialog,new OnCloseListener(){
            /**
             * @param dialog
             * @param confirm true 确定，false 取消
             */
            @Override
            public void onClick(final AppCompatDialog dialog, boolean confirm) {
                if (confirm){//ok
                    long signInTime = System.currentTimeMillis();
                    HashMap<String, Object> map = new HashMap<>();//组装sign参数
                    map.put("sign_type", "2");
                    map.put("sign_time", TimeUtils.millis2String(signInTime));
                    map.put("sign_address", nowAddress);
                    map.put("lng", nowLng);
                    map.put("lat", nowLat);
                    map.put("area_id", area_id);
                    map.put("city_id", city_id);
                    map.put("district", district);
                    map.put("error_distance", distance==0?"":distance);

                    LogUtils.debug("error_distance==" + distance);
                    String custom_json = JsonUtils.gsonString(map);
                    // The "-100" argument here sets this fill sign apart from the one sent from
                    // the task dialog, which passes "".
                    savevisitExecuteField(null,true, true, JsonUtils.getMapStr(mVisitDetailMap, "cls"), JsonUtils.getMapStr(mVisitDetailMap,"id"), JsonUtils.getMapStr(mVisitDetailMap,"template_id"), template_field_id, "1", custom_json, "-100", "签到中...");
                }
                dialog.dismiss();
            }
        });
        // This dialog is shown when the current position doesn't match the task position.
        dialog.setDialogContent("当前位置与任务位置不符，是否确认进行补签？")
                .setDialogContent2("补签将使用当前时间，当前位置做为签离点，任务详情中会有“补签”标识")
                .setOkText(ResUtils.getString(R.string.ok))
                .setDialogImg(R.drawable.img_popup_signoff)
                .setCancelText(ResUtils.getString(R.string.cancel))
                .show();
    }

    /**
     * 提交默认值类字段，没有此类字段时返回 true
     */
    public boolean submitDefaultValue() {
        int mSubCount = 0;
        ArrayList<Integer> mTypes = new ArrayList<Integer>();
        mTypes.add(5);
        mTypes.add(22);
        mTypes.add(23);
        mTypes.add(24);
        mTypes.add(25);
        for (int i = 0; i < templateFieldMap.size(); i++) {
            if (mTypes.contains(StringUtil.parseInt(JsonUtils.getMapStr(templateFieldMap.get(i), "type")))) {
                // Only fields whose type is 5 or 22–25 count. A count of zero means there is
                // nothing to submit, so the caller may go on at once.
                mSubCount++;
            }
        }

        if (mSubCount == 0) {
            return true;
        } else {
            Bundle bundle;
            for (int i = 0; i < templateFieldMap.size(); i++) {
                Map<String, Object> templateFieldMap = this.templateFieldMap.get(i);
                if (mTypes.contains(StringUtil.parseInt(JsonUtils.getMapStr(templateFieldMap, "type")))) {
                    bundle = new Bundle();
                    if (mOnItemClickListener != null) {
                        // mSubCount counts down before the check, so it holds how many matching
                        // fields come after this one. With three matching fields, totalSubmit is
                        // 2, 1, then 0, and 0 marks the last callback. The count only moves while
                        // a listener is set.
                        --mSubCount;
                        // A field with an empty value is skipped, unless it is the last one. The
                        // final callback with totalSubmit 0 is always sent, so the receiver can
                        // tell the batch is done.
                        if (!StringUtil.isEmpty(getUSRVAL_ID(templateFieldMap))||mSubCount<=0){
                            bundle.putInt("totalSubmit", mSubCount);
                            bundle.putString("custom_json", getUSRVAL_ID(templateFieldMap));
                            bundle.putString("template_id", templateFieldMap.get("template_id")+"");
                            bundle.putString("template_field_id", templateFieldMap.get("id")+"");
                            bundle.putInt("is_fill_sign", getIs_fill_sign(templateFieldMap.get("status")+""));
                            // Position -22 tells the listener this is a default-value submission,
                            // not an item click.
                            mOnItemClickListener.onItemClick(null, -22, bundle);
                        }
                    }
                }
            }
        }
        // False means at least one matching field was found and handed to the listener.
        return false;
    }
    private void saveSignInOne(){
    }
    private void updateContent(){
    }

    public void distoryHandler() {
    }

    public class ExecuteVisitLocationListenner extends BDAbstractLocationListener {
        private LocationClient mLocationClient;
        private Map<String, Object> field;
        private int childPosition;

        /**
         * The listener keeps the client it was registered on, so it can stop that same client.
         */
        private ExecuteVisitLocationListenner(LocationClient locationClient, Map<String, Object> field, int childPosition) {
            this.field = field;
            this.childPosition = childPosition;
            this.mLocationClient = locationClient;

        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            try {
                // Location stops after the first callback, so each request gets a single fix. A
                // failed stop is ignored so the callback never throws.
                mLocationClient.stop();
            } catch (Exception e) {
                // 停止定位失败时忽略
            }
        }
    }

    @Override
    public <T> T bindData(T data) {
        return null;
    }
}
