/*
 * Fragment for a single pager page: it inflates the pager's cell layout, binds its row data into
 * the cell's controls, and points the adapter's shared CITControl objects at this page's views.
 * init must be called before the fragment's view is created, or onCreateView returns no view.
 * bindView runs from onActivityCreated. setUserVisibleHint repeats the re-pointing when the page
 * becomes visible, because one set of CITControl objects and one control map are shared by all
 * pages. The base fragment's control widgets are refreshed from that map after each re-pointing.
 */
package com.teldavo.widgets.viewpager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.navigation.CITActivity;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ViewPagerFragment extends Fragment {

    int position;
    Object rowDataItem;
    HBViewPager hbViewPager;
    CITViewPagerAdapter citViewPagerAdapter;
    View rootView;

    public void init(int position, Object dataObject, HBViewPager hbViewPager, CITViewPagerAdapter citViewPagerAdapter) {
        this.position = position;
        this.rowDataItem = dataObject;
        this.hbViewPager = hbViewPager;
        this.citViewPagerAdapter = citViewPagerAdapter;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without the references set by init there is no layout to inflate, so no view is
        // returned.
        if (citViewPagerAdapter == null || hbViewPager == null) {
            return null;
        }
        try {
            // Inflates with the adapter's inflater and the same cell layout name used to build the
            // shared control details. An InflateException is printed and leaves rootView as it
            // was.
            rootView = citViewPagerAdapter.layoutInflater.inflate(CITResourceUtils.getlayoutIdFromName(hbViewPager.getCoreActivity().getContextCIT(), hbViewPager.getHbCellViewId()), container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding waits until here, after onCreateView has set rootView.
        bindView(rootView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a visible page that has a view re-points the shared controls; a page becoming
        // invisible leaves the map as it is.
        if (isVisibleToUser && rootView != null && citViewPagerAdapter != null && hbViewPager != null) {
            pointSharedControlsAt(rootView);
        }
    }

    private void pointSharedControlsAt(View parentView) {
        for (CITControl citControl : citViewPagerAdapter.getCellControlDetails().getListCITControls()) {
            // Each shared control is attached to the view with its id inside this page, and its
            // map entry under its id text is replaced.
            citControl.setControlAsObject(parentView.findViewById(citControl.getIntId()));
            citViewPagerAdapter.getCellControlDetails().getMapControl().put(citControl.getStrIdText(), citControl);
        }
        hbViewPager.getCoreFragment().addControlWidget(citViewPagerAdapter.getCellControlDetails().getMapControl());
    }

    private void bindView(View parentView) {
        try {
            // The row must be a LinkedHashMap; any other type throws and is caught below, leaving
            // the page unbound. The cast does not copy, so the position key written next is stored
            // in the adapter's own row object.
            LinkedHashMap<String, Object> dataObject = (LinkedHashMap<String, Object>) rowDataItem;
            // For example, the third page puts 2 under this key.
            dataObject.put("cit_cell_load_getview_position", position);
            ArrayList<Object> inputParams = new ArrayList<>();
            inputParams.add(dataObject);


            // In without-key mode, each non-group control fills itself from the row through its
            // own key. Otherwise the root view, if it is an ICommonControlWork, handles the whole
            // row at the end.
            if (citViewPagerAdapter.getCellControlDetails().isWithoutKeyToDataSource()) {
                for (CITControl citControl : citViewPagerAdapter.getCellControlDetails().getListCITControls()) {
                    Class<ICommonControlWork> myTypeClazz = ICommonControlWork.class;
                    View view = parentView.findViewById(citControl.getIntId());
                    if (myTypeClazz.isInstance(view)) { // instanceof
                        //Check if cell control which has WithoutKey is withoutkey control
                        //and handle data which is passed in viewPager - calling handle data to force update control only if SourceKey is set for control.
                        ICommonControlWork controlWork = (ICommonControlWork) view;
                        controlWork.initCoreSetup(hbViewPager.getCoreActivity(), hbViewPager.getCoreFragment());
                        // Group-type controls and controls with an empty key get no data, but they
                        // are still re-pointed below when the page is visible.
                        if (!HiddenConditionUtils.isViewGroupTypeControl(controlWork) && !CITActivity.isEmpty(controlWork.getKeyNameToData())) {
                            //Handle Data Only if key is present.
                            String data = new CommonUtils().getFormattedResponse(dataObject, controlWork.getKeyNameToData(), true);
                            LOGHB.e("ViewPagerAdapter", controlWork.getKeyNameToData() + " ==== " + data);
                            controlWork.handleControlData(dataObject, hbViewPager.getCommonHbControlDetails().getControlIDText(), true, "");
                        }
                    }
                    // The shared CITControl objects are re-pointed at this page's views only while
                    // this page is the visible one, so the map holds the visible page's views.
                    if (getUserVisibleHint()) {
                        citControl.setControlAsObject(view);
                        citViewPagerAdapter.getCellControlDetails().getMapControl().put(citControl.getStrIdText(), citControl);
                    }
                }
            } else {
                for (CITControl citControl : citViewPagerAdapter.getCellControlDetails().getListCITControls()) {
                    View view = parentView.findViewById(citControl.getIntId());
                    // Same visible-page rule as the without-key branch, but with no data binding
                    // per control.
                    if (getUserVisibleHint()) {
                        citControl.setControlAsObject(view);
                        citViewPagerAdapter.getCellControlDetails().getMapControl().put(citControl.getStrIdText(), citControl);
                    }
                }
            }
            // Registered even when the page is not visible, so the base fragment receives the map
            // as it was last pointed.
            hbViewPager.getCoreFragment().addControlWidget(citViewPagerAdapter.getCellControlDetails().getMapControl());
            if (!citViewPagerAdapter.getCellControlDetails().isWithoutKeyToDataSource()) {
                if (ICommonControlWork.class.isInstance(parentView)) {
                    ICommonControlWork controlWork = (ICommonControlWork) parentView;
                    controlWork.handleControlData(dataObject, controlWork.getCommonHbControlDetails().getControlIDText(), true, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
