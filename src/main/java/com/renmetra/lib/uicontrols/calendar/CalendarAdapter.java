/*
 * Supplies a 49-cell month grid to a GridView: seven weekday header cells, then 42 day cells
 * holding the shown month plus greyed days from the months before and after. refreshDays rebuilds
 * dayList from cal, and getView reads that list. The constructor first builds the shared cell
 * backgrounds with findValues and then calls refreshDays, so the list is ready before the first
 * draw. getView styles each day cell from its Day flags, its events and the selection stored by
 * setSelectedDate. It takes colours, fonts and dot limits from the owning CITCalendarView. The
 * background drawables are shared between cells, so changing one restyles every cell that uses it.
 */
package com.renmetra.lib.uicontrols.calendar;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class CalendarAdapter extends BaseAdapter {
    /**
     * Offset added to indices and lengths in refreshDays; at 0 each grid week starts on Sunday,
     * matching the fixed SUN to SAT labels drawn by getView.
     */
    static final int FIRST_DAY_OF_WEEK = 0;
    /**
     * Labels for the header, leading and current-month tiles in grid order; its length is the
     * index where the following month's tiles begin.
     */
    String[] days;
    /**
     * Its year and month choose the month shown; refreshDays reads its day count and the weekday
     * of its 1st.
     */
    Calendar cal;
    CITCalendarView calendarView;
    Calendar todayCalendar;
    LayoutInflater layoutInflater;
    /**
     * Text colour for inactive cells, set after the current-day and event colours so it replaces
     * them.
     */
    int inactiveTextColor;
    CITCoreActivity context;
    private Calendar mCurrentDate;
    /**
     * Height in pixels of each cell's dot row: 15 dp converted at the screen density.
     */
    int colorContainerHeight;
    /**
     * Written only by getView when it draws the cell flagged as today, so it stays null until that
     * cell has been rendered.
     */
    private Day mCurrentDay;
    /**
     * The selected day; getView compares it with equals against each cell's Day.
     */
    private Day selectedDay;
    /**
     * Cell backgrounds built by findValues; one drawable object may back many cells at the same
     * time.
     */
    private GradientDrawable highlightedBg, selectedDateBg, normalDateBg, currDateBg, inactiveDateBg, currDateSelectedBg;

    /**
     * calendarView is stored before findValues and refreshDays run, because both read their
     * colours, shape and locale from it.
     */
    public CalendarAdapter(CITCoreActivity context, Calendar cal, CITCalendarView calendarView) {
        this.cal = cal;
        this.context = context;
        this.calendarView = calendarView;
        inactiveTextColor = Color.parseColor("#ffd7d9db");
        findValues();
        todayCalendar = Calendar.getInstance(calendarView.getLocale());
        layoutInflater = context.getLayoutInflater();
        colorContainerHeight = CalendarGridView.convertDpToPixels(15, context);
        refreshDays();

    }

    @Override
    public int getCount() {
        // Seven header cells plus six weeks of seven days; refreshDays always fills dayList to
        // exactly these 49 entries.
        return 49;
    }

    @Override
    public Day getItem(int position) {
        // Positions past dayList get a blank Day with day, year and month 0, the same values the
        // header placeholders carry.
        if (position < dayList.size()) {
            return dayList.get(position);
        } else {
            return new Day(context, 0, 0, 0, calendarView.getLocale());
        }


    }

    public long getItemId(int position) {
        return 0;
    }

    public int getMonth() {
        return cal.get(Calendar.MONTH);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        // Positions 0 to 6 form the weekday header row, in the same Sunday-first order that
        // refreshDays uses for the day tiles.
        if (position >= 0 && position < 7) {
            v = layoutInflater.inflate(CITResourceUtils.getlayoutIdFromName(context, "calendar_event_day_of_week"), null);
            TextView day = v.findViewById(CITResourceUtils.getIdFromName(context, "textView1"));
            day.setTextColor(calendarView.weekDayTextColor);
            if (position == 0) {
                day.setText("SUN");
            } else if (position == 1) {
                day.setText("MON");
            } else if (position == 2) {
                day.setText("TUE");
            } else if (position == 3) {
                day.setText("WED");
            } else if (position == 4) {
                day.setText("THU");
            } else if (position == 5) {
                day.setText("FRI");
            } else if (position == 6) {
                day.setText("SAT");
            }
        } else {
            v = layoutInflater.inflate(CITResourceUtils.getlayoutIdFromName(context, "calendar_event_day_view"), null);
            TextView dayTV = v.findViewById(CITResourceUtils.getIdFromName(context, "textView1"));
            RelativeLayout rl = v.findViewById(CITResourceUtils.getIdFromName(context, "rl"));


            LinearLayout colorBallContainer = v.findViewById(CITResourceUtils.getIdFromName(context, "colorBallContainer"));
            Day day = getItem(position);
            // Every cell gets the same dot-row height, whether or not it has dots.
            colorBallContainer.getLayoutParams().height = colorContainerHeight;

            dayTV.setTextColor(calendarView.cellTextColor);
            if (!TextUtils.isEmpty(calendarView.getFontCellText())) {
                calendarView.getControlCommonUtils().changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, calendarView.getFontCellText());
            }
            if (calendarView.getFontCellTextSize() > 0) {
                dayTV.setTextSize(calendarView.getRefineFontSize(calendarView.getFontCellTextSize()));
            }
            // Today takes the current-date colours and is remembered for getCurrentDay.
            if (day.isCurrentDay) {
                mCurrentDay = day;
                dayTV.setTextColor(calendarView.currentDateTextColor);
                setDayBackground(v, currDateBg);

                if (!TextUtils.isEmpty(calendarView.getFontCurrentCellText())) {
                    calendarView.getControlCommonUtils().changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, calendarView.getFontCurrentCellText());
                }

                if (calendarView.getFontCurrentCellTextSize() > 0) {
                    dayTV.setTextSize(calendarView.getRefineFontSize(calendarView.getFontCurrentCellTextSize()));
                }

            } else if (day.getEvents() != null && day.getEvents().size() > 0) {
                // Only the first event is checked for a cell colour. Its map value under the
                // configured key is resolved as a colour name, with -1 meaning not found. A
                // resolved colour goes on a new borderless drawable so the shared ones keep their
                // colour; otherwise boolSet stays true and the highlighted or plain background is
                // used.
                boolean boolSet = true;
                Map<String, Object> map = (Map<String, Object>) day.getEvents().get(0);
                if (map != null) {
                    if (!TextUtils.isEmpty(calendarView.getKeyNameToCellBgColor())) {
                        if (map.containsKey(calendarView.getKeyNameToCellBgColor())) {
                            String cellBgColor;
                            try {
                                cellBgColor = (String) map.get(calendarView.getKeyNameToCellBgColor());
                                int color = CITResourceUtils.getColorFromName(calendarView.getCoreActivity(), cellBgColor, -1);
                                if (color != -1) {
                                    GradientDrawable gradientDrawable = getShapeDrawable(0);
                                    gradientDrawable.setColor(color);
                                    setDayBackground(v, gradientDrawable);
                                    boolSet = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                if (boolSet) {
                    // A highlight colour of 0 counts as not configured.
                    if (calendarView.highlightedBackgroundColor != 0) {
                        setDayBackground(v, highlightedBg);
                    } else {
                        setDayBackground(v, normalDateBg);
                    }
                }
                // Event days take the highlight text colour whether or not a per-event cell colour
                // was found.
                if (calendarView.highlightedTextColor != 0) {
                    dayTV.setTextColor(calendarView.highlightedTextColor);
                }

            } else {
                setDayBackground(v, normalDateBg);
            }

            rl.setVisibility(View.VISIBLE);

            dayTV.setText(String.valueOf(day.getDay()));
            // Inactive days are those from the adjacent months or outside minDate to maxDate. They
            // override the background and text colour set above and are disabled.
            if (day.isInactiveDay) {
                setDayBackground(v, inactiveDateBg);
                dayTV.setTextColor(inactiveTextColor);
                v.setEnabled(false);

            } else {
                v.setEnabled(true);
            }

            // Selection is applied after the inactive look, so a selected inactive day still shows
            // as selected. Today uses its own selected drawable, and the dots switch to the
            // selected dot colour.
            if (selectedDay != null && selectedDay.equals(day)) {
                if (day.isCurrentDay) {
                    mCurrentDay = day;
                    setDayBackground(v, currDateSelectedBg);
                    dayTV.setTextColor(calendarView.selectedTextColor);
                } else {
                    setDayBackground(v, selectedDateBg);
                    dayTV.setTextColor(calendarView.selectedTextColor);
                    if (!TextUtils.isEmpty(calendarView.getFontSelectedText())) {
                        calendarView.getControlCommonUtils().changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, calendarView.getFontSelectedText());
                    }

                    if (calendarView.getFontSelectedTextSize() > 0) {
                        dayTV.setTextSize(calendarView.getRefineFontSize(calendarView.getFontSelectedTextSize()));
                    }
                }
                addColorBalls(colorBallContainer, day.getEvents(), true);
            } else {
                addColorBalls(colorBallContainer, day.getEvents(), false);
            }
        }


        return v;
    }

    /**
     * Rebuilds dayList as 7 header placeholders, the previous month's last days, every day of the
     * month, then the next month's first days up to 49 entries. Each real day gets its Julian day
     * number. Example: a 31-day month whose 1st is a Wednesday, after a 30-day month, gives
     * headers at 0 to 6, the 28th to 30th at 7 to 9, days 1 to 31 at 10 to 40, and the next
     * month's 1st to 8th at 41 to 48.
     */
    public void refreshDays() {
        // clear items
        dayList.clear();
        int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int numberHeaderTile = 7;
        int TOTAL_TILES = lastDay + numberHeaderTile;
        Calendar monthStart = Calendar.getInstance(calendarView.getLocale());
        monthStart.setTime(cal.getTime());
        monthStart.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, which is also the number of tiles up to and
        // including the 1st in its week.
        int firstDay = monthStart.get(Calendar.DAY_OF_WEEK);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        TimeZone tz = TimeZone.getDefault();
        // The length is the index just past the month's last day: 7 header tiles, then firstDay -
        // 1 leading tiles, then lastDay days. A 31-day month starting Wednesday gives 7 + 3 + 31 =
        // 41. When the 1st is a Sunday both branches give the same length.
        if (firstDay == Calendar.SUNDAY) {
            days = new String[TOTAL_TILES + FIRST_DAY_OF_WEEK + 0];
        } else {

            days = new String[TOTAL_TILES + FIRST_DAY_OF_WEEK + firstDay - 1];
        }
        int j = 0;
        int prevMonth = month;
        int prevYear = year;
        if (prevMonth == Calendar.JANUARY) {
            prevMonth = Calendar.DECEMBER;
            prevYear = prevYear - 1;
        } else {
            prevMonth = prevMonth - 1;
        }
        Calendar cTemp = Calendar.getInstance(calendarView.getLocale());
        cTemp.set(prevYear, prevMonth, 1);
        int prevDayNumber = cTemp.getActualMaximum(Calendar.DAY_OF_MONTH);
        int TOTAL = firstDay + FIRST_DAY_OF_WEEK + numberHeaderTile;
        // Starts one day earlier than needed: the loop below adds firstDay previous-month tiles,
        // one more than the firstDay - 1 leading days, and the extra last tile is removed
        // afterwards. With a 30-day previous month and firstDay 4, the start is 30 - 4 + 2 = 28,
        // giving 28, 29, 30 and a 31st that is dropped.
        prevDayNumber = prevDayNumber - (firstDay + FIRST_DAY_OF_WEEK) + 2;
        // firstDay is 1 to 7, so this test holds for every month.
        if (firstDay > FIRST_DAY_OF_WEEK) {
            for (j = FIRST_DAY_OF_WEEK; j < TOTAL; ++j) {

                // Header placeholders keep dayList indices aligned with the grid positions, whose
                // first seven are the weekday labels.
                if (j < 7) {// setting for first row
                    days[j] = "";
                    Day d = new Day(context, 0, 0, 0, calendarView.getEventDataHelper(),calendarView.getLocale());
                    d.setAdapter(this);
                    dayList.add(d);
                } else {
                    Day d = new Day(context, prevDayNumber, prevYear, prevMonth, calendarView.getEventDataHelper(),calendarView.getLocale());
                    d.setAdapter(this);
                    // Tiles from the previous month are always inactive.
                    d.setIsInactiveDay(true);

                    Calendar cTemp1 = Calendar.getInstance(calendarView.getLocale());
                    cTemp1.set(prevYear, prevMonth, prevDayNumber);
                    // The Julian day is taken with the default zone's offset at that instant,
                    // converted to seconds.
                    int startDay = Time.getJulianDay(cTemp1.getTimeInMillis(), TimeUnit.MILLISECONDS.toSeconds(tz.getOffset(cTemp1
                            .getTimeInMillis())));
                    d.setAdapter(this);
                    d.setStartDay(startDay);
                    days[j] = "" + prevDayNumber;
                    dayList.add(d);
                    prevDayNumber++;
                }

            }
        } else {
            j = 1;
        }
        int dayNumber = 1;


        if (j > 0) {
            if (dayList.size() > 0) {
                // Drops the extra previous-month tile at index j - 1. When the 1st is a Sunday,
                // that tile is the only one added, which leaves no leading days.
                if (j != 1) dayList.remove(j - 1);
            }
        }
        // Starts at j - 1 so day 1 takes the slot just vacated and overwrites its label in days;
        // it runs exactly lastDay times, up to days.length.
        for (int i = j - 1; i < days.length; i++) {
            Day d = new Day(context, dayNumber, year, month, calendarView.getEventDataHelper(),calendarView.getLocale());
            Calendar cTemp1 = Calendar.getInstance(calendarView.getLocale());
            cTemp1.set(year, month, dayNumber);
            int startDay = Time.getJulianDay(cTemp1.getTimeInMillis(), TimeUnit.MILLISECONDS.toSeconds(tz.getOffset(cTemp1
                    .getTimeInMillis())));
            d.setAdapter(this);
            d.setStartDay(startDay);
            days[i] = "" + dayNumber;
            dayNumber++;
            // Only current-month days are checked against minDate and maxDate.
            setInactive(d);
            dayList.add(d);

        }
        dayNumber = 1;
        int month1;
        // December rolls over to January of the next year; year is not read again for the current
        // month after this.
        if (month == Calendar.DECEMBER) {
            month1 = Calendar.JANUARY;
            year = year + 1;
        } else month1 = month + 1;
        // Fills from the end of the month up to 49 entries; the 41-long example above gets 8
        // trailing days.
        for (int i = days.length; i < 49; i++) {
            Day d = new Day(context, dayNumber, year, month1, calendarView.getEventDataHelper(),calendarView.getLocale());
            Calendar cTemp1 = Calendar.getInstance(calendarView.getLocale());
            cTemp1.set(year, month1, dayNumber);
            int startDay = Time.getJulianDay(cTemp1.getTimeInMillis(), TimeUnit.MILLISECONDS.toSeconds(tz.getOffset(cTemp1
                    .getTimeInMillis())));
            d.setAdapter(this);
            d.setStartDay(startDay);
            d.setIsInactiveDay(true);
            dayNumber++;
            dayList.add(d);
        }

    }


    /**
     * Null clears the selection. Otherwise, the first dayList entry with the same day, month and
     * year replaces the given object, so getView's equals check meets the instance it renders. If
     * there is no match, the given day is kept.
     */
    public void setSelectedDate(Day day) {
        this.selectedDay = day;
        if (day != null) {
            for (Day d : dayList) {
                if (d.getDay() == day.getDay() && d.getMonth() == day.getMonth() && d.getYear() == day.getYear()) {
                    this.selectedDay = d;
                    break;
                }
            }

        }
    }

    public Day getSelectedDay() {
        return selectedDay;
    }

    /**
     * A string Color.parseColor rejects throws before the view is made visible and is only logged.
     */
    private void setColor(TextView txtView, String color) {
        try {
            txtView.setBackgroundColor(Color.parseColor(color));
            txtView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setColor(TextView txtView, int color) {
        try {
            txtView.setBackgroundColor(color);
            txtView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Draws one dot per entry, each 10 by 10 pixels with 5-pixel side margins. maxDots 0 draws
     * none, -1 removes the cap, and any other value stops once that many dots are drawn.
     */
    private void addColorBalls(LinearLayout root, Set<String> colors, boolean isSelected) {
        root.removeAllViews();
        if (null != colors && colors.size() > 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
            layoutParams.setMargins(5, 0, 5, 0);
            int maxDots = calendarView.maxDots;

            if (maxDots != 0) {
                int i = 0;
                for (String event : colors) {
                    TextView ball = new TextView(context);
                    setColor(ball, !isSelected ? calendarView.dotColor : calendarView.selectedDotColor);
                    root.addView(ball, layoutParams);
                    i++;
                    if (!(maxDots == -1) && i >= maxDots) break;
                }
            }
        }
    }

    /**
     * Same dot rules as the Set version, counting list entries. The container is emptied first so
     * only the current events are shown.
     */
    private void addColorBalls(LinearLayout root, List<Object> eventDatas, boolean isSelected) {
        int num = 0;
        if (eventDatas != null) num = eventDatas.size();
        root.removeAllViews();
        if (num > 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
            layoutParams.setMargins(5, 0, 5, 0);
            int maxDots = calendarView.maxDots;
            if (maxDots != 0) {
                // one dot per event, capped by maxDots unless it is -1
                for (int i = 0; i < num && (maxDots == -1 || i < maxDots); i++) {
                    TextView ball = new TextView(context);
                    setColor(ball, !isSelected ? calendarView.dotColor : calendarView.selectedDotColor);
                    root.addView(ball, layoutParams);
                }
            }
        }
    }

    /**
     * When given null, creates a blank drawable without applying selectedColor; otherwise
     * recolours the given drawable in place and returns it.
     */
    private GradientDrawable getSelectedBGShapeColor(GradientDrawable gradientDrawable, int selectedColor) {
        if (gradientDrawable == null) {
            gradientDrawable = new GradientDrawable();
        } else {
            gradientDrawable.setColor(selectedColor);
        }
        return gradientDrawable;
    }

    private void setDayBackground(View view, GradientDrawable background) {
        // setBackground exists from API 16; older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    ArrayList<Day> dayList = new ArrayList<Day>();

    /**
     * Border colours become 1-pixel strokes, then fills are set. The highlighted drawable uses the
     * highlight colour for both stroke and fill, and a 0 highlight leaves it with neither. The
     * normal drawable is transparent, so plain cells show only their border. Colours changed on
     * calendarView later only show up after this runs again.
     */
    public void findValues() {
        selectedDateBg = getShapeDrawable(calendarView.selectedCellBorderColor);
        currDateSelectedBg = getShapeDrawable(calendarView.selectedCellBorderColor);
        currDateBg = getShapeDrawable(calendarView.normalCellBorderColor);
        inactiveDateBg = getShapeDrawable(calendarView.normalCellBorderColor);
        normalDateBg = getShapeDrawable(calendarView.normalCellBorderColor);
        highlightedBg = getShapeDrawable(calendarView.highlightedBackgroundColor);
        selectedDateBg.setColor(calendarView.selectedCellBackground);
        currDateSelectedBg.setColor(calendarView.currentDateCellSelectedBackgroundColor);
        currDateBg.setColor(calendarView.currentDateCellBackgroundColor);
        inactiveDateBg.setColor(calendarView.inactiveCellBackgroundColor);
        if (calendarView.highlightedBackgroundColor != 0) {
            highlightedBg.setColor(calendarView.highlightedBackgroundColor);
        }
        normalDateBg.setColor(Color.TRANSPARENT);
    }

    public Day getCurrentDay() {
        return mCurrentDay;
    }

    public void setmCurrentDate(Calendar mCurrentDate) {
        this.mCurrentDate = mCurrentDate;
    }

    /**
     * Shape follows calendarView.circleShape. A non-zero colour adds a 1-pixel border; 0, which is
     * also fully transparent, leaves none.
     */
    private GradientDrawable getShapeDrawable(int color) {
        GradientDrawable activeDrawable = new GradientDrawable();
        if (calendarView.circleShape) {
            activeDrawable.setShape(GradientDrawable.OVAL);
        } else {
            activeDrawable.setShape(GradientDrawable.RECTANGLE);
        }
        if (color != 0) {
            try {
                activeDrawable.setStroke(1, color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return activeDrawable;
    }

    /**
     * Marks a day inactive when its date is before minDate or after maxDate, after adjusting those
     * with CalHelper.dayStart and dayEnd. Null limits are ignored, and the flag is only ever set,
     * never cleared.
     */
    private void setInactive(Day d) {
        if (d != null) {
            Date minDate = calendarView.minDate;
            Date maxDate = calendarView.maxDate;

            Calendar tempCal = Calendar.getInstance(calendarView.getLocale());
            tempCal.setTime(d.getDate());
            if (minDate != null) {
                Calendar minCal = Calendar.getInstance(calendarView.getLocale());
                minCal.setTime(minDate);
                minCal = CalHelper.dayStart(minCal);

                if (tempCal.getTime().before(minCal.getTime())) {
                    d.setIsInactiveDay(true);
                }
            }

            if (maxDate != null) {
                Calendar maxCal = Calendar.getInstance(calendarView.getLocale());
                maxCal.setTime(maxDate);
                maxCal = CalHelper.dayEnd(maxCal);
                if (tempCal.getTime().after(maxCal.getTime())) {
                    d.setIsInactiveDay(true);
                }
            }
        }

    }

}
