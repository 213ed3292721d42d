/*
 * Lists goods as one group of text rows for a self-report picker, showing each row's name and spec
 * and colouring it by selection state. Callers pass the rows, the current choice and all goods
 * already chosen through the four-argument bindData, which stores them in fields read when rows
 * are bound. Taps reach the listener only for rows not taken by another choice.
 */
package com.sellevik.p2pscrm.activity.visit.execute.selfReport.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SelfReportGoodsAdapter extends BaseAdapter2 {

    ArrayList<Map<String, Object>> list = new ArrayList<>();
    public SelfReportGoodsAdapter(Context paramContext) {
        super(paramContext);
    }

    private String is_competition="";
    Map<String, Object> selectGoods = new LinkedHashMap<>();
    Map<String, Object> allSelectGoods = new LinkedHashMap<>();

    @Override
    public <T> T bindData(T data) {
        // Only the row list is replaced here; the competitor flag and both selection maps keep
        // their earlier values.
        list = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    public <T> T bindData(T data, Map<String, Object> selectGoods,Map<String, Object> allSelectGoods,String is_competition) {
        list = (ArrayList<Map<String, Object>>) data;
        this.is_competition=is_competition;
        this.selectGoods=selectGoods;
        Map<String, Object> allSelectGoodsNew = new LinkedHashMap<>();
        // Keys the new map by each entry's value, the goods id, so a row id can be checked with
        // containsKey; for example {"a":"101"} becomes {"101":""}.
        for (String key:allSelectGoods.keySet()){
            allSelectGoodsNew.put(JsonUtils.getMapStr(allSelectGoods,key),"");//商品id
        }
        this.allSelectGoods=allSelectGoodsNew;
        notifyDataChanged();
        return null;
    }

    OnItemClickListener2 mOnItemClickListener;

    @Override
    public void setOnItemClickListener(OnItemClickListener2 mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getChildrenCount(int group) {
        // The group index is ignored, so every group shows the whole list.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.widget_item_text_ver_center3;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int group, final int position) {
        TextView tv = holder.get(R.id.tv_widget_list_ver_center_text);
        final Map<String, Object> map = list.get(position);

        String goodsName="";
        String goodsSpec="";
        // Competitor rows store name and spec under different keys from own goods.
        if("1".equals(is_competition)){//竞品 字段不同
            goodsName=JsonUtils.getMapStr(map, "name");//商品名称
            goodsSpec=JsonUtils.getMapStr(map, "spec");//商品规格
        }else {
            goodsName=JsonUtils.getMapStr(map, "goods_name");//商品名称
            goodsSpec=JsonUtils.getMapStr(map, "goods_spec");//商品规格
        }

        tv.setText(goodsName + " " + goodsSpec);
        // The current choice's id, compared with each row's id below.
        final String goodsId=JsonUtils.getMapStr(selectGoods,"goods_id");

        final String goodsIdNew=JsonUtils.getMapStr(map,"goods_id");

        // The current choice is tested first, so it shows blue even when it also appears among the
        // chosen goods.
        if( goodsIdNew.equals(goodsId)){// 选中了
            tv.setTextColor(ResUtils.getColor( R.color.base_text_blue_color));
        }else if( allSelectGoods.containsKey(goodsIdNew)){// 已选中了
            tv.setTextColor(ResUtils.getColor( R.color.base_text_grey_color2));
        }else {
            tv.setTextColor(ResUtils.getColor( R.color.base_text_black_color));
        }

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {

                    boolean clickEnable=true;

                    // With 101 chosen now and chosen goods {101, 102}, tapping 101 or 103 calls
                    // the listener, while 102 is ignored.
                    if(allSelectGoods.containsKey(goodsIdNew) && !goodsIdNew.equals( goodsId)){//已选择了这个产品
                        clickEnable=false;
                    }

                    if(  clickEnable){
                        mOnItemClickListener.onItemClick(view, position, map);
                    }

                }
            }
        });
    }

}
