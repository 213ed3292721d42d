/*
 * Robolectric tests of the path every backend call takes. BodyUtils.formAesBody builds a form with
 * the stored company's identity and the parameters as encrypted JSON. JsonUtils reads status,
 * message, time and data from encrypted replies, and ApiFactory sends each Retrofit call to the
 * company host or the admin host. setUp starts a BackendStandIn server and sets the admin_url
 * system property to its admin URL. storeCompany points the company at the server's company URL.
 * tearDown stops the server and clears the property so that later tests do not inherit it.
 */
package com.sellevik.p2psbase.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.constant.SPContants;
import com.sellevik.p2pswidget.model.CompanyLoginModel;
import com.sellevik.p2pswidget.utils.AES256Cipher;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import rx.Observable;

/** The request body, the host choice and the reply parsing that every backend call goes through. */
@RunWith(RobolectricTestRunner.class)
public class RequestPlumbingTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        // The admin call in the routing test is expected to reach this URL.
        System.setProperty("admin_url", backend.url(BackendStandIn.ADMIN));
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty("admin_url");
    }

    private void storeCompany(String code) {
        // The company id 8 and the given code come back later as the company_id and company_code
        // form fields. domain_address sends company calls to the server.
        CompanyLoginModel company = JsonUtils.gsonToBean("{\"status\":0,\"data\":{\"companyRow\":{\"company_id\":8,"
                + "\"company_code\":\"" + code + "\",\"domain_address\":\"" + backend.url(BackendStandIn.COMPANY) + "\"}}}",
                CompanyLoginModel.class);
        SharePreUtil.putObject(SPContants.COMPANY_CODE, BaseApplication.getGlobalContext(),
                SPContants.CURRENT_COMPANY_CODE_MODEL, CompanyLoginModel.class, company);
    }

    private static Map<String, String> fields(FormBody body) {
        // A LinkedHashMap keeps the form's order, and a repeated name keeps its last value.
        Map<String, String> fields = new LinkedHashMap<>();
        for (int i = 0; i < body.size(); i++) {
            fields.put(body.name(i), body.value(i));
        }
        return fields;
    }

    @Test
    public void formAesBodyCarriesIdentityAndEncodedParameters() {
        storeCompany("acme");
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("keyword", "张三");
        params.put("page", 2);

        // The cast requires formAesBody to return a FormBody.
        Map<String, String> fields = fields((FormBody) BodyUtils.formAesBody(params));

        assertEquals("acme", fields.get("company_code"));
        assertEquals("8", fields.get("company_id"));
        // The platform field is always "1" in this body.
        assertEquals("1", fields.get("platform"));
        // json_data decrypts back to the parameters. page is read as a Number because the parsed
        // JSON number's type is not pinned here.
        Map<String, Object> sent = JsonUtils.jsonToMap(AES256Cipher.AES_Decode(fields.get("json_data")));
        assertEquals("张三", sent.get("keyword"));
        assertEquals(2, ((Number) sent.get("page")).intValue());

        // No parameters: the identity fields go alone, without json_data.
        assertFalse(fields((FormBody) BodyUtils.formAesBody(new LinkedHashMap<String, Object>())).containsKey("json_data"));
    }

    @Test
    public void encodedReplyGivesStatusMessageAndData() throws Exception {
        // The reply is encrypted whole, so every reader below has to decrypt it first.
        String reply = AES256Cipher.AES_Encode("{\"status\":1,\"msg\":\"账号已锁定\",\"time\":\"1700000000\",\"data\":{\"n\":3}}");
        assertEquals(1, JsonUtils.getAesJsonStatus(reply));
        assertEquals("账号已锁定", JsonUtils.getAesJsonMsg(reply));
        String decoded = JsonUtils.getDecodeString(reply);
        // The decrypted string answers both the time and the data's key n.
        assertEquals("1700000000", JsonUtils.getJsonTime(decoded));
        assertEquals(3, JsonUtils.jsonToMap(decoded).get("n"));
        // A reply without a status counts as a failure.
        assertEquals(1, JsonUtils.getJsonStatus("{\"msg\":\"x\"}"));
        // What can't be decoded decodes to nothing.
        assertEquals("", AES256Cipher.AES_Decode("not a cipher text"));
    }

    private List<String> call(Observable<String> observable) {
        // Values go in through onNext, and errors go in as strings starting with "error: ". A
        // single list therefore shows either outcome, and onCompleted adds nothing.
        final List<String> results = new ArrayList<>();
        ApiFactory.getInstance().setObservable(BaseApplication.getGlobalContext(), observable, false, false,
                new RxCallback<String>() {
                    @Override
                    public void onNext(String result) {
                        results.add(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        results.add("error: " + e);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
        // Waits up to 100 rounds for the first result. Each round advances the main looper by 50
        // ms and sleeps 20 ms of real time.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs any callbacks still queued on the main looper before the results are
        // returned.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    @Test
    public void eachCallGoesToTheHostItsUrlNameHeaderNames() {
        storeCompany("acme");
        // Serves this reply on the company host only. Any other path gets the server's failure
        // reply.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/Hospital/levelList", "{\"list\":[{\"level\":\"三甲\"}]}");
        // TYPE_STRING makes the API return raw reply strings, which the test decodes with
        // JsonUtils.
        BaseRetrofitService api = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("cls", 1);

        List<String> company = call(api.hospital_levelList(BodyUtils.formAesBody(params)));
        assertEquals(1, company.size());
        // The company reply arrives encrypted. It decodes to status 0 with the served list.
        String decoded = JsonUtils.getDecodeString(company.get(0));
        assertEquals(0, JsonUtils.getJsonStatus(decoded));
        assertTrue(decoded.contains("三甲"));
        BackendStandIn.Request sent = backend.last("masterdata/phone/Hospital/levelList");
        // The stored company's domain address sent this call to the company host.
        assertEquals(BackendStandIn.COMPANY, sent.host);
        assertEquals("acme", sent.form.get("company_code"));
        // The server reads the parameters as plain JSON, so the encrypted json_data reached it
        // intact.
        assertTrue(sent.json.contains("\"cls\""));

        // The same body goes to an admin path, which is routed to the admin URL from admin_url.
        List<String> admin = call(api.adminStatistical(BodyUtils.formAesBody(params)));
        assertEquals(1, admin.size());
        assertNotNull(backend.last("admin/phone/company/adminStatistical"));
        assertEquals(BackendStandIn.ADMIN, backend.last("admin/phone/company/adminStatistical").host);
        // A path the backend holds nothing for answers status 1, which the caller shows.
        assertEquals(1, JsonUtils.getJsonStatus(admin.get(0)));
    }
}
