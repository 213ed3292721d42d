// Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview): the settings a picker is built with.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    /** Which wheels show: year, month, day, hours, minutes, seconds. */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public String titleText;
    public int textColorCenter = 0xFF2A2A2A;
    public int bgColor = 0xFFFFFFFF;
    public int submitColor = 0xFF057DFF;
    public int cancelColor = 0xFF057DFF;
}
