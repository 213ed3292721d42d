/*
 * Lets the user choose and order up to nine shortcut modules for the home screen. Data comes from
 * the cloned map cached on the application object, or from quarterSelect when no cache exists.
 * setData builds one grid for the chosen list and one section per crmList and workList parent.
 * Tapping a lower tile marks it is_common "1" and appends it above. Tapping a chosen tile removes
 * it and resets its source to "0". Long-press drag reorders the chosen grid. Saving posts the
 * order and then refetches. The isFirst flag tells the shared fetch callback whether to render or
 * finish.
 */
package com.sellevik.p2pshome.activity;

import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.model.HomeModel;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pshome.R;
import com.sellevik.p2pshome.adapter.HomeSettingCommonAdapter;
import com.sellevik.p2pshome.adapter.HomeSettingCrmAdapter;
import com.sellevik.p2pshome.adapter.HomeSettingWorkAdapter;
import com.sellevik.p2pshome.net.HomeRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Registered with ARouter under this path, so other modules open it by route string instead of by
 * class.
 */
@Route(path = "/p2pshome/activity/homesetting")
public class HomeSettingActivity extends BaseActivity {

    /**
     * Adapter for the chosen-modules grid. It is rebuilt on every setData call and notified by
     * both click handlers and the drag callback after they edit commonModuleList.
     */
    private HomeSettingCommonAdapter commonAdapter;
    /**
     * Sets what a successful confirmQuarter does. When false, the screen still needs its first
     * data, so the response is rendered and the flag flips to true. When true, the fetch follows a
     * save, so an event is sent and the activity finishes. It starts true because the cached path
     * in initData saves before it ever fetches.
     */
    private boolean isFirst = true;
    @Override
    public void prepareActivity() {
        // initView must run before initData so llSettingIcon exists when setData adds sections to
        // it.
        setImmersiveStatusBar(this, true);
        initView();
        initData();
    }

    private void initData() {
        //第一步，先从本地拿缓存首页数据
        if(BaseApplication.getInstance().homeMap!=null && BaseApplication.getInstance().homeMap.size()!=0){
            // The three lists are read from the cloneMap result, not from homeMap directly. The
            // cached homeMap itself is only replaced in confirmQuarter.
            Map<String, Object> cloneMap = ObjectUtils.cloneMap(BaseApplication.getInstance().homeMap);
            commonModuleList = (ArrayList<Map<String, Object>>) cloneMap.get("commonModuleList");
            workList = (ArrayList<Map<String, Object>>) cloneMap.get("workList");
            crmList = (ArrayList<Map<String, Object>>) cloneMap.get("crmList");
            setData();
        }else{
            // Clearing the flag makes the next successful confirmQuarter render this screen
            // instead of closing it.
            this.isFirst=false;
            //第二步，本地没有缓存数据，调用接口获取数据
            confirmQuarter();
        }
    }

    /**
     * Modules currently placed on the home screen, in display order, and that order is what gets
     * saved. Entries added by tapping are the same map objects as the submenuList items they came
     * from.
     */
    protected ArrayList<Map<String, Object>> commonModuleList;
    /**
     * Work parent modules. Each one carries a submenuList and becomes one selectable grid section.
     */
    protected ArrayList<Map<String, Object>> workList;
    protected ArrayList<Map<String, Object>> crmList;

    /**
     * Container that receives the chosen-modules section first, then one section per crm parent
     * and one per work parent.
     */
    private LinearLayout llSettingIcon;
    private LinearLayout mLlBaseTopBg;
    private void setData() {
        //设置之前先清除缓存adapter
        llSettingIcon.removeAllViews();//要保证下面已经设置数据了，如果数据还没请求到，这里上来就清空了，可能会导致没数据页面空白的情况出现
        crmAdaptersList.clear();
        workAdaptersList.clear();
        // The header section reuses the item layout but hides the module title, showing the
        // added-to-home heading and drag hint instead.
        View view = View.inflate(mContext, R.layout.item_home_setting, null);
        LinearLayout ll_select_no_data = view.findViewById(R.id.ll_select_no_data);
        LinearLayout titleAllLayout = view.findViewById(R.id.ll_home_all_title);
        TextView titleAllText = view.findViewById(R.id.tv_title_all);
        TextView subtitleAllText = view.findViewById(R.id.tv_subtitle_all);

        IconTextView titleText = (IconTextView) view.findViewById(R.id.tv_title);
        RecyclerView iconRecycler = (RecyclerView) view.findViewById(R.id.rv_icon);
        titleText.setVisibility(View.GONE);
        titleAllLayout.setVisibility(View.VISIBLE);
        subtitleAllText.setVisibility(View.VISIBLE);
        titleAllText.setText("已添加到首页的功能");
        subtitleAllText.setText("(按住拖动可排序, 最多显示9个)");
        // Five columns, so a full list of nine chosen items fills one row and four cells of the
        // next.
        iconRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        commonAdapter = new HomeSettingCommonAdapter(mContext, commonModuleList);
        commonAdapter.setItemClick(new HomeSettingCommonAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> app, int i, int pos) {
                //这里需要改变 首页图标model dataset icon 剩余功能展示的is_common字段
                try {
                    commonModuleList.remove(pos);
                    commonAdapter.notifyChildRemoved(i, pos);
                    // The empty-state view appears only when the last chosen item is removed. It
                    // is hidden again while crm sections are built.
                    if (commonModuleList != null && commonModuleList.size() != 0) {
                        ll_select_no_data.setVisibility(View.GONE);
                    } else {
                        ll_select_no_data.setVisibility(View.VISIBLE);
                    }
                    //这里需要遍历工作和客户module 找到他们的submeunList把这个pos对应的子模块的is_common字段改成0
                    boolean find = false;
                    // Matching compares string forms. parent_module_int selects the parent and
                    // module_int selects the submodule, whose is_common goes back to "0". Example:
                    // an app with parent_module_int 5 and module_int 12 is reset in crmList entry
                    // 5, submenuList item 12. The break only leaves the inner loop, so the outer
                    // scan continues.
                    for (int j = 0; j < crmList.size(); j++) {
                        Map<String, Object> map = crmList.get(j);//找到父模块
                        if ((app.get("parent_module_int") + "").equals("" + map.get("module_int"))) {
                            ArrayList<Map<String, Object>> list = JsonUtils.getArray(map, "submenuList");
                            for (int k = 0; k < list.size(); k++) {
                                Map<String, Object> submoduleMap = list.get(k);
                                if ((app.get("module_int") + "").equals("" + submoduleMap.get("module_int"))) {
                                    submoduleMap.put("is_common", "0");
                                    find = true;
                                    break;
                                }
                            }
                        }
                    }
                    boolean findWork = false;
                    // workList is searched only when no crm submodule matched.
                    if (!find) {
                        for (int j = 0; j < workList.size(); j++) {
                            Map<String, Object> map = workList.get(j);//找到父模块
                            if ((app.get("parent_module_int") + "").equals("" + map.get("module_int"))) {
                                ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) map.get("submenuList");
                                for (int k = 0; k < list.size(); k++) {
                                    Map<String, Object> submoduleMap = list.get(k);
                                    if ((app.get("module_int") + "").equals("" + submoduleMap.get("module_int"))) {
                                        submoduleMap.put("is_common", "0");
                                        findWork = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Only the adapters of the group that owned the removed item are redrawn, so
                    // its tile shows as available again.
                    if (find) {
                        for (int j = 0; j < crmAdaptersList.size(); j++) {
                            crmAdaptersList.get(j).notifyDataChanged();
                        }
                    } else if (findWork) {
                        for (int j = 0; j < workAdaptersList.size(); j++) {
                            workAdaptersList.get(j).notifyDataChanged();
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
        iconRecycler.setAdapter(commonAdapter);
        // The one ItemTouchHelper field is attached to the grid built on each call.
        // attachToRecyclerView detaches it from any earlier RecyclerView first.
        helper.attachToRecyclerView(iconRecycler);
        llSettingIcon.addView(view);
        for (int i = 0; i < crmList.size(); i++) {
            Map<String, Object> map = crmList.get(i);
            View inflate = View.inflate(mContext, R.layout.item_home_setting, null);
            IconTextView tv_title = (IconTextView) inflate.findViewById(R.id.tv_title);
            RecyclerView rv_icon = (RecyclerView) inflate.findViewById(R.id.rv_icon);
            LinearLayout titleAllLayout2 = inflate.findViewById(R.id.ll_home_all_title);
            TextView titleAllText2 = inflate.findViewById(R.id.tv_title_all);
            final View viewLine = inflate.findViewById(R.id.line_view);
            final View viewLine1 = inflate.findViewById(R.id.line_view1);
            final View viewLine2 = inflate.findViewById(R.id.line_view2);
            final View viewLine3 = inflate.findViewById(R.id.line_view3);

            // Only the first crm section shows the "全部应用" heading and the extra divider lines.
            // Later sections keep only line_view3.
            if (i == 0) {
                viewLine.setVisibility(View.VISIBLE);
                viewLine1.setVisibility(View.VISIBLE);
                viewLine2.setVisibility(View.GONE);
                viewLine3.setVisibility(View.VISIBLE);
                titleAllLayout2.setVisibility(View.VISIBLE);
                titleAllText2.setText("全部应用");
            } else {
                viewLine.setVisibility(View.GONE);
                viewLine1.setVisibility(View.GONE);
                viewLine2.setVisibility(View.GONE);
                viewLine3.setVisibility(View.VISIBLE);
                titleAllLayout2.setVisibility(View.GONE);
            }
            // ll_select_no_data belongs to the header section built above, not to this section.
            ll_select_no_data.setVisibility(View.GONE);
            rv_icon.setLayoutManager(new GridLayoutManager(this, 5));
            tv_title.setTextLeft(map.get("module_app_name") + "");
            // The platform big-data module gets an extra note to the right of its title.
            if ("平台大数据".equals(map.get("module_app_name") + "")) {
                tv_title.setTextRight("  (S2P免费为用户提供资讯，仅供参考)");
            }
            // The adapter is given the parent's submenuList itself. is_common changes made by the
            // chosen grid's remove handler therefore show here after notifyDataChanged.
            final HomeSettingCrmAdapter crmAdapter = new HomeSettingCrmAdapter(mContext, (List<Map<String, Object>>) map.get("submenuList"));
            crmAdapter.setItemClick(new MyBaseAdapter.OnItemClickLister() {
                @Override
                public void setClick(Map<String, Object> map) {
                    //这里限制不能多于9个
                    if (commonModuleList.size() >= 9) {
                        ToastUtils.normal("不能多于9个");
                        return;
                    }
                    //是否已经设置为1
                    if ("1".equals(map.get("is_common") + "")) {
                        //不操作
                        return;
                    }
                    //这里是上面没有添加，下面才能点击的 直接改成1
                    try {
                        map.put("is_common", "1");
                        crmAdapter.notifyDataChanged();
                        // The tapped submodule map is appended at the end. notifyChildInserted
                        // receives the new last index; for example, a size of 4 after the add
                        // gives index 3.
                        commonModuleList.add(map);
                        commonAdapter.notifyChildInserted(0, commonModuleList.size() - 1);
                    } catch (Exception e) {
                        LogUtils.error(e.getMessage());
                    }
                }
            });
            rv_icon.setAdapter(crmAdapter);
            crmAdaptersList.add(crmAdapter);
            llSettingIcon.addView(inflate);
        }
        // Work sections are built after the crm ones and change no heading or divider views.
        for (int i = 0; i < workList.size(); i++) {
            Map<String, Object> map = workList.get(i);
            View inflate = View.inflate(mContext, R.layout.item_home_setting, null);
            IconTextView tv_title = (IconTextView) inflate.findViewById(R.id.tv_title);
            RecyclerView rv_icon = (RecyclerView) inflate.findViewById(R.id.rv_icon);
            rv_icon.setLayoutManager(new GridLayoutManager(this, 5));
            tv_title.setTextLeft(map.get("module_app_name") + "");
            if ("平台大数据".equals(map.get("module_app_name") + "")) {
                tv_title.setTextRight("(S2P免费为用户提供资讯，仅供参考)");
            }
            final HomeSettingWorkAdapter workAdapter = new HomeSettingWorkAdapter(mContext, (List<Map<String, Object>>) map.get("submenuList"));
            workAdapter.setItemClick(new MyBaseAdapter.OnItemClickLister() {
                @Override
                public void setClick(Map<String, Object> map) {
                    //这里是上面没有添加，下面才能点击的 直接改成1
                    if (commonModuleList.size() >= 9) {
                        ToastUtils.normal("不能多于9个");
                        return;
                    }
                    map.put("is_common", "1");
                    workAdapter.notifyDataChanged();
                    commonModuleList.add(map);
                    commonAdapter.notifyChildInserted(0, commonModuleList.size() - 1);
                }
            });
            rv_icon.setAdapter(workAdapter);
            workAdaptersList.add(workAdapter);
            llSettingIcon.addView(inflate);
        }
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // A null list means no data has loaded yet, so there is nothing to submit.
        if (commonModuleList == null) {
            return;
        }
        // Tapping stops at nine, but the limit is checked again before submitting. An empty list
        // is rejected because at least one icon is required.
        if (commonModuleList.size() > 9) {
            ToastUtils.normal("不能多于9个");
            return;
        }
        if(commonModuleList.size()==0){
            ToastUtils.normal("请添加首页图标");
            return;
        }
        // module_int values are joined in current display order, comma-separated with no trailing
        // comma. Example: chosen items 3, 7 and 12 give "3,7,12".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < commonModuleList.size(); i++) {
            Map<String, Object> itemMap = commonModuleList.get(i);
            if (i == commonModuleList.size() - 1) {
                sb.append(JsonUtils.getMapStr(itemMap, "module_int"));
            } else {
                sb.append(JsonUtils.getMapStr(itemMap, "module_int")).append(",");
            }
        }
        saveData(sb.toString());
    }

    /**
     * Adapters of the lower sections, kept so the chosen grid's remove handler can refresh them.
     * setData clears and refills these lists on every build.
     */
    private ArrayList<HomeSettingCrmAdapter> crmAdaptersList = new ArrayList<>();
    private ArrayList<HomeSettingWorkAdapter> workAdaptersList = new ArrayList<>();

    /**
     * Drag-only touch helper for the chosen grid. It swaps entries in commonModuleList directly,
     * so the saved order matches what is shown.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        // 设置touch可触发的动作，网格布局可上下左右拖动，线性布局只能上下拖动
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Grid layouts can drag in all four directions, linear layouts only vertically, and
            // any other layout not at all. The second argument of 0 disables swipe.
            return makeMovementFlags(recyclerView.getLayoutManager() instanceof GridLayoutManager ? ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : recyclerView.getLayoutManager() instanceof LinearLayoutManager ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0, 0);
        }

        // RecyclerView发生了拖动
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // A move is done as adjacent swaps, which shift every item in between by one place.
            // Example: moving from 1 to 4 swaps (1,2), (2,3), (3,4), so the item lands at 4 and
            // the former items 2–4 move to 1–3.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(commonModuleList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(commonModuleList, i, i - 1);
                }
            }
            // Only the moved item is animated here. clearView does the full refresh once the drag
            // ends.
            commonAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A long press starts a drag without needing a separate drag handle.
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Any non-idle state, which here means the start of a drag, triggers a 70 ms
            // vibration.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(70);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // The background is reset to colour 0, which is fully transparent. The whole adapter
            // is then redrawn so the bound positions match the reordered list.
            viewHolder.itemView.setBackgroundColor(0);
            commonAdapter.notifyDataSetChanged();
        }
    });

    private void saveData(String str) {
        HashMap<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("module_int_dot", str);
        // The comma list is sent as module_int_dot inside an AES form body.
        RequestBody body = BodyUtils.formAesBody(jsonMap);
        Observable<String> observable = ApiFactory.getInstance().createApi(HomeRetrofitService.class, BaseConstants.TYPE_STRING).commonHomeSetting(body);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                String decodeString = JsonUtils.getDecodeString(s);
                int status = JsonUtils.getJsonStatus(decodeString);
                String msg = JsonUtils.getJsonMsg(decodeString);
                // Status 0 calls confirmQuarter. With isFirst true, that refreshes the cache,
                // sends the event and closes the screen. Any other status shows the server message
                // and the screen stays open.
                if (status == 0) {
                    confirmQuarter();
                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network errors are only logged. The user stays on the screen with the edits
                // still in the lists.
                LogUtils.debug("onError=" + e.getMessage());

            }

            @Override
            public void onCompleted() {
                LogUtils.debug("onCompleted");
            }
        });
    }

    private void confirmQuarter() {
        // Fetches the full home data with a null map in the AES body. On success it replaces both
        // homeModel and homeMap on the application object, for the first load and for the refresh
        // after a save alike.
        RequestBody body = BodyUtils.formAesBody(null);
        Observable<String> observable = ApiFactory.getInstance().createApi(HomeRetrofitService.class, BaseConstants.TYPE_STRING).quarterSelect(body);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                int status = JsonUtils.getAesJsonStatus(s);
                String msg = JsonUtils.getAesJsonMsg(s);
                if (status == 0) {
                    BaseApplication.getInstance().homeModel = JsonUtils.gsonToBean(JsonUtils.getDecodeString(s), HomeModel.class);
                    BaseApplication.getInstance().homeMap= JsonUtils.jsonToMap(JsonUtils.getDecodeString(s));
                    // This is the branch for the first load after an empty cache. The lists are
                    // rebuilt from a clone of the fresh homeMap, the same way initData does.
                    if(!isFirst){
                        LinkedTreeMap<Object, Object> linkedTreeMap = new LinkedTreeMap<>();
                        Map<String, Object> cloneMap = ObjectUtils.cloneMap(BaseApplication.getInstance().homeMap);
                        commonModuleList = (ArrayList<Map<String, Object>>) cloneMap.get("commonModuleList");
                        workList = (ArrayList<Map<String, Object>>) cloneMap.get("workList");
                        crmList = (ArrayList<Map<String, Object>>) cloneMap.get("crmList");
                        setData();
                        // The flag is set after rendering, so the next success, which follows a
                        // save, takes the finish branch.
                        isFirst=true;
                    }else{
                        //保存成功 返回上一个界面
                        // 这里应该需要发出去event
                        EventBusUtil.sendEvent(new Event<String>(FilterContants.HOMECOMMONSETTING));
                        finish();
                    }
                }
                // Status 1 shows the server message. Other non-zero statuses produce no feedback.
                if (status == 1) {
                    ToastUtils.normal(msg);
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


    @Override
    public int bindLayoutID() {
        return R.layout.activity_home_setting;
    }

    private void initView() {
        llSettingIcon = (LinearLayout) findViewById(R.id.ll_setting_icon);
        mLlBaseTopBg = (LinearLayout) findViewById(R.id.ll_base_top_bg);
        // The toolbar is titled "管理首页应用" with the right-hand text "完成". Submitting the chosen list
        // happens in onToolbarRightClickListener.
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "管理首页应用", "完成", "", mLlBaseTopBg);
        setImmersiveStatusBar(this, true);
    }
}
