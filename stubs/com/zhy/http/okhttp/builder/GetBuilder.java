// Stand-in for okhttputils (com.zhy.http.okhttp): builds a GET request.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

public class GetBuilder {

    private String url;
    /**
     * This stays 0 here; the library's builder sets it with id().
     */
    private int id;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(url).get().build(), id);
    }
}
