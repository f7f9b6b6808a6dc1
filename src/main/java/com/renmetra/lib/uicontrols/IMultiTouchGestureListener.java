package com.renmetra.lib.uicontrols;

/**
 * A control that takes gesture actions and knows the list it sits in.
 */
public interface IMultiTouchGestureListener {

    void setAction(String action);

    boolean isActionExists();

    boolean isParticularActionExists(String actionName);

    void setListViewId(Object listViewObject);

    Object getListViewObject();
}
