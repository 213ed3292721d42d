/*
 * Checks the third-party platform screens for hospitals, doctors, articles, pharmacies and
 * investments, which send their requests to the THIRD host, not the company host. setUp points the
 * thirdform_url system property at the backend's THIRD address. It also stores a post with region
 * 310000 and region type 1, which the hospital list sends back as region_ids and region_type.
 * Screens are opened through their route path, and form() reads the last request to a path after
 * checking that it went to THIRD. Tests that run at w320dp-h470dp place the row to tap below the
 * first screenful, behind many departments, photos or a long abstract.
 */
package com.sellevik.p2pscrm.activity.platform;

import static com.sellevik.support.AppTestSupport.follow;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.started;
import static com.sellevik.support.AppTestSupport.tap;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.p2pscrm.activity.file.CrmScreens.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.platform.activity.ArticleDetailActivity;
import com.sellevik.p2pscrm.activity.platform.activity.ArticleListActivity;
import com.sellevik.p2pscrm.activity.platform.activity.PlatformChainListActivity;
import com.sellevik.p2pscrm.activity.platform.activity.PlatformDetailActivity;
import com.sellevik.p2pscrm.activity.platform.activity.PlatformDoctorDetailActivity;
import com.sellevik.p2pscrm.activity.platform.activity.PlatformDoctorListActivity;
import com.sellevik.p2pscrm.activity.platform.activity.PlatformHospitalDetailActivity;
import com.sellevik.p2pscrm.activity.platform.activity.PlatformListActivity;
import com.sellevik.p2pscrm.activity.platform.activity.SameCityDoctorActivity;
import com.sellevik.p2pswidget.constant.SPContants;
import com.sellevik.p2pswidget.model.User;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** The third-party platform's hospitals and doctors. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class PlatformTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // Set before any screen opens so third-party requests reach the backend; tearDown clears
        // it so it does not leak into later tests in the same JVM.
        System.setProperty("thirdform_url", backend.url(BackendStandIn.THIRD));
        // The post chosen at login, as the post page stores it.
        User.DataBean.QuarterListBean post = JsonUtils.gsonToBean("{\"quarter_id\":3,\"quarter_name\":\"医药代表\","
                + "\"region_ids\":\"310000\",\"region_type\":1}", User.DataBean.QuarterListBean.class);
        SharePreUtil.putObject(SPContants.USER, BaseApplication.getGlobalContext(), SPContants.USER_QUARTER_INFO,
                User.DataBean.QuarterListBean.class, post);
    }

    @After
    public void tearDown() {
        System.clearProperty("thirdform_url");
        backend.stop();
    }

    /**
     * Reads back the form fields of the latest request to path.
     */
    private Map<String, String> form(String path) {
        BackendStandIn.Request request = backend.last(path);
        // Fails with the path named, instead of a NullPointerException, when the screen never
        // asked.
        if (request == null) {
            throw new AssertionError("nothing sent to " + path);
        }
        // A request sent to the company host instead of the third-party one fails here.
        assertEquals(BackendStandIn.THIRD, request.host);
        return request.form;
    }

    @Test
    public void platformHospitalsOfThePostsRegionOpenWithTheirDepartmentsAndDoctors() {
        // Two hospitals: 501 has a level and is_link set, 502 has no level and tests that no
        // "null" is shown. totalCount 2 and the statement text make up the summary.
        backend.put(BackendStandIn.THIRD, "third/third/page", "{\"totalCount\":2,\"statement\":{\"text\":\"已关联1家\"},\"dataPage\":["
                + "{\"third_platform_id\":501,\"name\":\"第一人民医院\",\"level\":\"三级甲等\",\"address\":\"人民路1号\",\"is_link\":1},"
                + "{\"third_platform_id\":502,\"name\":\"社区卫生中心\",\"address\":\"中山路9号\"}]}");
        // Two departments; the hospital screen loads doctors for the first one, 71, straight away.
        backend.put(BackendStandIn.THIRD, "third/third/hospitalInfo", "{\"hospitalRow\":{\"name\":\"第一人民医院\","
                + "\"address\":\"人民路1号\",\"level\":\"三级甲等\",\"tel\":\"021-1234\",\"department_count\":2,\"doctor_count\":5,"
                + "\"departmentList\":[{\"department_id\":71,\"name\":\"心内科\",\"doctor_count\":3},{\"department_id\":72,\"name\":\"骨科\",\"doctor_count\":2}]},"
                + "\"linkInfo\":{}}");
        backend.put(BackendStandIn.THIRD, "third/third/hospitalDoctorList", "{\"doctorList\":[{\"doctor_id\":901,"
                + "\"realname\":\"张医生\",\"job\":\"主任医师\"}]}");
        Bundle extras = new Bundle();
        // cls 2 goes through unchanged to the page request.
        extras.putString("cls", "2");
        PlatformListActivity list = route("/p2pscrm/activity/platform/activity/platformList", extras, PlatformListActivity.class);

        Map<String, String> asked = form("third/third/page");
        assertEquals("1", asked.get("page"));
        assertEquals("2", asked.get("cls"));
        assertEquals("310000", asked.get("region_ids"));
        assertEquals("1", asked.get("region_type"));
        String rows = shown(list);
        assertTrue(rows, rows.contains("第一人民医院") && rows.contains("(三级甲等)") && rows.contains("[地址 : 人民路1号]"));
        // The summary joins totalCount with the statement text: 2 gives "共2个档案," followed by
        // "已关联1家".
        assertTrue(rows, rows.contains("社区卫生中心") && rows.contains("共2个档案,已关联1家"));
        assertFalse("a hospital without a level shows none: " + rows, rows.contains("null"));

        // The address row is tapped so the tap lands on hospital 501's item and opens its detail.
        tap(list, "地址 : 人民路1号");
        PlatformHospitalDetailActivity hospital = follow(list, PlatformHospitalDetailActivity.class);
        assertEquals("501", form("third/third/hospitalInfo").get("third_platform_id"));
        String detail = shown(hospital);
        // "科室(2) 医生(5)" is built from department_count 2 and doctor_count 5; each department line
        // adds its own doctor_count.
        assertTrue(detail, detail.contains("[第一人民医院]") && detail.contains("[021-1234]") && detail.contains("[科室(2) 医生(5)]"));
        assertTrue(detail, detail.contains("[心内科(3位医生)]") && detail.contains("[张医生 主任医师]"));
        // The doctor list asked on opening is for the first department in departmentList, id 71.
        assertEquals("the first department's doctors come first", "71", form("third/third/hospitalDoctorList").get("target_department_id"));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void aDoctorBelowManyDepartmentsOpensAndHisArticlesBelowManyPhotosToo() {
        StringBuilder departments = new StringBuilder();
        StringBuilder photos = new StringBuilder();
        // Twenty departments, ids 71 to 90, push the doctor row far below the screen's first view.
        for (int i = 1; i <= 20; i++) {
            departments.append(i > 1 ? "," : "").append("{\"department_id\":").append(70 + i).append(",\"name\":\"科室").append(i)
                    .append("\",\"doctor_count\":1}");
            // The photos end up as JSON inside a JSON string: the Java text \\\" yields \" in the
            // reply, so entry 1 reads {\"file_path\":\"/upload/1.png\"} within photo_json.
            photos.append(i > 1 ? "," : "").append("{\\\"file_path\\\":\\\"/upload/").append(i).append(".png\\\"}");
        }
        backend.put(BackendStandIn.THIRD, "third/third/hospitalInfo", "{\"hospitalRow\":{\"name\":\"第一人民医院\",\"department_count\":20,"
                + "\"doctor_count\":20,\"departmentList\":[" + departments + "]},\"linkInfo\":{}}");
        backend.put(BackendStandIn.THIRD, "third/third/hospitalDoctorList", "{\"doctorList\":[{\"doctor_id\":901,"
                + "\"realname\":\"张医生\",\"job\":\"主任医师\"}]}");
        backend.put(BackendStandIn.THIRD, "third/third/doctorInfo", "{\"doctorRow\":{\"realname\":\"张医生\",\"hospital\":[{"
                + "\"hospital_name\":\"第一人民医院\",\"photo_json\":\"[" + photos + "]\"}],"
                + "\"articleList\":[{\"article_id\":3301,\"title\":\"PCI术后管理\"}]}}");
        Bundle extras = new Bundle();
        extras.putString("third_platform_id", "501");
        PlatformHospitalDetailActivity hospital = route("/p2pscrm/activity/platform/activity/platformHospitalDetail", extras,
                PlatformHospitalDetailActivity.class);

        tap(hospital, "张医生 主任医师");
        PlatformDoctorDetailActivity doctor = follow(hospital, PlatformDoctorDetailActivity.class);
        // All twenty photos parsed from the photo_json string reach the adapter, not only those
        // that fit on screen.
        assertEquals(20, ((RecyclerView) doctor.findViewById(R.id.prcl_add_photo)).getAdapter().getItemCount());
        tap(doctor, "发布文章");
        // doctorInfo carries no doctor_id, so 901 here must come from the doctor row tapped on the
        // hospital screen.
        assertEquals("901", started(doctor, ArticleListActivity.class).getStringExtra("doctor_id"));
    }

    @Test
    public void platformDoctorsOpenTheirProfileWithLabelsArticlesCoAuthorsAndSameCityDoctors() {
        // The row's hospital_id 501 goes along with doctor_id when the profile is asked; the
        // statement text is empty.
        backend.put(BackendStandIn.THIRD, "third/third/doctorPage", "{\"totalCount\":1,\"statement\":{\"text\":\"\"},\"doctorPage\":["
                + "{\"doctor_id\":901,\"hospital_id\":501,\"realname\":\"张医生\",\"department_name\":\"心内科\",\"job\":\"主任医师\","
                + "\"hospital_name\":\"第一人民医院\",\"hospital_level\":\"三级甲等\"}]}");
        backend.put(BackendStandIn.THIRD, "third/third/doctorInfo", "{\"doctorRow\":{\"realname\":\"张医生\",\"job\":\"主任医师\","
                + "\"goodat\":\"冠心病介入治疗\",\"labelList\":[\"心血管\"],\"hospital\":[{\"hospital_name\":\"第一人民医院\","
                + "\"department_name\":\"心内科\",\"address\":\"人民路1号\",\"level\":\"三级甲等\"}],"
                + "\"articleList\":[{\"article_id\":3301,\"title\":\"PCI术后管理\",\"abstract\":\"摘要\",\"periodical\":\"中华心血管杂志\"}]}}");
        Bundle extras = new Bundle();
        // An empty label; tapping a label on the profile opens this same list with that label
        // (last step below).
        extras.putString("label", "");
        PlatformDoctorListActivity list = route("/p2pscrm/activity/platform/activity/platformDoctorList", extras,
                PlatformDoctorListActivity.class);
        assertEquals("1", form("third/third/doctorPage").get("page"));
        String rows = shown(list);
        assertTrue(rows, rows.contains("[张医生]") && rows.contains("[所属医院: 第一人民医院]") && rows.contains("[医院等级: 三级甲等]"));

        tap(list, "张医生");
        PlatformDoctorDetailActivity doctor = follow(list, PlatformDoctorDetailActivity.class);
        Map<String, String> asked = form("third/third/doctorInfo");
        assertEquals("901", asked.get("doctor_id"));
        assertEquals("501", asked.get("hospital_id"));
        String profile = shown(doctor);
        assertTrue(profile, profile.contains("[冠心病介入治疗]") && profile.contains("[心血管]") && profile.contains("[第一人民医院]"));
        assertTrue(profile, profile.contains("[PCI术后管理]") && profile.contains("[发布于 : 中华心血管杂志]"));

        tap(doctor, "PCI术后管理");
        // Registered after the tap but before follow, which brings up the article screen that asks
        // for it.
        backend.put(BackendStandIn.THIRD, "third/third/articleDetail", "{\"articleRow\":{\"title\":\"PCI术后管理\"},\"authorList\":["
                + "{\"doctor_id\":901,\"doctor_name\":\"张医生\"},{\"doctor_id\":902,\"doctor_name\":\"李医生\"}]}");
        ArticleDetailActivity article = follow(doctor, ArticleDetailActivity.class);
        assertEquals("3301", form("third/third/articleDetail").get("article_id"));
        tap(article, "李医生");
        // Tapping the second author opens a profile for that author's doctor_id, 902, not for the
        // doctor the article was opened from.
        assertEquals("a co-author opens his profile", "902", started(article, PlatformDoctorDetailActivity.class).getStringExtra("doctor_id"));
        // Registered before "更多" is tapped so the same-city list has a reply when it opens.
        backend.put(BackendStandIn.THIRD, "third/third/sameDoctorList", "{\"doctorList\":[{\"doctor_id\":903,\"doctor_name\":\"王医生\"}]}");
        tap(doctor, "更多");
        SameCityDoctorActivity same = follow(doctor, SameCityDoctorActivity.class);
        assertEquals("901", form("third/third/sameDoctorList").get("doctor_id"));
        tap(same, "王医生");
        assertEquals("903", started(same, PlatformDoctorDetailActivity.class).getStringExtra("doctor_id"));
        tap(doctor, "心血管");
        // A label tapped on the profile opens the doctor list filtered by that label text.
        assertEquals("心血管", started(doctor, PlatformDoctorListActivity.class).getStringExtra("label"));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void theLastAuthorBelowALongAbstractOpensHisDoctor() {
        StringBuilder summary = new StringBuilder();
        StringBuilder authors = new StringBuilder("{\"doctor_id\":901,\"doctor_name\":\"张医生\"}");
        // Thirty repetitions make an abstract long enough to push the author list below the
        // screen's first view.
        for (int i = 0; i < 30; i++) {
            summary.append("经皮冠状动脉介入治疗术后随访。");
        }
        // Authors 902 to 906 follow 901, each with a hospital; the last one, "作者6" with id 906, is
        // the tap target.
        for (int i = 2; i <= 6; i++) {
            authors.append(",{\"doctor_id\":").append(900 + i).append(",\"doctor_name\":\"作者").append(i)
                    .append("\",\"hospital_name\":\"第").append(i).append("人民医院\"}");
        }
        backend.put(BackendStandIn.THIRD, "third/third/articleDetail", "{\"articleRow\":{\"title\":\"PCI术后管理\",\"abstract\":\""
                + summary + "\",\"periodical\":\"中华心血管杂志\",\"keyword\":\"PCI\"},\"authorList\":[" + authors + "]}");
        Bundle extras = new Bundle();
        extras.putString("article_id", "3301");
        extras.putString("doctor_id", "901");
        ArticleDetailActivity article = route("/p2pscrm/activity/platform/activity/articleDetail", extras, ArticleDetailActivity.class);

        tap(article, "作者6");
        assertEquals("906", started(article, PlatformDoctorDetailActivity.class).getStringExtra("doctor_id"));
    }

    @Test
    public void aPlatformPharmacyShowsNoStoreCountAndAnInvestmentsStoreCountOpensItsStores() {
        // The pharmacy row has no pharmacy_count and the investment row has 12; cls chooses which
        // of the two the detail screen shows.
        backend.put(BackendStandIn.THIRD, "third/third/pharmacyInfo", "{\"pharmacyRow\":{\"name\":\"百姓大药房\"},\"linkInfo\":{}}");
        backend.put(BackendStandIn.THIRD, "third/third/investmentInfo", "{\"companyInvestmentRow\":{\"name\":\"百姓投资\","
                + "\"pharmacy_count\":12},\"linkInfo\":{}}");
        Bundle extras = new Bundle();
        extras.putString("third_platform_id", "77");
        extras.putString("cls", "1");
        PlatformDetailActivity pharmacy = route("/p2pscrm/activity/platform/activity/platformDetail", extras, PlatformDetailActivity.class);
        // A pharmacy shows neither a count ending in "家" nor a linked-pharmacies label.
        assertTrue(shown(pharmacy), shown(pharmacy).contains("[百姓大药房]") && !shown(pharmacy).contains("家]")
                && !shown(pharmacy).contains("关联药店"));

        // Only cls changes; third_platform_id 77 stays in the bundle and comes back as
        // investment_id on the chain list.
        extras.putString("cls", "3");
        PlatformDetailActivity investment = route("/p2pscrm/activity/platform/activity/platformDetail", extras, PlatformDetailActivity.class);
        // "12家" is pharmacy_count 12 with the unit appended; tapping it opens the stores of
        // investment 77.
        tap(investment, "12家");
        assertEquals("77", started(investment, PlatformChainListActivity.class).getStringExtra("investment_id"));
    }

    @Test
    public void aFailedPlatformPageShowsTheMessageAndNoRows() {
        // A reply with status 1 is a failure: its msg becomes the toast and no rows are built.
        backend.put(BackendStandIn.THIRD, "third/third/page", "{\"status\":1,\"msg\":\"平台服务未开通\"}");
        Bundle extras = new Bundle();
        extras.putString("cls", "1");
        PlatformListActivity list = route("/p2pscrm/activity/platform/activity/platformList", extras, PlatformListActivity.class);
        assertEquals("1", form("third/third/page").get("cls"));
        assertEquals("平台服务未开通", toast());
        // No row address label appears, so the failed reply added no rows.
        assertFalse(shown(list), shown(list).contains("地址 :"));
    }
}
