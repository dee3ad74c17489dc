/*
 * Formats a Date as year-month-day and hour:minute in the default locale, so 2:05 PM shows as
 * 14:05.
 */
package com.dorvatra.modulesapp.tim.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    /**
     * 24 小时制, 到分钟: yyyy-MM-dd HH:mm
     */
    public static String formatDate12(Date date) {
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
