/*
 * A DialogFragment that builds its view in code: an Android DatePicker above an OK button. The
 * fragment's calendar holds the last accepted date; newInstance fills it, onCreateView loads it
 * into the picker, onDayPicked either copies a new day into it or rolls the picker back to it, and
 * deliverDate reads it out to the OnDateSetListener. The allowed range comes from minDate and
 * maxDate, or from minYear and maxYear where those are null, and applyRange pushes it to the
 * picker at creation and whenever a range setter runs after the view exists.
 */
package com.renmetra.lib.pickerview.datetimepicker.date;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.renmetra.lib.pickerview.datetimepicker.IDateUpdateListner;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The date page of the date and time picker (built on Android's DatePicker), shown inside the
 * dialog's container or as a dialog. A picked day is kept only when the IDateUpdateListner
 * accepts it; Done (or a tap on a day, when closeOnSingleTapDay is set) reports the date to the
 * OnDateSetListener. Months are zero-based, as in Calendar.
 */
public class DatePickerDialog extends DialogFragment {

    /**
     * Default year range used for a bound when no min or max date is set; setYearRange replaces
     * it.
     */
    public static final int MAX_YEAR = 2037;
    public static final int MIN_YEAR = 1902;

    private OnDateSetListener onDateSetListener;
    private IDateUpdateListner iDateUpdateListner;
    /**
     * Set only in newInstance, so the fragment must be made through it before its view is built,
     * since onCreateView reads this calendar.
     */
    private Calendar calendar;
    private Locale locale;
    private boolean vibrate;
    private boolean closeOnSingleTapDay;
    private Date minDate;
    private Date maxDate;
    private int minYear = MIN_YEAR;
    private int maxYear = MAX_YEAR;
    private int currentView = 0;
    private DatePicker datePicker;
    /**
     * Set while the picker is rolled back, so the listener call that updateDate causes is ignored.
     */
    private boolean restoringDate;

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day);
    }

    public static DatePickerDialog newInstance(OnDateSetListener onDateSetListener, int year, int month,
                                               int day, boolean vibrate, Locale locale) {
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        datePickerDialog.onDateSetListener = onDateSetListener;
        // A null locale falls back to the device default, which also chooses the calendar made
        // below.
        datePickerDialog.locale = locale != null ? locale : Locale.getDefault();
        datePickerDialog.calendar = Calendar.getInstance(datePickerDialog.locale);
        // Only the date fields are set; the hour and minute of the moment of creation remain.
        datePickerDialog.calendar.set(year, month, day);
        datePickerDialog.vibrate = vibrate;
        return datePickerDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        datePicker = new DatePicker(getActivity());
        // Applied before init, so the range is in place when the start date is loaded.
        applyRange();
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Every change of the picker's date, by the user or by updateDate, comes
                        // through here.
                        onDayPicked(year, monthOfYear, dayOfMonth);
                    }
                });
        root.addView(datePicker, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button btnDone = new Button(getActivity());
        btnDone.setText(android.R.string.ok);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done reports the stored calendar's date, not the picker's, so a refused day is
                // never reported.
                deliverDate();
            }
        });
        root.addView(btnDone, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * The picker's range: the min and max dates, or else the year range.
     */
    private void applyRange() {
        Calendar bound = Calendar.getInstance(locale);
        if (minDate != null) {
            bound.setTime(minDate);
        } else {
            // clear() zeroes the time fields, so the lower bound is 1 January of minYear at
            // midnight, for example 1902-01-01 00:00.
            bound.clear();
            bound.set(minYear, Calendar.JANUARY, 1);
        }
        datePicker.setMinDate(bound.getTimeInMillis());
        if (maxDate != null) {
            bound.setTime(maxDate);
        } else {
            bound.clear();
            // The upper bound is 31 December of maxYear at midnight, for example 2037-12-31 00:00.
            bound.set(maxYear, Calendar.DECEMBER, 31);
        }
        datePicker.setMaxDate(bound.getTimeInMillis());
    }

    private void onDayPicked(int year, int month, int day) {
        if (restoringDate) {
            return;
        }
        Calendar picked = Calendar.getInstance(locale);
        // Works on a copy of the accepted date, so the listener sees the candidate with the old
        // time of day and the stored calendar stays untouched when it is refused.
        picked.setTime(calendar.getTime());
        picked.set(year, month, day);
        if (iDateUpdateListner != null && !iDateUpdateListner.isDateUpdate(picked)) {
            // A refused day puts the picker back on the last accepted one.
            restoringDate = true;
            // updateDate fires onDateChanged again; the flag makes that call return at once
            // instead of asking the listener a second time.
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            restoringDate = false;
            return;
        }
        // Only an accepted day reaches here, so the stored date, the vibration and the optional
        // immediate delivery all follow acceptance.
        calendar.set(year, month, day);
        if (vibrate) {
            datePicker.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        // With closeOnSingleTapDay the date goes out on every accepted change of the picker, not
        // only on Done.
        if (closeOnSingleTapDay) {
            deliverDate();
        }
    }

    private void deliverDate() {
        if (onDateSetListener != null) {
            onDateSetListener.onDateSet(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    public void setiDateUpdateListner(IDateUpdateListner iDateUpdateListner) {
        this.iDateUpdateListner = iDateUpdateListner;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
        this.closeOnSingleTapDay = closeOnSingleTapDay;
    }

    public void setMinDate(Date minDate) {
        // Before the view exists the value is only stored; onCreateView applies it.
        this.minDate = minDate;
        if (datePicker != null) {
            applyRange();
        }
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        if (datePicker != null) {
            applyRange();
        }
    }

    /**
     * These years bound the picker only on a side whose date is null; minDate and maxDate take
     * precedence.
     */
    public void setYearRange(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
        if (datePicker != null) {
            applyRange();
        }
    }

    /**
     * The page first shown: -1 or 0 for the days of the month, 1 for the years. Android's
     * DatePicker always opens on the days; its header opens the years.
     */
    public void setCurrentViewVar(int currentView) {
        this.currentView = currentView;
    }
}
