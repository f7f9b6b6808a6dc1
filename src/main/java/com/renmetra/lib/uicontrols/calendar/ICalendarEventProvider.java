/*
 * Declares the calendar's setters and a single query. Every setting except the dot count and the
 * circle-shape flag is passed as a string, so dates and colours arrive as text rather than as Date
 * objects or colour ints. The interface itself imposes no order among the setters.
 */
package com.renmetra.lib.uicontrols.calendar;

import java.util.List;

/**
 * The calendar's settings (date range and formats, colours of its cells, dots and headers, the
 * keys of its event data) and the events of the chosen day.
 */
public interface ICalendarEventProvider {

    /**
     * The date setters take only text and no format of their own; setDateFormatDisplay and
     * setSelectedDateFormat are the only format setters declared here.
     */
    void setMinDate(String minDate);

    void setMaxDate(String maxDate);

    void setSelectedDate(String selectedDate);

    void setDateFormatDisplay(String dateFormatDisplay);

    void setSelectedDateFormat(String selectedDateFormat);

    void setMonthYearHeaderDateFromat(String monthYearHeaderDateFormat);

    void setKeyToDataSource(String keyToDataSource);

    void setKeyToDisplay(String keyToDisplay);

    void setCellTextColor(String color);

    void setSelectedTextColor(String color);

    void setSelectedCellBackground(String color);

    void setSelectedCellBorderColor(String color);

    void setNormalCellBorderColor(String color);

    void setCurrentDateTextColor(String color);

    void setCurrentDateCellBackgroundColor(String color);

    void setCurrentDateCellSelectedBackgroundColor(String color);

    void setInactiveCellBackgroundColor(String color);

    void setDayIndicatorHeaderColor(String color);

    void setHeaderBackGroundColor(String color);

    void setHighlightedBackgroundColor(String color);

    void setHighlightedTextColor(String color);

    void setWeekDayTextColor(String color);

    void setWeekendCellTextColor(String color);

    void setDotColor(String color);

    void setSelectedDotColor(String color);

    /**
     * The only int setting; no range is declared for it.
     */
    void setMaxNumberOfDots(int maxNumberOfDots);

    void setCircleShape(boolean isCircleShape);

    /**
     * Returns the events as untyped Objects, so the interface does not fix their element type.
     */
    List<Object> getEvents();
}
