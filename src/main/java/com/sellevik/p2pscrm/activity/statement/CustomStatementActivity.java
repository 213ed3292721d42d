/*
 * Lists the user's saved quick statements from the CRM service, lets the user add, edit or delete
 * them, and hands a chosen statement back to the screen that opened it through the event bus. The
 * launch extras are read first: a length limit, a character type, and the field and position
 * identifiers. getList then fills the adapter, and editContent and delContent reload the list
 * after a successful call. A row tap runs the length and type checks against those extras, and a
 * valid pick is posted with eventCode before the screen finishes. A long press opens the adapter's
 * bubble, and its edit or delete choice comes back here to the input popup or the confirmation
 * dialog.
 */
package com.sellevik.p2pscrm.activity.statement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.statement.adapter.CustomStatementAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.callback.OnPopupListener;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.BottomInputPopup;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/p2pscrm/activity/statement/CustomStatement")
public class CustomStatementActivity extends BaseActivity {

    private P2PSRecyclerView mPrcl_crm_custom_statement;
    private CustomStatementAdapter mAdapter;
    private View mEmpty_view;
    /**
     * Maximum length a chosen statement may have; if no extras arrive it stays 0, so any non-empty
     * statement counts as too long.
     */
    private int character_long = 0;
    private int childPosition = 0;
    private int fromIndex = 0;
    /**
     * Event code used when posting the selection; 0 is replaced by EC.CRM.CUSTOM_STATEMENT at send
     * time.
     */
    private int eventCode = 0;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_custom_statement;
    }

    private String field_id = "";
    /**
     * Selects the check in the item click switch (codes listed there); a value outside "1" to "6"
     * applies no type check.
     */
    private String character_type;
    /**
     * fromType, field_id, fromIndex and childPosition are not used here except to be copied
     * unchanged into the selection map.
     */
    private String fromType = "";
    @Override
    public void prepareActivity() {

        setImmersiveStatusBar(this, true);
        findView();

        initEvent();

        getList();
    }

    private void findView() {
        mPrcl_crm_custom_statement = f(R.id.prcl_crm_custom_statement);
        LinearLayout llTopWhiteBg = f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        // The right toolbar button is the add action; its click reaches
        // onToolbarRightClickListener, and getList hides it once the list is full.
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2),"选择快捷语句", getString(R.string.add), "", llTopWhiteBg);

    }

    private void initEvent() {

        // Without extras every limit field keeps its default.
        Bundle intentData = getIntentData();
        if (intentData != null) {
            character_long = intentData.getInt("character_long");
            character_type = intentData.getString("character_type");
            field_id = intentData.getString("field_id");
            childPosition = intentData.getInt("childPosition");
            fromIndex = intentData.getInt("fromIndex");
            fromType = intentData.getString("fromType");
            eventCode = intentData.getInt("event_code");
        }

        mAdapter = new CustomStatementAdapter(this);

        mPrcl_crm_custom_statement.setAdapter(mAdapter);

        // The empty view's button retries the load, including after the timeout view from getList.
        mPrcl_crm_custom_statement.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                getList();
            }
        });
        // Here position is the bubble action index from the adapter (0 edit, 1 delete), not the
        // row index.
        mAdapter.setOnLongItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                Map<String, Object> map = (Map<String, Object>) item;
                String crm_content_id = JsonUtils.getMapStr(map, "crm_content_id");
                String content = JsonUtils.getMapStr(map, "content");
                if (position == 0) {
                    // Mode "2" prefills the popup with the current text and keeps the id, so
                    // editContent sends crm_content_id with the new text.
                    addOrEditStatementPop("2", content, crm_content_id);
                }
                if (position == 1) {
                    delContentPop(crm_content_id);
                }
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object item) {

                Map<String, Object> map = (Map<String, Object>) item;
                boolean isReboot = false;
                String mapStr = JsonUtils.getMapStr(map, "content");
                // Example: with character_long 10, a 12-character statement sets isReboot and
                // cannot be picked.
                if (mapStr.length() > character_long) {
                    isReboot = true;
                }

                /**
                 * 1:数字类型 2:浮点类型 3:中文字 4:英文字母类型 5:不校验 6:按 isCardId 校验
                 */
                boolean isTypeErr = false;
                switch (character_type) {
                    case "1":
                        if (!TextUtils.isDigitsOnly(mapStr))
                            isTypeErr = true;
                        break;
                    case "2":
                        if (!StringUtil.isDoubleOrFloat(mapStr))
                            isTypeErr = true;
                        break;
                    case "3":
                        // Every character must pass isChinese; one failing character marks an
                        // error, and the loop does not stop early; an empty statement passes.
                        for (int i = 0; i < mapStr.length(); i++) {
                            if (!StringUtil.isChinese(mapStr.charAt(i))) {
                                isTypeErr = true;
                            }
                        }
                        break;
                    case "4":
                        // Spaces are removed first, so "hello world" is checked as "helloworld".
                        if (!StringUtil.isEnglish(mapStr.replace(" ", "")))
                            isTypeErr = true;
                        break;
                    case "5":
                        break;
                    case "6":
                        if (!StringUtil.isCardId(mapStr))
                            isTypeErr = true;
                        break;
                }
                // The combined case is tested first; otherwise the single-flag branches below
                // would report only the length problem.
                if (isTypeErr && isReboot) {
                    ToastUtils.normal("当前语句字符类型不符/字符超出最大限制");
                    return;
                }
                if (isReboot) {
                    ToastUtils.normal("当前语句字符超出最大限制");
                    return;
                }
                if (isTypeErr) {
                    ToastUtils.normal("当前语句字符类型不符");
                    return;
                }

                // The picked row map goes under "custom" beside the identifiers received at
                // launch; LinkedTreeMap keeps insertion order.
                Map<String, Object> selectMap = new LinkedTreeMap<>();
                selectMap.put("custom", map);
                selectMap.put("field_id", field_id);
                selectMap.put("fromIndex", fromIndex);
                selectMap.put("fromType", fromType);
                selectMap.put("childPosition", childPosition);
                if (eventCode == 0) {
                    eventCode = EC.CRM.CUSTOM_STATEMENT;
                }
                EventBusUtil.sendEvent(new Event<>(eventCode, selectMap));
                CustomStatementActivity.this.finish();
            }
        });

    }

    private void getList() {
        // The "no statements" empty view is set again before every request, so a timeout view left
        // by an earlier attempt is replaced.
        mPrcl_crm_custom_statement.setEmptyView(mEmpty_view, getOtherViewModel(R.drawable.img_custom_statement, R.string.custom_statement_empty, R.string.empty));
        // The list request sends no form fields; the response data is parsed in onNext.
        baseAPiFactory(createObservable(CrmRetrofitService.class).contentList(BodyUtils.formAesBody(null)), null, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    // Rows are read from the "list" array of the response data and handed to the
                    // adapter as maps.
                    ArrayList<Map<String, Object>> list = JsonUtils.getArray(JsonUtils.jsonToMap(data), "list");
                    mAdapter.bindData(list);
                    // The add button is shown only while there are fewer than 20 statements; at 20
                    // or more it is hidden, so no new ones can be added from here.
                    mTvRightButton.setVisibility(View.VISIBLE);
                    if (list.size() >= 20)
                        mTvRightButton.setVisibility(View.GONE);
                }
                // Code 1 shows the server message; other non-zero codes change nothing on screen.
                if (code == 1) {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onTimeOut(Throwable e) {
                // A timeout swaps in the timeout empty view, whose button calls getList again.
                mPrcl_crm_custom_statement.setEmptyView(mEmpty_view, getTimeOutViewModel());
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Serves both add and edit: crm_content_id is put in the form only when non-empty, so an add
     * sends just the content.
     */
    private void editContent(String content, String crm_content_id) {
        HashMap<String, Object> formData = new HashMap<>();
        formData.put("content", content);
        if (StringUtil.isNotEmpty(crm_content_id))
            formData.put("crm_content_id", crm_content_id);
        baseAPiFactory(createObservable(CrmRetrofitService.class).editContent(BodyUtils.formAesBody(formData)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    getList();
                }
                // The server message is shown on success and failure alike; only code 0 reloads
                // the list.
                ToastUtils.normal(msg);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Deletes by id after the user confirms in delContentPop, then reloads on code 0.
     */
    private void delContent(String crm_content_id) {
        HashMap<String, Object> formData = new HashMap<>();
        formData.put("crm_content_id", crm_content_id);
        baseAPiFactory(createObservable(CrmRetrofitService.class).delContent(BodyUtils.formAesBody(formData)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    getList();
                }
                ToastUtils.normal(msg);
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
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // Add mode with empty content and id, so the popup starts blank and editContent sends no
        // crm_content_id.
        addOrEditStatementPop("1", "", "");
    }

    private void delContentPop(String crm_content_id) {
        new ImgTxtDialog(mContext, com.sellevik.p2psbase.R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                // The dialog is dismissed either way; delete runs only on confirm.
                if (confirm) {
                    delContent(crm_content_id);
                }
                dialog.dismiss();
            }
        })
                .setDialogContent("是否确认删除该自定义语句")
                .setCancelText(getString(R.string.cancel))
                .setOkText(getString(R.string.del))
                .setDialogImg(R.drawable.img_popup_clearrecord)
                .show();
    }

    /**
     * isAdd is "1" for add and "2" for edit; crm_content_id is passed through to editContent
     * unchanged.
     */
    private void addOrEditStatementPop(String isAdd, String content, String crm_content_id) {
        BottomInputPopup bottomInputPopup = new BottomInputPopup(this);
        BottomInputPopup popup = (BottomInputPopup) new XPopup.Builder(this).asCustom(bottomInputPopup);
        /**
         * 是 添加 或者 编辑 ;1 添加 2：编辑
         */
        if ("2".equals(isAdd)) {
            popup.setContent(content);
        }
        popup.setHint("输入自定义语句...").setOnPopupDismissListener(new OnPopupListener() {
            @Override
            public void onPopup(BasePopupView popupView, boolean isConfirm, Object obj) {
                if (isConfirm) {
                    // Empty input shows a prompt and returns before dismiss, so the popup stays
                    // open for another try.
                    if (StringUtil.isEmpty(obj + "")) {
                        ToastUtils.normal("请输入自定义语句");
                        return;
                    }
                    // The 200 limit is checked on the untrimmed text, while the trimmed text is
                    // what gets saved.
                    if ((obj + "").length() > 200) {
                        ToastUtils.normal(ResUtils.formatString(R.string.tips_enter_up_words_format, 200));
                        return;
                    }
                    editContent((obj + "").trim(), crm_content_id);
                }
                // Reached on cancel, or after a valid entry has been sent.
                popupView.dismiss();
            }
        }).setMaxEms(200).show();

    }
}
