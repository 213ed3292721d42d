/*
 * Subclasses build the Retrofit Call that downloads a file for the given data.
 */
package com.sellevik.p2psbase.http;

import retrofit2.Call;

/**
* 文件下载
*/
public abstract class BaseFileDownload<T> {
    public abstract Call getFileDownloadCall(T data);
}
