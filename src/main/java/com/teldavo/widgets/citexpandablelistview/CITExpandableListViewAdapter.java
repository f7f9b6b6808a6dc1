/*
 * Adapts a flat list of marker strings and row maps into header, footer, load-more, empty, section
 * and cell views for a RecyclerView, binding each view's controls to its row map through the core
 * fragment. setCITCoreActivity must run after the list view, package name, cell layout name and
 * view IDs are set, since it inflates each layout once to build the ControlDetails that
 * onBindViewHolder refills for every row. getItemViewType also switches cellControlDetails for
 * per-row layouts just before each bind. Section rows expand and collapse by copying children from
 * mMainData into mListData, and selection state lives in the list view's shared map and in the
 * session.
 */
package com.teldavo.widgets.citexpandablelistview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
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
import com.teldavo.widgets.citlistview.IListItemClickListener;
import com.teldavo.widgets.citlistview.IListItemLongClickListener;
import com.teldavo.widgets.citlistview.RecyclerViewFastScroller;
import com.teldavo.widgets.citlistview.SwipeLayout;
import com.teldavo.widgets.citlistview.stickyheader.GridSLM;
import com.teldavo.widgets.listener.CITFocusListner;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITExpandableListView;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Also gives the fast scroller a label for each position through getFastScrollText.
 */
public class CITExpandableListViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements RecyclerViewFastScroller.FastScroller {

  /**
   * View types are negative so they can never equal a layout resource ID, which getItemViewType
   * returns as the type for rows with a per-row cit_cell_id layout; onCreateViewHolder treats any
   * positive type as such a layout and inflates it directly.
   */
  static final int CELL_VIEW = -9001;
  static final int HEADER_VIEW = -9002;
  static final int FOOTER_VIEW = -9003;
  static final int PAGE_VIEW_INTERACTIVE = -9004;
  static final int PAGE_VIEW_NON_INTERACTIVE = -9005;
  static final int EMPTY_VIEW = -9006;
  static final int SECTION_VIEW = -9007;
  private static final String LOG = "CITExpandableListViewAdapter";
  /**
   * Layout names for the load-more row, resolved with getIdentifier against packageName; the
   * interactive one loads on tap, the other as soon as it is bound.
   */
  private static final String VIEW_LOAD_MORE_INTERACTIVE = "view_loadmore_interactive";
  private static final String VIEW_LOAD_MORE_NON_INTERACTIVE = "view_loadmore_non_interactive";
  /**
   * String ID of the swipe delete button that this adapter builds in code; onBindViewHolder finds
   * that button among a cell's controls by comparing string IDs against this value.
   */
  public static final String BTN_SWIPE_DELETE_ID_TEXT = "cit_btn_swipe_delete";
  /**
   * Fallback layout for section rows when no section header layout is configured; its root is used
   * as a TextView showing the row's sectionKey.
   */
  private static final String VIEW_SECTION_HEADER = "view_section_header";
  /**
   * Row-map key that stores a row's selection flag when the selection control has no data key of
   * its own.
   */
  private static final String CIT_SELECTION_KEY =
          "is_muliple_selected_key";
  /**
   * Read when each CellViewHolder is created, so it must be set before rows are inflated for long
   * clicks to be attached.
   */
  public IListItemLongClickListener OnItemLongClickListener;
  /**
   * Becomes true once a swipe delete button is added, either to the parsed cell controls or to a
   * new holder's right drag edge; onBindViewHolder wires the button's click only while it is true.
   */
  private boolean swipe_Delete_enable = false;
  private Object headerViewData;
  private Object footerViewData;
  private View emptyView = null;
  private CITCoreActivity mCITCoreActivity;
  /**
   * Section position that getSectionFirstPosition gives to marker-string rows other than the
   * header, such as a trailing footer or load-more row.
   */
  private int lastSectionPosition;
  private int mSectionBgColor;
  private int mSectionBgImage;
  private Context mContext;
  private long mAnimationDuration;
  private boolean isAnimationRequired;
  /**
   * Cleared when the whole data set changes and set again on every scroll.
   */
  private boolean shouldAnimate = true;
  private RecyclerView recyclerView;
  private SwipeLayout openedSwipeLayout;
  private CITExpandableListView.AnimationType mAnimationType;
  /**
   * Alpha of the most recently inflated cell view; the fade animation ends at this value instead
   * of 1.
   */
  private float viewAlpha = 1f;
  /**
   * Sign of the last vertical scroll delta, so -1, 0 or 1; it sets the direction of the fan
   * animation's starting rotation.
   */
  private float scrollDirection = 1;
  /**
   * Per-row layout configuration from the list view; when it is non-empty every row map must carry
   * cit_cell_id and getItemViewType picks the layout from it.
   */
  private LinkedHashMap<String, Object> mapCellWillLoadConfiguration;
  /**
   * Parsed controls keyed by layout name, filled by updateCellView.
   */
  private LinkedHashMap<String, ControlDetails> mapCellControlDetails;
  /**
   * Parsed controls keyed by layout resource ID: the default cell layout from
   * getCellControlsFromXML plus each per-row layout from updateCellWillLoadControls.
   */
  private LinkedHashMap<Integer, ControlDetails> mapCellsDetails;
  /**
   * Control set of the row currently being bound; getItemViewType swaps it per row, and the same
   * CITControl objects are re-aimed at each bound row's views.
   */
  private ControlDetails cellControlDetails;
  /**
   * The default cell layout's controls, which a row without a cit_cell_id binds with.
   */
  private ControlDetails defaultCellControlDetails;
  /**
   * Default cell layout name, used for CELL_VIEW rows.
   */
  private String mCellViewName;
  private IListItemClickListener listItemClickListener;
  /**
   * Rows as displayed: marker strings and row maps, with section children present only while their
   * section is expanded.
   */
  private List mListData;
  private HBControlCommonDetails clsCommonControlDetails;
  private int mLoadMoreBackgroundColor;
  private boolean interactionNeedForPageLoad;
  private String headerViewId;
  private View footerView;
  private String footerViewId;
  private String emptyViewId;
  private ControlDetails headerViewControlDetails;
  private ControlDetails footerViewControlDetails;
  private ControlDetails emptyViewControlDetails;
  private CITCoreFragment mCITCoreFragment;
  private View previouslyCheckedView;
  /**
   * Adapter position of the single selected row, or -1 when none; a click sets it to the clicked
   * row's position at that moment.
   */
  private int pos = -1;
  /**
   * Adapter position of the open section when only one may be open at once, or -1;
   * mPreviousChildCount is how many children follow it.
   */
  private int mPreviousItem = -1;
  private LinkedHashMap<String, Object> mapSwipeDeleteConfig;
  private String singleSelectionViewId;
  private String mInteractionBtnId;
  /**
   * Selection keys read from the session by fetchSessionValuesForSelections, matched against each
   * row's multipleSelectionKey value on bind.
   */
  private List<String> mMultiSelectedData;
  private CITExpandableListView mCITExpandableListView;
  private String mSectionHeaderViewID;
  private String packageName;
  private String multipleSelectionViewId;
  private String multipleSelectionKey;
  private String mMultiSelectionSessionValue;
  private int mPreviousChildCount;
  private boolean isMultipleExpandable;
  /**
   * Full data with every section's children; expanding a section copies a slice of it into
   * mListData.
   */
  private List mMainData;
  private LinkedHashMap<String, String> mapParent;
  /**
   * Row-map key where the selection flag is written, chosen by findAndSetKeyNameToData.
   */
  private String keyNameToData;
  private String hbDeleteConfirmationTitle;
  private String hbSwipeDeleteEnableKey;
  private ControlDetails sectionCellControlDetails;

  /**
   * Leaves the list view unset; the methods that read mCITExpandableListView need one of the other
   * constructors.
   */
  public CITExpandableListViewAdapter(Context context) {
    mapCellWillLoadConfiguration = new LinkedHashMap<>();
    mapCellControlDetails = new LinkedHashMap<>();
    mapSwipeDeleteConfig = new LinkedHashMap<>();
    mapCellsDetails = new LinkedHashMap<>();
    mContext = context;
    mPreviousChildCount = 0;
  }


  /**
   * mContext stays null until setCITCoreActivity supplies the activity context, so no layout can
   * be inflated before that call.
   */
  public CITExpandableListViewAdapter(CITExpandableListView mCITExpandableListView) {
    mapCellWillLoadConfiguration = new LinkedHashMap<>();
    mapCellControlDetails = new LinkedHashMap<>();
    mapCellsDetails = new LinkedHashMap<>();
    mapSwipeDeleteConfig = new LinkedHashMap<>();
    this.mCITExpandableListView = mCITExpandableListView;
    mPreviousChildCount = 0;
  }

  public void setPackageName(String pkgName) {
    packageName = pkgName;
  }

  public CITExpandableListViewAdapter(Context context, CITExpandableListView mCITExpandableListView) {
    this(context);
    this.mCITExpandableListView = mCITExpandableListView;
  }

  /**
   * When the list control has a TABLE_SWIPE_DELETE event, its configuration is re-filed under
   * CLICK in mapSwipeDeleteConfig; getSwipeDeleteButton attaches that map to the button's control
   * as its events, so this must run before the button is built.
   */
  private void getTableSwipeDeleteEventConfiguration() {
    CITControl citListControl = mCITCoreFragment.findControlByID(mCITExpandableListView.getCommonHbControlDetails().getControlIDText());
    if (citListControl != null && citListControl.getMapControlEvents() != null) {
      if (citListControl.getMapControlEvents().containsKey(ConfigTags.CONTROL_EVENTS.TABLE_SWIPE_DELETE.name())) {
        LinkedHashMap<String, Object> mapSwipeDeleteConfiguration = (LinkedHashMap<String, Object>) citListControl.getMapControlEvents().get(ConfigTags.CONTROL_EVENTS.TABLE_SWIPE_DELETE.name());
        mapSwipeDeleteConfig = new LinkedHashMap<>();
        mapSwipeDeleteConfig.put(ConfigTags.CONTROL_EVENTS.CLICK.name(), mapSwipeDeleteConfiguration);
      }
    }
  }

  /**
   * Caches the list view's per-row layout configuration; getItemViewType and
   * updateCellWillLoadControls test whether it is empty, so it has to be loaded before either
   * runs.
   */
  public LinkedHashMap<String, Object> getCellWillLoadConfigurationFromListView() {
    mapCellWillLoadConfiguration = mCITExpandableListView.getCellWillLoadConfiguration();
    return mapCellWillLoadConfiguration;
  }

  /**
   * Finds the selection control among the parsed default cell controls and records its data key as
   * keyNameToData; a single selection view ID wins over a multiple one when both are set. A
   * missing control shows a configuration error dialog and leaves keyNameToData as it was. Depends
   * on getCellControlsFromXML having run.
   */
  private void getSingleSelectionAndMultiSelctionViewKeyNameToData() {
    CITControl citControl = null;
    if (singleSelectionViewId != null && !CITActivity.isEmpty(singleSelectionViewId)) {
      citControl = cellControlDetails.getMapControl().get(singleSelectionViewId);
      if (citControl == null) {
        HiddenConditionUtils.showConfigurationErrorDialog(mCITCoreActivity.
                getContextCIT(), "Improper Configuration", "SingleSelectionView not found.Please check configuration for that.");
      } else {
        findAndSetKeyNameToData(citControl.getHbData());
      }
    } else if (multipleSelectionViewId != null && !CITActivity.isEmpty(multipleSelectionViewId)) {
      citControl = cellControlDetails.getMapControl().get(multipleSelectionViewId);
      if (citControl == null) {
        HiddenConditionUtils.showConfigurationErrorDialog(mCITCoreActivity.
                getContextCIT(), "Improper Configuration", "MultiSelectionView not found.Please check configuration for that.");
      } else {
        findAndSetKeyNameToData(citControl.getHbData());
      }
    }
  }

  /**
   * Inflates the default cell layout without a parent only to parse its controls. The root is cast
   * to SwipeLayout, so the layout must have one as its root. The swipe delete button joins the
   * controls when the swipe-delete event is configured, a delete title is present and the layout
   * declares no right swipe view of its own. The result is stored both under its resource ID and
   * as the default.
   */
  private void getCellControlsFromXML() {
    int cellRowID = mContext.getResources().getIdentifier(mCellViewName, "layout", packageName);
    View itemView = LayoutInflater.from(mContext).inflate(cellRowID, null, false);
    final GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
    getControlsFromXML.setListCollectionIdName(mCITExpandableListView.getCommonHbControlDetails().getControlIDText());
    cellControlDetails = getControlsFromXML.getTableCellControls(mCellViewName, itemView, mCITCoreFragment);
    if (HiddenConditionUtils.isControlSwipeDeleteEventConfigured(mCITExpandableListView.getCommonHbControlDetails().getControlIDText(), mCITCoreFragment)
            && !(CITActivity.isEmpty(hbDeleteConfirmationTitle))) {
      if (CITActivity.isEmpty(((SwipeLayout) itemView).getRightSwipeViewId())) {
        swipe_Delete_enable = true;
        CITControl citBtnSwipeDeleteControl = getSwipeDeleteButton(hbDeleteConfirmationTitle, mCITExpandableListView.getCommonHbControlDetails().getControlIDText());
        cellControlDetails.getListCITControls().add(citBtnSwipeDeleteControl);
        cellControlDetails.getMapControl().put(citBtnSwipeDeleteControl.getStrIdText(), citBtnSwipeDeleteControl);
      }
    }
    mapCellsDetails.put(cellRowID, cellControlDetails);
    defaultCellControlDetails = cellControlDetails;
  }

  /**
   * Parses the custom section header layout only when both it and the list's section key are set;
   * otherwise sectionCellControlDetails stays null and section rows must take the plain TextView
   * path.
   */
  private void getSectionHeaderControlsFromXML() {
    if (!CITActivity.isEmpty(mSectionHeaderViewID) && !CITActivity.isEmpty(mCITExpandableListView.getSectionKey())) {
      int sectionRowID = mContext.getResources().getIdentifier(mSectionHeaderViewID, "layout", packageName);
      View sectionItemView = LayoutInflater.from(mContext).inflate(sectionRowID, null, false);
      final GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
      getControlsFromXML.setListCollectionIdName(mCITExpandableListView.getCommonHbControlDetails().getControlIDText());
      sectionCellControlDetails = getControlsFromXML.getTableCellControls(mSectionHeaderViewID, sectionItemView, mCITCoreFragment);
    }
  }

  /**
   * Reads the header's key-to-data-source from the inflated root and passes it to the list view
   * before parsing the header's controls.
   */
  private void getHeaderViewControlsFromXML() {
    if (!CITActivity.isEmpty(headerViewId)) {
      int headerViewRowID = mContext.getResources().getIdentifier(headerViewId, "layout", packageName);
      View headerView = LayoutInflater.from(mContext).inflate(headerViewRowID, null, false);
      String keyToDataSource = HiddenConditionUtils.getKeyToDataSource(headerView);
      mCITExpandableListView.setHeaderViewKeyToDataSource(keyToDataSource);
      final GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
      getControlsFromXML.setListCollectionIdName(mCITExpandableListView.getCommonHbControlDetails().getControlIDText());
      headerViewControlDetails = getControlsFromXML.getTableCellControls(headerViewId, headerView, mCITCoreFragment);
    }
  }

  /**
   * Same steps as for the header, applied to the footer layout.
   */
  private void getFooterViewControlsFromXML() {
    if (!CITActivity.isEmpty(footerViewId)) {
      int footerViewRowID = mContext.getResources().getIdentifier(footerViewId, "layout", packageName);
      View footerView = LayoutInflater.from(mContext).inflate(footerViewRowID, null, false);
      String keyToDataSource = HiddenConditionUtils.getKeyToDataSource(footerView);
      mCITExpandableListView.setFooterViewKeyToDataSource(keyToDataSource);
      final GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
      getControlsFromXML.setListCollectionIdName(mCITExpandableListView.getCommonHbControlDetails().getControlIDText());
      footerViewControlDetails = getControlsFromXML.getTableCellControls(footerViewId, footerView, mCITCoreFragment);
    }
  }

  /**
   * A ViewGroup empty view has its children parsed; a single view becomes a one-control set,
   * looked up in the fragment by the list's no-records view ID.
   */
  private void getEmptyViewControlsFromXML() {
    if (emptyView != null) {
      final GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
      getControlsFromXML.setListCollectionIdName(mCITExpandableListView.getCommonHbControlDetails().getControlIDText());
      if (emptyView instanceof ViewGroup) {
        emptyViewControlDetails = getControlsFromXML.getViewChildControl((ViewGroup) emptyView, null);
      } else {
        emptyViewControlDetails = new ControlDetails(mCITCoreActivity, mCITCoreFragment);
        CITControl clsCITControl = mCITCoreFragment.findControlByID(mCITExpandableListView.getNoRecordsViewId());
        emptyViewControlDetails.updateControl(mCITExpandableListView.getNoRecordsViewId(), clsCITControl);
        emptyViewControlDetails.updateListCITControls(clsCITControl);
      }
    }
  }

  /**
   * Runs setup in a fixed order: swipe-delete events before the cell controls because the delete
   * button takes mapSwipeDeleteConfig when built, and cell controls before the selection lookup,
   * which searches them. Each layout is parsed here once; setPackageName, setCellViewName, the
   * view ID setters and the delete title must all be called first.
   */
  public void setCITCoreActivity(CITCoreActivity activity, CITCoreFragment citCoreFragment) {
    mContext = activity.getContextCIT();
    this.mCITCoreActivity = activity;
    mCITCoreFragment = citCoreFragment;
    getTableSwipeDeleteEventConfiguration();
    getCellWillLoadConfigurationFromListView();
    getCellControlsFromXML();
    getSingleSelectionAndMultiSelctionViewKeyNameToData();
    getSectionHeaderControlsFromXML();
    getHeaderViewControlsFromXML();
    getFooterViewControlsFromXML();
    getEmptyViewControlsFromXML();
  }

  /**
   * Rebuilds mMultiSelectedData from the session when a selection key and a session key are both
   * set. The value is split on commas with surrounding whitespace dropped, so "12, 15 ,20" becomes
   * [12, 15, 20]. Otherwise the list is left empty.
   */
  private void fetchSessionValuesForSelections() {
    if (mMultiSelectedData == null) {
      mMultiSelectedData = new ArrayList<>();
    } else {
      mMultiSelectedData.clear();
    }
    if (multipleSelectionKey != null && mCITExpandableListView
            .getMultipleSelectionSessionKey() != null &&
            !mCITExpandableListView.getMultipleSelectionSessionKey().
                    isEmpty()) {
      mMultiSelectionSessionValue = mCITCoreFragment.getParametersHandler().
              getSessionValue(mCITExpandableListView.getMultipleSelectionSessionKey(), "0");
      if (!CITActivity.isEmpty(mMultiSelectionSessionValue)) {
        mMultiSelectedData = new LinkedList<>(Arrays.asList(mMultiSelectionSessionValue.split("\\s*,\\s*")));
      }
    }
  }

  /**
   * For each named per-row layout in the list view's map that is not yet parsed, inflates it,
   * stores its controls in mapCellsDetails under its resource ID and registers them with the
   * fragment. Does nothing while the configuration is empty. Any exception is logged, and layouts
   * parsed before the failure stay in place.
   */
  public void updateCellWillLoadControls() {
    try {
      if (!mapCellWillLoadConfiguration.isEmpty()) {
        LinkedHashMap<String, Integer> mapCellIds = mCITExpandableListView.getMapCellId();
        for (String key : mapCellIds.keySet()) {
          int id = mapCellIds.get(key);
          if (!mapCellsDetails.containsKey(id)) {
            GetControlsFromXML clsGetControls = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            clsGetControls.setListCollectionIdName(mCITExpandableListView.getCommonHbControlDetails().getControlIDText());
            View itemView = LayoutInflater.from(mCITCoreActivity.getContextCIT()).inflate(id, null);
            ControlDetails controlDetails = clsGetControls.getTableCellControls(key, itemView, mCITCoreFragment);
            mapCellsDetails.put(id, controlDetails);
            if (mCITCoreFragment != null && controlDetails != null) {
              mCITCoreFragment.addControlWidget(controlDetails.getMapControl());
            }
          }
        }
      }
    } catch (Exception e) {
      LOGHB.e(LOG, e.getMessage());
    }
  }

  /**
   * Parses a layout by name once and caches it in mapCellControlDetails; a name that resolves to
   * resource 0 is skipped. Uses clsCommonControlDetails for the list view ID, so
   * setCommonControlDetails must come first.
   */
  public void updateCellView(String name) {
    if (!mapCellControlDetails.containsKey(name)) {
      int resourceId =
              CITResourceUtils.getlayoutIdFromName(mCITCoreActivity.getContextCIT(), name);
      if (resourceId != 0) {
        View v = LayoutInflater.from(mCITCoreActivity).inflate(resourceId, null);
        GetControlsFromXML getControlsFromXML =
                new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
        getControlsFromXML.setLayoutName(name);
        getControlsFromXML.setListCollectionIdName(clsCommonControlDetails.getListViewId());
        mapCellControlDetails.put(name,
                getControlsFromXML.getTableCellControls(name, v, mCITCoreFragment));
      }
    }
  }

  public void setCellViewName(String name) {
    mCellViewName = name;
  }


  /**
   * Re-reads selections from the session with every new list so later binds see current values; it
   * does not notify the adapter.
   */
  public void setData(List data) {
    mListData = data;
    fetchSessionValuesForSelections();
  }

  public List getData() {
    return mListData;
  }

  public void setInteractionNeedForPageLoad(boolean interactionNeedForPageLoad) {
    this.interactionNeedForPageLoad = interactionNeedForPageLoad;
  }

  /**
   * A full data change clears shouldAnimate; any scroll sets it again, records the direction for
   * the fan animation and closes any open swipe row over 300 ms.
   */
  public void setRecyclerView(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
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
        scrollDirection = Math.signum(dy);
        if (openedSwipeLayout != null) {
          openedSwipeLayout.close(300);
          openedSwipeLayout = null;
        }
      }
    });

    // Adds and removes finish in 5 ms, so section expand and collapse, which use range insert and
    // remove notifications, show almost at once.
    recyclerView.setItemAnimator(new FadeInAnimator());
    recyclerView.getItemAnimator().setAddDuration(5);
    recyclerView.getItemAnimator().setRemoveDuration(5);
  }

  /**
   * An empty title becomes "Delete", so once this is called the swipe button always has a label.
   */
  public void setHbDeleteConfirmationTitle(String hbDeleteConfirmationTitle) {
    this.hbDeleteConfirmationTitle = hbDeleteConfirmationTitle;
    if (CITActivity.isEmpty(hbDeleteConfirmationTitle)) {
      this.hbDeleteConfirmationTitle = "Delete";
    }
  }

  /**
   * Builds the swipe delete button in code: its numeric ID comes from the BTN_SWIPE_DELETE_ID_TEXT
   * resource name, and it wraps its width and fills the row's height, centred. Its CITControl
   * carries the list's cell view ID and the swipe-delete event map prepared by
   * getTableSwipeDeleteEventConfiguration.
   */
  private CITControl getSwipeDeleteButton(String title, String parentIdText) {
    LinearLayout.LayoutParams tvParams = null;
    int btn_id;
    btn_id = CITResourceUtils.getIdFromName(mCITCoreActivity.getContextCIT(), BTN_SWIPE_DELETE_ID_TEXT);
    HBButton button = new HBButton(mCITCoreActivity, mCITCoreFragment,btn_id,"",parentIdText);
    tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    tvParams.gravity = Gravity.CENTER;
    button.setLayoutParams(tvParams);
    button.setText(title);
    button.setId(btn_id);
    button.setGravity(Gravity.CENTER);
    button.setBackgroundColor(Color.parseColor("#FF0000"));
    button.setTextColor(Color.WHITE);

    CITControl citBtnSwipeControl  = new CITControl(HBButton.CONTROL_TYPE_ID, button.getId(), BTN_SWIPE_DELETE_ID_TEXT, mCITExpandableListView.getCellViewId(), button, "", parentIdText);
    citBtnSwipeControl.setMapControlEvents(mapSwipeDeleteConfig);
    return citBtnSwipeControl;
  }


  public void setMultipleSelectionKey(String multipleSelectionKey) {
    this.multipleSelectionKey = multipleSelectionKey;
  }

  /**
   * A non-null ID replaces the list view's shared selection map with an empty one, dropping
   * earlier selections; the list view must already be set.
   */
  public void setSingleSelectionViewId(String singleSelectionViewId) {
    this.singleSelectionViewId = singleSelectionViewId;
    if (singleSelectionViewId != null) {
      mCITExpandableListView.mSelection = new LinkedHashMap<>();
    }
  }

  /**
   * Same reset of the shared selection map as for single selection.
   */
  public void setMultipleSelectionViewId(String multipleSelectionViewId) {
    this.multipleSelectionViewId = multipleSelectionViewId;
    if (multipleSelectionViewId != null) {
      mCITExpandableListView.mSelection = new LinkedHashMap<>();
    }
  }


  /**
   * The colour is applied to load-more rows in onCreateViewHolder; notifyDataSetChanged then
   * requests a rebind of all rows.
   */
  public void setLoadMoreBackgroundColor(int loadMoreBackgroundColor) {
    mLoadMoreBackgroundColor = loadMoreBackgroundColor;
    notifyDataSetChanged();
  }

  public void setSectionHeaderViewID(String sectionHeaderViewID) {
    this.mSectionHeaderViewID = sectionHeaderViewID;
  }

  public void setSectionBgColor(int sectionBgColor) {
    this.mSectionBgColor = sectionBgColor;
  }

  public void setSectionBgImage(int sectionBgImage) {
    this.mSectionBgImage = sectionBgImage;
  }

  /**
   * Marker rows get fixed labels; every other row must be a map and shows its "section/data"
   * value, printed as "null" when absent.
   */
  @Override
  public String getFastScrollText(int pos) {

    return mListData.get(pos) instanceof String && "header_type".equalsIgnoreCase(mListData.get(pos).toString()) ? "Header"
            : mListData.get(pos) instanceof String && "footer_type".equalsIgnoreCase(mListData.get(pos).toString()) ? "Footer"
            : mListData.get(pos) instanceof String && "page_tye".equalsIgnoreCase(mListData.get(pos).toString()) ? "Page Type"
            : String.valueOf(((LinkedHashMap<String, Object>) mListData.get(pos)).get("section/data"));
  }

  /**
   * Gives the sticky-header layout the adapter position of the row's section header. Without fixed
   * headers every row reports 0. Map rows use "position/of/section", other marker rows use
   * lastSectionPosition, and both move down one when the list starts with a header marker: a row
   * with position/of/section 4 below a header yields 5. Map rows must carry that key, since it is
   * unboxed as an Integer.
   */
  public int getSectionFirstPosition(int position) {
    int sectionPosition = 0;
    if (!mCITExpandableListView.isFixedHeader()) {
      sectionPosition = 0;
    } else if (mListData.get(position) instanceof String && mListData.get(position).toString().equalsIgnoreCase("header_type")) {
      sectionPosition = 0;
    } else if (mListData.get(position) instanceof String) {
      sectionPosition = lastSectionPosition;
      if (isHeaderEnabled()) {
        sectionPosition++;
      }
    } else {
      sectionPosition = ((Integer) ((LinkedHashMap<String, Object>) mListData.get(position)).get("position/of/section"));
      if (isHeaderEnabled()) {
        sectionPosition++;
      }
    }
    return sectionPosition;
  }

  public void setLastSectionPosition(int lastSectionPosition) {
    this.lastSectionPosition = lastSectionPosition;
  }

  public void setHeaderViewData(Object headerViewData) {
    this.headerViewData = headerViewData;
  }

  public Object getHeaderViewData() {
    return headerViewData;
  }

  public Object getFooterViewData() {
    return footerViewData;
  }

  public void setFooterViewData(Object footerViewData) {
    this.footerViewData = footerViewData;
  }

  public void setSingleSelectionPosition(int singleSelectionPosition) {
    this.pos = singleSelectionPosition;
  }

  /**
   * Translates the selected adapter position into the row's "position/of/item", its index in the
   * full collection; returns -1 when nothing is selected.
   */
  public int getSingleSelectionPosition() {
    return pos != -1 ? ((int) ((LinkedHashMap<String, Object>) mListData.get(pos)).get("position/of/item")) : -1;
  }

  /**
   * Starts a one-shot entrance animation on view. Every variant ends at the view's resting
   * position, rotation, scale or alpha, and all but FADE ease out with DecelerateInterpolator. A
   * type without a case does nothing.
   */
  public void animateView(View view, long duration, CITExpandableListView.AnimationType mAnimationType) {
    ObjectAnimator curlAnimatorRot;
    ObjectAnimator curlAnimatorTrans;
    switch (mAnimationType) {
      case ANIMATION_TYPE_WAVE:
        // Slides in from one view width to the left.
        ObjectAnimator waveAnimator = ObjectAnimator.ofFloat(view, "translationX", new float[]{-view.getWidth(), 0});
        waveAnimator.setDuration(duration);
        waveAnimator.setInterpolator(new DecelerateInterpolator());
        waveAnimator.start();
        break;
      case ANIMATION_TYPE_CURL:
        // Pivot at the top-left corner, so the rotation swings the view in from its left edge.
        view.setPivotY(0);
        view.setPivotX(0);
        curlAnimatorRot = ObjectAnimator.ofFloat(view, "rotationY", new float[]{90, 0});
        curlAnimatorTrans = ObjectAnimator.ofFloat(view, "translationX", new float[]{-view.getWidth(), 0});
        curlAnimatorRot.setDuration(duration);
        curlAnimatorRot.setInterpolator(new DecelerateInterpolator());
        curlAnimatorTrans.setDuration(duration);
        curlAnimatorTrans.setInterpolator(new DecelerateInterpolator());
        AnimatorSet curlAnimatorSet = new AnimatorSet();
        curlAnimatorSet.playTogether(curlAnimatorRot, curlAnimatorTrans);
        curlAnimatorSet.start();
        break;
      case ANIMATION_TYPE_FAN:
        view.setPivotX(0);
        view.setPivotY(0);
        // The start angle follows the last scroll: scrolling down (dy > 0) starts at 90 degrees,
        // scrolling up at -90, and with no scroll since the last data change it starts at 0,
        // leaving only the slide.
        ObjectAnimator fanAnimatorRot = ObjectAnimator.ofFloat(view, "rotation", new float[]{scrollDirection * 90, 0});
        ObjectAnimator fanAnimatorTransX = ObjectAnimator.ofFloat(view, "translationX", new float[]{-view.getWidth(), 0});
        fanAnimatorRot.setDuration(duration);
        fanAnimatorRot.setInterpolator(new DecelerateInterpolator());
        fanAnimatorTransX.setDuration(duration);
        fanAnimatorTransX.setInterpolator(new DecelerateInterpolator());
        AnimatorSet fanAnimatorSet = new AnimatorSet();
        fanAnimatorSet.playTogether(fanAnimatorRot, fanAnimatorTransX);
        fanAnimatorSet.start();
        break;
      case ANIMATION_TYPE_FLIP:
        // Pivot at the centre, so the flip turns about the middle of the row.
        view.setPivotY(view.getHeight() / 2);
        view.setPivotX(view.getWidth() / 2);
        ObjectAnimator flipAnimator = ObjectAnimator.ofFloat(view, "rotationX", new float[]{90, 0});
        flipAnimator.setDuration(duration);
        flipAnimator.setInterpolator(new DecelerateInterpolator());
        flipAnimator.start();
        break;
      case ANIMATION_TYPE_HELIX:
        view.setPivotY(view.getHeight() / 2);
        view.setPivotX(view.getWidth() / 2);
        ObjectAnimator helixAnimator = ObjectAnimator.ofFloat(view, "rotationY", new float[]{180, 0});
        helixAnimator.setDuration(duration);
        helixAnimator.setInterpolator(new DecelerateInterpolator());
        helixAnimator.start();
        break;
      case ANIMATION_TYPE_TILT:
        ObjectAnimator tiltAnimatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0, 1});
        tiltAnimatorScaleX.setDuration(duration);
        tiltAnimatorScaleX.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator tiltAnimatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0, 1});
        tiltAnimatorScaleY.setDuration(duration);
        tiltAnimatorScaleY.setInterpolator(new DecelerateInterpolator());
        AnimatorSet tiltAnimatorSet = new AnimatorSet();
        tiltAnimatorSet.playTogether(tiltAnimatorScaleX, tiltAnimatorScaleY);
        tiltAnimatorSet.start();
        break;
      case ANIMATION_TYPE_FADE:
        // Ends at viewAlpha, so a layout drawn translucent is not made opaque.
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0, viewAlpha});
        fadeAnimator.setDuration(duration);
        fadeAnimator.start();
        break;
    }
  }

  /**
   * Positive types are per-row layout resource IDs and are inflated as cells; negative types map
   * to the constants above. CELL_VIEW without a cell layout name, and any unknown negative type,
   * yield a null holder.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    if (viewType > 0) {
      View itemView = LayoutInflater.from(mContext)
              .inflate(viewType, parent, false);
      // Remembers the layout's own alpha as the fade animation's end value.
      viewAlpha = itemView.getAlpha();
      holder = new CellViewHolder(itemView);
    } else {
      switch (viewType) {
        case HEADER_VIEW:
          int headerViewRowID = mContext.getResources().getIdentifier(headerViewId, "layout", packageName);
          View itemView = LayoutInflater.from(mContext)
                  .inflate(headerViewRowID, parent, false);

          holder = new HeaderViewHolder(itemView);
          break;
        case SECTION_VIEW:
          int sectionRowID;
          // Uses the configured section header layout, or VIEW_SECTION_HEADER when none is set.
          if (!CITActivity.isEmpty(mSectionHeaderViewID)) {
            sectionRowID = mContext.getResources().getIdentifier(mSectionHeaderViewID, "layout", packageName);
          } else {
            sectionRowID = mContext.getResources().getIdentifier(VIEW_SECTION_HEADER, "layout", packageName);
          }
          itemView = LayoutInflater.from(mContext)
                  .inflate(sectionRowID, parent, false);
          // Applied only for a real drawable ID; -1 and 0 both mean no image.
          if (mSectionBgImage != -1 && mSectionBgImage != 0)
            itemView.setBackgroundResource(mSectionBgImage);

          holder = new SectionViewHolder(itemView);
          break;
        case FOOTER_VIEW:
          // The footer layout name is lower-cased for lookup and inflated without a parent, unlike
          // the other rows.
          int footerViewRowID = mContext.getResources().getIdentifier(footerViewId.toLowerCase(), "layout", packageName);
          View footerView = LayoutInflater.from(mContext)
                  .inflate(footerViewRowID, null, false);
          holder = new FooterViewHolder(footerView);
          break;
        case PAGE_VIEW_INTERACTIVE:
          int pageInteractive =
                  mContext.getResources().getIdentifier(VIEW_LOAD_MORE_INTERACTIVE, "layout", packageName);
          View itemViewInteractive = LayoutInflater.from(mContext).inflate(pageInteractive, parent, false);
          itemViewInteractive.setBackgroundColor(mLoadMoreBackgroundColor);
          holder = new PageInteractiveViewHolder(itemViewInteractive);
          break;
        case PAGE_VIEW_NON_INTERACTIVE:
          int pageNonInteractive =
                  mContext.getResources().getIdentifier(VIEW_LOAD_MORE_NON_INTERACTIVE, "layout", packageName);
          View itemViewNonInteractive = LayoutInflater.from(mContext).inflate(pageNonInteractive, parent, false);
          itemViewNonInteractive.setBackgroundColor(mLoadMoreBackgroundColor);
          holder = new PageNonInteractiveViewHolder(itemViewNonInteractive);
          break;
        case EMPTY_VIEW:
          // Every empty row shares the one emptyView instance given through setEmptyView.
          holder = new EmptyViewHolder(emptyView);
          break;
        case CELL_VIEW:
          if (mCellViewName == null) {
            holder = null;
            break;
          }
          int cellRowID = mContext.getResources().getIdentifier(mCellViewName, "layout", packageName);
          itemView = LayoutInflater.from(mContext)
                  .inflate(cellRowID, parent, false);
          viewAlpha = itemView.getAlpha();
          holder = new CellViewHolder(itemView);
          break;
        default:
          holder = null;
          break;
      }
    }
    return holder;
  }

  /**
   * Binds one row by holder type. Each row kind reuses a single ControlDetails: its CITControls
   * are re-aimed at this holder's views, filled from the row data, registered with the fragment
   * and then given onLoad and initTableCellControl, so the fragment's copy of a control refers to
   * the most recently bound row.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    // With a section key the sticky-header layout needs each row's section header position, and
    // section rows are marked as headers.
    if (!CITActivity.isEmpty(mCITExpandableListView.getSectionKey())) {
      final View itemView = holder.itemView;
      GridSLM.LayoutParams layoutParams = GridSLM.LayoutParams.from(itemView.getLayoutParams());

      layoutParams.setFirstPosition(getSectionFirstPosition(position));
      if (holder instanceof SectionViewHolder) {
        layoutParams.setHeader(true);
      }

      itemView.setLayoutParams(layoutParams);
    }

    if (holder instanceof CellViewHolder) {
      // Points cellControlDetails at the parsed controls of this row's layout.
      getItemViewType(position);
      SwipeLayout cellViewHolder = (SwipeLayout) holder.itemView;

      // Sets the odd/even background from this row's adapter position.
      checkAndSetOddEvenTableCellBackground(cellViewHolder, position);
      cellViewHolder.initCoreSetup(mCITCoreActivity, mCITCoreFragment);
      // Closes any swipe left open on a recycled holder before it shows the new row.
      cellViewHolder.close(false, false);
      LinkedHashMap<String, Object> dataObject = (LinkedHashMap<String, Object>) mListData.get(position);

      // Stores the bind position in the row map, where controls and events reading the row can
      // find it.
      dataObject.put("cit_cell_load_getview_position", position);

      // Copied to the holder so its item position within the section is available there.
      if (dataObject.containsKey("item/pos/in/section")) {
        ((CellViewHolder) holder).setItemPosInSection((int) dataObject.get("item/pos/in/section"));
      }

      // The row map is the single input passed to onLoad, init and click events for every control
      // in the row.
      ArrayList<Object> inputParams = new ArrayList<>();
      inputParams.add(dataObject);


      // Without a key-to-data-source on the layout, each control with its own data key fills
      // itself from the row map; otherwise the cell root fills the whole row after the loop.
      if (this.cellControlDetails.isWithoutKeyToDataSource()) {
        CITControl citControl;
        Iterator<CITControl> iterator = this.cellControlDetails.getListCITControls().iterator();
        while (iterator.hasNext()) {
          citControl = iterator.next();
          // Views are cached per holder, so each control looks up its view in this row only once.
          View v = ((CellViewHolder) holder).get(citControl.getIntId(), position);

          // Pagers get the ID getItemCount() + position so pagers in different rows differ: with
          // 20 rows, row 3's pager gets 23.
          if (v instanceof ViewPager) {
            v.setId(getItemCount() + position);
          }

          if (ICommonControlWork.class.isInstance(v)) {
            if (!HiddenConditionUtils.isViewGroupTypeControl((ICommonControlWork) v) && !CITActivity.isEmpty(((ICommonControlWork) v).
                    getKeyNameToData())) {
              ((ICommonControlWork) v).handleControlData(dataObject,
                      clsCommonControlDetails.getControlIDText(), true, "");
            }
          }
          // The shared CITControl now refers to this row's view, and the fragment's registry is
          // updated with it below.
          citControl.setControlAsObject(v);
          // Swipe delete: with an enable key, the row's value must be a string that parses true to
          // allow right swipe and attach the click; any other value turns the swipe off for this
          // row. Without a key every row keeps its swipe and gets the click.
          if (citControl.getStrIdText().equals(BTN_SWIPE_DELETE_ID_TEXT)) {
            if (swipe_Delete_enable) {
              if (!CITActivity.isEmpty(hbSwipeDeleteEnableKey)) {
                Object hbSwipeDeleteEnableValue = dataObject.get(hbSwipeDeleteEnableKey);
                if (hbSwipeDeleteEnableValue instanceof String
                        && CommonUtils.getBooleanValue((String) hbSwipeDeleteEnableValue)) {
                  cellViewHolder.setRightSwipeEnabled(true);
                  setBtnSwipeDeleteOnClickListeners(citControl, inputParams, position);
                } else {
                  cellViewHolder.setRightSwipeEnabled(false);
                }
              } else {
                setBtnSwipeDeleteOnClickListeners(citControl, inputParams, position);
              }
            }
          }
          // Re-registers the control under its string ID so the fragment and the parsed map both
          // hold the re-aimed control.
          mCITCoreFragment.updateControlWidget(citControl.getStrIdText(), citControl);
          this.cellControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
        }
      } else {
        // Same re-aiming as above without per-control filling; the cell root fills the row
        // afterwards.
        Iterator<CITControl> iterator = this.cellControlDetails.getListCITControls().iterator();
        while (iterator.hasNext()) {
          CITControl citControl = iterator.next();
          View v = ((CellViewHolder) holder).get(citControl.getIntId(), position);

          if (v instanceof ViewPager) {
            v.setId(getItemCount() + position);
          }

          citControl.setControlAsObject(v);
          if (citControl.getStrIdText().equals(BTN_SWIPE_DELETE_ID_TEXT)) {
            if (swipe_Delete_enable) {
              if (!CITActivity.isEmpty(hbSwipeDeleteEnableKey)) {
                Object hbSwipeDeleteEnableValue = dataObject.get(hbSwipeDeleteEnableKey);
                if (hbSwipeDeleteEnableValue instanceof String
                        && CommonUtils.getBooleanValue((String) hbSwipeDeleteEnableValue)) {
                  cellViewHolder.setRightSwipeEnabled(true);
                  setBtnSwipeDeleteOnClickListeners(citControl, inputParams, position);
                } else {
                  cellViewHolder.setRightSwipeEnabled(false);
                }
              } else {
                setBtnSwipeDeleteOnClickListeners(citControl, inputParams, position);
              }
            }
          }
          mCITCoreFragment.updateControlWidget(citControl.getStrIdText(), citControl);
          this.cellControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
        }
      }
      // Registers the whole map again so the fragment sees this row's controls.
      mCITCoreFragment.addControlWidget(this.cellControlDetails.getMapControl());
      if (!this.cellControlDetails.isWithoutKeyToDataSource()) {
        if (ICommonControlWork.class.isInstance(holder.itemView)) {
          ((ICommonControlWork) holder.itemView).handleControlData(dataObject,
                  ((ICommonControlWork) holder.itemView).getCommonHbControlDetails().getControlIDText(), true, "");
        }
      }
      // Restores checked state from the current selection before onLoad and init run, so they see
      // the row's final flag.
      setSingleSelectionData(singleSelectionViewId, holder, mCITExpandableListView.mSelection, position);
      setMultiSelectionData(multipleSelectionViewId, holder, mCITExpandableListView.mSelection, position);
      CITControl citSelectionControl = null;
      boolean isFocusableView = false;
      // Every control gets onLoad; selection controls skip initTableCellControl, and the last one
      // met is kept and handed to the selection click listeners as the control whose click event
      // fires.
      for (int c = 0; c < cellControlDetails.getListCITControls().size(); c++) {
        CITControl clsCITControl = cellControlDetails.getListCITControls().get(c);
        View v = (View) clsCITControl.getControlAsObject();
        mCITCoreFragment.onLoad(clsCITControl.getStrIdText(), v.getId(), inputParams);
        if (!clsCITControl.getStrIdText().equals(multipleSelectionViewId) && !clsCITControl.getStrIdText().equals(singleSelectionViewId)) {
          mCITCoreFragment.initTableCellControl(clsCITControl,
                  inputParams);
        } else {
          citSelectionControl = clsCITControl;
        }
        v.invalidate();
        v.requestLayout();
        // One control implementing CITFocusListner is enough to let the row pass focus on to its
        // children.
        if (!isFocusableView && clsCITControl.getControlAsObject() instanceof CITFocusListner) {
          isFocusableView = true;
        }
      }
      if (isFocusableView) {
        cellViewHolder.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
      }
      // Click listeners are attached last; a failure here is logged at debug level while the rest
      // of the row stays bound.
      try {
        singleSelection(singleSelectionViewId, holder, position, mListData, mCITExpandableListView.mSelection,
                multipleSelectionKey, recyclerView, citSelectionControl, inputParams);
        multiSelection(multipleSelectionViewId, holder, position, mListData, mCITExpandableListView.mSelection,
                multipleSelectionKey, recyclerView, citSelectionControl, inputParams);
      } catch (Exception ex) {
        LOGHB.d(CITExpandableListView.class.toString(), "Exception Occurred " + ex.toString());
      }
    } else if (holder instanceof SectionViewHolder) {
      // Custom header data is merged into the section row map, overwriting any keys of the same
      // name.
      LinkedHashMap<String, Object> dataObject = (LinkedHashMap<String, Object>) mListData.get(position);
      if (dataObject != null && dataObject.containsKey("custom_header_data")) {
        Object headerData = dataObject.get("custom_header_data");
        if (headerData != null && headerData instanceof LinkedHashMap<?, ?>) {
          dataObject.putAll((LinkedHashMap<String, Object>) headerData);
        }
      }
      dataObject.put("cit_cell_load_getview_position", position);
      // With no section layout the root is the default TextView and shows the row's "sectionKey".
      if (CITActivity.isEmpty(mSectionHeaderViewID)) {
        SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
        ((TextView) sectionViewHolder.itemView).setText(String.valueOf(((LinkedHashMap<String, Object>) mListData.get(position)).get("sectionKey")));
      } else {
        // Same re-aiming, filling, registration and load sequence as a cell, using the parsed
        // section header controls.
        CITControl citControl;
        Iterator<CITControl> iterator = sectionCellControlDetails.getListCITControls().iterator();
        while (iterator.hasNext()) {
          citControl = iterator.next();
          View v = ((SectionViewHolder) holder).get(citControl.getIntId());
          if (this.sectionCellControlDetails.isWithoutKeyToDataSource()) {
            if (ICommonControlWork.class.isInstance(v)) {
              if (!HiddenConditionUtils.isViewGroupTypeControl((ICommonControlWork) v) && !CITActivity.isEmpty(((ICommonControlWork) v).
                      getKeyNameToData())) {
                ((ICommonControlWork) v).handleControlData(dataObject,
                        clsCommonControlDetails.getControlIDText(), true, "");
              }
            }
          }
          citControl.setControlAsObject(v);
          this.sectionCellControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
        }
        mCITCoreFragment.addControlWidget(this.sectionCellControlDetails.getMapControl());
        if (!this.sectionCellControlDetails.isWithoutKeyToDataSource()) {
          if (ICommonControlWork.class.isInstance(holder.itemView)) {
            ((ICommonControlWork) holder.itemView).handleControlData(dataObject,
                    ((ICommonControlWork) holder.itemView).getCommonHbControlDetails().getControlIDText(), true, "");
          }
        }
        ArrayList<Object> inputParams = new ArrayList<>();
        inputParams.add(dataObject);
        for (int c = 0; c < sectionCellControlDetails.getListCITControls().size(); c++) {
          CITControl clsCITControl = sectionCellControlDetails.getListCITControls().get(c);
          mCITCoreFragment.onLoad(clsCITControl.getStrIdText(), ((View) clsCITControl.getControlAsObject()).getId(),
                  inputParams);
          mCITCoreFragment.initTableCellControl(clsCITControl,
                  inputParams);
        }
      }
    } else if (holder instanceof PageNonInteractiveViewHolder) {
      // Binding a non-interactive load-more row, which happens when it comes into view, asks the
      // list for the next page.
      mCITExpandableListView.onLoadMore();
    } else if (holder instanceof HeaderViewHolder) {
      // Header data may be a list whose first element is the row map, or a single map that is
      // wrapped in a new list; either way the position goes into that map. Any other type leaves
      // dataObject null.
      ArrayList dataObject = null;
      if (headerViewData instanceof ArrayList<?>) {
        dataObject = (ArrayList<Object>) headerViewData;
        ((LinkedHashMap<String, Object>) (dataObject.get(0))).put("cit_cell_load_getview_position", position);
      } else if (headerViewData instanceof LinkedHashMap<?, ?>) {
        ((LinkedHashMap<String, Object>) headerViewData).put("cit_cell_load_getview_position", position);
        dataObject = new ArrayList<Object>();
        dataObject.add(headerViewData);
      }
      CITControl citControl;
      Iterator<CITControl> iterator = headerViewControlDetails.getListCITControls().iterator();
      while (iterator.hasNext()) {
        citControl = iterator.next();
        View v = ((HeaderViewHolder) holder).get(citControl.getIntId());
        // Pickers in the header get an empty list view ID, detaching them from the list's ID.
        if (v instanceof HBCustomPickerView || v instanceof CITMultiSelectionPicker) {
          citControl.setListViewId("");
        }
        if (this.headerViewControlDetails.isWithoutKeyToDataSource()) {
          if (ICommonControlWork.class.isInstance(v)) {
            if (!HiddenConditionUtils.isViewGroupTypeControl((ICommonControlWork) v) && !CITActivity.isEmpty(((ICommonControlWork) v).
                    getKeyNameToData())) {
              ((ICommonControlWork) v).handleControlData(dataObject,
                      clsCommonControlDetails.getControlIDText(), true, "");
            }
          }
        }
        citControl.setControlAsObject(v);
        this.headerViewControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
      }
      mCITCoreFragment.addControlWidget(this.headerViewControlDetails.getMapControl());
      if (!this.headerViewControlDetails.isWithoutKeyToDataSource()) {
        if (ICommonControlWork.class.isInstance(holder.itemView)) {
          ((ICommonControlWork) holder.itemView).handleControlData(dataObject,
                  ((ICommonControlWork) holder.itemView).getCommonHbControlDetails().getControlIDText(), true, "");
        }
      }
      ArrayList<Object> inputParams = new ArrayList<>();
      inputParams.add(dataObject);
      for (int c = 0; c < headerViewControlDetails.getListCITControls().size(); c++) {
        CITControl clsCITControl = headerViewControlDetails.getListCITControls().get(c);
        mCITCoreFragment.onLoad(clsCITControl.getStrIdText(), clsCITControl.getIntId(),
                inputParams);
        mCITCoreFragment.initTableCellControl(clsCITControl,
                inputParams);
      }

    } else if (holder instanceof FooterViewHolder) {
      // Footer data takes the same two shapes as header data.
      ArrayList dataObject = null;
      if (footerViewData instanceof ArrayList<?>) {
        dataObject = (ArrayList<Object>) footerViewData;
        ((LinkedHashMap<String, Object>) (dataObject.get(0))).put("cit_cell_load_getview_position", position);
      } else if (footerViewData instanceof LinkedHashMap<?, ?>) {
        ((LinkedHashMap<String, Object>) footerViewData).put("cit_cell_load_getview_position", position);
        dataObject = new ArrayList<Object>();
        dataObject.add(footerViewData);
      }
      CITControl citControl;
      Iterator<CITControl> iterator = footerViewControlDetails.getListCITControls().iterator();
      while (iterator.hasNext()) {
        citControl = iterator.next();
        View v = ((FooterViewHolder) holder).get(citControl.getIntId());
        // Pickers in the footer get the same empty list view ID as in the header.
        if (v instanceof HBCustomPickerView || v instanceof CITMultiSelectionPicker) {
          citControl.setListViewId("");
        }
        if (this.footerViewControlDetails.isWithoutKeyToDataSource()) {
          if (ICommonControlWork.class.isInstance(v)) {
            if (!HiddenConditionUtils.isViewGroupTypeControl((ICommonControlWork) v) && !CITActivity.isEmpty(((ICommonControlWork) v).
                    getKeyNameToData())) {
              ((ICommonControlWork) v).handleControlData(dataObject,
                      clsCommonControlDetails.getControlIDText(), true, "");
            }
          }
        }
        citControl.setControlAsObject(v);
        this.footerViewControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
      }
      mCITCoreFragment.addControlWidget(this.footerViewControlDetails.getMapControl());
      if (!this.footerViewControlDetails.isWithoutKeyToDataSource()) {
        if (ICommonControlWork.class.isInstance(holder.itemView)) {
          ((ICommonControlWork) holder.itemView).handleControlData(dataObject,
                  ((ICommonControlWork) holder.itemView).getCommonHbControlDetails().getControlIDText(), true, "");
        }
      }
      ArrayList<Object> inputParams = new ArrayList<>();
      inputParams.add(dataObject);
      for (int c = 0; c < footerViewControlDetails.getListCITControls().size(); c++) {
        CITControl clsCITControl = footerViewControlDetails.getListCITControls().get(c);
        mCITCoreFragment.onLoad(clsCITControl.getStrIdText(), clsCITControl.getIntId(),
                inputParams);
        mCITCoreFragment.initTableCellControl(clsCITControl,
                inputParams);
      }
    } else if (holder instanceof EmptyViewHolder) {
      LinkedHashMap<String, Object> dataObject;
      // A marker string gets a fresh empty map; a map row is used as it is.
      if (mListData.get(position) instanceof String) {
        dataObject = new LinkedHashMap<String, Object>();
      } else {
        dataObject = (LinkedHashMap<String, Object>) mListData.get(position);
      }

      dataObject.put("cit_cell_load_getview_position", position);
      for (CITControl clsCITControl : emptyViewControlDetails.getListCITControls()) {
        View v = ((EmptyViewHolder) holder).get(clsCITControl.getIntId());
        if (v instanceof HBCustomPickerView || v instanceof CITMultiSelectionPicker) {
          clsCITControl.setListViewId("");
        }
        // Only controls with their own data key are filled, passing false where cell binding
        // passes true.
        if (ICommonControlWork.class.isInstance(v)) {
          if (!CITActivity.isEmpty(clsCITControl.getHbData())) {
            ((ICommonControlWork) v).handleControlData(dataObject,
                    clsCommonControlDetails.getControlIDText(), false, "");
          }
        }
        clsCITControl.setControlAsObject(v);
        emptyViewControlDetails.getMapControl().put(clsCITControl.getStrIdText(), clsCITControl);
      }
      mCITCoreFragment.addControlWidget(emptyViewControlDetails.getMapControl());
      ArrayList<Object> inputParams = new ArrayList<>();
      inputParams.add(dataObject);
      for (int c = 0; c < emptyViewControlDetails.getListCITControls().size(); c++) {
        CITControl clsCITControl = emptyViewControlDetails.getListCITControls().get(c);
        mCITCoreFragment.onLoad(clsCITControl.getStrIdText(), clsCITControl.getIntId(),
                inputParams);
        mCITCoreFragment.initTableCellControl(clsCITControl,
                inputParams);
      }
    }
  }


  /**
   * Alternating backgrounds apply only when the list view's ismEnableOddEvenTableCellBackground
   * returns false. A colour pair wins over an image pair, and each pair is used only when neither
   * value is -1; position 3 is odd and takes the odd value, position 0 the even one.
   */
  private void checkAndSetOddEvenTableCellBackground(SwipeLayout cellViewHolder, int position) {
    if (!mCITExpandableListView.ismEnableOddEvenTableCellBackground()) {
      if (mCITExpandableListView.getmOddNumberTableCellBackgroundColor() != -1
              && mCITExpandableListView.getmEvenNumberTableCellBackgroundColor() != -1) {
        if (position % 2 != 0) {
          cellViewHolder.setBackgroundColor((mCITExpandableListView.getmOddNumberTableCellBackgroundColor()));
        } else {
          cellViewHolder.setBackgroundColor((mCITExpandableListView.getmEvenNumberTableCellBackgroundColor()));
        }
      } else if (mCITExpandableListView.getmOddNumberTableCellBackgroundImage() != -1
              && mCITExpandableListView.getmEvenNumberTableCellBackgroundImage() != -1) {
        if (position % 2 != 0) {
          cellViewHolder.setBackgroundResource((mCITExpandableListView.getmOddNumberTableCellBackgroundImage()));
        } else {
          cellViewHolder.setBackgroundResource((mCITExpandableListView.getmEvenNumberTableCellBackgroundImage()));
        }
      }
    }
  }

  @Override
  public int getItemCount() {
    // Zero before any data is set.
    return (null != mListData ? mListData.size() : 0);
  }

  /**
   * Chooses the row's view type in this order: marker strings, then the row map's "item/type",
   * then the per-row layout. A string that is not a known marker falls through to the map cast, so
   * all other rows must be maps. "page_tye" becomes interactive or non-interactive by
   * interactionNeedForPageLoad. A negative position returns CELL_VIEW untouched.
   */
  @SuppressWarnings("unchecked")
  @Override
  public int getItemViewType(int position) {
    if (position >= 0) {
      if (mListData.get(position) instanceof String) {
        if (mListData.get(position).toString().equalsIgnoreCase("header_type")) {
          return HEADER_VIEW;
        } else if (mListData.get(position).toString().equalsIgnoreCase("footer_type")) {
          return FOOTER_VIEW;
        } else if (mListData.get(position).toString().equalsIgnoreCase("page_tye") && interactionNeedForPageLoad) {
          return PAGE_VIEW_INTERACTIVE;
        } else if (mListData.get(position).toString().equalsIgnoreCase("page_tye") && !interactionNeedForPageLoad) {
          return PAGE_VIEW_NON_INTERACTIVE;
        } else if (mListData.get(position).toString().equalsIgnoreCase("empty_type")) {
          return EMPTY_VIEW;
        }
      }
      if (((LinkedHashMap<String, Object>) mListData.get(position)).containsKey("item/type")) {
        // "section/item" rows render as section headers, and a map row can also ask for the empty
        // view this way.
        if (((String) ((LinkedHashMap<String, Object>) mListData.get(position)).get("item/type")).equalsIgnoreCase("empty_type")) {
          return EMPTY_VIEW;
        } else if (((String) ((LinkedHashMap<String, Object>) mListData.get(position)).get("item/type")).equalsIgnoreCase("section/item")) {
          return SECTION_VIEW;
        }
      }
      // Without per-row layouts every data row uses the default cell.
      if (mapCellWillLoadConfiguration.isEmpty()) {
        return CELL_VIEW;
      } else {
        // With per-row layouts every row map must carry an int cit_cell_id; a non-zero one must
        // already be in mapCellsDetails through updateCellWillLoadControls, and is returned as the
        // view type itself. Zero restores the default controls and falls through to CELL_VIEW.
        LinkedHashMap<String, Object> dataObject = (LinkedHashMap<String, Object>) mListData.get(position);
        int cellViewId = (int) dataObject.get("cit_cell_id");
        if (cellViewId != 0) {
          // Side effect: onBindViewHolder reads cellControlDetails, so it asks about the row it
          // binds first, and this call selects which layout's control set that bind fills.
          cellControlDetails = mapCellsDetails.get(cellViewId);
          return cellViewId;
        }
        cellControlDetails = defaultCellControlDetails;
      }
    }
    return CELL_VIEW;
  }

  /**
   * Wraps one row in a list, the shape used for event input; empty when there is no data.
   */
  public ArrayList<Object> getItemData(int position) {
    ArrayList<Object> item = new ArrayList<Object>();
    if (mListData != null && mListData.size() > 0) {
      item.add(mListData.get(position));
    }
    return item;

  }

  /**
   * A header marker counts only at index 0; the caller already holds a row, so the list is not
   * empty here.
   */
  boolean isHeaderEnabled() {
    return mListData.get(0) instanceof String && mListData.get(0).toString().equalsIgnoreCase("header_type");
  }

  public void setInteractionButtonID(String interactionButtonID) {
    mInteractionBtnId = interactionButtonID;
  }

  public void setEmptyView(View emptyView) {
    this.emptyView = emptyView;
  }

  public void setHeaderViewId(String headerViewId) {
    this.headerViewId = headerViewId;
  }

  public void setFooterView(String footerViewId) {
    this.footerViewId = footerViewId;
  }

  /**
   * Attaches the multiple-selection click listener to this row's selection view. The listener
   * works out the row's adapter position at click time, since section expand and collapse move
   * rows after bind. A checked row adds its key, which is the row's multipleSelectionKey value or
   * its adapter position when no key is set; an unchecked row removes it. The selection control's
   * click event fires with the row data captured at bind.
   */
  public void multiSelection(final String multipleSelectionViewId, RecyclerView.ViewHolder holder,
                             final int position, final List mListData,
                             final Map<String, Boolean> selection,
                             final String multipleSelectionKey, final RecyclerView recyclerView,
                             final CITControl citSelectionControl, final ArrayList<Object> inputParams) {
    if (!CITActivity.isEmpty(multipleSelectionViewId)) {
      // Resolves the view ID from its resource name in packageName, so the ID must name an id
      // resource inside the cell layout.
      int id = mContext.getResources().getIdentifier(multipleSelectionViewId, "id", packageName);
      View view = ((CellViewHolder) holder).get(id, position);
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          View itemView = recyclerView.findContainingItemView(v);
          int pos = recyclerView.getChildAdapterPosition(itemView);
          if (v instanceof HBCheckBox) {
            final HBCheckBox checkbox = (HBCheckBox) v;
            checkbox.setChecked(checkbox.isChecked());
            setDataForSelection(checkbox.isChecked(), pos);
            if (!CITActivity.isEmpty(multipleSelectionKey)) {
              if (checkbox.isChecked()) {
                // For key "id" and a row whose id is 42, the entry is "42".
                selection.put(String.valueOf(((LinkedHashMap<String, Object>) mListData.get(pos)).get(multipleSelectionKey)), true);
              } else {
                selection.remove(String.valueOf(((LinkedHashMap<String, Object>) mListData.get(pos)).get(multipleSelectionKey)));
              }
            } else {
              if (checkbox.isChecked()) {
                selection.put(String.valueOf(pos), true);
              } else {
                selection.remove(String.valueOf(pos));
              }
            }
          } else if (v instanceof HBToggleButton) {
            final HBToggleButton toggleButton = (HBToggleButton) v;
            toggleButton.setChecked(toggleButton.isChecked());
            setDataForSelection(toggleButton.isChecked(), pos);
            if (!CITActivity.isEmpty(multipleSelectionKey)) {
              if (toggleButton.isChecked()) {
                selection.put(String.valueOf(((LinkedHashMap<String, Object>) mListData.get(pos)).get(multipleSelectionKey)), true);
              } else {
                selection.remove(String.valueOf(((LinkedHashMap<String, Object>) mListData.get(pos)).get(multipleSelectionKey)));
              }
            } else {
              if (toggleButton.isChecked()) {
                selection.put(String.valueOf(pos), true);
              } else {
                selection.remove(String.valueOf(pos));
              }
            }
          }
          // Saves after each toggle, so the session holds the map's keys joined by commas.
          mCITExpandableListView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(selection));
          if (citSelectionControl != null) {
            mCITCoreFragment.onClickEvent(citSelectionControl, v.getId(), v, inputParams);
          }
        }

      });
    }
  }

  /**
   * A blank data key falls back to CIT_SELECTION_KEY; the list view is told which key holds the
   * flag.
   */
  private void findAndSetKeyNameToData(String keyNameToData) {
    if (keyNameToData != null && !CITActivity.isEmpty(keyNameToData)) {
      this.keyNameToData = keyNameToData;
    } else {
      this.keyNameToData = CIT_SELECTION_KEY;
    }
    mCITExpandableListView.setSelectionViewKeyNameToData(this.keyNameToData);
  }

  /**
   * Writes the flag into the displayed row map and into the list view's collection item at the
   * row's "position/of/item": a row with position/of/item 7 updates collection index 7. The row
   * must be a map carrying that key.
   */
  private void setDataForSelection(boolean value, int pos) {
    LinkedHashMap<String, Object> adapterSelectedItemData =
            (LinkedHashMap<String, Object>) mListData.get(pos);
    LinkedHashMap<String, Object> selectedItemData = (LinkedHashMap<String, Object>) mCITExpandableListView.
            getListCollectionData().get(((int) adapterSelectedItemData.get("position/of/item")));
    selectedItemData.put(this.keyNameToData, value);
    adapterSelectedItemData.put(this.keyNameToData, value);
  }

  /**
   * Only HBCheckBox and HBToggleButton views change; any other view is left alone.
   */
  private void setCheckedStatusForSingleSelectionView(View view, boolean value) {
    if (view instanceof HBCheckBox) {
      ((HBCheckBox) view).setChecked(value);

    } else if (view instanceof HBToggleButton) {
      ((HBToggleButton) view).setChecked(value);
    }
  }

  /**
   * Restores single selection on bind. Once a row is selected, that row is checked with its flag
   * set true, and every other bound row is unchecked and set false. Before any selection, with a
   * selection key and a session key set, the row whose key value's text equals the session value
   * becomes the selection: pos moves to it, the map holds only its key and the session is
   * rewritten. A session value of "42" picks the row whose key value is 42.
   */
  private void setSingleSelectionData(String singleSelectionViewId, final RecyclerView.ViewHolder holder,
                                      final Map<String, Boolean> selection, final int position) {
    if (!CITActivity.isEmpty(singleSelectionViewId)) {
      int id = mContext.getResources().getIdentifier(singleSelectionViewId, "id", packageName);
      View view = ((CellViewHolder) holder).get(id, position);
      if (pos != -1 && position != pos) {
        setDataForSelection(false, position);
        setCheckedStatusForSingleSelectionView(view, false);
      } else if (pos != -1 && position == pos) {
        setDataForSelection(true, position);
        setCheckedStatusForSingleSelectionView(view, true);
      } else if (pos == -1 && multipleSelectionKey != null && mCITExpandableListView.
              getMultipleSelectionSessionKey() != null && !mCITExpandableListView.
              getMultipleSelectionSessionKey().isEmpty()) {
        String sessionValue = mCITCoreFragment.getParametersHandler().getSessionValue(mCITExpandableListView.
                getMultipleSelectionSessionKey(), "0");
        if ((((LinkedHashMap<String, Object>) mListData.get(position))
                .get(multipleSelectionKey)).toString().equals(sessionValue)) {
          setDataForSelection(true, position);
          setCheckedStatusForSingleSelectionView(view, true);
          pos = position;
          selection.clear();
          if (multipleSelectionKey != null && !CITActivity.isEmpty(multipleSelectionKey)) {
            selection.put(String.valueOf(((LinkedHashMap<String, Object>) mListData.get(pos)).get(multipleSelectionKey)), true);
          } else {
            selection.put(String.valueOf(pos), true);
          }
          mCITExpandableListView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(selection));
        }
      }
    }
  }

  /**
   * Restores multiple selection on bind. With keys from the session, a row whose key value is
   * among them is checked, flagged and added to the map. Otherwise a row whose flag already parses
   * true is checked and added, keyed by its key value or its position, and the map is saved. Rows
   * that match neither are not changed here.
   */
  private void setMultiSelectionData(String multipleSelectionViewId, final RecyclerView.ViewHolder holder,
                                     final Map<String, Boolean> mSelection, final int position) {
    if (!CITActivity.isEmpty(multipleSelectionViewId)) {
      int id = mContext.getResources().getIdentifier(multipleSelectionViewId, "id", packageName);
      View view = ((CellViewHolder) holder).get(id, position);
      if (mMultiSelectedData != null && mMultiSelectedData.size() > 0) {
        if (mMultiSelectedData.
                contains(((LinkedHashMap<String, Object>) mListData.get(position)).
                        get(multipleSelectionKey).toString())) {
          setCheckedStatusForSingleSelectionView(view, true);
          setDataForSelection(true, position);
          mSelection.
                  put(String.valueOf(((LinkedHashMap<String, Object>) mListData.get(position)).get(multipleSelectionKey))
                          , true);
        }
      } else if (((LinkedHashMap<String, Object>) mListData.get(position)).containsKey(this.keyNameToData) && CommonUtils.getBooleanValue(((LinkedHashMap<String, Object>) mListData.get(position)).get(this.keyNameToData).toString())) {
        setCheckedStatusForSingleSelectionView(view, true);
        if (multipleSelectionKey != null && !CITActivity.isEmpty(multipleSelectionKey)) {
          mSelection.put(String.valueOf(((LinkedHashMap<String, Object>) mListData.get(position)).get(multipleSelectionKey)), true);
        } else {
          mSelection.put(String.valueOf(position), true);
        }
        mCITExpandableListView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
      }
    }
  }

  /**
   * Attaches the single-selection click listener. A click makes the clicked row the only
   * selection: pos takes its position at click time, the map is cleared and given this row's key,
   * and the session is rewritten. notifyDataSetChanged then rebinds every visible row so
   * setSingleSelectionData unchecks the others. A checkbox always writes its state to the row; a
   * toggle writes it only when keyNameToData is set.
   */
  public void singleSelection(String singleSelectionViewId, final RecyclerView.ViewHolder holder,
                              final int position, final List mListData,
                              final Map<String, Boolean> selection,
                              final String multipleSelectionKey, final RecyclerView recyclerView,
                              final CITControl citSelectionControl, final ArrayList<Object> inputParams) {
    if (!CITActivity.isEmpty(singleSelectionViewId)) {
      int id = mContext.getResources().getIdentifier(singleSelectionViewId, "id", packageName);
      View view = ((CellViewHolder) holder).get(id, position);
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          View itemView = recyclerView.findContainingItemView(v);
          pos = recyclerView.getChildAdapterPosition(itemView);
          selection.clear();
          if (v instanceof HBCheckBox) {
            final HBCheckBox checkbox = (HBCheckBox) v;
            mCITExpandableListView.setSelectionViewKeyNameToData(keyNameToData);
            setDataForSelection(checkbox.isChecked(), pos);
            if (!CITActivity.isEmpty(multipleSelectionKey)) {
              selection.put(String.valueOf(((LinkedHashMap<String, Object>) mListData.get(pos)).get(multipleSelectionKey)), true);
            } else {
              selection.put(String.valueOf(pos), true);
            }
          } else if (v instanceof HBToggleButton) {
            final HBToggleButton toggleButton = (HBToggleButton) v;
            if (!CITActivity.isEmpty(keyNameToData)) {
              setDataForSelection(toggleButton.isChecked(), pos);
            }
            if (!CITActivity.isEmpty(multipleSelectionKey)) {
              selection.put(String.valueOf(((LinkedHashMap<String, Object>) mListData.get(pos)).get(multipleSelectionKey)), true);
            } else {
              selection.put(String.valueOf(pos), true);
            }
          }
          mCITExpandableListView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(selection));
          notifyDataSetChanged();
          if (citSelectionControl != null) {
            mCITCoreFragment.onClickEvent(citSelectionControl, v.getId(), v, inputParams);
          }
        }
      });
    }
  }

  public void setCommonControlDetails(HBControlCommonDetails clsCommonControlDetails) {
    this.clsCommonControlDetails = clsCommonControlDetails;
  }

  public void setListItemClickListener(IListItemClickListener listener) {
    this.listItemClickListener = listener;
  }

  public void setOnItemLongClickListener(IListItemLongClickListener listener) {
    this.OnItemLongClickListener = listener;
  }

  public void setAnimationRequired(boolean animationRequired) {
    this.isAnimationRequired = animationRequired;
  }

  public void setAnimationDuration(long animationDuration) {
    this.mAnimationDuration = animationDuration;
  }

  public void setAnimationType(CITExpandableListView.AnimationType animationType) {
    this.mAnimationType = animationType;
  }

  public void setHbSwipeDeleteEnableKey(String hbSwipeDeleteEnableKey) {
    this.hbSwipeDeleteEnableKey = hbSwipeDeleteEnableKey;
  }

  /**
   * Registers the row's input with the fragment as the swipe delete button's click handler; an
   * exception is printed and binding carries on.
   */
  private void setBtnSwipeDeleteOnClickListeners(CITControl clsCITControl, ArrayList<Object> inputParams, int position) {
    try {
      mCITCoreFragment.setOnClickEventListener(clsCITControl, inputParams);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setMainData(List mMainData) {
    this.mMainData = mMainData;
  }

  /**
   * Seeds the single-open tracking with a section that starts expanded, so opening another section
   * collapses it first.
   */
  public void setDefaultOpenIndex(int mHbDefaultOpenSectionIndex, int childCount) {
    mPreviousItem = mHbDefaultOpenSectionIndex;
    mPreviousChildCount = childCount;
  }

  /**
   * Section row holder whose taps toggle the section. With an interaction button ID set, only that
   * button toggles and taps on the row itself are ignored.
   */
  private class SectionViewHolder extends RecyclerView.ViewHolder {
    SparseArray<View> viewHolder;
    private View interactionBtn;
    private View itemView;

    public SectionViewHolder(final View itemView) {
      super(itemView);
      // Read into an adapter field on every section holder creation, so the latest value applies
      // to all sections.
      isMultipleExpandable = mCITExpandableListView.getAttrIsMultipleExpandable();
      if (mInteractionBtnId != null) {
        interactionBtn = itemView.findViewById(CITResourceUtils.getIdFromName(mContext, mInteractionBtnId));
      }
      this.itemView = itemView;
      this.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mInteractionBtnId == null)
            clickBehaviour();
        }
      });
      if (mInteractionBtnId != null) {
        interactionBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (v instanceof HBCheckBox) {
              HBCheckBox hbCheckBox = (HBCheckBox) v;
              hbCheckBox.setChecked(hbCheckBox.isChecked());
            }
            clickBehaviour();
          }
        });
      }
    }

    /**
     * Reads the section map's "isExpand", "child/count" and "section/first/item" and flips the
     * flag before moving rows. A section at position 2 with 3 children starting at mMainData index
     * 10 gets those three items at positions 3 to 5 on expand and loses them on collapse. The row
     * must be a HashMap, which the LinkedHashMap rows are.
     */
    public void clickBehaviour() {
      int position = getAdapterPosition();
      HashMap<String, Object> item = (HashMap<String, Object>) mListData.get(position);
      boolean isExpanded = CommonUtils.getBooleanValue(item.get("isExpand").toString());
      int itemCount = (int) item.get("child/count");
      int itemPosition = (int) item.get("section/first/item");
      if (isExpanded) {
        item.put("isExpand", false);
        collapseChild(position, itemCount);
      } else {
        item.put("isExpand", true);
        if (isMultipleExpandable) {
          expandChild(position, itemCount, itemPosition);
        } else {
          expandChildwithCollapePrevious(position, itemCount, itemPosition);
        }
      }
    }

    /**
     * Removes from the last child backward so earlier indices stay valid: oldPos 2 with 3 children
     * removes 5, 4, then 3. The header is then flagged collapsed and rebound.
     */
    public void collapsePreviousChild(int oldPos, int oldChildCount) {
      for (int i = oldPos + oldChildCount; i > oldPos; i--) {
        mListData.remove(i);
      }
      ((HashMap<String, Object>) (mListData.get(oldPos))).put("isExpand", false);
      notifyItemRangeRemoved(oldPos + 1, oldChildCount);
      notifyItemChanged(oldPos);
    }

    /**
     * Inserts the children right after the header in their mMainData order.
     */
    public void expandChild(int position, int itemCount, int itemPosition) {
      for (int i = 0; i < itemCount; i++) {
        mListData.add(position + i + 1, mMainData.get(itemPosition + i));
      }
      notifyItemRangeInserted(position + 1, itemCount);
    }

    /**
     * Collapses the open section if it is still flagged expanded, then inserts under the clicked
     * one. Example: section 1 open with 2 children, tap section 5; removing positions 2 and 3
     * moves it to 3, its children go in from 4 onward and mPreviousItem becomes 3. A section above
     * the open one keeps its position.
     */
    public void expandChildwithCollapePrevious(int position, int itemCount, int itemPosition) {
      if (mPreviousItem != -1) {
        if ((Boolean) (((HashMap<String, Object>) (mListData.get(mPreviousItem))).get("isExpand"))) {
          collapsePreviousChild(mPreviousItem, mPreviousChildCount);
        }
      }
      // A section below the collapsed one has moved up by the number of removed children
      if (position > (mPreviousItem + mPreviousChildCount)) {
        for (int i = 0; i < itemCount; i++) {
          // With position 5, mPreviousChildCount 2 and itemCount 3, children land at 4, 5 and 6.
          mListData.add(position - mPreviousChildCount + i + 1, mMainData.get(itemPosition + i));
        }
        mPreviousItem = position - mPreviousChildCount;
        notifyItemRangeInserted(position - mPreviousChildCount + 1, itemCount);
      } else {
        for (int i = 0; i < itemCount; i++) {
          mListData.add(position + i + 1, mMainData.get(itemPosition + i));
        }
        mPreviousItem = position;
        notifyItemRangeInserted(position + 1, itemCount);
      }

      // Records the new open section's child count for the next collapse.
      mPreviousChildCount = itemCount;

    }

    /**
     * Removes the section's children from the end backward and clears the single-open tracking,
     * since no section is then known to be open.
     */
    public void collapseChild(int position, int itemCount) {
      for (int i = position + itemCount; i > position; i--) {
        mListData.remove(i);
        mPreviousChildCount = 0;
        mPreviousItem = -1;
      }
      notifyItemRangeRemoved(position + 1, itemCount);
      notifyItemChanged(position);
    }

    /**
     * Caches child views by ID; the first lookup initialises a control view with the activity and
     * fragment, and the interaction button's data key becomes "isExpand" so it binds to the
     * section's expanded flag.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
      if (viewHolder == null) {
        viewHolder = new SparseArray<>();
      }
      View childView = viewHolder.get(id);
      if (childView == null) {
        Class<?> c = ICommonControlWork.class;
        childView = itemView.findViewById(id);
        if (c.isInstance(childView)) {
          ((ICommonControlWork) childView).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
          if (mInteractionBtnId != null && ((ICommonControlWork) childView).getCommonHbControlDetails().getControlIDText().equalsIgnoreCase(mInteractionBtnId)) {
            ((ICommonControlWork) childView).getCommonHbControlDetails().setHbData("isExpand");
          }
        }
        viewHolder.put(id, childView);
      }
      return (T) childView;
    }
  }

  /**
   * Load-more row that asks for the next page only when tapped.
   */
  private class PageInteractiveViewHolder extends RecyclerView.ViewHolder {
    View itemView;

    public PageInteractiveViewHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;
      itemView.setClickable(true);
      itemView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          mCITExpandableListView.onLoadMore();
        }
      });
    }
  }

  /**
   * Has no behaviour of its own; onBindViewHolder triggers loading when it is bound.
   */
  private class PageNonInteractiveViewHolder extends RecyclerView.ViewHolder {
    public PageNonInteractiveViewHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * Footer holder that caches child views by ID and initialises control views on first lookup.
   */
  private class FooterViewHolder extends RecyclerView.ViewHolder {
    SparseArray<View> viewHolder;
    View itemView;

    public FooterViewHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;

    }

    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
      if (viewHolder == null) {
        viewHolder = new SparseArray<View>();
      }
      View childView = viewHolder.get(id);
      if (childView == null) {
        Class<?> c = ICommonControlWork.class;
        childView = itemView.findViewById(id);
        if (c.isInstance(childView)) {
          ((ICommonControlWork) childView).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
        }
        viewHolder.put(id, childView);
      }
      return (T) childView;
    }
  }

  /**
   * Holder for the shared empty view, with the same cached child lookup as the footer.
   */
  private class EmptyViewHolder extends RecyclerView.ViewHolder {
    SparseArray<View> viewHolder;
    View itemView;

    public EmptyViewHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;

    }

    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
      if (viewHolder == null) {
        viewHolder = new SparseArray<>();
      }
      View childView = viewHolder.get(id);
      if (childView == null) {
        Class<?> c = ICommonControlWork.class;
        childView = itemView.findViewById(id);
        if (c.isInstance(childView)) {
          ((ICommonControlWork) childView).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
        }
        viewHolder.put(id, childView);
      }
      return (T) childView;
    }
  }

  /**
   * Header holder with the same cached child lookup.
   */
  private class HeaderViewHolder extends RecyclerView.ViewHolder {
    SparseArray<View> viewHolder;
    View itemView;

    public HeaderViewHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
      if (viewHolder == null) {
        viewHolder = new SparseArray<>();
      }
      View childView = viewHolder.get(id);
      if (childView == null) {
        Class<?> c = ICommonControlWork.class;
        childView = itemView.findViewById(id);
        if (c.isInstance(childView)) {
          ((ICommonControlWork) childView).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
        }
        viewHolder.put(id, childView);
      }
      return (T) childView;
    }
  }

  /**
   * Cell holder whose root must be a SwipeLayout. Click and long-click listeners go on the surface
   * view only if they were set before this holder was created.
   */
  protected class CellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
          View.OnLongClickListener {
    SparseArray<View> viewHolder;
    int item_pos_in_section;
    private View itemView;

    public void setItemPosInSection(int pos_in_section) {
      item_pos_in_section = pos_in_section;
    }

    public int getItem_pos_in_section() {
      return item_pos_in_section;
    }

    public CellViewHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;
      final SwipeLayout swipeLayout = (SwipeLayout) this.itemView;
      if (listItemClickListener != null) {
        swipeLayout.getSurfaceView().setOnClickListener(this);
      }
      if (OnItemLongClickListener != null) {
        swipeLayout.getSurfaceView().setOnLongClickListener(this);
      }

      ((SwipeLayout) itemView).addOnLayoutListener(new SwipeLayout.OnLayout() {
        // Closes the row on every layout pass.
        @Override
        public void onLayout(SwipeLayout v) {
          v.close(false, false);
        }
      });
      ((SwipeLayout) itemView).addSwipeListener(new SwipeLayout.SwipeListener() {
        // Keeps at most one row open: starting or finishing an open on another row closes the
        // previously opened one, and the new row becomes openedSwipeLayout once fully open.
        @Override
        public void onStartOpen(SwipeLayout layout) {
          if (openedSwipeLayout != null && openedSwipeLayout != layout) {
            openedSwipeLayout.close();
            openedSwipeLayout = null;
          }
        }

        @Override
        public void onOpen(SwipeLayout layout) {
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
      // Gives each new holder the swipe delete button as its right drag edge under the same
      // conditions as getCellControlsFromXML, and registers that button's control with the
      // fragment.
      if (HiddenConditionUtils.isControlSwipeDeleteEventConfigured(mCITExpandableListView.getCommonHbControlDetails().
              getControlIDText(), mCITCoreFragment) && !(CITActivity.isEmpty(hbDeleteConfirmationTitle))) {
        if (CITActivity.isEmpty(((SwipeLayout) itemView).getRightSwipeViewId())) {
          swipe_Delete_enable = true;
          CITControl citBtnSwipeDeleteControl = getSwipeDeleteButton(hbDeleteConfirmationTitle, mCITExpandableListView.getCommonHbControlDetails().getControlIDText());
          HBButton swipeDeleteButton = (HBButton) citBtnSwipeDeleteControl.getControlAsObject();
          mCITCoreFragment.updateControlWidget(citBtnSwipeDeleteControl.getStrIdText(), citBtnSwipeDeleteControl);
          ((SwipeLayout) itemView).addDrag(SwipeLayout.DragEdge.Right, swipeDeleteButton);
        }
      }
    }

    /**
     * Ignores position: views are cached per holder, and a recycled holder keeps the same view
     * tree.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id, int position) {
      if (viewHolder == null) {
        viewHolder = new SparseArray<View>();
      }
      View childView = viewHolder.get(id);
      if (childView == null) {
        Class<?> c = ICommonControlWork.class;
        childView = itemView.findViewById(id);
        if (c.isInstance(childView)) {
          ((ICommonControlWork) childView).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
        }
        viewHolder.put(id, childView);
      }
      return (T) childView;
    }

    /**
     * Reports the row's adapter position at click time.
     */
    @Override
    public void onClick(View v) {
      listItemClickListener.listItemClicked(v, getAdapterPosition());
    }

    @Override
    public boolean onLongClick(View v) {
      OnItemLongClickListener.onItemLongClicked(v, getAdapterPosition());
      return true;
    }
  }
}
