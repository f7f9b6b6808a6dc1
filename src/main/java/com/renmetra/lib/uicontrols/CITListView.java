/*
 * Hosts a RecyclerView, optionally wrapped in a SwipeRefreshLayout, with a fast-scroller overlay,
 * and turns lists of row maps into adapter rows. The constructor only reads layout attributes into
 * raw strings and creates the adapter. initCoreSetup must run before any data arrives: it stores
 * the activity and fragment, builds the view tree and resolves those strings. Incoming data goes
 * through handleControlData or handleApiResponse, then setData or updateListData, and ends in
 * showData. showData sorts the rows, groups them into sections if configured, tags each row with
 * position keys, adds header, footer and page marker strings, and hands the result to the adapter.
 * Selection is kept in mSelection and mirrored into a comma-separated session value.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.teldavo.cloning.DeepCopy;
import com.teldavo.controls.picker.singleselection.CITSingleSelectionPicker;
import com.teldavo.navigation.CITActivity;
import com.teldavo.picker.MapComparator;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.widgets.citlistview.CITListItemDecorator;
import com.teldavo.widgets.citlistview.CITListViewAdapter;
import com.teldavo.widgets.citlistview.IListControlWork;
import com.teldavo.widgets.citlistview.IListItemClickListener;
import com.teldavo.widgets.citlistview.RecyclerViewFastScroller;
import com.teldavo.widgets.citlistview.stickyheader.LayoutManager;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.PixelUtil;
import com.renmetra.lib.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a collection control for the screen framework and as its own pull-to-refresh listener.
 * The adapter calls back into it through IListControlWork.
 */
public class CITListView extends RelativeLayout implements
        IListCollectionControlWork , SwipeRefreshLayout.OnRefreshListener, IListControlWork {

    /**
     * Integer values accepted by the row animation type attribute. init maps each one to an
     * AnimationType. Any other number matches no switch case, so mAnimationType stays null and the
     * adapter is never given a type.
     */
    public static final int ANIMATION_TYPE_CURL = 3;
    public static final int ANIMATION_TYPE_FADE = 12;
    public static final int ANIMATION_TYPE_FAN = 9;
    public static final int ANIMATION_TYPE_FLIP = 5;
    public static final int ANIMATION_TYPE_HELIX = 8;
    public static final int ANIMATION_TYPE_TILT = 10;
    public static final int ANIMATION_TYPE_WAVE = 4;
    /**
     * Names of the layout attributes read in init(attrs). The divider colour and divider height
     * are read from ANDROID_NS, the divider insets and the dynamic-height flag from ATTR_HB_NS,
     * and the rest through AttrHelper.
     */
    private static final String ATTR_ANIMATE_TO_BACK = "animateToBack";
    private static final String ATTR_ANIMATE_TO_RIGHT = "animateToRight";
    private static final String ATTR_ANIMATION_DURATION = "hbAnimationDuration";
    private static final String ATTR_CELL_VIEW_ID = "hbCellViewId";
    private static final String ATTR_DISABLE_SORTING = "isSortingNotRequired";
    private static final String ATTR_DIVIDER = "divider";
    private static final String ATTR_DIVIDER_HEIGHT = "dividerHeight";
    private static final String ATTR_DIVIDER_INSET_LEFT = "dividerInsetLeft";
    private static final String ATTR_DIVIDER_INSET_RIGHT = "dividerInsetRight";
    private static final String ATTR_DIVIDER_STYLE = "dividerStyle";
    private static final String ATTR_EMPTY_DATA_REPRESENTATION_VIEW_ID = "hbNoRecordsViewId";
    private static final String ATTR_ENABLE_ODD_EVEN_TABLE_CELL_BACKGROUND = "isAlternateCellBG";
    private static final String ATTR_ENABLE_ROW_ANIMATION = "isAnimationRequired";
    private static final String ATTR_EVEN_NUMBER_CELL_VIEW_BACKGROUND_COLOR = "hbEvenRowBgColor";
    private static final String ATTR_EVEN_NUMBER_CELL_VIEW_BACKGROUND_IMAGE = "hbEvenRowBgImage";
    private static final String ATTR_FOOTERVIEW_ID = "hbFooterViewId";
    private static final String ATTR_HB_DELETE_CONFIRMATION_TITLE = "hbDeleteConfirmationTitle";
    private static final String ATTR_HB_SORTING_KEY = "hbSortingKey";
    private static final String ATTR_HB_SWIPE_DELETE_ENABLE_KEY = "hbSwipeDeleteEnableKey";
    private static final String ATTR_HEADERVIEW_ID = "hbHeaderViewId";
    private static final String ATTR_FASTSCROLL_MARGIN = "fastscroll_margin";
    private static final String ATTR_IS_FAST_SCROLL = "isFastScroll";
    private static final String ATTR_IS_INDEXING = "isIndexing";
    private static final String ATTR_KEY_TO_DATA_SOURCE = "hbDataSourceKey";
    private static final String ATTR_MULTIPLE_SELECTION_KEYS = "hbMultipleSelectionKeys";
    private static final String ATTR_MULTIPLE_SELECTION_SESSION_KEY = "hbMultipleSelectionSessionKey";
    private static final String ATTR_MULTIPLE_SELECTION_VIEW_ID = "hbMutipleSeletionViewId";
    private static final String ATTR_ODD_NUMBER_CELL_VIEW_BACKGROUND_COLOR = "hbOddRowBgColor";
    private static final String ATTR_ODD_NUMBER_CELL_VIEW_BACKGROUND_IMAGE = "hbOddRowBgImage";
    public static final String ATTR_PAGE_LOAD_INTERACTION_VIEW_ID = "hbPageLoadViewId";
    private static final String ATTR_PAGE_TOKEN_ID = "hbPageTokenId";
    private static final String ATTR_ROW_ANIMATION_TYPE = "hbRowAnimationType";
    private static final String ATTR_SCROLL_ENABLED = "scrollEnabled";
    private static final String ATTR_SECTION_DATA_IS_SINGLE_CHARACTER = "hbSectionHeadSingle";
    private static final String ATTR_SECTION_HEADER_BACKGROUND_IMAGE = "hbSectionalHeadBGImage";
    private static final String ATTR_SECTION_HEADER_COLOR = "hbSectionalHeadColor";
    private static final String ATTR_SECTION_HEADER_ENABLE = "isSectionHeader";
    private static final String ATTR_SECTION_HEADER_VIEW_ID = "hbSectionHeaderViewId";
    private static final String ATTR_SECTION_INDEX_BACKGROUND_COLOR = "sectionIndexBackgroundColor";
    private static final String ATTR_SECTION_INDEX_HIGHLIGHTED_BAR_COLOR = "setSectionIndexBarColor";
    private static final String ATTR_SECTION_INDEX_TEXT_COLOR = "setSectionIndexTextColor";
    private static final String ATTR_SECTION_KEY = "hbSectionKey";
    private static final String ATTR_SET_HEADER_SCROLLABLE = "isFixedHeader";
    private static final String ATTR_SET_LOAD_MORE_BACKGROUND_COLOR = "setLoadMoreBackgroundColor";
    private static final String ATTR_SINGLE_SELECTION_VIEW_ID = "hbSingleSeletionViewId";
    private static final String ATTR_USER_INTERACTION_IS_REQUIRED_FOR_PAGELOAD = "isInteractionNeedForPageLoad";
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final String ATTR_HB_NS = "http://schemas.android.com/apk/res-auto";
    /**
     * Passed with the control details to both AttributeHandler and ControlCommonUtils to identify
     * this kind of control.
     */
    public static final int CONTROL_TYPE_ID = 107;
    /**
     * Default divider style. Any other style value makes init resolve the divider dimensions and
     * colour and add a CITListItemDecorator.
     */
    public static final int DIVIDER_STYLE_NONE = 1;
    /**
     * Written as the KEY_ITEM_TYPE of the response row shown when the list is empty. It is also
     * added on its own as a placeholder entry when there is no such row.
     */
    public static final String EMPTY_TYPE = "empty_type";
    public static final String FASTSCROLLER_BUBBLE = "fastscroller_bubble";
    public static final String FASTSCROLLER_HANDLE = "fastscroller_handle";
    /**
     * Marker strings placed at the ends of the adapter list. Lookups compare them
     * case-insensitively and substitute the adapter's header or footer data for them.
     */
    public static final String FOOTER_TYPE = "footer_type";
    public static final String HEADER_TYPE = "header_type";
    /**
     * Keys showData writes into every displayed row. KEY_POSITION counts list rows across all
     * sections. KEY_ORIGINAL_DATA_POSITION is the row's index in mMapDataList after sorting.
     * KEY_SECTION_POSITION is the index where the row's section header was added. KEY_SECTION_DATA
     * is the first character of the section value.
     */
    public static final String KEY_ITEM_TYPE = "item/type";
    public static final String KEY_ORIGINAL_DATA_POSITION = "position/of/item/data";
    public static final String KEY_POSITION = "position/of/item";
    public static final String KEY_SECTION_DATA = "section/data";
    public static final String KEY_SECTION_POSITION = "position/of/section";
    /**
     * Picker kinds passed to setValueToListData. These three use the last clicked row as the
     * target; any other value locates the row from the supplied view.
     */
    public static final int MULTI_DATASOURCE_SELECTION_PICKER = 2;
    public static final int MULTI_SELECTION_PICKER = 1;
    /**
     * Marker appended by showData when another page can be requested. It sits before the footer
     * marker when a footer exists.
     */
    public static final String PAGE_TYPE = "page_tye";
    /**
     * Resource names looked up by name in init(activity, fragment) for the fast-scroller layout
     * and its bubble and handle views.
     */
    public static final String RECYCLERVIEW_FAST_SCROLLER = "recyclerview_fast_scroller";
    /**
     * Same text that showData writes as the key holding a section header row's title.
     */
    public static final String SECTION_KEY = "sectionKey";
    public static final int SINGLE_SELECTION_PICKER = 0;
    /**
     * KEY_ITEM_TYPE values that tell data rows from section header rows in the adapter list.
     */
    public static final String VALUE_LIST_ITEM = "list/item";
    public static final String VALUE_SECTION_ITEM = "section/item";
    private static final String LOG = CITListView.class.getName();

    /**
     * Fully transparent colour, used for the load-more row when its attribute is absent or cannot
     * be resolved.
     */
    private static final String LOAD_MORE_DEFAULT_COLOR = "#00000000";
    private static final String IS_DYNAMIC_HEIGHT = "isDynamicHeight";
    /**
     * Static and shared by all instances. createSettingsKeyData replaces it whenever any instance
     * runs init(attrs). It names the paging keys that CommonUtils copies from a whole response
     * onto its first row.
     */
    static LinkedHashMap<String, Object> settingsKeys; // Keeps All Settings Keys List
    /**
     * Visibility captured right after construction. handleControlData forces VISIBLE only when
     * this was not GONE.
     */
    private int visibility;

    // Will use for theming.
    private final ControlCommonUtils controlCommonUtils;
    private CITCoreFragment citCoreFragment;
    private final AttributeHandler clsAttributeHandler;
    // Keys present only in the first row (paging settings)
    private LinkedHashMap<String, Object> mapSettingsKeys;
    /**
     * Sent to onLoadNextPage in place of firstRowData when no first row has been stored.
     */
    private LinkedHashMap<String, Object> noDataSettingValues;

    /**
     * This control as registered in the fragment. It is looked up in initCoreSetup and passed to
     * every onCellWillLoad call.
     */
    private CITControl citControlListView;
    public boolean isHeaderDataSetFromLoad = false;

    private String dataFrom;
    /**
     * Last response given to handleApiResponse. When no rows remain, showData hands it to
     * setEmptyViewData so its first row can feed the empty layout.
     */
    private Object apiResponseObject;
    private HBControlCommonDetails clsCommonHbControlDetails;
    /***
     * ATTRIBUTES TO PARSE
     */
    private String mAttrCellViewId;
    private String mAttrNoRecordsViewId;
    private String mAttrHeaderViewId;
    private String mAttrFooterViewId;
    private String mAttrDividerColor;
    private int mAttrDividerHeight;
    private int mAttrDividerInsetLeft;
    private int mAttrDividerInsetRight;
    private String mAttrDataSourceKey;
    private String mAttrSectionKey;
    private String mAttrSectionHeaderBgImage;
    private String mAttrSectionHeaderBgColor;
    private String mAttrSectionHeaderViewID;
    private String mAttrPageTokenId;
    private String mAttrSortingKey;
    private String mAttrMultipleSelectionKey;
    private String mAttrSingleSelectionViewId;
    private boolean mAttrIndexing;
    private boolean mAttrFastScrolling;
    private String mAttrLoadMoreBackgroundColor;
    private String mAttrMultipleSelectionViewId;
    private String mAttrMultipleSelectionSessionKey;
    private String mAttrOddNumberTableCellBackgroundImage;
    private String mAttrEvenNumberTableCellBackgroundImage;
    private String mAttrOddNumberTableCellBackgroundColor;
    private String mAttrEvenNumberTableCellBackgroundColor;
    private String mAttrSectionIndexHighlightedBarColor;
    private String mAttrSectionIndexBackgroundColor;
    private String mAttrSectionIndexTextColor;
    /**
     * VARIABLES
     */
    private Context mContext;
    private String mFooterViewName;
    private String mHeaderViewName;
    private String mCellViewId;
    /**
     * Set to true again after deletes and pull-to-refresh.
     */
    private boolean isInitialLoad = true;
    private String mNoRecordsViewId;
    private String mPageTokenID;
    private String multiSelectionViewId;
    /**
     * One-shot sort key set by a SORT property change. showData sorts by it once and then resets
     * it to "", so the next rebuild uses the configured keys again.
     */
    private String changeTablePropertySortingKey;
    private String singleSelectionViewId = null;
    private String mSortingKey;
    private String mDataSourceKey;
    private String mPageLoadInteractionViewId;
    /**
     * Reset to null before each row's onCellWillLoad callback. A CELL_ID property change during
     * that callback fills it, choosing a different layout for that row only.
     */
    private String cellWillLoadId;
    private String mHbSwipeDeleteEnableKey;
    private String mHbDeleteConfirmationTitle;

    private boolean isSortingEnable;
    private boolean isSortingOrderAscending;
    private boolean isLoadMoreEnable;
    private boolean isInteractionNeedForPageLoad = false;
    /**
     * Guards onLoadMore against firing a second page request while one is pending.
     */
    private boolean isLoadMoreCalled = false;
    private boolean mEnableOddEvenTableCellBackground;
    private boolean mAnimateToBack;
    private boolean mAnimateToRight;

    private String mMultipleSelectionKey;
    private int mLoadMoreBgColor;
    private String multipleSelectionSessionKey;
    /**
     * Layout id of the default cell, resolved in initCoreSetup. showData writes it as cit_cell_id
     * on every row unless onCellWillLoad picks another layout.
     */
    private int mCellViewLayoutResourceId;
    private boolean isSectionHeader;
    private String mSectionHeaderViewID;
    private boolean isFixedHeader;
    private String mSectionHeaderBgImage;
    /**
     * -1 when no section header image is named or its lookup throws.
     */
    private int mSectionBgImage;
    private String mSectionKey;
    private boolean isSectionHeaderSingleCharacter;
    private boolean isIndexing;
    private boolean isFastScroll = false;
    private String selectionKeys;
    /**
     * Both fields hold the same list: the comma-split multiple-selection keys. Their first element
     * also becomes mMultipleSelectionKey.
     */
    private ArrayList<String> multipleSelectionKeysList;
    private ArrayList<String> selectionKeysList;
    /**
     * Row key whose truthy value marks a row as selected. It is set from outside through
     * setSelectionViewKeyNameToData.
     */
    private String selectionViewKeyNameToData;
    /**
     * -1 means no odd or even row colour or image has been configured.
     */
    private int mOddNumberTableCellBackgroundImage = -1;
    private int mEvenNumberTableCellBackgroundImage = -1;
    private int mOddNumberTableCellBackgroundColor = -1;
    private int mEvenNumberTableCellBackgroundColor = -1;
    /**
     * Cache from cell layout name to layout id. initCoreSetup seeds it with the default cell. A
     * failed lookup is cached as well, so each name is resolved only once.
     */
    private LinkedHashMap<String, Integer> mapCellId;
    private int childControlRowItem;
    private int positionForPickerInList = -1;
    private int positionForMultiSelectionPickerInList;
    private Object pickerDatainList;
    private int sectionIndexHighlightedBarColor;
    private int sectionIndexBackgroundColor;
    private int sectionIndexTextColor;
    private LinkedHashMap<String, Object> pickerdata;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    /**
     * Id given to the SwipeRefreshLayout so the fast scroller can align its top to it.
     */
    private int SWIPE_REFRESH_LAYOUT_ID = 1001;
    private int fastScrollBubble, fastScrollHandle, fastScrollLayout;
    private String headerViewKeyToDataSource , footerViewKeyToDataSource;
    /**
     * VARIABLES HELPS TO UPDATE DATA
     */
    private LinkedHashMap<String, Object> firstRowData = new LinkedHashMap<String, Object>();
    /**
     * When true, showData does not fire onTableLoadedSuccessfully. Single-row changes, deletes and
     * row selection set it.
     */
    private boolean fromSingleRowUpdate = false;
    /**
     * mMapDataList holds the filtered data rows, each a LinkedHashMap. mModifiedDataList holds
     * what the adapter shows: row copies, section header rows and the header, footer, page and
     * empty marker strings.
     */
    private List mMapDataList;
    private List mModifiedDataList;
    private ILoadMoreListner loadMoreListner;
    /**
     * Unfiltered rows, kept so onSearchTextChanged can filter again from the full set.
     */
    private ArrayList<Object> mOriginalDataList;
    private CITListViewAdapter mAdapter;
    /**
     * ANIMATION
     */
    private long mAnimationDuration;
    private boolean isAnimationRequired;
    private AnimationType mAnimationType;
    /**
     * Set to true before every full notifyDataSetChanged issued here.
     */
    private boolean notify;
    private RecyclerViewFastScroller fastScroller;
    CITSearchBar searchBar;
    private CITCoreActivity citCoreActivity;
    private View mEmptyView = null;
    private int mDividerStyle = DIVIDER_STYLE_NONE;
    private int swipeHeight;

    /**
     * Should store Selected Items Set of Keys
     */
    public Map<String, Boolean> mSelection;
    private SwipeRefreshLayout swipeRefreshLayout;

    /*
     * Selecting RowItem Position in ListView.
     */
    private int selectedRowItemPosition = -1;
    private int mDividerHeight = 0;
    private int mDividerInsetLeft = 0;
    private int mDividerInsetRight = 0;
    private int mDividerColor = 0;
    private String mAttrScrollEnable = "NO";
    private boolean dynamicHeight;
    private int fastScrollMargin;
    /**
     * Kept so setDecoration can remove the previous decorator before adding a new one.
     */
    private CITListItemDecorator mItemDecorator;

    /**
     * A view without a resource id, such as one made in code, gets an empty entry name in the
     * control details. The data source key is set before init(attrs), and visibility is captured
     * only after init, so the attribute values are already in place.
     */
    public CITListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapSettingsKeys = new LinkedHashMap<String, Object>();
        mapCellId = new LinkedHashMap<String, Integer>();
        mOriginalDataList = new ArrayList<Object>();
        noDataSettingValues = new LinkedHashMap<String, Object>();

        // Bound to the res-auto namespace. It also produces the common control details below.
        clsAttributeHandler = new AttributeHandler(context, attrs,
                ATTR_HB_NS);

        // Get Common HB Control Details
        clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(
                getId(), getId() != View.NO_ID ? context.getResources().getResourceEntryName(getId()) : "",
                CONTROL_TYPE_ID);

        // Handles theming, reloading and generic property changes for this control.
        controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
        // The raw value goes through AttrHelper.getStringValue and is trimmed by setDataSourceKey.
        // Without attrs the key is null, so incoming data is used as it comes.
        mAttrDataSourceKey = attrs != null ? AttrHelper.getAttribValue(attrs, ATTR_KEY_TO_DATA_SOURCE) : null;
        setDataSourceKey(AttrHelper.getStringValue(context, mAttrDataSourceKey));
        // init(attrs) creates the adapter. Every setter that touches mAdapter depends on this
        // running first.
        init(attrs);
        visibility = getVisibility();
    }

    /**
     * @return the swipeHeight
     */
    public int getSwipeHeight() {
        return swipeHeight;
    }

    /**
     * @param swipeHeight the swipe height to set
     */
    public void setSwipeHeight(int swipeHeight) {
        this.swipeHeight = swipeHeight;
    }

    /**
     * @param isInitialLoad the initial load flag to set
     */
    public void setInitialLoad(boolean isInitialLoad) {
        // Also clears isHeaderDataSetFromLoad, so header data is treated as not yet loaded.
        isHeaderDataSetFromLoad = false;
        this.isInitialLoad = isInitialLoad;
    }

    public boolean ismEnableOddEvenTableCellBackground() {
        return this.mEnableOddEvenTableCellBackground;
    }

    public int getmOddNumberTableCellBackgroundColor() {
        return mOddNumberTableCellBackgroundColor;
    }

    public int getmEvenNumberTableCellBackgroundColor() {
        return mEvenNumberTableCellBackgroundColor;
    }

    public int getmOddNumberTableCellBackgroundImage() {
        return mOddNumberTableCellBackgroundImage;
    }

    public int getmEvenNumberTableCellBackgroundImage() {
        return mEvenNumberTableCellBackgroundImage;
    }

    public void setmEvenNumberTableCellBackgroundColor(
            int mEvenNumberTableCellBackgroundColor) {
        this.mEvenNumberTableCellBackgroundColor = mEvenNumberTableCellBackgroundColor;
    }

    public void setmOddNumberTableCellBackgroundColor(
            int mOddNumberTableCellBackgroundColor) {
        this.mOddNumberTableCellBackgroundColor = mOddNumberTableCellBackgroundColor;
    }

    public void setmOddNumberTableCellBackgroundImage(
            String mOddNumberTableCellBackgroundImage) {
        // Resolved by name against citCoreActivity, which is only set in initCoreSetup.
        // init(activity, fragment) calls this after that assignment. Null stores -1, meaning no
        // image.
        if (mOddNumberTableCellBackgroundImage != null) {
            this.mOddNumberTableCellBackgroundImage = CITResourceUtils
                    .getDrawableResourceIdFromName(citCoreActivity,
                            mOddNumberTableCellBackgroundImage);
        } else {
            this.mOddNumberTableCellBackgroundImage = -1;
        }
    }

    public void setmEvenNumberTableCellBackgroundImage(
            String mEvenNumberTableCellBackgroundImage) {
        if (mEvenNumberTableCellBackgroundImage != null) {
            this.mEvenNumberTableCellBackgroundImage = CITResourceUtils
                    .getDrawableResourceIdFromName(citCoreActivity,
                            mEvenNumberTableCellBackgroundImage);
        } else {
            this.mEvenNumberTableCellBackgroundImage = -1;
        }
    }

    public String getmPageLoadInteractionViewId() {
        return mPageLoadInteractionViewId;
    }

    public void setSectionIndexHighlightedBarColor(
            int sectionIndexHighlightedBarColor) {
        this.sectionIndexHighlightedBarColor = sectionIndexHighlightedBarColor;
    }

    public void setSectionIndexBackgroundColor(int sectionIndexBackgroundColor) {
        this.sectionIndexBackgroundColor = sectionIndexBackgroundColor;
    }

    public void setSectionIndexTextColor(int sectionIndexTextColor) {
        this.sectionIndexTextColor = sectionIndexTextColor;
    }

    public int getSectionIndexTextColor() {
        return sectionIndexTextColor;
    }

    public int getSectionIndexBackgroundColor() {
        return sectionIndexBackgroundColor;
    }

    public int getSectionIndexHighlightedBarColor() {
        return sectionIndexHighlightedBarColor;
    }

    public void setPositionForPickerInList(int positionForPickerInList) {
        this.positionForPickerInList = positionForPickerInList;
    }

    public void setPositionForMultiSelectionPickerInList(int positionForMultiSelectionPickerInList) {
        this.positionForMultiSelectionPickerInList = positionForMultiSelectionPickerInList;
    }

    public void setPickerDatainList(Object pickerDatainList) {
        // Each call replaces the map, so only the latest picker value is kept under its single
        // key.
        pickerdata = new LinkedHashMap<String, Object>();
        pickerdata.put("cit_datasourcekey_pickername", pickerDatainList);
    }

    public LinkedHashMap<String, Object> getPickerDataInList() {
        return this.pickerdata;
    }

    public void setAnimateToBack(String animateToBack) {
        // Only "YES", in any case, gives true. Null, empty and every other value give false.
        // setAnimateToRight follows the same rule.
        if (CITActivity.isEmpty(animateToBack)) {
            mAnimateToBack = false;
        } else {
            if (animateToBack.equalsIgnoreCase("YES"))
                mAnimateToBack = true;
            else
                mAnimateToBack = false;
        }
    }

    public void setAnimateToRight(String animateToRight) {
        if (CITActivity.isEmpty(animateToRight)) {
            mAnimateToRight = false;
        } else {
            if (animateToRight.equalsIgnoreCase("YES"))
                mAnimateToRight = true;
            else
                mAnimateToRight = false;
        }
    }

    /**
     * Fetch {@link #ATTR_ANIMATE_TO_BACK}
     */
    public boolean getAttrAnimateToBack() {
        return mAnimateToBack;
    }

    /**
     * Fetch {@link #ATTR_ANIMATE_TO_RIGHT}
     */

    public boolean getAttrAnimateToRight() {
        return mAnimateToRight;
    }

    public int getDividerInsetLeft() {
        return 0;
    }

    public void setDividerInsetLeft(int insetLeft) {
        this.mDividerInsetLeft = insetLeft;
        // Decoration is rebuilt only when a divider style is set. setDecoration needs
        // mRecyclerView, which exists only after initCoreSetup.
        if (mDividerStyle != DIVIDER_STYLE_NONE) {
            setDecoration();
        }
    }

    /**
     * Writes the picked value under every receiver's data key. Both the displayed row and the
     * source row at KEY_POSITION (KEY_ORIGINAL_DATA_POSITION in sectioned mode) are written, so
     * the value survives the next rebuild. Header and footer data carry no KEY_POSITION and are
     * only changed in place.
     */
    private void setDataForThePickerReceivers(String receiverIds, LinkedHashMap<String, Object> mapRowData, String keyNameToDataValue) {
        if (!CITActivity.isEmpty(receiverIds)) {
            // Receiver ids are separated by "|||". A single id gets a trailing separator so the
            // split still returns it: "a|||b" gives a and b, "a" becomes "a|||" and gives a. Empty
            // pieces are skipped below.
            String[] strReceiversIDs = StringUtils.split("|||", receiverIds.contains("|||") ? receiverIds : receiverIds + "|||", true);
            if (strReceiversIDs.length > 0) {
                for (String strReceiverIdName : strReceiversIDs) {
                    if (!TextUtils.isEmpty(strReceiverIdName)) {
                        // Each id is resolved in the fragment. Only controls whose object
                        // implements ICommonControlWork and has a non-empty data key receive the
                        // value.
                        CITControl citControl = citCoreFragment.findControlByID(strReceiverIdName);
                        if (CITControl.class.isInstance(citControl) && ICommonControlWork.class.isInstance(citControl.getControlAsObject())) {
                            ICommonControlWork commonControlWork = (ICommonControlWork) citControl.getControlAsObject();
                            if (!CITActivity.isEmpty(commonControlWork.getKeyNameToData())) {
                                mapRowData.put(commonControlWork.getKeyNameToData(), keyNameToDataValue);
                                if (mapRowData != null && mapRowData.containsKey(KEY_POSITION)) {
                                    // The source row in mMapDataList gets the same value, so a
                                    // later showData, which rebuilds rows from mMapDataList, keeps
                                    // it.
                                    int positionToChange = getSourcePosition(mapRowData);
                                    LinkedHashMap<String, Object> listData = (LinkedHashMap<String, Object>) getListCollectionData().get(positionToChange);
                                    listData.put(commonControlWork.getKeyNameToData(), keyNameToDataValue);

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public String getSelectedPickerData(String receiverIds) {
        // Uses the last clicked adapter position and returns "" when no row has been clicked.
        int position = getSelectedRowItemPosition();
        if (position != -1) {
            return getDataForReceiverId(null, position, receiverIds);
        } else {
            return "";
        }
    }

    public String getSelectedPickerData(View v, String receiverIds) {
        // Locates the row from the view's containing ViewHolder instead of the last click.
        int position = getViewPositionFromList(v);
        if (position != -1) {
            return getDataForReceiverId(v, position, receiverIds);
        } else {
            return "";
        }
    }

    /**
     * Finds the row map first: a header or footer marker maps to the adapter's header or footer
     * data, taking element 0 when that data is a list. Only the first receiver id is consulted,
     * and its data key's value is returned. With no receiver ids, a CITCustomDatePicker view
     * returns its own data. Every other case returns "".
     */
    private String getDataForReceiverId(View v, int position, String receiverIds) {
        if (mAdapter != null && mAdapter.getData() != null) {
            LinkedHashMap<String, Object> mapRowData = null;
            if (mAdapter.getData().get(position) instanceof String && mAdapter.getData().get(position).toString().equalsIgnoreCase(HEADER_TYPE)) {
                Object headerData = mAdapter.getHeaderViewData();
                if (headerData instanceof ArrayList) {
                    ArrayList data = (ArrayList) headerData;
                    mapRowData = (LinkedHashMap<String, Object>) data.get(0);
                } else if (headerData instanceof LinkedHashMap) {
                    mapRowData = (LinkedHashMap<String, Object>) mAdapter.getHeaderViewData();
                }
            } else if (mAdapter.getData().get(position) instanceof String && mAdapter.getData().get(position).toString().equalsIgnoreCase(FOOTER_TYPE)) {
                Object footerData = mAdapter.getFooterViewData();
                if (footerData instanceof ArrayList) {
                    ArrayList data = (ArrayList) footerData;
                    mapRowData = (LinkedHashMap<String, Object>) data.get(0);
                } else if (footerData instanceof LinkedHashMap) {
                    mapRowData = (LinkedHashMap<String, Object>) mAdapter.getFooterViewData();
                }
            } else {
                mapRowData = (LinkedHashMap<String, Object>) mAdapter.getData().get(position);
            }

            if (mapRowData != null) {
                if (!TextUtils.isEmpty(receiverIds)) {
                    String[] strReceiversIDs = StringUtils.split("|||", receiverIds.contains("|||") ? receiverIds : receiverIds + "|||", true);
                    if (strReceiversIDs.length > 0 && !TextUtils.isEmpty(strReceiversIDs[0])) {
                        CITControl citControl = citCoreFragment.findControlByID(strReceiversIDs[0]);
                        if (CITControl.class.isInstance(citControl) && ICommonControlWork.class.isInstance(citControl.getControlAsObject())) {
                            ICommonControlWork commonControlWork = (ICommonControlWork) citControl.getControlAsObject();
                            if (!CITActivity.isEmpty(commonControlWork.getKeyNameToData())) {
                                if (mapRowData.containsKey(commonControlWork.getKeyNameToData())) {
                                    return String.valueOf(mapRowData.get(commonControlWork.getKeyNameToData()));
                                }
                            }
                        }
                    }
                } else if (v != null && v instanceof CITCustomDatePicker) {
                    if (!TextUtils.isEmpty(((CITCustomDatePicker) v).getData())) {
                        return ((CITCustomDatePicker) v).getData().toString();
                    }
                }
            }
        }
        return "";
    }

    public int getDividerInsetRight() {
        return 0;
    }

    public void setDividerInsetRight(int insetRight) {
        this.mDividerInsetRight = insetRight;
        if (mDividerStyle != DIVIDER_STYLE_NONE) {
            setDecoration();
        }
    }

    public void setHeaderViewKeyToDataSource(String headerViewKeyToDataSource) {
        this.headerViewKeyToDataSource = headerViewKeyToDataSource;

    }

    public void setFooterViewKeyToDataSource(String footerViewKeyToDataSource) {
        this.footerViewKeyToDataSource = footerViewKeyToDataSource;
    }

    public String getCellViewId() {
        return mCellViewId;
    }

    public void setCellViewID(String name) {
        this.mCellViewId = name != null ? name.trim() : null;
        // mAdapter is created in the constructor, so this is safe to call from init(activity,
        // fragment).
        mAdapter.setCellViewName(this.mCellViewId);
    }

    public String getNoRecordsViewId() {
        return this.mNoRecordsViewId;
    }

    public void setNoRecordsViewId(String noRecordsViewId) {
        this.mNoRecordsViewId = noRecordsViewId != null ? noRecordsViewId.trim() : null;
        // initEmptyView looks the view up in the fragment. Before initCoreSetup citCoreActivity is
        // null, so no lookup happens and the adapter just gets the current mEmptyView.
        initEmptyView(citCoreActivity);
    }

    public void setPullRefreshEnable(boolean isPullRefreshEnable) {
        // swipeRefreshLayout is created in init(activity, fragment), so this must not be called
        // before initCoreSetup.
        swipeRefreshLayout.setEnabled(isPullRefreshEnable);
    }

    public void setHeaderViewName(String mHeaderView) {
        this.mHeaderViewName = mHeaderView != null ? mHeaderView.trim() : null;
        mAdapter.setHeaderViewId(mHeaderViewName);
    }

    public String getHeaderViewName() {
        return mHeaderViewName;
    }

    private void setMultiSelectionKeysJSON(String listMultipleSelectionKeys) {
        this.mMultipleSelectionKey = listMultipleSelectionKeys;
        mAdapter.setMultipleSelectionKey(this.mMultipleSelectionKey);
    }

    public void setFooterViewName(String mFooterView) {
        this.mFooterViewName = mFooterView != null ? mFooterView.trim() : null;
        mAdapter.setFooterView(mFooterViewName);
    }

    public String getFooterViewName() {
        return mFooterViewName;
    }

    public boolean isInteractionNeedForPageLoad() {
        return isInteractionNeedForPageLoad;
    }

    public void setInteractionNeedForPageLoad(boolean isInteractionNeedForPageLoad) {
        this.isInteractionNeedForPageLoad = isInteractionNeedForPageLoad;
        mAdapter.setInteractionNeedForPageLoad(this.isInteractionNeedForPageLoad);
    }

    public void setPageTokenID(String mPageTokenID) {
        this.mPageTokenID = mPageTokenID;
        // Paging is on exactly when a token key name is given. The value under that key in the
        // first row is then read: "1" adds a page marker in setLoadMoreData.
        if (!CITActivity.isEmpty(this.mPageTokenID)) {
            setLoadMoreEnable(true);

        } else {
            setLoadMoreEnable(false);

        }
    }

    public String getDataSourceKey() {
        return mDataSourceKey;
    }

    public void setDataSourceKey(String mHbDataSourceKey) {
        this.mDataSourceKey = mHbDataSourceKey != null ? mHbDataSourceKey
                .trim() : null;
    }

    public String getMultipleSelectionSessionKey() {
        return this.multipleSelectionSessionKey;
    }

    private void setMultipleSelectionSessionKey(String multipleSelectionSessionKey) {
        this.multipleSelectionSessionKey = multipleSelectionSessionKey;
    }

    private void setSingleSelectionViewId(String mHbSingleSelectionViewId) {
        this.singleSelectionViewId = mHbSingleSelectionViewId;
        // The field keeps the untrimmed id while the adapter gets a trimmed copy. Null passes
        // through as null.
        mAdapter.setSingleSelectionViewId(mHbSingleSelectionViewId != null ? mHbSingleSelectionViewId
                .trim() : null);
    }

    public String getSingleSelectionViewId() {
        return this.singleSelectionViewId;
    }

    private void setMultipleSelectionViewId(String mHbMultipleSelectionViewId) {
        this.multiSelectionViewId = mHbMultipleSelectionViewId;
        mAdapter.setMultipleSelectionViewId(mHbMultipleSelectionViewId != null ? mHbMultipleSelectionViewId
                .trim() : null);
    }

    public String getMultiSelectionViewId() {
        return this.multiSelectionViewId;
    }

    public String getMultipleSelectionKey() {
        return mMultipleSelectionKey;
    }

    private void setMultipleSelectionKey(String mHbSelectedViewKey) {
        this.mMultipleSelectionKey = mHbSelectedViewKey != null ? mHbSelectedViewKey
                .trim() : null;
    }

    private void setSortingEnable(boolean isSortingEnable) {
        this.isSortingEnable = isSortingEnable;

    }

    public boolean isSortingEnable() {
        return this.isSortingEnable;
    }

    private void setSortingKey(String listSortingKey) {
        this.mSortingKey = listSortingKey != null ? listSortingKey.trim() : null;
    }

    private void setLoadMoreBackgroundColor(int color) {
        mLoadMoreBgColor = color;
        // The colour goes straight to the adapter for the load-more row.
        mAdapter.setLoadMoreBackgroundColor(mLoadMoreBgColor);
    }

    public boolean isSectionHeader() {
        return this.isSectionHeader;
    }

    private void setSectionHeader(boolean isSectionHeader) {
        this.isSectionHeader = isSectionHeader;
    }

    public String getSectionHeaderViewID() {
        return this.mSectionHeaderViewID;
    }

    private void setSectionHeaderViewID(String sectionHeaderViewID) {
        this.mSectionHeaderViewID = sectionHeaderViewID != null ? sectionHeaderViewID
                .trim() : null;
        mAdapter.setSectionHeaderViewID(mSectionHeaderViewID);
    }

    public boolean isFixedHeader() {
        return isFixedHeader;
    }

    public void setFixedHeader(boolean isFixedHeader) {
        this.isFixedHeader = isFixedHeader;
    }

    private void setSectionHeaderBgImage(String sectionHeaderBgImage) {
        this.mSectionHeaderBgImage = sectionHeaderBgImage != null ? sectionHeaderBgImage
                .trim() : null;
        // Looked up with getIdFromName, not the drawable lookup used for the odd and even row
        // images. A missing name or any exception gives -1.
        try {
            if (mSectionHeaderBgImage != null) {
                this.mSectionBgImage = CITResourceUtils.getIdFromName(citCoreActivity,
                        mSectionHeaderBgImage);
            } else {
                this.mSectionBgImage = -1;
            }
        } catch (Exception e) {
            this.mSectionBgImage = -1;
        }
        mAdapter.setSectionBgImage(mSectionBgImage);
    }

    public String getSectionKey() {
        return this.mSectionKey;
    }

    private void setSectionKey(String mSectionKey) {
        this.mSectionKey = mSectionKey != null ? mSectionKey.trim() : null;
    }

    private void setHbSwipeDeleteEnableKey(String hbSwipeDeleteEnableKey) {
        this.mHbSwipeDeleteEnableKey = hbSwipeDeleteEnableKey;
        // The adapter is told only when a key is given, so a null or empty key leaves its earlier
        // setting unchanged.
        if (!CITActivity.isEmpty(mHbSwipeDeleteEnableKey)) {
            mAdapter.setHbSwipeDeleteEnableKey(mHbSwipeDeleteEnableKey);
        }
    }

    public String getHbSwipeDeleteEnableKey() {
        return this.mHbSwipeDeleteEnableKey;
    }

    public boolean isSectionHeaderSingleCharacter() {
        return this.isSectionHeaderSingleCharacter;
    }

    private void setSectionHeaderSingleCharacter(boolean isSectionHeaderSingleCharacter) {
        this.isSectionHeaderSingleCharacter = isSectionHeaderSingleCharacter;
    }

    private void setIndexing(boolean indexing) {
        this.isIndexing = indexing;
    }

    private void setFastScrolling(boolean fastScrolling) {
        this.isFastScroll = fastScrolling;
    }

    public CITListView(Context context) {
        // With null attrs, init(attrs) skips all attribute reading, so every field keeps its
        // declared default.
        this(context, null);
        visibility = getVisibility();
    }

    private void init(AttributeSet attrs) {
        // Create keys for Settings Data
        createSettingsKeyData();
        // Created before any setter below that forwards to the adapter, such as
        // setInteractionNeedForPageLoad and setAnimationRequired.
        mAdapter = new CITListViewAdapter(this);
        mAdapter.setCommonControlDetails(clsCommonHbControlDetails);
        mModifiedDataList = new ArrayList<Object>();
        if (attrs != null) {
            mAttrSectionIndexHighlightedBarColor = AttrHelper.getAttribValue(
                    attrs, ATTR_SECTION_INDEX_HIGHLIGHTED_BAR_COLOR);
            mAttrSectionIndexBackgroundColor = AttrHelper.getAttribValue(attrs,
                    ATTR_SECTION_INDEX_BACKGROUND_COLOR);
            mAttrSectionIndexTextColor = AttrHelper.getAttribValue(attrs,
                    ATTR_SECTION_INDEX_TEXT_COLOR);

            // Odd/Even Color Attributes
            mEnableOddEvenTableCellBackground = AttrHelper.getAttribValue(
                    attrs,
                    ATTR_ENABLE_ODD_EVEN_TABLE_CELL_BACKGROUND,
                    false);
            mAttrOddNumberTableCellBackgroundImage = AttrHelper
                    .getAttribValue(
                            attrs,
                            ATTR_ODD_NUMBER_CELL_VIEW_BACKGROUND_IMAGE);
            mAttrEvenNumberTableCellBackgroundImage = AttrHelper
                    .getAttribValue(
                            attrs,
                            ATTR_EVEN_NUMBER_CELL_VIEW_BACKGROUND_IMAGE);
            mAttrOddNumberTableCellBackgroundColor = AttrHelper
                    .getAttribValue(
                            attrs,
                            ATTR_ODD_NUMBER_CELL_VIEW_BACKGROUND_COLOR);
            mAttrEvenNumberTableCellBackgroundColor = AttrHelper
                    .getAttribValue(
                            attrs,
                            ATTR_EVEN_NUMBER_CELL_VIEW_BACKGROUND_COLOR);
            mPageLoadInteractionViewId = AttrHelper.getAttribValue(attrs, ATTR_PAGE_LOAD_INTERACTION_VIEW_ID);
            // Setting Animate to Back
            setAnimateToBack(AttrHelper.getAttribValue(attrs, ATTR_ANIMATE_TO_BACK));
            // Setting Animate to Right
            setAnimateToRight(AttrHelper.getAttribValue(attrs, ATTR_ANIMATE_TO_RIGHT));

            this.mAttrCellViewId = AttrHelper.getAttribValue(attrs, ATTR_CELL_VIEW_ID);
            this.mAttrNoRecordsViewId = AttrHelper.getAttribValue(attrs, ATTR_EMPTY_DATA_REPRESENTATION_VIEW_ID);
            this.mAttrPageTokenId = AttrHelper.getAttribValue(attrs, ATTR_PAGE_TOKEN_ID);
            setInteractionNeedForPageLoad(AttrHelper.getAttribValue(attrs, ATTR_USER_INTERACTION_IS_REQUIRED_FOR_PAGELOAD, false));
            this.mAttrMultipleSelectionKey = AttrHelper.getAttribValue(attrs, ATTR_MULTIPLE_SELECTION_KEYS);
            this.mAttrSingleSelectionViewId = AttrHelper.getAttribValue(attrs, ATTR_SINGLE_SELECTION_VIEW_ID);
            this.mAttrMultipleSelectionViewId = AttrHelper.getAttribValue(attrs, ATTR_MULTIPLE_SELECTION_VIEW_ID);
            this.mAttrLoadMoreBackgroundColor = AttrHelper.getAttribValue(attrs, ATTR_SET_LOAD_MORE_BACKGROUND_COLOR);
            // The attribute says sorting is not required, so sorting is on unless it is true.
            this.setSortingEnable(!AttrHelper.getAttribValue(attrs, ATTR_DISABLE_SORTING, false));
            this.mAttrScrollEnable = AttrHelper.getAttribValue(attrs, ATTR_SCROLL_ENABLED);
            this.mAttrSortingKey = AttrHelper.getAttribValue(attrs, ATTR_HB_SORTING_KEY);

            this.setSectionHeader(AttrHelper.getAttribValue(attrs, ATTR_SECTION_HEADER_ENABLE, false));
            this.mAttrSectionHeaderViewID = AttrHelper.getAttribValue(attrs, ATTR_SECTION_HEADER_VIEW_ID);
            this.setFixedHeader(AttrHelper.getAttribValue(attrs, ATTR_SET_HEADER_SCROLLABLE, false));
            this.mAttrSectionHeaderBgImage = AttrHelper.getAttribValue(attrs, ATTR_SECTION_HEADER_BACKGROUND_IMAGE);
            this.mAttrSectionHeaderBgColor = AttrHelper.getAttribValue(attrs, ATTR_SECTION_HEADER_COLOR);
            this.mAttrSectionKey = AttrHelper.getAttribValue(attrs, ATTR_SECTION_KEY);
            this.setSectionHeaderSingleCharacter(AttrHelper.getAttribValue(attrs, ATTR_SECTION_DATA_IS_SINGLE_CHARACTER, false));
            this.mAttrIndexing = AttrHelper.getAttribValue(attrs, ATTR_IS_INDEXING, false);
            this.mAttrFastScrolling = AttrHelper.getAttribValue(attrs, ATTR_IS_FAST_SCROLL, false);
            this.mAttrMultipleSelectionSessionKey =
                    AttrHelper.getAttribValue(attrs, ATTR_MULTIPLE_SELECTION_SESSION_KEY);
            this.mAttrHeaderViewId = AttrHelper.getAttribValue(attrs, ATTR_HEADERVIEW_ID);
            this.mAttrFooterViewId = AttrHelper.getAttribValue(attrs, ATTR_FOOTERVIEW_ID);

            this.mDividerStyle = AttrHelper.getAttribValue(attrs, ATTR_DIVIDER_STYLE, DIVIDER_STYLE_NONE);
            this.mAttrDividerColor = AttrHelper.getAttribValue(ANDROID_NS, attrs, ATTR_DIVIDER);
            // These are resource ids, not sizes. init(activity, fragment) turns non-zero ids into
            // pixels with getDimension; 0 means absent.
            this.mAttrDividerHeight = attrs.getAttributeResourceValue(ANDROID_NS, ATTR_DIVIDER_HEIGHT, 0);
            this.mAttrDividerInsetLeft = attrs.getAttributeResourceValue(ATTR_HB_NS, ATTR_DIVIDER_INSET_LEFT, 0);
            this.mAttrDividerInsetRight = attrs.getAttributeResourceValue(ATTR_HB_NS, ATTR_DIVIDER_INSET_RIGHT, 0);

            // Given in dp, default 8, and converted to pixels in init(activity, fragment).
            fastScrollMargin = AttrHelper.getAttribValue(attrs, ATTR_FASTSCROLL_MARGIN, 8);

            setAnimationRequired(AttrHelper.getAttribValue(attrs, ATTR_ENABLE_ROW_ANIMATION, false));

            // Defaults to CURL when the attribute is missing.
            int animationType = AttrHelper.getAttribValue(attrs, ATTR_ROW_ANIMATION_TYPE, ANIMATION_TYPE_CURL);

            switch (animationType) {
                case ANIMATION_TYPE_CURL:
                    setAnimationType(AnimationType.ANIMATION_TYPE_CURL);
                    break;

                case ANIMATION_TYPE_FADE:
                    setAnimationType(AnimationType.ANIMATION_TYPE_FADE);
                    break;

                case ANIMATION_TYPE_FAN:
                    setAnimationType(AnimationType.ANIMATION_TYPE_FAN);
                    break;

                case ANIMATION_TYPE_FLIP:
                    setAnimationType(AnimationType.ANIMATION_TYPE_FLIP);
                    break;

                case ANIMATION_TYPE_HELIX:
                    setAnimationType(AnimationType.ANIMATION_TYPE_HELIX);
                    break;

                case ANIMATION_TYPE_TILT:
                    setAnimationType(AnimationType.ANIMATION_TYPE_TILT);
                    break;

                case ANIMATION_TYPE_WAVE:
                    setAnimationType(AnimationType.ANIMATION_TYPE_WAVE);
                    break;
            }

            // Given in seconds: 0.35 becomes 350 ms in setAnimationDuration. The default 0 gives
            // no duration.
            setAnimationDuration(AttrHelper.getAttribValue(attrs, ATTR_ANIMATION_DURATION, 0f));

            setHbDeleteConfirmationTitle(AttrHelper.getAttribValue(attrs, ATTR_HB_DELETE_CONFIRMATION_TITLE));
            setHbSwipeDeleteEnableKey(AttrHelper.getAttribValue(attrs, ATTR_HB_SWIPE_DELETE_ENABLE_KEY));
            // Read directly from the AttributeSet under ATTR_HB_NS. The default is false, which
            // gives a full-height list.
            setDynamicHeight(attrs.getAttributeBooleanValue(ATTR_HB_NS, IS_DYNAMIC_HEIGHT, false));
        }

    }

    /**
     * Builds the view tree and resolves every attribute string captured by init(attrs).
     * initCoreSetup calls it after storing the activity and fragment, which the setters below use.
     */
    private void init(CITCoreActivity activity, CITCoreFragment citCoreFragment) {
        mContext = activity.getContextCIT();
        // Pull-to-refresh is on only when the fragment has a pull-refresh event configured for
        // this control id.
        boolean isPullToRefresh = HiddenConditionUtils.isControlPullRefreshEventConfigured(clsCommonHbControlDetails.getControlIDText(), citCoreFragment);
        swipeRefreshLayout = new SwipeRefreshLayout(mContext);
        swipeRefreshLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setId(SWIPE_REFRESH_LAYOUT_ID);
        swipeRefreshLayout.setColorSchemeColors(Color.BLACK, Color.RED, Color.BLUE, Color.GREEN, Color.GRAY, Color.MAGENTA);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Setting ListView
        mRecyclerView = new RecyclerView(mContext);
        // Dynamic height: the list wraps its content and has nested scrolling off, so it sizes
        // itself inside a scrolling parent. onTouchEvent also stops disallowing intercepts in this
        // mode.
        if (isDynamicHeight()) {
            mRecyclerView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mRecyclerView.setNestedScrollingEnabled(false);
        } else {
            mRecyclerView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The list sits inside the swipe layout only when pull-to-refresh is configured. Otherwise
        // it is added directly, and the swipe layout exists but is never attached.
        if (isPullToRefresh) {
            this.addView(swipeRefreshLayout);
            swipeRefreshLayout.addView(mRecyclerView);
        } else {
            this.addView(mRecyclerView);
        }
        mRecyclerView.setClickable(true);
        mRecyclerView.setFocusable(true);
        mRecyclerView.setFocusableInTouchMode(true);
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        // Added after the list so it draws above it. It is pinned to the right edge and to the top
        // of the swipe layout id.
        fastScroller = new RecyclerViewFastScroller(mContext);
        RelativeLayout.LayoutParams fastScrollParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fastScrollParams.addRule(ALIGN_PARENT_RIGHT);
        fastScrollParams.addRule(ALIGN_TOP, SWIPE_REFRESH_LAYOUT_ID);

        // dp to px: the default 8 dp becomes 16 px at density 2.0. Top and bottom margins are a
        // fixed 10 dp.
        fastScrollMargin = PixelUtil.dpToPx(mContext, fastScrollMargin);
        int margin = PixelUtil.dpToPx(mContext, 10);

        fastScrollParams.setMargins(0, margin, fastScrollMargin, margin);
        this.addView(fastScroller, fastScrollParams);

        fastScroller.setRecyclerView(mRecyclerView);

        fastScrollLayout = CITResourceUtils.getlayoutIdFromName(activity.getContextCIT(), RECYCLERVIEW_FAST_SCROLLER);
        fastScrollBubble = CITResourceUtils.getIdFromName(mContext, FASTSCROLLER_BUBBLE);
        fastScrollHandle = CITResourceUtils.getIdFromName(mContext, FASTSCROLLER_HANDLE);
        fastScroller.setViewsToUse(fastScrollLayout, fastScrollBubble, fastScrollHandle, activity);

        // Unresolvable colours fall back to -1, which as an ARGB int is opaque white.
        if (mAttrSectionIndexHighlightedBarColor != null) {
            this.setSectionIndexHighlightedBarColor(AttrHelper.getColorValue(mContext,
                    mAttrSectionIndexHighlightedBarColor, -1));
        }

        if (mAttrSectionIndexBackgroundColor != null) {
            this.setSectionIndexBackgroundColor(AttrHelper.getColorValue(mContext,
                    mAttrSectionIndexBackgroundColor, -1));
        }

        if (mAttrSectionIndexTextColor != null) {
            this.setSectionIndexTextColor(AttrHelper.getColorValue(mContext,
                    mAttrSectionIndexTextColor, -1));
        }
        //set the indexing color
        fastScroller.setColor(this.getSectionIndexHighlightedBarColor(), this.getSectionIndexTextColor(), this.getSectionIndexBackgroundColor());

        if (mAttrOddNumberTableCellBackgroundColor != null) {
            this.setmOddNumberTableCellBackgroundColor(AttrHelper
                    .getColorValue(mContext,
                            mAttrOddNumberTableCellBackgroundColor, -1));
        }

        if (mAttrEvenNumberTableCellBackgroundColor != null) {
            this.setmEvenNumberTableCellBackgroundColor(AttrHelper
                    .getColorValue(mContext,
                            mAttrEvenNumberTableCellBackgroundColor, -1));
        }
        if (mAttrOddNumberTableCellBackgroundImage != null) {
            this.setmOddNumberTableCellBackgroundImage(AttrHelper.getStringValue(mContext, mAttrOddNumberTableCellBackgroundImage));
        }
        if (mAttrEvenNumberTableCellBackgroundImage != null) {
            this.setmEvenNumberTableCellBackgroundImage(AttrHelper.getStringValue(mContext, mAttrEvenNumberTableCellBackgroundImage));
        }
        // Each raw attribute is resolved through the context before its setter runs.
        this.setCellViewID(AttrHelper.getStringValue(mContext, mAttrCellViewId));
        this.setNoRecordsViewId(AttrHelper.getStringValue(mContext, mAttrNoRecordsViewId));
        this.setPullRefreshEnable(isPullToRefresh);
        this.setHeaderViewName(AttrHelper.getStringValue(mContext, mAttrHeaderViewId));
        this.setFooterViewName(AttrHelper.getStringValue(mContext, mAttrFooterViewId));
        this.setPageTokenID(AttrHelper.getStringValue(mContext, mAttrPageTokenId));
        this.setMultipleSelectionKey(AttrHelper.getStringValue(mContext, mAttrMultipleSelectionKey));
        this.setMultipleSelectionSessionKey(AttrHelper.getStringValue(mContext, mAttrMultipleSelectionSessionKey));
        this.setSingleSelectionViewId(AttrHelper.getStringValue(mContext, mAttrSingleSelectionViewId));
        this.setMultipleSelectionViewId(AttrHelper.getStringValue(mContext, mAttrMultipleSelectionViewId));
        // A leading '@' is stripped before the colour lookup: "@color/x" becomes "color/x".
        if (mAttrLoadMoreBackgroundColor != null && mAttrLoadMoreBackgroundColor.startsWith("@")) {
            mAttrLoadMoreBackgroundColor = mAttrLoadMoreBackgroundColor.substring(1);
        }
        this.setLoadMoreBackgroundColor(AttrHelper.getColorValue(mContext, mAttrLoadMoreBackgroundColor, Color.parseColor(LOAD_MORE_DEFAULT_COLOR)));
        this.setSortingKey(AttrHelper.getStringValue(mContext, mAttrSortingKey));
        this.setSectionHeaderViewID(AttrHelper.getStringValue(mContext, mAttrSectionHeaderViewID));
        this.setSectionHeaderBgImage(AttrHelper.getStringValue(mContext, mAttrSectionHeaderBgImage));
        if (mAttrSectionHeaderBgColor != null && mAttrSectionHeaderBgColor.startsWith("@")) {
            mAttrSectionHeaderBgColor = mAttrSectionHeaderBgColor.substring(1);
        }
        this.setSectionKey(AttrHelper.getStringValue(mContext, mAttrSectionKey));
        this.setIndexing(mAttrIndexing);
        this.setFastScrolling(mAttrFastScrolling);

        // Divider sizes are read only with a non-NONE style. getDimension returns a float that is
        // truncated, so 1.5 px becomes 1. A missing colour defaults to 0, which is transparent.
        if (mDividerStyle != DIVIDER_STYLE_NONE) {
            if(mAttrDividerHeight != 0) {
                mDividerHeight = (int) getResources().getDimension(mAttrDividerHeight);
            }

            if(mAttrDividerInsetLeft != 0) {
                mDividerInsetLeft = (int) getResources().getDimension(mAttrDividerInsetLeft);
            }

            if(mAttrDividerInsetRight != 0) {
                mDividerInsetRight = (int) getResources().getDimension(mAttrDividerInsetRight);
            }

            if(mAttrDividerColor != null && mAttrDividerColor.startsWith("@")) {
                mAttrDividerColor = mAttrDividerColor.substring(1);
            }
            mDividerColor = AttrHelper.getColorValue(mContext, mAttrDividerColor, 0);

            setDecoration();
        }


        // The multiple-selection attribute may list several comma-separated keys. The whole list
        // is kept for getSelectedOutputData, and the adapter and mMultipleSelectionKey get only
        // the first. "id,name" keeps [id, name] and sets "id". Keys are not trimmed here;
        // getSelectedOutputData trims them. Any exception leaves the earlier values.
        if (!TextUtils.isEmpty(this.getMultiSelectionKeysJSON())) {
            try {
                selectionKeys = this.getMultiSelectionKeysJSON();
                String[] array = this.getMultiSelectionKeysJSON().trim().split(",");
                multipleSelectionKeysList = new ArrayList<String>(Arrays.asList(array));
                selectionKeysList = multipleSelectionKeysList;
                this.setMultiSelectionKeysJSON(multipleSelectionKeysList.get(0));
            } catch (Exception ex) {
            }
        }
        mAdapter.setPackageName(mContext.getPackageName());
        mAdapter.setCITCoreActivity(activity, citCoreFragment);
        mRecyclerView.setHasFixedSize(true);
        // The sticky-section LayoutManager is used only with a fixed header, section headers on
        // and a section key. Otherwise a vertical LinearLayoutManager is used. selectRow and the
        // observer below branch on which one is installed.
        if (isFixedHeader && isSectionHeader && !CITActivity.isEmpty(mSectionKey)) {
            mLayoutManager = new LayoutManager(mContext);
        } else {
            mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
        fastScroller.setIndexing(isIndexing);
        mAdapter.setRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        // Hidden at first. The observer below shows it only when the content does not fit on
        // screen.
        fastScroller.setVisibility(GONE);

        // The observer is registered only for fast scrolling, or for indexing with a section key.
        // Otherwise the scroller stays hidden.
        if (isFastScroll || (isIndexing && !CITActivity.isEmpty(mSectionKey))) {
            mRecyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    // The check is posted 20 ms later, so it reads visible positions from the
                    // layout pass that follows the data change.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int itemCount = mRecyclerView.getAdapter().getItemCount();

                            if (itemCount == 0) {
                                fastScroller.setVisibility(GONE);
                            } else {
                                int firstCompleteItemViewPosition = 0;
                                int lastCompleteItemViewPosition = 0;
                                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();

                                // Hide the fast scroller when every item already fits on screen.
                                if (layoutManager instanceof LayoutManager) {
                                    firstCompleteItemViewPosition = ((LayoutManager) layoutManager).findFirstVisibleItemPosition();
                                    lastCompleteItemViewPosition = ((LayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                                } else {
                                    firstCompleteItemViewPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                                    lastCompleteItemViewPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                                }
                                Log.d("CITListView Handler", "First Item Position ::" + firstCompleteItemViewPosition);
                                // The item count includes header, footer and page markers. With 30
                                // items, first 0 and last 29 hides the scroller; last 12 shows it.
                                if (firstCompleteItemViewPosition == 0 && lastCompleteItemViewPosition + 1 == itemCount) {
                                    fastScroller.setVisibility(GONE);
                                } else {
                                    fastScroller.setVisibility(VISIBLE);
                                }
                            }
                        }
                    }, 20);
                }
            });
        }
    }

    /**
     * Each call replaces the decorator added by an earlier call. Inset setters call it again
     * whenever the divider style is not NONE.
     */
    public void setDecoration() {
        // Removing the previous decorator first keeps dividers from being drawn twice. Needs
        // mRecyclerView, so it works only after initCoreSetup.
        if (mItemDecorator != null) {
            mRecyclerView.removeItemDecoration(mItemDecorator);
        }
        mItemDecorator = new CITListItemDecorator(mDividerHeight, mDividerInsetLeft, mDividerInsetRight, mDividerColor);
        mRecyclerView.addItemDecoration(mItemDecorator);
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType,
                                     Object strPropertyValue) {
        switch (ePropertyType) {
            case RELOAD_VIEW:
                controlCommonUtils.reloadView(this, null);
                break;
            case BG_COLOR:
                // The colour is applied to this layout, the list and the swipe layout, so the
                // colour looks the same whether or not the swipe layout is attached.
                int color = CITResourceUtils.getColorFromName(citCoreActivity.getContextCIT(), String.valueOf(strPropertyValue));
                this.setBackgroundColor(color);
                mRecyclerView.setBackgroundColor(color);
                swipeRefreshLayout.setBackgroundColor(color);
                break;

            // Called from change property action of change cell action; holds the cell id which will load for this table view
            case CELL_ID:
                // Only stored here. showData reads it after each onCellWillLoad to choose that
                // row's layout.
                cellWillLoadId = String.valueOf(strPropertyValue);
                cellWillLoadId = citCoreActivity.getRefineName(cellWillLoadId);
                break;

            // Called from change property action to disable/enable the table view
            case DISABLED:
                // A value of "0" unfreezes layout and enables the fast scroller. Any other value,
                // including null, freezes and disables both.
                if (!String.valueOf(strPropertyValue).equalsIgnoreCase("0")) {
                    mRecyclerView.setLayoutFrozen(true);
                    fastScroller.setDisabled(true);
                } else {
                    mRecyclerView.setLayoutFrozen(false);
                    fastScroller.setDisabled(false);
                }
                break;
            case HBDATA:
                // Replaces the data key that getKeyNameToData reports.
                this.getCommonHbControlDetails().setHbData(
                        String.valueOf(strPropertyValue));
                break;
            default:
                // Any other property is handled generically as text.
                controlCommonUtils.changeObjectProperty(ePropertyType, String.valueOf(strPropertyValue));

        }
    }

    @Override
    public void changeTableProperty(
            ConfigTags.PROPERTY_TYPE reloadType,
            String reload_key,
            String reload_value,
            ArrayList<Object> inputParams) {
        // Each case first sets fromSingleRowUpdate. When it is true, the showData triggered by the
        // change does not fire onTableLoadedSuccessfully again.
        switch (reloadType) {
            case SINGLEROW:
                fromSingleRowUpdate = true;
                reloadSingleRow(reload_key, reload_value, getSelectedRowItemPosition());
                break;
            case TABLE:
                fromSingleRowUpdate = false;
                reloadTable(reload_key, reload_value);
                break;
            case SORT:
                fromSingleRowUpdate = false;
                sortTable(reload_key, reload_value);
                break;
            case DELETE:
                fromSingleRowUpdate = true;
                deleteSingleRow(getSelectedRowItemPosition());
                break;
            case DELETE_MULTIPLE:
                fromSingleRowUpdate = true;
                deleteMultipleRow(reload_key, reload_value);
                break;
            case RELOAD_SECTION:
                fromSingleRowUpdate = false;
                reloadSection(reload_key, reload_value, getSelectedRowItemPosition());
                break;
            case RELOAD_DATA:
                fromSingleRowUpdate = false;
                reloadData();
                break;
            case SELECT_ROW:
                fromSingleRowUpdate = true;
                selectRow(reload_value);
                break;
        }
    }

    private void selectRow(String reload_value) {
        // "last" scrolls to the last adapter entry, markers included. A number scrolls to that
        // adapter index; text that fails to parse leaves 0. Empty input does nothing. With 10 rows
        // plus header and footer markers, "last" gives 11.
        int pos = 0;
        if (!CITActivity.isEmpty(reload_value)) {
            if (reload_value.equalsIgnoreCase("last")) {
                pos = mModifiedDataList.size() - 1;
            } else {
                try {
                    pos = Integer.parseInt(reload_value);
                } catch (Exception e) {
                }
            }
            // The sticky manager only offers scrollToPosition. The linear manager puts the row
            // flush at the top with offset 0.
            if (mLayoutManager instanceof LayoutManager) {
                mLayoutManager.scrollToPosition(pos);
            } else {
                ((LinearLayoutManager) mLayoutManager).scrollToPositionWithOffset(pos, 0);
            }
        }
    }

    private void reloadData() {
        // Rebuilds the display from the current mMapDataList without fetching anything.
        showData();
    }

    /**
     * Needs section mode and a clicked row. The scan starts at the clicked row's section position
     * and writes the value into every source row whose section position matches. Section header
     * rows have no KEY_POSITION and are skipped. The scan stops at the first row of another
     * section after a match, then the list is rebuilt.
     */
    private void reloadSection(String reload_key, String reload_value, int selectedRowItemPosition) {
        if (mAdapter != null && mAdapter.getData() != null) {
            int selectedSectionPosition = (int) ((LinkedHashMap<String, Object>) mAdapter.getData().get(selectedRowItemPosition)).get(KEY_SECTION_POSITION);
            boolean found = false;
            for (int i = selectedSectionPosition; i < mModifiedDataList.size(); i++) {
                Object itemData = mModifiedDataList.get(i);
                if (itemData instanceof LinkedHashMap) {
                    int sectionPosition = (int) ((LinkedHashMap<String, Object>) itemData).get(KEY_SECTION_POSITION);
                    if (selectedSectionPosition == sectionPosition) {
                        if (((LinkedHashMap<String, Object>) itemData).containsKey(KEY_POSITION)) {
                            int itemPosition = (int) ((LinkedHashMap<String, Object>) itemData).get(KEY_ORIGINAL_DATA_POSITION);
                            found = true;
                            LinkedHashMap<String, Object> data = (LinkedHashMap<String, Object>) mMapDataList.get(itemPosition);
                            data.put(reload_key, reload_value);
                        }
                    } else if (found) {
                        break;
                    }
                }
            }
            showData();
        }
    }

    /**
     * Removes every source row whose value under the key equals the given value, ignoring case. If
     * row 0 goes while others remain, its settings values are captured first and put onto the new
     * row 0. Example: deleting A and C from [A, B, C] leaves B carrying A's paging values.
     */
    private void deleteMultipleRow(String reload_key, String reload_value) {
        int i = -1;
        boolean isRemovedFirstData = false;
        LinkedHashMap<String, Object> settingsData = null;
        for (Iterator iterator = getListCollectionData().iterator(); iterator.hasNext(); ) {
            i = i + 1;
            LinkedHashMap<String, Object> item = (LinkedHashMap<String, Object>) iterator.next();
            if (item.containsKey(reload_key) && item.get(reload_key).toString().equalsIgnoreCase(reload_value)) {
                if (i == 0 && getListCollectionData().size() > 1) {
                    isRemovedFirstData = true;
                    settingsData = CommonUtils.getSettingsData(getListCollectionData());
                }
                iterator.remove();
                // The deleted row's key also leaves the session selection.
                removeValuesFromSession(item);
            }
            Log.d("", "");
        }
        if (getListCollectionData().size() > 0 && settingsData != null && isRemovedFirstData) {
            ((LinkedHashMap<String, Object>) getListCollectionData().get(0)).putAll(settingsData);
        }
        // Marked as an initial load and rebuilt with the remaining rows.
        isInitialLoad = true;
        showData();
    }

    /**
     * childRowItem is an adapter position. The row's KEY_POSITION, or KEY_ORIGINAL_DATA_POSITION
     * in sectioned mode, then gives the index in mMapDataList to delete.
     */
    private void deleteSingleRow(int childRowItem) {
        // Removes the source row behind an adapter position. When row 0 is removed and others
        // remain, its settings values are first merged into row 1, which then becomes the new row
        // 0, so paging state survives. The single-selection position is reset because indexes
        // shift.
        if (childRowItem > -1 && mAdapter != null && mAdapter.getData() != null) {
            LinkedHashMap<String, Object> mapRowData = ((LinkedHashMap<String, Object>) mAdapter.getData().get(childRowItem));
            if (mapRowData != null) {
                int positionToChange = getSourcePosition(mapRowData);
                // The session selection is updated before the row is removed, while the row map is
                // still reachable.
                removeValuesFromSession((LinkedHashMap<String, Object>) getListCollectionData().get(positionToChange));
                if (positionToChange != 0) {
                    getListCollectionData().remove(positionToChange);
                } else {
                    if (positionToChange == 0 && getListCollectionData().size() > 1) {
                        LinkedHashMap<String, Object> settingsData = CommonUtils.getSettingsData(getListCollectionData());
                        ((LinkedHashMap<String, Object>) getListCollectionData().get(1)).putAll(settingsData);
                        getListCollectionData().remove(positionToChange);
                    } else {
                        getListCollectionData().remove(positionToChange);
                    }
                }
                isInitialLoad = true;
                mAdapter.setSingleSelectionPosition(-1);
                showData();
            }
        }
    }

    private void removeValuesFromSession(LinkedHashMap<String, Object> item) {
        // Runs only with a multiple-selection key and a non-empty session key. It drops the row's
        // key from mSelection and stores the remaining keys, comma-separated, in the session.
        if (this.mMultipleSelectionKey != null && this.getMultipleSelectionSessionKey() != null && !this.getMultipleSelectionSessionKey().isEmpty()) {
            mSelection.remove(String.valueOf(item.get(this.mMultipleSelectionKey)));
            saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
        }
    }

    /**
     * Writes the value into the displayed row and into its source row, then refreshes only that
     * item. There is no full rebuild, so sort order and sections stay as they are. A source index
     * of -1 skips the source write.
     */
    private void reloadSingleRow(String propertyKey, String value, int childRowItem) {
        if (childRowItem > -1 && mAdapter != null && mAdapter.getData() != null) {
            LinkedHashMap<String, Object> mapRowData = ((LinkedHashMap<String, Object>) mAdapter.getData().get(childRowItem));
            if (mapRowData != null) {
                mapRowData.put(propertyKey, value);
                int positionToChange;
                if (isSectionHeader && !CITActivity.isEmpty(mSectionKey)) {
                    positionToChange = (int) mapRowData.get(KEY_ORIGINAL_DATA_POSITION);
                } else {
                    positionToChange = (int) mapRowData.get(KEY_POSITION);
                }
                mAdapter.getData().set(childRowItem, mapRowData);
                mAdapter.notifyItemChanged(childRowItem);
                if (positionToChange != -1) {
                    ((LinkedHashMap<String, Object>) getListCollectionData().get(positionToChange)).put(propertyKey, value);
                }
            }
        }
    }

    private void reloadTable(String propertyKey, String value) {
        // The selection flag key gets special handling: the selection is cleared and saved first.
        // A truthy value marks every row selected, adds its key to mSelection and sets the flag. A
        // falsy value just writes the flag to every row.
        if (selectionViewKeyNameToData != null && selectionViewKeyNameToData.equals(propertyKey)) {
            if (mSelection == null) {
                mSelection = new LinkedHashMap<String, Boolean>();
            }
            mSelection.clear();
            mAdapter.setSingleSelectionPosition(-1);
            saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
            if (CommonUtils.getBooleanValue(value)) {
                for (Object itemData : mMapDataList) {
                    LinkedHashMap<String, Object> data = ((LinkedHashMap<String, Object>) itemData);
                    this.mSelection.put(String.valueOf(data.get(this.mMultipleSelectionKey)), true);
                    // The session is saved after each row, so the stored list grows until it holds
                    // every row's key.
                    saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
                    data.put(propertyKey, value);
                }
            } else {
                setKeysValueInListData(propertyKey, value);
            }
        } else {
            // Any other key is written to every row, then the list is rebuilt.
            setKeysValueInListData(propertyKey, value);
        }
        showData();
    }

    private void setKeysValueInListData(String key, String value) {
        // Writes into mMapDataList rows in place. A null or empty list is left alone.
        if (mMapDataList != null && mMapDataList.size() > 0) {
            for (Object itemData : mMapDataList) {
                LinkedHashMap<String, Object> data = ((LinkedHashMap<String, Object>) itemData);
                data.put(key, value);
            }
        }
    }


    private void sortTable(String propertyKey, String value) {
        // Ignored in section mode and when the key or value is empty. A truthy value means
        // ascending. The key is used by the next showData only.
        if (CITActivity.isEmpty(mSectionKey) && !CITActivity.isEmpty(propertyKey) && !CITActivity.isEmpty(value)) {
            setChangeTablePropertySortingKey(propertyKey);
            if (CommonUtils.getBooleanValue(value)) {
                setSortingOrderAscending(true);
            } else {
                setSortingOrderAscending(false);
            }
            mAdapter.setSingleSelectionPosition(-1);
            showData();
        }
    }

    private void setSortingOrderAscending(boolean b) {
        isSortingOrderAscending = b;

    }

    private boolean getSortingOrderAscending() {
        return isSortingOrderAscending;
    }

    private void setChangeTablePropertySortingKey(String propertyKey) {
        changeTablePropertySortingKey = propertyKey;
    }

    private String getChangeTablePropertySortingKey() {
        return changeTablePropertySortingKey;
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public String getData() {
        // Reports the row count as text; "0" when there is no data yet or the list is empty.
        return (getListCollectionData() != null && !getListCollectionData().isEmpty()) ? String.valueOf(getListCollectionData().size()) : "0";
    }

    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }

    /**
     * Header and footer data are taken from the whole object before the rows are picked. Data is
     * loaded when this control has no id or is the named parent. Otherwise it is loaded only when
     * no load event is configured for this control, and then the view is shown unless it started
     * GONE.
     */
    @Override
    public void handleControlData(Object dataObject, String parentId, boolean shouldSetDataForCell, String dataFrom) {
        this.dataFrom = dataFrom;
        setHeaderAndFooterData(dataObject, new CommonUtils());
        fromSingleRowUpdate = false;
        String selfControlId = getCommonHbControlDetails().getControlIDText();
        if (CITActivity.isEmpty(selfControlId) || selfControlId.equalsIgnoreCase(parentId)) {
            handleLoadEventData(dataObject);
        } else {
            if (!HiddenConditionUtils.isControlLoadEventConfigured(selfControlId, getCoreFragment())) {
                if (visibility != GONE)
                    this.setVisibility(View.VISIBLE);
                handleLoadEventData(dataObject);
            }
        }
    }

    private void setHeaderAndFooterData(Object data, CommonUtils commonUtils) {
        setHeaderViewData(data, commonUtils);
        setFooterViewData(data, commonUtils);
    }

    @Override
    public void handleApiResponse(Object responseObject,
                                  ConfigTags.CONTROL_EVENTS apiCallFromEvent, String dataSourceRequestId) {
        try {
            // Responses from row selection, table loaded and timer events do not refresh the list
            if (apiCallFromEvent != ConfigTags.CONTROL_EVENTS.TABLE_SELECT_ROW && apiCallFromEvent != ConfigTags.CONTROL_EVENTS.TABLE_LOADED_SUSSCESSFULLY && apiCallFromEvent != ConfigTags.CONTROL_EVENTS.TIMER_FIRED) {
                apiResponseObject = responseObject;
                // Paging responses are used even without a success flag. Other unsuccessful
                // responses load an empty list under this control's own id, so the list shows its
                // empty state.
                if (HiddenConditionUtils.isSuccessResponse((ArrayList) responseObject) || apiCallFromEvent == ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE || apiCallFromEvent == ConfigTags.CONTROL_EVENTS.TABLE_SELECT_ROW) {
                    CommonUtils commonUtils = new CommonUtils();
                    // Header and footer keep their data during paging; a page response replaces
                    // only the rows.
                    if (apiCallFromEvent != ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE) {
                        setHeaderAndFooterData(responseObject, commonUtils);
                    }
                    fromSingleRowUpdate = false;
                    if (apiCallFromEvent == ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE) {
                        //This code handles the Load More Paging Data. This will add the data each time when it reaches to the end of the list.
                        handleLoadMorePagingData(responseObject);
                    } else if (apiCallFromEvent == ConfigTags.CONTROL_EVENTS.TABLE_PULL_REFRESH) {
                        handlePullToRefreshData(responseObject);
                    } else if (apiCallFromEvent == ConfigTags.CONTROL_EVENTS.LOAD) {
                        handleLoadEventData(responseObject);
                    } else {
                        handleLoadEventData(responseObject);
                    }
                } else {
                    handleControlData(new ArrayList<Object>(), getCommonHbControlDetails().getControlIDText(), false, "");
                }
            }
        } catch (Exception e) {
            // Any exception, including a response that is not an ArrayList, is logged and the list
            // is left unchanged.
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }
    }

    private void setFirstData(Object responseObject) {
        // A deep copy keeps the stored paging values from changing when rows are edited later.
        // Input that is not a list leaves firstRowData as it was; an empty list resets it to an
        // empty map.
        if (responseObject != null && responseObject instanceof ArrayList) {
            ArrayList<Object> data = (ArrayList<Object>) responseObject;
            if (data.size() > 0) {
                firstRowData = (LinkedHashMap<String, Object>) DeepCopy.copy(data.get(0));
            } else {
                firstRowData = new LinkedHashMap<String, Object>();
            }
        }
    }

    /**
     * Extracts the page's rows, copies the paging settings of the whole response onto the page's
     * first row, and stores that row as firstRowData, which gives the next token. It then clears
     * the in-flight flag, appends through updateListData and rebuilds.
     */
    private void handleLoadMorePagingData(Object responseObject) {
        try {
            Object newDataObject = responseObject;
            if (!CITActivity.isEmpty(getKeyToDataSource())) {
                newDataObject = new CommonUtils()
                        .getChildMapData(responseObject,
                                getKeyToDataSource(),
                                ArrayList.class);
                if (newDataObject != null && newDataObject instanceof ArrayList && ((ArrayList<Object>) newDataObject).size() > 0) {
                    CommonUtils commonUtils = new CommonUtils();
                    LinkedHashMap<String, Object> settingsData = CommonUtils.getSettingsDataForCase(CITListView.settingsKeys, (ArrayList<Object>) responseObject);
                    ((LinkedHashMap<String, Object>) ((ArrayList<Object>) newDataObject).get(0)).putAll(settingsData);
                }
            } else {
                // Without a data source key the response itself is the row list, so its own
                // settings are merged into its first row.
                if (newDataObject != null && newDataObject instanceof ArrayList && ((ArrayList<Object>) newDataObject).size() > 0) {
                    CommonUtils commonUtils = new CommonUtils();
                    LinkedHashMap<String, Object> settingsData = CommonUtils.getSettingsDataForCase(CITListView.settingsKeys, (ArrayList<Object>) responseObject);
                    ((LinkedHashMap<String, Object>) ((ArrayList<Object>) newDataObject).get(0)).putAll(settingsData);
                }
            }
            setFirstData(newDataObject);
            isLoadMoreCalled = false;
            if (mMapDataList == null) {
                mMapDataList = new ArrayList<Object>();
            }
            updateListData((ArrayList<Object>) newDataObject);
            showData();
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleLoadMorePagingData", e.getMessage());
        }
    }

    /**
     * Replaces all rows with the fresh response. The refresh spinner is stopped before the list is
     * cleared and set again.
     */
    private void handlePullToRefreshData(Object responseObject) {
        Object newDataObject = responseObject;
        if (!CITActivity.isEmpty(getKeyToDataSource())) {
            newDataObject = new CommonUtils()
                    .getChildMapData(responseObject,
                            getKeyToDataSource(),
                            ArrayList.class);
            if (newDataObject != null && newDataObject instanceof ArrayList && ((ArrayList<Object>) newDataObject).size() > 0) {
                CommonUtils commonUtils = new CommonUtils();
                LinkedHashMap<String, Object> settingsData = CommonUtils.getSettingsDataForCase(CITListView.settingsKeys, (ArrayList<Object>) responseObject);
                ((LinkedHashMap<String, Object>) ((ArrayList<Object>) newDataObject).get(0)).putAll(settingsData);
            }
        }

        setFirstData(newDataObject);
        swipeRefreshLayout.setRefreshing(false);
        clearData();
        isInitialLoad = true;
        setData((ArrayList<Object>) newDataObject);
    }

    /**
     * Replaces all rows. Settings are merged only when the extracted list's first element is a map
     * and the response itself is a list. An empty string under the data source key becomes an
     * empty list.
     */
    private void handleLoadEventData(Object responseObject) {
        Object newDataObject = responseObject;
        if (!CITActivity.isEmpty(getKeyToDataSource())) {
            newDataObject = new CommonUtils()
                    .getChildMapData(responseObject,
                            getKeyToDataSource(),
                            ArrayList.class);
        }
        if (newDataObject instanceof ArrayList && ((ArrayList<Object>) newDataObject).size() > 0 && ((ArrayList<Object>) newDataObject).get(0) instanceof LinkedHashMap) {
            if (responseObject instanceof ArrayList && responseObject instanceof ArrayList) {
                CommonUtils commonUtils = new CommonUtils();
                LinkedHashMap<String, Object> settingsData = CommonUtils.getSettingsDataForCase(CITListView.settingsKeys, (ArrayList<Object>) responseObject);
                ((LinkedHashMap<String, Object>) ((ArrayList<Object>) newDataObject).get(0)).putAll(settingsData);
            }
        }
        setFirstData(newDataObject);
        swipeRefreshLayout.setRefreshing(false);
        clearData();
        if (newDataObject instanceof String && String.valueOf(newDataObject).equalsIgnoreCase("")) {
            setData(new ArrayList<Object>());
        } else {
            setData((ArrayList<Object>) newDataObject);
        }
    }


    private void setEmptyViewData(ArrayList responseObject) {
        // With neither header nor footer, the empty view is shown and this list hidden, but only
        // if the list is currently visible.
        if (CITActivity.isEmpty(mHeaderViewName) && CITActivity.isEmpty(mFooterViewName)) {
            if (getVisibility() == View.VISIBLE) {
                mEmptyView.setVisibility(View.VISIBLE);
                this.setVisibility(View.GONE);
            }
        } else {

            // With a header or footer, the response's first row is tagged EMPTY_TYPE and shown as
            // a row, so the empty state appears between the header and footer.
            if (responseObject != null) {
                if (!responseObject.isEmpty()) {
                    if (responseObject.get(0) != null) {
                        LinkedHashMap<String, Object> data = ((LinkedHashMap<String, Object>) responseObject.get(0));
                        data.put(KEY_ITEM_TYPE, EMPTY_TYPE);
                        mModifiedDataList.add(data);
                    }
                }
            }
            if (mEmptyView != null && (!CITActivity.isEmpty(mHeaderViewName) || !CITActivity.isEmpty(mFooterViewName))) {

                // If no response row was added, the bare EMPTY_TYPE marker is shown instead.
                if (mModifiedDataList.isEmpty()) {
                    mModifiedDataList.add(EMPTY_TYPE);
                }
                setHeaderFooterData();
                ((ViewGroup) mEmptyView.getParent()).removeView(mEmptyView);
                mEmptyView.setVisibility(View.VISIBLE);
                this.setVisibility(View.VISIBLE);
                mAdapter.setData(mModifiedDataList);
                setNotify(true);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * With a header view and a header key, the child under the key is used, or its first element
     * when it is a list. A null or empty response leaves the previous header data. Otherwise the
     * response's first element is used as it is. setFooterViewData follows the same rules.
     */
    public void setHeaderViewData(Object responseObject, CommonUtils commonUtils) {
        if (!CITActivity.isEmpty(mHeaderViewName) && (headerViewKeyToDataSource != null && !CITActivity.isEmpty(headerViewKeyToDataSource))) {
            if (responseObject != null && !((ArrayList<Object>) responseObject).isEmpty()) {
                Object headerObj = CommonUtils.getChildMapData(responseObject,
                        headerViewKeyToDataSource);
                if (headerObj != null && headerObj instanceof ArrayList) {
                    ArrayList<Object> list = ((ArrayList<Object>) headerObj);
                    if (list.size() > 0) {
                        headerObj = list.get(0);
                    }
                }
                mAdapter.setHeaderViewData(headerObj);
            }
        } else {
            Object headerObj = responseObject;
            if (headerObj != null && headerObj instanceof ArrayList) {
                ArrayList<Object> list = ((ArrayList<Object>) headerObj);
                if (list.size() > 0) {
                    headerObj = list.get(0);
                }
            }
            mAdapter.setHeaderViewData(headerObj);
        }
    }

    private void setFooterViewData(Object responseObject, CommonUtils commonUtils) {
        if (!CITActivity.isEmpty(mFooterViewName) && (footerViewKeyToDataSource != null && !CITActivity.isEmpty(footerViewKeyToDataSource))) {
            if (responseObject != null && !((ArrayList<Object>) responseObject).isEmpty()) {
                Object footerObj = CommonUtils.getChildMapData(responseObject,
                        footerViewKeyToDataSource);
                if (footerObj != null && footerObj instanceof ArrayList) {
                    ArrayList<Object> list = ((ArrayList<Object>) footerObj);
                    if (list.size() > 0) {
                        footerObj = list.get(0);
                    }
                }
                mAdapter.setFooterViewData(footerObj);
            }
        } else {
            Object footerObj = responseObject;
            if (footerObj != null && footerObj instanceof ArrayList) {
                ArrayList<Object> list = ((ArrayList<Object>) footerObj);
                if (list.size() > 0) {
                    footerObj = list.get(0);
                }
            }
            mAdapter.setFooterViewData(footerObj);
        }
    }

    @Override
    public void setData(String data) {

    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return null;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {

    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return citCoreActivity;
    }

    public LinkedHashMap<String, Integer> getMapCellId() {
        return mapCellId;
    }

    private boolean isValidResourceForTableView(CITCoreActivity citCoreActivity) {
        return true;
    }

    @Override
    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.citCoreActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
        if (isValidResourceForTableView(citCoreActivity)) {
            mCellViewLayoutResourceId = CITResourceUtils.getlayoutIdFromName(
                    citCoreActivity.getContextCIT(), mAttrCellViewId);

            init(citCoreActivity, this.citCoreFragment);
            // Seeds the layout cache with the default cell, keyed by the trimmed cell name set in
            // init.
            mapCellId.put(this.mCellViewId,
                    this.mCellViewLayoutResourceId);
        }

        // The control registered under this view's id receives the row click events.
        citControlListView = this.citCoreFragment
                .findControlByID(getCommonHbControlDetails().getControlIDText());
        initEvents(citControlListView);

    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails commonHbControlDetails) {
        this.clsCommonHbControlDetails = commonHbControlDetails;
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback pickerClick) {

    }

    @Override
    public void addAnimation(String animation_type, String animation_duration,
                             String animation_from, String super_view, String end_frame,
                             String start_frame) {

    }

    @Override
    public void removeAnimation(String animation_type,
                                String animation_duration, String super_view, String end_frame,
                                String start_frame) {

    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public ArrayList<Object> getListCollectionData() {
        // Returns the live row list, so callers edit the rows in place. It is null until data has
        // arrived.
        return (ArrayList<Object>) this.mMapDataList;
    }

    @Override
    public void setData(ArrayList<Object> listData) {
        mOriginalDataList.clear();
        if (listData != null && !listData.isEmpty()) {
            String successValue = HiddenConditionUtils.getSuccessTagValue(listData);
            if (!"0".equalsIgnoreCase(successValue)) {
                // With no cached off-screen holders, every row is rebound from the new data.
                mRecyclerView.setItemViewCacheSize(0);
                isLoadMoreCalled = false;
                this.mOriginalDataList.addAll(listData);
                ArrayList<Object> filteredData = getFilteredData(listData);
                // A null list gets a new list. An empty list is replaced by a clone of the
                // filtered rows, so older references to it stop tracking changes. Otherwise the
                // list is refilled in place.
                if (mMapDataList == null) {
                    mMapDataList = new ArrayList<Object>(filteredData);
                } else if (mMapDataList.size() == 0) {
                    mMapDataList = (List) filteredData.clone();
                } else {
                    mMapDataList.clear();
                    mMapDataList.addAll(filteredData);
                }
                // The stored first row is taken from the filtered rows, which carry the settings
                // values.
                setFirstData(filteredData);
            }
        } else {
            if (mMapDataList == null) {
                mMapDataList = new ArrayList<Object>();
            }
        }
        showData();
    }

    public ArrayList<Object> getOriginalDataList() {
        return this.mOriginalDataList;
    }

    private void setRecycleViewToFastScroller(){
        // Links the list to the scroller only once, and only when indexing or fast scrolling is
        // on.
        if(fastScroller != null && fastScroller.getRecycleView() == null && (isIndexing || isFastScroll)){
            fastScroller.setRecyclerView(mRecyclerView);
        }
    }

    @Override
    public void updateListData(ArrayList<Object> data) {
        try {
            if (data != null && !data.isEmpty()) {
                String successValue = HiddenConditionUtils.getSuccessTagValue(data);
                if (CITActivity.isEmpty(successValue) || (!"0".equalsIgnoreCase(successValue))) {
                    if (multiSelectionViewId != null) {
                        mOriginalDataList.clear();
                    }
                    mOriginalDataList.addAll(data);
                    mMapDataList.addAll(getFilteredData(data));
                } else {
                    if (isLoadMoreEnable) {
                        if (mMapDataList.size() > 0) {
                            LinkedHashMap<String, Object> mapFirst = (LinkedHashMap<String, Object>) mOriginalDataList.get(0);
                            LinkedHashMap<String, Object> mapDataFirst = (LinkedHashMap<String, Object>) mMapDataList.get(0);
                            LinkedHashMap<String, Object> newData = (LinkedHashMap<String, Object>) data.get(0);
                            if (mapSettingsKeys != null && mapSettingsKeys.size() > 0) {
                                for (String key : mapSettingsKeys.keySet()) {
                                    if (newData.containsKey(key)) {
                                        mapFirst.put(key, newData.get(key));
                                    }
                                    // The displayed first row gets every settings key, even ones
                                    // the new page lacks, which are stored as null. The original
                                    // first row gets only those present.
                                    mapDataFirst.put(key, newData.get(key));
                                }
                            }
                            mOriginalDataList.set(0, mapFirst);
                            mMapDataList.set(0, mapDataFirst);
                            mMapDataList.addAll(getFilteredData(data));
                        }


                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }

    }

    @Override
    public String getJSONData() {
        // Serialised selection or rows; see getSelectedOutputData for the cases.
        return getSelectedOutputData();
    }

    private void saveSettingKey(ArrayList<Object> listData) {
        // Works the settings keys out once: they are the keys of row 0 that row 1 lacks. Row 0
        // {id, name, count, next_page} and row 1 {id, name} give count and next_page. With fewer
        // than two rows nothing is stored, and the next call tries again.
        if (mapSettingsKeys.size() <= 0 && listData.size() >= 2) {
            LinkedHashMap<String, Object> mapFirst = (LinkedHashMap<String, Object>) listData.get(0);
            LinkedHashMap<String, Object> mapSecond = (LinkedHashMap<String, Object>) listData.get(1);
            for (String key : mapFirst.keySet()) {
                if (!mapSecond.containsKey(key)) {
                    mapSettingsKeys.put(key, "");
                }
            }
        }
    }

    @Override
    public String getKeyToDataSource() {
        return this.mDataSourceKey;
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return this.getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return this.getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        // Currently There is nothing for TextColor theme
        return false;
    }

    @Override
    public void applyTheme(ColorStateList color,
                           StateListDrawable gradientDrawableStates, String normalBGColor,
                           String selectedBGColor, String borderColor) {
        controlCommonUtils.applyTheme(color, gradientDrawableStates, normalBGColor, selectedBGColor, borderColor);
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    @Override
    public View getChildAtForSelectedRow(int position) {
        return null;
    }

    @Override
    public ListSelectionType getListSelectionType() {
        return null;
    }

    @Override
    public String getListSelectionViewKey() {
        return null;
    }

    @Override
    public void setSelectViewByKey(String key) {

    }

    @Override
    public String getMultiSelectionKeysJSON() {
        return getMultipleSelectionKey();
    }

    @Override
    public void setSelectView(int position) {

    }

    @Override
    public String getListSelectionViewId() {
        return null;
    }

    @Override
    public Object getItem(int position) {
        // Out of range gives null. A header marker is recognised only at position 0 and returns
        // the header data; a footer marker anywhere returns the footer data; any other entry is
        // returned as it is.
        return (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > position) ? (position == 0 && mAdapter.getData().get(position) instanceof String && String.valueOf(mAdapter.getData().get(position)).equalsIgnoreCase(HEADER_TYPE)) ? mAdapter.getHeaderViewData() : (mAdapter.getData().get(position) instanceof String && String.valueOf(mAdapter.getData().get(position)).equalsIgnoreCase(FOOTER_TYPE)) ? mAdapter.getFooterViewData() : mAdapter.getData().get(position) : null;
    }

    @Override
    public int getViewPositionFromList(View v) {
        // -1 when the view is not inside a list row, or its holder has no adapter position.
        int position = -1;
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findContainingViewHolder(v);
        if (viewHolder != null) {
            position = viewHolder.getAdapterPosition();
        }
        return position;
    }

    /** The row's index in the list data: KEY_ORIGINAL_DATA_POSITION in sectioned mode, else KEY_POSITION. */
    private int getSourcePosition(LinkedHashMap<String, Object> row) {
        // Callers must pass a data row. Section header rows carry KEY_SECTION_POSITION but no
        // KEY_POSITION, and unboxing a missing key throws.
        return (int) row.get(isSectionHeader() && !CITActivity.isEmpty(getSectionKey()) ? KEY_ORIGINAL_DATA_POSITION : KEY_POSITION);
    }

    /**
     * Turns a view inside a row into that row's index in mMapDataList, using the adapter position
     * and then the row's stored source index.
     */
    public int getViewPositionForActualListData(View v) {
        int position = -1;
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findContainingViewHolder(v);
        if (viewHolder != null) {
            position = viewHolder.getAdapterPosition();
            if (position != -1) {
                LinkedHashMap<String, Object> adapterSelectedItemData = (LinkedHashMap<String, Object>) this.getListAdapter().getAdapterData().get(position);
                position = getSourcePosition(adapterSelectedItemData);
            }
        }
        return position;
    }

    @Override
    public void setSelectedPosition(int selectedPosition) {

    }

    @Override
    public int getSelectedRowItemPosition() {
        return selectedRowItemPosition;
    }

    @Override
    public void setSelectedRowItemPosition(int selectedRowPosition) {
        this.selectedRowItemPosition = selectedRowPosition;
    }

    @Override
    public String getHbMultipleSelectionSessionKey() {
        return null;
    }

    @Override
    public void onListnotifyDataSetChange() {

    }

    @Override
    public ControlDetails getRowControlDetails() {
        return null;
    }

    @Override
    public void setRowControlDetails(ControlDetails clRowControlDetails) {

    }

    @Override
    public void setSelectionNavigation(boolean moveToForward) {

    }

    public CITListView getListView() {
        return this;
    }

    private void showData() {

        // The selection is rebuilt from the session on every pass except the first, when the map
        // is just created empty. Session "a,b" gives {a:true, b:true}.
        if (mSelection == null) {
            mSelection = new LinkedHashMap<String, Boolean>();
        } else {
            mSelection.clear();
            ArrayList<String> list;
            String multiSelctionKeyValue = this.citCoreFragment.getParametersHandler().getSessionValue(this.getMultipleSelectionSessionKey(), "");
            if (!CITActivity.isEmpty(multiSelctionKeyValue)) {
                list = new ArrayList<String>(Arrays.asList(StringUtils.split(",", multiSelctionKeyValue)));
            } else {
                list = new ArrayList<String>();
            }
            if (list != null && list.size() > 0) {
                for (String sessionValue : list) {
                    mSelection.put(sessionValue, true);
                }
            }
        }

        if (mMapDataList != null && !mMapDataList.isEmpty()) {
            mModifiedDataList.clear();
            int sectionPosition = 0;
            mModifiedDataList.clear();
            //If Index, Section or FastScroller Data is bind to data
            setRecycleViewToFastScroller();

            // Runs before sorting, while row 0 is still the first row as delivered and still
            // carries the paging keys.
            saveSettingKey((ArrayList<Object>) mMapDataList);
            // Get Specific Settings Values if available from Map Data List.
            LinkedHashMap<String, Object> firstRowData = (LinkedHashMap<String, Object>) mMapDataList.get(0);

            // Without a one-shot key, the section key wins when sorting or indexing is on;
            // otherwise the sorting key is used when sorting is on. A one-shot key sorts forward
            // when the ascending flag is set and reversed otherwise, and is then cleared.
            if (CITActivity.isEmpty(this.getChangeTablePropertySortingKey())) {
                if (isSortingEnable && !CITActivity.isEmpty(mSectionKey)) {
                    Collections.sort(mMapDataList, new MapComparator(mSectionKey, true));
                } else if (isIndexing && !CITActivity.isEmpty(mSectionKey)) {
                    Collections.sort(mMapDataList, new MapComparator(mSectionKey, true));
                } else if (isSortingEnable && !CITActivity.isEmpty(mSortingKey)) {
                    Collections.sort(mMapDataList, new MapComparator(mSortingKey, true));
                } else if (isFastScroll && isSortingEnable && !CITActivity.isEmpty(mSortingKey)) {
                    Collections.sort(mMapDataList, new MapComparator(mSortingKey, true));
                }
            } else {
                if (this.getSortingOrderAscending()) {
                    Collections.sort(mMapDataList, new MapComparator(changeTablePropertySortingKey, false));
                } else {
                    Collections.sort(mMapDataList, Collections.reverseOrder(new MapComparator(changeTablePropertySortingKey, false)));
                }
                this.setChangeTablePropertySortingKey("");
            }
            // After sorting, the new first row gets the settings values of the pre-sort first row,
            // so the page token is found at index 0.
            if (isLoadMoreEnable) {// if load more enable
                // below code loop through main map data and find settings keys from original data using settingsKeys and save back to mMain Data
                LinkedHashMap<String, Object> settingsKeysAndValues = CommonUtils.getSettingsData(firstRowData, mMapDataList);
                ((LinkedHashMap<String, Object>) mMapDataList.get(0)).putAll(settingsKeysAndValues);
            }
            // Rows are grouped by their section value, with groups in first-seen order. In
            // single-character mode the value becomes its upper-cased first letter, or '#' when
            // that is not a letter; a missing or empty value also goes to '#'. "apple", "Bob",
            // "7up" give A, B, #.
            if (isSectionHeader && !CITActivity.isEmpty(mSectionKey)) {
                LinkedHashMap<String, List> sectionedData = new LinkedHashMap<String, List>();
                String multiSelctionKeyValue = this.citCoreFragment.getParametersHandler().getSessionValue(this.getMultipleSelectionSessionKey(), "");
                for (int i = 0; i < mMapDataList.size(); i++) {
                    LinkedHashMap<String, Object> data = (LinkedHashMap<String, Object>) mMapDataList.get(i);

                    multiSelctionKeyValue = saveInitialAPISelectionValuesToSession(i, multiSelctionKeyValue);

                    cellWillLoadId = null;
                    if (data.get(mSectionKey) != null && !CITActivity.isEmpty(String.valueOf(data.get(mSectionKey)))) {
                        String key = String.valueOf(data.get(mSectionKey));
                        if (isSectionHeaderSingleCharacter) {
                            char charKey = key.charAt(0);
                            if (Character.isLetter(charKey)) {
                                charKey = Character.toUpperCase(charKey);
                            } else {
                                charKey = '#';
                            }
                            key = String.valueOf(charKey);
                        }
                        if (sectionedData.containsKey(key)) {
                            List secData = sectionedData.get(key);
                            secData.add(data);
                        } else {
                            List secData = new ArrayList();
                            secData.add(data);
                            sectionedData.put(key, secData);
                        }
                    } else {
                        if (sectionedData.containsKey("#")) {
                            List secData = sectionedData.get("#");
                            secData.add(data);
                        } else {
                            List secData = new ArrayList();
                            secData.add(data);
                            sectionedData.put("#", secData);
                        }
                    }

                    // In section mode the source rows themselves are tagged, so mMapDataList rows
                    // carry KEY_ORIGINAL_DATA_POSITION and the cell keys.
                    data.put("cit_cell_load_getview_position", String.valueOf(i));
                    data.put("cit_cell_id", mCellViewLayoutResourceId);
                    data.put("cit_cell_layout_name", cellWillLoadId);
                    data.put(KEY_ORIGINAL_DATA_POSITION, i);

                    ArrayList<Object> inputParams = new ArrayList<Object>();
                    inputParams.add(data);
                    // Listeners may pick another layout for this row by setting cellWillLoadId
                    // through a CELL_ID property change.
                    citCoreFragment.onCellWillLoad(citControlListView, inputParams);

                    if (!CITActivity.isEmpty(cellWillLoadId)) {
                        if (!mapCellId.containsKey(cellWillLoadId)) {
                            int layoutId = CITResourceUtils
                                    .getlayoutIdFromName(citCoreActivity
                                                    .getContextCIT(),
                                            cellWillLoadId);
                            // If a cell layout is missing and the error dialog returns true,
                            // setting i to the size ends the loop. Later rows are then neither
                            // grouped nor shown.
                            if (layoutId == 0) {
                                String message = String.format("TableCell %s resource not found for TableView %s.", cellWillLoadId, this.getCommonHbControlDetails().getControlIDText());
                                if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", message)) {
                                    i = mMapDataList.size();
                                }
                            }
                            // Failed lookups are cached too, so the dialog appears at most once
                            // per layout name.
                            mapCellId.put(cellWillLoadId, layoutId);
                        }
                        data.put("cit_cell_id", mapCellId
                                .get(cellWillLoadId));
                        data.put("cit_cell_layout_name", cellWillLoadId);
                    }
                }
                Set<String> keySet = sectionedData.keySet();
                int count = 0;
                sectionPosition = 0;
                for (String key : keySet) {
                    LinkedHashMap<String, Object> data;
                    // Without a section header view the header row is an empty map. With one, it
                    // is a copy of the section's first row, so the header layout can bind that
                    // row's fields. A missing layout with a true dialog result stops adding
                    // sections.
                    if (CITActivity.isEmpty(mSectionHeaderViewID)) {
                        data = new LinkedHashMap<String, Object>();
                    } else {
                        int layoutId = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(), mSectionHeaderViewID);
                        if (layoutId == 0) {
                            String message = String.format("Section header view %s resource not found for %s.", mSectionHeaderViewID, this.getCommonHbControlDetails().getControlIDText());
                            if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", message)) {
                                break;
                            }
                        }

                        data = (LinkedHashMap<String, Object>) ((LinkedHashMap<String, Object>) sectionedData.get(key).get(0)).clone();
                    }
                    data.put("sectionKey", key);
                    // The first character of the section title. Titles are never empty, since
                    // empty values were grouped under '#'.
                    data.put(KEY_SECTION_DATA, key.charAt(0));
                    data.put(KEY_ITEM_TYPE, VALUE_SECTION_ITEM);
                    data.put(KEY_SECTION_POSITION, sectionPosition);
                    mModifiedDataList.add(data);

                    // Data rows are copies. KEY_POSITION keeps counting across sections, while
                    // KEY_SECTION_POSITION points back at the section's header.
                    for (int i = 0; i < sectionedData.get(key).size(); i++) {
                        LinkedHashMap<String, Object> data1 = (LinkedHashMap<String, Object>) ((LinkedHashMap<String, Object>) sectionedData
                                .get(key).get(i)).clone();
                        data1.put(KEY_POSITION, count);
                        data1.put(KEY_SECTION_POSITION, sectionPosition);
                        data1.put(KEY_SECTION_DATA, key.charAt(0));
                        data1.put(KEY_ITEM_TYPE, VALUE_LIST_ITEM);
                        count++;
                        mModifiedDataList.add(data1);
                    }
                    // The next header goes at the current end of the list. Sections A with 2 rows
                    // and B with 1 put headers at 0 and 3, and sectionPosition ends at 5, which
                    // the adapter receives as the last section position.
                    sectionPosition = mModifiedDataList.size();
                }

            } else {

                // Flat mode: each row is copied and tagged, so mMapDataList rows stay untouched
                // and both position keys equal i.
                String multiSelctionKeyValue = this.citCoreFragment.getParametersHandler().getSessionValue(this.getMultipleSelectionSessionKey(), "");
                for (int i = 0; i < this.mMapDataList.size(); i++) {
                    LinkedHashMap<String, Object> mapData = (LinkedHashMap<String, Object>) ((LinkedHashMap<String, Object>) this.mMapDataList
                            .get(i)).clone();
                    multiSelctionKeyValue = saveInitialAPISelectionValuesToSession(i, multiSelctionKeyValue);

                    cellWillLoadId = null;
                    mapData.put(KEY_POSITION, i);
                    mapData.put(KEY_ITEM_TYPE, VALUE_LIST_ITEM);
                    mapData.put("cit_cell_load_getview_position", String.valueOf(i));
                    mapData.put("cit_cell_id", mCellViewLayoutResourceId);
                    mapData.put("cit_cell_layout_name", cellWillLoadId);
                    mapData.put(KEY_ORIGINAL_DATA_POSITION, i);
                    ArrayList<Object> inputParams = new ArrayList<Object>();
                    inputParams.add(mapData);
                    citCoreFragment.onCellWillLoad(citControlListView, inputParams);
                    if (!CITActivity.isEmpty(cellWillLoadId)) {
                        LOGHB.i("cellWillLoadId", String.valueOf(cellWillLoadId));
                        if (!mapCellId.containsKey(cellWillLoadId)) {
                            int layoutId = CITResourceUtils
                                    .getlayoutIdFromName(citCoreActivity
                                                    .getContextCIT(),
                                            cellWillLoadId);
                            mapCellId.put(cellWillLoadId, layoutId);
                        }
                        mapData.put("cit_cell_id", mapCellId
                                .get(cellWillLoadId));
                        mapData.put("cit_cell_layout_name", cellWillLoadId);
                    }
                    // Indexing stores the raw first character of the section value, not
                    // upper-cased, or "#" when the value is missing or empty.
                    if (isIndexing && !CITActivity.isEmpty(mSectionKey)) {
                        if (mapData.get(mSectionKey) != null && !CITActivity.isEmpty(String.valueOf(mapData.get(mSectionKey)))) {
                            mapData.put(KEY_SECTION_DATA, String.valueOf(mapData.get(mSectionKey)).charAt(0));
                        } else {
                            mapData.put(KEY_SECTION_DATA, "#");
                        }
                    }
                    this.mModifiedDataList.add(mapData);
                }
            }
            if (this.mEmptyView != null) {
                this.mEmptyView.setVisibility(View.GONE);
            }
            // Markers are added after the rows: the header marker at 0, the footer marker at the
            // end, then the page marker before the footer.
            mAdapter.updateCellWillLoadControls();
            setHeaderFooterData();
            setLoadMoreData();
            mAdapter.setLastSectionPosition(sectionPosition);
            mAdapter.setData(this.mModifiedDataList);
            this.setNotify(true);
            this.mAdapter.notifyDataSetChanged();
        } else {

            // With no rows, the page marker is still added when paging is on and the stored token
            // is present and not "0", so the next page can still be requested. Otherwise the empty
            // view is set up from the last response.
            mModifiedDataList.clear();
            setHeaderFooterData();
            setLoadMoreData();
            if (isLoadMoreEnable && this.firstRowData != null && (this.firstRowData.get(mPageTokenID) != null && !"0".equalsIgnoreCase(String.valueOf(this.firstRowData.get(mPageTokenID))))) {
                mModifiedDataList.add(PAGE_TYPE);
            } else {
                if (mEmptyView != null) {
                    setEmptyViewData(apiResponseObject == null ? new ArrayList<Object>() : (ArrayList) apiResponseObject);
                }
            }
            mAdapter.setData(mModifiedDataList);
            this.setNotify(true);
            this.mAdapter.notifyDataSetChanged();
        }
        // Fires the table-loaded event unless this rebuild came from a single-row change.
        if (!fromSingleRowUpdate) {
            fromSingleRowUpdate = false;
            CITControl clsCITControl = citCoreFragment
                    .findControlByID(getCommonHbControlDetails().getControlIDText());
            try {
                citCoreFragment.onTableLoadedSuccessfully(clsCITControl);
            } catch (HBException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decides whether row `position` starts selected. With a session key and selection keys, a row
     * counts as selected when its flag is truthy or its first selection key value is already in
     * the session. Otherwise only the flag counts. Selected rows add their key to mSelection; in
     * single-selection mode the adapter gets the row's display position and earlier entries are
     * dropped. Unselected rows get their flag set to false.
     */
    private String saveInitialAPISelectionValuesToSession(int position, String multiSelctionKeyValue1) {

        if (selectionViewKeyNameToData != null && mMultipleSelectionKey != null && this.getMultipleSelectionSessionKey() != null && !this.getMultipleSelectionSessionKey().isEmpty() && selectionKeysList != null && selectionKeysList.size() > 0) {
            String value = String.valueOf(((LinkedHashMap<String, Object>) this.mMapDataList.get(position)).get(selectionViewKeyNameToData));
            ArrayList<String> listSession;
            String multiSelctionKeyValue = this.citCoreFragment.getParametersHandler().getSessionValue(this.getMultipleSelectionSessionKey(), "");
            String selectionKeyValueFromData = String.valueOf(((LinkedHashMap<String, Object>) this.mMapDataList.get(position)).get(selectionKeysList.get(0)));
            if (!CITActivity.isEmpty(multiSelctionKeyValue)) {
                listSession = new ArrayList<String>(Arrays.asList(StringUtils.split(",", multiSelctionKeyValue)));
            } else {
                listSession = new ArrayList<String>();
            }
            if (CommonUtils.getBooleanValue(value) || listSession.contains(selectionKeyValueFromData)) {
                if (this.mSelection == null) {
                    mSelection = new LinkedHashMap<String, Boolean>();
                }
                if (this.singleSelectionViewId != null) {
                    mAdapter.setSingleSelectionPosition(getProperSingleSelectionPositionWithHeaderAndFooter(position));
                    mSelection.clear();
                }
                this.mSelection.put(String.valueOf(((LinkedHashMap<String, Object>) this.mMapDataList.get(position)).get(this.mMultipleSelectionKey)), true);
                // Returns the updated comma-separated keys, or the passed value unchanged when the
                // row is not selected.
                multiSelctionKeyValue1 = CommonUtils.getKeyCommaSeparated(mSelection);
            } else {
                ((LinkedHashMap<String, Object>) this.mMapDataList.get(position)).put(selectionViewKeyNameToData, false);

            }
        } else if (!TextUtils.isEmpty(selectionViewKeyNameToData) && !TextUtils.isEmpty(mMultipleSelectionKey)) {
            String value = String.valueOf(((LinkedHashMap<String, Object>) this.mMapDataList.get(position)).get(selectionViewKeyNameToData));
            if (CommonUtils.getBooleanValue(value)) {
                if (mSelection == null) {
                    mSelection = new LinkedHashMap<String, Boolean>();
                }
                if (this.singleSelectionViewId != null) {
                    mAdapter.setSingleSelectionPosition(getProperSingleSelectionPositionWithHeaderAndFooter(position));
                    mSelection.clear();
                }
                this.mSelection.put(String.valueOf(((LinkedHashMap<String, Object>) this.mMapDataList.get(position)).get(this.mMultipleSelectionKey)), true);
                multiSelctionKeyValue1 = CommonUtils.getKeyCommaSeparated(mSelection);
            } else {
                ((LinkedHashMap<String, Object>) this.mMapDataList.get(position)).put(selectionViewKeyNameToData, false);
            }
        }
        return multiSelctionKeyValue1;
    }

    private int getProperSingleSelectionPositionWithHeaderAndFooter(int position) {
        // A header marker at index 0 moves every row down one: row 3 is shown at 4.
        return mHeaderViewName != null ? position + 1 : position;
    }

    private void setHeaderFooterData() {
        try {
            // Repeated calls do not duplicate markers. The header marker is added at 0 only when
            // it is missing and removed when no header is configured; the footer marker is handled
            // the same way at the end.
            if (mHeaderViewName != null) {
                if (!mModifiedDataList.isEmpty()) {
                    if (mModifiedDataList.get(0).toString().equalsIgnoreCase(HEADER_TYPE)) {

                    } else {
                        mModifiedDataList.add(0, HEADER_TYPE);
                    }
                } else {
                    mModifiedDataList.add(0, HEADER_TYPE);
                }
            } else {
                if (!mModifiedDataList.isEmpty()) {
                    if (mModifiedDataList.get(0).toString().equalsIgnoreCase(HEADER_TYPE)) {
                        mModifiedDataList.remove(0);
                    }
                }
            }

            if (mFooterViewName != null) {
                if (!mModifiedDataList.isEmpty()) {


                    if (mModifiedDataList.get(mModifiedDataList.size() - 1).toString().equalsIgnoreCase(FOOTER_TYPE)) {

                    } else {
                        mModifiedDataList.add(FOOTER_TYPE);
                    }

                } else {
                    mModifiedDataList.add(FOOTER_TYPE);
                }
            } else {
                if (!mModifiedDataList.isEmpty()) {
                    if (mModifiedDataList.get(mModifiedDataList.size() - 1).toString().equalsIgnoreCase(FOOTER_TYPE)) {
                        mModifiedDataList.remove(mModifiedDataList.size() - 1);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Hands the swipe layout to the action handler so the refresh action can stop the spinner,
        // then fires the pull-to-refresh event with no input.
        citCoreFragment.getActionHandler().setSwipeRefreshLayout(swipeRefreshLayout);
        ArrayList<Object> inputParams = new ArrayList<Object>();
        CITControl clsCITControl = citCoreFragment
                .findControlByID(getCommonHbControlDetails().getControlIDText());
        try {
            citCoreFragment.onPullToRefresh(clsCITControl, swipeRefreshLayout, inputParams);
        } catch (HBException e) {
            e.printStackTrace();
        }
    }

    public void setLoadMoreEnable(boolean isLoadMoreEnable) {
        this.isLoadMoreEnable = isLoadMoreEnable;

    }

    private void setLoadMoreData() {
        // Runs only with rows and a page-token key. A token value of "1" means another page
        // exists.
        if (mMapDataList != null && !mMapDataList.isEmpty() && !CITActivity.isEmpty(mPageTokenID)) {
            String pageTokenID = firstRowData.get(mPageTokenID) == null ? null : String.valueOf(firstRowData.get(mPageTokenID));
            if (pageTokenID != null && !CITActivity.isEmpty(pageTokenID)) {
                if (pageTokenID.equalsIgnoreCase("1")) {
                    // With paging on, the page marker goes just before a trailing footer marker,
                    // or at the end when there is none, unless it is already there. [H, r0, r1, F]
                    // becomes [H, r0, r1, PAGE, F].
                    if (isLoadMoreEnable) {
                        try {
                            Object data = mModifiedDataList.get(mModifiedDataList.size() - 1);
                            if (data instanceof String && data.toString().equals(FOOTER_TYPE) && !mModifiedDataList.get(mModifiedDataList.size() - 2).toString().equalsIgnoreCase(PAGE_TYPE)) {
                                mModifiedDataList.add(mModifiedDataList.size() - 1, PAGE_TYPE);
                            } else {
                                if (!mModifiedDataList.get(mModifiedDataList.size() - 1).toString().equalsIgnoreCase(PAGE_TYPE)) {
                                    if (mModifiedDataList.size() > 1 && !mModifiedDataList.get(mModifiedDataList.size() - 2).toString().equalsIgnoreCase(PAGE_TYPE)) {
                                        mModifiedDataList.add(PAGE_TYPE);
                                    } else {
                                        mModifiedDataList.add(PAGE_TYPE);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        // With paging off, a trailing page marker, or one just before the footer
                        // marker, is removed.
                        try {
                            if (!mModifiedDataList.isEmpty()) {
                                if (mModifiedDataList.get(mModifiedDataList.size() - 1) instanceof String) {
                                    String data = String.valueOf(mModifiedDataList.get(mModifiedDataList.size() - 1));
                                    if (data.equalsIgnoreCase(PAGE_TYPE)) {
                                        mModifiedDataList.remove(mModifiedDataList.size() - 1);
                                    } else {
                                        if (data.equalsIgnoreCase(FOOTER_TYPE) && mModifiedDataList.get(mModifiedDataList.size() - 2).toString().equalsIgnoreCase(PAGE_TYPE)) {
                                            mModifiedDataList.remove(mModifiedDataList.size() - 2);
                                        }
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * isLoadMoreCalled blocks duplicate page requests while one is in flight. It is cleared again
     * when a page arrives (handleLoadMorePagingData), when a new list is set (setData) or when
     * the request fails.
     */
    public void onLoadMore() {
        if (!isLoadMoreCalled) {
            isLoadMoreCalled = true;
            ArrayList<Object> inputParams = new ArrayList<Object>();
            // The request carries the stored first row, which holds the paging values, or the
            // no-data settings map when no row has been stored.
            if (firstRowData.size() > 0) {
                inputParams.add(firstRowData);
            } else {
                inputParams.add(noDataSettingValues);
            }
            CITControl clsCITControl = citCoreFragment
                    .findControlByID(getCommonHbControlDetails().getControlIDText());

            try {
                citCoreFragment.onLoadNextPage(clsCITControl, inputParams);
            } catch (HBException e) {
                // A failed request clears the flag so the next scroll to the end can try again.
                isLoadMoreCalled = false;
                e.printStackTrace();
            }
        }
    }

    public CITListViewAdapter getListAdapter() {
        // Normally the adapter already exists from init(attrs); this only covers the case where it
        // does not.
        if (mAdapter == null) {
            mAdapter = new CITListViewAdapter(this);
        }
        return mAdapter;
    }

    public void setChildControlRowItem(int childControlRowItem) {
        this.childControlRowItem = childControlRowItem;
    }


    @Override
    public void setSelectedItemMap(String key, boolean isSelected, LinkedHashMap<String, Object> mapSelectedData) {
    }

    public String getSelectedOutputData() {

        JSONArray jsonArray = new JSONArray();
        try {

            // With selection keys and a single or multiple selection view, only rows whose flag is
            // truthy are output, as objects of their non-empty listed key values; with an empty
            // mSelection the result is "[]". Without a selection view, several keys output every
            // row the same way.
            if (multipleSelectionKeysList != null && !multipleSelectionKeysList.isEmpty()) {
                if (singleSelectionViewId != null || multiSelectionViewId != null) {
                    if (mSelection != null && !mSelection.isEmpty()) {
                        for (int i = 0; i < mMapDataList.size(); i++) {
                            Map<String, Object> mapData = (Map<String, Object>) mMapDataList.get(i);
                            JSONObject jsonObject = new JSONObject();
                            if (selectionViewKeyNameToData != null && mapData.containsKey(selectionViewKeyNameToData)) {
                                if (CommonUtils.getBooleanValue(mapData.get(selectionViewKeyNameToData).toString())) {
                                    for (String key : multipleSelectionKeysList) {
                                        key = key.trim();
                                        if (mapData.get(key) != null && !mapData.get(key).toString().equalsIgnoreCase("")) {
                                            jsonObject.put(key, mapData.get(key));
                                        }
                                    }
                                }
                            }
                            if (jsonObject.length() != 0) {
                                jsonArray.put(jsonObject);
                            }
                        }
                    }
                } else {
                    if (multipleSelectionKeysList.size() > 1) {
                        for (int i = 0; i < mMapDataList.size(); i++) {
                            Map<String, Object> mapData = (Map<String, Object>) mMapDataList.get(i);
                            JSONObject jsonObject = new JSONObject();
                            for (String key : multipleSelectionKeysList) {
                                key = key.trim();
                                if (mapData.get(key) != null && !mapData.get(key).toString().equalsIgnoreCase("")) {
                                    jsonObject.put(key, mapData.get(key));
                                }
                            }
                            if (jsonObject.length() != 0) {
                                jsonArray.put(jsonObject);
                            }
                        }
                    } else {
                        // One key and no selection view gives plain comma-joined values instead of
                        // JSON: ids 4 and 7 give "4,7".
                        String commaSeparatedValues = "";
                        for (int i = 0; i < mMapDataList.size(); i++) {
                            Map<String, Object> mapData = (Map<String, Object>) mMapDataList.get(i);
                            JSONObject jsonObject = new JSONObject();
                            for (String key : multipleSelectionKeysList) {
                                key = key.trim();
                                if (mapData.get(key) != null && !mapData.get(key).toString().equalsIgnoreCase("")) {
                                    commaSeparatedValues = commaSeparatedValues + mapData.get(key) + ",";
                                }
                            }
                        }
                        // Drop the trailing comma, if any value was collected
                        return commaSeparatedValues.isEmpty() ? "" : commaSeparatedValues.substring(0, commaSeparatedValues.length() - 1);
                    }
                }

            } else {
                // No selection keys and no selection view output every row with all its non-empty
                // values. No keys but a selection view gives "[]".
                if (singleSelectionViewId == null && multiSelectionViewId == null) {
                    for (int i = 0; i < mMapDataList.size(); i++) {
                        Map<String, Object> mapData = (Map<String, Object>) mMapDataList.get(i);
                        JSONObject jsonObject = new JSONObject();
                        for (String key : mapData.keySet()) {
                            if (mapData.get(key) != null && !mapData.get(key).toString().equalsIgnoreCase("")) {
                                jsonObject.put(key, mapData.get(key));
                            }
                        }
                        if (jsonObject.length() != 0) {
                            jsonArray.put(jsonObject);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    public void setSelectionViewKeyNameToData(String keyNameToData) {
        this.selectionViewKeyNameToData = keyNameToData;
    }

    public void saveSelectionValuesToSession(String keyCommaSeparated) {
        // Stored through the fragment under the multiple-selection session key, where showData
        // reads it back on the next rebuild.
        this.citCoreFragment.saveSessionTemporarily(getMultipleSelectionSessionKey(), keyCommaSeparated);
    }

    private void initEmptyView(CITCoreActivity activity) {
        // The empty view is found in the fragment by id and hidden until needed. A failed lookup
        // leaves it null. The adapter is told in every case.
        if (activity != null && mNoRecordsViewId != null) {
            try {
                mEmptyView = citCoreFragment.findViewByID(mNoRecordsViewId);
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                mEmptyView = null;
            }
        }
        mAdapter.setEmptyView(mEmptyView);
    }

    private void clearData() {
        // Clears in place, so the next setData sees an empty list and replaces it with a clone of
        // the new rows.
        if (getListCollectionData() != null) {
            getListCollectionData().clear();
        }
    }

    public boolean isAnimationRequired() {
        return isAnimationRequired;
    }

    public void setAnimationRequired(boolean animationRequired) {
        this.isAnimationRequired = animationRequired;
        mAdapter.setAnimationRequired(isAnimationRequired);
    }

    public void setAnimationDuration(float animationDuration) {
        // Seconds to milliseconds with truncation: 1.25 gives 1250.
        mAnimationDuration = (long) (animationDuration * 1000);
        mAdapter.setAnimationDuration(mAnimationDuration);
    }

    public void setAnimationType(AnimationType animationType) {
        mAnimationType = animationType;
        mAdapter.setAnimationType(mAnimationType);
    }

    public AnimationType getAnimationType() {
        return mAnimationType;
    }

    public void setHbDeleteConfirmationTitle(String title) {
        this.mHbDeleteConfirmationTitle = title != null ? title.trim() : null;
        mAdapter.setHbDeleteConfirmationTitle(mHbDeleteConfirmationTitle);
    }

    public String getHbDeleteConfirmationTitle() {
        return this.mHbDeleteConfirmationTitle;
    }

    @Override
    public void setSearchBar(CITSearchBar citSearchBar) {
        searchBar = citSearchBar;
    }

    @Override
    public void onSearchTextChanged() {
        if (mMapDataList != null) {
            mMapDataList.clear();
            mMapDataList = getFilteredData(mOriginalDataList);
            mAdapter.setSingleSelectionPosition(-1);

            if (this.mMapDataList != null) {
                if (this.mMapDataList.size() > 0 && this.mEmptyView != null) {
                    this.mEmptyView.setVisibility(View.GONE);
                    this.setVisibility(View.VISIBLE);
                }
            }
            showData();
        }
    }

    @Override
    public void setValueToListData(String keyNameToData, String value, String receiverIds, int typeOfPicker, View v) {
        int position;
        String keyNameToDataDisplay = "";
        // Picker kinds use the last clicked row. Other controls locate their row from the view. A
        // single-selection picker also supplies a display key that receives the same value.
        if (typeOfPicker != MULTI_SELECTION_PICKER && typeOfPicker != SINGLE_SELECTION_PICKER && typeOfPicker != MULTI_DATASOURCE_SELECTION_PICKER && v != null) {
            position = getViewPositionFromList(v);
        } else {
            if (v != null && v instanceof CITSingleSelectionPicker) {
                keyNameToDataDisplay = ((CITSingleSelectionPicker) v).getKeyNameToDataDisplay();
            }
            position = getSelectedRowItemPosition();
        }

        if (position != -1) {
            setDataToListItem(position, value, keyNameToDataDisplay, keyNameToData, receiverIds, typeOfPicker, v);
        }
    }

    @Override
    public View getControlFromPosition(int position, String controlId) {
        View v = null;
        if (position != -1) {
            try {
                RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
                if (viewHolder != null) {
                    v = viewHolder.itemView.findViewById(CITResourceUtils.getControlIdFromName(citCoreActivity.getContextCIT(), controlId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return v;
    }

    /**
     * Resolves the row map as getDataForReceiverId does, so header and footer rows write into
     * their own data. The value then goes to the receivers, the data key and the display key. The
     * source row is written as well when the row carries KEY_POSITION.
     */
    private void setDataToListItem(int position, String value, String ketNameToDataDisplay, String keyNameToData, String receiverIds, int typeOfPicker, View v) {
        if (mAdapter != null && mAdapter.getData() != null) {
            LinkedHashMap<String, Object> mapRowData = null;
            if (mAdapter.getData().get(position) instanceof String && mAdapter.getData().get(position).toString().equalsIgnoreCase(HEADER_TYPE)) {
                Object headerData = mAdapter.getHeaderViewData();
                if (headerData instanceof ArrayList) {
                    mapRowData = (LinkedHashMap<String, Object>) ((ArrayList) headerData).get(0);
                } else if (headerData instanceof LinkedHashMap) {
                    mapRowData = (LinkedHashMap<String, Object>) mAdapter.getHeaderViewData();
                }
            } else if (mAdapter.getData().get(position) instanceof String && mAdapter.getData().get(position).toString().equalsIgnoreCase(FOOTER_TYPE)) {
                Object footerData = mAdapter.getFooterViewData();
                if (footerData instanceof ArrayList) {
                    mapRowData = (LinkedHashMap<String, Object>) ((ArrayList) footerData).get(0);
                } else if (footerData instanceof LinkedHashMap) {
                    mapRowData = (LinkedHashMap<String, Object>) mAdapter.getFooterViewData();
                }
            } else {
                mapRowData = (LinkedHashMap<String, Object>) mAdapter.getData().get(position);
            }
            setDataForThePickerReceivers(receiverIds, mapRowData, value);
            if (!CITActivity.isEmpty(keyNameToData)) {
                if (typeOfPicker == MULTI_DATASOURCE_SELECTION_PICKER) {
                    //to save the selected values in data source keys
                    mapRowData = splitAndSetDataToListForMultiDataSourcePicker(value, keyNameToData, mapRowData);
                } else {
                    mapRowData.put(keyNameToData, value);
                }

                // The source row is written the same way: only multi-data-source pickers go
                // through the comma split.
                if (mapRowData != null && mapRowData.containsKey(KEY_POSITION)) {
                    int positionToChange = getSourcePosition(mapRowData);
                    LinkedHashMap<String, Object> listData = (LinkedHashMap<String, Object>) getListCollectionData().get(positionToChange);
                    if (typeOfPicker == MULTI_DATASOURCE_SELECTION_PICKER) {
                        splitAndSetDataToListForMultiDataSourcePicker(value, keyNameToData, listData);
                    } else {
                        listData.put(keyNameToData, value);
                    }
                }

            }
            if (!CITActivity.isEmpty(ketNameToDataDisplay)) {
                if (typeOfPicker == MULTI_DATASOURCE_SELECTION_PICKER) {
                    //to save the selected values in data source keys
                    mapRowData = splitAndSetDataToListForMultiDataSourcePicker(value, ketNameToDataDisplay, mapRowData);
                } else {
                    mapRowData.put(ketNameToDataDisplay, value);
                }

                if (mapRowData != null && mapRowData.containsKey(KEY_POSITION)) {
                    int positionToChange = getSourcePosition(mapRowData);
                    LinkedHashMap<String, Object> listData = (LinkedHashMap<String, Object>) getListCollectionData().get(positionToChange);
                    if (typeOfPicker == MULTI_DATASOURCE_SELECTION_PICKER) {
                        splitAndSetDataToListForMultiDataSourcePicker(value, ketNameToDataDisplay, listData);
                    } else {
                        listData.put(ketNameToDataDisplay, value);
                    }
                }

            }
            // Check boxes and edit texts already show the new value, so only other rows are refreshed
            if (v instanceof HBCheckBox || v instanceof HBEditText) {
            } else {
                mAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Splits both value and keys on commas and pairs them by index, dropping braces from key
     * names. Value "1,Foo" with keys "{id},{name}" sets id=1 and name=Foo. Keys without a matching
     * value are skipped and extra values ignored.
     */
    private LinkedHashMap<String, Object> splitAndSetDataToListForMultiDataSourcePicker(String value, String keyNameToData, LinkedHashMap<String, Object> mapRowData) {
        String[] tempSelectedData = value.split(",");
        String[] disKeys = null;
        if (!TextUtils.isEmpty(keyNameToData)) {
            disKeys = keyNameToData.split(",");
        }
        for (int i = 0; i < disKeys.length; i++) {
            if (tempSelectedData.length > i) {
                mapRowData.put(removeSpecialChar(disKeys[i]), tempSelectedData[i]);
            }
        }
        return mapRowData;
    }

    public String removeSpecialChar(String key) {
        // "{id}" becomes "id". Null is returned as null.
        return key != null ? key.replaceAll("\\{", "").replaceAll("\\}", "") : key;
    }

    /**
     * With a search bar, rows come from its filter. The settings keys of the unfiltered first row
     * are then carried onto the filtered first row, so paging survives filtering.
     * An empty mOriginalDataList gives no settings values to carry over. Without a search bar the
     * given list is returned as is.
     */
    public ArrayList<Object> getFilteredData(ArrayList<Object> dataToSearchList) {
        ArrayList<Object> filterData;
        if (searchBar != null && dataToSearchList != null) {
            filterData = searchBar.getFilterData(dataToSearchList);
            // An empty mOriginalDataList gives an empty map, so nothing is carried over.
            LinkedHashMap<String, Object> mapFirst = mOriginalDataList.isEmpty() ? new LinkedHashMap<String, Object>() : (LinkedHashMap<String, Object>) mOriginalDataList.get(0);
            LinkedHashMap<String, Object> newData = new LinkedHashMap<String, Object>();
            if (filterData.size() > 0) {
                newData = (LinkedHashMap<String, Object>) filterData.get(0);
            }
            // Known settings keys are copied onto the filtered first row in place. Otherwise
            // CommonUtils derives them, and the result is set back as row 0; an empty filter
            // result gives a fresh empty list.
            if (mapSettingsKeys != null && mapSettingsKeys.size() > 0) {
                for (String key : mapSettingsKeys.keySet()) {
                    if (mapFirst.containsKey(key)) {
                        newData.put(key, mapFirst.get(key));
                    }
                }
            } else {
                if (filterData.size() > 0) {
                    LinkedHashMap<String, Object> settingKeysAndValues = CommonUtils.getSettingsData(mapFirst, filterData);
                    if (settingKeysAndValues != null) {
                        newData.putAll(settingKeysAndValues);
                    }
                    filterData.set(0, newData);
                } else {
                    filterData = new ArrayList<Object>();
                }
            }
        } else {
            filterData = dataToSearchList;
        }
        return filterData;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    /**
     * Names the six paging keys that CommonUtils copies between rows. Each call replaces the
     * shared static map.
     */
    static void createSettingsKeyData() {
        settingsKeys = new LinkedHashMap<String, Object>(); // will use  to make original data at last page.
        settingsKeys.put("per_page", ""); // per page
        settingsKeys.put("count", ""); // count
        settingsKeys.put("curr_page", ""); // Current Page
        settingsKeys.put("prev_page", ""); // Previous Page Number
        settingsKeys.put("next_page", ""); // Next Page Number
        settingsKeys.put("success", ""); // Success Status
    }

    public boolean isDynamicHeight() {
        return this.dynamicHeight;
    }

    public void setDynamicHeight(boolean dynamicHeight) {
        this.dynamicHeight = dynamicHeight;
    }

    public void initEvents(final CITControl clsCITControl) {
        // A click records the adapter position first, so later property changes act on that row,
        // then fires the row-select event with that row's data.
        getListAdapter().setListItemClickListener(
                new IListItemClickListener() {

                    @Override
                    public void listItemClicked(View v, int position) {
                        setSelectedRowItemPosition(position);
                        citCoreFragment.onTableSelectRow(clsCITControl,
                                getId(), CITListView.this, position, v,
                                getListAdapter().getItemData(position));
                    }
                });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unless the list sizes to its content, parents are asked not to intercept the gesture, so
        // a scrolling parent does not take it from the list.
        if (!isDynamicHeight()) {
            this.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    public enum ListSelectionType {
        SINGLE, MULTIPLE
    }

    /**
     * Targets of the integer animation type constants, forwarded to the adapter through
     * setAnimationType.
     */
    public enum AnimationType {
        ANIMATION_TYPE_CURL,
        ANIMATION_TYPE_FADE,
        ANIMATION_TYPE_FAN,
        ANIMATION_TYPE_FLIP,
        ANIMATION_TYPE_HELIX,
        ANIMATION_TYPE_TILT,
        ANIMATION_TYPE_WAVE
    }

    public interface ILoadMoreListner {
        /**
         * Called When User Call load More Data. controlUtils can be a Control Type for Collection Control
         *
         * @param controlUtils
         * @param responseObject
         * @param dataList
         */
        public void onLoadMoreCallBack(IListCollectionControlWork controlUtils, Object responseObject, ArrayList<Object> dataList);
    }
}
