/*
 * Shows a paged list of client files for the class number passed in the intent, with filters for
 * province view, blank clients and the public pool. Start-up reads the intent, builds the list and
 * its click handlers, and requests global setting 77; that request's completion triggers the first
 * getData load. Each getData response refreshes the permission flags in mStatementBeans, then
 * rebuilds the title dropdown, the add menu and the one-time public-pool button, and appends rows
 * to the adapter. The flags is_show_blank_client_int, is_province_view and is_maket go with every
 * request. The dropdown, the pool button and the search screen change or pass them on, and bus
 * events trigger reloads or close the screen. Photo and album creation return through
 * onActivityResult, which uploads the image and opens the camera-file screen.
 */
package com.sellevik.p2pscrm.activity.file.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.PhotoUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.utils.PopWindowUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.adapter.FileListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.ImageAndTextDialog;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.popwindow.BottomImgTextPopup;
import com.sellevik.p2pswidget.popwindow.ListPopup;
import com.sellevik.p2pswidget.popwindow.model.ListPopWindowModel;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeoutException;

@Route(path = "/p2pscrm/activity/file/list/otherfile")
public class FileListActivity extends BaseFileListActivity {
    /**
     * Created in configList; the global-setting callback and every getData response write into it.
     */
    private FileListAdapter mHospitalFileAdapter;
    private String mTitle, mRealTitle;
    /**
     * cls类型
     */
    int mCls;

    /**
     * Raw home-screen setting, reread on every toolbarClick; "1" allows the blank-client and
     * regional dropdown entries.
     */
    private String is_show_blank_client;

    /**
     * 控制公海的变量
     */
    String config_is_open = "";
    /**
     * Switches from global setting 77, passed to the adapter when the setting arrives and again
     * before each bind.
     */
    String config_top_open = "";
    ListPopup titleListPopup;
    ArrayList<ListPopWindowModel> mTypePopModels = new ArrayList<>();
    /**
     * Position of the chosen dropdown entry, not its id; toolbarClick uses it to mark the selected
     * model.
     */
    private int typeSelectIndex = 0;

    /**
     * Keeps mOutFile between jumpCamera and the camera result handled in onActivityResult.
     */
    PhotoUtils photoUtils;

    /**
     * Sent as is_show_blank_client on list, map and search requests; only the dropdown entry with
     * id "2" sets it to "1".
     */
    private String is_show_blank_client_int = "0";//默认是不是选择查看空白
    //选择后回调方法
    OnItemClickListener mTitleItemClickListener = new OnItemClickListener() {
        // Maps the entry id to the two filters: "2" gives blank=1, province=0; "1" gives blank=0,
        // province=1; any other id resets both to 0. It then retitles the toolbar, clears the
        // screen filters and reloads.
        @Override
        public void onItemClick(View view, int position, @NonNull Bundle bundle) {
            String id = bundle.getString("id");
            if ("2".equals(id)) {
                is_show_blank_client_int = "1";
                //此时展示的是区域内的档案信息
                is_province_view = "0";
            } else if ("1".equals(id)) {
                is_province_view = "1";
                is_show_blank_client_int = "0";
            } else {
                is_show_blank_client_int = "0";
                is_province_view = "0";
            }
            // The chosen entry's text becomes both the shown title and mRealTitle, so the map and
            // search screens get the prefixed or suffixed title.
            mTitle = bundle.getString("content");
            LinearLayout linearLayout = f(R.id.toolbar);
            toolbar = linearLayout.findViewById(R.id.base_toolbar);
            mTvToolbarTitle = linearLayout.findViewById(R.id.toolbar_title);
            mTvToolbarTitle.setTextLeft(mTitle);
            mRealTitle = mTitle;
            typeSelectIndex = position;
            titleListPopup.dismiss();
            //清空筛选条件
            screenValue.clear();
            //获取筛选页的字段
            initScreen(null);

            // Page number is left unchanged here; the list is cleared in getData only when the
            // page is 1 or the server reports page 1.
            getData();
        }
    };

    /**
     * Permission and display flags from the "statement" object of the latest list response; empty
     * until the first response arrives.
     */
    private Map<String, Object> mStatementBeans = new HashMap<>();
    /**
     * "1" asks the server for the by-province view; set only through the title dropdown.
     */
    private String is_province_view = "0";
    /**
     * Passed to the create screens; getData rewrites it from each response.
     */
    private String is_can_add = "";
    /**
     * Computed when the instance is built, while mCls still holds its default 0. The pool button
     * then flips it between "1" and "0", and each request and the search screen read it.
     */
    String is_maket = AppConfig.getIsMaket(mCls + "");
    /**
     * Makes maketBtn configure the pool button only on the first response, so later reloads keep
     * the image the user toggled.
     */
    private boolean isSeted = false;

    /**
     * configList creates the adapter that the global-setting callback and getData use; configEvent
     * must follow it because it attaches listeners to that adapter.
     */
    @Override
    public void onCreateActivity() {
        initData();
        getGlobalSetting();
        configList();
        configEvent();
    }

    /**
     * Without intent extras the title stays null and mCls stays 0, and no toolbar is set up.
     */
    protected void initData() {
        Bundle b = getIntentData();
        if (b != null) {
            mTitle = b.getString("title");
            mRealTitle = mTitle;
            mCls = b.getInt("class");

            /**
             * 设置标题和中间位置颜色
             */
            initGeneralToolbar(IconUtils.getTopBgForCls(mCls, 3), mTitle, getString(R.string.icon_more_function), getString(R.string.icon_search_white), mLl_basefile_top_bg);

        }
        // Created on every start so a camera result always finds an instance to read the output
        // file from.
        photoUtils = new PhotoUtils();

    }

    /**
     * The first list load happens in onCompleted, so the adapter normally has the pool switches
     * before rows are bound.
     */
    private void getGlobalSetting() {
        globalSetting(77 + "", new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String data) {


                // The fields are assigned only when the status is 0, so a failed setting keeps
                // them at their empty defaults.
                if (status == 0) {

                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    config_is_open = JsonUtils.getMapStr(map, "is_open");
                    config_top_open = JsonUtils.getMapStr(map, "top_open");
                    mHospitalFileAdapter.setConfigOpen(config_is_open, config_top_open);

                }
            }

            // Runs after onNext whatever the status; if the request fails and only onError runs,
            // this callback starts no load.
            @Override
            public void onCompleted() {
                getData();
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Row taps either link a licence or open the detail page. The more button opens a pin/unpin
     * sheet, and the empty-view button retries the load.
     */
    private void configEvent() {

        mHospitalFileAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                //如果是关联营业执照过来
                if ("my_assistant".equals(from)) {
                    // Opened in licence-linking mode; only confirming calls associateFiles, and
                    // the dialog is dismissed either way.
                    new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
                        @Override
                        public void onClick(AppCompatDialog dialog, boolean isOk) {
                            if (isOk) {
                                associateFiles(bundle);
                            }
                            dialog.dismiss();
                        }
                    }).setDialogContent("是否确认将该营业执照资料关联至“" + StringUtil.checkVal(bundle.getString("name")) + "”档案")
                            .setCancelText("取消").setOkText("确认")
                            .setDialogImg(R.drawable.img_popup_implement).show();
                } else {
                    // Forwards the row's own bundle, plus the list title and class, to the detail
                    // screen.
                    bundle.putString("title", mTitle);
                    bundle.putInt("class", mCls);
                    navigateTo("/p2pscrm/activity/file/detail/hospitalfiledetail", bundle);
                }

            }
        });

        // The adapter passes a map holding the tapped row under "map" and the sheet entries under
        // "dataList".
        mHospitalFileAdapter.setOnItemMoreClickLister(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                Map<String, Object> map = (Map<String, Object>) data;
                Map<String, Object> chooseMap = JsonUtils.getMap(map, "map");
                ArrayList<Map<String, Object>> dataList = JsonUtils.getArray(map, "dataList");
                showMorePop(chooseMap, dataList);
            }
        });

        // The empty view's button reloads with the current filters and page.
        mRclCrmBaseFile.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                getData();
            }
        });
    }

    /**
     * The sheet entries come from the adapter. A tap is matched on its display name, so only the
     * two pin labels do anything.
     */
    private void showMorePop(Map<String, Object> chooseMap, ArrayList<Map<String, Object>> dataList) {
        BottomImgTextPopup bottomImgTextPopup = BottomImgTextPopup.getInstance(mContext);
        bottomImgTextPopup.setListType(2).isShowCancelBtn(true).bindData(dataList).setOnPopupItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                Map<String, Object> map = (Map<String, Object>) data;
                String name = JsonUtils.getMapStr(map, "name");
                String client_id = JsonUtils.getMapStr(chooseMap, "client_id");

                // Any other label falls through the switch without a request.
                switch (name){
                    case "置顶":
                        topAccount(true,client_id);
                        break;
                    case "取消置顶":
                        topAccount(false,client_id);
                        break;
                }
            }
        });

        bottomImgTextPopup.show();
    }

    /**
     * Sends type "3" with the client id in an AES-encoded form body; top chooses the pin or the
     * unpin endpoint.
     */
    private void topAccount(boolean top,String client_id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "3");
        map.put("choose_client_id", client_id);
        baseAPiFactory(top ? createObservable(BaseRetrofitService.class).topAccount(BodyUtils.formAesBody(map))
                : createObservable(BaseRetrofitService.class).cancelTopAccount(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String data) {
                ToastUtils.normal(msg);
                // The server message is shown whatever the status. On success the page is reset to
                // 1 so the reload replaces the list, since a pin changes the row order.
                if (status == 0){
                    mPageNum = 1;
                    getData();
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
     * Rebuilds the title dropdown after every list response. The branch comes from the
     * blank-client setting and the statement's is_province_view flag, and more than one option
     * enables the dropdown.
     */
    private void toolbarClick() {
        // Concatenating with "" turns an absent value into "null", which matches no branch below
        // and leaves the dropdown empty.
        is_show_blank_client = BaseApplication.getInstance().homeMap.get("is_show_blank_client") + "";

        mTypePopModels.clear();
        // Strips labels added by earlier choices so they don't stack. After choosing "区域内X",
        // mTitle is "区域内X"; stripping gives back "X", and the options become "X", "X(按省份)" and
        // "区域内X".
        mTitle = mTitle.replace("(按省份)", "");
        mTitle = mTitle.replace("区域内", "");
        String statementProvinceView = mStatementBeans.get("is_province_view") + "";
        // Both flags on: ids "0", "1" and, except for class 5, "2" sit at positions 0, 1 and 2, so
        // typeSelectIndex marks the matching entry.
        if ("1".equals(is_show_blank_client) && "1".equals(statementProvinceView)) {
            mTypePopModels.add(new ListPopWindowModel(mTitle, typeSelectIndex == 0, "0"));
            mTypePopModels.add(new ListPopWindowModel(mTitle + "(按省份)", typeSelectIndex == 1, "1"));
            if (mCls != 5) {
                mTypePopModels.add(new ListPopWindowModel("区域内" + mTitle, typeSelectIndex == 2, "2"));
            }
        }
        // Blank clients only: the regional option is at position 1 but carries id "2", so the
        // listener still sets blank=1.
        if ("1".equals(is_show_blank_client) && "0".equals(statementProvinceView)) {
            mTypePopModels.add(new ListPopWindowModel(mTitle, typeSelectIndex == 0, "0"));
            if (mCls != 5) {
                mTypePopModels.add(new ListPopWindowModel("区域内" + mTitle, typeSelectIndex == 1, "2"));
            }
        }

        // Province view only gives two options. For class 5 the first branch also gives two, while
        // the second branch gives a single option and no dropdown.
        if ("0".equals(is_show_blank_client) && "1".equals(statementProvinceView)) {
            mTypePopModels.add(new ListPopWindowModel(mTitle, typeSelectIndex == 0, "0"));
            mTypePopModels.add(new ListPopWindowModel(mTitle + "(按省份)", typeSelectIndex == 1, "1"));
        }

        // With one option or none, the arrow and click listener are not set, so the title stays
        // static.
        if (mTypePopModels.size() > 1) {
            mTvToolbarTitle.setTextRight(getString(R.string.icon_drop_down_white));
            mTvToolbarTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is built once and reused; its callbacks flip the arrow icon while
                    // it is open.
                    if (titleListPopup == null) {
                        titleListPopup = (ListPopup) new XPopup.Builder(FileListActivity.this).atView(toolbar)
                                .autoOpenSoftInput(true)
                                .setPopupCallback(new SimpleCallback() {
                                    @Override
                                    public void onShow() {
                                        mTvToolbarTitle.setTextRight(getString(R.string.icon_drop_up_white));
                                    }

                                    @Override
                                    public void onDismiss() {
                                        mTvToolbarTitle.setTextRight(getString(R.string.icon_drop_down_white));
                                    }
                                })
                                .asCustom(new ListPopup(FileListActivity.this));
                    }

                    // Options are rebound on every open, so the popup always shows the models from
                    // the latest response.
                    titleListPopup.setOnItemClickListener(mTitleItemClickListener);
                    titleListPopup.bindData(mTypePopModels);
                    titleListPopup.show();


                }
            });
        }
    }

    /**
     * Rows gathered across pages; cleared on page 1 and appended to for later pages.
     */
    private ArrayList<Map<String, Object>> pageBeanList = new ArrayList<>();

    /**
     * Sends the list request for this class with the three filter fields. The response's statement
     * object drives the menus and buttons even when the status isn't 0, and only status 0 appends
     * rows.
     */
    final void getData() {
        // Resets the empty view so a timeout view left by an earlier failed load is replaced
        // before this request.
        mRclCrmBaseFile.setEmptyView(mEmptyView, getEmptyViewModel());
        HashMap<String, String> extraFormData = new HashMap<>();
        extraFormData.put("is_show_blank_client", is_show_blank_client_int);
        extraFormData.put("is_province_view", is_province_view);
        extraFormData.put("is_maket", is_maket);

        // The leading 1 and the paging, search and screen state are handled by getListData in the
        // base activity.
        getListData(1, mCls + "", extraFormData, new RxCallback<String>() {
            @Override
            public void onNext(String s) {


                int status = JsonUtils.getJsonStatus(s);
                String msg = JsonUtils.getJsonMsg(s);
                Map<String, Object> map = JsonUtils.jsonToMap(s);

                // Replaced on every response; the add menu, title dropdown, pool button and create
                // flow all read this map.
                mStatementBeans = JsonUtils.getMap(map, "statement");


                String is_create_doctor = JsonUtils.getMapStr(mStatementBeans, "is_create_doctor");
                popList = getMenuPopList(JsonUtils.getMapStr(mStatementBeans, "is_create"), is_create_doctor, JsonUtils.getMapStr(mStatementBeans, "is_edit"), JsonUtils.getMapStr(mStatementBeans, "is_distribution"), mCls + "", JsonUtils.getMapStr(mStatementBeans, "is_create_temp"));
                is_can_add = JsonUtils.getMapStr(mStatementBeans, "is_can_add");

                // Doctor-creation mode takes its limit from is_can_doctor_add and appends ".0", so
                // "1" becomes "1.0".
                if ("1".equals(is_create_doctor)) {
                    is_can_add = JsonUtils.getMapStr(mStatementBeans, "is_can_doctor_add") + ".0";
                }

                // An empty menu hides the add button; a non-empty menu doesn't show it again.
                if (popList.length == 0) {
                    mTvRightButton.setVisibility(View.GONE);
                }

                // Runs before the status check so the dropdown reflects the statement even when no
                // rows come back.
                toolbarClick();

                maketBtn();

                // Cleared again below when the server reports page 1, so a reload that reached
                // page 1 either way starts empty.
                if (mPageNum == 1) {
                    pageBeanList.clear();
                }

                if (status == 0) {


                    // checkValTo0 turns a missing totalCount into 0 for the "total files" label.
                    mTvTotalFileNum.setText(ResUtils.formatString(R.string.total_file_format_str, StringUtil.checkValTo0(map.get("totalCount") + "")));

                    if ("1".equals(map.get("currentPage") + "")) {
                        pageBeanList.clear();
                    }
                    // New rows are appended, so page 3 shows the rows of pages 1 to 3.
                    pageBeanList.addAll(JsonUtils.getArray(map, "clientPage"));

                    ArrayList<Map<String, Object>> sortList = JsonUtils.getArray(map, "sort_list");

                    mHospitalFileAdapter.setHeadCount(map.get("totalCount") + "");
                    mHospitalFileAdapter.setConfigOpen(config_is_open, config_top_open);
                    if (pageBeanList == null) {
                        pageBeanList = new ArrayList<>();
                    }

                    mHospitalFileAdapter.bindData(pageBeanList, sortList);

                    LogUtils.debug("pageBeanList.size()==" + pageBeanList.size());


                } else if (status == 1) {
                    // Status 1 on the first page means no files: the header count, rows and total
                    // are reset to zero. On later pages the rows already loaded stay.
                    if (mPageNum == 1) {
                        pageBeanList.clear();
                        mHospitalFileAdapter.setHeadCount("0");
                        mHospitalFileAdapter.bindData(pageBeanList);
                        mTvTotalFileNum.setText(ResUtils.formatString(R.string.total_file_format, 0));
                    }
                } else {
                    // Any other status only shows the server message and keeps the current rows.
                    ToastUtils.normal(msg);
                }

            }

            @Override
            public void onError(Throwable e) {
                // Only timeouts swap in the timeout view; other errors leave the empty view set at
                // the start of getData.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mRclCrmBaseFile.setEmptyView(mEmptyView, getTimeOutViewModel());
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }


    /**
     * Vertical list with a fresh adapter; it must run before any code touches
     * mHospitalFileAdapter.
     */
    private void configList() {
        mRclCrmBaseFile.setLayoutManager(new LinearLayoutManager(this));
        mHospitalFileAdapter = new FileListAdapter(this);
        mRclCrmBaseFile.setAdapter(mHospitalFileAdapter);
    }

    /**
     * 切换公海
     */
    private void maketBtn() {
        // Runs once per screen, so the visibility flag is read from the first response only.
        if (isSeted) return;
        isSeted = true;

        // The image starts as the public-pool icon for classes 1 and 2 and the doctor icon for
        // class 5; other classes keep the layout's image.
        if (JsonUtils.getMapInt(mStatementBeans, "is_show_maket_button") == 1) {
            mIv_crm_client_type.setVisibility(View.VISIBLE);
            if (mCls == 5) {
                mIv_crm_client_type.setImageResource(R.drawable.btn_archives_doctor);
            } else if (mCls == 1 || mCls == 2) {
                mIv_crm_client_type.setImageResource(R.drawable.btn_archives_public);
            }

        } else {
            mIv_crm_client_type.setVisibility(View.GONE);
        }

        // The listener is attached even when the button is hidden, but a hidden view gets no taps.
        mIv_crm_client_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换 is_maket 并更新按钮图片后重新加载
                if ("1".equals(is_maket)){
                    // Leaving the pool: is_maket "1" becomes "0" and the image switches to the
                    // jurisdiction or concerned-doctor icon; the next tap reverses both. Every tap
                    // reloads.
                    is_maket = "0";
                    if (mCls == 5) {
                        mIv_crm_client_type.setImageResource(R.drawable.btn_concerned_doctors);

                    } else if (mCls == 1 || mCls == 2) {
                        mIv_crm_client_type.setImageResource(R.drawable.btn_archives_jurisdiction);
                    }

                } else {
                    is_maket = "1";
                    if (mCls == 5) {
                        mIv_crm_client_type.setImageResource(R.drawable.bg_bottom_line_gray);
                    } else if (mCls == 1 || mCls == 2) {
                        mIv_crm_client_type.setImageResource(R.drawable.btn_archives_public);
                    }

                }
                getData();
            }
        });
    }


    /**
     * 标题右侧为加号的pop
     */
    private String[] popList;

    private void initAddBtnPop(View view) {
        // popList is null until the first list response builds it, so an early tap does nothing.
        if (popList == null) return;
        PopWindowUtils.setAddPop(this, popList, view, new OnItemClickListener() {
            @Override

            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                String title = bundle.getString("pop_title");
                bundle.putInt("class", mCls);
                // The map screen gets the current filters and title only after the location and
                // storage permission check passes. The usage statistic is sent either way.
                if (getString(R.string.map_display).equals(title)) {
                    if (PermissionUtil.checkPermissions(FileListActivity.this, 0, R.mipmap.app_logo, "此功能需要位置权限和存储权限", new PermissionUtil.PermissionDeniedMsg() {
                        @Override
                        public String setDenieDialog() {
                            return "拒绝这个权限后你将不能使用完整功能的软件";
                        }
                    }, PermissionUtil.LOCATION_STORAGE)) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("is_show_blank_client", is_show_blank_client_int);
                        map.put("is_province_view", is_province_view);
                        bundle.putInt("class", mCls);
                        bundle.putSerializable("map", map);
                        bundle.putString("title", mRealTitle + "");
                        navigateTo("/p2pscrm/activity/file/map/filemap", bundle);
                    }
                    // Feature ids are class plus 7600, so class 2 logs "7602"; the create paths
                    // below use 7700 and 7800.
                    BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, mCls + 7600 + "", "CRM", "客户档案", mRealTitle + "-地图展示");
                } else if ("创建".equals(title)) {
                    //先查看是否允许拍照
                    String isCanPhoto = JsonUtils.getMapStr(mStatementBeans, "is_can_photo");
                    // The photo choice is offered only when the server allows it and the class is
                    // 1, 3 or 4; otherwise creation goes straight to the manual flow.
                    boolean canPhtot = mCls == 1 || mCls == 3 || mCls == 4;
                    if ("1".equals(isCanPhoto) && canPhtot) {
                        showCreateFileDialog(bundle);
                    } else {
                        handCreateFile(bundle);
                    }

                } else if ("创建公共客户".equals(title) || "创建潜在客户".equals(title)) {
                    // These two entries open the create form directly in create mode with an empty
                    // client id.
                    bundle.putString("title", title);
                    bundle.putString("operate", "1");
                    bundle.putString("flag", "1");
                    bundle.putString("client_id", "");
                    bundle.putString("from", "create");
                    navigateTo("/p2pscrm/activity/file/create/Createfile", bundle);
                    BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, mCls + 7800 + "", "CRM", "客户档案", mRealTitle + "-创建潜在客户");
                } else if (getString(R.string.edit).equals(title)) {

                } else if (getString(R.string.batch_distribution).equals(title)) {
                    // The bundle already carries the class added above.
                    navigateTo("/p2pscrm/activity/file/distribution/distributionbatchfilelist", bundle);
                }

            }
        });
    }

    /**
     * 展示创建客户的弹框
     */
    private void showCreateFileDialog(Bundle b) {
        // Options come from getSelectorModel and are matched by their titles, so renaming one
        // there breaks the match here.
        ImageAndTextDialog imageAndTextDialog = new ImageAndTextDialog(this, R.style.dialog, getSelectorModel(), new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isOk, Bundle data) {

                String title = data.getString("title");

                // Cancel only dismisses the dialog.
                if (isOk) {
                    if ("手动创建".equals(title)){
                        handCreateFile(b);
                    }

                    // Camera and album open only after the camera, storage and location permission
                    // check passes; their results come back in onActivityResult.
                    if ("拍照创建".equals(title)) {
                        if (PermissionUtil.checkPermissions(mContext, 0, R.mipmap.app_logo, getString(R.string.permission_camera_storage_localtion), new PermissionUtil.PermissionDeniedMsg() {
                            @Override
                            public String setDenieDialog() {
                                return "拒绝这个权限后你将不能使用完整功能的软件";
                            }
                        }, PermissionUtil.LOCATION_STORAGE_CAMERA))
                            photoUtils.jumpCamera(mContext);
                    }
                    if ("相册创建".equals(title)) {
                        if (PermissionUtil.checkPermissions(mContext, 0, R.mipmap.app_logo, getString(R.string.permission_camera_storage_localtion), new PermissionUtil.PermissionDeniedMsg() {
                            @Override
                            public String setDenieDialog() {
                                return "拒绝这个权限后你将不能使用完整功能的软件";
                            }
                        }, PermissionUtil.LOCATION_STORAGE_CAMERA))
                            photoUtils.jumpAlbum(mContext);
                    }
                }
                // Dismissed after every choice, confirmed or not.
                dialog.dismiss();
            }
        });
        imageAndTextDialog.setTitle("选择创建方式").setIs_show_title(true).setBottom_tips("").show();
    }

    /**
     * 处理创建客户
     */
    private void handCreateFile(Bundle bundle) {
        BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, mCls + 7700 + "", "CRM", "客户档案", mRealTitle + "-创建档案");
        // Class 5 opens doctor hospital selection with the caller's bundle plus is_can_add; every
        // other class opens new-client selection.
        if (mCls == 5) {
            bundle.putString("is_can_add", is_can_add);
            navigateTo("/p2pscrm/activity/file/create/doctor/CreateDoctorSelectHospital", bundle);
        } else {
            // Navigation runs on the Timer's thread after a 10 ms delay.
            Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {

                    // A fresh bundle replaces the caller's, and here the class goes in as a string
                    // while other screens get an int.
                    Bundle bundle = new Bundle();
                    bundle.putString("class", mCls + "");
                    bundle.putString("title", mTitle);
                    bundle.putString("client_id", "");
                    bundle.putString("historyClass", mCls + "");
                    bundle.putString("is_can_add", is_can_add);
                    bundle.putBoolean("isback", true);
                    bundle.putString("data", "");
                    navigateTo("/p2pscrm/activity/file/select/newclient", bundle);

                    LogUtils.normal("选择医院");
                }
            };
            // The timer is not cancelled after the single run.
            timer.schedule(timerTask, 10);
        }
    }

    /**
     * 创建方式选项：手动、拍照、相册
     */
    private ArrayList<SelectorModel> getSelectorModel() {
        // Titles must match the strings checked in showCreateFileDialog.
        ArrayList<SelectorModel> selectorModels = new ArrayList<>();
        SelectorModel model = new SelectorModel(R.drawable.icon_button_hander, "手动创建", false);
        selectorModels.add(model);
        model = new SelectorModel(R.drawable.icon_button_photograph, "拍照创建", false);
        selectorModels.add(model);
        model = new SelectorModel(R.drawable.icon_gallery, "相册创建", false);
        selectorModels.add(model);
        return selectorModels;

    }

    /**
     * Links the licence_id held by the base activity to the tapped row's client id, stored under
     * "data". Success closes the list, and failure shows the server message.
     */
    private void associateFiles(Bundle bundle) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("client_id", bundle.getString("data"));
        map.put("licence_id", licence_id);
        baseAPiFactory(createObservable(CrmRetrofitService.class).licenceConnection(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String data) {

                if (status == 0) {
                    finish();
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

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Each of the three refresh codes reloads with the current filters and page.
        if (event.getCode() == EC.CRM.FILE_LIST_REFRESH) {
            getData();
        }
        if (event.getCode() == EC.CRM.FILE_LIST_REFRESH2) {
            getData();
        }
        if (event.getCode() == EC.CRM.FILE_LIST_REFRESH3) {
            getData();
        }
        // The event data becomes the search text used by the next getData.
        if (event.getCode() == EC.CRM.FILE_SEARCH) {
            mSearchText = event.getData() + "";
            getData();
        }

        if (event.getCode() == EC.CRM.FILE_SEARCH) {
            mSearchText = event.getData() + "";
            getData();
        }

        // Lets other screens close this list through the event bus.
        if (event.getCode() == EC.CRM.FILE_LIST_CLOSE) {
            finish();
        }
    }


    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // Builds the add menu from the popList of the last response.
        initAddBtnPop(v);
    }

    @Override
    protected void onToolbarRight2ClickListener(View v) {
        super.onToolbarRight2ClickListener(v);
        // The search screen gets the current filters, pool state, title, source and licence id, so
        // it searches within the same view.
        HashMap<String, String> map = new HashMap<>();
        map.put("is_show_blank_client", is_show_blank_client_int);
        map.put("is_province_view", is_province_view);

        Bundle bundle = new Bundle();
        bundle.putInt("class", mCls);
        bundle.putSerializable("map", map);
        bundle.putString("title", mRealTitle);
        bundle.putString("from", from);
        bundle.putString("licence_id", licence_id);
        bundle.putString("is_maket", is_maket);

        navigateTo("/p2pscrm/activity/file/list/SearchFileList", bundle);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 909：拍照返回，188：图库选择返回
        if (requestCode == 909 || requestCode == 188) {

            String finalPhtoto_source;
            String photo_path;

            // Code 909 reads the camera output file from photoUtils, and code 188 reads the album
            // selection; the source label is kept for the upload note.
            if (requestCode == 909) {
                //拍照
                photoUtils.isAndroidQFile(mContext);
                // mOutFile was set by jumpCamera, so this relies on the same photoUtils instance
                // that started the camera.
                photo_path = photoUtils.mOutFile.getAbsolutePath();
                finalPhtoto_source = "拍照创建";

            } else {
                //从图库选择图片回来
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // The compressed path is preferred and the original path is the fallback; an empty
                // pick leaves the path "".
                if (selectList != null && selectList.size() > 0) {
                    photo_path = selectList.get(0).getCompressPath();
                    if (StringUtil.isEmpty(photo_path)) {
                        photo_path = selectList.get(0).getPath();
                    }

                } else {
                    photo_path = "";
                }
                finalPhtoto_source = "相册创建";

            }

            // Only an upload with status 0 goes on to the camera-file screen with the returned
            // file_url; other statuses show the message.
            photoUtils.updatePhoto(FileListActivity.this, photo_path, new IHttpCallback() {
                @Override
                public void onNext(int status, String msg, String data) {
                    if (status == 0) {
                        Map<String, Object> jsonVisitAddParam = new LinkedHashMap<>();
                        // The message text records whether the photo came from the camera or the
                        // album.
                        jsonVisitAddParam.put("visit_id", "-22");
                        jsonVisitAddParam.put("message_text", "照片来源:" + finalPhtoto_source + "档案");
                        //转换成map
                        Map<String, Object> dataMap = JsonUtils.jsonToMap(data);

                        // Records the uploaded file_url with type 12 and the note map before
                        // navigation.
                        photoUtils.insertHelpEntity(JsonUtils.getMapStr(dataMap, "file_url"), 12, jsonVisitAddParam, "", "");
                        Bundle bundle = new Bundle();
                        bundle.putString("url", JsonUtils.getMapStr(dataMap, "file_url"));
                        bundle.putString("title", mRealTitle);
                        bundle.putInt("class", mCls);
                        navigateTo("/p2pscrm/activity/file/list/fileCamera", bundle);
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the DataHolder entry whose key is stored under "selectLevelKey" in the "User"
        // preferences.
        String key = SharePreUtil.getString("User", this, "selectLevelKey");
        DataHolder.getInstance().clearData(key);
    }
}
