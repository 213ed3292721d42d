/*
 * Binds a flat list of doctor records, each a map, into the child rows of a grouped list. Each row
 * shows the name, the department plus position, a source icon and a status badge. Only rows whose
 * doctor_status is neither "1" nor "2" get a click handler on the create-file container. A click
 * goes through RepeatClickAspect.throttleClick, which runs the closure; the closure calls
 * onClickAroundBody, which passes the row position and its map to the adapter's listener. bindData
 * must be given an ArrayList of maps before rows can show data.
 */
package com.sellevik.p2pscrm.activity.file.create.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HospitalDepartmentListAdapter extends BaseAdapter2 {
    /**
     * Starts empty so counting and binding work before bindData; bindData replaces this reference
     * with the caller's list rather than copying it.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();

    public HospitalDepartmentListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public <T> T bindData(T obj) {
        // Casting a non-ArrayList argument throws ClassCastException here; the method always
        // returns null.
        dataList = (ArrayList<Map<String, Object>>) obj;
        notifyDataChanged();
        return null;
    }

    /**
     * Package-private so the nested listener reads it at click time; while it is null, clicks do
     * nothing.
     */
    OnItemClickListener2 listener;

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition is ignored, so every group reports a count taken from the same list.
        return childSize(dataList);
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder helper, int groupPosition, int childPosition) {
        IconTextView ivItemIcoc = helper.get(R.id.ictv_item_icon);
        IconTextView ictvCrmTitle = helper.get(R.id.ictv_crm_title);
        IconTextView ictvCrmItemVal = helper.get(R.id.ictv_crm_item_val);
        ImageView ivIconStatus = helper.get(R.id.iv_icon_status);
        IconTextView ictvCrmItemCreateFileNext = helper.get(R.id.ictv_crm_item_create_file_next);

        // Rows are looked up only by childPosition, so the group index plays no part in which
        // record is shown.
        Map<String, Object> map = this.dataList.get(childPosition);
        String third_platform_id = JsonUtils.getMapStr(map, "third_platform_id");
        String name = JsonUtils.getMapStr(map, "name");
        String standard_department_name = JsonUtils.getMapStr(map, "standard_department_name");
        String position = JsonUtils.getMapStr(map, "position");
        String doctor_status = JsonUtils.getMapStr(map, "doctor_status");

        ictvCrmTitle.setText(name);
        // A department of "Cardiology" and a position of "Chief" display as "Cardiology Chief".
        ictvCrmItemVal.setText(standard_department_name+" "+position);

        // The platform icon is used only when the id is non-empty and not "0"; an id of "0" or ""
        // falls back to the class icon.
        if (!StringUtil.isEmpty(third_platform_id) && !"0".equals(third_platform_id)) {
            ivItemIcoc.setBackgroundResource(R.drawable.icon_label_platform_library);
        }else {
            IconUtils.setClassIcon(ivItemIcoc,5, R.color.icon_blue);
        }

        helper.get(R.id.ll_crm_item_create_file).setOnClickListener(null);
        // Status "1" shows the relation badge and status "2" the approval badge, and both hide the
        // next arrow; any other value, including empty, hides the badge and shows the arrow.
        if ("1".equals(doctor_status)) {
            ivIconStatus.setVisibility(View.VISIBLE);
            ivIconStatus.setImageResource(R.drawable.icon_label_relation);
            ictvCrmItemCreateFileNext.setVisibility(View.GONE);
        } else if("2".equals(doctor_status)){
            ivIconStatus.setVisibility(View.VISIBLE);
            ivIconStatus.setImageResource(R.drawable.icon_label_approval);
            ictvCrmItemCreateFileNext.setVisibility(View.GONE);
        }else {
            ivIconStatus.setVisibility(View.GONE);
            ictvCrmItemCreateFileNext.setVisibility(View.VISIBLE);

            // The click listener is only set in the open-status branch; it is cleared before the
            // status check, so a recycled view showing status "1" or "2" keeps no earlier listener.
            helper.get(R.id.ll_crm_item_create_file).setOnClickListener(new CreateFileClickListener(this, childPosition, map));
        }
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_create_doctor_department_doctor;
    }

    // Click listener whose clicks are throttled through RepeatClickAspect
    static class CreateFileClickListener implements View.OnClickListener {
        /**
         * Built once when the class loads and shared by every listener instance.
         */
        private static JoinPoint.StaticPart clickJoinPoint = null;
        final HospitalDepartmentListAdapter adapter;
        final int childPosition;
        final Map<String, Object> data;

        static {
            preClinit();
        }

        private static void preClinit() {
            Factory factory = new Factory("HospitalDepartmentListAdapter.java", CreateFileClickListener.class);
            // Describes onClick as a method-execution join point so the aspect can see which
            // method a click belongs to.
            clickJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.sellevik.p2pscrm.activity.file.create.doctor.adapter.HospitalDepartmentListAdapter$1",
                            "android.view.View", "view", "", "void"), 90);
        }

        /**
         * The position and map are those from bind time, so a click reports the row as it was when
         * bound.
         */
        CreateFileClickListener(HospitalDepartmentListAdapter adapter, int childPosition, Map<String, Object> data) {
            this.adapter = adapter;
            this.childPosition = childPosition;
            this.data = data;
        }

        /**
         * The real click body, which runs only if the aspect lets the click through.
         */
        static final void onClickAroundBody(CreateFileClickListener listener, View v, JoinPoint point) {
            if (listener.adapter.listener != null)
                listener.adapter.listener.onItemClick(v, listener.childPosition, listener.data);
        }

        @Override
        public void onClick(View v) {
            try {
                // The listener is both the this and target of the join point, and the clicked view
                // is its single argument.
                JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
                RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
                Object[] args = {this, v, point};
                // throttleClick receives the closure and decides whether onClickAroundBody runs
                // for this click.
                aspect.throttleClick(new HospitalDepartmentListAdapterClickClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                // Lets any throwable, including a checked one, leave onClick unwrapped.
                throw rethrow(throwable);
            }
        }

        /**
         * The cast to T is erased at runtime, so the original throwable is thrown as is; the
         * return type lets callers write "throw rethrow(...)".
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

}
