/*
 * Lets the user pick organization-structure nodes for a client from a tree fetched from the
 * server, and hands the picks back through an event bus event. Page arguments seed selectMap with
 * preselected ids. getData loads the tree, swaps each matching id's placeholder for its node map
 * and shows the root level. Drilling into a node appends it to the levelMap trail, which
 * headerNavi draws as clickable crumbs for stepping back up. The selection goes out either on the
 * toolbar confirm button or, when type is "2", straight from an item click.
 */
package com.sellevik.p2pscrm.activity.file.chainArchitecture;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.chainArchitecture.adapter.ChainArchitectureAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 选择连锁架构
 */
@Route(path = "/p2pscrm/activity/file/chainArchitecture/ChainArchitectureActivity")
public class ChainArchitectureActivity extends BaseActivity {

    // 项目id
    private  String client_id = "";
    // 项目-客户id
    private  String client_custom_id = "";
    // 是否单选   1=是
    private  String is_single_select = "";
    // 2=筛选，点击条目直接返回
    private  String type = "1";
    // 回传事件码
    private int eventCode = 0;

    private LinearLayout ll_base_top_bg;
    private P2PSRecyclerView prcl_list;
    private View empty_view;
    // 导航菜单
    private  LinearLayout ll_level ;


    //连锁架构结构id
    private Map<String,Object> selectMap = new LinkedHashMap<>();

    /**
     * Created in findView; initData then sets its selection mode and both click listeners, so
     * findView must run first.
     */
    ChainArchitectureAdapter adapter ;
    /**
     * 根据父子id存储树状结构，生成了导航栏
     * key=structure_name
     */
    Map<String,Object> levelMap = new LinkedHashMap<>();

    /**
     * Root level of the loaded tree, kept so a crumb whose node has parent_id "0" can rebind the
     * top level.
     */
    Map<String, Object> tree_list = new LinkedHashMap<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_chain_arch;
    }

    /**
     * Order matters: findView creates the adapter that initData configures, and getData needs the
     * client_id and selectMap that initData fills in.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this,true);
        findView();
        initData();
        //获取连锁架构
        getData();
    }

    private void findView() {
        ll_base_top_bg = f(R.id.ll_base_top_bg);
        prcl_list = f(R.id.prcl_list);
        empty_view = f(R.id.empty_view);
        ll_level = f(R.id.ll_level);
        adapter = new ChainArchitectureAdapter(this);
        prcl_list.setAdapter(adapter);
        ViewUtils.setEmptyView(empty_view);
    }

    private void initData() {
        // 获取页面参数
        Bundle b = getIntentData();
        if (b != null) {
            client_id = b.getString("client_id","");
            client_custom_id = b.getString("client_custom_id","");
            is_single_select = b.getString("is_single_select","1");
            type = b.getString("type","1");
            // Falls back to 0 when no event code is passed, so listeners must match on that value.
            eventCode = b.getInt("event_code");
            // Comma-separated preselected ids. For "12,15", selectMap gets keys "12" and "15" with
            // "" placeholders, which getData later replaces with the matching node maps.
            String client_organization_structure_id = b.getString("client_organization_structure_id","");
            String[] tempArr = client_organization_structure_id.split(",");
            selectMap.clear();
            for (int i=0;i<tempArr.length;i++){
                selectMap.put(tempArr[i],"");
            }
        }


        // In type "2" the toolbar has no right-hand text, because a click on an item returns the
        // result directly.
        if ("2".equals(type)){
            initGeneralToolbar(IconUtils.getTopBgForCls(2,2), "\u7b5b\u9009","", "", ll_base_top_bg);
        }else {
            initGeneralToolbar(IconUtils.getTopBgForCls(2,2), "\u9009\u62e9\u8fde\u9501\u67b6\u6784","\u786e\u8ba4", "", ll_base_top_bg);
        }

        adapter.setIs_single_select(StringUtil.parseInt(is_single_select));
        adapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // The adapter hands over its whole selection map, which replaces selectMap rather
                // than merging into it. The confirm button later sends this map.
                selectMap = (Map<String,Object>) data;
                // Only type "2" returns on click; in other types the click just records the
                // selection until confirm is pressed.
                if ("2".equals(type)) {
                    //单选时
                    if (selectMap.size() > 1 && "1".equals(is_single_select)) {
                        ToastUtils.normal("\u53ea\u80fd\u9009\u62e9\u4e00\u9879");
                        return;
                    }
                    EventBusUtil.sendEvent(new Event<>(eventCode, selectMap, client_custom_id));
                    onBackPressed();

                }
            }
        });
        // The second listener is for drilling into an item's children rather than selecting it.
        adapter.setOnItemClickListener2(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                Map<String,Object> item = (Map<String,Object>)data;
                showLevel(item);
            }
        });
    }

    /**
     * 进入下一级：加入导航并显示子级
     */
    private void showLevel(Map<String,Object> map){
        // Crumbs are keyed by structure_name. Putting a name that is already present replaces its
        // node but keeps its original place in the trail.
        String structure_name = JsonUtils.getMapStr(map, "structure_name");
        levelMap.put(structure_name, map);
        headerNavi();
        if (levelMap.size()>=1){
            Map<String, Object> child = JsonUtils.getMap(map, "child");
            adapter.bindData(child);
        }
    }
    /**
     * 头部导航设置
     */
    private void headerNavi(){
        // Rebuilt from scratch each time, so the crumbs always mirror levelMap's insertion order.
        ll_level.removeAllViews();
        for (int j = 0; j < levelMap.keySet().size(); j++) {
            final int index = j;
            // The index is captured per crumb so that clicking it can trim the trail from that
            // position on.
            final String key = new ArrayList<>(levelMap.keySet()).get(index);

            TextView textView = new TextView(this);
            textView.setText(key+"/");
            textView.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setOnClickListener(new View.OnClickListener() {
                @RepeatClick
                @Override
                public void onClick(View view) {
                    // Going back means showing the siblings of the clicked node. For a trail A/B,
                    // clicking "B" takes B's parent_id, finds A in levelMap by id and binds A's
                    // children.
                    final Map<String, Object> parentObj = JsonUtils.getMap(levelMap, key);

                    JsonUtils.getMapStr(parentObj, "client_organization_structure_id");
                    final String parent_id = JsonUtils.getMapStr(parentObj, "parent_id");

                    for (final String key1:levelMap.keySet()){

                        final Map<String, Object> curObj = JsonUtils.getMap(levelMap, key1);
                        final String curId = JsonUtils.getMapStr(curObj, "client_organization_structure_id");
                        // parent_id "0" marks a top-level node, so the root list is shown instead
                        // of searching the trail.
                        if ("0".equals(parent_id)){
                            adapter.bindData(tree_list);
                            break;
                        }
                        if (curId.equals(parent_id)) {
                            Map<String, Object> child = JsonUtils.getMap(curObj, "child");
                            adapter.bindData(child);
                            break;
                        }

                    }

                    //清除该级及后面的导航数据
                    clearData(index);
                }
            });
            ll_level.addView(textView);
        }
        ll_level.setVisibility(levelMap.size()>0?View.VISIBLE:View.GONE);
    }

    /**
     * 清除该级及后面的导航数据
     */
    final void clearData(int index){
        // Keys are gathered first and deleted afterwards, because deleting while walking by index
        // would shift the later positions.
        List<String> removeList = new ArrayList<>();
        for (int i = 0; i < levelMap.size(); i++) {
            if (i>=index){
                removeList.add(new ArrayList<>(levelMap.keySet()).get(i));
            }
        }
        for (int i = 0; i < removeList.size(); i++) {
            JsonUtils.delMapElement(levelMap, removeList.get(i));
        }
        headerNavi();
    }


    private void getData() {
        // need_name_tree is sent as 1 together with client_id, and the body is built by
        // BodyUtils.formAesBody.
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("client_id", StringUtil.checkVal(client_id));
        postMap.put("need_name_tree", 1);
        RequestBody jsonEncryptString = BodyUtils.formAesBody(postMap);
        baseAPiFactory(createObservable(CrmRetrofitService.class).getOrganizationStructureTree(jsonEncryptString), null, false, new IHttpCallback2() {
            @Override
            public void onNext(int rcode, String msg, String data) {
                // A non-zero rcode, an error or a timeout leaves the list and selectMap as they
                // were; none of these callbacks does anything else.
                if (rcode==0) {
                    Map<String,Object> result = JsonUtils.jsonToMap(data);
                    tree_list = JsonUtils.getMap(result, "tree_list");
                    // 级别一
                    for (String key1:tree_list.keySet()) {
                        Map<String, Object> one_item = JsonUtils.getMap(tree_list, key1);
                        if (selectMap.containsKey(key1)){
                            selectMap.put(key1,one_item);
                        }
                        Map<String, Object> two_items = JsonUtils.getMap(one_item, "child");
                        // 级别二
                        for (String key2:two_items.keySet()){
                            Map<String, Object> two_item = JsonUtils.getMap(two_items, key2);
                            if (selectMap.containsKey(key2)){
                                selectMap.put(key2,two_item);
                            }
                            Map<String, Object> three_items = JsonUtils.getMap(two_item, "child");
                            // 级别三
                            for (String key3:three_items.keySet()){
                                Map<String, Object> three_item = JsonUtils.getMap(three_items, key3);
                                if (selectMap.containsKey(key3)){
                                    selectMap.put(key3,three_item);
                                }
                                Map<String, Object> four_items = JsonUtils.getMap(three_item, "child");
                                // 级别四
                                for (String key4:four_items.keySet()){
                                    Map<String, Object> four_item = JsonUtils.getMap(four_items, key4);
                                    if (selectMap.containsKey(key4)){
                                        selectMap.put(key4,four_item);
                                    }
                                }
                            }
                        }
                    }
                    // The selection must be set before binding, so that the rows draw their
                    // preselected state on the first render.
                    adapter.setSelectMap(selectMap);
                    adapter.bindData(tree_list);
                    // The empty view is shown only when the root level has no entries.
                    empty_view.setVisibility(tree_list.isEmpty()?View.VISIBLE:View.GONE);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onTimeOut(Throwable e) {

            }
        });


    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // Sends the current selectMap in every type with no single-select check, together with
        // eventCode and client_custom_id, then closes the page.
        EventBusUtil.sendEvent(new Event<>(eventCode, selectMap, client_custom_id));
        onBackPressed();
    }



}
