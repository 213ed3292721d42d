/*
 * Two-field filter page for a growth rate and a reduction rate, both defaulting to 1.5. The host
 * hands in a shared map through putData, and its "screenValue" entry seeds the fields. That
 * happens at once if the views exist, or later when prepareFragment builds them. getData writes
 * the trimmed field text back into that same map, adds a "toast_tips" validation message (empty
 * when valid) and returns it; setClear puts both fields back to the default.
 */
package com.sellevik.p2psbase.filter.fragment;

import androidx.appcompat.widget.AppCompatEditText;

import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.filter.FilterActivity;
import com.sellevik.p2pswidget.utils.EditUtils1;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class AbnormalFragment extends BaseFilterFragment {

    /**
     * Holds the map received in putData; getData writes into this same object and returns it, so
     * the caller's own map carries the updates.
     */
    private HashMap<String, Object> allData = new HashMap<>();
    private HashMap<String, String> screenValue = new HashMap<>();

    private AppCompatEditText et_increase_rate,et_reduce_rate;

    private FilterActivity mActivity;

    public AbnormalFragment(FilterActivity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_abnormal;
    }

    @Override
    public void prepareFragment() {
        initView();
    }

    /**
     * Runs once the layout is inflated. It repeats putData's seeding because putData may have
     * arrived before the views existed, when it could only store the map.
     */
    private void initView() {
        et_increase_rate = mView.findViewById(R.id.et_increase_rate);
        et_reduce_rate = mView.findViewById(R.id.et_reduce_rate);
        EditUtils1.setMaxLength(et_increase_rate,10,1);
        EditUtils1.setMaxLength(et_reduce_rate,10,1);
        // Without a "screenValue" entry the fields keep whatever text the layout gives them
        // instead of the 1.5 default.
        if (allData.containsKey("screenValue")) {
            screenValue = (HashMap<String, String>) allData.get("screenValue");
            if (screenValue == null) {
                screenValue = new HashMap<>();
            }
            String increase_rate = screenValue.get("increase_rate");
            String reduce_rate = screenValue.get("reduce_rate");
            increase_rate = StringUtil.isEmpty(increase_rate)?"1.5":increase_rate;
            reduce_rate = StringUtil.isEmpty(reduce_rate)?"1.5":reduce_rate;
            et_increase_rate.setText(increase_rate);
            et_reduce_rate.setText(reduce_rate);
        }
    }

    @Override
    public void initFragmentData(HashMap<String, Object> map) {

    }

    @Override
    public void putData(HashMap<String, Object> data) {
        if (data != null) {
            allData = data;
            if (allData.containsKey("screenValue")) {
                screenValue = (HashMap<String, String>) allData.get("screenValue");
                if (screenValue == null) {
                    screenValue = new HashMap<>();
                }
                String increase_rate = screenValue.get("increase_rate");
                String reduce_rate = screenValue.get("reduce_rate");
                increase_rate = StringUtil.isEmpty(increase_rate)?"1.5":increase_rate;
                reduce_rate = StringUtil.isEmpty(reduce_rate)?"1.5":reduce_rate;

                // The views are null until prepareFragment has run; in that case initView applies
                // the same values later.
                if (et_increase_rate != null){
                    et_increase_rate.setText(increase_rate);
                    et_reduce_rate.setText(reduce_rate);
                }
            }
        }
    }

    @Override
    public HashMap<String, Object> getData() {
        String increase_rate = (et_increase_rate.getText()+"").trim();
        String reduce_rate = (et_reduce_rate.getText()+"").trim();
        screenValue.put("increase_rate", increase_rate);
        screenValue.put("reduce_rate", reduce_rate);

        allData.put("screenValue", screenValue);

        // Cleared first so a message from an earlier call does not survive. The checks below
        // overwrite one another and the last failing one wins: an empty increase rate with a
        // reduce rate of "0" leaves the reduce-rate-must-exceed-zero message. Only the exact text
        // "0" triggers the zero checks, so "0.0" passes them.
        allData.put("toast_tips","");
        if (StringUtil.isEmpty(increase_rate)){
            allData.put("toast_tips","增长倍数为必填");
        }
        if (StringUtil.isEmpty(reduce_rate)){
            allData.put("toast_tips","减少率为必填");
        }
        if ("0".equals(reduce_rate)){
            allData.put("toast_tips","减少率必须大于0");
        }
        if ("0".equals(increase_rate)){
            allData.put("toast_tips","增长倍数必须大于0");
        }

        return allData;
    }

    @Override
    public void setClear() {
        // Only the fields are reset; screenValue picks up the 1.5 values at the next getData.
        et_increase_rate.setText("1.5");
        et_reduce_rate.setText("1.5");
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> data) {

    }
}
