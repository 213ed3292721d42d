/*
 * Shows a form field's options as rows with a picture, a label and a selection icon. The list is
 * single-choice when type is "24" and multiple-choice otherwise. bindData(data, type, mode) must
 * be called first: it stores the field map, reads its "options" array and refreshes. The selection
 * lives in singleSelect or multipleSelect, keyed by option id. onBindChildViewHolder seeds these
 * maps from defaults and draws each icon from them; when mode is "1" it also reports the selection
 * once the last row is bound and attaches the row click listener. The click listeners in
 * PhotoSelectWidgetAdapter$1 and $2 read and write these same fields.
 */
package com.sellevik.p2pscomp.adapter.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ObjectUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description :
 * 单选/多选的适配器
 */

public class PhotoSelectWidgetAdapter extends BaseAdapter2 {
    ArrayList<Map<String, Object>> options = new ArrayList<>();//选项的数据
    Map<String, Object> singleSelect = new HashMap<>();//选中的数据-单选
    Map<String, Object> multipleSelect = new HashMap<>();//选中的数据-多选
    /**
     * Field map given to bindData; selection results are written back into it under BaseConstants
     * keys.
     */
    Map<String, Object> field;

    /**
     * Comma list of default ids built during multi-select binds; it is never cleared.
     */
    private StringBuffer multipleDefault = new StringBuffer();
    /**
     * Set by the row click; once it is true, fieldMap defaults are no longer reapplied on bind.
     */
    boolean isClick = false;        //是否已点击过选项

    public PhotoSelectWidgetAdapter(Context context) {
        super(context);
    }

    OnItemClickListener2 mClickListener2;

    @Override
    public void setOnItemClickListener(OnItemClickListener2 l) {
        this.mClickListener2 = l;
    }

    String type;
    private String mode;

    @Override
    public <T> T bindData(T data) {
        // The single-argument form does nothing; the three-argument overload is the one that loads
        // data.
        return null;
    }

    public <T> T bindData(T data, String type, String mode) {
        // Unchecked cast, so data must be a Map<String, Object>.
        this.field = (Map<String, Object>) data;
        this.options = JsonUtils.getArray(field, "options");
        this.type = type;
        this.mode = mode;
        notifyDataChanged();
        return null;
    }


    @Override
    public int getChildrenCount(int i) {
        // Null options yield zero rows.
        return options == null ? 0 : options.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_item_type_24or25;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        final Map<String, Object> map = options.get(childPosition);


        LinearLayout ll_item_base_photo = holder.get(R.id.ll_item_base_photo);
        ImageView select = holder.get(R.id.iv_type_25_select);
        ImageView iv_option_img = holder.get(R.id.iv_option_img);
        TextView option_value = holder.get(R.id.tv_type_25_option);

        String id = JsonUtils.getMapStr(map, "id");

        option_value.setText(StringUtil.checkVal("" + map.get("option_val")));

        ArrayList<String> iiStrings = JsonUtils.getArrayStr(map, "file_list");
        for (String url : iiStrings) {
            // Disk caching is turned off for each load, and every URL in file_list is loaded into
            // the same ImageView.
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.NONE);//禁用磁盘缓存
            Glide.with(mContext).setDefaultRequestOptions(options).load(url).into(iv_option_img);
        }
        iv_option_img.setOnClickListener(new PhotoSelectWidgetAdapter$1(this, childPosition));
        //判断fields中如果有默认值（用于详情）
        if (field.containsKey("fieldMap") && !isClick) {//有默认值数据
            // Example: fieldMap ids [5, 7] leave singleSelect with only "7" in single mode,
            // because each pass clears it; in multi mode both "5" and "7" are kept as keys.
            ArrayList fieldArr = JsonUtils.getArray(JsonUtils.getMap(field, "fieldMap"), "crm_template_field_option_id");
            for (int h = 0; h < fieldArr.size(); h++) {
                if ("24".equals(type)) {//单选
                    singleSelect.clear();
                    singleSelect.put(fieldArr.get(h) + "", "");
                } else {
                    multipleSelect.put(fieldArr.get(h) + "", "");
                }
            }
        }

        if ("24".equals(type)) {//单选
            String is_default = JsonUtils.getMapStr(map, "is_default");
            // With nothing selected yet, an option whose is_default is "1" becomes the selection
            // and its id goes to USRVAL_ID.
            if (singleSelect.isEmpty()) {
                //判断选项中是否有默认值,如果没有选项中的数据全部置灰
                if ("1".equals(is_default)) {
                    field.put(BaseConstants.USRVAL_ID, JsonUtils.getMapStr(map, "id"));
                    imageviewSelect(type, select, true);
                    singleSelect.clear();
                    singleSelect.put(id, map);
                } else {
                    imageviewSelect(type, select, false);
                }
            } else {//已经默认选中,或跳转过来
                if (singleSelect.containsKey(id)) {
                    imageviewSelect(type, select, true);
                } else {
                    imageviewSelect(type, select, false);
                }
            }
        } else {//多选
            // Scans all options, not just this row, while the selection is empty and no fieldMap
            // is present; once a default has been added, later binds skip this scan.
            if (multipleSelect.isEmpty() && !field.containsKey("fieldMap")) {//没有跳转,默认值
                for (int t = 0; t < options.size(); t++) {
                    String is_default = JsonUtils.getMapStr(options.get(t), "is_default");
                    String op_id = JsonUtils.getMapStr(options.get(t), "id");
                    if ("1".equals(is_default)) {//有默认
                        // Each default id is appended with a comma separator, and the joined
                        // string is written to both USRVAL_ID and USRVAL.
                        StringUtil.append(multipleDefault, op_id, ",");
                        field.put(BaseConstants.USRVAL_ID, multipleDefault.toString());//获取选择的值 选项id
                        field.put(BaseConstants.USRVAL, multipleDefault.toString());//获取选择的值
                        multipleSelect.put(op_id, options.get(t));
                    }
                }
            }
            if (multipleSelect.containsKey(id)) {
                imageviewSelect(type, select, true);
            } else {
                imageviewSelect(type, select, false);
            }
        }

        if ("1".equals(mode)) {//可操作
            if ("24".equals(type)) {//单选
                // Reports only when the last row is bound, so the listener gets the selection
                // after the defaults from every earlier row have been applied; with 4 options that
                // is childPosition 3.
                if (mClickListener2 != null && options.size() - 1 == childPosition) {//遍历结束后
                    if (singleSelect.size() > 0) {
                        mClickListener2.onItemClick(ll_item_base_photo, childPosition, singleSelect);
                        field.put(BaseConstants.USRVAL, JsonUtils.gsonString(singleSelect));//获取选择的值 选项值
                    }
                }
            } else {//多选
                if (mClickListener2 != null && options.size() - 1 == childPosition) {//遍历结束后
                    if (multipleSelect.size() > 0) {
                        mClickListener2.onItemClick(ll_item_base_photo, childPosition, multipleSelect);
                        field.put(BaseConstants.USRVAL, JsonUtils.gsonString(multipleSelect));//获取选择的值 选项值
                    }
                }
            }
            // Row taps are wired only in mode "1"; in other modes the rows are display only.
            ll_item_base_photo.setOnClickListener(new PhotoSelectWidgetAdapter$2(this, id, map, select, childPosition));
        }
    }

    /**
     * 选项按钮状态
     *
     * @param checkbox
     * @param isSelect
     */
    final void imageviewSelect(String type, ImageView checkbox, boolean isSelect) {
        if ("24".equals(type)) {
            if (isSelect) {
                checkbox.setImageResource(R.drawable.icon_single_ok);
            } else {
                checkbox.setImageResource(R.drawable.icon_single_cancel);
            }
        } else {
            if (isSelect) {
                checkbox.setImageResource(R.drawable.icon_button_selection);
            } else {
                checkbox.setImageResource(R.drawable.icon_button_unchecked);
            }
        }

    }

    /**
     * 单选
     *
     * @param arr
     */
    public void setSingleSelect(ArrayList<Map<String, Object>> arr) {
        // Replaces the selection with keys made from each element's string form and empty values;
        // no refresh is triggered.
        singleSelect.clear();
        for (int t = 0; t < arr.size(); t++) {
            singleSelect.put(arr.get(t)+"", "");
        }
    }

    /**
     * 多选
     *
     * @param arr
     */
    public void setMultipleSelect(ArrayList<Map<String, Object>> arr) {
        // Same as setSingleSelect, but fills multipleSelect.
        multipleSelect.clear();
        for (int t = 0; t < arr.size(); t++) {
            multipleSelect.put(arr.get(t)+"", "");
        }
    }






    /**
     * 预览选中大图
     *
     * @param position
     * @param dressImgs
     */
    final void previewBigImg(int position, ArrayList<Map<String, Object>> dressImgs) {
        // Takes the first file of each option that has any. For example, files [a1, a2], none and
        // [c1] give [a1, c1], and position is used directly as the start index.
        List mImgs = new ArrayList<>();
        for (Map<String, Object> in : dressImgs) {
            ArrayList bigs = ObjectUtils.checkArray((ArrayList) in.get("file_list"));
            if (bigs.size() > 0) {
                mImgs.add(bigs.get(0));
            }
        }
        ImagePreview
                .getInstance()
                // 上下文
                .setContext(mContext)
                // 设置从第几张开始看（索引从0开始）
                .setIndex(position)
                // 图片集合
                .setImageList(mImgs)
                // 设置是否显示图片描述
                .setShowPicDesc(false)
                // 设置是否显示下载按钮
                .setShowDownButton(false)
                // 设置图片加载失败的占位图
                .setErrorPlaceHolder(R.drawable.load_failed)
                // 开始浏览
                .start();
    }
}
