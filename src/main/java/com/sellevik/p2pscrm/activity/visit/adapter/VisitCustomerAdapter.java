/*
 * Grouped list adapter showing customers to pick for a visit, one child row per customer map, with
 * a checkbox bound to a shared set of selected client ids. bindData with a selection list installs
 * the rows, the caller's id list, the calling screen ("from") and a config mode;
 * onBindChildViewHolder then draws each row from its map and attaches a VisitCustomerAdapter$1
 * click listener that edits mSelectClientId and mSelectClientPageBeans. When the calling screen is
 * not "create_visit_line", config is 1 and the "visit_doctor" preference is false, long-pressing a
 * row whose cls is "2" opens a dialog that flips the row's "is_hospital_visit" flag between "0"
 * and "1" and rebinds it. isQuickCreate, set through setIsQuickCreate, hides the checkbox and
 * makes a click select just that one customer.
 */
package com.sellevik.p2pscrm.activity.visit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.adapter.FileItemListAdapter;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.dialog.SimpleTipsDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.FileItemListModel;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class VisitCustomerAdapter extends BaseAdapter {
    /**
     * Row maps keyed by strings such as "client_id", "name", "cls" and "level"; binding also
     * writes "select" and "is_hospital_visit" back into them.
     */
    private ArrayList<Map<String, Object>> mClientPageBeans = new ArrayList<>();
    /**
     * Compared with "create_visit_line"; a match switches rows into the reduced layout without
     * charge list, source label or visit count.
     */
    private String from1 = "";
    /**
     * Package-private so the row click listener can report selection changes through it.
     */
    OnItemClickListener2 mOnItemClickListener;

    public VisitCustomerAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces only the rows and keeps the current selection lists and mode.
     */
    @Override
    @Deprecated
    public <T> T bindData(T data) {
        mClientPageBeans = (ArrayList) data;
        notifyDataChanged();
        return data;
    }

    /**
     * Only the value 1 enables the long-press marking of outside-hospital visits.
     */
    private int config = 0;
    public ArrayList<String> mSelectClientId = new ArrayList<>();
    public  ArrayList<Map<String, Object>> mSelectClientPageBeans = new ArrayList<>();

    /**
     * The adapter keeps the caller's selectClientId list itself, so later clicks add to and remove
     * from that same list.
     */
    public <T> T bindData(T data, ArrayList<String> selectClientId, String from, int configMode) {
        mSelectClientId = selectClientId;
        mClientPageBeans = (ArrayList) data;
        this.from1 = from;
        this.config = configMode;
        // The listener must be set before this call for anything to fire; it then fires once for
        // each row whose id is preselected, with a new blank View, position 0 and
        // mSelectClientPageBeans, which this method does not change.
        if (mOnItemClickListener != null) {
            for (int i = 0; i < mClientPageBeans.size(); i++) {
                if (selectClientId.contains(mClientPageBeans.get(i).get("client_id") + "")) {
                    mOnItemClickListener.onItemClick(new View(mContext), 0,mSelectClientPageBeans);
                }
            }
        }
        notifyDataChanged();
        return data;
    }

    public void setOnItemClickListener2(OnItemClickListener2 listener2) {
        mOnItemClickListener = listener2;
    }

    @Override
    @Deprecated
    public void setOnItemClickListener(OnItemClickListener listener) {
    }

    @Override
    public int getChildrenCount(int group) {
        // Returns the same row count for any group index, and 0 before rows are bound.
        return mClientPageBeans == null ? 0 : mClientPageBeans.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_crm_visit_customer;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder viewHolder, int groupPosition, final int childPosition) {
        // Raw Map from the bound list; the click and long-press listeners keep using this same row
        // object.
        final Map clientPageBean = mClientPageBeans.get(childPosition);
        final IconTextView ictv_item_crm_visit_num = viewHolder.get(R.id.ictv_item_crm_visit_num);
        final P2PSTextView stv_item_crm_visit_customer_file_icon = viewHolder.get(R.id.stv_item_crm_visit_customer_file_icon);
        final String cls = clientPageBean.get("cls") + "";
        IconUtils.setClassIcon(stv_item_crm_visit_customer_file_icon, cls, 0);
        final IconTextView ictv_crm_hospital_title = viewHolder.get(R.id.ictv_crm_hospital_title);
        final TextView tv_item_crm_agent = viewHolder.get(R.id.tv_item_crm_agent);
        final ImageView iv_from_lable = viewHolder.get(R.id.iv_from_lable);
        View view_line_space = viewHolder.get(R.id.view_line_space);

        String name = JsonUtils.getMapStr(clientPageBean, "name");
        // Title falls back to "client_name" when "name" is empty.
        ictv_crm_hospital_title.setTextLeft(StringUtil.isEmpty(name) ? JsonUtils.getMapStr(clientPageBean, "client_name") : name);

        // Agent line and spacer are hidden first so a recycled view does not keep them from an
        // earlier cls "6" row.
        tv_item_crm_agent.setVisibility(View.GONE);
        view_line_space.setVisibility(View.GONE);
        final boolean isTinyManagement = "create_visit_line".equals(from1);

        if ("6".equals(cls)) {
            tv_item_crm_agent.setVisibility(View.VISIBLE);
            view_line_space.setVisibility(View.VISIBLE);
            tv_item_crm_agent.setText(StringUtil.checkVal(clientPageBean.get("owner_company_name") + ""));
        }
        // Right side of the title shows the level in parentheses, e.g. level "A" gives "(A)", or
        // nothing when empty.
        ictv_crm_hospital_title.setTextRight((StringUtil.isNotEmpty(clientPageBean.get("level") + "") ? ("(" + clientPageBean.get("level") + ")") : ""));
        final AppCompatCheckBox cb_visit_customer = viewHolder.get(R.id.cb_item_visit_customer);
        // The checkbox and the row's "select" flag are rebuilt from mSelectClientId on every bind,
        // so the id list is the source of truth.
        String clientId = clientPageBean.get("client_id") + "";
        boolean isSelect = false;
        if (mSelectClientId.contains(clientId)) {
            isSelect = true;
            clientPageBean.put("select", BaseConstants.SELECT);
        } else {
            clientPageBean.put("select", BaseConstants.UNSELECT);
        }
        cb_visit_customer.setChecked(isSelect);

        // Hides the checkbox in quick-create mode; it is not made visible again here when the mode
        // is off.
        if (isQuickCreate) {
            cb_visit_customer.setVisibility(View.GONE);
        }

        // E.g. total_visit_count "5" and total_finish_count "3" give the right-hand text
        // "5次（已拜访3次）".
        String customerVisited = "（已拜访" + JsonUtils.getMapStr(clientPageBean, "total_finish_count") + "次）";
        ictv_item_crm_visit_num.setTextRight(JsonUtils.getMapStr(clientPageBean, "total_visit_count") + "次" + customerVisited);

        //点击选中或取消选中客户
        viewHolder.get(R.id.v_item_crm_visit_customer_click).setOnClickListener(new VisitCustomerAdapter$1(this, clientPageBean, childPosition, cb_visit_customer));

        //对医院的拜访标识显示
        if (!SharePreUtil.getBoolean("visit_doctor", mContext, "visit_doctor") && !isTinyManagement && config == 1) {
            // Reads the flag at press time rather than at bind time, so the tip follows any toggle
            // made in the dialog; only cls "2" rows open it, yet the long press is consumed for
            // every row.
            viewHolder.get(R.id.v_item_crm_visit_customer_click).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String is_hospital_visit = mClientPageBeans.get(childPosition).get("is_hospital_visit") + "";
                    String tips = "0".equals(is_hospital_visit) ? ResUtils.getString(R.string.tips_mark_outside_hospital_visits) : ResUtils.getString(R.string.tips_cancel_outside_hospital_visits);
                    if ("2".equals(cls)) {
                        showOutsideVisitPopup(tips, groupPosition, childPosition);
                    }
                    return true;
                }
            });
        }


        ArrayList<FileItemListModel> fileItemList = new ArrayList<>();
        // Address row joins "location" and "address" with no separator.
        fileItemList.add(new FileItemListModel(ResUtils.getString(R.string.address_dot), StringUtil.checkVal(clientPageBean.get("location") + "") + StringUtil.checkVal(clientPageBean.get("address") + ""), "", ""));
        if (!isTinyManagement) {
            //如果是微管理不显示
            ArrayList clientChargeList = JsonUtils.getArray(clientPageBean, "clientChargeList");
            // A missing charge list counts as empty; each entry's string form is appended to the
            // buffer with "\n" through StringUtil.append.
            StringBuffer stringBuffer = new StringBuffer();
            if (clientChargeList == null) {
                clientChargeList = new ArrayList<>();
            }
            for (int i = 0; i < clientChargeList.size(); i++) {
                StringUtil.append(stringBuffer, clientChargeList.get(i) + "", "\n");
            }
            //是否是院外的拜访（院外拜访需要通过用户去标识）
            if (!mClientPageBeans.get(childPosition).containsKey("is_hospital_visit")) {
                // Defaults the flag to "0" in the row map itself so the long-press handler and the
                // dialog always find a value.
                mClientPageBeans.get(childPosition).put("is_hospital_visit", "0");
            }
            String form = clientPageBean.get("form") + "";
            // "0" gives a plain principal row; any other value adds the outside-visit label icon
            // in blue-purple.
            if ("0".equals(mClientPageBeans.get(childPosition).get("is_hospital_visit") + "")) {
                fileItemList.add(new FileItemListModel(ResUtils.getString(R.string.principal_people_dot), stringBuffer.toString(), form, cls));
            } else {
                fileItemList.add(new FileItemListModel(ResUtils.getString(R.string.principal_people_dot), stringBuffer.toString(),R.string.icon_label_outside, R.color.icon_blue_purple, form, cls));
            }

            // The source label shows only for form "1" together with cls "6"; in create_visit_line
            // mode its visibility is not touched here.
            if ("1".equals(form) && "6".equals(cls)) {
                //form为1且cls为6时显示来源标签
                iv_from_lable.setVisibility(View.VISIBLE);
            } else {
                iv_from_lable.setVisibility(View.GONE);
            }
        }

        RecyclerView rmc_item_charge_main = viewHolder.get(R.id.rcl_crm_item_hospital_file);
        // A fresh inner adapter and LinearLayoutManager are created on each bind and replace
        // whatever the recycled view held.
        FileItemListAdapter fileItemListAdapter = new FileItemListAdapter(mContext);
        rmc_item_charge_main.setLayoutManager(new LinearLayoutManager(mContext));
        fileItemListAdapter.bindData(fileItemList);
        rmc_item_charge_main.setAdapter(fileItemListAdapter);

        if(isTinyManagement){
            //如果是微管理隐藏显示状态
            ictv_item_crm_visit_num.setVisibility(View.GONE);
        }

    }

    /**
     * Read during binding and by the click listener, so it should be set before rows are bound.
     */
    boolean isQuickCreate = false;

    /**
     * 快速创建的时候，设定状态
     */
    public void setIsQuickCreate(boolean isquick) {
        isQuickCreate = isquick;
    }

    /**
     * 显示院外的拜访标识
     *
     * @param tishi
     * @param groupPosition
     * @param childPosition
     */
    private void showOutsideVisitPopup(String tishi, int groupPosition, int childPosition) {
        final int collGroup = groupPosition;
        final int collChild = childPosition;
        SimpleTipsDialog tipsDialog = new SimpleTipsDialog(mContext, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                if (confirm) {
                    // Confirm flips "0" to "1" and any other value to "0", then rebinds just that
                    // child so the principal row's label updates; cancel only closes the dialog.
                    if ("0".equals(mClientPageBeans.get(collChild).get("is_hospital_visit") + "")) {
                        mClientPageBeans.get(collChild).put("is_hospital_visit", "1");//标记为院外
                    } else {
                        mClientPageBeans.get(collChild).put("is_hospital_visit", "0");//标记为院内
                    }
                    notifyChildChanged(collGroup, collChild);
                }
                dialog.dismiss();
            }
        });
        // Dialog shows the tip text chosen by the long-press handler, with cancel and OK buttons.
        tipsDialog.setDialogContent(tishi).setCancelText(ResUtils.getString(R.string.cancel)).setOkText(ResUtils.getString(R.string.ok)).show();
    }

}
