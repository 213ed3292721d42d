/*
 * Requests the work-day data and hands the decoded reply to an IHttpCallback. BodyUtils turns the
 * params into an AES form body, and ApiFactory builds a string-typed BaseRetrofitService call.
 * setObservable then subscribes with an RxCallback that forwards errors and completion unchanged.
 */
package com.sellevik.p2psbase.http.net;

import android.content.Context;

import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import rx.Observable;

public class PublicNet {
    public void getWorkDay(Context context,HashMap<String, Object> params, final IHttpCallback callback ){
        RequestBody body = BodyUtils.formAesBody( params);
        Observable<String> observable =  ApiFactory
                .getInstance()
                .createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING)
                .getWorkDay( body);
        ApiFactory.getInstance().setObservable(context,observable, false, false, new RxCallback<String>() {
            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }

            @Override
            public void onCompleted() {
                callback.onCompleted();
            }

            @Override
            public void onNext(String t) {
                // Each raw reply is decoded first, and the status code and message are then read
                // from that decoded JSON. All three go to callback.onNext as code, message and
                // full decoded response.
                String response = JsonUtils.getDecodeString(t);
                int mCode = JsonUtils.getJsonStatus(response);
                String mMsg = JsonUtils.getJsonMsg(response);
                if (callback != null)
                    callback.onNext(mCode, mMsg, response);
            }
        });
    }
}
