/*
 * Turns date and time expressions into Date values for picker controls. An expression is a fixed
 * date read with a given SimpleDateFormat, a "today" or "{today}" base followed by signed offsets
 * such as "+2d-1y", or, in the instance overload, "{key}" plus offsets, where key names another
 * control in the fragment's control map. parseString splits the offsets into InputSymbols, each of
 * which picks a Calendar field and a signed amount applied with Calendar.add. getModeDate then
 * passes the result through CalHelper according to Mode, unless an h or m offset was present.
 * parseTime and the two getRevisedDate overloads handle time-only values.
 */
package com.renmetra.lib.utils.common;

import android.text.TextUtils;

import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITCustomDatePicker;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.calendar.CalHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CITParseUtil {

  private final CITCoreFragment citCoreFragment;
  private final CITCustomDatePicker citCustomDatePicker;

  public CITParseUtil(CITCoreFragment citCoreFragment, CITCustomDatePicker citCustomDatePicker) {
    this.citCoreFragment = citCoreFragment;
    this.citCustomDatePicker = citCustomDatePicker;
  }

  /**
   * Unit letters accepted after a signed number in an offset expression; matching against them is
   * case-insensitive.
   */
  public static final String D = "d";
  public static final String MM = "m";
  public static final String Y = "y";
  public static final String M = "m";
  public static final String H = "h";

  public static final String TODAY = "{today}";
  public static final String TODAY_ = "today";

  /**
   * NONE keeps the computed time, while MIN and MAX are handed to CalHelper by getModeDate.
   */
  public enum Mode {
    NONE, MIN, MAX
  }

  /**
   * Lower-cases every "Y", e.g. "dd/MM/YYYY" becomes "dd/MM/yyyy"; null or empty input comes back
   * unchanged.
   */
  public static String getDateFormat(String format) {
    return !TextUtils.isEmpty(format) ? format.replace(Y.toUpperCase(), Y) : format;
  }

  /**
   * True whenever "today" appears in any letter case, which also covers "{today}".
   */
  public static boolean isRequiredParse(String foramt) {
    if (foramt != null) {
      String s = foramt.toLowerCase(Locale.getDefault());
      if (s.contains(TODAY) || s.contains(TODAY_)) {
        return true;
      }
    }
    return false;
  }

  public static Date parseDate(String strInputDate, SimpleDateFormat simpleDateFormat) {
    return parseDate(strInputDate, simpleDateFormat, Mode.NONE);
  }

  /**
   * Handles "{key}offsets", e.g. "{key}+2d". The base is the current date of the control named key
   * when it is a date picker control holding a picker; otherwise it is now. The offsets are then
   * applied to that base.
   */
  private Date parseDate(String input, Mode mode) {
    // Starts as now; only a matching date picker control that holds a picker replaces this base.
    Calendar calendar = Calendar.getInstance();
    Date date;

    if (input.contains("{") && input.contains("}")) {
      String regEx = "\\{.*?\\}";
      Pattern p = Pattern.compile(regEx);
      Matcher matcher = p.matcher(input);
      String key = "";

      // The lazy pattern takes the first brace pair, so "{start}+2d" gives key "start" and leaves
      // "+2d" as the offsets.
      if (matcher.find()) {
        key = (String) matcher.group().subSequence(1, matcher.group().length() - 1);
      }

      String day = input.replace("{" + key + "}", "");
      Map<String, CITControl> mapControls = citCoreFragment.getMapAllControlDetails();

      if (!TextUtils.isEmpty(key) && mapControls != null && mapControls.containsKey(key)) {
        CITControl clsControl = mapControls.get(key);
        ICommonControlWork commonControlWork = (ICommonControlWork) clsControl.getControlAsObject();

        if (CITCustomDatePicker.CONTROL_TYPE_ID == commonControlWork.getCommonHbControlDetails().getControlType()) {
          CITCustomDatePicker citCustomDatePicker =
              (CITCustomDatePicker) commonControlWork.getControlObject();
          if (citCustomDatePicker != null) {
            Date date1 = citCustomDatePicker.getCurrentDateInstance();
            calendar.setTime(date1);
          }
        }
      }

      // With no offsets the base date itself is returned, shaped by mode.
      if (isEmpty(day)) {
        date = getModeDate(calendar, mode);
      } else {
        ArrayList<InputSymbols> inputSymbols = parseString(day);
        boolean isTimeSymbol = false;
        for (int i = 0; i < inputSymbols.size(); i++) {
          InputSymbols symbol = inputSymbols.get(i);
          // Since M is "m", an m offset both adds months through getCalenderField and counts as a
          // time offset here, so mode is then skipped.
          if (symbol.getSymbol().equalsIgnoreCase(H) ||
              symbol.getSymbol().equalsIgnoreCase(M)) {
            isTimeSymbol = true;
          }
          calendar.add(symbol.getCalenderField(), symbol.getSignedValue());
        }
        date = isTimeSymbol ? calendar.getTime() : getModeDate(calendar, mode);
      }
    } else {
      date = getModeDate(Calendar.getInstance(), mode);
    }

    return date;
  }

  /**
   * One parsed offset: the sign character, the unit letter and the number written between them.
   */
  public static class InputSymbols {
    private String Operator;
    private String Symbol;
    private int Value;

    public InputSymbols(Character operator, Character symbol, String value) {
      Operator = String.valueOf(operator);
      Symbol = String.valueOf(symbol);

      // A missing or non-numeric number, as in "+d", becomes 0, so the offset adds nothing.
      try {
        Value = Integer.parseInt(value);
      } catch (NumberFormatException e) {
        System.out.println("NUmber format exception");
        Value = 0;
      }
    }

    public String getOperator() {
      return Operator;
    }

    public int getValue() {
      return Value;
    }

    /**
     * Only "+" gives a positive amount; any other sign negates, e.g. "-3d" adds -3 days.
     */
    public int getSignedValue() {
      return getOperator().equalsIgnoreCase("+") ? Value : -Value;
    }

    /**
     * d maps to DAY_OF_YEAR, m to MONTH, h to HOUR_OF_DAY, and y or any other letter stays YEAR.
     */
    public int getCalenderField() {
      int i = Calendar.YEAR;
      if (getSymbol().equalsIgnoreCase(D)) {
        i = Calendar.DAY_OF_YEAR;
      } else if (getSymbol().equalsIgnoreCase(M)) {
        i = Calendar.MONTH;
      } else if (getSymbol().equalsIgnoreCase(H)) {
        i = Calendar.HOUR_OF_DAY;
      } else if (getSymbol().equalsIgnoreCase(Y)) {
      } else if (getSymbol().equalsIgnoreCase(M)) {
        i = Calendar.MINUTE;
      }
      return i;
    }

    public String getSymbol() {
      return Symbol;
    }
  }

  /**
   * Unlike the static overload, the input is neither lower-cased nor stripped of spaces, and a
   * "{key}" expression is resolved against the fragment passed to the constructor.
   */
  public Date parseDate(String strInputDate, SimpleDateFormat simpleDateFormat, Mode mode, CITCoreFragment citCoreFragment) {

    Date reuiredDate = null;
    if (isEmpty(strInputDate)) {
      System.out.println("Please enter number");
    } else {
      String input = strInputDate;
      if (input.contains(TODAY) || input.contains(TODAY_)) {

        // "{today}" is removed before "today", since removing "today" first would leave "{}"
        // behind.
        input = input.replace(TODAY, "").trim().replace(TODAY_, "").trim();
        if (isEmpty(input)) {
          Calendar calendar = Calendar.getInstance();
          // Calendar is lenient by default, so a negative millisecond value rolls the time back,
          // putting the result one second before now.
          calendar.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND) - 1000);
          reuiredDate = getModeDate(calendar, mode);
        } else {
          ArrayList<InputSymbols> inputSymbols = parseString(input);
          // An invalid offset string gives an empty list, and the result then stays null.
          if (!inputSymbols.isEmpty()) {
            Calendar c = Calendar.getInstance(Locale.getDefault());
            boolean isTimeSymbol = false;
            for (int i = 0; i < inputSymbols.size(); i++) {
              InputSymbols symbol = inputSymbols.get(i);

              if (symbol.getSymbol().equalsIgnoreCase(H) ||
                  symbol.getSymbol().equalsIgnoreCase(M)) {
                isTimeSymbol = true;
              }

              // Offsets apply in order and carry into larger fields, e.g. "+1d" on 31 December
              // yields 1 January of the next year.
              c.add(symbol.getCalenderField(), symbol.getSignedValue());
            }

            if (isTimeSymbol) {
              reuiredDate = c.getTime();
            } else {
              reuiredDate = getModeDate(c, mode);
            }
          }
        }
      } else if (input.contains("{") && input.contains("}")) {
        reuiredDate = parseDate(input, mode);
      } else {
        try {
          // Reads the original text with the given format; a parse failure is printed and leaves
          // null.
          reuiredDate = simpleDateFormat.parse(strInputDate);
        } catch (Exception e) {
          System.out.println("Error in parsing date");
        }
      }
    }
    return reuiredDate;
  }

  public static Date parseDate(String strInputDate, SimpleDateFormat simpleDateFormat, Mode mode) {

    Date reuiredDate = null;
    if (isEmpty(strInputDate)) {
      System.out.println("Please enter number");
    } else {
      // Whitespace is removed and letters lower-cased first, so "Today + 2D" is handled as
      // "today+2d".
      String input = strInputDate.replaceAll("\\s", "").toLowerCase();
      if (input.contains(TODAY) || input.contains(TODAY_)) {

        input = input.replace(TODAY, "").trim().replace(TODAY_, "").trim();
        if (isEmpty(input)) {
          Calendar calendar = Calendar.getInstance();
          calendar.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND) - 1000);
          reuiredDate = getModeDate(calendar, mode);
        } else {
          ArrayList<InputSymbols> inputSymbols = parseString(input);
          if (!inputSymbols.isEmpty()) {
            Calendar c = Calendar.getInstance(Locale.getDefault());
            boolean isTimeSymbol = false;
            for (int i = 0; i < inputSymbols.size(); i++) {
              InputSymbols symbol = inputSymbols.get(i);

              if (symbol.getSymbol().equalsIgnoreCase(H) ||
                  symbol.getSymbol().equalsIgnoreCase(M)) {
                isTimeSymbol = true;
              }

              c.add(symbol.getCalenderField(), symbol.getSignedValue());
            }

            if (isTimeSymbol) {
              reuiredDate = c.getTime();
            } else {
              reuiredDate = getModeDate(c, mode);
            }
          }
        }
      } else {
        try {
          // Any input without "today", a "{key}" expression included, goes to the format parser
          // using the original unstripped text.
          reuiredDate = simpleDateFormat.parse(strInputDate);
        } catch (Exception e) {
          System.out.println("Error in parsing date");
        }
      }
    }
    return reuiredDate;
  }

  /**
   * Returns the calendar's time as it is for NONE; MIN and MAX pass it through CalHelper's
   * dayStart and dayEnd.
   */
  public static Date getModeDate(Calendar calendar, Mode mode) {
    Date date = calendar.getTime();
    switch (mode) {
      case MIN:
        date = new CalHelper().dayStart(date);
        break;
      case MAX:
        date = new CalHelper().dayEnd(date);
        break;
      case NONE:
        break;
    }
    return date;
  }

  /*
   * @param strTime is the placeholder time
   *
   * @return date is the modified time according to the users time expression
   */
  public static Date parseTime(String strTime) {

    // Only the braced "{today}" form is recognised here; anything else must parse as "HH:mm", or
    // the result is null.
    Date reuiredTime = null;
    if (strTime.contains(TODAY)) {
      String tempTime = strTime.replace(TODAY, "").trim();
      Calendar calTime = Calendar.getInstance(Locale.getDefault());

      // validate the string to be parsed
      if (!isEmpty(tempTime)) {
        tempTime = tempTime.toLowerCase();
        // Hours are checked before minutes, so any value containing h is treated as an hour
        // offset.
        if (tempTime.contains(H)) {
          if (tempTime.contains("+")) {
            int hours = Integer.parseInt(tempTime.replace(H, "").replace("+", "").trim());
            int presetHours = calTime.get(Calendar.HOUR_OF_DAY);
            // Sums above 24 are pinned to hour 24, e.g. 22 + 3 gives 24, which a lenient Calendar
            // turns into midnight at the start of the next day.
            if (hours + presetHours > 24) {
              calTime.set(Calendar.HOUR_OF_DAY, 24);
            } else {
              calTime.set(Calendar.HOUR_OF_DAY, hours + presetHours);
            }
          } else if (tempTime.contains("-")) {
            int hours = Integer.parseInt(tempTime.replace(H, "").replace("-", "").trim());
            int presetHours = calTime.get(Calendar.HOUR_OF_DAY);
            // Going below hour 0 is pinned to 0, e.g. 3 - 5 gives 0.
            if (presetHours - hours < 0) {
              calTime.set(Calendar.HOUR_OF_DAY, 0);
            } else {
              calTime.set(Calendar.HOUR_OF_DAY, presetHours - hours);
            }
          }
        } else if (tempTime.contains(M)) {
          if (tempTime.contains("+")) {
            int minute = Integer.parseInt(tempTime.replace(M, "").replace("+", "").trim());
            // Minutes use add, so they carry into hours and days, e.g. 23:50 plus 20 gives 00:10
            // the next day.
            calTime.add(Calendar.MINUTE, minute);
          } else if (tempTime.contains("-")) {
            int minute = Integer.parseInt(tempTime.replace(M, "").replace("-", "").trim());

            calTime.add(Calendar.MINUTE, -minute);
          }
        }
      }
      reuiredTime = calTime.getTime();
    } else {
      SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
      try {
        reuiredTime = sdf.parse(strTime);
      } catch (Exception e) {
        e.printStackTrace();
        System.out.println("parsing date in CustomDateTimePicker");
      }
    }
    return reuiredTime;
  }

  public static ArrayList<InputSymbols> parseString(String data) {

    String tempStrDate = data;
    ArrayList<InputSymbols> symbolslist = new ArrayList<CITParseUtil.InputSymbols>();

    // The whole string may hold only signs, digits and the letters m, h, d and y, so an empty
    // string or any other character yields an empty list.
    Pattern p = Pattern.compile("(([\\+]|[\\-])|([\\d])|([m])|([h])|([d])|([y]))+");
    if (p.matcher(tempStrDate).matches()) {

      while (!isEmpty(tempStrDate)) {
        char character = tempStrDate.charAt(0);
        if (character == '+' || character == '-') {
          boolean symbolFound = false;
          // Scans to the next letter, and the digits between the sign and that letter form the
          // number, e.g. "+2d-1y" yields (+, d, 2) and then (-, y, 1).
          for (int i = 1; i < tempStrDate.length(); i++) {
            if (Character.isLetter(tempStrDate.charAt(i))) {
              InputSymbols symbols =
                  new InputSymbols(character, tempStrDate.charAt(i), tempStrDate.substring(1, i));
              symbolslist.add(symbols);
              tempStrDate = tempStrDate.substring(i + 1, tempStrDate.length());
              symbolFound = true;
              break;
            }
          }
          // a value without a unit letter would otherwise never be consumed
          if (!symbolFound) {
            System.out.println("Invalid Format");
            symbolslist.clear();
            return symbolslist;
          }
        } else {
          // Each token must start with a sign, so "2d" is rejected and the whole list cleared.
          System.out.println("Invalid Format");
          symbolslist.clear();
          return symbolslist;
        }
      }
    } else {
      System.out.println("Invalid characters in the text");
    }
    return symbolslist;
  }

  /**
   * Does not trim, so a string of spaces counts as non-empty.
   */
  public static boolean isEmpty(CharSequence str) {
    return str == null || str.length() == 0;
  }

  public static Date getRevisedDate(final Date date, final String format, Locale locale) {
    /*
     * Check if date is present then only set the hour minute second
     */
    Date d = date;
    // When the format has no "yyyy" in any case and is not a today expression, the result is
    // today's date carrying the time of day of date, e.g. a time parsed with "HH:mm" gets the
    // current date; otherwise date comes back unchanged.
    if (!TextUtils.isEmpty(format) && date != null &&
        !format.toLowerCase(locale).contains(Y + Y + Y + Y) &&
        !(format.contains(TODAY) || format.contains(TODAY_))) {

      Calendar cal = Calendar.getInstance(locale);
      Calendar cal1 = Calendar.getInstance(locale);
      cal1.setTime(date);

      cal.set(Calendar.HOUR_OF_DAY, cal1.get(Calendar.HOUR_OF_DAY));
      cal.set(Calendar.MINUTE, cal1.get(Calendar.MINUTE));
      cal.set(Calendar.SECOND, cal1.get(Calendar.SECOND));
      cal.set(Calendar.MILLISECOND, cal1.get(Calendar.MILLISECOND));
      d = cal.getTime();
    }
    return d;
  }

  public static Calendar getRevisedDate(final Calendar cal1, final String format) {
    /*
     * Check if date is present then only set the hour minute second
     */
    Calendar calendar = cal1;
    // Same rule as the Date overload but in the default locale, returning either a new Calendar
    // for today or the very cal1 object passed in.
    if (!TextUtils.isEmpty(format) && cal1 != null &&
        !(format.contains(TODAY) || format.contains(TODAY_)) &&
        !format.toLowerCase(Locale.getDefault()).contains(Y + Y + Y + Y)) {

      Calendar cal = Calendar.getInstance();
      cal.set(Calendar.HOUR_OF_DAY, cal1.get(Calendar.HOUR_OF_DAY));
      cal.set(Calendar.MINUTE, cal1.get(Calendar.MINUTE));
      cal.set(Calendar.SECOND, cal1.get(Calendar.SECOND));
      cal.set(Calendar.MILLISECOND, cal1.get(Calendar.MILLISECOND));
      calendar = cal;
    }
    return calendar;
  }


}
