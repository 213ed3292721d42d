/*
 * Receives an HTTP result as an int code plus message and data strings, along with completion and
 * error signals.
 */
package com.sellevik.p2psbase.callbacks;

public interface IHttpCallback {
    void onCompleted();

    void onError(Throwable e);

    void onNext(int code, String message, String data);
}
