/*
 * A single no-argument callback for a lazy load step, with no result.
 */
package com.sellevik.p2psbase.callbacks;

public interface ILazyLoadCallBack {
    void onLoad();
}
