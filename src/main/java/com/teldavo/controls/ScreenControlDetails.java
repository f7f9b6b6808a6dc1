/*
 * Holds what is gathered about one screen. The fragment and activity are fixed at construction.
 * Several control collections are filled later by other code through setters. Each collection
 * starts null, so a getter returns null until its setter has run, and each setter stores the given
 * reference as it is.
 */
package com.teldavo.controls;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.teldavo.screennavigation.CITCoreActivity;
import com.renmetra.lib.uicontrols.CITControl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ScreenControlDetails {

    private Fragment screenFragment;
    private CITCoreActivity citCoreActivity;

    /**
     * The keyed form and the list form are set independently, and nothing here keeps them
     * consistent.
     */
    private Map<String, CITControl> mapControlWidget = null;
    private ArrayList<CITControl> listControlWidgets = null;
    /**
     * LinkedHashMap keeps insertion order, so iteration follows the order in which controls were
     * put in.
     */
    private LinkedHashMap<String, CITControl> mapControlEdit;
    private LinkedHashMap<String, CITControl> mapAdControl;
    private LinkedHashMap<String, CITControl> tableCellChildControls;


    /**
     * Both arguments are marked non-null and are never reassigned, which is why their getters are
     * marked non-null too.
     */
    public ScreenControlDetails(@NonNull CITCoreActivity citCoreActivity, @NonNull Fragment fragment) {

        this.screenFragment = fragment;
        this.citCoreActivity = citCoreActivity;

    }

    @Nullable
    public Map<String, CITControl> getScreenControls() {
        return mapControlWidget;
    }

    public void setScreenControls(Map<String, CITControl> mapControlWidget) {
        this.mapControlWidget = mapControlWidget;
    }

    @Nullable
    public ArrayList<CITControl> getScreenControlsList() {
        return listControlWidgets;
    }

    public void setScreenControlsList(ArrayList<CITControl> listControlWidgets) {
        this.listControlWidgets = listControlWidgets;
    }

    @NonNull
    public Fragment getScreenFragment() {
        return screenFragment;
    }

    @NonNull
    public CITCoreActivity getCitCoreActivity() {
        return citCoreActivity;
    }

    @Nullable
    public LinkedHashMap<String, CITControl> getEditTextControls() {
        return mapControlEdit;
    }

    public void setEditTextControls(LinkedHashMap<String, CITControl> mapControlEdit) {
        this.mapControlEdit = mapControlEdit;
    }

    @Nullable
    public LinkedHashMap<String, CITControl> getAddViewControls() {
        return mapAdControl;
    }

    public void setAddViewControls(LinkedHashMap<String, CITControl> mapAdControl) {
        this.mapAdControl = mapAdControl;
    }

    public LinkedHashMap<String, CITControl> getTableCellChildControls() {
        return tableCellChildControls;
    }

    public void setTableCellChildControls(LinkedHashMap<String, CITControl> tableCellChildControls) {
        this.tableCellChildControls = tableCellChildControls;
    }


}
