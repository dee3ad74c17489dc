/*
 * Builds a dialog of six number wheels, year down to second, each tied to one Calendar field. The
 * wheels start at the given time clamped into [startDate, endDate]. On confirm, a Date is rebuilt
 * from all six wheels and clamped again before the listener gets it. The month wheel is shown
 * 1-based while Calendar months are 0-based, so one is added when filling and subtracted when
 * reading. Changing the year or month rewrites the day wheel's maximum, and show() displays the
 * dialog.
 */
package com.dorvatra.modulesapp.tim.widget.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorvatra.modulesapp.tim.widget.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

/**
 * 年月日时分秒滚轮 (按 type 显示), 只能选范围内的时间; 点确定把时间交给 OnTimeSelectListener
 */
public class TimePickerView {
    // 各滚轮的 tag
    private static final String[] TAGS = {"year", "month", "day", "hour", "min", "second"};
    /**
     * Calendar field for each wheel, index-aligned with TAGS and pickers; index 1 is the month,
     * the only 0-based field.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final Dialog dialog;
    private final Date startDate;
    private final Date endDate;

    public TimePickerView(Context context, final OnTimeSelectListener listener, boolean[] type, String title,
                          Calendar date, Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        Calendar current = Calendar.getInstance();
        if (date != null) {
            current.setTime(date.getTime());
        }
        // Pulls the start time into range first, so every wheel starts on a value inside the
        // bounds; a null date means now.
        current.setTime(clamp(current.getTime()));
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        start.setTime(startDate);
        end.setTime(endDate);
        // Years run from the start year to the end year; the other wheels run over their full
        // calendar range, which is why submit clamps again.
        int[] min = {start.get(Calendar.YEAR), 1, 1, 0, 0, 0};
        // The day maximum comes from the starting month, e.g. a start in February 2023 gives 28.
        int[] max = {end.get(Calendar.YEAR), 12,
                current.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = new TextView(context);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setText(title);
            root.addView(tvTitle);
        }
        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < pickers.length; i++) {
            NumberPicker picker = new NumberPicker(context);
            picker.setTag(TAGS[i]);
            picker.setMinValue(min[i]);
            picker.setMaxValue(max[i]);
            // Example: March is Calendar.MONTH 2 and shows as 3.
            picker.setValue(current.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            // A type array shorter than six hides the remaining wheels; hidden wheels keep their
            // starting values and still go into the submitted time.
            picker.setVisibility(type.length > i && type[i] ? View.VISIBLE : View.GONE);
            wheels.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            pickers[i] = picker;
        }
        // 年月变化时更新当月天数
        NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar month = Calendar.getInstance();
                month.clear();
                // clear() plus day 1 keeps the time of day and the old day out; with a day of 31
                // left set, February would roll over into March.
                month.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1);
                // NumberPicker lowers its value when the maximum drops below it, e.g. 31 January
                // moved to February 2023 becomes 28.
                pickers[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        pickers[0].setOnValueChangedListener(monthChange);
        pickers[1].setOnValueChangedListener(monthChange);
        root.addView(wheels);

        LinearLayout buttons = new LinearLayout(context);
        TextView btnCancel = new TextView(context);
        btnCancel.setTag("cancel");
        btnCancel.setText("取消");
        TextView btnSubmit = new TextView(context);
        btnSubmit.setTag("submit");
        btnSubmit.setText("确定");
        btnSubmit.setGravity(Gravity.END);
        // 16 dp converted to pixels; a density of 2.0 gives 32.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        btnCancel.setPadding(padding, padding, padding, padding);
        btnSubmit.setPadding(padding, padding, padding, padding);
        buttons.addView(btnCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btnSubmit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        dialog = new Dialog(context);
        // Must come before setContentView, because Android rejects window features once content
        // has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                // Clears every field so milliseconds are zero and only the six wheel values define
                // the time.
                picked.clear();
                for (int i = 0; i < pickers.length; i++) {
                    picked.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
                }
                dialog.dismiss();
                if (listener != null) {
                    // Clamped because the wheels allow any time in the start and end years, e.g.
                    // January of the start year when the range starts in June, which returns
                    // startDate.
                    listener.onTimeSelect(clamp(picked.getTime()), v);
                }
            }
        });
    }

    /**
     * Returns the stored bound object itself, not a copy, when the date lies outside the range; a
     * date equal to a bound passes through unchanged.
     */
    private Date clamp(Date date) {
        if (date.before(startDate)) {
            return startDate;
        }
        if (date.after(endDate)) {
            return endDate;
        }
        return date;
    }

    public void show() {
        dialog.show();
    }
}
