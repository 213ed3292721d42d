/*
 * Observer-style callback receiving each result of type T, an error, or completion.
 */
package com.sellevik.p2psbase.http.callbacks;

public interface RxCallback<T> {

    void onNext(T result);

    void onError(Throwable e);

    void onCompleted();

}
