/*
 * Adapts a mixed list for a RecyclerView: entries are marker strings (header_type, footer_type,
 * page_tye, empty_type) or LinkedHashMap rows, and getItemViewType maps each to a negative
 * view-type constant or a positive cell layout id. setCITCoreActivity parses the cell, section,
 * header, footer and empty layouts into ControlDetails, so the list view, package name and layout
 * names must be set before it. Each bind resolves child views through holder caches, points the
 * CITControls at them, registers them with the fragment and feeds them the row map. Selection is
 * held in row "1"/"0" flags, the list view's mSelection map and a session value, all updated
 * together.
 */
package com.teldavo.widgets.citlistview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldavo.controls.GetControlsFromXML;
import com.teldavo.controls.picker.multiselection.CITMultiSelectionPicker;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.widgets.citlistview.stickyheader.GridSLM;
import com.teldavo.widgets.listener.CITFocusListner;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.HBButton;
import com.renmetra.lib.uicontrols.HBCheckBox;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.HBCustomPickerView;
import com.renmetra.lib.uicontrols.HBToggleButton;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Serves both the list rows and the fast scroller, whose bubble text comes from getFastScrollText
 * for the same positions the adapter binds.
 */
public class CITListViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerViewFastScroller.FastScroller {
    private static final String LOG = "CITListViewAdapter";
    public static final String BTN_SWIPE_DELETE_ID_TEXT = "cit_btn_swipe_delete";
    /**
     * View-type constants are negative so they can never collide with the positive layout resource
     * ids that getItemViewType returns for rows carrying a cit_cell_id.
     */
    static final int CELL_VIEW = -9001;
    static final int HEADER_VIEW = -9002;
    static final int FOOTER_VIEW = -9003;
    static final int PAGE_VIEW_INTERACTIVE = -9004;
    static final int PAGE_VIEW_NON_INTERACTIVE = -9005;
    static final int EMPTY_VIEW = -9006;
    static final int SECTION_VIEW = -9007;
    /**
     * Layout names are resolved at runtime with getIdentifier against packageName, so the layouts
     * must exist in that package.
     */
    private static final String VIEW_LOAD_MORE_INTERACTIVE = "view_loadmore_interactive";
    private static final String VIEW_LOAD_MORE_NON_INTERACTIVE = "view_loadmore_non_interactive";
    private static final String VIEW_SECTION_HEADER="view_section_header";
    /**
     * Fallback key under which a row map stores its "1"/"0" selection flag when the selection
     * control has no hbData of its own.
     */
    private static final String CIT_SELECTION_KEY="is_muliple_selected_key";
    public IListItemLongClickListener OnItemLongClickListener;
    /**
     * Raw list whose elements are either marker Strings or LinkedHashMap rows; every read branches
     * or casts on that element type.
     */
    private List mListData;
    private Context mContext;
    private String mCellViewName;
    /**
     * Supplied by setEmptyView; the same View instance is wrapped by every EMPTY_VIEW holder.
     */
    private View emptyView = null;
    //for single tap selection
    private String singleSelectionViewId;
    //for multiple selection
    private String multipleSelectionViewId;
    //load more background color
    private int mLoadMoreBackgroundColor;
    /**
     * Cleared by the data observer when notifyDataSetChanged runs and set again on scroll, so rows
     * rebound after a full refresh appear without an entry animation.
     */
    private boolean shouldAnimate = true;
    private RecyclerView recyclerView;
    /**
     * Alpha of the most recently inflated cell view; the fade animation runs from 0 up to this
     * value rather than to 1.
     */
    private float viewAlpha = 1;
    /**
     * Sign of the last vertical scroll delta, so it is -1, 0 or 1; the fan animation multiplies
     * its start angle by it.
     */
    private float scrollDirection = 1;
    private View footerView;
    private String headerViewId;
    private String footerViewId;
    /**
     * Adapter position of the single-selected row, or -1 when none is selected.
     */
    private int pos = -1;
    /**
     * The one swipe row currently open; opening another or scrolling closes it, so at most one row
     * shows its swipe view.
     */
    private SwipeLayout openedSwipeLayout;
    private CITCoreActivity mCITCoreActivity;
    private CITCoreFragment mCITCoreFragment;
    private boolean interactionNeedForPageLoad;
    private HBControlCommonDetails clsCommonControlDetails;
    /**
     * Control set of the cell layout being bound; getItemViewType swaps it per row between the
     * default set and the per-layout sets in mapCellsDetails.
     */
    private ControlDetails cellControlDetails;
    /**
     * The default cell layout's controls, which a row without a cit_cell_id binds with.
     */
    private ControlDetails defaultCellControlDetails;
    private ControlDetails sectionCellControlDetails;
    private ControlDetails headerViewControlDetails;
    private ControlDetails footerViewControlDetails;
    private ControlDetails emptyViewControlDetails;
    /**
     * Key values restored from the multi-selection session value; setMultiSelectionData checks
     * each row's multipleSelectionKey value against it.
     */
    private List<String> mMultiSelectedData;
    private String mMultiSelectionSessionValue;
    private Object headerViewData;
    private Object footerViewData;
    /**
     * Name of the row field whose value identifies a row in the selection map and the session;
     * when empty, the adapter position string is used instead.
     */
    private String multipleSelectionKey;

    //Set Background color of section
    private int mSectionBgColor;
    private int mSectionBgImage;
    private String mSectionHeaderViewID;
    /**
     * Value returned for marker rows other than the header in getSectionFirstPosition, before the
     * header offset is added.
     */
    private int lastSectionPosition;
    private CITListView.AnimationType mAnimationType;
    private long mAnimationDuration;
    private String hbDeleteConfirmationTitle;
    /**
     * This constructor leaves mCITListView null, and the list-view-only constructor leaves
     * mContext null until setCITCoreActivity assigns it, so either must be completed by the
     * setters before use.
     */
    public CITListViewAdapter(Context context) {
        mContext = context;
    }

    public CITListViewAdapter(CITListView citListView) {
        this.mCITListView = citListView;
    }

    public CITListViewAdapter(Context context, CITListView citListView) {
        this(context);
        this.mCITListView = citListView;
    }

    public List getAdapterData() {
        return mListData;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    /**
     * Theme colours read from the session by initThemeData.
     */
    String backgroundColor,borderColor,highlightedTextColor,normalTextColor,selectedBackgroundColor,selectedTextColor;

    /**
     * Holds the list's TABLE_SWIPE_DELETE configuration re-keyed under CLICK, so the generated
     * delete button runs it as an ordinary click event.
     */
    private LinkedHashMap<String, Object> mapSwipeDeleteConfig = new LinkedHashMap<>();

    /**
     * Looks up the list's own control in the fragment; if it has no TABLE_SWIPE_DELETE entry the
     * map keeps its previous content, initially empty.
     */
    private void getTableSwipeDeleteEventConfiguration() {
        CITControl citListControl = mCITCoreFragment.findControlByID(mCITListView.getCommonHbControlDetails().getControlIDText());
        if (citListControl != null && citListControl.getMapControlEvents() != null && citListControl.getMapControlEvents().containsKey(ConfigTags.CONTROL_EVENTS.TABLE_SWIPE_DELETE.name())) {
            LinkedHashMap<String, Object> mapSwipeDeleteConfiguration = (LinkedHashMap<String, Object>) citListControl.getMapControlEvents().get(ConfigTags.CONTROL_EVENTS.TABLE_SWIPE_DELETE.name());
            mapSwipeDeleteConfig = new LinkedHashMap<>();
            mapSwipeDeleteConfig.put(ConfigTags.CONTROL_EVENTS.CLICK.name(), mapSwipeDeleteConfiguration);
        }
    }
    /**
     * Single selection takes precedence: when singleSelectionViewId is set, the multiple selection
     * view is not looked at. A missing control shows a configuration error dialog and leaves
     * keyNameToData unset.
     */
    private void getSingleSelectionAndMultiSelctionViewKeyNameToData()
    {
        if(singleSelectionViewId!=null&&!CITActivity.isEmpty(singleSelectionViewId))
        {
            CITControl citControl=cellControlDetails.getMapControl().get(singleSelectionViewId);

            if(citControl==null)
            {
                HiddenConditionUtils.showConfigurationErrorDialog(mCITCoreActivity.getContextCIT(), "Improper Configuration", "SingleSelectionView not found.Please check configuration for that.");
            }
            else
            findAndSetKeyNameToData(citControl.getHbData());
        }
        else if(multipleSelectionViewId!=null&&!CITActivity.isEmpty(multipleSelectionViewId))
        {
            CITControl citControl=cellControlDetails.getMapControl().get(multipleSelectionViewId);
            if(citControl==null)
            {
                HiddenConditionUtils.showConfigurationErrorDialog(mCITCoreActivity.getContextCIT(), "Improper Configuration", "MultiSelectionView not found.Please check configuration for that.");
            }
            else
            findAndSetKeyNameToData(citControl.getHbData());
        }
    }

    /**
     * Inflates the default cell layout once, only to parse its controls; the inflated view is not
     * shown. The cast to SwipeLayout requires the cell layout's root to be a SwipeLayout.
     */
    private void getCellControlsFromXML() {
        int cellRowID = mContext.getResources().getIdentifier(mCellViewName, "layout", packageName);
        View itemView = LayoutInflater.from(mContext).inflate(cellRowID, null, false);

        GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
        getControlsFromXML.setListCollectionIdName(mCITListView.getCommonHbControlDetails().getControlIDText());
        cellControlDetails = getControlsFromXML.getTableCellControls(mCellViewName, itemView, mCITCoreFragment);

        //Setting swipe delete event for table cell
        if (HiddenConditionUtils.isControlSwipeDeleteEventConfigured(mCITListView.getCommonHbControlDetails().getControlIDText(), mCITCoreFragment) && !CITActivity.isEmpty(hbDeleteConfirmationTitle) && CITActivity.isEmpty(((SwipeLayout) itemView).getRightSwipeViewId())) {
            // The delete button is added to the parsed controls only when the swipe-delete event
            // is configured, a title is set and the layout declares no right swipe view of its
            // own, so a custom right view always wins.
            swipe_Delete_enable = true;
            CITControl citBtnSwipeDeleteControl = getSwipeDeleteButton(hbDeleteConfirmationTitle, mCITListView.getCommonHbControlDetails().getControlIDText());
            cellControlDetails.getListCITControls().add(citBtnSwipeDeleteControl);
            cellControlDetails.getMapControl().put(citBtnSwipeDeleteControl.getStrIdText(), citBtnSwipeDeleteControl);
        }

        // Keyed by the layout resource id, the same value getItemViewType reads from cit_cell_id,
        // so updateCellWillLoadControls skips reparsing the default layout.
        mapCellsDetails.put(cellRowID, cellControlDetails);
        defaultCellControlDetails = cellControlDetails;
    }

    /**
     * Parsed only when both a custom section layout and a section key exist; otherwise
     * sectionCellControlDetails stays null.
     */
    private void getSectionHeaderControlsFromXML() {
        if (!CITActivity.isEmpty(mSectionHeaderViewID) && !CITActivity.isEmpty(mCITListView.getSectionKey())) {
            int sectionRowID = mContext.getResources().getIdentifier(mSectionHeaderViewID, "layout", packageName);
            View itemView = LayoutInflater.from(mContext).inflate(sectionRowID, null, false);

            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCITListView.getCommonHbControlDetails().getControlIDText());
            sectionCellControlDetails = getControlsFromXML.getTableCellControls(mSectionHeaderViewID, itemView, mCITCoreFragment);
        }
    }

    private void getHeaderViewControlsFromXML() {
        if (!CITActivity.isEmpty(headerViewId)) {
            int headerViewRowID = mContext.getResources().getIdentifier(headerViewId, "layout", packageName);
            View itemView = LayoutInflater.from(mContext).inflate(headerViewRowID, null, false);

            //getting key to data source for header view from xml if any
            String keyToDataSource = HiddenConditionUtils.getKeyToDataSource(itemView);
            // The key found on the header layout's root is handed to the list view, which uses it
            // to supply header data.
            mCITListView.setHeaderViewKeyToDataSource(keyToDataSource);

            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCITListView.getCommonHbControlDetails().getControlIDText());
            headerViewControlDetails = getControlsFromXML.getTableCellControls(headerViewId, itemView, mCITCoreFragment);
        }
    }

    private void getFooterViewControlsFromXML() {
        if (!CITActivity.isEmpty(footerViewId)) {
            int footerViewRowID = mContext.getResources().getIdentifier(footerViewId, "layout", packageName);
            View itemView = LayoutInflater.from(mContext).inflate(footerViewRowID, null, false);

            //getting key to data source for footer view from xml if any
            String keyToDataSource = HiddenConditionUtils.getKeyToDataSource(itemView);
            mCITListView.setFooterViewKeyToDataSource(keyToDataSource);

            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCITListView.getCommonHbControlDetails().getControlIDText());
            footerViewControlDetails = getControlsFromXML.getTableCellControls(footerViewId, itemView, mCITCoreFragment);
        }
    }

    /**
     * A ViewGroup empty view has its children parsed as controls; a single view is instead treated
     * as one control registered under the list's no-records view id.
     */
    private void getEmptyViewControlsFromXML() {
        if (emptyView != null) {
            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCITListView.getCommonHbControlDetails().getControlIDText());
            if (emptyView instanceof ViewGroup) {
                emptyViewControlDetails = getControlsFromXML.getViewChildControl((ViewGroup) emptyView, null);
            } else {
                emptyViewControlDetails = new ControlDetails(mCITCoreActivity, mCITCoreFragment);
                CITControl clsCITControl = mCITCoreFragment.findControlByID(mCITListView.getNoRecordsViewId());
                emptyViewControlDetails.updateControl(mCITListView.getNoRecordsViewId(), clsCITControl);
                emptyViewControlDetails.updateListCITControls(clsCITControl);
            }
        }
    }

    /**
     * Order matters: the swipe-delete config must be read before the cell layout is parsed because
     * the delete button copies it, and the cell must be parsed before the selection key lookup,
     * which reads cellControlDetails.
     */
    public void setCITCoreActivity(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        mContext = citCoreActivity.getContextCIT();
        mCITCoreActivity = citCoreActivity;
        mCITCoreFragment = citCoreFragment;
        getTableSwipeDeleteEventConfiguration();

        getCellControlsFromXML();
        getSingleSelectionAndMultiSelctionViewKeyNameToData();
        getSectionHeaderControlsFromXML();
        getHeaderViewControlsFromXML();
        getFooterViewControlsFromXML();
        getEmptyViewControlsFromXML();
    }


    /**
     * Rebuilds mMultiSelectedData from the session. The split pattern trims blanks around commas,
     * so "12, 15 ,20" yields 12, 15 and 20.
     */
    private void fetchSessionValuesForSelections() {
        if (mMultiSelectedData == null) {
            mMultiSelectedData = new ArrayList<>();
        } else {
            mMultiSelectedData.clear();
        }
        // Session restore needs both a key field and a session key; without either the list stays
        // empty.
        if (multipleSelectionKey != null && (mCITListView.getMultipleSelectionSessionKey() != null && !mCITListView.getMultipleSelectionSessionKey().isEmpty())) {
            mMultiSelectionSessionValue = mCITCoreFragment.getParametersHandler().getSessionValue(mCITListView.getMultipleSelectionSessionKey(), "0");
            if (!CITActivity.isEmpty(mMultiSelectionSessionValue)) {
                // Copied into a LinkedList because the list returned by Arrays.asList is
                // fixed-size and the next call clears it.
                mMultiSelectedData = new LinkedList<>(Arrays.asList(mMultiSelectionSessionValue.split("\\s*,\\s*")));
            }
        }
    }

    /**
     * Parses every cell layout the list view registered under a name, once per layout id, and
     * registers its controls with the fragment. One try wraps the loop, so an exception logs and
     * skips the remaining layouts.
     */
    public void updateCellWillLoadControls() {
        try {
            LinkedHashMap<String, Integer> mapCellIds = mCITListView.getMapCellId();

            for (String key : mapCellIds.keySet()) {
                int id = mapCellIds.get(key);
                if (!mapCellsDetails.containsKey(id)) {
                    GetControlsFromXML clsGetControls = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
                    clsGetControls.setListCollectionIdName(mCITListView.getCommonHbControlDetails().getControlIDText());
                    View itemView = LayoutInflater.from(mCITCoreActivity.getContextCIT()).inflate(id, null);
                    ControlDetails controlDetails = clsGetControls.getTableCellControls(key, itemView, mCITCoreFragment);
                    mapCellsDetails.put(id, controlDetails);
                    // Registering the controls lets the fragment find the cell controls by id
                    // before any row using that layout is bound.
                    if (mCITCoreFragment != null && controlDetails != null) {
                        mCITCoreFragment.addControlWidget(controlDetails.getMapControl());
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    /**
     * Caches a layout's parsed controls by name; getlayoutIdFromName returns 0 for an unknown
     * name, which is skipped without error.
     */
    public void updateCellView(String viewName) {
        if (!mapCellControlDetails.containsKey(viewName)) {
            int resourceId = CITResourceUtils.getlayoutIdFromName(mCITCoreActivity.getContextCIT(), viewName);
            if (resourceId != 0) {
                View v = LayoutInflater.from(mCITCoreActivity).inflate(resourceId, null);
                GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
                getControlsFromXML.setLayoutName(viewName);
                getControlsFromXML.setListCollectionIdName(clsCommonControlDetails.getListViewId());
                mapCellControlDetails.put(viewName, getControlsFromXML.getTableCellControls(viewName, v, mCITCoreFragment));
            }
        }
    }

    private String packageName;

    public void setCellViewName(String cellViewName) {
        mCellViewName = cellViewName;
    }

    /**
     * Resets the restored multi-selection from the session but does not notify the RecyclerView;
     * the caller must do so.
     */
    public void setData(List data) {
        mListData = data;
        fetchSessionValuesForSelections();
    }

    public List getData() {
        return mListData;
    }

    public void initThemeData() {
        normalTextColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_normal_text_color");
        highlightedTextColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_highlighted_text_color");
        selectedTextColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_selected_text_color");
        backgroundColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_background_color");
        selectedBackgroundColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_selected_background_color");
        borderColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_border_color");
    }

    public void setInteractionNeedForPageLoad(boolean interactionNeedForPageLoad) {
        this.interactionNeedForPageLoad = interactionNeedForPageLoad;
    }

    /**
     * Must be called before binding, because singleSelection and multiSelection use this
     * RecyclerView to translate a clicked view back into an adapter position.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // onChanged fires for notifyDataSetChanged, which turns off entry animations until the
        // next scroll.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                shouldAnimate = false;
            }
        });
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                shouldAnimate = true;
                // Only the sign is kept: scrolling down (dy greater than 0) gives 1, up gives -1,
                // no vertical move gives 0.
                scrollDirection = Math.signum(dy);
                // Any scroll closes the open swipe row over 300 ms so no delete button stays
                // exposed on a moving row.
                if (openedSwipeLayout != null) {
                    openedSwipeLayout.close(300);
                    openedSwipeLayout = null;
                }
            }
        });
    }

    /**
     * An empty or null title is replaced by "Delete", so once this setter runs the title check
     * guarding the delete button always passes.
     */
    public void setHbDeleteConfirmationTitle(String hbDeleteConfirmationTitle) {
        this.hbDeleteConfirmationTitle = hbDeleteConfirmationTitle;
        if (CITActivity.isEmpty(hbDeleteConfirmationTitle)) {
            this.hbDeleteConfirmationTitle = "Delete";
        }
    }

    //adding swipe delete button
    private CITControl getSwipeDeleteButton(String title, String pageIDText) {
        // Builds a fresh button on each call, red with white centred text, sized to wrap its width
        // and fill the row's height. Its id comes from the resource named by
        // BTN_SWIPE_DELETE_ID_TEXT, so that id resource must exist.
        int id = CITResourceUtils.getIdFromName(mCITCoreActivity.getContextCIT(), BTN_SWIPE_DELETE_ID_TEXT);
        HBButton button = new HBButton(mCITCoreActivity, mCITCoreFragment, id, "", pageIDText);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        button.setLayoutParams(params);

        button.setText(title);
        button.setId(id);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(Color.parseColor("#FF0000"));
        button.setTextColor(Color.WHITE);
        CITControl citBtnSwipeControl = new CITControl(HBButton.CONTROL_TYPE_ID, button.getId(), BTN_SWIPE_DELETE_ID_TEXT, mCITListView.getCellViewId(), button, "", pageIDText);
        //Setting button event
        citBtnSwipeControl.setMapControlEvents(mapSwipeDeleteConfig);
        // The returned control carries the shared mapSwipeDeleteConfig as its events, so all
        // delete buttons run the same configuration.
        return citBtnSwipeControl;
    }

    public void setMultipleSelectionKey(String multipleSelectionKey) {
        this.multipleSelectionKey = multipleSelectionKey;
    }

    /**
     * Setting a non-null id replaces the list view's selection map with a new empty one,
     * discarding earlier selections; mCITListView must already be set.
     */
    public void setSingleSelectionViewId(String singleSelectionViewId) {
        this.singleSelectionViewId = singleSelectionViewId;
        if (singleSelectionViewId != null)
            mCITListView.mSelection = new LinkedHashMap<>();
    }

    /**
     * Same reset as for single selection; the two setters share mSelection, so setting both leaves
     * one map.
     */
    public void setMultipleSelectionViewId(String multipleSelectionViewId) {
        this.multipleSelectionViewId = multipleSelectionViewId;
        if (multipleSelectionViewId != null)
            mCITListView.mSelection = new LinkedHashMap<>();
    }

    //for load more background color
    public void setLoadMoreBackgroundColor(int loadMoreBackgroundColor) {
        // The colour is applied in onCreateViewHolder when a page row is inflated; the notify
        // makes the RecyclerView rebind.
        this.mLoadMoreBackgroundColor = loadMoreBackgroundColor;
        notifyDataSetChanged();
    }

    /**
     * Setting Section header view id
     *
     * @param sectionHeaderViewID
     */
    public void setSectionHeaderViewID(String sectionHeaderViewID) {
        this.mSectionHeaderViewID = sectionHeaderViewID;
    }

    /**
     * Setting Section Background color
     *
     * @param sectionBgColor
     */
    public void setSectionBgColor(int sectionBgColor) {
        this.mSectionBgColor = sectionBgColor;
    }

    /**
     * Setting section background image
     *
     * @param sectionBgImage
     */
    public void setSectionBgImage(int sectionBgImage) {
        this.mSectionBgImage = sectionBgImage;
    }

    /**
     * Markers map to fixed labels; data rows show their "section/data" value, and a row without it
     * shows "null" through String.valueOf.
     */
    @Override
    public String getFastScrollText(int pos) {
        return mListData.get(pos) instanceof String && "header_type".equalsIgnoreCase(mListData.get(pos).toString()) ? "Header"
                : mListData.get(pos) instanceof String && "footer_type".equalsIgnoreCase(mListData.get(pos).toString()) ? "Footer" :
                mListData.get(pos) instanceof String && "page_tye".equalsIgnoreCase(mListData.get(pos).toString()) ? "Page Type" : String.valueOf(((LinkedHashMap<String, Object>) mListData.get(pos)).get("section/data"));
    }

    /**
     * Returning section's first position of any item by item position
     *
     * @param position
     * @return
     */
    public int getSectionFirstPosition(int position) {
        // Gives the adapter position of the section's header for the sticky-header layout.
        // Example: with a header marker at 0, a row whose position/of/section is 4 returns 5.
        // Unparsable values print a stack trace and return 0.
        if (!mCITListView.isFixedHeader()){
            return 0;
        } else if ((mListData.get(position) instanceof String) && mListData.get(position).toString().equalsIgnoreCase("header_type")) {
            return 0;
        } else if (mListData.get(position) instanceof String) {
            // Footer, page and empty markers belong to the last section.
            return lastSectionPosition + (isHeaderEnabled() ? 1 : 0);
        } else {
            try {
                LinkedHashMap<String, Object> rowData = (LinkedHashMap<String, Object>) mListData.get(position);
                if (rowData.containsKey("position/of/section")) {
                    return Integer.parseInt((rowData.get("position/of/section") + "")) + (isHeaderEnabled() ? 1 : 0);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * Setting last section position
     *
     * @param lastSectionPosition
     */
    public void setLastSectionPosition(int lastSectionPosition) {
        this.lastSectionPosition = lastSectionPosition;
    }


    /**
     * Setting header view data
     *
     * @param headerViewData
     */
    public void setHeaderViewData(Object headerViewData) {
        this.headerViewData = headerViewData;
    }

    public Object getHeaderViewData() {
        return headerViewData;
    }

    public Object getFooterViewData() {
        return footerViewData;
    }

    /**
     * Setting footer view data
     *
     * @param footerViewData
     */
    public void setFooterViewData(Object footerViewData) {
        this.footerViewData = footerViewData;
    }

    //For single tap selection
    public void setSingleSelectionPosition(int position) {
        pos = position;
    }


    /**
     * Translates the adapter position into the row's own position/of/item, which must be an
     * Integer for the unboxing cast.
     */
    public int getSingleSelectionPosition() {
        return pos != -1 ? (int) ((LinkedHashMap<String, Object>) mListData.get(pos)).get("position/of/item"): -1;
    }

    /**
     * Positive view types are cit_cell_id layout ids and are inflated directly; CELL_VIEW with no
     * cell name and any unknown type return null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView;
        // Positive view types are layout ids of custom cells
        if (viewType > 0) {
            itemView = LayoutInflater.from(mContext).inflate(viewType, parent, false);
            // Each cell inflation updates viewAlpha, so the fade target follows the last inflated
            // layout.
            viewAlpha = itemView.getAlpha();
            return new CellViewHolder(itemView);
        }
        switch (viewType) {
            case HEADER_VIEW:
                int headerViewRowID = mContext.getResources().getIdentifier(headerViewId, "layout", packageName);
                itemView = LayoutInflater.from(mContext).inflate(headerViewRowID, parent, false);
                viewHolder = new HeaderViewHolder(itemView);
                break;
            case FOOTER_VIEW:
                // The footer is looked up by its lower-cased id and inflated without a parent, so
                // its layout params come from the LayoutManager rather than the parent.
                int footerViewRowID = mContext.getResources().getIdentifier(footerViewId.toLowerCase(), "layout", packageName);
                itemView = LayoutInflater.from(mContext).inflate(footerViewRowID, null, false);
                viewHolder = new FooterViewHolder(itemView);
                break;
            case CELL_VIEW:
                if (mCellViewName == null)
                    return null;
                int cellRowID = mContext.getResources().getIdentifier(mCellViewName, "layout", packageName);
                itemView = LayoutInflater.from(mContext).inflate(cellRowID, parent, false);
                viewAlpha = itemView.getAlpha();
                viewHolder = new CellViewHolder(itemView);
                break;
            case PAGE_VIEW_INTERACTIVE:
                int pageInteractive = mContext.getResources().getIdentifier(VIEW_LOAD_MORE_INTERACTIVE, "layout", packageName);
                itemView = LayoutInflater.from(mContext).inflate(pageInteractive, parent, false);
                itemView.setBackgroundColor(mLoadMoreBackgroundColor);
                viewHolder = new PageInteractiveViewHolder(itemView);
                break;
            case PAGE_VIEW_NON_INTERACTIVE:
                int pageNonInteractive = mContext.getResources().getIdentifier(VIEW_LOAD_MORE_NON_INTERACTIVE, "layout", packageName);
                itemView = LayoutInflater.from(mContext).inflate(pageNonInteractive, parent, false);
                itemView.setBackgroundColor(mLoadMoreBackgroundColor);
                viewHolder = new PageNonInteractiveViewHolder(itemView);
                break;
            case EMPTY_VIEW:
                // Every empty holder wraps the single emptyView instance supplied by setEmptyView.
                viewHolder = new EmptyViewHolder(emptyView);
                break;
            case SECTION_VIEW:
                int sectionRowID;
                // Without a custom section layout the built-in view_section_header layout is used,
                // whose root onBindViewHolder treats as a TextView.
                if(!CITActivity.isEmpty(mSectionHeaderViewID))
                {
                    sectionRowID= mContext.getResources().getIdentifier(mSectionHeaderViewID, "layout", packageName);
                }else {
                    sectionRowID = mContext.getResources().getIdentifier(VIEW_SECTION_HEADER, "layout", packageName);
                }
                itemView = LayoutInflater.from(mContext).inflate(sectionRowID, parent, false);
                // 0 and -1 both mean no section background image.
                if(mSectionBgImage!=-1 && mSectionBgImage!=0)
                    itemView.setBackgroundResource(mSectionBgImage);
                RecyclerView.ViewHolder viewSectionHeaderHolder = new SectionViewHolder(itemView);
                viewHolder = viewSectionHeaderHolder;
                break;
            default:
                break;
        }
        return viewHolder;
    }


    /**
     * Each holder type resolves its controls, points them at this holder's views, registers them
     * with the fragment, pushes the data in and then fires onLoad and initTableCellControl for
     * each.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // With sections, every item's layout params are converted for the sticky-header layout and
        // told where its section starts; section holders are marked as headers.
        if (!CITActivity.isEmpty(mCITListView.getSectionKey())) {
            View view = holder.itemView;
            GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(view.getLayoutParams());
            lp.setFirstPosition(getSectionFirstPosition(position));
            if(holder instanceof SectionViewHolder)
                lp.setHeader(true);
            view.setLayoutParams(lp);


        }
        if (holder instanceof CellViewHolder) {
            // Points cellControlDetails at the parsed controls of this row's layout.
            getItemViewType(position);
            // The cast requires cell layouts to have a SwipeLayout root.
            SwipeLayout cellViewHolder = (SwipeLayout) holder.itemView;
            checkAndSetOddEvenTableCellBackground(cellViewHolder, position);
            cellViewHolder.initCoreSetup(mCITCoreActivity, mCITCoreFragment);
            // A recycled row may still be swiped open, so it is closed without animation before
            // rebinding.
            cellViewHolder.close(false, false);

            // Entry animation needs it enabled, a positive duration and the last event to have
            // been a scroll rather than a data change.
            if (isAnimationRequired && mAnimationDuration > 0 && shouldAnimate) {
                animateView(((CellViewHolder) holder).itemView, mAnimationDuration, mAnimationType, mCITListView.getAttrAnimateToBack(), mCITListView.getAttrAnimateToRight());
            }

            LinkedHashMap<String, Object> dataObject = (LinkedHashMap<String, Object>) mListData.get(position);
            // The bound position is written into the shared row map itself, so the same map in
            // mListData carries it afterwards.
            dataObject.put("cit_cell_load_getview_position", position);
            ArrayList<Object> inputParams = new ArrayList<>();
            inputParams.add(dataObject);
            // Without a key to data source, each control with a keyNameToData receives the row
            // itself; otherwise the cell root receives the whole row after the loop.
            if (cellControlDetails.isWithoutKeyToDataSource()) {
                for (CITControl citControl : cellControlDetails.getListCITControls()) {
                    View v = ((CellViewHolder) holder).get(citControl.getIntId(), position);
                    // ViewGroup-type controls are skipped here so container controls do not
                    // receive the row meant for their children.
                    if (ICommonControlWork.class.isInstance(v)
                            && !(HiddenConditionUtils.isViewGroupTypeControl((ICommonControlWork) v))) {
                        ICommonControlWork commonControlWorkView = ((ICommonControlWork) v);
                        if (!CITActivity.isEmpty(commonControlWorkView.getKeyNameToData()))
                            commonControlWorkView.handleControlData(dataObject, clsCommonControlDetails.getControlIDText(), true, "");
                    }
                    citControl.setControlAsObject(v);
                    // Only the generated delete button gets a click listener, and only when swipe
                    // delete was enabled while parsing or creating cells.
                    if (citControl.getStrIdText().equals(BTN_SWIPE_DELETE_ID_TEXT) && swipe_Delete_enable) {
                        // With an enable key, a row opens for delete only when its value is a
                        // String that getBooleanValue reads as true; a missing or non-String value
                        // disables the right swipe.
                        if (!CITActivity.isEmpty(hbSwipeDeleteEnableKey)) {
                            Object keyValue = dataObject.get(hbSwipeDeleteEnableKey);
                            if ((keyValue instanceof String) && CommonUtils.getBooleanValue((String) keyValue)) {
                                cellViewHolder.setRightSwipeEnabled(true);
                                setBtnSwipeDeleteOnClickListeners(citControl, inputParams, position);
                            } else {
                                cellViewHolder.setRightSwipeEnabled(false);
                            }
                        } else {
                            setBtnSwipeDeleteOnClickListeners(citControl, inputParams, position);
                        }
                    }
                    // The shared control map now points at this row's views, so lookups by id
                    // reach the most recently bound row.
                    mCITCoreFragment.updateControlWidget(citControl.getStrIdText(), citControl);
                    cellControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
                }
            } else {
                for (CITControl citControl : cellControlDetails.getListCITControls()) {
                    View v = ((CellViewHolder) holder).get(citControl.getIntId(), position);
                    citControl.setControlAsObject(v);
                    if (citControl.getStrIdText().equals(BTN_SWIPE_DELETE_ID_TEXT) && swipe_Delete_enable) {
                        if (!CITActivity.isEmpty(hbSwipeDeleteEnableKey)) {
                            Object keyValue = dataObject.get(hbSwipeDeleteEnableKey);
                            if ((keyValue instanceof String) && CommonUtils.getBooleanValue((String) keyValue)) {
                                cellViewHolder.setRightSwipeEnabled(true);
                                setBtnSwipeDeleteOnClickListeners(citControl, inputParams, position);
                            } else {
                                cellViewHolder.setRightSwipeEnabled(false);
                            }
                        } else {
                            setBtnSwipeDeleteOnClickListeners(citControl, inputParams, position);
                        }
                    }
                    mCITCoreFragment.updateControlWidget(citControl.getStrIdText(), citControl);
                    cellControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
                }
            }
            // Re-registers the whole cell control map so the fragment holds the views of the row
            // just bound.
            mCITCoreFragment.addControlWidget(cellControlDetails.getMapControl());
            if (!cellControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(holder.itemView)) {
                ICommonControlWork commonControlWork = ((ICommonControlWork) holder.itemView);
                commonControlWork.handleControlData(dataObject, commonControlWork.getCommonHbControlDetails().getControlIDText(), true, "");
            }

            //Setting single selection data
            setSingleSelectionData(singleSelectionViewId, holder, mCITListView.mSelection, position);

            //Setting multiple selection data
            setMultiSelectionData(multipleSelectionViewId, holder, mCITListView.mSelection, position);
            // The selection control is held back from initTableCellControl and handed to the click
            // handlers, which fire its click event themselves.
            CITControl citSelectionControl = null;
            boolean isFocusableView = false;

            for (int c = 0; c < cellControlDetails.getListCITControls().size(); c++) {
                CITControl clsCITControl = cellControlDetails.getListCITControls().get(c);
                View v = (View) clsCITControl.getControlAsObject();

                // onLoad runs for every control, including the selection control, with the row
                // wrapped in a one-element list.
                mCITCoreFragment.onLoad(clsCITControl.getStrIdText(), ((View) clsCITControl.getControlAsObject()).getId(), inputParams);
                if (!clsCITControl.getStrIdText().equals(multipleSelectionViewId) && !clsCITControl.getStrIdText().equals(singleSelectionViewId)) {
                    mCITCoreFragment.initTableCellControl(clsCITControl, inputParams);
                } else {
                    citSelectionControl = clsCITControl;
                }
                v.invalidate();
                v.requestLayout();

                // If any control takes focus, the row lets descendants take focus before it, so
                // focusable controls inside a cell stay reachable.
                if(!isFocusableView && clsCITControl.getControlAsObject() instanceof CITFocusListner)
                    isFocusableView = true;
            }
            if(isFocusableView)
                cellViewHolder.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            // Click handlers are attached after the checked states are set, so restoring state
            // during binding does not run them.
            try {
                //Setting single selection click handling
                singleSelection(singleSelectionViewId, holder, position, mListData, mCITListView.mSelection, multipleSelectionKey, recyclerView, citSelectionControl, inputParams);

                //Setting multiple selection click handling
                multiSelection(multipleSelectionViewId, holder, position, mListData, mCITListView.mSelection, multipleSelectionKey, recyclerView, citSelectionControl, inputParams);
            } catch (Exception ex) {
                LOGHB.d(CITListView.class.toString(), "Exception Occurred " + ex.toString());
            }


        } else if (holder instanceof SectionViewHolder) {
            LinkedHashMap<String, Object> dataObject = (LinkedHashMap<String, Object>) mListData.get(position);
            dataObject.put("cit_cell_load_getview_position", position);

            // The built-in section layout shows the row's "sectionKey" value as its only text.
            if(CITActivity.isEmpty(mSectionHeaderViewID))
            {
                ((TextView)(((SectionViewHolder)(holder)).itemView)).setText(String.valueOf(((LinkedHashMap<String, Object>)(mListData.get(position))).get("sectionKey")));
            }else
            {
                // Custom section layouts go through the same fill-and-register steps as cells,
                // using sectionCellControlDetails.
                for (CITControl citControl : sectionCellControlDetails.getListCITControls()) {
                    View v = ((SectionViewHolder) holder).get(citControl.getIntId());
                    if (sectionCellControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(v)
                            && !(HiddenConditionUtils.isViewGroupTypeControl((ICommonControlWork) v))) {
                      if ( !CITActivity.isEmpty(((ICommonControlWork) v).getKeyNameToData()))
                          ((ICommonControlWork) v).handleControlData(dataObject, clsCommonControlDetails.getControlIDText(), true, "");
                  }
                    citControl.setControlAsObject(v);
                    sectionCellControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
                }

                mCITCoreFragment.addControlWidget(sectionCellControlDetails.getMapControl());
                if (!sectionCellControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(holder.itemView)) {
                    ICommonControlWork commonControlWork = ((ICommonControlWork) holder.itemView);
                    commonControlWork.handleControlData(dataObject, commonControlWork.getCommonHbControlDetails().getControlIDText(), true, "");
                }
                ArrayList<Object> inputParams = new ArrayList<>();
                inputParams.add(dataObject);
                for (int c = 0; c < sectionCellControlDetails.getListCITControls().size(); c++) {
                    CITControl clsCITControl = sectionCellControlDetails.getListCITControls().get(c);
                    mCITCoreFragment.onLoad(clsCITControl.getStrIdText(), ((View) clsCITControl.getControlAsObject()).getId(), inputParams);
                    mCITCoreFragment.initTableCellControl(clsCITControl, inputParams);
                }
            }

        } else if (holder instanceof PageNonInteractiveViewHolder) {
            // Binding the non-interactive page row requests the next page, so scrolling it into
            // view triggers loading without a tap.
            mCITListView.onLoadMore();
        } else if (holder instanceof HeaderViewHolder) {
            //load data of header view
            ArrayList<Object> dataObject = null;
            // An ArrayList is used as is, with the position stored in its first element, which
            // must be a LinkedHashMap; a single map is wrapped in a new list; any other value
            // leaves dataObject null.
            if (headerViewData instanceof ArrayList) {
                dataObject = (ArrayList<Object>) headerViewData;
                if (dataObject.size() > 0) {
                    ((LinkedHashMap<String, Object>) dataObject.get(0)).put("cit_cell_load_getview_position", position);
                }
            } else if (headerViewData instanceof LinkedHashMap) {
                ((LinkedHashMap<String, Object>) headerViewData).put("cit_cell_load_getview_position", position);
                dataObject = new ArrayList<>();
                dataObject.add(headerViewData);
            }

            for (CITControl citControl : headerViewControlDetails.getListCITControls()) {
                View v = ((HeaderViewHolder) holder).get(citControl.getIntId());
                // Picker controls in the header have their list view id blanked before binding.
                if (v instanceof HBCustomPickerView || v instanceof CITMultiSelectionPicker)
                    citControl.setListViewId("");
                if (headerViewControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(v)
                        && !(HiddenConditionUtils.isViewGroupTypeControl((ICommonControlWork) v))) {
                    if ( !CITActivity.isEmpty(((ICommonControlWork) v).getKeyNameToData()))
                        ((ICommonControlWork) v).handleControlData(dataObject, clsCommonControlDetails.getControlIDText(), true, "");
                }
                citControl.setControlAsObject(v);
                headerViewControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
            }
            mCITCoreFragment.addControlWidget(headerViewControlDetails.getMapControl());
            if (!headerViewControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(holder.itemView)) {
                ICommonControlWork commonControlWork = ((ICommonControlWork) holder.itemView);
                commonControlWork.handleControlData(dataObject, commonControlWork.getCommonHbControlDetails().getControlIDText(), true, "");
            }

            // dataObject is declared as an ArrayList, so the instanceof test fails only for null;
            // then inputParams holds a single null element.
            ArrayList<Object> inputParams = new ArrayList<>();
            if (!(dataObject instanceof ArrayList)) {
                inputParams.add(dataObject);
            } else {
                inputParams = dataObject;
            }
            for (int c = 0; c < headerViewControlDetails.getListCITControls().size(); c++) {
                CITControl clsCITControl = headerViewControlDetails.getListCITControls().get(c);
                mCITCoreFragment.onLoad(clsCITControl.getStrIdText(), clsCITControl.getIntId(), inputParams);
                mCITCoreFragment.initTableCellControl(clsCITControl, inputParams);
            }
        } else if (holder instanceof FooterViewHolder) {
            //load data of footer view
            ArrayList<Object> dataObject = null;
            if (footerViewData instanceof ArrayList) {
                dataObject = (ArrayList<Object>) footerViewData;
                if (dataObject.size() > 0) {
                    ((LinkedHashMap<String, Object>) dataObject.get(0)).put("cit_cell_load_getview_position", position);
                }
            } else if (footerViewData instanceof LinkedHashMap) {
                ((LinkedHashMap<String, Object>) footerViewData).put("cit_cell_load_getview_position", position);
                dataObject = new ArrayList<>();
                dataObject.add(footerViewData);
            }

            for (CITControl citControl : footerViewControlDetails.getListCITControls()) {
                View v = ((FooterViewHolder) holder).get(citControl.getIntId());
                if (v instanceof HBCustomPickerView || v instanceof CITMultiSelectionPicker)
                    citControl.setListViewId("");
                if (footerViewControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(v)
                        && !(HiddenConditionUtils.isViewGroupTypeControl((ICommonControlWork) v))) {
			if ( !CITActivity.isEmpty(((ICommonControlWork) v).getKeyNameToData()))
                    ((ICommonControlWork) v).handleControlData(dataObject, clsCommonControlDetails.getControlIDText(), true, "");
                }
                citControl.setControlAsObject(v);
                footerViewControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
            }
            mCITCoreFragment.addControlWidget(footerViewControlDetails.getMapControl());
            if (!footerViewControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(holder.itemView)) {
                ICommonControlWork commonControlWork = ((ICommonControlWork) holder.itemView);
                commonControlWork.handleControlData(dataObject, commonControlWork.getCommonHbControlDetails().getControlIDText(), true, "");
            }

            ArrayList<Object> inputParams = new ArrayList<>();
            if (!(dataObject instanceof ArrayList)) {
                inputParams.add(dataObject);
            } else {
                inputParams = dataObject;
            }
            for (int c = 0; c < footerViewControlDetails.getListCITControls().size(); c++) {
                CITControl clsCITControl = footerViewControlDetails.getListCITControls().get(c);
                mCITCoreFragment.onLoad(clsCITControl.getStrIdText(), clsCITControl.getIntId(), inputParams);
                mCITCoreFragment.initTableCellControl(clsCITControl, inputParams);
            }
        } else if (holder instanceof EmptyViewHolder) {
            // An empty marker string gets a fresh map so the position can still be stored; a map
            // row is used directly and modified in place.
            LinkedHashMap<String, Object> dataObject = (mListData.get(position) instanceof String) ? new LinkedHashMap<String, Object>()
                    : (LinkedHashMap<String, Object>) mListData.get(position);
            dataObject.put("cit_cell_load_getview_position", position);
            for (CITControl citControl : emptyViewControlDetails.getListCITControls()) {
                View v = ((EmptyViewHolder) holder).get(citControl.getIntId());
                if (v instanceof HBCustomPickerView || v instanceof CITMultiSelectionPicker)
                    citControl.setListViewId("");
                // Empty-view controls are filled only when their hbData is set, and with the third
                // argument false instead of true.
                if (ICommonControlWork.class.isInstance(v) && !CITActivity.isEmpty(citControl.getHbData())) {
                    ((ICommonControlWork) v).handleControlData(dataObject, clsCommonControlDetails.getControlIDText(), false, "");
                }
                citControl.setControlAsObject(v);
                emptyViewControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
            }
            mCITCoreFragment.addControlWidget(emptyViewControlDetails.getMapControl());
            ArrayList<Object> inputParams = new ArrayList<>();
            inputParams.add(dataObject);
            for (int c = 0; c < emptyViewControlDetails.getListCITControls().size(); c++) {
                CITControl clsCITControl = emptyViewControlDetails.getListCITControls().get(c);
                mCITCoreFragment.onLoad(clsCITControl.getStrIdText(), clsCITControl.getIntId(), inputParams);
                mCITCoreFragment.initTableCellControl(clsCITControl, inputParams);
            }
        }
    }

    /**
     * Applies alternating backgrounds when the list view's odd/even flag reads false; a colour
     * pair is preferred over an image pair, and each pair needs both values different from -1.
     */
    private void checkAndSetOddEvenTableCellBackground(SwipeLayout cellViewHolder, int position) {
        if (!mCITListView.ismEnableOddEvenTableCellBackground()) {
            if (mCITListView.getmOddNumberTableCellBackgroundColor() != -1 && mCITListView.getmEvenNumberTableCellBackgroundColor() != -1) {
                // Parity uses the adapter position, so a header marker at 0 shifts which rows
                // count as odd; position 0 takes the even value.
                if (position % 2 != 0)
                    cellViewHolder.setBackgroundColor(mCITListView.getmOddNumberTableCellBackgroundColor());
                else
                    cellViewHolder.setBackgroundColor(mCITListView.getmEvenNumberTableCellBackgroundColor());
            } else if (mCITListView.getmOddNumberTableCellBackgroundImage() != -1 && mCITListView.getmEvenNumberTableCellBackgroundImage() != -1) {
                if (position % 2 != 0)
                    cellViewHolder.setBackgroundResource(mCITListView.getmOddNumberTableCellBackgroundImage());
                else
                    cellViewHolder.setBackgroundResource(mCITListView.getmEvenNumberTableCellBackgroundImage());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports no items instead of failing.
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A negative position returns CELL_VIEW without touching cellControlDetails.
        if (position>=0) {
            // Markers are compared case-insensitively; the page marker resolves to interactive or
            // non-interactive from interactionNeedForPageLoad. Any String that matches none falls
            // through to the map cast below.
            if (mListData.get(position) instanceof String) {
                if (mListData.get(position).toString().equalsIgnoreCase("header_type"))
                    return HEADER_VIEW;
                else if (mListData.get(position).toString().equalsIgnoreCase("footer_type"))
                    return FOOTER_VIEW;
                else if (mListData.get(position).toString().equalsIgnoreCase("page_tye") && interactionNeedForPageLoad)
                    return PAGE_VIEW_INTERACTIVE;
                else if (mListData.get(position).toString().equalsIgnoreCase("page_tye") && !interactionNeedForPageLoad)
                    return PAGE_VIEW_NON_INTERACTIVE;
                else if (mListData.get(position).toString().equalsIgnoreCase("empty_type"))
                    return EMPTY_VIEW;
            }

            // Data rows must carry an "item/type" value; "empty_type" and "section/item" select
            // those holders, anything else is a cell.
            if ((((LinkedHashMap<String, String>) mListData.get(position)).get("item/type")).equalsIgnoreCase("empty_type"))
                return EMPTY_VIEW;
            else if ((((LinkedHashMap<String, String>) mListData.get(position)).get("item/type")).equalsIgnoreCase("section/item"))
                return SECTION_VIEW;
            else {
                // cit_cell_id must be an Integer layout id; null or 0 selects the default cell
                // layout.
                Integer cellViewIdName = (Integer) ((LinkedHashMap<String, Object>) mListData.get(position)).get("cit_cell_id");
                if (cellViewIdName == null || cellViewIdName == 0) {
                    cellControlDetails = defaultCellControlDetails;
                    return CELL_VIEW;
                } else {
                    // This reassigns the shared cellControlDetails to the control set of this
                    // row's layout. onBindViewHolder asks about the row it binds before it reads
                    // that field.
                    cellControlDetails = mapCellsDetails.get(cellViewIdName);
                    // The per-layout control set must already be in mapCellsDetails, filled by
                    // updateCellWillLoadControls, and its control hierarchy is merged into the
                    // screen's so the fragment can resolve those controls.
                    mCITCoreFragment.getScreenControlDetails().getAllControlHierarchy().putAll(cellControlDetails.getAllControlHierarchy());
                    return (cellViewIdName);
                }
            }
        }
        return CELL_VIEW;
    }

    /**
     * Wraps one element in a new list; an empty or null data list yields an empty list, while an
     * out-of-range position throws from List.get.
     */
    public ArrayList<Object> getItemData(int position) {
        ArrayList<Object> item = new ArrayList<>();
        if (mListData != null && mListData.size() > 0) {
            item.add(mListData.get(position));
        }
        return item;
    }

    /**
     * The header is recognised only at index 0, and the list must not be empty because get(0) is
     * called.
     */
    boolean isHeaderEnabled() {
        return mListData.get(0) instanceof String && mListData.get(0).toString().equalsIgnoreCase("header_type");
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setHeaderViewId(String headerId) {
        this.headerViewId = headerId;
    }

    public void setFooterView(String footerId) {
        this.footerViewId = footerId;
    }

    /**
     * Removes checked-change listeners so setChecked calls made while binding reach no listener;
     * selection changes go through click listeners instead.
     */
    private void setNullCheckedChangeListener(View v) {
        if (v instanceof HBCheckBox) {
            HBCheckBox checkbox = (HBCheckBox) v;
            checkbox.setOnCheckedChangeListener(null);
        } else if (v instanceof HBToggleButton) {
            HBToggleButton toggleButton = (HBToggleButton) v;
            toggleButton.setOnCheckedChangeListener(null);
        }
    }

    /**
     * Wires the multi-selection control's click: it updates the row flag, adds or removes the
     * row's key in the selection map, saves the keys to the session and reloads mMultiSelectedData
     * before firing the control's click event.
     */
    public void multiSelection(final String multipleSelectionViewId, RecyclerView.ViewHolder holder, int position, final List mListData, final Map<String, Boolean> selection, final String multipleSelectionKey, final RecyclerView recyclerView, final CITControl citSelectionControl, final ArrayList<Object> inputParams) {
        if (!CITActivity.isEmpty(multipleSelectionViewId)) {
            // The view id is resolved from the configured name at each bind, so the name must
            // match an id resource in packageName.
            int id = mContext.getResources().getIdentifier(multipleSelectionViewId, "id", packageName);
            View view = ((CellViewHolder) holder).get(id, position);
            setNullCheckedChangeListener(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View itemView = recyclerView.findContainingItemView(v);
                    // The position comes from the clicked view's containing row at click time, not
                    // from the bind-time position, so it stays correct after items move.
                    int pos = recyclerView.getChildAdapterPosition(itemView);
                    mCITListView.setSelectedRowItemPosition(pos);
                    if (v instanceof HBCheckBox) {
                        final HBCheckBox checkbox = (HBCheckBox) v;

                        // A click has already toggled the box, so isChecked here is the new state.
                        checkbox.setChecked(checkbox.isChecked());

                        setDataForSelection(checkbox.isChecked(), pos);
                        // Rows are identified by their multipleSelectionKey value when one is set,
                        // otherwise by the adapter position as a string.
                        if (!CITActivity.isEmpty(multipleSelectionKey))
                            if (checkbox.isChecked())
                                selection.put(String.valueOf(((LinkedHashMap<String, String>) mListData.get(pos)).get(multipleSelectionKey)), true);
                            else
                                selection.remove(String.valueOf(((LinkedHashMap<String, String>) mListData.get(pos)).get(multipleSelectionKey)));
                        else
                            if (checkbox.isChecked())
                                selection.put(String.valueOf(pos), true);
                            else
                                selection.remove(String.valueOf(pos));
                    } else if (v instanceof HBToggleButton) {
                        final HBToggleButton toggleButton = (HBToggleButton) v;

                        toggleButton.setChecked(toggleButton.isChecked());

                        setDataForSelection(toggleButton.isChecked(), pos);
                        if (!CITActivity.isEmpty(multipleSelectionKey))

                            if (toggleButton.isChecked())
                                selection.put(String.valueOf(((LinkedHashMap<String, String>) mListData.get(pos)).get(multipleSelectionKey)), true);
                            else
                                selection.remove(String.valueOf(((LinkedHashMap<String, String>) mListData.get(pos)).get(multipleSelectionKey)));
                        else
                            if (toggleButton.isChecked())
                                selection.put(String.valueOf(pos), true);
                            else
                                selection.remove(String.valueOf(pos));
                    }
                    mCITListView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(selection));
                    // Reloading after saving keeps mMultiSelectedData in step with the session for
                    // later binds.
                    fetchSessionValuesForSelections();
                    if (citSelectionControl != null)
                        mCITCoreFragment.onClickEvent(citSelectionControl, v.getId(), v, inputParams);
                }
            });
        }
    }


    /**
     * The selection control's hbData names the row field holding the flag; without it
     * CIT_SELECTION_KEY is used, and the list view receives the same name.
     */
    private void findAndSetKeyNameToData(String hbData) {
        if(hbData!=null&&!CITActivity.isEmpty(hbData))
        keyNameToData=hbData;
        else
            keyNameToData=CIT_SELECTION_KEY;
        mCITListView.setSelectionViewKeyNameToData(keyNameToData);
    }

    /**
     * Writes "1" or "0" into the original data list (only without sections), into the list
     * collection at the row's data index and into the adapter row. Example: adapter row 3 with
     * position/of/item 2 updates collection entry 2.
     */
    private void setDataForSelection(boolean newCheckedValue, int position){
        // -1 or a position past the end is ignored, which covers clicks resolved to no position.
        if (position != -1  && position < mListData.size()) {

            LinkedHashMap<String, Object> adapterSelectedItemData = (LinkedHashMap<String, Object>) mListData.get(position);
            int positionToChange;
            // With sections the row's index into the underlying data is position/of/item/data,
            // because adapter positions include section header rows.
            if (mCITListView.isSectionHeader() && !CITActivity.isEmpty(mCITListView.getSectionKey()))
                positionToChange = ((Integer) adapterSelectedItemData.get("position/of/item/data"));
            else
                positionToChange = (Integer) adapterSelectedItemData.get("position/of/item");

            // A data index of -1 skips the external lists but the adapter row is still updated.
            if (positionToChange != -1) {

                if (mCITListView.getOriginalDataList() != null && mCITListView.getOriginalDataList().size() > 0 && !mCITListView.isSectionHeader() && CITActivity.isEmpty(mCITListView.getSectionKey())) {
                    if (positionToChange < mCITListView.getOriginalDataList().size()) {
                        LinkedHashMap<String, String> originalItemData = ((LinkedHashMap<String, String>) mCITListView.getOriginalDataList().get(positionToChange));
                        originalItemData.put(keyNameToData,newCheckedValue?"1":"0");
                    }
                }
                LinkedHashMap<String, Object> selectedItemData = (LinkedHashMap<String, Object>) mCITListView.getListCollectionData().get(positionToChange);
                selectedItemData.put(keyNameToData, newCheckedValue?"1":"0");
            }
            adapterSelectedItemData.put(keyNameToData, newCheckedValue?"1":"0");
        }

    }

    /**
     * Only HBCheckBox and HBToggleButton are updated; other views keep their state.
     */
    private void setCheckedStatusForSingleSelectionView(View view, boolean checked){
        if (view instanceof HBCheckBox) {
            ((HBCheckBox) view).setChecked(checked);
        }else if (view instanceof HBToggleButton) {
            ((HBToggleButton) view).setChecked(checked);
        }
    }

    /**
     * Restores a single selection at bind time: with a session key the row whose key value equals
     * the whole session value becomes selected, otherwise the row at pos is checked and all others
     * unchecked.
     */
    private void setSingleSelectionData(final String singleSelectionViewId, RecyclerView.ViewHolder holderSingle, final Map<String, Boolean> Selection, int position) {
        if (!CITActivity.isEmpty(singleSelectionViewId)) {
            int idSingle = mContext.getResources().getIdentifier(singleSelectionViewId, "id", packageName);
            View viewSingle = ((CellViewHolder) holderSingle).get(idSingle, position);

            if (multipleSelectionKey != null && (mCITListView.getMultipleSelectionSessionKey() != null && !mCITListView.getMultipleSelectionSessionKey().isEmpty())) {
                String sessionValue = mCITCoreFragment.getParametersHandler().getSessionValue(mCITListView.getMultipleSelectionSessionKey(), "0");
                LinkedHashMap<String, Object> map = ((LinkedHashMap<String, Object>) mListData.get(position));
                // The session value is compared as one string, so "12" matches only a row whose
                // key value is exactly "12".
                if (map != null && map.containsKey(multipleSelectionKey) && map.get(multipleSelectionKey).toString().equals(sessionValue)) {
                    setDataForSelection(true, position);
                    setCheckedStatusForSingleSelectionView(viewSingle,true);
                    pos = position;
                    // A match replaces the selection with this row alone and stores it back to the
                    // session.
                    Selection.clear();
                    if (multipleSelectionKey != null && !CITActivity.isEmpty(multipleSelectionKey))
                        Selection.put(String.valueOf(((LinkedHashMap<String, String>) mListData.get(pos)).get(multipleSelectionKey)), true);
                    else
                        Selection.put(String.valueOf(pos), true);
                    mCITListView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(Selection));
                } else {
                     setDataForSelection(false, position);
                    setCheckedStatusForSingleSelectionView(viewSingle,false);
                }
            } else {
                // With pos at -1 no row is selected, so neither the flag nor the view is changed.
                if (pos != -1 && position != pos) {
                    setDataForSelection(false, position);
                    setCheckedStatusForSingleSelectionView(viewSingle,false);
                } else if (pos != -1) {
                    setDataForSelection(true, position);
                    setCheckedStatusForSingleSelectionView(viewSingle,true);
                }
            }
        }
    }


    /**
     * Setting multi selection data for the given cell
     *  @param multipleSelectionViewId -- its a control tag name,where created or defined in xml in cell view
     * @param holderSingle---view will return for particular position
     * @param Selection
     * @param position---position by onbindviewholder of adapter
     */
    private void setMultiSelectionData(final String multipleSelectionViewId, RecyclerView.ViewHolder holderSingle, final Map<String, Boolean> Selection, int position) {
        // Restores multi-selection for one row: a key found in mMultiSelectedData wins, then the
        // row's own flag; a matching row is re-added to mSelection, anything else is unchecked
        // with its flag cleared.
        if (!CITActivity.isEmpty(multipleSelectionViewId)) {
            int idSingle = mContext.getResources().getIdentifier(multipleSelectionViewId, "id", packageName);
            View viewSingle = ((CellViewHolder) holderSingle).get(idSingle, position);

            if ((mMultiSelectedData != null && mMultiSelectedData.size() > 0)) {
                LinkedHashMap<String, Object> map = ((LinkedHashMap<String, Object>) mListData.get(position));

                // The key value is compared as a string against the session entries, so numeric
                // keys match their text form.
                if (map.containsKey(multipleSelectionKey) && mMultiSelectedData.contains(map.get(multipleSelectionKey).toString())) {
                    setCheckedStatusForSingleSelectionView(viewSingle,true);
                    setDataForSelection(true, position);
                    Selection.put(String.valueOf(((LinkedHashMap<String, String>) mListData.get(position)).get(multipleSelectionKey)), true);
                } else if(((LinkedHashMap<String, Object>) mListData.get(position)).containsKey(keyNameToData)&&CommonUtils.getBooleanValue( ((LinkedHashMap<String, Object>) mListData.get(position)).get(keyNameToData).toString())) {
                    setCheckedStatusForSingleSelectionView(viewSingle,true);
                    if (multipleSelectionKey != null && !CITActivity.isEmpty(multipleSelectionKey))
                        Selection.put(String.valueOf(((LinkedHashMap<String, String>) mListData.get(position)).get(multipleSelectionKey)), true);
                    else
                        Selection.put(String.valueOf(position), true);
                    mCITListView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(Selection));

                } else {
                    setCheckedStatusForSingleSelectionView(viewSingle,false);
                    setDataForSelection(false, position);
                }
            } else {
                // With nothing restored from the session, only the row flag decides the checked
                // state.
                if(((LinkedHashMap<String, Object>) mListData.get(position)).containsKey(keyNameToData)&&CommonUtils.getBooleanValue(((LinkedHashMap<String, Object>) mListData.get(position)).get(keyNameToData).toString())) {
                    setCheckedStatusForSingleSelectionView(viewSingle,true);
                    if ( multipleSelectionKey != null && !CITActivity.isEmpty(multipleSelectionKey) )
                        Selection.put(String.valueOf(((LinkedHashMap<String, String>) mListData.get(position)).get(multipleSelectionKey)), true);
                    else
                        Selection.put(String.valueOf(position), true);
                    mCITListView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(Selection));

                    } else {
                    setCheckedStatusForSingleSelectionView(viewSingle,false);
                    setDataForSelection(false, position);
                }
            }
        }

    }


    /**
     * Name of the row field holding the "1"/"0" selection flag, set by findAndSetKeyNameToData
     * during setCITCoreActivity.
     */
    private String keyNameToData;
    /**
     * Position of the previously selected row, kept across clicks; -1 until the first click.
     */
    private int preSingleSelectionPos = -1;

    /**
     * Wires the single-selection click: the old row's flag is cleared, the clicked row becomes
     * pos, the selection map is reset to that row alone, both rows are rebound, the session is
     * saved and the control's click event fires.
     */
    public void singleSelection(String singleSelectionViewId, RecyclerView.ViewHolder holder, int position, final List mListData, final Map<String, Boolean> selection,
                                final String multipleSelectionKey, final RecyclerView recyclerView, final CITControl citSelectionControl, final ArrayList<Object> inputParams) {

        if (!CITActivity.isEmpty(singleSelectionViewId)) {
            int idSingle = mContext.getResources().getIdentifier(singleSelectionViewId, "id", packageName);
            View viewSingle = ((CellViewHolder) holder).get(idSingle, position);

            setNullCheckedChangeListener(viewSingle);
            viewSingle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    View itemView = recyclerView.findContainingItemView(view);
                    // Clears the old row's flag before pos is overwritten with the clicked row.
                    setDataForSelection(false, pos);
                    if (preSingleSelectionPos == -1)
                        preSingleSelectionPos = pos;
                    // Example: with row 2 selected, tapping row 5 sets pos to 5 while
                    // preSingleSelectionPos stays 2, so rows 2 and 5 are both rebound below.
                    pos = recyclerView.getChildAdapterPosition(itemView);
                    mCITListView.setSelectedRowItemPosition(pos);
                    selection.clear();
                    // Resets the previously selected row's flag to "0" before the new row is set.
                    resetLastSelectedValue(false);
                        if (pos != -1) {
                            if (view instanceof HBCheckBox) {
                                final HBCheckBox checkbox = (HBCheckBox) view;
                                mCITListView.setSelectionViewKeyNameToData(keyNameToData);
                                setDataForSelection(checkbox.isChecked(), pos);
                                if (!CITActivity.isEmpty(multipleSelectionKey)) {
                                    selection.put(String.valueOf(((LinkedHashMap<String, String>) mListData.get(pos)).get(multipleSelectionKey)), true);
                                } else {
                                    selection.put(String.valueOf(pos), true);
                                }
                            } else if (view instanceof HBToggleButton) {
                                final HBToggleButton toggleButton = (HBToggleButton) view;
                                if (!CITActivity.isEmpty(keyNameToData)) {
                                    setDataForSelection(toggleButton.isChecked(), pos);
                                }
                                if (!CITActivity.isEmpty(multipleSelectionKey)) {
                                    selection.put(String.valueOf(((LinkedHashMap<String, String>) mListData.get(pos)).get(multipleSelectionKey)), true);
                                } else {
                                    selection.put(String.valueOf(pos), true);
                                }
                            }
                            // Tapping the already selected row rewrites its flag to "1" whatever
                            // the checkbox now shows, so a second tap does not deselect it.
                            if (preSingleSelectionPos == pos) {
                                resetLastSelectedValue(true);
                                notifyItemChanged(pos);

                            } else {
                                notifyItemChanged(preSingleSelectionPos);
                                notifyItemChanged(pos);
                            }
                            mCITListView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(selection));
                            preSingleSelectionPos = pos;

                            if (citSelectionControl != null)
                                mCITCoreFragment.onClickEvent(citSelectionControl, view.getId(), view, inputParams);
                        }
                    // Runs even when the click resolved to no position, keeping mMultiSelectedData
                    // in step with the session.
                    fetchSessionValuesForSelections();
                    }
            });
        }

    }
    private void resetLastSelectedValue(boolean isSelected){
        try{
            // Needs a flag name and an index inside the list; failures such as a marker string at
            // that index are logged and ignored.
            if(!TextUtils.isEmpty(keyNameToData)&&preSingleSelectionPos>-1&&preSingleSelectionPos<mListData.size()){

                LinkedHashMap<String, Object> adapterSelectedItemData = (LinkedHashMap<String,Object>) mListData.get(preSingleSelectionPos);
                adapterSelectedItemData.put(keyNameToData, isSelected?"1":"0");
            }
        }catch (Exception e){
            LOGHB.d("resetLastSelectedValue",e.getMessage());
        }
    }

    public void setCommonControlDetails(HBControlCommonDetails clsCommonControlDetails) {
        this.clsCommonControlDetails = clsCommonControlDetails;
    }

    public void setListItemClickListener(IListItemClickListener listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }

    public void setOnItemLongClickListener(IListItemLongClickListener itemLongClickListener) {
        OnItemLongClickListener = itemLongClickListener;
    }

    private IListItemClickListener listItemClickListener;

    public void setAnimationRequired(boolean animationRequired) {
        isAnimationRequired = animationRequired;
    }

    public void setAnimationDuration(long animationDuration) {
        mAnimationDuration = animationDuration;
    }

    public void setAnimationType(CITListView.AnimationType animationType) {
        mAnimationType = animationType;
    }

    private boolean isAnimationRequired;

    /**
     * Plays the entry animation on a freshly bound cell; animationType must be set because a
     * switch on a null enum throws.
     */
    public void animateView(View view, long duration, CITListView.AnimationType animationType, boolean animateToBack, boolean animateToRight) {
        switch (animationType) {
            case ANIMATION_TYPE_CURL:
                // Curl turns the row in about the Y axis from 90 degrees while sliding it in by
                // its full width from the opposite side.
                int fromRotVal = animateToRight ? -90 : 90;
                int translationStart = animateToRight ? view.getWidth() : -view.getWidth();
                ObjectAnimator curlAnimatorRot = ObjectAnimator.ofFloat(view, "rotationY", fromRotVal, 0f);
                ObjectAnimator curlAnimatorTrans = ObjectAnimator.ofFloat(view, "translationX", translationStart, 0);
                curlAnimatorRot.setDuration(duration);
                curlAnimatorRot.setInterpolator(new DecelerateInterpolator());
                curlAnimatorTrans.setDuration(duration);
                curlAnimatorTrans.setInterpolator(new DecelerateInterpolator());
                AnimatorSet curlAnimatorSet = new AnimatorSet();
                curlAnimatorSet.playTogether(curlAnimatorRot, curlAnimatorTrans);
                curlAnimatorSet.start();
                break;
            case ANIMATION_TYPE_FADE:
                // Fades up to viewAlpha, not 1, so semi-transparent cells keep their alpha.
                ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, viewAlpha);
                fadeAnimator.setDuration(duration);
                fadeAnimator.start();
                break;
            case ANIMATION_TYPE_FAN:
                int pivotX = animateToRight ? view.getWidth() : 0;
                int pivotY = animateToRight ? view.getHeight() : 0;
                // Example: animateToRight while scrolling down starts at -90 degrees about the
                // bottom-right corner; with no vertical scroll the angle is 0 and only the slide
                // remains.
                int fanFromRotVal = (int) (animateToRight ? -90f * scrollDirection : 90f * scrollDirection);
                int fanTranslationStart = animateToRight ? view.getWidth() : -view.getWidth();
                view.setPivotX(pivotX);
                view.setPivotY(pivotY);
                ObjectAnimator fanAnimatorRot = ObjectAnimator.ofFloat(view, "rotation", fanFromRotVal, 0f);
                ObjectAnimator fanAnimatorTransX = ObjectAnimator.ofFloat(view, "translationX", fanTranslationStart, 0f);
                fanAnimatorRot.setDuration(duration);
                fanAnimatorRot.setInterpolator(new DecelerateInterpolator());
                fanAnimatorTransX.setDuration(duration);
                fanAnimatorTransX.setInterpolator(new DecelerateInterpolator());
                AnimatorSet fanAnimatorSet = new AnimatorSet();
                fanAnimatorSet.playTogether(fanAnimatorRot, fanAnimatorTransX);
                fanAnimatorSet.start();
                break;
            case ANIMATION_TYPE_FLIP:
                // Flip tips the row about its horizontal centre line from plus or minus 90
                // degrees.
                int flipAngle = animateToBack ? -90 : 90;
                view.setPivotY(view.getHeight() / 2);
                view.setPivotX(view.getWidth() / 2);
                ObjectAnimator flipAnimator = ObjectAnimator.ofFloat(view, "rotationX", flipAngle, 0f);
                flipAnimator.setDuration(duration);
                flipAnimator.setInterpolator(new DecelerateInterpolator());
                flipAnimator.start();
                break;
            case ANIMATION_TYPE_HELIX:
                // Helix spins the row a half turn about its vertical centre line.
                int helixAngle = animateToRight ? -180 : 180;
                view.setPivotY(view.getHeight() / 2);
                view.setPivotX(view.getWidth() / 2);
                ObjectAnimator helixAnimator = ObjectAnimator.ofFloat(view, "rotationY", helixAngle, 0f);
                helixAnimator.setDuration(duration);
                helixAnimator.setInterpolator(new DecelerateInterpolator());
                helixAnimator.start();
                break;
            case ANIMATION_TYPE_TILT:
                // Tilt grows the row from zero size in both axes together.
                ObjectAnimator tiltAnimatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
                tiltAnimatorScaleX.setDuration(duration);
                tiltAnimatorScaleX.setInterpolator(new DecelerateInterpolator());
                ObjectAnimator tiltAnimatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);
                tiltAnimatorScaleY.setDuration(duration);
                tiltAnimatorScaleY.setInterpolator(new DecelerateInterpolator());
                AnimatorSet tiltAnimatorSet = new AnimatorSet();
                tiltAnimatorSet.playTogether(tiltAnimatorScaleX, tiltAnimatorScaleY);
                tiltAnimatorSet.start();
                break;
            case ANIMATION_TYPE_WAVE:
                // Wave only slides the row in by its width from the chosen side.
                ObjectAnimator waveAnimator = ObjectAnimator.ofFloat(view, "translationX", animateToRight ? view.getWidth() : -view.getWidth(), 0f);
                waveAnimator.setDuration(duration);
                waveAnimator.setInterpolator(new DecelerateInterpolator());
                waveAnimator.start();
                break;
        }
    }

    /**
     * Set while parsing the cell layout or creating a cell holder when swipe delete applies; the
     * bind step wires delete buttons only while it is true.
     */
    private boolean swipe_Delete_enable = false;
    /**
     * Optional row field whose String value decides per row whether the delete swipe is enabled.
     */
    private String hbSwipeDeleteEnableKey;
    /**
     * Parsed controls cached by layout name by updateCellView.
     */
    private LinkedHashMap<String, ControlDetails> mapCellControlDetails = new LinkedHashMap<>();
    /**
     * Parsed controls cached by layout resource id, filled by the default cell parse and
     * updateCellWillLoadControls and read by getItemViewType.
     */
    private LinkedHashMap<Integer, ControlDetails> mapCellsDetails = new LinkedHashMap<>();

    private CITListView mCITListView;

    public void setHbSwipeDeleteEnableKey(String hbSwipeDeleteEnableKey) {
        this.hbSwipeDeleteEnableKey = hbSwipeDeleteEnableKey;
    }

    /**
     * The listener captures the bind-time position and inputs; it is replaced on every bind, so it
     * refers to the row currently shown.
     */
    private void setBtnSwipeDeleteOnClickListeners(final CITControl clsCITControl, final ArrayList<Object> inputParams, final int position) {
        try {
            View controlAsObject = null;
            if (clsCITControl.getControlAsObject() != null) {
                controlAsObject = (View) clsCITControl.getControlAsObject();
            }
            if (controlAsObject != null) {
                controlAsObject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The list's selected row is set first so the fragment's swipe-delete
                        // handling knows which row is affected.
                        mCITListView.setSelectedRowItemPosition(position);
                        clsCITControl.setControlAsObject(view);
                        CITControl citListControl = mCITCoreFragment.findControlByID(mCITListView.getCommonHbControlDetails().getControlIDText());
                        mCITCoreFragment.onTableSwipeDelete(citListControl, inputParams, position);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder for the shared empty view whose lookups are cached by view id.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        SparseArray<View> viewHolder;
        View itemView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        /**
         * The first lookup of an id also gives an ICommonControlWork view its activity and
         * fragment; an id not found stores null, which reads as absent, so it is searched again on
         * the next call.
         */
        public <T extends View> T get(int id) {
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
            }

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
     * Same cached lookup as the empty holder, over the inflated footer layout.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        SparseArray<View> viewHolder;
        View itemView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public <T extends View> T get(int id) {
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
            }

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
     * Same cached lookup, over the inflated header layout.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        SparseArray<View> viewHolder;
        View itemView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public <T extends View> T get(int id) {
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
            }

            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = itemView.findViewById(id);

                if (ICommonControlWork.class.isInstance(childView))
                    ((ICommonControlWork) childView).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                viewHolder.put(id, childView);
            }

            return (T) childView;
        }
    }
    /**
     * Same cached lookup, over a custom section header layout.
     */
    private class SectionViewHolder extends RecyclerView.ViewHolder {
        SparseArray<View> viewHolder;
        View itemView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
        }

        public <T extends View> T get(int id) {
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
            }

            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = itemView.findViewById(id);

                if (ICommonControlWork.class.isInstance(childView))
                    ((ICommonControlWork) childView).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                viewHolder.put(id, childView);
            }

            return (T) childView;
        }
    }

    /**
     * Interactive page row: the next page is requested only when the user taps it.
     */
    private class PageInteractiveViewHolder extends RecyclerView.ViewHolder {
        View itemView;

        public PageInteractiveViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            itemView.setClickable(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCITListView.onLoadMore();
                }
            });
        }
    }

    /**
     * Needs no listener because binding this row itself requests the next page.
     */
    private class PageNonInteractiveViewHolder extends RecyclerView.ViewHolder {
        public PageNonInteractiveViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Cell holder whose root must be a SwipeLayout; item click and long-click listeners are
     * attached only if they were set before the holder was created.
     */
    private class CellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        SparseArray<View> viewHolder;
        View itemView;

        public CellViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            final SwipeLayout swipeLayout = (SwipeLayout) this.itemView;
            // Listeners attach to the surface view, so taps on the revealed swipe view do not
            // count as item clicks.
            if (listItemClickListener != null)
                swipeLayout.getSurfaceView().setOnClickListener(this);

            if (OnItemLongClickListener != null)
                swipeLayout.getSurfaceView().setOnLongClickListener(this);

            ((SwipeLayout) itemView).addOnLayoutListener(new SwipeLayout.OnLayout() {
                @Override
                public void onLayout(SwipeLayout v) {
                    // Every layout pass closes the row, so a recycled or re-laid-out row never
                    // shows a half-open swipe.
                    v.close(false,false);
                }
            });

            ((SwipeLayout) itemView).addSwipeListener(new SwipeLayout.SwipeListener() {
                // Starting to open a row closes any other open row, keeping a single row open at a
                // time.
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    if (openedSwipeLayout != null && openedSwipeLayout != layout) {
                        openedSwipeLayout.close();
                        openedSwipeLayout = null;
                    }
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    // The row that finished opening becomes the tracked open row, which scrolling
                    // closes.
                    if (openedSwipeLayout != null && openedSwipeLayout != layout) {
                        openedSwipeLayout.close();
                        openedSwipeLayout = null;
                    }
                    openedSwipeLayout = layout;
                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onClose(SwipeLayout layout) {

                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                }
            });

            //Adding swipe delete button when required
            if (HiddenConditionUtils.isControlSwipeDeleteEventConfigured(mCITListView.getCommonHbControlDetails().getControlIDText(), mCITCoreFragment) && !CITActivity.isEmpty(hbDeleteConfirmationTitle) && CITActivity.isEmpty(((SwipeLayout) itemView).getRightSwipeViewId())) {
                // Each new cell holder gets its own delete button on the right drag edge,
                // registered with the fragment under the shared BTN_SWIPE_DELETE_ID_TEXT id.
                swipe_Delete_enable = true;
                CITControl citBtnSwipeDeleteControl = getSwipeDeleteButton(hbDeleteConfirmationTitle, mCITListView.getCommonHbControlDetails().getControlIDText());
                HBButton swipeDeleteButton = (HBButton) citBtnSwipeDeleteControl.getControlAsObject();
                mCITCoreFragment.updateControlWidget(citBtnSwipeDeleteControl.getStrIdText(), citBtnSwipeDeleteControl);
                ((SwipeLayout) itemView).addDrag(SwipeLayout.DragEdge.Right, swipeDeleteButton);
            }
        }

        /**
         * Caches child lookups per holder so repeated binds avoid findViewById; a first lookup
         * initialises ICommonControlWork views.
         */
        public <T extends View> T get(int id, int position) {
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

        @Override
        public void onClick(View v) {
            // The adapter position can be -1 while updates are pending, so the containing holder's
            // layout position is used instead.
            if (this.getAdapterPosition() > -1)
                listItemClickListener.listItemClicked(v, this.getAdapterPosition());
            else
                listItemClickListener.listItemClicked(v, recyclerView.findContainingViewHolder(v).getLayoutPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so no click follows it.
            OnItemLongClickListener.onItemLongClicked(v, this.getAdapterPosition());
            return true;
        }
    }
}
