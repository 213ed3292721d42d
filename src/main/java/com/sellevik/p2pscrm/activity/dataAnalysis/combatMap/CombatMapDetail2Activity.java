/*
 * Shows a second-level detail table for one combat-map entry, drawn as a header row plus one
 * horizontal row per content entry. prepareActivity binds the views first. initData then reads the
 * three ids from the intent, sets up the toolbar and empty view, and fires the single twoDetail
 * request. All rendering happens inside that request's callback, which rebuilds the title and
 * content containers from the parsed response.
 */
package com.sellevik.p2pscrm.activity.dataAnalysis.combatMap;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 跟进地图模板二级页面
 */
@Route(path = "/p2pscrm/activity/dataAnalysis/combatMap/CombatMapDetail2")
public class CombatMapDetail2Activity extends BaseActivity {
    private View mEmpty_view;
    private LinearLayout mLl_combat_detail_title;
    private LinearLayout mLl_combat_detail_content;
    private LinearLayout mLl_base_top_bg;

    /**
     * Read from the launching intent in initData and posted unchanged as the request body; they
     * stay null when no bundle arrives.
     */
    private String battle_map_template_id, battle_map_content_id,battle_map_template_link_id;


    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        initView();

        initData();

    }

    private void initView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mLl_combat_detail_title = f(R.id.ll_combat_detail_title);
        mLl_combat_detail_content = f(R.id.ll_combat_detail_content);
        mEmpty_view = f(R.id.empty_view);

    }

    private void initData() {
        Bundle aBundle = getIntentData();
        if( aBundle != null){
            battle_map_template_id = aBundle.getString("battle_map_template_id");
            battle_map_content_id = aBundle.getString("battle_map_content_id");
            // Unlike the other two ids, a missing link id becomes an empty string rather than
            // null, whenever a bundle is present.
            battle_map_template_link_id = aBundle.getString("battle_map_template_link_id","");
        }
        initGeneralToolbar(IconUtils.getTopBgForCls(0,2),"详情",mLl_base_top_bg);
        ViewUtils.setEmptyView(mEmpty_view);
        twoDetail();
    }

    private void twoDetail() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("battle_map_template_id",battle_map_template_id);
        map.put("battle_map_content_id",battle_map_content_id);
        map.put("battle_map_template_link_id",battle_map_template_link_id);
        // The ids are wrapped by BodyUtils.formAesBody before posting. Only a response code of 0
        // is rendered; any other code leaves the current views as they are.
        baseAPiFactory(createObservable(CrmRetrofitService.class).twoDetail(BodyUtils.formAesBody(map)), true, false, new IHttpCallback(){
            @Override
            public void onNext(int code, String msg, String data) {
                if(code == 0){
                    Map<String, Object> contentMap = JsonUtils.jsonToMap(data);
                    ArrayList<Map<String, Object>> titleList = JsonUtils.getArray(contentMap, "titleList");
                    // contentList is expected to be a list of rows, each row itself a list of cell
                    // maps, matching the casts used in the loop below.
                    ArrayList<Object> contentList =(ArrayList<Object>) contentMap.get("contentList");

                    // Both containers are cleared before refilling, so a repeated response
                    // replaces the rows instead of stacking duplicates.
                    mLl_combat_detail_title.removeAllViews();
                    Map<String, String> stringMap = new LinkedHashMap<String, String>();
                    for (int i=0;i<titleList.size();i++) {
                        View inflate = View.inflate(mContext, R.layout.item_combat_map_detail2, null);
                        TextView tv_crm_title = inflate.findViewById(R.id.tv_crm_content);
                        tv_crm_title.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
                        tv_crm_title.setSelected(true);
                        String mapStr = JsonUtils.getMapStr(titleList.get(i), "title");
                        String link_id = JsonUtils.getMapStr(titleList.get(i), "battle_map_template_link_id");
                        stringMap.put(""+i,link_id);
                        tv_crm_title.setText(mapStr);
                        mLl_combat_detail_title.addView(inflate);
                    }

                    // A missing contentList is treated as empty, so only the header row is shown.
                    if(contentList == null){
                        contentList = new ArrayList<>();
                    }
                    mLl_combat_detail_content.removeAllViews();
                    for (int i=0;i<contentList.size();i++) {
                        // Each entry becomes its own horizontal LinearLayout inflated from the
                        // shared linearlayout resource.
                        ArrayList<Map<String, Object>> item = (ArrayList<Map<String, Object>>)contentList.get(i);
                        View inflate2 = View.inflate(mContext, R.layout.linearlayout, null);
                        LinearLayout linearLayout = inflate2.findViewById(R.id.ll_container);
                        linearLayout.removeAllViews();
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                        // Each cell takes its text from the content key. For example, a row
                        // holding three maps yields three side-by-side cells in one horizontal
                        // line.
                        for (int j=0;j<item.size();j++) {
                            View inflate = View.inflate(mContext, R.layout.item_combat_map_detail2, null);
                            TextView tv_crm_content = inflate.findViewById(R.id.tv_crm_content);
                            tv_crm_content.setSelected(true);
                            tv_crm_content.setText(JsonUtils.getMapStr(item.get(j),"content"));
                            linearLayout.addView(inflate);
                        }
                        // A divider is added before every row, so N rows put 2N children into the
                        // content container, each divider followed by its row.
                        View view = View.inflate(mContext, R.layout.component_line1, null);
                        mLl_combat_detail_content.addView(view);
                        mLl_combat_detail_content.addView(inflate2);
                    }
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


    @Override
    public int bindLayoutID() {
        return R.layout.activity_combat_map_detail2;
    }


}
