package com.sellevik.p2pscomp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.db.config.DbConfig;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2psmap.activity.BaseBaiduMapActivity;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.orbit.DiffuseWaveView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ExecuteVisitAdapter extends BaseAdapter {
    private static final int SING_TYPE1 = 1;
    private static final int SING_TYPE2 = 2;
    private static final int SING_TYPE3 = 3;

    private int visit_activity_type = 1;

    private int ms;//单位ms

    private boolean is_first_load = false;
    private ArrayList<Map<String, Object>> templateFieldMap = new ArrayList<>();// 所有模板字段
    private ArrayList<String> hideList = new ArrayList<>();
    private ArrayList<Map<String, Object>> ruleList = new ArrayList<>();

    private FrameLayout fl_wave, fl_crm_sign_bg;
    public OnItemClickListener2 onDelFileItemClickListener;
    private TextView mTemplate_title;
    private DiffuseWaveView wave_view;
    private TextView tv_sign_time, tv_sign_time2, tv_sign_stay_time, tv_sign_interval_time_tips;
    private TextView tvStartTime, tvEndTime;
    private ImageView iv_sign_stay_time, iv_sign_time_bg;
    private AnimationSet animationSet;
    boolean isIntervalTime = false;
    private String intervalTime;
    public String sign_in_time = "";// 签到时间
    String sign_out_time = "";
    private P2PSRecyclerView mPrclVisitWidgetList;
    protected Map<String, Object> mVisitDetailMap;
    private ListPhotoAdapter mListPhotoAdapter;
    OnItemClickListener mOnItemClickListener;
    LinearLayout llRecycler;

	private OnItemClickListener2 visitDetailCallBackListener;
	private boolean is_can_sign_one = false;// 是否包含拜访签到
	private int sign_type = 1;// 签到方式
	private boolean isupdatePhoto = false;
    private String visit_ids, city_id, area_id;
    boolean isCacheTime = false;

	int clock_duration = 0, clock_cache_time = 0;// 打卡频率和缓存时间

    private boolean isCacheTime_api = true;

	private int filed_type = 0;// 打卡类型
	private String visit_id = "";// 打卡活动id
    String is_long_press = "0";//是否是长按
	ArrayList<HashMap<String, Object>> clock_file = new ArrayList<>();// 打卡上传的照片
    private String groupVisitFlag = "";

	public boolean is_inputing = false;// 是否在输入

    public Handler handler = new Handler();

    //偏差时间
    int offset_time = Integer.parseInt(AppConfig.getOffsetTime());

    private ExecuteVisitLocationListenner mLocationListenner;
    private LocationClientOption option;
    private GeoCoder search;

    public ExecuteVisitAdapter(Context context, Map<String, Object> visitDetailMap, int visit_activity_type, String fromType) {
        super(context);
        // The context is cast without a check, so constructing this adapter from any context that
        // is not a BaseBaiduMapActivity throws ClassCastException.
        mExecuteVisitActivity = (BaseBaiduMapActivity)context;
        this.mVisitDetailMap = visitDetailMap;
        this.visit_activity_type = visit_activity_type;
        this.fromType = fromType;
        // Sign-in within the visit is enabled only when can_sign_one is "1" and cls is "5"; any
        // other value of either, including a missing key, leaves it false.
        is_can_sign_one = "1".equals(JsonUtils.getMapStr(this.mVisitDetailMap, "can_sign_one")) && "5".equals(JsonUtils
                .getMapStr(this.mVisitDetailMap, "cls"));
        // Activity type 1 looks up the detail record by "id"; every other type uses "activity_id",
        // so a new type that keys by "id" must be added here.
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
    int clock_numbered = 0;
    int need_clock_number = 0;
    int clock_number = 0;//可重复打卡次数
    private String selectId = "";
    private String selectVal = "";
    public HashMap<String, Object> radioMap = new HashMap<String, Object>();

    public String nowAddress = "";
    public String district = "";
    private Map<String, Object> save_13_AllSon = new LinkedTreeMap<>();// 字段13
    Map<String, Object> regionMap = new LinkedTreeMap<>();
    public String deviation_radius;
    public String nowLat;
    public String nowLng;
    public double distance = 0;
    ArrayList<Double> muldistance = new ArrayList<>();
    public HashMap<String, Object> materialAllMap = new HashMap<>();

    String detail_id;

    private Map<String, Object> goodsTemplateMap = new LinkedTreeMap<>();

    @Override
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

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
        // The field list is replaced even when no rule map is given; in that case hideList,
        // ruleList and the visibility map keep their previous contents.
        templateFieldMap = allTemplateField;
        if (allTemplateField_f != null && allTemplateField_f.size() > 0) {
            // The cast is unchecked; if "hideList" is missing, hideList becomes null and the
            // contains calls below and in hideWidget would throw.
            hideList = (ArrayList<String>) allTemplateField_f.get("hideList");
            ruleList = JsonUtils.getArray(allTemplateField_f, "list");
            // Ids are rebuilt from scratch so they follow the new template order, but
            // allTemplateFieldIdMap is not cleared, so ids from an earlier template stay in it.
            allTemplateFieldId.clear();
            for (int i = 0; i < allTemplateField.size(); i++) {
                String loc_field_id = JsonUtils.getMapStr(allTemplateField.get(i), "id");
                allTemplateFieldId.add(loc_field_id);
                // Each id maps to true when it is shown and false when hideList names it.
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
        this.isupdatePhoto = isupdatePhoto;
        // Throws IndexOutOfBoundsException when position is outside the current field list.
        Map<String, Object> yourMap = templateFieldMap.get(position);
        //处理可修改控件信息已保存的照片
        if (yourMap.containsKey("fieldMap")) {
            Map<String, Object> map = JsonUtils.getMap(yourMap, "fieldMap");
            // Putting a new empty list drops the photos saved for an editable field; fields
            // without a fieldMap are left untouched.
            map.put("file_information", new ArrayList<HashMap<String, String>>());
        }
    }

    /**
     * Stores the value through saveVal, redraws only that child of group 0 and returns the field
     * id as text; a missing id gives "null".
     */
    public String updateData(int position, String key, Object value) {
        Map<String, Object> map = templateFieldMap.get(position);
        saveVal(map, key, value);
        notifyChildChanged(0, position);
        return "" + map.get("id");
    }

    public String updateDataMaterial(int position, Object material) {
        Map<String, Object> map = templateFieldMap.get(position);
        map.put("select_study_material", material);
        notifyChildChanged(0, position);
        return "" + map.get("id");
    }

    /**
     * Same as updateData, but also stores a second value under USRVAL2 before the redraw.
     */
    public String updateData2(int position, String key, Object value, Object value2) {
        Map<String, Object> map = templateFieldMap.get(position);
        saveVal(map, key, value);
        map.put(BaseConstants.USRVAL2, value2);
        notifyChildChanged(0, position);
        return "" + map.get("id");
    }

    private OnItemClickListener2 onSignLeaveListener;

    /**
     * The header appears only when both the doctor and assist lists are empty or absent and the
     * activity type is neither 2 nor 4.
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
        // A null field list counts as zero children instead of throwing.
        return templateFieldMap == null ? 0 : templateFieldMap.size();
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // The field "type" is read as text and parsed; the returned value picks both the layout in
        // createViewByType and the binder in onBindChildViewHolder, so the two switches must stay
        // in step.
        return StringUtil.parseInt(templateFieldMap.get(childPosition).get("type") + "");
    }

    public Runnable runnable;

    @Override
    public int getChildLayout(int viewType) {
        return createViewByType(viewType);
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        super.onBindHeaderViewHolder(holder, groupPosition);
        // The title view is kept so updateHeaderTitle can change it later; calling
        // updateHeaderTitle before the header is bound throws because the field is still null.
        mTemplate_title = ((TextView) holder.get(R.id.tv_crm_template_title));
        ImageView iv_crm_visit_progress = ((ImageView) holder.get(R.id.iv_crm_visit_progress));
        RelativeLayout rl_crm_visit_template_title = ((RelativeLayout) holder.get(R.id.rl_crm_visit_template_title));
        ImageView iv_record = ((ImageView) holder.get(R.id.iv_record));
        // Assumes mVisitDetailMap holds a "progress" map; its "progress_type" is passed on as
        // text.
        IconUtils.setActivityProgressTypeDetail(iv_crm_visit_progress, JsonUtils.getMap(mVisitDetailMap, "progress").get("progress_type") + "");
        String titleTxt = mTemplate_title.getText() + "";
        // The title is only filled in while it is blank or still shows the placeholder, so a title
        // set through updateHeaderTitle survives a rebind.
        if ("".equals(titleTxt) || titleTxt.equals(ResUtils.getString(R.string.please_choose))) {
            // Uses template_name when present; a missing key turns into the text "null", which
            // StringUtil.isEmpty may treat as non-empty.
            titleTxt = mVisitDetailMap != null && !StringUtil.isEmpty(mVisitDetailMap.get("template_name") + "") ? mVisitDetailMap.get("template_name") + "" : ResUtils.getString(R.string.please_choose);
            mTemplate_title.setText(titleTxt);
        }
        if ("1".equals(JsonUtils.getMapStr(mVisitDetailMap, "iv_record"))) {
            iv_record.setVisibility(View.VISIBLE);
        } else {
            iv_record.setVisibility(View.GONE);
        }
        rl_crm_visit_template_title.setOnClickListener(new OnItemClickListener(groupPosition) {
            @Override
            public void OnMoreClick(View v) {
                if (mHeadClickListener != null)
                    mHeadClickListener.OnMoreClick(mClickType);
            }
        });
    }

    public void updateHeaderTitle(String title) {
        mTemplate_title.setText(title);
    }

    // 根据字段类型返回子项布局
    private static int createViewByType(int i) {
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
            // Types 22 and 23 use a plain container layout, which is why hideWidget toggles
            // ll_container for them instead of the whole item.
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
        // Types without their own binder, such as 21 or 29, are bound as type 1 by the default
        // branch.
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
        // Switching on a null string throws NullPointerException, so callers must pass a non-null
        // value.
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
        // Rules are applied only when fromType is "0" and at least one rule exists; otherwise
        // every field stays visible and keeps its values.
        if ("0".equals(fromType) && ruleList.size() > 0) {
            String field_id = JsonUtils.getMapStr(map, "id");
            int type = JsonUtils.getMapInt(map, "type");
            if (type != 22 && type != 23) {
                // The whole item is collapsed for ordinary field types.
                hideShowItemView(holder, !hideList.contains(field_id));
            } else {
                holder.setVisible(R.id.ll_container, !hideList.contains(field_id));
            }
            // A hidden field loses its id, both values and fieldMap, so the user's earlier input
            // is dropped and nothing is submitted for that field.
            if (hideList.contains(field_id)) {
                JsonUtils.delMapElement(map, BaseConstants.USRVAL_ID);
                JsonUtils.delMapElement(map, BaseConstants.USRVAL);
                JsonUtils.delMapElement(map, BaseConstants.USRVAL2);
                JsonUtils.delMapElement(map, "fieldMap");
            }
        }
    }

    /**
     * Besides changing visibility, the layout params are swapped to zero size, so a hidden item
     * takes no space in the list; showing it again restores full width and wrap height.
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

    public Map<String, Object> type27SelectMap = new LinkedTreeMap<>();
    public Map<String, Object> typeInputMap = new LinkedTreeMap<>();
    public Map<String, Object> type27_adapter = new HashMap<String, Object>();
    ArrayList<Map<String, Object>> formMaps;
    private Map<String, String> hideABid = new LinkedHashMap<String, String>();
    P2PSTextView ptv_sign;
    private ArrayList<String> allTemplateFieldId = new ArrayList<>();

    public void setonVisitDetail(OnItemClickListener2 listener) {
        this.visitDetailCallBackListener = listener;
    }

    private int hours, minutes, secs, day;
    Map<String, Object> allTemplateFieldIdMap = new LinkedHashMap<>();

    private long mill;

    private String preJson = "";
    String fromType;

    BaseBaiduMapActivity mExecuteVisitActivity;

}
