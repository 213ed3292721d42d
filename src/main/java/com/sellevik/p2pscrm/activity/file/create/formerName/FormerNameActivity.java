/*
 * Edits a client's list of former names. It reads a title, class and existing record from the
 * intent, fetches a length rule from the server, and shows one editable row per name. Rows live in
 * mapArrayList as maps keyed "val": text watchers write edits back into them, and the add/remove
 * icon changes the list and rebuilds every row through configList. Confirming validates the
 * trimmed, non-empty names against the rule, posts them through EventBus and closes the screen.
 * initDta must run before findView, because generateData reads the record that initDta loads.
 */
package com.sellevik.p2pscrm.activity.file.create.formerName;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 曾用名
 */
@Route(path = "/p2pscrm/activity/file/create/formerName/FormerName")
public class FormerNameActivity extends BaseActivity {
    private LinearLayout ll_list;

    /**
     * One map per visible row, in display order; each row's text is stored under "val".
     */
    ArrayList<Map<String, Object>> mapArrayList = new ArrayList<Map<String, Object>>();
    /**
     * Defaults to "2" and is replaced by the intent's "class" value whenever intent data exists.
     */
    private String cls = "2";
    /**
     * Defaults to an empty map, so generateData yields one blank row when no record is passed in.
     */
    private Map<String, Object> data = new LinkedHashMap<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_former_name;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this,true);
        initDta();
        findView();
    }

    private void initDta() {
        Bundle intentData = getIntentData();
        String title = "曾用名";
        if (intentData != null) {
            // If the bundle lacks "title", Bundle.getString returns null and replaces the default
            // title.
            title = intentData.getString("title");
            cls = intentData.getString("class");
            SerializableMap serializable = (SerializableMap) intentData.getSerializable("data");
            if (serializable != null)
                data = serializable.getMap();
        }

        // The request is asynchronous; the length checks on confirm apply only once a rule with
        // is_open "1" has arrived.
        getClientNameRule();
        initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 2), title, "确认", "", (LinearLayout) f(R.id.ll_base_top_bg));
    }

    //获取曾用名规则
    protected Map<String, Object> clientNameRule = new LinkedHashMap<>();

    private void getClientNameRule() {
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("cls", cls);
        baseAPiFactory(createObservable(CrmRetrofitService.class).clientNameRule(BodyUtils.formAesBody(requestMap)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String data) {
                // Only status 0 is handled; errors and parse failures leave the previous rule in
                // place.
                if (status == 0) {
                    try {
                        Map<String, Object> map = JsonUtils.jsonToMap(data);
                        // Each key overwrites clientNameRule, so the nested map under the last key
                        // in iteration order is the one kept.
                        Iterator<String> iterator = map.keySet().iterator();
                        while (iterator.hasNext()) {
                            String k = iterator.next();
                            clientNameRule = JsonUtils.getMap(map, k);
                        }
                    } catch (Exception e) {
                    }

                }
            }

            // Network errors are ignored, so confirming simply runs without any length rule.
            @Override
            public void onError(Throwable ex) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void findView() {
        ll_list = (LinearLayout) f(R.id.ll_list);
        mapArrayList = generateData();
        configList();
    }

    final void configList() {
        // Rows are rebuilt from scratch on every call, so each watcher and listener carries an
        // index that matches the current list.
        ll_list.removeAllViews();
        for (int i = 0; i < mapArrayList.size(); i++) {
            View view = View.inflate(mContext, R.layout.item_former_name, null);
            ClearEditText clearEditText = view.findViewById(R.id.et_item_title);
            P2PSTextView stv_item_del_icon = view.findViewById(R.id.stv_item_del_icon);

            int stringResRight;int colorResRight;
            // Only the last row offers "add"; with three rows, rows 0 and 1 show the remove icon
            // and row 2 shows the add icon.
            if (i == mapArrayList.size() - 1) {
                stringResRight = R.string.icon_add_function;
                colorResRight = R.color.base_text_blue_color;
            } else {
                stringResRight = R.string.icon_removal_function;
                colorResRight =  R.color.base_text_grey_color;
            }
            stv_item_del_icon.setText(stringResRight);
            stv_item_del_icon.setTextColor(ResUtils.getColor(colorResRight));
            // The text is set before the watcher is attached, so filling in the row does not write
            // back into the map.
            clearEditText.setText(JsonUtils.getMapStr(mapArrayList.get(i), "val"));

            // Stays valid because any add or remove calls configList again, which rebuilds the
            // rows with fresh indices.
            final int finalI = i;
            clearEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every keystroke is written back into the row's map, after passing through
                    // StringUtil.checkVal.
                    mapArrayList.get(finalI).put("val", StringUtil.checkVal("" + s));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // The icon view is passed along so the listener can choose between add and remove from
            // its text at click time.
            stv_item_del_icon.setOnClickListener(new DelIconClickListener(this, stv_item_del_icon, i));

            ll_list.addView(view);
        }
    }

    private ArrayList<Map<String, Object>> generateData() {

        // Existing names come from the record's "app_former_name"; when there are none, a single
        // blank row is created.
        ArrayList<String> app_former_name = JsonUtils.getArrayStr(data, "app_former_name");
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        if (app_former_name.size() == 0) {
            for (int i = 0; i < 1; i++) {
                Map<String, Object> map = new LinkedHashMap<String, Object>();
                map.put("val", "");
                list.add(map);
            }
        } else {
            for (int i = 0; i < app_former_name.size(); i++) {
                Map<String, Object> map = new LinkedHashMap<String, Object>();
                map.put("val", app_former_name.get(i));
                list.add(map);
            }
        }
        return list;
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);

        // Blank rows are dropped silently; only trimmed, non-empty values are collected.
        ArrayList<String> val = new ArrayList<>();
        for (int i = 0; i < mapArrayList.size(); i++) {
            String oneVal = JsonUtils.getMapStr(mapArrayList.get(i), "val").trim();
            if (StringUtil.isNotEmpty(oneVal)){
                // With is_open "1", min 2 and max 10, a two-character name passes, while a
                // twelve-character name shows a toast and stops the save.
                if ("1".equals(JsonUtils.getMapStr(clientNameRule, "is_open"))){
                    int max = JsonUtils.getMapInt(clientNameRule, "max");
                    int min = JsonUtils.getMapInt(clientNameRule, "min");
                    if (oneVal.length()>max){
                        ToastUtils.normal("曾用名不能大于"+max+"个字");
                        // Returning here skips the event and finish, so the user stays on the
                        // screen to fix the entry.
                        return;
                    }
                    if (oneVal.length()<min){
                        ToastUtils.normal("曾用名不能少于"+min+"个字");
                        return;
                    }
                }
                val.add(oneVal);
            }
        }
        // The event carries the names in row order and may be an empty list.
        EventBusUtil.sendEvent(new Event<ArrayList<String>>(EC.CRM.FORMER_NAME, val));
        finish();
    }

    // Add/remove icon listener whose clicks are throttled through RepeatClickAspect
    static class DelIconClickListener implements View.OnClickListener {
        /**
         * Built once when the class loads and shared by every icon listener.
         */
        private static JoinPoint.StaticPart clickJoinPoint = null;
        final FormerNameActivity activity;
        final P2PSTextView stv_item_del_icon;
        final int position;

        static {
            preClinit();
        }

        private static void preClinit() {
            Factory factory = new Factory("FormerNameActivity.java", DelIconClickListener.class);
            clickJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.sellevik.p2pscrm.activity.file.create.formerName.FormerNameActivity$3",
                            "android.view.View", "v", "", "void"), 170);
        }

        DelIconClickListener(FormerNameActivity activity, P2PSTextView stv_item_del_icon, int position) {
            this.activity = activity;
            this.stv_item_del_icon = stv_item_del_icon;
            this.position = position;
        }

        static final void onClickAroundBody(DelIconClickListener listener, View v, JoinPoint point) {
            FormerNameActivity activity = listener.activity;
            // The icon's current text decides the action: the add glyph appends a row, and
            // anything else removes this row.
            if (("" + listener.stv_item_del_icon.getText()).trim().equals(activity.mContext.getString(R.string.icon_add_function))) {
                // Caps the list at 10 rows; an add at 10 shows a toast and changes nothing.
                if (activity.mapArrayList.size() >= 10) {
                    ToastUtils.normal("最多可添加10个");
                    return;
                }
                Map<String, Object> map = new LinkedHashMap<String, Object>();
                map.put("val", "");
                activity.mapArrayList.add(map);
            } else {
                // position is an int, so this uses remove(int) and removes the row at that index.
                activity.mapArrayList.remove(listener.position);
            }
            // The rebuild moves the add icon to the new last row and renumbers every row.
            activity.configList();
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
                RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
                Object[] args = {this, v, point};
                // The click goes to throttleClick, which decides whether onClickAroundBody runs.
                aspect.throttleClick(new FormerNameActivityClickClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                // Any throwable, checked ones included, leaves onClick unwrapped.
                throw rethrow(throwable);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
