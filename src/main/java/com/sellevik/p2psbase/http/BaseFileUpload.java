/*
 * Subclasses build the Retrofit Call that uploads a file for the given data.
 */
package com.sellevik.p2psbase.http;

import retrofit2.Call;

public abstract class BaseFileUpload<T> {
    public abstract Call getFileUploadCall(T data);
}
