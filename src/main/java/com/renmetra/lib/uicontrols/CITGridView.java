/*
 * A RelativeLayout-based grid control that shows rows of LinkedHashMap data in a RecyclerView
 * through a CITGridViewAdapter. The constructor reads layout attributes into mAttr* fields and
 * creates the adapter. initCoreSetup then resolves those values through init(Context) and builds
 * the view tree: a RecyclerViewPager for single-item scrolling, or a plain RecyclerView,
 * optionally wrapped in a SwipeRefreshLayout. Data from handleControlData or handleApiResponse
 * pass through setData or updateListData into mMapDataList, while mOriginalDataList keeps the
 * unfiltered rows for search. showData then rebuilds mModifiedDataList, the adapter's list of row
 * copies and header, section, page and footer marker entries. changeTableProperty edits, sorts,
 * deletes or selects rows and redraws, and selected keys are mirrored into a comma-separated
 * session value; initCoreSetup must run before any data arrive, because showData calls back into
 * citCoreFragment.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.teldavo.cloning.DeepCopy;
import com.teldavo.navigation.CITActivity;
import com.teldavo.picker.MapComparator;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.widgets.citgridview.CITGridItemDecoration;
import com.teldavo.widgets.citgridview.CITGridViewAdapter;
import com.teldavo.widgets.citgridview.pager.RecyclerViewPager;
import com.teldavo.widgets.citlistview.IListControlWork;
import com.teldavo.widgets.citlistview.IListItemClickListener;
import com.teldavo.widgets.citlistview.stickyheader.LayoutManager;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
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
 * The Class CITGridView.
 */
public class CITGridView extends RelativeLayout implements IListCollectionControlWork,
        SwipeRefreshLayout.OnRefreshListener, IListControlWork, RecyclerViewPager.OnPageChangedListener {
    static final String TAG = "CITGridView";
    /**
     * Passed to the attribute handler and to ControlCommonUtils so that they treat this view as a
     * grid control.
     */
    public static final int CONTROL_TYPE_ID = 113;
    /**
     * HEADER_TYPE, FOOTER_TYPE, EMPTY_TYPE and PAGE_TYPE are stored as plain String entries in
     * mModifiedDataList, next to the row maps. setHeaderFooterData, setLoadMoreData,
     * setEmptyViewData and getItem find them by case-insensitive comparison, so their text must
     * stay distinct from each other.
     */
    public static final String HEADER_TYPE = "header_type";
    public static final String FOOTER_TYPE = "footer_type";
    public static final String EMPTY_TYPE = "empty_type";
    public static final String PAGE_TYPE = "page_tye";
    public static final String DUMMY_DATA = "dummy_data";
    /**
     * The KEY_* names below are written into the row copies that showData builds. KEY_POSITION is
     * a row's index among data rows, KEY_ORIGINAL_DATA_POSITION its index in mMapDataList, and
     * KEY_SECTION_POSITION the index in mModifiedDataList of its section entry. KEY_ITEM_TYPE
     * takes VALUE_SECTION_ITEM or VALUE_LIST_ITEM.
     */
    public static final String SECTION_KEY = "sectionkey";
    public static final String KEY_POSITION = "position/of/item";
    public static final String KEY_ORIGINAL_DATA_POSITION = "position/of/item/data";
    public static final String KEY_SECTION_POSITION = "position/of/section";
    public static final String KEY_POSITION_IN_SECTION = "position/in/section";
    public static final String VALUE_SECTION_ITEM = "section/item";
    public static final String VALUE_LIST_ITEM = "list/item";
    /**
     * addData sets this key to the size of mMapDataList just before the row is added, so in a list
     * of three rows a new row gets 3.
     */
    public static final String KEY_ITEM_ID = "item/id";
    public static final String KEY_ITEM_TYPE = "item/type";
    /**
     * Cleared by setInitialLoad; it is public so that other code can read or set it directly.
     */
    public boolean isHeaderDataSetFromLoad = false;
    /**
     * Fallback colours passed to AttrHelper.getColorValue in init(Context) when no load-more or
     * section header colour attribute is given.
     */
    private static final String LOAD_MORE_DEFAULT_COLOR = "#00000000";
    private static final String SECTION_DEFAULT_COLOR = "#FF010F2D";
    /**
     * Prefix for LOGHB messages, combined with a method name such as "#handleApiResponse".
     */
    private static final String LOG = CITGridView.class.getName();
    /**
     * Both final helpers are built in the constructor from the attribute set and the view id,
     * before init(AttributeSet) runs.
     */
    private final AttributeHandler clsAttributeHandler;
    private final ControlCommonUtils controlCommonUtils;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private CITControl citControlGridView;
    private CITCoreFragment citCoreFragment;
    private CITCoreActivity citCoreActivity;
    private Context mContext;
    private CITGridViewAdapter mAdapter;
    /**
     * Each pair below holds the raw attribute text (mAttr*), captured in the constructor, and the
     * value resolved through AttrHelper.getStringValue in init(Context). Only the data source key
     * is resolved as early as the constructor.
     */
    private String mDataSourceKey, mAttrDataSourceKey;
    private String mSortingKey, mAttrSortingKey;
    private String mCellViewId, mAttrCellViewId;
    // attribute value to store view id for Single selection
    private String mAttrSingleSelectionViewId;
    // to be used at run time to set the value of view id for single selection
    private String mSingleSelectionViewId;
    // attribute value to store view id for Multiple selection
    private String mAttrMultipleSelectionViewId;
    // to be used at run time to set the value of view id for Multiple selection
    private String mMultipleSelectionViewId;
    /**
     * mAttrNoOfColumns and mAttrItemSpace hold resource ids, or -1 when the attribute is absent.
     * init(Context) then resolves them, defaulting to 1 column and 0 spacing.
     */
    private int mNoOfColumns, mAttrNoOfColumns;
    private int mItemSpace, mAttrItemSpace;
    private String mNoRecordsViewId, mAttrNoRecordsViewId;
    /**
     * isFixedHeader, together with section headers and a section key, makes init(Context) use the
     * sticky-header LayoutManager instead of a GridLayoutManager.
     */
    private boolean isPullRefreshEnable = false, isFixedHeader;
    private boolean isInteractionNeedForPageLoad = false;
    private String mAttrLoadMoreBackgroundColor, mAttrSelectedKeyForOutput;
    private int mLoadMoreBgColor;
    private boolean isDeleteButtonEnabled;
    private boolean isDeleteButtonOfAllEnabled;
    private AnimationType mAnimationType;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String mAttrMultipleSelectionSessionKey;
    /**
     * Found in the fragment by mNoRecordsViewId in initEmptyView; it stays null when no id is
     * configured or the lookup fails.
     */
    private View mEmptyView = null;
    private View mHeaderView = null;
    private View mFooterView = null;
    private String mSelectedKeyForOutput;
    /**
     * Trimmed parts of mSelectedKeyForOutput split on commas, or null when the key is empty.
     */
    private String[] mSelectionKeys = null;
    private String mHeaderViewId;
    /**
     * Created only for non-pager grids; the pager branch adds no item spacing.
     */
    CITGridItemDecoration itemDecoration;
    private String mFooterViewId;
    /**
     * When set, getFilteredData filters rows through it; while null, rows pass through unfiltered.
     */
    CITSearchBar searchBar;
    private boolean isSortingEnable;
    private boolean isSectionHeader;
    private String mSectionHeaderViewID, mAttrSectionHeaderViewID;
    private String mSectionHeaderBgImage, mAttrSectionHeaderBgImage;
    private String mSectionKey, mAttrSectionKey;
    private int mSectionBgImage;
    private int mSectionBgColor;
    private String mAttrSectionHeaderBgColor;
    private boolean isHorizontalGrid;
    private boolean isSectionHeaderSingleCharacter;
    private boolean isSingleItemScrollable;
    private int mAttrVisibleChildCount;
    /**
     * Number of children the RecyclerViewPager shows at once; the plain RecyclerView path does not
     * read it.
     */
    private int mVisibleChildCount = 1;
    private int mDeleteButtonImageRes;
    private String mDeleteButtonImage;
    private float mDeleteXOffset, mDeleteYOffset;
    private boolean mAnimateToRight, mAnimateToBack;
    private int mAttrDeleteXOffSet, mAttrDeleteYOffSet;
    /**
     * Names the key in the first data row whose value drives paging. setLoadMoreData shows the
     * PAGE_TYPE row only when that value is "1".
     */
    private String mPageTokenID, mAttrPageTokenId;
    /**
     * Layout resource id of the configured cell; initCoreSetup treats 0 as not found. showData
     * writes it into every row as "cit_cell_id".
     */
    private int mCellViewLayoutResourceId;
    /**
     * Set from setPageTokenID (on when a token key exists) and cleared by setSingleItemScrollable.
     */
    private boolean isLoadMoreEnable;
    /**
     * The current, possibly search-filtered rows. getListCollectionData exposes this same list,
     * and the delete and reload methods edit it in place.
     */
    private List mMapDataList;
    /**
     * The adapter's list: row copies mixed with marker strings. showData rebuilds it on every
     * redraw, so edits to it alone are lost on the next redraw.
     */
    private List mModifiedDataList;
    /**
     * Set through changeObjectProperty(CELL_ID). showData reads it just after each onCellWillLoad
     * callback, and it keeps its value for later rows until something changes it.
     */
    private String cellWillLoadId;
    private String mMultipleSelectionKey, mAttrMultipleSelectionKey;
    private int mAttrDeleteButtonImage;
    private String headerViewKeyToDataSource;
    private String footerViewKeyToDataSource;
    /**
     * Last response passed to handleApiResponse; showData hands it to setEmptyViewData when there
     * are no rows.
     */
    private Object apiResponseObject;
    /**
     * Used by sortTable; sortData clears changeTablePropertySortingKey after one sort, so it
     * applies to a single sort only.
     */
    private boolean isSortingOrderAscending;
    private String changeTablePropertySortingKey;
    private String multipleSelectionSessionKey;
    /**
     * multipleSelectionKeysList holds the comma-separated keys from the multiple selection key
     * attribute. In init(Context), selectionKeysList is made to point to that same list, so a
     * change to one shows in the other.
     */
    private ArrayList<String> multipleSelectionKeysList;
    private ArrayList<String> selectionKeysList;
    /**
     * Key in each row whose boolean value marks the row as selected.
     */
    private String selectionViewKeyNameToData;
    /**
     * Adapter position of the last clicked row, set by the click listener in initEvents.
     */
    private int selectedRowItemPosition;
    private String mAttrHeaderViewName;
    private String mAttrFooterViewName;
    /**
     * Cache from cell layout name to layout resource id, so each name is looked up once.
     */
    private LinkedHashMap<String, Integer> mapCellId;
    /**
     * isLoadMoreCalled keeps onLoadMore from sending a second next-page request while one is
     * pending.
     */
    private boolean isLoadMoreCalled = false, isInitialLoad = true;
    /**
     * When true, showData skips the onTableLoadedSuccessfully callback. changeTableProperty sets
     * it for single-row changes, deletions and row selection.
     */
    private boolean fromSingleRowUpdate = false;
    private boolean isAnimationRequired;
    private long mAnimationDuration;
    /**
     * Copy of the first row of the latest data. onLoadMore sends it, and setLoadMoreData and
     * showData read the page token from it.
     */
    private LinkedHashMap<String, Object> firstRowData;
    /**
     * Selected row keys, each mapped to true. Its key order is the order of the comma-separated
     * value that gets saved to the session.
     */
    public LinkedHashMap<String, Boolean> mSelection;
    /**
     * Unfiltered rows; onSearchTextChanged re-filters from this list, and sortTable sorts it along
     * with mMapDataList.
     */
    ArrayList<Object> mOriginalDataList;
    private LinkedHashMap<String, Object> noDataSettingValues;
    /**
     * Stays -1 until the pager reports its first page change.
     */
    private int grid_Pager_CurrentPosition = -1;

    private boolean isDynamicHeight;
    /**
     * The navigation button list to manage button availability
     */
    ArrayList<HBButton> navigationButtons;
    /**
     * Keys found in the first row but not in the second. They are learned once by saveSettingKey
     * and carried from one first row to the next across paging, filtering and deletion.
     */
    private LinkedHashMap<String, Object> mapSettingsKeys;

    public CITGridView(Context context) {
        this(context, null);
    }

    /**
     * A view without an id, such as one made in code, gets an empty entry name.
     */
    public CITGridView(Context context, AttributeSet attrs) {
        // Fields are set up before the attribute handler and init(AttributeSet) run, because
        // init's setters read them.
        super(context, attrs);
        firstRowData = new LinkedHashMap<>();
        if (mapCellId == null) {
            mapCellId = new LinkedHashMap<>();
        }
        noDataSettingValues = new LinkedHashMap<>();

        mOriginalDataList = new ArrayList<>();
        mapSettingsKeys = new LinkedHashMap<>();
        navigationButtons = new ArrayList<>();
        // Attributes are read from the app's res-auto namespace.
        clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
        clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), getId() != View.NO_ID ? context.getResources()
                .getResourceEntryName(getId()) : "", CONTROL_TYPE_ID);
        controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID,
                clsCommonHbControlDetails);
        // The data source key is resolved here rather than in init(Context), so it is already set
        // before initCoreSetup runs.
        mAttrDataSourceKey = attrs != null ? AttrHelper.getAttribValue(attrs, ATTR_KEY_TO_DATASOURCE) : null;
        setDataSourceKey(AttrHelper.getStringValue(context, mAttrDataSourceKey));
        // init(AttributeSet) creates mAdapter before calling any setter. Setters such as
        // setAnimationRequired dereference the adapter, so that creation must come first.
        init(attrs);
    }

    /**
     * RecyclerViewPager Listener to get current position of ViewPager
     */
    @Override
    public void onPageChanged(int currentPosition) {
        // The position is stored before changeNavigationState runs, because that method reads the
        // pager's own current position to enable or disable the buttons.
        this.grid_Pager_CurrentPosition = currentPosition;
        changeNavigationState();
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(currentPosition);
        }
    }

    /**
     * @return The current position of RecyclerViewPager
     */
    public int getCurrentPage() {
        // Returns -1 until the pager has reported a page change.
        return grid_Pager_CurrentPosition;
    }

    private static final String ATTR_KEY_TO_DATASOURCE = "hbDataSourceKey";
    private static final String ATTR_CELL_VIEW_ID = "hbCellViewId";
    private static final String ATTR_NUM_COLUMNS = "numColumns";
    private static final String ATTR_IS_HORIZONTAL_GRID = "showsVerticalScrollIndicator";
    private static final String ATTR_ANIMATE_TO_RIGHT = "animateToRight";
    private static final String ATTR_ANIMATE_TO_BACK = "animateToBack";
    private static final String ATTR_IS_SINGLE_ITEM_SCROLLABLE = "isSingleItemScrollable";

    private static final String ATTR_NO_RECORDS_VIEW_ID = "hbNoRecordsViewId";
    private static final String ATTR_SPACE_BETWEEN_GRID_TILES = "hbItemSpacing";
    private static final String ATTR_PAGE_TOKEN_ID = "hbPageTokenId";
    private static final String ATTR_SET_HEADER_VIEW = "hbHeaderViewId";
    private static final String ATTR_SET_FOOTER_VIEW = "hbFooterViewId";
    private static final String ATTR_SET_LOAD_MORE_BACKGROUND_COLOR = "setLoadMoreBackgroundColor";
    // Attribute to get multiple selection keys
    private static final String ATTR_MULTIPLE_SELECTION_KEYS = "hbMultipleSelectionKeys";
    private static final String ATTR_SELECTION_KEY = "setSelectedKeyForOutput";
    private static final String ATTR_MULTIPLE_SELECTION_VIEW_ID = "hbMutipleSeletionViewId";
    private static final String ATTR_MULTIPLE_SELECTION_SESSION_KEY = "hbMultipleSelectionSessionKey";
    private static final String ATTR_DISABLE_SORTING = "isSortingNotRequired";
    private static final String ATTR_HB_SORTING_KEY = "hbSortingKey";
    private static final String ATTR_SET_SECTION_HEADER_LAYOUT = "hbSectionHeaderViewId";
    private static final String ATTR_SECTION_HEADER_ENABLE = "isSectionHeader";
    private static final String ATTR_SECTION_HEADER_COLOR = "hbSectionalHeadColor";
    private static final String ATTR_SECTION_HEADER_BACKGROUND_IMAGE = "hbSectionalHeadBGImage";
    private static final String ATTR_SECTION_KEY = "hbSectionKey";
    private static final String ATTR_SECTION_DATA_IS_SINGLE_CHARACTER = "hbSectionHeadSingle";
    private static final String ATTR_SET_HEADER_SCROLLABLE = "isFixedHeader";
    private static final String ATTR_SINGLE_SELECTION_VIEW_ID = "hbSingleSeletionViewId";
    private static final String ATTR_FASTSCROLL_MARGIN = "fastscroll_margin";
    private static final String ATTR_VISIBLE_CHILD_COUNT = "visibleChildCount";
    private static final String ATTR_ENABLE_ROW_ANIMATION = "isAnimationRequired";
    private static final String ATTR_ROW_ANIMATION_TYPE = "hbRowAnimationType";
    private static final String ATTR_ANIMATION_DURATION = "hbAnimationDuration";
    private static final String ATTR_ENABLE_DELETION_ON_LONGPRESS = "enableDeletionOnLongPress";
    private static final String ATTR_ENABLE_DELETION_OF_ALL_TILES_ON_LONGPRESS = "enableDeletionOfAllTilesOnLongPress";
    private static final String ATTR_TILE_DELETE_BUTTON_IMAGE = "hbDeleteButtonImage";
    private static final String ATTR_TILE_DELETE_BUTTON_X_OFFSET = "tileDeleteButtonXOffset";
    private static final String ATTR_TILE_DELETE_BUTTON_Y_OFFSET = "tileDeleteButtonYOffset";
    private static final String ATTR_SCROLL_ENABLED = "scrollEnabled";
    private static final String IS_DYNAMIC_HEIGHT = "isDynamicHeight";
    private static final String ATTR_IS_INTERACTION_NEED_FOR_PAGELOAD = "isInteractionNeedForPageLoad";
    private static final String ATTR_IS_PULL_REFRESH_ENABLE = "isPullRefreshEnable";

    /**
     * Numeric codes accepted by the hbRowAnimationType attribute and mapped to AnimationType in
     * init(AttributeSet).
     */
    public static final int ANIMATION_TYPE_CURL = 3;
    public static final int ANIMATION_TYPE_WAVE = 4;
    public static final int ANIMATION_TYPE_FLIP = 5;
    public static final int ANIMATION_TYPE_HELIX = 8;
    public static final int ANIMATION_TYPE_FAN = 9;
    public static final int ANIMATION_TYPE_TILT = 10;
    public static final int ANIMATION_TYPE_FADE = 12;

    /**
     * Needs mAdapter to exist; init(AttributeSet) calls it after creating the adapter.
     */
    public void setAnimationRequired(boolean isAnimationRequired) {
        this.isAnimationRequired = isAnimationRequired;
        mAdapter.setAnimationRequired(isAnimationRequired);
    }

    public boolean isAnimationRequired() {
        return isAnimationRequired;
    }

    public void setAnimationDuration(float seconds) {
        // Seconds are converted to whole milliseconds, truncating: 1.5 gives 1500 and 0.25 gives
        // 250.
        mAnimationDuration = (long) (seconds * 1000);
        mAdapter.setAnimationDuration(mAnimationDuration);
    }

    public void setAnimationType(AnimationType animationType) {
        this.mAnimationType = animationType;
        mAdapter.setAnimationType(mAnimationType);
    }

    public AnimationType getAnimationType() {
        return mAnimationType;
    }

    /**
     * Gets the cell view ID.
     *
     * @return The Cell View ID set
     */
    public String getCellViewID() {
        return mCellViewId;
    }

    /**
     * Sets the cell view ID.
     *
     * @param mHbCellViewId the new cell view ID
     */
    public void setCellViewID(String mHbCellViewId) {
        // The adapter inflates cells by this name, so it is passed on as soon as it is set; a null
        // stays null.
        this.mCellViewId = (mHbCellViewId != null) ? mHbCellViewId.trim() : null;

        // to be used by the adapter while inflating the view
        mAdapter.setCellViewName(mCellViewId);
    }

    /**
     * Get view id for No Records.
     *
     * @return View id of the control which will display when there is no record in data
     */
    public String getNoRecordsViewId() {
        return mNoRecordsViewId;
    }

    /**
     * Sets the no records view ID.
     *
     * @param HbNoRecordsViewId Set the View ID which will be displayed when no records found.
     */
    public void setNoRecordsViewId(String HbNoRecordsViewId) {
        this.mNoRecordsViewId = (HbNoRecordsViewId != null) ? HbNoRecordsViewId.trim() : null;
        // initEmptyView looks the view up only once citCoreActivity is set, which is why this
        // takes effect when called from init(Context) during initCoreSetup.
        initEmptyView(citCoreActivity);
    }

    /**
     * checks if is pull refresh is enabled .
     *
     * @return boolean true,false
     */
    public boolean isPullRefreshEnable() {
        return isPullRefreshEnable;
    }

    /**
     * enable the pull refresh .
     *
     * @param isPullRefreshEnable the new pull refresh enable
     */
    public void setPullRefreshEnable(boolean isPullRefreshEnable) {
        // Only ever enables the layout; passing false leaves its enabled state as it was. A
        // horizontal grid never creates swipeRefreshLayout, so the check also keeps it from being
        // dereferenced there.
        this.isPullRefreshEnable = isPullRefreshEnable;
        if (!isHorizontalGrid && this.isPullRefreshEnable) {
            swipeRefreshLayout.setEnabled(this.isPullRefreshEnable);
        }
    }

    public String getHeaderViewName() {
        return mHeaderViewId;
    }

    public String getFooterViewName() {
        return mFooterViewId;
    }

    public void setHeaderViewId(String headerViewName) {
        // The id is stored untrimmed. Any non-null value, even an empty one, makes
        // setHeaderFooterData insert a header marker.
        mHeaderViewId = headerViewName;
        mAdapter.setHeaderViewId(mHeaderViewId);
    }

    public void setFooterViewId(String footerViewName) {
        mFooterViewId = footerViewName;
        mAdapter.setFooterViewId(mFooterViewId);
    }

    /**
     * Checks if is possibility of interaction needed to load page .
     *
     * @return true
     */
    public boolean isInteractionNeedForPageLoad() {
        return isInteractionNeedForPageLoad;
    }

    /**
     * Interaction need to load Page.
     *
     * @param isInteractionNeedForPageLoad the new interaction need for page load True or False
     */
    public void setInteractionNeedForPageLoad(boolean isInteractionNeedForPageLoad) {
        this.isInteractionNeedForPageLoad = isInteractionNeedForPageLoad;
        mAdapter.setInteractionNeedForPageLoad(this.isInteractionNeedForPageLoad);
    }

    public String getPageTokenID() {
        return mPageTokenID;
    }

    /**
     * A non-empty token key turns load-more on, and an empty or null one turns it off.
     */
    public void setPageTokenID(String mHbPageTokenID) {
        this.mPageTokenID = mHbPageTokenID;
        if (!CITActivity.isEmpty(mPageTokenID)) {
            setLoadMoreEnable(true);
        } else {
            setLoadMoreEnable(false);
        }
    }

    /**
     * Gets the data source key.
     *
     * @return The Data Source Key
     */
    public String getDataSourceKey() {
        return mDataSourceKey;
    }

    /**
     * Sets the data source key.
     *
     * @param mHbDataSourceKey Key To Data Source
     */
    public void setDataSourceKey(String mHbDataSourceKey) {
        mDataSourceKey = (mHbDataSourceKey != null) ? mHbDataSourceKey
                .trim() : null;
    }

    public String getSingleSelectionViewId() {
        return mSingleSelectionViewId;
    }

    public void setSingleSelectionViewId(String mSingleSelectionViewId1) {
        this.mSingleSelectionViewId = (mSingleSelectionViewId1 != null) ? mSingleSelectionViewId1.trim() : null;
        mAdapter.setSingleSelectionViewId(mSingleSelectionViewId1);
    }

    public String getMultiSelectionViewId() {
        return mMultipleSelectionViewId;
    }

    public void setMultipleSelectionViewId(String mMultipleSelectionViewId1) {
        this.mMultipleSelectionViewId = (mMultipleSelectionViewId1 != null) ? mMultipleSelectionViewId1.trim() : null;
        mAdapter.setMultipleSelectionViewId(mMultipleSelectionViewId1);
    }

    /**
     * Gets the multiple selection key.
     *
     * @return the multiple selection key
     */
    public String getMultipleSelectionKey() {
        return mMultipleSelectionKey;
    }

    /**
     * Sets the multiple selection key.
     *
     * @param mHbSelectedViewKey
     */
    public void setMultipleSelectionKey(String mHbSelectedViewKey) {
        // A comma-separated value is kept as a list, and only its first key becomes
        // mMultipleSelectionKey. For example, "id, name" gives the list ["id", " name"] and the
        // key "id". A value without a comma goes to the adapter as it stands, and failures while
        // splitting are ignored.
        this.mMultipleSelectionKey = (mHbSelectedViewKey != null) ? mHbSelectedViewKey.trim() : null;
        if (!TextUtils.isEmpty(mMultipleSelectionKey) && mMultipleSelectionKey.contains(",")) {
            try {

                String key_array[] = mMultipleSelectionKey.trim().split(",");
                multipleSelectionKeysList = new ArrayList<>(Arrays.asList(key_array));
                setMultiSelectionKeysJSON(multipleSelectionKeysList.get(0).trim());

            } catch (Exception e) {
            }
        } else {
            mAdapter.setMultipleSelectionKey(mHbSelectedViewKey);
        }
    }

    public void setSelectionViewKeyNameToData(String setSelectionViewKeyNameToData) {
        this.selectionViewKeyNameToData = setSelectionViewKeyNameToData;
    }

    public int getLoadMoreBackgroundColor() {
        return mLoadMoreBgColor;
    }

    /**
     * Also handed to the adapter, which uses it for the paging row.
     */
    public void setLoadMoreBackgroundColor(int mAttrLoadMoreBackgroundColor) {
        mLoadMoreBgColor = mAttrLoadMoreBackgroundColor;
        mAdapter.setLoadMoreBackgroundColor(mLoadMoreBgColor);
    }

    public String getSelectedKeyForOutput() {
        return mSelectedKeyForOutput;
    }

    public String[] getSelectedKeysForOutput() {
        return mSelectionKeys;
    }

    public void setSelectedKeyForOutput(String HbSelectedKeyForOutput) {
        // For example, " a , b" becomes ["a", "b"]; an empty or null key leaves mSelectionKeys
        // null.
        this.mSelectedKeyForOutput = (HbSelectedKeyForOutput != null) ? HbSelectedKeyForOutput.trim() : null;
        if (CITActivity.isEmpty(mSelectedKeyForOutput)) {
            mSelectionKeys = null;
        } else {
            mSelectionKeys = mSelectedKeyForOutput.split(",");
            for (int i = 0; i < mSelectionKeys.length; i++) {
                mSelectionKeys[i] = mSelectionKeys[i].trim();
            }
        }
    }

    public boolean isSortingEnable() {
        return isSortingEnable;
    }

    public void setSortingEnable(boolean isSortingEnable) {
        this.isSortingEnable = isSortingEnable;
    }

    public String getSortingKey() {
        return mSortingKey;
    }

    public void setSortingKey(String sortingKey) {
        this.mSortingKey = (sortingKey != null) ? sortingKey.trim() : null;
    }

    public int getNoOfColumns() {
        return mNoOfColumns;
    }

    /**
     * Only stores the value. init(Context) passes mNoOfColumns on to the layout manager and the
     * adapter, so a later change does not reach them.
     */
    public void setNoOfColumns(int noOfColumns) {
        mNoOfColumns = noOfColumns;
    }

    public boolean isSectionHeader() {
        return isSectionHeader;
    }

    public void setSectionHeader(boolean isSectionHeader) {
        // A horizontal grid cannot have section headers. In init(AttributeSet), setHorizontalGrid
        // runs first so that this check sees the final orientation.
        this.isSectionHeader = isSectionHeader;
        if (isHorizontalGrid) {
            this.isSectionHeader = false;
        }
    }

    public String getSectionHeaderViewID() {
        return mSectionHeaderViewID;
    }

    public void setSectionHeaderViewID(String sectionHeaderViewID) {
        this.mSectionHeaderViewID = (sectionHeaderViewID != null) ? sectionHeaderViewID.trim() : null;
        mAdapter.setSectionHeaderViewID(mSectionHeaderViewID);
    }

    public boolean isFixedHeader() {
        return isFixedHeader;
    }

    public void setFixedHeader(boolean isFixedHeader) {
        this.isFixedHeader = isFixedHeader;
    }

    public String getSectionHeaderBgImage() {
        return mSectionHeaderBgImage;
    }

    public int getSectionHeaderBgImageRes() {
        return mSectionBgImage;
    }

    /**
     * Looks up a drawable by name through getIdentifier, which gives 0 for an unknown name. A null
     * name or a failed lookup gives -1 instead. mContext must already be set, which init(Context)
     * does first.
     */
    public void setSectionHeaderBgImage(String sectionHeaderBgImage) {
        this.mSectionHeaderBgImage = (sectionHeaderBgImage != null) ? sectionHeaderBgImage.trim() : null;
        try {
            if (mSectionHeaderBgImage != null) {
                mSectionBgImage = getResources().getIdentifier(mSectionHeaderBgImage, "drawable",
                        mContext.getPackageName());
            } else {
                mSectionBgImage = -1;
            }
        } catch (Exception e) {
            mSectionBgImage = -1;
        }
        mAdapter.setSectionBgImage(mSectionBgImage);
    }

    public int getSectionHeaderBgColor() {
        return mSectionBgColor;
    }

    public void setSectionHeaderBgColor(int color) {
        mSectionBgColor = color;
        mAdapter.setSectionBgColor(mSectionBgColor);
    }

    public String getSectionKey() {
        return mSectionKey;
    }

    public void setSectionKey(String mSectionKey) {
        this.mSectionKey = (mSectionKey != null) ? mSectionKey
                .trim() : null;
    }

    public boolean isSectionHeaderSingleCharacter() {
        return isSectionHeaderSingleCharacter;
    }

    public void setSectionHeaderSingleCharacter(boolean isSectionHeaderSingleCharacter) {
        this.isSectionHeaderSingleCharacter = isSectionHeaderSingleCharacter;
    }

    public boolean isHorizontalGrid() {
        return isHorizontalGrid;
    }

    public void setHorizontalGrid(boolean isHorizontalGrid) {
        this.isHorizontalGrid = isHorizontalGrid;

    }

    public boolean isSingleItemScrollable() {
        return isSingleItemScrollable;
    }

    /**
     * Single-item paging turns off sections and load-more. Later calls can turn them back on:
     * setSectionHeader in init(AttributeSet), and setPageTokenID in init(Context).
     */
    public void setSingleItemScrollable(boolean isSingleItemScrollable) {
        this.isSingleItemScrollable = isSingleItemScrollable;
        if (isSingleItemScrollable) {
            this.isSectionHeader = false;
            setLoadMoreEnable(false);
        }

    }

    public int getItemSpace() {
        return mItemSpace;
    }

    public void setItemSpacing(int mItemSpace) {
        this.mItemSpace = mItemSpace;
    }

    public int getVisibleChildCount() {
        return mVisibleChildCount;
    }

    /**
     * Used only when the pager is built in init(Context).
     */
    public void setVisibleChildCount(int mVisibleChildCount) {
        this.mVisibleChildCount = mVisibleChildCount;
    }

    public String getDeleteButtonImage() {
        return mDeleteButtonImage;
    }

    /**
     * The name is resolved to a drawable id through mContext, so this works only after
     * init(Context) has set it.
     */
    public void setDeleteButtonImage(String imageName) {
        mDeleteButtonImage = (imageName != null) ? imageName.trim() : null;
        setDeleteButtonImageRes(CITResourceUtils.getDrawableResourceIdFromName(mContext, mDeleteButtonImage));
    }

    public int getDeleteButtonImageRes() {
        return mDeleteButtonImageRes;
    }

    /**
     * init(AttributeSet) passes -1 here when the attribute is absent, and the adapter receives it
     * unchanged.
     */
    public void setDeleteButtonImageRes(int mAttrDeleteButtonImage) {
        this.mDeleteButtonImageRes = mAttrDeleteButtonImage;
        mAdapter.setDeleteButtonImage(mDeleteButtonImageRes);
    }

    public float getDeleteXOffset() {
        return mDeleteXOffset;
    }

    public void setDeleteXOffset(float mDeleteXOffset) {
        this.mDeleteXOffset = mDeleteXOffset;
    }

    public float getDeleteYOffset() {
        return mDeleteYOffset;
    }

    public void setDeleteYOffset(float mDeleteYOffset) {
        this.mDeleteYOffset = mDeleteYOffset;
    }

    public boolean isDeleteButtonEnabled() {
        return isDeleteButtonEnabled;
    }

    public void setDeleteButtonEnabled(boolean isDeleteButtonEnabled) {
        this.isDeleteButtonEnabled = isDeleteButtonEnabled;
    }

    public boolean isDeleteButtonOfAllEnabled() {
        return isDeleteButtonOfAllEnabled;
    }

    public void setDeleteButtonOfAllEnabled(boolean isDeleteButtonOfAllEnabled) {
        this.isDeleteButtonOfAllEnabled = isDeleteButtonOfAllEnabled;
    }

    public void setAnimateToBack(String animateToBack) {
        // Only a case-insensitive "YES" sets the flag; null, empty and any other text clear it.
        if (!CITActivity.isEmpty(animateToBack) && animateToBack.equalsIgnoreCase("YES")) {
            mAnimateToBack = true;
        } else {
            mAnimateToBack = false;
        }
    }

    public void setAnimateToRight(String animateToRight) {
        if (!CITActivity.isEmpty(animateToRight) && animateToRight.equalsIgnoreCase("YES")) {
            mAnimateToRight = true;
        } else {
            mAnimateToRight = false;
        }
    }

    public boolean getAttrAnimateToBack() {
        return mAnimateToBack;
    }

    public boolean getAttrAnimateToRight() {
        return mAnimateToRight;
    }

    private void init(AttributeSet attrs) {
        mModifiedDataList = new ArrayList<Object>();
        mMapDataList = new ArrayList<Object>();

        // Created before any setter in this method, because the setters pass their values to the
        // adapter.
        mAdapter = new CITGridViewAdapter(this);

        mAdapter.setCommonControlDetails(clsCommonHbControlDetails);

        if (attrs != null) {
            // String attributes are only captured here; init(Context) resolves them once a Context
            // for resources is available.
            mAttrCellViewId = AttrHelper.getAttribValue(attrs, ATTR_CELL_VIEW_ID);
            mAttrNoRecordsViewId = AttrHelper.getAttribValue(attrs, ATTR_NO_RECORDS_VIEW_ID);

            // horizontal unless the vertical scroll indicator is shown
            setHorizontalGrid(!CommonUtils.getBooleanValue(AttrHelper.getAttribValue(attrs,
                    ATTR_IS_HORIZONTAL_GRID)));
            setSingleItemScrollable(AttrHelper.getAttribValue(attrs, ATTR_IS_SINGLE_ITEM_SCROLLABLE, false));

            setAnimateToBack(AttrHelper.getAttribValue(attrs, ATTR_ANIMATE_TO_BACK));
            setAnimateToRight(AttrHelper.getAttribValue(attrs, ATTR_ANIMATE_TO_RIGHT));
            mAttrHeaderViewName = AttrHelper.getAttribValue(attrs, ATTR_SET_HEADER_VIEW);
            mAttrFooterViewName = AttrHelper.getAttribValue(attrs, ATTR_SET_FOOTER_VIEW);
            mAttrPageTokenId = AttrHelper.getAttribValue(attrs, ATTR_PAGE_TOKEN_ID);

            setInteractionNeedForPageLoad(AttrHelper.getAttribValue(attrs,
                    ATTR_IS_INTERACTION_NEED_FOR_PAGELOAD, false));
            mAttrMultipleSelectionKey = AttrHelper.getAttribValue(attrs,
                    ATTR_MULTIPLE_SELECTION_KEYS);

            // 1. for the single selection indicator
            mAttrSingleSelectionViewId = AttrHelper
                    .getAttribValue(attrs, ATTR_SINGLE_SELECTION_VIEW_ID);
            // 2. for the multiple selection indicator
            mAttrMultipleSelectionViewId = AttrHelper.getAttribValue(attrs,
                    ATTR_MULTIPLE_SELECTION_VIEW_ID);
            mAttrMultipleSelectionSessionKey = AttrHelper.getAttribValue(attrs,
                    ATTR_MULTIPLE_SELECTION_SESSION_KEY);

            mAttrLoadMoreBackgroundColor = AttrHelper.getAttribValue(attrs, ATTR_SET_LOAD_MORE_BACKGROUND_COLOR);

            mAttrSelectedKeyForOutput = AttrHelper.getAttribValue(attrs, ATTR_SELECTION_KEY);

            setSortingEnable(!AttrHelper.getAttribValue(attrs, ATTR_DISABLE_SORTING, false));
            mAttrSortingKey = AttrHelper.getAttribValue(attrs, ATTR_HB_SORTING_KEY);
            // setSectionHeader runs after setHorizontalGrid, so a horizontal grid still ends up
            // with sections off.
            setSectionHeader(AttrHelper.getAttribValue(attrs, ATTR_SECTION_HEADER_ENABLE, false));
            mAttrSectionHeaderViewID = AttrHelper.getAttribValue(attrs, ATTR_SET_SECTION_HEADER_LAYOUT);
            setFixedHeader(AttrHelper.getAttribValue(attrs, ATTR_SET_HEADER_SCROLLABLE, false));
            mAttrSectionHeaderBgImage = AttrHelper.getAttribValue(attrs, ATTR_SECTION_HEADER_BACKGROUND_IMAGE);
            mAttrSectionHeaderBgColor = AttrHelper.getAttribValue(attrs, ATTR_SECTION_HEADER_COLOR);
            mAttrSectionKey = AttrHelper.getAttribValue(attrs, ATTR_SECTION_KEY);
            setSectionHeaderSingleCharacter(AttrHelper.getAttribValue(attrs,
                    ATTR_SECTION_DATA_IS_SINGLE_CHARACTER, false));
            // These read resource ids, not values: -1 (or 0 for the delete offsets) means absent,
            // and init(Context) turns them into numbers.
            mAttrNoOfColumns = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto",
                    ATTR_NUM_COLUMNS, -1);
            mAttrItemSpace = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto",
                    ATTR_SPACE_BETWEEN_GRID_TILES, -1);

            AttrHelper.getAttribValue(attrs, ATTR_NUM_COLUMNS);

            mAttrVisibleChildCount = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto",
                    ATTR_VISIBLE_CHILD_COUNT, -1);

            setAnimationRequired(AttrHelper.getAttribValue(attrs, ATTR_ENABLE_ROW_ANIMATION, false));
            // The int constants above (3 to 12) differ from the enum ordinals. Any value that
            // matches no case leaves the animation type unset; the default is curl.
            int animationTypeID = AttrHelper.getAttribValue(attrs, ATTR_ROW_ANIMATION_TYPE,
                    ANIMATION_TYPE_CURL);
            switch (animationTypeID) {
                case ANIMATION_TYPE_CURL:
                    setAnimationType(AnimationType.ANIMATION_TYPE_CURL);
                    break;
                case ANIMATION_TYPE_WAVE:
                    setAnimationType(AnimationType.ANIMATION_TYPE_WAVE);
                    break;
                case ANIMATION_TYPE_FLIP:
                    setAnimationType(AnimationType.ANIMATION_TYPE_FLIP);
                    break;
                case ANIMATION_TYPE_HELIX:
                    setAnimationType(AnimationType.ANIMATION_TYPE_HELIX);
                    break;
                case ANIMATION_TYPE_FAN:
                    setAnimationType(AnimationType.ANIMATION_TYPE_FAN);
                    break;
                case ANIMATION_TYPE_TILT:
                    setAnimationType(AnimationType.ANIMATION_TYPE_TILT);
                    break;
                case ANIMATION_TYPE_FADE:
                    setAnimationType(AnimationType.ANIMATION_TYPE_FADE);
                    break;
                default:
                    break;
            }

            setAnimationDuration(AttrHelper.getAttribValue(attrs, ATTR_ANIMATION_DURATION, 0.0f));

            // The raw resource id, or -1, goes straight to the adapter as the delete button image.
            mAttrDeleteButtonImage = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto",
                    ATTR_TILE_DELETE_BUTTON_IMAGE, -1);
            setDeleteButtonImageRes(mAttrDeleteButtonImage);

            setDeleteButtonEnabled(AttrHelper.getAttribValue(attrs, ATTR_ENABLE_DELETION_ON_LONGPRESS, false));
            setDeleteButtonOfAllEnabled(AttrHelper.getAttribValue(attrs, ATTR_ENABLE_DELETION_OF_ALL_TILES_ON_LONGPRESS, false));
            mAttrDeleteXOffSet = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto",
                    ATTR_TILE_DELETE_BUTTON_X_OFFSET, 0);

            mAttrDeleteYOffSet = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto",
                    ATTR_TILE_DELETE_BUTTON_Y_OFFSET, 0);
            // Read as a literal boolean; when true, init(Context) turns off nested scrolling on
            // the RecyclerView.
            isDynamicHeight = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto",
                    IS_DYNAMIC_HEIGHT, false);
        }
    }

    /**
     * Initializes the view.
     *
     * @param context the context
     */
    public void init(Context context) {
        // mContext is assigned first, because several setters below (section image, delete image)
        // resolve resources through it.
        mContext = context;

        // setNoRecordsViewId runs after initCoreSetup has set citCoreActivity, so the empty view
        // can be looked up here.
        setCellViewID(AttrHelper.getStringValue(mContext, mAttrCellViewId));
        setNoRecordsViewId(AttrHelper.getStringValue(mContext, mAttrNoRecordsViewId));
        setHeaderViewId(AttrHelper.getStringValue(mContext, mAttrHeaderViewName));
        setFooterViewId(AttrHelper.getStringValue(mContext, mAttrFooterViewName));
        setPageTokenID(AttrHelper.getStringValue(mContext, mAttrPageTokenId));

        setMultipleSelectionKey(AttrHelper.getStringValue(mContext, mAttrMultipleSelectionKey));
        setMultipleSelectionSessionKey(AttrHelper.getStringValue(mContext, mAttrMultipleSelectionSessionKey));
        setSingleSelectionViewId(AttrHelper.getStringValue(mContext, mAttrSingleSelectionViewId));
        setMultipleSelectionViewId(AttrHelper.getStringValue(mContext, mAttrMultipleSelectionViewId));
        // A leading "@" is stripped from the colour reference before it is resolved, with the
        // default colour as the fallback.
        if (mAttrLoadMoreBackgroundColor != null && mAttrLoadMoreBackgroundColor.startsWith("@")) {
            mAttrLoadMoreBackgroundColor = mAttrLoadMoreBackgroundColor.substring(1);
        }
        setLoadMoreBackgroundColor(AttrHelper.getColorValue(mContext,
                mAttrLoadMoreBackgroundColor, Color.parseColor(LOAD_MORE_DEFAULT_COLOR)));
        setSelectedKeyForOutput(AttrHelper.getStringValue(mContext, mAttrSelectedKeyForOutput));
        setSortingKey(AttrHelper.getStringValue(mContext, mAttrSortingKey));
        setSectionHeaderViewID(AttrHelper.getStringValue(mContext, mAttrSectionHeaderViewID));
        setSectionHeaderBgImage(AttrHelper.getStringValue(mContext, mAttrSectionHeaderBgImage));
        if (mAttrSectionHeaderBgColor != null && mAttrSectionHeaderBgColor.startsWith("@")) {
            mAttrSectionHeaderBgColor = mAttrSectionHeaderBgColor.substring(1);
        }
        setSectionHeaderBgColor(AttrHelper.getColorValue(mContext,
                mAttrSectionHeaderBgColor, Color.parseColor(SECTION_DEFAULT_COLOR)));
        setSectionKey(AttrHelper.getStringValue(mContext, mAttrSectionKey));
        setDeleteXOffset(CITResourceUtils.getDimen(mContext, mAttrDeleteXOffSet, 0));
        setDeleteYOffset(CITResourceUtils.getDimen(mContext, mAttrDeleteYOffSet, 0));

        // getInteger resolves the column count from its resource; with no attribute the grid has
        // one column.
        if (mAttrNoOfColumns != -1) {
            setNoOfColumns(mContext.getResources().getInteger(mAttrNoOfColumns));
        } else {
            setNoOfColumns(1);
        }

        // getDimension returns pixels, cast to int for the item decoration.
        if (mAttrItemSpace != -1) {
            setItemSpacing((int) mContext.getResources().getDimension(mAttrItemSpace));
        } else {
            setItemSpacing(0);
        }

        if (mAttrVisibleChildCount != -1) {
            setVisibleChildCount(mContext.getResources().getInteger(mAttrVisibleChildCount));
        } else {
            setVisibleChildCount(1);
        }
        mAdapter.setContext(mContext);
        // setMultipleSelectionKey at the start of this method has already reduced a
        // comma-separated key to its first part and built the list, so the null check keeps that
        // list. A single key with no comma builds a one-element list here.
        if (!TextUtils.isEmpty(getMultiSelectionKeysJSON())) {
            try {

                String keyArray[] = getMultiSelectionKeysJSON().trim().split(",");
                if (multipleSelectionKeysList == null) {
                    multipleSelectionKeysList = new ArrayList<>(Arrays.asList(keyArray));
                }
                // selectionKeysList points to the same list;
                // saveInitialAPISelectionValuesToSession checks it to decide whether session
                // values count.
                selectionKeysList = multipleSelectionKeysList;
                setMultiSelectionKeysJSON(multipleSelectionKeysList.get(0).trim());

            } catch (Exception e) {
            }

        }
        mAdapter.setPackageName(mContext.getPackageName());
        // The pager fills its parent and gets neither item decoration nor pull-to-refresh.
        if (isSingleItemScrollable) {
            // RecyclerView is created programmatically for handling single item scroll.
            mRecyclerView = new RecyclerViewPager(mContext);
            ((RecyclerViewPager) mRecyclerView).setPageChangeListener(this);
            mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (isHorizontalGrid) {
                mLayoutManager = new GridLayoutManager(mContext, mNoOfColumns, GridLayoutManager.HORIZONTAL, false);
            } else {
                mLayoutManager = new GridLayoutManager(mContext, mNoOfColumns, GridLayoutManager.VERTICAL, false);
            }
            this.addView(mRecyclerView);

            ((RecyclerViewPager) mRecyclerView).setVisibleChildCount(mVisibleChildCount);
        } else {
            // A plain grid adds itself directly when horizontal. When vertical, it is wrapped in a
            // SwipeRefreshLayout only if a pull-to-refresh event is configured.
            mRecyclerView = new RecyclerView(mContext);
            mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            if (isHorizontalGrid) {
                mLayoutManager = new GridLayoutManager(mContext, mNoOfColumns, GridLayoutManager.HORIZONTAL, false);
                this.addView(mRecyclerView);
            } else {
                swipeRefreshLayout = new SwipeRefreshLayout(mContext);
                swipeRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                swipeRefreshLayout.setColorSchemeColors(Color.BLACK, Color.RED, Color.BLUE, Color.GREEN, Color.GRAY,
                        Color.MAGENTA);
                swipeRefreshLayout.setOnRefreshListener(this);

                // mSectionKey was set earlier in this method, so the sticky-header LayoutManager
                // is chosen only when fixed headers, sections and a key are all present.
                if (isFixedHeader && isSectionHeader && !CITActivity.isEmpty(mSectionKey)) {
                    mLayoutManager = new LayoutManager(mContext);
                } else {
                    mLayoutManager = new GridLayoutManager(mContext, mNoOfColumns, GridLayoutManager.VERTICAL, false);
                    ((GridLayoutManager) mLayoutManager)
                            .setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                // With 3 columns, a header, footer, section, empty or paging row
                                // takes span 3 and fills a line, while each data cell takes span
                                // 1.
                                @Override
                                public int getSpanSize(int position) {
                                    // header, footer, section and paging rows take the full row
                                    int spanCount = 1;
                                    switch (mAdapter.getItemViewType(position)) {
                                        case CITGridViewAdapter.SECTION_VIEW:
                                            spanCount = mNoOfColumns;
                                            break;
                                        case CITGridViewAdapter.EMPTY_VIEW:
                                            spanCount = mNoOfColumns;
                                            break;
                                        case CITGridViewAdapter.PAGE_VIEW_NON_INTERACTIVE:
                                            spanCount = mNoOfColumns;
                                            break;
                                        case CITGridViewAdapter.PAGE_VIEW_INTERACTIVE:
                                            spanCount = mNoOfColumns;
                                            break;
                                        case CITGridViewAdapter.FOOTER_VIEW:
                                            spanCount = mNoOfColumns;
                                            break;
                                        case CITGridViewAdapter.HEADER_VIEW:
                                            spanCount = mNoOfColumns;
                                            break;
                                        default:
                                            break;
                                    }
                                    return spanCount;
                                }
                            });
                }
                // Reads whether the configuration defines a pull-to-refresh event for this control
                // id. citCoreFragment is already set because initCoreSetup assigns it before
                // calling this method.
                final boolean isPullToRefresh = HiddenConditionUtils
                        .isControlPullRefreshEventConfigured(clsCommonHbControlDetails.getControlIDText(),
                                citCoreFragment);

                setPullRefreshEnable(isPullToRefresh);
                if (isPullToRefresh) {
                    // With pull-to-refresh the RecyclerView sits inside the SwipeRefreshLayout;
                    // without it, the layout is built but never added, and
                    // setPullRefreshEnable(false) leaves it untouched.
                    swipeRefreshLayout.addView(mRecyclerView);
                    this.addView(swipeRefreshLayout);
                } else {
                    this.addView(mRecyclerView);
                }
            }
            // Spacing comes from mItemSpace, resolved earlier in this method.
            itemDecoration = new CITGridItemDecoration(mItemSpace);
            mRecyclerView.addItemDecoration(itemDecoration);
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
        if (isDynamicHeight) {
            // With nested scrolling off, a parent scroll container can size and scroll the whole
            // grid.
            ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
        }
        // The adapter gets the activity, RecyclerView and column count before it is attached, so
        // its first bind has them.
        mAdapter.setCITCoreActivity(citCoreActivity, citCoreFragment);
        mAdapter.setRecyclerView(mRecyclerView);
        mAdapter.setNoOfColumns(mNoOfColumns);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Optional outside listener; onPageChanged forwards to it after updating the navigation
     * buttons.
     */
    private RecyclerViewPager.OnPageChangedListener pageChangeListener = null;

    public void setGridViewPageChangeListener(RecyclerViewPager.OnPageChangedListener pageChangeListner) {
        this.pageChangeListener = pageChangeListner;
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType, Object strPropertyValue) {
        // Values are cast to String for most cases, so a property value of another type throws
        // ClassCastException.
        switch (ePropertyType) {
            case RELOAD_VIEW:
                controlCommonUtils.reloadView(this, null);
                break;
            case BG_COLOR:
                int color = CITResourceUtils.getColorFromName(citCoreActivity.getContextCIT(), (String) strPropertyValue);
                setBackgroundColor(color);
                // The colour is applied to both this layout and the RecyclerView, so the grid
                // background matches behind and between cells.
                mRecyclerView.setBackgroundColor(color);
                setBackgroundColor(color);
                break;
            case CELL_ID:
                // String.valueOf turns null into the text "null", which is not empty, so showData
                // would then look up a layout by that name.
                cellWillLoadId = String.valueOf(strPropertyValue);
                break;
            case DISABLED:
                // The value must be a String: "0" unfreezes layout and touch scrolling, and any
                // other value freezes it.
                if (!((String) strPropertyValue).equalsIgnoreCase("0")) {
                    mRecyclerView.setLayoutFrozen(true);
                } else {
                    mRecyclerView.setLayoutFrozen(false);
                }
                break;
            case HBDATA:
                getCommonHbControlDetails().setHbData((String) strPropertyValue);
                break;
            default:
                controlCommonUtils.changeObjectProperty(ePropertyType, (String) strPropertyValue);
                break;
        }
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public String getData() {
        // Reports the row count as text, for example "12", and "0" when there are no rows.
        return mMapDataList != null && !mMapDataList.isEmpty() ? String.valueOf(mMapDataList.size()) : "0";
    }

    /**
     * Gets the key name to data.
     *
     * @return the key name to data
     */
    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }

    /**
     * Handles the data given to this control. Data coming from another control is skipped when a load event is
     * configured for this control.
     *
     * @param dataObject the data
     * @param parentId   id of the control the data comes from
     */
    @Override
    public void handleControlData(Object dataObject, String parentId, boolean isDummyData, String cellControlId) {
        CommonUtils commonUtils = new CommonUtils();
        // Header and footer data are taken from the raw object before the row data are processed.
        setHeaderViewData(dataObject, commonUtils);
        setFooterViewData(dataObject, commonUtils);
        // Cleared so that the coming showData fires onTableLoadedSuccessfully.
        fromSingleRowUpdate = false;
        String selfControlId = getCommonHbControlDetails().getControlIDText();
        if (!CITActivity.isEmpty(selfControlId) && !selfControlId.equalsIgnoreCase(parentId)) {
            if (!HiddenConditionUtils.isControlLoadEventConfigured(selfControlId, getCoreFragment())) {
                handleLoadEventData(dataObject);
            }
        } else {
            handleLoadEventData(dataObject);
        }
    }

    @Override
    public void handleApiResponse(Object responseObject, ConfigTags.CONTROL_EVENTS apiCallFromEvent, String dataSourceRequestId) {
        // Responses to row selection, load-success and timer events are ignored and do not change
        // the grid.
        try {
            if (apiCallFromEvent == ConfigTags.CONTROL_EVENTS.TABLE_SELECT_ROW
                    || apiCallFromEvent == ConfigTags.CONTROL_EVENTS.TABLE_LOADED_SUSSCESSFULLY
                    || apiCallFromEvent == ConfigTags.CONTROL_EVENTS.TIMER_FIRED) {
                return;
            }
            this.apiResponseObject = responseObject;
            // A response that is not a success still goes through when it answers a next-page
            // request. Any other failure reaches handleControlData with an empty list and this
            // control's own id, which clears the rows and shows the empty state.
            if ((HiddenConditionUtils.isSuccessResponse((ArrayList<Object>) responseObject))
                    || (apiCallFromEvent == ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE
                    || apiCallFromEvent == ConfigTags.CONTROL_EVENTS.TABLE_SELECT_ROW)) {
                CommonUtils commonUtils = new CommonUtils();
                // A next-page response leaves header and footer data as they were and appends its
                // rows.
                if (apiCallFromEvent != ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE) {
                    setHeaderViewData(responseObject, commonUtils);
                    setFooterViewData(responseObject, commonUtils);
                }
                fromSingleRowUpdate = false;
                if (apiCallFromEvent == ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE) {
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
        } catch (Exception e) {
            // Failures, such as a response that is not an ArrayList, are logged and leave the grid
            // unchanged.
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }
    }

    private void setFirstData(Object responseObject) {
        // A non-list object leaves firstRowData unchanged, while an empty list resets it to an
        // empty map.
        if (responseObject != null && responseObject instanceof ArrayList) {
            ArrayList<Object> array = (ArrayList<Object>) responseObject;
            if (array.size() > 0) {
                // firstRowData holds a DeepCopy copy of the first element, taken before showData
                // and selection handling write keys into that row.
                firstRowData = (LinkedHashMap<String, Object>) DeepCopy.copy(array.get(0));
            } else {
                firstRowData = new LinkedHashMap<String, Object>();
            }
        }
    }

    private void handleLoadMorePagingData(Object responseObject) {

        try {
            Object newDataObject = responseObject;
            // With a data source key, rows are taken from that child list. The parent's settings
            // values, such as the page token, are copied onto the first new row so that paging
            // continues from it.
            if (!CITActivity.isEmpty(getKeyToDataSource())) {
                CommonUtils commonUtils = new CommonUtils();
                newDataObject = commonUtils.getChildMapData(responseObject, getKeyToDataSource(), ArrayList.class);

                if (newDataObject != null && newDataObject instanceof ArrayList && ((ArrayList) newDataObject).size() > 0) {

                    commonUtils = new CommonUtils();
                    // get parent setting key and values
                    LinkedHashMap<String, Object> mapValue = CommonUtils.getSettingsDataForCase(
                            mapSettingsKeys, (ArrayList<Object>) responseObject);
                    ((LinkedHashMap<String, Object>) ((ArrayList) (newDataObject)).get(0)).putAll(mapValue);
                }
            } else {
                if (newDataObject != null && newDataObject instanceof ArrayList && ((ArrayList) newDataObject).size() > 0) {

                    CommonUtils commonUtils = new CommonUtils();
                    // get parent setting key and values
                    LinkedHashMap<String, Object> mapValue = CommonUtils.getSettingsDataForCase(
                            mapSettingsKeys, (ArrayList<Object>) responseObject);
                    ((LinkedHashMap<String, Object>) ((ArrayList) (newDataObject)).get(0)).putAll(mapValue);
                }
            }

            setFirstData(newDataObject);
            // Cleared before the rows are merged, so the next scroll to the end can request
            // another page.
            isLoadMoreCalled = false;
            if (mMapDataList == null) {
                mMapDataList = new ArrayList<Object>();
            }
            // The new rows are appended to mMapDataList, not used in its place, and showData then
            // redraws everything.
            updateListData((ArrayList<Object>) newDataObject);
            showData();
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleLoadMorePagingData", e.getMessage());
        }
    }

    /**
     * set header view data.
     *
     * @param responseObject
     * @param commonUtils
     */
    public void setHeaderViewData(Object responseObject, CommonUtils commonUtils) {
        // With a header id and a key, the header data come from the child at that key, or its
        // first element if it is a list; an empty response leaves them unchanged. Otherwise the
        // first element of the whole response is used. For example, [{a}, {b}] gives {a}.
        if (!CITActivity.isEmpty(mHeaderViewId) && headerViewKeyToDataSource != null
                && !CITActivity.isEmpty(headerViewKeyToDataSource)) {
            if (responseObject != null && !((ArrayList<Object>) responseObject).isEmpty()) {
                Object headerObj = CommonUtils
                        .getChildMapData(responseObject, headerViewKeyToDataSource);
                if (headerObj != null && headerObj instanceof ArrayList) {
                    ArrayList<Object> datasource = (ArrayList<Object>) headerObj;
                    if (datasource.size() > 0) {
                        headerObj = datasource.get(0);

                    }
                }
                mAdapter.setHeaderViewData(headerObj);
            }
        } else {
            Object headerObj = responseObject;
            if (headerObj != null && headerObj instanceof ArrayList) {
                ArrayList<Object> datasource = (ArrayList<Object>) headerObj;
                if (datasource.size() > 0) {
                    headerObj = datasource.get(0);

                }
            }
            mAdapter.setHeaderViewData(headerObj);
        }
    }

    /**
     * Works like setHeaderViewData, using the footer id and its key.
     */
    private void setFooterViewData(Object responseObject, CommonUtils commonUtils) {
        if (!CITActivity.isEmpty(mFooterViewId) && footerViewKeyToDataSource != null
                && !CITActivity.isEmpty(footerViewKeyToDataSource)) {

            if (responseObject != null && !((ArrayList<Object>) responseObject).isEmpty()) {
                Object footerObj = CommonUtils.getChildMapData(responseObject,
                        footerViewKeyToDataSource);
                if (footerObj != null && footerObj instanceof ArrayList) {
                    ArrayList<Object> datasource = (ArrayList<Object>) footerObj;
                    if (datasource.size() > 0) {
                        footerObj = datasource.get(0);

                    }
                }
                mAdapter.setFooterViewData(footerObj);
            }
        } else {
            Object footerObj = responseObject;
            if (footerObj != null && footerObj instanceof ArrayList) {
                ArrayList<Object> datasource = (ArrayList<Object>) footerObj;
                if (datasource.size() > 0) {
                    footerObj = datasource.get(0);

                }
            }
            mAdapter.setFooterViewData(footerObj);
        }
    }

    public void setInitialLoad(boolean isInitialLoad) {
        // Resets isHeaderDataSetFromLoad each time the initial-load flag is set.
        this.isHeaderDataSetFromLoad = false;
        this.isInitialLoad = isInitialLoad;
    }

    /**
     * Follows the same path as a load event, but the parent's settings values are merged only when
     * a data source key is set. It stops the refresh spinner and replaces all rows.
     */
    private void handlePullToRefreshData(Object responseObject) {
        Object newDataObject = responseObject;
        if (!CITActivity.isEmpty(getKeyToDataSource())) {
            CommonUtils commonUtils = new CommonUtils();
            newDataObject = commonUtils.getChildMapData(responseObject, getKeyToDataSource(), ArrayList.class);
            if (newDataObject instanceof ArrayList && ((ArrayList) newDataObject).size() > 0) {

                commonUtils = new CommonUtils();
                // get parent setting key and values
                LinkedHashMap<String, Object> mapValue = CommonUtils.getSettingsDataForCase(
                        mapSettingsKeys, (ArrayList<Object>) responseObject);
                ((LinkedHashMap<String, Object>) ((ArrayList) newDataObject).get(0)).putAll(mapValue);
            }
        }
        // The page token is taken from the refreshed first row before the old rows are cleared.
        setFirstData(newDataObject);

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        clearData();
        isInitialLoad = true;
        setData((ArrayList<Object>) newDataObject);
    }

    private void handleLoadEventData(Object responseObject) {
        Object newDataObject = responseObject;

        // The settings merge below needs the first row to be a map and the response to be a list;
        // otherwise the rows are used as they are.
        if (!CITActivity.isEmpty(getKeyToDataSource())) {
            CommonUtils commonUtils = new CommonUtils();
            newDataObject = commonUtils.getChildMapData(responseObject, getKeyToDataSource(), ArrayList.class);
        }
        if (newDataObject instanceof ArrayList && ((ArrayList) newDataObject).size() > 0
                && ((ArrayList) newDataObject).get(0) instanceof LinkedHashMap && responseObject instanceof ArrayList) {
            // get parent setting key and values
            LinkedHashMap<String, Object> mapValue = CommonUtils.getSettingsDataForCase(
                    mapSettingsKeys, (ArrayList<Object>) responseObject);
            ((LinkedHashMap<String, Object>) ((ArrayList) newDataObject).get(0)).putAll(mapValue);
        }
        setFirstData(newDataObject);
        // A load may answer a pull-to-refresh, so any running spinner is stopped.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // The list is cleared in place before setData; with no new rows, showData then shows the
        // empty state.
        clearData();

        setData((ArrayList<Object>) newDataObject);
    }

    /**
     * clear data.
     */
    private void clearData() {
        // Clears mMapDataList in place, so code holding the list from getListCollectionData sees
        // it empty.
        if (getListCollectionData() != null) {
            getListCollectionData().clear();
        }
    }

    @Override
    public void setData(String data) {

    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // not implemented.
        return null;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> data) {
    }

    /**
     * Gets the CIT core activity.
     *
     * @return The CITCoreActivity
     */
    @Override
    public CITCoreActivity getCoreActivity() {

        return citCoreActivity;
    }

    /**
     * Inits the core setup.
     *
     * @param _activity the activity
     * @param fragment  the fragment
     */
    @Override
    public void initCoreSetup(CITCoreActivity _activity, CITCoreFragment fragment) {
        citCoreActivity = _activity;
        this.citCoreFragment = fragment;

        // The layout id is looked up before any check, so mCellViewLayoutResourceId is 0 when the
        // name is missing or unknown.
        mCellViewLayoutResourceId = CITResourceUtils.getlayoutIdFromName(
                citCoreActivity.getContextCIT(), mAttrCellViewId);
        if (CITActivity.isEmpty(mAttrCellViewId)) {
            String msg = String.format("GridCell is not configured for GridView %s.",
                    getCommonHbControlDetails().getControlIDText());
            // The early return happens only when showConfigurationErrorDialog returns true. The
            // grid then has no RecyclerView, and init(Context) and initEvents never run.
            if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity,
                    "Improper Configuration", msg)) {
                return;
            }
        } else if (mCellViewLayoutResourceId == 0) {
            String msg = String.format("GridleCell %s resource not found for GridView %s.", mAttrCellViewId,
                    getCommonHbControlDetails().getControlIDText());
            if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity,
                    "Improper Configuration", msg)) {
                return;
            }
        }

        // init(Context) needs citCoreActivity and citCoreFragment, both assigned above, for the
        // empty view lookup and the pull-to-refresh check.
        init(citCoreActivity.getContextCIT());
        // Caches the configured cell under its name, so showData finds it without another lookup.
        mapCellId.put(mCellViewId, mCellViewLayoutResourceId);
        // get the reference of the control.
        citControlGridView = this.citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
        initEvents(citControlGridView);
    }

    /**
     * Gets the CIT core fragment.
     *
     * @return The CITCoreFragment
     */
    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    /**
     * Gets the common hb control object.
     *
     * @return The HBControlCommonDetails
     */
    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    /**
     * Gets the list item control listner.
     *
     * @return The IListItemControlCallback
     */
    @Override
    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    /**
     * Sets the list item control listner.
     *
     * @param pickerClick The IListItemControlCallback
     */
    @Override
    public void setListItemControlListner(IListItemControlCallback pickerClick) {
    }

    /**
     * Adds the animation.
     */
    @Override
    public void addAnimation(String strAnimationType, String strAnimationDuration,
                             String strDelay, String strFrameFromValue, String strFrameToValue, String strRepeatCount) {
    }

    /**
     * Removes the animation.
     */
    @Override
    public void removeAnimation(String strAnimationType, String strAnimationDuration,
                                String strRepeatCount, String strFrameFromValue, String strFrameToValue) {
    }

    /**
     * Gets the key name to data source.
     *
     * @return the key name to data source
     */
    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public void onRefresh() {
        // The action handler gets the swipe layout, and the refresh fires with an empty input
        // list. handleApiResponse routes a TABLE_PULL_REFRESH response to handlePullToRefreshData,
        // which stops the spinner.
        citCoreFragment.getActionHandler().setSwipeRefreshLayout(swipeRefreshLayout);
        ArrayList<Object> inputDataList = new ArrayList<>();

        CITControl clsCITControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());

        try {
            citCoreFragment.onPullToRefresh(clsCITControl, swipeRefreshLayout, inputDataList);
        } catch (HBException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends shallow clones of map rows to mMapDataList and tags each with KEY_ITEM_ID. With a
     * data source key, it adds a clone of the parent row once for each map found in the parent's
     * child list at that key. Entries that are not maps are skipped.
     */
    private void addData(List mapData) {
        if (mapData != null && !mapData.isEmpty()) {
            Object data;
            for (int i = 0; i < mapData.size(); i++) {
                data = mapData.get(i);
                if (data instanceof LinkedHashMap) {
                    if (CITActivity.isEmpty(mDataSourceKey)) {
                        LinkedHashMap<String, Object> mapchild = (LinkedHashMap<String, Object>) ((LinkedHashMap<String, Object>) data)
                                .clone();
                        mapchild.put(KEY_ITEM_ID, mMapDataList.size());
                        mMapDataList.add(mapchild);
                    } else {
                        Object child = ((LinkedHashMap) data).get(mDataSourceKey);
                        if (child != null && child instanceof List) {
                            List listChild = (List) child;
                            for (int j = 0; j < listChild.size(); j++) {
                                Object iitem = listChild.get(j);
                                if (iitem instanceof LinkedHashMap) {
                                    LinkedHashMap<String, Object> mapchild = (LinkedHashMap<String, Object>) ((LinkedHashMap<String, Object>) data)
                                            .clone();
                                    mapchild.put(KEY_ITEM_ID, mMapDataList.size());
                                    mMapDataList.add(mapchild);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public ArrayList<Object> getOriginalDataList() {
        return mOriginalDataList;
    }

    private void showData() {
        // On the first call the selection map is only created. On later calls it is rebuilt from
        // the comma-separated session value, so "3,8" gives {3=true, 8=true}.
        if (mSelection == null) {
            mSelection = new LinkedHashMap<>();
        } else {
            mSelection.clear();
            String multiSelctionKeyValue = citCoreFragment.getParametersHandler().getSessionValue(getMultipleSelectionSessionKey(), "");
            ArrayList<String> listSession = null;
            if (!CITActivity.isEmpty(multiSelctionKeyValue))
                listSession = new ArrayList<>(Arrays.asList(StringUtils.split(",", multiSelctionKeyValue)));
            else
                listSession = new ArrayList<>();
            if (listSession != null && listSession.size() > 0) {
                Iterator<String> iterator = listSession.iterator();
                while (iterator.hasNext()) {
                    mSelection.put(iterator.next(), true);
                }
            }
        }
        if (mMapDataList != null && !mMapDataList.isEmpty()) {
            LinkedHashMap<String, Object> mapData = null;
            // Each redraw starts the adapter list from nothing and rebuilds it from mMapDataList.
            mModifiedDataList.clear();
            int currSectionPosition = 0;
            mModifiedDataList.clear();
            // The settings keys are learned from the first two rows before anything writes into
            // them.
            saveSettingKey((ArrayList<Object>) mMapDataList);
            LinkedHashMap<String, Object> mapFirstData = (LinkedHashMap<String, Object>) mMapDataList.get(0);
            if (isLoadMoreEnable) {
                // With paging on, the values that CommonUtils.getSettingsData picks for the first
                // row are merged back into it before the rows are copied.
                LinkedHashMap<String, Object> mapSaveData = CommonUtils.getSettingsData(mapFirstData, mMapDataList);
                ((LinkedHashMap<String, Object>) mMapDataList.get(0)).putAll(mapSaveData);

            }

            // Cleared before the per-row selection check, which sets it again for a selected row.
            mAdapter.resetPreSingleSelectionPos();
            if (isSectionHeader && !CITActivity.isEmpty(mSectionKey)) {
                LinkedHashMap<String, List> sectionedData = new LinkedHashMap<>();
                int dataPosition = 0;

                String multiSelctionKeyValue = citCoreFragment.getParametersHandler().getSessionValue(getMultipleSelectionSessionKey(), "");

                // The rows are grouped in first-seen order. Sorting by the section key in setData
                // keeps each group in one block.
                while (dataPosition < mMapDataList.size()) {

                    // In this path the cell tags and the selection flag are written into the rows
                    // of mMapDataList themselves, and the clones made later carry them along.
                    mapData = (LinkedHashMap<String, Object>) mMapDataList.get(dataPosition);
                    multiSelctionKeyValue = saveInitialAPISelectionValuesToSession(dataPosition, multiSelctionKeyValue);
                    // A missing or empty section value puts the row in the "#" section.
                    if (mapData.get(mSectionKey) != null && !CITActivity.isEmpty(String.valueOf(mapData.get(mSectionKey)))) {
                        String d = String.valueOf(mapData.get(mSectionKey));
                        // group by the upper-cased first letter, anything else goes to '#'
                        if (isSectionHeaderSingleCharacter) {
                            // For example, "apple" and "Avocado" both go under "A", and "42" goes
                            // under "#".
                            char c = d.charAt(0);
                            if (Character.isLetter(c))
                                c = Character.toUpperCase(c);
                            else {
                                c = '#';
                            }

                            d = String.valueOf(c);
                        }
                        if (sectionedData.containsKey(d)) {
                            List list = sectionedData.get(d);
                            list.add(mapData);
                        } else {
                            List list = new ArrayList<>();
                            list.add(mapData);
                            sectionedData.put(d, list);
                        }
                    } else {
                        if (sectionedData.containsKey("#")) {
                            List list = sectionedData.get("#");
                            list.add(mapData);
                        } else {
                            List list = new ArrayList<>();
                            list.add(mapData);
                            sectionedData.put("#", list);
                        }
                    }
                    // Default cell tags are set before the callback, so the fragment's
                    // onCellWillLoad can read the row and choose another cell through CELL_ID.
                    mapData.put("cit_cell_load_getview_position", String.valueOf(dataPosition));
                    mapData.put("cit_cell_id", mCellViewLayoutResourceId);
                    mapData.put("cit_cell_layout_name", cellWillLoadId);
                    mapData.put(KEY_ORIGINAL_DATA_POSITION, dataPosition);
                    ArrayList<Object> inputDataList = new ArrayList<>();
                    inputDataList.add(mapData);
                    citCoreFragment.onCellWillLoad(citControlGridView, inputDataList);

                    // A cell named during the callback replaces the defaults, and its layout id is
                    // looked up once and then cached in mapCellId.
                    if ((!CITActivity.isEmpty(cellWillLoadId))) {
                        if (!mapCellId.containsKey(cellWillLoadId)) {
                            int cellId = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(), cellWillLoadId);
                            mapCellId.put(cellWillLoadId, cellId);
                        }

                        mapData.put("cit_cell_id", mapCellId.get(cellWillLoadId));
                        mapData.put("cit_cell_layout_name", cellWillLoadId);
                    }

                    dataPosition = dataPosition + 1;
                }
                int len = 0;
                int count = 0;

                Set<String> keys = sectionedData.keySet();
                Iterator<String> iterator = keys.iterator();
                String key;
                while (iterator.hasNext()) {
                    key = iterator.next();
                    // Without a section header view the section entry is an empty map; otherwise
                    // it is a copy of the section's first row, so the header layout can bind its
                    // fields.
                    if (CITActivity.isEmpty(mSectionHeaderViewID)) {
                        mapData = new LinkedHashMap<>();
                    } else {
                        mapData = (LinkedHashMap<String, Object>) ((LinkedHashMap<String, Object>) sectionedData
                                .get(key)
                                .get(0)).clone();
                    }
                    // Example for rows Apple, avocado, Banana, 42 in single-character mode: the
                    // section entries A, B and # are at indexes 0, 3 and 5. The data rows get
                    // KEY_POSITION 0 to 3, and Banana has section position 3 and position in
                    // section 0.
                    mapData.put("sectionKey", key);
                    mapData.put(KEY_ITEM_TYPE, VALUE_SECTION_ITEM);
                    mapData.put(KEY_SECTION_POSITION, currSectionPosition);
                    mModifiedDataList.add(mapData);

                    len = sectionedData.get(key).size();
                    int i = 0;
                    while (i < len) {
                        mapData = (LinkedHashMap<String, Object>) ((LinkedHashMap<String, Object>) sectionedData
                                .get(key).get(i)).clone();
                        mapData.put(KEY_POSITION, count);
                        mapData.put(KEY_SECTION_POSITION, currSectionPosition);
                        mapData.put(KEY_POSITION_IN_SECTION, i);
                        mapData.put(KEY_ITEM_TYPE, VALUE_LIST_ITEM);
                        count++;
                        mModifiedDataList.add(mapData);
                        i = i + 1;
                    }
                    // currSectionPosition becomes the index where the next section entry will go,
                    // and finally the list size, which the adapter receives as the last section
                    // position.
                    currSectionPosition = mModifiedDataList.size();
                }

            } else {
                String multiSelctionKeyValue = citCoreFragment.getParametersHandler().getSessionValue(getMultipleSelectionSessionKey(), "");
                // Non-sectioned path: each row is cloned, then tagged, then offered to
                // onCellWillLoad, so the clones carry the tags and the rows of mMapDataList stay
                // untagged.
                for (int i = 0; i < mMapDataList.size(); i++) {
                    // IMP: clone is used to create new object instead of creating another instance that pointing to
                    // mMapDataList
                    mapData = (LinkedHashMap<String, Object>) ((LinkedHashMap<String, Object>) mMapDataList.get(i))
                            .clone();
                    multiSelctionKeyValue = saveInitialAPISelectionValuesToSession(i, multiSelctionKeyValue);
                    mapData.put(KEY_POSITION, i);
                    mapData.put(KEY_ITEM_TYPE, VALUE_LIST_ITEM);
                    mapData.put("cit_cell_load_getview_position", String.valueOf(i));
                    mapData.put("cit_cell_id", mCellViewLayoutResourceId);
                    mapData.put("cit_cell_layout_name", cellWillLoadId);
                    mapData.put(KEY_ORIGINAL_DATA_POSITION, i);
                    ArrayList<Object> inputDataList = new ArrayList<>();
                    inputDataList.add(mapData);
                    citCoreFragment.onCellWillLoad(citControlGridView, inputDataList);
                    if ((!CITActivity.isEmpty(cellWillLoadId))) {
                        LOGHB.i("cellWillLoadId", String.valueOf(cellWillLoadId));
                        if (!mapCellId.containsKey(cellWillLoadId)) {
                            int cellId = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(), cellWillLoadId);
                            mapCellId.put(cellWillLoadId, cellId);
                        }

                        mapData.put("cit_cell_id", mapCellId.get(cellWillLoadId));
                        mapData.put("cit_cell_layout_name", cellWillLoadId);
                    }

                    mModifiedDataList.add(mapData);
                }
            }

            // There are rows to show, so the separate empty view is hidden.
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }
            // The steps run in order: the adapter refreshes its cell controls, then header, footer
            // and paging markers are placed, then the data go to the adapter. setLoadMoreData
            // looks for the footer marker, so setHeaderFooterData must run before it.
            mAdapter.updateCellWillLoadControls();
            setHeaderFooterData();
            setLoadMoreData();
            mAdapter.setLastSectionPosition(currSectionPosition);
            setVisibility(View.VISIBLE);
            mAdapter.setData(mModifiedDataList);
            // The pager is given the adapter again so that it lays out its pages from the new
            // data.
            if (mRecyclerView instanceof RecyclerViewPager) {
                mRecyclerView.setAdapter(mAdapter);
            }
            mAdapter.notifyDataSetChanged();

        } else {
            // With no rows, the header and footer markers come first. A paging row is added if the
            // first row's token is not "0", so that the next page can still be requested.
            // Otherwise the empty state is shown.
            mModifiedDataList.clear();
            setHeaderFooterData();
            setLoadMoreData();
            setVisibility(View.VISIBLE);
            if (isLoadMoreEnable && this.firstRowData != null && this.firstRowData.get(mPageTokenID) != null
                    && !"0".equalsIgnoreCase((String) this.firstRowData.get(mPageTokenID))) {
                mModifiedDataList.add(PAGE_TYPE);
            } else {
                if (mEmptyView != null) {
                    setEmptyViewData(apiResponseObject == null ? new ArrayList<>() : (ArrayList) apiResponseObject);
                }
            }
            mAdapter.setData(mModifiedDataList);
            mAdapter.notifyDataSetChanged();
        }
        // Only full loads and reloads fire onTableLoadedSuccessfully; single-row changes, deletes
        // and row selection do not.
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

    private void saveSettingKey(ArrayList<Object> listData) {

        // Runs only once, and only for a list of at least two rows, each assumed to be a map. For
        // example, a first row {id, name, pageToken} and a second row {id, name} give
        // {pageToken=""}.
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

    /**
     * A row counts as selected when its flag is true or, when a session key and selection key list
     * are set, when its first selection key value is in the session list. With session "7,9", a
     * row whose id is 9 is selected. The method returns the updated comma-separated keys, or the
     * value passed in when the row is not selected.
     */
    private String saveInitialAPISelectionValuesToSession(int dataPosition, String multiSelctionKeyValue) {
        String strValue = "false";
        if (selectionViewKeyNameToData != null && mMultipleSelectionKey != null && getMultipleSelectionSessionKey() != null && !getMultipleSelectionSessionKey().isEmpty() && selectionKeysList != null && selectionKeysList.size() > 0) {

            strValue = String.valueOf(((LinkedHashMap<String, Object>) mMapDataList.get(dataPosition)).get(selectionViewKeyNameToData));
            // rows already saved as selected in the session stay selected
            String sessionKeyValue = citCoreFragment.getParametersHandler().getSessionValue(getMultipleSelectionSessionKey(), "");
            String idValue = String.valueOf(((LinkedHashMap<String, Object>) mMapDataList.get(dataPosition)).get(selectionKeysList.get(0)));
            ArrayList<String> listSession = null;
            if (!CITActivity.isEmpty(sessionKeyValue))
                listSession = new ArrayList<>(Arrays.asList(StringUtils.split(",", sessionKeyValue)));
            else
                listSession = new ArrayList<>();

            if (CommonUtils.getBooleanValue(strValue) || listSession.contains(idValue)) {
                if (mSelection == null)
                    mSelection = new LinkedHashMap<>();
                // In single-selection mode mSelection is cleared before the key is added, so only
                // the last selected row stays. The adapter position is moved up by one for a
                // header.
                if (this.mSingleSelectionViewId != null) {
                    mAdapter.setSingleSelectionPosition(getProperSingleSelectionPositionWithHeaderAndFooter(dataPosition));
                    mSelection.clear();
                }

                mSelection.put(String.valueOf(((LinkedHashMap<String, Object>) mMapDataList.get(dataPosition))
                        .get(mMultipleSelectionKey)), true);
                multiSelctionKeyValue = CommonUtils.getKeyCommaSeparated(mSelection);
            } else {
                ((LinkedHashMap<String, Object>) mMapDataList.get(dataPosition)).put(selectionViewKeyNameToData,
                        false);
            }

        } else {
            // Without session settings, only the row's own flag decides. Unselected rows have
            // their flag set to false, so a missing value becomes an explicit false.
            if (!TextUtils.isEmpty(selectionViewKeyNameToData) && !TextUtils.isEmpty(mMultipleSelectionKey)) {

                strValue = String.valueOf(((LinkedHashMap<String, Object>) mMapDataList.get(dataPosition))
                        .get(selectionViewKeyNameToData));
                if (CommonUtils.getBooleanValue(strValue)) {
                    if (mSelection == null)
                        mSelection = new LinkedHashMap<>();
                    if (this.mSingleSelectionViewId != null) {
                        mAdapter.setSingleSelectionPosition(getProperSingleSelectionPositionWithHeaderAndFooter(dataPosition));
                        mSelection.clear();
                    }

                    mSelection.put(String.valueOf(((LinkedHashMap<String, Object>) mMapDataList.get(dataPosition))
                            .get(mMultipleSelectionKey)), true);
                    multiSelctionKeyValue = CommonUtils.getKeyCommaSeparated(mSelection);
                } else {
                    ((LinkedHashMap<String, Object>) mMapDataList.get(dataPosition)).put(selectionViewKeyNameToData,
                            false);
                }

            }
        }
        return multiSelctionKeyValue;
    }

    private int getProperSingleSelectionPositionWithHeaderAndFooter(int dataPosition) {
        // the header row shifts the adapter position by one
        int singleSelectionPos = dataPosition;
        // A null header id adds nothing. Any non-null id adds 1, matching setHeaderFooterData, so
        // data position 2 becomes adapter position 3.
        if (mHeaderViewId != null) {
            singleSelectionPos += 1;
        }
        return singleSelectionPos;
    }

    /**
     * This variant writes the session after each selected row, and it uses the data position
     * without the header shift.
     */
    private void saveInitialAPISelectionValuesToSession(int dataPosition) {
        if (selectionViewKeyNameToData != null && mMultipleSelectionKey != null && getMultipleSelectionSessionKey() != null && !getMultipleSelectionSessionKey().isEmpty()) {

            String strValue = String.valueOf(((LinkedHashMap<String, Object>) mMapDataList.get(dataPosition)).get(selectionViewKeyNameToData));
            if (CommonUtils.getBooleanValue(strValue)) {

                if (mSelection == null)
                    mSelection = new LinkedHashMap<>();
                if (this.mSingleSelectionViewId != null) {
                    mAdapter.setSingleSelectionPosition(dataPosition);
                    mSelection.clear();
                }

                mSelection.put(String.valueOf(((LinkedHashMap<String, Object>) mMapDataList.get(dataPosition))
                        .get(mMultipleSelectionKey)), true);

                saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
            } else {
                ((LinkedHashMap<String, Object>) mMapDataList.get(dataPosition)).put(selectionViewKeyNameToData, false);
            }
        }
    }

    /**
     * @return The Map of Cell Controls Layout File and associated IDs.
     */
    public LinkedHashMap<String, Integer> getMapCellId() {
        return mapCellId;
    }

    /**
     * set data in case of no records.
     *
     * @param responseObject
     */
    private void setEmptyViewData(ArrayList responseObject) {
        // With a header or footer, the empty state is drawn inside the grid. The first response
        // map is tagged EMPTY_TYPE and used as a row; if there is none, the EMPTY_TYPE marker is
        // used. Without a header or footer, the grid hides itself and the separate empty view is
        // shown instead.
        if (!CITActivity.isEmpty(mHeaderViewId) || !CITActivity.isEmpty(mFooterViewId)) {
            if (responseObject != null && !responseObject.isEmpty()) {
                LinkedHashMap<String, Object> mapData = (LinkedHashMap<String, Object>) responseObject.get(0);
                if (mapData != null) {
                    // This writes into the response's own map, so apiResponseObject carries the
                    // tag afterwards.
                    mapData.put(KEY_ITEM_TYPE, EMPTY_TYPE);
                    mModifiedDataList.add(mapData);
                }
            }
            if (mEmptyView != null && (!CITActivity.isEmpty(mHeaderViewId) || !CITActivity.isEmpty(mFooterViewId))) {
                if (mModifiedDataList.isEmpty()) {
                    mModifiedDataList.add(EMPTY_TYPE);
                }
                setHeaderFooterData();

                ((ViewGroup) mEmptyView.getParent()).removeView(mEmptyView);
                mEmptyView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);

                mAdapter.setData(mModifiedDataList);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // The visibility check means the empty view is shown only when the grid is switching
            // from visible to gone.
            if (getVisibility() == View.VISIBLE) {
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                setVisibility(android.view.View.GONE);
            }
        }

    }

    /**
     * Running this twice changes nothing. A header marker is added at index 0 only if one is not
     * already there, and a footer marker at the end only likewise; a marker whose id is now null
     * is removed.
     */
    private void setHeaderFooterData() {
        // manage the header and footer
        try {
            if (mHeaderViewId != null) {
                if (mModifiedDataList.isEmpty() ||
                        !mModifiedDataList.get(0).toString().equalsIgnoreCase(HEADER_TYPE)) {
                    mModifiedDataList.add(0, HEADER_TYPE);
                }
            } else {
                if (!mModifiedDataList.isEmpty() && mModifiedDataList.get(0).toString().equalsIgnoreCase(HEADER_TYPE)) {
                    mModifiedDataList.remove(0);
                }
            }

            if (mFooterViewId != null) {
                if (mModifiedDataList.isEmpty() ||
                        !mModifiedDataList.get(mModifiedDataList.size() - 1).toString()
                                .equalsIgnoreCase(FOOTER_TYPE)) {
                    mModifiedDataList.add(FOOTER_TYPE);
                }
            } else {
                if (!mModifiedDataList.isEmpty() && mModifiedDataList.get(mModifiedDataList.size() - 1)
                        .toString().equalsIgnoreCase(FOOTER_TYPE)) {
                    mModifiedDataList.remove(mModifiedDataList.size() - 1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setLoadMoreEnable(boolean isLoadMoreEnable) {
        this.isLoadMoreEnable = isLoadMoreEnable;
    }

    private void setLoadMoreData() {
        if (mMapDataList != null && !mMapDataList.isEmpty()) {
            // Acts only when a token key is set and the first row's token is "1". Other values
            // leave the list as it is.
            if (!CITActivity.isEmpty(mPageTokenID)) {
                final String pageTokenValue =
                        firstRowData.get(mPageTokenID) == null ? null
                                : (String) firstRowData.get(mPageTokenID);
                if (pageTokenValue != null && !CITActivity.isEmpty(pageTokenValue)) {
                    if (pageTokenValue.equalsIgnoreCase("1")) {
                        // Example: [header, row, row, footer] becomes [header, row, row, page,
                        // footer]. A list that already has the page marker at the end or just
                        // before the footer is left unchanged.
                        if (isLoadMoreEnable) {
                            try {
                                Object footer = mModifiedDataList.get(mModifiedDataList.size() - 1);
                                if (footer instanceof String && footer.toString().equals(FOOTER_TYPE)
                                        && !mModifiedDataList.get(mModifiedDataList.size() - 2)
                                        .toString().equalsIgnoreCase(PAGE_TYPE)) {
                                    mModifiedDataList.add(mModifiedDataList.size() - 1, PAGE_TYPE);
                                } else if (!mModifiedDataList.get(mModifiedDataList.size() - 1)
                                        .toString().equalsIgnoreCase(PAGE_TYPE)) {
                                    if (mModifiedDataList.size() > 1
                                            && !mModifiedDataList.get(mModifiedDataList.size() - 2)
                                            .toString().equalsIgnoreCase(PAGE_TYPE)) {
                                        mModifiedDataList.add(PAGE_TYPE);
                                    } else {
                                        mModifiedDataList.add(PAGE_TYPE);
                                    }
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            // With load-more off, a leftover page marker at the end or just before
                            // the footer is removed.
                            try {
                                if (!mModifiedDataList.isEmpty() && mModifiedDataList.get(mModifiedDataList.size() - 1) instanceof String) {
                                    final String lastData = (String) mModifiedDataList.get(mModifiedDataList.size() - 1);
                                    if (lastData.equalsIgnoreCase(PAGE_TYPE)) {
                                        mModifiedDataList.remove(mModifiedDataList.size() - 1);
                                    } else if (lastData.equalsIgnoreCase(FOOTER_TYPE)
                                            && mModifiedDataList.get(mModifiedDataList.size() - 2).toString()
                                            .equalsIgnoreCase(PAGE_TYPE)) {
                                        mModifiedDataList.remove(mModifiedDataList.size() - 2);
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
    }

    /**
     * The flag blocks repeat requests until a response arrives or the request fails;
     * handleLoadMorePagingData and setData clear it. The request carries the first row, which holds the page token, or the
     * empty noDataSettingValues when no rows have arrived yet.
     */
    public void onLoadMore() {
        if (!isLoadMoreCalled) {
            isLoadMoreCalled = true;
            ArrayList<Object> ar = new ArrayList<>();
            // An empty firstRowData means no rows have arrived yet.
            if (firstRowData.size() > 0) {
                ar.add(firstRowData);
            } else {
                ar.add(noDataSettingValues);
            }
            CITControl clsCITControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());

            try {
                citCoreFragment.onLoadNextPage(clsCITControl, ar);
            } catch (HBException e) {
                // A failed request clears the flag, so that a later scroll can try again.
                isLoadMoreCalled = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * get the string of the selected data in JSON format in the form of ArrayList.
     *
     * @return
     */
    public String getSelectedOutputData() {
        JSONObject jsonObject;
        Map<String, Object> mapData;
        JSONArray outputJsonArray = new JSONArray();

        try {
            // With selection keys and a selection view, only rows whose flag is true are output,
            // each as a JSON object of its non-empty key values. For example, keys "id,name" give
            // [{"id":4,"name":"a"}]. An empty selection gives "[]".
            if (multipleSelectionKeysList != null && !multipleSelectionKeysList.isEmpty()) {
                if (mSingleSelectionViewId != null || mMultipleSelectionViewId != null) {
                    if (mSelection == null || mSelection.isEmpty()) {
                        return outputJsonArray.toString();
                    } else {
                        for (int i = 0; i < mMapDataList.size(); i++) {
                            mapData = (Map<String, Object>) mMapDataList.get(i);

                            jsonObject = new JSONObject();
                            if (selectionViewKeyNameToData != null
                                    && mapData.containsKey(selectionViewKeyNameToData)
                                    && CommonUtils.getBooleanValue(mapData.get(selectionViewKeyNameToData).toString())) {
                                for (String key : multipleSelectionKeysList) {
                                    key = key.trim();
                                    if (mapData.get(key) != null && !(mapData.get(key).toString().equalsIgnoreCase(""))) {
                                        jsonObject.put(key, mapData.get(key));
                                    }
                                }

                                if (jsonObject.length() != 0) {
                                    outputJsonArray.put(jsonObject);
                                }
                            }
                        }
                    }
                } else {
                    // With one key and no selection view, the key's values from all rows are
                    // joined with commas, for example ids 4 and 7 give "4,7". The (String) cast
                    // expects text values.
                    if (multipleSelectionKeysList.size() <= 1) {

                        String str = "";
                        for (int i = 0; i < mMapDataList.size(); i++) {
                            mapData = (Map<String, Object>) mMapDataList.get(i);
                            for (String key : multipleSelectionKeysList) {
                                key = key.trim();
                                if (mapData.get(key) != null && !(mapData.get(key).toString().equalsIgnoreCase(""))) {
                                    str = str + (String) mapData.get(key) + ',';
                                }
                            }

                        }
                        return str.isEmpty() ? str : str.substring(0, str.length() - 1);
                    } else {
                        // With several keys and no selection view, every row becomes an object of
                        // its non-empty listed keys.
                        for (int i = 0; i < mMapDataList.size(); i++) {
                            mapData = (Map<String, Object>) mMapDataList.get(i);

                            jsonObject = new JSONObject();
                            for (String key : multipleSelectionKeysList) {
                                key = key.trim();
                                if (mapData.get(key) != null && !(mapData.get(key).toString().equalsIgnoreCase(""))) {
                                    jsonObject.put(key, mapData.get(key));
                                }
                            }

                            if (jsonObject.length() != 0) {
                                outputJsonArray.put(jsonObject);
                            }
                        }
                    }
                }
            } else {
                // Without a key list, a selection view always yields "[]". Otherwise every row is
                // output with all its non-empty entries.
                if (mSingleSelectionViewId != null || mMultipleSelectionViewId != null) {
                    return outputJsonArray.toString();
                } else {
                    for (int i = 0; i < mMapDataList.size(); i++) {
                        mapData = (Map<String, Object>) mMapDataList.get(i);

                        jsonObject = new JSONObject();
                        for (String key : mapData.keySet()) {
                            if (mapData.get(key) != null && !(mapData.get(key).toString().equalsIgnoreCase(""))) {
                                jsonObject.put(key, mapData.get(key));
                            }
                        }

                        if (jsonObject.length() != 0) {
                            outputJsonArray.put(jsonObject);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outputJsonArray.toString();
    }

    /**
     * Sets the key of the header view data in the response.
     *
     * @param headerViewKeyToDataSource
     */
    public void setHeaderViewKeyToDataSource(String headerViewKeyToDataSource) {
        this.headerViewKeyToDataSource = headerViewKeyToDataSource;
    }

    /**
     * Sets the key of the footer view data in the response.
     *
     * @param footerViewKeyToDataSource
     */
    public void setFooterViewKeyToDataSource(String footerViewKeyToDataSource) {
        this.footerViewKeyToDataSource = footerViewKeyToDataSource;
    }

    @Override
    public void setSelectedRowItemPosition(int selectedRowPosition) {
        this.selectedRowItemPosition = selectedRowPosition;
    }

    /**
     * Gets the hb multiple selection session key.
     *
     * @return the hb multiple selection session key
     */
    @Override
    public String getHbMultipleSelectionSessionKey() {
        return getMultipleSelectionSessionKey();
    }

    @Override
    public void onListnotifyDataSetChange() {

    }

    /**
     * getControlDetails for Delete
     *
     * @return {@link ControlDetails}
     */
    @Override
    public ControlDetails getRowControlDetails() {
        return null;
    }

    /**
     * set row control details for delete animation
     *
     * @param clRowControlDetails {@link ControlDetails}
     */
    @Override
    public void setRowControlDetails(ControlDetails clRowControlDetails) {

    }

    /**
     * Moves the single item pager one item forward or backward.
     *
     * @param moveToForward is boolean, true -> forward. False - > Backward.
     */
    @Override
    public void setSelectionNavigation(boolean moveToForward) {

        if (isSingleItemScrollable()) {
            int currPos = ((RecyclerViewPager) mRecyclerView).getCurrentPosition();
            if (moveToForward) {
                currPos += 1;
            } else {
                currPos -= 1;
            }
            int safeTartgetPosition = ((RecyclerViewPager) mRecyclerView).getRecyclerViewPagerHelper()
                    .getTargetPositionSafely(currPos, mRecyclerView.getAdapter().getItemCount());
            mRecyclerView.smoothScrollToPosition(safeTartgetPosition);
            changeNavigationState();
        }
    }

    /**
     * Returns the item position.
     *
     * @return the selectedRowItemPosition
     */
    @Override
    public int getSelectedRowItemPosition() {
        return selectedRowItemPosition;
    }

    /**
     * change table propery.
     */
    @Override
    public void changeTableProperty(ConfigTags.PROPERTY_TYPE reloadType, String reload_key, String reload_value,
                                    ArrayList<Object> inputDataList) {
        // Each case sets fromSingleRowUpdate first, because the redraw inside reads it to decide
        // whether onTableLoadedSuccessfully fires.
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
            default:
                break;
        }
    }

    private void selectRow(String reload_value) {
        int pos = 0;
        // "last" scrolls to the final adapter entry, including a footer or paging marker. A number
        // scrolls to that adapter position, and text that cannot be parsed scrolls to 0. An empty
        // value does nothing.
        if (!CITActivity.isEmpty(reload_value)) {
            if (reload_value.equalsIgnoreCase("last")) {
                pos = mModifiedDataList.size() - 1;
            } else {
                try {
                    pos = Integer.parseInt(reload_value);
                } catch (Exception e) {
                }
            }

            // GridLayoutManager extends LinearLayoutManager, so the cast holds for every grid and
            // pager layout built in init(Context).
            if (mLayoutManager instanceof LayoutManager) {
                ((LayoutManager) mLayoutManager).smoothScrollToPosition(mRecyclerView, null, pos);
            } else {
                ((LinearLayoutManager) mLayoutManager).smoothScrollToPosition(mRecyclerView, null, pos);
            }
        }
    }

    /**
     * reload all data.
     */
    private void reloadData() {
        showData();
    }

    /**
     * reload Section
     *
     * @param reload_key
     * @param reload_value
     * @param selectedRowItemPosition
     */
    private void reloadSection(String reload_key, String reload_value, int selectedRowItemPosition) {
        // Works on the section of the selected adapter row: it scans mModifiedDataList from that
        // section's index and writes the value into the matching rows of mMapDataList, using
        // KEY_ORIGINAL_DATA_POSITION as their index. It stops at the first row of another section after a match.
        if (mAdapter == null || mAdapter.getData() == null) {
            return;
        }
        LinkedHashMap<String, Object> mapRowData = (LinkedHashMap<String, Object>) mAdapter.getData().get(selectedRowItemPosition);
        // The selected adapter entry must be a sectioned data row; other entries would fail this
        // cast.
        int selectedSectionPosition = ((Integer) mapRowData.get(CITGridView.KEY_SECTION_POSITION)).intValue();
        boolean isContinued = false;
        int i = selectedSectionPosition;
        while (i < mModifiedDataList.size()) {
            Object obj = mModifiedDataList.get(i);
            // Marker strings are skipped. Section entries lack KEY_POSITION, so only data rows of
            // the section are updated.
            if (obj instanceof LinkedHashMap) {
                LinkedHashMap<String, Object> mapChildData = (LinkedHashMap<String, Object>) obj;
                int sectionPosition = ((Integer) mapChildData.get(CITGridView.KEY_SECTION_POSITION)).intValue();
                if (selectedSectionPosition == sectionPosition) {
                    if (mapChildData.containsKey(CITGridView.KEY_POSITION)) {
                        int itemPosition = ((Integer) mapChildData.get(CITGridView.KEY_ORIGINAL_DATA_POSITION)).intValue();

                        isContinued = true;
                        LinkedHashMap<String, Object> mapData = (LinkedHashMap<String, Object>) mMapDataList.get(itemPosition);
                        mapData.put(reload_key, reload_value);
                    }
                } else if (isContinued) {
                    // break loop if section position is change. It may have same section position required if
                    // list is not sorted.
                    break;
                }
            }
            i++;
        }

        showData();
    }

    /**
     * delete multiple row based on key and value passed.
     *
     * @param reload_key
     * @param reload_value
     */
    private void deleteMultipleRow(String reload_key, String reload_value) {
        // Every row whose value, compared as text without regard to case, equals reload_value is
        // removed and dropped from the saved selection. If the first row is removed and others
        // remain, its settings values are captured first and put onto the new first row.
        int i = -1;
        boolean updateFirstData = false;
        LinkedHashMap<String, Object> mapValue = null;
        Iterator<Object> iterator = getListCollectionData().iterator();
        while (iterator.hasNext()) {
            i++;
            LinkedHashMap<String, Object> mapData = (LinkedHashMap<String, Object>) iterator.next();
            if (mapData.containsKey(reload_key) && mapData.get(reload_key).toString()
                    .equalsIgnoreCase(reload_value)) {

                if (i == 0 && getListCollectionData().size() > 1) {
                    updateFirstData = true;
                    // getSettingsData is read from the whole list before the removal, so the
                    // values still include those of the removed first row.
                    mapValue = CommonUtils.getSettingsData(getListCollectionData());
                }
                iterator.remove();
                removeValuesFromSession(mapData);

            }
            Log.d("", "");
        }

        if (getListCollectionData().size() > 0) {
            if (mapValue != null && updateFirstData) {
                ((LinkedHashMap<String, Object>) getListCollectionData().get(0)).putAll(mapValue);
            }
        }
        // A full redraw follows; changeTableProperty has already set fromSingleRowUpdate, so no
        // loaded event fires.
        isInitialLoad = true;
        showData();

    }

    /**
     * Removes the item from the selection saved in the session.
     *
     * @param mapData - data
     */
    private void removeValuesFromSession(LinkedHashMap<String, Object> mapData) {
        // Removes the row's key from mSelection and writes the shorter comma-separated list back
        // to the session.
        if (mMultipleSelectionKey != null && getMultipleSelectionSessionKey() != null && !getMultipleSelectionSessionKey().isEmpty()) {
            mSelection.remove(String.valueOf(mapData.get(mMultipleSelectionKey)));
            saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
        }
    }

    /**
     * KEY_POSITION, or KEY_ORIGINAL_DATA_POSITION in sectioned mode, maps the adapter row to its
     * index in mMapDataList. The row at
     * selectedRowItemPosition must be a data map, not a marker string.
     */
    public void deleteSingleRow(int selectedRowItemPosition) {
        if (selectedRowItemPosition <= -1 || mAdapter == null || mAdapter.getData() == null) {
            return;
        }

        LinkedHashMap<String, Object> mapRowData = (LinkedHashMap<String, Object>) mAdapter.getData().get(
                selectedRowItemPosition);
        if (mapRowData == null) {
            return;
        }

        // The adapter row maps back to its source row, so the deletion happens in mMapDataList and
        // survives the redraw.
        int positionToChange = getSourcePosition(mapRowData);

        LinkedHashMap<String, Object> inputData = (LinkedHashMap<String, Object>) getListCollectionData()
                .get(positionToChange);

        removeValuesFromSession(inputData);
        // The first row carries the settings values. When it is removed and others remain, those
        // values move to the next row, leaving out "deleteButtonPosition", so paging keeps
        // working.
        if (positionToChange != 0) {
            getListCollectionData().remove(positionToChange);
        } else if (positionToChange == 0 && getListCollectionData().size() > 1) {
            LinkedHashMap<String, Object> settingKeysAndValues = CommonUtils.getSettingsData(getListCollectionData());
            if (settingKeysAndValues.containsKey("deleteButtonPosition")) {
                settingKeysAndValues.remove("deleteButtonPosition");
            }

            ((LinkedHashMap<String, Object>) getListCollectionData().get(1)).putAll(settingKeysAndValues);
            getListCollectionData().remove(positionToChange);
        } else {
            getListCollectionData().remove(positionToChange);
        }
        isInitialLoad = true;
        fromSingleRowUpdate = true;
        showData();
        // The delete event fires after the redraw and carries the removed row's data.
        callDeleteOnGridItemEvent(inputData);
    }

    /**
     * Call delete on grid item event.
     *
     * @param mapData the map data
     */
    private void callDeleteOnGridItemEvent(LinkedHashMap<String, Object> mapData) {
        ArrayList<Object> inputDataList = new ArrayList<>();
        inputDataList.add(mapData);
        CITControl clsCITControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());

        try {
            citCoreFragment.onDeleteOnGridItem(clsCITControl, inputDataList);
        } catch (HBException e) {
            e.printStackTrace();
        }
    }

    /**
     * reload data of single row.
     *
     * @param propertyKey
     * @param value
     * @param selectedRowItemPosition
     */
    private void reloadSingleRow(String propertyKey, String value,
                                 int selectedRowItemPosition) {
        // Updates the value in place and redraws only that adapter item, without a full showData.
        // Positions out of range, or entries that are not maps, throw.
        if (selectedRowItemPosition <= -1 || mAdapter == null || mAdapter.getData() == null) {
            return;
        }

        LinkedHashMap<String, Object> mapRowData = (LinkedHashMap<String, Object>) mAdapter.getData().get(
                selectedRowItemPosition);
        if (mapRowData == null) {
            return;
        }
        mapRowData.put(propertyKey, value);
        // set the value in the data also
        int positionToChange;
        // Sectioned rows hold their source index in KEY_ORIGINAL_DATA_POSITION, and plain rows in
        // KEY_POSITION.
        if (isSectionHeader() && !CITActivity.isEmpty(getSectionKey())) {
            positionToChange = (Integer) mapRowData.get(KEY_ORIGINAL_DATA_POSITION);
        } else {
            positionToChange = (Integer) mapRowData.get(KEY_POSITION);
        }

        mAdapter.getData().set(selectedRowItemPosition, mapRowData);
        mAdapter.notifyItemChanged(selectedRowItemPosition);
        if (positionToChange != -1) {
            ((LinkedHashMap<String, Object>) getListCollectionData().get(positionToChange)).put(
                    propertyKey, value);
        }
    }

    /**
     * Sets the value for the key in all rows and reloads the table.
     *
     * @param propertyKey
     * @param value
     */
    private void reloadTable(String propertyKey, String value) {
        // Setting the selection flag key clears the saved selection first. With a true value,
        // every row is selected and its key added, so rows with ids 1, 2 and 3 save "1,2,3". With
        // a false value, every row's flag is set to false.
        if (selectionViewKeyNameToData != null && selectionViewKeyNameToData.equals(propertyKey)) {
            if (mSelection == null) {
                mSelection = new LinkedHashMap<>();
            }
            mSelection.clear();
            mAdapter.setSingleSelectionPosition(-1);
            saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
            if (CommonUtils.getBooleanValue(value)) {
                for (Object obj : mMapDataList) {
                    LinkedHashMap<String, Object> mapData = (LinkedHashMap<String, Object>) obj;
                    mSelection.put(String.valueOf(mapData.get(mMultipleSelectionKey)), true);
                    saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));

                    mapData.put(propertyKey, value);
                }

            } else {
                setKeysValueInListData(propertyKey, value);
            }
        } else {
            // Any other key is written into every row, and showData redraws.
            setKeysValueInListData(propertyKey, value);
        }
        showData();
    }

    /**
     * set key value pair in list data.
     *
     * @param key   key to set
     * @param value value set
     */
    private void setKeysValueInListData(String key, String value) {
        for (Object obj : mMapDataList) {
            LinkedHashMap<String, Object> mapData = (LinkedHashMap<String, Object>) obj;
            mapData.put(key, value);
        }
    }

    /**
     * sort child control table by key name.
     *
     * @param propertyKey
     * @param value
     */
    private void sortTable(String propertyKey, String value) {
        // Sorting by property is not done for sectioned data, or when the key or value is empty. A
        // true value sorts in ascending order, anything else in descending order.
        if (!CITActivity.isEmpty(mSectionKey) || CITActivity.isEmpty(propertyKey) || CITActivity.isEmpty(value)) {
            return;
        }
        setChangeTablePropertySortingKey(propertyKey);
        if (CommonUtils.getBooleanValue(value)) {
            setSortingOrderAscending(true);
        } else {
            setSortingOrderAscending(false);
        }
        mAdapter.setSingleSelectionPosition(-1);
        // The original list is sorted the same way so that search filtering keeps the new order.
        sortData(mMapDataList);
        // sortData clears the key after one sort, so it is set again before the original list is
        // sorted.
        setChangeTablePropertySortingKey(propertyKey);
        sortData(mOriginalDataList);
        showData();
    }

    private void setSortingOrderAscending(boolean b) {
        isSortingOrderAscending = b;
    }

    /**
     * Gets the sorting order ascending.
     *
     * @return the sorting order ascending
     */
    private boolean getSortingOrderAscending() {
        return isSortingOrderAscending;
    }

    /**
     * set the change table property keys.
     *
     * @param propertyKey
     */
    private void setChangeTablePropertySortingKey(String propertyKey) {
        this.changeTablePropertySortingKey = propertyKey;
    }

    /**
     * get the change table property keys.
     */
    private String getChangeTablePropertySortingKey() {
        return changeTablePropertySortingKey;
    }

    /**
     * Gets the grid adapter.
     *
     * @return the grid adapter
     */
    public CITGridViewAdapter getGridAdapter() {
        // Created lazily in case this is called before init(AttributeSet) has made the adapter.
        if (mAdapter == null) {
            mAdapter = new CITGridViewAdapter(this);
        }
        return mAdapter;
    }

    /**
     * Gets the list collection data.
     *
     * @return the list collection data
     */
    @Override
    public ArrayList<Object> getListCollectionData() {
        return (ArrayList<Object>) mMapDataList;
    }

    /**
     * sort the data if isSORT is set as true or section header is present.
     *
     * @param listData
     */
    private void sortData(List listData) {
        // With no key set through changeTableProperty, rows are sorted by the section key if there
        // is one, otherwise by the sorting key. Both need sorting enabled, and with neither key
        // the order is unchanged.
        if (CITActivity.isEmpty(getChangeTablePropertySortingKey())) {
            if (isSortingEnable && !CITActivity.isEmpty(mSectionKey)) {
                Collections.sort(listData, new MapComparator(
                        mSectionKey, true));
            } else if (isSortingEnable && !CITActivity.isEmpty(mSortingKey)) {
                Collections.sort(listData, new MapComparator(
                        mSortingKey, true));
            }
        } else {
            if (getSortingOrderAscending()) {
                Collections.sort(listData, new MapComparator(
                        changeTablePropertySortingKey, true));
            } else {
                Collections.sort(listData, Collections.reverseOrder(
                        new MapComparator(changeTablePropertySortingKey, true)));
            }
            // Cleared after use, so that later setData calls go back to the default sort.
            setChangeTablePropertySortingKey("");
        }
    }

    /**
     * Sets the data.
     *
     * @param listData new data to sorted and show data.
     */
    @Override
    public void setData(ArrayList<Object> listData) {
        // A null or empty list keeps the current rows. Load and refresh callers have already
        // emptied them through clearData, so showData then shows the empty state.
        if (listData == null || listData.isEmpty()) {
            if (mMapDataList == null) {
                mMapDataList = new ArrayList<>();
            }
        } else {
            String successVal = HiddenConditionUtils.getSuccessTagValue(listData);
            // Data whose success tag is "0" are ignored here, and only a redraw follows.
            if (!"0".equalsIgnoreCase(successVal)) {
                // With the offscreen view cache set to 0, rows that come back into view are bound
                // again from the new data.
                mRecyclerView.setItemViewCacheSize(0);
                isLoadMoreCalled = false;
                // The rows are sorted before they are copied, so the original and filtered lists
                // share one order.
                sortData(listData);
                mOriginalDataList.clear();
                mOriginalDataList.addAll(listData);
                listData = getFilteredData(listData);
                if (mMapDataList == null) {
                    mMapDataList = new ArrayList<Object>(listData);
                } else if (mMapDataList.size() == 0) {
                    // Each branch fills mMapDataList from the filtered rows without keeping the
                    // caller's list object itself as mMapDataList.
                    mMapDataList = (List) listData.clone();
                } else {
                    mMapDataList.clear();
                    mMapDataList.addAll(listData);
                }
                setFirstData(listData);

            }
        }
        showData();
    }

    /**
     * Update the list data.
     *
     * @param data the data
     */
    @Override
    public void updateListData(ArrayList<Object> data) {
        try {
            if (data == null || data.isEmpty()) {
                return;
            }

            String successVal = HiddenConditionUtils.getSuccessTagValue(data);
            // A page whose success tag is "0" still adds rows when paging is on. Its first row's
            // settings values are copied onto the current first rows, then its filtered rows are
            // appended. A settings key missing from the new row becomes null on mMapDataList's
            // first row but stays as it was on the original.
            if (!CITActivity.isEmpty(successVal) && "0".equalsIgnoreCase(successVal)) {
                if (isLoadMoreEnable && mMapDataList.size() > 0) {
                    LinkedHashMap<String, Object> mapFirst = (LinkedHashMap<String, Object>) mOriginalDataList.get(0);
                    LinkedHashMap<String, Object> mapFirstData = (LinkedHashMap<String, Object>) mMapDataList.get(0);

                    LinkedHashMap<String, Object> mapData = (LinkedHashMap<String, Object>) data.get(0);
                    if (mapSettingsKeys != null && mapSettingsKeys.size() > 0) {
                        for (String key : mapSettingsKeys.keySet()) {
                            if (mapData.containsKey(key)) {
                                mapFirst.put(key, mapData.get(key));
                            }
                            mapFirstData.put(key, mapData.get(key));
                        }
                    }
                    mOriginalDataList.set(0, mapFirst);
                    mMapDataList.set(0, mapFirstData);
                    mMapDataList.addAll(getFilteredData(data));
                }
            } else {
                // if multi selection is enable then clear the data object
                if (getMultiSelectionViewId() != null) {
                    mOriginalDataList.clear();
                }
                mOriginalDataList.addAll(data);
                mMapDataList.addAll(getFilteredData(data));
            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    /**
     * Gets the json data.
     *
     * @return the json data
     */
    @Override
    public String getJSONData() {
        return getSelectedOutputData();
    }

    /**
     * Gets the key to data source.
     *
     * @return the kay to data source
     */
    @Override
    public String getKeyToDataSource() {
        return mDataSourceKey;
    }

    /**
     * Get Child View by Position.
     *
     * @param position the position
     * @return the child at for selected row
     */
    @Override
    public View getChildAtForSelectedRow(int position) {
        // Not implemented
        return null;
    }

    /**
     * Gets the list selection type.
     *
     * @return the list selection type
     */
    @Override
    public CITListView.ListSelectionType getListSelectionType() {
        return null;
    }

    /**
     * Gets the list selection view key.
     *
     * @return the list selection view key
     */
    @Override
    public String getListSelectionViewKey() {
        return null;
    }

    /**
     * Sets the select view by key.
     *
     * @param strSelectionKey the new select view by key
     */
    @Override
    public void setSelectViewByKey(String strSelectionKey) {
        // Misc. implementation
    }

    /**
     * Sets the selected item map.
     *
     * @param selectedItems the selected items
     * @param itemSelected  the item selected
     * @param inputDataList object of child selected
     */
    @Override
    public void setSelectedItemMap(String selectedItems, boolean itemSelected, LinkedHashMap<String, Object> inputDataList) {
    }

    /**
     * Gets the multi selection keys json.
     *
     * @return the multi selection keys json
     */
    @Override
    public String getMultiSelectionKeysJSON() {
        return getMultipleSelectionKey();
    }

    /**
     * Sets the select view.
     *
     * @param position the new select view
     */
    @Override
    public void setSelectView(int position) {
        // Misc. implementation
    }

    /**
     * Gets the list selection view id.
     *
     * @return the list selection view id
     */
    @Override
    public String getListSelectionViewId() {
        return null;
    }

    /**
     * Gets the item.
     *
     * @param position the position
     * @return the item
     */
    @Override
    public Object getItem(int position) {
        // A header or footer marker gives that part's data. Any other in-range position gives the
        // raw entry, which is a row map or a marker string; positions past the end give null.
        if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > position) {
            if (position == 0 && mAdapter.getData().get(position) instanceof String
                    && ((String) mAdapter.getData().get(position)).equalsIgnoreCase(HEADER_TYPE)) {
                return mAdapter.getHeaderViewData();
            }
            if (mAdapter.getData().get(position) instanceof String
                    && ((String) mAdapter.getData().get(position)).equalsIgnoreCase(FOOTER_TYPE)) {
                return mAdapter.getFooterViewData();
            }
            return mAdapter.getData().get(position);
        }
        return null;
    }

    /**
     * Gets the view position from view.
     *
     * @param v the v
     * @return the position
     */
    @Override
    public int getViewPositionFromList(View v) {
        // Returns -1 for a view outside the grid, and the adapter position otherwise, which is
        // itself -1 while the adapter has no position for the row.
        int position = -1;
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findContainingViewHolder(v);
        if (viewHolder != null) {
            position = viewHolder.getAdapterPosition();
        }
        return position;
    }

    // Gets the position of the view's row in the list data.
    /** The row's index in the list data: KEY_ORIGINAL_DATA_POSITION in sectioned mode, else KEY_POSITION. */
    private int getSourcePosition(LinkedHashMap<String, Object> row) {
        return (Integer) row.get(isSectionHeader() && !CITActivity.isEmpty(getSectionKey()) ? KEY_ORIGINAL_DATA_POSITION : KEY_POSITION);
    }

    /**
     * Turns a view into its row's index in mMapDataList. For example, a sectioned row at adapter
     * position 4 with KEY_ORIGINAL_DATA_POSITION 2 gives 2. The view must belong to a data row,
     * since the cast fails for marker entries.
     */
    public int getViewPositionForActualListData(View v) {
        int position = -1;
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findContainingViewHolder(v);
        if (viewHolder != null) {
            position = viewHolder.getAdapterPosition();
            if (position != -1) {
                LinkedHashMap<String, Object> adapterSelectedItemData = (LinkedHashMap<String, Object>) getGridAdapter().getAdapterData().get(position);
                position = getSourcePosition(adapterSelectedItemData);
            }
        }
        return position;
    }

    /**
     * Sets the selected position.
     *
     * @param position the new selected position
     */
    @Override
    public void setSelectedPosition(int position) {
        // Misc. implementation
    }

    public void saveSelectionValuesToSession(String selectedKeysValue) {
        // Saves nothing when no session key is configured.
        if (getMultipleSelectionSessionKey() != null) {
            citCoreFragment.saveSessionTemporarily(getMultipleSelectionSessionKey(), selectedKeysValue);
        }
    }

    // For saving selection key
    public void setMultipleSelectionSessionKey(String selectionIdentifier) {
        this.multipleSelectionSessionKey = selectionIdentifier;
    }

    public String getMultipleSelectionSessionKey() {
        return multipleSelectionSessionKey;
    }

    @Override
    public void setSearchBar(CITSearchBar citSearchBar) {
        this.searchBar = citSearchBar;
    }

    /**
     * Called when input in search text is changed in the associated searchBar.
     */
    @Override
    public void onSearchTextChanged() {
        // The current list is replaced by a new filtered list built from the unfiltered rows, so a
        // search that matches nothing leads to the empty state in showData.
        if (mMapDataList != null) {
            mMapDataList.clear();
            mMapDataList = getFilteredData(mOriginalDataList);
            if (mMapDataList != null && mMapDataList.size() > 0) {
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.GONE);
                    setVisibility(View.VISIBLE);
                }
            }
            showData();

        }

    }

    /**
     * @param keyNameToData   key Name to Data identifier.
     * @param strValue        the value of picker
     * @param strReceiversIDs the receiver ids that will get data
     * @param typeOfPicker    type of picker lock,slider,date ..
     * @param v               the view inside the row
     */
    @Override
    public void setValueToListData(String keyNameToData, String strValue, String strReceiversIDs, int typeOfPicker, View v) {
        int position;
        // Selection pickers use the last selected row; other types locate the row from the
        // view.
        if (typeOfPicker == CITListView.MULTI_SELECTION_PICKER) {
            position = getSelectedRowItemPosition();
        } else if (typeOfPicker == CITListView.SINGLE_SELECTION_PICKER) {
            position = getSelectedRowItemPosition();
        } else {
            position = getViewPositionFromList(v);
        }
        // A row that cannot be found leaves the data unchanged.
        if (position != -1) {
            setDataToListItem(position, strValue, keyNameToData, strReceiversIDs);

        }
    }

    @Override
    public View getControlFromPosition(int position, String controlId) {

        if (position != -1) {

            try {
                // Returns null when the row is not currently laid out on screen, or when the
                // lookup fails.
                RecyclerView.ViewHolder itemHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
                if (itemHolder != null) {
                    return itemHolder.itemView
                            .findViewById(CITResourceUtils.getControlIdFromName(citCoreActivity.getContextCIT(), controlId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Sets the data to the pickers receivers.
     */
    private void setDataToListItem(int position, String value, String keyNameToData, String strReceiversIDs) {
        // The receivers are updated first, then the named key, in both the adapter row and its
        // source row; only this item is redrawn.
        if (mAdapter != null && mAdapter.getData() != null) {

            LinkedHashMap<String, Object> mapRowData = (LinkedHashMap<String, Object>) mAdapter.getData().get(
                    position);
            setDataForThePickerReceivers(strReceiversIDs, mapRowData, value);

            if (!CITActivity.isEmpty(keyNameToData)) {
                mapRowData.put(keyNameToData, value);
                if (mapRowData != null) {
                    // The value is written both to the adapter row and to the matching row of
                    // mMapDataList, found through KEY_POSITION, or KEY_ORIGINAL_DATA_POSITION in
                    // sectioned mode.
                    int positionToChange = getSourcePosition(mapRowData);
                    LinkedHashMap<String, Object> listData = (LinkedHashMap<String, Object>) getListCollectionData()
                            .get(positionToChange);
                    listData.put(keyNameToData, value);
                }
            }

            mAdapter.notifyItemChanged(position);
        }

    }

    /**
     * Method to receive data to the Picker controls and handle the data that has to be bind to the pickers.
     *
     * @param strReceiversIDs     - IDs of the receiver controls.
     * @param mapRowData          - Map to be updated/populated with the appropriate row of data
     * @param keyNameToDataValue- Value to bind to the map which is to be set to the pickers.
     */
    private void setDataForThePickerReceivers(String strReceiversIDs, LinkedHashMap<String, Object> mapRowData, String keyNameToDataValue) {
        if (!CITActivity.isEmpty(strReceiversIDs)) {
            // A single id gets the separator appended so that it splits like a list. Empty parts
            // are skipped in the loop below.
            String[] strReceiversIDName = StringUtils.split("|||", (!strReceiversIDs.contains("|||") ? strReceiversIDs + "|||" : strReceiversIDs), true);
            if (strReceiversIDName.length > 0) {

                for (String strReceiverIdName : strReceiversIDName) {
                    if (!TextUtils.isEmpty(strReceiverIdName)) {
                        CITControl citControl = citCoreFragment.findControlByID(strReceiverIdName);

                        // Each receiver control that implements ICommonControlWork and has a data
                        // key gets the value under that key, in the adapter row and in the source
                        // row.
                        if (citControl != null && (ICommonControlWork.class.isInstance(citControl.getControlAsObject()))) {
                            ICommonControlWork commonControlWork = (ICommonControlWork) citControl.getControlAsObject();
                            if (!CITActivity.isEmpty(commonControlWork.getKeyNameToData())) {
                                mapRowData.put(commonControlWork.getKeyNameToData(), keyNameToDataValue);
                                if (mapRowData != null) {
                                    int positionToChange = getSourcePosition(mapRowData);
                                    LinkedHashMap<String, Object> listData = (LinkedHashMap<String, Object>) getListCollectionData()
                                            .get(positionToChange);
                                    listData.put(commonControlWork.getKeyNameToData(), keyNameToDataValue);
                                }
                            }
                        }

                    }

                }
            }
        }
    }

    /*
     * get filter Data
     */
    public ArrayList<Object> getFilteredData(ArrayList<Object> listModifedData) {
        // Settings values are copied from the original first row, if any, onto the first filtered
        // row, so paging values survive filtering. With no settings keys and no matches, the
        // result is a new empty list.
        if (searchBar != null && listModifedData != null) {
            // The bar's filter produces the matching rows; the lines below carry the settings
            // values onto the first of them.
            ArrayList<Object> dataList = searchBar.getFilterData(listModifedData);
            LinkedHashMap<String, Object> mapFirst = mOriginalDataList.isEmpty() ? new LinkedHashMap<String, Object>() : (LinkedHashMap<String, Object>) mOriginalDataList.get(0);
            // Get the filter data and set there setting key in filter data.
            LinkedHashMap<String, Object> mapData = new LinkedHashMap<>();
            if (dataList.size() > 0) {
                mapData = (LinkedHashMap<String, Object>) dataList.get(0);
            }
            // With known settings keys, their values are copied from the original first row onto
            // the first match. When nothing matches, they land on a new map that is not in the
            // list.
            if (mapSettingsKeys != null && mapSettingsKeys.size() > 0) {
                for (String key : mapSettingsKeys.keySet()) {
                    if (mapFirst.containsKey(key)) {
                        mapData.put(key, mapFirst.get(key));
                    }
                }
            } else {
                // Without known settings keys, the values CommonUtils.getSettingsData picks from
                // the original first row are merged onto the first match.
                if (dataList.size() > 0) {
                    LinkedHashMap<String, Object> mapSave = CommonUtils.getSettingsData(mapFirst, dataList);
                    if (mapSave != null) {
                        mapData.putAll(mapSave);
                    }
                    dataList.set(0, mapData);
                } else {
                    dataList = new ArrayList<>();
                }
            }

            return dataList;
        }
        return listModifedData;
    }

    /**
     * Sets the key directly, without the comma splitting that setMultipleSelectionKey does.
     */
    public void setMultiSelectionKeysJSON(String listMultipleSelectionKeys) {
        mMultipleSelectionKey = listMultipleSelectionKeys;
        this.mAdapter.setMultipleSelectionKey(mMultipleSelectionKey);
    }

    /**
     * Inits the empty view.
     *
     * @param activity the activity
     */
    private void initEmptyView(CITCoreActivity activity) {
        // The view is found through the fragment and hidden until showData or setEmptyViewData
        // needs it. The adapter is always told the result, even when it is null.
        if (activity != null && mNoRecordsViewId != null) {
            try {
                mEmptyView = citCoreFragment.findViewByID(mNoRecordsViewId);
                if (mEmptyView != null)
                    mEmptyView.setVisibility(GONE);
            } catch (Exception e) {
                e.printStackTrace();
                mEmptyView = null;
            }

        }
        mAdapter.setEmptyView(mEmptyView);
    }

    /**
     * function to be used by the cit control to register to the particular button for forward/backward transition.
     *
     * @param navButton The button used for navigation
     */
    public void addNavigationButton(HBButton navButton) {
        if (navButton != null) {
            // A null button is ignored, but the button states are still refreshed.
            navigationButtons.add(navButton);
        }
        changeNavigationState();
    }

    /**
     * change the state of the navigation buttons.
     */
    public void changeNavigationState() {
        if (mRecyclerView != null) {
            // Only the pager has navigation buttons. On the first page backward buttons are
            // disabled, and on the last page forward buttons are. With a single page both are
            // disabled; with no items the current position is 0, so only backward buttons are
            // disabled.
            if (isSingleItemScrollable() &&
                    navigationButtons.size() > 0) {
                int currPos = ((RecyclerViewPager) mRecyclerView).getCurrentPosition();
                int total = 0;
                if (mRecyclerView.getAdapter() != null)
                    total = mRecyclerView.getAdapter().getItemCount();
                for (HBButton b : navigationButtons) {
                    if (currPos == 0 && !b.isForwardNavButton()) {
                        b.setEnabled(false);
                    } else if (currPos == total - 1 && b.isForwardNavButton()) {
                        b.setEnabled(false);
                    } else
                        b.setEnabled(true);

                }
            }
        }
    }

    /**
     * Inits the events.
     *
     * @param clsCITControl the cls cit control
     */
    public void initEvents(final CITControl clsCITControl) {
        // The listener stores the clicked adapter position before calling the fragment, because
        // row-based properties such as DELETE and SINGLEROW read it later.
        getGridAdapter().setListItemClickListener(new IListItemClickListener() {

            @Override
            public void listItemClicked(View v, int position) {
                setSelectedRowItemPosition(position);
                citCoreFragment.onTableSelectRow(clsCITControl, getId(), CITGridView.this, position, v, getGridAdapter().getItemData(position));
            }
        });

    }

    /**
     * Gets the list adapter.
     *
     * @return the list adapter
     */
    public CITGridViewAdapter getListAdapter() {
        // Same lazy creation as getGridAdapter.
        if (mAdapter == null) {
            mAdapter = new CITGridViewAdapter(CITGridView.this);
        }
        return mAdapter;
    }

    /**
     * Checks if is background color theme enable.
     *
     * @return true, if is background color theme enable
     */
    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    /**
     * Checks if is border color theme enable.
     *
     * @return true, if is border color theme enable
     */
    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    /**
     * Checks if is text color theme enable.
     *
     * @return true, if is text color theme enable
     */
    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    /**
     * Apply theme.
     *
     * @param textColor                   the text color
     * @param backgroundStateListDrawable the background state list drawable
     * @param viewColorCode               the view color code
     * @param textColorCode               the text color code
     */
    @Override
    public void applyTheme(ColorStateList textColor, StateListDrawable backgroundStateListDrawable, String viewColorCode, String textColorCode, String imageViewColorCode) {
        controlCommonUtils.applyTheme(textColor, backgroundStateListDrawable, viewColorCode, textColorCode,
                imageViewColorCode);
    }

    /**
     * Gets the background drawable.
     *
     * @return the background drawable
     */
    @Override
    public Drawable getBgDrawable() {
        // Misc. implementation.
        return null;
    }

    /**
     * the animation type enum thats need to be used to change the animation theme.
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

}
