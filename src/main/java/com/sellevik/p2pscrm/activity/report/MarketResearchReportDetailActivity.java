/*
 * Shows one market research (purchase) report and lets the user confirm it. On start it reads the
 * report id from the intent, sends it as an AES form body to purchaseReportInfo, and stores the
 * parsed reply in mData. From mData it fills the header, the info rows, the status icon and a
 * two-tab table; both tab builders parse purchase_json from mData again, so they can run only
 * after a successful load. A tap on the confirm text passes through RepeatClickAspect and
 * OnClickClosure to onClickAroundBody. That method opens a dialog and, once the user accepts,
 * posts confirmComplianceReport, which broadcasts a refresh event and closes the screen on
 * success.
 */
package com.sellevik.p2pscrm.activity.report;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.SimpleTipsDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 调研报告详情
 */
@Route(path = "/p2pscrm/activity/report/MarketResearchReportDetail")
public class MarketResearchReportDetailActivity extends BaseActivity {

    /**
     * Describes the onClick execution join point; it is built once in the static block and shared
     * by every click, so each tap only creates a new JoinPoint around it.
     */
    private static final JoinPoint.StaticPart onClickStaticPart;

    static {
        Factory factory = new Factory("MarketResearchReportDetailActivity.java",
                MarketResearchReportDetailActivity.class);
        // Records onClick's signature, one View parameter named view and a void return, so the
        // aspect sees the join point as the execution of that method.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.report.MarketResearchReportDetailActivity", "android.view.View", "view",
                        "", "void"), 377);
    }

    /**
     * Alias of this activity, used inside the anonymous HTTP, dialog and tab callbacks, where this
     * would be the callback object.
     */
    private MarketResearchReportDetailActivity mActivity;
    private LinearLayout mLl_crm_report_confirm, mLl_crm_report_info_field, mLl_crm_report_info_field2, mLl_crm_report_excel_field, mLl_base_top_bg;
    private ImageView mIv_report_status_icon;
    private View mEmpty_view;
    private TextView mTv_crm_report_realname, mTv_crm_report_confirm, mTv_item_client_name_title;
    private TextView mIctv_crm_report_quarter_name;
    private TabLayout mTb_crm_report_data;
    /**
     * Report id read from the intent extra id; it stays null when no bundle arrives and is then
     * sent as-is in both requests.
     */
    private String purchase_report_id;
    /**
     * Parsed detail reply; it is null until getDetailData succeeds, and every view builder below
     * reads it, so none of them may run earlier.
     */
    private Map<String, Object> mData;

    /**
     * Order matters: findView must bind the views before initData starts the request whose
     * callback writes into them.
     */
    @Override
    public void prepareActivity() {
        mActivity = this;
        setImmersiveStatusBar(this, true);
        findView();
        initData();
    }

    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mLl_crm_report_info_field = (LinearLayout) f(R.id.ll_crm_report_info_field);
        mLl_crm_report_info_field2 = (LinearLayout) f(R.id.ll_crm_report_info_field2);
        mLl_crm_report_excel_field = (LinearLayout) f(R.id.ll_crm_report_excel_field);
        mTv_crm_report_realname = (TextView) f(R.id.tv_crm_report_realname);
        mIctv_crm_report_quarter_name = (TextView) f(R.id.ictv_crm_report_quarter_name);
        mEmpty_view = f(R.id.empty_view);
        mTb_crm_report_data = (TabLayout) f(R.id.tb_crm_report_data);
        mIv_report_status_icon = (ImageView) f(R.id.iv_crm_report_status_icon);
        mTv_crm_report_confirm = (TextView) f(R.id.tv_crm_report_confirm);
        mLl_crm_report_confirm = (LinearLayout) f(R.id.ll_crm_report_confirm);
        mTv_item_client_name_title = (TextView) f(R.id.tv_item_client_name_title);
        // Only the confirm text is wired to this activity's onClick; no other view takes clicks
        // here.
        setClickListener(this, mTv_crm_report_confirm);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            purchase_report_id = bundle.getString("id");
        }
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "采购清单详情", mLl_base_top_bg);
        getDetailData();
    }

    /**
     * Loads the report by sending the id to purchaseReportInfo; only a reply with code 0 updates
     * the screen, while errors and other codes leave the views as laid out.
     */
    private void getDetailData() {
        Map<String, Object> params = new HashMap<>();
        params.put("purchase_report_id", purchase_report_id);
        RequestBody body = BodyUtils.formAesBody(params);
        baseAPiFactory(ApiFactory.getInstance()
                        .createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                        .purchaseReportInfo(body),
                true, false, new IHttpCallback() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(int code, String message, String data) {
                        if (code == 0) {
                            mData = JsonUtils.jsonToMap(data);
                            // Both values are turned into strings by concatenation, so a missing
                            // key becomes the text null and then fails the checks below.
                            String quarter_id = mData.get("quarter_id") + "";
                            String is_confirm = mData.get("is_confirm") + "";
                            // The confirm panel shows only for an unconfirmed report (is_confirm
                            // "0") of the quarter stored in AppConfig; for example, an older
                            // quarter or is_confirm "1" hides it.
                            if (AppConfig.getQuarterId().equals(quarter_id) && "0".equals(is_confirm)) {
                                mLl_crm_report_confirm.setVisibility(View.VISIBLE);
                            } else {
                                mLl_crm_report_confirm.setVisibility(View.GONE);
                            }
                            mTv_crm_report_realname.setText(mData.get("realname") + "");
                            mIctv_crm_report_quarter_name.setText(mData.get("quarter_name") + "");
                            // Info rows and the status icon come first, then the tabs, whose setup
                            // also draws the first tab's content.
                            addFieldView();
                            configTabView();
                        }
                    }
                });
    }

    /**
     * Rebuilds the three profile rows from scratch, so a repeated load does not stack duplicates,
     * and picks the status icon.
     */
    private void addFieldView() {
        mLl_crm_report_info_field.removeAllViews();
        Map<String, String> rows = new HashMap<>();
        rows.put("负责区域", mData.get("area") + "");
        rows.put("手机号", mData.get("phone") + "");
        rows.put("负责终端数", mData.get("client_number") + "");
        // Rows come from a HashMap, so their on-screen order follows its iteration order, not the
        // order of the puts.
        for (String k : rows.keySet()) {
            View itemView = View.inflate(mActivity, R.layout.item_create_file_detail_type_0, null);
            IconTextView key = itemView.findViewById(R.id.ictv_crm_item_create_file_type0_title);
            IconTextView value = itemView.findViewById(R.id.ictv_crm_item_create_file_type0_val);
            key.setText(k);
            value.setText(rows.get(k));
            mLl_crm_report_info_field.addView(itemView);
        }

        String is_confirm = mData.get("is_confirm") + "";
        // Any value other than "0", including a missing one, shows the confirmed label.
        int statusIcon = "0".equals(is_confirm) ? R.drawable.icon_unconfirmed1 : R.drawable.label_confirmed;
        mIv_report_status_icon.setBackgroundResource(statusIcon);
    }

    /**
     * Builds the two tabs with custom title views, styles the strip, registers the selection
     * listener and draws tab 0.
     */
    private void configTabView() {
        List<TabLayout.Tab> tabList = new ArrayList<>();
        String[] strArray = new String[]{"汇总数据", "调研清单"};
        for (int i = 0; i < strArray.length; i++) {
            TabLayout.Tab tab = mTb_crm_report_data.newTab();
            View view = View.inflate(this, R.layout.tab_item_layout, null);
            TextView tabTitle = view.findViewById(R.id.tv_app_home_tab);
            TextView tabUnread = view.findViewById(R.id.tv_app_home_tab_unread);
            // The first tab becomes selected when it is added, so its title starts in the selected
            // blue to match.
            if (i == 0) {
                tabTitle.setTextColor(getResources().getColor(R.color.blue_base));
            } else {
                tabTitle.setTextColor(getResources().getColor(R.color.base_text_black_color));
            }
            tabTitle.setTextSize(15f);
            Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            tabTitle.setTypeface(typeface);
            tabTitle.setText(strArray[i]);
            tab.setCustomView(view);
            tabList.add(tab);
        }
        int normalColor = getResources().getColor(R.color.base_text_black_color);
        int selectedColor = getResources().getColor(R.color.blue_base);
        // Clears any old tabs so a second call does not duplicate them.
        mTb_crm_report_data.removeAllTabs();
        mTb_crm_report_data.setTabTextColors(normalColor, selectedColor);
        mTb_crm_report_data.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTb_crm_report_data.setUnboundedRipple(true);
        mTb_crm_report_data.setTabIndicatorFullWidth(false);
        mTb_crm_report_data.setSelectedTabIndicator(R.drawable.indicator_tab);
        mTb_crm_report_data.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue_base));
        for (int c = 0; c < tabList.size(); c++) {
            mTb_crm_report_data.addTab(tabList.get(c));
        }
        // The listener swaps title colors and rebuilds the table for the chosen tab: position 0
        // shows the summary, and any other position shows the survey list.
        mTb_crm_report_data.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                TextView textView = customView.findViewById(R.id.tv_app_home_tab);
                textView.setTextColor(ResUtils.getColor(R.color.blue_base));
                if (tab.getPosition() == 0) {
                    configTab1View();
                } else {
                    configTab2View();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView textView = customView.findViewById(R.id.tv_app_home_tab);
                    textView.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Tab 0 is selected while being added, before the listener exists, so its content is drawn
        // here directly.
        configTab1View();
    }

    /**
     * Summary tab: it clears both containers, fills seven fixed rows from mData and level_list,
     * then lists the goods_flow entries without a client column. purchase_json arrives as a JSON
     * string inside the reply and is parsed again on each call.
     */
    private void configTab1View() {
        mLl_crm_report_info_field2.removeAllViews();
        mLl_crm_report_excel_field.removeAllViews();
        Map<String, Object> purchase_json = JsonUtils.jsonToMap(mData.get("purchase_json") + "");
        Map<String, Object> level_list = (Map<String, Object>) purchase_json.get("level_list");
        // LinkedTreeMap keeps insertion order, so the rows appear exactly in the order of the puts
        // below.
        Map<String, String> rows = new LinkedTreeMap<>();
        rows.put("统计时间", StringUtil.checkVal(mData.get("month_date") + ""));
        // Each count gets the unit 家 appended after StringUtil.checkVal has processed the raw
        // text.
        rows.put("总调研终端", StringUtil.checkVal(level_list.get("all_level") + "") + "家");
        rows.put("调研三级终端", StringUtil.checkVal(level_list.get("three_level") + "") + "家");
        rows.put("调研二级终端", StringUtil.checkVal(level_list.get("two_level") + "") + "家");
        rows.put("调研一级终端", StringUtil.checkVal(level_list.get("one_level") + "") + "家");
        rows.put("调研其他终端", StringUtil.checkVal(level_list.get("else_level") + "") + "家");
        rows.put("总采购金额", StringUtil.checkVal(mData.get("sum_money") + ""));
        for (String k : rows.keySet()) {
            View itemView = View.inflate(mActivity, R.layout.item_create_file_detail_type_0, null);
            IconTextView key = itemView.findViewById(R.id.ictv_crm_item_create_file_type0_title);
            IconTextView value = itemView.findViewById(R.id.ictv_crm_item_create_file_type0_val);
            key.setText(k);
            value.setText(rows.get(k));
            mLl_crm_report_info_field2.addView(itemView);
        }

        Map<String, Object> goods_flow = new HashMap<>();
        // goods_flow is used only when it is a JSON object; any other shape leaves the empty map,
        // and no rows are drawn.
        if (purchase_json.get("goods_flow") instanceof Map) {
            goods_flow = (Map<String, Object>) purchase_json.get("goods_flow");
        }
        if (goods_flow == null) {
            goods_flow = new HashMap<>();
        }
        // The client-name column header is hidden here and shown again by configTab2View.
        mTv_item_client_name_title.setVisibility(View.GONE);
        for (String k : goods_flow.keySet()) {
            View itemView = View.inflate(mActivity, R.layout.report_info, null);
            LinearLayout reportTitle = itemView.findViewById(R.id.ll_item_report_info_title);
            LinearLayout reportInfo = itemView.findViewById(R.id.ll_item_report);
            TextView varietyName = itemView.findViewById(R.id.tv_item_purchase_variety);
            TextView needCount = itemView.findViewById(R.id.tv_item_purchase_num);
            TextView money = itemView.findViewById(R.id.tv_item_purchase_money);
            TextView clientName = itemView.findViewById(R.id.tv_item_client_name);
            // Each row reuses the report_info layout with its own title row hidden and its data
            // row shown.
            reportTitle.setVisibility(View.GONE);
            reportInfo.setVisibility(View.VISIBLE);
            clientName.setVisibility(View.GONE);
            Map<String, Object> detail = (Map<String, Object>) goods_flow.get(k);
            varietyName.setText(detail.get("goods_name") + "");
            needCount.setText(detail.get("number") + "");
            money.setText(detail.get("money") + "");
            mLl_crm_report_excel_field.addView(itemView);
        }
    }

    /**
     * Survey list tab: it uses the same table layout as the summary but reads client_goods_flow,
     * adds each entry's client_name and shows the client column header; the summary rows container
     * is left empty.
     */
    private void configTab2View() {
        mLl_crm_report_info_field2.removeAllViews();
        mLl_crm_report_excel_field.removeAllViews();
        Map<String, Object> purchase_json = JsonUtils.jsonToMap(mData.get("purchase_json") + "");
        Map<String, Object> goods_flow = new HashMap<>();
        if (purchase_json.get("client_goods_flow") instanceof Map) {
            goods_flow = (Map<String, Object>) purchase_json.get("client_goods_flow");
        }
        if (goods_flow == null) {
            goods_flow = new HashMap<>();
        }
        mTv_item_client_name_title.setVisibility(View.VISIBLE);
        for (String k : goods_flow.keySet()) {
            View itemView = View.inflate(mActivity, R.layout.report_info, null);
            LinearLayout reportTitle = itemView.findViewById(R.id.ll_item_report_info_title);
            LinearLayout reportInfo = itemView.findViewById(R.id.ll_item_report);
            TextView varietyName = itemView.findViewById(R.id.tv_item_purchase_variety);
            TextView needCount = itemView.findViewById(R.id.tv_item_purchase_num);
            TextView money = itemView.findViewById(R.id.tv_item_purchase_money);
            TextView clientNameTitle = itemView.findViewById(R.id.tv_item_client_name_title);
            TextView clientName = itemView.findViewById(R.id.tv_item_client_name);
            reportTitle.setVisibility(View.GONE);
            reportInfo.setVisibility(View.VISIBLE);
            clientName.setVisibility(View.VISIBLE);
            Map<String, Object> detail = (Map<String, Object>) goods_flow.get(k);
            varietyName.setText(detail.get("goods_name") + "");
            needCount.setText(detail.get("number") + "");
            money.setText(detail.get("money") + "");
            clientName.setText(detail.get("client_name") + "");
            mLl_crm_report_excel_field.addView(itemView);
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_market_research_report_detail;
    }

    /**
     * Marks the report confirmed; on code 0 it posts REPORT_REFRESH2 so listeners can reload, then
     * closes this screen. On failure the screen stays open and this method shows no message.
     */
    private void confirmReport() {
        Map<String, Object> params = new HashMap<>();
        params.put("purchase_report_id", purchase_report_id);
        RequestBody body = BodyUtils.formAesBody(params);
        baseAPiFactory(ApiFactory.getInstance()
                        .createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                        .confirmComplianceReport(body),
                true, false, new IHttpCallback() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(int code, String message, String data) {
                        if (code == 0) {
                            EventBusUtil.sendEvent(new Event<>(EC.CRM.REPORT_REFRESH2));
                            mActivity.finish();
                        }
                    }
                });
    }

    /**
     * Asks for confirmation; the request is sent only when the user accepts, and the dialog is
     * dismissed in both cases.
     */
    private void showConfirmSubmitDialog() {
        new SimpleTipsDialog(mActivity, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                if (confirm) {
                    confirmReport();
                }
                dialog.dismiss();
            }
        }).setDialogContent("是否确定对此份市场调研报告做确认操作？")
                .setCancelText(ResUtils.getString(R.string.cancel))
                .setOkText(ResUtils.getString(R.string.ok))
                .show();
    }

    /**
     * Body run for each click the aspect lets through: the base class handler goes first, then a
     * tap on the confirm text opens the dialog. It is static and takes the activity as a parameter
     * because OnClickClosure calls it from outside.
     */
    static final void onClickAroundBody(MarketResearchReportDetailActivity activity, View view, JoinPoint point) {
        activity.callSuperOnClick(view);
        if (view == activity.mTv_crm_report_confirm) {
            activity.showConfirmSubmitDialog();
        }
    }

    // Clicks are routed through RepeatClickAspect so repeated taps are throttled
    @Override
    public void onClick(View view) {
        try {
            // Wraps this click as a join point for the aspect.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order activity, view, join point must match the indices OnClickClosure.run
            // reads.
            Object[] args = {this, view, point};
            // throttleClick decides whether the closure runs, and so whether onClickAroundBody is
            // reached.
            aspect.throttleClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything thrown, checked or not, is rethrown unchanged and unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The unchecked cast to T is erased, so a checked throwable escapes without being declared;
     * the RuntimeException return type only lets callers write throw sneakyThrow(...), and the
     * method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static onClickAroundBody reach BaseActivity.onClick, which super cannot do from a
     * static context.
     */
    private void callSuperOnClick(View view) {
        super.onClick(view);
    }
}
