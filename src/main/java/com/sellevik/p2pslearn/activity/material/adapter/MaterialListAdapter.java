/*
 * Binds a list of study-material rows, each a map of named values, and fills each row according to
 * its type value. bindData stores the rows and the is_outside flag and then redraws.
 * onBindChildViewHolder fills each row and attaches listeners $1 to $9. These either toggle the
 * row in the shared select_study_material map, preview the row's images, or build a Bundle and
 * call navigateTo. The selection map is read during binding to draw each select icon, and it is
 * written by the select listeners, which redraw the list and report the map through
 * mOnItemClickListener2. Select icons only get listeners when setSelectMode(1) was called before
 * the rows were bound.
 */
package com.sellevik.p2pslearn.activity.material.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pslearn.R;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MaterialListAdapter extends BaseAdapter2 {
    /**
     * Used only to open the detail screen in navigateTo.
     */
    private BaseActivity mMaterialListActivity;
    /**
     * Replaced as a whole by bindData; rows are read by child position, so index i of this list is
     * child i.
     */
    private ArrayList<Map<String,Object>> materialPageList=new ArrayList<>();
    /**
     * Forwarded unchanged into every detail Bundle; "1" also picks the first of the two fixed
     * screen titles.
     */
    private String is_outside="0";
    /**
     * Package-private so the select listeners can call it; while it is null, select taps change
     * nothing.
     */
    OnItemClickListener2 mOnItemClickListener2;
    /**
     * 0 hides the select icon; 1 shows the selection state and attaches toggle listeners; any
     * other value does neither.
     */
    private int selectMode=0;
    /**
     * Maps study_material_id to the selected row map; the default LinkedHashMap keeps ids in the
     * order they were selected. It is package-private because the select listeners edit it
     * directly.
     */
    Map<String,Object> select_study_material=new LinkedHashMap<>();

    public MaterialListAdapter(Context context) {
        super(context);
        // The list or the search screen; the cast throws ClassCastException for a context that is
        // not a BaseActivity.
        mMaterialListActivity=(BaseActivity)context;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener2){
        this.mOnItemClickListener2=onItemClickListener2;
    }

    @Override
    public <T> T bindData( T data) {
        return null;
    }
    public <T> T bindData(T data, String is_outside) {
        // Stores the list without copying it; a value that is not an ArrayList throws
        // ClassCastException here, while null passes and makes getChildrenCount return 0.
        this.materialPageList= (ArrayList<Map<String,Object>>)data;
        this.is_outside=is_outside;
        notifyDataChanged();
        return null;
    }

    public void setSelectMode(int selectMode) {
        // Takes effect the next time each row is bound; this method does not redraw.
        this.selectMode = selectMode;
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // The type value is joined to a string before parsing, so an Integer 2 and a String "2"
        // both give 2. onBindChildViewHolder fills any result other than 2, 3 or 4 as an article.
        return StringUtil.parseInt(materialPageList.get(childPosition).get("type")+"");
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return materialPageList == null ? 0: materialPageList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return createViewByType(groupPosition);
    }

    private static int createViewByType(int type) {
        // Maps 1 to 4 to the article, attachment, video and picture layouts; every other value
        // falls back to the article layout.
        switch (type){
            case 1:
                return R.layout.item_material_list_article;
            case 2:
                return R.layout.item_material_list_annex;
            case 3:
                return R.layout.item_material_list_video;
            case 4:
                return R.layout.item_material_list_pic;
            default:
                return R.layout.item_material_list_article;
        }

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Example: a row with type "4" goes to childViewHolderForType4, while a type of 0 or 7
        // goes to the article filler.
        switch (getChildViewType(groupPosition, childPosition)){
            case 1:
                childViewHolderForType1(holder, groupPosition, childPosition);
                break;
            case 2:
                childViewHolderForTyp2(holder, groupPosition, childPosition);
                break;
            case 3:
                childViewHolderForType3(holder, groupPosition, childPosition);
                break;
            case 4:
                childViewHolderForType4(holder, groupPosition, childPosition);
                break;
            default:
                childViewHolderForType1(holder, groupPosition, childPosition);
                break;
        }
    }

    public void setSelect_study_material(Map<String, Object> select_study_material) {
        // The adapter keeps the given map itself, and the select listeners read this field when
        // tapped, so their toggles go into it; this does not redraw.
        this.select_study_material = select_study_material;
    }

    //文章类型
    private void childViewHolderForType1(BaseViewHolder holder, int groupPosition, int childPosition) {
        // childPosition indexes straight into materialPageList, so the list must be the one whose
        // size getChildrenCount reported.
        Map map=materialPageList.get(childPosition);
        LinearLayout llItemLearnList=(LinearLayout)holder.get(R.id.ll_item_learn_list);
        IconTextView ictv_learn_item_title=(IconTextView) holder.get(R.id.ictv_learn_item_title);
        TextView tv_learn_item_info=(TextView)holder.get(R.id.tv_learn_item_info);
        ImageView iv_learn_item_pic=(ImageView)holder.get(R.id.iv_learn_item_pic);
        ImageView iv_select=(ImageView)holder.get(R.id.iv_select);
        if(selectMode==0){
            iv_select.setVisibility(View.GONE);
        }
//        选择处理
        if(selectMode==1){
            // The icon shows as selected when this row's id is already a key in the selection map,
            // so the redraw after a toggle flips it.
            String study_material_id = JsonUtils.getMapStr(map,"study_material_id");
            if(select_study_material.containsKey(study_material_id)){
                iv_select.setImageResource(R.drawable.icon_button_selection);
            }else {
                iv_select.setImageResource(R.drawable.icon_button_selection_def);
            }
            // The $1 listener reads the id from the map again on each tap instead of taking it
            // from here.
            iv_select.setOnClickListener(new MaterialListAdapter$1(this, map, childPosition));
        }

        String title=""+JsonUtils.getMapStr(map,"title");
        JsonUtils.getMapStr(map,"content");
        ictv_learn_item_title.setTextLeft(StringUtil.checkVal(title));
        // Joining with "" turns a missing key into the text "null" before StringUtil.checkVal sees
        // it.
        String classify_title=StringUtil.checkVal(""+map.get("classify_title"));
        String update_time=StringUtil.checkVal(""+map.get("update_time"));
        String is_share=JsonUtils.getMapStr(map,"is_share");
        String is_download=JsonUtils.getMapStr(map,"is_download");

        // Example: classify "Safety" with time "T" shows "Safety", five spaces, then "T"; an empty
        // classify shows just the time.
        if(StringUtil.isEmpty(classify_title)){
            tv_learn_item_info.setText(update_time);
        }else{
            tv_learn_item_info.setText(classify_title +"     "+ update_time);
        }
        // The picture indicator only shows when the row has at least one fileList entry.
        if(JsonUtils.getArray(map,"fileList").size()>0){
            iv_learn_item_pic.setVisibility(View.VISIBLE);
        }else{
            iv_learn_item_pic.setVisibility(View.GONE);
        }
        // Article rows pass an empty file url and file name into the detail Bundle.
        String file_url="";
        String file_description="";
        llItemLearnList.setOnClickListener(
                new MaterialListAdapter$2(this, map, is_download, is_share, file_url, file_description, title)
        );
    }

    //下载类型
    private void childViewHolderForTyp2(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map map=materialPageList.get(childPosition);
        LinearLayout llItemLearnList=(LinearLayout)holder.get(R.id.ll_item_learn_list);
        IconTextView ictv_learn_item_title=(IconTextView) holder.get(R.id.ictv_learn_item_title);
        TextView tv_learn_item_info=(TextView)holder.get(R.id.tv_learn_item_info);
        ImageView iv_learn_item_pic=(ImageView)holder.get(R.id.iv_learn_item_pic);
        ImageView iv_select=(ImageView)holder.get(R.id.iv_select);
        if(selectMode==0){
            iv_select.setVisibility(View.GONE);
        }
//        选择处理
        if(selectMode==1){
            String study_material_id = JsonUtils.getMapStr(map,"study_material_id");
            if(select_study_material.containsKey(study_material_id)){
                iv_select.setImageResource(R.drawable.icon_button_selection);
            }else {
                iv_select.setImageResource(R.drawable.icon_button_selection_def);
            }
            // Unlike $1, $3 keeps the id read here, so later edits to the map's study_material_id
            // do not change which key it toggles.
            iv_select.setOnClickListener(new MaterialListAdapter$3(this, study_material_id, map, childPosition));
        }
        String title=""+JsonUtils.getMapStr(map,"title");
        JsonUtils.getMapStr(map,"content");
        String is_share=JsonUtils.getMapStr(map,"is_share");
        String is_download=JsonUtils.getMapStr(map,"is_download");
        ictv_learn_item_title.setTextLeft(StringUtil.checkVal(title));
        // Both start empty, so a row with no fileList entries sends empty file values to the
        // detail screen.
        String file_url="",file_description="";
        String classify_title=StringUtil.checkVal(""+map.get("classify_title"));
        String update_time=StringUtil.checkVal(""+map.get("update_time"));
        if(StringUtil.isEmpty(classify_title)){
            tv_learn_item_info.setText(update_time);
        }else{
            tv_learn_item_info.setText(classify_title +"     "+ update_time);
        }
        ArrayList<Map<String, Object>> fileList=JsonUtils.getArray(map,"fileList");

        // Each pass overwrites file_url and file_description and sets the icon again, so after the
        // loop all three come from the last file entry.
        for (Map<String, Object> fileMap : fileList) {
            file_description=JsonUtils.getMapStr(fileMap,"file_description");
            file_url=JsonUtils.getMapStr(fileMap,"file_url");
            // Example: "plan.v2.PDF" has its last dot at index 7, which gives the suffix "pdf"; a
            // name with no dot gives -1 here and the whole name, lowercased, as the suffix.
            int lastIndexOf_ = file_description.lastIndexOf(".");
            String suffix = file_description.substring(lastIndexOf_+1, file_description.length()).toLowerCase();
            IconUtils.setAnnexIconForExt(iv_learn_item_pic,suffix);
        }
        // The listener gets the last file's url and description chosen above.
        llItemLearnList.setOnClickListener(
                new MaterialListAdapter$4(this, is_download, is_share, file_url, map, file_description, title)
        );
    }

    //视频类型
    private void childViewHolderForType3(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map map=materialPageList.get(childPosition);
        LinearLayout llItemLearnList=(LinearLayout)holder.get(R.id.ll_item_learn_list);
        IconTextView ictv_learn_item_title=(IconTextView) holder.get(R.id.ictv_learn_item_title);
        TextView tv_learn_item_info=(TextView)holder.get(R.id.tv_learn_item_info);
        ImageView iv_learn_item_pic=(ImageView)holder.get(R.id.iv_learn_item_pic);
        ImageView iv_select=(ImageView)holder.get(R.id.iv_select);
        if(selectMode==0){
            iv_select.setVisibility(View.GONE);
        }
//        选择处理
        if(selectMode==1){
            String study_material_id = JsonUtils.getMapStr(map,"study_material_id");
            if(select_study_material.containsKey(study_material_id)){
                iv_select.setImageResource(R.drawable.icon_button_selection);
            }else {
                iv_select.setImageResource(R.drawable.icon_button_selection_def);
            }
            // $5 toggles the captured id and reports childPosition to the item listener.
            iv_select.setOnClickListener(new MaterialListAdapter$5(this, study_material_id, map, childPosition));
        }

        String is_share=JsonUtils.getMapStr(map,"is_share");
        String is_download=JsonUtils.getMapStr(map,"is_download");
        String title=""+JsonUtils.getMapStr(map,"title");
        JsonUtils.getMapStr(map,"content");
        ictv_learn_item_title.setTextLeft(StringUtil.checkVal(title));
        String classify_title=StringUtil.checkVal(""+map.get("classify_title"));
        String update_time=StringUtil.checkVal(""+map.get("update_time"));
        if(StringUtil.isEmpty(classify_title)){
            tv_learn_item_info.setText(update_time);
        }else{
            tv_learn_item_info.setText(classify_title +"     "+ update_time);
        }
        // These stay empty unless the fileList loop below runs at least once.
        String file_url="",file_description="";
        for (Map<String, Object> fileMap : (ArrayList<Map<String, Object>>) JsonUtils.getArray(map,"fileList")) {
            // Here joining with "" means a missing file_description becomes the text "null", so
            // its suffix is "null" too.
            file_description=""+fileMap.get("file_description");
            file_url=JsonUtils.getMapStr(fileMap,"file_url");
            int lastIndexOf_ = file_description.lastIndexOf(".");
            String suffix = file_description.substring(lastIndexOf_+1, file_description.length()).toLowerCase();
            IconUtils.setAnnexIconForExt(iv_learn_item_pic,suffix);
        }
        // $6 adds type "3" to the Bundle, which the article and attachment listeners do not.
        llItemLearnList.setOnClickListener(
                new MaterialListAdapter$6(this, is_download, is_share, file_url, map, file_description, title)
        );
    }

    //    图片
    private void childViewHolderForType4(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Fills a picture row, whose layout holds both a single-image block and a three-thumbnail
        // block; only one of them is shown.
        Map map=materialPageList.get(childPosition);
        LinearLayout ll_learn_pic1=(LinearLayout)holder.get(R.id.ll_learn_pic1);
        LinearLayout llItemLearnList=(LinearLayout)holder.get(R.id.ll_item_learn_list);
        IconTextView ictv_learn_item_title=(IconTextView) holder.get(R.id.ictv_learn_item_title);
        TextView tv_learn_item_info=(TextView)holder.get(R.id.tv_learn_item_info);
        ImageView iv_learn_item_pic1=(ImageView)holder.get(R.id.iv_learn_item_pic);

        LinearLayout ll_learn_pic2=(LinearLayout)holder.get(R.id.ll_learn_pic2);
        IconTextView ictv_learn_item_title2=(IconTextView) holder.get(R.id.ictv_learn_item_title2);
        TextView tv_learn_item_info2=(TextView)holder.get(R.id.tv_learn_item_info2);
        ImageView iv_learn_item_pic1_1=(ImageView)holder.get(R.id.iv_learn_item_pic1);
        ImageView iv_learn_item_pic2_2=(ImageView)holder.get(R.id.iv_learn_item_pic2);
        ImageView iv_learn_item_pic3_3=(ImageView)holder.get(R.id.iv_learn_item_pic3);
        ImageView iv_select=(ImageView)holder.get(R.id.iv_select);
        if(selectMode==0){
            iv_select.setVisibility(View.GONE);
        }
//        选择处理
        if(selectMode==1){
            String study_material_id = JsonUtils.getMapStr(map,"study_material_id");
            if(select_study_material.containsKey(study_material_id)){
                iv_select.setImageResource(R.drawable.icon_button_selection);
            }else {
                iv_select.setImageResource(R.drawable.icon_button_selection_def);
            }
            iv_select.setOnClickListener(new MaterialListAdapter$7(this, study_material_id, map, childPosition));
        }

        String title=""+JsonUtils.getMapStr(map,"title");
        JsonUtils.getMapStr(map,"content");
        String classify_title = StringUtil.checkVal(""+map.get("classify_title"));
        String update_time = StringUtil.checkVal(""+map.get("update_time"));
        String is_share = JsonUtils.getMapStr(map,"is_share");
        String is_download = JsonUtils.getMapStr(map,"is_download");
        ArrayList<Map<String, Object>> fileList=JsonUtils.getArray(map,"fileList");

        // Each file_url is turned into text, so a missing one becomes "null" in the preview list.
        ArrayList<String>picList=new ArrayList<>();
        for(int i=0;i<fileList.size();i++){
            picList.add(""+fileList.get(i).get("file_url"));
        }

        // One listener object serves every thumbnail of this row and shares picList.
        View.OnClickListener onClick = new MaterialListAdapter$8(this, picList);

        // Example: two files show the second block with thumbnails 1 and 2; three or more fill all
        // three, and files after the third only appear in the preview list.
        if (fileList.size()>1){
            ll_learn_pic1.setVisibility(View.GONE);
            ll_learn_pic2.setVisibility(View.VISIBLE);
            ictv_learn_item_title2.setTextLeft(StringUtil.checkVal(title));
            if(StringUtil.isEmpty(classify_title)){
                tv_learn_item_info2.setText(update_time);
            }else{
                tv_learn_item_info2.setText(classify_title +"     "+ update_time);
            }
            // The third thumbnail is cleared first because a reused holder may still carry an
            // image and listener from another row, and a two-file row never reaches i == 2.
            iv_learn_item_pic3_3.setImageDrawable(null);
            iv_learn_item_pic3_3.setOnClickListener(null);
            for (int i = 0; i < fileList.size(); i++) {
                String file_url=""+fileList.get(i).get("file_url");
                if(i==0){
                    IconUtils.setPic(iv_learn_item_pic1_1,file_url);
                    iv_learn_item_pic1_1.setOnClickListener(onClick);
                }
                if(i==1){
                    IconUtils.setPic(iv_learn_item_pic2_2,file_url);
                    iv_learn_item_pic2_2.setOnClickListener(onClick);
                }
                if(i==2){
                    IconUtils.setPic(iv_learn_item_pic3_3,file_url);
                    iv_learn_item_pic3_3.setOnClickListener(onClick);
                }
            }
        }else {
            // Zero or one file uses the single-image block.
            ll_learn_pic1.setVisibility(View.VISIBLE);
            ll_learn_pic2.setVisibility(View.GONE);
            ictv_learn_item_title.setTextLeft(StringUtil.checkVal(title));
            if(StringUtil.isEmpty(classify_title)){
                tv_learn_item_info.setText(update_time);
            }else{
                tv_learn_item_info.setText(classify_title +"     "+ update_time);
            }
            // With one file this sets the image once; with an empty fileList, the image and its
            // listener are left as they were.
            for (Map<String, Object> fileMap : fileList) {
                String file_url=""+fileMap.get("file_url");
                IconUtils.setPic(iv_learn_item_pic1,file_url);
                iv_learn_item_pic1.setOnClickListener(onClick);
            }
        }

        // Tapping the row outside the thumbnails opens the detail screen through $9.
        llItemLearnList.setOnClickListener(
                new MaterialListAdapter$9(this, is_download, is_share, title, map)
        );
    }



    /**
     * Completes a detail Bundle built by a row listener and opens the detail route. It overwrites
     * any url and title already in the Bundle: url comes from the row map, and title is a fixed
     * label picked by is_outside, with "1" giving the first label and any other value the second.
     */
    void navigateTo(Bundle bundle,Map<String,Object> map) {
        bundle.putString("url", JsonUtils.getMapStr(map,"url"));
        bundle.putString("is_outside", is_outside);
        bundle.putString("outside_type",  JsonUtils.getMapStr(map,"outside_type"));
        bundle.putString("outside_article_id", JsonUtils.getMapStr(map,"outside_article_id"));
        String title = "";
        if("1".equals(is_outside)){
            title = "云资料";
        }else{
            //资料库
            title = "资料库";
        }
        bundle.putString("title",title);
        // Routing goes through the BaseActivity captured in the constructor.
        mMaterialListActivity.navigateTo("/p2pslearn/activity/material/MaterialDetail", bundle);
    }
}
