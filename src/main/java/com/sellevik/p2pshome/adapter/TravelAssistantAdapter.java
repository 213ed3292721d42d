/*
 * Binds a list of item maps into three card kinds inside a grouped list: visit, activity and
 * follow-up. getItemViewType picks the kind from which id key an item carries, getChildLayout maps
 * the kind to a layout, and onBindChildViewHolder sends each item to the matching binder. Each
 * binder fills header views, builds rows for a nested list with a fresh inner adapter, and wires
 * taps. Every tap path ends in OnItemClickLister.setClick with the item map and its kind number
 * (1, 2 or 3), read from the shared onItemClickLister field at tap time.
 */
package com.sellevik.p2pshome.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2pscrm.activity.activity.list.adapter.ActivityListItemAdapter;
import com.sellevik.p2pscrm.activity.visit.list.adapter.VisitListFieldAdapter;
import com.sellevik.p2pshome.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.TextModel;
import com.sellevik.p2pswidget.model.VisitListFieldModel;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The group index never selects data: getChildrenCount and onBindChildViewHolder both use data
 * alone, indexed by child position.
 */
public class TravelAssistantAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, so changes the caller makes to the list show up on the next bind; each
     * element is one item map whose values are strings, nested maps or lists.
     */
    private List<Map<String, Object>> data;
    /**
     * Written by every getItemViewType call and returned from it, so it holds only the kind of the
     * last position asked about.
     */
    private int type;
    /**
     * Read at tap time by the nested-row listeners and by TravelAssistantAdapter$2, $4 and $6, so
     * setting it after binding still takes effect; null makes taps do nothing.
     */
    protected OnItemClickLister onItemClickLister;

    public TravelAssistantAdapter(Context mContext, List<Map<String, Object>> data) {
        super(mContext);
        this.mContext = mContext;
        this.data = data;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getChildrenCount(int i) {
        // A null list counts as zero children, whatever group index is passed.
        return (data == null) ? 0 : data.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        // Kind 2 gets the activity layout; kind 1 and any other value, including kind 3, get the
        // visit layout, which is why type3ChildViewHolder looks up the same view ids as
        // type1ChildViewHolder.
        if (viewType == 1) {
            return R.layout.item_crm_visit_list;
        } else if (viewType == 2) {
            return R.layout.item_crm_activity_list;
        }
        return R.layout.item_crm_visit_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, int i, int i1) {
        // The kind comes from the child position i1, the same index used to fetch the item, so
        // kind and item match; a kind outside 1 to 3 would bind nothing, but getItemViewType
        // returns only those three.
        int viewType =  getItemViewType(i1);
        Map<String, Object> stringObjectMap = data.get(i1);
        if (viewType == 1)
            type1ChildViewHolder(stringObjectMap , baseViewHolder ,i, i1);
        if (viewType == 2)
            type2ChildViewHolder(stringObjectMap , baseViewHolder ,i, i1);
        if (viewType == 3)
            type3ChildViewHolder(stringObjectMap , baseViewHolder ,i, i1);
    }

    @Override
    public <T> T bindData(T t) {
        return null;
    }

    //拜访
    private void type1ChildViewHolder(final Map<String, Object> stringObjectMap, BaseViewHolder baseViewHolder, int i, int i1) {
        // Fills a visit card: class icon and two-part title, progress image, then field rows in a
        // fixed order: hospital (doctor visits only), visit date, executor, leadership advice
        // count, custom fields (progress 3 only) and expiry reason (progress 4 only).
        IconTextView item_visit_list_item_icon = (IconTextView) baseViewHolder.get(R.id.ictv_item_visit_list_item_icon);
        // cls is read once here and reused below for the class "6" check.
        String cls = JsonUtils.getMapStr(stringObjectMap , "cls");
        IconUtils.setClassIcon(item_visit_list_item_icon,cls , 0);

        IconTextView item_visit_list_item_title = (IconTextView) baseViewHolder.get(R.id.ictv_item_visit_list_item_title);
        // ""+value turns a missing key into the text "null", so only a doctor_id whose text is
        // exactly "0" marks a client visit; anything else is shown as a doctor visit.
        if("0".equals(""+stringObjectMap.get("doctor_id"))) {
            // Client visits take the name from qz_client_name when AppConfig.isQZCustomer accepts
            // the class, otherwise from client_name.
            if(AppConfig.isQZCustomer(""+stringObjectMap.get("cls"))){
                item_visit_list_item_title.setTextLeft(""+stringObjectMap.get("qz_client_name"));
            }else{
                item_visit_list_item_title.setTextLeft(""+stringObjectMap.get("client_name"));
            }
            String level = JsonUtils.getMapStr(stringObjectMap , "level");
            String oCompanyName = JsonUtils.getMapStr(stringObjectMap , "owner_company_name");
            // Class "6" shows the owner company after three spaces, in black with right-text style
            // 1; any other class shows the level in grey, e.g. level "A" gives "(A)", and an empty
            // level gives no right text.
            if("6".equals(cls)){
                item_visit_list_item_title.textRightStyle(1);
                item_visit_list_item_title.textRightColor(ResUtils.getColor(R.color.base_text_black_color));
                item_visit_list_item_title.setTextRight("   "+oCompanyName );
            }else{
                item_visit_list_item_title.textRightColor(ResUtils.getColor(R.color.base_text_grey_color));
                item_visit_list_item_title.textRightStyle(0);
                item_visit_list_item_title.setTextRight(StringUtil.isEmpty(level)?"":"("+level+")");
            }
        } else {
            // Doctor visits join title and standard name with two spaces inside parentheses, e.g.
            // "(T  S)".
            item_visit_list_item_title.setTextLeft(""+stringObjectMap.get("doctor_name"));
            item_visit_list_item_title.setTextRight("("+stringObjectMap.get("doctor_title") + "  "+stringObjectMap.get("standard_name")+")");
        }

        // Requires a "progress" map on the item; its progress_type text picks the progress image,
        // goes to VisitListFieldAdapter and gates the signed state, custom fields and expiry row
        // below.
        String progressType = "" + ((Map)stringObjectMap.get("progress")).get("progress_type");
        ImageView item_visit_list_item_progress = (ImageView) baseViewHolder.get(R.id.iv_item_visit_list_item_progress);
        IconUtils.setActivityProgressType(item_visit_list_item_progress , progressType);

        P2PSRecyclerView item_visit_list_item_field = (P2PSRecyclerView) baseViewHolder.get(R.id.prcl_item_visit_list_item_field);
        VisitListFieldAdapter visitListFieldAdapter = new VisitListFieldAdapter(mContext , progressType);
        List<VisitListFieldModel> visitListFieldModels = new ArrayList<>();
        //医院
        if(!"0".equals(StringUtil.checkVal(""+stringObjectMap.get("doctor_id")))) {
            VisitListFieldModel visitListFieldModel = new VisitListFieldModel(ResUtils.getString(R.string.belong_hospital1) , null , ""+stringObjectMap.get("client_name") , 0 ,0 , "0" , "0" , "-1" , 0);
            visitListFieldModels.add(visitListFieldModel);
        }

        String type = ""+stringObjectMap.get("type");
        String own_assist = stringObjectMap.containsKey("is_own_assist") ? ""+stringObjectMap.get("is_own_assist") : type;
        // Only an is_own_assist of "1" passes 1 to the date row; any other value, or none, passes
        // 0.
        String is_own_assist = JsonUtils.getMapStr(stringObjectMap, "is_own_assist");
        String person_type = JsonUtils.getMapStr(stringObjectMap, "person_type");

        StringUtil.parseInt(own_assist);
        String temporary_type_str = ""+stringObjectMap.get("temporary_type");
        // An empty temporary_type counts as 0.
        int temporary_type = StringUtil.isEmpty(temporary_type_str) ? 0 : StringUtil.parseInt(temporary_type_str);

        // Extra state for the date row; LinkedTreeMap keeps insertion order, so keys run
        // is_home_visit, score, then is_signed when present.
        Map signedMap = new LinkedTreeMap();
        signedMap.put("is_home_visit", JsonUtils.getMapStr(stringObjectMap, "is_home_visit"));
        signedMap.put("score", JsonUtils.getMapStr(stringObjectMap, "score"));
        //签到 离开
        String is_sign = JsonUtils.getMapStr(stringObjectMap, "is_sign");
        String is_sign_leave = JsonUtils.getMapStr(stringObjectMap, "is_sign_leave");
        // is_signed is set only for progress "2" with is_sign "1": "1" while is_sign_leave is "0",
        // "2" once it is "1"; any other combination leaves the key out.
        if("2".equals(progressType)) {
            if("1".equals(is_sign)){
                if("0".equals(is_sign_leave)) {
                    signedMap.put("is_signed", "1");
                }else if("1".equals(is_sign_leave)){
                    signedMap.put("is_signed", "2");
                }
            }
        }
        //拜访日期
        VisitListFieldModel visitDate = new VisitListFieldModel(ResUtils.getString(R.string.visit_date_dot) , signedMap , ""+stringObjectMap.get("real_visit_date") ,  "1".equals(is_own_assist) ? 1 : 0,  temporary_type  , ""+stringObjectMap.get("is_hospital_visit"), ""+stringObjectMap.get("is_fill_sign") , ""+stringObjectMap.get("is_scored"),0);
        // The date row is always added, whatever the progress, and carries signedMap, the
        // own-assist flag, temporary_type and the hospital-visit, fill-sign and scored texts.
        visitListFieldModels.add(visitDate);

        //执行人
        if("2".equals(person_type)) {
            VisitListFieldModel executor = new VisitListFieldModel(ResUtils.getString(R.string.x_people_dot), null, stringObjectMap.get("realname") + " " + stringObjectMap.get("quarter_name"), 0, 0, "0", "0", "-1", 1);
            visitListFieldModels.add(executor);
        }else{
            VisitListFieldModel executor = new VisitListFieldModel(ResUtils.getString(R.string.executive_people_dot), null, stringObjectMap.get("realname") + " " + stringObjectMap.get("quarter_name"), 0, 0, "0", "0", "-1", 1);
            visitListFieldModels.add(executor);
        }

        //领导建议
        String proposal_count_str = "" + stringObjectMap.get("proposal_count");
        // The count is shown in parentheses after a space, e.g. proposal_count "3" gives " (3)",
        // and an empty value gives " (0)".
        int proposal_count = StringUtil.isEmpty(proposal_count_str) ? 0 : StringUtil.parseInt(proposal_count_str);
        VisitListFieldModel leadSuggestions = new VisitListFieldModel(ResUtils.getString(R.string.leadership_advice_dot) , null , " (" + proposal_count + ")"  , 0 ,0 , "0" , "0" , "-1" , 1);
        visitListFieldModels.add(leadSuggestions);

        //自定义数据
        List<Map<String,Object>> customMapList = (List<Map<String, Object>>) stringObjectMap.get("custom");
        // Outside progress "3" the custom list is swapped for an empty one, so custom rows appear
        // only for progress "3" items that carry entries.
        if(!"3".equals(progressType)) {
            customMapList = new ArrayList<>();
        }
        if(customMapList != null && customMapList.size() > 0){

            for(int j = 0 ; j < customMapList.size() ; j ++){

                String typeStr = "" + customMapList.get(j).get("type");
                // A type text ending in ".0", e.g. "9.0", is cut to "9" so it matches the string
                // cases below; is_show gets the same treatment.
                if(typeStr.contains((".")))
                    typeStr = typeStr.replace(".0" , "");
                String title = "" + customMapList.get(j).get("title");

                String custom_value = "" + customMapList.get(j).get("custom_value");
                String is_show = "" + customMapList.get(j).get("is_show");
                if(is_show.contains((".")))
                    is_show = is_show.replace(".0" , "");
                // Only entries whose is_show is "1" produce a row.
                if(!"1".equals(is_show))
                    continue;
                VisitListFieldModel value;
                // Types 1 to 8 become "title:" rows showing custom_value; type 9 becomes a
                // picture-count row; 11 to 17 and unknown types add nothing. The last argument is
                // j + 2, so the first entry passes 2 and the second 3.
                switch (typeStr) {
                    case "1":
                    case "2":
                    case "3":
                    case "4":
                    case "5":
                    case "6":
                    case "7":
                    case "8":
                        value = new VisitListFieldModel(title + ":" , null , custom_value , 0 ,0 , "0" , "0" , "-1" , j +2);
                        visitListFieldModels.add(value);
                        break;
                    case "9":  //上传图片
                        ArrayList<Map<String, Object>> image_urls = new ArrayList<>();
                        List<Map<String, Object>> picArray = (ArrayList<Map<String, Object>>) customMapList.get(j).get("file_information");
                        // A type 9 entry without file_information is skipped; otherwise the text
                        // is the file count plus "张", e.g. three files give "3张", and the file
                        // maps are copied into a new list attached with setPic.
                        if (picArray == null) break;
                        value = new VisitListFieldModel(title + ":" , null , (picArray.size()) + "张" , 0 ,0 , "0" , "0" , "-1" , j +2);
                        if (picArray != null) {
                            image_urls.addAll(picArray);
                        }
                        value.setPic(image_urls);
                        visitListFieldModels.add(value);
                        break;
                    case "11":
                    case "12":
                    case "13":
                    case "14":
                    case "15":
                    case "16":
                    case "17":
                        break;
                }
            }

        }

        // 到期
        if("4".equals(progressType))
        {
            // The expiry row reads the expiration_reason key.
            VisitListFieldModel visitListFieldModel = new VisitListFieldModel(ResUtils.getString(R.string.expired_dot) , null , ""+stringObjectMap.get("expiration_reason") , 0 ,0 , "0" , "0" , "-1" , 2);
            visitListFieldModels.add(visitListFieldModel);
        }

        // A new inner adapter is built on every bind and replaces the previous one on the recycled
        // nested list, so rows from an earlier item never carry over.
        visitListFieldAdapter.bindData(visitListFieldModels);
        item_visit_list_item_field.setAdapter(visitListFieldAdapter);

        // A tap on any field row reports the whole item as kind 1; the tapped position and object
        // are ignored.
        visitListFieldAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick( View view, int position, final Object object) {
                if(onItemClickLister != null){
                    onItemClickLister.setClick(stringObjectMap , 1);
                }
            }
        });

        // Card taps go through TravelAssistantAdapter$2, which passes them to the repeat-click
        // throttle before reporting kind 1; a fresh listener per bind holds this item's map.
        baseViewHolder.get(R.id.cv_item_crm_visit_list).setOnClickListener(new TravelAssistantAdapter$2(this, stringObjectMap));

    }

    //活动
    private void type2ChildViewHolder(final Map<String, Object> stringObjectMap, BaseViewHolder baseViewHolder, int i, int i1) {

        // Fills an activity card: title, progress image, and text rows for time, form, members and
        // custom fields, then the expiry reason for progress "4".
        ImageView rv_item_file_approval_status = (ImageView) baseViewHolder.get(R.id.iv_item_file_approval_status);
        // The title passes through StringUtil.checkVal before display.
        baseViewHolder.setText(R.id.rv_crm_activity_list_title, StringUtil.checkVal(""+stringObjectMap.get("activity_title")));

        // 获取状态
        String progress_type ="";
        // Unlike the visit card, a missing progress map is allowed here and leaves progress_type
        // empty, which is still passed to IconUtils.setActivityProgressType.
        Map<String,Object> progressMap = (Map<String,Object>) stringObjectMap.get("progress");
        if(progressMap != null){
            progress_type = ""+progressMap.get("progress_type");
        }

        // 设置状态图标
        IconUtils.setActivityProgressType(rv_item_file_approval_status , progress_type);
        P2PSRecyclerView prcl_crm_activity_list= (P2PSRecyclerView) baseViewHolder.get(R.id.prcl_crm_activity_list);

        List<TextModel> models = new ArrayList<>();

        // activity_date is shown as raw text ("null" when missing), while template_title goes
        // through StringUtil.checkVal.
        models.add(new TextModel(ResUtils.getString(R.string.activity_time),  ""+stringObjectMap.get("activity_date")));
        models.add(new TextModel(ResUtils.getString(R.string.activity_form),  StringUtil.checkVal(""+stringObjectMap.get("template_title"))));
        StringBuffer stringBuffer = new StringBuffer();
        ArrayList<Map<String,Object>>  members = (ArrayList<Map<String,Object>>) stringObjectMap.get("member");

        Map<String,Object>  charge = (Map<String,Object>) stringObjectMap.get("charge");

        // Members text starts with the person in charge, then each member's realname joined by
        // "、": charge A with members B and C gives "A、B、C", and no charge gives "B、C"; the length
        // check keeps a separator off the front.
        if(charge != null){
            stringBuffer.append(""+charge.get("realname"));
        }
        if(members != null){
            for(int m = 0 ; m < members.size() ; m ++){
                if(stringBuffer.length() == 0){
                    stringBuffer.append(members.get(m).get("realname"));
                }else{
                    stringBuffer.append("、");
                    stringBuffer.append(members.get(m).get("realname"));
                }
            }
        }

        models.add(new TextModel(ResUtils.getString(R.string.activity_member),  stringBuffer.toString()));

        // Custom fields here come from the "custorm" key and are neither gated on progress nor
        // filtered by is_show; types 1 to 8 become plain title/value rows and type 9 a file-count
        // row, e.g. two files give "2张".
        ArrayList<Map<String,Object>> customList = (ArrayList<Map<String,Object>>) stringObjectMap.get("custorm");
        if(customList != null && customList.size() > 0){
            for(int j = 0 ; j < customList.size() ; j ++){
                String type = "" + customList.get(j).get("type");
                 if(type.contains((".")))
                    type = type.replace(".0" , "");
                String title = "" + customList.get(j).get("title");
                String value =  "" + customList.get(j).get("custom_value");
                TextModel m;
                switch (type){
                    case "1":
                    case "2":
                    case "3":
                    case "4":
                    case "5":
                    case "6":
                    case "7":
                    case "8":
                        m = new TextModel(title ,value);
                        models.add(m);
                        break;
                    case "9":   //上传文件
                        ArrayList<Map<String,Object>> image_urls = new ArrayList<>();
                        ArrayList<Map<String,Object>>  picArray = (ArrayList<Map<String,Object>>) customList.get(j).get("file_information");
                        // Without file_information the type 9 entry adds no row.
                        if(picArray == null)break;
                        m = new TextModel(title ,  (picArray.size() ) + "张" );
                        if (picArray != null) {
                            image_urls.addAll(picArray);
                        }
                        m.setPic(image_urls);
                        models.add(m);
                        break;
                    case "11":
                    case "12":
                    case "13":
                    case "14":
                    case "15":
                    case "16":
                    case "17":
                        break;
                }
            }

        }

        // 到期
        if("4".equals(progress_type))
            models.add(new TextModel(ResUtils.getString(R.string.expired), StringUtil.checkVal("" + stringObjectMap.get("reason_expiry"))));

        // The expiry row above reads reason_expiry, a different key from the visit card's
        // expiration_reason; the finished rows are bound before the adapter is attached.
        ActivityListItemAdapter activityListItemAdapter = new ActivityListItemAdapter(mContext);
        activityListItemAdapter.bindData(models);
        prcl_crm_activity_list.setAdapter(activityListItemAdapter);

        // A tap on any row reports the item as kind 2; the Bundle is ignored.
        activityListItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick( View view, int position, @NonNull Bundle bundle) {
                if(onItemClickLister != null){
                    onItemClickLister.setClick(stringObjectMap , 2);
                }
            }
        });

        // Card taps pass through TravelAssistantAdapter$4's repeat-click throttle and report kind
        // 2.
        baseViewHolder.get(R.id.ll_crm_item_activity_list).setOnClickListener(new TravelAssistantAdapter$4(this, stringObjectMap));

    }
    //随访
    private void type3ChildViewHolder(final Map<String, Object> stringObjectMap, BaseViewHolder baseViewHolder, int i, int i1) {

        // Fills a follow-up card on the visit layout: class icon, plain title, progress image,
        // then rows for visit date, executor, visited doctor count and custom fields; no hospital,
        // leadership or expiry row is added.
        IconTextView item_visit_list_item_icon = (IconTextView) baseViewHolder.get(R.id.ictv_item_visit_list_item_icon);
        IconUtils.setClassIcon(item_visit_list_item_icon , "" + stringObjectMap.get("cls") , 0);

        IconTextView item_visit_list_item_title = (IconTextView) baseViewHolder.get(R.id.ictv_item_visit_list_item_title);
        // The title comes from the "title" key; no right-hand text is set here.
        item_visit_list_item_title.setTextLeft("" + stringObjectMap.get("title"));

        // Progress comes from the item's own "status" key rather than a nested progress map.
        String progressType = "" + stringObjectMap.get("status");
        ImageView item_visit_list_item_progress = (ImageView) baseViewHolder.get(R.id.iv_item_visit_list_item_progress);
        IconUtils.setActivityProgressType(item_visit_list_item_progress,progressType);

        P2PSRecyclerView item_visit_list_item_field = (P2PSRecyclerView) baseViewHolder.get(R.id.prcl_item_visit_list_item_field);
        VisitListFieldAdapter visitListFieldAdapter = new VisitListFieldAdapter(mContext, progressType);
        List<VisitListFieldModel> visitListFieldModels = new ArrayList<>();

        String is_own_assist = "" + stringObjectMap.get("is_own_assist");
        // Unlike the visit card, is_own_assist is passed as its parsed number, not reduced to 1 or
        // 0; an empty value gives 0.
        int owner = StringUtil.isEmpty(is_own_assist) ? 0 : StringUtil.parseInt(is_own_assist);

        String temporary_type_str = "" + stringObjectMap.get("temporary_type");
        int temporary_type = StringUtil.isEmpty(temporary_type_str) ? 0 : StringUtil.parseInt(temporary_type_str);

        // Holds is_home_visit and, under the same status "2" rules as the visit card, is_signed;
        // no score key is added here.
        Map signedMap = new LinkedTreeMap();
        signedMap.put("is_home_visit",JsonUtils.getMapStr(stringObjectMap, "is_home_visit" ));

        //签到 离开
        String is_sign = JsonUtils.getMapStr(stringObjectMap, "is_sign");
        String is_sign_leave = JsonUtils.getMapStr(stringObjectMap, "is_sign_leave");
        if("2".equals(progressType)) {
            if("1".equals(is_sign)){
                if("0".equals(is_sign_leave)) {
                    signedMap.put("is_signed", "1");
                }else if("1".equals(is_sign_leave)){
                    signedMap.put("is_signed", "2");
                }
            }
        }


        //拜访日期
        VisitListFieldModel visitDate = new VisitListFieldModel(ResUtils.getString(R.string.visit_date_dot) , signedMap , ""+stringObjectMap.get("real_visit_date") , owner ,temporary_type , ""+stringObjectMap.get("is_hospital_visit"), ""+stringObjectMap.get("is_fill_sign") , ""+stringObjectMap.get("is_scored"),0);
        visitListFieldModels.add(visitDate);

        //执行人
        String task_type_str = "" + stringObjectMap.get("task_type");
        // task_type "2" picks the alternate executor label; the text is the same either way.
        if("2".equals(task_type_str)) {
            VisitListFieldModel executor = new VisitListFieldModel(ResUtils.getString(R.string.x_people_dot), null, stringObjectMap.get("realname") + " " + stringObjectMap.get("quarter_name"), 0, 0, "0", "0", "-1", 1);
            visitListFieldModels.add(executor);
        }else{
            VisitListFieldModel executor = new VisitListFieldModel(ResUtils.getString(R.string.executive_people_dot), null, stringObjectMap.get("realname") + " " + stringObjectMap.get("quarter_name"), 0, 0, "0", "0", "-1", 1);
            visitListFieldModels.add(executor);
        }

        //拜访医生
        String doctor_count_str = "" + stringObjectMap.get("doctor_count");
        // doctor_count is shown as " (n)", e.g. "2" gives " (2)"; empty gives " (0)".
        int doctor_count = StringUtil.isEmpty(doctor_count_str) ? 0 : StringUtil.parseInt(doctor_count_str);
        VisitListFieldModel leadSuggestions = new VisitListFieldModel(ResUtils.getString(R.string.visit_doctor_dot) , null , " (" + doctor_count + ")"  , 0 ,0 , "0" , "0" , "-1" , 1);
        visitListFieldModels.add(leadSuggestions);

        List<Map<String,Object>> customMapList = (List<Map<String, Object>>) stringObjectMap.get("custom");
        // Same rule as the visit card: custom rows only when status is "3", filtered by is_show
        // "1", with the same type handling and j + 2 argument.
        if(!"3".equals(progressType)) {
            customMapList = new ArrayList<>();
        }
        if(customMapList != null && customMapList.size() > 0){

            for(int j = 0 ; j < customMapList.size() ; j ++){

                String typeStr = "" + customMapList.get(j).get("type");

                if(typeStr.contains(("."))) {
                    typeStr = typeStr.replace(".0", "");
                }

                String title = "" + customMapList.get(j).get("title");
                String custom_value = "" + customMapList.get(j).get("custom_value");
                String is_show = "" + customMapList.get(j).get("is_show");
                if(is_show.contains((".")))
                    is_show = is_show.replace(".0" , "");
                if(!"1".equals(is_show))
                    continue;
                ArrayList<Map<String, Object>> image_urls = null;
                List<Map<String, Object>> picArray = null;
                VisitListFieldModel value;
                switch (typeStr) {
                    case "1":
                    case "2":
                    case "3":
                    case "4":
                    case "5":
                    case "6":
                    case "7":
                    case "8":
                        value = new VisitListFieldModel(title + ":" , null , custom_value , 0 ,0 , "0" , "0" , "-1" , j +2);
                        visitListFieldModels.add(value);
                        break;
                    case "9":  //上传图片
                        image_urls = new ArrayList<>();
                        picArray = (ArrayList<Map<String, Object>>) customMapList.get(j).get("file_information");
                        if (picArray == null) break;
                        value = new VisitListFieldModel(title + ":" , null , (picArray.size()) + "张" , 0 ,0 , "0" , "0" , "-1" , j +2);
                        if (picArray != null) {
                            image_urls.addAll(picArray);
                        }
                        value.setPic(image_urls);
                        visitListFieldModels.add(value);
                        break;
                    case "11":
                    case "12":
                    case "13":
                    case "14":
                    case "15":
                    case "16":
                    case "17":
                        break;
                }
            }

        }
        // The row list is complete here; the new adapter replaces any earlier one on the recycled
        // view.
        visitListFieldAdapter.bindData(visitListFieldModels);
        item_visit_list_item_field.setAdapter(visitListFieldAdapter);

        // Any row tap reports the item as kind 3.
        visitListFieldAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick( View view, int position, final Object object) {
                if(onItemClickLister != null){
                    onItemClickLister.setClick(stringObjectMap , 3);
                }
            }
        });
        // Card taps go through TravelAssistantAdapter$6 and report kind 3.
        baseViewHolder.get(R.id.cv_item_crm_visit_list).setOnClickListener(new TravelAssistantAdapter$6(this, stringObjectMap));
    }

    /**
     * Receives the tapped item map and its kind: 1 visit, 2 activity, 3 follow-up; both the
     * nested-row listeners and the card listeners call it.
     */
    public interface OnItemClickLister {
        void setClick(Map<String, Object> item , int type);
    }

    /**
     * Replaces any earlier listener; null turns tap reporting off.
     */
    public void setItemClick(OnItemClickLister onItemClickLister){
        this.onItemClickLister = onItemClickLister;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

    }

    @Override
    public int getItemViewType(int position) {
        // The kind depends only on which key exists, checked in order: visit_id gives 1 even if
        // activity_id is also present, activity_id gives 2, anything else 3; a key mapped to null
        // still counts.
        Map<String, Object> stringObjectMap = data.get(position);
        if(stringObjectMap.containsKey("visit_id")){
            type = 1;
        }else if(stringObjectMap.containsKey("activity_id")){
            type = 2;
        }else{
            type = 3;
        }
        return type;
    }
}
