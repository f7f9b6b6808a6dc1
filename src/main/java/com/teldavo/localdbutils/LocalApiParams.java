package com.teldavo.localdbutils;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.lib.database.DBManager;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.LinkedHashMap;

/**
 * Everything one local web service call needs: which service (wsUrl, with urlBase for remote
 * steps), its inputs, the database, the control and event that started it, and the progress UI
 * shown while it runs (pd or dialog), which hideDialog closes.
 */
public class LocalApiParams {

    public String wsUrl;
    public String urlBase;
    public String strDataSourceKey;
    public LinkedHashMap<String, Object> mapInputParams;
    public DBManager dbManager;
    public CITControl clsControlWidget;
    public ConfigTags.CONTROL_EVENTS actionEvents;
    public IApiConstants.ProgressBarType progressType;
    public ProgressDialog pd;
    public Dialog dialog;

    public void hideDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
