/*
 * Activity whose setup does nothing and whose layout ID is 0.
 */
package com.sellevik.p2psbase.core;

public class MyMapActivity extends BaseActivity {
    @Override
    public void prepareActivity() {

    }
    @Override
    public int bindLayoutID() {
        return 0;
    }
}
