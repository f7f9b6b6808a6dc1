package com.teldavo.screennavigation;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.URLUtil;
import com.teldavo.cit.R;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.mediapicker.FileDataPost;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.phoneutils.EmailUtility;
import com.teldavo.phoneutils.MIMEType;
import com.teldavo.reminder.Alarm;
import com.teldavo.thirdparty.IInstagramListener;
import com.teldavo.twitter.SocialApplicationDetails;
import com.teldavo.utils.CalendarService;
import com.teldavo.utils.StartActivityConstants;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.FileDownloader;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.DateTimePickerUtils;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.ConfigTags;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Maps screen actions given by control id, such as location, timers, sharing, contacts and
 * calendar, onto the activity and its handlers. Missing controls become an empty id rather than
 * stopping the action.
 */
public class CITCoreFragment extends CITGeneratorFragment {

	/**
	 * Input parameters used by the short googlePlus overload, which has no list of its own.
	 */
	protected ArrayList<Object> inputParams;

	public void startLocation(int controlID) {
		int fetchLocationType = 1;
		CITControl clsControl;
		clsControl = findControlByID(controlID);
		try {
			Intent gpsTrackerIntent = new Intent();
			gpsTrackerIntent.setPackage(citCoreActivity.getPackageName());
			gpsTrackerIntent.setAction("com.torririo.locationutils.locationupdate");
			gpsTrackerIntent.putExtra("forceGps", false);
			// Updates are requested every 10000 ms, and accepted at most every 5000 ms.
			gpsTrackerIntent.putExtra("interval", 10000L);
			gpsTrackerIntent.putExtra("fastestInterval", 5000L);
			// The control's id text tags the location updates with the control they belong to. It
			// is empty when controlID matches no control.
			gpsTrackerIntent.putExtra("cit_requestId_control_id", clsControl != null ? clsControl.getStrIdText() : "");
			gpsTrackerIntent.putExtra("log_enable", LOGHB.ENABLE_LOG);
			gpsTrackerIntent.putExtra("userLocationType", fetchLocationType);
			// The service is addressed by this app's package plus the action. stopLocation must
			// use the same pair to reach it.
			citCoreActivity.startService(gpsTrackerIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	public void stopLocation(@Nullable int controlID) {
		try {
			Intent gpsTrackerIntent = new Intent();
			gpsTrackerIntent.setPackage(citCoreActivity.getPackageName());
			gpsTrackerIntent.setAction("com.torririo.locationutils.locationupdate");
			// Stopping matches on package and action only, so it stops updates for every control,
			// not just controlID.
			citCoreActivity.stopService(gpsTrackerIntent);
		} catch (Exception e) {
			LOGHB.e("CITCoreFragment#onStopLocation ", e.getMessage());
		}
	}

	public void setTimer(int controlID, String timeInterval, boolean isRepeatTimer, ArrayList<Object> inputParam) {

		CITControl clsControl;
		clsControl = findControlByID(controlID);
		try {
			// Parsing uses the device locale and reads only the leading number. "1,5" is 1.5 in a
			// comma-decimal locale but 15 in English, and "3s" parses as 3. Text with no leading
			// number throws ParseException, which is logged, and no timer starts.
			Number number = NumberFormat.getInstance(Locale.getDefault()).parse(timeInterval.trim());
			// The interval is in seconds and is converted to milliseconds. The fraction is dropped
			// before multiplying, so "2.5" gives 2 and then 2000 ms, not 2500.
			long millis = number.longValue() * 1000;
			citCoreActivity.startTimer(clsControl, millis, isRepeatTimer, inputParam);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}


	public void startBarcodeScanner(int controlID, String strBarCodeImageReceivedID, String strBarCodeTextReceviedID, ArrayList<Object> mInputParams) {
		CITControl clsControl = null;
		clsControl = findControlByID(controlID);

		try {
			// The scanning control is registered before the scan starts so the result can be
			// routed back to it.
			getEventHandler().setBarcodeControl(clsControl);
			String barCodeTextSourceType = "";
			String barCodeImageSourceType = "";
			if (!TextUtils.isEmpty(strBarCodeTextReceviedID)) {
				// An id that resolves on this screen reads from the page. Any other non-empty id
				// is treated as a session key, and an empty id leaves the type empty.
				CITControl securityControlSource = findControlByID(strBarCodeTextReceviedID);
				if (securityControlSource != null) {
					barCodeTextSourceType = ConfigTags.SOURCE_TYPE.CURRENTPAGE.name();
				} else {
					barCodeTextSourceType = ConfigTags.SOURCE_TYPE.SESSION.name();
				}
			}
			if (!TextUtils.isEmpty(strBarCodeImageReceivedID)) {
				CITControl securityControlSource = findControlByID(strBarCodeImageReceivedID);
				if (securityControlSource != null) {
					barCodeImageSourceType = ConfigTags.SOURCE_TYPE.CURRENTPAGE.name();
				} else {
					barCodeImageSourceType = ConfigTags.SOURCE_TYPE.SESSION.name();
				}
			}
			startBarcodeScanner(clsControl != null ? clsControl.getStrIdText() : "",
					barCodeTextSourceType,
					strBarCodeTextReceviedID,
					barCodeImageSourceType,
					strBarCodeImageReceivedID);

		} catch (Exception exp) {
			LOGHB.e("CITCoreFragment", "#startBarcodeScanner " + exp.getMessage());

		}
	}

	public void removeReminder(int controlId, String strEventIdentifier, ArrayList<Object> mInputParams) {
		CITControl clsControl = null;
		clsControl = findControlByID(controlId);

		try {
			// The alarm is cancelled before success is reported. An exception from cancel skips
			// the success callback.
			Alarm.cancel(citCoreActivity, strEventIdentifier);
			// The identifier is written into the first input map so the success handler can read
			// it. If the list is empty or its first item is not a map, this is only logged and
			// success is still reported.
			try {
				((LinkedHashMap) mInputParams.get(0)).put("event_identifier", strEventIdentifier);
			} catch (Exception e) {
				e.printStackTrace();
			}
			onRemoveReminderSuccessful(clsControl, mInputParams);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	public void facebookShare(@Nullable int controlID, String strFacebookText,
							  String facebookLinkToShare,
							  @NonNull Object mediaFacebookShare,
							  @Nullable ArrayList<Object> mInputParams) {
		CITControl clsControl;
		clsControl = findControlByID(controlID);
		String mAttachMediaPath = null;
		if (mediaFacebookShare != null) {
			// For FileDataPost the remote url is preferred over the local filePath. Any other
			// object is shared as its string form.
			if (FileDataPost.class.isInstance(mediaFacebookShare)) {
				FileDataPost fdp = ((FileDataPost) mediaFacebookShare);
				if (!TextUtils.isEmpty(fdp.url)) {
					mAttachMediaPath = fdp.url;
				} else if (!TextUtils.isEmpty(fdp.filePath)) {
					mAttachMediaPath = fdp.filePath;
				}
			} else {
				mAttachMediaPath = String.valueOf(mediaFacebookShare);
			}
		}
		// A link counts only when it is an http or https URL. It beats any media, and media beats
		// plain text. In the last branch a non-URL or empty link is still passed through with the
		// text.
		if (!CITActivity.isEmpty(facebookLinkToShare) && (URLUtil.isHttpsUrl(facebookLinkToShare) || URLUtil.isHttpUrl(facebookLinkToShare))) {
			getActionHandler().facebookLinkTextShare(
					clsControl, clsControl != null ? clsControl.getStrIdText() : "",
					facebookLinkToShare,
					"",
					strFacebookText, mInputParams);
		} else if (!CITActivity.isEmpty(mAttachMediaPath)) {
			getActionHandler().facebookImageShare(
					clsControl,
					clsControl != null ? clsControl.getStrIdText() : "",
					strFacebookText,
					mAttachMediaPath, mInputParams);
		} else {
			getActionHandler().facebookLinkTextShare(
					clsControl, clsControl != null ? clsControl.getStrIdText() : "",
					facebookLinkToShare,
					"",
					strFacebookText, mInputParams);
		}
	}

	public void whatsAppSharing(int controlID, String strMessageText, String mediaShareAttachmentPathInCITFormat, Object numRequestId) {

		CITControl clsControl = findControlByID(controlID);
		getActionHandler().whatsAppSharing(clsControl != null ? clsControl.getStrIdText() : "",
				strMessageText,
				mediaShareAttachmentPathInCITFormat);
	}

	public void onInstagramShare(int controlID, String numInstagramShareImageSourceType, String strInstagramCaption) {
		try {
			String instagramShareImagePath = numInstagramShareImageSourceType;
			Intent mIntent = StartActivityConstants.getInstagramIntent(citCoreActivity);
			// Sharing goes ahead when an image path is given, or when the caption is empty. A
			// caption with no image starts nothing.
			if (!(CITActivity.isEmpty(instagramShareImagePath)) || CITActivity.isEmpty(strInstagramCaption)) {
				mIntent.setAction("com.teldavo.social.instagram.image");
				mIntent.putExtra("insta_share_image", instagramShareImagePath);
				mIntent.putExtra("insta_share_caption", strInstagramCaption);
				citCoreActivity.setInstagramListener(new IInstagramListener() {
					@Override
					public void onInstagramCallback(int callbackCode, int callbackData, Intent intent) {

					}
				});
				// The result comes back to the activity under request code 206. The listener set
				// above ignores every callback.
				citCoreActivity.startActivityForResult(mIntent, 206);
			}
		} catch (Exception e1) {
			LOGHB.e("CITCoreFragment" + "onInstagramShare", e1.getMessage());
		}
	}

	public void shareToLinkedIn(@Nullable int controlID,
								String strMessText,
								String strTitle,
								Object mediaLinkedInShare,
								String numShareComments,
								String strURLShare,
								ArrayList<Object> mInputParams) {
		String mAttachMediaPath = null;
		CITControl clsControl = findControlByID(controlID);

		if (mediaLinkedInShare != null) {
			if (FileDataPost.class.isInstance(mediaLinkedInShare)) {
				FileDataPost fdp = ((FileDataPost) mediaLinkedInShare);
				if (!TextUtils.isEmpty(fdp.url)) {
					mAttachMediaPath = fdp.url;
				} else if (!TextUtils.isEmpty(fdp.filePath)) {
					mAttachMediaPath = fdp.filePath;
				}
			} else {
				mAttachMediaPath = String.valueOf(mediaLinkedInShare);
			}
		}

		// Every LinkedIn post is sent with "anyone" visibility. The app credentials come from the
		// app's third-party settings.
		String messageVisibility = "anyone";
		SocialApplicationDetails socialApplicationDetails = new SocialApplicationDetails(
				citCoreActivity.getApp().getThirdPartyVO().getLinkedInConsumerKey(),
				citCoreActivity.getApp().getThirdPartyVO().getLinkedInConsumerSecret(),
				citCoreActivity.getApp().getThirdPartyVO().getLinkedInCallBackURL());
		getActionHandler()
				.shareToLinkedIn(clsControl, clsControl != null ? clsControl.getStrIdText() : "",
						socialApplicationDetails,
						strMessText,
						strTitle,
						mAttachMediaPath,
						numShareComments,
						strURLShare,
						messageVisibility,
						mInputParams);

	}

	public void sendEmail(int controlId, String strRecipientList,
						  String strRecipientListCC, String strRecipientListBCC,
						  String strEmailSubject,
						  String strEmailMessage,
						  String strEmailAttachment,
						  ArrayList<Object> mInputParams) {

		try {
			EmailUtility clsEmailUtility = new EmailUtility(citCoreActivity);
			findControlByID(controlId);
			String[] strMailRecipientList = strRecipientList.split(",");
			String[] strMailRecipientListCC = strRecipientListCC.split(",");
			String[] strMailRecipientListBCC = strRecipientListBCC.split(",");
			String[] strMailEmailAttachmentList = strEmailAttachment.split(",");

			MIMEType eMimeType = MIMEType.text;
			if (strMailEmailAttachmentList != null && strMailEmailAttachmentList.length > 0) {
				clsEmailUtility.sendEmailWithAttachMents(
						strMailRecipientList,
						strEmailSubject, strEmailMessage,
						eMimeType,
						strMailRecipientListCC,
						strMailRecipientListBCC,
						strMailEmailAttachmentList);

			} else {
				clsEmailUtility.sendEmail(strMailRecipientList,
						strEmailSubject, strEmailMessage, eMimeType,
						strMailRecipientListCC,
						strMailRecipientListBCC
				);

			}

		} catch (Exception exp) {
			LOGHB.e("CITCoreFragment sendEmail ", exp.getMessage());
		}
	}

	public void googlePlus(int controlID, String strGPlusLinkUrlText) {
		// This short form shares only a link. Media, text, title and deep link are null, and the
		// fragment-wide inputParams is used.
		googlePlus(controlID, strGPlusLinkUrlText, null, null, null, null, inputParams);
	}

	private void googlePlus(int controlID, String strGPlusLinkUrlText, String mediaImageGPlusShare, String strGPlusShareTextMessage, String strGPlusTitle, String strGPlusDeepLinkID, ArrayList<Object> mInputParams) {
		CITControl clsControl = findControlByID(controlID);
		getActionHandler().googlePlus(clsControl,
				clsControl != null ? clsControl.getStrIdText() : "",
				strGPlusLinkUrlText, mediaImageGPlusShare, strGPlusShareTextMessage, strGPlusTitle, strGPlusDeepLinkID, mInputParams);
	}

	public void twitterShare(int controlID, String strUrl, Object mediaTwitterShare, String strText, ArrayList<Object> mInputParams) {
		String mAttachMediaPath = null;
		CITControl clsControl = findControlByID(controlID);
		if (mediaTwitterShare != null) {
			if (SelectedMediaDetails.class.isInstance(mediaTwitterShare)) {
				SelectedMediaDetails fdp = ((SelectedMediaDetails) mediaTwitterShare);
				// For SelectedMediaDetails the media file prefix is used as the path. Any other
				// object is shared as its string form.
				if (!TextUtils.isEmpty(fdp.getMediaFilePrefix())) {
					mAttachMediaPath = fdp.getMediaFilePrefix();
				}
			} else {
				mAttachMediaPath = String.valueOf(mediaTwitterShare);
			}
		}
		SocialApplicationDetails socialApplicationDetails = new SocialApplicationDetails(
				citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerKey(),
				citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerSecret(),
				citCoreActivity.getApp().getThirdPartyVO().getTwitterCallBackUrl());

		getActionHandler().twitter(clsControl,
				clsControl != null ? clsControl.getStrIdText() : "",
				socialApplicationDetails,
				strUrl,
				mAttachMediaPath,
				strText, mInputParams);
	}

	public void onShowActionSheet(int controlID, String numCancelButtonIndex, String numDestructiveButtonIndex,
								  String strTitleData, ArrayList<Object> mInputParams) {
		CITControl clsControl = findControlByID(controlID);
		// The destructive index is passed before the cancel index, the reverse of this method's
		// parameter order. Keep that order if either signature changes.
		getActionHandler().onShowActionSheet(
				clsControl,
				"",
				strTitleData,
				numDestructiveButtonIndex,
				numCancelButtonIndex,
				mInputParams
		);
	}

	public void playVideo(String strFullPathVideo,
						  boolean isFullscreen, String mediaControllerEnableString) {
		getActionHandler().playVideo(strFullPathVideo);
	}

	public void openImageEditor(int numRcvId, int numSorId) {
		String strSource = null;
		CITControl outputCITControl = findControlByID(numRcvId);
		CITControl sourceCItControl = findControlByID(numSorId);

		// Source data is read only when the source control implements ICommonControlWork.
		// Otherwise the editor gets a null source.
		if (sourceCItControl != null && ICommonControlWork.class.isInstance(sourceCItControl.getControlAsObject())) {
			ICommonControlWork iCommonControlWork = (ICommonControlWork) sourceCItControl.getControlAsObject();
			strSource = iCommonControlWork.getData();
		}

		openImageEditor(sourceCItControl, outputCITControl, "", strSource, true, true, true, null);
	}

	public void hideStreetView(int mapId) {
		// The containsKey check avoids a null lookup. The control must hold an HBMapView, or the
		// cast throws.
		if (getMapAllControlDetailsID().containsKey(mapId)) {

			CITControl clsMap = getMapAllControlDetailsID().get(mapId);
			HBMapView hbMapView = (HBMapView) clsMap.getControlAsObject();
			if (hbMapView != null)
				hbMapView.hidStreetView();
		}
	}

	public void addContact(int controlId, final LinkedHashMap<String, Object> mapContactDetails, ArrayList<Object> mInputParams) {
		CITControl clsControl = findControlByID(controlId);
		try {
			getEventHandler().setContactControlWidget(clsControl);
			Object imageObj = null;
			if (mapContactDetails.containsKey("CONTACT_IMAGE")) {
				imageObj = mapContactDetails.get("CONTACT_IMAGE");
			}
			String imagePath = null;
			if (imageObj != null && imageObj instanceof String) {
				imagePath = (String) imageObj;
			}

			final String finalFileName = imagePath;

			// The permission result arrives later. Exceptions thrown inside this callback are not
			// caught by the surrounding try.
			askPermissions(controlId, "WRITE_CONTACTS", new PermissionUtils.PermissionCallback() {
				@Override
				public void onResult(String requestCode, boolean allPermissionsGranted, String[] allowPermissions, String[] denyPermissions, String[] neverAskPermissions) {
					if (allPermissionsGranted) {
						final ContactUtility clsContactUtility = new ContactUtility(citCoreActivity, null, null);
						// Only http or https images are downloaded first. Local paths and
						// non-string values are saved with the contact unchanged.
						if (!TextUtils.isEmpty(finalFileName) && (URLUtil.isHttpsUrl(finalFileName) || URLUtil.isHttpUrl(finalFileName))) {
							//download the remote image in the background before saving the contact
							FileDownloader clsFileDownloader = new FileDownloader(citCoreActivity, finalFileName, false, new FileDownloader.IFileDownloadedCallBack() {
								@Override
								public void onDownloadCallBack(int downloadReqCode, String localfilePath, String strURL) {
									// The URL is replaced with the downloaded local path before
									// saving, because the contact is written from this map.
									mapContactDetails.put("CONTACT_IMAGE", localfilePath);

									// The third argument true means add. The success callback
									// fires only when no default contact UI was shown.
									boolean isDefaultUI = clsContactUtility.doPhoneContactAction(citCoreActivity, mapContactDetails, true);
									if (!isDefaultUI) {
										onPhoneContactAdded(clsControl, mInputParams);
									}
								}
							});

							// The download runs on the shared thread pool, so the contact is saved
							// only after it finishes, from the callback.
							clsFileDownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							boolean isDefaultUI = clsContactUtility.doPhoneContactAction(citCoreActivity, mapContactDetails, true);
							if (!isDefaultUI) {
								onPhoneContactAdded(clsControl, mInputParams);
							}
						}

					} else {
						handleNeverAskPermission(denyPermissions, neverAskPermissions);
					}
				}
			});
		} catch (Exception e) {
			LOGHB.e("CITCoreFragmentError in doPhoneContactAction() ", e.getMessage());
		}
	}

	public void editContact(int controlId,
							final LinkedHashMap<String, Object> mapContactDetails, ArrayList<Object> mInputParams) {
		CITControl clsControl = findControlByID(controlId);
		if (mapContactDetails != null) {
			// The map is marked as an edit before ContactUtility reads it. If the map is null,
			// containsKey below throws, and this is caught and logged.
			mapContactDetails.put("CONTACT_OPERATION", "EDIT_COTNACT");
		}
		try {
			getEventHandler().setContactControlWidget(clsControl);
			Object imageObj = null;
			if (mapContactDetails.containsKey("CONTACT_IMAGE")) {
				imageObj = mapContactDetails.get("CONTACT_IMAGE");
			}
			String imagePath = null;
			if (imageObj != null && imageObj instanceof String) {
				imagePath = (String) imageObj;
			}

			final String finalFileName = imagePath;
			askPermissions(controlId, "WRITE_CONTACTS", new PermissionUtils.PermissionCallback() {
				@Override
				public void onResult(String requestCode, boolean allPermissionsGranted, String[] allowPermissions, String[] denyPermissions, String[] neverAskPermissions) {
					if (allPermissionsGranted) {
						final ContactUtility clsContactUtility = new ContactUtility(citCoreActivity, null, null);
						if (!TextUtils.isEmpty(finalFileName) && (URLUtil.isHttpsUrl(finalFileName) || URLUtil.isHttpUrl(finalFileName))) {
							//download the remote image in the background before saving the contact
							FileDownloader clsFileDownloader = new FileDownloader(citCoreActivity, finalFileName, false, new FileDownloader.IFileDownloadedCallBack() {
								@Override
								public void onDownloadCallBack(int downloadReqCode, String localfilePath, String strURL) {
									mapContactDetails.put("CONTACT_IMAGE", localfilePath);
									// false selects the edit path, matching the add/edit flag used
									// in addContact.
									boolean isDefaultUI = clsContactUtility.doPhoneContactAction(citCoreActivity, mapContactDetails, false);
									if (!isDefaultUI) {
										onPhoneContactEdited(clsControl, mInputParams);
									}
								}
							});

							clsFileDownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							boolean isDefaultUI = clsContactUtility.doPhoneContactAction(citCoreActivity, mapContactDetails, false);
							if (!isDefaultUI) {
								onPhoneContactEdited(clsControl, mInputParams);
							}
						}

					} else {
						handleNeverAskPermission(denyPermissions, neverAskPermissions);
					}
				}
			});
		} catch (Exception e) {
			LOGHB.e("CITCoreFragmentError in doPhoneContactAction() ", e.getMessage());
		}
	}

	public void addEditEvents(String strEventName, String strEventStartDate, String strEventEndDate, String strEventFlag,
							  String strReminderValue, String strEventIdentifier, String strTxtEventLocation,
							  String strTxtEventURL, String strTxtEventNotes
	) {
		String strStartDate = strEventStartDate;
		String nstrEventEndDate = strEventEndDate;
		String strTxtEventNoteURL = "";
		String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

		// strEventFlag is the date pattern for both dates. When it is empty it falls back to
		// "yyyy-MM-dd HH:mm:ss".
		if (TextUtils.isEmpty(strEventFlag)) {
			strEventFlag = DATE_FORMAT;
		}
		if (!TextUtils.isEmpty(strTxtEventURL)) {
			strTxtEventNoteURL += strTxtEventURL;
		}

		final String finalDescription = strTxtEventNoteURL;
		// Both dates are parsed before the permission request, so the callback uses the values
		// captured here.
		final Date startdt = DateTimePickerUtils.getDateFromString(strStartDate, strEventFlag);
		final Date enddt = DateTimePickerUtils.getDateFromString(nstrEventEndDate, strEventFlag);

		// Calendar events have no owning control, so the request is made under NO_CONTROL.
		askPermissions(R.id.NO_CONTROL, "WRITE_CALENDAR", new PermissionUtils.PermissionCallback() {
			@Override
			public void onResult(String requestCode, boolean allPermissionsGranted, String[] allowPermissions, String[] denyPermissions, String[] neverAskPermissions) {
				if (allPermissionsGranted) {
					CalendarService calendarService = new CalendarService(citCoreActivity);
					calendarService.createEvent(startdt.getTime(), enddt.getTime(), false, strEventName, finalDescription, strTxtEventLocation, null, true, null);

				} else {
					handleNeverAskPermission(denyPermissions, neverAskPermissions);
				}
			}
		});
	}

}
