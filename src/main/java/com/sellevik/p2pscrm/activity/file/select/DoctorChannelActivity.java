/*
 * Lets the user fill in groups of goods fields and date fields for each channel, then hands the
 * result back to the caller as an event. Channels come from a server request and become tabs. Each
 * tab's groups live in tab_son under the channel id; they are seeded from saved values in the
 * incoming data and cloned from the template field list mSon. Selecting a tab rebuilds that
 * channel's rows through configList. Row taps open the goods picker or the date picker, and the
 * goods selection returns through receiveEvent. Saving walks every channel's groups and stops at
 * the first empty required goods or date field; otherwise it posts the assembled data and
 * finishes.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.SimpleTipsDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ObjectUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The route path lets other screens open this activity by path through ARouter.
 */
@Route(path = "/p2pscrm/activity/file/select/DoctorChannel")
public class DoctorChannelActivity extends BaseActivity {

    /**
     * Built once by initJoinPoints in the static block below and reused to create each click's
     * join point.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        initJoinPoints();
    }

    /**
     * Points to this instance; it serves as the Context for inflating views and as the target of
     * finish.
     */
    private DoctorChannelActivity mChannelActivity;
    private TabLayout mTb_title;
    private ImageView mIv_crm_add_goods;
    private LinearLayout mLl_crm_doctor_filed;
    private View mEmpty_view;
    /**
     * mTitle, mClient_id, cls, select_range and hospital_id are package-private because the goods
     * row listener copies them into its bundle.
     */
    String mTitle;
    String mClient_id;
    private LinearLayout mLl_crm_doctor_channel_save;
    String cls;
    private LinearLayout mLl_base_top_bg;
    private String client_custom_id_field;
    private Map<String, Object> mFieldData;
    /**
     * Template field list taken from the incoming data's "son" entry; every new group starts as an
     * ObjectUtils.clone of it.
     */
    private ArrayList<Map<String, Object>> mSon = new ArrayList<>();
    /**
     * This field default applies only when the intent has no bundle; otherwise initData falls back
     * to "1".
     */
    private String model = "2";//1可编辑 2不可编辑
    /**
     * When this is "2", isClick lets only items with a nonzero is_click respond.
     */
    private String mOperate = "1";
    private String is_single_select = "1";
    String select_range = "1";
    String hospital_id = "";
    /**
     * Keys are goods ids from all channels and values are empty strings, so its size counts
     * distinct products for the save summary.
     */
    private Map<String, Object> select_goods_num = new LinkedHashMap<>();//勾选的商品变量
    /**
     * Maps each channel id to that channel's own goods-id map; the inner map is passed to the
     * goods picker as channel_select_goods_num.
     */
    private Map<String, Object> channel_select_goods_num = new LinkedHashMap<>();//选择的商品
    /**
     * The only key used is "view_index". It holds "channelId-groupIndex" for the group with an
     * empty required field, so configList can paint that title red.
     */
    private Map<String, Object> tipsView = new LinkedHashMap<>();//高亮颜色
    /**
     * Core state: channel id mapped to a list of groups, each group a list of field maps. Every
     * render, save and picker result reads or changes it.
     */
    private Map<String, Object> tab_son = new LinkedHashMap<>();//二级

    @Override
    public int bindLayoutID() {
        return R.layout.activity_doctor_channel;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Order matters. Views must be found before listeners and the toolbar use them, and initData
     * must fill cls and client_custom_id_field before getChannelList sends them.
     */
    @Override
    public void prepareActivity() {
        mChannelActivity = this;
        setImmersiveStatusBar(this, true);
        initView();
        initEvent();
        initData();
        getChannelList();
    }

    private void initView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mLl_crm_doctor_filed = f(R.id.ll_crm_doctor_filed);
        mLl_crm_doctor_channel_save = f(R.id.ll_crm_doctor_channel_save);
        mIv_crm_add_goods = f(R.id.iv_crm_add_goods);
        mTb_title = (TabLayout) f(R.id.tb_title);
        mEmpty_view = f(R.id.empty_view);
        setClickListener(this, mLl_crm_doctor_channel_save, mIv_crm_add_goods);
    }

    private void initEvent() {
        // Each tab carries its channel id as a tag on its custom text view; selecting a tab
        // rebuilds the field list for that channel.
        mTb_title.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView textView = customView.findViewById(R.id.tv_app_home_tab);
                    textView.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
                    String tag = (String) textView.getTag(R.id.tag_key_position);
                    configList(tag);
                }
                // Cleared only after configList has read it, so the red highlight appears only on
                // the first render after jumpTab switches tabs.
                tipsView.clear();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Unselected tabs go back to grey text; onTabSelected turns the selected one
                // black.
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView textView = customView.findViewById(R.id.tv_app_home_tab);
                    textView.setTextColor(ResUtils.getColor(R.color.base_text_grey_color2));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Reads the caller's bundle. Without a bundle the fields keep their defaults and only
     * lookModel runs.
     */
    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            mTitle = bundle.getString("title");
            cls = bundle.getString("class");
            mClient_id = bundle.getString("client_id");
            model = bundle.getString("model", "1");
            // Left null when absent; isClick compares with "2".equals, so null behaves like any
            // mode other than change mode.
            mOperate = bundle.getString("mOperate");
            hospital_id = bundle.getString("hospital_id", "");
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("data");
            // Starts as an empty map so the lookups below still work when no "data" entry was
            // passed.
            mFieldData = new LinkedHashMap();
            if (serializableMap != null) {
                mFieldData = serializableMap.getMap();
            }
            client_custom_id_field = JsonUtils.getMapStr(mFieldData, "client_custom_id");
            // "son" is the field template; editVal later reads "valueList" from the same map.
            mSon = JsonUtils.getArray(mFieldData, "son");
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), mTitle, mLl_base_top_bg);
        }
        lookModel();
    }

    private void lookModel() {
        // Read-only mode hides the save and add buttons and shows the plain empty view; otherwise
        // the empty view shows an add-product image and tip.
        if ("2".equals(model)) {
            mLl_crm_doctor_channel_save.setVisibility(View.GONE);
            mIv_crm_add_goods.setVisibility(View.GONE);
            ViewUtils.setEmptyView(mEmpty_view);
        } else {
            mLl_crm_doctor_channel_save.setVisibility(View.VISIBLE);
            mIv_crm_add_goods.setVisibility(View.VISIBLE);
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("img", R.drawable.img_default_newly_added);
            map.put("tips", "请添加产品");
            ViewUtils.setEmptyView(mEmpty_view, map, null);
        }
    }

    /**
     * Describes the execution of onClick(View) for AspectJ; it is created once per class.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("DoctorChannelActivity.java", DoctorChannelActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.select.DoctorChannelActivity", "android.view.View", "view", "", "void"), 184);
    }

    //点击经过防重复点击切面后再执行onClickBody
    @Override
    public void onClick(View view) {
        try {
            // Packs this, the view and the join point into the closure state in the order
            // DoctorChannelActivity$AjcClosure1.run reads them.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = new Object[]{this, view, joinPoint};
            aspect.throttleClick(new DoctorChannelActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Handles two buttons. Save builds the result from tab_son and posts it; add inserts a blank
     * group into the current channel.
     */
    final void onClickBody(View view, JoinPoint joinPoint) {
        super.onClick(view);
        if (view == mLl_crm_doctor_channel_save) {
            // Rebuilt from scratch here so the product count in show_name reflects the groups
            // walked below.
            select_goods_num.clear();
            Map<String, Object> map = new LinkedHashMap<>();
            // Walks channels in tab_son insertion order, groups by index i and fields by j; the
            // result keeps the same nesting as tab_son.
            Iterator it_son = tab_son.keySet().iterator();
            while (it_son.hasNext()) {
                Object key = it_son.next();
                // Each value is a channel's list of groups; a group is a list of field maps with
                // keys such as type, is_custom, is_required and client_custom_id.
                ArrayList<ArrayList<Map<String, Object>>> obj_son = (ArrayList<ArrayList<Map<String, Object>>>) tab_son.get(key);
                ArrayList<ArrayList<Map<String, Object>>> parent = new ArrayList<>();
                for (int i = 0; i < obj_son.size(); i++) {
                    ArrayList<Map<String, Object>> son = obj_son.get(i);
                    ArrayList<Map<String, Object>> data = new ArrayList<>();
                    for (int j = 0; j < son.size(); j++) {
                        Map<String, Object> it = son.get(j);
                        int type = JsonUtils.getMapInt(it, "type");
                        int is_custom = JsonUtils.getMapInt(it, "is_custom");
                        int is_required = JsonUtils.getMapInt(it, "is_required");
                        String client_custom_id = JsonUtils.getMapStr(it, "client_custom_id");
                        String goods_level = JsonUtils.getMapStr(it, "goods_level");
                        String title = JsonUtils.getMapStr(it, "title");
                        String client_custom_map_id = JsonUtils.getMapStr(it, "client_custom_map_id");
                        Map<String, Object> map_item = new LinkedHashMap<>();
                        // Only type 23 (goods) and type 8 (date) are filled. Any other type still
                        // adds an empty map, which keeps positions aligned with the template.
                        switch (type) {
                            case 23:
                                Map<String, Object> select_good_map = JsonUtils.getMap(it, "select_good_map");
                                StringBuilder vals = new StringBuilder();
                                StringBuilder option_text = new StringBuilder();

                                Map<String, Object> channel_select_goods_num_son = new LinkedHashMap<>();
                                // Reuses the channel's goods-id map when one exists, so ids from
                                // all of a channel's groups collect in one map.
                                if (channel_select_goods_num.containsKey((String) key)) {
                                    channel_select_goods_num_son = JsonUtils.getMap(channel_select_goods_num, (String) key);
                                } else {
                                    channel_select_goods_num.put((String) key, channel_select_goods_num_son);
                                }
                                // Ids are joined with "," into vals and display texts with
                                // newlines into option_text; editVal splits this same pair apart
                                // again.
                                for (Object goods : select_good_map.keySet()) {
                                    select_goods_num.put((String) goods, "");
                                    channel_select_goods_num_son.put((String) goods, "");
                                    StringUtil.append(vals, "" + goods, ",");
                                    // A value is either a plain name string, which is how editVal
                                    // stores it, or a map with name and spec fields.
                                    if (select_good_map.get(goods) instanceof String) {
                                        StringUtil.append(option_text, select_good_map.get(goods) + "", "\n");
                                    } else {
                                        Map<String, Object> goods_map = (Map<String, Object>) select_good_map.get(goods);
                                        // Goods levels "99" and "1" show name plus spec; e.g. name
                                        // "A" with spec "10ml" gives "A 10ml". Other levels show
                                        // the name only.
                                        if ("99".equals(goods_level) || "1".equals(goods_level)) {
                                            StringUtil.append(option_text, JsonUtils.getMapStr(goods_map, "name") + " " + JsonUtils.getMapStr(goods_map, "spec"), "\n");
                                        } else {
                                            StringUtil.append(option_text, JsonUtils.getMapStr(goods_map, "name"), "\n");
                                        }
                                    }
                                }
                                // Custom fields (is_custom 1) get a full descriptor; other fields
                                // are stored as a single entry mapping client_custom_id to vals.
                                if (is_custom == 1) {
                                    map_item = new LinkedTreeMap<String, Object>();
                                    map_item.put("client_custom_id", client_custom_id);
                                    map_item.put("title", title);
                                    map_item.put("is_required", is_required);
                                    map_item.put("type", type);
                                    map_item.put("client_custom_options_id", "");
                                    map_item.put("client_custom_map_id", client_custom_map_id);
                                    map_item.put("vals", vals);
                                    map_item.put("option_text", option_text.toString());
                                    map_item.put("goods_level", goods_level);
                                } else {
                                    map_item.put(client_custom_id, vals);
                                }
                                // The first empty required field stops the save. Its group is
                                // recorded in tipsView, its channel's tab is shown, its title
                                // turns red and nothing is posted.
                                if (is_required == 1 && StringUtil.isEmpty(vals.toString())) {
                                    IconTextView mIctvCampaignObjectiveTitle = (IconTextView) it.get("textview");
                                    tipsView.put("view_index", key + "-" + i);
                                    jumpTab((String) key);
                                    if (mIctvCampaignObjectiveTitle != null) {
                                        mIctvCampaignObjectiveTitle.setTextRightColor(ResUtils.getColor(R.color.color_base_red));
                                    }
                                    ToastUtils.normal("必填项不能为空");
                                    return;
                                }
                                break;
                            case 8:
                                // Reads the text that dateSelector stored; that same text is sent
                                // as both vals and option_text.
                                String option_text_date = JsonUtils.getMapStr(it, "option_text");
                                if (is_custom == 1) {
                                    map_item = new LinkedTreeMap<String, Object>();
                                    map_item.put("client_custom_id", StringUtil.checkVal(client_custom_id));
                                    map_item.put("title", title);
                                    map_item.put("is_required", is_required);
                                    map_item.put("type", 8);
                                    map_item.put("client_custom_options_id", "");
                                    map_item.put("client_custom_map_id", client_custom_map_id);
                                    map_item.put("vals", option_text_date);
                                    map_item.put("option_text", option_text_date);
                                } else {
                                    map_item.put(client_custom_id, option_text_date);
                                }
                                if (is_required == 1 && StringUtil.isEmpty(option_text_date)) {
                                    IconTextView mIctvCampaignObjectiveTitle = (IconTextView) it.get("textview");
                                    if (mIctvCampaignObjectiveTitle != null) {
                                        mIctvCampaignObjectiveTitle.setTextRightColor(ResUtils.getColor(R.color.color_base_red));
                                    }
                                    tipsView.put("view_index", key + "-" + i);
                                    jumpTab((String) key);
                                    ToastUtils.normal("必填项不能为空");
                                    return;
                                }
                                break;
                        }
                        data.add(map_item);
                    }
                    parent.add(data);
                }
                // Every key still present in tab_son counts as one channel in the summary.
                map.put((String) key, parent);
            }
            Map<String, Object> mapData = new LinkedHashMap<>();
            // Example: channel A holding goods g1 and g2 and channel B holding g2 and g3 give 2
            // channels and 3 products, because select_goods_num keys are distinct.
            mapData.put("show_name", "选择" + map.size() + "个渠道" + select_goods_num.size() + "个产品");
            mapData.put("saveData", map);

            // The event carries mapData as its data and client_custom_id_field as its object.
            EventBusUtil.sendEvent(new Event<Object>(EC.CRM.DOCTOR_CHANNEL, mapData, client_custom_id_field));
            mChannelActivity.finish();
        }

        // Adds a blank group, cloned from mSon, to the channel of the selected tab and then
        // redraws that channel.
        if (view == mIv_crm_add_goods) {
            tipsView.clear();
            TabLayout.Tab tabAt = mTb_title.getTabAt(mTb_title.getSelectedTabPosition());
            if (tabAt != null) {
                View customView = tabAt.getCustomView();
                if (customView != null) {
                    TextView textView = customView.findViewById(R.id.tv_app_home_tab);
                    String tag = (String) textView.getTag(R.id.tag_key_position);
                    ArrayList<ArrayList<Map<String, Object>>> son = addSon(tag, mSon);
                    // addSon has already inserted the group, so the size includes it. At 200 or
                    // more the toast shows and the list is not redrawn.
                    if (son.size() >= 200) {
                        ToastUtils.normal("合作产品已到上限，无法添加");
                        return;
                    }
                    configList(tag);
                }
            }

        }
    }

    /**
     * Rethrows any Throwable unchecked: the cast to T is erased, so checked exceptions leave
     * onClick without a throws clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    //跳转到存在的Tab
    private void jumpTab(String channel_id) {
        // Finds the tab whose tag equals channel_id; a null tab ends the search.
        for (int i = 0; i < mTb_title.getTabCount(); i++) {
            TabLayout.Tab tabAt = mTb_title.getTabAt(i);
            if (tabAt == null) {
                return;
            }
            View customView = tabAt.getCustomView();
            if (customView != null) {
                TextView textView = customView.findViewById(R.id.tv_app_home_tab);
                String id = (String) textView.getTag(R.id.tag_key_position);
                if (channel_id.equals(id)) {
                    // An already selected tab gets no onTabSelected call, so tipsView is cleared
                    // here. Otherwise select() triggers configList, which reads tipsView and
                    // paints the red title before the listener clears it.
                    if (tabAt.isSelected()) {
                        tipsView.clear();
                    } else {
                        tabAt.select();
                    }
                }
            }
        }
    }

    /**
     * Stores a clone of the template as a new group for channel_id and returns that channel's
     * group list.
     */
    private ArrayList<ArrayList<Map<String, Object>>> addSon(String channel_id, ArrayList<Map<String, Object>> son) {
        ArrayList<ArrayList<Map<String, Object>>> obj_son = new ArrayList<>();
        if (tab_son.containsKey(channel_id)) {
            obj_son = (ArrayList<ArrayList<Map<String, Object>>>) tab_son.get(channel_id);
            if (obj_son == null) {
                obj_son = new ArrayList<>();
            }
            // For a channel that already exists, the new group goes to the front, so it is drawn
            // first and becomes index 0.
            obj_son.add(0, ObjectUtils.clone(son));
        } else {
            obj_son.add(ObjectUtils.clone(son));
            tab_son.put(channel_id, obj_son);
        }
        return obj_son;
    }

    /**
     * Requests the channel list for this class and field; tabs and saved groups are built only
     * when the reply arrives.
     */
    private void getChannelList() {
        Map<String, Object> map = new HashMap<>();
        map.put("cls", cls);
        map.put("client_custom_id", client_custom_id_field);
        baseAPiFactory(createObservable(CrmRetrofitService.class).getChannelList(BodyUtils.formAesBody(map))
                , true, false, new IHttpCallback() {
                    @Override
                    public void onNext(int what, String method, String result) {
                        // A what value of 0 marks success; otherwise the method text is shown as a
                        // toast.
                        if (what == 0) {
                            Map<String, Object> data = JsonUtils.jsonToMap(result);
                            ArrayList<Map<String, Object>> channels = JsonUtils.getArray(data, "list");
                            // editVal must fill tab_son first. configTab adds the tabs, the first
                            // tab added becomes selected, and its configList call reads tab_son.
                            editVal(channels);
                            configTab(channels);
                        } else {
                            ToastUtils.normal(method);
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
     * Rebuilds saved groups. For each server channel, every saved group under
     * valueList[channel_id] becomes a template clone with its stored values copied in.
     */
    private void editVal(ArrayList<Map<String, Object>> channels) {
        // valueList maps each channel id to its saved groups; each group is a list of items with
        // type, vals, option_text and client_custom_map_id.
        Map<String, Object> valueList = JsonUtils.getMap(mFieldData, "valueList");
        for (int i = 0; i < channels.size(); i++) {
            Map<String, Object> it = channels.get(i);
            String channel_id = JsonUtils.getMapStr(it, "channel_id");
            ArrayList savedGroups = JsonUtils.getArray(valueList, channel_id);
            for (int j = 0; j < savedGroups.size(); j++) {
                ArrayList<Map<String, Object>> listSon = (ArrayList<Map<String, Object>>) savedGroups.get(j);
                // Each saved group starts from a fresh template clone, so fields with no saved
                // value keep the template's defaults.
                ArrayList<Map<String, Object>> son = ObjectUtils.clone(mSon);
                for (int z = 0; z < listSon.size(); z++) {
                    Map<String, Object> item = listSon.get(z);
                    String option_text = JsonUtils.getMapStr(item, "option_text");
                    int type = JsonUtils.getMapInt(item, "type");
                    String vals = JsonUtils.getMapStr(item, "vals");
                    String client_custom_map_id = JsonUtils.getMapStr(item, "client_custom_map_id");
                    for (int k = 0; k < son.size(); k++) {
                        Map<String, Object> item_son = son.get(k);
                        // An empty saved client_custom_map_id marks the item clickable (1) and a
                        // non-empty one marks it 0; this flag matters only when mOperate is "2".
                        item_son.put("is_click", StringUtil.isEmpty(client_custom_map_id) ? 1 : 0);
                        item_son.put("client_custom_map_id", client_custom_map_id);
                        // Values are copied only into template fields of the same type: type 23
                        // rebuilds select_good_map, and type 8 sets the date text.
                        if (type == JsonUtils.getMapInt(item_son, "type")) {
                            switch (type) {
                                case 23:
                                    if (StringUtil.isNotEmpty(vals)) {
                                        Map<String, Object> treeMap = new LinkedTreeMap<>();
                                        // Ids are split on "," and names on newlines. If the names split
                                        // into fewer parts, the loop stops at the first missing
                                        // name, and the pairs read so far are kept.
                                        String[] select_arr = vals.split(",");
                                        String[] select_name_arr = option_text.split("\n");
                                        try {
                                            for (int p = 0; p < select_arr.length; p++) {
                                                treeMap.put(select_arr[p], select_name_arr[p]);
                                            }
                                        } catch (Exception e) {
                                        }
                                        item_son.put("select_good_map", treeMap);
                                    }
                                    break;
                                case 8:
                                    // A date field keeps one string, used both as the displayed
                                    // text and as the value.
                                    item_son.put("option_text", vals);
                                    item_son.put("vals", vals);
                                    break;
                            }
                        }
                    }
                }
                // Because addSon inserts at the front once a channel exists, saved groups g0, g1,
                // g2 end up stored as g2, g1, g0.
                addSon(channel_id, son);
            }
        }
    }

    /**
     * Builds one tab per channel and tags its text view with the channel id, which onTabSelected
     * and jumpTab read back.
     */
    private void configTab(ArrayList<Map<String, Object>> channels) {
        // mTabs is static, so it is cleared before being reused.
        mTabs.clear();
        for (int i = 0; i < channels.size(); i++) {
            Map<String, Object> it = channels.get(i);
            TabLayout.Tab tab = mTb_title.newTab();
            String channel_id = JsonUtils.getMapStr(it, "channel_id");
            // Each tab uses a custom layout; its text view tv_app_home_tab is what the listeners
            // recolor and read.
            View tabView = View.inflate(mChannelActivity, R.layout.tab_item_layout, null);
            TextView textView = tabView.findViewById(R.id.tv_app_home_tab);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setText(JsonUtils.getMapStr(it, "text"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTag(R.id.tag_key_position, channel_id);
            tab.setCustomView(tabView);
            mTabs.add(tab);
        }
        //tab的颜色分别为默认颜色，选中颜色
        int normalColor = getResources().getColor(R.color.black);
        int selectedColor = getResources().getColor(R.color.blue_base);
        mTb_title.setTabTextColors(normalColor, selectedColor);

        //tab模式
        mTb_title.setTabMode(TabLayout.MODE_SCROLLABLE);

        mTb_title.setUnboundedRipple(true);
        // Old tabs are removed before the new ones are added. On the first addTab, TabLayout
        // selects that tab, which fires onTabSelected and draws its channel.
        mTb_title.removeAllTabs();

        mTb_title.setTabIndicatorFullWidth(false);
        mTb_title.setSelectedTabIndicator(R.drawable.indicator_tab);
        mTb_title.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue_base));
        for (int j = 0; j < mTabs.size(); j++) {
            mTb_title.addTab(mTabs.get(j));
        }
    }

    /**
     * Redraws every group of one channel into mLl_crm_doctor_filed, recreating all row views and
     * their listeners each time.
     */
    private void configList(String channel_id) {
        ArrayList<ArrayList<Map<String, Object>>> obj_son = (ArrayList<ArrayList<Map<String, Object>>>) tab_son.get(channel_id);
        if (obj_son == null) {
            obj_son = new ArrayList<>();
        }
        mLl_crm_doctor_filed.removeAllViews();
        if (obj_son.size() == 0) {
            mEmpty_view.setVisibility(View.VISIBLE);
        } else {
            mEmpty_view.setVisibility(View.GONE);
        }
        for (int i = 0; i < obj_son.size(); i++) {
            View mLine = View.inflate(mChannelActivity, R.layout.component_line, null);
            mLl_crm_doctor_filed.addView(mLine);
            ArrayList<Map<String, Object>> son = obj_son.get(i);

            for (int j = 0; j < son.size(); j++) {
                Map<String, Object> it = son.get(j);
                int type = JsonUtils.getMapInt(it, "type");
                int is_required = JsonUtils.getMapInt(it, "is_required");
                int is_click = JsonUtils.getMapInt(it, "is_click");//0不可点击 1可以点击
                String title = JsonUtils.getMapStr(it, "title");
                String tip_words = JsonUtils.getMapStr(it, "tip_words");
                String is_single_select = JsonUtils.getMapStr(it, "is_single_select");

                // Every field uses the same row layout; the type decides only the content text and
                // the tap listener.
                View viewChild = View.inflate(mChannelActivity, R.layout.item_create_file_type_0, null);
                LinearLayout mLlCrmItemCreateFile = viewChild.findViewById(R.id.ll_crm_item_create_file);
                IconTextView mIctvNext = viewChild.findViewById(R.id.ictv_crm_item_create_file_next);
                IconTextView mIctvTitle = viewChild.findViewById(R.id.ictv_crm_item_create_file_type0_title);
                IconTextView mIctvContent = viewChild.findViewById(R.id.ictv_crm_item_create_file_type0_val);
                if (is_required == 1) {
                    mIctvTitle.setTextLeft("*");
                }
                mIctvTitle.setTextRight(title);

                mIctvContent.setHint(tip_words);
                mIctvNext.setVisibility(View.VISIBLE);
                // The next arrow is hidden in read-only mode or when isClick rejects the item.
                if ("2".equals(model) || !isClick(is_click)) {
                    mIctvNext.setVisibility(View.INVISIBLE);
                }

                // Long-pressing any row of a clickable group offers to delete the whole group.
                mLlCrmItemCreateFile.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (isClick(is_click)) {
                            showDelDialog(son, channel_id);
                        }
                        return false;
                    }
                });

                // Types other than 23 and 8 get a row with a title and hint but no tap listener.
                switch (type) {
                    case 23:
                        Map<String, Object> select_good_map = JsonUtils.getMap(it, "select_good_map");
                        String goods_level = JsonUtils.getMapStr(it, "goods_level");
                        if (select_good_map == null) {
                            select_good_map = new LinkedTreeMap<>();
                        }
                        // The same per-channel map is filled here and handed to the row listener,
                        // so the picker receives ids from all of that channel's groups.
                        Map<String, Object> channel_select_goods_num_son = new LinkedHashMap<>();
                        if (channel_select_goods_num.containsKey(channel_id)) {
                            channel_select_goods_num_son = JsonUtils.getMap(channel_select_goods_num, channel_id);
                        } else {
                            channel_select_goods_num.put(channel_id, channel_select_goods_num_son);
                        }
                        StringBuilder option_text = new StringBuilder();
                        for (Object goods : select_good_map.keySet()) {
                            select_goods_num.put((String) goods, "");
                            channel_select_goods_num_son.put((String) goods, "");
                            if (select_good_map.get(goods) instanceof String) {
                                StringUtil.append(option_text, select_good_map.get(goods) + "", "\n");
                            } else {
                                Map<String, Object> goods_map = (Map<String, Object>) select_good_map.get(goods);
                                if ("99".equals(goods_level) || "1".equals(goods_level)) {
                                    StringUtil.append(option_text, JsonUtils.getMapStr(goods_map, "name") + " " + JsonUtils.getMapStr(goods_map, "spec"), "\n");
                                } else {
                                    StringUtil.append(option_text, JsonUtils.getMapStr(goods_map, "name"), "\n");
                                }
                            }
                        }
                        mIctvContent.setText(option_text.toString());

                        // A group matching the recorded view_index is painted red, but any
                        // non-empty text repaints it dark grey, so red stays only on empty
                        // required rows.
                        if (tipsView.containsKey("view_index")) {
                            String view_index = JsonUtils.getMapStr(tipsView, "view_index");
                            if ((channel_id + "-" + i).equals(view_index)) {
                                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.color_base_red));
                            }
                        }
                        if (StringUtil.isNotEmpty(option_text.toString())) {
                            mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.base_text_dark_grey_color));
                        }
                        // Stores the title view in the field map so the save step can paint it red
                        // without searching the layout.
                        it.put("textview", mIctvTitle);
                        // The listener receives the channel id and group index, the goods level,
                        // the single-select flag and both goods maps for the picker bundle.
                        mLlCrmItemCreateFile.setOnClickListener(new DoctorChannelActivity$4(this, is_click, channel_id, i,
                                goods_level, is_single_select, channel_select_goods_num_son, select_good_map));
                        break;
                    case 8:
                        String option_text1 = JsonUtils.getMapStr(it, "option_text");
                        String date_format = JsonUtils.getMapStr(it, "date_format");
                        mIctvContent.setText(option_text1);
                        if (tipsView.containsKey("view_index")) {
                            String view_index = JsonUtils.getMapStr(tipsView, "view_index");
                            if ((channel_id + "-" + i).equals(view_index)) {
                                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.color_base_red));
                            }
                        }
                        if (StringUtil.isNotEmpty(option_text1)) {
                            mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.base_text_dark_grey_color));
                        }
                        it.put("textview", mIctvTitle);
                        // Passes the live field map so the picked date is written back into
                        // tab_son.
                        mLlCrmItemCreateFile.setOnClickListener(new DoctorChannelActivity$5(this, is_click, it, mIctvTitle,
                                mIctvContent, date_format));
                        break;
                }
                mLl_crm_doctor_filed.addView(viewChild);
            }
        }
    }

    /**
     * Examples: model "2" gives false for any item; mOperate "2" gives false for is_click 0 and
     * true otherwise; any other mode gives true regardless of is_click.
     */
    final boolean isClick(int is_click) {
        if ("2".equals(model)) {
            return false;
        } else {
            if ("2".equals(mOperate)) {//变更
                return is_click != 0;
            }
        }
        return true;
    }


    /**
     * Asks for confirmation before removing the whole group son from channel_id's list.
     */
    private void showDelDialog(ArrayList<Map<String, Object>> son, String channel_id) {
        // The group list is looked up once, when the dialog opens; the confirm handler removes
        // from that list.
        ArrayList<ArrayList<Map<String, Object>>> groups = (ArrayList<ArrayList<Map<String, Object>>>) tab_son.get(channel_id);

        new SimpleTipsDialog(mContext, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                if (confirm) {
                    if (groups != null) {
                        // Removing a channel's last group also removes its key from tab_son, so it
                        // no longer counts in the save summary; the channel is then redrawn.
                        if (groups.contains(son)) {
                            groups.remove(son);
                            if (groups.size() == 0) {
                                JsonUtils.delMapElement(tab_son, channel_id);
                            }
                            configList(channel_id);
                        }

                    }
                }
                // The dialog closes on both confirm and cancel.
                dialog.dismiss();
            }
        }).setDialogContent("\n是否确认删除该合作渠道内容？\n").isDialogContentTextNormal().setCancelText(ResUtils.getString(R.string.cancel))
                .setOkText(ResUtils.getString(R.string.ok)).show();
    }

    /**
     * Shows a wheel picker limited to ViewUtils' start and end range and opening at the current
     * time, with columns chosen by date_format.
     */
    final void dateSelector(Map<String, Object> item, IconTextView mIctvTitle, IconTextView mIctvContent, String date_format) {
        // The flags enable the year, month, day, hour, minute and second columns in that order;
        // unknown formats keep year-month-day.
        boolean[] type = {true, true, true, false, false, false};
        switch (date_format) {
            case "1"://年月
                type = new boolean[]{true, true, false, false, false, false};
                break;
            case "2"://年月日
                type = new boolean[]{true, true, true, false, false, false};
                break;
            case "3"://年月日时分
                type = new boolean[]{true, true, true, true, true, false};
                break;
        }

        Calendar now = Calendar.getInstance();
        Calendar startDate = ViewUtils.getDateStartCalendar();
        Calendar endDate = ViewUtils.getDateEndCalendar();

        TimePickerBuilder pvCustomLunar = new TimePickerBuilder(mChannelActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = getTime(date, date_format);
                mIctvContent.setText(time);
                // Only option_text is written, and the save step reads that key for date fields.
                item.put("option_text", time);
                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.base_text_dark_grey_color));
            }
        })
                .setType(type)
                .setTextColorCenter(ResUtils.getColor(com.sellevik.p2pscomp.R.color.base_text_color))
                .setBgColor(ResUtils.getColor(com.sellevik.p2pscomp.R.color.white))
                .setDate(now)
                .setRangDate(startDate, endDate)
                .setSubmitColor(ResUtils.getColor(com.sellevik.p2pscomp.R.color.base_text_black_color))
                .setCancelColor(ResUtils.getColor(com.sellevik.p2pscomp.R.color.base_text_grey_color));
        TimePickerView pvTime = pvCustomLunar.build();
        pvTime.show();
    }

    /**
     * Formats the picked date to match the picker columns: "1" gives yyyy-MM, "3" gives yyyy-MM-dd
     * HH:mm, and anything else gives yyyy-MM-dd.
     */
    private String getTime(Date date, String date_format) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        String time = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The switch overrides the yyyy-MM-dd default only for "1" and "3"; "2" sets the same
        // pattern again.
        switch (date_format) {
            case "1"://年月
                format = new SimpleDateFormat("yyyy-MM");
                break;
            case "2"://年月日
                format = new SimpleDateFormat("yyyy-MM-dd");
                break;
            case "3"://年月日时分
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                break;
        }
        time = format.format(date);
        return time;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Handles the selection result event. Its object is the "channelId-index" string the goods
        // row listener sent, and its data is the new goods map.
        if (event.getCode() == EC.CRM.SELECT_GOODS_VARITEIES_TYPE24) {
            Map<String, Object> data = (Map<String, Object>) event.getData();
            // Example: "12-3" yields channel "12" and group 3. A channel id that contains "-"
            // gives more than two parts and is only reported to the crash log.
            String[] ids = (event.getObject() + "").split("-");
            if (ids.length == 2) {
                ArrayList<ArrayList<Map<String, Object>>> obj_son = (ArrayList<ArrayList<Map<String, Object>>>) tab_son.get(ids[0]);
                if (obj_son == null) {
                    obj_son = new ArrayList<>();
                }
                for (int i = 0; i < obj_son.size(); i++) {
                    // Only the group at the parsed index changes; an index beyond the list changes
                    // nothing, but the channel is still redrawn.
                    if (i == StringUtil.parseInt(ids[1])) {
                        ArrayList<Map<String, Object>> son = obj_son.get(i);
                        for (int j = 0; j < son.size(); j++) {
                            Map<String, Object> it = son.get(j);
                            int type = JsonUtils.getMapInt(it, "type");
                            if (type == 23) {
                                // Replaces the goods map on every type 23 field in that group.
                                it.put("select_good_map", data);
                            }
                        }
                    }
                }
                configList(ids[0]);
            } else {
                // Nothing in tab_son changes when the object does not split into exactly two
                // parts.
                CrashReport.postCatchedException(new Throwable("医生渠道控件 DoctorChannelActivity ids.length不等于2"));
            }
        }
    }

    /**
     * Static, so the list is shared by all instances of this activity; configTab clears and
     * refills it.
     */
    private static ArrayList<TabLayout.Tab> mTabs = new ArrayList<>();
}
