package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.pickerview.CITDateTimePickerDialog;
import com.renmetra.lib.uicontrols.calendar.CalHelper;
import com.renmetra.lib.utils.common.CITParseUtil;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The CITCustomDatePicker class provides custom picker for date
 *
 */
public class CITCustomDatePicker extends Button implements ICommonControlWork {

    /**
     * Control type id of the date picker.
     */
    public static final int CONTROL_TYPE_ID = 207;

    /**
     * Date format used when no valid format is configured.
     */
    private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

    private static final String HB_BUTTON_TYPE = "hbButtonType";

    /**
     * Common control details read from the layout attributes.
     */
    private HBControlCommonDetails clsCommonHbControlDetails;

    /**
     * Map of control id to displayed text.
     */
    private LinkedHashMap<String, Object> mapData;

    /**
     * Shared helper for font and theme handling.
     */
    private ControlCommonUtils controlCommonUtils;

    private CITCoreActivity baseActivity;

    private CITCoreFragment citCoreFragment;

    /**
     * Callback for list item controls.
     */
    private IListItemControlCallback listitemControlCallBack;
    /**
     * date picker dialog .
     */
    private Dialog pickers;

    /**
     * The DisplayDateFormat denotes display date format.
     */
    private String displayDateFormat;

    /**
     * Format of the value sent to the back end.
     */
    private String wsSendFormat;

    /**
     * The minDate denotes minimum date.
     */
    private String minDate;

    /**
     * The maxDate denotes maximum date.
     */
    private String maxDate;

    private String minTime;

    private String maxTime;

    /**
     * The Calendar denotes minimum date.
     */
    private Calendar minimumTime;

    /**
     * The Calendar denotes maximum date.
     */
    private Calendar maximumTime;

    /**
     * The selected date as display-format text, or empty or the placeholder when nothing is
     * chosen.
     */
    private String data;

    /**
     * This is updated as a side effect by getTextDate, setData and the picker callback.
     */
    private Date currentDateInstance;

    private boolean todayDateAsText;

    private boolean is24Format;

    private String okButtonTitle;

    private String cancelButtonTitle;

    private String pickerDialogTitle;

    private ConfigTags.ButtonType hbButtonType;

    Locale locale;

    private String receiverId;

    private AttributeHandler clsAttributeHandler;

    private boolean maxDateFromObject;

    private boolean minDateFromObject;

    private boolean resolvingDateData;

    /**
     * This holds the layout text, parsed as HTML, shown when no date is set.
     */
    private Spanned htmlSpan;

    /**
     * The integer denotes minuteInterval
     */
    private int minuteInterval;

    /**
     * Set only through setMinuteInterval; at least 1.
     */
    private int hourInterval;

    private CITDateTimePickerDialog.PickerMode pickerMode;
    private CalHelper calHelper;

    /**
     * Shared by all instances; 0 means not yet set.
     */
    public static int popOverTintColor;

    /**
     * This constructor reads no attributes and installs no click listener. The helper, details and
     * common utils fields stay null.
     */
    public CITCustomDatePicker(Context context) {
        super(context);
        currentDateInstance = null;
        todayDateAsText = false;
        okButtonTitle = "Set";
        cancelButtonTitle = "Cancel";
        pickerDialogTitle = "";
        maxDateFromObject = false;
        minDateFromObject = false;
        htmlSpan = null;
        minuteInterval = 1;
        hourInterval = 1;
        pickerMode = CITDateTimePickerDialog.PickerMode.DATE_TIME;
    }

    /**
     * Constructor calling
     *
     * @param context The Context denotes Context
     * @param attrs   The AttributeSet denotes AttributeSet
     */
    @SuppressLint("NewApi")
    public CITCustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentDateInstance = null;
        todayDateAsText = false;
        okButtonTitle = "Set";
        cancelButtonTitle = "Cancel";
        pickerDialogTitle = "";
        maxDateFromObject = false;
        minDateFromObject = false;
        htmlSpan = null;
        minuteInterval = 1;
        hourInterval = 1;
        pickerMode = CITDateTimePickerDialog.PickerMode.DATE_TIME;
        try {
            calHelper = new CalHelper();
            String packageNamespace = "http://schemas.android.com/apk/res-auto";
            clsAttributeHandler = new AttributeHandler(context, attrs, packageNamespace);
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(),
                    context.getResources().getResourceEntryName(getId()), CONTROL_TYPE_ID);

            // The attribute value is an index into DATE_TIME_MODE, so the enum order is part of
            // the layout contract: 0 is time, 1 is date and 2 is date and time. When the attribute
            // is missing, the default of 1 gives a date-only picker. An index outside 0..2 throws,
            // and the outer catch then skips the rest of the setup; the finally block still
            // installs the click listener.
            DATE_TIME_MODE mode = DATE_TIME_MODE.values()[attrs.getAttributeIntValue(packageNamespace, "mode", 1)];
            switch (mode) {
                case DATEPICKERMODEDATE:
                    setPickerMode(CITDateTimePickerDialog.PickerMode.DATE);
                    break;
                case DATEPICKERMODEDATEANDTIME:
                    setPickerMode(CITDateTimePickerDialog.PickerMode.DATE_TIME);
                    break;
                case DATEPICKERMODETIME:
                    setPickerMode(CITDateTimePickerDialog.PickerMode.TIME);
                    break;
            }

            String locale = attrs.getAttributeValue(packageNamespace, "locale");
            if (!TextUtils.isEmpty(locale)) {
                locale = locale.trim().toLowerCase(Locale.US);
                try {
                    setLocale(new Locale(locale));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String tempFormat = attrs.getAttributeValue(packageNamespace, "outputFormat");
            if (!TextUtils.isEmpty(tempFormat)) {
                // In SimpleDateFormat 'Y' is the week year, which differs from the calendar year
                // around New Year, so it is mapped to 'y'. "YYYY-MM-dd" becomes "yyyy-MM-dd".
                tempFormat = tempFormat.replaceAll("Y", "y");
                setOutputBackEndFormat(tempFormat);
            }
            setPickerDialogTitle(attrs.getAttributeValue(packageNamespace, "hbToolBarTitle"));

            setHbButtonType(ConfigTags.ButtonType.values()[attrs.getAttributeIntValue(packageNamespace,
                    HB_BUTTON_TYPE, 1)]);

            tempFormat = attrs.getAttributeValue(packageNamespace, "format");
            if (!TextUtils.isEmpty(tempFormat)) {
                tempFormat = tempFormat.replaceAll("Y", "y");
                setDisplayDateFormat(tempFormat);
            }
            // The initial layout text becomes the placeholder. getData compares against it to tell
            // that nothing is chosen, and setData shows it again when the value is empty.
            htmlSpan = Html.fromHtml(String.valueOf(getText()));
            setText(htmlSpan);
            switch (getPickerMode()) {
                case DATE:
                    // If no back end format is configured, it falls back to the display format.
                    // When both are null, the setter substitutes "yyyy-MM-dd", because
                    // SimpleDateFormat rejects a null pattern.
                    setOutputBackEndFormat(getOutputBackEndFormat() != null && !TextUtils.isEmpty(getOutputBackEndFormat()) ? getOutputBackEndFormat()
                            : getDisplayDateFormat());
                    setPickerDialogTitle(getPickerDialogTitle() != null && !TextUtils.isEmpty(getPickerDialogTitle()) ?
                            getPickerDialogTitle() : CITResourceUtils.getStringValue(context, "select_date_label", "Select Date"));
                    break;
                case DATE_TIME:
                    setOutputBackEndFormat(getOutputBackEndFormat() != null && !TextUtils.isEmpty(getOutputBackEndFormat()) ? getOutputBackEndFormat()
                            : getDisplayDateFormat());
                    setPickerDialogTitle(getPickerDialogTitle() != null && !TextUtils.isEmpty(getPickerDialogTitle()) ?
                            getPickerDialogTitle() : CITResourceUtils.getStringValue(context, "select_date_and_time_label", "Select Date & Time"));
                    break;
                case TIME:
                    setOutputBackEndFormat(getOutputBackEndFormat() != null && !TextUtils.isEmpty(getOutputBackEndFormat()) ? getOutputBackEndFormat()
                            : getDisplayDateFormat());
                    setPickerDialogTitle(getPickerDialogTitle() != null && !TextUtils.isEmpty(getPickerDialogTitle()) ?
                            getPickerDialogTitle() : CITResourceUtils.getStringValue(context, "select_time_label", "Select Time"));
                    break;
            }
            setPopOverTintColor(attrs.getAttributeValue(packageNamespace, "popOverTintColor"));
            setMinuteInterval(attrs.getAttributeValue(packageNamespace, "minuteInterval"));

            setMinDate(attrs.getAttributeValue(packageNamespace, "hbMinDate"));
            setMaxDate(attrs.getAttributeValue(packageNamespace, "hbMaxDate"));
            setMinTime(attrs.getAttributeValue(packageNamespace, "hbMinTime"));
            setMaxTime(attrs.getAttributeValue(packageNamespace, "hbMaxTime"));

            setOkButtonTitle(attrs.getAttributeValue(packageNamespace, "setOkButtonTitle"));
            // Missing or blank titles fall back to the defaults.
            setOkButtonTitle(getOkButtonTitle() != null && !TextUtils.isEmpty(getOkButtonTitle()) ? getOkButtonTitle() : "Set");
            setCancelButtonTitle(attrs.getAttributeValue(packageNamespace, "setCancelButtonTitle"));
            setCancelButtonTitle(getCancelButtonTitle() != null && !TextUtils.isEmpty(getCancelButtonTitle()) ? getCancelButtonTitle() : "Cancel");
            setTodayDateAsText(attrs.getAttributeBooleanValue(packageNamespace, "setTodayAsText", false));
            setReceiverId(attrs.getAttributeValue(packageNamespace, "receiverId"));
            setTimeAs24Format(attrs.getAttributeBooleanValue(packageNamespace, "isTime24Format", isTime24Format()));

            // Only a null format triggers this default.
            if (getOutputBackEndFormat() == null && TextUtils.isEmpty(getOutputBackEndFormat())) {
                setOutputBackEndFormat(DEFAULT_DATE_FORMAT);
            }

            Calendar cal = getCurrentLocalCalendar();
            currentDateInstance = new Date(cal.getTimeInMillis());
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);

            if (isTodayDateAsText()) {
                setTodayDate();
            }

            // data starts as the shown text, which is today's date when setTodayAsText is on and
            // the placeholder otherwise.
            if (!TextUtils.isEmpty(getText())) {
                data = String.valueOf(getText());
            }

            controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT,
                    clsCommonHbControlDetails.getFontTypePath());
            setIncludeFontPadding(false);
            // From API 21 buttons get a pressed elevation animation; removing it keeps this
            // control flat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setStateListAnimator(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The click listener is set in finally, so the control still opens the picker when
            // reading the attributes threw part way.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDateTimePicker();
                }
            });
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * in this method return the receiverId after set it.
     *
     * @return the ReceiverId.
     */
    public String getReceiverId() {
        return receiverId;
    }

    /**
     * in this method set the receiverId.
     *
     * @param receiverId the String denotes receiverId.
     */
    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    /**
     * Returns the list item control callback.
     *
     * @return the callback.
     */
    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listitemControlCallBack;
    }

    @Override
    public void handleApiResponse(Object responseObject, ConfigTags.CONTROL_EVENTS apiCallFromEvent, String dataSourceRequestId) {
        try {
            // Parse all the response to set proper data
            CommonUtils commonUtils = new CommonUtils();
            // The value is set only when an hbData key is configured and the response yields
            // non-empty text for it.
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                String data = commonUtils.getFormattedResponse(responseObject, getCommonHbControlDetails().getHbData(), true, false);
                if (!CITActivity.isEmpty(data)) {
                    setData(data);
                }
            }
        } catch (Exception e) {
            LOGHB.e("DatePicker#handleApiResponse", e.getMessage());
        }
    }

    /**
     * Set listitem control listner
     *
     * @param pickerClick to perform click action
     */
    @Override
    public void setListItemControlListner(IListItemControlCallback pickerClick) {
        listitemControlCallBack = pickerClick;
    }

    /**
     * Animations are not supported by this control.
     */
    @Override
    public void addAnimation(String animation_type, String animation_duration, String animation_from,
                             String super_view, String end_frame, String start_frame) {

    }

    @Override
    public void removeAnimation(String animation_type, String animation_duration, String super_view, String end_frame, String start_frame) {

    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    /**
     * The key may be the id of another control on the page. If that control is a date picker of
     * this type, its current date is used as the bound, for example to link a start picker to an
     * end picker. Reading it clamps that picker and updates its current instance. citCoreFragment
     * has to be set by initCoreSetup first.
     */
    public Date getDateData(String key) {
        Date date = null;
        Map<String, CITControl> mapControls = citCoreFragment.getMapAllControlDetails();
        if (!TextUtils.isEmpty(key) && mapControls != null && mapControls.containsKey(key)) {
            CITControl clsControl = mapControls.get(key);
            if (clsControl != null && ICommonControlWork.class.isInstance(clsControl.getControlAsObject())) {
                ICommonControlWork commonControlWork = (ICommonControlWork) clsControl.getControlAsObject();
                if (CONTROL_TYPE_ID == commonControlWork.getCommonHbControlDetails().getControlType()) {
                    CITCustomDatePicker citCustomDatePicker = (CITCustomDatePicker) commonControlWork.getControlObject();
                    if (citCustomDatePicker != null && !citCustomDatePicker.resolvingDateData) {
                        resolvingDateData = true;
                        try {
                            date = citCustomDatePicker.getTextDate(citCustomDatePicker.getTextData());
                        } finally {
                            resolvingDateData = false;
                        }
                    }
                }
            }
        }
        return date;
    }

    /**
     * Opens the date/time picker dialog.
     */
    public void setDateTimePicker() {
        setDateTimePickerNew();
    }

    public void setTodayDate() {
        Calendar calendar = getCurrentLocalCalendar();
        // This formats with the control locale, which is US when no locale is configured.
        String currentDate = DateTimePickerUtils.getFormattedDate(getDisplayDateFormat(), calendar.getTimeInMillis(), getLocale());
        currentDateInstance = new Date(calendar.getTimeInMillis());
        setData(currentDate);
    }

    /**
     * Returns the selected date in the back end format, or an empty string.
     */
    @Override
    public String getData() {
        String date = "";
        try {
            // When the stored text is still the layout placeholder, no date has been chosen and an
            // empty string is returned. Otherwise the display text is parsed, clamped to the
            // bounds and formatted in the back end pattern with the US locale. For example,
            // display "dd/MM/yyyy" with "05/03/2024" and back end "yyyy-MM-dd" gives "2024-03-05".
            // If parsing yields no date, formatting throws, and the catch leaves the result empty.
            if (!TextUtils.isEmpty(data) && data.equalsIgnoreCase(String.valueOf(htmlSpan))) {
                date = "";
            } else {
                String backEndPattern = TextUtils.isEmpty(getOutputBackEndFormat()) ? getDisplayDateFormat() : getOutputBackEndFormat();
                SimpleDateFormat WSFormat = new SimpleDateFormat(backEndPattern, getUsLocale());
                if (TextUtils.isEmpty(data)) {
                    data = getText().toString();
                }
                if (!data.equalsIgnoreCase(String.valueOf(htmlSpan))) {
                    date = WSFormat.format(getTextDate(data));
                }
                if (TextUtils.isEmpty(date)) {
                    date = "";
                }
            }
        } catch (Exception e) {
            LOGHB.e("CITCustomDatePicker", "Error in get data from control >> " + e.getMessage());
        }
        return date;
    }

    /**
     * Getter method used for return the string of the hbData.
     */
    @Override
    public String getKeyNameToData() {
        return clsCommonHbControlDetails.getHbData();
    }

    @Override
    public String getKeyToDataSource() {
        return "";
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
    public void applyTheme(ColorStateList colorStateList, StateListDrawable backgroundDrawable, String normalBackGroundColor, String selectedBackGroundColor, String borderColor) {
        controlCommonUtils.applyTheme(colorStateList, backgroundDrawable, normalBackGroundColor, selectedBackGroundColor, borderColor);
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    @Override
    public void handleControlData(Object dataObject, String parentId, boolean shouldSetDataForCell, String dataFrom) {
        try {
            String data = new CommonUtils().getFormattedResponse(dataObject, getCommonHbControlDetails().getHbData(),
                    true, false);
            String key = getCommonHbControlDetails().getHbData();
            // An empty value is applied only when the key is not "today" or "{today}"
            // (case-insensitive) and not a single character matched by [+-/]. Otherwise the date
            // already shown is kept.
            if (!TextUtils.isEmpty(data) || (!key.equalsIgnoreCase("{today}") && !key.equalsIgnoreCase("today") && !key.matches("[+-/]"))) {
                setData(data);
            }
        } catch (Exception e) {
            LOGHB.e("DatePicker#handleControlData", e.getMessage());
        }
    }

    /**
     * This method set data when receiver id is set on some ids
     */
    private void setReceiverId() {
        // This acts only when several receiver ids are joined by "|||"; a single id is ignored.
        if (!TextUtils.isEmpty(getReceiverId()) && getReceiverId().contains("|||")) {
            String[] strReceiversIDs = StringUtils.split("|||", this.getReceiverId(), true);
            if (strReceiversIDs != null) {
                for (String strReceiverIdName : strReceiversIDs) {
                    if (!TextUtils.isEmpty(strReceiverIdName) &&
                            getCommonHbControlDetails().getControlIDText().equalsIgnoreCase(strReceiverIdName)) {
                        setText(data);
                        break;
                    }
                }
            }
        }
    }

    private Date getReceiverIdDate() {
        if (!TextUtils.isEmpty(getReceiverId())) {
            try {
                // The receiver's current value is parsed in the display format. Null is returned
                // when there is no receiver id, the value is empty, or parsing fails.
                String text = (String) getCoreFragment().getParametersHandler().getCurrentPageControlValue(receiverId, false);
                if (!TextUtils.isEmpty(text)) {
                    SimpleDateFormat displayDateFormatPattern = new SimpleDateFormat(getDisplayDateFormat(), getLocale());
                    return displayDateFormatPattern.parse(text);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * This also updates currentDateInstance as a side effect. If the text does not parse, the
     * previous instance is kept, clamped and returned, so a non-empty string gives null only when
     * no instance exists yet. The result always lies within the resolved min and max dates.
     */
    private Date getTextDate(String requiredDate) {
        String displayText = requiredDate;
        if (!TextUtils.isEmpty(displayText)) {
            SimpleDateFormat displayDateFormatPattern = new SimpleDateFormat(getDisplayDateFormat(), getLocale());
            try {
                Date date = displayDateFormatPattern.parse(displayText);
                currentDateInstance = CITParseUtil.getRevisedDate(date, getDisplayDateFormat(), getLocale());
            } catch (ParseException e) {
                LOGHB.e("CITCustomDatePicker", "Error in parse date >> " + displayText);
            }

            Date minDate = getMinUtilDate();
            if (currentDateInstance != null && minDate != null && currentDateInstance.before(minDate)) {
                currentDateInstance = minDate;
            }

            Date maxDate = getMaxUtilDate();
            if (currentDateInstance != null && maxDate != null && currentDateInstance.after(maxDate)) {
                currentDateInstance = maxDate;
            }
            return currentDateInstance;
        }
        return null;
    }

    /**
     * Here set the string data.
     *
     * @param data The String denotes data.
     */
    @Override
    public void setData(String data) {
        try {

            this.data = data;
            if (!TextUtils.isEmpty(this.data)) {
                // An all-zero date is treated as no value and restores the placeholder text.
                if ("0000-00-00".equalsIgnoreCase(this.data)) {
                    this.data = "";
                    setText(htmlSpan);
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat(getDisplayDateFormat(), getLocale());
                    // The display format is tried first and the back end format second, both with
                    // the US locale. The result is always stored and shown in the display format.
                    // For example, "2024-03-05" with back end "yyyy-MM-dd" and display "dd MMM
                    // yyyy" becomes "05 Mar 2024". Text that fits neither format is kept in data
                    // but is not shown.
                    Date newDate = getDateFromString(this.data, getDisplayDateFormat(), getUsLocale());
                    if (newDate == null) {
                        newDate = getDateFromString(this.data, getOutputBackEndFormat(), getUsLocale());
                        if (newDate != null) {
                            this.data = sdf.format(newDate);
                            setTextData(this.data);
                            setCurrentDateInstance(this.data);
                        }
                    } else {
                        this.data = sdf.format(newDate);
                        setTextData(this.data);
                        setCurrentDateInstance(this.data);
                    }
                }
            } else {
                this.data = "";
                setText(htmlSpan);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a property change such as the minimum or maximum date or the value.
     */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType, Object strPropertyValue) {
        String value = (String) strPropertyValue;
        switch (ePropertyType) {
            case MAXDATE:
                setMaxDate(value);
                break;
            case MINDATE:
                setMinDate(value);
                break;
            case VALUE:
                // A value equal to the title captured in initCoreSetup resets the picker instead
                // of being parsed as a date.
                if (value.equalsIgnoreCase(datePickertitle)) {
                    resetDatePicker();
                } else {
                    CITControl citControls = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
                    // Inside a list the receiver is updated through the action handler, and the
                    // date is then applied here without the all-zero date handling of setData.
                    if (!CITActivity.isEmpty(citControls.getListViewId())) {
                        citCoreFragment.getActionHandler().setReceiverDataForChangeObjectProperty(this, getReceiverId(), value);
                        setDateIntoCurrent(value);
                    } else {
                        setData(value);
                    }
                }
                break;
            default:
                controlCommonUtils.changeObjectProperty(ePropertyType, value);
        }
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    private String datePickertitle;

    /**
     * in this method init the CITCoreActivity and CITCoreFragment.
     *
     * @param citCoreActivity The baseActivity denotes for the CITBaseActivity.
     * @param citCoreFragment The fragment holding this control.
     */
    @Override
    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        // This runs only once, guarded by baseActivity being null. The current text becomes the
        // reset title: the placeholder, or today's date if setTodayAsText is on.
        if (baseActivity == null) {
            baseActivity = citCoreActivity;
            this.citCoreFragment = citCoreFragment;
            datePickertitle = getText().toString();
            resetDatePicker();
        }
    }

    private void resetDatePicker() {
        try {
            // The hbData key itself is tried as a date in the display format. If it is not a date,
            // the title is shown and the current instance becomes now.
            String keyNameToData = clsCommonHbControlDetails.getHbData();
            if (!TextUtils.isEmpty(keyNameToData)) {
                SimpleDateFormat sdf3 = new SimpleDateFormat(getDisplayDateFormat(), getLocale());
                Date date = CITParseUtil.parseDate(keyNameToData, sdf3);
                if (date != null) {
                    currentDateInstance = date;
                    SimpleDateFormat sdf = new SimpleDateFormat(getDisplayDateFormat(), getLocale());
                    data = sdf.format(date);
                    setTextData(data);
                } else {
                    currentDateInstance = new Date();
                    setText(datePickertitle);
                }
            } else {
                currentDateInstance = new Date();
                setText(datePickertitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this control.
     *
     * @return the CITCustomDatePicker.
     */
    @Override
    public Object getControlObject() {
        return this;
    }

    /**
     * This method is called getMapData, and Return the active MapData and Return the active MapData variable values.
     *
     * @return the mapData.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }

        // The displayed text is stored again on every call under this control's id, so the map
        // always holds the current text.
        mapData.put(getCommonHbControlDetails().getControlIDText(), getText());
        return mapData;
    }

    /**
     * This method is called setMapData Using mapData
     *
     * @param mapData The map of control data.
     */
    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    /**
     * and this method set the return the common control details.
     *
     * @return the common details.
     */
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    /**
     * Returns the display date format.
     */
    public String getDisplayDateFormat() {
        return displayDateFormat;
    }

    /**
     * This method sets the display date format. If it is invalid, the default date format is used.
     *
     * @param displayDateFormat denote the display date format.
     */
    public void setDisplayDateFormat(String displayDateFormat) {
        this.displayDateFormat = displayDateFormat;
        try {
            // Creating the formatter only validates the pattern. An invalid pattern throws
            // IllegalArgumentException and a null one throws NullPointerException, and both fall
            // back to "yyyy-MM-dd".
            new SimpleDateFormat(displayDateFormat, getLocale());
        } catch (Exception e) {
            Log.e("DATE_PICKER", "Invalid display date format");
            this.displayDateFormat = "yyyy-MM-dd";
        }
    }

    /**
     * Returns the back end date format.
     */
    public String getOutputBackEndFormat() {
        return wsSendFormat;
    }

    /**
     * This method sets the back end date format. If it is invalid, the default date format is used.
     *
     * @param wsSendFormat denote the back end date format.
     */
    public void setOutputBackEndFormat(String wsSendFormat) {
        this.wsSendFormat = wsSendFormat;
        try {
            // Same validation as the display format: an invalid or null pattern falls back to
            // "yyyy-MM-dd".
            new SimpleDateFormat(wsSendFormat, getLocale());
        } catch (Exception e) {
            Log.e("DATE_PICKER", "Invalid selected date format");
            this.wsSendFormat = "yyyy-MM-dd";
        }
    }

    /**
     * Returns the minimum date.
     *
     * @return the string.
     */

    public String getMinDate() {
        return minDate;
    }

    /**
     * This method set the minDate.
     *
     * @param minDate denote the minDate.
     */
    public void setMinDate(String minDate) {
        this.minDate = minDate;
    }

    /**
     * Returns the maximum date.
     *
     * @return the maxDate.
     */

    public String getMaxDate() {
        return maxDate;
    }

    /**
     * This method set the maxDate.
     *
     * @param maxDate denote the maxDate.
     */

    public void setMaxDate(String maxDate) {
        this.maxDate = maxDate;
    }

    /**
     * Returns the minimum time.
     *
     * @return the minTime.
     */
    public String getMinTime() {
        return minTime;
    }

    /**
     * This method set the minTime.
     *
     * @param minTime denote the minTime.
     */

    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }

    /**
     * Returns the maximum time.
     *
     * @return the maxTime.
     */
    public String getMaxTime() {
        return maxTime;
    }

    /**
     * This method set the maxTime.
     *
     * @param maxTime denote the maxTime.
     */
    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }

    /**
     * Returns whether today's date is shown as the initial text.
     *
     * @return the TodayDateAsText.
     */
    public boolean isTodayDateAsText() {
        return todayDateAsText;
    }

    /**
     * This method set the TodayDateAsText.
     *
     * @param todayDateAsText denote the TodayDateAsText.
     */
    public void setTodayDateAsText(boolean todayDateAsText) {
        this.todayDateAsText = todayDateAsText;
    }

    /**
     * Returns whether the time is shown in 24 hour format.
     *
     * @return the TimeAs24Format.
     */
    public boolean isTime24Format() {
        return is24Format;
    }

    /**
     * This method set the SetTimeAs24Format.
     *
     * @param is24Format denote the SetTimeAs24Format.
     */
    public void setTimeAs24Format(boolean is24Format) {
        this.is24Format = is24Format;
    }

    /**
     * This method get the PickerMode.
     *
     * @return the PickerMode.
     */
    public CITDateTimePickerDialog.PickerMode getPickerMode() {
        return pickerMode;
    }

    /**
     * This method set the PickerMode.
     *
     * @param pickerMode denote the PickerMode.
     */
    public void setPickerMode(CITDateTimePickerDialog.PickerMode pickerMode) {
        this.pickerMode = pickerMode;
    }

    /**
     * This method get the OkButtonTitle.
     *
     * @return the OkButtonTitle.
     */
    public String getOkButtonTitle() {
        return okButtonTitle;
    }

    /**
     * This method set the OkButtonTitle.
     *
     * @param okButtonTitle denote the OkButtonTitle.
     */
    public void setOkButtonTitle(String okButtonTitle) {
        this.okButtonTitle = okButtonTitle;
    }

    /**
     * Returns the cancel button title.
     *
     * @return the CancelButtonTitle.
     */
    public String getCancelButtonTitle() {
        return cancelButtonTitle;
    }

    /**
     * This method set the CancelButtonTitle.
     *
     * @param cancelButtonTitle denote the CancelButtonTitle.
     */
    public void setCancelButtonTitle(String cancelButtonTitle) {
        this.cancelButtonTitle = cancelButtonTitle;
    }

    /**
     * Returns the picker dialog title.
     *
     * @return the PickerDialogTitle.
     */
    public String getPickerDialogTitle() {
        return pickerDialogTitle;
    }

    /**
     * This method set the pickerDialogTitle.
     *
     * @param pickerDialogTitle denote the pickerDialogTitle.
     */
    public void setPickerDialogTitle(String pickerDialogTitle) {
        this.pickerDialogTitle = pickerDialogTitle;
    }

    /**
     * Returns the button type.
     *
     * @return the HbButtonType.
     */
    public ConfigTags.ButtonType getHbButtonType() {
        return hbButtonType;
    }

    /**
     * This method set the SetHbButtonType.
     *
     * @param hbButtonType denote the SetHbButtonType.
     */
    public void setHbButtonType(ConfigTags.ButtonType hbButtonType) {
        this.hbButtonType = hbButtonType;
    }

    /**
     * Returns whether the maximum date comes from another object.
     *
     * @return the MaxDateFromObject.
     */
    public boolean isMaxDateFromObject() {
        return maxDateFromObject;
    }

    /**
     * This method set the date from the dateobject.
     *
     * @param maxDateFromObject denote the MaxDateFromObject.
     * @param baseActivity      The CITCoreActivity denotes baseActivity.
     */
    public void setMaxDateFromObject(boolean maxDateFromObject, CITCoreActivity baseActivity) {
        // This also sets baseActivity, which the picker dialog is shown through.
        this.maxDateFromObject = maxDateFromObject;
        this.baseActivity = baseActivity;
    }

    /**
     * Returns whether the minimum date comes from another object.
     *
     * @return the MinDateFromObject.
     */
    public boolean isMinDateFromObject() {
        return minDateFromObject;
    }

    /**
     * This method set the date from the dateobject.
     *
     * @param minDateFromObject denote the MinDateFromObject.
     * @param baseActivity      The CITCoreActivity denotes baseActivity.
     */
    public void setMinDateFromObject(boolean minDateFromObject, CITCoreActivity baseActivity) {
        this.minDateFromObject = minDateFromObject;
        this.baseActivity = baseActivity;
    }

    /**
     * Resolves the current, minimum and maximum dates and shows the picker dialog.
     */
    public void setDateTimePickerNew() {
        CITControl citControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
        citControl.setControlAsObject(this);
        if (citCoreFragment != null) {
            // The fragment's click event fires before the dialog is shown, and the current date is
            // read only after it. So a handler can change the value that the dialog opens with.
            citCoreFragment.onClickEvent(citControl, getId(), this, new ArrayList<Object>());
        }

        // The starting value comes from the list item, the receiver control or this control's own
        // text, whichever getTextData selects, and is clamped to the bounds.
        Date receiverDate = getTextDate(getTextData());
        if (receiverDate != null) {
            currentDateInstance = receiverDate;
        }

        Calendar currCal = getCurrentLocalCalendar();
        currCal.setTime(currentDateInstance);

        Date calMinDate = null;
        Date calMaxDate = null;
        minimumTime = null;
        maximumTime = null;

        SimpleDateFormat sdfDisplayDateFormat = new SimpleDateFormat(getDisplayDateFormat(), getLocale());
        SimpleDateFormat sdfOutputDateFormat = new SimpleDateFormat(getOutputBackEndFormat(), getLocale());

        // The maximum date is resolved in this order: from another date picker with that id, then
        // as a back end format string, then as a display format string. Each string attempt goes
        // through CITParseUtil in MAX mode.
        if (!TextUtils.isEmpty(getMaxDate())) {
            try {
                calMaxDate = getDateData(getMaxDate());
                if (calMaxDate == null) {
                    CITParseUtil parseUtil = new CITParseUtil(citCoreFragment, this);
                    calMaxDate = parseUtil.parseDate(getMaxDate(), sdfOutputDateFormat, CITParseUtil.Mode.MAX, citCoreFragment);
                }
                if (calMaxDate == null) {
                    CITParseUtil parseUtil = new CITParseUtil(citCoreFragment, this);
                    calMaxDate = parseUtil.parseDate(getMaxDate(), sdfDisplayDateFormat, CITParseUtil.Mode.MAX, citCoreFragment);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("error", "parsing date in CITCustomDatePicker");
            }
            if (calMaxDate != null) {
                maximumTime = getCurrentLocalCalendar();
                maximumTime.setTime(calMaxDate);
            }
        }

        if (!TextUtils.isEmpty(getMinDate())) {
            try {

                calMinDate = getDateData(getMinDate());
                if (calMinDate == null) {
                    CITParseUtil parseUtil = new CITParseUtil(citCoreFragment, this);
                    calMinDate = parseUtil.parseDate(getMinDate(), sdfOutputDateFormat, CITParseUtil.Mode.MIN, citCoreFragment);
                }
                if (calMinDate == null) {
                    CITParseUtil parseUtil = new CITParseUtil(citCoreFragment, this);
                    calMinDate = parseUtil.parseDate(getMinDate(), sdfDisplayDateFormat, CITParseUtil.Mode.MIN, citCoreFragment);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("error", "parsing date in CITCustomDatePicker");
            }

            if (calMinDate != null) {
                minimumTime = getCurrentLocalCalendar();
                minimumTime.setTime(calMinDate);
            }
        }

        // Both bounds get the same revision with the back end format before they are compared with
        // each other and with the current date.
        Date revisedDate = CITParseUtil.getRevisedDate(calMaxDate, getOutputBackEndFormat(), getLocale());
        calMinDate = CITParseUtil.getRevisedDate(calMinDate, getOutputBackEndFormat(), getLocale());
        // An invalid range (min not before max) drops both bounds
        if (calMinDate != null && revisedDate != null && !calMinDate.before(revisedDate)) {
            LOGHB.e("CITCustomDatePicker", "Mid date always less than max date. Here min date is " + calMinDate + " and max date is " + revisedDate);
            revisedDate = calMinDate = null;
            minimumTime = maximumTime = null;
        }
        // This picks the dialog's initial date. If the minimum is on or after the current date,
        // the dialog opens at the minimum; otherwise, if the maximum is on or before it, the
        // dialog opens at the maximum. For example, with a current date of 1 Jan and a minimum of
        // 10 Jan, the dialog opens on 10 Jan.
        if (calMinDate != null && !calMinDate.before(currentDateInstance)) {
            currCal.setTime(calMinDate);
        } else if (revisedDate != null && !revisedDate.after(currentDateInstance)) {
            currCal.setTime(revisedDate);
        }
        // baseActivity must be set by initCoreSetup or by one of the FromObject setters before the
        // picker can open.
        baseActivity.showDateTimePickerDialog(citControl, currCal.getTime(), calMinDate, revisedDate, hourInterval, minuteInterval, isTime24Format(), getPickerMode(), getLocale(), citDataTimePickerListener);
    }

    /**
     * Clamps the picked date to the bounds, shows it and notifies the fragment.
     */
    CITDateTimePickerDialog.CITDataTimePickerListner citDataTimePickerListener = new CITDateTimePickerDialog.CITDataTimePickerListner() {
        @Override
        public void onDone(Date date) {
            Calendar cal = getCurrentLocalCalendar();
            cal.setTime(date);
            try {
                // In time-only mode the picked date carries the picker's day, so each bound that
                // is set is moved onto that same day and only the time of day is compared.
                if (getPickerMode() == CITDateTimePickerDialog.PickerMode.TIME) {
                    if (minimumTime != null) {
                        minimumTime.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
                    }
                    if (maximumTime != null) {
                        maximumTime.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
                    }
                }
                // Calendar.before and Calendar.after return false for a null argument, so a
                // missing bound means no clamping on that side.
                if (cal.before(minimumTime)) {
                    cal.setTime(minimumTime.getTime());
                } else if (cal.after(maximumTime)) {
                    cal.setTime(maximumTime.getTime());
                }
                currentDateInstance = new Date(cal.getTimeInMillis());
                SimpleDateFormat displayDateFormatPattern = new SimpleDateFormat(getDisplayDateFormat(), getLocale());
                SimpleDateFormat inputFomratPattern = new SimpleDateFormat(getOutputBackEndFormat(), getLocale());
                String formattedDate = displayDateFormatPattern.format(currentDateInstance);
                inputFomratPattern.format(currentDateInstance);
                CITControl citControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
                // Inside a list the picked value is written into the list's row data rather than
                // into this button's text.
                if (!CITActivity.isEmpty(citControl.getListViewId())) {
                    CITControl citControl1 = citCoreFragment.findControlByID(citControl.getListViewId());
                    if (citControl1.getControlAsObject() instanceof IListCollectionControlWork) {
                        IListCollectionControlWork listControl = (IListCollectionControlWork) citControl1.getControlAsObject();
                        listControl.setValueToListData(getKeyNameToData(), formattedDate, getReceiverId(), -1, CITCustomDatePicker.this);
                    }
                } else {
                    setTextData(formattedDate);
                }
                currentDateInstance = new Date(cal.getTimeInMillis());
                citControl.setControlAsObject(CITCustomDatePicker.this);
                // The fragment is told only after the text or list data is updated, so handlers
                // read the new value.
                citCoreFragment.onPickerDone(citControl,
                        Integer.parseInt("1"), null, getInputParams());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("error", "exception in formating date to String in CustomDateTimePicker");
            }
        }
    };

    /**
     * The text is taken from one of three sources. Inside a list view it is the row's
     * selected value. With a receiver id it is the receiver control's data. Otherwise it is this
     * control's own data.
     */
    private String getTextData() {
        CITControl citControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
        if (!CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl citControl1 = citCoreFragment.findControlByID(citControl.getListViewId());
            if (citControl1.getIntControlTypeId() == CITListView.CONTROL_TYPE_ID) {
                CITListView citListView = (CITListView) citControl1.getControlAsObject();
                return citListView.getSelectedPickerData(this, getReceiverId());
            }
        } else {
            if (!TextUtils.isEmpty(getReceiverId())) {
                try {
                    return ((ICommonControlWork) citCoreFragment.findControlByID(getReceiverId())
                            .getControlAsObject()).getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * This method set the Text Data using ReceiverId and setText
     *
     * @param value denote the data.
     */
    private void setTextData(String value) {
        try {
            data = value;
            // With a receiver id the value is shown by the receiver control, and this button's own
            // text is left unchanged.
            if (!TextUtils.isEmpty(getReceiverId())) {
                citCoreFragment.getActionHandler().setReceiverIdData(this, getReceiverId(), value);
            } else {
                setText(value);
            }
        } catch (Exception e) {
            LOGHB.e("CITCustomDatePicker", "Error in set text data >> " + value);
        }
    }

    /**
     * Splits an interval in minutes into hour and minute steps of the picker, each at least 1.
     *
     * @param interval The interval in minutes.
     */
    private void setMinuteInterval(String interval) {
        try {
            if (!TextUtils.isEmpty(interval)) {
                int total = Integer.parseInt(interval);
                // The interval is given in minutes and split into hour and minute steps, each
                // raised to at least 1. For example, "90" gives 1 h and 30 min, "30" gives 1 h and
                // 30 min, and "120" gives 2 h and 1 min. Non-numeric input leaves both steps at 1.
                hourInterval = total / 60;
                minuteInterval = total % 60;
                if (hourInterval < 1) {
                    hourInterval = 1;
                }
                if (minuteInterval < 1) {
                    minuteInterval = 1;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method set the color for tint popOver.
     *
     * @param popOverTintColorStr denote the PopOverTintColor.
     */
    private void setPopOverTintColor(String popOverTintColorStr) {
        // The color is static and shared by all pickers, so the first non-zero value set wins for
        // every instance in the process.
        if (popOverTintColor == 0 && !TextUtils.isEmpty(popOverTintColorStr)) {
            try {
                popOverTintColor = CITResourceUtils.getColorFromName(getContext(), popOverTintColorStr);
            } catch (Exception e) {
                LOGHB.i("setPopOverTintColor", "Invalid color >> " + popOverTintColorStr);
            }
        }
    }

    /**
     * This method set the date into Current date instance. if the value is not empty, according to outputDateFormat Date is changing and set the date.
     *
     * @param textValue The Text Value denotes for the date.
     */
    private void setDateIntoCurrent(String textValue) {
        if (!TextUtils.isEmpty(textValue)) {
            SimpleDateFormat sdf = new SimpleDateFormat(getDisplayDateFormat(), getLocale());
            Date newDate = getDateFromString(textValue, getDisplayDateFormat(), getUsLocale());
            if (newDate == null) {
                newDate = getDateFromString(textValue, getOutputBackEndFormat(), getUsLocale());
                if (newDate != null) {
                    this.data = sdf.format(newDate);
                    setTextData(this.data);
                    setCurrentDateInstance(this.data);
                }
            } else {
                this.data = sdf.format(newDate);
                setTextData(this.data);
                setCurrentDateInstance(this.data);
            }
        }
    }

    /**
     * Parses the display text into the current date instance.
     *
     * @param dateInString The StringDate denotes date.
     */
    private void setCurrentDateInstance(String dateInString) {
        try {
            currentDateInstance = DateTimePickerUtils.getDateFromString(dateInString, getDisplayDateFormat(), getLocale());
            // This applies the same revision as getTextDate, so stored and parsed instances
            // compare consistently with the bounds.
            currentDateInstance = CITParseUtil.getRevisedDate(currentDateInstance, getDisplayDateFormat(), getLocale());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the configured maximum date, or null if none is set or it can't be parsed.
     *
     * @return the maximum date.
     */
    private Date getMaxUtilDate() {
        // The resolution order matches the one used when the dialog opens, but maximumTime is not
        // touched. Null is returned when no maximum is set or none of the attempts parses.
        Date calMaxDate = null;

        try {
            if (!TextUtils.isEmpty(getMaxDate())) {
                SimpleDateFormat sdfDisplayDateFormat = new SimpleDateFormat(getDisplayDateFormat(), getLocale());
                SimpleDateFormat sdfOutputDateFormat = new SimpleDateFormat(getOutputBackEndFormat(), getLocale());

                try {
                    calMaxDate = getDateData(getMaxDate());
                    if (calMaxDate == null) {
                        calMaxDate = CITParseUtil.parseDate(getMaxDate(), sdfOutputDateFormat, CITParseUtil.Mode.MAX);
                    }
                    if (calMaxDate == null) {
                        calMaxDate = CITParseUtil.parseDate(getMaxDate(), sdfDisplayDateFormat, CITParseUtil.Mode.MAX);
                    }
                    calMaxDate = CITParseUtil.getRevisedDate(calMaxDate, getOutputBackEndFormat(), getLocale());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error", "parsing date in CITCustomDatePicker");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return calMaxDate;
    }

    /**
     * Resolves the configured minimum date, or null if none is set or it can't be parsed.
     *
     * @return the minimum date.
     */
    private Date getMinUtilDate() {
        // This mirrors getMaxUtilDate for the minimum; it returns null when unset or unparseable
        // and leaves minimumTime unchanged.
        Date calMinDate = null;

        try {
            if (!TextUtils.isEmpty(getMinDate())) {
                SimpleDateFormat sdfDisplayDateFormat = new SimpleDateFormat(getDisplayDateFormat(), getLocale());
                SimpleDateFormat sdfOutputDateFormat = new SimpleDateFormat(getOutputBackEndFormat(), getLocale());

                try {
                    calMinDate = getDateData(getMinDate());
                    if (calMinDate == null) {
                        calMinDate = CITParseUtil.parseDate(getMinDate(), sdfOutputDateFormat, CITParseUtil.Mode.MIN);
                    }
                    if (calMinDate == null) {
                        calMinDate = CITParseUtil.parseDate(getMinDate(), sdfDisplayDateFormat, CITParseUtil.Mode.MIN);
                    }
                    calMinDate = CITParseUtil.getRevisedDate(calMinDate, getOutputBackEndFormat(), getLocale());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error", "parsing date in CITCustomDatePicker");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return calMinDate;
    }

    /**
     * Returns the list item this control belongs to, if it sits inside a list.
     *
     * @return the arrayList.
     */
    private ArrayList<Object> getInputParams() {
        CITControl citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
        ArrayList<Object> arrayList = new ArrayList<>();
        if (!CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl listControl = citCoreFragment.findControlByID(citControl.getListViewId());
            if (listControl != null && listControl.getControlAsObject() instanceof IListCollectionControlWork) {
                IListCollectionControlWork controlWork = (IListCollectionControlWork) listControl.getControlAsObject();
                // The list row is added only when this view is found in the list; otherwise the
                // parameters are empty.
                int pos = controlWork.getViewPositionFromList(this);
                if (pos != -1) {
                    arrayList.add(controlWork.getItem(pos));
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns a calendar for the control locale.
     *
     * @return the calender date.
     */
    public Calendar getCurrentLocalCalendar() {
        // The calendar uses the default time zone; the locale affects week rules such as the first
        // day of the week.
        return Calendar.getInstance(getLocale());
    }

    /**
     * This method gets the current date instance.
     *
     * @return the date instance.
     */
    public Date getCurrentDateInstance() {
        return currentDateInstance;
    }

    /**
     * Returns the control locale, defaulting to US.
     *
     * @return the locale.
     */
    public Locale getLocale() {
        // When no locale is set, US is used and remembered.
        if (locale == null) {
            locale = getUsLocale();
        }
        return locale;
    }

    /**
     * Sets the control locale and makes it the default locale.
     *
     * @param locale denote a locale.
     */
    public void setLocale(Locale locale) {
        // This also changes the JVM-wide default locale, which affects every formatter that uses
        // the default, including setTodayDate.
        this.locale = locale;
        if (locale != null) {
            Locale.setDefault(locale);
        }
    }

    /**
     * This method return the Locale.US.
     *
     * @return the locale.
     */
    public Locale getUsLocale() {
        return Locale.US;
    }

    /**
     * Parses a date string, returning null if it can't be parsed.
     *
     * @param dateString      Denote a DateString.
     * @param inputDateFormat Denote a String.
     * @param locale          denote a locale.
     * @return the date.
     */
    public static Date getDateFromString(String dateString, String inputDateFormat, Locale locale) {
        // SimpleDateFormat is lenient by default and parse(String) ignores trailing text. So with
        // "yyyy-MM-dd", the input "2024-13-01" gives 1 Jan 2025, and "2024-03-05 10:00" gives 5
        // Mar 2024. Any failure, including a null pattern or input, returns null.
        Date convertedDate = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(inputDateFormat, locale);
            convertedDate = dateFormat.parse(dateString);
        } catch (Exception e) {
        }
        return convertedDate;
    }

    /**
     * Ordinals are read directly from the "mode" layout attribute in the constructor, so
     * reordering or inserting constants changes the meaning of existing layouts.
     */
    public enum DATE_TIME_MODE {
        DATEPICKERMODETIME,
        DATEPICKERMODEDATE,
        DATEPICKERMODEDATEANDTIME,
    }
}
