/*
 * Opens a dialog when a doctor's icon is tapped, showing the doctor's name, position and title
 * with a QR-code image fetched from the company server. onClick does not build the dialog itself.
 * It wraps this listener, the view and an AspectJ join point in DoctorQrCodeClickClosure and
 * passes that to RepeatClickAspect.throttleClick, and the closure's run calls onClickBody. The
 * static join-point part is set up in the class initialiser, so it exists before any instance can
 * be clicked.
 */
package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.YueLaiDialog;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DoctorQrCodeClickListener implements View.OnClickListener {
    /**
     * Static description of the onClick execution join point, created once by initJoinPoints and
     * reused for every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final FileDetailItemDoctorListAdapter adapter;
    final String mDoctorId;
    final String mName;
    final String mPosition;
    final String mTitle;
    final String mIsShowDetail;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FileDetailItemDoctorListAdapter.java", DoctorQrCodeClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.fragment.file.detail.adapter.FileDetailItemDoctorListAdapter$1", "android.view.View", "view", "", "void"), 115);
    }

    /**
     * The show-detail flag comes second and the doctor id last, which differs from the field
     * order, so callers must pass them in this order.
     */
    DoctorQrCodeClickListener(FileDetailItemDoctorListAdapter adapter, String is_show_detail, String mName, String mPosition, String mTitle, String mDoctorId) {
        this.adapter = adapter;
        this.mIsShowDetail = is_show_detail;
        this.mName = mName;
        this.mPosition = mPosition;
        this.mTitle = mTitle;
        this.mDoctorId = mDoctorId;
    }

    static final void onClickBody(DoctorQrCodeClickListener listener, View view, JoinPoint joinPoint) {
        Map<String, Object> dialogData = new LinkedTreeMap<>();
        dialogData.put("cls", 5);
        dialogData.put("is_show_detail", listener.mIsShowDetail);
        dialogData.put("title", listener.mName);
        // Position and title are joined with one space, so "A" and "B" give "A B"; a null value
        // would show as the text "null".
        dialogData.put("sub_title", listener.mPosition + " " + listener.mTitle);
        dialogData.put("img_url", AppConfig.getCompanyUrl() + "/api/website/yht/doctorQrcode?company_id=" + AppConfig.getCompanyId() + "&doctor_id=" + listener.mDoctorId);
        new YueLaiDialog(listener.adapter.mContext, R.style.dialog, dialogData, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean click, Bundle data) {
                // The item callback ignores its flag and its data and only closes the dialog.
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onClick(View view) {
        // The click body runs through the repeat-click throttling aspect.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.throttleClick(new DoctorQrCodeClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Throws any Throwable unchanged, checked ones included, by casting it to an inferred type;
     * the RuntimeException return type lets callers write throw rethrow(th).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
