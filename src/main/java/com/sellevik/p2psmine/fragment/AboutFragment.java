package com.sellevik.p2psmine.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.core.StackManager;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.SystemUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.UpdateManager;
import com.sellevik.p2psmine.R;
import com.sellevik.p2psmine.activity.MineChildPageContainerActivity;
import com.sellevik.p2psmine.adapter.AboutAdapter;
import com.sellevik.p2psmine.model.UserInfoListModel;
import com.sellevik.p2psmine.net.MineRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

public class AboutFragment extends BaseFragment {

    /**
     * Static join point part, created once during class initialisation and passed into every
     * onClick join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private RecyclerView mRclMineAbout;
    private TextView mTvVersion;
    private TextView mTvUseAgreement;
    private MineChildPageContainerActivity mActivity;
    private QMUIRadiusImageView mQmivMineAboutLogo;
    private TextView mTvP2psCopyright;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AboutFragment.java", AboutFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2psmine.fragment.AboutFragment", "android.view.View", "view", "", "void"), 210);
    }

    @Override
    public void prepareFragment() {
        // mActivity must be set before initData and configList, because both use it as their
        // Context.
        mActivity = (MineChildPageContainerActivity) getActivity();
        findView();
        initData();
        // For this one user name the method returns before configList, so the list never gets an
        // adapter and the version check cannot be reached from this screen.
        if ("18700000001".equals(AppConfig.getUserName())) {
            return;
        }
        configList();
    }

    private void findView() {
        mRclMineAbout = (RecyclerView) f(mView, R.id.rcl_mine_about);
        mTvVersion = (TextView) f(mView, R.id.tv_mine_about_version);
        mTvUseAgreement = (TextView) f(mView, R.id.tv_mine_about_use_agreement);
        LinearLayout top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mQmivMineAboutLogo = (QMUIRadiusImageView) f(R.id.qmiv_mine_about_logo);
        mTvP2psCopyright = (TextView) f(R.id.tv_p2ps_copyright);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), R.string.about, top_bg);

        // Passes the fragment as the listener for the agreement text; onClick_aroundBody0 later
        // compares the tapped view with mTvUseAgreement.
        setClickListener(this, mTvUseAgreement);
    }

    private void initData() {
        String versionStr = String.format(getString(R.string.version_name), SystemUtil.getVersionName(mActivity));
        mTvVersion.setText(versionStr);
        mTvP2psCopyright.setText(ResUtils.formatString(R.string.p2ps_copyright, TimeUtils.getCurrentYear() + ""));

        Glide.with(mActivity).
            load(AppConfig.getCompanyInfo().getData().getCompanyRow().getCompany_path()).
            error(R.drawable.error_load_fail).
            into(mQmivMineAboutLogo);
    }

    private void configList() {
        ArrayList<UserInfoListModel> list = new ArrayList<UserInfoListModel>();
        UserInfoListModel userInfoListModel1 = new UserInfoListModel(
            R.string.check_new_version, "", true);
        list.add(userInfoListModel1);
        AboutAdapter aboutAdapter = new AboutAdapter(mActivity);
        aboutAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle data) {
                // Bundle.getInt returns 0 when "title" is absent, and 0 never matches a resource
                // id. So only a row carrying check_new_version under that key starts the update
                // check.
                if (data.getInt("title") == R.string.check_new_version) {
                    updateApp();
                }
            }
        });
        aboutAdapter.bindData(list);
        mRclMineAbout.setLayoutManager(new LinearLayoutManager(mActivity));
        mRclMineAbout.setAdapter(aboutAdapter);
    }

    private void updateApp() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("scene", "2");
        RequestBody body = BodyUtils.formBody(params);
        Observable<String> checkVersion = ApiFactory.getInstance().createApi(MineRetrofitService.class, BaseConstants.TYPE_STRING)
            .checkVersion(body);
        ApiFactory.getInstance().setObservable(getActivity(), checkVersion, true, false, new RxCallback<String>() {
            @Override
            public void onCompleted() {

            }

            // Errors and completion are ignored here, so a failed check shows nothing from this
            // callback.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String response) {
                // Only status 0 goes on to read versionRow; any other status shows the message
                // taken from the response as a toast.
                int jsonStatus = JsonUtils.getJsonStatus(response);
                String msg = JsonUtils.getJsonMsg(response);
                if (jsonStatus == 0) {
                    Map<String, Object> stringObjectMap = JsonUtils.jsonToMap(response);
                    Map<String, Object> versionRow = (Map<String, Object>) stringObjectMap.get("versionRow");
                    // Concatenating with "" turns the url and is_force values into strings, so a
                    // missing value becomes the text "null" rather than null.
                    UpdateManager updateManager = new UpdateManager(mActivity, versionRow.get("url") + "");
                    updateManager.showNoticeDialog(mActivity, versionRow, versionRow.get("is_force") + "");
                    // When UpdateManager calls finish, StackManager.finishAllActivity runs first
                    // and then the current process is killed.
                    updateManager.setFinish(new UpdateManager.FinishLister() {
                        @Override
                        public void finish() {
                            StackManager.getInstance().finishAllActivity();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    });
                } else {
                    ToastUtils.normal(msg);
                }
            }
        });
    }

    /**
     * Both refresh hooks do nothing for this screen.
     */
    @Override
    public void refreshFragment(Map<String, Object> map) {

    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_about;
    }

    /**
     * Real click body, reached through the closure. The base class's onClick runs first, called
     * through super$onClick because a static method cannot use super.
     */
    static final void onClick_aroundBody0(AboutFragment fragment, View view, JoinPoint joinPoint) {
        fragment.super$onClick(view);
        if (view == fragment.mTvUseAgreement) {
            // The stored agreement_url and the translated use_agreement title go into a Bundle for
            // the web-view route.
            String agreement_url = SharePreUtil.getString("agreement_url", fragment.mActivity, "agreement_url");
            Bundle bundle = new Bundle();
            bundle.putString("title", fragment.getString(R.string.use_agreement));
            bundle.putString("url", agreement_url);
            fragment.navigateTo("/p2psbase/webview/p2pswebview", bundle);
        }
    }

    // Routes the click through RepeatClickAspect so repeated taps are throttled
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.throttleClick(new AboutFragment$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws any Throwable without declaring it. T is inferred as an unchecked type at the call
     * site and the cast is erased, so checked exceptions from the advice pass through unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$onClick(View view) {
        super.onClick(view);
    }
}
