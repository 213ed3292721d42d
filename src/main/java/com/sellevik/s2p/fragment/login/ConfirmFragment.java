/*
 * Asks the user to confirm a company chosen from the saved list before switching to it. The chosen
 * model arrives through the public companyLoginModel field, and its logo and name are shown each
 * time the fragment becomes visible. The back and submit buttons use the fragment itself as
 * listener. onClick routes each tap through RepeatClickAspect via ConfirmFragment$AjcClosure1, and
 * the body either returns to fragment 1 or sends the company code to the server. On a zero status
 * it stores the company as current, clears saved login data, opens the login route and finishes
 * the activity.
 */
package com.sellevik.s2p.fragment.login;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.model.CompanyLoginModel;
import com.sellevik.p2pswidget.model.User;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.R;
import com.sellevik.s2p.activity.login.LoginActivity;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

/**
 * 确认框
 */
public class ConfirmFragment extends BaseFragment {
    private LoginActivity mLoginActivity ;
    /**
     * This field is set from outside before the fragment is shown. While it is null, nothing is
     * displayed and submit sends no request.
     */
    public CompanyLoginModel companyLoginModel;

    private QMUIRadiusImageView  img_logo;
    private TextView tv_company_name;

    @Override
    public int bindLayoutID() {
        return R.layout.layout_confirm;
    }

    @Override
    public void prepareFragment() {
        mLoginActivity = (LoginActivity) getActivity();
        initView();

    }
    private void initView() {
        img_logo = (QMUIRadiusImageView)mView.findViewById(R.id.img_logo);
        tv_company_name = (TextView)mView.findViewById(R.id.tv_company_name);
        // Both buttons share this fragment as their listener, so onClick tells them apart by view
        // id.
        mView.findViewById(R.id.tv_back).setOnClickListener(this);
        mView.findViewById(R.id.tv_submit).setOnClickListener(this);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The model is read here rather than in prepareFragment, so a later choice of company
        // shows up each time the fragment becomes visible.
        if(isVisibleToUser){
            if(companyLoginModel!=null){
                String company_path = companyLoginModel.getData().getCompanyRow().getCompany_path();
                if (StringUtil.isNotEmpty(company_path) && !company_path.startsWith("http")) {
                    company_path = companyLoginModel.getData().getCompanyRow().getDomain_address() + company_path;
                }
                RequestOptions options = new RequestOptions();
                options.error(R.drawable.error_load_fail);
                Glide.with(mLoginActivity).load(company_path).apply(options).into(img_logo);
                // Unlike the icon row, which labels each company by its code, this view shows the
                // company name.
                tv_company_name.setText(companyLoginModel.getData().getCompanyRow().getCompany_name());

            }
        }

    }

    /**
     * The initializer must come before the static block: static initializers run in textual order,
     * so a later "= null" would erase the value that ajc$preClinit assigns.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ConfirmFragment.java", ConfirmFragment.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.fragment.login.ConfirmFragment", "android.view.View", "view", "", "void"), 74);
    }

    /**
     *返回与提交按钮
     */
    static final void onClick_aroundBody0(ConfirmFragment fragment, View view, JoinPoint joinpoint) {

        // BaseFragment's onClick runs first for every tap. superOnClick exists because this static
        // method cannot call super itself.
        fragment.superOnClick(view);
        // These are two separate checks, so a view id that matches neither does nothing beyond the
        // base handler.
        if(view.getId() == R.id.tv_back){

            fragment.mLoginActivity.showFragment(1);
        }
        if(view.getId() == R.id.tv_submit){
            fragment.submitCompanyCode();
        }

    }

    /**
     * 拦截点击事件
     */
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinpoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            RepeatClickAspect repeatclickaspect = RepeatClickAspect.aspectOf();
            Object[] args = new Object[] { this, view, joinpoint };
            repeatclickaspect.throttleClick(new ConfirmFragment$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private void submitCompanyCode() {
        HashMap<String,Object> map =new HashMap<>();
        // With no model, no request is sent and the empty map is discarded.
        if(companyLoginModel==null){return;}
        map.put("company_code",companyLoginModel.getData().getCompanyRow().getCompany_code());
        RequestBody body = BodyUtils.formBody(map);
        Observable<String> login = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING)
                .comfirCompanyCode(body);
        ApiFactory.getInstance().setObservable(mLoginActivity, login, true, true, new RxCallback<String>() {

            @Override
            public void onNext(String json) {
                int status = JsonUtils.getJsonStatus(json);
                // These are the same success steps as on the code-entry screen, except that the
                // saved company list is left as it is, since the model came from that list.
                if (status == 0) {
                    SharePreUtil.putString("is_second",mLoginActivity,"is_second", "");
                    SharePreUtil.putObject("user",mLoginActivity,"user",User.class, null);
                    SharePreUtil.putString("account",mLoginActivity,"account",null);
                    CompanyLoginModel currentCompanyCodeModel = JsonUtils.gsonToBean(json, CompanyLoginModel.class);

                    SharePreUtil.putObject("company_code",mLoginActivity,"current_company_code_model", CompanyLoginModel.class, currentCompanyCodeModel);

                    navigateTo("/p2psapp/activity/login/login");
                    mLoginActivity.finish();

                } else {
                    ToastUtils.normal(JsonUtils.getJsonMsg(json));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged here; unlike on the code-entry screen, timeouts show no
                // toast.
                LogUtils.debug("onError=" + e.getMessage());


            }

            @Override
            public void onCompleted() {
                LogUtils.debug("onCompleted");
            }
        });


    }

    /**
     * Both refresh hooks do nothing.
     */
    @Override
    public void refreshFragment(Map<String, Object> args) {

    }
    @Override
    public void refreshFragment() {

    }

    // 以非受检方式重新抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void superOnClick(View view) {
        super.onClick(view);
    }
}
