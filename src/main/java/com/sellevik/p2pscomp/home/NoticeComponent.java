/*
 * Shows a titled section header built from a JSON "model" argument and sends a form request with
 * scene "1" when the component is prepared. prepareComponent captures the activity, finds views,
 * fills the title from the arguments, then starts the request. Response status 0 is left without
 * action while any other status shows the server's message as a toast. Tapping the header row
 * shows a short toast.
 */
package com.sellevik.p2pscomp.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.model.HomeModel;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.net.CompRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * # 审批
 */
public class NoticeComponent extends BaseComponent {

    private LinearLayout mLlApprovalTitle;
    private P2PSTextView mStvApprovalTitleIcon;
    private TextView mTvApprovalTitle, mTvApprovalHideNum;
    private RecyclerView mRclCompApproval;

    private HomeModel.DataBean.HomeModuleShowListBean mShowListBean;
    private Activity mActivity;

    @Override
    public int bindLayoutID() {
        return R.layout.component_approval;
    }

    @Override
    public void refreshComponent(Map<String, Object> map, Boolean isRefresh) {
    }

    @Override
    public void prepareComponent() {
        // Stored first because getData passes it to ApiFactory to run the request.
        mActivity = getComponentActivity();
        // Views must be found before initData, since setTitle writes into them.
        findView();
        initData();
        initWeekCalendar();
        getData();
    }


    /**
     * 请求数据
     */
    private void getData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("scene", "1");
        // The map is turned into an encrypted form body by BodyUtils before being handed to the
        // Retrofit service.
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(CompRetrofitService.class, BaseConstants.TYPE_STRING).travelAssistant(body);
        ApiFactory.getInstance().setObservable(mActivity, observable, false, false, new RxCallback<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                // The raw string is decoded before status and message are read, so both come from
                // the decoded JSON.
                String decodeString = JsonUtils.getDecodeString(s);
                int jsonStatus = JsonUtils.getJsonStatus(decodeString);
                String jsonMsg = JsonUtils.getJsonMsg(decodeString);
                switch (jsonStatus) {
                    case 0:

                        break;
                    // Status 1 and every other non-zero status behave the same way: only the
                    // message is toasted.
                    case 1:
                        ToastUtils.normal(jsonMsg);
                        break;

                    default:
                        ToastUtils.normal(jsonMsg);
                        break;
                }
            }
        });
    }

    /**
     * 传递过来的数据
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mShowListBean = JsonUtils.gsonToBean(bundle.getString("model"), HomeModel.DataBean.HomeModuleShowListBean.class);
            // Concatenating with "" turns the icon value into a String for setTitle; a missing
            // bundle skips the title entirely.
            String title = mShowListBean.getHome_module_icon() + "";
            setTitle(title, mShowListBean.getHome_module_name());
        }
    }

    /**
     * 找到各个控件
     */
    private void findView() {
        mLlApprovalTitle = f(mView, R.id.ll_comp_approval_title);
        mStvApprovalTitleIcon = f(mView, R.id.stv_comp_approval_title_icon);
        mTvApprovalTitle = f(mView, R.id.tv_comp_approval_title);
        mTvApprovalHideNum = f(mView, R.id.tv_comp_approval_hide_num);
        mRclCompApproval = f(mView, R.id.rcl_comp_approval);
        setClickListener(this, mLlApprovalTitle);
    }

    /**
     * 设置标题
     */
    public void setTitle(String icon, String title) {
        // A non-empty icon is loaded as an image URL; otherwise the string resource
        // R.string.icon_approval is shown as the icon text.
        if (StringUtil.isNotEmpty(icon)) {
            mStvApprovalTitleIcon.setUrlImage(icon);
        } else {
            mStvApprovalTitleIcon.setText(R.string.icon_approval);
        }
        mTvApprovalTitle.setText(title);
    }


    /**
     * 初始化日历
     */
    private void initWeekCalendar() {
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the title row was registered in findView, so other views reach just the base class
        // handling.
        if (v == mLlApprovalTitle) {
            ToastUtils.normal("进入");
        }
    }
}
