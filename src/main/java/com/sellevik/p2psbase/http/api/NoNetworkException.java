/*
 * Carries a fixed message, and as an IOException it passes through OkHttp interceptors and reaches
 * Retrofit's error path.
 */
package com.sellevik.p2psbase.http.api;

import java.io.IOException;

/**
 * Thrown by ApiFactory's request chain when the device has no connected network, so the call
 * fails at once instead of waiting for a timeout. ProgressSubscriber shows a tip for it.
 */
public class NoNetworkException extends IOException {

    public NoNetworkException() {
        super("No network connection");
    }
}
