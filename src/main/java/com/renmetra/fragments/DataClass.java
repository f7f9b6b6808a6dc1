package com.renmetra.fragments;

import java.util.ArrayList;

/**
 * Holder for the list data a control is bound with while ControlDataHelper fills it.
 */
public class DataClass {

    public ArrayList<Object> listData;
}
