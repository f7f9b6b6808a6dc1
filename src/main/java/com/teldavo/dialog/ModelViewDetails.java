package com.teldavo.dialog;

import android.app.Dialog;
import android.view.View;

import com.renmetra.lib.uicontrols.ControlDetails;

/**
 * A custom dialog built from a layout ("model view"): the dialog, its inflated view, the layout
 * id and name, and the controls generated from it. ActionHandler caches one per layout.
 */
public class ModelViewDetails {

    private Dialog dialog;
    private View modelView;
    private int modelViewId;
    private String modelViewName;
    private ControlDetails controlDetails;
    private boolean shouldInitControl;

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public View getModelView() {
        return modelView;
    }

    public void setModelView(View modelView) {
        this.modelView = modelView;
    }

    public int getModelViewId() {
        return modelViewId;
    }

    public void setModelViewId(int modelViewId) {
        this.modelViewId = modelViewId;
    }

    public String getModelViewName() {
        return modelViewName;
    }

    public void setModelViewName(String modelViewName) {
        this.modelViewName = modelViewName;
    }

    public ControlDetails getControlDetails() {
        return controlDetails;
    }

    public void setControlDetails(ControlDetails controlDetails) {
        this.controlDetails = controlDetails;
    }

    /**
     * True when the dialog was built by the current call, so its controls were just loaded.
     */
    public boolean isShouldInitControl() {
        return shouldInitControl;
    }

    public void setShouldInitControl(boolean shouldInitControl) {
        this.shouldInitControl = shouldInitControl;
    }
}
