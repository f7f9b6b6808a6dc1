/*
 * Keeps the registries of controls for one screen. These are maps by text id and by numeric id, a
 * plain list, and separate maps for load-configured, theme-enabled, edit, table-cell child and ad
 * controls. It also holds a parent-to-child id hierarchy and a database manager. It keeps the
 * activity and fragment it was built with and obtains the fragment manager from that activity.
 * Most collections start null and are either set by reference or created lazily by the update and
 * add methods.
 */
package com.renmetra.lib.uicontrols;

import android.support.v4.app.FragmentManager;

import com.teldavo.lib.database.DBManager;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ControlDetails
{
	private boolean withoutKeyToDataSource;

	public boolean isWithoutKeyToDataSource()
	{
		return withoutKeyToDataSource;
	}

	public void setWithoutKeyToDataSource(boolean withoutKeyToDataSource)
	{
		this.withoutKeyToDataSource = withoutKeyToDataSource;
	}

	private LinkedHashMap<String, CITControl> mapAdControl;

	public LinkedHashMap<String, CITControl> getMapAdControl()
	{
		return mapAdControl;
	}

	public void setMapAdControl(LinkedHashMap<String, CITControl> mapAdControl)
	{
		this.mapAdControl = mapAdControl;
	}

	/**
	 * Delegates to the activity given to the constructor, so it throws NullPointerException if
	 * that activity was null.
	 */
	public FragmentManager getFragmentManager()
	{
		return citCoreActivity.getFragmentManagerCIT();
	}

	/**
	 * Whichever method first finds this map null decides its kind. updateControl makes an
	 * insertion-ordered LinkedHashMap; addMapControlDetails makes a ConcurrentHashMap that keeps
	 * no order and rejects null keys or values. A map passed to setMapControlDetails is kept as
	 * the caller's own object.
	 */
	private Map<String, CITControl> mapControlWidget;
	/**
	 * The same rule applies to this numeric-id map, through updateControlID and
	 * addMapControlDetailsID.
	 */
	private Map<Integer, CITControl> mapControlWidgetID;
	/**
	 * Starts as an empty ordered map, unlike most maps here, which start null.
	 */
	private Map<String, CITControl> mapLoadConfiguredControlWidgets = new LinkedHashMap<String, CITControl>();

	public Map<String, CITControl> getMapControl()
	{
		return mapControlWidget;

	}

	public Map<Integer, CITControl> getMapControlID()
	{
		return mapControlWidgetID;
	}

	public void setMapControlDetails(Map<String, CITControl> mapControlDetails)
	{
		this.mapControlWidget = mapControlDetails;
	}

	public void setMapControlDetailsID(Map<Integer, CITControl> mapControlDetails)
	{
		this.mapControlWidgetID = mapControlDetails;
	}

	public void updateControl(String controlId, CITControl clsCITControl)
	{
		if (this.mapControlWidget == null)
		{
			mapControlWidget = new LinkedHashMap<String, CITControl>();
		}
		// Replaces any control already stored under the same id.
		mapControlWidget.put(controlId, clsCITControl);
	}

	public void updateControlID(int controlId, CITControl clsCITControl)
	{
		if (this.mapControlWidgetID == null)
		{
			mapControlWidgetID = new LinkedHashMap<Integer, CITControl>();
		}
		mapControlWidgetID.put(controlId, clsCITControl);
	}

	public void addMapControlDetails(Map<String, CITControl> mapControlDetails)
	{
		if (this.mapControlWidget == null)
		{
			mapControlWidget = new ConcurrentHashMap<String, CITControl>();
		}
		// putAll throws NullPointerException for a null argument and overwrites entries whose ids
		// already exist.
		this.mapControlWidget.putAll(mapControlDetails);
	}

	public void addMapControlDetailsID(Map<Integer, CITControl> mapControlDetails)
	{
		if (this.mapControlWidgetID == null)
		{
			mapControlWidgetID = new ConcurrentHashMap<Integer, CITControl>();
		}
		this.mapControlWidgetID.putAll(mapControlDetails);
	}

	private ArrayList<CITControl> listCITControls;

	public ArrayList<CITControl> getListCITControls()
	{
		return listCITControls;
	}

	public void updateListCITControls(CITControl clsCITControl)
	{
		// The if guards only the allocation. The add below runs on every call, and duplicate
		// entries are kept.
		if (this.listCITControls == null)

			listCITControls = new ArrayList<CITControl>();
		listCITControls.add(clsCITControl);
	}

	public void setListCITControls(ArrayList<CITControl> listCITControls)
	{
		this.listCITControls = listCITControls;
	}

	private DBManager dbManager;

	public DBManager getDbManager()
	{
		return dbManager;
	}

	public void setDbManager(DBManager dbManager)
	{
		this.dbManager = dbManager;
	}

	private LinkedHashMap<String, CITControl> mapControlEdit;

	public LinkedHashMap<String, CITControl> getMapControlEdit()
	{
		return mapControlEdit;
	}

	public void setMapControlEdit(LinkedHashMap<String, CITControl> mapControlEdit)
	{
		this.mapControlEdit = mapControlEdit;
	}

	private LinkedHashMap<String, CITControl> tableCellChildControls;

	public LinkedHashMap<String, CITControl> getTableCellChildControls()
	{
		return tableCellChildControls;
	}

	public void setTableCellChildControls(LinkedHashMap<String, CITControl> tableCellChildControls)
	{
		this.tableCellChildControls = tableCellChildControls;
	}

	public void setMapLoadConfiguredControlWidgets(Map<String, CITControl> mapLoadConfiguredControlWidgets)
	{
		this.mapLoadConfiguredControlWidgets = mapLoadConfiguredControlWidgets;
	}

	public Map<String, CITControl> getMapLoadConfiguredControlWidgets()
	{
		return this.mapLoadConfiguredControlWidgets;
	}

	/**
	 * Starts empty, so the getter never returns null unless the setter is given null.
	 */
	private LinkedHashMap<String, List<String>> allControlHierarchy = new LinkedHashMap<String, List<String>>();

	public LinkedHashMap<String, List<String>> getAllControlHierarchy()
	{
		return this.allControlHierarchy;
	}

	public void setAllControlHierarchy(LinkedHashMap<String, List<String>> allControlHierarchy)
	{
		this.allControlHierarchy = allControlHierarchy;
	}

	private LinkedHashMap<String, CITControl> mapThemeEnableControls;

	public LinkedHashMap<String, CITControl> getMapThemeEnableControls()
	{
		return mapThemeEnableControls;
	}

	public void setMapThemeEnableControls(LinkedHashMap<String, CITControl> mapThemeEnableControls)
	{
		this.mapThemeEnableControls = mapThemeEnableControls;
	}

	private CITCoreFragment citCoreFragment;
	private CITCoreActivity citCoreActivity;

	/**
	 * Stores both references as given; each getter reached through them depends on these being
	 * non-null.
	 */
	public ControlDetails(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment)
	{
		this.citCoreFragment = citCoreFragment;
		this.citCoreActivity = citCoreActivity;
	}
}
