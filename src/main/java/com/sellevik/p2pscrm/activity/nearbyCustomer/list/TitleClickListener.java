/*
 * Click handler for the toolbar title that shows a drop-down of client types. onClick wraps the
 * listener, the view and a join point in a TitleClickClosure and passes it to
 * RepeatClickAspect.throttleClick. When the closure runs, showTitlePopup creates the popup once,
 * refills the activity's mTypePopModels from the list and shows the popup. The popup and the model
 * list live on the activity, so they persist across clicks and across listener instances.
 */
package com.sellevik.p2pscrm.activity.nearbyCustomer.list;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.popwindow.ListPopup;
import com.sellevik.p2pswidget.popwindow.model.ListPopWindowModel;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TitleClickListener implements View.OnClickListener{
    final BaseNearbyCustomerActivity activity;
    /**
     * Maps with id and client_name, as filtered by getClientType.
     */
    final ArrayList list;

    TitleClickListener(final BaseNearbyCustomerActivity activity,final ArrayList list) {
        this.activity=activity;
        this.list=list;
    }


    /**
     * Static description of the onClick execution, built once when the class loads and shared by
     * every click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("BaseNearbyCustomerActivity.java", TitleClickListener.class);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.nearbyCustomer.list.BaseNearbyCustomerActivity$6", "android.view.View", "view", "", "void"), 299);
    }

    // 点击经 RepeatClickAspect 防重复处理后再执行 showTitlePopup
    @Override
    public void onClick(View view) {
        try {
            // A new join point is made per click, binding this listener and the clicked view.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must match the casts in TitleClickClosure.run: listener, view, join point.
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new TitleClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Because T is erased, the cast lets any Throwable, checked ones included, propagate
     * unwrapped. The RuntimeException return type only serves the throw at the call site.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static final void showTitlePopup(TitleClickListener listener, View view, JoinPoint joinPoint) {
        // Only the first click builds the popup; later clicks reuse it, so its callback and anchor
        // are fixed at that point.
        if(listener.activity.titleListPopup==null){
            listener.activity.titleListPopup = (ListPopup) new XPopup.Builder(listener.activity)
                    .atView(listener.activity.toolbar)
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new SimpleCallback(){
                        // The title icon points up while the popup is open and back down when it
                        // is dismissed.
                        @Override public void onShow() {
                            BaseActivity.mTvToolbarTitle.setTextRight(listener.activity.getString(R.string.icon_drop_up_white));
                        }
                        @Override public void onDismiss() {
                            BaseActivity.mTvToolbarTitle.setTextRight(listener.activity.getString(R.string.icon_drop_down_white));
                        }
                    })
                    .asCustom(new ListPopup(listener.activity));
        }
        // Clearing first keeps repeated clicks from stacking duplicate entries.
        listener.activity.mTypePopModels.clear();
        for (int i = 0; i < listener.list.size(); i++) {
            Map map = (Map) listener.list.get(i);
            String    id = JsonUtils.getMapStr(map,"id");
            String    name = JsonUtils.getMapStr(map,"client_name");
            // An entry shows as checked when its id equals the activity's cls.
            listener.activity.mTypePopModels.add(new ListPopWindowModel(name, id.equals(listener.activity.cls),id));
        }
        // The "all" entry goes to index 0 with all_cls as its id. It is checked when cls equals
        // all_cls.
        listener.activity.mTypePopModels.add(0,new ListPopWindowModel(listener.activity.getString(R.string.all), listener.activity.all_cls.equals(listener.activity.cls),listener.activity.all_cls));
        // The listener is reassigned on every click, so a change to mTitleItemClickListener
        // applies from the next click.
        listener.activity.titleListPopup.setOnItemClickListener(listener.activity.mTitleItemClickListener);
        listener.activity.titleListPopup.bindData(listener.activity.mTypePopModels);
        listener.activity.titleListPopup.show();
    }

}
