/*
 * Shows a four-row card for choosing a hospital, a standard department and an actual department,
 * and gathers the choices for submission. prepareComponent reads the "index" and "class"
 * arguments, then builds the rows and binds them to the list. Tapping a titled row sends its
 * bundle, stamped with this index, to a selection screen. The pick comes back as an event bus
 * event whose "index" decides whether this instance updates its row subtitles. getAllData then
 * checks the two required choices and packs the values into a Bundle, or shows a toast and returns
 * null.
 */
package com.sellevik.p2pscomp.file.filter;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.file.adapter.BelongHospitalCompAdapter;
import com.sellevik.p2pswidget.callback.OnCompItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.TextModel;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BelongHospitalComp extends BaseComponent {
    private BaseActivity mBaseActivity;
    private P2PSRecyclerView mPrclGeneralCard;
    private BelongHospitalCompAdapter mAdapter;
    /**
     * Rows shown by the adapter; receiveEvent edits their subtitles in place and then rebinds the
     * same list.
     */
    private ArrayList<TextModel> mTextModels = new ArrayList<>();
    /**
     * Hospital picked on the selection screen, read by the keys "name", "client_id" and "cls"; it
     * stays empty until a SELECT_CLIENT_NAME event arrives.
     */
    private Map<String, Object> client = new HashMap<>();
    /**
     * This component's position among its siblings, from the "index" argument; it goes out in
     * every tapped row's bundle and filters incoming events.
     */
    private int mIndex;
    private int mCls;
    private String mDeartmentName = "";
    /**
     * Stays 0 until a STANDARD_DEPARTMENT event supplies an id.
     */
    private int mDeartmentId;
    private OnCompItemClickListener mOnCompItemClickListener;

    @Override
    public void prepareComponent() {
        // Cast because the adapter is built with a BaseActivity.
        mBaseActivity = (BaseActivity) getComponentActivity();
        initData();
        // The list view has to be found before configList attaches the adapter to it.
        findView();
        configList();
    }

    private void initData() {
        // Without arguments, mIndex and mCls both stay 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mIndex = arguments.getInt("index");
            mCls = arguments.getInt("class");
        }
    }

    private void findView() {
        mPrclGeneralCard = f(mView, R.id.prcl_general_card);
        // Nested scrolling is turned off, so the list takes no part in a parent's nested scroll.
        mPrclGeneralCard.setNestedScrollingEnabled(false);
    }

    private void configList() {
        mTextModels = getItemData();
        mAdapter = new BelongHospitalCompAdapter(mBaseActivity);
        mAdapter.bindData(mTextModels);
        mPrclGeneralCard.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // The index put in here is what the picked result carries back in its "index", and
                // receiveEvent matches it against mIndex.
                bundle.putInt("class", mCls);

                int itemStyle = bundle.getInt("itemStyle");
                String title = bundle.getString("title");
                bundle.putInt("index", mIndex);
                // Add and delete rows go to the listener with this component's index; no title
                // check is made, so such a row can still navigate below if its title matches.
                if (itemStyle == BelongHospitalCompAdapter.STYLE_NEW || itemStyle == BelongHospitalCompAdapter.STYLE_DEL) {
                    mOnCompItemClickListener.onCompItemClick(view, mIndex, itemStyle);
                }
                // 所属医院跳转医院界面
                if (getString(R.string.belong_hospital).equals(title)) {
                    // The hospital picker gets class 2 in place of mCls.
                    bundle.putInt("class", 2);
                    bundle.putString("title", getString(R.string.select_hospital));
                    bundle.putString("historyClass", "doctor_hospital");
                    navigateTo("/p2pscrm/activity/file/select/BelongHospitalSelectClient", bundle);
                }

                // 标准科室
                if (getString(R.string.standard_department).equals(title)) {
                    navigateTo("/p2pscrm/activity/file/department/standarddepartment", bundle);
                }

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
        // item stays 0 for events with neither code, so those events still refresh the subtitles
        // when mIndex is also 0.
        int item = 0;
        if (event.getCode() == EC.CRM.SELECT_CLIENT_NAME) {
            // 所属医院
            Bundle data = (Bundle) event.getData();
            // Replaces the held hospital; getAllData later reads this map's keys.
            client = (Map) event.getObject();
            item = data.getInt("index");
            data.getString("model");
        }
        // 标准科室
        if (event.getCode() == EC.CRM.STANDARD_DEPARTMENT) {
            Bundle data = (Bundle) event.getData();
            mDeartmentName = data.getString("name");
            mDeartmentId = data.getInt("id");
            item = data.getInt("index");
        }
        // Rows are matched by title rather than by position, so each pick finds its own row.
        for (int i = 0; i < mTextModels.size(); i++) {
            if (item == mIndex) {
                if (getString(R.string.belong_hospital).equals(mTextModels.get(i).getTitle())) { // 所属医院
                    if (client != null) {
                        // A missing "name" key, as before any hospital is picked, leaves the
                        // subtitle empty rather than the text "null".
                        String name = StringUtil.checkVal(client.get("name") + "");
                        mTextModels.get(i).setSubTitle(name);
                    }
                }

                if (getString(R.string.standard_department).equals(mTextModels.get(i).getTitle())) { // 标准科室
                    mTextModels.get(i).setSubTitle(mDeartmentName);
                }
            }
        }
        // Rebinding makes the adapter show the changed subtitles.
        mAdapter.bindData(mTextModels);
    }

    /**
     * 获取item中的数据
     */
    private ArrayList<TextModel> getItemData() {
        ArrayList<TextModel> textModels = new ArrayList<>();
        // The last constructor argument numbers the rows 0 to 3; the fourth row has an empty
        // title, so neither title check in the click handler matches it.
        textModels.add(new TextModel(true, getString(R.string.belong_hospital), "", getString(R.string.click_choose), true, 0));
        textModels.add(new TextModel(true, getString(R.string.standard_department), "", getString(R.string.click_choose), true, 1));
        textModels.add(new TextModel(false, getString(R.string.actual_department), "", getString(R.string.click_write), true, 2));
        textModels.add(new TextModel(false, "", "", "", true, 3));
        return textModels;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.recyclerview_card_margin;
    }

    /**
     * Does nothing until configList has created the adapter.
     */
    public void updateLastItem(int style) {
        if (mAdapter != null) {
            mAdapter.updateLastItemStyle(style);
        }
    }

    public void setOnCompItemClickListener(OnCompItemClickListener onCompItemClickListener) {
        mOnCompItemClickListener = onCompItemClickListener;
    }

    @Override
    public void refreshComponent(Map<String, Object> value, Boolean isShow) {

    }

    /**
     * 获取所有的数据
     */
    public Bundle getAllData( ) {
        // The hospital check passes if a hospital map is held or the adapter reports content for
        // the hospital row; only the first failing check shows its toast.
        if (client.size() == 0 && StringUtil.isEmpty(mAdapter.getInputContent(ResUtils.getString(R.string.belong_hospital)))) {
            ToastUtils.normal(R.string.please_choose_your_hospital);
            return null;
        }
        if (StringUtil.isEmpty(mAdapter.getInputContent(ResUtils.getString(R.string.standard_department)))) {
            ToastUtils.normal(R.string.please_choose_standard_department);
            return null;
        }
        String doctor_department = mAdapter.getInputContent(ResUtils.getString(R.string.actual_department));
        Bundle bundle = new Bundle();
        // Values pass through string concatenation, so a key missing from client becomes the text
        // "null".
        bundle.putString("hospital_id", client.get("client_id") + "");
        bundle.putString("hospital_name", client.get("name") + "");
        bundle.putString("cls", client.get("cls") + "");
        // Sent as 0 when no department event has arrived.
        bundle.putInt("standard_department_id", mDeartmentId);
        bundle.putString("actual_department", doctor_department);
        return bundle;
    }
}
