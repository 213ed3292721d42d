/*
 * Outer adapter of a repeatable on-site form, where each child row is a card with its own
 * CurrentFormItemAdapter showing one group of fields. allSon holds the groups as field-map lists
 * under the keys "0", "1" and so on, and childCount sets how many cards show. The nested adapters'
 * add, delete and edit callbacks change both of these, then refresh. The five-argument bindData
 * must come first, since it sets data, mode and title and derives childCount; the group under "0"
 * also serves as the template for new groups.
 */
package com.sellevik.p2pscomp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 现场表单适配器父布局
 */
public class CurrentFormAdapter extends BaseAdapter2 {
    /**
     * 下面recyclerView对应的数据
     */
    private Map<String, Object> allSon = new HashMap<>();

    /**
     * 每一个数具体item显示
     */
    private ArrayList<Map<String, Object>> inputMap = new ArrayList<>();

    /**
     * 表单模式
     */
    private int mode;

    /**
     * Receives the whole form's input, one map per group, after any field edit.
     */
    private OnItemClickListener2 callBack;
    private String title;

    /**
     * True right after a full bindData and copied into each nested adapter; any add or delete sets
     * it false.
     */
    private boolean isfirst = false;
    /**
     * Handed to every nested adapter when set.
     */
    private LinearLayout llRecycler;
    private int parent_childPosition = 0;
    /**
     * Number of cards shown; the add and delete listeners keep it in step with the keys of allSon.
     */
    int childCount = 0;

    public CurrentFormAdapter(Context context) {
        super(context);
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.recyclerview_card_normal;
    }

    /**
     * @param bindData 外部传进来
     * @param allSon   表单类型
     * @param title    表单名称
     * @param mode     表单模式
     */
    public <T> T bindData(T bindData, Map<String, Object> allSon, String title, int mode, int pposition) {
        this.inputMap = (ArrayList) bindData;
        this.allSon = allSon;
        this.mode = mode;
        this.title = title;
        this.parent_childPosition = pposition;
        isfirst = true;
        updateChildCount();
        notifyDataChanged();
        return bindData;
    }

    /**
     * 重写绑定数据方法 只刷新adpter，不绑定数据
     */
    @Override
    public <T> T bindData(T bindData) {
        notifyDataChanged();
        return bindData;
    }


    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        final List son = (List) allSon.get("0");
        P2PSRecyclerView prcl_current_lisrt = holder.get(R.id.prcl_general_card);
        //设置嵌套Recyclerview的适配器信息
        final CurrentFormItemAdapter currentFormItemAdapter = new CurrentFormItemAdapter(mContext);

        Map<String, Object> map = new HashMap<String, Object>();
        if (inputMap == null)
            inputMap = new ArrayList<>();

        // A row past the end of inputMap, such as a newly added group, binds with an empty input
        // map.
        if (childPosition < inputMap.size()) {
            map = inputMap.get(childPosition);
        }

        // Each bind makes a fresh nested adapter, so the listeners below are set anew and capture
        // this row's childPosition.
        currentFormItemAdapter.bindData((ArrayList) allSon.get(childPosition + ""), map, title, childPosition, mode, parent_childPosition);
        currentFormItemAdapter.isfirst = isfirst;

        if (llRecycler != null)
            currentFormItemAdapter.setLinearLayout(llRecycler);

        prcl_current_lisrt.setAdapter(currentFormItemAdapter);
        //新增一组表单
        currentFormItemAdapter.setOnItemAddClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object entity) {
                isfirst = false;
                //切换数据的引用，否则设置为同一个会出现多个问题
                List<Map<String, Object>> list = new ArrayList<>();
                // The copy is shallow: each field map is new, but values nested inside it stay
                // shared with group "0".
                for (int i = 0; i < son.size(); i++) {
                    Map<String, Object> map = new HashMap<>((Map<String, Object>) son.get(i));
                    map.put(BaseConstants.USRVAL, "");
                    map.put(BaseConstants.USRVAL_ID, "");
                    list.add(map);
                }
                // The new group is stored under childCount before the increment; with keys "0" and
                // "1", it goes under "2" and childCount becomes 3.
                allSon.put(childCount + "", list);
                notifyDataChanged();
                childCount++;
            }
        });

        LogUtils.debug("childCount=" + childCount + "   childPosition=" + childPosition);
        //判断最后的item的样式
        if (childPosition == 0) {
            // The first card shows STYLE_NEW only when it is the only card.
            if (childCount == 1)
                currentFormItemAdapter.updateLastItemStyle(CurrentFormItemAdapter.STYLE_NEW);
            else
                currentFormItemAdapter.updateLastItemStyle(CurrentFormItemAdapter.STYLE_DEL);
        } else {
            // Only the last card gets STYLE_NEW_DEL; with three cards, positions 0 and 1 get
            // STYLE_DEL and position 2 gets STYLE_NEW_DEL.
            if (childCount == childPosition + 1)
                currentFormItemAdapter.updateLastItemStyle(CurrentFormItemAdapter.STYLE_NEW_DEL);
            else
                currentFormItemAdapter.updateLastItemStyle(CurrentFormItemAdapter.STYLE_DEL);
        }

        currentFormItemAdapter.setOnItemDelClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object entity) {
                isfirst = false;
                childCount--;

                //1. 删除隐射的数据
                Set it = allSon.keySet();
                for (Iterator iterator = it.iterator(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    if ((childPosition + "").equals(key)) {
                        iterator.remove();
                    }
                }

                // Guarded because inputMap can hold fewer entries than there are cards, for
                // example after a group is added.
                if (inputMap.size() > childPosition)
                    inputMap.remove(childPosition);
                //2. 重新设置数据 key 从0 开始
                Map<String, Object> mapC = new HashMap<>(allSon);
                allSon.clear();
                int index = 0;
                // The bound is inclusive because one key was just removed, so the highest
                // remaining key can equal the new size; keys "0" and "2" left after deleting "1"
                // become "0" and "1".
                for (int i = 0; i <= mapC.size(); i++) {
                    String s = i + "";
                    if (!mapC.containsKey(s))
                        continue;
                    List<Map<String, Object>> list = new ArrayList<>();
                    if (mapC.get(s) != null) {
                        list = (ArrayList) mapC.get(s);
                    }
                    allSon.put(index + "", list);
                    index++;
                }

                notifyDataChanged();
            }
        });

        currentFormItemAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object entity) {

                //收集数据
                List list = currentFormItemAdapter.getUserInputData();
                //更新数据
                allSon.put(childPosition + "", list);
                // Without a callback, only this group's entry in allSon is updated.
                if (callBack != null) {
                    //循环嵌套adapter 获取用户输入数据
                    ArrayList<Map<String, Object>> listResult = getUserInputData(currentFormItemAdapter);
                    if (listResult == null)
                        return;

                    inputMap = listResult;
                    //返回整体
                    callBack.onItemClick(view, position, listResult);
                }
            }
        });
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        return childCount;
    }

    /**
     * 根据表单模式更新子项数量，模式1下无数据时也显示一条
     */
    public void updateChildCount() {
        // Example: in mode 1, a null or empty inputMap still gives one card; in other modes it
        // gives zero.
        if (mode == 1) {
            childCount = (inputMap == null || inputMap.size() == 0) ? 1 : inputMap.size();
        } else {
            childCount = inputMap == null ? 0 : inputMap.size();
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 callBack) {
        this.callBack = callBack;
    }

    /**
     * 获取用户输入数据
     */
    public ArrayList<Map<String, Object>> getUserInputData(CurrentFormItemAdapter currentFormItemAdapter) {

        ArrayList<Map<String, Object>> userInputData = new ArrayList<>();
        userInputData.clear();
        // Reads the keys "0" up to size minus one, so it depends on the consecutive keys the
        // delete listener restores; a gap would give a null list here.
        for (int idx = 0; idx < allSon.size(); idx++) {
            String value = idx + "";

            List<Map<String, Object>> tempList;
            tempList = (List<Map<String, Object>>) allSon.get(value);
            Map<String, Object> map = new HashMap<>();
            for (int i = 0; i < tempList.size(); i++) {
                Map<String, Object> mapTemp = tempList.get(i);
                String title = mapTemp.get("title") + "";
                String is_required = mapTemp.get("is_required") + "";
                // Each field's id becomes the key; string concatenation turns a missing id into
                // the text "null".
                String key = mapTemp.get("id") + "";
                String usrVal_id = mapTemp.get(BaseConstants.USRVAL_ID) + "";
                String type = mapTemp.get("type") + "";
                String id = mapTemp.get("id") + "";

                // Stores the value id, not the display value, after passing it through
                // StringUtil.checkVal.
                map.put(key, StringUtil.checkVal(usrVal_id));
            }
            userInputData.add(map);
        }

        return userInputData;
    }

    /**
     * 设置线性布局
     */
    public void setLinearLayout(LinearLayout layout) {
        this.llRecycler = layout;
    }
}
