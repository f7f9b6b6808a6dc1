package com.renmetra.lib.uicontrols;

/**
 * A callback a control keeps for the list row it sits in (set through setListItemControlListner).
 */
public interface IListItemControlCallback {
}
