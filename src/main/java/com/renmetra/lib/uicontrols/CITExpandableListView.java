/*
 * Builds a grouped, collapsible list control on a RecyclerView from a list of row maps whose first
 * map also carries the response's settings keys. The constructor reads raw XML attribute strings
 * into fields, and initCoreSetup later resolves them against the activity, builds the view tree,
 * wires the adapter and registers the row click listener, so data must only arrive after
 * initCoreSetup. Incoming rows are kept unfiltered in mOriginalDataList, filtered by any search
 * bar into mMapDataList, and showData rebuilds mModifiedDataList from them as section maps, the
 * rows of the default open section, and header, footer and paging marker strings for the adapter
 * to render. Row edits, deletions and selections write through to mMapDataList and, when a session
 * key is configured, save a comma-separated selection string to the fragment session.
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

import com.teldavo.navigation.CITActivity;
import com.teldavo.picker.MapComparator;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.widgets.citexpandablelistview.CITExpandableListViewAdapter;
import com.teldavo.widgets.citexpandablelistview.CurlAnimator;
import com.teldavo.widgets.citexpandablelistview.FadeInAnimator;
import com.teldavo.widgets.citexpandablelistview.FanAnimator;
import com.teldavo.widgets.citexpandablelistview.FlipAnimator;
import com.teldavo.widgets.citexpandablelistview.HelixAnimator;
import com.teldavo.widgets.citexpandablelistview.TiltAnimator;
import com.teldavo.widgets.citexpandablelistview.WaveAnimator;
import com.teldavo.widgets.citlistview.CITListItemDecorator;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the SwipeRefreshLayout listener in init, so a pull gesture reaches
 * onRefresh, which passes the request on to the fragment; the two list interfaces are how the
 * fragment and action code push data and table commands into the control.
 */
public class CITExpandableListView extends RelativeLayout implements IListCollectionControlWork,
		SwipeRefreshLayout.OnRefreshListener, IListControlWork {
	/**
	 * Keys used in the row and section data maps
	 */
	public static final String SECTION_KEY = "sectionKey";
	/**
	 * Index of a row inside mMapDataList; delete, reload and picker paths read it from an adapter
	 * row to find the source row, because adapter positions also count section maps and marker
	 * strings.
	 */
	public static final String KEY_POSITION = "position/of/item";
	/**
	 * Section index stored on a row; reloadSection reads it from the selected row and then matches
	 * other rows against it to find that section's members.
	 */
	public static final String KEY_SECTION_POSITION = "position/of/section";
	/**
	 * Set by showData on each section map to the index in mMapDataList of the section's first row;
	 * the rows of a section are then read as KEY_CHILD_COUNT consecutive entries from there.
	 */
	public static final String KEY_SECTION_FIRST_ITEM = "section/first/item";
	/**
	 * Number of rows counted into a section by showData; incremented once for each row whose
	 * section value maps to that section.
	 */
	public static final String KEY_CHILD_COUNT = "child/count";
	/**
	 * Tags a map with its display role: showData puts VALUE_SECTION_ITEM on section maps, and
	 * setEmptyViewData puts EMPTY_TYPE on the map kept for the empty state.
	 */
	public static final String KEY_ITEM_TYPE = "item/type";
	/**
	 * Zero-based offset of a row inside its section, written by showData only for rows with a
	 * non-blank section value; the third row of section "A" gets 2.
	 */
	public static final String KEY_ITEM_POS_IN_SEC = "item/pos/in/section";
	/**
	 * Expansion flag on a section map; showData starts each new section at false and sets true
	 * only on the section chosen by the default open index.
	 */
	public static final String KEY_CHILD_EXPAND = "isExpand";
	public static final String KEY_SECTION_DATA = "section/data";
	public static final String VALUE_LIST_ITEM = "list/item";
	public static final String VALUE_SECTION_ITEM = "section/item";
	/**
	 * Set on a section map only when a section header view id is configured; because the loop
	 * overwrites it for each row, it ends up holding the section's last row.
	 */
	public static final String CUSTOM_HEADER_DATA = "custom_header_data";

	/**
	 * Marker strings placed directly into mModifiedDataList in place of row maps; they are
	 * compared with equalsIgnoreCase on each element's toString, so a row map never matches them.
	 */
	public static final String HEADER_TYPE = "header_type";
	public static final String EMPTY_TYPE = "empty_type";
	public static final String FOOTER_TYPE = "footer_type";
	public static final String PAGE_TYPE = "page_tye";
	/**
	 * Handle indexing and scroller
	 */
	public static final String RECYCLERVIEW_FAST_SCROLLER = "recyclerview_fast_scroller";
	/**
	 * Resource names resolved in init into view ids for the fast scroller's bubble and handle,
	 * alongside the scroller layout.
	 */
	public static final String FASTSCROLLER_BUBBLE = "fastscroller_bubble";
	public static final String FASTSCROLLER_HANDLE = "fastscroller_handle";
	/**
	 * Tag use to identify table view control
	 */
	public static final int CONTROL_TYPE_ID = 109;
	/**
	 * Picker type codes; setValueToListData takes the last clicked row for both of them and uses
	 * the passed view's position only for other types.
	 */
	public final static int SINGLE_SELECTION_PICKER = 0;
	public final static int MULTI_SELECTION_PICKER = 1;
	/**
	 * Fade Animation ID
	 */
	public static final int ANIMATION_TYPE_FADE = 12;
	/**
	 * Curl Animation ID
	 */
	public static final int ANIMATION_TYPE_CURL = 3;
	/**
	 * Wave Animation ID
	 */
	public static final int ANIMATION_TYPE_WAVE = 4;
	/**
	 * Flip Animation ID
	 */
	public static final int ANIMATION_TYPE_FLIP = 5;
	/**
	 * Helix Animation ID
	 */
	public static final int ANIMATION_TYPE_HELIX = 8;
	/**
	 * Fan Animation ID
	 */
	public static final int ANIMATION_TYPE_FAN = 9;
	/**
	 * Tilt Animation ID
	 */
	public static final int ANIMATION_TYPE_TILT = 10;
	/**
	 * CONFIG XML tag/key used for indexing mAttribute read from custom attribute
	 */
	private static final String ATTR_SECTION_INDEX_HIGHLIGHTED_BAR_COLOR = "setSectionIndexBarColor";
	/**
	 * Colour attribute keys for the fast scroller; init resolves each present value with a
	 * fallback of -1 and hands all three to fastScroller.setColor.
	 */
	private static final String ATTR_SECTION_INDEX_BACKGROUND_COLOR = "sectionIndexBackgroundColor";
	private static final String ATTR_SECTION_INDEX_TEXT_COLOR = "setSectionIndexTextColor";
	/**
	 * CONFIG XML tag/key used for section header control of table mAttribute read from custom attribute
	 */
	private static final String ATTR_SECTION_HEADER_ENABLE = "isSectionHeader";
	/**
	 * Raw layout name of the section header view; when it resolves to a non-empty id, showData
	 * also attaches row data to each section map under CUSTOM_HEADER_DATA.
	 */
	private static final String ATTR_SECTION_HEADER_VIEW_ID = "hbSectionHeaderViewId";
	private static final String ATTR_INTERACTIONBUTTON_ID = "hbInteractionButtonId";
	/**
	 * Despite the key name, true means fixed headers: together with section headers on and a
	 * non-empty section key it makes init use the sticky-header LayoutManager.
	 */
	private static final String ATTR_SET_HEADER_SCROLLABLE = "isFixedHeader";
	private static final String ATTR_SECTION_HEADER_BACKGROUND_IMAGE = "hbSectionalHeadBGImage";
	private static final String ATTR_SECTION_HEADER_COLOR = "hbSectionalHeadColor";
	/**
	 * Key whose value in each row decides its section; with an empty value showData does no
	 * grouping and shows only the header, footer and empty state.
	 */
	private static final String ATTR_SECTION_KEY = "hbSectionKey";
	/**
	 * When true, showData groups by the first character of the section value, upper-cased for
	 * letters, and puts every non-letter start under "#".
	 */
	private static final String ATTR_SECTION_DATA_IS_SINGLE_CHARACTER = "hbSectionHeadSingle";
	private static final String ATTR_IS_INDEXING = "isIndexing";
	private static final String ATTR_IS_FAST_SCROLL = "isFastScroll";
	/**
	 * Unlike the other view ids this one is stored as read, with no string resource lookup, and is
	 * only exposed through getmPageLoadInteractionViewId.
	 */
	public static final String ATTR_PAGE_LOAD_INTERACTION_VIEW_ID = "hbPageLoadViewId";
	/**
	 * CONFIG XML tag/key used for header view control of table mAttribute read from custom attribute
	 */
	private static final String ATTR_HEADERVIEW_ID = "hbHeaderViewId";
	/**
	 * CONFIG XML tag/key used for footer view control of table mAttribute read from custom attribute
	 */
	private static final String ATTR_FOOTERVIEW_ID = "hbFooterViewId";
	/**
	 * CONFIG XML tag/key used for multiple expandable row control of table mAttribute read from custom attribute
	 */
	private static final String ATTR_IS_MULTIPLE_EXPANDABLE = "isMultipleExpandable";
	/**
	 * CONFIG XML tag/key used for the section index opened by default
	 */
	private static final String ATTR_HB_DEFAULT_OPEN_SECTION_INDEX = "hbDefaultOpenSectionIndex";
	/**
	 * CONFIG XML tag/key added for animation while data reload
	 */
	private static final String ATTR_ENABLE_ROW_ANIMATION = "isAnimationRequired";
	/**
	 * Numeric animation code matched against the ANIMATION_TYPE constants in setItemAnimator; init
	 * falls back to ANIMATION_TYPE_CURL when absent.
	 */
	private static final String ATTR_ROW_ANIMATION_TYPE = "hbRowAnimationType";
	/**
	 * Duration given in seconds as a float; setAnimationDuration multiplies by 1000, so 0.25
	 * becomes 250 ms.
	 */
	private static final String ATTR_ANIMATION_DURATION = "hbAnimationDuration";
	/**
	 * CONFIG XML tag/key used to add background based on odd/even row item
	 */
	private static final String ATTR_ENABLE_ODD_EVEN_TABLE_CELL_BACKGROUND = "isAlternateCellBG";
	/**
	 * CONFIG XML tag/key used for odd number cell background color read from custom attribute
	 */
	private static final String ATTR_ODD_NUMBER_CELL_VIEW_BACKGROUND_COLOR = "hbOddRowBgColor";
	/**
	 * CONFIG XML tag/key used for odd number of cell background image read from custom attribute
	 */
	private static final String ATTR_ODD_NUMBER_CELL_VIEW_BACKGROUND_IMAGE = "hbOddRowBgImage";
	/**
	 * CONFIG XML tag/key used for even number cell background color read from custom attribute
	 */
	private static final String ATTR_EVEN_NUMBER_CELL_VIEW_BACKGROUND_COLOR = "hbEvenRowBgColor";
	/**
	 * CONFIG XML tag/key used for even number cell background image read from custom attribute
	 */
	private static final String ATTR_EVEN_NUMBER_CELL_VIEW_BACKGROUND_IMAGE = "hbEvenRowBgImage";
	/**
	 * CONFIG XML tag/key used for cell view id read from custom attribute
	 */
	private static final String ATTR_CELL_VIEW_ID = "hbCellViewId";
	/**
	 * CONFIG XML tag/key used for no records found view id read from custom attribute
	 */
	private static final String ATTR_EMPTY_DATA_REPRESENTATION_VIEW_ID = "hbNoRecordsViewId";
	/**
	 * CONFIG XML tag/key used for page token id read from custom attribute
	 */
	private static final String ATTR_PAGE_TOKEN_ID = "hbPageTokenId";
	/**
	 * Boolean forwarded straight to the adapter by setInteractionNeedForPageLoad; the adapter
	 * decides how it gates paging.
	 */
	private static final String ATTR_USER_INTERACTION_IS_REQUIRED_FOR_PAGELOAD = "isInteractionNeedForPageLoad";
	/**
	 * CONFIG XML tag/key used for multiple selection Keys read from custom attribute
	 */
	private static final String ATTR_MULTIPLE_SELECTION_KEYS = "hbMultipleSelectionKeys";
	/**
	 * Row view ids for single or multiple checking; when either is set, getSelectedOutputData
	 * emits only the rows whose selection value is true.
	 */
	private static final String ATTR_SINGLE_SELECTION_VIEW_ID = "hbSingleSeletionViewId";
	private static final String ATTR_MULTIPLE_SELECTION_VIEW_ID = "hbMutipleSeletionViewId";
	/**
	 * Name of the fragment session entry that receives the comma-separated keys of the checked
	 * rows each time the selection changes.
	 */
	private static final String ATTR_MULTIPLE_SELECTION_SESSION_KEY = "hbMultipleSelectionSessionKey";
	/**
	 * CONFIG XML tag/key used for sorting requirement read from custom attribute
	 */
	private static final String ATTR_DISABLE_SORTING = "isSortingNotRequired";
	/**
	 * CONFIG XML tag/key used for sorting key read from custom attribute
	 */
	private static final String ATTR_HB_SORTING_KEY = "hbSortingKey";
	/**
	 * CONFIG XML tag/key used for key data source read from custom attribute
	 */
	private static final String ATTR_KEY_TO_DATA_SOURCE = "hbDataSourceKey";
	/**
	 * CONFIG XML tag/key used for load more background color read from custom attribute
	 */
	private static final String ATTR_SET_LOAD_MORE_BACKGROUND_COLOR = "setLoadMoreBackgroundColor";
	/**
	 * Read with getAttributeBooleanValue in the res-auto namespace; when true, init lets the list
	 * wrap its content, and onMeasure and the touch handlers let a scrolling parent take over.
	 */
	private static final String IS_DYNAMIC_HEIGHT = "isDynamicHeight";
	private static final String ATTR_HB_DELETE_CONFIRMATION_TITLE = "hbDeleteConfirmationTitle";
	/**
	 * Key forwarded to the adapter only when non-empty, so an absent or empty attribute leaves the
	 * adapter's swipe-delete key untouched.
	 */
	private static final String ATTR_HB_SWIPE_DELETE_ENABLE_KEY = "hbSwipeDeleteEnableKey";
	/**
	 * Right margin of the fast scroller in dp, default 8; init converts it to pixels and stores
	 * the pixel value back in fastScrollMargin.
	 */
	private static final String ATTR_FASTSCROLL_MARGIN = "fastscroll_margin";
	private static final String LOG = CITExpandableListView.class.getName();
	private static final String ATTR_DIVIDER_HEIGHT = "dividerHeight";
	/**
	 * Divider style code; DIVIDER_STYLE_NONE (1) is the default, and any other value makes init
	 * build a CITListItemDecorator.
	 */
	private static final String ATTR_DIVIDER_STYLE = "dividerStyle";
	private static final String ATTR_DIVIDER_INSET_LEFT = "dividerInsetLeft";
	private static final String ATTR_DIVIDER_INSET_RIGHT = "dividerInsetRight";
	/**
	 * Read from the android namespace, while the two insets come from res-auto; height and insets
	 * are read as resource ids and turned into pixels in init.
	 */
	private static final String ATTR_DIVIDER = "divider";
	/**
	 * Fully transparent ARGB colour used when no load-more background colour resolves.
	 */
	private static final String LOAD_MORE_DEFAULT_COLOR = "#00000000";
	public static final int DIVIDER_STYLE_NONE = 1;
	/**
	 * When set, getFilteredData delegates row filtering to it, and onSearchTextChanged re-filters
	 * from the unfiltered rows.
	 */
	CITSearchBar searchBar;
	private CITCoreFragment citCoreFragment;
	private CITExpandableListViewAdapter mAdapter;
	/**
	 * Display list handed to the adapter; showData and setEmptyViewData clear and rebuild it in
	 * place, so the adapter sees the same list object every time.
	 */
	private List mModifiedDataList;
	/**
	 * Working rows after search filtering; getListCollectionData returns this list, and it stays
	 * null until the first setData or next-page call creates it.
	 */
	private List mMapDataList;
	private Context mContext;
	/**
	 * Last raw API response; showData uses it to build the empty state when there are no rows to
	 * group.
	 */
	private Object apiResponseObject;
	private ILoadMoreListner loadMoreListner;
	private String mCellViewId;
	private String mHeaderViewName;
	private String mFooterViewName;
	private String mNoRecordsViewId;
	private String mMultipleSelectionKey;
	private int positionForMultiSelectionPickerInList;
	private Object pickerDatainList;
	/**
	 * One-entry map rebuilt by setPickerDatainList under a fixed key each time picker data is
	 * given.
	 */
	private LinkedHashMap<String, Object> pickerdata;
	private String mDataSourceKey;
	private String multiSelectionViewId;
	private String singleSelectionViewId = null;
	/**
	 * Id given to the SwipeRefreshLayout so the fast scroller's ALIGN_TOP rule can refer to it.
	 */
	private int SWIPE_REFRESH_LAYOUT_ID = 1001;
	private RecyclerViewFastScroller fastScroller;
	private RecyclerView mRecyclerView;
	private String mPageTokenID;
	private String mPageLoadInteractionViewId;
	// Selection API
	private String selectionViewKeyNameToData;
	/**
	 * Key naming the part of the response that feeds the header view; when it or the header view
	 * name is empty, the whole response becomes header data.
	 */
	private String headerViewKeyToDataSource;
	private String footerViewKeyToDataSource;
	/**
	 * True unless the isSortingNotRequired attribute is set; in showData it enables both the
	 * MapComparator sort and the single-character regrouping.
	 */
	private boolean isSortingEnable;
	private RecyclerView.LayoutManager mLayoutManager;
	private String mSortingKey;
	private int mLoadMoreBgColor;
	private ArrayList<String> multipleSelectionKeysList;
	private boolean isSectionHeader;
	private String mSectionHeaderViewID;
	private String mSectionHeaderBgImage;
	private int mSectionBgImage;
	private boolean isFixedHeader;
	private String mSectionKey;
	private boolean isSectionHeaderSingleCharacter;
	private String mInteractionButtonID;
	private String cellWillLoadId;
	private View mEmptyView = null;
	private String mHbSwipeDeleteEnableKey;
	private CITControl citControlListView;
	private CITCoreActivity citCoreActivity;
	private String mAttrDataSourceKey;
	private String mAttrCellViewId;
	private String mAttrNoRecordsViewId;
	private String mAttrPageTokenId;
	private boolean mAttrIsMultipleExpandable;
	/**
	 * Index of the section that starts expanded; showData counts sections from 0, so the default
	 * of -1 matches none and every section starts collapsed.
	 */
	private int mAttrHbDefaultOpenSectionIndex;
	// indexing
	private String mAttrSectionIndexHighlightedBarColor;
	private String mAttrSectionIndexBackgroundColor;
	private String mAttrSectionIndexTextColor;
	// cell table background
	private String mAttrOddNumberTableCellBackgroundColor;
	private String mAttrEvenNumberTableCellBackgroundColor;
	private String mAttrOddNumberTableCellBackgroundImage;
	private String mAttrEvenNumberTableCellBackgroundImage;
	// selection
	private String mAttrSingleSelectionViewId;
	private String mAttrMultipleSelectionViewId;
	private String mAttrMultipleSelectionKey;
	// load more
	private String mAttrLoadMoreBackgroundColor;
	private String mAttrSectionHeaderBgColor;
	private boolean mAttrIndexing;
	private boolean mAttrFastScrolling;
	// section header view id
	private String mAttrSectionHeaderViewID;
	// interaction button id
	private String mAttrInteractionButtonID;
	// section header bg image
	private String mAttrSectionHeaderBgImage;
	// grouping
	private String mAttrSectionKey;
	// sorting
	private String mAttrSortingKey;
	/**
	 * Layout id resolved in initCoreSetup from the raw cell view attribute and stored in mapCellId
	 * under the trimmed cell view name.
	 */
	private int mCellViewLayoutResourceId;
	private int sectionIndexBackgroundColor;
	private int sectionIndexTextColor;
	private int sectionIndexHighlightedBarColor;
	/**
	 * Cell-will-load configuration for this control, looked up by control id in initCoreSetup and
	 * exposed through getCellWillLoadConfiguration.
	 */
	private LinkedHashMap<String, Object> mapCellWillLoadConfiguration;
	private LinkedHashMap<String, Object> mSettingsData;
	private int fastScrollLayout;
	private int fastScrollBubble;
	private int fastScrollHandle;
	private int swipeHeight;
	private boolean isLoadMoreEnable;
	/**
	 * Adapter position of the last clicked row, set by the click listener in initEvents; -1 until
	 * then, and the single-row delete, reload and picker paths do nothing at -1.
	 */
	private int selectedRowItemPosition = -1;
	private String selectionKeys;
	private String multipleSelectionSessionKey;
	private ArrayList<String> selectionKeysList;
	private boolean isIndexing;
	private boolean isFastScroll = false;
	private String changeTablePropertySortingKey;
	private boolean isSortingOrderAscending;
	private ListSelectionType listSelectionType = null;
	/**
	 * -1 means no odd-row colour was configured; the colour and image fields for odd and even rows
	 * use the same convention.
	 */
	private int mOddNumberTableCellBackgroundColor = -1;
	private int mEvenNumberTableCellBackgroundColor = -1;
	private int mOddNumberTableCellBackgroundImage = -1;
	private int mEvenNumberTableCellBackgroundImage = -1;
	private int positionForPickerInList = -1;
	/**
	 * Maps the cell view name to its layout id, filled once in initCoreSetup.
	 */
	private LinkedHashMap<String, Integer> mapCellId = new LinkedHashMap<>();
	/**
	 * Set by onLoadMore while a next-page request is pending; cleared by handleLoadMorePagingData,
	 * setData and a failing request.
	 */
	private boolean isLoadMoreCalled = false;
	private boolean mEnableOddEvenTableCellBackground;
	/**
	 * Keys present in the first row but not the second, as found by saveSettingKey; while empty,
	 * getFilteredData falls back to CommonUtils.getSettingsData.
	 */
	private LinkedHashMap<String, Object> mapSettingsKeys = new LinkedHashMap<>();
	/**
	 * Unfiltered rows as they arrived; setData replaces it and updateListData appends to it, and
	 * each search re-filters from it.
	 */
	ArrayList<Object> mOriginalDataList = new ArrayList<>();
	/**
	 * Sent as the single paging input by onLoadMore when there are no rows to take settings from.
	 */
	private LinkedHashMap<String, Object> noDataSettingValues = new LinkedHashMap<>();
	private int fastScrollMargin;
	private boolean notify;
	private HBControlCommonDetails clsCommonHbControlDetails;
	/**
	 * Attributes stored from config
	 */
	private final AttributeHandler clsAttributeHandler;
	private final ControlCommonUtils controlCommonUtils;
	private boolean isInteractionNeedForPageLoad = false;
	private String mAttrMultipleSelectionSessionKey;
	private String mAttrHeaderViewId;
	private String mAttrFooterViewId;

	/**
	 * Starts at DIVIDER_STYLE_NONE, so no decoration is built unless the attribute gives another
	 * style.
	 */
	private int mDividerStyle = 1;
	private int mDividerHeight = 0;
	private int mDividerInsetLeft = 0;
	private int mDividerInsetRight = 0;
	private String mAttrDividerColor;
	private int mAttrDividerHeight;
	private int mAttrDividerInsetLeft;
	private int mAttrDividerInsetRight;
	/**
	 * Divider colour resolved in init with a fallback of 0.
	 */
	private int mDividerColor = 0;
	private CITListItemDecorator mItemDecoration;
	private boolean dynamicHeight;
	private int childControlRowItem;
	/**
	 * Selection state keyed by each checked row's value under mMultipleSelectionKey;
	 * CommonUtils.getKeyCommaSeparated turns it into the session string.
	 */
	public Map<String, Boolean> mSelection;
	// animation variables
	private boolean isAnimationRequired = false;
	private long mAnimationDuration;
	private int mAnimationType;
	/**
	 * Set back to true by the delete and pull-to-refresh paths before they redraw, and by
	 * setInitialLoad.
	 */
	private boolean isInitialLoad = true;
	private String mHbDeleteConfirmationTitle;
	private String dataFrom;
	/**
	 * With null attrs the attribute handler gets no attributes, init skips every attribute read,
	 * and the fields keep their declared defaults.
	 */
	public CITExpandableListView(Context context) {
		this(context, null);
	}

	/**
	 * Only the data source key is resolved here; every other attribute is kept as a raw string
	 * until initCoreSetup has an activity and fragment to resolve it against.
	 */
	public CITExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");

		// The resource entry name is looked up only when the view has an id, because
		// getResourceEntryName needs a real id; otherwise an empty name is passed.
		clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), getId() != View.NO_ID
				? context.getResources().getResourceEntryName(getId()) : "", CONTROL_TYPE_ID);

		controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);

		/***
		 * Attribute of Control
		 */
		mAttrDataSourceKey = attrs != null ? AttrHelper.getAttribValue(attrs, ATTR_KEY_TO_DATA_SOURCE) : null;
		// AttrHelper.getStringValue turns the raw attribute into its string value before
		// setDataSourceKey trims it.
		setDataSourceKey(AttrHelper.getStringValue(context, mAttrDataSourceKey));

		init(attrs);
	}

	public int getSwipeHeight() {
		return swipeHeight;
	}

	public void setSwipeHeight(int swipeHeight) {
		this.swipeHeight = swipeHeight;
	}

	public LinkedHashMap<String, Object> getCellWillLoadConfiguration() {
		return mapCellWillLoadConfiguration;
	}

	public void setInitialLoad(boolean isInitialLoad) {
		this.isInitialLoad = isInitialLoad;
	}

	public boolean ismEnableOddEvenTableCellBackground() {
		return mEnableOddEvenTableCellBackground;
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

	public void setmEvenNumberTableCellBackgroundColor(int mEvenNumberTableCellBackgroundColor) {
		this.mEvenNumberTableCellBackgroundColor = mEvenNumberTableCellBackgroundColor;
	}

	public void setmOddNumberTableCellBackgroundColor(int mOddNumberTableCellBackgroundColor) {
		this.mOddNumberTableCellBackgroundColor = mOddNumberTableCellBackgroundColor;
	}

	/**
	 * Turns a drawable name into a resource id through citCoreActivity, so it must run after
	 * initCoreSetup has set the activity; null stores -1.
	 */
	public void setmOddNumberTableCellBackgroundImage(String mOddNumberTableCellBackgroundImage) {
		if (mOddNumberTableCellBackgroundImage != null) {
			this.mOddNumberTableCellBackgroundImage = CITResourceUtils.getDrawableResourceIdFromName(citCoreActivity,
					mOddNumberTableCellBackgroundImage);
		} else {
			this.mOddNumberTableCellBackgroundImage = -1;
		}
	}

	public void setmEvenNumberTableCellBackgroundImage(String mEvenNumberTableCellBackgroundImage) {
		if (mEvenNumberTableCellBackgroundImage != null) {
			this.mEvenNumberTableCellBackgroundImage = CITResourceUtils.getDrawableResourceIdFromName(citCoreActivity,
					mEvenNumberTableCellBackgroundImage);
		} else {
			this.mEvenNumberTableCellBackgroundImage = -1;
		}
	}

	public String getmPageLoadInteractionViewId() {
		return mPageLoadInteractionViewId;
	}

	public void setSectionIndexHighlightedBarColor(int sectionIndexHighlightedBarColor) {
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

	/**
	 * Replaces pickerdata with a new map on every call, so only the most recent picker data is
	 * kept.
	 */
	public void setPickerDatainList(Object pickerDatainList) {
		pickerdata = new LinkedHashMap<String, Object>();
		pickerdata.put("cit_datasourcekey_pickername", pickerDatainList);
	}

	public LinkedHashMap<String, Object> getPickerDataInList() {
		return pickerdata;
	}

	/**
	 * The decoration is rebuilt only when a divider style is active, and setDecoration uses
	 * mRecyclerView, so this must come after initCoreSetup.
	 */
	public void setDividerInsetLeft(int insetLeft) {
		mDividerInsetLeft = insetLeft;
		if (mDividerStyle != DIVIDER_STYLE_NONE) {
			setDecoration();
		}
	}

	/**
	 * Splits receiverIds on "|||", adding the delimiter when it is missing so a lone id takes the
	 * same split path; for each receiver found in the fragment that has a data key, the value is
	 * written into the row under that key.
	 */
	private void setDataForThePickerReceivers(String receiverIds, LinkedHashMap<String, Object> mapRowData,
											  String keyNameToDataValue) {
		if (!CITActivity.isEmpty(receiverIds)) {
			String strReceiversIDs[] = StringUtils.split("|||", (receiverIds.contains("|||") ? receiverIds : receiverIds
					+ "|||"), true);

			if (strReceiversIDs.length > 0) {
				for (String strReceiverIdName : strReceiversIDs) {
					if (!TextUtils.isEmpty(strReceiverIdName)) {
						CITControl citControl = this.citCoreFragment.findControlByID(strReceiverIdName);
						if (citControl != null && ICommonControlWork.class.isInstance(citControl.getControlAsObject())) {
							final ICommonControlWork commonControlWork = (ICommonControlWork) citControl.getControlAsObject();
							if (!CITActivity.isEmpty(commonControlWork.getKeyNameToData())) {
								mapRowData.put(commonControlWork.getKeyNameToData(),
										keyNameToDataValue);
								// Also writes into the mMapDataList row at KEY_POSITION so the
								// value is still there when showData rebuilds the display list.
								if (mapRowData != null && mapRowData.containsKey(KEY_POSITION)) {
									int positionToChange = (int) mapRowData.get(KEY_POSITION);
									LinkedHashMap<String, Object> listData = (LinkedHashMap<String, Object>) this.getListCollectionData().get(positionToChange);
									listData.put(commonControlWork.getKeyNameToData(), keyNameToDataValue);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Reads the value for the last clicked row and returns "" when no row has been clicked yet.
	 */
	public String getSelectedPickerData(String receiverIds) {
		String value = "";
		int position = getSelectedRowItemPosition();
		if (position != -1) {
			value = getDataForReceiverId(position, receiverIds);
		}
		return value;
	}

	/**
	 * Takes the row from the view holder that contains v, so a control inside any row can read its
	 * own row's value.
	 */
	public String getSelectedPickerData(View v, String receiverIds) {
		String value = "";
		int position = getViewPositionFromList(v);
		if (position != -1) {
			value = getDataForReceiverId(position, receiverIds);
		}
		return value;
	}

	/**
	 * Only the first receiver id is used. Header and footer marker rows read from the header and
	 * footer data, using the first element when that data is a list. Returns "" when there is no value.
	 */
	private String getDataForReceiverId(int position, String receiverIds) {
		if (mAdapter != null && mAdapter.getData() != null) {
			LinkedHashMap<String, Object> mapRowData = null;
			if (mAdapter.getData().get(position) instanceof String && mAdapter.getData().get(position).toString()
					.equalsIgnoreCase(HEADER_TYPE)) {
				Object headerData = mAdapter.getHeaderViewData();
				if (headerData instanceof ArrayList) {
					ArrayList data = (ArrayList) headerData;
					mapRowData = (LinkedHashMap<String, Object>) data.get(0);
				} else if (headerData instanceof LinkedHashMap) {
					mapRowData = (LinkedHashMap<String, Object>) headerData;
				}
			} else if (mAdapter.getData().get(position) instanceof String && mAdapter.getData().get(position).toString()
					.equalsIgnoreCase(FOOTER_TYPE)) {
				Object footerData = mAdapter.getFooterViewData();
				if (footerData instanceof ArrayList) {
					ArrayList data = (ArrayList) footerData;
					mapRowData = (LinkedHashMap<String, Object>) data.get(0);
				} else if (footerData instanceof LinkedHashMap) {
					mapRowData = (LinkedHashMap<String, Object>) footerData;
				}
			} else {
				// Any position that is not a header or footer marker is read as a row map, so the
				// position must point at a map.
				mapRowData = (LinkedHashMap<String, Object>) mAdapter.getData().get(position);
			}
			if (mapRowData != null && !TextUtils.isEmpty(receiverIds)) {
				String strReceiversIDs[] = StringUtils.split("|||", (receiverIds.contains("|||") ? receiverIds : receiverIds
						+ "|||"), true);
				if (strReceiversIDs.length > 0) {
					if (!TextUtils.isEmpty(strReceiversIDs[0])) {
						CITControl citControl = this.citCoreFragment.findControlByID(strReceiversIDs[0]);
						if (citControl != null && ICommonControlWork.class.isInstance(citControl.getControlAsObject())) {
							final ICommonControlWork commonControlWork = (ICommonControlWork) citControl.getControlAsObject();
							if (!CITActivity.isEmpty(commonControlWork.getKeyNameToData())) {
								if (mapRowData.containsKey(commonControlWork.getKeyNameToData())) {
									return (String) mapRowData.get(commonControlWork.getKeyNameToData());
								}
							}
						}
					}
				}
			}
		}
		return "";
	}

	public int getDividerInsetLeft() {
		return 0;
	}

	public void setDividerInsetRight(int insetRight) {
		mDividerInsetRight = insetRight;
		if (mDividerStyle != DIVIDER_STYLE_NONE) {
			setDecoration();
		}
	}

	public int getDividerInsetRight() {
		return 0;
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

	/**
	 * Trims the name and hands it to the adapter, which uses it to pick the row layout.
	 */
	private void setCellViewID(String name) {
		mCellViewId = (name != null ? name.trim() : null);
		mAdapter.setCellViewName(mCellViewId);
	}

	public String getNoRecordsViewId() {
		return mNoRecordsViewId;
	}

	/**
	 * Looks up the empty view at once through initEmptyView, which needs citCoreFragment already
	 * set.
	 */
	private void setNoRecordsViewId(String noRecordsViewId) {
		mNoRecordsViewId = (noRecordsViewId != null ? noRecordsViewId.trim() : null);
		initEmptyView(citCoreActivity);
	}

	/**
	 * Disables the gesture when no pull-to-refresh event is configured; the layout is then also
	 * left out of the view tree.
	 */
	private void setPullRefreshEnable(boolean isPullRefreshEnable) {
		swipeRefreshLayout.setEnabled(isPullRefreshEnable);
	}

	public void setHeaderViewName(String mHeaderView) {
		mHeaderViewName = (mHeaderView != null ? mHeaderView.trim() : null);
		mAdapter.setHeaderViewId(mHeaderViewName);
	}

	/**
	 * Receives only the first of the comma-separated keys from init, so mMultipleSelectionKey and
	 * the adapter both use that one key for selection.
	 */
	private void setMultiSelectionKeysJSON(String listMultipleSelectionKeys) {
		mMultipleSelectionKey = listMultipleSelectionKeys;
		mAdapter.setMultipleSelectionKey(mMultipleSelectionKey);
	}

	private void setFooterViewName(String mFooterView) {
		mFooterViewName = (mFooterView != null ? mFooterView.trim() : null);
		mAdapter.setFooterView(mFooterViewName);
	}

	public boolean isInteractionNeedForPageLoad() {
		return isInteractionNeedForPageLoad;
	}

	private void setInteractionNeedForPageLoad(boolean isInteractionNeedForPageLoad) {
		this.isInteractionNeedForPageLoad = isInteractionNeedForPageLoad;
		mAdapter.setInteractionNeedForPageLoad(this.isInteractionNeedForPageLoad);
	}

	/**
	 * A non-empty page token key turns paging on and an empty one turns it off; setLoadMoreData
	 * then checks that key on the first row.
	 */
	private void setPageTokenID(String mPageTokenID) {
		this.mPageTokenID = mPageTokenID;
		if (!CITActivity.isEmpty(this.mPageTokenID)) {
			setLoadMoreEnable(true);
		} else {
			setLoadMoreEnable(false);
		}
	}

	public String getDataSourceKey() {
		return mDataSourceKey;
	}

	private void setDataSourceKey(String mHbDataSourceKey) {
		mDataSourceKey = (mHbDataSourceKey != null ? mHbDataSourceKey.trim() : null);
	}

	private void setMultipleSelectionSessionKey(String multipleSelectionSessionKey) {
		this.multipleSelectionSessionKey = multipleSelectionSessionKey;
	}

	public String getMultipleSelectionSessionKey() {
		return multipleSelectionSessionKey;
	}

	public int getmAttrHbDefaultOpenSectionIndex() {
		return mAttrHbDefaultOpenSectionIndex;
	}

	public void setmAttrHbDefaultOpenSectionIndex(int mAttrHbDefaultOpenSectionIndex) {
		this.mAttrHbDefaultOpenSectionIndex = mAttrHbDefaultOpenSectionIndex;
	}

	/**
	 * The field keeps the value as given while the adapter gets a trimmed copy;
	 * getSelectedOutputData only tests the field for null.
	 */
	private void setSingleSelectionViewId(String mHbSingleSelectionViewId) {
		singleSelectionViewId = mHbSingleSelectionViewId;
		mAdapter.setSingleSelectionViewId(mHbSingleSelectionViewId != null ? mHbSingleSelectionViewId.trim() : null);
	}

	private void setMultipleSelectionViewId(String mHbMultipleSelectionViewId) {
		multiSelectionViewId = mHbMultipleSelectionViewId;
		mAdapter.setMultipleSelectionViewId(mHbMultipleSelectionViewId != null ? mHbMultipleSelectionViewId.trim()
				: null);
	}

	public String getMultipleSelectionKey() {
		return mMultipleSelectionKey;
	}

	private void setMultipleSelectionKey(String mHbSelectedViewKey) {
		mMultipleSelectionKey = (mHbSelectedViewKey != null ? mHbSelectedViewKey.trim() : null);
	}

	private void setSortingEnable(boolean isSortingEnable) {
		this.isSortingEnable = isSortingEnable;
	}

	public boolean isSortingEnable() {
		return isSortingEnable;
	}

	private void setSortingKey(String sortingKey) {
		mSortingKey = (sortingKey != null ? sortingKey.trim() : null);
	}

	/**
	 * Forwards the colour to the adapter, which paints the load-more row with it.
	 */
	private void setLoadMoreBackgroundColor(int color) {
		mLoadMoreBgColor = color;
		mAdapter.setLoadMoreBackgroundColor(mLoadMoreBgColor);
	}

	public boolean isSectionHeader() {
		return isSectionHeader;
	}

	private void setSectionHeader(boolean isSectionHeader) {
		this.isSectionHeader = isSectionHeader;
	}

	public String getSectionHeaderViewID() {
		return mSectionHeaderViewID;
	}

	private void setSectionHeaderViewID(String sectionHeaderViewID) {
		mSectionHeaderViewID = (sectionHeaderViewID != null ? sectionHeaderViewID.trim() : null);
		mAdapter.setSectionHeaderViewID(mSectionHeaderViewID);
	}

	private void setInteractionButtonID(String interactionButtonID) {
		mInteractionButtonID = (interactionButtonID != null ? interactionButtonID.trim() : null);
		mAdapter.setInteractionButtonID(mInteractionButtonID);
	}

	public boolean isFixedHeader() {
		return isFixedHeader;
	}

	public void setFixedHeader(boolean isFixedHeader) {
		this.isFixedHeader = isFixedHeader;
	}

	/**
	 * Any lookup failure, like a null name, stores -1, so the adapter always gets either a found
	 * id or -1.
	 */
	private void setSectionHeaderBgImage(String sectionHeaderBgImage) {
		mSectionHeaderBgImage = (sectionHeaderBgImage != null ? sectionHeaderBgImage.trim() : null);
		try {
			if (mSectionHeaderBgImage != null) {
				mSectionBgImage = CITResourceUtils.getIdFromName(citCoreActivity, mSectionHeaderBgImage);
			} else {
				mSectionBgImage = -1;
			}
		} catch (Exception e) {
			mSectionBgImage = -1;
		}
		mAdapter.setSectionBgImage(mSectionBgImage);
	}

	public String getSectionKey() {
		return mSectionKey;
	}

	private void setSectionKey(String mSectionKey) {
		this.mSectionKey = mSectionKey != null ? mSectionKey.trim() : null;
	}

	/**
	 * An empty key is not forwarded, so the adapter keeps whatever key it already had.
	 */
	private void setHbSwipeDeleteEnableKey(String hbSwipeDeleteEnableKey) {
		mHbSwipeDeleteEnableKey = hbSwipeDeleteEnableKey;
		if (!CITActivity.isEmpty(mHbSwipeDeleteEnableKey)) {
			mAdapter.setHbSwipeDeleteEnableKey(mHbSwipeDeleteEnableKey);
		}
	}

	public String getHbSwipeDeleteEnableKey() {
		return mHbSwipeDeleteEnableKey;
	}

	public boolean isSectionHeaderSingleCharacter() {
		return isSectionHeaderSingleCharacter;
	}

	private void setSectionHeaderSingleCharacter(boolean isSectionHeaderSingleCharacter) {
		this.isSectionHeaderSingleCharacter = isSectionHeaderSingleCharacter;
	}

	private void setIndexing(boolean indexing) {
		isIndexing = indexing;
	}

	private void setFastScrolling(boolean fastScrolling) {
		isFastScroll = fastScrolling;
	}

	// Initialize all views and variables.
	private void init(AttributeSet attrs) {
		// The adapter is created first because several of the setters called below forward their
		// values to it straight away.
		mAdapter = new CITExpandableListViewAdapter(this);
		mAdapter.setCommonControlDetails(clsCommonHbControlDetails);
		mModifiedDataList = new ArrayList<>();
		if (attrs != null) {
			// indexing attributes
			mAttrSectionIndexHighlightedBarColor = AttrHelper.getAttribValue(attrs,
					ATTR_SECTION_INDEX_HIGHLIGHTED_BAR_COLOR);
			mAttrSectionIndexBackgroundColor = AttrHelper.getAttribValue(attrs, ATTR_SECTION_INDEX_BACKGROUND_COLOR);
			mAttrSectionIndexTextColor = AttrHelper.getAttribValue(attrs, ATTR_SECTION_INDEX_TEXT_COLOR);
			// default open section index for multiple expanable
			mAttrHbDefaultOpenSectionIndex = AttrHelper.getAttribValue(attrs,
					ATTR_HB_DEFAULT_OPEN_SECTION_INDEX, -1);
			//Multiple expandable attribute
			if (AttrHelper.getAttribValue(attrs, ATTR_IS_MULTIPLE_EXPANDABLE).equalsIgnoreCase("YES")) {
				setAttrIsMultipleExpandable(true);
			} else {
				setAttrIsMultipleExpandable(false);
			}
			// cell table background
			mEnableOddEvenTableCellBackground = AttrHelper.getAttribValue(attrs,
					ATTR_ENABLE_ODD_EVEN_TABLE_CELL_BACKGROUND, false);
			mAttrOddNumberTableCellBackgroundImage = AttrHelper.getAttribValue(attrs,
					ATTR_ODD_NUMBER_CELL_VIEW_BACKGROUND_IMAGE);
			mAttrEvenNumberTableCellBackgroundImage = AttrHelper.getAttribValue(attrs,
					ATTR_EVEN_NUMBER_CELL_VIEW_BACKGROUND_IMAGE);
			mAttrOddNumberTableCellBackgroundColor = AttrHelper.getAttribValue(attrs,
					ATTR_ODD_NUMBER_CELL_VIEW_BACKGROUND_COLOR);
			mAttrEvenNumberTableCellBackgroundColor = AttrHelper.getAttribValue(attrs,
					ATTR_EVEN_NUMBER_CELL_VIEW_BACKGROUND_COLOR);
			// page load
			mPageLoadInteractionViewId = AttrHelper.getAttribValue(attrs, ATTR_PAGE_LOAD_INTERACTION_VIEW_ID);
			// Cell view and no records
			mAttrCellViewId = AttrHelper.getAttribValue(attrs, ATTR_CELL_VIEW_ID);
			mAttrNoRecordsViewId = AttrHelper.getAttribValue(attrs, ATTR_EMPTY_DATA_REPRESENTATION_VIEW_ID);
			mAttrPageTokenId = AttrHelper.getAttribValue(attrs, ATTR_PAGE_TOKEN_ID);
			setInteractionNeedForPageLoad(AttrHelper.getAttribValue(attrs, ATTR_USER_INTERACTION_IS_REQUIRED_FOR_PAGELOAD, false));
			// multiple selection
			mAttrMultipleSelectionKey = AttrHelper.getAttribValue(attrs, ATTR_MULTIPLE_SELECTION_KEYS);
			mAttrSingleSelectionViewId = AttrHelper.getAttribValue(attrs, ATTR_SINGLE_SELECTION_VIEW_ID);
			mAttrMultipleSelectionViewId = AttrHelper.getAttribValue(attrs, ATTR_MULTIPLE_SELECTION_VIEW_ID);
			// load more
			mAttrLoadMoreBackgroundColor = AttrHelper.getAttribValue(attrs, ATTR_SET_LOAD_MORE_BACKGROUND_COLOR);
			// disable sorting
			setSortingEnable(!AttrHelper
					.getAttribValue(attrs, ATTR_DISABLE_SORTING, false));
			// sorting
			mAttrSortingKey = AttrHelper.getAttribValue(attrs, ATTR_HB_SORTING_KEY);
			// section header
			setSectionHeader(AttrHelper.getAttribValue(attrs, ATTR_SECTION_HEADER_ENABLE, false));
			mAttrSectionHeaderViewID = AttrHelper.getAttribValue(attrs, ATTR_SECTION_HEADER_VIEW_ID);
			// interaction button id
			mAttrInteractionButtonID = AttrHelper.getAttribValue(attrs, ATTR_INTERACTIONBUTTON_ID);
			// section fixed header
			setFixedHeader(AttrHelper.getAttribValue(attrs, ATTR_SET_HEADER_SCROLLABLE, false));
			// section header background image
			mAttrSectionHeaderBgImage = AttrHelper.getAttribValue(attrs, ATTR_SECTION_HEADER_BACKGROUND_IMAGE);
			mAttrSectionHeaderBgColor = AttrHelper.getAttribValue(attrs, ATTR_SECTION_HEADER_COLOR);
			// group key
			mAttrSectionKey = AttrHelper.getAttribValue(attrs, ATTR_SECTION_KEY);
			setSectionHeaderSingleCharacter(AttrHelper.getAttribValue(attrs, ATTR_SECTION_DATA_IS_SINGLE_CHARACTER, false));
			//indexing option
			mAttrIndexing = AttrHelper.getAttribValue(attrs, ATTR_IS_INDEXING, false);
			mAttrFastScrolling = AttrHelper.getAttribValue(attrs, ATTR_IS_FAST_SCROLL, false);
			// multiple selection session key
			mAttrMultipleSelectionSessionKey = AttrHelper.getAttribValue(attrs, ATTR_MULTIPLE_SELECTION_SESSION_KEY);
			// header view and footer view
			mAttrHeaderViewId = AttrHelper.getAttribValue(attrs, ATTR_HEADERVIEW_ID);
			mAttrFooterViewId = AttrHelper.getAttribValue(attrs, ATTR_FOOTERVIEW_ID);
			//divider
			mDividerStyle = AttrHelper.getAttribValue(attrs, ATTR_DIVIDER_STYLE,
					DIVIDER_STYLE_NONE);
			mAttrDividerColor = AttrHelper.getAttribValue("http://schemas.android.com/apk/res/android", attrs, ATTR_DIVIDER);
			// Height and insets are stored as resource ids, not pixels; init later calls
			// getDimension on each non-zero id, and only when a divider style is active.
			mAttrDividerHeight = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", ATTR_DIVIDER_HEIGHT, 0);
			mAttrDividerInsetLeft = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", ATTR_DIVIDER_INSET_LEFT, 0);
			mAttrDividerInsetRight = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", ATTR_DIVIDER_INSET_RIGHT, 0);
			fastScrollMargin = AttrHelper.getAttribValue(attrs, ATTR_FASTSCROLL_MARGIN, 8);
			// animations
			setAnimationRequired(AttrHelper.getAttribValue(attrs, ATTR_ENABLE_ROW_ANIMATION,
					false));
			setAnimationType(AttrHelper.getAttribValue(attrs, ATTR_ROW_ANIMATION_TYPE,
					ANIMATION_TYPE_CURL));
			// Missing durations default to 0 seconds, which becomes 0 ms.
			setAnimationDuration(AttrHelper.getAttribValue(attrs, ATTR_ANIMATION_DURATION, 0.0f));

			//setting swipe delete
			setHbDeleteConfirmationTitle(AttrHelper.getAttribValue(attrs,
					ATTR_HB_DELETE_CONFIRMATION_TITLE));
			setHbSwipeDeleteEnableKey(AttrHelper.getAttribValue(attrs,
					ATTR_HB_SWIPE_DELETE_ENABLE_KEY));
			setDynamicHeight(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_DYNAMIC_HEIGHT, false));
		}
	}

	private void setAnimationType(int attribValue) {
		mAnimationType = attribValue;
	}

	/**
	 * Returns the first character of the row's section value, or "" when the value is null or
	 * empty; "apple" gives "a", so "a" and "A" count as different here.
	 */
	private String getStartingLetter(Object item) {
		Object value = ((LinkedHashMap<String, Object>) item).get(mSectionKey);
		String key = value != null ? value.toString() : "";
		return key.isEmpty() ? "" : key.substring(0, 1);
	}

	/**
	 * Always created in init, but added to the view tree only when a pull-to-refresh event is
	 * configured.
	 */
	private SwipeRefreshLayout swipeRefreshLayout;

	// Initialize values and do all the settings from config (in attrs)
	private void init(CITCoreActivity activity, CITCoreFragment citCoreFragment) {
		mContext = activity.getContextCIT();
		// check whether control has pull refresh event
		boolean isPullToRefresh = HiddenConditionUtils
				.isControlPullRefreshEventConfigured(clsCommonHbControlDetails.getControlIDText(),
						citCoreFragment);
		swipeRefreshLayout = new SwipeRefreshLayout(mContext);

		swipeRefreshLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		/*
		 * Set an ID and Color scheme to SwipeRefreshLayout.
		 */
		swipeRefreshLayout.setId(SWIPE_REFRESH_LAYOUT_ID);
		swipeRefreshLayout.setColorSchemeColors(Color.BLACK, Color.RED, Color.BLUE, Color.GREEN,
				Color.GRAY, Color.MAGENTA);

		swipeRefreshLayout.setOnRefreshListener(this);

		mRecyclerView = new RecyclerView(mContext);
		// With dynamic height the list wraps its content and stops nested scrolling, so it grows
		// to full height and a scrolling parent does the scrolling.
		if (isDynamicHeight()) {
			mRecyclerView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			mRecyclerView.setNestedScrollingEnabled(false);
		} else {
			mRecyclerView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
		}
		// The RecyclerView sits inside the SwipeRefreshLayout only when pull-to-refresh is
		// configured; otherwise it is added directly to this layout.
		if (isPullToRefresh) {
			addView(swipeRefreshLayout);
			swipeRefreshLayout.addView(mRecyclerView);
		} else {
			addView(mRecyclerView);
		}
		mRecyclerView.setClickable(true);
		mRecyclerView.setFocusable(true);
		mRecyclerView.setFocusableInTouchMode(true);
		mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

		fastScroller = new RecyclerViewFastScroller(mContext);
		RelativeLayout.LayoutParams fastScrollParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		fastScrollParams.addRule(ALIGN_PARENT_RIGHT);
		// Pins the scroller to the right edge and to the top of the swipe layout, with the
		// vertical margins set below.
		fastScrollParams.addRule(ALIGN_TOP, SWIPE_REFRESH_LAYOUT_ID);
		// The configured margin is converted from dp to pixels and written back into the same
		// field before it is used for the right margin.
		fastScrollMargin = PixelUtil.dpToPx(mContext, fastScrollMargin);
		int margin = PixelUtil.dpToPx(mContext, 10);
		// Leaves 10 dp above and below the scroller and the configured margin on the right.
		fastScrollParams.setMargins(0, margin, fastScrollMargin, margin);
		addView(fastScroller, fastScrollParams);
		fastScroller.setRecyclerView(mRecyclerView);

		// The scroller layout and its bubble and handle views are found by resource name in the
		// app package.
		fastScrollLayout = CITResourceUtils.getlayoutIdFromName(
				activity.getContextCIT(), RECYCLERVIEW_FAST_SCROLLER);
		fastScrollBubble = CITResourceUtils.getIdFromName(mContext, FASTSCROLLER_BUBBLE);
		fastScrollHandle = CITResourceUtils.getIdFromName(mContext, FASTSCROLLER_HANDLE);
		fastScroller.setViewsToUse(fastScrollLayout, fastScrollBubble, fastScrollHandle, activity);
		// indexing attributes
		if (mAttrSectionIndexHighlightedBarColor != null) {
			setSectionIndexHighlightedBarColor(AttrHelper.getColorValue(mContext,
					mAttrSectionIndexHighlightedBarColor, -1));
		}
		if (mAttrSectionIndexBackgroundColor != null) {
			setSectionIndexBackgroundColor(AttrHelper.getColorValue(mContext,
					mAttrSectionIndexBackgroundColor, -1));
		}
		if (mAttrSectionIndexTextColor != null) {
			setSectionIndexTextColor(AttrHelper.getColorValue(mContext, mAttrSectionIndexTextColor, -1));
		}
		// set color on fast scroll items
		fastScroller.setColor(getSectionIndexHighlightedBarColor(), getSectionIndexTextColor(), getSectionIndexBackgroundColor());
		if (mAttrOddNumberTableCellBackgroundColor != null) {
			setmOddNumberTableCellBackgroundColor(AttrHelper.getColorValue(mContext,
					mAttrOddNumberTableCellBackgroundColor, -1));
		}
		if (mAttrEvenNumberTableCellBackgroundColor != null) {
			setmEvenNumberTableCellBackgroundColor(AttrHelper.getColorValue(mContext,
					mAttrEvenNumberTableCellBackgroundColor, -1));
		}
		// cell table background
		if (mAttrOddNumberTableCellBackgroundImage != null) {
			// The image attribute is first turned into a drawable name, then into a drawable id by
			// the setter.
			setmOddNumberTableCellBackgroundImage(AttrHelper.getStringValue(mContext,
					mAttrOddNumberTableCellBackgroundImage));
		}

		if (mAttrEvenNumberTableCellBackgroundImage != null) {
			setmEvenNumberTableCellBackgroundImage(AttrHelper.getStringValue(mContext,
					mAttrEvenNumberTableCellBackgroundImage));
		}
		// Cell view and no records
		setCellViewID(AttrHelper.getStringValue(mContext, mAttrCellViewId));
		setNoRecordsViewId(AttrHelper.getStringValue(mContext, mAttrNoRecordsViewId));
		setPullRefreshEnable(isPullToRefresh);
		// header view and footer view
		setHeaderViewName(AttrHelper.getStringValue(mContext, mAttrHeaderViewId));
		setFooterViewName(AttrHelper.getStringValue(mContext, mAttrFooterViewId));
		// pagination
		setPageTokenID(AttrHelper.getStringValue(mContext, mAttrPageTokenId));
		// multiple selection
		setMultipleSelectionKey(AttrHelper.getStringValue(mContext, mAttrMultipleSelectionKey));
		setMultipleSelectionSessionKey(AttrHelper.getStringValue(mContext, mAttrMultipleSelectionSessionKey));
		setSingleSelectionViewId(AttrHelper.getStringValue(mContext, mAttrSingleSelectionViewId));
		setMultipleSelectionViewId(AttrHelper.getStringValue(mContext, mAttrMultipleSelectionViewId));
		// load more
		if (mAttrLoadMoreBackgroundColor != null && mAttrLoadMoreBackgroundColor.startsWith("@")) {
			mAttrLoadMoreBackgroundColor = mAttrLoadMoreBackgroundColor.substring(1);
		}
		setLoadMoreBackgroundColor(AttrHelper.getColorValue(mContext, mAttrLoadMoreBackgroundColor,
				Color.parseColor(LOAD_MORE_DEFAULT_COLOR)));
		// sorting
		setSortingKey(AttrHelper.getStringValue(mContext, mAttrSortingKey));
		// section header
		setSectionHeaderViewID(AttrHelper.getStringValue(mContext, mAttrSectionHeaderViewID));
		// interaction button
		setInteractionButtonID(AttrHelper.getStringValue(mContext, mAttrInteractionButtonID));
		// section header background image
		setSectionHeaderBgImage(AttrHelper.getStringValue(mContext, mAttrSectionHeaderBgImage));
		// section header control
		if (mAttrSectionHeaderBgColor != null && mAttrSectionHeaderBgColor.startsWith("@")) {
			mAttrSectionHeaderBgColor = mAttrSectionHeaderBgColor.substring(1);
		}

		setSectionKey(AttrHelper.getStringValue(mContext, mAttrSectionKey));
		//indexing
		setIndexing(mAttrIndexing);
		setFastScrolling(mAttrFastScrolling);
		//divider
		if (mDividerStyle != DIVIDER_STYLE_NONE) {
			if (mAttrDividerHeight != 0) {
				mDividerHeight = (int) getResources().getDimension(mAttrDividerHeight);
			}
			if (mAttrDividerInsetLeft != 0) {
				mDividerInsetLeft = (int) getResources().getDimension(mAttrDividerInsetLeft);
			}
			if (mAttrDividerInsetRight != 0) {
				mDividerInsetRight = (int) getResources().getDimension(mAttrDividerInsetRight);
			}
			if (mAttrDividerColor != null && mAttrDividerColor.startsWith("@")) {
				mAttrDividerColor = mAttrDividerColor.substring(1);
			}
			// An unresolved divider colour falls back to 0.
			mDividerColor = AttrHelper.getColorValue(mContext, mAttrDividerColor, 0);
			setDecoration();
		}
		// Multiple Selection APIs
		if (!TextUtils.isEmpty(getMultiSelectionKeysJSON())) {
			try {
				selectionKeys = getMultiSelectionKeysJSON();
				String selectionKeysArray[] = getMultiSelectionKeysJSON().trim().split(",");
				multipleSelectionKeysList = new ArrayList<>(Arrays.asList(selectionKeysArray));
				selectionKeysList = multipleSelectionKeysList;
				setMultiSelectionKeysJSON(multipleSelectionKeysList.get(0));
			} catch (Exception e) {
			}
		}
		mAdapter.setPackageName(mContext.getPackageName());
		mAdapter.setCITCoreActivity(activity, citCoreFragment);
		mRecyclerView.setHasFixedSize(true);
		// The sticky-header LayoutManager is used only for fixed section headers with a section
		// key; everything else gets a vertical LinearLayoutManager.
		if (isFixedHeader && isSectionHeader && !CITActivity.isEmpty(mSectionKey)) {
			mLayoutManager = new LayoutManager(mContext);
		} else {
			mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
		}
		mRecyclerView.setLayoutManager(mLayoutManager);
		fastScroller.setIndexing(isIndexing);
		mAdapter.setRecyclerView(mRecyclerView);
		mRecyclerView.setAdapter(mAdapter);
		// Hidden to start with; the observer below shows it only when the content does not fit.
		fastScroller.setVisibility(View.GONE);
		// The visibility observer is registered only for fast scroll, or for indexing with a
		// section key.
		if (isFastScroll || (isIndexing && !CITActivity.isEmpty(mSectionKey))) {
			mRecyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView
					.AdapterDataObserver() {
						@Override
						public void onChanged() {
							super.onChanged();
							// Waits 20 ms after a data change so layout has run before visible
							// positions are read.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									int itemCount = mRecyclerView.getAdapter().getItemCount();
									if (itemCount == 0) {
										fastScroller.setVisibility(View.GONE);
									} else {
										RecyclerView.LayoutManager layoutManager = mRecyclerView
												.getLayoutManager();

										int firstCompleteItemViewPosition = 0;
										int lastCompleteItemViewPosition = 0;
										if (layoutManager instanceof LayoutManager) {
											firstCompleteItemViewPosition = ((LayoutManager) layoutManager).findFirstVisibleItemPosition();
											lastCompleteItemViewPosition = ((LayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
										} else {
											firstCompleteItemViewPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
											lastCompleteItemViewPosition = ((LinearLayoutManager) layoutManager)
													.findLastCompletelyVisibleItemPosition();
										}
										Log.d("CITListView Handler", "First Item Position ::" + firstCompleteItemViewPosition);
										// Hides the scroller when everything fits: with 5 items
										// where the first is 0 and the last completely visible is
										// 4, 4 + 1 equals 5, so it is hidden.
										if (firstCompleteItemViewPosition == 0 && lastCompleteItemViewPosition + 1 ==
												itemCount) {
											fastScroller.setVisibility(View.GONE);
										} else {
											fastScroller.setVisibility(View.VISIBLE);
										}
									}
								}
							}, 20);

						}
					}
			);
		}
		//Animations
		if (isAnimationRequired) {
			setItemAnimator(mAnimationDuration, getAnimationType());
		}
	}

	/**
	 * Removes the previous decorator before adding the new one, so repeated inset changes do not
	 * stack dividers.
	 */
	public void setDecoration() {
		if (mItemDecoration != null) {
			mRecyclerView.removeItemDecoration(mItemDecoration);
		}
		mItemDecoration = new
				CITListItemDecorator(mDividerHeight, mDividerInsetLeft, mDividerInsetRight, mDividerColor);
		mRecyclerView.addItemDecoration(mItemDecoration);
	}
	/**
	 * Set various properties for the control using setProperty API.
	 */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType, Object strPropertyValue) {
        switch (ePropertyType) {
            case RELOAD_VIEW:
                controlCommonUtils.reloadView(this, null);
                break;
            case BG_COLOR:
                // The named colour is applied to this layout, the RecyclerView and the swipe
                // layout, so no layer shows a different background.
                int color = CITResourceUtils.getColorFromName(this.citCoreActivity.getContextCIT(),
                        (String) strPropertyValue);

                setBackgroundColor(color);
                mRecyclerView.setBackgroundColor(color);
                swipeRefreshLayout.setBackgroundColor(color);
                break;
            case CELL_ID:
                // The value is stored as text whatever its type.
                cellWillLoadId = String.valueOf(strPropertyValue);
                break;
            case DISABLED:
                String sSetState = (String) strPropertyValue;
                // A DISABLED value of "0" unfreezes scrolling and the fast scroller. Any other value
                // freezes them.
                if (!sSetState.equalsIgnoreCase("0")) {
                    mRecyclerView.setLayoutFrozen(true);
                    fastScroller.setDisabled(true);
                } else {
                    mRecyclerView.setLayoutFrozen(false);
                    fastScroller.setDisabled(false);
                }
                break;
            case HBDATA:
                getCommonHbControlDetails().setHbData((String) strPropertyValue);
                break;
            default:
                // Other property types go to the shared handler, with the value cast to String.
                controlCommonUtils.changeObjectProperty(ePropertyType, (String) strPropertyValue);
                break;
        }
    }


	@Override
	public void changeTableProperty(ConfigTags.PROPERTY_TYPE reloadType, String reloadPropertyKey,
									String reloadPropertyValue, ArrayList<Object> inputParams) {
		// SINGLEROW, DELETE and RELOAD_SECTION act on the last clicked row; types not listed here
		// are ignored.
		switch (reloadType) {
			case SINGLEROW:
				reloadSingleRow(reloadPropertyKey, reloadPropertyValue, getSelectedRowItemPosition());
				break;
			case TABLE:
				reloadTable(reloadPropertyKey, reloadPropertyValue);
				break;
			case SORT:
				sortTable(reloadPropertyKey, reloadPropertyValue);
				break;
			case DELETE:
				deleteSingleRow(getSelectedRowItemPosition());
				break;
			case DELETE_MULTIPLE:
				deleteMultipleRow(reloadPropertyKey, reloadPropertyValue);
				break;
			case RELOAD_SECTION:
				reloadSection(reloadPropertyKey, reloadPropertyValue, getSelectedRowItemPosition());
				break;
			case RELOAD_DATA:
				reloadData();
				break;
			case SELECT_ROW:
				selectRow(reloadPropertyValue);
				break;
		}
	}

	/**
	 * "last" picks the final index of the display list, markers included; a number is used as an
	 * adapter position, unparsable text falls back to 0, and an empty value does nothing.
	 */
	private void selectRow(String reloadPropertyValue) {
		int pos = 0;
		if (!CITActivity.isEmpty(reloadPropertyValue)) {
			if (reloadPropertyValue.equalsIgnoreCase("last")) {
				pos = mModifiedDataList.size() - 1;
			} else {
				try {
					pos = Integer.parseInt(reloadPropertyValue);
				} catch (Exception e) {
				}
			}
			// The sticky manager only offers scrollToPosition; the linear manager puts the row at
			// the top with an offset of 0.
			if (mLayoutManager instanceof com.teldavo.widgets.citlistview.stickyheader.LayoutManager) {
				mLayoutManager.scrollToPosition(pos);
			} else {
				((LinearLayoutManager) mLayoutManager).scrollToPositionWithOffset(pos, 0);
			}
		}
	}

	private void reloadData() {
		showData();
	}

	/**
	 * Reads the section index from the clicked row, walks the display list from that index and
	 * sets the key on every source row of that section, stopping at the first map of another
	 * section once rows were found.
	 */
	private void reloadSection(String reloadPropertyKey, String reloadPropertyValue, int selectedRowItemPosition) {
		if (mAdapter != null && mAdapter.getData() != null) {
			int sectionPosition = 0;
			LinkedHashMap<String, Object> mapRowData = (LinkedHashMap<String, Object>) mAdapter.getData()
					.get(selectedRowItemPosition);
			sectionPosition = (int) mapRowData.get(KEY_SECTION_POSITION);
			boolean isSectionComplete = false;
			// traverse all map data containing header and section data
			for (int i = sectionPosition; i < mModifiedDataList.size(); i++) {
				Object itemData = mModifiedDataList.get(i);
				// if item type is map
				if (itemData instanceof LinkedHashMap) {
					// get position
					int secPosition = (int) ((LinkedHashMap<String, Object>) itemData).get(KEY_SECTION_POSITION);
					if (sectionPosition == secPosition) {
						// if item type is data
						if (((LinkedHashMap<String, Object>) itemData).containsKey(KEY_POSITION)) {
							// find position of item in data list
							int itemPosition = (int) ((LinkedHashMap<String, Object>) itemData).get(KEY_POSITION);
							isSectionComplete = true;
							LinkedHashMap<String, Object> data = (LinkedHashMap<String, Object>) mMapDataList
									.get(itemPosition);
							// update items data
							data.put(reloadPropertyKey, reloadPropertyValue);
						}
					} else {
						if (isSectionComplete) {
							break;
						}
					}
				}
			}
			// Redraws from mMapDataList, which now holds the updated values.
			showData();
		}
	}

	/**
	 * Removes every row whose value under the key equals the given value, ignoring case, then
	 * redraws from the first page state.
	 */
	private void deleteMultipleRow(String reloadPropertyKey, String reloadPropertyValue) {
		int i = -1;
		int removedCount = 0;
		LinkedHashMap<String, Object> settingsData = null;
		boolean isRemovedFirstData = false;
		for (Iterator<Object> iterator = getListCollectionData().iterator(); iterator.hasNext(); ) {
			i = i + 1;
			LinkedHashMap<String, Object> item = (LinkedHashMap<String, Object>) iterator.next();
			if (item.containsKey(reloadPropertyKey) && item.get(reloadPropertyKey).toString()
					.equalsIgnoreCase(reloadPropertyValue)) {
				// Remove the item using the iterator.
				if (i == 0 && getListCollectionData().size() > 1) {
					isRemovedFirstData = true;
					settingsData = CommonUtils.getSettingsData(getListCollectionData());
				}
				// i - removedCount is the row's index in the list as it is now: removing original
				// rows 1 and 3 gives session indexes 1 and then 2, since the earlier removal
				// shifted row 3 down.
				removeValuesFromSession(i - removedCount);
				iterator.remove();
				removedCount++;
			}
			Log.d("", "");
		}
		if (getListCollectionData().size() > 0 && settingsData != null && isRemovedFirstData) {
			LinkedHashMap<String, Object> mapFirst = (LinkedHashMap<String, Object>) getListCollectionData().get(0);
			mapFirst.putAll(settingsData);
		}
		isInitialLoad = true;
		showData();
	}

	/**
	 * Finds the source row through KEY_POSITION, clears its selection entry while the row still
	 * exists, removes it, then resets single selection and redraws.
	 */
	private void deleteSingleRow(int childRowItem) {
		if (childRowItem > -1 && mAdapter != null && mAdapter.getData() != null) {
			LinkedHashMap<String, Object> mapRowData = (LinkedHashMap<String, Object>) mAdapter.getData()
					.get(childRowItem);
			if (mapRowData != null) {
				int positionToChange = (int) mapRowData.get(KEY_POSITION);
				removeValuesFromSession(positionToChange);
				if (positionToChange != 0) {
					getListCollectionData().remove(positionToChange);
				} else if (positionToChange == 0 && getListCollectionData().size() > 1) {
					LinkedHashMap<String, Object> settingsData = CommonUtils.getSettingsData(getListCollectionData());
					LinkedHashMap<String, Object> mapFirst = (LinkedHashMap<String, Object>) getListCollectionData().get(1);
					mapFirst.putAll(settingsData);
					getListCollectionData().remove(positionToChange);
				} else {
					getListCollectionData().remove(positionToChange);
				}
				isInitialLoad = true;
				mAdapter.setSingleSelectionPosition(-1);
				showData();
			}
		}
	}

	/**
	 * Only runs when both a selection key and a session key are set; it must be called before the
	 * row is removed, because it reads the row at that position.
	 */
	private void removeValuesFromSession(int position) {
		if (mMultipleSelectionKey != null && getMultipleSelectionSessionKey() != null
				&& !getMultipleSelectionSessionKey().isEmpty()) {
			// remove entry from mSelection map
			mSelection.remove(String.valueOf(((LinkedHashMap<String, Object>) getListCollectionData()
					.get(position)).get(mMultipleSelectionKey)));
			// save values to session
			saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
		}
	}

	/**
	 * Updates the clicked row, refreshes that item and writes the value to the source row at
	 * KEY_POSITION; showData then rebuilds the whole display list anyway.
	 */
	private void reloadSingleRow(String reloadPropertyKey, String reloadPropertyValue, int childRowItem) {
		if (childRowItem > -1 && mAdapter != null && mAdapter.getData() != null) {
			LinkedHashMap<String, Object> mapRowData = (LinkedHashMap<String, Object>) mAdapter.getData()
					.get(childRowItem);
			if (mapRowData != null) {
				mapRowData.put(reloadPropertyKey, reloadPropertyValue);
				int positionToChange = (int) mapRowData.get(KEY_POSITION);
				mAdapter.getData().set(childRowItem, mapRowData);
				mAdapter.notifyItemChanged(childRowItem);
				((LinkedHashMap<String, Object>) getListCollectionData().get(positionToChange))
						.put(reloadPropertyKey, reloadPropertyValue);
			}
			showData();
		}
	}

	/**
	 * When the key is the selection key, selection is reset: a true value checks every row and
	 * saves each key to the session, while a false value just writes false to every row.
	 */
	private void reloadTable(String reloadPropertyKey, String reloadPropertyValue) {
		// if selection view keyname to data
		if (selectionViewKeyNameToData.equals(reloadPropertyKey)) {
			if (mSelection == null) {
				mSelection = new LinkedHashMap<String, Boolean>();
			}
			mSelection.clear();
			mAdapter.setSingleSelectionPosition(-1);
			// save values to session
			saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
			// if checked
			if (CommonUtils.getBooleanValue(reloadPropertyValue)) {
				// for each data
				for (Object itemData : mMapDataList) {
					LinkedHashMap<String, Object> data = (LinkedHashMap<String, Object>) itemData;
					// put selected true to that key
					mSelection.put(String.valueOf(data.get(mMultipleSelectionKey)), true);
					// save values to session
					saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
					//set true
					data.put(reloadPropertyKey, reloadPropertyValue);
				}
			} else {
				setKeysValueInListData(reloadPropertyKey, reloadPropertyValue);
			}
		} else {
			setKeysValueInListData(reloadPropertyKey, reloadPropertyValue);
		}
		showData();
	}

	/**
	 * Writes the same value under the key into every source row.
	 */
	private void setKeysValueInListData(String reloadPropertyKey, String reloadPropertyValue) {
		for (Object itemData : mMapDataList) {
			LinkedHashMap<String, Object> data = (LinkedHashMap<String, Object>) itemData;
			//set tag value
			data.put(reloadPropertyKey, reloadPropertyValue);
		}
	}

	/**
	 * Acts only on ungrouped data with both a key and a value; it stores the key and the direction
	 * from the boolean value, then clears single selection and redraws.
	 */
	private void sortTable(String reloadPropertyKey, String relodPropertyValue) {
		// if not grouped and property key is not empty and property value is
		// not empty
		if (CITActivity.isEmpty(mSectionKey) && !CITActivity.isEmpty(reloadPropertyKey)
				&& !CITActivity.isEmpty(relodPropertyValue)) {
			// set changed sorting key
			setChangeTablePropertySortingKey(reloadPropertyKey);
			// set whether to sort in ascending or descending order
			if (CommonUtils.getBooleanValue(relodPropertyValue)) {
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

	private void setChangeTablePropertySortingKey(String reloadPropertyKey) {
		changeTablePropertySortingKey = reloadPropertyKey;
	}

	private String getChangeTablePropertySortingKey() {
		return changeTablePropertySortingKey;
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	/**
	 * Returns the row count as text, so 12 rows give "12", and null or no rows give "0".
	 */
	@Override
	public String getData() {
		return getListCollectionData() != null && !getListCollectionData()
				.isEmpty() ? String.valueOf(getListCollectionData().size()) : "0";
	}

	@Override
	public String getKeyNameToData() {
		return getCommonHbControlDetails().getHbData();
	}

	/**
	 * Header and footer data are always refreshed; rows are loaded when this control is the
	 * receiver, or when another control sends data and this control has no load event of its own.
	 */
	@Override
	public void handleControlData(Object dataObject, String receiverID, boolean isProperty, String dataFromControl) {
		this.dataFrom = dataFromControl;
		setHeaderAndFooterData(dataObject, new CommonUtils());
		String selfControlId = getCommonHbControlDetails().getControlIDText();
		if (!CITActivity.isEmpty(selfControlId) && !selfControlId.equalsIgnoreCase(receiverID)) {
			//if load event
			if (!HiddenConditionUtils.isControlLoadEventConfigured(selfControlId, getCoreFragment())) {
				// set data
				handleLoadEventData(dataObject);
			}
		} else {
			// set data
			handleLoadEventData(dataObject);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With dynamic height, measure with a large bounded height and adopt the measured height
		if (isDynamicHeight()) {
			// Integer.MAX_VALUE >> 7 is 16777215, which fits in the MeasureSpec size bits, so
			// AT_MOST with it lets the list measure every row.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 7,
					MeasureSpec.AT_MOST);

			super.onMeasure(widthMeasureSpec, expandSpec);

			ViewGroup.LayoutParams params = getLayoutParams();
			// Keeps the measured height in the layout params so the parent lays the list out at
			// its full content height.
			params.height = getMeasuredHeight();
			setLayoutParams(params);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private void setHeaderAndFooterData(Object data, CommonUtils commonUtils) {
		setHeaderViewData(data, commonUtils);
		setFooterViewData(data, commonUtils);
	}

	/**
	 * A non-success response clears the list and shows the empty state, except for next-page and
	 * row-select events; successful ones are routed by event, and row select only refreshes header
	 * and footer data.
	 */
	@Override
	public void handleApiResponse(Object responseObjectLocal, ConfigTags.CONTROL_EVENTS apiCallFromEvent, String previousSuccessId) {

		try {
			apiResponseObject = responseObjectLocal;

			ArrayList<Object> data = (ArrayList<Object>) responseObjectLocal;
			// if success tag not success then show the empty screen
			if (!(HiddenConditionUtils.isSuccessResponse(data) || apiCallFromEvent == ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE
					|| apiCallFromEvent == ConfigTags.CONTROL_EVENTS.TABLE_SELECT_ROW)) {
				handleControlData(new ArrayList<Object>(), getCommonHbControlDetails().getControlIDText(),
						false, "");
			} else {

				CommonUtils commonUtils = new CommonUtils();
				Object fetchedData[] = new Object[1];
				setHeaderAndFooterData(data, commonUtils);
				// For a next page with existing rows, CommonUtils.mergeLoadMoreSettingKey combines
				// the new response with the current list; otherwise the response is used as is.
				if (apiCallFromEvent == ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE) {

					if (getListCollectionData() != null && !getListCollectionData().isEmpty()) {
						fetchedData = commonUtils.mergeLoadMoreSettingKey(getListCollectionData(), responseObjectLocal);
					} else {
						fetchedData[0] = responseObjectLocal;
					}
				} else {
					fetchedData[0] = responseObjectLocal;
				}
				if (apiCallFromEvent == ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE) {
					handleLoadMorePagingData(fetchedData[0]);
				} else if (apiCallFromEvent == ConfigTags.CONTROL_EVENTS.TABLE_PULL_REFRESH) {
					handlePullToRefreshData(fetchedData[0]);
				} else if (apiCallFromEvent == ConfigTags.CONTROL_EVENTS.LOAD) {
					// get data
					handleLoadEventData(fetchedData[0]);
				}
			}
		} catch (Exception e) {
			LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
		}
	}

	/**
	 * Extracts the rows under the data source key, clears the pending flag, appends the page
	 * through updateListData and redraws.
	 */
	private void handleLoadMorePagingData(Object responseObject) {
		try {
			if (!CITActivity.isEmpty(getKeyToDataSource())) {
				CommonUtils commonUtils = new CommonUtils();
				responseObject = commonUtils.getChildMapData(responseObject,
						getKeyToDataSource(), ArrayList.class);
			}
			isLoadMoreCalled = false;
			if (mMapDataList == null) {
				mMapDataList = new ArrayList();
			}
			updateListData((ArrayList) responseObject);
			showData();
		} catch (Exception e) {
			LOGHB.e(LOG + "#handleLoadMorePagingData", e.getMessage());
		}
	}

	/**
	 * Stops the spinner, drops the old rows and loads the response as a fresh first page.
	 */
	private void handlePullToRefreshData(Object responseObject) {
		// if key to data source
		if (!CITActivity.isEmpty(getKeyToDataSource())) {
			CommonUtils commonUtils = new CommonUtils();
			responseObject = commonUtils.getChildMapData(responseObject,
					getKeyToDataSource(), ArrayList.class);
		}
		swipeRefreshLayout.setRefreshing(false);
		clearData();
		isInitialLoad = true;
		setData((ArrayList<Object>) responseObject);
	}

	/**
	 * Same path as pull-to-refresh but leaves isInitialLoad as it is.
	 */
	private void handleLoadEventData(Object responseObject) {
		// if keytodata source
		if (!CITActivity.isEmpty(getKeyToDataSource())) {
			CommonUtils commonUtils = new CommonUtils();
			responseObject = commonUtils.getChildMapData(responseObject,
					getKeyToDataSource(), ArrayList.class);
		}
		swipeRefreshLayout.setRefreshing(false);
		clearData();
		setData((ArrayList<Object>) responseObject);
	}

	/**
	 * Without header or footer the list hides itself and shows the empty view; with either, the
	 * list stays visible and shows only the header, footer and an empty marker.
	 */
	private void setEmptyViewData(ArrayList responseObject) {
		// if not header open or footer view
		if (CITActivity.isEmpty(mHeaderViewName) && CITActivity.isEmpty(mFooterViewName)) {
			// set empty view visibility
			mEmptyView.setVisibility(View.VISIBLE);
			setVisibility(View.GONE);
		} else {
			mModifiedDataList.clear();
			// The first response map is tagged EMPTY_TYPE and kept so its settings stay reachable;
			// with no such map a bare EMPTY_TYPE string is added instead.
			if (responseObject != null && !responseObject.isEmpty() && responseObject.get(0) != null) {
				LinkedHashMap<String, Object> data = (LinkedHashMap<String, Object>) responseObject.get(0);
				data.put(KEY_ITEM_TYPE, EMPTY_TYPE);
				// save it for settings data
				mModifiedDataList.add(data);
			}
			if (mEmptyView != null && (!CITActivity.isEmpty(mHeaderViewName) || !CITActivity.isEmpty(mFooterViewName))) {
				if (mModifiedDataList.isEmpty()) {
					mModifiedDataList.add(EMPTY_TYPE);
				}
				setHeaderFooterData();
				// Detaches the empty view from its parent before the adapter gets the list.
				ViewGroup parent = (ViewGroup) mEmptyView.getParent();
				parent.removeView(mEmptyView);
				// set empty view visibility
				mEmptyView.setVisibility(View.VISIBLE);
				setVisibility(View.VISIBLE);
				mAdapter.setData(mModifiedDataList);
				setNotify(true);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * With a header view and a header key, only that child of a non-empty response becomes header
	 * data and an empty response leaves it unchanged; otherwise the whole response is used.
	 */
	private void setHeaderViewData(Object responseObject, CommonUtils commonUtils) {
		if (!CITActivity.isEmpty(mHeaderViewName) && headerViewKeyToDataSource != null
				&& !CITActivity.isEmpty(headerViewKeyToDataSource)) {
			if (responseObject != null && !((ArrayList<Object>) responseObject).isEmpty()) {

				Object data = CommonUtils.getChildMapData(responseObject,
						headerViewKeyToDataSource);
				mAdapter.setHeaderViewData(data);

			}
		} else {
			mAdapter.setHeaderViewData(responseObject);
		}
	}

	/**
	 * Same rules as setHeaderViewData, using the footer view name and footer key.
	 */
	private void setFooterViewData(Object responseObject, CommonUtils commonUtils) {
		if (!CITActivity.isEmpty(mFooterViewName) && footerViewKeyToDataSource != null
				&& !CITActivity.isEmpty(footerViewKeyToDataSource)) {
			if (responseObject != null && !((ArrayList<Object>) responseObject).isEmpty()) {
				Object data = CommonUtils.getChildMapData(responseObject,
						footerViewKeyToDataSource);
				mAdapter.setFooterViewData(data);
			}
		} else {
			mAdapter.setFooterViewData(responseObject);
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

	/**
	 * Sets the activity and fragment first, because init, the resource lookups and the click
	 * listener all need them; this is the call that makes the control ready for data.
	 */
	@Override
	public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
		this.citCoreActivity = citCoreActivity;
		this.citCoreFragment = citCoreFragment;

		mapCellWillLoadConfiguration = HiddenConditionUtils.getCellWillLoadConfiguration(getCommonHbControlDetails().getControlIDText(),
				citCoreFragment);

		// get table row layout ID by name
		mCellViewLayoutResourceId = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(),
				mAttrCellViewId);
		if (isValidResourceForTableView(citCoreActivity)) {
			init(citCoreActivity, this.citCoreFragment);
			mapCellId.put(mCellViewId, mCellViewLayoutResourceId);
			citControlListView = this.citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
			initEvents(citControlListView);
		}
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

	public interface ILoadMoreListner {
		public void onLoadMoreCallBack(IListCollectionControlWork clsListCollectionControlWork,
									   Object responseObject, ArrayList<Object> arrListPagingData);
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return null;
	}

	@Override
	public void setListItemControlListner(IListItemControlCallback pickerClick) {

	}

	@Override
	public void addAnimation(String animation_type, String animation_duration, String animation_from,
							 String super_view, String end_frame, String start_frame) {

	}

	@Override
	public void removeAnimation(String animation_type, String animation_duration, String super_view,
								String end_frame, String start_frame) {

	}

	@Override
	public String getKeyNameToDataSource() {
		return null;
	}

	@Override
	public ArrayList<Object> getListCollectionData() {
		return (ArrayList<Object>) mMapDataList;
	}

	/**
	 * Null or empty input, or a success tag of "0", leaves the rows untouched but still redraws;
	 * otherwise the raw rows replace mOriginalDataList and the filtered rows replace mMapDataList.
	 */
	@Override
	public void setData(ArrayList<Object> listData) {
		if (listData != null && !listData.isEmpty()) {
			String status = HiddenConditionUtils.getSuccessTagValue(listData);
			if (!"0".equalsIgnoreCase(status)) {
				// A view cache size of 0 makes every row rebind when it scrolls back in, so rows
				// show the current data.
				mRecyclerView.setItemViewCacheSize(0);
				isLoadMoreCalled = false;
				mOriginalDataList.clear();
				mOriginalDataList.addAll(listData);
				listData = getFilteredData(listData);
				if (mMapDataList == null) {
					mMapDataList = new ArrayList<>(listData);
				} else if (mMapDataList.size() == 0) {
					// An existing but empty list is replaced with a shallow copy of the input; a
					// non-empty one is refilled in place.
					mMapDataList = (List) listData.clone();
				} else {
					mMapDataList.clear();
					mMapDataList.addAll(listData);
				}
			}
		}
		showData();
	}

	private void setRecycleViewToFastScroller() {
		if (fastScroller != null && fastScroller.getRecycleView() == null) {
			if (isIndexing || isFastScroll) {
				fastScroller.setRecyclerView(mRecyclerView);
			}
		}
	}

	/**
	 * A page whose success tag is "0" is merged only when paging is on and rows exist: its
	 * settings keys update both first rows and its filtered rows are appended; any other page is
	 * appended to both lists.
	 */
	@Override
	public void updateListData(ArrayList<Object> data) {
		try {
			if (data != null && !data.isEmpty()) {
				// get success value
				String status = HiddenConditionUtils.getSuccessTagValue(data);
				if (!CITActivity.isEmpty(status) && "0".equalsIgnoreCase(status)) {
					if (isLoadMoreEnable && mMapDataList.size() > 0) {
						LinkedHashMap<String, Object> mapFirst = (LinkedHashMap<String, Object>) mOriginalDataList.get(0);
						LinkedHashMap<String, Object> mapDataFirst = (LinkedHashMap<String, Object>) mMapDataList.get(0);
						LinkedHashMap<String, Object> newData = (LinkedHashMap<String, Object>) data.get(0);
						if (mapSettingsKeys != null && mapSettingsKeys.size() > 0) {
							Iterator it = mapSettingsKeys.keySet().iterator();
							while (it.hasNext()) {
								String key = (String) it.next();

								if (newData.containsKey(key)) {
									mapFirst.put(key, newData.get(key));
								}
								// The working first row takes every settings key, getting null
								// when the page lacks it, while the original first row only takes
								// keys the page has.
								mapDataFirst.put(key, newData.get(key));
							}
						}
						mOriginalDataList.set(0, mapFirst);
						mMapDataList.set(0, mapDataFirst);
						mMapDataList.addAll(getFilteredData(data));
					}
				} else {
					mOriginalDataList.addAll(data);
					mMapDataList.addAll(getFilteredData(data));
				}
			}
		} catch (Exception e) {
			LOGHB.e(LOG, e.getMessage());
		}

	}

	@Override
	public String getJSONData() {
		return getSelectedOutputData();
	}

	/**
	 * This method will save the list collection data setting key/tags
	 *
	 * @param listData
	 */
	private void saveSettingKey(ArrayList<Object> listData) {
		if (mapSettingsKeys.size() <= 0) {
			if (listData.size() >= 2) {
				LinkedHashMap<String, Object> mapFirst = (LinkedHashMap<String, Object>) listData.get(0);
				LinkedHashMap<String, Object> mapSecond = (LinkedHashMap<String, Object>) listData.get(1);
				Iterator it = mapFirst.keySet().iterator();
				while (it.hasNext()) {
					String key = (String) it.next();
					if (!mapSecond.containsKey(key)) {
						mapSettingsKeys.put(key, "");
					}
				}
			}
		}
	}

	@Override
	public String getKeyToDataSource() {
		return mDataSourceKey;
	}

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

	@Override
	public void applyTheme(final ColorStateList enableStateTextColor,
						   StateListDrawable bgStateListDrawable,
						   String normalBackTintColor, String selectedBackTintColor, String selectedTextColor) {
		// Theme colours and drawables are applied by the shared ControlCommonUtils.
		controlCommonUtils.applyTheme(enableStateTextColor,
				bgStateListDrawable, normalBackTintColor, selectedBackTintColor, selectedTextColor);
	}

	@Override
	public Drawable getBgDrawable() {
		return null;
	}

	@Override
	public View getChildAtForSelectedRow(int index) {
		return null;
	}

	@Override
	public CITListView.ListSelectionType getListSelectionType() {
		return null;
	}

	@Override
	public String getListSelectionViewKey() {
		return null;
	}

	@Override
	public void setSelectViewByKey(String selectionKeyJson) {

	}

	@Override
	public String getMultiSelectionKeysJSON() {
		return getMultipleSelectionKey();
	}

	@Override
	public void setSelectView(int index) {

	}

	@Override
	public String getListSelectionViewId() {
		return null;
	}

	@Override
	public Object getItem(int position) {
		// Returns the display entry at that position, which can be a section map, a row map or a
		// marker string; positions past the end give null.
		if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > position) {
			return mAdapter.getData().get(position);
		}
		return null;
	}

	/**
	 * return view position from list
	 * */
	@Override
	public int getViewPositionFromList(View v) {
		// Returns RecyclerView.NO_POSITION when v is not inside a row of this list.
		int position = RecyclerView.NO_POSITION;
		RecyclerView.ViewHolder viewHolder = mRecyclerView.findContainingViewHolder(v);
		if (viewHolder != null) {
			position = viewHolder.getAdapterPosition();
		}
		return position;
	}

	@Override
	public void setSelectedPosition(int selectedPosition) {

	}

	/**
	 * get selected row item position
	 * */
	@Override
	public int getSelectedRowItemPosition() {
		return selectedRowItemPosition;
	}

	/**
	 * set selected row item position
	 * */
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
	public void setSelectionNavigation(boolean isForward) {

	}

	public CITExpandableListView getListView() {
		return this;
	}

	/**
	 * Rebuilds the display list from mMapDataList and hands it to the adapter; the grouped path
	 * runs only when rows exist and a section key is set.
	 */
	private void showData() {

		// if grouped
		if (this.mMapDataList != null && !this.mMapDataList.isEmpty() && !CITActivity.isEmpty(mSectionKey)) {
			mModifiedDataList.clear();

			int sectionPosition = 0;
			// Rows are reordered in mMapDataList itself with MapComparator on the section key, so
			// later positions refer to the sorted order.
			if (isSortingEnable) {
				Collections.sort(this.mMapDataList,
						new MapComparator(mSectionKey, true));
			}
			// Regroups rows by their first character so each group is contiguous: [Ant, Bee, Axe]
			// becomes [Ant, Axe, Bee].
			if (isSectionHeaderSingleCharacter() && isSortingEnable) {
				List<Object> groupedList = new ArrayList<>();
				// each pass moves every item sharing the first item's leading character, so the list drains group by group
				while (!this.mMapDataList.isEmpty()) {
					String startingLetter = getStartingLetter(this.mMapDataList.get(0));
					for (int j = 0; j < this.mMapDataList.size(); j++) {
						if (getStartingLetter(this.mMapDataList.get(j)).equals(startingLetter)) {
							groupedList.add(this.mMapDataList.get(j));
							this.mMapDataList.remove(j);
							j--;
						}
					}
				}
				this.mMapDataList.addAll(groupedList);
				groupedList.clear();
			}
			// LinkedHashMap keeps sections in the order their first row appears, which becomes the
			// display order.
			LinkedHashMap<String, HashMap<String, Object>> sectionData = new LinkedHashMap<>();
			for (int i = 0; i < mMapDataList.size(); i++) {
				LinkedHashMap<String, Object> data = (LinkedHashMap<String, Object>) mMapDataList.get(i);
				int sec;
				// Rows with a null or blank section value are counted into the "#" section and get
				// no KEY_ITEM_POS_IN_SEC.
				if (data.get(mSectionKey) != null && !CITActivity.isEmpty(String.valueOf(data.get(mSectionKey)))) {
					String key = String.valueOf(data.get(mSectionKey));
					// In single-character mode "apple" maps to "A" and "9lives" to "#", so rows
					// starting with digits share the section used for blank values.
					if (isSectionHeaderSingleCharacter()) {
						char charKey = key.charAt(0);
						if (Character.isLetter(charKey)) {
							charKey = Character.toUpperCase(charKey);
						} else {
							charKey = '#';
						}
						key = String.valueOf(charKey);
					}
					// if this group is already created; add count of items
					if (sectionData.containsKey(key)) {
						HashMap<String, Object> secData = sectionData.get(key);
						sec = (int) secData.get(KEY_CHILD_COUNT) + 1;
						secData.put(KEY_CHILD_COUNT, sec);
					}
					// if new group then create new and add item count =1
					else {
						sec = 1;
						HashMap<String, Object> secData = new LinkedHashMap<>();
						// sectionPosition ends as the first-row index of the last section created,
						// which is what setLastSectionPosition receives.
						sectionPosition = i;
						secData.put(KEY_SECTION_FIRST_ITEM, sectionPosition);
						secData.put(KEY_CHILD_COUNT, sec);
						secData.put(KEY_CHILD_EXPAND, false);
						sectionData.put(key, secData);
					}
					data.put(KEY_ITEM_POS_IN_SEC, sec - 1);
				} else {
					if (sectionData.containsKey("#")) {
						HashMap<String, Object> secData = sectionData.get("#");
						sec = (int) secData.get(KEY_CHILD_COUNT) + 1;
						secData.put(KEY_CHILD_COUNT, sec);
					} else {
						sec = 1;
						HashMap<String, Object> secData = new LinkedHashMap<>();
						sectionPosition = i;
						secData.put(KEY_SECTION_FIRST_ITEM, sectionPosition);
						secData.put(KEY_CHILD_COUNT, sec);
						secData.put(KEY_CHILD_EXPAND, false);
						sectionData.put("#", secData);
					}
				}
			}
			// Counts sections from 0 to match them against the default open index.
			int count = 0;
			for (String key : sectionData.keySet()) {
				HashMap<String, Object> secData = sectionData.get(key);
				int item = (int) secData.get(KEY_CHILD_COUNT);
				int pos = (int) secData.get(KEY_SECTION_FIRST_ITEM);

				// Custom Header
				if (!CITActivity.isEmpty(getSectionHeaderViewID())) {
					for (int j = 0; j < item; j++) {
						secData.put(CUSTOM_HEADER_DATA, mMapDataList.get(pos + j));
					}
				}


				secData.put(KEY_ITEM_TYPE, VALUE_SECTION_ITEM);
				secData.put(SECTION_KEY, key);
				mModifiedDataList.add(secData);
				//to set open default sections
				if (count == mAttrHbDefaultOpenSectionIndex) {
					secData.put(KEY_CHILD_EXPAND, true);
					for (int j = 0; j < item; j++) {
						mModifiedDataList.add(mMapDataList.get(pos + j));
					}
					mAdapter.setDefaultOpenIndex(mAttrHbDefaultOpenSectionIndex, item);
				}
				count++;
			}
			if (mEmptyView != null) mEmptyView.setVisibility(View.GONE);
			// Header and footer markers are placed before setLoadMoreData, which looks for the
			// footer at the end to put the paging marker before it.
			mAdapter.updateCellWillLoadControls();
			setHeaderFooterData();
			setLoadMoreData();
			mAdapter.setLastSectionPosition(sectionPosition);
			setVisibility(View.VISIBLE);
			mAdapter.setData(mModifiedDataList);
			mAdapter.setMainData(mMapDataList);
			mAdapter.notifyDataSetChanged();
		} else if (mEmptyView != null) {
			setEmptyViewData(apiResponseObject == null ? new ArrayList<Object>() : (ArrayList) apiResponseObject);
		} else {
			mModifiedDataList.clear();
			setHeaderFooterData();
			setLoadMoreData();
			setVisibility(View.VISIBLE);
			mAdapter.setData(mModifiedDataList);
			setNotify(true);
			mAdapter.notifyDataSetChanged();
		}
	}

	public String getMultiSelectionViewId() {
		return multiSelectionViewId;
	}

	public String getSingleSelectionViewId() {
		return singleSelectionViewId;
	}

	public String getInteractionbuttonId() {
		return mInteractionButtonID;
	}

	/**
	 * Stores the initial selection state of the row at the given position in the session
	 *
	 * @param position
	 */
	private void saveInitialAPISelectionValuesToSession(int position) {
		if (selectionViewKeyNameToData != null && mMultipleSelectionKey != null
				&& getMultipleSelectionSessionKey() != null && !getMultipleSelectionSessionKey().isEmpty()) {
			// get value for keyname to data
			String value = String.valueOf(((LinkedHashMap<String, Object>) mMapDataList.get(position))
					.get(selectionViewKeyNameToData));
			// if true
			if (CommonUtils.getBooleanValue(value)) {
				if (mSelection == null) {
					mSelection = new LinkedHashMap<String, Boolean>();
				}
				if (singleSelectionViewId != null) {
					mAdapter.setSingleSelectionPosition(position);
					mSelection.clear();
				}
				mSelection.put(String.valueOf(((LinkedHashMap<String, Object>) mMapDataList.get(position))
						.get(mMultipleSelectionKey)), true);

				// save values to session
				saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
			} else {
				// update keyname to save it
				((LinkedHashMap<String, Object>) mMapDataList.get(position)).put(selectionViewKeyNameToData, false);
			}
		}
	}

	/**
	 * if control has header and footer view; add them
	 */
	private void setHeaderFooterData() {
		// if header view
		try {
			// Keeps at most one header marker at the front: it is added when missing and removed
			// once no header view is configured.
			if (mHeaderViewName != null) {
				// if data is empty or does not contain header
				if (mModifiedDataList.isEmpty()
						|| !mModifiedDataList.get(0).toString().equalsIgnoreCase(HEADER_TYPE)) {
					// add header at first
					mModifiedDataList.add(0, HEADER_TYPE);
				}
			}
			// if header view does not exist
			else {
				// if data not empty and does contain header at first
				if (!mModifiedDataList.isEmpty()
						&& mModifiedDataList.get(0).toString().equalsIgnoreCase(HEADER_TYPE)) {
					// remove header from first
					mModifiedDataList.remove(0);
				}
			}
			// if footer view exists
			if (mFooterViewName != null) {
				// if data is empty or does not contain footer
				if (mModifiedDataList.isEmpty()
						|| !mModifiedDataList.get(mModifiedDataList.size() - 1).toString()
						.equalsIgnoreCase(FOOTER_TYPE)) {
					// add footer at end
					mModifiedDataList.add(FOOTER_TYPE);
				}
			}
			// if footer view is not exist
			else {
				// if data is not empty and footer is at end
				if (!mModifiedDataList.isEmpty()
						&& mModifiedDataList.get(mModifiedDataList.size() - 1).toString()
						.equalsIgnoreCase(FOOTER_TYPE)) {
					// remove from end
					mModifiedDataList.remove(mModifiedDataList.size() - 1);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Hands the swipe layout to the action handler so the refresh indicator can be managed there,
	 * then asks the fragment to run the pull-to-refresh event with no input parameters.
	 */
	@Override
	public void onRefresh() {
		// get actionhandler
		citCoreFragment.getActionHandler().setSwipeRefreshLayout(swipeRefreshLayout);
		// call event call back
		ArrayList<Object> inputParams = new ArrayList<>();
		CITControl clsCITControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
		try {
			// on fragment
			citCoreFragment.onPullToRefresh(clsCITControl, swipeRefreshLayout, inputParams);
		} catch (HBException e) {
			e.printStackTrace();
		}
	}

	public void setLoadMoreEnable(boolean isEnableLoadMore) {
		this.isLoadMoreEnable = isEnableLoadMore;
	}

	/**
	 * Paging markers are touched only when a page token key is set and the first row's value under
	 * it equals "1"; that value must be a String.
	 */
	private void setLoadMoreData() {
		if (mMapDataList != null && !mMapDataList.isEmpty()) {
			if (!CITActivity.isEmpty(mPageTokenID)) {
				LinkedHashMap<String, Object> firstData = (LinkedHashMap<String, Object>) mMapDataList
						.get(0);
				String pageTokenID = (String) firstData.get(mPageTokenID);
				if (pageTokenID != null && !CITActivity.isEmpty(pageTokenID)
						&& pageTokenID.equalsIgnoreCase("1")) {
					// With paging on, PAGE_TYPE goes just before the footer or at the end unless
					// already there: [HEADER, s1, FOOTER] becomes [HEADER, s1, PAGE_TYPE, FOOTER].
					if (isLoadMoreEnable) {
						try {
							Object data = mModifiedDataList.get(mModifiedDataList.size() - 1);
							if ((data instanceof String) && data.toString().equals(FOOTER_TYPE)
									&& !mModifiedDataList.get(mModifiedDataList.size() - 2).toString()
									.equalsIgnoreCase(PAGE_TYPE)) {
								mModifiedDataList.add(mModifiedDataList.size() - 1, PAGE_TYPE);
							} else if (!mModifiedDataList.get(mModifiedDataList.size() - 1)
									.toString().equalsIgnoreCase(PAGE_TYPE)) {
								if (mModifiedDataList.size() > 1 && !mModifiedDataList
										.get(mModifiedDataList.size() - 2).toString()
										.equalsIgnoreCase(PAGE_TYPE)) {
									mModifiedDataList.add(PAGE_TYPE);
								} else {
									mModifiedDataList.add(PAGE_TYPE);
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					} else {
						// With paging off, a PAGE_TYPE at the end or just before the footer is
						// removed.
						try {
							if (!mModifiedDataList.isEmpty()
									&& mModifiedDataList.get(mModifiedDataList.size() - 1) instanceof String) {
								String data = (String) mModifiedDataList
										.get(mModifiedDataList.size() - 1);
								if (data.equalsIgnoreCase(PAGE_TYPE)) {
									mModifiedDataList.remove(mModifiedDataList.size() - 1);
								} else if (data.equalsIgnoreCase(FOOTER_TYPE)
										&& mModifiedDataList.get(mModifiedDataList.size() - 2)
										.toString().equalsIgnoreCase(PAGE_TYPE)) {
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

	public void onLoadMore() {
		// This flag blocks a second next-page request while one is pending. It is cleared in
		// handleLoadMorePagingData and setData, and when the request fails.
		if (!isLoadMoreCalled) {
			isLoadMoreCalled = true;
			// call event call back
			ArrayList<Object> inputParams = new ArrayList<>();
			// Sends the first row, which carries the settings, or the stored no-data settings when
			// the list is empty.
			if (mMapDataList.size() > 0) {
				inputParams.add(mMapDataList.get(0));
			} else {
				inputParams.add(noDataSettingValues);
			}
			CITControl clsCITControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
			try {
				// on fragment
				citCoreFragment.onLoadNextPage(clsCITControl, inputParams);
			} catch (HBException e) {
				e.printStackTrace();
				isLoadMoreCalled = false;
			}
		}
	}

	/**
	 * Creates the adapter on first use if it does not exist yet, so callers always get an adapter.
	 */
	public CITExpandableListViewAdapter getListAdapter() {
		if (mAdapter == null) {
			mAdapter = new CITExpandableListViewAdapter(this);
		}
		return mAdapter;
	}

	public void setChildControlRowItem(int childControlRowItem) {
		this.childControlRowItem = childControlRowItem;
	}

	@Override
	public void setSelectedItemMap(String selectedRowIndex, boolean imageVisibility,
								   LinkedHashMap<String, Object> mapSelectedData) {

	}

	/**
	 * return output data to action manager.
	 */
	public String getSelectedOutputData() {
		JSONArray jsonArray = new JSONArray();
		try {
			// if has multiple selection
			if (multipleSelectionKeysList != null && !multipleSelectionKeysList.isEmpty()) {
				// Iterate single/multiple checked view
				if (singleSelectionViewId != null || multiSelectionViewId != null) {
					// if no selection
					if (mSelection == null || mSelection.isEmpty()) {
						return jsonArray.toString();
					}
					// for all updated mapData
					for (int i = 0; i < mMapDataList.size(); i++) {
						Map<String, Object> mapData = (Map<String, Object>) mMapDataList.get(i);
						JSONObject jsonObject = new JSONObject();
						// if valid key
						if (selectionViewKeyNameToData != null
								&& mapData.containsKey(selectionViewKeyNameToData)) {
							// if value is true
							if (CommonUtils.getBooleanValue(mapData.get(selectionViewKeyNameToData)
									.toString())) {
								for (String key : multipleSelectionKeysList) {
									key = key.trim();
									if (mapData.get(key) != null
											&& !mapData.get(key).toString().equalsIgnoreCase("")) {
										jsonObject.put(key, mapData.get(key));
									}
								}
								// Add data to json array only if json object contains data
								if (jsonObject.length() != 0) {
									jsonArray.put(jsonObject);
								}
							}
						}
					}
				}
				// Iterate all items
				else {
					//When only one key available then send comma - separated string
					if (multipleSelectionKeysList.size() <= 1) {
						String commaSeparatedValues = "";
						for (int i = 0; i < mMapDataList.size(); i++) {
							Map<String, Object> mapData = (Map<String, Object>) mMapDataList.get(i);
							JSONObject jsonObject = new JSONObject();
							for (String key : multipleSelectionKeysList) {
								key = key.trim();
								if (mapData.get(key) != null
										&& !mapData.get(key).toString().equalsIgnoreCase("")) {
									commaSeparatedValues = commaSeparatedValues + (String) mapData.get(key) + ",";
								}
							}
						}
						//Delete last comma from string
						if (commaSeparatedValues.length() > 1) {
							commaSeparatedValues = commaSeparatedValues.substring(0, commaSeparatedValues.length() - 1);
						}
						return commaSeparatedValues;
					} else {
						for (int i = 0; i < mMapDataList.size(); i++) {
							Map<String, Object> mapData = (Map<String, Object>) mMapDataList.get(i);
							JSONObject jsonObject = new JSONObject();
							for (String key : multipleSelectionKeysList) {
								key = key.trim();
								if (mapData.get(key) != null
										&& !mapData.get(key).toString().equalsIgnoreCase("")) {

									jsonObject.put(key, mapData.get(key));
								}
							}
							// Add data to json array only if json object contains data
							if (jsonObject.length() != 0) {
								jsonArray.put(jsonObject);
							}
						}
					}
				}
			} else {
				// Selection views with no key list give "[]".
				if (singleSelectionViewId != null || multiSelectionViewId != null) {
					return jsonArray.toString();
				}
				//Send complete one map value in JSON array of JSON object
				for (int i = 0; i < mMapDataList.size(); i++) {
					Map<String, Object> mapData = (Map<String, Object>) mMapDataList.get(i);
					JSONObject jsonObject = new JSONObject();
					for (String key : mapData.keySet()) {
						if (mapData.get(key) != null
								&& !mapData.get(key).toString().equalsIgnoreCase("")) {

							jsonObject.put(key, mapData.get(key));
						}
					}
					// Add data to json array only if json object contains data
					if (jsonObject.length() != 0) {
						jsonArray.put(jsonObject);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray.toString();
	}

	public void setSelectionViewKeyNameToData(String keyNameToData) {
		selectionViewKeyNameToData = keyNameToData;
	}

	/**
	 * Writes the comma-separated keys to the fragment session under the configured session key.
	 */
	public void saveSelectionValuesToSession(String keyCommaSeparated) {
		citCoreFragment.saveSessionTemporarily(getMultipleSelectionSessionKey(),
				keyCommaSeparated);
	}

	/**
	 * Finds the no-records view through the fragment and hides it; a failed lookup leaves null,
	 * and the adapter gets whatever was found.
	 */
	private void initEmptyView(CITCoreActivity citCoreActivity) {
		if (citCoreActivity != null) {
			if (mNoRecordsViewId != null) {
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
		}
		mAdapter.setEmptyView(mEmptyView);
	}

	/**
	 * Clears the row list in place, so the list object the adapter already holds is emptied too.
	 */
	private void clearData() {
		// if map data is not null
		if (getListCollectionData() != null) {
			getListCollectionData().clear();
		}
	}

	public void setAnimationRequired(boolean animationRequired) {
		isAnimationRequired = animationRequired;
		mAdapter.setAnimationRequired(isAnimationRequired);
	}

	public boolean isAnimationRequired() {
		return isAnimationRequired;
	}

	/**
	 * Converts seconds to milliseconds, so 0.5 gives 500 ms, and forwards the result to the
	 * adapter.
	 */
	public void setAnimationDuration(float animationDuration) {
		this.mAnimationDuration = (long) (animationDuration * 1000);
		mAdapter.setAnimationDuration(mAnimationDuration);
	}

	public int getAnimationType() {
		return mAnimationType;
	}

	/**
	 * Set Confirmation Title for delete Swipe row
	 */
	public void setHbDeleteConfirmationTitle(String title) {
		mHbDeleteConfirmationTitle = title != null ? title.trim() : null;
		mAdapter.setHbDeleteConfirmationTitle(mHbDeleteConfirmationTitle);
	}

	public String getHbDeleteConfirmationTitle() {
		return mHbDeleteConfirmationTitle;
	}

	@Override
	public void setSearchBar(CITSearchBar searchBar) {
		this.searchBar = searchBar;
	}

	/**
	 * Rebuilds the working rows from the unfiltered rows with the current search and redraws;
	 * nothing happens before data has been set.
	 */
	@Override
	public void onSearchTextChanged() {
		if (mMapDataList != null) {
			mMapDataList.clear();
			mMapDataList = getFilteredData(mOriginalDataList);
			showData();
		}
	}

	/**
	 * Picker types write into the last clicked row; other types use the row containing v, falling
	 * back to the clicked row when v is null.
	 */
	@Override
	public void setValueToListData(String keyNameToData, String value, String receiverIds, int typeOfPicker, View v) {
		int position;
		if (typeOfPicker == MULTI_SELECTION_PICKER || typeOfPicker == SINGLE_SELECTION_PICKER) {
			position = getSelectedRowItemPosition();
		} else {
			if (v != null) {
				position = getViewPositionFromList(v);
			} else {
				position = getSelectedRowItemPosition();
			}
		}
		if (position != -1) {
			setDataToListItem(position, value, keyNameToData, receiverIds);
		}
	}

	/**
	 * Finds the control only in rows that are currently bound; off-screen rows and lookup failures
	 * give null.
	 */
	@Override
	public View getControlFromPosition(int position, String controlId) {
		if (position != -1) {
			try {
				RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
				if (viewHolder != null) {
					View view = (viewHolder.itemView.findViewById(
							CITResourceUtils.getControlIdFromName(citCoreActivity.getContextCIT(), controlId)));
					if (view != null) {
						return view;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Resolves the row map as getDataForReceiverId does, updates the picker receivers and the key,
	 * writes through to the source row and refreshes that item.
	 */
	private void setDataToListItem(int position, String value, String keyNameToData, String receiverIds) {
		if (mAdapter != null && mAdapter.getData() != null) {
			LinkedHashMap<String, Object> mapRowData = null;
			if (mAdapter.getData().get(position) instanceof String && mAdapter.getData().get(position).toString()
					.equalsIgnoreCase(HEADER_TYPE)) {
				Object headerData = mAdapter.getHeaderViewData();
				if (headerData instanceof ArrayList) {
					ArrayList data = (ArrayList) headerData;
					mapRowData = (LinkedHashMap<String, Object>) data.get(0);
				} else if (headerData instanceof LinkedHashMap) {
					mapRowData = (LinkedHashMap<String, Object>) headerData;
				}
			} else if (mAdapter.getData().get(position) instanceof String && mAdapter.getData().get(position).toString()
					.equalsIgnoreCase(FOOTER_TYPE)) {
				Object footerData = mAdapter.getFooterViewData();
				if (footerData instanceof ArrayList) {
					ArrayList data = (ArrayList) footerData;
					mapRowData = (LinkedHashMap<String, Object>) data.get(0);
				} else if (footerData instanceof LinkedHashMap) {
					mapRowData = (LinkedHashMap<String, Object>) footerData;
				}
			} else {
				mapRowData = (LinkedHashMap<String, Object>) mAdapter.getData().get(position);
			}
			setDataForThePickerReceivers(receiverIds, mapRowData, value);
			if (!CITActivity.isEmpty(keyNameToData)) {
				mapRowData.put(keyNameToData, value);
				if (mapRowData != null && mapRowData.containsKey(KEY_POSITION)) {
					int positionToChange = (int) mapRowData.get(KEY_POSITION);
					LinkedHashMap<String, Object> listData = (LinkedHashMap<String, Object>) this.getListCollectionData().get(positionToChange);
					listData.put(keyNameToData, value);
				}
			}
			mAdapter.notifyItemChanged(position);
		}
	}

	/**
	 * Without a search bar the input is returned unchanged; with one, the first filtered row is
	 * given the settings from the first original row so paging and settings survive filtering.
	 */
	public ArrayList<Object> getFilteredData(ArrayList<Object> dataToSearchList) {
		if (searchBar != null && dataToSearchList != null) {
			ArrayList<Object> filterData = searchBar.getFilterData(dataToSearchList);
			// The settings are copied from the first map of mOriginalDataList, if any.
			LinkedHashMap<String, Object> mapFirst = mOriginalDataList.isEmpty() ? new LinkedHashMap<String, Object>() : (LinkedHashMap<String, Object>) mOriginalDataList.get(0);
			LinkedHashMap<String, Object> newData = new LinkedHashMap<>();
			if (filterData.size() > 0)
				newData = (LinkedHashMap<String, Object>) filterData.get(0);
			// if tags are already saved they will be used
			if (mapSettingsKeys != null && mapSettingsKeys.size() > 0) {
				Iterator it = mapSettingsKeys.keySet().iterator();
				while (it.hasNext()) {
					String key = (String) it.next();

					// newData is the first filtered row itself, so copying settings here changes
					// that row in place; with no results the copies go into a map that is not
					// returned.
					if (mapFirst.containsKey(key)) {
						newData.put(key, mapFirst.get(key));
					}
				}
			} else if (filterData.size() > 0) {
				LinkedHashMap<String, Object> settingKeysAndValues = CommonUtils.
						getSettingsData(mapFirst, filterData);
				newData.putAll(settingKeysAndValues);
				filterData.set(0, newData);
			} else {
				filterData = new ArrayList<>();
			}
			return filterData;
		} else {
			return dataToSearchList;
		}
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

	public boolean getAttrIsMultipleExpandable() {
		return mAttrIsMultipleExpandable;
	}

	public void setAttrIsMultipleExpandable(boolean mAttrIsMultipleExpandable) {
		this.mAttrIsMultipleExpandable = mAttrIsMultipleExpandable;
	}

	/**
	 * Unlisted codes leave the current item animator in place, but the add duration is still set
	 * on it.
	 */
	public void setItemAnimator(long animationDuration, int animationNumber) {
		switch (animationNumber) {
			case CITExpandableListView.ANIMATION_TYPE_CURL:
				mRecyclerView.setItemAnimator(new CurlAnimator());
				break;
			case CITExpandableListView.ANIMATION_TYPE_WAVE:
				mRecyclerView.setItemAnimator(new WaveAnimator());
				break;
			case CITExpandableListView.ANIMATION_TYPE_FLIP:
				mRecyclerView.setItemAnimator(new FlipAnimator());
				break;
			case CITExpandableListView.ANIMATION_TYPE_FADE:
				mRecyclerView.setItemAnimator(new FadeInAnimator());
				break;
			case CITExpandableListView.ANIMATION_TYPE_HELIX:
				mRecyclerView.setItemAnimator(new HelixAnimator());
				break;
			case CITExpandableListView.ANIMATION_TYPE_FAN:
				mRecyclerView.setItemAnimator(new FanAnimator());
				break;
			case CITExpandableListView.ANIMATION_TYPE_TILT:
				mRecyclerView.setItemAnimator(new TiltAnimator());
				break;
		}

		mRecyclerView.getItemAnimator().setAddDuration(animationDuration);
	}

	public boolean isDynamicHeight() {
		return dynamicHeight;
	}

	public void setDynamicHeight(boolean dynamicHeight) {
		this.dynamicHeight = dynamicHeight;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With a fixed height the list keeps touch events from its parents so it scrolls itself;
		// with dynamic height the parent may take them and scroll.
		if (!isDynamicHeight()) {
			requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!isDynamicHeight()) {
			requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}

	public void initEvents(CITControl clsCITControl) {
		// A row click first stores its adapter position, so later table commands and picker calls
		// use that row, then hands the row's data to the fragment's select-row event.
		getListAdapter().setListItemClickListener(new IListItemClickListener() {
			@Override
			public void listItemClicked(View view, int idx) {
				setSelectedRowItemPosition(idx);
				citCoreFragment.onTableSelectRow(clsCITControl, getId(), getListView(),
						idx, view, getListAdapter().getItemData(idx));
			}
		});
	}

	public enum AnimationType {
		ANIMATION_TYPE_CURL, ANIMATION_TYPE_FADE, ANIMATION_TYPE_FAN, ANIMATION_TYPE_FLIP, ANIMATION_TYPE_HELIX, ANIMATION_TYPE_TILT, ANIMATION_TYPE_WAVE,

	}

	public enum ListSelectionType {
		SINGLE, MULTIPLE
	}
}
