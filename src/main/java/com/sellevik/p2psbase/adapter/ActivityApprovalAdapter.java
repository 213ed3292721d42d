package com.sellevik.p2psbase.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.widget.dialog.HistoryApprovalDialog;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class ActivityApprovalAdapter extends BaseAdapter {
    BaseActivity activity;
    ;
    ArrayList<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();

    private String from_type;

    private boolean is_history = false;
    private boolean show_tel = true;
    private String title = "审批流程";

    public ActivityApprovalAdapter(Context context) {
        super(context);
        this.activity = (BaseActivity) context;

    }

    @Override
    public <T> T bindData(T data) {
        // The caller's list is kept and edited in place, so steps removed here are gone from the
        // caller's list too.
        mlist = (ArrayList<Map<String, Object>>) data;

        for (int i = 0; i < mlist.size(); i++) {
            // Each step's approvers sit under "quarterInfoList"; a step with a missing or empty
            // list is dropped so it never renders a row.
            ArrayList<Map<String, Object>> array = (ArrayList<Map<String, Object>>) mlist.get(i).get("quarterInfoList");//审批对象

            if (array == null || array.size() == 0) {

                // Removing shifts the next element into slot i, so i is stepped back to recheck
                // that slot; otherwise two empty steps in a row would leave the second one behind.
                mlist.remove(i);
                i--;
                continue;
            }

        }
        notifyDataChanged();

        return data;
    }

    /**
     * from_type must be set before bindData runs, since the rows bound afterwards read it to
     * choose the type "3" icon and arrow.
     */
    public <T> T bindData(T data, String from_type) {
        this.from_type = from_type;
        bindData(data);
        return data;
    }

    public void setIsHisTory() {
        this.is_history = true;

    }

    public void showTel(boolean show) {
        this.show_tel = show;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child row per approval step, all in a single group; groupPosition is not used.
        return mlist == null ? 0 : mlist.size();
    }

    public void setTitle(String string) {
        this.title = string;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_activity_approval_step;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder childHolder, int groupPosition, int childPosition) {
        LinearLayout ll_approval_title = childHolder.get(R.id.ll_approval_title);
        TextView tv_crm_file_approval_step = childHolder.get(R.id.tv_crm_file_approval_step);
        TextView tv_crm_file_approval_tel = childHolder.get(R.id.tv_history_approval);
        LinearLayout ll_approval_step = childHolder.get(R.id.ll_approval_step);


         ImageView view_approval_line2 = childHolder.get(R.id.view_approval_line2);
        ImageView iv_approval_stauts = childHolder.get(R.id.iv_approval_stauts);



        P2PSRecyclerView prcl_crm_approval_content = childHolder.get(R.id.prcl_crm_approval_step_content);

        // Concatenating with "" turns a missing value into the text "null", which falls to the
        // default branch and keeps the gray circle icon.
        String approval_type = mlist.get(childPosition).get("approval_type") + ""; // 该步骤的审批类型
        ArrayList<Map<String, Object>> array = JsonUtils.getArray(mlist.get(childPosition), "quarterInfoList");//审批对象

        tv_crm_file_approval_tel.setVisibility(View.VISIBLE);

        if (!is_history) {
            if (childPosition == 0) {
                ll_approval_title.setVisibility(View.VISIBLE);

                // Only the first row reads the last step's type, and the empty if block leaves it
                // with no effect on the view.
                String last_type = mlist.get(mlist.size() - 1).get("approval_type") + "";
                if(!"2".equals(last_type)){
                }

            } else {
                ll_approval_title.setVisibility(View.GONE);
            }
        } else {
            ll_approval_step.setBackgroundColor(ResUtils.getResources().getColor(R.color.white));
            ll_approval_title.setVisibility(View.GONE);
        }


        // The last step has no next step; get(childPosition + 1) then throws, and the catch leaves
        // next_type empty so the arrow keeps its own colour.
        String next_type = ""; //下一级的审批类型
        try {
            next_type = JsonUtils.getMapStr(mlist.get(childPosition + 1), "approval_type");
        } catch (Exception e) {

        }
         // Steps without a "relation" key are treated as "0", which shows no relation icon on the
         // last approver.
         String relationType = mlist.get(childPosition).containsKey("relation") ? mlist.get(childPosition).get("relation") + "" : "0";


        //        审批按钮图标///////////////////////////////////////////////////////
        int iv_approval_stauts_ic = R.drawable.shape_gray_circle3;

        switch (approval_type) {
            case "1":
                iv_approval_stauts_ic = R.drawable.icon_approval2;

                break;
            case "2":
                iv_approval_stauts_ic = R.drawable.icon_label_adopt;
                break;
            case "3":
                iv_approval_stauts_ic = R.drawable.icon_label_return;
                // For from_type "15" or "5", a type "3" step uses the refuse icon in place of the
                // return icon.
                if ("15".equals(from_type) || "5".equals(from_type)) {
                    iv_approval_stauts_ic = R.drawable.icon_label_refuse;
                }

                break;
            case "4": //撤销
                iv_approval_stauts_ic = R.drawable.icon_label_revoke;
                break;
            case "5": //分享
                iv_approval_stauts_ic = R.drawable.icon_label_share;

                break;
            case "-1": //开始节点
                iv_approval_stauts_ic = R.drawable.icon_label_submission;
                break;
            case "0":
                iv_approval_stauts_ic = R.drawable.shape_gray_circle3;
                break;
            default:

                break;
        }
//////////////////////////////////////////////////////////////////////////////////////////////////////
        int img_approval_arrow = R.drawable.img_line_grey;
        // History mode keeps the plain grey line; the coloured arrows apply only to the live flow.
        if (!is_history) {
            switch (approval_type) {
                case "2":
                case "-1":
                    img_approval_arrow = R.drawable.img_approval_arrow_green;
                    break;
                case "4":
                    img_approval_arrow = R.drawable.img_approval_arrow_grey;
                    break;
                case "3":
                    img_approval_arrow = R.drawable.img_approval_arrow_red;
                    if ("15".equals(from_type) || "5".equals(from_type)) {
                        img_approval_arrow = R.drawable.img_approval_arrow_grey;
                    }

                    break;
                case "5":
                    img_approval_arrow = R.drawable.img_approval_arrow_yellow;
                    break;

                default:
                    img_approval_arrow = R.drawable.img_approval_arrow_grey;
                    break;

            }
            // The next step's type wins over this step's own colour: red for a next type of "3",
            // then grey for "5", in that order.
            if ("3".equals(next_type)) { //下一级类型为 3 则颜色变红
                img_approval_arrow = R.drawable.img_approval_arrow_red;
            }
            if ("5".equals(next_type)) { //下一级类型为 5 则灰色
                img_approval_arrow = R.drawable.img_approval_arrow_grey;
            }

        }

        view_approval_line2.setBackground(ResUtils.getResources().getDrawable(img_approval_arrow));//箭头
        iv_approval_stauts.setBackground(ResUtils.getResources().getDrawable(iv_approval_stauts_ic));//图标

        // The connector arrow is hidden on the last step because nothing follows it.
        if (mlist.size() - 1 == childPosition) {//最后一个没有线框
            view_approval_line2.setVisibility(View.GONE);
        } else {
            view_approval_line2.setVisibility(View.VISIBLE);
        }
        tv_crm_file_approval_step.setText(title);


        tv_crm_file_approval_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHistoryContrast();

            }
        });


        // A new inner adapter is built on every bind, carrying this step's type and relation so
        // each approver row can pick its text and icon.
        ActivityApprovalItemAdapter activityApprovalItemAdapter = new ActivityApprovalItemAdapter(mContext, approval_type, relationType);
        activityApprovalItemAdapter.showTel(show_tel);
        if (is_history) {
            activityApprovalItemAdapter.setIsHisTory();
        }

        activityApprovalItemAdapter.bindData(array);
        prcl_crm_approval_content.setAdapter(activityApprovalItemAdapter);

    }

    private String approval_id;

    public void setApproval_id(String approval_id) {
        this.approval_id = approval_id;
    }


//查看历史版本

    public void showHistoryContrast() {
        // approval_id must be set through setApproval_id first; until then the request sends a
        // null id.
        HashMap<String, Object> mapUrl = new HashMap<>();
        mapUrl.put("approval_id", approval_id);


        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getHistoryContrast(BodyUtils.formAesBody(mapUrl));
        ApiFactory.getInstance().setObservable(activity, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String json) {
                // The reply is decoded before status and message are read; status 0 means success
                // and carries the step list under "approvalStepList".
                json = JsonUtils.getDecodeString(json);
                int status = JsonUtils.getJsonStatus(json);
                String msg = JsonUtils.getJsonMsg(json);
                if (status == 0) {
                    ArrayList<Map<String, Object>> list = JsonUtils.getArray(JsonUtils.jsonToMap(json), "approvalStepList");
                    showDialog(list);
                } else {
                    // On any other status the server message is shown as a toast and no dialog
                    // opens.
                    ToastUtils.normal(msg);
                }

            }

            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
            }

        });

    }

    public void showDialog( ArrayList<Map<String, Object>> list){


        HistoryApprovalDialog dialog=new HistoryApprovalDialog(mContext,from_type,list);
        dialog.show();


    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
    }

}
