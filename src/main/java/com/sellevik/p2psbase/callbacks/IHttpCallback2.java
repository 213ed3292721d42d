/*
 * The same result, completion and error callbacks as IHttpCallback, plus a separate timeout
 * handler.
 */
package com.sellevik.p2psbase.callbacks;

public interface IHttpCallback2 {
    void onCompleted();

    void onError(Throwable e);

    void onNext(int code, String message, String data);
    void onTimeOut(Throwable e);
}
