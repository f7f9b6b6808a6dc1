/*
 * Builds and sends web-service requests, then hands the outcome to a listener. The constructor
 * takes the auth settings and an AES helper from the application. createURL turns a parameter map
 * into a query string. createPOSTServiceConnection packs the parameters into a multipart body
 * through getMultiPartEntity, adds token, checksum and preview-type parts as the settings require,
 * posts it, optionally decrypts the reply and reports success or failure. The fields sha1Url and
 * aesUrl are shared scratch text: each request method resets them and the helpers append
 * "key=value" pieces to sha1Url, which is later hashed into the checksum. The token is cached in
 * preferences under "pref_app_ws_token" and is cleared and refetched when the server reports it
 * expired.
 */
package com.renmetra.lib.parsing;

import android.net.Uri;
import android.text.TextUtils;

import com.torririo.livepreviw.AppConstants;
import com.torririo.livepreviw.WSAuthVO;
import com.teldavo.mediapicker.FileDataPost;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.utils.AESEncrypter;
import com.teldavo.utils.SharedPrefrenceUtil;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.imageloading.ImageLoader;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.DeviceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

public class ServerUtility {

    private static final String LOG = null;
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String CONTENT_TYPE_JSON_FIRST = "application/json";
    public static final String CONTENT_TYPE_JSON_SECOND = "Content-Type: application/json";
    public static final String CONTENT_TYPE_JSON_THIRD = "text/html";
    public int intConnectionTimeOut = 0;
    /**
     * HTTP status of the most recent POST, read after the body has been handled to choose between
     * the success and failure callbacks.
     */
    int intServiceResponseCode = 0;
    private HttpURLConnection nHttpConnection;
    private IServerConnectionListner iServerConnectionListner;
    WSAuthVO wsAuthVO;
    AESEncrypter aesEncrypter;
    /**
     * Body of the most recent POST response. It is replaced by an empty builder on each POST and
     * filled only when the status is 200.
     */
    private StringBuilder strData = null;
    /**
     * Concatenation of "key=encryptedValue" pairs joined by "&", built only by createURL.
     */
    String aesUrl;
    /**
     * Hash input, and after hashing the checksum itself. Pieces are appended as "key=value" with
     * no separator between pairs, so "a=1" then "b=2" gives "a=1b=2".
     */
    String sha1Url;
    /**
     * Counts token-expiry retries. The shown code never resets it, so the limit of two retries
     * applies across every POST made on one instance.
     */
    int attempt;
    private CITCoreActivity updatedContext;
    private File fileDir;
    BaseApplication baseApplication;
    private CITCoreActivity citCoreActivity;
    /**
     * Any exception during setup is logged and swallowed, so aesEncrypter or wsAuthVO can stay
     * null. The encryption paths check aesEncrypter for null, but the request methods read
     * wsAuthVO directly.
     */
    public ServerUtility(CITCoreActivity citCoreActivity, IServerConnectionListner serverConnectionListner) {
        try {
            this.citCoreActivity = citCoreActivity;
            // The loader is created only for its cache directory, which getMultiPartEntity uses as
            // the destination when copying bundled resources to files.
            ImageLoader img = new ImageLoader(citCoreActivity);
            fileDir = img.getCacheDir();
            iServerConnectionListner = serverConnectionListner;
            this.baseApplication = citCoreActivity.getApp();
            wsAuthVO = this.baseApplication.getWsAuthVO();
            aesEncrypter = new AESEncrypter(wsAuthVO.getEncryptionKey());
        } catch (Exception e) {
            LOGHB.e("ServerUtility", "Error in initialization >>" + e.toString());
        }
    }

    /**
     * Picked in createPOSTServiceConnection by sniffing the body: a first non-blank character of
     * "[" or "{" means JSON, and anything else, including an empty body, means XML.
     */
    public enum ResponseFormat {
        JSON, XML
    }

    /**
     * onConnectionSuccess receives the detected format, the HTTP code and the body, decrypted when
     * encryption is on. onConnectionFailure receives a readable message and either an HTTP code or
     * a special code such as NETWORK_NOT_AVAILABLE, HTTP_ENCRYPTION or -100.
     */
    public interface IServerConnectionListner {
        void onConnectionSuccess(ResponseFormat status, int intResponseCode, String response);

        void onConnectionFailure(String error, int intServiceResponseCode);
    }

    public enum ServiceMethod {
        POST, GET
    }

    /**
     * Get message for given responseCode.
     *
     * @param intServiceResponseCode
     * @return message according to given responseCode
     */
    public static String getHttpStatusMessage(int intServiceResponseCode) {
        // Any code other than the network marker and 400, for example 404 or 503, falls to the
        // default and gets the same text as 500.
        switch (intServiceResponseCode) {
            case HBServiceParser.NETWORK_NOT_AVAILABLE:
                return "No Network Available.";
            case 400:
                return "Bad Request,Service not found.";
            case 500:
                return "Internal Server error.Please try after some time.";
            default:
                return "Internal Server error.Please try after some time.";
        }
    }

    /**
     * Create url with given resources.
     *
     * @param strUrl           url of WS call
     * @param mapUrlParameters params which pass to WS call
     * @return get final URL with passed arguments
     * @throws HBException
     * @throws UnsupportedEncodingException
     */
    public String createURL(String strUrl,
                            LinkedHashMap<String, Object> mapUrlParameters) throws HBException, UnsupportedEncodingException {
        StringBuilder sbUrl = new StringBuilder();
        LinkedHashMap<String, Object> mapParameters;
        try {
            // A null or empty base URL raises HBException, which the catch below logs and rethrows
            // to the caller.
            if (!TextUtils.isEmpty(strUrl)) {
                aesUrl = "";
                sha1Url = "";
                // Marks the first encrypted pair so that aesUrl gets no leading "&".
                boolean flag = true;
                sbUrl.append(strUrl);
                if (mapUrlParameters != null && !mapUrlParameters.isEmpty()) {
                    if (strUrl.contains("?") && !strUrl.endsWith("&"))
                        sbUrl.append("&");
                    else if (!strUrl.contains("?"))
                        sbUrl.append("?");

                    // With checksum auth on, keys are sorted so the hash input follows key order
                    // rather than insertion order.
                    if (wsAuthVO.isChecksumAuthEnable()) {
                        mapParameters = sortByKey(mapUrlParameters);
                    } else {
                        mapParameters = mapUrlParameters;
                    }
                    List<String> listQueryKeys = new ArrayList(
                            mapParameters.keySet());
                    for (String keyText : listQueryKeys) {
                        String value = "";
                        // A pair is skipped when its key is empty or its value prints as empty. A
                        // null value prints as "null", so it is still sent.
                        if (!TextUtils.isEmpty(keyText) && !TextUtils.isEmpty(String.valueOf(mapParameters.get(keyText)))) {
                            value = String.valueOf(mapParameters.get(keyText)).trim();

                            // Values are encrypted when either encryption or checksum auth is on.
                            // Otherwise the plain branch below is used.
                            if ((wsAuthVO.isDataEncryptEnable() || wsAuthVO.isChecksumAuthEnable()) && (aesEncrypter != null)) {
                                String encryptedValue = "";
                                // If encryption throws, encryptedValue stays "" and the key is
                                // still sent with an empty value.
                                try {
                                    encryptedValue = aesEncrypter.encrypt(value);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (flag) {
                                    flag = false;
                                    // The hash input keeps the plain value, while aesUrl keeps the
                                    // encrypted one.
                                    sha1Url = sha1Url + keyText + "=" + value;
                                    aesUrl = aesUrl + keyText + "=" + encryptedValue;
                                } else {
                                    sha1Url = sha1Url + keyText + "=" + value;
                                    aesUrl = aesUrl + "&" + keyText + "=" + encryptedValue;
                                }
                                // The URL carries the encrypted value, already URL-encoded, in place of
                                // the plain one.
                                sbUrl.append(keyText.trim() + "=" + encryptedValue + "&");

                            } else {
                                // The plain value is percent-encoded, leaving only the characters
                                // in ALLOWED_URI_CHARS as they are.
                                sbUrl.append(keyText.trim() + "=" + Uri.encode(value, CommonUtils.ALLOWED_URI_CHARS) + "&");
                            }
                        }
                    }
                    // Trims, then drops the last character, which is normally the trailing "&":
                    // "u?a=1&b=2&" becomes "u?a=1&b=2". If every pair was skipped, the separator
                    // added earlier is dropped instead, so "u" plus "?" returns to "u".
                    if (!TextUtils.isEmpty(sbUrl.toString())) {
                        sbUrl = new StringBuilder(sbUrl.toString().trim()
                                .substring(0, sbUrl.toString().trim().length() - 1));
                    }
                }
            } else {
                throw new HBException("WS URL is null/empty");
            }
        } catch (HBException e) {
            LOGHB.e(LOG + " createURL ", e.getMessage());
            throw e;
        }
        return sbUrl.toString();
    }

    /**
     * Placeholder for WS calls with the GET method; does nothing.
     *
     * @param strUrl           Server call url.
     * @param mapURLParameters params which passed for GET service call.
     * @throws HBException
     * @throws IOException
     */
    public void createGETServiceConnection(String strUrl,
                                           LinkedHashMap<String, Object> mapURLParameters)
            throws HBException, IOException {
    }

    /**
     * Calls the WS with the POST method and reports the result to the listener.
     *
     * @param strUrl           Server Call Url.
     * @param mapURLParameters params which passed for POST service call.
     */
    public void createPOSTServiceConnection(String strUrl, LinkedHashMap<String, Object> mapURLParameters) {
        try {
            // Clears the scratch text left by any earlier request before getMultiPartEntity
            // appends to sha1Url.
            sha1Url = "";
            aesUrl = "";
            URL url = null;
            HttpURLConnection conn = null;
            LinkedHashMap<String, Object> mapParameters;

            // A null parameter map makes sortByKey return null, which getMultiPartEntity treats as
            // having no parameters.
            if (wsAuthVO.isChecksumAuthEnable()) {
                mapParameters = sortByKey(mapURLParameters);
            } else {
                mapParameters = mapURLParameters;
            }
            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            // Besides building the parts, this call appends each parameter to sha1Url. It must
            // therefore run before the token is appended and before the hash is taken.
            reqEntity = getMultiPartEntity(reqEntity, mapParameters);

            if (wsAuthVO.isTokenAuthEnable()) {
                // The cached token is used when present. Otherwise a fresh one is fetched, and
                // generateLiveWSToken also stores it.
                String wsToken = SharedPrefrenceUtil.getPrefrence(citCoreActivity, "pref_app_ws_token", null);
                if (TextUtils.isEmpty(wsToken)) {
                    wsToken = generateLiveWSToken(baseApplication.getWebServiceBaseURL());
                }
                reqEntity.addPart("ws_token", new StringBody(wsToken, Charset.defaultCharset()));
                // The token is the last piece of the hash input, after all parameters.
                sha1Url = sha1Url + "ws_token=" + wsToken;
            }

            if (wsAuthVO.isChecksumAuthEnable()) {
                LOGHB.i("WSCallAsync::Sha1Url Pre", "length=" + sha1Url.length());

                try {
                    // If hashing throws, sha1Url keeps the unhashed concatenation, and that text
                    // is sent as the checksum.
                    sha1Url = AESEncrypter.getSHA1(sha1Url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LOGHB.i("WSCallAsync::Sha1Url final", "=" + sha1Url);

                reqEntity.addPart("ws_checksum", new StringBody(sha1Url, Charset.defaultCharset()));
            }

            // The preview-type part is added whenever any of the three auth or encryption features
            // is on.
            if (wsAuthVO.isTokenAuthEnable() || wsAuthVO.isChecksumAuthEnable() || wsAuthVO.isDataEncryptEnable()) {
                reqEntity.addPart("ws_preview_type", new StringBody("android", Charset.defaultCharset()));
            }

            url = new URL(strUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Both the read timeout and the connect timeout are 30 seconds.
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);

            //Set Client DeviceInfo information to server
            conn.setRequestProperty(ConfigTags.Device.DEVICE_NAME.name(), DeviceInfo.getDeviceInfo(citCoreActivity, ConfigTags.Device.DEVICE_NAME));
            conn.setRequestProperty(ConfigTags.Device.DEVICE_TYPE.name(), DeviceInfo.getDeviceInfo(citCoreActivity, ConfigTags.Device.DEVICE_TYPE));
            conn.setRequestProperty(ConfigTags.Device.DEVICE_LANGUAGE.name(), DeviceInfo.getDeviceInfo(citCoreActivity, ConfigTags.Device.DEVICE_LANGUAGE));
            conn.setRequestProperty(ConfigTags.Device.DEVICE_TIME_ZONE.name(), DeviceInfo.getDeviceInfo(citCoreActivity, ConfigTags.Device.DEVICE_TIME_ZONE));
            conn.setRequestProperty(ConfigTags.Device.DEVICE_SYSTEM_VERSION.name(), DeviceInfo.getDeviceInfo(citCoreActivity, ConfigTags.Device.DEVICE_SYSTEM_VERSION));
            conn.setRequestProperty(ConfigTags.Device.DEVICE_IN_INCH.name(), DeviceInfo.getDeviceInfo(citCoreActivity, ConfigTags.Device.DEVICE_IN_INCH));
            conn.setRequestProperty(ConfigTags.Device.DEVICE_MANUFACTURE.name(), DeviceInfo.getDeviceInfo(citCoreActivity, ConfigTags.Device.DEVICE_MANUFACTURE));
            conn.setRequestProperty(ConfigTags.Device.DEVICE_NETWORK_TYPE.name(), DeviceInfo.getDeviceInfo(citCoreActivity, ConfigTags.Device.DEVICE_NETWORK_TYPE));

            // Length and content type come from the entity, so the multipart boundary in the
            // header matches the body written below.
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.addRequestProperty("Content-length", reqEntity.getContentLength() + "");
            conn.addRequestProperty(reqEntity.getContentType().getName(),
                    reqEntity.getContentType().getValue());

            OutputStream os = conn.getOutputStream();
            reqEntity.writeTo(conn.getOutputStream());
            os.close();
            conn.connect();
            // The status is kept in the field because the branches below decide success or failure
            // from it, not from the body.
            intServiceResponseCode = conn.getResponseCode();
            // Starting from an empty builder means that a non-200 response leaves an empty body,
            // since the error stream is never read.
            strData = new StringBuilder();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                String sResponse;
                strData = new StringBuilder();
                // readLine drops line breaks, so a multi-line body reaches the listener as one
                // joined line.
                while ((sResponse = reader.readLine()) != null) {
                    strData = strData.append(sResponse);
                }
                reader.close();
            }
            conn.disconnect();

            // Only a non-empty body is decrypted. A decrypt failure reports HTTP_ENCRYPTION and
            // ends the call without any success callback.
            if (wsAuthVO.isDataEncryptEnable() && !TextUtils.isEmpty(strData)) {
                try {
                    LOGHB.i("ServerUtility", "Encrypted response >>" + strData);
                    strData = new StringBuilder(aesEncrypter.decrypt(strData.toString()));
                    LOGHB.i("ServerUtility", "Decrypted response >>" + strData);
                } catch (Exception e) {
                    LOGHB.e("ServerUtility Class", "Error in decrypt text>>" + strData);
                    e.printStackTrace();
                    iServerConnectionListner.onConnectionFailure("Internal Server error!! Error occurred at data encryption!!", HBServiceParser.HTTP_ENCRYPTION);
                    return;
                }
            }
            // Reads settings.success from the body. With attempt 0, an expiry code clears the
            // cached token, sets attempt to 1 and reposts. A second expiry sets it to 2 and
            // reposts again. After that, expiry codes are no longer checked and the body goes on
            // as a normal result. A checksum code fails with -100. A body that does not parse is
            // ignored here.
            if (attempt < 2 && !TextUtils.isEmpty(strData)) {
                try {
                    int success = getSuccessFromJson(strData.toString());
                    if (AppConstants.CODE_WS_TOKEN_EXPIRY.contains(success)) {
                        attempt += 1;
                        LOGHB.e("ServerUtility", "Token expired ::" + strData);

                        // The cached token is cleared so that the retry, when token auth is on,
                        // fetches a new token instead of resending the expired one.
                        SharedPrefrenceUtil.setPrefrence(citCoreActivity, "pref_app_ws_token", null);
                        // The retry receives the original unsorted map, so sorting, encryption and
                        // the hash are all rebuilt from scratch.
                        createPOSTServiceConnection(strUrl, mapURLParameters);
                        return;
                    } else if (AppConstants.CODE_WS_CHECKSUM.contains(success)) {
                        iServerConnectionListner.onConnectionFailure("Internal Server error!! CheckSum failed!!", -100);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Success is reported only for HTTP 200. Any other status gets the mapped message and
            // its code.
            if (intServiceResponseCode == HttpURLConnection.HTTP_OK) {
                ResponseFormat responseFormat = null;
                String responseData = "";
                if (TextUtils.isEmpty(strData)) {
                    responseData = "";
                } else {
                    responseData = new String(strData);
                }

                // Examples: "  {\"a\":1}" is JSON, "[1]" is JSON, "<r/>" is XML, and an empty body
                // is XML.
                if (!(responseData.trim().startsWith("[") || responseData.trim()
                        .startsWith("{"))) {
                    responseFormat = ResponseFormat.XML;
                } else {
                    responseFormat = ResponseFormat.JSON;
                }
                iServerConnectionListner.onConnectionSuccess(responseFormat,
                        intServiceResponseCode, strData.toString());
            } else {
                iServerConnectionListner.onConnectionFailure(
                        getHttpStatusMessage(intServiceResponseCode),
                        intServiceResponseCode);
            }
        } catch (IOException exception) {
            // IO failures such as a timeout, a refused connection or a failed write are reported
            // as no network. Other exceptions are only printed and reach no callback.
            exception.printStackTrace();
            iServerConnectionListner.onConnectionFailure(getHttpStatusMessage(HBServiceParser.NETWORK_NOT_AVAILABLE), HBServiceParser.NETWORK_NOT_AVAILABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds each parameter as one multipart part: FileDataPost values become file parts and all
     * other values become string parts, encrypted when encryption is on. When checksum auth is on,
     * each parameter also appends "key=value" to sha1Url. Any exception is logged, and the entity
     * built so far is returned.
     */
    private MultipartEntity getMultiPartEntity(MultipartEntity multipartEntity, LinkedHashMap<String, Object> paramsData) {
        boolean flagSha = true;
        try {
            if (multipartEntity == null)
                multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            if (paramsData != null) {
                List<String> listQueryKeys = new ArrayList<String>(paramsData.keySet());
                for (String keyText : listQueryKeys) {
                    String value = "";
                    // Parameters with an empty key are dropped entirely, both from the body and
                    // from the hash input.
                    if (!TextUtils.isEmpty(keyText)) {
                        if (paramsData.get(keyText) instanceof FileDataPost) {
                            FileDataPost imgPost = (FileDataPost) paramsData.get(keyText);
                            if (!TextUtils.isEmpty(imgPost.filePath)) {
                                // The "No Image" marker, matched in any letter case, is sent as a
                                // string part instead of a file.
                                if ("No Image".equalsIgnoreCase(imgPost.filePath)) {
                                    value = "No Image";
                                } else {
                                    String localFilePath = "";
                                    // For a bundled resource, a filePath without a path separator
                                    // is itself the resource name to copy into the cache
                                    // directory. Otherwise fileName is copied. If neither applies,
                                    // the path stays "" and no file part results.
                                    if (imgPost.isLocalResource) {

                                        if (!imgPost.filePath.contains(File.separator)) {
                                            localFilePath = CommonUtils.copyResToSD(citCoreActivity.getContextCIT(), fileDir.getAbsolutePath(), imgPost.filePath);
                                        } else if (!TextUtils.isEmpty(imgPost.fileName)) {
                                            localFilePath = CommonUtils.copyResToSD(citCoreActivity.getContextCIT(), fileDir.getAbsolutePath(), imgPost.fileName);
                                        }
                                    } else {
                                        localFilePath = imgPost.filePath;
                                    }

                                    File file = new File(localFilePath);
                                    // A file that does not exist is skipped silently, with no part
                                    // added and no failure reported.
                                    if ((file != null) && (file.exists())) {
                                        multipartEntity.addPart(keyText, new FileBody(file));
                                    }
                                }
                                // For a real file, value is still "", so the hash input receives
                                // "key=" for that parameter.
                                if (wsAuthVO.isChecksumAuthEnable()) {
                                    if (flagSha) {
                                        flagSha = false;
                                        sha1Url = sha1Url + keyText + "=" + value;
                                    } else {
                                        sha1Url = sha1Url + keyText + "=" + value;
                                    }
                                }
                                // A real file leaves value empty, so this branch and the one below
                                // add no extra string part for it.
                                if (wsAuthVO.isDataEncryptEnable() && (aesEncrypter != null) && !TextUtils.isEmpty(value)) {
                                    String encryptedValue = "";
                                    try {
                                        encryptedValue = aesEncrypter.encryptPlain(value);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    multipartEntity.addPart(keyText, new StringBody(encryptedValue, Charset.defaultCharset()));
                                } else {
                                    if (!TextUtils.isEmpty(value))
                                        multipartEntity.addPart(keyText, new StringBody(value, Charset.defaultCharset()));
                                }
                            }
                        } else {
                            // Unlike createURL, empty values are not skipped here, and a null
                            // value is sent as the text "null".
                            value = String.valueOf(paramsData.get(keyText));
                            if (wsAuthVO.isChecksumAuthEnable()) {
                                if (flagSha) {
                                    flagSha = false;
                                    sha1Url = sha1Url + keyText + "=" + value;
                                } else {
                                    sha1Url = sha1Url + keyText + "=" + value;
                                }
                            }
                            if (wsAuthVO.isDataEncryptEnable() && (aesEncrypter != null)) {
                                String encryptedValue = "";
                                try {
                                    encryptedValue = aesEncrypter.encryptPlain(value);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                multipartEntity.addPart(keyText, new StringBody(encryptedValue, Charset.defaultCharset()));
                            } else {
                                multipartEntity.addPart(keyText, new StringBody(value, Charset.defaultCharset()));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
        return multipartEntity;
    }

    /**
     * Returns null instead of throwing when the default charset is rejected.
     */
    public StringBody getStringBody(String value) {
        StringBody sb = null;
        try {
            sb = new StringBody(value, Charset.defaultCharset());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb;
    }

    /**
     * Generates a live WS token and stores it in the preferences.
     *
     * @param baseurl
     * @return ws token
     */
    public String generateLiveWSToken(String baseurl) {
        // The token URL is the base URL followed by the create-token path from the auth settings.
        // On any failure the token is "" and "" is stored, which createPOSTServiceConnection
        // treats as absent, so it fetches again on the next POST.
        String tokenRes = getTokenFromWS(baseurl + wsAuthVO.getWsCreateToken());
        String token = getTokenFromJson(tokenRes);
        SharedPrefrenceUtil.setPrefrence(citCoreActivity, "pref_app_ws_token", token);
        return token;
    }


    /**
     * get generate live WS token response from server on call.
     *
     * @param url Token create url
     * @return token response, decrypted when data encryption is enabled
     */
    public String getTokenFromWS(String url) {
        // Opens a plain connection with default settings, reads the whole body and decrypts it
        // when encryption is on. A network or read failure leaves the result "", and so does a
        // decrypt failure.
        StringBuilder s = null;
        URL wsURL = null;
        String response = "";
        try {
            wsURL = new URL(url);
            URLConnection con;
            con = wsURL.openConnection();
            con.connect();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    con.getInputStream()));
            String sResponse;
            s = new StringBuilder();
            while ((sResponse = reader.readLine()) != null) {
                s = s.append(sResponse);
            }
            reader.close();
            response = s.toString();
            try {
                if (wsAuthVO.isDataEncryptEnable()) {
                    response = aesEncrypter.decrypt(response.toString());
                }
            } catch (Exception e) {
                LOGHB.e("ServerUtility Class", "Error in token decrypt text>>" + strData);
                e.printStackTrace();
                response = "";
            }

        } catch (Exception e) {
            LOGHB.d("RESPONSE ERROR", (url + ">>" + e.toString()));
        }
        return response;
    }

    @SuppressWarnings("unchecked")
    private static LinkedHashMap<String, Object> sortByKey(LinkedHashMap<String, Object> unsortMap) {
        LinkedHashMap<String, Object> sortedMap = null;
        try {
            if (unsortMap.size() >= 1) {
                List<Entry<String, Object>> list = new LinkedList<Entry<String, Object>>(unsortMap.entrySet());

                Collections.sort(list, new Comparator<Entry<String, Object>>() {
                    public int compare(Entry<String, Object> o1,
                                       Entry<String, Object> o2) {

                        return (o1.getKey()).compareTo(o2.getKey());
                    }
                });

                sortedMap = new LinkedHashMap<String, Object>();
                for (Iterator<Entry<String, Object>> it = list.iterator(); it.hasNext(); ) {
                    Entry<String, Object> entry = it.next();
                    sortedMap.put(entry.getKey(), entry.getValue());
                }
            } else {
                sortedMap = unsortMap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            sortedMap = null;
        }
        return sortedMap;
    }

    /**
     * Reads data.ws_token. A missing "data" object throws inside the try, and a missing ws_token
     * is returned by optString as "", so both cases give "".
     */
    private String getTokenFromJson(String response) {
        String token = "";
        if (TextUtils.isEmpty(response))
            return token;
        try {
            JSONObject jsonObject = new JSONObject(response);
            token = jsonObject.optJSONObject("data").optString("ws_token");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * Reads settings.success. An empty body, a body that does not parse or a missing "settings"
     * object all give 0, and 0 is then matched against the expiry and checksum code lists.
     */
    private int getSuccessFromJson(String response) {
        int success = 0;
        if (TextUtils.isEmpty(response))
            return success;
        try {
            JSONObject jsonObject = new JSONObject(response);
            success = jsonObject.optJSONObject("settings").optInt("success");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    private String getMessageFromJson(String response) {
        String msg = null;
        if (TextUtils.isEmpty(response))
            return msg;
        try {
            JSONObject jsonObject = new JSONObject(response);
            msg = jsonObject.optJSONObject("settings").optString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }
}
