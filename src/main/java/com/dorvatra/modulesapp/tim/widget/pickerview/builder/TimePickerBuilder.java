/*
 * Collects time picker settings through chained setters that each return the builder: visible
 * fields, title, initial date and allowed range. build() hands them all to a new TimePickerView.
 * Any value not set keeps its default: year, month and day shown, an empty title, and null dates.
 */
package com.dorvatra.modulesapp.tim.widget.pickerview.builder;

import android.content.Context;

import com.dorvatra.modulesapp.tim.widget.pickerview.listener.OnTimeSelectListener;
import com.dorvatra.modulesapp.tim.widget.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器的参数
 */
public class TimePickerBuilder {
    private Context context;
    private OnTimeSelectListener listener;
    //年 月 日 时 分 秒 是否显示
    private boolean[] type = new boolean[]{true, true, true, false, false, false};
    private String title = "";
    private Calendar date;
    private Date startDate;
    private Date endDate;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) {
        // Stores the caller's array itself, so changing it before build changes which fields are
        // shown.
        this.type = type;
        return this;
    }

    public TimePickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /**
     * Both ends are set together; passing null for one leaves that side without a limit.
     */
    public TimePickerBuilder setRangDate(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerView build() {
        // Every call makes a new view from the current settings, so one builder can produce
        // several pickers.
        return new TimePickerView(context, listener, type, title, date, startDate, endDate);
    }
}
