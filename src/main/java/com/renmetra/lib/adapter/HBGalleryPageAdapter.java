/*
 * Turns a list of row maps into ViewPager pages, one per entry. Each page inflates the configured
 * row layout, wrapped with a bottom caption overlay when the image-detail layout has a caption
 * resource, inside a FrameLayout tagged with its position. The page's controls are bound from
 * control details generated once, load events are fired, and the row map is pushed into the views.
 * Live row views are kept by position in viewLinkedHashMap between instantiateItem and
 * destroyItem, so notifySingleRow and findAndAddControl can rebind a page later. Control details
 * are shared by all pages, so the page bound last owns each control's view and row position.
 */
package com.renmetra.lib.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teldavo.cloning.DeepCopy;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.renmetra.fragments.ResponseDataParsing;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.HBEditText;
import com.renmetra.lib.uicontrols.HBFrameLayout;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBRelativeLayout;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.ConfigurationUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The class itself is the no-op click listener given to page frames when no page item listener is
 * set.
 */
public class HBGalleryPageAdapter extends PagerAdapter implements View.OnClickListener {

    private static final String LOG = HBGalleryPageAdapter.class.getName();

    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;
    private HBViewPager viewPager;
    private String itemCellLayout;
    private ArrayList<Object> listViewData;
    private ControlDetails clsControlDetails;
    private ControlDetails captionlClsControlDetails;
    private CITControl viewPagerControl;
    /**
     * Layout resource id resolved from itemCellLayout. The constructor rejects zero, which means
     * the name did not resolve.
     */
    private int rowLayoutId;
    private View selectedPageView;
    /**
     * True only when the row layout name is "hbimageView_detail_cell", compared ignoring case. It
     * enables the caption wrapping and the detail-image data path in getView.
     */
    private boolean isImageDetailLayout;
    /**
     * Assigned only in getGalleryView. It holds the caption view inflated most recently and stays
     * null when pages are not wrapped.
     */
    private View captionView;
    private HBViewPager.IPagerItemClickListner pageItemClick;
    /**
     * Set only for the image-detail layout; otherwise it stays 0. getView matches the bound image
     * view's id against it.
     */
    private int cellViewImageResourceForGallery;
    /**
     * Becomes true the first time instantiateItem triggers loadCurrentPage.
     */
    public boolean initialized;
    private String parentListViewId;


    /**
     * Maps page position to that page's row view, not the wrapping frame. Entries are added in
     * instantiateItem and removed in destroyItem.
     */
    private LinkedHashMap<Integer, View> viewLinkedHashMap = new LinkedHashMap<Integer, View>();

    /**
     * Fails fast with an exception when the row layout name is empty or resolves to no resource,
     * so every later inflate has a valid id.
     */
    public HBGalleryPageAdapter(CITCoreActivity act, CITCoreFragment fragment, ArrayList<Object> listData, String itemCellLayout, HBViewPager viewPager) throws Exception {
        if (TextUtils.isEmpty(itemCellLayout)) {
            throw new Exception("Listview row layout is not specified in ListView(TableView)");
        }
        rowLayoutId = CITResourceUtils.getlayoutIdFromName(act.getContextCIT(), itemCellLayout);
        if (rowLayoutId == 0) {
            throw new Exception("Listview row layout is not specified in ListView(TableView)");
        }
        isImageDetailLayout = "hbimageView_detail_cell".equalsIgnoreCase(itemCellLayout);
        if (isImageDetailLayout) {
            cellViewImageResourceForGallery = CITResourceUtils.getIdFromName(act.getContextCIT(), "hbimageView_detailView_cell_image");
        }

        this.citCoreActivity = act;
        this.citCoreFragment = fragment;
        this.viewPager = viewPager;
        this.itemCellLayout = itemCellLayout;
        this.listViewData = listData;
        // parentListViewId stays null when the fragment has no control with the pager's id. It is
        // then passed as null to both control generations.
        viewPagerControl = fragment.findControlByID(viewPager.getCommonHbControlDetails().getControlIDText());
        if (viewPagerControl != null) {
            parentListViewId = viewPagerControl.getStrIdText();
        }
        // Generated once here from the layout name. The resulting control list is reused and
        // rebound for every page.
        clsControlDetails = fragment.getGeneratorHelper().generateCITControl(itemCellLayout, null, false, parentListViewId);
        // The caption configuration is merged only when both a detail data key and a caption
        // resource id are set on the pager.
        if (!TextUtils.isEmpty(this.viewPager.getHbDetailData()) && this.viewPager.getHbCaptionViewResourceId() != 0) {
            mergeConfigurationForGalleryCaptionViewId();
        }
    }

    /**
     * Reads the "my_response_data" fragment argument and looks only at the first row map of its
     * list. When that map has both "data" and "##configurationname##", it builds
     * ConfigurationUtils on the path "config/" plus the name, e.g. "gallery" gives
     * "config/gallery". The constructed object is not stored, so any effect comes from its
     * constructor.
     */
    private void mergeConfigurationForGalleryCaptionViewId() {
        Bundle args = citCoreFragment.getArguments();
        if (args.containsKey("my_response_data")) {
            ResponseDataParsing respDataParsing = (ResponseDataParsing) args.getSerializable("my_response_data");
            ArrayList<Object> listData = (ArrayList<Object>) respDataParsing.getObj();
            if (listData != null && !listData.isEmpty()) {
                LinkedHashMap<String, Object> mapData = (LinkedHashMap<String, Object>) listData.get(0);
                if (mapData != null && mapData.containsKey("data")) {
                    ArrayList<Object> list = (ArrayList<Object>) mapData.get("data");
                    if (mapData.containsKey("##configurationname##")) {
                        String name = String.valueOf(mapData.get("##configurationname##"));
                        new ConfigurationUtils(citCoreActivity, "config/" + name, "");
                    }
                }
            }
        }
    }

    public ArrayList<Object> getListViewData() {
        return listViewData;
    }

    /**
     * A non-null list is replaced by the result of DeepCopy.copy. A null list clears the current
     * list in place, so getCount drops to 0. Because getItemPosition keeps the default, existing
     * pages are not rebuilt by notifyDataSetChanged.
     */
    public void setListData(ArrayList<Object> listViewData1) {
        if (listViewData1 != null) {
            this.listViewData = (ArrayList<Object>) DeepCopy.copy(listViewData1);
        } else {
            if (listViewData != null) {
                listViewData.clear();
            }
        }
        notifyDataSetChanged();
    }

    public View getSelectedView() {
        return selectedPageView;
    }

    /**
     * The object passed in is what instantiateItem returned, so this holds the wrapping
     * FrameLayout, not the row view.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        this.selectedPageView = (View) object;
    }

    /**
     * The tapped image carries its page position as its tag, set in getView. "pager_frame" plus
     * that tag therefore finds the page frame, e.g. position 3 gives "pager_frame3". Each tap then
     * toggles that page's caption frame between GONE and VISIBLE.
     */
    private PhotoViewAttacher.OnPhotoTapListener photoTapListner = new PhotoViewAttacher.OnPhotoTapListener() {

        @Override
        public void onPhotoTap(View view, float x, float y) {
            if (view != null) {
                View v1 = getHbviewPager().findViewWithTag("pager_frame" + view.getTag());
                if (v1 != null) {
                    FrameLayout frame = (FrameLayout) v1.findViewById(CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), "captionview_main_frame_show_hide"));
                    if (frame != null) {
                        frame.setVisibility(frame.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
    };

    public void setPageItemClick(HBViewPager.IPagerItemClickListner pageItemClick) {
        this.pageItemClick = pageItemClick;
    }

    /**
     * Builds the row view through getView, records it by position, wraps it in a full-size frame
     * and adds the frame to the container. Clicks on the frame go to the page item listener when
     * one is set.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final FrameLayout frameLayout = new FrameLayout(citCoreActivity);
        // Every frame gets the same resource id, so frames are told apart only by the tag set
        // below.
        frameLayout.setId(CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), "cit_gallery_parentView"));
        try {
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final View childView = getView(position, null, container);
            viewLinkedHashMap.put(position, childView);
            frameLayout.addView(childView);
            // Blocking descendant focus keeps the frame itself as the focus target for the page.
            frameLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            if (pageItemClick != null) {
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        pageItemClick.onPageItemClick(position, childView);
                    }
                });
            } else {
                frameLayout.setOnClickListener(this);
            }
            frameLayout.setTag("pager_frame" + position);
            container.addView(frameLayout);

            // A click on the row reports a row selection to the pager's fragment. Its input params
            // come from the pager's current item, not from this page's position.
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    viewPager.getCoreFragment().onTableSelectRow(viewPager.getControl(),
                            viewPager.getId(), viewPager, position, arg0, getCurrentItemInputParams());
                }
            });

        } catch (Exception e) {
            // Exceptions are only logged, and the frame is still added to the result and returned
            // even if the row view failed to build.
            LOGHB.e(LOG, e.getMessage());
        } finally {
            int currentPos = viewPager.getCurrentItem();

            // Loads the current page when the page being built is next to the current one, or
            // whenever the current item is the last. For example, with current item 2, building
            // page 1 or 3 triggers it; with 5 pages and current item 4, every build triggers it.
            if (((currentPos + 1) == position) || ((currentPos - 1) == position) || (currentPos + 1) == getCount()) {
                loadCurrentPage();
                initialized = true;
            }
        }
        return frameLayout;
    }


    @Override
    public int getCount() {
        // A null list is reported as zero pages.
        return listViewData != null ? listViewData.size() : 0;
    }


    @Override
    public int getItemPosition(Object object) {
        // The default keeps existing pages in place on data changes.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // The map entry is dropped, so notifySingleRow and findAndAddControl ignore this position
        // until the page is built again.
        container.removeView((FrameLayout) view);
        viewLinkedHashMap.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the frame that is added to the container, so identity is enough.
        return view == obj;
    }

    public HBViewPager getHbviewPager() {
        return viewPager;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }

    /**
     * Re-pushes the row map into a live page's row view. This happens only when the page exists in
     * viewLinkedHashMap and its root implements ICommonControlWork. onAnimationCompleted runs
     * either way, and any exception is printed and swallowed.
     */
    public void notifySingleRow(int position) {
        try {
            if (viewLinkedHashMap.containsKey(position)) {
                View convertView = viewLinkedHashMap.get(position);
                if (convertView instanceof ICommonControlWork) {
                    ICommonControlWork iCommonControlWork = (ICommonControlWork) convertView;
                    LinkedHashMap<String, Object> mapInputData = (LinkedHashMap<String, Object>) getListViewData().get(position);
                    if (mapInputData == null) {
                        mapInputData = new LinkedHashMap<String, Object>();
                    }
                    // Writes the position as a string into the stored row map itself, e.g. "4", so
                    // the map in listViewData is changed.
                    mapInputData.put("cit_cell_load_getview_position", String.valueOf(position));
                    iCommonControlWork.handleControlData(mapInputData, iCommonControlWork.getCommonHbControlDetails().getControlIDText(), true, "");
                }
            }
            viewPager.onAnimationCompleted();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The fallback frame click handler deliberately does nothing.
     */
    public void onClick(View v) {
    }

    /**
     * Rebinds controls only for pages that are currently alive.
     */
    public void findAndAddControl(int position) {
        if (viewLinkedHashMap.containsKey(position)) {
            View convertView = viewLinkedHashMap.get(position);
            findAndAddControls(convertView, position);
        }
    }

    /**
     * Wraps the current item's row map, with its position key added, in a one-element list. The
     * stored map itself is modified. An empty list makes the get throw.
     */
    public ArrayList<Object> getCurrentItemInputParams() {
        LinkedHashMap<String, Object> mapInputData = (LinkedHashMap<String, Object>) listViewData.get(viewPager.getCurrentItem());
        if (mapInputData == null) {
            mapInputData = new LinkedHashMap<String, Object>();
        }
        mapInputData.put("cit_cell_load_getview_position", String.valueOf(viewPager.getCurrentItem()));
        ArrayList<Object> inputParams = new ArrayList<Object>();
        inputParams.add(mapInputData);
        return inputParams;
    }

    /**
     * Repoints each shared row control, and each caption control, to the matching view inside the
     * given page and records the row position. It then refreshes the fragment's widget registry.
     * Unlike getView, it runs no core setup or load events.
     */
    public void findAndAddControls(View convertView, int position) {
        int controlSize = getListRowControlsDetails().size();
        for (int c = 0; c < controlSize; c++) {
            CITControl clsCITControl = getListRowControlsDetails().get(c);
            if (clsCITControl != null) {
                View view = HBBaseAdapterHelper.ViewHolder.get(convertView, clsCITControl.getIntId());
                clsCITControl.setControlAsObject(view);
                clsCITControl.setControlListrowPosition(position);
                getListRowControlsDetails().set(c, clsCITControl);
                citCoreFragment.updateControlWidget(clsCITControl.getStrIdText(), clsCITControl);
            }
        }
        if (captionlClsControlDetails != null && captionlClsControlDetails.getListCITControls() != null) {
            controlSize = captionlClsControlDetails.getListCITControls().size();
            for (int c = 0; c < controlSize; c++) {
                CITControl clsCITControl = captionlClsControlDetails.getListCITControls().get(c);
                if (clsCITControl != null) {
                    View view = HBBaseAdapterHelper.ViewHolder.get(convertView, clsCITControl.getIntId());
                    clsCITControl.setControlAsObject(view);
                    clsCITControl.setControlListrowPosition(position);
                    captionlClsControlDetails.getListCITControls().set(c, clsCITControl);
                    citCoreFragment.updateControlWidget(clsCITControl.getStrIdText(), clsCITControl);
                }
            }
        }
    }


    /**
     * Works in three passes. It binds the controls to views in the page, then fires load events
     * and sets detail image data, then pushes the row map into the root and caption views. Any
     * exception is printed and the partly bound view is returned.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // instantiateItem always passes null, so a fresh view is built for every page.
            if (convertView == null) {
                if (isImageDetailLayout && viewPager.getHbCaptionViewResourceId() != 0) {
                    convertView = getGalleryView(rowLayoutId);
                } else {
                    convertView = citCoreActivity.getInflater().inflate(rowLayoutId, parent, false);
                }
            }

            // With no data the view is returned inflated but unbound.
            if (getListViewData() != null && !getListViewData().isEmpty()) {
                LinkedHashMap<String, Object> singleRowData = (LinkedHashMap<String, Object>) getListViewData().get(position);
                if (singleRowData == null) {
                    singleRowData = new LinkedHashMap<String, Object>();
                }
                // Every control and the root receive the row position under this key, e.g.
                // position 0 becomes "0".
                singleRowData.put("cit_cell_load_getview_position", String.valueOf(position));

                int controlSize = getListRowControlsDetails().size();
                //Listview and tableview impl start
                for (int c = 0; c < controlSize; c++) {
                    CITControl citControl = getListRowControlsDetails().get(c);
                    if (citControl != null) {

                        View view = HBBaseAdapterHelper.ViewHolder.get(convertView,
                                citControl.getIntId());
                        citControl.setControlAsObject(view);
                        // Only views implementing ICommonControlWork get core setup and a row
                        // position. Every control is still registered with the fragment.
                        if (ICommonControlWork.class.isInstance(view)) {
                            ICommonControlWork commonControl = (ICommonControlWork) view;
                            commonControl.initCoreSetup(citCoreActivity, citCoreFragment);
                            // For an edit text control the row root is set to
                            // FOCUS_BEFORE_DESCENDANTS, so the row takes focus before its
                            // children.
                            if (citControl != null && citControl.getIntControlTypeId() == HBEditText.CONTROL_TYPE_ID) {
                                ((HBRelativeLayout) convertView).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                            }
                            citControl.setControlListrowPosition(position);
                            getListRowControlsDetails().set(c, citControl);
                        }
                        citCoreFragment.updateControlWidget(citControl.getStrIdText(), citControl);
                    }
                }
                if (captionlClsControlDetails != null && captionlClsControlDetails.getListCITControls() != null) {
                    int captionControlSize = captionlClsControlDetails.getListCITControls().size();
                    for (int c = 0; c < captionControlSize; c++) {
                        CITControl citControl = captionlClsControlDetails.getListCITControls().get(c);
                        if (citControl != null) {

                            View view = HBBaseAdapterHelper.ViewHolder.get(convertView,
                                    citControl.getIntId());
                            citControl.setControlAsObject(view);
                            if (ICommonControlWork.class.isInstance(view)) {
                                ICommonControlWork commonControl = (ICommonControlWork) view;
                                commonControl.initCoreSetup(citCoreActivity, citCoreFragment);
                                if (citControl != null && citControl.getIntControlTypeId() == HBEditText.CONTROL_TYPE_ID) {
                                    ((HBRelativeLayout) convertView).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                                }
                                citControl.setControlListrowPosition(position);
                                captionlClsControlDetails.getListCITControls().set(c, citControl);
                            }
                            citCoreFragment.updateControlWidget(citControl.getStrIdText(), citControl);
                        }
                    }
                }
                //Listview and tableview impl ended
                ArrayList<Object> inputParams = new ArrayList<Object>();
                inputParams.add(singleRowData);
                for (int c = 0; c < controlSize; c++) {
                    CITControl clsCITControl = getListRowControlsDetails().get(c);
                    if (clsCITControl != null) {
                        // In caption galleries the main image is tagged with its position, which
                        // photoTapListner needs to find its frame.
                        if (isImageDetailLayout && viewPager.getHbCaptionViewResourceId() != 0) {
                            if ("hbimageView_detailView_cell_image".equalsIgnoreCase(clsCITControl.getStrIdText())) {
                                if (clsCITControl.getControlAsObject() != null && HBImageView.class.isInstance(clsCITControl.getControlAsObject())) {
                                    HBImageView hbimage = (HBImageView) clsCITControl.getControlAsObject();
                                    hbimage.setTag(position);
                                    hbimage.getPhotoViewAttacher().setOnPhotoTapListener(photoTapListner);
                                    hbimage.getPhotoViewAttacher().update();
                                }
                            }
                        }
                        View v = (View) clsCITControl.getControlAsObject();
                        // The detail image takes the pager's detail data key as its data field and
                        // shows the row value under that key, e.g. key "photo" reads the row's
                        // "photo" entry. That image gets no load event, while other controls get
                        // one when their type has a load event.
                        if (isImageDetailLayout && v.getId() == cellViewImageResourceForGallery) {
                            if (HBImageView.class.isInstance(v)) {
                                HBImageView hbimageView = (HBImageView) v;
                                hbimageView.getCommonHbControlDetails().setHbData(viewPager.getHbDetailData());
                                clsCITControl.setStrHbData(viewPager.getHbDetailData());
                                try {
                                    if (singleRowData.containsKey(viewPager.getHbDetailData())) {
                                        // The value is cast to String, so a non-string entry
                                        // throws here and is only printed.
                                        hbimageView.setData((String) singleRowData.get(viewPager.getHbDetailData()));
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } else {
                            if (HiddenConditionUtils.isControlHaveLoadEvent(clsCITControl.getIntControlTypeId())) {
                                citCoreFragment.onLoad(clsCITControl.getStrIdText(), clsCITControl.getIntId(), inputParams);
                            }
                        }

                    }
                }
                // Caption controls get the same load events and the same row input as the row
                // controls.
                if (captionlClsControlDetails != null && captionlClsControlDetails.getListCITControls() != null) {
                    int captionControlSize = captionlClsControlDetails.getListCITControls().size();
                    for (int c = 0; c < captionControlSize; c++) {
                        CITControl clsCITControl = captionlClsControlDetails.getListCITControls().get(c);
                        if (clsCITControl != null) {
                            View view = (View) clsCITControl.getControlAsObject();
                            if (HiddenConditionUtils.isControlHaveLoadEvent(clsCITControl.getIntControlTypeId())) {
                                citCoreFragment.onLoad(clsCITControl.getStrIdText(), clsCITControl.getIntId(), inputParams);
                            }
                        }
                    }
                }

                if (convertView instanceof ICommonControlWork) {
                    ICommonControlWork iCommonControlWork = (ICommonControlWork) convertView;
                    iCommonControlWork.handleControlData(singleRowData, iCommonControlWork.getCommonHbControlDetails().getControlIDText(), true, "");
                }

                // When pages are wrapped, getGalleryView has just run, so captionView is this
                // page's caption.
                if (captionView != null && captionView instanceof ICommonControlWork) {
                    ICommonControlWork iCommonControlWork = (ICommonControlWork) captionView;
                    iCommonControlWork.handleControlData(singleRowData, iCommonControlWork.getCommonHbControlDetails().getControlIDText(), true, "");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    /**
     * The list generated in the constructor. Callers change its entries in place.
     */
    public ArrayList<CITControl> getListRowControlsDetails() {
        return clsControlDetails.getListCITControls();
    }

    /**
     * When the pager has a fragment, the current index is saved under "citgalleryposition_" plus
     * the pager control id, e.g. "citgalleryposition_gallery1" with value "2". The shared controls
     * are then rebound to the current page before the pager sets its control events.
     */
    public void loadCurrentPage() {
        if (viewPager.getCITCoreFragment() != null) {
            String sessionKey = "citgalleryposition_" + viewPager.getCommonHbControlDetails().getControlIDText();
            CITCoreActivity.saveSessionValue(viewPager.getCoreActivity(), sessionKey, "" + viewPager.getCurrentItem(), true);
        }

        findAndAddControl(viewPager.getCurrentItem());
        viewPager.callSetEventsControls();
        viewPager.onAnimationCompleted();
    }

    @Override
    public Parcelable saveState() {
        return null;
    }


    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Stacks the row layout full size in a FrameLayout. The caption layout goes inside an
     * HBFrameLayout pinned to the bottom with wrap-content height. That frame's id is the one
     * photoTapListner looks up to toggle the caption.
     */
    private View getGalleryView(int rowResource) {
        View view = null;
        View defaultView = LayoutInflater.from(citCoreActivity).inflate(rowResource, null);
        if (defaultView != null) {
            FrameLayout layout = new FrameLayout(citCoreActivity);
            view = layout;
            ViewGroup.LayoutParams paramsrelative = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.addView(defaultView, paramsrelative);
            captionView = LayoutInflater.from(citCoreActivity).inflate(viewPager.getHbCaptionViewResourceId(), null);
            // Caption control details are generated only from the first caption inflated. Later
            // pages reuse them and are bound by view id.
            if (captionlClsControlDetails == null) {
                captionlClsControlDetails = citCoreFragment.getGeneratorHelper().generateCITControl(null, (ViewGroup) captionView, true, parentListViewId);
            }
            HBFrameLayout captionViewFrame = new HBFrameLayout(citCoreActivity);
            captionViewFrame.setId(CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), "captionview_main_frame_show_hide"));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            captionViewFrame.addView(captionView, params);
            layout.addView(captionViewFrame, params);
        }

        return view;
    }
}
