/*
 * Feeds a ListView with doctor level choices, each showing its level with a "级" suffix unless it
 * is "全部", colored from the shared level color array and boxed blue when selected. A click passes
 * the item's map to the listener, then moves the selection and redraws the list.
 */
package com.sellevik.s2p.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.s2p.R;

import java.util.List;
import java.util.Map;

public class DoctorLevelAdapter extends BaseAdapter {
    private List<Map<String, Object>> data;
    private Activity mActivity;

    /**
     * Position of the selected item; it starts at the first item.
     */
    int selectIndex = 0;
    OnItemClickListener onItemClickListener;

    public DoctorLevelAdapter(Activity activity, List<Map<String, Object>> data) {
        mActivity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when there is no view to reuse; every field below is set again so
        // that reused rows show the current item.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_doctor_level, null);
        }
        final Map<String, Object> map = data.get(position);
        LinearLayout ll_level = (LinearLayout) convertView.findViewById(R.id.ll_level);
        TextView tv_level = (TextView) convertView.findViewById(R.id.tv_level);
        String level = JsonUtils.getMapStr(map, "level");

        tv_level.setText("全部".equals(level) ? level : (level + "级"));
        String [] texts = ResUtils.getArrayRes(R.array.doctor_level_color);

        // the first item ("all") has no level color, so colors are offset by one
        if (position == 0 || position > texts.length){
            tv_level.setTextColor(mActivity.getResources().getColor(R.color.black));
        }else {
            tv_level.setTextColor(ResUtils.getColor(texts[position - 1]));
        }

        if (selectIndex == position) {
            ll_level.setBackgroundResource(R.drawable.shape_blue_2);
        } else {
            ll_level.setBackgroundResource(R.drawable.shape_gray);
        }

        ll_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.setOnItemClick(map);
                }
                // notifyDataSetChanged makes getView run again, so the old item loses the blue box
                // and this one gains it.
                selectIndex = position;
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the clicked level's raw map, before the selection changes.
     */
    public interface OnItemClickListener {
        void setOnItemClick(Map<String, Object> map);
    }
}
