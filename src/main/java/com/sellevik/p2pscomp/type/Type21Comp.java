/*
 * A form field that lets the user mark time slots on a grid of three rows (morning, afternoon,
 * evening) by seven weekday columns. prepareComponent casts the host activity and calls initView,
 * which reads the field definition from the "data" argument, restores any saved slots into saveMap
 * and styles the title. It then calls initData, which draws the grid from saveMap. Each cell click
 * toggles one key in that map and redraws the whole grid through initData. isRequired checks the
 * same map before submission, and getType21Data turns its keys back into zoneday/workday pairs
 * inside a JSON string for the caller.
 */
package com.sellevik.p2pscomp.type;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.click.SingleClick;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The selection lives only as key presence in saveMap. The stored values are always the empty
 * string and are never read here, so containsKey is the only test used by drawing, validation and
 * export.
 */
public class Type21Comp extends BaseComponent {
    /**
     * Host activity, cast in prepareComponent and used as the inflation context for every grid
     * row; it must be set before initData runs.
     */
    private BaseActivity mActivity;
    private IconTextView mIctvTitle;
    private LinearLayout llAddTime;
    private String mTitle;   //标题
    private String mField;   //字段名
    private String mCls;     //引用数据类型
    /**
     * Only the parsed value 1 turns on the asterisk and the empty-selection check. Any other
     * number, including 0, leaves the field optional.
     */
    private int mIs_required; //是否必填
    /**
     * Not used by the grid; getType21Data copies it as text into the bundle under is_custom.
     */
    private int mIs_custom;   //是否自定义字段
    /**
     * Passed through unchanged into the exported JSON object.
     */
    private String client_custom_id;
    private String operate;
    private String is_keypoint;
    /**
     * Read by every cell listener: the text "0" makes clicks return at once, so the grid only
     * displays saved slots. Any other text keeps it editable.
     */
    String isClick;
    //1~7 代表上午的周一至周日，8~14 代表下午的周一至周日，15~21 代表晚上的周一至周日
    HashMap<String, Object> saveMap = new HashMap<>();//存放选中的key

    @Override
    public void prepareComponent() {
        // The cast assumes the hosting activity is a BaseActivity; with any other activity a
        // ClassCastException is thrown here.
        mActivity = (BaseActivity) getComponentActivity();
        // Order matters: initView fills saveMap from the saved value before initData paints cells
        // from it. Reversed, previously saved slots would show as empty until the first click
        // redraws the grid.
        initView();
        initData();
    }

    /**
     * Binds the title and grid container, then reads the field definition only when arguments
     * exist. Without a bundle nothing is parsed: saveMap stays empty, mTitle stays null and the
     * title view keeps its layout defaults.
     */
    private void initView() {
        mIctvTitle = (IconTextView) f(mView, R.id.ictv_crm_item_create_file_type0_title);
        llAddTime = (LinearLayout) f(mView, R.id.ll_add_time);
        Bundle bundle = getArguments();
        if (bundle != null) {
            SerializableMap map = (SerializableMap) bundle.getSerializable("data");
            mCls = bundle.getString("class");
            // Starting with an empty map lets every lookup below still run when "data" is missing;
            // each then gets whatever getMapStr yields for an absent key.
            Map<String, Object> m = new LinkedTreeMap<>();
            if (map != null) {
                // When "data" holds a map, its entries replace the empty default. This method only
                // reads that map and never changes it.
                m = map.getMap();
            }

            // Prefixing with "" makes every result a String. A null result would become the four
            // characters null rather than stay null.
            mTitle = "" + JsonUtils.getMapStr(m, "title");
            mField = "" + JsonUtils.getMapStr(m, "field");
            isClick = "" + JsonUtils.getMapStr(m, "is_click");
            is_keypoint = "" + JsonUtils.getMapStr(m, "is_keypoint");
            // Both flags go through StringUtil.parseInt, and later code compares only the
            // resulting numbers, never the original text.
            mIs_required = StringUtil.parseInt("" + JsonUtils.getMapStr(m, "is_required"));
            mIs_custom = StringUtil.parseInt("" + JsonUtils.getMapStr(m, "is_custom"));
            client_custom_id = "" + JsonUtils.getMapStr(m, "client_custom_id");

            // The saved value is a JSON object whose "vals" entry is turned into text and parsed a
            // second time as an array. This matches getType21Data, which writes vals as array text
            // inside the object.
            if (StringUtil.isNotEmpty("" + JsonUtils.getMapStr(m, "value"))) {
                Map<String, Object> valMap = JsonUtils.parseJsonFinal("" + JsonUtils.getMapStr(m, "value"));
                // A value without "vals" leaves saveMap empty, so the grid starts with no slot
                // selected.
                if (valMap != null && valMap.containsKey("vals")) {
                    ArrayList<Map<String, Object>> valsList = JsonUtils.parseJsonArray("" + valMap.get("vals"));
                    setSaveMap(valsList);
                }
            }

            // Required fields show an asterisk in the left slot; other fields get a single space
            // rather than an empty string.
            if (mIs_required == 1) {
                mIctvTitle.setTextLeft("*");
            } else {
                mIctvTitle.setTextLeft(" ");
            }
            mIctvTitle.setTextRight(mTitle);
            // Key fields are highlighted: the text "1" makes the title red with style 1. Any other
            // value sets the base black color with style 0.
            if ("1".equals(is_keypoint)) {
                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.red));
                mIctvTitle.setTextRightStyle(1);
            } else {
                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.base_text_black_color));
                mIctvTitle.setTextRightStyle(0);
            }
        }
    }

    // zoneday: 1上午，2下午，3晚上
    // workday: 1周一 2周二，依次推至 7周日
    // key = (zoneday - 1) * 7 + workday
    private void setSaveMap(ArrayList<Map<String, Object>> valsList) {
        // Worked example: an entry with zoneday 2 and workday 3 matches the afternoon block and
        // the third workday test, giving key (2-1)*7+3 = 10. An entry whose zoneday or workday
        // text is not exactly one of the listed digits matches no branch and is dropped without
        // notice.
        for (int i = 0; i < valsList.size(); i++) {
            Map<String, Object> dataMap = valsList.get(i);
            // Values are compared by their text form, so the String "1" and the Integer 1 both
            // match, while a Double 1.0 prints as 1.0 and does not. Duplicate entries put the same
            // key again, and the map keeps it once.
            if ("1".equals("" + dataMap.get("zoneday"))) {//上午
                if ("1".equals("" + dataMap.get("workday")))
                    saveMap.put("1", "");
                if ("2".equals("" + dataMap.get("workday")))
                    saveMap.put("2", "");
                if ("3".equals("" + dataMap.get("workday")))
                    saveMap.put("3", "");
                if ("4".equals("" + dataMap.get("workday")))
                    saveMap.put("4", "");
                if ("5".equals("" + dataMap.get("workday")))
                    saveMap.put("5", "");
                if ("6".equals("" + dataMap.get("workday")))
                    saveMap.put("6", "");
                if ("7".equals("" + dataMap.get("workday")))
                    saveMap.put("7", "");
            }
            if ("2".equals("" + dataMap.get("zoneday"))) {//下午
                if ("1".equals("" + dataMap.get("workday")))
                    saveMap.put("8", "");
                if ("2".equals("" + dataMap.get("workday")))
                    saveMap.put("9", "");
                if ("3".equals("" + dataMap.get("workday")))
                    saveMap.put("10", "");
                if ("4".equals("" + dataMap.get("workday")))
                    saveMap.put("11", "");
                if ("5".equals("" + dataMap.get("workday")))
                    saveMap.put("12", "");
                if ("6".equals("" + dataMap.get("workday")))
                    saveMap.put("13", "");
                if ("7".equals("" + dataMap.get("workday")))
                    saveMap.put("14", "");
            }
            if ("3".equals("" + dataMap.get("zoneday"))) {//晚上
                if ("1".equals("" + dataMap.get("workday")))
                    saveMap.put("15", "");
                if ("2".equals("" + dataMap.get("workday")))
                    saveMap.put("16", "");
                if ("3".equals("" + dataMap.get("workday")))
                    saveMap.put("17", "");
                if ("4".equals("" + dataMap.get("workday")))
                    saveMap.put("18", "");
                if ("5".equals("" + dataMap.get("workday")))
                    saveMap.put("19", "");
                if ("6".equals("" + dataMap.get("workday")))
                    saveMap.put("20", "");
                if ("7".equals("" + dataMap.get("workday")))
                    saveMap.put("21", "");
            }
        }
    }

    // 按上午、下午、晚上三行重建选择表格，选中的格子以蓝色显示
    final void initData() {
        // Clearing first is what allows this method to run again after every click. Without it,
        // each redraw would append three more rows below the old ones.
        llAddTime.removeAllViews();
        // m is the row index: 0 is morning, 1 afternoon and 2 evening. Row m owns keys m*7+1 to
        // m*7+7; for example, row 1 owns 8 to 14.
        for (int m = 0; m < 3; m++) {
            // The anonymous listeners below need a final copy of the loop index to know which row
            // they belong to.
            final int finalI = m;
            // Each row is a fresh view inflated with no parent; addView at the end of the loop
            // attaches it to the container.
            View view = View.inflate(mActivity, R.layout.item_type_21, null);
            TextView tvFirst = view.findViewById(R.id.tv_first);
            TextView tvOne = view.findViewById(R.id.tv_one);
            TextView tvTwo = view.findViewById(R.id.tv_two);
            TextView tvThree = view.findViewById(R.id.tv_three);
            TextView tvFour = view.findViewById(R.id.tv_four);
            TextView tvFive = view.findViewById(R.id.tv_five);
            TextView tvSix = view.findViewById(R.id.tv_six);
            TextView tvSeven = view.findViewById(R.id.tv_seven);
            // Cells carry no text and start transparent, so a selection is shown only by
            // background color.
            tvOne.setText("");
            tvTwo.setText("");
            tvThree.setText("");
            tvFour.setText("");
            tvFive.setText("");
            tvSix.setText("");
            tvSeven.setText("");
            tvOne.setBackgroundColor(getResources().getColor(R.color.transparent));
            tvTwo.setBackgroundColor(getResources().getColor(R.color.transparent));
            tvThree.setBackgroundColor(getResources().getColor(R.color.transparent));
            tvFour.setBackgroundColor(getResources().getColor(R.color.transparent));
            tvFive.setBackgroundColor(getResources().getColor(R.color.transparent));
            tvSix.setBackgroundColor(getResources().getColor(R.color.transparent));
            tvSeven.setBackgroundColor(getResources().getColor(R.color.transparent));
            // Column n of row m turns blue exactly when key m*7+n is present. For example,
            // Wednesday's cell in the evening row checks 2*7+3 = 17.
            if (m == 0) {
                tvFirst.setText("上午");
                if (saveMap.containsKey("1"))
                    tvOne.setBackgroundColor(getResources().getColor(R.color.blue_base));
                if (saveMap.containsKey("2"))
                    tvTwo.setBackgroundColor(getResources().getColor(R.color.blue_base));
                if (saveMap.containsKey("3"))
                    tvThree.setBackgroundColor(getResources().getColor(R.color.blue_base));
                if (saveMap.containsKey("4"))
                    tvFour.setBackgroundColor(getResources().getColor(R.color.blue_base));
                if (saveMap.containsKey("5"))
                    tvFive.setBackgroundColor(getResources().getColor(R.color.blue_base));
                if (saveMap.containsKey("6"))
                    tvSix.setBackgroundColor(getResources().getColor(R.color.blue_base));
                if (saveMap.containsKey("7"))
                    tvSeven.setBackgroundColor(getResources().getColor(R.color.blue_base));
            } else if (m == 1) {
                tvFirst.setText("下午");
                if (saveMap.containsKey("8"))
                    tvOne.setBackgroundColor(getResources().getColor(R.color.blue_base));
                if (saveMap.containsKey("9"))
                    tvTwo.setBackgroundColor(getResources().getColor(R.color.blue_base));
                if (saveMap.containsKey("10"))
                    tvThree.setBackgroundColor(getResources().getColor(R.color.blue_base));
                if (saveMap.containsKey("11"))
                    tvFour.setBackgroundColor(getResources().getColor(R.color.blue_base));
                if (saveMap.containsKey("12"))
                    tvFive.setBackgroundColor(getResources().getColor(R.color.blue_base));
                if (saveMap.containsKey("13"))
                    tvSix.setBackgroundColor(getResources().getColor(R.color.blue_base));
                if (saveMap.containsKey("14"))
                    tvSeven.setBackgroundColor(getResources().getColor(R.color.blue_base));
            } else if (m == 2) {
                tvFirst.setText("晚上");
                if (saveMap.containsKey("15"))
                    tvOne.setBackgroundColor(getResources().getColor(R.color.blue_base));
                if (saveMap.containsKey("16"))
                    tvTwo.setBackgroundColor(getResources().getColor(R.color.blue_base));
                if (saveMap.containsKey("17"))
                    tvThree.setBackgroundColor(getResources().getColor(R.color.blue_base));
                if (saveMap.containsKey("18"))
                    tvFour.setBackgroundColor(getResources().getColor(R.color.blue_base));
                if (saveMap.containsKey("19"))
                    tvFive.setBackgroundColor(getResources().getColor(R.color.blue_base));
                if (saveMap.containsKey("20"))
                    tvSix.setBackgroundColor(getResources().getColor(R.color.blue_base));
                if (saveMap.containsKey("21"))
                    tvSeven.setBackgroundColor(getResources().getColor(R.color.blue_base));
            }

            // Every cell listener follows the same steps: ignore the click when isClick is "0",
            // toggle the key for its row and column, then rebuild the grid so the new color
            // appears. Clicking the Monday cell of the afternoon row adds key 8, and a second
            // click removes it again.
            tvOne.setOnClickListener(new View.OnClickListener() {
                @Override
                @SingleClick
                public void onClick(final View view) {
                    if ("0".equals(isClick)) {
                        return;
                    }
                    // Any finalI other than 0 or 1 falls to the last branch. The loop produces
                    // only 0, 1 and 2, so that branch always handles the evening row.
                    if (finalI == 0) {
                        if (saveMap.containsKey("1")) {
                            saveMap.remove("1");
                        } else {
                            saveMap.put("1", "");
                        }
                    } else if (finalI == 1) {
                        if (saveMap.containsKey("8")) {
                            saveMap.remove("8");
                        } else {
                            saveMap.put("8", "");
                        }
                    } else {
                        if (saveMap.containsKey("15")) {
                            saveMap.remove("15");
                        } else {
                            saveMap.put("15", "");
                        }
                    }
                    // Redrawing replaces every row, including the one holding this cell, with new
                    // views and new listeners. The clicked view is removed from the container
                    // afterwards.
                    initData();
                }
            });
            // Second column: keys 2, 9 and 16 for the three rows.
            tvTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                @SingleClick
                public void onClick(final View view) {
                    if ("0".equals(isClick)) {
                        return;
                    }
                    if (finalI == 0) {
                        if (saveMap.containsKey("2")) {
                            saveMap.remove("2");
                        } else {
                            saveMap.put("2", "");
                        }
                    } else if (finalI == 1) {
                        if (saveMap.containsKey("9")) {
                            saveMap.remove("9");
                        } else {
                            saveMap.put("9", "");
                        }
                    } else {
                        if (saveMap.containsKey("16")) {
                            saveMap.remove("16");
                        } else {
                            saveMap.put("16", "");
                        }
                    }
                    initData();
                }
            });
            // Third column: keys 3, 10 and 17.
            tvThree.setOnClickListener(new View.OnClickListener() {
                @Override
                @SingleClick
                public void onClick(final View view) {
                    if ("0".equals(isClick)) {
                        return;
                    }
                    if (finalI == 0) {
                        if (saveMap.containsKey("3")) {
                            saveMap.remove("3");
                        } else {
                            saveMap.put("3", "");
                        }
                    } else if (finalI == 1) {
                        if (saveMap.containsKey("10")) {
                            saveMap.remove("10");
                        } else {
                            saveMap.put("10", "");
                        }
                    } else {
                        if (saveMap.containsKey("17")) {
                            saveMap.remove("17");
                        } else {
                            saveMap.put("17", "");
                        }
                    }
                    initData();
                }
            });
            // Fourth column: keys 4, 11 and 18.
            tvFour.setOnClickListener(new View.OnClickListener() {
                @Override
                @SingleClick
                public void onClick(final View view) {
                    if ("0".equals(isClick)) {
                        return;
                    }
                    if (finalI == 0) {
                        if (saveMap.containsKey("4")) {
                            saveMap.remove("4");
                        } else {
                            saveMap.put("4", "");
                        }
                    } else if (finalI == 1) {
                        if (saveMap.containsKey("11")) {
                            saveMap.remove("11");
                        } else {
                            saveMap.put("11", "");
                        }
                    } else {
                        if (saveMap.containsKey("18")) {
                            saveMap.remove("18");
                        } else {
                            saveMap.put("18", "");
                        }
                    }
                    initData();
                }
            });
            // Fifth column: keys 5, 12 and 19.
            tvFive.setOnClickListener(new View.OnClickListener() {
                @Override
                @SingleClick
                public void onClick(final View view) {
                    if ("0".equals(isClick)) {
                        return;
                    }
                    if (finalI == 0) {
                        if (saveMap.containsKey("5")) {
                            saveMap.remove("5");
                        } else {
                            saveMap.put("5", "");
                        }
                    } else if (finalI == 1) {
                        if (saveMap.containsKey("12")) {
                            saveMap.remove("12");
                        } else {
                            saveMap.put("12", "");
                        }
                    } else {
                        if (saveMap.containsKey("19")) {
                            saveMap.remove("19");
                        } else {
                            saveMap.put("19", "");
                        }
                    }
                    initData();
                }
            });
            // Sixth column: keys 6, 13 and 20.
            tvSix.setOnClickListener(new View.OnClickListener() {
                @Override
                @SingleClick
                public void onClick(final View view) {
                    if ("0".equals(isClick)) {
                        return;
                    }
                    if (finalI == 0) {
                        if (saveMap.containsKey("6")) {
                            saveMap.remove("6");
                        } else {
                            saveMap.put("6", "");
                        }
                    } else if (finalI == 1) {
                        if (saveMap.containsKey("13")) {
                            saveMap.remove("13");
                        } else {
                            saveMap.put("13", "");
                        }
                    } else {
                        if (saveMap.containsKey("20")) {
                            saveMap.remove("20");
                        } else {
                            saveMap.put("20", "");
                        }
                    }
                    initData();
                }
            });
            // Seventh column: keys 7, 14 and 21.
            tvSeven.setOnClickListener(new View.OnClickListener() {
                @Override
                @SingleClick
                public void onClick(final View view) {
                    if ("0".equals(isClick)) {
                        return;
                    }
                    if (finalI == 0) {
                        if (saveMap.containsKey("7")) {
                            saveMap.remove("7");
                        } else {
                            saveMap.put("7", "");
                        }
                    } else if (finalI == 1) {
                        if (saveMap.containsKey("14")) {
                            saveMap.remove("14");
                        } else {
                            saveMap.put("14", "");
                        }
                    } else {
                        if (saveMap.containsKey("21")) {
                            saveMap.remove("21");
                        } else {
                            saveMap.put("21", "");
                        }
                    }
                    initData();
                }
            });
            // Rows are added in loop order, so morning is on top and evening at the bottom.
            llAddTime.addView(view);
        }
    }

    /**
     * 验证必填项
     */
    public boolean isRequired() {
        // Returns true when validation fails: a required field with no selected slot shows a toast
        // built from the type_tips string and the title. Any selection, or an mIs_required other
        // than 1, returns false without a message.
        if (saveMap.size() == 0) {
            if (mIs_required == 1) {
                ToastUtils.normal(ResUtils.formatString(R.string.type_tips, mTitle));
                return true;
            }
        }
        // A selected slot always passes, whatever the required flag is.
        return false;
    }

    @Override
    public void refreshComponent(Map<String, Object> mapdata, Boolean isSelect) {

    }

    @Override
    public int bindLayoutID() {
        return R.layout.item_create_file_type_21;
    }

    /**
     * 获取本地选择数据
     *
     * @return
     */
    public Bundle getType21Data() {
        // The bundle keeps field and is_custom as plain strings beside the JSON stored under
        // "data". is_custom is the parsed number turned back into text, so 1 becomes "1".
        Bundle bundle = new Bundle();
        bundle.putString("field", mField);
        bundle.putString("is_custom", mIs_custom + "");

        // type is fixed at 21, and client_custom_options_id is always empty for this component.
        JSONObject object = new JSONObject();
        try {
            object.put("client_custom_id", client_custom_id);
            object.put("title", mTitle);
            object.put("is_required", mIs_required);
            object.put("type", 21);
            object.put("client_custom_options_id", "");
            // Keys are checked in the fixed order 1 to 21, so vals lists morning Monday to Sunday,
            // then afternoon, then evening, whatever the click order was. Key k maps back to
            // zoneday (k-1)/7+1 and workday (k-1)%7+1; for example, key 10 gives zoneday 2 and
            // workday 3.
            JSONArray dataCheckedArray = new JSONArray();
            if (saveMap.containsKey("1")) {
                JSONObject obj = new JSONObject();
                obj.put("zoneday", 1);
                obj.put("workday", 1);
                dataCheckedArray.put(obj);
            }
            if (saveMap.containsKey("2")) {
                JSONObject obj = new JSONObject();
                obj.put("zoneday", 1);
                obj.put("workday", 2);
                dataCheckedArray.put(obj);
            }
            if (saveMap.containsKey("3")) {
                JSONObject obj = new JSONObject();
                obj.put("zoneday", 1);
                obj.put("workday", 3);
                dataCheckedArray.put(obj);
            }
            if (saveMap.containsKey("4")) {
                JSONObject obj = new JSONObject();
                obj.put("zoneday", 1);
                obj.put("workday", 4);
                dataCheckedArray.put(obj);
            }
            if (saveMap.containsKey("5")) {
                JSONObject obj = new JSONObject();
                obj.put("zoneday", 1);
                obj.put("workday", 5);
                dataCheckedArray.put(obj);
            }
            if (saveMap.containsKey("6")) {
                JSONObject obj = new JSONObject();
                obj.put("zoneday", 1);
                obj.put("workday", 6);
                dataCheckedArray.put(obj);
            }
            if (saveMap.containsKey("7")) {
                JSONObject obj = new JSONObject();
                obj.put("zoneday", 1);
                obj.put("workday", 7);
                dataCheckedArray.put(obj);
            }


            // Afternoon block: keys 8 to 14 map to zoneday 2 with workdays 1 to 7.
            if (saveMap.containsKey("8")) {
                JSONObject obj = new JSONObject();
                obj.put("zoneday", 2);
                obj.put("workday", 1);
                dataCheckedArray.put(obj);
            }
            if (saveMap.containsKey("9")) {
                JSONObject obj = new JSONObject();
                obj.put("zoneday", 2);
                obj.put("workday", 2);
                dataCheckedArray.put(obj);
            }
            if (saveMap.containsKey("10")) {
                JSONObject obj = new JSONObject();
                obj.put("zoneday", 2);
                obj.put("workday", 3);
                dataCheckedArray.put(obj);
            }
            if (saveMap.containsKey("11")) {
                JSONObject obj = new JSONObject();
                obj.put("zoneday", 2);
                obj.put("workday", 4);
                dataCheckedArray.put(obj);
            }
            if (saveMap.containsKey("12")) {
                JSONObject obj = new JSONObject();
                obj.put("zoneday", 2);
                obj.put("workday", 5);
                dataCheckedArray.put(obj);
            }
            if (saveMap.containsKey("13")) {
                JSONObject obj = new JSONObject();
                obj.put("zoneday", 2);
                obj.put("workday", 6);
                dataCheckedArray.put(obj);
            }
            if (saveMap.containsKey("14")) {
                JSONObject obj = new JSONObject();
                obj.put("zoneday", 2);
                obj.put("workday", 7);
                dataCheckedArray.put(obj);
            }

            // Evening block: keys 15 to 21 map to zoneday 3 with workdays 1 to 7.
            if (saveMap.containsKey("15")) {
                JSONObject obj = new JSONObject();
                obj.put("zoneday", 3);
                obj.put("workday", 1);
                dataCheckedArray.put(obj);
            }
            if (saveMap.containsKey("16")) {
                JSONObject obj = new JSONObject();
                obj.put("zoneday", 3);
                obj.put("workday", 2);
                dataCheckedArray.put(obj);
            }
            if (saveMap.containsKey("17")) {
                JSONObject obj = new JSONObject();
                obj.put("zoneday", 3);
                obj.put("workday", 3);
                dataCheckedArray.put(obj);
            }
            if (saveMap.containsKey("18")) {
                JSONObject obj = new JSONObject();
                obj.put("zoneday", 3);
                obj.put("workday", 4);
                dataCheckedArray.put(obj);
            }
            if (saveMap.containsKey("19")) {
                JSONObject obj = new JSONObject();
                obj.put("zoneday", 3);
                obj.put("workday", 5);
                dataCheckedArray.put(obj);
            }
            if (saveMap.containsKey("20")) {
                JSONObject obj = new JSONObject();
                obj.put("zoneday", 3);
                obj.put("workday", 6);
                dataCheckedArray.put(obj);
            }
            if (saveMap.containsKey("21")) {
                JSONObject obj = new JSONObject();
                obj.put("zoneday", 3);
                obj.put("workday", 7);
                dataCheckedArray.put(obj);
            }
            // vals is stored as the array's text, not as a nested array, so it is encoded twice.
            // An empty selection yields the text []. initView reads vals the same way, turning it
            // into text and parsing it again.
            object.put("vals", dataCheckedArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With keys 9 and 15 selected, data holds client_custom_id, title, is_required, type 21,
        // an empty options id and a vals text with two entries: afternoon Tuesday, then evening
        // Monday.
        bundle.putString("data", object.toString());
        return bundle;
    }
}
