/*
 * Builds the home-screen approval card. addApproval inflates the layout, wires the views and the
 * list adapter, applies the title from the bundle, starts an asynchronous request for approvals,
 * and returns the view for the caller to insert. The response refills a list shared with the
 * adapter. It also shows or hides the divider and the "more" hint based on the reported count.
 * Tapping a row opens a detail route chosen by its category. Tapping the title goes through the
 * click-throttling aspect to the full approval list.
 */
package com.sellevik.p2pscomp.utils;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.model.HomeModel;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.adapter.ApprovalComponentAdapter;
import com.sellevik.p2pscomp.net.CompRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

/**
 * 首页我的审批
 */
public class ScheduleApprovalView implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint;
    private View mView;
    private BaseActivity mActivity;
    private P2PSRecyclerView mRclCompApproval;
    private LinearLayout mLlApprovalTitle, ll_approve;
    private P2PSTextView mStvApprovalTitleIcon;
    private TextView mTvApprovalTitle, mTvApprovalHideNum;
    private View mEmptyView;
    private HomeModel.DataBean.HomeModuleShowListBean mShowListBean;
    /**
     * This list is owned here and given by reference to the adapter, so it is cleared and refilled
     * in place and never replaced.
     */
    private ArrayList<Map<String, Object>> approvalLists = new ArrayList<>();
    private ApprovalComponentAdapter adapter;
    private View mView_line;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ScheduleApprovalView.java", ScheduleApprovalView.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.utils.ScheduleApprovalView", "android.view.View", "view", "", "void"), 235);
    }

    public View addApproval(BaseActivity mActivity, Bundle bundle) {
        mView = View.inflate(mActivity, R.layout.component_approval, null);
        this.mActivity = mActivity;
        // Order matters: findView creates the views and the adapter that initData and getData then
        // use.
        findView();
        initData(bundle);
        getData();
        return mView;
    }

    public void getData() {

        HashMap<String, Object> map = new HashMap<>();
        // The only parameter, scene "1", is turned into the request body by BodyUtils.formAesBody.
        map.put("scene", "1");
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(CompRetrofitService.class, BaseConstants.TYPE_STRING).approvalAssistant(body);
        ApiFactory.getInstance().setObservable(mActivity, observable, false, false, new RxCallback<String>() {

            @Override
            public void onCompleted() {
            }


            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String response) {
                // The response is decoded first, and status and msg are then read from the decoded
                // JSON.
                String decodestr = JsonUtils.getDecodeString(response);
                int status = JsonUtils.getJsonStatus(decodestr);
                String msg = JsonUtils.getJsonMsg(decodestr);
                if (status == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(decodestr);
                    ArrayList<Map<String, Object>> approvalList = (ArrayList<Map<String, Object>>) map.get("approvalList");
                    // A missing approvalList hides the divider and the hint row and leaves the
                    // current list unchanged.
                    if (approvalList == null) {
                        ll_approve.setVisibility(View.GONE);
                        mView_line.setVisibility(View.GONE);
                    } else {
                        // approvalCount goes through its string form into StringUtil.parseInt.
                        int count = StringUtil.parseInt(map.get("approvalCount") + "");
                        if (count > 0) {
                            mView_line.setVisibility(View.VISIBLE);
                        } else {
                            mView_line.setVisibility(View.GONE);
                            ll_approve.setVisibility(View.GONE);
                        }
                        // Worked cases: count 3 shows the divider and hides the hint; count 8
                        // shows both and sets the hint text; count 0 hides both.
                        if (count <= 5) {
                            ll_approve.setVisibility(View.GONE);
                        } else {
                            ll_approve.setVisibility(View.VISIBLE);
                            mTvApprovalHideNum.setText("默认显示5个审批,点击进入'进入应用'查看更多");
                        }

                        // Clearing and then adding keeps the list instance the adapter holds, and
                        // notifyDataChanged then redraws it.
                        approvalLists.clear();
                        approvalLists.addAll(approvalList);
                        adapter.notifyDataChanged();
                    }
                } else if (status == 1) {
                    mView_line.setVisibility(View.GONE);
                    ll_approve.setVisibility(View.GONE);
                } else {
                    ToastUtils.normal(msg);
                }
            }

        });
    }

    private void initData(Bundle bundle) {
        if (bundle != null) {
            // The bundle's "model" JSON is parsed into the module bean, which supplies the title
            // icon and name. A null bundle leaves the layout's default title.
            mShowListBean = JsonUtils.gsonToBean(bundle.getString("model"), HomeModel.DataBean.HomeModuleShowListBean.class);
            setTitle(mShowListBean.getHome_module_icon() + "", mShowListBean.getHome_module_name());
        }
    }

    public void setTitle(String prompt_icon, String title) {
        // A non-empty icon is loaded as an image; otherwise the icon_approval string resource is
        // shown as text in the same view.
        if (StringUtil.isNotEmpty(prompt_icon)) {
            mStvApprovalTitleIcon.setUrlImage(prompt_icon);
        } else {
            mStvApprovalTitleIcon.setText(R.string.icon_approval);
        }
        mTvApprovalTitle.setText(title);
    }

    private void findView() {
        mLlApprovalTitle = findChild(mView, R.id.ll_comp_approval_title);
        mStvApprovalTitleIcon = findChild(mView, R.id.stv_comp_approval_title_icon);
        mTvApprovalTitle = findChild(mView, R.id.tv_comp_approval_title);
        ll_approve = findChild(mView, R.id.ll_approve);
        mEmptyView = findChild(mView, R.id.empty_view);
        mView_line = findChild(mView, R.id.view_line);
        mTvApprovalHideNum = findChild(mView, R.id.tv_comp_approval_hide_num);


        mRclCompApproval = findChild(mView, R.id.rcl_comp_approval);
        mRclCompApproval.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter gets approvalLists itself, so later refills in getData show up after a
        // notify.
        adapter = new ApprovalComponentAdapter(mActivity, approvalLists);
        adapter.setItemClick(new MyBaseAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> data) {
                Bundle bundle = new Bundle();
                // Category is matched on its string form. A value that prints as "4.0" matches no
                // case, and an unlisted category does nothing. Each route expects a different key
                // for data_id: "data", "activity_id" or "id".
                switch ("" + data.get("category")) {
                    case "1":
                    case "2":
                    case "3":
                        bundle.putString("data", data.get("data_id") + "");
                        mActivity.navigateTo("/p2pscrm/activity/file/detail/hospitalfiledetail", bundle);
                        break;
                    case "4":
                    case "11":
                        bundle.putString("activity_id", data.get("data_id") + "");
                        mActivity.navigateTo("/p2pscrm/activity/activity/detail/ActivityApproval", bundle);
                        break;
                    case "5":
                        bundle.putString("id", data.get("data_id") + "");
                        bundle.putString("title", data.get("content") + "");
                        mActivity.navigateTo("/p2pscrm/activity/oa/detail/OADetail", bundle);
                        break;
                    case "6":
                        bundle.putString("id", data.get("data_id") + "");
                        bundle.putString("title", "医院开发详情");
                        mActivity.navigateTo("/p2pscrm/activity/hospitalDev/detail/HospitalDevDetail", bundle);
                        break;
                    case "7":
                    case "15":
                        bundle.putString("id", data.get("data_id") + "");
                        mActivity.navigateTo("/p2pscrm/activity/file/relationship/RelationshipDetail", bundle);
                        break;
                    case "18":
                        // Category 18 passes the id inside a SerializableMap under "map" and not
                        // as a plain string extra.
                        Map<String, Object> params = new LinkedHashMap<>();
                        params.put("flow_appeal_id", JsonUtils.getMapStr(data, "data_id"));
                        bundle.putSerializable("map", new SerializableMap(params));
                        mActivity.navigateTo("/p2pscrm/activity/flowAppeal/detail/FlowAppealDetail", bundle);
                        break;
                }
            }
        });
        mRclCompApproval.setAdapter(adapter);

        // Only the title row is given this class as its click listener, and onClickBody checks for
        // that view.
        mLlApprovalTitle.setOnClickListener(this);
        // The empty view is built from the no-approval image and strings and registered on the
        // list.
        mRclCompApproval.setEmptyView(mEmptyView, mActivity.getOtherViewModel(R.drawable.img_default_noapproval,
                R.string.no_approval, R.string.empty));
        mEmptyView.setBackgroundColor(Color.WHITE);

    }

    /**
     * @param <T> 避免强转
     */
    protected <T extends View> T findChild(View view, @IdRes int id) {
        // If the view found is not the type the caller assigns it to, the cast at that assignment
        // throws ClassCastException.
        return view.findViewById(id);
    }

    /**
     * The click handler reached through the throttling aspect ignores joinPoint. It acts only for
     * the title row: it sends a usage statistic, then opens the approval list with scene 3 and a
     * fixed title.
     */
    static final void onClickBody(ScheduleApprovalView approvalView, View view, JoinPoint joinPoint) {
        if (view == approvalView.mLlApprovalTitle) {
            Bundle bundle;
            bundle = new Bundle();
            bundle.putInt("scene", 3);
            BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "1000", "首页", "日程", "审批助手");
            bundle.putString("title", "审批助手");
            approvalView.mActivity.navigateTo("/p2pscrm/activity/file/approval/fileapproval", bundle);
        }

    }

    @Override
    public void onClick(View view) {
        try {
            // The view is packed after this object and the join point, in the order that the
            // closure's run method unpacks.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, (Object) view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            ScheduleApprovalViewClickClosure scheduleApprovalViewClickClosure = new ScheduleApprovalViewClickClosure(new Object[]{this, view, joinPoint});
            aspect.throttleClick(scheduleApprovalViewClickClosure.linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows any Throwable unchanged, checked ones included, since onClick cannot
            // declare checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
