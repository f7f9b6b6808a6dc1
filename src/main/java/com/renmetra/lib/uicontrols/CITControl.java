/*
 * Holds the description of one UI control: its type id, numeric id, text id, layout name, the live
 * view object, its data key and the id of the list view it belongs to. It also carries extra state
 * that other code attaches and reads back, such as JSON, list data, file data, nested group
 * controls, control events, data source keys, row position, load state and a notification code.
 * The three classification methods compare this control's type id, or its parent's type id,
 * against the CONTROL_TYPE_ID constants of other control classes and a few literal ids. Apart from
 * the constructor, every field is set only through its own setter, and no method here checks its
 * input.
 */
package com.renmetra.lib.uicontrols;

import com.teldavo.mediapicker.FileDataPost;
import com.teldavo.utils.IControlId;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class CITControl
{
	private FileDataPost fileData;
	private ArrayList<Object> listData;
	private JSONObject json;

	/**
	 * Type id of the enclosing control. isCollectionListControl and isParentControlIsListView read
	 * it, and the constructor does not take it.
	 */
	private int parentControlTypeID;

	public FileDataPost getFileData()
	{
		return fileData;
	}

	public void setFileData(FileDataPost fileData)
	{
		this.fileData = fileData;
	}

	public JSONObject getJson()
	{
		return json;
	}

	public void setJson(JSONObject json)
	{
		this.json = json;
	}

	/**
	 * Id of the Control.
	 */
	private int intId;

	/**
	 * Type of the Control.
	 */

	@IControlId.CITControlType
	private int intControlTypeId;

	/**
	 * Nested controls keyed by string. The setter stores the given map and the getter returns that
	 * same map.
	 */
	private LinkedHashMap<String, CITControl> mapGroupData;

	/**
	 * Text of the Control.
	 */
	private String strIdText;

	/**
	 * Layout Name of the Control.
	 */
	private String strLayoutName;

	/**
	 * Refers to Object of the Control.
	 */
	private Object objControlAsObject;

	/**
	 * Data key of the control. The constructor sets it, and setStrHbData can replace it later.
	 */
	private String strHbData;

	/**
	 * Parent id of the ListView, whole Widget belongs to.
	 */
	private String strListViewId;

	public int getIntId()
	{
		return intId;
	}

	public String getStrIdText()
	{
		return strIdText;
	}

	public String getStrLayoutName()
	{
		return strLayoutName;
	}

	public void setLayoutName(String layoutName)
	{
		this.strLayoutName = layoutName;
	}

	public Object getControlAsObject()
	{
		return objControlAsObject;
	}

	public void setControlAsObject(Object controlAsObject)
	{
		this.objControlAsObject = controlAsObject;
	}

	/**
	 * @return the strHbData
	 */
	public String getHbData()
	{
		return strHbData;
	}

	/**
	 * @param hbData
	 *            the strHbData to set
	 */
	public void setStrHbData(String hbData)
	{
		this.strHbData = hbData;
	}

	private String dialogTagName;

	/**
	 * @return the dialogTagName
	 */
	public String getDialogTagName()
	{
		return dialogTagName;
	}

	public String getListViewId()
	{
		return strListViewId;
	}

	public void setListViewId(String strListViewId)
	{
		this.strListViewId = strListViewId;
	}

	public int getParentControlTypeID()
	{
		return parentControlTypeID;
	}

	/**
	 * @param dialogTagName
	 *            the dialogTagName to set
	 */
	public void setDialogTagName(String dialogTagName)
	{
		this.dialogTagName = dialogTagName;
	}

	/**
	 * Stores each argument as given, with no checks. strControlIDText becomes the text id that
	 * getStrIdText returns, and strParentId becomes the list view id that getListViewId returns.
	 */
	public CITControl(@IControlId.CITControlType int intControlTypeId, int intId, String strControlIDText, String strLayoutName, Object objControlAsObject, String strHbData, String strParentId)
	{
		this.intControlTypeId = intControlTypeId;
		this.intId = intId;
		this.strIdText = strControlIDText;
		this.strLayoutName = strLayoutName;
		this.objControlAsObject = objControlAsObject;
		this.strHbData = strHbData;
		this.strListViewId = strParentId;
	}

	/**
	 * <p>
	 * Returns the ControlType Id.
	 * </p>
	 */
	@IControlId.CITControlType
	public int getIntControlTypeId()
	{
		return intControlTypeId;
	}

	/**
	 * Method to check if the CITControl is Collection List control or not.
	 */
	public boolean isCollectionListControl()
	{
		// Control type ids of the collection list controls.
		if (this.getIntControlTypeId() == HBMapView.CONTROL_TYPE_ID || this.getIntControlTypeId() == HBViewPager.CONTROL_TYPE_ID || this.getIntControlTypeId() == CITListView.CONTROL_TYPE_ID || this.getParentControlTypeID() == 1199 || this.getIntControlTypeId() == CITMultiDataSourcePicker.CONTROL_TYPE_ID || this.getIntControlTypeId() == CITGridView.CONTROL_TYPE_ID || this.getIntControlTypeId() == HBAutoCompletionTextView.CONTROL_TYPE_ID) { return true; }
		else
		{
			// Reached when no check above matches. That means the type id is not a map view, view
			// pager, list view, multi data source picker, grid view or auto-completion text view,
			// and the parent type id is not 1199.
			return false;
		}
	}

	/**
	 * Method to check if the CITControl's parent control is List View or not.
	 */
	public boolean isParentControlIsListView()
	{
		// Control type ids of the list view controls.
		if (this.getParentControlTypeID() == CITGridView.CONTROL_TYPE_ID || this.getParentControlTypeID() == CITExpandableListView.CONTROL_TYPE_ID || this.getParentControlTypeID() == HBMapView.CONTROL_TYPE_ID || this.getParentControlTypeID() == CITGridView.CONTROL_TYPE_ID || this.getParentControlTypeID() == 1199 || this.getParentControlTypeID() == HBViewPager.CONTROL_TYPE_ID || this.getParentControlTypeID() == CITListView.CONTROL_TYPE_ID) { return true; }
		// Reached when the parent type id matches none of grid view, expandable list view, map
		// view, 1199, view pager or list view. Only the parent id is tested here, never this
		// control's own type.
		return false;
	}

	/**
	 * @return listData
	 */
	public ArrayList<Object> getListData()
	{
		return listData;
	}

	/**
	 * @param listData
	 *            the listData to set
	 */
	public void setListData(ArrayList<Object> listData)
	{
		this.listData = listData;
	}

	private String data;

	public String getData()
	{
		return data;
	}

	public void setData(String data)
	{
		this.data = data;
	}

	/**
	 * Keep Track of Row/Position.
	 */

	private int controlListrowPosition = -1;

	/**
	 * Load state of the control's fragment.
	 */

	private ConfigTags.FragmentState loadState = ConfigTags.FragmentState.RESUME;

	/**
	 * Returns -1 until setControlListrowPosition assigns a row.
	 */
	public int getControlListrowPosition()
	{
		return controlListrowPosition;
	}

	public void setControlListrowPosition(int controlListrowPosition)
	{
		this.controlListrowPosition = controlListrowPosition;
	}

	/**
	 * Starts as RESUME until setLoadState changes it.
	 */
	public ConfigTags.FragmentState getLoadState()
	{
		return loadState;
	}

	public void setLoadState(ConfigTags.FragmentState loadState)
	{
		this.loadState = loadState;
	}

	/**
	 * Filled only by setMapRowData, which replaces it on every call.
	 */
	private ArrayList<Object> listMapRowData;
	/**
	 * Starts empty, so getDataSourceId returns an empty string rather than null until a setter
	 * changes it.
	 */
	private String dataSourceId = "";

	/**
	 * @param mapRowData
	 */

	public void setMapRowData(LinkedHashMap<String, Object> mapRowData)
	{
		// A new list is made on every call, so any earlier row is dropped. The map itself is
		// stored, not copied, so later changes to it show through.
		listMapRowData = new ArrayList<Object>();
		listMapRowData.add(mapRowData);
	}

	public String getDataSourceId()
	{
		return dataSourceId;
	}

	public void setDataSourceId(String dataSourceId)
	{
		this.dataSourceId = dataSourceId;
	}

	private LinkedHashMap<String, Object> mapControlEvents;

	public LinkedHashMap<String, Object> getMapControlEvents()
	{
		return mapControlEvents;
	}

	public void setMapControlEvents(LinkedHashMap<String, Object> mapControlEvents)
	{
		this.mapControlEvents = mapControlEvents;
	}

	/**
	 * Stays null until the first addDataSourceKey call creates it.
	 */
	private HashMap<String, String> mapDataSource;

	/**
	 * Backs both setKeyToDataSource and getKeyToDataSource, and starts as an empty string.
	 */
	private String dataSourceFileName = "";

	public void setKeyToDataSource(String dataSourceFileName)
	{
		this.dataSourceFileName = dataSourceFileName;
	}

	public String getKeyToDataSource()
	{
		return this.dataSourceFileName;
	}

	private ArrayList<Object> mainListData;

	public void setMainListData(ArrayList<Object> mainListData)
	{
		this.mainListData = mainListData;
	}

	/*
	 * <=====================HB Search List Data=================>
	 */

	private String hbSearchListid = "";

	/**
	 * @return the hbSearchListid
	 */
	public String getHbSearchListid()
	{
		return hbSearchListid;
	}

	/**
	 * @param hbSearchListid
	 *            the hbSearchListid to set
	 */
	public void setHbSearchListid(String hbSearchListid)
	{
		this.hbSearchListid = hbSearchListid;
	}

	/**
	 * Stays -1 until setLastSelectedRadioButton stores a position.
	 */
	private int lastSelectedRadioButton = -1;

	private boolean parentDataSet = false;

	public int getLastSelectedRadioButton()
	{
		return lastSelectedRadioButton;
	}

	public void setLastSelectedRadioButton(int lastSelectedRadioButton)
	{
		this.lastSelectedRadioButton = lastSelectedRadioButton;
	}

	public void addDataSourceKey(String datasourcekey)
	{
		// The map is created lazily, so a control that never registers a key keeps a null map.
		if (mapDataSource == null) mapDataSource = new HashMap<String, String>();

		// Each key is stored as its own value, so adding the same key twice leaves one entry.
		mapDataSource.put(datasourcekey, datasourcekey);
	}

	public boolean isContainsLoadEvent()
	{
		// Starts false and becomes true only when this control's own type id matches a listed id.
		// The list covers map view, view pager, custom and multiple selection pickers, list, grid
		// and expandable list views, relative, frame and linear layouts, multi data source picker,
		// auto-completion text view, scroll, text and video views, and the literals 1199 and 201.
		// The parent type id is not consulted, and the horizontal scroll control's id 127 is not
		// among these.
		boolean isContainsLoadEvent = false;
		// Control type ids of the controls that have a load event.
		if (this.getIntControlTypeId() == HBMapView.CONTROL_TYPE_ID || this.getIntControlTypeId() == HBViewPager.CONTROL_TYPE_ID || this.getIntControlTypeId() == HBCustomPickerView.CONTROL_TYPE_ID || this.getIntControlTypeId() == HBMultipleSelectionPicker.CONTROL_TYPE_ID || this.getIntControlTypeId() == CITListView.CONTROL_TYPE_ID || this.getIntControlTypeId() == CITGridView.CONTROL_TYPE_ID || this.getIntControlTypeId() == CITExpandableListView.CONTROL_TYPE_ID || this.getIntControlTypeId() == HBRelativeLayout.CONTROL_TYPE_ID || this.getIntControlTypeId() == 1199 || this.getIntControlTypeId() == HBFrameLayout.CONTROL_TYPE_ID || this.getIntControlTypeId() == HBLinearLayout.CONTROL_TYPE_ID || this.getIntControlTypeId() == CITMultiDataSourcePicker.CONTROL_TYPE_ID || this.getIntControlTypeId() == HBAutoCompletionTextView.CONTROL_TYPE_ID || this.getIntControlTypeId() == 201 || this.getIntControlTypeId() == HBScrollView.CONTROL_TYPE_ID || this.getIntControlTypeId() == HBTextView.CONTROL_TYPE_ID || this.getIntControlTypeId() == HBVideoView.CONTROL_TYPE_ID)
		{
			isContainsLoadEvent = true;
		}
		return isContainsLoadEvent;
	}

	/**
	 * Starts as an empty string rather than null.
	 */
	private String notificationCode = "";

	public String getNotificationCode()
	{
		return notificationCode;
	}

	public void setNotificationCode(String notificationCode)
	{
		this.notificationCode = notificationCode;
	}

	public LinkedHashMap<String, CITControl> getMapGroupData()
	{
		return mapGroupData;
	}

	public void setMapGroupData(LinkedHashMap<String, CITControl> mapGroupData)
	{
		this.mapGroupData = mapGroupData;
	}
}
