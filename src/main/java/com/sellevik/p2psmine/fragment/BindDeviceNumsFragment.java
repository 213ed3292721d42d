/*
 * Shows mBindTimes, formatted through R.string.remaining_times, when prepareFragment runs.
 * refreshFragment(map) only stores the count, so it must run before prepareFragment for the text
 * to include it; otherwise the text shows 0.
 */
package com.sellevik.p2psmine.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psmine.R;
import com.sellevik.p2pswidget.utils.IconUtils;

import java.util.Map;

public class BindDeviceNumsFragment extends BaseFragment {

    private TextView mTv_bind_dev_times;
    private int mBindTimes;

    @Override
    public void prepareFragment() {
        findView();
    }

    private void findView() {
        mTv_bind_dev_times = (TextView) f(mView, R.id.tv_mine_bind_dev_times);
        mTv_bind_dev_times.setText(String.format(getString(R.string.remaining_times), mBindTimes + ""));

        LinearLayout top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), R.string.device_binding_times, top_bg);
    }

    @Override
    public void refreshFragment(Map<String, Object> map) {
        // The cast unboxes the map value as an Integer: a null value throws NullPointerException,
        // and a non-Integer value throws ClassCastException.
        mBindTimes = (int) map.get("data");
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_bind_device_nums;
    }
}
