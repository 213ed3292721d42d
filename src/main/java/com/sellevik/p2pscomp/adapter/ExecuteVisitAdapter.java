package com.sellevik.p2pscomp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.ess.filepicker.FilePicker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.db.config.DbConfig;
import com.sellevik.p2psbase.db.config.DbInitialize;
import com.sellevik.p2psbase.db.entity.PhotoEntity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.net.PublicNet;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.DialogUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.ScreenUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.adapter.adapter.PhotoSelectWidgetAdapter;
import com.sellevik.p2pscomp.net.CompRetrofitService;
import com.sellevik.p2pscomp.utils.MapObjUtils;
import com.sellevik.p2psmap.activity.BaseBaiduMapActivity;
import com.sellevik.p2pswidget.adapter.ListFileAdapter;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.ImageTxtTipsDialog;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.dialog.MultipleDialog;
import com.sellevik.p2pswidget.dialog.SingleDialog;
import com.sellevik.p2pswidget.edittext.SensitiveEditText;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.orbit.DiffuseWaveView;
import com.sellevik.p2pswidget.selector.radio.P2PSGroupButton;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.ClickUtils;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.DatePickerUtil;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.EditUtils1;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;
import okhttp3.RequestBody;
import rx.Observable;

/**
 * 执行拜访
 *
 * Adapter for a visit form whose rows are template fields in templateFieldMap. Choosing an option
 * in a jump-type field re-runs the show/hide rules in ruleList. The resulting hidden ids are kept
 * in hideList and sent to the server.
 *
 * Adapter that binds visit template fields to form rows. Each field map in templateFieldMap stores
 * the user's entry under BaseConstants.USRVAL and BaseConstants.USRVAL_ID, and changes go to
 * mOnItemClickListener as a Bundle.
 *
 * Adapter for a visit or activity form; each child row is one template field from
 * templateFieldMap, indexed by childPosition, and the childViewHolderForTypeN methods bind one
 * field type each.
 */
public class ExecuteVisitAdapter extends BaseAdapter {
    private static final int SING_TYPE1 = 1;
    private static final int SING_TYPE2 = 2;
    private static final int SING_TYPE3 = 3;

    //拜访类型-》1.拜访，2.会议
    // 2 活动
    // 默认档案拜访
    private int visit_activity_type = 1;

    // 总的 计数 剩 毫秒
    private int ms;//单位ms

    private boolean is_first_load = false;
    /**
     * Row order is this list's order: childPosition indexes it directly and getChildViewType reads
     * each map's type. updateVisitDetail replaces the whole list, while the binders change the
     * maps in place, so answers live in these maps until they are submitted.
     */
    private ArrayList<Map<String, Object>> templateFieldMap = new ArrayList<>();// 所有模板字段
    //显示隐藏
    private ArrayList<String> hideList = new ArrayList<>();
    /**
     * Each entry is itself a list of rule items (clickHideWidget casts it to ArrayList). An item
     * names a template_field_id, its template_field_options_name_list, a logical operator and the
     * showControlList of field ids it controls. While this list is empty, neither hideWidget nor
     * clickHideWidget changes anything.
     */
    private ArrayList<Map<String, Object>> ruleList = new ArrayList<>();

    // fl_crm_sign_bg: 用来切换变换背景的
    private FrameLayout fl_wave, fl_crm_sign_bg;
    /**
     * Receives the row position and the file list that remains after a type 10 attachment is
     * removed; while it is unset the close button removes nothing.
     */
    public OnItemClickListener2 onDelFileItemClickListener;
    private TextView mTemplate_title;
    private DiffuseWaveView wave_view;
    // tv_sign_stay_time: 逗留时长
    // tv_sign_time, tv_sign_time2: 签到时间
    // tv_sign_stay_time: 驻店 停留时长 字样
    private TextView tv_sign_time, tv_sign_time2, tv_sign_stay_time, tv_sign_interval_time_tips;
    // 底部线 签到时间 和签离时间
    private TextView tvStartTime, tvEndTime;
    // iv_sign_stay_time: 逗留动画
    private ImageView iv_sign_stay_time, iv_sign_time_bg;
    /** 动画 */
    private AnimationSet animationSet;
    // 是否仍在可签离之前的间隔时间内
    boolean isIntervalTime = false;
    /**
     * Minutes between sign-in and the earliest sign-out (type 17 interval_time) or between clocks
     * (type 104 clock_time). The timer multiplies it by 60 * 1000, so "30" means 1,800,000 ms.
     */
    private String intervalTime;
    /**
     * Server time string of the sign-in. The timer parses it with TimeUtils.string2Millis to get
     * the elapsed time, and type 9 rows pass it to the photo screen. Empty means no sign-in yet.
     */
    public String sign_in_time = "";// 签到时间
    String sign_out_time = "";
    /**
     * Set through setRecyclerView. clickHideWidget needs it to know whether a layout pass is
     * running; while it is null, rules are never re-evaluated.
     */
    private P2PSRecyclerView mPrclVisitWidgetList;
    //拜访详情
    protected Map<String, Object> mVisitDetailMap;
    /**
     * Replaced by every type 9 bind, so it refers to the photo adapter of the most recently bound
     * photo row.
     */
    private ListPhotoAdapter mListPhotoAdapter;
    /**
     * Main outlet for field changes. The text, phone and radio handlers skip saving as well as
     * reporting when it is null.
     */
    OnItemClickListener mOnItemClickListener;
    /**
     * Outer list container. Text and phone inputs block its descendant focus after losing focus,
     * and a tap on a phone input unblocks it. It is also handed to type 13 and nested type 27
     * adapters.
     */
    LinearLayout llRecycler;

	/**
	 * Called with the row position and field map when a type 37 row is tapped, and with null
	 * arguments after a fill-sign succeeds.
	 */
	private OnItemClickListener2 visitDetailCallBackListener;
	/**
	 * True only when the detail's can_sign_one is "1" and its cls is "5". In that case a sign save
	 * (type id "222") goes to the sign-one endpoint with the visit ids of every doctor_list entry,
	 * and type 17 shows a note line.
	 */
	private boolean is_can_sign_one = false;// 是否包含拜访签到
    /**
     * 签到类型 1 签到  2签离  3打卡
     */
	private int sign_type = 1;// 签到方式
	private boolean isupdatePhoto = false;
    // area_id, city_id: 定位所得的区域id和城市编号
    private String visit_ids, city_id, area_id;
    /**
     * True while a type 104 timer sits in the cache window before the current clock is due; the
     * button is greyed during that window.
     */
    boolean isCacheTime = false;

    // clock_duration: 打卡总时长（分钟）
    // clock_duration: 驻店时长
    // clock_cache_time: 打卡时间缓存（分钟）
	int clock_duration = 0, clock_cache_time = 0;// 打卡频率和缓存时间

    /**
     * One-shot guard for the type "3" clock event. It is reset to true on each type 104 bind and
     * cleared when the event is first sent, so the sign-leave listener gets at most one such event
     * per bind.
     */
    private boolean isCacheTime_api = true;

	/**
	 * Type of the most recently bound sign row. A value of 104 switches the button labels and
	 * makes the clock flow use sign_type 3.
	 */
	private int filed_type = 0;// 打卡类型
	/**
	 * Id sent with sign saves. Every sign-row bind and delActivityCustom reload it from the detail
	 * map under detail_id; longPressVisit sets it from its argument.
	 */
	private String visit_id = "";// 打卡活动id
    /**
     * Sent as is_long_press with visit field saves; it stays "1" once longPressVisit has run.
     */
    String is_long_press = "0";//是否是长按
	/**
	 * Photos handed in by startClockSign. saveSignIn attaches them as file only when sign_type is
	 * 3.
	 */
	ArrayList<HashMap<String, Object>> clock_file = new ArrayList<>();// 打卡上传的照片
    /**
     * Set by startSign. The value "groupVisit" makes saveSignIn submit through submitGroupVisit
     * instead of the single-visit save.
     */
    private String groupVisitFlag = "";

	/**
	 * Tracks whether a type 3 or 4 input has focus; it is set from their focus listeners.
	 */
	public boolean is_inputing = false;// 是否在输入

    /**
     * Runs the sign timer. removeCallbacksAndMessages(null) in onClickStop, processSignData and
     * type27_custom stops every task posted on it, not just the timer.
     */
    public Handler handler = new Handler();

    //偏差时间
    int offset_time = Integer.parseInt(AppConfig.getOffsetTime());

    /**
     * Replaced on each location request and bound to that request's sign field and row.
     */
    private ExecuteVisitLocationListenner mLocationListenner;
    private LocationClientOption option;
    private GeoCoder search;

    /**
     * The context must be a BaseBaiduMapActivity: it is cast here and used for navigation,
     * dialogs, location and network calls. detail_id names the detail-map key that holds the task
     * id: "id" for visit type 1, "activity_id" for every other type. fromType "0" turns on rule
     * hiding; nested type 27 adapters are built with "27-<position>", so hiding stays off inside
     * them.
     */
    public ExecuteVisitAdapter(Context context, Map<String, Object> visitDetailMap, int visit_activity_type, String fromType) {
        super(context);
        mExecuteVisitActivity = (BaseBaiduMapActivity)context;
        this.mVisitDetailMap = visitDetailMap;
        this.visit_activity_type = visit_activity_type;
        this.fromType = fromType;
        is_can_sign_one = "1".equals(JsonUtils.getMapStr(this.mVisitDetailMap, "can_sign_one")) && "5".equals(JsonUtils
                .getMapStr(this.mVisitDetailMap, "cls"));
        if (visit_activity_type == 1)
            detail_id = "id";
        else
            detail_id = "activity_id";
        is_first_load = true;
    }

    OnGetGeoCoderResultListener mOnGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        //获取逆地址编码回调
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result != null) {
                SearchResult.ERRORNO error = result.error;
                SearchResult.ERRORNO noError = SearchResult.ERRORNO.NO_ERROR;
            }
        }

        //获取地址信息回调
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
        }
    };
    protected DbConfig mDbConfig;
    /**
     * Count of completed clocks (clock_status 1) found on the last type 104 bind. The inline timer
     * in processSignData compares it with clock_number.
     */
    int clock_numbered = 0;
    // 打卡次数
    int need_clock_number = 0;
    //此参数代表需要打卡几次
    // 最大打卡次数
    int clock_number = 0;//可重复打卡次数
    /**
     * Last option id chosen in any type 5 row, shared across those rows. A default option is
     * auto-selected and reported only when its id differs from this value, so the same default is
     * not reported again on every rebind of that row.
     */
    private String selectId = "";
    private String selectVal = "";
    //某个字段ID下面都选中了什么，前端模拟单选
    public HashMap<String, Object> radioMap = new HashMap<String, Object>();

    /**
     * Location results are written into these public fields by the listener before any save or
     * jump call, so the fields hold the most recent fix when those calls run.
     */
    //当前具体地点
    public String nowAddress = "";
    public String district = "";
    /**
     * Maps a child position to a map from sub-row index to that row's sub-field maps. It is
     * recorded on each type 13 bind, and tips() walks it to check required sub-fields.
     */
    private Map<String, Object> save_13_AllSon = new LinkedTreeMap<>();// 字段13
    /**
     * Maps a row position (as a string) to region and address info for type 12 rows. It is filled
     * by updateRegionId or, on first bind, parsed from the saved address.
     */
    Map<String, Object> regionMap = new LinkedTreeMap<>();
    /**
     * Accuracy radius of the latest location result, set only in the range-check branch of the
     * location listener.
     */
    public String deviation_radius;
    // nowLat, nowLng, district: 当前纬度、经度和区域
    public String nowLat;
    public String nowLng;
    //当前位置与客户地点的距离
    public double distance = 0;
    //当前位置与客户多个地址的距离
    ArrayList<Double> muldistance = new ArrayList<>();
    //已选摘资料
    public HashMap<String, Object> materialAllMap = new HashMap<>();

    /**
     * Key of the task id in mVisitDetailMap, chosen in the constructor.
     */
    String detail_id;

    /**
     * Maps a row position to the goods template list for type 18 rows. It is seeded from the saved
     * fieldMap on first bind or replaced by updateGoodsTemplate.
     */
    private Map<String, Object> goodsTemplateMap = new LinkedTreeMap<>();

    @Override
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

    /**
     * Called with an empty Bundle when a group visit submission returns code 0.
     */
    private OnItemClickListener mGroupVisitCallback;

    public void setGroupVisitCallback(OnItemClickListener mGroupVisitCallback) {
        this.mGroupVisitCallback = mGroupVisitCallback;
    }

    OnItemClickListener mHeadClickListener;

    public void setHeadClickListener(OnItemClickListener mHeadClickListener) {
        this.mHeadClickListener = mHeadClickListener;
    }

    //修改模板时重新加载模板数据
    public void updateVisitDetail(ArrayList<Map<String, Object>> allTemplateField, Map<String, Object> allTemplateField_f) {
        // Replaces the rows. Only a non-empty allTemplateField_f rebuilds hideList, ruleList and
        // the id index; nested type 27 adapters pass null, so they keep empty rules.
        // allTemplateFieldId mirrors row order so clickHideWidget can turn a field id into a
        // position with indexOf. allTemplateFieldIdMap starts true for every field not already
        // hidden, so the first selection row to bind evaluates the rules.
        templateFieldMap = allTemplateField;
        if (allTemplateField_f != null && allTemplateField_f.size() > 0) {
            hideList = (ArrayList<String>) allTemplateField_f.get("hideList");
            ruleList = JsonUtils.getArray(allTemplateField_f, "list");
            allTemplateFieldId.clear();
            for (int i = 0; i < allTemplateField.size(); i++) {
                String loc_field_id = JsonUtils.getMapStr(allTemplateField.get(i), "id");
                allTemplateFieldId.add(loc_field_id);
                allTemplateFieldIdMap.put(loc_field_id, !hideList.contains(loc_field_id));
                LogUtils.error("=============================");
            }
        }
    }

    /**
     * 记录照片更新状态，并清空该字段已保存的照片
     *
     * @param isupdatePhoto
     * @param position
     */
    public void updatePhoto(boolean isupdatePhoto, int position) {
        // Clearing file_information means the next type 9 bind finds no saved photos in fieldMap.
        // That bind only reads them when the USRVAL_ID photo list is empty.
        this.isupdatePhoto = isupdatePhoto;
        Map<String, Object> yourMap = templateFieldMap.get(position);
        //处理可修改控件信息已保存的照片
        if (yourMap.containsKey("fieldMap")) {
            Map<String, Object> map = JsonUtils.getMap(yourMap, "fieldMap");
            map.put("file_information", new ArrayList<HashMap<String, String>>());
        }
    }

    /**
     * saveVal stores key as the display text (USRVAL) and value as the id (USRVAL_ID). The row is
     * then redrawn, and its field id is returned so the caller can report the change. Group 0 is
     * the only group.
     */
    public String updateData(int position, String key, Object value) {
        Map<String, Object> map = templateFieldMap.get(position);
        saveVal(map, key, value);
        notifyChildChanged(0, position);
        return "" + map.get("id");
    }

    /**
     * Stored under select_study_material, which the type 34 binder reads to rebuild its material
     * list on redraw.
     */
    public String updateDataMaterial(int position, Object material) {
        Map<String, Object> map = templateFieldMap.get(position);
        map.put("select_study_material", material);
        notifyChildChanged(0, position);
        return "" + map.get("id");
    }

    /**
     * Works like updateData and also sets USRVAL2. Type 19 rows read USRVAL2 as their selected
     * doctor list, ahead of any saved fieldMap list.
     */
    public String updateData2(int position, String key, Object value, Object value2) {
        Map<String, Object> map = templateFieldMap.get(position);
        saveVal(map, key, value);
        map.put(BaseConstants.USRVAL2, value2);
        notifyChildChanged(0, position);
        return "" + map.get("id");
    }

    /**
     * Receives sign events as a map whose type is "1" after sign-in is drawn, "2" after sign-out
     * is drawn, or "3" from the type 104 clock flow.
     */
    private OnItemClickListener2 onSignLeaveListener;

    /**
     * No header is shown when the detail has a non-empty doctor_list or assist_list, or for
     * activity types 2 and 4. All other forms show the template title header.
     */
    @Override
    public boolean hasHeader(int groupPosition) {
        ArrayList<Map<String, Object>> doctor_list = JsonUtils.getArray(mVisitDetailMap, "doctor_list");
        ArrayList<Map<String, Object>> assist_list = JsonUtils.getArray(mVisitDetailMap, "assist_list");
        if (doctor_list != null && doctor_list.size() > 0)
            return false;
        if (assist_list != null && assist_list.size() > 0)
            return false;
        if (visit_activity_type != 2 && visit_activity_type != 4)
            return true;
        else
            return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_crm_visit_header;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return templateFieldMap == null ? 0 : templateFieldMap.size();
    }

    /**
     * The field's type number is the view type, so createViewByType and onBindChildViewHolder
     * switch on the same value; the text is converted with StringUtil.parseInt.
     */
    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        return StringUtil.parseInt(templateFieldMap.get(childPosition).get("type") + "");
    }

    /**
     * Built by runTimer and posted by onClickStart. runTimer must run first, and both sign binders
     * call it before onClickStart.
     */
    public Runnable runnable;

    @Override
    public int getChildLayout(int viewType) {
        return createViewByType(viewType);
    }

    /**
     * The title is taken from template_name only while the view is empty or shows the
     * please-choose text, so a title set through updateHeaderTitle survives rebinds. iv_record is
     * shown only when the detail's iv_record is "1".
     */
    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        super.onBindHeaderViewHolder(holder, groupPosition);
        mTemplate_title = ((TextView) holder.get(R.id.tv_crm_template_title));
        ImageView iv_crm_visit_progress = ((ImageView) holder.get(R.id.iv_crm_visit_progress));
        RelativeLayout rl_crm_visit_template_title = ((RelativeLayout) holder.get(R.id.rl_crm_visit_template_title));
        ImageView iv_record = ((ImageView) holder.get(R.id.iv_record));
        IconUtils.setActivityProgressTypeDetail(iv_crm_visit_progress, JsonUtils.getMap(mVisitDetailMap, "progress").get("progress_type") + "");
        String titleTxt = mTemplate_title.getText() + "";
        if ("".equals(titleTxt) || titleTxt.equals(ResUtils.getString(R.string.please_choose))) {
            titleTxt = mVisitDetailMap != null && !StringUtil.isEmpty(mVisitDetailMap.get("template_name") + "") ? mVisitDetailMap.get("template_name") + "" : ResUtils.getString(R.string.please_choose);
            mTemplate_title.setText(titleTxt);
        }
        if ("1".equals(JsonUtils.getMapStr(mVisitDetailMap, "iv_record"))) {
            iv_record.setVisibility(View.VISIBLE);
        } else {
            iv_record.setVisibility(View.GONE);
        }
        rl_crm_visit_template_title.setOnClickListener(new ExecuteVisitAdapter$1(this, groupPosition));
    }

    /**
     * mTemplate_title is assigned when the header binds, so this needs the header to have been
     * bound first.
     */
    public void updateHeaderTitle(String title) {
        mTemplate_title.setText(title);
    }

    // 根据字段类型返回子项布局
    private static int createViewByType(int i) {
        // Several types share the generic row (item_create_file_type_0). Type 104 reuses the type
        // 17 sign layout, 34 uses the type 19 layout, 24 uses the type 25 layout, and 22/23 get a
        // bare container that addType fills. Any unlisted type falls back to the generic row,
        // matching the binder's fallback to type 1.
        switch (i) {
            case 1:
            case 2:
                return R.layout.item_create_file_type_0;
            case 3:
                return R.layout.item_create_file_type_3;
            case 4:
                return R.layout.item_create_file_type_4;
            case 5:
                return R.layout.item_create_file_type_5;
            case 6:
                return R.layout.item_create_file_type_6;
            case 7:
            case 8:
                return R.layout.item_create_file_type_0;
            case 9:
            case 10:
                return R.layout.item_create_file_type_9;
            case 11:
                return R.layout.item_create_file_type_11;
            case 12:
                return R.layout.item_create_file_type_0;
            case 13:
                return R.layout.item_create_file_type_13;
            case 14:
            case 15:
            case 16:
                return R.layout.item_create_file_type_0;
            case 17:
                return R.layout.item_create_file_type_17;
            case 104:
                return R.layout.item_create_file_type_17;
            case 18:
                return R.layout.item_create_file_type_0;
            case 19:
                return R.layout.item_create_file_type_19;
            case 20:
                return R.layout.item_create_file_type_0;
            case 22:
            case 23:
                return R.layout.linearlayout;
            case 24:
            case 25:
                return R.layout.item_create_file_type_25;
            case 26:
                return R.layout.item_create_file_type_26;
            case 27:
                return R.layout.item_create_file_type_27;
            case 28:
                return R.layout.item_create_file_type_0;
            case 32:
            case 33:
                return R.layout.item_create_file_type_0;
            case 37:
                return R.layout.item_create_file_type_0;
            case 34:
                return R.layout.item_create_file_type_19;
            case 30:
                return R.layout.item_create_file_type_0;
            default:
                break;
        }
        return R.layout.item_create_file_type_0;
    }

    @Override
    public void onBindChildViewHolder(final BaseViewHolder holder, int groupPosition, int childPosition) {
        // Types 22 and 23 share one binder, as do 24 and 25. Unknown types bind as a single-choice
        // row, consistent with the generic layout createViewByType gives them.
        int viewType = getChildViewType(groupPosition, childPosition);
        switch (viewType) {
            case 1:
                childViewHolderForType1(holder, groupPosition, childPosition);
                break;
            case 2:
                childViewHolderForType2(holder, groupPosition, childPosition);
                break;
            case 3:
                childViewHolderForType3(holder, groupPosition, childPosition);
                break;
            case 4:
                childViewHolderForType4(holder, groupPosition, childPosition);
                break;
            case 5:
                childViewHolderForType5(holder, groupPosition, childPosition);
                break;
            case 6:
                childViewHolderForType6(holder, groupPosition, childPosition);
                break;
            case 7:
                childViewHolderForType7(holder, groupPosition, childPosition);
                break;
            case 8:
                childViewHolderForType8(holder, groupPosition, childPosition);
                break;
            case 9:
                childViewHolderForType9(holder, groupPosition, childPosition);
                break;
            case 10:
                childViewHolderForType10(holder, groupPosition, childPosition);
                break;
            case 11:
                childViewHolderForType11(holder, groupPosition, childPosition);
                break;
            case 12:
                childViewHolderForType12(holder, groupPosition, childPosition);
                break;
            case 13:
                childViewHolderForType13(holder, groupPosition, childPosition);
                break;
            case 14:
                childViewHolderForType14(holder, groupPosition, childPosition);
                break;
            case 15:
                childViewHolderForType15(holder, groupPosition, childPosition);
                break;
            case 16:
                childViewHolderForType16(holder, groupPosition, childPosition);
                break;
            case 104:
                childViewHolderForType104(holder, groupPosition, childPosition);
                break;
            case 17:
                childViewHolderForType17(holder, groupPosition, childPosition);
                break;
            case 18:
                childViewHolderForType18(holder, groupPosition, childPosition);
                break;
            case 19:
                childViewHolderForType19(holder, groupPosition, childPosition);
                break;
            case 20:
                childViewHolderForType20(holder, groupPosition, childPosition);
                break;
            case 22:
            case 23:
                childViewHolderForType22(holder, groupPosition, childPosition);
                break;
            case 25:
            case 24:
                childViewHolderForType25(holder, groupPosition, childPosition);
                break;
            case 26:
                childViewHolderForType26(holder, groupPosition, childPosition);
                break;
            case 27:
                childViewHolderForType27(holder, groupPosition, childPosition);
                break;
            case 28:
                childViewHolderForType28(holder, groupPosition, childPosition);
                break;
            case 37:
                childViewHolderForType37(holder, groupPosition, childPosition);
                break;
            case 30:
                childViewHolderForType30(holder, groupPosition, childPosition);
                break;
            case 32:
                childViewHolderForType32(holder, groupPosition, childPosition);
                break;
            case 33:
                childViewHolderForType33(holder, groupPosition, childPosition);
                break;
            case 34:
                childViewHolderForType34(holder, groupPosition, childPosition);
                break;
            default:
                childViewHolderForType1(holder, groupPosition, childPosition);
                break;
        }
    }

    // "2" 返回 1，其余返回 0
    public int getIs_fill_sign(String fillSign) {
        // Turns the field's status into the is_fill_sign flag sent with every save. Callers append
        // the status to "", so an absent status arrives as "null" and falls to the default of 0.
        switch (fillSign) {
            case "1":
                return 0;
            case "2":
                return 1;
            case "3":
            case "4":
            default:
                return 0;
        }
    }

    // 按规则隐藏字段，并清除被隐藏字段的值
    private void hideWidget(BaseViewHolder holder, Map<String, Object> map) {
        // Hiding applies only on the main form (fromType "0") with rules loaded. Types 22 and 23
        // toggle their inner container, because the whole row is that container; other types
        // collapse the item view. A hidden field also loses its answer and saved fieldMap, so a
        // rule that later shows it again shows it empty.
        if ("0".equals(fromType) && ruleList.size() > 0) {
            String field_id = JsonUtils.getMapStr(map, "id");
            int type = JsonUtils.getMapInt(map, "type");
            if (type != 22 && type != 23) {
                hideShowItemView(holder, !hideList.contains(field_id));
            } else {
                holder.setVisible(R.id.ll_container, !hideList.contains(field_id));
            }
            if (hideList.contains(field_id)) {
                JsonUtils.delMapElement(map, BaseConstants.USRVAL_ID);
                JsonUtils.delMapElement(map, BaseConstants.USRVAL);
                JsonUtils.delMapElement(map, BaseConstants.USRVAL2);
                JsonUtils.delMapElement(map, "fieldMap");
            }
        }
    }

    /**
     * Collapsing sets 0x0 layout params as well as GONE so the recycled row takes no space.
     * Showing restores full width and wrap-content height.
     */
    private void hideShowItemView(BaseViewHolder holder, boolean isShow) {
        if (isShow) {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            holder.itemView.setVisibility(View.GONE);
        }
    }

    public void setRecyclerView(P2PSRecyclerView listview) {
		this.mPrclVisitWidgetList = listview;
	}

    /**
     * Maps a row position to the option id chosen in that type 27 row. checkType27IsRequired
     * compares sub-form ids against these values to decide which sub-fields must be filled.
     */
    public Map<String, Object> type27SelectMap = new LinkedTreeMap<>();
    /**
     * Maps a row position to the last list of sub-form values built by getType27CustomJson. It is
     * reset to an empty list whenever a type 27 choice is reported.
     */
    public Map<String, Object> typeInputMap = new LinkedTreeMap<>();
    /**
     * Maps the key "27-<position>" to the nested adapter that showSonWidget creates; the entry is
     * replaced on each selection.
     */
    public Map<String, Object> type27_adapter = new HashMap<String, Object>();
    /**
     * Current value list of the last bound type 14 row, parsed from USRVAL_ID when that is a JSON
     * string.
     */
    ArrayList<Map<String, Object>> formMaps;
    // 需隐藏的字段id
    private Map<String, String> hideABid = new LinkedHashMap<String, String>();
    /**
     * Sign button of the last bound sign row. The timer, onClickStart and onClickStop all draw on
     * it and the other sign views, so these always belong to the most recently bound sign row.
     */
    P2PSTextView ptv_sign;
    /**
     * Field ids in row order, rebuilt by updateVisitDetail.
     */
    private ArrayList<String> allTemplateFieldId = new ArrayList<>();

    public void setonVisitDetail(OnItemClickListener2 listener) {
        this.visitDetailCallBackListener = listener;
    }

    // secs: 剩 秒
    // minutes: 剩 分钟
    // hours: 剩 小时
    // day: 剩 天
    private int hours, minutes, secs, day;
    /**
     * Maps a field id to whether a bind of that row may start a rule evaluation. clickHideWidget
     * sets every entry to false when it runs, so after one evaluation only user actions, which
     * pass true, evaluate again.
     */
    Map<String, Object> allTemplateFieldIdMap = new LinkedHashMap<>();

    /** 总毫秒 */
    private long mill;

    /**
     * JSON of the hidden ids last sent. delActivityCustom skips the request when the new list
     * serializes the same.
     */
    private String preJson = "";
    /**
     * Origin tag from the constructor. "0" enables rule hiding, and nested type 27 adapters carry
     * "27-<position>". It is also passed to the photo screen.
     */
    String fromType;

    /**
     * Hosting activity, cast from the constructor's context. It supplies navigation, dialogs,
     * location utilities, Wi-Fi state and network helpers.
     */
    BaseBaiduMapActivity mExecuteVisitActivity;

    /**
     * Single-choice row. A saved option list in fieldMap sets USRVAL_ID to its first id on every
     * bind, and a tap on the row opens singleDialog. The closing clickHideWidget call only
     * re-evaluates rules while allTemplateFieldIdMap still allows this field.
     */
    private void childViewHolderForType1(final BaseViewHolder holder, final int groupPosition, final int childPosition) {
        LogUtils.debug("type1");
        IconTextView tv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        final IconTextView tv_value = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);
        final Map<String, Object> field = this.templateFieldMap.get(childPosition);
        hideWidget(holder, field);
        if (TextUtils.equals("1", field.get("is_required") + "")) {
            tv_title.setTextLeft("*");
        } else {
            tv_title.setTextLeft(" ");
        }
        tv_title.setTextRight(field.get("title") + "");
        if (StringUtil.isNotEmpty(field.get("tip_words") + "")) {
            tv_value.setHint(field.get("tip_words") + "");
        }
        Map<String, Object> fieldMap = JsonUtils.getMap(field, "fieldMap");
        ArrayList list = JsonUtils.getArray(fieldMap, "crm_template_field_option_id");
        if (list.size() > 0) {
            String id = list.get(0)+"";
            field.put(BaseConstants.USRVAL_ID, id);
        }
        holder.setVisible(R.id.ictv_crm_item_create_file_next, 0);
        // 单选
        holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                singleDialog(holder, tv_value, field);
            }
        });
        tv_value.setText(getUSRVAL(field));
        String template_field_id = JsonUtils.getMapStr(field, "id");
        String usrValId = JsonUtils.getMapStr(field, BaseConstants.USRVAL_ID);
        clickHideWidget(holder, field, usrValId, JsonUtils.getMapBool(allTemplateFieldIdMap, template_field_id));

    }
    /**
     * 是否要隐藏
     */
    final void clickHideWidget(final BaseViewHolder holder, final Map<String, Object> map, final String usrValId, boolean isClick) {
        //类型type=1 2 5 18 22 23 及时跳转
        String type = JsonUtils.getMapStr(map, "type");
        // Only selection-type fields (1, 2, 5, 18, 22, 23) drive rules. The evaluation reads every
        // field's current USRVAL_ID from templateFieldMap, so the value the caller has just stored
        // is the one that counts.
        if (Arrays.asList("1", "2", "5", "18","22","23").contains(type)) {
            // Runs only with rules loaded, a list view available for refreshes, and isClick true.
            // Every field is then marked false in allTemplateFieldIdMap, so the binds triggered by
            // the refreshes below do not start another evaluation.
            if(ruleList.size()>0&&mPrclVisitWidgetList!=null&&isClick){
                for (String allTemplateFieldId : allTemplateFieldIdMap.keySet()) {
                    allTemplateFieldIdMap.put(allTemplateFieldId, false);
                }
                //第一步   计算每个字段是否满足条件   存入findMap
                Map<String, Object> findMap = new LinkedHashMap<>();
                // Step one: for each row, mark every rule item that names this row's field with
                // is_satisfy, by comparing the item's option ids with the row's current answer.
                for (int j = 0; j < templateFieldMap.size(); j++) {
                    Map<String, Object> mapItem = templateFieldMap.get(j);
                    String ruleItemTemplateFeieldId = JsonUtils.getMapStr(mapItem, "id");
                    String typeItem = JsonUtils.getMapStr(mapItem, "type");
                    String ruleItemUsrValId = getUSRVAL_ID(mapItem);
                    //判断rule_list中template_field_id相同的跳转条件是否满足
                    for (int i = 0; i < ruleList.size(); i++) {
                        ArrayList<Map<String, Object>> rule = (ArrayList) ruleList.get(i);
                        for (int z = 0; z < rule.size(); z++) {
                            Map<String, Object> ruleItem = rule.get(z);
                            String template_field_id = JsonUtils.getMapStr(ruleItem, "template_field_id");
                            if (template_field_id.equals(ruleItemTemplateFeieldId)) {
                                ArrayList<Map<String, Object>> template_field_options_name_list = JsonUtils.getArray(ruleItem,
                                        "template_field_options_name_list");
                                String userValRuleInfo;
                                StringBuffer sb = new StringBuffer();
                                // Option ids come from goods_id when the option has one (goods
                                // rows) and from id otherwise, and are appended with a comma
                                // separator. Brackets are stripped from the answer because goods
                                // rows store USRVAL_ID as a list whose text looks like [12, 15].
                                // For example, options 3 and 5 build "3,5", which
                                // StringUtil.checkStringEquals then compares with the answer.
                                for (int k = 0; k < template_field_options_name_list.size(); k++) {
                                    String idKey = "id";
                                    if(template_field_options_name_list.get(k).containsKey("goods_id")){
                                        idKey="goods_id";
                                    }
                                    StringUtil.append(sb,JsonUtils.getMapStr(template_field_options_name_list.get(k),idKey),",");
                                }
                                userValRuleInfo = sb.toString();
                                ruleItem.put("is_satisfy", StringUtil.checkStringEquals(userValRuleInfo, ruleItemUsrValId.replace("[","").replace("]","")));
                            }
                        }
                    }
                    Map<String, Object> allLinklistMap = new LinkedHashMap<>();
                    // Step two: within each rule group, this row's items are folded in order.
                    // Logical 2 ANDs with the running result; anything else ORs. Index i counts
                    // all items in the group, so an AND item starts from its own result only when
                    // it is the group's very first item. Example: items (OR, true) then (AND,
                    // false) give true, then false. The group result and the last matching item's
                    // showControlList are stored under the group index.
                    for(int a=0;a<ruleList.size();a++){
                        ArrayList<Map<String, Object>> rule = (ArrayList) ruleList.get(a);
                        ArrayList<Map<String, Object>> showControlList = new ArrayList<>();
                        boolean is_all_satisfy = false;
                        for (int i = 0; i < rule.size(); i++) {
                            Map<String, Object> rule_item = rule.get(i);
                            String rule_item_temp_field_id = JsonUtils.getMapStr(rule_item, "template_field_id");
                            if (ruleItemTemplateFeieldId.equals(rule_item_temp_field_id)) {
                                int logical = JsonUtils.getMapInt(rule_item, "logical");
                                boolean is_satisfy = JsonUtils.getMapBool(rule_item, "is_satisfy");
                                showControlList = JsonUtils.getArray(rule_item, "showControlList");
                                if (logical == 2) {//存在 "与" 的条件   将自己 与之前的算等
                                    if (is_all_satisfy || i != 0) {//如果之前满足 并且自己也满足 则与 为true 之前不满足 与就是false
                                        is_all_satisfy = is_all_satisfy && is_satisfy;
                                    }//之前若为false  自己为true 直接传递
                                    else is_all_satisfy = is_satisfy;
                                } else {//"或" 的条件
                                    is_all_satisfy = is_all_satisfy || is_satisfy;
                                }

                                //找出每个代理的显示需要显示的列表
                                Map<String, Object> linkListMap = new LinkedHashMap<>();
                                linkListMap.put("is_all_satisfy", is_all_satisfy);
                                linkListMap.put("showControlList", showControlList);

                                allLinklistMap.put(a + "", linkListMap);
                            }
                        }
                    }
                    // Only selection-type rows contribute results, keyed by row index, although
                    // every row was marked in step one.
                    if (Arrays.asList("1", "2", "5", "18","22","23").contains(typeItem)) {
                        findMap.put(j + "", allLinklistMap);
                    }
                }
                //第三步循环判断显示需要显示的条件 下标  显示或隐藏
                Map<String, Object> showList = new LinkedHashMap<>();
                Map<String, Object> hideList = new LinkedHashMap<>();
                Set<String> findMapKeys = findMap.keySet();
                for (String key : findMapKeys) {
                    Map<String, Object> satisfyItemMap = JsonUtils.getMap(findMap, key);
                    Set<String> satisfyItemMapKeys = satisfyItemMap.keySet();
                    for (String satisfyItemMapkey : satisfyItemMapKeys) {
                        Map<String, Object> realMap = JsonUtils.getMap(satisfyItemMap, satisfyItemMapkey);
                        boolean isAllSatisfy = JsonUtils.getMapBool(realMap, "is_all_satisfy");
                        ArrayList showControlList = JsonUtils.getArray(realMap, "showControlList");
                        if (isAllSatisfy) {//跳转关系全部满足  将需要显示隐藏的 对应的全部加入到显示集合
                            for (int i = 0; i < showControlList.size(); i++) {
                                showList.put(showControlList.get(i) + "", "");
                            }
                        } else {//跳转关系全部不满足  将需要显示隐藏的 对应的全部加入到隐藏集合
                            for (int i = 0; i < showControlList.size(); i++) {
                                hideList.put(showControlList.get(i) + "", "");
                            }
                        }
                    }
                }

                //第四步 执行逻辑   显示集合的全部显示   隐藏集合的全部隐藏
                Set<String> hideListKeySet = hideList.keySet();
                // Step four: hidden ids join the field hideList first, and shown ids are then
                // removed, so showing wins when both apply. RecyclerView rejects adapter
                // notifications during a layout pass, which is when binds call this method, so in
                // that case the refresh is posted one second later.
                for (final String hide_id : hideListKeySet) {//所有需要隐藏的
                    if (!this.hideList.contains(hide_id)) {
                        this.hideList.add(hide_id);
                    }
                    if(!mPrclVisitWidgetList.isComputingLayout()){
                        notifyChildChanged(0, allTemplateFieldId.indexOf(hide_id));
                    }else{
                        mPrclVisitWidgetList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notifyChildChanged(0, allTemplateFieldId.indexOf(hide_id));
                            }
                        },1000);
                    }
                }
                Set<String> showListKeySet = showList.keySet();
                for (final String show_id : showListKeySet) {
                    if (this.hideList.contains(show_id)) this.hideList.remove(show_id);
                    if(!mPrclVisitWidgetList.isComputingLayout()){
                        notifyChildChanged(0, allTemplateFieldId.indexOf(show_id));
                    }else{
                        mPrclVisitWidgetList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notifyChildChanged(0, allTemplateFieldId.indexOf(show_id));
                            }
                        },1000);
                    }
                }

                // The combined hidden ids go to the server as JSON; delActivityCustom drops the
                // request when nothing has changed since the last send.
                delActivityCustom(JsonUtils.gsonString(this.hideList));
            }

        }

    }
    /**
     * preJson is updated before the request, and the callbacks ignore both the response and
     * errors, so the same list is not sent again whatever the outcome. custom_type is "3" for
     * visits (type 1) and "2" otherwise. This call also reloads the adapter's visit_id from the
     * detail map.
     */
    private void delActivityCustom(String hidelist) {
        if(!preJson.equals(hidelist)){
            preJson = hidelist;
            visit_id = JsonUtils.getMapStr(mVisitDetailMap, detail_id);
            HashMap<String, Object> params = new HashMap<>();
            params.put("template_id", JsonUtils.getMapStr(mVisitDetailMap, "template_id"));
            params.put("id", visit_id);
            params.put("custom_type", visit_activity_type == 1 ? "3" : "2");
            params.put("json", hidelist);
            Observable<String> observable = ApiFactory.getInstance().
                    createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).
                    delActivityCustom(BodyUtils.formAesBody(params));
            ApiFactory.getInstance().setObservable(mContext, observable, false, false, new RxCallback<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(String response) {

                }
            });
        }
    }
    /**
     * Multiple-choice row. Saved option ids in fieldMap are appended with commas into USRVAL_ID on
     * every bind. A tap on the row opens multipleDialog with the current ids pre-selected.
     */
    private void childViewHolderForType2(final BaseViewHolder holder, int groupPosition, final int childPosition) {
        LogUtils.debug("type2");
        String is_required;
        IconTextView tv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        final IconTextView tv_value = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);
        final Map<String, Object> fieldItemMap = this.templateFieldMap.get(childPosition);
        hideWidget(holder, fieldItemMap);
        is_required = fieldItemMap.get("is_required") + "";
        final String template_field_id = fieldItemMap.get("id") + "";
        if (TextUtils.equals("1", is_required)) {
            tv_title.setTextLeft("*");
        } else {
            tv_title.setTextLeft(" ");
        }
        tv_title.setTextRight(fieldItemMap.get("title") + "");
        if (StringUtil.isNotEmpty(fieldItemMap.get("tip_words") + "")) {
            tv_value.setHint(fieldItemMap.get("tip_words") + "");
        }
        StringBuffer usrvalId = new StringBuffer();
        JsonUtils.getArray(fieldItemMap, "options");
        if (fieldItemMap.containsKey("fieldMap")) {
            Map<String, Object> fieldMap = JsonUtils.getMap(fieldItemMap, "fieldMap");
            ArrayList id = JsonUtils.getArray(fieldMap, "crm_template_field_option_id");
            for (int i = 0; i < id.size(); i++) {
                StringUtil.append(usrvalId,id.get(i)+"",",") ;
            }
            fieldItemMap.put(BaseConstants.USRVAL_ID, usrvalId.toString());
        }
        holder.setVisible(R.id.ictv_crm_item_create_file_next, 0);
        // 多选
        holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                multipleDialog(holder,tv_value, fieldItemMap, template_field_id);
            }
        });

        tv_value.setText(getUSRVAL(fieldItemMap));
        String template_field_id_out = JsonUtils.getMapStr(fieldItemMap, "id");
        String usrValId = JsonUtils.getMapStr(fieldItemMap, BaseConstants.USRVAL_ID);
        clickHideWidget(holder, fieldItemMap, usrValId, JsonUtils.getMapBool(allTemplateFieldIdMap, template_field_id_out));
    }

    /**
     * Builds one SelectorModel per option, selected when its id equals the current USRVAL_ID. On
     * confirm, the chosen title and id are stored and shown even without a listener. Only with a
     * listener are the rules re-evaluated (with isClick true) and the dialog's own Bundle,
     * extended with the field keys, reported. Here the rules run before the callback;
     * multipleDialog runs them after it.
     */
    final void singleDialog(final BaseViewHolder holder, final TextView tv_value,
                                      final Map<String, Object> fieldMap) {//单个单选弹框
        ArrayList list = JsonUtils.getArray(fieldMap, "options");
        ArrayList<SelectorModel> mMap = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            String title = ((Map<String, ?>) list.get(i)).get("option_val") + "";
            String id = JsonUtils.getMapStr(((Map<String, Object>) list.get(i)),"id");
            boolean isSlelect = getUSRVAL_ID(fieldMap).equals(id);
            mMap.add(new SelectorModel(title, isSlelect, id));
        }
        final Map<String, Object> fieldMapSingleMap = fieldMap;
        new SingleDialog(mContext, R.style.dialog, mMap, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isConfirm, Bundle data) {
                if(isConfirm){
                    String  selectPosition = data.getString("title");
                    String selectId = data.getString("id");
                    fieldMap.put(BaseConstants.USRVAL_ID,selectId);
                    fieldMap.put(BaseConstants.USRVAL,selectPosition);
                    tv_value.setText(selectPosition);
                    if (mOnItemClickListener != null) {
                        LogUtils.debug("singleDialog");
                        String template_field_id = JsonUtils.getMapStr(fieldMap, "id");
                        data.putString("custom_json", selectId + "");
                        data.putString("template_id", fieldMapSingleMap.get("template_id") + "");
                        data.putString("template_field_id", template_field_id);
                        data.putInt("is_fill_sign",getIs_fill_sign(fieldMapSingleMap.get("status")+""));
                        clickHideWidget(holder, fieldMap, selectId, true);
                        mOnItemClickListener.onItemClick(tv_value, 0, data);
                    }

                }
                dialog.dismiss();
            }
        }).setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true).show();
    }


    /**
     * Options whose id appears in the comma-split USRVAL_ID start selected. index_list holds
     * positions into models, so picking 0 and 2 of A(4), B(5), C(6) appends A and C to the text
     * and 4 and 6 to the ids before saveVal.
     */
    final void multipleDialog(final BaseViewHolder holder, final TextView tv_value, final Map<String, Object> fieldMap, String template_field_id) {//多选弹框
        ArrayList list = JsonUtils.getArray(fieldMap, "options");
        ArrayList<SelectorModel> models = new ArrayList<>();
        String usrvalId = getUSRVAL_ID(fieldMap);
        String[] usrvalIdArr = usrvalId.split(",");

        for (int i = 0; i < list.size(); i++) {
            SelectorModel selectorModel = new SelectorModel();
            String title = ((Map<String, ?>) list.get(i)).get("option_val") + "";
            selectorModel.setTitle(title);
            String id = ((Map<String, ?>) list.get(i)).get("id") + "";
            selectorModel.setId(id);
            for (int j = 0; j < usrvalIdArr.length; j++) {
                if (usrvalIdArr[j].equals(id)) selectorModel.setSelect(true);
            }
            models.add(selectorModel);
        }
        final ArrayList<SelectorModel> finalModels = models;
        new MultipleDialog(mContext, R.style.dialog, models, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isConfirm, Bundle data) {
                if(isConfirm){
                    // A null index_list counts as nothing picked. A required field with nothing
                    // picked only shows a toast and returns before dismiss().
                    ArrayList<Integer> result = data.getIntegerArrayList("index_list");
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    if(TextUtils.equals("1",""+fieldMap.get("is_required"))&&result.size()==0){
                        ToastUtils.normal("请先选择");
                        return;
                    }
                    StringBuilder usrval = new StringBuilder();
                    StringBuilder usrvalId = new StringBuilder();
                    for (int i = 0; i < result.size(); i++) {
                        StringUtil.append(usrval,finalModels.get(result.get(i)).getTitle(),",");
                        StringUtil.append(usrvalId, finalModels.get(result.get(i)).getId(),",");
                    }
                    // The joined titles become USRVAL and the joined ids USRVAL_ID; an empty
                    // optional selection stores "" for both.
                    saveVal(fieldMap,usrval.toString(),usrvalId.toString());
                    tv_value.setText(usrval);
                    if (mOnItemClickListener != null) {
                        LogUtils.debug("multipleDialog");
                        data.putString("custom_json", usrvalId + "");
                        data.putString("template_id", fieldMap.get("template_id") + "");
                        data.putString("template_field_id", fieldMap.get("id") + "");
                        data.putInt("is_fill_sign", getIs_fill_sign(fieldMap.get("status") + ""));
                        mOnItemClickListener.onItemClick(tv_value, 0, data);
                        clickHideWidget(holder, fieldMap, usrvalId.toString(), true);
                    }
                    LogUtils.debug("选择的下标=" + result + " 选择的内容" + usrval);
                }
                dialog.dismiss();
            }
        }).setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true).show();
    }


    //判断是否有type3或type4的输入框字段
    public boolean checkTextWidget() {
        // True when any field is free text (type 3 or 4); the loop still visits every field.
        boolean flag = false;
        for (int i = 0; i < templateFieldMap.size(); i++) {
            String type = JsonUtils.getMapStr(templateFieldMap.get(i), "type");
            if ("3".equals(type) || "4".equals(type)) flag = true;
        }
        return flag;
    }


    /**
     * 文本框
     */
    private void childViewHolderForType3(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Free text row. The answer is checked, saved and reported only when the input loses
        // focus. Binding only restores the text, because setText does not change focus.
        LogUtils.debug("type3");

        // 标题 必填
        IconTextView ictv_crm_item_create_file_type0_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);

        // 输入
        SensitiveEditText setvcf = holder.get(R.id.set_crm_item_create_file_type3_val);
        AppCompatEditText etVal = setvcf.getInput();
        LinearLayout llItemView = (LinearLayout) holder.get(R.id.ll_crm_item_create_file);

        Map<String, Object> field = templateFieldMap.get(childPosition);
        hideWidget(holder, field);

        //是否必填
        String isRequired = "" + field.get("is_required");
        String is_filter_words = "" + field.get("is_filter_words");//字段敏感词规则 0 不过滤
        // Any is_filter_words other than "0", including an absent one that reads as "null", loads
        // the sensitive word list.
        if (!"0".equals(is_filter_words))
            setvcf.setSensitiveWords(BaseApplication.getInstance().wordArray);
        if ("1".equals(isRequired)) {
            ictv_crm_item_create_file_type0_title.setTextLeft("*");
        } else {
            ictv_crm_item_create_file_type0_title.setTextLeft(" ");
        }
        String title = JsonUtils.getMapStr(field, "title");
        ictv_crm_item_create_file_type0_title.setTextRight(title);

        //描述
        String tip_words = "" + field.get("tip_words");
        if (StringUtil.isNotEmpty(tip_words)) etVal.setHint(tip_words);


        // An empty character_long passes 0 to setMax. character_type may be a comma list; only its
        // first entry is applied, together with that length.
        int character_long = StringUtil.isEmpty("" + field.get("character_long")) ? 0 : StringUtil.parseInt("" + field.get("character_long"));//最多字符限定
        if (setvcf != null) setvcf.setMax(character_long);


        //最多字符限定 字符类型
        if (StringUtil.isNotEmpty("" + field.get("character_type"))) {
            if (("" + field.get("character_type")).contains(",")) {
                String character_type = ("" + field.get("character_type")).split(",")[0];
                EditUtils1.setDigits(etVal, character_type, character_long);
            } else {
                String character_type = "" + field.get("character_type");
                EditUtils1.setDigits(etVal, character_type, character_long);
            }
        }
        etVal.setSingleLine(true);
        // On focus loss, a sensitive word stops the handler, so nothing is saved. A value shorter
        // than min_character only shows a toast and is still saved and reported. Afterwards the
        // outer list blocks descendant focus so a recycled input does not take focus back.
        etVal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                is_inputing = hasFocus;
                if (!hasFocus && mOnItemClickListener != null) {
                    String input_val = ("" + etVal.getText()).trim();


                    //过滤敏感词处理
                    if (!"0".equals(is_filter_words)) {
                        if (DialogUtils.judgeSensitiveWords(mExecuteVisitActivity, input_val, "" + field.get("title")))
                            return;
                    }

                    //校验最小字符限定
                    int min_character = JsonUtils.getMapInt(field, "min_character");
                    // Empty input skips the length check. With min_character 5, "abc" shows a
                    // toast, but the steps below still run.
                    if (StringUtil.isNotEmpty(input_val) && input_val.length() < min_character) {
                        ToastUtils.normal("\"" + title + "\"输入字符长度需不少于" + min_character);
                    }

                    input_val = ("" + etVal.getText()).trim();

                    LogUtils.debug("setKeyboardShowOrHide");

                    Bundle bundle = new Bundle();
                    bundle.putString("custom_json", input_val);
                    bundle.putString("template_id", "" + field.get("template_id"));
                    bundle.putString("template_field_id", "" + field.get("id"));
                    bundle.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));

                    // The trimmed text is stored as both text and id, so USRVAL-based and
                    // USRVAL_ID-based checks see the same string.
                    saveVal(field, input_val, input_val);

                    mOnItemClickListener.onItemClick(llItemView, 0, bundle);
                    //失去焦点后阻止列表子项获取焦点
                    if (llRecycler != null)
                        llRecycler.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                }
            }
        });


        // A tap makes the input focusable in touch mode and requests focus explicitly.
        etVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etVal.setFocusable(true);
                etVal.setFocusableInTouchMode(true);
                etVal.requestFocus();
            }
        });

        // The text is restored last, after the listeners are attached.
        etVal.setText(getUSRVAL(field));
    }



    /**
     * 文本框 + 自定义内容
     */
    private void childViewHolderForType4(BaseViewHolder holder, int groupPosition, int childPosition) {


        // Free text row with an optional custom-statement button. Validation and saving match type
        // 3, but the reported Bundle carries type "4", the input is multi-line, and is_custom "1"
        // shows the button.
        LogUtils.debug("type4");
        // 标题 必填
        IconTextView ictv_crm_item_create_file_type0_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        TextView tv_crm_custom_statement = (TextView) holder.get(R.id.tv_crm_custom_statement);
        // 输入
        SensitiveEditText setvcf = holder.get(R.id.set_crm_item_create_file_type3_val);
        AppCompatEditText etVal = setvcf.getInput();
        LinearLayout llItemView = (LinearLayout) holder.get(R.id.ll_crm_item_create_file);

        Map<String, Object> field = templateFieldMap.get(childPosition);
        hideWidget(holder, field);


        //是否必填
        String isRequired = "" + field.get("is_required");
        String is_custom = JsonUtils.getMapStr(field, "is_custom");//是否有自定义内容 1是
        String is_filter_words = "" + field.get("is_filter_words");//字段敏感词规则
        if (!"0".equals(is_filter_words)) {
            setvcf.setSensitiveWords(BaseApplication.getInstance().wordArray);
        }

        if ("1".equals(isRequired)) {
            ictv_crm_item_create_file_type0_title.setTextLeft("*");
        } else {
            ictv_crm_item_create_file_type0_title.setTextLeft(" ");
        }
        tv_crm_custom_statement.setVisibility("1".equals(is_custom) ? View.VISIBLE : View.GONE);
        String title = JsonUtils.getMapStr(field, "title");
        ictv_crm_item_create_file_type0_title.setTextRight(title);

        //描述
        String tip_words = "" + field.get("tip_words");
        if (StringUtil.isNotEmpty(tip_words)) etVal.setHint(tip_words);

        //最多字符限定
        int character_long = StringUtil.isEmpty("" + field.get("character_long")) ? 0 : StringUtil.parseInt("" + field.get("character_long"));//最多字符限定
        setvcf.setMax(character_long);

        //最多字符限定 字符类型
        String character_type = "";
        if (StringUtil.isNotEmpty("" + field.get("character_type"))) {
            if (("" + field.get("character_type")).contains(",")) {
                String[] split = ("" + field.get("character_type")).split(",");
                if (split.length > 0) {
                    character_type = split[0];
                }
                EditUtils1.setDigits(etVal, character_type, character_long);
            } else {
                character_type = JsonUtils.getMapStr(field, "character_type");
                EditUtils1.setDigits(etVal, character_type, character_long);
            }
        }


        etVal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                is_inputing = hasFocus;
                if (!hasFocus && mOnItemClickListener != null) {
                    String input_val = ("" + etVal.getText()).trim();

                    //过滤敏感词处理
                    if (!"0".equals(is_filter_words)) {
                        if (DialogUtils.judgeSensitiveWords(mExecuteVisitActivity, input_val, "" + field.get("title")))
                            return;
                    }

                    //校验最小字符限定
                    int min_character = JsonUtils.getMapInt(field, "min_character");
                    if (StringUtil.isNotEmpty(input_val) && input_val.length() < min_character) {
                        ToastUtils.normal("\"" + title + "\"输入字符长度需不少于" + min_character);
                    }

                    LogUtils.debug("childViewHolderForType4");


                    Bundle bundle = new Bundle();
                    // Nested type 27 forms pass this type on to savevisitExecuteField, where "4"
                    // allows an empty custom_json.
                    bundle.putString("type", "4");
                    bundle.putString("custom_json", input_val);
                    bundle.putString("template_id", "" + field.get("template_id"));
                    bundle.putString("template_field_id", "" + field.get("id"));
                    bundle.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));

                    saveVal(field, input_val, input_val);

                    mOnItemClickListener.onItemClick(llItemView, 0, bundle);
                    //失去焦点后阻止列表子项获取焦点
                    if (llRecycler != null)
                        llRecycler.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                }
            }
        });


        etVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etVal.setFocusable(true);
                etVal.setFocusableInTouchMode(true);
                etVal.requestFocus();
            }
        });
        String finalCharacter_type = character_type;
        tv_crm_custom_statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the field from templateFieldMap at tap time instead of using the bound
                // map, and proceeds only when is_custom is 1. It sends the real row position,
                // where the other callbacks here pass 0.
                Map<String, Object> customField = templateFieldMap.get(childPosition);
                if (1 != JsonUtils.getMapInt(customField, "is_custom")) return;
                Bundle args = new Bundle();
                args.putString("processName", "" + customField.get("title"));//字段标题
                args.putString("field_type", "" + customField.get("field_type"));//字段类型
                args.putString("title", "" + customField.get("title"));
                args.putString("character_long", character_long + "");
                args.putString("character_type", "" + finalCharacter_type);
                args.putString("type", "4");
                args.putString("template_id", "" + customField.get("template_id"));
                args.putInt("is_fill_sign", getIs_fill_sign("" + customField.get("status")));
                // Editing is allowed only while nothing is stored in USRVAL_ID.
                boolean is_can_edit = !StringUtil.isNotEmpty(getUSRVAL_ID(customField));
                args.putBoolean("is_can_edit", is_can_edit);
                args.putInt("template_field_id", JsonUtils.getMapInt(customField, "id"));
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(v, childPosition, args);
            }
        });


        etVal.setText(getUSRVAL(field));
        etVal.setSingleLine(false);

        // For templates with these names, the field titled 标准话术 is disabled and its hint cleared.
        List<String> list = new ArrayList<>(Arrays.asList("VBP报量", "VBP保留", "VBP开发", "VBP解限"));
        if (list.contains(JsonUtils.getMapStr(mVisitDetailMap, "template_name"))) {
            //这些模板下的标准话术不能输入
            if ("标准话术".equals(title)) {
                etVal.setEnabled(false);
                etVal.setHint("");
            }
        }
    }

    /**
     * 单选按钮组
     */
    private void childViewHolderForType5(BaseViewHolder holder, int groupPosition, int childPosition) {

        // Radio group row. Each option's selection is settled in order: the default (only while no
        // text is stored), then saved fieldMap ids, then, when rules exist, a match of option_val
        // against USRVAL that overrides both. radioMap keeps a submit entry per field for the
        // caller.
        LogUtils.debug("type5");

        P2PSGroupButton psGroupButton = (P2PSGroupButton) holder.get(R.id.pgbtn_create_file);
        Map<String, Object> field = templateFieldMap.get(childPosition);

        //显示隐藏
        hideWidget(holder, field);

        //是否必填
        String isRequired = "" + field.get("is_required");
        String templateFieldId = "" + field.get("id");//radioMap中的键

        psGroupButton.setIsNeed("1".equals(isRequired));
        psGroupButton.setTitleText("" + field.get("title"));
        psGroupButton.setSelectIconColor(R.color.icon_base_color, R.color.icon_grey);

        String template_field_id = JsonUtils.getMapStr(field, "id");// 模板字段id


        //选项
        ArrayList<SelectorModel> models = new ArrayList<>();
        ArrayList<Map<String, Object>> options = JsonUtils.getArray(field, "options");

        String radioValue = "";//单选选中的value
        for (int i = 0; i < options.size(); i++) {
            SelectorModel selectorModel = new SelectorModel();
            selectorModel.setTitle("" + options.get(i).get("option_val"));
            String id = "" + options.get(i).get("id");
            selectorModel.setId(id);

            //未填写时按默认选项选中
            if (StringUtil.isEmpty(getUSRVAL(field))) {
                String optionid = JsonUtils.getMapStr(options.get(i), "id");
                String is_default = "" + options.get(i).get("is_default");
                // A default is selected and reported at once, with a throwaway View, only if it is
                // not the last selected id and the field is not hidden. The report and its
                // radioMap entry need a listener.
                if ("1".equals(is_default)
                        && !selectId.equals(optionid)
                        && !hideList.contains(template_field_id)
                ) {
                    selectorModel.setSelect(true);
                    field.put(BaseConstants.USRVAL_ID, JsonUtils.getMapStr(options.get(i), "id"));
                    radioValue = "" + options.get(i).get("id");

                    if (mOnItemClickListener != null) {
                        selectId = getUSRVAL_ID(field);
                        Bundle bundle = new Bundle();
                        LogUtils.debug("psGroupButton");
                        bundle.putString("custom_json", this.selectId);
                        bundle.putString("template_id", "" + field.get("template_id"));
                        bundle.putString("template_field_id", "" + field.get("id"));
                        bundle.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));
                        mOnItemClickListener.onItemClick(new View(mExecuteVisitActivity), childPosition, bundle);

                        HashMap<String, Object> rM = new HashMap<>();
                        rM.put("custom_json", "" + this.selectId);
                        rM.put("template_id", "" + field.get("template_id"));
                        rM.put("template_field_id", "" + field.get("id"));
                        rM.put("is_fill_sign", getIs_fill_sign("" + field.get("status")));
                        radioMap.put(templateFieldId, rM);
                    }
                } else {
                    selectorModel.setSelect(false);
                }
            }
            String option_id = JsonUtils.getMapStr(options.get(i), "id");

            //fieldMap中已有的选项默认选中
            if (field.containsKey("fieldMap")) {
                // Saved answers select their option and overwrite USRVAL_ID, taking precedence
                // over the default above.
                Map<String, Object> map = JsonUtils.getMap(field, "fieldMap");
                ArrayList<Object> array = (ArrayList) JsonUtils.getArray(map, "crm_template_field_option_id");
                for (int m = 0; m < array.size(); m++) {
                    String str_option_id = array.get(m) + "";
                    if (option_id.equals(str_option_id)) {
                        selectorModel.setSelect(true);
                        field.put(BaseConstants.USRVAL_ID, option_id);
                        radioValue = option_id;
                    }
                }
            }

            // With rules, the selection is recomputed from the USRVAL text alone. A default or
            // saved id set above stays selected only if its option_val equals USRVAL.
            if (ruleList.size() > 0) {
                selectorModel.setSelect(false);

                if (("" + options.get(i).get("option_val")).equals(field.get(BaseConstants.USRVAL))) {
                    selectorModel.setSelect(true);
                    radioValue = "" + options.get(i).get("id");
                    field.put(BaseConstants.USRVAL_ID, option_id);
                }
            }
            models.add(selectorModel);
        }

        // Re-evaluates rules from this bind only while allTemplateFieldIdMap still allows this
        // field.
        clickHideWidget(
                holder, field, "" + JsonUtils.getMapStr(field, BaseConstants.USRVAL_ID)
                , JsonUtils.getMapBool(allTemplateFieldIdMap, template_field_id)
        );
        // The entry is created once per field, with the value found on first bind; later taps and
        // defaults replace it.
        if (!radioMap.containsKey(templateFieldId)) {//已记录的字段不再重复添加
            HashMap<String, Object> rM = new HashMap<>();
            rM.put("custom_json", "" + radioValue);
            rM.put("template_id", "" + field.get("template_id"));
            rM.put("template_field_id", "" + field.get("id"));
            rM.put("is_fill_sign", getIs_fill_sign("" + field.get("status")));
            radioMap.put(templateFieldId, rM);
        }

        psGroupButton.setGroupBtnData(models);


        // A tap saves the title and id, reports them, re-evaluates the rules and updates radioMap,
        // all only when a listener is set. selectVal and selectId are adapter fields shared with
        // the other type 5 rows.
        psGroupButton.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                selectVal = bundle.getString("title");
                selectId = "" + bundle.getString("id");


                if (mOnItemClickListener != null) {

                    saveVal(field, selectVal, selectId);

                    LogUtils.debug("psGroupButton");
                    bundle.putString("custom_json", getUSRVAL_ID(field));
                    bundle.putString("template_id", "" + field.get("template_id"));
                    bundle.putString("template_field_id", "" + field.get("id"));
                    bundle.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));
                    mOnItemClickListener.onItemClick(view, childPosition, bundle);

                    clickHideWidget(holder, field, getUSRVAL_ID(field), true);

                    HashMap<String, Object> rM = new HashMap<>();
                    rM.put("custom_json", "" + selectId);
                    rM.put("template_id", "" + field.get("template_id"));
                    rM.put("template_field_id", "" + field.get("id"));
                    rM.put("is_fill_sign", getIs_fill_sign("" + field.get("status")));
                    radioMap.put(templateFieldId, rM);
                }


                LogUtils.debug("position=" + position + " title=" + selectVal);
            }
        });
    }

    /**
     * Phone row with area code and number inputs. Whenever either input loses focus, both parts
     * are stored together as "code-number" in USRVAL and USRVAL_ID.
     */
    private void childViewHolderForType6(final BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("type6");
        final IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        final AppCompatEditText etTelCode = holder.get(R.id.et_crm_item_create_flie_type6_area_code);
        final AppCompatEditText etTelNum = holder.get(R.id.et_crm_item_create_flie_type6_tel_num);
        final LinearLayout llItemView = holder.get(R.id.ll_crm_item_create_file);

        final Map<String, Object> field = templateFieldMap.get(childPosition);
        hideWidget(holder,field);

        if ("1".equals("" + field.get("is_required"))) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));

        etTelCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (mOnItemClickListener != null) {
                        String tel = (etTelNum.getText() + "").trim();
                        String code = (etTelCode.getText() + "").trim();
                        // Saves only when at least one part is non-empty, so clearing both inputs
                        // leaves the previous answer stored.
                        if (StringUtil.isNotEmpty(code) || StringUtil.isNotEmpty(tel)) {
                            if (mOnItemClickListener != null) {
                                //执行点击选择类型 的回调
                                LogUtils.debug("childViewHolderForType6");
                                Bundle bundle = new Bundle();
                                bundle.putString("custom_json", code + "-" + tel);
                                bundle.putString("template_id", "" + field.get("template_id"));
                                bundle.putString("template_field_id", "" + field.get("id"));
                                bundle.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));

                                saveVal(field, code + "-" + tel, code + "-" + tel);
                                mOnItemClickListener.onItemClick(llItemView, 0, bundle);
                            }
                        }
                        // The focus block is applied whenever a listener exists, even if nothing
                        // was saved.
                        if (llRecycler != null) {
                            llRecycler.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        }
                    }
                }
            }
        });

        // Undoes the focus block set on focus loss before requesting focus.
        etTelCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 允许列表内的输入框重新获取焦点
                if (llRecycler != null) {
                    llRecycler.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                }
                etTelCode.requestFocus();
            }
        });

        etTelNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (mOnItemClickListener != null) {
                        String tel = (etTelNum.getText() + "").trim();
                        String code = (etTelCode.getText() + "").trim();
                        if (StringUtil.isNotEmpty(code) || StringUtil.isNotEmpty(tel)) {
                            if (mOnItemClickListener != null) {
                                //执行点击选择类型 的回调
                                LogUtils.debug("childViewHolderForType6");
                                Bundle bundle = new Bundle();
                                bundle.putString("custom_json", code + "-" + tel);
                                bundle.putString("template_id", "" + field.get("template_id"));
                                bundle.putString("template_field_id", "" + field.get("id"));
                                bundle.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));

                                saveVal(field, code + "-" + tel, code + "-" + tel);
                                mOnItemClickListener.onItemClick(llItemView, 0, bundle);
                            }
                        }
                        if (llRecycler != null) {
                            llRecycler.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        }
                    }
                }
            }
        });

        etTelNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 允许列表内的输入框重新获取焦点
                if (llRecycler != null) {
                    llRecycler.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                }
                etTelNum.requestFocus();
            }
        });

        // Splits the stored value on "-". "010-1234" fills both inputs; "010-" splits into one
        // part and fills the code; "-1234" splits into "" and "1234"; text without "-" goes to the
        // number. A lone "-" splits into nothing, and the catch keeps that from breaking the bind.
        try {
            if (getUSRVAL(field).contains("-")) {
                String USRVAL = getUSRVAL(field);
                String[] codeNum = getUSRVAL(field).split("-");
                if (codeNum.length == 1) {
                    if (USRVAL.startsWith("-")) {
                        etTelNum.setText(codeNum[0]);
                    }
                    if (USRVAL.endsWith("-")) {
                        etTelCode.setText(codeNum[0]);
                    }
                } else {
                    etTelCode.setText(codeNum[0]);
                    etTelNum.setText(codeNum[1]);
                }
            } else {
                etTelNum.setText(getUSRVAL(field));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the stored USRVAL text under the title and hint.
     */
    private void childViewHolderForType7(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType7");
        IconTextView ictvTitle = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictvVal = holder.get(R.id.ictv_crm_item_create_file_type0_val);

        Map<String, Object> field = templateFieldMap.get(childPosition);
        hideWidget(holder,field);


        if ("1".equals("" + field.get("is_required"))) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));

        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            ictvVal.setHint("" + field.get("tip_words"));
        }

        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);

        final LinearLayout llItemView = (LinearLayout) holder.get(R.id.ll_crm_item_create_file);
        llItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ictvVal.setText(getUSRVAL(field));
    }

    //选择位置
    private void childViewHolderForType8(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Location row. A tap registers a lat/lng callback on the activity and restarts its
        // location. Once a result with non-empty coordinates arrives, the field gets
        // "lat,lng,address" under the key "USRVAL", the address is shown, and the Bundle is
        // reported with that text.
        LogUtils.debug("childViewHolderForType8");
        IconTextView ictvTitle = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictvVal = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> field = templateFieldMap.get(childPosition);
        hideWidget(holder,field);

        if ("1".equals("" + field.get("is_required"))) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));

        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            ictvVal.setHint("" + field.get("tip_words"));
        }

        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);

        final LinearLayout llItemView = (LinearLayout) holder.get(R.id.ll_crm_item_create_file);
        llItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    //执行点击选择类型 的回调
                    LogUtils.debug("childViewHolderForType8");
                    Bundle bundle = new Bundle();
                    bundle.putString("custom_json", "" + field.get("USRVAL"));
                    bundle.putString("template_id", "" + field.get("template_id"));
                    bundle.putString("template_field_id", "" + field.get("id"));
                    bundle.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));
                    mExecuteVisitActivity
                            .setLatLngListener(new BaseBaiduMapActivity.OnLatLngAddrListener() {
                                @Override
                                public void onLatlngAddr(String lat, String lng, String addr) {
                                    //获取到坐标和地址
                                    if (StringUtil.isNotEmpty(lat) && StringUtil.isNotEmpty(lng)) {
                                        // Example: lat 31.2, lng 121.5 and address X store
                                        // "31.2,121.5,X".
                                        String lat_lng = lat + "," + lng + "," + addr;
                                        field.put("USRVAL", lat_lng);
                                        LogUtils.debug("lat_lng:" + lat_lng);
                                        ictvVal.setText(addr);

                                        bundle.putString("custom_json", lat_lng);
                                        mOnItemClickListener.onItemClick(v, 0, bundle);
                                    }
                                }
                            });
                    //重新获取位置
                    mExecuteVisitActivity.baiduMapUtil.startLocation();
                }
            }
        });

        ictvVal.setText(getUSRVAL(field));
    }



    /**
     * 弹出时间选择器
     *
     * @param tvSelectDate1   开始时间
     * @param ictvSelectDate2 结束时间，为null时选择的是开始时间
     */
    final void dateSelector(final Map<String, Object> field, final TextView tvSelectDate1, final IconTextView ictvSelectDate2,
                            final IconTextView ictvDateNum, final String type) {

        // Choosing an end date needs a start date first. When there is no end view
        // (ictvSelectDate2 is null), the start itself is being picked.
        if (StringUtil.isEmpty("" + tvSelectDate1.getText())) {
            if (ictvSelectDate2 != null) {
                ToastUtils.normal(R.string.select_start_date);
                return;
            }
        }
        final String date_format = "" + field.get("date_format"); //1：只显示年月，2：年月日,3: 显示天时分

        //		加载时间选择器 Year MonthDay Hour Minute Second
        final boolean[] typeMonth = {true, true, false, false, false, false};
        final boolean[] typeDay = {true, true, true, false, false, false};
        final boolean[] typeYMDHM = {true, true, true, true, true, false};
        boolean[] currentType = typeDay;
        // date_format picks the picker columns: "1" shows year and month, "3" adds hour and
        // minute, and "2" or anything else shows year, month and day. The same mapping gives the
        // string patterns in getTime, getMills and gettimeInterval.
        switch (date_format) {
            case "1":
                currentType = typeMonth;
                break;
            case "2":
                currentType = typeDay;
                break;
            case "3":
                currentType = typeYMDHM;
                break;
            default:
                break;
        }

        Calendar currentDate = Calendar.getInstance();
        //设置时间选择的时间段
        final Calendar dateStartCalendar = ViewUtils.getDateStartCalendar();
        // The picker's selectable range comes from ViewUtils, and it opens on the current date.
        final Calendar dateEndCalendar = ViewUtils.getDateEndCalendar();

        Context context = mContext;

        OnTimeSelectListener timeSelectListener = new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                // An end earlier than the start, both read in the field's pattern, shows a toast
                // and keeps the old end. Otherwise the picked date is written to whichever view is
                // being set.
                if (ictvSelectDate2 != null) {
                    //判断开始时间是否大于结束时间
                    long startMills = getMills("" + tvSelectDate1.getText(), date_format);
                    long endMills = date.getTime();
                    if (endMills < startMills) {
                        //如果开始时间大于结束时间
                        ToastUtils.normal(R.string.start_date_more_than_end_date);
                        return;
                    }
                    ictvSelectDate2.setText(getTime(date, date_format));
                } else {
                    tvSelectDate1.setText(getTime(date, date_format));
                }
                // 判断是否设置了请假的特别规则 1.时长单位为天且与开始、结束时间获取工作日(过滤节假日) is_relation_work 1是 0否
                // 时长在本地计算时才在下方校验时长上限
                boolean isLocalDuration = false;
                // Only type "11" range rows with an end view compute a duration. With
                // is_relation_work "1" and a day-based format the day count comes from the server;
                // otherwise it is computed locally.
                if ("11".equals(type) && ictvSelectDate2 != null) {
                    String is_relation_work = "" + field.get("is_relation_work");
                    final String start_date = "" + tvSelectDate1.getText(); //开始时间
                    final String end_date = "" + ictvSelectDate2.getText();//结束时间
                    boolean isRelation = "1".equals(is_relation_work);
                    isLocalDuration = true;
                    // The server path fills the count, checks the duration limit, saves and
                    // reports inside its callback. By then the block at the end of this listener
                    // has already saved and reported the locally computed interval without the
                    // limit check.
                    if (isRelation && !"3".equals(date_format)) {
                        // 获取天数
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("start_date", start_date);
                        params.put("end_date", end_date);
                        new PublicNet().getWorkDay(mContext,params, new IHttpCallback() {
                            @Override
                            public void onNext(int result_code, String message, String response) {
                                String workDay = "" + JsonUtils.jsonToMap(response).get("workDay");
                                if (ictvDateNum != null) {
                                    ictvDateNum.setTextLeft(StringUtil.checkVal(workDay)); //显示天数
                                    if (mOnItemClickListener != null) {
                                        if (ictvSelectDate2 != null || "8".equals(type)) {
                                            String custom_json = "8".equals(type) ? "" + tvSelectDate1.getText() : ("" + tvSelectDate1.getText() + "," + ictvSelectDate2.getText() + "," + (StringUtil.isEmpty(workDay) ? "0" : workDay));
                                            LogUtils.debug("dateSelector");
                                            Bundle bundle = new Bundle();
                                            bundle.putString("custom_json", custom_json);
                                            bundle.putString("template_id", "" + field.get("template_id"));
                                            bundle.putString("template_field_id", "" + field.get("id"));
                                            bundle.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));
                                            if ("11".equals(type) && "1".equals("" + field.get("is_duration_limit"))) {
                                                double duration = Double.parseDouble("" + field.get("duration"));
                                                if (duration < Double.parseDouble("" + ictvDateNum.gettextLeft())) {
                                                    ictvSelectDate2.setTextLeft("");
                                                    ictvDateNum.setTextLeft("");
                                                    ictvDateNum.setTextRight("");
                                                    ToastUtils.normal("时长需小于" + duration + ictvDateNum.gettextRight() + "！");
                                                    return;
                                                }
                                            }
                                            saveVal(field, custom_json, custom_json);
                                            mOnItemClickListener.onItemClick(v, 0, bundle);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        });
                        isLocalDuration = false;
                    } else {
                        // 获取天数
                        long startDate = 0, endDate = 0;
                        // Local count: both dates are parsed with the field's pattern, and
                        // millTOHour_Date gives hours (mode 1) for format 3 and days (mode 2)
                        // otherwise.
                        switch (date_format) {
                            case "1":
                                startDate = TimeUtils.string2Millis(start_date, "yyyy-MM");
                                endDate = TimeUtils.string2Millis(end_date, "yyyy-MM");
                                break;
                            case "2":
                                startDate = TimeUtils.string2Millis(start_date, "yyyy-MM-dd");
                                endDate = TimeUtils.string2Millis(end_date, "yyyy-MM-dd");
                                break;
                            case "3":
                                startDate = TimeUtils.string2Millis(start_date, "yyyy-MM-dd HH:mm");
                                endDate = TimeUtils.string2Millis(end_date, "yyyy-MM-dd HH:mm");
                                break;
                            default:
                                startDate = TimeUtils.string2Millis(start_date, "yyyy-MM-dd");
                                endDate = TimeUtils.string2Millis(end_date, "yyyy-MM-dd");
                                break;
                        }
                        if ("3".equals(date_format)) {
                            String timeInterval = DayUtils.millTOHour_Date(startDate, endDate, 1);
                            ictvDateNum.setTextLeft(timeInterval); //显示天数
                        } else {
                            String dayNum = DayUtils.millTOHour_Date(startDate, endDate, 2);
                            ictvDateNum.setTextLeft(dayNum); //显示天数
                        }
                    }
                    // Unit label beside the count: 小时 for format 3, 天 otherwise.
                    if ("3".equals(date_format)) {
                        ictvDateNum.setTextRight("小时");
                    } else {
                        ictvDateNum.setTextRight("天");
                    }
                }

                if (mOnItemClickListener != null) {
                    if (ictvSelectDate2 != null || "8".equals(type)) {
                        // Type "8" sends only the start text. Ranges send start, end and the
                        // gettimeInterval count joined by commas, for example "start,end,3".
                        String custom_json = "8".equals(type) ? ("" + tvSelectDate1.getText()) : ("" + tvSelectDate1.getText() + "," + ictvSelectDate2.getText() + "," + gettimeInterval("" + tvSelectDate1.getText(), "" + ictvSelectDate2.getText(), date_format));
                        LogUtils.debug("dateSelector");
                        Bundle bundle = new Bundle();
                        bundle.putString("custom_json", custom_json);
                        bundle.putString("template_id", "" + field.get("template_id"));
                        bundle.putString("template_field_id", "" + field.get("id"));
                        bundle.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));
                        // Limit check for locally computed type 11 durations with
                        // is_duration_limit "1". If duration is below the shown count, the end and
                        // count are cleared and nothing is saved. Example: a duration of 5 and a
                        // 7-day span show a toast and return.
                        if ("11".equals(type) && isLocalDuration && "1".equals("" + field.get("is_duration_limit"))) {
                            double duration = Double.parseDouble("" + field.get("duration"));
                            if (duration < Double.parseDouble("" + ictvDateNum.gettextLeft())) {
                                ictvSelectDate2.setTextLeft("");
                                ictvDateNum.setTextLeft("");
                                ictvDateNum.setTextRight("");
                                ToastUtils.normal("时长需小于" + duration + ictvDateNum.gettextRight() + "！");
                                return;
                            }
                        }
                        saveVal(field, custom_json, custom_json);
                        mOnItemClickListener.onItemClick(v, 0, bundle);
                    }
                }
            }

        };
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(context, timeSelectListener);
        timePickerBuilder
                .setType(currentType)
                .setTextColorCenter(ResUtils.getColor(R.color.base_text_color))
                .setBgColor(ResUtils.getColor(R.color.white))
                .setDate(currentDate).setRangDate(dateStartCalendar, dateEndCalendar)
                .setTitleText(ResUtils.getString((ictvSelectDate2 == null) ? R.string.select_start_date : R.string.select_end_date))
                .setSubmitColor(ResUtils.getColor(R.color.base_text_black_color))
                .setCancelColor(ResUtils.getColor(R.color.base_text_grey_color));
        TimePickerView pvTimer = timePickerBuilder.build();
        pvTimer.show();

        // After the picker is shown, the soft keyboard is hidden for the start view's window.
        InputMethodManager inputManager = null;
        // 隐藏键盘(或失去焦点)
        if (Build.VERSION.SDK_INT >= 3) {
            inputManager =
                    (InputMethodManager) mExecuteVisitActivity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // 隐藏键盘
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(tvSelectDate1.getWindowToken(), 0);
        }
    }

    /**
     * Parses both strings with the date_format pattern (an unknown format uses yyyy-MM-dd).
     * Returns DayUtils.millTOHour_Date in hour mode (1) for format 3 and day mode (2) otherwise;
     * the result has no unit.
     */
    private String gettimeInterval(String start_date, String end_date, String date_format) {
        String formatPattern = "yyyy-MM-dd";
        switch (date_format) {
            case "1":
                formatPattern = "yyyy-MM";
                break;
            case "2":
                formatPattern = "yyyy-MM-dd";
                break;
            case "3":
                formatPattern = "yyyy-MM-dd HH:mm";
                break;
            default:
                break;
        }
        long startMills = TimeUtils.string2Millis(start_date, formatPattern);
        long endMills = TimeUtils.string2Millis(end_date, formatPattern);
        if ("3".equals(date_format)) {
            return DayUtils.millTOHour_Date(startMills, endMills, 1);
        } else {
            return DayUtils.millTOHour_Date(startMills, endMills, 2);
        }
    }

    /**
     * Formats a picked date with the pattern for date_format, using the default locale.
     */
    private String getTime(Date date, String date_format) {
        LogUtils.debug("getTime()");
        String formatPattern = "yyyy-MM-dd";
        switch (date_format) {
            case "1":
                formatPattern = "yyyy-MM";
                break;
            case "2":
                formatPattern = "yyyy-MM-dd";
                break;
            case "3":
                formatPattern = "yyyy-MM-dd HH:mm";
                break;
            default:
                break;
        }
        SimpleDateFormat format = new SimpleDateFormat(formatPattern);
        return format.format(date);
    }

    /**
     * Parses a shown date back to milliseconds with the same pattern, for the start-versus-end
     * check.
     */
    private long getMills(String startDate, String date_format) {
        LogUtils.debug("getMills()");
        String formatPattern = "yyyy-MM-dd";
        switch (date_format) {
            case "1":
                formatPattern = "yyyy-MM";
                break;
            case "2":
                formatPattern = "yyyy-MM-dd";
                break;
            case "3":
                formatPattern = "yyyy-MM-dd HH:mm";
                break;
            default:
                break;
        }
        return TimeUtils.string2Millis(startDate, formatPattern);
    }
    /**
     * Photo row. The photo list is read from USRVAL_ID. When that list is empty and fieldMap
     * belongs to this field (its crm_template_field_id equals the field id), the saved
     * file_information is appended. Adding opens the photo screen with the task and sign context;
     * tapping a photo opens the preview.
     */
    private void childViewHolderForType9(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType9");
        if (mDbConfig == null) {
            mDbConfig = DbInitialize.getDatabaseConfig();
        }
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);//title
        IconTextView ictvVal = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);//val

        P2PSRecyclerView mRecyclerView = (P2PSRecyclerView) holder.get(R.id.prcl_crm_create_file_photo);


        final Map<String, Object> field = templateFieldMap.get(childPosition);
        hideWidget(holder, field);
        final ArrayList<Map<String, Object>> finalMPhotoModels = JsonUtils.getArray(field, BaseConstants.USRVAL_ID);
        if ("1".equals("" + field.get("is_required"))) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            ictvVal.setHint("" + field.get("tip_words"));
        }
        ictvVal.setHint("");
        ArrayList<Map<String, Object>> finalAllData = new ArrayList<>();
        if (field.containsKey("fieldMap") && finalMPhotoModels.size() == 0) {
            Map<String, Object> fieldMap = (Map<String, Object>) field.get("fieldMap");
            String crm_template_field_id = "" + fieldMap.get("crm_template_field_id");
            //模板对应的模板值，区分是否为同一个字段返回值
            finalAllData = (ArrayList<Map<String, Object>>) fieldMap.get("file_information");
            if (crm_template_field_id.equals("" + field.get("id"))) {//如果有字段记录
                if (finalAllData != null)
                    finalMPhotoModels.addAll(finalAllData);//目前照片列表的数据
            }
        }

        mListPhotoAdapter = new ListPhotoAdapter(mContext);
        mListPhotoAdapter.bindData(finalMPhotoModels);

        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mExecuteVisitActivity, 4);//每行显示4个
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        mRecyclerView.setAdapter(mListPhotoAdapter);
        ArrayList<Map<String, Object>> finalAllData1 = finalAllData;
        mListPhotoAdapter.setAddPhotoListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                ArrayList<Map<String, Object>> son = JsonUtils.getArray(field, "son");
                bundle.putString("title", "" + field.get("title"));
                bundle.putString("class", "" + mVisitDetailMap.get("cls"));
                bundle.putString("upload_type", "" + field.get("upload_type"));//传递上传照片类型
                bundle.putInt("childPosition", childPosition);//传递位置
                bundle.putString("template_id", "" + field.get("template_id"));
                bundle.putString("taskid", "" + mVisitDetailMap.get(detail_id));

                bundle.putString("fieldid", "" + field.get("id"));//传递图片所属字段
                bundle.putString("is_show_meet", "" + field.get("is_show_meet"));
                bundle.putString("show_meet_type", "" + field.get("show_meet_type"));
                bundle.putString("sign_in_time", sign_in_time);//签到时间
                bundle.putString("sign_out_time", sign_out_time);//签退时间
                bundle.putString("visit_type", JsonUtils.getMapStr(mVisitDetailMap, "type"));
                bundle.putString("fromType", fromType);
                bundle.putString("doctorid", "" + mVisitDetailMap.get("doctor_id"));
                bundle.putString("client_id", "" + mVisitDetailMap.get("client_id"));
                if (mVisitDetailMap.containsKey("activity_date")) {
                    bundle.putString("real_visit_date", "" + mVisitDetailMap.get("activity_date"));//拜访时间
                } else {
                    bundle.putString("real_visit_date", "" + mVisitDetailMap.get("real_visit_date"));//拜访时间
                }
                boolean isShowQd = SharePreUtil.getBoolean("isShowQd", mExecuteVisitActivity, "isShowQd");
                bundle.putBoolean("isShowQd", isShowQd);//判断是否有签到
                // Photo storage type follows the form: visits (1) use VISIT_PHOTO, activities (2)
                // ACTIVITY_PHOTO, and anything else FLOW_PHOTO.
                String imgtype = visit_activity_type == 1 ? PhotoEntity.VISIT_PHOTO : visit_activity_type == 2 ? PhotoEntity.ACTIVITY_PHOTO : PhotoEntity.FLOW_PHOTO;
                bundle.putString("type", imgtype);//动态添加入库的type
                bundle.putString("from", "/p2pscrm/activity/activity/create/CreateActivity");
                bundle.putSerializable("son", son);
                // allData is the saved file_information captured at bind, or the empty starting
                // list when none was read. The photo screen opens only after the location
                // permission check passes.
                bundle.putSerializable("allData", finalAllData1);//目前照片列表的数据
                //先判断是否有权限，有权限时才进入添加照片页面
                if (PermissionUtil.checkPermissions(mExecuteVisitActivity, 0, R.drawable.img_popup_confirmposition, ResUtils.getString(R.string.permission_localtion), new PermissionUtil.PermissionDeniedMsg() {
                    @Override
                    public String setDenieDialog() {
                        return "拒绝这个权限后你将不能使用完整功能的软件";
                    }
                }, PermissionUtil.LOCATION)) {
                    mExecuteVisitActivity.navigateTo("/p2pscrm/activity/file/create/addhospitalphoto", bundle);
                }

            }
        });

        // son supplies the titles for each photo's json_data in the preview.
        mListPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                ArrayList<Map<String, Object>> son = (ArrayList<Map<String, Object>>) field.get("son");
                //显示大图
                previewBigImg(position, finalMPhotoModels, son);
            }
        });
    }

    /**
     * Builds preview entries from file_url. Each photo's json_data is a JSON list of {id, value};
     * ids go through checkValDot and are matched to son ids for titles. So id 12.0 with son 12
     * titled T and value 3 gives "T: 3". With son null nothing is described, and a parse error
     * drops only that photo's description.
     */
    private void previewBigImg(int position, ArrayList<Map<String, Object>> finalMPhotoModels, ArrayList<Map<String, Object>> son) {
        List<ImageInfo> imageInfoList = new ArrayList<>();
        for (int idx = 0; idx < finalMPhotoModels.size(); idx++) {
            ArrayList desc = new ArrayList<>();
            try {
                if (finalMPhotoModels.get(idx).containsKey("json_data")) {
                    ArrayList<Map<String, Object>> json_data = JsonUtils.jsonToList2("" + finalMPhotoModels.get(idx).get("json_data"));

                    if (son != null) {
                        for (int i = 0; i < json_data.size(); i++) {
                            String title = "";
                            String ids = StringUtil.checkValDot("" + json_data.get(i).get("id"));//删除.0
                            for (int j = 0; j < son.size(); j++) {
                                if (("" + son.get(j).get("id")).equals(ids)) {
                                    title = "" + son.get(j).get("title");
                                }
                            }

                            String value = "" + json_data.get(i).get("value");
                            desc.add(title + ": " + value);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setOriginUrl("" + finalMPhotoModels.get(idx).get("file_url"));
            imageInfo.setThumbnailUrl("" + finalMPhotoModels.get(idx).get("file_url"));
            imageInfo.setDesc(desc);
            imageInfoList.add(imageInfo);
        }
        // Opens at the tapped index, with descriptions on and the download button off.
        ImagePreview
                .getInstance()
                .setContext(mExecuteVisitActivity)
                .setIndex(position)
                .setImageInfoList(imageInfoList)
                .setShowPicDesc(true)
                .setShowDownButton(false)
                .setErrorPlaceHolder(R.drawable.load_failed)
                .start(); // 启动
    }

    /**
     * File attachment row. Only an ArrayList in USRVAL_ID is shown; anything else starts empty.
     * Adding opens the file picker for one doc, xls, pdf, txt or ppt file, with request code 393
     * and the row position as click index. Closing removes the file and passes the remaining list
     * up, but only when onDelFileItemClickListener is set.
     */
    private void childViewHolderForType10(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType10");
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);//title
        IconTextView ictvVal = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);//val
        P2PSRecyclerView prclCrmCreateFilePhoto = (P2PSRecyclerView) holder.get(R.id.prcl_crm_create_file_photo);

        final Map<String, Object> field = templateFieldMap.get(childPosition);
        hideWidget(holder, field);
        if ("1".equals("" + field.get("is_required"))) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            ictvVal.setHint("" + field.get("tip_words"));
        }
        ListFileAdapter adapter = new ListFileAdapter(mExecuteVisitActivity, 1);
        adapter.setIs_show_close(true);
        prclCrmCreateFilePhoto.setAdapter(adapter);
        ArrayList<Map<String, Object>> finalArrayList = new ArrayList<>();
        if (field.get(BaseConstants.USRVAL_ID) instanceof ArrayList) {
            finalArrayList = (ArrayList<Map<String, Object>>) field.get(BaseConstants.USRVAL_ID);
            if (finalArrayList == null) {
                finalArrayList = new ArrayList<>();
            }
        }

        adapter.bindData(finalArrayList);
        adapter.setAddPhotoListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                //跳转到文件选择
                FilePicker.from(mExecuteVisitActivity)
                        .chooseForMimeType()
                        .setMaxCount(1)
                        .setFileTypes("doc", "xls", "pdf", "txt", "ppt")
                        .isSingle()
                        .requestCode(393)
                        .clickIndex(childPosition)
                        .start();
            }
        });
        ArrayList<Map<String, Object>> finalArrayList1 = finalArrayList;
        adapter.setOnClosePhotoListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                if (onDelFileItemClickListener != null) {
                    finalArrayList1.remove(position);
                    onDelFileItemClickListener.onItemClick(view, childPosition, finalArrayList1);
                }
            }
        });
        // Opening a file navigates to the web view only after the storage permission check passes;
        // the adapter's Bundle is forwarded unchanged.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                if (PermissionUtil.checkPermissions(mExecuteVisitActivity, 0, R.drawable.del_dialog, ResUtils.getString(R.string.permission_storage), new PermissionUtil.PermissionDeniedMsg() {
                    @Override
                    public String setDenieDialog() {
                        return "拒绝这个权限后你将不能使用完整功能的软件";
                    }
                }, PermissionUtil.STORAGE)) {
                    mExecuteVisitActivity.navigateTo("/p2pscomp/annex/X5Webview", bundle);
                }
            }
        });
    }

    public void setOnDelFileItemClickListener(OnItemClickListener2 onDelFileItemClickListener) {
        this.onDelFileItemClickListener = onDelFileItemClickListener;
    }

    /**
     * Date range row that uses DatePickerUtil instead of the time picker. The count line is hidden
     * for format "1", and tip_words "a,b" become the start and end hints.
     */
    private void childViewHolderForType11(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType11");
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_item_type11_title);
        IconTextView ictvStartDate = (IconTextView) holder.get(R.id.ictv_crm_item_type11_start_date);
        IconTextView ictvEndDate = (IconTextView) holder.get(R.id.ictv_crm_item_type11_end_date);
        IconTextView ictvDateNum = (IconTextView) holder.get(R.id.ictv_crm_item_type11_date_num);
        LinearLayout llDateNum = (LinearLayout) holder.get(R.id.ll_crm_item_type11_date_num);

        Map<String, Object> field = templateFieldMap.get(childPosition);
        hideWidget(holder, field);

        String is_required = "" + field.get("is_required");//是否必填
        String date_format = "" + field.get("date_format");//日期格式
        if ("1".equals(is_required)) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));
        String tip_words = "" + field.get("tip_words");
        if (StringUtil.isNotEmpty(tip_words)) {
            if (tip_words.contains(",")) {
                String[] array = tip_words.split(",");
                ictvStartDate.setHint(array[0]);
                ictvEndDate.setHint(array[1]);

            }
        }

        if ("1".equals(date_format)) {
            llDateNum.setVisibility(View.GONE);
        } else {
            llDateNum.setVisibility(View.VISIBLE);
        }
        // One listener serves both views. v is the tapped view, so the picked date lands there.
        // Formats "0" and "2" open the date picker, "1" year-month and "3" hour-minute; any other
        // format opens nothing. saveDateRange saves once both ends are set.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String date_format = "" + field.get("date_format");
                DatePickerUtil dpu = new DatePickerUtil(mContext);

                if ("0".equals(date_format)) {
                    dpu.showDatePicger(BaseConstants.SHOU_TIME, new DatePickerUtil.OnDatePickerSelectedListener() {
                        @Override
                        public void onDateSelected(String date) {
                            ((IconTextView) v).setText(date);
                            // Once both start and end are set, the range is saved and reported.
                            saveDateRange(field, ictvStartDate, ictvEndDate, ictvDateNum, v);
                        }
                    });
                } else if ("1".equals(date_format)) {
                    dpu.showYearMonthPicger(BaseConstants.SHOU_TIME, new DatePickerUtil.OnDatePickerSelectedListener() {
                        @Override
                        public void onDateSelected(String date) {
                            ((IconTextView) v).setText(date);
                            saveDateRange(field, ictvStartDate, ictvEndDate, ictvDateNum, v);
                        }
                    });
                } else if ("2".equals(date_format)) {
                    dpu.showDatePicger(BaseConstants.SHOU_TIME, new DatePickerUtil.OnDatePickerSelectedListener() {
                        @Override
                        public void onDateSelected(String date) {
                            ((IconTextView) v).setText(date);
                            saveDateRange(field, ictvStartDate, ictvEndDate, ictvDateNum, v);
                        }
                    });
                } else if ("3".equals(date_format)) {
                    dpu.showHourMinPicger(BaseConstants.SHOU_TIME, new DatePickerUtil.OnDatePickerSelectedListener() {
                        @Override
                        public void onDateSelected(String date) {
                            ((IconTextView) v).setText(date);
                            saveDateRange(field, ictvStartDate, ictvEndDate, ictvDateNum, v);
                        }
                    });
                }
            }
        };
        ictvStartDate.setOnClickListener(listener);
        ictvEndDate.setOnClickListener(listener);


        String usrVal = getUSRVAL(field);
        // Restores "start,end[,count]". Three parts show the stored count plus its unit; two parts
        // recompute the count with gettimeInterval. Example: with format "2", "A,B,3" shows "3天".
        if (usrVal.contains(",")) {
            String[] array = usrVal.split(",");
            if (array.length > 1) {
                ictvStartDate.setText(array[0]);
                ictvEndDate.setText(array[1]);
            }
            if (array.length == 3) {
                ictvDateNum.setText(array[2] + ("3".equals(date_format) ? "小时" : "天"));
            } else if (array.length > 1) {
                String timeInterval = gettimeInterval(array[0], array[1], date_format);
                ictvDateNum.setText(timeInterval);
            }
        }

    }

    /**
     * Waits until both ends hold text. Then it stores and reports "start,end,count", with the
     * count from gettimeInterval, and shows the count with its unit.
     */
    private void saveDateRange(Map<String, Object> field, IconTextView ictvStartDate, IconTextView ictvEndDate, IconTextView ictvDateNum, View v) {
        String startDate = "" + ictvStartDate.getText();
        String endDate = "" + ictvEndDate.getText();
        if (StringUtil.isEmpty(startDate) || StringUtil.isEmpty(endDate)) return;
        String date_format = "" + field.get("date_format");
        String interval = gettimeInterval(startDate, endDate, date_format);
        String custom_json = startDate + "," + endDate + "," + interval;
        ictvDateNum.setText(interval + ("3".equals(date_format) ? "小时" : "天"));
        saveVal(field, custom_json, custom_json);
        if (mOnItemClickListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("custom_json", custom_json);
            bundle.putString("template_id", "" + field.get("template_id"));
            bundle.putString("template_field_id", "" + field.get("id"));
            bundle.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));
            mOnItemClickListener.onItemClick(v, 0, bundle);
        }
    }

    /**
     * Stores the region parts under the given key. Type 12 binds look entries up by child position
     * and skip their own address parsing once an entry exists.
     */
    public void updateRegionId(String groupPosition, String region, String address, String pid, String cid, String regid, String nationCood) {
        LinkedTreeMap<Object, Object> regionInfo = new LinkedTreeMap<>();

        regionInfo.put("pid", pid);
        regionInfo.put("cid", cid);
        regionInfo.put("aid", regid);
        regionInfo.put("region", region);
        regionInfo.put("address", address);
        regionInfo.put("name", nationCood);
        regionMap.put("" + groupPosition, regionInfo);

    }

    /**
     * Region/address row. When text is stored and no regionMap entry exists, the text is split
     * after the last 区, else the last 县, else the last 市. So "A市B区C路" gives region "A市B区" and
     * address "C路"; lat and lng come from fieldMap.
     */
    private void childViewHolderForType12(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType12");
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);//title
        IconTextView ictvVal = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);//val
        final Map<String, Object> field = templateFieldMap.get(childPosition);

        hideWidget(holder, field);
        if ("1".equals("" + field.get("is_required"))) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            ictvVal.setHint("" + field.get("tip_words"));
        }
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new ExecuteVisitAdapter$28(this, childPosition, field));
        String usrVal = getUSRVAL(field);
        if (StringUtil.isNotEmpty(usrVal) && !regionMap.containsKey("" + childPosition)) {
            Map<String, Object> regionInfo = new HashMap<>();
            if (usrVal.contains("区")) {
                regionInfo.put("region", usrVal.substring(0, usrVal.lastIndexOf("区") + 1));
                regionInfo.put("address", usrVal.substring(usrVal.lastIndexOf("区") + 1));

            } else if (usrVal.contains("县")) {
                regionInfo.put("region", usrVal.substring(0, usrVal.lastIndexOf("县") + 1));
                regionInfo.put("address", usrVal.substring(usrVal.lastIndexOf("县") + 1));
            } else if (usrVal.contains("市")) {
                regionInfo.put("region", usrVal.substring(0, usrVal.lastIndexOf("市") + 1));
                regionInfo.put("address", usrVal.substring(usrVal.lastIndexOf("市") + 1));
            }
            regionInfo.put("lat", JsonUtils.getMapStr(JsonUtils.getMap(field, "fieldMap"), "lat"));
            regionInfo.put("lng", JsonUtils.getMapStr(JsonUtils.getMap(field, "fieldMap"), "lng"));
            regionMap.put("" + childPosition, regionInfo);
        }
        ictvVal.setText(usrVal);
    }


    /**
     * Sub-form table row. USRVAL_ID is either a JSON string or a list of row maps. Each saved row
     * gets shallow copies of the son templates so rows do not share field maps; with no rows, the
     * son list itself serves as row "0". The layout is recorded in save_13_AllSon for tips(), and
     * CurrentFormAdapter changes are reported as JSON.
     */
    private void childViewHolderForType13(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType13");
        ArrayList<Map<String, Object>> finalDatas = new ArrayList<>();
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        final Map<String, Object> field = templateFieldMap.get(childPosition);
        hideWidget(holder, field);
        P2PSRecyclerView rvListView = (P2PSRecyclerView) holder.get(R.id.prcl_crm_type13);
        String template_field_id = "" + field.get("id");//字段id
        ArrayList<Map<String, Object>> finalMPhotoModels = new ArrayList<>();
        if (field.get(BaseConstants.USRVAL_ID) instanceof String) {
            finalMPhotoModels = JsonUtils.jsonToList2("" + field.get(BaseConstants.USRVAL_ID));
        } else {
            finalMPhotoModels = (ArrayList<Map<String, Object>>) field.get(BaseConstants.USRVAL_ID);
        }

        if ("1".equals("" + field.get("is_required"))) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }

        ictvTitle.setTextRight("" + field.get("title"));
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);
        CurrentFormAdapter currentFormAdapter = new CurrentFormAdapter(mExecuteVisitActivity);
        ArrayList<Map<String, Object>> son = JsonUtils.getArray(field, "son");//获取子模板信息


        Map<String, Object> stringListMap = new HashMap<>();
        finalDatas = new ArrayList<>();
        //初始化二次数据的子模板数据
        if (finalMPhotoModels != null && finalMPhotoModels.size() > 0) {
            for (int i = 0; i < finalMPhotoModels.size(); i++) {
                List<Map<String, Object>> son_updata = new ArrayList<>();
                for (int j = 0; j < son.size(); j++) {
                    son_updata.add(new HashMap<>(son.get(j)));
                }
                stringListMap.put("" + i, son_updata);
            }
        } else {
            stringListMap.put("0", son);
        }
        save_13_AllSon.put("" + childPosition, stringListMap);
        currentFormAdapter.bindData(finalMPhotoModels, stringListMap, "" + field.get("title"), 1, childPosition);

        if (llRecycler != null) {
            currentFormAdapter.setLinearLayout(llRecycler);
        }
        rvListView.setAdapter(currentFormAdapter);
        currentFormAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                if (mOnItemClickListener != null) {
                    LogUtils.debug("childViewHolderForType13");
                    Bundle bundle = new Bundle();
                    bundle.putString("custom_json", JsonUtils.gsonString(o));
                    bundle.putString("template_id", "" + field.get("template_id"));
                    bundle.putString("template_field_id", "" + field.get("id"));
                    bundle.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));
                    mOnItemClickListener.onItemClick(ictvTitle, 0, bundle);
                }
            }
        });


    }

    /**
     * Shows "已填写" when the stored list is non-empty. USRVAL_ID may be a JSON string or a list.
     */
    private void childViewHolderForType14(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType14");
        IconTextView item_type_0_title = (IconTextView) baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView item_type_0_val = (IconTextView) baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> field = templateFieldMap.get(childPosition);
        hideWidget(baseViewHolder, field);
        if (field.get(BaseConstants.USRVAL_ID) instanceof String) {
            formMaps = JsonUtils.jsonToList2("" + field.get(BaseConstants.USRVAL_ID));
        } else {
            formMaps = (ArrayList<Map<String, Object>>) field.get(BaseConstants.USRVAL_ID);
        }
        if ("1".equals("" + field.get("is_required"))) {
            item_type_0_title.setTextLeft("*");
        } else {
            item_type_0_title.setTextLeft(" ");
        }
        item_type_0_title.setTextRight("" + field.get("title"));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            item_type_0_val.setHint("" + field.get("tip_words"));
        }
        baseViewHolder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        baseViewHolder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        item_type_0_val.setText(formMaps == null || formMaps.size() == 0 ? "" : "已填写");
    }

    /**
     * Shows the stored USRVAL text only.
     */
    private void childViewHolderForType15(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType15");
        IconTextView item_type_0_title = (IconTextView) baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView item_type_0_val = (IconTextView) baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> field = templateFieldMap.get(childPosition);
        hideWidget(baseViewHolder, field);

        if ("1".equals("" + field.get("is_required"))) {
            item_type_0_title.setTextLeft("*");
        } else {
            item_type_0_title.setTextLeft(" ");
        }
        item_type_0_title.setTextRight("" + field.get("title"));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            item_type_0_val.setHint("" + field.get("tip_words"));
        }
        baseViewHolder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        baseViewHolder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        item_type_0_val.setText(getUSRVAL(field));
    }

    /**
     * Contact row. When no text is stored, it is built from contacts (a JSON string or a list).
     * For each contact, the first contact_json item titled 姓名 gives the name, with option_text
     * preferred over vals, and the names are appended with newline separators.
     */
    private void childViewHolderForType16(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType16");
        IconTextView item_type_0_title = (IconTextView) baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView item_type_0_val = (IconTextView) baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> field = templateFieldMap.get(childPosition);
        hideWidget(baseViewHolder, field);
        if ("1".equals("" + field.get("is_required"))) {
            item_type_0_title.setTextLeft("*");
        } else {
            item_type_0_title.setTextLeft(" ");
        }
        final String multi_select = "" + field.get("multi_select");
        item_type_0_title.setTextRight("" + field.get("title"));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            item_type_0_val.setHint("" + field.get("tip_words"));
        }
        baseViewHolder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);

        if (StringUtil.isEmpty(getUSRVAL(field)))//未填值时用联系人姓名拼接
        {
            if (field.containsKey("contacts")) {
                ArrayList<Map<String, Object>> contacts = new ArrayList<>();
                if (field.get("contacts") instanceof String) {
                    contacts = JsonUtils.jsonToList2(JsonUtils.getMapStr(field, "contacts"));
                } else {
                    contacts = JsonUtils.getArray(field, "contacts");
                }
                StringBuffer stringBuffer = new StringBuffer();
                for (int i3 = 0; i3 < contacts.size(); i3++) {
                    String name = "";
                    ArrayList<Map<String, Object>> contactFields = JsonUtils.jsonToList2(JsonUtils.getMapStr(contacts.get(i3), "contact_json"));
                    for (int i4 = 0; i4 < contactFields.size(); i4++) {
                        if ("姓名".equals(JsonUtils.getMapStr(contactFields.get(i4), "title"))) {
                            if (contactFields.get(i4).containsKey("option_text")) {
                                name = "" + contactFields.get(i4).get("option_text");
                            } else if (contactFields.get(i4).containsKey("vals")) {
                                name = "" + contactFields.get(i4).get("vals");
                            }
                            break;
                        }
                    }
                    StringUtil.append(stringBuffer, name, "\n");
                }
                field.put(BaseConstants.USRVAL, stringBuffer.toString());
            }
        }
        baseViewHolder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        String usrval_ID = getUSRVAL_ID(field);
        if (StringUtil.isNotEmpty(usrval_ID)) {
            try {
                JsonArray usrval_ids = JsonUtils.getJsonArray(usrval_ID);
                ResUtils.formatString(R.string.select_contact_format, usrval_ids.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        item_type_0_val.setText(getUSRVAL(field));

    }


    //==================otc签到=======================================================================================================================

    private void childViewHolderForType104(BaseViewHolder baseViewHolder, int viewPosition, int dataPosition) {
        // Store-stay clock row. It shares the sign views with type 17, but its interval is
        // clock_time, a restored sign-in sets sign_type to 3, and it draws a progress bar of clock
        // entries. Clocks are started through startClockSign.
        LogUtils.debug("childViewHolderForType104");
        Map<String, Object> stringObjectMap = templateFieldMap.get(dataPosition);
        hideWidget(baseViewHolder, stringObjectMap);
        //签到需要的参数
        ptv_sign = (P2PSTextView) baseViewHolder.get(R.id.ptv_crm_visit_sign);
        tvStartTime = (TextView) baseViewHolder.get(R.id.tv_item_crm_visit_sign_start_time);
        tvEndTime = (TextView) baseViewHolder.get(R.id.tv_item_crm_visit_sign_end_time);
        tv_sign_time = (TextView) baseViewHolder.get(R.id.tv_item_crm_sign_time);
        tv_sign_time2 = (TextView) baseViewHolder.get(R.id.tv_item_crm_sign_time2);
        tv_sign_time2.setText("驻店时长");
        tv_sign_stay_time = (TextView) baseViewHolder.get(R.id.tv_crm_sign_stay_time);
        iv_sign_stay_time = (ImageView) baseViewHolder.get(R.id.iv_crm_sign_stay_time);
        iv_sign_time_bg = (ImageView) baseViewHolder.get(R.id.iv_crm_sign_time_bg);
        fl_crm_sign_bg = (FrameLayout) baseViewHolder.get(R.id.fl_crm_sign_bg);
        tv_sign_interval_time_tips = (TextView) baseViewHolder.get(R.id.tv_crm_sign_interval_time_tips);
        fl_wave = (FrameLayout) baseViewHolder.get(R.id.fl_wave);
        wave_view = (DiffuseWaveView) baseViewHolder.get(R.id.wave_view);

        //otc打卡相关
        LinearLayout ll_otc_sign = (LinearLayout) baseViewHolder.get(R.id.ll_otc_sign);
        ll_otc_sign.setVisibility(View.VISIBLE);
        LinearLayout ll_otc_time = (LinearLayout) baseViewHolder.get(R.id.ll_otc_sign_time);
        LinearLayout ll_clock_in_records = (LinearLayout) baseViewHolder.get(R.id.ll_clock_in_records);
        TextView tv_otc_sign_count = (TextView) baseViewHolder.get(R.id.tv_otc_sign_count);
        TextView tv_otc_time = (TextView) baseViewHolder.get(R.id.tv_otc_time);

        filed_type = JsonUtils.getMapInt(stringObjectMap, "type");
        //签到离
        isCacheTime_api = true;
        // isCacheTime_api was just reset, so this bind may send one clock-due event. The rotation
        // animation is rebuilt and the timer recreated with clock_time as its interval.
        loadAnimation();
        intervalTime = JsonUtils.getMapStr(stringObjectMap, "clock_time");
        runTimer(ptv_sign, tv_sign_time, tv_sign_time2, intervalTime, "");

        ptv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        visit_id = "" + mVisitDetailMap.get(detail_id);
        //签到
        Map<String, Object> usrValMap = null;
        // The sign-in answer is a map in USRVAL_ID whose custom_value is JSON holding sign_time. A
        // sign_type of "1" there means signed in, which restarts the timer from that time.
        if (stringObjectMap.get(BaseConstants.USRVAL_ID) instanceof Map) {
            usrValMap = (Map<String, Object>) stringObjectMap.get(BaseConstants.USRVAL_ID);
        }

        String custom_value = usrValMap == null ? "" : (String) usrValMap.get("custom_value");
        //签离
        Map<String, Object> fieldMap = JsonUtils.getMap(stringObjectMap, "fieldMap");
        String custom_value2 = fieldMap != null ? "" + fieldMap.get("custom_value") : "";
        LogUtils.debug("custom_value=" + custom_value + " custom_value2=" + custom_value2);
        if (StringUtil.isNotEmpty(custom_value)) {
            JsonObject jsonObject = JsonUtils.init(custom_value);
            String sign_type = usrValMap == null ? "" : (String) usrValMap.get("sign_type");
            String sign_time = "" + JsonUtils.getJsonElement(jsonObject, "sign_time");
            if ("1".equals(sign_type)) {
                this.sign_type = 3;
                sign_in_time = sign_time;
                onClickStart();//已经有签到时间
            }
        } else {
            // No sign-in yet: mill is reset and the timer is not posted.
            sign_in_time = "";
            onClickReset();
        }
        // A sign-out is considered only when there is a sign-in. It is discarded when
        // DayUtils.compareTo(sign-in, sign-out) returns true; otherwise the stopped state is
        // drawn.
        if (StringUtil.isNotEmpty(custom_value) && StringUtil.isNotEmpty(custom_value2)) {
            JsonObject jsonObject = JsonUtils.init(custom_value2);
            String sign_type = "" + JsonUtils.getMapStr(fieldMap, "sign_type");
            String sign_time = "" + JsonUtils.getJsonElement(jsonObject, "sign_time");
            if ("2".equals(sign_type)) {
                sign_out_time = sign_time;
                if (DayUtils.compareTo(sign_in_time, sign_out_time)) {
                    sign_out_time = "";
                } else {
                    onClickStop();//已经有签离时间
                }

            }
        }
        // With neither time, the wave animation runs until the first sign.
        if (StringUtil.isEmpty(sign_in_time) && StringUtil.isEmpty(sign_out_time)) {
            wave_view.setFill(false);
            wave_view.start();
        }
        //otc
        String clock_time = JsonUtils.getMapStr(stringObjectMap, "clock_time");
        // clock_cache_time is in minutes and sets the window before each clock is due, which the
        // timer uses.
        clock_cache_time = JsonUtils.getMapInt(stringObjectMap, "clock_cache_time");
        ArrayList<Map<String, Object>> signArray = JsonUtils.getArray(stringObjectMap, "sign");
        // otc_sign, when present, replaces the sign list with its values in key order.
        if (stringObjectMap.containsKey("otc_sign")) {
            Map<String, Object> otc_sign = JsonUtils.getMap(stringObjectMap, "otc_sign");
            signArray.clear();
            for (String item : otc_sign.keySet()) {
                Map<String, Object> signItem = JsonUtils.getMap(otc_sign, item);
                signArray.add(signItem);
            }
        }
        clock_number = JsonUtils.getMapInt(stringObjectMap, "clock_number");//此参数代表需要打卡几次
        clock_duration = JsonUtils.getMapInt(stringObjectMap, "duration");//打卡总时长（分钟）
        // Shows interval times count equals total stay, for example 30*3=90分钟.
        tv_otc_time.setText(clock_time + "*" + clock_number + "=" + clock_duration + "分钟");

        // The counters restart on each bind. Status 1 is a completed clock (green, counted in both
        // counters); status 2 is red and counts only toward need_clock_number; other statuses stay
        // grey.
        clock_numbered = 0;
        need_clock_number = 0;
        ll_otc_time.removeAllViews();
        for (int i = 0; i < signArray.size(); i++) {
            int clock_status = JsonUtils.getMapInt(signArray.get(i), "clock_status");
            CardView cardView = new CardView(mExecuteVisitActivity);
            cardView.setCardBackgroundColor(ResUtils.getResources().getColor(R.color.color_eee));
            cardView.setRadius(10);//设置图形的圆角弧度
            cardView.setElevation(0);//设置阴影部分大小
            int width = ScreenUtil.getScreenWidth(mExecuteVisitActivity);
            // Each bar is (screen width − dp(60 + 3n)) / n px wide and 15 px tall. Example: 4
            // entries on a 1080 px screen at density 3 give dp(72) = 216, so each bar is (1080 −
            // 216) / 4 = 216 px.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((width - ScreenUtil.dip2px(mExecuteVisitActivity, 60 + (signArray.size() * 3))) / signArray.size(), 15);
            cardView.setLayoutParams(lp);
            if (clock_status == 1) {
                clock_numbered += 1;
                need_clock_number += 1;
                cardView.setCardBackgroundColor(ResUtils.getResources().getColor(R.color.color_49C165));
            }
            if (clock_status == 2) {
                need_clock_number += 1;
                cardView.setCardBackgroundColor(ResUtils.getResources().getColor(R.color.icon_red));
            }
            // A blank TextView separates consecutive bars.
            if (i > 0) {
                TextView mTextView = new TextView(mExecuteVisitActivity);
                mTextView.setText(" ");
                ll_otc_time.addView(mTextView);
            }
            ll_otc_time.addView(cardView);
        }
        tv_otc_sign_count.setText("共打卡" + clock_number + "次 已打卡" + clock_numbered + "次");
        // When the detail's is_sign_leave is 1, the count text is replaced with 打卡完成.
        if (JsonUtils.getMapInt(mVisitDetailMap, "is_sign_leave") == 1) {
            tv_otc_sign_count.setText("打卡完成");
        }
        ll_clock_in_records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

//====================签到============================================================================================================================================================

    private void childViewHolderForType17(BaseViewHolder baseViewHolder, int viewPosition, int dataPosition) {
        // Standard sign-in/sign-out row. The button starts a location request through startSign,
        // and a restored sign-in sets sign_type 2 so the next press signs out.
        LogUtils.debug("childViewHolderForType17");
        Map<String, Object> stringObjectMap = templateFieldMap.get(dataPosition);
        hideWidget(baseViewHolder, stringObjectMap);
        //签到需要的参数
        ptv_sign = (P2PSTextView) baseViewHolder.get(R.id.ptv_crm_visit_sign);
        tvStartTime = (TextView) baseViewHolder.get(R.id.tv_item_crm_visit_sign_start_time);
        tvEndTime = (TextView) baseViewHolder.get(R.id.tv_item_crm_visit_sign_end_time);
        tv_sign_time = (TextView) baseViewHolder.get(R.id.tv_item_crm_sign_time);
        tv_sign_time2 = (TextView) baseViewHolder.get(R.id.tv_item_crm_sign_time2);
        tv_sign_stay_time = (TextView) baseViewHolder.get(R.id.tv_crm_sign_stay_time);
        iv_sign_stay_time = (ImageView) baseViewHolder.get(R.id.iv_crm_sign_stay_time);
        iv_sign_time_bg = (ImageView) baseViewHolder.get(R.id.iv_crm_sign_time_bg);
        fl_crm_sign_bg = (FrameLayout) baseViewHolder.get(R.id.fl_crm_sign_bg);
        tv_sign_interval_time_tips = (TextView) baseViewHolder.get(R.id.tv_crm_sign_interval_time_tips);
        fl_wave = (FrameLayout) baseViewHolder.get(R.id.fl_wave);
        wave_view = (DiffuseWaveView) baseViewHolder.get(R.id.wave_view);
        filed_type = JsonUtils.getMapInt(stringObjectMap, "type");
        //签到离
        loadAnimation();
        // interval_time is the minimum stay, in minutes, before 签离 unlocks.
        intervalTime = JsonUtils.getMapStr(stringObjectMap, "interval_time");
        runTimer(ptv_sign, tv_sign_time, tv_sign_time2, intervalTime, "");
        // When is_can_sign_one is true, a note is added under the times.
        if (is_can_sign_one) {
            tv_sign_interval_time_tips.setVisibility(View.VISIBLE);
            tv_sign_interval_time_tips.setText("  以上是终端的签到签离时间");
        }
        ptv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //签到
                startSign("", stringObjectMap, dataPosition);
            }
        });
        visit_id = "" + mVisitDetailMap.get(detail_id);
        //签到
        Map<String, Object> usrValMap = null;
        if (stringObjectMap.get(BaseConstants.USRVAL_ID) instanceof Map) {
            usrValMap = (Map<String, Object>) stringObjectMap.get(BaseConstants.USRVAL_ID);
        }

        String custom_value = usrValMap == null ? "" : (String) usrValMap.get("custom_value");
        //签离
        Map<String, Object> fieldMap = JsonUtils.getMap(stringObjectMap, "fieldMap");
        String custom_value2 = fieldMap != null ? "" + fieldMap.get("custom_value") : "";
        LogUtils.debug("custom_value=" + custom_value + " custom_value2=" + custom_value2);
        if (StringUtil.isNotEmpty(custom_value)) {
            JsonObject jsonObject = JsonUtils.init(custom_value);
            String sign_type = usrValMap == null ? "" : (String) usrValMap.get("sign_type");
            String sign_time = "" + JsonUtils.getJsonElement(jsonObject, "sign_time");
            // Type 104 rows use 3 here instead of 2.
            if ("1".equals(sign_type)) {
                this.sign_type = 2;
                sign_in_time = sign_time;
                onClickStart();//已经有签到时间
            }
        } else {
            sign_in_time = "";
            onClickReset();
        }
        if (StringUtil.isNotEmpty(custom_value) && StringUtil.isNotEmpty(custom_value2)) {
            JsonObject jsonObject = JsonUtils.init(custom_value2);
            String sign_type = "" + JsonUtils.getMapStr(fieldMap, "sign_type");
            String sign_time = "" + JsonUtils.getJsonElement(jsonObject, "sign_time");
            if ("2".equals(sign_type)) {
                sign_out_time = sign_time;
                if (DayUtils.compareTo(sign_in_time, sign_out_time)) {
                    sign_out_time = "";
                } else {
                    onClickStop();//已经有签离时间
                }

            }
        }
        if (StringUtil.isEmpty(sign_in_time) && StringUtil.isEmpty(sign_out_time)) {
            wave_view.setFill(false);
            wave_view.start();
        }
    }

    /**
     * Builds an endless one-second rotation around the view's centre with a linear interpolator.
     * onClickStart starts it on iv_sign_time_bg and onClickStop clears it.
     */
    private void loadAnimation() {
        //签到旋转动画
        animationSet = new AnimationSet(true);
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(-1);//RotateAnimation.INFINITE:重复执行
        rotateAnimation.setStartOffset(0);
        rotateAnimation.setDuration(1000);

        //LinearInterpolator表示是一个线性（匀速）变化
        LinearInterpolator lin = new LinearInterpolator();
        animationSet.setInterpolator(lin);
        animationSet.addAnimation(rotateAnimation);
    }

    /**
     * Keeps the clock photos for saveSignIn, then runs the sign flow for the row at position.
     */
    public void startClockSign(int position, ArrayList<HashMap<String, Object>> clock_file) {
        Map<String, Object> stringObjectMap = templateFieldMap.get(position);
        this.clock_file = clock_file;
        startSign("", stringObjectMap, position);
    }

    /**
     * Each call builds a new LocationClient and listener for this field and row. An already
     * started client is asked for fresh and offline results; otherwise it is started. The loading
     * dialog shown here is closed by the listener on its first callback.
     */
    public void startSign(String groupVisitFlag, Map<String, Object> stringObjectMap, int position) {
        this.groupVisitFlag = groupVisitFlag;
        LocationClient baiduLocation = baiduLocation(stringObjectMap, position);
        if (baiduLocation.isStarted()) {
            baiduLocation.requestLocation();
            baiduLocation.requestOfflineLocation();
        } else {
            baiduLocation.start();
        }
        mExecuteVisitActivity.showDialog(false, "定位中..");

    }

    //签离回调
    public void setOnSignLeaveCallback(OnItemClickListener2 onItemClickListener2) {
        this.onSignLeaveListener = onItemClickListener2;
    }

    /**
     * Draws the signed-in state: the start time in bold, a grey 签离 button that stays locked while
     * isIntervalTime is set, the rotation started and the wave stopped. It also resumes the
     * runnable that runTimer built. A 104 row switches to sign_type 3 and shows 打卡拍照. The
     * sign-leave listener is told type "1" only while the detail's is_sign is "0".
     */
    public void onClickStart() {
        handler.post(runnable);


        tvStartTime.setText(TimeUtils.stringToHHMM(mContext, sign_in_time));
        tvStartTime.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
        tvStartTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 字体加粗
        iv_sign_time_bg.setBackgroundResource(R.drawable.icon_turn_around);
        ptv_sign.setSolid(ResUtils.getColor(R.color.color_bbbbbb));
        ptv_sign.setPressBgColor(ResUtils.getColor(R.color.color_bbbbbb));
        ptv_sign.setText("签离");

        if (filed_type == 104) { // 是驻店 开始时的第一次打卡
            sign_type = 3;
            ptv_sign.setText("打卡拍照");
        }

        isIntervalTime = true; // 间隔时间内不可签离
        fl_wave.setVisibility(View.GONE);
        fl_crm_sign_bg.setVisibility(View.VISIBLE);
        // 设置动画
        iv_sign_time_bg.startAnimation(animationSet);
        wave_view.stop();

        String is_sign = JsonUtils.getMapStr(mVisitDetailMap, "is_sign");// 用来判断是否已签到过

        if (onSignLeaveListener != null && "0".equals(is_sign)) {
            Map<String, Object> clickMap = new HashMap<String, Object>();
            clickMap.put("type", "1");
            onSignLeaveListener.onItemClick(ptv_sign, 0, clickMap);
        }
    }

    /**
     * Draws the signed-out state. It stops the timer by removing every handler task, shows the
     * start and end times, and splits the stay from TimeUtils.timeSpanString mode 4 on "-" into
     * hour and minute parts, defaulting to "0 小时" and "0分1秒". Without "-", the hour reads 0 and
     * "0秒" is shown as "0分1秒". The listener gets type "2" only while is_sign_leave is "0".
     */
    public void onClickStop() {

        tv_sign_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_sign_time2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);

        tv_sign_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 字体加粗
        tv_sign_time2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 字体加粗

        // 停了计数器
        handler.removeCallbacksAndMessages(null);

        tvStartTime.setText(TimeUtils.stringToHHMM(mContext, sign_in_time));
        tvEndTime.setText(TimeUtils.stringToHHMM(mContext, sign_out_time));
        tvEndTime.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
        tvEndTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 字体加粗
        String hhmm = "-";
        LogUtils.debug("sign_in_time2=" + sign_in_time);
        LogUtils.debug("sign_out_time=" + sign_out_time);
        String stayTime = TimeUtils.timeSpanString(mContext, sign_in_time, sign_out_time, 4);
        LogUtils.debug("stayTime=" + stayTime);

        if (stayTime.contains(hhmm)) {
            String hour = "0 小时";
            String minute = "0分1秒";
            String[] strings = stayTime.split(hhmm);
            if (strings.length == 1) {
                hour = strings[0];
            } else if (strings.length == 2) {
                hour = strings[0];
                minute = strings[1];
            }
            tv_sign_time.setText(hour);
            tv_sign_time2.setText(minute);
        } else {
            tv_sign_time.setText(ResUtils.formatString(R.string.hours_format, "0"));
            if ("0秒".equals(stayTime)) stayTime = "0分1秒";
            tv_sign_time2.setText(stayTime);
        }

        tv_sign_time2.setTextColor(ResUtils.getColor(R.color.icon_blue_dark));
        tv_sign_time.setTextColor(ResUtils.getColor(R.color.icon_blue_dark));
        iv_sign_time_bg.setBackgroundResource(R.drawable.img_circle_blue2);
        ptv_sign.setVisibility(View.GONE);

        tv_sign_stay_time.setVisibility(View.VISIBLE);
        if (filed_type == 104) {
            tv_sign_stay_time.setText("驻店时长");
        }
        iv_sign_stay_time.setVisibility(View.VISIBLE);

        fl_wave.setVisibility(View.GONE);
        fl_crm_sign_bg.setVisibility(View.VISIBLE);
        iv_sign_time_bg.clearAnimation(); // 设置动画暂停
        wave_view.stop();// 水波停止

        // 用来判断是否已签离过
        String is_sign_leave = JsonUtils.getMapStr(mVisitDetailMap, "is_sign_leave");
        if (onSignLeaveListener != null && "0".equals(is_sign_leave)) {
            Map<String, Object> clickMap = new HashMap<String, Object>();
            clickMap.put("type", "2");
            onSignLeaveListener.onItemClick(ptv_sign, 0, clickMap);
        }
    }

    /**
     * Clears the elapsed total for a row that has no sign-in.
     */
    public void onClickReset() {
        mill = 0L;
    }

    /**
     * 自定义计时器
     *
     * @param ptv_sign
     * @param tv_sign_time
     * @param tv_sign_time2
     */
    private void runTimer(final P2PSTextView ptv_sign, final TextView tv_sign_time, final TextView tv_sign_time2, final String sign_spac_time, final String clock_in_time) {

        // On each run the runnable recomputes the elapsed time from sign_in_time instead of
        // counting up.
        if (handler == null) {
            handler = new Handler();
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                long nowTime = System.currentTimeMillis();
                long startTime = TimeUtils.string2Millis(sign_in_time);

                // Elapsed time = device now − sign-in + offset_time seconds, the offset between
                // server and device clocks.
                long mRemain = nowTime - startTime + (offset_time * 1000);
                mill = mRemain;

                // Example: mill 3,723,450 gives ms 45 (hundredths), secs 3, minutes 2, hours 1 and
                // day 0, shown as " 1小时" and "02:03:45".
                ms = (int) (mill % 1000) / 10;
                secs = (int) ((mill / 1000) % 60);
                minutes = (int) ((mill / 1000) / 60 % 60);
                hours = (int) ((mill / 1000) / 60 / 60 % 24);
                day = (int) ((mill / 1000) / 60 / 60 / 24 % 24);

                tv_sign_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 字体加粗
                tv_sign_time2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 字体加粗
                tv_sign_time.setTextColor(ResUtils.getColor(R.color.icon_yellow));
                tv_sign_time2.setTextColor(ResUtils.getColor(R.color.icon_yellow));
                tv_sign_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                tv_sign_time2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                // The interval in ms; "30" gives 1,800,000.
                int sign_time = StringUtil.parseInt(sign_spac_time) * 60 * 1000; // 间隔时间（毫秒）

                // 显示 x天x小时
                String dayTime;
                // Past a day, the first line uses "%2d天%2d小时".
                if(day > 0){
                    dayTime = String.format(Locale.getDefault(), "%2d天%2d小时", day, hours);
                }else{
                    dayTime = String.format(Locale.getDefault(), "%2d小时", hours);
                }
                String sec_time = String.format(Locale.getDefault(), "%02d:%02d:%02d", minutes, secs, ms);
                tv_sign_time.setText(dayTime);
                tv_sign_time2.setText(sec_time);
                tv_sign_time.setFocusable(false);
                tv_sign_time2.setFocusable(false);
                tv_sign_time2.setEnabled(false);
                tv_sign_time.setEnabled(false);
                // Past the interval, the button unlocks as 签离 with sign_type 2; type 104 rows
                // switch to the clock flow below.
                if (mill > sign_time) {
                    isIntervalTime = false;
                    ptv_sign.setSolid(ResUtils.getColor(R.color.icon_yellow));
                    ptv_sign.setPressBgColor(ResUtils.getColor(R.color.color_press_white_bg));
                    ptv_sign.setText("签离");
                    ptv_sign.setEnabled(true);

                    sign_type = 2;
                    if (filed_type == 104) {

                        sign_type = 3;
                        if (need_clock_number < clock_number) { // 打卡次数还没打满
                            // 打间间隔时间最后缓存 的时间
                            int clock_cache_time = ExecuteVisitAdapter.this.clock_cache_time * 60 * 1000;
                            if (mill > (sign_time * need_clock_number + clock_cache_time) && mill < (sign_time * (need_clock_number + 1)) && sign_type == 3) {
                                if (onSignLeaveListener != null && isCacheTime_api) {
                                    isCacheTime_api = false;
                                    Map<String, Object> clickMap = new HashMap<String, Object>();
                                    clickMap.put("type", "3");
                                    onSignLeaveListener.onItemClick(ptv_sign, 0, clickMap);
                                }
                            }
                            if (mill > (sign_time * (need_clock_number - 1) + clock_cache_time) && mill < (sign_time * need_clock_number) && sign_type == 3) {
                                isCacheTime = true;
                                ptv_sign.setSolid(ResUtils.getColor(R.color.color_bbbbbb));
                                ptv_sign.setPressBgColor(ResUtils.getColor(R.color.color_bbbbbb));
                            } else {
                                isCacheTime = false;
                            }
                            ptv_sign.setText("打卡拍照");
                            // Once the elapsed time passes the total stay (duration minutes), or
                            // when all clocks are done, the button ends the stay with sign_type 2.
                            int clock_duration = ExecuteVisitAdapter.this.clock_duration * 60 * 1000; // 驻店时长
                            if (mill > clock_duration) {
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

                // Reposts itself every 50 ms until the handler's callbacks are removed.
                handler.postDelayed(this, 50);
            }
        };
    }

    /**
     * Configures a single request (scan span 0) in high-accuracy mode with GPS, address and
     * location description, no cache and bd09ll coordinates. The listener is tied to this field
     * and row, and a GeoCoder is created alongside.
     */
    private LocationClient baiduLocation(final Map<String, Object> map, final int mPaper) {
        final LocationClient mLocationClient = new LocationClient(mExecuteVisitActivity);
        mLocationListenner = new ExecuteVisitLocationListenner(mLocationClient, map, mPaper);
        option = new LocationClientOption();

        option.setNeedNewVersionRgc(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，是否需要地址信息，默认为不需要，即参数为false
        //如果开发者需要获得当前点的地址信息，此处必须为true
        option.setIsNeedAddress(true);
        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);//可选，是否需要位置描述信息，默认为不需要，即参数为false
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);//可选，定位SDK内部是一个SERVICE，并放到了独立进程
        option.SetIgnoreCacheException(false);//可选，设置是否收集Crash信息，默认收集，即参数为false
        option.setEnableSimulateGps(false);//可选，设置是否需要过滤手机定位结果中含有的模拟结果，默认需要，即参数为false
        option.setNeedDeviceDirect(true);
        // 设置定位参数
        option.disableCache(true);// 禁止启用缓存定位
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 可选，设置定位模式，默认高精度
        option.setScanSpan(0);// 可选，设置发起定位请求的间隔，int类型，单位ms
        // 如果设置为0，则代表单次定位，即仅定位一次，默认为0
        // 如果设置非0，需设置1000ms以上才有效
        option.setCoorType("bd09ll");// 可选，设置返回经纬度坐标类型，默认gcj02
        // gcj02：国测局坐标；
        // bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        // 海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setAddrType("all"); // 可选，设置反编译地址信息时，
        // 设置是否需要返回地址信息
        // 默认不需要 可选值：all 返回详情地址
        // city 只返回城市信息

        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(mLocationListenner);
        search = GeoCoder.newInstance();
        search.setOnGetGeoCodeResultListener(mOnGetGeoCoderResultListener);
        return mLocationClient;
    }

    /**
     * Stores the material selection for the row and sets its count text; for example, 3 items give
     * "已选择3个", which the type 18 row shows.
     */
    public void upMaterialDate(int keyPosition, HashMap<String, Object> selectMap) {
        materialAllMap.put(keyPosition + "", selectMap);
        templateFieldMap.get(keyPosition).put(BaseConstants.USRVAL + "material", "已选择" + selectMap.size() + "个");
        notifyChildChanged(0, keyPosition);
    }

    public void setLinearLayout(LinearLayout llRecycler) {
        this.llRecycler = llRecycler;
    }

    /**
     * Replaces the row's goods template list and redraws the row.
     */
    public void updateGoodsTemplate(int keyPosition, ArrayList<Map<String, Object>> twolist) {
        goodsTemplateMap.put(keyPosition + "", twolist);
        notifyChildChanged(0, keyPosition);
    }

    /**
     * Hands over to the map sign screen. quarter_relevance_ids is removed from the shared detail
     * map before it is serialized. The current sign_type, the limits and the client address list
     * go along, and isclientnull says whether the client has no coordinates.
     */
    private void jumpMapSign(LocationClient mLocationClient, Map<String, Object> map, ArrayList<Map<String, Object>> addressList,
                             boolean isclientnull) {
        mLocationClient.stop();

        Bundle mybundle = new Bundle();
        JsonUtils.delMapElement(mVisitDetailMap, "quarter_relevance_ids");
        mybundle.putSerializable("visit_detail_map", new SerializableMap(mVisitDetailMap));
        mybundle.putSerializable("sign_field", new SerializableMap(map));
        String titleName = visit_activity_type == 2 ? "执行活动" : ResUtils.getString(R.string.executive_visit);
        mybundle.putString("title", titleName);
        mybundle.putString("is_limit_location", map.get("is_limit_location") + "");
        mybundle.putString("template_id", map.get("template_id") + "");
        mybundle.putString("template_field_id", map.get("id") + "");
        mybundle.putString("sign_type", sign_type + "");
        mybundle.putInt("visit_activity_type", visit_activity_type);
        mybundle.putBoolean("isclientnull", isclientnull);
        mybundle.putString("limit_distance", map.get("limit_distance") + "");
        mybundle.putSerializable("mult_address_client", addressList);
        mExecuteVisitActivity.navigateTo("/p2pscrm/activity/visit/execute/MapSign", mybundle);
    }

    public void saveSignIn(final BDLocation location, final Map<String, Object> map, final int mPaper) {
        if (map == null) {
            return;
        }
        // sign_time uses the device clock, without the offset the timer adds. error_distance is ""
        // while distance is 0.
        long nowTime = System.currentTimeMillis();
        HashMap<String, Object> timeHashMap = new HashMap<>();
        timeHashMap.put("sign_time", TimeUtils.millis2String(nowTime));
        timeHashMap.put("sign_address", StringUtil.checkVal(nowAddress));
        // The position is the fix being signed with (the map sign screen hands its own fix here).
        timeHashMap.put("lng", location.getLongitude() + "");
        timeHashMap.put("lat", location.getLatitude() + "");

        timeHashMap.put("area_id", location.getAdCode());
        timeHashMap.put("city_id", location.getCityCode());
        timeHashMap.put("district", location.getDistrict());
        timeHashMap.put("error_distance", distance == 0 ? "" : distance);
        LogUtils.debug("error_distance==" + distance);
        //是否连接了wifi
        if (mExecuteVisitActivity.isConnectWifi) {
            // When the activity reports a Wi-Fi connection, its Wi-Fi info is attached.
            timeHashMap.put("is_wifi", "1");
            timeHashMap.put("wifi_json", mExecuteVisitActivity.getWifiInfo());
        } else {
            timeHashMap.put("is_wifi", "0");
        }

        // Clock photos are sent only in clock mode (sign_type 3).
        if (clock_file.size() > 0 && sign_type == 3) {
            timeHashMap.put("file", clock_file);
        }

        // In group mode the payload is sent as custom_json through submitGroupVisit. Otherwise
        // sign_type is added and the save uses type id "222" with the "签到中..." tag; that tag makes
        // a timeout show the sign-failure dialog, and the type id routes to the sign-one endpoint
        // when is_can_sign_one.
        if (StringUtil.isNotEmpty(groupVisitFlag) && "groupVisit".equals(groupVisitFlag)) {
            submitGroupVisit(location, JsonUtils.gsonString(timeHashMap));
        } else {

            timeHashMap.put("sign_type", sign_type);
            savevisitExecuteField(location, true, false, mVisitDetailMap.get("cls") + "", visit_id, map.get("template_id") + "", map.get("id") + "", getIs_fill_sign(map.get("status") + "") + "", JsonUtils.gsonString(timeHashMap), "222", "签到中...");
        }

    }

	/**
	 * Goods row. Optional material and goods-template sub-rows are drawn under it, and the main
	 * tap goes to a listener built with this field, its position, and its alias and category
	 * flags.
	 */
	private void childViewHolderForType18(BaseViewHolder holder, int p1, final int position) { //商品
		LogUtils.debug("childViewHolderForType18");
		IconTextView ictv_title = holder.get(R.id.ictv_crm_item_create_file_type0_title);//标题
		IconTextView ictv_val = holder.get(R.id.ictv_crm_item_create_file_type0_val);
		Map<String, Object> map = templateFieldMap.get(position);
		hideWidget(holder, map);
		String is_required = "" + map.get("is_required");
		String is_product_alias = "" + map.get("is_product_alias"); //商品别名
		String templateFieldId = JsonUtils.getMapStr(map, "id");
		String is_choose_categories = JsonUtils.getMapStr(map, "is_choose_categories");
		LinearLayout ll_goods_template = holder.get(R.id.ll_goods_template);
		ll_goods_template.removeAllViews();
		if ("1".equals(is_required)) {
			ictv_title.setTextLeft("*");
		} else {
			ictv_title.setTextLeft(" ");
		}
		ictv_title.setTextRight("" + map.get("title"));
		//提示
		if (StringUtil.isNotEmpty("" + map.get("tip_words"))) {
			ictv_val.setHint("" + map.get("tip_words"));
		}
		holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
		holder.get(R.id.ll_crm_goods).setOnClickListener(new ExecuteVisitAdapter$38(ExecuteVisitAdapter.this, map, position, is_product_alias, templateFieldId, is_choose_categories));
		//选择摘资料
		if ("1".equals("" + map.get("is_choose_material"))) {
			holder.get(R.id.ll_material).setVisibility(View.VISIBLE);
			IconTextView tv_goods_material_size = holder.get(R.id.tv_goods_material_size);
			holder.get(R.id.ll_material).setOnClickListener(new ExecuteVisitAdapter$39(ExecuteVisitAdapter.this, map, position));
			if (map.containsKey("fieldMap2")) {
				Map<String, Object> fieldMap2 = JsonUtils.getMap(map, "fieldMap2");
				// Saved material ids set the count text and seed materialAllMap with an id -> ""
				// map for this row.
				if (fieldMap2.get("material_id") instanceof ArrayList) {
					ArrayList<String> material_id = (ArrayList<String>) fieldMap2.get("material_id");
					if (material_id != null) {
						if (material_id.size() != 0) {
							map.put(BaseConstants.USRVAL + "material", "已选择" + material_id.size() + "个");
						} else {
							map.put(BaseConstants.USRVAL + "material", "");
						}
						HashMap<String, String> material_temp = new HashMap<>();
						for (int i = 0; i < material_id.size(); i++) {
							material_temp.put("" + material_id.get(i), "");
						}
						materialAllMap.put("" + position, material_temp);
					}
				}
			} else {
				tv_goods_material_size.setText("");
			}
			// An empty count, or "已选择0个", shows nothing.
			if ("已选择0个".equals("" + map.get(BaseConstants.USRVAL + "material")) || StringUtil
					.isEmpty("" + map.get(BaseConstants.USRVAL + "material"))) {
				tv_goods_material_size.setText("" + "");
			} else {
				tv_goods_material_size.setText("" + map.get(BaseConstants.USRVAL + "material"));
			}
		} else {
			holder.get(R.id.ll_material).setVisibility(View.GONE);
		}
		//选择商品模板
		if ("1".equals(JsonUtils.getMapStr(map, "is_choose_template"))) {
			// Goods templates (only when is_choose_template is "1"): options listed in a field's
			// custom_options_id are marked is_select "1", and each field with a non-empty
			// custom_value counts toward selectCount. The list then replaces this row's
			// goodsTemplateMap entry.
			if (map.containsKey("fieldMap")) {
				Map<String, Object> fieldMap = JsonUtils.getMap(map, "fieldMap");
				if (fieldMap.containsKey("template_list") && fieldMap.get("template_list") instanceof ArrayList) {
					ArrayList<Map<String, Object>> goods_template_list = JsonUtils.getArray(fieldMap, "template_list");
					for (int i = 0; i < goods_template_list.size(); i++) {
						ArrayList<Map<String, Object>> field = JsonUtils
								.getArray(goods_template_list.get(i), "field");
						int selectCount = 0;
						for (int fi = 0; fi < field.size(); fi++) {
							Map<String, Object> fiel = field.get(fi);
							if (fiel.containsKey("custom_options_id") && fiel
									.get("custom_options_id") instanceof ArrayList) {
								ArrayList<String> custom_options_id = (ArrayList<String>) fiel
										.get("custom_options_id");
								ArrayList<Map<String, Object>> options = JsonUtils.getArray(fiel, "options");
								if (custom_options_id == null) {
									custom_options_id = new ArrayList<>();
								}
								if (options == null) {
									options = new ArrayList<>();
								}
								for (int j = 0; j < custom_options_id.size(); j++) {
									for (int os = 0; os < options.size(); os++) {
										Map<String, Object> mapOptions = options.get(os);
										if (("" + custom_options_id.get(j))
												.equals("" + mapOptions.get("id"))) {
											mapOptions.put("is_select", "1");
										}
										mapOptions.put("custom_value", fiel.get("custom_value"));
									}
								}
							}
							if (StringUtil.isNotEmpty("" + fiel.get("custom_value"))) {
								selectCount++;
							}
						}
						goods_template_list.get(i).put("selectCount", selectCount);
					}
					goodsTemplateMap.put("" + position, goods_template_list);
				}

			}
			// One inflated line per template shows its name, its required mark, and "填写N项" when
			// selectCount is non-zero.
			ArrayList<Map<String, Object>> goods_template_list = JsonUtils.getArray(goodsTemplateMap, "" + position);
			if (goods_template_list.size() > 0) {
				for (int i = 0; i < goods_template_list.size(); i++) {
					final int index = i;
					Map<String, Object> mapGood = goods_template_list.get(i);
					View goods_layout = View.inflate(mContext, R.layout.item_goods_template, null);
					IconTextView tv_goods_template = (IconTextView) goods_layout
							.findViewById(R.id.tv_goods_template);
					IconTextView tv_goods_template_name = (IconTextView) goods_layout
							.findViewById(R.id.tv_goods_template_name);
					tv_goods_template_name.setTextRight(mapGood.get("name") + "关键信息传达");
					//是否必填
					if ("1".equals("" + mapGood.get("is_required"))) {
						tv_goods_template_name.setTextLeft("*");
					} else {
						tv_goods_template_name.setTextLeft(" ");
					}
					if (StringUtil.isNotEmpty("" + mapGood.get("selectCount")) && !"0".equals(
							"" + mapGood.get("selectCount"))) {
						tv_goods_template.setTextLeft("填写" + mapGood.get("selectCount") + "项");
					} else {
						tv_goods_template.setTextLeft("");
					}
					goods_layout.findViewById(R.id.ll_click_goods_template)
							.setOnClickListener(new ExecuteVisitAdapter$40(ExecuteVisitAdapter.this, goods_template_list, index, map));
					ll_goods_template.addView(goods_layout);
				}
			}
			// Saved goods become the answer: the name, prefixed 【alias】 when is_product_alias is
			// "1" (alias X and name Y give "【X】Y"), and the goods_ids as strings. Removing
			// fieldMap makes this happen only once; later binds use the stored values.
			if (map.containsKey("fieldMap")) {
				Map<String, Object> fieldMap = JsonUtils.getMap(map, "fieldMap");
				String good_name = JsonUtils.getMapStr(fieldMap, "goods_name");
				String good_alias = JsonUtils.getMapStr(fieldMap, "goods_alias");
				String goodName = good_name;
				if (StringUtil.isNotEmpty(good_alias) && "1".equals(is_product_alias)) {
					goodName = "【" + good_alias + "】" + good_name;
				}
				map.put(BaseConstants.USRVAL, goodName);
				ArrayList<String> goods_ids = null;
				ArrayList<String> gdIdsTemp = new ArrayList<>();
				if (fieldMap.get("goods_ids") instanceof ArrayList) {
					goods_ids = (ArrayList<String>) fieldMap.get("goods_ids");
				}
				if (goods_ids == null) {
					goods_ids = new ArrayList<>();
				}
				for (int i = 0; i < goods_ids.size(); i++) {
					gdIdsTemp.add("" + goods_ids.get(i));
				}
				map.put(BaseConstants.USRVAL_ID, gdIdsTemp);
				map.remove("fieldMap");
			}
		}
		// Rules can match on the goods id list; clickHideWidget strips its brackets when
		// comparing.
		clickHideWidget(holder, map, "" + JsonUtils
				.getMapStr(map, BaseConstants.USRVAL_ID), JsonUtils
				.getMapBool(allTemplateFieldIdMap, templateFieldId));
		ictv_val.setText(StringUtil.checkVal(getUSRVAL(map)));
	}

	/**
	 * Doctor row. The doctor list comes from USRVAL2 (set by updateData2) and falls back to
	 * fieldMap's doctor_list. Each doctor is drawn with name, position, title, 【standard_name】 and
	 * client; the first line carries the arrow and the count, and the last has no separator. With
	 * no doctors, the stored text is shown.
	 */
	private void childViewHolderForType19(BaseViewHolder holder, int p1, final int position) {
		LogUtils.debug("childViewHolderForType19");
		IconTextView ictv_title = holder.get(R.id.ictv_crm_item_create_file_type0_title);//标题
		IconTextView ictv_val = holder.get(R.id.ictv_crm_item_create_file_type0_val);
		LinearLayout mLayout = holder.get(R.id.ll_crm_type19_add_val);
		final Map<String, Object> map = templateFieldMap.get(position);
		hideWidget(holder, map);
		String is_required = "" + map.get("is_required");
		holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
		mLayout.setVisibility(View.GONE);
		ictv_val.setVisibility(View.VISIBLE);
		if ("1".equals(is_required)) {
			ictv_title.setTextLeft("*");
		} else {
			ictv_title.setTextLeft(" ");
		}
		ictv_title.setTextRight("" + map.get("title"));
		//提示
		if (StringUtil.isNotEmpty("" + map.get("tip_words"))) {
			ictv_val.setHint("" + map.get("tip_words"));
		}
		Object doctors = map.get(BaseConstants.USRVAL2);
		ArrayList<Map<String, Object>> doctorList = new ArrayList<>();
		if (doctors != null && doctors instanceof ArrayList) {
			doctorList = (ArrayList<Map<String, Object>>) doctors;
		} else if (map.containsKey("fieldMap")) {
			Map<String, Object> fieldMap = JsonUtils.getMap(map, "fieldMap");
			doctorList = JsonUtils.getArray(fieldMap, "doctor_list");
		}
		mLayout.removeAllViews();
		if (doctorList.size() > 0) { //已选择医生
			ictv_val.setVisibility(View.GONE);
			holder.setVisible(R.id.ictv_crm_item_create_file_next, View.GONE);
			mLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < doctorList.size(); i++) {
				View view = View
						.inflate(mExecuteVisitActivity, R.layout.item_select_doctor_widget, null);
				IconTextView ictv_item_doctor_name = (IconTextView) view
						.findViewById(R.id.ictv_item_doctor_name);
				TextView tv_client_name = (TextView) view.findViewById(R.id.tv_client_name);
				View line_view = view.findViewById(R.id.line_view);
				TextView tv_select_doctor_num = (TextView) view
						.findViewById(R.id.tv_select_doctor_num);
				LinearLayout ll_select_doctor_num = (LinearLayout) view
						.findViewById(R.id.ll_select_doctor_num);
				IconTextView ictv_crm_item_create_file_next = (IconTextView) view
						.findViewById(R.id.ictv_crm_item_create_file_next);
				ictv_crm_item_create_file_next.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
				line_view.setVisibility(doctorList.size() - 1 == i ? View.GONE : View.VISIBLE);
				if (i == 0) {
					ll_select_doctor_num.setVisibility(View.VISIBLE);
					tv_select_doctor_num.setText(
							ResUtils.formatString(R.string.select_doctor_format, "" + doctorList.size()));
				} else {
					ll_select_doctor_num.setVisibility(View.GONE);
				}
				ictv_item_doctor_name.setTextLeft(JsonUtils.getMapStr(doctorList.get(i), "doctor_name"));
				ictv_item_doctor_name.setTextRight(
						"  " + JsonUtils.getMapStr(doctorList.get(i), "doctor_position") + "  " + JsonUtils
								.getMapStr(doctorList.get(i), "doctor_title") + "【" + JsonUtils
								.getMapStr(doctorList.get(i), "standard_name") + "】");
				tv_client_name.setText(JsonUtils.getMapStr(doctorList.get(i), "client_name"));
				mLayout.addView(view);
			}
		} else {
			ictv_val.setText(getUSRVAL(map));
		}
		final ArrayList<Map<String, Object>> selectedDoctors = doctorList;
		holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new ExecuteVisitAdapter$41(ExecuteVisitAdapter.this, map, position, selectedDoctors));
	}

	private void childViewHolderForType20(BaseViewHolder holder, int p1, final int position) {
		LogUtils.debug("childViewHolderForType20");
	}

	/**
	 * Container row for types 22 and 23; addType rebuilds its whole content on each bind.
	 */
	private void childViewHolderForType22(BaseViewHolder holder, int p1, final int position) { //选择
		LinearLayout optionLayout = holder.get(R.id.ll_container);
		final Map<String, Object> map = templateFieldMap.get(position);
		hideWidget(holder, map);
		LinearLayout container = optionLayout;
		container.removeAllViews();
		String type = "" + map.get("type");
		addType(R.layout.item_create_file_type_22, container, map, type, holder, false);
	}

	/**
	 * Draws a choice field into container. include is read once from allTemplateFieldIdMap and
	 * decides whether drawing may evaluate rules. file_list URLs appear as a three-column photo
	 * grid, and saved fieldMap option ids mark their options is_select "1".
	 */
	final void addType(int itemLayout, LinearLayout container, final Map<String, Object> map,
	                   String type, BaseViewHolder holder, boolean isRequired) {
		View llView = View.inflate(mContext, itemLayout, null);
		View base_layout = llView;
		IconTextView ictv_title = base_layout
				.findViewById(R.id.ictv_crm_item_create_file_type0_title);//标题
		LinearLayout optionLayout = base_layout.findViewById(R.id.ll_option);

		TextView tv_position = base_layout.findViewById(R.id.tv_position); //定位显示
		TextView tv_red_need = base_layout.findViewById(R.id.tv_red_need);
		IconTextView tv_tips = base_layout.findViewById(R.id.tv_tips);
		String is_required = "" + map.get("is_required");
		if ("1".equals(is_required)) {
			tv_red_need.setText("*");
		} else {
			tv_red_need.setText(" ");
		}
		String id = JsonUtils.getMapStr(map, "id");
		final boolean include = JsonUtils.getMapBool(allTemplateFieldIdMap, id);

		ictv_title.setTextLeft("" + map.get("title"));
		//提示
		if (!StringUtil.isEmpty("" + map.get("tip_words"))) {
			String tips = JsonUtils.getMapStr(map, "tip_words");
			ictv_title.setTextRight(StringUtil.isEmpty(tips) ? "" : "(" + tips + ")");
		}

		Object fileList = map.get("file_list");
		if (fileList instanceof ArrayList) {
			optionLayout.removeAllViews();
			final ArrayList<Map<String, Object>> mPhotoModels2 = new ArrayList<>();
			ArrayList<String> fileListS = (ArrayList<String>) fileList;
			for (int i = 0; i < fileListS.size(); i++) {
				Map<String, Object> photoModel = new HashMap<>();
				photoModel.put("file_url", fileListS.get(i));
				mPhotoModels2.add(photoModel);

			}
			View roomRecyclerView = View.inflate(mContext, R.layout.recyclerview_margin, null);
			P2PSRecyclerView listphoto0 = (P2PSRecyclerView) roomRecyclerView
					.findViewById(R.id.prcl_margin);
			listphoto0.setLayoutManager(new GridLayoutManager(mContext, 3));
			ListPhotoAdapter listPhotoAdapter0 = new ListPhotoAdapter(mContext);
			listphoto0.setAdapter(listPhotoAdapter0);
			listPhotoAdapter0.bindData(mPhotoModels2, 2);
			listPhotoAdapter0.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(View itemView, int position, @NonNull Bundle bundle) {
					previewBigImg(position, mPhotoModels2, null);
				}
			});
			optionLayout.addView(roomRecyclerView);
		}
		ArrayList<Map<String, Object>> options = JsonUtils.getArray(map, "options");
		if (map.containsKey("fieldMap")) { //已选择的
			Map<String, Object> fieldMap = JsonUtils.getMap(map, "fieldMap");
			ArrayList<String> positionIdS = new ArrayList<>();
			for (int i = 0; i < JsonUtils.getArray(fieldMap, "crm_template_field_option_id").size(); i++) {
				positionIdS.add("" + JsonUtils
						.getArray(fieldMap, "crm_template_field_option_id").get(i));
			}
			for (int f = 0; f < options.size(); f++) { //判断已选择
				Map<String, Object> optionMap = options.get(f);
				String optionId = JsonUtils.getMapStr(optionMap, "id");
				if ("22".equals(type)) {
					if (positionIdS.contains(optionId)) {
						options.get(f).put("is_select", "1");
					}
				} else {
					if (positionIdS.contains(optionId)) {
						options.get(f).put("is_select", "1");
					}
				}

			}
		}
		// Defaults apply only while no option is selected. Each applied default has is_default
		// flipped to "0", so it takes effect only once per field map.
		boolean isAllSingle_select = true;
		for (int s = 0; s < options.size(); s++) { //判断是否已有选中项
			if ("1".equals("" + options.get(s).get("is_select"))) {
				isAllSingle_select = false;
			}
		}

		//添加选项
		for (int i = 0; i < options.size(); i++) {
			final int index = i;
			final Map<String, Object> statusItemMap = options.get(i);
			View llItemView = View.inflate(mContext, R.layout.item_more_select, null);

			TextView tv_code = llItemView.findViewById(R.id.tv_code);
			IconTextView tv_title = llItemView.findViewById(R.id.tv_title);
			final ImageView img_select = llItemView.findViewById(R.id.img_select);
			tv_code.setText((i + 1) + ".");
			tv_code.setVisibility(View.INVISIBLE);
			tv_title.setTextRight("" + statusItemMap.get("option_val"));
			// Type 22 (single choice): every time the row is drawn, each selected option is saved
			// and reported and the rules re-evaluated.
			if ("22".equals(type)) {
				//单选默认选中
				if (isAllSingle_select) { //只有当没有已经选择的时候才用
					if ("1".equals("" + statusItemMap.get("is_default"))) {
						statusItemMap.put("is_default", "0");
						statusItemMap.put("is_select", "1");
						img_select.setImageResource(R.drawable.icon_single_ok);
					} else {
						if ("1".equals("" + statusItemMap.get("is_select"))) {
							img_select.setImageResource(R.drawable.icon_single_ok);
						} else {
							img_select.setImageResource(R.drawable.icon_single_cancel);
						}
					}

				} else {
					if ("1".equals("" + statusItemMap.get("is_select"))) {
						img_select.setImageResource(R.drawable.icon_single_ok);
					} else {
						img_select.setImageResource(R.drawable.icon_single_cancel);
					}
				}
				if ("1".equals("" + statusItemMap.get("is_select"))) {
					saveVal(map, "" + statusItemMap.get("option_val"), "" + statusItemMap.get("id"));
					if (mOnItemClickListener != null) {
						Bundle mBundle = new Bundle();
						mBundle.putString("custom_json", "" + statusItemMap.get("id"));
						mBundle.putString("template_id", "" + map.get("template_id"));
						mBundle.putString("template_field_id", "" + map.get("id"));
						mBundle.putInt("is_fill_sign", getIs_fill_sign("" + map.get("status")));
						mOnItemClickListener.onItemClick(llView, 0, mBundle);
					}
					//单选选择后的操作
					clickHideWidget(holder, map, "" + statusItemMap.get("id"), include);
				}
				// A tap marks only this option as selected and redraws the container; the redraw
				// then does the saving and reporting.
				llItemView.findViewById(R.id.ll_click_option).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View p1) {
						for (int j = 0; j < options.size(); j++) {
							if (j == index) {
								options.get(index).put("is_select", "1");
							} else {
								options.get(j).put("is_select", "0");
							}
						}
						// 重新绘制选项
						container.removeAllViews();
						addType(itemLayout, container, map, type, holder, false);
					}
				});
			} else {
				// Type 23 (multiple choice): defaults apply only when nothing is selected and
				// there is no saved fieldMap. The options list is written back to the field; the
				// selected titles and ids are joined and saved, the rules re-evaluated, and a
				// non-empty selection reported.
				if (isAllSingle_select && !map.containsKey("fieldMap")) { //是否允许默认勾选
					if ("1".equals("" + statusItemMap.get("is_default"))) { //默认
						statusItemMap.put("is_default", "0");
						statusItemMap.put("is_select", "1");
						img_select.setImageResource(R.drawable.icon_button_selection);
					} else {
						if ("1".equals("" + statusItemMap.get("is_select"))) {
							img_select.setImageResource(R.drawable.icon_button_selection);
						} else {
							img_select.setImageResource(R.drawable.icon_button_unchecked);
						}
					}
				} else {
					if ("1".equals("" + statusItemMap.get("is_select"))) {
						img_select.setImageResource(R.drawable.icon_button_selection);
					} else {
						img_select.setImageResource(R.drawable.icon_button_unchecked);
					}
				}
				map.put("options", options);
				//可多选
				StringBuffer stringBuffer = new StringBuffer();
				StringBuffer idStrS = new StringBuffer();
				for (int j = 0; j < options.size(); j++) {
					Map<String, Object> optionMap = options.get(j);
					if ("1".equals("" + optionMap.get("is_select"))) {
						StringUtil.append(stringBuffer, "" + optionMap.get("option_val"), ",");
						StringUtil.append(idStrS, "" + optionMap.get("id"), ",");
					}
				}
				saveVal(map, stringBuffer.toString(), idStrS.toString());
				clickHideWidget(holder, map, "" + idStrS.toString(), include);
				if (idStrS.length() > 0) {
					Bundle mBundle = new Bundle();
					if (mOnItemClickListener != null) {
						saveVal(map, stringBuffer.toString(), idStrS.toString());
						mBundle.putString("custom_json", "" + idStrS.toString());
						mBundle.putString("template_id", "" + map.get("template_id"));
						mBundle.putString("template_field_id", "" + map.get("id"));
						mBundle.putInt("is_fill_sign", getIs_fill_sign("" + map.get("status")));
						mOnItemClickListener.onItemClick(llView, 0, mBundle);
					}
				}

				// A tap toggles the option, saves the joined selection and re-evaluates the rules;
				// the listener hears of it when the row is next drawn.
				llItemView.findViewById(R.id.ll_click_option).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View p1) {
						if ("1".equals("" + statusItemMap.get("is_select"))) {
							statusItemMap.put("is_select", "0");
							img_select.setImageResource(R.drawable.icon_button_unchecked);
						} else {
							statusItemMap.put("is_select", "1");
							img_select.setImageResource(R.drawable.icon_button_selection);
						}
						//可多选
						StringBuffer stringBuffer = new StringBuffer();
						StringBuffer idStrS = new StringBuffer();
						for (int j = 0; j < options.size(); j++) {
							Map<String, Object> optionMap = options.get(j);
							if ("1".equals("" + optionMap.get("is_select"))) {
								StringUtil.append(stringBuffer, "" + optionMap.get("option_val"), ",");
								StringUtil.append(idStrS, "" + optionMap.get("id"), ",");
							}
						}
						saveVal(map, stringBuffer.toString(), idStrS.toString());
						clickHideWidget(holder, map, "" + idStrS.toString(), JsonUtils
								.getMapBool(allTemplateFieldIdMap, id));
					}
				});
			}
			optionLayout.addView(llItemView);
		}
		container.addView(llView);
	}

    /**
     * Photo or QR selection row (24/25), drawn in a two-column grid by PhotoSelectWidgetAdapter. A
     * change reports the keys of the adapter's map joined with commas.
     */
    private void childViewHolderForType25(BaseViewHolder holder, int groupPosition, int childPosition) {
        LinearLayout llCreateFile = holder.get(R.id.ll_crm_item_create_file);
        IconTextView ictvTitle = holder.get(R.id.ictv_crm_item_create_file_type25_title);
        IconTextView ictvVal = holder.get(R.id.ictv_crm_item_create_file_type25_val);
        final P2PSRecyclerView prcl = holder.get(R.id.prcl_crm_type25);
        final Map<String, Object> field = templateFieldMap.get(childPosition);
        hideWidget(holder,field);

        if ("1".equals("" + field.get("is_required"))) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            ictvVal.setHint("(" + field.get("tip_words") + ")");
        }
        String f25_type = JsonUtils.getMapStr(field, "type");//25照片 26二维码
        PhotoSelectWidgetAdapter type25Adapter = new PhotoSelectWidgetAdapter(mExecuteVisitActivity);
        type25Adapter.bindData(field, f25_type, "1");
        prcl.setLayoutManager(new GridLayoutManager(mExecuteVisitActivity, 2));
        prcl.setAdapter(type25Adapter);
        type25Adapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                Map<String, Object> map = (Map<String, Object>) item;
                Bundle bundle = new Bundle();
                if (mOnItemClickListener != null) {
                    StringBuffer usrval_id = new StringBuffer();
                    for (String usrvals : map.keySet()) {
                        StringUtil.append(usrval_id, usrvals, ",");
                    }
                    bundle.putString("custom_json", "" + usrval_id.toString());
                    bundle.putString("template_id", "" + field.get("template_id"));
                    bundle.putString("template_field_id", "" + field.get("id"));
                    bundle.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));
                    mOnItemClickListener.onItemClick(view, 0, bundle);
                }
            }
        });

    }

    /**
     * Questionnaire row; a tap opens the questionnaire through the activity. Each bind also
     * reports the title as custom_json, with type "26" and questionnaire_template_id, so binding
     * alone reaches the listener.
     */
    private void childViewHolderForType26(BaseViewHolder holder, int groupPosition, int childPosition) {
        LinearLayout llCreateFile = holder.get(R.id.ll_crm_item_create_file);
        IconTextView ictvTitle = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictvVal = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> field = templateFieldMap.get(childPosition);
        hideWidget(holder,field);

        String is_required = "" + field.get("is_required");
        String is_write = "" + field.get("is_write");
        if ("1".equals(is_required)) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));
        ictvVal.setText("查看二维码");
        ictvVal.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
        llCreateFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(is_write)) {
                    //问卷
                    mExecuteVisitActivity.queryQuestionnaire(field);
                } else {
                    mExecuteVisitActivity.queryQuestionnaire(field);
                }
            }
        });
        if (mOnItemClickListener != null) {
            LogUtils.debug("childViewHolderForType26");
            Bundle map = new Bundle();
            map.putString("type", "26");
            map.putString("custom_json", StringUtil.checkVal("" + field.get("title")));
            map.putString("questionnaire_template_id", "" + field.get("questionnaire_template_id"));
            map.putString("template_id", "" + field.get("template_id"));
            map.putString("template_field_id", "" + field.get("id"));
            map.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));
            mOnItemClickListener.onItemClick(new View(mExecuteVisitActivity), 0, map);
        }
    }

    /**
     * Option group with a nested sub-form for each option. The saved option id is the first of
     * fieldMap's option ids, and the saved sub-field answers (son_son) are the son list of the
     * first entry of the first saved group. Defaults apply while nothing is stored, and
     * showSonWidget draws the selected option's sub-form.
     */
    private void childViewHolderForType27(BaseViewHolder holder, int groupPosition, final int childPosition) {
        LogUtils.debug("type5");
        final P2PSGroupButton psGroupButton = holder.get(R.id.pgbtn_create_file);
        final P2PSRecyclerView prcl = holder.get(R.id.prcl_ab_widget);//递归

        final Map<String, Object> field = templateFieldMap.get(childPosition);
        hideWidget(holder,field);
        psGroupButton.setIsNeed("1".equals("" + field.get("is_required")));
        String fieldId = "" + field.get("id");
        psGroupButton.setTitleText("" + field.get("title"));
        psGroupButton.setSelectIconColor(R.color.icon_base_color, R.color.icon_grey);
        final ArrayList<SelectorModel> mModels = new ArrayList<>();
        ArrayList<Map<String, Object>> son = JsonUtils.getArray(field, "son");//选项
        ArrayList<Map<String, Object>> son_son = new ArrayList<>();//含自定义
        if (field.containsKey("fieldMap")) {
            Map<String, Object> fieldMap = JsonUtils.getMap(field, "fieldMap");
            ArrayList<Map<String, Object>> option_id = JsonUtils.getArray(fieldMap, "crm_template_field_option_id");

            // Only the first saved option id is used.
            if (option_id.size() > 0) {
                field.put(BaseConstants.USRVAL_ID, "" + option_id.get(0));//选中

            }
            ArrayList<ArrayList<Map<String, Object>>> sonGroups = (ArrayList<ArrayList<Map<String, Object>>>) fieldMap.get("son");
            if (sonGroups == null) {
                sonGroups = new ArrayList<>();
            }
            if (sonGroups.size() > 0) {
                son_son = JsonUtils.getArray(sonGroups.get(0).get(0), "son");//自定义输入
            }
        }
        for (int i = 0; i < son.size(); i++) {
            SelectorModel model = new SelectorModel();
            String title = JsonUtils.getMapStr(son.get(i), "title");
            String id = JsonUtils.getMapStr(son.get(i), "id");
            model.setTitle(title);
            model.setId(id);
            if (StringUtil.isEmpty(getUSRVAL_ID(field))) {
                if ("1".equals("" + son.get(i).get("is_default"))) {
                    model.setSelect(true);
                    showSonWidget(prcl, son_son, childPosition, field, id, false);
                    field.put(BaseConstants.USRVAL_ID, id);
                } else {
                    model.setSelect(false);
                }
            }

            // Without a fieldMap (nothing saved on the server), a selection found at bind is
            // reported at once and its sub-form maps are reset.
            if (id.equals(getUSRVAL_ID(field))) {
                model.setSelect(true);
                showSonWidget(prcl, son_son, childPosition, field, id, false);

                if (mOnItemClickListener != null && !field.containsKey("fieldMap")) {
                    Bundle map = new Bundle();
                    typeInputMap.put("" + childPosition, new ArrayList<>());
                    type27SelectMap.put("" + childPosition, id);
                    LogUtils.debug("psGroupButton");
                    map.putString("custom_json", "" + id);
                    map.putString("template_id", "" + field.get("template_id"));
                    map.putString("template_field_id", "" + field.get("id"));
                    map.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));
                    mOnItemClickListener.onItemClick(new View(mExecuteVisitActivity), childPosition, map);
                }
            }
            mModels.add(model);
        }
        psGroupButton.setGroupBtnData(mModels);
        final P2PSRecyclerView final_prcl = prcl;
        final ArrayList<Map<String, Object>> finalSon_son = son_son;
        // A tap stores the choice. With a listener it also resets the sub-form maps, wipes old
        // sub-answers with checkType27Clear, redraws the sub-form empty (isRefresh true) and
        // reports the choice.
        psGroupButton.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, @NonNull Bundle bundle) {
                final String title = bundle.getString("title");
                final String id = "" + bundle.getString("id");
                saveVal(field, title, id);

                if (mOnItemClickListener != null) {
                    typeInputMap.put("" + childPosition, new ArrayList<Map<String, Object>>());//子模板初始化
                    type27SelectMap.put("" + childPosition, id);//子模板初始化

                    checkType27Clear(id);
                    showSonWidget(final_prcl, finalSon_son, childPosition, field, id, true);//刷新内部的子
                    LogUtils.debug("psGroupButton");
                    bundle.putString("custom_json", "" + id);
                    bundle.putString("template_id", "" + field.get("template_id"));
                    bundle.putString("template_field_id", "" + field.get("id"));
                    bundle.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));
                    mOnItemClickListener.onItemClick(new View(mExecuteVisitActivity), childPosition, bundle);
                }

            }
        });

    }

    /**
     * 内部自定义数据
     *
     * @param final_prcl    本身widget
     * @param finalSon_son  本身的自定义数据
     * @param childPosition 顶层的位置
     * @param field         顶层数据
     * @param option_id     选中的选项id
     * @param isRefresh     为true时不回填已有数据
     */
    private void showSonWidget(final P2PSRecyclerView final_prcl, final ArrayList<Map<String, Object>> finalSon_son, final int childPosition, final Map<String, Object> field, final String option_id, boolean isRefresh) {
        // type27SelectMap is first set to "" and then to the option id if that id is among the
        // field's options; otherwise the recycler keeps whatever adapter it already had.
        ArrayList<Map<String, Object>> son = JsonUtils.getArray(field, "son");
        type27SelectMap.put("" + childPosition, "");//子模板初始化
        Map<String, Object> select_map = null;
        for (Map<String, Object> option_son : son) {
            String option_son_id = JsonUtils.getMapStr(option_son, "id");
            if (option_id.equals(option_son_id)) {
                type27SelectMap.put("" + childPosition, option_son_id);//子模板初始化
                select_map = option_son;
            }
        }

        if (select_map != null) {
            final ArrayList<Map<String, Object>> son1 = JsonUtils.getArray(select_map, "son");
            String adapter_index = "27-" + childPosition;
            // The nested adapter shares mVisitDetailMap and gets fromType "27-<position>", so rule
            // hiding stays off inside it.
            final ExecuteVisitAdapter recursionAdapter = new ExecuteVisitAdapter(mExecuteVisitActivity, mVisitDetailMap, visit_activity_type, adapter_index);
            type27_adapter.put("" + adapter_index, recursionAdapter);
            recursionAdapter.setLinearLayout(llRecycler);
            final_prcl.setAdapter(recursionAdapter);//递归
            //赋值
            type27_custom(son1, finalSon_son, recursionAdapter, isRefresh);

            // A sub-field change is posted straight to the server. getType27CustomJson on this
            // outer adapter collects every sub-field value, the option id is sent as the field id,
            // and the sub-row's Bundle type is sent as the type id.
            recursionAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                    String custom_json = bundle.getString("custom_json");
                    String template_id = bundle.getString("template_id");
                    String template_field_id = bundle.getString("template_field_id");
                    String type27_type = bundle.getString("type");
                    int is_fill_sign = bundle.getInt("is_fill_sign");

                    ArrayList<Map<String, Object>> type27_child = JsonUtils.getArray(typeInputMap, "" + childPosition);
                    String type27_typev = getType27CustomJson(type27_child, "" + childPosition, template_field_id, custom_json);//必须赋值

                    if (position == -22) {
                        bundle.getInt("totalSubmit", -1);
                    }
                    String visit_clock_detail_id = JsonUtils.getMapStr(mVisitDetailMap, "id");
                    // Activities (type 2) use activity_id as the task id; everything else uses the
                    // detail's id.
                    String activity_id = visit_activity_type == 2 ? JsonUtils.getMapStr(mVisitDetailMap, "activity_id") : visit_clock_detail_id;
                    // Posted with the "加载中..." tag, so a timeout shows no sign-failure dialog.
                    savevisitExecuteField(null, false, false, mVisitDetailMap.get("cls") + "", activity_id, template_id + "", option_id + "", is_fill_sign + "", type27_typev, type27_type, "加载中...");

                }
            });


        }

    }

    /**
     * Unless isRefresh, copies saved sub-answers into son1. Each entry of finalSon_son is a list
     * of saved fields, matched to son1 by crm_template_field_id and stored in the shape that
     * type's binder reads. son1 then becomes the nested adapter's rows without rule data, its
     * handler tasks are cleared, and it redraws.
     */
    protected void type27_custom(ArrayList<Map<String, Object>> son1, ArrayList<Map<String, Object>> finalSon_son, ExecuteVisitAdapter recursionAdapter, boolean isRefresh) {
        if (!isRefresh) {
            for (int whType27 = 0; whType27 < son1.size(); whType27++) {
                String son_son_id = "" + son1.get(whType27).get("id");
                for (int whtype27 = 0; whtype27 < finalSon_son.size(); whtype27++) {
                    // 每一项本身是一组已填写的字段
                    ArrayList<Map<String, Object>> usrval_son_list = (ArrayList<Map<String, Object>>) (ArrayList) finalSon_son.get(whtype27);
                    for (Map<String, Object> usrval_son_map : usrval_son_list) {
                        String crm_template_field_id = "" + usrval_son_map.get("crm_template_field_id");
                        String sign_type = "" + usrval_son_map.get("sign_type");
                        String type = "" + usrval_son_map.get("type");
                        if (son_son_id.equals(crm_template_field_id)) {
                            // Signature rows (17) keep custom_value and sign_type as a map,
                            // matching what the sign binder reads from USRVAL_ID. A type 17 entry
                            // with any other sign_type falls through to the generic branch.
                            if ("17".equals(type) && "1".equals(sign_type)) {
                                //手签
                                Map<String, Object> custom_value = new HashMap<>();
                                custom_value.put("custom_value", "" + usrval_son_map.get("custom_value"));
                                custom_value.put("sign_type", "" + usrval_son_map.get("sign_type"));
                                son1.get(whType27).put(BaseConstants.USRVAL_ID, (custom_value));//选中
                            } else if ("13".equals(type) || "14".equals(type)) {
                                //其它
                                son1.get(whType27).put(BaseConstants.USRVAL_ID, "" + usrval_son_map.get("custom_value"));//选中
                            } else if ("15".equals(type) || "19".equals(type)) {//选单位客户

                                // Client rows (15, 19) take the client ids as strings, the name as
                                // text and the saved map as fieldMap.
                                Object client_name = usrval_son_map.get("client_name");
                                ArrayList<Object> client_ids = (ArrayList<Object>) usrval_son_map.get("client_ids");
                                ArrayList<String> ids = new ArrayList<>();
                                if (client_ids != null) {
                                    for (int i = 0; i < client_ids.size(); i++) {
                                        ids.add("" + client_ids.get(i));
                                    }
                                }
                                son1.get(whType27).put(BaseConstants.USRVAL_ID, ids);//选中
                                son1.get(whType27).put(BaseConstants.USRVAL, client_name);//选中
                                son1.get(whType27).put("fieldMap", usrval_son_map);
                            } else if ("16".equals(type)) {//选联系人
                                son1.get(whType27).put(BaseConstants.USRVAL_ID, usrval_son_map.get("contacts_ids"));//选中
                                son1.get(whType27).put("contacts", usrval_son_map.get("contacts"));//选中

                            } else if ("18".equals(type)) {//选产品

                                Object client_name = usrval_son_map.get("goods_name");
                                son1.get(whType27).put(BaseConstants.USRVAL, client_name);//选中
                                son1.get(whType27).put(BaseConstants.USRVAL_ID, usrval_son_map.get("goods_ids"));//选中
                                son1.get(whType27).put("fieldMap", usrval_son_map);
                            } else {
                                switch (type) {
                                    case "1":
                                    case "2":
                                    case "5":
                                    case "22":
                                    case "23":
                                    case "24":
                                    case "25":
                                        // Choice types store their option ids appended with
                                        // commas, as the type 1 and 2 binders do.
                                        ArrayList<Object> usrval = (ArrayList) JsonUtils.getArray(usrval_son_map, "crm_template_field_option_id");
                                        StringBuffer usrval_id = new StringBuffer();
                                        for (int i = 0; i < usrval.size(); i++) {
                                            StringUtil.append(usrval_id, "" + usrval.get(i), ",");
                                        }
                                        son1.get(whType27).put(BaseConstants.USRVAL_ID, usrval_id.toString());//选中
                                        break;
                                    case "9":
                                        // Type 9 keeps its value in USRVAL2, which
                                        // getType27CustomJson reads for photos.
                                        son1.get(whType27).put(BaseConstants.USRVAL2, StringUtil.checkVal("" + usrval_son_map.get("custom_value")));//选中额外

                                        break;
                                    case "12": {
                                        // Type 12 stores address, lng and lat as one JSON string.
                                        Map<String, Object> mHashMap = new HashMap();
                                        mHashMap.put("address", JsonUtils.getMapStr(usrval_son_map, "address"));
                                        mHashMap.put("lng", JsonUtils.getMapStr(usrval_son_map, "lng"));
                                        mHashMap.put("lat", JsonUtils.getMapStr(usrval_son_map, "lat"));
                                        String gsonString = JsonUtils.gsonString(mHashMap);

                                        son1.get(whType27).put(BaseConstants.USRVAL_ID, gsonString);//选中
                                        break;
                                    }
                                    default:
                                        son1.get(whType27).put(BaseConstants.USRVAL_ID, StringUtil.checkVal("" + usrval_son_map.get("custom_value")));//选中

                                        break;
                                }
                                // All generic types also get the raw custom_value as text and the
                                // saved map as fieldMap.
                                son1.get(whType27).put(BaseConstants.USRVAL, "" + usrval_son_map.get("custom_value"));//选中存文字
                                son1.get(whType27).put("fieldMap", usrval_son_map);

                            }

                        }
                    }

                }


            }

        }
        recursionAdapter.updateVisitDetail(son1, null);

        // Clears any handler tasks of the nested adapter before it redraws.
        recursionAdapter.handler.removeCallbacksAndMessages(null);
        recursionAdapter.notifyDataChanged();//更新数据
    }


    /**
     * 收集子模板各表单项的填写值, 存入typeInputMap并返回其json
     */

    public String getType27CustomJson(ArrayList<Map<String, Object>> type27Son, String childPosition, String template_field_id, Object custom_json) {
        // Walks every row that has son options and every option's sub-fields, including those of
        // options not chosen, recording one {id: value} map each. Contacts (16) keep the raw
        // USRVAL_ID object, type 9 keeps its USRVAL2 string or its JSON, and other types keep the
        // USRVAL_ID text. The list is cached in typeInputMap under childPosition and returned as
        // JSON.
        ArrayList<Map<String, Object>> type27ValArrayList = new ArrayList<>();
        for (int i = 0; i < templateFieldMap.size(); i++) {
            Map<String, Object> field = templateFieldMap.get(i);//子模板填写
            Map<String, Object> fieldMap = JsonUtils.getMap(field, "fieldMap");
            ArrayList<String> option_id = (ArrayList) JsonUtils.getArray(fieldMap, "crm_template_field_option_id");
            ArrayList<Map<String, Object>> options = JsonUtils.getArray(field, "son");//选项

            for (int i1 = 0; i1 < options.size(); i1++) {
                Map<String, Object> selectMap = options.get(i1);
                String selectMapId = JsonUtils.getMapStr(selectMap, "id");
                ArrayList<Map<String, Object>> son = JsonUtils.getArray(selectMap, "son");//表单项

                for (int j = 0; j < son.size(); j++) {
                    Map<String, Object> sonField = son.get(j);
                    Map<String, Object> fieldMap1 = JsonUtils.getMap(sonField, "fieldMap");
                    String type = JsonUtils.getMapStr(sonField, "type");
                    String id = JsonUtils.getMapStr(sonField, "id");
                    Map<String, Object> field_map_son = new HashMap<>();

                    if ("16".equals(type)) {//联系人
                        field_map_son.put(id, sonField.get(BaseConstants.USRVAL_ID));
                    } else if ("9".equals(type)) {
                        if (sonField.get(BaseConstants.USRVAL2) instanceof String) {
                            field_map_son.put(id, sonField.get(BaseConstants.USRVAL2));

                        } else {
                            field_map_son.put(id, JsonUtils.gsonString(sonField.get(BaseConstants.USRVAL2)));
                        }
                    } else {
                        field_map_son.put(id, getUSRVAL_ID(sonField));
                    }

                    if (!field_map_son.isEmpty()) {
                        type27ValArrayList.add(field_map_son);
                    }
                }
            }


        }
        typeInputMap.put("" + childPosition, type27ValArrayList);
        return JsonUtils.gsonString(type27ValArrayList);

    }


    /**
     * Returns true after a toast at the first problem, and false when everything passes; tips()
     * runs first for each row.
     */
    public boolean checkType27IsRequired() {
        hideABid.clear();
        for (int i = 0; i < templateFieldMap.size(); i++) {
            Map<String, Object> mapA = templateFieldMap.get(i);
            // 以上为1级model的域
            // 对1级中，除了type27之外，的各种类型控件（type27在内部） 进行必填判断
            if (tips(mapA, i))
                return true;

            // tips() has already run for this level-1 field, so a type 27 field in hideList is in
            // hideABid by now. When rules exist, such a hidden field's rows are skipped; the later
            // level-1 fields and the purpose check are still tested.
            String mid_a = JsonUtils.getMapStr(mapA, "id");
            if (ruleList.size() > 0 && hideABid.containsKey(mid_a)) {
                continue;
            }
            JsonUtils.getArray(JsonUtils.getMap(mapA, "fieldMap"), "crm_template_field_option_id");
            // 以上为 1级中，的fieldMap域_exist的集合

            ArrayList<Map<String, Object>> sonB = JsonUtils.getArray(mapA, "son");
            // 以下为2级(每一行，如：1级是具体模块，2级是具体模块里的行，3级是行里的列，4级是列里的控件)
            for (int j = 0; j < sonB.size(); j++) {
                // For each option of a row, its required sub-fields are checked only when that
                // option id is the current choice in type27SelectMap for some row.
                Map<String, Object> mapB = sonB.get(j);
                String value_a = JsonUtils.getMapStr(mapB, "id");
                ArrayList<Map<String, Object>> sonC = JsonUtils.getArray(mapB, "son");
                // 以下为3级
                for (int k = 0; k < sonC.size(); k++) {
                    Map<String, Object> mapC = sonC.get(k);
                    String type = JsonUtils.getMapStr(mapC, "type");
                    String mid_ = JsonUtils.getMapStr(mapC, "id");
                    String is_required = JsonUtils.getMapStr(mapC, "is_required");
                    String title = JsonUtils.getMapStr(mapC, "title");
                    // type27SelectMap 记录type27的选择option
                    Map<String, Object> save_27_ = new HashMap<String, Object>();
                    for (String key_b : type27SelectMap.keySet()) {
                        // 检查27类型的选中的option是否和type27域的title里面的域一致
                        if ("1".equals(is_required) && value_a.equals("" + type27SelectMap.get(key_b))) {

                            // 以下为4级
                            if ("9".equals(type)) {
                                // Type 9 passes with either USRVAL2 or USRVAL_ID.
                                String member = JsonUtils.gsonString(mapC.get(BaseConstants.USRVAL2));
                                String id = getUSRVAL_ID(mapC);
                                boolean islater = !StringUtil.isNotEmpty(member);
                                if (StringUtil.isNotEmpty(id)) {
                                    islater = false;
                                }
                                if (islater) {
                                    ToastUtils.normal(title + "为必填");
                                    return true;
                                }
                            } else {
                                // Other types need USRVAL_ID, and types 3 and 4 must also reach
                                // min_character.
                                if (StringUtil.isEmpty(getUSRVAL_ID(mapC))) {
                                    ToastUtils.normal(title + "为必填");
                                    return true;
                                }
                                // 字符最小限制判断
                                else if ("3".equals(type) || "4".equals(type)) {
                                    String usrval_id = getUSRVAL_ID(mapC);
                                    if (StringUtil.isNotEmpty(usrval_id)) {
                                        int min_character = JsonUtils.getMapInt(mapC, "min_character");
                                        if (usrval_id.length() < min_character) {
                                            ToastUtils.normal("\"" + title + "\"输入字符长度需不少于" + min_character);
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Finally, when has_task_purpose is "1", a task purpose must exist (purpose_count_text
        // above 0).
        if ("1".equals(JsonUtils.getMapStr(mVisitDetailMap, "has_task_purpose"))
                && JsonUtils.getMapInt(mVisitDetailMap, "purpose_count_text") <= 0) {
            ToastUtils.normal(ResUtils.formatString(R.string.type_tips, "目的与达成"));
            return true;
        }
        return false;
    }


    /**
     * Checks one field and shows a toast for its first problem. k is the row position on a
     * top-level call, and the sub-row field index when type 13 recurses.
     */
    private boolean tips(Map<String, Object> mapC, int k) {
        String is_required = "" + JsonUtils.getMapStr(mapC, "is_required");
        String type = "" + JsonUtils.getMapStr(mapC, "type");
        String title = JsonUtils.getMapStr(mapC, "title");
        switch (type) {
            case "17":
                if ("1".equals(is_required)) {
                    // A required signature needs the detail's is_sign and is_sign_leave to be
                    // other than "0"; activities (type 2) also need a stored value.
                    String sign = JsonUtils.getMapStr(mVisitDetailMap, "is_sign");
                    String sign_leave = JsonUtils.getMapStr(mVisitDetailMap, "is_sign_leave");
                    if ("0".equals(sign)) {
                        ToastUtils.normal("请先签到");
                        return true;
                    }
                    if ("0".equals(sign_leave)) {
                        ToastUtils.normal("请先签离");
                        return true;
                    }
                    if (visit_activity_type == 2) {
                        String usrval = getUSRVAL(mapC);
                        if (StringUtil.isEmpty(usrval)) {
                            ToastUtils.normal("请先签离");
                            return true;
                        }
                    }
                }
                break;
            case "104":
                if ("1".equals(is_required)) {
                    String sign = JsonUtils.getMapStr(mVisitDetailMap, "is_sign");
                    String sign_leave = JsonUtils.getMapStr(mVisitDetailMap, "is_sign_leave");
                    if ("0".equals(sign)) {
                        ToastUtils.normal("请先签到");
                        return true;
                    }
                    if ("0".equals(sign_leave)) {
                        ToastUtils.normal("请先签离");
                        return true;
                    }
                    if (visit_activity_type == 2) {
                        String usrval = getUSRVAL(mapC);
                        if (StringUtil.isEmpty(usrval)) {
                            ToastUtils.normal("请先签离");
                            return true;
                        }
                    }
                }
                break;
            case "27":
                // 隐藏的字段记录到hideABid，其子域的必填判断在checkType27IsRequired中处理
                if (hideList.contains(JsonUtils.getMapStr(mapC, "id"))) {
                    // Hidden type 27 rows are recorded so checkType27IsRequired skips their
                    // sub-forms.
                    String mid = JsonUtils.getMapStr(mapC, "id");
                    hideABid.put(mid, "");
                }
                break;
            case "26":
                break;
            case "37":// 项目报备
                // Project report rows pass only when the detail has is_data_report "1".
                String is_data_report = JsonUtils.getMapStr(mVisitDetailMap, "is_data_report");
                if ("1".equals(is_required) && !"1".equals(is_data_report)) {
                    ToastUtils.normal(ResUtils.formatString(R.string.type_tips, title));
                    return true;
                }
                break;
            default:
                // The value is USRVAL, falling back to USRVAL_ID for types 9, 14, 1 and 10.
                String v = getUSRVAL(mapC);

                if (("9".equals(type) || "14".equals(type) || "1".equals(type) || "10".equals(type))
                        && StringUtil.isEmpty(v)) {
                    v = getUSRVAL_ID(mapC);
                }
                // 13类型不用考虑选中的情况，直接判断子域是否为必填
                if ("13".equals(type)) {
                    // Type 13 checks every sub-row recorded at bind and returns at once when a
                    // sub-field fails.
                    Map<String, Object> sonGroups = JsonUtils.getMap(save_13_AllSon, k + "");
                    Set<String> keys = sonGroups.keySet();
                    for (String key : keys) {// 所有要loop
                        ArrayList<Map<String, Object>> ss = JsonUtils.getArray(sonGroups, key);
                        for (int j = 0; j < ss.size(); j++) {
                            Map<String, Object> object = ss.get(j);
                            if (tips(object, j))
                                return true;
                        }
                    }
                }
                // 隐藏的字段不做必填判断
                if (!hideList.contains(JsonUtils.getMapStr(mapC, "id")) && "1".equals(is_required)
                        && StringUtil.isEmpty(v)) {
                    // Hidden fields skip the required check, but the else branch still applies
                    // min_character to any non-empty type 3 or 4 value, hidden or not. Example: a
                    // minimum of 5 and the value "abc" fails.
                    ToastUtils.normal(ResUtils.formatString(R.string.type_tips, title));
                    return true;
                } else if ("3".equals(type) || "4".equals(type)) {// 判断字符最小限制
                    if (StringUtil.isNotEmpty(v)) {
                        int min_character = JsonUtils.getMapInt(mapC, "min_character");
                        if (v.length() < min_character) {
                            ToastUtils.normal("\"" + title + "\"输入字符长度需不少于" + min_character);
                            return true;
                        }
                    }
                }
        }
        return false;
    }


    /**
     * Wipes USRVAL, USRVAL_ID, USRVAL2 and fieldMap from every sub-field of every option of each
     * type 27 row that offers option key, not only from that option's sub-fields.
     */
    public void checkType27Clear(String key) {
        for (int i = 0; i < templateFieldMap.size(); i++) {
            Map<String, Object> mapA = templateFieldMap.get(i);
            Map<String, Object> fieldMap = JsonUtils.getMap(mapA, "fieldMap");
            String type = JsonUtils.getMapStr(mapA, "type");
            if ("27".equals(type)) {
                JsonUtils.getArray(fieldMap, "crm_template_field_option_id");
                ArrayList<Map<String, Object>> sons = JsonUtils.getArray(mapA, "son");
                boolean is_exist = false;
                for (Map<String, Object> sonSelectTitle : sons) {
                    if (key.equals(JsonUtils.getMapStr(sonSelectTitle, "id"))) {
                        is_exist = true;
                    }
                }
                if (is_exist) {
                    for (Map<String, Object> sonForm : sons) {
                        ArrayList<Map<String, Object>> sonCollumn = JsonUtils.getArray(sonForm, "son");
                        for (Map<String, Object> sonSelect : sonCollumn) {
                            JsonUtils.delMapElement(sonSelect, BaseConstants.USRVAL_ID);
                            JsonUtils.delMapElement(sonSelect, BaseConstants.USRVAL);
                            JsonUtils.delMapElement(sonSelect, BaseConstants.USRVAL2);
                            JsonUtils.delMapElement(sonSelect, "fieldMap");
                        }
                    }
                }
            }

        }
    }


    /**
     * Report row, visible only when reportRow.is_have is "1" and cls is "1". A saved option id
     * becomes USRVAL_ID, and progress shows as 填写进度(fill/all) once fill_count is above 0, for
     * example 填写进度(2/5).
     */
    private void childViewHolderForType28(final BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("type28");

        IconTextView title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView edit = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        LinearLayout ll = holder.get(R.id.ll_crm_item_create_file);
        Map<String, Object> jMap = templateFieldMap.get(childPosition);
        hideWidget(holder, jMap);
        String is_required = "" + jMap.get("is_required");

        Map<String, Object> reportRow = JsonUtils.getMap(mVisitDetailMap, "reportRow");
        String is_have = JsonUtils.getMapStr(reportRow, "is_have");
        String cls = JsonUtils.getMapStr(mVisitDetailMap, "cls");
        if ("1".equals(is_have) && "1".equals(cls)) {
            ll.setVisibility(View.VISIBLE);
        } else {
            ll.setVisibility(View.GONE);
        }

        if ("1".equals(is_required)) {
            title.setTextLeft("*");
        } else {
            title.setTextLeft(" ");
        }
        title.setTextRight(jMap.get("title") + "");
        if (StringUtil.isNotEmpty(jMap.get("tip_words") + "")) {
            edit.setHint(jMap.get("tip_words") + "");
        }

        Map<String, Object> fieldMap = JsonUtils.getMap(jMap, "fieldMap");
        ArrayList<?> exist = JsonUtils.getArray(fieldMap, "crm_template_field_option_id");
        if (exist.size() > 0) {
            jMap.put(BaseConstants.USRVAL_ID, "" + exist.get(0));
        }
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        ll.setOnClickListener(new ReportClickListener(this, cls, reportRow));
        String all_count = JsonUtils.getMapStr(reportRow, "all_count");
        String fill_count = JsonUtils.getMapStr(reportRow, "fill_count");
        if (StringUtil.parseInt(fill_count) > 0) {
            edit.setText("填写进度(" + fill_count + "/" + all_count + ")");
        }
    }

    /**
     * Cost row. USRVAL holds cost JSON; when USRVAL_ID is absent, the parsed map is stored there.
     * sum_cost is shown as "合计 ￥" plus StringUtil.formatThousands.
     */
    private void childViewHolderForType30(final BaseViewHolder holder, int groupPosition, final int childPosition) {
        LogUtils.debug("type30");

        IconTextView title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView edit = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> jMap = templateFieldMap.get(childPosition);
        hideWidget(holder, jMap);
        String is_required = JsonUtils.getMapStr(jMap, "is_required");
        is_required = "" + is_required;
        String title_str = "" + JsonUtils.getMapStr(jMap, "title");
        if ("1".equals(is_required)) {
            title.setTextLeft("*");
        } else {
            title.setTextLeft(" ");
        }
        title.setTextRight(title_str);
        if (StringUtil.isNotEmpty(jMap.get("tip_words") + "")) {
            edit.setHint(jMap.get("tip_words") + "");
        }
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        LinearLayout ll = holder.get(R.id.ll_crm_item_create_file);
        final String final_title_str = title_str;
        ll.setOnClickListener(new CostClickListener(this, final_title_str, childPosition, jMap));
        Map<String, Object> map = JsonUtils.jsonToMap(getUSRVAL(jMap));
        boolean iscontains = jMap.containsKey(BaseConstants.USRVAL_ID);
        if (!iscontains) {
            jMap.put(BaseConstants.USRVAL_ID, map);
        }
        String sum_cost = JsonUtils.getMapStr(map, "sum_cost");
        if (StringUtil.isEmpty(sum_cost)) {
            sum_cost = "";
        } else {
            sum_cost = "合计 ￥" + StringUtil.formatThousands(sum_cost, "");
        }
        edit.setText(sum_cost);
    }


    /**
     * Product report row. A fieldMap key "32" means the server already has this report, so "已填写"
     * and id "32" are saved and required checks pass.
     */
    private void childViewHolderForType32(final BaseViewHolder holder, final int groupPosition, final int childPosition) {
        LogUtils.debug("type32");

        IconTextView title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView edit = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> jMap = templateFieldMap.get(childPosition);
        hideWidget(holder, jMap);
        final String cls = "" + JsonUtils.getMapStr(mVisitDetailMap, "cls");
        final String is_required = "" + JsonUtils.getMapStr(jMap, "is_required");
        final String fillInTitleStr = "" + JsonUtils.getMapStr(jMap, "title");

        if ("1".equals(is_required)) {
            title.setTextLeft("*");
        } else {
            title.setTextLeft(" ");
        }
        title.setTextRight(fillInTitleStr);
        if (StringUtil.isNotEmpty(jMap.get("tip_words") + "")) {
            edit.setHint(jMap.get("tip_words") + "");
        }
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        LinearLayout ll = holder.get(R.id.ll_crm_item_create_file);
        ll.setOnClickListener(new ProductReportClickListener(this, fillInTitleStr, cls, childPosition, jMap));
        Map<String, Object> map = JsonUtils.getMap(jMap, "fieldMap");
        if (map.containsKey("32")) {
            saveVal(jMap, "已填写", "32");
        }
        edit.setText(getUSRVAL(jMap));
    }

    /**
     * Competition report row; it works like type 32 with the key "33".
     */
    private void childViewHolderForType33(final BaseViewHolder holder, final int groupPosition, final int childPosition) {
        LogUtils.debug("type33");

        IconTextView title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView edit = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> jMap = templateFieldMap.get(childPosition);
        hideWidget(holder, jMap);
        String is_required = "" + JsonUtils.getMapStr(jMap, "is_required");
        final String fillInTitleStr = "" + JsonUtils.getMapStr(jMap, "title");
        final String cls = "" + JsonUtils.getMapStr(mVisitDetailMap, "cls");
        if ("1".equals(is_required)) {
            title.setTextLeft("*");
        } else {
            title.setTextLeft(" ");
        }
        title.setTextRight(fillInTitleStr);
        if (StringUtil.isNotEmpty(jMap.get("tip_words") + "")) {
            edit.setHint(jMap.get("tip_words") + "");
        }
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        LinearLayout ll = holder.get(R.id.ll_crm_item_create_file);
        ll.setOnClickListener(new CompetitionReportClickListener(this, fillInTitleStr, cls, childPosition, jMap));

        Map<String, Object> map = JsonUtils.getMap(jMap, "fieldMap");
        if (map.containsKey("33")) {
            saveVal(jMap, "已填写", "33");
        }
        edit.setText(getUSRVAL(jMap));
    }

    /*
     * 资料库
     */
    @SuppressWarnings("unchecked")
    private void childViewHolderForType34(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        // Study material row. On a bind with nothing selected, fieldMap's study_material_list
        // seeds select_study_material (keyed by study_material_id) and saves the titles and ids
        // joined with commas; otherwise the list is rebuilt from the selection map. Each material
        // becomes a tappable line that opens its detail.
        LogUtils.debug("type34");

        IconTextView title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView edit = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> jMap = templateFieldMap.get(childPosition);
        hideWidget(holder, jMap);
        LinearLayout list = holder.get(R.id.ll_crm_type19_add_val);
        String is_required = "" + JsonUtils.getMapStr(jMap, "is_required");
        final String fillInTitleStr = "" + JsonUtils.getMapStr(jMap, "title");
        String cls = "" + JsonUtils.getMapStr(mVisitDetailMap, "cls");

        final String study_material = "" + JsonUtils.getMapStr(jMap, "study_material");
        ArrayList<Map<String, Object>> study_material_type = JsonUtils.getArray(jMap, "study_material_type");
        Map<String, Object> select_study_material = JsonUtils.getMap(jMap, "select_study_material");
        Map<String, Object> fieldMap = JsonUtils.getMap(jMap, "fieldMap");

        if ("1".equals(is_required)) {
            title.setTextLeft("*");
        } else {
            title.setTextLeft(" ");
        }
        title.setTextRight(fillInTitleStr);
        if (StringUtil.isNotEmpty(jMap.get("tip_words") + "")) {
            edit.setHint(jMap.get("tip_words") + "");
        } else {
            edit.setHint("请选择");
        }

        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);

        if (fieldMap.containsKey("study_material_list") && select_study_material.size() == 0) {
            ArrayList<Map<String, Object>> array = JsonUtils.getArray(fieldMap, "study_material_list");
            StringBuffer sb1 = new StringBuffer();
            StringBuffer sb2 = new StringBuffer();
            for (int k = 0; k < array.size(); k++) {
                String findicat = JsonUtils.getMapStr(array.get(k), "study_material_id");
                String find = JsonUtils.getMapStr(array.get(k), "title");
                StringUtil.append(sb1, findicat, ",");
                StringUtil.append(sb2, find, ",");
                select_study_material.put(findicat, array.get(k));
            }
            jMap.put("study_material_list", array);
            saveVal(jMap, sb2.toString(), sb1.toString());
        } else {
            ArrayList<Map<String, Object>> studyMaterials = new ArrayList<>();
            Set<String> keySet = select_study_material.keySet();
            for (String key : keySet) {
                Map<String, Object> map = JsonUtils.getMap(select_study_material, key);
                studyMaterials.add(map);
            }
            jMap.put("study_material_list", studyMaterials);
        }
        holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new MaterialClickListener(this, fillInTitleStr, childPosition,
                study_material_type, select_study_material, study_material));
        list.removeAllViews();
        String[] split = getUSRVAL(jMap).split(",");
        if (jMap.containsKey("study_material_list")) {
            ArrayList<Map<String, Object>> array = JsonUtils.getArray(jMap, "study_material_list");
            list.removeAllViews();
            if (array.size() > 0) {
                list.setVisibility(View.VISIBLE);
                edit.setVisibility(View.GONE);
                holder.setVisible(R.id.ictv_crm_item_create_file_next, View.GONE);
                for (int i1 = 0; i1 < array.size(); i1++) {
                    View item = View.inflate(mExecuteVisitActivity, R.layout.widget_item_text_ver_center3_next, null);
                    TextView title2 = (TextView) item.findViewById(R.id.tv_widget_list_ver_center_text);
                    View view = item.findViewById(R.id.v_widget_line);
                    final IconTextView iconNext = (IconTextView) item
                            .findViewById(R.id.ictv_crm_item_create_file_next);

                    final Map<String, Object> optionMap = array.get(i1);
                    iconNext.setVisibility(i1 == 0 ? View.VISIBLE : View.GONE);
                    // The separator is hidden at the index equal to the number of comma parts in
                    // USRVAL minus one.
                    view.setVisibility(i1 == split.length - 1 ? View.GONE : View.VISIBLE);
                    title2.setText(JsonUtils.getMapStr(optionMap, "title"));
                    title2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // study_material is passed as the outside flag, which picks the detail
                            // screen's title.
                            navigateTo34(new Bundle(), optionMap, study_material);
                        }
                    });
                    list.addView(item);
                }
            }
        }
    }

    /**
     * @param outside "1" 时标题为云资料，否则为资料库
     * @param item    资料项
     */
    final void navigateTo34(Bundle bundle, Map<String, Object> item, String outside) {
        bundle.putString("url", JsonUtils.getMapStr(item, "url"));
        bundle.putString("is_outside", outside);

        bundle.putString("outside_type", JsonUtils.getMapStr(item, "outside_type"));
        bundle.putString("outside_article_id", JsonUtils.getMapStr(item, "outside_article_id"));

        bundle.putString("title", "1".equals(outside) ? "云资料" : "资料库");
        mExecuteVisitActivity.navigateTo("/p2pslearn/activity/material/MaterialDetail", bundle);
    }


    /**
     * Project report row. A tap hands the row position and field map to
     * visitDetailCallBackListener, and the value reads "已填写" when the detail's is_data_report is
     * "1".
     */
    private void childViewHolderForType37(BaseViewHolder finalHolder, int groupPosition, int childPosition) {
        LogUtils.debug("type37");
        IconTextView ictv_crm_item_create_file_type0_title = (IconTextView) finalHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = (IconTextView) finalHolder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> item = templateFieldMap.get(childPosition);
        hideWidget(finalHolder, item);
        String is_required = "" + JsonUtils.getMapStr(item, "is_required");
        String title = "" + JsonUtils.getMapStr(item, "title");
        if ("1".equals(is_required)) {
            ictv_crm_item_create_file_type0_title.setTextLeft("*");
        } else {
            ictv_crm_item_create_file_type0_title.setTextLeft(" ");
        }
        ictv_crm_item_create_file_type0_title.setTextRight(title);
        if (StringUtil.isNotEmpty("" + item.get("tip_words"))) {
            ictv_crm_item_create_file_type0_val.setHint("" + item.get("tip_words"));
        }
        finalHolder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        finalHolder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visitDetailCallBackListener != null) {
                    visitDetailCallBackListener.onItemClick(v, childPosition, item);
                }
            }
        });
        if ("1".equals(JsonUtils.getMapStr(mVisitDetailMap, "is_data_report"))) {
            ictv_crm_item_create_file_type0_val.setText("已填写");
        } else {
            ictv_crm_item_create_file_type0_val.setText("");
        }

    }

    /**
     * Stored answer text as a string, passed through StringUtil.checkVal; every binder reads
     * display values and checks emptiness through it.
     */
    final String getUSRVAL(Map<String, Object> item) {
        return StringUtil.checkVal("" + item.get(BaseConstants.USRVAL));
    }


    private String getUSRVAL_ID(Map<String, Object> item) {
        return StringUtil.checkVal("" + item.get(BaseConstants.USRVAL_ID));
    }

    /**
     * Stores text and id together. A null id, or one whose text is empty, is stored as "";
     * otherwise the object is stored as given, lists included. Example: saveVal(map, "A,C",
     * "4,6").
     */
    final void saveVal(Map<String, Object> item, String value, Object id) {
        Object newid = "";
        if (id != null && !StringUtil.isEmpty("" + id)) {
            newid = id;
        }
        item.put(BaseConstants.USRVAL, StringUtil.checkVal(value));
        item.put(BaseConstants.USRVAL_ID, newid);
    }


    /**
     * Posts one field value to the server. Unless the type id is 3, 4 or -100, an empty
     * custom_json returns without sending a request.
     */
    protected void savevisitExecuteField(final BDLocation bdLocation, final boolean is_post, final boolean is_sign_out, String mcls, String mvisit_id, String mtemplate_id, String mfield_filled_id, String is_fill_sign, String custom_json, String visit_template_field_type_id, String tags) {
        Observable<String> observable;
        HashMap<String, Object> params = new HashMap<>();

        // The raw location is serialized when one is given; only sign saves pass one.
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
        // Endpoint choice: a sign save (type "222") on an is_can_sign_one form goes to the
        // sign-one endpoint with every doctor_list visit_id and the adapter's sign_type. Otherwise
        // visits (type 1) and any form with a cls use the visit field save, and the rest use the
        // activity save with its own key names.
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
        // Only is_post requests process the decoded reply, and is_fill_sign goes to
        // processSignData in its is_long_press slot. A timeout shows the sign-failure dialog only
        // for the "签到中..." tag.
        ApiFactory.getInstance().setObservable2(mContext, observable, true, false, tags, new RxCallback<String>() {
            @Override
            public void onNext(String res) {
                String json = JsonUtils.getDecodeString(res);
                if (is_post) {
                    processSignData(json, is_sign_out, is_fill_sign, visit_template_field_type_id);
                }
            }

            @Override
            public void onError(Throwable e) {
                if ((e instanceof TimeoutException || e instanceof SocketTimeoutException)) {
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

    /**
     * Interprets a sign reply; any status except -1 hides the activity's right button. Status 0
     * with type -100, or a sign-out whose is_long_press is "1", reports a fill-sign; a plain
     * sign-out shows a toast; otherwise the sign-in, clock or sign-out state is drawn. Status -1
     * shows the body's msg, 6 shows the top-level msg, and anything else goes to doTaskDialog.
     */
    public void processSignData(final String json, boolean is_sign_out, String is_long_press, String visit_template_field_type_id) {
        int status = JsonUtils.getJsonStatus(json);
        String msg = JsonUtils.getJsonMsg(json);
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
                // A sign-in reply: sign_type becomes 2, the start time comes from the server's
                // time, and the timer restarts as an inline loop. Unlike runTimer, this loop
                // counts days without wrapping, compares clock_numbered with clock_number, and
                // uses one window, I·n + C to I·(n+1), for both the grey button and the clock-due
                // event.
                if (("1" + "").equals(sign_type + "")) {
                    sign_type = 2;
                    sign_in_time = "" + m.get("time");
                    onClickStart();
                    // Every earlier handler task is removed first, so only this loop runs.
                    handler.removeCallbacksAndMessages(null);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sign_in_time = m.get("time") + "";                //计时器时间
                            long lastTime = System.currentTimeMillis();       // 手机时间戳的毫秒值
                            int time = Integer.parseInt(AppConfig.getOffsetTime());            // 取值系统时间和手机时间的差值，单位秒
                            // mill = device now − server sign-in time + offset seconds × 1000, as
                            // in runTimer.
                            mill = lastTime - TimeUtils.string2Millis(sign_in_time) + time * 1000;
                            int intervalMillis = StringUtil.parseInt(intervalTime) * 60 * 1000;//间隔时间
                            ms = (int) (mill % 1000) / 10;
                            secs = (int) (mill / 1000 % 60);
                            minutes = (int) (mill / 1000 / 60 % 60);
                            hours = (int) (mill / 1000 / 3600 % 24);
                            day = (int) (mill / 1000 / 86400);
                            String dayStr = "";
                            if (day > 0) {
                                dayStr = String.format(Locale.getDefault(), "%2d天%2d小时", day, hours);
                            } else {
                                dayStr = String.format(Locale.getDefault(), "%2d小时", hours);
                            }
                            String timeStr = String.format(Locale.getDefault(), "%02d:%02d:%02d", minutes, secs, ms);// 用String类中的方法格式化这个时间

                            tv_sign_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            tv_sign_time2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            tv_sign_time.setTextColor(ResUtils.getColor(R.color.icon_yellow));
                            tv_sign_time2.setTextColor(ResUtils.getColor(R.color.icon_yellow));
                            tv_sign_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                            tv_sign_time2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                            tv_sign_time.setText(dayStr);
                            tv_sign_time2.setText(timeStr);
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
                                        if (mill > need_clock_number * intervalMillis + needTime && mill < (need_clock_number + 1) * intervalMillis && sign_type == 3) {
                                            isCacheTime = true;
                                            ptv_sign.setSolid(ResUtils.getColor(R.color.color_bbbbbb));
                                            ptv_sign.setPressBgColor(ResUtils.getColor(R.color.color_bbbbbb));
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
                            handler.postDelayed(this, 50);
                        }
                    });
                } else if (filed_type == 104 && sign_type == 3) {
                    // In clock mode, a saved clock is reported as type "3".
                    if (onSignLeaveListener != null) {
                        Map map = new HashMap<>();
                        map.put("type", "3");
                        onSignLeaveListener.onItemClick(ptv_sign, 0, map);
                    }
                } else {
                    // Any other reply is a sign-out: the server time becomes sign_out_time and the
                    // stopped state is drawn.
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
                if (status == 6) {
                    ToastUtils.normal(msg);
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the user to set the client's coordinates. Confirming opens the coordinate editor with
     * the client id, first-visit flag, client name and class.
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

    /**
     * Expires a task. Type "3" uses the visit endpoint with visit_id; anything else uses the
     * activity endpoint with activity_id. Only the returned message is shown.
     */
    private void doExpiration(String id, String type) {
        Observable<String> observable;
        HashMap<String, Object> params = new HashMap<>();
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

    /**
     * There is only one group, so groupPosition is always 0 and every notifyChildChanged(0, …)
     * targets a row.
     */
    @Override
    public int getGroupCount() {
        return 1;
    }

    /**
     * 分组拜访签到
     */
    public void groupVisit(String visit_ids, Map<String, Object> taskDetail, int visit_type) {
        // Stores the visit ids for submitGroupVisit, then runs the sign flow in group mode.
        this.visit_ids = visit_ids;
        startSign("groupVisit",taskDetail,visit_type);
    }

    /**
     * 提交群访
     * @param mLocation
     * @param groupVisitFlag
     */
    protected void submitGroupVisit(BDLocation mLocation,String groupVisitFlag) {
        // The second argument carries the sign payload JSON from saveSignIn and is sent as
        // custom_json, along with the client, the visit ids and error_distance. The reply is
        // handled like processSignData: code 0 calls mGroupVisitCallback, -1 shows the body's msg,
        // 6 the top-level msg, and anything else opens doTaskDialog. Timeouts show the
        // sign-failure dialog.
        String client_id = mVisitDetailMap.get("client_id")+"";
        HashMap<String, Object> map = new HashMap<>();
        if (mLocation!=null)
            map.put("bdLocation_info", JsonUtils.gsonString(MapObjUtils.bdLocationForMap(mLocation,false)));
        map.put("client_id", client_id);
        map.put("visit_ids", visit_ids);
        map.put("custom_json", groupVisitFlag);
        map.put("error_distance", distance);

        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(CompRetrofitService.class, BaseConstants.TYPE_STRING).groupVisit(body);
        mExecuteVisitActivity.baseAPiFactory(observable, false, false, new IHttpCallback() {
            @Override
            public void onNext(int mResultCode, String msg, String mResultData) {
                if (mResultCode!=-1)
                mExecuteVisitActivity.mTvRightButton.setVisibility(View.GONE);
                if (mResultCode == 0) {
                    if (mGroupVisitCallback!=null){
                        mGroupVisitCallback.onItemClick(new View(mContext),0,new Bundle());
                    }
                } else {
                    try {
                        Map map = JsonUtils.jsonToMap(mResultData);
                        if (mResultCode==-1){//-1 时读取返回数据中的 msg
                            ToastUtils.normal(""+map.get("msg"));
                        }else
                        if (mResultCode==6){//6 时直接提示 msg
                            ToastUtils.normal(msg);
                        }else
                            doTaskDialog(map);

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mResultCode == 6)//6 时直接提示 msg
                            ToastUtils.normal(msg);
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    signFailDialog();
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }
    /**
     * Switches to a long-press sign-in for the given visit: is_long_press stays "1" from now on,
     * and sign_type restarts at 1.
     */
    public void longPressVisit(String visit_id, Map<String, Object> projectMap, int visit_type) {
        this.visit_id = visit_id;
        this.is_long_press = "1";
        sign_type = 1;
        startSign("",projectMap,visit_type);
    }

    /**
     * Follow-up dialog for a refused sign whose body carries status, type, msg and data. Status
     * 104 only shows a toast. On confirm: 1 or 5 opens the task (activity for type 1, visit for
     * type 2); 2 posts a fill sign-out for visits (type 2); 3 and 4 post a sign-out, with
     * is_fill_sign "1" only for 4. Cancel on status 1 expires the task, and status 5 has no cancel
     * button.
     */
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
        if ("104".equals(data_status)) {
            ToastUtils.normal(msg);
            return;
        }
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
                            // These sign-out payloads use the device time and the location fields
                            // this adapter kept from its most recent location result.
                            if ("2".equals(data_type)) {//拜访
                                long signOutTime = System.currentTimeMillis();
                                HashMap<String, Object> signOutData = new HashMap<String, Object>();
                                signOutData.put("sign_type", "2");
                                signOutData.put("sign_time", TimeUtils.millis2String(signOutTime));
                                signOutData.put("sign_address", nowAddress);
                                signOutData.put("lng", nowLng);
                                signOutData.put("lat", nowLat);
                                signOutData.put("area_id", area_id);
                                signOutData.put("city_id", city_id);
                                signOutData.put("district", district);
                                signOutData.put("error_distance", distance==0?"":distance);

                                LogUtils.debug("error_distance==" + distance);
                                String custom_json1 = JsonUtils.gsonString(signOutData);
                                savevisitExecuteField(null,true, true, data_cls, data_activity_id, data_template_id, data_template_field_id, "1", custom_json1, "", "签到中...");
                            }
                            break;
                        case "3"://签离提醒
                        case "4"://签离提醒
                            long signOutTime = System.currentTimeMillis();
                            HashMap<String, Object> signOutData = new HashMap<String, Object>();
                            signOutData.put("sign_type", "2");
                            signOutData.put("sign_time", TimeUtils.millis2String(signOutTime));
                            signOutData.put("sign_address", nowAddress);
                            signOutData.put("lng", nowLng);
                            signOutData.put("lat", nowLat);
                            signOutData.put("area_id", area_id);
                            signOutData.put("city_id", city_id);
                            signOutData.put("error_distance", distance==0?"":distance);

                            LogUtils.debug("error_distance==" + distance);
                            String fillSign="0";//补签类型，状态 4 时为 1
                            if ("4".equals(data_status))
                                fillSign="1";
                            String custom_json1 = JsonUtils.gsonString(signOutData);
                            savevisitExecuteField(null,true, true, data_cls, data_activity_id, data_template_id, data_template_field_id, fillSign, custom_json1, "", "签到中...");
                            break;
                        case "1":
                        case "5":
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
                            doExpiration(data_activity_id,custom_type);
                            break;
                        case "2"://补签
                        case "3"://签离提醒
                        case "4"://签离提醒
                        case "5":
                            break;
                    }
                }
                dialog.dismiss();
            }
        });

        dialog.setDialogContent(msg)
                .setDialogContent2(tips2).setOkText(okText);
        // Statuses 1 and 2 use the sign-off picture; the others use the position picture.
        if ("1".equals(data_status)||"2".equals(data_status)){
            dialog.setDialogImg(R.drawable.img_popup_signoff);
        }else
            dialog.setDialogImg(R.drawable.img_popup_confirmposition);
        if (!"5".equals(data_status))
            dialog.setCancelText(cancelText);
        dialog.show();
    }

    /**
     * 补签确认弹窗
     * @param map
     */
    private void fillSignDialog(final Map<String, Object> map){
        // Offered when a visit sign-out is out of range after 20:00 and is_repair allows it.
        // Confirming posts a sign-out from the last location with is_fill_sign "1" and type id
        // "-100", which processSignData answers with 补签成功 and a call to
        // visitDetailCallBackListener.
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
                    savevisitExecuteField(null,true, true, JsonUtils.getMapStr(mVisitDetailMap, "cls"), JsonUtils.getMapStr(mVisitDetailMap,"id"), JsonUtils.getMapStr(mVisitDetailMap,"template_id"), template_field_id, "1", custom_json, "-100", "签到中...");
                }
                dialog.dismiss();
            }
        });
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
        // Reports every field of types 5, 22, 23, 24 and 25 with position -22. mSubCount counts
        // down, so the last such field carries totalSubmit 0 and is sent even when empty; earlier
        // ones are sent only when they hold an id. Example: three such fields holding "", "7", ""
        // give first skipped, second sent with 1, third sent with 0. Returns true only when no
        // such field exists; without a listener nothing is sent.
        int mSubCount = 0;
        ArrayList<Integer> mTypes = new ArrayList<Integer>();
        mTypes.add(5);
        mTypes.add(22);
        mTypes.add(23);
        mTypes.add(24);
        mTypes.add(25);
        for (int i = 0; i < templateFieldMap.size(); i++) {
            if (mTypes.contains(StringUtil.parseInt(JsonUtils.getMapStr(templateFieldMap.get(i), "type")))) {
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
                        --mSubCount;
                        if (!StringUtil.isEmpty(getUSRVAL_ID(templateFieldMap))||mSubCount<=0){
                            bundle.putInt("totalSubmit", mSubCount);
                            bundle.putString("custom_json", getUSRVAL_ID(templateFieldMap));
                            bundle.putString("template_id", templateFieldMap.get("template_id")+"");
                            bundle.putString("template_field_id", templateFieldMap.get("id")+"");
                            bundle.putInt("is_fill_sign", getIs_fill_sign(templateFieldMap.get("status")+""));
                            mOnItemClickListener.onItemClick(null, -22, bundle);
                        }
                    }
                }
            }
        }
        return false;
    }
    private void saveSignInOne(){
    }
    private void updateContent(){
    }

    public void distoryHandler() {
    }

    /**
     * One listener per location request, bound to the sign field, its row and its client. It
     * chooses between saving the sign, asking for client coordinates, the map sign screen and the
     * fill-sign dialog.
     */
    public class ExecuteVisitLocationListenner extends BDAbstractLocationListener {
        private int childPosition;
        private Map<String, Object> field;
        private LocationClient mLocationClient;

        private ExecuteVisitLocationListenner(LocationClient locationClient, Map<String, Object> field, int childPosition) {
            this.field = field;
            this.childPosition = childPosition;
            this.mLocationClient = locationClient;

        }

        /**
         * LocationClient从onReceiveLocation回调方法中获取到定位结果。此方法在调用了LocationClient.start()方法、连续定位模式情况下会多次回调
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The loading dialog closes on any callback. A null result falls back to the last
            // result kept in DataHolder under "execvisitLocation"; without one, the sign fails.
            mExecuteVisitActivity.endDialog();
            BDLocation bdLocation = location;
            if (bdLocation == null) {
                bdLocation = (BDLocation) DataHolder.getInstance().getData("execvisitLocation");
                if (bdLocation == null) {
                    signFailDialog();
                    return;
                }
            }
            int locType = bdLocation.getLocType();
            // Only these result types count as a position; 62, 63 and 167 get the messages at the
            // end, and any other type is ignored.
            if (locType == 61//GPS 定位结果，GPS定位成功
                    || locType == 161//网络定位结果
                    || locType == 66
                    || locType == 68//网络连接失败时，查找本地定位缓存成功
                    || locType == 67
            ) {
                nowAddress = StringUtil.checkVal(bdLocation.getAddrStr() + "");
                nowLat = bdLocation.getLatitude() + "";
                nowLng = bdLocation.getLongitude() + "";
                district = bdLocation.getDistrict() + "";//区域
                if (StringUtil.isNotEmpty(nowLat) && StringUtil.isNotEmpty(nowLng)) {
                    // With coordinates present, a second callback within 500 ms is dropped;
                    // otherwise the client is stopped so the request stays single.
                    if (ClickUtils.isFastSignClick(500)) {//连续回调
                        LogUtils.error("百度地图连续回调");
                        return;
                    }
                    mLocationClient.stop();
                }
                area_id = bdLocation.getAdCode();
                city_id = bdLocation.getCityCode();

                LatLng nowPoint = new LatLng(Double.parseDouble(nowLat), Double.parseDouble(nowLng));
                String is_mult_address = JsonUtils.getMapStr(mVisitDetailMap, "is_mult_address");
                ArrayList<Map<String, Object>> customList = new ArrayList<>();
                String clientLat = "" + JsonUtils.getMapStr(mVisitDetailMap, "lat");
                String clientLng = "" + JsonUtils.getMapStr(mVisitDetailMap, "lng");
                String is_sign_limit = JsonUtils.getMapStr(field, "is_sign_limit");//签到是否限制，1 限制
                String is_leave_limit = JsonUtils.getMapStr(field, "is_leave_limit");//签离是否限制，1 限制
                int sign_distance = JsonUtils.getMapInt(field, "sign_distance");
                int leave_distance = JsonUtils.getMapInt(field, "leave_distance");
                // Limits apply by sign stage: the sign limit while sign_type is 1, the leave limit
                // at 2, and in clock mode (3) only both together.
                boolean isSiginDistanceLimit = "1".equals(is_sign_limit) && sign_type == 1;  //签到限制同时任务类型为签到
                boolean isLeaveDistanceLimit = "1".equals(is_leave_limit) && sign_type == 2;//签离限制同时任务类型为签离
                boolean isSiginAndLeaveDistanceLimit = "1".equals(is_sign_limit) && "1".equals(is_leave_limit) && sign_type == 3;//签到签离同时限制
                //关联地点
                if (filed_type == 104)  //联系人签到签离
                {
                    // Clock rows measure against the detail's custorm entry whose title equals
                    // relevance_location, writing its lat, lng and address into the shared detail
                    // map. Without those coordinates, the sign stops with a toast.
                    String relevance_location = JsonUtils.getMapStr(field, "relevance_location");
                    if (isSiginDistanceLimit || isLeaveDistanceLimit || isSiginAndLeaveDistanceLimit) {
                        ArrayList<Map<String, Object>> customArr = JsonUtils.getArray(mVisitDetailMap, "custorm");
                        for (int i = 0; i < customArr.size(); i++) {
                            if (relevance_location.equals(JsonUtils.getMapStr(customArr.get(i), "title"))) {
                                clientLat = JsonUtils.getMapStr(customArr.get(i), "lat");
                                clientLng = JsonUtils.getMapStr(customArr.get(i), "lng");
                                mVisitDetailMap.put("lat", clientLat);
                                mVisitDetailMap.put("lng", clientLng);
                                String address = JsonUtils.getMapStr(customArr.get(i), "address");
                                mVisitDetailMap.put("address", address);

                                break;
                            }
                        }
                        //自定义的地点关联的坐标不能为空
                        if (StringUtil.isEmpty(StringUtil.checkVal6(clientLat)) || StringUtil.isEmpty(StringUtil.checkVal6(clientLng))) {
                            String data = StringUtil.isNotEmpty(relevance_location) ? "签到关联地点不能为空" : "请配置关联地点";
                            ToastUtils.normal(data);
                            return;
                        }
                    }
                }

                // A coordinate of "0" counts as none.
                if ("0".equals(clientLat)) {
                    clientLat = "";
                }
                if ("0".equals(clientLng)) {
                    clientLng = "";
                }
                LogUtils.debug("clientLat==" + clientLat + "   clientLng==" + clientLng);
                String is_limit_location = field.get("is_limit_location") + "";
                String limit_distance = field.get("limit_distance") + "";
                // A non-integer limit_distance counts as 0.
                if (!StringUtil.isInteger(limit_distance) || StringUtil.isEmpty(limit_distance)) {
                    limit_distance = "0";
                }
                // The result's accuracy radius, capped at 1000 m, is added to every allowed
                // distance. Example: a limit of 200 and a radius of 1500 allow 1200 m.
                float baseAccuracy = bdLocation.getRadius();
                if (baseAccuracy > 1000) {
                    baseAccuracy = 1000;
                }
                /** 电子围栏 */
                boolean isInPolygonArea = false;
                ArrayList<Map<String, Object>> plantRange = new ArrayList<>();
                // Fences: each plantList entry's list of points is a polygon. The user is inside
                // when any polygon contains the point, or, with is_limit_location "1", when a
                // polygon's centre is within the limit plus accuracy.
                if (mVisitDetailMap.containsKey("plantList")) {
                    ArrayList<List<LatLng>> clientList = new ArrayList<>();
                    plantRange = (ArrayList<Map<String, Object>>) mVisitDetailMap.get("plantList");
                    if (plantRange == null) {
                        plantRange = new ArrayList<>();
                    }
                    ArrayList<Double> mulplantdistance = new ArrayList<>();
                    for (int i = 0; i < plantRange.size(); i++) {
                        ArrayList<Map<String, Object>> listPlantRange = JsonUtils.getArray(plantRange.get(i), "list");
                        List<LatLng> pts = new ArrayList<>();
                        for (int j = 0; j < listPlantRange.size(); j++) {
                            Map<String, Object> stringObjectMap = listPlantRange.get(j);
                            double lat = StringUtil.parseDouble(stringObjectMap.get("lat") + "");
                            double lng = StringUtil.parseDouble(stringObjectMap.get("lng") + "");
                            pts.add(new LatLng(lat, lng));
                        }
                        clientList.add(pts);

                        // Each polygon's centre is the plain average of its vertex coordinates; an
                        // empty polygon gives 0/0, i.e. NaN coordinates.
                        double lng = 0;
                        double lat = 0;
                        for (int p = 0; p < pts.size(); p++) {
                            lng = pts.get(p).longitude + lng;
                            lat = pts.get(p).latitude + lat;
                        }
                        LatLng center = new LatLng(lat / pts.size(), lng / pts.size());
                        double distance = mExecuteVisitActivity.GetLongDistance(bdLocation.getLatitude(), bdLocation.getLongitude(),
                                center.latitude, center.longitude);
                        mulplantdistance.add(distance);
                    }

                    for (int i = 0; i < clientList.size(); i++) {
                        boolean result = SpatialRelationUtil.isPolygonContainsPoint(clientList.get(i), nowPoint);
                        if (result) {
                            isInPolygonArea = true;
                        }
                    }
                    //拜访位置，客户地点限制
                    if ("1".equals(is_limit_location)) {
                        for (int i = 0; i < mulplantdistance.size(); i++) {
                            int plant_distance = mulplantdistance.get(i).intValue();
                            if (!mulplantdistance.get(i).isNaN() && plant_distance <= StringUtil.parseLong(limit_distance) + baseAccuracy) {
                                isInPolygonArea = true;
                            }
                        }
                    }
                }
                // distance is 0 without client coordinates; the straight distance for activities
                // or single-address clients; and with is_mult_address "1" the nearest of
                // client_address_list, so 850, 120 and 400 m give 120.
                if (StringUtil.isEmpty(clientLat) || StringUtil.isEmpty(clientLng)) {
                    distance = 0;
                } else {
                    if (visit_activity_type == 2 || "0".equals(is_mult_address)) {//单一地址的距离
                        distance = mExecuteVisitActivity.GetLongDistance(bdLocation.getLatitude(), bdLocation.getLongitude(),
                                StringUtil.parseDouble(clientLat), StringUtil.parseDouble(clientLng));//距离
                    } else {//计算多地址之间的差距
                        muldistance.clear();
                        customList = (ArrayList<Map<String, Object>>) mVisitDetailMap.get("client_address_list");
                        for (int i = 0; i < customList.size(); i++) {
                            double el = mExecuteVisitActivity.GetLongDistance(bdLocation.getLatitude(), bdLocation.getLongitude(), StringUtil.parseDouble(customList.get(i).get("lat") + ""),
                                    StringUtil.parseDouble(customList.get(i).get("lng") + ""));
                            muldistance.add(el);
                        }

                        if ("1".equals(is_mult_address)) {

                            Collections.sort(muldistance, new Comparator<Double>() {
                                @Override
                                public int compare(Double lhs, Double rhs) {
                                    return lhs.compareTo(rhs);//排sort序
                                }
                            });
                            distance = muldistance.get(0);//拜访排序距离最近的坐标
                        }
                    }
                }
                String is_hospital_visit = mVisitDetailMap.get("is_hospital_visit") + "";
                String is_home_visit = mVisitDetailMap.get("is_home_visit") + "";
                String cls = mVisitDetailMap.get("cls") + "";
                // A home visit counts as having no hospital visit.
                is_hospital_visit = "1".equals(is_home_visit) ? "0" : is_hospital_visit;//在家拜访按照没有医院拜访处理

                //执行拜访签到
                if (visit_activity_type == 1//拜访签到
                        && ("1".equals(is_hospital_visit)/*是否有医院拜访*/ || AppConfig.isQZCustomer(cls))//泉州只有签到
                ) {
                    // Visits with a hospital visit, or whose cls AppConfig.isQZCustomer accepts,
                    // sign without any distance check.
                    if (sign_type == 1) { //拜访签到
                        saveSignIn(bdLocation, field, childPosition);
                    } else {//签离
                        saveSignIn(bdLocation, field, childPosition);
                    }

                    mLocationClient.stop();
                } else {
                    // Only visits can be flagged here. A flagged visit signs directly when
                    // is_limit_location is "0". Otherwise a first task leads to the coordinate
                    // prompt, using doctor_id as the client for home visits, and other tasks go to
                    // the map sign screen with isclientnull true.
                    boolean isClientLatAndLngEmpty = false;//客户坐标没有定位的问题
                    String addressLat = JsonUtils.getMapStr(mVisitDetailMap, "lat");
                    String addressLng = JsonUtils.getMapStr(mVisitDetailMap, "lng");
                    if (visit_activity_type == 1
                            && (StringUtil.isEmpty(addressLat) || "0".equals(addressLat)//客户地址纬度是否存在
                            || StringUtil.isEmpty(addressLng) || "0".equals(addressLng)//客户地址经度是否存在
                    )) {
                        mLocationClient.stop();
                        isClientLatAndLngEmpty = true;
                    }

                    //客户没有坐标时：不限制则直接签到，否则快速创建客户或进入地图签到
                    if (isClientLatAndLngEmpty) {//坐标错误
                        if (visit_activity_type == 2 || "0".equals(is_limit_location)) {

                            if (sign_type == 1) {
                                saveSignIn(bdLocation, field, childPosition);
                            } else {
                                saveSignIn(bdLocation, field, childPosition);
                            }
                            mLocationClient.stop();
                        } else {//快速创建客户
                            String client_id = JsonUtils.getMapStr(mVisitDetailMap, "client_id");
                            String is_first_visit = JsonUtils.getMapStr(mVisitDetailMap, "is_first_task");//是否第一次拜访
                            if ("1".endsWith(is_first_visit)) {//0 否 1 是
                                if ("1".equals(is_home_visit)) {//如果是在家拜访
                                    client_id = JsonUtils.getMapStr(mVisitDetailMap, "doctor_id");
                                }
                                quickEdit(client_id, mLocationClient, bdLocation, field, childPosition);
                            } else {
                                jumpMapSign(mLocationClient, field, customList, true);
                            }
                        }
                    } else { //范围限制
                        // Range check. Non-clock activities always pass. Activity clock rows
                        // compare distance with the leave or sign distance plus accuracy and pass
                        // anyway when no sign limit is set; clock-mode signs pass unless both
                        // limits are on. Visits start as failed and rely on the limit checks
                        // below.
                        int callBack = visit_activity_type;
                        nowAddress = bdLocation.getAddrStr();
                        deviation_radius = "" + bdLocation.getRadius();
                        LogUtils.debug("clientLat=" + mVisitDetailMap.get("lat") + " clientLng=" + mVisitDetailMap.get("lng") + " nowlat=" + nowLat + " nowlng=" + nowLng);
                        boolean result = false; //判断是否在误差范围内
                        if (visit_activity_type == 2) {
                            if (filed_type == 104)  //联系人签到
                            {
                                int baseDistance;
                                if (isLeaveDistanceLimit) {//签离限制距离
                                    baseDistance = leave_distance;
                                } else if (isSiginDistanceLimit || isSiginAndLeaveDistanceLimit) {//签到距离限制
                                    baseDistance = sign_distance;
                                } else {
                                    baseDistance = 0;
                                }
                                result = (int) distance <= baseDistance + baseAccuracy
                                        || (!isSiginDistanceLimit //签到限制距离
                                        && !isSiginAndLeaveDistanceLimit);
                                // Clearing limit_distance means a failed activity clock sign is
                                // checked against a limit of 0 below.
                                limit_distance = "0";
                                if (!isSiginAndLeaveDistanceLimit && sign_type == 3) {//签到签离未同时限制时不验证距离
                                    result = true;
                                }
                            } else {
                                result = true;
                            }
                        }


                        // Failing with location limiting on: fence forms pass when inside a fence
                        // (not for home visits), and others pass within limit_distance plus
                        // accuracy. Otherwise a visit sign-out after 20:00 of the server's
                        // now_date with is_repair "1" is offered a fill sign, and everything else
                        // opens the map sign screen.
                        if (!result && !"0".equals(is_limit_location)) {

                            // The nearest client address is taken again before the limit check.
                            if ("1".equals(is_mult_address) && !muldistance.isEmpty()) {
                                Collections.sort(muldistance, new Comparator<Double>() {
                                    @Override
                                    public int compare(Double lhs, Double rhs) {
                                        return lhs.compareTo(rhs);//排sort序
                                    }
                                });
                                distance = muldistance.get(0);//拜访排序距离最近的坐标
                            }

                            if (plantRange.size() > 0 && !"1".equals(is_home_visit)) {//有电子围栏,不是在家拜访
                                if (isInPolygonArea) {
                                    if (sign_type == 1) {
                                        saveSignIn(bdLocation, field, childPosition);
                                    } else {
                                        saveSignIn(bdLocation, field, childPosition);
                                    }
                                    mLocationClient.stop();
                                } else {
                                    String now_date_str = JsonUtils.getMapStr(mVisitDetailMap, "now_date");
                                    long now_date = TimeUtils.string2Millis(now_date_str);
                                    // The deadline is now_date's date part at 20:00:00, so a
                                    // now_date whose time is 21:15:00 is past it.
                                    long deadline_date = TimeUtils.string2Millis(now_date_str.split(" ")[0] + " 20:00:00");
                                    boolean result1 = "299".equals(AppConfig.getAccountId());
                                    boolean result2 = "188".equals(AppConfig.getAccountId());
                                    String is_repair = JsonUtils.getMapStr(mVisitDetailMap, "is_repair");
                                    if (deadline_date < now_date
                                            && "1".equals(is_repair)/*允许补签*/
                                            && sign_type == 2
                                            && visit_activity_type == 1) {//补签
                                        fillSignDialog(field);
                                        mLocationClient.stop();
                                    } else {
                                        jumpMapSign(mLocationClient, field, customList, false);
                                    }
                                }
                            } else {
                                if ((int) distance <= StringUtil.parseLong(limit_distance) + baseAccuracy) {
                                    //可以进行拜访
                                    if (sign_type == 1) {
                                        saveSignIn(bdLocation, field, childPosition);
                                    } else {
                                        saveSignIn(bdLocation, field, childPosition);
                                    }
                                    mLocationClient.stop();
                                } else {
                                    String now_date_str = JsonUtils.getMapStr(mVisitDetailMap, "now_date");
                                    long now_date = TimeUtils.string2Millis(now_date_str);
                                    long deadline_date = TimeUtils.string2Millis(now_date_str.split(" ")[0] + " 20:00:00");
                                    boolean result1 = "299".equals(AppConfig.getAccountId());
                                    boolean result2 = "188".equals(AppConfig.getAccountId());

                                    String is_repair = JsonUtils.getMapStr(mVisitDetailMap, "is_repair");
                                    if (deadline_date < now_date
                                            && "1".equals(is_repair)/*允许补签*/
                                            && sign_type == 2
                                            && visit_activity_type == 1) {//补签
                                        fillSignDialog(field);
                                        mLocationClient.stop();
                                    } else {
                                        //距离大于限制范围时进入地图签到界面
                                        jumpMapSign(mLocationClient, field, customList, false);
                                    }
                                }
                            }
                        } else {//在范围内或不限制距离
                            // In range, or with limiting off: sign with this result.
                            if (sign_type == 1) {
                                saveSignIn(bdLocation, field, childPosition);
                            } else {
                                saveSignIn(bdLocation, field, childPosition);
                            }
                            mLocationClient.stop();
                        }
                    }
                }
            } else if (bdLocation.getLocType() == 62) {
                // 62 and 167 show a location-permission toast, and 63 shows the sign-failure
                // dialog.
                ToastUtils.normal("应用未获取到定位权限，请检查是否开启定位及授权定位权限");
            } else if (bdLocation.getLocType() == 63) {
                signFailDialog();
            } else if (bdLocation.getLocType() == 167) {
                ToastUtils.normal("应用未获取到定位权限，请开启应用定位权限后重试");
            }


        }
    }

    @Override
    public <T> T bindData(T data) {
        return null;
    }

}
