/*
 * Handles a tap on one hospital row: rows with no products show a toast and stop, and others open
 * the self-report writing screen with the class, client id and report date id. onClick hands a
 * closure holding this listener, the view and a join point to the click aspect, and the navigation
 * body runs only if the aspect proceeds through it.
 */
package com.sellevik.p2pscrm.activity.selfReport.write.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelfReportSelectHospitalAdapter$1 implements android.view.View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final SelfReportSelectHospitalAdapter adapter;
    final String goods_name_dot;
    final Map data;

    static {
        // Sets ajc$tjp_0 before any click, since makeJP in onClick reads it.
        ajc$preClinit();
    }

    /**
     * 初始化防重复点击切面所用的连接点
     */
    private  static void ajc$preClinit() {
        Factory factory = new Factory("SelfReportSelectHospitalAdapter.java", SelfReportSelectHospitalAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.selfReport.write.adapter.SelfReportSelectHospitalAdapter$1", "android.view.View", "view", "", "void"), 109);
    }

    SelfReportSelectHospitalAdapter$1(SelfReportSelectHospitalAdapter adapter, String goods_name_dot, Map data) {
        this.adapter = adapter;
        this.goods_name_dot = goods_name_dot;
        this.data = data;
    }

    static final void onClick_aroundBody0(SelfReportSelectHospitalAdapter$1 listener, View view, JoinPoint joinPoint) {
        // goods_name_dot is the same text shown in the row's product line, so a row with an empty
        // product line only shows the toast when tapped.
        if (StringUtil.isEmpty(listener.goods_name_dot)) {
            ToastUtils.normal("没有需要填写的产品");
            return;
        }
        Bundle bundle = new Bundle();
        // cls and report_date_id are read from the adapter at click time, so a later
        // three-argument bindData changes what existing listeners send.
        bundle.putString("class", listener.adapter.cls);
        bundle.putString("client_id", JsonUtils.getMapStr(listener.data, "client_id"));
        bundle.putString("report_date_id", listener.adapter.report_date_id);
        listener.adapter.mActivity.navigateTo("/p2pscrm/activity/selfReport/write/WriteSelfReport", bundle);
    }

    // 点击经防重复点击切面执行
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            aspect.throttleClick(new SelfReportSelectHospitalAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
