// Stand-in for DslTabLayout (com.angcyo.tablayout): the settings of a DslTabLayout; here the
// listener told when the selected tab changes.
package com.angcyo.tablayout;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public class DslTabLayoutConfig {

    private Function4<? super Integer, ? super List<Integer>, ? super Boolean, ? super Boolean, Unit> onSelectIndexChange;

    /**
     * Called with the index selected before (-1 for none), the indexes selected now, whether the
     * selected tab was selected again, and whether the user did it.
     */
    public void setOnSelectIndexChange(Function4<? super Integer, ? super List<Integer>, ? super Boolean, ? super Boolean, Unit> listener) {
        this.onSelectIndexChange = listener;
    }

    public Function4<? super Integer, ? super List<Integer>, ? super Boolean, ? super Boolean, Unit> getOnSelectIndexChange() {
        return onSelectIndexChange;
    }
}
