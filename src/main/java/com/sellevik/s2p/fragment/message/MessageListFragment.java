/*
 * Shows a paged list of notification messages grouped into scene tabs and opens a detail screen
 * for a tapped message, chosen by its scene and type. initData posts the current page and scene,
 * then replaces or extends messageList. The first successful response builds the tabs, and later
 * responses only toggle their unread dots. A tap goes to getCycleRelation, judgementPeople or
 * getDetails. getDetails marks the message read, reloads page 1 and, unless told to only read,
 * stores the server's messageRemindRow and calls jumpActivity, which needs that field set first. A
 * long-press selection mode keeps the chosen items in selectMsg, which drive the counter, the
 * delete dialog and delMsg, while allRead marks everything read and reloads.
 */
package com.sellevik.s2p.fragment.message;

import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.ILazyLoadCallBack;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.HomePageActivity;
import com.sellevik.s2p.R;
import com.sellevik.s2p.adapter.MessageListAdapter;
import com.sellevik.s2p.net.AppRetrofitService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Lazy-loading fragment: onLoad fetches the current page with the loading indicator shown, and the
 * fields below are shared state that the request callbacks and the view listeners read and change.
 */
public class MessageListFragment extends BaseFragment implements ILazyLoadCallBack {

    /**
     * 1-based page sent with every list request. Refresh, tab selection, the empty-view retry,
     * read-all, delete and every detail read set it to 1, and load-more increments it. A page-1
     * result replaces messageList, while a later page is appended to it.
     */
    private int page = 1;
    private SmartRefreshLayout srlMessageRefresh;
    private P2PSRecyclerView recycleMessage;
    private View emptyView;
    private TabLayout tabMessageTab;
    /**
     * Scene entries from the latest successful response, in tab order. Each supplies "scene" (sent
     * as the filter when its tab is selected), "message_scene_value" (the tab label) and "is_read"
     * (the visibility of the tab's dot).
     */
    private ArrayList<Map<String, Object>> sceneList;
    /**
     * Scene filter sent with each list request. It stays empty until a tab is selected, then holds
     * the selected entry's "scene" value converted to text.
     */
    private String scene = "";
    MessageListAdapter adapter;
    /**
     * Backing list given to the adapter in initView. It is cleared and refilled in place rather
     * than replaced, so the adapter keeps the same instance and only needs notifyDataChanged.
     */
    private ArrayList<Map<String, Object>> messageList = new ArrayList<>();
    /**
     * Tabs built once by setTab. While this list is empty, each successful response tries to build
     * the tabs again; once it has entries, responses only update the dots.
     */
    private ArrayList<TabLayout.Tab> mTabs = new ArrayList<>();
    /**
     * Unread-dot views, one per tab and in the same order as sceneList, so index i in this list
     * belongs to sceneList entry i.
     */
    private ArrayList<ImageView> imgList = new ArrayList<>();
    LinearLayout mLl_msg_del;
    private TextView mTv_msg_select_num;
    LinearLayout ll_crm_msg_select;
    private TextView tv_msg_select_clear;
    ImageView mImg_all_read;
    /**
     * Host activity, cast in prepareFragment. It is the context for the adapter, the inflated tab
     * views and the dialogs, and it supplies the timeout empty-view model.
     */
    private HomePageActivity mHomePageActivity;
    private IconTextView mIctv_msg_del_icon, mIctv_msg_del_text;

    @Override
    public int bindLayoutID() {
        // Layout with the tab strip, the refresh layout, the list, the empty view and the
        // selection and delete bars that initView looks up.
        return R.layout.fragment_list_message;
    }

    @Override
    public void prepareFragment() {

        // The host must be a HomePageActivity, and the cast must happen before initView because
        // the adapter built there takes this activity as its context.
        mHomePageActivity = (HomePageActivity) getActivity();

        initView();

    }

    /**
     * Requests one page for the current page and scene and merges the result into the list, the
     * tabs and the dots. isLoading is passed straight to setObservable. Tab selection and the
     * empty-view retry pass true, while refresh, load-more, detail reads, read-all and delete pass
     * false.
     */
    public void initData(boolean isLoading) {

        // The normal empty-view model is reset at the start of every request, so a timeout
        // placeholder set by an earlier onError does not stay once a new request starts.
        recycleMessage.setEmptyView(emptyView, getEmptyViewModel());
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("scene", scene);
        // Page and scene are sent together every time, so page 1 with an empty scene is the
        // unfiltered first fetch made by onLoad before any tab has been selected.
        RequestBody body = BodyUtils.formAesBody(map);

        Observable<String> observable = ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).messagePage(body);
        ApiFactory.getInstance().setObservable(getActivity(), observable, isLoading, false, new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                // Status 0 means success. Example: a page-1 reply clears the old rows, redraws the
                // selection label and adds the new rows, while a page-3 reply adds its rows after
                // those already loaded from pages 1 and 2.
                String json = JsonUtils.getDecodeString(s);
                if (JsonUtils.getJsonStatus(json) == 0) {

                    Map<String, Object> map = JsonUtils.jsonToMap(json);
                    // sceneList is replaced on every successful reply, so later tab taps read the
                    // newest scene values by position.
                    sceneList = (ArrayList<Map<String, Object>>) map.get("sceneList");
                    ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) map.get("list");
                    if (page == 1) {
                        messageList.clear();
                        // Only the selected-count label is redrawn when the list restarts from
                        // page 1. selectMsg itself is left as it is here.
                        setSelectMsgText();
                    }
                    messageList.addAll(list);
                    adapter.notifyDataChanged();
                    // The first successful reply builds the tabs. After that, dots are updated
                    // only when the scene count still equals the number of stored dots; if the
                    // server returns a different number of scenes, the dots are left as they were.
                    if (mTabs.size() == 0) {
                        setTab(sceneList);
                    } else {
                        if (sceneList.size() == imgList.size()) {
                            for (int i = 0; i < imgList.size(); i++) {
                                ImageView imageView = imgList.get(i);
                                // is_read is compared as text, so a numeric 1 and the string "1"
                                // both hide the dot. Any other value, including a missing key
                                // (which becomes "null"), shows it.
                                if ("1".equals("" + sceneList.get(i).get("is_read"))) {
                                    imageView.setVisibility(View.INVISIBLE);
                                } else {
                                    imageView.setVisibility(View.VISIBLE);
                                }

                            }

                        }
                    }

                    // Refresh and load-more are both finished whichever gesture started the
                    // request, which also stops the animation after a tab switch or a retry.
                    srlMessageRefresh.finishRefresh();
                    srlMessageRefresh.finishLoadMore();

                } else {
                    // On a non-zero status for page 1 the list is emptied, so rows from a
                    // previously selected scene do not remain. A failure on a later page keeps the
                    // rows already shown, and the server message is shown as a toast in both
                    // cases.
                    if (page == 1) {
                        messageList.clear();
                        adapter.notifyDataChanged();
                    }
                    srlMessageRefresh.finishRefresh();
                    srlMessageRefresh.finishLoadMore();
                    ToastUtils.normal(JsonUtils.getJsonMsg(json));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only timeout errors swap in the host's timeout empty view. Other errors just end
                // the refresh and load-more animations.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    recycleMessage.setEmptyView(emptyView, mHomePageActivity.getTimeOutViewModel());
                }

                srlMessageRefresh.finishRefresh();
                srlMessageRefresh.finishLoadMore();
            }

            @Override
            public void onCompleted() {
                // Completion also ends both animations, which covers a stream that completes after
                // onNext or without emitting anything.
                srlMessageRefresh.finishRefresh();
                srlMessageRefresh.finishLoadMore();
            }
        });

    }

    /**
     * Builds one custom tab view per scene entry, then replaces the strip's contents with them. A
     * null list returns before anything is built, leaving mTabs empty so the next successful reply
     * tries again.
     */
    private void setTab(ArrayList<Map<String, Object>> list) {
        if (list == null)
            return;

        // One pair of colours is used both for the custom label text and for the strip's default
        // tab text colours.
        int textNoSelect = getResources().getColor(R.color.black);
        int textSelect = getResources().getColor(R.color.icon_base_color);
        for (int i = 0; i < list.size(); i++) {

            TabLayout.Tab tab = tabMessageTab.newTab();
            View view = View.inflate(mHomePageActivity, R.layout.tab_item_layout_message, null);
            TextView tvTab = view.findViewById(R.id.tv_app_home_tab);
            ImageView mImgMsgRed = view.findViewById(R.id.img_dot);
            // Same text comparison as in initData: only "1" hides the dot, and every other value
            // shows it.
            if ("1".equals("" + list.get(i).get("is_read"))) {
                mImgMsgRed.setVisibility(View.INVISIBLE);
            } else {
                mImgMsgRed.setVisibility(View.VISIBLE);

            }
            // Dots are stored in the same order as the tabs, so initData can later update each one
            // by index against sceneList.
            imgList.add(mImgMsgRed);
            TextPaint paint = tvTab.getPaint();
            // The first tab starts in the selected colour to match the tab that becomes selected
            // when it is added. Fake bold is switched off in both branches.
            if (i == 0) {
                paint.setFakeBoldText(false);
                tvTab.setTextColor(textSelect);
            } else {
                paint.setFakeBoldText(false);
                tvTab.setTextColor(textNoSelect);
            }

            tvTab.setText(list.get(i).get("message_scene_value") + "");
            tab.setCustomView(view);
            mTabs.add(tab);
        }
        // Any tabs already in the layout are removed before the built ones are added, so the strip
        // holds exactly the mTabs entries. Adding the first tab to an empty TabLayout selects it,
        // which runs the listener from initView and reloads page 1 for that tab's scene.
        tabMessageTab.removeAllTabs();
        tabMessageTab.setTabTextColors(textNoSelect, textSelect);
        tabMessageTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabMessageTab.setUnboundedRipple(true);
        tabMessageTab.setTabIndicatorFullWidth(false);
        // Tabs are added in list order, so each tab's position equals its index in sceneList,
        // which the selection listener relies on.
        for (int i = 0; i < mTabs.size(); i++) {
            tabMessageTab.addTab(mTabs.get(i));
        }

    }

    //注意维护messageRemindRow值
    private Map<String, Object> messageRemindRow;

    /**
     * For a scene 8 message whose type is not 10, the sender's push_quarter_id and push_account_id
     * are sent as target ids before details are opened. Status 0 opens the details with
     * navigation. Any other status only marks the message read and shows the callback's json text
     * as a toast.
     */
    private void judgementPeople(final Map<String, Object> map) {

        Map<String, Object> pMap = new HashMap<>();
        String quarterId = JsonUtils.getMapStr(map, "push_quarter_id");
        String accountId = JsonUtils.getMapStr(map, "push_account_id");
        pMap.put("target_quarter_id", quarterId);
        pMap.put("target_account_id", accountId);

        // createObservable and baseAPiFactory come from the base fragment. Their callback receives
        // a status, a body and a message rather than the raw response string that the RxCallback
        // paths decode themselves.
        Observable<String> observable = createObservable(AppRetrofitService.class).judgementPeople(BodyUtils.formAesBody(pMap));
        baseAPiFactory(mHomePageActivity, observable, false, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String json, String msg) {
                if (status == 0) {
                    getDetails(map, false);

                } else {
                    getDetails(map, true);
                    ToastUtils.normal(json);
                }
            }

            // Errors and completion are ignored here, so a failed check neither marks the message
            // read nor navigates.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });

    }

    /**
     * 获取科研关系，成功后按 link_type 跳转
     *
     * @param map
     */
    private void getCycleRelation(final Map<String, Object> map) {

        // The scene 11 message's data_id is sent as study_cycle_id together with a fixed type "1".
        // The loading indicator is shown for this request.
        int data_id = JsonUtils.getMapInt(map, "data_id");
        Map<String, Object> pMap = new HashMap<>();
        pMap.put("type", "1");
        pMap.put("study_cycle_id", data_id);
        RequestBody formAesBody = BodyUtils.formAesBody(pMap);

        final Observable<String> observable = ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).getCycleRelation(formAesBody);
        ApiFactory.getInstance().setObservable(getActivity(), observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String s) {

                String json = JsonUtils.getDecodeString(s);
                if (JsonUtils.getJsonStatus(json) == 0) {

                    // On success, messageRemindRow is replaced by a map that holds only the tapped
                    // message's quarter_id, so the quarter check in jumpActivity compares that id.
                    // cycleInfo is passed as otherMap, and scene 11 is hard-coded for the routing.
                    Map<String, Object> data = JsonUtils.jsonToMap(json);
                    Map<String, Object> cycleInfo = JsonUtils.getMap(data, "cycleInfo");
                    String link_type = JsonUtils.getMapStr(cycleInfo, "link_type");
                    String is_over = JsonUtils.getMapStr(cycleInfo, "is_over");
                    String quarter_id = JsonUtils.getMapStr(map, "quarter_id");
                    messageRemindRow = new HashMap<>();
                    messageRemindRow.put("quarter_id", quarter_id);
                    jumpActivity(11, quarter_id, cycleInfo);
                } else {
                    ToastUtils.normal(JsonUtils.getJsonMsg(json));
                }

            }

            @Override
            public void onError(Throwable e) {

            }

            // After a normal completion the message is marked read through getDetails without
            // navigating, whatever status onNext saw. An error skips this because onCompleted is
            // not called.
            @Override
            public void onCompleted() {
                getDetails(map, true);
            }
        });

    }

    /**
     * 获取通知详情 并跳转到指定页面
     */
    private void getDetails(final Map<String, Object> map, final boolean onlyRead) {
        // Sets the loading indicator from the tapped row's scene and type. Scene 1 type 11, scene
        // 2 type 8, scene 3 type 9 and every scene 99 row load without it, and every other pair
        // shows it. Example: scene 2 type 5 shows it, while scene 2 type 8 does not.
        int scene = JsonUtils.getMapInt(map, "scene");
        int type = JsonUtils.getMapInt(map, "type");

        boolean isLoading;
        switch (scene) {
            case 1:
                isLoading = type != 11;
                break;

            case 2:
                isLoading = type != 8;
                break;

            case 3:
                isLoading = type != 9;
                break;

            case 99:
                isLoading = false;
                break;

            default:
                isLoading = true;
                break;
        }
        // The sender's quarter id is captured from the tapped row before the request, for scene
        // 8's capability screen.
        final String push_quarter_id = JsonUtils.getMapStr(map, "push_quarter_id");
        Map<String, Object> pMap = new HashMap<>();
        // message_remind_id from the tapped row identifies which message the server marks as read.
        pMap.put("message_remind_id", StringUtil.checkVal(map.get("message_remind_id") + ""));
        RequestBody body = BodyUtils.formAesBody(pMap);
        Observable<String> observable = ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).readDetail(body);

        ApiFactory.getInstance().setObservable(getActivity(), observable, isLoading, false, new RxCallback<String>() {

            @Override
            public void onNext(String s) {
                String json = JsonUtils.getDecodeString(s);
                int status = JsonUtils.getJsonStatus(json);
                // Reloads from page 1 so the read state shows in the list and tab dots.
                page = 1;
                initData(false);
                // In read-only mode nothing is opened. Only status 1 shows the server message;
                // other non-zero statuses stay silent.
                if (onlyRead) {
                    if (status == 1) {
                        ToastUtils.normal(JsonUtils.getJsonMsg(json));
                    }
                    return;
                }

                // On success, messageRemindRow is replaced by the server's row and the tapped row
                // is wrapped under "itemMap" for jumpActivity to unwrap. The routing scene comes
                // from the server's row, not from the tapped one.
                if (status == 0) {

                    Map<String, Object> responseMap = JsonUtils.jsonToMap(json);
                    messageRemindRow = JsonUtils.getMap(responseMap, "messageRemindRow");
                    Map<String, Object> itemMap = new LinkedHashMap<>();
                    itemMap.put("itemMap", map);
                    int mapInt = JsonUtils.getMapInt(messageRemindRow, "scene");
                    jumpActivity(mapInt, push_quarter_id, itemMap);
                } else {
                    ToastUtils.normal(JsonUtils.getJsonMsg(json));
                }

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Opens the screen for a message, using scene and messageRemindRow's type, after checking the
     * row's quarter_id against AppConfig's current quarter. messageRemindRow must be set
     * beforehand. otherMap is either {"itemMap": tapped row} from getDetails or cycleInfo from
     * getCycleRelation.
     */
    private void jumpActivity(int scene, String push_quarter_id, final Map<String, Object> otherMap) {
        Bundle bundle = new Bundle();

        // A quarter mismatch shows a toast naming realname-quarter_name and stops, except for type
        // 9 rows in scene 2, which skip the check. Example: a type 9 row in scene 2 for another
        // quarter still reaches the visit screens, while the same row in scene 1 stops here.
        String quarterId = JsonUtils.getMapStr(messageRemindRow, "quarter_id");
        int type = JsonUtils.getMapInt(messageRemindRow, "type");
        if (type == 9) {
            if (scene != 2) {
                if (!quarterId.equals(AppConfig.getQuarterId())) {
                    String des = JsonUtils.getMapStr(messageRemindRow, "realname") + "-" + JsonUtils.getMapStr(messageRemindRow, "quarter_name");
                    ToastUtils.normal("当前岗位与操作不符，请切换至<" + des + ">后再进行查看");
                    return;
                }
            }
        } else {

            if (!quarterId.equals(AppConfig.getQuarterId())) {

                String des = JsonUtils.getMapStr(messageRemindRow, "realname") + "-" + JsonUtils.getMapStr(messageRemindRow, "quarter_name");
                ToastUtils.normal("当前岗位与操作不符，请切换至<" + des + ">后再进行查看");
                return;

            }
        }

        // If otherMap has no "itemMap" key, an empty map is used. itemMap is only read by scene 8
        // type 10.
        Map<String, Object> itemMap = new LinkedHashMap<>();
        if (otherMap.containsKey("itemMap")) {
            itemMap = JsonUtils.getMap(otherMap, "itemMap");
        }
        switch (scene) {
            case 1: {
                // Scene 1: type 9 opens a file list with class 6, type 11 opens nothing, types 12
                // to 14 open relationship detail with data_id as "id", and every other type opens
                // hospital file detail with data_id as "data".
                if (type == 9) {
                    bundle.putString("title", getString(R.string.agent));
                    bundle.putInt("class", 6);
                    navigateTo("/p2pscrm/activity/file/list/otherfile", bundle);

                } else if (type == 11) {
                    // 不跳转
                } else if (type == 12 || type == 13 || type == 14) {
                    bundle.putString("id", JsonUtils.getMapStr(messageRemindRow, "data_id"));
                    navigateTo("/p2pscrm/activity/file/relationship/RelationshipDetail", bundle);
                } else {
                    bundle.putString("data", messageRemindRow.get("data_id") + "");
                    navigateTo("/p2pscrm/activity/file/detail/hospitalfiledetail", bundle);
                }

            }
            break;

            case 2: {

                // Scene 2: type 8 only shows a toast. Otherwise the status picks the screen: 1, or
                // 2 with type 9, opens the plan; 2 otherwise opens execution; 3 and 4 open the
                // detail; other statuses open nothing. task_type 1 selects the visit titles and
                // any other value the assist titles.
                int type2 = JsonUtils.getMapInt(messageRemindRow, "type");
                if (type2 == 8) {
                    ToastUtils.normal("任务已取消");
                    return;
                }
                bundle.putString("id", messageRemindRow.get("data_id") + "");

                // A row with an empty status returns before the status is parsed or any screen is
                // opened.
                if (StringUtil.isEmpty(messageRemindRow.get("status") + "")) {
                    return;
                }

                int status = StringUtil.parseInt(messageRemindRow.get("status") + "");

                int task_type = JsonUtils.getMapInt(messageRemindRow, "task_type");
                // Example: status 2 with type 9 and task_type 1 opens VisitPlan with the
                // visit-detail title, while status 2 with type 5 opens the execution screen.
                if (status == 1 || (status == 2 && type2 == 9)) {
                    bundle.putString("title", getString(task_type == 1 ? R.string.visit_detail : R.string.assist_detail));
                    navigateTo("/p2pscrm/activity/visit/detail/VisitPlan", bundle);
                } else if (status == 2) {
                    bundle.putString("title", getString(task_type == 1 ? R.string.executive_visit : R.string.executive_assist));
                    navigateTo("/p2pscrm/activity/visit/execute/executvVisit", bundle);
                } else if (status == 3) {
                    bundle.putString("title", getString(task_type == 1 ? R.string.visit_detail : R.string.assist_detail));
                    navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", bundle);
                } else if (status == 4) {
                    bundle.putString("title", getString(task_type == 1 ? R.string.visit_detail : R.string.assist_detail));
                    navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", bundle);
                }

            }
            break;

            case 3: {

                // Scene 3 matches status and is_refer as text, and an empty status returns first.
                // data_id is passed as "activity_id" to every screen in this branch.
                if (StringUtil.isEmpty(messageRemindRow.get("status") + "")) {
                    return;
                }
                int type2 = JsonUtils.getMapInt(messageRemindRow, "type");
                String status = messageRemindRow.get("status") + "";
                String is_jump_execute = messageRemindRow.get("is_jump_execute") + "";
                String is_refer = messageRemindRow.get("is_refer") + "";
                bundle.putString("activity_id", messageRemindRow.get("data_id") + "");
                // Type 9 only shows a cancelled toast. Otherwise status "1" opens the plan, "5"
                // and "6" open approval, and "2" through "4" depend on is_refer. "0" executes, "1"
                // and "2" open the detail, and "3" opens the plan for status "2" but the detail
                // for "3" and "4". Unmatched values open nothing.
                if (type2 == 9) {
                    ToastUtils.normal("活动已取消");
                } else {

                    switch (status) {
                        case "1":
                            navigateTo("/p2pscrm/activity/activity/detail/ActivityPlan", bundle);
                            break;
                        case "2":
                            if ("0".equals(is_refer)) {
                                navigateTo("/p2pscrm/activity/activity/detail/ExecuteActivity", bundle);
                            } else if ("1".equals(is_refer)) {
                                navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                            } else if ("2".equals(is_refer)) {
                                navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                            } else if ("3".equals(is_refer)) {
                                navigateTo("/p2pscrm/activity/activity/detail/ActivityPlan", bundle);
                            }
                            break;
                        case "3":
                        case "4":
                            if ("0".equals(is_refer)) {
                                navigateTo("/p2pscrm/activity/activity/detail/ExecuteActivity", bundle);
                            } else if ("1".equals(is_refer)) {
                                navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                            } else if ("2".equals(is_refer)) {
                                navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                            } else if ("3".equals(is_refer)) {
                                navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                            }

                            break;

                        case "5":
                            navigateTo("/p2pscrm/activity/activity/detail/ActivityApproval", bundle);
                            break;
                        case "6":
                            navigateTo("/p2pscrm/activity/activity/detail/ActivityApproval", bundle);

                            break;

                    }
                }
            }
            break;
            case 4: {

                // Scene 4 compares type as text in independent if blocks whose values do not
                // overlap, so at most one runs. Types 1 to 3 open the daily report, 5 and 7 the
                // weekly report, 4 visit creation, 9 and 10 the week plan, and 11 the week plan
                // list. Other types open nothing.
                String type3 = messageRemindRow.get("type") + "";

                if ("3".equals(type3) || "2".equals(type3) || "1".equals(type3)) {

                    Bundle reportBundle = new Bundle();
                    reportBundle.putString("crm_report_id", messageRemindRow.get("data_id") + "");
                    reportBundle.putString("account_id", messageRemindRow.get("account_id") + "");

                    reportBundle.putString("report_date", messageRemindRow.get("report_date") + "");
                    navigateTo("/p2psoffice/activity/report/dayself", reportBundle);

                }

                if ("5".equals(type3) || "7".equals(type3)) {

                    Bundle reportBundle = new Bundle();
                    reportBundle.putString("crm_report_id", messageRemindRow.get("data_id") + "");
                    reportBundle.putString("report_date", messageRemindRow.get("report_date") + "");

                    reportBundle.putString("account_id", messageRemindRow.get("account_id") + "");

                    navigateTo("/p2psoffice/activity/report/weekself", reportBundle);

                }
                if ("4".equals(type3)) { // 添加拜访表

                    // Visit creation opens only when AppConfig reports the permission. Otherwise a
                    // toast is shown and nothing opens.
                    if (AppConfig.getIsCreateVisit()) {
                        Bundle visitBundle = new Bundle();
                        visitBundle.putString("title", getString(R.string.create_visit));
                        visitBundle.putString("type", "visit");
                        navigateTo("/p2pscrm/activity/visit/create/createvisit", visitBundle);
                    } else {
                        ToastUtils.normal("当前岗位无拜访权限");
                    }

                }

                if ("9".equals(type3)
                        || "10".equals(type3)) {

                    Bundle reportBundle = new Bundle();
                    reportBundle.putString("crm_report_id", messageRemindRow.get("data_id") + "");
                    reportBundle.putString("quarter_id", messageRemindRow.get("quarter_id") + "");

                    reportBundle.putString("account_id", messageRemindRow.get("account_id") + "");

                    navigateTo("/p2psoffice/activity/report/weekplan/weekplanself", reportBundle);

                }

                if ("11".equals(type3)) {
                    navigateTo("/p2psoffice/activity/report/weekplan/weekplanlist", new Bundle());
                }
            }
            break;

            case 6:
                // Scene 6 passes data_id under a different key per screen: "data" for type 7
                // hospital file detail, "data_report_id" for type 8 sales report detail, and "id"
                // for the OA detail that all other types open.
                int type3 = JsonUtils.getMapInt(messageRemindRow, "type");
                if (type3 == 7) {
                    bundle.putString("data", messageRemindRow.get("data_id") + "");
                    navigateTo("/p2pscrm/activity/file/detail/hospitalfiledetail", bundle);
                } else if (type3 == 8) {
                    bundle.putString("data_report_id", messageRemindRow.get("data_id") + "");
                    navigateTo("/p2pscrm/activity/salesSelfReport/add/SalesSelfReportDetail", bundle);
                } else {
                    bundle.putString("id", messageRemindRow.get("data_id") + "");
                    navigateTo("/p2pscrm/activity/oa/detail/OADetail", bundle);
                }

                break;

            case 8:

                // Scene 8 uses the type read at the top. Type 10 passes the row's title and the
                // tapped row's message_remind_id from itemMap. Other types open capability
                // analysis for the caller's push_quarter_id.
                if (type == 10) {
                    bundle.putString("title", JsonUtils.getMapStr(messageRemindRow, "title"));
                    bundle.putString("message_remind_id", JsonUtils.getMapStr(itemMap, "message_remind_id"));

                    navigateTo("/p2papp/activity/message/list/DoctorVisitAlert", bundle);

                } else {
                    //能力分析
                    bundle.putString("title", "能力分析详情");
                    bundle.putString("quarter_id", push_quarter_id);
                    navigateTo("/p2pscrm/activity/dataAnalysis/capability/CapabilityAnalysisDetail", bundle);

                }
                break;

            case 9:
                // Scene 9: type 1 passes data_id as an int to the platform push detail, type 2
                // passes it as text to the question detail, and other types open nothing.
                if (type == 1) {
                    //平台推送
                    bundle.putString("title", "平台推送详情");
                    bundle.putInt("data_id", JsonUtils.getMapInt(messageRemindRow, "data_id"));
                    navigateTo("/p2psapp/activity/question/PlatformPushDetail", bundle);
                } else if (type == 2) {
                    //问题
                    bundle.putString("question_id", JsonUtils.getMapInt(messageRemindRow, "data_id") + "");
                    navigateTo("/p2psapp/activity/question/QuestionDetail", bundle);
                }

                break;

            case 10: {//流程异议
                // Scene 10 passes the flow appeal id inside a SerializableMap under the bundle key
                // "map" rather than as a plain extra.
                Map<String, Object> sendMap = new LinkedHashMap<>();
                sendMap.put("flow_appeal_id", JsonUtils.getMapInt(messageRemindRow, "data_id"));
                bundle.putSerializable("map", new SerializableMap(sendMap));
                navigateTo("/p2pscrm/activity/flowAppeal/detail/FlowAppealDetail", bundle);
                break;
            }
            case 11: {

                // Scene 11 reads every field from cycleInfo. link_type "5" shows an OK-only
                // dialog, "1" and "7" open the exam list, "2" does nothing, "6" opens the material
                // with download and share off, "4" asks for confirmation, and "3" opens the exam
                // list at index 2.
                String link_type = JsonUtils.getMapStr(otherMap, "link_type");
                final String material_url = JsonUtils.getMapStr(otherMap, "material_url");

                switch (link_type) {
                    case "5":
                        // 知识考核已结束弹框
                        new ImgTxtDialog(mHomePageActivity, R.style.dialog, new OnCloseListener() {
                            @Override
                            public void onClick(AppCompatDialog dialog, boolean confirm) {

                                dialog.dismiss();
                            }
                        }).setDialogContent("本次知识考核已结束")
                                .setCancelText("")
                                .hideDialogImg()
                                .setOkText(ResUtils.getString(R.string.confirm))

                                .show();

                        break;
                    case "7":
                    case "1":
                        bundle.putString("title", "知识考核");
                        navigateTo("/p2pslearn/activity/examine/ExamineList", bundle);
                        break;
                    case "2":

                        break;
                    case "6": //学习资料
                        bundle.putString("title", "学习资料");
                        bundle.putString("url", material_url);
                        bundle.putBoolean("is_show_download", false);
                        bundle.putBoolean("is_share", false);

                        navigateTo("/p2pslearn/activity/material/MaterialDetail", bundle);
                        break;

                    case "4": { // 开始考核确认弹框
                        final String exam_url = JsonUtils.getMapStr(otherMap, "exam_url");
                        final String examScene = JsonUtils.getMapStr(otherMap, "scene");
                        String original_count = JsonUtils.getMapStr(otherMap, "original_count");
                        String record_count = JsonUtils.getMapStr(otherMap, "record_count");
                        // The attempt number shown is record_count plus one. Example: record_count
                        // "2" gives attempt 3, shown against original_count total chances.
                        int times = StringUtil.parseInt(record_count) + 1;
                        new ImgTxtDialog(mHomePageActivity, R.style.dialog, new OnCloseListener() {
                            @Override
                            public void onClick(AppCompatDialog dialog, boolean confirm) {
                                // Only confirming opens the exam. The bundle carries cycleInfo's
                                // title, exam_url, material_url and scene, and the dialog is
                                // dismissed either way.
                                if (confirm) {
                                    Bundle examBundle = new Bundle();
                                    examBundle.putString("title", JsonUtils.getMapStr(otherMap, "title"));
                                    examBundle.putString("url", exam_url);
                                    examBundle.putString("material_url", material_url);
                                    examBundle.putString("scene", examScene);
                                    examBundle.putString("is_show_back_dialog", "1");
                                    navigateTo("/p2pslearn/activity/examine/ExamineDetail", examBundle);
                                }
                                dialog.dismiss();
                            }
                        }).setDialogContent("本次为第" + times + "次考核")
                                .setDialogContent2("共" + original_count + "次考核机会，取最高分")
                                .setCancelText(ResUtils.getString(R.string.cancel))
                                .setOkText(ResUtils.getString(R.string.ok))

                                .setDialogImg(R.drawable.img_popup_relation)
                                .show();
                    }
                    break;

                    case "3":
                        bundle.putString("title", "知识考核");
                        bundle.putInt("currentIndex", 2);
                        navigateTo("/p2pslearn/activity/examine/ExamineList", bundle);
                        break;

                }

            }
            break;

        }

    }

    /**
     * Looks up the views, binds the adapter to messageList and registers every listener. It must
     * run before any initData call, because the callbacks use the adapter, the refresh layout, the
     * list and the selection views set here.
     */
    private void initView() {

        tabMessageTab = mView.findViewById(R.id.tab_message_tab);
        srlMessageRefresh = mView.findViewById(R.id.srl_message_refresh);
        recycleMessage = mView.findViewById(R.id.recycle_message);
        emptyView = mView.findViewById(R.id.empty_view);
        mLl_msg_del = f(R.id.ll_msg_del);
        mTv_msg_select_num = f(R.id.tv_msg_select_num);
        ll_crm_msg_select = f(R.id.ll_crm_msg_select);
        tv_msg_select_clear = f(R.id.tv_msg_select_clear);
        mImg_all_read = f(R.id.img_all_read);
        adapter = new MessageListAdapter(mHomePageActivity, messageList);
        recycleMessage.setAdapter(adapter);
        tabMessageTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Finds the sceneList entry at the selected tab's position, resets to page 1 with
                // that scene and reloads with loading shown, then colours the tab's label as
                // selected.
                for (int i = 0; i < sceneList.size(); i++) {
                    Map<String, Object> map = sceneList.get(i);
                    if (i == tab.getPosition()) {
                        page = 1;
                        scene = map.get("scene") + "";
                        initData(true);
                    }
                }
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView tvName = customView.findViewById(R.id.tv_app_home_tab);
                    tvName.setTextColor(ResUtils.getColor(R.color.icon_base_color));

                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The label of a tab that loses selection goes back to black, matching the
                // unselected colour used in setTab.
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView tvName = customView.findViewById(R.id.tv_app_home_tab);
                    tvName.setTextColor(ResUtils.getColor(R.color.black));

                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });

        srlMessageRefresh.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1 without the loading indicator, because the
                // refresh layout shows its own progress.
                page = 1;
                initData(false);

            }
        });

        srlMessageRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, and initData reads the new value.
                // Example: after page 2, load-more requests page 3 and appends it.
                page++;
                initData(false);
            }
        });
        adapter.setItemClick(new MyBaseAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> map) {

                // A tap on a row is dispatched by the row's scene and type. Scene 11 goes through
                // getCycleRelation, scene 8 except type 10 through judgementPeople, and everything
                // else straight to getDetails with navigation. Example: scene 8 type 10 skips the
                // check.
                int scene = JsonUtils.getMapInt(map, "scene");
                int type = JsonUtils.getMapInt(map, "type");
                if (scene == 11) {
                    getCycleRelation(map);
                } else if (scene == 8 && type != 10) {
                    judgementPeople(map);
                } else {
                    getDetails(map, false);
                }

            }
        });
        mImg_all_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allRead();
            }
        });

        // The empty view's button restarts at page 1 with loading shown, which also replaces a
        // timeout placeholder.
        recycleMessage.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle value) {
                page = 1;
                initData(true);
            }
        });

        adapter.setOnLongItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object value) {
                // The adapter reports with a boolean whether selection mode is on. On shows the
                // delete and selection bars and hides the read-all button; off reverses all three.
                if ((boolean) value) {
                    mLl_msg_del.setVisibility(View.VISIBLE);
                    ll_crm_msg_select.setVisibility(View.VISIBLE);
                    mImg_all_read.setVisibility(View.GONE);

                } else {
                    mLl_msg_del.setVisibility(View.GONE);
                    ll_crm_msg_select.setVisibility(View.GONE);
                    mImg_all_read.setVisibility(View.VISIBLE);
                }

            }
        });
        // These views must be found before any page-1 reply arrives, because setSelectMsgText
        // colours them.
        mIctv_msg_del_icon = f(R.id.ictv_msg_del_icon);
        mIctv_msg_del_text = f(R.id.ictv_msg_del_text);
        adapter.setSelectItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object value) {
                // Keeps a reference to the selection map the adapter passes. Its keys are what the
                // delete button later joins and sends as message_remind_id.
                if (value instanceof Map) {
                    selectMsg = (Map<String, Object>) value;
                    setSelectMsgText();
                }
            }
        });

        mLl_msg_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Delete does nothing while the selection is empty. Otherwise the keys are joined
                // with StringUtil.append using a comma separator, and the result is passed to the
                // confirmation dialog.
                if (selectMsg.size() > 0) {
                    StringBuffer sb = new StringBuffer();
                    for (String s : selectMsg.keySet()) {
                        StringUtil.append(sb, s, ",");
                    }

                    delMsgDialog(sb.toString());
                }
            }
        });

        tv_msg_select_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear leaves selection mode: it hides both bars, empties the shared map and
                // hands it back to the adapter, turns off long-click mode, restores read-all and
                // resets the counter to zero.
                mLl_msg_del.setVisibility(View.GONE);
                selectMsg.clear();

                ll_crm_msg_select.setVisibility(View.GONE);
                mImg_all_read.setVisibility(View.VISIBLE);
                adapter.setSelectMsg(selectMsg);
                adapter.setIslongclick(false);
                setSelectMsgText();
            }
        });
    }

    /**
     * The current selection, replaced by the adapter's map on each select callback and emptied by
     * Clear. Its size drives the counter text and the delete colour.
     */
    Map<String, Object> selectMsg = new HashMap<>();

    /**
     * Sends an empty form body to mark every message read. Success reloads page 1 without loading
     * so the list and the dots refresh, while failure shows the server message.
     */
    final void allRead() {
        Map<String, Object> map = new HashMap<>();

        RequestBody body = BodyUtils.formAesBody(map);

        Observable<String> observable = ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).readAll(body);
        ApiFactory.getInstance().setObservable(getActivity(), observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                String json = JsonUtils.getDecodeString(s);
                if (JsonUtils.getJsonStatus(json) == 0) {
                    page = 1;
                    initData(false);
                } else {
                    ToastUtils.normal(JsonUtils.getJsonMsg(json));
                }

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });

    }

    /**
     * Updates the selection label and the delete colour from the selection size. Example: three
     * selected items show a count of 3 with the delete icon and text in the highlight colour,
     * while zero shows 0 in grey.
     */
    final void setSelectMsgText() {

        if (selectMsg.size() == 0) {
            mTv_msg_select_num.setText("已选择0条通知");
            mIctv_msg_del_text.setTextColor(ResUtils.getColor(R.color.base_text_grey_color));
            mIctv_msg_del_icon.setTextColor(ResUtils.getColor(R.color.base_text_grey_color));
        } else {
            mTv_msg_select_num.setText("已选择" + selectMsg.size() + "条通知");
            mIctv_msg_del_text.setTextColor(ResUtils.getColor(R.color.icon_base_color));
            mIctv_msg_del_icon.setTextColor(ResUtils.getColor(R.color.icon_base_color));
        }
    }

    /**
     * Both refresh hooks do nothing here. Reloads come from initData calls made by the listeners
     * and callbacks instead.
     */
    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> map) {

    }

    /**
     * Asks for confirmation before deleting. Confirming passes the comma-joined selection to
     * delMsg, and the dialog is dismissed either way.
     */
    final void delMsgDialog(final String message_remind_id) {

        new ImgTxtDialog(mHomePageActivity, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                if (confirm) {
                    delMsg(message_remind_id);
                }
                dialog.dismiss();
            }
        }).setDialogContent("是否确认删除选择的通知？")
                .setCancelText(getString(R.string.cancel))
                .setOkText(getString(R.string.ok))
                .setDialogImg(R.drawable.img_popup_clear_template)
                .show();

    }

    private void delMsg(String message_remind_id) {
        Map<String, Object> map = new HashMap<>();
        // The whole joined string is sent as a single message_remind_id value.
        map.put("message_remind_id", message_remind_id);
        RequestBody formAesBody = BodyUtils.formAesBody(map);

        Observable<String> observable = ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).delMsg(formAesBody);
        baseAPiFactory(mHomePageActivity, observable, true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String json, String msg) {
                // On success, long-click mode and both bars are turned off, read-all comes back
                // and page 1 reloads silently. The callback's json text is shown as a toast
                // whatever the status.
                if (status == 0) {
                    page = 1;
                    adapter.setIslongclick(false);
                    mLl_msg_del.setVisibility(View.GONE);
                    ll_crm_msg_select.setVisibility(View.GONE);
                    mImg_all_read.setVisibility(View.VISIBLE);
                    initData(false);

                }
                ToastUtils.normal(json);

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    public void onLoad() {
        // Lazy-load entry point: the first fetch runs with the current page and scene, and its
        // reply also builds the tabs.
        initData(true);
    }

}
