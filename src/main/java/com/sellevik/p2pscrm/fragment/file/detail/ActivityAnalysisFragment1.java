/*
 * Shows a client's activity-analysis rows in a fragment hosted by FileDetailActivity.
 * prepareFragment binds ll_item. onLoad then posts client_id as an AES form body to
 * outsideBaseInfo and gives the response to ActivityAnalysisFragment1$1, which fills ll_item.
 * Clicks on the fragment go through RepeatClickAspect.throttleClick by way of a closure before
 * they reach BaseFragment's onClick.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import android.view.View;
import android.widget.LinearLayout;

import com.sellevik.p2psbase.callbacks.ILazyLoadCallBack;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity;
import com.sellevik.p2pscrm.net.CrmRetrofitService;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

/**
 * 客户资料->活跃度分析 医品汇
 */
public class ActivityAnalysisFragment1 extends BaseFragment implements ILazyLoadCallBack {
    /**
     * Built once in the static initializer; every onClick passes it to Factory.makeJP to make that
     * click's join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private String client_id;
    FileDetailActivity activity;

    LinearLayout ll_item;
    private int mCls;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ActivityAnalysisFragment1.java", ActivityAnalysisFragment1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.fragment.file.detail.ActivityAnalysisFragment1", "android.view.View", "view", "",
                        "void"), 142);
    }

    /**
     * This constructor sets no fields; the three-argument constructor supplies the activity and
     * client_id that the request uses.
     */
    public ActivityAnalysisFragment1() { }

    public ActivityAnalysisFragment1(FileDetailActivity activity, String client_id, int cls) {
        this.client_id = client_id;
        this.activity = activity;
        this.mCls = cls;
    }

    @Override
    public void prepareFragment() {
        initView();
    }

    private void initView() {
        // The response callback clears and refills ll_item, so it has to be bound before onLoad's
        // response arrives.
        ll_item = (LinearLayout) f(R.id.ll_item);
    }

    @Override
    public void onLoad() {
        outsideBaseInfo();
    }

    private void outsideBaseInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("client_id", client_id);
        // The request body is the single-entry client_id map, encoded by BodyUtils.formAesBody.
        Observable<String> observable = createObservable(CrmRetrofitService.class).outsideBaseInfo(BodyUtils.formAesBody(map));
        baseAPiFactory(activity, observable, true, false, new ActivityAnalysisFragment1$1(this));
    }

    static final void onClick_aroundBody0(ActivityAnalysisFragment1 fragment, View view, JoinPoint point) {
        // A static method cannot call super directly, so the closure's static body reaches
        // BaseFragment.onClick through the private super$onClick helper.
        fragment.super$onClick(view);
    }

    // Clicks are routed through RepeatClickAspect to throttle repeated taps
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            aspect.throttleClick(new ActivityAnalysisFragment1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // The caught Throwable is thrown on unchanged, with no wrapping, even when it is
            // checked.
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_activity_analysis1;
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> map) {

    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$onClick(View view) {
        super.onClick(view);
    }

}
