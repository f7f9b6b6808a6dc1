/*
 * Pager adapter that creates one ViewPagerFragment per row of listData. The cell layout is
 * inflated once in the constructor to build a single ControlDetails that every page fragment
 * shares and re-points at its own views.
 */
package com.teldavo.widgets.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;

import com.teldavo.controls.GetControlsFromXML;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.HBViewPager;

import java.util.ArrayList;

public class CITViewPagerAdapter extends FragmentStatePagerAdapter {

    HBViewPager hbViewPager;
    final int SIZE;
    public LayoutInflater layoutInflater;
    ArrayList<Object> listData;
    private ControlDetails cellControlDetails;

    public CITViewPagerAdapter(FragmentManager fragmentManager, HBViewPager hbViewPager, ArrayList<Object> listData) {
        super(fragmentManager);
        this.hbViewPager = hbViewPager;
        this.listData = listData;
        // A null or empty list is replaced by a new empty list, so SIZE becomes 0 instead of the
        // constructor failing.
        if (this.listData == null || this.listData.isEmpty())
            this.listData = new ArrayList<>();
        // The page count is fixed here; rows added to or removed from listData later do not change
        // getCount.
        SIZE = this.listData.size();
        layoutInflater = LayoutInflater.from(hbViewPager.getCoreActivity().getContextCIT());

        init();
    }

    private void init() {
        try {
            int cellRowID = CITResourceUtils.getlayoutIdFromName(hbViewPager.getCoreActivity().getContextCIT(), hbViewPager.getHbCellViewId());
            // This inflation only serves to read the cell's controls; each page inflates its own
            // copy of the layout.
            View itemView = layoutInflater.inflate(cellRowID, null, false);
            GetControlsFromXML controlsFromXML = new GetControlsFromXML(hbViewPager.getCoreActivity(), hbViewPager.getCoreFragment());
            controlsFromXML.setListCollectionIdName(hbViewPager.getCommonHbControlDetails().getControlIDText());
            cellControlDetails = controlsFromXML.getTableCellControls(hbViewPager.getHbCellViewId(), itemView, hbViewPager.getCoreFragment());
            // If inflation or parsing fails, cellControlDetails stays null and the exception is
            // only printed.
            if (cellControlDetails != null) {
                hbViewPager.getCoreFragment().addControlWidget(cellControlDetails.getMapControl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Fragment getItem(int i) {
        ViewPagerFragment fr = null;
        try {
            // Each page gets its index and its row object; an exception here is printed, and null
            // is returned.
            Object rowObject = listData.get(i);
             fr = new ViewPagerFragment();
            fr.init(i, rowObject, hbViewPager, this);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return fr;
    }

    @Override
    public int getCount() {
        return SIZE;
    }

    public ControlDetails getCellControlDetails() {
        return cellControlDetails;
    }

    public ArrayList<Object> getListData() {
        return listData;
    }
}
