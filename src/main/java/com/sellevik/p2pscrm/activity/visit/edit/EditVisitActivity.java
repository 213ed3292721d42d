/*
 * Loads an existing visit for editing, merges its saved answers into the visit template's fields,
 * and saves a changed visit date. The visit JSON in the launch bundle is parsed into a map, and a
 * template request fetches the field list. When that response arrives, the fields are merged with
 * the map's saved custom values and built into grouped rows for CreateVisitAdapter. Row [0][0]
 * holds the visit date: the date popup rewrites it, and the toolbar confirm sends it with the
 * client name and id in a save request. A successful save posts a create-visit event and closes
 * the screen.
 */
package com.sellevik.p2pscrm.activity.visit.edit;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.widget.popup.VistiDateSelectPopup;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.adapter.CreateVisitAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.onNavigateToCallBack;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.TextModel;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.sellevik.p2pswidget.utils.ToolsUtils;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.joda.time.LocalDate;

/*
 *  处理编辑拜访界面
 *
 */
@Route(path = "/p2pscrm/activity/visit/edit/EditVisit")
public class EditVisitActivity extends BaseActivity {

    /**
     * Client name field, filled from the visit map and disabled in getListData; the confirm
     * handler reads it back only for classes where AppConfig.isQZCustomer is true.
     */
    private AppCompatEditText mEtWidgetSubtitle;

    private LinearLayout mLlBaseTopBg;

    private P2PSRecyclerView mPrclEditVisit;

    private String mTitle;
    /**
     * Client class taken from the visit map's "cls". It picks the toolbar background, decides
     * whether the client name is read from the field, and is copied into every item click bundle
     * as "class".
     */
    private String mCls;
    /**
     * Parsed visit detail that supplies the visit and client ids and names, the saved custom
     * values and the people rows; it is also attached to the template row as its other data.
     */
    private Map<String, Object> mVisitDetailMap = new HashMap<>();
    /**
     * Grouped rows bound to the adapter. getListData always adds the visit-date row first, so
     * index [0][0] is that row for both the date popup and the confirm check.
     */
    private ArrayList<ArrayList<TextModel>> mEditVisitModel = new ArrayList<>();
    private CreateVisitAdapter mAdapter;
    /**
     * Created on the first date tap and reused on later taps.
     */
    private VistiDateSelectPopup mVistiDateSelectPopup;

    @Override
    public void prepareActivity() {

        setImmersiveStatusBar(this, true);
        // initData must run before findView, because the toolbar setup there reads mCls and
        // mTitle.
        initData();
        findView();

    }

    private void initData() {
        Bundle bundle = getIntentData();

        if (bundle != null) {

            String json = bundle.getString("model");
            LogUtils.debug("visitDetailJso=" + json);
            mTitle = bundle.getString("title");

            mVisitDetailMap = JsonUtils.jsonToMap(json);
            // The value is joined with an empty string, so an absent "cls" key becomes the text
            // "null" rather than a null reference.
            mCls = mVisitDetailMap.get("cls") + "";

            // 获取拜访模板详情
            createVisitModule(JsonUtils.getMapStr(mVisitDetailMap, "id"), JsonUtils.getMapStr(mVisitDetailMap, "create_template_id"));

        }
    }

    private void findView() {

        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mPrclEditVisit = f(R.id.prcl_crm_edit_visit);
        mEtWidgetSubtitle = f(R.id.et_widget_textmodel_subtitle);

        // The right-hand toolbar text is the OK label, and tapping it lands in
        // onToolbarRightClickListener.
        initGeneralToolbar(IconUtils.getTopBgForCls2(mCls, 2), mTitle, getString(R.string.ok), "", mLlBaseTopBg);

    }

    // 给列表绑定数据
    private void configList(ArrayList<Map<String, Object>> listPic) {
        // A new adapter is created for each template response.
        mAdapter = new CreateVisitAdapter(this);

        mEditVisitModel = getListData(listPic);

        mPrclEditVisit.setAdapter(mAdapter);
        mAdapter.bindData(mEditVisitModel);

        // Must follow the adapter creation above, since the listener is registered on mAdapter.
        initEvent();
    }

    private void initEvent() {
        mAdapter.setOnItemClickListener((v, position, bundle) -> {

            // Only id 1, given to the visit-date row, opens the date popup; the doctor (0),
            // executor (2) and assist (3) rows fall through to the empty default case.
            int id = bundle.getInt("id");

            bundle.putString("class", mCls);
            bundle.putString("quarter_id", AppConfig.getQuarterId());

            switch (id) {

                case 1:

                    showDatePopup(bundle);

                    break;
                default:
                    break;
            }
        });
    }

    // 获取拜访模板详情
    private void createVisitModule(String visit_id, String template_id) {

        Map<String, Object> map = new HashMap<>();
        map.put("template_id", template_id);
        map.put("id", visit_id);
        // Sends the template id and visit id through BodyUtils.formAesBody; the field list comes
        // back under "field" in the response data.
        baseAPiFactory(createObservable(CrmRetrofitService.class).createVisitModule(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(int status, String msg, String data) {

                // On a non-zero status the list stays empty, so configList still runs and the page
                // shows the date, doctor and people rows with no template fields.
                ArrayList<Map<String, Object>> listPic = new ArrayList<>();
                if (status == 0) {

                    Map<String, Object> mapPic = JsonUtils.jsonToMap(data);
                    listPic = JsonUtils.getArray(mapPic, "field");

                }

                configList(listPic);
            }
        });
    }

    // 创建列表数据
    private ArrayList<ArrayList<TextModel>> getListData(ArrayList<Map<String, Object>> listPic) {

        ArrayList<ArrayList<TextModel>> listDatas = new ArrayList<>();

        ArrayList<TextModel> list;

        // Absent client_name shows as "null", because the value is joined with an empty string.
        mEtWidgetSubtitle.setText(mVisitDetailMap.get("client_name") + "");

        mEtWidgetSubtitle.setEnabled(false);
        mEtWidgetSubtitle.setClickable(false);

        //1.拜访日期
        list = new ArrayList<>();
        list.add(new TextModel(true, getString(R.string.visit_date), mVisitDetailMap.get("real_visit_date") + "", getString(R.string.click_choose), true, 1));
        listDatas.add(list);

        //2.拜访医生
        if (mVisitDetailMap.containsKey("doctor_name") && StringUtil.isNotEmpty(mVisitDetailMap.get("doctor_name") + "")) {

            list = new ArrayList<>();
            list.add(new TextModel(true, getString(R.string.doctor), mVisitDetailMap.get("doctor_name") + "", getString(R.string.click_choose), false, 0));
            listDatas.add(list);
        }

        //3.模板字段
        ArrayList<Map<String, Object>> customValues = JsonUtils.getArray(mVisitDetailMap, "create_custom");

        // Each template field is compared with every saved value. A saved value whose
        // crm_template_field_id equals the field's id is written into that field map under
        // USRVAL_ID and/or USRVAL, depending on its type code. For example, field id 7 with a
        // saved value of field id 7 and type "13" gets USRVAL_ID set to that value's custom_value
        // as a string. If two saved values share a field id, the later one overwrites the earlier.
        for (int i = 0; i < listPic.size(); i++) {

            int templateId = JsonUtils.getMapInt(listPic.get(i), "id");

            for (int j = 0; j < customValues.size(); j++) {

                int pickerId = JsonUtils.getMapInt(customValues.get(j), "crm_template_field_id");
                String pickerType = JsonUtils.getMapStr(customValues.get(j), "type") + "";
                String signType = customValues.get(j).get("sign_type") + "";

                if (templateId == pickerId) {

                    // Type 17 counts here only when sign_type is "1"; it stores a small map of
                    // custom_value and sign_type as the id. Type 17 with another sign_type falls
                    // to the last branch.
                    if ("17".equals(pickerType) && "1".equals(signType)) {

                        Map<String, Object> mapParam = new HashMap<>();
                        mapParam.put("custom_value", customValues.get(j).get("custom_value") + "");
                        mapParam.put("sign_type", customValues.get(j).get("sign_type") + "");

                        listPic.get(i).put(BaseConstants.USRVAL_ID, mapParam);

                    } else if ("13".equals(pickerType) || "14".equals(pickerType)) {

                        listPic.get(i).put(BaseConstants.USRVAL_ID, customValues.get(j).get("custom_value") + "");

                    } else if ("15".equals(pickerType) || "19".equals(pickerType)) {

                        // For types 15 and 19, the client ids become the id and the client names
                        // the display value, and the whole saved record is kept as fieldMap.
                        Object val = customValues.get(j).get("client_name");

                        listPic.get(i).put(BaseConstants.USRVAL_ID, customValues.get(j).get("client_ids"));
                        listPic.get(i).put(BaseConstants.USRVAL, val);
                        listPic.get(i).put("fieldMap", customValues.get(j));

                    } else if ("16".equals(pickerType)) {

                        listPic.get(i).put(BaseConstants.USRVAL_ID, customValues.get(j).get("contacts_ids"));
                        listPic.get(i).put(BaseConstants.USRVAL, customValues.get(j).get("custom_value") + "");
                        listPic.get(i).put("contacts", customValues.get(j).get("contacts") + "");

                    } else if ("10".equals(pickerType)) {

                        String customValue = JsonUtils.getMapStr(customValues.get(j), "custom_value");
                        // For type 10, custom_value holds a JSON array string, which is parsed
                        // into a list of maps and stored as the id.
                        ArrayList<Map<String, Object>> slectData = JsonUtils.jsonToList2(customValue);

                        listPic.get(i).put(BaseConstants.USRVAL_ID, slectData);

                    } else if ("18".equals(pickerType)) {

                        Object goods_name = customValues.get(j).get("goods_name");

                        listPic.get(i).put(BaseConstants.USRVAL, goods_name);
                        listPic.get(i).put(BaseConstants.USRVAL_ID, customValues.get(j).get("goods_ids"));
                        listPic.get(i).put("fieldMap", customValues.get(j));

                    } else {

                        // Any other type stores its custom_value as display text, along with the
                        // saved record.
                        listPic.get(i).put(BaseConstants.USRVAL, customValues.get(j).get("custom_value") + "");
                        listPic.get(i).put("fieldMap", customValues.get(j));

                    }

                }
            }
        }

        // All template fields share a single row model, with id -22. Its pic holds the merged
        // field list and its other data holds the visit map.
        list = new ArrayList<>();
        TextModel model = new TextModel();
        model.setPic(listPic);
        model.setOther(mVisitDetailMap);
        model.setId(-22);
        list.add(model);
        listDatas.add(list);

        //4.人员
        list = new ArrayList<>();

        ArrayList<Map<String, Object>> assist_info = JsonUtils.getArray(mVisitDetailMap, "assist_info");

        // The assist row is added only when the visit type is "2". Each entry yields "account
        // quarter  department", and entries are joined with newlines, so two assistants give two
        // lines.
        if ("2".equals(mVisitDetailMap.get("type") + "")) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < assist_info.size(); i++) {
                StringUtil.append(sb, assist_info.get(i).get("account_name") + "  " +
                        assist_info.get(i).get("quarter_name") + "  " +
                        assist_info.get(i).get("department_name"), "\n");
            }
            list.add(new TextModel(true, getString(R.string.assist_visit_people), sb.toString(), getString(R.string.no), false, 3));
        }

        String visit_name = mVisitDetailMap.get("visit_name") + "";
        String visit_quarter_name = mVisitDetailMap.get("visit_quarter_name") + "";
        String visit_department_name = mVisitDetailMap.get("visit_department_name") + "";

        // The executor row is always added and is the last row of this group; any missing part
        // shows as "null".
        list.add(new TextModel(true, getString(R.string.executive_people), visit_name + " " + visit_quarter_name + " " + visit_department_name, getString(R.string.no), false, 2));

        listDatas.add(list);

        return listDatas;
    }

    // 弹出拜访时间选择 的弹框
    private void showDatePopup(Bundle bundle) {

        if (mVistiDateSelectPopup == null) {
            String nowTime = TimeUtils.date2String(new Date(), "yyyy-MM-dd");
            // The latest selectable date is six days after today's yyyy-MM-dd string.
            String maxDate = DayUtils.getAddDay(nowTime, 6);
            mVistiDateSelectPopup = (VistiDateSelectPopup) new XPopup.Builder(EditVisitActivity.this).asCustom(new VistiDateSelectPopup(this, "4", "", maxDate, "1"));
        }

        // 显示弹框
        mVistiDateSelectPopup.show();

        ToolsUtils.getSunday();

        // The callback is set again on every show. On a pick, the chosen date's ISO text replaces
        // the date row's subtitle, all rows are rebound and the popup closes.
        mVistiDateSelectPopup.navigateToCallBack(new onNavigateToCallBack() {
            @Override
            public <T> T onNavigateTo(T obj) {

                // The popup must hand back a Joda LocalDate; any other type would throw
                // ClassCastException here.
                LocalDate visitDate = (LocalDate) obj;

                mEditVisitModel.get(0).get(0).setSubTitle(visitDate.toString());

                mAdapter.bindData(mEditVisitModel);

                mVistiDateSelectPopup.dismiss();

                return obj;
            }
        });
    }

    private void visitEditor(String visit_time, String client_name, String client_id) {

        Map<String, Object> map = new HashMap<>();

        // The payload has four entries: the visit id, the client name, the client id and the visit
        // time.
        map.put("id", JsonUtils.getMapStr(mVisitDetailMap, "id"));
        map.put("client_name", client_name);
        map.put("client_id", client_id);
        map.put("visit_time", visit_time);

        LogUtils.normal(JsonUtils.gsonString(map));

        RequestBody aesBody = BodyUtils.formAesBody(map);

        // Built through ApiFactory with BaseConstants.TYPE_STRING, rather than the
        // createObservable path the template request uses.
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).visitSave(aesBody), true, false, new IHttpCallback() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(int status, String msg, String data) {

                // Status 0 shows the message, posts EC.CRM.CREATE_VISIT to event bus subscribers
                // and closes the screen. Status 1 only shows the message, and any other status
                // keeps the screen open without feedback.
                if (status == 0) {
                    ToastUtils.normal(msg);

                    EventBusUtil.sendEvent(new Event<>(EC.CRM.CREATE_VISIT));

                    finish();
                }
                if (status == 1) {
                    ToastUtils.normal(msg);
                }
            }
        });
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);

        String client_name = mVisitDetailMap.get("client_name") + "";
        String client_id = mVisitDetailMap.get("client_id") + "";

        // An empty client id is sent as "0".
        if (StringUtil.isEmpty(client_id)) {
            client_id = "0";
        }

        // For these classes the name comes from the text field, trimmed, and must be non-empty.
        // Other classes send the map's client_name unchanged.
        if (AppConfig.isQZCustomer(mCls)) {

            client_name = (mEtWidgetSubtitle.getText() + "").trim();

            if (StringUtil.isEmpty(client_name)) {
                ToastUtils.normal("拜访客户为必填项");
                return;
            }
        }

        // 列表首项为拜访日期
        if (mEditVisitModel.isEmpty() || StringUtil.isEmpty(mEditVisitModel.get(0).get(0).getSubTitle())) {

            ToastUtils.normal("时间为必填项");
            return;
        }

        // Until the template response has built the rows, mEditVisitModel is empty, so the check
        // above rejects the confirm.
        visitEditor(mEditVisitModel.get(0).get(0).getSubTitle(), client_name, client_id);

    }

    @Override
    public void onBackPressed() {

        // super is not called, so back never leaves directly: only confirming in the dialog
        // finishes the activity, and either choice closes the dialog.
        new ImgTxtDialog(this, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                if (confirm){
                    finish();
                }
                dialog.dismiss();
            }
        }).setDialogContent(getString(R.string.tips_confirm_to_abandon_this_edit))
                .setCancelText(getString(R.string.cancel)).setOkText("放弃").setDialogImg(R.drawable.img_popup_edit).show();


    }

    @Override
    public int bindLayoutID() {
        // This layout must contain the three ids that findView looks up.
        return R.layout.activity_edit_visit;
    }
}
