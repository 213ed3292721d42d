/*
 * Handles a click on a contact row's delete button, holding the row position it was bound with.
 * onClick wraps its own execution as a join point and closure and passes them to
 * RepeatClickAspect.throttleClick. The closure's run calls onClickBody, which only opens the
 * adapter's confirmation dialog. The delete callback itself fires from that dialog, not from this
 * listener.
 */
package com.sellevik.p2pscrm.activity.file.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ContactAdapter$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final int childPosition;
    final ContactAdapter adapter;

    static {
        ajc$preClinit();
    }

    ContactAdapter$2(ContactAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ContactAdapter.java", ContactAdapter$2.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.adapter.ContactAdapter$2", "android.view.View", "view", "", "void"), 146);
    }

    static final void onClickBody(ContactAdapter$2 listener, View view, JoinPoint joinPoint) {
        listener.adapter.showconfrimContactPopup(listener.childPosition);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.throttleClick(new ContactAdapter$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so any throwable, checked or not, leaves unchanged without being declared
        // by onClick.
        throw (T) thrown;
    }
}
