package com.sellevik.s2p.activity.login;

import static com.sellevik.support.AppTestSupport.idle;
import static com.sellevik.support.AppTestSupport.texts;
import static com.sellevik.support.AppTestSupport.findText;
import static com.sellevik.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.s2p.HomePageActivity;
import com.sellevik.s2p.R;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * Binding the company, password and verify-code login, phone verification,
 * setting a password and choosing the post that opens the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String POST_3 = "{\"quarter_id\":3,\"quarter_name\":\"医药代表\",\"department_id\":5,"
            + "\"department_name\":\"华东一区\",\"job_id\":7,\"region_name\":\"上海\"}";
    private static final String POST_4 = "{\"quarter_id\":4,\"quarter_name\":\"地区经理\",\"department_id\":6,"
            + "\"department_name\":\"华东大区\",\"job_id\":8,\"is_admin\":1,\"region_name\":\"江苏\"}";
    private static final String ACCOUNT = "\"accountRow\":{\"account_id\":12,\"username\":\"13800000000\",\"realname\":\"张三\",\"gender\":1},"
            + "\"versionRow\":{\"version_type\":1}";
    private static final String ONE_POST = "{" + ACCOUNT + ",\"quarterList\":[" + POST_3 + "]}";
    private static final String TWO_POSTS = "{" + ACCOUNT + ",\"quarterList\":[" + POST_3 + "," + POST_4 + "]}";
    private static final String HOME = "{\"crmList\":[],\"workList\":[],\"commonModuleList\":[],\"homeModuleShowList\":[],"
            + "\"statement\":{\"little_name\":\"示例\"},\"pc_web_url\":\"http://pc.example/\"}";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        System.setProperty("admin_url", backend.url(BackendStandIn.ADMIN));
        backend.put(BackendStandIn.ADMIN, "admin/phone/company/adminStatistical", "{}");
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/login/quarterSelect", HOME);
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/login/quarterList", TWO_POSTS);
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty("admin_url");
    }

    private static <T extends Activity> T open(Class<T> type, Bundle extras) {
        Intent intent = new Intent(BaseApplication.getGlobalContext(), type).putExtras(extras);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(300);
        return activity;
    }

    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(300);
        return activity;
    }

    private static Bundle extras(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return bundle;
    }

    /** The next screen started, waiting up to five seconds for it; null if none. */
    private static Intent next() {
        for (int i = 0; i < 50; i++) {
            Intent intent = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            idle(100);
        }
        return null;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A click as the user makes it; the app drops a second click on the same view within 2 s. */
    private static Map<String, Object> sent(BackendStandIn.Request request) {
        return JsonUtils.jsonToMap(request.json);
    }

    private static String pref(String file, String key) {
        return SharePreUtil.getString(file, BaseApplication.getGlobalContext(), key);
    }

    /** Waits for the reply to show this toast. */
    private static void assertToast(String expected) {
        waitUntil(() -> expected.equals(AppTestSupport.toast()));
        assertEquals(expected, AppTestSupport.toast());
    }

    /** Waits for the reply to show a dialog with this text; returns the dialog. */
    private static Dialog assertDialog(String text) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("[" + text + "]"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", dialog);
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, dialog.isShowing() && shown.contains("[" + text + "]"));
        return dialog;
    }

    /** Waits for a request to this path. */
    private BackendStandIn.Request request(String path) {
        waitUntil(() -> backend.last(path) != null);
        assertNotNull(path, backend.last(path));
        return backend.last(path);
    }

    /** What the assistant's company switch passes to the login route. */
    private static Bundle switchCompany() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAssistant", true);
        return bundle;
    }

    private void companyAnswers(String code, String name) {
        backend.put(BackendStandIn.ADMIN, "admin/phone/company/detail", "{\"companyRow\":{\"company_id\":8,\"company_code\":\""
                + code + "\",\"company_name\":\"" + name + "\",\"domain_address\":\"${base}company\"}}");
    }

    /** A signed-in user with these posts, as the login stores it. */
    private static void storeUser(String data) {
        SharePreUtil.putObject("user", BaseApplication.getGlobalContext(), "user",
                com.sellevik.p2pswidget.model.User.class, JsonUtils.gsonToBean("{\"status\":0,\"data\":" + data + "}",
                        com.sellevik.p2pswidget.model.User.class));
    }

    private LoginActivity loggedOutForm(String loginMethod) {
        AppTestSupport.storeCompany(backend);
        SharePreUtil.putString("is_second", BaseApplication.getGlobalContext(), "is_second", "is_second");
        return open(LoginActivity.class, extras("login", "login", "loginMethod", loginMethod));
    }


    @Test
    public void aCompanyCodeBindsTheCompanyAndReopensLogin() {
        companyAnswers("acme", "示例医药");
        AppTestSupport.storeUser();
        LoginActivity company = open(LoginActivity.class, new Bundle());
        assertEquals(LoginActivity.COMPANY_CODE_LOGIN, company.mVp_login.getCurrentItem());

        type(company, R.id.clet_app_company_code, " acme ");
        AppTestSupport.tap(company, "下一步");

        LoginActivity login = open(next(), LoginActivity.class);
        assertEquals("acme", backend.last("admin/phone/company/detail").form.get("company_code"));
        assertEquals(backend.url(BackendStandIn.COMPANY), AppConfig.getCompanyUrl() + "/");
        assertNull("the last company's user is cleared", AppConfig.getUserInfo());
        assertTrue(company.isFinishing());
        assertEquals(LoginActivity.LOGIN, login.mVp_login.getCurrentItem());
        assertTrue(texts(login.mLoginFragment.getView()).contains("[示例医药]"));
    }

    @Test
    public void usedCompaniesAreListedOnceNewestFirstAndCanBeChosenAgain() {
        for (String code : new String[]{"acme", "beta", "acme"}) {
            companyAnswers(code, code + "医药");
            LoginActivity company = open(LoginActivity.class, switchCompany());
            type(company, R.id.clet_app_company_code, code);
            AppTestSupport.tap(company, "下一步");
            assertNotNull(next());
        }
        assertEquals("acme", AppConfig.getCompanyCode());

        LoginActivity company = open(LoginActivity.class, switchCompany());
        String row = texts(company.findViewById(R.id.ll_add_company));
        assertEquals("[beta][acme]", row);

        companyAnswers("beta", "贝塔医药");
        AppTestSupport.tap(((View) findText(company.findViewById(R.id.ll_add_company), "beta").getParent())
                .findViewById(R.id.img_company_icon));
        assertEquals(2, company.mVp_login.getCurrentItem());
        assertTrue(texts(company.confirmFragment.getView()).contains("[beta医药]"));
        AppTestSupport.tap(company, "进入");
        assertNotNull(next());
        assertEquals("beta", backend.last("admin/phone/company/detail").form.get("company_code"));
        assertEquals("beta", AppConfig.getCompanyCode());
    }

    @Test
    public void anEmptyOrRefusedCodeChangesNothing() {
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        LoginActivity company = open(LoginActivity.class, switchCompany());

        type(company, R.id.clet_app_company_code, "  ");
        AppTestSupport.tap(company, "下一步");
        assertToast("请输入企业码");
        assertTrue(backend.requests().isEmpty());

        backend.put(BackendStandIn.ADMIN, "admin/phone/company/detail", "{\"status\":1,\"msg\":\"企业码不存在\"}");
        type(company, R.id.clet_app_company_code, "nope");
        AppTestSupport.tap(company, "下一步");
        assertToast("企业码不存在");
        assertEquals("acme", AppConfig.getCompanyCode());
        assertNotNull(AppConfig.getUserInfo());
        assertNull(next());
    }


    @Test
    public void passwordLoginWithOnePostGoesStraightToItsHomePage() {
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/login/login", ONE_POST);
        LoginActivity login = loggedOutForm("pwd");
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_app_login_forget_pwd).getVisibility());

        type(login, R.id.cet_app_login_user_account, "13800000000");
        type(login, R.id.cet_app_login_user_pwd, "secret88");
        AppTestSupport.tap(login.findViewById(R.id.iv_check));
        AppTestSupport.tap(login, "登录");

        Intent home = next();
        assertNotNull(home);
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        Map<String, Object> credentials = sent(backend.last("jurisdiction/phone/login/login"));
        assertEquals("13800000000", credentials.get("username"));
        assertEquals("secret88", credentials.get("password"));
        assertEquals("3", backend.last("jurisdiction/phone/login/quarterSelect").form.get("quarter_id"));
        assertTrue(home.getStringExtra("homeData").contains("pc.example"));
        assertEquals("张三", AppConfig.getUserInfo().getData().getAccountRow().getRealname());
        assertEquals("13800000000", pref("account", "account"));
        assertEquals("华东一区", pref("user", "user_department_name"));
        assertEquals("示例", ((Map<?, ?>) BaseApplication.getInstance().homeMap.get("statement")).get("little_name"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginNeedsTheAgreementAndAnswersEachRefusal() {
        LoginActivity login = loggedOutForm("pwd");
        type(login, R.id.cet_app_login_user_account, "13800000000");
        type(login, R.id.cet_app_login_user_pwd, "secret88");
        AppTestSupport.tap(login, "登录");
        assertToast("请阅读并勾选页面协议");
        assertTrue(backend.requests().isEmpty());
        AppTestSupport.tap(login.findViewById(R.id.iv_check));

        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/login/login", "{\"status\":1,\"msg\":\"密码错误\"}");
        AppTestSupport.tap(login, "登录");
        assertToast("密码错误");

        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/login/login", "{\"status\":6,\"msg\":\"密码错误\"}");
        AppTestSupport.tap(login, "登录");
        assertDialog("连续输错5次，账号将会被锁定").dismiss();

        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/login/login", "{\"status\":5,\"msg\":\"请设置密码\"}");
        AppTestSupport.tap(login, "登录");
        Intent verifyLogin = next();
        assertEquals(VerifyCodeLoginActivity.class.getName(), verifyLogin.getComponent().getClassName());
        assertEquals("13800000000", verifyLogin.getStringExtra("phone"));
        assertNull("no user is stored", AppConfig.getUserInfo());

        // 4: a new device; confirming binds it, and the bound account goes on to its posts.
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/login/login", "{\"status\":4,\"msg\":\"请绑定此设备\"}");
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/login/bindDevice", TWO_POSTS);
        AppTestSupport.tap(login, "登录");
        AppTestSupport.tap(assertDialog("请绑定此设备").getWindow().getDecorView(), "确定");
        assertEquals("13800000000", sent(backend.last("jurisdiction/phone/login/bindDevice")).get("username"));
        Intent posts = next();
        assertEquals(QuarterSwitchActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals("login", posts.getStringExtra("from"));
        assertEquals(2, AppConfig.getUserInfo().getData().getQuarterList().size());
    }

    @Test
    public void theUnlockScreenBindsANewDeviceAndGoesOnToThePosts() {
        AppTestSupport.storeCompany(backend);
        storeUser(ONE_POST);
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/login/login", "{\"status\":4,\"msg\":\"请绑定此设备\"}");
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/login/bindDevice", TWO_POSTS);
        PasswordCheckActivity check = open(PasswordCheckActivity.class, extras("from", "login"));
        type(check, R.id.clet_mine_pwd_verify, "abc123");
        AppTestSupport.tap(check, "登录");
        AppTestSupport.tap(assertDialog("请绑定此设备").getWindow().getDecorView(), "确定");
        assertEquals("13800000000", sent(request("jurisdiction/phone/login/bindDevice")).get("username"));
        Intent posts = next();
        assertEquals(QuarterSwitchActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals(2, AppConfig.getUserInfo().getData().getQuarterList().size());
    }

    @Test
    public void theHiddenAccountOpensTheCompanyPageWithoutARequest() {
        LoginActivity login = loggedOutForm("pwd");
        type(login, R.id.cet_app_login_user_account, "13666666666");
        type(login, R.id.cet_app_login_user_pwd, "666666");
        AppTestSupport.tap(login.findViewById(R.id.iv_check));
        AppTestSupport.tap(login, "登录");
        assertEquals(LoginActivity.COMPANY_CODE_LOGIN, login.mVp_login.getCurrentItem());
        assertTrue(backend.requests().isEmpty());
    }


    @Test
    public void verifyCodeLoginSendsTheCodeAndLogsIn() {
        AppTestSupport.storeCompany(backend);
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/login/sendCaptcha", "{\"status\":0,\"msg\":\"验证码已发送\"}");
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/login/codeLogin", TWO_POSTS);
        VerifyCodeLoginActivity screen = open(VerifyCodeLoginActivity.class,
                VerifyCodeLoginActivity.getBundleData("13800000000", "手机验证码登录", "1"));
        assertEquals("13800000000", ((EditText) screen.findViewById(R.id.clet_app_verify_phone)).getText().toString());

        AppTestSupport.tap(screen, "获取验证码");
        Map<String, Object> send = sent(request("jurisdiction/phone/login/sendCaptcha"));
        assertEquals("13800000000", send.get("username"));
        assertEquals("1", send.get("scene"));
        assertToast("验证码已发送");
        assertTrue(texts(screen.findViewById(R.id.rtbn_app_verify_send)).matches("\\[\\d+秒后重新获取\\]"));

        type(screen, R.id.clet_app_verify_code, "2468");
        AppTestSupport.tap(screen, "确定");
        Intent posts = next();
        assertEquals(QuarterSwitchActivity.class.getName(), posts.getComponent().getClassName());
        Map<String, Object> login = sent(backend.last("jurisdiction/phone/login/codeLogin"));
        assertEquals("2468", login.get("captcha"));
        assertEquals("2", login.get("login_scene"));
        assertEquals("张三", AppConfig.getUserInfo().getData().getAccountRow().getRealname());
    }

    @Test
    public void aShortPhoneNumberGetsNoCode() {
        AppTestSupport.storeCompany(backend);
        VerifyCodeLoginActivity screen = open(VerifyCodeLoginActivity.class,
                VerifyCodeLoginActivity.getBundleData("1380000", "手机验证码登录", "1"));
        AppTestSupport.tap(screen, "获取验证码");
        assertToast("手机号格式不正确");
        assertTrue(backend.requests().isEmpty());
    }


    @Test
    public void forgotPasswordVerifiesThePhoneThenOpensTheNewPasswordPage() {
        LoginActivity login = loggedOutForm("pwd");
        type(login, R.id.cet_app_login_user_account, "13800000000");
        AppTestSupport.tap(login, "忘记密码");
        VerifyCodeActivity verify = open(next(), VerifyCodeActivity.class);
        assertTrue(texts(verify.getWindow().getDecorView()).contains("[忘记密码]"));
        assertEquals("13800000000", ((EditText) verify.findViewById(R.id.clet_app_verify_phone)).getText().toString());

        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/login/sendCaptcha", "{\"status\":0,\"msg\":\"验证码已发送\"}");
        AppTestSupport.tap(verify, "获取验证码");
        assertEquals("2", sent(request("jurisdiction/phone/login/sendCaptcha")).get("scene"));

        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/account/verificationCode", "{\"status\":1,\"msg\":\"验证码错误\"}");
        type(verify, R.id.clet_app_verify_code, "1111");
        AppTestSupport.tap(verify, "确定");
        assertToast("验证码错误");
        assertFalse(verify.isFinishing());

        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/account/verificationCode", "{\"status\":0,\"msg\":\"验证成功\"}");
        type(verify, R.id.clet_app_verify_code, "2468");
        AppTestSupport.tap(verify, "确定");
        Intent reset = next();
        assertEquals(ResetPwdActivity.class.getName(), reset.getComponent().getClassName());
        Map<String, Object> check = sent(backend.last("jurisdiction/phone/account/verificationCode"));
        assertEquals("13800000000", check.get("username"));
        assertEquals("2468", check.get("captcha"));
        assertEquals("2", check.get("scene"));
        assertEquals("2", reset.getStringExtra("scene"));
        assertEquals("13800000000", reset.getStringExtra("phone"));
        assertTrue(verify.isFinishing());
    }


    @Test
    public void aNewPasswordIsSetAndTheAccountGoesOnToItsPosts() {
        AppTestSupport.storeCompany(backend);
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/account/resetPwd", TWO_POSTS);
        ResetPwdActivity reset = open(ResetPwdActivity.class, ResetPwdActivity.getBundleData("13800000000", "请设置登录密码", "1"));
        type(reset, R.id.clet_app_new_pwd, "abc12345");
        AppTestSupport.tap(reset, "确定");

        Intent posts = next();
        assertEquals(QuarterSwitchActivity.class.getName(), posts.getComponent().getClassName());
        Map<String, Object> sent = sent(backend.last("jurisdiction/phone/account/resetPwd"));
        assertEquals("13800000000", sent.get("username"));
        assertEquals("abc12345", sent.get("password"));
        assertEquals("1", sent.get("scene"));
        assertEquals("login", posts.getStringExtra("from"));
        assertEquals(2, AppConfig.getUserInfo().getData().getQuarterList().size());
        assertTrue(reset.isFinishing());
    }

    @Test
    public void aPasswordMustNotBeEmptyOrOnlyDigitsAndAForgottenOneSendsBackToLogin() {
        AppTestSupport.storeCompany(backend);
        SharePreUtil.putString("is_second", BaseApplication.getGlobalContext(), "is_second", "is_second");
        ResetPwdActivity reset = open(ResetPwdActivity.class, ResetPwdActivity.getBundleData("13800000000", "请设置登录密码", "2"));
        AppTestSupport.tap(reset, "确定");
        assertToast("密码不能为空");
        type(reset, R.id.clet_app_new_pwd, "12345678");
        AppTestSupport.tap(reset, "确定");
        assertToast("密码须为6-16位字母和数字的组合");
        assertTrue(backend.requests().isEmpty());

        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/account/resetPwd", "{}");
        type(reset, R.id.clet_app_new_pwd, "abc12345");
        AppTestSupport.tap(reset, "确定");
        Dialog done = assertDialog("密码设置成功，请重新登录");
        assertNull("no post page", next());
        assertFalse(reset.isFinishing());
        AppTestSupport.tap(done.getWindow().getDecorView(), "确定");
        assertTrue(reset.isFinishing());
    }


    @Test
    public void choosingAnotherPostSavesItAndOpensItsHomePage() {
        AppTestSupport.storeCompany(backend);
        storeUser(TWO_POSTS);
        QuarterSwitchActivity posts = open(QuarterSwitchActivity.class, extras("from", "login"));
        String shown = texts(posts.getWindow().getDecorView());
        assertTrue(shown, shown.contains("[张三][13800000000]") && shown.contains("[医药代表][上海]") && shown.contains("[地区经理][江苏]"));
        assertTrue("the first post is chosen by default", radioOf(posts, "医药代表").isChecked());

        AppTestSupport.tap(posts, "地区经理");
        AppTestSupport.tap(posts, "确定");

        Intent home = next();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("4", backend.last("jurisdiction/phone/login/quarterSelect").form.get("quarter_id"));
        assertNotNull(sent(backend.last("jurisdiction/phone/login/quarterSelect")).get("local_time"));
        assertEquals("4", AppConfig.getQuarterId());
        assertEquals("华东大区", pref("user", "user_department_name"));
        assertEquals("8", pref("user", "user_job_id"));
        assertEquals("1", pref("user", "user_is_admin"));
        assertEquals("http://pc.example/", pref("pc_web_url", "pc_web_url"));
        assertTrue(posts.isFinishing());
    }

    @Test
    public void theStoredPostIsPreselectedAndARefusedPostStaysOnThePage() {
        AppTestSupport.storeCompany(backend);
        storeUser(TWO_POSTS);
        SharePreUtil.putString("user", BaseApplication.getGlobalContext(), "user_quarter_id", "4");

        // A stored user who did not log out goes from login straight to the posts.
        LoginActivity login = open(LoginActivity.class, extras("index", "-1"));
        Intent toPosts = next();
        assertEquals(QuarterSwitchActivity.class.getName(), toPosts.getComponent().getClassName());
        assertEquals("login", toPosts.getStringExtra("from"));
        assertTrue(login.isFinishing());

        QuarterSwitchActivity posts = open(toPosts, QuarterSwitchActivity.class);
        assertTrue(radioOf(posts, "地区经理").isChecked());
        assertFalse(radioOf(posts, "医药代表").isChecked());

        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/login/quarterSelect", "{\"status\":1,\"msg\":\"岗位已停用\"}");
        AppTestSupport.tap(posts, "确定");
        assertToast("岗位已停用");
        assertNull(next());
        assertFalse(posts.isFinishing());
    }

    @Test
    public void anAccountWithOnePostSkipsThePostPage() {
        AppTestSupport.storeCompany(backend);
        storeUser(ONE_POST);
        QuarterSwitchActivity posts = open(QuarterSwitchActivity.class, extras("from", "login"));
        Intent home = next();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("3", AppConfig.getQuarterId());
        assertTrue(posts.isFinishing());
    }

    private static View rowOf(Activity activity, String postName) {
        View view = findText(activity.findViewById(R.id.rcl_app_quarter_switch), postName);
        assertNotNull(postName, view);
        while (view.getId() != R.id.ll_item_simple_selector) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static RadioButton radioOf(Activity activity, String postName) {
        return (RadioButton) rowOf(activity, postName).findViewById(R.id.rb_item_simple_selector);
    }
}
