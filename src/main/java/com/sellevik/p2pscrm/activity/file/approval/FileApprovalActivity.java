/*
 * Shows the paged approval list with pull-to-refresh, load-more, a batch-approval button and a
 * detail page for each row. onCreateActivity builds the adapter, wires the listeners and loads
 * page 1 without a refresh layout. Refresh, the empty-view retry and the two refresh events all
 * set mPageNum back to 1, so onNext clears approvalPag before adding rows. Load-more adds to the
 * same list instead. A status 0 reply adds the approvalPage rows and sets the header count and the
 * batch button from the server's totalCount. Tapping a row picks a detail route from its category
 * and copies the row's data entry into the key that page expects.
 */
package com.sellevik.p2pscrm.activity.file.approval;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.click.RepeatClick;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.approval.adapter.FileApprovalAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

@Route(path = "/p2pscrm/activity/file/approval/fileapproval")
public class FileApprovalActivity extends BaseApprovalActivity {
    private FileApprovalAdapter mApprovalAdapter;
    /**
     * Collects rows across pages; the same list instance is bound to the adapter again after each
     * page.
     */
    private ArrayList<Map<String, Object>> approvalPag = new ArrayList();

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onCreateActivity() {
        initList();
        initEvent();
        // Passing null makes the base class use its no-refresh-layout path for the first load.
        getData(null);
    }

    private void initEvent() {
        mSmrApproval.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request and is rolled back if it fails.
                mPageNum++;
                getData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes onNext clear the accumulated rows, so a refresh replaces the list
                // instead of adding to it.
                mPageNum = 1;
                getData(refreshLayout);
            }
        });
        mDfbtnBatchApproval.setOnClickListener(new View.OnClickListener() {
            @RepeatClick
            @Override
            public void onClick(View view) {
                // The batch screen gets the same title, class and scene so it can request the same
                // list.
                Bundle bundle = new Bundle();
                bundle.putString("title", mTitle);
                bundle.putString("class", mCls);
                bundle.putInt("scene", mScene);
                navigateTo("/p2pscrm/activity/file/approval/filebatchapproval", bundle);
                // The scene is compared as text: scene 2 records one usage statistic and every
                // other scene records the other.
                if ("2".equals(mScene + "")) {
                    sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "7900", "办公", "审批中心", "活动审批-批量审批");
                } else {
                    sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "8000", "办公", "审批中心", "档案审批-批量审批");
                }

            }
        });
        mApprovalAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle data) {
                // Prefixing an empty string turns a missing category into "null", which falls to
                // the default case instead of throwing in the switch.
                String category=data.getString("category");
                // open the detail page that matches the approval category
                switch ("" + category) {
                    case "1":
                    case "2":
                    case "3":
                    case "8":
                    case "20":
                        navigateTo("/p2pscrm/activity/file/detail/hospitalfiledetail", data);
                        break;
                    case "4":
                    case "11":
                        // Several branches copy the generic data entry into the key their target
                        // page reads, such as activity_id, id or data_report_id; categories 1, 2,
                        // 3, 8 and 20 pass the bundle through unchanged.
                        String id = data.getString("data");
                        data.putString("activity_id", id);
                        navigateTo("/p2pscrm/activity/activity/detail/ActivityApproval", data);
                        break;
                    case "5"://OA
                        String oaId = data.getString("data");
                        data.putString("id", oaId);
                        // The row's content text becomes the title of the detail page.
                        data.putString("title", data.getString("content"));
                        navigateTo("/p2pscrm/activity/oa/detail/OADetail", data);
                        break;
                    case "7":
                    case "15":
                        String relationshipId = data.getString("data");
                        data.putString("id", relationshipId);
                        navigateTo("/p2pscrm/activity/file/relationship/RelationshipDetail", data);
                        break;
                    case "18":
                        // Category 18 passes its id inside a SerializableMap under map rather than
                        // as a plain string.
                        Map<String, Object> map = new LinkedHashMap<>();
                        String flowAppealId = data.getString("data");
                        map.put("flow_appeal_id", flowAppealId);
                        data.putSerializable("map", new SerializableMap(map));
                        navigateTo("/p2pscrm/activity/flowAppeal/detail/FlowAppealDetail", data);
                        break;
                    case "10":
                        String upperNumId = data.getString("data");
                        data.putString("id", upperNumId);
                        // A fixed title string is set because the row bundle supplies none for
                        // this page.
                        data.putString("title", "医院上量详情");
                        navigateTo("/p2pscrm/activity/hospitalUpperNum/detail/HospitalUpperNumDetail", data);
                        break;
                    case "6":
                        String hospitalDevId = data.getString("data");
                        data.putString("id", hospitalDevId);
                        data.putString("title", "医院开发详情");
                        navigateTo("/p2pscrm/activity/hospitalDev/detail/HospitalDevDetail", data);
                        break;
                    case "22":
                        String dataReportId = data.getString("data");
                        data.putString("data_report_id", dataReportId);
                        navigateTo("/p2pscrm/activity/salesSelfReport/add/SalesSelfReportDetail", data);
                        break;
                    default:
                        break;
                }
            }

        });
        mPrlFileApproval.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle data) {
                // A retry from the empty view always reloads page 1 without a refresh layout.
                mPageNum = 1;
                getData(null);
            }
        });
    }

    private void initList() {
        mApprovalAdapter = new FileApprovalAdapter(this);
        // The adapter gets the scene before any data is bound, and scene 3 hides the batch button
        // from the start.
        mApprovalAdapter.setScene(mScene);
        if (mScene == 3) {
            mDfbtnBatchApproval.setVisibility(View.GONE);
        }
        mPrlFileApproval.setAdapter(mApprovalAdapter);
    }

    private void getData(RefreshLayout refreshLayout) {
        mPrlFileApproval.setEmptyView(mEmptyView, getEmptyViewModel());
        getListData(refreshLayout, new RxCallback<String>() {
            @Override
            public void onNext(String response) {
                int status = JsonUtils.getJsonStatus(response);
                JsonUtils.getJsonMsg(response);

                // Only page 1 clears, so page 2 adds its rows after those already loaded from page
                // 1.
                if (mPageNum == 1) {
                    approvalPag.clear();
                }
                String totalCount = "0";
                if (status == 0) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    try {
                        // If parsing fails or approvalPage is missing, addAll receives null and
                        // throws, and the catch empties the whole list, including rows from
                        // earlier pages.
                        map = JsonUtils.jsonToMap(response);
                        ArrayList mapData = (ArrayList) map.get("approvalPage");
                        approvalPag.addAll(mapData);
                    } catch (Exception e) {
                        approvalPag.clear();
                    }
                    mApprovalAdapter.bindData(approvalPag);
                    // The header shows the server's totalCount, not the number of rows loaded so
                    // far.
                    totalCount = map.get("totalCount") + "";
                    mApprovalAdapter.setHeadCount(totalCount);

                    // The batch button is shown only outside scene 3 and when the server reports at
                    // least one pending item.
                    if (mScene == 3 || StringUtil.isEmpty(totalCount) || "0".equals(totalCount)) {
                        mDfbtnBatchApproval.setVisibility(View.GONE);
                    } else {
                        mDfbtnBatchApproval.setVisibility(View.VISIBLE);
                    }

                }

                // For status 1 with nothing loaded, the button is hidden and an empty list with
                // count 0 is bound; otherwise the existing rows stay and the button is shown.
                if (status == 1) {
                    try {
                        JsonUtils.jsonToMap(response);
                    } catch (Exception e) {
                        if (mPageNum == 1) {
                            approvalPag.clear();
                        }
                    }
                    if (approvalPag.size() == 0) {
                        mDfbtnBatchApproval.setVisibility(View.GONE);
                        mApprovalAdapter.setHeadCount(approvalPag.size() + "");
                        mApprovalAdapter.bindData(approvalPag);
                    } else {
                        mDfbtnBatchApproval.setVisibility(View.VISIBLE);
                    }
                }
                // This runs for every status, so any reply other than status 0 leaves totalCount
                // at "0" and the label shows zero.
                mTv_totalApproval_num.setText(ResUtils.formatString(R.string.total_approval_format, totalCount));
            }

            @Override
            public void onError(Throwable e) {
                // Rolling back only above 1 means a failed load of page 3 returns to 2, while a
                // failed first load stays at 1.
                if (mPageNum > 1) {
                    mPageNum--;
                }
                if (e instanceof SocketTimeoutException || e instanceof TimeoutException) {
                    mPrlFileApproval.setEmptyView(mEmptyView, getTimeOutViewModel());
                }
            }

            // Nothing is needed here because the base class already stops the refresh indicators
            // on completion.
            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Either refresh event reloads from page 1 without a refresh layout, the same way the
        // first load does.
        if (event.getCode() == EC.CRM.FILE_APPROVAL_REFRESH
                ||event.getCode() == EC.CRM.OA_REFRESH
                ) {
            mPageNum = 1;
            getData(null);
        }
    }

}
