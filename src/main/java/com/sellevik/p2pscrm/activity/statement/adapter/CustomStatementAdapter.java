/*
 * Grouped-list adapter that shows quick statements as rows, one per map, each displaying its
 * "content" value. The activity passes the fetched list through bindData and registers two
 * listeners. A row tap forwards the row index and its map. A long press opens a bubble popup whose
 * edit and delete entries forward action index 0 or 1 with the same map. The context must be a
 * CustomStatementActivity because the constructor casts to it.
 */
package com.sellevik.p2pscrm.activity.statement.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.utils.ScreenUtil;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.statement.CustomStatementActivity;
import com.sellevik.p2pswidget.bubble.BubbleLayout;
import com.sellevik.p2pswidget.bubble.BubblePopupHelper;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;

import java.util.ArrayList;
import java.util.Map;

public class CustomStatementAdapter extends BaseAdapter2 {

    ArrayList<Map<String, Object>> list = new ArrayList<>();
    OnItemClickListener2 mOnItemClickListener2;
    OnItemClickListener2 mOnLongItemClickListener2;
    PopupWindow popupWindow;

    private CustomStatementActivity mStatementActivity;

    public CustomStatementAdapter(Context context) {
        super(context);
        // The cast throws ClassCastException for any other context; the activity is used as the
        // context for inflating and placing the bubble.
        mStatementActivity = (CustomStatementActivity) context;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 mOnItemClickListener2) {
        this.mOnItemClickListener2 = mOnItemClickListener2;
    }

    public void setOnLongItemClickListener(OnItemClickListener2 onItemClickListener2) {
        mOnLongItemClickListener2 = onItemClickListener2;
    }

    @Override
    public <T> T bindData(T result) {
        // Replaces the list reference with the caller's list and redraws; the return value is
        // always null.
        list = (ArrayList<Map<String, Object>>) result;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_custom_statement;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        LinearLayout mLlStatement = holder.get(R.id.ll_crm_statement);
        // childPosition indexes the bound list directly, so rows appear in server order.
        holder.setText(R.id.tv_content_statement, JsonUtils.getMapStr(list.get(childPosition), "content"));

        mLlStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener2 != null) {
                    // Forwards the row index and the row's map; with no listener set, taps do
                    // nothing.
                    mOnItemClickListener2.onItemClick(v, childPosition, list.get(childPosition));
                }
            }
        });
        mLlStatement.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showEditOrDelBubble(v, list.get(childPosition));
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });
    }

    /**
     * Each long press builds a new bubble; the popupWindow field holds the latest one so the entry
     * handlers dismiss it.
     */
    private void showEditOrDelBubble(View view, Map<String, Object> map) {
        try {

            BubbleLayout bubbleView = (BubbleLayout) View.inflate(mStatementActivity, R.layout.layout_statement_popup, null);
            popupWindow = BubblePopupHelper.create(mStatementActivity, bubbleView);
            TextView delete_tv = bubbleView.findViewById(R.id.tv_pop_content_del);
            TextView edit_tv = bubbleView.findViewById(R.id.tv_pop_content_edit);

            //获取需要在其下方显示的控件的位置信息
            int[] location = new int[2];
            //获取在当前窗口内的绝对坐标
            view.getLocationInWindow(location);
            // The bubble's left edge sits 100dp right of the row's left edge and its top at the
            // row's bottom; for example, a row at window position (0, 300) that is 120px tall, at
            // density 3, gives (300, 420).
            int offsetX = location[0] + ScreenUtil.dip2px(mStatementActivity, 100);

            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, offsetX, location[1] + view.getHeight());

            edit_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnLongItemClickListener2 != null)
                        mOnLongItemClickListener2.onItemClick(v, 0, map);
                    popupWindow.dismiss();
                }
            });
            delete_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mOnLongItemClickListener2 != null)
                        mOnLongItemClickListener2.onItemClick(v, 1, map);
                    popupWindow.dismiss();
                }
            });

        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
    }

}
