/*
 * Hosts a full-screen date picker and time picker as child fragments in one container, switched by
 * two radio buttons, and reports the chosen moment once to a CITDataTimePickerListner. Setters
 * configure fields that onCreate uses to build both pickers, so values such as the locale, start
 * time, intervals and date view type must be set before the fragment is created. onViewCreated
 * picks the first picker from pickerMode. In DATE_TIME mode onDateSet stores the day and moves on
 * to the time picker, and onTimeSet reports; in the other modes the first set callback reports.
 * The picker's date changes are checked by iDateUpdateListner against minDate and maxDate.
 */
package com.renmetra.lib.pickerview;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.pickerview.datetimepicker.IDateUpdateListner;
import com.renmetra.lib.pickerview.datetimepicker.Utils;
import com.renmetra.lib.pickerview.datetimepicker.date.DatePickerDialog;
import com.renmetra.lib.pickerview.datetimepicker.time.TimePickerDialog;
import com.renmetra.lib.uicontrols.calendar.CalHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the result listener of both child pickers, so their set callbacks land in onDateSet and
 * onTimeSet.
 */
public class CITDateTimePickerDialog extends DialogFragment implements
		DatePickerDialog.OnDateSetListener,TimePickerDialog.OnTimeSetListener {
	public static final String DATEPICKER_TAG = "datepicker";
	public static final String TIMEPICKER_TAG = "timepicker";

	/**
	 * Receives the final Date; when it is null, onDateSet and onTimeSet still dismiss without
	 * reporting.
	 */
	private CITDataTimePickerListner dateTimePickerListner;
	/**
	 * Gives the pickers their starting values in onCreate and selectedDate its starting time in
	 * onViewCreated.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Selects which buttons are visible and which picker is shown first; it is read only in
	 * onViewCreated.
	 */
	private PickerMode pickerMode = PickerMode.DATE;
	private boolean is24HourFormat = false;
	private DatePickerDialog datePickerDialog;
	private TimePickerDialog timePickerDialog;
	/**
	 * Year bounds handed to the date picker, narrowed to the year of maxDate or minDate by
	 * setMaxdate and setMinDate.
	 */
	private int maxYear = DatePickerDialog.MAX_YEAR;
	private int minYear = DatePickerDialog.MIN_YEAR;
	private CalHelper calHelper;
	private Date minDate;
	private Date maxDate;
	/**
	 * Passed to the date picker only in onCreate, so later calls to setCurrentDateViewType have no
	 * effect on an existing picker.
	 */
	private int currentDateView = 0;

	private Locale locale;
	private RadioButton btnDatePicker;
	private RadioButton btnTimePicker;
	/**
	 * 
	 * callback interface for DateTimePicker Dialog
	 * 
	 */
	public interface CITDataTimePickerListner{
		/**
		 * Called with selectedDate's time just before the dialog dismisses itself.
		 */
		void onDone(Date dateSet);
	}

	public void setCITDateTimePickerListner(CITDataTimePickerListner dateTimePickerListner){
		this.dateTimePickerListner = dateTimePickerListner;
	}
	/**
	 * COUNT_DOWN is handled the same way as TIME in onViewCreated.
	 */
	public enum PickerMode {
		DATE, TIME, DATE_TIME, COUNT_DOWN;
	};

	private int cur_date = 0;
	private int cur_month = 0;
	private int cur_year = 0;

	private Calendar selectedDate;
	/**
	 * Kept in step with the day accepted by isDateUpdate.
	 */
	private Calendar dummyCalendar;

	/**
	 * Builds both child pickers from calendar's current fields, so setCurrentTime and setLocale
	 * only change the starting values when called before this point.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		calHelper = new CalHelper();
		datePickerDialog = DatePickerDialog.newInstance(this,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), isVibrate(), getLocale());

		datePickerDialog.setCurrentViewVar(currentDateView);

		timePickerDialog = TimePickerDialog.newInstance(this,
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), is24HourFormat, getLocale());
		// Applies the intervals stored by setInterval before the pickers existed.
		timePickerDialog.setTimeInterval(hourInterval, minuteInterval);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must run before the view is inflated, because the title feature can only be requested on
		// a window that has no content yet.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		return inflater.inflate(CITResourceUtils
				.getlayoutIdFromName(getActivity(), "layout_datetime_dialog"),
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Uses the configured locale when one is set, otherwise the device default.
		selectedDate = Calendar.getInstance(getLocale() != null ? getLocale()
				: Locale.getDefault());
		dummyCalendar = Calendar.getInstance(getLocale() != null ? getLocale()
				: Locale.getDefault());
		if (calendar != null) {
			selectedDate.setTime(calendar.getTime());
		}
		btnDatePicker = (RadioButton) view.findViewById(CITResourceUtils
				.getControlIdFromName(getActivity(), "dateButton"));
		btnTimePicker = (RadioButton) view.findViewById(CITResourceUtils
				.getControlIdFromName(getActivity(), "timeButton"));
		btnDatePicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePickerView();
			}
		});
		btnTimePicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePickerView();
			}
		});

		Utils.setBackgroundSelector(getActivity(), btnDatePicker);
		Utils.setBackgroundSelector(getActivity(), btnTimePicker);

		btnDatePicker.setTextColor(Color.WHITE);
		btnTimePicker.setTextColor(Color.WHITE);

		// After a restore the listener references are set again on the picker objects held by this
		// instance.
		if (savedInstanceState != null) {
			if (datePickerDialog != null)
				datePickerDialog.setOnDateSetListener(this);
			if (timePickerDialog != null)
				timePickerDialog.setOnTimeSetListener(this);
		}
		// In DATE_TIME mode both buttons stay visible and the date picker comes first; onDateSet
		// then switches to the time picker.
		switch (pickerMode) {
		case DATE_TIME:
			showDatePickerView();
			break;

		case DATE:
			btnTimePicker.setVisibility(View.GONE);
			btnDatePicker.setVisibility(View.VISIBLE);
			btnDatePicker.setChecked(true);
			showDatePickerView();
			break;
		case COUNT_DOWN:
		case TIME:
			btnDatePicker.setVisibility(View.GONE);
			btnTimePicker.setVisibility(View.VISIBLE);
			btnTimePicker.setChecked(true);
			showTimePickerView();
			break;
		default:
			showDatePickerView();
			break;
		}
	}

	@Override
	public void onResume() {
		// Widens the dialog window to fill the screen; a failure is only logged, so the dialog
		// still opens at its default size.
		try {
			WindowManager.LayoutParams params = getDialog().getWindow()
					.getAttributes();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			getDialog().getWindow().setAttributes(
					params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();

		// Installed after super.onResume, which replaces any key listener set earlier.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Both the down and up events of the back key are consumed, but only the up event
				// dismisses, so one press closes the dialog once.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() != KeyEvent.ACTION_DOWN)
						dismiss();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Re-applies min and max dates, year range and the validation listener on every switch, so
	 * setters called after creation take effect the next time the date view is shown.
	 */
	private void showDatePickerView() {
		btnDatePicker.setChecked(true);
		datePickerDialog.setVibrate(isVibrate());
		datePickerDialog.setMinDate(minDate);
		datePickerDialog.setMaxDate(maxDate);
		datePickerDialog.setYearRange(minYear, maxYear);
		datePickerDialog
				.setCloseOnSingleTapDay(isCloseOnSingleTapDay());
		datePickerDialog.setiDateUpdateListner(iDateUpdateListner);
		// Replacing the child fragment in the shared container swaps out whichever picker was
		// showing.
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.replace(CITResourceUtils.getControlIdFromName(
				(CITCoreActivity) getActivity(), "DATE_PICKER_CONTAINER"),datePickerDialog)
				.commit();
	}

	/**
	 * Only the validation listener is refreshed here; the 24-hour flag and intervals stay as set
	 * in onCreate or setInterval.
	 */
	private void showTimePickerView() {
		btnTimePicker.setChecked(true);
		timePickerDialog.setiDateUpdateListner(iDateUpdateListner);
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.replace(CITResourceUtils.getControlIdFromName(
				(CITCoreActivity) getActivity(), "DATE_PICKER_CONTAINER"),timePickerDialog)
				.commit();
	}

	/**
	 * Fixed to false, so the date picker never vibrates and days never close the dialog on a
	 * single tap.
	 */
	private boolean isVibrate() {
		return false;
	}

	private boolean isCloseOnSingleTapDay() {
		return false;
	}

	private boolean isCloseOnSingleTapMinute() {
		return false;
	}

	public void setPickerMode(PickerMode pickerMode) {
		this.pickerMode = pickerMode;
	}

	public void setIs24HourFormat(boolean is24HourFormat) {
		this.is24HourFormat = is24HourFormat;
	}

	/**
	 * Stores the bound and takes its year as the upper end of the year range, read in the
	 * configured locale or the default.
	 */
	public void setMaxdate(Date maxdate) {
		Calendar temp = Calendar
				.getInstance(getLocale() != null ? getLocale() : Locale
						.getDefault());
		temp.setTime(maxdate);
		maxDate = maxdate;
		maxYear = temp.get(Calendar.YEAR);
	}
	public void setMinDate(Date minDate) {
		Calendar temp = Calendar
				.getInstance(getLocale() != null ? getLocale() : Locale
						.getDefault());
		temp.setTime(minDate);
		this.minDate = minDate;
		minYear = temp.get(Calendar.YEAR);
	}
	/**
	 * Set callback of the date picker; failures are logged and the dialog stays open.
	 */
	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year,
			int month, int day) {
		try {
			if (pickerMode == PickerMode.DATE_TIME) {
				cur_year = year;
				cur_month = month;
				cur_date = day;
				selectedDate.set(Calendar.YEAR, year);
				selectedDate.set(Calendar.MONTH, month);
				selectedDate.set(Calendar.DAY_OF_MONTH, day);
				showTimePickerView();
			} else {
				this.selectedDate.set(Calendar.YEAR, year);
				this.selectedDate.set(Calendar.MONTH, month);
				this.selectedDate.set(Calendar.DAY_OF_MONTH, day);
				if(dateTimePickerListner!=null){
					dateTimePickerListner.onDone(selectedDate.getTime());
				}
				dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the fields of the current calendar are changed, so a later setLocale, which builds a
	 * fresh calendar, discards this time.
	 */
	public void setCurrentTime(Date currDate) {
		if (calendar != null && currDate != null) {
			calendar.setTime(currDate);
		}
	}

	/**
	 * Only hour and minute are written; the second argument is ignored, so the seconds of
	 * selectedDate keep their earlier value.
	 */
	@Override
	public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute,
			int second) {
		try {
			selectedDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
			selectedDate.set(Calendar.MINUTE, minute);
			if(dateTimePickerListner!=null){
				dateTimePickerListner.onDone(selectedDate.getTime());
			}
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Validation hooks given to both pickers; every time change is accepted, but a date is
	 * accepted only inside the configured bounds.
	 */
	IDateUpdateListner iDateUpdateListner = new IDateUpdateListner() {
		@Override
		public boolean isTimeUpdate(int hour, int minute, int am) {
			return true;
		}
		@Override
		public boolean isDateUpdate(Calendar calendar) {
			// The candidate is compared with calHelper.dayStart(minDate) and
			// calHelper.dayEnd(maxDate) rather than with the raw bounds, so a day is judged as a
			// whole; a false result rejects it and leaves selectedDate unchanged.
			if (minDate != null) {
				Date startMinDate = calHelper.dayStart(minDate);
				if (calendar.getTime().before(startMinDate)) {
					return false;
				}
			}
			if (maxDate != null) {
				Date endMaxDate = calHelper.dayEnd(maxDate);
				if (calendar.getTime().after(endMaxDate)) {
					return false;
				}
			}
			// Only year, month and day change, so a time already chosen in selectedDate survives a
			// later date change.
			selectedDate.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			dummyCalendar.setTime(calendar.getTime());

			return true;
		}
	};

	private int minuteInterval = 1;
	private int hourInterval = 1;

	/**
	 * Before onCreate the picker is null, so only the fields are stored and onCreate applies them;
	 * afterwards the picker is updated at once, but only when both values are positive.
	 */
	public void setInterval(int hourInterval, int minuteInterval) {
		if (timePickerDialog != null && hourInterval > 0 && minuteInterval > 0) {
			timePickerDialog.setTimeInterval(hourInterval, minuteInterval);
		}
		this.minuteInterval = minuteInterval;
		this.hourInterval = hourInterval;
	}
	public Locale getLocale() {
		return locale;
	}
	/**
	 * A non-null locale replaces calendar with a new instance holding the current time, so call
	 * this before setCurrentTime.
	 */
	public void setLocale(Locale locale) {
		this.locale = locale;
		if (locale != null) {
			calendar = Calendar.getInstance(locale);
		}
	}
	public DatePickerDialog getDatePickerDialog() {
		return datePickerDialog;
	}
	public TimePickerDialog getTimePickerDialog() {
		return timePickerDialog;
	}

	/**
	 * Only -1, 0 and 1 are accepted; any other value leaves the previous view type in place.
	 */
	public void setCurrentDateViewType(int type) {
		switch (type) {
		case -1:
			currentDateView = -1;
			break;
		case 0:
			currentDateView = 0;
			break;

		case 1:
			currentDateView = 1;
			break;

		default:
			break;
		}

	}

}
