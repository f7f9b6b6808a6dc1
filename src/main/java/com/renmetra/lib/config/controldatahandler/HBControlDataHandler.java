package com.renmetra.lib.config.controldatahandler;

import android.os.Bundle;

import com.renmetra.lib.uicontrols.CITControl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The data operations of a screen's controls: putting values into them, reading values out and
 * changing their properties. ControlDataHandler is the screen's handler; ControlDataHelper does
 * the work.
 */
public abstract class HBControlDataHandler {

    /**
     * Sets the control's value from the bundle entry under its key.
     */
    public abstract void setData(CITControl clsCITControl, Bundle bundleData);

    /**
     * Sets the control's value from a single plain value.
     */
    public abstract void setData(CITControl clsCITControl, String data);

    /**
     * Sets the control's data from a response (usually a list of maps), using the control's
     * configuration map.
     */
    public abstract void setData(CITControl clsCITControl, Object listResponseData, LinkedHashMap<String, Object> mapSelectedParameters);

    /**
     * Fills the control from the sender's values, paired by the receiver key map.
     */
    public abstract void setData(CITControl clsCITControl, LinkedHashMap<String, Object> LhmReceiverControlKeyMap,
                                 LinkedHashMap<String, Object> LhmSenderControlKeyValues);

    /**
     * Sets a value on the control with the given id.
     */
    public abstract void setDataToReceiverId(String strReceiverID, String strData);

    public abstract Object getData(CITControl clsCITControl, LinkedHashMap<String, Object> LhmReceiverKeyValue);

    public abstract ArrayList<Object> getListData(CITControl clsCITControl, LinkedHashMap<String, Object> LhmReceiverKeyValue);

    /**
     * The values of all the given controls, keyed by control id.
     */
    public abstract Bundle getDataInBundle(Map<String, CITControl> mapAllControlWidget);

    /**
     * The sender's and the other controls' values in one ordered map, keyed by the receiver keys.
     */
    public abstract LinkedHashMap<String, Object> getDataInHashMap(CITControl citSenderControlWidget,
                                                                   Map<String, CITControl> mapAllControlWidgets,
                                                                   LinkedHashMap<String, Object> LhmReceiverKeyValue);

    public abstract void changeControlProperty(CITControl citSenderControlWidget,
                                               LinkedHashMap<String, Object> LhmReceiverSourceKeyValue, ArrayList<Object> listInputParams);

    public abstract void changeTableProperty(CITControl citSenderControlWidget,
                                             LinkedHashMap<String, Object> LhmReceiverSourceKeyValue, ArrayList<Object> listInputParams);
}
