/*
 * Handles taps on the name row's contact-book icon. onClick builds a JoinPoint and a closure and
 * passes them to RepeatClickAspect.throttleClick, and the picking itself happens in onClickBody
 * when the closure runs. onClickBody checks the contacts permission and starts a contact pick with
 * request code 0, which AddContactActivity.onActivityResult handles.
 */
package com.sellevik.p2pscrm.activity.file.create;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2pscrm.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ContactPickClickListener implements View.OnClickListener {

    /**
     * The JoinPoint static part is built once in the static initializer and shared by every
     * listener instance.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final AddContactActivity activity;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("AddContactActivity.java", ContactPickClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.create.ContactPickClickListener",
                        "android.view.View", "v", "", "void"), 233);
    }

    ContactPickClickListener(AddContactActivity activity) {
        this.activity = activity;
    }


    // 点击交给 RepeatClickAspect 过滤重复点击后再执行 onClickBody
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            // The closure carries this listener, the view and the JoinPoint, in the order
            // ContactPickClickClosure.run reads them.
            aspect.throttleClick(new ContactPickClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect is rethrown unchanged, because onClick cannot declare
            // checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    static final void onClickBody(ContactPickClickListener listener, View v, JoinPoint joinPoint) {
        // The pick starts only when checkPermissions returns true. The denial text comes from
        // ContactPickPermissionDenied.
        if (PermissionUtil.checkPermissions(listener.activity.mContext, 0, R.mipmap.ic_launcher
                , "“S2P销讯通”想访问您的通讯录", new ContactPickPermissionDenied(listener),
                PermissionUtil.READ_CONTACTS
        )) {

            Uri uri = ContactsContract.Contacts.CONTENT_URI;
            Intent intent = new Intent(Intent.ACTION_PICK, uri);

            // 从通讯录选择联系人
            listener.activity.startActivityForResult(intent, 0);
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
