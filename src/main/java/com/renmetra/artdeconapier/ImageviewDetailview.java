/*
 * Fills a full-screen image pager when the screen loads. Items come first from the fragment
 * arguments: a parcelable under "cit_img_detail_data" whose list holds an options map as its first
 * element. That map can supply the item list, a start position, a caption view resource id and
 * detail data. If the pager's XML names a data file, its items are appended after the argument
 * items and the pager is set again with the combined list.
 */
package com.renmetra.artdeconapier;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.cit.R;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.PrevPageParcelable;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBViewPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ImageviewDetailview extends CITCoreFragment {
    final String TAG = getClass().getName();
    View mainView;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The stored view is read before super.onCreateView, so the null test reflects what was
        // stored before this call.
        mainView = getV();
        super.onCreateView(inflater, container, savedInstanceState);

        if (mainView == null) {
            mainView = inflater.inflate(R.layout.imageview_detailview, container, false);
            setV(mainView);
        } else {
            container.removeView(mainView);
        }
        return mainView;
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        loadData();
    }

    /**
     * Loads data into the image view pager
     */
    private void loadData() {
        // A missing pager control, or one without a pager object, leaves the screen unchanged.
        CITControl citViewPagerControl = findControlByID("pager_hb_imageview_detail");
        if (citViewPagerControl != null) {
            final HBViewPager hbPager = (HBViewPager) citViewPagerControl.getControlAsObject();
            if (hbPager != null) {
                ArrayList<Object> bundleData = null;
                Bundle fragmentBundle = getArguments();
                if (fragmentBundle != null && fragmentBundle.containsKey("cit_img_detail_data")) {
                    PrevPageParcelable prevPageParcelable = fragmentBundle.getParcelable("cit_img_detail_data");
                    ArrayList<Object> listData = (ArrayList<Object>) prevPageParcelable.getObjectValue();
                    // The first list element is the options map. If it has no "data" key, the
                    // original wrapper list is what reaches setData below.
                    LinkedHashMap<String, Object> mapData = (LinkedHashMap<String, Object>) listData.get(0);
                    if (mapData != null) {
                        if (mapData.containsKey("data")) {
                            listData = (ArrayList<Object>) mapData.get("data");
                            if (mapData.containsKey("##imageview_captionview_id_position##")) {
                                // The position may arrive as a number or a string: String.valueOf
                                // then parseInt turns both 3 and "3" into 3.
                                int position = Integer.parseInt(String.valueOf(mapData.get("##imageview_captionview_id_position##")));
                                hbPager.setSelectedPosition(position);
                                // The caption id is applied only when a position is also given and
                                // the id's string form is not empty.
                                if (mapData.containsKey("##hbCaptionViewResourceId##") && !CITActivity.isEmpty(String.valueOf(mapData.get("##hbCaptionViewResourceId##")))) {
                                    hbPager.setHbCaptionViewResourceId(Integer.valueOf(String.valueOf(mapData.get("##hbCaptionViewResourceId##"))));
                                }
                            }
                            if (mapData.containsKey("hbDetailImageData")) {
                                hbPager.setHbDetailData(String.valueOf(mapData.get("hbDetailImageData")));
                            }
                        }
                    }
                    hbPager.setData(listData);
                    // Remembered so the XML data file's items can be appended after these.
                    bundleData = listData;
                }

                //Load image data if its path is given in XML.
                if (!TextUtils.isEmpty(hbPager.getCommonHbControlDetails().getHbData())) {
                    // Items from the data file are placed after the argument items. For example, 2
                    // argument items and 3 file items give a list of 5 with the argument items
                    // first. setData then replaces the list set above. If the file yields null,
                    // the pager keeps the argument items.
                    ArrayList<Object> listData = getParametersHandler().getDataFileData(hbPager.getCommonHbControlDetails().getHbData(), hbPager.getKeyToDataSource());
                    if (listData != null) {
                        if (bundleData != null) {
                            ArrayList<Object> combinedData = new ArrayList<Object>(bundleData);
                            combinedData.addAll(listData);
                            listData = combinedData;
                        }
                        hbPager.setData(listData);
                    }
                }
            }
        }
    }
}
