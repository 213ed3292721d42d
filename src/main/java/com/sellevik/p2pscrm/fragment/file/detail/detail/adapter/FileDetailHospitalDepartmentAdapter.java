/*
 * Binds a hospital organisation view inside a grouped list. Child position 0 shows a department
 * tree built from the department map, and each later position shows one doctor from doctorList.
 * bindData supplies both and refreshes the list. For the tree, onBindChildViewHolder inflates one
 * row per node across up to five nested levels, and each row in the middle three levels gets a
 * hidden container of its children. Listener classes $1, $3 and $5 toggle those containers, while
 * $2, $4, $6 and $8 report the clicked node with its path through levelNameMap. Doctor rows report
 * through $9, and every listener body passes through RepeatClickAspect.throttleClick.
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileDetailHospitalDepartmentAdapter extends BaseAdapter2 {
    /**
     * Doctor rows for child positions 1 and up; index = child position - 1.
     */
    private ArrayList<Map<String, Object>> doctorList = new ArrayList<>();
    /**
     * The root of the tree shown at position 0. Each node has "level_name", "num", "tag" and a
     * nested "child" array. The path listeners read it as the top entry of the path.
     */
    Map<String, Object> department = new LinkedHashMap<>();
    /**
     * The path of the last clicked tree node, written by listeners $2, $4, $6 and $8 and shared
     * between them. It keeps insertion order because it is a LinkedHashMap.
     */
    Map<String, Object> levelNameMap = new LinkedHashMap<>();
    /**
     * Callback for tree-node clicks. setOnItemClickListener2 assigns it.
     */
    OnItemClickListener2 mOnItemClickListener;
    /**
     * Callback for doctor-row clicks. setOnItemClickListener assigns it.
     */
    OnItemClickListener2 mOnItemClickListener2;

    @Override
    public void setOnItemClickListener(OnItemClickListener2 mOnItemClickListener) {
        // The overridden setter fills the doctor-row callback field, not mOnItemClickListener.
        this.mOnItemClickListener2 = mOnItemClickListener;
    }

    public void setOnItemClickListener2(OnItemClickListener2 mOnItemClickListener) {
        // Fills the field that the tree-node listeners read.
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public FileDetailHospitalDepartmentAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * The data must be an ArrayList of maps. The unchecked cast fails at run time for any other
     * list type. Always returns null.
     */
    public <T> T bindData(T data, Map<String, Object> fromMap) {
        this.doctorList = (ArrayList<Map<String, Object>>) data;
        this.department = fromMap;
        // Refreshes after both fields are set, so the rebind sees the new doctors and the new tree
        // together.
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int i) {
        // One extra child for the tree header. For example, 3 doctors give 4 children, and a null
        // list still gives 1 for the header alone.
        return doctorList != null ? doctorList.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        int result;
        // Only position 0 is the tree. Every other position uses code 11, which both
        // getChildLayout and onBindChildViewHolder treat as a doctor row.
        if (position == 0) {
            result = 22;
        } else {
            result = 11;
        }
        return result;
    }

    @Override
    public int getChildLayout(int i) {
        int result = 0;
        // Maps code 22 to the tree layout. Any other value, including 11, gets the doctor layout.
        if (i == 22) {
            result = R.layout.item_h_dep_item;
        } else {
            result = R.layout.item_h_doctor;
        }
        return result;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // The type comes from childPosition, not groupPosition, so the tree appears at the first
        // child of every group this adapter binds.
        int itemViewType = getItemViewType(childPosition);
        if (itemViewType == 22) {
            LinearLayout llDepartment = (LinearLayout) holder.get(R.id.ll_department);
            // The holder may be reused. Without clearing, each rebind would add a second copy of
            // the whole tree below the first.
            llDepartment.removeAllViews();
            //一级
            View viewLevel0 = View.inflate(mContext, R.layout.item_h_dep_item_level1, null);
            TextView tvLevel0Name = (TextView) viewLevel0.findViewById(R.id.tv_department_name);
            TextView tvLevel0Num = (TextView) viewLevel0.findViewById(R.id.tv_department_num);
            ImageView ivLevel0Image = (ImageView) viewLevel0.findViewById(R.id.iv_department);
            // The top level has no expand control and no container. It is always shown, and
            // setImage gets no second image for it.
            String level0Name = JsonUtils.getMapStr(department, "level_name");
            String depart0Num = JsonUtils.getMapStr(department, "num");
            tvLevel0Name.setText(level0Name);
            // An empty count leaves the text empty instead of showing a bare suffix.
            tvLevel0Num.setText(StringUtil.isNotEmpty(depart0Num) ? depart0Num + "人" : "");
            //item图标
            setImage(ivLevel0Image, null, JsonUtils.getMapStr(department, "tag"));
            llDepartment.addView(viewLevel0);

            // Each deeper level comes from the "child" array of the node above it and reads the
            // same "level_name", "num" and "tag" keys.
            ArrayList<Map<String, Object>> level1List = JsonUtils.getArray(department, "child");
            // A wrapper holding all second-level rows. It is added to llDepartment only after the
            // loop has filled it.
            View ll_container2 = View.inflate(mContext, R.layout.linearlayout, null);
            LinearLayout llLevel1 = (LinearLayout) ll_container2.findViewById(R.id.ll_container);
            llLevel1.removeAllViews();
            //二级循环
            for (int m = 0; m < level1List.size(); m++) {
                // Second-level row; the name level2Map is one step deeper than the level it shows.
                final Map<String, Object> level2Map = level1List.get(m);
                View viewLevel1 = View.inflate(mContext, R.layout.item_h_dep_item_level2, null);
                //img
                setImage((ImageView) viewLevel1.findViewById(R.id.iv_inpatient_line),
                        (ImageView) viewLevel1.findViewById(R.id.iv_inpatient), JsonUtils.getMapStr(level2Map, "tag"));
                //展开（只有两种）
                LinearLayout llUnfold_1 = (LinearLayout) viewLevel1.findViewById(R.id.ll_unfold);
                //下一级（很多种）
                LinearLayout llNextLevel_1 = (LinearLayout) viewLevel1.findViewById(R.id.ll_item_next_level);
                //数据源
                TextView tvDepartmentName_1 = (TextView) viewLevel1.findViewById(R.id.tv_department_name);
                TextView tvDepartmentNum_1 = (TextView) viewLevel1.findViewById(R.id.tv_department_num);
                String level1Name = JsonUtils.getMapStr(level2Map, "level_name");
                String depart1Num = JsonUtils.getMapStr(level2Map, "num");
                tvDepartmentName_1.setText(level1Name);
                tvDepartmentNum_1.setText(StringUtil.isNotEmpty(depart1Num) ? depart1Num + "人" : "");
                llLevel1.addView(viewLevel1);

                //三级
                //父布局
                View ll_container3 = View.inflate(mContext, R.layout.linearlayout, null);
                // Every child container starts hidden with tag "open". The toggle listeners rely
                // on this pairing: the first click shows it.
                ll_container3.setVisibility(View.GONE);
                ll_container3.setTag("open");
                // The toggle listener gets the container itself, so each row controls only its own
                // children.
                llUnfold_1.setOnClickListener(new FileDetailHospitalDepartmentAdapter$1(this, ll_container3));
                // Captures the top name, this row's name and map, and childPosition, which is 0
                // here.
                llNextLevel_1.setOnClickListener(new FileDetailHospitalDepartmentAdapter$2(this, level0Name, level1Name,
                        level2Map, childPosition));
                //二级循环
                LinearLayout llLevel2 = (LinearLayout) ll_container3.findViewById(R.id.ll_container);
                llLevel2.removeAllViews();
                // If this node has no children, the container stays empty but is still added under
                // the row.
                final ArrayList<Map<String, Object>> level2List = JsonUtils.getArray(level2Map, "child");
                for (int i = 0; i < level2List.size(); i++) {
                    final Map<String, Object> level3Map = level2List.get(i);

                    View viewLevel2 = View.inflate(mContext, R.layout.item_h_dep_item_level2, null);
                    //展开（只有两种）
                    LinearLayout llUnfold_2 = (LinearLayout) viewLevel2.findViewById(R.id.ll_unfold);
                    //下一级（很多种）
                    LinearLayout llNextLevel_2 = (LinearLayout) viewLevel2.findViewById(R.id.ll_item_next_level);
                    // Each depth makes a different view visible in the shared row layout: v_level3
                    // here, then v_level4 and v_level5. Second-level rows show none of them.
                    View llLevel_1 = viewLevel2.findViewById(R.id.v_level3);
                    llLevel_1.setVisibility(View.VISIBLE);
                    //数据源
                    TextView tvDepartmentName_2 = (TextView) viewLevel2.findViewById(R.id.tv_department_name);
                    TextView tvDepartmentNum_2 = (TextView) viewLevel2.findViewById(R.id.tv_department_num);
                    String level2Name = JsonUtils.getMapStr(level3Map, "level_name");
                    String depart2Num = JsonUtils.getMapStr(level3Map, "num");
                    tvDepartmentName_2.setText(level2Name);
                    tvDepartmentNum_2.setText(StringUtil.isNotEmpty(depart2Num) ? depart2Num + "人" : "");
                    //img
                    setImage((ImageView) viewLevel2.findViewById(R.id.iv_inpatient_line),
                            (ImageView) viewLevel2.findViewById(R.id.iv_inpatient), JsonUtils.getMapStr(level3Map, "tag"));
                    llLevel2.addView(viewLevel2);

                    //四级
                    //父布局
                    View ll_container4 = View.inflate(mContext, R.layout.linearlayout, null);
                    // Same hidden-with-"open" start as the level above, for the fourth-level
                    // container.
                    ll_container4.setVisibility(View.GONE);
                    ll_container4.setTag("open");
                    //展开
                    llUnfold_2.setOnClickListener(new FileDetailHospitalDepartmentAdapter$3(this, ll_container4));
                    //下一级
                    llNextLevel_2.setOnClickListener(new FileDetailHospitalDepartmentAdapter$4(this, level0Name,
                            level1Name, level2Map, level2Name, level3Map, childPosition));
                    //三级循环
                    LinearLayout llLevel3 = (LinearLayout) ll_container4.findViewById(R.id.ll_container);
                    llLevel3.removeAllViews();
                    // Children of the third-level node fill the container built just above.
                    ArrayList<Map<String, Object>> level3List = JsonUtils.getArray(level3Map, "child");
                    for (int j = 0; j < level3List.size(); j++) {
                        final Map<String, Object> level4Map = level3List.get(j);

                        View viewLevel3 = View.inflate(mContext, R.layout.item_h_dep_item_level2, null);
                        //展开（只有两种）
                        LinearLayout llUnfold_3 = (LinearLayout) viewLevel3.findViewById(R.id.ll_unfold);
                        //下一级（很多种）
                        LinearLayout llNextLevel_3 = (LinearLayout) viewLevel3.findViewById(R.id.ll_item_next_level);
                        // The fourth-level rows show v_level4 instead of v_level3.
                        View llLevel_2 = viewLevel3.findViewById(R.id.v_level4);
                        llLevel_2.setVisibility(View.VISIBLE);
                        //数据源
                        TextView tvDepartmentName_3 = (TextView) viewLevel3.findViewById(R.id.tv_department_name);
                        TextView tvDepartmentNum_3 = (TextView) viewLevel3.findViewById(R.id.tv_department_num);
                        String level3Name = JsonUtils.getMapStr(level4Map, "level_name");
                        String depart3Num = JsonUtils.getMapStr(level4Map, "num");
                        tvDepartmentName_3.setText(level3Name);
                        tvDepartmentNum_3.setText(StringUtil.isNotEmpty(depart3Num) ? depart3Num + "人" : "");
                        //img
                        setImage((ImageView) viewLevel3.findViewById(R.id.iv_inpatient_line),
                                (ImageView) viewLevel3.findViewById(R.id.iv_inpatient), JsonUtils.getMapStr(level4Map, "tag"));
                        llLevel3.addView(viewLevel3);

                        //五级
                        View ll_container5 = View.inflate(mContext, R.layout.linearlayout, null);
                        // The fifth-level container starts hidden with tag "open", matching what
                        // $5 expects.
                        ll_container5.setVisibility(View.GONE);
                        ll_container5.setTag("open");
                        //展开
                        llUnfold_3.setOnClickListener(new FileDetailHospitalDepartmentAdapter$5(this, ll_container5));
                        //下一级
                        llNextLevel_3.setOnClickListener(new FileDetailHospitalDepartmentAdapter$6(this, level0Name,
                                level1Name, level2Map, level2Name, level3Map, level3Name, level4Map, childPosition));
                        //四级循环
                        LinearLayout llLevel4 = (LinearLayout) ll_container5.findViewById(R.id.ll_container);
                        llLevel4.removeAllViews();
                        ArrayList<Map<String, Object>> level4List = JsonUtils.getArray(level4Map, "child");
                        // Fifth-level rows are the last depth. They get no container, and their
                        // expand area gets the empty listener $7.
                        for (int k = 0; k < level4List.size(); k++) {
                            final Map<String, Object> level5Map = level4List.get(k);

                            View viewLevel4 = View.inflate(mContext, R.layout.item_h_dep_item_level2, null);
                            //展开（只有两种）
                            LinearLayout llUnfold_4 = (LinearLayout) viewLevel4.findViewById(R.id.ll_unfold);
                            //下一级（很多种）
                            LinearLayout llNextLevel_4 = (LinearLayout) viewLevel4.findViewById(R.id.ll_item_next_level);
                            // The deepest rows show v_level5.
                            View llLevel_3 = viewLevel4.findViewById(R.id.v_level5);
                            llLevel_3.setVisibility(View.VISIBLE);
                            //数据源
                            TextView tvDepartmentName_4 = (TextView) viewLevel4.findViewById(R.id.tv_department_name);
                            TextView tvDepartmentNum_4 = (TextView) viewLevel4.findViewById(R.id.tv_department_num);
                            String level4Name = JsonUtils.getMapStr(level5Map, "level_name");
                            String depart4Num = JsonUtils.getMapStr(level5Map, "num");
                            tvDepartmentName_4.setText(level4Name);
                            tvDepartmentNum_4.setText(StringUtil.isNotEmpty(depart4Num) ? depart4Num + "人" : "");
                            //img
                            setImage((ImageView) viewLevel4.findViewById(R.id.iv_inpatient_line),
                                    (ImageView) viewLevel4.findViewById(R.id.iv_inpatient), JsonUtils.getMapStr(level5Map, "tag"));
                            llLevel4.addView(viewLevel4);

                            //展开（最后一级，无可展开内容）
                            llUnfold_4.setOnClickListener(new FileDetailHospitalDepartmentAdapter$7(this));
                            //下一级
                            llNextLevel_4.setOnClickListener(new FileDetailHospitalDepartmentAdapter$8(this, level0Name,
                                    level1Name, level2Map, level2Name, level3Map, level3Name, level4Map, level4Name,
                                    level5Map, childPosition));

                        }

                        // Added after its row's view, so the hidden children sit directly below
                        // their parent. The order of the addView calls sets this layout.
                        llLevel3.addView(ll_container5);
                    }
                    // Placed after the third-level row it belongs to, once all its fourth-level
                    // rows are in it.
                    llLevel2.addView(ll_container4);
                }
                // Placed after the second-level row, after the whole subtree below that row has
                // been built.
                llLevel1.addView(ll_container3);
            }
            // The subtree is attached last, below the top-level row added earlier.
            llDepartment.addView(ll_container2);


        }
        // A separate if instead of an else, so any other view type code falls through both blocks
        // and binds nothing.
        if (itemViewType == 11) {
            LinearLayout llItemDoctor = (LinearLayout) holder.get(R.id.ll_item_doctor);
            TextView tvDoctorName = (TextView) holder.get(R.id.tv_doctor_name);
            TextView tvDoctorDesc = (TextView) holder.get(R.id.tv_doctor_desc);
            Map<String, Object> doctorMap = new LinkedHashMap<>();
            // Guards the index. For example, childPosition 3 needs size 3 or more to read index 2.
            // A shorter list leaves doctorMap empty, so the row shows blank text.
            if (doctorList.size() >= childPosition) {
                doctorMap = doctorList.get(childPosition - 1);
            }
            String doctorName = JsonUtils.getMapStr(doctorMap, "doctor_name");
            String department_name = JsonUtils.getMapStr(doctorMap, "department_level_setting_name");
            String bed_number = JsonUtils.getMapStr(doctorMap, "bed_number");
            String level_name = JsonUtils.getMapStr(doctorMap, "level_name");
            // Builds one line of department, bed and level. Each field goes through appendStr, so
            // a missing field still leaves a gap.
            StringBuffer stringBuffer = new StringBuffer();
            appendStr(stringBuffer, department_name, "");
            // A bed number gets a fixed suffix. The other two fields are shown as they are.
            appendStr(stringBuffer, bed_number, "床位");
            appendStr(stringBuffer, level_name, "");
            tvDoctorName.setText(doctorName);
            tvDoctorDesc.setText(stringBuffer.toString());

            // The listener captures this row's doctor map, or the empty map from the fallback
            // above.
            llItemDoctor.setOnClickListener(new FileDetailHospitalDepartmentAdapter$9(this, childPosition, doctorMap));
        }
    }

    /**
     * A tag of "1" sets only iv and leaves iv2 unchanged. Tag "2" and every other tag, including
     * null, use iv2 when it is given: iv gets the line icon and iv2 the plain icon. With a null
     * iv2, iv gets the plain icon.
     */
    private void setImage(ImageView iv, ImageView iv2, String tag) {
        if ("1".equals(tag)) {
            iv.setImageResource(R.drawable.icon_framework_department);
        } else if ("2".equals(tag)) {
            if (iv2 == null) {
                iv.setImageResource(R.drawable.icon_framework_inpatient);
            } else {
                iv.setImageResource(R.drawable.icon_framework_inpatient_line);
                iv2.setImageResource(R.drawable.icon_framework_inpatient);
            }
        } else {
            if (iv2 == null) {
                iv.setImageResource(R.drawable.icon_framework_group);
            } else {
                iv.setImageResource(R.drawable.icon_framework_group_line);
                iv2.setImageResource(R.drawable.icon_framework_group);
            }
        }
    }

    /**
     * The one-argument bind stores nothing and returns null. Data is set only through
     * bindData(data, fromMap).
     */
    @Override
    public <T> T bindData(T data) {
        return null;
    }

    /**
     * Returns the last child of layout whose tag under key R.id.ll_type, as text, equals tag. If
     * none matches, it returns a freshly inflated, detached container.
     */
    View getItemView(LinearLayout layout, String tag) {

        View tempView = View.inflate(mContext, R.layout.linearlayout, null);
        for (int q = 0; q < layout.getChildCount(); q++) {
            // Concatenation turns a null tag into "null", so an untagged child matches only when
            // tag is "null". The loop does not stop at the first match.
            if (tag.equals(layout.getChildAt(q).getTag(R.id.ll_type) + "")) {
                tempView = layout.getChildAt(q);
            }
        }
        return tempView;
    }


    /**
     * Appends value plus suffix and a gap when value is non-empty. An empty value adds only a
     * longer run of spaces, so the suffix is dropped with the value.
     */
    void appendStr(StringBuffer stringBuffer, String value, String suffix) {
        if (StringUtil.isNotEmpty(value)) {  //科室、床位、职务
            stringBuffer.append(value + suffix);
            stringBuffer.append("      ");
        } else {
            // Two literal runs of spaces stand in for the missing value and its gap.
            stringBuffer.append("        ");
            stringBuffer.append("      ");
        }
    }
}
