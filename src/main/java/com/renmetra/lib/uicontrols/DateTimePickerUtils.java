/*
 * Static helpers that parse and format date strings with SimpleDateFormat, name months and
 * weekdays in a locale, convert between 12- and 24-hour clocks, split milliseconds into clock
 * fields, and compare or subtract dates. Most methods build their own formatter or Calendar per
 * call, so nothing is shared between calls except the marker constant. The overloads that take a
 * caller's SimpleDateFormat use that object directly. Failures are swallowed: depending on the
 * method, the result is the marker string, zero, the current time, null or an empty string, so
 * callers must check for that method's fallback.
 */
package com.renmetra.lib.uicontrols;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 
 * #DateTimePickerUtils. It contains helper methods for date and time handling.
 */
public class DateTimePickerUtils {

	/**
	 * Returned by the String-to-String convertDate overloads when parsing or formatting fails, so
	 * callers compare against it instead of catching an exception.
	 */
	public static final String DATE_PARSER_EXCEPTION = "@@###$$$%%DATEPARSEERROR%%%$$$###@@";

	public static String convertDate(String sDate, String strCurrentFormat, String strNewFormat, Locale defaultLocale) {
		// Parses with the current pattern, then formats the same instant with the new pattern,
		// both in the given locale. A parse error, a bad pattern or a null argument all leave the
		// marker in place.
		String sDateInNewFormat = DATE_PARSER_EXCEPTION;
		try {
			SimpleDateFormat sdfInput = new SimpleDateFormat(strCurrentFormat, defaultLocale);
			Date dtDate = sdfInput.parse(sDate);
			Calendar caLTemp = Calendar.getInstance();
			caLTemp.setTime(dtDate);
			SimpleDateFormat sdfOutput = new SimpleDateFormat(strNewFormat, defaultLocale);
			sdfOutput.setCalendar(caLTemp);
			sDateInNewFormat = sdfOutput.format(caLTemp.getTime());
		} catch (Exception e) {
		}
		return sDateInNewFormat;
	}

	public static String getFormattedDate(String format, long milliseconds, Locale defaultLocale) {
		SimpleDateFormat df = new SimpleDateFormat(format, defaultLocale);
		// There is no try here, so an invalid pattern throws IllegalArgumentException to the
		// caller; the long is boxed and accepted by DateFormat's Object format path.
		return df.format(milliseconds);

	}

	public static long getDateInMillis(String dateFormate, String date, Locale defaultLocale) {
		// Stays 0 when parsing fails (the error is only printed), which is the same value a string
		// naming the epoch instant would give.
		long dateInMillis = 0;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(dateFormate, defaultLocale);
			Date dt = formatter.parse(date);
			Calendar cal = Calendar.getInstance();
			cal.setTime(dt);
			dateInMillis = cal.getTimeInMillis();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateInMillis;
	}
	public static Date getDateFromString(String dateString, String dateFormateIn)
	{
		// Fixes the locale to Locale.US so month and day names in the pattern match English text.
		return getDateFromString(dateString, dateFormateIn,Locale.US);

	}
	public static Date getDateFromString(String dateString, String dateFormateIn,Locale defaultLocale)
	{

		// Starts as the current time, so if parse throws, the caller silently receives "now"
		// instead of an error.
		java.util.Date date = new java.util.Date();
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(dateFormateIn,defaultLocale);
			date = formatter.parse(dateString);

		} catch (Exception e) {
		}

		return date;
	}
	public static long getMilliSecFromStringDate(String strDate,String strFormat)
	{
		java.util.Date date = new java.util.Date();
		// Goes through the Locale.US overload, so an unparseable string yields the current time's
		// milliseconds rather than an error value.
		date=getDateFromString(strDate, strFormat);
		if(date==null)
			return new Date().getTime();
		else
			return date.getTime();
	}
	public static String getMonthFullName(int monthNumber, Locale defaultLocale) {
		String monthName = "";

		// Month numbers follow Calendar.MONTH, 0 for the first month to 11 for the last; anything
		// outside that range returns the empty string.
		if (monthNumber >= 0 && monthNumber < 12) {
			try {
				Calendar cal = Calendar.getInstance();
				// The day is moved to 1 before the month is set, because a lenient Calendar on day
				// 31 set to month 1 would roll over into month 2 and the wrong name would be
				// returned.
				cal.set(Calendar.DAY_OF_MONTH, 1);
				cal.set(Calendar.MONTH, monthNumber);
				SimpleDateFormat monthDate = new SimpleDateFormat("MMMM", defaultLocale);

				monthDate.setCalendar(cal);
				monthName = monthDate.format(cal.getTime());
			} catch (Exception e) {
				if (e != null)
					e.printStackTrace();
			}
		}
		return monthName;
	}
	public static String getMonthShortName(int monthNumber, Locale defaultLocale) {
		String monthName = "";

		if (monthNumber >= 0 && monthNumber < 12) {
			try {
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.DAY_OF_MONTH, 1);
				cal.set(Calendar.MONTH, monthNumber);
				// "MMM" gives the abbreviated month name, where "MMMM" above gives the full one.
				SimpleDateFormat monthDate = new SimpleDateFormat("MMM", defaultLocale);

				monthDate.setCalendar(cal);
				monthName = monthDate.format(cal.getTime());
			} catch (Exception e) {
				if (e != null)
					e.printStackTrace();
			}
		}
		return monthName;
	}
	public static String getWeekDayFullName(int weekDay, Locale defaultLocale) {
		String weekdayName = "";

		// Accepts 1 to 7, the Calendar.SUNDAY to Calendar.SATURDAY values; other numbers return
		// the empty string.
		if (weekDay > 0 && weekDay < 8) {
			try {
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.DAY_OF_WEEK, weekDay);
				SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE", defaultLocale);

				weekdayFormat.setCalendar(cal);
				weekdayName = weekdayFormat.format(cal.getTime());
			} catch (Exception e) {
				if (e != null)
					e.printStackTrace();
			}
		}
		return weekdayName;
	}
	public static String getWeekDayShortName(int weekDay, Locale defaultLocale) {
		String weekdayName = "";

		if (weekDay > 0 && weekDay < 8) {
			try {
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.DAY_OF_WEEK, weekDay);
				// SimpleDateFormat treats "EE" like "EEE", giving the abbreviated weekday name.
				SimpleDateFormat weekdayFormat = new SimpleDateFormat("EE", defaultLocale);

				weekdayFormat.setCalendar(cal);
				weekdayName = weekdayFormat.format(cal.getTime());
			} catch (Exception e) {
				if (e != null)
					e.printStackTrace();
			}
		}
		return weekdayName;
	}
	public static int getHourIn12Format(int hour24) {

		int hour12 = 0;
		// 0 maps to 12, 1 to 12 pass through and 13 to 23 lose 12; for example 15 gives 3 and 12
		// stays 12.
		if (hour24 == 0) {
			hour12 = 12;
		} else if (hour24 <= 12) {
			hour12 = hour24;
		} else {
			hour12 = hour24 - 12;
		}
		return hour12;
	}


	public static int getHourIn24Format(int hour12, String AM_PM) {

		// A null or empty marker counts as AM; below, any marker other than "AM" (in any case) is
		// treated as PM.
		if(TextUtils.isEmpty(AM_PM))
			AM_PM="AM";
		int hour24 = 0;
		// AM maps 12 to 0, e.g. 12 AM gives 0; PM keeps 12 and adds 12 to the rest, e.g. 7 PM
		// gives 19.
		if (AM_PM.equalsIgnoreCase("AM")) {
			if(hour12==12)
				hour24 = 0;
			else
				hour24 = hour12;
		} else {
			if(hour12==12)
				hour24 = hour12;
			else
				hour24 = hour12 + 12;
		}

		return hour24;
	}


	public static String pad(int c) {
		// Single digits get a leading zero, so 5 gives "05" while 10 gives "10".
		if (c <= 9)
			return "0" + c;
		else
			return "" + c;
	}


	public static String getSecondsFromMillis(long millis)
	{
		// Seconds within the current minute, not zero-padded: 125000 ms is 125 s, and 125 % 60
		// gives "5".
		int seconds = (int) ((millis / 1000) % 60);
		String  szSec=""+seconds;
		return szSec;
	}

	public static String getMinutesFromMillis(long millis)
	{
		// Minutes within the current hour: 3723000 ms is 62 whole minutes, and 62 % 60 gives "2".
		int minutes = (int) ((millis / (1000*60)) % 60);
		String szMin=""+minutes;
		return szMin;
	}

	public static String getHoursFromMillis(long millis){
		// Hours wrap at 24, so 25 hours of milliseconds gives "1".
		int  hours   = (int) ((millis / (1000*60*60)) % 24);
		String szHour=""+hours;
		return szHour;
	}

	
	
	
	/**
	 * This method returns number of days between two dates.
	 * @param startDate start date
	 * @param endDate  end date
	 * @return difference in days.
	 */
	public static int getDaysDifference(Date startDate, Date endDate) {
		int diffDays = 0;
		if (startDate != null && endDate != null) {
			long dateMilliSecond = endDate.getTime() - startDate.getTime();
			// Counts whole 24-hour blocks of elapsed time, truncated toward zero, so 47 hours
			// gives 1 and a reversed order gives a negative count; either null date gives 0.
			diffDays = (int) (dateMilliSecond / (24 * 60 * 60 * 1000));
		}
		return diffDays;
	}

	/**
	 * This method returns number of days between two dates.
	 * @param {@link Calendar} startCal start date
	 * @param {@link Calendar} endCal  end date
	 * @return difference in days.
	 */
	public static int getDaysDifference(Calendar startCal, Calendar endCal) {
		int diffDays = 0;
		if (startCal != null && endCal != null) {
			long dateMilliSecond = endCal.getTimeInMillis() - startCal.getTimeInMillis();
			// Same arithmetic as the Date overload, using each Calendar's instant, so calendar
			// fields and time zones play no part beyond that.
			diffDays = (int) (dateMilliSecond / (24 * 60 * 60 * 1000));
		}
		return diffDays;
	}
	/**
	 * @param endDate, first date
	 * @param currentDate, second date which compare with first
	 * @param strip,checks hours for comparison
	 * @return boolean result of comparison 
	 */
	public static boolean compareDates(Date endDate, Date currentDate, boolean strip) {
		// The result is true only when both dates share year, month and day as read by the
		// deprecated Date getters in the default time zone; with strip set, the hour must match
		// too. A null date throws NullPointerException.
		boolean isPastOrToday = false;
		int end_year = endDate.getYear();
		int end_month = endDate.getMonth();
		int end_day = endDate.getDate();
		int end_hour = endDate.getHours();
		
		int d = currentDate.getDate();
		int m = currentDate.getMonth();
		int y = currentDate.getYear();
		int hh = currentDate.getHours();
		
		if ((end_year == y) && (end_month == m) && (end_day == d)) {
			if (strip) {
				 if ((end_hour == hh) ) {
					isPastOrToday = true;
				} 
			} else {
				 isPastOrToday = true;
			}
		}

		return isPastOrToday;
	}

	public static String getAMPM(int hours) {
		String am_pm=null;
		// 0 to 11 give "AM"; 12 and above give "PM".
		if(hours<12)
		{
			am_pm="AM";
		}
		else
		{
			am_pm="PM";
		}
		
		
		
		return am_pm;
	}

	public static String convertDate(String newDate, SimpleDateFormat defaultformat, SimpleDateFormat format) {
		// Same text as DATE_PARSER_EXCEPTION, so callers can test either against the constant.
		String sDateInNewFormat = "@@###$$$%%DATEPARSEERROR%%%$$$###@@";
		try {
			Date dtDate = defaultformat.parse(newDate);
			Calendar caLTemp = Calendar.getInstance();
			caLTemp.setTime(dtDate);
			// This replaces the Calendar on the caller's format object, and the change stays after
			// the method returns.
			format.setCalendar(caLTemp);
			sDateInNewFormat = format.format(caLTemp.getTime());
		} catch (Exception e) {
		}
		return sDateInNewFormat;
	}

	public static Date convertDate(String newDate, SimpleDateFormat format) {
		// Null is returned when parsing fails or the format is null.
		Date date=null;
		try {
			date= format.parse(newDate);
		} catch (Exception e) {
		}
		return date;
	}
	public static String convertDate(Date date, SimpleDateFormat format) {
		String newDate=null;
		try {
			newDate= format.format(date);
		} catch (Exception e) {
		}
		return newDate;
	}
	
	public static Date convertDate(String strDate,String strFormat,Locale defaultLocale) 
	{
		// Null on a parse error or bad pattern, unlike getDateFromString, which falls back to the
		// current time.
		Date date=null;
		try {
			SimpleDateFormat format=  new SimpleDateFormat(strFormat,defaultLocale);			
			date= format.parse(strDate);			
		} catch (Exception e) {
		}
		return date;
	}
	public static String convertDate(Date date,String strFormat,Locale defaultLocale) 
	{
		// Null when the pattern is invalid or the date is null.
		String newDate=null;
		try {
			SimpleDateFormat format=  new SimpleDateFormat(strFormat,defaultLocale);			

			newDate= format.format(date);
		} catch (Exception e) {
		}
		return newDate;
	}

}
