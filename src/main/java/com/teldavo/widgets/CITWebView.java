package com.teldavo.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.AttributeHandler;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ControlCommonUtils;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListItemControlCallback;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * A WebView control that loads URLs, asset files or HTML content
 * and reports page and link events to its screen.
 */
public class CITWebView extends WebView implements ICommonControlWork {
	private ControlCommonUtils controlCommonUtils;
	private SwipeRefreshLayout swipeRefreshLayout;
	private CITCoreFragment citCoreFragment;
	private HBControlCommonDetails clsCommonHbControlDetails;

	private IListItemControlCallback listIListItemControlCallback;
	private static final String LOG = CITWebView.class.getName();
	/**
	 * Base name of an asset page, without the .html suffix. The XML attribute can leave it null,
	 * which setData treats the same as empty.
	 */
	private String assetsFileName = "";
	private String pullRefreshColor = "";
	private boolean pullToRefreshEnable = false;
	/**
	 * When true, every ordinary link the client intercepts opens through an ACTION_VIEW intent
	 * instead of inside this view.
	 */
	private boolean shouldOpenLinkInExternalBrowser;
	/**
	 * Checked in onTouchEvent: when false, this view keeps its gestures from being intercepted by
	 * a parent.
	 */
	private boolean dynamicHeight = false;
	public static final int CONTROL_TYPE_ID = 123;
	/**
	 * When set, setData wraps http and https URLs in googlePDFUrl so the document opens in an
	 * embedded viewer.
	 */
	private boolean startGooglePDF;
	private String googlePDFUrl = "https://docs.google.com/gview?embedded=true&url=";
	private static final String BACKGROUND_TRANSPARENT = "setBackgroundTransparent";
	private static final String SHOULD_OPEN_LINK_EXTERNAL_BROWSER = "shouldOpenLinkInExternalBrowser";
	private static final String IS_DYNAMIC_HEIGHT = "isDynamicHeight";
	private static final String ASSETS_FILE_NAME = "setAssetsFileName";
	private static final String HTML_CONTENT_DATA = "setDataAsHTMLContent";
	private static final String ISDATASTARTSWITHHTMLTAG = "isdatastartswithhtmltag";
	private static final String START_GOOGLE_PDF = "startGooglePDF";
	private boolean backgroundTransparent;
	private boolean datastartwithhtmltag;
	private boolean htmlDataContent;
	private boolean scalesPageToFit;
	/**
	 * Lazily created by getMapData and then reused, so entries written by earlier calls stay in
	 * it.
	 */
	private LinkedHashMap<String, Object> mapData;
	private CITCoreActivity baseActivity;
	private CITControl citControl;
	/**
	 * The last content loaded: the final URL after any rewrite, or the HTML string after escapes
	 * are resolved and wrapping is applied.
	 */
	private String data = "";
	private CommonUtils commonUtils = new CommonUtils();

	/**
	 * Attached only by setData, so link interception and progress callbacks start working once the
	 * first content has been set.
	 */
	private WebViewClient webViewClient = new WebViewClient() {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Progress is shown on every navigation and hidden in onPageFinished or
			// onReceivedError.
			showProgress();
			super.onPageStarted(view, url, favicon);
			try {
				// The control is looked up again on every event, so citControl always matches the
				// current control ID text.
				citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
				ArrayList<Object> inputParams = new ArrayList<Object>();
				LinkedHashMap<String, Object> mapData = new LinkedHashMap<>();
				mapData.put("URL", url);
				inputParams.add(mapData);
				// Listeners get a single-element list whose map holds the started URL under the
				// key "URL".
				citCoreFragment.onLinkLoadStarted(citControl, getId(), CITWebView.this, inputParams);
			} catch (HBException e) {
                e.printStackTrace();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			dismissProgress();
			super.onPageFinished(view, url);
			if (getCoreFragment() != null) {
				CITControl clsWebViewControl = getCoreFragment().findControlByID(getCommonHbControlDetails().getControlIDText());
				// Success is reported with an empty parameter list. The null check on the fragment
				// makes this a no-op before initCoreSetup.
				getCoreFragment().onWebViewLoadSuccess(clsWebViewControl, new ArrayList<>());
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Only the progress indicator is cleared here; no error callback reaches the fragment.
			dismissProgress();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// super is not called, so the WebView's default cancel does not happen. The fragment
			// alone decides whether to proceed or cancel the handler.
			citCoreFragment.onReceivedSslError(view, handler, error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("cit://") && Uri.parse(url).getQueryParameter("transfer_data") != null) {
				String CIT_DATA = Uri.parse(url).getQueryParameter("transfer_data");
				try {
					ArrayList<Object> inputParams = new ArrayList<>();
					LinkedHashMap<String, Object> mapData = new LinkedHashMap<>();
					mapData.put("URL", url);
					// transfer_data is parsed as a list whose elements are cast to maps and merged
					// in order. On a key clash a later element overwrites an earlier one, and any
					// of them can overwrite "URL". Any parse or cast failure is printed and the
					// click is swallowed.
					ArrayList<Object> map = new HBJSONParser().parseData(CIT_DATA);

					for (int i = 0; i < map.size(); i++) {
						LinkedHashMap<String, Object> data_map = (LinkedHashMap<String, Object>) map.get(i);
						mapData.putAll(data_map);
					}
					inputParams.add(mapData);
					citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
					citCoreFragment.onWebViewLinkClicked(citControl, url, inputParams);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Scheme handoff needs the activity from initCoreSetup. Without it, tel and mail
				// links fall through to loadUrl or the external browser below.
				if (baseActivity != null) {
					if (url.startsWith("tel:")) {
						try {
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
							baseActivity.startActivity(intent);
							return true;
						} catch (Exception e) {
							LOGHB.e(LOG, e.getMessage());
							// The link is consumed even when no app can handle the intent, so the
							// WebView never tries to load a tel: URL itself.
							return true;
						}
					} else if (url.startsWith("callto:")) {
						try {
							// callto: is rewritten as a tel: URI. For example, callto:123 becomes
							// tel:123, which is then sent with ACTION_VIEW rather than
							// ACTION_DIAL.
							String tempUrl = url.replace("callto:", "tel:");
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tempUrl));
							baseActivity.startActivity(intent);
							return true;
						} catch (Exception e) {
							LOGHB.e(LOG, e.getMessage());
							return true;
						}
					} else if (url.startsWith("sms:") || url.startsWith("smsto:") || url.startsWith("mailto:") || url.startsWith("mms:") || url.startsWith("mmsto:")) {
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							baseActivity.startActivity(intent);
							return true;
						} catch (Exception e) {
							LOGHB.e(LOG, e.getMessage());
							return true;
						}
					}

				}

				if (!shouldOpenLinkInExternalBrowser()) {
					if (URLUtil.isNetworkUrl(url) || !URLUtil.isNetworkUrl(view.getUrl())) {
						view.loadUrl(url);
					}
				} else {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					getCoreActivity().startActivity(i);
				}
			}

			// Always true, so the WebView never navigates on its own; every load goes through the
			// explicit loadUrl or intent above.
			return true;
		}
	};

    public CITWebView(Context context) {
		super(context);
	}

	/**
	 * Reads this control's options from the app's res-auto attribute namespace. Any exception,
	 * such as a view with no id whose entry name cannot be resolved, is logged and skips the
	 * remaining steps, including initWebviewSettings.
	 */
	public CITWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			AttributeHandler clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
			clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), context.getResources().getResourceEntryName(getId()), CONTROL_TYPE_ID);
			controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
			setDynamicHeight(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_DYNAMIC_HEIGHT, false));
			setBackgroundTransparent(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", BACKGROUND_TRANSPARENT, false));
			setShouldOpenLinkInExternalBrowser(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", SHOULD_OPEN_LINK_EXTERNAL_BROWSER, false));
			setHtmlDataContent(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", HTML_CONTENT_DATA, false));
			setDatastartwithhtmltag(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", ISDATASTARTSWITHHTMLTAG, false));
			setStartGooglePDF(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", START_GOOGLE_PDF, false));
			assetsFileName = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", ASSETS_FILE_NAME);
			// scalesPageToFit is read before initWebviewSettings because overview mode and the
			// wide viewport are applied only inside that call.
			scalesPageToFit = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "scalesPageToFit", scalesPageToFit);
			initWebviewSettings();
		} catch (Exception e) {
			LOGHB.e(LOG + " HBWebView ", e.getMessage());
		}

	}

	/**
	 * For instances built in code: details and utils come from the caller, then settings are
	 * applied with the current scalesPageToFit.
	 */
	public void init(HBControlCommonDetails clsCommonHbControlDetails, ControlCommonUtils controlCommonUtils) {
		this.clsCommonHbControlDetails = clsCommonHbControlDetails;
		this.controlCommonUtils = controlCommonUtils;
		initWebviewSettings();
	}

	/*
	 * Initialize Web View Settings.
	 */
	private void initWebviewSettings() {
		getSettings().setJavaScriptEnabled(true);
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		getSettings().setAllowFileAccess(true);
		getSettings().setDefaultTextEncodingName("utf-8");
		getSettings().setDomStorageEnabled(true);
		// Clearing the cache on every initialisation means previously cached resources are fetched
		// again.
		clearCache(true);
		if (scalesPageToFit) {
			getSettings().setLoadWithOverviewMode(true);
			getSettings().setUseWideViewPort(true);
		}

		getSettings().setAllowContentAccess(true);

		setWebChromeClient(new WebChromeClient());
		setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Colour 0 is fully transparent, so the parent's background shows through until the page
		// paints its own.
		setBackgroundColor(0);

	}

	public void setAssetsFileName(String assetsFileName) {
		this.assetsFileName = assetsFileName;
	}

	/**
	 * This setting only takes effect on the next init call, since initWebviewSettings reads it
	 * only there.
	 */
	public void setScalesPageToFit(boolean scalesPageToFit) {
		this.scalesPageToFit = scalesPageToFit;
	}

	@Override
	public String getKeyToDataSource() {
		return "";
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
		return getCommonHbControlDetails().isEnableTextColorTheme();
	}

	@Override
	public void applyTheme(ColorStateList colorStateList, StateListDrawable backgroundDrawable, String normalBackGroundColor, String selectedBackGroundColor, String borderColor) {
		controlCommonUtils.applyTheme(colorStateList, backgroundDrawable, normalBackGroundColor, selectedBackGroundColor, borderColor);
	}

	private String getFontStyle() {
		final StringBuilder sb = new StringBuilder();
		sb.append("<style> ");
		if (getCoreActivity() != null) {
			HashMap<String, Typeface> mapFonts = getCoreActivity().getAllFonts();

			for (String fontName : mapFonts.keySet()) {

				// Each key is expected to contain a dot; a key without one makes substring throw.
				// Example: "Roboto.ttf" gives family 'Roboto'. "Roboto.otf" is tried first, then
				// "Roboto.ttf", and src names the original key.
				String f = fontName.substring(0, fontName.lastIndexOf('.'));
				Typeface typeFont = mapFonts.get(f + ".otf");
				if (typeFont == null) {
					typeFont = mapFonts.get(f + ".ttf");
				}
				if (typeFont != null) {
					sb.append(" @font-face { font-family: '").append(f).append("';");
					sb.append(" src:url('file:///data/data/").append(getCoreActivity().getPackageName()).append("/files/").append(fontName).append("') format('truetype');");
					sb.append(" font-weight: normal;");
					sb.append(" font-style: normal; ");
					sb.append(" } ");
				}
			}

		}
		sb.append(" </style> ");
		return sb.toString();
	}

	private void initHtmlConfiguration(String data) {

		// unescapeJava turns escape sequences such as \n or \" into real characters. A null
		// argument becomes the text "null" through String.valueOf.
		this.data = StringEscapeUtils.unescapeJava(String.valueOf(data));
		if (!isDatastartwithhtmltag()) {
			// Fragments without their own html tag are wrapped by CommonUtils.webViewHtmlData
			// together with the font styles, so bundled fonts are available to the page.
			this.data = CommonUtils.webViewHtmlData(this.data, getFontStyle());
		}
		// The asset base URL makes relative references in the HTML resolve against the app's
		// assets folder.
		loadDataWithBaseURL("file:///android_asset/", this.data, "text/html", "UTF-8", null);

	}

	/**
	 * Method to change their property.
	 *
	 * @param edtPropertyType PROPERTY_TYPE objects
	 * @param strPropertyValue Object to change the value of property.
	 */
	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE edtPropertyType, Object strPropertyValue) {

		switch (edtPropertyType) {
			case TOGGLE_VISIBILITY:
				// isShown is also false when an ancestor is hidden. In that case this view is set
				// VISIBLE even if it already was.
				if (isShown()) {
                        setVisibility(View.GONE);
				} else {
                        setVisibility(View.VISIBLE);
				}
				break;
			case VALUE:
				// VALUE and HBDATA both expect a String. Any other value type throws
				// ClassCastException to the caller.
				setData((String) strPropertyValue);
				break;
			case HBDATA:
				getCommonHbControlDetails().setHbData((String) strPropertyValue);
				// Changing the key reloads content immediately, since setKeyNameToDataText
				// resolves it and calls setData.
				setKeyNameToDataText();
				break;
			default:
                // Every other property type goes to the shared control utilities, again cast to
                // String.
                controlCommonUtils.changeObjectProperty(edtPropertyType, (String) strPropertyValue);
				break;
		}

	}

	/**
	 * Loads the given URL, or the given HTML content with theme colors applied.
	 * @param chkData URL or HTML content
	 */
	@Override
	public void setData(String chkData) {
		try {

			data = chkData;
			// The URL path is taken only when the control is not flagged for HTML content. With
			// that flag set, even an https string is treated as markup.
			if (!isHtmlDataContent() && (URLUtil.isHttpsUrl(chkData) || URLUtil.isHttpUrl(chkData))) {

				if (isStartGooglePDF()) {
					// The whole source URL is URL-encoded so its own query string survives as the
					// value of the url parameter.
					data = googlePDFUrl + URLEncoder.encode(chkData, "UTF-8");

				} else if (!TextUtils.isEmpty(assetsFileName)) {
					data = "file:///android_asset/" + assetsFileName + ".html";
				}
				loadUrl(data);
				setWebViewClient(webViewClient);

			} else {

			    try {
                    if (Build.VERSION.SDK_INT < 21) {
                        // Below API 21 the view is switched to software rendering before HTML is
                        // loaded.
                        setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

				if (isTextColorThemeEnable()) {
					String normalTextColor = CITCoreActivity.getSessionValue(getCoreActivity(), "cit_normal_text_color");
					 // Theme placeholders in the HTML are replaced with colours from session
					 // storage. This happens only when the matching theme flag is on in the
					 // control details.
					 data = String.valueOf(data).replace(ConfigTags.HTML_TEXT_COLOR_TAG, normalTextColor);
				}

				if (isBackgroundColorThemeEnable()) {
					String backgroundThemeColor = CITCoreActivity.getSessionValue(getCoreActivity(), "cit_background_color");
					data = String.valueOf(data).replace(ConfigTags.HTML_BACKGROUND_COLOR_TAG, backgroundThemeColor);
				}
				initHtmlConfiguration(data);
				setWebViewClient(webViewClient);

			}
		} catch (Exception e) {
			LOGHB.e(LOG, e.getMessage());
		}
	}



	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	public void setCommonHbControlDetails(HBControlCommonDetails commonHbControlDetails) {
		this.clsCommonHbControlDetails = commonHbControlDetails;
	}

	public boolean isBackgroundTransparent() {
		return backgroundTransparent;
	}


	public void setBackgroundTransparent(boolean backgroundTransparent) {
		this.backgroundTransparent = backgroundTransparent;
	}


	@Override
	public LinkedHashMap<String, Object> getMapData() {

		if (mapData == null) {
			setMapData(new LinkedHashMap<String, Object>());
		}

		// Each call rewrites the entry keyed by the control ID text with the current data. A null
		// data value is stored as the text "null".
		mapData.put(getCommonHbControlDetails().getControlIDText(), String.valueOf(getData()));
		return mapData;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData = mapData;
	}

	public boolean isHtmlDataContent() {
		return htmlDataContent;
	}

	public void setHtmlDataContent(boolean htmlDataContent) {
		this.htmlDataContent = htmlDataContent;
	}

	@Override
	public String getData() {


		return data;
	}

	@Override
	public String getKeyNameToData() {
		return getCommonHbControlDetails().getHbData();
	}

	@Override
	public void handleControlData(Object dataObject, String parentId, boolean shouldSetDataForCell, String dataFrom) {
		try {

			// Response data is used only when hbData names a key. Values that are URLs or markup
			// (starting with <html> or <!DOCTYPE, or containing <style) are left to
			// setKeyNameToDataText.
			if (!CITActivity.isEmpty(getKeyNameToData()) && !URLUtil.isHttpUrl(getKeyNameToData()) && !URLUtil.isHttpsUrl(getCommonHbControlDetails().getHbData()) && !getKeyNameToData().startsWith("<html>") && !getKeyNameToData().startsWith("<!DOCTYPE") && !getKeyNameToData().startsWith("<!DOCTYPE html>") && !getKeyNameToData().contains("<style")) {

				if (dataObject != null) {
					// The formatted value is passed through setData, so it is routed as a URL or
					// as HTML like any other content.
					String data = commonUtils.getFormattedResponse(dataObject, getKeyNameToData(), true, false);
					setData(data);
				}
			}

		} catch (Exception e) {
			LOGHB.e(LOG + "#handleControlData", e.getMessage());

		}
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public CITCoreActivity getCoreActivity() {
		return baseActivity;
	}

	@Override
	public CITCoreFragment getCoreFragment() {
		return citCoreFragment;
	}

	@Override
	public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
		this.baseActivity = citCoreActivity;
		this.citCoreFragment = citCoreFragment;
		// Registers the view with the fragment under its control ID, then loads the hbData
		// content. The activity is assigned first because setKeyNameToDataText reads its context.
		citCoreFragment.addWebView(getCommonHbControlDetails().getControlIDText(), this);
		setKeyNameToDataText();
	}

	public void showProgress() {
		try {
			// Before initCoreSetup the fragment and activity are null. The resulting exception is
			// printed and no progress is shown.
			citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
			baseActivity.showProgressForView(citControl);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void dismissProgress() {
		try {
			citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
			baseActivity.hideProgressForView(citControl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setKeyNameToDataText() {

		if (!TextUtils.isEmpty(getKeyNameToData())) {
			// The key is resolved through the app's string resources, and the result is routed by
			// its shape below.
			String data = CITResourceUtils.getStringValue(baseActivity.getContextCIT(), getKeyNameToData());
			if (!TextUtils.isEmpty(data)) {
				if (URLUtil.isHttpsUrl(data) || URLUtil.isHttpUrl(data)) {
					setData(data);

				} else if (data.startsWith("<html>") || data.startsWith("<!DOCTYPE") || data.startsWith("<!DOCTYPE html>")) {
					// Content that already starts with an html or doctype tag is flagged so
					// initHtmlConfiguration loads it without wrapping.
					setDatastartwithhtmltag(true);
					setData(data);
				} else if (!getKeyNameToData().equals(data)) {
					setDatastartwithhtmltag(false);
					setData(data);
				}
			}
		}
	}

	public boolean isStartGooglePDF() {
		return startGooglePDF;
	}

	public void setStartGooglePDF(boolean startGooglePDF) {
		this.startGooglePDF = startGooglePDF;
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}

	@Override
	public void handleApiResponse(Object clsResponse, ConfigTags.CONTROL_EVENTS eControlScrollListener, String clsPostData) {
		// API responses follow the same path as bound data, with the post data passed in the
		// parentId position.
		handleControlData(clsResponse, clsPostData, false, null);
	}

	@Override
	public void setListItemControlListner(IListItemControlCallback pickerClick) {
		listIListItemControlCallback = pickerClick;

	}

	@Override
	public void addAnimation(String animation_type, String animation_duration, String animation_from, String super_view, String end_frame, String start_frame) {

	}

	@Override
	public void removeAnimation(String animation_type, String animation_duration, String super_view, String end_frame, String start_frame) {

	}

	@Override
	public String getKeyNameToDataSource() {
		return null;
	}

	/*
		 * (non-Javadoc)
		 * 
		 * @see com.renmetra.lib.uicontrols.ICommonControlWork#getBgDrawable()
		 */
	@Override
	public Drawable getBgDrawable() {
		return null;
	}

	public boolean isDatastartwithhtmltag() {
		return datastartwithhtmltag;
	}

	public void setDatastartwithhtmltag(boolean datastartwithhtmltag) {
		this.datastartwithhtmltag = datastartwithhtmltag;
	}

	public String getPullRefreshColor() {
		return pullRefreshColor;
	}

	public void setPullRefreshColor(String pullRefreshColor) {
		this.pullRefreshColor = pullRefreshColor;
	}

	private int[] getPullRefresColors(String strcolor) {

		// Defaults, returned unchanged unless the input contains ||| and StringUtils.split yields
		// exactly four parts.
		int[] color = { Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW };
		if (!TextUtils.isEmpty(strcolor) && strcolor.contains("|||")) {

                String[] colorName = StringUtils.split("|||", strcolor);
			if (colorName.length == 4) {
					int size = colorName.length;
				for (int s = 0; s < size; s++) {
					String clrName = colorName[s];
					// Empty parts keep the default at that position. Example: with
					// "a|||b|||c|||d", all four entries are resolved by name through the activity.
					if (!TextUtils.isEmpty(clrName)) {
						color[s] = CITResourceUtils.getColorFromName(getCoreActivity(), clrName);
					}
				}
			}
		}
		return color;
	}

	public SwipeRefreshLayout getSwipeRefreshLayout() {
		return swipeRefreshLayout;
	}

	public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
		this.swipeRefreshLayout = swipeRefreshLayout;
	}

	public boolean isPullToRefreshEnable() {
		return pullToRefreshEnable;
	}

	public void setPullToRefreshEnable(boolean pullToRefreshEnable) {
		this.pullToRefreshEnable = pullToRefreshEnable;
	}

	public boolean shouldOpenLinkInExternalBrowser() {
		return shouldOpenLinkInExternalBrowser;
	}

	public void setShouldOpenLinkInExternalBrowser(boolean shouldOpenLinkInExternalBrowser) {
		this.shouldOpenLinkInExternalBrowser = shouldOpenLinkInExternalBrowser;
	}

	public boolean isDynamicHeight() {
		return dynamicHeight;
	}

	public void setDynamicHeight(boolean dynamicHeight) {
		this.dynamicHeight = dynamicHeight;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
           // A fixed-height view asks its parents not to intercept, so the page scrolls inside it.
           // With dynamic height, an enclosing scroller may take the gesture.
           if ( !isDynamicHeight()) {

			requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(event);
	}
}
