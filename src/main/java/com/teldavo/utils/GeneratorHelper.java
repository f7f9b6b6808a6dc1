/*
 * Walks an Android view tree, wraps each view that implements ICommonControlWork in a CITControl,
 * and records how those controls nest. It also records which controls are focus-listening editors,
 * which radio buttons share a group and which have theme colours enabled. The four-argument
 * generateCITControl resets the shared collection fields, registers the root, runs
 * recursiveLoopChildrenNew and flattens away non-control containers with recursiveRemoveIds. The
 * result either becomes the fragment's screen details or is merged into the ones the fragment
 * already holds. Because the working collections live in fields, each call overwrites the previous
 * call's state, so calls must not overlap.
 */
package com.teldavo.utils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.widgets.listener.CITFocusListner;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.HBRadioButton;
import com.renmetra.lib.uicontrols.ICommonControlWork;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeneratorHelper {
    CITCoreActivity citCoreActivity;

    CITCoreFragment citCoreFragment;
    /**
     * Lookups filled by getCITControl during one generateCITControl call: editors keyed by id
     * text, controls keyed by id text and by Android view id, and a list that keeps every
     * registration in visit order, duplicates included.
     */
    LinkedHashMap<String, CITControl> mapControlEdit;
    Map<String, CITControl> mapControlWidget;
    Map<Integer, CITControl> mapControlWidgetID;
    ArrayList<CITControl> mapAllControlList;

    boolean isWithoutKeyToDataSource;
    /**
     * Maps a parent control id to the ids of its direct children; during the walk, keys and
     * entries may be synthetic NO_ID_# ids, which are removed before the map is handed out.
     */
    LinkedHashMap<String, List<String>> allControlHierarchy;
    /**
     * Radio button controls grouped by the group name their view reports, each group keyed by
     * control id in visit order.
     */
    LinkedHashMap<String, LinkedHashMap<String, CITControl>> mapRadioButtonGroup;
    LinkedHashMap<String, CITControl> mapThemeEnableControls;
    /**
     * Written only by recursiveLoopChildren, which adds the id of the first container control it
     * meets.
     */
    List<String> parentViewIds;
    /**
     * Numbers synthetic ids for containers that are not controls, so each such container in one
     * call gets a distinct key such as NO_ID_#2 or NO_ID_#3.
     */
    private int noIdControlCnt = 0;
    private final String NO_ID_TAG = "NO_ID_#";

    public GeneratorHelper(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.citCoreActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
    }

    /**
     * @description : Method to generate CITControl object from view.
     **/
    public ControlDetails generateCITControl(String fileName, ViewGroup viewGroup) {
        // Delegates with setCoreObject false, so initCoreSetup is not run on the generated
        // controls.
        return generateCITControl(fileName, viewGroup, false);
    }

    /**
     * @description : Method to generate CITControl object from view.
     **/


    public ControlDetails generateCITControl(String fileName, ViewGroup viewGroup, boolean setCoreObject) {
        // Passes a null listViewId, so controls created during this walk carry no list view id.
        return generateCITControl(fileName, viewGroup, setCoreObject, null);
    }


    /**
     * @description : Method to generate CITControl object from view.
     **/

    ControlDetails controlDetails;

    /**
     * The given viewGroup is used when present; otherwise the layout named by fileName is
     * inflated. setCoreObject additionally runs initCoreSetup on the collected controls, and
     * listViewId is stamped on controls newly created during this walk.
     */
    public ControlDetails generateCITControl(String fileName, ViewGroup viewGroup, boolean setCoreObject, String listViewId) {
        if (viewGroup == null) {
            if (TextUtils.isEmpty(fileName)) {
                // With neither a view nor a layout name there is nothing to walk, so an empty
                // ControlDetails is returned and neither the fields nor the fragment's screen
                // details change.
                return new ControlDetails(citCoreActivity, citCoreFragment);
            }
            // Inflating with a null parent leaves the root's XML layout parameters unapplied; the
            // layout's root must be a ViewGroup or the cast throws ClassCastException.
            viewGroup = (ViewGroup) LayoutInflater.from(citCoreActivity
                    .getContextCIT())
                    .inflate(
                            CITResourceUtils.getlayoutIdFromName(citCoreActivity
                                    .getContextCIT(), fileName), null);
        }
        // Fresh collections for this call; they are later handed to controlDetails, so this call
        // does not mutate the collections of a previous result.
        parentViewIds = new ArrayList<>();
        mapControlEdit = new LinkedHashMap<String, CITControl>();
        mapAllControlList = new ArrayList<>();
        mapControlWidget = new LinkedHashMap<>();
        mapControlWidgetID = new LinkedHashMap<>();
        allControlHierarchy = new LinkedHashMap<>();
        mapRadioButtonGroup = new LinkedHashMap<>();
        mapThemeEnableControls = new LinkedHashMap<>();
        // Stays true only while every registered control has an empty key to data source;
        // getCITControl turns it false at the first non-empty key.
        isWithoutKeyToDataSource = true;

        controlDetails = new ControlDetails(citCoreActivity, citCoreFragment);


        // The root is registered when it is a control, so it enters the maps and list like any
        // descendant.
        CITControl parentCITControl = getCITControl(viewGroup, listViewId);
        // Reset after the root lookup; getCITControl does not use the counter, so the first
        // synthetic id of this call is NO_ID_#1.
        noIdControlCnt = 0;
        String parentControlId;
        if (parentCITControl == null) {
            parentControlId = NO_ID_TAG + ++noIdControlCnt;
        } else {
            parentControlId = parentCITControl.getStrIdText();
        }

        // Fills the hierarchy, radio groups and editor map, while getCITControl, called for each
        // visited view, fills the other collections.
        recursiveLoopChildrenNew(viewGroup, parentControlId, listViewId);

        //recursively remove entry from with NO ID
        LinkedHashMap<String, List<String>> allControlHierarchyNew = new LinkedHashMap<>();
        // Iterates the unflattened map because recursiveRemoveIds must still look up synthetic
        // entries. Example: R maps to [NO_ID_#2, B] and NO_ID_#2 maps to [A, C]; the result is R
        // mapping to [A, C, B] with no NO_ID_#2 key, so children of non-control containers are
        // credited to the nearest control ancestor in visit order.
        for (Map.Entry<String, List<String>> entry : allControlHierarchy.entrySet()) {
            String key = entry.getKey();
            List<String> list = entry.getValue();
            //create new list to set back
            List<String> newList = new ArrayList<>();

            //call recursive fun to remove NO ID entry from list.
            recursiveRemoveIds(allControlHierarchy, list, newList);
            //dont add entry in new map with NO_ID_ entry
            if (!key.startsWith(NO_ID_TAG)) {
                allControlHierarchyNew.put(key, newList);
            }
        }

        //replace allcontrol map with updated 1st.
        allControlHierarchy.clear();
        allControlHierarchy.putAll(allControlHierarchyNew);


        controlDetails.setMapControlDetails(mapControlWidget);
        controlDetails.setMapControlDetailsID(mapControlWidgetID);
        controlDetails.setMapControlEdit(mapControlEdit);
        controlDetails.setListCITControls(mapAllControlList);
        controlDetails.setWithoutKeyToDataSource(isWithoutKeyToDataSource);
        controlDetails.setAllControlHierarchy(allControlHierarchy);
        controlDetails.setMapThemeEnableControls(mapThemeEnableControls);

        // A screen that already has details from an earlier call absorbs this layout's controls,
        // editors, hierarchy and themed controls; otherwise this result becomes the screen's
        // details. Either way the returned object holds only this call's data.
        if (citCoreFragment.getScreenControlDetails() != null) {
            ControlDetails coreControlDetails = citCoreFragment.getScreenControlDetails();
            coreControlDetails.addMapControlDetails(mapControlWidget);
            coreControlDetails.addMapControlDetailsID(mapControlWidgetID);
            coreControlDetails.getMapControlEdit().putAll(mapControlEdit);
            // The screen's control list is rebuilt from the values of its getMapControl() map
            // rather than appended to, so it follows that map's contents and order.
            ArrayList<CITControl> mapAllControlListTemp = new ArrayList<>(coreControlDetails.getMapControl().values());

            coreControlDetails.getListCITControls().clear();
            coreControlDetails.getListCITControls().addAll(mapAllControlListTemp);


            coreControlDetails.getAllControlHierarchy().putAll(allControlHierarchy);
            if (coreControlDetails.getMapThemeEnableControls() != null) {
                coreControlDetails.getMapThemeEnableControls().putAll(mapThemeEnableControls);
            }
        } else {
            citCoreFragment.setScreenControlDetails(controlDetails);
        }

        // Hands every radio button control its whole group map, so each member can reach the
        // others; any exception here is printed and the method still returns.
        try {
            if (mapRadioButtonGroup != null) {
                for (String groupName : mapRadioButtonGroup.keySet()) {
                    LinkedHashMap<String, CITControl> mapRadioButton = mapRadioButtonGroup.get(groupName);
                    if (mapRadioButton != null) {
                        for (String radioButtonId : mapRadioButton.keySet()) {
                            CITControl controlWidgetRadio = mapRadioButton.get(radioButtonId);
                            if (controlWidgetRadio != null) {
                                controlWidgetRadio.setMapGroupData(mapRadioButton);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Iterating a copy keeps the loop stable if initCoreSetup leads to more controls being
        // added to mapAllControlList.
        if (setCoreObject && mapAllControlList != null && mapAllControlList.size() > 0) {
            ArrayList<CITControl> mapAllControlListCopy = new ArrayList<>(mapAllControlList);
            for (CITControl citControl : mapAllControlListCopy) {
                if (citControl != null && citControl.getControlAsObject() instanceof ICommonControlWork) {
                    ((ICommonControlWork) citControl.getControlAsObject()).initCoreSetup(citCoreActivity, citCoreFragment);
                }
            }
        }

        return controlDetails;
    }

    /**
     * @description : function to use get all control details from particular view.
     **/
    private void recursiveLoopChildren(ViewGroup rootView, String listViewId) {
        // The parent id comes from rootView's own control. Children of non-control containers are
        // therefore registered but never recorded in allControlHierarchy, and child containers are
        // listed only when they are controls.
        int childCount = rootView.getChildCount();
        CITControl parentCITControl = getCITControl(rootView, listViewId);
        List<String> subViewIds = new ArrayList<>();
        if (childCount > 0) {
            for (int j = 0; j < childCount; j++) {
                View child = rootView.getChildAt(j);
                if (child != null) {
                    if (child instanceof ViewGroup) {
                        // A container control is registered by getCITControl in the recursive
                        // call, where it is rootView, not here.
                        if(child != null && child instanceof ICommonControlWork) {
                            ICommonControlWork commonControlWork = (ICommonControlWork) child;
                           String controlId =  commonControlWork.getCommonHbControlDetails().getControlIDText();
                            subViewIds.add(controlId);
                            if(parentViewIds.size() == 0){
                                parentViewIds.add(controlId);
                            }
                        }
                        if(parentCITControl != null){
                            // The same list object is stored each time, so children added later
                            // still show up in the map entry.
                            allControlHierarchy.put(parentCITControl.getStrIdText(), subViewIds);
                        }
                        recursiveLoopChildren((ViewGroup) child, listViewId);
                    }else {
                        CITControl citControl = getCITControl(child, listViewId);
                        if(citControl != null){
                            subViewIds.add(citControl.getStrIdText());
                            if(parentCITControl != null){
                                allControlHierarchy.put(parentCITControl.getStrIdText(), subViewIds);
                            }
                            switch (citControl.getIntControlTypeId()) {
                                case HBRadioButton.CONTROL_TYPE_ID:
                                    HBRadioButton hbRadioButton = (HBRadioButton) citControl.getControlAsObject();
                                    if (hbRadioButton != null) {
                                        if (mapRadioButtonGroup.containsKey(hbRadioButton.getHbGroupName())) {
                                            LinkedHashMap<String, CITControl> rgControls = mapRadioButtonGroup.get(hbRadioButton.getHbGroupName());
                                            rgControls.put(citControl.getStrIdText(), citControl);
                                            mapRadioButtonGroup.put(hbRadioButton.getHbGroupName(), rgControls);
                                        } else {
                                            LinkedHashMap<String, CITControl> rgControls = new LinkedHashMap<>();
                                            rgControls.put(citControl.getStrIdText(), citControl);
                                            mapRadioButtonGroup.put(hbRadioButton.getHbGroupName(), rgControls);
                                        }
                                    }
                                    break;
                                default:
                                    if (citControl.getControlAsObject() instanceof CITFocusListner) {
                                        mapControlEdit.put(citControl.getStrIdText(), citControl);
                                    }
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * @description : Method used to get CITControl.
     **/
    private CITControl getCITControl(View child, String listViewId) {
        // Returns null for views that are not controls. A control the fragment already knows by
        // this id text is reused and keeps its list view id and key to data source; only a new
        // control gets listViewId and the view's key.
        CITControl control = null;
        if (child != null && child instanceof ICommonControlWork) {
            ICommonControlWork commonControlWork = ((ICommonControlWork) child);
            control = citCoreFragment.findControlByID(commonControlWork.getCommonHbControlDetails().getControlIDText());
            if (control == null) {
                control = new CITControl(commonControlWork.getCommonHbControlDetails().getControlType(),
                        child.getId(), commonControlWork.getCommonHbControlDetails().getControlIDText(), null, commonControlWork,
                        commonControlWork.getCommonHbControlDetails().getHbData(), commonControlWork.getCommonHbControlDetails().getParentId());
                control.setListViewId(listViewId);
                control.setKeyToDataSource(commonControlWork.getKeyToDataSource());
            }
            // Controls with background, border or text theme colour enabled are also recorded for
            // theming, keyed by id text.
            if (commonControlWork.isBackgroundColorThemeEnable() || commonControlWork.isBorderColorThemeEnable() || commonControlWork.isTextColorThemeEnable()) {
                mapThemeEnableControls.put(((ICommonControlWork) child).getCommonHbControlDetails().getControlIDText(), control);
            }

            // Rebinds the control to the current view, which matters when a control from an
            // earlier inflation is reused.
            control.setControlAsObject(child);

            citCoreFragment.updateControlWidget(((ICommonControlWork) child).getCommonHbControlDetails().getControlIDText(), control);


            // Keyed by id text, so a later view with the same id replaces the earlier entry while
            // mapAllControlList keeps both. Views without an Android id all share View.NO_ID in
            // mapControlWidgetID and overwrite one another.
            mapControlWidget.put(commonControlWork.getCommonHbControlDetails().getControlIDText(), control);
            mapControlWidgetID.put(child.getId(), control);
            mapAllControlList.add(control);
            // Editors are also put straight into the fragment's existing screen details, so they
            // are reachable there before generateCITControl merges.
            if (citCoreFragment.getScreenControlDetails() != null && citCoreFragment.getScreenControlDetails().getMapControlEdit() != null) {
                if (control.getControlAsObject() instanceof CITFocusListner) {
                    citCoreFragment.getScreenControlDetails().getMapControlEdit().put(control.getStrIdText(), control);
                }
            }
            // Once a non-empty key is seen, the flag is false and the check is skipped for the
            // rest of the walk.
            if (isWithoutKeyToDataSource) {
                isWithoutKeyToDataSource = CITActivity.isEmpty(commonControlWork.getKeyToDataSource());
            }
        }
        return control;
    }

    /**
     * @description : function to get all sub view ids
     * If need more then 1 level of child then override this function and append
     * new list with your parentId and set result back
     **/
    public List<String> getAllSubViewIds(String parentControlID) {
        // Yields an empty new list when the screen has no details, no hierarchy, or no entry for
        // the id. After flattening, a parent has an entry only if at least one child control was
        // recorded under it.
        List<String> subViewIds = new ArrayList<>();
        if (citCoreFragment.getScreenControlDetails() != null &&
                citCoreFragment.getScreenControlDetails().getAllControlHierarchy() != null
                && citCoreFragment.getScreenControlDetails().getAllControlHierarchy().containsKey(parentControlID)) {
            subViewIds = citCoreFragment.getScreenControlDetails().getAllControlHierarchy().get(parentControlID);
        }
        return subViewIds;
    }

    public static boolean isCustomCodeEnable() {
        return true;
    }


    /**
     * @description : function to use get all control details from particular view.
     **/
    private void recursiveLoopChildrenNew(ViewGroup rootView, String parentControlResourceId, String listViewId) {
        // Every child container is listed under the parent, with a synthetic NO_ID_# id when it is
        // not a control, and the walk descends with that id as the new parent; leaf views are
        // listed only when they are controls.
        int childCount = rootView.getChildCount();
        // One list per call, stored under parentControlResourceId only once a child is added, so a
        // container with no recorded children gets no key.
        List<String> subViewIds = new ArrayList<>();
        if (childCount > 0) {
            for (int j = 0; j < childCount; j++) {
                View child = rootView.getChildAt(j);
                if (child != null) {
                    if (child instanceof ViewGroup) {
                        CITControl citControl = getCITControl(child, listViewId);
                        String controlId = null;
                        if (citControl != null) {
                            controlId = citControl.getStrIdText();
                        }
                        // A control whose id text is null is treated like a non-control container.
                        if (controlId == null) {
                            controlId = NO_ID_TAG + ++noIdControlCnt;
                        }
                        subViewIds.add(controlId);
                        allControlHierarchy.put(parentControlResourceId, subViewIds);
                        recursiveLoopChildrenNew((ViewGroup) child, controlId, listViewId);
                    } else {
                        CITControl citControl = getCITControl(child, listViewId);
                        if (citControl != null) {
                            subViewIds.add(citControl.getStrIdText());
                            allControlHierarchy.put(parentControlResourceId, subViewIds);

                            // Leaf radio buttons are grouped, and other leaf controls whose view
                            // is a CITFocusListner go to the editor map; containers never reach
                            // this check.
                            switch (citControl.getIntControlTypeId()) {
                                case HBRadioButton.CONTROL_TYPE_ID:
                                    HBRadioButton hbRadioButton = (HBRadioButton) citControl.getControlAsObject();
                                    if (hbRadioButton != null) {
                                        // Re-putting an existing group map does not change its
                                        // position in the LinkedHashMap.
                                        if (mapRadioButtonGroup.containsKey(hbRadioButton.getHbGroupName())) {
                                            LinkedHashMap<String, CITControl> rgControls = mapRadioButtonGroup.get(hbRadioButton.getHbGroupName());
                                            rgControls.put(citControl.getStrIdText(), citControl);
                                            mapRadioButtonGroup.put(hbRadioButton.getHbGroupName(), rgControls);
                                        } else {
                                            LinkedHashMap<String, CITControl> rgControls = new LinkedHashMap<>();
                                            rgControls.put(citControl.getStrIdText(), citControl);
                                            mapRadioButtonGroup.put(hbRadioButton.getHbGroupName(), rgControls);
                                        }
                                    }
                                    break;
                                default:
                                    if (citControl.getControlAsObject() instanceof CITFocusListner) {
                                        mapControlEdit.put(citControl.getStrIdText(), citControl);
                                    }
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * @description : Recursive function use to remove no id and update parent list.
     **/
    private void recursiveRemoveIds(LinkedHashMap<String, List<String>> controlHierarchy, List<String> fromList, List<String> toList) {
        // Appends real ids from fromList to toList in order. For a synthetic id it descends into
        // that id's own children instead, so nested non-control containers of any depth disappear,
        // and a synthetic id with no entry contributes nothing.
        if (fromList != null && fromList.size() > 0) {
            for (String childId : fromList) {
                if (childId.startsWith(NO_ID_TAG)) {
                    if (controlHierarchy.containsKey(childId)) {
                        List<String> rcvList = controlHierarchy.get(childId);
                        recursiveRemoveIds(controlHierarchy, rcvList, toList);
                    }
                } else {
                    toList.add(childId);
                }
            }
        }
    }

}
