/*
 * Builds a new pickerview wheel picker each time one of the three show methods is called. The
 * methods differ only in which wheels are visible and in the SimpleDateFormat pattern that turns
 * the chosen Date into text for the listener. The picker opens on the current date and time.
 */
package com.sellevik.p2pswidget.utils;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Wheel pickers for a date ("yyyy-MM-dd"), a month ("yyyy-MM") or a time of day ("HH:mm"); the
 * chosen value goes to the listener as text.
 */
public class DatePickerUtil {

    private final Context mContext;

    public DatePickerUtil(Context context) {
        mContext = context;
    }

    public void showDatePicger(String title, OnDatePickerSelectedListener listener) {
        // The flags, in the order setType takes them, switch on year, month, day, hour, minute and
        // second; here only the first three are on.
        show(title, new boolean[]{true, true, true, false, false, false}, "yyyy-MM-dd", listener);
    }

    public void showYearMonthPicger(String title, OnDatePickerSelectedListener listener) {
        show(title, new boolean[]{true, true, false, false, false, false}, "yyyy-MM", listener);
    }

    public void showHourMinPicger(String title, OnDatePickerSelectedListener listener) {
        // HH is the 24-hour field, so 9:05 pm is sent as "21:05".
        show(title, new boolean[]{false, false, false, true, true, false}, "HH:mm", listener);
    }

    private void show(String title, boolean[] type, final String pattern, final OnDatePickerSelectedListener listener) {
        TimePickerBuilder builder = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (listener != null) {
                    // A formatter is made for each selection and uses the device's default locale.
                    listener.onDateSelected(new SimpleDateFormat(pattern, Locale.getDefault()).format(date));
                }
            }
        }).setType(type).setDate(Calendar.getInstance());
        // An empty title leaves the library's default header.
        if (StringUtil.isNotEmpty(title)) {
            builder.setTitleText(title);
        }
        builder.build().show();
    }

    public interface OnDatePickerSelectedListener {
        void onDateSelected(String date);
    }
}
