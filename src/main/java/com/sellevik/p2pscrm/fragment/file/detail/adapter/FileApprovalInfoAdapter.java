/*
 * Renders one approval record as a list of child rows, one per field map in fieldList, each
 * comparing an old value with a new one. getChildViewType picks a view type from the field's
 * "type", then "scene", then "field" keys, and getChildLayout turns that type into a layout.
 * onBindChildViewHolder fills the shared old/new comparison first, then passes special rows to
 * helpers: address rows with a marker map, goods or hospital lists, photos, contacts, the
 * outpatient time grid, jurisdiction and channels. bindData replaces fieldList. The isfirst flag
 * is shared by every map's render callback and touch listener. The constructor needs a
 * FileDetailActivity as its context.
 */
package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Every child row is read from fieldList by childPosition alone, and groupPosition is only passed
 * through to the helpers. The view-type integers below are compared only with one another, so they
 * just need to be distinct from each other.
 */
public class FileApprovalInfoAdapter extends BaseAdapter {
    /**
     * Host activity, taken from the constructor's context; used to open the related-client screen
     * from rows of type "20".
     */
    FileDetailActivity mFileDetailActivity;
    /**
     * Carried into the navigation bundle under the key "cls" when a related-client row is tapped.
     */
    String mCls;
    private OnItemClickListener mOnItemClickListener;
    /**
     * One map per row. Keys read across this adapter include type, field, scene, title, old_value,
     * new_value, tag, name, valueList, lat, lng and quarter_json. bindData replaces the whole list
     * rather than merging into it.
     */
    ArrayList<Map<String, Object>> fieldList = new ArrayList<>();

    /**
     * View-type ids returned by getChildViewType. They are a separate number space from the field
     * "type" values they are chosen from, even where a number like 21 or 24 appears in both.
     */
    private int file_outpatient_time = 21; // 门诊时间
    private int file_address = 22; // 修改地址点
    private int file_client_goods = 23; // 零售品及科能小类
    private int file_photo = 29; // 拍照
    private int file_default = 25;
    private int file_contact = 26;
    private int file_hospital = 27;
    private int file_jurisdiction = 28; // 辖区
    private int file_doctor_channel = 24;
    // 百度地图
    private boolean isfirst = true;

    /**
     * Reassigned on every photo bind, so it refers to the adapter of the photo row bound most
     * recently.
     */
    private ListPhotoAdapter mListPhotoAdapter;
    private ArrayList<Map<String, Object>> mPhotoModels = new ArrayList<>();
    /**
     * Set by the two-argument bindData; approvalScene is set separately through setScene.
     */
    private String scene;
    private String approvalScene;


    /**
     * The context is cast to FileDetailActivity, so passing any other Context fails here with a
     * ClassCastException.
     */
    public FileApprovalInfoAdapter(Context context, String cls) {
        super(context);
        mCls = cls;
        mFileDetailActivity = (FileDetailActivity) context;
    }

    /**
     * The cast is unchecked. A null argument gives zero children, and an object that is not an
     * ArrayList fails right here. Wrong element types only fail later, when rows are bound.
     */
    @Override
    public <T> T bindData(T t) {
        fieldList = (ArrayList<Map<String, Object>>) t;
        notifyDataChanged();
        return t;
    }

    /**
     * Stores the scene before notifying, so any redraw triggered by notifyDataChanged already sees
     * the new value.
     */
    public <T> T bindData(T t ,String scene) {
        fieldList = (ArrayList<Map<String, Object>>) t;
        this.scene = scene;

        notifyDataChanged();
        return t;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Returns the same count for every group, because the list is not split by groupPosition.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return fieldList == null ? 0 : fieldList.size();
    }

    /**
     * Checks run in a fixed order: type 9 photo, 7 contact, 24 channel, 21 outpatient time, then
     * scene "6" jurisdiction, then the field name. The first match wins. For example, a map with
     * type 9 and field "address" becomes a photo row, not an address row.
     */
    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        int viewType = file_default;

        int type = JsonUtils.getMapInt(fieldList.get(childPosition), "type");
        // String concatenation turns a missing key into the text "null". That matches no switch
        // case and no scene check, so such a row falls through to file_default.
        String field = "" + fieldList.get(childPosition).get("field");// 字段
        String str_scene =  "" + fieldList.get(childPosition).get("scene");

        if (type == 9) { // 图片
            viewType = file_photo;
        } else if(type == 7){//联系人
            viewType = file_contact;
        }  else if(type == 24){//渠道
            viewType = file_doctor_channel;
        } else if(type == 21){
            viewType = file_outpatient_time;
        } else if("6".equals(str_scene)){

            viewType = file_jurisdiction;

        } else {
            // The switch has no default branch, so any unlisted field name keeps file_default.
            switch (field) {
                case "address":
                    viewType = file_address;
                    break;
                case "client_goods":  // 零售品与科能小类
                case "doctor_goods":
                    viewType = file_client_goods;
                    break;
                case "doctor_hospital":
                    viewType = file_hospital;
                    break;

            }
        }

        return viewType;
    }

    /**
     * Contact, photo and outpatient-time rows get their own layouts. Every other view type falls
     * back to the default item layout, including address, goods, hospital, jurisdiction and
     * channel. Those rows share one layout, and their binders show or hide parts of it.
     */
    @Override
    public int getChildLayout(int viewType) {
        // Local aliases of the view-type fields. The comparisons below behave the same as
        // comparing the fields directly.
        int type_address = file_address; // 修改地址
        int type_goods_scope = file_client_goods; // 零售品  科能小类

        int type_no_divider_no_marginbottom = file_contact;
        int type_photo = file_photo;
        int type_default = file_default;
        int recyclerview_no_divider_no_marginbottom = R.layout.recyclerview_no_divider_no_marginbottom; // 联系人

        if (viewType == type_no_divider_no_marginbottom) {
            return recyclerview_no_divider_no_marginbottom;
        } else if (viewType == type_photo) {
            return R.layout.item_file_detail_type_9;
        } else if (viewType == file_outpatient_time) {
            return R.layout.item_crm_file_approval_info_doctor_item;
        } else if (viewType == type_default) {
            return R.layout.item_crm_file_approval_info_default_item;
        }

        return R.layout.item_crm_file_approval_info_default_item;
    }

    /**
     * The view type is computed again from the data instead of being read from the holder. The
     * blocks below are independent ifs run in order. For address rows the comparison block runs
     * first and the address block then overrides its title and visibility, so swapping their order
     * would change what is shown.
     */
    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        int viewType = getChildViewType(groupPosition, childPosition);

        //字段类型

        int address = file_address; // 修改地址


        int doctor_hospital_goods = file_hospital;
        int goods = file_client_goods; // 零售品  科能小类
        int default_item = file_default;

        // 默认样式，标题要重新设置
        if (viewType == default_item || viewType == address) {
            // Made visible on every bind because the address block can hide this area. Holders are
            // recycled, so a view last used for an added or deleted address would otherwise stay
            // hidden.
            holder.setVisible(R.id.ll_compared_info, View.VISIBLE);

            String new_val = JsonUtils.getMapStr(fieldList.get(childPosition), "new_value");
            String old_val = JsonUtils.getMapStr(fieldList.get(childPosition), "old_value");
            String type = JsonUtils.getMapStr(fieldList.get(childPosition), "type");


            // The title label shows "title：old value", and the new value goes into its own view
            // below.
            holder.setText(R.id.tv_crm_file_detail_title, fieldList.get(childPosition).get("title") + "：" + old_val); // 标题：旧值

            //已关联
            if ("20".equals(type)) {
                // For type "20", new_value is a comma-separated id list and is replaced by a
                // count. "a,b,c" gives 3, so the text is "已关联3家". An empty value gives 0.
                // String.split drops trailing empty pieces, so "a,b," counts as 2.
                int num = 0;
                if (StringUtil.isNotEmpty(new_val)) {
                    num = new_val.split(",").length;
                }
                new_val  =  "已关联" + num  + "家";
                holder.setVisible(R.id.ictv_crm_item_next, View.VISIBLE);

                // The click handler reads fieldList only when tapped, using the captured
                // childPosition. The bundle therefore reflects the list at tap time, not at bind
                // time.
                holder.get(R.id.ll_compared_info).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle bun = new Bundle();
                        bun.putString("cls", mCls);
                        bun.putString("type", "" + JsonUtils.getMapStr(fieldList.get(childPosition), "type"));
                        bun.putString("title", "" + JsonUtils
                                .getMapStr(fieldList.get(childPosition), "title"));
                        bun.putString("client_ids", JsonUtils.getMapStr(fieldList.get(childPosition), "new_value"));
                        // The target screen receives cls, type, title and the raw comma-separated
                        // new_value as client_ids.
                        mFileDetailActivity.navigateTo("/p2pscrm/activity/file/detail/relationclient", bun);
                    }
                });
            } else {
                holder.setVisible(R.id.ictv_crm_item_next, View.GONE);
            }

            // Written after the type "20" branch, so related-client rows show the count text
            // instead of the raw id list.
            holder.setText(R.id.tv_crm_file_approval_info_new_val, new_val);
        }

        // 修改地址
        if (viewType == address) {
            LinearLayout ll_crm_client_address_modify_map = (LinearLayout) holder.get(R.id.ll_crm_client_address_modify_map);
            MapView baiduMapView = (MapView) holder.get(R.id.mv_client_modify_address_map);
            TextView tv_line = (TextView) holder.get(R.id.tv_line);

            // Shown at the start of every address bind. It is hidden again at the end if the
            // coordinates cannot be parsed.
            ll_crm_client_address_modify_map.setVisibility(View.VISIBLE);

            // 标签
            ImageView img_status = (ImageView) holder.get(R.id.img_status);
            img_status.setVisibility(View.VISIBLE);

            // 多地址
            String is_mult_address = "" + fieldList.get(childPosition).get("is_mult_address");

            // Multi-address rows work by tag. Tag 1 (added) shows new_value and hides the
            // comparison. Tag 2 (deleted) shows old_value and hides it. Tag 3 (edited) shows
            // old_value with the comparison visible. The title is then replaced by the address
            // "name", overriding the title written by the default block.
            if ("1".equals(is_mult_address)) {
                tv_line.setVisibility(View.GONE);

                holder.get(R.id.tv_address_name).setVisibility(View.GONE); // 在多地址模式中,没有name
                holder.get(R.id.tv_address).setVisibility(View.VISIBLE);

                // tag：1 新增，2 删除，3 修改
                Object tag = fieldList.get(childPosition).get("tag");

                String addInt= "1";
                String deteleInt ="2";
                String editInt = "3";

                if (addInt.equals("" + tag)){
                    // 新增 '+'
                    img_status.setImageResource(R.drawable.icon_label_newly_added);
                    holder.setVisible(R.id.ll_compared_info, View.GONE);
                    holder.setText(R.id.tv_address, "" + fieldList.get(childPosition).get("new_value"));

                } else if (deteleInt.equals("" + tag)){
                    // 删除 '-'
                    img_status.setImageResource(R.drawable.icon_label_delete);
                    holder.setVisible(R.id.ll_compared_info, View.GONE);
                    holder.setText(R.id.tv_address, "" + fieldList.get(childPosition).get("old_value"));

                } else if (editInt.equals("" + tag)){
                    // 改 ' /'
                    img_status.setImageResource(R.drawable.icon_label_edit);
                    holder.setVisible(R.id.ll_compared_info,   View.VISIBLE);
                    holder.setText(R.id.tv_address, "" + fieldList.get(childPosition).get("old_value"));
                }

                // 在多地址中，标题显示 name
                holder.setText(R.id.tv_crm_file_detail_title, "" + fieldList.get(childPosition).get("name"));

            } else {
                // A single address shows the edit icon and old_value only when tag is "3";
                // otherwise the status icon is hidden. Title and new value are then rewritten from
                // the raw map values, so a missing value shows as the text "null".
                if("3".equals(""+ fieldList.get(childPosition).get("tag"))){
                    img_status.setImageResource(R.drawable.icon_label_edit);
                    holder.setVisible(R.id.ll_compared_info, View.VISIBLE);
                    holder.setText(R.id.tv_address, "" + fieldList.get(childPosition).get("old_value"));
                }else{
                    img_status.setVisibility(View.GONE);
                }
                //单地址
                holder.setText(R.id.tv_crm_file_detail_title, fieldList.get(childPosition).get("title") + "：" + fieldList.get(childPosition).get("old_value")); // 标题：旧值
                holder.setText(R.id.tv_crm_file_approval_info_new_val, ""+fieldList.get(childPosition).get("new_value"));

            }

            // 百度地图渲染数据

            Map mapLat = (Map) fieldList.get(childPosition).get("lat");
            Map mapLng = (Map) fieldList.get(childPosition).get("lng");

            String newLat = "";
            String oldLat = "";
            String newLng = "";
            String oldLng = "";

            if (mapLat != null) {
                newLat = "" + mapLat.get("new_value");
                oldLat = "" + mapLat.get("old_value");
            }

            if (mapLng != null) {
                newLng = "" + mapLng.get("new_value");
                oldLng = "" + mapLng.get("old_value");
            }

            // Removes markers left by an earlier bind of this recycled map view before new ones
            // are drawn.
            BaiduMap baiduMap = baiduMapView.getMap();
            baiduMap.clear();
            boolean isSetMapCenter = false;
            try {
                // 放大级别

                int maxZoom = 17; // 级别数
                int[] zoom = {2000000, 1000000, 500000, 200000, 100000, 50000, 25000, 20000, 10000, 5000, 2000, 1000, 500, 100, 50, 20, 0};

                double centerLat = 0;
                double centerLng = 0;//中心点要展示
                // The center is the per-axis midpoint, taken only when both old and new values
                // exist; otherwise that axis stays 0. For example, a new lat of 30.0 and an old
                // lat of 31.0 give 30.5.
                if (StringUtil.isNotEmpty(newLat) && StringUtil.isNotEmpty(oldLat)) {
                    centerLat = (Double.parseDouble(newLat) + Double.parseDouble(oldLat)) / 2.;
                }
                if (StringUtil.isNotEmpty(newLng) && StringUtil.isNotEmpty(oldLng)) {
                    centerLng = (Double.parseDouble(newLng) + Double.parseDouble(oldLng)) / 2.;
                }

                LatLng mapCenter = new LatLng(centerLat, centerLng); // 中心点
                // A 0 coordinate marks a point as absent. The drawing branches below test latitude
                // and longitude against 0 for that reason.
                LatLng newCoordinate = new LatLng(0, 0); // 新坐标
                LatLng oldCoordinate = new LatLng(0, 0); // 老坐标
                if (StringUtil.isNotEmpty(newLat) && StringUtil.isNotEmpty(newLng)) {
                    newCoordinate = new LatLng(Double.parseDouble(newLat), Double.parseDouble(newLng));
                }
                if (StringUtil.isNotEmpty(oldLat) && StringUtil.isNotEmpty(oldLng)) {
                    oldCoordinate = new LatLng(Double.parseDouble(oldLat), Double.parseDouble(oldLng));
                }

                // 计算距离
                int distance = (int) DistanceUtil.getDistance(newCoordinate, oldCoordinate);
                for (int i = 0; i < maxZoom; i++) {
                    if (zoom[i] < distance) {
                        break;
                    }
                }

                // 绘制坐标
                final ArrayList<LatLng> allLatLng = new ArrayList<>();
                // When both points exist, the map centers on the midpoint and draws the old point
                // grey and the new one blue. When only one exists, it is drawn and centered on.
                // With neither, nothing is drawn and allLatLng stays empty.
                if (oldCoordinate.latitude != 0 && oldCoordinate.longitude != 0 && newCoordinate.latitude != 0 && newCoordinate.longitude != 0) {
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(mapCenter));
                    drawCoordinate(R.drawable.shape_round_dark_grey_4, R.drawable.icon_sign_in_grey, "原始坐标", oldCoordinate, baiduMap, false);
                    drawCoordinate(R.drawable.shape_round_dark_blue_4, R.drawable.icon_sign_in_blue, "新坐标", newCoordinate, baiduMap, true);
                    allLatLng.add(oldCoordinate);
                    allLatLng.add(newCoordinate);
                } else if (oldCoordinate.latitude != 0 && oldCoordinate.longitude != 0) {
                    allLatLng.add(oldCoordinate);
                    drawCoordinate(R.drawable.shape_round_dark_grey_4, R.drawable.icon_sign_in_grey, "原始坐标", oldCoordinate, baiduMap, false);
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(oldCoordinate));
                } else if (newCoordinate.latitude != 0 && newCoordinate.longitude != 0) {
                    allLatLng.add(newCoordinate);
                    drawCoordinate(R.drawable.shape_round_dark_blue_4, R.drawable.icon_sign_in_blue, "新坐标", newCoordinate, baiduMap, true);
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(newCoordinate));
                }




                // After each render, while isfirst is still true, the camera is fitted to the
                // bounds of every drawn point, using the map view's current width and height.
                // isfirst is one adapter field, so this check reads the same flag in every address
                // row.
                baiduMap.setOnMapRenderCallbadk(new BaiduMap.OnMapRenderCallback() {
                    @Override
                    public void onMapRenderFinished() {
                        //地图绘制完成回调
                        if (isfirst) {
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            for (LatLng point : allLatLng) {
                                builder.include(point);
                            }
                            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(builder.build(), baiduMapView.getWidth(), baiduMapView.getHeight());
                            baiduMap.setMapStatus(update);
                        }
                    }
                });

                // The first touch on any address map clears isfirst, so later render passes stop
                // refitting and no longer undo the user's pan or zoom.
                baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
                    @Override
                    public void onTouch(MotionEvent motionEvent) {
                        isfirst = false;
                    }
                });
                // Reached only if nothing above threw. Any parse or map failure leaves this false,
                // and the map container is hidden.
                isSetMapCenter = true;
            } catch (Exception e) {
                isSetMapCenter = false;
            }

            if (!isSetMapCenter) {

                ll_crm_client_address_modify_map.setVisibility(View.GONE);
            }
        }

        // 零售品 || 科能小类
        if (viewType == goods || viewType == doctor_hospital_goods) {

            // Goods and hospital rows rebuild their child views from valueList on every bind.
            // valueList must be present, since its size is read without a null check.
            LinearLayout ll_crm_modify_content = (LinearLayout) holder.get(R.id.ll_crm_modify_content);

            holder.setText(R.id.tv_crm_file_detail_title, "" + fieldList.get(childPosition).get("title") + "：");


            // The container comes from a recycled holder, so old child views are removed before
            // the rows are added again.
            ll_crm_modify_content.removeAllViews();

            ArrayList<Map> valueList  = (ArrayList<Map>) fieldList.get(childPosition).get("valueList");

            for (int i = 0; i < valueList.size(); i++) {
                LinearLayout ll = (LinearLayout) View.inflate(mContext, R.layout.item_crm_file_approval_info_goods_item, null);

                TextView goods_text = (TextView) ll.findViewById(R.id.tv_crm_file_approval_info_goods_name);
                ImageView goods_icon = (ImageView) ll.findViewById(R.id.iv_crm_file_approval_info_goods_status);

                String tag = ""  + valueList.get(i).get("tag");



                String goodName = "" + valueList.get(i).get("goods_name");
                // Hospital rows show "client(standard department,actual department)". For example,
                // client A with standard X and actual Y reads "A(X,Y)".
                if (viewType == doctor_hospital_goods) {
                    String actual_department = JsonUtils.getMapStr(valueList.get(i),"actual_department");
                    String standard_department_name = JsonUtils.getMapStr(valueList.get(i),"standard_department_name");

                    // 客户名(标准科室,实际科室)
                    goodName = valueList.get(i).get("client_name") + "(" + standard_department_name +"," + actual_department +")" ;
                }


                // 标签
                // 0 无标签
                // 1 新增+
                // 2 删除-

                if(StringUtil.isEmpty(tag)){
                   // An empty tag is treated as "0", meaning no label. A tag other than 0, 1 or 2
                   // leaves the icon visible with the inflated layout's default background.
                   tag = "0" ;
                }


                goods_text.setText(goodName);
                goods_icon.setVisibility(View.VISIBLE);
                switch (tag) {
                    case "1":
                        goods_icon.setBackgroundResource(R.drawable.icon_label_newly_added);
                        break;
                    case "2":
                        goods_icon.setBackgroundResource(R.drawable.icon_label_delete);
                        break;
                    case "0":
                        goods_icon.setVisibility(View.GONE);
                        break;
                }
                ll_crm_modify_content.addView(ll);
            }
        }

        // 拍照
        if (viewType == file_photo) {
            // The remaining view types are each handled by a dedicated helper. At most one of
            // these blocks applies, since a row has a single view type.
            showPhoto(holder, groupPosition, childPosition);
        }
        // 联系人
        if (viewType == file_contact) {
            showContact(holder, groupPosition, childPosition);
        }

        // 门诊时间
        if (viewType == file_outpatient_time) {
            outpatientTime(holder, groupPosition, childPosition);
        }

        // 辖区
        if (viewType == file_jurisdiction) {
            showJurisdiction(holder, groupPosition, childPosition);
        }

        if (viewType == file_doctor_channel) {
            showDoctorChannel(holder, groupPosition, childPosition);
        }

    }

    private void showPhoto(BaseViewHolder holder, int groupPosition, int childPosition) {

        // Fills the photo row: the title comes from the field, the value hint is cleared, and
        // valueList's "url" entries become preview models.
        IconTextView ictv_crm_item_create_file_type0_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> field = fieldList.get(childPosition);

        P2PSRecyclerView prcl_crm_create_file_photo = (P2PSRecyclerView) holder.get(R.id.prcl_crm_create_file_photo);

        ictv_crm_item_create_file_type0_title.setTextRight(JsonUtils.getMapStr(field, "title"));
        ictv_crm_item_create_file_type0_val.setHint("");
        // 处理图片
        ArrayList<Map<String, Object>> photo_list = (ArrayList<Map<String, Object>>) field.get("valueList");
        // Photo models are collected into a list owned by this bind of this row.
        final ArrayList<Map<String, Object>> photoModels = new ArrayList<>();
        // A null valueList leaves photoModels empty, so the grid shows no images.
        if (photo_list != null) {
            for (int j = 0; j < photo_list.size(); j++) {
                // A missing url becomes the text "null". Each url is stored under both file_url
                // and file_path in its model.
                String url = "" + photo_list.get(j).get("url");
                Map<String, Object> model = new HashMap<>();
                model.put("file_url", url);
                model.put("file_path", url);
                photoModels.add(model);
            }
        }

        // A new photo adapter is created on every bind and laid out four to a row; the preview
        // opens at the tapped position in this row's list.
        mListPhotoAdapter = new ListPhotoAdapter(mContext);
        mListPhotoAdapter.bindData(photoModels, 2);
        prcl_crm_create_file_photo.setLayoutManager(new GridLayoutManager(mContext, 4));
        prcl_crm_create_file_photo.setAdapter(mListPhotoAdapter);
        mListPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, @NonNull Bundle bundle) {
                //预览图片  图片地址
                PictureUtils.previewBigImg(mContext, position, photoModels);
            }
        });

    }

    //联系人
    private void showContact(BaseViewHolder holder, int groupPosition, int childPosition) {
        // A new contact adapter is built on each bind and given this row's valueList and title.
        P2PSRecyclerView prcl_list = (P2PSRecyclerView) holder.get(R.id.prcl_list);
        Map field = fieldList.get(childPosition);

        ArrayList<Map<String, Object>> valueList = (ArrayList<Map<String, Object>>) field.get("valueList");
        String title = "" + field.get("title");

        FileApprovalInfoContactAdapter fileExtFieldContactAdapter = new FileApprovalInfoContactAdapter(mContext);
        fileExtFieldContactAdapter.bindData(valueList, title);
        prcl_list.setAdapter(fileExtFieldContactAdapter);
    }

    //门诊时间

    private void outpatientTime(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Both containers are cleared first because the holder is recycled. old_value and
        // new_value are JSON array strings, and each one that parses non-null is drawn as its own
        // three-row grid.
        Map field = fieldList.get(childPosition);

        holder.setText(R.id.tv_crm_file_detail_title, field.get("title") + "");
        LinearLayout ll_add_old_time = (LinearLayout) holder.get(R.id.ll_add_old_time);
        LinearLayout ll_add_new_time = (LinearLayout) holder.get(R.id.ll_add_new_time);
        ll_add_old_time.removeAllViews();
        ll_add_new_time.removeAllViews();
        ArrayList<Map<String, Object>> old_val = JsonUtils.parseJsonArray("" + field.get("old_value"));
        ArrayList<Map<String, Object>> new_val = JsonUtils.parseJsonArray("" + field.get("new_value"));
        if (old_val != null) {
            addDoctorTime(ll_add_old_time, old_val);
        }

        if (new_val != null) {
            addDoctorTime(ll_add_new_time, new_val);
        }

        // 任一为空时，旧值区域补一份空表
        if (new_val == null || old_val == null) {
            old_val = new ArrayList<>();
            addDoctorTime(ll_add_old_time, old_val);
        }
    }

    // 添加门诊时间
    // 数据格式: [{zoneday:1,workday:2},{zoneday:2,workday:4}]
    private void addDoctorTime(LinearLayout ll_add_time, ArrayList<Map<String, Object>> toggleStatusList) {


        // Builds three rows, for morning, afternoon and evening (i = 0, 1, 2), each with seven
        // cells for workday 1 to 7. An entry with zoneday z and workday w colours cell w of row z
        // blue. For example, {zoneday:2,workday:4} colours the fourth afternoon cell.
        for (int i = 0; i < 3; i++) {
            // The row layout and cell ids come from a different module's R class than the rest of
            // this adapter.
            View view = View.inflate(mContext, com.sellevik.p2pscomp.R.layout.item_type_21, null);
            TextView tv_first = (TextView) view.findViewById(com.sellevik.p2pscomp.R.id.tv_first);
            TextView one = (TextView) view.findViewById(com.sellevik.p2pscomp.R.id.tv_one);
            TextView two = (TextView) view.findViewById(com.sellevik.p2pscomp.R.id.tv_two);
            TextView three = (TextView) view.findViewById(com.sellevik.p2pscomp.R.id.tv_three);
            TextView four = (TextView) view.findViewById(com.sellevik.p2pscomp.R.id.tv_four);
            TextView five = (TextView) view.findViewById(com.sellevik.p2pscomp.R.id.tv_five);
            TextView six = (TextView) view.findViewById(com.sellevik.p2pscomp.R.id.tv_six);
            TextView seven = (TextView) view.findViewById(com.sellevik.p2pscomp.R.id.tv_seven);

            // 清空文字
            one.setText("");
            two.setText("");
            three.setText("");
            four.setText("");
            five.setText("");
            six.setText("");
            seven.setText("");

            // 重置背景颜色
            one.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.transparent));
            two.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.transparent));
            three.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.transparent));
            four.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.transparent));
            five.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.transparent));
            six.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.transparent));
            seven.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.transparent));

            if (i == 0) {
                tv_first.setText("上午");
                for (int j = 0; j < toggleStatusList.size(); j++) {
                    Map map = toggleStatusList.get(j);

                    // Values are compared by their string form, so a number 1 and a string "1"
                    // both match. A value whose string form is "1.0" matches nothing, and zoneday
                    // or workday values outside the listed ranges colour no cell.
                    if ("1".equals("" + map.get("zoneday"))) {
                        if ("1".equals("" + map.get("workday"))) {
                            one.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                        if ("2".equals("" + map.get("workday"))) {
                            two.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                        if ("3".equals("" + map.get("workday"))) {
                            three.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }

                        if ("4".equals("" + map.get("workday"))) {
                            four.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }

                        if ("5".equals("" + map.get("workday"))) {
                            five.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }

                        if ("6".equals("" + map.get("workday"))) {
                            six.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }

                        if ("7".equals("" + map.get("workday"))) {
                            seven.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                    }
                }
            } else if (i == 1) {
                tv_first.setText("下午");
                for (int j = 0; j < toggleStatusList.size(); j++) {
                    Map map = toggleStatusList.get(j);
                    if ("2".equals("" + map.get("zoneday"))) {
                        if ("1".equals("" + map.get("workday"))) {
                            one.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                        if ("2".equals("" + map.get("workday"))) {
                            two.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                        if ("3".equals("" + map.get("workday"))) {
                            three.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                        if ("4".equals("" + map.get("workday"))) {
                            four.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }

                        if ("5".equals("" + map.get("workday"))) {
                            five.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }

                        if ("6".equals("" + map.get("workday"))) {
                            six.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }

                        if ("7".equals("" + map.get("workday"))) {
                            seven.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                    }
                }
            } else if (i == 2) {
                tv_first.setText("晚上");
                for (int j = 0; j < toggleStatusList.size(); j++) {
                    Map map = toggleStatusList.get(j);
                    if ("3".equals("" + map.get("zoneday"))) {
                        if ("1".equals("" + map.get("workday"))) {
                            one.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                        if ("2".equals("" + map.get("workday"))) {
                            two.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                        if ("3".equals("" + map.get("workday"))) {
                            three.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                        if ("4".equals("" + map.get("workday"))) {
                            four.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }

                        if ("5".equals("" + map.get("workday"))) {
                            five.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }

                        if ("6".equals("" + map.get("workday"))) {
                            six.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }

                        if ("7".equals("" + map.get("workday"))) {
                            seven.setBackgroundColor(mContext.getResources().getColor(com.sellevik.p2pscomp.R.color.blue_base));
                        }
                    }
                }
            }

            ll_add_time.addView(view);
        }
    }

    /*
     *  添加坐标
     *  @param bg_color 每个坐标标题的背景
     *  @param icon_res 每个坐标上的图标
     *  @param title 每个坐标上显示的标题
     *
     */
    private void drawCoordinate(int bg_color, int icon_res, String title, LatLng coordinate, BaiduMap baiduMap, boolean is_new) {
        // 获取自定义的布局，设置相应的内容
        View view = View.inflate(mContext, R.layout.marker_client_info_map_address_point, null);
        // Builds the marker label from a layout. The background, icon and text are set first, and
        // the new point gets bold white text while the old point gets dark grey text.
        TextView marker_card_num_tv = (TextView) view.findViewById(R.id.tv_crm_client_lat_lng);
        ImageView marker_card_num_icon = (ImageView) view.findViewById(R.id.img_gcoding);

        marker_card_num_tv.setBackgroundResource(bg_color);
        marker_card_num_icon.setBackgroundResource(icon_res);

        marker_card_num_tv.setText(title);

        if (is_new) {
            marker_card_num_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            marker_card_num_tv.setTextColor(ResUtils.getColor(R.color.white));
        } else {
            marker_card_num_tv.setTextColor(ResUtils.getColor(R.color.base_text_dark_grey_color));
        }

        // The configured view is turned into a marker image here, so it must be fully set up
        // before this call.
        BitmapDescriptor iconInView = BitmapDescriptorFactory.fromView(view);
        MarkerOptions option = new MarkerOptions().icon(iconInView).position(coordinate);
        // Overlays are added here; the binder clears earlier markers of a recycled map view first.
        baiduMap.addOverlay(option);
    }

    //辖区
    private void showJurisdiction(BaseViewHolder holder, int groupPosition, int childPosition) {
        // The title is fixed. quarter_json must be a non-null list, since its size is read without
        // a check.
        holder.setText(R.id.tv_crm_file_detail_title, "分配辖区");
        LinearLayout ll_crm_modify_content = (LinearLayout) holder.get(R.id.ll_crm_modify_content);
        ArrayList<Map> quarterList = (ArrayList<Map>) fieldList.get(childPosition).get("quarter_json");
        ll_crm_modify_content.removeAllViews();
        for (int i = 0; i < quarterList.size(); i++) {
            View view = View.inflate(mContext, R.layout.item_item_crm_file_approval_info_modify, null);
            TextView tv_crm_item_file_approval_info_old_val = (TextView) view.findViewById(R.id.tv_crm_item_file_approval_info_old_val);
            TextView tv_crm_item_file_approval_info_new_val = (TextView) view.findViewById(R.id.tv_crm_item_file_approval_info_new_val);

            Map map = quarterList.get(i);

            // Each row shows old realname, quarter name and code, then the target values. Only the
            // old code goes through StringUtil.checkVal; the target code is concatenated directly,
            // so a missing one reads "null".
            tv_crm_item_file_approval_info_old_val.setText(map.get("old_realname") + "  " + map.get("old_quarter_name") + "  " + StringUtil.checkVal("" + map.get("old_quarter_code")));
            tv_crm_item_file_approval_info_new_val.setText(map.get("target_realname") + "  " + map.get("target_quarter_name") + "  " + map.get("target_quarter_code"));
            ll_crm_modify_content.addView(view);
        }
    }

    // 渠道
    private void showDoctorChannel(BaseViewHolder holder, int groupPosition, int childPosition) {

        // Channel rows show their own title view and hide the standard title view.
        TextView tv_channel_title = (TextView) holder.get(R.id.tv_channel_title);
        LinearLayout ll_crm_modify_content = (LinearLayout) holder.get(R.id.ll_crm_modify_content);
        TextView tv_title_content = (TextView) holder.get(R.id.tv_crm_file_detail_title);

        ll_crm_modify_content.removeAllViews();
        tv_channel_title.setVisibility(View.VISIBLE);
        tv_title_content.setVisibility(View.GONE);

        // Only this row is read: its title is shown, and its channel entries are added when its
        // "valueList" is a map.
        {
            Map<String, Object> fileValueMap = fieldList.get(childPosition);
            tv_channel_title.setText(JsonUtils.getMapStr(fileValueMap, "title"));
            if (fileValueMap.get("valueList") instanceof Map) {
                Map<String, Object> valueList = JsonUtils.getMap(fileValueMap, "valueList");
                // valueList maps each key to an array of channel entries. Rows follow the map's
                // iteration order across keys, and each array's order within a key.
                for (String key : valueList.keySet()) {

                    ArrayList<Map<String, Object>> channelValueList = JsonUtils.getArray(valueList, key);
                    for (int j = 0; j < channelValueList.size(); j++) {
                        View view = View.inflate(mContext, R.layout.item_doctor_channel, null);

                        TextView tv_crm_file_detail_title = (TextView) view.findViewById(R.id.tv_crm_item_file_detail_title);
                        ImageView img_status = (ImageView) view.findViewById(R.id.img_item_status);
                        LinearLayout ll_item_channel_title = (LinearLayout) view.findViewById(R.id.ll_item_channel_title);

                        View line = view.findViewById(R.id.v_widget_line);

                        TextView tv_goods_title = (TextView) view.findViewById(R.id.tv_goods_title);
                        TextView tv_date_title = (TextView) view.findViewById(R.id.tv_date_title);

                        // The column header is set visible only for the first entry of each key's
                        // array, so it appears once per group.
                        if (j == 0) {
                            ll_item_channel_title.setVisibility(View.VISIBLE);
                        }

                        Map<String, Object> channelValueMap = channelValueList.get(j);

                        String channel_name = JsonUtils.getMapStr(channelValueMap, "channel_name");
                        String goods_title = JsonUtils.getMapStr(channelValueMap, "goods_title");
                        String goods_name = JsonUtils.getMapStr(channelValueMap, "goods_name");
                        String date_title = JsonUtils.getMapStr(channelValueMap, "date_title");
                        String date = JsonUtils.getMapStr(channelValueMap, "date");

                        int tag = JsonUtils.getMapInt(channelValueMap, "tag");

                        tv_crm_file_detail_title.setText(channel_name);

                        img_status.setVisibility(View.VISIBLE);
                        // Tag 1 shows the added label and tag 2 the deleted label. Any other tag
                        // keeps the icon visible with the inflated layout's image.
                        if (tag == 1) {
                            // 1 追加+
                            img_status.setImageResource(R.drawable.icon_label_newly_added);
                        }
                        if (tag == 2) {
                            // 2 删除-
                            img_status.setImageResource(R.drawable.icon_label_delete);
                        }

                        // Each entry shows its goods and date as "title：value" lines beneath the
                        // channel name.
                        tv_goods_title.setText(goods_title + "：" + goods_name);
                        tv_date_title.setText(date_title + "：" + date);

                        ll_crm_modify_content.addView(view);
                    }

                }
            }
        }
    }

    /**
     * Stored separately from the scene passed to the two-argument bindData.
     */
    public void setScene(String scene) {
        approvalScene = scene;
    }
}
