/*
 * Builds a vertical page holding an Android TimePicker and an OK button, and keeps the hour and
 * minute on multiples of the configured intervals. newInstance seeds the listener, the starting
 * time and the 24-hour mode. The intervals are read both when the view is built and on every
 * picker change. Each change is pulled to the next step in the direction it moved, and the fields
 * hourOfDay and minute keep the last time that sat on both steps. OK asks the IDateUpdateListner
 * first and, unless it refuses, passes that stored time with seconds 0 to the OnTimeSetListener.
 */
package com.renmetra.lib.pickerview.datetimepicker.time;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.renmetra.lib.pickerview.datetimepicker.IDateUpdateListner;

import java.util.Locale;

/**
 * The time page of the date and time picker (built on Android's TimePicker), shown inside the
 * dialog's container or as a dialog. Hours and minutes move in steps of the time interval; Done
 * reports the time to the OnTimeSetListener when the IDateUpdateListner accepts it.
 */
public class TimePickerDialog extends DialogFragment {

    /**
     * Passed as the third argument of isTimeUpdate: AM for hours 0 to 11, PM for 12 to 23.
     */
    public static final int AM = 0;
    public static final int PM = 1;

    private OnTimeSetListener onTimeSetListener;
    private IDateUpdateListner iDateUpdateListner;
    /**
     * Last accepted time, in hours 0-23; it starts as the value given to newInstance and is what
     * OK reports.
     */
    private int hourOfDay;
    private int minute;
    private boolean is24HourMode;
    /**
     * An interval of 1 turns snapping off, because snap then returns the value unchanged.
     */
    private int hourInterval = 1;
    private int minuteInterval = 1;
    private TimePicker timePicker;

    public interface OnTimeSetListener {
        void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second);
    }

    public static TimePickerDialog newInstance(OnTimeSetListener onTimeSetListener, int hourOfDay,
                                               int minute, boolean is24HourMode, Locale locale) {
        TimePickerDialog timePickerDialog = new TimePickerDialog();
        timePickerDialog.onTimeSetListener = onTimeSetListener;
        timePickerDialog.hourOfDay = hourOfDay;
        timePickerDialog.minute = minute;
        timePickerDialog.is24HourMode = is24HourMode;
        return timePickerDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        timePicker = new TimePicker(getActivity());
        timePicker.setIs24HourView(is24HourMode);
        // The starting time is rounded down to a step, e.g. minute 47 with interval 15 shows 45,
        // while the field keeps 47 until the first change.
        timePicker.setHour(snap(hourOfDay, hourInterval));
        timePicker.setMinute(snap(minute, minuteInterval));
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hour, int min) {
                // Each value is pulled away from the step it left: with minute interval 15 and 30
                // stored, 31 goes to 45 and 29 goes to 15; from 45, 46 wraps to 0.
                int snappedHour = snapToward(hour, snap(hourOfDay, hourInterval), hourInterval, 24);
                int snappedMinute = snapToward(min, snap(minute, minuteInterval), minuteInterval, 60);
                // Only one value is corrected per change. setHour or setMinute changes the picker
                // again, and the fields are written only on a change where both values already sit
                // on a step.
                if (snappedHour != hour) {
                    view.setHour(snappedHour);
                } else if (snappedMinute != min) {
                    view.setMinute(snappedMinute);
                } else {
                    hourOfDay = hour;
                    minute = min;
                }
            }
        });
        root.addView(timePicker, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button btnDone = new Button(getActivity());
        btnDone.setText(android.R.string.ok);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false answer stops the time from being reported; e.g. 13:30 is checked as PM
                // because 13 is not below 12.
                if (iDateUpdateListner != null
                        && !iDateUpdateListner.isTimeUpdate(hourOfDay, minute, hourOfDay < 12 ? AM : PM)) {
                    return;
                }
                if (onTimeSetListener != null) {
                    // Seconds are always 0, since the picker offers no seconds.
                    onTimeSetListener.onTimeSet(TimePickerDialog.this, hourOfDay, minute, 0);
                }
            }
        });
        root.addView(btnDone, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * The value rounded down to a multiple of the interval.
     */
    private static int snap(int value, int interval) {
        // E.g. 47 with interval 15 gives 47 - 2 = 45.
        return interval > 1 ? value - (value % interval) : value;
    }

    /**
     * The value moved to the neighbouring multiple of the interval in the direction it moved from
     * the previous value, wrapping within the range.
     */
    private static int snapToward(int value, int previous, int interval, int range) {
        int down = snap(value, interval);
        // A value that is already on a step is returned unchanged.
        if (down == value) {
            return value;
        }
        // The step above wraps to 0 at the top of the range, e.g. 45 + 15 = 60 becomes 0 for
        // minutes.
        int up = down + interval >= range ? 0 : down + interval;
        // This is the forward distance from previous, modulo range; up to half the range counts as
        // moving up. E.g. 29 after 30 gives 59 of 60, so the result is down.
        return (value - previous + range) % range <= range / 2 ? up : down;
    }

    public void setOnTimeSetListener(OnTimeSetListener onTimeSetListener) {
        this.onTimeSetListener = onTimeSetListener;
    }

    public void setiDateUpdateListner(IDateUpdateListner iDateUpdateListner) {
        this.iDateUpdateListner = iDateUpdateListner;
    }

    /**
     * Steps of the hours and the minutes the picker offers; values below 1 are taken as 1.
     */
    public void setTimeInterval(int hourInterval, int minuteInterval) {
        // Because the intervals are read on each change, a later call takes effect on the next
        // change.
        this.hourInterval = Math.max(1, hourInterval);
        this.minuteInterval = Math.max(1, minuteInterval);
    }
}
