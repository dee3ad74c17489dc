/*
 * Callback through which TimePickerView hands over the confirmed, range-clamped time together with
 * the pressed view.
 */
package com.dorvatra.modulesapp.tim.widget.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /**
     * v 为点击的确定按钮
     */
    void onTimeSelect(Date date, View v);
}
