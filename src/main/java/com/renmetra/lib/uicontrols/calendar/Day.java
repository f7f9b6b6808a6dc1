package com.renmetra.lib.uicontrols.calendar;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One cell of the calendar grid: a date (day 0 for an empty cell; month zero-based as in
 * Calendar), whether it is today or outside the active range, and the events that fall on it.
 */
public class Day {

    public boolean isCurrentDay;
    public boolean isInactiveDay;

    private final Context context;
    private final int day;
    private final int year;
    private final int month;
    private final Locale locale;
    private final EventDataHelper eventDataHelper;
    private CalendarAdapter adapter;
    private int startDay;

    public Day(Context context, int day, int year, int month, Locale locale) {
        this(context, day, year, month, null, locale);
    }

    public Day(Context context, int day, int year, int month, EventDataHelper eventDataHelper, Locale locale) {
        this.context = context;
        this.day = day;
        this.year = year;
        this.month = month;
        this.eventDataHelper = eventDataHelper;
        this.locale = locale != null ? locale : Locale.getDefault();
        Calendar today = Calendar.getInstance(this.locale);
        isCurrentDay = day > 0 && today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month
                && today.get(Calendar.DAY_OF_MONTH) == day;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    /**
     * The start of this day.
     */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance(locale);
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    /**
     * The events of the calendar's data that fall on this day, or null when there are none.
     */
    public List<Object> getEvents() {
        if (eventDataHelper == null || day <= 0) {
            return null;
        }
        List<Object> events = eventDataHelper.getEvents(year, month, day);
        return events.isEmpty() ? null : events;
    }

    public void setAdapter(CalendarAdapter adapter) {
        this.adapter = adapter;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public void setIsInactiveDay(boolean isInactiveDay) {
        this.isInactiveDay = isInactiveDay;
    }
}
