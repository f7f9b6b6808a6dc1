package com.renmetra.lib.config.controldatahandler;

import android.os.Bundle;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.config.eventhandler.EventHandler;
import com.renmetra.lib.config.parameterhandler.ParametersHandler;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Screen-level data handler. Every operation goes unchanged to the ControlDataHelper built in the
 * constructor, so the data rules live there and not in this class.
 */
public class ControlDataHandler extends HBControlDataHandler {
    CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private ControlDataHelper clsControlDataHelper;

    public ControlDataHandler(CITCoreActivity activity, CITCoreFragment citCoreFragment) {
        this.baseActivity = activity;
        this.citCoreFragment = citCoreFragment;
        // The helper gets the same activity and fragment as this handler. No setter replaces it,
        // so it keeps them for the handler's whole life.
        clsControlDataHelper = new ControlDataHelper(baseActivity, citCoreFragment);
    }

    /**
     * set data of the given android widget from a bundle
     *
     * @param clsCITControl android widget
     * @param bundleData    bundle that has key
     */
    @Override
    public void setData(CITControl clsCITControl, Bundle bundleData) {
        // Bundle overload. The helper reads the control's value from the bundle.
        clsControlDataHelper.setData(clsCITControl, bundleData);
    }

    /**
     * set data of the given android widget from a string
     *
     * @param clsCITControl android widget
     * @param data          string value so that you can set data
     */
    @Override
    public void setData(CITControl clsCITControl, String data) {
        // String overload for a single plain value.
        clsControlDataHelper.setData(clsCITControl, data);
    }

    /**
     * set list data of the given android widget from a array list
     *
     * @param clsCITControl         android widget
     * @param listResponseData      array list of hash map
     * @param mapSelectedParameters hash map of parameters
     */
    @Override
    public void setData(CITControl clsCITControl, Object listResponseData, LinkedHashMap<String, Object> mapSelectedParameters) {
        // List overload. listResponseData is an Object, so the helper decides which shapes it
        // accepts.
        clsControlDataHelper.setData(clsCITControl, listResponseData, mapSelectedParameters);
    }

    /**
     * Receiver-key map plus sender values. The helper pairs them to fill this control.
     */
    @Override
    public void setData(CITControl clsCITControl, LinkedHashMap<String, Object> LhmReceiverControlKeyMap,
                        LinkedHashMap<String, Object> LhmSenderControlKeyValues) {
        clsControlDataHelper.setData(clsCITControl, LhmReceiverControlKeyMap, LhmSenderControlKeyValues);
    }

    /**
     * Targets a control by id string, not by instance.
     */
    @Override
    public void setDataToReceiverId(String strReceiverID, String strData) {
        clsControlDataHelper.setDataToReceiverId(strReceiverID, strData);
    }

    @Override
    public Object getData(CITControl clsCITControl, LinkedHashMap<String, Object> LhmReceiverKeyValue) {
        return clsControlDataHelper.getData(clsCITControl, LhmReceiverKeyValue);
    }

    @Override
    public ArrayList<Object> getListData(CITControl clsCITControl, LinkedHashMap<String, Object> LhmReceiverKeyValue) {
        return clsControlDataHelper.getListData(clsCITControl, LhmReceiverKeyValue);
    }

    @Override
    public Bundle getDataInBundle(Map<String, CITControl> mapAllControlWidget) {
        return clsControlDataHelper.getDataInBundle(mapAllControlWidget);
    }

    public Map<String, Object> getDataInBundle(Bundle bundle) {
        return clsControlDataHelper.getDataInBundle(bundle);
    }

    /**
     * Collects the sender's and the other controls' values into one ordered map, using the
     * receiver keys.
     */
    @Override
    public LinkedHashMap<String, Object> getDataInHashMap(CITControl citSenderControlWidget,
                                                          Map<String, CITControl> mapAllControlWidgets, LinkedHashMap<String, Object> LhmReceiverKeyValue) {
        return clsControlDataHelper.getDataInHashMap(citSenderControlWidget, mapAllControlWidgets, LhmReceiverKeyValue);

    }

    /**
     * Passes the object change of the control on to the helper.
     *
     * @param propertyType        - type of the property to change
     * @param clsCITControl       - CITControl object | control object that
     *                            needs to be changed.
     * @param strPropertyKey      -Key of the property.
     * @param strPropertyValue    -Value to set the particular property
     * @param listResponseData    -ListCollection data for the control
     * @param LhmStaticConfigData -Hash map data that contains the data related to the
     *                            named control.
     * @param listInputParams     -extra input parameters
     */
    public void changeObject(ConfigTags.PROPERTY_TYPE propertyType, CITControl clsCITControl, String strPropertyKey, String strPropertyValue,
                             ArrayList<Object> listResponseData, LinkedHashMap<String, Object> LhmStaticConfigData,
                             ArrayList<Object> listInputParams) {

        // All arguments go through in their original order. Only the helper reads propertyType, so
        // new property types need no change here.
        clsControlDataHelper.changeObject(propertyType, clsCITControl, strPropertyKey, strPropertyValue, listResponseData, LhmStaticConfigData,
                listInputParams);
    }

    @Override
    public void changeControlProperty(CITControl citSenderControlWidget,
                                      LinkedHashMap<String, Object> LhmReceiverSourceKeyValue, ArrayList<Object> listInputParams) {
        clsControlDataHelper.changeControlProperty(citSenderControlWidget, LhmReceiverSourceKeyValue, listInputParams);
    }

    @Override
    public void changeTableProperty(CITControl citSenderControlWidget,
                                    LinkedHashMap<String, Object> LhmReceiverSourceKeyValue, ArrayList<Object> listInputParams) {
        clsControlDataHelper.changeTableProperty(citSenderControlWidget, LhmReceiverSourceKeyValue, listInputParams);
    }

    /**
     * Both getters ask the fragment on each call, so they return whatever handler it holds now. A
     * null fragment from the constructor makes them throw NullPointerException.
     */
    public EventHandler getEventHandler() {
        return citCoreFragment.getEventHandler();
    }

    public ParametersHandler getParametersHandler() {
        return citCoreFragment.getParametersHandler();
    }

}
