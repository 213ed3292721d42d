/*
 * Handles taps on the scan-code icon set up by isYueLaiBtn and shows a YueLaiDialog for the file.
 * onClick routes the click through a YueLaiClickClosure and RepeatClickAspect.throttleClick.
 * handleClick, reached via that closure, fills a map with the class, the file name, a subtitle and
 * a QR image address, and the last two differ for class "1" and class "5".
 */
package com.sellevik.p2pscrm.activity.file.detail;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.YueLaiDialog;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class YueLaiClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;
    final FileDetailActivity activity;
    /**
     * cls and isShowDetail are captured when isYueLaiBtn runs, so they match the response that
     * created this listener.
     */
    final String cls;
    final String isShowDetail;
    YueLaiClickListener(FileDetailActivity activity, String cls, String isShowDetail) {
        this.activity = activity;
        this.cls = cls;
        this.isShowDetail = isShowDetail;
    }

    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(joinPoint, this, this,v);
        try {
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] message = new Object[]{this, v, point};
            ProceedingJoinPoint extLinkMethod = new YueLaiClickClosure(message).linkClosureAndJoinPoint(69648);
            aspect.throttleClick(extLinkMethod);
        } catch (Throwable e) {
            // Rethrows any throwable from the aspect unwrapped, checked ones included.
            throw sneakyThrow(e);
        }
    }
    static final void handleClick(YueLaiClickListener listener, View v, JoinPoint point) {
        Map<String,Object> map = new LinkedTreeMap<>();
        map.put("cls",listener.cls);
        map.put("title",JsonUtils.getMapStr(listener.activity.clientRow, "name"));
        // Class "1" uses the file's area and address as the subtitle, and a clerk QR address built
        // from the company URL, company id and client id.
        if ("1".equals(listener.cls)) {
            map.put("sub_title",JsonUtils.getMapStr(listener.activity.clientRow, "location")+" "+JsonUtils.getMapStr(listener.activity.clientRow, "address"));
            map.put("img_url", AppConfig.getCompanyUrl() + "/api/website/yht/clerkQrcode?company_id=" + AppConfig.getCompanyId()+ "&client_id=" + listener.activity.mClientId);
        }
        if ("5".equals(listener.cls)) {
            // A class "5" file with no linked hospital gets no dialog at all, since the doctor id
            // comes from the first hospital row.
            if (listener.activity.doctorHospitalList.size() == 0) {
                // 该医生档案没有关联医院、科室、岗位，无法生成二维码
                return;
            }
            String doctor_id = JsonUtils.getMapStr(listener.activity.doctorHospitalList.get(0), "doctor_id");
            // The subtitle is position then title from the first hospital row, the reverse of the
            // job line the callback shows.
            map.put("sub_title",JsonUtils.getMapStr(listener.activity.doctorHospitalList.get(0),"position")+" "+JsonUtils.getMapStr(listener.activity.doctorHospitalList.get(0), "title"));
            map.put("is_show_detail",listener.isShowDetail);
            map.put("img_url", AppConfig.getCompanyUrl() + "/api/website/yht/doctorQrcode?company_id=" + AppConfig.getCompanyId()+ "&doctor_id=" + doctor_id);
        }
        // Other classes reach here with only cls and title. Any button just dismisses the dialog.
        new YueLaiDialog(listener.activity.mContext, R.style.dialog,map, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isOk, Bundle bundle) {
                dialog.dismiss();
            }
        }).show();
    }
    static {
        initJoinPoint();
    }
    private static void initJoinPoint() {
        Factory factory = new Factory("FileDetailActivity.java", YueLaiClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity$5", "android.view.View", "view", "", "void"), 732);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
