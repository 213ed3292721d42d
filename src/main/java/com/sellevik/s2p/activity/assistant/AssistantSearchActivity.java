/*
 * Searches the current account's assistant chat messages for a typed word, limited to one selected
 * day. prepareActivity loads message types 5, 7 and 12 from DBHelper once and merges them into
 * AllList. searchResult rebuilds selectList, which the adapter shows, from AllList each time Enter
 * is pressed or a date is picked in the popup. Tapping a result posts event 1023 with that
 * message's date-time and closes the screen. Clicks on the close and calendar icons pass through
 * RepeatClickAspect, which reaches onClick_aroundBody0 through
 * AssistantSearchActivity$AjcClosure1.
 */
package com.sellevik.s2p.activity.assistant;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.assistantdb.db.ChatMsgEntity;
import com.sellevik.p2psbase.assistantdb.db.DBHelper;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.widget.popup.VistiDateSelectPopup;
import com.sellevik.p2pswidget.callback.onNavigateToCallBack;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.R;
import com.sellevik.s2p.adapter.AssistantSearchAdapter;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.joda.time.LocalDate;

@Route(path = "/p2psapp/activity/assistant/assistantsearch")
public class AssistantSearchActivity extends BaseActivity {
    /**
     * Built once in ajc$preClinit when the class loads; onClick needs it to create each join
     * point.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    private LinearLayout mLlBaseTopBg;
    private ImageView iv_calendar;
    /**
     * Holds the three queried types and is loaded only once. Later searches read this list and
     * never query the database again, so messages stored after the screen opens do not show up.
     */
    private List<ChatMsgEntity> AllList = new ArrayList<>();
    private List<ChatMsgEntity> msglist;
    private List<ChatMsgEntity> poslist;
    private List<ChatMsgEntity> imgTextList;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place. Assigning
     * a new list would leave the adapter showing stale rows.
     */
    private List<ChatMsgEntity> selectList = new ArrayList<ChatMsgEntity>();
    private DBHelper db;
    private EditText searchContent;
    private ImageView imgClose;
    private LinearLayout llNoData;
    private AssistantSearchAdapter adapter;
    private VistiDateSelectPopup mVistiDateSelectPopup;
    /**
     * The day filter that searchResult compares with the date part of each message. It starts as
     * DayUtils.getCurrDate() and is replaced by the picked LocalDate's toString().
     */
    String selectDate = DayUtils.getCurrDate();

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AssistantSearchActivity.java", AssistantSearchActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.activity.assistant.AssistantSearchActivity", "android.view.View", "view", "", "void"), 169);
    }

    @Override
    public void prepareActivity() {
        db = new DBHelper(this);
        // The type code and the account id are both passed as strings; the id is stringified with
        // + "".
        msglist = db.queryChatMsgPostion("5", AppConfig.getAccountId() + "");
        poslist = db.queryChatMsgPostion("7", AppConfig.getAccountId() + "");
        imgTextList = db.queryChatMsgPostion("12", AppConfig.getAccountId() + "");
        // Cleared before adding, so the list holds exactly one copy of each query's result.
        AllList.clear();
        AllList.addAll(msglist);
        AllList.addAll(poslist);
        AllList.addAll(imgTextList);
        ListView listView = findViewById(R.id.listView_chat);
        searchContent = findViewById(R.id.search_content);
        imgClose = findViewById(R.id.img_close);
        iv_calendar = f(R.id.iv_calendar);

        // The activity itself listens to both icons, so both clicks land in onClick and are
        // throttled.
        imgClose.setOnClickListener(this);
        iv_calendar.setOnClickListener(this);

        searchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon only while the box holds some text.
                if (StringUtil.isEmpty(s + ""))
                    imgClose.setVisibility(View.GONE);
                else {
                    imgClose.setVisibility(View.VISIBLE);
                }
            }
        });
        searchContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on key-down only, so one Enter press searches once rather than again on
                // key-up. Returning false still lets the EditText handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchResult();
                }
                return false;
            }
        });

        adapter = new AssistantSearchAdapter(mContext, selectList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes selectList directly, the list this adapter was given.
                EventBusUtil.sendEvent(new Event<String>(1023, selectList.get(position).getDateTime()));
                finish();
            }
        });

        mLlBaseTopBg = findViewById(R.id.ll_base_top_bg);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "助手搜索", "", "", mLlBaseTopBg);
        setImmersiveStatusBar(this, true);

        llNoData = findViewById(R.id.ll_no_data);
    }

    private void searchResult() {
        // Cleared up front, so an empty or blank search word leaves the list empty and brings up
        // the no-data view.
        selectList.clear();
        String searchWord = (searchContent.getText() + "").trim();
        if (!StringUtil.isEmpty(searchWord)) {
            for (int i = 0; i < AllList.size(); i++) {
                ChatMsgEntity msg = AllList.get(i);
                // Type 12 messages are matched on their getBase64 value instead of their text.
                String text = msg.getText();
                if (msg.getMsgType() == 12) {
                    text = msg.getBase64();
                }
                String dateTime = msg.getDateTime();
                // Keeps the part before the first space, so a value "D T" becomes "D" and can
                // equal selectDate. A value with no space is compared whole.
                if (dateTime.contains(" ")) {
                    String[] split = dateTime.split(" ");
                    dateTime = split[0];
                }
                if (selectDate.equals(dateTime)) {
                    // A message on the selected day whose text is empty is listed whatever the
                    // word is. Otherwise the text must contain the word, and the match is
                    // case-sensitive.
                    if (StringUtil.isEmpty(text)) {
                        selectList.add(msg);
                    } else if (text.contains(searchWord)) {
                        selectList.add(msg);
                    }
                }
            }
        }
        // Hidden first, then shown again only if nothing matched.
        llNoData.setVisibility(View.GONE);
        if (selectList.size() == 0) {
            llNoData.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * superOnClick runs BaseActivity's own click handling before the cases below.
     */
    static final void onClick_aroundBody0(AssistantSearchActivity activity, View view, JoinPoint thisJoinPoint) {
        activity.superOnClick(view);
        switch (view.getId()) {
            case R.id.img_close:
                // Clearing the text fires afterTextChanged, which hides this icon again; the
                // results list is left as it was.
                activity.searchContent.setText("");
                break;
        }
        // The calendar icon is matched by reference rather than by id in the switch.
        if (view == activity.iv_calendar) {
            activity.showDatePopup();
        }

    }

    // Click is routed through RepeatClickAspect to throttle repeated taps
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect.aspectOf().throttleClick(new AssistantSearchActivity$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything the aspect or the body throws, checked or not, leaves onClick unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    private void showDatePopup() {
        if (mVistiDateSelectPopup != null) {
            mVistiDateSelectPopup = null;
        }
        // Each tap builds a fresh popup and hands it the current selectDate.
        mVistiDateSelectPopup = (VistiDateSelectPopup) new XPopup.Builder(AssistantSearchActivity.this).asCustom(
                new VistiDateSelectPopup(AssistantSearchActivity.this, "10", "1999-01-01",
                        DayUtils.getCurrDate(), "2", selectDate));
        mVistiDateSelectPopup.show();
        //接收回调
        mVistiDateSelectPopup.navigateToCallBack(new onNavigateToCallBack() {
            @Override
            public <T> T onNavigateTo(T tResult) {
                // The callback result is cast to a joda LocalDate; any other type would throw
                // ClassCastException here.
                LocalDate date = (LocalDate) tResult; //强制转换类型即可
                selectDate = date.toString();
                // Re-runs the search with the word still in the box, now for the new day, before
                // the popup is dismissed.
                searchResult();
                mVistiDateSelectPopup.dismiss();
                return tResult;
            }
        });
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_assistant_search;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static click body reach BaseActivity's onClick, which it cannot call through super
     * itself.
     */
    private void superOnClick(View view) {
        super.onClick(view);
    }

}
