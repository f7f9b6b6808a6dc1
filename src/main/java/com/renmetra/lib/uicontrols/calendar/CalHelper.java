package com.renmetra.lib.uicontrols.calendar;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar arithmetic for the calendar and date pickers: today, a month later or earlier, and the
 * first or last instant of a day or a month. The Calendar methods change and return the given
 * calendar.
 */
public class CalHelper {

    public static Calendar today(Locale locale) {
        return Calendar.getInstance(locale);
    }

    public static Calendar monthAfter(Calendar calendar, int months) {
        calendar.add(Calendar.MONTH, months);
        return calendar;
    }

    public static Calendar monthStart(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        return calendar;
    }

    public static Calendar monthEnd(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar;
    }

    public static Calendar dayStart(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static Calendar dayEnd(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar;
    }

    public static Date dayStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return dayStart(calendar).getTime();
    }

    public static Date dayEnd(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return dayEnd(calendar).getTime();
    }
}
