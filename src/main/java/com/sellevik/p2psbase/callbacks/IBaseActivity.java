/*
 * A single no-argument hook for an activity's creation step, with no result.
 */
package com.sellevik.p2psbase.callbacks;

public interface IBaseActivity {
    void onCreateActivity();
}
