/*
 * Unchecked, so it can leave conversion code without a throws clause; the server's status code
 * travels with the message and is read back with getCode.
 */
package com.sellevik.p2psbase.http.converters;

/**
 * A business error reported by the server (a status other than ApiCode.SUCCESS). ApiErrorHelper
 * shows no toast for it; the caller shows the server's message.
 */
public class ApiException extends RuntimeException {

    private final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
