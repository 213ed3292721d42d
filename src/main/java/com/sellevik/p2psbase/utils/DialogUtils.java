/*
 * Builds the quick-create dialog and the dialogs that follow from it. showCreateDiaLog first
 * prunes the module list when type is "2" or "3". It then renders each module's submenu as a
 * four-column grid and attaches one of two click handlers, which route by module code and close
 * the dialog. For file modules that allow photos, a second chooser (manual, camera, album) leads
 * to handCreateFile or to the shared PhotoUtils. Two independent helpers check text against the
 * application's word list and load record details into a RecordDialog.
 */
package com.sellevik.p2psbase.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.gyf.immersionbar.ImmersionBar;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.adapter.CreateSpeedAdapter;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.dialog.ImageAndTextDialog;
import com.sellevik.p2pswidget.dialog.RecordDialog;
import com.sellevik.p2pswidget.dialog.SimpleTipsDialog;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;

public class DialogUtils {
    /**
     * Created once when the class loads, so every camera or album jump from showCreateFileDialog
     * goes through this single instance.
     */
    static PhotoUtils photoUtils = new PhotoUtils();//相机相册公用工具

    /*
        弹框快捷创建
     */
    public static void showCreateDiaLog(BaseActivity baseActivity, ArrayList<Map<String, Object>> listApp, String type, Map<String, Object> data) {
        // Shows the dialog for listApp. For type "2" or "3" it changes the caller's list in place
        // before drawing it. Type "3" uses the link-mode click handler and every other type uses
        // the create handler. data is passed unchanged to whichever handler is chosen.
        final Dialog dialog = new Dialog(baseActivity, R.style.dialog);
        View dialogView = LayoutInflater.from(baseActivity).inflate(R.layout.layout_speed_create, null);
        LinearLayout llAdd = dialogView.findViewById(R.id.ll_add_icon);
        llAdd.removeAllViews();
        // Each submenu entry is checked in order. A cls that parses to 0 or less sets del=true on
        // its module, and cls "5" sets del=false and is remembered for removal. The last write
        // wins: subs with cls "0" then "5" leave del=false and the module is kept, while "5" then
        // "0" leave del=true and the module is dropped.
        if ("2".equals(type) || "3".equals(type)) {//移除cls为5的子模块，cls<=0时标记删除
            Map<String, Object> empty_map = new LinkedTreeMap<>();
            for (Map<String, Object> item : listApp) {
                ArrayList<Map<String, Object>> subList = JsonUtils.getArray(item, "submenuList");
                for (Map<String, Object> itemSubList : subList) {
                    String cls = JsonUtils.getMapStr(itemSubList, "cls");
                    if (StringUtil.parseInt(cls) <= 0) {
                        item.put("del", true);
                        continue;
                    } else if ("5".equals(cls)) {
                        empty_map = itemSubList;
                        item.put("del", false);
                    }
                }
                // Removal happens after the inner loop rather than inside it, because removing
                // from subList while iterating it with for-each would throw
                // ConcurrentModificationException.
                subList.remove(empty_map);
            }
            // Uses an explicit Iterator so modules can be removed while walking listApp. Modules
            // that never got a "del" key stay, because Boolean.TRUE.equals(null) is false.
            Iterator<Map<String, Object>> iterator = listApp.iterator();
            while (iterator.hasNext()) {//删除标记为del的模块
                if (Boolean.TRUE.equals(iterator.next().get("del"))) {
                    iterator.remove();
                }
            }
        }
        // Each remaining module becomes one inflated section: a title plus a grid of its submenu
        // items, appended to ll_add_icon in list order.
        for (int i = 0; i < listApp.size(); i++) {
            Map<String, Object> item = listApp.get(i);
            @SuppressLint("InflateParams") View view = View.inflate(baseActivity, R.layout.item_speed_create, null);
            RecyclerView rcl_list = view.findViewById(R.id.rcl_create);
            rcl_list.setLayoutManager(new GridLayoutManager(baseActivity, 4)); //纵向4列 item
            // Fixed size and disabled nested scrolling let the grid lay out all of its rows inside
            // the section rather than scrolling by itself.
            rcl_list.setHasFixedSize(true);
            rcl_list.setNestedScrollingEnabled(false);//禁止滑动
            TextView tv_text = view.findViewById(R.id.tv_text);
            // String concatenation turns a missing name into the text "null" instead of throwing.
            String module_app_name = item.get("module_app_name") + "";
            ArrayList<Map<String, Object>> subList = JsonUtils.getArray(item, "submenuList");
            CreateSpeedAdapter adapterList = new CreateSpeedAdapter(baseActivity, subList, type);
            // Only type "3" gets the "关联" title prefix and the link-mode handler. Types "2" and
            // any others show the plain name and use the create handler.
            if ("3".equals(type)) {
                tv_text.setText("关联" + module_app_name);
                setAdapterClick2(baseActivity, adapterList, dialog, data);
            } else {
                tv_text.setText(module_app_name);
                setAdapterClick(baseActivity, adapterList, dialog, type, data);
            }
            rcl_list.setAdapter(adapterList);
            llAdd.addView(view);
        }
        // With setCancelable(false), neither the back key nor an outside touch closes the dialog,
        // so this button and the item clicks are the ways out.
        View img_quick_create_out = dialogView.findViewById(R.id.img_quick_create_out);
        img_quick_create_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);//dialog外点击无效
        dialog.setContentView(dialogView);
        // The item click handlers call ImmersionBar.destroy for this dialog before dismissing it.
        ImmersionBar.with(baseActivity, dialog).init();
        Window window = dialog.getWindow();
        if (window != null) {
            // A ColorDrawable of 0 is fully transparent ARGB. Together with MATCH_PARENT on both
            // axes, the layout's own background fills the screen. This runs after setContentView,
            // once the window exists.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        dialog.show();
    }

    /*
      关联：点击文件模块跳转到文件列表
     */
    private static void setAdapterClick2(final BaseActivity baseActivity, CreateSpeedAdapter adapter, final Dialog dialog, final Map<String, Object> c_data) {
        // Link mode navigates only for items whose parent_module_int is 2010000. The title has
        // "创建" stripped, and licence_id comes from the caller's data. Any other item just closes
        // the dialog.
        adapter.setItemClick(new MyBaseAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> map) {
                if ("2010000".equals(JsonUtils.getMapStr(map, "parent_module_int"))) {//文件
                    int cls = StringUtil.parseInt(JsonUtils.getMapStr(map, "cls"));
                    Bundle bundle = new Bundle();
                    bundle.putString("title", JsonUtils.getMapStr(map, "module_app_name").replace("创建", ""));
                    bundle.putInt("class", cls);
                    bundle.putString("from", "my_assistant");
                    bundle.putString("licence_id", JsonUtils.getMapStr(c_data, "licence_id"));
                    baseActivity.navigateTo("/p2pscrm/activity/file/list/otherfile", bundle);
                }
                // Runs for every click, matched or not, so the dialog always closes after a tap.
                ImmersionBar.destroy(baseActivity, dialog);
                dialog.dismiss();
            }
        });
    }

    /*
      创建文件，拜访，协访，拜访路线，市场活动，立即拜访，院外拜访，家访
     */
    private static void setAdapterClick(final BaseActivity baseActivity, CreateSpeedAdapter adapter, Dialog dialog, final String type, final Map<String, Object> c_data) {
        // Routes first on parent_module_int (file modules), then on module_int for the visit and
        // activity entries. Each matched branch navigates and records a usage event. An unmatched
        // item only closes the dialog.
        adapter.setItemClick(new MyBaseAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> map) {
                // The chooser appears only when is_can_photo is "1" and cls is 1, 3 or 4. For
                // example, cls 5 with is_can_photo "1" skips the chooser and goes straight to
                // handCreateFile, which sends it down the doctor path.
                if ("2010000".equals("" + map.get("parent_module_int"))) {//文件
                    int cls = StringUtil.parseInt("" + map.get("cls"));
                    String is_can_photo = JsonUtils.getMapStr(map, "is_can_photo");
                    boolean isCanCreate = (cls == 1) || (cls == 3) || (cls == 4);
                    if ("1".equals(is_can_photo) && (isCanCreate)) {
                        DialogUtils.showCreateFileDialog(baseActivity, map, c_data, type);
                    } else {
                        DialogUtils.handCreateFile(baseActivity, map, c_data, type);
                    }
                } else if ("3010100".equals("" + map.get("module_int"))) {//创建拜访
                    Bundle bundle = new Bundle();
                    // StringUtil.parseInt is used for cls here as in the file branch, because
                    // "" + null gives "null".
                    bundle.putInt("class", StringUtil.parseInt("" + map.get("cls")));
                    bundle.putString("title", baseActivity.getString(R.string.create_visit));
                    bundle.putString("type", "visit");
                    baseActivity.navigateTo("/p2pscrm/activity/visit/create/createvisit", bundle);
                    // Usage event arguments are the feature-click type, this item's module_int,
                    // then page, screen and action labels.
                    BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "" + map.get("module_int"), "首页",  "快捷创建界面", "创建拜访");

                } else if ("3010200".equals("" + map.get("module_int"))) {//创建协访
                    Bundle bundle = new Bundle();
                    bundle.putInt("class", StringUtil.parseInt("" + map.get("cls")));
                    bundle.putString("title", baseActivity.getString(R.string.create_assist));
                    bundle.putString("type", "assist");
                    baseActivity.navigateTo("/p2pscrm/activity/visit/create/createvisit", bundle);
                    BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "" + map.get("module_int"), "首页", "快捷创建界面", "创建协访");
                } else if ("3010700".equals("" + map.get("module_int"))) {//拜访路线
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "拜访路线");
                    bundle.putString("from", "VisitList");
                    baseActivity.navigateTo("/p2pscrm/activity/visitLine/list/VisitLine", bundle);
                    BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "" + map.get("module_int"), "首页", "快捷创建界面", "生成拜访路线");
                } else if ("3010300".equals("" + map.get("module_int"))) {//市场活动
                    Bundle bundle = new Bundle();
                    bundle.putString("title", baseActivity.getString(R.string.create_activity));
                    baseActivity.navigateTo("/p2pscrm/activity/activity/create/CreateActivity", bundle);
                    BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "" + map.get("module_int"), "首页", "快捷创建界面", "创建市场活动");
                } else if ("301020002".equals("" + map.get("module_int"))) {//立即拜访
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isQuickCreate", true);
                    baseActivity.navigateTo("/p2pscrm/activity/visit/create/visitcustomer", bundle);
                    BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "" + map.get("module_int"), "首页", "快捷创建界面", "立即拜访");

                } else if ("301020003".equals("" + map.get("module_int"))) {//院外拜访
                    Bundle bundle = new Bundle();
                    bundle.putInt("class", StringUtil.parseInt("" + map.get("cls")));
                    bundle.putString("title", baseActivity.getString(R.string.create_visit));
                    bundle.putBoolean("is_outside", true);
                    baseActivity.navigateTo("/p2pscrm/activity/visit/create/createvisit", bundle);
                    BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "" + map.get("module_int"), "首页", "快捷创建界面", "创建院外拜访");
                } else if ("301020004".equals(JsonUtils.getMapStr(map, "module_int"))) {//家访
                    Bundle bundle = new Bundle();
                    bundle.putInt("class", StringUtil.parseInt("" + map.get("cls")));
                    bundle.putString("title", baseActivity.getString(R.string.create_visit));
                    bundle.putBoolean("is_home_visit", true);
                    baseActivity.navigateTo("/p2pscrm/activity/visit/create/createvisit", bundle);
                    BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "" + map.get("module_int"), "首页", "快捷创建界面", "创建家访");
                }
                // Reached after any branch, including unmatched items, so every tap ends by
                // releasing the bar state and closing the dialog.
                ImmersionBar.destroy(baseActivity, dialog);
                dialog.dismiss();
            }
        });
    }

    /*
       选择创建模式  手动 拍照 相册
    */
    private static void showCreateFileDialog(final BaseActivity baseActivity, final Map<String, Object> map, final Map<String, Object> c_data, final String type) {
        // The module name (without "创建") and cls are saved under the "User" preferences before the
        // user picks anything. They are therefore stored even if the choice is manual or the
        // chooser is closed.
        String module_app_name = JsonUtils.getMapStr(map, "module_app_name").replace("创建", "");
        String cls = JsonUtils.getMapStr(map, "cls");
        SharePreUtil.putString("User", baseActivity, "file_create_module_app_name", module_app_name);
        SharePreUtil.putString("User", baseActivity, "file_create_cls", cls);
        new ImageAndTextDialog(baseActivity, R.style.dialog, getSelectorModel(), new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isSure, Bundle bundle) {
                // The choice is identified by its label text, which must match the labels built in
                // getSelectorModel exactly. When isSure is false, none of the branches run and the
                // dialog only closes.
                String title = bundle.getString("title");
                if (isSure) {
                    if ("手动创建".equals(title)) {
                        DialogUtils.handCreateFile(baseActivity, map, c_data, type);
                    }
                    if ("拍照创建".equals(title)) {
                        // The camera opens only when checkPermissions returns true for the
                        // location, storage and camera group. Otherwise nothing more happens here.
                        if (PermissionUtil.checkPermissions(baseActivity, 0, R.mipmap.app_logo, baseActivity.getString(R.string.permission_camera_storage_localtion), new PermissionUtil.PermissionDeniedMsg() {
                                    @Override
                                    public String setDenieDialog() {
                                        return "拒绝这个权限后你将不能使用完整功能的软件";
                                    }
                                }, PermissionUtil.LOCATION_STORAGE_CAMERA
                        )) {
                            photoUtils.jumpCamera(baseActivity);
                        }
                    }
                    // Same permission gate as the camera branch, but it opens the album through
                    // the shared photoUtils.
                    if ("相册创建".equals(title)) {
                        if (PermissionUtil.checkPermissions(baseActivity, 0, R.mipmap.app_logo, ResUtils.getString(R.string.permission_camera_storage_localtion), new PermissionUtil.PermissionDeniedMsg() {
                                    @Override
                                    public String setDenieDialog() {
                                        return "拒绝这个权限后你将不能使用完整功能的软件";
                                    }
                                }, PermissionUtil.LOCATION_STORAGE_CAMERA
                        )) {
                            photoUtils.jumpAlbum(baseActivity);
                        }
                    }
                }
                // Closes the chooser whatever was picked.
                dialog.dismiss();
            }
        }).setTitle("选择创建方式").setIs_show_title(true).setBottom_tips("").show();
    }

    /**
     * 跳 手动创建界面
     */
    private static void handCreateFile(BaseActivity baseActivity, Map<String, Object> map, Map<String, Object> c_data, String type) {
        // Builds the manual-create navigation. cls 5 goes to hospital selection first. Every other
        // cls goes to the new-client screen, with company data filled from c_data only when type
        // is "2".
        int cls = JsonUtils.getMapInt(map, "cls");
        Bundle bundle = new Bundle();
        bundle.putInt("class", cls);
        bundle.putString("operate", "1");
        String is_can_add = JsonUtils.getMapStr(map, "is_can_add");
        // For doctor-creating modules, is_can_add is replaced by is_can_doctor_add with ".0"
        // appended. For example, "1" becomes "1.0", and an empty value becomes ".0".
        if ("1".equals(JsonUtils.getMapStr(map, "is_create_doctor"))) {
            is_can_add = JsonUtils.getMapStr(map, "is_can_doctor_add") + "" + ".0";
        }
        if (cls == 5) {//创建医生 先选择医院
            bundle.putString("is_can_add", is_can_add);
            baseActivity.navigateTo("/p2pscrm/activity/file/create/doctor/CreateDoctorSelectHospital", bundle);
        } else {//创建客户
            // The anonymous TimerTask can only capture effectively final locals. is_can_add is
            // reassigned above, so it is copied here, while cls is never reassigned and is
            // captured directly.
            String isCanAdd = is_can_add;
            // Navigation is delayed 10 ms on a new Timer thread, so the Bundle below is built and
            // sent from that thread rather than the caller's.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    String data = "";
                    String licence_id = "";
                    String licence_address = "";
                    // For types other than "2", the screen receives empty strings for data,
                    // licence_id and licence_address.
                    if ("2".equals(type)) {
                        data = JsonUtils.getMapStr(c_data, "company_name");
                        licence_id = JsonUtils.getMapStr(c_data, "licence_id");
                        licence_address = JsonUtils.getMapStr(c_data, "address");
                    }

                    Bundle bundle = new Bundle();
                    // This path sends class as a String, while the cls 5 path above puts it as an
                    // int under the same key.
                    bundle.putString("class", "" + cls);
                    bundle.putString("title", ("" + map.get("module_app_name")).replace("创建", ""));
                    bundle.putString("client_id", "");
                    bundle.putString("historyClass", "" + cls);

                    bundle.putString("is_can_add", isCanAdd);
                    bundle.putBoolean("isback", true);
                    bundle.putString("licence_id", licence_id);
                    bundle.putString("licence_address", licence_address);
                    bundle.putString("data", data);
                    baseActivity.navigateTo("/p2pscrm/activity/file/select/newclient", bundle);//选择医院列表
                    LogUtils.normal("选择医院");
                }
            }, 10);
        }
    }

    //相册拍照创建数据
    private static ArrayList<SelectorModel> getSelectorModel() {
        // The order of these three entries sets their order in the chooser. Their labels are the
        // exact strings the chooser's listener compares against.
        ArrayList<SelectorModel> list = new ArrayList<>();
        SelectorModel model1 = new SelectorModel(R.drawable.icon_button_hander, "手动创建", false);
        SelectorModel model2 = new SelectorModel(R.drawable.icon_button_photograph, "拍照创建", false);
        SelectorModel model3 = new SelectorModel(R.drawable.icon_gallery, "相册创建", false);
        list.add(model1);
        list.add(model2);
        list.add(model3);
        return list;
    }

    /**
     * 判断内容是否包含敏感词
     */
    public static boolean judgeSensitiveWords(final BaseActivity baseActivity, String data, String cls) {
        // Scans wordArray in order and stops at the first entry contained in data. It shows a tip
        // naming cls and returns true. If nothing matches, or the list is empty, it returns false
        // and shows nothing.
        for (int i = 0; i < BaseApplication.getInstance().wordArray.size(); i++) {
            if (data.contains(BaseApplication.getInstance().wordArray.get(i))) {
                new SimpleTipsDialog(baseActivity, R.style.dialog, new OnCloseListener() {
                    @Override
                    public void onClick(AppCompatDialog dialog, boolean confirm) {
                        dialog.dismiss();
                    }
                }).setDialogContent("\"" + cls + "\"内容中包含敏感词，不能提交 ！").setOkText(ResUtils.getString(R.string.ok)).show();
                return true;
            }
        }
        return false;
    }

    /**
     * 显示录音
     *
     * @param baseActivity
     * @param target_account_id
     */
    public static void showRecordDialog(BaseActivity baseActivity, String target_account_id) {
        // Sends target_account_id in a body built by BodyUtils.formAesBody. The response string is
        // decoded before its status and message are read.
        HashMap<String, Object> map = new HashMap<>();
        map.put("target_account_id", target_account_id);
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).recordDetail(BodyUtils.formAesBody(map));
        ApiFactory.getInstance().setObservable(baseActivity, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String response) {
                String jsonStr = JsonUtils.getDecodeString(response);
                String msg = JsonUtils.getJsonMsg(jsonStr);
                // Status 0 opens a RecordDialog on the parsed map. Any other status only shows the
                // server message as a toast.
                if (JsonUtils.getJsonStatus(jsonStr) == 0) {
                    Map<String, Object> data = JsonUtils.jsonToMap(jsonStr);
                    new RecordDialog(baseActivity, R.style.dialog, data).show();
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
