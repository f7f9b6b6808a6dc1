/*
 * Routes user and contact events from controls to the core fragment. setOnClickEvent attaches a
 * checked-change listener to checkboxes and a click listener to other views, and both forward to
 * citCoreFragment.onClickEvent; onValueChangeCallBack copies a child control's value into the
 * selected row of its list control. The contact callbacks pick a fragment method by request id or
 * request code and report against the contact control stored through setContactControlWidget, so
 * that setter must run before a contact result arrives or the result is dropped. Listeners read
 * the fragment field when an event fires, so setCITCoreFragment also redirects listeners attached
 * earlier.
 */
package com.renmetra.lib.config.eventhandler;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITCustomDatePicker;
import com.renmetra.lib.uicontrols.CITMultiDataSourcePicker;
import com.renmetra.lib.uicontrols.CITStepperControl;
import com.renmetra.lib.uicontrols.HBBarcodeScanner;
import com.renmetra.lib.uicontrols.HBButton;
import com.renmetra.lib.uicontrols.HBCheckBox;
import com.renmetra.lib.uicontrols.HBCustomPickerView;
import com.renmetra.lib.uicontrols.HBImagePicker;
import com.renmetra.lib.uicontrols.HBMultipleSelectionPicker;
import com.renmetra.lib.uicontrols.HBRadioButton;
import com.renmetra.lib.uicontrols.HBSeekbar;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.utils.common.CommonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * <generate-doc>
 * <p/>
 * Holds the event handler for android widget. this class takes care of on click
 * of android widget and will provide the corresponding controls instance.
 * </generate-doc>
 */

public class EventHandler implements ContactUtility.IHBContactsListener {
    private static final String LOG = "EventHandler";

    private CITCoreFragment citCoreFragment;
    /**
     * Control that contact results are reported against; stays null until setContactControlWidget,
     * and while null the contact cases in onPhoneContactCallback do nothing.
     */
    private CITControl clsContactCITControl;
    private CITControl clsBarcodeControl;
    private CITCoreActivity citCoreActivity;

    public EventHandler(CITCoreFragment fragment, CITCoreActivity activity) {
        clsContactCITControl = null;
        citCoreActivity = activity;
        this.citCoreFragment = fragment;
    }

    /**
     * Takes the fragment the activity returns at construction time; a fragment set on the activity
     * later is only picked up through setCITCoreFragment.
     */
    public EventHandler(CITCoreActivity activity) {
        this(activity.getCoreFragment(), activity);
    }

    public void setCITCoreFragment(CITCoreFragment fragment) {
        this.citCoreFragment = fragment;
    }

    /**
     * Writes a control's value back into its list's current row. Example: a control with list view
     * id "lsv1", data key "qty" and value "3", where row 2 of "lsv1" is selected, gets qty=3 put
     * into row 2's map. With no list view id, no matching list control, no list data or position
     * -1 (no selected row), nothing changes.
     */
    public void onValueChangeCallBack(ICommonControlWork icomc) {
        if (icomc != null && !TextUtils.isEmpty(icomc.getCommonHbControlDetails().getListViewId())) {
            CITControl clslsvCITControl = this.citCoreFragment.findControlByID(icomc.getCommonHbControlDetails()
                    .getListViewId());
            if (clslsvCITControl != null && IListCollectionControlWork.class.isInstance(clslsvCITControl.getControlAsObject())) {
                IListCollectionControlWork lcc = ((IListCollectionControlWork) clslsvCITControl.getControlAsObject());
                int position = lcc.getSelectedRowItemPosition();
                ArrayList<Object> aListViewData = lcc.getListCollectionData();
                if (aListViewData != null && position > -1) {
                    // Rows are cast to LinkedHashMap; a null row is replaced by a new map so the
                    // value is still stored.
                    LinkedHashMap<String, Object> rowChildData = (LinkedHashMap<String, Object>) aListViewData.get(position);
                    if (rowChildData == null) {
                        rowChildData = new LinkedHashMap<>();
                    }
                    rowChildData.put(icomc.getCommonHbControlDetails().getHbData(), icomc.getData());
                    aListViewData.set(position, rowChildData);
                    // The whole list, not only the changed row, is passed back through setData to
                    // give the list control its updated data.
                    lcc.setData(aListViewData);
                }
            }

        }

    }

    /**
     * getter method to get contact Control Widget
     *
     * @return CITControl
     */
    public CITControl getContactControlWidget() {
        return clsContactCITControl;
    }

    /**
     * setter method to set contact Control Widget
     *
     */
    public void setContactControlWidget(CITControl clsControlwidget) {
        this.clsContactCITControl = clsControlwidget;
    }

    public CITCoreFragment getCitCoreFragment() {
        return this.citCoreFragment;
    }

    public CITControl getBarcodeControl() {
        return this.clsBarcodeControl;
    }

    public void setBarcodeControl(CITControl barcodeControl) {
        this.clsBarcodeControl = barcodeControl;
    }

    /**
     * Controls of the types listed below get no listener here; every other control object is
     * treated as a View. A null control, or a control object that is not a View, throws inside the
     * try and is only logged.
     */
    public void setOnClickEvent(final CITControl clsCITControl, final ArrayList<Object> listInputParams) {

        try {
            if (clsCITControl.getControlAsObject() != null) {
                switch (clsCITControl.getIntControlTypeId()) {
                    // control types that get no click handling
                    case HBButton.CONTROL_TYPE_ID:
                    case HBRadioButton.CONTROL_TYPE_ID:
                    case HBSeekbar.CONTROL_TYPE_ID:
                    case HBImagePicker.CONTROL_TYPE_ID:
                    case HBBarcodeScanner.CONTROL_TYPE_ID:
                    case HBMultipleSelectionPicker.CONTROL_TYPE_ID:
                    case HBCustomPickerView.CONTROL_TYPE_ID:
                    case CITCustomDatePicker.CONTROL_TYPE_ID:
                    case CITMultiDataSourcePicker.CONTROL_TYPE_ID:
                    case CITStepperControl.CONTROL_TYPE_ID:
                        break;
                    default:
                        final View viewControl = (View) clsCITControl.getControlAsObject();
                        // Checkboxes are matched by class before any click listener is set,
                        // because their value is tracked through checked-state changes rather than
                        // clicks.
                        if (HBCheckBox.class.isInstance(viewControl)) {
                            final HBCheckBox checkBox = (HBCheckBox) viewControl;

                            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    try {
                                        HBCheckBox checkBox = (HBCheckBox) buttonView;
                                        // A checkbox's data is stored as "1" when checked and "0"
                                        // when unchecked.
                                        String chkDataText = (isChecked) ? "1" : "0";
                                        checkBox.setData(chkDataText);
                                        String controlKey = checkBox.getKeyNameToData();
                                        // The value is copied into list data only when the
                                        // checkbox has a non-empty key name; the fragment is
                                        // notified either way.
                                        if (controlKey != null && !CITActivity.isEmpty(controlKey)) {
                                            CommonUtils.checkAndSetValueToListData(citCoreFragment, chkDataText, controlKey, buttonView,
                                                    checkBox.getCommonHbControlDetails());
                                        }
                                        // The control's object is replaced with the view that
                                        // fired before forwarding, so the fragment reads state
                                        // from that view.
                                        clsCITControl.setControlAsObject(checkBox);
                                        citCoreFragment.onClickEvent(clsCITControl, buttonView.getId(), buttonView, listInputParams);
                                    } catch (Exception e) {
                                        // A failure here only prints a stack trace, so the
                                        // checkbox keeps its new state even if the fragment is not
                                        // notified.
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // Breaking here keeps a checkbox from also receiving the generic click
                            // listener below.
                            break;
                        }
                        viewControl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                clsCITControl.setControlAsObject(view);
                                citCoreFragment.onClickEvent(clsCITControl, view.getId(), view, listInputParams);
                            }
                        });
                        break;
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG, " #setOnClickEvent " + e.getMessage());
        }

    }

    /**
     * A non-null requestId sends the contact list to onApiSuccess with no response map; a null
     * requestId sends the response map to onPhoneContactLoaded instead. A null control is ignored.
     */
    @Override
    public void onPhoneContactLoadedCallback(CITControl citContactCITControl, String requestId, String strResponseType, ArrayList<Object> listsApiResponseData, LinkedHashMap<String, Object> LhmResponseData,
                                             ArrayList<Object> listReceiversKeyValue) {
        try {
            if (citContactCITControl != null) {
                if (requestId != null) {
                    this.citCoreFragment.onApiSuccess(citContactCITControl, requestId, strResponseType, listsApiResponseData, null,
                            listReceiversKeyValue);
                } else {
                    this.citCoreFragment.onPhoneContactLoaded(citContactCITControl, LhmResponseData, listReceiversKeyValue);
                }
            }
        } catch (Exception e) {
            LOGHB.e("EventHandler On Phone Contact Load Callback ", e.getMessage());
        }
    }

    @Override
    public void onPhoneContactCallback(int requestCode, int resultCode, Intent data) {
        try {
            // Each handled code needs a stored contact control with non-empty id text and a
            // non-null result Intent; codes other than 200, 201 and 203 fall through with no
            // action.
            switch (requestCode) {
                // add contact
                case 200:
                    if (this.getContactControlWidget() != null && data != null
                            && !TextUtils.isEmpty(this.getContactControlWidget().getStrIdText())) {
                        // Add and edit results pass null parameters; only a selected contact
                        // carries details to the fragment.
                        this.citCoreFragment.onPhoneContactAdded(this.getContactControlWidget(), null);
                    }
                    break;
                // edit contact
                case 201:
                    if (this.getContactControlWidget() != null && data != null
                            && !TextUtils.isEmpty(this.getContactControlWidget().getStrIdText())) {
                        this.citCoreFragment.onPhoneContactEdited(this.getContactControlWidget(), null);

                    }
                    break;
                // select contact
                case 203:
                    if (this.getContactControlWidget() != null && data != null
                            && !TextUtils.isEmpty(this.getContactControlWidget().getStrIdText())) {
                        // The utility is built with null listener arguments and only reads the
                        // picked contact's details from the Intent's data URI.
                        ContactUtility clsContactUtility = new ContactUtility(citCoreActivity, null, null);
                        final ArrayList<Object> listInputParams = clsContactUtility.getContactDetails(data.getData());
                        this.citCoreFragment.onPhoneContactSelected(this.getContactControlWidget(), listInputParams);
                    }
                    break;
            }

        } catch (Exception e) {
            LOGHB.e("EventHandler onContactInsertedCallBack ", e.getMessage());
        }

    }

}
