/*
 * Click handler for the contact-book icon of a Type0Comp name cell. Each click is packed, with a
 * static join point, into a ContactPickClosure and handed to RepeatClickAspect, which then runs
 * onClickBody. onClickBody checks the contacts permission through PermissionUtil and, when it is
 * granted, opens the system contact picker from the component's activity.
 */
package com.sellevik.p2pscomp.type;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2pscomp.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.runtime.reflect.Factory;

class ContactPickClickListener implements View.OnClickListener {
	/**
	 * Built once by the static initializer and reused for the join point of every click.
	 */
	private static JoinPoint.StaticPart joinPoint = null;

	final  Type0Comp typeComp;

	ContactPickClickListener(Type0Comp typeComp) {
		this.typeComp=typeComp;
	}

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        // 生成 onClick 的静态连接点
        Factory factory = new Factory("Type0Comp.java", ContactPickClickListener.class);
        Signature signature = factory.makeMethodSig("1", "onClick",
                "com.sellevik.p2pscomp.type.Type0Comp$1",
                "android.view.View", "v",
                "", "void");
        joinPoint = factory.makeSJP("method-execution",
                signature, 193);
    }

    // 经 RepeatClickAspect 防重复点击后执行 onClickBody
    @Override
    public void onClick(View v) {
        try {
            // The state array order (listener, view, join point) must match the casts in
            // ContactPickClosure.run.
            RepeatClickAspect.aspectOf().throttleClick(new ContactPickClosure(
                    new Object[]{ContactPickClickListener.this, v, Factory.makeJP(joinPoint, ContactPickClickListener.this,
                            ContactPickClickListener.this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // sneakyThrow rethrows any Throwable, checked ones included, without wrapping it,
            // because onClick cannot declare checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    static final void  onClickBody(ContactPickClickListener listener, View v,
                    JoinPoint joinPoint) {

        // The picker is started only when checkPermissions returns true; a false result ends the
        // click here.
        boolean checkPermission = PermissionUtil.checkPermissions(listener.typeComp.mActivity, 0,
                R.mipmap.ic_launcher, "“S2P销讯通”想访问您的通讯录", new ContactPermissionMsg(listener), PermissionUtil.READ_CONTACTS);
        if (checkPermission) {
            // 从通讯录中选择联系人
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            listener.typeComp.mActivity.startActivityForResult(intent, 0);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
