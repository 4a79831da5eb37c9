package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView 4.x's TimePickerView (year-month-day mode): show() opens a
 * dialog with the platform DatePicker, starting at today; confirm passes the picked day (at
 * 00:00) to the listener.
 */
public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;

    public TimePickerView(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * In this stub show() puts a platform DatePicker in a plain AlertDialog, while
     * Android-PickerView draws its own wheel views, and the picked day comes back at midnight.
     */
    public void show() {
        final DatePicker datePicker = new DatePicker(context);
        new AlertDialog.Builder(context)
                .setView(datePicker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.clear();
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        listener.onTimeSelect(calendar.getTime(), null);
                    }
                })
                .show();
    }
}
