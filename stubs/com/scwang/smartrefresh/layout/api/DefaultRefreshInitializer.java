// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout): configures every
// SmartRefreshLayout as it is made.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

import androidx.annotation.NonNull;

public interface DefaultRefreshInitializer {
    void initialize(@NonNull Context context, @NonNull RefreshLayout layout);
}
