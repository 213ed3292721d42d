/*
 * Shows a paged table for one goods item, split into a fixed column of names and a horizontally
 * scrolling grid of rows. The header and body scroll views are linked so they move together.
 * initData posts the base parameters plus every current filter value to warningAnalysis; on
 * success it appends one page of rows to both columns, clearing them first only when page is 1. A
 * header pull resets page, a footer pull advances it, and the filter bar built by initScreen
 * reports choices through onScreenSelected. FILTER events replace the filter values outright, and
 * a goods_type change rebuilds the filter bar, which itself reloads.
 */
package com.sellevik.s2p.activity.dashboard;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.view.PullToRefreshView;
import com.sellevik.s2p.R;
import com.sellevik.s2p.net.AppRetrofitService;
import com.sellevik.p2pswidget.layout.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

@Route(path = "/p2psapp/activity/dashboard/warninganalysis")
public class WarningAnalysisActivity extends BaseActivity implements
        PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener,
        ScreenOutSideView.ScreenSelected {

    private LinearLayout mLlBaseTopBg;

    private LinearLayout llAddClientName, llAddAnalysis, ll_screen_view;
    /**
     * Starts at 1; footer refresh increases it, while header refresh and a failed status put it
     * back to 1, and a network error undoes the footer's step.
     */
    private int page = 1;
    /**
     * Size of the batch most recently passed to either add method. It is read only by
     * addClientNameView's colour test.
     */
    private int count = 0;

    /**
     * Sent as goods_id. It is set from the launch bundle, and may be replaced from the goods list
     * when the filter bar is rebuilt after a goods_type change.
     */
    private String goodsId = "";
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<HashMap<String, Object>>();
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Current filter choices. initData copies every entry after the base parameters, so a key here
     * such as page or goods_id overrides the base value.
     */
    HashMap<String, String> screenValue = new HashMap<>();

    private ScreenOutSideView screenOutSideView;
    private View screenView;
    /**
     * Controls the reload at the end of onScreenSelected. When it is false, onScreenSelected calls
     * initData itself. When it is true, no reload happens there, because either initScreen already
     * loaded or nothing was selected. The value carries over between calls.
     */
    private boolean isbreak = true;
    private String goods_name = "";
    private String goods_type = "1";

    @Override
    public int bindLayoutID() {
        return R.layout.activity_warning_analysis;
    }

    private PullToRefreshView pullToRefresh;

    @Override
    public void prepareActivity() {
        initView();
        initData();
    }

    private void initData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "1");
        params.put("scene", "2");
        params.put("goods_id", goodsId);
        params.put("goods_name", StringUtil.checkVal(goods_name));
        params.put("page", page);
        for (String key : screenValue.keySet()) {
            params.put(key, screenValue.get(key));
        }
        // goods_type falls back to "1" only when no filter value supplied it.
        if (!params.containsKey("goods_type"))
            params.put("goods_type", "1");
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> observable = ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).warningAnalysis(body);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            @Override
            public void onCompleted() {
                if (pullToRefresh != null) {
                    pullToRefresh.onFooterRefreshComplete();
                    pullToRefresh.onHeaderRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request undoes the step taken by onFooterRefresh, so the next footer
                // pull asks for the same page again. Page 1 is never lowered.
                if (page > 1)
                    page--;
                if (pullToRefresh != null) {
                    pullToRefresh.onFooterRefreshComplete();
                    pullToRefresh.onHeaderRefreshComplete();
                }
            }

            @Override
            public void onNext(String s) {
                String decodeBase64 = JsonUtils.getDecodeString(s);
                int jsonStatus = JsonUtils.getJsonStatus(decodeBase64);
                if (jsonStatus == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(decodeBase64);
                    String totalCount = JsonUtils.getMapStr(map, "totalCount");
                    TextView tvtotalCount = (TextView) findViewById(R.id.tv_crm_total_file_num);
                    tvtotalCount.setText("共" + totalCount + "条数据");
                    ArrayList<Map<String, Object>> data = (ArrayList<Map<String, Object>>) map.get("list");
                    addClientNameView(data);
                    addAnalysisView(data);
                    if (pullToRefresh != null) {
                        pullToRefresh.onFooterRefreshComplete();
                        pullToRefresh.onHeaderRefreshComplete();
                    }
                } else {
                    // page returns to 1 before the empty lists are passed, which makes both add
                    // methods clear their columns. The table therefore ends up empty rather than
                    // keeping earlier pages.
                    page = 1;
                    addClientNameView(new ArrayList<Map<String, Object>>());
                    addAnalysisView(new ArrayList<Map<String, Object>>());
                    if (pullToRefresh != null) {
                        pullToRefresh.onFooterRefreshComplete();
                        pullToRefresh.onHeaderRefreshComplete();
                    }
                    ToastUtils.normal(JsonUtils.getJsonMsg(decodeBase64));
                }
            }
        });
    }

    private void addAnalysisView(ArrayList<Map<String, Object>> data) {
        // Only page 1 clears the column. Later pages are appended below the existing rows, staying
        // row-aligned with the name column, which is filled from the same data.
        if (page == 1)
            llAddAnalysis.removeAllViews();
        count = data.size();
        for (int i = 0; i < data.size(); i++) {
            Map<String, Object> map = data.get(i);
            View view = View.inflate(mContext, R.layout.item_analysis, null);
            TextView tvChargeName = (TextView) view
                    .findViewById(R.id.tv_charge_name);
            TextView tvArea = (TextView) view.findViewById(R.id.tv_area);
            TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
            TextView tvGoodsType = (TextView) view
                    .findViewById(R.id.tv_goods_type);
            TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
            LinearLayout llColor = (LinearLayout) view.findViewById(R.id.ll_color);
            tvChargeName.setText(JsonUtils.getMapStr(map, "account_realname") + "");
            tvArea.setText(JsonUtils.getMapStr(map, "region_name") + "");
            tvTime.setText(JsonUtils.getMapStr(map, "flow_date") + "");
            tvGoodsType.setText(JsonUtils.getMapStr(map, "goods_name") + "");
            tvCount.setText(JsonUtils.getMapStr(map, "num") + "");

            tvChargeName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvArea.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvTime.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvGoodsType.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // Striping uses the index within this batch, so each appended page starts again with
            // white. For example, if page one has five rows, it ends white at index 4, and page
            // two's first row is also white.
            if (i % 2 == 0) {
                llColor.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                llColor.setBackgroundColor(getResources().getColor(R.color.white1));
            }

            llAddAnalysis.addView(view);
        }

    }

    private void addClientNameView(ArrayList<Map<String, Object>> data) {
        if (page == 1)
            llAddClientName.removeAllViews();
        count = data.size();
        for (int i = 0; i < data.size(); i++) {
            View view = View.inflate(mContext, R.layout.item_client_name, null);
            TextView tvClientName = (TextView) view
                    .findViewById(R.id.tv_client_name);
            tvClientName.setText(data.get(i).get("name") + "");
            // Both branches set the same colours. Even indexes get white1 and odd ones get white,
            // whatever count or page is, which is the reverse of the analysis rows' order.
            if ((count % 2 == 0) || page == 1) {
                if (i % 2 == 0) {
                    tvClientName
                            .setBackgroundColor(getResources().getColor(R.color.white1));
                } else {
                    tvClientName
                            .setBackgroundColor(getResources().getColor(R.color.white));

                }
            } else {
                if (i % 2 == 0) {
                    tvClientName
                            .setBackgroundColor(getResources().getColor(R.color.white1));

                } else {
                    tvClientName
                            .setBackgroundColor(getResources().getColor(R.color.white));

                }
            }
            llAddClientName.addView(view);
        }

    }

    private void initView() {
        mLlBaseTopBg = (LinearLayout) this.findViewById(R.id.ll_base_top_bg);
        int ids = IconUtils.getTopBgForCls(0, 3);
        initGeneralToolbar(ids, "流失客户分析", "", "", mLlBaseTopBg);

        Bundle datas = getIntentData();
        if (datas != null) {
            HashMap<String, Object> map = (HashMap<String, Object>) datas.getSerializable("map");
            goodsId = !StringUtil.isEmpty(map.get("goods_id") + "") ? ("" + map.get("goods_id")) : "";
        }

        setImmersiveStatusBar(this, true);
        SyncHorizontalScrollView title = (SyncHorizontalScrollView) findViewById(R.id.hscroll1);
        SyncHorizontalScrollView contnet = (SyncHorizontalScrollView) findViewById(R.id.hscroll2);
        // Each scroll view is given the other, linking them in both directions so the header and
        // body scroll in step.
        title.setScrollView(contnet);
        contnet.setScrollView(title);
        llAddClientName = (LinearLayout) findViewById(R.id.ll_add_client_name);
        llAddAnalysis = (LinearLayout) findViewById(R.id.ll_add_analysis);
        pullToRefresh = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        pullToRefresh.setOnFooterRefreshListener(this);
        pullToRefresh.setOnHeaderRefreshListener(this);
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        // This runs last because initScreen needs ll_screen_view, and it may call initData, whose
        // callback fills the column layouts bound above.
        initScreen(false);
    }

    private void initScreen(boolean isReload) {
        ll_screen_view.removeAllViews();
        screenList.clear();
        HashMap<String, Object> mapTime = ScreenData.getScreenData(3);
        screenList.add(mapTime);
        HashMap<String, Object> mapTop = ScreenData.getScreenData(19);
        screenList.add(mapTop);

        // goods_id and goods_type are written to the static ScreenData.needMap before the goods
        // entry is built. goods_id is written again afterwards, once goodsId may have changed.
        ScreenData.needMap.put("goods_id", goodsId);
        ScreenData.needMap.put("goods_type", goods_type);
        HashMap<String, Object> mapNeed = ScreenData.getScreenData(2);
        if (mapNeed != null && mapNeed.size() > 0) {
            ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) mapNeed.get("list");
            // Only a rebuild re-picks the goods. The first entry is the default, then every entry
            // whose str contains goods_name, or is contained in it, overrides it, so the last
            // match wins. For example, goods_name "A" with entries AB/5 and C/7 gives goodsId "5"
            // and title "AB". An empty goods_name matches every entry, so the last one is taken.
            if (isReload && list != null && list.size() > 0) {
                goodsId = list.get(0).get("int") + "";
                for (int i = 0; i < list.size(); i++) {
                    String str = list.get(i).get("str") + "";
                    if (goods_name.contains(str) || str.contains(goods_name)) {
                        goodsId = list.get(i).get("int") + "";
                        mapNeed.put("title", str);
                    }
                }
            }
            ScreenData.needMap.put("goods_id", goodsId);
            // A non-empty goods entry triggers a load here. On start-up, prepareActivity then
            // calls initData again after initView, so page 1 is requested twice.
            initData();
        }
        // This entry is always added, even when it is null or empty, so screenList ends with three
        // entries. onScreenSelected relies on that size to read the goods title at index 2.
        screenList.add(mapNeed);

        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.isShowSx = false;
        allData.put("screenList", screenList);
        screenOutSideView.putData(allData, screenValue);
        screenOutSideView.onRefresh(allData, screenValue);
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        ll_screen_view.addView(screenView, lllp);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        page++;
        initData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        initData();
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        // Choices are merged with putAll, so keys from earlier selections stay unless overwritten,
        // unlike receiveEvent, which clears first. page goes back to 1 so the columns are redrawn
        // from the top.
        if (allData != null) {
            isbreak = false;
            page = 1;
            this.allData.putAll(allData);
            this.screenValue.putAll(screenValue);
            // goods_name comes from goods_id_title when that key is present; otherwise it comes
            // from the title of the third filter entry.
            if (screenValue.containsKey("goods_id_title"))
                goods_name = screenValue.get("goods_id_title");
            else {
                ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) allData.get("screenList");
                if (list != null && list.size() == 3) {
                    Map<String, Object> map = list.get(2);
                    goods_name = "" + map.get("title");
                }
            }
            // A goods_type change rebuilds the filter bar with isReload true, and initScreen loads
            // data itself when its goods entry is non-empty. isbreak is set so no second load
            // follows.
            if (screenValue.containsKey("goods_type")) {//需要重新加载
                goods_type = screenValue.get("goods_type");
                initScreen(true);
                isbreak = true;
            }
        }
        // With null allData nothing is updated and isbreak keeps its previous value. Because it
        // starts true, such a call reloads only if the last non-null call left it false.
        if (!isbreak)
            initData();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == FilterContants.FILTER && event.getData() != null) {
            HashMap<String, String> dataIn = (HashMap<String, String>) event.getData();
            if (dataIn != null) {
                // The FILTER event replaces all filter values instead of merging them, then the
                // filter bar is refreshed to match and data reloads from page 1.
                this.screenValue.clear();
                this.screenValue.putAll(dataIn);
                screenOutSideView.onRefresh(allData, screenValue);
                page = 1;
                initData();
            }
        }
    }

    @Override
    public void onScreenInside() {

    }
}
