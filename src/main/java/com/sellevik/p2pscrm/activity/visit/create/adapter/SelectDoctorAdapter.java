/*
 * Shows a grouped list with one group per visit date, each headed by its date and week, whose
 * children are hospitals with a nested SelectDoctorItemAdapter listing their departments and
 * doctors. Selections live in dateMap, keyed by date and then by hospital id, each holding a list
 * of client maps whose doctor_info maps doctor ids to small doctor records. bindData with an
 * earlier selection seeds dateMap and doctorNum, and each child's nested adapter is pre-filled
 * from the matching dateMap entry. Each doctor tap adds or toggles that doctor in dateMap, adjusts
 * doctorNum and, when a listener is set, hands the whole dateMap to it.
 */
package com.sellevik.p2pscrm.activity.visit.create.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectDoctorAdapter extends BaseAdapter2 {

    /**
     * Receives the whole dateMap after each doctor tap. When it is null, taps only update dateMap
     * and doctorNum.
     */
    private OnItemClickListener2 mOnItemClickListener2;

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        this.mOnItemClickListener2 = onItemClickListener;
    }

    /**
     * One map per date group, read for date, week and clientList; a null list gives zero groups.
     */
    private ArrayList<Map<String,Object>> visitDoctor;
    private Map<String,Object> selectDoctor;

    public SelectDoctorAdapter(Context context) {
        super(context);
        visitDoctor = new ArrayList<Map<String,Object>>();
        selectDoctor = new HashMap<String,Object>();
    }

    @Override
    public <T> T bindData(T t) {
        visitDoctor = (ArrayList<Map<String, Object>>) t;
        notifyDataChanged();
        return null;
    }

    public <T> T bindData(T t, Map<String,Object> selectLite) {
        visitDoctor = (ArrayList<Map<String, Object>>) t;
        selectDoctor = selectLite;
        // putAll adds to whatever dateMap already holds and copies only top-level entries. The
        // nested date maps are therefore shared with the caller's map, and later taps change them
        // too.
        dateMap.putAll(selectLite);
        // doctorNum is replaced by the count of the given selection, not added to the current
        // value.
        doctorNum = countDoctors(selectLite);
        notifyDataChanged();
        return null;
    }

    /**
     * Sums the sizes of every client's doctor_info map across all dates and hospitals, skipping
     * values of the wrong type, such as the Integer stored under "doctorNum". Example: one date
     * with hospital A holding two doctors and hospital B holding one gives 3.
     */
    private int countDoctors(Map<String,Object> selection) {
        int count = 0;
        for (Object dateObj : selection.values()) {
            if (!(dateObj instanceof Map)) continue;
            for (Object clients : ((Map<?, ?>) dateObj).values()) {
                if (!(clients instanceof List)) continue;
                for (Object client : (List<?>) clients) {
                    if (client instanceof Map && ((Map<?, ?>) client).get("doctor_info") instanceof Map)
                        count += ((Map<?, ?>) ((Map<?, ?>) client).get("doctor_info")).size();
                }
            }
        }
        return count;
    }

    @Override
    public int getGroupCount() {
        return visitDoctor == null ? 0 : visitDoctor.size();
    }

    @Override
    public int getHeaderLayout(int i) {
        return R.layout.widget_item_text_center;
    }

    @Override
    public void onBindHeaderViewHolder(final BaseViewHolder baseViewHolder, final int i) {
        TextView mTvInfo = (TextView) baseViewHolder.get(R.id.tv_widget_list_center_text);
        baseViewHolder.get(R.id.view_line).setVisibility(View.VISIBLE);
        mTvInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        Map<String,Object> visit = visitDoctor.get(i);
        // Concatenation turns missing values into "null" instead of failing.
        String date = visit.get("date") + "";
        String week = visit.get("week") + "";
        mTvInfo.setText(date + "  " + week);

        LogUtils.debug("selectDoctor===" + JsonUtils.gsonString(selectDoctor));
    }

    @Override
    public int getChildrenCount(int i) {
        // An unchecked cast: clientList must be an ArrayList or absent, and absent yields no
        // children.
        ArrayList<Map<String,Object>> clientList = (ArrayList<Map<String, Object>>) visitDoctor.get(i).get("clientList");
        return clientList == null ? 0 : clientList.size();
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.item_select_doctor;
    }

    /**
     * The working selection keyed by date; it also gains a "doctorNum" Integer entry once a tap
     * reaches the outer listener.
     */
    Map<String,Object> dateMap = new HashMap<>();
    /**
     * Net count of selected doctors; it starts from the earlier selections when they are
     * bound.
     */
    int doctorNum = 0;

    @Override
    public void onBindChildViewHolder(final BaseViewHolder baseViewHolder, int i, final int childPosition) {
        Map<String,Object> visit = visitDoctor.get(i);

        IconTextView mIctvInfo = (IconTextView) baseViewHolder.get(R.id.ictv_crm_visit_date_confirm);

        // 拜访列表数据 clientList ： 医院级别
        ArrayList<Map<String,Object>> clientList = (ArrayList<Map<String, Object>>) visit.get("clientList");
        String client_name = clientList.get(childPosition).get("name") + "";
        String client_level = clientList.get(childPosition).get("level") + "";
        final String cls = clientList.get(childPosition).get("cls") + "";
        mIctvInfo.setTextLeft(client_name);
        mIctvInfo.setTextRight("(" + client_level + ")");

        P2PSRecyclerView mPrclDoctor = (P2PSRecyclerView) baseViewHolder.get(R.id.prcl_crm_item_visit_doctor);

        Map<String,Object> doctorMap = new HashMap<>();
        try
        {
            // If doctor_info is not a Map, the cast throws and is caught, leaving the empty map; a
            // missing value makes doctorMap null.
            doctorMap = (Map) clientList.get(childPosition).get("doctor_info");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        final String date = visit.get("date") + "";

        // 选中的医生信息
        Map<String,Object> selectClient = new HashMap<>();
        // A date with no earlier selection, or whose entry is not a Map, gets an empty map, so
        // nothing is pre-selected.
        if(dateMap.get(date) instanceof Map)
            selectClient = (Map<String, Object>) dateMap.get(date);

        LogUtils.debug("date=" + date + "   selectClient===" + JsonUtils.gsonString(selectClient));


        // 客户ID
        final String client_id = clientList.get(childPosition).get("client_id") + "";

        Map<String,Object> selectDoctorList = new HashMap<>();
        // 该家医院曾经选择过
        if (selectClient.containsKey(client_id)) {


            // Only the first client record under a hospital is read for pre-selection, which
            // matches the one-element lists that taps create.
            ArrayList<Map<String, Object>> cacheClientList = (ArrayList<Map<String, Object>>) selectClient.get(client_id);// 该家医院曾经选择的医生列表
            selectDoctorList = (Map<String, Object>) cacheClientList.get(0).get("doctor_info");
            LogUtils.debug("selectDoctorList=" + JsonUtils.gsonString(selectDoctorList));
        }

        // A new nested adapter is created on every bind, so nothing held in an earlier one carries
        // over to this holder.
        final SelectDoctorItemAdapter childRecyclerViewAdapter = new SelectDoctorItemAdapter(mContext);

        mPrclDoctor.setAdapter(childRecyclerViewAdapter);

        // The nested adapter gets all of the hospital's departments plus the doctors already
        // selected for this date and hospital.
        childRecyclerViewAdapter.bindData(doctorMap, selectDoctorList);

        final String finalClient_id = client_id;
        childRecyclerViewAdapter.setOnHeaderItemClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                if (childRecyclerViewAdapter.isExpand(groupPosition)) {
                    childRecyclerViewAdapter.collapseGroup(groupPosition);
                } else {
                    childRecyclerViewAdapter.expandGroup(groupPosition);
                }
            }
        });

        childRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object parameter) {
                // parameter must be a doctor map carrying doctor_id, is_hospital_visit and
                // hospital_id.
                Map<String, Object> doctorInfo = (Map<String, Object>) parameter;
                // 点击科室（科室id，名称），医生（医生信息）
                Map<String, Object> dataInfo = new HashMap<>();
                dataInfo.put("date", date);



                String hospitalId = clientList.get(childPosition).get("client_id") + "";

                String hospitalVisit = clientList.get(childPosition).get("is_hospital_visit") + "";

                // An empty hospital-level flag is stored as "0" in any new client record.
                if(StringUtil.isEmpty(hospitalVisit))
                    hospitalVisit = "0";


                String d_id = doctorInfo.get("doctor_id") + "";
                String d_c_id = doctorInfo.get("is_hospital_visit") + "";
                String client_id = doctorInfo.get("hospital_id") + "";
                if (StringUtil.isEmpty(d_c_id)) {
                    d_c_id =  "0";
                }

                Map<String, Object> doctor_info = new HashMap<>();

                Map<String, Object> doctor = new HashMap<>();
                doctor.put("doctor_id", d_id);
                doctor.put("is_hospital_visit", d_c_id);

                // This one-doctor map is used only when a new client record is created.
                doctor_info.put(d_id, doctor);

                LogUtils.debug("doctorNum1==" +doctorNum + "    dateMap1=" + JsonUtils.gsonString(dateMap));

                // There are three cases. If the date and hospital already exist, the doctor is
                // toggled. If only the date exists, a new client record is added. If neither
                // exists, both levels are created. Example: with matching hospital ids, tapping
                // doctor d1 twice on the same date takes doctorNum from 0 to 1 and back to 0.
                if(dateMap.containsKey(date))
                {
                    Map<String, Object> dateObj = (Map<String, Object>) dateMap.get(date);

                    if (dateObj.containsKey(client_id)) {
                        ArrayList<Map<String, Object>> clientList = (ArrayList<Map<String, Object>>) dateObj.get(finalClient_id);
                        for (int i = 0; i < clientList.size(); i++) {
                            Map<String, Object> clientObj = clientList.get(i);

                            Map<String, Object> doctorObj = (Map) clientObj.get("doctor_info");
                            if (doctorObj.containsKey(d_id)) {
                                // Removal goes through the iterator so the key set can change
                                // while it is walked; doctorNum drops by one for each removed key.
                                Iterator<String> iterator0 = doctorObj.keySet().iterator();
                                while (iterator0.hasNext()) {
                                    String key0 = iterator0.next();
                                    if (d_id.equals(key0)) {
                                        iterator0.remove();
                                        doctorNum--;
                                    }
                                }
                            } else {
                                // A doctor not yet in this record is added with its small doctor
                                // map, raising the count by one.
                                doctorNum++;
                                doctorObj.put(d_id, doctor);
                            }

                        }
                    } else {
                        ArrayList<Map<String, Object>> list = new ArrayList<>();
                        Map<String, Object> clientObj = new HashMap<>();
                        clientObj.put("client_id", client_id); // 点击的医院id
                        clientObj.put("cls", cls); // 医院级别
                        clientObj.put("is_hospital_visit", hospitalVisit);
                        clientObj.put("doctor_info", doctor_info);
                        list.add(clientObj);

                        // The new list is stored under the row's client id, and putting dateObj
                        // back into dateMap just stores the same map again.
                        dateObj.put(finalClient_id, list);
                        dateMap.put(date, dateObj);
                        doctorNum++;
                    }
                }
                else
                {
                    Map<String, Object> dateObj = new HashMap<>();

                    ArrayList<Map<String, Object>> list = new ArrayList<>();
                    Map<String, Object> clientObj = new HashMap<>();
                    clientObj.put("client_id", client_id); // 点击的医院id
                    clientObj.put("cls", cls); // 医院级别
                    clientObj.put("is_hospital_visit", hospitalVisit);
                    clientObj.put("doctor_info", doctor_info);
                    list.add(clientObj);

                    dateObj.put(finalClient_id, list);

                    doctorNum++;

                    dateMap.put(date, dateObj);
                }


                LogUtils.debug("doctorNum==" +doctorNum + "    dateMap=" + JsonUtils.gsonString(dateMap));

                if (mOnItemClickListener2 != null) {
                    // doctorNum is written into dateMap itself, so the listener reads the count
                    // from the same map it gets; position is the hospital's index within its date
                    // group.
                    dateMap.put("doctorNum",doctorNum);
                    mOnItemClickListener2.onItemClick(view, childPosition, dateMap);
                }

            }
        });
    }

    @Override
    public boolean hasHeader(int i) {
        return true;
    }
}
