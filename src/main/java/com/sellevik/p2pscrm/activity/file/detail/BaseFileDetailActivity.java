/*
 * Shared base for client file detail screens: it inflates a common layout, binds the header, tab
 * and pager views, then calls onCreateActivity. Subclasses call getDetailData, delAssociatedDoctor
 * or delClient with an RxCallback. Each of these stores that callback in the one mRxCallback field
 * and starts a request through ApiFactory. The inner callback decodes the response string and
 * forwards it, along with any error or completion, to mRxCallback. confitTabLayout builds the tabs
 * and can preselect one based on show_tab.
 */
package com.sellevik.p2pscrm.activity.file.detail;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.callbacks.IBaseActivity;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

import rx.Observable;

public abstract class BaseFileDetailActivity extends BaseActivity implements IBaseActivity {

    protected LinearLayout ll_doctor_label;
    protected IconTextView mIctv_outside_icon;
    protected ImageView mIv_attention;
    protected LinearLayout mLlBaseFileDetailTopBg;
    protected P2PSTextView mStvFileDetailClsIcon;
    protected TextView mTvFileDetailName;
    protected TextView mTvFileDetailLocation;
    protected TextView tv_crm_base_file_detail_job;
    protected TabLayout mTbBaseFileDetail;
    protected ViewPager mVpBaseFileDetail;
    protected ImageView mIvFileDetailMap;
    protected String mCls;
    protected String mOperate;
    /**
     * Read by confitTabLayout: "1" preselects the activity analysis tab and "2" the data analysis
     * tab, while any other value, or null, preselects none.
     */
    protected String show_tab;
    /**
     * Sent by both delete requests as it stands; it holds an empty string until a subclass assigns
     * it.
     */
    protected String mClientId = "";
    private SmartRefreshLayout mSmrCrmBaseFile;


    @Override
    public int bindLayoutID() {
        return R.layout.activity_base_file_detail;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // Views are found before onCreateActivity runs, so subclass setup can use these protected
        // fields.
        findView();
        onCreateActivity();
    }

    protected void findView() {
        mLlBaseFileDetailTopBg = f(R.id.ll_crm_base_file_detail_top_bg);
        mTvFileDetailName = f(R.id.tv_crm_base_file_detail_name);
        mTvFileDetailLocation = f(R.id.tv_crm_base_file_detail_location);
        mStvFileDetailClsIcon = f(R.id.stv_crm_file_detail_cls_icon);
        mTbBaseFileDetail = f(R.id.tb_crm_base_file_detail);
        mVpBaseFileDetail = f(R.id.vp_crm_base_file_detail);
        mSmrCrmBaseFile = f(R.id.smr_crm_base_file);
        mIvFileDetailMap = f(R.id.iv_crm_file_detail_map);
        mIctv_outside_icon = f(R.id.ictv_outside_icon);
        mIv_attention = f(R.id.iv_attention);
        ll_doctor_label = f(R.id.ll_doctor_label);
        tv_crm_base_file_detail_job = f(R.id.tv_crm_base_file_detail_job);

        mSmrCrmBaseFile.setEnableLoadMore(false);
        mSmrCrmBaseFile.setEnableRefresh(false);
    }

    /**
     * 配置Tab
     *
     * @param strings Tab标题
     */
    protected void confitTabLayout(ArrayList<Integer> strings) {

        for (int i = 0; i < strings.size(); i++) {
            TabLayout.Tab tab = mTbBaseFileDetail.newTab();
            tab.setText(strings.get(i));

            // Concatenating with "" turns a null show_tab into the string "null", so the switch on
            // a String does not throw and simply matches no case.
            switch ("" + show_tab) {

                case "1":
                    // Tabs are matched by title resource id; the matching tab is selected and its
                    // index kept in selectIndex. With no match, selectIndex keeps its earlier
                    // value, which is 0 at start.
                    if (R.string.activity_analysis == strings.get(i)) {
                        tab.select();
                        selectIndex = i;
                    }
                    break;
                case "2":
                    if (R.string.data_analysis == strings.get(i)) {
                        tab.select();
                        selectIndex = i;
                    }
                    break;
            }

            mTbBaseFileDetail.addTab(tab);
        }

        // Five or more tabs switch to scrollable mode; four or fewer keep the default mode.
        if (strings.size() > 4) {
            mTbBaseFileDetail.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        int customDeepTextDef = ResUtils.getColor(R.color.base_text_grey_color);
        int customKeyTextDef = ResUtils.getColor(R.color.base_text_black_color);

        // Unselected tabs use the grey text colour and the selected tab uses the black one.
        mTbBaseFileDetail.setTabTextColors(customDeepTextDef, customKeyTextDef);
        mTbBaseFileDetail.setSelectedTabIndicatorColor(ResUtils.getColor(R.color.icon_base_color));
        mTbBaseFileDetail.setupWithViewPager(mVpBaseFileDetail);
        mTbBaseFileDetail.setTabIndicatorFullWidth(false);
    }

    /**
     * Single target shared by all three requests. Each entry method overwrites it before sending,
     * and each response is forwarded to whatever it holds when that response arrives.
     */
    private RxCallback mRxCallback;


    /**
     * Index of the tab preselected by confitTabLayout; code in the same package can read it.
     */
    int selectIndex = 0 ;




    /**
     * 请求网络
     *
     * @param clientId 客户ID
     */
    private void getData(final String clientId) {
        // Here the client id comes from the argument, unlike the two delete requests, which use
        // mClientId.
        HashMap<String, Object> map = new HashMap<>();
        map.put("client_id", clientId);
        LogUtils.debug("cls==" + mCls + " clientId=" + clientId);
        // Parameters go out as a form body built by BodyUtils.formAesBody, and every response
        // string goes through JsonUtils.getDecodeString before the caller sees it.
        RequestBody requestBody = BodyUtils.formAesBody(map);
        Observable<String> crmFileDetailDataObservable = ApiFactory.getInstance().createApi(CrmRetrofitService.class,
                BaseConstants.TYPE_STRING).getClientBaseInfo(requestBody);

        ApiFactory.getInstance().setObservable(this, crmFileDetailDataObservable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String results) {
                String newResults = JsonUtils.getDecodeString(results);
                mRxCallback.onNext(newResults);
            }

            @Override
            public void onError(Throwable e) {
                mRxCallback.onError(e);
            }

            @Override
            public void onCompleted() {
                mRxCallback.onCompleted();
            }
        });
    }


    protected void getDetailData(final String mDetailAddClientId, RxCallback<String> rx) {
        // Stores rx before starting the request so the response callbacks have a target when they
        // fire.
        mRxCallback = rx;
        getData(mDetailAddClientId);
    }

    /**
     * 取消关联
     */
    protected void delAssociatedDoctor(RxCallback<String> rx, String quarter_ids) {
        mRxCallback = rx;
        delDoctorRelation(quarter_ids);
    }

    /**
     * 删除客户数据
     */
    protected void delClient(RxCallback<String> rx) {
        mRxCallback = rx;
        delClient();
    }


    /**
     * 取消关联
     */
    private void delDoctorRelation(String quarter_ids) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("client_id", mClientId);
        // Sends the client id and the target quarter ids in one form body; quarter_ids is passed
        // through as given.
        map.put("target_quarter_id", quarter_ids);
        LogUtils.debug("cls==" + mCls + " clientId=" + mClientId);
        RequestBody requestBody = BodyUtils.formAesBody(map);
        Observable<String> crmFileDetailDataObservable = ApiFactory.getInstance().createApi(CrmRetrofitService.class,
                BaseConstants.TYPE_STRING).delDoctorRelation(requestBody);

        ApiFactory.getInstance().setObservable(this, crmFileDetailDataObservable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String results) {
                String newResults = JsonUtils.getDecodeString(results);
                mRxCallback.onNext(newResults);
            }

            @Override
            public void onError(Throwable e) {
                mRxCallback.onError(e);

            }

            @Override
            public void onCompleted() {
                mRxCallback.onCompleted();

            }
        });
    }

    /**
     * 删除客户数据
     */
    private void delClient() {
        HashMap<String, Object> map = new HashMap<>();
        // Only the client id is sent; rx is already in mRxCallback because delClient(RxCallback)
        // stores it before calling this method.
        map.put("client_id", mClientId);
        LogUtils.debug("cls==" + mCls + " clientId=" + mClientId);
        RequestBody requestBody = BodyUtils.formAesBody(map);
        Observable<String> crmFileDetailDataObservable = ApiFactory.getInstance().createApi(CrmRetrofitService.class,
                BaseConstants.TYPE_STRING).del(requestBody);

        ApiFactory.getInstance().setObservable(this, crmFileDetailDataObservable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String results) {
                String newResults = JsonUtils.getDecodeString(results);
                mRxCallback.onNext(newResults);
            }

            @Override
            public void onError(Throwable e) {
                mRxCallback.onError(e);

            }

            @Override
            public void onCompleted() {
                mRxCallback.onCompleted();

            }
        });
    }

}
