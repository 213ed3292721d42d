/*
 * Shows the fields of one or more product templates as a form, checks the entries and posts them
 * to the server, one template per save. initView reads the template list and flags from the intent
 * and must run before initData, which rebuilds the form from fieldList by field type. The row
 * builders store each field's EditText in its field map, and the option listeners change is_select
 * in the option maps, so saveGoodsTemplate reads the user's input back out of fieldList. After a
 * successful save, the next template loads if Next was tapped and another remains; otherwise a
 * VISITDETAIL event is sent and the screen closes.
 */
package com.sellevik.p2pscrm.activity.visit.execute;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.DialogUtils;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.edittext.SensitiveEditText;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.EditUtils1;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 产品关键信息传达
 */
@Route(path = "/p2pscrm/activity/visit/execute/goodsTemplate")
public class GoodsTemplateActivity extends BaseActivity {

    /**
     * Built once in the static initializer to describe this activity's onClick execution. Each
     * click creates a join point from it for RepeatClickAspect.
     */
    private static JoinPoint.StaticPart clickStaticPart;

    /**
     * Holds one row per field of type 3, 4, 22 or 23, in fieldList order. rowIndexOf relies on
     * that order, and OptionSelectListener reaches this container directly to rebuild a row.
     */
    LinearLayout llAddGoodsTemplate;
    private LinearLayout mLlBaseTopBg;

    /**
     * Fields of the template on screen. Each map carries the server's keys, plus singleText or
     * moreText pointing at that row's EditText once the row has been built.
     */
    private ArrayList<Map<String, Object>> fieldList = new ArrayList<>();
    /**
     * Id of the template on screen, sent as template_id. It stays empty if the intent's template
     * list is empty.
     */
    private String templateId = "";

    private TextView tvTemplateName;
    private String taskId;
    private LinearLayout llNext;
    /**
     * Comes from the intent's template_id extra and is sent as template_pid, while templateId
     * comes from the loaded template itself.
     */
    private String template_pid = "";
    private String crm_template_field_id = "";
    /**
     * Templates still to fill in. The first entry is the one on screen, and a successful Next save
     * removes it.
     */
    private ArrayList<Map<String, Object>> goodsTemplateList = new ArrayList<>();

    /**
     * Set just before each save: true from the Next button, false from the toolbar save. The save
     * callback reads it to choose between loading the next template and closing.
     */
    private boolean isNext = false;
    /**
     * True for read-only viewing. Inputs are disabled, the toolbar gets no save text, and both
     * option listeners ignore taps.
     */
    boolean isDetail;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("GoodsTemplateActivity.java", GoodsTemplateActivity.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.execute.GoodsTemplateActivity",
                        "android.view.View", "view", "", "void"), 408);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_goods_template;
    }

    /**
     * initView has to come first, because it fills fieldList and finds llAddGoodsTemplate, both of
     * which initData uses.
     */
    @Override
    public void prepareActivity() {
        initView();
        initData();
    }

    private void initData() {
        // Clears the old rows so that a template loaded after Next does not stack onto the
        // previous one.
        llAddGoodsTemplate.removeAllViews();
        for (int i = 0; i < fieldList.size(); i++) {
            Map field = fieldList.get(i);
            String type = field.get("type") + "";
            // Fields of any other type get no row. Position labels use the field index i, so the
            // numbers shown follow fieldList, not the count of rows.
            switch (type) {
                case "3": // 3 文本框（单行）
                    addType3(R.layout.item_create_file_type_3, field, i);
                    break;

                case "4": // 4 文本框（多行）
                    addType4(R.layout.item_create_file_type_4, field, i);
                    break;

                case "22": //22  单选   23   多选
                case "23":
                    addType(R.layout.item_create_file_type_22, field, type, i);
                    break;
            }
        }
    }

    /**
     * Builds the row for a single-choice (22) or multi-choice (23) field and inserts it at the
     * field's row position. It runs both from initData and from OptionSelectListener to rebuild a
     * row after a tap, so it renders purely from the maps: each option's icon comes from its
     * is_select and is_default flags.
     */
    @SuppressLint("SetTextI18n")
    final void addType(int layoutID, Map<String, Object> field, String type, int index) {
        @SuppressLint("InflateParams") View inflate = View.inflate(mContext, layoutID, null);
        IconTextView crmItemCreateFileType0Title = (IconTextView) inflate.findViewById(R.id.ictv_crm_item_create_file_type0_title);
        // 选择项加载
        LinearLayout ll_option = (LinearLayout) inflate.findViewById(R.id.ll_option);
        TextView tvPosition = (TextView) inflate.findViewById(R.id.tv_position);
        TextView tvRedNeed = (TextView) inflate.findViewById(R.id.tv_red_need);
        IconTextView ivTips = (IconTextView) inflate.findViewById(R.id.tv_tips);

        tvPosition.setText((index + 1) + ".");

        // Only the exact string "1" marks a field required. A missing value becomes "null" through
        // string concatenation and counts as optional.
        if ("1".equals(field.get("is_required") + "")) {
            tvRedNeed.setText("*");
        } else {
            tvRedNeed.setText(" ");
        }

        crmItemCreateFileType0Title.setTextLeft(field.get("title") + "");
        // A tip such as abc is shown as (abc) to the right of the title. If getMapStr yields
        // empty, the right text is set to empty.
        if (!StringUtil.isEmpty(field.get("tip_words") + "")) {
            String tips = JsonUtils.getMapStr(field, "tip_words");
            crmItemCreateFileType0Title.setTextRight(StringUtil.isEmpty(tips) ? "" : "(" + tips + ")");
        }

        // 选择项图片列表
        Object file_list = field.get("file_list");
        // Reference images appear only when file_list is an ArrayList. Each URL string is wrapped
        // in a map under file_url for ListPhotoAdapter and shown in a three-column grid, and
        // tapping one opens the preview at that position over the same list.
        if (file_list instanceof ArrayList) {
            ArrayList<Map<String, Object>> dataList1 = new ArrayList<>();
            ArrayList<String> oldList = (ArrayList<String>) file_list;
            for (int i = 0; i < oldList.size(); i++) {
                Map<String, Object> imgMap = new HashMap<>();
                imgMap.put("file_url", oldList.get(i));
                dataList1.add(imgMap);
            }
            View view = View.inflate(mContext, R.layout.recyclerview_margin2, null);
            P2PSRecyclerView crclMargin = (P2PSRecyclerView) view.findViewById(R.id.prcl_margin);
            crclMargin.setLayoutManager(new GridLayoutManager(mContext, 3));
            ListPhotoAdapter adapter = new ListPhotoAdapter(mContext);
            crclMargin.setAdapter(adapter);
            adapter.bindData(dataList1, 2);
            adapter.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(View v, int position, @NonNull Bundle b) {
                    PictureUtils.previewBigImg(mContext, position, dataList1);
                }
            });
            ll_option.addView(view);
        }


        ArrayList<Map<String, Object>> dataList = (ArrayList<Map<String, Object>>) field.get("options");

        // Despite the name, oneSelect stays true only when no option has is_select "1". Only then
        // are default options applied.
        boolean oneSelect = true;
        for (int i1 = 0; i1 < dataList.size(); i1++) {
            Map<String, Object> option = dataList.get(i1);
            if ("1".equals(option.get("is_select") + "")) {
                oneSelect = false;
            }
        }

        for (int i1 = 0; i1 < dataList.size(); i1++) {
            Map<String, Object> option = dataList.get(i1);
            View optionView = View.inflate(mContext, R.layout.item_more_select, null);

            TextView tvCode = (TextView) optionView.findViewById(R.id.tv_code);
            IconTextView ivTitle = (IconTextView) optionView.findViewById(R.id.tv_title);
            ImageView ivSelect = (ImageView) optionView.findViewById(R.id.img_select);

            tvCode.setText((i1 + 1) + ".");
            tvCode.setVisibility(View.INVISIBLE);
            ivTitle.setTextRightColor(ResUtils.getColor(R.color.base_text_dark_grey_color));
            ivTitle.setTextRight(option.get("option_val") + "");

            if ("22".equals(type)) {
                if (oneSelect) {
                    // A default becomes a real selection in the map (is_select "1", is_default
                    // "0"). It is therefore saved like a user's choice and is not treated as a
                    // default again on later rebuilds.
                    if ("1".equals(option.get("is_default") + "")) { // 判断是否默认值
                        option.put("is_default", "0");
                        option.put("is_select", "1");
                        ivSelect.setImageResource(R.drawable.icon_single_ok);
                    } else if ("1".equals(option.get("is_select") + "")) {
                        ivSelect.setImageResource(R.drawable.icon_single_ok);
                    } else {
                        ivSelect.setImageResource(R.drawable.icon_single_cancel);
                    }
                } else {
                    if ("1".equals(option.get("is_select") + "")) {
                        ivSelect.setImageResource(R.drawable.icon_single_ok);
                    } else {
                        ivSelect.setImageResource(R.drawable.icon_single_cancel);
                    }
                }
                View ll_click_option = optionView.findViewById(R.id.ll_click_option);
                // A single-choice tap rebuilds the whole row, so the listener gets the option
                // list, this option's index, the field index, the layout and the type it needs to
                // call addType again.
                ll_click_option.setOnClickListener(new OptionSelectListener(this, dataList, i1, index, layoutID, field, type));
            } else {
                // Multi-choice uses the same default and selection rules as single choice, but
                // with checkbox icons from the base module.
                if (oneSelect) {
                    if ("1".equals(option.get("is_default") + "")) { // 判断是否默认值
                        option.put("is_default", "0");
                        option.put("is_select", "1");
                        ivSelect.setImageResource(com.sellevik.p2psbase.R.drawable.icon_button_selection);
                    } else if ("1".equals(option.get("is_select") + "")) {
                        ivSelect.setImageResource(com.sellevik.p2psbase.R.drawable.icon_button_selection);
                    } else {
                        ivSelect.setImageResource(com.sellevik.p2psbase.R.drawable.icon_button_unchecked);
                    }
                } else {
                    if ("1".equals(option.get("is_select") + "")) {
                        ivSelect.setImageResource(com.sellevik.p2psbase.R.drawable.icon_button_selection);
                    } else {
                        ivSelect.setImageResource(com.sellevik.p2psbase.R.drawable.icon_button_unchecked);
                    }
                }
                View llClickOption = optionView.findViewById(R.id.ll_click_option);
                // A multi-choice tap only flips this option and its icon; no rebuild is needed.
                llClickOption.setOnClickListener(new OptionToggleListener(this, option, ivSelect));
            }
            ll_option.addView(optionView);
        }

        // Inserting at the row position of index keeps the row order fixed when one row is rebuilt in place.
        llAddGoodsTemplate.addView(inflate, rowIndexOf(index));
    }

    /**
     * Counts the fields before index that get a row, giving the child position of field index.
     */
    final int rowIndexOf(int index) {
        // Example: for fields of types 3, 7, 22, 4, rowIndexOf(3) counts the 3 and the 22 and
        // returns 2, so the type-4 field is child 2. The type list here must match the cases in
        // initData. During the first build the result equals the current child count, so the row
        // is appended.
        int row = 0;
        for (int i = 0; i < index; i++) {
            String t = fieldList.get(i).get("type") + "";
            if ("3".equals(t) || "4".equals(t) || "22".equals(t) || "23".equals(t)) {
                row++;
            }
        }
        return row;
    }

    /**
     * Builds a multi-line text row and stores its EditText under moreText, for saving and for
     * receiveEvent. When is_custom is "1" it also shows a custom-statement link that opens a
     * screen to supply text for this field.
     */
    private void addType4(int layoutID, Map<String, Object> field, int pos) {
        @SuppressLint("InflateParams") View inflate = View.inflate(mContext, layoutID, null);
        IconTextView crmItemCreateFileType0Title = (IconTextView) inflate.findViewById(R.id.ictv_crm_item_create_file_type0_title);
        TextView crmCustomStatement = (TextView) inflate.findViewById(R.id.tv_crm_custom_statement);
        SensitiveEditText setCrmItemCreateFileType3Val = (SensitiveEditText) inflate.findViewById(R.id.set_crm_item_create_file_type3_val);
        AppCompatEditText etCrmItemCreateFileType3Val = setCrmItemCreateFileType3Val.getInput();

        TextView tv_position = (TextView) inflate.findViewById(R.id.tv_position);
        tv_position.setText((pos + 1) + ".");

        String isRequired = field.get("is_required") + "";
        String isCustomStatement = JsonUtils.getMapStr(field, "is_custom"); //是否自定义声明（1是 0否）
        if ("1".equals(isRequired)) {
            crmItemCreateFileType0Title.setTextLeft("*");
        } else {
            crmItemCreateFileType0Title.setTextLeft(" ");
        }

        crmCustomStatement.setVisibility("1".equals(isCustomStatement) ? View.VISIBLE : View.GONE);

        // 基础数据敏感词汇过滤（1是 0否）
        String is_filter_words = field.get("is_filter_words") + "";

        // Filtering is on unless is_filter_words is exactly "0". A missing key yields "null",
        // which keeps filtering on.
        if (!"0".equals(is_filter_words)){
            //敏感词过滤
            setCrmItemCreateFileType3Val.setSensitiveWords(BaseApplication.getInstance().wordArray);
        }

        crmItemCreateFileType0Title.setTextRight(field.get("title") + "");

        if (StringUtil.isNotEmpty(field.get("tip_words") + "")) {
            etCrmItemCreateFileType3Val.setHint(field.get("tip_words") + "");
        }
        // A blank character_long becomes 0 before setMax; any other value is parsed by
        // StringUtil.parseInt.
        int character_long = StringUtil.isEmpty(field.get("character_long") + "") ? 0 : StringUtil.parseInt(field.get("character_long") + "");
        setCrmItemCreateFileType3Val.setMax(character_long);

        String symbol; // 字符类型
        field.put("moreText", etCrmItemCreateFileType3Val);
        // Only the first comma-separated entry of character_type is used, e.g. "a,b" gives "a".
        // The same symbol and length are passed to the custom-statement screen.
        if (StringUtil.isNotEmpty(field.get("character_type") + "")) {
            if ((field.get("character_type") + "").contains(",")) {
                String[] split = (field.get("character_type") + "").split(",");
                // A value made only of commas, such as ",", splits into an empty array, hence the
                // empty-symbol fallback.
                if (split.length > 0) {
                    symbol = split[0];
                } else {
                    symbol = "";
                }
            } else {
                symbol = JsonUtils.getMapStr(field, "character_type");
            }
            EditUtils1.setDigits(etCrmItemCreateFileType3Val, symbol, character_long);
        } else {
            symbol = "";
        }

        // A saved answer under custom_value prefills the input.
        if (field.containsKey("custom_value")) {
            etCrmItemCreateFileType3Val.setText(field.get("custom_value") + "");
        }

        if (isDetail) { //是详情
            etCrmItemCreateFileType3Val.setEnabled(false);
        }

        String finalSymbol = symbol;
        // pos is the field index, which receiveEvent later uses to index fieldList.
        crmCustomStatement.setOnClickListener(new CustomStatementListener(this, pos, finalSymbol, character_long));

        // Appended rather than placed by rowIndexOf. Text rows are built only from initData, which
        // runs in field order, so appending lands them in the same position.
        llAddGoodsTemplate.addView(inflate);
        etCrmItemCreateFileType3Val.setSingleLine(false);
    }


    /**
     * 单行文本的操作
     */
    private void addType3(int layoutID, Map<String, Object> field, int pos) {
        // Builds a single-line text row the same way as addType4, but without the custom-statement
        // link, and stores the EditText under singleText.
        @SuppressLint("InflateParams") View inflate = View.inflate(mContext, layoutID, null);
        IconTextView crmItemCreateFileType0Title = (IconTextView) inflate.findViewById(R.id.ictv_crm_item_create_file_type0_title);
        SensitiveEditText setCrmItemCreateFileType3Val = (SensitiveEditText) inflate.findViewById(R.id.set_crm_item_create_file_type3_val);
        AppCompatEditText etCrmItemCreateFileType3Val = setCrmItemCreateFileType3Val.getInput();
        TextView tv_position = (TextView) inflate.findViewById(R.id.tv_position);
        tv_position.setText((pos + 1) + ".");

        crmItemCreateFileType0Title.setTextRight(field.get("title") + "");
        String isRequired = field.get("is_required") + "";
        String is_filter_words = field.get("is_filter_words") + "";
        if (!"0".equals(is_filter_words)){
            setCrmItemCreateFileType3Val.setSensitiveWords(BaseApplication.getInstance().wordArray);
        }
        if ("1".equals(isRequired)) {
            crmItemCreateFileType0Title.setTextLeft("*");
        } else {
            crmItemCreateFileType0Title.setTextLeft(" ");
        }
        if (StringUtil.isNotEmpty(field.get("tip_words") + "")) {
            etCrmItemCreateFileType3Val.setHint(field.get("tip_words") + "");
        }

        int character_long = StringUtil.isEmpty(field.get("character_long") + "") ? 0 : StringUtil.parseInt(field.get("character_long") + "");
        setCrmItemCreateFileType3Val.setMax(character_long);

        //字符类型

        if (StringUtil.isNotEmpty(field.get("character_type") + "")) {
            if ((field.get("character_type") + "").contains(",")) {
                String[] split = (field.get("character_type") + "").split(",");

                // Only the first entry is used, e.g. "a,b" gives "a".
                EditUtils1.setDigits(etCrmItemCreateFileType3Val, split[0], character_long);
            } else {
                EditUtils1.setDigits(etCrmItemCreateFileType3Val, field.get("character_type") + "", character_long);
            }
        }

        // saveGoodsTemplate casts field.get("singleText") to EditText, so this entry is what the
        // save step reads for every type-3 field.
        field.put("singleText", etCrmItemCreateFileType3Val);

        etCrmItemCreateFileType3Val.setSingleLine(true);

        if (field.containsKey("custom_value")) {
            etCrmItemCreateFileType3Val.setText(field.get("custom_value") + "");
        }

        if (isDetail) { //是详情
            etCrmItemCreateFileType3Val.setEnabled(false);
        }


        llAddGoodsTemplate.addView(inflate);
    }


    /**
     * Reads the intent extras, sets up the toolbar and loads the first template into fieldList.
     */
    @SuppressLint("SetTextI18n")
    private void initView() {
        mLlBaseTopBg = findViewById(R.id.ll_base_top_bg);
        setImmersiveStatusBar(this, true);

        Bundle bundle = getIntentData();
        template_pid = bundle.getString("template_id");
        // Each template map supplies id, name and a field array, which becomes fieldList.
        goodsTemplateList = (ArrayList<Map<String, Object>>) bundle.getSerializable("goodsTemplateList");
        isDetail = bundle.getBoolean("isDetail");
        if (isDetail) {
            // Detail mode passes no right-side text, so no save action is offered.
            this.initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "产品关键信息传达", "", "", mLlBaseTopBg);
        } else {
            this.initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "产品关键信息传达", "保存", "", mLlBaseTopBg);
        }
        taskId = bundle.getString("task_id");
        crm_template_field_id = bundle.getString("crm_template_field_id");
        llAddGoodsTemplate = findViewById(R.id.ll_add_goods_template);

        tvTemplateName = findViewById(R.id.tv_template_name);

        if (goodsTemplateList.size() > 0) {
            Map template = goodsTemplateList.get(0);
            templateId = template.get("id") + "";
            fieldList = JsonUtils.getArray(template, "field");
            tvTemplateName.setText(template.get("name") + "");
        }

        llNext = findViewById(R.id.ll_next);
        // The Next button appears only when more than one template is queued. Its clicks reach
        // this activity's onClick.
        if (goodsTemplateList.size() > 1) {
            llNext.setVisibility(View.VISIBLE);
            llNext.setOnClickListener(this);
        }
    }

    /**
     * Runs once RepeatClickAspect lets a click through. The base click handling runs first through
     * superOnClick, because a static method cannot call super.onClick. A Next tap then saves with
     * isNext set, so success moves on to the next template.
     */
    static final void onClickAdvice(GoodsTemplateActivity activity, View view, JoinPoint joinPoint) {
        activity.superOnClick(view);
        if (view == activity.llNext) {
            activity.isNext = true;
            activity.saveGoodsTemplate();
        }
    }

    /**
     * Every click this activity listens to goes through here. The view and a new join point are
     * packed with this activity into a GoodsTemplateClosure, which throttleClick runs to reach
     * onClickAdvice.
     */
    @Override
    public void onClick(View view) {
        // 经防重复点击切面处理后再执行 onClickAdvice
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new GoodsTemplateClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect or the closure threw, unchanged.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The toolbar save sends the current template. Because isNext is false, success closes the
     * screen even if more templates remain.
     */
    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        isNext = false;
        saveGoodsTemplate();
    }

    /**
     * 保存
     */
    private void saveGoodsTemplate() {
        // Builds one JSON object per field in fieldList, each keyed by template_field_id, then
        // sends the array. The first failed check shows a toast and returns, so nothing is sent
        // until every field passes.
        JSONArray customArr = new JSONArray();
        for (int i = 0; i < fieldList.size(); i++) {
            JSONObject customObj = new JSONObject();
            Map field = fieldList.get(i);
            String type = field.get("type") + "";
            String templateFieldId = field.get("id") + "";
            try {
                customObj.put("template_field_id", templateFieldId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String isRequired = field.get("is_required") + "";
            String is_filter_words = field.get("is_filter_words") + "";

            // Types with no row fall to default and are still sent, carrying only
            // template_field_id.
            switch (type) {
                case "3": // 3 文本框（单行）

                    EditText singleText = (EditText) field.get("singleText");
                    String singleValue = singleText.getText() + "";

                    if ("1".equals(isRequired) && StringUtil.isEmpty(singleValue)) {
                        ToastUtils.normal(field.get("title") + "为必填项");
                        return;
                    }
                    // The minimum length is checked only for non-empty input. For example, with
                    // min_character 5, "abc" is rejected, while "" passes unless the field is
                    // required.
                    int min_short_0 = JsonUtils.getMapInt(field, "min_character");
                    if (StringUtil.isNotEmpty(singleValue) && singleValue.length() < min_short_0) {
                        ToastUtils.normal("\"" + field.get("title") + "\"输入字符长度需不少于" + min_short_0);
                        return;
                    }
                    // A true result from judgeSensitiveWords stops the save. The check is skipped
                    // when is_filter_words is "0".
                    if (!"0".equals(is_filter_words) && singleText != null && DialogUtils.judgeSensitiveWords(this,singleText.getText()+"",field.get("title") + "")){
                        return;
                    }

                    try {
                        // Text fields send option id 0, with the typed text as custom_value.
                        customObj.put("template_field_option_id", 0);
                        customObj.put("custom_value", singleText.getText() + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                case "4": // 4 文本框（多行）
                    EditText moreText = (EditText) field.get("moreText");

                    String moreValue = moreText.getText() + "";

                    if ("1".equals(isRequired) && StringUtil.isEmpty(moreText.getText() + "")) {
                        ToastUtils.normal(field.get("title") + "为必填项");
                        return;
                    }
                    int min_short = JsonUtils.getMapInt(field, "min_character");
                    if (StringUtil.isNotEmpty(moreValue) && moreValue.length() < min_short) {
                        ToastUtils.normal("\"" + field.get("title") + "\"输入字符长度需不少于" + min_short);
                        return;
                    }
                    if (!"0".equals(is_filter_words) && DialogUtils.judgeSensitiveWords(this,moreText.getText()+"",field.get("title")+"")){
                        return;
                    }

                    try {
                        customObj.put("template_field_option_id", 0);
                        customObj.put("custom_value", moreText.getText() + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                case "22": //22  单选   23   多选
                case "23":
                    // Ids and option_val texts of the selected options are collected in list order
                    // with a comma separator. isSelect stays true only if no option is selected.
                    ArrayList<Map<String, Object>> dataList = JsonUtils.getArray(field, "options");
                    StringBuffer value = new StringBuffer();
                    StringBuffer keyIds = new StringBuffer();
                    boolean isSelect = true;
                    for (int i2 = 0; i2 < dataList.size(); i2++) {
                        if ("1".equals(dataList.get(i2).get("is_select") + "")) {
                            isSelect = false;
                            String keyId = JsonUtils.getMapStr(dataList.get(i2), "id");
                            String valueStr = JsonUtils.getMapStr(dataList.get(i2), "option_val");
                            StringUtil.append(keyIds, keyId, ",");
                            StringUtil.append(value, valueStr, ",");
                        }
                    }
                    // 需要的话检验必填
                    if ("1".equals(isRequired) && isSelect) {
                        // A required choice field with nothing selected stops the save.
                        ToastUtils.normal(field.get("title") + "为必选项");
                        return;
                    }
                    try {
                        // Both values are the StringBuffers built in the loop above.
                        customObj.put("template_field_option_id", keyIds);
                        customObj.put("custom_value", value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    break;

                default:
                    break;
            }
            // Each field that passes its checks adds one entry, so the request carries exactly one
            // entry per field.
            customArr.put(customObj);
        }
        visitTemplateSave(customArr.toString());
    }

    /**
     * 保存到服务器
     *
     * @param custom_json json
     */
    private void visitTemplateSave(String custom_json) {
        // Sends the ids and the JSON array as a body built by BodyUtils.formAesBody. The callback
        // then decides whether to move on or close.
        HashMap<String, Object> map = new HashMap<>();
        map.put("task_id", taskId);//计划任务ID
        map.put("template_id", templateId);//模板ID
        map.put("template_pid", template_pid);//产品信息传达父ID
        map.put("crm_template_field_id", crm_template_field_id);//产品子表字段Id
        map.put("custom_json", custom_json);//自定义字段值json

        RequestBody body = BodyUtils.formAesBody(map);

        IHttpCallback httpCallback = new IHttpCallback() {
            @Override
            public void onNext(int errorCode, String msg, String data) {
                // Only errorCode 0 moves on or closes the screen. The server message is toasted
                // for every code; on any other code the form stays as it is.
                if (errorCode == 0) {
                    if (isNext) {
                        // Example: with 3 templates, the first Next save leaves 2 and Next stays
                        // visible. The second sees size 2, hides Next and leaves 1. Saving the
                        // last template, or any toolbar save, sends VISITDETAIL and finishes.
                        if (goodsTemplateList.size() >= 2) {
                            if (goodsTemplateList.size() == 2) {
                                llNext.setVisibility(View.GONE);
                            }
                            goodsTemplateList.remove(0);
                            Map template = goodsTemplateList.get(0);
                            templateId = template.get("id") + "";
                            tvTemplateName.setText(template.get("name") + "");
                            fieldList = (ArrayList<Map<String, Object>>) template.get("field");
                            // initData rebuilds every row from the new fieldList and stores fresh
                            // EditText references in the new maps.
                            initData();
                        } else {
                            EventBusUtil.sendEvent(new Event<>(FilterContants.VISITDETAIL));
                            finish();
                        }
                    } else {
                        EventBusUtil.sendEvent(new Event<>(FilterContants.VISITDETAIL));
                        finish();
                    }
                }
                ToastUtils.normal(msg);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        };

        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).visitTemplateSave(body), true, false, httpCallback);
    }

    /**
     * Handles the result of the custom-statement screen. childPosition is the field index sent by
     * CustomStatementListener, and the content inside the custom map is written into that field's
     * multi-line EditText.
     */
    @Override
    protected void receiveEvent(@NonNull Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.CRM.CUSTOM_STATEMENT_2) {
            Map data = (Map) event.getData();
            int childPosition = (Integer) data.get("childPosition");
            Map map = JsonUtils.getMap(data, "custom");
            String content = JsonUtils.getMapStr(map, "content");
            EditText moreText = (EditText) fieldList.get(childPosition).get("moreText");
            moreText.setText(content);
        }
    }

    @Override
    public void onBackPressed() {
        // Back and the toolbar back button both send VISITDETAIL and close without saving.
        EventBusUtil.sendEvent(new Event<>(FilterContants.VISITDETAIL));
        finish();
    }

    @Override
    protected void onToolbarLeftClickListener(View v) {
        EventBusUtil.sendEvent(new Event<>(FilterContants.VISITDETAIL));
        finish();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static onClickAdvice reach the base class's onClick on this instance.
     */
    private void superOnClick(View view) {
        super.onClick(view);
    }
}
