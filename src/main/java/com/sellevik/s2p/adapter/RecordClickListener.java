/*
 * Handles a tap on a contact's notes icon by passing it to RepeatClickAspect.throttleClick.
 * onClick wraps this listener, the view and a join point in a RecordClickClosure, so the aspect
 * can proceed into handleClick. handleClick opens the notes dialog for the account id that was
 * captured when the row was bound.
 */
package com.sellevik.s2p.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.DialogUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 防止重复点击
 */
class RecordClickListener implements View.OnClickListener {
    final BookAccountAdapter adapter;
    final String accountId;
    private static org.aspectj.lang.JoinPoint.StaticPart joinPoint = null;

    RecordClickListener(BookAccountAdapter adapter, String accountId) {
        this.adapter = adapter;
        this.accountId = accountId;
    }

    @Override
    public void onClick(View view) {
        try {
            org.aspectj.lang.JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
            RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
            ProceedingJoinPoint pjoin = new RecordClickClosure(new Object[] { this, view, jp }).linkClosureAndJoinPoint(
                69648);
            aspectOf.throttleClick(pjoin);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    /**
     * Shows the dialog on the activity given to the adapter through setActivity, so that must have
     * been called first.
     */
    static final void handleClick(RecordClickListener listener, View view, JoinPoint thisJoinPoint) {
        DialogUtils.showRecordDialog(listener.adapter.mBaseActivity, listener.accountId);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Builds the static join point once, in the static initializer, so it is set before any tap.
     */
    private static void preClinit() {
        Factory FACTORY = new Factory("BookAccountAdapter.java", RecordClickListener.class);
        joinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "onClick", "com.sellevik.s2p.adapter.BookAccountAdapter$1", "android.view.View", "view", "", "void"), 74);
    }

    static {
        preClinit();
    }
}
