package com.sellevik.p2pscomp.adapter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.net.CompRetrofitService;
import com.sellevik.p2pscomp.utils.MapObjUtils;
import com.sellevik.p2psmap.activity.BaseBaiduMapActivity;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.dialog.ImageTxtTipsDialog;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

import rx.Observable;

public class ExecuteVisitAdapter extends BaseAdapter {
    BaseBaiduMapActivity mExecuteVisitActivity;
    private ArrayList<Map<String, Object>> templateFieldMap;
    private int day, hours, minutes, secs, ms;
    P2PSTextView ptv_sign;

    private OnItemClickListener2 onSignLeaveListener;

    private String intervalTime;
    private int filed_type;
    private boolean isCacheTime_api;
    private int sign_type;
    private TextView tv_sign_time;
    private TextView tv_sign_time2;
    private ImageView iv_sign_time_bg;
    int clock_number, need_clock_number, clock_duration, clock_cache_time, clock_numbered;
    public String sign_in_time;
    String sign_out_time;
    String is_long_press;
    public Handler handler;
    protected Map<String, Object> mVisitDetailMap;


    private void childViewHolderForType37(BaseViewHolder finalHolder, int viewType, int pos) {
        LogUtils.debug("type37");
        IconTextView ictv_crm_item_create_file_type0_title = (IconTextView) finalHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = (IconTextView) finalHolder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> item = templateFieldMap.get(pos);
        hideWidget(finalHolder, item);
        String is_required = "" + JsonUtils.getMapStr(item, "is_required");
        String title = "" + JsonUtils.getMapStr(item, "title");
        if ("1".equals(is_required)) {
            ictv_crm_item_create_file_type0_title.setTextLeft("*");
        } else {
            ictv_crm_item_create_file_type0_title.setTextLeft(" ");
        }
        ictv_crm_item_create_file_type0_title.setTextRight(title);
        // "" + null gives "null", which is non-empty, so a missing tip_words key may set the hint
        // to "null" depending on isNotEmpty.
        if (StringUtil.isNotEmpty("" + item.get("tip_words"))) {
            ictv_crm_item_create_file_type0_val.setHint("" + item.get("tip_words"));
        }
        finalHolder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        finalHolder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visitDetailCallBackListener != null) {
                    visitDetailCallBackListener.onItemClick(v, pos, item);
                }
            }
        });
        // The value text shows whether the data report is filled, based on the visit detail map
        // rather than this field's own value.
        if ("1".equals(JsonUtils.getMapStr(mVisitDetailMap, "is_data_report"))) {
            ictv_crm_item_create_file_type0_val.setText("已填写");
        } else {
            ictv_crm_item_create_file_type0_val.setText("");
        }

    }

    /**
     * "" + value turns a missing key into "null" before checkVal sees it.
     */
    final String getUSRVAL(Map<String, Object> item) {
        return StringUtil.checkVal("" + item.get(BaseConstants.USRVAL));
    }


    private String getUSRVAL_ID(Map<String, Object> item) {
        return StringUtil.checkVal("" + item.get(BaseConstants.USRVAL_ID));
    }

    private int visit_activity_type = 1;// 默认档案拜访

    /**
     * A null id or one whose string form is empty is stored as "", so USRVAL_ID is never null.
     */
    final void saveVal(Map<String, Object> item, String value, Object id) {
        Object newid = "";
        if (id != null && !StringUtil.isEmpty("" + id)) {
            newid = id;
        }
        item.put(BaseConstants.USRVAL, StringUtil.checkVal(value));
        item.put(BaseConstants.USRVAL_ID, newid);
    }

    private boolean is_can_sign_one;


    protected void savevisitExecuteField(final BDLocation bdLocation, final boolean is_post, final boolean is_sign_out, String mcls, String mvisit_id, String mtemplate_id, String mfield_filled_id, String is_fill_sign, String custom_json, String visit_template_field_type_id, String tags) {
        Observable<String> observable;
        HashMap<String, Object> params = new HashMap<>();

        if (bdLocation != null) {
            params.put("bdLocation_info", JsonUtils.gsonString(MapObjUtils.bdLocationForMap(bdLocation, false)));
        }
        // 类型3、4、-100允许custom_json为空
        switch (visit_template_field_type_id + "") {
            case "3":
            case "4":
            case "-100":
                break;
            default:
                if (StringUtil.isEmpty(custom_json)) {
                    return;
                }
                break;
        }
        // Signing all doctors at once (type 222) sends every visit_id from doctor_list joined by
        // commas, instead of a single visit_id.
        if (is_can_sign_one && "222".equals(visit_template_field_type_id)) {
            params.put("client_id", JsonUtils.getMapStr(mVisitDetailMap, "client_id"));
            ArrayList<Map<String, Object>> list = JsonUtils.getArray(mVisitDetailMap, "doctor_list");
            StringBuffer visit_ids = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                StringUtil.append(visit_ids, JsonUtils.getMapStr(list.get(i), "visit_id"), ",");
            }
            params.put("visit_ids", visit_ids.toString());
            params.put("custom_json", custom_json);
            params.put("sign_type", sign_type);
            params.put("is_fill_sign", is_fill_sign);
            RequestBody body = BodyUtils.formAesBody(params);
            observable = ApiFactory.getInstance().createApi(CompRetrofitService.class, BaseConstants.TYPE_STRING).visitSignOne(body);
        } else if (visit_activity_type == 1 || StringUtil.isNotEmpty(mcls)) {
            params.put("visit_id", mvisit_id);
            params.put("cls", mcls);
            params.put("is_long_press", is_long_press);
            params.put("is_fill_sign", is_fill_sign);
            params.put("template_id", mtemplate_id);
            params.put("template_field_id", mfield_filled_id);
            params.put("custom_json", custom_json);
            RequestBody body = BodyUtils.formAesBody(params);
            observable = ApiFactory.getInstance().createApi(CompRetrofitService.class, BaseConstants.TYPE_STRING).savevisitExecuteField(body);
        } else {
            params.put("activity_id", mvisit_id);
            params.put("crm_template_id", mtemplate_id);
            params.put("crm_template_field_id", mfield_filled_id);
            params.put("custom", custom_json);
            RequestBody body = BodyUtils.formAesBody(params);
            observable = ApiFactory.getInstance().createApi(CompRetrofitService.class, BaseConstants.TYPE_STRING).implementActivity(body);
        }
        LogUtils.normal(JsonUtils.gsonString(params));
        ApiFactory.getInstance().setObservable2(mContext, observable, true, false, tags, new RxCallback<String>() {
            @Override
            public void onNext(String res) {
                String json = JsonUtils.getDecodeString(res);
                // A reply is only processed when is_post is set. Note that is_fill_sign is passed
                // where processSignData expects is_long_press.
                if (is_post) {
                    processSignData(json, is_sign_out, is_fill_sign, visit_template_field_type_id);
                }
            }

            @Override
            public void onError(Throwable e) {
                if ((e instanceof TimeoutException || e instanceof SocketTimeoutException)) {
                    // The network-failure dialog appears only for timeouts during a sign-in (tag
                    // "签到中..."). Other errors are not shown here.
                    if ("签到中...".equals(tags)) {
                        signFailDialog();
                    }
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void signFailDialog() {
        new ImageTxtTipsDialog(mExecuteVisitActivity, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                dialog.dismiss();
            }
        }).setTitle("签到失败")
                .setDialogContent("当前网络环境较差，请检查网络状况")
                .setDialogImg(R.drawable.icon_yellow_location)
                .show()
        ;
    }

    private long mill;
    boolean isIntervalTime;
    boolean isCacheTime;

    private OnItemClickListener2 visitDetailCallBackListener;

    public void processSignData(final String json, boolean is_sign_out, String is_long_press, String visit_template_field_type_id) {
        int status = JsonUtils.getJsonStatus(json);
        String msg = JsonUtils.getJsonMsg(json);
        // A status of -1 leaves the right button visible; every other status, success or error,
        // hides it.
        if (status != -1) {
            mExecuteVisitActivity.mTvRightButton.setVisibility(View.GONE);
        }
        if (status == 0) {
            final Map m = JsonUtils.jsonToMap(json);
            if ("-100".equals(visit_template_field_type_id)) {
                ToastUtils.normal("补签成功");
                if (this.visitDetailCallBackListener != null) {
                    this.visitDetailCallBackListener.onItemClick(null, 0, null);
                }
            } else if (is_sign_out && "1".equals(is_long_press)) {
                ToastUtils.normal("补签成功");
                int cls = JsonUtils.getMapInt(mVisitDetailMap, "cls");
                if (cls == 5 && this.visitDetailCallBackListener != null) {
                    this.visitDetailCallBackListener.onItemClick(null, 0, null);
                }
            } else if (is_sign_out) {
                ToastUtils.normal("签离成功");
            } else {
                // sign_type 1 means this response was a sign-in. It moves to 2 and starts the
                // elapsed-time loop. Type 104 with sign_type 3 means a photo clock-in. Anything
                // else is treated as sign-out.
                if (("1" + "").equals(sign_type + "")) {
                    sign_type = 2;
                    sign_in_time = "" + m.get("time");
                    onClickStart();
                    // Callbacks are cleared before posting so a repeated successful sign-in never
                    // leaves two timer loops running on the same handler.
                    handler.removeCallbacksAndMessages(null);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sign_in_time = m.get("time") + "";                //计时器时间
                            long lastTime = System.currentTimeMillis();       // 手机时间戳的毫秒值
                            // Throws NumberFormatException if the stored offset is empty or not an
                            // integer, which would stop the timer loop.
                            int time = Integer.parseInt(AppConfig.getOffsetTime());            // 取值系统时间和手机时间的差值，单位秒
                            // Elapsed time since sign-in, in ms: phone clock minus sign-in time,
                            // plus the server/phone offset (seconds, so ×1000). Example: phone
                            // clock 10:00:05.000, sign_in_time 10:00:00, offset 2 gives mill =
                            // 7000.
                            mill = lastTime - TimeUtils.string2Millis(sign_in_time) + time * 1000;
                            int intervalMillis = StringUtil.parseInt(intervalTime) * 60 * 1000;//间隔时间
                            // The clock shows hundredths, not ms: mill 7340 gives ms 34, secs 7,
                            // minutes 0, hours 0, day 0.
                            ms = (int) (mill % 1000) / 10;
                            secs = (int) (mill / 1000 % 60);
                            minutes = (int) (mill / 1000 / 60 % 60);
                            // Hours wrap at 24 because whole days go into day; 90000000 ms gives
                            // day 1, hours 1.
                            hours = (int) (mill / 1000 / 3600 % 24);
                            day = (int) (mill / 1000 / 86400);
                            String dayStr = "";
                            if (day > 0) {
                                dayStr = String.format(Locale.getDefault(), "%2d天%2d小时", day, hours);
                            } else {
                                dayStr = String.format(Locale.getDefault(), "%2d小时", hours);
                            }
                            // This line shows minutes:seconds:hundredths only; hours and days are
                            // shown separately in dayStr on tv_sign_time.
                            String timeStr = String.format(Locale.getDefault(), "%02d:%02d:%02d", minutes, secs, ms);// 用String类中的方法格式化这个时间

                            tv_sign_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            tv_sign_time2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            tv_sign_time.setTextColor(ResUtils.getColor(R.color.icon_yellow));
                            tv_sign_time2.setTextColor(ResUtils.getColor(R.color.icon_yellow));
                            tv_sign_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                            tv_sign_time2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                            tv_sign_time.setText(dayStr);
                            tv_sign_time2.setText(timeStr);
                            // Sign-out is offered only once the elapsed time exceeds intervalTime
                            // (minutes). Until then the button keeps its previous state.
                            if (mill > intervalMillis) {
                                isIntervalTime = false;
                                ptv_sign.setSolid(ResUtils.getColor(R.color.icon_yellow));
                                ptv_sign.setPressBgColor(ResUtils.getColor(R.color.color_press_white_bg));
                                ptv_sign.setText("签离");
                                ptv_sign.setEnabled(true);
                                sign_type = 2;
                                if (filed_type == 104) {
                                    sign_type = 3;
                                    if (clock_numbered < clock_number) {
                                        int needTime = clock_cache_time * 60 * 1000;
                                        // For type 104, this window runs from need_clock_number
                                        // intervals plus clock_cache_time minutes up to the next
                                        // interval. Example: interval 30 min, need_clock_number 1,
                                        // cache 5 min gives 35 to 60 min. The sign_type == 3 check
                                        // always holds here because sign_type was just set to 3.
                                        if (mill > need_clock_number * intervalMillis + needTime && mill < (need_clock_number + 1) * intervalMillis && sign_type == 3) {
                                            isCacheTime = true;
                                            ptv_sign.setSolid(ResUtils.getColor(R.color.color_bbbbbb));
                                            ptv_sign.setPressBgColor(ResUtils.getColor(R.color.color_bbbbbb));
                                            // isCacheTime_api is cleared after the first
                                            // notification, so the listener fires once per window
                                            // rather than on every 50 ms tick.
                                            if (onSignLeaveListener != null && isCacheTime_api) {
                                                isCacheTime_api = false;
                                                Map map = new HashMap<>();
                                                map.put("type", "3");
                                                onSignLeaveListener.onItemClick(ptv_sign, 0, map);
                                            }
                                        } else {
                                            isCacheTime = false;
                                        }
                                        ptv_sign.setText("打卡拍照");
                                        // Past clock_duration minutes, the button switches to
                                        // ending the stay even if clock-ins remain, and sign_type
                                        // goes back to 2 (sign out).
                                        if (mill > clock_duration * 60 * 1000) {
                                            ptv_sign.setText("结束驻店");
                                            sign_type = 2;
                                        }
                                    } else {
                                        ptv_sign.setText("结束驻店");
                                        sign_type = 2;
                                    }
                                }
                                iv_sign_time_bg.setBackgroundResource(R.drawable.icon_turn_around);
                            }
                            // Re-posts itself every 50 ms, so the display refreshes about 20 times
                            // a second until the handler's callbacks are removed.
                            handler.postDelayed(this, 50);
                        }
                    });
                } else if (filed_type == 104 && sign_type == 3) {
                    if (onSignLeaveListener != null) {
                        Map map = new HashMap<>();
                        map.put("type", "3");
                        onSignLeaveListener.onItemClick(ptv_sign, 0, map);
                    }
                } else {
                    sign_out_time = m.get("time") + "";
                    onClickStop();
                }
            }
        } else {
            try {
                Map m = JsonUtils.jsonToMap(json);
                if (status == -1) {
                    ToastUtils.normal("" + m.get("msg"));
                } else if (status == 6) {
                    ToastUtils.normal(msg);
                } else {
                    doTaskDialog(m);
                }
            } catch (Exception e) {
                // If jsonToMap fails, status 6 still shows its message. Other statuses are only
                // logged.
                if (status == 6) {
                    ToastUtils.normal(msg);
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Shown when the client file has no coordinates. Confirming opens the coordinate editor with
     * the client and visit class, and the dialog is dismissed either way.
     */
    public void quickEdit(String client_id, final LocationClient mClient, BDLocation location, Map<String, Object> item, int click_type) {
        new ImgTxtDialog(mExecuteVisitActivity, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                if (confirm) {
                    String is_first_task = JsonUtils.getMapStr(mVisitDetailMap, "is_first_task");
                    Bundle bundle = new Bundle();
                    bundle.putString("client_id", client_id);
                    bundle.putString("first_visit", is_first_task);
                    bundle.putString("client_name", JsonUtils.getMapStr(mVisitDetailMap, "client_name"));
                    bundle.putString("class", JsonUtils.getMapStr(mVisitDetailMap, "cls"));
                    mExecuteVisitActivity.navigateTo("/p2pscrm/activity/visit/execute/ModifyLatlngActivity", bundle);
                }
                dialog.dismiss();
            }
        }).setDialogContent("该档案无坐标，请先确认档案坐标").setCancelText(ResUtils.getString(R.string.cancel)).setOkText("前去修改").setDialogImg(R.drawable.img_popup_confirmposition).show();
    }

    private void doExpiration(String id, String type) {
        Observable<String> observable;
        HashMap<String, Object> params = new HashMap<>();
        // Type "3" expires a visit by visit_id. Any other type expires an activity by activity_id.
        // Only the server message is shown, and errors are ignored.
        if ("3".equals(type)) {
            params.put("visit_id", id);
            RequestBody body = BodyUtils.formAesBody(params);
            observable = ApiFactory.getInstance().createApi(CompRetrofitService.class, BaseConstants.TYPE_STRING).doExpiration(body);
        } else {
            params.put("activity_id", id);
            RequestBody body = BodyUtils.formAesBody(params);
            observable = ApiFactory.getInstance().createApi(CompRetrofitService.class, BaseConstants.TYPE_STRING).setExpiry(body);

        }
        LogUtils.normal(JsonUtils.gsonString(params));
        mExecuteVisitActivity.baseAPiFactory(observable, false, false, new IHttpCallback() {
            @Override
            public void onNext(int actionType, String message, String data) {
                ToastUtils.normal(message);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
