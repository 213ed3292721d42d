/*
 * A single no-argument hook for a fragment's creation step, with no result.
 */
package com.sellevik.p2psbase.callbacks;

public interface IBaseFragment {
    void onCreateFragment();
}
