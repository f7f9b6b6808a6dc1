/*
 * A ViewPager gallery control that takes its settings from XML layout attributes, binds a list of
 * row maps to an HBGalleryPageAdapter and shows one page per row. Data comes in through
 * handleApiResponse or handleControlData, can be narrowed by a data-source key, and ends in
 * setData. setData builds the adapter, restores the preselected page and, through the overridden
 * setAdapter, either starts the timed slide show or sets the current page directly. One
 * page-change listener passes each selection on to the swipe listener, session storage, the
 * page-change callback, the circle indicator, the owning fragment and the navigation buttons.
 * Swiping is turned on or off by isPageChangeOnSwipe in both touch handlers.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.widgets.citlistview.IListControlWork;
import com.renmetra.lib.adapter.HBGalleryPageAdapter;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Implements the list-control interfaces so the screen framework can drive the pager like a list.
 * The "selected row" is the page index held in selectedPosition and currentPagePosition.
 */
public class HBViewPager extends ViewPager implements IListCollectionControlWork, IListControlWork {

    /**
     * Control type id passed both to the attribute handler and to ControlCommonUtils when they are
     * built in the constructor.
     */
    public static final int CONTROL_TYPE_ID = 126;
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private static final String LOG = HBViewPager.class.getName();
    /**
     * Attribute names read from the res-auto namespace in the two-argument constructor.
     */
    private static final String SLIDE_SHOW = "slideShow";
    private static final String REPEAT_SLIDE_SHOW = "repeatSlideShow";
    private static final String ZOOM_ENABLE = "isZoomEnable";
    private static final String PRESET_IMAGE_DRAWABLE = "presetImageDrawable";
    private static final String HB_PAGER_INDICATOR = "hbPagerIndicator";
    private static final String ENABLE_CACHE = "enableCache";
    /**
     * Holds the attribute name "animationType" and has the same name as the setter it feeds in the
     * constructor.
     */
    private static final String setAnimationOnPageTransform = "animationType";
    private static final String SLIDESHOW_INTERVAL_IN_MILLISECONDS = "slideShowIntervalInMillis";
    private static final String CACHE_INTERVAL_MINUTES = "cacheIntervalMinutes";
    private static final String EMPTY_VIEWPAGER_VIEW_ID = "hbNoRecordsViewId";
    private static final String SET_CELL_VIEW_ID = "hbCellViewId";
    private static final String SET_SWIPABLE = "isPageChangeOnSwipe";
    private static final String SET_CURRENT_SELECTED_POSITION = "setCurrentSelectedPage";
    private static final String ATTR_DATASOURCE_KEY = "hbDataSourceKey";
    private static final String SET_DATA_SOURCE_TYPE = "hbDataSourceType";
    /**
     * Key under which setPageState stores the last selected page inside the first row map of
     * listData.
     */
    public final String KEY_POSITION = "CIT_VIEWPAGER_POSITION_#";
    private CITControl clsControl;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private boolean slideShow = false;
    private boolean isSlideShowRepeat = false;
    private boolean zoomEnabled = false;
    private int presetImageDrawable = 0;
    private HBGalleryPageAdapter clsAdapter;
    private boolean cacheEnabled = true;
    /**
     * Stays -1 unless the layout sets cacheIntervalMinutes, because the constructor passes this
     * value as the attribute default.
     */
    private int cacheIntervalInMinutes = -1;
    /**
     * Used as the attribute default and then multiplied by 1000 in the constructor, so the layout
     * value is in seconds. Example: no attribute gives 3, which becomes 3000 ms between slides.
     */
    private int slideShowIntervalInMillis = 3;
    private String hbCellViewId;
    private String hbDetailData;
    private ControlDetails rowControlDetails;
    private boolean pageChangeOnSwipe = false;
    private boolean swipeable = false;
    private int totalPageItemSize = 0;
    /**
     * When hbCellViewId matches this cell id (ignoring case), onPageSelected also saves the
     * position under detailView_SelectedPage_SessionKey.
     */
    private String detail_view_cellId = "hbimageview_detail_cell";
    private String detailView_SelectedPage_SessionKey = "session_detailView_SelectedPage";
    /**
     * Created when the view is constructed and used only to post and cancel slidShowRunnable.
     */
    private Handler handler = new Handler();
    /**
     * Advances one page each interval and reposts itself. With three pages the counter runs 0, 1,
     * 2, 3. On the next tick, if repeat is on, it resets to -1, increments to 0 and jumps back
     * without animation. If repeat is off, the counter stays at 3, the check below fails and the
     * chain stops.
     */
    private Runnable slidShowRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // totalPageItemSize is set from the adapter count in initGallerySlideShow before
                // the first tick runs, because that tick is posted with a delay.
                if (currentPagePosition == totalPageItemSize && isSlideShowRepeat()) {
                    currentPagePosition = -1;
                }
                if (currentPagePosition < totalPageItemSize) {
                    currentPagePosition++;
                    // The wrap back to page 0 is applied without animation. Every other step
                    // scrolls smoothly.
                    if (currentPagePosition == 0) {
                        setCurrentItem(currentPagePosition, false);
                    } else {
                        setCurrentItem(currentPagePosition);
                    }
                    // The interval is read again on every repost, so a change through
                    // GALLERY_SLIDESHOW_TIME_INTERVAL applies from the next slide.
                    handler.postDelayed(slidShowRunnable, getSlideShowIntervalInMillis());
                }
            } catch (Exception e) {
                LOGHB.e(LOG + " slidShowRunnable run() ", e.getMessage());
            }
        }
    };
    private OnViewPagerSwipeListener viewPagerSwipeListener;
    private View emptyView;
    private String keyNameToData;
    private IListItemControlCallback listIListItemControlCallback;
    private CirclePageIndicator circlePagerIndicator;
    private IViewPagerLoadEvent pagerLoadItemViewEvent;
    private String hbPagerIndicator;
    private ControlCommonUtils controlCommonUtils;
    /**
     * Set by any onPageScrolled callback. Cleared only when the idle handler reloads a first or
     * last page.
     */
    private boolean isPageChanged = false;
    /**
     * -1 (the attribute default) means no preselected page, so setData skips the initial
     * setCurrentItem.
     */
    private int selectedPosition = 0;
    /**
     * The single listener installed by initGallerySlideShow. It also forwards events to the circle
     * indicator by hand.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The swipe listener, the page-change callback, the indicator and the fragment are
            // each optional and are skipped when null.
            if (viewPagerSwipeListener != null)
                viewPagerSwipeListener.onViewPagerSwipe(position);
            setPageState(position);
            // Only the detail-cell layout records its page under the detail session key.
            if (!CITActivity.isEmpty(getHbCellViewId()) && getHbCellViewId().equalsIgnoreCase(detail_view_cellId)) {
                CITCoreActivity.saveSessionValue(getCoreActivity(), detailView_SelectedPage_SessionKey, position + "", false);
            }
            currentPagePosition = position;
            if (getCoreActivity() != null) {
                // The same "citgalleryposition_" plus control id key is written by setData and by
                // changeObjectProperty, so all three keep one shared record of the current page.
                String sessionKey = "citgalleryposition_" + getCommonHbControlDetails().getControlIDText();
                CITCoreActivity.saveSessionValue(getCoreActivity(), sessionKey, position + "", true);
            }
            if (pagechangeListner != null) {
                View childView = null;
                if (clsAdapter != null)
                    childView = clsAdapter.getSelectedView();
                // childView is null when no adapter is set yet. Otherwise it is whatever the
                // adapter reports as its selected view.
                pagechangeListner.onPageSelectedCallBack(position, childView, clsControl, null);
            }
            // The indicator is kept in step manually because this listener, not the indicator, is
            // the one set on the pager.
            if (circlePagerIndicator != null)
                circlePagerIndicator.onPageSelected(position);
            if (citCoreFragment != null)
                citCoreFragment.onPageSelected(HBViewPager.this, position, getSelectedInputData(position));
            // Refreshes the enabled state of the back and forward buttons for the new page.
            changeNavigationState();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Any scroll callback marks that a page change may have happened, for the idle check
            // below.
            isPageChanged = true;
            if (circlePagerIndicator != null)
                circlePagerIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // Reloads only after a real scroll that comes to rest on the first or last
                    // page of a multi-page, initialized adapter. Example: with 5 pages, resting on
                    // item 4 gives 4+1 == 5 and triggers a reload, while item 2 does not.
                    if (isPageChanged && clsAdapter.isInitialized()
                            && (getCurrentItem() == 0 || (getCurrentItem() + 1) == clsAdapter.getCount()) && clsAdapter.getCount() > 1) {
                        // reload the current page once scrolling settles on the first or last page
                        clsAdapter.loadCurrentPage();
                        isPageChanged = false;
                    }
                    break;
            }
            // Scroll state goes to the indicator whatever the state value, after the idle check.
            if (circlePagerIndicator != null)
                circlePagerIndicator.onPageScrollStateChanged(state);
        }
    };
    /**
     * An empty id makes setEmptyView do nothing.
     */
    private String hbNoRecordsViewId = "";
    private AttributeHandler clsAttributeHandler;
    private AttributeSet attrs;
    private ConfigTags.HBVIEWPAGER_ANIMATIONS animationOnPageTransform;
    private LinkedHashMap<String, Object> mapAnimationCompleted;
    private String keyToDataSource;
    private ArrayList<Object> listData;
    /**
     * Default page click handler. It records the clicked page as the selected row and reports a
     * row selection to the fragment with that row's data. citCoreFragment must already be set
     * through initCoreSetup.
     */
    IPagerItemClickListner pageItemClick = new IPagerItemClickListner() {

        @Override
        public void onPageItemClick(int position, View v) {
            setSelectedRowItemPosition(position);
            citCoreFragment.onTableSelectRow(citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText()), getId(), HBViewPager.this, position, v, getSelectedInputData(position));
        }
    };
    /**
     * Shared by the slide-show runnable, onPageSelected, setData and the VIEWPAGER_NEXT/PREVIOUS
     * property changes. It is the pager's own notion of the current page.
     */
    private int currentPagePosition;
    private ConfigTags.SOURCE_TYPE eSourceType;
    private int hbCaptionViewResourceId;
    private IPageChangeCallBack pagechangeListner;
    private LinkedHashMap<String, Object> mapSelectedItemData;
    private ViewPagerAnimations viewPagerAnimations;
    private GestureDetector mGestureDetector;
    private Object apiResponseObject;
    /**
     * Buttons whose enabled state changeNavigationState keeps in line with the current page.
     */
    ArrayList<HBButton> navigationButtons = new ArrayList<HBButton>();

    public HBViewPager(Context context) {
        super(context);
    }

    /**
     * All attribute reading runs in one try block. If any step throws, the error is logged and
     * every later setting keeps its field default.
     */
    public HBViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        try {
            // Detector asks parent views not to intercept touches once a scroll starts. It is fed
            // from onTouchEvent.
            mGestureDetector = new GestureDetector(context, new Detector());
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            // getResourceEntryName needs the view to have a layout id. Without one it throws, and
            // the catch skips the rest of the setup.
            setCommonHbControlDetails(clsAttributeHandler.getControlCommonDetail(getId(), context.getResources().getResourceEntryName(getId()), CONTROL_TYPE_ID));
            keyNameToData = getCommonHbControlDetails().getHbData();
            setCacheEnabled(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", ENABLE_CACHE, false));
            setPresetImageDrawable(CITResourceUtils.getIntAttrsValue("http://schemas.android.com/apk/res-auto", attrs, PRESET_IMAGE_DRAWABLE, context));
            setSlideShowRepeat(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", REPEAT_SLIDE_SHOW, false));
            setSlideShow(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", SLIDE_SHOW, false));
            setZoomEnabled(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", ZOOM_ENABLE, true));
            setSlideShowIntervalInMillis(attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", SLIDESHOW_INTERVAL_IN_MILLISECONDS, slideShowIntervalInMillis));
            // Converts the attribute from seconds to milliseconds. Example: 5 becomes 5000.
            setSlideShowIntervalInMillis(getSlideShowIntervalInMillis() * 1000);
            // The attribute is an ordinal into HBVIEWPAGER_ANIMATIONS, with index 8 used when it
            // is absent. An index outside the enum throws, and the catch then skips every later
            // attribute.
            setAnimationOnPageTransform(ConfigTags.HBVIEWPAGER_ANIMATIONS.values()[attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", setAnimationOnPageTransform, 8)]);

            setHbNoRecordsViewId(CITResourceUtils.getStringValue(context, CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, EMPTY_VIEWPAGER_VIEW_ID, context)));
            setCacheIntervalInMinutes(attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", CACHE_INTERVAL_MINUTES, cacheIntervalInMinutes));
            setHbCellViewId(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, SET_CELL_VIEW_ID, context));
            // Swiping defaults to on here, although the field starts false for the one-argument
            // constructor.
            setPageChangeOnSwipe(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", SET_SWIPABLE, true));
            setHbPagerIndicator(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, HB_PAGER_INDICATOR, context));

            // The attribute is 1-based: the default 1 selects the first SOURCE_TYPE. A value of 0
            // gives index -1 and throws.
            setSourceType(ConfigTags.SOURCE_TYPE.values()[attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", SET_DATA_SOURCE_TYPE, 1) - 1]);
            setDataFileName(CITResourceUtils.getStringValue(context, CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, ATTR_DATASOURCE_KEY, context)));
            // A missing attribute yields -1, which means no page is selected when data is set.
            setSelectedPosition(attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", SET_CURRENT_SELECTED_POSITION, -1));

            // Built after the common details are read, because the theme and property helpers
            // receive them.
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);

            viewPagerAnimations = new ViewPagerAnimations();
            // Installs the page transformer. It reads the animation type on every frame, so later
            // calls to setAnimationOnPageTransform take effect without reinstalling it.
            animateViewPager();
            // Turns off the overscroll edge effect at the first and last page.
            setOverScrollMode(OVER_SCROLL_NEVER);
        } catch (Exception e) {
            LOGHB.e(LOG + " HBViewPager ", e.getMessage());
        }
    }

    public ControlDetails getRowControlDetails() {
        return rowControlDetails;
    }

    public void setRowControlDetails(ControlDetails clRowControlDetails) {
        this.rowControlDetails = clRowControlDetails;
    }

    /**
     * Moves one page forward or back from the pager's current item. The adapter must already be
     * set.
     */
    public void setSelectionNavigation(boolean moveToForward) {
        int position;
        if (moveToForward) {
            position = getCurrentItem() + 1;
        } else {
            position = getCurrentItem() - 1;
        }
        // Targets below 0 are ignored, so moving back from page 0 does nothing.
        if (position > -1 && position <= getBaseAdapter().getCount()) {
            setCurrentItem(position);
        }
    }

    public void setSearchBar(CITSearchBar searchBar) {
    }

    public void onSearchTextChanged() {

    }

    public void setValueToListData(String keyNameToData, String value, String receiverIds, int typeOfPicker, View v) {

    }

    @Override
    public View getControlFromPosition(int position, String control_id) {
        return null;
    }

    public boolean isSwipeable() {
        return swipeable;
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    /**
     * While swiping is off, this returns false, so child views receive every touch and the pager
     * never begins a drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        boolean ret = false;
        try {
            // Only when swiping is on is the decision left to ViewPager.
            if (isPageChangeOnSwipe())
                ret = super.onInterceptTouchEvent(arg0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public ConfigTags.HBVIEWPAGER_ANIMATIONS getAnimationOnPageTransform() {
        return animationOnPageTransform;
    }

    public void setAnimationOnPageTransform(ConfigTags.HBVIEWPAGER_ANIMATIONS animationOnPageTransform) {
        this.animationOnPageTransform = animationOnPageTransform;
    }

    /**
     * Resolves the no-records view through the fragment by its configured id, shows or hides it,
     * and pushes the change back to the fragment. It does nothing until an id is set and
     * initCoreSetup has supplied the fragment.
     */
    private void setEmptyView(boolean visibility) {
        if ((!TextUtils.isEmpty(getHbNoRecordsViewId()) && getCoreFragment() != null)) {
            CITControl clsEmptyView = getCoreFragment().findControlByID(getHbNoRecordsViewId());

            if (clsEmptyView != null) {
                // Prefers the view already cached on the control. Otherwise it finds the view in
                // the fragment layout by its int id and caches it for later calls.
                emptyView = (View) clsEmptyView.getControlAsObject();
                if (emptyView == null)
                    emptyView = getCoreFragment().getFragmentViewCIT().findViewById(clsEmptyView.getIntId());
                clsEmptyView.setControlAsObject(emptyView);
            }
            // visibility true means there are no records, so the placeholder is shown; false
            // removes it from the layout with GONE.
            if (emptyView != null) {
                if (visibility)
                    emptyView.setVisibility(View.VISIBLE);
                else
                    emptyView.setVisibility(View.GONE);
                getCoreFragment().updateControlWidget(getHbNoRecordsViewId(), clsEmptyView);
            }
        }
    }

    public String getHbNoRecordsViewId() {
        return hbNoRecordsViewId;
    }

    public void setHbNoRecordsViewId(String hbNoRecordsViewId) {
        this.hbNoRecordsViewId = hbNoRecordsViewId;
    }

    @Override
    public String getMultiSelectionKeysJSON() {
        return "";
    }

    /**
     * Each transform call dispatches to the ViewPagerAnimations routine for the chosen type. Any
     * enum value without a case leaves the page untransformed.
     */
    private void animateViewPager() {
        /**
         * Setting page transformer of ViewPager
         */
        setPageTransformer(false, new ViewPager.PageTransformer() {

            // position is the page offset from the centre, as ViewPager supplies it: 0 for the
            // current page, -1 and 1 for its neighbours.
            public void transformPage(View view, float position) {
                /**
                 * Calling different method according to specified animation type.
                 */
                switch (getAnimationOnPageTransform()) {
                    case CUBE_OUT:
                        viewPagerAnimations.animateCubeOut(view, position);
                        break;

                    case FLIP_HORIZONTAL:
                        viewPagerAnimations.animateFlipHorizontal(view, position);
                        break;

                    case FLIP_VERTICAL:
                        viewPagerAnimations.animateFlipVertical(view, position);
                        break;

                    case ZOOM_IN:
                        viewPagerAnimations.animateZoomIn(view, position);
                        break;

                    case ZOOM_OUT:
                        viewPagerAnimations.animateZoomOut(view, position);
                        break;

                    case ROTATE_UP:
                        viewPagerAnimations.animateRotateUp(view, position);
                        break;

                    case ROTATE_DOWN:
                        viewPagerAnimations.animateRotateDown(view, position);
                        break;

                    case ACCORDION:
                        viewPagerAnimations.animateAccordion(view, position);
                        break;

                    case BACKGROUND_TO_FOREGROUND:
                        viewPagerAnimations.animateBackgroundToForeground(view, position);
                        break;

                    case FOREGROUND_TO_BACKGROUND:
                        viewPagerAnimations.animateForegroundToBackground(view, position);
                        break;

                    case DEPTH_PAGE:
                        viewPagerAnimations.animateDepthPage(view, position);
                        break;

                    case SLIDE_OVER:
                        viewPagerAnimations.animateSlideOver(view, position);
                        break;

                    case TABLET:
                        viewPagerAnimations.animateTablet(view, position);
                        break;

                }
            }
        });
    }

    /**
     * With swiping off, touches are not consumed, so the pager cannot be dragged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        try {
            if (isPageChangeOnSwipe()) {
                // The gesture detector sees the event first, so its onScroll can stop parents from
                // intercepting before ViewPager handles the drag.
                mGestureDetector.onTouchEvent(motionEvent);
                return super.onTouchEvent(motionEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String getHbMultipleSelectionSessionKey() {
        return "";
    }

    public void onListnotifyDataSetChange() {

    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
    }

    /**
     * Replaces the click handler and pushes it to the current adapter. setData also hands it to
     * every new adapter, so it survives data reloads.
     */
    public void setPageItemClick(IPagerItemClickListner pageItemClick) {
        this.pageItemClick = pageItemClick;
        if (clsAdapter != null)
            clsAdapter.setPageItemClick(this.pageItemClick);
    }

    public int getCurrentPagePosition() {
        return currentPagePosition;
    }

    public void setCurrentPagePosition(int currentPagePosition) {
        this.currentPagePosition = currentPagePosition;
    }

    public HBGalleryPageAdapter getBaseAdapter() {
        return clsAdapter;
    }

    public Object getControlObject() {
        return this;
    }

    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    /**
     * Must run before data is set. setData, the click handler and the empty-view logic all look up
     * controls through the fragment stored here.
     */
    public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment citCoreFragment) {
        this.baseActivity = baseActivity;
        this.citCoreFragment = citCoreFragment;

        this.clsControl = getCoreFragment().findControlByID(getCommonHbControlDetails().getControlIDText());
    }

    @Override
    public View getChildAtForSelectedRow(int position) {
        // Finds a page view by the tag "pager_frame" plus its position. Returns null when no
        // attached view carries that tag.
        return findViewWithTag("pager_frame" + position);
    }

    public String getData() {
        // Returns the item count as text, for example "4" for four rows, or an empty string when
        // there is no data.
        return listData != null && !listData.isEmpty() ? String.valueOf(listData.size()) : "";
    }

    /**
     * Returns the key name to data of this control.
     */
    public String getKeyNameToData() {
        return keyNameToData;
    }

    /**
     * This method set the data and bind adapter with view
     */
    public void handleControlData(Object dataObject, String parentId, boolean shouldSetDataForCell, String dataFrom) {
        // Uses this control's own id to decide whether data pushed from elsewhere should be
        // applied.
        String selfControlId = getCommonHbControlDetails().getControlIDText();
        // Data pushed from a different parent is applied only when this control has no load event
        // of its own. A call with its own id, or with an empty id, always applies the data.
        if (!CITActivity.isEmpty(selfControlId) && !selfControlId.equalsIgnoreCase(parentId)) {
            if (!HiddenConditionUtils.isControlLoadEventConfigured(selfControlId, getCoreFragment())) {
                handleLoadEventData(dataObject);
            }
        } else {
            handleLoadEventData(dataObject);
        }

    }

    /**
     * Narrows the response by keyToDataSource and passes a list to setData. Anything that is not
     * an ArrayList becomes an empty list, which clears the pager.
     */
    private void handleLoadEventData(Object responseObject) {
        Object newDataObject = responseObject;
        // With no key set, the whole response is treated as the row list.
        if (!CITActivity.isEmpty(getKeyToDataSource()))
            newDataObject = new CommonUtils().getChildMapData(responseObject, getKeyToDataSource(), ArrayList.class);
        ArrayList<Object> listData = new ArrayList<Object>();
        // Both null and non-list values fall through to the empty list created above.
        if (ArrayList.class.isInstance(newDataObject)) {
            listData = (ArrayList<Object>) newDataObject;
        }
        setData(listData);
    }

    /**
     * Stores the page index in the first row's map, so each row must be a LinkedHashMap. An empty
     * list stores nothing.
     */
    private void setPageState(int pos) {
        if (listData.size() > 0) {
            LinkedHashMap<String, Object> hm = (LinkedHashMap<String, Object>) listData.get(0);
            hm.put(KEY_POSITION, Integer.valueOf(pos));
        }
    }

    /**
     * Reads back the index saved by setPageState, or 0 when the list is empty or holds no saved
     * index.
     */
    private int getPageState() {
        int pos = 0;
        if (listData.size() > 0) {
            LinkedHashMap<String, Object> hm = (LinkedHashMap<String, Object>) listData.get(0);
            if (hm.containsKey(KEY_POSITION)) {
                pos = (Integer) hm.get(KEY_POSITION);
            }
        }
        return pos;
    }

    /**
     * Rebuilds the adapter from scratch on every call. It needs initCoreSetup to have run, because
     * the fragment lookup below throws without it and the catch then logs and leaves the old
     * adapter in place.
     */
    public void setData(ArrayList<Object> listData) {
        try {
            // Binds the indicator before the adapter is replaced. setAdapter binds it again
            // afterwards.
            if (circlePagerIndicator != null) {
                circlePagerIndicator.setViewPager(this);
            }
            this.clsControl = getCoreFragment().findControlByID(clsCommonHbControlDetails.getControlIDText());
            clsAdapter = new HBGalleryPageAdapter(getCoreActivity(), getCoreFragment(), listData, getHbCellViewId(), this);
            clsAdapter.setPageItemClick(pageItemClick);
            // Resets the shared position session value to "0" whenever there is at least one page.
            if (clsAdapter.getCount() > 0) {
                String sessionKey = "citgalleryposition_" + getCommonHbControlDetails().getControlIDText();
                getCoreFragment().getParametersHandler().setSessionValue(sessionKey, "0", "0");
            }
            // setAdapter runs initGallerySlideShow here, using currentPagePosition as it was
            // before the assignment two lines below.
            setAdapter(clsAdapter);
            this.listData = listData;
            // Example: selectedPosition 2 with five rows scrolls smoothly to page 2 and stores "2"
            // under the position session key. selectedPosition -1 leaves the pager where
            // setAdapter put it.
            currentPagePosition = selectedPosition;
            // Page clicks update selectedPosition through pageItemClick, so a later reload returns
            // to the last clicked page.
            if (selectedPosition > -1) {
                setCurrentItem(selectedPosition, true);
                if (clsAdapter.getCount() > 0) {
                    String sessionKey = "citgalleryposition_" + getCommonHbControlDetails().getControlIDText();
                    getCoreFragment().getParametersHandler().setSessionValue(sessionKey, selectedPosition + "", "0");
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " setData ", e.getMessage());
        }
    }

    public ArrayList<Object> getListData() {
        return listData;
    }

    /**
     * Ignores the view and returns the current page, since only one page acts as the selected row.
     */
    public int getViewPositionFromList(View v) {
        return currentPagePosition;
    }

    @Override
    public void updateListData(ArrayList<Object> listData) {
    }

    @Override
    public ArrayList<Object> getListCollectionData() {
        return listData;
    }

    public IPageChangeCallBack getPagechangeListner() {
        return pagechangeListner;
    }

    public void setPagechangeListner(IPageChangeCallBack pagechangeListner) {
        this.pagechangeListner = pagechangeListner;
    }

    public CITControl getControl() {
        return clsControl;
    }

    public HBGalleryPageAdapter getHBAdapter() {
        return clsAdapter;
    }

    public void setData(String data) {

    }

    // Method related to GallerySlideShow

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Every adapter change, including setData and the RELOAD_DATA path, rebinds the indicator
        // and reruns the slide-show setup.
        super.setAdapter(adapter);
        try {
            if (circlePagerIndicator != null) {
                circlePagerIndicator.setViewPager(this);
            }
            // Also installs pageChangeListener, which takes over the pager's listener slot from
            // the indicator.
            initGallerySlideShow();
        } catch (Exception e) {
            LOGHB.e(LOG + " setAdapter ", e.getMessage());
        }
    }

    /**
     * In slide-show mode, the counter is set one below the starting page so that the first tick's
     * increment lands on it. Example: position 0 becomes -1, and after one interval the runnable
     * moves to 0 and jumps there. A starting -1 is raised to 0 first for the same reason.
     */
    private void initGallerySlideShow() {
        try {
            if (isSlideShow()) {
                setOnPageChangeListener(pageChangeListener);
                // Keeps the counter from reaching -2, which the runnable's increment would turn
                // into -1 rather than page 0.
                if (currentPagePosition == -1) {
                    currentPagePosition++;
                }
                currentPagePosition--;
                showSlideShow();
                if (clsAdapter != null) {
                    // Read after scheduling. The first tick comes only after the interval, so the
                    // count is in place by then.
                    totalPageItemSize = clsAdapter.getCount();
                }
            } else {
                // Without a slide show, the listener is still installed so selections reach the
                // fragment, the indicator and the buttons.
                setOnPageChangeListener(pageChangeListener);
                setCurrentItem(currentPagePosition);
                // At page 0 the fragment is told straight away that the page is showing. This
                // calls onAnimationCompleted, which needs the fragment and adapter to be set.
                if (currentPagePosition == 0) {
                    onAnimationCompleted();
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " initGallerySlideShow ", e.getMessage());
        }
    }

    /**
     * Restarts the slide-show chain from a clean state.
     */
    private void showSlideShow() {
        try {
            // Removing any pending tick first keeps repeated starts from running two chains at
            // once.
            handler.removeCallbacks(slidShowRunnable);
            handler.postDelayed(slidShowRunnable, getSlideShowIntervalInMillis());
        } catch (Exception e) {
            LOGHB.e(LOG + " showSlideShow ", e.getMessage());
        }
    }

    /**
     * Cancels the pending slide-show tick. Without this, the runnable keeps reposting itself
     * through the handler.
     */
    public void removeCallBacks() {
        if (handler != null)
            handler.removeCallbacks(slidShowRunnable);
    }

    public boolean isSlideShow() {
        return slideShow;
    }

    public void setSlideShow(boolean slideShow) {
        this.slideShow = slideShow;
    }

    public boolean isSlideShowRepeat() {
        return isSlideShowRepeat;
    }

    public void setSlideShowRepeat(boolean isSlideShowRepeat) {
        this.isSlideShowRepeat = isSlideShowRepeat;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public int getPresetImageDrawable() {
        return presetImageDrawable;
    }

    public void setPresetImageDrawable(int presetImageDrawable) {
        this.presetImageDrawable = presetImageDrawable;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public int getSlideShowIntervalInMillis() {
        return slideShowIntervalInMillis;
    }

    public void setSlideShowIntervalInMillis(int slideShowIntervalInMillis) {
        this.slideShowIntervalInMillis = slideShowIntervalInMillis;
    }

    public int getCacheIntervalInMinutes() {
        return cacheIntervalInMinutes;
    }

    public void setCacheIntervalInMinutes(int cacheIntervalInMinutes) {
        this.cacheIntervalInMinutes = cacheIntervalInMinutes;
    }

    public String getHbCellViewId() {
        return hbCellViewId;
    }

    public void setHbCellViewId(String hbCellViewId) {
        this.hbCellViewId = hbCellViewId;
    }

    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;
    }

    public LinkedHashMap<String, Object> getMapData() {
        return mapSelectedItemData;
    }

    public void setMapData(LinkedHashMap<String, Object> mapSelectedItemData) {
        this.mapSelectedItemData = mapSelectedItemData;
    }

    /**
     * Wraps the row at position in a one-item list for fragment callbacks. An empty or null list
     * gives an empty list, and otherwise the position must be in range.
     */
    public ArrayList<Object> getSelectedInputData(int position) {
        ArrayList<Object> rowInputData = new ArrayList<>();
        if (listData != null && listData.size() > 0) {
            rowInputData.add(listData.get(position));
        }
        return rowInputData;
    }

    public ConfigTags.SOURCE_TYPE getSourceType() {
        return eSourceType;
    }

    public void setSourceType(ConfigTags.SOURCE_TYPE eSourceType) {
        this.eSourceType = eSourceType;
    }

    public CITListView.ListSelectionType getListSelectionType() {
        return null;
    }

    public String getListSelectionViewKey() {
        return null;
    }

    @Override
    public void setSelectViewByKey(String matchdata) {
    }

    public void setSelectedItemMap(String matchdata, boolean isGetListItemMap, LinkedHashMap<String, Object> mapSelectedItemMap) {
    }

    @Override
    public void setSelectView(int position) {
    }

    public String getListSelectionViewId() {
        return null;
    }

    /**
     * Reads from the adapter's own copy of the data. Returns null when there is no adapter or no
     * list.
     */
    public Object getItem(int position) {
        return getHBAdapter() != null && getHBAdapter().getListViewData() != null ? getHBAdapter().getListViewData().get(position) : null;
    }

    public String getHbDetailData() {
        return hbDetailData;
    }

    public void setHbDetailData(String hbDetailData) {
        this.hbDetailData = hbDetailData;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getSelectedRowItemPosition() {
        return selectedPosition;
    }

    public void setSelectedRowItemPosition(int position) {
        this.selectedPosition = position;
    }

    public String getKeyToDataSource() {
        return keyToDataSource;
    }

    public void setDataFileName(String keyToDataSource) {
        this.keyToDataSource = keyToDataSource;
    }

    /**
     * Reports the current page's input parameters to the fragment for this control. Both
     * citCoreFragment and clsAdapter must be set.
     */
    public void onAnimationCompleted() {
        CITControl clsViewPagerControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
        ArrayList<Object> inputParams = clsAdapter.getCurrentItemInputParams();
        citCoreFragment.onAnimationComplete(clsViewPagerControl, inputParams);
    }

    /**
     * Applies a runtime property change. Pager-specific types are handled here, and the rest are
     * cast to String and passed to ControlCommonUtils.
     */
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType, Object strPropertyValue) {
        switch (ePropertyType) {
            case RELOAD_VIEW:
                controlCommonUtils.reloadView(this, (ArrayList<Object>) strPropertyValue);
                break;
            case GALLERY_SLIDESHOW_TIME_INTERVAL:
                try {
                    // Parses the value in the default locale, takes the whole-number part and
                    // converts seconds to milliseconds. Example: "2.5" in an English locale
                    // becomes 2000. A value that does not parse is logged and leaves the old
                    // interval.
                    Number number = NumberFormat.getInstance(Locale.getDefault()).parse((String) strPropertyValue);
                    setSlideShowIntervalInMillis(number.intValue() * 1000);
                } catch (ParseException e) {
                    LOGHB.e(LOG, e.getMessage() + "");
                }
                break;
            case GALLERY_SLIDESHOW_START:
                initGallerySlideShow();
                break;
            // Uses currentPagePosition rather than the pager's item. Example: with 4 pages, index
            // 2 moves to 3, while index 3 is already last and nothing happens.
            case VIEWPAGER_NEXT:
                int count = getAdapter().getCount();
                int currentItemIndex = getCurrentPagePosition();
                if (currentItemIndex >= 0 && currentItemIndex < count - 1 && count > 1) {
                    setCurrentItem(currentItemIndex + 1, true);
                }
                break;
            // Moves back only from index 1 or above, with a smooth scroll.
            case VIEWPAGER_PREVIOUS:
                count = getAdapter().getCount();
                currentItemIndex = getCurrentPagePosition();
                if (currentItemIndex > 0 && count > 1) {
                    setCurrentItem(currentItemIndex - 1, true);
                }
                break;
            // Keeps the cached keyNameToData in step with the control details, so getKeyNameToData
            // reflects the new key.
            case HBDATA: {
                getCommonHbControlDetails().setHbData((String) strPropertyValue);
                keyNameToData = (String) strPropertyValue;
            }
            break;
            // The value is a page index as a string. It is saved under the shared position key
            // first and then scrolled to. A non-numeric value makes parseInt throw
            // NumberFormatException, which is not caught here.
            case CURRENT_PAGE:
            case SELECTED:
            case SCROLL_TO_INDEX:
                if (getCoreActivity() != null) {
                    String sessionKey = "citgalleryposition_" + getCommonHbControlDetails().getControlIDText();
                    CITCoreActivity.saveSessionValue(getCoreActivity(), sessionKey, (String) strPropertyValue, true);
                }
                setCurrentItem(Integer.parseInt((String) strPropertyValue), true);
                break;
            default:
                // The value is cast to String, so other property types must carry string values.
                controlCommonUtils.changeObjectProperty(ePropertyType, (String) strPropertyValue);
        }
    }

    public CirclePageIndicator getCirclePagerIndicator() {
        return circlePagerIndicator;
    }

    public void setCirclePagerIndicator(CirclePageIndicator circlePagerIndicator) {
        this.circlePagerIndicator = circlePagerIndicator;
    }

    public String getHbPagerIndicator() {
        return hbPagerIndicator;
    }

    public void setHbPagerIndicator(String hbPagerIndicator) {
        this.hbPagerIndicator = hbPagerIndicator;
    }

    public void setOnSwipeListener(OnViewPagerSwipeListener viewPagerSwipeListener) {
        this.viewPagerSwipeListener = viewPagerSwipeListener;
    }

    public IViewPagerLoadEvent getPagerLoadItemViewEvent() {
        return pagerLoadItemViewEvent;
    }

    public void setOnPagerItemLoadListner(IViewPagerLoadEvent onChildControlLoadListner) {
        this.pagerLoadItemViewEvent = onChildControlLoadListner;
    }

    public String getJSONData() {
        return "";
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    /**
     * Responses triggered by TABLE_SELECT_ROW are ignored. Any other response must be an
     * ArrayList, and a failed cast is caught and logged.
     */
    @Override
    public void handleApiResponse(Object responseObject, ConfigTags.CONTROL_EVENTS apiCallFromEvent, String dataSourceRequestId) {
        try {
            // The raw response is kept in apiResponseObject before it is checked.
            if (apiCallFromEvent != ConfigTags.CONTROL_EVENTS.TABLE_SELECT_ROW) {
                apiResponseObject = responseObject;
                ArrayList<Object> data = (ArrayList<Object>) responseObject;
                // An unsuccessful response shows the no-records view and binds an empty list. A
                // successful one hides that view.
                if (!HiddenConditionUtils.isSuccessResponse(data)) {
                    setEmptyView(true);
                    data = new ArrayList<>();
                } else {
                    setEmptyView(false);
                }
                // Passes its own id as the parent, so handleControlData always applies the data.
                handleControlData(data, getCommonHbControlDetails().getControlIDText(), false, "");
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback pickerClick) {
        this.listIListItemControlCallback = pickerClick;
    }

    @Override
    public void addAnimation(String animation_type, String animation_duration, String animation_from, String super_view, String end_frame, String start_frame) {

    }

    @Override
    public void removeAnimation(String animation_type, String animation_duration, String super_view, String end_frame, String start_frame) {

    }

    public String getKeyNameToDataSource() {
        return null;
    }

    public int getHbCaptionViewResourceId() {
        return hbCaptionViewResourceId;
    }

    public void setHbCaptionViewResourceId(int hbCaptionViewResourceId) {
        this.hbCaptionViewResourceId = hbCaptionViewResourceId;
    }

    public boolean isPageChangeOnSwipe() {
        return pageChangeOnSwipe;
    }

    public void setPageChangeOnSwipe(boolean pageChangeOnSwipe) {
        this.pageChangeOnSwipe = pageChangeOnSwipe;
    }

    /**
     * Applies a table-style change to the current data, reusing setData to rebuild the pages where
     * needed.
     */
    public void changeTableProperty(ConfigTags.PROPERTY_TYPE reloadType, String reload_key, String reload_value, ArrayList<Object> inputParams) {

        switch (reloadType) {

            // Updates one key in the current page's row map and asks the adapter to refresh just
            // that page.
            case SINGLEROW:
                reloadSingleRow(reload_key, reload_value, getCurrentItem());
                break;
            // Parses a page index in the default locale and jumps to it without animation, then
            // reports completion to the fragment directly. Example: "2" with 5 pages selects page
            // 2, while "7" is out of range and ignored.
            case SELECT_ROW:
                int count = getAdapter().getCount();
                int currentItemIndex = 0;
                try {
                    Number number = NumberFormat.getInstance(Locale.getDefault()).parse(reload_value);
                    currentItemIndex = number.intValue();
                } catch (ParseException e) {
                    // -1 marks a value that does not parse, so the range check below rejects it.
                    currentItemIndex = -1;
                    e.printStackTrace();
                }
                // Accepts indexes from 0 to count-1.
                if (currentItemIndex >= 0 && currentItemIndex <= count - 1 && count >= 0) {
                    setCurrentItem(currentItemIndex, false);
                    onAnimationCompleted();
                }
                break;
            // Removes the row of the current page and rebuilds the adapter from the shortened
            // list.
            case DELETE:
                int _position = getCurrentItem();
                // Deleting the only remaining row shows the no-records view and hides the pager
                // itself.
                if (_position == 0 && listData.size() == 1) {
                    setEmptyView(true);
                    setVisibility(View.GONE);
                }

                if (listData != null) {
                    listData.remove(_position);
                } else {
                    setEmptyView(false);
                    setVisibility(View.VISIBLE);
                }
                // setData resets the pager to the stored selectedPosition rather than to the page
                // next to the deleted one.
                setData(listData);
                break;
            // With input rows, setData rebuilds the adapter, which is then given the same list. In
            // both cases the adapter is notified and set again, which reruns the slide-show setup.
            case RELOAD_DATA:
            case VALUE:
                try {
                    if (inputParams != null && inputParams instanceof ArrayList<?>) {
                        setData(inputParams);
                        // setData has already replaced clsAdapter, so this call and the notify
                        // below act on the new adapter.
                        clsAdapter.setListData(inputParams);
                    }
                    clsAdapter.notifyDataSetChanged();
                    // Setting the same adapter again goes through the overridden setAdapter, which
                    // rebinds the indicator and restarts initGallerySlideShow.
                    setAdapter(clsAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;

        }
    }

    /**
     * For every control in the page layout that has a load event, asks the fragment to run that
     * load with the current page's input parameters. Failures, such as a missing adapter, are
     * printed and stop the loop.
     */
    public void callLoadOfAllControls() {
        try {
            ArrayList<Object> inputParams = clsAdapter.getCurrentItemInputParams();
            for (int c = 0, controlSize = clsAdapter.getListRowControlsDetails().size(); c < controlSize; c++) {
                CITControl clsCITControl = clsAdapter.getListRowControlsDetails().get(c);
                if (clsCITControl != null) {
                    // The check uses the control's type id, so only types that support load events
                    // are triggered.
                    if (HiddenConditionUtils.isControlHaveLoadEvent(clsCITControl.getIntControlTypeId()))
                        citCoreFragment.onLoad(clsCITControl.getStrIdText(), clsCITControl.getIntId(), inputParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the fragment to set up event handling for each page control, using the current page's
     * input parameters.
     */
    public void callSetEventsControls() {
        try {
            ArrayList<Object> inputParams = clsAdapter.getCurrentItemInputParams();
            for (int c = 0, controlSize = clsAdapter.getListRowControlsDetails().size(); c < controlSize; c++) {
                CITControl clsCITControl = clsAdapter.getListRowControlsDetails().get(c);
                if (clsCITControl != null) {
                    citCoreFragment.initTableCellControl(clsCITControl, inputParams);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null button is ignored, but the button states are still refreshed.
     */
    public void addNavigationButton(HBButton hbButton) {
        if (hbButton != null) {
            navigationButtons.add(hbButton);
        }
        changeNavigationState();
    }

    /**
     * Enables or disables each navigation button for the current page. Example with 3 pages: at 0
     * the back button is off and forward is on; at 2 forward is off; at 1 both are on. With a
     * single page, both are off.
     */
    public void changeNavigationState() {
        if (clsAdapter != null && navigationButtons.size() > 0) {
            int currPos = getCurrentItem();
            int total = clsAdapter.getCount();
            for (HBButton b : navigationButtons) {
                // A button that is not a forward button is treated as a back button.
                if (currPos == 0 && b.isForwardNavButton() == false)
                    b.setEnabled(false);
                else if (currPos == total - 1 && b.isForwardNavButton() == true)
                    b.setEnabled(false);
                else
                    b.setEnabled(true);
            }
        }
    }

    /**
     * Writes keyName=keyValue into one row map and refreshes only that page. Rows must be
     * LinkedHashMaps, and the index must be within the list.
     */
    private void reloadSingleRow(String keyName, String keyValue, int childRowItem) {
        if (childRowItem > -1 && clsAdapter != null && listData != null && listData.size() > 0) {
            // A null row entry is skipped without a refresh.
            LinkedHashMap<String, Object> mapRowData = (LinkedHashMap<String, Object>) listData.get(childRowItem);
            if (mapRowData != null) {
                try {
                    mapRowData.put(keyName, keyValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the changed page is redrawn, not the whole adapter.
                clsAdapter.notifySingleRow(childRowItem);
            }
        }
    }

    public CITCoreFragment getCITCoreFragment() {
        return citCoreFragment;
    }

    /**
     * The background and border theme flags come from the layout-level common details. Text colour
     * theming is always off for this control.
     */
    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    /**
     * Theme application is handled entirely by ControlCommonUtils.
     */
    @Override
    public void applyTheme(ColorStateList colorStateList, StateListDrawable backgroundDrawable, String bgColor, String selectedBgColor, String borderColor) {
        controlCommonUtils.applyTheme(colorStateList, backgroundDrawable, bgColor, selectedBgColor, borderColor);
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    /**
     * Click callback that the pager passes to its adapter, with the clicked page's position and
     * view.
     */
    public interface IPagerItemClickListner {
        void onPageItemClick(int position, View view);
    }

    /**
     * Gesture listener fed by onTouchEvent, and only while swiping is enabled.
     */
    class Detector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Once a scroll begins, ancestor views are asked not to intercept the rest of this
            // gesture, so an enclosing scroll container cannot take the swipe from the pager.
            requestDisallowInterceptTouchEvent(true);
            // Returning false leaves the event unconsumed. onTouchEvent ignores this result anyway
            // and passes the event to ViewPager.
            return false;
        }
    }
}
