/*
 * Lists visit lines page by page. Depending on the "from" value it was opened with, a tap either
 * opens the line's detail screen or acts as a picker that starts a visit or returns the line
 * through an event. page, search_text and cls are shared by every getData call. Refresh, search,
 * filter, delete and refresh events all set page back to 1 before reloading, while load-more
 * raises it. Results accumulate in list, which a first-page response clears, and the whole list is
 * rebound to the adapter after each response. Long-pressing a row asks for confirmation, deletes
 * the line and reloads from page 1.
 */
package com.sellevik.p2pscrm.activity.visitLine.list;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscomp.utils.PopWindowUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visitLine.list.adapter.VisitLineAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 拜访路线
 */
@Route(path = "/p2pscrm/activity/visitLine/list/VisitLine")
public class VisitLineActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    String title = "拜访路线";
    /**
     * Only VisitList and CreateVisit switch on picker mode; any other value, including null when
     * the bundle lacks it, gives the normal list.
     */
    private String from = "";
    String line_id = "";
    private P2PSRecyclerView prcl_visit_line;
    private SmartRefreshLayout smr_visit_line;
    private VisitLineAdapter adapter;
    private boolean is_create_visit;
    /**
     * One-based number of the page last requested, sent as "page" with each request.
     */
    private int page = 1;
    private String search_text = "";
    /**
     * Client-type filter from the filter view's client_type value; it is kept when a later
     * selection lacks that key.
     */
    private String cls = "";
    private View empty_view;
    /**
     * All rows loaded so far across pages, handed to the adapter as a whole.
     */
    private ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

    private ScreenOutSideView screenOutSideView;
    private View screenView;
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    HashMap<String, Object> allData = new HashMap<>();
    /**
     * Filter state shared with screenOutSideView; onScreenSelected merges new selections into
     * these same maps.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    private LinearLayout ll_screen_view;

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initScreenView();
    }

    private void findView() {
        empty_view = f(R.id.empty_view);
        prcl_visit_line = (P2PSRecyclerView) f(R.id.prcl_visit_line);
        smr_visit_line = (SmartRefreshLayout) f(R.id.smr_visit_line);
        adapter = new VisitLineAdapter(this);
        prcl_visit_line.setAdapter(adapter);
        smr_visit_line.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request and lowered again if that load fails.
                page++;
                getData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1, so the next response clears the list.
                page = 1;
                getData(refreshLayout);
            }
        });
        prcl_visit_line.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View object, int index, Bundle transmit) {
                // The empty view's button opens the create screen with the 新建 prefix, e.g. 新建拜访路线.
                transmit.putString("title", "新建" + title);
                navigateTo("/p2pscrm/activity/visitLine/create/CreateVisitLine", transmit);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View object, int index, Object data) {

                Map<String, Object> map = (Map<String, Object>) data;
                Bundle b = new Bundle();
                b.putSerializable("data", new SerializableMap(map));
                // In picker mode, a line without clients cannot start a visit, so the tip dialog
                // shows and nothing else happens.
                if (is_create_visit) {
                    ArrayList<Map<String, Object>> clientList = JsonUtils.getArray(map, "clientList");
                    if (clientList.size() == 0) {
                        showVisitLineTipDialog();
                        return;
                    }
                    // is_create_visit is true only for these two from values, so one case always
                    // runs.
                    switch (from) {
                        case "VisitList":
                            b.putString("title", getString(R.string.create_visit));
                            b.putString("type", "visit");
                            b.putBoolean("isVisitLine", true);
                            // From the visit list, the line map is forwarded to the create-visit
                            // screen with isVisitLine set to true.
                            navigateTo("/p2pscrm/activity/visit/create/createvisit", b);
                            break;
                        case "CreateVisit":
                            // From the create-visit screen, the tapped map is posted as
                            // VISIT_LINE_DATA and this screen closes.
                            EventBusUtil.sendEvent(new Event<>(EC.CRM.VISIT_LINE_DATA, map));
                            finish();
                            break;
                    }
                } else {
                    // Outside picker mode, a tap opens the detail screen with the line map under
                    // "data" and the current title.
                    b.putString("title", title);
                    navigateTo("/p2pscrm/activity/visitLine/detail/VisitLineDetail", b);
                }
            }
        });

        adapter.setOnItemLongClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View object, int index, Object data) {
                Map<String, Object> map = (Map<String, Object>) data;
                // A single line_id is sent as line_ids to the delete request.
                String line_ids = JsonUtils.getMapStr(map, "line_id");
                showDelConfirm(line_ids);
            }
        });
    }

    private void initData() {
        LinearLayout llTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        Bundle transmit = getIntentData();
        if (transmit != null) {
            title = transmit.getString("title");
            line_id = transmit.getString("line_id", "");
            from = transmit.getString("from");
        }
        // Picker mode passes an empty string for the more-functions slot of the toolbar; the
        // search icon is shown in both modes.
        is_create_visit = ("VisitList".equals(from) || "CreateVisit".equals(from));
        if (is_create_visit) {
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, "", getString(R.string.icon_search_white), llTopBg);
        } else {
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, getString(R.string.icon_more_function), getString(R.string.icon_search_white), llTopBg);
        }
    }

    private void getData(RefreshLayout refreshLayout) {
        if (is_create_visit) {
            // Both modes show the same no-lines image and text; only the empty view's button text
            // differs.
            prcl_visit_line.setEmptyView(empty_view, getOtherViewModel(R.drawable.img_default_novisits, R.string.no_visit_line, R.string.empty));
        } else {
            prcl_visit_line.setEmptyView(empty_view, getOtherViewModel(R.drawable.img_default_novisits, R.string.no_visit_line, R.string.create_visit_line));
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        // The page this request asked for is captured, so a late failure rolls back only that page
        // and not a newer one.
        final int requestPage = page;
        map.put("search_text", search_text);
        map.put("cls", cls);
        baseAPiFactory(createObservable(CrmRetrofitService.class).visitLinePage(BodyUtils.formAesBody(map)), refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onNext(int index, String message, String response) {
                // The clear runs before the index check, so a first-page response with a non-zero
                // index leaves the list empty.
                if (page == 1) {
                    list.clear();
                }
                if (index == 0) {
                    ArrayList<Map<String, Object>> array = JsonUtils.getArray(JsonUtils.jsonToMap(response), "list");
                    list.addAll(array);
                } else {
                    // A non-zero index is handled like a failed load.
                    rollBackPage(requestPage);
                }
                // from and line_id are passed to the adapter with every rebinding.
                adapter.bindData(list, from, line_id);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                rollBackPage(requestPage);
            }

            @Override
            public void onTimeOut(Throwable e) {
                rollBackPage(requestPage);
            }
        });
    }

    /**
     * Rolls back only when the failed request was past page 1 and no newer request has changed
     * page. Example: load-more moves page from 3 to 4 and that load fails, so page returns to 3.
     * If a refresh had already set page to 1, the late failure of the page-4 request leaves page
     * at 1.
     */
    private void rollBackPage(int requestPage) {
        if (requestPage > 1 && page == requestPage) {
            page = requestPage - 1;
        }
    }

    private void showDelConfirm(String line_ids) {
        new ImgTxtDialog(this, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog object, boolean confirm) {
                // Both buttons dismiss the dialog; only confirm triggers the delete.
                if (confirm) {
                    delLine(line_ids);
                }
                object.dismiss();
            }
        }).setDialogContent("是否删除拜访路线？").setCancelText("取消").setOkText("确认").setDialogImg(R.drawable.img_popup_confirmposition).show();
    }

    private void showVisitLineTipDialog() {
        new ImgTxtDialog(this, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog object, boolean confirm) {
                object.dismiss();
            }
        }).setDialogContent("您选择的拜访路线内无可拜访的档案，无法创建拜访").setOkText("知道了").setDialogImg(R.drawable.img_popup_confirmposition).show();
    }

    private void delLine(String line_ids) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("line_ids", line_ids);
        baseAPiFactory(createObservable(CrmRetrofitService.class).visitLineDel(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int index, String message, String response) {
                // After a successful delete, the list restarts from page 1; null is passed because
                // no refresh layout started this load.
                if (index == 0) {
                    page = 1;
                    getData(null);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

        });
    }

    private void initScreenView() {
        ll_screen_view = (LinearLayout) f(R.id.ll_screen_view);
        screenList.clear();
        ll_screen_view.removeAllViews();
        // These flags are written into the static ScreenData.needMap before getScreenData(9) is
        // called.
        ScreenData.needMap.put("is_show_first", true);
        ScreenData.needMap.put("is_create_visit", true);
        ScreenData.needMap.put("isNeedDoctor", false);
        HashMap<String, Object> screenData = ScreenData.getScreenData(9);
        screenList.add(screenData);
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.isShowSx = false;
        allData.put("screenList", screenList);
        // The filter view receives allData, holding the single screenList entry, and screenValue,
        // the same maps onScreenSelected merges into.
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    protected void onToolbarRightClickListener(View btn) {
        super.onToolbarRightClickListener(btn);
        initAddBtnPop(btn);
    }

    private String[] popList = new String[]{"  新建  "};
    private void initAddBtnPop(View btn) {
        if (popList == null) {
            return;
        }
        PopWindowUtils.setAddPop(this, popList, btn, new OnItemClickListener() {
            @Override
            public void onItemClick(View object, int index, Bundle data) {
                String pop_title = data.getString("pop_title");
                // The popup entry carries padding spaces, so the title is trimmed before it is
                // matched against 新建.
                switch (pop_title.trim()) {
                    case "新建":
                        data.putString("title", "新建" + title);
                        navigateTo("/p2pscrm/activity/visitLine/create/CreateVisitLine", data);
                        break;
                }
            }
        });
    }

    @Override
    protected void onToolbarRight2ClickListener(View btn) {
        super.onToolbarRight2ClickListener(btn);
        Bundle b = new Bundle();
        // The search screen is opened with SEARCH_VISIT_LINE as its event code; receiveEvent takes
        // that event's data as the new search_text.
        b.putInt("class", 2);
        b.putString("title", "");
        b.putInt("event_code", EC.CRM.SEARCH_VISIT_LINE);
        b.putString("historyText", "VisitLineActivity");
        navigateTo("/p2pscrm/activity/file/filter/FileSearch", b);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.CRM.SEARCH_VISIT_LINE) {
            // Concatenating with an empty string turns the event data into text; the search then
            // restarts at page 1.
            search_text = event.getData() + "";
            page = 1;
            getData(null);
        }
        if(event.getCode() == EC.CRM.VISIT_LINE_REFRESH){
            page = 1;
            getData(null);
        }
        if (event.getCode() == EC.CRM.CREATE_VISIT) {
            // A CREATE_VISIT event closes this screen unless its data equals this marker text.
            if (!"拜访路线不要返回".equals(event.getData() + "")) {
                finish();
            }
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_visit_line;
    }


    /**
     * 筛选器数据操作
     */
    @Override
    public void onScreenInside() {

    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> values) {
        // A null allData skips the merge but still resets page and reloads.
        if (allData != null) {
            this.allData.putAll(allData);
            this.screenValue.putAll(values);
        }
        page = 1;
        // cls changes only when the selection carries client_type.
        if (values.containsKey("client_type")){
            cls = values.get("client_type");
        }
        getData(null);
    }
}
