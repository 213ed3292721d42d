/*
 * Home-page card for the approval assistant. prepareComponent finds the views and builds the list
 * adapter, reads the module's title and icon from a JSON argument, then requests pending approvals
 * and fills the shared list the adapter already holds. Item taps open a detail route chosen by
 * category; taps on the title row go through RepeatClickAspect using the same closure pattern as
 * the empty-state button, ending in onClickAroundBody, which opens the full approval list.
 */
package com.sellevik.p2pscomp.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseComponent;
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
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

/**
 * 描述：审批助手
 */
public class ApprovalComponent extends BaseComponent {

    private static JoinPoint.StaticPart clickStaticPart = null;

    private Activity mActivity;

    private HomeModel.DataBean.HomeModuleShowListBean mShowListBean;

    private LinearLayout mLlApprovalTitle;
    private P2PSTextView mStvApprovalTitleIcon;
    private TextView mTvApprovalTitle;

    private View mEmptyView;
    private TextView mTvApprovalHideNum;
    private RecyclerView mRclCompApproval;

    private ArrayList<Map<String, Object>> approvalLists = new ArrayList<>();
    private ApprovalComponentAdapter adapter;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("ApprovalComponent.java", ApprovalComponent.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.home.ApprovalComponent", "android.view.View", "view", "", "void"), 180);
    }

    @Override
    public void prepareComponent() {

        // Stored before getData, which passes it to the request as the hosting activity.
        mActivity = getComponentActivity();

        findView();

        initData();

        initWeekCalendar();

        getData();
    }

    private void initData() {

        Bundle bundle = getArguments();
        if (null == bundle) return;

        // The "model" argument is a JSON string, not a parcelable, and is parsed into the module
        // bean here; findView must already have run because setTitle writes to its views.
        mShowListBean = JsonUtils.gsonToBean(bundle.getString("model"), HomeModel.DataBean.HomeModuleShowListBean.class);

        setTitle(mShowListBean.getHome_module_icon() + "", mShowListBean.getHome_module_name());
    }

    private void findView() {

        mLlApprovalTitle = (LinearLayout) f(mView, R.id.ll_comp_approval_title);
        mStvApprovalTitleIcon = (P2PSTextView) f(mView, R.id.stv_comp_approval_title_icon);
        mTvApprovalTitle = (TextView) f(mView, R.id.tv_comp_approval_title);

        mEmptyView = f(mView, R.id.empty_view);
        mTvApprovalHideNum = (TextView) f(mView, R.id.tv_comp_approval_hide_num);
        mRclCompApproval = (RecyclerView) f(mView, R.id.rcl_comp_approval);

        mRclCompApproval.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new ApprovalComponentAdapter(getActivity(), approvalLists);
        adapter.setItemClick(new MyBaseAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> map) {

                Bundle bundle = new Bundle();

                // The category is turned into a string by concatenation, so a missing key gives
                // "null" and matches no case. Categories 1 to 3 open the file detail route with
                // the id under "data", 4 opens the activity approval route under "activity_id",
                // and any other value does nothing.
                String mapCategory = map.get("category") + "";
                switch (mapCategory) {
                    case "1":
                    case "2":
                    case "3":
                        bundle.putString("data", map.get("data_id") + "");
                        navigateTo("/p2pscrm/activity/file/detail/hospitalfiledetail", bundle);
                        break;
                    case "4":
                        bundle.putString("activity_id", map.get("data_id") + "");
                        navigateTo("/p2pscrm/activity/activity/detail/ActivityApproval", bundle);
                        break;
                }
            }
        });
        mRclCompApproval.setAdapter(adapter);

        // Registers this component as the title row's listener, so taps reach the onClick override
        // below.
        setClickListener(this, mLlApprovalTitle);
    }

    private void initWeekCalendar() {

    }

    public void setTitle(String title, String titleName) {

        // A non-empty value is passed to setUrlImage as an image source; otherwise the icon-font
        // string resource is shown as text.
        if (StringUtil.isNotEmpty(title)) {
            mStvApprovalTitleIcon.setUrlImage(title);
        } else {
            mStvApprovalTitleIcon.setText(R.string.icon_approval);
        }

        mTvApprovalTitle.setText(titleName);
    }

    private void getData() {

        HashMap<String, Object> params = new HashMap<>();
        params.put("scene", "1");

        // Sends scene "1" as a form body built by BodyUtils.formAesBody; the reply is decoded in
        // onNext before its status is read.
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> observable = ApiFactory.getInstance().createApi(CompRetrofitService.class, BaseConstants.TYPE_STRING).approvalAssistant(body);
        ApiFactory.getInstance().setObservable(mActivity, observable, false, false, new RxCallback<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {

                s = JsonUtils.getDecodeString(s);

                int code = JsonUtils.getJsonStatus(s);
                String msg = JsonUtils.getJsonMsg(s);
                if (code == 0) {
                    Map map = JsonUtils.jsonToMap(s);
                    // Clears and refills the same list object given to the adapter in findView
                    // rather than assigning a new one, so notifyDataChanged sees the new rows.
                    approvalLists.clear();
                    approvalLists.addAll((Collection<Map<String, Object>>) map.get("approvalList"));
                    // The count is shown exactly as the parsed map holds it; for approvalCount 3
                    // the text reads "剩余3个待审批".
                    mTvApprovalHideNum.setText("剩余" + map.get("approvalCount") + "个待审批");
                    adapter.notifyDataChanged();

                }else if (code==1){
                    ToastUtils.normal(msg);
                }else {
                    ToastUtils.normal(msg);
                }
            }
        });
    }

    @Override
    public int bindLayoutID() {
        return R.layout.component_approval;
    }

    @Override
    public void refreshComponent(Map<String, Object> map, Boolean isRefresh) {
    }

    /**
     * Static body of the click, reached only when the aspect runs an ApprovalClickClosure. Because
     * it is static it cannot call super.onClick itself and goes through superOnClick on the passed
     * component.
     */
    static final void onClickAroundBody(ApprovalComponent component, View v, JoinPoint joinPoint) {
        // The base class handling runs first for every view; only the title row then records a
        // usage event and opens the approval list with scene 3.
        component.superOnClick(v);

        if (v == component.mLlApprovalTitle) {

            Bundle bundle = new Bundle();
            bundle.putInt("scene", 3);
            bundle.putString("title", "审批");
            BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "1000", "首页", "日程", "审批助手");
            component.navigateTo("/p2pscrm/activity/file/approval/fileapproval", bundle);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(clickStaticPart, this, this, v);
            // linkClosureAndJoinPoint takes the join point from the last state element, so point
            // must stay last; checked throwables from the aspect are rethrown unchanged through
            // rethrow.
            RepeatClickAspect.aspectOf().throttleClick(new ApprovalClickClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked throwables from the aspect without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Bridge so the static onClickAroundBody can reach BaseComponent's onClick, since super can
     * only be used from an instance method.
     */
    private void superOnClick(View v) {
        super.onClick(v);
    }
}
