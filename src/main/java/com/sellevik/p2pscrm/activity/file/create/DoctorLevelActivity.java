/*
 * Lets the user assign a doctor level to each goods item. The goods list comes from one of two
 * endpoints, chosen by config. Picking a goods in the spinner loads its fields, and the recycler
 * view then shows either a questionnaire (DoctorLevelFieldAdapter) or a single-choice list of
 * levels (SingleDialogAdapter). Chosen levels live in keyValue, keyed by the goods display text,
 * and setDoctorLevel copies them into goodsLevel and the summary text view. The toolbar's confirm
 * action first grades any questionnaire answers through getLevel, then backData posts valueList
 * and optionsList on the event bus and closes the screen.
 */
package com.sellevik.p2pscrm.activity.file.create;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.create.doctor.adapter.DoctorLevelFieldAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.adapter.SingleDialogAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.selector.spinner.P2PSSpinner;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

@Route(path = "/p2pscrm/activity/file/create/DoctorLevel")
public class DoctorLevelActivity extends BaseActivity{
    private LinearLayout mLlBaseTopBg;
    private P2PSRecyclerView mPrclDoctorLevel;
    DoctorLevelFieldAdapter mFieldAdapter;
    private String mTitle,mClient_id;
    private View mEmptyView;
    private SingleDialogAdapter adapter ;
    /**
     * Level choices taken from the incoming optionsList; updateSelect shows each map's value as
     * the title and uses its id for selection.
     */
    private ArrayList<Map<String, Object>> optionsList = new ArrayList<>();
    private String mCls;
    /**
     * Incoming config. "3" switches to chooseGoodsList and plain goods names as keys, and,
     * together with is_open "1", enables the questionnaire.
     */
    private String config = "";
    private String is_open = "";
    private int selectIndex = -1;
    private String level = "";
    private String doctorLevelId = "";
    /**
     * Saved goods/level entries. They start as the incoming valueList and are rebuilt from
     * keyValue on every setDoctorLevel, so this is what backData returns.
     */
    private ArrayList<Map<String, Object>> goodsLevel = new ArrayList<>();
    /**
     * Maps the goods display text (name, or name plus spec) to its saved entry map, which holds
     * goods_id, level, doctor_level_id and doctor_question_level_custom. The spinner's current
     * text is the lookup key everywhere.
     */
    private HashMap<String, Object> keyValue = new HashMap<>();
    P2PSSpinner mSpDoctorGoods;
    private LinearLayout mLl_select_goods;
    private TextView mTv_goods_level;
    private int goodsPosition = 0;
    /**
     * Goods ids parallel to the spinner items. The goods list callbacks append to it, and
     * goodsPosition indexes into it.
     */
    ArrayList<String> goodsId = new ArrayList<>();
    @Override
    public int bindLayoutID() {
        return R.layout.activity_doctor_level;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this,true);
        findView();
        initData();
        initEvent();
        configList();
        // With config "3", chooseGoodsList also loads fields for the first goods. The other path
        // leaves field loading to the spinner's selection listener.
        if("3".equals(config)) {
            getGoodsList2();
        }else {
            getGoodsList();
        }
    }


    /**
     * Reads client_id, class, title and a SerializableMap whose config, is_open, optionsList and
     * valueList drive the screen. A missing map falls back to an empty one.
     */
    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            SerializableMap   data = (SerializableMap) bundle.getSerializable("data");
            mClient_id = bundle.getString("client_id", "");
            mCls = bundle.getString("class");
            Map<String, Object> tmpMap = new LinkedTreeMap<>();
            if (data!=null){
                tmpMap = data.getMap();
            }
            config = JsonUtils.getMapStr(tmpMap,"config");
            is_open = JsonUtils.getMapStr(tmpMap,"is_open");
            optionsList = JsonUtils.getArray(tmpMap,"optionsList");
            goodsLevel = JsonUtils.getArray(tmpMap,"valueList");
            mTitle = bundle.getString("title");
            // Seeds keyValue and the summary from saved entries, one line per goods: the name key,
            // a space, then its level. For example, entries G1/A and G2/B show "G1 A" and "G2 B"
            // on separate lines.
            if(goodsLevel!=null&&goodsLevel.size()>0){
                StringBuilder keyBuilder = new StringBuilder();
                for (int i = 0; i <goodsLevel.size(); i++) {
                    Map map = goodsLevel.get(i);
                    String key = JsonUtils.getMapStr(map,getGoodsNameKey());
                    if(keyBuilder.length()==0){
                        keyBuilder.append(key+" "+StringUtil.checkVal(""+map.get("level")));
                    }else {
                        keyBuilder.append("\n");
                        keyBuilder.append(key+" "+StringUtil.checkVal(""+map.get("level")));
                    }
                    keyValue.put(key,map);
                }
                mTv_goods_level.setText(keyBuilder);
            }
            // The toolbar background is picked from the class extra parsed as an int. The right
            // button gets the OK label, and onToolbarRightClickListener handles it.
            initGeneralToolbar(
                    IconUtils.getTopBgForCls(StringUtil.parseInt(mCls),2),
                    mTitle,
                    getString(R.string.ok),
                    "",
                    mLlBaseTopBg);
        }
    }

    private void findView() {
        mPrclDoctorLevel = (P2PSRecyclerView) f(R.id.prcl_crm_doctor_level);
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mEmptyView = f(R.id.empty_view);
        mSpDoctorGoods = (P2PSSpinner) f(R.id.sp_crm_doctor_goods);
        mTv_goods_level = (TextView) f(R.id.tv_crm_goods_level);
        mLl_select_goods = (LinearLayout) f(R.id.ll_select_goods);
    }

    private void configList() {

    }

    /**
     * Rebuilds the single-choice list from optionsList and marks the entry whose id equals
     * doctorLevelId. It appends a "无" entry with an empty id, marked when no level is chosen;
     * picking it makes setDoctorLevel drop the current goods.
     */
    private void updateSelect(){

        ArrayList<Object> levelList = new ArrayList<>();
        for (int i = 0; i < optionsList.size(); i++) {
            String title = ""+optionsList.get(i).get("value");
            String id = ""+optionsList.get(i).get("id");
            boolean isSelect = id.equals(doctorLevelId);
            levelList.add(new SelectorModel(title, isSelect,id));
        }
        levelList.add(new SelectorModel("无", "".equals(doctorLevelId),""));
        adapter.bindData(levelList);

    }

    private void initEvent() {
        mPrclDoctorLevel.setEmptyView(mEmptyView,getEmptyViewModel());
        // Both adapters must exist before updateSelect, which binds into the single-choice
        // adapter.
        adapter = new SingleDialogAdapter(DoctorLevelActivity.this);
        mFieldAdapter = new DoctorLevelFieldAdapter(this);
        updateSelect();
        // Each selection records the position and reloads fields for that goods. The same position
        // later picks goods_id when a new entry is saved.
        mSpDoctorGoods.setOnItemSelectedListener(new P2PSSpinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(P2PSSpinner view, int position, long id, Object item) {

                goodsPosition = position;
                getField(goodsId.get(goodsPosition));
            }
        });
        // Clicks on the spinner itself are cleared. Taps go through the surrounding row, whose
        // listener either grades or expands the spinner.
        mSpDoctorGoods.setOnClickListener(null);
        mLl_select_goods.setOnClickListener(new DoctorLevelClickListener(this));
        // A level picked from the single-choice list is saved for the current goods at once, with
        // an empty answer list.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {

                level = bundle.getString("title");
                doctorLevelId = ""+bundle.getString("id");
                setDoctorLevel(new ArrayList<>());
            }
        });
    }


    /**
     * Saves level and doctorLevelId for the goods shown in the spinner. It updates the existing
     * entry or creates one with goods_id, the name key and name_spec_level, and removes the entry
     * when doctorLevelId is empty.
     */
    private void setDoctorLevel(ArrayList<Map<String, Object>> custom){
        if(!StringUtil.isEmpty(doctorLevelId)){
            if(keyValue.containsKey(""+mSpDoctorGoods.getText())){
                HashMap<String,Object> valueMap = (HashMap<String, Object>) keyValue.get(""+mSpDoctorGoods.getText());
                valueMap.put("level",level);
                valueMap.put("doctor_level_id",""+doctorLevelId);
                valueMap.put("doctor_question_level_custom",custom);
                keyValue.put(""+mSpDoctorGoods.getText(),valueMap);
            }else {
                HashMap<String,Object> valueMap = new HashMap<>();
                valueMap.put("goods_id", (goodsId.size()>0?""+goodsId.get(goodsPosition):""));
                valueMap.put("level",level);
                valueMap.put(getGoodsNameKey(),(""+mSpDoctorGoods.getText()));
                valueMap.put("name_spec_level",(mSpDoctorGoods.getText()+" "+level));
                valueMap.put("doctor_level_id",""+doctorLevelId);
                valueMap.put("doctor_question_level_custom",custom);
                keyValue.put(""+mSpDoctorGoods.getText(),valueMap);
            }
        }else {
            keyValue.remove(""+mSpDoctorGoods.getText());
        }

        // goodsLevel and the summary are rebuilt from all of keyValue, so their order follows
        // HashMap iteration, not the order in which entries were added.
        StringBuilder keyBuilder = new StringBuilder();
        goodsLevel.clear();
        for (Map.Entry<String, Object> e : keyValue.entrySet()) {
            Map<String, Object> values = (Map<String, Object>) e.getValue();
            goodsLevel.add((Map<String, Object>) e.getValue());
            if(keyBuilder.length()==0){
                keyBuilder.append(e.getKey());
                keyBuilder.append(" ");
                keyBuilder.append(""+values.get("level"));
            }else {
                keyBuilder.append("\n");
                keyBuilder.append(e.getKey());
                keyBuilder.append(" ");
                keyBuilder.append(""+values.get("level"));
            }
        }
        mTv_goods_level.setText(keyBuilder);
    }

    /**
     * Loads the client's goods. Each item appears as name, a space and spec, and that same text is
     * the keyValue key, so saved entries must use this form (the name_spec key in initData).
     */
    private void getGoodsList(){

        HashMap<String, Object> body = new HashMap<>();
        body.put("client_id", StringUtil.checkVal(mClient_id));
        LogUtils.debug("cls=="+mCls);
        RequestBody parBody = BodyUtils.formAesBody(body);

        Observable<String> ObservableResult = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getGoodsList(parBody);

        ApiFactory.getInstance().setObservable(DoctorLevelActivity.this, ObservableResult, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String result_s) {
                String resultString = JsonUtils.getDecodeString(result_s);

                int  rcode = JsonUtils.getJsonStatus(resultString);
                String  error = JsonUtils.getJsonMsg(resultString);
                if (rcode==0){
                    Map<String, Object> tMap = JsonUtils.jsonToMap(resultString);
                    ArrayList<Map<String, Object>> field_list = JsonUtils.getArray(tMap, "goodsList");

                    ArrayList<Object> levelList = new ArrayList<>();
                    for (int i = 0; i < field_list.size(); i++) {
                        Map<String, Object> map = field_list.get(i);
                        String name = JsonUtils.getMapStr(map, "name");
                        String spec = JsonUtils.getMapStr(map, "spec");
                        String goods_id = JsonUtils.getMapStr(map, "goods_id");

                        // Only the first goods has its saved level restored here, because the
                        // spinner opens on it.
                        if(i==0){
                            if(keyValue.containsKey((name+" "+spec))){
                                doctorLevelId = ""+((Map) keyValue.get((name+" "+spec))).get("doctor_level_id");
                            }
                        }

                        levelList.add(name+" "+spec);
                        goodsId.add(goods_id);
                    }


                    mSpDoctorGoods.setItems(levelList);


                }
                // Runs whether or not rcode is 0, so the single-choice list always appears once
                // the response arrives.
                mPrclDoctorLevel.setAdapter(adapter);
                updateSelect();

            }

            @Override
            public void onError(Throwable e) {

            }
            @Override
            public void onCompleted() {

            }
        });

    }

    /**
     * Loads goods for config "3", keyed by bare name. On success it restores the first goods'
     * saved level and loads that goods' fields straight away.
     */
    private void getGoodsList2(){
        baseAPiFactory(createObservable(CrmRetrofitService.class).chooseGoodsList(BodyUtils.formAesBody(null)),true,false
                ,new IHttpCallback(){
                    @Override
                    public void onNext(int rcode, String message, String result) {
                        if(rcode==0){
                            ArrayList<Map<String, Object>> datas = JsonUtils.jsonToList(result);

                            ArrayList<Object> levelList = new ArrayList<>();
                            for (int i = 0; i < datas.size(); i++) {
                                Map<String, Object> map = datas.get(i);
                                String name = JsonUtils.getMapStr(map, "name");
                                String goods_id = JsonUtils.getMapStr(map, "goods_id");

                                if(i==0){
                                    if(keyValue.containsKey(JsonUtils.getMapStr(map,"name"))){
                                        doctorLevelId = JsonUtils.getMapStr(JsonUtils.getMap(keyValue,name),"doctor_level_id");
                                    }
                                    getField(goods_id);
                                }
                                levelList.add(name);
                                goodsId.add(goods_id);
                                // With exactly one goods, its name and id are added twice. The
                                // spinner then holds two identical items, and goodsId stays
                                // parallel to them.
                                if(datas.size()==1){
                                    levelList.add(name);
                                    goodsId.add(goods_id);
                                }
                            }

                            mSpDoctorGoods.setItems(levelList);
                        }else{
                            // A non-zero rcode only shows the server message, leaving the spinner
                            // without items.
                            ToastUtils.normal(message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Set by each getField response and package-private so DoctorLevelClickListener can read it.
     * When it is non-empty, the confirm button and the goods row grade answers through getLevel
     * instead of returning or expanding directly.
     */
    String doctor_question_level_id = "";

    /**
     * Fetches the level fields for one goods and decides which list the recycler view shows.
     */
    private void getField(String goods_id){
       
        HashMap<String, Object> body = new HashMap<>();
        body.put("goods_id",goods_id);
       
        baseAPiFactory(
                createObservable(CrmRetrofitService.class).getField(BodyUtils.formAesBody(body)), true, false, new IHttpCallback() {
                    @Override
                    public void onNext(int rcod, String message, String result) {
                        
                        if (rcod == 0) {
                            Map<String, Object> tMap = new LinkedTreeMap<String, Object>();
                            try {
                                tMap = JsonUtils.jsonToMap(result);
                            } catch (Exception e) {

                            }
                            ArrayList<Map<String, Object>> field_list = JsonUtils.getArray(tMap, "field_list");
                            doctor_question_level_id = JsonUtils.getMapStr(tMap, "doctor_question_level_id");

                            // The questionnaire is used only when fields exist, config is "3" and
                            // is_open is "1". Anything else falls back to the single-choice
                            // levels.
                            if (field_list.size()>0&&"3".equals(config)&& "1".equals(is_open)) {

                                // Earlier answers for this goods are found by goods_id and
                                // attached to matching fields under fieldMap, so the field adapter
                                // shows them again.
                                for (String entry : keyValue.keySet()) {

                                    Map<String, Object> valueMap = JsonUtils.getMap(keyValue,entry);
                                    String selectGoods = JsonUtils.getMapStr(valueMap,"goods_id");
                                    if(goods_id.equals(selectGoods)){
                                        ArrayList<Map<String, Object>> custom = new ArrayList<>();
                                        // Answers stored by setDoctorLevel are a list, while
                                        // answers from the incoming data may be a JSON string that
                                        // needs parsing first.
                                        if(valueMap.get("doctor_question_level_custom") instanceof String){
                                            String doctor_question_level_custom = JsonUtils.getMapStr(valueMap,"doctor_question_level_custom");

                                            // the stored value may be JSON-encoded several times over
                                            for (int i = 0; i <4; i++) {
                                                doctor_question_level_custom = JSONArray.parse(doctor_question_level_custom).toString();
                                            }
                                            custom = JsonUtils.jsonToList2(doctor_question_level_custom);
                                        }else {
                                            custom = JsonUtils.getArray(valueMap,"doctor_question_level_custom");
                                        }

                                        for (int i = 0; i < field_list.size(); i++) {
                                            String id = JsonUtils.getMapStr(field_list.get(i),"id");

                                            for (int j = 0; j < custom.size(); j++) {
                                                if(id.equals(StringUtil.checkValDot(JsonUtils.getMapStr(custom.get(j),"id")))){
                                                    field_list.get(i).put("fieldMap",custom.get(j));
                                                }
                                            }
                                        }

                                    }
                                }

                                mFieldAdapter.bindData(field_list);
                                mPrclDoctorLevel.setAdapter(mFieldAdapter);
                            }else {
                                mPrclDoctorLevel.setAdapter(adapter);
                                // Restores the saved level for the current spinner text, or clears
                                // it, before updateSelect marks the list.
                                if(keyValue.containsKey(""+mSpDoctorGoods.getText())){
                                    HashMap<String,Object> valueMap = (HashMap<String, Object>) keyValue.get(""+mSpDoctorGoods.getText());
                                    doctorLevelId = ""+valueMap.get("doctor_level_id");
                                }else {
                                    doctorLevelId = "";
                                }

                                updateSelect();
                            }
                        } else {
                            ToastUtils.normal(message);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Sends the answers with doctor_question_level_id to get a level. With no answers it only
     * expands the spinner, so nothing is saved or returned even when isback is true. After saving,
     * isback true returns the data; false reopens the spinner for the next goods.
     */
    final void getLevel(ArrayList<Map<String, Object>> custom, String goodsName,boolean isback ){
        if(custom.size()==0){
            mSpDoctorGoods.expand();
            return;
        }
        HashMap<String, Object> body = new HashMap<>();
        body.put("doctor_question_level_id",doctor_question_level_id);
        body.put("doctor_question_level_custom", JsonUtils.gsonString(custom));


        baseAPiFactory(
                createObservable(CrmRetrofitService.class).getLevel(BodyUtils.formAesBody(body)), true, false, "定级中...", new IHttpCallback() {
                    @Override
                    public void onNext(int rcod, String message, String result) {
                        if (rcod == 0) {


                            Map<String, Object> tMap = new LinkedTreeMap<String, Object>();
                            try {
                                tMap = JsonUtils.jsonToMap(result);
                            } catch (Exception e) {

                            }

                            level = JsonUtils.getMapStr(tMap, "level");//等级
                            doctorLevelId = JsonUtils.getMapStr(tMap, "doctor_level_id");//定级id
                            // A success response without doctor_level_id counts as a failure and
                            // leaves the saved entries unchanged.
                            if(!StringUtil.isNotEmpty(doctorLevelId)){
                                ToastUtils.normal("定级失败");
                                return;
                            }
                            setDoctorLevel(custom);
                            if(!isback){
                                mSpDoctorGoods.expand();
                            }

                            if(isback){
                                backData();
                            }

                        } else {
                            ToastUtils.normal(message);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.normal("定级失败");
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

    }

    /**
     * Names the entry field that holds the goods display text. It matches how each goods list
     * builds its spinner items: bare name for config "3", name and spec otherwise.
     */
    public String getGoodsNameKey(){
        if("3".equals(config)){
            return "name";
        }else {
            return "name_spec";
        }
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // In questionnaire mode, nothing happens while isRequired returns true. Otherwise grading
        // runs with isback true, so backData follows a successful grade.
        if(StringUtil.isNotEmpty(doctor_question_level_id)){

            if(mFieldAdapter.isRequired()){
                return;
            }

            getLevel(mFieldAdapter.getCustom(),""+mSpDoctorGoods.getText(),true);
        }else {
            backData();
        }

    }

    /**
     * Posts the saved entries and level options as JSON under FILE_GOODS_LEVEL, with the summary
     * text as subtitle, then closes. The data has the same valueList/optionsList shape that
     * initData reads.
     */
    private void backData(){
        Map<String, Object> tMap = new HashMap<>();
        tMap.put("valueList",goodsLevel);
        tMap.put("optionsList",optionsList);
        String data = JsonUtils.gsonString(tMap);

        Bundle bundle = new Bundle();
        bundle.putString("subtitle", ""+mTv_goods_level.getText());
        bundle.putString("data", data);
        EventBusUtil.sendEvent(new Event<>(EC.CRM.FILE_GOODS_LEVEL,  bundle));
        finish();
    }
}
