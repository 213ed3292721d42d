/*
 * Handles a tap on one form row, using the row's widgets and definition captured when
 * AddContactActivity bound it. onClick passes a JoinPoint and closure to
 * RepeatClickAspect.throttleClick, and onClickBody does the work when the closure runs.
 * onClickBody dispatches on the layout type. Select rows open the single or multiple dialog, text
 * rows call the activity's text methods, and date rows open the picker with the row's date_format.
 * Organization rows open the organization picker screen, whose result returns through the EventBus
 * to AddContactActivity.receiveEvent. Radio-group, phone and identity rows have no case, so their
 * taps do nothing here.
 */
package com.sellevik.p2pscrm.activity.file.create;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart = null;

    /**
     * The remaining fields are captured per row in onBindChildViewHolder. viewType and type are
     * both the row's parsed "type", and childPosition indexes the activity's mSon list.
     */
    final AddContactActivity activity;
    final int viewType;
    final IconTextView ictvContent;
    final int childPosition;
    final String title;
    final int type;
    final String isRequired;
    final String client_custom_id;
    final AppCompatEditText etType3Val;
    /**
     * This is the row's definition map, and it supplies date_format and is_single_select.
     */
    final Map data;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("AddContactActivity.java", ItemClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.create.ItemClickListener",
                        "android.view.View", "view", "", "void"), 384);
    }

    ItemClickListener(AddContactActivity activity, int viewType, IconTextView ictvContent, int childPosition, String title, int type, String isRequired, String client_custom_id, AppCompatEditText etType3Val, Map data) {
        this.activity = activity;
        this.viewType = viewType;
        this.ictvContent = ictvContent;
        this.childPosition = childPosition;
        this.title = title;
        this.type = type;
        this.isRequired = isRequired;
        this.client_custom_id = client_custom_id;
        this.etType3Val = etType3Val;
        this.data = data;
    }

    // 点击交给 RepeatClickAspect 过滤重复点击后再执行 onClickBody
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            // The closure's state order must match what ItemClickClosure.run unpacks.
            aspect.throttleClick(new ItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect is rethrown unchanged, because onClick cannot declare
            // checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    static final void onClickBody(ItemClickListener listener, View view, JoinPoint joinPoint) {

        switch (listener.viewType) {

            case 1:

                listener.activity.singleDialog(listener.ictvContent, listener.childPosition, listener.title, listener.type, listener.isRequired, listener.client_custom_id);

                break;
            case 2:
                listener.activity.multipleDialog(listener.ictvContent, listener.childPosition, listener.client_custom_id);
                break;
            case 3:
                listener.activity.singleLineText(listener.etType3Val);
                break;
            case 4:
                listener.activity.multipleLineText(listener.etType3Val);
                break;
            case 8:
                // A missing date_format becomes the string "null", which dateSelector treats as a
                // full date.
                String date_format = "" + listener.data.get("date_format");
                listener.activity.dateSelector(date_format, listener.ictvContent);
                break;
            case 27:
                Bundle bundle = new Bundle();
                bundle.putString("client_id", listener.activity.client_id);
                bundle.putString("client_custom_id", listener.client_custom_id + "");
                // The picker gets the client id, the row id, the single-select flag, the currently
                // chosen ids and the event code it must post back with.
                bundle.putString("is_single_select", JsonUtils.getMapStr(listener.data, "is_single_select"));
                // The comma-joined ids saved for this row are passed. With nothing saved,
                // concatenation passes the string "null".
                bundle.putString("client_organization_structure_id", listener.activity.saveMap.get(listener.client_custom_id) + "");
                bundle.putInt("event_code", EC.CRM.CHAIN_ARCH_CONTACT);
                listener.activity.navigateTo("/p2pscrm/activity/file/chainArchitecture/ChainArchitectureActivity", bundle);
                break;

        }
    }

    /**
     * The unchecked cast to T lets a checked exception leave a method that declares none. The
     * method always throws and never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
