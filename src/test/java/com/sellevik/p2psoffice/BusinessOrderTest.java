/*
 * Robolectric tests cover business orders: the list, an order's detail, the editor for an order
 * still awaiting confirmation, and creating an order step by step through distributor, order type,
 * contract and goods. setUp stores the lists that the order screens read: rates, payment types,
 * the picture reply and the order list. order() builds a detail reply whose ids the tests expect
 * to see again in the edit request. The last test runs in a small window with 22 goods, to check
 * that the detail, the goods picker and the edit form all total every good.
 */
package com.sellevik.p2psoffice;

import static com.sellevik.support.AppTestSupport.count;
import static com.sellevik.support.AppTestSupport.follow;
import static com.sellevik.support.AppTestSupport.open;
import static com.sellevik.support.AppTestSupport.param;
import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.p2psoffice.OfficeScreens.officeTab;
import static com.sellevik.p2psoffice.OfficeScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psoffice.activity.businessOrder.create.CreateBusinessOrderActivity;
import com.sellevik.p2psoffice.activity.businessOrder.detail.BusinessOrderDetailActivity;
import com.sellevik.p2psoffice.activity.businessOrder.list.BusinessOrderListActivity;
import com.sellevik.p2psoffice.activity.businessOrder.select.SelectContractActivity;
import com.sellevik.p2psoffice.activity.businessOrder.select.SelectDistributorActivity;
import com.sellevik.p2psoffice.activity.businessOrder.select.SelectPurchaseGoodsActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Business orders: the list, an order's detail, editing an unconfirmed order, creating one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class BusinessOrderTest {

    /**
     * The list path is read for its scene parameter "0", and its request count shows when the list
     * reloads.
     */
    private static final String PAGE = "order/phone/order/page";
    /**
     * One warehouse, id 66, used both as the distributor's warehouse list and as an order's
     * houseList. The detail shows its contact line and its address parts joined together.
     */
    private static final String HOUSE = "{\"order_ware_house_id\":66,\"name\":\"一号仓\",\"contact_man\":\"赵六\",\"contact_mobile\":\"13900000000\","
            + "\"province_text\":\"上海\",\"city_text\":\"上海市\",\"area_text\":\"浦东新区\",\"address\":\"张江路1号\"}";
    /**
     * One good, id 501, five units at 10 with money_size 50; the goods_json sent on save must
     * contain its id.
     */
    private static final String GOODS = "[{\"goods_id\":501,\"goods_code\":\"G1\",\"name\":\"药A\",\"spec\":\"10mg\",\"unit_price\":\"10\","
            + "\"unit_count\":\"5\",\"unit_count_small\":\"0\",\"money_size\":\"50\",\"money_discount\":\"5\"}]";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // These lists are stored for every test before any screen opens. rateList has 13 first and
        // 9 second, and payType has "2" first and "3" second.
        backend.put(BackendStandIn.COMPANY, "order/phone/order/getPic", "{\"url\":\"${base}company/qr.png\"}");
        backend.put(BackendStandIn.COMPANY, "order/phone/order/rateList", "{\"list\":[{\"order_rate_id\":1,\"rate\":\"13\"},"
                + "{\"order_rate_id\":2,\"rate\":\"9\"}]}");
        backend.put(BackendStandIn.COMPANY, "order/phone/order/payType", "{\"payTypeList\":[{\"id\":\"2\",\"val\":\"转账\"},"
                + "{\"id\":\"3\",\"val\":\"现金\"}]}");
        // Two list rows: order 9 with label "3" opens the detail, and order 10 with label "-1"
        // opens the editor.
        backend.put(BackendStandIn.COMPANY, PAGE, "{\"list\":[{\"order_id\":9,\"name\":\"华东医药分销\",\"order_text\":\"普通订单\","
                + "\"pay_text\":\"转账\",\"create_time\":\"2026-12-10\",\"label\":\"3\"},{\"order_id\":10,\"name\":\"浙江医药\","
                + "\"order_text\":\"普通订单\",\"pay_text\":\"现金\",\"create_time\":\"2026-12-11\",\"label\":\"-1\"}]}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds a detail reply with client 88, contract 31, rate "13", pay type "3" and warehouse 66.
     * These are the values the edit request must send back.
     */
    private static String order(int id, String name) {
        return order(id, name, GOODS);
    }

    /**
     * The same reply with any goods list, used for the 22-good case.
     */
    private static String order(int id, String name, String goods) {
        return "{\"order_id\":" + id + ",\"client_id\":88,\"name\":\"" + name + "\",\"order_type\":\"1\",\"order_text\":\"普通订单\","
                + "\"order_contract_id\":31,\"contract_number\":\"HT-2026-01\",\"rate\":\"13\",\"pay_type\":\"3\",\"pay_text\":\"现金\","
                + "\"order_ware_house_id\":66,\"houseList\":" + HOUSE + ",\"goodsList\":" + goods + ","
                + "\"photoList\":[{\"file_url\":\"/upload/o1.jpg\"}]}";
    }

    @Test
    public void theListOpensAnOrdersDetailAndAnUnconfirmedOrderForEditing() {
        BusinessOrderListActivity list = open(BusinessOrderListActivity.class, officeTab(3080600, "商业订单"));
        assertEquals("0", param(backend, PAGE, "scene"));
        String rows = shown(list);
        // The row shows label and value views side by side in a fixed order: order type, payment
        // method, submit time.
        assertTrue(rows, rows.contains("[华东医药分销]") && rows.contains("[订单类型：][普通订单][付款方式：][转账][提交时间：][2026-12-10]"));
        assertTrue(rows, rows.contains("[浙江医药]"));

        backend.put(BackendStandIn.COMPANY, "order/phone/order/detail", order(9, "华东医药分销"));
        AppTestSupport.tap(list, "华东医药分销");
        BusinessOrderDetailActivity detail = follow(list, BusinessOrderDetailActivity.class);
        assertEquals("9", param(backend, "order/phone/order/detail", "order_id"));
        String page = shown(detail);
        assertTrue(page, page.contains("[华东医药分销]") && page.contains("[HT-2026-01]") && page.contains("[13%]") && page.contains("[现金]"));
        // The warehouse line puts the contact name and the mobile number four spaces apart. On a
        // new line it joins province, city, area and street with no separators.
        assertTrue(page, page.contains("[一号仓]") && page.contains("[赵六    13900000000\n上海上海市浦东新区张江路1号]") && page.contains("[药A]"));

        // An order waiting for the rep's confirmation opens in the editor, filled from its detail.
        backend.put(BackendStandIn.COMPANY, "order/phone/order/detail", order(10, "浙江医药"));
        backend.put(BackendStandIn.COMPANY, "order/phone/order/edit", "{}");
        AppTestSupport.tap(list, "浙江医药");
        // The editor opens only after the detail has been fetched, so the form can be filled from
        // it.
        assertEquals("10", param(backend, "order/phone/order/detail", "order_id"));
        CreateBusinessOrderActivity edit = follow(list, CreateBusinessOrderActivity.class);
        String form = shown(edit);
        assertTrue(form, form.contains("[编辑商务订单]") && form.contains("[浙江医药]") && form.contains("[已选择1个产品]") && form.contains("[现金]"));
        AppTestSupport.tap(edit, "分销商：");
        assertNull("the distributor is fixed while editing", Shadows.shadowOf(edit).getNextStartedActivity());

        // Requests are counted before submitting, so the reload shows up as a larger count.
        int loads = count(backend, PAGE);
        AppTestSupport.tap(edit, "提交");
        Map<String, Object> saved = sent(backend, "order/phone/order/edit");
        assertEquals("10", saved.get("order_id"));
        assertEquals("88", saved.get("client_id"));
        assertEquals("31", saved.get("order_contract_id"));
        // Pay type "3" comes from the saved order, not from "2", the first payment option that a
        // new order starts with.
        assertEquals("3", saved.get("pay_type"));
        assertEquals("66", saved.get("order_ware_house_id"));
        assertEquals("13", saved.get("rate"));
        assertTrue(String.valueOf(saved.get("goods_json")), String.valueOf(saved.get("goods_json")).contains("501"));
        assertTrue(edit.isFinishing());
        assertTrue("the list reloads", count(backend, PAGE) > loads);
    }

    @Test
    public void editingAnOrderKeepsItsSavedRateThatIsNotTheFirstInTheList() {
        BusinessOrderListActivity list = open(BusinessOrderListActivity.class, officeTab(3080600, "商业订单"));
        // The saved rate is changed to "9", the second rateList entry. The edit must send it back
        // rather than fall back to the first entry, "13".
        backend.put(BackendStandIn.COMPANY, "order/phone/order/detail", order(10, "浙江医药").replace("\"rate\":\"13\"", "\"rate\":\"9\""));
        backend.put(BackendStandIn.COMPANY, "order/phone/order/edit", "{}");
        AppTestSupport.tap(list, "浙江医药");
        CreateBusinessOrderActivity edit = follow(list, CreateBusinessOrderActivity.class);
        AppTestSupport.tap(edit, "提交");
        assertEquals("9", sent(backend, "order/phone/order/edit").get("rate"));
    }

    @Test
    public void aNewOrderIsBuiltStepByStepAndNeedsPhotosWithoutAContract() {
        backend.put(BackendStandIn.COMPANY, "order/phone/order/clientList", "[{\"client_id\":88,\"name\":\"华东医药分销\"}]");
        backend.put(BackendStandIn.COMPANY, "order/phone/order/houseList", "[" + HOUSE + "]");
        backend.put(BackendStandIn.COMPANY, "order/phone/order/typeList", "{\"orderTypeList\":[{\"id\":\"1\",\"val\":\"普通订单\"},"
                + "{\"id\":\"3\",\"val\":\"赠品订单\"}]}");
        backend.put(BackendStandIn.COMPANY, "order/phone/order/contractPage", "[{\"order_contract_id\":31,\"name\":\"年度协议\","
                + "\"number\":\"HT-2026-01\",\"create_time\":\"2026-01-01\"}]");
        backend.put(BackendStandIn.COMPANY, "order/phone/order/contractDetail", "{\"goodsList\":" + GOODS + "}");
        backend.put(BackendStandIn.COMPANY, "order/phone/order/add", "{}");
        BusinessOrderListActivity list = open(BusinessOrderListActivity.class, officeTab(3080600, "商业订单"));
        // The title bar's right button starts a new order.
        tap(list.mTvRightButton);
        CreateBusinessOrderActivity create = follow(list, CreateBusinessOrderActivity.class);
        assertTrue(shown(create), shown(create).contains("[创建商务订单]"));
        assertTrue("a new order starts with the first payment method", shown(create).contains("[转账]"));

        // Checks run in a fixed order: purchaser, order type, goods, then the photocopy rule when
        // there is no contract. The contract row also refuses to open until a purchaser is chosen.
        AppTestSupport.tap(create, "提交");
        assertEquals("请选择购货单位", toast());
        AppTestSupport.tap(create, "合同：");
        assertEquals("a contract needs the distributor first", "请选择购货单位", toast());

        AppTestSupport.tap(create, "分销商：");
        SelectDistributorActivity distributors = follow(create, SelectDistributorActivity.class);
        assertEquals("1", param(backend, "order/phone/order/clientList", "is_order"));
        AppTestSupport.tap(distributors, "华东医药分销");
        // idle(1000) lets the form's follow-up to the distributor choice run: it requests that
        // client's warehouses with client_id 88 and fills in 一号仓.
        AppTestSupport.idle(1000);
        assertEquals("88", param(backend, "order/phone/order/houseList", "client_id"));
        assertTrue(shown(create), shown(create).contains("[华东医药分销]") && shown(create).contains("[一号仓]"));

        AppTestSupport.tap(create, "提交");
        assertEquals("请选择订单类型", toast());
        AppTestSupport.tap(create, "订单类型：");
        Dialog types = ShadowDialog.getLatestDialog();
        // The list dialog lays a click view over each choice's text.
        tap(AppTestSupport.near(AppTestSupport.findText(types.getWindow().getDecorView(), "普通订单"), R.id.v_widget_click));
        AppTestSupport.tap(create, "提交");
        assertEquals("请选择采购产品", toast());

        // No contract: the goods still come with the choice, but photocopies are required.
        AppTestSupport.tap(create, "合同：");
        SelectContractActivity contracts = follow(create, SelectContractActivity.class);
        assertEquals("88", param(backend, "order/phone/order/contractPage", "client_id"));
        AppTestSupport.tap(contracts, "无");
        AppTestSupport.idle(1000);
        assertTrue(shown(create), shown(create).contains("[已选择1个产品]"));
        AppTestSupport.tap(create, "提交");
        assertEquals("请上传影印文件", toast());
        assertNull(backend.last("order/phone/order/add"));

        AppTestSupport.tap(create, "合同：");
        contracts = follow(create, SelectContractActivity.class);
        AppTestSupport.tap(contracts, "年度协议");
        AppTestSupport.idle(1000);
        // Picking 年度协议 asks contractDetail for contract 31; with a contract chosen, the photocopy
        // check no longer blocks the submit.
        assertEquals("31", param(backend, "order/phone/order/contractDetail", "order_contract_id"));
        AppTestSupport.tap(create, "提交");
        Map<String, Object> added = sent(backend, "order/phone/order/add");
        assertEquals("88", added.get("client_id"));
        assertEquals("1", added.get("order_type"));
        assertEquals("31", added.get("order_contract_id"));
        // pay_type "2" and rate "13" are the first entries of payType and rateList, because this
        // order never changes either of them.
        assertEquals("2", added.get("pay_type"));
        assertEquals("66", added.get("order_ware_house_id"));
        assertEquals("13", added.get("rate"));
        assertTrue(String.valueOf(added.get("goods_json")).contains("501"));
        assertTrue(create.isFinishing());
    }

    /** 22 goods worth 10, 20 ... 220: 2,530.00 before tax, 328.90 tax at 13%. */
    private static String twentyTwoGoods() {
        // Good i has id 600+i, unit_count i at price 10, money_size 10×i and no discount. The sum
        // is 10×(1+…+22) = 10×253 = 2,530.
        StringBuilder goods = new StringBuilder("[");
        for (int i = 1; i <= 22; i++) {
            goods.append(i > 1 ? "," : "").append("{\"goods_id\":").append(600 + i).append(",\"goods_code\":\"G").append(i)
                    .append("\",\"name\":\"药").append(i).append("\",\"spec\":\"10mg\",\"unit_price\":\"10\",\"unit_count\":\"").append(i)
                    .append("\",\"unit_count_small\":\"").append(i).append("\",\"money_size\":\"").append(10 * i)
                    .append("\",\"money_discount\":\"0\"}");
        }
        return goods.append("]").toString();
    }

    /**
     * The totals follow from rate 13 in order(): 2,530.00 × 0.13 gives 328.90 tax, and 2,530.00 +
     * 328.90 gives 2,858.90. Each is shown with a thousands separator and two decimals.
     */
    private static void assertAllGoodsCounted(String page) {
        assertTrue(page, page.contains("[销售总价：][2,530.00]"));
        assertTrue(page, page.contains("[税金：][328.90]"));
        assertTrue(page, page.contains("[含税总价：][2,858.90]"));
    }

    /**
     * The 320×470 dp window is much smaller than the class default, so far fewer than 22 rows fit
     * on screen, yet every total must still count all the goods.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void onAPhoneTheDetailAndTheGoodsEditorCountAll22Goods() {
        BusinessOrderListActivity list = open(BusinessOrderListActivity.class, officeTab(3080600, "商业订单"));
        backend.put(BackendStandIn.COMPANY, "order/phone/order/detail", order(9, "华东医药分销", twentyTwoGoods()));
        AppTestSupport.tap(list, "华东医药分销");
        assertAllGoodsCounted(shown(follow(list, BusinessOrderDetailActivity.class)));

        backend.put(BackendStandIn.COMPANY, "order/phone/order/detail", order(10, "浙江医药", twentyTwoGoods()));
        AppTestSupport.tap(list, "浙江医药");
        CreateBusinessOrderActivity edit = follow(list, CreateBusinessOrderActivity.class);
        AppTestSupport.tap(edit, "已选择22个产品");
        SelectPurchaseGoodsActivity goods = follow(edit, SelectPurchaseGoodsActivity.class);
        assertAllGoodsCounted(shown(goods));

        // 完成 hands the goods and their totals back to the order form.
        AppTestSupport.tap(goods, "完成");
        // The edit form must show the same totals after the goods come back, so no good is dropped
        // on the way.
        assertAllGoodsCounted(shown(edit));
    }
}
