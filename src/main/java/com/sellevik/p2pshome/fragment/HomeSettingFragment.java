/*
 * A settings screen that lets the user choose which home modules (type 1) or dashboards (type 2)
 * are shown. It takes the current list from the shared home model, splits it by the show flag into
 * a shown list and a hidden list, and shows each list in its own selector component. Clicking an
 * entry in one selector moves it to the other list. Saving sends the shown ids as a
 * comma-separated string, then reloads the home model, broadcasts an event carrying the type and
 * closes the host activity.
 */
package com.sellevik.p2pshome.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.model.HomeModel;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.selector.ReduceSelector;
import com.sellevik.p2pscomp.selector.ReduceSelector2;
import com.sellevik.p2pscomp.selector.model.ReduceSelectorModel;
import com.sellevik.p2pshome.R;
import com.sellevik.p2pshome.activity.HomeContainerActivity;
import com.sellevik.p2pshome.net.HomeRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class HomeSettingFragment extends BaseFragment {

    private LinearLayout       mLlAddContainer;
    private LinearLayout       mLlReduceContainer;
    /**
     * Raw home module beans copied from the global home model; filled only when the fragment is
     * built with type 1.
     */
    ArrayList<HomeModel.DataBean.HomeModuleListBean> mHomeModuleListBeans       = new ArrayList<>();
    /**
     * Shown and hidden entries as selector models, built from the raw beans in initComp and
     * changed by the click listeners; the shown list is what gets saved.
     */
    ArrayList<ReduceSelectorModel>                         mSelectHomeModuleListBeans         = new ArrayList<>();
    ArrayList<ReduceSelectorModel>                         mUnSelectHomeModuleListBeans         = new ArrayList<>();

    /**
     * Dashboard counterparts of the lists above, filled only for type 2, so for any one type only
     * one group of lists has entries.
     */
    ArrayList<HomeModel.DataBean.DashboardListBean> mDashboardListBeans       = new ArrayList<>();
    ArrayList<ReduceSelectorModel>                         mSelectDashboardListBeans         = new ArrayList<>();
    ArrayList<ReduceSelectorModel>                         mUnSelectDashboardListBeans         = new ArrayList<>();

    /**
     * Argument maps for the two selectors; each holds the current list under the key "data", which
     * refreshComponent reads.
     */
    private HashMap<String, Object>                mData;
    private HashMap<String, Object>                mUnData;

    /**
     * 1 means home modules and 2 means dashboards; it picks the source list, the toolbar title,
     * the selector layout and the module_type sent on save.
     */
    private int type=1;

    private ReduceSelector                      mReduceSelector  = null;
    private ReduceSelector2                     mReduceSelector2 = null;

    private HomeContainerActivity mHomeContainerActivity;
    private AppCompatTextView tvHaveAdd,tvNoAdd;
    /**
     * Leaves type at 1 with empty lists, so the screen shows no entries and a save sends an empty
     * id string.
     */
    public  HomeSettingFragment(){
    }

    /**
     * Copies the list into this fragment's own ArrayList when the fragment is created, so later
     * edits do not change the global model until a save reloads it.
     */
    public HomeSettingFragment(int type){
        this.type=type;
        if(type==1){
            mHomeModuleListBeans.addAll(BaseApplication.getInstance().homeModel.getData().getHomeModuleList());
        }else if(type==2){
            mDashboardListBeans.addAll(BaseApplication.getInstance().homeModel.getData().getDashboardList());

        }
        LogUtils.debug(mHomeModuleListBeans.size()+"==mHomeModuleListBeans.size");

    }
    /**
     * Order matters: views must be found before initToolbar writes to the text views, and initComp
     * needs the lists filled by the constructor.
     */
    @Override public void prepareFragment() {
        mHomeContainerActivity = (HomeContainerActivity) getActivity();
        initData();
        findView();
        initToolbar();
        initComp();
    }
    private void findView() {
        mLlAddContainer = f(mView, R.id.ll_app_home_setting_add_container);
        mLlReduceContainer = f(mView, R.id.ll_app_home_setting_reduce_container);
        tvHaveAdd=f(mView, R.id.tv_have_add);
        tvNoAdd=f(mView, R.id.tv_no_add);
    }

    @Override public int bindLayoutID() {
        return R.layout.fragment_home_setting;
    }

    private void initData() {

    }

    private void initToolbar() {
        LinearLayout topBgResource = f(R.id.ll_base_top_bg);
        switch (type){
            case 1:
                initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), R.string.home_setting, R.string.save, topBgResource);
                break;
            case 2:
                initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), R.string.dash_board, R.string.save, topBgResource);
                // Dashboard mode relabels the two section headers; home mode keeps the layout's
                // default text.
                tvHaveAdd.setText("已添加的仪表盘");
                tvNoAdd.setText("未添加的仪表盘");
                break;
        }


    }
    /**
     * Builds both selectors and wires them together: a click in either one appends the clicked
     * model to the opposite list with the matching icon and colour, then redraws the other
     * selector.
     */
    private void initComp() {
        if (mHomeModuleListBeans != null || mDashboardListBeans!=null) {
            if(mHomeModuleListBeans != null){
                for (int i = 0; i < mHomeModuleListBeans.size(); i++) {

                    String moduleName = mHomeModuleListBeans.get(i).getHome_module_name();
                    String image_Url = mHomeModuleListBeans.get(i).getHome_module_icon()+"";
                    int moudleInt = mHomeModuleListBeans.get(i).getHome_module_id();
                    // is_show 1 gives a grey remove icon in the shown list; any other value gives
                    // a blue add icon in the hidden list, e.g. flags 1,0,1 split into two shown
                    // and one hidden.
                    if (mHomeModuleListBeans.get(i).getIs_show() == 1) {
                        ////0 不显示 ,1显示
                        int icon_removal_function = R.string.icon_removal_function;
                        ReduceSelectorModel reduceSelectorModel = new ReduceSelectorModel(moduleName, "", moudleInt, image_Url, icon_removal_function, R.color.base_text_grey_color);
                        mSelectHomeModuleListBeans.add(reduceSelectorModel);
                    } else {
                        int icon_add_function = R.string.icon_add_function;
                        ReduceSelectorModel reduceSelectorModel = new ReduceSelectorModel(moduleName, "", moudleInt, image_Url, icon_add_function, R.color.base_text_blue_color);
                        mUnSelectHomeModuleListBeans.add(reduceSelectorModel);
                    }
                }

            }
            for (int i = 0; i < mDashboardListBeans.size(); i++) {
                String moduleName = mDashboardListBeans.get(i).getHome_module_name();
                String image_Url = mDashboardListBeans.get(i).getHome_module_icon()+"";
                int moudleInt = mDashboardListBeans.get(i).getHome_module_id();
                if (mDashboardListBeans.get(i).getIs_show() == 1) {
                    ////0 不显示 ,1显示
                    int icon_removal_function = R.string.icon_removal_function;
                    ReduceSelectorModel reduceSelectorModel = new ReduceSelectorModel(moduleName, "", moudleInt, image_Url, icon_removal_function, R.color.base_text_grey_color);
                    mSelectDashboardListBeans.add(reduceSelectorModel);
                } else {
                    int icon_add_function = R.string.icon_add_function;
                    ReduceSelectorModel reduceSelectorModel = new ReduceSelectorModel(moduleName, "", moudleInt, image_Url, icon_add_function, R.color.base_text_blue_color);
                    mUnSelectDashboardListBeans.add(reduceSelectorModel);
                }
            }

            // The shown list goes into the add container and the hidden list into the reduce
            // container; commit returns the new child ids, which obtainComp resolves to the two
            // component fields.
            addComponent(ReduceSelector.class, R.id.ll_app_home_setting_add_container);
            addComponent(ReduceSelector2.class, R.id.ll_app_home_setting_reduce_container);

            List<String> idList = commit();

            obtainComp(idList);

            mData = new HashMap<>();
            if(type==1){
                mData.put("data", mSelectHomeModuleListBeans);
            }else if(type==2){
                mData.put("data", mSelectDashboardListBeans);
            }

            // mReduceSelector must be set by obtainComp at this point, or these calls fail.
            mReduceSelector.refreshComponent(mData);
            // The listener reads mUnData, which is only created further down; this works because
            // clicks can only arrive after initComp has returned.
            mReduceSelector.setOnItemClickListener(new OnItemClickListener() {

                @Override public void onItemClick(View v, int action, Bundle bundle) {
                    ReduceSelectorModel parcelable = bundle.getParcelable("model");

                    // A clicked shown entry is flipped to the blue add icon and appended to the
                    // hidden list, so its icon and colour match the list it now sits in.
                    if (parcelable != null) {
                        parcelable.setClick_icon(R.string.icon_add_function);
                        parcelable.setClick_iconColor(R.color.base_text_blue_color);
                        if(type==1){
                            mUnSelectHomeModuleListBeans.add(parcelable);

                            mUnData.put("data", mUnSelectHomeModuleListBeans);
                        }else if(type==2){
                            mUnSelectDashboardListBeans.add(parcelable);
                            mUnData.put("data", mUnSelectDashboardListBeans);
                        }
                        // The extra false flag is passed only on these click refreshes, not on the
                        // first fill.
                        mReduceSelector2.refreshComponent(mUnData, false);
                    }
                }
            });





            // Built after the first listener is set but before any click can reach it; the second
            // listener mirrors the first with the grey remove icon.
            mUnData = new HashMap<>();
            if(type==1){
                mUnData.put("data", mUnSelectHomeModuleListBeans);
            }else if(type==2){
                mUnData.put("data", mUnSelectDashboardListBeans);
            }
            mReduceSelector2.refreshComponent(mUnData);
            mReduceSelector2.setOnItemClickListener(new OnItemClickListener() {

                @Override public void onItemClick(View v, int action, Bundle bundle) {
                    ReduceSelectorModel parcelable = bundle.getParcelable("model");

                    if (parcelable != null) {
                        parcelable.setClick_icon(R.string.icon_removal_function);
                        parcelable.setClick_iconColor(R.color.base_text_grey_color);
                        if(type==1){
                            mSelectHomeModuleListBeans.add(parcelable);
                            mData.put("data", mSelectHomeModuleListBeans);
                        }else if(type==2){
                            mSelectDashboardListBeans.add(parcelable);
                            mData.put("data", mSelectDashboardListBeans);
                        }
                        mReduceSelector.refreshComponent(mData, false);
                    }
                }
            });
        }

    }

    /**
     * Finds the two components by their runtime class, so the order of ids does not matter; for
     * dashboards both selectors get isShowLeft false.
     */
    private void obtainComp(List<String> idList) {
        for (String id : idList) {
            Object component = getChildComponent(id);
            if (component instanceof ReduceSelector) {
                mReduceSelector = (ReduceSelector) component;


                mReduceSelector.getId();
                if(type==2){
                    mReduceSelector.isShowLeft = false;
                }
            } else if (component instanceof ReduceSelector2) {
                mReduceSelector2 = (ReduceSelector2) component;
                if(type==2){
                    mReduceSelector2.isShowLeft = false;
                }
            }
        }
    }

    @Override public void refreshFragment() {

    }

    @Override public void refreshFragment(Map<String, Object> map) {

    }

    /*
     * Saves the selected module ids for the current type.
     * */
    private void saveSetting(String module_id_dot) {
        // module_type tells the server which kind of list module_id_dot belongs to; the map is
        // sent as an AES-encoded form body.
        HashMap<String,Object> map=new HashMap<>();
        map.put("module_id_dot",module_id_dot);
        map.put("module_type",type);
        RequestBody body = BodyUtils.formAesBody(map);

        Observable<String> observable = ApiFactory.getInstance().createApi(HomeRetrofitService.class, BaseConstants.TYPE_STRING).commonSetting(body);


        // The response is decoded before its status is read; status 0 moves on to reloading the
        // home data, and any other status shows the server message as a toast.
        ApiFactory.getInstance().setObservable(mHomeContainerActivity, observable, true, false, new RxCallback<String>() {
            @Override public void onNext(String aesBody) {
                String decodeStr = JsonUtils.getDecodeString(aesBody);
                int aesJsonStatus = JsonUtils.getJsonStatus(decodeStr);
                String aesJsonMsg = JsonUtils.getJsonMsg(decodeStr);
                if (aesJsonStatus == 0) {
                    confirmQuarter();
                } else {
                    ToastUtils.normal(aesJsonMsg);
                }

            }

            @Override public void onError(Throwable e) {
                LogUtils.debug("onError=" + e.getMessage());
            }

            @Override public void onCompleted() {
                LogUtils.debug("onCompleted");
            }
        });

    }
    /**
     * Asks for the home data again with an empty body so the rest of the app sees the saved
     * choices.
     */
    private void confirmQuarter() {

        RequestBody body = BodyUtils.formAesBody(null);
        Observable<String> observable = ApiFactory.getInstance().createApi(HomeRetrofitService.class, BaseConstants.TYPE_STRING).quarterSelect(body);
        ApiFactory.getInstance().setObservable(mHomeContainerActivity, observable, true, false, new RxCallback<String>() {
            @Override public void onNext(String aesBody) {
                int aesJsonStatus = JsonUtils.getAesJsonStatus(aesBody);
                String aesJsonMsg = JsonUtils.getAesJsonMsg(aesBody);
                if (aesJsonStatus == 0) {
                    // Both the typed model and the raw map in the application are replaced with
                    // the decoded reply, which other screens read on the next event.
                    BaseApplication.getInstance().homeModel = JsonUtils.gsonToBean(JsonUtils.getDecodeString(aesBody), HomeModel.class);
                    BaseApplication.getInstance().homeMap=JsonUtils.jsonToMap(JsonUtils.getDecodeString(aesBody));

                    // The HOMESETTING event carries the type, so listeners can tell a module
                    // change from a dashboard change; the screen then closes.
                    EventBusUtil.sendEvent(new Event<Integer>(FilterContants.HOMESETTING,type));

                    mHomeContainerActivity.finish();
                }
                // Only status 1 shows a message; other statuses and network errors leave the
                // screen open with no feedback.
                if (aesJsonStatus == 1) {
                    ToastUtils.normal(aesJsonMsg);
                }
            }

            @Override public void onCompleted() {

            }

            @Override public void onError(Throwable e) {

            }
        });
    }
    /**
     * The left toolbar button acts as the system back button, so leaving this way does not save.
     */
    @Override protected void onToolbarLeftClickListener(View v) {
        super.onToolbarLeftClickListener(v);
        mHomeContainerActivity.onBackPressed();
    }

    /**
     * Joins the shown ids in list order, e.g. shown ids 3, 7 and 12 give "3,7,12", and an empty
     * shown list gives "".
     */
    @Override protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        StringBuilder stringBuilder=new StringBuilder();
        for (int i = 0; i < mSelectHomeModuleListBeans.size(); i++) {
            int moudleInt = mSelectHomeModuleListBeans.get(i).getMoudleInt();
            stringBuilder.append(moudleInt);
            if(i<mSelectHomeModuleListBeans.size()-1){
                stringBuilder.append(",");
            }
        }
        // For a given type only one of the two loops adds ids, because the constructor fills only
        // one raw list.
        for (int i = 0; i <mSelectDashboardListBeans.size(); i++) {

            int moudleInt = mSelectDashboardListBeans.get(
                    i).getMoudleInt();
            stringBuilder.append(moudleInt);
            if(i<mSelectDashboardListBeans.size()-1){
                stringBuilder.append(",");
            }
        }
        LogUtils.debug(stringBuilder.toString());
        // The saved order is the order in which entries sit in the shown list, so an entry moved
        // back into that list during editing is appended after the others.
        saveSetting(stringBuilder.toString());
    }


}
