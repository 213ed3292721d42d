/*
 * Bottom sheet that shows one client's class icon, name and address from the HospitalClientInfo
 * given to the constructor, plus a navigation button that opens map choices. onCreate finds the
 * views and then fills them, so the info object must be non-null before the popup is created.
 */
package com.sellevik.p2pswidget.popwindow;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.popwindow.model.HospitalClientInfo;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.lxj.xpopup.core.BottomPopupView;

public class ClientInfoPopup extends BottomPopupView {

    HospitalClientInfo       mHospitalClientInfo;
    private P2PSTextView     mPtvClientIcon, mPtvClientNavigation;
    private IconTextView     mIctvClientName, mIctvClientAddr;

    public ClientInfoPopup(@NonNull Context context, HospitalClientInfo hospitalClientInfo) {
        super(context);
        this.mHospitalClientInfo = hospitalClientInfo;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.widget_client_info_pop;
    }

    @Override protected void onCreate() {
        super.onCreate();
        findView();
        configInfo();
    }

    @Override protected void onShow() {
        super.onShow();

    }

    /**
     * The body is empty, so nothing runs here when the popup closes.
     */
    @Override protected void onDismiss() {

    }

    private void findView() {
        mPtvClientIcon = findViewById(R.id.ptv_widget_client_icon);
        mPtvClientNavigation = findViewById(R.id.ptv_widget_client_navigation);
        mIctvClientName = findViewById(R.id.ictv_widget_client_name);
        mIctvClientAddr = findViewById(R.id.ictv_widget_client_addr);
    }

    /**
     * The name goes on the left slot of its IconTextView and the address on the right slot of its
     * own.
     */
    private void configInfo() {
        IconUtils.setClassIcon(mPtvClientIcon, mHospitalClientInfo.getCls(), 0);
        mIctvClientName.setTextLeft(mHospitalClientInfo.getName());
        mIctvClientAddr.setTextRight(mHospitalClientInfo.getAddress());

        // The listener reads mHospitalClientInfo when clicked, so the coordinates come from
        // whatever object the field holds at that moment.
        mPtvClientNavigation.setOnClickListener(new ClientInfoPopup$1(this));
    }

}
