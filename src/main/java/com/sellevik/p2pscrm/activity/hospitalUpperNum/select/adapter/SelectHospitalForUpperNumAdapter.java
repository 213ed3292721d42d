/*
 * Only forwards the context to SelectHospitalAdapter, so every row and selection behaviour is the
 * parent's, and a change there changes this picker too.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.select.adapter;

import android.content.Context;

import com.sellevik.p2pscrm.activity.hospitalDev.select.adapter.SelectHospitalAdapter;

/**
 * Single-choice hospital list of the volume-plan hospital picker; the rows are the same as the
 * development-plan hospital picker's (name, level, address, the row of clientId selected).
 */
public class SelectHospitalForUpperNumAdapter extends SelectHospitalAdapter {

    public SelectHospitalForUpperNumAdapter(Context context) {
        super(context);
    }
}
