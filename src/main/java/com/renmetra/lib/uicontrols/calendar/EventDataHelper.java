package com.renmetra.lib.uicontrols.calendar;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Holds the calendar's events (the rows of its data) and finds those of a day. A row's date is
 * the value of the calendar's event date key, written in its display date format; the value may
 * also be a list of such dates.
 */
public class EventDataHelper {

    private final CITCalendarView calendarView;
    private List<Object> calendarEvents = new ArrayList<>();

    public EventDataHelper(CITCalendarView calendarView) {
        this.calendarView = calendarView;
    }

    public void setCalendarEvents(List<Object> calendarEvents) {
        this.calendarEvents = calendarEvents != null ? calendarEvents : new ArrayList<>();
    }

    /**
     * The rows whose date falls on the given day (month zero-based).
     */
    public List<Object> getEvents(int year, int month, int day) {
        List<Object> events = new ArrayList<>();
        String key = calendarView.getKeyNameToEventDate();
        if (TextUtils.isEmpty(key)) {
            return events;
        }
        Calendar calendar = Calendar.getInstance(calendarView.getLocale());
        for (Object event : calendarEvents) {
            if (!(event instanceof Map)) {
                continue;
            }
            Object value = ((Map<?, ?>) event).get(key);
            List<?> dates = value instanceof List ? (List<?>) value : java.util.Collections.singletonList(value);
            for (Object dateValue : dates) {
                Date date = parse(dateValue);
                if (date == null) {
                    continue;
                }
                calendar.setTime(date);
                if (calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) == month
                        && calendar.get(Calendar.DAY_OF_MONTH) == day) {
                    events.add(event);
                    break;
                }
            }
        }
        return events;
    }

    private Date parse(Object value) {
        if (value == null || TextUtils.isEmpty(String.valueOf(value)) || calendarView.dateFromatDisplay == null) {
            return null;
        }
        try {
            return calendarView.dateFromatDisplay.parse(String.valueOf(value));
        } catch (ParseException e) {
            return null;
        }
    }
}
