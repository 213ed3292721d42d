/*
 * Turns a TravelCompModel into an ordered list of row maps and shows at most five of them as
 * travel items. bindData converts each task into a map with the keys the rows read, and appends
 * the doctor-list maps as they are. It then orders the combined list by status buckets "0" to "9"
 * and refreshes the view. onBindChildViewHolder reads a row's map to choose its title, people
 * text, icon and doctor count, and attaches a click listener that reports the map to the callback
 * set with setItemClick.
 */
package com.sellevik.p2pscomp.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.model.TravelCompModel;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 行程数据适配器
 */
public class TravelCompAdapter extends BaseAdapter {
    private BaseActivity mActivity;
    private TravelCompModel mTravelCompModel;
    /**
     * The rows actually displayed, rebuilt by every bindData call.
     */
    private ArrayList<Map<String,Object>> model = new ArrayList<>();
    protected OnItemClickLister onItemClickLister;

    public TravelCompAdapter(Context context) {
        super(context);
        // The context must be a BaseActivity; any other Context fails this cast.
        mActivity = (BaseActivity) context;
    }

    /**
     * 重写绑定数据方法，可对model直接进行操作，最后调用baseadapter提供的notifyDataChanged方法实现刷新
     */
    @Override
    public <T> T bindData(T model) {

        // Clearing first stops repeated binds from piling up rows.
        this.model.clear();

        mTravelCompModel = (TravelCompModel) model;

        ArrayList<Map<String,Object>> taskLists = new ArrayList<>();
        // getData() is called without a check, so the model must carry a data object whenever it
        // is non-null.
        if (mTravelCompModel != null && mTravelCompModel.getData().getTaskList() != null) {
            for (int i = 0; i < mTravelCompModel.getData().getTaskList().size(); i++) {
                TravelCompModel.DataBean.TaskListBean taskListBean = mTravelCompModel.getData().getTaskList().get(i);
                Map<String, Object> map = new HashMap<String, Object>();

                map.put("title", taskListBean.getTitle());
                map.put("cls", taskListBean.getCls());
                map.put("owner_company_name", taskListBean.getOwner_company_name());
                map.put("quarter_name", taskListBean.getQuarter_name());
                map.put("realname", taskListBean.getRealname());
                map.put("data_id", taskListBean.getData_id());
                map.put("data_type", taskListBean.getData_type());
                // Each task must have a progress object, or this line fails.
                map.put("progress_type", taskListBean.getProgress().getProgress_type());
                map.put("is_hospital_visit", taskListBean.getIs_jump_execute());
                map.put("is_jump_execute", taskListBean.getIs_jump_execute());
                map.put("is_refer", taskListBean.getIs_refer());

                map.put("task_type", taskListBean.getTask_type());
                map.put("status", taskListBean.getStatus());
                taskLists.add(map);
            }

        }

        if (mTravelCompModel != null && mTravelCompModel.getData().getDoctorList() != null) {
            // Doctor maps are added as-is, so their keys (for example doctor_count) come straight
            // from the model.
            taskLists.addAll(mTravelCompModel.getData().getDoctorList());
        }
        //排序
        for (int i = 0; i < 10; i++) {
            ArrayList<Map<String, Object>> mapList = getMapList(taskLists, i + "");
            this.model.addAll(mapList);
        }

        notifyDataChanged();
        // Returns the argument passed in, not the rebuilt list.
        return model;
    }

    /**
     * Linear filter that keeps the maps whose status, after StringUtil.checkValDot, equals value;
     * it is called once for each of the ten buckets.
     */
    private ArrayList<Map<String, Object>> getMapList(ArrayList<Map<String, Object>> maps, String value) {
        ArrayList<Map<String, Object>> data = new ArrayList<>();
        for (int i = 0; i < maps.size(); i++) {
            Map<String, Object> object = maps.get(i);

            if (value.equals(StringUtil.checkValDot(JsonUtils.getMapStr(object, "status")))) {
                data.add(object);
            }

        }
        return data;
    }

    public interface OnItemClickLister {
        void setClick(Map<String, Object> taskListBean);
    }

    public void setItemClick(OnItemClickLister onItemClickLister) {
        this.onItemClickLister = onItemClickLister;
    }

    /**
     * Left empty; item clicks are delivered only through setItemClick and OnItemClickLister.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if(model == null){
            return 0;
        }
        // Limits the list to five rows; for example, 8 entries show 5 and 3 entries show 3.
        if(model.size() < 5){
            return model.size();
        }
        return 5;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_comp_travel;
    }

    /**
     * 填充子布局数据
     */
    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        LinearLayout ll =  holder.get(R.id.ll_item_comp_travel);

        // childPosition indexes the sorted model, not the task list.
        Map map = model.get(childPosition);
        P2PSTextView p2PSTextView = holder.get(R.id.stv_item_comp_travel);
        String cls = JsonUtils.getMapStr(map, "cls");

        // For cls "6", the owner company name is shown after the title.
        if ("6".equals(cls)) {
            holder.setText(R.id.tv_item_comp_travel_title, map.get("title") + "  " + JsonUtils.getMapStr(map, "owner_company_name"));
        } else {
            holder.setText(R.id.tv_item_comp_travel_title, "" + map.get("title") );
        }

        String doctorTxt;

        // data_type "1" marks a task row: task_type "2" uses the assist-people format, and other
        // task types use the executive format. All other rows use the activity format with an
        // empty second argument.
        if("1".equals(StringUtil.checkValDot(""+map.get("data_type")))){
            if("2".equals(StringUtil.checkValDot("" + map.get("task_type")))){
                doctorTxt = ResUtils.formatString(R.string.assist_people_format, "" + map.get("realname"), "" + map.get("quarter_name"));
            }else{
                doctorTxt = ResUtils.formatString(R.string.executive_people_format, "" + map.get("realname"), "" + map.get("quarter_name"));
            }

        }else{
            doctorTxt = ResUtils.formatString(R.string.activity_people_format, "" + map.get("realname"),"");
        }

        holder.setText(R.id.tv_item_comp_travel_content, doctorTxt);
        TextView tv_yylx = holder.get(R.id.tv_item_comp_travel_content2);
        // Task rows and rows with doctor_count get a class icon; the remaining rows get the
        // activity label.
        if("1".equals(StringUtil.checkValDot("" + map.get("data_type"))) || map.containsKey("doctor_count")) {
            IconUtils.setClassIcon(p2PSTextView, StringUtil.checkValDot("" + map.get("cls")), 0);
        }else{
            p2PSTextView.setBackgroundResource(R.drawable.icon_label_activity);
        }

        if ((map.containsKey("doctor_count"))){
            Object doctorCInt = map.get("doctor_count");
            int doctorCount;
            String doctor_count = ""+doctorCInt;
            if(StringUtil.isEmpty(doctor_count)){
                doctorCount = 0;
            }else{
                // A non-empty count string is parsed; for example, a doctor_count of 3 shows the
                // visit-doctor label followed by " (3)".
                doctorCount = StringUtil.parseInt(StringUtil.checkValDot(doctor_count));
            }

            String strDoctorCount = ResUtils.getString(R.string.visit_doctor_dot)+ " ("+doctorCount+")";
            tv_yylx.setVisibility(View.VISIBLE);
            tv_yylx.setText(strDoctorCount);

        }else{
            // Hidden explicitly, so a recycled view does not show a previous row's count.
            tv_yylx.setVisibility(View.GONE);
        }

        // Hides the divider when childPosition is the last index of the task list; for example,
        // with 3 tasks this happens at position 2.
        if (mTravelCompModel.getData().getTaskList() != null && mTravelCompModel.getData().getTaskList().size() - 1 == childPosition) {
            holder.setVisible(R.id.v_item_comp_travel_line, View.GONE);
        }


        ll.setOnClickListener(new TravelCompAdapter$1(this, map));

        ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

    }
}
