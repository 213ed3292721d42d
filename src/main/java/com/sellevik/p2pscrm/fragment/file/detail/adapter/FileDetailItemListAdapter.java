/*
 * Renders the fields of a CRM file detail as child rows of a grouped list, choosing each row's
 * display from its "type" code and "field" key. The caller hands the field maps to bindData, the
 * client's lock flags to setClientRow, the class and client id to setData, and optional colours to
 * setTextcolor. onBindChildViewHolder and the listeners it creates read this state. Picture,
 * attachment and timetable rows fill nested views. Contact, related-client and doctor-channel rows
 * get click listeners that keep this adapter and a row index and later navigate through its
 * activity. Phone rows pass their number to SystemUtil.callPhone.
 */
package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psbase.utils.SystemUtil;
import com.sellevik.p2pscomp.adapter.AnnexListAdapter;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileDetailItemListAdapter extends BaseAdapter {
    /**
     * Holds one map per displayed field, keyed by title, type, field, option_text, value,
     * valueList and similar. The click listeners index it by childPosition at tap time.
     */
    ArrayList<Map<String,Object>> fieldList2 = new ArrayList<Map<String,Object>>();
    String mCls;
    String mClientId;
    BaseActivity activity;
    private Map<String,Object> clientRow = new LinkedTreeMap<>();
    /**
     * Both flags come from setClientRow. A value of 1 shows the address lock icon, and the paint
     * icon appears only when the lock flag is also 1.
     */
    private int is_lock_address = 0;
    private int is_paint = 0;
    /**
     * Colour values from setTextcolor; 0 means unset and leaves the layout's own text colours.
     */
    private int mTitleColor = 0;
    private int mDescColor = 0;

        public FileDetailItemListAdapter(BaseActivity activity) {
            super(activity);
            this.activity = activity;
        }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show on the next
     * bind. An argument that is not an ArrayList fails the cast with a ClassCastException.
     */
    @Override
    public <T> T bindData(T list) {
        this.fieldList2 = (ArrayList<Map<String, Object>>) list;
        return list;
    }

    /**
     * Only is_lock_address and is_paint are read from the row; they take effect the next time an
     * address row is bound.
     */
    public void setClientRow(Map<String,Object> clientRow) {
        this.clientRow = clientRow;
        this.is_lock_address = JsonUtils.getMapInt( clientRow,"is_lock_address");
        this.is_paint = JsonUtils.getMapInt( clientRow,"is_paint");
    }
    public void setTextcolor(int titleColor,int descColor) {
        this.mTitleColor = titleColor;
        this.mDescColor = descColor;
    }

    /**
     * Every group reports the same count, the size of the whole field list, and a null list gives
     * 0.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return fieldList2==null?0:fieldList2.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_crm_file_detail_list_item;
    }


    /**
     * Holders are reused between rows, so branches that may show an arrow or the timetable first
     * hide it before deciding.
     */
    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        P2PSRecyclerView prclCrmCreateFilePhoto = (P2PSRecyclerView) holder.get(R.id.prcl_crm_create_file_photo);
        ImageView imgTel = (ImageView) holder.get(R.id.img_tel);

        // A null map skips all field-specific drawing, but the divider and colour steps at the end
        // still run.
        if(fieldList2.get(childPosition)!=null){
            LinearLayout ll_mine_item_user_info = (LinearLayout) holder.get(R.id.ll_mine_item_user_info);
            // The "" + prefix turns each value into a String, so a null result becomes the text
            // "null". The type and field strings are then compared with fixed codes to pick the
            // display.
            String title = ""+JsonUtils.getMapStr(fieldList2.get(childPosition),"title");
            String option_text = ""+JsonUtils.getMapStr(fieldList2.get(childPosition),"option_text");
            String type = ""+JsonUtils.getMapStr(fieldList2.get(childPosition),"type");
            String field = ""+JsonUtils.getMapStr(fieldList2.get(childPosition),"field");

            holder.setText(R.id.tv_crm_file_detail_title,title);
            holder.setText(R.id.tv_crm_file_detail_desc, StringUtil.checkVal(option_text));
            ArrayList<Map<String,Object>>photoModels = new ArrayList<>();
            // Type 9 shows the photo grid in place of the text. Each valueList entry is remapped
            // for ListPhotoAdapter: path becomes file_url, url becomes both file_path and
            // thumbnail_path, and name becomes file_name, with missing keys turned into the text
            // "null".
            if("9".equals(type)){//图片
                prclCrmCreateFilePhoto.setVisibility(View.VISIBLE);
                holder.setVisible(R.id.tv_crm_file_detail_desc, View.GONE);
                ArrayList<Map<String,Object>> pic_src = JsonUtils.getArray(fieldList2.get(childPosition),"valueList");

                for(int i=0;i<pic_src.size();i++){
                    Map<String, Object> m = new HashMap<>();

                    m.put("file_url", pic_src.get(i).get("path")+"");
                    m.put("file_path",""+pic_src.get(i).get("url"));
                    m.put("file_name",""+pic_src.get(i).get("name"));
                    m.put("thumbnail_path",""+pic_src.get(i).get("url"));
                    photoModels.add(m);
                }

                ListPhotoAdapter imagAdapter = new ListPhotoAdapter(mContext);
                imagAdapter.bindData(photoModels, 2);
                // Shows four images per row; tapping one previews photoModels starting from that
                // position.
                prclCrmCreateFilePhoto.setLayoutManager(new GridLayoutManager(mContext, 4));
                prclCrmCreateFilePhoto.setAdapter(imagAdapter);
                imagAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position, @NonNull Bundle bundle) {
                        PictureUtils.previewBigImg(mContext,position,photoModels);
                    }
                });
            }
            // Type 7 attaches a listener first and removes it again unless option_text is
            // non-empty and valueList holds contacts; valueList must be present, since size() is
            // called on it. For example, an empty option_text with two contacts leaves the row
            // untappable and the arrow untouched.
            if("7".equals(type)){//关联联系人
                ArrayList<Map<String,Object>>contacts = (ArrayList<Map<String,Object>>)fieldList2.get(childPosition).get("valueList");
                ll_mine_item_user_info.setOnClickListener(new ContactClickListener(this, contacts, field, title));
                if(StringUtil.isNotEmpty(option_text) && contacts.size()>0){
                    holder.get(R.id.img_right).setVisibility(View.VISIBLE);
                }else {
                    ll_mine_item_user_info.setOnClickListener(null);
                }
            }
            // Hidden on every bind and shown again only for type 21, so a reused holder does not
            // keep another row's timetable.
            holder.setVisible(R.id.ll_doctor_time, View.GONE);//医生坐诊时间
            LinearLayout ll_add_time = (LinearLayout) holder.get(R.id.ll_add_time);
            if("21".equals(type)){
                holder.setVisible(R.id.tv_crm_file_detail_desc, View.GONE);
                holder.setVisible(R.id.ll_doctor_time, View.VISIBLE);
                // The value is JSON text. When it has vals, that entry is parsed again as an array
                // of zoneday/workday slots. A null value or one without vals draws an empty
                // timetable, and a null array leaves ll_add_time as it was.
                Map<String,Object> value = JsonUtils.parseJsonFinal(""+fieldList2.get(childPosition).get("value"));
                if(value!=null && value.containsKey("vals")){
                    ArrayList<Map<String, Object>> doctor_time = JsonUtils.parseJsonArray("" + value.get("vals"));
                    if (doctor_time != null) {
                        addDoctorTime(doctor_time,ll_add_time);
                    }
                }else {
                    addDoctorTime(new ArrayList<>(),ll_add_time);
                }

            }

            // Type 10 treats option_text as the attachment list in JSON and shows it through an
            // AnnexListAdapter in the same nested list used for pictures.
            if("10".equals(type)){//附件
                prclCrmCreateFilePhoto.setVisibility(View.VISIBLE);
                holder.setVisible(R.id.tv_crm_file_detail_desc, View.GONE);
                ArrayList<Map<String, Object>> itemAnnexs = JsonUtils.jsonToList2(option_text);
                AnnexListAdapter adapter = new AnnexListAdapter(activity);
                adapter.bindData(itemAnnexs);
                prclCrmCreateFilePhoto.setAdapter(adapter);
            }
            //坐诊医院
            if("doctor_hospital".equals(field)){
                // Doctor hospital rows list each option as client_name-standard_department_name,
                // one per line, replacing the text set earlier; options A/X and B/Y give
                // "A-X\nB-Y". The branches from here form an else-if chain, so only the first
                // match applies.
                ArrayList<Map<String,Object>>optionsList = (ArrayList<Map<String,Object>>)fieldList2.get(childPosition).get("optionsList");
                StringBuffer stringBuffer = new StringBuffer();
                for(int i=0;i<optionsList.size();i++){
                    String client_name = ""+optionsList.get(i).get("client_name");
                    String standard_department_name = ""+optionsList.get(i).get("standard_department_name");
                    if(stringBuffer.length()==0){
                        stringBuffer.append(client_name);
                        stringBuffer.append("-");
                        stringBuffer.append(standard_department_name);
                    }else {
                        stringBuffer.append("\n");
                        stringBuffer.append(client_name);
                        stringBuffer.append("-");
                        stringBuffer.append(standard_department_name);
                    }
                }
                holder.setText(R.id.tv_crm_file_detail_desc, stringBuffer+"");

            }else if("address".equals(field)){
                // Each sonFieldList entry becomes "location address". Entries are joined by
                // newlines with none after the last, and a missing list keeps the option_text
                // shown earlier.
                ArrayList<Map<String,Object>> address = (ArrayList<Map<String,Object>>) fieldList2.get(childPosition).get("sonFieldList");
                if(address !=null){
                    String addressText = "";
                    for (int i = 0; i < address.size(); i++) {
                        String location = "" + JsonUtils.getMapStr(address.get(i), "location");
                        String address_detail = "" + JsonUtils.getMapStr(address.get(i), "address");
                        if(i==address.size()-1) {
                            addressText = addressText+location + " " + address_detail;
                        }else {
                            addressText = addressText + location + " " + address_detail+"\n";
                        }
                    }
                    holder.setText(R.id.tv_crm_file_detail_desc, addressText);
                }
                // The paint check is nested, so that icon appears only when both flags are 1.
                if(is_lock_address==1){
                    holder.setVisible(R.id.iv_item_address_lock, View.VISIBLE);
                    if(is_paint==1){
                        holder.setVisible(R.id.iv_item_address_paint, View.VISIBLE);
                    }
                }
            }else if("20".equals(type) || "relation_count".equals(field)){//关联客户
                // Hidden first because holders are reused. The arrow and the related-client click
                // come back unless option_text is exactly the text for zero linked clients.
                holder.get(R.id.img_right).setVisibility(View.GONE);
                if(!("已关联0家".equals(""+fieldList2.get(childPosition).get("option_text")))){
                    holder.get(R.id.img_right).setVisibility(View.VISIBLE);
                    holder.get(R.id.ll_mine_item_user_info).setOnClickListener(new RelationClickListener(this, type, childPosition));
                }

            }else if("6".equals(type) || "tel".equals(field) || "mobile".equals(field) || "create_user".equals(field) || title.contains("手机号")|| title.contains("手机号码")){//拨打电话
                // For create_user the number comes from username instead of option_text. An empty
                // number hides the call icon with INVISIBLE, which keeps its space; otherwise the
                // icon and number go to SystemUtil.callPhone.
                if("create_user".equals(field)){
                    option_text = JsonUtils.getMapStr(fieldList2.get(childPosition),"username");
                }
                if(StringUtil.isNotEmpty(option_text)){
                    SystemUtil.callPhone(imgTel,option_text);
                }else{
                    imgTel.setVisibility(View.INVISIBLE);
                }
            }
            // Type 24 is checked separately from the chain above. The arrow and channel click
            // appear only when valueList is not a List, and instanceof is also false when
            // valueList is missing or null.
            if("24".equals(type)){//坐诊渠道
                holder.get(R.id.img_right).setVisibility(View.GONE);
                if(!(fieldList2.get(childPosition).get("valueList") instanceof List)){
                    holder.get(R.id.img_right).setVisibility(View.VISIBLE);
                    ll_mine_item_user_info.setOnClickListener(new DoctorChannelClickListener(this, title, childPosition));
                }
            }
        }

        // Hides the divider under the last field, such as childPosition 4 of five fields; this
        // runs even when the row's map is null.
        if(fieldList2.size()-1 == childPosition){
            holder.setVisible(R.id.v_crm_item_line,View.GONE);
        }
        if(mTitleColor!=0){
            holder.setTextColor(R.id.tv_crm_file_detail_title, ResUtils.getColor(mTitleColor));
        }
        if(mDescColor!=0){
            holder.setTextColor(R.id.tv_crm_file_detail_desc, ResUtils.getColor(mDescColor));
        }
    }

    /**
     * Rebuilds the three-row timetable. Old rows are removed first so a rebind does not stack
     * them. Then rows for morning, afternoon and evening are inflated, each with seven cells
     * cleared to empty text and a transparent background.
     */
    private void addDoctorTime(ArrayList<Map<String, Object>> doctor_time, LinearLayout ll_add_time) {
        ll_add_time.removeAllViews();
        for (int i=0;i<3;i++){
            View itemView = View.inflate(mContext, com.sellevik.p2pscomp.R.layout.item_type_21,null);
            TextView tv_first = (TextView) itemView.findViewById(com.sellevik.p2pscomp.R.id.tv_first);
            TextView tv_one = (TextView) itemView.findViewById(com.sellevik.p2pscomp.R.id.tv_one);
            TextView tv_two = (TextView) itemView.findViewById(com.sellevik.p2pscomp.R.id.tv_two);
            TextView tv_three = (TextView) itemView.findViewById(com.sellevik.p2pscomp.R.id.tv_three);
            TextView tv_four = (TextView) itemView.findViewById(com.sellevik.p2pscomp.R.id.tv_four);
            TextView tv_five = (TextView) itemView.findViewById(com.sellevik.p2pscomp.R.id.tv_five);
            TextView tv_six = (TextView) itemView.findViewById(com.sellevik.p2pscomp.R.id.tv_six);
            TextView tv_seven = (TextView) itemView.findViewById(com.sellevik.p2pscomp.R.id.tv_seven);
            tv_one.setText("");
            tv_two.setText("");
            tv_three.setText("");
            tv_four.setText("");
            tv_five.setText("");
            tv_six.setText("");
            tv_seven.setText("");
            tv_one.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.transparent));
            tv_two.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.transparent));
            tv_three.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.transparent));
            tv_four.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.transparent));
            tv_five.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.transparent));
            tv_six.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.transparent));
            tv_seven.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.transparent));
            // Row i uses slots whose zoneday is i + 1 and colours the cell numbered by workday, 1
            // to 7, with blue_base. For example, zoneday "2" with workday "3" marks tv_three in
            // the afternoon row. Other values mark nothing, and an empty list leaves every cell
            // clear.
            if(i==0){
                tv_first.setText("上午");
                for(int j=0;j<doctor_time.size();j++){
                    Map<String, Object> jsonObject = doctor_time.get(j);
                    if("1".equals(""+jsonObject.get("zoneday"))){
                        if("1".equals(""+jsonObject.get("workday"))){
                            tv_one.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                        if("2".equals(""+jsonObject.get("workday"))){
                            tv_two.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                        if("3".equals(""+jsonObject.get("workday"))){
                            tv_three.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                        if("4".equals(""+jsonObject.get("workday"))){
                            tv_four.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                        if("5".equals(""+jsonObject.get("workday"))){
                            tv_five.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                        if("6".equals(""+jsonObject.get("workday"))){
                            tv_six.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                        if("7".equals(""+jsonObject.get("workday"))){
                            tv_seven.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                    }
                }
            }else if(i==1){
                tv_first.setText("下午");
                for(int j=0;j<doctor_time.size();j++){
                    Map<String, Object> jsonObject = doctor_time.get(j);
                    if("2".equals(""+jsonObject.get("zoneday"))){
                        if("1".equals(""+jsonObject.get("workday"))){
                            tv_one.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                        if("2".equals(""+jsonObject.get("workday"))){
                            tv_two.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                        if("3".equals(""+jsonObject.get("workday"))){
                            tv_three.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                        if("4".equals(""+jsonObject.get("workday"))){
                            tv_four.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                        if("5".equals(""+jsonObject.get("workday"))){
                            tv_five.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                        if("6".equals(""+jsonObject.get("workday"))){
                            tv_six.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                        if("7".equals(""+jsonObject.get("workday"))){
                            tv_seven.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                    }
                }
            }else if(i==2){
                tv_first.setText("晚上");
                for(int j=0;j<doctor_time.size();j++){
                    Map<String, Object> jsonObject = doctor_time.get(j);
                    if("3".equals(""+jsonObject.get("zoneday"))){
                        if("1".equals(""+jsonObject.get("workday"))){
                            tv_one.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                        if("2".equals(""+jsonObject.get("workday"))){
                            tv_two.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                        if("3".equals(""+jsonObject.get("workday"))){
                            tv_three.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                        if("4".equals(""+jsonObject.get("workday"))){
                            tv_four.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                        if("5".equals(""+jsonObject.get("workday"))){
                            tv_five.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                        if("6".equals(""+jsonObject.get("workday"))){
                            tv_six.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                        if("7".equals(""+jsonObject.get("workday"))){
                            tv_seven.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                    }
                }
            }
            ll_add_time.addView(itemView);
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

    }

    /**
     * Must be called before any row is tapped, since the click listeners read mCls and mClientId
     * at tap time.
     */
    public void setData(String cls, String client_id) {
        this.mCls = cls;
        this.mClientId = client_id;
    }

}
