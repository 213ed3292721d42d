/*
 * Drives a screen for filing appeals against a batch of flow records passed in through the intent
 * bundle under "map". configLayout1 builds one card per record, and each card writes its chosen
 * type, reason text and photos straight back into that record's map inside allSelectList. The
 * photo screen reports back through an event that receiveEvent turns into the record's img_json
 * before rebuilding the cards. Submitting splits the records into manually added ones, with no
 * flow_temp_id, and imported ones, and posts both lists only when every record has a reason. A
 * second photo path goes from the grid through the camera or album, Luban compression and mHandler
 * to uploadPic.
 */
package com.sellevik.p2pscrm.activity.flowAppeal.create;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.assistantdb.db.ChatMsgEntity;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.db.entity.PhotoEntity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.PathUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.PhotoUtils;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psbase.utils.ScreenUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.bubble.BubbleLayout;
import com.sellevik.p2pswidget.bubble.BubblePopupHelper;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.ImageAndTextDialog;
import com.sellevik.p2pswidget.dialog.SimpleTipsDialog;
import com.sellevik.p2pswidget.dialog.SingleDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Registered with ARouter so other screens can open this activity by its route string.
 */
@Route(path = "/p2pscrm/activity/flowAppeal/create/createflowAppeal")
public class CreateFlowAppealActivity extends BaseActivity {
    /**
     * Launches the camera or album for the photo grid; the camera's output path is later read from
     * PhotoUtils.mOutFile.
     */
    private PhotoUtils photoUtils;
    private File mOutFile;
    private TextView tv_tips;
    private LinearLayout ll_item;
    private EditText et_remark;
    /**
     * Backs the four-column photo grid built in configLayout2.
     */
    ListPhotoAdapter mAdapter;
    private P2PSRecyclerView prcl_photo;
    private RadioGroup rg_type;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_create_flow_appeal;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void prepareActivity() {
        // Reset on each start so the first photo tap on a card clears that card's stored photo
        // records (see the deletion in the card's image listener).
        is_update_photo = false;
        setImmersiveStatusBar(this,true);
        // findView must run before initData, which fills et_remark, tv_tips and ll_item.
        findView();
        initToolBar();
        initData();
    }

    private void findView() {
        photoUtils = new PhotoUtils();
        tv_tips = f(R.id.tv_tips);
        ll_item = f(R.id.ll_item);
        et_remark = f(R.id.et_remark);
        prcl_photo = f(R.id.prcl_photo);
    }

    private void initToolBar() {
        // The right toolbar text is the submit action handled in onToolbarRightClickListener; the
        // left one sends the records back in onToolbarLeftClickListener.
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 0), "发起流向申诉", "提交申诉", "", f(R.id.ll_base_top_bg));
        mTvLeftButton.setTextLeft("上一步");
        mTvToolbarTitle.setTextRight(getString(R.string.icon_about));
        mTvToolbarTitle.setTextRightColor(ResUtils.getColor(R.color.base_text_blue_color));
        // Runs after the title is configured because it attaches the popup's click listener to the
        // title view.
        configBubble();
    }

    PopupWindow popupWindow;

    private void configBubble() {
        // Any failure while inflating or creating the popup is only logged, leaving the title
        // without a popup.
        try {
            BubbleLayout view = (BubbleLayout) View.inflate(this, R.layout.layout_tips_flow_appeal_popup, null);
            popupWindow = BubblePopupHelper.create(this, view);
            mTvToolbarTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                @RepeatClick
                public void onClick(View view) {
                    int[] location=new int[2];
                    view.getLocationInWindow(location);
                    // The popup's x is the title's left edge minus 170dp in pixels, and its y is
                    // 20px above the title's bottom; if 170dp is 340px and the title sits at (400,
                    // 50) with height 100, the popup goes to (60, 130).
                    popupWindow.showAtLocation(view,Gravity.NO_GRAVITY,location[0]-ScreenUtil.dip2px(mContext,170),location[1]+view.getHeight()-20);
                }
            });
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
    }

    private void initData() {
        // The records in "map" are the same map objects the cards later edit and that are
        // submitted, so edits survive card rebuilds.
        Bundle bundle = getIntentData();
        if (bundle != null) {
            allSelectList = (ArrayList<Map<String, Object>>) bundle.getSerializable("map");
            // A missing list becomes empty, so the count reads zero and no cards are built.
            if (allSelectList == null) {
                allSelectList = new ArrayList<>();
            }
            // "map2" is optional and only seeds the page-level remark field.
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("map2");
            if (serializableMap != null) {
                Map<String, Object> map = serializableMap.getMap();
                et_remark.setText(JsonUtils.getMapStr(map, "remarks"));
            }
        }
        // rb_1 and rb_2 act as tabs switching between layout_1, the record cards, and layout_2,
        // the photo grid.
        f(R.id.rb_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setChecked(R.id.rb_1);
            }
        });
        f(R.id.rb_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setChecked(R.id.rb_2);
            }
        });
        tv_tips.setText("需申诉流向共计" + allSelectList.size() + "条，请选择流向申诉类型并填写申诉原因");
        // Both sections are built once here; only the cards are rebuilt later, from receiveEvent.
        configLayout1();
        configLayout2();
    }

    /**
     * Highlights the chosen tab and shows its section; any id other than rb_1 selects the second
     * tab. The indicators use INVISIBLE so they keep their space, while the hidden section uses
     * GONE.
     */
    final void setChecked(int checkedId) {
        if (checkedId == R.id.rb_1) {
            ((TextView)f(R.id.rb_1)).setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
            ((TextView)f(R.id.rb_2)).setTextColor(ResUtils.getColor(R.color.base_text_black_color));
            f(R.id.v_1).setVisibility(View.VISIBLE);
            f(R.id.v_2).setVisibility(View.INVISIBLE);
            f(R.id.layout_1).setVisibility(View.VISIBLE);
            f(R.id.layout_2).setVisibility(View.GONE);
        } else {
            ((TextView)f(R.id.rb_2)).setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
            ((TextView)f(R.id.rb_1)).setTextColor(ResUtils.getColor(R.color.base_text_black_color));
            f(R.id.v_2).setVisibility(View.VISIBLE);
            f(R.id.v_1).setVisibility(View.INVISIBLE);
            f(R.id.layout_2).setVisibility(View.VISIBLE);
            f(R.id.layout_1).setVisibility(View.GONE);
        }
    }

    /**
     * Records in display order; a record's index equals its card index and the childPosition that
     * the photo screen sends back.
     */
    ArrayList<Map<String, Object>> allSelectList = new ArrayList<>();

    Map<String, Object> valueListMap = new LinkedHashMap<>();

    /**
     * Clears and rebuilds every card from allSelectList, so it is safe to call again after data
     * changes. Each card's listeners capture that card's record map and index and write edits
     * directly into the map.
     */
    private void configLayout1() {
        ll_item.removeAllViews();
        for (int i = 0; i < allSelectList.size(); i++) {
            final int finalI = i;
            final Map<String, Object> data = allSelectList.get(i);
            View card = View.inflate(mContext, R.layout.item_layout_create_flow_appeal1, null);
            IconTextView ictv_expand = card.findViewById(R.id.ictv_expand);
            LinearLayout ll_show_filed = card.findViewById(R.id.ll_show_filed);
            LinearLayout ll_show_hide_filed = card.findViewById(R.id.ll_show_hide_filed);
            LinearLayout ll_content = card.findViewById(R.id.ll_content);
            LinearLayout ll_flow_type = card.findViewById(R.id.ll_flow_type);
            TextView tv_flow_type = card.findViewById(R.id.tv_flow_type);
            LinearLayout ll_flow_image = card.findViewById(R.id.ll_flow_image);
            TextView tv_flow_image = card.findViewById(R.id.tv_flow_image);
            // This local field shadows the page-level et_remark, giving each card its own reason
            // box.
            EditText et_remark = card.findViewById(R.id.et_remark);

            // Rows in allList are always shown, while hiddenList rows appear only after the card
            // is expanded.
            ArrayList<Map<String, Object>> allList = new ArrayList<>();
            allList.add(fromMap("销售数量", JsonUtils.getMapStr(data, "purchase")));
            allList.add(fromMap("上级供应商", JsonUtils.getMapStr(data, "superior_client_name")));
            allList.add(fromMap("流向单位", JsonUtils.getMapStr(data, "client_name")));
            final ArrayList<Map<String, Object>> hiddenList = new ArrayList<>();
            hiddenList.add(fromMap("流向ID", JsonUtils.getMapStr(data, "flow_temp_id")));
            hiddenList.add(fromMap("日期", JsonUtils.getMapStr(data, "flow_date")));
            hiddenList.add(fromMap("产品名称", JsonUtils.getMapStr(data, "goods_name")));
            hiddenList.add(fromMap("产品规格", JsonUtils.getMapStr(data, "goods_spec")));
            hiddenList.add(fromMap("流向单位省份", JsonUtils.getMapStr(data, "region_name")));

            setItem(ll_show_filed, allList);
            setItem(ll_show_hide_filed, hiddenList);

            // Kept in a one-element array so the anonymous listeners can reassign the current type
            // code, since captured locals must be effectively final.
            final String[] ss = {JsonUtils.getMapStr(data, "type")};
            final String remarks = JsonUtils.getMapStr(data, "remarks");
            final String season = JsonUtils.getMapStr(data, "season");
            // An empty flow_temp_id marks a manually added record, which changes the card
            // background, the default type and the key under which the reason is stored.
            final String flow_day_id = JsonUtils.getMapStr(data, "flow_temp_id");
            String type;
            if (StringUtil.isEmpty(flow_day_id)) {
                //手动添加（软件生成）
                ll_content.setBackgroundColor(Color.parseColor("#FFFAF7"));
                ll_show_hide_filed.setBackgroundColor(Color.parseColor("#FFFAF7"));// 查看更多
                ll_show_filed.setBackgroundColor(Color.parseColor("#FFFAF7"));
                if (StringUtil.isEmpty(ss[0])) {
                    // The default code is written into the record so submission carries a type
                    // even if the selector is never opened.
                    data.put("type", "3");
                    ss[0] = "3";
                    type = "流向数据缺失";
                } else {
                    type = getType(ss[0]);
                }
                // Manually added records keep their reason under "season", imported ones under
                // "remarks".
                et_remark.setText(season);
            } else {
                if (StringUtil.isEmpty(ss[0])) {
                    // Imported records with no type default to code "2".
                    data.put("type", "2");
                    type = getType("2");
                    ss[0] = "2";
                } else {
                    type = getType(ss[0]);
                }
                et_remark.setText(remarks);
            }
            tv_flow_type.setText(type);
            // An empty label, from an unknown type code, matches no case and leaves the layout's
            // default hint.
            setEditHint(type, et_remark);

            ictv_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle is keyed on the current left label, so the card starts collapsed
                    // only if the layout's initial text matches the first label.
                    if ("查看更多".equals(ictv_expand.gettextLeft())) {
                        ictv_expand.setTextLeft("收起");
                        ictv_expand.setTextRight(getString(R.string.icon_drop_up_white));
                        ll_show_hide_filed.setVisibility(View.VISIBLE);
                    } else {
                        ll_show_hide_filed.setVisibility(View.GONE);
                        ictv_expand.setTextLeft("查看更多");
                        ictv_expand.setTextRight(getString(R.string.icon_drop_down_white));
                    }
                }
            });
            ll_flow_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<SelectorModel> models = new ArrayList<>();
                    // Codes 1, 2 and 3 match getType, and the option for the current code is
                    // pre-checked.
                    models.add(new SelectorModel("数量不对", "1".equals(ss[0]), "1"));
                    models.add(new SelectorModel("信息不对", "2".equals(ss[0]), "2"));
                    models.add(new SelectorModel("流向数据缺失", "3".equals(ss[0]), "3"));
                    new SingleDialog(mContext, R.style.dialog, models, new OnDialogItemListener() {
                        @Override
                        public void onClick(AppCompatDialog dialog, boolean isSure, Bundle bundle) {
                            if (isSure) {
                                String title = bundle.getString("title");
                                // Appending "" turns a missing id into the text "null", which then
                                // matches no hint case below.
                                ss[0] = bundle.getString("id") + "";
                                data.put("type", ss[0]);
                                tv_flow_type.setText(title);
                                switch (ss[0] + "") {
                                    case "1":
                                        et_remark.setHint("请输入正确的数量");
                                        break;
                                    case "2":
                                        et_remark.setHint("请输入错误及正确的信息");
                                        break;
                                    case "3":
                                        et_remark.setHint("请输入");
                                        break;
                                }
                            }
                            // Runs for both confirm and cancel, so the dialog always closes.
                            dialog.dismiss();
                        }
                    }).setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true).show();
                }
            });
            // Holds the record's existing photos; they are passed to the photo screen, and their
            // count is shown on the card.
            final ArrayList<Map<String, Object>> array = JsonUtils.getArray(data, "img_json");

            ll_flow_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the photo screen only when checkPermissions returns true.
                    if (PermissionUtil.checkPermissions(mContext, 0, R.mipmap.app_logo,
                            getString(R.string.permission_camera_storage_localtion), new PermissionUtil.PermissionDeniedMsg() {
                                @Override
                                public String setDenieDialog() {
                                    return "拒绝这个权限后你将不能使用完整功能的软件";
                                }
                            }, PermissionUtil.LOCATION_STORAGE_CAMERA)) {
                        // Combines the quarter id with the card index; the result serves as both
                        // task and field key for this card's photo records.
                        String fieldid = AppConfig.getQuarterId() + finalI;
                        //本页尚未更新过照片时，先清除该条目已存的照片记录
                        if (!is_update_photo) {
                            // Until a photo result has arrived on this page, a tap first deletes
                            // the stored photo records for this key; after a result, later taps
                            // keep them.
                            mDbConfig.mPhotoDaoDao().delPhotoWhereType(PhotoEntity.FILE_PHOTO, "2", fieldid, fieldid);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "申诉凭证");
                        bundle.putString("class", "2");
                        bundle.putString("upload_type", "1,2");
                        bundle.putString("taskid", fieldid);
                        bundle.putString("fieldid", fieldid);
                        bundle.putString("template_id", "");
                        bundle.putString("maximum_pic", "5");
                        // Comes back in the result event so receiveEvent knows which record to
                        // update.
                        bundle.putInt("childPosition", finalI);
                        bundle.putSerializable("allData", array);
                        bundle.putString("type", PhotoEntity.FILE_PHOTO);
                        bundle.putString("from", "/p2pscrm/activity/file/create/Createfile");
                        // The photo screen reports back through the event bus (receiveEvent), not
                        // through onActivityResult.
                        navigateTo("/p2pscrm/activity/file/create/addhospitalphoto", bundle);
                    }
                }
            });

            // With no photos the label keeps its layout default instead of showing 0.
            if (array.size() > 0) {
                tv_flow_image.setText(array.size() + "");
            }

            final String flow_day_id1 = flow_day_id;
            et_remark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String remarks = editable.toString().trim();
                    // Picks the same key that setFlowAppeal checks for a missing reason for this
                    // kind of record.
                    if (StringUtil.isEmpty(flow_day_id1)) {
                        data.put("season", remarks);
                    } else {
                        data.put("remarks", remarks);
                    }
                }
            });
            ll_item.addView(card);
        }
    }

    /**
     * Shows one of three radio icons as checked; rb1 stands for code "2" and rb2 for code "1", not
     * the reverse.
     */
    private void setType(IconTextView rb1, IconTextView rb2, IconTextView rb3, String check) {
        radioCheck(rb1, "2".equals(check));
        radioCheck(rb2, "1".equals(check));
        radioCheck(rb3, "3".equals(check));
    }

    /**
     * Maps a type code to its display label; any other value, including null or empty, gives an
     * empty string.
     */
    private String getType(String s) {
        if ("1".equals(s)) {
            //数量不对
            return "数量不对";
        }
        if ("2".equals(s)) {
            //信息不对
            return "信息不对";
        }
        if ("3".equals(s)) {
            //流向数据缺失
            return "流向数据缺失";
        }
        return "";
    }

    /**
     * Appending "" means a null label becomes "null" and matches no case, instead of throwing as a
     * switch on a null string would.
     */
    private void setEditHint(String type, EditText et_remark) {
        switch (type + "") {
            case "数量不对":
                et_remark.setHint("请输入正确的数量");
                break;
            case "信息不对":
                et_remark.setHint("请输入错误及正确的信息");
                break;
            case "流向数据缺失":
                et_remark.setHint("请输入");
                break;
        }
    }

    /**
     * Swaps both the icon glyph and its colour so checked and unchecked states differ.
     */
    private void radioCheck(IconTextView rb, boolean check) {
        if (check) {
            rb.setTextLeftColor(ResUtils.getColor(R.color.base_text_blue_color));
            rb.setTextLeft(getString(R.string.icon_single_circle_yes));
        } else {
            rb.setTextLeftColor(ResUtils.getColor(R.color.base_text_grey_color));
            rb.setTextLeft(getString(R.string.icon_single_circle_no));
        }
    }


    /**
     * Renders each title/value pair as a row; the views are cleared first so repeated calls do not
     * stack duplicate rows.
     */
    private void setItem(LinearLayout ll, ArrayList<Map<String, Object>> list) {
        ll.removeAllViews();
        for (int j = 0; j < list.size(); j++) {
            Map<String, Object> map = list.get(j);
            View itemView = View.inflate(mContext, R.layout.item_widget_base_file_list_item, null);
            TextView titleView = itemView.findViewById(R.id.tv_item_crm_file_field);
            TextView valueView = itemView.findViewById(R.id.tv_item_crm_file_field_content);
            titleView.setText(JsonUtils.getMapStr(map, "title"));
            valueView.setText(JsonUtils.getMapStr(map, "val"));
            ll.addView(itemView);
        }
    }

    /**
     * Builds the two-key row model read by setItem.
     */
    private Map<String, Object> fromMap(String title, String val) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("title", title);
        map.put("val", val);
        return map;
    }

    /**
     * The add-photo cell opens the camera-or-album dialog only after the permission check passes.
     */
    private void configLayout2() {
        mAdapter = new ListPhotoAdapter(this);
        prcl_photo.setLayoutManager(new GridLayoutManager(this, 4));
        prcl_photo.setAdapter(mAdapter);
        mAdapter.setIs_show_close(true);
        mAdapter.setAddPhotoListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                if (PermissionUtil.checkPermissions(mContext, 0, R.mipmap.app_logo,
                        getString(R.string.permission_camera_storage_localtion), new PermissionUtil.PermissionDeniedMsg() {
                            @Override
                            public String setDenieDialog() {
                                return "拒绝这个权限后你将不能使用完整功能的软件";
                            }
                        }, PermissionUtil.LOCATION_STORAGE_CAMERA)) {
                    imageAndTextDialog();
                }
            }
        });
    }

    /**
     * The fixed upload types "1,2" are split and turned into a camera option and an album option,
     * in that order. The chosen option is matched by comparing its label with the string
     * resources.
     */
    private void imageAndTextDialog() {
        ArrayList<SelectorModel> models = new ArrayList<>();
        String upload_types = "1,2";
        String[] upload_type = upload_types.split(",");
        for (int i = 0; i < upload_type.length; i++) {
            models = getSelectorModel(models, upload_type[i]);
        }
        new ImageAndTextDialog(this, R.style.dialog, models, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isSure, Bundle bundle) {
                String msg = bundle.getString("title");
                if (isSure) {
                    if (getString(R.string.camera).equals(msg)) {
                        photoUtils.jumpCamera(CreateFlowAppealActivity.this);
                    }
                    if (getString(R.string.album).equals(msg)) {
                        photoUtils.jumpAlbum(CreateFlowAppealActivity.this);
                    }
                }
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Appends the option for code "1" (camera) or "2" (album) and returns the same list; any other
     * code adds nothing.
     */
    private ArrayList<SelectorModel> getSelectorModel(ArrayList<SelectorModel> models, String s) {
        switch (s) {
            case "1":
                models.add(new SelectorModel(R.drawable.icon_button_photograph, getString(R.string.camera), false));
                break;
            case "2":
                models.add(new SelectorModel(R.drawable.icon_gallery, getString(R.string.album), false));
                break;
        }
        return models;
    }

    /**
     * Checks every record for a reason and builds the two lists to send. A single missing reason
     * blocks the whole submission, for example three records with one empty reason give one toast
     * and no request.
     */
    private void setFlowAppeal() {
        String remarks = (et_remark.getText() + "").trim();
        boolean reasonMissing = false;
        ArrayList<Map<String, Object>> custom_flow_json = new ArrayList<>();
        ArrayList<Map<String, Object>> flow_json = new ArrayList<>();
        for (int i = 0; i < allSelectList.size(); i++) {
            Map<String, Object> map = allSelectList.get(i);
            String flow_temp_id = JsonUtils.getMapStr(map, "flow_temp_id");
            ArrayList<Map<String, Object>> img_json = JsonUtils.getArray(map, "img_json");
            // Manually added records are sent as their full map, minus "select" and "unit", with
            // img_json replaced by the list from JsonUtils.getArray.
            if (StringUtil.isEmpty(flow_temp_id)) {
                //手动加的
                JsonUtils.delMapElement(map, "select");
                JsonUtils.delMapElement(map, "unit");
                map.put("img_json", img_json);
                if (StringUtil.isEmpty(JsonUtils.getMapStr(map, "season"))) {
                    reasonMissing = true;
                }
                custom_flow_json.add(map);
            } else {
                // Imported records send only their id, under the key flow_day_id, plus type,
                // reason and images.
                Map<String, Object> flowItem = new LinkedHashMap<>();
                flowItem.put("flow_day_id", flow_temp_id);
                flowItem.put("type", JsonUtils.getMapStr(map, "type"));
                flowItem.put("remarks", JsonUtils.getMapStr(map, "remarks"));
                flowItem.put("img_json", img_json);
                if (StringUtil.isEmpty(JsonUtils.getMapStr(map, "remarks"))) {
                    reasonMissing = true;
                }
                flow_json.add(flowItem);
            }
        }
        if (reasonMissing) {
            ToastUtils.normal("请填写申诉原因");
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        // Both lists travel as JSON strings inside a form body built by BodyUtils.formAesBody.
        params.put("custom_flow_json", JsonUtils.gsonString(custom_flow_json));
        params.put("flow_json", JsonUtils.gsonString(flow_json));

        baseAPiFactory(createObservable(CrmRetrofitService.class).setFlowAppeal(BodyUtils.formAesBody(params)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String obj) {
                // Code 0 means success: listeners are told the appeal was added and the screen
                // closes. Any other code shows the server message, and confirming it requests a
                // list refresh and goes back.
                if (code == 0) {
                    EventBusUtil.sendEvent(new Event<>(EC.CRM.ADD_FLOW_APPEAL_FINISH));
                    finish();
                } else {
                    new SimpleTipsDialog(mContext, R.style.dialog, new OnCloseListener() {
                        @Override
                        public void onClick(AppCompatDialog dialog, boolean isOk) {
                            if (isOk) {
                                EventBusUtil.sendEvent(new Event<>(EC.CRM.SELECT_FLOW_APPEAL_LIST_REFRESH));
                                onBackPressed();
                            }
                            dialog.dismiss();
                        }
                    }).setDialogContent(msg).setOkText("知道了").show();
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
     * The right toolbar button submits the appeal.
     */
    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        setFlowAppeal();
    }

    /**
     * The left button sends the current records, with any edited types, reasons and images, back
     * through an event together with an empty map.
     */
    @Override
    protected void onToolbarLeftClickListener(View view) {
        super.onToolbarLeftClickListener(view);
        String remarks = (et_remark.getText() + "").trim();
        Map<String, Object> map = new LinkedHashMap<>();
        EventBusUtil.sendEvent(new Event<>(EC.CRM.ADD_FLOW_APPEAL, allSelectList, map));
    }

    /**
     * Set once any photo result arrives; it stops later photo taps from deleting the stored
     * records again.
     */
    boolean is_update_photo = false;

    /**
     * Handles the photo screen's result event. The matching PhotoEntity is read from the local
     * database, each stored photo becomes a file_url/url/file_path/name row, and the rows replace
     * img_json on the record at childPosition before the cards are rebuilt.
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.COMP.DATA_TYPE9) {
            is_update_photo = true;
            final ArrayList<Map<String, Object>> photoModels = new ArrayList<>();
            Bundle bundle = (Bundle) event.getData();
            int childPosition = bundle.getInt("childPosition");
            String type = bundle.getString("type");
            String taskid = bundle.getString("taskid");
            String fieldid = bundle.getString("fieldid");
            String cls = bundle.getString("cls");
            String fromType = bundle.getString("fromType", "0");
            final ArrayList<Map<String, Object>> photoModels1 = new ArrayList<>();
            final PhotoEntity entity = mDbConfig.mPhotoDaoDao().queryPhotoIsExist(type, cls, taskid, fieldid);

            // With no stored entity photoModels1 stays empty, so the record's img_json is cleared.
            if (entity != null) {
                photoModels.clear();
                LogUtils.debug("receiveEvent==" + entity.photo_json);
                Map<String, Object> photoMap = JsonUtils.jsonToMap(entity.photo_json);
                for (String id : photoMap.keySet()) {
                    Map<String, Object> map = (Map<String, Object>) photoMap.get(id);
                    Map<String, Object> photo = new HashMap<>();
                    // An entry without "photo" contributes an empty map, so its fields become the
                    // text "null".
                    if (map.containsKey("photo")) {
                        photo = (Map<String, Object>) map.get("photo");
                    }
                    photoModels.add(photo);
                    HashMap<String, Object> photoFile = new HashMap<>();
                    photoFile.put("file_url", photo.get("file_url") + "");
                    photoFile.put("url", photo.get("file_url") + "");
                    photoFile.put("file_path", photo.get("file_path") + "");
                    photoFile.put("name", StringUtil.checkVal(photo.get("description") + ""));
                    photoModels1.add(photoFile);
                }
                LogUtils.debug("photoModels==" + JsonUtils.gsonString(photoModels));
            }
            // Results whose index is outside the current list are ignored.
            if (allSelectList.size() > childPosition) {
                Map<String, Object> map = allSelectList.get(childPosition);
                map.put("img_json", photoModels1);
                allSelectList.remove(map);
                allSelectList.add(childPosition, map);
                // Rebuilds every card so the updated photo count is shown.
                configLayout1();
            }
        }
    }

    /**
     * Uploads one local file; on status 0 it reads the returned file_url, file_path and
     * description into a photo row.
     */
    @Deprecated
    private void uploadPic(String path) {
        photoUtils.updatePhoto(mContext, path, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String obj) {
                if (status == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(obj);
                    Map<String, Object> photoFile = new LinkedTreeMap();
                    photoFile.put("file_url", map.get("file_url") + "");
                    photoFile.put("url", map.get("file_url") + "");
                    photoFile.put("file_path", map.get("file_path") + "");
                    photoFile.put("name", StringUtil.checkVal(map.get("description") + ""));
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
     * Created with the no-argument Handler constructor while the activity is built, so messages
     * run on the main thread. Codes 188 (album) and 909 (camera) upload the given path directly,
     * and 120 first straightens and compresses a chat photo.
     */
    @Deprecated
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 188://相册选图压缩后
                case 909://相机拍照后
                    uploadPic("" + msg.obj);
                    break;
                case 120:
                    upLoadFile = new File(((ChatMsgEntity) msg.obj).getPhotoUrl());
                    // A non-zero rotation is applied and the file overwritten before compression,
                    // so the uploaded image is upright.
                    int degress = PictureUtils.getPictureDegree(upLoadFile.getAbsolutePath());
                    if (degress != 0) {
                        //照片旋转了需要处理
                        Bitmap bitmap = PictureUtils.fileToBitmap(mContext, upLoadFile);
                        if (bitmap != null) {
                            Bitmap saveBitmap = PictureUtils.rotaingBitmap(degress, bitmap);
                            PictureUtils.saveBitmap(saveBitmap, upLoadFile.getAbsolutePath());
                        }
                    }
                    try {
                        // Luban leaves files under 80 KB uncompressed and writes output to the
                        // photo directory.
                        Luban.with(mContext)
                                .load(upLoadFile)
                                .ignoreBy(80)// 不压缩的大小
                                .setTargetDir(PathUtils.getPhotoPath())// 压缩后存放路径
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        // The compressed output replaces upLoadFile before it is
                                        // uploaded.
                                        upLoadFile = file;
                                        uploadPic(upLoadFile.getAbsolutePath());
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }
                                }).launch();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * The file currently being straightened and compressed on the 120 path.
     */
    private File upLoadFile;

    /**
     * Handles only the grid's own camera (909) and album (188) results; any other request code is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 909:
                // A cancelled camera capture is ignored.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // Called before the camera's output path is read from PhotoUtils.mOutFile.
                PhotoUtils.isAndroidQFile(mContext);
                String absolutePath = PhotoUtils.mOutFile.getAbsolutePath();
                Message messageCamera = new Message();
                messageCamera.what = requestCode;
                messageCamera.obj = absolutePath;
                mHandler.sendMessage(messageCamera);
                break;
            case 188:
                Message messageAlbum = new Message();
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                // Only the first selected item is processed, from its compress path.
                if (list != null && list.size() > 0) {
                    File file = new File(list.get(0).getCompressPath());
                    try {
                        Luban.with(mContext)
                                .load(file)
                                .ignoreBy(80)// 不压缩的大小
                                .setTargetDir(PathUtils.getPhotoPath())// 压缩后存放路径
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File file1) {
                                        // The message is filled in the compression callback and
                                        // sent through mHandler, which then calls uploadPic.
                                        messageAlbum.what = 188;
                                        messageAlbum.obj = file1.getAbsolutePath();
                                        mHandler.sendMessage(messageAlbum);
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
    }
}
