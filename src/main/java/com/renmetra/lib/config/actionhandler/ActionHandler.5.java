package com.renmetra.lib.config.actionhandler;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.localdbutils.LocalApiParams;
import com.teldavo.localdbutils.LocalWS;
import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.INavigationCIT;
import com.teldavo.paypal.IPaypalListener;
import com.teldavo.paypal.PayPalReceiverDetails;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.DownloadedDetails;
import com.teldavo.utils.FileDownloader;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.utils.StartActivityConstants;
import com.teldavo.utils.alert.CITAlertListener;
import com.teldavo.utils.alert.CITSnackBar;
import com.teldavo.utils.alert.CITSnackListener;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Carries out configured actions for the current activity and fragment: PayPal payment, local web
 * service calls, alerts, toasts, snack bars, side panel changes and file downloads. Results are
 * sent back to the fragment or activity.
 */
public class ActionHandler extends ActionHelper {
	private static final String LOG = ActionHandler.class.getName();

	/**
	 * To perform the third party webservice call i.e Paypal according to the response call success or failure.
	 *
	 * @param clsCITControl
	 * @param intApiRequestId
	 * @param payPalReceiverDetails
	 * @param amount
	 * @param paypalCurrencyCode
	 * @param paypalDescription
	 * @param paypalDefaultEmailId
	 * @param paypalDefaultPhone
	 * @param paypalTransactionMode
	 * @param eventInputParams
	 */
	public void payPalThirdPartyApiCall(@Nullable final CITControl clsCITControl, final String intApiRequestId,
										PayPalReceiverDetails payPalReceiverDetails, final String amount, final String paypalCurrencyCode,
										final String paypalDescription,
										final String paypalDefaultEmailId, final String paypalDefaultPhone,
										@StartActivityConstants.PayPalTransactionMode String paypalTransactionMode, final ArrayList<Object> eventInputParams, final ConfigTags.CONTROL_EVENTS actionsfromEvent) {
		try {
			// Any exception here is only logged, and the caller gets no success callback.
			Intent paypalIntent = StartActivityConstants.getPayPalIntent(citCoreActivity);

			paypalIntent.setAction("com.teldavo.action.paypal");
			paypalIntent.putExtra("amount", amount);
			paypalIntent.putExtra("currency", paypalCurrencyCode);
			paypalIntent.putExtra("description", paypalDescription);
			paypalIntent.putExtra("default_email_id", paypalDefaultEmailId);
			//Sending paypal transaction mode if passed
			paypalIntent.putExtra("paymentIntent", CITActivity.isEmpty(paypalTransactionMode) && CITActivity.isEmpty(payPalReceiverDetails.getPaymentIntent()) ? "sale" : paypalTransactionMode);
			paypalIntent.putExtra("default_phone_number", paypalDefaultPhone);
			paypalIntent.putExtra("CONFIG_ENVIRONMENT", payPalReceiverDetails.getPaypalMode());
			paypalIntent.putExtra("CONFIG_CLIENT_ID", payPalReceiverDetails.getSandboxClientId());
			paypalIntent.putExtra("PAYPAL_CREDIT_CARD_OPTION_SHOW", payPalReceiverDetails.isAcceptCardOptionEnable());
			// Live mode replaces the sandbox client ID put above with the production one. Any
			// other mode keeps the sandbox ID.
			if ("live".equalsIgnoreCase(payPalReceiverDetails.getPaypalMode())) {

				paypalIntent.putExtra("CONFIG_CLIENT_ID", payPalReceiverDetails.getProductionClientId());
				if (CITActivity.isEmpty(payPalReceiverDetails.getProductionClientId())) {
					String strMsg = String.format("Please check %s third party settings. %s third party configuration is not proper.", "PayPal", "PayPal");
					boolean isShown = HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", strMsg);
					// The method stops only if the configuration dialog was actually shown.
					// Otherwise the intent still starts, with an empty production client ID.
					if (isShown)
						return;
				}
			} else if ("sandbox".equalsIgnoreCase(payPalReceiverDetails.getPaypalMode())
					&& CITActivity.isEmpty(payPalReceiverDetails.getSandboxClientId())) {
				String strMsg = String.format("Please check %s third party settings. %s third party configuration is not proper.", "PayPal", "PayPal");
				boolean isShown = HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", strMsg);
				if (isShown)
					return;
			}
			// The listener is set before the activity starts so that it is in place when the
			// result comes back.
			citCoreActivity.setPaypalListner(new IPaypalListener() {
				@Override
				public void onPaypalCallback(int requestCode, int resultCode, Intent data) {
					if (data != null && data.hasExtra("citresponse")) {
						String response = data.getStringExtra("citresponse");
						HBJSONParser hbjsonParser = new HBJSONParser();
						ArrayList<Object> listResponse = hbjsonParser.parseData(response);

						// -1 is Activity.RESULT_OK. A cancelled or failed payment, or a result
						// without "citresponse", produces no callback at all.
						if (-1 == resultCode) {
							citCoreFragment.onApiSuccess(clsCITControl, intApiRequestId, response, listResponse, actionsfromEvent, eventInputParams);
						}
					}
				}
			});

			citCoreActivity.startActivityForResult(paypalIntent, 208);
		} catch (Exception e) {
			LOGHB.e(LOG + "#payPalThirdPartyApiCall", e.getMessage());
		}
	}

	/**
	 * To perform the local webservice call.
	 *
	 * @param clsCITControl
	 * @param intApiRequestId
	 * @param apiBaseUrl
	 * @param wsUrl
	 * @param progressBarType
	 * @param messageInDialog
	 * @param eventInputParams
	 */
	public void localApiCall(@Nullable final CITControl clsCITControl, final String intApiRequestId, @Nullable String apiBaseUrl,
			@NonNull String wsUrl, IApiConstants.ProgressBarType progressBarType, @Nullable String messageInDialog,
			@Nullable LinkedHashMap<String, Object> mapInputParams,
			final ArrayList<Object> eventInputParams, final ConfigTags.CONTROL_EVENTS actionsfromEvent) {
		try {
			// The activity picks the loading dialog for this URL and progress type. It may return
			// null.
			Dialog dialog = citCoreActivity.getLoadingDialog(wsUrl, progressBarType, messageInDialog);
			LocalApiParams localApiParams = new LocalApiParams();
			localApiParams.actionEvents = actionsfromEvent;
			localApiParams.urlBase = apiBaseUrl;
			localApiParams.strDataSourceKey = intApiRequestId;
			localApiParams.progressType = progressBarType;
			// The fallback ProgressDialog is used only for the DEFAULT type when the activity
			// returns no dialog. Any other type with a null dialog shows no progress UI.
			if (dialog == null && progressBarType == IApiConstants.ProgressBarType.DEFAULT) {
				ProgressDialog pd = new ProgressDialog(citCoreActivity);
				pd.setMessage(messageInDialog);
				pd.setCancelable(true);
				pd.show();
				localApiParams.pd = pd;
			}
			//show dialog
			else if (dialog != null) {
				dialog.show();
				localApiParams.dialog = dialog;
			}
			localApiParams.wsUrl = wsUrl;
			localApiParams.dbManager = citCoreActivity.getDbManager();
			localApiParams.clsControlWidget = clsCITControl;
			localApiParams.mapInputParams = mapInputParams;
			LocalWS localWS = new LocalWS(citCoreActivity);
			localWS.executeLocalWs(new LocalWS.ILocalWsListner() {

				@Override
				public void onLocalWsCallback(String dataSourceId, String dataSourceKey, ArrayList<Object> listResponseData, String responseString, CITControl controlWidget, ConfigTags.CONTROL_EVENTS actionEvents, LocalApiParams localApiParams) {
					try {
						// A failure while hiding the dialog is only logged, so the response is
						// still delivered.
						localApiParams.hideDialog();
					} catch (Exception e) {
						LOGHB.e(LOG + "#onLocalWsCallback", e.getMessage());
					}
					// The event handed to the fragment is the actionsfromEvent given to
					// localApiCall, not the actionEvents reported by the callback.
					onDataBaseCallResponse(controlWidget, dataSourceId, responseString, listResponseData, actionsfromEvent,eventInputParams);

				}
			}, localApiParams);
		} catch (Exception e) {
			LOGHB.e(LOG + "#localApiCall", e.getMessage());

		}
	}

	/**
	 * Handles the response of a local db call.
	 *
	 * @param clsCITControl
	 * @param intDBQueryId
	 * @param wsResponseData
	 * @param jsonParser
	 * @param enumControlEvents
	 */
	public void onDataBaseCallResponse(
			@Nullable CITControl clsCITControl, String intDBQueryId,
			String wsResponseData, @Nullable ArrayList<Object> jsonParser, ConfigTags.CONTROL_EVENTS enumControlEvents, ArrayList<Object> eventInputParams) {
		// Without a current fragment the response is dropped and swipe refreshing is left as it
		// is.
		if (citCoreFragment != null) {
			dismissSwipeRefreshing();
			citCoreFragment.onApiSuccess(clsCITControl, intDBQueryId,
					wsResponseData, jsonParser, enumControlEvents, eventInputParams);
		}
	}

	/**
	 * Show alert for the buttons configured in array.
	 *
	 * @param inputParams
	 * @param requestID
	 * @param emailValidationMessage
	 * @param passwordValidationmessage
	 * @param alertListener
	 * @param isAutoCancelableShowAlert
	 */
	public void showAlertMain(@Nullable CITControl citControl, String requestID, @Nullable String alertTitle, @NonNull String message, @Nullable String posBtnTitle, @Nullable String negBtnTitle, @Nullable String btnTitle3, int btnType, @Nullable String emailhint, String pwdHint, @Nullable String emailValidationMessage, @Nullable String passwordValidationmessage, @Nullable String edtEmailTitle, String edtPwdTitle, @NonNull CITAlertListener alertListener, boolean isAutoCancelableShowAlert, ArrayList<Object> inputParams) {
		// showAlert takes the edit-text titles before the validation messages, so the argument
		// order differs from this method's parameters.
		showAlert(citControl, requestID, alertTitle, message, posBtnTitle, negBtnTitle, btnTitle3, btnType, emailhint, pwdHint, edtEmailTitle, edtPwdTitle, emailValidationMessage, passwordValidationmessage, alertListener, isAutoCancelableShowAlert, inputParams);
	}


	/**
	 * To show Toast
	 *
	 * @param message
	 * @param bgColor
	 * @param textColor
	 * @param toastlength
	 * @param inputParams
	 */
	public void showToast(String requestID, @NonNull String message, @Nullable String bgColor, @Nullable String textColor, @Nullable View toastCustomView, int toastlength, ArrayList<Object> inputParams) {
		try {
			// Toast colours are fixed; the passed colours are not applied.
			bgColor = "#000000";
			textColor = "#FF0000";
			Toast toast = Toast.makeText(citCoreActivity, message, toastlength);
			toast.setDuration(toastlength);
			toast.setText(message);
			if (toastCustomView != null) {
				toast.setView(toastCustomView);
			}
			if (!CITActivity.isEmpty(bgColor)) {
				int color = CITResourceUtils.getColorFromName(citCoreActivity, bgColor);
				GradientDrawable gradientDrawable = CommonUtils.getRectangleDrawable(color);
				// setBackground exists from API 16 on. Older versions use the deprecated
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					toast.getView().setBackground(gradientDrawable);
				} else {
					toast.getView().setBackgroundDrawable(gradientDrawable);
				}
			}
			if (!CITActivity.isEmpty(textColor)) {
				TextView tv = (TextView) toast.getView().findViewById(android.R.id.message);
				// Padding is in pixels, 10 on the left and right.
				tv.setPadding(10, 0, 10, 0);
				tv.setTextColor(CITResourceUtils.getColorFromName(citCoreActivity, textColor));
			}
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	//TO SHOW SNACKBAR WITH TITLE MESSAGE OR ACTION BUTTON
	/**
	 * To show Snack bar with certain title, message or action button.
	 * when action button clicked we call external function from this function, being from
	 * this client have full control over the action to be performed at action button
	 * click
	 *
	 * @param inputParams
	 * @param requestID
	 * @param isAutoCancelableShowAlert
	 */
	public void showSnackBar(@Nullable final CITControl citControl, final String requestID, @NonNull String message, @Nullable String actionTextTitle, @Nullable String buttonColor, @NonNull String actionTextColor, @Nullable String messageTextColor, @Nullable final CITSnackListener snackBarListener, boolean isAutoCancelableShowAlert, final ArrayList<Object> inputParams) {
		CITSnackBar snackBar = CITSnackBar.on(citCoreActivity.getWindow().getDecorView().getRootView()).message(message).withContext(citCoreActivity).backgroundColour(buttonColor).actionTitle(actionTextTitle).setAutoDismiss(isAutoCancelableShowAlert);
		// With a caller listener, clicks and dismissal go only to that listener. The text colours
		// and displayAt are not applied in that case.
		if (snackBarListener != null) {
			snackBar.getCallBack(requestID, snackBarListener);
			snackBar.show();
		} else {
			snackBar.messageTextColour(actionTextColor).actionTitleColor(messageTextColor).displayAt(1).getCallBack(requestID, new CITSnackListener() {
				@Override
				public void onPerformClick(@Nullable String requestCode, String actionButtonText) {

					// A click with an empty request code is ignored and nothing is forwarded.
					if (!CITActivity.isEmpty(requestCode)) {
						if (!CITActivity.isEmpty(actionButtonText))
							actionButtonText = actionButtonText.trim();

						LinkedHashMap<String, Object> mapObject = new LinkedHashMap<>();
						// Both key spellings carry the same index, so a reader of either key gets
						// the value.
						mapObject.put("selectedButtonIndex", "1");
						mapObject.put("seletedButtonIndex", "1");
						mapObject.put("selectedButtonTitle", actionButtonText);
						// The button fields are merged with the event's input params before they
						// are handed on.
						ArrayList<Object> listData = CommonUtils.mergeData(inputParams, mapObject);


						//call to external method
						citCoreActivity.onSnackBarActionButtonClick(citControl, requestID, actionButtonText, listData);
					}
				}

				/**
				 * onDismissSnack
				 *
				 * @param requestCode
				 */
				@Override
				public void onDismissSnack(@Nullable String requestCode) {
					// Dismissal is reported as index "-1" with the title "cit_dismiss", so it can
					// be told apart from a button click.
					LinkedHashMap<String, Object> mapObject = new LinkedHashMap<>();
					mapObject.put("selectedButtonIndex", "-1");
					mapObject.put("seletedButtonIndex", "-1");
					mapObject.put("selectedButtonTitle", "cit_dismiss");
					ArrayList<Object> listData = CommonUtils.mergeData(inputParams, mapObject);
					citCoreActivity.onSnackBarDismiss(citControl, requestCode, "cit_dismiss", listData);

				}
			});
			snackBar.show();
		}

	}

	//TO CHANGE SIDE PANEL AVAILABLE PROPERTIES FROM OUTSIDE
	/**
	 * Change side panel properties.
	 *
	 * @param leftPanelsPropertyType        side panel property to apply
	 * @param screenName                    screen to show in the center panel, e.g. cit_tabBar
	 * @param fragment                      fragment
	 * @param extras                        To pass to center panel from side panel if any
	 * @param shouldDisableGesture          shouldDisablegesture
	 */
	public void changeSidePanelProperties(@Nullable CITControl clsCITControl, @Nullable ConfigTags.SidePanelProperty leftPanelsPropertyType, @Nullable final String screenName, @Nullable final CITCoreFragment fragment, final Bundle extras, boolean shouldDisableGesture, ArrayList<Object> inputParams) {
		// A null property type does nothing.
		if (leftPanelsPropertyType != null) {
			switch (leftPanelsPropertyType) {
				case CHANGE_CENTER_PANEL_ONLY:
					if (!TextUtils.isEmpty(screenName)) {
						clsBaseApplication.setCenterPanelLayout(screenName);
					}
					break;
				case CHANGE_CENTER_PANEL:
					if (!TextUtils.isEmpty(screenName)) {
						INavigationCIT activity = getBaseActivity();
						// Without a sliding menu, only the centre layout name is set, as in
						// CHANGE_CENTER_PANEL_ONLY.
						if (activity.getSlidingMenu() == null) {
							clsBaseApplication.setCenterPanelLayout(screenName);
							break;
						}
						dismissCustomDialogOnRedirect();
						// hide the opened left slide
						if (getBaseActivity().getSlidingMenu() != null) {
							if (getBaseActivity().getSlidingMenu().isMenuShowing()) {
								getBaseActivity().getSlidingMenu().toggle();
							}
						}
						// hide the opened right slide
						if (getBaseActivity().getSlidingMenu() != null) {
							if (getBaseActivity().getSlidingMenu().isSecondaryMenuShowing()) {
								getBaseActivity().getSlidingMenu().showContent();
							}
						}
						// The screen change runs 350 ms later, after the open panels have been
						// asked to close.
						new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                final Bundle bundleToPass = extras;                                //Passing Old Data to next fragment
                                Map<String,Object> previousPageData = new LinkedHashMap<>();
                                // Previous page data is gathered only when the current fragment is
                                // a CITCoreFragment with a data handler. Otherwise an empty map is
                                // passed on.
                                if (CITCoreFragment.class.isInstance(getBaseActivity().getCurrentFragment())) {
                                    CITCoreFragment previousFragment = getBaseActivity().getCoreFragment();
                                    if (previousFragment.getControlDataHandler() != null) {
                                        previousPageData = previousFragment.getControlDataHandler().getDataInBundle(bundleToPass);
                                    }
                                }

                                // The tab bar is redirected to only when the visible fragment is
                                // not tab content. If tab content is already visible, nothing
                                // happens.
                                if ("cit_tabBar".equalsIgnoreCase(screenName)) {
                                    if (!"cit-tab-content".equalsIgnoreCase(getBaseActivity().getVisibleFragment().getFragmentScreenType())) {
                                        getBaseActivity().pop(null);
                                        onRedirect(clsCITControl, screenName, false, "", bundleToPass,previousPageData, false, true, false, inputParams);
                                    }
                                } else {
                                    // Any other screen is pushed as a new fragment and receives
                                    // the previous page data.
                                    final CITCoreFragment nextFragment = citCoreActivity.getFragmentFromLayout(screenName);
                                    nextFragment.setMapPreviousPageData(previousPageData);
                                    getBaseActivity().push(screenName, nextFragment, bundleToPass,null, false, false, "push");
                                }
                            }
						}, 350);

					}
					break;
				case LEFT_PANEL_SHOW:
					dismissCustomDialogOnRedirect();
					// Side panel details are initialised when they are missing or have no layout
					// name, before they are read below.
					if (citCoreActivity.getApp().getLeftSlidePanelDetails() == null || CITActivity.isEmpty(citCoreActivity.getApp().getLeftSlidePanelDetails().getLayoutName()))
						citCoreActivity.initializeSidePanelProperties();

					// After an app language change, the panel fragment is reloaded unless its
					// layout name is already in appLangChangeMap.
					if (getBaseActivity().appLanguageChange && !CITCoreActivity.appLangChangeMap.containsKey(getBaseActivity().getApp().getLeftSlidePanelDetails().getLayoutName())) {

						CITCoreFragment citCoreFragment = (CITCoreFragment) citCoreActivity.getApp().getLeftSlidePanelDetails().getSidePanelFragment();
						if (getBaseActivity().getSlidingMenu() != null) {
							getBaseActivity().getSlidingMenu().showMenu();
						} else if (!TextUtils.isEmpty(getApp().getLeftSlidePanelDetails().getLayoutName())) {
							getBaseActivity().pushSlidePanel(getApp().getLeftSlidePanelDetails());
							if (getBaseActivity().getSlidingMenu() != null)
								getBaseActivity().getSlidingMenu().showMenu();
						}
						getBaseActivity().reloadSidePanelFragment(citCoreFragment);
					} else {
						if (getBaseActivity().getSlidingMenu() != null) {
							getBaseActivity().getSlidingMenu().showMenu();
						} else if (!TextUtils.isEmpty(getApp().getLeftSlidePanelDetails().getLayoutName())) {
							getBaseActivity().pushSlidePanel(getApp().getLeftSlidePanelDetails());
							if (getBaseActivity().getSlidingMenu() != null)
								getBaseActivity().getSlidingMenu().showMenu();
						}
					}
					break;
				case RIGHT_PANEL_SHOW:
					dismissCustomDialogOnRedirect();
					// Side panel details are initialised when they are missing or have no layout
					// name, before they are read below.
					if (citCoreActivity.getApp().getRightSlidePanelDetails() == null || CITActivity.isEmpty(citCoreActivity.getApp().getRightSlidePanelDetails().getLayoutName()))
						citCoreActivity.initializeSidePanelProperties();

					// After an app language change, the panel fragment is reloaded unless its
					// layout name is already in appLangChangeMap.
					if (getBaseActivity().appLanguageChange && !CITCoreActivity.appLangChangeMap.containsKey(getBaseActivity().getApp().getRightSlidePanelDetails().getLayoutName())) {
						CITCoreFragment citCoreFragment = (CITCoreFragment) citCoreActivity.getApp().getRightSlidePanelDetails().getSidePanelFragment();
						if (getBaseActivity().getSlidingMenu() != null) {
							getBaseActivity().getSlidingMenu().showSecondaryMenu(true);
						} else if (!TextUtils.isEmpty(getApp().getRightSlidePanelDetails().getLayoutName())) {
							getBaseActivity().pushSlidePanel(getApp().getRightSlidePanelDetails());
							if (getBaseActivity().getSlidingMenu() != null)
								getBaseActivity().getSlidingMenu().showSecondaryMenu(true);
						}
						getBaseActivity().reloadSidePanelFragment(citCoreFragment);
					} else {
						if (getBaseActivity().getSlidingMenu() != null) {
							getBaseActivity().getSlidingMenu().showSecondaryMenu(true);
						} else if (!TextUtils.isEmpty(getApp().getRightSlidePanelDetails().getLayoutName())) {
							getBaseActivity().pushSlidePanel(getApp().getRightSlidePanelDetails());
							if (getBaseActivity().getSlidingMenu() != null)
								getBaseActivity().getSlidingMenu().showSecondaryMenu(true);
						}
					}

					break;
				case DISABLE_CENTER_PANEL_GESTURE:
					// Without a sliding menu the gesture setting is ignored.
					if (getBaseActivity().getSlidingMenu() != null) {
						if (shouldDisableGesture) {
							getBaseActivity().getSlidingMenu().setTouchModeAbove(2);
						} else {
							getBaseActivity().getSlidingMenu().setTouchModeAbove(0);
						}
					}
					break;
				// Both close cases return to the content view in the same way.
				case CLOSE_LEFT_PANEL:
				case CLOSE_RIGHT_PANEL:
					dismissCustomDialogOnRedirect();
					if (getBaseActivity().getSlidingMenu() != null) {
						getBaseActivity().getSlidingMenu().showContent(true);
					}
					break;
				default:
					break;
			}
		}

	}


	/**
	 * Downloads a file and saves it to the given directory.
	 *
	 * @param citControl
	 * @param savedto
	 * @param urlToDownload
	 * @param useIfAlreadyDownloaded
	 * @param inputParams
	 */
	public void saveToAlbum(@Nullable CITControl citControl, final String savedto, @NonNull final String urlToDownload, final String perferredName, final boolean useIfAlreadyDownloaded, final ArrayList<Object> inputParams) {
		FileDownloader downloaderTask = new FileDownloader(citCoreActivity, urlToDownload, savedto, false, perferredName, useIfAlreadyDownloaded, new FileDownloader.IImageDownloadListner() {
			@Override
			public void onImageDownload(DownloadedDetails downloadedDetails) {
				ArrayList<Object> listData = new ArrayList<>();
				// Only HTTP status 200 counts as saved. Every other status is reported with
				// success "0" and an empty path.
				if (downloadedDetails.httpstatuscode == 200) {
					LinkedHashMap<String, Object> mapObject = new LinkedHashMap<>();
					mapObject.put("success", "1");
					mapObject.put("message", "File saved successfully.");
					mapObject.put("savedfilepath", downloadedDetails.file.getAbsolutePath());
					listData = CommonUtils.mergeData(inputParams, mapObject);

				} else {
					LinkedHashMap<String, Object> mapObject = new LinkedHashMap<>();
					mapObject.put("success", "0");
					// The response message is appended directly after "File not saved." with no
					// separator.
					mapObject.put("message", "File not saved." + downloadedDetails.responseMessage);
					mapObject.put("savedfilepath", "");
					listData = CommonUtils.mergeData(inputParams, mapObject);

				}

				// hands the result to the current fragment
				getCitCoreFragment().savedToAlbumCallBack(citControl, savedto, downloadedDetails, listData);

			}
		});
		// The thread-pool executor lets downloads run in parallel instead of on AsyncTask's serial
		// default executor.
		downloaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
