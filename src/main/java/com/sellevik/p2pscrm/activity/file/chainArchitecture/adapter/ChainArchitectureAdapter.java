/*
 * Shows a flat list of organization-structure nodes, taken from a keyed map, as child rows of a
 * grouped RecyclerView adapter. Each row has a selection icon and a drill-down arrow. bindData
 * replaces the map and its key list, and onBindChildViewHolder reads each node and attaches two
 * click listeners. Tapping the icon edits the shared selectMap (replace in single-select mode,
 * toggle in multi-select) and reports it. Tapping the row body reports the node only when it has
 * children, so a caller can show the next level.
 */
package com.sellevik.p2pscrm.activity.file.chainArchitecture.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChainArchitectureAdapter extends BaseAdapter2 {

    /**
     * Insertion-ordered, so keys copied from it keep the node order. Each value is read as a map
     * holding client_organization_structure_id, structure_name and child.
     */
    private Map<String,Object> tree_list=new LinkedHashMap<>();
    /**
     * Snapshot of tree_list keys that childPosition indexes into; it must be rebuilt whenever
     * tree_list changes, which bindData does.
     */
    private ArrayList<String> keys=new ArrayList<>();
    /**
     * 1 means single select; any other value means multi-select, both for the icons and in
     * ChildSelectListener.
     */
    int is_single_select=1;
    /**
     * Selected nodes keyed by client_organization_structure_id with the node map as value;
     * setSelectMap swaps in the caller's map, so caller and adapter share one instance.
     */
    Map<String,Object> selectMap=new LinkedHashMap<>();

    public ChainArchitectureAdapter(Context context) {
        super(context);
    }


    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: data must be a Map of node maps or a ClassCastException is thrown here;
        // the method always returns null.
        tree_list = (Map<String, Object>) data;
        keys=new ArrayList<>(tree_list.keySet());
        notifyDataSetChanged();
        return null;
    }


    public void setSelectMap(Map<String, Object> selectMap) {
        this.selectMap = selectMap;
    }

    public void setIs_single_select(int is_single_select) {
        this.is_single_select = is_single_select;
    }



    /**
     * This field receives the selection callback used by ChildSelectListener, while
     * itemClickListener below receives the drill-down callback.
     */
    OnItemClickListener2 itemClickListener2;
    @Override
    public void setOnItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener2 = itemClickListener;
    }



    @Override
    public int getChildrenCount(int groupPosition) {
        if (keys==null)
            return 0;
        else
            return keys.size();
    }

    OnItemClickListener2 itemClickListener;

    public void setOnItemClickListener2(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_department_2;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        String key = keys.get(childPosition);
        Map<String, Object> tree = JsonUtils.getMap(tree_list, key);

        IconTextView icon = holder.get(R.id.ictv_widget_group_btn);
        IconTextView ictv_arrow = holder.get(R.id.ictv_arrow);
        TextView tv_group_name = holder.get(R.id.tv_group_name);

        String clientOrganizationStructureId = JsonUtils.getMapStr(tree, "client_organization_structure_id");
        Map<String, Object> child = JsonUtils.getMap(tree, "child");

        tv_group_name.setText(JsonUtils.getMapStr(tree, "structure_name"));


        // The arrow shows only for nodes with a non-empty child map, matching ChildClickListener,
        // which reports only such nodes.
        ictv_arrow.setVisibility(child.isEmpty()?View.GONE:View.VISIBLE);

        holder.get(R.id.ll_click_group).setOnClickListener(new ChildClickListener(child,childPosition,tree));

        // Membership is checked by id, so a selectMap passed in by the caller must use the same
        // ids as keys.
        if (is_single_select==1){//单选
            if (selectMap.containsKey(clientOrganizationStructureId)){
                icon.setText(R.string.icon_single_circle_no);
            }else {
                icon.setText(R.string.icon_single_circle_no2);
            }
        }else {//多选
            if (selectMap.containsKey(clientOrganizationStructureId)){
                icon.setText(R.string.icon_selection_tick);
            }else {
                icon.setText(R.string.icon_unselection_tick);
            }
        }

        // Colour does not depend on the mode: blue when selected, grey otherwise.
        if (selectMap.containsKey(clientOrganizationStructureId)){
            icon.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
        }else {
            icon.setTextColor(ResUtils.getColor(R.color.base_line_grey_color));

        }



        // Listeners are recreated on each bind so they capture the current row's id, node and
        // position.
        holder.get(R.id.ictv_widget_group_btn).setOnClickListener(new ChildSelectListener(clientOrganizationStructureId,tree,childPosition));

    }



    class ChildSelectListener implements View.OnClickListener{

        final String clientOrganizationStructureId;
        final Map tree;
        final int childPosition;

        ChildSelectListener(String clientOrganizationStructureId, Map tree, int childPosition) {
            this.clientOrganizationStructureId = clientOrganizationStructureId;
            this.tree = tree;
            this.childPosition = childPosition;
        }

        @RepeatClick
        @Override
        public void onClick(View v) {
            // Without a selection callback the selectMap is left unchanged, but the refresh below
            // still runs.
            if (itemClickListener2!=null){

                if (is_single_select==1){
                    // Clear-then-put keeps at most one entry: with {A}, tapping B gives {B}, and
                    // tapping B again still gives {B}.
                    selectMap.clear();
                    selectMap.put(clientOrganizationStructureId,tree);

                }else {

                    // Toggle: with {A}, tapping B gives {A, B}, and tapping B again gives {A}.
                    if (selectMap.containsKey(clientOrganizationStructureId)){
                        JsonUtils.delMapElement(selectMap,clientOrganizationStructureId);
                    }else {
                        selectMap.put(clientOrganizationStructureId,tree);
                    }
                }

                // The listener receives the live selectMap instance itself.
                itemClickListener2.onItemClick(v, childPosition, selectMap);
            }
            // Re-render so the icons reflect the new selection.
            notifyDataChanged();

        }
    }



    class ChildClickListener implements View.OnClickListener{

        final Map child;
        final int childPosition;
        final Map tree;

        ChildClickListener(Map child, int childPosition, Map tree) {
            this.child = child;
            this.childPosition = childPosition;
            this.tree = tree;
        }

        @RepeatClick
        @Override
        public void onClick(View v) {
            // Leaf nodes (empty child) are ignored; the whole node is passed so the caller can
            // read its child map.
            if (itemClickListener!=null&&child.size()>0){
                itemClickListener.onItemClick(v, childPosition, tree);
            }
        }
    }

}
