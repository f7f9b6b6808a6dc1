/*
 * Keeps the activity and fragment given at construction, lets the activity be read or replaced,
 * and declares a protected set of database operation kinds that subclasses and classes in this
 * package can refer to.
 */
package com.teldavo.lib.database;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.utils.common.ConfigTags;

public class DBHandler {

    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private static final String SPLIT_STRING = "|";

    protected enum DB_OPERATION {
        INSERT,
        UPDATE,
        DELETE,
        DELETE_ALL,
        SELECT,
        SELECT_SINGLE_ROW,
        SELECT_ALL
    }

    public DBHandler(CITCoreActivity activity, CITCoreFragment citCoreFragment, ConfigTags.CONTROL_EVENTS actionsfromEvent) {
        this.baseActivity = activity;
        this.citCoreFragment = citCoreFragment;
    }

    public CITCoreActivity getBaseActivity() {
        return baseActivity;
    }

    /**
     * Only the activity reference changes; the fragment stays the one passed to the constructor.
     */
    public void setBaseActivity(CITCoreActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

}
