/*
 * Binds the rows of a list-backed adapter view. Each row's data is a LinkedHashMap taken from
 * listViewData. getView inflates or reuses the row layout, points the shared control descriptions
 * at that row's views, and fires cell-init and load callbacks on the owning fragment. The
 * constructor resolves the row layout and its control descriptions once; the later setters (swipe
 * delete, gallery caption, section header) only affect rows built after they are called. Swipe
 * state is two row positions, changed by the gesture listener and read by visibilityOptions, after
 * which the list is asked to redraw. Section headers come from getCustomHeaderView or
 * getDefaultHeaderView and are grouped by getHeaderId.
 */
package com.renmetra.lib.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavo.citanimation.CITAnimationUtils;
import com.teldavo.cloning.DeepCopy;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.GeneratorHelper;
import com.teldavo.utils.HiddenConditionUtils;
import com.renmetra.lib.config.controldatahandler.ControlDataHandler;
import com.renmetra.lib.config.eventhandler.EventHandler;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.config.parameterhandler.ParametersHandler;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.HBButton;
import com.renmetra.lib.uicontrols.HBEditText;
import com.renmetra.lib.uicontrols.HBFrameLayout;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBRelativeLayout;
import com.renmetra.lib.uicontrols.HBTextView;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.uicontrols.UiControlRetrival;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.ConfigurationUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import uk.co.senab.photoview.PhotoViewAttacher;

class HBBaseAdapterHelper {

	private static final String	LOG							= HBBaseAdapterHelper.class
																	.getName();
	public boolean isViewpagerAdapter = false;
	protected boolean			isAnimationEnable			= true;

	private CITCoreActivity									baseActivity;
	private CITCoreFragment									citCoreFragment;
	private ParametersHandler								paramHandler;
	private UiControlRetrival								clsControlRetrival;
	private ControlDetails									clsControlDetails;
	private ConfigurationUtils								clsConfigurationUtils;

	private String											strHeaderHolder;
	private String											strRowLayoutName;
	private String											strHolderClassName;
	private int												intRowLayoutId;
	private LayoutInflater									layoutInflater;
	private ArrayList<Object>								listViewData;
	// Hold The Single Row data for set data to control
	private LinkedHashMap<String, Object>					mapRowDataDisplay;
	/**
	 * Row count, taken from listViewData in the constructor and setListViewData; it stays 0 when
	 * the list is null or empty.
	 */
	private int												intDataSize					= 0;

	/**
	 * Control descriptions for one row layout, reused for every row; getView re-points each entry
	 * at the current row's views, so at any moment they describe the row bound last.
	 */
	private ArrayList<CITControl>							listRowControlsDetails;
	private CITControl										clsCITControl;
	private EventHandler									clsEventHandler;

	/**
	 * Stays -1 until initSectionHeader runs; getDefaultHeaderView returns the given view unchanged
	 * while this is 0 or less.
	 */
	private int												intHeaderLayout				= -1;
	private Class<?>										clsHolderClassHeader		= null;

	private boolean											hbSectionHeadSingle			= false;
	/**
	 * Parsed with Color.parseColor in getDefaultHeaderView; setSectionHeaderColor adds a leading
	 * "#" when it is missing.
	 */
	private String											sectionHeaderColor			= "#BDB7B7";
	private String											sectionalHeadTextColor		= "#FFFFFF";
	/**
	 * -1 means no background image; only values above 0 are applied.
	 */
	private int												sectionHeaderImage			= -1;

	/**
	 * Key in each row map whose value names the row's section; read by both header builders and by
	 * getHeaderId.
	 */
	private String											strSectionKey;
	private ArrayList<CITControl>							listHeaderControlsDetails;
	private LinkedHashMap<String, Object>					headerData;
	private LinkedHashMap<String, Object>					headerdataId;

	private Typeface										sectionHeaderFont;

	private boolean											recreateRequired			= false;

	private int												recreateUpto				= -1;
	private LinkedHashMap<String, Object>					mapHeaderDataDisplay;
	/**
	 * Id text of the single control that gets initTableCellControl on every getView; an empty
	 * value matches no control.
	 */
	private String											selectionViewid				= "";
	LinkedHashMap<String, Object>							mapListEvents;
	HBFrameLayout											captionViewFrame;

	/**
	 * Resource id of the gallery detail image; the constructor sets it only for the row layout
	 * named hbimageView_detail_cell, otherwise it stays 0.
	 */
	private int												cellViewImageResourceForGallery=0;
	private boolean				isGallery=false;
	/**
	 * Row map key whose value getView loads into the gallery detail image.
	 */
	private String  hbDetailImageData="";
	/**
	 * Ordered section values; getHeaderPosition returns an index into this list.
	 */
	private ArrayList<String>	sectionList;
	/**
	 * Caption overlay layout; gallery rows are wrapped with a caption frame only when isGallery is
	 * true and this is nonzero.
	 */
	private int hbCaptionViewResourceId=0;
	/**
	 * When true, getView ignores convertView and inflates every row anew, so that the selected row
	 * can use a different layout.
	 */
	private boolean isLayoutChangedRequired=false;
	private boolean swipeDelete=false;
	private String hbDeleteConfirmationTitle,hbSwipeDeleteEnableKey;
	/**
	 * -99 matches no adapter position, so no row counts as selected until a setter changes it.
	 */
	private int selectedRowPosition=-99;
	private int  				selectedRowLayoutId=0;
	private AdapterView adapterView;
	private LinkedHashMap<String, Object> tableSwipe;
	/**
	 * Kind of sliding views the rows carry, worked out in getView from each freshly inflated
	 * HBRelativeLayout row; NONE turns off visibilityOptions.
	 */
	private ConfigTags.SwipeType	viewSwipe					= ConfigTags.SwipeType.NONE;
	/**
	 * Adapter positions of the rows whose left or right sliding view is open; -1 means none. Each
	 * is reset by setListViewData because positions refer to the old data.
	 */
	private int													leftSwipePosition			= -1, rightSwipePosition = -1;
	private String												leftSwipeView, rightSwipeView;
	/**
	 * Receives the redraw request after every swipe or long-press gesture; set by
	 * setBaseAdapterSwiped.
	 */
	private IListCollectionControlWork list;

	private HBGalleryPageAdapter	galleryPager;

	/**
	 * Attached to gallery images in getView. The image tag holds the row position, which leads
	 * this listener to that page's frame.
	 */
	private PhotoViewAttacher.OnPhotoTapListener photoTapListner=new PhotoViewAttacher.OnPhotoTapListener() {
		
		

		/**
		 * Toggles the caption frame of the tapped gallery page.
		 * 
		 * @param view
		 *            - View the user tapped.
		 * @param x
		 *            - where the user tapped from the of the Drawable, as
		 *            percentage of the Drawable width.
		 * @param y
		 *            - where the user tapped from the top of the Drawable, as
		 *            percentage of the Drawable height.
		 */
		public void onPhotoTap(View view, float x, float y) {
			if(view!=null){
				
				
				
				// The page frame is found by tag, built from the image tag that getView set to the
				// position; for example, position 3 looks up "pager_frame3". This needs
				// galleryPager to be set through setGalleryPager.
				View v=galleryPager.getHbviewPager().findViewWithTag("pager_frame"+view.getTag());
				
				if(v!=null){
					// This id is the one getGalleryView gives the caption frame, so the lookup
					// finds that page's caption.
					FrameLayout layout=(FrameLayout)v.findViewById(CITResourceUtils.getIdFromName(getBaseActivity().getContextCIT(), "captionview_main_frame_show_hide"));
		
					if(layout!=null){
							// GONE becomes VISIBLE; VISIBLE or INVISIBLE becomes GONE.
							layout.setVisibility(layout.getVisibility()==View.GONE ? View.VISIBLE : View.GONE);
					}
				}
				
				
			}
		}
	};

	/**
	 * Length of the fade-in, in milliseconds, used when a right sliding view is shown.
	 */
	private static final long	DURATION					= 500;
	private boolean											swipedRow					= false;
	/**
	 * Holds the last control prepared by setControlInitData.
	 */
	private ICommonControlWork	commonControlWork			= null;
	private boolean												showRequiredCharIndexOnly	= false;

	private boolean												isSectionHeaderEnable		= false;

	/**
	 * Set as the click listener of every cit_btn_swipe_delete control in getView.
	 */
	private View.OnClickListener								clickListner				= new View.OnClickListener() {

																						@Override
																						public void onClick(
																								View v) {
																							
																						}
																					};

	private String												listSelectionViewKey;
	private IListCollectionControlWork							listCollectionControlWork;
	ControlDetails				clsRowControlDetails;
	/**
	 * Row controls keyed by id text, holding the same instances as listRowControlsDetails; getView
	 * adds the swipe delete button to both.
	 */
	private Map<String, CITControl>								mapRowControls;

	public HBBaseAdapterHelper(CITCoreActivity activity,
			CITCoreFragment citCoreFragment, ArrayList<Object> listViewData,
			CITControl clsCITControlDisplay, ControlDetails clsControlDetails,
			ConfigurationUtils clsConfigurationUtils,
			EventHandler clsEventHandler, String strRowLayoutName) {
		// Any exception is caught and logged, so a failure part way through leaves the fields
		// after that step at their defaults.
		try {

			this.baseActivity = activity;
			// paramHandler is only filled when a fragment is given.
			if(citCoreFragment != null) {
				this.citCoreFragment = citCoreFragment;
				this.paramHandler = citCoreFragment.getParametersHandler();
			}
			// The list is kept by reference here, unlike setListViewData, which stores a deep
			// copy.
			this.listViewData = listViewData;
			setClsCITControl(clsCITControlDisplay);
			this.clsEventHandler = clsEventHandler;
			this.clsControlDetails = clsControlDetails;
			this.clsConfigurationUtils = clsConfigurationUtils;

			this.strRowLayoutName = strRowLayoutName;

			// A null or empty list leaves intDataSize at 0.
			if (this.listViewData != null && !this.listViewData.isEmpty()) {
				intDataSize = this.listViewData.size();
			}

			// Get the inflater instance from the activity
			setLayoutInflater(getBaseActivity().getInflater());
			// Get the row layout id and setFeatures in global variable
			setRowLayoutId(CITResourceUtils.getlayoutIdFromName(
					getBaseActivity().getContextCIT(), this.strRowLayoutName));

			clsControlRetrival = new UiControlRetrival(getBaseActivity(),
					citCoreFragment);
			// The list's id text is set on the retrieval object before the descriptions are
			// fetched, so that the fetch below sees it.
			clsControlRetrival.setListCollectionIdName(clsCITControl
					.getStrIdText());
			// Check Full List Object Parameters and Show Control Detail for List
			// Row Details
			clsRowControlDetails = clsControlRetrival.getControlDetails(getRowLayoutName());
			setListRowControlsDetails(clsRowControlDetails.getListCITControls());
			mapRowControls = clsRowControlDetails.getMapControl();
			// Registers the row controls with the fragment so that fragment-level lookups by id
			// text reach them; getView later updates these entries per row.
			citCoreFragment.addControlWidget(clsRowControlDetails.getMapControl());
			// The gallery detail image id is only needed for this one row layout.
			if("hbimageView_detail_cell".equalsIgnoreCase(strRowLayoutName)){
				cellViewImageResourceForGallery=CITResourceUtils.getIdFromName(getBaseActivity().getContextCIT(), "hbimageView_detailView_cell_image");
			}
			

		} catch (Exception e) {
			LOGHB.e(LOG, e.getMessage());
		}
	}

	public boolean isSwipeDelete() {
		return swipeDelete;
	}

	public void setSwipeDelete(boolean swipeDelete) {
		this.swipeDelete = swipeDelete;
	}

	public void setHbDeleteConfirmationTitle(String hbDeleteConfirmationTitle) {
		this.hbDeleteConfirmationTitle = hbDeleteConfirmationTitle;
	}

	public void setHbSwipeDeleteEnableKey(String hbSwipeDeleteEnableKey) {
		this.hbSwipeDeleteEnableKey = hbSwipeDeleteEnableKey;
	}

	/**
	 * The swipe-delete event is read under the upper-cased name. Locale.US keeps the upper-casing
	 * independent of the device language, so the event map must store that key in upper case.
	 */
	public void setMapListEvents(LinkedHashMap<String, Object> mapListEvents) {
		this.mapListEvents = mapListEvents;
		if (this.mapListEvents != null&& this.mapListEvents
						.containsKey(ConfigTags.CONTROL_EVENTS.TABLE_SWIPE_DELETE.name().toUpperCase(Locale.US))) {
			setTableSwipeEvent((LinkedHashMap<String, Object>) this.mapListEvents
		.get(ConfigTags.CONTROL_EVENTS.TABLE_SWIPE_DELETE.name().toUpperCase(Locale.US)));
		}
	}

	public void setTableSwipeEvent(LinkedHashMap<String, Object> mapSwipeDelete) {
		tableSwipe = mapSwipeDelete;

	}

	public void setAdapterViewControl(AdapterView baseAdapter) {
		adapterView = baseAdapter;
	}

	/**
	 * The argument must not be null, since it is called at once; the gesture callbacks later use
	 * it to redraw.
	 */
	public void setBaseAdapterSwiped(IListCollectionControlWork ada) {
		list = ada;
		list.setRowControlDetails(clsRowControlDetails);
	}

	protected Map<String, CITControl> getMapRowControlWidget() {
		return mapRowControls;
	}

	/**
	 * @return The hold on Global Instance Of the Host Activity.
	 */
	public CITCoreActivity getBaseActivity() {
		return baseActivity;
	}

	public CITCoreFragment getCoreFragment() {
		return citCoreFragment;
	}

	public void setSelectedRowLayoutId(int selectedRowLayoutId) {
		this.selectedRowLayoutId = selectedRowLayoutId;
	}

	public void setSelectionViewid(String selectionViewid) {
		this.selectionViewid = selectionViewid;
	}

	/**
	 * A null argument is stored, but row details are only passed on to a non-null object.
	 */
	public void setListCollectionControlWork(
			IListCollectionControlWork listCollectionControlWork) {
		this.listCollectionControlWork = listCollectionControlWork;
		if (this.listCollectionControlWork != null) {
			this.listCollectionControlWork
					.setRowControlDetails(clsRowControlDetails);
		}
	}

	public void setViewpagerAdapter(boolean viewpagerAdapter,HBViewPager hbPager) {
		isViewpagerAdapter = viewpagerAdapter;
	}

	/**
	 * The header layout id is stored even for an empty name. Section headers and their control
	 * descriptions are only enabled for a non-empty name.
	 */
	public void initSectionHeader(String strHeaderLayoutName) {
		try {
			setHeaderLayout(CITResourceUtils.getlayoutIdFromName(
					getBaseActivity().getContextCIT(), strHeaderLayoutName));
			if (!TextUtils.isEmpty(strHeaderLayoutName)) {
				isSectionHeaderEnable = true;
				setListHeaderControlsDetails(getClsControlRetrival()
						.getControlDetails(strHeaderLayoutName)
						.getListCITControls());
			}
		} catch (Exception e) {
			LOGHB.e(LOG, e.getMessage());
		}
	}
/**
 * Call this before setHbCaptionViewResourceId, which reloads the gallery controls only when this
 * is already true.
 */
public	void setGallery(boolean isGallery){
	this.isGallery=isGallery;
}
public void setHbDetailImageData(String hbDetailImageData) {
	this.hbDetailImageData = hbDetailImageData;
}



	

	
	/**
	 * Wraps the inflated row in a FrameLayout and lays the caption layout over it at the bottom,
	 * inside an HBFrameLayout. That frame gets the id photoTapListner looks for. Callers only use
	 * this when hbCaptionViewResourceId is nonzero.
	 */
	private  View getGalleryView(int rowResource) {
		View defaultView =  LayoutInflater.from(baseActivity)
                .inflate(rowResource, null);
		View view=defaultView;
		if(defaultView!=null){
			FrameLayout layout = new FrameLayout(baseActivity);
			 view=layout;
			ViewGroup.LayoutParams paramsrelative = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			
			layout.addView(defaultView, paramsrelative);
            View captionView = LayoutInflater.from(baseActivity).inflate(hbCaptionViewResourceId, null);
            captionViewFrame = new HBFrameLayout(baseActivity);
            captionViewFrame.setId(CITResourceUtils.getIdFromName(getBaseActivity().getContextCIT(), "captionview_main_frame_show_hide"));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            		ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
            // The same params serve the caption inside its frame and the frame inside the wrapper,
            // so both sit full width at the bottom.
            params.gravity=Gravity.BOTTOM;
            captionViewFrame.addView(captionView, params);
            layout.addView(captionViewFrame,params);
          
		}
		return view;
	}

	public boolean isLayoutChangedRequired() {
		return isLayoutChangedRequired;
	}

	public void setLayoutChangedRequired(boolean isLayoutChangedRequired) {
		this.isLayoutChangedRequired = isLayoutChangedRequired;
	}

	public int getSelectedRowPosition() {
		return selectedRowPosition;
	}

	public void setSelectedRowPosition(int selectedRowPosition) {
		this.selectedRowPosition = selectedRowPosition;
	}

	

	/**
	 * Reads the controls straight from a live row view rather than from the layout name, and
	 * registers them with the fragment. It returns null for a null view, for an empty control map
	 * or on any failure. The gesture callbacks call it and ignore the result.
	 */
	protected ControlDetails updateCollectionListChildControls(View listRowView) {

		ControlDetails clsRowControlDetails = null;
		try {
			if (listRowView == null) {
				return clsRowControlDetails;
			}

			UiControlRetrival clsControlRetrival = new UiControlRetrival(baseActivity, citCoreFragment);
			// The second argument selects the lookup by row view.
			clsRowControlDetails = clsControlRetrival.getControlDetails(listRowView, true);
			if (clsRowControlDetails != null && clsRowControlDetails.getMapControl() != null && !clsRowControlDetails.getMapControl().isEmpty()) {
				citCoreFragment.addControlWidget(clsRowControlDetails.getMapControl());
			} else {
				clsRowControlDetails = null;
			}

		} catch (Exception e) {
			clsRowControlDetails = null;
			LOGHB.e(LOG + " updateCollectionListChildControls ", e.getMessage());
		}

		return clsRowControlDetails;
	}

	/**
	 * Points each row description at its view inside convertView, stamps the row position and
	 * updates the fragment's entry. It is the same as the first loop of getView, but without the
	 * swipe and init steps.
	 */
	public void findAndAddControls(View convertView, int position) {

		int controlSize = getListRowControlsDetails().size();

		for(int c = 0; c < controlSize; c++ ) {

			CITControl clsCITControl = getListRowControlsDetails().get(c);

			if (clsCITControl == null) {
				continue;
			}

			// ViewHolder caches the lookups in the row's tag, so rows passed here must not carry
			// any other tag object.
			View view = ViewHolder.get(convertView, clsCITControl.getIntId());
			clsCITControl.setControlAsObject(view);

			clsCITControl.setControlListrowPosition(position);

			getListRowControlsDetails().set(c, clsCITControl);

			citCoreFragment.updateControlWidget(clsCITControl.getStrIdText(), clsCITControl);
		}
	}
	
	/**
	 * Installs a gesture detector on the row. A right or left swipe toggles that side's sliding
	 * view for the row, a tap forwards a row selection, and a long tap toggles both sides
	 * together.
	 */
	public void setTouchListner(View v) {

		v.setOnTouchListener(new CITGesture(baseActivity) {
			
			@Override
			public void singleFingerSwipeRight(View containerView) {
				if (adapterView != null) {

					// Position of the row that holds the swiped view, inside the adapter view.
					int position = adapterView.getPositionForView(containerView);

					// Refreshes the fragment's control entries from this exact row before its data
					// is used.
					updateCollectionListChildControls(containerView);
					if (getClsCITControl() != null && ICommonControlWork.class.isInstance(getClsCITControl().getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) getClsCITControl().getControlAsObject();
						// Gives the list control the swiped row's map, so that handlers reading it
						// see this row.
						commonControlWork.setMapData((LinkedHashMap<String, Object>) getListViewData().get(position));

						// Toggle: a right swipe on row 2 while rightSwipePosition is 2 closes it
						// (both -1); otherwise row 2 becomes the only right-opened row and any
						// left-open row is cleared.
						if (rightSwipePosition == position) {
							rightSwipePosition = -1;
							leftSwipePosition = -1;
						} else {
							rightSwipePosition = position;
							leftSwipePosition = -1;
						}

						try {
							// The redraw makes getView call visibilityOptions again for every
							// visible row with the new positions. Exceptions are ignored, so a
							// missing list simply skips the redraw.
							list.onListnotifyDataSetChange();
						} catch (Exception e) {
						}

					}
				}
			}

			@Override
			public void singleFingerSwipeLeft(View containerView) {
				if (adapterView != null) {
					int position = adapterView.getPositionForView(containerView);

					updateCollectionListChildControls(containerView);
					if (getClsCITControl() != null && ICommonControlWork.class.isInstance(getClsCITControl().getControlAsObject())) {
						ICommonControlWork commonControlWork = (ICommonControlWork) getClsCITControl().getControlAsObject();
						commonControlWork.setMapData((LinkedHashMap<String, Object>) getListViewData().get(position));

						// Mirror of the right swipe: opening one row on the left closes every
						// other open row on either side.
						if (leftSwipePosition == position) {
							leftSwipePosition = -1;
							rightSwipePosition = -1;
						} else {
							leftSwipePosition = position;
							rightSwipePosition = -1;
						}

						try {
							list.onListnotifyDataSetChange();
						} catch (Exception e) {
						}
					}

				}
			}

			@Override
			public void singleFingerTap(View view) {
				if (adapterView != null) {
					// Taps are forwarded only when the adapter view has an item click listener,
					// and only for a valid position.
					if (adapterView.getOnItemClickListener() != null) {

						int position = adapterView.getPositionForView(view);
						if (position != AdapterView.INVALID_POSITION) {
							updateCollectionListChildControls(view);
							if (getClsCITControl() != null && ICommonControlWork.class.isInstance(getClsCITControl().getControlAsObject())) {
								ICommonControlWork commonControlWork = (ICommonControlWork) getClsCITControl().getControlAsObject();
								commonControlWork.setMapData((LinkedHashMap<String, Object>) getListViewData().get(position));

								ArrayList<Object> inputParams = new ArrayList<Object>();
								// The only input parameter is the tapped row's map.
								inputParams.add(commonControlWork.getMapData());

								// The fragment receives the list control, its control id, its
								// view, the row position, the tapped row view and the row map.
								citCoreFragment.onTableSelectRow(getClsCITControl(), commonControlWork.getCommonHbControlDetails().getControlID(), (View) commonControlWork.getControlObject(), position,view, inputParams);
							}
						}
					}
				}
			}

			@Override
			public void singleFingerLongTap(View view) {
				if (adapterView != null) {
					int position = adapterView.getPositionForView(view);

					if (position != AdapterView.INVALID_POSITION) {
						updateCollectionListChildControls(view);
						if (getClsCITControl() != null && ICommonControlWork.class.isInstance(getClsCITControl().getControlAsObject())) {
							ICommonControlWork commonControlWork = (ICommonControlWork) getClsCITControl().getControlAsObject();
							commonControlWork.setMapData((LinkedHashMap<String, Object>) getListViewData().get(position));

							// With both positions at -1, a long tap on row 4 sets both to 4, and a
							// second long tap sets both back to -1. A long tap on a row already
							// open on either side closes it.
							if ((leftSwipePosition == position) || (rightSwipePosition == position)) {
								leftSwipePosition = -1;
								rightSwipePosition = -1;
							} else {
								leftSwipePosition = position;
								rightSwipePosition = position;
							}

							try {
								list.onListnotifyDataSetChange();
							} catch (Exception e) {
							}

						}

					}
				}
			}
		});

	}

	/**
	 * Called by getView for each control of each row. It decides whether the control is a sliding
	 * view and shows it only on the row whose position matches. With swipe type NONE or
	 * swipeEnable false, the view's visibility is left untouched.
	 */
	public void visibilityOptions(final View swipedViews, final int childPosition, CITControl clsCITControl, boolean swipeEnable) {

		if (viewSwipe != ConfigTags.SwipeType.NONE && swipeEnable) {

			// In LEFT, RIGHT and BOTH, getView sets the matching sliding-view ids together with
			// viewSwipe; only LONGPRESS checks them for emptiness first.
			switch (viewSwipe) {
			case LONGPRESS:
				if (!TextUtils.isEmpty(getRightSwipeView()) && getRightSwipeView().equalsIgnoreCase(clsCITControl.getStrIdText())) {
					if (childPosition == rightSwipePosition) {
						// Right sliding views fade from 0 to 1 over DURATION, while left ones
						// appear at once.
						CITAnimationUtils.startFadeAnimation(swipedViews, 0, 1, DURATION);
					} else {
						swipedViews.setVisibility(View.GONE);
					}

				} if (!TextUtils.isEmpty(getLeftSwipeView()) && getLeftSwipeView().equalsIgnoreCase(clsCITControl.getStrIdText())) {
					// This check runs after the right-view check, not instead of it, so a control
					// named by both ids ends with the left rule's result.
					if (childPosition == leftSwipePosition) {
						swipedViews.setVisibility(View.VISIBLE);
					} else {
						swipedViews.setVisibility(View.GONE);
					}

				}

				break;
			case LEFT:
				if (getLeftSwipeView().equalsIgnoreCase(clsCITControl.getStrIdText())) {
					if (childPosition == leftSwipePosition) {
						swipedViews.setVisibility(View.VISIBLE);
					} else {
						swipedViews.setVisibility(View.GONE);
					}
				}
				break;
			case RIGHT:
				if (getRightSwipeView().equalsIgnoreCase(clsCITControl.getStrIdText())) {
					if (childPosition == rightSwipePosition) {
						CITAnimationUtils.startFadeAnimation(swipedViews, 0, 1, DURATION);
					} else {
						swipedViews.setVisibility(View.GONE);
					}
				}
				break;

			case BOTH:
				
				if (getRightSwipeView().equalsIgnoreCase(clsCITControl.getStrIdText())) {
					if (childPosition == rightSwipePosition) {
						CITAnimationUtils.startFadeAnimation(swipedViews, 0, 1, DURATION);
					} else {
						swipedViews.setVisibility(View.GONE);
					}
				}
				if (getLeftSwipeView().equalsIgnoreCase(clsCITControl.getStrIdText())) {
					if (childPosition == leftSwipePosition) {
						swipedViews.setVisibility(View.VISIBLE);
					} else {
						swipedViews.setVisibility(View.GONE);
					}
				}
				

				break;
			default:
				break;
			}
			
		}
		
		
	}

	public String getRightSwipeView() {
		return rightSwipeView;
	}

	public void setRightSwipeView(String rightSwipeView) {
		this.rightSwipeView = rightSwipeView;
	}

	public String getLeftSwipeView() {
		return leftSwipeView;
	}

	public void setLeftSwipeView(String leftSwipeView) {
		this.leftSwipeView = leftSwipeView;
	}
	public void setSectionList(ArrayList<String> sectionList) {
		this.sectionList = sectionList;
	}

	/**
	 * This method is used to create and return the row's layout with control in
	 * it
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// Three phases: get or build the row view, bind the row map and the controls, then fire
		// init and load events per control. Any exception is printed, and the current convertView
		// is still returned.
		try {

			// The thrown exception is caught below, so an unresolved layout returns convertView as
			// passed in, which may be null.
			if (getRowLayoutId() == 0) {
				throw new Exception(
						"Listview row layout is not specified in ListView(TableView)");
			}
			// Recycling is skipped here. The selected row uses selectedRowLayoutId, except in
			// gallery caption mode, which always wraps the normal row layout. Rows built in this
			// branch get no swipe setup.
			if(isLayoutChangedRequired){
				if(selectedRowLayoutId!=0&&selectedRowPosition==position){
					if (isGallery&&hbCaptionViewResourceId!=0) {
						convertView=getGalleryView(getRowLayoutId());
					}else{
						convertView = getBaseActivity().getInflater().inflate(
								selectedRowLayoutId, parent, false);
					}
				}else{
					if (isGallery&&hbCaptionViewResourceId!=0) {
						convertView=getGalleryView(getRowLayoutId());
					}else{
						convertView =getBaseActivity().getInflater().inflate(getRowLayoutId(), parent, false);
					}
				}
			}else{
				// Swipe setup runs only on fresh inflation; recycled rows keep their button and
				// listener.
				if (convertView == null) {
					if (isGallery&&hbCaptionViewResourceId!=0) {
						convertView=getGalleryView(getRowLayoutId());
					}else{
						convertView =getBaseActivity().getInflater().inflate(getRowLayoutId(), parent, false);
					}
					// Only HBRelativeLayout row roots get swipe support; gallery rows are wrapped
					// in a plain FrameLayout and never match.
					if(HBRelativeLayout.class.isInstance(convertView)){
						
							HBRelativeLayout relativeLayout =(HBRelativeLayout) convertView;
							if(isSwipeDelete()){
								// The button id is looked up by resource name; 0 means the app
								// defines no such id, and then no button is added.
								int id = CITResourceUtils.getIdFromName(getBaseActivity().getContextCIT(),"cit_btn_swipe_delete");
								if(id!=0){
									
									HBButton hbbtnControl = new HBButton(getBaseActivity(), citCoreFragment, id, "", clsCITControl.getStrIdText());
									hbbtnControl.setId(id);
									hbbtnControl.setBackgroundResource(CITResourceUtils.getDrawableResourceIdFromName(getBaseActivity().getContextCIT(), "cit_swipe_btn_shape"));
								// Uses "Delete" when no confirmation title was set.
								hbbtnControl.setText(TextUtils.isEmpty(hbDeleteConfirmationTitle)?"Delete":hbDeleteConfirmationTitle);
									hbbtnControl.setTextColor(Color.WHITE);
									// Hidden until visibilityOptions shows it on the right-opened
									// row.
									hbbtnControl.setVisibility(View.GONE);
									RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
									layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
									layoutParams.rightMargin=20;
									CITControl clsbtnCITControl=new CITControl(HBButton.CONTROL_TYPE_ID,hbbtnControl.getCommonHbControlDetails().getControlID(),hbbtnControl.getCommonHbControlDetails().getControlIDText(),clsCITControl.getStrIdText(),null,hbbtnControl.getCommonHbControlDetails().getHbData(),hbbtnControl.getCommonHbControlDetails().getListViewId());
									clsbtnCITControl.setListViewId(clsCITControl.getStrIdText());
									// Every fresh row creates a new button, but its description is
									// added only once, keyed by id text, so the shared lists gain
									// no duplicates.
									if(!mapRowControls.containsKey(hbbtnControl.getCommonHbControlDetails().getControlIDText())){
										mapRowControls.put(hbbtnControl.getCommonHbControlDetails().getControlIDText(),clsbtnCITControl );
										listRowControlsDetails.add(clsbtnCITControl);
										clsRowControlDetails.getMapControl().put(hbbtnControl.getCommonHbControlDetails().getControlIDText(), clsbtnCITControl);
										// The add is skipped when the ControlDetails list is the
										// same object as listRowControlsDetails, which already
										// received it.
										if(clsRowControlDetails.getListCITControls()!=listRowControlsDetails){
											clsRowControlDetails.getListCITControls().add(clsbtnCITControl);
										}
									}
									
									// Makes the delete button the row's right sliding view,
									// replacing any right sliding id the layout declared, so a
									// right swipe reveals delete.
									relativeLayout.setRightSlidingViewId(hbbtnControl.getCommonHbControlDetails().getControlIDText());
									relativeLayout.addView(hbbtnControl, layoutParams);
								}
							}

							
							// For example, a row with only a left id gives LEFT and one with both
							// gives BOTH; each freshly inflated row overwrites the shared
							// viewSwipe and the view ids.
							if (TextUtils.isEmpty(relativeLayout.getLeftSlidingViewId()) && TextUtils.isEmpty(relativeLayout.getRightSlidingViewId())) {
								viewSwipe = ConfigTags.SwipeType.NONE;
							} else if (!TextUtils.isEmpty(relativeLayout.getLeftSlidingViewId()) && !TextUtils.isEmpty(relativeLayout.getRightSlidingViewId())) {
								viewSwipe = ConfigTags.SwipeType.BOTH;
								setLeftSwipeView(relativeLayout.getLeftSlidingViewId());
								setRightSwipeView(relativeLayout.getRightSlidingViewId());
							} else {
								if (!TextUtils.isEmpty(relativeLayout.getLeftSlidingViewId())) {
									setLeftSwipeView(relativeLayout.getLeftSlidingViewId());
									viewSwipe = ConfigTags.SwipeType.LEFT;
								} else if (!TextUtils.isEmpty(relativeLayout.getRightSlidingViewId())) {
									viewSwipe = ConfigTags.SwipeType.RIGHT;
									setRightSwipeView(relativeLayout.getRightSlidingViewId());
								}
							}
							// The gesture listener is attached only when the row has something to
							// slide.
							if(viewSwipe!=ConfigTags.SwipeType.NONE){
								setTouchListner(convertView);
							}
						
						
					}
					
				}
			}
			

			// Set the Row Data in Fragment Map Row Data Display
			if (getListViewData() != null && !getListViewData().isEmpty()) {
				// Each element must be a LinkedHashMap<String, Object> or null; the cast fails
				// otherwise and the row is left unbound.
				this.setMapRowDataDisplay((LinkedHashMap<String, Object>) getListViewData().get(position));
				LinkedHashMap<String, Object> mapInputData = this.getMapRowDataDisplay();
				if (mapInputData == null) {
					mapInputData = new LinkedHashMap<String, Object>();
				}
				
				// Written into the list element itself, so row 5's map keeps
				// "cit_cell_load_getview_position" = "5". A null element gets a fresh map that is
				// not stored back into the list.
				mapInputData.put("cit_cell_load_getview_position",String.valueOf(position));
				this.setMapRowDataDisplay(mapInputData);
			}
			// Initialize Control data and Event
			int controlSize = this.getListRowControlsDetails().size();
			for (int c = 0; c < controlSize; c++) {
				CITControl clsCITControl = this.getListRowControlsDetails().get(c);
				if (clsCITControl != null) {
					// A control missing from this row yields a null view.
					View view = ViewHolder.get(convertView, clsCITControl.getIntId());
					
					clsCITControl.setControlAsObject(view);
					
					boolean swipe = true;
					
					// Per-row override: when swipe delete is on and the row map holds the enable
					// key, that value, read as a boolean, decides whether this row's sliding views
					// react. An empty value keeps true.
					if (isSwipeDelete() && !TextUtils.isEmpty(hbSwipeDeleteEnableKey) && getMapRowDataDisplay().containsKey(hbSwipeDeleteEnableKey)) {

						String swipeKey = String.valueOf(getMapRowDataDisplay().get(hbSwipeDeleteEnableKey));

						if (!TextUtils.isEmpty(swipeKey)) {
							swipe = CommonUtils.getBooleanValue(swipeKey);
						}
					}

					visibilityOptions(view, position, clsCITControl, swipe);

					if (ICommonControlWork.class.isInstance(view)) {
						ICommonControlWork commonControl = (ICommonControlWork) view;
						commonControl.initCoreSetup(getBaseActivity(), citCoreFragment);

						// Rows with an edit text let the row container take focus before its
						// children.
						if (clsCITControl != null && clsCITControl.getIntControlTypeId() == HBEditText.CONTROL_TYPE_ID && convertView instanceof ViewGroup) {
							((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
						}

						clsCITControl.setControlListrowPosition(position);

						getListRowControlsDetails().set(c, clsCITControl);
					}
					// The fragment entry is updated for every bound control, including views that
					// are not ICommonControlWork.
					citCoreFragment.updateControlWidget(clsCITControl.getStrIdText(), clsCITControl);
				}
			}
			// The event loop runs only after every control points at this row, so handlers that
			// read sibling controls see this row's views. All controls of the row share this one
			// parameter list.
			ArrayList<Object> inputParams = new ArrayList<Object>();
			LinkedHashMap<String, Object> mapInputData = this.getMapRowDataDisplay();
			inputParams.add(mapInputData);
			for (int c = 0; c < controlSize; c++) {
				CITControl clsCITControl = this.getListRowControlsDetails().get(c);
				if (clsCITControl == null) {
					continue;
				}

				clsCITControl.setLoadState(ConfigTags.FragmentState.LOAD_STATE);
				clsCITControl.setMapRowData(this.getMapRowDataDisplay());
				
					// Only the control named by selectionViewid gets the cell-init callback.
					if(selectionViewid!=null&&!selectionViewid.isEmpty()&&selectionViewid.equalsIgnoreCase(clsCITControl.getStrIdText())){
						citCoreFragment.initTableCellControl(clsCITControl, inputParams);
					}
					
					// The delete button was added to every swipe row, so its view is present in
					// rows that carry it.
					if("cit_btn_swipe_delete".equalsIgnoreCase(clsCITControl.getStrIdText())){
						View btnSwipe = (View) clsCITControl.getControlAsObject();
						btnSwipe.setOnClickListener(clickListner );
					}

					// In gallery caption mode, the detail image is tagged with its position so
					// that photoTapListner can find its page frame.
					if(isGallery && hbCaptionViewResourceId!=0){
						if(("hbimageView_detailView_cell_image").equalsIgnoreCase(clsCITControl.getStrIdText())){
							if (clsCITControl.getControlAsObject() != null && HBImageView.class.isInstance(clsCITControl.getControlAsObject())) {
								HBImageView hbimage=(HBImageView)	clsCITControl.getControlAsObject();
								hbimage.setTag(position);
								hbimage.getPhotoViewAttacher().setOnPhotoTapListener(photoTapListner);
								// Makes the attacher recompute its state after the listener is
								// set.
								hbimage.getPhotoViewAttacher().update();
							}
						}
							
					}
		
			View v = (View) clsCITControl.getControlAsObject();
				
					
					// The gallery detail image gets its data key and the row value under that key;
					// every other control gets onLoad when its type has a load event, which
					// happens each time the row is bound.
					if(isGallery&&v.getId()==cellViewImageResourceForGallery){
					
						if(HBImageView.class.isInstance(v)){
							HBImageView hbimageView=(HBImageView)v;
							hbimageView.getCommonHbControlDetails().setHbData(hbDetailImageData);
							clsCITControl.setStrHbData(hbDetailImageData);
							try{
								if(getMapRowDataDisplay()!=null&&getMapRowDataDisplay().containsKey(hbDetailImageData)){
									// A value that is not a String fails the cast; the error is
									// printed and the image keeps its old data.
									hbimageView.setData((String)getMapRowDataDisplay().get(hbDetailImageData));
								}
							}catch (Exception e) {
								e.printStackTrace();
							}
							
						}
					}else{
						if(HiddenConditionUtils.isControlHaveLoadEvent(clsCITControl.getIntControlTypeId())){
							citCoreFragment.onLoad(clsCITControl.getStrIdText(),clsCITControl.getIntId(),inputParams);	
						}
					}
			
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after a failure: a row root that is itself a control receives the whole row
		// map.
		if (convertView instanceof ICommonControlWork) {
			ICommonControlWork iCommonControlWork = (ICommonControlWork) convertView;
			iCommonControlWork.handleControlData(getMapRowDataDisplay(),
					iCommonControlWork.getCommonHbControlDetails()
							.getControlIDText(), true, "");
		}
		
		return convertView;
	}

	public void setGalleryPager(HBGalleryPageAdapter galleryPager) {
		this.galleryPager = galleryPager;
	}
	
	/**
	 * Runs core setup on controls that are ICommonControlWork and keeps the last one in
	 * commonControlWork. The grid case sets the same object back, so the description is returned
	 * as given apart from that setup.
	 */
	private CITControl setControlInitData(CITControl clsCITControl) {

		try {
			if (ICommonControlWork.class.isInstance(clsCITControl.getControlAsObject())) {
				commonControlWork = (ICommonControlWork) clsCITControl.getControlAsObject();
				commonControlWork.initCoreSetup(baseActivity, citCoreFragment);
			}

			switch (clsCITControl.getIntControlTypeId()) {

			case CITGridView.CONTROL_TYPE_ID: {
				CITGridView citGridView = (CITGridView) clsCITControl.getControlAsObject();
				if (citGridView != null) {
					clsCITControl.setControlAsObject(citGridView);
				}
			}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return clsCITControl;
	}

	/**
	 * Returns the index, as a string, of the value in sectionList; for example, ["A","B","C"] with
	 * "B" gives "1". It returns "" when the list is null or empty, or when the value is absent.
	 */
	public String getHeaderPosition(String value) {
		if (sectionList != null && !sectionList.isEmpty()) {
			if (sectionList.contains(value)) {
				return String.valueOf(sectionList.indexOf(value));
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * Builds a header from the custom header layout inside a FrameLayout. It binds the header
	 * controls to the map at this position, fills in missing data, shows the section text,
	 * registers the controls with the fragment and then runs cell init.
	 */
	public View getCustomHeaderView(int position, View convertView,
			ViewGroup parent) {

		try {

			// Only new views get the wrapper frame; ViewHolderHeader then caches child lookups in
			// that frame's tag.
			if (convertView == null) {
				 FrameLayout frameLayout = new FrameLayout(getBaseActivity());
			        frameLayout.setId(CITResourceUtils.getIdFromName(getBaseActivity(),
			                "cit_gallery_parentView"));
			        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
			                ViewGroup.LayoutParams.MATCH_PARENT,
			                ViewGroup.LayoutParams.MATCH_PARENT));

			        View v = getBaseActivity().getInflater().inflate(getHeaderLayout(), parent, false);
			        frameLayout.addView(v);
			    
			        convertView = frameLayout;
			}

			if (getListViewData() != null && getListViewData().size() > 0) {
				// The header map is the row map at this position, so header controls read that
				// row's fields.
				setMapHeaderDataDisplay((LinkedHashMap<String, Object>) getListViewData().get(position));
			}

			int controlsize = getListHeaderControlsDetails().size();
			String headerText = "";
			for (int c = 0; c < controlsize; c++) {
				CITControl clsCITControl = getListHeaderControlsDetails().get(c);
				if (clsCITControl != null) {
					View view = ViewHolderHeader.get(convertView, clsCITControl.getIntId());
					clsCITControl.setControlAsObject(view);

					// When this position's map lacks this control's data key, the value from
					// the data handler is written into this position's map and the list slot. The
					// header text takes that value.
					if (getMapHeaderDataDisplay() != null && !TextUtils.isEmpty(clsCITControl.getHbData()) && !getMapHeaderDataDisplay().containsKey(clsCITControl.getHbData())) {
						Object value = getControlDataHandler().getData(clsCITControl, getMapHeaderDataDisplay());
						getMapHeaderDataDisplay().put(clsCITControl.getHbData(),value);
						this.getListViewData().set(position, getMapHeaderDataDisplay());
						headerText = String.valueOf(value);
					}

					// Runs for every header control, after any missing value has been filled in
					// above.
					getControlDataHandler().setData(clsCITControl, getMapHeaderDataDisplay(), null);
					// A control bound to "sectionkey" shows the section text, and headerText then
					// feeds the position lookup below.
					if (!TextUtils.isEmpty(clsCITControl.getHbData()) && clsCITControl.getHbData().equalsIgnoreCase("sectionkey")) {
						headerText = setHeaderData(clsCITControl, position);
					}

					clsCITControl.setControlListrowPosition(position);
					clsCITControl = setControlInitData(clsCITControl);

					getListHeaderControlsDetails().set(c, clsCITControl);
					// The fragment's map of all controls is keyed by id text, so each header bind
					// replaces the entry from the previous one.
					citCoreFragment.getMapAllControlDetails().put(clsCITControl.getStrIdText(), clsCITControl);
				}
			}

			for (int c = 0; c < controlsize; c++) {
				CITControl clsCITControl = getListHeaderControlsDetails().get(c);
				if (clsCITControl == null) {
					continue;
				}
				clsCITControl.setLoadState(ConfigTags.FragmentState.LOAD_STATE);
				// The header position goes into mapRowDataDisplay, the map of the row last bound
				// by getView, not into the header's own map.
				LinkedHashMap<String, Object> mapInputData = this.getMapRowDataDisplay();
				if (mapInputData == null) {
					mapInputData = new LinkedHashMap<String, Object>();
				}
				mapInputData.put("cit_header_position",
						String.valueOf(getHeaderPosition(headerText)));

				clsCITControl.setMapRowData(this.getMapRowDataDisplay());
				ArrayList<Object> inputParams = new ArrayList<Object>();
				inputParams.add(getMapRowDataDisplay());

				// Header cells get the init callback only when custom code is enabled.
				if (GeneratorHelper.isCustomCodeEnable()) {
					citCoreFragment.initTableCellControl(clsCITControl,inputParams);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Builds a plain text header from the android.R.id.text1 view of the header layout. Styling is
	 * applied once, when the view is created, and a holder is kept in the tag for reuse.
	 */
	View getDefaultHeaderView(int position, View convertView, ViewGroup parent) {

		try {
			if (getHeaderLayout() <= 0) {
				return convertView;
			}

			DefaultSectonHeader vHeaderHolder;
			if (convertView == null) {
				vHeaderHolder = new DefaultSectonHeader();
				
				 FrameLayout frameLayout = new FrameLayout(getBaseActivity());
			        frameLayout.setId(CITResourceUtils.getIdFromName(getBaseActivity(),
			                "cit_gallery_parentView"));
			        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
			                ViewGroup.LayoutParams.MATCH_PARENT,
			                ViewGroup.LayoutParams.MATCH_PARENT));
			        View v = getLayoutInflater().inflate(getHeaderLayout(), parent, false);
			     frameLayout.addView(v);
			        convertView = frameLayout;
				// The color is set after the image, so when both are present the color becomes the
				// background.
				if (getSectionHeaderImage() > 0) {
					convertView.setBackgroundResource(getSectionHeaderImage());
				}
				if (!TextUtils.isEmpty(getSectionHeaderColor())) {
					convertView.setBackgroundColor(Color.parseColor(getSectionHeaderColor()));
				}

				// The header layout must contain android.R.id.text1, or the later text calls fail
				// and are logged.
				vHeaderHolder.text1 = (TextView) convertView
						.findViewById(android.R.id.text1);

				if (getSectionHeaderFont() != null) {
					vHeaderHolder.text1.setTypeface(getSectionHeaderFont());
				}
				if (!TextUtils.isEmpty(getSectionalHeadTextColor())) {
					// Text color is resolved by name through getColorFromName, while the
					// background is parsed as a hex string.
					vHeaderHolder.text1
							.setTextColor(CITResourceUtils.getColorFromName(
									getBaseActivity().getContextCIT(),
									getSectionalHeadTextColor()));
				}

				convertView.setTag(vHeaderHolder);

			} else {
				// A recycled view must carry the holder set above as its tag.
				vHeaderHolder = (DefaultSectonHeader) convertView.getTag();
			}

			if (getListViewData() != null && getListViewData().size() > 0) {
				setHeaderData((LinkedHashMap<String, Object>) getListViewData()
						.get(position));
				if (!TextUtils.isEmpty(getSectionKey())) {
					// In single mode only the first character, upper-cased, is shown: "apple"
					// gives "A", and a missing value gives "N" from "null". An empty string throws
					// at charAt and is logged.
					if (!isHbSectionHeadSingle()) {
						vHeaderHolder.text1.setText(String.valueOf(String
								.valueOf(getHeaderData().get(getSectionKey()))));
					} else {
						vHeaderHolder.text1.setText(String.valueOf(String
								.valueOf(
										getHeaderData().get(getSectionKey()))
								.toUpperCase(Locale.US).charAt(0)));
					}

				}
				LinkedHashMap<String, Object> mapInputData = getHeaderData();
				if (mapInputData == null) {
					mapInputData = new LinkedHashMap<String, Object>();
				}
				// The header position is computed from the text that was just displayed.
				mapInputData.put(
						"cit_header_position",
						String.valueOf(getHeaderPosition(String
								.valueOf(vHeaderHolder.text1.getText()))));
				// The list control itself, not a header control, receives the row map and the init
				// call.
				clsCITControl.setMapRowData(this.getMapRowDataDisplay());
				ArrayList<Object> inputParams = new ArrayList<Object>();
				inputParams.add(getMapRowDataDisplay());

				if (GeneratorHelper.isCustomCodeEnable()) {
					citCoreFragment.initTableCellControl(clsCITControl,inputParams);
				}

			}
		} catch (Exception e) {
			LOGHB.e(LOG, e.getMessage());
		}

		return convertView;

	}

	/**
	 * Computes the section text the same way as getDefaultHeaderView and writes it into a button,
	 * edit text or text view; other control types are left unchanged. It returns that text, or ""
	 * when the list is null or empty or the computation fails.
	 */
	public String setHeaderData(CITControl clsCITControl, int position) {

		// Generic header data set in control.
		String headerChar = "";
		try {

			if (getListViewData() != null && getListViewData().size() > 0) {
				setHeaderData((LinkedHashMap<String, Object>) getListViewData()
						.get(position));

				if (!isHbSectionHeadSingle()) {
					headerChar = String.valueOf(getHeaderData().get(
							getSectionKey()));
				} else {
					headerChar = String.valueOf(String.valueOf(
							getHeaderData().get(getSectionKey())).toUpperCase(
							Locale.US).charAt(0));
				}

				switch (clsCITControl.getIntControlTypeId()) {

				case HBButton.CONTROL_TYPE_ID: {
					HBButton hbBtn = (HBButton) clsCITControl
							.getControlAsObject();
					hbBtn.setText(String.valueOf(headerChar));
				}
					break;

				case HBEditText.CONTROL_TYPE_ID: {
					HBEditText hbtxt = (HBEditText) clsCITControl
							.getControlAsObject();
					hbtxt.setText(String.valueOf(headerChar));
				}
					break;

				case HBTextView.CONTROL_TYPE_ID: {
					HBTextView hblable = (HBTextView) clsCITControl
							.getControlAsObject();
					hblable.setText(String.valueOf(headerChar));

				}

					break;
				}
			}

		} catch (Exception e) {
			LOGHB.e(LOG, e.getMessage());
		}

		return headerChar;
	}

	/**
	 * Rows whose section values are equal share a header id, since the id is that value's
	 * hashCode; for example, "A" gives 65. The parse only widens the int to a long. It returns 0
	 * for an empty list, a null map or any error.
	 */
	public long getHeaderId(int position) {
		try {
			if (getListViewData() != null && getListViewData().size() > 0) {
				setHeaderdataId((LinkedHashMap<String, Object>) getListViewData().get(position));
				if (getHeaderdataId() != null) {
					if (!isHbSectionHeadSingle()) {
						String temp = String.valueOf(getHeaderdataId().get(getSectionKey()));
						return Long.parseLong(String.valueOf(temp.hashCode()));
					} else {
						String temp = String.valueOf(String.valueOf(getHeaderdataId().get(getSectionKey())).toUpperCase(Locale.US).charAt(0));
						return Long.parseLong(String.valueOf(temp.hashCode()));
					}
				}
				return 0;
			}
		} catch (Exception e) {
			LOGHB.e(LOG, e.getMessage());

		}
		return 0;

	}

	// *************************************************************************
	// Setter and Getter Methods
	// *************************************************************************

	/**
	 * @return the strRowLayoutName
	 */
	public String getRowLayoutName() {
		return strRowLayoutName;
	}

	/**
	 * @param strRowLayoutName
	 *            the strRowLayoutName to set
	 */
	public void setRowLayoutName(String strRowLayoutName) {
		this.strRowLayoutName = strRowLayoutName;
	}

	/**
	 * @return the strHolderClassName
	 */
	public String getHolderClassName() {
		return strHolderClassName;
	}

	/**
	 * @param strHolderClassName
	 *            the strHolderClassName to set
	 */
	public void setHolderClassName(String strHolderClassName) {
		this.strHolderClassName = strHolderClassName;
	}

	/**
	 * @return the intRowLayoutId
	 */
	public int getRowLayoutId() {
		return intRowLayoutId;
	}

	/**
	 * @param intRowLayoutId
	 *            the intRowLayoutId to set
	 */
	public void setRowLayoutId(int intRowLayoutId) {
		this.intRowLayoutId = intRowLayoutId;
	}

	/**
	 * @return the layoutInflater
	 */
	public LayoutInflater getLayoutInflater() {
		return layoutInflater;
	}

	/**
	 * @param layoutInflater
	 *            the layoutInflater to set
	 */
	public void setLayoutInflater(LayoutInflater layoutInflater) {
		this.layoutInflater = layoutInflater;
	}

	/**
	 * @return the listViewData
	 */
	public ArrayList<Object> getListViewData() {
		// Returns the live list; getView and getCustomHeaderView write keys into its maps.
		return listViewData;
	}

	/**
	 * @param listViewData
	 *            the listViewData to set
	 */
	public void setListViewData(ArrayList<Object> listViewData) {
		// Stores a deep copy, so later changes to the caller's list do not reach this helper. A
		// null argument keeps the old list but reports size 0.
		if (listViewData != null) {
			this.listViewData = (ArrayList<Object>) DeepCopy.copy(listViewData);
			intDataSize = this.listViewData.size();
		} else {
			intDataSize = 0;
		}
		// Clears both open positions, since they referred to the old data.
		leftSwipePosition = -1;
		rightSwipePosition = -1;
	}

	/**
	 * @return the mapRowDataDisplay
	 */
	public LinkedHashMap<String, Object> getMapRowDataDisplay() {
		// Shared by getView, getCustomHeaderView and getDefaultHeaderView; holds the map of
		// whichever row was bound last.
		return mapRowDataDisplay;
	}

	/**
	 * @param mapRowDataDisplay
	 *            the mapRowDataDisplay to set
	 */
	public void setMapRowDataDisplay(
			LinkedHashMap<String, Object> mapRowDataDisplay) {
		this.mapRowDataDisplay = mapRowDataDisplay;
	}

	/**
	 * @return the intDataSize
	 */
	public int getDataSize() {
		return intDataSize;
	}

	/**
	 * @return the listRowControlsDetails
	 */
	public ArrayList<CITControl> getListRowControlsDetails() {
		return listRowControlsDetails;
	}

	/**
	 * @param listRowControlsDetails
	 *            the listRowControlsDetails to set
	 */
	public void setListRowControlsDetails(
			ArrayList<CITControl> listRowControlsDetails) {
		this.listRowControlsDetails = listRowControlsDetails;
	}

	public EventHandler getEventHandler() {
		return clsEventHandler;
	}

	public UiControlRetrival getClsControlRetrival() {
		return clsControlRetrival;
	}

	/**
	 * @param clsControlRetrival
	 *            the clsControlRetrival to set
	 */
	public void setClsControlRetrival(UiControlRetrival clsControlRetrival) {
		this.clsControlRetrival = clsControlRetrival;
	}

	/**
	 * @return the control data handler of the fragment
	 */
	public ControlDataHandler getControlDataHandler() {
		// Requires a non-null fragment.
		return citCoreFragment.getControlDataHandler();
	}

	/**
	 * @return the clsControlDetails
	 */
	public ControlDetails getClsControlDetails() {
		return clsControlDetails;
	}

	/**
	 * @param clsControlDetails
	 *            the clsControlDetails to set
	 */
	public void setClsControlDetails(ControlDetails clsControlDetails) {
		this.clsControlDetails = clsControlDetails;
	}

	/**
	 * @return the clsConfigurationUtils
	 */
	public ConfigurationUtils getClsConfigurationUtils() {
		return clsConfigurationUtils;
	}

	/**
	 * @param clsConfigurationUtils
	 *            the clsConfigurationUtils to set
	 */
	public void setClsConfigurationUtils(
			ConfigurationUtils clsConfigurationUtils) {
		this.clsConfigurationUtils = clsConfigurationUtils;
	}

	public String getHeaderHolder() {
		return strHeaderHolder;
	}

	public void setHeaderHolder(String strHeaderHolder) {
		this.strHeaderHolder = strHeaderHolder;
	}

	public boolean isHbSectionHeadSingle() {
		return hbSectionHeadSingle;
	}

	public void setHbSectionHeadSingle(boolean hbSectionHeadSingle) {
		this.hbSectionHeadSingle = hbSectionHeadSingle;
	}

	public String getSectionHeaderColor() {
		return sectionHeaderColor;
	}

	public void setSectionHeaderColor(String sectionHeaderColor) {
		// "FF0000" is stored as "#FF0000". A null or empty value is ignored and the previous color
		// kept. Leading spaces are ignored only for the "#" check and are stored as given.
		if (!TextUtils.isEmpty(sectionHeaderColor)) {
			if (!(sectionHeaderColor.trim().startsWith("#"))) {
				this.sectionHeaderColor = "#" + sectionHeaderColor;
			} else {
				this.sectionHeaderColor = sectionHeaderColor;
			}
		}
	}

	public String getSectionKey() {
		return strSectionKey;
	}

	public void setSectionKey(String strSectionKey) {
		this.strSectionKey = strSectionKey;
	}

	public String getSectionalHeadTextColor() {
		return sectionalHeadTextColor;
	}

	public void setSectionalHeadTextColor(String sectionalHeadTextColor) {
		this.sectionalHeadTextColor = sectionalHeadTextColor;
	}

	public int getSectionHeaderImage() {
		return sectionHeaderImage;
	}

	public void setSectionHeaderImage(int sectionHeaderImage) {
		this.sectionHeaderImage = sectionHeaderImage;
	}

	public Typeface getSectionHeaderFont() {
		return sectionHeaderFont;
	}

	public void setSectionHeaderFont(Typeface sectionHeaderFont) {
		this.sectionHeaderFont = sectionHeaderFont;
	}

	public int getHeaderLayout() {
		return intHeaderLayout;
	}

	public void setHeaderLayout(int intHeaderLayout) {
		this.intHeaderLayout = intHeaderLayout;
	}

	public LinkedHashMap<String, Object> getHeaderData() {
		return headerData;
	}

	public void setHeaderData(LinkedHashMap<String, Object> headerData) {
		this.headerData = headerData;
	}

	public LinkedHashMap<String, Object> getHeaderdataId() {
		return headerdataId;
	}

	public void setHeaderdataId(LinkedHashMap<String, Object> headerdataId) {
		this.headerdataId = headerdataId;
	}

	public Class<?> getClsHolderClassHeader() {
		return clsHolderClassHeader;
	}

	public void setClsHolderClassHeader(Class<?> clsHolderClassHeader) {
		this.clsHolderClassHeader = clsHolderClassHeader;
	}

	public ArrayList<CITControl> getListHeaderControlsDetails() {
		return listHeaderControlsDetails;
	}

	public void setListHeaderControlsDetails(
			ArrayList<CITControl> listHeaderControlsDetails) {
		this.listHeaderControlsDetails = listHeaderControlsDetails;
	}

	/**
	 * @return the clsCITControl
	 */
	public CITControl getClsCITControl() {
		return clsCITControl;
	}

	/**
	 * @param clsCITControl
	 *            the clsCITControl to set
	 */
	public void setClsCITControl(CITControl clsCITControl) {
		this.clsCITControl = clsCITControl;
	}

	protected boolean isRecreateRequired() {
		return recreateRequired;
	}

	protected void setRecreateRequired(boolean recreateRequired) {
		this.recreateRequired = recreateRequired;
	}

	public int getRecreateUpto() {
		return recreateUpto;
	}

	public void setRecreateUpto(int recreateUpto) {
		this.recreateUpto = recreateUpto;
	}

	protected void animation(boolean enableAnimation) {
		isAnimationEnable = enableAnimation;
	}

	public boolean isShowRequiredCharIndexOnly() {
		return showRequiredCharIndexOnly;
	}

	public void setShowRequiredCharIndexOnly(boolean showRequiredCharIndexOnly) {
		this.showRequiredCharIndexOnly = showRequiredCharIndexOnly;
	}

	public LinkedHashMap<String, Object> getMapHeaderDataDisplay() {
		return mapHeaderDataDisplay;
	}

	public void setMapHeaderDataDisplay(
			LinkedHashMap<String, Object> mapHeaderDataDisplay) {
		this.mapHeaderDataDisplay = mapHeaderDataDisplay;
	}

	public int getHbCaptionViewResourceId() {
		return hbCaptionViewResourceId;
	}

	public void setHbCaptionViewResourceId(int hbCaptionViewResourceId) {
		this.hbCaptionViewResourceId = hbCaptionViewResourceId;
		
		// Gallery mode reloads the row descriptions from a full gallery view, caption included,
		// replacing listRowControlsDetails. mapRowControls keeps the earlier descriptions.
		if (isGallery && this.hbCaptionViewResourceId != 0) {
			clsControlRetrival = new UiControlRetrival(getBaseActivity(),citCoreFragment);
			String name = this.getBaseActivity().getResourcesCIT().getResourceEntryName(this.intRowLayoutId);
			clsControlRetrival.setListCollectionIdName(clsCITControl.getStrIdText());
			ControlDetails clsRowControlDetails = clsControlRetrival.getControlDetails(getGalleryView(this.intRowLayoutId),name);
			setListRowControlsDetails(clsRowControlDetails.getListCITControls());
			citCoreFragment.addControlWidget(clsRowControlDetails.getMapControl());
		}
	}
	
	// *************************************************************************
	// Inner Class: DefaultSectonHeader
	// *************************************************************************
	protected class DefaultSectonHeader {
		/**
		 * Header label found by android.R.id.text1 in getDefaultHeaderView.
		 */
		public TextView text1;
	}
	
public static class ViewHolder{
		
		/**
		 * On the first call for an id, findViewById runs and the result is cached in a SparseArray
		 * stored as the view's tag; later calls read the cache. A tag of any other type fails the
		 * cast.
		 */
		public static <T extends View> T get(View view , int id) {
			SparseArray<View> viewHolder = (SparseArray<View>)view.getTag();
			if(viewHolder == null ) {
				viewHolder = new SparseArray<View>();
				view.setTag(viewHolder);
			}
			
			View childView = viewHolder.get(id);
			if(childView == null ) {
				childView = view.findViewById(id);
				// A null result is stored too, but reads back as null, so the lookup runs again on
				// the next call.
				viewHolder.put(id, childView);
			}
			
			return (T) childView;
		}
	}

public static class ViewHolderHeader{
	
	/**
	 * Same cached lookup as ViewHolder, used for header views, which keep their own SparseArray
	 * tag.
	 */
	public static <T extends View> T get(View view , int id) {
		SparseArray<View> viewHolder = (SparseArray<View>)view.getTag();
		if(viewHolder == null ) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		
		View childView = viewHolder.get(id);
		if(childView == null ) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		
		return (T) childView;
	}
}
}
