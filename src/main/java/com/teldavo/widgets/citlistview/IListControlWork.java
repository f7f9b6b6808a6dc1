package com.teldavo.widgets.citlistview;

import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;

/**
 * The list controls (lists, grids, expandable lists, pagers) whose rows a "change table property"
 * action can reload, sort or filter.
 */
public interface IListControlWork {

    void changeTableProperty(ConfigTags.PROPERTY_TYPE reloadType, String reloadKey, String reloadValue, ArrayList<Object> inputParams);
}
