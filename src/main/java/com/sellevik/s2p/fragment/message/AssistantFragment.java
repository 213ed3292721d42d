/*
 * Shows the assistant chat screen, where the user's own text, voice, photo, location and
 * scanned-licence messages are kept locally and listed in time order. prepareFragment loads chat
 * rows from DBHelper and licence rows from the BusinessLicense DAO into the shared datas list.
 * That list is the same object the ChatMsgViewAdapter draws from. Each new message is appended to
 * datas, written to its store, and then resetShow scrolls to it. Picked or captured images arrive
 * in onActivityResult on a worker thread and are posted to mHandler; handleMessage then uses
 * click_int, which BottomItemClickListener sets, to make either a photo message or a scan upload.
 * Clicks are throttled by RepeatClickAspect before onClickAround handles them, and the Baidu
 * location callback writes coordinates into the latest photo or scan entity.
 */
package com.sellevik.s2p.fragment.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.viewpager.widget.ViewPager;

import cc.shinichi.library.tool.common.HandlerUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.assistantdb.db.ChatMsgEntity;
import com.sellevik.p2psbase.assistantdb.db.DBHelper;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.db.config.DbConfig;
import com.sellevik.p2psbase.db.config.DbInitialize;
import com.sellevik.p2psbase.db.config.DbSession;
import com.sellevik.p2psbase.db.entity.BusinessLicenseEntity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.PathUtils;
import com.sellevik.p2psbase.utils.PhotoUtils;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.view.RecordButton;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnDialogItemListener2;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.ClearCacheDialog;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.dialog.SimpleTipsDialog;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.sellevik.p2pswidget.utils.ToolsUtils;
import com.sellevik.s2p.R;
import com.sellevik.s2p.adapter.AssistantBottomAdapter;
import com.sellevik.s2p.adapter.ChatMsgViewAdapter;
import com.sellevik.s2p.net.AppRetrofitService;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 聊天页面
 */
public class AssistantFragment extends BaseFragment implements Handler.Callback {

    // 防重复点击切面的连接点
    private static final JoinPoint.StaticPart CLICK_JOIN_POINT;

    static {
        // Describes onClick(View) of this class as a method-execution join point. It is built once
        // in the static initializer and shared by every click passed to the throttle aspect.
        Factory factory = new Factory("AssistantFragment.java", AssistantFragment.class);
        CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.fragment.message.AssistantFragment",
                        "android.view.View", "view", "", "void"), 501);
    }

    private ListView listView;
    /**
     * This is the same list instance given to ChatMsgViewAdapter, so adding to it and calling
     * notifyDataSetChanged is how new messages appear; addData keeps it sorted oldest first.
     */
    private List<ChatMsgEntity> datas = new ArrayList<>();
    private ChatMsgViewAdapter adapter;
    private Button btn_send, btn_voice, btn_words, btn_add;
    private EditText ed_content;
    private LinearLayout re_msg, re_sound;
    private RecordButton recordButton;
    TextView searchContent;

    LinearLayout ll_batch_del;
    private TextView tv_batch_del, tv_batch_del_cancel;
    private CheckBox cb_batch_select;
    private RelativeLayout ll_bq_img;
    private ViewPager viewPager;
    private ArrayList<View> viewList;
    private LinearLayout viewGroup;
    ImageView[] imageViews;
    private LocationClient mLocClient;
    private MyLocationListenner listenner = new MyLocationListenner();
    EditText editText;

    DBHelper helper;
    BaseActivity mContext;
    /**
     * 多选消息
     */
    Map<String, Object> multipleSelectMsg = new LinkedTreeMap<>();

    /**
     * Set only by the map-selection event (code 1024). It is kept between events, but each new
     * location message takes fresh values from that event.
     */
    private String latlng = "";
    private String path_pic = "";

    private final int CLICK_SCAN = 2;
    private final int CLICK_PIC = 1;
    /**
     * BottomItemClickListener writes 1 (CLICK_PIC) or 2 (CLICK_SCAN) here before it opens the
     * camera or album. handleMessage reads it to decide whether the returned image becomes a photo
     * message or is uploaded for scanning.
     */
    int click_int = CLICK_PIC;
    /**
     * Holds the most recent photo or scan message, so that MyLocationListenner can write
     * coordinates and an address into it once requsetLocation produces a fix.
     */
    private ChatMsgEntity entity;
    /**
     * Created lazily, either here in prepareFragment or by BottomItemClickListener, and whichever
     * runs first creates it. onActivityResult needs it for the camera case.
     */
    PhotoUtils photoUtils;
    /**
     * 底部点击事件
     */
    View.OnClickListener bottomItemClick = new BottomItemClickListener(this);
    /**
     * Receives the Messages that onActivityResult posts from its worker thread and hands them to
     * handleMessage, because this fragment is the Handler.Callback.
     */
    private HandlerUtils.HandlerHolder mHandler = new HandlerUtils.HandlerHolder(this);
    DbConfig mDbConfig;

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_assistant;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void prepareFragment() {
        // The order matters: helper and mDbConfig must exist before initData reads the databases,
        // and initData must fill datas before initView builds the adapter over that list.
        mContext = (BaseActivity) getActivity();
        helper = new DBHelper(mContext);
        mDbConfig = DbInitialize.getDatabaseConfig();
        if (photoUtils == null)
            photoUtils = new PhotoUtils();
        initData();
        initView();
    }

    private void initData() {
        // Loads every stored chat message for the current account. The loop below drops image
        // messages whose local file has gone, and removes their rows from the database as well.
        List<ChatMsgEntity> list = helper.queryChatMsg(AppConfig.getAccountId() + "");
        List deleteCache = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ChatMsgEntity entity = list.get(i);
                // Types 6 and 1 are the message types that keep a local image file path in
                // photoUrl. The same pair is tested again in clearRangeCache.
                if (entity.getMsgType() == 6 || entity.getMsgType() == 1) {
                    File file = new File(entity.getPhotoUrl());
                    if (!file.exists()) {
                        deleteCache.add(entity);
                        helper.DeleteMsg(entity.getGuid(), entity.getType());
                    }
                }
            }

            // Clearing before the rebuild means repeated calls from setRefresh do not duplicate
            // the stored messages already in datas.
            datas.clear();
            for (int i = 0; i < list.size(); i++) {
                ChatMsgEntity entity = list.get(i);
                if (!deleteCache.contains(entity)) {
                    datas.add(entity);
                }
            }
        }
        // setRefresh can reach initData without going through prepareFragment first, so the
        // database config is fetched again if it is missing.
        if (mDbConfig == null)
            mDbConfig = DbInitialize.getDatabaseConfig();

        // Licence rows live in a separate table from chat messages. addData converts them to
        // ChatMsgEntity and merges them into datas by time.
        List<BusinessLicenseEntity> businessLicenselist = mDbConfig.mBusinessLicenseDao()
                .queryPhotoIsExist("1", AppConfig.getAccountId());
        if (businessLicenselist != null)
            addData(businessLicenselist);
    }

    private void initView() {

        // The location client is configured here but not started. requsetLocation starts it only
        // after a photo or scan message has been added.
        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(listenner);
        LocationClientOption option = new LocationClientOption();
        option.setNeedNewVersionRgc(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 是否需要地址信息，默认为无地址
        option.setIsNeedAddress(true);
        // 是否打开GPS
        option.setOpenGps(true);
        // 是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);
        // 设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationDescribe(true);
        // 设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        // 设置是否需要返回方向
        option.setNeedDeviceDirect(true);
        option.disableCache(true);

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setScanSpan(0);
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度，默认值gcj02
        option.setAddrType("all");
        mLocClient.setLocOption(option);

        ll_batch_del = mView.findViewById(R.id.ll_batch_del);
        tv_batch_del = mView.findViewById(R.id.tv_batch_del);
        cb_batch_select = mView.findViewById(R.id.cb_batch_select);
        tv_batch_del_cancel = mView.findViewById(R.id.tv_batch_del_cancel);
        // These three views go through this fragment's onClick and so through the click throttle.
        // cb_batch_select also has its own checked-change listener below.
        setClickListener(this, tv_batch_del, tv_batch_del_cancel, cb_batch_select);

        re_msg = mView.findViewById(R.id.layout_words);
        re_sound = mView.findViewById(R.id.layout_voice);
        recordButton = mView.findViewById(R.id.chat_say);
        recordButton.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String audioPath, long time) {
                // time is in milliseconds and is reduced by integer division. A 999 ms recording
                // gives 0 and is rejected with a toast, while 1999 ms gives 1 and is stored with
                // the text "1".
                if (audioPath != null && time / 1000 != 0) {
                    long times = time / 1000;
                    ChatMsgEntity entity = new ChatMsgEntity();
                    entity.setText(times + "");
                    entity.setPhotoUrl(audioPath);
                    entity.setIsRead("true");
                    entity.setLoginuserid(AppConfig.getUserInfo().getData().getAccountRow().getAccount_id() + "");
                    entity.setUserhead(AppConfig.getUserInfo().getData().getAccountRow().getHead_pic());
                    entity.setSendSuccess("success");
                    entity.setGuid(UUID.randomUUID().toString());
                    entity.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    // Voice messages are type 8: text holds the length in whole seconds and
                    // photoUrl holds the audio file path.
                    entity.setMsgType(8);
                    datas.add(entity);
                    helper.insertChat(entity);
                    adapter.notifyDataSetChanged();
                    resetShow();
                } else {
                    ToastUtils.normal("录音时间太短");
                }
            }
        });

        LinearLayout ll_top_bg = mView.findViewById(R.id.ll_base_top_bg);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2),
                "助手", "", "", ll_top_bg);

        searchContent = mView.findViewById(R.id.search_content);
        searchContent.setOnClickListener(this);

        btn_send = mView.findViewById(R.id.btn_send);
        btn_voice = mView.findViewById(R.id.btn_voice);
        btn_words = mView.findViewById(R.id.btn_words);
        ed_content = mView.findViewById(R.id.et_content);

        btn_voice.setOnClickListener(this);
        btn_words.setOnClickListener(this);
        btn_send.setOnClickListener(this);

        listView = mView.findViewById(R.id.listView_chat);
        ll_bq_img = mView.findViewById(R.id.ll_bq_img);

        // Rows stack from the bottom, so a short history sits next to the input bar, like a chat.
        listView.setStackFromBottom(true);
        adapter = new ChatMsgViewAdapter(getActivity(), datas);
        adapter.setBaseActivity((BaseActivity) getActivity());
        listView.setAdapter(adapter);

        btn_add = mView.findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);

        //局部多选
        adapter.setMultiSelectBack(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                // The adapter passes position -22 to ask for batch mode, which shows the delete
                // bar and hides search. Any other call passes its current selection map, and the
                // select-all box is ticked only when that map holds as many entries as datas has
                // messages.
                if (position == -22) {
                    ll_batch_del.setVisibility(View.VISIBLE);
                    searchContent.setVisibility(View.GONE);
                } else {
                    multipleSelectMsg = (Map<String, Object>) object;
                    if (multipleSelectMsg.size() == datas.size()) {
                        cb_batch_select.setChecked(true);
                    } else {
                        cb_batch_select.setChecked(false);
                    }
                }
            }
        });

        ed_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter sends, so a single press does not send twice.
                // Returning false still lets the EditText handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    sendMsg();
                }
                return false;
            }
        });

        ed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send shows while there is text; otherwise add shows.
                if (TextUtils.isEmpty(s)) {
                    btn_send.setVisibility(View.GONE);
                    btn_add.setVisibility(View.VISIBLE);
                } else {
                    btn_send.setVisibility(View.VISIBLE);
                    btn_add.setVisibility(View.GONE);
                }
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touching the list brings the search bar back unless batch delete is showing, and
                // dragging hides it. Returning false leaves normal scrolling and item clicks
                // intact.
                if (ll_batch_del.getVisibility() == View.GONE) {
                    searchContent.setVisibility(View.VISIBLE);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    searchContent.setVisibility(View.GONE);
                }

                return false;
            }
        });
        viewPager = mView.findViewById(R.id.viewPager);
        viewGroup = mView.findViewById(R.id.viewGroup);
        viewList = new ArrayList<>();
        // The bottom panel has a single page. viewAddClick wires its buttons to the shared
        // BottomItemClickListener.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_assistant_bottom_item1, null);
        viewAddClick(view);
        viewList.add(view);
        viewPager.setAdapter(new AssistantBottomAdapter(viewList));

        cb_batch_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Follows isChecked, so setChecked from code that matches the selection changes
                // nothing.
                if (!isChecked && datas.size() == multipleSelectMsg.size()) {
                    // Only a complete selection is cleared. If the adapter callback unticks the
                    // box because one item was deselected (say 4 of 5 selected), the remaining 4
                    // stay selected.
                    multipleSelectMsg.clear();
                } else if (isChecked) {
                    for (int i = 0; i < datas.size(); i++) {
                        ChatMsgEntity entity = datas.get(i);
                        // Selection keys are date-time strings with one-second resolution, so
                        // messages sharing the same timestamp occupy one key and the last one put
                        // wins.
                        multipleSelectMsg.put(entity.getDateTime(), entity);
                    }
                }
                adapter.setMultipleSelectMsg(multipleSelectMsg);
            }
        });

    }

    /**
     * Converts each licence row into a type-11-style ChatMsgEntity, copying its stored fields and
     * turning its JSON text back into the otherInfo map, then appends it to datas.
     */
    private void addData(List<BusinessLicenseEntity> businessLicenselist) {

        for (int i = 0; i < businessLicenselist.size(); i++) {
            BusinessLicenseEntity businessLicenseEntity = businessLicenselist.get(i);

            ChatMsgEntity item = new ChatMsgEntity();
            item.setUserGenger(businessLicenseEntity.userGenger);
            item.setPhotoUrl(businessLicenseEntity.PhotoUrl);
            item.setUserhead(businessLicenseEntity.head_url);
            item.setOtherInfo(JsonUtils.jsonToMap(businessLicenseEntity.otherInfo_json));
            item.setUsername(businessLicenseEntity.user_name);
            item.setId(businessLicenseEntity.id);
            item.setGuid(businessLicenseEntity.uuid);
            item.setDateTime(businessLicenseEntity.msgTime);
            item.setIsComMeg(businessLicenseEntity.isComMeg);
            item.setMsgType(businessLicenseEntity.msgType);
            item.setType(StringUtil.parseInt(businessLicenseEntity.type));
            datas.add(item);
        }

        // Sorts the whole merged list, chat rows and licence rows together, by parsed dateTime. A
        // 09:00 message therefore comes before a 09:05 one of the same day, wherever each came
        // from, and equal times keep their insertion order because Collections.sort is stable.
        Collections.sort(datas, new Comparator<ChatMsgEntity>() {
            @Override
            public int compare(ChatMsgEntity o1, ChatMsgEntity o2) {
                long l1 = TimeUtils.string2Millis(o1.getDateTime(), "yyyy-MM-dd HH:mm:ss");
                long l2 = TimeUtils.string2Millis(o2.getDateTime(), "yyyy-MM-dd HH:mm:ss");
                if (l1 > l2) {
                    return 1;
                } else if (l1 == l2) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Reloads everything from both stores and hands the list to the adapter again, then leaves
     * batch mode. It is called after deletes, after a cache clean, and on the ASSISTANT_REFRESH
     * event.
     */
    public void setRefresh() {
        if (helper == null) {
            helper = new DBHelper(mContext);
        }
        initData();
        if (datas != null && datas.size() > 0) {
            adapter.setData(datas);
        } else {
            adapter.setData(datas);
            adapter.notifyDataSetChanged();
        }
        // Runs after the reload so the checkbox and selection UI are reset against the new list.
        cancelBatchDel();
    }

    private void viewAddClick(View view) {
        // All six bottom buttons share one listener, which branches on the view id.
        view.findViewById(R.id.btn_tupian).setOnClickListener(bottomItemClick);
        view.findViewById(R.id.btn_postion).setOnClickListener(bottomItemClick);
        view.findViewById(R.id.btn_scan).setOnClickListener(bottomItemClick);
        view.findViewById(R.id.btn_clear_cache).setOnClickListener(bottomItemClick);
        view.findViewById(R.id.btn_nearby_drugstore).setOnClickListener(bottomItemClick);
        view.findViewById(R.id.btn_nearby_hospital).setOnClickListener(bottomItemClick);

    }


    @Override
    public void onClick(View view) {
        try {
            // Wraps the click in a join point and closure and lets RepeatClickAspect.throttleClick
            // decide whether to run it. When it runs, the closure calls onClickAround with the
            // same view.
            JoinPoint point = Factory.makeJP(CLICK_JOIN_POINT, this, this, view);
            Object[] state = {this, view, point};
            RepeatClickAspect.aspectOf().throttleClick(
                    new AssistantFragmentClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow rethrows whatever the aspect or handler raised without wrapping it, even
            // checked throwables, because onClick cannot declare them.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Does the real click handling once the throttle lets it through. Each block tests a different
     * view, so at most one of them acts on a given click.
     */
    final void onClickAround(View view, JoinPoint point) {
        super.onClick(view);
        // The add button toggles the bottom tool panel; sendMsg and resetShow also hide that
        // panel.
        if (view.getId() == R.id.btn_add) {
            if (ll_bq_img.getVisibility() == View.VISIBLE) {
                ll_bq_img.setVisibility(View.GONE);
            } else {
                ll_bq_img.setVisibility(View.VISIBLE);
            }
        }

        if (view.getId() == R.id.btn_send) {// 发送消息
            // The send button reports an empty input by showing the field's hint as a toast rather
            // than sending.
            if (TextUtils.isEmpty(ed_content.getText())) {
                ToastUtils.normal(ed_content.getHint() + "");
                return;
            }
            sendMsg();
        }

        if (view.getId() == R.id.btn_voice) {
            re_msg.setVisibility(View.GONE);
            re_sound.setVisibility(View.VISIBLE);
            // Switching to voice hides the soft keyboard so it does not cover the record button.
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(ed_content.getWindowToken(), 0);
        }
        if (view.getId() == R.id.btn_words) {
            re_msg.setVisibility(View.VISIBLE);
            re_sound.setVisibility(View.GONE);
        }

        if (view.getId() == R.id.search_content) {
            navigateTo("/p2psapp/activity/assistant/assistantsearch");
        }

        //取消多选删除
        if (view == tv_batch_del_cancel) {
            cancelBatchDel();
        }
        //删除选中
        if (view == tv_batch_del) {
            // Confirming the dialog deletes each selected message from its own store and then
            // reloads. The dialog is dismissed whether or not the user confirms.
            new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
                @Override
                public void onClick(AppCompatDialog dialog, boolean confirm) {
                    if (confirm) {
                        ll_batch_del.setVisibility(View.GONE);
                        searchContent.setVisibility(View.VISIBLE);
                        if (multipleSelectMsg.size() > 0) {
                            // Licence messages (type 11) are removed from the licence DAO by
                            // account and guid. All other types are removed from the chat database
                            // by guid and type.
                            for (String key : multipleSelectMsg.keySet()) {
                                ChatMsgEntity chatMsg = (ChatMsgEntity) multipleSelectMsg.get(key);
                                if (chatMsg.getMsgType() == 11)//营业执照
                                    mDbConfig.mBusinessLicenseDao()
                                            .del(AppConfig.getAccountId(), chatMsg.getGuid());
                                else helper.DeleteMsg(chatMsg.getGuid(), chatMsg.getType());
                            }
                        }
                        ll_batch_del.setVisibility(View.GONE);
                        searchContent.setVisibility(View.VISIBLE);
                        // Reloading rebuilds datas from the databases, so the deleted rows
                        // disappear from the list without it being edited in memory.
                        setRefresh();
                    }
                    dialog.dismiss();
                }
            }).setDialogContent("是否进行删除?").setDialogImg(R.drawable.img_popup_clear_template)
                    .setCancelText(getString(R.string.cancel)).setOkText(getString(R.string.ok)).show();
        }

    }


    private void cancelBatchDel() {
        // setChecked(false) fires the checked listener only if the box was ticked. If every
        // message was selected, that listener also clears multipleSelectMsg and passes the empty
        // map to the adapter.
        adapter.cancelMultiSelect();
        ll_batch_del.setVisibility(View.GONE);
        cb_batch_select.setChecked(false);
        searchContent.setVisibility(View.VISIBLE);
    }

    /**
     * 清理缓存
     */
    final void showClearCachePop() {
        //清理缓存
        new ClearCacheDialog(mContext).setDialogClickListener(new OnDialogItemListener2() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm, Object object) {
                // The dialog returns a map holding select_time and select_range. A callback
                // without confirm is answered with a prompt to choose a range.
                if (confirm) {
                    dialog.dismiss();
                    Map<String, Object> map = (Map<String, Object>) object;
                    String select_time = JsonUtils.getMapStr(map, "select_time");
                    String select_range = JsonUtils.getMapStr(map, "select_range");
                    clearRangeCache(select_time, select_range);
                } else {
                    ToastUtils.normal("请选择清理范围");
                }
            }
        }).show();
    }

    /**
     * Works in two passes. First it picks messages by range: "1" selects image types 6 and 1, "2"
     * selects every other type, "3" selects all, and any other value selects none. Then it deletes
     * those that pass the age test against a cutoff time.
     */
    private void clearRangeCache(String select_time, String select_range) {
        /*
        * 清理范围，1图片，2文本，3全部
        * */
        List<ChatMsgEntity> listDel = new ArrayList<>();

        for (int i = 0; i < datas.size(); i++) {
            boolean isImgCache = false;
            ChatMsgEntity chatMsgEntity = datas.get(i);
            if (chatMsgEntity.getMsgType() == 6 || chatMsgEntity.getMsgType() == 1) {
                isImgCache = true;
            }

            switch (select_range) {
                case "1":
                    //只清理图片
                    if (isImgCache) {
                        listDel.add(chatMsgEntity);
                    }
                    break;
                case "2":
                    //只清理文本
                    if (!isImgCache) {
                        listDel.add(chatMsgEntity);
                    }
                    break;
                case "3":
                    //全部都清理
                    listDel.add(chatMsgEntity);
                    break;
            }
        }

        //然后 在这个缓存文件中 查询所有的时间
        for (int i = 0; i < listDel.size(); i++) {
            ChatMsgEntity chatMsgEntity = listDel.get(i);

            String dateTime = chatMsgEntity.getDateTime();

            // The default cutoff is the current time, used when select_time is none of "0", "1" or
            // "2".
            String timeFormat = DayUtils.getCurrDate("yyyy-MM-dd HH:mm:ss");

            //不同时间对应保存的时间
            switch (select_time) {
                case "0":
                    // For example, select_time "1" gives the cutoff string from
                    // DayUtils.getBeforeDate(-7) followed by " 00:00:00". A message is deleted
                    // when DayUtils.compareTo(cutoff, its dateTime) returns true.
                    timeFormat = DayUtils.getBeforeDate(-3)+ " 00:00:00";
                    break;
                case "1":
                    timeFormat = DayUtils.getBeforeDate(-7)+ " 00:00:00";
                    break;
                case "2":
                    timeFormat = DayUtils.getBeforeDate(-30)+ " 00:00:00";
                    break;
            }

            boolean compareTo = DayUtils.compareTo(timeFormat, dateTime, "yyyy-MM-dd HH:mm:ss");
            if (compareTo) {
                if (chatMsgEntity.getMsgType() == 11)//营业执照
                    mDbConfig.mBusinessLicenseDao()
                            .del(AppConfig.getAccountId(), chatMsgEntity.getGuid());
                else {
                    helper.DeleteMsg(chatMsgEntity.getGuid(), chatMsgEntity.getType());

                    // For image messages the local file is removed as well as the row, so initData
                    // will not later meet a row whose file is missing.
                    if(chatMsgEntity.getMsgType() == 6 || chatMsgEntity.getMsgType() == 1){
                        File file = new File(chatMsgEntity.getPhotoUrl());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        }

        //删除完后刷新数据
        setRefresh();

        ToastUtils.normal("清理完成");
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // A refresh event reloads the list from both stores.
        if (event.getCode() == EC.CRM.ASSISTANT_REFRESH) {
            setRefresh();
        }
        // For event 1023 the data is a date-time string. The list jumps to the first message with
        // exactly that dateTime, and nothing happens if none matches.
        if (event.getCode() == 1023) {
            String msgTime = (String) event.getData();
            if (!StringUtil.isEmpty(msgTime))
                for (int i = 0; i < datas.size(); i++) {
                    ChatMsgEntity chatMsgEntity = datas.get(i);
                    if (!StringUtil.isEmpty(chatMsgEntity.getDateTime()))
                        if (chatMsgEntity.getDateTime().equals(msgTime)) {
                            listView.setSelection(i);
                            listView.smoothScrollToPosition(i);
                            break;
                        }
                }
        }
        //地图选中的位置
        if (event.getCode() == 1024) {

            HashMap<String, Object> data = (HashMap<String, Object>) event.getData();
            // Repeats are dropped whenever ToolsUtils.isFastDoubleClick(2000) returns true, so a
            // repeated event does not add a second location message.
            if (ToolsUtils.isFastDoubleClick(2000)) return;

            if (data != null) {
                // String concatenation turns a missing key into the text "null" instead of
                // failing.
                latlng = data.get("latlng") + "";
                path_pic = data.get("path") + "";
                String address = data.get("content") + "";
                ChatMsgEntity entity = new ChatMsgEntity();
                entity.setSendSuccess("success");
                entity.setText(latlng + "," + address);
                entity.setMsgType(7);
                entity.setPhotoUrl("file://" + path_pic);
                entity.setUserhead(AppConfig.getUserHeadPic());
                entity.setGuid(UUID.randomUUID().toString());
                entity.setLoginuserid(AppConfig.getAccountId());
                entity.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

                datas.add(entity);
                adapter.notifyDataSetChanged();
                helper.insertChat(entity);
                resetShow();
            }
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Both codes carry an image path in msg.obj: 188 is the compressed album pick and 909 is
        // the camera output file. click_int then chooses what is done with it.
        switch (msg.what) {
            case 188:
            case 909:
                if (click_int == CLICK_PIC) {
                    // 图片选择结果回调
                    String path = (String) msg.obj;
                    // The message is kept in the entity field so the location listener can later
                    // fill in coordinates and update this same row.
                    entity = new ChatMsgEntity();
                    entity.setSendSuccess("success");
                    entity.setPhotoUrl(path);
                    entity.setLoginuserid(AppConfig.getAccountId());
                    entity.setUserhead(AppConfig.getUserHeadPic());
                    entity.setMsgType(6);
                    entity.setGuid(UUID.randomUUID().toString());
                    entity.setDateTime(PictureUtils.formatDate1(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));

                    datas.add(entity);
                    if (adapter == null) {
                        adapter = new ChatMsgViewAdapter(getActivity(), datas);
                        adapter.setBaseActivity((BaseActivity) getActivity());
                        listView.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                    // The row is inserted before location is requested, so updateChat in the
                    // listener has a row to update. Exceptions from starting location are ignored.
                    helper.insertChat(entity);
                    try {
                        requsetLocation();
                    } catch (Exception e) {

                    }

                    resetShow();
                    LogUtils.debug("sdfsdfsafdasfsa======resetShow");
                }
                // 扫一扫图片的url
                if (click_int == CLICK_SCAN) {
                    uploadScanPic((String) msg.obj);
                }
                break;
        }
        return false;
    }

    /**
     * 上传Scan
     *
     * @param path
     */
    private void uploadScanPic(String path) {
        // Sends the image as a single multipart part named "file", together with the parameter map
        // from BodyUtils.getAesMapParams. On status 0 the returned file_url is passed on to
        // getScanInfo; otherwise the server's message is shown.
        List<File> list = new ArrayList<>();
        list.add(new File(path));
        List<MultipartBody.Part> filePartList = BodyUtils.filesToMultipartBodyParts(list, "file");
        Map<String, RequestBody> bodyMap = BodyUtils.getAesMapParams(null);

        Observable<String> observable = ApiFactory.getInstance()
                .createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING)
                .questionUploadFile(bodyMap, filePartList);
        ApiFactory.getInstance().setObservable(mContext, observable,
                true, false, new RxCallback<String>() {
                    @Override
                    public void onNext(String model) {
                        int status = JsonUtils.getJsonStatus(model);
                        String msg = JsonUtils.getJsonMsg(model);
                        if (status == 0) {
                            Map<String, Object> data = JsonUtils.jsonToMap(model);

                            getScanInfo(JsonUtils.getMapStr(data, "file_url"));
                        } else {
                            ToastUtils.normal(msg);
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

    /**
     * Asks the server to read the uploaded image. On code 0 the returned body becomes otherInfo on
     * a new type 11 message, which is shown and also stored as a licence row.
     */
    private void getScanInfo(String url) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("url", url);
        Observable<String> observable = createObservable(AppRetrofitService.class).getScanInfo(BodyUtils.formAesBody(params));
        baseAPiFactory(mContext, observable, true, false, new IHttpCallback() {

            @Override
            public void onNext(int code, String msg, String body) {
                if (code == 0) {
                    Map<String, Object> otherInfo = JsonUtils.jsonToMap(body);
                    // The same guid and time go to both the in-memory entity and the licence row.
                    // Batch delete and cache cleaning remove licence rows by that guid, and the
                    // reload re-sorts by that time.
                    String guid = UUID.randomUUID().toString();
                    String currTime = PictureUtils.formatDate1(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                    entity = new ChatMsgEntity();
                    entity.setMsgType(11);
                    entity.setOtherInfo(otherInfo);
                    entity.setDateTime(PictureUtils.formatDate1(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    entity.setPhotoUrl(url);
                    entity.setUserhead(AppConfig.getUserHeadPic());
                    entity.setUserGenger(AppConfig.getGender() + "");
                    entity.setDateTime(currTime);
                    entity.setGuid(guid);
                    datas.add(entity);
                    adapter.notifyDataSetChanged();

                    BusinessLicenseEntity businessLicense = DbSession.generateBusinessLicenseEntity(
                            "1",
                            "0",
                            AppConfig.getUserHeadPic(),
                            url,
                            AppConfig.getGender() + "",
                            JsonUtils.gsonString(otherInfo),
                            11,
                            "0",
                            "0",
                            currTime,
                            AppConfig.getAccountId(),
                            AppConfig.getQuarterId(),
                            AppConfig.getJobId(),
                            guid,
                            AppConfig.getUserName(),
                            11);

                    mDbConfig.mBusinessLicenseDao().insert(businessLicense);

                    try {
                        requsetLocation();
                    } catch (Exception e) {

                    }

                    resetShow();
                } else {
                    // A non-zero code adds nothing and only shows a dialog asking the user to
                    // choose or take the photo again.
                    new SimpleTipsDialog(mContext, R.style.dialog, new OnCloseListener() {
                        @Override
                        public void onClick(AppCompatDialog dialog, boolean confirm) {
                            dialog.dismiss();
                        }
                    })
                            .setDialogContent("未识别到营业执照内容，请重新选择或拍摄!")
                            .isDialogContentTextNormal()
                            .setOkText(ResUtils.getString(R.string.ok)).show();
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
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Image handling runs on a new thread, and its results reach the UI only through mHandler.
        // resultCode is not read, and request codes other than 188 and 909 do nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                switch (requestCode) {
                    case 188: {
                        final Message message = new Message();
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        if (selectList != null && selectList.size() > 0) {
                            // Only the first selected item is used, and its compressed path is
                            // handed to Luban.
                            String path = selectList.get(0).getCompressPath();
                            File file = new File(path);
                            try {
                                // Luban writes its output into PathUtils.getPhotoPath() and leaves
                                // images under 80 KB as they are (ignoreBy counts kilobytes).
                                // onSuccess posts that file's path as message 188.
                                Luban.with(mContext).load(file).ignoreBy(80).setTargetDir(PathUtils.getPhotoPath())
                                        .setCompressListener(new OnCompressListener() {
                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void onSuccess(File file) {
                                                message.what = 188;
                                                message.obj = file.getAbsolutePath();
                                                mHandler.sendMessage(message);
                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }
                                        }).launch();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                    case 909: {
                        // The camera result is read from the static PhotoUtils.mOutFile after
                        // isAndroidQFile. If that is null, nothing is posted.
                        photoUtils.isAndroidQFile(mContext);
                        if (PhotoUtils.mOutFile == null) {
                            return;
                        }
                        String out_path = PhotoUtils.mOutFile.getAbsolutePath();
                        Message message = new Message();
                        message.what = requestCode;
                        message.obj = out_path;
                        mHandler.sendMessage(message);
                        break;
                    }
                }
            }
        }).start();

    }

    /**
     * 发送消息
     */
    private void sendMsg() {
        // The Enter-key path reaches here without its own emptiness check, so empty input is
        // dropped here as well.
        if (TextUtils.isEmpty(ed_content.getText())) {
            return;
        }
        // A fixed phrase also opens a dialog offering to log in again with isAssistant set and
        // finish the activity. Sending carries on below, so the phrase is stored as a message too.
        if ("神奇的销讯通".equals(ed_content.getText() + "")) {
            new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
                @Override
                public void onClick(AppCompatDialog dialog, boolean confirm) {
                    if (confirm) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isAssistant", true);
                        navigateTo("/p2psapp/activity/login/login", bundle);
                        mContext.finish();
                    }
                    dialog.dismiss();
                }
            })
                    .setDialogContent("您是否要切换企业库")
                    .setCancelText("否")
                    .setOkText("是")
                    .setDialogImg(R.drawable.img_switch_database).show();
        }

        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ed_content.getWindowToken(), 0);
        final ChatMsgEntity entity = new ChatMsgEntity();
        entity.setSendSuccess("success");
        entity.setText(ed_content.getText() + "");
        // Text messages are type 5, stamped with the current time at second resolution.
        entity.setMsgType(5);
        entity.setUserhead(AppConfig.getUserInfo().getData().getAccountRow().getHead_pic());
        entity.setGuid(UUID.randomUUID().toString());

        entity.setLoginuserid(AppConfig.getUserInfo().getData().getAccountRow().getAccount_id() + "");
        entity.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

        datas.add(entity);
        adapter.notifyDataSetChanged();
        helper.insertChat(entity);
        if (ll_bq_img.getVisibility() == View.VISIBLE) {
            ll_bq_img.setVisibility(View.GONE);
        }
        resetShow();
    }

    /**
     * Clearing the input triggers the TextWatcher, which swaps the send button back to add. The
     * list then jumps to its last row and scrolls there, and the tool panel is hidden.
     */
    protected void resetShow() {
        ed_content.setText("");
        listView.setSelection(listView.getCount() - 1);
        listView.smoothScrollToPosition(listView.getCount() - 1);
        if (ll_bq_img.getVisibility() == View.VISIBLE) {
            ll_bq_img.setVisibility(View.GONE);
        }

    }

    /**
     * Writes "latitude,longitude" and the address string into the current entity and saves it with
     * updateChat for the location types listed. The other types handled below only show a toast.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                ToastUtils.normal("定位失败，请重试");
                return;
            }
            if (location.getLocType() == 61 ||
                    location.getLocType() == 161 ||
                    location.getLocType() == 66 ||
                    location.getLocType() == 68) {
                if (entity != null) {
                    entity.setText(location.getLatitude() + "," + location.getLongitude());
                    entity.setAddress(location.getAddrStr());
                    helper.updateChat(entity);
                }
            } else if (location.getLocType() == 62) {
                ToastUtils.normal("应用未获取到定位权限，请开启应用定位权限后重试");
            } else if (location.getLocType() == 63) {
                ToastUtils.normal("当前网络有波动，请稍候重试");
            } else if (location.getLocType() == 167) {
                ToastUtils.normal("应用未获取到定位权限，请开启应用定位权限后重试");
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }

    }

    public void requsetLocation() {
        // The first call starts the client; later calls, once it is running, ask it for another
        // fix.
        if (mLocClient.isStarted())
            mLocClient.requestLocation();
        else
            mLocClient.start();
    }

    @Override
    public void onDestroy() {
        if (mLocClient != null) {
            // The listener is unregistered and the client stopped so that no callback reaches this
            // fragment after it is destroyed.
            mLocClient.unRegisterLocationListener(listenner);
            mLocClient.stop();
        }
        super.onDestroy();
    }

    // 每个指示点
    class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < imageViews.length; i++) {
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Filled from the isHaveCreate response and handed on to the adapter with setIs_create.
     */
    private String is_create = "";

    /**
     * Posts an empty encrypted body. On status 0 it decodes the response, reads is_create and
     * passes it to the adapter.
     */
    private void isHaveCreate() {
        HashMap<String, Object> params = new HashMap<>();
        Observable<String> observable = ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).isHaveCreate(BodyUtils.formAesBody(params));
        ApiFactory.getInstance().setObservable(mContext, observable, false, false, new RxCallback<String>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String model) {
                int status = JsonUtils.getAesJsonStatus(model);
                if (status == 0) {
                    Map<String, Object> data = JsonUtils.jsonToMap(JsonUtils.getDecodeString(model));
                    is_create = JsonUtils.getMapStr(data, "is_create");
                    adapter.setIs_create(is_create);
                }
            }
        });
    }


    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> map) {

    }

    /**
     * The unchecked cast to T lets a checked Throwable be thrown without being declared. The
     * RuntimeException return type lets callers write "throw sneakyThrow(...)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
