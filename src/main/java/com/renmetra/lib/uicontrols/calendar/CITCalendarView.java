/*
 * Builds a month calendar widget: a header row with previous/next navigation and a month-year
 * label, above a seven-column grid of day cells. Construction from XML runs setup(), which lays
 * out the header and grid, applies default colours and formats, then overrides them with any
 * non-empty attributes. initCoreSetup() must follow; it supplies the activity and fragment and
 * creates the CalendarAdapter, and most grid-changing methods depend on that adapter existing. Day
 * taps, swipes, navigation buttons and incoming data all move or reselect the shared Calendar
 * `cal` and then redraw through rebuildCalendar(). Selected dates are written back to the
 * fragment's data and reported through the fragment's date-time callback.
 */
package com.renmetra.lib.uicontrols.calendar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.AttributeHandler;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.CITSearchBar;
import com.renmetra.lib.uicontrols.ControlCommonUtils;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.DateTimePickerUtils;
import com.renmetra.lib.uicontrols.HBButton;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.HBTextView;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.uicontrols.IListItemControlCallback;
import com.renmetra.lib.utils.common.CITParseUtil;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the calendar control: it is the grid's item-click handler, the header arrows' click
 * handler, the ICalendarEventProvider its adapter reads from, and a list-collection control the
 * screen framework drives through handleControlData and changeObjectProperty.
 */
public class CITCalendarView extends RelativeLayout implements AdapterView.OnItemClickListener, View.OnClickListener, ICalendarEventProvider,
        IListCollectionControlWork {
    public static final String TAG = "ExtendedCalendarView";
    /**
     * Values for gestureType: NO_GESTURE ignores flings, LEFT_RIGHT_GESTURE changes month on
     * horizontal flings and UP_DOWN_GESTURE on vertical ones.
     */
    public static final int NO_GESTURE = 0;
    public static final int LEFT_RIGHT_GESTURE = 1;
    public static final int UP_DOWN_GESTURE = 2;
    /**
     * Fallback patterns, used by initVariables() and whenever the matching XML attribute is empty.
     */
    public static final String DEFAULT_DISPLAY_HEADER_DATE_FORMAT = "MMMM yyyy";
    public static final String DEFAULT_DISPLAY_DATE_FORMAT = "dd-MM-yyyy";
    /**
     * Custom attribute names read from the app namespace in findAttrs(); each value is resolved
     * through CITResourceUtils before use.
     */
    private static final String ATTR_DATASOURCE_KEY = "hbDataSourceKey";
    private static final String ATTR_KEY_NAME_TO_CELL_BG = "keyNameToCellBgColor";
    private static final String ATTR_KEY_NAME_TO_EVENT_DATE = "keyNameToEventDate";
    private static final String ATTR_FONT_CELL_TEXT = "fontCellText";
    private static final String ATTR_FONT_SELECTED_TEXT = "fontSelectedText";
    private static final String ATTR_FONT_CURRENT_TEXT = "fontCurrentText";
    private static final String ATTR_FONT_HEADER_TEXT = "fontHeaderText";
    private static final String ATTR_FONT_CELL_TEXT_SIZE = "fontCellTextSize";
    private static final String ATTR_FONT_SELECTED_TEXT_SIZE = "fontSelectedTextSize";
    private static final String ATTR_FONT_CURRENT_TEXT_SIZE = "fontCurrentTextSize";
    private static final String ATTR_FONT_HEADER_TEXT_SIZE = "fontHeaderTextSize";
    /**
     * Package-private so other classes in this package can read the same display-key attribute
     * name.
     */
    static final String HBDISPLAYKEY = "hbDisplayKey";
    /**
     * A fling must travel more than 120 pixels along its axis and exceed 200 pixels per second on
     * that axis before the month changes.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * Read lazily through getLocale(), which fills in Locale.US when nothing was set, so it is
     * never null after the first call.
     */
    public Locale locale;
    /**
     * Buttons registered through addNavigationButton(); changeNavigationState() enables or
     * disables each one after every month change.
     */
    ArrayList<HBButton> navigationButtons = new ArrayList<HBButton>();
    Context context;
    String keyToDataSource;
    String keyToDisplay;
    /**
     * Navigation bounds; null means no bound in that direction. Filled by setMinDate/setMaxDate
     * from a literal date or from another control's value.
     */
    Date minDate;
    Date maxDate;
    /**
     * Stored only here; initVariables() starts it at 2, and an empty hbMaxNumberOfDots attribute
     * stores -1.
     */
    int maxDots;
    int cellTextColor;
    int selectedTextColor;
    int highlightedTextColor;
    int currentDateTextColor;
    int normalCellBorderColor;
    int selectedCellBorderColor;
    int weekDayTextColor;
    int weekendCellTextColor;
    int selectedCellBackground;
    int currentDateCellBackgroundColor;
    int currentDateCellSelectedBackgroundColor;
    int inactiveCellBackgroundColor;
    int dayIndicatorHeaderColor;
    int dotColor;
    int selectedDotColor;
    int highlightedBackgroundColor;
    /**
     * Pattern strings kept beside their SimpleDateFormat objects because
     * DateTimePickerUtils.convertDate takes the pattern text while other code formats with the
     * objects directly.
     */
    String strDateFromatDisplay;
    String strDateFormatSelected;
    String strDateFormatMonthYearHeader;
    SimpleDateFormat dateFromatDisplay;
    SimpleDateFormat dateFormatSelected;
    SimpleDateFormat dateFormatMonthYearHeader;
    /**
     * Set only when enableCircularCells is "YES" or "1", compared case-insensitively.
     */
    boolean circleShape;
    /**
     * The date that decides which month the grid shows; navigation, setSelectedDate and the header
     * label all read or move this one instance.
     */
    private Calendar cal;
    private RelativeLayout base;
    private CalendarGridView calendar;
    private TextView month;
    private TextView prev;
    private TextView next;
    /**
     * Checked by GestureListener on every fling, so changing it takes effect immediately without
     * rebuilding anything.
     */
    private int gestureType = NO_GESTURE;
    private CalendarAdapter mAdapter;
    private OnDayClickListener dayListener;
    /**
     * Fed every touch the grid receives through the touch listener set in setup().
     */
    private final GestureDetector calendarGesture = new GestureDetector(getContext(), new GestureListener());
    private EventDataHelper eventDataHelper;
    /**
     * When set, findValues() clears the default header row; monthLabelIdString then names a
     * fragment TextView that takes over as the month label.
     */
    private String headerLayoutIdString;
    private String monthLabelIdString;
    /**
     * The framework control for this view, looked up by control ID in initCoreSetup() and again on
     * every day click; getInputParams reads its list-view ID.
     */
    private CITControl clsCalendarWidget;

    /**
     * Null until initCoreSetup(); setPrev/setNext skip their backgrounds and getCoreActivity()
     * returns null before then.
     */
    CITCoreActivity baseActivity;

    private CITCoreFragment citCoreFragment;
    private AttributeHandler clsAttributeHandler;

    /**
     * Built in initCIT() from the XML attributes; it supplies the control ID and the hbData key
     * that getKeyNameToData() returns.
     */
    private HBControlCommonDetails clsCommonHbControlDetails;
    private ControlCommonUtils controlCommonUtils;
    /**
     * Empty means getKeyNameToEventDate() falls back to the hbData key.
     */
    private String keyNameToEventDate;
    private String keyNameToCellBgColor;
    private String fontCellText;
    private String fontCurrentCellText;
    private String fontSelectedText;
    private String fontHeaderText;
    /**
     * Sizes read by getIntAttr(); 0 means the attribute was absent or not an integer, and
     * setCurrent only applies the header size when it is above 0.
     */
    private int fontCellTextSize;
    private int fontCurrentCellTextSize;
    private int fontHeaderTextSize;
    private int fontSelectedTextSize;

    /**
     * This constructor skips setup(), so header, grid and calendar state are not built; only the
     * attribute-taking constructors create them.
     */
    public CITCalendarView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Path used when inflated from XML; all layout and attribute reading happens in setup().
     */
    public CITCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setup(attrs);
    }

    public CITCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setup(attrs);
    }

    /**
     * Order matters here: locale first, because initCIT, Calendar.getInstance and the
     * SimpleDateFormat objects in initVariables all read getLocale(); defaults are set before
     * findAttrs so attributes overwrite them only when present.
     */
    private void setup(AttributeSet attrs) {
        // The locale attribute is read raw from the app namespace; an empty value leaves
        // getLocale() at its US fallback.
        String locale = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "locale");
        if (!TextUtils.isEmpty(locale)) {
            // Lowercasing with Locale.US keeps the result independent of the device's default
            // locale rules.
            locale = locale.trim().toLowerCase(getUsLocale());
            try {
                setLocale(new Locale(locale));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Must run before findAttrs, because getKeyNameToData() used there reads the details this
        // creates.
        initCIT(context, attrs);

        cal = Calendar.getInstance(getLocale());
        // The android:layout_height is read as an int; only a value equal to
        // LayoutParams.WRAP_CONTENT makes the grid wrap its content, anything else gives it
        // MATCH_PARENT height.
        int height = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "layout_height", 0);
        // calender_base_height sets the header row's minimum height, 0 when absent.
        int calBaseHeight = CITResourceUtils.getIntAttrsValueDefaultValue("http://schemas.android.com/apk/res-auto", attrs, "calender_base_height", context,0);

        RelativeLayout.LayoutParams params = null;
        base = new RelativeLayout(context);
        base.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        base.setMinimumHeight(calBaseHeight);
        // Fixed ids 1 to 4 give the header children and the header row ids inside this layout, so
        // the grid's BELOW rule below can reference the header by id 4.
        base.setId(4);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = 4;
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        prev = new TextView(context);
        prev.setId(1);
        prev.setLayoutParams(params);
        // Taps on either arrow reach onClick(), which compares the view against prev and next.
        prev.setOnClickListener(this);
        base.addView(prev);

        // Month
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        month = new TextView(context);
        month.setId(2);
        month.setLayoutParams(params);
        month.setTextSize(18);
        base.addView(month);

        // right button
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = 4;
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        next = new TextView(context);
        next.setLayoutParams(params);
        next.setId(3);
        next.setOnClickListener(this);
        base.addView(next);

        // The header row is added before initVariables() because setHeaderBackGroundColor() there
        // paints `base`.
        addView(base);
        initVariables();
        // Calendar
        RelativeLayout.LayoutParams c = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height != LayoutParams.WRAP_CONTENT ? LayoutParams.MATCH_PARENT
                : LayoutParams.WRAP_CONTENT);
        // The grid is pinned to the left edge and placed directly under the header row.
        c.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        c.addRule(RelativeLayout.BELOW, base.getId());
        calendar = new CalendarGridView(context);
        calendar.setLayoutParams(c);
        calendar.setVerticalSpacing(0);
        calendar.setHorizontalSpacing(0);
        // Seven columns give one row per week; the adapter supplies the cells.
        calendar.setNumColumns(7);
        calendar.setOnItemClickListener(this);
        // setChoiceMode exists on GridView from API 11, so older devices run without single-choice
        // mode.
        if (Build.VERSION.SDK_INT > 10) {
            calendar.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        }
        calendar.setSelected(false);
        calendar.setDrawingCacheBackgroundColor(0x00000000);
        calendar.setDrawSelectorOnTop(false);
        // An empty StateListDrawable as selector means the grid draws no pressed or focused
        // highlight of its own.
        StateListDrawable sld = new StateListDrawable();
        calendar.setSelector(sld);
        // Horizontal swiping is on by default; findAttrs turns it off when isSwipeEnable is false.
        this.setGesture(LEFT_RIGHT_GESTURE);
        // Returning the detector's result means a recognised fling consumes the touch and the grid
        // never sees it, while other touches still reach the grid for item clicks.
        calendar.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return calendarGesture.onTouchEvent(event);
            }
        });
        addView(calendar, c);
        // Runs last, once the header views, grid and default values exist, because several setters
        // write to them.
        findAttrs(attrs);
    }

    /**
     * Reads the details that are required to render the calendar.
     *
     * @param attrs
     */
    private void findAttrs(AttributeSet attrs) {
        // Resources.NotFoundException from any attribute lookup stops the rest of the reading;
        // values set before it stay, the rest keep their defaults.
        try {
            String packageNameSpace = "http://schemas.android.com/apk/res-auto";
            clsAttributeHandler = new AttributeHandler(context, attrs, packageNameSpace);
            // The display key is itself a resource name, resolved to its string only when present;
            // if none results, the hbData key is used instead.
            String hbDisplay = CITResourceUtils.getAttrsValue(packageNameSpace, attrs, HBDISPLAYKEY, context);
            if (!TextUtils.isEmpty(hbDisplay)) {
                hbDisplay = CITResourceUtils.getStringValue(context, hbDisplay);
            }
            setKeyToDisplay(hbDisplay);
            if (TextUtils.isEmpty(keyToDisplay)) {
                setKeyToDisplay(getKeyNameToData());
            }
            String hbDataSource = CITResourceUtils.getAttrsValue(packageNameSpace, attrs, ATTR_DATASOURCE_KEY, context);
            // setKeyToDataSource ignores an empty value, so a missing attribute leaves
            // keyToDataSource null.
            setKeyToDataSource(CITResourceUtils.getStringValue(context, hbDataSource));

            setKeyNameToCellBgColor(getStringAttr(attrs, ATTR_KEY_NAME_TO_CELL_BG));
            setKeyNameToEventDate(getStringAttr(attrs, ATTR_KEY_NAME_TO_EVENT_DATE));
            setFontCellText(getStringAttr(attrs, ATTR_FONT_CELL_TEXT));
            setFontSelectedText(getStringAttr(attrs, ATTR_FONT_SELECTED_TEXT));
            setFontCurrentCellText(getStringAttr(attrs, ATTR_FONT_CURRENT_TEXT));
            setFontHeaderText(getStringAttr(attrs, ATTR_FONT_HEADER_TEXT));

            setFontCellTextSize(getIntAttr(attrs, ATTR_FONT_CELL_TEXT_SIZE));
            setFontSelectedTextSize(getIntAttr(attrs, ATTR_FONT_SELECTED_TEXT_SIZE));
            setFontCurrentCellTextSize(getIntAttr(attrs, ATTR_FONT_CURRENT_TEXT_SIZE));
            setFontHeaderTextSize(getIntAttr(attrs, ATTR_FONT_HEADER_TEXT_SIZE));

            // A background colour is applied only when none came from XML or a style.
            if (this.getBackground() == null) {
                this.setBackgroundColor(Color.parseColor("#FFAACC"));
            }

            String displayFormat = attrs.getAttributeValue(packageNameSpace, "format");
            String outputFormat = attrs.getAttributeValue(packageNameSpace, "outputFormat");
            // With no format, the display pattern is the default and outputFormat stays as given;
            // with a format but no outputFormat, the output pattern becomes the default. Null or
            // empty values are ignored by the setters, so the formats from initVariables remain.
            if (TextUtils.isEmpty(displayFormat)) {
                displayFormat = DEFAULT_DISPLAY_DATE_FORMAT;
            } else {
                if (TextUtils.isEmpty(outputFormat)) {
                    outputFormat = DEFAULT_DISPLAY_DATE_FORMAT;
                }
            }
            // Display format must be set before setMinDate/setMaxDate/setSelectedDate below,
            // because they parse with it.
            setDateFormatDisplay(displayFormat);
            setSelectedDateFormat(outputFormat);
            setMonthYearHeaderDateFromat(attrs.getAttributeValue(packageNameSpace, "monthYearFormat"));

            // Runs before initCoreSetup(), so citCoreFragment is still null here and a date that
            // needs control lookup is parsed as a literal instead.
            setMinDate(attrs.getAttributeValue(packageNameSpace, "hbMinDate"));
            setMaxDate(attrs.getAttributeValue(packageNameSpace, "hbMaxDate"));
            setCurrentDateTextColor(attrs.getAttributeValue(packageNameSpace, "todayCellTextColor"));
            setCellTextColor(attrs.getAttributeValue(packageNameSpace, "cellTextColor"));
            setSelectedTextColor(attrs.getAttributeValue(packageNameSpace, "cellTextSelectedColor"));
            setHighlightedTextColor(attrs.getAttributeValue(packageNameSpace, "highlightedCellTextColor"));
            setWeekendCellTextColor(attrs.getAttributeValue(packageNameSpace, "weekendCellTextColor"));
            // One attribute colours both the weekday labels and the month-year header.
            String weekDaysColor = attrs.getAttributeValue(packageNameSpace, "dayLabelTextColor");
            setWeekDayTextColor(weekDaysColor);
            setDayIndicatorHeaderColor(weekDaysColor);
            setCurrentDateCellBackgroundColor(attrs.getAttributeValue(packageNameSpace, "todayCellBackgroundColor"));
            setSelectedCellBackground(attrs.getAttributeValue(packageNameSpace, "selectedCellBackgroundColor"));
            setCurrentDateCellSelectedBackgroundColor(attrs.getAttributeValue(packageNameSpace, "todayCellSelectedBackgroundColor"));
            setInactiveCellBackgroundColor(attrs.getAttributeValue(packageNameSpace, "inactiveCellBackgroundColor"));

            setHighlightedBackgroundColor(attrs.getAttributeValue(packageNameSpace, "highlightedCellBackgroundColor"));

            setDotColor(attrs.getAttributeValue(packageNameSpace, "dotColor"));
            setSelectedDotColor(attrs.getAttributeValue(packageNameSpace, "selectedDotColor"));
            // Empty becomes -1; a non-numeric value is logged and maxDots keeps the default 2 from
            // initVariables().
            String maxDot = attrs.getAttributeValue(packageNameSpace, "hbMaxNumberOfDots");
            try {
                setMaxNumberOfDots(TextUtils.isEmpty(maxDot) ? -1 : Integer.parseInt(maxDot));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Because the adapter does not exist yet, this only moves `cal`; findValues() later
            // builds the adapter from that month.
            setSelectedDate(attrs.getAttributeValue(packageNameSpace, "setCurrentDate"));
            // Defaults to true, so swiping stays on unless explicitly set to false.
            boolean isSwipe = attrs.getAttributeBooleanValue(packageNameSpace, "isSwipeEnable", true);
            if (!isSwipe) {
                this.setGesture(CITCalendarView.NO_GESTURE);
            }

            setNormalCellBorderColor(attrs.getAttributeValue(packageNameSpace, "cellBorderColor"));
            setSelectedCellBorderColor(attrs.getAttributeValue(packageNameSpace, "selectedCellBorderColor"));
            // Any value other than "YES" or "1" leaves circleShape unchanged, which is false
            // unless set elsewhere.
            String circleShape = attrs.getAttributeValue(packageNameSpace, "enableCircularCells");
            if ("YES".equalsIgnoreCase(circleShape) || "1".equalsIgnoreCase(circleShape)) {
                this.setCircleShape(true);
            }
            // Stored for findValues(), which needs the fragment to resolve the label.
            headerLayoutIdString = attrs.getAttributeValue(packageNameSpace, "setHeaderId");
            monthLabelIdString = attrs.getAttributeValue(packageNameSpace, "setMonthYearDisplayLabelId");
        } catch (Resources.NotFoundException e) {
            LOGHB.e(TAG, "Calendar View attributes not found error");
            e.printStackTrace();
        }
    }

    /**
     * Builds the control details and the ControlCommonUtils helper with type code 1199;
     * getDateData compares other controls against the same code to recognise another calendar of
     * this kind.
     */
    private void initCIT(Context context, AttributeSet attrs) {
        AttributeHandler clsAttributeHandler = new AttributeHandler(this.context, attrs, "http://schemas.android.com/apk/res-auto");
        String controlId = null;
        // A resource entry name exists only for positive ids; otherwise controlId stays null.
        if (getId() > 0)
            controlId = context.getResources().getResourceEntryName(getId());
        clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), controlId, 1199);
        controlCommonUtils = new ControlCommonUtils(this.context, this, 1199, clsCommonHbControlDetails);
    }

    /**
     * Called only from initCoreSetup(), once the activity and fragment are known; it binds the
     * header views and creates the adapter that the rest of the class relies on.
     */
    private void findValues() {
        // An external header replaces the built-in one: the named label, if it is a TextView,
        // becomes the month label, and the default arrows and label are removed from view.
        if (!TextUtils.isEmpty(headerLayoutIdString)) {
            if(!TextUtils.isEmpty(monthLabelIdString)){
                View v = citCoreFragment.findViewByID(monthLabelIdString);
                if(v != null && v instanceof TextView){
                    setCurrent((TextView) v);
                }
            }
            // prev and next still point at the removed TextViews, so the calls below only style
            // views that are no longer shown unless setPrev/setNext are called with other views.
            base.removeAllViews(); // do not show default header
        }
        // Re-running these now that the activity exists lets the arrows receive their drawable
        // backgrounds, which were skipped during setup().
        setPrev(prev);
        setNext(next);
        setCurrent(month);
        // Adapter creation is the point from which rebuildCalendar, getData and getEvents can
        // work.
        mAdapter = new CalendarAdapter(getCoreActivity(), cal, this);
        calendar.setAdapter(mAdapter);
    }

    /**
     * Called when a day is clicked
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Blank padding cells (day number not positive) and inactive days are ignored entirely.
        Day d = mAdapter.getItem(position);
        if (d.getDay() > 0 && !d.isInactiveDay) {
            // Selection is recorded first because getData(), used by getInputParams below, reads
            // the selected day from the adapter.
            mAdapter.setSelectedDate(d);
            // The tapped date, in the display format, is written to the fragment data under the
            // hbData key.
            CommonUtils.checkAndSetValueToListData(citCoreFragment,getSetData(d.getDate()),getKeyNameToData(), this, getCommonHbControlDetails());
            if (dayListener != null) {
                dayListener.onDayClicked(parent, view, position, id, d);
            }

            if (citCoreFragment != null) {
                // The control is looked up again on each tap so getInputParams reads the current
                // list-view ID.
                clsCalendarWidget = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
                clsCalendarWidget.setControlAsObject(this);
                boolean isSelected = true;
                // Reports the selection with one map holding the day's events, the formatted date
                // and, inside a list row, that row's data.
                citCoreFragment.onDateTimeSelected(clsCalendarWidget, getInputParams(d, isSelected));
            }
            // Redraws so the new selection shows.
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        // The listener is only kept when the grid exists, which is not the case for a view built
        // with the Context-only constructor.
        if (calendar != null) {
            this.dayListener = listener;
            calendar.setOnItemClickListener(this);
        }
    }

    /**
     * Handles the header arrows; any other view is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == next) {
            nextMonth();
        } else if (v == prev) {
            previousMonth();
        }
    }

    /**
     *
     * @return true if previous month is pressed. false if no more month before it
     */
    public boolean previousMonth() {
        // Builds the candidate month on a copy so `cal` changes only when the move is allowed.
        boolean isPrev = true;
        Calendar tempCal = CalHelper.today(getLocale());
        tempCal.setTime(cal.getTime());
        tempCal = CalHelper.monthAfter(tempCal, -1);
        // The floor is CalHelper.dayStart(CalHelper.monthStart(minDate)); a candidate not before
        // that floor is accepted, otherwise `cal` stays put and false is returned.
        if (minDate != null) {
            Calendar minCal = Calendar.getInstance(getLocale());
            minCal.setTime(minDate);
            minCal = CalHelper.dayStart(CalHelper.monthStart(minCal));
            if (!tempCal.getTime().before(minCal.getTime())) {
                cal.setTime(tempCal.getTime());
            } else {
                isPrev = false;
            }
        } else {
            cal.setTime(tempCal.getTime());
        }

        // The grid and button states are refreshed even when the move was refused.
        rebuildCalendar();
        changeNavigationState();
        return isPrev;
    }

    /**
     * Handle next month button.
     *
     * @return true if there is more month after, otherwise false
     */
    public boolean nextMonth() {
        // Mirrors previousMonth(): the candidate one month ahead is accepted unless it is after
        // CalHelper.dayEnd(CalHelper.monthEnd(maxDate)).
        boolean isMonth = true;
        Calendar tempCal = CalHelper.today(getLocale());
        tempCal.setTime(cal.getTime());
        tempCal = CalHelper.monthAfter(tempCal, 1);
        if (maxDate != null) {
            Calendar maxCal = CalHelper.today(getLocale());
            maxCal.setTime(maxDate);
            maxCal = CalHelper.dayEnd(CalHelper.monthEnd(maxCal));
            if (!tempCal.getTime().after(maxCal.getTime())) {
                cal.setTime(tempCal.getTime());
            } else {
                isMonth = false;
            }
        } else {
            cal.setTime(tempCal.getTime());
        }

        rebuildCalendar();
        changeNavigationState();
        return isMonth;
    }

    /**
     * Needs the adapter from findValues(); it updates the header label and arrow backgrounds, lets
     * the adapter recompute from `cal`, then rebuilds and redraws the cells.
     */
    private void rebuildCalendar() {
        setCurrent();
        setNext(getNextMonth());
        setPrev(getPrevMonth());
        mAdapter.findValues();
        refreshCalendar();
    }

    /**
     * Recomputes the day list and notifies the grid, without touching the header.
     */
    private void refreshCalendar() {

        mAdapter.refreshDays();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Set Color to Month Text (Navigation Text)
     *
     * @param color
     */
    public void setMonthTextBackgroundColor(int color) {
        base.setBackgroundColor(color);
    }

    /**
     * Set Background Drawable to Month Text (Navigation Text)
     *
     * @param drawable Drawable to be set
     */
    public void setMonthTextBackgroundDrawable(Drawable drawable) {
        // View.setBackground was added in API 16, so on older devices the drawable is not applied.
        if (Build.VERSION.SDK_INT > 15) {
            base.setBackground(drawable);
        }
    }

    /**
     * Set Background Resource to Month Text.(Navigation Text)
     *
     * @param resource Resource to be set
     */
    public void setMonehtTextBackgroundResource(int resource) {
        base.setBackgroundResource(resource);
    }

    /**
     * Set the previous navigation background. The month name is not used.
     *
     * @param prevMonth
     */
    public void setPrev(String prevMonth) {
        // Needs the activity context to resolve the drawable named calendar_btn_previous; before
        // initCoreSetup() nothing happens.
        if (getCoreActivity() != null && prev != null) {
            prev.setBackgroundResource(CITResourceUtils.getDrawableResourceIdFromName(getCoreActivity().getContextCIT(), "calendar_btn_previous"));
        }
    }

    /**
     * Set TextView as previous month navigation.
     *
     * @param txtPrev TextView to set
     */
    public void setPrev(TextView txtPrev) {
        // A null view is ignored, so the current previous view and its listener stay.
        if (txtPrev != null) {
            prev = txtPrev;
            prev.setOnClickListener(this);
            setPrev(getPrevMonth());
        }
    }

    /**
     * Set the next navigation background. The month name is not used.
     *
     * @param nextMonth
     */
    public void setNext(String nextMonth) {
        if (getCoreActivity() != null && next != null) {
            next.setBackgroundResource(CITResourceUtils.getDrawableResourceIdFromName(getCoreActivity().getContextCIT(), "calendar_btn_next"));
        }
    }

    /**
     * Set Textview as next month navigation.
     *
     * @param txtNext TextView to set.
     */
    public void setNext(TextView txtNext) {
        if (txtNext != null) {
            next = txtNext;
            next.setOnClickListener(this);
            setNext(getNextMonth());
        }
    }

    /**
     * month is replaced even when txtMonth is null; styling is skipped for a label supplied
     * through monthLabelIdString, so an external label keeps its own look.
     */
    public void setCurrent(TextView txtMonth) {
        month = txtMonth;
        if (month != null && TextUtils.isEmpty(monthLabelIdString)) {
            if(!TextUtils.isEmpty(getFontHeaderText())) {
                controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT,getFontHeaderText());
            }
            // A size of 0 means no header size was configured, so the label keeps its current
            // size.
            if (getFontHeaderTextSize() > 0) {
                month.setTextSize(getRefineFontSize(getFontHeaderTextSize()));
            }
            month.setTextColor(dayIndicatorHeaderColor);
        }
        setCurrent();
    }

    /**
     * An HBTextView receives the text through setData, other TextViews through setText; formatting
     * errors are logged and the label is left as it was.
     */
    public void setCurrent() {
        if (month != null) {
            try {
                if(month instanceof  HBTextView){
                    ((HBTextView) month).setData(dateFormatMonthYearHeader.format(cal.getTime()));
                }else {
                    month.setText(dateFormatMonthYearHeader.format(cal.getTime()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes effect on the next fling without reinstalling the touch listener.
     */
    public void setGesture(int gestureType) {
        this.gestureType = gestureType;
    }

    // get current Month name
    public String getCurrentMonth() {
        // Names the month in the device default locale, not in getLocale().
        return cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
    }

    // get Next Month name
    public String getNextMonth() {
        Calendar tempCal = Calendar.getInstance(getLocale());
        tempCal.setTime(cal.getTime());
        // At the last month of the year, the date moves to day 1 of the first month of the next
        // year. Example: cal in December of year Y becomes January 1 of Y+1 and "January" is
        // returned.
        if (tempCal.get(Calendar.MONTH) == tempCal.getActualMaximum(Calendar.MONTH)) {
            tempCal.set((tempCal.get(Calendar.YEAR) + 1), tempCal.getActualMinimum(Calendar.MONTH), 1);
        } else {
            tempCal.add(Calendar.MONTH, 1);
        }

        return tempCal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
    }

    public String getPrevMonth() {
        Calendar tempCal = Calendar.getInstance(getLocale());
        tempCal.setTime(cal.getTime());
        // Same rollover backwards: a January in year Y becomes December 1 of Y-1.
        if (tempCal.get(Calendar.MONTH) == tempCal.getActualMinimum(Calendar.MONTH)) {
            tempCal.set((tempCal.get(Calendar.YEAR) - 1), tempCal.getActualMaximum(Calendar.MONTH), 1);
        } else {
            tempCal.add(Calendar.MONTH, -1);
        }

        return tempCal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
    }

    /**
     * Set Min Date
     *
     * @param minimumDate
     */
    @Override
    public void setMinDate(String minimumDate) {
        // An empty value keeps the previous minDate, so a bound cannot be cleared through this
        // method.
        if (!TextUtils.isEmpty(minimumDate)) {
            // CITParseUtil.isRequiredParse decides whether the text is parsed directly; otherwise
            // it may name another control whose value supplies the date.
            if (CITParseUtil.isRequiredParse(minimumDate)) {
                minDate = CITParseUtil.parseDate(minimumDate, dateFromatDisplay);
            } else {
                String dateKey = null;
                try {
                    // Lookup needs the fragment; without it the text itself is parsed as a date.
                    if (citCoreFragment != null) {
                        dateKey = getDateData(minimumDate);
                    }
                    // getDateData returns "" when no date could be obtained, and then the original
                    // text is parsed instead.
                    if (!TextUtils.isEmpty(dateKey)) {
                        minDate = CITParseUtil.parseDate(dateKey, dateFromatDisplay);
                    } else {
                        minDate = CITParseUtil.parseDate(minimumDate, dateFromatDisplay);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error", "parsing date in CITCustomDatePicker");
                }
            }
        }
    }


    /**
     * Set Max Date
     *
     * @param maximumDate
     */
    @Override
    public void setMaxDate(String maximumDate) {
        // Same steps as setMinDate for the upper bound; an empty value leaves maxDate unchanged.
        try {
            if (!TextUtils.isEmpty(maximumDate)) {
                if (CITParseUtil.isRequiredParse(maximumDate)) {
                    maxDate = CITParseUtil.parseDate(maximumDate, dateFromatDisplay);
                } else {
                    String dateKey = null;
                    try {
                        if (citCoreFragment != null) {
                            dateKey = getDateData(maximumDate);
                        }
                        if (!TextUtils.isEmpty(dateKey)) {
                            maxDate = CITParseUtil.parseDate(dateKey, dateFromatDisplay);
                        } else {
                            maxDate = CITParseUtil.parseDate(maximumDate, dateFromatDisplay);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("error", "parsing date in CITCustomDatePicker");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDateFormatDisplay(String dateFromatDisplay) {
        try {
            if (!TextUtils.isEmpty(dateFromatDisplay)) {
                // The pattern goes through CITParseUtil.getDateFormat first; the SimpleDateFormat
                // uses getLocale() for month and day names.
                strDateFromatDisplay = CITParseUtil.getDateFormat(dateFromatDisplay);
                this.dateFromatDisplay = new SimpleDateFormat(strDateFromatDisplay, getLocale());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSelectedDateFormat(String selectedDateFormat) {
        try {
            if (!TextUtils.isEmpty(selectedDateFormat)) {
                strDateFormatSelected = CITParseUtil.getDateFormat(selectedDateFormat);
                dateFormatSelected = new SimpleDateFormat(strDateFormatSelected, getLocale());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMonthYearHeaderDateFromat(String monthYearHeaderDateFromat) {
        try {
            // Empty input keeps the current header format; only a failure while building the
            // format resets it to DEFAULT_DISPLAY_HEADER_DATE_FORMAT.
            if (!TextUtils.isEmpty(monthYearHeaderDateFromat)) {
                strDateFormatMonthYearHeader = CITParseUtil.getDateFormat(monthYearHeaderDateFromat);
                this.dateFormatMonthYearHeader = new SimpleDateFormat(strDateFormatMonthYearHeader, getLocale());
            }
        } catch (Exception e) {
            e.printStackTrace();
            strDateFormatMonthYearHeader = DEFAULT_DISPLAY_HEADER_DATE_FORMAT;
            this.dateFormatMonthYearHeader = new SimpleDateFormat(DEFAULT_DISPLAY_HEADER_DATE_FORMAT, getLocale());
        }
    }

    @Override
    public void setCellTextColor(String cellTextColor) {
        try {
            if (!TextUtils.isEmpty(cellTextColor)) {
                this.cellTextColor = Color.parseColor(cellTextColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSelectedTextColor(String selectedTextColor) {
        try {
            if (!TextUtils.isEmpty(selectedTextColor)) {
                this.selectedTextColor = Color.parseColor(selectedTextColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSelectedCellBackground(String selectedCellBackground) {
        try {
            if (!TextUtils.isEmpty(selectedCellBackground)) {
                this.selectedCellBackground = Color.parseColor(selectedCellBackground);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSelectedCellBorderColor(String selectedCellBorderColor) {
        try {
            // formattedColor accepts both rgba(...) and hex strings; its -1 result leaves the
            // previous colour in place.
            int color = formattedColor(selectedCellBorderColor);
            if (color != -1) {
                this.selectedCellBorderColor = color;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setCurrentDateTextColor(String currentDateTextColor) {
        try {
            if (!TextUtils.isEmpty(currentDateTextColor)) {
                this.currentDateTextColor = Color.parseColor(currentDateTextColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCurrentDateCellBackgroundColor(String currentDateCellBackgroundColor) {
        try {
            if (!TextUtils.isEmpty(currentDateCellBackgroundColor)) {
                this.currentDateCellBackgroundColor = Color.parseColor(currentDateCellBackgroundColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setCurrentDateCellSelectedBackgroundColor(String currentDateCellSelectedBackgroundColor) {
        try {
            if (!TextUtils.isEmpty(currentDateCellSelectedBackgroundColor)) {
                this.currentDateCellSelectedBackgroundColor = Color.parseColor(currentDateCellSelectedBackgroundColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setInactiveCellBackgroundColor(String inactiveCellBackgroundColor) {
        try {
            if (!TextUtils.isEmpty(inactiveCellBackgroundColor)) {
                this.inactiveCellBackgroundColor = Color.parseColor(inactiveCellBackgroundColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDayIndicatorHeaderColor(String dayIndicatorHeaderColor) {
        try {
            if (!TextUtils.isEmpty(dayIndicatorHeaderColor)) {
                this.dayIndicatorHeaderColor = Color.parseColor(dayIndicatorHeaderColor);
                // Refreshes the header text; the colour itself reaches the label only through
                // setCurrent(TextView).
                setCurrent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDotColor(String dotColor) {
        try {
            if (!TextUtils.isEmpty(dotColor)) {
                this.dotColor = Color.parseColor(dotColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setSelectedDotColor(String selectedDotColor) {
        try {
            if (!TextUtils.isEmpty(selectedDotColor)) {
                this.selectedDotColor = Color.parseColor(selectedDotColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMaxNumberOfDots(int maxNoOfDots) {
        // Stored as given; -1 is what findAttrs passes for an empty attribute.
        this.maxDots = maxNoOfDots;
    }

    @Override
    public void setHeaderBackGroundColor(String headerBackGroundColour) {
        try {
            if (!TextUtils.isEmpty(headerBackGroundColour)) {
                setMonthTextBackgroundColor(Color.parseColor(headerBackGroundColour));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void setHighlightedBackgroundColor(String highlightedBackgroundColor) {
        try {
            if (!TextUtils.isEmpty(highlightedBackgroundColor)) {
                int color = formattedColor(highlightedBackgroundColor);
                if (color != -1) {
                    this.highlightedBackgroundColor = color;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setWeekDayTextColor(String weekDayTextColor) {
        try {
            if (!TextUtils.isEmpty(weekDayTextColor)) {
                this.weekDayTextColor = Color.parseColor(weekDayTextColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setHighlightedTextColor(String highlightedTextColor) {
        try {
            if (!TextUtils.isEmpty(highlightedTextColor)) {
                int color = formattedColor(highlightedTextColor);
                if (color != -1) {
                    this.highlightedTextColor = color;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setWeekendCellTextColor(String weekendCellTextColor) {
        try {
            if (!TextUtils.isEmpty(weekendCellTextColor)) {
                int color = formattedColor(weekendCellTextColor);
                if (color != -1) {
                    this.weekendCellTextColor = color;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setKeyToDataSource(String keyToDataSource) {
        // Ignores empty input, so an existing data-source key is not cleared.
        if (!TextUtils.isEmpty(keyToDataSource)) {
            this.keyToDataSource = keyToDataSource;
        }
    }

    @Override
    public void setKeyToDisplay(String keyToDisplay) {
        // Unlike the data-source key, null or empty is stored, which lets findAttrs fall back to
        // the hbData key afterwards.
        this.keyToDisplay = keyToDisplay;
    }

    @Override
    public void setNormalCellBorderColor(String normalCellBorderColor) {
        try {
            int color = formattedColor(normalCellBorderColor);
            if (color != -1) {
                this.normalCellBorderColor = color;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCircleShape(boolean circleShape) {
        this.circleShape = circleShape;
    }

    /**
     * Sets every default before findAttrs runs; each setter there changes a value only when its
     * attribute is present and parses.
     */
    private void initVariables() {
        try {
            strDateFromatDisplay = DEFAULT_DISPLAY_DATE_FORMAT;
            strDateFormatSelected = DEFAULT_DISPLAY_DATE_FORMAT;
            strDateFormatMonthYearHeader = DEFAULT_DISPLAY_HEADER_DATE_FORMAT;
            dateFromatDisplay = new SimpleDateFormat(DEFAULT_DISPLAY_DATE_FORMAT, getLocale());
            // Display and selected formats start as the same object; setSelectedDateFormat later
            // replaces the reference instead of changing it.
            dateFormatSelected = dateFromatDisplay;
            dateFormatMonthYearHeader = new SimpleDateFormat(DEFAULT_DISPLAY_HEADER_DATE_FORMAT, getLocale());
            cellTextColor = Color.parseColor("#2C2C2C");
            selectedTextColor = Color.parseColor("#FFFFFF");
            currentDateTextColor = Color.parseColor("#FF00FF");
            weekDayTextColor = Color.parseColor("#02B9E1");
            weekendCellTextColor = Color.parseColor("#02B9E1");
            selectedCellBackground = Color.parseColor("#ECA89D");
            currentDateCellBackgroundColor = Color.parseColor("#ECA89D");
            currentDateCellSelectedBackgroundColor = Color.parseColor("#892300");
            inactiveCellBackgroundColor = Color.parseColor("#50FFFFFF");
            dayIndicatorHeaderColor = Color.parseColor("#02B9E1");
            dotColor = Color.parseColor("#AACCFF");
            selectedDotColor = Color.parseColor("#FFFF00");
            maxDots = 2;
            // Paints the header row, so `base` must already exist.
            setHeaderBackGroundColor("#333333");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fixed list of event maps with colour and date-time strings under the keys getMyMap
     * uses, gives it to the event helper and redraws the grid.
     */
    public void addCalenderEvent() {
        ArrayList<Object> calendarEvents = new ArrayList<Object>();
        calendarEvents.add(getMyMap("#FF0000", "2015-11-22 15:10:22"));
        calendarEvents.add(getMyMap("#AACCFF", "2015-11-22 15:10:22"));
        calendarEvents.add(getMyMap("#FFFF00", "2015-11-22 15:10:22"));
        calendarEvents.add(getMyMap("#FF00FF", "2015-11-22 15:10:22"));
        calendarEvents.add(getMyMap("#FF0088", "2015-11-22 15:10:22"));
        calendarEvents.add(getMyMap("#FF0012", "2015-11-22 15:10:22"));
        calendarEvents.add(getMyMap("#FF0055", "2015-11-22 15:10:22"));
        calendarEvents.add(getMyMap("#FF0044", "2015-11-22 15:10:22"));

        calendarEvents.add(getMyMap("#0000FF", "2015-11-22 15:10:22"));
        calendarEvents.add(getMyMap("#000012", "2015-11-22 15:10:22"));
        calendarEvents.add(getMyMap("#000055", "2015-11-22 15:10:22"));
        calendarEvents.add(getMyMap("#000044", "2015-11-22 15:10:22"));

        calendarEvents.add(getMyMap("#FF0000", "2015-11-21 15:10:22"));
        calendarEvents.add(getMyMap("#FFFF00", "2015-11-21 15:10:22"));
        calendarEvents.add(getMyMap("#FF00FF", "2015-11-21 15:10:22"));

        calendarEvents.add(getMyMap("#FF0000", "2015-11-01 15:10:22"));
        calendarEvents.add(getMyMap("#AACCFF", "2015-11-01 15:10:22"));
        calendarEvents.add(getMyMap("#FFFF00", "2015-11-01 15:10:22"));

        calendarEvents.add(getMyMap("#FF0000", "2015-12-10 15:10:22"));
        calendarEvents.add(getMyMap("#AACCFF", "2015-12-10 15:10:22"));
        calendarEvents.add(getMyMap("#FF00FF", "2015-12-10 15:10:22"));
        getEventDataHelper().setCalendarEvents(calendarEvents);
        refreshCalendar();
    }

    /**
     * Keys each event's colour and date string under the two names used in addCalenderEvent.
     */
    private HashMap<String, Object> getMyMap(String colour, String date) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("EventColourKeyOfResponce", colour);
        map.put("DateKeyOfResponce", date);
        return map;
    }

    @Override
    public ArrayList<Object> getListCollectionData() {
        return null;
    }

    @Override
    public void setData(ArrayList<Object> dataObjects) {
        // A null list keeps the previous events, but the grid is rebuilt either way.
        if (dataObjects != null) {
            getEventDataHelper().setCalendarEvents(dataObjects);
        }
        rebuildCalendar();
    }

    @Override
    public void updateListData(ArrayList<Object> listData) {

    }

    @Override
    public String getJSONData() {
        return null;
    }

    @Override
    public String getKeyToDataSource() {
        return keyToDataSource;
    }

    @Override
    public View getChildAtForSelectedRow(int position) {
        return null;
    }

    @Override
    public CITListView.ListSelectionType getListSelectionType() {
        return null;
    }

    @Override
    public String getListSelectionViewKey() {
        return null;
    }

    @Override
    public void setSelectViewByKey(String key) {

    }

    @Override
    public String getMultiSelectionKeysJSON() {
        return null;
    }

    @Override
    public void setSelectView(int position) {

    }

    @Override
    public String getListSelectionViewId() {
        return null;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getViewPositionFromList(View v) {
        return 0;
    }

    @Override
    public void setSelectedPosition(int selectedPosition) {

    }

    @Override
    public int getSelectedRowItemPosition() {
        return 0;
    }

    @Override
    public void setSelectedRowItemPosition(int selectedRowPosition) {
    }

    @Override
    public String getHbMultipleSelectionSessionKey() {
        return null;
    }

    @Override
    public void onListnotifyDataSetChange() {

    }

    @Override
    public ControlDetails getRowControlDetails() {
        return null;
    }

    @Override
    public void setRowControlDetails(ControlDetails clRowControlDetails) {

    }

    /**
     * Moves one month in the given direction; previousMonth/nextMonth already honour the bounds
     * and update the buttons.
     */
    @Override
    public void setSelectionNavigation(boolean moveToForward) {
        if (moveToForward) {
            nextMonth();
        } else {
            previousMonth();
        }
        changeNavigationState();
    }

    @Override
    public void setSearchBar(CITSearchBar searchBar) {

    }

    @Override
    public void onSearchTextChanged() {

    }

    @Override
    public void setValueToListData(String keyNameToData, String value, String receiverIds, int typeOfPicker, View v) {

    }

    @Override
    public View getControlFromPosition(int position, String controlId) {
        return null;
    }

    /**
     * Get CalendarEvent data helper
     *
     * @return
     */
    public EventDataHelper getEventDataHelper() {
        // Created on first use and then reused, so events set through setData(ArrayList) stay
        // until replaced.
        if (eventDataHelper == null) {
            eventDataHelper = new EventDataHelper(this);
        }
        return eventDataHelper;
    }

    /**
     * Returns selected date events. If not selected then today events.
     *
     * @return
     */
    @Override
    public List<Object> getEvents() {
        // Prefers the selected day's events, then the current day's, and returns null when the
        // adapter has neither; needs the adapter to exist.
        return (mAdapter.getSelectedDay() != null) ? mAdapter.getSelectedDay().getEvents() : ((mAdapter.getCurrentDay() != null) ? mAdapter.getCurrentDay()
                .getEvents() : null);
    }

    /**
     * Set current date
     *
     * @param currDate
     */
    @Override
    public void setSelectedDate(String currDate) {
        // Exceptions anywhere are logged and leave the state as far as it got.
        try {
            if (!TextUtils.isEmpty(currDate)) {
                // The text is tried with the display pattern, then the selected pattern, both
                // parsed with Locale.US.
                Date dateConverted = DateTimePickerUtils.convertDate(currDate, strDateFromatDisplay, getUsLocale());
                if (dateConverted == null) {
                    dateConverted = DateTimePickerUtils.convertDate(currDate, strDateFormatSelected, getUsLocale());
                }
                if (dateConverted != null) {
                    cal.setTime(dateConverted);
                    // Before initCoreSetup() there is no adapter, so only `cal` moves and the grid
                    // later opens on that month.
                    if (mAdapter != null) {
                        Day d = new Day(getCoreActivity(), cal.get(Calendar.DATE), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), getLocale());
                        // The value written back uses the display format, whichever pattern the
                        // input matched.
                        CommonUtils.checkAndSetValueToListData(citCoreFragment,getSetData(d.getDate()),getKeyNameToData(), this, getCommonHbControlDetails());
                        mAdapter.setSelectedDate(d);
                        rebuildCalendar();
                    }
                }
            } else {
                // Empty input resets `cal` to now, stores "" in the fragment data and clears the
                // selection; the grid is notified but not rebuilt, so the shown month may lag
                // until the next rebuild.
                cal.setTime(Calendar.getInstance(getLocale()).getTime());
                if (mAdapter != null) {
                    CommonUtils.checkAndSetValueToListData(citCoreFragment,"",getKeyNameToData(), this, getCommonHbControlDetails());
                    mAdapter.setSelectedDate(null);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType, Object strPropertyValue) {
        // Bound changes rebuild the grid; a new value goes through handleControlData; a new hbData
        // key only updates the stored key; every other property goes to ControlCommonUtils and
        // then rebuilds.
        switch (ePropertyType) {
            case MAXDATE:
                setMaxDate((String) strPropertyValue);
                rebuildCalendar();
                break;
            case MINDATE:
                setMinDate((String) strPropertyValue);
                rebuildCalendar();
                break;
            case VALUE:
                handleControlData(strPropertyValue, null, false, null);
                break;
            case HBDATA:
                getCommonHbControlDetails().setHbData((String) strPropertyValue);
                break;
            default:
                controlCommonUtils.changeObjectProperty(ePropertyType, (String) strPropertyValue);
                rebuildCalendar();
                break;
        }
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public String getData() {
        // Output uses the selected pattern and falls back to the display pattern if that
        // conversion yields null. No selection gives "", while an exception, including the one
        // thrown before the adapter exists, gives null.
        String result;
        try {
            if (mAdapter.getSelectedDay() != null) {
                result = DateTimePickerUtils.convertDate(mAdapter.getSelectedDay().getDate(), strDateFormatSelected, getUsLocale());
                if (result == null) {
                    result = DateTimePickerUtils.convertDate(mAdapter.getSelectedDay().getDate(), strDateFromatDisplay, getUsLocale());
                }
            } else {
                result = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    @Override
    public String getKeyNameToData() {
        // Supplies the fallback for both the display key and the event-date key.
        return clsCommonHbControlDetails.getHbData();
    }

    /**
     * @param dataObject
     * @param parentId
     * @param shouldSetDataForCell -- indicates that data for a LisView's Cell is to be set to
     *                             here
     */
    @SuppressWarnings("unchecked")
    @Override
    public void handleControlData(Object dataObject, String parentId, boolean shouldSetDataForCell, String dataFrom) {
        try {
            // Null data clears events and selection; otherwise the value is either an event list
            // or a single date.
            if (dataObject != null) {
                // With a data-source key set, the child found under it replaces the input only
                // when it is neither a String nor the "###KEY_NOTFOUND###" marker; otherwise the
                // original object is used.
                if (!CITActivity.isEmpty(getKeyToDataSource())) {
                    CommonUtils commonUtils = new CommonUtils();

                    Class<String> stringClass = String.class;
                    Object object = commonUtils.getChildMapData(dataObject, getKeyToDataSource());
                    if (!stringClass.isInstance(object) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(object))) {
                        dataObject = object;
                    }
                }
                // An ArrayList becomes the event list whenever getKeyNameToEventDate() is
                // non-empty, which also holds when only the hbData key is set.
                if (!TextUtils.isEmpty(getKeyNameToEventDate()) && dataObject instanceof ArrayList) {
                    setData((ArrayList) dataObject);
                } else {
                    CommonUtils commonUtils = new CommonUtils();
                    // Anything else is reduced to a string under the hbData key and applied as the
                    // selected date.
                    String data = commonUtils.getFormattedResponse(dataObject, getCommonHbControlDetails().getHbData(), shouldSetDataForCell, false);
                    setData(data);
                }

            } else {
                // The empty list clears existing events and rebuilds the grid before the
                // selection is cleared.
                if (!TextUtils.isEmpty(getKeyNameToEventDate())) {
                    setData(new ArrayList<Object>());
                }
                setData("");
            }
        } catch (Exception e) {
            LOGHB.e("citCalendarView#handleControlData", e.getMessage());
        }
    }

    /**
     * Set Data
     *
     * @param data
     */
    @Override
    public void setData(String data) {
        // A string value always means a date to select; an empty one clears the selection.
        setSelectedDate(data);
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // Returns one entry, the control ID mapped to getData(), which may be "" or null.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put(getCommonHbControlDetails().getControlIDText(), getData());
        return map;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {

    }


    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    @Override
    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        // Activity and fragment must be stored before findValues(), which uses both.
        baseActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
        clsCalendarWidget = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
        findValues();
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    @Override
    public void handleApiResponse(Object responseObject, final ConfigTags.CONTROL_EVENTS apiCallFromEvent, final String dataSourceRequestId) {
        // Only responses to the LOAD event are applied; other events are ignored here.
        if (apiCallFromEvent == ConfigTags.CONTROL_EVENTS.LOAD) {
            handleControlData(responseObject, dataSourceRequestId, false, null);
        }
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback pickerClick) {

    }

    @Override
    public void addAnimation(String animationType, String animationDuration, String animationFrom, String superView, String endFrame, String startFrame) {

    }


    @Override
    public void removeAnimation(String animationType, String animationDuration, String superView, String endFrame, String startFrame) {
    }

    @Override
    public String getKeyNameToDataSource() {
        return keyToDataSource;
    }


    /**
     * Get the calculated color from RGBA color string.
     *
     * @param rgb rgba string.
     * @return the color, or -1 if it cannot be parsed
     */
    private int formattedColor(String rgb) {
        // Returns -1 for empty input and for any parsing failure, and callers treat -1 as no
        // colour.
        if (!TextUtils.isEmpty(rgb)) {
            try {
                if (rgb.contains("rgba")) {
                    rgb = rgb.replace("rgba(", "").replace(")", "");
                    // Example: "rgba(255,0,0,0.5)" becomes "255,0,0,0.5", and Color.argb receives
                    // alpha (int)(0.5*255) = 127 with red 255. Integer.parseInt does not trim, so
                    // "rgba(255, 0, 0, 0.5)" fails on " 0" and returns -1.
                    String[] parts = rgb.split(",");
                    // alpha is given as a fraction between 0 and 1
                    return Color.argb((int) (Float.parseFloat(parts[3]) * 255), Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
                } else {
                    // Anything without "rgba" goes to Color.parseColor, so hex forms such as
                    // "#RRGGBB" or "#AARRGGBB" work here.
                    return Color.parseColor(rgb);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * get cit control data from key name
     *
     * @param key
     * @return
     */
    public String getDateData(String key) {
        // Resolves a control ID to a date string in this calendar's display format, or "" when no
        // date can be obtained.
        CITControl clsControl = citCoreFragment.findControlByID(key);
        if (clsControl != null && ICommonControlWork.class.isInstance(clsControl.getControlAsObject())) {
            ICommonControlWork commonControlWork = (ICommonControlWork) clsControl.getControlAsObject();
            // A control whose type is not 1199 returns its own getData() as is; a calendar with
            // the same code has its output parsed with its selected pattern and re-formatted with
            // this view's display pattern.
            if (1199 != (commonControlWork.getCommonHbControlDetails().getControlType())) {
                return commonControlWork.getData();
            } else {
                CITCalendarView calendarView = ((CITCalendarView) commonControlWork.getControlObject());
                if (calendarView != null) {
                    if (calendarView.dateFormatSelected != null) {
                        try {
                            // Re-formatting lets setMinDate/setMaxDate parse the result with
                            // dateFromatDisplay even when the other calendar outputs a different
                            // pattern.
                            return dateFromatDisplay.format(calendarView.dateFormatSelected.parse(commonControlWork.getData()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Also reached on parse failure or a missing control, which makes the callers parse the
        // key text itself.
        return "";

    }


    @Override
    public void setSelectedItemMap(String key, boolean isSelected, LinkedHashMap<String, Object> mapSelectedData) {

    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        // Stops parent views from intercepting the rest of this touch stream, so swipes inside
        // scrolling containers reach the calendar.
        this.requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }

    /**
     * get input parameters
     *
     * @param d
     * @param isSelected
     * @return
     */

    private ArrayList<Object> getInputParams(Day d, boolean isSelected) {
        // Always returns a list holding exactly one map, merged with the row data when the
        // calendar sits in a list row.
        boolean isAddedWithRowData = false;
        ArrayList<Object> arrayList = new ArrayList<Object>();
        LinkedHashMap<String, Object> mapData = new LinkedHashMap<>();
        if (d != null) {
            // The day's events go under "<controlID>_selected_data"; the formatted date goes under
            // the display key, if any, and under "cit_<controlID>".
            List<Object> selectedddDateObject = d.getEvents();
            mapData.put(getCommonHbControlDetails().getControlIDText() + "_selected_data", selectedddDateObject);
            if (!TextUtils.isEmpty(keyToDisplay)) {
                mapData.put(keyToDisplay, getData());
            }
            mapData.put("cit_" + getCommonHbControlDetails().getControlIDText(), getData());
        }
        // Needs clsCalendarWidget to be set, which onItemClick does just before calling this
        // method.
        if (!CITActivity.isEmpty(clsCalendarWidget.getListViewId())) {
            CITControl controlObject = citCoreFragment.findControlByID(clsCalendarWidget.getListViewId());
            if (controlObject != null && IListCollectionControlWork.class.isInstance(controlObject.getControlAsObject())) {
                IListCollectionControlWork iListCollectionControlWork = (IListCollectionControlWork) controlObject.getControlAsObject();
                // -1 means this view is not found among the list's rows, and the map is then sent
                // without row data.
                int pos = iListCollectionControlWork.getViewPositionFromList(this);
                if (pos != -1) {
                    iListCollectionControlWork.setSelectedRowItemPosition(pos);
                    LinkedHashMap<String, Object> datas = (LinkedHashMap<String, Object>) iListCollectionControlWork.getItem(pos);
                    // Row data is merged last, so row keys with the same names overwrite the
                    // calendar entries.
                    mapData.putAll(datas);
                    arrayList.add(mapData);
                    isAddedWithRowData = true;
                }
            }
        }

        if (!isAddedWithRowData) {
            arrayList.add(mapData);
        }
        return arrayList;
    }

    /**
     * Formats with the display pattern; a failure gives null.
     */
    private String getSetData(Date date) {
        String result;
        try {
            result = DateTimePickerUtils.convertDate(date, dateFromatDisplay);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Null is ignored, but the button states are still refreshed.
     */
    public void addNavigationButton(HBButton hbButton) {
        if (hbButton != null) {
            navigationButtons.add(hbButton);
        }
        changeNavigationState();
    }

    /**
     * Button states are checked against the bounds only when at least one button is registered.
     */
    public void changeNavigationState() {
        if (navigationButtons.size() > 0) {
            boolean shouldNext = shouldNext();
            boolean shouldPrev = shouldPrevious();
            for (HBButton b : navigationButtons) {
                // A backward button is disabled when no earlier month is allowed, a forward one
                // when no later month is allowed, and all others are enabled.
                if (!shouldPrev && !b.isForwardNavButton()) {
                    b.setEnabled(false);
                } else if (!shouldNext && b.isForwardNavButton()) {
                    b.setEnabled(false);
                } else {
                    b.setEnabled(true);
                }
            }
        }
    }

    /**
     * Uses the same test as previousMonth() without moving `cal`, so button states match what a
     * tap would do.
     */
    public boolean shouldPrevious() {
        boolean isPrev = true;
        Calendar tempCal = CalHelper.today(getLocale());
        tempCal.setTime(cal.getTime());
        tempCal = CalHelper.monthAfter(tempCal, -1);
        if (minDate != null) {
            Calendar minCal = Calendar.getInstance(getLocale());
            minCal.setTime(minDate);
            minCal = CalHelper.dayStart(CalHelper.monthStart(minCal));
            if (tempCal.getTime().before(minCal.getTime())) {
                isPrev = false;
            }
        }
        return isPrev;
    }

    /**
     * Same test as nextMonth(), without moving `cal`.
     */
    public boolean shouldNext() {
        boolean isMonth = true;
        Calendar tempCal = CalHelper.today(getLocale());
        tempCal.setTime(cal.getTime());
        tempCal = CalHelper.monthAfter(tempCal, 1);
        if (maxDate != null) {
            Calendar maxCal = CalHelper.today(getLocale());
            maxCal.setTime(maxDate);
            maxCal = CalHelper.dayEnd(CalHelper.monthEnd(maxCal));
            if (tempCal.getTime().after(maxCal.getTime())) {
                isMonth = false;
            }
        }
        return isMonth;
    }

    /* ***************************************************************************************************************
     *
     * Ex KeyNameToEventDate && set Cell background colour keyName
     * ****************************************************************************************************************
     */

    /**
     * Get Key name to Events, date which one mark as holiday. can have sub entry.
     *
     * @return key
     */
    public String getKeyNameToEventDate() {
        // Falls back to the hbData key, so handleControlData treats lists as events whenever
        // either key is set.
        return TextUtils.isEmpty(keyNameToEventDate) ? getKeyNameToData() : keyNameToEventDate;
    }

    /**
     * Set Key name of Events, date which one mark as holiday. can have sub entry.
     *
     * @param keyNameToEventDate
     */
    public void setKeyNameToEventDate(String keyNameToEventDate) {
        this.keyNameToEventDate = keyNameToEventDate;
    }

    /**
     * Get Key name to Cell background secondary colour. for mark holiday..
     *
     * @return key name
     */
    public String getKeyNameToCellBgColor() {
        return keyNameToCellBgColor;
    }

    /**
     * Set Key name to Cell background secondary colour. for mark holiday..
     *
     * @param keyNameToCellBgColor
     */
    public void setKeyNameToCellBgColor(String keyNameToCellBgColor) {
        this.keyNameToCellBgColor = keyNameToCellBgColor;
    }

    /**
     * Reads the raw attribute and resolves it through CITResourceUtils.getStringValue.
     */
    public String getStringAttr(AttributeSet attrs, String attName) {
        return CITResourceUtils.getStringValue(context, CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, attName, context));
    }


    /**
     * Missing or non-integer values give 0, which the font-size users treat as not set.
     */
    public int getIntAttr(AttributeSet attrs, String attName) {
        String value = getStringAttr(attrs, attName);
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Get cell text font family.
     *
     * @return Font family string.
     */
    public String getFontCellText() {
        return fontCellText;
    }

    /**
     * Set cell text font family.
     *
     * @param fontCellText Font family string.
     */
    public void setFontCellText(String fontCellText) {
        this.fontCellText = fontCellText;
    }

    /**
     * Get selected cell text font family.
     *
     * @return Font family string.
     */
    public String getFontSelectedText() {
        return fontSelectedText;
    }

    /**
     * Set selected cell text font family.
     *
     * @param fontSelectedText Font family string.
     */
    public void setFontSelectedText(String fontSelectedText) {
        this.fontSelectedText = fontSelectedText;
    }


    /**
     * Get current cell text font family.
     *
     * @return Font family string.
     */
    public String getFontCurrentCellText() {
        return fontCurrentCellText;
    }

    /**
     * Set current cell text font family.
     *
     * @param fontCurrentCellText Font family string.
     */
    public void setFontCurrentCellText(String fontCurrentCellText) {
        this.fontCurrentCellText = fontCurrentCellText;
    }


    /**
     * Get Header text font family.
     *
     * @return Font family string.
     */
    public String getFontHeaderText() {
        return fontHeaderText;
    }


    /**
     * Set Header text font family.
     *
     * @param fontHeaderText Font family string.
     */
    public void setFontHeaderText(String fontHeaderText) {
        this.fontHeaderText = fontHeaderText;
    }

    /**
     * Get cell text size.
     *
     * @return
     */
    public int getFontCellTextSize() {
        return fontCellTextSize;
    }

    /**
     * Set cell text size.
     */
    public void setFontCellTextSize(int fontCellTextSize) {
        this.fontCellTextSize = fontCellTextSize;
    }

    /**
     * Get Selected cell text size.
     *
     * @return
     */
    public int getFontSelectedTextSize() {
        return fontSelectedTextSize;
    }

    /**
     * Set Selected cell text size.
     */
    public void setFontSelectedTextSize(int fontSelectedTextSize) {
        this.fontSelectedTextSize = fontSelectedTextSize;
    }

    /**
     * Get current cell text size.
     *
     * @return
     */
    public int getFontCurrentCellTextSize() {
        return fontCurrentCellTextSize;
    }

    /**
     * Set current cell text size.
     */
    public void setFontCurrentCellTextSize(int fontCurrentCellTextSize) {
        this.fontCurrentCellTextSize = fontCurrentCellTextSize;
    }


    /**
     * Get header text size
     *
     * @return
     */
    public int getFontHeaderTextSize() {
        return fontHeaderTextSize;
    }

    /**
     * Set header text size.
     */
    public void setFontHeaderTextSize(int fontHeaderTextSize) {
        this.fontHeaderTextSize = fontHeaderTextSize;
    }

    /**
     * Returns the size unchanged; setCurrent passes header sizes through it.
     */
    public int getRefineFontSize(int size) {
        return size;
    }

    public ControlCommonUtils getControlCommonUtils() {
        return controlCommonUtils;
    }

    /**
     * Lazy US fallback, so formats and calendars always get a non-null locale.
     */
    public Locale getLocale() {
        if (locale == null) {
            locale = Locale.US;
        }
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * Fixed locale for parsing and formatting data values, so stored dates do not depend on the
     * display locale.
     */
    public Locale getUsLocale() {
        return Locale.US;
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    @Override
    public void applyTheme(ColorStateList colorStateList, StateListDrawable backgroundDrawable, String normalBackGroundColor, String selectedBackGroundColor , String borderColor) {
        controlCommonUtils.applyTheme(colorStateList, backgroundDrawable,normalBackGroundColor,selectedBackGroundColor,borderColor);
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    /**
     * Optional callback, invoked after the selection is stored and written to the fragment data
     * but before the fragment's date-time callback.
     */
    public interface OnDayClickListener {
        /**
         * Called when user click on any day. Passes day information in
         * OnAdapterItem click parameter.
         * <p/>
         * Override this method to implement onDayClick
         */
        public void onDayClicked(AdapterView<?> adapter, View view, int position, long id, Day day);
    }

    /**
     * Turns flings on the grid into month changes according to gestureType.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // Example: a fling from x=400 to x=250 covers 150 px, more than 120; with velocityX of
            // -300, whose absolute value exceeds 200, nextMonth() runs. A right-moving fling of
            // the same size runs previousMonth().
            if (gestureType == LEFT_RIGHT_GESTURE) {

                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    nextMonth();
                    return true;
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    previousMonth();
                    return true;
                }

            } else if (gestureType == UP_DOWN_GESTURE) {
                // Vertical mode: an upward fling moves forward and a downward fling moves back,
                // with the same distance and speed limits.
                if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                    nextMonth();
                    return true;
                } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                    previousMonth();
                    return true;
                }
            }

            // False lets the touch continue to the grid, so taps and short drags still select
            // days.
            return false;
        }

    }
}
