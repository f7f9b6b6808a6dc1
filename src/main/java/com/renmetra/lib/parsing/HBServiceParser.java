/*
 * Runs one web-service request as an AsyncTask and hands the parsed result to an IHBParserListner.
 * The constructors store the request settings and build strUrlKey from the URL and its parameters.
 * onPreExecute first looks for a valid cached result under that key and shows a progress indicator
 * only on a miss. On a miss, doInBackground checks connectivity and opens a GET or POST connection
 * through ServerUtility, whose onConnectionSuccess and onConnectionFailure callbacks fill
 * listResponseData, isCompleted and serverRespondedCode. onPostExecute then closes the indicator
 * and reports success or failure from those shared fields.
 */
package com.renmetra.lib.parsing;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.torririo.livepreviw.WSAuthVO;
import com.teldavo.screennavigation.CITCoreActivity;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.dialogbox.ProgressHUD;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The task is also the connection listener handed to its own ServerUtility, so the server
 * callbacks write straight into this object's fields, which onPostExecute later reads.
 */
public class HBServiceParser extends AsyncTask<Void, Void, Void> implements
		ServerUtility.IServerConnectionListner {
	private static final String TAG = HBServiceParser.class.getName(), LOG = HBServiceParser.class
			.getName();

	private ServerUtility clsServerUtils;
	private ArrayList<Object> listResponseData;
	private HBXMLParser clsHbxmlParser;
	private HBJSONParser clsJsonParser;
	private CITCoreActivity context;
	private FragmentManager fragmentManager;
	private IHBParserListner iParserListner;
	/**
	 * True once data is available, either from a valid cache entry or from a parsed server
	 * response; onPostExecute uses it to choose between the success and failure callbacks.
	 */
	private boolean isCompleted;

	private CITControl clsCITControl;

	public CITControl getClsConrolWidget() {
		return clsCITControl;
	}

	public void setClsConrolWidget(CITControl clsConrolWidget) {
		this.clsCITControl = clsConrolWidget;
	}

	private ProgressDialog progressDialog;

	/* Network Inputs */
	private String strUrl;
	private LinkedHashMap<String, Object> mapUrlParameters;
	private ConfigTags.SERVICE_METHOD eServiceMethod;
	private String strRequestedId;
	/**
	 * Full URL built by ServerUtility.createURL from strUrl and the parameters; it serves both as
	 * the cache key and as the address of unencrypted GET requests.
	 */
	private String strUrlKey = "";

	/* Caching Parameter */
	boolean bCacheEnable = false;
	/**
	 * Validity window handed to CachingHandler when checking an entry; it is only read when
	 * bCacheEnable is true.
	 */
	long longCacheLifeDuration = 0;
	private CachingHandler clsCacheData;

	/* Progress bar parameters */
	private boolean bShowProgressBar = true;
	private String strProgressBarTitle = "Please Wait...";
	private String strProgressBarMessage = "Loading...";
	private int intProgressBarIcon = 0;
	private ConfigTags.CONTROL_EVENTS actionsfromEvent;

	/* Response codes */
	public static final int NETWORK_NOT_AVAILABLE = 999;
	public static final int HTTP_CHECKSUM = -100;
	public static final int HTTP_ENCRYPTION = -200;
	public static final int HTTP_NOT_FOUND = 400;
	public static final int HTTP_FORBIDDEN = 403;
	public static final int SERVER_RESPONSE_CALLBACK_HANDLER = 9999;
	public static final int HTTP_BAD_GATEWAY = 502;
	public static final int HTTP_INTERNAL_ERROR = 500;

	private Handler handlerResponse;

	/*
	 * Keys of the callback bundle: serviceRequestCode is the requested id,
	 * responseCodeFromServer is the response code of the server
	 */
	private static final String SERVER_RESPODED_CODE = "responseCodeFromServer";
	public static final String SERVICE_REQUEST_CODE_INT = "serviceRequestCode";
	public static final String SERVICE_RESPONSE_DATA = "serviceResponseData";

	/**
	 * Code reported to failure listeners: NETWORK_NOT_AVAILABLE when offline, the code given to
	 * onConnectionFailure, or 0 if neither happened.
	 */
	private int serverRespondedCode = 0;
	BaseApplication baseApplication;

	/*
	 * STEP - 1 Prepare Instance of HBServiceParser
	 */
	HBServiceParser(CITCoreActivity context) {
		this.context = context;
		// The progress methods read the loading style from this application object.
		baseApplication = (this.context).getApp();
	}

	HBServiceParser(CITCoreActivity context, FragmentManager fragmentMgr,
			String url, LinkedHashMap<String, Object> urlParameters,
			ConfigTags.SERVICE_METHOD serviceMethod, String requestId,
			boolean cacheEnable, long cacheLifeDuration,
			boolean showProgressBar, String progressBarTitle,
			String progressBarMessage, int progressBarIcon,
			ProgressDialog progressDialog,
			ConfigTags.CONTROL_EVENTS actionsfromEvent) throws UnsupportedEncodingException, HBException {
		this(context);
		this.fragmentManager = fragmentMgr;
		this.strUrl = url;
		this.mapUrlParameters = urlParameters;
		this.eServiceMethod = serviceMethod;
		this.strRequestedId = requestId;
		this.bCacheEnable = cacheEnable;
		this.longCacheLifeDuration = cacheLifeDuration;
		this.bShowProgressBar = showProgressBar;
		// A null or empty title or message keeps the field defaults "Please Wait..." and
		// "Loading...".
		this.strProgressBarTitle = TextUtils.isEmpty(progressBarTitle) ? strProgressBarTitle
				: progressBarTitle;
		this.strProgressBarMessage = TextUtils.isEmpty(progressBarMessage) ? strProgressBarMessage
				: progressBarMessage;
		this.intProgressBarIcon = progressBarIcon;
		this.progressDialog = progressDialog;
		this.actionsfromEvent = actionsfromEvent;
		// createURL can throw the declared exceptions, which abort construction before the task
		// can be executed.
		clsServerUtils = new ServerUtility(this.context, this);
		this.strUrlKey = clsServerUtils.createURL(this.strUrl,
				this.mapUrlParameters);
	}

	public HBServiceParser(CITCoreActivity context,
			FragmentManager fragmentMgr, IHBParserListner serviceListner,
			String url, LinkedHashMap<String, Object> urlParameters,
			ConfigTags.SERVICE_METHOD serviceMethod, String requestID,
			boolean cacheEnable, long cacheLifeDuration,
			boolean showProgressBar, String progressBarTitle,
			String progressBarMessage, int progressBarIcon,
			ProgressDialog progressDialog,
			ConfigTags.CONTROL_EVENTS actionsfromEvent) throws UnsupportedEncodingException, HBException {
		this(context, fragmentMgr, url, urlParameters, serviceMethod,
				requestID, cacheEnable, cacheLifeDuration, showProgressBar,
				progressBarTitle, progressBarMessage, progressBarIcon,
				progressDialog, actionsfromEvent);
		// Without a listener, passSuccessResult and passFailureResult skip the listener call.
		this.iParserListner = serviceListner;
	}

	/* STEP- 4 Before Execution - Pre */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		/* -- Check for data -- */
		this.listResponseData = getCacheData(strUrlKey);
		if (this.listResponseData == null) {
			this.isCompleted = false;
			showProgressBar();
		} else {
			this.isCompleted = true;
		}
	}

	/* STEP- 5 Execute async task - will return in doInBackground */
	@Override
	protected Void doInBackground(Void... params) {
		try {
			/* -- Check network connectivity -- */
			boolean status = !isCompleted;
			if (status) {
				if (isNetworkAvailabel()) {
					/* -- Do connection here -- */
					if (this.listResponseData == null) {
						/* -- Create new connection -- */
						doServiceConnection();
					} else {
						isCompleted = true;
					}
				} else {
					isCompleted = false;
					// listResponseData stays null here, so the failure callback receives code 999
					// with null data.
					serverRespondedCode = HBServiceParser.NETWORK_NOT_AVAILABLE;
				}
			}

		} catch (Exception e) {
			// Errors are only logged; onPostExecute still runs with whatever state had been set.
			LOGHB.e(TAG + " showProgressBar ", e.getMessage());
		}
		return null;
	}

	void doServiceConnection() {
		try {
			// A null eServiceMethod throws a NullPointerException, which the two catches below do
			// not handle, so it ends in doInBackground's catch.
			switch (eServiceMethod) {
			case GET: {
				boolean isEncryption = false;
				// If the auth settings can't be read, encryption stays off and the request goes
				// out as a plain GET.
				try {
					BaseApplication baseApplication = (context)
							.getApp();
					WSAuthVO ws=baseApplication.getWsAuthVO();
					isEncryption = ws.isDataEncryptEnable();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Encrypted data is always sent as POST
				if (isEncryption) {
					// Encrypted requests go to the bare strUrl with the parameter map, while a
					// plain GET uses strUrlKey, which already carries the parameters.
					clsServerUtils.createPOSTServiceConnection(strUrl,
							this.mapUrlParameters);
				} else {
					clsServerUtils.createGETServiceConnection(this.strUrlKey,
							this.mapUrlParameters);
				}
			}
				break;

			case POST: {
				clsServerUtils.createPOSTServiceConnection(strUrl,
						this.mapUrlParameters);
			}
				break;
			// Any other method opens no connection, so the failure path reports code 0 with null
			// data.
			default:
				break;
			}
		} catch (HBException e) {
			// Connection errors are only logged; unless a callback set it first, isCompleted stays
			// false and the task reports failure.
			LOGHB.e(LOG + " doServiceConnection ", e.getMessage());
		} catch (IOException e) {
			LOGHB.e(LOG + " doServiceConnection ", e.getMessage());
		}
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	/* STEP - 5.1 Show progress bar */
	void showProgressBar() {
		try {
			if (bShowProgressBar) {
				// Loading type "1" selects ProgressHUD with the app's colours; any other value
				// creates a new non-cancelable ProgressDialog, replacing the one passed to the
				// constructor.
				if("1".equalsIgnoreCase(baseApplication.getLoadingVO().getLoadingType()))
				{
					
					ProgressHUD.show(context, strProgressBarMessage,
							true, false, null,
							baseApplication.getLoadingVO().getLoadingTextColor(),
							baseApplication.getLoadingVO().getBgColor());
					ProgressHUD.setProgressTintColor(baseApplication.getLoadingVO().getActivityColor());
				}
				else {

						progressDialog = new ProgressDialog(context);
						progressDialog.setMessage(strProgressBarMessage);
						progressDialog.setCancelable(false);
						progressDialog.show();

				}


			}
		} catch (Exception e) {
			LOGHB.e(LOG + " showProgressBar ", e.getMessage());
		}
	}

	/* STEP - 5.2 Dismiss progress bar */
	void dismissProgressBar() {
		// Uses the same loading-type test as showProgressBar so the matching indicator is closed;
		// it also runs after cache hits, when nothing was shown.
		if("1".equalsIgnoreCase(baseApplication.getLoadingVO().getLoadingType()))
		{
			ProgressHUD.dismisss();
		}
		else if (progressDialog != null && progressDialog.isShowing())  {

			progressDialog.dismiss();
		}

	}

	/* STEP - 6 After doInBackground */
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		try {
			
			LOGHB.d("onPostExecute", "");
			dismissProgressBar();
			
			/* -- Send call back to callee -- */
			if (this.isCompleted) {
				passSuccessResult(this.listResponseData);
			} else {
				passFailureResult(this.serverRespondedCode,
						this.listResponseData);
			}

		} catch (Exception e) {
			LOGHB.e(LOG + " onPostExecute ", e.getMessage());
		}
	}

	/* STEP - 7 Do caching */
	private void doCaching(String url, Object data) {
		try {
			if (bCacheEnable) {
				this.clsCacheData = new CachingHandler(this.context);
				// Writes only when no valid entry exists for this URL, so an unexpired entry is
				// kept rather than refreshed.
				if (!this.clsCacheData.isCacheDataValid(url,
						this.longCacheLifeDuration))
					this.clsCacheData.saveToCache(url, data);
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " doCaching ", e.getMessage());
		}
	}

	/* STEP - 3.1 Get caching data */
	private ArrayList<Object> getCacheData(String url) {
		// Null means caching is off, the entry is missing or expired, or reading it failed;
		// onPreExecute treats null as a cache miss.
		ArrayList<Object> cacheData = null;
		try {
			if (bCacheEnable) {
				this.clsCacheData = new CachingHandler(this.context);
				if (this.clsCacheData.isCacheDataValid(url,
						this.longCacheLifeDuration))
					cacheData = (ArrayList<Object>) this.clsCacheData
							.getCacheData(url);
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " getCacheData ", e.getMessage());
		}
		return cacheData;
	}

	/* STEP - 8 Success part */
	@Override
	public void onConnectionSuccess(ServerUtility.ResponseFormat ResponseFormat,
			int serverResponsecode, String strData) {
		try {
			LOGHB.w(LOG + "onConnectionSuccess URL", "" + strUrlKey);
			LOGHB.w(LOG + "onConnectionSuccess Response", "" + strData);
			// Any other format leaves listResponseData and isCompleted unchanged, and that value
			// is still passed to doCaching.
			switch (ResponseFormat) {
			case JSON: {
				this.clsJsonParser = new HBJSONParser();
				this.listResponseData = this.clsJsonParser.parseData(strData);
				this.isCompleted = true;
			}
				break;
			case XML: {
				this.clsHbxmlParser = new HBXMLParser();
				this.listResponseData = this.clsHbxmlParser.parse(strData);
				this.isCompleted = true;
			}
				break;
			default:
				break;
			}
			// Only this success callback calls doCaching; failure results are never cached.
			this.doCaching(this.strUrlKey, this.listResponseData);
		} catch (Exception e) {
			LOGHB.d(LOG + " onConnectionSuccess ", e.getMessage());
		}
	}

	/* STEP - 9 Failure part */
	@Override
	public void onConnectionFailure(String message, int serverResponseCode) {
		try {
			LOGHB.e(LOG + "onConnectionFailure URL", "" + strUrlKey);
			this.serverRespondedCode = serverResponseCode;

			/* -- Calling common json failure string and data parsing -- */
			this.clsJsonParser = new HBJSONParser();
			// The failure is wrapped in the same settings/data JSON shape as a normal response and
			// parsed by HBJSONParser, so listeners can read it like success data.
			this.listResponseData = this.clsJsonParser
					.parseData(getConnectionFailuerString(message,
							this.serverRespondedCode));

			this.isCompleted = false;

		} catch (Exception e) {
			LOGHB.e(LOG + "onConnectionFailure ", e.getMessage());
		}
	}

	/*
	 * getConnectionFailuerString(String, int) Return failure string with
	 * message and respond code.Then passing format as JSON string to JSON
	 * parser
	 */
	private String getConnectionFailuerString(String message, int code) {
		// Example: message "Timeout" and code 500 give settings with success "0", message
		// "Timeout" and api_resp_code "500", plus an empty data array; a JSONException leaves the
		// empty string.
		String s = "";
		try {
			JSONObject jsonChildTags = new JSONObject();
			jsonChildTags.put("success", "0");
			jsonChildTags.put("message", message);
			jsonChildTags.put("api_resp_code", String.valueOf(code));
			JSONObject jsonMain = new JSONObject();
			jsonMain.put("settings", jsonChildTags);
			jsonMain.put("data", new JSONArray());
			s = jsonMain.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return s;
	}

	/* STEP - 2.2 Check network availability */
	boolean isNetworkAvailabel() {
		// Stays false when there is no active network, it is not connected, or the lookup throws.
		boolean val = false;
		try {
			ConnectivityManager connMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				val = true;
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " isNetworkAvailabel ", e.getMessage());
		}
		return val;
	}

	/* ----------------------------------------------------------------------------------- */
	/* Service responder methods */
	/* ----------------------------------------------------------------------------------- */
	void passSuccessResult(ArrayList<Object> resultData) {
		try {
			if (iParserListner != null) {
				iParserListner.onSuccess(resultData, strRequestedId,
						clsCITControl, actionsfromEvent);
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " passSuccessResult ", e.getMessage());
		}
	}

	private Bundle bundleCallbackData = null;
	private Message messageData = null;

	/* ----------------------------------------------------------------------------------- */
	void passFailureResult(int respondedServerCode,
			ArrayList<Object> listResponseData) {
		try {
			// The listener gets the parsed failure list, which is null when the device was offline
			// or no connection was made.
			if (iParserListner != null) {
				iParserListner.onFailure(listResponseData, respondedServerCode,
						strRequestedId, clsCITControl, actionsfromEvent);
			}

			/* -- callback to caller with responde msg and code for any Ui updates -- */
			if (handlerResponse != null) {
				messageData = new Message();
				bundleCallbackData = new Bundle();
				messageData.what = HBServiceParser.SERVER_RESPONSE_CALLBACK_HANDLER;
				bundleCallbackData.putString(
						HBServiceParser.SERVICE_REQUEST_CODE_INT,
						this.strRequestedId);
				bundleCallbackData.putInt(SERVER_RESPODED_CODE,
						respondedServerCode);
				messageData.setData(bundleCallbackData);
				handlerResponse.sendEmptyMessage(respondedServerCode);
			}
		}

		catch (Exception e) {
			LOGHB.e(LOG + " passFailureResult ", e.getMessage());
		}

	}



}
