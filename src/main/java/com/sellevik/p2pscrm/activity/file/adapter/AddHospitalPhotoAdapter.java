/*
 * Drives a grouped list of photo tiles: each child stored in successPhotoMap becomes a tile, and
 * one trailing tile leads to the add-photo flow. Each tile also holds a nested
 * AddPhotoWidgetAdapter built from the son field templates and prefilled from that child's
 * json_data. Edits in the nested list are folded back into a flat id-to-value map and passed to
 * the photo widget callback. Taps on tiles and delete icons go through the throttled listener
 * classes, which read this adapter's listener fields. is_required later walks the field lists
 * cached in allSon to find the first empty required field.
 */
package com.sellevik.p2pscrm.activity.file.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddHospitalPhotoAdapter extends BaseAdapter {
    /**
     * Package-visible so the click listener classes in this package can read it; it is invoked
     * when a tile that holds a photo is tapped.
     */
    OnItemClickListener mListener;
    /**
     * Receives the tile position and 0 when PhotoIndexClickListener fires on a nested list.
     */
    OnItemClickListener2 mListener2;
    private OnItemClickListener2 callBack;

    /**
     * Fired for the trailing tile or for any tile whose child has no photo key.
     */
    OnItemClickListener mAddPhotoListener;
    OnItemClickListener mDelPhotoListener;

    /**
     * Keyed by child position as a decimal string ("0", "1", ...); each value is a map that may
     * carry "photo" (holding "file_url") and "json_data".
     */
    Map<String, Object> successPhotoMap = new HashMap<>();
    /**
     * Field templates copied into every tile's nested list; when null, no nested list is built.
     */
    private ArrayList<Map<String, Object>> son = new ArrayList<>();
    boolean isfirst = false;
    private String doctorid = "", client_id = "";
    /**
     * Per-position field lists built during binding and read back by is_required.
     */
    private Map<String, Object> allSon = new HashMap<>();
    private Map<String, BaseViewHolder> mBaseViewHolders = new HashMap<>(); // 存起holderS

    public AddHospitalPhotoAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T list) {
        // Resets isfirst and, unlike the four-argument overload, does not call notifyDataChanged;
        // an argument that is not a Map fails the cast with ClassCastException.
        isfirst = false;
        successPhotoMap = (Map<String, Object>) list;
        return list;
    }

    public <T> T bindData(T list, ArrayList<Map<String, Object>> son, String doctorid, String client_id) {
        this.successPhotoMap = (Map<String, Object>) list;
        this.son = son;
        this.isfirst = true;
        this.doctorid = doctorid;
        this.client_id = client_id;
        notifyDataChanged();
        return list;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public void setAddPhotoListener(OnItemClickListener mAddPhotoListener) {
        this.mAddPhotoListener = mAddPhotoListener;
    }

    public void setDelPhotoListener(OnItemClickListener mDelPhotoListener) {
        this.mDelPhotoListener = mDelPhotoListener;
    }

    public void setPhotoWidgetCallback(OnItemClickListener2 callBack) {
        this.callBack = callBack;
    }

    public void updatePhotoIndex(OnItemClickListener2 mListener2) {
        this.mListener2 = mListener2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One extra child for the trailing add tile: three stored photos give four children, with
        // the add tile at position 3; a null map gives only the add tile.
        return successPhotoMap != null ? successPhotoMap.size() + 1 : 1;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_base_photo;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        mBaseViewHolders.put("" + childPosition, holder);
        FrameLayout flAdd = holder.get(R.id.fl_item_base_photo_add);
        ImageView ivAdd = holder.get(R.id.iv_item_base_photo_add);
        ImageView ivDel = holder.get(R.id.iv_item_base_photo_del);
        P2PSRecyclerView prclRecycler = holder.get(R.id.prcl_item_base_photo);
        // Null on the trailing tile, since no child is stored at position size.
        Map<String, Object> map = (Map<String, Object>) successPhotoMap.get("" + childPosition);
        // Equals successPhotoMap.size(), the position of the trailing add tile.
        int position = successPhotoMap.size() + 1 - 1;
        // The trailing tile and photo-less children show only the frame, so a tap there reaches
        // the add listener; testing the position first keeps the null map of the trailing tile
        // from being read.
        if (position == childPosition || !map.containsKey("photo")) {
            ivAdd.setVisibility(View.GONE);
            ivDel.setVisibility(View.GONE);
            prclRecycler.setVisibility(View.GONE);
        } else {
            ivDel.setVisibility(View.VISIBLE);
            ivAdd.setVisibility(View.VISIBLE);
            prclRecycler.setVisibility(View.VISIBLE);
            if (map.containsKey("photo")) {
                Map<String, Object> photoMap = (Map<String, Object>) map.get("photo");
                String url = "";
                if (photoMap != null) {
                    // A missing file_url becomes the text "null"; Glide then shows
                    // img_bitmap_banner if the load fails.
                    url = "" + photoMap.get("file_url");
                }
                Glide.with(mContext)
                        .load(url)
                        .error(R.drawable.img_bitmap_banner)
                        .into(ivAdd);
            }
        }

        // Both listeners are rebuilt on every bind, so each one captures the position being bound.
        ivDel.setOnClickListener(new DeletePhotoClickListener(this, childPosition));
        // map is null on the trailing tile; AddPhotoClickListener compares positions first, so it
        // never reads it there.
        flAdd.setOnClickListener(new AddPhotoClickListener(this, position, childPosition, map));


        Map<String, Object> data = new HashMap<>();
        // Only stored children read json_data; the trailing tile keeps an empty map, so its fields
        // start blank.
        if (successPhotoMap.size() > childPosition) {
            data = (Map<String, Object>) map.get("json_data");
        }
        if (son != null) {
            AddPhotoWidgetAdapter mAdapter = new AddPhotoWidgetAdapter(mContext);
            List<Map<String, Object>> data_list = new ArrayList<>();
            for (int i = 0; i < son.size(); i++) {
                // Each tile gets its own copy, so filling values for one tile leaves the shared
                // son templates and the other tiles untouched.
                Map<String, Object> temp_data = new HashMap<>(son.get(i));
                temp_data.put(BaseConstants.USRVAL, "");
                temp_data.put(BaseConstants.USRVAL_ID, "");
                String son_id = JsonUtils.getMapStr(son.get(i), "id");
                // Only type "18" fields are prefilled: the display text comes from json_data key
                // "goods"+id and the value from key id; for field id 7 that means keys "goods7"
                // and "7".
                if ("18".equals(JsonUtils.getMapStr(son.get(i), "type"))) {
                    temp_data.put(BaseConstants.USRVAL, JsonUtils.getMapStr(data, "goods" + son_id));
                    temp_data.put(BaseConstants.USRVAL_ID, JsonUtils.getArray(data, son_id));
                }
                data_list.add(temp_data);
            }
            allSon.put("" + childPosition, data_list);
            mAdapter.isfirst = isfirst;
            mAdapter.bindData(allSon.get("" + childPosition), data, doctorid, client_id,childPosition);
            prclRecycler.setAdapter(mAdapter);
            // Rebuilds the key layout that the prefill reads (id to value, plus "goods"+id for
            // type 18 fields) and passes it to callBack with this tile's position instead of the
            // groupPosition argument.
            mAdapter.setOnItemClickListener(new OnItemClickListener2() {
                @Override
                public void onItemClick(View view, int groupPosition, Object holder) {
                    // Gson's LinkedTreeMap iterates in insertion order, so its keys follow the
                    // field order.
                    Map<String, Object> result = new LinkedTreeMap<>();
                    List<Map<String, Object>> data = (List<Map<String, Object>>) holder;
                    for (int i = 0; i < data.size(); i++) {
                        Map<String, Object> item = data.get(i);
                        String title = "" + item.get("title");
                        String is_required = "" + item.get("is_required");
                        String id = "" + item.get("id");
                        // Every field first gets its USRVAL_ID run through StringUtil.checkVal; a
                        // type 18 field then has that replaced by the raw value, and its goods
                        // text is added.
                        result.put(id, StringUtil.checkVal("" + item.get(BaseConstants.USRVAL_ID)));
                        if ("18".equals("" + item.get("type"))) {
                            result.put(id, item.get(BaseConstants.USRVAL_ID));
                            result.put("goods" + id, JsonUtils.getMapStr(item, BaseConstants.USRVAL));
                        }
                    }
                    if (callBack != null)
                        callBack.onItemClick(view, childPosition ,result);
                }
            });

            // This View.OnClickListener overload sets another field of the nested adapter, so the
            // listener set just above stays.
            mAdapter.setOnItemClickListener(new PhotoIndexClickListener(this, childPosition));
        }
    }

    /**
     * Returns the adapter's own map, so callers see later binds.
     */
    public Map<String, BaseViewHolder> getHolder() {
        return mBaseViewHolders;
    }

    /**
     * Returns true after showing a toast that names the first required field (is_required "1")
     * whose value is empty. For a child with non-empty stored json_data, the value is read from
     * json_data by field id, and fields absent there are not checked; otherwise the field's
     * USRVAL_ID is checked. key is unused: index counts up from 0, so with four cached lists only
     * indices 0 to 2 are checked.
     */
    public boolean is_required() {
        int index = 0;
        for (String key : allSon.keySet()) {
            // Stops before the last index, which is the add tile.
            if (index == allSon.keySet().size() - 1)
                return false;
            List<Map<String, Object>> data = (List<Map<String, Object>>) allSon.get("" + index);
            // Reads the child stored for this index, so fields and photo share one position.
            Map<String, Object> sonMap = (Map<String, Object>) successPhotoMap.get("" + index);
            for (int j = 0; j < data.size(); j++) {
                Map<String, Object> item = data.get(j);
                String title = "" + item.get("title");
                String is_required = "" + item.get("is_required");
                String id = "" + item.get("id");
                Map<String, Object> extend = new HashMap<>();
                if (sonMap != null && sonMap.containsKey("json_data")) {
                    extend = (Map<String, Object>) sonMap.get("json_data");
                }
                if (extend.size() > 0) {
                    for (int k = 0; k < extend.size(); k++) {
                        if (extend.containsKey(id)) {
                            String usrVal = "";
                            usrVal = "" + extend.get(id);
                            if ("1".equals(is_required) && StringUtil.isEmpty(usrVal)) {
                                ToastUtils.normal(ResUtils.formatString(R.string.type_tips, title));
                                return true;
                            }
                        }
                    }
                } else {
                    for (int k = 0; k < data.size(); k++) {
                        String usrVal = "";
                        usrVal = "" + item.get(BaseConstants.USRVAL_ID);
                        if ("1".equals(is_required) && StringUtil.isEmpty(usrVal)) {
                            ToastUtils.normal(ResUtils.formatString(R.string.type_tips, title));
                            return true;
                        }
                    }
                }
            }
            index++;
        }
        return false;
    }
}
