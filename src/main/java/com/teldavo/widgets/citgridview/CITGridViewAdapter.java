/*
 * Drives a grid control's RecyclerView from a mixed list: marker strings and LinkedHashMap rows
 * become cells, section headers, a header, a footer, load-more rows and empty rows.
 * setCITCoreActivity inflates each configured layout once and parses its controls through
 * GetControlsFromXML into ControlDetails. onBindViewHolder then points those controls at the
 * holder's views, binds the row data, applies theme colors, registers the controls with the
 * fragment and fires their load and event hooks. getItemViewType picks the row kind and also
 * switches the shared cellControlDetails field, so it must run for a row before that row's cell is
 * bound. Single and multiple selection write a "1"/"0" flag into the row, into the grid's
 * collection data and into the grid's mSelection map, then save the selected keys to the session;
 * long-press and an added button handle tile deletion.
 */
package com.teldavo.widgets.citgridview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavo.controls.GetControlsFromXML;
import com.teldavo.controls.picker.multiselection.CITMultiSelectionPicker;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.widgets.citgridview.pager.RecyclerViewPager;
import com.teldavo.widgets.citlistview.IListItemClickListener;
import com.teldavo.widgets.citlistview.stickyheader.GridSLM;
import com.teldavo.widgets.citlistview.stickyheader.LinearSLM;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.HBCheckBox;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.HBCustomPickerView;
import com.renmetra.lib.uicontrols.HBToggleButton;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CITGridViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Tag passed to LOGHB when parsing the cell layouts fails.
     */
    private static final String LOG = "CITGridViewAdapter";

    /**
     * Fallback row key for the selection flag, used when the selection control in the cell layout
     * has no hbData of its own.
     */
    private static final String CIT_SELECTION_KEY = "is_muliple_selected_key";

    /**
     * Package in which every layout and id name given to this adapter is resolved with
     * getIdentifier.
     */
    String mPackageName;
    CITGridView mCitGridView;
    /**
     * Rows as shown, in adapter order. An element is either a marker String ("header_type",
     * "footer_type", "page_tye", "empty_type") or a LinkedHashMap row; getItemViewType and the
     * binders cast without checking, so no other element type fits.
     */
    List mListData;

    /**
     * Both fields get the same view from setEmptyView: emptyView is parsed for controls, and
     * mEmptyView becomes the view of every empty-row holder.
     */
    private View emptyView;
    private View mEmptyView = null;
    /**
     * The row-kind view types are all negative so they can never clash with the positive layout
     * resource ids that getItemViewType returns for rows carrying a cit_cell_id;
     * onCreateViewHolder treats any positive type as a layout to inflate.
     */
    public static final int CELL_VIEW = -9001;
    public static final int HEADER_VIEW = -9002;
    public static final int FOOTER_VIEW = -9003;
    public static final int PAGE_VIEW_INTERACTIVE = -9004;
    public static final int PAGE_VIEW_NON_INTERACTIVE = -9005;
    public static final int EMPTY_VIEW = -9006;
    public static final int SECTION_VIEW = -9007;
    public static final int DUMMY_VIEW = -9008;

    /**
     * Layout names looked up at runtime in mPackageName; they are used when no section layout is
     * configured and for dummy rows.
     */
    private static final String VIEW_SECTION_HEADER = "view_section_header";
    private static final String VIEW_DUMMY = "dummy_view";
    /**
     * Section start used for marker-string rows in getSectionFirstPosition when the sticky-header
     * grid is active.
     */
    private int lastSectionPosition;
    /**
     * Chooses between the tap-to-load and the load-on-bind paging row for "page_tye" markers.
     */
    private boolean interactionNeedForPageLoad;
    private Context mContext;
    /**
     * Background color applied to both paging row layouts when they are created.
     */
    private int mLoadMoreBackgroundColor;
    private static final String LOAD_MORE_DEFAULT_COLOR = "#00000000";
    private static final String VIEW_LOAD_MORE_NON_INTERACTIVE = "view_loadmore_non_interactive";
    private static final String VIEW_LOAD_MORE_INTERACTIVE = "view_loadmore_interactive";

    /**
     * Parsed controls of the header, empty, footer and section layouts; each is built once in
     * setCITCoreActivity and rebound to each new holder's views on every bind.
     */
    private ControlDetails headerViewControlDetails;
    private ControlDetails emptyViewControlDetails;
    private ControlDetails footerViewControlDetails;
    private ControlDetails sectionCellControlDetails;

    /**
     * Column count handed to GridSLM layout params in sticky-header mode.
     */
    private int noOfColumns;
    /**
     * Header and footer data are either an ArrayList whose first element is a map, or a single
     * LinkedHashMap; onBindViewHolder normalizes both shapes into a list.
     */
    private Object headerViewData;
    private Object footerViewData;

    private String headerViewId;
    private String footerViewId;

    /**
     * Name of the default cell layout; when it is null, a CELL_VIEW row gets a null holder from
     * onCreateViewHolder.
     */
    private String mCellViewName;
    private String mSectionHeaderViewID;
    private int mSectionBgColor;
    /**
     * Drawable id for section rows; 0 and -1 both mean "keep the layout's own background".
     */
    private int mSectionBgImage;

    private CITCoreFragment mCITCoreFragment;
    private CITCoreActivity mCITCoreActivity;
    /**
     * Controls of the cell layout currently being bound. getItemViewType reassigns it per row,
     * from mapCellsDetails or the default.
     */
    private ControlDetails cellControlDetails;
    /**
     * The default cell layout's controls, which a row without a cit_cell_id binds with.
     */
    private ControlDetails defaultCellControlDetails;
    /**
     * The grid's own control details; its control id text is passed as the list id whenever a
     * child control binds itself from a row.
     */
    private HBControlCommonDetails clsCommonControlDetails;

    /**
     * Resource id names of the checkbox or toggle that marks single or multiple selection inside a
     * cell.
     */
    private String singleSelectionViewId;
    private String multipleSelectionViewId;
    /**
     * Row key whose value identifies a selected row in the selection map and in the session; when
     * it is empty, the adapter position as a string is used instead.
     */
    private String multipleSelectionKey;

    private IListItemClickListener listItemClickListener;
    /**
     * Row key that receives "1" or "0" when a row is selected or cleared; set by
     * findAndSetKeyNameToData.
     */
    private String keyNameToData;
    private CITGridView.AnimationType mAnimationType;
    private long mAnimationDuration;

    /**
     * The list being driven; click listeners use it to turn a clicked view back into its current
     * adapter position.
     */
    private RecyclerView mRecyclerView;

    private int longClickPosition = -1;

    private int mDeleteButtonImage;
    private HashMap<Integer, Boolean> mLongClickPositions;
    /**
     * False after a full data change and true after any scroll, so cells animate only when they
     * scroll in, not when notifyDataSetChanged rebinds them.
     */
    private boolean shouldAnimate = true;
    /**
     * Alpha of the most recently inflated cell; the fade animation ends at this value instead of a
     * fixed 1.
     */
    private float viewAlpha = 1;
    /**
     * Sign of the last vertical scroll delta (-1, 0 or 1); the fan animation multiplies its start
     * angle by it.
     */
    private float scrollDirection = 1;
    private boolean isAnimationRequired;
    /**
     * Parsed controls keyed by layout resource id, so each cell layout is inflated and parsed only
     * once and then shared by all rows that use it.
     */
    private LinkedHashMap<Integer, ControlDetails> mapCellsDetails = new LinkedHashMap<>();

    /**
     * Adapter position of the single-selected row, or -1 when nothing is selected yet.
     */
    private int pos = -1;
    /**
     * Shared visibility of every tile's delete button in delete-all mode, flipped by any long
     * press.
     */
    private boolean shouldDeleteButtonVisible = false;

    /**
     * Row key holding a boolean that says whether that tile's delete button is shown in
     * single-delete mode.
     */
    public static final String DELETE_BUTTON_POSTION_KEY = "deleteButtonPosition";

    private static final int DELETE_BUTTON_ID = 101;
    private String mMultipleSelectionKey;
    /**
     * Selection keys restored from the session by fetchSessionValuesForSelections;
     * setMultiSelectionData checks rows against it.
     */
    private List<String> mMultiSelectedData;
    private String mMultiSelectionSessionValue;
    private String mMultipleSelectionViewId;
    private String mSingleSelectionViewId;
    /**
     * Theme colors read from the session by initThemeData and passed unchanged to
     * applyThemeToControl for theme-enabled controls.
     */
    String normalTextColor;
    String highlightedTextColor;
    String selectedTextColor;
    String backgroundColor;
    String selectedBackgroundColor;
    String borderColor;

    /**
     * Set when the matching parsed layout contains theme-enabled controls; when false, binding
     * skips the theme lookup for that row kind.
     */
    private boolean isCellControlHaveTheme = false;
    private boolean isSectionHaveTheme = false;
    private boolean isHeaderHaveTheme = false;
    private boolean isFooterHaveTheme = false;

    /**
     * Position selected before the latest single-selection tap, so both the old and the new row
     * can be refreshed; -1 until the first tap or after resetPreSingleSelectionPos.
     */
    private int preSingleSelectionPos = -1;

    /**
     * Leaves mCitGridView null; the grid has to be supplied by another constructor path before
     * setup or binding, because nearly every method reads it.
     */
    public CITGridViewAdapter(Context context) {
        mContext = context;
    }

    /**
     * The only constructor that creates mLongClickPositions; mContext stays null until setContext
     * or setCITCoreActivity.
     */
    public CITGridViewAdapter(CITGridView citGridView) {
        mCitGridView = citGridView;
        mLongClickPositions = new LinkedHashMap<>();
    }

    public CITGridViewAdapter(Context context,String cellViewName) {
        this(context);
        this.mCellViewName = cellViewName;
    }

    public CITGridViewAdapter(Context context,CITGridView citGridView) {
        this(context);
        this.mCitGridView = citGridView;
    }

    /**
     * For each entry of the grid's cell-name-to-layout-id map, inflates the layout and parses its
     * controls into mapCellsDetails, skipping ids already cached. getItemViewType relies on this
     * cache for every row with a nonzero cit_cell_id, so this must run after setCITCoreActivity
     * and before such rows are bound. One try wraps the whole loop, so an exception is logged and
     * the remaining layouts are left unparsed.
     */
    public void updateCellWillLoadControls() {

        try {
            LinkedHashMap<String, Integer> mapCellIds = mCitGridView.getMapCellId();
            if (mapCellIds != null && mapCellIds.size() > 0) {

                for ( String key : mapCellIds.keySet()) {

                    int id = mapCellIds.get(key);
                    if (!mapCellsDetails.containsKey(id)) {
                        GetControlsFromXML clsGetControls = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
                        clsGetControls.setListCollectionIdName(mCitGridView.getCommonHbControlDetails().getControlIDText());
                        // The layout is inflated without a parent only so its controls can be
                        // read; this view is never displayed.
                        View itemView = LayoutInflater.from(mCITCoreActivity.getContextCIT()).inflate(id, null);
                        mapCellsDetails.put(id,clsGetControls.getTableCellControls(key, itemView, mCITCoreFragment));
                    }
                }
            }
            } catch(Exception e){
                LOGHB.e(LOG, e.getMessage());
            }

    }

    /**
     * Resolves mCellViewName in mPackageName, inflates a throwaway copy and parses its controls.
     * The result becomes both the current and the default cell details, and is cached under its
     * resource id. When the layout has theme-enabled controls, the grid control is registered with
     * the fragment's theme list.
     */
    private void getCellControlsFromXML() {

        int cellRowID = mContext.getResources().getIdentifier(mCellViewName, "layout", mPackageName);
        View itemView = LayoutInflater.from(mContext).inflate(cellRowID, null, false);
        GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
        getControlsFromXML.setListCollectionIdName(mCitGridView.getCommonHbControlDetails().getControlIDText());
        cellControlDetails = getControlsFromXML.getTableCellControls(mCellViewName, itemView, mCITCoreFragment);

        isCellControlHaveTheme = cellControlDetails.getMapThemeEnableControls() != null && !cellControlDetails.getMapThemeEnableControls().isEmpty();

        if(isCellControlHaveTheme){
            CITControl citControl = mCITCoreFragment.findControlByID(mCitGridView.getCommonHbControlDetails().getControlIDText());
            mCITCoreFragment.addThemeEnableListControl(mCitGridView.getCommonHbControlDetails().getControlIDText(), citControl);
        }
        // Caching under the resource id lets getItemViewType treat a row whose cit_cell_id names
        // the default layout the same as any other layout.
        mapCellsDetails.put(cellRowID,cellControlDetails);
        // Rows whose cit_cell_id is 0 fall back to these controls in getItemViewType.
        defaultCellControlDetails = cellControlDetails;

    }

    /**
     * Finds the selection control in the default cell layout and uses its hbData as the row key
     * for the selection flag. A single-selection id takes precedence over a multiple-selection id.
     * If the control is missing, a configuration error dialog is shown and keyNameToData stays
     * unset. Relies on getCellControlsFromXML having run first.
     */
    private void getSingleSelectionAndMultiSelctionViewKeyNameToData() {

        if (singleSelectionViewId != null && !CITActivity.isEmpty(singleSelectionViewId)) {
            CITControl citControl = cellControlDetails.getMapControl().get(singleSelectionViewId);
            if (citControl == null)
                HiddenConditionUtils.showConfigurationErrorDialog(mCITCoreActivity.getContextCIT(), "Improper Configuration", "SingleSelectionView not found.Please check configuration for that.");
            else
                findAndSetKeyNameToData(citControl.getHbData());
        }
        else if(multipleSelectionViewId != null && !CITActivity.isEmpty(multipleSelectionViewId)){
            CITControl citControl = cellControlDetails.getMapControl().get(multipleSelectionViewId);
            if (citControl == null)
                HiddenConditionUtils.showConfigurationErrorDialog(mCITCoreActivity.getContextCIT(), "Improper Configuration", "MultiSelectionView not found.Please check configuration for that.");
            else
                findAndSetKeyNameToData(citControl.getHbData());
        }


    }

    /**
     * Parses a custom section layout only when both a section layout id and the grid's section key
     * are configured; otherwise sectionCellControlDetails stays null.
     */
    private void getSectionHeaderControlsFromXML() {

        if (!CITActivity.isEmpty(mSectionHeaderViewID) && !CITActivity.isEmpty(mCitGridView.getSectionKey())) {
            int sectionRowID = mContext.getResources().getIdentifier(mSectionHeaderViewID, "layout", mPackageName);
            View sectionItemView = LayoutInflater.from(mContext).inflate(sectionRowID, null, false);
            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCitGridView.getCommonHbControlDetails().getControlIDText());
            sectionCellControlDetails = getControlsFromXML.getTableCellControls(mSectionHeaderViewID, sectionItemView, mCITCoreFragment);

            isSectionHaveTheme = sectionCellControlDetails.getMapThemeEnableControls() != null && !sectionCellControlDetails.getMapThemeEnableControls().isEmpty();

            if(isSectionHaveTheme){
                CITControl citControl = mCITCoreFragment.findControlByID(mCitGridView.getCommonHbControlDetails().getControlIDText());
                mCITCoreFragment.addThemeEnableListControl(mCitGridView.getCommonHbControlDetails().getControlIDText(), citControl);
            }
        }
    }

    /**
     * Parses the header layout when a header id is set. It also reads the key-to-data-source
     * declared on the inflated header and passes it to the grid, then registers the grid for
     * theming when the header has themed controls.
     */
    private void getHeaderViewControlsFromXML() {

        if (!CITActivity.isEmpty(headerViewId)) {
            int headerViewRowID = mContext.getResources().getIdentifier(headerViewId, "layout", mPackageName);
            View headerView = LayoutInflater.from(mContext).inflate(headerViewRowID, null, false);
            String keyToDataSource = HiddenConditionUtils.getKeyToDataSource(headerView);
            mCitGridView.setHeaderViewKeyToDataSource(keyToDataSource);
            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCitGridView.getCommonHbControlDetails().getControlIDText());
            headerViewControlDetails = getControlsFromXML.getTableCellControls(headerViewId, headerView, mCITCoreFragment);

            isHeaderHaveTheme = headerViewControlDetails.getMapThemeEnableControls() != null && !headerViewControlDetails.getMapThemeEnableControls().isEmpty();

            if(isHeaderHaveTheme){
                CITControl citControl = mCITCoreFragment.findControlByID(mCitGridView.getCommonHbControlDetails().getControlIDText());
                mCITCoreFragment.addThemeEnableListControl(mCitGridView.getCommonHbControlDetails().getControlIDText(), citControl);
            }

        }

    }

    /**
     * Same as the header parse, for the footer layout and the grid's footer key-to-data-source.
     */
    private void getFooterViewControlsFromXML() {

        if (!CITActivity.isEmpty(footerViewId)) {
            int footerViewRowID = mContext.getResources().getIdentifier(footerViewId, "layout", mPackageName);
            View footerView = LayoutInflater.from(mContext).inflate(footerViewRowID, null, false);
            String keyToDataSource = HiddenConditionUtils.getKeyToDataSource(footerView);
            mCitGridView.setFooterViewKeyToDataSource(keyToDataSource);
            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCitGridView.getCommonHbControlDetails().getControlIDText());
            footerViewControlDetails = getControlsFromXML.getTableCellControls(footerViewId, footerView, mCITCoreFragment);

            isFooterHaveTheme = footerViewControlDetails.getMapThemeEnableControls() != null && !footerViewControlDetails.getMapThemeEnableControls().isEmpty();

            if(isFooterHaveTheme){
                CITControl citControl = mCITCoreFragment.findControlByID(mCitGridView.getCommonHbControlDetails().getControlIDText());
                mCITCoreFragment.addThemeEnableListControl(mCitGridView.getCommonHbControlDetails().getControlIDText(), citControl);
            }

        }

    }

    /**
     * A ViewGroup empty view has all its child controls parsed. A single view is instead wrapped
     * as one control, looked up in the fragment under the grid's no-records view id. Nothing is
     * parsed when no empty view was set beforehand.
     */
    private void getEmptyViewControlsFromXML() {

        if (emptyView != null) {
            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCitGridView.getCommonHbControlDetails().getControlIDText());
            if(emptyView instanceof ViewGroup) {
                emptyViewControlDetails = getControlsFromXML.getViewChildControl((ViewGroup)emptyView, null);
            } else {
                emptyViewControlDetails = new ControlDetails(mCITCoreActivity, mCITCoreFragment);
                CITControl clsCITControl = mCITCoreFragment.findControlByID(mCitGridView.getNoRecordsViewId());
                emptyViewControlDetails.updateControl(mCitGridView.getNoRecordsViewId(), clsCITControl);
                emptyViewControlDetails.updateListCITControls(clsCITControl);
            }
        }

    }

    /**
     * Stores the activity, fragment and context, then parses every configured layout once. The
     * cell parse must come first because the selection-key lookup reads cellControlDetails. The
     * package name, cell name, section, header and footer ids, empty view, and selection ids must
     * all be set before this call, since nothing is parsed again later.
     */
    public void setCITCoreActivity(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {

        this.mContext = citCoreActivity.getContextCIT();
        this.mCITCoreActivity = citCoreActivity;
        this.mCITCoreFragment = citCoreFragment;

        getCellControlsFromXML();
        getSingleSelectionAndMultiSelctionViewKeyNameToData();
        getSectionHeaderControlsFromXML();
        getHeaderViewControlsFromXML();
        getFooterViewControlsFromXML();
        getEmptyViewControlsFromXML();
    }

    /**
     * Must be called before setCITCoreActivity for the empty view's controls to be parsed.
     */
    public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
        this.emptyView = emptyView;
    }

    public void setCellViewName(String CellViewName){
        this.mCellViewName = CellViewName;
    }

    public void setInteractionNeedForPageLoad(boolean interactionNeed)
    {
        this.interactionNeedForPageLoad = interactionNeed;
    }

    /**
     * Keeps the RecyclerView and hooks animation control to it: a full data change turns animation
     * off, and any scroll turns it back on and records the direction. Each call adds another
     * observer and scroll listener, so call it once.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                shouldAnimate = false;
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                shouldAnimate = true;
                // Example: dy = -24 gives -1, dy = 0 gives 0 and dy = 15 gives 1.
                scrollDirection = Math.signum(dy);
            }
        });

    }

    public void setLoadMoreBackgroundColor(int backgroundColor)
    {
        mLoadMoreBackgroundColor = backgroundColor;
    }

    public void setSectionHeaderViewID(String viewId) {
        mSectionHeaderViewID = viewId;
    }

    public void setHeaderViewId(String viewId) {
        headerViewId = viewId;
    }

    public void setFooterViewId(String viewId) {
        footerViewId = viewId;
    }

    public void setSectionBgColor(int color){
        mSectionBgColor = color;
    }

    public void setSectionBgImage(int id){
        mSectionBgImage = id;
    }

    public void setDeleteButtonImage(int id ){
        mDeleteButtonImage = id;
    }

    public int getNoOfColumns() {
        return noOfColumns;
    }

    public void setNoOfColumns(int noOfColumns) {
        this.noOfColumns = noOfColumns;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public void setListItemClickListener(IListItemClickListener listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }

    /**
     * Returns the adapter position of the section header a row belongs to, as GridSLM layout
     * params expect. Without a fixed header it is 0, and the "header_type" marker maps to 0. Other
     * markers use lastSectionPosition, and map rows use their "position/of/section" value; both
     * add one when a header marker sits at index 0. Example: header present and a row with
     * position/of/section 3 gives 4. In fixed-header mode every map row needs that key, since the
     * Integer is unboxed.
     */
    public int getSectionFirstPosition(int forPosition) {
        int sectionFirstPosition = 0;
        if (!mCitGridView.isFixedHeader()) {
            sectionFirstPosition = 0;
        }
        else if (mListData.get(forPosition) instanceof String && ((String) mListData.get(forPosition)).toString().equalsIgnoreCase("header_type")) {
            sectionFirstPosition = 0;
        } else if (mListData.get(forPosition) instanceof String) {
            sectionFirstPosition = lastSectionPosition;
            if (isHeaderEnabled()) {
                sectionFirstPosition++;
            }
        } else {
            sectionFirstPosition = ((LinkedHashMap<String, Integer>) mListData.get(forPosition)).get("position/of/section");
            if(isHeaderEnabled()){
                sectionFirstPosition++;
            }
        }
        return sectionFirstPosition;
    }

    /**
     * Positive view types are layout resource ids from a row's cit_cell_id and are inflated
     * directly as cells; the negative constants map to the built-in row kinds. An unknown type, or
     * CELL_VIEW while mCellViewName is null, returns a null holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        if (viewType > 0) {
            View itemView = LayoutInflater.from(mContext).inflate(viewType, parent, false);
            // Records the layout's own alpha so the fade animation ends where the layout started.
            viewAlpha = itemView.getAlpha();
            holder = new CellViewHolder(itemView);
            // The delete button is added only when a delete mode is on. setDeleteButton casts the
            // cell's root to RelativeLayout, so cell layouts need that root type in those modes.
            if(mCitGridView.isDeleteButtonEnabled() || mCitGridView.isDeleteButtonOfAllEnabled())
                ((CellViewHolder) holder).setDeleteButton(itemView);

        } else {
            switch (viewType) {
                case DUMMY_VIEW:
                    int dummyViewId = mContext.getResources().getIdentifier(VIEW_DUMMY, "layout", mPackageName);
                    View dummyView = LayoutInflater.from(mContext).inflate(dummyViewId, parent, false);
                    holder = new DummyViewHolder(dummyView);
                    break;
                case SECTION_VIEW:
                    int sectionRowID;
                    if (!CITActivity.isEmpty(mSectionHeaderViewID)) {
                        sectionRowID = mContext.getResources().getIdentifier(mSectionHeaderViewID, "layout", mPackageName);
                    } else {
                        sectionRowID = mContext.getResources().getIdentifier(VIEW_SECTION_HEADER, "layout", mPackageName);
                    }
                    View sectionItem = LayoutInflater.from(mContext).inflate(sectionRowID, parent, false);
                    if (mSectionBgImage != -1 && mSectionBgImage != 0) {
                        sectionItem.setBackgroundResource(mSectionBgImage);
                    }
                    holder = new SectionViewHolder(sectionItem);
                    break;
                case HEADER_VIEW:
                    int headerViewRowID = mContext.getResources().getIdentifier(headerViewId, "layout", mPackageName);
                    View headerView = LayoutInflater.from(mContext).inflate(headerViewRowID, parent, false);
                    holder = new HeaderViewHolder(headerView);
                    break;
                case FOOTER_VIEW:
                    // The footer id is lowercased before lookup, and unlike the other rows it is
                    // inflated without the parent, so its root's layout_ attributes are not turned
                    // into layout params.
                    int footerViewRowID = mContext.getResources().getIdentifier(footerViewId.toLowerCase(), "layout", mPackageName);
                    View footerView = LayoutInflater.from(mContext).inflate(footerViewRowID, null, false);
                    holder = new FooterViewHolder(footerView);
                    break;
                case PAGE_VIEW_INTERACTIVE:
                    int pageInteractive = mContext.getResources().getIdentifier(VIEW_LOAD_MORE_INTERACTIVE, "layout", mPackageName);
                    View pageInteractiveLayout = LayoutInflater.from(mContext).inflate(pageInteractive, parent, false);
                    pageInteractiveLayout.setBackgroundColor(mLoadMoreBackgroundColor);
                    holder = new PageInteractiveViewHolder(pageInteractiveLayout);
                    break;
                case PAGE_VIEW_NON_INTERACTIVE:
                    int pageNonInteractive = mContext.getResources().getIdentifier(VIEW_LOAD_MORE_NON_INTERACTIVE, "layout", mPackageName);
                    View pageNonInteractiveLayout = LayoutInflater.from(mContext).inflate(pageNonInteractive, parent, false);
                    pageNonInteractiveLayout.setBackgroundColor(mLoadMoreBackgroundColor);
                    holder = new PageNonInteractiveViewHolder(pageNonInteractiveLayout);
                    break;
                case EMPTY_VIEW:
                    // Every empty-row holder wraps the single view passed to setEmptyView.
                    holder = new EmptyViewHolder(mEmptyView);
                    break;
                case CELL_VIEW:
                    if (mCellViewName == null)
                        holder = null;
                    else {
                        // Same as the positive-type branch, but for rows that use the default cell
                        // layout.
                        int cellRowID = mContext.getResources().getIdentifier(mCellViewName, "layout", mPackageName);
                        View itemView = LayoutInflater.from(mContext).inflate(cellRowID, parent, false);
                        viewAlpha = itemView.getAlpha();
                        holder = new CellViewHolder(itemView);
                        if(mCitGridView.isDeleteButtonEnabled() || mCitGridView.isDeleteButtonOfAllEnabled())
                            ((CellViewHolder) holder).setDeleteButton(itemView);
                    }
                    break;
                default:
                    holder = null;
                    break;
            }
        }

        return holder;
    }

    public List getAdapterData() {
        return mListData;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // In the sticky-header grid (fixed header, section headers and a section key), every item
        // gets GridSLM params. These hold its section's first position, the grid manager for cells
        // and section rows, the linear manager for header, footer, paging and empty rows, the
        // column count, and a header flag on section rows.
        if(mCitGridView.isFixedHeader() && mCitGridView.isSectionHeader() && !CITActivity.isEmpty(mCitGridView.getSectionKey())) {
            int itemViewType = getItemViewType(position);
            final View itemView = holder.itemView;
            GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(itemView.getLayoutParams());
            lp.setFirstPosition(getSectionFirstPosition(position));
            if ((itemViewType == CELL_VIEW || itemViewType == SECTION_VIEW || itemViewType > 0))
                lp.setSlm(GridSLM.ID);
            else
                lp.setSlm(LinearSLM.ID);
            lp.setNumColumns(noOfColumns);
            if (holder instanceof SectionViewHolder)
                lp.setHeader(true);
            itemView.setLayoutParams(lp);
        }
        if (holder instanceof CellViewHolder) {

            // Points cellControlDetails at the parsed controls of this row's layout.
            getItemViewType(position);
            // Cell rows are always maps; the same map object is stamped with the position below
            // and handed to event handlers.
            LinkedHashMap<String, Object> dataObject = (LinkedHashMap) mListData.get(position);
            // In delete-all mode visibility follows the shared long-press toggle. In single-delete
            // mode it follows the row's own DELETE_BUTTON_POSTION_KEY flag, written by
            // setDataForDeleteButton, so the state survives recycling.
            if (mCitGridView.isDeleteButtonOfAllEnabled())
                ((CellViewHolder) holder).tileDeleteButton.setVisibility(shouldDeleteButtonVisible ? View.VISIBLE : View.GONE);
            else if (mCitGridView.isDeleteButtonEnabled() && dataObject.containsKey(DELETE_BUTTON_POSTION_KEY) && CommonUtils.getBooleanValue(dataObject.get(DELETE_BUTTON_POSTION_KEY).toString())) {
                ((CellViewHolder) holder).tileDeleteButton.setVisibility(View.VISIBLE);

            } else if (mCitGridView.isDeleteButtonEnabled())
                ((CellViewHolder) holder).tileDeleteButton.setVisibility(View.GONE);
            // Animates only when enabled, with a positive duration, and only after a scroll rather
            // than after a full data change.
            if (isAnimationRequired && mAnimationDuration > 0 && shouldAnimate) {
                animateView(((CellViewHolder) holder).itemView, mAnimationDuration, mAnimationType, mCitGridView.getAttrAnimateToBack(), mCitGridView.getAttrAnimateToRight());
            }
            // Records the bound position in the row so load and event handlers receiving the row
            // can tell where it is.
            dataObject.put("cit_cell_load_getview_position", position);

            // Single-element argument list passed to onLoad, initTableCellControl and the
            // selection click event.
            ArrayList<Object> inputParams = new ArrayList<>();
            inputParams.add(dataObject);

            // Two binding modes: without a key-to-data-source, each child control that has its own
            // key name binds itself from the row. With one, the root item view binds the whole row
            // further down. In both modes theme colors go to theme-enabled controls.
            if (cellControlDetails.isWithoutKeyToDataSource()) {
                for (CITControl citControl : cellControlDetails.getListCITControls()) {
                    // get looks up the child once per holder, caches it and runs initCoreSetup on
                    // CIT controls the first time.
                    View v = ((CellViewHolder) holder).get(citControl.getIntId(), position);
                    if (ICommonControlWork.class.isInstance(v)) {
                        ICommonControlWork iCommonControlWork = (ICommonControlWork) v;
                        if (!HiddenConditionUtils.isViewGroupTypeControl(iCommonControlWork)) {
                            if (!CITActivity.isEmpty(iCommonControlWork.getKeyNameToData())) // By Using this check the control which don't have KTDS will not get bind will data
                                iCommonControlWork.handleControlData(dataObject, clsCommonControlDetails.getControlIDText(), true, "");
                        }
                        if(isCellControlHaveTheme && cellControlDetails.getMapThemeEnableControls().containsKey(citControl.getStrIdText())){
                            mCITCoreFragment.applyThemeToControl(citControl.getStrIdText(), iCommonControlWork, normalTextColor, highlightedTextColor,selectedTextColor, backgroundColor, selectedBackgroundColor, borderColor);
                        }
                    }
                    // The shared CITControl objects are repointed at this holder's views, so after
                    // a bind they refer to the most recently bound row's views.
                    citControl.setControlAsObject(v);
                    cellControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
                }
            }
            else {
                for (CITControl citControl : cellControlDetails.getListCITControls()) {
                    View v = ((CellViewHolder) holder).get(citControl.getIntId(), position);
                    if(isCellControlHaveTheme && cellControlDetails.getMapThemeEnableControls().containsKey(citControl.getStrIdText()) && ICommonControlWork.class.isInstance(v)){
                        ICommonControlWork iCommonControlWork = (ICommonControlWork) v;
                        mCITCoreFragment.applyThemeToControl(citControl.getStrIdText(), iCommonControlWork, normalTextColor, highlightedTextColor,selectedTextColor, backgroundColor, selectedBackgroundColor, borderColor);
                    }
                    citControl.setControlAsObject(v);
                    cellControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);

                }
            }

            // Registers the controls with the fragment so lookups by id reach the views just
            // bound.
            mCITCoreFragment.addControlWidget(cellControlDetails.getMapControl());

            // Key-to-data-source mode: the cell root is itself a CIT control and binds the whole
            // row under its own control id.
            if(!cellControlDetails.isWithoutKeyToDataSource()) {
                if(ICommonControlWork.class.isInstance(holder.itemView)) {
                    ICommonControlWork iCommonControlWork = (ICommonControlWork) holder.itemView;
                    iCommonControlWork.handleControlData(dataObject, iCommonControlWork.getCommonHbControlDetails().getControlIDText(), true, "");
                }
            }
            // Restores checked states and selection flags before the click listeners are attached
            // below.
            setSingleSelectionData(singleSelectionViewId,holder,mCitGridView.mSelection,position);
            setMultiSelectionData(multipleSelectionViewId, holder, mCitGridView.mSelection, position);

            CITControl citSelectionControl = null;
            CITControl clsCITControl;
            // Fires the load and event setup of every cell control with this row, and remembers
            // the single or multiple selection control so its click event can be raised.
            for(int i = 0 ; i<cellControlDetails.getListCITControls().size();i++){

                clsCITControl = cellControlDetails.getListCITControls().get(i);
                // If control has Load event then the onLoad event is called
                mCITCoreFragment.onLoad(clsCITControl.getStrIdText(), ((View)clsCITControl.getControlAsObject()).getId(), inputParams);
                // If control has Other event then the onclick and all other event also called
                mCITCoreFragment.initTableCellControl(clsCITControl, inputParams);
                if (clsCITControl.getStrIdText().equals(multipleSelectionViewId) || clsCITControl.getStrIdText().equals(singleSelectionViewId))
                    citSelectionControl = clsCITControl;
            }
            // Click listeners are attached after the checked states are set; a failure here is
            // logged and the rest of the bind is kept.
            try {
                singleSelection(singleSelectionViewId,holder, position,mListData,mCitGridView.mSelection,multipleSelectionKey,mRecyclerView , citSelectionControl ,inputParams);
                multiSelection(multipleSelectionViewId, holder, position, mListData, mCitGridView.mSelection, multipleSelectionKey, mRecyclerView, citSelectionControl, inputParams);
            }catch(Exception ex) {
                LOGHB.d(CITListView.class.toString(), "Exception Occurred " + ex.toString());
            }

        } else if (holder instanceof SectionViewHolder) {

            // Section rows are maps and carry their title under "sectionKey".
            LinkedHashMap<String, Object> dataObject = (LinkedHashMap) mListData.get(position);
            dataObject.put("cit_cell_load_getview_position", position);

            final View itemView = holder.itemView;
            // With no custom section layout, the default layout's root is a TextView that shows
            // the row's sectionKey value.
            if (CITActivity.isEmpty(mSectionHeaderViewID))
                ((TextView) ((SectionViewHolder) holder).itemView).setText(String.valueOf(((LinkedHashMap<String, Object>) mListData.get(position)).get("sectionKey")));
            else {
                // Same bind order as cells: self-binding children, theme colors, repointing the
                // shared controls, fragment registration, root binding, then load and event hooks.
                for (CITControl citControl : sectionCellControlDetails.getListCITControls()) {
                    View v = ((SectionViewHolder) holder).get(citControl.getIntId());

                    if (sectionCellControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(v)) {
                            ICommonControlWork iCommonControlWork = (ICommonControlWork) v;
                            if (!HiddenConditionUtils.isViewGroupTypeControl(iCommonControlWork)) {
                                if (!CITActivity.isEmpty(iCommonControlWork.getKeyNameToData())) // By Using this check the control which don't have KTDS will not get bind will data
                                    iCommonControlWork.handleControlData(dataObject, clsCommonControlDetails.getControlIDText(), true, "");
                            }
                    }

                    if(isSectionHaveTheme && sectionCellControlDetails.getMapThemeEnableControls().containsKey(citControl.getStrIdText())){
                        if(ICommonControlWork.class.isInstance(v)){
                            ICommonControlWork iCommonControlWork = (ICommonControlWork) v;
                            mCITCoreFragment.applyThemeToControl(citControl.getStrIdText(), iCommonControlWork, normalTextColor, highlightedTextColor,selectedTextColor, backgroundColor, selectedBackgroundColor, borderColor);
                        }
                    }

                    citControl.setControlAsObject(v);
                    sectionCellControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
                }

                mCITCoreFragment.addControlWidget(sectionCellControlDetails.getMapControl());

                if(!sectionCellControlDetails.isWithoutKeyToDataSource()) {
                    if(ICommonControlWork.class.isInstance(holder.itemView)) {
                        ICommonControlWork iCommonControlWork = (ICommonControlWork) holder.itemView;
                        iCommonControlWork.handleControlData(dataObject, iCommonControlWork.getCommonHbControlDetails().getControlIDText(), true, "");
                    }
                }
                ArrayList<Object> inputParams = new ArrayList<Object>();
                inputParams.add(dataObject);

                CITControl clsCITControl;
                for(int i = 0 ; i<sectionCellControlDetails.getListCITControls().size();i++){

                    clsCITControl = sectionCellControlDetails.getListCITControls().get(i);

                    // If control has Load event then the onLoad event is called
                    mCITCoreFragment.onLoad(clsCITControl.getStrIdText(), ((View)clsCITControl.getControlAsObject()).getId(), inputParams);

                    // If control has Other event then the onclick and all other event also called
                    mCITCoreFragment.initTableCellControl(clsCITControl, inputParams);
                }
            }
        } else if (holder instanceof PageNonInteractiveViewHolder) {

            // Binding a non-interactive paging row asks the grid to load more as soon as that row
            // is bound; the interactive row waits for a tap instead.
            mCitGridView.onLoadMore();

        } else if (holder instanceof HeaderViewHolder) {

            // Normalizes header data into a list. An ArrayList is used as is, with its first map
            // stamped with the position. A single map is stamped and wrapped in a new list. Any
            // other value leaves obj null.
            Object obj = null;
            if (headerViewData instanceof ArrayList) {
                obj = (ArrayList) headerViewData;
                if (((ArrayList<Object>)obj).size() > 0)
                    ((LinkedHashMap<String, Object>) ((ArrayList) obj).get(0)).put("cit_cell_load_getview_position", position);
            } else if (headerViewData instanceof LinkedHashMap) {
                ((LinkedHashMap<String, Object>) headerViewData).put("cit_cell_load_getview_position", position);
                obj = new ArrayList<Object>();
                ((ArrayList<Object>) obj).add(headerViewData);
            }

            final View itemView = ((HeaderViewHolder) holder).itemView;
            // Header controls are bound with the normalized list rather than a single row.
            for (CITControl citControl : headerViewControlDetails.getListCITControls()) {
                View v = ((HeaderViewHolder) holder).get(citControl.getIntId());

                if (v instanceof HBCustomPickerView || v instanceof CITMultiSelectionPicker) {
                    citControl.setListViewId("");
                }

                if(headerViewControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(v)) {
                        ICommonControlWork iCommonControlWork = (ICommonControlWork) v;
                        if (!HiddenConditionUtils.isViewGroupTypeControl(iCommonControlWork)) {
                            if (!CITActivity.isEmpty(iCommonControlWork.getKeyNameToData())) // By Using this check the control which don't have KTDS will not get bind will data
                                iCommonControlWork.handleControlData(obj, clsCommonControlDetails.getControlIDText(), true, "");
                        }
                }

                if(isHeaderHaveTheme && headerViewControlDetails.getMapThemeEnableControls().containsKey(citControl.getStrIdText()) && ICommonControlWork.class.isInstance(v)){
                    ICommonControlWork iCommonControlWork = (ICommonControlWork) v;
                    mCITCoreFragment.applyThemeToControl(citControl.getStrIdText(), iCommonControlWork, normalTextColor, highlightedTextColor,selectedTextColor, backgroundColor, selectedBackgroundColor, borderColor);
                }

                citControl.setControlAsObject(v);
                headerViewControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
            }

            mCITCoreFragment.addControlWidget(headerViewControlDetails.getMapControl());

            if(!headerViewControlDetails.isWithoutKeyToDataSource()) {
                if(ICommonControlWork.class.isInstance(holder.itemView)) {
                    ICommonControlWork iCommonControlWork = (ICommonControlWork) holder.itemView;
                    iCommonControlWork.handleControlData(obj, iCommonControlWork.getCommonHbControlDetails().getControlIDText(), true, "");
                }
            }

            // When obj is already a list it is used directly as the argument list, so handlers
            // receive the header data list itself; otherwise obj is wrapped, and a null obj gives
            // a list holding one null.
            ArrayList<Object> inputParams = new ArrayList<Object>();
            if(!(obj instanceof ArrayList))
                inputParams.add(obj);
            else
                inputParams = (ArrayList<Object>)obj;

            // Unlike the cell and footer loops, the header fires onLoad only for control types
            // that have a load event, and runs initTableCellControl only for controls with events.
            for(int i = 0 ; i<headerViewControlDetails.getListCITControls().size();i++){

                CITControl clsCITControl = headerViewControlDetails.getListCITControls().get(i);

                if(clsCITControl != null && HiddenConditionUtils.isControlHaveLoadEvent(clsCITControl.getIntControlTypeId()))
                    mCITCoreFragment.onLoad(clsCITControl.getStrIdText(), ((View)clsCITControl.getControlAsObject()).getId(), inputParams);
                if(clsCITControl.getMapControlEvents() != null && !clsCITControl.getMapControlEvents().isEmpty())
                    mCITCoreFragment.initTableCellControl(clsCITControl,inputParams);
            }

        } else if (holder instanceof FooterViewHolder) {
            // Same normalization as the header: a list gets its first map stamped, a single map is
            // stamped and wrapped.
            Object obj = null;
            if (footerViewData instanceof ArrayList) {
                obj = (ArrayList) footerViewData;
                if (((ArrayList<Object>)obj).size() > 0)
                    ((LinkedHashMap<String, Object>) ((ArrayList) obj).get(0)).put("cit_cell_load_getview_position", position);
            } else if (footerViewData instanceof LinkedHashMap) {
                ((LinkedHashMap<String, Object>) footerViewData).put("cit_cell_load_getview_position", position);
                obj = new ArrayList<Object>();
                ((ArrayList<Object>) obj).add(footerViewData);
            }

            final View itemView = ((FooterViewHolder) holder).itemView;
            for (CITControl citControl : footerViewControlDetails.getListCITControls()) {
                View v = ((FooterViewHolder) holder).get(citControl.getIntId());

                if (v instanceof HBCustomPickerView || v instanceof CITMultiSelectionPicker) {
                    citControl.setListViewId("");
                }

                if (footerViewControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(v)) {
                        ICommonControlWork iCommonControlWork = (ICommonControlWork) v;
                        if (!HiddenConditionUtils.isViewGroupTypeControl(iCommonControlWork)) {
                            if (!CITActivity.isEmpty(iCommonControlWork.getKeyNameToData())) // By Using this check the control which don't have KTDS will not get bind will data
                                iCommonControlWork.handleControlData(obj, clsCommonControlDetails.getControlIDText(), true, "");
                        }
                }

                if(isFooterHaveTheme && footerViewControlDetails.getMapThemeEnableControls().containsKey(citControl.getStrIdText()) && ICommonControlWork.class.isInstance(v)){
                    ICommonControlWork iCommonControlWork = (ICommonControlWork) v;
                    mCITCoreFragment.applyThemeToControl(citControl.getStrIdText(), iCommonControlWork, normalTextColor, highlightedTextColor,selectedTextColor, backgroundColor, selectedBackgroundColor, borderColor);
                }

                citControl.setControlAsObject(v);
                footerViewControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
            }

            mCITCoreFragment.addControlWidget(footerViewControlDetails.getMapControl());

            if(!footerViewControlDetails.isWithoutKeyToDataSource()) {
                if(ICommonControlWork.class.isInstance(holder.itemView)) {
                    ICommonControlWork iCommonControlWork = (ICommonControlWork) holder.itemView;
                    iCommonControlWork.handleControlData(obj, iCommonControlWork.getCommonHbControlDetails().getControlIDText(), true, "");
                }
            }
            // As with the header, a list obj is passed through as the argument list, anything else
            // is wrapped.
            ArrayList<Object> inputParams = new ArrayList<>();
            if(!(obj instanceof ArrayList))
                inputParams.add(obj);
            else
                inputParams = (ArrayList<Object>)obj;
            for(int i = 0 ; i<footerViewControlDetails.getListCITControls().size();i++){

                CITControl clsCITControl = footerViewControlDetails.getListCITControls().get(i);

                // If control has Load event then the onLoad event is called
                mCITCoreFragment.onLoad(clsCITControl.getStrIdText(), ((View)clsCITControl.getControlAsObject()).getId(), inputParams);

                // If control has Other event then the onclick and all other event also called
                mCITCoreFragment.initTableCellControl(clsCITControl,inputParams);
            }


        }else if(holder instanceof EmptyViewHolder) {
            // An empty row can be the "empty_type" marker string, which gets a fresh map, or a map
            // row whose item/type is empty_type.
            LinkedHashMap<String, Object> dataObject = null;
            if (mListData.get(position) instanceof String) {
                dataObject = new LinkedHashMap<String, Object>();
            } else {
                dataObject = (LinkedHashMap) mListData.get(position);
            }

            dataObject.put("cit_cell_load_getview_position", position);


            for (CITControl citControl : emptyViewControlDetails.getListCITControls()) {
                View v = ((EmptyViewHolder) holder).get(citControl.getIntId());

                if (v instanceof HBCustomPickerView || v instanceof CITMultiSelectionPicker) {
                    citControl.setListViewId("");
                }

                // Empty-view controls bind only when they have hbData, and pass false where the
                // other binders pass true.
                if(ICommonControlWork.class.isInstance(v)) {
                    if (!CITActivity.isEmpty(citControl.getHbData())) {
                        ((ICommonControlWork) v).handleControlData(dataObject, clsCommonControlDetails.getControlIDText(), false, "");
                    }
                }

                // Empty-view controls are stored in the current cell details' map, and that map is
                // what gets registered with the fragment.
                citControl.setControlAsObject(v);
                cellControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
            }

            mCITCoreFragment.addControlWidget(cellControlDetails.getMapControl());

            ArrayList<Object> inputParams = new ArrayList<>();
            inputParams.add(dataObject);

            for(int i = 0 ; i<emptyViewControlDetails.getListCITControls().size();i++){
                CITControl clsCITControl = emptyViewControlDetails.getListCITControls().get(i);
                // Uses the control's parsed int id instead of the bound view's id, unlike the
                // other binders.
                mCITCoreFragment.onLoad(clsCITControl.getStrIdText(), (clsCITControl).getIntId(), inputParams);
                mCITCoreFragment.initTableCellControl(clsCITControl,inputParams);
            }
        }


    }


    /**
     * Setting a non-null id replaces the grid's selection map with a new empty one, discarding any
     * selection it held.
     */
    public void setSingleSelectionViewId(String singleSelectionViewId) {
        this.singleSelectionViewId = singleSelectionViewId;
        if (singleSelectionViewId != null)
            mCitGridView.mSelection = new LinkedHashMap<String, Boolean>();
    }

    /**
     * Same reset of the grid's selection map as for single selection.
     */
    public void setMultipleSelectionViewId(String multipleSelectionViewId) {
        this.multipleSelectionViewId = multipleSelectionViewId;
        if (multipleSelectionViewId != null)
            mCitGridView.mSelection = new LinkedHashMap<String, Boolean>();
    }

    @Override
    public int getItemCount() {
        return mListData != null ? mListData.size(): 0;
    }

    @Override
    public int getItemViewType(int getViewPosition) {
        int viewType = EMPTY_VIEW;
        if (getViewPosition > -1) {

            if (mListData.get(getViewPosition) instanceof String ) {
                // Marker matching ignores case, so "HEADER_TYPE" is also a header.
                if (((String) mListData.get(getViewPosition)).toString().equalsIgnoreCase("header_type")) {
                    return HEADER_VIEW;
                } else if (((String) mListData.get(getViewPosition)).toString().equalsIgnoreCase("footer_type")) {
                    return FOOTER_VIEW;
                } else if (((String) mListData.get(getViewPosition)).toString().equalsIgnoreCase("page_tye") && interactionNeedForPageLoad) {
                    return PAGE_VIEW_INTERACTIVE;
                } else if(((String) mListData.get(getViewPosition)).toString().equalsIgnoreCase("page_tye") && !interactionNeedForPageLoad)
                {
                    return PAGE_VIEW_NON_INTERACTIVE;
                }else if (((String) mListData.get(getViewPosition)).toString().equalsIgnoreCase("empty_type")) {
                    return EMPTY_VIEW;
                }
            }

            // Reached by map rows, which must carry "item/type" as a String.
            if(((String) ((LinkedHashMap<String, Object>) mListData.get(getViewPosition)).get("item/type")).equalsIgnoreCase("empty_type")){
                return EMPTY_VIEW;
            }

            if(((String) ((LinkedHashMap<String, Object>) mListData.get(getViewPosition)).get("item/type")).equalsIgnoreCase("section/item")){
                viewType = SECTION_VIEW;
            }
            else{
                viewType  = ((LinkedHashMap<String, Integer>) mListData.get(getViewPosition)).get("cit_cell_id");
                    if(viewType != 0) {
                        // Side effect: cellControlDetails is switched to this layout's parsed
                        // controls. onBindViewHolder asks about the row it binds before it
                        // reads that field. The layout must already be
                        // in mapCellsDetails (see updateCellWillLoadControls).
                        cellControlDetails = mapCellsDetails.get(viewType);
                        // Adds that layout's control hierarchy to the screen's, so the fragment
                        // can resolve the controls of a layout other than the default.
                        mCITCoreFragment.getScreenControlDetails().getAllControlHierarchy().putAll(cellControlDetails.getAllControlHierarchy());
                        return viewType;
                    }
                    else {
                        cellControlDetails = defaultCellControlDetails;
                        viewType = CELL_VIEW;
                    }

            }

        }
        return viewType;
    }

    /**
     * Selection is tracked only through click listeners; removing a recycled box's checked-change
     * listener keeps the setChecked calls made during binding from reaching an earlier listener.
     */
    private void setNullCheckedChangeListener(View v ) {
        if (v instanceof HBCheckBox) {
            HBCheckBox checkbox = (HBCheckBox) v;
            checkbox.setOnCheckedChangeListener(null);
        } else if (v instanceof HBToggleButton) {
            HBToggleButton toggleButton = (HBToggleButton) v;
            toggleButton.setOnCheckedChangeListener(null);
        }
    }

    /**
     * Attaches a click listener to the row's multiple-selection control. On click, it finds the
     * row's current adapter position and writes the flag with setDataForSelection. It also updates
     * the grid's selection map and saves the map's keys to the session as a comma-separated list,
     * then raises the control's click event. Example: with key "id", checking a row whose id is 42
     * adds "42" and unchecking removes it; without a key, the position string is used.
     */
    public void multiSelection(String multipleSelectionViewId, RecyclerView.ViewHolder holder, int position, final List mListData, final Map<String, Boolean> selection, final String multipleSelectionKey, final RecyclerView recyclerView, final CITControl citSelectionControl, final ArrayList<Object> inputParams) {

        if (!CITActivity.isEmpty(multipleSelectionViewId)) {

            int id = mContext.getResources().getIdentifier(multipleSelectionViewId, "id", mPackageName);
            final View view = ((CellViewHolder) holder).get(id, position);
            if (view != null) {
                setNullCheckedChangeListener(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The position is looked up at click time rather than taken from the bind
                        // call, since the holder may have been rebound to another row since then.
                        final View itemView = recyclerView.findContainingItemView(v);
                        int pos = recyclerView.getChildAdapterPosition(itemView);
                        mCitGridView.setSelectedRowItemPosition(pos);
                        if (v instanceof HBCheckBox) {
                            HBCheckBox checkbox = (HBCheckBox) v;
                            checkbox.setChecked(checkbox.isChecked());
                            setDataForSelection(checkbox.isChecked(), pos);
                            if (!CITActivity.isEmpty(multipleSelectionKey)) {
                                if (checkbox.isChecked())
                                    selection.put(String.valueOf(((LinkedHashMap<String, Object>) mListData.get(pos)).get(multipleSelectionKey)), true);
                                else
                                    selection.remove(String.valueOf(((LinkedHashMap<String, Object>) mListData.get(pos)).get(multipleSelectionKey)));
                            } else {
                                if (checkbox.isChecked())
                                    selection.put(String.valueOf(pos), true);
                                else
                                    selection.remove(String.valueOf(pos));
                            }


                        } else if (v instanceof HBToggleButton) {
                            HBToggleButton toggleButton = (HBToggleButton) v;
                            toggleButton.setChecked(toggleButton.isChecked());
                            setDataForSelection(toggleButton.isChecked(), pos);
                            if (!CITActivity.isEmpty(multipleSelectionKey)) {
                                if (toggleButton.isChecked())
                                    selection.put(String.valueOf(((LinkedHashMap<String, Object>) mListData.get(pos)).get(multipleSelectionKey)), true);
                                else
                                    selection.remove(String.valueOf(((LinkedHashMap<String, Object>) mListData.get(pos)).get(multipleSelectionKey)));
                            } else {
                                if (toggleButton.isChecked())
                                    selection.put(String.valueOf(pos), true);
                                else
                                    selection.remove(String.valueOf(pos));
                            }
                        }
                        mCitGridView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(selection));
                        if (citSelectionControl != null)
                            mCITCoreFragment.onClickEvent(citSelectionControl, v.getId(), v, inputParams);
                    }
                });
            }
        }
    }

    public void setLastSectionPosition(int lastSectionPosition) {
        this.lastSectionPosition = lastSectionPosition;
    }

    public void setMultipleSelectionKey(String multipleSelectionKey) {
        this.multipleSelectionKey = multipleSelectionKey;
    }

    public int getSingleSelectionPosition() {
        return pos != -1 ? ((Integer) ((LinkedHashMap<String, Object>) mListData.get(pos)).get("position/of/item")) : -1;
    }

    public void setSingleSelectionPosition(int singleSelectionPosition) {
        this.pos = singleSelectionPosition;

    }

    /**
     * Rebuilds mMultiSelectedData from the session, but only when a selection key and a session
     * key are both configured; otherwise it is left empty. Values are split on commas with
     * surrounding whitespace trimmed, e.g. "3, 7,9" gives 3, 7 and 9.
     */
    private void fetchSessionValuesForSelections(){
        if (mMultiSelectedData == null)
            mMultiSelectedData = new ArrayList<>();
        else
            mMultiSelectedData.clear();

        if (multipleSelectionKey != null && mCitGridView.getMultipleSelectionSessionKey() != null && !mCitGridView.getMultipleSelectionSessionKey().isEmpty()) {
            mMultiSelectionSessionValue = mCITCoreFragment.getParametersHandler().getSessionValue(mCitGridView.getMultipleSelectionSessionKey(), "0");
            if (!CITActivity.isEmpty(mMultiSelectionSessionValue)) {
                mMultiSelectedData = new LinkedList<String>(Arrays.asList(mMultiSelectionSessionValue.split("\\s*,\\s*")));
            }
        }
    }

    /**
     * Uses the selection control's hbData as the flag key, or CIT_SELECTION_KEY when that is
     * empty, and tells the grid which key was chosen.
     */
    private void findAndSetKeyNameToData(String hbControlSelectionID) {

        if (hbControlSelectionID != null && !CITActivity.isEmpty(hbControlSelectionID)) {
            keyNameToData = hbControlSelectionID;
        } else {
            keyNameToData = CIT_SELECTION_KEY;
        }
        mCitGridView.setSelectionViewKeyNameToData(keyNameToData);
    }

    /**
     * Writes "1" or "0" under keyNameToData into the adapter row and into the grid's collection
     * row. The collection index comes from "position/of/item/data" in sectioned mode and
     * "position/of/item" otherwise. The grid's original list is also updated when there are no
     * sections and the index is within it. Example: adapter row 5 with position/of/item 3 updates
     * collection[3] and row 5. A position of -1 does nothing.
     */
    private void setDataForSelection(boolean value, int pos) {
        if (pos != -1) {
            LinkedHashMap<String, Object> adapterSelectedItemData = (LinkedHashMap<String, Object>) mListData.get(pos);
            int positionToChange = -1;

            if(mCitGridView.isSectionHeader() && !CITActivity.isEmpty(mCitGridView.getSectionKey())) {
                positionToChange = (Integer) adapterSelectedItemData.get("position/of/item/data");
            } else {
                positionToChange = (Integer) adapterSelectedItemData.get("position/of/item");
            }

            if (positionToChange != -1) {
                if (mCitGridView.getOriginalDataList() != null && mCitGridView.getOriginalDataList().size() > 0 && !mCitGridView.isSectionHeader() && CITActivity.isEmpty(mCitGridView.getSectionKey())) {
                    if(positionToChange < mCitGridView.getOriginalDataList().size()) {
                        LinkedHashMap<String, Object> originalItem = (LinkedHashMap<String, Object>) mCitGridView.getOriginalDataList().get(positionToChange);
                        originalItem.put(keyNameToData, value ? "1" : "0");
                    }
                }

                LinkedHashMap<String, Object> selectedItemData = (LinkedHashMap<String, Object>) mCitGridView.getListCollectionData().get(positionToChange);
                selectedItemData.put(keyNameToData, value ? "1" : "0");
            }
            adapterSelectedItemData.put(keyNameToData, value ? "1" : "0");
        }
    }

    /**
     * Stores the delete-button flag as a Boolean in the adapter row and in the collection row at
     * its "position/of/item"; onBindViewHolder reads it back in single-delete mode.
     */
    private void setDataForDeleteButton(boolean value, int pos) {
        LinkedHashMap<String, Object> adapterSelectedItemData = (LinkedHashMap<String, Object>) mListData.get(pos);
        LinkedHashMap<String, Object> selectedItemData = (LinkedHashMap<String, Object>) mCitGridView.getListCollectionData().get((Integer) adapterSelectedItemData.get("position/of/item"));
        selectedItemData.put(DELETE_BUTTON_POSTION_KEY, value);
        adapterSelectedItemData.put(DELETE_BUTTON_POSTION_KEY, value);

    }

    /**
     * Used by both single and multiple selection; views that are neither HBCheckBox nor
     * HBToggleButton, or null, are left alone.
     */
    private void setCheckedStatusForSingleSelectionView(View view, boolean status) {
        if (view instanceof HBCheckBox) {
            HBCheckBox checkbox = (HBCheckBox) view;
            checkbox.setChecked(status);
        } else if (view instanceof HBToggleButton) {
            HBToggleButton toggleButton = (HBToggleButton) view;
            toggleButton.setChecked(status);
        }
    }

    /**
     * Once a row is selected (pos set), binding checks only that row and clears the flag on every
     * other row it binds. Before any selection, a row whose selection-key value equals the session
     * value becomes the selected row. The selection map is then reset to its key and saved back to
     * the session. Example: session value "42" and the row at position 6 with id 42 make pos 6.
     */
    private void setSingleSelectionData(String singleSelectionViewId, RecyclerView.ViewHolder holder, Map<String, Boolean> selection, int position) {

        if (!CITActivity.isEmpty(singleSelectionViewId)) {
            int id = mContext.getResources().getIdentifier(singleSelectionViewId, "id", mPackageName);
            View view = ((CellViewHolder) holder).get(id, position);
            if (pos != -1 && position != pos) {
                setDataForSelection(false, position);
                setCheckedStatusForSingleSelectionView(view, false);
            } else if (pos != -1 && position == pos) {
                setDataForSelection(true, position);
                setCheckedStatusForSingleSelectionView(view, true);
            } else if (pos == -1 && multipleSelectionKey != null && mCitGridView.getMultipleSelectionSessionKey() != null && !mCitGridView.getMultipleSelectionSessionKey().isEmpty()){

                String sessionValue = mCITCoreFragment.getParametersHandler().getSessionValue(mCitGridView.getMultipleSelectionSessionKey(), "0");
                LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) mListData.get(position);

                if (map != null && map.containsKey(multipleSelectionKey) && map.get(multipleSelectionKey).toString().equals(sessionValue)) {
                    setDataForSelection(true, position);
                    setCheckedStatusForSingleSelectionView(view, true);
                    pos = position;
                    selection.clear();
                    if (multipleSelectionKey != null && !CITActivity.isEmpty(multipleSelectionKey))
                        selection.put(String.valueOf(((LinkedHashMap<String, Object>) mListData.get(pos)).get(multipleSelectionKey)), true);
                    else
                        selection.put(String.valueOf(pos), true);

                    mCitGridView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(selection));
                }
            }
        }
    }

    /**
     * With session keys loaded, a row is checked when its key value is in that list, or when its
     * own flag is set; the latter also adds it to the map and saves. Otherwise it is unchecked and
     * its flag cleared. Without session keys, the row's own flag alone decides. Rows checked from
     * the session list need a value under the selection key.
     */
    private void setMultiSelectionData(String multipleSelectionViewId, RecyclerView.ViewHolder holder, LinkedHashMap<String, Boolean> mSelection, int position) {

        if (!CITActivity.isEmpty(multipleSelectionViewId)) {
            int id = mContext.getResources().getIdentifier(multipleSelectionViewId, "id", mPackageName);
            View view = ((CellViewHolder) holder).get(id, position);

            if (mMultiSelectedData != null && mMultiSelectedData.size() > 0) {
                if (mMultiSelectedData.contains(((LinkedHashMap<String, Object>) mListData.get(position)).get(multipleSelectionKey).toString())) {
                    setCheckedStatusForSingleSelectionView(view, true);
                    setDataForSelection(true, position);
                    mSelection.put(String.valueOf(((LinkedHashMap<String, Object>) mListData.get(position)).get(multipleSelectionKey)), true);
                } else if (((LinkedHashMap<String, Object>) mListData.get(position)).containsKey(keyNameToData) && CommonUtils.getBooleanValue(((LinkedHashMap<String, Object>) mListData.get(position)).get(keyNameToData).toString())) {
                    setCheckedStatusForSingleSelectionView(view, true);
                    if (multipleSelectionKey != null && !CITActivity.isEmpty(multipleSelectionKey))
                        mSelection.put(String.valueOf(((LinkedHashMap<String, Object>) mListData.get(position)).get(multipleSelectionKey)), true);
                    else
                        mSelection.put(String.valueOf(position), true);

                    mCitGridView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
                } else {
                    setCheckedStatusForSingleSelectionView(view, false);
                    setDataForSelection(false, position);
                }
            } else if (((LinkedHashMap<String, Object>) mListData.get(position)).containsKey(keyNameToData) && CommonUtils.getBooleanValue(((LinkedHashMap<String, Object>) mListData.get(position)).get(keyNameToData).toString())) {
                setCheckedStatusForSingleSelectionView(view, true);
                if (multipleSelectionKey != null && !CITActivity.isEmpty(multipleSelectionKey))
                    mSelection.put(String.valueOf(((LinkedHashMap<String, Object>) mListData.get(position)).get(multipleSelectionKey)), true);
                else
                    mSelection.put(String.valueOf(position), true);

                mCitGridView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
            } else {
                setCheckedStatusForSingleSelectionView(view, false);
                setDataForSelection(false, position);
            }
        }
    }

    /**
     * Attaches the single-selection click listener. A tap clears the old row's flag and remembers
     * the previous position, then moves pos to the tapped row. The map is reset to that row's key,
     * and the tapped row is flagged from its checked state. Finally the affected rows are
     * refreshed, the key is saved to the session and the click event is raised. Example: with row
     * 2 selected, tapping row 5 refreshes rows 2 and 5, and the rebind of row 2 unchecks it
     * because pos is now 5.
     */
    private void singleSelection(String singleSelectionViewId, RecyclerView.ViewHolder holder, int position, final List mListData, final Map<String, Boolean> selection, final String multipleSelectionKey, final RecyclerView recyclerView, final CITControl citSelectionControl, final ArrayList<Object> inputParams) {

        if (!CITActivity.isEmpty(singleSelectionViewId)) {
            int id = mContext.getResources().getIdentifier(singleSelectionViewId, "id", mPackageName);
            final View view = ((CellViewHolder) holder).get(id, position);

            if (view != null) {
                setNullCheckedChangeListener(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final View itemView = recyclerView.findContainingItemView(v);
                        // Clears the flag of the row selected so far before pos moves; when pos is
                        // -1 this is a no-op.
                        setDataForSelection(false, pos);

                        // On the first tap the previous position is seeded from pos, which may
                        // have come from setSingleSelectionPosition or a session restore.
                        if(preSingleSelectionPos == -1){
                            preSingleSelectionPos = pos;
                        }

                        pos = recyclerView.getChildAdapterPosition(itemView);
                        mCitGridView.setSelectedRowItemPosition(pos);
                        selection.clear();

                        resetLastSelectedValue(false);

                        if(pos != -1) {
                            if (v instanceof HBCheckBox) {

                                HBCheckBox checkbox = (HBCheckBox) v;
                                mCitGridView.setSelectionViewKeyNameToData(keyNameToData);
                                setDataForSelection(checkbox.isChecked(), pos);
                                if (!CITActivity.isEmpty(multipleSelectionKey))
                                    selection.put(String.valueOf(((LinkedHashMap<String, Object>) mListData.get(pos)).get(multipleSelectionKey)), true);
                                else
                                    selection.put(String.valueOf(pos), true);

                            } else if (v instanceof HBToggleButton) {
                                HBToggleButton toggleButton = (HBToggleButton) v;
                                setDataForSelection(toggleButton.isChecked(), pos);
                                if (!CITActivity.isEmpty(multipleSelectionKey))
                                    selection.put(String.valueOf(((LinkedHashMap<String, Object>) mListData.get(pos)).get(multipleSelectionKey)), true);
                                else
                                    selection.put(String.valueOf(pos), true);
                            }

                            // Tapping the already selected row puts its previous-row flag back to
                            // "1" and refreshes just that row.
                            if(preSingleSelectionPos == pos){
                                resetLastSelectedValue(true);
                                // In single-item scrolling mode the RecyclerView is a
                                // RecyclerViewPager wrapping this adapter, so change notifications
                                // go through its proxy.
                                if(mCitGridView.isSingleItemScrollable())
                                    ((RecyclerViewPager)recyclerView).getAdapterProxy().notifyItemChanged(pos);
                                else
                                    notifyItemChanged((pos));
                            }else {
                                if(mCitGridView.isSingleItemScrollable()) {
                                    ((RecyclerViewPager)recyclerView).getAdapterProxy().notifyItemChanged(preSingleSelectionPos);
                                    ((RecyclerViewPager)recyclerView).getAdapterProxy().notifyItemChanged(pos);
                                }else {
                                    notifyItemChanged(preSingleSelectionPos);
                                    notifyItemChanged(pos);
                                }
                            }

                            mCitGridView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(selection));
                            preSingleSelectionPos = pos;

                            if (citSelectionControl != null)
                                mCITCoreFragment.onClickEvent(citSelectionControl, v.getId(), v, inputParams);
                        }

                        // Reloads the session keys just saved so later binds compare rows against
                        // the new selection.
                        fetchSessionValuesForSelections();
                    }
                });
            }
        }
    }

    /**
     * Writes "1" or "0" under keyNameToData into the previously selected adapter row only,
     * skipping a missing key or an out-of-range position; exceptions are logged.
     */
    private void resetLastSelectedValue(boolean status){
        try {
            if(!TextUtils.isEmpty(keyNameToData) && (preSingleSelectionPos > -1 && preSingleSelectionPos < mListData.size())){
                LinkedHashMap<String, Object> adapterSelectedItemData = (LinkedHashMap<String, Object>) mListData.get(preSingleSelectionPos);
                adapterSelectedItemData.put(keyNameToData, status? "1" : "0");
            }
        }catch (Exception ex) {
            LOGHB.d("resetLastSelectedValue", ex.getMessage());
        }
    }

    /**
     * True only when the first element is the header marker; the list must be non-empty, since
     * element 0 is read.
     */
    boolean isHeaderEnabled()
    {
        if(mListData.get(0) instanceof String && mListData.get(0).toString().equalsIgnoreCase("header_type"))
        {
            return true;
        }else{
            return false;
        }
    }

    public List getData() {
        return mListData;
    }

    /**
     * Keeps the given list itself, reloads the session selection keys and rereads the theme
     * colors; it reads the activity and fragment, so it belongs after setCITCoreActivity.
     */
    public void setData(List listData) {
        mListData = listData;
        fetchSessionValuesForSelections();
        initThemeData();
    }

    /**
     * Rereads all six theme colors from the session on each data change, so a new theme takes
     * effect on the next bind.
     */
    public void initThemeData() {
        normalTextColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_normal_text_color");
        highlightedTextColor= CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_highlighted_text_color");
        selectedTextColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_selected_text_color");
        backgroundColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_background_color");
        selectedBackgroundColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_selected_background_color");
        borderColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_border_color");
    }


    public void setCommonControlDetails(HBControlCommonDetails clsCommonControlDetails) {
        this.clsCommonControlDetails = clsCommonControlDetails;
    }

    public Object getHeaderViewData() {
        return headerViewData;
    }

    public void setHeaderViewData(Object headerViewData) {
        this.headerViewData = headerViewData;
    }

    public Object getFooterViewData() {
        return footerViewData;
    }

    public void setFooterViewData(Object footerViewData) {
        this.footerViewData = footerViewData;
    }

    /**
     * Wraps one row in a new list for handlers; the list is empty when there is no data, and the
     * position is not range-checked.
     */
    public ArrayList<Object> getItemData(int position) {
        ArrayList<Object> item = new ArrayList<>();
        if (mListData != null && mListData.size() > 0) {
            item.add(mListData.get(position));
        }
        return item;
    }

    public void setAnimationRequired(boolean animationRequired) {
        this.isAnimationRequired = animationRequired;
    }

    public void setAnimationDuration(long animationDuration) {
        this.mAnimationDuration = animationDuration;
    }

    public void setAnimationType(CITGridView.AnimationType animationType) {
        this.mAnimationType = animationType;
    }

    /**
     * Plays the configured entry animation from an offset state back to rest over the given
     * duration. FADE goes from alpha 0 to the layout's alpha, and TILT scales both axes from 0 to
     * 1. HELIX, FLIP and CURL rotate about the view's center or slide it in from one width away.
     * FAN rotates about a corner and slides, and WAVE only slides; a null type is not handled.
     */
    public void animateView(View view, long duration, CITGridView.AnimationType mAnimationType, boolean animateBack, boolean animateRight) {

        switch (mAnimationType) {

            case ANIMATION_TYPE_FADE:

                ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, viewAlpha);
                fadeAnimator.setDuration(duration);
                fadeAnimator.start();
                break;
            case ANIMATION_TYPE_TILT:

                ObjectAnimator tiltAnimatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
                tiltAnimatorScaleX.setDuration(duration);
                tiltAnimatorScaleX.setInterpolator(new DecelerateInterpolator());

                ObjectAnimator tiltAnimatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);
                tiltAnimatorScaleY.setDuration(duration);
                tiltAnimatorScaleY.setInterpolator(new DecelerateInterpolator());

                AnimatorSet tiltAnimatorSet = new AnimatorSet();
                tiltAnimatorSet.playTogether(tiltAnimatorScaleX, tiltAnimatorScaleY);
                tiltAnimatorSet.start();

                break;
            case ANIMATION_TYPE_HELIX:

                // animateRight picks the side: -180 degrees when true and 180 when false, ending
                // at 0.
                int helixAngle = animateRight ? -180 : 180;
                view.setPivotY(view.getHeight() / 2); // Set Pivot Y to Center of View
                view.setPivotX(view.getWidth() / 2); // Set Pivot X to Center of View
                ObjectAnimator helixAnimator = ObjectAnimator.ofFloat(view, "rotationY", helixAngle, 0);
                helixAnimator.setDuration(duration);
                helixAnimator.setInterpolator(new DecelerateInterpolator());
                helixAnimator.start();

                break;
            case ANIMATION_TYPE_FLIP:
                // animateBack decides whether the row tips in from -90 or 90 degrees around its
                // horizontal axis.
                int flipAngle = animateBack ? -90 : 90;
                view.setPivotY(view.getHeight() / 2); // Set Pivot Y to Center of View
                view.setPivotX(view.getWidth() / 2); // Set Pivot X to Center of View
                ObjectAnimator flipAnimator = ObjectAnimator.ofFloat(view, "rotationX", flipAngle, 0);
                flipAnimator.setDuration(duration);
                flipAnimator.setInterpolator(new DecelerateInterpolator());
                flipAnimator.start();

                break;
            case ANIMATION_TYPE_CURL:

                int fromRotVal = animateRight ? -90 : 90;
                // The slide starts a full width to the right when animateRight is true and a full
                // width to the left otherwise.
                int translationStart = animateRight ? view.getWidth() : -view.getWidth();

                ObjectAnimator curlAnimatorRot = ObjectAnimator.ofFloat(view, "rotationY", fromRotVal, 0);
                ObjectAnimator curlAnimatorTrans = ObjectAnimator.ofFloat(view, "translationX", translationStart, 0);
                curlAnimatorRot.setDuration(duration);
                curlAnimatorRot.setInterpolator(new DecelerateInterpolator());
                curlAnimatorTrans.setDuration(duration);
                curlAnimatorTrans.setInterpolator(new DecelerateInterpolator());
                AnimatorSet curlAnimatorSet = new AnimatorSet();
                curlAnimatorSet.playTogether(curlAnimatorRot, curlAnimatorTrans);
                curlAnimatorSet.start();
                break;
            case ANIMATION_TYPE_FAN:

                // The pivot is the bottom-right corner when animating right and the top-left
                // corner otherwise.
                int pivotX = animateRight ? view.getWidth() : 0;
                int pivotY = animateRight ? view.getHeight() : 0;
                // Example: animateRight false and scrolling down gives 90 degrees, scrolling up
                // gives -90, and a zero delta gives 0, leaving only the slide.
                int fanFromRotVal = (int) (animateRight ? -90 * scrollDirection : 90 * scrollDirection);
                int fanTranslationStart = animateRight ? view.getWidth() : -view.getWidth();

                view.setPivotX(pivotX);
                view.setPivotY(pivotY);

                ObjectAnimator fanAnimatorRot = ObjectAnimator.ofFloat(view, "rotation", fanFromRotVal, 0);
                ObjectAnimator fanAnimatorTransX = ObjectAnimator.ofFloat(view, "translationX", fanTranslationStart, 0);

                fanAnimatorRot.setDuration(duration);
                fanAnimatorRot.setInterpolator(new DecelerateInterpolator());
                fanAnimatorTransX.setDuration(duration);
                fanAnimatorTransX.setInterpolator(new DecelerateInterpolator());

                AnimatorSet fanAnimatorSet = new AnimatorSet();
                fanAnimatorSet.playTogether(fanAnimatorRot, fanAnimatorTransX);
                fanAnimatorSet.start();
                break;
            case ANIMATION_TYPE_WAVE:

                ObjectAnimator waveAnimator = ObjectAnimator.ofFloat(view, "translationX", animateRight ? view.getWidth() : -view.getWidth(), 0);
                waveAnimator.setDuration(duration);
                waveAnimator.setInterpolator(new DecelerateInterpolator());
                waveAnimator.start();

                break;

            default:
                break;
        }
    }

    /**
     * After this, the next single-selection tap seeds the previous position from pos again.
     */
    public void resetPreSingleSelectionPos() {
      this.preSingleSelectionPos = -1;
    }


    /**
     * Caches child view lookups per holder in a SparseArray and runs initCoreSetup on CIT controls
     * the first time each is looked up. An id not found stores null and is looked up again on the
     * next call.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        SparseArray<View> viewHolder;
        View itemView;

        public HeaderViewHolder(View view) {
            super(view);
            itemView = view;
        }

        public <T extends View> T get(int id) {
            if (viewHolder == null)
                viewHolder = new SparseArray<>();

            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = itemView.findViewById(id);
                if (ICommonControlWork.class.isInstance(childView)) {
                        ((ICommonControlWork) childView).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                }
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }

    /**
     * Same cached lookup and one-time core setup as the header holder.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        SparseArray<View> viewHolder;
        View itemView;

        public FooterViewHolder(View view) {
            super(view);
            itemView = view;
        }

        public <T extends View> T get(int id) {
            if (viewHolder == null)
                viewHolder = new SparseArray<View>();
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = itemView.findViewById(id);
                if (ICommonControlWork.class.isInstance(childView)) {
                        ((ICommonControlWork) childView).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                }
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }


    private class DummyViewHolder extends RecyclerView.ViewHolder {

        public DummyViewHolder(View view) {
            super(view);
        }
    }


        /**
         * A tap on this row asks the grid to load more; no loading happens on bind.
         */
        private class PageInteractiveViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        public PageInteractiveViewHolder(View view) {
            super(view);
            itemView = view;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCitGridView.onLoadMore();
                }
            });
        }
    }

    private class PageNonInteractiveViewHolder extends RecyclerView.ViewHolder {

        public PageNonInteractiveViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Cached lookup like the other holders, but without running initCoreSetup on the controls
     * found.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        SparseArray<View> viewHolder;
        View itemView;

        public EmptyViewHolder(View view) {
            super(view);
            itemView = view;
        }

        public <T extends View> T get(int id) {
            if (viewHolder == null)
                viewHolder = new SparseArray<>();

            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = itemView.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }

    /**
     * The item click listener is attached only if listItemClickListener was set before this holder
     * was created. In delete-all mode a long press flips the shared flag and rebinds every row. In
     * single-delete mode it toggles this tile's button and stores the new state in the row so it
     * is restored on later binds.
     */
    private class CellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SparseArray<View> viewHolder;
        View itemView;
        Button tileDeleteButton;

        public CellViewHolder(View view) {
            super(view);
            itemView = view;

            if (listItemClickListener != null) {
                itemView.setOnClickListener(this);
            }

            if ((mCitGridView.isDeleteButtonEnabled() || mCitGridView.isDeleteButtonOfAllEnabled())) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        boolean consumed = true;
                        if (mCitGridView.isDeleteButtonOfAllEnabled()) {
                            shouldDeleteButtonVisible = !shouldDeleteButtonVisible;
                            CITGridViewAdapter.this.notifyDataSetChanged();
                        } else if (mCitGridView.isDeleteButtonEnabled()) {
                            // Takes the delete button from the holder that contains the pressed
                            // view, which is this one.
                            CellViewHolder viewHolder = (CellViewHolder) mRecyclerView.findContainingViewHolder(v);
                            Button tileDeleteButton = viewHolder.tileDeleteButton;
                            if (tileDeleteButton.getVisibility() == View.VISIBLE) {
                                tileDeleteButton.setVisibility(View.GONE);
                                setDataForDeleteButton(false, getAdapterPosition());
                            } else {
                                tileDeleteButton.setVisibility(View.VISIBLE);
                                setDataForDeleteButton(true, getAdapterPosition());
                            }
                        } else
                            consumed = false;
                        return consumed;
                    }
                });
            }
        }

        /**
         * Adds a 30dp square button at the cell's top-left, offset by the grid's delete offsets
         * and hidden until shown. It uses mDeleteButtonImage unless that is -1, otherwise a grey
         * "X" button. A click deletes the row at the holder's current adapter position through the
         * grid.
         */
        private void setDeleteButton(View itemView) {
            tileDeleteButton = new Button(mContext);
            // Converts 30dp to pixels with the screen density, e.g. 60 px at density 2.0.
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, mCITCoreActivity.getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)px, (int)px);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.setMargins((int)mCitGridView.getDeleteXOffset(), (int)mCitGridView.getDeleteYOffset(), 0, 0);
            tileDeleteButton.setVisibility(View.GONE);
            if(mDeleteButtonImage != -1)
                tileDeleteButton.setBackgroundResource(mDeleteButtonImage);
            else{
                tileDeleteButton.setText("X");
                tileDeleteButton.setGravity(Gravity.CENTER);
                tileDeleteButton.setPadding(0,0,0,0);
                tileDeleteButton.setBackgroundColor(Color.parseColor("#808080"));
            }
            ((RelativeLayout)itemView).addView(tileDeleteButton, params);
            tileDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecyclerView.ViewHolder viewHolder = mRecyclerView.findContainingViewHolder(v);
                    int position = viewHolder.getAdapterPosition();
                    mCitGridView.deleteSingleRow(position);
                }
            });
        }

        /**
         * Cached child lookup with one-time initCoreSetup, as in the other holders.
         */
        public <T extends View> T get(int id, int position) {
            if (viewHolder == null)
                viewHolder = new SparseArray<View>();
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = itemView.findViewById(id);
                if (ICommonControlWork.class.isInstance(childView)) {
                        ((ICommonControlWork) childView).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                }

                viewHolder.put(id, childView);
            }
            return (T) childView;
        }

        @Override
        public void onClick(View v) {
            // Reports the holder's current adapter position, which accounts for inserts and
            // removals since it was bound.
            listItemClickListener.listItemClicked(v, getAdapterPosition());
        }

    }

    /**
     * Cached lookup with one-time core setup for the controls of a custom section layout.
     */
    private class SectionViewHolder extends RecyclerView.ViewHolder {

        SparseArray<View> viewHolder;
        View itemView;

        public SectionViewHolder(View view) {
            super(view);
            itemView = view;
        }

        public <T extends View> T get(int id) {
            if (viewHolder == null)
                viewHolder = new SparseArray<>();

            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = itemView.findViewById(id);
                if (ICommonControlWork.class.isInstance(childView)) {
                        ((ICommonControlWork) childView).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                }
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }

}
