/*
 * Builds a catalogue of the custom controls on an Android screen and hands it to a ControlDetails
 * object, usually the one created in the constructor. The controls come either from a recursive
 * walk of a view tree or from the id names listed in layout definition data. Each
 * getControlDetails variant, getControlDetailsForResponse and getJsonControl first replaces the
 * per-pass collections. It then fills them through getChildControls, getChildControlsForResponse
 * or getJsonControl, which record each recognised view in a CITControl carrying its type id,
 * resource id, id text, layout name, data and list view id. Unmatched views go to
 * createControlDetails, and radio buttons are gathered by group name so keepRadioGroupInButton
 * can, after the walk, give each button its group map and append it to the list. The static
 * type-name table and the edit map outlive single passes, while the list, keyed map, ad map and
 * groups are rebuilt on every call.
 */
package com.renmetra.lib.uicontrols;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.teldavo.controls.CITSegmentGroup;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.widgets.CITSignatureView;
import com.renmetra.lib.config.exception.LOGHB;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This Class maps all child controls and returns control and its details
 */
public class UiControlRetrival {

	/**
	 * Used as the log tag, alone or with a "#method" suffix, so every message this class logs
	 * carries its fully qualified class name.
	 */
	private static final String LOG = UiControlRetrival.class.getName();
	private LayoutInflater inflater = null;
	/**
	 * Supplies the inflater, the resources, the package name and the context used to resolve id
	 * names. It is passed, together with the fragment below, to initCoreSetup on the controls the
	 * walks set up.
	 */
	private CITCoreActivity activity;
	/**
	 * Layout resource id last resolved from a layout name, 0 when getIdentifier found no match.
	 * Only getControlDetails(String) feeds it into an inflate and walk; the (String, View)
	 * overload just stores it and walks the view it was given.
	 */
	private int intLayoutResourceid;
	/**
	 * Handed with the activity to initCoreSetup and to the ControlDetails built in the
	 * constructor; it is stored as received, with no null check.
	 */
	private CITCoreFragment citCoreFragment;
	/**
	 * Controls of the current pass, keyed by control id text. Each pass ends up with a
	 * ConcurrentHashMap here, so iteration order is not insertion order. A second control with the
	 * same id text replaces the first, and a null key or value throws NullPointerException, which
	 * the enclosing catch turns into a log line or a stack trace.
	 */
	private Map<String, CITControl> mapControlWidgets;
	/**
	 * Passed to setListViewId on each control built after setListCollectionIdName was called. It
	 * stays null until that setter runs and is not reset between passes, so one value applies to
	 * every later pass of this instance.
	 */
	private String listCollectionIdName;
	/**
	 * Scratch slot for the control being built. Every branch overwrites it before use, so after a
	 * pass it only holds the last control created; the collections, not this field, carry the
	 * results.
	 */
	private CITControl clsCITControl;

	/**
	 * Static table from type name to control type id, shared by all instances and filled by init.
	 * getJsonControl both reads it and adds a "MAIN_VIEW_" + layoutName key for each layout name
	 * it is given, so it grows with every distinct name and keeps those keys for as long as the
	 * class is loaded.
	 */
	static HashMap<String, Integer> map = new HashMap<String, Integer>();
	/**
	 * Root of the current walk. In dialog mode each control's view object is fetched again with
	 * mainView.findViewById on the control id, so it must be the tree that holds the views being
	 * walked; findViewById returns the first match, so repeated ids resolve to one view.
	 */
	private View mainView;
	/**
	 * Ad views found by getChildControls, keyed by id text; each of them is also in the list and
	 * in the keyed map.
	 */
	private LinkedHashMap<String, CITControl> mapAdView;
	/**
	 * Group name to an ordered map of id text to radio button control. updateRadioButton fills it
	 * during a pass, and keepRadioGroupInButton reads it once, at the end of that pass.
	 */
	private LinkedHashMap<String, LinkedHashMap<String, CITControl>> mapRadioButtonGroup;

	/**
	 * All controls of the pass in the order they were found, containers before their contents.
	 * Radio buttons are appended last, group by group, by keepRadioGroupInButton rather than at
	 * their place in the tree.
	 */
	private ArrayList<CITControl> listChildCITControl;
	/**
	 * Result object filled and returned by the entry points. Each call replaces its collections
	 * through the setters, so a caller holding an earlier result sees it change on the next pass.
	 * Only the (View, ControlDetails, boolean) overload fills an object passed in by the caller
	 * instead.
	 */
	private ControlDetails clsControlDetails;
	/**
	 * HBEditText and HBViewPager controls keyed by id text. It is created once in the constructor
	 * and never cleared, so it gathers entries from every pass of this instance. An id text seen
	 * again replaces the older control but keeps its first position, because re-putting a
	 * LinkedHashMap key keeps its insertion slot.
	 */
	private LinkedHashMap<String, CITControl> mapEditControl;
	private boolean addParentToList = true;
	/**
	 * Stamped on each CITControl through getLayoutName. Only setLayoutName and the entry points
	 * that take a layout name change it, so every other entry point uses the name set last, or the
	 * empty string if none was ever set.
	 */
	private String layoutName = "";

	/**
	 * Id names that getJsonControl resolved to a resource id but could not find under the view,
	 * stored with null values. A later pass given the same map skips those names without another
	 * resource lookup.
	 */
	private LinkedHashMap<String, CITControl> tableCellChildControls;

	/**
	 * Create New Object of Controller
	 */
	public UiControlRetrival(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
		this.activity = citCoreActivity;
		this.citCoreFragment = citCoreFragment;
		// The result object is built from the same activity and fragment as this retriever and is
		// reused by every later pass.
		clsControlDetails = new ControlDetails(citCoreActivity, citCoreFragment);
		// Created here only, never by an entry point, which is why edit controls accumulate across
		// passes.
		mapEditControl = new LinkedHashMap<String, CITControl>();
		// init is static and rewrites the same pairs on every construction, so the type table is
		// filled before the first getJsonControl call even if nothing else called init.
		init();
	}

	/**
	 * stores Radio Buttons by their group
	 * 
	 * @param groupName
	 *            Name of Group
	 * @param radioButton
	 *            Object of Radio Button
	 */
	public void updateRadioButton(String groupName, CITControl radioButton) {
		// Adds radioButton to the map of groupName under its id text. For example, buttons "r1"
		// then "r2" with group "g" give {"g": {"r1": ..., "r2": ...}}; a later button with id text
		// "r1" in "g" replaces the first one in its original slot. A failure such as a null
		// radioButton is printed, and that button stays out of every group.
		try {
			// Created lazily so the method also works if called before any entry point has reset
			// the groups.
			if (mapRadioButtonGroup == null) {
				mapRadioButtonGroup = new LinkedHashMap<String, LinkedHashMap<String, CITControl>>();
			}
			LinkedHashMap<String, CITControl> mapRadioButton = new LinkedHashMap<String, CITControl>();
			// An existing group keeps its map, so buttons added earlier stay in it; a new group
			// has the fresh map registered straight away.
			if (!mapRadioButtonGroup.isEmpty() && mapRadioButtonGroup.containsKey(groupName)) {
				if (mapRadioButtonGroup.containsKey(groupName)) {
					mapRadioButton = mapRadioButtonGroup.get(groupName);
				}
			} else {
				mapRadioButton.put(radioButton.getStrIdText(), radioButton);
				mapRadioButtonGroup.put(groupName, mapRadioButton);
			}
			// adds each radio button in hash map.
			mapRadioButton.put(radioButton.getStrIdText(), radioButton);
			mapRadioButtonGroup.put(groupName, mapRadioButton);

		} catch (Exception e) {
			// Printed and not rethrown, so one bad radio button does not stop the walk that called
			// this method.
			e.printStackTrace();
		}

	}

	/**
	 * keeps all group radio button under each button
	 */
	private void keepRadioGroupInButton() {

		// Must run after the walk, once every group is complete. Each member then receives the
		// very same group map instance, so all buttons of a group share one map listing the whole
		// group. Example: group "g" holding "r1" and "r2" gives both controls the map {"r1",
		// "r2"}, and the two are appended to the list in that order.
		try {
			// Every entry point creates both maps before it gets here; the check only matters for
			// a call outside that sequence.
			if (mapControlWidgets != null && mapRadioButtonGroup != null) {
				Iterator<String> iterator = mapRadioButtonGroup.keySet()
						.iterator(); // group getting to set in each button
				while (iterator.hasNext()) {
					String groupName = iterator.next();
					LinkedHashMap<String, CITControl> mapRadioButton = mapRadioButtonGroup
							.get(groupName);
					if (mapRadioButton != null) {
						Iterator<String> itaratorRadioButton = mapRadioButton
								.keySet().iterator();
						while (itaratorRadioButton.hasNext()) {
							String radioButtonId = itaratorRadioButton.next();
							// Looked up by id text, the same key the walk used in
							// mapControlWidgets, so the control found is whatever is filed under
							// that key at the end of the walk.
							if (mapControlWidgets.containsKey(radioButtonId)) {
								CITControl CITControlRadio = mapControlWidgets
										.get(radioButtonId);
								if (CITControlRadio != null) {
									// setting map to CITControl
									CITControlRadio
											.setMapGroupData(mapRadioButton);
									// put CITControl key and value into map again
									mapControlWidgets.put(radioButtonId,
											CITControlRadio);
									// Radio buttons reach listChildCITControl only here, because
									// createControlDetails and the HBRadioButton branches put them in the
									// widget map and their group but not in the list. A grouped
									// button whose id is not in mapControlWidgets is left out of
									// the list.
									listChildCITControl.add(CITControlRadio);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Printed and swallowed, so a failure partway leaves the earlier groups linked and
			// listed and the later ones not.
			e.printStackTrace();
		}
	}

	/**
	 * Return Collection of Controls placed in a Layout as KEY-VALUE pair. For
	 * retrieving each Control use the Key and retrieved value is an Object of
	 * Control. Object of Control is returned and then using the object we can
	 * perform any operation on Ui which is done normal Android
	 * 
	 * @param layoutResId
	 *            Resource id of the layout whose controls are to be retrieved
	 * @return {@link ControlDetails} of the layout
	 */
	public ControlDetails getControlDetails(final int layoutResId) {
		try {
			// New list, groups, keyed map and ad map for this pass; the edit map is kept. The
			// keyed map is assigned twice below and ends up as the ConcurrentHashMap.
			listChildCITControl = new ArrayList<CITControl>();
			mapControlWidgets = new LinkedHashMap<String, CITControl>();
			mapRadioButtonGroup = new LinkedHashMap<String, LinkedHashMap<String, CITControl>>();

			mapControlWidgets = new ConcurrentHashMap<String, CITControl>();
			mapAdView = new LinkedHashMap<String, CITControl>();

			// Ids of 0 or below mean no resource, for example when getControlDetails(String) got 0
			// from getIdentifier. That case only logs, and the result carries empty collections
			// apart from the long-lived edit map.
			if (layoutResId > 0) {
				// Inflated with a null root, so the views get no layout params from a parent and
				// are not attached anywhere; the tree is reachable only through mainView. The walk
				// runs in non-dialog mode, so each CITControl is constructed with a null view
				// object.
				mainView = activity.getInflater().inflate(layoutResId, null);
				getChildControls(mainView, false);
			} else {
				LOGHB.e(LOG + "#getControlDetails",
						" 1 Layout Resource Not Found...!!");
			}
		} catch (Exception e) {
			// An inflation or walk failure is logged by message, and the method still goes on to
			// link radio groups and publish whatever was collected before the failure.
			LOGHB.e(LOG, e.getMessage());
		}

		// Linking comes before publishing so the list handed over already includes the radio
		// buttons and each button already holds its group map.
		keepRadioGroupInButton();
		clsControlDetails.setMapControlEdit(mapEditControl);
		clsControlDetails.setListCITControls(listChildCITControl);
		clsControlDetails.setMapControlDetails(mapControlWidgets);
		clsControlDetails.setMapAdControl(mapAdView);
		return clsControlDetails;
	}

	public ControlDetails getControlDetails(View mainControlView, String name) {
		listChildCITControl = new ArrayList<CITControl>();
		mapRadioButtonGroup = new LinkedHashMap<String, LinkedHashMap<String, CITControl>>();
		mapControlWidgets = new LinkedHashMap<String, CITControl>();
		mapControlWidgets = new ConcurrentHashMap<String, CITControl>();
		mapAdView = new LinkedHashMap<String, CITControl>();

		// Walks the given tree as it is, without inflating anything, in non-dialog mode;
		// layoutName keeps whatever value it had.
		if (mainControlView != null) {
			this.mainView = mainControlView;
			getChildControls(mainView, false);
		} else {
			// A null view only logs; the result then holds empty collections apart from the
			// long-lived edit map.
			LOGHB.e(LOG + "#getControlDetails",
					" 3 Layout Resource Not Found...!!");
		}

		// Groups are linked and the collections published whether or not a walk took place.
		keepRadioGroupInButton();
		clsControlDetails.setMapControlEdit(mapEditControl);
		clsControlDetails.setListCITControls(listChildCITControl);
		clsControlDetails.setMapControlDetails(mapControlWidgets);
		clsControlDetails.setMapAdControl(mapAdView);
		return clsControlDetails;
	}

	public ControlDetails getControlDetails(View mainControlView,
			boolean isDialogView) {
		// Same reset as the other entry points; each later setter replaces the corresponding
		// collection in the shared result.
		listChildCITControl = new ArrayList<CITControl>();
		mapRadioButtonGroup = new LinkedHashMap<String, LinkedHashMap<String, CITControl>>();
		mapControlWidgets = new LinkedHashMap<String, CITControl>();
		mapControlWidgets = new ConcurrentHashMap<String, CITControl>();
		mapAdView = new LinkedHashMap<String, CITControl>();

		// Differs from the overload above only in passing isDialogView on. When it is true, every
		// control gets its view object through mainView.findViewById on its control id instead of
		// null.
		if (mainControlView != null) {
			this.mainView = mainControlView;
			getChildControls(mainView, isDialogView);
		} else {
			LOGHB.e(LOG + "#getControlDetails",
					" 4 Layout Resource Not Found...!!");
		}

		keepRadioGroupInButton();
		clsControlDetails.setMapControlEdit(mapEditControl);
		clsControlDetails.setListCITControls(listChildCITControl);
		clsControlDetails.setMapControlDetails(mapControlWidgets);
		clsControlDetails.setMapAdControl(mapAdView);
		return clsControlDetails;
	}

	public ControlDetails getControlDetails(View mainControlView,
			ControlDetails clsControlDetails, boolean isDialogView) {
		// Rebuilds controls for a new tree from the entries of an earlier result, looking each id
		// name up again instead of walking the tree. Results go into the clsControlDetails
		// argument, which hides the field. That argument must not be null, because the setters at
		// the end call it without a check.
		listChildCITControl = new ArrayList<CITControl>();
		mapRadioButtonGroup = new LinkedHashMap<String, LinkedHashMap<String, CITControl>>();
		mapControlWidgets = new LinkedHashMap<String, CITControl>();
		mapControlWidgets = new ConcurrentHashMap<String, CITControl>();
		mapAdView = new LinkedHashMap<String, CITControl>();

		if (mainControlView != null) {
			this.mainView = mainControlView;

			if (clsControlDetails != null
					&& clsControlDetails.getMapControl() != null) {
				// The old keys are only used to reach the old controls; the id text and type id
				// read from each control drive the lookup.
				Iterator<String> iterator = clsControlDetails.getMapControl()
						.keySet().iterator();
				while (iterator.hasNext()) {
					// Entries are visited in the old map's iteration order, which sets the order
					// of the new list.
					String text = iterator.next();
					CITControl clsControl = clsControlDetails.getMapControl()
							.get(text);
					if (clsControl != null) {
						// Switches on the type stored in the old control. -1 entries are skipped,
						// and HBRadioButton entries take the radio-button path.
						switch (clsControl.getIntControlTypeId()) {

						case -1:
							break;
						case HBRadioButton.CONTROL_TYPE_ID:
							// The id text stored in the old control is resolved to a resource id
							// of the new tree through CITResourceUtils and the activity context.
							String controlId = clsControl.getStrIdText();
							int radioBtnResourceID = CITResourceUtils
									.getIdFromName(activity.getContextCIT(),
											controlId);
							// 0 means the id name did not resolve. A resolved id with no view in
							// this tree is skipped, as on the default path; a found view must be an
							// HBRadioButton.
							if (radioBtnResourceID != 0) {
								HBRadioButton hbRadioButton = (HBRadioButton) mainControlView
										.findViewById(radioBtnResourceID);
								if (hbRadioButton == null) break;

								// The new control takes its id, id text, data and list view id
								// from the button found in the new tree, not from the old control,
								// and stores the button itself as its view object.
								clsCITControl = new CITControl(
										HBRadioButton.CONTROL_TYPE_ID,
										hbRadioButton.getCommonHbControlDetails().getControlID(),
										hbRadioButton.getCommonHbControlDetails().getControlIDText(),
										getLayoutName(),
										hbRadioButton,
										hbRadioButton.getCommonHbControlDetails().getHbData(),
										hbRadioButton.getCommonHbControlDetails().getListViewId());
								clsCITControl.setListViewId(listCollectionIdName);
								// Radio buttons go into the keyed map and their group here and
								// reach the list only when keepRadioGroupInButton runs at the end.
								mapControlWidgets.put(hbRadioButton.getCommonHbControlDetails().getControlIDText(), clsCITControl);
								updateRadioButton(hbRadioButton.getHbGroupName(), clsCITControl);
							}
							break;
						default:
							// Every other type, including layout types, is looked up the same way.
							// The new control keeps the old type id, takes the resource id from
							// this lookup, and takes the view object, data and list view id from
							// the view that was found.
							String controlIDText = clsControl.getStrIdText();
							int idRes = CITResourceUtils.getIdFromName(
									activity.getContextCIT(), controlIDText);
							if (idRes != 0) {
								// The view found under this id must implement ICommonControlWork;
								// the cast throws ClassCastException for any other view, and this
								// method has no catch.
								ICommonControlWork commonControlWork = (ICommonControlWork) mainView
										.findViewById(idRes);
								if (commonControlWork != null) {
									clsCITControl = new CITControl(
											clsControl.getIntControlTypeId(),
											idRes,
											controlIDText,
											getLayoutName(),
											commonControlWork
													.getControlObject(),
											commonControlWork
													.getCommonHbControlDetails()
													.getHbData(),
											commonControlWork
													.getCommonHbControlDetails()
													.getListViewId());
									clsCITControl
											.setListViewId(listCollectionIdName);
									listChildCITControl.add(clsCITControl);
									// Keyed by the found view's own id text, which need not equal
									// the key of the old map.
									mapControlWidgets
											.put(commonControlWork
													.getCommonHbControlDetails()
													.getControlIDText(),
													clsCITControl);
								}
							}
							break;
						}
					}

				}

			}
		} else {
			LOGHB.e(LOG + "#getControlDetails",
					" 4 Layout Resource Not Found...!!");
		}
		// Runs even when the argument was null or empty, so the published groups are then empty as
		// well.
		keepRadioGroupInButton();
		clsControlDetails.setMapControlEdit(mapEditControl);
		clsControlDetails.setListCITControls(listChildCITControl);
		clsControlDetails.setMapControlDetails(mapControlWidgets);
		clsControlDetails.setMapAdControl(mapAdView);
		return clsControlDetails;
	}

	public ControlDetails getControlDetailsForResponse(View mainControlView,
			boolean isDialogView) {
		// Collects a shallower set than getControlDetails(View, boolean). The response walk's own
		// branches skip initCoreSetup, and the walk only descends into selected containers.
		listChildCITControl = new ArrayList<CITControl>();
		mapRadioButtonGroup = new LinkedHashMap<String, LinkedHashMap<String, CITControl>>();
		mapControlWidgets = new LinkedHashMap<String, CITControl>();
		mapControlWidgets = new ConcurrentHashMap<String, CITControl>();
		mapAdView = new LinkedHashMap<String, CITControl>();

		if (mainControlView != null) {
			this.mainView = mainControlView;
			// The root's own id is passed as parentID; it equals the root's id, so a custom
			// container at the root has its children visited.
			getChildControlsForResponse(mainView, isDialogView,
					mainView.getId());
		} else {
			LOGHB.e(LOG + "#getControlDetails",
					" 4 Layout Resource Not Found...!!");
		}

		keepRadioGroupInButton();
		clsControlDetails.setMapControlEdit(mapEditControl);
		clsControlDetails.setListCITControls(listChildCITControl);
		clsControlDetails.setMapControlDetails(mapControlWidgets);
		clsControlDetails.setMapAdControl(mapAdView);
		return clsControlDetails;
	}

	public void setListCollectionIdName(String listCollectionIdName) {
		// Only controls built after this call pick up the value; controls already in a published
		// result keep the value they were given.
		this.listCollectionIdName = listCollectionIdName;
	}

	/**
	 * Each name maps to the type id that selects a branch in getJsonControl, and several names
	 * share one id. -1 marks names getJsonControl skips, and HBRadioButton.CONTROL_TYPE_ID sends a name down the
	 * radio-button path. Calling this again writes the same values over the old ones.
	 */
	public static void init() {
		// Re-putting an existing key overwrites it, so a repeat call leaves the same pairs; keys
		// added by getJsonControl are left as they are.
		map.put("LABEL", HBTextView.CONTROL_TYPE_ID);
		map.put("STEPPER", CITStepperControl.CONTROL_TYPE_ID);
		map.put("HBAutoCompleteTextView", HBAutoCompletionTextView.CONTROL_TYPE_ID);
		map.put("HBAutoCompleteTextField", HBAutoCompletionTextView.CONTROL_TYPE_ID);

		map.put("IMAGE_VIEW", HBImageView.CONTROL_TYPE_ID);
		map.put("BUTTON", HBButton.CONTROL_TYPE_ID);
		// TEXTVIEW and TEXTFIELD share the literal 129, which getJsonControl also lists among the
		// types that get no blank click listener.
		map.put("TEXTVIEW", 129);
		map.put("TEXTFIELD", 129);
		map.put("PICKERVIEW", HBCustomPickerView.CONTROL_TYPE_ID);
		map.put("FRAMELAYOUT", HBFrameLayout.CONTROL_TYPE_ID);
		map.put("WEBVIEW", 123);
		map.put("VIEW", HBRelativeLayout.CONTROL_TYPE_ID);
		map.put("DATEPICKER", CITCustomDatePicker.CONTROL_TYPE_ID);
		map.put("SEGMENTCONTROLLER", CITSegmentGroup.CONTROL_TYPE_ID);
		map.put("TABLEVIEW", CITListView.CONTROL_TYPE_ID);
		// Names mapped to -1, such as TABLECELL, GRIDCELL and PHOTOGALLERYCELL, take the skip case
		// in getJsonControl, so cell entries in definition data never become controls there.
		map.put("TABLECELL", -1);
		map.put("ACTIVITY_INDICATOR_VIEW", HBActivityIndicator.CONTROL_TYPE_ID);
		map.put("SWITCH_CONTROL", HBToggleButton.CONTROL_TYPE_ID);
		map.put("SLIDER", 14);
		map.put("MAPVIEW", HBMapView.CONTROL_TYPE_ID);
		map.put("SCROLLVIEW", HBScrollView.CONTROL_TYPE_ID);
		map.put("SEARCH_BAR", CITSearchBar.CONTROL_TYPE_ID);
		map.put("TOOL_BAR", HBRelativeLayout.CONTROL_TYPE_ID);
		map.put("BAR_BUTTON_ITEM", HBRelativeLayout.CONTROL_TYPE_ID);

		map.put("PROGRESS_VIEW", HBProgressBarHorizontal.CONTROL_TYPE_ID);
		// 201 is the same literal type id that the walks give CirclePageIndicator controls.
		map.put("PAGE_CONTROL", 201);
		map.put("GRID_VIEW", CITGridView.CONTROL_TYPE_ID);
		map.put("IMAGE_PICKER", HBImagePicker.CONTROL_TYPE_ID);
		map.put("PHOTO_GALLERY", HBViewPager.CONTROL_TYPE_ID);
		map.put("RATTING_VIEW", HBRatingBar.CONTROL_TYPE_ID);

		map.put("VIDEO_PLAYER", HBVideoView.CONTROL_TYPE_ID);
		map.put("NAVIGATION_BUTTON", HBButton.CONTROL_TYPE_ID);
		map.put("NAVIGATION_BAR", HBRelativeLayout.CONTROL_TYPE_ID);
		map.put("MAIN_VIEW", HBRelativeLayout.CONTROL_TYPE_ID);

		map.put("HBMultiDataSourcePicker", CITMultiDataSourcePicker.CONTROL_TYPE_ID);
		map.put("HBPhotoGalleryDetail1", HBRelativeLayout.CONTROL_TYPE_ID);
		map.put("HBBarCodeButton", HBBarcodeScanner.CONTROL_TYPE_ID);
		map.put("HBSelectionPicker", HBCustomPickerView.CONTROL_TYPE_ID);
		map.put("HBCustomViewPicker", HBCustomPickerView.CONTROL_TYPE_ID);
		map.put("HBMultipleSelectionPicker", HBMultipleSelectionPicker.CONTROL_TYPE_ID);
		map.put("HBPhotoAnimatedGalleryDetail", HBViewPager.CONTROL_TYPE_ID);

		// AD_VIEW lets getJsonControl collect ad views into the list and keyed map, but only
		// getChildControls also puts them in mapAdView.
		map.put("AD_VIEW", CITAdView.CONTROL_TYPE_ID);
		map.put("HBExpandableTableView", CITExpandableListView.CONTROL_TYPE_ID);
		map.put("HBNavigationButton", HBButton.CONTROL_TYPE_ID);
		map.put("HBRadioButton", HBRadioButton.CONTROL_TYPE_ID);
		map.put("HBUnderlinedLabel", HBTextView.CONTROL_TYPE_ID);
		map.put("HBUnderlinedButton", HBTextView.CONTROL_TYPE_ID);
		map.put("HBMarqueeLabel", HBTextView.CONTROL_TYPE_ID);
		map.put("HBGrowingTextView", HBTextView.CONTROL_TYPE_ID);

		map.put("HTML_LABEL", HBTextView.CONTROL_TYPE_ID);

		map.put("GRIDCELL", -1);
		map.put("PHOTOGALLERYCELL", -1);
		map.put("SECTION_HEADER", HBRelativeLayout.CONTROL_TYPE_ID);
		map.put("MAP_ANNOTATION_VIEW", HBRelativeLayout.CONTROL_TYPE_ID);
		map.put("CALENDAR_VIEW", 1199);
		map.put("LISTING", 60);
		map.put("SIGNATURE_VIEW", CITSignatureView.CONTROL_TYPE_ID);
	}

	/**
	 * Collects the controls named in the layout's definition data instead of walking the tree.
	 * Each item of listADControls must be a LinkedHashMap from a type name in map to an id name,
	 * or for the HBRadioButton type to a map holding "id". Any other shape throws, and the outer catch then ends
	 * the whole pass.
	 */
	public ControlDetails getJsonControl(
			ArrayList<Object> listADControls,
			String layoutName,
			View v,
			LinkedHashMap<String, CITControl> tableCellChildControlsParams) {
		try {
			// Same per-pass reset as the other entry points; the shared result object is reused
			// and gets new collections at the end.
			listChildCITControl = new ArrayList<CITControl>();
			mapRadioButtonGroup = new LinkedHashMap<String, LinkedHashMap<String, CITControl>>();
			mapControlWidgets = new LinkedHashMap<String, CITControl>();
			mapControlWidgets = new ConcurrentHashMap<String, CITControl>();
			mapAdView = new LinkedHashMap<String, CITControl>();

			// A map from the caller is used and filled in place, so ids found missing in one cell
			// stay known for the next cell sharing that map. Without one, misses are remembered
			// for this pass only.
			if (tableCellChildControlsParams == null) {
				tableCellChildControls = new LinkedHashMap<String, CITControl>();
			} else {
				tableCellChildControls = tableCellChildControlsParams;
			}

			mainView = v;
			if (map != null) {
				// Registers the root name of this layout, for example "MAIN_VIEW_Home" for
				// layoutName "Home", with the HBRelativeLayout type so an entry naming the root is
				// looked up like any control. It runs before the empty-name check, so an empty
				// name adds the key "MAIN_VIEW_" and a null one adds "MAIN_VIEW_null".
				map.put("MAIN_VIEW_" + layoutName, HBRelativeLayout.CONTROL_TYPE_ID);
			}
			// An empty or null layout name skips the whole list; groups are still linked and the
			// empty collections still published.
			if (!TextUtils.isEmpty(layoutName)) {
				this.setLayoutName(layoutName);

				if (listADControls != null && !listADControls.isEmpty()) {
					for (Object mapADObj : listADControls) {
						// Each item maps type names to id names; one item can hold several pairs,
						// read in its insertion order.
						LinkedHashMap<String, Object> mapAD = (LinkedHashMap<String, Object>) mapADObj;

						Iterator<String> iteratorControlname = mapAD.keySet()
								.iterator();

						while (iteratorControlname.hasNext()) {

							String key = iteratorControlname.next();
							// Type names missing from map are ignored, so definition data can
							// carry keys this class does not handle.
							if (map.containsKey(key)) {
								switch (map.get(key)) {

								case -1:
									break;
								case HBRadioButton.CONTROL_TYPE_ID:

									LinkedHashMap<String, Object> radioControl = (LinkedHashMap<String, Object>) mapAD
											.get(key);
									// String.valueOf turns a missing "id" entry into the text
									// "null" instead of throwing.
									String controlId = String
											.valueOf(radioControl.get("id"));
									int radioBtnResourceID = CITResourceUtils
											.getIdFromName(activity.getContextCIT(),
													controlId);
									// A name that does not resolve leaves the button out, and it
									// is not recorded in tableCellChildControls.
									if (radioBtnResourceID != 0) {
										HBRadioButton hbRadioButton = (HBRadioButton) v
												.findViewById(radioBtnResourceID);

										clsCITControl = new CITControl(
												HBRadioButton.CONTROL_TYPE_ID,
												hbRadioButton.getCommonHbControlDetails().getControlID(),
												hbRadioButton.getCommonHbControlDetails().getControlIDText(),
												getLayoutName(),
												hbRadioButton,
												hbRadioButton.getCommonHbControlDetails().getHbData(),
												hbRadioButton.getCommonHbControlDetails().getListViewId());
										clsCITControl.setListViewId(listCollectionIdName);
										mapControlWidgets.put(hbRadioButton.getCommonHbControlDetails().getControlIDText(),clsCITControl);
										// As in the walks, the button reaches the list only later,
										// through keepRadioGroupInButton.
										updateRadioButton(hbRadioButton.getHbGroupName(), clsCITControl);
									}

									break;
								default:

									// Plain types carry the id name directly as the value;
									// String.valueOf gives "null" for a null value rather than
									// throwing.
									String controlIDText = String.valueOf(mapAD
											.get(key));
									// Names already present in tableCellChildControls, including
									// every name marked missing by an earlier pass, are skipped
									// before the resource lookup.
									if (!tableCellChildControls
											.containsKey(controlIDText)) {
										int idRes = CITResourceUtils
												.getIdFromName(
														activity.getContextCIT(),
														controlIDText);
										// Names that do not resolve to a resource id are neither
										// collected nor recorded as missing, so they are looked up
										// again on every pass.
										if (idRes != 0) {
											ICommonControlWork commonControlWork = (ICommonControlWork) mainView
													.findViewById(idRes);
											// A resolved id with no view under mainView is
											// recorded with a null value in the else branch, so
											// later passes sharing the map skip it.
											if (commonControlWork != null) {
												// Only the type switch can set this, and a null
												// control object leaves it false, so no listener is
												// attached then.
												boolean haveBlankClick = false;
												if (commonControlWork
														.getControlObject() != null) {
													// The listed types and HBImageView leave the flag false;
													// every other type gets a listener that only logs.
													switch (commonControlWork.getCommonHbControlDetails().getControlType()) {

													case HBButton.CONTROL_TYPE_ID:
													case HBTextView.CONTROL_TYPE_ID:
													case HBMapView.CONTROL_TYPE_ID:
													case HBRatingBar.CONTROL_TYPE_ID:
													case HBRadioButton.CONTROL_TYPE_ID:
													case HBToggleButton.CONTROL_TYPE_ID:
													case HBAutoCompletionTextView.CONTROL_TYPE_ID:
													case 129:
													case HBImagePicker.CONTROL_TYPE_ID:
													case HBBarcodeScanner.CONTROL_TYPE_ID:
													case CITSearchBar.CONTROL_TYPE_ID:
													case CITCustomDatePicker.CONTROL_TYPE_ID:
													case CITMultiDataSourcePicker.CONTROL_TYPE_ID:
													case CITSegmentGroup.CONTROL_TYPE_ID:
													case CITStepperControl.CONTROL_TYPE_ID:
														haveBlankClick = false;
														break;

													// The flag stays false whether or not the image view
													// already has a listener; the case only keeps
													// HBImageView out of the default.
													case HBImageView.CONTROL_TYPE_ID:
														HBImageView hbImageView = (HBImageView) commonControlWork
																.getControlObject();
														if (hbImageView != null
																&& hbImageView
																		.getClickListner() != null)
															haveBlankClick = false;
														break;
													// Any other type, layout types included, gets a
													// listener that only logs. setOnClickListener
													// replaces a click listener already set on that view
													// and makes the view clickable.
													default:
														haveBlankClick = true;
														break;
													}
												}
												if (haveBlankClick)
													((View) commonControlWork
															.getControlObject())
															.setOnClickListener(new View.OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	LOGHB.e(
																			"GetControlFromXml",
																			"You have set blank click");
																}
															});
												// The type id comes from the view's own details, so
												// several names sharing one entry in map still keep
												// their real type. The resource id is the one just
												// resolved, and the id text is the name from the
												// definition data.
												clsCITControl = new CITControl(
														commonControlWork
																.getCommonHbControlDetails()
																.getControlType(),
														idRes,
														controlIDText,
														getLayoutName(),
														commonControlWork
																.getControlObject(),
														commonControlWork
																.getCommonHbControlDetails()
																.getHbData(),
																commonControlWork
																.getCommonHbControlDetails()
																.getListViewId());
												clsCITControl
														.setListViewId(listCollectionIdName);
												// List order follows listADControls and, within each
												// item, the order of its keys.
												listChildCITControl
														.add(clsCITControl);
												// Keyed by the view's own id text, which the
												// walk-based entries use as well.
												mapControlWidgets
														.put(commonControlWork
																.getCommonHbControlDetails()
																.getControlIDText(),
																clsCITControl);
											} else
												tableCellChildControls.put(
														controlIDText, null);
										}

									}
									break;
								}
							}
						}
					}
				}
			} else {
				LOGHB.e(LOG + "#getControlDetails",
						" 5 Layout Resource Not Found...!!");
			}

			// Groups are linked only after all items are read, so buttons listed in different
			// items still share one group map.
			keepRadioGroupInButton();

			// Only this entry point also publishes tableCellChildControls, so callers can pass the
			// same map to the next call.
			clsControlDetails
					.setTableCellChildControls(tableCellChildControls);
			clsControlDetails.setMapControlEdit(mapEditControl);
			clsControlDetails.setListCITControls(listChildCITControl);
			clsControlDetails.setMapControlDetails(mapControlWidgets);
			clsControlDetails.setMapAdControl(mapAdView);
		} catch (Exception e) {
			// A failure publishes whatever this pass collected before it.
			e.printStackTrace();
			clsControlDetails.setTableCellChildControls(tableCellChildControls);
			clsControlDetails.setMapControlEdit(mapEditControl);
			clsControlDetails.setListCITControls(listChildCITControl);
			clsControlDetails.setMapControlDetails(mapControlWidgets);
			clsControlDetails.setMapAdControl(mapAdView);
		}
		return clsControlDetails;
	}

	/**
	 * Return Collection of Controls placed in a Layout as KEY-VALUE pair. For
	 * retrieving each Control use the Key and retrieved value is an Object of
	 * Control. Object of Control is returned and then using the object we can
	 * perform any operation on Ui which is done normal Android
	 * 
	 * @param layoutName
	 *            Layout Name whose controls is to be retrieved (without its
	 *            extension)
	 * @return {@link ControlDetails} of the layout
	 */
	public ControlDetails getControlDetails(String layoutName) {
		// Start time for the elapsed-time log written at the end, which includes inflation and the
		// walk.
		long time = System.currentTimeMillis();
		try {
			listChildCITControl = new ArrayList<CITControl>();
			mapRadioButtonGroup = new LinkedHashMap<String, LinkedHashMap<String, CITControl>>();
			mapControlWidgets = new LinkedHashMap<String, CITControl>();
			mapControlWidgets = new ConcurrentHashMap<String, CITControl>();
			mapAdView = new LinkedHashMap<String, CITControl>();

			if (!TextUtils.isEmpty(layoutName)) {
				this.setLayoutName(layoutName);
				// The name is lowercased and looked up as a layout resource of the app's own
				// package; for example "Home_Screen" is looked up as layout "home_screen".
				// getIdentifier returns 0 when nothing matches, and the int overload then only
				// logs.
				intLayoutResourceid = activity.getResourcesCIT().getIdentifier(
						layoutName.toLowerCase(), "layout",
						activity.getPackageName());

				// The int overload resets the collections again, inflates, walks and returns the
				// shared result object, so the field keeps pointing at the same object.
				clsControlDetails = getControlDetails(intLayoutResourceid);
			} else {
				// An empty or null name logs, links the still-empty groups, and leaves the
				// published collections empty.
				LOGHB.e(LOG + "#getControlDetails",
						" 5 Layout Resource Not Found...!!");
				keepRadioGroupInButton();
			}
			// On the delegated path these setters repeat what the int overload already set; on the
			// empty-name path they publish the fresh empty collections.
			clsControlDetails.setMapControlEdit(mapEditControl);
			clsControlDetails.setListCITControls(listChildCITControl);
			clsControlDetails.setMapControlDetails(mapControlWidgets);
			clsControlDetails.setMapAdControl(mapAdView);
		} catch (Exception e) {
			// Failures are printed, and the shared result is returned as the last completed setter
			// left it.
			e.printStackTrace();
		}
		long currentTimemillis = System.currentTimeMillis();
		// The elapsed milliseconds are logged at error level under a fixed tag on every call,
		// including failed ones.
		LOGHB.e("without json TIME", "" + (currentTimemillis - time));
		return clsControlDetails;
	}

	public ControlDetails getControlDetails(String layoutName, View v) {
		try {
			listChildCITControl = new ArrayList<CITControl>();
			mapRadioButtonGroup = new LinkedHashMap<String, LinkedHashMap<String, CITControl>>();
			mapControlWidgets = new LinkedHashMap<String, CITControl>();
			mapControlWidgets = new ConcurrentHashMap<String, CITControl>();
			mapAdView = new LinkedHashMap<String, CITControl>();

			if (!TextUtils.isEmpty(layoutName)) {
				this.setLayoutName(layoutName);
				// The layout id is stored in intLayoutResourceid, but the walk below uses the
				// given view rather than inflating that layout.
				intLayoutResourceid = activity
						.getResources()
						.getIdentifier(layoutName.toLowerCase(), "layout",
								activity.getPackageName());

				// Delegates to the non-dialog walk of v, which resets the collections again and
				// returns the shared result object.
				clsControlDetails = getControlDetails(v, false);
			} else {
				LOGHB.e(LOG + "#getControlDetails",
						" 5 Layout Resource Not Found...!!");
				// Reached with an empty or null name; v is not walked at all in that case.
				keepRadioGroupInButton();
			}
			clsControlDetails.setMapControlEdit(mapEditControl);
			clsControlDetails.setListCITControls(listChildCITControl);
			clsControlDetails.setMapControlDetails(mapControlWidgets);
			clsControlDetails.setMapAdControl(mapAdView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clsControlDetails;
	}

	/**
	 * Recursive walk used by most entry points. Each view is tested against an if-else chain where
	 * the first match wins: custom controls are recorded, containers recurse into their children,
	 * and anything unmatched goes to createControlDetails. Many tests require the exact class name
	 * besides instanceof, so a subclass skips that branch and falls through. A null view is
	 * ignored, and each recursive call has its own catch, so an exception ends only the subtree
	 * being handled.
	 */
	private void getChildControls(View inflatedView, boolean isDialogView) {
		if (inflatedView != null) {
			try {
				if ((inflatedView instanceof HBVideoView)
						&& HBVideoView.class.getName().equalsIgnoreCase(
								inflatedView.getClass().getName())) {

					HBVideoView hbVideoView = (HBVideoView) inflatedView;

					// Outside dialog mode the view object argument is null; in dialog mode it is
					// fetched again from mainView by control id rather than taken from hbVideoView
					// directly.
					clsCITControl = new CITControl(
							HBVideoView.CONTROL_TYPE_ID,
							hbVideoView.getCommonHbControlDetails().getControlID(),
							hbVideoView.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(hbVideoView.getCommonHbControlDetails().getControlID()),
							hbVideoView.getCommonHbControlDetails().getHbData(),
							hbVideoView.getCommonHbControlDetails().getListViewId());
					// initCoreSetup receives the activity and fragment only when the stored object
					// implements ICommonControlWork; if getControlAsObject returns null,
					// isInstance is false and setup is skipped.
					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}
					// Video controls also get the view's path through setData after construction.
					clsCITControl.setData(hbVideoView.getPath());
					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(hbVideoView.getCommonHbControlDetails()
							.getControlIDText(), clsCITControl);

				} else if (CITAdView.class.isInstance(inflatedView)
						&& CITAdView.class.getName().equalsIgnoreCase(
								inflatedView.getClass().getName())) {

					// Ad views are the only controls also filed in mapAdView, under the same id
					// text as in the keyed map.
					CITAdView citAdView = (CITAdView) inflatedView;
					clsCITControl = new CITControl(CITAdView.CONTROL_TYPE_ID,
							citAdView.getCommonHbControlDetails().getControlID(),
							citAdView.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null : mainView
									.findViewById(citAdView.getCommonHbControlDetails()
											.getControlID()),
							citAdView.getCommonHbControlDetails().getHbData(),
							citAdView.getCommonHbControlDetails().getListViewId());
					if (ICommonControlWork.class.isInstance(clsCITControl.getControlAsObject())) {
							ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
									.getControlAsObject();
							commonControlWork.initCoreSetup(activity,citCoreFragment);
					}
					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(citAdView.getCommonHbControlDetails()
							.getControlIDText(), clsCITControl);

					mapAdView.put(citAdView.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);
				} else if (CITListView.class.isInstance(inflatedView)) {
					// List views match on instanceof alone, so subclasses of CITListView are
					// recorded here with the list type id; their children are not walked.
					CITListView citListview = (CITListView) inflatedView;
					clsCITControl = new CITControl(CITListView.CONTROL_TYPE_ID,
							citListview.getCommonHbControlDetails().getControlID(),
							citListview.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(citListview.getCommonHbControlDetails()
													.getControlID()), citListview.getCommonHbControlDetails()
									.getHbData(), citListview.getCommonHbControlDetails()
									.getListViewId());

					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}
					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(citListview
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);
				} else if ((HBAutoCompletionTextView.class.isInstance(inflatedView))
						&& HBAutoCompletionTextView.class.getName().equalsIgnoreCase(
								inflatedView.getClass().getName())) {

					// Exact class only; a subclass of HBAutoCompletionTextView passes down the
					// chain and, unless a later branch matches it, goes unrecorded by
					// createControlDetails.
					HBAutoCompletionTextView hbAutoCompletionTextView = (HBAutoCompletionTextView) inflatedView;
					clsCITControl = new CITControl(
							HBAutoCompletionTextView.CONTROL_TYPE_ID,
							hbAutoCompletionTextView.getCommonHbControlDetails().getControlID(),
							hbAutoCompletionTextView.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(hbAutoCompletionTextView
													.getCommonHbControlDetails().getControlID()),
							hbAutoCompletionTextView.getCommonHbControlDetails().getHbData(),
							hbAutoCompletionTextView.getCommonHbControlDetails().getListViewId());
					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);

					mapControlWidgets.put(hbAutoCompletionTextView
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

				} else if (CITSearchBar.class.isInstance(inflatedView)
						&& CITSearchBar.class.getName().equalsIgnoreCase(
								inflatedView.getClass().getName())) {

					// Exact class only, like most leaf branches in this chain; search bars are
					// recorded and their children are not walked.
					CITSearchBar citSearchBar = (CITSearchBar) inflatedView;
					clsCITControl = new CITControl(CITSearchBar.CONTROL_TYPE_ID,
							citSearchBar.getCommonHbControlDetails().getControlID(),
							citSearchBar.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null : mainView
									.findViewById(citSearchBar.getCommonHbControlDetails().getControlID()),
							citSearchBar.getCommonHbControlDetails().getHbData(),
							citSearchBar.getCommonHbControlDetails().getListViewId());
					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);

					mapControlWidgets.put(citSearchBar
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

				} else if (CITExpandableListView.class.isInstance(inflatedView)
						&& CITExpandableListView.class.getName()
								.equalsIgnoreCase(
										inflatedView.getClass().getName())) {

					// Exact class only; an expandable list view is recorded as a whole and its
					// child rows are not walked.
					CITExpandableListView citExpListview = (CITExpandableListView) inflatedView;
					clsCITControl = new CITControl(
							CITExpandableListView.CONTROL_TYPE_ID,
							citExpListview.getCommonHbControlDetails().getControlID(),
							citExpListview.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null : mainView
									.findViewById(citExpListview.getCommonHbControlDetails()
											.getControlID()), citExpListview.getCommonHbControlDetails()
									.getHbData(), citExpListview.getCommonHbControlDetails()
									.getListViewId());
					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(citExpListview
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);
				} else if (CITGridView.class.isInstance(inflatedView)
						&& CITGridView.class.getName().equalsIgnoreCase(
								inflatedView.getClass().getName())) {
					// Exact class only; grid cells inside are not walked, in line with the
					// GRIDCELL skip in getJsonControl.
					CITGridView citGridView = (CITGridView) inflatedView;
					clsCITControl = new CITControl(CITGridView.CONTROL_TYPE_ID,
							citGridView.getCommonHbControlDetails().getControlID(),
							citGridView.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(citGridView.getCommonHbControlDetails()
													.getControlID()), citGridView.getCommonHbControlDetails()
									.getHbData(), citGridView.getCommonHbControlDetails()
									.getListViewId());
					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(citGridView
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

				} else if (inflatedView instanceof HBViewPager) {
					// View pagers match on instanceof alone and, besides being listed and keyed,
					// are filed in the long-lived mapEditControl.
					HBViewPager hbViewPager = (HBViewPager) inflatedView;
					clsCITControl = new CITControl(HBViewPager.CONTROL_TYPE_ID,
							hbViewPager.getCommonHbControlDetails().getControlID(),
							hbViewPager.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(hbViewPager.getCommonHbControlDetails()
													.getControlID()), hbViewPager.getCommonHbControlDetails()
									.getHbData(), hbViewPager.getCommonHbControlDetails()
									.getListViewId());
					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(
							hbViewPager.getCommonHbControlDetails()
									.getControlIDText(), clsCITControl);
					mapEditControl.put(hbViewPager.getCommonHbControlDetails()
							.getControlIDText(), clsCITControl);

				} else if ((inflatedView instanceof CirclePageIndicator)
						&& inflatedView
								.getClass()
								.getName()
								.equalsIgnoreCase(
										CirclePageIndicator.class.getName())) {
					CirclePageIndicator pageIndicator = (CirclePageIndicator) inflatedView;
					// Page indicators get the literal type id 201, the same value init gives
					// PAGE_CONTROL.
					clsCITControl = new CITControl(
							201,
							pageIndicator.getCommonHbControlDetails().getControlID(),
							pageIndicator.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(pageIndicator
													.getCommonHbControlDetails().getControlID()), pageIndicator
									.getCommonHbControlDetails().getHbData(),
							pageIndicator.getCommonHbControlDetails()
									.getListViewId());
					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(pageIndicator
							.getCommonHbControlDetails()
							.getControlIDText(), clsCITControl);
				} else if ((inflatedView instanceof HBRadioGroup)
						&& inflatedView
								.getClass()
								.getName()
								.equalsIgnoreCase(HBRadioGroup.class.getName())) {
					HBRadioGroup hbRadioGroup = (HBRadioGroup) inflatedView;
					clsCITControl = new CITControl(HBRadioGroup.CONTROL_TYPE_ID,
							hbRadioGroup.getCommonHbControlDetails().getControlID(),
							hbRadioGroup.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(hbRadioGroup.getCommonHbControlDetails()
													.getControlID()), hbRadioGroup.getCommonHbControlDetails()
									.getHbData(), hbRadioGroup.getCommonHbControlDetails()
									.getListViewId());
					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(hbRadioGroup
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

					// A radio group is recorded first and its children walked after, so its
					// HBRadioButton children reach createControlDetails and updateRadioButton.
					for (int m = 0; m < (hbRadioGroup.getChildCount()); m++) {

						getChildControls(hbRadioGroup.getChildAt(m),
								isDialogView);
					}

				} else if ((HBSeekbar.class.isInstance(inflatedView))
						&& inflatedView
								.getClass()
								.getName()
								.equalsIgnoreCase(HBSeekbar.class.getName())) {
					// Exact class only; seek bars are recorded with HBSeekbar.CONTROL_TYPE_ID and
					// set up like the other leaf controls.
					HBSeekbar hbSeekBar = (HBSeekbar) inflatedView;
					clsCITControl = new CITControl(HBSeekbar.CONTROL_TYPE_ID,
							hbSeekBar.getCommonHbControlDetails().getControlID(),
							hbSeekBar.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(hbSeekBar.getCommonHbControlDetails()
													.getControlID()), hbSeekBar.getCommonHbControlDetails()
									.getHbData(), hbSeekBar.getCommonHbControlDetails()
									.getListViewId());
					if (ICommonControlWork.class.isInstance(clsCITControl.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(hbSeekBar
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

				} else if (CITSegmentGroup.class.isInstance(inflatedView)
						&& CITSegmentGroup.class.getName().equalsIgnoreCase(
						inflatedView.getClass().getName())) {

					// Exact class only; a segment group is recorded as a single control and its
					// segments are not walked.
					CITSegmentGroup citSegmentGroup = (CITSegmentGroup) inflatedView;
					clsCITControl = new CITControl(CITSegmentGroup.CONTROL_TYPE_ID,
							citSegmentGroup.getCommonHbControlDetails().getControlID(),
							citSegmentGroup.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null : mainView
									.findViewById(citSegmentGroup.getCommonHbControlDetails()
											.getControlID()), citSegmentGroup.getCommonHbControlDetails()
									.getHbData(), citSegmentGroup.getCommonHbControlDetails()
									.getListViewId());
					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(citSegmentGroup
							.getCommonHbControlDetails().getControlIDText(),clsCITControl);

				} else if (HBWebView.class.isInstance(inflatedView)
						&& HBWebView.class.getName().equalsIgnoreCase(
								inflatedView.getClass().getName())) {

					// Exact class only; web views are recorded and set up but not walked.
					HBWebView hbWebView = (HBWebView) inflatedView;
					clsCITControl = new CITControl(HBWebView.CONTROL_TYPE_ID,
							hbWebView.getCommonHbControlDetails().getControlID(),
							hbWebView.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null : mainView
									.findViewById(hbWebView.getCommonHbControlDetails()
											.getControlID()), hbWebView.getCommonHbControlDetails()
									.getHbData(), hbWebView.getCommonHbControlDetails()
									.getListViewId());

					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(hbWebView
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

				} else if ((inflatedView instanceof HBRelativeLayout)
						|| inflatedView.getClass().getSimpleName()
								.equalsIgnoreCase(
										HBRelativeLayout.class.getSimpleName())) {
					// Custom containers are recorded as controls and then walked. This test also
					// accepts a class whose simple name equals HBRelativeLayout ignoring case, in
					// addition to instanceof.
					HBRelativeLayout hbrelative = (HBRelativeLayout) inflatedView;
					clsCITControl = new CITControl(HBRelativeLayout.CONTROL_TYPE_ID,
							hbrelative.getCommonHbControlDetails().getControlID(),
							hbrelative.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null : mainView
									.findViewById(hbrelative.getCommonHbControlDetails()
											.getControlID()), hbrelative.getCommonHbControlDetails()
									.getHbData(), hbrelative.getCommonHbControlDetails()
									.getListViewId());

					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}
					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(
							hbrelative.getCommonHbControlDetails()
									.getControlIDText(), clsCITControl);

					// Children are walked after the container is recorded, so a container comes
					// before its contents in the list.
					for (int m = 0; m < (hbrelative.getChildCount()); m++) {

						getChildControls(hbrelative.getChildAt(m),
								isDialogView);
					}

				} else if ((inflatedView instanceof HBScrollView)
						|| inflatedView.getClass().getSimpleName()
								.equalsIgnoreCase(
										HBScrollView.class.getSimpleName())) {
					// Same record-then-walk pattern as the relative layout branch above, with the
					// scroll view type id.
					HBScrollView hbScrollView = (HBScrollView) inflatedView;
					clsCITControl = new CITControl(
							HBScrollView.CONTROL_TYPE_ID,
							hbScrollView.getCommonHbControlDetails().getControlID(),
							hbScrollView.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null : mainView
									.findViewById(hbScrollView.getCommonHbControlDetails()
											.getControlID()), hbScrollView.getCommonHbControlDetails()
									.getHbData(), hbScrollView.getCommonHbControlDetails()
									.getListViewId());

					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}
					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(hbScrollView
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

					for (int m = 0; m < (hbScrollView.getChildCount()); m++) {

						getChildControls(hbScrollView.getChildAt(m),
								isDialogView);
					}

				} else if ((inflatedView instanceof HBLinearLayout)
						|| inflatedView.getClass().getSimpleName()
								.equalsIgnoreCase(
										HBLinearLayout.class.getSimpleName())) {
					// Same record-then-walk pattern, with the linear layout type id; its children
					// may include further custom containers, which recurse again.
					HBLinearLayout hbLinearLayout = (HBLinearLayout) inflatedView;
					clsCITControl = new CITControl(HBLinearLayout.CONTROL_TYPE_ID,
							hbLinearLayout.getCommonHbControlDetails().getControlID(),
							hbLinearLayout.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null : mainView
									.findViewById(hbLinearLayout.getCommonHbControlDetails()
											.getControlID()), hbLinearLayout.getCommonHbControlDetails()
									.getHbData(), hbLinearLayout.getCommonHbControlDetails()
									.getListViewId());

					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(
							hbLinearLayout.getCommonHbControlDetails()
									.getControlIDText(), clsCITControl);

					for (int m = 0; m < (hbLinearLayout.getChildCount()); m++) {

						getChildControls(hbLinearLayout.getChildAt(m),
								isDialogView);
					}

				} else if ((inflatedView instanceof RelativeLayout)
						|| inflatedView.getClass().getSimpleName()
								.equalsIgnoreCase(
										RelativeLayout.class.getSimpleName())) {

					// Plain platform containers are not recorded; only their children are walked.
					// The custom container tests above must stay ahead of these, since a view
					// matching both would otherwise be walked without being recorded.
					RelativeLayout lRelativeChild = (RelativeLayout) inflatedView;

					for (int m = 0; m < (lRelativeChild.getChildCount()); m++) {

						getChildControls(lRelativeChild.getChildAt(m),
								isDialogView);
					}

				} else if ((inflatedView instanceof LinearLayout)
						|| inflatedView.getClass().getSimpleName()
								.equalsIgnoreCase(
										LinearLayout.class.getSimpleName())) {

					LinearLayout lLinearLayoutChild = (LinearLayout) inflatedView;

					for (int m = 0; m < (lLinearLayoutChild.getChildCount()); m++) {

						getChildControls(lLinearLayoutChild.getChildAt(m),
								isDialogView);
					}

				} else if ((inflatedView instanceof HorizontalScrollView)
						|| inflatedView.getClass().getSimpleName()
								.equalsIgnoreCase(
										HorizontalScrollView.class
												.getSimpleName())) {

					// Only the child of a horizontal scroll view is visited; the scroll view
					// itself is not recorded.
					HorizontalScrollView lHScrollLayoutChild = (HorizontalScrollView) inflatedView;

					for (int m = 0; m < (lHScrollLayoutChild.getChildCount()); m++) {

						getChildControls(lHScrollLayoutChild.getChildAt(m),
								isDialogView);
					}

				} else if ((inflatedView instanceof AbsoluteLayout)
						|| inflatedView.getClass().getSimpleName()
								.equalsIgnoreCase(
										AbsoluteLayout.class.getSimpleName())) {

					// AbsoluteLayout is handled like the other plain containers: children walked,
					// container not recorded.
					AbsoluteLayout lAbsoluteLayoutChild = (AbsoluteLayout) inflatedView;

					for (int m = 0; m < (lAbsoluteLayoutChild.getChildCount()); m++) {

						getChildControls(lAbsoluteLayoutChild.getChildAt(m),
								isDialogView);
					}

				} else if ((inflatedView instanceof HBMapView)
						|| inflatedView.getClass().getSimpleName()
								.equalsIgnoreCase(
										HBMapView.class.getSimpleName())) {

					HBMapView hbMapView = (HBMapView) inflatedView;

					// Map views are recorded without initCoreSetup, and their children are reached
					// through getChildAtForSelectedRow rather than getChildAt, for indexes below
					// getChildCount.
					clsCITControl = new CITControl(HBMapView.CONTROL_TYPE_ID,
							hbMapView.getCommonHbControlDetails().getControlID(),
							hbMapView.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null : mainView
									.findViewById(hbMapView.getCommonHbControlDetails()
											.getControlID()), hbMapView.getCommonHbControlDetails()
									.getHbData(), hbMapView.getCommonHbControlDetails()
									.getListViewId());

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(
							hbMapView.getCommonHbControlDetails()
									.getControlIDText(), clsCITControl);

					for (int m = 0; m < (hbMapView.getChildCount()); m++) {

						getChildControls(
								hbMapView.getChildAtForSelectedRow(m),
								isDialogView);
					}

				} else if ((inflatedView instanceof HBFrameLayout)
						|| inflatedView.getClass().getSimpleName()
								.equalsIgnoreCase(
										HBFrameLayout.class.getSimpleName())) {

					HBFrameLayout hbFrameLayout = (HBFrameLayout) inflatedView;
					// Custom frame layouts are recorded and walked; this branch sits above the
					// plain FrameLayout test so it takes precedence.
					clsCITControl = new CITControl(HBFrameLayout.CONTROL_TYPE_ID,
							hbFrameLayout.getCommonHbControlDetails().getControlID(),
							hbFrameLayout.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null : mainView
									.findViewById(hbFrameLayout.getCommonHbControlDetails()
											.getControlID()), hbFrameLayout.getCommonHbControlDetails()
									.getHbData(), hbFrameLayout.getCommonHbControlDetails()
									.getListViewId());

					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}
					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(
							hbFrameLayout.getCommonHbControlDetails()
									.getControlIDText(), clsCITControl);

					for (int m = 0; m < (hbFrameLayout.getChildCount()); m++) {

						getChildControls(hbFrameLayout.getChildAt(m),
								isDialogView);
					}

				} else if ((inflatedView instanceof ScrollView)
						|| inflatedView.getClass().getSimpleName()
								.equalsIgnoreCase(
										ScrollView.class.getSimpleName())) {

					// Plain scroll views only have their children walked.
					ScrollView scrollViewLayoutChild = (ScrollView) inflatedView;

					for (int m = 0; m < (scrollViewLayoutChild.getChildCount()); m++) {

						getChildControls(scrollViewLayoutChild.getChildAt(m),
								isDialogView);
					}

				} else if ((inflatedView instanceof FrameLayout)
						|| inflatedView.getClass().getSimpleName()
								.equalsIgnoreCase(
										FrameLayout.class.getSimpleName())) {

					// Any other FrameLayout, including platform subclasses not tested above, only
					// has its children walked.
					FrameLayout lFrameLayoutChild = (FrameLayout) inflatedView;

					for (int m = 0; m < (lFrameLayoutChild.getChildCount()); m++) {

						getChildControls(lFrameLayoutChild.getChildAt(m),
								isDialogView);
					}

				} else {
					// Everything else, leaf controls and unknown views alike, goes to
					// createControlDetails, which ignores views it does not recognise.
					createControlDetails(inflatedView, isDialogView);

				}

			} catch (Exception e) {
				// Logged by message; the caller's loop still visits the remaining siblings.
				LOGHB.e(LOG, e.getMessage());
			}
		}
	}

	/**
	 * Walk used below the root by getChildControlsForResponse. Its own branches never call
	 * initCoreSetup, it has no branch for video views, and its container tests require the exact
	 * simple name besides instanceof. HBRelativeLayout, HBLinearLayout and HBFrameLayout are
	 * recorded without walking their children, while HBScrollView, HBMapView, HBRadioGroup and the
	 * plain platform containers are walked. Null views are skipped and exceptions are logged by
	 * message.
	 */
	private void getChildControlsForRespnse(View inflatedView,
			boolean isDialogView) {
		try {
			if (inflatedView != null) {

				// List views match on instanceof alone, as in getChildControls, and are recorded
				// without setup.
				if (CITListView.class.isInstance(inflatedView)) {
					CITListView citListview = (CITListView) inflatedView;
					clsCITControl = new CITControl(
							CITListView.CONTROL_TYPE_ID,
							citListview.getCommonHbControlDetails().getControlID(),
							citListview.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(citListview.getCommonHbControlDetails()
													.getControlID()), citListview.getCommonHbControlDetails()
									.getHbData(), citListview.getCommonHbControlDetails()
									.getListViewId());

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(citListview
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);
				} else if (CITSearchBar.class.isInstance(inflatedView)
						&& CITSearchBar.class.getName().equalsIgnoreCase(
								inflatedView.getClass().getName())) {

					CITSearchBar citSearchBar = (CITSearchBar) inflatedView;
					clsCITControl = new CITControl(
							CITSearchBar.CONTROL_TYPE_ID,
							citSearchBar.getCommonHbControlDetails().getControlID(),
							citSearchBar.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView.findViewById(citSearchBar
											.getCommonHbControlDetails().getControlID()),
							citSearchBar.getCommonHbControlDetails().getHbData(),
							citSearchBar.getCommonHbControlDetails().getListViewId());

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);

					mapControlWidgets.put(citSearchBar
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

				} else if ((HBAutoCompletionTextView.class.isInstance(inflatedView))
						&& HBAutoCompletionTextView.class.getName().equalsIgnoreCase(
								inflatedView.getClass().getName())) {

					HBAutoCompletionTextView hbAutoCompletionTextView = (HBAutoCompletionTextView) inflatedView;
					clsCITControl = new CITControl(
							HBAutoCompletionTextView.CONTROL_TYPE_ID,
							hbAutoCompletionTextView.getCommonHbControlDetails().getControlID(),
							hbAutoCompletionTextView.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(hbAutoCompletionTextView
													.getCommonHbControlDetails().getControlID()),
							hbAutoCompletionTextView.getCommonHbControlDetails().getHbData(),
							hbAutoCompletionTextView.getCommonHbControlDetails().getListViewId());

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);

					mapControlWidgets.put(hbAutoCompletionTextView
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

				} else if ((CITExpandableListView.class.isInstance(inflatedView))
						&& CITExpandableListView.class.getName()
								.equalsIgnoreCase(
										inflatedView.getClass().getName())) {

					CITExpandableListView citExpListview = (CITExpandableListView) inflatedView;
					clsCITControl = new CITControl(
							CITExpandableListView.CONTROL_TYPE_ID,
							citExpListview.getCommonHbControlDetails().getControlID(),
							citExpListview.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(citExpListview.getCommonHbControlDetails()
													.getControlID()), citExpListview.getCommonHbControlDetails()
									.getHbData(), citExpListview.getCommonHbControlDetails()
									.getListViewId());

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(citExpListview
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);
				}

				else if ((CITGridView.class.isInstance(inflatedView))
						&& CITGridView.class.getName().equalsIgnoreCase(
								inflatedView.getClass().getName())) {
					CITGridView citGridView = (CITGridView) inflatedView;
					clsCITControl = new CITControl(CITGridView.CONTROL_TYPE_ID,
							citGridView.getCommonHbControlDetails().getControlID(),
							citGridView.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(citGridView.getCommonHbControlDetails()
													.getControlID()), citGridView.getCommonHbControlDetails()
									.getHbData(), citGridView.getCommonHbControlDetails()
									.getListViewId());

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(citGridView
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

				} else if ((inflatedView instanceof CirclePageIndicator)
						&& inflatedView
								.getClass()
								.getName()
								.equalsIgnoreCase(
										CirclePageIndicator.class.getName())) {
					CirclePageIndicator pageIndicator = (CirclePageIndicator) inflatedView;
					clsCITControl = new CITControl(
							201,
							pageIndicator.getCommonHbControlDetails().getControlID(),
							pageIndicator.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(pageIndicator
													.getCommonHbControlDetails().getControlID()), pageIndicator
									.getCommonHbControlDetails().getHbData(),
							pageIndicator.getCommonHbControlDetails()
									.getListViewId());

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(pageIndicator
							.getCommonHbControlDetails()
							.getControlIDText(), clsCITControl);
				} else if ((inflatedView instanceof HBRadioGroup)
						&& inflatedView
								.getClass()
								.getName()
								.equalsIgnoreCase(HBRadioGroup.class.getName())) {
					HBRadioGroup hbRadioGroup = (HBRadioGroup) inflatedView;
					clsCITControl = new CITControl(
							HBRadioGroup.CONTROL_TYPE_ID,
							hbRadioGroup.getCommonHbControlDetails().getControlID(),
							hbRadioGroup.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(hbRadioGroup.getCommonHbControlDetails()
													.getControlID()), hbRadioGroup.getCommonHbControlDetails()
									.getHbData(), hbRadioGroup.getCommonHbControlDetails()
									.getListViewId());
					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(hbRadioGroup
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

					// Radio group children go to getChildControls, the full walk, so its buttons
					// reach createControlDetails and any setup done there.
					for (int m = 0; m < (hbRadioGroup.getChildCount()); m++) {

						getChildControls(hbRadioGroup.getChildAt(m),
								isDialogView);
					}

				} else if ((HBSeekbar.class.isInstance(inflatedView))
						&& inflatedView
								.getClass()
								.getName()
								.equalsIgnoreCase(HBSeekbar.class.getName())) {

					HBSeekbar hbSeekBar = (HBSeekbar) inflatedView;
					clsCITControl = new CITControl(HBSeekbar.CONTROL_TYPE_ID,
							hbSeekBar.getCommonHbControlDetails().getControlID(),
							hbSeekBar.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(hbSeekBar.getCommonHbControlDetails()
													.getControlID()), hbSeekBar.getCommonHbControlDetails()
									.getHbData(), hbSeekBar.getCommonHbControlDetails()
									.getListViewId());

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(hbSeekBar
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);
				} else if ((CITStepperControl.class.isInstance(inflatedView))
							&& inflatedView.getClass().getName().equalsIgnoreCase(CITStepperControl.class.getName()))
				{
							// Only this walk has a branch for CITStepperControl; the other walks
							// and createControlDetails do not record it.
							CITStepperControl citStepperControl = (CITStepperControl) inflatedView;
							clsCITControl = new CITControl(
							CITStepperControl.CONTROL_TYPE_ID,
							citStepperControl.getCommonHbControlDetails().getControlID(),
							citStepperControl.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(citStepperControl.getCommonHbControlDetails()
													.getControlID()),
							citStepperControl.getCommonHbControlDetails().getHbData(),
							citStepperControl.getCommonHbControlDetails().getListViewId());
							clsCITControl.setListViewId(listCollectionIdName);
							listChildCITControl.add(clsCITControl);

							mapControlWidgets.put(citStepperControl
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);
				} else if ((CITSegmentGroup.class.isInstance(inflatedView))
						&& inflatedView.getClass().getName().equalsIgnoreCase(CITSegmentGroup.class.getName()))
				{
					CITSegmentGroup citSegmentGroup = (CITSegmentGroup) inflatedView;
					clsCITControl = new CITControl(
							CITSegmentGroup.CONTROL_TYPE_ID,
							citSegmentGroup.getCommonHbControlDetails().getControlID(),
							citSegmentGroup.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(citSegmentGroup.getCommonHbControlDetails()
													.getControlID()),
							citSegmentGroup.getCommonHbControlDetails().getHbData(),
							citSegmentGroup.getCommonHbControlDetails().getListViewId());
					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);

					mapControlWidgets.put(citSegmentGroup
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);
				} else if ((HBWebView.class.isInstance(inflatedView))
						&& inflatedView
								.getClass()
								.getName()
								.equalsIgnoreCase(HBWebView.class.getName())) {
					HBWebView hbWebView = (HBWebView) inflatedView;
					clsCITControl = new CITControl(HBWebView.CONTROL_TYPE_ID,
							hbWebView.getCommonHbControlDetails().getControlID(),
							hbWebView.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(hbWebView.getCommonHbControlDetails()
													.getControlID()), hbWebView.getCommonHbControlDetails()
									.getHbData(), hbWebView.getCommonHbControlDetails()
									.getListViewId());

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(hbWebView
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

				} else if ((inflatedView instanceof HBRelativeLayout)
						&& inflatedView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										HBRelativeLayout.class.getSimpleName())) {
					// Recorded, but its children are not visited in this walk.
					HBRelativeLayout hbrelative = (HBRelativeLayout) inflatedView;
					clsCITControl = new CITControl(HBRelativeLayout.CONTROL_TYPE_ID,
							hbrelative.getCommonHbControlDetails().getControlID(),
							hbrelative.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(hbrelative.getCommonHbControlDetails()
													.getControlID()), hbrelative.getCommonHbControlDetails()
									.getHbData(), hbrelative.getCommonHbControlDetails()
									.getListViewId());

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(
							hbrelative.getCommonHbControlDetails()
									.getControlIDText(), clsCITControl);

				} else if ((inflatedView instanceof HBScrollView)
						&& inflatedView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										HBScrollView.class.getSimpleName())) {
					HBScrollView hbScrollView = (HBScrollView) inflatedView;
					clsCITControl = new CITControl(
							HBScrollView.CONTROL_TYPE_ID,
							hbScrollView.getCommonHbControlDetails().getControlID(),
							hbScrollView.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(hbScrollView.getCommonHbControlDetails()
													.getControlID()), hbScrollView.getCommonHbControlDetails()
									.getHbData(), hbScrollView.getCommonHbControlDetails()
									.getListViewId());

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(hbScrollView
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

					// Scroll views are both recorded and walked here.
					for (int m = 0; m < (hbScrollView.getChildCount()); m++) {

						getChildControlsForRespnse(hbScrollView.getChildAt(m),
								isDialogView);
					}

				} else if ((inflatedView instanceof HBLinearLayout)
						&& inflatedView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										HBLinearLayout.class.getSimpleName())) {

					// Recorded like the relative layout above, with no visit of its children.
					HBLinearLayout hbLinearLayout = (HBLinearLayout) inflatedView;
					clsCITControl = new CITControl(HBLinearLayout.CONTROL_TYPE_ID,
							hbLinearLayout.getCommonHbControlDetails().getControlID(),
							hbLinearLayout.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(hbLinearLayout.getCommonHbControlDetails()
													.getControlID()), hbLinearLayout.getCommonHbControlDetails()
									.getHbData(), hbLinearLayout.getCommonHbControlDetails()
									.getListViewId());

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(
							hbLinearLayout.getCommonHbControlDetails()
									.getControlIDText(), clsCITControl);

				} else if ((inflatedView instanceof RelativeLayout)
						&& inflatedView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										RelativeLayout.class.getSimpleName())) {

					// Plain relative layouts are not recorded; their children go through this same
					// walk.
					RelativeLayout lRelativeChild = (RelativeLayout) inflatedView;

					for (int m = 0; m < (lRelativeChild.getChildCount()); m++) {

						getChildControlsForRespnse(
								lRelativeChild.getChildAt(m), isDialogView);
					}

				} else if ((inflatedView instanceof LinearLayout)
						&& inflatedView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										LinearLayout.class.getSimpleName())) {

					LinearLayout lLinearLayoutChild = (LinearLayout) inflatedView;

					for (int m = 0; m < (lLinearLayoutChild.getChildCount()); m++) {

						getChildControlsForRespnse(
								lLinearLayoutChild.getChildAt(m), isDialogView);
					}

				} else if ((inflatedView instanceof HorizontalScrollView)
						&& inflatedView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										HorizontalScrollView.class
												.getSimpleName())) {

					HorizontalScrollView lHScrollLayoutChild = (HorizontalScrollView) inflatedView;

					for (int m = 0; m < (lHScrollLayoutChild.getChildCount()); m++) {

						getChildControlsForRespnse(
								lHScrollLayoutChild.getChildAt(m),
								isDialogView);
					}

				} else if ((inflatedView instanceof AbsoluteLayout)
						&& inflatedView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										AbsoluteLayout.class.getSimpleName())) {

					AbsoluteLayout lAbsoluteLayoutChild = (AbsoluteLayout) inflatedView;

					for (int m = 0; m < (lAbsoluteLayoutChild.getChildCount()); m++) {

						// Children of an AbsoluteLayout go to getChildControls, the full walk,
						// rather than to this one.
						getChildControls(lAbsoluteLayoutChild.getChildAt(m),
								isDialogView);
					}

				} else if ((inflatedView instanceof HBMapView)
						&& inflatedView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										HBMapView.class.getSimpleName())) {

					HBMapView hbMapView = (HBMapView) inflatedView;

					clsCITControl = new CITControl(HBMapView.CONTROL_TYPE_ID,
							hbMapView.getCommonHbControlDetails().getControlID(),
							hbMapView.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView.findViewById(hbMapView.getCommonHbControlDetails().getControlID()),
							hbMapView.getCommonHbControlDetails().getHbData(), hbMapView
									.getCommonHbControlDetails().getListViewId());

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(
							hbMapView.getCommonHbControlDetails()
									.getControlIDText(), clsCITControl);

					for (int m = 0; m < (hbMapView.getChildCount()); m++) {

						// Map view children are reached through getChildAtForSelectedRow, as in
						// getChildControls.
						getChildControlsForRespnse(
								hbMapView.getChildAtForSelectedRow(m),
								isDialogView);
					}

				} else if ((inflatedView instanceof HBFrameLayout)
						&& inflatedView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										HBFrameLayout.class.getSimpleName())) {

					HBFrameLayout hbFrameLayout = (HBFrameLayout) inflatedView;
					clsCITControl = new CITControl(HBFrameLayout.CONTROL_TYPE_ID,
							hbFrameLayout.getCommonHbControlDetails().getControlID(),
							hbFrameLayout.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(hbFrameLayout.getCommonHbControlDetails()
													.getControlID()), hbFrameLayout.getCommonHbControlDetails()
									.getHbData(), hbFrameLayout.getCommonHbControlDetails()
									.getListViewId());

					// Recorded without visiting its children.
					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(
							hbFrameLayout.getCommonHbControlDetails()
									.getControlIDText(), clsCITControl);

				} else if ((inflatedView instanceof ScrollView)
						&& inflatedView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										ScrollView.class.getSimpleName())) {

					ScrollView scrollViewLayoutChild = (ScrollView) inflatedView;

					for (int m = 0; m < (scrollViewLayoutChild.getChildCount()); m++) {

						getChildControlsForRespnse(
								scrollViewLayoutChild.getChildAt(m),
								isDialogView);
					}

				} else if ((inflatedView instanceof FrameLayout)
						&& inflatedView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										FrameLayout.class.getSimpleName())) {

					FrameLayout lFrameLayoutChild = (FrameLayout) inflatedView;

					for (int m = 0; m < (lFrameLayoutChild.getChildCount()); m++) {

						getChildControlsForRespnse(
								lFrameLayoutChild.getChildAt(m), isDialogView);
					}

				} else {
					// Unmatched views go to createControlDetails, which can record video views and
					// other leaf controls, and still runs initCoreSetup for them.
					createControlDetails(inflatedView, isDialogView);

				}

			}
		} catch (Exception e) {
			LOGHB.e(LOG, e.getMessage());
		}

	}

	/**
	 * Collects controls for a response; layout children are only walked when the
	 * layout is the view the walk started from.
	 */
	private void getChildControlsForResponse(View inflatedView,
			boolean isDialogView, int parentID) {
		if (inflatedView != null) {
			try {
				// Handles only the root: getControlDetailsForResponse is its one caller, and it
				// hands children to getChildControlsForRespnse. Its custom container tests use ||
				// with the simple name, as getChildControls does, rather than the exact-name && of
				// the walk below it.
				if (CITListView.class.isInstance(inflatedView)) {
					CITListView citListview = (CITListView) inflatedView;
					
					clsCITControl = new CITControl(
							CITListView.CONTROL_TYPE_ID,
							citListview.getCommonHbControlDetails().getControlID(),
							citListview.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(citListview.getCommonHbControlDetails()
													.getControlID()), citListview.getCommonHbControlDetails()
									.getHbData(), citListview.getCommonHbControlDetails()
									.getListViewId());

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(citListview
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);
				} else if ((CITSearchBar.class.isInstance(inflatedView))
						&& CITSearchBar.class.getName().equalsIgnoreCase(
								inflatedView.getClass().getName())
						) {

					CITSearchBar citSearchBar = (CITSearchBar) inflatedView;
					clsCITControl = new CITControl(
							CITSearchBar.CONTROL_TYPE_ID,
							citSearchBar.getCommonHbControlDetails().getControlID(),
							citSearchBar.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView.findViewById(citSearchBar
											.getCommonHbControlDetails().getControlID()),
							citSearchBar.getCommonHbControlDetails().getHbData(),
							citSearchBar.getCommonHbControlDetails().getListViewId());

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);

					mapControlWidgets.put(citSearchBar
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

				} else if ((HBAutoCompletionTextView.class.isInstance(inflatedView))
						&& HBAutoCompletionTextView.class.getName().equalsIgnoreCase(
								inflatedView.getClass().getName())
						) {
					HBAutoCompletionTextView hbAutoCompletionTextView = (HBAutoCompletionTextView) inflatedView;
					clsCITControl = new CITControl(
							HBAutoCompletionTextView.CONTROL_TYPE_ID,
							hbAutoCompletionTextView.getCommonHbControlDetails().getControlID(),
							hbAutoCompletionTextView.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(),
							!isDialogView ? null : mainView
									.findViewById(hbAutoCompletionTextView
											.getCommonHbControlDetails().getControlID()),
							hbAutoCompletionTextView.getCommonHbControlDetails().getHbData(),
							hbAutoCompletionTextView.getCommonHbControlDetails().getListViewId());

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);

					mapControlWidgets.put(hbAutoCompletionTextView
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

				} else if ((CITExpandableListView.class.isInstance(inflatedView))
						&& CITExpandableListView.class.getName().equalsIgnoreCase(
								inflatedView.getClass().getName())
						) {

					CITExpandableListView citExpListview = (CITExpandableListView) inflatedView;
					clsCITControl = new CITControl(
							CITExpandableListView.CONTROL_TYPE_ID,
							citExpListview.getCommonHbControlDetails().getControlID(),
							citExpListview.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView.findViewById(citExpListview
											.getCommonHbControlDetails().getControlID()),
							citExpListview.getCommonHbControlDetails().getHbData(),
							citExpListview.getCommonHbControlDetails().getListViewId());

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(citExpListview
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);
				}

				else if ((CITGridView.class.isInstance(inflatedView))
						&& CITGridView.class.getName().equalsIgnoreCase(
								inflatedView.getClass().getName())) {
					CITGridView citGridView = (CITGridView) inflatedView;
					clsCITControl = new CITControl(CITGridView.CONTROL_TYPE_ID,
							citGridView.getCommonHbControlDetails().getControlID(),
							citGridView.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(citGridView.getCommonHbControlDetails()
													.getControlID()), citGridView.getCommonHbControlDetails()
									.getHbData(), citGridView.getCommonHbControlDetails()
									.getListViewId());

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(citGridView
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);
				} else if ((inflatedView instanceof CirclePageIndicator)
						&& inflatedView
								.getClass()
								.getName()
								.equalsIgnoreCase(
										CirclePageIndicator.class.getName())) {
					CirclePageIndicator pageIndicator = (CirclePageIndicator) inflatedView;
					clsCITControl = new CITControl(
							201,
							pageIndicator.getCommonHbControlDetails().getControlID(),
							pageIndicator.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(pageIndicator
													.getCommonHbControlDetails().getControlID()),
							pageIndicator.getCommonHbControlDetails().getHbData(),
							pageIndicator.getCommonHbControlDetails().getListViewId());

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(pageIndicator
							.getCommonHbControlDetails()
							.getControlIDText(), clsCITControl);
				} else if ((inflatedView instanceof HBRadioGroup)
						&& inflatedView
								.getClass()
								.getName()
								.equalsIgnoreCase(HBRadioGroup.class.getName())) {
					HBRadioGroup hbRadioGroup = (HBRadioGroup) inflatedView;
					clsCITControl = new CITControl(HBRadioGroup.CONTROL_TYPE_ID,
							hbRadioGroup.getCommonHbControlDetails().getControlID(),
							hbRadioGroup.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(hbRadioGroup.getCommonHbControlDetails()
													.getControlID()), hbRadioGroup.getCommonHbControlDetails()
									.getHbData(), hbRadioGroup.getCommonHbControlDetails()
									.getListViewId());
					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(hbRadioGroup
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

					for (int m = 0; m < (hbRadioGroup.getChildCount()); m++) {

						getChildControlsForRespnse(hbRadioGroup.getChildAt(m),
								isDialogView);
					}

				} else if ((HBSeekbar.class.isInstance(inflatedView))
						&& inflatedView
								.getClass()
								.getName()
								.equalsIgnoreCase(HBSeekbar.class.getName())) {

					HBSeekbar hbSeekBar = (HBSeekbar) inflatedView;
					clsCITControl = new CITControl(HBSeekbar.CONTROL_TYPE_ID,
							hbSeekBar.getCommonHbControlDetails().getControlID(),
							hbSeekBar.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(hbSeekBar.getCommonHbControlDetails()
													.getControlID()), hbSeekBar.getCommonHbControlDetails()
									.getHbData(), hbSeekBar.getCommonHbControlDetails()
									.getListViewId());

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(hbSeekBar
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);
				} else if (CITSegmentGroup.class.isInstance(inflatedView)
						&& CITSegmentGroup.class.getName().equalsIgnoreCase(
						inflatedView.getClass().getName())) {

					CITSegmentGroup citSegmentGroup = (CITSegmentGroup) inflatedView;
					clsCITControl = new CITControl(CITSegmentGroup.CONTROL_TYPE_ID,
							citSegmentGroup.getCommonHbControlDetails().getControlID(),
							citSegmentGroup.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null : mainView
									.findViewById(citSegmentGroup.getCommonHbControlDetails()
											.getControlID()), citSegmentGroup.getCommonHbControlDetails()
									.getHbData(), citSegmentGroup.getCommonHbControlDetails()
									.getListViewId());
					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);

					mapControlWidgets.put(citSegmentGroup
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

				} else if (HBWebView.class.isInstance(inflatedView)
						&& HBWebView.class.getName().equalsIgnoreCase(
								inflatedView.getClass().getName())) {

					HBWebView hbWebView = (HBWebView) inflatedView;
					clsCITControl = new CITControl(HBWebView.CONTROL_TYPE_ID,
							hbWebView.getCommonHbControlDetails().getControlID(),
							hbWebView.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(hbWebView.getCommonHbControlDetails()
													.getControlID()), hbWebView.getCommonHbControlDetails()
									.getHbData(), hbWebView.getCommonHbControlDetails()
									.getListViewId());

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(hbWebView
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

				} else if ((inflatedView instanceof HBRelativeLayout)
						|| inflatedView.getClass().getSimpleName()
								.equalsIgnoreCase(
										HBRelativeLayout.class.getSimpleName())) {

					HBRelativeLayout hbrelative = (HBRelativeLayout) inflatedView;

					clsCITControl = new CITControl(HBRelativeLayout.CONTROL_TYPE_ID,
							hbrelative.getCommonHbControlDetails().getControlID(),
							hbrelative.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(hbrelative.getCommonHbControlDetails()
													.getControlID()), hbrelative.getCommonHbControlDetails()
									.getHbData(), hbrelative.getCommonHbControlDetails()
									.getListViewId());

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(
							hbrelative.getCommonHbControlDetails()
									.getControlIDText(), clsCITControl);

					// parentID is the root's own id, so for the root this holds and its children
					// are passed to getChildControlsForRespnse.
					if (parentID == inflatedView.getId()) {

						for (int m = 0; m < (hbrelative.getChildCount()); m++) {

							getChildControlsForRespnse(hbrelative.getChildAt(m),
									isDialogView);
						}
					}

				} else if ((inflatedView instanceof HBScrollView)
						|| inflatedView.getClass().getSimpleName()
								.equalsIgnoreCase(
										HBScrollView.class.getSimpleName())) {

					HBScrollView hbScrollView = (HBScrollView) inflatedView;

					clsCITControl = new CITControl(
							HBScrollView.CONTROL_TYPE_ID,
							hbScrollView.getCommonHbControlDetails().getControlID(),
							hbScrollView.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView.findViewById(hbScrollView.getCommonHbControlDetails()
											.getControlID()), hbScrollView.getCommonHbControlDetails()
									.getHbData(), hbScrollView.getCommonHbControlDetails()
									.getListViewId());

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(
							hbScrollView.getCommonHbControlDetails()
									.getControlIDText(), clsCITControl);

					// Same root check as above; a root scroll view is recorded and its children
					// walked by the response walk.
					if (parentID == inflatedView.getId()) {
						for (int m = 0; m < (hbScrollView.getChildCount()); m++) {

							getChildControlsForRespnse(
									hbScrollView.getChildAt(m), isDialogView);
						}
					}

				} else if ((inflatedView instanceof HBLinearLayout)
						|| inflatedView.getClass().getSimpleName()
								.equalsIgnoreCase(
										HBLinearLayout.class.getSimpleName())) {

					HBLinearLayout hbLinearLayout = (HBLinearLayout) inflatedView;
					clsCITControl = new CITControl(HBLinearLayout.CONTROL_TYPE_ID,
							hbLinearLayout.getCommonHbControlDetails().getControlID(),
							hbLinearLayout.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(hbLinearLayout.getCommonHbControlDetails()
													.getControlID()), hbLinearLayout.getCommonHbControlDetails()
									.getHbData(), hbLinearLayout.getCommonHbControlDetails()
									.getListViewId());

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(
							hbLinearLayout.getCommonHbControlDetails()
									.getControlIDText(), clsCITControl);

					if (parentID == inflatedView.getId()) {
						for (int m = 0; m < (hbLinearLayout.getChildCount()); m++) {

							getChildControlsForRespnse(
									hbLinearLayout.getChildAt(m), isDialogView);
						}
					}

				} else if ((inflatedView instanceof HBMapView)
						|| inflatedView.getClass().getSimpleName()
								.equalsIgnoreCase(
										HBMapView.class.getSimpleName())) {

					// A map view at the root is recorded, but its children are not walked.
					HBMapView hbMapView = (HBMapView) inflatedView;

					clsCITControl = new CITControl(HBMapView.CONTROL_TYPE_ID,
							hbMapView.getCommonHbControlDetails().getControlID(),
							hbMapView.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView.findViewById(hbMapView.getCommonHbControlDetails().getControlID()),
							hbMapView.getCommonHbControlDetails().getHbData(), hbMapView
									.getCommonHbControlDetails().getListViewId());

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(
							hbMapView.getCommonHbControlDetails()
									.getControlIDText(), clsCITControl);

				} else if ((inflatedView instanceof HBFrameLayout)
						|| inflatedView.getClass().getSimpleName()
								.equalsIgnoreCase(
										HBFrameLayout.class.getSimpleName())) {

					HBFrameLayout hbFrameLayout = (HBFrameLayout) inflatedView;
					clsCITControl = new CITControl(HBFrameLayout.CONTROL_TYPE_ID,
							hbFrameLayout.getCommonHbControlDetails().getControlID(),
							hbFrameLayout.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(hbFrameLayout.getCommonHbControlDetails()
													.getControlID()), hbFrameLayout.getCommonHbControlDetails()
									.getHbData(), hbFrameLayout.getCommonHbControlDetails()
									.getListViewId());

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(
							hbFrameLayout.getCommonHbControlDetails()
									.getControlIDText(), clsCITControl);
					// Children of a root HBFrameLayout go to getChildControls, the full walk with
					// initCoreSetup, unlike the other root containers.
					if (parentID == inflatedView.getId()) {
						for (int m = 0; m < (hbFrameLayout.getChildCount()); m++) {

							getChildControls(hbFrameLayout.getChildAt(m),
									isDialogView);
						}
					}

				} else if ((inflatedView instanceof ScrollView)
						|| inflatedView.getClass().getSimpleName()
								.equalsIgnoreCase(
										ScrollView.class.getSimpleName())) {

					ScrollView scrollViewLayoutChild = (ScrollView) inflatedView;

					// Plain containers at the root are walked without the parentID check and are
					// not recorded.
					for (int m = 0; m < (scrollViewLayoutChild.getChildCount()); m++) {

						getChildControlsForRespnse(
								scrollViewLayoutChild.getChildAt(m),
								isDialogView);
					}

				} else if ((inflatedView instanceof FrameLayout)
						|| inflatedView.getClass().getSimpleName()
								.equalsIgnoreCase(
										FrameLayout.class.getSimpleName())) {

					FrameLayout lFrameLayoutChild = (FrameLayout) inflatedView;

					for (int m = 0; m < (lFrameLayoutChild.getChildCount()); m++) {

						getChildControlsForRespnse(
								lFrameLayoutChild.getChildAt(m), isDialogView);
					}

				} else {
					createControlDetails(inflatedView, isDialogView);

				}

			} catch (Exception e) {
				LOGHB.e(LOG, e.getMessage());
			}
		}
	}

	/**
	 * Records leaf controls: the first matching branch builds the CITControl, runs initCoreSetup
	 * when the stored object implements ICommonControlWork, stamps the list view id and files the
	 * control. Views matching no branch are ignored, and exceptions are printed, which leaves out
	 * only this view. Only the HBRadioGroup branch walks further, through getChildControls.
	 */
	private void createControlDetails(View controlView, boolean isDialogView) {

		try {

			if (controlView != null) {


				if ((controlView instanceof HBVideoView)
						&& HBVideoView.class.getName().equalsIgnoreCase(
								controlView.getClass().getName())) {

					// Same video handling as in getChildControls, including the path passed to
					// setData; the response walks reach video views only through here.
					HBVideoView hbVideoView = (HBVideoView) controlView;
					clsCITControl = new CITControl(HBVideoView.CONTROL_TYPE_ID,
							hbVideoView.getCommonHbControlDetails().getControlID(),
							hbVideoView.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(hbVideoView.getCommonHbControlDetails()
													.getControlID()), hbVideoView.getCommonHbControlDetails()
									.getHbData(), hbVideoView.getCommonHbControlDetails()
									.getListViewId());

					if (ICommonControlWork.class.isInstance(clsCITControl.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setData(hbVideoView.getPath());
					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(hbVideoView
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);
				} else if ((controlView instanceof CITListView)
						&& CITListView.class.getName().equalsIgnoreCase(
								controlView.getClass().getName())) {

					// The exact-class test leaves CITListView subclasses to the later instanceof
					// branch, which passes getParentId() instead of getListViewId() to the
					// constructor.
					CITListView citListview = (CITListView) controlView;
					clsCITControl = new CITControl(CITListView.CONTROL_TYPE_ID,
							citListview.getCommonHbControlDetails().getControlID(),
							citListview.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(citListview.getCommonHbControlDetails()
													.getControlID()), citListview.getCommonHbControlDetails()
									.getHbData(), citListview.getCommonHbControlDetails()
									.getListViewId());

					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(citListview
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);
				}
				else if ((controlView instanceof HBBarcodeScanner)
						&& HBBarcodeScanner.class.getName().equalsIgnoreCase(
								controlView.getClass().getName())) {

					// Exact class only; barcode scanners are recorded as one control with their
					// own type id.
					HBBarcodeScanner btnScanner = (HBBarcodeScanner) controlView;
					clsCITControl = new CITControl(HBBarcodeScanner.CONTROL_TYPE_ID,
							btnScanner.getCommonHbControlDetails().getControlID(),
							btnScanner.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView.findViewById(btnScanner.getCommonHbControlDetails()
											.getControlID()), btnScanner.getCommonHbControlDetails()
									.getHbData(), btnScanner.getCommonHbControlDetails()
									.getListViewId());

					if (ICommonControlWork.class.isInstance(clsCITControl.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(btnScanner
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

				} else if ((controlView instanceof HBButton)
						&& HBButton.class.getName().equalsIgnoreCase(
								controlView.getClass().getName())) {

					// Exact class only; subclasses of HBButton are not recorded by this branch.
					HBButton hbbtnControl = (HBButton) controlView;
					clsCITControl = new CITControl(
							HBButton.CONTROL_TYPE_ID,
							hbbtnControl.getCommonHbControlDetails().getControlID(),
							hbbtnControl.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(hbbtnControl.getCommonHbControlDetails()
													.getControlID()), hbbtnControl.getCommonHbControlDetails()
									.getHbData(), hbbtnControl.getCommonHbControlDetails()
									.getListViewId());
					if (ICommonControlWork.class.isInstance(clsCITControl.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(hbbtnControl
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

				} else if ((controlView instanceof HBEditText)
						&& HBEditText.class.getName().equalsIgnoreCase(
								controlView.getClass().getName())) {

					// Exact class only; this is the only branch that fills mapEditControl with
					// edit texts.
					HBEditText hbtxtControl = (HBEditText) controlView;
					clsCITControl = new CITControl(
							HBEditText.CONTROL_TYPE_ID,
							hbtxtControl.getCommonHbControlDetails().getControlID(),
							hbtxtControl.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView.findViewById(hbtxtControl.getCommonHbControlDetails()
											.getControlID()), hbtxtControl.getCommonHbControlDetails()
									.getHbData(), hbtxtControl.getCommonHbControlDetails()
									.getListViewId());

					if (ICommonControlWork.class.isInstance(clsCITControl.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					listChildCITControl.add(clsCITControl);
					clsCITControl.setListViewId(listCollectionIdName);
					mapControlWidgets.put(hbtxtControl
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);
					// Filed in the long-lived edit map under the same id text as in the keyed map,
					// replacing any older entry with that id text.
					mapEditControl.put(hbtxtControl
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

				} else if ((controlView instanceof HBProgressBarHorizontal)) {
					// Horizontal progress bars match on instanceof alone, so subclasses land here
					// too.
					HBProgressBarHorizontal hbProgressbarHorizontal = (HBProgressBarHorizontal) controlView;
					clsCITControl = new CITControl(
							HBProgressBarHorizontal.CONTROL_TYPE_ID,
							hbProgressbarHorizontal.getCommonHbControlDetails()
									.getControlID(),
							hbProgressbarHorizontal.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(hbProgressbarHorizontal
													.getCommonHbControlDetails()
													.getControlID()),
							hbProgressbarHorizontal.getCommonHbControlDetails()
									.getHbData(),
							hbProgressbarHorizontal.getCommonHbControlDetails()
									.getListViewId());
					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					listChildCITControl.add(clsCITControl);
					clsCITControl.setListViewId(listCollectionIdName);
					mapControlWidgets.put(
							hbProgressbarHorizontal
									.getCommonHbControlDetails()
									.getControlIDText(), clsCITControl);

				} else if ((controlView instanceof HBActivityIndicator)) {
					// Activity indicators match on instanceof alone and are recorded without
					// initCoreSetup.
					HBActivityIndicator hbActivityIndicator = (HBActivityIndicator) controlView;
					clsCITControl = new CITControl(
							HBActivityIndicator.CONTROL_TYPE_ID,
							hbActivityIndicator.getCommonHbControlDetails()
									.getControlID(),
							hbActivityIndicator.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView
											.findViewById(hbActivityIndicator
													.getCommonHbControlDetails()
													.getControlID()),
							hbActivityIndicator.getCommonHbControlDetails()
									.getHbData(),
							hbActivityIndicator.getCommonHbControlDetails()
									.getListViewId());

					listChildCITControl.add(clsCITControl);
					clsCITControl.setListViewId(listCollectionIdName);
					mapControlWidgets.put(
							hbActivityIndicator
									.getCommonHbControlDetails()
									.getControlIDText(), clsCITControl);

				} else if ((controlView instanceof HBTextView)
						&& HBTextView.class.getName().equalsIgnoreCase(
								controlView.getClass().getName())) {

					// Exact class only; labels are recorded with HBTextView.CONTROL_TYPE_ID, the
					// id init gives LABEL and several other label names.
					HBTextView hbLableControl = (HBTextView) controlView;
					clsCITControl = new CITControl(
							HBTextView.CONTROL_TYPE_ID,
							hbLableControl.getCommonHbControlDetails().getControlID(),
							hbLableControl.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView.findViewById(hbLableControl.getCommonHbControlDetails()
											.getControlID()), hbLableControl.getCommonHbControlDetails()
									.getHbData(), hbLableControl.getCommonHbControlDetails()
									.getListViewId());

					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(hbLableControl
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

				} else if ((controlView instanceof HBCustomPickerView)
						&& HBCustomPickerView.class.getName().equalsIgnoreCase(
								controlView.getClass().getName())) {

					// Exact class only; the picker is recorded as one control and set up like the
					// other leaf controls.
					HBCustomPickerView hbspinner = (HBCustomPickerView) controlView;
					clsCITControl = new CITControl(
							HBCustomPickerView.CONTROL_TYPE_ID,
							hbspinner.getCommonHbControlDetails().getControlID(),
							hbspinner.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView.findViewById(hbspinner.getCommonHbControlDetails()
											.getControlID()), hbspinner.getCommonHbControlDetails()
									.getHbData(), hbspinner.getCommonHbControlDetails()
									.getListViewId());

					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(hbspinner
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

				} else if ((controlView instanceof CITMultiDataSourcePicker)
						&& CITMultiDataSourcePicker.class.getName()
								.equalsIgnoreCase(
										controlView.getClass().getName())) {

					CITMultiDataSourcePicker hbspinner = (CITMultiDataSourcePicker) controlView;
					clsCITControl = new CITControl(
							CITMultiDataSourcePicker.CONTROL_TYPE_ID,
							hbspinner.getCommonHbControlDetails().getControlID(),
							hbspinner.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView.findViewById(hbspinner.getCommonHbControlDetails()
											.getControlID()), hbspinner.getCommonHbControlDetails()
									.getHbData(), hbspinner.getCommonHbControlDetails()
									.getListViewId());
					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}
					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(hbspinner
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

				} else if ((controlView instanceof HBMultipleSelectionPicker)
						&& HBMultipleSelectionPicker.class.getName()
								.equalsIgnoreCase(
										controlView.getClass().getName())) {

					// Exact class only; multiple-selection pickers have their own type id.
					HBMultipleSelectionPicker hbmultiplePicker = (HBMultipleSelectionPicker) controlView;
					clsCITControl = new CITControl(
							HBMultipleSelectionPicker.CONTROL_TYPE_ID,
							hbmultiplePicker.getCommonHbControlDetails().getControlID(),
							hbmultiplePicker.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView.findViewById(hbmultiplePicker
											.getCommonHbControlDetails().getControlID()),
							hbmultiplePicker.getCommonHbControlDetails().getHbData(),
							hbmultiplePicker.getCommonHbControlDetails().getListViewId());
					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(
							hbmultiplePicker.getCommonHbControlDetails()
									.getControlIDText(), clsCITControl);

				} else if ((controlView instanceof HBImagePicker)
						&& HBImagePicker.class.getName().equalsIgnoreCase(
								controlView.getClass().getName())) {

					// Exact class only; image pickers are recorded and set up like the other leaf
					// controls.
					HBImagePicker hbImagePickerView = (HBImagePicker) controlView;
					clsCITControl = new CITControl(HBImagePicker.CONTROL_TYPE_ID,
							hbImagePickerView.getCommonHbControlDetails()
									.getControlID(),
							hbImagePickerView.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView.findViewById(hbImagePickerView
											.getCommonHbControlDetails().getControlID()),
							hbImagePickerView.getCommonHbControlDetails().getHbData(),
							hbImagePickerView.getCommonHbControlDetails()
									.getListViewId());

					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(hbImagePickerView
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

				} else if ((controlView instanceof HBRadioButton)
						&& HBRadioButton.class.getName().equalsIgnoreCase(
								controlView.getClass().getName())) {

					// Radio buttons are set up and keyed here but left out of the list; grouping
					// by getHbGroupName decides when keepRadioGroupInButton lists them.
					HBRadioButton hbRadioButton = (HBRadioButton) controlView;
					clsCITControl = new CITControl(
							HBRadioButton.CONTROL_TYPE_ID,
							hbRadioButton.getCommonHbControlDetails().getControlID(),
							hbRadioButton.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView.findViewById(hbRadioButton
											.getCommonHbControlDetails().getControlID()),
							hbRadioButton.getCommonHbControlDetails().getHbData(),
							hbRadioButton.getCommonHbControlDetails()
									.getListViewId());
					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);

					mapControlWidgets.put(hbRadioButton
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);
					updateRadioButton(hbRadioButton.getHbGroupName(),
							clsCITControl);

				} else if (CITCustomDatePicker.class.isInstance(controlView)
						&& CITCustomDatePicker.class.getName()
								.equalsIgnoreCase(
										controlView.getClass().getName())) {

					CITCustomDatePicker hbDatePicker = (CITCustomDatePicker) controlView;
					clsCITControl = new CITControl(
							CITCustomDatePicker.CONTROL_TYPE_ID,
							hbDatePicker.getCommonHbControlDetails().getControlID(),
							hbDatePicker.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView.findViewById(hbDatePicker
											.getCommonHbControlDetails().getControlID()),
							hbDatePicker.getCommonHbControlDetails().getHbData(),
							hbDatePicker.getCommonHbControlDetails().getListViewId());
					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(hbDatePicker
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

				} else if (CITMultiDataSourcePicker.class.isInstance(controlView)
						&& CITMultiDataSourcePicker.class.getName()
								.equalsIgnoreCase(
										controlView.getClass().getName())) {

					CITMultiDataSourcePicker citMultiDataSourcePicker = (CITMultiDataSourcePicker) controlView;
					clsCITControl = new CITControl(
							CITMultiDataSourcePicker.CONTROL_TYPE_ID,
							citMultiDataSourcePicker.getCommonHbControlDetails()
									.getControlID(),
							citMultiDataSourcePicker.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView.findViewById(citMultiDataSourcePicker
											.getCommonHbControlDetails().getControlID()),
							citMultiDataSourcePicker.getCommonHbControlDetails()
									.getHbData(),
							citMultiDataSourcePicker.getCommonHbControlDetails()
									.getListViewId());
					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(citMultiDataSourcePicker
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

				} else if ((controlView instanceof HBRadioGroup)) {

					// A radio group reaches this branch when an earlier exact-class test in the
					// walks rejected it, such as for a subclass; it is recorded and its children
					// walked with getChildControls.
					HBRadioGroup hbRadioGroup = (HBRadioGroup) controlView;

					clsCITControl = new CITControl(HBRadioGroup.CONTROL_TYPE_ID,
							hbRadioGroup.getCommonHbControlDetails().getControlID(),
							hbRadioGroup.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView.findViewById(hbRadioGroup
											.getCommonHbControlDetails().getControlID()),
							hbRadioGroup.getCommonHbControlDetails().getHbData(),
							hbRadioGroup.getCommonHbControlDetails()
									.getListViewId());
					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(
							hbRadioGroup.getCommonHbControlDetails()
									.getControlIDText(), clsCITControl);

					for (int m = 0; m < (hbRadioGroup.getChildCount()); m++) {

						getChildControls(hbRadioGroup.getChildAt(m),
								isDialogView);
					}

				} else if ((controlView instanceof HBImageView)) {
					// Image views match on instanceof alone, so any subclass is recorded with the
					// image view type id.
					HBImageView hbImageVControl = (HBImageView) controlView;
					clsCITControl = new CITControl(
							HBImageView.CONTROL_TYPE_ID,
							hbImageVControl.getCommonHbControlDetails().getControlID(),
							hbImageVControl.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView.findViewById(hbImageVControl
											.getCommonHbControlDetails().getControlID()),
							hbImageVControl.getCommonHbControlDetails().getHbData(),
							hbImageVControl.getCommonHbControlDetails()
									.getListViewId());
					if (ICommonControlWork.class.isInstance(clsCITControl.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(hbImageVControl
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

				} else if ((controlView instanceof HBImageButton)) {
					// Image buttons match on instanceof alone and get their own type id.
					HBImageButton hbimgbtnControl = (HBImageButton) controlView;
					clsCITControl = new CITControl(
							HBImageButton.CONTROL_TYPE_ID,
							hbimgbtnControl.getCommonHbControlDetails().getControlID(),
							hbimgbtnControl.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView.findViewById(hbimgbtnControl
											.getCommonHbControlDetails().getControlID()),
							hbimgbtnControl.getCommonHbControlDetails().getHbData(),
							hbimgbtnControl.getCommonHbControlDetails()
									.getListViewId());
					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(
							hbimgbtnControl.getCommonHbControlDetails()
									.getControlIDText(), clsCITControl);

				} else if (controlView instanceof CITListView) {
					// Catches CITListView subclasses that failed the exact-class test above; here
					// the last constructor argument is getParentId() rather than getListViewId().
					CITListView hbListView = (CITListView) controlView;
					clsCITControl = new CITControl(CITListView.CONTROL_TYPE_ID,
							hbListView.getCommonHbControlDetails().getControlID(),
							hbListView.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView.findViewById(hbListView.getCommonHbControlDetails()
											.getControlID()), hbListView.getCommonHbControlDetails()
									.getHbData(), hbListView.getCommonHbControlDetails()
									.getParentId());

					if (ICommonControlWork.class.isInstance(clsCITControl.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(hbListView
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

				} else if (controlView instanceof HBViewPager) {
					// View pagers reach this branch from the response walks, which have no pager
					// branch of their own; they are filed in mapEditControl here as well.
					HBViewPager hbViewPager = (HBViewPager) controlView;
					clsCITControl = new CITControl(HBViewPager.CONTROL_TYPE_ID,
							hbViewPager.getCommonHbControlDetails().getControlID(),
							hbViewPager.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView.findViewById(hbViewPager.getCommonHbControlDetails()
											.getControlID()), hbViewPager.getCommonHbControlDetails()
									.getHbData(), hbViewPager.getCommonHbControlDetails()
									.getListViewId());

					if (ICommonControlWork.class.isInstance(clsCITControl.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(hbViewPager
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);
					mapEditControl.put(hbViewPager
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);

				} else if (controlView instanceof HBCheckBox) {
					// Check boxes match on instanceof alone and are recorded with their own type
					// id.
					HBCheckBox hbCheckBox = (HBCheckBox) controlView;
					clsCITControl = new CITControl(
							HBCheckBox.CONTROL_TYPE_ID,
							hbCheckBox.getCommonHbControlDetails().getControlID(),
							hbCheckBox.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView.findViewById(hbCheckBox.getCommonHbControlDetails()
											.getControlID()), hbCheckBox.getCommonHbControlDetails()
									.getHbData(), hbCheckBox.getCommonHbControlDetails()
									.getListViewId());

					if (ICommonControlWork.class.isInstance(clsCITControl.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(
							hbCheckBox.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);
				} else if (controlView instanceof HBToggleButton) {
					// Toggle buttons match on instanceof alone; init maps SWITCH_CONTROL to their
					// type id.
					HBToggleButton hbToggleButton = (HBToggleButton) controlView;
					clsCITControl = new CITControl(HBToggleButton.CONTROL_TYPE_ID,
							hbToggleButton.getCommonHbControlDetails().getControlID(),
							hbToggleButton.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView.findViewById(hbToggleButton
											.getCommonHbControlDetails().getControlID()),
							hbToggleButton.getCommonHbControlDetails().getHbData(),
							hbToggleButton.getCommonHbControlDetails().getListViewId());

					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(hbToggleButton
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);
				} else if (controlView instanceof HBRatingBar) {
					// Rating bars match on instanceof alone; init maps RATTING_VIEW to their type
					// id.
					HBRatingBar hbRatingBar = (HBRatingBar) controlView;
					clsCITControl = new CITControl(
							HBRatingBar.CONTROL_TYPE_ID,
							hbRatingBar.getCommonHbControlDetails().getControlID(),
							hbRatingBar.getCommonHbControlDetails().getControlIDText(),
							getLayoutName(),
							!isDialogView ? null
									: mainView.findViewById(hbRatingBar.getCommonHbControlDetails()
											.getControlID()), hbRatingBar.getCommonHbControlDetails()
									.getHbData(), hbRatingBar.getCommonHbControlDetails()
									.getListViewId());

					if (ICommonControlWork.class.isInstance(clsCITControl
							.getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
								.getControlAsObject();
						commonControlWork.initCoreSetup(activity,
								citCoreFragment);
					}

					clsCITControl.setListViewId(listCollectionIdName);
					listChildCITControl.add(clsCITControl);
					mapControlWidgets.put(hbRatingBar
							.getCommonHbControlDetails().getControlIDText(),
							clsCITControl);
				}

			}
		} catch (Exception e) {
			// Printed and swallowed, so the walk continues with the next sibling.
			e.printStackTrace();
		}
	}

	public String getLayoutName() {
		return layoutName;
	}

	/**
	 * Public so a caller can set the name stamped on controls before an entry point that takes no
	 * layout name, such as getControlDetails(View, boolean).
	 */
	public void setLayoutName(String layoutName) {
		this.layoutName = layoutName;
	}

}
