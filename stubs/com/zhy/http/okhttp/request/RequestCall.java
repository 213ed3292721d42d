// Stand-in for okhttputils (com.zhy.http.okhttp): a built request, ready to run.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;

public class RequestCall {

    private final Request request;
    private final int id;
    private Call call;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public Request getRequest() {
        return request;
    }

    public Call getCall() {
        if (call == null) {
            call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        }
        return call;
    }

    /** Calls onBefore at once, then runs the request in the background. */
    public void execute(Callback callback) {
        // A null callback fails here; the library skips onBefore when the callback is null.
        callback.onBefore(request, id);
        OkHttpUtils.getInstance().execute(this, callback);
    }
}
