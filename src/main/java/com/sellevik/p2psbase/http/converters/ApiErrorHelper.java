/*
 * Turns a network-call failure into a short Toast naming its kind: an HTTP status error, an I/O
 * failure, or anything else.
 */
package com.sellevik.p2psbase.http.converters;

import android.content.Context;
import android.widget.Toast;

import java.io.IOException;

import retrofit2.HttpException;

public class ApiErrorHelper {

    /**
     * 处理通用错误，ApiException 不在此提示
     */
    public static void handleCommonError(Context context, Throwable e) {
        // Toast.makeText needs a thread with a Looper, so call this on the main thread, such as in
        // onError after observeOn.
        if (e instanceof HttpException) {
            Toast.makeText(context, "服务暂不可用", Toast.LENGTH_SHORT).show();
        } else if (e instanceof IOException) {
            Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
        } else if (!(e instanceof ApiException)) {
            Toast.makeText(context, "未知错误", Toast.LENGTH_SHORT).show();
        }

    }
}
