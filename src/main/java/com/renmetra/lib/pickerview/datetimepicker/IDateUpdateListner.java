package com.renmetra.lib.pickerview.datetimepicker;

import java.util.Calendar;

/**
 * Asked by the date and time picker dialogs whether a picked date or time may be taken.
 */
public interface IDateUpdateListner {

    boolean isDateUpdate(Calendar calendar);

    boolean isTimeUpdate(int hour, int minute, int am);
}
