package com.teldavo.screennavigation;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import com.teldavo.geocoderutils.AddressReceiver;
import com.teldavo.geocoderutils.GeoCoderUtility;
import com.teldavo.mediapicker.MediaPickerDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.reminder.Alarm;
import com.teldavo.utils.CITResourceUtils;
import com.google.android.gms.maps.model.LatLng;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Screen actions for reminders, maps, animations, tabs and media pickers. Each method resolves its
 * controls by id and forwards the parsed arguments to the control or a helper.
 */
public class CITCoreFragment extends CITGeneratorFragment {

	/**
	 * Method parameters named inputParams shadow this field.
	 */
	protected ArrayList<Object> inputParams;

	/**
	 * This method adds or edits a reminder according to input
	 *
	 * @param controlId                the reminder control ID
	 * @param reminderTitle            the title of reminder to be inserted
	 * @param reminderStartDate        the reminder date
	 * @param reminderDateFormat       the format of the reminder date
	 * @param set_alarm                the alarm time value
	 * @param reminderEventIdentifier  the event unique identifier
	 * @param reminderNotes            the reminder message
	 * @param inputParams 	           the hash map list of required parameters, default to null
	 */
	public void addOrEditReminder(int controlId, String reminderTitle, String reminderStartDate,
			String reminderDateFormat, String set_alarm, String reminderEventIdentifier, String reminderNotes,
			ArrayList<Object> inputParams) {

		CITControl clsControl;
		clsControl = findControlByID(controlId);
		int reminderSetAlaram = 0;

		// set_alarm must be empty or an integer string, because it is parsed outside the try
		// blocks below. An empty value means 0.
		if (!TextUtils.isEmpty(set_alarm))
			reminderSetAlaram = Integer.parseInt(set_alarm);

		Alarm.AlarmBuilder builder = new Alarm.AlarmBuilder(citCoreActivity)
				.setTitle(reminderTitle).setAlarmTime(reminderSetAlaram)
				.setIdentifier(reminderEventIdentifier).setMessage(reminderNotes)
				.setDateTime(reminderStartDate, reminderDateFormat);
		try {
			// The alarm is set first. If build or setAlarm throws, the identifier is not recorded
			// and the success callback is not called.
			builder.build().setAlarm(true);
			// A null or empty inputParams, or a first element that is not a LinkedHashMap, is only
			// printed here; the success callback still runs.
			try {
				((LinkedHashMap<Object, Object>) inputParams.get(0)).put(
						"event_identifier",
						reminderEventIdentifier);
			} catch (Exception e) {
				e.printStackTrace();
			}

			onAddOrEditReminderSuccessful(clsControl, inputParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This performs action to change the street view position of the given
	 * map to the given latitude and longitude
	 *
	 * @param strLat the str lat
	 * @param strLong the str long
	 * @param id the id of the map control
	 */

	public void changeStreetView(String strLat, String strLong, int id) {
		CITControl mapControl = getMapAllControlDetailsID().get(id);
		Double latitude = null;
		Double longitude = null;
		// Only NumberFormatException is caught, so strLat and strLong must not be null.
		try {
			latitude = Double.parseDouble(strLat.trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		try {
			longitude = Double.parseDouble(strLong.trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// If a coordinate fails to parse, or the id matches no map control, the street view is
		// left unchanged.
		if (latitude != null && longitude != null && mapControl != null) {
			HBMapView map = (HBMapView) mapControl.getControlAsObject();
			if (map != null) {
				map.changeStreetView(new LatLng(latitude, longitude));
			}

		}
	}
	
	/**
	 * This performs action to add marker on map
	 *
	 * @param id 					       the id CONTROL
	 * @param map_view_id                  the view maps cONTROL id
	 * @param location                     the object location
	 * @param location_title			   the title of addpin on map
	 * @param is_pin_draggable             the indicateding is it draggable or not
	 * @param loc_latitude                 the latitude for pin
	 * 
	 * @param loc_longitude                the longitude for pin
	 * @param loc_pin_image                the image for pin
	 * @param pin_identifier			   the pins unique identifire for identification when needed for develper
	 * 
	 * @param inputParams 				  the hash map list of required parameters, default to null
	 */
	public void addPinOnMapView(int id, int map_view_id, String location,
			String location_title, final boolean is_pin_draggable, String loc_latitude,
			String loc_longitude, String loc_pin_image, final String pin_identifier, ArrayList<Object> inputParams) {

		CITControl clsMap = null;
		findControlByID(id);
		clsMap = findControlByID(map_view_id);
		String mapIdText = "";
		if (clsMap != null) {
			mapIdText = clsMap.getStrIdText();
		}
		// A non-empty value that fails to parse stays 0, yet the coordinate branch below still
		// runs. The pin then goes to 0 on that axis while the geocoder receives the raw text.
		double latitude = 0;
		double longi = 0;
		if (!TextUtils.isEmpty(loc_latitude)) {
			loc_latitude = loc_latitude.trim();
			try {
				latitude = Double.parseDouble(loc_latitude);
			} catch (Exception ex) {
				LOGHB.e("CITCoreFragment#onAddPinOnMapView", "" + ex.getMessage());
			}
		}
		if (!TextUtils.isEmpty(loc_longitude)) {
			loc_longitude = loc_longitude.trim();
			try {
				longi = Double.parseDouble(loc_longitude);
			} catch (Exception ex) {
				LOGHB.e("CITCoreFragment#onAddPinOnMapView", "" + ex.getMessage());
			}
		}
		if (getMapAllControlDetails().containsKey(mapIdText)) {
			final CITControl clsMap_f =  getMapAllControlDetails().get(mapIdText);
			final HBMapView map = (HBMapView) clsMap_f.getControlAsObject();
			if (map != null) {
				// Coordinates take precedence over the address: location is geocoded only when
				// latitude or longitude is empty.
				if (!TextUtils.isEmpty(loc_latitude) && !TextUtils.isEmpty(loc_longitude)) {
					// These final copies let the anonymous callback capture the values.
					final String finalTitle1 = location_title;
					final String finalPin_identifier1 = pin_identifier;
					final boolean finalIsPinDraggable1 = is_pin_draggable;
					final double finalLatitude = latitude;
					final double finalLongi = longi;
					final String finalPin_img1 = loc_pin_image;
					GeoCoderUtility geoCoderUtility = new GeoCoderUtility(citCoreActivity,
							new AddressReceiver.IResultCallback() {
						
						@Override
						public void onReceiveResult(int resultCode,
								Bundle resultData) {
							HBMapView map = (HBMapView) clsMap_f.getControlAsObject();
							if(resultCode==1){
								String searchAddress=resultData.getString("search_address");
								String searchCountry=resultData.getString("search_location_country");
								String searchState=resultData.getString("search_location_state");
								String searchPostalCode=resultData.getString("search_postal_code");
								CITCoreActivity.saveSessionValue(citCoreActivity,
										"search_address",
										searchAddress,false);
								CITCoreActivity.saveSessionValue(citCoreActivity,
										"search_location_country",
										searchCountry,false);
								CITCoreActivity.saveSessionValue(citCoreActivity,
										"search_location_state",
										searchState,false);
								CITCoreActivity.saveSessionValue(citCoreActivity,
										"search_postal_code",
										searchPostalCode,false);
								// Stored in the double's string form, so an input of "23" is saved
								// as "23.0".
								CITCoreActivity.saveSessionValue(citCoreActivity,
										"search_location_lat",
										""+finalLatitude,false);
								CITCoreActivity.saveSessionValue(citCoreActivity,
										"search_location_lon",
										""+finalLongi,false);
							}else{
								LOGHB.e("Geocode Error", "Address not found from geocode");
							}
							// The pin uses the caller's coordinates, not geocoder output; the
							// reverse lookup here only fills the session values.
							map.addPinOnMap(finalTitle1, finalPin_identifier1,
									finalIsPinDraggable1, new LatLng(finalLatitude, finalLongi),
									finalPin_img1);
						}
					});
					geoCoderUtility.getAddress(loc_latitude, loc_longitude);
				}else if (!TextUtils.isEmpty(location)) {
					final String finalTitle = location_title;
					final boolean finalIsPinDraggable=is_pin_draggable;	
					final String finalPin_img = loc_pin_image;
					final String finalPin_identifier = pin_identifier;
					GeoCoderUtility geoCoderUtility = new GeoCoderUtility(
							citCoreActivity, 
							new AddressReceiver.IResultCallback() {
						
								@Override
								public void onReceiveResult(int resultCode,
										Bundle resultData) {
									HBMapView map = (HBMapView) clsMap_f.getControlAsObject();
									// The coordinates are read before the result code is checked.
									// If the keys are absent, Bundle.getDouble returns 0.0, and
									// the pin below is still added with those values.
									double longitudedbl=resultData.getDouble("search_location_lon");
									double latitudedbl=resultData.getDouble("search_location_lat");
									if(resultCode==1){
										String searchAddress=resultData.getString("search_address");
										String searchCountry=resultData.getString("search_location_country");
										String searchState=resultData.getString("search_location_state");
										String searchPostalCode=resultData.getString("search_postal_code");
										CITCoreActivity.saveSessionValue(citCoreActivity,
												"search_address",
												searchAddress,false);
										CITCoreActivity.saveSessionValue(citCoreActivity,
												"search_location_country",
												searchCountry,false);
										CITCoreActivity.saveSessionValue(citCoreActivity,
												"search_location_state",
												searchState,false);
										CITCoreActivity.saveSessionValue(citCoreActivity,
												"search_postal_code",
												searchPostalCode,false);
										CITCoreActivity.saveSessionValue(citCoreActivity,
												"search_location_lat",
												""+latitudedbl,false);
										CITCoreActivity.saveSessionValue(citCoreActivity,
												"search_location_lon",
												""+longitudedbl,false);
										
									}else{
										LOGHB.e("Geocode Error", "Cordinates not found from Address");
									}
									// The pin is added whether or not geocoding succeeded; only
									// the session values depend on result code 1.
									map.addPinOnMap(finalTitle,finalPin_identifier, finalIsPinDraggable, 
											new LatLng(latitudedbl,longitudedbl),finalPin_img);		
								}
							});
					geoCoderUtility.getLatLong(location);
				}
			}
		}
	}

	/**
	 * This performs action to add animation on particular control on Screen
	 *
	 * @param id 					the id CONTROL
	 * @param animation_duration    the duration of animation
	 * @param animation_on          the object on which animation is performed
	 * @param animation_type        the type of animation
	 * @param start_frame           the start frame of animation
	 * @param end_frame             the end frame of animation
	 * 
	 * @param super_view            the view under by animation add
	 * @param animation_from        the direction from which animation start
	 * @param animation_angle		the angle of animation
	 * @param inputParams 			the hash map list of required parameters, default to null
	 */
	public void onAddAnimation(int id, String animation_duration,
			String animation_on, String animation_type, String start_frame,
			String end_frame, String super_view, String animation_from,
			String animation_angle, ArrayList<Object> inputParams) {
		findControlByID(id);
		
		if(!TextUtils.isEmpty(animation_on)){
			CITControl citControlAnimationOn = findControlByID(animation_on);
			if (citControlAnimationOn != null) {
				// The control's object must implement ICommonControlWork, or this cast fails.
				ICommonControlWork animationContro = (ICommonControlWork) citControlAnimationOn.getControlAsObject();
				// addAnimation takes end_frame before start_frame, the reverse of this method's
				// parameter order; keep that order when editing the call.
				animationContro.addAnimation(animation_type, animation_duration, animation_from, super_view, end_frame, start_frame);
			}
		}
	}

	/**
	 * This performs action to remove animation from particular control on
	 * Screen
	 *
	 * @param id 					the id CONTROL
	 * @param animation_duration    the duration of animation
	 * @param animation_on          the object on which animation is performed
	 * @param animation_type        the type of animation
	 * @param start_frame           the start frame of animation
	 * @param end_frame             the end frame of animation
	 * 
	 * @param inputParams 			the hash map list of required parameters, default to null
	 */
	public void onRemoveAnimation(int id, String animation_duration,
			String animation_on, String animation_type, String start_frame,
			String end_frame, ArrayList<Object> inputParams) {
		// This method has no super_view parameter, so removeAnimation always receives an empty
		// string here.
		String super_view = "";
		findControlByID(id);
		
		if(!TextUtils.isEmpty(animation_on)){
			CITControl citControlAnimationOn = findControlByID(animation_on);

			if (citControlAnimationOn != null) {
				ICommonControlWork animationContro = (ICommonControlWork) citControlAnimationOn.getControlAsObject();
				// removeAnimation also takes end_frame before start_frame.
				animationContro.removeAnimation(animation_type, animation_duration, super_view, end_frame, start_frame);
			}			
		}
	}

	/**
	 * Change Tab Color and Image
	 *
	 * @param id 				 the id CONTROL
	 * @param tabName            the name of tab
	 * @param badgeText          the badge text to display on tab
	 * @param tabIndex           the index of tab
	 * @param tabImage           the image for tab
	 * @param hidden             is the tab hidden or not
	 * 
	 * @param tabProperty        the tab color and other property
	 * @param inputParams 		 the hash map list of required parameters, default to null
	 */
	public void changeTabProperty(int id, String tabName,
		String badgeText, String tabIndex, String tabImage, boolean hidden, 
		String tabProperty, ArrayList<Object> inputParams) {
		
		CITControl clsControl;
		clsControl = findControlByID(id);

		getParametersHandler();
		
		// The image name is formatted once, and that form is used both for the drawable lookup and
		// for the action handler.
		if (!CITActivity.isEmpty(tabImage))
			tabImage = CommonUtils.getFormatedImageName(tabImage);

		int tabPosition = 0;

		// An empty or non-numeric index falls back to position 0.
		if (!CITActivity.isEmpty(tabIndex) && NumberUtils.isNumber(tabIndex)) {
			tabPosition = Integer.parseInt(tabIndex);
		}
		
		Drawable drawableTabImage = null;
		if (!CITActivity.isEmpty(tabImage))
			drawableTabImage = CITActivity.getDrawable(
						citCoreActivity.getContextCIT(),
						CITResourceUtils.getDrawableResourceIdFromName(citCoreActivity.getContextCIT(), tabImage));

		getActionHandler().changeTabProperty(clsControl, tabProperty, hidden,
				tabPosition, badgeText, tabName, drawableTabImage,
				new CITCoreFragment(), tabImage, inputParams);
	}
	
	/**
	 * This performs action to show direction between two location.
	 *
	 * @param id 					the id CONTROL
	 * @param src_loc_latitude      the source location latitude
	 * @param src_loc_longitude    	the source location longitude
	 * @param dest_loc_latitude     the destination location latitude
	 * @param dest_loc_longitude    the destination location longitude
	 * @param source_address		the source address
	 * @param destination_address	the destination address
	 * @param map_control_id		the control id of map
	 * 
	 * @param inputParams 			the hash map list of required parameters, default to null
	 */
	public void showDirectionOnMap(int id, String src_loc_latitude,
            String src_loc_longitude, String dest_loc_latitude,
            String dest_loc_longitude, String source_address,
            String destination_address, int map_control_id, ArrayList<Object> inputParams) {
		findControlByID(id);

		CITControl clsMapControl = findControlByID(map_control_id);
		if (clsMapControl != null) {
			HBMapView hbmapView = (HBMapView) clsMapControl.getControlAsObject();
			if (hbmapView != null) {
				double srcLat = 0;
				double srcLong = 0;
				double destLat = 0;
				double destLong = 0;
				String srcLocation = "";
				String destLocation = "";
				// NumberFormat follows the device locale, so with a German default "52,5" parses
				// as 52.5 while "52.5" parses as 525. Parsing also stops at the first character it
				// cannot use, so "12abc" gives 12.
				try {
					if (!CITActivity.isEmpty(src_loc_latitude)) {
						NumberFormat formatter = NumberFormat.getInstance(Locale.getDefault());
						Number number = formatter.parse(src_loc_latitude);
						srcLat = number.doubleValue();
					}
				} catch (Exception ex) {
					LOGHB.e("CITCoreFragment#SHOW_DIRECTION", ex.getMessage());
				}
				try {
					if (!CITActivity.isEmpty(src_loc_longitude)) {
						NumberFormat formatter = NumberFormat.getInstance(Locale.getDefault());
						Number number = formatter.parse(src_loc_longitude);
						srcLong = number.doubleValue();
					}
				} catch (Exception ex) {
					LOGHB.e("CITCoreFragment#SHOW_DIRECTION", ex.getMessage());
				}
				try {
					if (!CITActivity.isEmpty(dest_loc_longitude)) {
						NumberFormat formatter = NumberFormat.getInstance(Locale.getDefault());
						Number number = formatter.parse(dest_loc_longitude);
						destLong = number.doubleValue();
					}
				} catch (Exception ex) {
					LOGHB.e("CITCoreFragment#SHOW_DIRECTION", ex.getMessage());
				}
				try {
					if (!CITActivity.isEmpty(dest_loc_latitude)) {
						NumberFormat formatter = NumberFormat.getInstance(Locale.getDefault());
						Number number = formatter.parse(dest_loc_latitude);
						destLat = number.doubleValue();
					}
				} catch (Exception ex) {
					LOGHB.e("CITCoreFragment#SHOW_DIRECTION", ex.getMessage());
				}
				// Any coordinate that was empty or failed to parse is 0 in these points.
				LatLng srcLatitudeLongitude = new LatLng(srcLat, srcLong);
				LatLng destLatitudeLongitude = new LatLng(destLat, destLong);
				// The path colour and the pins are passed as resource names; the path width is 5.
				String pathColor = "cit_show_direction_color";
				String srcPinResId = "cit_path_source_pin";
				String destPinResId = "cit_path_destination_pin";
				int pathWidth = 5;
				hbmapView.showMapDirection(srcLatitudeLongitude,
						destLatitudeLongitude, pathColor, pathWidth, srcPinResId,
						destPinResId, srcLocation, destLocation);
			}
		}
	}

	/**
   *
   * This method shows Image Picker to select images/video/audio from Camera/Gallery
   *
   * @param id:                       initiator ID for unique action
   * @param receiverID:               receiver ID related to initiator
   * @param imageHeightWidthForPost	 the image height width for post
   * @param maxNumberOfImages   	   	 maximum number of images we can select
   * @param imageQuality	            the quality of image
   * @param imagePickerType	        the media type: image, video or audio
   * @param isFromGallery,            "If true, display gallery option."
   * @param isFromCamera:             "If true, display camera option."
   * @param isAllowCropping:          "If true, allow image cropping"
   * @param isAllowEditing:           "If true, allow image editing"
   * @param isAllowVideo:             "If true, allow video picker"
   * @param maximumVideoRecordDuration: "Maximum time of video recording"	
   * @param isCaptureTypeVideo: 		 "If true,  means will capture video only"	
   * @param isAllowAudio				 "If true, open audio selection  otherwise dont open"
   * @param isHBCameraMode			"If true, enable hbcamera other wise default camera"
   * @param imageMaxSize			  set Max size of image 
   *
   */
   
	
	public void showImagePicker(int id, int receiverID,
			String imageHeightWidthForPost, String maxNumberOfImages,
			String imageQuality,
			String imagePickerType,
			boolean isFromGallery,
			boolean isFromCamera,
			boolean isAllowCropping,
			boolean isAllowEditing,
			boolean isAllowVideo,
			String maximumVideoRecordDuration,
			boolean isCaptureTypeVideo,
			boolean isAllowAudio,
			boolean isHBCameraMode,
			String imageMaxSize){
		
		CITControl clsControl;
		clsControl = findControlByID(id);
		
		CITControl clsControlReceiver = findControlByID(receiverID);
		try {
			int maxnumberofimages=1;
			int imageRequiredWidth=0;
			int imageRequiredHeight=0;
			String inputParamsPrefix="";
			int maxmediaseletion=0;
			int videoRecordQuality=0;
			int quality=0;
			
				int[] widthHeight = CommonUtils.getImageHeightWidth(imageHeightWidthForPost);
				imageRequiredWidth=widthHeight[0];
				imageRequiredHeight=widthHeight[1];
				try {
					// A count with a sign or any other non-digit leaves the default of 1. A count
					// too large for int is caught and logged, which also leaves 1.
					if (TextUtils.isDigitsOnly(maxNumberOfImages)) {
						maxnumberofimages=Integer.parseInt(maxNumberOfImages);
					}
				} catch (NumberFormatException e) {
					LOGHB.e("CITCoreFragment#showMediaSelectionPicker", "Invalid maximum number of images!!"+maxNumberOfImages);
				}
				try {
					// Values 0 to 2 become the image quality, and larger values leave it at 0.
					// Only 2 also sets the video quality: "2" gives quality 2 and video quality 2,
					// while "5" gives 0 and 0.
					if (!TextUtils.isEmpty(imageQuality) && TextUtils.isDigitsOnly(String.valueOf(imageQuality))) {
						maxmediaseletion=Integer.parseInt(imageQuality);
						if(maxmediaseletion<=2)
						 quality=maxmediaseletion;
						
						if(maxmediaseletion==2)
							videoRecordQuality=2;
					}
				} catch (NumberFormatException e) {
					LOGHB.e("CITCoreFragment#showMediaSelectionPicker", "Invalid image quality!!"+imageQuality);
				}
				
			
			// The type is matched case-insensitively; any other value opens no picker.
			if("image".equalsIgnoreCase(imagePickerType)){
	
				String displayPickerType="cit_open_camera_and_gallery_both";
				// Setting exactly one source flag picks that single source; setting both or
				// neither shows camera and gallery.
				if (isFromCamera && !isFromGallery) {
					displayPickerType = "cit_open_only_camera";
				} else if (!isFromCamera && isFromGallery) {
					displayPickerType = "cit_open_only_gallery";
				}
			
				
				MediaPickerDetails mediaPickerDetails=new MediaPickerDetails(imagePickerType,displayPickerType,
						 (clsControlReceiver != null) ? 
								 clsControlReceiver.getStrIdText() : null,isAllowCropping,isAllowEditing);
				mediaPickerDetails.setInputParamPrefix(inputParamsPrefix);
				// Multiple selection is turned on only when more than one item may be picked.
				mediaPickerDetails.setMultipleMediaSelection(maxnumberofimages>1?true:false);
				mediaPickerDetails.setImageRequiredWidth(imageRequiredWidth);
				mediaPickerDetails.setImageRequiredHeight(imageRequiredHeight);
				mediaPickerDetails.setMaxMediaSelection(maxnumberofimages);
				mediaPickerDetails.setImageQuality(quality);
				mediaPickerDetails.setReceiverIds((clsControlReceiver != null) ? 
						 clsControlReceiver.getStrIdText() : null);
				showMediaSelectionPicker((clsControl != null) ? clsControl.getStrIdText() : "", mediaPickerDetails,null);
			}else if("video".equalsIgnoreCase(imagePickerType)){
				
				
				if(TextUtils.isEmpty(maximumVideoRecordDuration))
					maximumVideoRecordDuration="0";
				
			
				// For video, "0" or "1" overrides the video quality, "2" keeps the 2 set above,
				// and anything else leaves 0.
				if("1".equalsIgnoreCase((imageQuality))||"0".equalsIgnoreCase(imageQuality))
					videoRecordQuality=Integer.parseInt(imageQuality);
				
				String displayPickerType="cit_open_camera_and_gallery_both";
				// The video picker mode comes from isCaptureTypeVideo (camera) and isAllowVideo
				// (gallery), not from isFromCamera and isFromGallery.
				if (isCaptureTypeVideo && !isAllowVideo) {
					displayPickerType = "cit_open_only_camera";
				} else if (!isCaptureTypeVideo  && isAllowVideo) {
					displayPickerType = "cit_open_only_gallery";
				}
				MediaPickerDetails mediaPickerDetails=new MediaPickerDetails(imagePickerType,displayPickerType,
						 (clsControlReceiver != null) ? 
								 clsControlReceiver.getStrIdText() : null);
				mediaPickerDetails.setImageRequiredHeight(imageRequiredWidth);
				mediaPickerDetails.setImageRequiredHeight(imageRequiredHeight);
				mediaPickerDetails.setImageQuality(videoRecordQuality);//it represents that quality for video record for recording
				mediaPickerDetails.setInputParamPrefix(inputParamsPrefix);
				try {
					if (!CITActivity.isEmpty(maximumVideoRecordDuration) && TextUtils.isDigitsOnly(maximumVideoRecordDuration)) {
						mediaPickerDetails.setMaximumDurationForVideoRecord(Long.parseLong(maximumVideoRecordDuration));
					}
				} catch (NumberFormatException e) {
					LOGHB.e("CITCoreFragment",  e.getMessage());
				}
				// Video selection is always limited to one item.
				mediaPickerDetails.setMaxMediaSelection(1);
				showMediaSelectionPicker((clsControl != null) ? clsControl.getStrIdText() : "", mediaPickerDetails,null);
			}else if("audio".equalsIgnoreCase(imagePickerType)){
				// Audio always opens the gallery only and allows a single item.
				maxnumberofimages=1;
				MediaPickerDetails mediaPickerDetails=new MediaPickerDetails(imagePickerType,"cit_open_only_gallery",
						 (clsControlReceiver != null) ? 
								 clsControlReceiver.getStrIdText() : null);
				mediaPickerDetails.setMaxMediaSelection(maxnumberofimages);
				mediaPickerDetails.setImageQuality(quality);
				mediaPickerDetails.setInputParamPrefix(inputParamsPrefix);
				showMediaSelectionPicker((clsControl != null) ? clsControl.getStrIdText() : "", mediaPickerDetails,null);
			}
		
		} catch (Exception e) {
			if(LOGHB.ENABLE_LOG)
				e.printStackTrace();
			LOGHB.e("CITCoreFragment#showMediaSelectionPicker ", e.getMessage());
		}
	
		}

}
