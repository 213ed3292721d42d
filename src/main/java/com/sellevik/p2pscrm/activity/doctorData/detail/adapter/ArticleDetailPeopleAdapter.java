/*
 * Turns a list of maps into the rows of a people list. bindData stores the list, and
 * getChildrenCount caps the visible rows at five while tag is "0". onBindChildViewHolder writes
 * each row's name and date and attaches an ItemClickListener that later calls listener2. setTag
 * changes the cap and calls notifyDataChanged so the list redraws.
 */
package com.sellevik.p2pscrm.activity.doctorData.detail.adapter;

import android.content.Context;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

/*文章详情的人员列表adapter*/
public class ArticleDetailPeopleAdapter extends BaseAdapter2 {

    ArrayList<Map<String,Object>>doctor_list =new ArrayList<>();
    public ArticleDetailPeopleAdapter(Context context){
        super(context);
    }

    OnItemClickListener2 listener2;

    @Override
    public <T> T bindData(T data) {
        // An unchecked cast: data that is not such a list throws ClassCastException, while null
        // leaves getChildrenCount returning 0. The method always returns null.
        doctor_list= (ArrayList<Map<String, Object>>) data;

        return null;
    }


    public void setTag(String tag){
        this.tag=tag;
        notifyDataChanged();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener2){
        this.listener2=listener2;
    }

    String tag="0";

    @Override
    public int getChildrenCount(int superPosition) {
        if(doctor_list==null){
            return 0;
        }

        if(doctor_list.size()<=5){
            //不超过5条时全部显示
            return doctor_list.size();
        }else{
            // For example, with 8 people and tag "0" the list shows 5 rows; with any other tag it
            // shows all 8.
            if("0".equals(tag)){
                //tag为0时最多显示5个
                return  Math.min(doctor_list.size(),5);
            }else{
                //其他情况显示全部人员
                return  doctor_list.size();
            }
        }
    }




    @Override
    public int getChildLayout(int layoutType) {
        return R.layout.item_top_people;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int superPosistion, int childPosition) {

        Map<String,Object> map=doctor_list.get(childPosition);
        String realname= JsonUtils.getMapStr(map,"realname");
        String chat=StringUtil.getChatName(realname);
        holder.setText(R.id.tv_head,chat);
        holder.setText(R.id.tv_date, JsonUtils.getMapStr(map,"last_date"));

        // Each bind makes a new listener holding this row's position and map, so a recycled view
        // reports the row it now shows.
        holder.get(R.id.ll_item_headpic).setOnClickListener(new ItemClickListener(this,childPosition,map));
    }
}
