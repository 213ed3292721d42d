/*
 * Lets the user choose a company by typing a company code or by tapping one of the saved companies
 * shown as icons. prepareFragment finds the views, wires the submit button and builds the icon row
 * from the list that SaveUtils returns. A typed code is sent to the server. On status 0 the parsed
 * model becomes the current company and goes to the front of the saved list if its code is new;
 * the app then opens the login route and finishes the activity. An icon tap instead passes that
 * saved model to ConfirmFragment.
 */
package com.sellevik.s2p.fragment.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.SystemUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.model.CompanyLoginModel;
import com.sellevik.p2pswidget.model.User;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SaveUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.sellevik.s2p.R;
import com.sellevik.s2p.activity.login.LoginActivity;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

import rx.Observable;

public class CompanyCodeLoginFragment extends BaseFragment {

    /**
     * Package-visible so the icon click listener can reach the activity's confirmFragment and
     * showFragment.
     */
    LoginActivity mLoginActivity ;
    private TextView mTvP2psCopyright;
    private ClearEditText mCletCompanyCode;

    private TextView mTvSubmitCompanyCode;
    /**
     * Holds the saved CompanyLoginModel entries. It is null when SaveUtils returns none, and it is
     * then created on the first successful new code.
     */
    private ArrayList<Object> companyList;
    private LinearLayout llAddCompany;
    private SaveUtils saveUtils;

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_company_code_login;
    }


    @Override
    public void prepareFragment() {
        // The activity cast comes first because initData and the request callbacks use
        // mLoginActivity. initView must run before initClick and initData, which use the views it
        // finds.
        mLoginActivity = (LoginActivity) getActivity();
        initView();
        initClick();
        initData();
    }
    private void initView() {
        saveUtils = new SaveUtils(getActivity());
        mCletCompanyCode = (ClearEditText) f(mView,R.id.clet_app_company_code);

        mTvSubmitCompanyCode = (TextView) f(mView,R.id.tv_app_submit_company_code);
        mTvP2psCopyright = (TextView)f(R.id.tv_p2ps_copyright);
        llAddCompany = (LinearLayout)f(R.id.ll_add_company);
    }

    private void initClick() {
        mTvSubmitCompanyCode.setOnClickListener(new CompanyCodeLoginFragment$1(this));
    }

    private void initData() {
        mTvP2psCopyright.setText(ResUtils.formatString(R.string.p2ps_copyright, TimeUtils.getCurrentYear()+"")
                + "  V" + SystemUtil.getVersionName(mLoginActivity));

        companyList = saveUtils.getCompanyList();
        if (companyList != null) {
            // Clears the old icons so that a repeated call does not show each company twice.
            llAddCompany.removeAllViews();
            for (int i = 0; i < companyList.size(); i++) {
                CompanyLoginModel companyLoginModel = (CompanyLoginModel) companyList.get(i);
                View inflate = View.inflate(mLoginActivity, R.layout.item_company_icon, null);
                QMUIRadiusImageView imageView = (QMUIRadiusImageView) inflate.findViewById(R.id.img_company_icon);
                TextView tvCompanyName = (TextView) inflate.findViewById(R.id.tv_company_name);
                // A path that is non-empty and does not start with "http" is treated as relative
                // and prefixed with the company's domain address; for example, "logo.png" with
                // domain address D becomes D followed by "logo.png". Full URLs and empty paths go
                // to Glide unchanged, and a failed load shows error_load_fail.
                String company_path = companyLoginModel.getData().getCompanyRow().getCompany_path();
                if (StringUtil.isNotEmpty(company_path) && !company_path.startsWith("http")) {
                    company_path = companyLoginModel.getData().getCompanyRow().getDomain_address() + company_path;
                }
                RequestOptions options = new RequestOptions();
                options.error(R.drawable.error_load_fail);
                Glide.with(mLoginActivity).load(company_path).apply(options).into(imageView);
                tvCompanyName.setText(companyLoginModel.getData().getCompanyRow().getCompany_code());
                imageView.setOnClickListener(new CompanyCodeLoginFragment$2(this, companyLoginModel));
                llAddCompany.addView(inflate);
            }
        }
    }

    final void submitCompanyCode() {
        // Surrounding spaces are trimmed, so input of only spaces counts as empty and shows a tip
        // without sending any request.
        String companyCode = mCletCompanyCode.getText().toString().trim();
        if(com.sellevik.p2psbase.utils.StringUtil.isEmpty(companyCode)) {
            ToastUtils.normal(R.string.tips_company_code_login);
            return;
        }

        HashMap<String,Object> map =new HashMap<>();
        map.put("company_code",companyCode);
        RequestBody body = BodyUtils.formBody(map);
        Observable<String> login = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING)
                .comfirCompanyCode(body);
        ApiFactory.getInstance().setObservable(mLoginActivity, login, true, true, new RxCallback<String>() {

            @Override
            public void onNext(String json) {
                int status = JsonUtils.getJsonStatus(json);
                // Status 0 means the code was accepted; any other status shows the message from
                // the response.
                if (status == 0) {
                    SharePreUtil.putString("is_second",mLoginActivity,"is_second", "");
                    SharePreUtil.putObject("user",mLoginActivity,"user",User.class, null);
                    SharePreUtil.putString("account",mLoginActivity,"account",null);
                    CompanyLoginModel currentCompanyCodeModel = JsonUtils.gsonToBean(json, CompanyLoginModel.class);
                    boolean addCompanyFlag =false;
                    if (companyList != null) {
                        // The loop does not stop on a match; it only records whether any stored
                        // entry has the same company code.
                        for (int i = 0; i < companyList.size(); i++) {
                            // 企业码已在列表中则不再添加
                            if (((CompanyLoginModel) companyList.get(i)).getData().getCompanyRow().getCompany_code().
                                    equals(currentCompanyCodeModel.getData().getCompanyRow().getCompany_code())) {
                                addCompanyFlag = true;
                            }
                        }
                    }
                    if (!addCompanyFlag) {
                        if (companyList == null) {
                            companyList = new ArrayList<>();
                        }
                        // A new company goes to index 0, so the most recently added shows first,
                        // and a known code leaves the order as it was. The whole list is then
                        // written back through SaveUtils.
                        companyList.add(0, currentCompanyCodeModel);
                        saveUtils.setCompanyList(companyList);
                    }

                    // The current model is stored whether or not the code was new, so it always
                    // reflects the code just confirmed.
                    SharePreUtil.putObject("company_code",mLoginActivity,"current_company_code_model", CompanyLoginModel.class, currentCompanyCodeModel);

                    navigateTo("/p2psapp/activity/login/login");
                    // The activity is finished after the login route starts, so going back does
                    // not return to company selection.
                    mLoginActivity.finish();
                    LogUtils.debug(" 企业码 " + json);
                } else {
                    ToastUtils.normal(JsonUtils.getJsonMsg(json));
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.debug("onError=" + e.getMessage());
                // Only timeouts produce a toast; other errors are written to the debug log alone.
                if (e instanceof SocketTimeoutException || e instanceof TimeoutException) {
                    ToastUtils.info(R.string.connection_time_out);
                }
            }

            @Override
            public void onCompleted() {
                LogUtils.debug("onCompleted");
            }
        });

    }
    @Override
    public void refreshFragment(Map<String, Object> args) {

    }
    @Override
    public void refreshFragment() {

    }
}
