package com.renmetra.lib.pickerview;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.util.ArrayList;

/**
 * This is SpinnerBase class internally helps to create single item selection
 * dialog, multiple item selection dialog and single choice alert dialog. This
 * class uses an ISpinnerCallBack listener to send callbacks to
 * caller classes.
 * 
 * Single type selection based on instances:
 * 
 * 1) For ghb spinner type = 100, single item selection dialog 2) For ghb
 * spinner type = 101, single-item selection alert dialog with two button on the
 * bottom. 3) For ghb spinner type = 102, multiple item selection dialog with
 * ok-cancel button
 */
@SuppressWarnings("deprecation")
public class SpinnerBase extends DialogFragment implements
        DialogInterface.OnClickListener {
	private static final String LOG = SpinnerBase.class.getName();
	private CharSequence[] strListItems = null;
	private int[] intListSelectedItemPosition = null;
	private ArrayList<String> strListData = null;
	private CITCoreActivity context;
	private Dialog alertDialog;
	/**
	 * The spinner type is never put in the arguments. The instance is retained across rotation, so
	 * only an instance that the framework recreates after the process died uses this default.
	 */
	private int intSpinnerType = FOR_SNGLE_CHOICE_BUTTON;
	private int intSelectedItemPosition = -1;
	private String strSelectedItemValue = "";
	private boolean[] listBoolCheckedItems;
	private boolean dismissOnSelection = true;
	private boolean isSelectAllEnable=false;
	private ListView list=null;
	private int checkedImageResource;
	private int unCheckedImageResource;
	private SpinnAdapter spinnAdapter;
	private View nDialogContentView;
	private ConfigTags.HBPickerType ePickerType; 
	private static final int FOR_SINGLE_CHOICE = 100;
	private static final int FOR_SNGLE_CHOICE_BUTTON = 101;
	private static final int FOR_MULTIPLE_CHOICE_BUTTON = 102;

	// ISpinnerCallBack for call back function
	private ISpinnerCallBack spinnerCallBackListner;

	/**
	 * The framework recreates fragments through this constructor after the process died. Only the
	 * arguments bundle is restored, so the listener stays null and the type falls back to the 101
	 * default.
	 */
	public SpinnerBase() {
		super();
	}

	public SpinnerBase(CITCoreActivity nContext,
			ISpinnerCallBack iSpinnerCallBack,
			int intSpinnerType) {
		super();
		this.spinnerCallBackListner = iSpinnerCallBack;
		this.context = nContext;
		this.intSpinnerType = intSpinnerType;
	}

	/**
	 * @param nContext
	 *            required to get the context of application
	 * @param strTitle
	 *            required to set the spinner title
	 * @param intIconResourceId
	 *            required to add icon on dialog
	 * @param listStrdisplayValue
	 *            required to display on spinner list
	 * @param pickerType
	 *            required to know about pickertype
	 * @param intCurrentSelecteditem
	 *            required to set current selected item position
	 * @param iSpinnerCallBack
	 *            required for callback
	 * @return spinner instance with all the above param.
	 */
	public static SpinnerBase newSingleChoiseInstance(
			CITCoreActivity nContext, String strTitle, int intIconResourceId,int titleTextColor,
			int titleBarBackgroundColor, int titleBarBackgroundImage,ArrayList<String> listStrdisplayValue,int checkedImage,int uncheckImage,
			int intCurrentSelecteditem,ConfigTags.HBPickerType pickerType,
			ISpinnerCallBack iSpinnerCallBack) {
		// Type 100 has no buttons. A tap reports the item and closes the dialog.
		SpinnerBase spinnerShow = new SpinnerBase(nContext,
				iSpinnerCallBack, FOR_SINGLE_CHOICE);
		Bundle bundle = new Bundle();
		try {
			bundle.putString("dialog_title", strTitle);
			bundle.putInt("dialog_icon", intIconResourceId);
			bundle.putStringArrayList("display_list", listStrdisplayValue);
			// The picker type is stored by enum ordinal, and onCreateDialog reads it back through
			// values(). Reordering the enum constants changes which type is restored. If
			// pickerType is null, this line throws, the later keys are never written, and the
			// dialog shows a plain list.
			bundle.putInt("picker_type",pickerType.ordinal());
			bundle.putInt("selected_item",
					intCurrentSelecteditem);
			bundle.putInt("hbSelectedImg",
					checkedImage);
			bundle.putInt("hbUnselectedImg",
					uncheckImage);
			bundle.putInt("hbToolBarTitleColor",titleTextColor);
			bundle.putInt("hbToolBarBackgroundColor", titleBarBackgroundColor);
			bundle.putInt("hbToolBarBackgroundImage", titleBarBackgroundImage);
		} catch (Exception ex) {
			LOGHB.e(LOG,ex.getMessage());
		}
		spinnerShow.setArguments(bundle);
		return spinnerShow;
	}
	 /**
	 * @param nContext
	 *            required to set context
	 * @param strOkButton
	 *            required to set positive button option
	 * @param strCancelButton
	 *            required to set negative button option
	 * @param strTitle
	 *            required to set dialog title
	 * @param intIconResourceId
	 *            required to add icon on dialog
	 * @param intCurrentSelecteditem
	 *            required to set current selected item position
	 * @param listStrdisplayValue
	 *            required to display things on spinner
	 */
	public static SpinnerBase newSingleChoiceInstanceButton(CITCoreActivity nContext,
			String strOkButton, String strCancelButton, String strTitle,
			int intIconResourceId, int titleTextColor,int titleBarBackgroundColor,
			int titleBarBackgroundImage,ArrayList<String> listStrdisplayValue,int checkedImage,
			int uncheckImage,			
			int intCurrentSelecteditem,
			ISpinnerCallBack iSpinnerCallBack) {
		// Type 101 shows a single-choice list with optional OK and Cancel buttons.
		SpinnerBase spinnerShow = new SpinnerBase(nContext,
				iSpinnerCallBack, FOR_SNGLE_CHOICE_BUTTON);
		Bundle bundle = new Bundle();
		try {
			bundle.putString("dialog_title", strTitle);
			bundle.putStringArrayList("display_list", listStrdisplayValue);
			bundle.putInt("dialog_icon", intIconResourceId);
			bundle.putInt("selected_item",
					intCurrentSelecteditem);
			bundle.putString("positivebuttontext", strOkButton);
			bundle.putString("negativebuttontext", strCancelButton);
			// dismiss option
			if (TextUtils.isEmpty(strOkButton)
					&& TextUtils.isEmpty(strCancelButton)) {
				bundle.putBoolean("cancelOnSelect", true);
			} else if (TextUtils.isEmpty(strOkButton)
					&& !TextUtils.isEmpty(strCancelButton)) {
				bundle.putBoolean("cancelOnSelect", true);
			} else if (!TextUtils.isEmpty(strOkButton)) {
				bundle.putBoolean("cancelOnSelect", false);
			}
			bundle.putInt("hbSelectedImg",checkedImage);
			bundle.putInt("hbUnselectedImg",uncheckImage);
			bundle.putInt("hbToolBarTitleColor",titleTextColor);
			bundle.putInt("hbToolBarBackgroundColor", titleBarBackgroundColor);
			bundle.putInt("hbToolBarBackgroundImage", titleBarBackgroundImage);
		} catch (Exception ex) {
			LOGHB.e(LOG,ex.getMessage());
		}
		spinnerShow.setArguments(bundle);
		return spinnerShow;
	}
	/**
	 * @param nContext
	 *            required to set context
	 * @param strOkButton
	 *            required to set positive button option
	 * @param strCancelButton
	 *            required to set negative button option
	 * @param strTitle
	 *            required to set dialog title
	 * @param intIcon
	 *            required to set dialog icon
	 * @param intListCurrentSelecteditem
	 *            required to set array of current item selected
	 * @param listStrdisplayValue
	 *            required to show the list of name
	 * @param isSelectAllEnable 
	 *            required to add selectAll option          
	 * @param selectAllTitle 
	 *            required to tell about the select all option title
	 */
	public static SpinnerBase newMultipleChoiceInstanceButton(
			CITCoreActivity nContext, String strOkButton, String strCancelButton,
			String strTitle, int intIcon,int titleTextColor,int titleBarBackgroundColor,
			int titleBarBackgroundImage,
			ArrayList<String> listStrdisplayValue,int checkedImage,int uncheckImage, int[] intListCurrentSelecteditem,
			ISpinnerCallBack iSpinnerCallBack,boolean isSelectAllEnable,
			String selectAllTitle) {
		SpinnerBase spinnerShow = null;		
		try {
			// The three-list-argument overload fills the bundle, and this method then changes that
			// same bundle in place. The select-all title is inserted into the caller's own list at
			// index 0, so every selected index passed in, and every index reported back, counts
			// that row as position 0.
			spinnerShow = newMultipleChoiceInstanceButton(
				nContext, strOkButton, strCancelButton, strTitle,
				intIcon,titleTextColor,titleBarBackgroundColor,titleBarBackgroundImage,listStrdisplayValue,checkedImage,
				uncheckImage, 	intListCurrentSelecteditem, iSpinnerCallBack);
			Bundle bundle = spinnerShow.getArguments();
			bundle.putBoolean("isenableselectalloption",isSelectAllEnable);
			bundle.putString("selectallptiontitlekey",selectAllTitle);
			bundle.putInt("hbSelectedImg",checkedImage);
			bundle.putInt("hbUnselectedImg",uncheckImage);
			bundle.putInt("hbToolBarTitleColor",titleTextColor);
			bundle.putInt("hbToolBarBackgroundColor", titleBarBackgroundColor);
			bundle.putInt("hbToolBarBackgroundImage", titleBarBackgroundImage);
			// This check skips the insert when the first entry already matches the title, ignoring
			// case. Building twice from the same list therefore does not add a second select-all
			// row.
			if (isSelectAllEnable && listStrdisplayValue != null && !listStrdisplayValue.isEmpty() && !listStrdisplayValue.get(0).equalsIgnoreCase(selectAllTitle)) {
				listStrdisplayValue.add(0,selectAllTitle);
			}
			bundle.putStringArrayList("display_list", listStrdisplayValue);
			spinnerShow.setArguments(bundle);
		} catch (Exception ex) {
			LOGHB.e(LOG
					+ " newMultipleChoiceInstanceButton ",
					ex.getMessage());
		}
		return spinnerShow;
	}
	
	/**
	 * @param nContext
	 *            required to set context
	 * @param strOkButton
	 *            required to set positive button option
	 * @param strCancelButton
	 *            required to set negative button option
	 * @param strTitle
	 *            required to set dialog title
	 * @param intIcon
	 *            required to set dialog icon
	 * @param intListCurrentSelecteditem
	 *            required to set array of current item selected
	 * @param listStrdisplayValue
	 *            required to show the list of name
	 */
	public static SpinnerBase newMultipleChoiceInstanceButton(
			CITCoreActivity nContext, String strOkButton, String strCancelButton,
			String strTitle, int intIcon,int titleTextColor,int titleBarBackgroundColor,
			int titleBarBackgroundImage,
			ArrayList<String> listStrdisplayValue,int checkedImage,int uncheckImage, int[] intListCurrentSelecteditem,
			ISpinnerCallBack iSpinnerCallBack) {
		// Type 102 shows a multi-choice list. The selection is reported only by the positive
		// button.
		SpinnerBase spinnerShow = new SpinnerBase(nContext,iSpinnerCallBack, FOR_MULTIPLE_CHOICE_BUTTON);
		Bundle bundle = new Bundle();
		try {
			bundle.putString("dialog_title", strTitle);
			bundle.putStringArrayList("display_list", listStrdisplayValue);
			bundle.putInt("dialog_icon", intIcon);
			bundle.putIntArray("selected_multiple_item",intListCurrentSelecteditem);
			bundle.putString("positivebuttontext", strOkButton);
			bundle.putString("negativebuttontext", strCancelButton);
			bundle.putInt("hbSelectedImg",checkedImage);
			bundle.putInt("hbUnselectedImg",uncheckImage);
			bundle.putInt("hbToolBarTitleColor",titleTextColor);
			bundle.putInt("hbToolBarBackgroundColor", titleBarBackgroundColor);
			bundle.putInt("hbToolBarBackgroundImage", titleBarBackgroundImage);
		} catch (Exception ex) {
			LOGHB.e(LOG + " newMultipleChoiceInstanceButton ",ex.getMessage());
		}
		spinnerShow.setArguments(bundle);
		return spinnerShow;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept across rotation, so the listener, type and other fields stay with the dialog.
		setRetainInstance(true);
	}
	
	@Override
	public void onDestroyView() {
		try {
			// Keep a retained dialog from being dismissed when its view is destroyed
			if (getDialog() != null && getRetainInstance()) {
				getDialog().setDismissMessage(null);
			}
			super.onDestroyView();
		} catch (Exception e) {
			LOGHB.e(LOG+ " onDestroyView ",e.getMessage());
		}
	}

	/**
	 * This method use to create alert dialog title with image and textview 
	 *@param cntx
	 *          To specify the context
	 * @param title
	 *          To specify the title for the alert dialog     
	 * @param titleTextColor
	 *          To specify the title text color color for the alert dialog 
	 * @param backgroundColor 
	 *          To specify the background color for alert dialog
	 * @param backgroundImageResource
	 *          To specify the background image for the alert dialog
	 * @return alert dialog layout
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	LinearLayout getCustomTitleLayout(Context cntx,String title,int titleTextColor,int backgroundColor,int backgroundImageResource,int icon,String fontStyle) {
		LinearLayout linearHeader = new LinearLayout(cntx);
		try{
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		linearHeader.setLayoutParams(layoutParams);
		linearHeader.setOrientation(LinearLayout.HORIZONTAL);
		linearHeader.setGravity(Gravity.CENTER_VERTICAL);

		//creating imageButton for Icon
		if(icon!=-1){
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		ImageButton imgbtnIcon = new ImageButton(cntx);
		imgbtnIcon.setLayoutParams(layoutParams);
		imgbtnIcon.setBackgroundResource(icon);
		linearHeader.addView(imgbtnIcon);
		}
		
		//creating textview for Title
		TextView lblHeader = new TextView(cntx);
		layoutParams.setMargins(10, 0, 10, 0);
		lblHeader.setLayoutParams(layoutParams);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			lblHeader.setTextAppearance(context,android.R.style.TextAppearance_DeviceDefault_DialogWindowTitle);
		else
			lblHeader.setTextAppearance(context, android.R.style.TextAppearance_DialogWindowTitle);
		// Both 0 and -1 mean "not set". As an ARGB int, -1 is opaque white, so explicit white
		// cannot be chosen this way.
		if(titleTextColor!=0 && titleTextColor!=-1){
			lblHeader.setTextColor(titleTextColor);
		}
		lblHeader.setText(title);
		linearHeader.addView(lblHeader);
		
		if(backgroundColor!=0 && backgroundColor!=-1){
			linearHeader.setBackgroundColor(backgroundColor);
		}else{
			linearHeader.setBackgroundColor(Color.WHITE);
		}
		
		// A background image, when given, replaces the background color set above.
		if(backgroundImageResource!=0 && backgroundImageResource!=-1){
			linearHeader.setBackgroundResource(backgroundImageResource);
		}else if(backgroundColor==0 || backgroundColor==-1){
			linearHeader.setBackgroundColor(Color.WHITE);
		}
	}catch(Exception ex){
		LOGHB.e(LOG + " getCustomTitleLayout ", ex.getMessage());
	}
	return linearHeader;
}

	public void setPickerType(ConfigTags.HBPickerType ePickerType) {
		this.ePickerType = ePickerType;
	}
	/**
	 * All dialog state is rebuilt here from the arguments bundle. Fields set after construction
	 * survive rotation, as the instance is retained, but not the death of the process.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// The activity is new after rotation or recreation, so the context follows it.
		if (getActivity() instanceof CITCoreActivity)
			context = (CITCoreActivity) getActivity();
		AlertDialog.Builder alertBuilderDialog = new AlertDialog.Builder(
				getActivity());
		try {
			strListItems = null;
			int intSelectedItem = -1;		
			if (bundle != null) {
				//Read pickertype from the arguments
				if(bundle.containsKey("picker_type"))
					ePickerType  = ConfigTags.HBPickerType.values()[bundle.getInt("picker_type")];
				
					String title = bundle.getString("dialog_title");
				
				if (!TextUtils.isEmpty(title)) {
					alertBuilderDialog.setTitle(title);
				}				
				int icon= 0;
				// An icon of 0 means no icon. In that case 0 is passed on to getCustomTitleLayout.
				if (bundle.containsKey("dialog_icon")
						&& bundle.getInt("dialog_icon") != 0){
					icon = bundle.getInt("dialog_icon");
					alertBuilderDialog.setIcon(icon);
				}				
				if (bundle.containsKey("dialog_layout")) {
					alertBuilderDialog.setView(getContentView(bundle
							.getInt("dialog_layout")));
				}
				if (bundle.containsKey("positivebuttontext")
						&& !TextUtils.isEmpty(bundle
								.getString("positivebuttontext"))) {
					alertBuilderDialog.setPositiveButton(bundle
							.getString("positivebuttontext"),
							this);
				}
				if (bundle.containsKey("negativebuttontext")
						&& !TextUtils.isEmpty(bundle
								.getString("negativebuttontext"))) {
					alertBuilderDialog.setNegativeButton(bundle
							.getString("negativebuttontext"),
							this);
				}
				// This is overridden only when the key is present; otherwise the field default of
				// true stays.
				if (bundle
						.containsKey("cancelOnSelect")) {
					dismissOnSelection = bundle.getBoolean(
							"cancelOnSelect", false);
				}
				if (bundle.containsKey("selected_item")) {
					intSelectedItem = bundle
							.getInt("selected_item");
				}
				if (bundle.containsKey("isenableselectalloption")) {
					isSelectAllEnable = bundle.getBoolean("isenableselectalloption");
				}
				int titletextColor = bundle.getInt("hbToolBarTitleColor");
				int titleBarBackgroundColor = bundle.getInt("hbToolBarBackgroundColor");
				int titleBarBackgroundImage = bundle.getInt("hbToolBarBackgroundImage");
							
				// A custom title is built when any of the three styling values is non-zero. It
				// takes the place of the plain title and icon set above.
				if(titletextColor!=0 || titleBarBackgroundImage!=0 || titleBarBackgroundColor!=0){
					alertBuilderDialog.setCustomTitle(getCustomTitleLayout(context,title,titletextColor,titleBarBackgroundColor,titleBarBackgroundImage,icon,""));
				}
				
				checkedImageResource = bundle
						.getInt("hbSelectedImg");
				unCheckedImageResource = bundle
						.getInt("hbUnselectedImg");
				if (bundle.containsKey("display_list")) {
					strListData = bundle
							.getStringArrayList("display_list");
					if (strListData != null) {
						strListItems = new CharSequence[strListData
								.size()];
						strListData.toArray(strListItems);
					}

				}
			}
			// The adapter-based list is used only when both check images are positive resource
			// ids. Otherwise the built-in single- or multi-choice list is used.
			if (checkedImageResource>0 && unCheckedImageResource>0) {
				if (bundle.containsKey("selected_multiple_item")) {
					intListSelectedItemPosition = bundle
							.getIntArray("selected_multiple_item");
				}
				if (intSpinnerType == FOR_MULTIPLE_CHOICE_BUTTON) {
					multipleItem(intListSelectedItemPosition);
				} else {
					// Single choice keeps exactly one true flag. A selected index that is negative
					// or past the end leaves every row unchecked.
					listBoolCheckedItems = new boolean[strListItems.length];
					if (listBoolCheckedItems != null
							&& listBoolCheckedItems.length > intSelectedItem
							&& intSelectedItem >= 0) {
						listBoolCheckedItems[intSelectedItem] = true;
						intSelectedItemPosition = intSelectedItem;
					}
				}if (checkedImageResource>0 && unCheckedImageResource>0) {
					spinnAdapter=new SpinnAdapter(strListData,context,checkedImageResource,unCheckedImageResource);
					alertBuilderDialog.setAdapter(spinnAdapter, new DialogInterface.OnClickListener() {
					            @Override
					            public void onClick(DialogInterface dialog, int which) {
					                // Item clicks are handled by the list's OnItemClickListener
					            }
					        });
					alertDialog=alertBuilderDialog.create();
					list=((AlertDialog) alertDialog).getListView();
					// This must come after create(), because create() is what builds the ListView.
					// The listener set here replaces the one the builder put on that list, so the
					// no-op listener passed to setAdapter never runs.
					if(list!=null)
						list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
								if (intSpinnerType == FOR_MULTIPLE_CHOICE_BUTTON) {
									// This toggles the tapped row. With select-all enabled, row 0
									// and the other rows are then kept in step.
									listBoolCheckedItems[position] = listBoolCheckedItems[position] ? false : true;
									if (isSelectAllEnable)
										selectAllOption(position, list,	listBoolCheckedItems[position]);							
								} else {
									selectSingleItem(position);
									// A fresh array clears the previous check, so only the tapped
									// row shows as checked.
									listBoolCheckedItems = new boolean[strListItems.length];
									if (listBoolCheckedItems != null)
										listBoolCheckedItems[position] = true;
								}
								if (spinnAdapter!= null) {
									spinnAdapter.notifyDataSetChanged();
 							   }
							}
						});
				}
			}else if (intSpinnerType != FOR_MULTIPLE_CHOICE_BUTTON) {
				// Presetting the position lets the positive button report the initial choice even
				// when the user taps nothing.
				if (intSelectedItem != -1)
					intSelectedItemPosition = intSelectedItem;
				alertBuilderDialog.setSingleChoiceItems(strListItems,
						intSelectedItem, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									selectSingleItem(which);
								}
						});
				alertDialog=alertBuilderDialog.create(); 
			} else {
				if (bundle.containsKey("selected_multiple_item")) {
					intListSelectedItemPosition = bundle
							.getIntArray("selected_multiple_item");
				}
				multipleItem(intListSelectedItemPosition);
				alertBuilderDialog.setMultiChoiceItems(strListItems,listBoolCheckedItems, new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {
								listBoolCheckedItems[which] = isChecked;
								AlertDialog dialogbox=(AlertDialog) dialog;
								ListView list=dialogbox.getListView();
								if (isSelectAllEnable)
									selectAllOption(which,list, isChecked);								
							}
						});
				alertDialog=alertBuilderDialog.create();
			}
		} catch (Exception ex) {
			LOGHB.e(LOG + " onCreateDialog ",
					ex.getMessage());
		}
		return alertDialog;
	}

	private void selectSingleItem(int position) {
		try {
			if (intSpinnerType == FOR_SINGLE_CHOICE) { // for ghbspinner type
														// 100
				if (strListItems != null && spinnerCallBackListner != null) {
					spinnerCallBackListner.onSpinnerItemSelected(position,
							String.valueOf(strListItems[position]),ePickerType);
				}
				// The fields are still written after dismiss(), so the position and value stay
				// readable on this instance.
				dismiss();
				intSelectedItemPosition = position;
				strSelectedItemValue = String.valueOf(strListItems[position]);
			}else if(intSpinnerType==FOR_SNGLE_CHOICE_BUTTON && dismissOnSelection && (ePickerType!= ConfigTags.HBPickerType.ItemPicker)){ //for cancel on selection and not itempicker
				if (spinnerCallBackListner != null) {
					spinnerCallBackListner.onSpinnerItemSelected(position,String.valueOf(strListItems[position]),ePickerType);
				}
				intSelectedItemPosition = position;
				strSelectedItemValue = String.valueOf(strListItems[position]);
			}else if(intSpinnerType==FOR_SNGLE_CHOICE_BUTTON && dismissOnSelection && (ePickerType== ConfigTags.HBPickerType.ItemPicker)){ //for cancel on selection and itempicker
				if (spinnerCallBackListner != null) {
					spinnerCallBackListner.onSpinnerItemSelected(position,String.valueOf(strListItems[position]),ePickerType);
				}
				intSelectedItemPosition = position;
				strSelectedItemValue = String.valueOf(strListItems[position]);
				dismiss();
			}else {
				intSelectedItemPosition = position;
				strSelectedItemValue = String.valueOf(strListItems[position]);
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " selectSingleItem ",
					e.getMessage());
		}
	}

	private void multipleItem(int[] intlist) {
		try {
			// The flags array is sized to the displayed list. Each preselected index must lie in
			// 0..length-1. An index outside that range throws, which is logged, and the indices
			// after it are left unchecked.
			listBoolCheckedItems = new boolean[strListItems.length];

			intListSelectedItemPosition = intlist;
			if (intListSelectedItemPosition != null
					&& intListSelectedItemPosition.length >= 0) {
				for (int val : intListSelectedItemPosition) {
					listBoolCheckedItems[val] = true;
				}
				if(isSelectAllEnable)
				{
					// Row 0 starts checked only when every other row was preselected. For example,
					// 4 items plus the select-all row gives 5 entries, and indices {1,2,3,4} have
					// length 4, so 5 == 4 + 1.
					if(strListItems.length==(intListSelectedItemPosition.length+1)){
						listBoolCheckedItems[0]=true;
					}else{
						listBoolCheckedItems[0]=false;
					}
						
				}
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " multipleItem ",e.getMessage());
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				// These calls need a non-null listener. A null listener throws, the exception is
				// only logged, and dismiss() is not reached.
				spinnerCallBackListner.onSpinnerCancel();
				dismiss();
				break;
			case DialogInterface.BUTTON_POSITIVE:
				if (intSpinnerType != FOR_MULTIPLE_CHOICE_BUTTON) {
					// When the user has not tapped anything, the value is filled from the preset
					// position. With no preset, the callback gets -1 and an empty string.
					if (TextUtils.isEmpty(strSelectedItemValue)
							&& intSelectedItemPosition > -1) {
						strSelectedItemValue = String
								.valueOf(strListItems[intSelectedItemPosition]);
					}
					spinnerCallBackListner.onSpinnerItemSelected(
							intSelectedItemPosition, strSelectedItemValue,ePickerType);
				} else {
					selectedItems();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " onClick ",e.getMessage());
		}
	}

	public View getContentView(int layoutResource) {		
			// With a null parent, the layout parameters of the inflated root are not applied.
			nDialogContentView = getActivity().getLayoutInflater().inflate(layoutResource, null);
			return nDialogContentView;	
	}

	/**
	 * This method is used for selecting all the option from multiple choice.
	 * 
	 * @param position
	 *            : position to know about the selected item and that it is on
	 *            the 1st position or not.
	 * @param list
	 *            : list contains the all item that are visible into dialog.
	 * @param isChecked
	 *            : isChecked to store the status of item check box.
	 */
	private void selectAllOption(int position,ListView list ,boolean isChecked) {
		try {
			if (list!= null && listBoolCheckedItems!=null && strListItems!=null ) {
				// Row 0 is the select-all row. Toggling it sets every other row, in both the flags
				// and the ListView, to the same state.
				if (position==0) {
					for (int intCounter=1;intCounter<strListItems.length;intCounter++) {
						listBoolCheckedItems[intCounter] = isChecked;
						list.setItemChecked(intCounter, isChecked);
					}
				}else{
					listBoolCheckedItems[position] = isChecked;
					// Row 0 ends up checked only when this tap checks a row and the contains test
					// finds no "false" among rows 1..n-1. Any uncheck clears row 0.
					if (isChecked && StringUtils.contains(copyOfRange(listBoolCheckedItems,1,listBoolCheckedItems.length), "false")) {
						listBoolCheckedItems[0]=isChecked ? false : true;
						list.setItemChecked(0, isChecked ? false : true);
					}else if(!isChecked && !StringUtils.contains(copyOfRange(listBoolCheckedItems,1,listBoolCheckedItems.length), "true")){
						listBoolCheckedItems[0]=isChecked;
						list.setItemChecked(0, isChecked);
					}else{
						listBoolCheckedItems[0]=isChecked;
						list.setItemChecked(0, isChecked);
					}
				}
			}
		}catch(Exception ex){
			LOGHB.e(LOG+" selectAllOption ",ex.getMessage());
		}
	}

	/**
	 * This method is used for copying element of an array into a new array of
	 * the given type and size.
	 * 
	 * @param original
	 *            : original array which contains the elements.
	 * @param from
	 *            : from stores the index from which elements are coping.
	 * @param to
	 *            : to stores the index up to the elements are coping.
	 * @return copy of the original array from the given index.
	 */
	private boolean[] copyOfRange(boolean[] original, int from, int to) {
		// If `to` runs past the source, the result is padded with false. For example, a length-5
		// source copied with from 1 and to 5 gives a length-4 copy of indices 1..4.
		if (from > to)
			throw new IllegalArgumentException();
		int originalLength = original.length; 
		if (from < 0 || from > originalLength)
			throw new ArrayIndexOutOfBoundsException();	
		int resultLength = to - from;
		int copyLength = Math.min(resultLength, originalLength - from);
		boolean[] result = new boolean[resultLength];
		System.arraycopy(original, from, result, 0, copyLength);	
		return result;
	}

	private void selectedItems() {
		try {
			ArrayList<String> listStrSelectedItems = new ArrayList<String>();
			ArrayList<Integer> listIntSelectedPositions = new ArrayList<Integer>();
			if (listBoolCheckedItems != null) {
				for (int intCounter = 0; intCounter < listBoolCheckedItems.length; intCounter++) {
					if (listBoolCheckedItems[intCounter]) {
						// If the select-all row is checked, its title is included in both the
						// names and the positions.
						listStrSelectedItems.add(strListData.get(intCounter));
						listIntSelectedPositions.add(intCounter);
					}
				}
				intListSelectedItemPosition = new int[listStrSelectedItems
						.size()];
				for (int intCounter = 0; intCounter < listStrSelectedItems
						.size(); intCounter++) {
					// Each position is the checked row's own index, so duplicate labels report
					// their own rows. For example, ["A","B","A"] with rows 0 and 2 checked gives {0,2}.
					intListSelectedItemPosition[intCounter] = listIntSelectedPositions
							.get(intCounter);
				}
			}
			if (spinnerCallBackListner != null) {
				spinnerCallBackListner
						.onSpinnerMultipleItemSelected(
								intListSelectedItemPosition,
								listStrSelectedItems,ePickerType);
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " selectedItems ", e.getMessage());
		}
	}
	
	class SpinnAdapter extends BaseAdapter
	{
		class ViewHolder{
			public CheckedTextView checkTextView;
		}
		
		private int size=0;		 
		private CITCoreActivity context;
		
		public SpinnAdapter(ArrayList<String> listItem,CITCoreActivity context,int checkedResource,int unCheckedResource) {		
			this.context=context;
			// The count is taken once, from the enclosing strListData. Later changes to that list
			// are not reflected.
			if (strListData!=null) {
				size = strListData.size();
			}
		}
		
		@Override
		public int getCount() {
			return size;
		}
 
		@Override
		public Object getItem(int position) {
			return strListData.get(position);
		}
	 
		@Override
		public long getItemId(int position) {
			return position;
		}
	 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try{
				ViewHolder clsViewHolder;
				// The check-mark drawable is chosen only when a row view is created. Recycled
				// views keep it, and only the text and checked state are refreshed.
				if (convertView==null) {
					clsViewHolder = new ViewHolder();
					CheckedTextView check = new CheckedTextView(getActivity()); 
					// Instantiate another layout params
					AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT);
					check.setMaxLines(1);
					check.setLines(1);
					check.setEllipsize(TextUtils.TruncateAt.END);
					check.setPadding(10, 10, 10, 10);
					check.setLayoutParams(param);
					check.setGravity(Gravity.CENTER_VERTICAL);
					convertView=check;
					int resource;
					if (intSpinnerType == FOR_MULTIPLE_CHOICE_BUTTON)
						resource = context.getResourcesCIT().getIdentifier("btn_radio", "drawable", "android");
					else
						resource = context.getResourcesCIT().getIdentifier("btn_check", "drawable", "android");
					if (checkedImageResource==-1 && unCheckedImageResource==-1) {						
						check.setCheckMarkDrawable(resource);
					}else{
						check.setCheckMarkDrawable(CITResourceUtils.getStateDrawable(context,	-1,unCheckedImageResource,checkedImageResource,unCheckedImageResource,-1));
					}
					clsViewHolder.checkTextView=(CheckedTextView) convertView;
					convertView.setTag(clsViewHolder);
				}else{
					clsViewHolder=(ViewHolder)convertView.getTag();
				}
				clsViewHolder.checkTextView.setText(strListData.get(position));
				// Row state comes from listBoolCheckedItems, which is why each tap calls
				// notifyDataSetChanged.
				clsViewHolder.checkTextView.setChecked(listBoolCheckedItems[position]);
			}catch(Exception ex){
				LOGHB.e(LOG + " getView ", ex.getMessage());
			}
			return convertView;
		}
	}
}
